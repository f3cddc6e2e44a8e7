/*
 * Builds the herd-sire view of canine animals: a filter field on top, a tabbed pane holding a
 * sortable list table and three tree panels (browse, pedigree, offspring), and a status bar of
 * owned, managed and total counts. Data-model change events and the filter only set a dirty flag,
 * and updateModel rebuilds the table model from the stored table definition when a tab is
 * switched, the filter fires or the table is customized. Rows selected in the table are broadcast
 * through the shared data model, and selections arriving from it are mirrored back into the table,
 * which turns the per-animal actions on or off. The table definition is loaded from the category's
 * presentation details, or created and saved there, and column widths the user drags are written
 * back after the first layout. Listeners added in the constructor stay attached until cleanUI
 * removes them.
 */
package com.renriRo.ranchManager.ui.canine.herdSire;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.CanineAnimalPresentationDetails;
import com.renriRo.ranchManager.data.canineBreed.Breed;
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
import com.renriRo.ranchManager.ui.canine.AddNoteAction;
import com.renriRo.ranchManager.ui.canine.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.canine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.canine.AnimalEventAction;
import com.renriRo.ranchManager.ui.canine.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.canine.BuyAnimalAction;
import com.renriRo.ranchManager.ui.canine.CanineAnimalActionSupport;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.CanineOffspringTreePanel;
import com.renriRo.ranchManager.ui.canine.CaninePedigreeTreePanel;
import com.renriRo.ranchManager.ui.canine.CheckRemindersAction;
import com.renriRo.ranchManager.ui.canine.FeedAnimalAction;
import com.renriRo.ranchManager.ui.canine.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.canine.MoveAnimalAction;
import com.renriRo.ranchManager.ui.canine.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.canine.ReminderEventAction;
import com.renriRo.ranchManager.ui.canine.SellAnimalAction;
import com.renriRo.ranchManager.ui.canine.ShowAnimalAction;
import com.renriRo.ranchManager.ui.canine.TrainAnimalAction;
import com.renriRo.ranchManager.ui.canine.TreatAnimalAction;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.WeighAnimalAction;
import com.renriRo.ranchManager.ui.canine.editor.PrintDetailsAction;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Each animal action is built with this page as its CanineAnimalActionSupport, so those actions
 * reach the table, its model and the editor switch through the getters below.
 */
public class CanineAnimalHerdSirePage extends JPanel implements ListSelectionListener,
																EntitySelectionListener, EntityChangeListener, CategoryChangeListener,
																MouseListener, ChangeListener, CanineAnimalActionSupport, ToolBarExtension,
																ActionListener, TableColumnModelListener {
	/**
	 * Key under which the table definition is looked up and saved in the category's presentation
	 * details; initTableDefinition also stamps it on the default definition.
	 */
	protected static final String TABLE_DEF_ID = "HerdSires";

	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private CaninePedigreeTreePanel m_pedigreePanel = null;
	private CanineOffspringTreePanel m_offspringPanel = null;
	private JTable m_table = null;
	private HerdSireCustomTableModel m_tableModel = null;
	/**
	 * "-1" marks that no animal is selected. valueChanged compares a newly selected animal's id
	 * with this value to avoid broadcasting the same selection twice, and every path that clears
	 * the table selection resets it.
	 */
	private String m_selectedEntityId = "-1";
	/**
	 * Set by entity change events, the filter and customization; updateModel does nothing unless
	 * this is true and clears it before rebuilding.
	 */
	private boolean m_isModelDirty = false;
	private CanineAnimalPanel m_parent = null;
	private JTabbedPane m_tabbedPane = null;
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	private JPanel m_statusBar = null;
	private BuyAnimalAction m_buyAction = null;
	private SellAnimalAction m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderEventAction m_reminderAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	private ShowAnimalAction m_showAction = null;
	private AddNoteAction m_noteAction = null;
	private TrainAnimalAction m_trainAction = null;
	private FeedAnimalAction m_feedAction = null;
	private MoveAnimalAction m_moveAction = null;
	private WeighAnimalAction m_weighAction = null;
	private AnimalEventAction m_eventAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private PrintAction m_printAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private AutoCompleteTextField m_filterValue = null;
	private TableDefinition m_tableDef = null;	
	/**
	 * Right-click menu; it holds only the customize-table item added in the constructor and is
	 * shown by handlePopup.
	 */
	private JPopupMenu m_popupMenu = new JPopupMenu();
	/**
	 * Toolbar actions, returned as the live vector by getActions, so callers see exactly this
	 * order and content.
	 */
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	/**
	 * Passed to the editor page on every switch so the editor knows which category and view it was
	 * opened from.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();

	public CanineAnimalHerdSirePage(CanineAnimalPanel parent) {
		super(new BorderLayout());

		// set the view identifer
		m_viewIdentifier.m_categoryId = "CanineAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";
		
		// The popup gets its own CustomizeTableAction instance; getOptionActions creates further
		// separate instances.
		JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
		m_popupMenu.add(propertiesMenuItem);

		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		// Selecting a filter entry fires actionPerformed on this page, which marks the model dirty
		// and rebuilds it; while no entry is selected, the rebuild uses filter value 0.
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		m_filterValue.addActionListener(this);

		GridBagConstraints gc = new GridBagConstraints();
		// Grid columns 0 and 4 hold empty panels with weightx 1 that take all extra width, keeping
		// the label and the field in columns 1 and 2 centered in the bar.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(), gc);
		gc.gridx = 4;
		filterPanel.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"),
										SwingConstants.LEFT);
		filterPanel.add(filterLabel, gc);
		gc.gridx = 2;
		filterPanel.add(m_filterValue, gc);
		filterPanel.setBorder(new ToolBorder());
		
		add(filterPanel, BorderLayout.NORTH);

		m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		m_parent = parent;

		m_table = new JTable();
		// Cells of type CustomEntityTableHolder are drawn with the herd-sire renderer; other cell
		// classes keep the table's defaults.
		m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class,
								   new HerdSireCustomTableCellRenderer());

		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().
							retrieveDataCategory("CanineAnimalCategory").getEntityTypeManager();

		// Returns null when no definition has been saved yet under TABLE_DEF_ID, which sends
		// construction down the default branch below.
		m_tableDef = ((CanineAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
		
		if (m_tableDef != null) {
			// restore the original type of attribute 0 so sorting works
			for (int idx = 0; idx < m_tableDef.getColumnInfo().length; idx++) {
				if (m_tableDef.getColumnInfo()[idx].getColumnID() == 0)
				{
					TableColumnInfo colInfo = m_tableDef.getColumnInfo()[idx];
					colInfo.setColumnType(typeManager.getAttributeType(0));
					// Only the first column with attribute id 0 is adjusted; the loop stops there.
					break;
				}
			}
		} 
		else
		{
			// The default definition is saved right away, so the next page built for this view
			// finds it and takes the first branch instead.
			m_tableDef = initTableDefinition();
			
			// save the table definition
			((CanineAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
		
		// Built without a filter value here; updateModel later rebuilds it with the filter the
		// user picked.
		m_tableModel = new HerdSireCustomTableModel(m_table, m_tableDef);

		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table, m_tableDef);
		m_tablePanel.setResizingAllowed(true);

		// The sort column is a model column index, turned into a header name to find the
		// TableColumn. JTable.getColumn throws IllegalArgumentException for an unknown name, and
		// the cast needs a TableHeaderRenderer on that column; unlike updateModel, the constructor
		// does not catch either failure.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).
							getHeaderRenderer();
		hr.setSortMode(m_tableDef.getSortDirection());

		add(m_tabbedPane, BorderLayout.CENTER);

		// Animal actions get this page as their support object; the four print actions are inner
		// classes that read the table model and status labels directly.
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);		
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_showAction = new ShowAnimalAction(this);
		m_noteAction = new AddNoteAction(this);
		m_trainAction = new TrainAnimalAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_printAction = new PrintAction();
		m_printDetailsAction = new PrintDetailsAction(this);
		m_printToExcelAction = new PrintToExcelAction();
		m_printSelectedAction = new PrintSelectedAction();
		m_buyAction = new BuyAnimalAction(this);

		// Actions that need one selected animal start disabled and are enabled by entitySelected.
		// Buy, check reminders and the list, Excel and selected print actions are left in their
		// default enabled state.
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_trainAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_weighAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);

		// add these actions to the list of actions for the toobar
		m_actions.add(m_buyAction);
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);		
		m_actions.add(m_showAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_trainAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_deathAction);

		// add these actions to the print actions list
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		m_printActions.add(m_printToExcelAction);
		m_printActions.add(m_printSelectedAction);

		// Tab order fixes the indexes used by updateModel, actionPerformed and stateChanged: 0
		// list, 1 browse, 2 pedigree, 3 offspring. Reordering tabs means changing those checks
		// too.
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);

		// Each tree panel gets the model's current items at construction and is told its tab is
		// not showing; updateModel and the tab handlers feed them fresh items later.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

		m_pedigreePanel = new CaninePedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

		m_offspringPanel = new CanineOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);

		// add the status bar items
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		// Counts come from the model built above and are refreshed only by updateModel.
		m_ownedValue = new JLabel(Integer.toString(m_tableModel.getOwnedCount()));
		m_managedValue = new JLabel(Integer.toString(m_tableModel.getManagedCount()));
		m_totalValue = new JLabel(Integer.toString(m_tableModel.getTotalCount()));


		// A weighted empty panel at column 0 pushes all status labels to the right edge.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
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

		m_statusBar = statusBar;

		// add as a listener to the table selection model
		m_table.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
		// Selection changes drive action enabling and the selection broadcast in valueChanged.
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// Column width changes reach columnMarginChanged, which saves them into the table
		// definition; updateModel detaches this listener while it rebuilds columns.
		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);

		// This page and each tree panel register for selection and category events on the shared
		// data model; cleanUI removes exactly these registrations, so both lists must change
		// together.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(m_offspringPanel);

		m_tabbedPane.addChangeListener(this);
	}

	/**
	 * Undoes every registration made in the constructor plus the filter's action listener, so the
	 * data model and the table stop calling into this page, then tears down the tree and table
	 * panels and removes all children. The page cannot be shown again afterwards.
	 */
	public void cleanUI() {
		// remove the listeners
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
		m_filterValue.removeActionListener(this);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(m_offspringPanel);

		m_tabbedPane.removeChangeListener(this);

		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
		m_tablePanel.clear();

		removeAll();
	}

	public Vector getActions() {
		return m_actions;
	}

	public Vector getPrintActions() {
		return m_printActions;
	}
	
	/**
	 * Builds the default seven-column definition, used when nothing is saved yet and as the reset
	 * target in CustomizeTableAction. Each column id is passed to the type manager for its
	 * attribute name and type. Zero minimum and column sizes tell doLayout to derive widths from
	 * the header text; only the last column starts with fixed 110 sizes.
	 */
	protected TableDefinition initTableDefinition() {
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().
		retrieveDataCategory("CanineAnimalCategory").getEntityTypeManager();
				
		// initialize the table definition and column information
		TableDefinition tableDef = new TableDefinition();
		tableDef.setDataCategoryID("CanineAnimalCategory");
		// The sort column is a column index, not an attribute id: index 1 is the column built from
		// attribute 0.
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);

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
		columnInfo[1].setColumnID(0);
		columnInfo[1].setColumnName(typeManager.getAttributeName(0));
		columnInfo[1].setColumnType(typeManager.getAttributeType(0));
		columnInfo[1].setFieldLength(0);
		// Fill columns share whatever width is left in doLayout; here columns 1 and 4 are fill
		// columns.
		columnInfo[1].setFillColumn(true);
		columnInfo[1].setMinimumSize(0);	
		columnInfo[1].setColumnSize(0);
		columnInfo[1].setPrintSize(-1);

		columnInfo[2] = new TableColumnInfo();
		columnInfo[2].setColumnID(15);
		columnInfo[2].setColumnName(typeManager.getAttributeName(15));
		columnInfo[2].setColumnType(typeManager.getAttributeType(15));
		columnInfo[2].setFieldLength(0);
		columnInfo[2].setFillColumn(false);
		columnInfo[2].setMinimumSize(0);	
		columnInfo[2].setColumnSize(0);
		columnInfo[2].setPrintSize(-2);

		columnInfo[3] = new TableColumnInfo();
		columnInfo[3].setColumnID(29);
		columnInfo[3].setColumnName(typeManager.getAttributeName(29));
		columnInfo[3].setColumnType(typeManager.getAttributeType(29));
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
		columnInfo[5].setColumnID(9);
		columnInfo[5].setColumnName(typeManager.getAttributeName(9));
		columnInfo[5].setColumnType(typeManager.getAttributeType(9));
		columnInfo[5].setFieldLength(0);
		columnInfo[5].setFillColumn(false);
		columnInfo[5].setMinimumSize(0);	
		columnInfo[5].setColumnSize(0);
		columnInfo[5].setPrintSize(-2);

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

	public JTable getTable() {
		return m_table;
	}

	public RanchManagerTableModel getTableModel() {
		return m_tableModel;
	}

	/**
	 * Called by the animal actions through CanineAnimalActionSupport; double-clicking a row takes
	 * the same route in handleDoubleClickEvent.
	 */
	public void switchToCanineEditorPage(CanineAnimal animal) {
		m_parent.switchToCanineEditorPage(animal, m_viewIdentifier);
	}

	/**
	 * Invoked to lay out the child components within container.
	 */
	public void doLayout() {
		super.doLayout();

		// m_tablePanel is null until the constructor assigns it, and every step below needs the
		// table, so a layout pass before that point only lays out the children.
		if (m_tablePanel == null) {
			return;
		}

		// do the tab panel layout
		m_tabbedPane.doLayout();

		// do the table layout
		// get the table metrics
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// The viewport width is the budget; fixed and sized columns are subtracted from it and
		// what remains is split among fill columns.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		if (remainingWidth < 0) {
			return;
		}
		int fillColumns = 0;

		// determine how much space is available for columns that need to fill in any
		// extra space
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			// Default width is the header text width plus a scaled 45 of padding, used both as the
			// minimum and as the starting width.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			// configure the table
			if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
			}
			else {
				m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
			}

			if (!m_tableDef.getColumnInfo()[idx].isFillColumn()
				&& m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0) {
				// default set to minimum width
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
				remainingWidth-= columnWidth;
			}
			else if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0) {
				columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				remainingWidth-= columnWidth;
			}
			else if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
				fillColumns++;
			}
		}

		// now determine the remaining space and distribute between the fill columns
		if (fillColumns > 0) {
			// Integer division leaves a remainder that goes to the first fill column. Example:
			// 1000 pixels and 3 fill columns give 333 each, roundingError 1000 - 999 = 1, so the
			// first gets 334 and the others 333.
			int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
			int count = 0;
			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
				if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
					if (count == 0) {
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth / fillColumns)
																					+ roundingError);
						m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns)
																					+ roundingError);
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns)
																							+ roundingError);
					}
					else {
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth / fillColumns));
						m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns));
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns));
					}

					count++;
				}
			}
		}

		// From here on columnMarginChanged treats width changes as user edits and saves them;
		// before the first layout those events are ignored.
		m_tableDef.setInitialized(true);
	}

	/**
	 * The tree panels get the same flag so each reloads its own data when it is next updated.
	 */
	public void setIsModelDirty(boolean value) {
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_offspringPanel.setIsModelDirty(value);
	}

	/**
	 * Rebuilds the table model only when dirty, keeping the sort column, sort direction and
	 * selected animals across the rebuild, then refreshes the visible tree tab and the status
	 * counts. Tab changes, the filter and customization reach it; plain entity events only set the
	 * dirty flag.
	 */
	public void updateModel() {
		try {
			if (!m_isModelDirty) {
				return;
			}
			// remove as the column model listener
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);

			// Cleared before the rebuild, so if the rebuild throws the model stays marked clean
			// until the next event sets the flag again.
			m_isModelDirty = false;
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();

			// Selection is remembered by unique id, not row index, because the new model may
			// filter and sort rows differently. Example: rows 2 and 5 selected become two ids, and
			// after the rebuild whichever rows carry those ids are selected again.
			int[] currentSelection = m_table.getSelectedRows();
			String[] selectionIds = new String[currentSelection.length];
			for (int idx = 0; idx < currentSelection.length; idx++) {
				selectionIds[idx] = ((CanineAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
			}
			m_table.clearSelection();

			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null) {
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}

			// The new model reads the current table definition, so a definition replaced by
			// CustomizeTableAction takes effect here.
			m_tableModel = new HerdSireCustomTableModel(m_table, m_tableDef, filterEnum);

			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			m_table.setModel(m_tableModel);

			// The table panel is given the new model after setModel so it works with the rebuilt
			// columns.
			m_tablePanel.updateTableUI(m_tableModel);

			// The header renderer has to be looked up again after setModel, because the columns
			// are rebuilt. If the old sort column was removed from the definition there is no
			// header to show the sort mode on.
			try {
				TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).
					getHeaderRenderer();
				hr.setSortMode(oldSortDirection);
			} catch (IllegalArgumentException missingColumn) {
				// the sort column is no longer part of the table.
			}

			// Only the tree tab being shown is reloaded; the others keep their dirty flag from
			// setIsModelDirty and reload when their tab is chosen.
			if (m_tabbedPane.getSelectedIndex() == 1) {
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 2) {
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 3) {
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}

			// update the statistics
			m_ownedValue.setText(Integer.toString(m_tableModel.getOwnedCount()));
			m_managedValue.setText(Integer.toString(m_tableModel.getManagedCount()));
			m_totalValue.setText(Integer.toString(m_tableModel.getTotalCount()));

			// Reset so the reselection below is not mistaken by valueChanged for a selection
			// already broadcast.
			m_selectedEntityId = "-1";
			m_table.clearSelection();

			// Selection is restored only while the list tab is showing; on a tree tab the table is
			// left unselected.
			if (m_tabbedPane.getSelectedIndex() == 0) {
				// Compares each row against every saved id, so the cost grows with rows times
				// selected ids; the inner break stops at the first match for a row.
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
					CanineAnimal currentAnimal = (CanineAnimal)m_tableModel.getObjectAt(idx);

					for (int idx1 = 0; idx1 < selectionIds.length; idx1++) {
						if (currentAnimal.getUniqueId().equals(selectionIds[idx1])) {
							m_table.addRowSelectionInterval(idx, idx);
							break;
						}
					}
				}

				int selectedRow = m_table.getSelectedRow();

				if (selectedRow > 0) {
					CanineAnimal animal = (CanineAnimal)m_tableModel.getObjectAt(selectedRow);

					m_selectedEntityId = animal.getUniqueId();
				}
			}

			// Forces a new layout so doLayout sizes the columns of the rebuilt model.
			invalidate();
			validate();
			repaint();

			// re-add as the column model listener
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		}
		catch (RuntimeException exc) {
			// re-add as the column model listener
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);

			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Drives action state from table selection and broadcasts single selections. With no rows or
	 * no selected row everything per-animal is disabled; with several rows selected it returns
	 * without broadcasting and leaves the actions as they were. Enabling itself happens in
	 * entitySelected when the broadcast comes back to this page.
	 */
	public void valueChanged(ListSelectionEvent event) {
		try {
			if ((m_tableModel.getRowCount() == 0)
				|| (m_table.getSelectedRow() == -1))
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_trainAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_selectedEntityId = "-1";
				return;
			}
			else {
				// Print details needs only some selected row, so it is enabled before the animal
				// checks below.
				m_printDetailsAction.setEnabled(true);	
			}

			CanineAnimal animal = (CanineAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());

			if (animal == null)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_trainAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				return;
			}
			else if (m_table.getSelectedRowCount() > 1) {
				return;
			}


			// check to see whether this is the same event that we're already processing
			if (animal.getUniqueId().equals(m_selectedEntityId)) {
				return;
			}

			m_selectedEntityId = animal.getUniqueId();

			// only process if we're the visible component
			if (isVisible()) {
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Mirrors a selection made anywhere in the application into this table by searching rows for
	 * the same unique id. Non-canine selections are ignored. An animal not in the current,
	 * possibly filtered, list clears the selection and disables the per-animal actions.
	 */
	public void entitySelected(EntitySelectionEvent event) {
		try {
			if (event == null || !(event.getEntity() instanceof CanineAnimal)) {
				return;
			}

			CanineAnimal selected = (CanineAnimal)event.getEntity();

			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
				CanineAnimal animal = (CanineAnimal)m_tableModel.getObjectAt(idx);

				if (animal.getUniqueId().equals(selected.getUniqueId())) {
					// Selecting the row re-enters valueChanged, which sees the same id and returns
					// without broadcasting again.
					m_table.setRowSelectionInterval( idx, idx);
					m_sellAction.setEnabled(true);
					m_mark4SaleAction.setEnabled(true);
					m_treatAction.setEnabled(true);
					m_parasiteAction.setEnabled(true);
					m_reminderAction.setEnabled(true);
					m_showAction.setEnabled(true);
					m_noteAction.setEnabled(true);
					m_trainAction.setEnabled(true);
					m_feedAction.setEnabled(true);
					m_moveAction.setEnabled(true);
					m_weighAction.setEnabled(true);
					m_eventAction.setEnabled(true);
					m_deathAction.setEnabled(true);
					return;
				}
			}

			m_sellAction.setEnabled(false);
			m_mark4SaleAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_parasiteAction.setEnabled(false);
			m_reminderAction.setEnabled(false);
			m_showAction.setEnabled(false);
			m_noteAction.setEnabled(false);
			m_trainAction.setEnabled(false);
			m_feedAction.setEnabled(false);
			m_moveAction.setEnabled(false);
			m_weighAction.setEnabled(false);
			m_eventAction.setEnabled(false);			
			m_deathAction.setEnabled(false);
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

	}

	/**
	 * Changes to canine animals, breeds or owners only mark the view dirty; the table is not
	 * rebuilt until updateModel runs.
	 */
	public void entityUpdated(EntityChangeEvent event) {
		if ((event.getEntity() instanceof CanineAnimal)
			|| (event.getEntity() instanceof Breed)
			|| (event.getEntity() instanceof Owner))
		{
			// cause the table panel to update its model
			setIsModelDirty(true);
		}
	}

	public void entityDeleted(EntityChangeEvent event) {
		if ((event.getEntity() instanceof CanineAnimal)
			|| (event.getEntity() instanceof Breed)
			|| (event.getEntity() instanceof Owner))
		{
			// Selection is dropped because the affected row may no longer exist after the rebuild.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			// cause the table panel to update its model
			setIsModelDirty(true);
		}
	}

	public void entityCreated(EntityChangeEvent event) {
		if ((event.getEntity() instanceof CanineAnimal)
			|| (event.getEntity() instanceof Breed)
			|| (event.getEntity() instanceof Owner))
		{
			m_table.clearSelection();
			m_selectedEntityId = "-1";

			// cause the browse panel to update
			setIsModelDirty(true);
		}
	}

	/**
	 * Registered with the category in the constructor, but category changes cause no work here.
	 */
	public void categoryChanged(CategoryChangeEvent event) {
	}

	/**
	 * Fired by the filter field. It marks every view dirty and rebuilds, so the new filter is
	 * applied even though nothing in the data changed; on a tree tab that panel is reloaded with
	 * the filtered items. The wait cursor is turned off on both the normal and the error path.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			setIsModelDirty(true);

			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null) {
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}

			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 1) {
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 2) {
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 3) {
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Runs on every tab switch: rebuilds the model if dirty, reloads the tree panel that became
	 * visible, and enables selected-row and Excel printing only on the list tab.
	 */
	public void stateChanged(ChangeEvent event) {
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
				m_printSelectedAction.setEnabled(true);
				m_printToExcelAction.setEnabled(true);
			}
			else if (m_tabbedPane.getSelectedIndex() == 1) {
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
				m_printSelectedAction.setEnabled(false);
				m_printToExcelAction.setEnabled(false);
			}
			else if (m_tabbedPane.getSelectedIndex() == 2) {
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
				m_printSelectedAction.setEnabled(false);
				m_printToExcelAction.setEnabled(false);
			}
			else if (m_tabbedPane.getSelectedIndex() == 3) {
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
				m_printSelectedAction.setEnabled(false);
				m_printToExcelAction.setEnabled(false);
			}

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * rowAtPoint returns -1 when the click is below the last row, so only clicks on a real row
	 * open the editor.
	 */
	protected void handleDoubleClickEvent(int row) {
		if (row >= 0) {
			CanineAnimal animal = (CanineAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToCanineEditorPage(animal, m_viewIdentifier);
		}
	}

	/**
	 * The menu position is computed from the application frame and the menu's current size, then
	 * the menu is shown relative to the component that was clicked.
	 */
	protected void handlePopup(MouseEvent event) {
		try {

			// position the menu in an appropriate place
			Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(),
														  m_popupMenu.getWidth(), m_popupMenu.getHeight(),
														  event);

			m_popupMenu.show((Component)event.getSource(), point.x, point.y);
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Left double-click opens the animal under the pointer in the editor; right-click shows the
	 * customize menu. Both react on click, not on press or release.
	 */
	public void mouseClicked(java.awt.event.MouseEvent event) {
		try {
			if (event.getButton() == MouseEvent.BUTTON1) {
				if (event.getClickCount() > 1) {
					handleDoubleClickEvent(m_table.rowAtPoint(event.getPoint()));
				}
			}
			else if (event.getButton() == MouseEvent.BUTTON3) {
				handlePopup(event);
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void mouseEntered(java.awt.event.MouseEvent event) {
	}

	public void mouseExited(java.awt.event.MouseEvent event) {
	}

	public void mousePressed(java.awt.event.MouseEvent event) {
	}

	public void mouseReleased(java.awt.event.MouseEvent event) {
	}

	public JPanel getStatusBar() {
		return m_statusBar;
	}

	public void columnAdded(TableColumnModelEvent event) {
	}

	/**
	 * Tells listeners that a column was repositioned.
	 */
	public void columnMoved(TableColumnModelEvent event) {
	}

	/**
	 * Tells listeners that a column was removed from the model.
	 */
	public void columnRemoved(TableColumnModelEvent event) {
	}

	/**
	 * Tells listeners that the coloumn margin has changed.
	 */
	public void columnMarginChanged(ChangeEvent event) {
		// Width events fired before the first layout are ignored, since doLayout itself is still
		// setting the widths.
		if (!m_tableDef.isInitialized()) {
			return;
		}
		// determine if any of the columns sizes have changed and update the
		// column size vector accordingly
		boolean isDirty = false;
		// Compares each column's live width with the stored size and copies any difference back.
		// Example: a column dragged from 120 to 150 pixels gets size 150, and the definition is
		// saved once after the loop, not per column.
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);

			if (m_tableDef.getColumnInfo()[idx].getColumnSize() !=
				m_table.getColumn(columnName).getWidth())
			{
				m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
				isDirty = true;
			}
		}

		if (isDirty) {
			EntityTypeManager typeManager = RanchManagerDataModel.getInstance().
								retrieveDataCategory("CanineAnimalCategory").getEntityTypeManager();

			((CanineAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
	}

	/**
	 * Tells listeners that the column selection has changed.
	 */
	public void columnSelectionChanged(ListSelectionEvent e) {

	}

	/**
	 * A new CustomizeTableAction is made on each call, separate from the one in the popup menu.
	 */
	public Vector getOptionActions() {
		Vector actions = new Vector(2, 3);
		actions.add(new CustomizeTableAction());

		return actions;
	}
	
	/**
	 * Prints the whole current model, filter applied, as a one-segment landscape report titled
	 * with the report name and the application's current year, with a footer built from the status
	 * bar texts.
	 */
	public class PrintAction extends AbstractAction {
		public PrintAction() {
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_LIST"));
		}

		public void actionPerformed(ActionEvent event) {
			try {
				Vector segments = new Vector(1, 1);

				// Herd Sire report
				TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_REPORT") + " - " +
															   RanchManagerApplication.getApplicationFrame().getCurrentYear(),
															   m_tableModel,
															   new HerdSireCustomTableCellPrintRenderer(m_tableDef));

				// The footer copies the label texts, so the printed counts match what the status
				// bar showed at print time.
				herdDamSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
				segments.add(herdDamSegment);

				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Same report as PrintAction, but the segment is given the selected row indexes so only those
	 * rows are printed.
	 */
	public class PrintSelectedAction extends AbstractAction {
		public PrintSelectedAction() {
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}

		public void actionPerformed(ActionEvent event) {
			try {
				Vector segments = new Vector(1, 1);
				// Only the selected rows are printed.
				int[] rows = m_table.getSelectedRows();

				// Herd Sire report
				TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_REPORT") + " - " +
															   RanchManagerApplication.getApplicationFrame().getCurrentYear(),
															   m_tableModel,
															   new HerdSireCustomTableCellPrintRenderer(m_tableDef), true, rows);

				herdDamSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
				segments.add(herdDamSegment);

				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}


	public class PrintToExcelAction extends AbstractAction {
		public PrintToExcelAction() {
			super("", UIMainConstants.loadImage("I_EXCEL"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}

		/**
		 * Returns the action's display name, so wherever the action is turned into text it shows
		 * its label.
		 */
		public String toString() {
			return getValue(Action.NAME).toString();
		}

		/**
		 * Writes the current model to the file chosen in a save dialog. The wait cursor is set
		 * only after the user approves, and every path that sets it restores the default; write
		 * errors get a plain message, other failures the error dialog.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				JFileChooser fc = new JFileChooser(".\\data");
				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);

				int approved = fc.showSaveDialog(CanineAnimalHerdSirePage.this);

				if (approved == JFileChooser.APPROVE_OPTION) {
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

					m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());

					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
				}
			}
			catch (IOException ioExc) {
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
			}
			catch (Throwable exc) {
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	public class CustomizeTableAction extends AbstractAction {
		public CustomizeTableAction() {
			super(UIConstants.loadString("S_CUSTOMIZE_HERD_SIRES_LABEL"));
		}

		/**
		 * Opens the table customization guide with the current definition, a fresh default for
		 * resetting, and the category's available attributes. If the user does not cancel, the
		 * edited definition replaces the current one, the model is rebuilt and the definition is
		 * saved.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				EntityTypeManager typeManager = RanchManagerDataModel.getInstance().
						retrieveDataCategory("CanineAnimalCategory").getEntityTypeManager();

				// build up a list of the required attributes
				int[] requiredFields = new int[1];

				// initialize the table definition and column information
				TableDefinition resetTableDef = initTableDefinition();
				// Attribute 0 is passed to the guide as the only required field.
				requiredFields[0] = 0;

				CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());

				CustomTableDefinitionGuidePage customTableDefinitionGuidePage =
				new CustomTableDefinitionGuidePage(customTableDefinitionGuide, m_tableDef, resetTableDef,
												   typeManager.getAvailableAttributes(), requiredFields);

				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				// isCancelled is read right after show, so this code relies on show returning only
				// once the guide is closed.
				customTableDefinitionGuide.show();

				if (!customTableDefinitionGuide.isCancelled()) {
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					// Set directly rather than through setIsModelDirty, so only the table is
					// flagged; the tree panels keep their own flags.
					m_isModelDirty = true;

					updateModel();
					((CanineAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				}
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
}
