package com.renriRo.ranchManager.ui.camelid.herdDam;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalPresentationDetails;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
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
import com.renriRo.ranchManager.ui.camelid.AddNoteAction;
import com.renriRo.ranchManager.ui.camelid.AnimalAIAction;
import com.renriRo.ranchManager.ui.camelid.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.camelid.AnimalDeathAction;
import com.renriRo.ranchManager.ui.camelid.AnimalEventAction;
import com.renriRo.ranchManager.ui.camelid.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.camelid.AnimalLambAction;
import com.renriRo.ranchManager.ui.camelid.BuyAnimalAction;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.CamelidOffspringTreePanel;
import com.renriRo.ranchManager.ui.camelid.CamelidPedigreeTreePanel;
import com.renriRo.ranchManager.ui.camelid.CheckRemindersAction;
import com.renriRo.ranchManager.ui.camelid.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.camelid.FeedAnimalAction;
import com.renriRo.ranchManager.ui.camelid.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.camelid.MoveAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.camelid.PregCheckAnimalAction;
import com.renriRo.ranchManager.ui.camelid.PrintManifestAction;
import com.renriRo.ranchManager.ui.camelid.ReminderEventAction;
import com.renriRo.ranchManager.ui.camelid.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.camelid.SellAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ShearAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ShowAnimalAction;
import com.renriRo.ranchManager.ui.camelid.TreatAnimalAction;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.WeighAnimalAction;
import com.renriRo.ranchManager.ui.camelid.editor.PrintDetailsAction;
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
import java.util.Objects;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

public class CamelidAnimalHerdDamPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener, ChangeListener, CamelidAnimalActionSupport, ToolBarExtension, ActionListener, TableColumnModelListener
{

	/**
	 * This is the constructor for the <code>CamelidAnimalHerdDamPage</code> class.
	 * 
	 * @param parent The parent page.
	 */
	public CamelidAnimalHerdDamPage(CamelidAnimalPanel parent)
	{
		super(new BorderLayout());
		
		m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
		
		
		// customize action added to the popup menu.
		JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
		m_popupMenu.add(propertiesMenuItem);

		// filter panel.
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		
		//filter value
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		m_filterValue.addActionListener(this);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2,10,2,10);
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add( new JPanel(), gc );
		
		gc.gridx = 5;
		filterPanel.add( new JPanel(), gc ); 
		
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(2,2,2,2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"),JLabel.LEFT);
		filterPanel.add( filterLabel, gc );

		gc.gridx = 2;
		filterPanel.add( m_filterValue, gc );

		// include stockers
		gc.gridx = 3;
		m_includeStockersValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
		m_includeStockersValue.addActionListener(this);
		filterPanel.add( m_includeStockersValue, gc );

		gc.gridx = 4;
		m_includeLambsValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_LAMBS_LABEL"));
		m_includeLambsValue.setSelected(true);
		m_includeLambsValue.addActionListener(this);
		filterPanel.add( m_includeLambsValue, gc );

		
		// set a border
		filterPanel.setBorder(new ToolBorder());
		
		add(filterPanel, BorderLayout.NORTH);
		
		
		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		add(m_tabbedPane, BorderLayout.CENTER);
		
		// save reference to parent page.
		m_parent = parent;
		
		// initialize the table.
		m_table = new JTable();

		// custom cell renderer.
		m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new HerdDamCustomTableCellRenderer());
		
		// table definition.
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
		// A stored definition from an earlier session is reused if present, keeping user column
		// choices and widths.
		m_tableDef = ((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
				
		// if table def not found use default.
		if (m_tableDef == null) {
			// With nothing stored, the default is built and stored at once, so later width changes
			// have a definition to update.
			m_tableDef = initTableDefinition();
			((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
		
		// table model.
		m_tableModel = new HerdDamCustomTableModel(m_table, m_tableDef);
		m_table.setModel(m_tableModel);
		
		// table ui.
		m_tablePanel = new TablePanel(m_table, m_tableDef);
		m_tablePanel.setResizingAllowed(true);
		
		// The header renderer is cast to TableHeaderRenderer, so TablePanel must install that
		// renderer on every column before this line.
		TableHeaderRenderer hr =(TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
		hr.setSortMode(m_tableDef.getSortDirection());
		
		// toolbar actions.
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_lambAction = new AnimalLambAction(this);
		m_shearAction = new ShearAnimalAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_noteAction = new AddNoteAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_pragCheckAction = new PregCheckAnimalAction(this);
		m_showAction = new ShowAnimalAction(this);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_aiAction = new AnimalAIAction(this);
		m_transplantAction = new EmbryoTransplantAction(this);
		m_scoreAction = new ScoreAnimalAction(this);
		m_printAction = new PrintAction();
		m_printToExcelAction = new PrintToExcelAction();
		m_printSelectedAction = new PrintSelectedAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_buyAction = new BuyAnimalAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		
		// disable actions
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_lambAction.setEnabled(false);
		m_shearAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_pragCheckAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_weighAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_aiAction.setEnabled(false);
		m_transplantAction.setEnabled(false);
		m_scoreAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		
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
		m_actions.add(m_pragCheckAction);
		m_actions.add(m_showAction);
		m_actions.add(m_shearAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_aiAction);
		m_actions.add(m_transplantAction);
		m_actions.add(m_scoreAction);
		m_actions.add(m_lambAction);
		m_actions.add(m_deathAction);
		
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		m_printActions.add(m_printToExcelAction);
		m_printActions.add(m_printSelectedAction);
				
		//now add a tab including the table panel.
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);

		//now add a tab including the browse panel.
		m_browsePanel =  new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
		
		//now add a tab including the pedigree panel.
		m_pedigreePanel =  new CamelidPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

		m_offspringPanel =  new CamelidOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);

		m_performancePanel = new HerdDamPerformancePage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);
		
		m_dueDatePanel = new HerdDamDueDatePage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_DUE_DATES_LABEL"), m_dueDatePanel);
		
		m_pasturePanel = new HerdDamPasturePage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_PASTURE_INFO_LABEL"), m_pasturePanel);
		
		
		// initialize status bar
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));

		m_ownedValue = new JLabel(String.valueOf(m_tableModel.getOwnedCount()));
		m_managedValue = new JLabel(String.valueOf(m_tableModel.getManagedCount()));
		m_totalValue = new JLabel(String.valueOf(m_tableModel.getTotalCount()));

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		statusBar.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(ownedTitle, gc);

		gc.gridx = 2;
		gc.insets = new RMInsets(0,0,0,5);		
		statusBar.add(m_ownedValue, gc);

		gc.gridx = 3;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(new LineSeparator(), gc);
		
		gc.gridx = 4;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(managedTitle, gc);
		
		gc.gridx = 5;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_managedValue, gc);

		gc.gridx = 6;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(new LineSeparator(), gc);

		gc.gridx = 7;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(totalTitle, gc);
		
		gc.gridx = 8;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_totalValue, gc);				
		
		m_statusBar = statusBar;		
		
		// add listener to table
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// The listener goes on the header's column model to persist user column resizing through
		// columnMarginChanged.
		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		
		// subscribe to entity selection events.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);

		// subscribe to entity change events.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		// subscribe to category changed events.
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);

		// subscribe to camelid animal selection and category changed events for the browse panel
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		// The tree panels receive selection and category events directly, so each must be
		// unsubscribed in cleanUI as well.
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_browsePanel);

		// subscribe to camelid animal selection and category changed events for the pedigree panel
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_pedigreePanel);

		// subscribe to camelid animal selection and category changed events for the offspring panel
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_offspringPanel);

		// subscribe to tab change events
		m_tabbedPane.addChangeListener(this);
	}
	
	/**
	 * This method is called to clean all references for garbage collection.
	 */
	public void cleanUI()
	{
		// Every listener added in the constructor is removed here; the data model is a singleton
		// and would otherwise keep this page reachable.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		m_filterValue.removeActionListener(this);
		m_includeStockersValue.removeActionListener(this);
		m_includeLambsValue.removeActionListener(this);
		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
				
		// unsubscribe from entity selection events.
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);

		// unsubscribe from entity change events.
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

		// unsubscribe from category changed events.
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(this);

		// unsubscribe the browse panel from camelid animal selection and category changed events
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_browsePanel);

		// unsubscribe the pedigree panel from camelid animal selection and category changed events
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);

		// unsubscribe the offspring panel from camelid animal selection and category changed events
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_offspringPanel);		
		
		
		// unsubscribe from tab change events
		m_tabbedPane.removeChangeListener(this);
		
		// Child tabs clean up their own subscriptions after this page has stopped listening.
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
		m_performancePanel.cleanUI();
		m_dueDatePanel.cleanUI();
		m_pasturePanel.cleanUI();
		
		m_tablePanel.clear();		
		removeAll();
	}

	/**
	 * This method creates the default table definition.
	 * 
	 */
	protected TableDefinition initTableDefinition()
	{
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
		
		TableDefinition tableDef = new TableDefinition();
		tableDef.setDataCategoryID("CamelidAnimalCategory");
		// The default sort uses the second column.
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);
		
		// define columns; column ids are attribute ids of the entity type manager.
		TableColumnInfo[] columnInfo = new TableColumnInfo[6];
		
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
		columnInfo[4].setColumnID(13);
		columnInfo[4].setColumnName(typeManager.getAttributeName(13));
		columnInfo[4].setColumnType(typeManager.getAttributeType(13));
		columnInfo[4].setFieldLength(0);
		columnInfo[4].setFillColumn(true);
		columnInfo[4].setMinimumSize(0);
		columnInfo[4].setColumnSize(0);
		columnInfo[4].setPrintSize(-1);

		columnInfo[5] = new TableColumnInfo();
		columnInfo[5].setColumnID(19);
		columnInfo[5].setColumnName(typeManager.getAttributeName(19));
		columnInfo[5].setColumnType(typeManager.getAttributeType(19));
		columnInfo[5].setFieldLength(0);
		columnInfo[5].setFillColumn(false);
		columnInfo[5].setMinimumSize(110);
		columnInfo[5].setColumnSize(110);
		columnInfo[5].setPrintSize(110);

		
		tableDef.setColumnInfo(columnInfo);

		return tableDef;
	}
	
	/**
	 * This method returns the table that is used in the page.
	 * 
	 * @return The table that is used in the page.
	 */
	public JTable getTable()
	{
		return m_table;
	}

	/**
	 * This method returns the table model that is used in the page.
	 * 
	 * @return The table model that is used in the page.
	 */
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}
	
	/**
	 * This method is called to switch to the camelid editor page.
	 * 
	 * @param animal The selected animal.
	 */
	public void switchToCamelidEditorPage(CamelidAnimal animal)
	{
		m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * This method is called to lay out the components before displaying them.
	 */
	public void doLayout()
	{
		super.doLayout();
		
		// doLayout can run from the superclass constructor path before the table panel exists, so
		// nothing past this point may assume the fields are set.
		if (m_tablePanel == null)
			return;
			
		m_tabbedPane.doLayout();
		
		m_tablePanel.doLayout();
		
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		
		// nothing to lay out without a valid viewport width.
		if (remainingWidth <= 0)
			return;

		
		// do first layout
		int fillColumns = 0;
		
		for(int idx=0; idx<m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			// The default width is the header text width plus a scaled padding of 45, so a column
			// is never narrower than its own title plus room for the sort indicator.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			
			// set min first of all
			if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
			} else 
				m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());

			// if this is not a fill column and size is not set.
			if (!m_tableDef.getColumnInfo()[idx].isFillColumn() && m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0) {
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
				
				remainingWidth -= columnWidth;
			}
			// else give size from table def.
			else if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0) {
				columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				
				remainingWidth -= columnWidth;
			}
			// this is a fill column
			else if (m_tableDef.getColumnInfo()[idx].isFillColumn())
				fillColumns++;
		}
		
		// layout fill columns.
		if (fillColumns > 0) {
			// Integer division leaves a remainder that would otherwise go unused; the first fill
			// column absorbs it so the fill columns add up exactly to the remaining width. For
			// example, 301 pixels over 2 fill columns gives 150 each with a rounding error of 1,
			// so the first column gets 151.
			int roundingError = remainingWidth - (fillColumns * (remainingWidth/fillColumns));
			int count = 0;
			
			for(int idx=0; idx<m_tableModel.getColumnCount(); idx++) {
				
				if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
					// Only the first fill column encountered in model order receives the rounding
					// remainder; all later fill columns get the plain quotient.
					if (count == 0) {
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth/fillColumns) + roundingError);
						m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth/fillColumns) + roundingError);
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth/fillColumns) + roundingError);
					}
					else {
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth/fillColumns);
						m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth/fillColumns);
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth/fillColumns);
					}
					
					count++;
				}
			}
		}
		
		// Marking the definition initialized enables columnMarginChanged to persist width changes;
		// until then, the width changes made by this layout are not saved.
		m_tableDef.setInitialized(true);
	}

	/**
	 * This method is called to mark the model of this page and its tabs as dirty or clean.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
		
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_offspringPanel.setIsModelDirty(value);
		m_performancePanel.setIsModelDirty(value);
		m_dueDatePanel.setIsModelDirty(value);
		m_pasturePanel.setIsModelDirty(value);
	}

	/**
	 * This method is called to update the current table model when the list of camelid animals changes.
	 */
	public void updateModel()
	{
		if (!m_isModelDirty)
			return;
		
		try {
			// The column model listener is removed while the model is rebuilt, because replacing
			// the model recreates columns and would otherwise fire margin events that overwrite
			// stored sizes. It is re-added on both the normal and the exception path.
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
			// The flag is cleared before the rebuild so a failure inside it does not make every
			// later call retry the same rebuild.
			m_isModelDirty = false;
			
			int oldSortDirection = m_tableModel.getSortDirection();		
			String oldSortColumn = m_tableModel.getSortingColumn();
			
			// Selection is remembered by unique id rather than row index, because the new model
			// can filter and sort the rows differently.
			int[] currentSelection = m_table.getSelectedRows();
			String[] selectionIds = new String[currentSelection.length];
			for(int idx=0; idx<currentSelection.length; idx++) 
				selectionIds[idx] = ((CamelidAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
			
			m_table.clearSelection();
			
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;

			// A new model is built from the current filter and check boxes; the old sort column
			// and direction are copied onto it so the user's sort survives the refresh.
			m_tableModel = new HerdDamCustomTableModel(m_table, m_tableDef, filterEnum ,m_includeStockersValue.isSelected(), m_includeLambsValue.isSelected());
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			m_table.setModel(m_tableModel);

			m_tablePanel.updateTableUI(m_tableModel);

			// The sort column is looked up by its name; if it was removed from the table
			// definition there is no header to show the sort mode on.
			try {
				TableHeaderRenderer hr =(TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
				hr.setSortMode(oldSortDirection);
			} catch (IllegalArgumentException missingColumn) {
				// the sort column is no longer part of the table.
			}

			// Only the currently visible tab is refreshed here; the other tabs were marked dirty
			// through setIsModelDirty and refresh when they are shown.
			if (m_tabbedPane.getSelectedIndex() == 1) {
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 2) {
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 3) {
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 4) {
				m_performancePanel.updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 5) {
				m_dueDatePanel.updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 6) {
				m_pasturePanel.updateModel();
			}
			
			// update status
			m_ownedValue.setText(String.valueOf(m_tableModel.getOwnedCount()));
			m_managedValue.setText(String.valueOf(m_tableModel.getManagedCount()));
			m_totalValue.setText(String.valueOf(m_tableModel.getTotalCount()));

			// The remembered id is reset before selection is restored, so valueChanged treats the
			// restored row as a new selection.
			m_selectedEntityId = "-1";
			m_table.clearSelection();
			
			// Selection is restored only on the list tab; other tabs own their own selection
			// display.
			if (m_tabbedPane.getSelectedIndex() == 0) {
				// reset selection.
				for(int idx=0; idx<m_tableModel.getRowCount(); idx++) {
					CamelidAnimal currentAnimal = (CamelidAnimal)m_tableModel.getObjectAt(idx);
					
					// Each row is compared against every remembered id, so restoring is rows times
					// selected ids; the break stops after the first match for a row.
					for(int idx1=0; idx1<selectionIds.length; idx1++) {
						if (Objects.equals(currentAnimal.getUniqueId(), selectionIds[idx1])) {
							m_table.addRowSelectionInterval(idx, idx);
							break;
						}
					}
				}
				
				// reset last selected property.
				int selectedRow = m_table.getSelectedRow();

				// set selected animal.
				if (selectedRow >= 0) {
					CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(selectedRow);
					m_selectedEntityId = animal.getUniqueId();
				}
			}
			
			invalidate();
			validate();
			repaint();

			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		} catch (RuntimeException exc) {
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * This method is called to react on a selection change in the table.
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try {		
			// With no rows or no selection every per-animal action is disabled, and also the two
			// print actions that need a selected animal.
			if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1)) {
				m_selectedEntityId = "-1";
				m_lambAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_pragCheckAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);
				m_transplantAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				return;
			} else {
				m_printDetailsAction.setEnabled(true);
				m_printManifestAction.setEnabled(true);
			}
				
			CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
	
			if (animal == null) {
				m_lambAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_pragCheckAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);
				m_transplantAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				return;
			}
			
			
			// Several selected rows keep the other actions as they were but disable lambing, which
			// only makes sense for one animal.
			if (m_table.getSelectedRowCount() > 1) {
				m_lambAction.setEnabled(false);
				return;
			}

			// A selection that did not change the animal is ignored, so rebuilding the model or
			// echoing our own selection event does not fire another selection event.
			if (animal.getUniqueId().equals(m_selectedEntityId)) 
				return;
			
			m_selectedEntityId = animal.getUniqueId();

			// The selection is broadcast only while the page is visible, so a hidden page does not
			// change the selection of other views.
			if (isVisible()) {
				EntitySelectionEvent event1 = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event1);
			}
			
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));			
		}
		
	}
	
	/**
	 * This method is called when an entity was selected.
	 * 
	 * @param event The entity selection event.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try {		
			// Selections of other entity types are ignored and leave this table unchanged.
			if ((event == null) || (!(event.getEntity() instanceof CamelidAnimal)))
				return;

			CamelidAnimal selected = (CamelidAnimal)event.getEntity();
			
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			// The animal is located by unique id; if it is in this table its row is selected and
			// all per-animal actions are enabled.
			for(int idx=0; idx<m_tableModel.getRowCount(); idx++) {
				CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(idx);
				
				if (animal.getUniqueId().equals(selected.getUniqueId())) {
					m_table.setRowSelectionInterval(idx, idx);
					m_sellAction.setEnabled(true);
					m_mark4SaleAction.setEnabled(true);
					m_treatAction.setEnabled(true);
					m_reminderAction.setEnabled(true);
					m_parasiteAction.setEnabled(true);
					m_noteAction.setEnabled(true);
					m_feedAction.setEnabled(true);
					m_pragCheckAction.setEnabled(true);
					m_showAction.setEnabled(true);
					m_moveAction.setEnabled(true);
					m_weighAction.setEnabled(true);
					m_eventAction.setEnabled(true);
					m_lambAction.setEnabled(true);
					m_shearAction.setEnabled(true);
					m_deathAction.setEnabled(true);
					m_aiAction.setEnabled(true);
					m_transplantAction.setEnabled(true);
					m_scoreAction.setEnabled(true);
					return;
				}
			}

			// disable actions if the selected animal is not in this table.
			m_sellAction.setEnabled(false);
			m_mark4SaleAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_reminderAction.setEnabled(false);
			m_parasiteAction.setEnabled(false);
			m_noteAction.setEnabled(false);
			m_feedAction.setEnabled(false);
			m_pragCheckAction.setEnabled(false);
			m_showAction.setEnabled(false);
			m_moveAction.setEnabled(false);
			m_weighAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			m_lambAction.setEnabled(false);
			m_shearAction.setEnabled(false);
			m_deathAction.setEnabled(false);
			m_aiAction.setEnabled(false);
			m_transplantAction.setEnabled(false);
			m_scoreAction.setEnabled(false);
			
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));			
		}
	}
	
	/**
	 * This method is called when an entity was updated.
	 * 
	 * @param event The entity change event.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Breeds and owners also dirty the model because the table shows values taken from them;
		// the rebuild itself is deferred until updateModel runs.
		if ((event.getEntity() instanceof CamelidAnimal) || (event.getEntity() instanceof Breed) || (event.getEntity() instanceof Owner))
			setIsModelDirty(true);
	}	
	
	/**
	 * This method is called when an entity was deleted.
	 * 
	 * @param event The entity change event.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// Clearing the selection first prevents a stale row index pointing at a deleted or shifted
		// animal until the rebuild.
		if ((event.getEntity() instanceof CamelidAnimal) || (event.getEntity() instanceof Breed) || (event.getEntity() instanceof Owner)) {
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			
			setIsModelDirty(true);
		}
	}
	
	/**
	 * This method is called when an entity was created.
	 * 
	 * @param event The entity change event.
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		if ((event.getEntity() instanceof CamelidAnimal) || (event.getEntity() instanceof Breed) || (event.getEntity() instanceof Owner)) {
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			
			setIsModelDirty(true);
		}
	}

	/**
	 * This method is called when the related data category was changed.
	 * 
	 * @param event The category change event.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	
    /**
     * This method is called when an action is performed. It is used to handle the filter
     * field and the include check boxes.
     * 
     * @param event The action event.
     */
	public void actionPerformed(ActionEvent event)
	{
		try {			
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			// Any filter or check box change marks every tab dirty, since each tab filters the
			// same animals.
			setIsModelDirty(true);
			
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			
			// The due date page only takes the filter and stockers settings; it is not given the
			// lambs setting.
			m_performancePanel.setFilterEnum(filterEnum);
			m_performancePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			m_performancePanel.setIncludeLambs(m_includeLambsValue.isSelected());
			
			m_dueDatePanel.setFilterEnum(filterEnum);
			m_dueDatePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			
			m_pasturePanel.setFilterEnum(filterEnum);
			m_pasturePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			m_pasturePanel.setIncludeLambs(m_includeLambsValue.isSelected());
			
			// List based tabs rebuild the table model first, because the tree panels are fed from
			// its current items.
			if (m_tabbedPane.getSelectedIndex() == 0) 
				updateModel();
			else if (m_tabbedPane.getSelectedIndex() == 1) {
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 2) {
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 3) {
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 4) {
				m_performancePanel.updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 5) {
				m_dueDatePanel.updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 6) {
				m_pasturePanel.updateModel();
			}
			
			// The wait cursor is reset on both the normal and the error path so it never stays
			// stuck.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));			
		}
	}
	
	/**
	 * This method is called when the tab has changed.
	 * 
	 * @param event The change event.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try {			
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			// Excel export and print selected work from the table rows, so they are enabled only
			// on the list tab.
			if (m_tabbedPane.getSelectedIndex() == 0) {
				updateModel();
				m_printToExcelAction.setEnabled(true);
				m_printSelectedAction.setEnabled(true);
			}
			else if (m_tabbedPane.getSelectedIndex() == 1) {
				// The tree panels are handed the current table items on every tab switch, so they
				// always show the same filtered animals as the list.
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
				m_browsePanel.display();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			} else if (m_tabbedPane.getSelectedIndex() == 2) {
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			} else if (m_tabbedPane.getSelectedIndex() == 3) {
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			} else if (m_tabbedPane.getSelectedIndex() == 4) {
				m_performancePanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			} else if (m_tabbedPane.getSelectedIndex() == 5) {
				m_dueDatePanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			} else if (m_tabbedPane.getSelectedIndex() == 6) {
				m_pasturePanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			}
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));			
		}
	}
	
	/**
	 * This method is called to handle a double click event.
	 * 
	 * @param row The selected row.
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint returns -1 when the click lands below the last row, which is ignored.
		if (row >= 0) {
			CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
		}
	}

	/**
	 * This method is called in order to display a popup menu.
	 * 
	 * @param event The mouse event.
	 */
	protected void handlePopup(MouseEvent event)
	{
		try {
			// The popup position is adjusted against the application frame so the menu stays on
			// screen.
			Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
			m_popupMenu.show((Component)event.getSource(), point.x, point.y);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));						
		}		
	}
	
	/**
	 * This method is called when the mouse was clicked on the table.
	 * 
	 * @param e The mouse event.
	 */
    public void mouseClicked(MouseEvent e)
	{
		try {			
			// The left button opens the editor on a double click; the right button opens the popup
			// menu.
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (e.getClickCount() > 1) {
					//grab selected row
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
				}
			} else if (e.getButton() == MouseEvent.BUTTON3)
				handlePopup(e);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));						
		}
	}

	/**
	 * This method is invoked when the mouse enters a component.
	 * 
	 * @param e The mouse event.
	 */
	public void mouseEntered(MouseEvent e)
	{
		
	}

	/**
	 * This method is called when the mouse exits a component.
	 * 
	 * @param e The mouse event.
	 */
	public void mouseExited(MouseEvent e)
	{
		
	}

	/**
	 * This method is called when the mouse is pressed.
	 * 
	 * @param e The mouse event.
	 */
	public void mousePressed(MouseEvent e)
	{
		
	}

	/**
	 * This method is called when the mouse is released.
	 * 
	 * @param e The mouse event.
	 */
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * This method returns the actions associated with this component.
	 * 
	 * @return Vector The list of actions associated with this component. The vector returned can be empty.
	 */
	public Vector getActions()
	{
		return m_actions;
	}	
	

	/**
	 * This method returns the print actions associated with this component.
	 * 
	 * @return Vector The list of actions associated with this component. The vector returned can be empty.
	 */
	public Vector getPrintActions()
	{
		return m_printActions;
	}	
	

	/**
	 * This method returns the status bar widget associated with this component.
	 * 
	 * @return JPanel The status bar widget associated with this component.
	 */
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}	

	/**
	 * This method is called whenever a column is added.
	 * 
	 * @param event The event data.
	 */
	public void columnAdded(TableColumnModelEvent event)
	{
	}
	
	/**
	 * This method is called whenever the margin between columns is changed.
	 * 
	 * @param event The event data.
	 */
	public void columnMarginChanged(ChangeEvent event)
	{
		// Ignores width events fired while the first layout is still assigning sizes, so those
		// programmatic changes are not treated as user resizing.
		if (!m_tableDef.isInitialized())
			return;

		// update table model.
		boolean isDirty = false;
		for(int idx=0; idx<m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			// Columns are matched by model index and looked up by name, so column names must be
			// unique and the column info array must be in the same order as the model columns.
			if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth()) {
				m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
				isDirty = true;
			}
		}
		
		// The definition is pushed to the presentation details only when some width actually
		// changed, to avoid rewriting it on every margin event.
		if (isDirty) {
			EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
			((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
	}

	/**
	 * This method is called whenever a column is moved.
	 * 
	 * @param event The event data.
	 */
	public void columnMoved(TableColumnModelEvent event)
	{
	}

	/**
	 * This method is called whenever a column is removed.
	 * 
	 * @param event The event data.
	 */
	public void columnRemoved(TableColumnModelEvent event)
	{
	}

	/**
	 * This method is called whenever a column is selected.
	 * 
	 * @param event The event data.
	 */
	public void columnSelectionChanged(ListSelectionEvent event)
	{
	}

	/**
	 * This method return the actions for the option menu.
	 * 
	 * @return Vector This method returns the actions for the option menu.
	 */ 	
	public Vector getOptionActions()
	{
		// A new customize action is created on each call; it edits the same shared table
		// definition as the popup menu entry.
		Vector actions = new Vector(2,3);
		actions.add(new CustomizeTableAction());
		return actions;	
	}
				
	/**
	 * <code>PrintAction</code> class definition.
	 */
	public class PrintAction extends AbstractAction
	{
		/**
		 * This constructor initializes the class.
		 */
		public PrintAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}
		
		/**
		 * This method returns the action name.
		 * 
		 * @return String The action name.
		 */
		public String toString()
		{
			return this.getValue(Action.NAME).toString();
		}		
		
		/**
		 * This method is executed when the menu action is selected. It prints the
		 * currently selected tab, or the herd dam table for the other tabs.
		 * 
		 * @param event The action event.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try {				
				// The performance, due date and pasture tabs print themselves; every other tab
				// prints the herd dam table.
				if (m_tabbedPane.getSelectedIndex() == 4)
					m_performancePanel.print();
				else if (m_tabbedPane.getSelectedIndex() == 5)
					m_dueDatePanel.print();
				else if (m_tabbedPane.getSelectedIndex() == 6)
					m_pasturePanel.print();
				else {
					Vector segments = new Vector(1,1);
					TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
							m_tableModel, 
							new HerdDamCustomTableCellPrintRenderer(m_tableDef));
					// The footer uses the status bar label texts, so it shows the counts from the
					// last model rebuild.
					herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
					segments.add(herdDamSegment);
			
					Report report = new Report(segments, Report.PRINT_LANDSCAPE);				
					report.print();
				}
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));						
			}
		}
	}
	
	/**
	 * <code>PrintSelectedAction</code> class definition.
	 */
	public class PrintSelectedAction extends AbstractAction
	{
		/**
		 * This constructor initializes the class.
		 */
		public PrintSelectedAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}
		
		/**
		 * This method returns the action name.
		 * 
		 * @return String The action name.
		 */
		public String toString()
		{
			return this.getValue(Action.NAME).toString();
		}		
		
		/**
		 * This method is executed when the menu action is selected. It prints the
		 * currently selected tab, or the selected rows of the herd dam table for the other tabs.
		 * 
		 * @param event The action event.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try {
				if (m_tabbedPane.getSelectedIndex() == 4)
					m_performancePanel.print();
				else if (m_tabbedPane.getSelectedIndex() == 5)
					m_dueDatePanel.print();
				else if (m_tabbedPane.getSelectedIndex() == 6)
					m_pasturePanel.print();
				else {
					Vector segments = new Vector(1,1);
					// Only the selected rows are printed; the footer still carries the totals for
					// the whole table.
					int[] rows = m_table.getSelectedRows();
					TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
							m_tableModel, 
							new HerdDamCustomTableCellPrintRenderer(m_tableDef), true, rows);
					herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
					segments.add(herdDamSegment);			
					
					Report report = new Report(segments, Report.PRINT_LANDSCAPE);				
					report.print();
				}
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));						
			}
		}
	}


	/**
	 * <code>PrintToExcelAction</code> class definition.
	 */
	public class PrintToExcelAction extends AbstractAction
	{
		/**
		 * This constructor initializes the class.
		 */
		public PrintToExcelAction()
		{
			super("", UIMainConstants.loadImage("I_EXCEL"));
			this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}
		
		/**
		 * This method returns the action name.
		 * 
		 * @return String The action name.
		 */
		public String toString()
		{
			return this.getValue(Action.NAME).toString();
		}
		
		/**
		 * This method is called to print data to an excel file.
		 * 
		 * @param event The action event.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try {
				JFileChooser fc = new JFileChooser(".\\data");
				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);
			
				// The wait cursor is set only after the user confirms a file, and reset on every
				// exit path.
				if (fc.showSaveDialog(CamelidAnimalHerdDamPage.this) == JFileChooser.APPROVE_OPTION) {
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					
					RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
				}
			} catch (IOException ioExc) {
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
			} catch (Throwable exc) {
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));			
			}
		}		
	}
	
	/**
	 * <code>CustomizeTableAction</code> class definition.
	 */
	public class CustomizeTableAction extends AbstractAction
	{
		/**
		 * This constructor initializes the class.
		 */
		public CustomizeTableAction()
		{
			super(UIConstants.loadString("S_CUSTOMIZE_HERD_DAMS_LABEL"));
		}
		
		/**
		 * This method is executed when the page should display the table properties customization dialog.
		 * 
		 * @param event The action event.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try {
				// create a default table.	
				EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
				// A fresh default definition is passed to the guide so the user can reset to it.
				TableDefinition resetTableDef = initTableDefinition();
				// Attribute 0 is required and cannot be removed from the customized table.
				int[] requiredFields = {0};
				
				CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
				CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(customTableDefinitionGuide, m_tableDef, resetTableDef, typeManager.getAvailableAttributes(), requiredFields);
				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				customTableDefinitionGuide.show();
				
				if (!customTableDefinitionGuide.isCancelled()) {
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					// The dirty flag is set directly so updateModel rebuilds with the new
					// definition without dirtying the other tabs.
					m_isModelDirty = true;
					updateModel();

					((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				}
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));						
			}
		}
	}


	// table panel.
	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private CamelidPedigreeTreePanel m_pedigreePanel = null;
	private CamelidOffspringTreePanel m_offspringPanel = null;
	private HerdDamPerformancePage m_performancePanel = null;
	private HerdDamDueDatePage m_dueDatePanel = null;
	private HerdDamPasturePage m_pasturePanel = null;
	
	private BarGraphComponent m_barGraph = null;
	
	// reference to this page's table.
	private JTable m_table = null;
	private HerdDamCustomTableModel m_tableModel = null;
	
	// selected id is stored to distinguish between real user selection and list changes due to other sources.
	private String m_selectedEntityId = "-1";
	
	// menu buttons.
	private AnimalLambAction  m_lambAction = null;
	private ShearAnimalAction m_shearAction = null;
	private BuyAnimalAction m_buyAction = null;
	private SellAnimalAction m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderEventAction m_reminderAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	private AddNoteAction m_noteAction = null;
	private FeedAnimalAction m_feedAction = null;
	private PregCheckAnimalAction m_pragCheckAction = null;
	private ShowAnimalAction m_showAction = null; 
	private MoveAnimalAction m_moveAction = null;
	private WeighAnimalAction m_weighAction = null;
	private AnimalEventAction m_eventAction = null;
	private AnimalAIAction m_aiAction = null;
	private EmbryoTransplantAction m_transplantAction = null;
	private ScoreAnimalAction m_scoreAction = null;
	private PrintAction m_printAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	
	// reference to parent
	private CamelidAnimalPanel m_parent = null;
	
	// is model dirty.
	private boolean m_isModelDirty = false;
	
	private JTabbedPane m_tabbedPane = null;
	
	// status values.
	private JLabel m_ownedValue = null;	
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;	
	
	// status panel.
	private JPanel m_statusBar = null;
	
	// filterValue
	private AutoCompleteTextField m_filterValue = null;
	
	// stockers option.
	private JCheckBox m_includeStockersValue = null;
	
	// table definition.
	private TableDefinition m_tableDef = null;

	// used for popup menu.
	protected JPopupMenu m_popupMenu = new JPopupMenu();
	
	// include lambs
	protected JCheckBox m_includeLambsValue = null;
	
	// list of actions.
	private Vector m_actions = new Vector(10,3);
	private Vector m_printActions = new Vector(3,2);
	
	// table id.
	protected static final String TABLE_DEF_ID = "HerdDams";
	
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
