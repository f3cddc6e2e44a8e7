/*
 * Shows one year's calf crop of equine animals in four bottom tabs: a sortable list table, a
 * browse tree, a pedigree tree and a performance page. The table's columns come from a table
 * definition stored in the equine presentation details; a default one is built and stored when
 * none exists, and later width changes are written back. Data model events only mark the page
 * dirty, and updateModel rebuilds the table model when a tab is selected or after the table is
 * customized, then refreshes the status counts. A table selection is broadcast as a global entity
 * selection, and entitySelected, which handles incoming selections, turns the per-animal actions
 * on or off.
 */
package com.renriRo.ranchManager.ui.equine.calfCrop;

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
import com.renriRo.ranchManager.ui.equine.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.equine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.equine.AnimalEventAction;
import com.renriRo.ranchManager.ui.equine.BuyAnimalAction;
import com.renriRo.ranchManager.ui.equine.CheckRemindersAction;
import com.renriRo.ranchManager.ui.equine.EquineAnimalActionSupport;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.EquinePedigreeTreePanel;
import com.renriRo.ranchManager.ui.equine.FeedAnimalAction;
import com.renriRo.ranchManager.ui.equine.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.equine.MoveAnimalAction;
import com.renriRo.ranchManager.ui.equine.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.equine.PrintManifestAction;
import com.renriRo.ranchManager.ui.equine.ReminderEventAction;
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
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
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

/**
 * Swing panel that listens to its own table, header column model, tabbed pane and mouse, and to
 * the shared data model and its equine category. It hands its action lists and status bar to the
 * enclosing frame through getActions, getPrintActions, getOptionActions and getStatusBar.
 */
public class EquineAnimalCalfCropPage extends JPanel
	implements ListSelectionListener, 
			   EntitySelectionListener,
			   EntityChangeListener,
			   CategoryChangeListener,
			   MouseListener,
			   ChangeListener,
			   EquineAnimalActionSupport,
			   ToolBarExtension,
			   TableColumnModelListener
{
	/**
	 * Key used both to fetch the stored table definition and to stamp the default one from
	 * initTableDefinition, so the stored copy is found again on the next construction.
	 */
	protected static final String TABLE_DEF_ID = "CalfCrop";
	
	/**
	 * The order of steps matters: the table definition must exist before the table model, and the
	 * model before the table panel, the sub-panels and the status labels, all of which read from
	 * it. Listeners are registered last, after the actions, labels and panels exist, because the
	 * callbacks use those fields.
	 */
	public EquineAnimalCalfCropPage(EquineAnimalPanel parent)
	{
		super();

    	setLayout(new BorderLayout());

    	m_parent = parent;

    	// This identifier travels with every request to open the editor, so the parent can tell
    	// which view the request came from.
    	m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
    	m_viewIdentifier.m_viewId = "VIEW_CALF_CROP";

    	//	Custom table definition popup menu
    	JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
    	// The popup shown by handlePopup on a right click holds only this customize entry.
    	m_popupMenu.add(propertiesMenuItem);

    	// Tabs are added below in the order list, browse, pedigree, performance, which gives the
    	// indices 0 to 3 that stateChanged and updateModel test.
    	m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

    	//	==============================================
    	//	List Panel Layout
    	//	==============================================
		m_table = new JTable();
		
		//	register renderer for the custom entity table holder
		m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new CalfCropCustomTableCellRenderer()); 
		
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();
		
		// A null result means no definition has been stored under TABLE_DEF_ID yet.
		m_tableDef = ((EquineAnimalPresentationDetails) typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
		if (m_tableDef == null)
		{
			// The default is stored right away, so the next lookup finds it instead of building it
			// again.
			m_tableDef = initTableDefinition();
			((EquineAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
		m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);

		m_table.setModel(m_tableModel);

		//	First table segment page
		//--------------------------
		m_tablePanel = new TablePanel(m_table, m_tableDef);
		m_tablePanel.setResizingAllowed(true);
		// The sort column in the definition is a column index; its model name is used to find the
		// table column. The cast relies on that column's header renderer being a
		// TableHeaderRenderer, which then shows the stored sort direction.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
				m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
		hr.setSortMode(m_tableDef.getSortDirection());
		
		add(m_tabbedPane, BorderLayout.CENTER);
		
		//	++++++++++++++++++++++++
		//	initialize the actions
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_trainAction = new TrainAnimalAction(this);
		m_noteAction = new AddNoteAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_moveAction = new MoveAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_showAction = new ShowAnimalAction(this);
		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_printToExcelAction = new PrintToExcelAction();
		m_printSelectedAction = new PrintSelectedAction();
		m_buyAction = new BuyAnimalAction(this);
		
		//	disable the applicable actions
		m_sellAction.setEnabled(false);
		// Actions that work on one selected animal start disabled, as do the sell action above and
		// the two print actions for details and manifest; valueChanged and entitySelected switch
		// them later. Buy, check reminders, the list print, the selected-rows print and the Excel
		// export start enabled.
		m_mark4SaleAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_trainAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		
		// The insertion order here is the order callers of getActions receive; print actions are
		// kept apart in m_printActions.
		m_actions.add(m_buyAction);
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_parasiteAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
		m_actions.add(m_trainAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_deathAction);
		m_actions.add(m_showAction);
		
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		m_printActions.add(m_printToExcelAction);
		m_printActions.add(m_printSelectedAction);
		//	----------------------------------

		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
		
		//	create the browse panel
		//-------------------------
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		// The browse and pedigree panels get the model's items now; after a rebuild they get fresh
		// items through setAnimalData only when their tab is current or is selected.
		m_browsePanel.setTabShowing(false);
		
		//	create the performance panel
		//------------------------------
		m_performancePanel = new CalfCropPerformancePage(parent);
		
		// Index 1: browse tab.
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
		
		// create the pedigree panel
		//---------------------------
		m_pedigreePanel = new EquinePedigreeTreePanel(m_tableModel.getAllItems(), m_parent);

		// Index 2: pedigree tab.
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
		
		// Index 3: performance tab.
		m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);
		
    	// The status bar is not added to this panel; it is handed out by getStatusBar for the
    	// enclosing frame to place.
    	JPanel statusBar = new JPanel();
    	statusBar.setLayout(new RanchManagerGridBagLayout());

    	//	status labels
    	JLabel bullTitle = new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE")); 
    	JLabel heiferTitle = new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE"));
    	JLabel steerTitle = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE"));
    	JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
    	JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE")); 
    	JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE")); 
    	
    	//	status values
    	m_bullValue = new JLabel(m_tableModel.getBullCount() + "");
    	m_heiferValue = new JLabel(m_tableModel.getHeiferCount() + "");
    	m_steerValue = new JLabel(m_tableModel.getSteerCount() + "");
    	m_ownedValue = new JLabel(m_tableModel.getOwnedCount() + "");
    	m_managedValue = new JLabel(m_tableModel.getManagedCount() + "");
    	m_totalValue = new JLabel(m_tableModel.getTotalCount() + "");
    	
    	// Column 0 holds an empty panel with weightx 1.0, so it takes all extra width and pushes
    	// the title, value and separator cells to the right.
    	GridBagConstraints gc = new GridBagConstraints();
    	gc.gridx = 0;
    	gc.gridy = 0;
    	gc.fill = GridBagConstraints.HORIZONTAL;
    	gc.weightx = 1.0;
    	statusBar.add(new JPanel(), gc);
    	
    	gc.gridx = 1;
    	// The shared constraints object keeps weightx 0.0 from here on, so only the spacer in
    	// column 0 stretches.
    	gc.weightx = 0.0;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(bullTitle, gc);
    	
    	gc.gridx = 2;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(m_bullValue, gc);

    	gc.gridx = 3;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(new LineSeparator(), gc);

    	gc.gridx = 4;
    	gc.weightx = 0.0;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(heiferTitle, gc);
    	
    	gc.gridx = 5;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(m_heiferValue, gc);

    	gc.gridx = 6;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(new LineSeparator(), gc);

    	gc.gridx = 7;
    	gc.weightx = 0.0;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(steerTitle, gc);
    	
    	gc.gridx = 8;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(m_steerValue, gc);

    	gc.gridx = 9;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(new LineSeparator(), gc);

    	gc.gridx = 10;
    	gc.weightx = 0.0;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(ownedTitle, gc);
    	
    	gc.gridx = 12;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(m_ownedValue, gc);

    	gc.gridx = 13;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(new LineSeparator(), gc);

    	gc.gridx = 14;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(managedTitle, gc);
    	
    	gc.gridx = 15;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(m_managedValue, gc);

    	gc.gridx = 16;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(new LineSeparator(), gc);

    	gc.gridx = 17;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(totalTitle, gc);
    	
    	gc.gridx = 18;
		gc.insets = new RMInsets(0, 0, 0, 5);
    	statusBar.add(m_totalValue, gc);

		// Kept in a field only so that getStatusBar can return it.
		m_statusBar = statusBar;
	
		
		//	table selection, mouse and column listeners
		//--------------------------------------------------
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    // Every change of row selection reaches valueChanged.
	    m_table.getSelectionModel().addListSelectionListener(this);
	    // Clicks on the table reach mouseClicked for double clicks and the popup.
	    m_table.addMouseListener(this);
	    // Width changes in the header's column model reach columnMarginChanged, which writes new
	    // widths into the table definition.
	    m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
	    //--------------------------------------------------

		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
    	// Creates, updates and deletes of entities only mark the page dirty; see entityUpdated and
    	// the two methods after it.
    	RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(this);
		
		//	register the browse panel as a listener
		//--------------------------------------------------
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		// The browse panel receives selections and category changes straight from the data model
		// rather than through this page.
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(m_browsePanel);
		
		//	register the pedigree panel as a listener
		//-----------------------------------------
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		// The pedigree panel is registered the same way as the browse panel.
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		//--------------------------------------------------

		//	add the change listener for tab changes
		//-----------------------------------------
		m_tabbedPane.addChangeListener(this);
		// The tabbed pane also reports clicks, so a right click on the tabs opens the same popup;
		// the double-click branch in mouseClicked checks that the source is the table.
		m_tabbedPane.addMouseListener(this);
	}
	
	/**
	 * Clears the information stored in this UI component
	 * 
	 */
	public void cleanUI()
	{
		// Undoes the table, column model, data model and category registrations made in the
		// constructor, so the data model singleton stops calling back into this page and its
		// browse and pedigree panels.
		m_table.getSelectionModel().removeListSelectionListener(this);
	    m_table.removeMouseListener(this);
	    m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
    	RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		m_tabbedPane.removeChangeListener(this);
		
		// Sub-panels are cleaned and all children removed, so the page is not meant to be shown
		// again after this call.
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_tablePanel.clear();
		m_performancePanel.cleanUI();
		removeAll();
	}
	
	/**
	 * Initializes the default table definition for the calf crop page.
	 */	
	protected TableDefinition initTableDefinition()
	{
		// Builds a new default definition on each call; CustomizeTableAction relies on that to get
		// a reset copy separate from m_tableDef.
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();
		
		TableDefinition tableDef = new TableDefinition();

		tableDef.setDataCategoryID("EquineAnimalCategory");
		// The sort column is an index into the column array below, so 1 selects the second entry;
		// the constructor turns it into a column name.
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);

		// Each column's ID is an attribute index of the equine type manager, and its name and type
		// are read from that manager with the same index.
		TableColumnInfo columnInfo[] = new TableColumnInfo[8];

		columnInfo[0] = new TableColumnInfo();
		// A column size and minimum size of 0 leave the width to doLayout, which derives it from
		// the header text.
		columnInfo[0].setColumnID(28);
		columnInfo[0].setColumnName(typeManager.getAttributeName(28));
		columnInfo[0].setColumnType(typeManager.getAttributeType(28));
		columnInfo[0].setFieldLength(0);
		columnInfo[0].setFillColumn(false);
		columnInfo[0].setMinimumSize(0);
		columnInfo[0].setColumnSize(0);
		columnInfo[0].setPrintSize(-1);

		columnInfo[1] = new TableColumnInfo();
		columnInfo[1].setColumnID(15);
		columnInfo[1].setColumnName(typeManager.getAttributeName(15));
		columnInfo[1].setColumnType(typeManager.getAttributeType(15));
		columnInfo[1].setFieldLength(0);
		columnInfo[1].setFillColumn(false);
		columnInfo[1].setMinimumSize(0);
		columnInfo[1].setColumnSize(0);
		columnInfo[1].setPrintSize(-2);

		columnInfo[2] = new TableColumnInfo();
		columnInfo[2].setColumnID(0);
		columnInfo[2].setColumnName(typeManager.getAttributeName(0));
		columnInfo[2].setColumnType(typeManager.getAttributeType(0));
		columnInfo[2].setFieldLength(0);
		// Fill columns share the width left over after the fixed columns in doLayout; this one,
		// and the two set the same way further on, are the only fill columns.
		columnInfo[2].setFillColumn(true);
		columnInfo[2].setMinimumSize(0);
		columnInfo[2].setColumnSize(0);
		columnInfo[2].setPrintSize(-1);

		columnInfo[3] = new TableColumnInfo();
		columnInfo[3].setColumnID(9);
		columnInfo[3].setColumnName(typeManager.getAttributeName(9));
		columnInfo[3].setColumnType(typeManager.getAttributeType(9));
		columnInfo[3].setFieldLength(0);
		columnInfo[3].setFillColumn(false);
		columnInfo[3].setMinimumSize(0);
		columnInfo[3].setColumnSize(0);
		columnInfo[3].setPrintSize(-2);

		columnInfo[4] = new TableColumnInfo();
		columnInfo[4].setColumnID(10);
		columnInfo[4].setColumnName(typeManager.getAttributeName(10));
		columnInfo[4].setColumnType(typeManager.getAttributeType(10));
		columnInfo[4].setFieldLength(0);
		columnInfo[4].setFillColumn(true);
		columnInfo[4].setMinimumSize(0);
		columnInfo[4].setColumnSize(0);
		columnInfo[4].setPrintSize(-2);

		columnInfo[5] = new TableColumnInfo();
		columnInfo[5].setColumnID(11);
		columnInfo[5].setColumnName(typeManager.getAttributeName(11));
		columnInfo[5].setColumnType(typeManager.getAttributeType(11));
		columnInfo[5].setFieldLength(0);
		columnInfo[5].setFillColumn(true);
		columnInfo[5].setMinimumSize(0);
		columnInfo[5].setColumnSize(0);
		columnInfo[5].setPrintSize(-1);

		columnInfo[6] = new TableColumnInfo();
		columnInfo[6].setColumnID(37);
		columnInfo[6].setColumnName(typeManager.getAttributeName(37));
		columnInfo[6].setColumnType(typeManager.getAttributeType(37));
		columnInfo[6].setFieldLength(0);
		columnInfo[6].setFillColumn(false);
		columnInfo[6].setMinimumSize(0);
		columnInfo[6].setColumnSize(0);
		columnInfo[6].setPrintSize(-2);

		columnInfo[7] = new TableColumnInfo();
		columnInfo[7].setColumnID(19);
		columnInfo[7].setColumnName(typeManager.getAttributeName(19));
		columnInfo[7].setColumnType(typeManager.getAttributeType(19));
		columnInfo[7].setFieldLength(0);
		columnInfo[7].setFillColumn(false);
		// A nonzero minimum and size make doLayout use 110 as they stand instead of measuring the
		// header.
		columnInfo[7].setMinimumSize(110);
		columnInfo[7].setColumnSize(110);
		columnInfo[7].setPrintSize(110);

		tableDef.setColumnInfo(columnInfo);

		return tableDef;
	}

	/**
	 * Returns the table selected by the user.
	 * @return javax.swing.JTable
	 */
	public JTable getTable() 
	{
		// The table is shared with the actions that receive this page as their support object.
		return m_table;
	}

	/**
	 * Returns the table model associated with this calf crop page.
	 * @return com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel
	 */
	public RanchManagerTableModel getTableModel() 
	{
		return m_tableModel;
	}

	/**
	 * Switches to the editor page for the given animal.
	 */
	public void switchToEquineEditorPage(EquineAnimal animal)
	{
		// Passes the view identifier along so the editor knows this page opened it.
		m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * @see CategoryChangeListener#categoryChanged(CategoryChangeEvent)
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
		//	do nothing
	}
	
	/**
	 * @see JComponent#doLayout()
	 */
	public void doLayout()
    {
    	// Sizes the columns against the visible viewport width. Each column's measured width is
    	// its header text width plus a scaled 45. For example, with a 1000-pixel viewport and
    	// non-fill columns taking 410, the 590 left over is split over 3 fill columns as 590 / 3 =
    	// 196 each, and the first fill column also gets the remainder 590 - 3 * 196 = 2, giving
    	// 198 + 196 + 196 = 590. Sizes found here are stored in the definition, so later layouts
    	// reuse them.
    	super.doLayout();
    	
    	// Until the constructor has assigned the table panel, only the base layout runs.
    	if ( m_tablePanel == null)
    		return;
    	
		// The tabbed pane and table panel are laid out first so that the viewport size read below
		// matches the current bounds.
		m_tabbedPane.doLayout();
		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		
		// Nothing is sized when the viewport reports a negative width.
		if (remainingWidth < 0)
			return;
		
		int fillColumns = 0;
		
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// The measured width is used both as the minimum for columns with no stored minimum
			// and as the width of non-fill columns with no stored size.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			
			// A zero minimum means none has been worked out yet; the measured value is stored so
			// the next layout takes the else branch.
			if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
			}
			else
				m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
			
			// A non-fill column with no stored size gets the measured width, and that width is
			// taken off what remains for the fill columns.
			if (!m_tableDef.getColumnInfo()[idx].isFillColumn() &&
				m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)
			{
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
				remainingWidth -= columnWidth;
			}
			else if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
			{
				columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
			else if (m_tableDef.getColumnInfo()[idx].isFillColumn())
				fillColumns++;
		}
			
		if (fillColumns > 0)
		{
			//deal with rounding errors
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
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth / fillColumns);
						m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns);
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth / fillColumns);
					}
					
					count++;
				}
			}
		}
		
		// From now on columnMarginChanged treats width differences as user resizes and saves them;
		// before this, the widths set here are not written back.
		m_tableDef.setInitialized(true);
    }
	
	/**
	 * Sets the status of the table model.  If equal to true, then the model
	 * is dirty and needs to be regenerated.
	 * 
	 * @param flag boolean. If true, then the table model is dirty.
	 */
	public void setIsModelDirty(boolean flag)
	{
		// The flag is passed to all three sub-panels so each rebuilds its own data when it next
		// updates.
		m_isModelDirty = flag;
		m_browsePanel.setIsModelDirty(flag);
		m_pedigreePanel.setIsModelDirty(flag);
		m_performancePanel.setIsModelDirty(flag);
	}
	
	/**
	 * Updates just the table model so that it will reflect any new changes
	 * to the entity.
	 */
	public void updateModel()
	{
		// Rebuilds the table model only when it is dirty, keeping the sort order and the selected
		// animal where that animal is still present, then refreshes the current tab's sub-panel
		// and the status counts.
		try
		{
			//	temporarily remove the column listener to prevent modification of the table definition
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);

			// A clean model needs no rebuild; the column listener is put back before returning.
			if (!m_isModelDirty)
			{
				m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
				return;
			}

			m_isModelDirty = false;
			// Sort state and the selected id are read before the model is replaced.
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();
			// A local copy is needed because clearing the selection on the next line calls
			// valueChanged, which resets m_selectedEntityId to "-1" when no row is selected.
			String selectedEntityId = m_selectedEntityId;

			m_table.clearSelection();
			
			m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			m_table.setModel(m_tableModel);

			// The table panel is given the new model as well.
			m_tablePanel.updateTableUI(m_tableModel);
			
			// The header renderer is looked up by the old sort column name. That column may have
			// been removed by a customization, in which case no header shows the sort mode.
			try {
				TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
				hr.setSortMode(oldSortDirection);
			} catch (IllegalArgumentException exc) {
				// The previous sort column is no longer part of the table.
			}

			// Looks for the previously selected animal by unique id in the new model.
			boolean found = false;
			
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				EquineAnimal animal = (EquineAnimal) m_tableModel.getObjectAt(idx);
	
				if (animal.getUniqueId().equals(selectedEntityId))
				{
					// The stored id is reset first so that valueChanged, which is triggered by the
					// selection, does not stop at its same-id check; it stores the id again and
					// fires the selection event if the page is visible.
					m_selectedEntityId = "-1";
					m_table.setRowSelectionInterval(idx, idx);
					
					found = true;
					
					break;
				}
			}
			
			// When the animal is no longer listed, nothing stays selected.
			if (!found)
			{
				m_table.clearSelection();
				m_selectedEntityId = "-1";
			}
			
			// Only the sub-panel on the current tab is refreshed here; the others are refreshed by
			// stateChanged when their tab is selected.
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
				m_performancePanel.updateModel();
			
			//	update the status labels
			m_ownedValue.setText(m_tableModel.getOwnedCount() + "");
			m_managedValue.setText(m_tableModel.getManagedCount() + "");
			m_totalValue.setText(m_tableModel.getTotalCount() + "");
			m_bullValue.setText(m_tableModel.getBullCount() + "");
			m_heiferValue.setText(m_tableModel.getHeiferCount() + "");
			m_steerValue.setText(m_tableModel.getSteerCount() + "");
			
			// The revalidation lays out the table again while the column listener is still
			// removed, so widths set during that layout are not saved as user resizes; the
			// listener is put back afterwards.
			invalidate();
			validate();
			repaint();
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		}
		catch (Throwable exc)
		{
			//	put the column listener back
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
			// On any failure the column listener is restored before the error is logged and shown,
			// so width tracking stays in place.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc , exc.getMessage()));
		}
	}
	
	/**
	 * @see ListSelectionListener#valueChanged(ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		// Keeps actions in step with the table selection and broadcasts a newly selected single
		// animal to the data model.
		try
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			// With no rows or no selected row, every selection-dependent action is disabled and
			// the stored id is cleared.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
	    		m_treatAction.setEnabled(false);
		    	m_parasiteAction.setEnabled(false);
		    	m_reminderAction.setEnabled(false);
	    		m_trainAction.setEnabled(false);
		    	m_noteAction.setEnabled(false);
		    	m_feedAction.setEnabled(false);
		    	m_moveAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_showAction.setEnabled(false);
		    	m_printDetailsAction.setEnabled(false);
		    	m_printManifestAction.setEnabled(false);
				m_selectedEntityId = "-1";
				
				return;
			}

	    	// Details and manifest printing need only some selection, so they are enabled for one
	    	// or more selected rows.
	    	m_printDetailsAction.setEnabled(true);
	    	m_printManifestAction.setEnabled(true);
			
			// getSelectedRow gives the first selected row when several are selected.
			EquineAnimal animal = (EquineAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
			
			if (animal == null)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
	    		m_treatAction.setEnabled(false);
		    	m_parasiteAction.setEnabled(false);
		    	m_reminderAction.setEnabled(false);
	    		m_trainAction.setEnabled(false);
		    	m_noteAction.setEnabled(false);
		    	m_feedAction.setEnabled(false);
		    	m_moveAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_showAction.setEnabled(false);
				
				return;
			}
			
			// With several rows selected no event is fired and the per-animal actions keep their
			// current state.
			if (m_table.getSelectedRowCount() > 1)
				return;
			
			// Reselecting the animal already stored fires nothing, which stops entitySelected's
			// own row selection from starting a second broadcast.
			if (animal.getUniqueId().equals(m_selectedEntityId))
				return;
			
			m_selectedEntityId = animal.getUniqueId();
			
			// A hidden page does not broadcast selections; the per-animal actions are enabled in
			// entitySelected, not here.
			if (isVisible())
			{
				EntitySelectionEvent entitySelectionEvent = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entitySelectionEvent);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc , exc.getMessage()));
		}
	}

	/**
	 * @see EntitySelectionListener#entitySelected(EntitySelectionEvent)
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		// Handles selections from any view: selects the matching row and enables the per-animal
		// actions, or clears the selection and disables them when the animal is not listed.
		try
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			// Null events and entities that are not equine animals are ignored.
			if (event == null || !(event.getEntity() instanceof EquineAnimal))
				return;
			
			EquineAnimal selected = (EquineAnimal) event.getEntity();
			
			// A linear search by unique id over the current model rows.
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				EquineAnimal animal = (EquineAnimal) m_tableModel.getObjectAt(idx);
	
				if (animal.getUniqueId().equals(selected.getUniqueId()))
				{
					// Selecting the row calls valueChanged; when the id already equals
					// m_selectedEntityId it returns without firing again.
					m_table.setRowSelectionInterval(idx, idx);
		    		m_sellAction.setEnabled(true);
		    		m_mark4SaleAction.setEnabled(true);
		    		m_treatAction.setEnabled(true);
			    	m_parasiteAction.setEnabled(true);
			    	m_reminderAction.setEnabled(true);
		    		m_trainAction.setEnabled(true);
			    	m_noteAction.setEnabled(true);
			    	m_feedAction.setEnabled(true);
			    	m_moveAction.setEnabled(true);
					m_eventAction.setEnabled(true);
					m_showAction.setEnabled(true);		    		
					m_deathAction.setEnabled(true);
					
					return;
				}
			}

    		// The selected animal is not part of this table, so no row stays selected and no
    		// per-animal action is available.
    		m_sellAction.setEnabled(false);
    		m_mark4SaleAction.setEnabled(false);
    		m_treatAction.setEnabled(false);
	    	m_parasiteAction.setEnabled(false);
	    	m_reminderAction.setEnabled(false);
    		m_trainAction.setEnabled(false);
	    	m_noteAction.setEnabled(false);
	    	m_feedAction.setEnabled(false);
	    	m_moveAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			m_showAction.setEnabled(false);		    		
    		m_deathAction.setEnabled(false);
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc , exc.getMessage()));
		}
	}

	/**
	 * @see EntityChangeListener#entityUpdated(EntityChangeEvent)
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Only marks the model dirty; the rebuild waits for updateModel, run on a tab change or a
		// customization.
		setIsModelDirty(true);
	}

	/**
	 * @see EntityChangeListener#entityDeleted(EntityChangeEvent)
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// The selection is cleared before the deferred rebuild, so no row in the old model stays
		// selected and no animal is reselected afterwards.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	/**
	 * @see EntityChangeListener#entityCreated(EntityChangeEvent)
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// Handled like a delete: selection dropped and the model marked dirty.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	/**
	 * @see ChangeListener#stateChanged(ChangeEvent)
	 */
	public void stateChanged(ChangeEvent event)
	{
		// Runs on each tab change, refreshing that tab's content under a wait cursor. Tabs 0 to 2
		// call updateModel, which rebuilds only when dirty; browse and pedigree then reload all
		// items from the table model. The performance tab only updates itself.
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				//	if the model is dirty, then update it
				updateModel();
				
				// The selected-rows print and the Excel export work on the list table, so they are
				// enabled only on tab 0.
				m_printSelectedAction.setEnabled(true);
				m_printToExcelAction.setEnabled(true);
			}
			else if (m_tabbedPane.getSelectedIndex() == 1)
			{
				// The model is brought up to date first so the browse tree is filled from current
				// items.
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
				// The performance page has its own data and does not need the list model rebuilt.
				m_performancePanel.updateModel();
				
				m_printSelectedAction.setEnabled(false);
				m_printToExcelAction.setEnabled(false);
			}
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc , exc.getMessage()));
		}
	}

	/**
	 * Handles double mouse click events
	 * @param row the row that was clicked
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint gives -1 for a point outside every row, so such double clicks do nothing.
		if (row >= 0)
		{
			EquineAnimal animal = (EquineAnimal) m_tableModel.getObjectAt(row);
			m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);
		}
	}
	
	/**
	 * Handles the right mouse button popup menu
	 * 
	 * @param event MouseEvent the mouse event that triggered the popup
	 */
	protected void handlePopup(MouseEvent event)
	{
		try
		{
			// The helper places the popup from the application frame, the popup's size and the
			// mouse event; it is shown on whichever component was clicked, the table or the tabbed
			// pane.
			Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
			
			m_popupMenu.show((Component) event.getSource(), point.x, point.y);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc , exc.getMessage()));
		}
	}

	/**
	 * @see MouseListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Left double clicks open the editor and right clicks open the popup; other buttons
			// are ignored.
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				// Only a double left click on the table opens the editor. Single clicks are left to the table's
				// own selection handling.
				if ((e.getClickCount() > 1) && (e.getSource() == m_table))
					//	opens the editor for the clicked animal
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
			else if (e.getButton() == MouseEvent.BUTTON3)
				handlePopup(e);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc , exc.getMessage()));
		}
	}

	/**
	 * @see MouseListener#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
		//	do nothing
	}

	/**
	 * @see MouseListener#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
		//	do nothing
	}

	/**
	 * @see MouseListener#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
		//	do nothing
	}

	/**
	 * @see MouseListener#mouseReleased(MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
		//	do nothing
	}

	/**
	 * Returns the animal actions of this page.
	 */
	public Vector getActions()
	{
		// The same Vector is returned on each call, not a copy.
		return m_actions;
	}

	/**
	 * Returns the print actions of this page.
	 */
	public Vector getPrintActions()
	{
		// Contains the manifest, details, list, Excel and selected-rows print actions, in that
		// order.
		return m_printActions;
	}

	/**
	 * Returns the status bar
	 * 
	 * @return JPanel the status bar
	 */
	public JPanel getStatusBar()
	{
		// Null until the constructor has built the status bar.
		return m_statusBar;
	}

	/**
	 * @see TableColumnModelListener#columnAdded(TableColumnModelEvent)
	 */
	public void columnAdded(TableColumnModelEvent event)
	{
		//	do nothing
	}

	/**
	 * @see TableColumnModelListener#columnMarginChanged(ChangeEvent)
	 */
	public void columnMarginChanged(ChangeEvent event)
	{
		// Width changes are ignored until doLayout has set the first widths.
		if (!m_tableDef.isInitialized())
			return;
		
		boolean isDirty = false;
		
		// Copies each column's current table width into the definition where it differs from the
		// stored size.
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth())
			{
				m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
				isDirty = true;
			}
		}
		
		// The definition is handed back to the presentation details only when at least one width
		// changed.
		if (isDirty)
		{
			EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();
			((EquineAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
	}

	/**
	 * @see TableColumnModelListener#columnMoved(TableColumnModelEvent)
	 */
	public void columnMoved(TableColumnModelEvent event)
	{
		//	do nothing
	}

	/**
	 * @see TableColumnModelListener#columnRemoved(TableColumnModelEvent)
	 */
	public void columnRemoved(TableColumnModelEvent event)
	{
		//	do nothing
	}

	/**
	 * @see TableColumnModelListener#columnSelectionChanged(ListSelectionEvent)
	 */
	public void columnSelectionChanged(ListSelectionEvent event)
	{
		//	do nothing
	}
	
	/**
	 * Returns the option actions of this page.
	 */
	public Vector getOptionActions()
	{
		// A new customize action is created for each call, separate from the one in the popup
		// menu.
		Vector actions = new Vector(2, 3);

		//	customize table definition
		actions.add(new CustomizeTableAction());
		
		return actions;
	}
	
	/**
	 * Prints the current table of animals.
	 */
	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			// Built with an empty name and the print icon; the name is then set to the tip text,
			// which toString also returns.
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}
	
		public String toString()
		{
			return getValue(NAME).toString();
		}
	
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The report holds one table segment covering every row of the current model.
				Vector segments = new Vector(1, 1);
				
				// The title joins the report label with the application's current year.
				TableSegment calfCropSegment = new TableSegment(UIConstants.loadString("S_CALF_CROP_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
				                                                m_tableModel,
				                                                new CalfCropCustomTableCellPrintRenderer(m_tableDef));
				
	        	// The footer copies the status label texts, so it shows the counts from the last
	        	// rebuild.
	        	CalfCropPrintFooter printFooter = new CalfCropPrintFooter(m_bullValue.getText(),
	        			m_heiferValue.getText(), m_steerValue.getText(), m_ownedValue.getText(),
	        			m_managedValue.getText(), m_totalValue.getText());
				calfCropSegment.setFooter(printFooter);
				
				segments.add(calfCropSegment);
				
				// The report prints in landscape.
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc , exc.getMessage()));
			}
		}
	}

	/**
	 * Prints all the selected animals.
	 */
	public class PrintSelectedAction extends AbstractAction
	{
		public PrintSelectedAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}
	
		public String toString()
		{
			return getValue(NAME).toString();
		}
	
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				Vector segments = new Vector(1, 1);
				
				// The selected view row indices are passed to the segment together with the flag;
				// with nothing selected the array is empty.
				int[] rows = m_table.getSelectedRows();
				
				TableSegment calfCropSegment = new TableSegment(UIConstants.loadString("S_CALF_CROP_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
				                                                m_tableModel, new CalfCropCustomTableCellPrintRenderer(m_tableDef), true, rows);

	        	// The footer shows the counts for the whole model, not just the selected rows.
	        	CalfCropPrintFooter printFooter = new CalfCropPrintFooter(m_bullValue.getText(),
	        			m_heiferValue.getText(), m_steerValue.getText(), m_ownedValue.getText(),
	        			m_managedValue.getText(), m_totalValue.getText());
				calfCropSegment.setFooter(printFooter);
				
				segments.add(calfCropSegment);
				
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc , exc.getMessage()));
			}
		}
	}

	/**
	 * Prints the current table of animals to excel.
	 */
	public class PrintToExcelAction extends AbstractAction
	{
		public PrintToExcelAction()
		{
			super("", UIMainConstants.loadImage("I_EXCEL"));
			putValue(NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}
	
		public String toString()
		{
			return getValue(NAME).toString();
		}
	
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The chooser opens at the data folder relative to the working directory, filtered
				// for Excel files.
				JFileChooser fc = new JFileChooser(".\\data");
				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);
				int returnVal = fc.showSaveDialog(EquineAnimalCalfCropPage.this);
		        
				// Cancelling the dialog writes nothing and shows no message.
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					// The wait cursor is set on the frame during the export and reset on success
					// and in both catch blocks.
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		        	RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
				}
			}
			catch (IOException ioExc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	        	RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc , exc.getMessage()));
			}
		}
	}

	/**
	 * Displays the dialog for modifying the table definition of this table
	 */
	public class CustomizeTableAction extends AbstractAction
	{
		public CustomizeTableAction()
		{
			super(UIConstants.loadString("S_CUSTOMIZE_CALF_CROP_LABEL"));
		}
		
		/**
		 * @see Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Opens the customize guide on the current definition, with a freshly built
				// default as its reset target, and applies the result unless the guide was
				// cancelled.
				EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();
	
				// Attribute index 0 is passed as the single required field.
				int[] requiredFields = new int[1];
				
				TableDefinition resetTableDef = initTableDefinition();
				
				requiredFields[0] = 0;
	
				CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
				CustomTableDefinitionGuidePage customTableDefinitionGuidePage =
					new CustomTableDefinitionGuidePage(customTableDefinitionGuide, m_tableDef,
											   resetTableDef, typeManager.getAvailableAttributes(),
											   requiredFields);
				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				
				// The cancel check below relies on show returning only after the guide has closed.
				customTableDefinitionGuide.show();
				
				if (!customTableDefinitionGuide.isCancelled())
				{
					// The new definition replaces the old one, the model is forced dirty and
					// rebuilt, and the definition is then stored; only this page's flag is set,
					// not the sub-panels'.
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					m_isModelDirty = true;
					updateModel();
		
					((EquineAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc , exc.getMessage()));
			}
		}
	}
	
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private CalfCropCustomTableModel m_tableModel = null;
	/**
	 * "-1" means no animal is selected; otherwise it holds the unique id of the animal last
	 * broadcast or reselected.
	 */
	private String m_selectedEntityId = "-1";
	/**
	 * Set by the entity change callbacks and the customize action, and cleared by updateModel when
	 * it rebuilds.
	 */
	private boolean m_isModelDirty = false;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private EquinePedigreeTreePanel m_pedigreePanel = null;
	private CalfCropPerformancePage m_performancePanel = null;
	private JTabbedPane m_tabbedPane = null;
	private EquineAnimalPanel m_parent = null;
	private JLabel m_bullValue = null;
	private JLabel m_heiferValue = null;
	private JLabel m_steerValue = null;
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	private javax.swing.JPanel m_statusBar = null;
	private BuyAnimalAction m_buyAction = null;
	private SellAnimalAction m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderEventAction m_reminderAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	private TrainAnimalAction m_trainAction = null;
	private AddNoteAction m_noteAction = null;
	private FeedAnimalAction m_feedAction = null;
	private MoveAnimalAction m_moveAction = null;
	private AnimalEventAction m_eventAction = null;
	private ShowAnimalAction m_showAction = null;
	private PrintAction m_printAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	/**
	 * Shared with the table model and print renderers; replaced by the customize action and
	 * updated in place by doLayout and columnMarginChanged.
	 */
	private TableDefinition m_tableDef = null;
	
	/**
	 * Right-click menu for the table and tabbed pane, filled in the constructor.
	 */
	protected JPopupMenu m_popupMenu = new JPopupMenu();
	
	/**
	 * Per-animal and buy actions in menu order, returned by getActions.
	 */
	private java.util.Vector m_actions = new java.util.Vector(10, 3);
	private java.util.Vector m_printActions = new java.util.Vector(3, 2);
	/**
	 * Category and view ids are filled in by the constructor and passed with every editor switch.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
