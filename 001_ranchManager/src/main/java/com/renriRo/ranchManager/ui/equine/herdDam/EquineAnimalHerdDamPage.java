package com.renriRo.ranchManager.ui.equine.herdDam;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.EquineAnimalPresentationDetails;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.equine.AddNoteAction;
import com.renriRo.ranchManager.ui.equine.AnimalAIAction;
import com.renriRo.ranchManager.ui.equine.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.equine.AnimalCalveAction;
import com.renriRo.ranchManager.ui.equine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.equine.AnimalEventAction;
import com.renriRo.ranchManager.ui.equine.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.equine.BuyAnimalAction;
import com.renriRo.ranchManager.ui.equine.CheckRemindersAction;
import com.renriRo.ranchManager.ui.equine.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.equine.EquineAnimalActionSupport;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.EquineOffspringTreePanel;
import com.renriRo.ranchManager.ui.equine.EquinePedigreeTreePanel;
import com.renriRo.ranchManager.ui.equine.FeedAnimalAction;
import com.renriRo.ranchManager.ui.equine.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.equine.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.equine.MoveAnimalAction;
import com.renriRo.ranchManager.ui.equine.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.equine.PregCheckAnimalAction;
import com.renriRo.ranchManager.ui.equine.PrintManifestAction;
import com.renriRo.ranchManager.ui.equine.ReminderEventAction;
import com.renriRo.ranchManager.ui.equine.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.equine.SellAnimalAction;
import com.renriRo.ranchManager.ui.equine.ShowAnimalAction;
import com.renriRo.ranchManager.ui.equine.TrainAnimalAction;
import com.renriRo.ranchManager.ui.equine.TreatAnimalAction;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.editor.PrintDetailsAction;
import com.renriRo.ranchManager.ui.guides.CustomTableDefinitionGuideBook;
import com.renriRo.ranchManager.ui.guides.CustomTableDefinitionGuidePage;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.BarGraphComponent;
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

public class EquineAnimalHerdDamPage extends JPanel 
	                           implements ListSelectionListener,
	                                      EntitySelectionListener,
	                                      EntityChangeListener,
	                                      MouseListener,
	                                      CategoryChangeListener,
	                                      ChangeListener,
	                                      EquineAnimalActionSupport,
	                                      ToolBarExtension,
	                                      ActionListener,
	                                      TableColumnModelListener
	                                {

	/**
	 * Create this view identifying  with the main presentation frame.
	 * @param parent the main presentation frame.
	 */
	public EquineAnimalHerdDamPage(EquineAnimalPanel parent)
	{
		super(new BorderLayout());
		
        // Assign the ids of this panel.
        m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
        m_viewIdentifier.m_viewId     = "VIEW_HERD_DAMS";
        
        // The table definition is customizable so add the contextual menu
        // item to the respective pop up menu.
        m_popupMenu.add(new JMenuItem(new CustomizeTableAction()));
        
        // Create panel to hold filter area.
        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new RanchManagerGridBagLayout());
        
        // Create filter control for panel.
        m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
        m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
        m_filterValue.addActionListener(this);

        // Add components to panel.
        GridBagConstraints gc = new GridBagConstraints();
        
        gc.gridx = 0;
        gc.gridy = 0; 
        gc.insets = new RMInsets(2, 10, 2, 10);
        gc.weightx = 1;
        gc.fill    = GridBagConstraints.HORIZONTAL;
        filterPanel.add(new JPanel(), gc);

        gc.gridx = 4;
        filterPanel.add(new JPanel(), gc);

        gc.gridx = 1;
        gc.weightx = 0;
        gc.insets = new RMInsets(2, 2, 2, 2); 
        gc.fill    = GridBagConstraints.NONE;
        JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);
        filterPanel.add(filterLabel, gc);

        gc.gridx = 2;
        filterPanel.add(m_filterValue, gc);
        
        gc.gridx = 3;
        filterPanel.setBorder(new ToolBorder());
        add(filterPanel, BorderLayout.NORTH);
        
        // Add a tabbed pane.
        m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
        add(m_tabbedPane, BorderLayout.CENTER);

        // Save view parameter.
		m_parent = parent;

		// Create the table that will be used to display the herd dams.
		m_table = new JTable();
		
		// Use the custom renderer for entity cells.
        m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new HerdDamCustomTableCellRenderer());

        // Get the table definition created.
		EntityTypeManager dataTypeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();
        // A table definition saved earlier in the presentation details takes priority. When none
        // exists, the default one is built and stored, so later runs find it.
        m_tableDef = 
		  ((EquineAnimalPresentationDetails)dataTypeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);

        if (m_tableDef == null) {

            m_tableDef = initTableDefinition();
            ((EquineAnimalPresentationDetails)dataTypeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
        }

        // Create the table model that will be used to compute the
		//   presentation of the data in the table.
		m_tableModel = new HerdDamCustomTableModel(m_table, m_tableDef);
		m_table.setModel(m_tableModel);
		
		// Create the table panel and modify UI for this panel.
		m_tablePanel = new TablePanel(m_table, m_tableDef);

		// Allow resizing in this view.
		m_tablePanel.setResizingAllowed(true);
		
		// Set current sorting direction in sorted column.
		TableHeaderRenderer hr = 
		  (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
		hr.setSortMode(m_tableDef.getSortDirection());

        // Create actions.
		m_sellAction          = new SellAnimalAction(this);
		m_mark4SaleAction     = new MarkAnimalForSaleAction(this);
		m_deathAction         = new AnimalDeathAction(this);
		m_calveAction         = new AnimalCalveAction(this);
		m_treatAction         = new TreatAnimalAction(this);
		m_parasiteAction      = new ParasiteTestsAction(this);
        m_reminderAction      = new ReminderEventAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_trainAction         = new TrainAnimalAction(this);
		m_noteAction          = new AddNoteAction(this);	
        m_feedAction          = new FeedAnimalAction(this);
        m_pregCheckAction     = new PregCheckAnimalAction(this);
		m_moveAction          = new MoveAnimalAction(this);
		m_eventAction         = new AnimalEventAction(this);
		m_aiAction            = new AnimalAIAction(this);
		m_transplantAction    = new EmbryoTransplantAction(this);
		m_scoreAction         = new ScoreAnimalAction(this);
		m_showAction          = new ShowAnimalAction(this);
		m_measureAction       = new MeasureAnimalAction(this);

		m_printAction         = new PrintAction();
		m_printToExcelAction  = new PrintToExcelAction();
		m_printSelectedAction = new PrintSelectedAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_buyAction           = new BuyAnimalAction(this);
		m_printDetailsAction  = new PrintDetailsAction(this);
		
		// Disable print detailed to start.
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		
		// Disable actions based on selected item in the table.
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_calveAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_trainAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
        m_pregCheckAction.setEnabled(false);
        m_moveAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_aiAction.setEnabled(false);
		m_transplantAction.setEnabled(false);
		m_scoreAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_measureAction.setEnabled(false);

		// Assign the actions.
		m_actions.add(m_buyAction);
		m_actions.add(m_sellAction);
		m_actions.add(m_calveAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_parasiteAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
		m_actions.add(m_trainAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_feedAction);
        m_actions.add(m_pregCheckAction);
        m_actions.add(m_moveAction);
		m_actions.add(m_aiAction);
		m_actions.add(m_transplantAction);
		m_actions.add(m_scoreAction);
		m_actions.add(m_showAction);
		m_actions.add(m_measureAction);
        m_actions.add(m_deathAction);
		
		// Assign print actions.
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		m_printActions.add(m_printToExcelAction);
		m_printActions.add(m_printSelectedAction);

		// Add the table to the located panel.
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
		
		// Create the browse panel.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), parent);
		// The tree panels start hidden because the list tab is the first tab shown.
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

		// Create the pedigree panel.
		m_pedigreePanel = new EquinePedigreeTreePanel(m_tableModel.getAllItems(), parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
		
		// Create the offspring panel.
        m_offspringPanel = new EquineOffspringTreePanel(m_tableModel.getAllItems(), parent);
        m_offspringPanel.setTabShowing(false);
        m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);

        // Create the due dates panel.
        m_dueDatePanel = new HerdDamDueDatePage(parent);
        m_tabbedPane.addTab(UIConstants.loadString("S_DUE_DATES_LABEL"), m_dueDatePanel);

        // Create the pasture panel.
        m_pasturePanel = new HerdDamPasturePage(parent);
        m_tabbedPane.addTab(UIConstants.loadString("S_PASTURE_INFO_LABEL"), m_pasturePanel);

        // Create labels for status.
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		JLabel ownedTitle     = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle   = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle     = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		
		m_ownedValue   = new JLabel("" + m_tableModel.getOwnedCount());
		m_managedValue = new JLabel("" + m_tableModel.getManagedCount());
		m_totalValue   = new JLabel("" + m_tableModel.getTotalCount());
		
		// Add components to panel.
		gc = new GridBagConstraints();
		
        gc.gridx = 0;
        gc.gridy = 0; 
        gc.fill    = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
		statusBar.add(new JPanel(), gc);
		
        gc.gridx = 1;
        gc.weightx = 0;
        gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(ownedTitle, gc);

        gc.gridx = 2;
        gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_ownedValue, gc);

		gc.gridx = 3;
        gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
        
        gc.gridx = 4;
        gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(managedTitle, gc);

		gc.gridx = 5;
        gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_managedValue, gc);

	    gc.gridx = 6;
        gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);

		gc.gridx = 7;
        gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(totalTitle, gc);

		gc.gridx = 8;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_totalValue, gc);
		

		// Assign created status bar.
		m_statusBar = statusBar;
		
		// Assign listener.
		m_table.getSelectionModel();
		// Multiple selection feeds print selected and the multi-row branch of valueChanged.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
        m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		// Every listener registered here must be removed in cleanUI, or the data model keeps a
		// reference to this page and keeps sending it events.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(this);
		
		// Listen for category changes in the selection browser.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(m_browsePanel);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(m_offspringPanel);
		
		// Get notified of tab changes.
		m_tabbedPane.addChangeListener(this);
			
		return;
	}

	/*------------------------------------------------------------------*\
	 *                      Public Methods
	\*------------------------------------------------------------------*/

	/**
	 * Clean up the UI of the instance.
	 */
	public void cleanUI()
	{
		// Remove listeners.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
        m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
		m_filterValue.removeActionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(m_offspringPanel);
		m_tabbedPane.removeChangeListener(this);
		
		// Clean up sub-panels.
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
		m_dueDatePanel.cleanUI();
		m_pasturePanel.cleanUI();
		
		// Remove objects from table panel.
		m_tablePanel.clear();
		removeAll();
		
		return;
	}
	
	/*------------------------------------------------------------------*\
	 *                      Protected Methods
	\*------------------------------------------------------------------*/

	/**
	 * Build the table definition to be used when displaying the table.
	 *
	 * @return TableDefinition
	 */
	protected TableDefinition initTableDefinition()
	{
		EntityTypeManager dataTypeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();
		
        TableDefinition tableDef = new TableDefinition();

		tableDef.setDataCategoryID("EquineAnimalCategory");
        // The sort column is an index into the column array, so 1 selects the column holding
        // attribute 0.
        tableDef.setSortColumn(1);
        tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);
        // Each column takes its name and type from the entity type manager by attribute id. A fill
        // column shares whatever width is left over, while column size 0 means it is sized from
        // its header on first layout.
        TableColumnInfo [] columnInfo = new TableColumnInfo[7];

        columnInfo[0] = new TableColumnInfo();
        columnInfo[0].setColumnID(28);
		columnInfo[0].setColumnName(dataTypeManager.getAttributeName(28));
		columnInfo[0].setColumnType(dataTypeManager.getAttributeType(28));
        columnInfo[0].setFieldLength(0);
        columnInfo[0].setFillColumn(false);
        columnInfo[0].setMinimumSize(0);
        columnInfo[0].setColumnSize(0);
        columnInfo[0].setPrintSize(-1);
        
        columnInfo[1] = new TableColumnInfo();
        columnInfo[1].setColumnID(0);
		columnInfo[1].setColumnName(dataTypeManager.getAttributeName(0));
		columnInfo[1].setColumnType(dataTypeManager.getAttributeType(0));
        columnInfo[1].setFieldLength(0);
        columnInfo[1].setFillColumn(true);
        columnInfo[1].setMinimumSize(0);
        columnInfo[1].setColumnSize(0);
        columnInfo[1].setPrintSize(-1);
        
        columnInfo[2] = new TableColumnInfo();
        columnInfo[2].setColumnID(2);
		columnInfo[2].setColumnName(dataTypeManager.getAttributeName(2));
		columnInfo[2].setColumnType(dataTypeManager.getAttributeType(2));
        columnInfo[2].setFieldLength(7);
        columnInfo[2].setFillColumn(false);
        columnInfo[2].setMinimumSize(0);
        columnInfo[2].setColumnSize(0);
        columnInfo[2].setPrintSize(-2);

        columnInfo[3] = new TableColumnInfo();
        columnInfo[3].setColumnID(15);
		columnInfo[3].setColumnName(dataTypeManager.getAttributeName(15));
		columnInfo[3].setColumnType(dataTypeManager.getAttributeType(15));
        columnInfo[3].setFieldLength(0);
        columnInfo[3].setFillColumn(false);
        columnInfo[3].setMinimumSize(0);
        columnInfo[3].setColumnSize(0);
        columnInfo[3].setPrintSize(-2);

        columnInfo[4] = new TableColumnInfo();
        columnInfo[4].setColumnID(29);
		columnInfo[4].setColumnName(dataTypeManager.getAttributeName(29));
		columnInfo[4].setColumnType(dataTypeManager.getAttributeType(29));
        columnInfo[4].setFieldLength(0);
        columnInfo[4].setFillColumn(false);
        columnInfo[4].setMinimumSize(0);
        columnInfo[4].setColumnSize(0);
        columnInfo[4].setPrintSize(-2);

        columnInfo[5] = new TableColumnInfo();
        columnInfo[5].setColumnID(13);
		columnInfo[5].setColumnName(dataTypeManager.getAttributeName(13));
		columnInfo[5].setColumnType(dataTypeManager.getAttributeType(13));
        columnInfo[5].setFieldLength(0);
        columnInfo[5].setFillColumn(true);
        columnInfo[5].setMinimumSize(0);
        columnInfo[5].setColumnSize(0);
        columnInfo[5].setPrintSize(-1);

        columnInfo[6] = new TableColumnInfo();
        columnInfo[6].setColumnID(19);
		columnInfo[6].setColumnName(dataTypeManager.getAttributeName(19));
		columnInfo[6].setColumnType(dataTypeManager.getAttributeType(19));
        columnInfo[6].setFieldLength(0);
        columnInfo[6].setFillColumn(false);
        // This column has a fixed width of 110 for its minimum, display and print size, so layout
        // never measures it.
        columnInfo[6].setMinimumSize(110);
        columnInfo[6].setColumnSize(110);
        columnInfo[6].setPrintSize(110);

        tableDef.setColumnInfo(columnInfo);
		
		return(tableDef);
	}
	
	/*------------------------------------------------------------------*\
	 *                    Interface Methods
	\*------------------------------------------------------------------*/

    /**
     * Called to return the table for the view.
     *
     * @return JTable of the view.
     */
    public JTable getTable()
    {
        return(m_table);
    }

    /**
     * Called to return the TableModel for the view.
     *
     * @return RanchManagerTableModel with table model.
     */
    public RanchManagerTableModel getTableModel()
    {
        return(m_tableModel);
    }
    
	/**
	 * Called to open the editor page for the given animal.
	 */
    public void switchToEquineEditorPage(EquineAnimal animal) 
	{
		m_parent.switchToEquineEditorPage(animal, m_viewIdentifier); 

 	}

	/**
	 * Redefine <CODE>doLayout</CODE> to size the table columns.
	 */
	public void doLayout() 
	{
		// Call super.
		super.doLayout();

		// If the panel has not been initialized then return.
		if(m_tablePanel == null)
			return;
			
		m_tabbedPane.doLayout();
			
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		int fillColumns = 0;

		// A viewport without a usable size yet leaves the columns alone.
		if (remainingWidth < 0)
			return;

		// adjust column sizes.
		String columnName;
		int    columnWidth;
		
        // This loop indexes the table definition's column info by model column index, so the
        // definition's column order must match the model's. A fill column only counts toward
        // fillColumns while its saved size is zero or less. Once sized below, it takes the fixed
        // size branch on every later layout.
        for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx) {

			columnName = m_tableModel.getColumnName (idx);
			columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			// Set the minimum width for the column.
			if(m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
            }
            else {
                m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
            }

			// Process the column sizes.
            if((m_tableDef.getColumnInfo()[idx].isFillColumn() == false) && (m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)) {
                m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
                remainingWidth = remainingWidth - columnWidth;
            }
            else if(m_tableDef.getColumnInfo()[idx].getColumnSize() > 0) {
                columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
                m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
                remainingWidth = remainingWidth - columnWidth;
            }
            else {
                if(m_tableDef.getColumnInfo()[idx].isFillColumn()) {
					++fillColumns;
				}
            }
		}

		// Adjust columns which desired size is to fill the space.
        if(fillColumns > 0) {

            int roundingError =
                remainingWidth - (fillColumns * (remainingWidth / fillColumns));
			int count         = 0;

            for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx) {

                if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
                                
                    if (count == 0) {
						m_table.getColumn(m_tableModel.getColumnName (idx)).setWidth(remainingWidth / fillColumns + roundingError);
						m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns + roundingError);
						m_table.getColumn(m_tableModel.getColumnName (idx)).setPreferredWidth(remainingWidth / fillColumns + roundingError);
					}
					else {
						m_table.getColumn(m_tableModel.getColumnName (idx)).setWidth(remainingWidth / fillColumns);
						m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns);
						m_table.getColumn(m_tableModel.getColumnName (idx)).setPreferredWidth(remainingWidth / fillColumns);
					}
					
                    ++count;
                }
            }
        }

        // Until this flag is set, columnMarginChanged ignores width changes, so the sizes set
        // during layout are not written back as user edits.
        m_tableDef.setInitialized(true);

		return;
	}
 
	
	/**
	 * Called to set the model as dirty so that a
	 *   refresh will get the values from the database.
	 * @param value parameter to control state of dirty flag.
	 */
	public void setIsModelDirty(boolean value)
	{
	  // Assign member.
	  m_isModelDirty = value;
	  
	  m_browsePanel.setIsModelDirty(value);
	  m_pedigreePanel.setIsModelDirty(value);
      m_offspringPanel.setIsModelDirty(value);
      m_dueDatePanel.setIsModelDirty(value);
      m_pasturePanel.setIsModelDirty(value);
	  
	  return;
	}

	 /**
	  * Rebuild the table model if it has been marked as dirty.
	  */
	 public void updateModel()
	 {
		try {
					
			// If can refresh then refresh table.
			if(!m_isModelDirty)
				return;
				
			// Remove listener so we don't get any events.
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);

			// Assign parameters.
			m_isModelDirty = false;
			
			// The sort state is read from the old model and copied onto the new one, so a refresh
			// keeps the user's sort. The column is carried by name and used below to find the
			// header renderer.
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn       = m_tableModel.getSortingColumn();
			
			// Get the entities selected if any.
			int [] currentSelection = m_table.getSelectedRows();
			String [] selectionIds  = new String[currentSelection.length];
			
			for(int idx = 0; idx < currentSelection.length; ++idx) {
				selectionIds[idx] = ((EquineAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
			}
						
			// Clear current selection.
			m_table.clearSelection();
		
     		// Refresh table model.
     		int filterEnum = 0;
     		
     		if(m_filterValue.getCurrentlySelectedRow() != null)
     			filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
     			
     		m_tableModel = new HerdDamCustomTableModel(m_table, m_tableDef, filterEnum);
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
 		
			// Set current sorting direction in sorted column.
			try {
				TableHeaderRenderer hr = 
				 (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
				hr.setSortMode(oldSortDirection);
			} catch (IllegalArgumentException exc) {
				// The previous sort column is no longer part of the table.
			}
           
            // Refresh appropriate view selected.
            if(m_tabbedPane.getSelectedIndex() == 1) {
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
            }
            else if(m_tabbedPane.getSelectedIndex() == 2) {
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
            }
			else if(m_tabbedPane.getSelectedIndex() == 3) {
			    m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
            }
		    else if(m_tabbedPane.getSelectedIndex() == 4)
			    m_dueDatePanel.updateModel();
            else if(m_tabbedPane.getSelectedIndex() == 5)
	            m_pasturePanel.updateModel();
             
            // Update info.
            m_ownedValue.setText("" + m_tableModel.getOwnedCount());
            m_managedValue.setText("" + m_tableModel.getManagedCount());
            m_totalValue.setText("" + m_tableModel.getTotalCount());

			// Assign default
			m_selectedEntityId = "-1";

			// Clear selection.
			m_table.clearSelection();	

			// Previously selected animals are reselected only when the list tab is showing.
			if(m_tabbedPane.getSelectedIndex() == 0) {
			
					// Set selection.
				for(int idx = 0; idx < m_tableModel.getRowCount(); ++idx) { 
					EquineAnimal currentAnimal = (EquineAnimal)m_tableModel.getObjectAt(idx);

					for(int idx1 = 0; idx1 < selectionIds.length; ++idx1) {
						if(currentAnimal.getUniqueId().equals(selectionIds[idx1])) {
							m_table.addRowSelectionInterval(idx, idx);
							break;		
						}
					}
				}
					
				// Assign selected item.
				int selectedRow = m_table.getSelectedRow();
				if(selectedRow > 0) {
				 
					EquineAnimal equineAnimal = 
					  (EquineAnimal)m_tableModel.getObjectAt(selectedRow);
					m_selectedEntityId = equineAnimal.getUniqueId();
				}
			}
	      
			invalidate();
			validate();
			repaint();
					
			// Readd the listener.
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
			 
		}
		catch(RuntimeException ex)
		{
			// Readd the listener.
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
			
			RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
		}

		return;
	 }
	 
	/*------------------------------------------------------------------*\
	 *                    Event Methods
	\*------------------------------------------------------------------*/
	
	/**
	 *  Listener for selection events of the horses table.
     *
     * @param event reference to the event object.
     */
    public void valueChanged(ListSelectionEvent event) {

		try {
			
			// see if there is anything in the model
			if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {

				// Disable actions based on selected item in the table.
				m_calveAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_trainAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
                m_pregCheckAction.setEnabled(false);
                m_moveAction.setEnabled(false);
		        m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);
				m_transplantAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_measureAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_selectedEntityId = "-1";
				
				return;
            }
			
			// Enable print actions based on selection.
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
			
			// Validate that there is an object at the row selected.  
			EquineAnimal equineAnimal = 
				(EquineAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
			
			// if there is no object then return.
			if(equineAnimal == null) {
				
				// Disable actions based on selected item in the table.
				m_calveAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_trainAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
                m_pregCheckAction.setEnabled(false);
                m_moveAction.setEnabled(false);
		        m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);
				m_transplantAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_measureAction.setEnabled(false);
				
				return;
			}
				
			// Disable calve and measure options if more than one row is selected.
			if(m_table.getSelectedRowCount() > 1) {
				m_calveAction.setEnabled(false);
				m_measureAction.setEnabled(false);

				return;
			}
				            
			// Check to see if object has already been selected.
			if(equineAnimal.getUniqueId().equals(m_selectedEntityId))
				return;

			// Assign current selected entity.
			m_selectedEntityId = equineAnimal.getUniqueId();
					
			// Notify application that a new entity has been
			//  selected only of panel visible
			if(isVisible()) {
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, equineAnimal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch(Throwable exConst) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exConst, exConst.getMessage()));
		}

		return;
    }

	/**
	 * Called when an entity is selected - this events may occur base on
	 *   a change made from other views.
	 */
	public void entitySelected(EntitySelectionEvent event) 
	{
		try {
			 
			// Return if no entity or incorrect type.
			if(event == null || (event.getEntity() instanceof EquineAnimal) == false) {
				return;
			}
		
			// Assign parameters.
			EquineAnimal selected = (EquineAnimal)event.getEntity();
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			// Enable and disable actions based on selected 
			//  animal status.
	 		for(int idx = 0; idx < m_tableModel.getRowCount(); ++idx) {
	 			EquineAnimal equineAnimal = 
	 			 (EquineAnimal)m_tableModel.getObjectAt(idx);

	 			if(!equineAnimal.getUniqueId().equals(selected.getUniqueId())) 
					continue;
					
				// Set selection.
				m_table.setRowSelectionInterval(idx, idx);
				
				// Enable actions for the selected item in the table.
				m_sellAction.setEnabled(true);
				m_mark4SaleAction.setEnabled(true);
				m_treatAction.setEnabled(true);
				m_reminderAction.setEnabled(true);
				m_parasiteAction.setEnabled(true);
				m_trainAction.setEnabled(true);
				m_noteAction.setEnabled(true);
				m_feedAction.setEnabled(true);
                m_pregCheckAction.setEnabled(true);
                m_moveAction.setEnabled(true);
			    m_eventAction.setEnabled(true);
				m_calveAction.setEnabled(true);
				m_measureAction.setEnabled(true);
				m_deathAction.setEnabled(true);
				m_aiAction.setEnabled(true);
				m_transplantAction.setEnabled(true);
				m_scoreAction.setEnabled(true);
				m_showAction.setEnabled(true);
				
	 			return;
	 		}
	 		
	 		// Disable actions based on selected item in the table.
			m_sellAction.setEnabled(false);
			m_mark4SaleAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_reminderAction.setEnabled(false);
			m_parasiteAction.setEnabled(false);
			m_trainAction.setEnabled(false);
			m_noteAction.setEnabled(false);
			m_feedAction.setEnabled(false);
            m_pregCheckAction.setEnabled(false);
            m_moveAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			m_calveAction.setEnabled(false);
			m_measureAction.setEnabled(false);
			m_deathAction.setEnabled(false);
			m_aiAction.setEnabled(false);
			m_transplantAction.setEnabled(false);
			m_scoreAction.setEnabled(false);
			m_showAction.setEnabled(false);
			
			// Clear current table.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}
		catch(Throwable exConst) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exConst, exConst.getMessage()));
		}

		return;
	}
	 
	/**
	 * Called when an category is changed - this events may occur base on
	 *   a change made from other views.
	 */
	public void categoryChanged(CategoryChangeEvent event) 
	{
		return;
	}

	/**
	 * Called when an entity is updated - this events may occur base on
	 *   a change made from other views.
	 */
	public void entityUpdated(EntityChangeEvent event) 
	{ 
    	// Mark the model as dirty.
    	setIsModelDirty(true);
    }

	/**
	 * Called when an entity is deleted - this events may occur base on
	 *   a change made from other views.
	 */
	public void entityDeleted(EntityChangeEvent event) 
	{ 
		// Clear selection and mark the model as dirty.
		m_table.clearSelection();
		m_selectedEntityId = "-1";

		setIsModelDirty(true);

	}

	/**
	 * Called when an entity is created - this events may occur base on
	 *   a change made from other views.
	 */
	public void entityCreated(EntityChangeEvent event) 
	{ 
    	// Clear selection and mark the model as dirty.
		m_table.clearSelection();
		m_selectedEntityId = "-1";

		setIsModelDirty(true);
    }

	/**
	 * Handle action events
	 */
	public void actionPerformed(ActionEvent event)
	{
		try {
			
		    // Set cursor to wait.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

	 		// Set view for refresh.
	 		setIsModelDirty(true);
	 		
	 		int filterEnum = 0;
	 		
	 		if(m_filterValue.getCurrentlySelectedRow() != null)
	 			filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
	 		
     		// The due date and pasture pages keep their own filter value, so they receive it here
     		// even when another tab is showing.
     		m_dueDatePanel.setFilterEnum(filterEnum);
     		m_pasturePanel.setFilterEnum(filterEnum);
     			 		
      		// Each branch refreshes the list model first, because the tree panels are fed from
      		// m_tableModel's items.
      		if(m_tabbedPane.getSelectedIndex() == 0) {
      		 	updateModel();
      		}
	 		else if(m_tabbedPane.getSelectedIndex() == 1) {
       			updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
      			m_browsePanel.updateModel();
	 		}
	 		else if(m_tabbedPane.getSelectedIndex() == 2) {
       			updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
       			m_pedigreePanel.updateModel();
			}
			else if(m_tabbedPane.getSelectedIndex() == 3) {
       			updateModel();
	      	    m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
       			m_offspringPanel.updateModel();
			}
	        else if(m_tabbedPane.getSelectedIndex() == 4)
			    m_dueDatePanel.updateModel();
	        else if(m_tabbedPane.getSelectedIndex() == 5)
	            m_pasturePanel.updateModel();
       		
			// Turn cursor back to normal.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch(Throwable exConst) {
			
			// Turn cursor back to normal.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			
			RanchManagerErrorDialog.displayError(LogService.error(this, exConst, exConst.getMessage()));
		}

		return;
	
	}
	
	 /**
	  * Called when the state of the tab listeners change.
	  * @param event reference to the tabbed pane event.
	  */
	 public void stateChanged(ChangeEvent event)
	 {
		try {
		    // Set cursor to wait.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		    
			m_browsePanel.setTabShowing(m_tabbedPane.getSelectedIndex() == 1);
			m_pedigreePanel.setTabShowing(m_tabbedPane.getSelectedIndex() == 2);
			m_offspringPanel.setTabShowing(m_tabbedPane.getSelectedIndex() == 3);

	      	// Switching tabs refreshes only the newly shown tab. Excel export and print selected
	      	// are enabled only on the list tab.
	      	if(m_tabbedPane.getSelectedIndex() == 0) {
      		 	updateModel();
				m_printToExcelAction.setEnabled(true);
				m_printSelectedAction.setEnabled(true);
      		}
	 		else if(m_tabbedPane.getSelectedIndex() == 1) {
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
      			m_browsePanel.updateModel();
      			m_browsePanel.display();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
	 		}
	 		else if(m_tabbedPane.getSelectedIndex() == 2) {
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
       			m_pedigreePanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			}
			else if(m_tabbedPane.getSelectedIndex() == 3) {
        	    updateModel();
        	    m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
       			m_offspringPanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			}
	        else if(m_tabbedPane.getSelectedIndex() == 4) {
	            m_dueDatePanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			}
            else if(m_tabbedPane.getSelectedIndex() == 5) {
                m_pasturePanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			}
       		
  		 	// Turn cursor back to normal.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch(Throwable exConst) {
			
			// Turn cursor back to normal.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			
			RanchManagerErrorDialog.displayError(LogService.error(this, exConst, exConst.getMessage()));
		}
	 	
	 	return;
	 }

	/**
	 * Process a screen detected double click event. 
	 * @param row the clicked row.
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// Ignore clicks outside of any row.
		if(row < 0)
			return;
		
		// Open the editor page for the animal.
		EquineAnimal animal = (EquineAnimal)m_tableModel.getObjectAt(row);
		m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);

		return;
	}

	/**
	 * Handle the need to present a popup menu so that it is visible and
	 * does not overlap the edges.
	 *
	 * @param event reference to the mouse event.
	 */
	protected void handlePopup(MouseEvent event)
	{
		try {
			
			//  Get the proper position of the popup menu
			Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), 
			                                              m_popupMenu.getWidth(), m_popupMenu.getHeight(), 
			                                              event);
			
			// Display the popup menu in the instructed position.
			m_popupMenu.show((Component) event.getSource(),
						   point.x, point.y);
		}
		catch(Throwable ex) {
			RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
		}
	 
		return;
	}

	/**
	 * Invoked when the mouse has been clicked on a component.
	 */
	public void mouseClicked(MouseEvent e) 
	{
		try {
			// Double clicks open the editor, right clicks show the popup menu.
			if(e.getButton() == MouseEvent.BUTTON1) {
				
				// Only a left button click counts as a double click. A right button click opens
				// the context menu instead.
				if(e.getClickCount() > 1) {   
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
				}
			}
			else if(e.getButton() == MouseEvent.BUTTON3) {
				handlePopup(e);
			}
		}
		catch(Throwable ex) {
			RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
		}
		
		return;
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 */
	public void mousePressed(MouseEvent e) 
	{
		return;
	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 */
	public void mouseReleased(MouseEvent e) 
	{
		return;
	}

	/**
	 * Invoked when the mouse enters a component.
	 */
	public void mouseEntered(MouseEvent e) 
	{
		return;
	}

	/**
	 * Invoked when the mouse exits a component.
	 */
	public void mouseExited(MouseEvent e) 
	{
		return;
	}

	/**
	 * Return a list of defined actions applicable to the view. These actions will be used in toolbars.
	 */
	public Vector getActions()
	{
		return(m_actions);
	}

	/**
	 * Return a list of defined print actions.
	 */
	public Vector getPrintActions()
	{
		return(m_printActions);
	}

	/**
     * Return an action which can be added to the optional
     *   menu.
     *
     * @return menu item for option.
     */
	public Vector getOptionActions()
	{
		Vector actions = new Vector(2, 3);
		
		actions.add(new CustomizeTableAction());
		return actions;
	}


	/**
	 * Return a status bar for frame.
	 */
	public JPanel getStatusBar()
	{
		return(m_statusBar);
	}

	/*------------------------------------------------------------------*\
	 *                    Table Column Listener Methods
	\*------------------------------------------------------------------*/
    
	/**
	 * This is called when a column is added to the table.
	 * 
	 * @param event reference to the table event.
	 */
	public void columnAdded(TableColumnModelEvent event)
	{
		return;
	}

	/**
	 * This is called when the margin of the table is changed.
	 * 
	 * @param event reference to the table event.
	 */
	public void columnMarginChanged(ChangeEvent event)
	{
		// If not initialized, return.
		if(!m_tableDef.isInitialized())
			return;
							
        // Update the column info if size changed.
        boolean isDirty    = false;
        String  columnName = "";

        for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx) {

			columnName = m_tableModel.getColumnName (idx);

			// The user's new column widths are copied into the table definition and saved through
			// the presentation details only when at least one width differs.
			if(m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth()) {
				m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
				isDirty = true;
			}
		}



		// Set table definition if dirty.
		if(isDirty) {

			// Get the definition to be used by table.
			EntityTypeManager dataTypeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();

			// Update table definition in options.
			((EquineAnimalPresentationDetails)dataTypeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}

		return;
	}

	/**
	 * This is called when a column is moved in the table.
	 * 
	 * @param event reference to the table event.
	 */
	public void columnMoved(TableColumnModelEvent event)
	{
		return;
	}

	/**
	 * This is called when a column is removed from the table.
	 * 
	 * @param event reference to the table event.
	 */
	public void columnRemoved(TableColumnModelEvent event)
	{
		return;
	}

	/**
	 * This is called when a column selection is changed on the table.
	 * 
	 * @param event reference to the table event.
	 */
	public void columnSelectionChanged(ListSelectionEvent event)
	{
		return;
	}


	/*------------------------------------------------------------------*\
	 *                        Actions 
	\*------------------------------------------------------------------*/

	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}
		 
		public String toString()
		{
			return(getValue(Action.NAME).toString()); 
		}

			/**
		  * Called whenever there is an action performed
		  *  by the user.
		  */
		public void actionPerformed(ActionEvent e)
		{
			try {
      	      // The due date and pasture tabs print themselves. Any other tab prints the list
      	      // table with the owned, managed and total counts as footer.
      	      if(m_tabbedPane.getSelectedIndex() == 4)
         	      m_dueDatePanel.print();
     		  else if(m_tabbedPane.getSelectedIndex() == 5)
        	      m_pasturePanel.print();
			  else {
   			    Vector segments = new Vector(1, 1);
			    TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
																m_tableModel, new HerdDamCustomTableCellPrintRenderer(m_tableDef));
							herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
			    segments.add(herdDamSegment);			 
			    Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			    report.print();
			  }
			}
		    catch(Throwable ex) {
      	      RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
      		}

			return;
		}
	}

	public class PrintSelectedAction extends AbstractAction
	{
		public PrintSelectedAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}
		 
		public String toString()
		{
			return(getValue(Action.NAME).toString()); 
		}

			/**
		  * Called whenever there is an action performed
		  *  by the user.
		  */
		public void actionPerformed(ActionEvent e)
		{
			try {
      	      if(m_tabbedPane.getSelectedIndex() == 4)
         	      m_dueDatePanel.print();
     		  else if(m_tabbedPane.getSelectedIndex() == 5)
        	      m_pasturePanel.print();
			  else {
				Vector segments       = new Vector(1, 1);
				// Only the selected rows are printed. The true flag passed with them below marks
				// the segment as a selection print.
				int [] rows           = m_table.getSelectedRows();
			    TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
																m_tableModel, new HerdDamCustomTableCellPrintRenderer(m_tableDef), true, rows);
							herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
			    segments.add(herdDamSegment);			 
			    Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			    report.print();
			  }
			}
		    catch(Throwable ex) {
      	      RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
      		}

			return;
		}
	}

	 /***************************************************************************************************************************************
	 *                                   PrintToExcelAction
	 ***************************************************************************************************************************************/
	public class PrintToExcelAction extends AbstractAction
	{
		/**
		 * Create action.
		 */
		public PrintToExcelAction()
		{
			super("", UIMainConstants.loadImage("I_EXCEL"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}

		/**
		 * Return the text for the menu.
		 */
		public String toString()
		{
			return(getValue(Action.NAME).toString()); 
		}

		/**
		 * Called whenever there is an action performed
		 *  by the user.
		 */
		public void actionPerformed(ActionEvent e)
		{
			try {
						
				// Create file chooser.
				JFileChooser fc = new JFileChooser (".\\data");
				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);
			
				// Get the file named to save.
				if(fc.showSaveDialog(EquineAnimalHerdDamPage.this) == JFileChooser.APPROVE_OPTION) {
					
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

					RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
				}
						
			}
			catch(IOException ioex) {
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
			}
			catch(Throwable ex) {
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
			}

			return;
		}
	}

    /***************************************************************************************************************************************
	*                                   CustomizeTableAction
	***************************************************************************************************************************************/
    public class CustomizeTableAction extends AbstractAction
    {
        public CustomizeTableAction()
        {
            super(UIConstants.loadString("S_CUSTOMIZE_HERD_DAMS_LABEL"));
        }
         
        /**
         * Called whenever there is an action performed
         *  by the user.
         */
        public void actionPerformed(ActionEvent e)
        {
            try {
			
    			EntityTypeManager dataTypeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();
									
				// Create pages for customizing.
				int [] requiredFields = new int[1];
				// A fresh default definition is passed to the guide so the user can reset to it.
				// m_tableDef is the starting point being edited.
				TableDefinition resetTableDef = initTableDefinition();
	
				// Create the required fields.
				requiredFields[0] = 0;
                 							
				// Create guide book.
				CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
				CustomTableDefinitionGuidePage customTableDefinitionGuidePage = 
				  new CustomTableDefinitionGuidePage(customTableDefinitionGuide, m_tableDef, resetTableDef, dataTypeManager.getAvailableAttributes(), requiredFields);
				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				customTableDefinitionGuide.show();
				 
				if(!customTableDefinitionGuide.isCancelled()) {
					m_tableDef      = customTableDefinitionGuidePage.getTableDefinition();

					// Because of the selected columns the table have been changed.
					m_isModelDirty  = true;
						
					// Update the model.
					updateModel();
							
					// Update table definition in options.
					((EquineAnimalPresentationDetails)dataTypeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				}
			}
			catch(Throwable ex) {
		 		RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
			}
		}
	}

	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private EquinePedigreeTreePanel m_pedigreePanel = null;
    private EquineOffspringTreePanel m_offspringPanel = null;
	private HerdDamDueDatePage m_dueDatePanel = null;
    private HerdDamPasturePage m_pasturePanel = null;
	private BarGraphComponent m_barGraph = null;
	private JTable m_table = null;
	private HerdDamCustomTableModel m_tableModel = null;
	/**
	 * "-1" means that no animal is currently selected.
	 */
	private String             m_selectedEntityId = "-1";   
	private AnimalCalveAction  m_calveAction = null;
	private BuyAnimalAction   m_buyAction = null;
	private SellAnimalAction   m_sellAction = null;
	private AnimalDeathAction  m_deathAction = null;
	private MarkAnimalForSaleAction   m_mark4SaleAction = null;
	private TreatAnimalAction   m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderEventAction m_reminderAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	private TrainAnimalAction m_trainAction = null;
	private AddNoteAction m_noteAction = null;
	private FeedAnimalAction m_feedAction = null;
	private PregCheckAnimalAction m_pregCheckAction = null;
	private MoveAnimalAction m_moveAction = null;
	private AnimalEventAction m_eventAction = null;
	private AnimalAIAction m_aiAction = null;
	private EmbryoTransplantAction m_transplantAction = null;
	private ScoreAnimalAction m_scoreAction = null;
	private ShowAnimalAction m_showAction = null;
	private MeasureAnimalAction m_measureAction = null;
	private PrintAction        m_printAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private EquineAnimalPanel    m_parent = null;
	private boolean            m_isModelDirty = false;
	private JTabbedPane	       m_tabbedPane = null;
	private JLabel             m_ownedValue = null;
	private JLabel			   m_managedValue = null;
	private JLabel			   m_totalValue = null;
	private JPanel             m_statusBar = null;
	private AutoCompleteTextField m_filterValue = null;
	private JPopupMenu	       m_popupMenu = new JPopupMenu();
    private TableDefinition    m_tableDef = null;
	private Vector             m_actions = new Vector(10, 3);
	private Vector             m_printActions = new Vector(3, 2);	


    private ViewIdentifier   m_viewIdentifier = new ViewIdentifier();
	
 	/**
 	 * This is the key the table definition is stored and looked up under in the presentation
 	 * details.
 	 */
 	protected static final String TABLE_DEF_ID = "HerdDams";
}
