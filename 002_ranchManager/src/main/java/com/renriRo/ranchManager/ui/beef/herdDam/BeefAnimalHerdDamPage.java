/*
 * Builds the herd dam view. It has a filter bar above a bottom-tabbed pane. The tabs are a list
 * table, then browse, pedigree, offspring, performance, due-date and pasture panels, plus an
 * owned/managed/total status bar handed out through getStatusBar. Filter widgets and data-model
 * events mark the page and its child panels dirty through setIsModelDirty. updateModel rebuilds
 * the HerdDamCustomTableModel only while dirty, keeping the sort and the selected animals, and
 * stateChanged and actionPerformed use it to refresh the visible tab. Table selection enables or
 * disables the animal actions and publishes the chosen animal to the shared RanchManagerDataModel,
 * while selections arriving from the data model are mirrored back into the table. doLayout derives
 * column widths, and columnMarginChanged writes user resizes back into the stored TableDefinition;
 * cleanUI undoes the listener registrations made by the constructor.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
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
import com.renriRo.ranchManager.ui.beef.AddNoteAction;
import com.renriRo.ranchManager.ui.beef.AnimalAIAction;
import com.renriRo.ranchManager.ui.beef.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.beef.AnimalCalveAction;
import com.renriRo.ranchManager.ui.beef.AnimalDeathAction;
import com.renriRo.ranchManager.ui.beef.AnimalEventAction;
import com.renriRo.ranchManager.ui.beef.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.beef.AssignToGroupAction;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.BeefOffspringTreePanel;
import com.renriRo.ranchManager.ui.beef.BeefPedigreeTreePanel;
import com.renriRo.ranchManager.ui.beef.BuyAnimalAction;
import com.renriRo.ranchManager.ui.beef.CCIA.CCIAAction;
import com.renriRo.ranchManager.ui.beef.CheckRemindersAction;
import com.renriRo.ranchManager.ui.beef.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.beef.FeedAnimalAction;
import com.renriRo.ranchManager.ui.beef.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.beef.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.beef.MilkAnimalAction;
import com.renriRo.ranchManager.ui.beef.MilkTestAction;
import com.renriRo.ranchManager.ui.beef.MoveAnimalAction;
import com.renriRo.ranchManager.ui.beef.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.beef.PregCheckAnimalAction;
import com.renriRo.ranchManager.ui.beef.PrintManifestAction;
import com.renriRo.ranchManager.ui.beef.ReminderEventAction;
import com.renriRo.ranchManager.ui.beef.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.beef.SellAnimalAction;
import com.renriRo.ranchManager.ui.beef.ShowAnimalAction;
import com.renriRo.ranchManager.ui.beef.TreatAnimalAction;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.WeighAnimalAction;
import com.renriRo.ranchManager.ui.beef.editor.PrintDetailsAction;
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
import com.renriRo.ranchManager.ui.widgets.BarGraphComponent;
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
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
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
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
 * <p>Title: BeefAnimalHerdDamPage</p>
 * <p>Description: This is the root component for the Beef Animal - Herd Dam Page.</p>
 */
public class BeefAnimalHerdDamPage
    extends JPanel
    implements ListSelectionListener, EntitySelectionListener, EntityChangeListener,
			   MouseListener, CategoryChangeListener, ChangeListener, BeefAnimalActionSupport,
			   ToolBarExtension, ActionListener, TableColumnModelListener
{
    /**
     * The ID of this table definition.
     */
    protected static final String TABLE_DEF_ID = "HerdDams";

    /**
     * Constructor init's GUI objects and works with the setup of the events.
     * @param parent BeefAnimalPanel
     */
    public BeefAnimalHerdDamPage(BeefAnimalPanel parent)
    {
	// The BorderLayout holds the filter bar in NORTH and the tabbed pane in CENTER; the status bar
	// built below is not added to this panel but returned from getStatusBar for the caller to
	// place.
	super(new BorderLayout());

	// The view identifier is handed to the parent each time the editor page is opened, from
	// switchToBeefEditorPage and from a double click, so the editor receives this category and
	// view pair.
	m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
	m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";

	// Populate the popup menu.
	JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());

	// The popup holds just the customize-table item; handlePopup shows it on a right-button click
	// over the table.
	m_popupMenu.add(propertiesMenuItem);

	JPanel filterPanel = new JPanel();

	filterPanel.setLayout(new RanchManagerGridBagLayout());

	// The animal filter's current row is read as an EnumItem in updateModel and actionPerformed;
	// when no row matches the text, the enum value 0 is used instead.
	m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
	m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
	// Every filter widget reports to this page's actionPerformed, which marks the model dirty,
	// recomputes the cached owner and group filters and refreshes whichever tab is showing.
	m_filterValue.addActionListener(this);

	// A selected owner row is read as an EntityItem whose entityId becomes m_ownerFilter; "-1"
	// stands for no owner filter.
	m_filterOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
	m_filterOwnerValue.addActionListener(this);

	// The same presentation details supply the group list for the group filter here and the stored
	// table definition further down.
	BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory(
	    "BeefAnimalCategory").getEntityTypeManager();
	BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

	// The group list is taken from the "L_GROUPS" list of the presentation details; unlike the
	// owner filter, the raw text of this field, not a selected row, becomes m_groupFilter in
	// actionPerformed.
	m_filterGroupValue = new AutoCompleteTextField(1,
	    new com.renriRo.ranchManager.ui.widgets.ListTableModel(UIConstants.loadString("S_GROUP_LABEL"),
								    presDetails.getList("L_GROUPS")), false);
	m_filterGroupValue.addActionListener(this);

	// Empty panels in grid columns 0 and 9 carry all the horizontal weight, so the labels and
	// fields in columns 1 to 8 sit centered with equal stretch on both sides.
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.insets = new Insets(2, 10, 2, 10);
	gc.weightx = 1;
	gc.fill = GridBagConstraints.HORIZONTAL;
	filterPanel.add(new JPanel(), gc);

	gc.gridx = 9;
	filterPanel.add(new JPanel(), gc);

	// From here on the controls keep their natural size (no weight, no fill) and use tighter
	// 2-pixel insets.
	gc.gridx = 1;
	gc.weightx = 0;
	gc.insets = new Insets(2, 2, 2, 2);
	gc.fill = GridBagConstraints.NONE;

	JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);
	filterPanel.add(filterLabel, gc);

	gc.gridx = 2;
	filterPanel.add(m_filterValue, gc);

	gc.gridx = 3;
	m_includeStockersValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
	m_includeStockersValue.addActionListener(this);
	filterPanel.add(m_includeStockersValue, gc);

	gc.gridx = 4;
	m_includeYearlingsValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_YEARLINS_LABEL"));
	// Yearlings start included and stockers excluded; both checkbox states are passed to the
	// rebuilt table model and to the sub-pages' filter setters.
	m_includeYearlingsValue.setSelected(true);
	m_includeYearlingsValue.addActionListener(this);
	filterPanel.add(m_includeYearlingsValue, gc);

	gc.gridx = 5;
	JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), SwingConstants.LEFT);
	filterPanel.add(ownerLabel, gc);

	gc.gridx = 6;
	// The preferred width is fixed at 150 pixels while the field's own preferred height is kept.
	m_filterOwnerValue.setPreferredSize(new Dimension(150, m_filterOwnerValue.getPreferredSize().height));
	filterPanel.add(m_filterOwnerValue);

	gc.gridx = 7;
	JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"), SwingConstants.LEFT);
	filterPanel.add(groupLabel, gc);

	gc.gridx = 8;
	// The group field is fixed at 100 pixels wide, again keeping its own preferred height.
	m_filterGroupValue.setPreferredSize(new Dimension(100, m_filterGroupValue.getPreferredSize().height));
	filterPanel.add(m_filterGroupValue);

	filterPanel.setBorder(new ToolBorder());

	add(filterPanel, BorderLayout.NORTH);

	// Set up the tabbed pane.
	m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

	add(m_tabbedPane, BorderLayout.CENTER);

	// Save the parent reference.
	m_parent = parent;

	// Create the table, renderer, and set up the model.
	m_table = new JTable();
	// Only cells whose column class is the custom holder type go through the herd dam renderer;
	// other column classes keep the table's default renderers.
	m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new HerdDamCustomTableCellRenderer());

	// A stored definition with ID "HerdDams" is reused so column choices and widths persist; only
	// when none exists is the default from initTableDefinition built and saved back to the
	// presentation details.
	m_tableDef = ( (BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);

	if (m_tableDef == null)
	{
	    m_tableDef = initTableDefinition();

	    ( (BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
	}

	// This first model is built without filter arguments; updateModel replaces it with one built
	// from the filter widgets and cached owner and group filters.
	m_tableModel = new HerdDamCustomTableModel(m_table, m_tableDef);
	m_table.setModel(m_tableModel);

	// The table panel is given the same definition object as the model, so width changes made by
	// doLayout and columnMarginChanged are seen by both.
	m_tablePanel = new TablePanel(m_table, m_tableDef);
	m_tablePanel.setResizingAllowed(true);

	// The sort column index from the definition is turned into a column name to find its header;
	// the cast requires that header to be a TableHeaderRenderer, which is then told the stored
	// sort direction.
	TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(
	    m_tableDef.getSortColumn())).getHeaderRenderer();
	hr.setSortMode(m_tableDef.getSortDirection());

	// Each animal action receives this page as its BeefAnimalActionSupport; the print,
	// print-selected and Excel actions are inner classes that reach this page's fields directly.
	m_sellAction = new SellAnimalAction(this);
	m_mark4SaleAction = new MarkAnimalForSaleAction(this);
	m_deathAction = new AnimalDeathAction(this);
	m_calveAction = new AnimalCalveAction(this);
	m_showAction = new ShowAnimalAction(this);
	m_treatAction = new TreatAnimalAction(this);
	m_parasiteAction = new ParasiteTestsAction(this);
	m_reminderAction = new ReminderEventAction(this);
	m_checkRemindersAction = new CheckRemindersAction(this);
	m_noteAction = new AddNoteAction(this);
	m_feedAction = new FeedAnimalAction(this);
	m_pragCheckAction = new PregCheckAnimalAction(this);
	m_moveAction = new MoveAnimalAction(this);
	m_weighAction = new WeighAnimalAction(this);
	m_eventAction = new AnimalEventAction(this);
	m_aiAction = new AnimalAIAction(this);
	m_milkAction = new MilkAnimalAction(this);
	m_milkTestAction = new MilkTestAction(this);
	m_transplantAction = new EmbryoTransplantAction(this);
	m_scoreAction = new ScoreAnimalAction(this);
	m_measureAction = new MeasureAnimalAction(this);
	m_groupAction = new AssignToGroupAction(this);
	m_printAction = new PrintAction();
	m_printSelectedAction = new PrintSelectedAction();
	m_printToExcelAction = new PrintToExcelAction();
	m_printManifestAction = new PrintManifestAction(this);
	m_buyAction = new BuyAnimalAction(this);
	m_printDetailsAction = new PrintDetailsAction(this);

	// Actions that need a selected animal start disabled because the table has no selection yet;
	// the buy, check-reminders, print, print-selected and Excel actions are left enabled.
	m_sellAction.setEnabled(false);
	m_mark4SaleAction.setEnabled(false);
	m_calveAction.setEnabled(false);
	m_treatAction.setEnabled(false);
	m_parasiteAction.setEnabled(false);
	m_reminderAction.setEnabled(false);
	m_noteAction.setEnabled(false);
	m_feedAction.setEnabled(false);
	m_pragCheckAction.setEnabled(false);
	m_showAction.setEnabled(false);
	m_moveAction.setEnabled(false);
	m_weighAction.setEnabled(false);
	m_eventAction.setEnabled(false);
	m_deathAction.setEnabled(false);
	m_aiAction.setEnabled(false);
	m_milkAction.setEnabled(false);
	m_milkTestAction.setEnabled(false);
	m_transplantAction.setEnabled(false);
	m_scoreAction.setEnabled(false);
	m_measureAction.setEnabled(false);
	m_groupAction.setEnabled(false);
	m_printDetailsAction.setEnabled(false);
	m_printManifestAction.setEnabled(false);

	// Populate the actions vector.
	m_actions.add(m_buyAction);
	// The order of additions is the order getActions returns; the CCIA action is appended after
	// these only when the presentation details enable it.
	m_actions.add(m_sellAction);
	m_actions.add(m_calveAction);
	m_actions.add(m_mark4SaleAction);
	m_actions.add(m_eventAction);
	m_actions.add(m_treatAction);
	m_actions.add(m_reminderAction);
	m_actions.add(m_noteAction);
	m_actions.add(m_checkRemindersAction);
	m_actions.add(m_feedAction);
	m_actions.add(m_pragCheckAction);
	m_actions.add(m_showAction);
	m_actions.add(m_moveAction);
	m_actions.add(m_aiAction);
	m_actions.add(m_milkAction);
	m_actions.add(m_milkTestAction);
	m_actions.add(m_transplantAction);
	m_actions.add(m_weighAction);
	m_actions.add(m_scoreAction);
	m_actions.add(m_measureAction);
	m_actions.add(m_groupAction);
	m_actions.add(m_deathAction);

	// Populate the print actions vector.
	m_printActions.add(m_printManifestAction);
	// Print actions are returned by getPrintActions in this order; manifest and details stay
	// disabled until valueChanged sees a selection.
	m_printActions.add(m_printSelectedAction);
	m_printActions.add(m_printDetailsAction);
	m_printActions.add(m_printAction);
	m_printActions.add(m_printToExcelAction);

	// The CCIA action is kept out of m_actions here because getActions decides on each call
	// whether to include it.
	m_cciaAction = new CCIAAction(this);
	m_cciaAction.setEnabled(false);

	// Panel for the tabbed pane.
	// Default tab is the list view layout.
	m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);

	// Add the browse panel.
	m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
	// The tree panels are seeded with the model's full item list but marked as not showing;
	// stateChanged and updateModel hand them fresh items from the current model when their tab is
	// selected.
	m_browsePanel.setTabShowing(false);
	m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

	// Add the pedigree panel.
	m_pedigreePanel = new BeefPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
	m_pedigreePanel.setTabShowing(false);
	m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

	// Add the offspring panel.
	m_offspringPanel = new BeefOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
	m_offspringPanel.setTabShowing(false);
	m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);

	// Add the performance panel.
	m_performancePanel = new HerdDamPerformancePage(parent);
	// The performance, due-date and pasture pages are built from the parent panel, not from table
	// data; actionPerformed pushes the filter values into them through setters.
	m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);

	// Add the due dates panel.
	m_dueDatePanel = new HerdDamDueDatePage(parent);
	m_tabbedPane.addTab(UIConstants.loadString("S_DUE_DATES_LABEL"), m_dueDatePanel);

	// Add the pasture panel.
	m_pasturePanel = new HerdDamPasturePage(parent);
	m_tabbedPane.addTab(UIConstants.loadString("S_PASTURE_INFO_LABEL"), m_pasturePanel);

	// Set up the status bar.
	JPanel statusBar = new JPanel();
	statusBar.setLayout(new RanchManagerGridBagLayout());
	JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
	JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
	JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
	// The counts are read from the initial model; updateModel rewrites these labels each time it
	// rebuilds the model, and the print footers copy their text.
	m_ownedValue = new JLabel("" + m_tableModel.getOwnedCount());
	m_managedValue = new JLabel("" + m_tableModel.getManagedCount());
	m_totalValue = new JLabel("" + m_tableModel.getTotalCount());

	// The status bar uses the same stretching empty panel in column 0, which pushes the three
	// title/value pairs to the right edge, with a LineSeparator between pairs.
	gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.weightx = 1;
	statusBar.add(new JPanel(), gc);

	gc.gridx = 1;
	gc.weightx = 0;
	gc.insets = new Insets(0, 0, 0, 5);
	statusBar.add(ownedTitle, gc);

	gc.gridx = 2;
	gc.insets = new Insets(0, 0, 0, 5);
	statusBar.add(m_ownedValue, gc);

	gc.gridx = 3;
	gc.insets = new Insets(0, 0, 0, 5);
	statusBar.add(new LineSeparator(), gc);

	gc.gridx = 4;
	gc.insets = new Insets(0, 0, 0, 5);
	statusBar.add(managedTitle, gc);

	gc.gridx = 5;
	gc.insets = new Insets(0, 0, 0, 5);
	statusBar.add(m_managedValue, gc);

	gc.gridx = 6;
	gc.insets = new Insets(0, 0, 0, 5);
	statusBar.add(new LineSeparator(), gc);

	gc.gridx = 7;
	gc.insets = new Insets(0, 0, 0, 5);
	statusBar.add(totalTitle, gc);

	gc.gridx = 8;
	gc.insets = new Insets(0, 0, 0, 5);
	statusBar.add(m_totalValue, gc);

	m_statusBar = statusBar;

	m_table.getSelectionModel();
	// Several rows may be selected; valueChanged then disables the calve and measure actions and
	// skips the selection broadcast.
	m_table.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	m_table.getSelectionModel().addListSelectionListener(this);
	m_table.addMouseListener(this);
	// Column resizes reach columnMarginChanged, which stores widths in the definition; updateModel
	// detaches this listener while it swaps in a new model.
	m_table.getTableHeader().getColumnModel().addColumnModelListener(this);

	// This page and the three tree panels register with the shared data model and the beef
	// category; cleanUI removes these same registrations in the same groups.
	RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
	RanchManagerDataModel.getInstance().addEntityChangeListener(this);
	RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
	RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_browsePanel);
	RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(
	    m_pedigreePanel);
	RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(
	    m_offspringPanel);

	// Tab switches reach stateChanged, which toggles the list-only print actions and refreshes the
	// newly shown tab.
	m_tabbedPane.addChangeListener(this);
    }

    /**
     * Remove all the listeners registered by this page and clean up the child panels.
     */
    public void cleanUI()
    {
	// Table-level listeners are removed first, then the filter widgets' action listeners,
	// mirroring the constructor's registrations.
	m_table.getSelectionModel().removeListSelectionListener(this);
	m_table.removeMouseListener(this);
	m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
	m_filterValue.removeActionListener(this);
	m_filterGroupValue.removeActionListener(this);
	m_filterOwnerValue.removeActionListener(this);
	m_includeStockersValue.removeActionListener(this);

	// The data-model and category registrations of this page and of the three tree panels are
	// undone here, before the child panels clean up themselves.
	RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
	RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
	RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
	RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(
	    m_browsePanel);
	RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(
	    m_pedigreePanel);
	RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
	RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(
	    m_offspringPanel);

	m_tabbedPane.removeChangeListener(this);

	// Each child panel releases its own resources through its cleanUI before the table panel is
	// cleared and all components are removed from this page.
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
     * Initialize the table definition.
     */
    protected TableDefinition initTableDefinition()
    {
	// The default has seven columns: owner, display name, birth weight, birth date, letter year,
	// breed and notes, sorted on column 1 (display name) with direction 1; names and types come
	// from the type manager's attributes.
	EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory(
	    "BeefAnimalCategory").getEntityTypeManager();

	TableDefinition tableDef = new TableDefinition();
	tableDef.setDataCategoryID("BeefAnimalCategory");
	tableDef.setSortColumn(1);
	tableDef.setSortDirection(1);
	tableDef.setTableID(TABLE_DEF_ID);

	// A minimum or column size of 0 means not yet measured: doLayout replaces it with the header
	// text width plus 45. Display name and breed are the fill columns that share leftover width,
	// and notes starts at a fixed 110.
	TableColumnInfo[] columnInfo = new TableColumnInfo[7];
	columnInfo[0] = new TableColumnInfo();
	columnInfo[0].setColumnID(BeefAnimal.CID_OWNER);
	columnInfo[0].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_OWNER));
	columnInfo[0].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_OWNER));
	columnInfo[0].setFieldLength(0);
	columnInfo[0].setFillColumn(false);
	columnInfo[0].setMinimumSize(0);
	columnInfo[0].setColumnSize(0);
	columnInfo[0].setPrintSize( -1);

	columnInfo[1] = new TableColumnInfo();
	columnInfo[1].setColumnID(BeefAnimal.CID_DISPLAY_NAME);
	columnInfo[1].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_DISPLAY_NAME));
	columnInfo[1].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_DISPLAY_NAME));
	columnInfo[1].setFieldLength(0);
	columnInfo[1].setFillColumn(true);
	columnInfo[1].setMinimumSize(0);
	columnInfo[1].setColumnSize(0);
	columnInfo[1].setPrintSize( -1);

	columnInfo[2] = new TableColumnInfo();
	columnInfo[2].setColumnID(BeefAnimal.CID_BIRTH_WEIGHT);
	columnInfo[2].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_BIRTH_WEIGHT));
	columnInfo[2].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_BIRTH_WEIGHT));
	columnInfo[2].setFieldLength(7);
	columnInfo[2].setFillColumn(false);
	columnInfo[2].setMinimumSize(0);
	columnInfo[2].setColumnSize(0);
	columnInfo[2].setPrintSize( -2);

	columnInfo[3] = new TableColumnInfo();
	columnInfo[3].setColumnID(BeefAnimal.CID_BIRTH_DATE);
	columnInfo[3].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_BIRTH_DATE));
	columnInfo[3].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_BIRTH_DATE));
	columnInfo[3].setFieldLength(0);
	columnInfo[3].setFillColumn(false);
	columnInfo[3].setMinimumSize(0);
	columnInfo[3].setColumnSize(0);
	columnInfo[3].setPrintSize( -2);

	columnInfo[4] = new TableColumnInfo();
	columnInfo[4].setColumnID(BeefAnimal.CID_LETTER_YEAR);
	columnInfo[4].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_LETTER_YEAR));
	columnInfo[4].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_LETTER_YEAR));
	columnInfo[4].setFieldLength(0);
	columnInfo[4].setFillColumn(false);
	columnInfo[4].setMinimumSize(0);
	columnInfo[4].setColumnSize(0);
	columnInfo[4].setPrintSize( -2);

	columnInfo[5] = new TableColumnInfo();
	columnInfo[5].setColumnID(BeefAnimal.CID_BREED);
	columnInfo[5].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_BREED));
	columnInfo[5].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_BREED));
	columnInfo[5].setFieldLength(0);
	columnInfo[5].setFillColumn(true);
	columnInfo[5].setMinimumSize(0);
	columnInfo[5].setColumnSize(0);
	columnInfo[5].setPrintSize( -1);

	columnInfo[6] = new TableColumnInfo();
	columnInfo[6].setColumnID(BeefAnimal.CID_NOTES);
	columnInfo[6].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_NOTES));
	columnInfo[6].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_NOTES));
	columnInfo[6].setFieldLength(0);
	columnInfo[6].setFillColumn(false);
	columnInfo[6].setMinimumSize(110);
	columnInfo[6].setColumnSize(110);
	columnInfo[6].setPrintSize(110);

	// The finished column array is attached to the definition; the caller decides whether it is
	// stored (constructor) or offered as the reset state (customize action).
	tableDef.setColumnInfo(columnInfo);

	return tableDef;
    }

    /**
     * Get the table.
     * @return JTable
     */
    public JTable getTable()
    {
	// The table and model getters give the animal actions access to the current selection and
	// rows; the model returned is whichever one updateModel last built.
	return m_table;
    }

    /**
     * Get the underlying table's model.
     * @return RanchManagerTableModel
     */
    public RanchManagerTableModel getTableModel()
    {
	return m_tableModel;
    }


    /**
     * Switch to the beef animal editor page.
     * @param animal BeefAnimal
     */
    public void switchToBeefEditorPage(BeefAnimal animal)
    {
	// The editor is opened with this page's view identifier so the parent knows which category and
	// view the animal came from.
	m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
    }

    /**
     * DoLayout re-size's the columns
     */
    public void doLayout()
    {
	try
	{
	    // Layout can be requested before the constructor has created the table panel; until then
	    // only the superclass layout runs.
	    super.doLayout();

	    if (m_tablePanel == null)
		return;

	    // Cause tab to resize.
	    m_tabbedPane.doLayout();

	    m_tablePanel.doLayout();

	    // Each column's width is measured from its header text in the table font, plus a 45-pixel
	    // margin.
	    FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
	    int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

	    // A viewport width of zero or less means the panel has not been sized yet, so the pass
	    // is skipped.
	    if (remainingWidth <= 0)
		return;

	    // First pass: fixed columns take their width out of the viewport width and fill columns
	    // are counted; second pass: fill columns split what is left.
	    int fillColumns = 0;

	    for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
	    {
		String columnName = m_tableModel.getColumnName(idx);
		int columnWidth = fm.stringWidth(columnName) + 45;

		// A zero minimum is replaced by the measured header width and written back into the
		// definition, so later layouts reuse it instead of measuring again.
		if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
		{
		    m_table.getColumn(columnName).setMinWidth(columnWidth);
		    m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
		}
		else
		    m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());

		// A column with a stored size, fill or not, takes the middle branch. After the first full
		// pass every fill column has a stored size, so later layouts treat all columns as fixed
		// and fillColumns stays 0.
		if ( (m_tableDef.getColumnInfo()[idx].isFillColumn() == false) &&
		    (m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0))
		{
		    m_table.getColumn(columnName).setWidth(columnWidth);
		    m_table.getColumn(columnName).setPreferredWidth(columnWidth);
		    m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
		    // Example: viewport 800, owner measured at 80 and three fixed columns at 100 each,
		    // notes at 110, leaving 800 - 80 - 300 - 110 = 310 for the two fill columns.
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
		// Integer division can leave pixels over; the first fill column absorbs them. Example: 311
		// left over for 2 fill columns gives 155 each with rounding 1, so the first fill column
		// gets 156 and the second 155.
		int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
		int count = 0;

		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
		    if (m_tableDef.getColumnInfo()[idx].isFillColumn())
		    {
			if (count == 0)
			{
			    m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(
				(remainingWidth / fillColumns) + roundingError);
			    // The computed fill width is written into the definition as well as the table,
			    // which is what makes later layouts keep it as a fixed size.
			    m_tableDef.getColumnInfo()[idx].setColumnSize( (remainingWidth / fillColumns) +
								       roundingError);
			    m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(
				(remainingWidth / fillColumns) + roundingError);
			}
			else
			{
			    m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth / fillColumns);
			    m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns);
			    m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(
				remainingWidth / fillColumns);
			}
			count++;
		    }
		}
	    }

	    // Marking the definition initialized allows columnMarginChanged to save widths from now
	    // on; resize events produced before this first complete pass are ignored.
	    m_tableDef.setInitialized(true);
	}
	catch (IllegalArgumentException e)
	{
	    // Ignore errors raised while laying out the columns.
	}
    }

    /**
     * Set the value of the dirty flag.
     * @param value boolean
     */
    public void setIsModelDirty(boolean value)
    {
	// The flag is pushed to every child panel, so each one rebuilds lazily when its own
	// updateModel is next called.
	m_isModelDirty = value;
	m_browsePanel.setIsModelDirty(value);
	m_pedigreePanel.setIsModelDirty(value);
	m_offspringPanel.setIsModelDirty(value);
	m_performancePanel.setIsModelDirty(value);
	m_dueDatePanel.setIsModelDirty(value);
	m_pasturePanel.setIsModelDirty(value);
    }

    /**
     * Update the model, but only if it is time.
     */
    public void updateModel()
    {
	// The whole rebuild is skipped unless something marked the model dirty, which makes repeated
	// calls from tab switches cheap.
	try
	{
	    // If we don't need to update, exit.
	    if (m_isModelDirty == false)
		return;

	    // Turn off the listener.
	    m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);

	    // Update.
	    m_isModelDirty = false;

	    // Retain the current sorting direction.
	    int oldSortDirection = m_tableModel.getSortDirection();
	    // Sort column and direction are read from the old model and set on the new one, so a
	    // rebuild keeps the user's sort.
	    String oldSortColumn = m_tableModel.getSortingColumn();

	    // Save the selected items.
	    int[] currentSelection = m_table.getSelectedRows();
	    // Selection is saved as unique ids rather than row indexes because the new model may
	    // filter or order rows differently; ids missing from the new model are simply not
	    // reselected.
	    String[] selectionIds = new String[ currentSelection.length];

	    for (int idx = 0; idx < currentSelection.length; idx++)
		selectionIds[idx] = ( (BeefAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();

	    m_table.clearSelection();

	    // The animal filter falls back to enum value 0 when its text matches no row.
	    int filterEnum = 0;

	    // Set up the table model.
	    if (m_filterValue.getCurrentlySelectedRow() != null)
		filterEnum = ( (EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;

	    // The owner and group filters come from the cached fields set by actionPerformed and the
	    // entity events, not from the widgets directly.
	    m_tableModel = new HerdDamCustomTableModel(m_table, m_tableDef, filterEnum,
						    m_includeStockersValue.isSelected(),
						    m_includeYearlingsValue.isSelected(), m_ownerFilter,
						    m_groupFilter);
	    m_tableModel.setSortDirection(oldSortDirection);
	    m_tableModel.setSortingColumn(oldSortColumn);
	    m_table.setModel(m_tableModel);

	    // The table panel is told about the new model after setModel so its view matches the
	    // rebuilt columns.
	    m_tablePanel.updateTableUI(m_tableModel);

	    // The header renderer must be told the direction again because the new model's columns get
	    // fresh headers. A sort column removed by a customization has no header to tell.
	    try
	    {
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
	    }
	    catch (IllegalArgumentException missingColumn)
	    {
		// The previous sort column is no longer part of the table.
	    }

	    // Based on the currently selected tab, update that panel.
	    if (m_tabbedPane.getSelectedIndex() == 1)
	    {
		// Populate the browse panel.
		m_browsePanel.setAnimalData(m_tableModel.getAllItems());
		// Only the visible tab is refreshed; tab indexes follow the addTab order in the
		// constructor: 0 list, 1 browse, 2 pedigree, 3 offspring, 4 performance, 5 due dates, 6
		// pasture.
		m_browsePanel.updateModel();
	    }
	    else if (m_tabbedPane.getSelectedIndex() == 2)
	    {
		// Populate the pedigree panel.
		m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
		m_pedigreePanel.updateModel();
	    }
	    else if (m_tabbedPane.getSelectedIndex() == 3)
	    {
		// Populate the offspring panel.
		m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
		m_offspringPanel.updateModel();
	    }
	    else if (m_tabbedPane.getSelectedIndex() == 4)
	    {
		// Populate the performance panel.
		m_performancePanel.updateModel();
	    }
	    else if (m_tabbedPane.getSelectedIndex() == 5)
	    {
		// Populate the due dates panel.
		m_dueDatePanel.updateModel();
	    }
	    else if (m_tabbedPane.getSelectedIndex() == 6)
	    {
		// Populate the pasture panel.
		m_pasturePanel.updateModel();
	    }

	    // The status counts are recomputed from the new model on every rebuild.
	    m_ownedValue.setText("" + m_tableModel.getOwnedCount());
	    m_managedValue.setText("" + m_tableModel.getManagedCount());
	    m_totalValue.setText("" + m_tableModel.getTotalCount());

	    // The stored id is reset before reselecting so valueChanged treats the restored row as a
	    // new selection and broadcasts it when the page is visible.
	    m_selectedEntityId = "-1";
	    m_table.clearSelection();

	    // Previous selections are restored only on the list tab.
	    if (m_tabbedPane.getSelectedIndex() == 0)
	    {
		// Re-select the previously selected animals on this model.
		for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
		{
		    BeefAnimal currentAnimal = (BeefAnimal)m_tableModel.getObjectAt(idx);

		    for (int idx1 = 0; idx1 < selectionIds.length; idx1++)
		    {
			if (currentAnimal.getUniqueId().equals(selectionIds[idx1]))
			{
			    // Example: previously selected ids A and C, new rows [C, B, A]; rows 0 and 2 are
			    // each added as their own interval and B stays unselected.
			    m_table.addRowSelectionInterval(idx, idx);
			    break;
			}
		    }
		}

		// Ensure the new selection is set and updated in the data model.
		int selectedRow = m_table.getSelectedRow();

		// After restoring, the id of the lowest selected row is recorded; with no match it stays
		// "-1".
		if (selectedRow >= 0)
		{
		    BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(selectedRow);
		    m_selectedEntityId = animal.getUniqueId();
		}
	    }

	    // Revalidate and repaint so the swapped model and new status counts appear.
	    invalidate();
	    validate();
	    repaint();

	    // Turn on the listener.
	    m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
	}
	catch (RuntimeException exc)
	{
	    // Turn on the listener.
	    m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
	    // The column listener is re-attached on failure too. The dirty flag was already cleared,
	    // so a failed rebuild is not retried until something marks the model dirty again.
	    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
    }

    /**
     * This is called when the user has made a selection.
     * @param event ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent event)
    {
	try
	{
	    // With no rows or no selection, all selection-dependent actions are disabled, including
	    // print details, manifest and CCIA, and the stored id is reset so the next selection is
	    // treated as new.
	    if ( (m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
	    {
		m_calveAction.setEnabled(false);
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
		m_milkAction.setEnabled(false);
		m_milkTestAction.setEnabled(false);
		m_transplantAction.setEnabled(false);
		m_scoreAction.setEnabled(false);
		m_measureAction.setEnabled(false);
		m_groupAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		m_cciaAction.setEnabled(false);
		m_selectedEntityId = "-1";
		return;
	    }

	    // Details, manifest and CCIA need only some selected row, so they are enabled before the
	    // selected animal is even looked up.
	    m_printDetailsAction.setEnabled(true);
	    m_printManifestAction.setEnabled(true);
	    m_cciaAction.setEnabled(true);

	    // getSelectedRow gives the lowest selected index, so with several rows the first one
	    // decides the checks below.
	    BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());

	    // A row without an animal disables the per-animal actions but leaves details, manifest and
	    // CCIA enabled from above.
	    if (animal == null)
	    {
		m_calveAction.setEnabled(false);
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
		m_milkAction.setEnabled(false);
		m_milkTestAction.setEnabled(false);
		m_transplantAction.setEnabled(false);
		m_scoreAction.setEnabled(false);
		m_measureAction.setEnabled(false);
		m_groupAction.setEnabled(false);
		return;
	    }

	    // See if we have more than one selected row.
	    if (m_table.getSelectedRowCount() > 1)
	    {
		// With several rows only calve and measure are switched off; the other actions keep
		// whatever state they had, and no selection event is broadcast.
		m_calveAction.setEnabled(false);
		m_measureAction.setEnabled(false);
		return;
	    }

	    // Bail out if we're on the same selection.
	    if (animal.getUniqueId().equals(m_selectedEntityId))
		return;

	    // Save the unique id.
	    m_selectedEntityId = animal.getUniqueId();

	    // The selection is broadcast only while this page is visible. The per-animal actions are
	    // not enabled here; entitySelected enables them when a matching row is found.
	    if (isVisible())
	    {
		// Notify that this element is selected.
		EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
		RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
	    }
	}
	catch (Throwable exc)
	{
	    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
    }

    /**
     * Set the item that is selected in the table.
     * @param event EntitySelectionEvent
     */
    public void entitySelected(EntitySelectionEvent event)
    {
	try
	{
	    // Events carrying something other than a BeefAnimal are ignored and leave the selection
	    // and actions untouched.
	    if ( (event != null) && (event.getEntity() instanceof BeefAnimal))
	    {
		BeefAnimal animal;
		BeefAnimal selected = (BeefAnimal)event.getEntity();

		for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
		{
		    animal = (BeefAnimal)m_tableModel.getObjectAt(idx);

		    if (animal.getUniqueId().equals(selected.getUniqueId()))
		    {
			// setRowSelectionInterval replaces any multi-row selection with this single row and
			// triggers valueChanged, which records the animal's id.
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
			m_calveAction.setEnabled(true);
			m_measureAction.setEnabled(true);
			m_groupAction.setEnabled(true);
			m_deathAction.setEnabled(true);
			m_aiAction.setEnabled(true);
			m_milkAction.setEnabled(true);
			m_milkTestAction.setEnabled(true);
			m_transplantAction.setEnabled(true);
			m_scoreAction.setEnabled(true);
			// The return skips the not-found handling below once the matching row is selected and
			// the actions enabled.
			return;
		    }
		}

		// Could not find it, so clear selection and disabled menus/toolbar buttons.
		m_sellAction.setEnabled(false);
		// Reached when the selected animal is filtered out of this table: the per-animal actions
		// are disabled and the table selection cleared.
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
		m_calveAction.setEnabled(false);
		m_measureAction.setEnabled(false);
		m_groupAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_aiAction.setEnabled(false);
		m_milkAction.setEnabled(false);
		m_milkTestAction.setEnabled(false);
		m_transplantAction.setEnabled(false);
		m_scoreAction.setEnabled(false);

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
     * Update the table if the entity was changed.
     * @param event EntityChangeEvent
     */
    public void entityUpdated(EntityChangeEvent event)
    {
	// The source is compared by identity with the category objects, so only owner and beef animal
	// category events are handled; other categories are ignored.
	if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
	{
	    // The owner model is rebuilt so added, renamed or removed owners show up, and the typed
	    // text is put back so the filter looks unchanged.
	    String oldValue = m_filterOwnerValue.getText();
	    m_filterOwnerValue.setModel(new com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel());
	    m_filterOwnerValue.setText(oldValue);

	    // In case the owner is deleted.
	    if ( (oldValue.trim().equals("") == false) && (m_filterOwnerValue.getCurrentlySelectedRow() == null))
	    {
		// A non-empty owner text that no longer matches any owner drops the owner filter to "-1",
		// and only then is the table marked dirty; an empty text never triggers this.
		m_filterOwnerValue.setText("");
		m_ownerFilter = "-1";
		setIsModelDirty(true);
	    }
	}
	else if (event.getSource() ==
		 RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
	{
	    // The group list is re-read from the presentation details, and the typed text is restored
	    // against the new list.
	    String oldValue = m_filterGroupValue.getText();
	    BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().
		retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
	    BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

	    m_filterGroupValue.setModel(new com.renriRo.ranchManager.ui.widgets.ListTableModel(UIConstants.loadString(
		"S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
	    m_filterGroupValue.setText(oldValue);

	    // In case the group is deleted.
	    if (m_filterGroupValue.getCurrentlySelectedRow() == null)
	    {
		// An unmatched group text, including an empty one, clears the field and the cached group
		// filter.
		m_filterGroupValue.setText("");
		m_groupFilter = "";
	    }

	    // Any beef animal change marks the page dirty, so the next updateModel rebuilds the table.
	    setIsModelDirty(true);
	}
    }

    /**
     * Update the table if the entity was deleted.
     * @param event EntityChangeEvent
     */
    public void entityDeleted(EntityChangeEvent event)
    {
	if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
	{
	    // Owner deletions are handled as in entityUpdated: the owner model is rebuilt and the
	    // filter dropped only when its text stops matching.
	    String oldValue = m_filterOwnerValue.getText();
	    m_filterOwnerValue.setModel(new com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel());
	    m_filterOwnerValue.setText(oldValue);

	    // In case the owner is deleted.
	    if ( (oldValue.trim().equals("") == false) && (m_filterOwnerValue.getCurrentlySelectedRow() == null))
	    {
		m_filterOwnerValue.setText("");
		m_ownerFilter = "-1";
		setIsModelDirty(true);
	    }
	}
	else if (event.getSource() ==
		 RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
	{
	    String oldValue = m_filterGroupValue.getText();
	    BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().
		retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
	    BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

	    m_filterGroupValue.setModel(new com.renriRo.ranchManager.ui.widgets.ListTableModel(UIConstants.loadString(
		"S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
	    m_filterGroupValue.setText(oldValue);

	    // In case the group is deleted.
	    if (m_filterGroupValue.getCurrentlySelectedRow() == null)
	    {
		m_filterGroupValue.setText("");
		m_groupFilter = "";
	    }

	    // After an animal deletion the selection is cleared and the id reset, so the rebuilt table
	    // does not try to restore the deleted animal through valueChanged.
	    m_table.clearSelection();
	    m_selectedEntityId = "-1";

	    setIsModelDirty(true);
	}
    }

    /**
     * Update the table if the entity was created.
     * @param event EntityChangeEvent
     */
    public void entityCreated(EntityChangeEvent event)
    {
	if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
	{
	    // Owner creation follows the same refresh path as an update.
	    String oldValue = m_filterOwnerValue.getText();
	    m_filterOwnerValue.setModel(new com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel());
	    m_filterOwnerValue.setText(oldValue);

	    // In case the owner is deleted.
	    if ( (oldValue.trim().equals("") == false) && (m_filterOwnerValue.getCurrentlySelectedRow() == null))
	    {
		m_filterOwnerValue.setText("");
		m_ownerFilter = "-1";
		setIsModelDirty(true);
	    }
	}
	else if (event.getSource() ==
		 RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
	{
	    String oldValue = m_filterGroupValue.getText();
	    BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().
		retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
	    BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

	    m_filterGroupValue.setModel(new com.renriRo.ranchManager.ui.widgets.ListTableModel(UIConstants.loadString(
		"S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
	    m_filterGroupValue.setText(oldValue);

	    // In case the group is deleted.
	    if (m_filterGroupValue.getCurrentlySelectedRow() == null)
	    {
		m_filterGroupValue.setText("");
		m_groupFilter = "";
	    }

	    // A created animal also clears the current selection before the page is marked dirty.
	    m_table.clearSelection();
	    m_selectedEntityId = "-1";

	    setIsModelDirty(true);
	}
    }

    /**
     * Ignore this.
     * @param event CategoryChangeEvent
     */
    public void categoryChanged(CategoryChangeEvent event)
    {
    }

    /**
     * Update the table base on the filter.
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event)
    {
	try
	{
	    // The wait cursor is turned on here and turned off on both the normal and the error path.
	    RanchManagerApplication.getApplicationFrame().enableWaitCursor();

	    // Any filter change marks this page and all child panels dirty, so every tab rebuilds when
	    // it is next shown.
	    setIsModelDirty(true);

	    int filterEnum = 0;

	    // Read the filter values.
	    if (m_filterValue.getCurrentlySelectedRow() != null)
		filterEnum = ( (EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;

	    // The owner filter is reset to "-1" and set only when the owner text matches a row; the
	    // group filter takes the raw text even when it matches no group.
	    m_ownerFilter = "-1";

	    if (m_filterOwnerValue.getCurrentlySelectedRow() != null)
		m_ownerFilter = ( (EntityItem)m_filterOwnerValue.getCurrentlySelectedRow()).entityId;

	    m_groupFilter = m_filterGroupValue.getText();

	    // The performance, due-date and pasture pages receive the same filter values, since they
	    // build their own data rather than using this page's model.
	    m_performancePanel.setFilterEnum(filterEnum);
                    m_performancePanel.setIncludeStockers(m_includeStockersValue.isSelected());
                    m_performancePanel.setIncludeYearlings(m_includeYearlingsValue.isSelected());
	    m_performancePanel.setOwnerFilter(m_ownerFilter);
                    m_performancePanel.setGroupFilter(m_groupFilter);

            m_dueDatePanel.setFilterEnum( filterEnum );
            m_dueDatePanel.setIncludeStockers( m_includeStockersValue.isSelected() );
            m_dueDatePanel.setOwnerFilter(m_ownerFilter);
            m_dueDatePanel.setGroupFilter(m_groupFilter);

	    m_pasturePanel.setFilterEnum(filterEnum);
	    m_pasturePanel.setIncludeStockers(m_includeStockersValue.isSelected());
            m_pasturePanel.setIncludeYearlings(m_includeYearlingsValue.isSelected());
	    m_pasturePanel.setOwnerFilter(m_ownerFilter);
	    m_pasturePanel.setGroupFilter(m_groupFilter);

	    if (m_tabbedPane.getSelectedIndex() == 0)
                {
                    // On the list and tree tabs this page's model is rebuilt; the tree tabs are
                    // then given the new items.
                    updateModel();
                }
                else if (m_tabbedPane.getSelectedIndex() == 1)
                {
                    updateModel();

                    // Repopulate the browse panel.
                    m_browsePanel.setAnimalData(m_tableModel.getAllItems());
                    m_browsePanel.updateModel();
                }
                else if (m_tabbedPane.getSelectedIndex() == 2)
                {
                    updateModel();

                    // Repopulate the pedigree panel.
                    m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
                    m_pedigreePanel.updateModel();
                }
                else if (m_tabbedPane.getSelectedIndex() == 3)
                {
                    updateModel();

                    // Repopulate the offspring panel.
                    m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
                    m_offspringPanel.updateModel();
                }
                else if (m_tabbedPane.getSelectedIndex() == 4)
		{
                    // On tabs 4 to 6 only that page is refreshed; this page's table stays dirty
                    // until a list or tree tab is selected and stateChanged calls updateModel.
                    m_performancePanel.updateModel();
                }
                else if (m_tabbedPane.getSelectedIndex() == 5)
                {
                    m_dueDatePanel.updateModel();
                }
                else if (m_tabbedPane.getSelectedIndex() == 6)
		{
                    m_pasturePanel.updateModel();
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
     * If there is a state change, then we have switched tabs and should update the model.
     * @param event ChangeEvent
     */
    public void stateChanged(ChangeEvent event)
    {
	try
	{
	    RanchManagerApplication.getApplicationFrame().enableWaitCursor();

	    // Printing selected rows and exporting to Excel are enabled only on the list tab.
	    if (m_tabbedPane.getSelectedIndex() == 0)
	    {
		m_printSelectedAction.setEnabled(true);
		m_printToExcelAction.setEnabled(true);
	    }
	    else
	    {
		m_printSelectedAction.setEnabled(false);
		m_printToExcelAction.setEnabled(false);
	    }

	    if (m_tabbedPane.getSelectedIndex() == 0)
	    {
		// updateModel returns at once unless the model is dirty, so switching back to the list tab
		// costs a rebuild only after a filter or data change.
		updateModel();
            }
            else if (m_tabbedPane.getSelectedIndex() == 1)
            {
                // Repopulate the browse panel.
                updateModel();
                m_browsePanel.setAnimalData(m_tableModel.getAllItems());
                m_browsePanel.updateModel();
		// The browse panel is also asked to display itself after being given the rebuilt items;
		// the pedigree and offspring panels are not.
		m_browsePanel.display();
            }
            else if (m_tabbedPane.getSelectedIndex() == 2)
            {
                // Repopulate the pedigree panel.
                updateModel();
                m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
                m_pedigreePanel.updateModel();
            }
            else if (m_tabbedPane.getSelectedIndex() == 3)
            {
                // Repopulate the offspring panel.
                updateModel();
                m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
                m_offspringPanel.updateModel();
            }
            else if (m_tabbedPane.getSelectedIndex() == 4)
		{
                    // Tabs 4 to 6 refresh their own pages only; each rebuilds only if
                    // setIsModelDirty marked it.
                    m_performancePanel.updateModel();
                }
            else if (m_tabbedPane.getSelectedIndex() == 5)
                {
                    m_dueDatePanel.updateModel();
                }
            else if (m_tabbedPane.getSelectedIndex() == 6)
		{
                    m_pasturePanel.updateModel();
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
     * Handle the double click.
     * @param row int
     */
    protected void handleDoubleClickEvent(int row)
    {
	// rowAtPoint returns -1 when the click is below the last row, so only clicks on a real row
	// open the editor.
	if (row >= 0)
	{
	    BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(row);
	    m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
	}
    }

    /**
     * Handle the popup display.
     * @param event MouseEvent
     */
    protected void handlePopup(MouseEvent event)
    {
	try
	{
	    // The popup position is computed against the application frame from the popup's size, and
	    // it is then shown relative to the component that was clicked.
	    Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(),
		m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
	    m_popupMenu.show( (Component)event.getSource(), point.x, point.y);
	}
	catch (Throwable exc)
	{
	    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
    }

    /**
     * This is called when you click a mouse on the screen
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e)
    {
	try
	{

	    // A left double click opens the editor for the clicked row; a right click shows the popup.
	    // Both are handled on click, not on press or release.
	    if (e.getButton() == MouseEvent.BUTTON1)
	    {
		if (e.getClickCount() > 1)
		    handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
	    }
	    else if (e.getButton() == MouseEvent.BUTTON3)
		handlePopup(e);
	}
	catch (Throwable exc)
	{
	    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
    }

    /**
     * Ignore this.
     * @param e MouseEvent
     */
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * Ignore this.
     * @param e MouseEvent
     */
    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Ignore this.
     * @param e MouseEvent
     */
    public void mousePressed(MouseEvent e)
    {
    }

    /**
     * Ignore this.
     * @param e MouseEvent
     */
    public void mouseReleased(MouseEvent e)
    {
    }

    /**
     * Return the collection of actions on this page.
     * @return Vector
     */
    public Vector getActions()
    {
	// Removing the CCIA action first and adding it back only when enabled keeps it in the vector
	// at most once, at the end, and makes each call follow the current setting.
	m_actions.remove(m_cciaAction);

	BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().
	    retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
	BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

	if (presDetails.getCCIAValue() == true)
	    m_actions.add(m_cciaAction);

	// The same cached vector is returned on every call, so callers see the additions and removals
	// made here.
	return m_actions;
    }

    /**
     * Return the collection of print actions on this page.
     * @return Vector
     */
    public Vector getPrintActions()
    {
	return m_printActions;
    }

    /**
     * Return the status bar.
     * @return JPanel
     */
    public JPanel getStatusBar()
    {
	return m_statusBar;
    }

    /**
     * Ignore this.
     * @param event TableColumnModelEvent
     */
    public void columnAdded(TableColumnModelEvent event)
    {
    }

    /**
     * Get the new set of columns width from the UI.
     * @param event ChangeEvent
     */
    public void columnMarginChanged(ChangeEvent event)
    {
        /* if the table is not initialized, don't do anything */
        if (!m_tableDef.isInitialized())
            return;

        // Each column's width in the table is compared with the definition's stored size, and any
        // difference is copied into the definition.
        boolean isDirty = false;

        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
        {
            String columnName = m_tableModel.getColumnName(idx);

            if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth())
            {
                // Example: after a user drags the notes column from 110 to 140, only that entry
                // changes to 140 and the definition is saved once.
                m_tableDef.getColumnInfo()[idx].setColumnSize( m_table.getColumn(columnName).getWidth());
		isDirty = true;
            }
        }

	// The definition is written back to the presentation details only when some width actually
	// changed, not on every margin event.
	if (isDirty)
	{
	    EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory(
		"BeefAnimalCategory").getEntityTypeManager();
	    ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
	}
    }

    /**
     * Ignore this.
     * @param event TableColumnModelEvent
     */
    public void columnMoved(TableColumnModelEvent event)
    {
    }

    /**
     * Ignore this.
     * @param event TableColumnModelEvent
     */
    public void columnRemoved(TableColumnModelEvent event)
    {
    }

    /**
     * Ignore this.
     * @param event ListSelectionEvent
     */
    public void columnSelectionChanged(ListSelectionEvent event)
    {
    }

    /**
     * Get a collection of option actions
     * @return Vector
     */
    public Vector getOptionActions()
    {
	// A new customize action is created on every call, separate from the one in the popup menu.
	Vector actions = new Vector(2, 3);
	actions.add(new CustomizeTableAction());

	return actions;
    }

    /**
     * An inner class for printing the report.
     */
    public class PrintAction
	extends AbstractAction
    {
	/**
	 * Constructor.
	 */
	public PrintAction()
	{
	    // The action is created with an empty name and the print icon, then the name is set to the
	    // tooltip string, which toString returns for menu display.
	    super("", UIMainConstants.loadImage("I_PRINT"));
	    putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
	}

	/**
	 * Get the string representation of the action.
	 * @return String
	 */
	public String toString()
	{
	    return getValue(Action.NAME).toString();
	}

	/**
	 * Perform the report when the user selects this menu option.
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
	{
	    try
	    {
		// Tabs 4 to 6 print their own pages; any other tab, including the tree tabs, prints this
		// page's full table model.
		if (m_tabbedPane.getSelectedIndex() == 4)
                {
                    m_performancePanel.print();
                }
                else if (m_tabbedPane.getSelectedIndex() == 5)
                {
                    m_dueDatePanel.print();
                }
                else if (m_tabbedPane.getSelectedIndex() == 6)
                {
                    m_pasturePanel.print();
                }
		else
		{
		    Vector segments = new Vector(1, 1);

		    // The report title joins the herd dam label and the application's current year; the
		    // print renderer uses the same table definition for its columns.
		    TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT") +
			" - " +
			RanchManagerApplication.getApplicationFrame().getCurrentYear(),
			m_tableModel,
			new HerdDamCustomTableCellPrintRenderer(m_tableDef));
		    // The footer copies the status bar's texts, so it prints the counts from the last
		    // model rebuild.
		    herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(), m_managedValue.getText(),
			m_totalValue.getText()));
		    segments.add(herdDamSegment);

		    // Every report built here is a single-segment landscape report.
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
     * An inner class for printing the selected table rows.
     */
    public class PrintSelectedAction
	extends AbstractAction
    {
	/**
	 * Constructor.
	 */
	public PrintSelectedAction()
	{
	    super("", UIMainConstants.loadImage("I_PRINT"));
	    putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
	}

	/**
	 * Get the string representation of the action.
	 * @return String
	 */
	public String toString()
	{
	    return getValue(Action.NAME).toString();
	}

	/**
	 * Perform the report when the user selects this menu option.
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
	{
	    try
	    {
		if (m_tabbedPane.getSelectedIndex() == 4)
                {
                    m_performancePanel.print();
                }
                else if (m_tabbedPane.getSelectedIndex() == 5)
                {
                    m_dueDatePanel.print();
                }
                else if (m_tabbedPane.getSelectedIndex() == 6)
                {
                    m_pasturePanel.print();
                }
		else
		{
		    Vector segments = new Vector(1, 1);

		    // Only the selected row indexes are passed to the segment with the true flag; with no
		    // selection, the array passed is empty.
		    int[] rows = m_table.getSelectedRows();
		    TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT") +
			" - " +
			RanchManagerApplication.getApplicationFrame().getCurrentYear(),
			m_tableModel,
			new HerdDamCustomTableCellPrintRenderer(m_tableDef), true, rows);
		    herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(), m_managedValue.getText(),
			m_totalValue.getText()));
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

    /**
     * An inner class for saving the report data to an excel file.
     */
    public class PrintToExcelAction
	extends AbstractAction
    {
	/**
	 * Constructor.
	 */
	public PrintToExcelAction()
	{
	    super("", UIMainConstants.loadImage("I_EXCEL"));
	    putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
	}

	/**
	 * Get the string representation of the action.
	 * @return String
	 */
	public String toString()
	{
	    return getValue(Action.NAME).toString();
	}

	/**
	 * Perform the action to write the table to a file.
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
	{
	    try
	    {
		// The save dialog starts in the relative ".\\data" directory, resolved against the
		// application's working directory.
		JFileChooser fc = new JFileChooser(".\\data");

		// Set up the filter.
		ExcelFileFilter filter = new ExcelFileFilter();

		fc.setFileFilter(filter);

		int result = fc.showSaveDialog(BeefAnimalHerdDamPage.this);

		if (result == JFileChooser.APPROVE_OPTION)
		{
		    // The wait cursor covers only the write; it is reset afterwards and in both error
		    // handlers.
		    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		    m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
		    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		    RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
		}
	    }
	    catch (IOException ioExc)
	    {
		// A write failure (IOException) shows the file-error message; any other failure is logged
		// and reported through the error dialog.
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

    /**
     * This action customizes the table columns.
     */
    public class CustomizeTableAction
	extends AbstractAction
    {
	public CustomizeTableAction()
	{
	    // The action's label is the customize text; it has no icon, unlike the print actions.
	    super(UIConstants.loadString("S_CUSTOMIZE_HERD_DAMS_LABEL"));
	}

	public void actionPerformed(ActionEvent event)
	{
	    try
	    {
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory(
		    "BeefAnimalCategory").getEntityTypeManager();
		int[] requiredFields = new int[1];
		// The reset definition is a fresh default from initTableDefinition, so the guide can
		// restore the seven default columns; a single required-field entry with value 0 is passed
		// along with it.
		TableDefinition resetTableDef = initTableDefinition();
		requiredFields[0] = 0;

		CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(
		    RanchManagerApplication.getApplicationFrame());
		CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(
		    customTableDefinitionGuide, m_tableDef, resetTableDef, typeManager.getAvailableAttributes(),
		    requiredFields);
		customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);

		// The result is read as soon as show returns; a cancelled guide leaves m_tableDef
		// untouched.
		customTableDefinitionGuide.show();

		if (customTableDefinitionGuide.isCancelled() == false)
		{
		    // Only this page's flag is set, not the child panels'. updateModel rebuilds the table
		    // with the new columns before the definition is saved to the presentation details.
		    m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
		    m_isModelDirty = true;
		    updateModel();
		    ( (BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).
			updateTableDefinition(m_tableDef);
		}
	    }
	    catch (Throwable exc)
	    {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	    }
	}

    }

    /**
     * This widget allows selection of stockers or not.
     */
    private javax.swing.JCheckBox m_includeStockersValue = null;

    /**
     * This widget allows selection of yearlings or not.
     */
    private javax.swing.JCheckBox m_includeYearlingsValue = null;

    /**
     * Control for the table.
     */
    private TablePanel m_tablePanel = null;

    /**
     * Control for the browse panel.
     */
    private AnimalBrowseTreePanel m_browsePanel = null;

    /**
     * Control for the pedigree panel.
     */
    private BeefPedigreeTreePanel m_pedigreePanel = null;

    /**
     * Control for the offspring panel.
     */
    private BeefOffspringTreePanel m_offspringPanel = null;

    /**
     * Control for the performance panel.
     */
    private HerdDamPerformancePage m_performancePanel = null;

    /**
     * Control for the due date panel.
     */
    private HerdDamDueDatePage m_dueDatePanel = null;
    /**
     * Control for the pasture panel.
     */
    private HerdDamPasturePage m_pasturePanel = null;

    /**
     * The bar graph.
     */
    private BarGraphComponent m_barGraph = null;

    /**
     * The table info.
     */
    private JTable m_table = null;

    /**
     * The table model.
     */
    private HerdDamCustomTableModel m_tableModel = null;

    /**
     * The currently selected EntityId.
     */
    private String m_selectedEntityId = "-1";

    /**
     * The calve action.
     */
    private AnimalCalveAction m_calveAction = null;

    /**
     * The buy action.
     */
    private BuyAnimalAction m_buyAction = null;

    /**
     * The sell action.
     */
    private SellAnimalAction m_sellAction = null;

    /**
     * The death action.
     */
    private AnimalDeathAction m_deathAction = null;

    /**
     * The mark for sale action.
     */
    private MarkAnimalForSaleAction m_mark4SaleAction = null;

    /**
     * The weigh action.
     */
    private WeighAnimalAction m_weighAction = null;

    /**
     * The treat action.
     */
    private TreatAnimalAction m_treatAction = null;

    /**
     * The parasite action.
     */
    private ParasiteTestsAction m_parasiteAction = null;

    /**
     * The reminder action.
     */
    private ReminderEventAction m_reminderAction = null;

    /**
     * The check reminders action.
     */
    private CheckRemindersAction m_checkRemindersAction = null;

    /**
     * The add note action.
     */
    private AddNoteAction m_noteAction = null;

    /**
     * The feed action.
     */
    private FeedAnimalAction m_feedAction = null;

    /**
     * The pregnancy check action.
     */
    private PregCheckAnimalAction m_pragCheckAction = null;

    /**
     * The show action.
     */
    private ShowAnimalAction m_showAction = null;

    /**
     * The move action.
     */
    private MoveAnimalAction m_moveAction = null;

    /**
     * The animal event action.
     */
    private AnimalEventAction m_eventAction = null;

    /**
     * The AI action.
     */
    private AnimalAIAction m_aiAction = null;

    /**
     * The milk action.
     */
    private MilkAnimalAction m_milkAction = null;

    /**
     * The milk test action.
     */
    private MilkTestAction m_milkTestAction = null;

    /**
     * The embryo transplant action.
     */
    private EmbryoTransplantAction m_transplantAction = null;


    /**
     * The score action.
     */
    private ScoreAnimalAction m_scoreAction = null;

    /**
     * The measure action.
     */
    private MeasureAnimalAction m_measureAction = null;

    /**
     * The assign to group action.
     */
    private AssignToGroupAction m_groupAction = null;

    /**
     * The print action.
     */
    private PrintAction m_printAction = null;

    /**
     * The print selected rows action.
     */
    private PrintSelectedAction m_printSelectedAction = null;

    /**
     * The print to excel action.
     */
    private PrintToExcelAction m_printToExcelAction = null;

    /**
     * The print manifest action.
     */
    private PrintManifestAction m_printManifestAction = null;

    /**
     * The print details action.
     */
    private PrintDetailsAction m_printDetailsAction = null;

    /**
     * The parent.
     */
    private BeefAnimalPanel m_parent = null;

    /**
     * Indicates whether the model needs to be rebuilt.
     */
    private boolean m_isModelDirty = false;

    /**
     * Tabbed pane to manage switching between views.
     */
    private javax.swing.JTabbedPane m_tabbedPane = null;

    /**
     * Display the number of owned animals.
     */
    private JLabel m_ownedValue = null;

    /**
     * Display the number of managed animals.
     */
    private JLabel m_managedValue = null;

    /**
     * Display the number of total animals.
     */
    private JLabel m_totalValue = null;

    /**
     * The status bar component.
     */
    private JPanel m_statusBar = null;

    /**
     * The animal filter.
     */
    private AutoCompleteTextField m_filterValue = null;

    /**
     * The owner filter.
     */
    private AutoCompleteTextField m_filterOwnerValue = null;

    /**
     * The group filter.
     */
    private AutoCompleteTextField m_filterGroupValue = null;

    /**
     * The popup menu.
     */
    private JPopupMenu m_popupMenu = new JPopupMenu();

    /**
     * The table definition.
     */
    private TableDefinition m_tableDef = null;

    /**
     * The CCIA action.
     */
    private CCIAAction m_cciaAction = null;

    /**
     * The cached vector of actions.
     */
    private Vector m_actions = new Vector(10, 3);

    /**
     * The print actions.
     */
    private Vector m_printActions = new Vector(3, 2);

    /**
     * The view identifier.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();

    /**
     * The cached value of the filter.
     */
    private String m_ownerFilter = "-1";

    /**
     * The cached value of the filter.
     */
    private String m_groupFilter = "";

}
