package com.renriRo.ranchManager.ui.wildlife.herdSire;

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
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalPresentationDetails;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.guides.CustomTableDefinitionGuideBook;
import com.renriRo.ranchManager.ui.guides.CustomTableDefinitionGuidePage;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.ui.wildlife.AddNoteAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.wildlife.AnimalDeathAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalEventAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.wildlife.BuyAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.CheckRemindersAction;
import com.renriRo.ranchManager.ui.wildlife.FeedAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.wildlife.MoveAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.wildlife.PrintManifestAction;
import com.renriRo.ranchManager.ui.wildlife.ReminderEventAction;
import com.renriRo.ranchManager.ui.wildlife.SellAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.TreatAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WeighAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
import com.renriRo.ranchManager.ui.wildlife.WildlifeOffspringTreePanel;
import com.renriRo.ranchManager.ui.wildlife.WildlifePedigreeTreePanel;
import com.renriRo.ranchManager.ui.wildlife.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.PrintDetailsAction;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.JCheckBox;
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

/**
 * The Herd Sire Page for the Wildlife Animal Category.  This is the page that contains
 * just the herd sires.
 */
public class WildlifeAnimalHerdSirePage 
		  extends JPanel 
		  implements ListSelectionListener, EntitySelectionListener, 
					 EntityChangeListener, CategoryChangeListener, MouseListener,
					 ChangeListener, WildlifeAnimalActionSupport,
					 ToolBarExtension, ActionListener, TableColumnModelListener
{
	/**
	 * The table definition identifier.
	 */
	protected static final String TABLE_DEF_ID = "HerdSires";
	
	/**
	 * Creates the herd sire page.
	 * 
	 * @param parent The parent animal panel.
	 */
	public WildlifeAnimalHerdSirePage(WildlifeAnimalPanel parent)
	{
		// Each step below has to happen in order. The table model needs the table definition, the
		// TablePanel needs the model, and the sort header needs the TablePanel's columns. Every
		// listener added at the end of this constructor is removed again in cleanUI().
		super(new BorderLayout());
		
        // Together with the view id, this tells the editor page which view to go back to. It is
        // passed along in switchToWildlifeEditorPage and handleDoubleClickEvent.
        m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";
        
        JMenuItem propertiesMenuItem =  new JMenuItem(new CustomizeTableAction());
        m_popupMenu.add(propertiesMenuItem);
		
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		
		// The filter starts on the "all animals" text. Until the user picks a row,
		// getCurrentlySelectedRow() may return null, and the filter value then stays 0.
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		m_filterValue.addActionListener(this);

		GridBagConstraints gc = new GridBagConstraints();
		
		// Columns 0 and 8 hold empty panels with weight 1.0. They share the spare width equally,
		// which keeps the filter controls centred in columns 1 to 7.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(), gc);

		gc.gridx = 8;
		filterPanel.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;

		JLabel filterLabel = 
			new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);
		filterPanel.add(filterLabel, gc);
		
		gc.gridx = 2;
		filterPanel.add(m_filterValue, gc);

		JLabel ownerLabel = 
			new JLabel(UIConstants.loadString("S_OWNER_TITLE"), SwingConstants.LEFT);
		gc.gridx = 3;
		filterPanel.add(ownerLabel, gc);

		gc.gridx = 4;
		m_filterOwnerValue = new AutoCompleteTextField(15, new ManagedOwnerTableModel());
		m_filterOwnerValue.addActionListener(this);
		filterPanel.add(m_filterOwnerValue, gc);

		JLabel breedLabel = 
			new JLabel(UIConstants.loadString("S_BREED_LABEL"), SwingConstants.LEFT);
		gc.gridx = 5;
		filterPanel.add(breedLabel, gc);

		gc.gridx = 6;
		m_filterBreedValue = new AutoCompleteTextField(12, new BreedTableModel());
		m_filterBreedValue.addActionListener(this);
		filterPanel.add(m_filterBreedValue, gc);

		gc.gridx = 7;
		m_includeStockersValue = 
			new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
		m_includeStockersValue.addActionListener(this);
		filterPanel.add(m_includeStockersValue, gc);
		
		filterPanel.setBorder(new ToolBorder());
		
		add(filterPanel, BorderLayout.NORTH);
		
		m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		
		m_parent = parent;
        
        m_table = new JTable();
        
        m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, 
                                   new HerdSireCustomTableCellRenderer());

    	// A table definition saved under TABLE_DEF_ID is reused, so any column layout the user
    	// customized or resized survives. Only when none is stored is the default built and stored
    	// back.
    	EntityTypeManager typeManager = 
    		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();
        m_tableDef = 
        	((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
        
        if (m_tableDef == null) 
        {
        	m_tableDef = initTableDefinition();
        	
        	// Set the table definition back in the data set.
    		((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);        	
        }

        m_tableModel = new HerdSireCustomTableModel(m_table, m_tableDef);
        
        m_table.setModel(m_tableModel);
        
        m_tablePanel = new TablePanel(m_table, m_tableDef);
        m_tablePanel.setResizingAllowed(true);              

        // The header cell of the stored sort column shows the stored sort direction. The cast
        // expects the column to carry a TableHeaderRenderer by this point.
        TableHeaderRenderer hr = 
        	(TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
        hr.setSortMode(m_tableDef.getSortDirection());        

        // Add the tabbed pane.
		add(m_tabbedPane, BorderLayout.CENTER);
		
		// Allocate the action objects.
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_noteAction = new AddNoteAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		
		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_printToExcelAction = new PrintToExcelAction();
		m_printSelectedAction = new PrintSelectedAction();
		
		m_buyAction = new BuyAnimalAction(this);
		
		// Initially disable some of the actions, because they are not applicable to the
		// empty list.
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_weighAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		
		// Register the tool bar actions.
		m_actions.add(m_buyAction);
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_parasiteAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_deathAction);
		
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		m_printActions.add(m_printToExcelAction);
		m_printActions.add(m_printSelectedAction);

		// The order these tabs are added in fixes the indices 0 to 4 (list, browse, pedigree,
		// offspring, performance). updateModel, actionPerformed, stateChanged and the print
		// actions all test those numbers, so a new or moved tab must be changed there as well.
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
		// The tree panels start from the same rows as the table. They are only refreshed with
		// setAnimalData when their tab becomes active.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
		m_pedigreePanel = new WildlifePedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
		m_offspringPanel =  new WildlifeOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);
		m_performancePanel = new HerdSirePerformancePage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);
				
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		
		// The status bar counts come from the current model. updateModel sets them again each time
		// it builds a new model.
		m_ownedValue = new JLabel(String.valueOf(m_tableModel.getOwnedCount()));
		m_managedValue = new JLabel(String.valueOf(m_tableModel.getManagedCount()));
		m_totalValue = new JLabel(String.valueOf(m_tableModel.getTotalCount()));

		gc = new GridBagConstraints();
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		statusBar.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0.0;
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
		
		m_statusBar = statusBar;
		
		// Add a listener to the table and model.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// Column resize events reach columnMarginChanged, which saves the new widths into the
		// table definition.
		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		
		// Register with the data model for entity selection messages.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);

		// The tree panels get selection and category events straight from the data model. They are
		// not updated through this page.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(m_browsePanel);

		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(m_offspringPanel);
		
		// Register with the tabbed pane for TAB changes.
		m_tabbedPane.addChangeListener(this);
	}
	
	/**
	 * This method is called to cleanup the UI so it can be garbage collected.  Make sure
	 * that all UI components with listeners are removed here.
	 */
	public void cleanUI() 
	{
		// This mirrors every registration made in the constructor. A listener left on the
		// singleton data model would keep this page reachable and still receiving events after it
		// is discarded.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
		m_filterValue.removeActionListener(this);
		m_filterOwnerValue.removeActionListener(this);
		m_filterBreedValue.removeActionListener(this);
		m_includeStockersValue.removeActionListener(this);
		
		// Remove the data model listeners.
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
		
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(m_browsePanel);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(m_offspringPanel);
		
		m_tabbedPane.removeChangeListener(this);
		
		// The child panels remove their own listeners.
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
		m_performancePanel.cleanUI();
		
		// Eliminate the memory associated with the table.
		m_tablePanel.clear();
		
		removeAll();
	}

	/**
	 * This method will initialize the table definition.
	 */
	protected TableDefinition initTableDefinition()
	{
    	EntityTypeManager typeManager = 
    		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();
		TableDefinition tableDef = new TableDefinition();
		
		tableDef.setDataCategoryID("WildlifeAnimalCategory");
		// The sort column is an index into the column array below, not an attribute id. Index 1 is
		// the column for attribute 0.
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);

		// NOTE:
		// The order of each insertion into the array on this object is important, it represents the display
		// order within each column.
		// The following columns (by attribute id) are the default columns setup for a herd sire:
		//
		// 28	(length: 0, minimumSize: 0, fillColumn: false, columnSize: 0, printSize: -1)
		// 0	(length: 0, minimumSize: 0, fillColumn: true, columnSize: 0, printSize: -1)
		// 16	(length: 7, minimumSize: 0, fillColumn: false, columnSize: 0, printSize: -2)
		// 15	(length: 0, minimumSize: 0, fillColumn: false, columnSize: 0, printSize: -2)
		// 29	(length: 0, minimumSize: 0, fillColumn: false, columnSize: 0, printSize: -2)
		// 13	(length: 0, minimumSize: 0, fillColumn: true, columnSize: 0, printSize: -1)
		// 19	(length: 0, minimumSize: 110, fillColumn: false, columnSize: 110, printSize: 110)
		//		
		TableColumnInfo columnInfo[] = new TableColumnInfo[7];
		
		// In each column, a minimum size of 0 and a column size of 0 leave the width for doLayout
		// to work out from the header text. fillColumn true marks the columns that share whatever
		// width is left over.
		columnInfo[0] = new TableColumnInfo();
    	columnInfo[0].setColumnID(28);
    	columnInfo[0].setColumnName(typeManager.getAttributeName(28));
    	columnInfo[0].setColumnType(typeManager.getAttributeType(28));
    	columnInfo[0].setFieldLength(0);
    	columnInfo[0].setFillColumn(false);
    	columnInfo[0].setMinimumSize(0);
    	columnInfo[0].setColumnSize(0);
    	columnInfo[0].setPrintSize(-1);			
    	
    	columnInfo[1] = new TableColumnInfo();
    	columnInfo[1].setColumnID(0);
    	columnInfo[1].setColumnName(typeManager.getAttributeName(0));
    	columnInfo[1].setColumnType(typeManager.getAttributeType(0));
    	columnInfo[1].setFieldLength(0);
    	columnInfo[1].setFillColumn(true);
    	columnInfo[1].setMinimumSize(0);
    	columnInfo[1].setColumnSize(0);
    	columnInfo[1].setPrintSize(-1);			

    	columnInfo[2] = new TableColumnInfo();
    	columnInfo[2].setColumnID(16);
    	columnInfo[2].setColumnName(typeManager.getAttributeName(16));
    	columnInfo[2].setColumnType(typeManager.getAttributeType(16));
    	columnInfo[2].setFieldLength(7);
    	columnInfo[2].setFillColumn(false);
    	columnInfo[2].setMinimumSize(0);
    	columnInfo[2].setColumnSize(0);
    	columnInfo[2].setPrintSize(-2);			

    	columnInfo[3] = new TableColumnInfo();
    	columnInfo[3].setColumnID(15);
    	columnInfo[3].setColumnName(typeManager.getAttributeName(15));
    	columnInfo[3].setColumnType(typeManager.getAttributeType(15));
    	columnInfo[3].setFieldLength(0);
    	columnInfo[3].setFillColumn(false);
    	columnInfo[3].setMinimumSize(0);
    	columnInfo[3].setColumnSize(0);
    	columnInfo[3].setPrintSize(-2);			

    	columnInfo[4] = new TableColumnInfo();
    	columnInfo[4].setColumnID(29);
    	columnInfo[4].setColumnName(typeManager.getAttributeName(29));
    	columnInfo[4].setColumnType(typeManager.getAttributeType(29));
    	columnInfo[4].setFieldLength(0);
    	columnInfo[4].setFillColumn(false);
    	columnInfo[4].setMinimumSize(0);
    	columnInfo[4].setColumnSize(0);
    	columnInfo[4].setPrintSize(-2);			

    	columnInfo[5] = new TableColumnInfo();
    	columnInfo[5].setColumnID(13);
    	columnInfo[5].setColumnName(typeManager.getAttributeName(13));
    	columnInfo[5].setColumnType(typeManager.getAttributeType(13));
    	columnInfo[5].setFieldLength(0);
    	columnInfo[5].setFillColumn(true);
    	columnInfo[5].setMinimumSize(0);
    	columnInfo[5].setColumnSize(0);
    	columnInfo[5].setPrintSize(-1);			

    	// This column has fixed sizes of 110, so doLayout never recomputes it from its header.
    	columnInfo[6] = new TableColumnInfo();
    	columnInfo[6].setColumnID(19);
    	columnInfo[6].setColumnName(typeManager.getAttributeName(19));
    	columnInfo[6].setColumnType(typeManager.getAttributeType(19));
    	columnInfo[6].setFieldLength(0);
    	columnInfo[6].setFillColumn(false);
    	columnInfo[6].setMinimumSize(110);
    	columnInfo[6].setColumnSize(110);
    	columnInfo[6].setPrintSize(110);			
    	
		tableDef.setColumnInfo(columnInfo);
		
		return tableDef;
	}
	
	/**
	 * This method will allow access to the table component within this panel.
	 * 
	 * @return The table component wihtin this panel.
	 */
	public JTable getTable()
	{
		return m_table;
	}
	
	/**
	 * This method will allow access to the table model within this object.
	 * 
	 * @return The table model within this object.
	 */
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}
	
	/**
	 * This method switches to the editor page for the given animal.
	 */
	public void switchToWildlifeEditorPage(WildlifeAnimal animal)
	{
		m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * This method is called when the container changes size and needs
	 * to relayout the components.
	 */
	public void doLayout()
   	{
		// Until the constructor has built the table panel there is nothing to size. Layout can run
		// during construction, which is why the null check is needed.
		super.doLayout();
		
		if (m_tablePanel == null)
			return;
		
		m_tabbedPane.doLayout();		
		m_tablePanel.doLayout();		
		
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		
		// Check the size of the viewport to be sure everything has been set up correctly.
    	int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
    	             		
		if (remainingWidth <= 0)
			return; 

		// Go across and compute the size for each column now.
		// First go through and compute the size for all columns that are not fill columns.
		int fillColumns = 0;
		
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);

			// The width always includes the column header text plus padding.
			int columnWidth = 
				fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			
			// A minimum size of 0 means none has been chosen. The header-based width is used and
			// written back into the definition, so later passes take the else branch.
			if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
			}
			else
			{
				m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());				
			}
				
			// A column with a saved size keeps it even if it is a fill column. Once the fill
			// columns have been sized below they also hold a size greater than 0. From then on
			// every pass treats them as fixed, and fillColumns stays 0.
			if (m_tableDef.getColumnInfo()[idx].isFillColumn() == false && m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)
			{
				// First time through the layout.
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				
				m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
				
				remainingWidth -= columnWidth;
			}
			else if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
			{
				// This column has been initialized before so use the initialized value.
				columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
				
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				
				remainingWidth -= columnWidth;
			}
			else if (m_tableDef.getColumnInfo()[idx].isFillColumn())
			{
				fillColumns++;				
			}
		}

		// This splits what is left among the fill columns using integer division. The first fill
		// column gets the remainder, so the widths add up exactly. For example, 1000 px across 3
		// fill columns gives 334, 333 and 333.
		if (fillColumns > 0)
		{
			int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
			
			int count = 0;
			
			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
			{
				if (m_tableDef.getColumnInfo()[idx].isFillColumn())
				{
		    		if (count == 0)
		    		{
		    			m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth / fillColumns) + roundingError);
		    			m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns) + roundingError);
		    			m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns) + roundingError);
		    		}
		    		else
		    		{
		    			m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth / fillColumns));
		    			m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns));		    			
		    			m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns));
		    		}
		
		    		count++;
				}
			}
		}
		
		// This table is completely initialized now...
		m_tableDef.setInitialized(true);		
	}
	
	/**
	 * This method sets whether the model is dirty and changes need to be 
	 * reflected by a call to updateModel().
	 * 
	 * @param value The new state for the variable.
	 */
	public void setIsModelDirty(boolean value)
	{
		// The flag is passed on to every tab, so a tab that is not showing rebuilds itself the
		// next time it is shown.
		m_isModelDirty = value;
		
		// Forward to the other model views that can be the active view.
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_offspringPanel.setIsModelDirty(value);
		m_performancePanel.setIsModelDirty(value);
	}
	
	/**
	 * This method will be called when the model has been changed and needs to be
	 * updated in the form.
	 */
	public void updateModel()
	{
		// Nothing happens unless something has marked the model dirty. Filter changes, entity
		// changes and table customization all do.
		try
		{
			if (m_isModelDirty == false)
				return;
				
			// Turn the listener off while we create the new model.
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);			
			
			// Reset the dirty bit.
			m_isModelDirty = false;
			
			// Record the current sort state before we destroy the model, then
			// restore the sort state to the new model.	
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();
			
			// The selection is remembered by unique id, not by row number, because the new model
			// may filter or sort the rows into a different order.
			int[] currentSelection = m_table.getSelectedRows();
			
			String[] selectionIds = new String[currentSelection.length];
			
			for (int idx = 0; idx < currentSelection.length; idx++)
			{
				selectionIds[idx] = 
					((WildlifeAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();				
			}
			
			// Temporarily unselect any item in the list.
			m_table.clearSelection();
			
			// Once a new model is created it will be forced into the table.
			int filterEnum = 0;
			
			if (m_filterValue.getCurrentlySelectedRow() != null)
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue; 
			
			String ownerFilter = "-1";
			EntityItem selection = (EntityItem)m_filterOwnerValue.getCurrentlySelectedRow();
			
			if (selection != null)
			{
				ownerFilter = selection.entityId;
			}
			
			String breedFilter = "-1";
			selection = (EntityItem)m_filterBreedValue.getCurrentlySelectedRow();
			
			if (selection != null)
			{
				breedFilter = selection.entityId;
			}
			
			m_tableModel = 
				new HerdSireCustomTableModel(m_table, m_tableDef, filterEnum, ownerFilter, breedFilter, m_includeStockersValue.isSelected());
			// The new model takes over the old sort column and direction, so the user's sort
			// survives a refilter.
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			
			m_table.setModel(m_tableModel);
			
			m_tablePanel.updateTableUI(m_tableModel);
			
			// The sort column may have been removed from the table definition, leaving no header
			// to show the sort mode on.
			try {
				TableHeaderRenderer hr = 
					(TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
				hr.setSortMode(oldSortDirection);
			} catch (IllegalArgumentException missingColumn) {
				// the sort column is no longer part of the table.
			}
			
			// Refresh the view on the active tab.
			if (m_tabbedPane.getSelectedIndex() == 1)
			{
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 2)
			{
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 3)
			{
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 4)
			{
				m_performancePanel.updateModel();
			}

			// Set up the status bar counts.
			m_ownedValue.setText(String.valueOf(m_tableModel.getOwnedCount()));
			m_managedValue.setText(String.valueOf(m_tableModel.getManagedCount()));
			m_totalValue.setText(String.valueOf(m_tableModel.getTotalCount()));
			
			// Setting this back to "-1" means the row selected again below is treated as a new
			// selection, so valueChanged fires a selection event for it.
			m_selectedEntityId = "-1";
			
			m_table.clearSelection();
			
			// The old selection is restored only when the list tab is showing. On any other tab
			// the table is left with nothing selected.
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					WildlifeAnimal currentAnimal = 
						(WildlifeAnimal)m_tableModel.getObjectAt(idx);
					
					for (int idx1 = 0; idx1 < selectionIds.length; idx1++)
					{
						if (currentAnimal.getUniqueId().equals(selectionIds[idx1]))
						{
							m_table.addRowSelectionInterval(idx, idx);
							break;
						}
					}
				}
				
				int selectedRow = m_table.getSelectedRow();
				
				if (selectedRow >= 0)
				{
					WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt(selectedRow);					
					m_selectedEntityId = animal.getUniqueId();					
				}					
			}
			
			invalidate();
			validate();
			repaint();
			
			// Turn the listener back on now.
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);			
		}
		catch (RuntimeException exc)
		{
			// Turn the listener back on now.
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);			
			
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * This method gets called when a selection has changed in the table control.
	 * 
	 * @param listEvent The list selection event.
	 */
	public void valueChanged(ListSelectionEvent listEvent) 
	{
		try 
		{
			// With no rows or no selection, every action that needs an animal is turned off,
			// including the two print-detail actions.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				// Forgetting the animal lets reselecting it enable the actions again.
				m_selectedEntityId = "-1";
				return;
			}
			
			// Printing details and manifests works for one or many selected rows. That is why
			// these two are enabled before the multi-selection check.
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
				
			WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());

			if (animal == null)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				return;
			}

			// When more than one row is selected, the other actions keep their current state and
			// no selection event is sent.
			if (m_table.getSelectedRowCount() > 1)
			{
				return;
			}
						
			// If the list has not changed from what is set then don't do anything.
			if (animal.getUniqueId().equals(m_selectedEntityId)) 
			{
				return;
			} 
			else 
			{
				m_selectedEntityId = animal.getUniqueId();
				
				// Only the page that is visible broadcasts the selection. A hidden page does not
				// change what other views show.
				if (isVisible() == true)
				{
					EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}
			}
		} 
		catch (Throwable exc) 
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

	}	

	/**
	 * This method is called when an entity has been selected.
	 * 
	 * @param event This is the entity selection event.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try 
		{
			// Selection events for anything other than a wildlife animal are ignored, and the
			// table keeps its selection.
			if (event == null || event.getEntity() instanceof WildlifeAnimal == false)
			{
				return;
			}
			else
			{
				WildlifeAnimal selected = (WildlifeAnimal)event.getEntity();
				
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					WildlifeAnimal animal = 
						(WildlifeAnimal)m_tableModel.getObjectAt(idx);
					
					if (animal.getUniqueId().equals(selected.getUniqueId()))
					{
						// This selects the matching row and turns on the single-animal actions. It
						// does not touch m_selectedEntityId, which valueChanged manages.
						m_table.setRowSelectionInterval(idx, idx);

						m_sellAction.setEnabled(true);
						m_mark4SaleAction.setEnabled(true);
						m_treatAction.setEnabled(true);
						m_noteAction.setEnabled(true);
						m_parasiteAction.setEnabled(true);
						m_reminderAction.setEnabled(true);
						m_feedAction.setEnabled(true);
						m_moveAction.setEnabled(true);
						m_weighAction.setEnabled(true);
						m_eventAction.setEnabled(true);
						m_deathAction.setEnabled(true);
						
						return;
					}
				}
				
				// If we get here the selected entity needs to clear the selection.
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_table.clearSelection();
				m_selectedEntityId = "-1";				
			}
		}
		catch (Throwable exc) 
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * This method is called when an entity has been updated and saved.
	 * 
	 * @param event The entity change event.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Changes to owners and breeds matter too, because they feed the filter lists.
		if (event.getEntity() instanceof WildlifeAnimal || 
			event.getEntity() instanceof Breed ||
		    event.getEntity() instanceof Owner)
		{
			// The filter fields are given fresh models so new or renamed owners and breeds can be
			// chosen. The typed text is put back, and cleared if it no longer matches any row.
			String currentOwner = m_filterOwnerValue.getText();
			String currentBreed = m_filterBreedValue.getText();
			
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(currentOwner);
			
			if (m_filterOwnerValue.getCurrentlySelectedRow() == null)
			{
				m_filterOwnerValue.setText("");
			}
			
			m_filterBreedValue.setModel(new BreedTableModel());
			m_filterBreedValue.setText(currentBreed);
			
			if (m_filterBreedValue.getCurrentlySelectedRow() == null)
			{
				m_filterBreedValue.setText("");
			}				
			
			// The rebuild is only flagged here. The list reloads on the next updateModel, for
			// example when the tab changes.
			setIsModelDirty(true);			
		}
	}
	
	/**
	 * This method is called when an entity has been deleted.
	 * 
	 * @param event The entity change event.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof WildlifeAnimal || 
			event.getEntity() instanceof Breed ||
		    event.getEntity() instanceof Owner)
		{
			// The selected row may be the entity that was removed, so the selection is cleared
			// before the model becomes stale.
			m_table.clearSelection();
			
			String currentOwner = m_filterOwnerValue.getText();
			String currentBreed = m_filterBreedValue.getText();
			
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(currentOwner);
			
			if (m_filterOwnerValue.getCurrentlySelectedRow() == null)
			{
				m_filterOwnerValue.setText("");
			}
			
			m_filterBreedValue.setModel(new BreedTableModel());
			m_filterBreedValue.setText(currentBreed);
			
			if (m_filterBreedValue.getCurrentlySelectedRow() == null)
			{
				m_filterBreedValue.setText("");
			}				
			
			m_selectedEntityId = "-1";

			setIsModelDirty(true);			
		}
	}
	
	/**
	 * This method is called when an entity has been created and saved.
	 * 
	 * @param event The entity change event.
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof WildlifeAnimal || 
			event.getEntity() instanceof Breed ||
		    event.getEntity() instanceof Owner)
		{
			// A new entity can change the row order, so the selection is cleared and the last
			// entity id is reset.
			m_table.clearSelection();
			
			String currentOwner = m_filterOwnerValue.getText();
			String currentBreed = m_filterBreedValue.getText();
			
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(currentOwner);
			
			if (m_filterOwnerValue.getCurrentlySelectedRow() == null)
			{
				m_filterOwnerValue.setText("");
			}
			
			m_filterBreedValue.setModel(new BreedTableModel());
			m_filterBreedValue.setText(currentBreed);
			
			if (m_filterBreedValue.getCurrentlySelectedRow() == null)
			{
				m_filterBreedValue.setText("");
			}				
			
			m_selectedEntityId = "-1";

			setIsModelDirty(true);			
		}
	}

	/**
	 * This method is called when a category change has occured
	 * to notifiy listeners that the category has changed.
	 * @param event The category change event.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	
	/**
	 * This method will be called when one of the filter controls fires an action event.
	 * The filters are applied and the active view is refreshed.
     *
     * @param event This is the action event.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			// This marks every tab dirty. The performance page gets the filter values even when it
			// is not the tab showing.
			setIsModelDirty(true);
			
			int filterEnum = 0;
			
			if (m_filterValue.getCurrentlySelectedRow() != null)
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue; 
			
			String ownerFilter = "-1";
			EntityItem selection = (EntityItem)m_filterOwnerValue.getCurrentlySelectedRow();
			
			if (selection != null)
			{
				ownerFilter = selection.entityId;
			}
			
			String breedFilter = "-1";
			selection = (EntityItem)m_filterBreedValue.getCurrentlySelectedRow();
			
			if (selection != null)
			{
				breedFilter = selection.entityId;
			}
			
			m_performancePanel.setFilterData(filterEnum, ownerFilter, breedFilter, m_includeStockersValue.isSelected());
			
			// The list model is rebuilt before the browse, pedigree and offspring tabs, because
			// they read its rows. The performance tab only uses the filter data set above.
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 1)
			{
				// Update modal for the table model.
				updateModel();

				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();				
			}
			else if (m_tabbedPane.getSelectedIndex() == 2)
			{
				// Update modal for the table model.
				updateModel();
				
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();				
			}
			else if (m_tabbedPane.getSelectedIndex() == 3)
			{
				// Update modal for the table model.
				updateModel();
				
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();				
			}	
			else if (m_tabbedPane.getSelectedIndex() == 4)
			{
				m_performancePanel.updateModel();				
			}

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		} 
		catch (Throwable exc)
		{
			// The wait cursor is switched off on the error path as well, so it cannot be left on.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));			
		}
	}
	
	/**
	 * This method is called when the state of the tabbed pane has changed.  The state will change
	 * because a different TAB was selected, so we need to set the animal data for the browser panel
	 * as well as calling updatemodal() on that panel to be sure it is shown correctly.
	 * 
	 * @param event The change event.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			// Going to the list tab rebuilds the model only if it is dirty. Print-selected and
			// Excel export are enabled only on the list tab, because they work on the table.
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
				m_printSelectedAction.setEnabled(true);				
				m_printToExcelAction.setEnabled(true);				
			}
			else if (m_tabbedPane.getSelectedIndex() == 1)
			{
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();				
				m_printSelectedAction.setEnabled(false);				
				m_printToExcelAction.setEnabled(false);				
			}
			else if (m_tabbedPane.getSelectedIndex() == 2)
			{
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
				m_printSelectedAction.setEnabled(false);				
				m_printToExcelAction.setEnabled(false);				
			}
			else if (m_tabbedPane.getSelectedIndex() == 3)
			{
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
				m_printSelectedAction.setEnabled(false);				
				m_printToExcelAction.setEnabled(false);				
			}
			else if (m_tabbedPane.getSelectedIndex() == 4)
			{
				m_performancePanel.updateModel();				
				m_printSelectedAction.setEnabled(false);				
				m_printToExcelAction.setEnabled(false);				
			}			
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));			
		}	
	}

	/**
	 * This method will be called when a double click event occurs on the table.  This
	 * method opens the editor page for the animal in the given row.
	 * 
	 * @param row The table row.
	 */
	protected void handleDoubleClickEvent(int row)
	{	
		// rowAtPoint returns -1 for a click below the last row. That click is ignored.
		if (row >= 0)
		{
			WildlifeAnimal animal = (WildlifeAnimal) m_tableModel.getObjectAt(row);
			m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
		}
	}	

	/**
	 * This method will be called when the component to be popped up needs to be displayed.
	 * @param event The mouse event that caused the popup to appear.
	 */
	protected void handlePopup(MouseEvent event)
	{		
		try
		{
			// The position is worked out against the application frame, so the menu is kept inside
			// the frame.
			Point point = 
				UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), 
	                                            m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
			
			m_popupMenu.show((Component)event.getSource(), point.x, point.y);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));			
		}
	}
	
	/**
	 * This method fires when a mouse button is single or double clicked.
	 * 
	 * @param e The mouse event.
	 */
	public void mouseClicked(MouseEvent e)
	{
		try 
		{
			if (e.getButton() == MouseEvent.BUTTON1) 
			{
				//left mouse button
				if (e.getClickCount() > 1) 
				{
					//double click
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
				}
			} 
			else if (e.getButton() == MouseEvent.BUTTON3) 
			{
				//right mouse button
				handlePopup(e);
			}		  
		} 
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));			
		}
	}
	
	/**
	 * This method is called when the mouse is moved into the component.
	 * 
	 * @param e The mouse event.
	 */
	public void mouseEntered(MouseEvent e)
	{
		// Do nothing...
	}
	
	/**
	 * This method is called when the mouse is exited from the component.
	 * 
	 * @param e The mouse event.
	 */
	public void mouseExited(MouseEvent e)
	{
		// Do nothing...
	}
	
	/**
	 * This method is called when the mouse button is pressed down in the component.
	 * 
	 * @param e The mouse event.
	 */
	public void mousePressed(MouseEvent e)
	{
		// Do nothing...
	}
	
	/**
	 * This method is called when the mouse button is released.
	 * 
	 * @param e The mouse event.
	 */
	public void mouseReleased(MouseEvent e)
	{
		// Do nothing...
	}
	
	/**
	 * This method will return the vector of actions into the calling frame so 
	 * a tool bar can be displayed easily.
	 * 
	 * @return A vector of actions that can be performed on this view.
	 */
	public Vector getActions()
	{
		return m_actions;
	}
	
	/**
	 * This method will return the vector of print actions into the calling frame so 
	 * a print tool bar can be displayed easily.
	 * 
	 * @return A vector of print actions that can be performed on this view.
	 */
	public Vector getPrintActions()
	{
		return m_printActions;
	}
	
	/**
	 * This method will return the panel used for the status bar.
	 * 
	 * @return The panel containing the component that forms the status bar.
	 */
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}
	
	/**
	 * This method is called when a column is added to the model.
	 * 
	 * @param event The table/model manipulation event.
	 */
	public void columnAdded(TableColumnModelEvent event)
	{
		// We don't care.
	}
	
	/**
	 * This method is called when the column has been resized by the user.  We want to 
	 * persist the size of that column into the table definition.
	 * 
	 * @param event The change event.
	 */
	public void columnMarginChanged(ChangeEvent event)
	{
		// Resize events that come before the first full doLayout pass are not saved.
		if (m_tableDef.isInitialized() == false)
			return;
		
		boolean isDirty = false;
		
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);

			// The stored sizes are compared with the live widths by model index. The definition is
			// only saved back when at least one width has really changed.
			if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth())
			{
				m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
				isDirty = true;
			}
		}
				
		if (isDirty)
		{
	    	EntityTypeManager typeManager = 
	    		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();	
			((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);			
		}
	}

	/**
	 * This method is called when a column is moved in the table.
	 * 
	 * @param event The table/model manipulation event.
	 */
	public void columnMoved(TableColumnModelEvent event)
	{
		// Not handled.
	}
	
	/**
	 * This method is called when a column is removed from the table.
	 * 
	 * @param event The table/model manipulation event.
	 */
	public void columnRemoved(TableColumnModelEvent event)
	{
		// Not handled.
	}

	/**
	 * This method is called when the column selection has changed.
	 * 
	 * @param event The table/model manipulation event.
	 */
	public void columnSelectionChanged(ListSelectionEvent event)
	{
		// Not handled.
	}

	/**
	 * This method will return a vector containing options that are associated with the view.
	 */
	public Vector getOptionActions()
	{
		// New action objects are created on every call, so callers never share an instance with
		// the popup menu.
		Vector actions = new Vector(2, 3);
		
		// Create the action objects each time.
		actions.add(new CustomizeTableAction());
		
		return actions;
	}
	
	/**
	 * This class prints the herd sire list or the performance view.
	 */
	public class PrintAction extends AbstractAction
	{
		/**
		 * This is the constructor for this action, it will set the label of this action.
		 */
		public PrintAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}
		
		/**
		 * Get the string that identifies this action.
		 * 
		 * @return The string identifying this action.
		 */
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}	
		
		/**
		 * This is the action that is performed for this action.
		 * 
		 * @param event The event that has occurred.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{				
				// On the performance tab, the performance page prints itself. Every other tab
				// prints the whole filtered list in landscape, with the status bar counts as the
				// footer.
				if (m_tabbedPane.getSelectedIndex() == 4)
				{
					m_performancePanel.print();
				}
				else
				{
					Vector segments = new Vector(1 ,1);
					TableSegment herdSireSegment = 
						new TableSegment(UIConstants.loadString("S_HERD_SIRE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
								         m_tableModel, new HerdSireCustomTableCellPrintRenderer(m_tableDef));
					herdSireSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
					segments.add(herdSireSegment);
	
					Report report = new Report(segments, Report.PRINT_LANDSCAPE);
					report.print();				
				}
			} 
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * This class prints the selected rows of the herd sire list or the performance view.
	 */
	public class PrintSelectedAction extends AbstractAction
	{
		/**
		 * This is the constructor for this action, it will set the label of this action.
		 */
		public PrintSelectedAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}
		
		/**
		 * Get the string that identifies this action.
		 * 
		 * @return The string identifying this action.
		 */
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}	
		
		/**
		 * This is the action that is performed for this action.
		 * 
		 * @param event The event that has occurred.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{	
				if (m_tabbedPane.getSelectedIndex() == 4)
				{
					m_performancePanel.print();
				}
				else
				{
					Vector segments = new Vector(1 ,1);
					
					// Only the selected rows are printed. With no selection, the array passed on
					// is empty.
					int[] rows = m_table.getSelectedRows();
					
					TableSegment herdSireSegment = 
						new TableSegment(UIConstants.loadString("S_HERD_SIRE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
						         m_tableModel, new HerdSireCustomTableCellPrintRenderer(m_tableDef), true, rows);
					herdSireSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
					segments.add(herdSireSegment);
	
					Report report = new Report(segments, Report.PRINT_LANDSCAPE);
					report.print();
				}				
			} 
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * This class exports the herd sire list to an Excel file.
	 */
	public class PrintToExcelAction extends AbstractAction
	{
		/**
		 * This is the constructor for this action, it will set the label of this action.
		 */
		public PrintToExcelAction()
		{
			super("", UIMainConstants.loadImage("I_EXCEL"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}
		
		/**
		 * Get the string that identifies this action.
		 * 
		 * @return The string identifying this action.
		 */
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}	
		
		/**
		 * This is the action that is performed for this action.
		 * 
		 * @param event The event that has occurred.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The file chooser opens in a "data" folder relative to the working directory.
				JFileChooser fc = new JFileChooser(".\\data");
				
				ExcelFileFilter filter = new ExcelFileFilter();

				fc.setFileFilter(filter);
				
				int returnVal = fc.showSaveDialog(WildlifeAnimalHerdSirePage.this);
				
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					RanchManagerApplication.getApplicationFrame().setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
					// The wait cursor is set straight on the frame while the export runs. Both
					// catch blocks put the default cursor back.
					m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
					RanchManagerApplication.getApplicationFrame().setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
					RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));					
				}
			}
			catch (IOException ioExc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				// A failed write shows a plain message rather than the logged error dialog used
				// for other failures.
				RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

    
	/**
	 * This class lets the user customize the columns of the herd sire table.
	 */
	public class CustomizeTableAction extends AbstractAction
	{ 
		/**
		 * This is the constructor for this action object.
		 */
		public CustomizeTableAction()
		{
			super(UIConstants.loadString("S_CUSTOMIZE_HERD_SIRES_LABEL"));
		}
		
		/**
		 * This is the action that is performed for this action.  This shows the table
		 * definition guide and applies the new table definition.
		 * 
		 * @param event The event that has occurred.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
		    	EntityTypeManager typeManager = 
		    		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();

				// Create a custom table definition guide page for this object.
				int[] requiredFields = new int[1];
				// The default definition is what the guide offers when the user asks to reset.
				TableDefinition resetTableDef = initTableDefinition();
				
				// Attribute 0 is listed as required, so the guide does not let it be removed from
				// the table.
				requiredFields[0] = 0;
				
				CustomTableDefinitionGuideBook customTableDefinitionGuide = 
					new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
				
				CustomTableDefinitionGuidePage customTableDefinitionGuidePage = 
					new CustomTableDefinitionGuidePage(customTableDefinitionGuide, 
							              m_tableDef, resetTableDef, 
							              typeManager.getAvailableAttributes(), requiredFields);				
				
				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				
				customTableDefinitionGuide.show();

				if (customTableDefinitionGuide.isCancelled() == false)
				{
					// This sets the field directly rather than calling setIsModelDirty, so only
					// the list is marked for rebuilding. The new definition is rebuilt and then
					// saved, so the customization persists.
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
	    			m_isModelDirty = true;
	    			updateModel();
		    		
		    		// Set the table definition back in the data set.
		    		((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				}
			} 
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));				
			}				
		}
	}	

	/**
	 * The table panel for this object.
	 */
	private TablePanel m_tablePanel = null;
	
	/**
	 * The browse panel for this object.
	 */
	private AnimalBrowseTreePanel m_browsePanel = null;
	
	/**
	 * The pedigree panel for this object.
	 */
	private WildlifePedigreeTreePanel m_pedigreePanel = null;
	
	/**
	 * The offspring panel for this object.
	 */
	private WildlifeOffspringTreePanel m_offspringPanel = null;
	
	/**
	 * The performance panel for this object.
	 */
	private HerdSirePerformancePage m_performancePanel = null;

	/**
	 * The table component being used in this object.
	 */
	private JTable m_table = null;
	
	/**
	 * The table model for this object.
	 */
	private HerdSireCustomTableModel m_tableModel = null;
	
	/**
	 * This is the last entity id that this form handled.
	 */
	private String m_selectedEntityId = "-1";
	
	/**
	 * This is the dirty bit that indicates the model needs to be updated.
	 */
	private boolean m_isModelDirty = false;
	
	/**
	 * The parent panel.
	 */
	private WildlifeAnimalPanel m_parent = null;
	
	/**
	 * The tabbed pane so multiple views can be handled.
	 */
	private JTabbedPane m_tabbedPane = null;
	
	/**
	 * Labels for the status bar.
	 */
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	
	/**
	 * The actual panel used for the status bar.
	 */
	private JPanel m_statusBar = null;
	
	/**
	 * These are the action objects used by this object.
	 */
    private BuyAnimalAction m_buyAction = null;
	private SellAnimalAction m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;	
	private TreatAnimalAction m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderEventAction m_reminderAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	private AddNoteAction m_noteAction = null;
	private FeedAnimalAction m_feedAction = null;
	private MoveAnimalAction m_moveAction = null;
	private WeighAnimalAction m_weighAction = null;
	private AnimalEventAction m_eventAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private PrintAction m_printAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;

	/**
	 * The component being used as a filter for this view.
	 */
	private AutoCompleteTextField m_filterValue = null;
	private AutoCompleteTextField m_filterOwnerValue = null;
	private AutoCompleteTextField m_filterBreedValue = null;
	private JCheckBox m_includeStockersValue = null;

	/**
	 * This is an instance of the table definition for this table.
	 */
	private TableDefinition m_tableDef = null;
	
	/**
	 * The popup menu for this component.
	 */
	private JPopupMenu m_popupMenu = new JPopupMenu();
	
    /**
     * This is the vector of action objects supported by this object.
     */
    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);

    /**
     * This is the view identifier for this view.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
