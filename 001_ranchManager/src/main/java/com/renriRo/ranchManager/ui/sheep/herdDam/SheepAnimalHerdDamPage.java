/*
 * Builds the sheep herd page: a filter bar, a bottom tab set whose first tab is a sortable,
 * customizable animal table, and a status bar with owned, managed and total counts. Filter edits
 * reach actionPerformed, which marks every tab dirty through setIsModelDirty, pushes the filter
 * values to the performance, due date and pasture tabs, and refreshes only the visible tab.
 * updateModel rebuilds the table model from the current filters and tries to keep the sort state
 * and selected rows. Table selection enables or disables the animal actions and broadcasts the
 * chosen animal through the shared RanchManagerDataModel, while entitySelected mirrors selections
 * made elsewhere. Column widths are sized in doLayout and saved back into the shared table
 * definition by columnMarginChanged. The listeners registered in the constructor stay with the
 * singleton data model until cleanUI removes them.
 */
package com.renriRo.ranchManager.ui.sheep.herdDam;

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
import com.renriRo.ranchManager.ui.sheep.AnimalAIAction;
import com.renriRo.ranchManager.ui.sheep.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.sheep.AnimalDeathAction;
import com.renriRo.ranchManager.ui.sheep.AnimalEventAction;
import com.renriRo.ranchManager.ui.sheep.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.sheep.AnimalLambAction;
import com.renriRo.ranchManager.ui.sheep.AssignToGroupAction;
import com.renriRo.ranchManager.ui.sheep.BuyAnimalAction;
import com.renriRo.ranchManager.ui.sheep.CheckRemindersAction;
import com.renriRo.ranchManager.ui.sheep.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.sheep.FeedAnimalAction;
import com.renriRo.ranchManager.ui.sheep.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.sheep.MilkAnimalAction;
import com.renriRo.ranchManager.ui.sheep.MilkTestAction;
import com.renriRo.ranchManager.ui.sheep.MoveAnimalAction;
import com.renriRo.ranchManager.ui.sheep.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.sheep.PregCheckAnimalAction;
import com.renriRo.ranchManager.ui.sheep.PrintManifestAction;
import com.renriRo.ranchManager.ui.sheep.ReminderEventAction;
import com.renriRo.ranchManager.ui.sheep.ScoreAnimalAction;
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
import com.renriRo.ranchManager.ui.widgets.BarGraphComponent;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Page implementation that displays the herd dam information.
 */
public class SheepAnimalHerdDamPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener,
		MouseListener, CategoryChangeListener, ChangeListener, SheepAnimalActionSupport, ToolBarExtension, ActionListener,
		TableColumnModelListener {
	/**
	 * Key used to look up and store this page's table definition in the sheep presentation
	 * details; initTableDefinition also uses it as the table ID, so a saved definition and the
	 * default share one slot.
	 */
	protected static final String TABLE_DEF_ID = "HerdDams";
	/**
	 * Constructs a SheepAnimalHerdDamPage
	 *
	 * @param parent A reference to the category panel which is the parent for the page
	 */
	public SheepAnimalHerdDamPage(SheepAnimalPanel parent) {
		// Create the panel
		super(new BorderLayout());
		// These ids travel with every switch to the animal editor, both from
		// switchToSheepEditorPage and from a double-click in handleDoubleClickEvent.
		m_viewIdentifier.m_categoryId = "SheepAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
		// The right-click menu offers only table customization; getOptionActions builds a separate
		// CustomizeTableAction for the toolbar, so the two menu entries are distinct objects.
		m_popupMenu.add(new JMenuItem(new CustomizeTableAction()));
		// Add the GUI elements
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		// Main view filter. updateModel and actionPerformed read its selected row as an EnumItem
		// and use 0 when nothing matches, so the starting "all animals" text only matters if it
		// matches a row of AnimalFilterTableModel.
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		m_filterValue.addActionListener(this);
		// Owner filter. actionPerformed turns its selected EntityItem into m_ownerFilter and falls
		// back to "-1" when the text matches no owner.
		m_filterOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_filterOwnerValue.addActionListener(this);
		SheepAnimalTypeManager typeManager =
				(SheepAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
																							 .getEntityTypeManager();
		SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();
		// Group filter built from the L_GROUPS list in the presentation details. Unlike the owner
		// field, its raw text becomes m_groupFilter, and the entity change handlers rebuild this
		// list when sheep data changes.
		m_filterGroupValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"),
																			 presDetails.getList("L_GROUPS")), false);
		m_filterGroupValue.addActionListener(this);
		// One constraint object is reused for every cell of the filter row, so each add below
		// depends on the gridx, insets and fill values left by the lines before it.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;

		// Add dummy panel on the left to match the one on the right
		filterPanel.add(new JPanel(), gc);
		// Add dummy panel on the right to match the one on the left
		gc.gridx = 9;
		// The empty panels in columns 0 and 9 are the only cells with weight 1.0, so they split
		// any spare width and keep the controls in columns 1 to 8 centered.
		filterPanel.add(new JPanel(), gc);
		// The visible controls take no extra width and no fill, and use the smaller 2-pixel
		// insets.
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), JLabel.LEFT);
		filterPanel.add(filterLabel, gc);
		gc.gridx = 2;
		filterPanel.add(m_filterValue, gc);
		gc.gridx = 3;
		// Both checkboxes fire actionPerformed, so ticking one rebuilds the visible tab at once.
		m_includeStockersValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
		m_includeStockersValue.addActionListener(this);
		filterPanel.add(m_includeStockersValue, gc);
		gc.gridx = 4;
		m_includeLambsValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_LAMBS_LABEL"));
		// Default lambs to show
		m_includeLambsValue.setSelected(true);
		m_includeLambsValue.addActionListener(this);
		filterPanel.add(m_includeLambsValue, gc);
		gc.gridx = 5;
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), JLabel.LEFT);
		filterPanel.add(ownerLabel, gc);
		gc.gridx = 6;
		// The owner and group fields get scaled fixed widths (150 and 100) while keeping their own
		// preferred heights.
		m_filterOwnerValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(150), m_filterOwnerValue.getPreferredSize().height));
		filterPanel.add(m_filterOwnerValue);
		gc.gridx = 7;
		JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"), JLabel.LEFT);
		filterPanel.add(groupLabel, gc);
		gc.gridx = 8;
		m_filterGroupValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(100), m_filterGroupValue.getPreferredSize().height));
		filterPanel.add(m_filterGroupValue);
		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);
		// Tabs sit at the bottom; stateChanged listens to this pane to refresh whichever tab
		// becomes visible.
		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		add(m_tabbedPane, BorderLayout.CENTER);
		m_parent = parent;
		// Create the table
		m_table = new JTable();
		// Cells whose class is CustomEntityTableHolder are drawn by the herd dam renderer; other
		// classes use the table's default renderers.
		m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new HerdDamCustomTableCellRenderer());
		// A saved definition is reused when one exists. Otherwise the defaults are built and
		// stored right away, so later width changes in columnMarginChanged update an existing
		// entry.
		m_tableDef = ((SheepAnimalPresentationDetails) typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
		if (m_tableDef == null) {
			m_tableDef = initTableDefinition();
			((SheepAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		} // if (m_tableDef == null)
		// The first model is built without filter arguments; the filtered constructor is used only
		// once updateModel runs after a filter or data change.
		m_tableModel = new HerdDamCustomTableModel(m_table, m_tableDef);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table, m_tableDef);
		m_tablePanel.setResizingAllowed(true);
		// The column name is taken from the saved sort index and used to find that header's
		// renderer, which gets the saved direction. The cast relies on the header renderer being a
		// TableHeaderRenderer.
		TableHeaderRenderer hr =
				(TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
		hr.setSortMode(m_tableDef.getSortDirection());
		// Create actions
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_lambAction = new AnimalLambAction(this);
		m_shearAction = new ShearAnimalAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_milkAction = new MilkAnimalAction(this);
		m_milkTestAction = new MilkTestAction(this);
		m_groupAction = new AssignToGroupAction(this);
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
		// Print actions
		m_printAction = new PrintAction();
		m_printToExcelAction = new PrintToExcelAction();
		m_printSelectedAction = new PrintSelectedAction();
		m_printManifestAction = new PrintManifestAction(this);
		// Create action which always is visible - we buy animals
		// even if we don't have one yet.
		m_buyAction = new BuyAnimalAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		// Disable action by default
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_lambAction.setEnabled(false);
		m_shearAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_milkAction.setEnabled(false);
		m_milkTestAction.setEnabled(false);
		m_groupAction.setEnabled(false);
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
		// Add actions to the list
		m_actions.add(m_buyAction);
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_parasiteAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
		m_actions.add(m_milkAction);
		m_actions.add(m_milkTestAction);
		m_actions.add(m_groupAction);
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
		// getPrintActions returns this list in this order: manifest, details, print, Excel, print
		// selected.
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		m_printActions.add(m_printToExcelAction);
		m_printActions.add(m_printSelectedAction);
		// Create tab panes
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
		// The three tree panels start with the rows of the unfiltered first model and are told
		// they are not showing. They get fresh rows from the current model whenever their tab is
		// refreshed.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
		m_pedigreePanel = new SheepPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
		m_offspringPanel = new SheepOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);
		// The performance, due date and pasture pages never receive table rows; actionPerformed
		// passes them the filter values and they rebuild through their own updateModel.
		m_performancePanel = new HerdDamPerformancePage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);
		// Add due date panel
		m_dueDatePanel = new HerdDamDueDatePage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_DUE_DATES_LABEL"), m_dueDatePanel);
		// Add pasture info page
		m_pasturePanel = new HerdDamPasturePage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_PASTURE_INFO_LABEL"), m_pasturePanel);
		// Status bar showing the owned, managed and total counts
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		// Each count is boxed and turned into text; updateModel uses the same pattern on every
		// rebuild.
		m_ownedValue = new JLabel(new Integer(m_tableModel.getOwnedCount()).toString());
		m_managedValue = new JLabel(new Integer(m_tableModel.getManagedCount()).toString());
		m_totalValue = new JLabel(new Integer(m_tableModel.getTotalCount()).toString());
		// A fresh constraint object for the status bar, so no settings carry over from the filter
		// row.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// Add dummy first label to act as a spring
		statusBar.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0.0;
		// Every status bar item gets a 5-pixel right inset to space out the titles, values and
		// separators.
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
		// Initialize listeners
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Everything registered from here on is removed again in cleanUI, except the action
		// listeners of the owner and group fields.
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// Column margin changes feed columnMarginChanged, which saves widths; updateModel detaches
		// this listener while it swaps models.
		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		// The page listens on the singleton data model for selections from other views and for
		// entity changes that affect its filters.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
		// Each tree panel is registered directly with the data model rather than fed by this page,
		// so it receives selection and category events even while its tab is hidden.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
											 .addCategoryChangeListener(m_offspringPanel);
		// Registered last, after every tab exists, so stateChanged never sees a partly built tab
		// set.
		m_tabbedPane.addChangeListener(this);

	} // Constructor

	////////////////////////////////////////////////////////////////
	/**
	 * Remove listeners and free UI resources
	 */
	////////////////////////////////////////////////////////////////
	public void cleanUI() {
		// Removes the table, filter and data model listeners this page added, so the singleton
		// model stops calling a discarded page.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		m_filterValue.removeActionListener(this);
		m_includeStockersValue.removeActionListener(this);
		m_includeLambsValue.removeActionListener(this);
		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
											 .removeCategoryChangeListener(m_offspringPanel);
		m_tabbedPane.removeChangeListener(this);

		// Clean tab panels
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
		m_performancePanel.cleanUI();
		m_dueDatePanel.cleanUI();
		m_pasturePanel.cleanUI();
		m_tablePanel.clear();
		removeAll();

	} // cleanUI

	////////////////////////////////////////////////////////////////
	/**
	 * Init table definition with default columns
	 *
	 * @return Generated table definition
	 */
	////////////////////////////////////////////////////////////////
	protected TableDefinition initTableDefinition() {
		// Builds the default seven-column layout, sorted ascending on index 1, the column for
		// attribute 0. CustomizeTableAction also uses it as the reset target, so changing it
		// changes what "reset" restores.
		EntityTypeManager typeManager =
				RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
		TableDefinition tableDef = new TableDefinition();
		tableDef.setDataCategoryID("SheepAnimalCategory");
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);
		// Each column takes its name and type from the type manager by attribute id. A zero
		// minimum and column size mean "not measured yet", so doLayout sizes these columns from
		// their header text on first layout.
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
		// Fill columns share whatever viewport width the other columns leave; index 1 and index 5
		// are the fill columns here.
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
		// The print sizes -1, -2 and 110 are stored as given and read by code outside this page.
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
		// The last column carries a fixed 110 for minimum, column and print size, so doLayout
		// takes its saved-size branch instead of measuring the header.
		columnInfo[6].setMinimumSize(110);
		columnInfo[6].setColumnSize(110);
		columnInfo[6].setPrintSize(110);
		tableDef.setColumnInfo(columnInfo);
		// The definition is returned unsaved; the constructor and CustomizeTableAction decide
		// whether to store it.
		return tableDef;
	} // initTableDefinition

	////////////////////////////////////////////////////////////////
	/**
	 * Get the current table
	 *
	 * @return The table
	 */
	////////////////////////////////////////////////////////////////
	public JTable getTable() {
		// The action classes reach the table through this getter from SheepAnimalActionSupport.
		return m_table;
	} // getTable

	////////////////////////////////////////////////////////////////
	/**
	 * Get table model
	 *
	 * @return The table model
	 */
	////////////////////////////////////////////////////////////////
	public RanchManagerTableModel getTableModel() {
		// Returns the current model; updateModel replaces it on each rebuild, so callers should
		// not hold on to the result.
		return m_tableModel;
	} // getTableModel

	////////////////////////////////////////////////////////////////
	/**
	 * Switch to the animal editor with the given animal
	 *
	 * @param animal The animal to edit
	 */
	////////////////////////////////////////////////////////////////
	public void switchToSheepEditorPage(SheepAnimal animal) {
		// Opens the editor for the animal, passing this page's view identifier along.
		m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
	} // switchToSheepEditorPage

	////////////////////////////////////////////////////////////////
	/**
	 * Lay out the page and size the table columns.
	 */
	////////////////////////////////////////////////////////////////
	public void doLayout() {
		// The null check guards a layout pass before the table panel exists.
		super.doLayout();
		if (m_tablePanel == null)
			return;
		// The tab pane and table panel are laid out first so the viewport width read below
		// reflects the current size.
		m_tabbedPane.doLayout();
		// Size the columns from the header text and the saved table definition
		m_tablePanel.doLayout();
		int columnWidth = 0;
		// These metrics measure header names, which gives the default width of columns that have
		// no saved size.
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// Start from the currently visible viewport width and partition out
		// the remaining space once all other columns have been assigned
		// their sizes.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		// Table hasn't initialized yet, wait for next cycle
		if (remainingWidth <= 0)
			return;
		// Counts fill columns that still need a share of the leftover width.
		int fillColumns = 0;
		for (int c = 0; c < m_tableModel.getColumnCount(); c++) {
			String columnName = m_tableModel.getColumnName(c);
			// Add a constant offset to make room for column header icons
			columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			// A zero minimum means this column was never measured. The measured width becomes both
			// the Swing minimum and the saved minimum, so later passes reuse it.
			if (m_tableDef.getColumnInfo()[c].getMinimumSize() == 0) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_tableDef.getColumnInfo()[c].setMinimumSize(columnWidth);
			} // if (m_tableDef.getColumnInfo ()[c].getMinimumSize ()
			else
				m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[c].getMinimumSize());
			// If we haven't saved the column size yet and this is not a fill column,
			// base on the calculated width. Otherwise, base on what was previously saved.
			// If this is a fill column, keep track of how many columns there are so we
			// can apply them a remaining width factor later.
			if (!m_tableDef.getColumnInfo()[c].isFillColumn() && m_tableDef.getColumnInfo()[c].getColumnSize() <= 0) {
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				m_tableDef.getColumnInfo()[c].setColumnSize(columnWidth);
				remainingWidth -= columnWidth;
			} // if (!m_tableDef.getColumnInfo ()[c].isFillColumn()
			else if (m_tableDef.getColumnInfo()[c].getColumnSize() > 0) {
				// After the first split, fill columns also have saved sizes, so later layouts land
				// here and keep them instead of re-splitting the viewport.
				columnWidth = m_tableDef.getColumnInfo()[c].getColumnSize();
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				remainingWidth -= columnWidth;
			} // else if (m_tableDef.getColumnInfo ()[c].getColumnSize () > 0)
			else if (m_tableDef.getColumnInfo()[c].isFillColumn())
				fillColumns++;
		} // for (int c = 0; c < m_tableModel.getColumnCount (); c++)
		// Rounding errors are ok, fix roundoff problem by giving
		// remaining pixels to the first fill column
		if (fillColumns > 0) {
			// Integer division drops the remainder, so it is computed once and added to the first
			// fill column. With 301 pixels and 2 fill columns, each share is 150, the error is 1,
			// and the first column gets 151.
			int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
			int count = 0;
			for (int c = 0; c < m_tableModel.getColumnCount(); c++) {
				if (m_tableDef.getColumnInfo()[c].isFillColumn()) {
					// count tracks how many fill columns have been sized, so only the first one
					// takes the rounding pixels.
					if (count == 0) {
						m_table.getColumn(m_tableModel.getColumnName(c)).setWidth(remainingWidth / fillColumns + roundingError);
						m_tableDef.getColumnInfo()[c].setColumnSize(remainingWidth / fillColumns + roundingError);
						m_table.getColumn(m_tableModel.getColumnName(c)).setPreferredWidth(remainingWidth / fillColumns + roundingError);
					} // if (count == 0)
					else {
						m_table.getColumn(m_tableModel.getColumnName(c)).setWidth(remainingWidth / fillColumns);
						m_tableDef.getColumnInfo()[c].setColumnSize(remainingWidth / fillColumns);
						m_table.getColumn(m_tableModel.getColumnName(c)).setPreferredWidth(remainingWidth / fillColumns);
					} // else [if (count == 0)]
					count++;
				} // if (m_tableDef.getColumnInfo ()[c].isFillColumn ())
			} // for (int c = 0; c < m_tableModel.getColumnCount (); c++)
		} // if (fillColumns > 0)
		// Setting this flag turns on width saving in columnMarginChanged, so width changes made by
		// this sizing pass before it are not written back.
		m_tableDef.setInitialized(true);
	} // doLayout

	////////////////////////////////////////////////////////////////
	/**
	 * Set the dirty state of this model.
	 */
	////////////////////////////////////////////////////////////////
	public void setIsModelDirty(boolean value) {
		// Marks this page and every tab stale. Each tab rebuilds only when its own updateModel is
		// next called, so hidden tabs catch up when they are shown.
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_offspringPanel.setIsModelDirty(value);
		m_performancePanel.setIsModelDirty(value);
		m_dueDatePanel.setIsModelDirty(value);
		m_pasturePanel.setIsModelDirty(value);
	} // setIsModelDirty

	////////////////////////////////////////////////////////////////
	/**
	 * Update the model data and re-display
	 */
	////////////////////////////////////////////////////////////////
	public void updateModel() {
		// Returns at once unless the page is dirty; callers set the flag through setIsModelDirty,
		// or directly as CustomizeTableAction does, before calling.
		if (!m_isModelDirty)
			return;
		try {
			// Detaching the column model listener keeps the resize events from setModel and
			// updateTableUI from running columnMarginChanged and overwriting saved widths. It is
			// re-attached at the end and in the catch block.
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
			// The flag is cleared before the rebuild, so if the rebuild throws it stays clear
			// until the next setIsModelDirty.
			m_isModelDirty = false;
			// Sort state and the unique ids of selected rows are saved before the old model is
			// replaced, so they can be applied to the new one.
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();
			int[] currentSelection = m_table.getSelectedRows();
			String[] selectionIds = new String[currentSelection.length];
			for (int i = 0; i < currentSelection.length; i++) {
				selectionIds[i] = ((SheepAnimal) m_tableModel.getObjectAt(currentSelection[i])).getUniqueId();

			} // for (int i = 0; i < currentSelection.length; i++)
			m_table.clearSelection();
			// Uses 0 when the filter text matches no row.
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
				filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
			// The new model gets the current filter enum, both checkbox states, the owner id ("-1"
			// for none) and the group text ("" for none).
			m_tableModel =
					new HerdDamCustomTableModel(m_table, m_tableDef, filterEnum, m_includeStockersValue.isSelected(),
												m_includeLambsValue.isSelected(), m_ownerFilter, m_groupFilter);
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			m_table.setModel(m_tableModel);
			// The table panel is given the new model so its rendering follows the swap.
			m_tablePanel.updateTableUI(m_tableModel);
			// The sort column may have been removed by a customization; then no header shows it.
			try {
				// JTable.getColumn throws IllegalArgumentException when no column has that
				// identifier; catching it leaves the headers without a sort arrow and lets the
				// rebuild continue.
				TableHeaderRenderer hr =
						(TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
				hr.setSortMode(oldSortDirection);
			} catch (IllegalArgumentException missingColumn) {
			}
			// Only the visible tab is refreshed here. Tree tabs get the new rows before updating,
			// while tabs 4 to 6 rebuild from the filters they were already given.
			if (m_tabbedPane.getSelectedIndex() == 1) {
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			} // if (m_tabbedPane.getSelectedIndex () == 1)
			else if (m_tabbedPane.getSelectedIndex() == 2) {
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			} // else if (m_tabbedPane.getSelectedIndex () == 2)
			else if (m_tabbedPane.getSelectedIndex() == 3) {
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			} // else if (m_tabbedPane.getSelectedIndex () == 3)
			else if (m_tabbedPane.getSelectedIndex() == 4)
				m_performancePanel.updateModel();
			else if (m_tabbedPane.getSelectedIndex() == 5)
				m_dueDatePanel.updateModel();
			else if (m_tabbedPane.getSelectedIndex() == 6)
				m_pasturePanel.updateModel();
			// The status counts follow the new model, so they reflect the active filters.
			m_ownedValue.setText(new Integer(m_tableModel.getOwnedCount()).toString());
			m_managedValue.setText(new Integer(m_tableModel.getManagedCount()).toString());
			m_totalValue.setText(new Integer(m_tableModel.getTotalCount()).toString());
			// The remembered id is reset and the selection cleared before any restore, so
			// valueChanged sees any restored row as a new selection.
			m_selectedEntityId = "-1";
			m_table.clearSelection();
			// Selection is restored only when the list tab is showing.
			if (m_tabbedPane.getSelectedIndex() == 0) {
				// Restore the previous selection
				for (int r = 0; r < m_tableModel.getRowCount(); r++) {
					SheepAnimal currentAnimal = (SheepAnimal) m_tableModel.getObjectAt(r);
					for (int s = 0; s < selectionIds.length; s++)
						if (currentAnimal.getUniqueId() == selectionIds[s]) {
							m_table.addRowSelectionInterval(r, r);
							break;
						} // if (currentAnimal.getUniqueId () == selectionIds[s])
				} // for (int r = 0; r < m_tableModel.getRowCount (); r++)
				int selectedRow = m_table.getSelectedRow();
				if (selectedRow > 0) {
					SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(selectedRow);
					m_selectedEntityId = animal.getUniqueId();
				} // if (selectedRow > 0)
			} // if (m_tabbedPane.getSelectedIndex () == 0)
			// Forces the swapped model and counts to re-layout and repaint at once.
			invalidate();
			validate();
			repaint();
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		} catch (RuntimeException exc) {
			// The listener is re-attached here as well, so a failed rebuild does not leave column
			// width saving off for good.
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		} // catch (RuntimeException exc)
	} // updateModel

	////////////////////////////////////////////////////////////////
	/**
	 * Implementation for ListSelectionListener interface. Update the actions
	 * and broadcast the selected animal.
	 */
	////////////////////////////////////////////////////////////////
	public void valueChanged(ListSelectionEvent selectionEvent) {
		try {
			// With no rows or no selection, every per-animal action is disabled, including print
			// details and manifest, and the remembered id goes back to "-1". Buy and check
			// reminders are never touched here.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
				m_selectedEntityId = "-1";
				m_lambAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_milkAction.setEnabled(false);
				m_milkTestAction.setEnabled(false);
				m_groupAction.setEnabled(false);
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
			} // if
			// Else there are selections, let some actions be enabled
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
			SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
			// A row with no animal object disables all per-animal actions but leaves the two print
			// actions on.
			if (animal == null) {
				m_lambAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_milkAction.setEnabled(false);
				m_milkTestAction.setEnabled(false);
				m_groupAction.setEnabled(false);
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
			} // if (animal == null)
			else if (m_table.getSelectedRowCount() > 1) {
				m_lambAction.setEnabled(false);
			}
			// Ignore a reselection of the current animal
			else if (animal.getUniqueId() == m_selectedEntityId)
				return;
				// must be a simple selection
			else {
				// This method never enables the per-animal actions itself; entitySelected does.
				// The event is sent only while the page is visible, so a hidden page does not
				// drive selection in other views.
				m_selectedEntityId = animal.getUniqueId();
				if (isVisible()) {
					EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				} // if (isVisible ())
			} // else
		} // try
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		} // catch
	} // valueChanged

	////////////////////////////////////////////////////////////////
	/**
	 * Entity selection listener implementation
	 */
	////////////////////////////////////////////////////////////////
	public void entitySelected(EntitySelectionEvent event) {
		try {
			// Null events and entities that are not sheep are ignored, so selections from other
			// categories leave this table as it is.
			if ((event != null) && (event.getEntity() instanceof SheepAnimal)) {
				SheepAnimal selected = (SheepAnimal) event.getEntity();
				RanchManagerApplication.getApplicationFrame().getCurrentYear();
				for (int i = 0; i < m_tableModel.getRowCount(); i++) {
					SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(i);
					// Only the first row whose id matches is selected. Selecting it runs
					// valueChanged, which enables the print actions, and then every per-animal
					// action is enabled here.
					if (animal.getUniqueId().equals(selected.getUniqueId())) {
						m_table.setRowSelectionInterval(i, i);
						m_sellAction.setEnabled(true);
						m_mark4SaleAction.setEnabled(true);
						m_treatAction.setEnabled(true);
						m_parasiteAction.setEnabled(true);
						m_reminderAction.setEnabled(true);
						m_milkAction.setEnabled(true);
						m_milkTestAction.setEnabled(true);
						m_groupAction.setEnabled(true);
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
					} // if (animal.getUniqueId () == selected.getUniqueId ())
				} // for (int i = 0; i < m_tableModel.getRowCount (); i++)
				// If the selected entity is not in the current list, we need
				// to disable the button controls. For instance, if the
				// active view is "Retired Animals" and a retired animal
				// is selected in another category, then this animal will
				// not be present in the list. We should disable the controls
				// in this case.
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_milkAction.setEnabled(false);
				m_milkTestAction.setEnabled(false);
				m_groupAction.setEnabled(false);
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
				// Clearing the selection also runs valueChanged, which turns off print details and
				// manifest.
				m_table.clearSelection();
				m_selectedEntityId = "-1";
			} // if ((event != null) && (event.getEntity() instanceof SheepAnimal))
		} // try
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		} // catch
	} // entitySelected

	////////////////////////////////////////////////////////////////
	/**
	 * Handle entity update
	 */
	////////////////////////////////////////////////////////////////
	public void entityUpdated(EntityChangeEvent event) {
		// Events are told apart by comparing their source with the category objects, by identity.
		// The owner list is rebuilt and the typed text put back; a non-blank text that no longer
		// matches an owner is cleared and the owner filter reset to "-1". This only marks the page
		// dirty; the table is rebuilt the next time updateModel runs.
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")) {
			String oldValue = m_filterOwnerValue.getText();
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null) {
				m_filterOwnerValue.setText("");
				m_ownerFilter = "-1";
				setIsModelDirty(true);
			}
		} // if (event.getSource () == RanchManagerDataModel.getInstance ().retrieveDataCategory ("OwnerCategory"))
		else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")) {
			// Any sheep update rebuilds the group list from L_GROUPS, since the groups may have
			// changed. The group filter is dropped when its text no longer matches, and the page
			// is always marked dirty.
			String oldValue = m_filterGroupValue.getText();
			SheepAnimalTypeManager typeManager =
					(SheepAnimalTypeManager) RanchManagerDataModel.getInstance()
																								 .retrieveDataCategory("SheepAnimalCategory")
																								 .getEntityTypeManager();
			SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"),
																										 presDetails.getList(
																												 "L_GROUPS")));
			m_filterGroupValue.setText(oldValue);
			if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
				m_filterGroupValue.setText("");
				m_groupFilter = "";
			}
			setIsModelDirty(true);
		} // else if (event.getSource () == RanchManagerDataModel.getInstance ().retrieveDataCategory ("SheepAnimalCategory"))
	} // entityUpdated

	////////////////////////////////////////////////////////////////
	/**
	 * Handle entity deletion
	 */
	////////////////////////////////////////////////////////////////
	public void entityDeleted(EntityChangeEvent event) {
		// Same owner handling as entityUpdated; a blank owner text leaves the page clean.
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")) {
			String oldValue = m_filterOwnerValue.getText();
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null) {
				m_filterOwnerValue.setText("");
				m_ownerFilter = "-1";
				setIsModelDirty(true);
			}
		} // if (event.getSource () == RanchManagerDataModel.getInstance ().retrieveDataCategory ("OwnerCategory"))
		else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")) {
			// Same group handling as entityUpdated. In addition the selection is cleared and the
			// remembered id reset, because a deleted animal may have been selected.
			String oldValue = m_filterGroupValue.getText();
			SheepAnimalTypeManager typeManager =
					(SheepAnimalTypeManager) RanchManagerDataModel.getInstance()
																								 .retrieveDataCategory("SheepAnimalCategory")
																								 .getEntityTypeManager();
			SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"),
																										 presDetails.getList(
																												 "L_GROUPS")));
			m_filterGroupValue.setText(oldValue);
			if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
				m_filterGroupValue.setText("");
				m_groupFilter = "";
			}
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		} // else if (event.getSource () == RanchManagerDataModel.getInstance ().retrieveDataCategory ("SheepAnimalCategory"))
	} // entityDeleted

	////////////////////////////////////////////////////////////////
	/**
	 * Handle entity creation
	 */
	////////////////////////////////////////////////////////////////
	public void entityCreated(EntityChangeEvent event) {
		// Same owner handling as entityUpdated: the list is refreshed, and an owner filter that no
		// longer matches is cleared.
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")) {
			String oldValue = m_filterOwnerValue.getText();
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null) {
				m_filterOwnerValue.setText("");
				m_ownerFilter = "-1";
				setIsModelDirty(true);
			}
		} // if (event.getSource () == RanchManagerDataModel.getInstance ().retrieveDataCategory ("OwnerCategory"))
		else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")) {
			// Same group handling as entityDeleted, including clearing the selection and resetting
			// the remembered id before the page is marked dirty.
			String oldValue = m_filterGroupValue.getText();
			SheepAnimalTypeManager typeManager =
					(SheepAnimalTypeManager) RanchManagerDataModel.getInstance()
																								 .retrieveDataCategory("SheepAnimalCategory")
																								 .getEntityTypeManager();
			SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"),
																										 presDetails.getList(
																												 "L_GROUPS")));
			m_filterGroupValue.setText(oldValue);
			if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
				m_filterGroupValue.setText("");
				m_groupFilter = "";
			}
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		} // else if (event.getSource () == RanchManagerDataModel.getInstance ().retrieveDataCategory ("SheepAnimalCategory"))
	} // entityCreated

	////////////////////////////////////////////////////////////////
	/**
	 * Handle entity category changes. Nothing to do for this page.
	 */
	////////////////////////////////////////////////////////////////
	public void categoryChanged(CategoryChangeEvent event) {
	} // categoryChanged

	////////////////////////////////////////////////////////////////
	/**
	 * Handle action events from the filter controls
	 */
	////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent event) {
		// Every filter control ends up here, whether Enter in a text field or a checkbox click.
		// The whole page is marked dirty first, so tabs that are not visible rebuild from these
		// filters when next shown.
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			setIsModelDirty(true);
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
				filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
			// The owner filter resets to "-1" on each event and takes the selected owner's id only
			// when the text matches an owner.
			m_ownerFilter = "-1";
			if (m_filterOwnerValue.getCurrentlySelectedRow() != null)
				m_ownerFilter = ((EntityItem) m_filterOwnerValue.getCurrentlySelectedRow()).entityId;
			// The group filter is the raw field text, not a matched row.
			m_groupFilter = m_filterGroupValue.getText();
			// Filter values are pushed into tabs 4 to 6 before any refresh, because those tabs
			// build their data from these setters, not from the table model.
			m_performancePanel.setFilterEnum(filterEnum);
			m_performancePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			m_performancePanel.setIncludeLambs(m_includeLambsValue.isSelected());
			m_performancePanel.setOwnerFilter(m_ownerFilter);
			m_performancePanel.setGroupFilter(m_groupFilter);
			m_dueDatePanel.setFilterEnum(filterEnum);
			m_dueDatePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			m_dueDatePanel.setOwnerFilter(m_ownerFilter);
			m_dueDatePanel.setGroupFilter(m_groupFilter);
			m_pasturePanel.setFilterEnum(filterEnum);
			m_pasturePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			m_pasturePanel.setIncludeLambs(m_includeLambsValue.isSelected());
			m_pasturePanel.setOwnerFilter(m_ownerFilter);
			m_pasturePanel.setGroupFilter(m_groupFilter);
			// Tabs 0 to 3 rebuild the table model first, and the tree tabs then take its rows;
			// tabs 4 to 6 rebuild themselves.
			if ((m_tabbedPane.getSelectedIndex() == 0))
				updateModel();
			else if (m_tabbedPane.getSelectedIndex() == 1) {
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			} // if (m_tabbedPane.getSelectedIndex () == 1)
			else if (m_tabbedPane.getSelectedIndex() == 2) {
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			} // else if (m_tabbedPane.getSelectedIndex () == 2)
			else if (m_tabbedPane.getSelectedIndex() == 3) {
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			} // else if (m_tabbedPane.getSelectedIndex () == 3)
			else if (m_tabbedPane.getSelectedIndex() == 4)
				m_performancePanel.updateModel();
			else if (m_tabbedPane.getSelectedIndex() == 5)
				m_dueDatePanel.updateModel();
			else if (m_tabbedPane.getSelectedIndex() == 6)
				m_pasturePanel.updateModel();
			// Turns the wait cursor off after a successful refresh.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		} // catch
	} // actionPerformed

	////////////////////////////////////////////////////////////////
	/**
	 * Handle tab change event
	 */
	////////////////////////////////////////////////////////////////
	public void stateChanged(ChangeEvent event) {
		// Runs on every tab switch and refreshes the newly shown tab under a wait cursor.
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			if (m_tabbedPane.getSelectedIndex() == 0) {
				updateModel();
				// The Excel and print-selected actions work on the table model and its selected
				// rows, so they are enabled only while the list tab is showing.
				m_printToExcelAction.setEnabled(true);
				m_printSelectedAction.setEnabled(true);
			} else if (m_tabbedPane.getSelectedIndex() == 1) {
				// The tree panels are given the current table rows each time their tab is shown,
				// so they follow the active filter; a stale model is rebuilt first.
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
				// Only the browse tree is also asked to display after its data update.
				m_browsePanel.display();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			} // if (m_tabbedPane.getSelectedIndex () == 1)
			else if (m_tabbedPane.getSelectedIndex() == 2) {
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			} // else if (m_tabbedPane.getSelectedIndex () == 2)
			else if (m_tabbedPane.getSelectedIndex() == 3) {
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			} // else if (m_tabbedPane.getSelectedIndex () == 3)
			else if (m_tabbedPane.getSelectedIndex() == 4) {
				// Tabs 4 to 6 rebuild from the filters pushed in actionPerformed, so no table
				// rebuild is needed first.
				m_performancePanel.updateModel();
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			} // else if (m_tabbedPane.getSelectedIndex () == 4)
			else if (m_tabbedPane.getSelectedIndex() == 5) {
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
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		} // catch
	} // stateChanged

	////////////////////////////////////////////////////////////////
	/**
	 * Handle double click event on table
	 *
	 * @param row The row where double-click occurred
	 */
	////////////////////////////////////////////////////////////////
	protected void handleDoubleClickEvent(int row) {
		// rowAtPoint returns -1 for a click below the last row, and the check makes that a no-op.
		if (row >= 0) {
			SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(row);
			m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
		} // if (row >= 0)
	} // handleDoubleClickEvent

	////////////////////////////////////////////////////////////////
	/**
	 * Handle a popup event
	 *
	 * @param event The mouse event that triggered the popup
	 */
	////////////////////////////////////////////////////////////////
	protected void handlePopup(MouseEvent event) {
		try {
			// The popup position is worked out against the application frame using the menu's
			// current size, then the menu is shown relative to the clicked component.
			Point point =
					UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(),
																		 m_popupMenu.getWidth(),
																		 m_popupMenu.getHeight(), event);
			m_popupMenu.show((Component) event.getSource(), point.x, point.y);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		} // catch
	} // handlePopup

	////////////////////////////////////////////////////////////////
	/**
	 * Mouse click event
	 */
	////////////////////////////////////////////////////////////////
	public void mouseClicked(MouseEvent e) {
		try {
			// Only mouseClicked is used: a left-button click with more than one click opens the
			// editor, and a right-button click opens the popup. Press and release events are
			// ignored.
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (e.getClickCount() > 1)
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));

			} // if (e.getButton () == e.BUTTON1)
			else if (e.getButton() == MouseEvent.BUTTON3)
				handlePopup(e);

		} // try
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	} // mouseClicked

	////////////////////////////////////////////////////////////////
	/**
	 * Mouse enter event
	 */
	////////////////////////////////////////////////////////////////
	public void mouseEntered(MouseEvent e) {
	} // mouseEntered

	////////////////////////////////////////////////////////////////
	/**
	 * Mouse exit event
	 */
	////////////////////////////////////////////////////////////////
	public void mouseExited(MouseEvent e) {
	} // mouseExited

	////////////////////////////////////////////////////////////////
	/**
	 * Mouse press event
	 */
	////////////////////////////////////////////////////////////////
	public void mousePressed(MouseEvent e) {
	} // mousePressed

	////////////////////////////////////////////////////////////////
	/**
	 * Mouse release event
	 */
	////////////////////////////////////////////////////////////////
	public void mouseReleased(MouseEvent e) {
	} // mouseReleased

	////////////////////////////////////////////////////////////////
	/**
	 * Returns a list of actions displayed for this page
	 *
	 * @return List of actions
	 */
	////////////////////////////////////////////////////////////////
	public Vector getActions() {
		// Returns the field itself, so a caller that changes the vector changes this page's action
		// list.
		return m_actions;
	} // getActions

	////////////////////////////////////////////////////////////////
	/**
	 * Returns a list of print actions displayed for this page
	 *
	 * @return List of actions
	 */
	////////////////////////////////////////////////////////////////
	public Vector getPrintActions() {
		// Also the live field, in the order built in the constructor.
		return m_printActions;
	} // getPrintActions

	////////////////////////////////////////////////////////////////
	/**
	 * Return the status bar if one is defined
	 *
	 * @return The status bar
	 */
	////////////////////////////////////////////////////////////////
	public JPanel getStatusBar() {
		// The host decides where to show this panel; updateModel keeps its count labels current.
		return m_statusBar;
	} // getStatusBar

	////////////////////////////////////////////////////////////////
	/**
	 * Table column event
	 */
	////////////////////////////////////////////////////////////////
	public void columnAdded(TableColumnModelEvent event) {
	} // columnAdded

	////////////////////////////////////////////////////////////////
	/**
	 * Table column event
	 */
	////////////////////////////////////////////////////////////////
	public void columnMarginChanged(ChangeEvent event) {
		// Nothing is saved until doLayout has finished its first sizing pass and marked the
		// definition as initialized.
		if (!m_tableDef.isInitialized())
			return;
		boolean isDirty = false;
		// Each model column's width is compared with the saved size at the same index, so the
		// column info array is assumed to match the model's column order.
		for (int c = 0; c < m_tableModel.getColumnCount(); c++) {
			String columnName = m_tableModel.getColumnName(c);
			if (m_tableDef.getColumnInfo()[c].getColumnSize() != m_table.getColumn(columnName).getWidth()) {
				m_tableDef.getColumnInfo()[c].setColumnSize(m_table.getColumn(columnName).getWidth());
				isDirty = true;
			} // if (column size changed)
		} // for (int c = 0; c < m_tableModel.getColumnCount (); c++)
		// The definition is written back to the presentation details only when at least one width
		// changed, which keeps a drag that leaves widths unchanged from triggering a write.
		if (isDirty) {
			EntityTypeManager typeManager =
					RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
			((SheepAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		} // if (isDirty)
	} // columnMarginChanged

	////////////////////////////////////////////////////////////////
	/**
	 * Table column event
	 */
	////////////////////////////////////////////////////////////////
	public void columnMoved(TableColumnModelEvent event) {
	} // columnMoved

	////////////////////////////////////////////////////////////////
	/**
	 * Table column event
	 */
	////////////////////////////////////////////////////////////////
	public void columnRemoved(TableColumnModelEvent event) {
	} // columnRemoved

	////////////////////////////////////////////////////////////////
	/**
	 * Table column event
	 */
	////////////////////////////////////////////////////////////////
	public void columnSelectionChanged(ListSelectionEvent event) {
	} // columnSelectionChanged

	////////////////////////////////////////////////////////////////
	/**
	 * Provide implementation of ToolBarExtension interface. Return default menu item set
	 * for this page.
	 */
	////////////////////////////////////////////////////////////////
	public Vector getOptionActions() {
		// Builds a new vector with a new customize action on every call.
		Vector actions = new Vector(2, 3);
		actions.add(new CustomizeTableAction());
		return actions;
	} // getOptionActions

	////////////////////////////////////////////////////////////////
	/**
	 * Print button implementation
	 */
	////////////////////////////////////////////////////////////////
	public class PrintAction extends AbstractAction {
		public PrintAction() {
			// The button shows only the icon; the name is set afterwards so the action still reads
			// correctly in a menu, and toString returns it.
			super("", UIMainConstants.loadImage("I_PRINT"));
			// Set name in case this is included in a menu
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}

		public String toString() {
			return this.getValue(Action.NAME).toString();
		}

		public void actionPerformed(ActionEvent event) {
			try {
				// Tabs 4 to 6 print themselves. On the list and tree tabs the whole table model is
				// printed as a landscape report titled with the herd dam label and the current
				// year.
				if (m_tabbedPane.getSelectedIndex() == 4)
					m_performancePanel.print();
				else if (m_tabbedPane.getSelectedIndex() == 5)
					m_dueDatePanel.print();
				else if (m_tabbedPane.getSelectedIndex() == 6)
					m_pasturePanel.print();
				else {
					Vector segments = new Vector(1, 1);
					TableSegment herdDamSegment =
							new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT") + " - " +
													 RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
															new HerdDamCustomTableCellPrintRenderer(m_tableDef));
					// The footer copies the counts shown in the status bar, so it matches the
					// filtered table at the last rebuild.
					herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(), m_managedValue.getText(),
							m_totalValue.getText()));
					segments.add(herdDamSegment);
					Report report = new Report(segments, Report.PRINT_LANDSCAPE);
					report.print();
				} // else [else if (m_tabbedPane.getSelectedIndex () == 6)]
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			} // catch
		} // actionPerformed
	} // PrintAction

	////////////////////////////////////////////////////////////////
	/**
	 * Print selected button implementation
	 */
	////////////////////////////////////////////////////////////////
	public class PrintSelectedAction extends AbstractAction {
		public PrintSelectedAction() {
			super("", UIMainConstants.loadImage("I_PRINT"));
			// Set name in case this is included in a menu
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}

		public String toString() {
			return this.getValue(Action.NAME).toString();
		}

		public void actionPerformed(ActionEvent event) {
			try {
				if (m_tabbedPane.getSelectedIndex() == 4)
					m_performancePanel.print();
				else if (m_tabbedPane.getSelectedIndex() == 5)
					m_dueDatePanel.print();
				else if (m_tabbedPane.getSelectedIndex() == 6)
					m_pasturePanel.print();
				else {
					Vector segments = new Vector(1, 1);
					// Same report as PrintAction, but the segment gets the flag true and the
					// selected row indices, so only those rows are printed.
					int[] rows = m_table.getSelectedRows();
					TableSegment herdDamSegment =
							new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT") + " - " +
																											  RanchManagerApplication.getApplicationFrame().getCurrentYear(),
																									 m_tableModel,
																									 new HerdDamCustomTableCellPrintRenderer(m_tableDef),
																									 true,
																									 rows);
					herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(), m_managedValue.getText(),
							m_totalValue.getText()));
					segments.add(herdDamSegment);
					Report report = new Report(segments, Report.PRINT_LANDSCAPE);
					report.print();
				} // else [else if (m_tabbedPane.getSelectedIndex () == 6)]
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			} // catch
		} // actionPerformed
	} // PrintSelectedAction

	////////////////////////////////////////////////////////////////
	/**
	 * Print to excel
	 */
	////////////////////////////////////////////////////////////////
	public class PrintToExcelAction extends AbstractAction {
		public PrintToExcelAction() {
			super("", UIMainConstants.loadImage("I_EXCEL"));
			// Set name in case this is included in a menu
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}

		public String toString() {
			return this.getValue(Action.NAME).toString();
		}

		public void actionPerformed(ActionEvent event) {
			try {
				// The chooser opens at a "data" folder relative to the working directory.
				JFileChooser fc = new JFileChooser(".\\data");
				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);
				int returnVal = fc.showSaveDialog(SheepAnimalHerdDamPage.this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					// The wait cursor is set on the frame around the export and reset on success
					// and in both catch blocks.
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
				} // if (returnVal == JFileChooser.APPROVE_OPTION)
			} // try
			catch (IOException ioExc) {
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
			} // catch
			catch (Throwable exc) {
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			} // catch
		} // actionPerformed
	} // PrintToExcelAction

	////////////////////////////////////////////////////////////////
	/**
	 * Action for customizing the data table
	 */
	////////////////////////////////////////////////////////////////
	public class CustomizeTableAction extends AbstractAction {
		public CustomizeTableAction() {
			// The label comes from the sheep UI strings, and the same text appears in the popup
			// menu and in the option actions.
			super(UIConstants.loadString("S_CUSTOMIZE_HERD_DAMS_LABEL"));
		}

		public void actionPerformed(ActionEvent event) {
			try {
				EntityTypeManager typeManager =
						RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
				// The guide gets the current definition, a fresh default as the reset target, the
				// attributes available for sheep, and attribute 0 as a required field.
				TableDefinition resetTableDef = initTableDefinition();
				int[] requiredFields = {0};
				CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
				CustomTableDefinitionGuidePage customTableDefinitionGuidePage =
						new CustomTableDefinitionGuidePage(customTableDefinitionGuide, m_tableDef, resetTableDef,
																								typeManager.getAvailableAttributes(),
																								requiredFields);
				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				customTableDefinitionGuide.show();
				// A cancelled guide changes nothing. On accept, the new definition replaces the
				// current one, the page is forced dirty so updateModel rebuilds, and the result is
				// then saved to the presentation details.
				if (!customTableDefinitionGuide.isCancelled()) {
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					m_isModelDirty = true;
					updateModel();
					((SheepAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				} // if (!customTableDefinitionGuide.isCancelled ())
			} // try
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			} // catch
		} // actionPerformed
	} // CustomizeTableAction

	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private SheepPedigreeTreePanel m_pedigreePanel = null;
	private SheepOffspringTreePanel m_offspringPanel = null;
	private HerdDamPerformancePage m_performancePanel = null;
	private HerdDamDueDatePage m_dueDatePanel = null;
	private HerdDamPasturePage m_pasturePanel = null;
	private BarGraphComponent m_barGraph = null;
	/** The table UI component */
	private JTable m_table = null;
	private HerdDamCustomTableModel m_tableModel = null;
	/**
	 * Unique id of the animal last broadcast from this table; "-1" means none, and valueChanged
	 * uses it to tell a new selection from a repeat.
	 */
	private String m_selectedEntityId = "-1";
	private AnimalLambAction m_lambAction = null;
	private ShearAnimalAction m_shearAction = null;
	private BuyAnimalAction m_buyAction = null;
	private SellAnimalAction m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderEventAction m_reminderAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	private MilkAnimalAction m_milkAction = null;
	private MilkTestAction m_milkTestAction = null;
	private AddNoteAction m_noteAction = null;
	private FeedAnimalAction m_feedAction = null;
	private PregCheckAnimalAction m_pragCheckAction = null;
	private ShowAnimalAction m_showAction = null;
	private MoveAnimalAction m_moveAction = null;
	private WeighAnimalAction m_weighAction = null;
	private AnimalEventAction m_eventAction = null;
	private AnimalAIAction m_aiAction = null;
	private AssignToGroupAction m_groupAction = null;
	private EmbryoTransplantAction m_transplantAction = null;
	private ScoreAnimalAction m_scoreAction = null;
	private PrintAction m_printAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private SheepAnimalPanel m_parent = null;
	/**
	 * True when the table model no longer matches the filters or data; updateModel clears it when
	 * it rebuilds.
	 */
	private boolean m_isModelDirty = false;
	private JTabbedPane m_tabbedPane = null;
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	private JPanel m_statusBar = null;
	private AutoCompleteTextField m_filterValue = null;
	private AutoCompleteTextField m_filterOwnerValue = null;
	private AutoCompleteTextField m_filterGroupValue = null;
	private JCheckBox m_includeStockersValue = null;
	/**
	 * Shared with the presentation details: doLayout and columnMarginChanged change its sizes in
	 * place, and CustomizeTableAction replaces it.
	 */
	private TableDefinition m_tableDef = null;
	/**
	 * Right-click menu for the table, shown by handlePopup.
	 */
	protected JPopupMenu m_popupMenu = new JPopupMenu();
	protected JCheckBox m_includeLambsValue = null;
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	/** View identifier */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	/**
	 * Owner id passed to the table model and tabs 4 to 6; "-1" means no owner filter.
	 */
	private String m_ownerFilter = "-1";
	/**
	 * Raw group text passed to the table model and tabs 4 to 6; an empty string means no group
	 * filter.
	 */
	private String m_groupFilter = "";
} // SheepAnimalHerdDamPage
