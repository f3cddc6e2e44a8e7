/*
 * Shows the herd sires of the sheep category as a filterable, sortable table, with browse,
 * pedigree, offspring and performance tabs beside it, and keeps the per-animal actions in step
 * with the selected animal. Filter controls, data-model change events and table customization set
 * m_isModelDirty. updateModel then rebuilds the HerdSireCustomTableModel from the current filters
 * and table definition, restores the sort and selection, and feeds the visible tree tab. A table
 * selection is broadcast as an application-wide entity selection event, and entitySelected, which
 * receives that event too, enables the actions. Column widths are computed in doLayout and written
 * back to the shared table definition when the user resizes columns; cleanUI removes the
 * data-model, table and tab listeners the constructor registers.
 */
package com.renriRo.ranchManager.ui.sheep.herdSire;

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
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.SheepAnimalPresentationDetails;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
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
import com.renriRo.ranchManager.ui.sheep.AddNoteAction;
import com.renriRo.ranchManager.ui.sheep.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.sheep.AnimalDeathAction;
import com.renriRo.ranchManager.ui.sheep.AnimalEventAction;
import com.renriRo.ranchManager.ui.sheep.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.sheep.AssignToGroupAction;
import com.renriRo.ranchManager.ui.sheep.BuyAnimalAction;
import com.renriRo.ranchManager.ui.sheep.CheckRemindersAction;
import com.renriRo.ranchManager.ui.sheep.FeedAnimalAction;
import com.renriRo.ranchManager.ui.sheep.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.sheep.MoveAnimalAction;
import com.renriRo.ranchManager.ui.sheep.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.sheep.PrintManifestAction;
import com.renriRo.ranchManager.ui.sheep.ReminderEventAction;
import com.renriRo.ranchManager.ui.sheep.SellAnimalAction;
import com.renriRo.ranchManager.ui.sheep.ShearAnimalAction;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalActionSupport;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.SheepOffspringTreePanel;
import com.renriRo.ranchManager.ui.sheep.SheepPedigreeTreePanel;
import com.renriRo.ranchManager.ui.sheep.ShowAnimalAction;
import com.renriRo.ranchManager.ui.sheep.TreatAnimalAction;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.WeighAnimalAction;
import com.renriRo.ranchManager.ui.sheep.editor.PrintDetailsAction;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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
 * The page is its own listener for table selection, mouse clicks, column model changes, tab
 * switches, filter controls and data-model events, so every handler below reads and writes the
 * same shared fields. It is passed as the SheepAnimalActionSupport argument to each per-animal
 * action it constructs.
 */
public class SheepAnimalHerdSirePage extends JPanel implements ListSelectionListener, 
														 EntitySelectionListener, 
														 EntityChangeListener, 
														 CategoryChangeListener, 
														 MouseListener, 
														 ChangeListener, 
														 SheepAnimalActionSupport,
														 ToolBarExtension, 
														 ActionListener, 
														 TableColumnModelListener
{
	/**
	 * Stays null until the constructor builds it; doLayout returns early while it is null.
	 */
	private TablePanel					   					m_tablePanel = null;
	private AnimalBrowseTreePanel			   				m_browsePanel = null;
	private SheepPedigreeTreePanel							m_pedigreePanel = null;
	private SheepOffspringTreePanel							m_offspringPanel = null;
	private HerdSirePerformancePage							m_performancePanel = null;
	/**
	 * One JTable lives for the page's whole life; updateModel swaps its model instead of creating
	 * a new table.
	 */
	private JTable   										m_table = null;
	/**
	 * Replaced by a fresh instance on each rebuild in updateModel, so code must read the field
	 * each time and not keep an older reference.
	 */
	private HerdSireCustomTableModel   								m_tableModel = null;
	/**
	 * Holds "-1" when no animal is selected; valueChanged compares against it so that re-selecting
	 * the same animal does not fire a second selection event.
	 */
	private String 											m_selectedEntityId = "-1";
	/**
	 * Written only by setIsModelDirty, by updateModel and by CustomizeTableAction; updateModel
	 * does nothing while it is false.
	 */
	private boolean 										m_isModelDirty     = false; // Set when the table model has to be rebuilt
	private SheepAnimalPanel 								m_parent = null;
	/**
	 * Tab indexes are fixed by the order of addTab calls in the constructor: 0 list, 1 browse, 2
	 * pedigree, 3 offspring, 4 performance. updateModel, actionPerformed, stateChanged and the
	 * print actions all test these raw indexes, so changing that order means changing every one of
	 * those checks.
	 */
	private JTabbedPane                         			m_tabbedPane = null;
	/**
	 * These three labels show the owned, managed and total counts; the print footers copy their
	 * text, so they must be current before printing.
	 */
	private JLabel  										m_ownedValue = null;
	private JLabel  										m_managedValue = null;
	private JLabel  										m_totalValue = null;
	private JPanel  			 			                m_statusBar = null; 
	
	/**
	 * Key under which the column layout of this table is stored in and read from the sheep
	 * presentation details.
	 */
	protected static final String 							TABLE_DEF_ID = "HerdSires";
	
	// Actions
	private BuyAnimalAction									m_buyAction = null;
	private SellAnimalAction  								m_sellAction = null;
	private AnimalDeathAction  								m_deathAction = null;
	private TreatAnimalAction  								m_treatAction = null;
	private ParasiteTestsAction  							m_parasiteAction = null;	
	private ReminderEventAction  							m_reminderAction = null;
	private CheckRemindersAction  							m_checkRemindersAction = null;
	private AssignToGroupAction  							m_groupAction = null;
	private AddNoteAction  									m_noteAction = null;
	private FeedAnimalAction  								m_feedAction = null;
	private ShowAnimalAction								m_showAction = null;		
	private ShearAnimalAction								m_shearAction = null;
	private MoveAnimalAction								m_moveAction = null;		
	private WeighAnimalAction								m_weighAction = null;		
	private AnimalEventAction								m_eventAction = null;				
	private MarkAnimalForSaleAction							m_mark4SaleAction = null;
	private PrintAction 									m_printAction = null;
	private PrintDetailsAction								m_printDetailsAction = null;
	private PrintManifestAction								m_printManifestAction = null;
	private PrintToExcelAction								m_printToExcelAction = null;
	private PrintSelectedAction								m_printSelectedAction = null;
	private AutoCompleteTextField							m_filterValue = null;
	private AutoCompleteTextField 							m_filterOwnerValue = null;
	private AutoCompleteTextField 							m_filterGroupValue = null;
	/**
	 * Holds "-1" when no owner is chosen; otherwise the entityId of the EntityItem matched in the
	 * owner field.
	 */
	private String 											m_ownerFilter = "-1";
	/**
	 * Holds the raw text of the group field, not a matched list row.
	 */
	private String 											m_groupFilter = "";
	private JCheckBox  										m_includeStockersValue = null; 
	/**
	 * Shared with the table model, the table panel and the presentation details; doLayout and
	 * columnMarginChanged change its column sizes in place.
	 */
	private TableDefinition									m_tableDef = null;
	private JPopupMenu										m_popupMenu = new JPopupMenu();
	private JCheckBox  										m_includeLambsValue = null; 
	/**
	 * getActions returns this Vector itself, in the order the constructor fills it.
	 */
	private Vector											m_actions = new Vector(10, 3);
	private Vector											m_printActions = new Vector(3, 2);	
	/**
	 * Identifies this view when switching to the sheep editor, both from switchToSheepEditorPage
	 * and on double click.
	 */
	private ViewIdentifier              					m_viewIdentifier = new ViewIdentifier();
	
public SheepAnimalHerdSirePage(SheepAnimalPanel parent)
{
	 super(new BorderLayout());			  

	// Both identifiers are fixed for this page and are handed over unchanged on every switch to
	// the editor.
	m_viewIdentifier.m_categoryId = "SheepAnimalCategory";
	m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";

	// Add the menu option to update column settings
	JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
	// The popup holds only the table customization item; handlePopup shows it on a right click in
	// the table.
	m_popupMenu.add(propertiesMenuItem);

	JPanel filterPanel = new JPanel();
	filterPanel.setLayout(new RanchManagerGridBagLayout());
	
	// actionPerformed reads the matched row as an EnumItem; while the text matches no row, such as
	// when the preset label is not in the list, the filter value used is 0.
	m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
	m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
	m_filterValue.addActionListener(this);
		
	// Its matched row is read as an EntityItem; entityUpdated, entityDeleted and entityCreated
	// rebuild its model when owner data changes.
	m_filterOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
	m_filterOwnerValue.addActionListener(this);

	// Get the presentation details
	SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();	
	// The presentation details supply both the group list for the group filter and the stored
	// table definition below.
	SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();	
	
	m_filterGroupValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")), false);
	m_filterGroupValue.addActionListener(this);
	
	// Columns 0 and 9 hold empty panels with weight 1.0 that take up the spare width on both
	// sides; the labels and fields use weight 0 and no fill.
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx=0;
	gc.gridy=0;
	gc.insets = new RMInsets(2, 10, 2, 10);
	gc.weightx = 1.0;
	gc.fill = GridBagConstraints.HORIZONTAL;
	filterPanel.add(new JPanel(), gc);

	gc.gridx=9;
	filterPanel.add(new JPanel(), gc);

	gc.gridx=1;
	gc.weightx = 0.0;
	gc.insets = new RMInsets(2, 2, 2, 2);
	gc.fill = GridBagConstraints.NONE;
	
	JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);
	filterPanel.add(filterLabel, gc);

	gc.gridx=2;
	filterPanel.add(m_filterValue, gc);
	
	gc.gridx=3;

	// The first table model is built without any filter values, so these checkbox states take
	// effect only from the first updateModel call.
	m_includeStockersValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
	m_includeStockersValue.addActionListener(this);
	filterPanel.add(m_includeStockersValue, gc);

	gc.gridx=4;

	m_includeLambsValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_LAMBS_LABEL"));
	// Lambs start included and stockers excluded; actionPerformed passes both states to the
	// performance page each time a filter changes.
	m_includeLambsValue.setSelected(true);
	m_includeLambsValue.addActionListener(this);
	filterPanel.add(m_includeLambsValue, gc);

	gc.gridx=5;
	JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), SwingConstants.LEFT);
	filterPanel.add(ownerLabel, gc);

	gc.gridx=6;
	m_filterOwnerValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(150), m_filterOwnerValue.getPreferredSize().height));
	filterPanel.add(m_filterOwnerValue);		

	gc.gridx=7;
	JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"), SwingConstants.LEFT);
	filterPanel.add(groupLabel, gc);

	gc.gridx=8;
	m_filterGroupValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(100), m_filterGroupValue.getPreferredSize().height));
	filterPanel.add(m_filterGroupValue);		
			
	filterPanel.setBorder(new ToolBorder());
	
	add(filterPanel, BorderLayout.NORTH);

	m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

	m_parent = parent;
	
	// Custom table cells are drawn by the herd sire cell renderer
	m_table = new JTable();

	// Cells whose column class is CustomEntityTableHolder are drawn by the herd sire renderer;
	// this default applies to every model later set on the table.
	m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new HerdSireCustomTableCellRenderer());
	
	// Create the table model
	m_tableDef = ((SheepAnimalPresentationDetails) typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);

	// On first use no definition is stored under TABLE_DEF_ID, so a default is built and saved
	// into the presentation details; later pages reuse the stored one.
	if (m_tableDef == null)
	{
		m_tableDef = initTableDefinition();
		((SheepAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
	}

	// This first model uses the two-argument constructor, without the filter, checkbox, owner and
	// group values that updateModel passes.
	m_tableModel = new HerdSireCustomTableModel(m_table, m_tableDef);
	
	m_table.setModel(m_tableModel);
	
	// Insert the table into a table panel
   	m_tablePanel = new TablePanel(m_table, m_tableDef); 
	m_tablePanel.setResizingAllowed(true);

	// The stored sort column index is turned into a column name to find its header. The cast
	// expects that header's renderer to be a TableHeaderRenderer; any other renderer throws
	// ClassCastException here.
	TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
	hr.setSortMode(m_tableDef.getSortDirection());

	add(m_tabbedPane, BorderLayout.CENTER);

	// Each per-animal action gets this page as its support object; buy, check reminders and the
	// three table print actions are never disabled here and start enabled.
	m_sellAction = new SellAnimalAction(this);
	m_mark4SaleAction = new MarkAnimalForSaleAction(this);
	m_deathAction = new AnimalDeathAction(this);
	m_treatAction = new TreatAnimalAction(this);
	m_checkRemindersAction = new CheckRemindersAction(this);
	m_parasiteAction = new ParasiteTestsAction(this);
	m_reminderAction = new ReminderEventAction(this);
	m_groupAction = new AssignToGroupAction(this);
	m_noteAction = new AddNoteAction(this);
	m_feedAction = new FeedAnimalAction(this);
	m_showAction = new ShowAnimalAction(this);
	m_shearAction = new ShearAnimalAction(this);
	m_moveAction = new MoveAnimalAction(this);
	m_weighAction = new WeighAnimalAction(this);
	m_eventAction = new AnimalEventAction(this);
	m_printAction = new PrintAction();
	m_printManifestAction = new PrintManifestAction(this);
	m_printDetailsAction = new PrintDetailsAction(this);
	m_printToExcelAction = new PrintToExcelAction();
	m_printSelectedAction = new PrintSelectedAction();
	m_buyAction = new BuyAnimalAction(this);

	// Per-animal actions stay disabled until entitySelected finds the selected animal in the
	// table.
	m_sellAction.setEnabled(false);
	m_mark4SaleAction.setEnabled(false);
	m_deathAction.setEnabled(false);
	m_treatAction.setEnabled(false);
	m_parasiteAction.setEnabled(false);
	m_reminderAction.setEnabled(false);
	m_groupAction.setEnabled(false);
	m_noteAction.setEnabled(false);
	m_feedAction.setEnabled(false);
	m_showAction.setEnabled(false);
	m_shearAction.setEnabled(false);
	m_moveAction.setEnabled(false);
	m_weighAction.setEnabled(false);
	m_eventAction.setEnabled(false);
	m_printDetailsAction.setEnabled(false);
	m_printManifestAction.setEnabled(false);
	
	// Add the actions to the action vectors
	m_actions.add(m_buyAction);
	m_actions.add(m_sellAction);
	m_actions.add(m_mark4SaleAction);
	m_actions.add(m_eventAction);
	m_actions.add(m_feedAction);
	m_actions.add(m_treatAction);
	m_actions.add(m_parasiteAction);
	m_actions.add(m_reminderAction);
	m_actions.add(m_checkRemindersAction);
	m_actions.add(m_groupAction);
	m_actions.add(m_noteAction);
	m_actions.add(m_showAction);
	m_actions.add(m_shearAction);
	m_actions.add(m_moveAction);
	m_actions.add(m_weighAction);
	m_actions.add(m_deathAction);
	
	m_printActions.add(m_printManifestAction);
	m_printActions.add(m_printDetailsAction);
	m_printActions.add(m_printAction);
	m_printActions.add(m_printToExcelAction);
	m_printActions.add(m_printSelectedAction);

	// The list tab is added first and so gets index 0, which every tab-index check in this class
	// relies on.
	m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
	
	// Browse tab
	m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), parent);
	m_browsePanel.setTabShowing(false); 
	m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

	// Pedigree tab
	m_pedigreePanel = new SheepPedigreeTreePanel(m_tableModel.getAllItems(), parent);
	m_pedigreePanel.setTabShowing(false); 
	m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

	// Offspring tab
	m_offspringPanel = new SheepOffspringTreePanel(m_tableModel.getAllItems(), parent);
	m_offspringPanel.setTabShowing(false); 
	m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);
	
	// Performance tab
	m_performancePanel = new HerdSirePerformancePage(parent);
	m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);

	// Create the status bar components - place them in a panel
	JPanel statusBar = new JPanel();
	statusBar.setLayout(new RanchManagerGridBagLayout());
	
	JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
	JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
	JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
	
	// The counts come from the first, unfiltered model; updateModel rewrites them after each
	// rebuild.
	m_ownedValue = new JLabel((new Integer(m_tableModel.getOwnedCount())).toString());
	m_managedValue = new JLabel((new Integer(m_tableModel.getManagedCount())).toString());
	m_totalValue = new JLabel((new Integer(m_tableModel.getTotalCount())).toString());

	gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.weightx = 1.0;
	// The weighted empty panel in column 0 pushes the titles and counts to the right edge.
	statusBar.add(new JPanel(), gc);
	
	gc.gridx=1;
	gc.weightx = 0.0;
	gc.insets = new RMInsets(0, 0, 0, 5);
	statusBar.add(ownedTitle, gc);

	gc.gridx=2;
	gc.insets = new RMInsets(0, 0, 0, 5);
	statusBar.add(m_ownedValue, gc);

	gc.gridx=3;
	gc.insets = new RMInsets(0, 0, 0, 5);
	statusBar.add(new LineSeparator(), gc);

	gc.gridx=4;
	gc.insets = new RMInsets(0, 0, 0, 5);
	statusBar.add(managedTitle, gc);

	gc.gridx=5;
	gc.insets = new RMInsets(0, 0, 0, 5);
	statusBar.add(m_managedValue, gc);

	gc.gridx=6;
	gc.insets = new RMInsets(0, 0, 0, 5);
	statusBar.add(new LineSeparator(), gc);

	gc.gridx=7;
	gc.insets = new RMInsets(0, 0, 0, 5);
	statusBar.add(totalTitle, gc);

	gc.gridx=8;
	gc.insets = new RMInsets(0, 0, 0, 5);
	statusBar.add(m_totalValue, gc);

	m_statusBar = statusBar;
	
	// Several rows may be selected, but valueChanged only broadcasts a selection when exactly one
	// row is selected.
	m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	m_table.getSelectionModel().addListSelectionListener(this);
	m_table.addMouseListener(this);
	
	// Column resizes reach columnMarginChanged through this listener; updateModel removes it while
	// it swaps models.
	m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
	
	// The data model keeps references to these listeners; cleanUI removes each of them, and any
	// listener added here needs a matching removal there.
	RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
	RanchManagerDataModel.getInstance().addEntityChangeListener(this);
	RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
	
	// The tree panels are registered with the data model by this page rather than by themselves,
	// so cleanUI also unregisters them.
	RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(m_browsePanel);

	RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
	
	RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(m_offspringPanel);
	
	// Added last, so tab additions made above do not call stateChanged.
	m_tabbedPane.addChangeListener(this);
}

/*
 * Releases all references to UI components and other listeners (and this)
 */
public void cleanUI()
{
	// Remove listeners
	m_table.getSelectionModel().removeListSelectionListener(this);
	m_table.removeMouseListener(this);
	
	// The column model listener is also removed and re-added inside updateModel; cleanUI removes
	// it once more here.
	m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
	
	m_filterValue.removeActionListener(this);
	m_includeStockersValue.removeActionListener(this);
	m_includeLambsValue.removeActionListener(this);
	RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
	RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
	RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
	
	// Each tree panel is removed from the data model before its own cleanUI runs.
	RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(m_browsePanel);
	
	RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
	
	RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(m_offspringPanel);
	
	m_tabbedPane.removeChangeListener(this);

	// Clean up other UI pages
	m_browsePanel.cleanUI();
	// The performance page has no data-model registration in this class, so only its own cleanUI
	// is called.
	m_pedigreePanel.cleanUI();
	m_offspringPanel.cleanUI();
	m_performancePanel.cleanUI();
	
	// Clean up the table panel
	m_tablePanel.clear();
	
	// Remove members
	removeAll();
}

/**
 * Creates a default table definition.
 */
protected TableDefinition initTableDefinition()
{
	// Returns a new, unsaved definition on each call; both the constructor and
	// CustomizeTableAction use it as the default layout.
	EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();

	// Initialize table definition
	TableDefinition tableDef = new TableDefinition();

	tableDef.setDataCategoryID("SheepAnimalCategory");
	// Sort index 1 points at columnInfo[1], the column for attribute 0, which CustomizeTableAction
	// also marks as the required field.
	tableDef.setSortColumn(1);
	tableDef.setSortDirection(1);
	tableDef.setTableID(TABLE_DEF_ID);
	
	// Minimum and column sizes of 0 tell doLayout to work out these widths from the column titles
	// the first time it runs.
	TableColumnInfo[] columnInfo = new TableColumnInfo[7];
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
	// This column and the one at index 5 are fill columns; doLayout shares the width left over by
	// the other columns between them.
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

	columnInfo[6] = new TableColumnInfo();
	columnInfo[6].setColumnID(19);
	columnInfo[6].setColumnName(typeManager.getAttributeName(19));
	columnInfo[6].setColumnType(typeManager.getAttributeType(19));
	columnInfo[6].setFieldLength(0);
	columnInfo[6].setFillColumn(false);
	// The last column has a fixed width of 110 stored from the start, so doLayout uses that size
	// directly and never sizes it from its title.
	columnInfo[6].setMinimumSize(110);
	columnInfo[6].setColumnSize(110);
	columnInfo[6].setPrintSize(110);

	tableDef.setColumnInfo(columnInfo);

	return tableDef;
}

public JTable getTable()
{
	return m_table;
}

public RanchManagerTableModel getTableModel()
{
	return m_tableModel;
}

/**
 * Passes the call to switch to the sheep editor to the main panel
 */
public void switchToSheepEditorPage(SheepAnimal animal)
{
	m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
}

public void doLayout()
{
	// The JPanel layout runs first so that the tabbed pane and scroll viewport sizes read below
	// are current.
	super.doLayout();
	
	// Layout can be requested before the constructor assigns m_tablePanel; until then there are no
	// table columns to size.
	if (m_tablePanel == null)
	{
		return;
	}	

	m_tabbedPane.doLayout();
	m_tablePanel.doLayout();

	// Initialize the table columns
	FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
	// The width available to the table is the viewport width of the table panel's scroll pane.
	int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

	if (remainingWidth < 0)
	{
		return;
	}

	// Remaining space is shared by the fill columns
	int fillColumns = 0;
	
	// Assumes model column idx matches getColumnInfo()[idx], so the table definition and the model
	// must have the same columns in the same order.
	for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
	{
		// Default width is the title width plus a scaled margin
		String columnName = m_tableModel.getColumnName(idx);
		// For example, a title 60 pixels wide with a scaled margin of 45 gives a default width of
		// 105.
		int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);	   
	
		// A stored minimum of 0 is replaced with the title-based width and saved into the
		// definition, so later layouts reuse it.
		if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
		{
			m_table.getColumn(columnName).setMinWidth(columnWidth);
			m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
		}
		else
		{
			m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
		}

		// Columns with a stored size use it as they are; fill columns without a stored size are
		// only counted here and get their width in the second pass.
		if (m_tableDef.getColumnInfo()[idx].isFillColumn() || m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
		{
			// Once the second pass has stored a size for a fill column, later layouts take this
			// branch for it, so fill columns keep the saved width and no longer grow with the
			// viewport.
			if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
			{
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
		else
		{
			// Non-fill columns without a stored size get the title-based width, which is then
			// stored so later layouts keep it.
			m_table.getColumn(columnName).setWidth(columnWidth);
			m_table.getColumn(columnName).setPreferredWidth(columnWidth);
			m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
			remainingWidth -= columnWidth;
		}
	}
	
	// Now handle the Fill setting
	if (fillColumns > 0)
	{
		// Integer division loses a remainder; with 301 pixels left and 2 fill columns, each gets
		// 150 and the rounding error is 1.
		int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
		int count = 0;
		
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			if (m_tableDef.getColumnInfo()[idx].isFillColumn())
			{
				if (count == 0)
				{
					// The first fill column takes the remainder, so in that example it gets 151
					// and the second 150, using the full 301 pixels.
					m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth / fillColumns + roundingError);
					m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns + roundingError);
					m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth / fillColumns + roundingError);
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
	

	// Only after this flag is set does columnMarginChanged copy table widths into the definition;
	// width changes made by this method before that point are not saved twice.
	m_tableDef.setInitialized(true);
}

public void setIsModelDirty(boolean value)
{
  	// The tree and performance panels are marked dirty as well, since each of them builds on the
  	// current filter state.
  	m_isModelDirty = value;

	// All calculation tabs base on the current state of the filter
	m_browsePanel.setIsModelDirty(value);
	m_pedigreePanel.setIsModelDirty(value);
	m_offspringPanel.setIsModelDirty(value);
	m_performancePanel.setIsModelDirty(value);
}

public void updateModel()
{  
	try
	{
		// Cheap to call often: when nothing has changed, the table, selection and sort are left
		// untouched.
		if (!m_isModelDirty)
		{
			return;
		}
		
		// Temporarily stop listening while updates occur
		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
		
	  	// Cleared before the rebuild starts; the flag stays false even if a later step throws.
	  	m_isModelDirty = false;
	  
		// Update the table
	    int oldSortDirection = m_tableModel.getSortDirection();
	    String oldSortColumn = m_tableModel.getSortingColumn();
	    // Selected rows are recorded by unique id, since row indexes are not stable once the model
	    // is rebuilt with different filters.
	    int[] currentSelection = m_table.getSelectedRows();
	    String[] selectionIds = new String[currentSelection.length];
	    
	    for (int idx = 0; idx < currentSelection.length; idx++)
	    {
	    	selectionIds[idx] = ((SheepAnimal) m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
	    }

	    // Clearing before the model swap runs valueChanged against the old model, which disables
	    // the per-animal actions and print details.
	    m_table.clearSelection();
	    
	    int filterEnum = 0;
	    
	    // With no matched row in the filter field, 0 is passed as the filter value.
	    if (m_filterValue.getCurrentlySelectedRow() != null)
    	{
	    	filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
	    }
		    
	    // The new model is built from the filter fields as last stored by actionPerformed, so the
	    // owner and group filters match the last applied filter even if the fields were edited
	    // since.
	    m_tableModel = new HerdSireCustomTableModel(m_table, 
	    									  m_tableDef, 
	    									  filterEnum,
	    									  m_includeStockersValue.isSelected(), 
	    									  m_includeLambsValue.isSelected(), 
	    									  m_ownerFilter, 
	    									  m_groupFilter);
	    m_tableModel.setSortDirection(oldSortDirection);	
	    m_tableModel.setSortingColumn(oldSortColumn); 
	    m_table.setModel(m_tableModel);

		// Update the table panel
		m_tablePanel.updateTableUI(m_tableModel);
		
	    // The sort column is looked up by name here. A column removed by a new table definition
	    // is not found, and then no header shows the sort mode.
	    try
	    {
	    	// For example, when the sort column has been removed from the table definition,
	    	// getColumn throws IllegalArgumentException and the sort mode is simply not shown.
	    	TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
	    	hr.setSortMode(oldSortDirection);
	    }
	    catch (IllegalArgumentException missingColumn)
	    {
	    }
	    
	    // Only the tree tab that is visible gets the new items; the others stay dirty and are
	    // refilled by stateChanged when shown.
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
			// The performance page is refreshed from its own filter setters, not from the table
			// model's items.
			m_performancePanel.updateModel();
		} 
			
		// Update the status bar
		m_ownedValue.setText((new Integer(m_tableModel.getOwnedCount())).toString());
		m_managedValue.setText((new Integer(m_tableModel.getManagedCount())).toString());
		m_totalValue.setText((new Integer(m_tableModel.getTotalCount())).toString());	
		
		// Reset before reselection so that the re-selected animal is not mistaken for an unchanged
		// selection.
		m_selectedEntityId = "-1";
	    
		m_table.clearSelection();
		
    	// Rows are only re-selected while the list tab is showing; on other tabs the selection is
    	// left empty.
    	if (m_tabbedPane.getSelectedIndex() == 0)
    	{
	        // Reselect the rows	      
	        for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
	        {
	        	SheepAnimal currentAnimal = (SheepAnimal) m_tableModel.getObjectAt(idx);
	        	    	
		    	for (int idx1 = 0; idx1 < selectionIds.length; idx1++)
		    	{
		    		// Each row is compared against every saved id, so the cost is rows times
		    		// selected ids; an animal filtered out of the new model simply stays
		    		// unselected.
		    		if (currentAnimal.getUniqueId().equals(selectionIds[idx1]))
		    		{
		    			// Each addRowSelectionInterval fires valueChanged, which may broadcast a
		    			// selection event for the first animal that is selected again.
		    			m_table.addRowSelectionInterval(idx, idx);
		    			break;
		    		}					    		
		    	}	
	        }
		    
    		// getSelectedRow returns the lowest selected index, or -1 when nothing could be
    		// re-selected.
    		int selectedRow = m_table.getSelectedRow();
    		
    		if (selectedRow > 0)
    		{
    			SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(selectedRow);
    			m_selectedEntityId = animal.getUniqueId();
    		}
    	}
    	  	
   		// The table panel and model changed under an already laid-out component, so layout and
   		// painting are forced here.
   		invalidate();
   		validate();
   		repaint();
    	
		// Enable the column model listener again
		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
	}
	catch (RuntimeException exc)
	{
		// Enable the column model listener again
		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		
		// The column model listener is re-added in both paths, so a failed rebuild does not leave
		// column resizing unsaved.
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}

public void valueChanged(ListSelectionEvent selectionEvent)
{
  try
  {
  	// With an empty table or nothing selected, every per-animal action and the details and
  	// manifest print actions are turned off and the selection id is reset.
  	if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
  	{
		m_selectedEntityId = "-1";
		m_deathAction.setEnabled(false);
  		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
  		m_treatAction.setEnabled(false);
  		m_parasiteAction.setEnabled(false);
  		m_reminderAction.setEnabled(false);
		m_groupAction.setEnabled(false);
  		m_noteAction.setEnabled(false);
  		m_feedAction.setEnabled(false);
  		m_showAction.setEnabled(false);
		m_shearAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_weighAction.setEnabled(false);
		m_eventAction.setEnabled(false);
  		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		return;  		
  	}
  	
  	// Enable print details action
  	m_printDetailsAction.setEnabled(true);
  	// From here on at least one row is selected, so details and manifest printing are possible
  	// even for a multiple selection.
  	m_printManifestAction.setEnabled(true);
  	
  	// The table is the selected component, make the corresponding 
  	// row active and notify all listeners
  	SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());

	// A null row object disables the per-animal actions but leaves the two print actions enabled.
	if (animal == null)
	{
		m_deathAction.setEnabled(false);
	  	m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_groupAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_shearAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_weighAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		return;  		
	}
	
	// With more than one row selected no event is fired, and the action states are left as the
	// last single selection set them.
	if (m_table.getSelectedRowCount() > 1)
	{
		// Nothing to do for a multiple selection
		return;
	}

  	// Don't do any processing if the selected Entity hasn't actually changed
  	if (animal.getUniqueId().equals(m_selectedEntityId))
  	{
  		return;
  	}
  	
  	// The id is stored before the event fires, so the nested call made through entitySelected
  	// returns at the check above.
  	m_selectedEntityId = animal.getUniqueId();
  	
  	// A hidden page still records the id but does not broadcast; its actions then change only
  	// through events fired elsewhere.
  	if (isVisible())
	{
		EntitySelectionEvent event = new EntitySelectionEvent(this, animal); 
		RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
	}	

  	// The update of the buttons is handled in the entitySelected method
  }
  catch (Throwable exc)
  {
 	// Any failure is logged and shown in an error dialog instead of leaving the selection
 	// listener.
 	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
  }
}

/**
 * This function allows the entity selection to be driven from the outside
 * and keeps the table selection and the actions in sync with it.
 */
public void entitySelected(EntitySelectionEvent event)
{
	try
	{	
		// Events for other entity types, or null events, leave the table and actions unchanged.
		if (event != null && event.getEntity() instanceof SheepAnimal)
		{
			SheepAnimal selected = (SheepAnimal) event.getEntity();
		
			// A linear search by unique id; only the first matching row is selected.
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(idx);
				
				if (animal.getUniqueId().equals(selected.getUniqueId()))
				{
					// setRowSelectionInterval replaces any multiple selection with the single
					// matching row and triggers valueChanged, which returns early because the id
					// already matches.
					m_table.setRowSelectionInterval(idx, idx);
					m_sellAction.setEnabled(true);
					m_mark4SaleAction.setEnabled(true);
					m_treatAction.setEnabled(true);
					m_parasiteAction.setEnabled(true);
					m_reminderAction.setEnabled(true);
					m_groupAction.setEnabled(true);
					m_noteAction.setEnabled(true);
					m_feedAction.setEnabled(true);
					m_showAction.setEnabled(true);
					m_shearAction.setEnabled(true);
					m_moveAction.setEnabled(true);
					m_weighAction.setEnabled(true);
					m_eventAction.setEnabled(true);
					m_deathAction.setEnabled(true);
					return;
				}
			}

			// The selected animal is not in the filtered table, so the per-animal actions are
			// disabled and the table selection is dropped.
			m_sellAction.setEnabled(false);
			m_mark4SaleAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_parasiteAction.setEnabled(false);
			m_reminderAction.setEnabled(false);
			m_groupAction.setEnabled(false);
			m_noteAction.setEnabled(false);
			m_feedAction.setEnabled(false);
			m_showAction.setEnabled(false);
			m_shearAction.setEnabled(false);
			m_moveAction.setEnabled(false);
			m_weighAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			m_deathAction.setEnabled(false);
	
			// Clearing the selection also runs valueChanged, which turns off the details and
			// manifest print actions.
			m_table.clearSelection();
	  		m_selectedEntityId = "-1";
		}
	}
	catch (Throwable exc)
	{
	 	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}		 
}

public void entityUpdated(EntityChangeEvent event)
{
	// Events are told apart by comparing the source with the data category objects; events from
	// other sources are ignored.
	if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
	{					
		String oldValue = m_filterOwnerValue.getText();
	
		// The owner list is rebuilt and the old text restored, so the field re-matches the text
		// against the current owners.
		m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
		m_filterOwnerValue.setText(oldValue);

		// Only a non-blank owner that no longer matches any owner clears the owner filter and
		// forces a rebuild; a still-valid owner changes nothing.
		if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null)
		{
			m_filterOwnerValue.setText("");
			m_ownerFilter = "-1";
			setIsModelDirty(true);
		}
	}
	else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory"))
	{
		// Any sheep change rebuilds the group list, since groups come from the presentation
		// details list.
		String oldValue = m_filterGroupValue.getText();

		SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();	
		SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();	

		m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
		m_filterGroupValue.setText(oldValue);

		// An empty or unknown group text clears the group filter; text that matches a group is
		// kept as it is.
		if (m_filterGroupValue.getCurrentlySelectedRow() == null)
		{
			m_filterGroupValue.setText("");
			m_groupFilter = "";
		}

		// Marked dirty on every sheep update, but nothing is rebuilt here; the rebuild waits for
		// the next updateModel call.
		setIsModelDirty(true);
	}
}

public void entityDeleted(EntityChangeEvent event)
{
	// The owner handling is the same as in entityUpdated.
	if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
	{					
		String oldValue = m_filterOwnerValue.getText();
	
		m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
		m_filterOwnerValue.setText(oldValue);

		// A removed owner that was being filtered on no longer matches, which clears the owner
		// filter and marks the model dirty.
		if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null)
		{
			m_filterOwnerValue.setText("");
			m_ownerFilter = "-1";
			setIsModelDirty(true);
		}
	}
	else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory"))
	{
		String oldValue = m_filterGroupValue.getText();

		SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();	
		SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();	

		// The group field is re-matched in the same way as in entityUpdated.
		m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
		m_filterGroupValue.setText(oldValue);

		if (m_filterGroupValue.getCurrentlySelectedRow() == null)
		{
			m_filterGroupValue.setText("");
			m_groupFilter = "";
		}
	
		// The deleted animal may have been the selected one, so the selection and selection id are
		// cleared before the rebuild is requested.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
}

public void entityCreated(EntityChangeEvent event)
{
	// The owner handling is the same as in entityUpdated.
	if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
	{					
		String oldValue = m_filterOwnerValue.getText();
	
		m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
		m_filterOwnerValue.setText(oldValue);

		if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null)
		{
			m_filterOwnerValue.setText("");
			m_ownerFilter = "-1";
			setIsModelDirty(true);
		}
	}
	else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory"))
	{
		String oldValue = m_filterGroupValue.getText();

		SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();	
		SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();	

		// The group field is re-matched in the same way as in entityUpdated.
		m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
		m_filterGroupValue.setText(oldValue);

		if (m_filterGroupValue.getCurrentlySelectedRow() == null)
		{
			m_filterGroupValue.setText("");
			m_groupFilter = "";
		}
	
		// The selection and selection id are cleared here too, so updateModel restores no earlier
		// selection after an animal is added.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
}

/**
 * Registered with the sheep category in the constructor, but no category change alters this page.
 */
public void categoryChanged(CategoryChangeEvent event)
{	
}

/**
 * ActionListener interface implementation
 */
public void actionPerformed(ActionEvent event)
{
	try
	{
		// The wait cursor is switched off again in both the success and the error path.
		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		// Every filter control shares this handler; any change marks this page and all sub-panels
		// dirty.
		setIsModelDirty(true);
		
    	int filterEnum = 0;
    	
    	if (m_filterValue.getCurrentlySelectedRow() != null)
    	{
    		filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
    	}

    	// Reset first so that an owner text matching no owner means no owner filter.
    	m_ownerFilter = "-1";
    	
		if (m_filterOwnerValue.getCurrentlySelectedRow() != null)
    	{
    		m_ownerFilter = ((EntityItem) m_filterOwnerValue.getCurrentlySelectedRow()).entityId;
		}
		
		// The group filter takes the field text without checking that it matches a group.
		m_groupFilter = m_filterGroupValue.getText();
	
		// The performance page keeps its own copy of the filter values, since it does not read
		// them from the table model.
		m_performancePanel.setFilterEnum(filterEnum);
		m_performancePanel.setIncludeStockers(m_includeStockersValue.isSelected());
		m_performancePanel.setIncludeLambs(m_includeLambsValue.isSelected());
		m_performancePanel.setOwnerFilter(m_ownerFilter);
		m_performancePanel.setGroupFilter(m_groupFilter);
	
		// Refresh the currently visible tab
		if (m_tabbedPane.getSelectedIndex() == 0)
		{
			updateModel();
		}
		else if (m_tabbedPane.getSelectedIndex() == 1)   
		{
			// The table model is rebuilt first so that the tree panel gets items filtered by the
			// new settings.
			updateModel();
			m_browsePanel.setAnimalData(m_tableModel.getAllItems());
			m_browsePanel.updateModel();
		} 
		else if (m_tabbedPane.getSelectedIndex() == 2)
		{
			updateModel();
			m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
			m_pedigreePanel.updateModel();
		}
		else if (m_tabbedPane.getSelectedIndex() == 3)
		{
			updateModel();
			m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
			m_offspringPanel.updateModel();
		}
		else if (m_tabbedPane.getSelectedIndex() == 4)
		{
			// Only the performance page is refreshed; the table stays dirty until a tab that uses
			// it is shown.
			m_performancePanel.updateModel();
		}
		
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
	}
	catch (Throwable exc)
	{
		// Errors reset the cursor before the dialog is shown.
		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}

}


public void stateChanged(ChangeEvent event)
{
	try
	{
		// Runs on every tab switch; updateModel does nothing unless a filter or data change marked
		// the model dirty.
		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		
		// The tree tabs are fed from the table model, so a stale model is rebuilt first
		if (m_tabbedPane.getSelectedIndex() >= 1 && m_tabbedPane.getSelectedIndex() <= 3)
		{
			updateModel();
		}

		// Refresh the newly selected tab
		if (m_tabbedPane.getSelectedIndex() == 0)
		{
			// The list tab rebuilds a dirty table before it is shown.
			updateModel();
			
			// Enable printing
			m_printSelectedAction.setEnabled(true);
			// Export and selected-row printing work on the table, so they are enabled only while
			// the list tab is showing.
			m_printToExcelAction.setEnabled(true);
		}
		else if (m_tabbedPane.getSelectedIndex() == 1)   
		{
			// The tree tabs reuse the current table model's items, rebuilt above when stale.
			m_browsePanel.setAnimalData(m_tableModel.getAllItems());
			m_browsePanel.updateModel();

			// Disable table printing
			m_printSelectedAction.setEnabled(false);
			m_printToExcelAction.setEnabled(false);
		} 
		else if (m_tabbedPane.getSelectedIndex() == 2)
		{
			m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
			m_pedigreePanel.updateModel();

			// Disable table printing
			m_printSelectedAction.setEnabled(false);
			m_printToExcelAction.setEnabled(false);
		}
		else if (m_tabbedPane.getSelectedIndex() == 3)
		{
			m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
			m_offspringPanel.updateModel();

			// Disable table printing
			m_printSelectedAction.setEnabled(false);
			m_printToExcelAction.setEnabled(false);
		}
		else if (m_tabbedPane.getSelectedIndex() == 4)
		{
			// The performance tab refreshes itself with no table rebuild, so a dirty table stays
			// dirty.
			m_performancePanel.updateModel();
	
			// Disable table printing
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

protected void handleDoubleClickEvent(int row)
{
	// rowAtPoint returns -1 for a click below the last row, which is ignored here.
	if (row >= 0)
	{
		SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(row);
		// The row index is used directly against the model to find the animal handed to the
		// editor.
		m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
	}
}

protected void handlePopup(MouseEvent event)
{
	try
	{
		// The position is worked out from the application frame and the menu size, then applied
		// relative to the component that received the click.
		Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
		m_popupMenu.show((Component) event.getSource(), point.x, point.y); 
	}
	catch (Throwable exc)
	{
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}

public void mouseClicked(MouseEvent e)
{
	try
	{
		// A left double click opens the editor for the row under the pointer; single left clicks
		// are left to the table's own selection handling.
		if (e.getButton() == MouseEvent.BUTTON1)
		{
			if (e.getClickCount() > 1)
			{
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));				
			}
		}
		else if (e.getButton() == MouseEvent.BUTTON3)
		{
			// The right button shows the customize popup, on release of the click.
			handlePopup(e);
		}
	}
	catch (Throwable exc)
	{
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}

//Empty implementations of methods in the MouseListener interface
public void mouseEntered(MouseEvent e){}
public void mouseExited(MouseEvent e) {}
public void mousePressed(MouseEvent e){}
public void mouseReleased(MouseEvent e){}

//========================================================================================================

public class PrintAction extends AbstractAction
{
    /**
     * The icon is set in the constructor call, and the display name is then set from the loaded
     * tooltip text.
     */
    public PrintAction()
    {
	    super("", UIMainConstants.loadImage("I_PRINT"));
	    putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
	}
	
	public String toString()
	{
		// The text of the action is its display name.
		return getValue(Action.NAME).toString();
	}
	
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// On the performance tab print the performance page,
			// otherwise the animal table
			if (m_tabbedPane.getSelectedIndex() == 4)
			{
				m_performancePanel.print();
			}
			else
			{
				Vector segments = new Vector(1, 1);
				
				// The report title joins the herd sire report label and the application's current
				// year; the rows come from the model as last rebuilt by updateModel.
				TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdSireCustomTableCellPrintRenderer(m_tableDef));
				// The footer copies the status bar texts, so it shows the counts of the last
				// rebuild.
				herdDamSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
				segments.add(herdDamSegment);
				
				// A single table segment is printed in landscape.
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

//========================================================================================================

public class PrintSelectedAction extends AbstractAction
{
    public PrintSelectedAction()
    {
	    super("", UIMainConstants.loadImage("I_PRINT"));
	    putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
	}
	
	public String toString()
	{
		return getValue(Action.NAME).toString();
	}
	
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// On the performance tab print the performance page,
			// otherwise the animal table
			if (m_tabbedPane.getSelectedIndex() == 4)
			{
				m_performancePanel.print();
			}
			else
			{
				Vector segments = new Vector(1, 1);
				
				// View row indexes of the current selection; an empty array is passed on unchanged
				// when nothing is selected.
				int[] selectedRows = m_table.getSelectedRows();
				
				// Unlike PrintAction, the segment is given a true flag and the selected rows.
				TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdSireCustomTableCellPrintRenderer(m_tableDef), true, selectedRows);
				herdDamSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
				segments.add(herdDamSegment);
				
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

//========================================================================================================

public class PrintToExcelAction extends AbstractAction
{    
	public PrintToExcelAction()
    {
	    super("", UIMainConstants.loadImage("I_EXCEL"));
	    putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
	}
	
	public String toString()
	{
		return getValue(Action.NAME).toString();
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
		    // Setup a file chooser
			JFileChooser fc = new JFileChooser(".\\data");
	        ExcelFileFilter filter = new ExcelFileFilter();
	            
	    	fc.setFileFilter(filter);
	        
	    	// The save dialog opens relative to this page, in the data folder under the working
	    	// directory; cancelling does nothing.
	    	int returnVal = fc.showSaveDialog(SheepAnimalHerdSirePage.this);
	        
	        if (returnVal == JFileChooser.APPROVE_OPTION) 
	        {
	        	// The frame cursor is set directly here, instead of through the frame's
	        	// wait-cursor methods used elsewhere in this class, and is reset on each path.
	        	RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	        	// Writes the current model's rows to the absolute path of the chosen file.
	        	m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	        	RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
			}
		}
		catch (IOException ioExc)
		{			
			// A write failure shows a message dialog rather than the error dialog used for other
			// exceptions.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        	RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));			
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
}

//========================================================================================================

public class CustomizeTableAction extends AbstractAction
{
    public CustomizeTableAction()
    {
	    super(UIConstants.loadString("S_CUSTOMIZE_HERD_SIRES_LABEL"));
	}
    
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// The type manager supplies the list of attributes offered in the customization
			// dialog.
			EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
			// A fresh default definition is passed as the reset target, so reset returns the
			// columns to the layout built by initTableDefinition.
			TableDefinition resetTableDef = initTableDefinition();
			
			// Set the required attribute ID's
			int[] requiredFields = new int[1];
			// Attribute 0, the column at index 1 of the default layout and its default sort
			// column, cannot be removed by the user.
			requiredFields[0] = 0;
			
			CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
	
			CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(customTableDefinitionGuide,
																					  m_tableDef,
																					  resetTableDef,
																					  typeManager.getAvailableAttributes(),
																					  requiredFields);
			customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
			customTableDefinitionGuide.show();
	
			// isCancelled is read as soon as show returns.
			if (!customTableDefinitionGuide.isCancelled())
			{
				// The edited definition replaces the field, which the next rebuild passes to the
				// new table model.
				m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
				
				// Rebuild the model with the new table definition
				m_isModelDirty = true;
				// The dirty flag is set directly, not through setIsModelDirty, so only the table
				// is rebuilt and the sub-panels are not marked dirty.
				updateModel();
				
				// Update the table definition in the presentation details on the category
				SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();
				// Saved only after the rebuild, so an exception during the rebuild skips this step
				// and leaves the stored definition unchanged.
				presDetails.updateTableDefinition(m_tableDef);
			} 
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
}

//========================================================================================================

/**
 * TableColumnModelListener interface implementation
 */
public void columnAdded(TableColumnModelEvent event)
{
}

public void columnMarginChanged(ChangeEvent event)
{

	// Width changes made before doLayout first finishes are not saved; doLayout writes those sizes
	// into the definition itself.
	if (!m_tableDef.isInitialized())
	{
		return;
	}
	
	boolean isDirty = false;
	
	for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
	{
		String columnName = m_tableModel.getColumnName(idx);
		
		// Each column's current width is compared with its stored size, and any difference is
		// written back, using the same index mapping as doLayout.
		if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth())
		{
			m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
			isDirty = true;
		}
	}
	
	// The definition is stored again only when at least one width changed, which skips redundant
	// updates for margin events that change nothing.
	if (isDirty)
	{
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();

		// Update the table definition in the presentation details on the category
		SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();
		presDetails.updateTableDefinition(m_tableDef);
	}
}

public void columnMoved(TableColumnModelEvent event)
{
}

public void columnRemoved(TableColumnModelEvent event)
{
}

public void columnSelectionChanged(ListSelectionEvent event)
{
}

//========================================================================================================

public Vector getActions()
{
	// Both getters return the live vectors filled in the constructor rather than copies.
	return m_actions;
}
public Vector getPrintActions()
{
	return m_printActions;
}

//========================================================================================================

public JPanel getStatusBar()
{
	return m_statusBar;
}
 
//========================================================================================================

public Vector getOptionActions()
{
	// A new CustomizeTableAction is created on each call, apart from the one used by the popup
	// menu.
	Vector actions = new Vector(2, 3);
	
	actions.add(new CustomizeTableAction());

	return actions;
}

}
