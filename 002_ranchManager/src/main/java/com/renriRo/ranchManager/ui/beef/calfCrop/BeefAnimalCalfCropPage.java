/*
 * Builds the calf-crop view of beef animals: a filter bar, a tabbed area with a sortable table and
 * browse, pedigree and performance tabs, and a status bar of herd counts. Filter edits, tab
 * switches and data changes mark the model dirty. updateModel then rebuilds the table model from
 * the current enum, owner and group filters, restores sort order and selection, and refreshes the
 * visible tab and the counts. Selection runs both ways: a table selection is published to the
 * shared data model as an entity selection event, and incoming selection events select the
 * matching row and switch the per-animal actions. Column widths are worked out in doLayout and
 * written back into a stored table definition, which the customize guide can replace. cleanUI
 * undoes the listener registrations made by the constructor and must run before the page is
 * dropped.
 */
package com.renriRo.ranchManager.ui.beef.calfCrop;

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
import com.renriRo.ranchManager.ui.beef.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.beef.AnimalDeathAction;
import com.renriRo.ranchManager.ui.beef.AnimalEventAction;
import com.renriRo.ranchManager.ui.beef.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.beef.AssignToGroupAction;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.BeefPedigreeTreePanel;
import com.renriRo.ranchManager.ui.beef.BuyAnimalAction;
import com.renriRo.ranchManager.ui.beef.CCIA.CCIAAction;
import com.renriRo.ranchManager.ui.beef.CheckRemindersAction;
import com.renriRo.ranchManager.ui.beef.FeedAnimalAction;
import com.renriRo.ranchManager.ui.beef.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.beef.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.beef.MoveAnimalAction;
import com.renriRo.ranchManager.ui.beef.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.beef.PrintManifestAction;
import com.renriRo.ranchManager.ui.beef.ReminderEventAction;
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
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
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
 * Acts as its own listener for table selection, mouse clicks, tab changes, column resizing, the
 * three filter fields and data-model events. Through the ToolBarExtension methods it offers its
 * toolbar, print and option actions and its status bar to the caller.
 */
public class BeefAnimalCalfCropPage extends JPanel implements ListSelectionListener, EntitySelectionListener,
		EntityChangeListener, CategoryChangeListener, MouseListener, ChangeListener, BeefAnimalActionSupport,
		ToolBarExtension, TableColumnModelListener, ActionListener
{
	/**
	 * Key for this view's column layout in the beef presentation details. The constructor,
	 * initTableDefinition, columnMarginChanged and the customize guide all read or store the
	 * definition under it.
	 */
	protected static final String TABLE_DEF_ID						= "CalfCrop";

	/**
	 * Constructor for BeefAnimalCalfCropPage.
	 */
	public BeefAnimalCalfCropPage(BeefAnimalPanel parent)
	{
		// BorderLayout puts the filter bar at NORTH and the tabbed pane at CENTER. The status bar
		// is not added to this panel; getStatusBar returns it.
		super(new BorderLayout());
		
		// Used to open the editor page on a double click or through switchToBeefEditorPage, and
		// passed to the browse, pedigree and performance panels.
		m_parent = parent;

		// set up the view specific identifier.
		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_CALF_CROP";
		
		// The popup holds only the customize-table entry. handlePopup shows it after a right click
		// on the table or on the tab strip.
		JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
		m_popupMenu.add(propertiesMenuItem);
		
		// set up the filter value
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		
		// Main filter field. Its selected row is read as an EnumItem whose enumValue is passed to
		// the table model as the filter; when no row is selected the filter is 0.
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		// All three filter fields report to actionPerformed, which rereads every filter, not just
		// the one that fired.
		m_filterValue.addActionListener(this);
		
		// Owner filter field. A selected row is read as an EntityItem whose entityId becomes
		// m_ownerFilter; without a selected row the filter is "-1".
		m_filterOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_filterOwnerValue.addActionListener(this);

		// grab a reference to the entity type manager for this category.
		BeefAnimalTypeManager typeManager =
			(BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
			.getEntityTypeManager();
			
		BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

		// Group choices come from the presentation details list named L_GROUPS. The entity change
		// handlers rebuild this model when beef animal data changes.
		m_filterGroupValue = new AutoCompleteTextField(
			1,
			new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")),
			false);
			
		m_filterGroupValue.addActionListener(this);

		// Two empty panels with weightx 1.0, at gridx 0 and gridx 7, share all spare width between
		// them instead of giving it to the filter controls.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(), gc);
		
		gc.gridx = 7;
		filterPanel.add(new JPanel(), gc);
		
		// Reset for the controls: no weight and no stretching, so each label and field keeps its
		// preferred size with a 2-pixel inset.
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new Insets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), JLabel.LEFT);
		filterPanel.add(filterLabel, gc);
		
		gc.gridx = 2;
		filterPanel.add(m_filterValue, gc);
		

		gc.gridx = 3;
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), JLabel.LEFT);
		filterPanel.add(ownerLabel, gc);
		
		gc.gridx = 4;
		// Fixed preferred width of 150 pixels at the field's own preferred height. The group field
		// below gets 100 pixels.
		m_filterOwnerValue.setPreferredSize(new Dimension(150, m_filterOwnerValue.getPreferredSize().height));
		filterPanel.add(m_filterOwnerValue);
		
		gc.gridx = 5;
		JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"), JLabel.LEFT);
		filterPanel.add(groupLabel, gc);
		
		gc.gridx = 6;
		m_filterGroupValue.setPreferredSize(new Dimension(100, m_filterGroupValue.getPreferredSize().height));
		filterPanel.add(m_filterGroupValue);
		
		filterPanel.setBorder(new ToolBorder());
		
		this.add(filterPanel, BorderLayout.NORTH);

		// now set up the tabular component
		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

		// now set up the table.
		m_table = new JTable();
						
		// Cells whose value class is CustomEntityTableHolder are drawn by the calf crop renderer.
		// Other classes keep the table's default renderers.
		m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new CalfCropCustomTableCellRenderer());
		
		// handle setting up the table column page details.
		m_tableDef = ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
		// With no saved layout, as on first use, the default columns are built and stored so that
		// later lookups and width saves find a definition.
		if (m_tableDef == null)
		{
			// create a list table definition
			m_tableDef = initTableDefinition();
			
			((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}

		// The model starts unfiltered. updateModel later replaces it with a model built from the
		// filter values.
		m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);
		m_table.setModel(m_tableModel);
		
		// The TablePanel wraps the table with the same definition. doLayout reads the width of its
		// scroll pane viewport to size the columns.
		m_tablePanel = new TablePanel(m_table, m_tableDef);
		m_tablePanel.setResizingAllowed(true);

		// set the appropriate colum to the correct sort order.
		com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer hr = (com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
		hr.setSortMode(m_tableDef.getSortDirection());

		this.add(m_tabbedPane, BorderLayout.CENTER);
		
		// Most actions get this page as their BeefAnimalActionSupport. PrintAction,
		// PrintToExcelAction and PrintSelectedAction are inner classes that use the page's fields
		// directly, so they take no argument.
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_groupAction = new AssignToGroupAction(this);
		m_measureAction = new MeasureAnimalAction(this);
		m_noteAction = new AddNoteAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_showAction = new ShowAnimalAction(this);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_printToExcelAction = new PrintToExcelAction();
		m_printSelectedAction = new PrintSelectedAction();
		m_buyAction = new BuyAnimalAction(this);

		// These start disabled because no row is selected yet. valueChanged and entitySelected
		// switch them as the selection changes.
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_groupAction.setEnabled(false);
		m_measureAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);

		// build the list of actions
		m_actions.add(m_buyAction);
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_parasiteAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
		m_actions.add(m_groupAction);
		m_actions.add(m_measureAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_showAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_deathAction);
		
		// bulid the list of print actions.
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printToExcelAction);
		m_printActions.add(m_printSelectedAction);
		m_printActions.add(m_printAction);
		
		// Built here but offered only through getActions. valueChanged and entitySelected switch
		// it with the selection.
		m_cciaAction = new CCIAAction(this);
		m_cciaAction.setEnabled(false);
		
		// Tab indices follow the order of addTab: 0 list, 1 browse, 2 pedigree, 3 performance.
		// updateModel, actionPerformed and stateChanged branch on these numbers, so reordering the
		// tabs means changing those branches too.
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
		
		// The browse and pedigree panels start with the unfiltered model's items. Later item lists
		// are passed in through setAnimalData after each rebuild.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);

		// The performance page gets its filter values only from actionPerformed, through its
		// setter methods.
		m_performancePanel = new CalfCropPerformancePage(parent);
		
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

		m_pedigreePanel = new BeefPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
		m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);

		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		
		JLabel bullTitle = new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE"));
		JLabel heiferTitle = new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE"));
		JLabel steerTitle = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE"));
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));

		// Initial counts come from the unfiltered model. updateModel rewrites these labels after
		// each rebuild, and the print actions copy their text into the report footer.
		m_bullValue = new JLabel(m_tableModel.getBullCount() + "");
		m_heiferValue = new JLabel(m_tableModel.getHeiferCount() + "");
		m_steerValue = new JLabel(m_tableModel.getSteerCount() + "");
		m_ownedValue = new JLabel(m_tableModel.getOwnedCount() + "");
		m_managedValue = new JLabel(m_tableModel.getManagedCount() + "");
		m_totalValue = new JLabel(m_tableModel.getTotalCount() + "");

		// A fresh constraints object, so the filter bar's settings do not carry over. The weighted
		// empty panel at gridx 0 pushes the counts to the right.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		statusBar.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(bullTitle, gc);
		
		gc.gridx = 2;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(m_bullValue, gc);
		
		gc.gridx = 3;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
		
		gc.gridx = 4;
		gc.weightx = 0.0;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(heiferTitle, gc);
		
		gc.gridx = 5;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(m_heiferValue, gc);
		
		gc.gridx = 6;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
		
		gc.gridx = 7;
		gc.weightx = 0.0;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(steerTitle, gc);
		
		gc.gridx = 8;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(m_steerValue, gc);
		
		gc.gridx = 9;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
		
		gc.gridx = 10;
		gc.weightx = 0.0;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(ownedTitle, gc);
		
		gc.gridx = 12;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(m_ownedValue, gc);
		
		gc.gridx = 13;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
		
		gc.gridx = 14;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(managedTitle, gc);
		
		gc.gridx = 15;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(m_managedValue, gc);
		
		gc.gridx = 16;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
		
		gc.gridx = 17;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(totalTitle, gc);
		
		gc.gridx = 18;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(m_totalValue, gc);
		
		// Kept for getStatusBar rather than added to this panel.
		m_statusBar = statusBar;

		// Several rows may be selected. Print-selected uses all of them, while valueChanged acts
		// only on a single selection.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// Listening to the column model lets columnMarginChanged save column widths after the user
		// resizes them.
		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		
		// Registers on the shared data model for selection and entity-change events. The browse
		// and pedigree panels are registered beside this page so they receive the same selection
		// and category events. cleanUI removes each of these registrations.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_browsePanel);

		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		
		// Tab changes go to stateChanged. Right clicks on the tab strip also reach mouseClicked
		// and open the popup.
		m_tabbedPane.addChangeListener(this);
		m_tabbedPane.addMouseListener(this);
	}
	
	/**
	 * This method is called by the parent to clean up the UI before it is destroyed.
	 */
	public void cleanUI()
	{
		// Removes the constructor's registrations so that neither the shared data model nor the
		// table calls into this page or its child panels after it is dropped.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
		m_filterValue.removeActionListener(this);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_browsePanel);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		
		m_tabbedPane.removeChangeListener(this);
		
		// Child panels are cleaned after they have been unregistered from the data model.
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_tablePanel.clear();
		m_performancePanel.cleanUI();
		
		this.removeAll();
	}
	
	/**
	 * This method initializes the table definition with default values.
	 *
	 * @return TableDefinition
	 */
	protected TableDefinition initTableDefinition()
	{
		// Used to look up each column's display name and type from its attribute id.
		EntityTypeManager typeManager = 
			RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();

		TableDefinition tableDef = new TableDefinition();
		
		tableDef.setDataCategoryID("BeefAnimalCategory");
		// Sort column 1 is an index into the column array below, so the table sorts on the second
		// column.
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);
		
		// Eight columns in display order. Each column ID is an attribute id, and the type manager
		// supplies the column's name and type for it.
		TableColumnInfo[] columnInfo = new TableColumnInfo[8];
		
		columnInfo[0] = new TableColumnInfo();
		columnInfo[0].setColumnID(28);
		columnInfo[0].setColumnName(typeManager.getAttributeName(28));
		columnInfo[0].setColumnType(typeManager.getAttributeType(28));
		// A minimum size or column size of 0 means the column has not been measured. doLayout then
		// uses the header text width plus 45 pixels and stores that back.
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
		// Fill column: on the first layout, doLayout gives it an even share of the width the other
		// columns leave. In this default, columns 2, 4 and 5 are fill columns.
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
		// The last column is set to 110 pixels for minimum, display and print width, so doLayout
		// uses that width instead of measuring its header.
		columnInfo[7].setMinimumSize(110);
		columnInfo[7].setColumnSize(110);
		columnInfo[7].setPrintSize(110);

		tableDef.setColumnInfo(columnInfo);

		return tableDef;
	}
	
	/**
	 * Gets the table.
	 * @return Returns a JTable
	 */
	public JTable getTable()
	{
		return m_table;
	}

	/**
	 * Gets the tableModel.
	 * @return Returns a RanchManagerTableModel
	 */
	public RanchManagerTableModel getTableModel()
	{
		// updateModel replaces this model on every rebuild, so a caller that keeps the returned
		// reference across a refresh holds an outdated model.
		return m_tableModel;
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport#switchToBeefEditorPage(BeefAnimal)
	 */
	public void switchToBeefEditorPage(BeefAnimal animal)
	{
		// Passes this page's view identifier to the parent together with the animal.
		m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener#categoryChanged(CategoryChangeEvent)
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	/**
	 * Method doLayout.
	 */
	public void doLayout()
	{
		// A lookup by column name throws IllegalArgumentException when the model and the
		// definition disagree on a name. The catch drops that layout pass.
		try
		{
			// The superclass lays out the children first, so the viewport has its size before its
			// width is read.
			super.doLayout();
			
			// Nothing more to do until the constructor has built the table panel.
			if (m_tablePanel == null)
				return;

			m_tabbedPane.doLayout();
			m_tablePanel.doLayout();
						
			// resize the columns accordingly
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			
			// The viewport width is the width available to all columns. Each sized column is
			// subtracted from it as the loop runs.
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
			
			if (remainingWidth < 0)
				return;
				
			// Counts the fill columns that still need a width.
			int fillColumns = 0;
			
			for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx)
			{
				String columnName = m_tableModel.getColumnName(idx);
				// Width based on the header: text width plus 45 pixels of padding. A header 60
				// pixels wide gives 105.
				int columnWidth = fm.stringWidth(columnName) + 45;
				
				// A stored minimum of 0 is replaced by the header-based width and saved in the
				// definition, so each column is measured only once.
				if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
				{
					m_table.getColumn(columnName).setMinWidth(columnWidth);
					m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
				}
				else
				{
					m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
				}
				
				// Each column takes one of three paths. A non-fill column with no stored size gets
				// the header width and saves it; any column with a stored size uses that size; a
				// fill column with no stored size waits for its share below. Fill columns get a
				// stored size below, so on later passes they take the second path and keep their
				// width.
				if (! m_tableDef.getColumnInfo()[idx].isFillColumn() && m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)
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
				{
					++fillColumns;
				}
			}
			
			// see if there is any space left for the fill columns
			if (fillColumns > 0)
			{
				// Integer division leaves a remainder, which the first fill column takes so the
				// shares add up exactly. For example, 1000 pixels over 3 fill columns gives 333
				// each, and the first column gets 334.
				int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
				int count = 0;
				int sizeValue = m_tableModel.getColumnCount();
				for (int idx = 0; idx < sizeValue; ++idx)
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
							
							m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns);
							
							m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth / fillColumns);
						}
						++count;
					}
				}
			}
			
			// Marks the definition as sized. From then on columnMarginChanged saves width changes;
			// before this it ignores them.
			m_tableDef.setInitialized(true);
		}
		catch (IllegalArgumentException e)
		{
		}
	}

	/**
	 * Method setIsModelDirty.	This method is used to indicate that 
	 * the model state is no longer valid and has to be refreshed.
	 * @param value
	 */
	public void setIsModelDirty(boolean value)
	{
		// The flag only records that a rebuild is needed; updateModel does the work. The same
		// value is passed to the three child panels.
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_performancePanel.setIsModelDirty(value);
	}

	/**
	 * Method updateModel.  This method performs a complete 
	 * refresh of the table model, including keeping hold 
	 * of the selection and sort order.
	 */
	public void updateModel()
	{
		// Any failure is logged and shown in an error dialog. The column model listener is added
		// back on both the normal path and the error path.
		try
		{		
			// Skips the rebuild when nothing has changed since the last one, so repeated tab
			// switches cost little.
			if (! m_isModelDirty)
				return;
				
			// Detached while the model and its columns are replaced, so the column events this
			// causes do not reach columnMarginChanged and overwrite saved widths.
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);

			// Cleared before the rebuild, so a failure below does not cause a retry until
			// something marks the model dirty again.
			m_isModelDirty = false;
			
			// at this point the state of the model changed, so refresh.
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();
			
			// Selected rows are remembered by animal unique id, because row indices change in the
			// new model.
			int[] currentSelection = m_table.getSelectedRows();
			String[] selectionIds = new String[currentSelection.length];
			for (int idx = 0; idx < currentSelection.length; ++idx)
			{
				selectionIds[idx] = ((BeefAnimal) m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
			}
			
			m_table.clearSelection();
	
			// The main filter falls back to 0 when no row is selected. Owner and group filters use
			// the values last set by actionPerformed or by the entity change handlers.
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
			{
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}
			m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef, filterEnum, m_ownerFilter, m_groupFilter);
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			
			m_table.setModel(m_tableModel);
			// Gives the table panel the new model.
			m_tablePanel.updateTableUI(m_tableModel);
	
			// set the appropriate colum to the correct sort order. A sort column removed by a
			// customization has no header to show the sort mode.
			try
			{
				com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer hr = (com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
				hr.setSortMode(oldSortDirection);
			}
			catch (IllegalArgumentException missingColumn)
			{
				// The previous sort column is no longer part of the table.
			}
			
			// First restores the single animal remembered in m_selectedEntityId.
			boolean found = false;
			// reset the selection
			m_tableModel.getRowCount();
			for (int idx = 0; idx < m_tableModel.getRowCount(); ++idx)
			{
				BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(idx);
				if (animal.getUniqueId().equals(m_selectedEntityId))
				{
					// Reset before selecting because valueChanged returns early when the selected
					// id equals m_selectedEntityId. After the reset, the new selection counts as a
					// change and is handled again.
					m_selectedEntityId = "-1";
					m_table.setRowSelectionInterval(idx, idx);
					found = true;
					break;
				}
			}
			
			// If the remembered animal was filtered out, no row stays selected.
			if (! found)
			{
				m_table.clearSelection();
				m_selectedEntityId = "-1";
			}
			
			// Only the visible child tab is refreshed. Hidden tabs are refreshed by stateChanged
			// when they are selected.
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
				m_performancePanel.updateModel();
			}
			
			// The counts come from the new, filtered model.
			m_ownedValue.setText(m_tableModel.getOwnedCount() + "");
			m_managedValue.setText(m_tableModel.getManagedCount() + "");
			m_totalValue.setText(m_tableModel.getTotalCount() + "");
			
			m_bullValue.setText(m_tableModel.getBullCount() + "");
			m_heiferValue.setText(m_tableModel.getHeiferCount() + "");
			m_steerValue.setText(m_tableModel.getSteerCount() + "");

			// On the list tab, every previously selected animal that is still in the model is
			// added back to the selection. The first selected row then becomes m_selectedEntityId.
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				for (int idx = 0; idx < m_tableModel.getRowCount(); ++idx)
				{
					BeefAnimal currentAnimal = (BeefAnimal) m_tableModel.getObjectAt(idx);
	
					for (int idx1 = 0; idx1 < selectionIds.length; ++idx1)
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
					BeefAnimal animal =(BeefAnimal)m_tableModel.getObjectAt(selectedRow);
					m_selectedEntityId = animal.getUniqueId();
				}
			}

			// Revalidation lays the page out again, and doLayout then sizes the new model's
			// columns.
			this.invalidate();
			this.validate();
			this.repaint();
			
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		}
		catch (Throwable exc)
		{
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);

			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			// With no rows or no selection, every per-animal and detail-print action is disabled
			// and the remembered id is cleared.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_groupAction.setEnabled(false);
				m_measureAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_cciaAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_selectedEntityId = "-1";
				return;
			}
			
			// These three need only some row to be selected, so they are enabled before the row is
			// checked for an animal.
			m_cciaAction.setEnabled(true);
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
		
			BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());

			// A row without an animal disables the per-animal actions but leaves the three actions
			// above enabled.
			if (animal == null)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_groupAction.setEnabled(false);
				m_measureAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
	
				return;				
			}
			
			// With several rows selected, the action states and the remembered id stay as they
			// were.
			if (m_table.getSelectedRowCount() > 1)
			{
				return;
			}

			// if the selection didn't really change, leave now
			if (animal.getUniqueId() == m_selectedEntityId
				|| (animal.getUniqueId() != null && animal.getUniqueId().equals(m_selectedEntityId)))
				return;
				
			// set the selected tag
			m_selectedEntityId = animal.getUniqueId();
			
			// Published only while the page is visible. valueChanged never enables the per-animal
			// actions itself; entitySelected does that, and the constructor registered this page
			// for selection events.
			if (this.isVisible())
			{
				EntitySelectionEvent entitySelectionEvent = new EntitySelectionEvent(this, animal);
			
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entitySelectionEvent);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.event.EntitySelectionListener#entitySelected(EntitySelectionEvent)
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			// Ignores events for other entity types and leaves the table as it is.
			if (event == null || ! (event.getEntity() instanceof BeefAnimal))
				return;
	
			BeefAnimal selected = (BeefAnimal)event.getEntity();
				
			// Searches the rows in order for the same unique id. A match selects that row and
			// enables the per-animal actions, CCIA included; the detail and manifest print actions
			// are not changed here.
			int sizeValue = m_tableModel.getRowCount();
			for (int idx = 0; idx < sizeValue; ++idx)
			{
				BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(idx);

				if (animal.getUniqueId().equals(selected.getUniqueId()))
				{
					m_table.setRowSelectionInterval(idx, idx);
					
					m_sellAction.setEnabled(true);
					m_mark4SaleAction.setEnabled(true);
					m_treatAction.setEnabled(true);
					m_parasiteAction.setEnabled(true);
					m_reminderAction.setEnabled(true);
					m_groupAction.setEnabled(true);
					m_measureAction.setEnabled(true);
					m_noteAction.setEnabled(true);
					m_feedAction.setEnabled(true);
					m_showAction.setEnabled(true);
					m_cciaAction.setEnabled(true);
					m_moveAction.setEnabled(true);
					m_weighAction.setEnabled(true);
					m_eventAction.setEnabled(true);
					m_deathAction.setEnabled(true);

					return;
				}
			}
			
			// The animal is not in the filtered table, so the per-animal actions are disabled and
			// the selection is cleared.
			m_sellAction.setEnabled(false);
			m_mark4SaleAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_parasiteAction.setEnabled(false);
			m_reminderAction.setEnabled(false);
			m_groupAction.setEnabled(false);
			m_measureAction.setEnabled(false);
			m_noteAction.setEnabled(false);
			m_feedAction.setEnabled(false);
			m_showAction.setEnabled(false);
			m_moveAction.setEnabled(false);
			m_weighAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			m_deathAction.setEnabled(false);

			// unselect the prvious one (if there was one)
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(EntityChangeEvent)
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Events are told apart by their source, either the owner category or the beef animal
		// category; any other source is ignored. The handler only marks the model dirty; the
		// rebuild waits for the next updateModel, from a tab change, a filter action or the
		// customize guide.
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
		{
			// The owner list is rebuilt so the field offers the current owners. The typed text is
			// put back and kept only if it still matches a row.
			String oldValue = m_filterOwnerValue.getText();
			
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			
			// An empty text, or one that still matches, leaves the filter and model alone. A text
			// that no longer matches is cleared, the owner filter goes back to "-1" and the model
			// is marked dirty.
			if (! oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null)
			{
				m_filterOwnerValue.setText("");
				m_ownerFilter = "-1";
				
				setIsModelDirty(true);
			}
		}
		else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
		{
			// Group choices are reread from L_GROUPS, and the typed group is kept only if it still
			// matches. Any beef animal change marks the model dirty, whether or not the group
			// survived.
			String oldValue = m_filterGroupValue.getText();

			// grab a reference to the entity type manager for this category.
			BeefAnimalTypeManager typeManager =
				(BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
				.getEntityTypeManager();
				
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

			m_filterGroupValue.setModel(
				new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
			
			m_filterGroupValue.setText(oldValue);
			
			if (m_filterGroupValue.getCurrentlySelectedRow() == null)
			{
				m_filterGroupValue.setText("");
				m_groupFilter = "";
			}
				
			setIsModelDirty(true);
		}	
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(EntityChangeEvent)
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// Same owner handling as entityUpdated: rebuild the choices and drop the filter only when
		// its text no longer matches.
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
		{
			String oldValue = m_filterOwnerValue.getText();
			
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			
			if (! oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null)
			{
				m_filterOwnerValue.setText("");
				m_ownerFilter = "-1";
				
				setIsModelDirty(true);
			}
		}
		else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
		{
			// clear the selection since a been may have been deleted and it is easier to just
			// unselect it then to worry about implementing equals on all beef animals!!!!
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			
			// Same group refresh as entityUpdated, done after the selection is cleared.
			String oldValue = m_filterGroupValue.getText();

			// grab a reference to the entity type manager for this category.
			BeefAnimalTypeManager typeManager =
				(BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
				.getEntityTypeManager();
				
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

			m_filterGroupValue.setModel(
				new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
				
			m_filterGroupValue.setText(oldValue);

			if (m_filterGroupValue.getCurrentlySelectedRow() == null)
			{
				m_filterGroupValue.setText("");
				m_groupFilter = "";
			}

			setIsModelDirty(true);
		}	
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(EntityChangeEvent)
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// Same owner handling as entityUpdated.
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
		{
			String oldValue = m_filterOwnerValue.getText();
			
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			
			if (! oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null)
			{
				m_filterOwnerValue.setText("");
				m_ownerFilter = "-1";
				
				setIsModelDirty(true);
			}
		}
		else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
		{
			// clear the selection since a been may have been changed and it is easier to just
			// unselect it then to worry about implementing equals on all beef animals!!!!
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			
			// Same group refresh as entityUpdated, so a group used by a new animal becomes
			// available in the group filter.
			String oldValue = m_filterGroupValue.getText();

			// grab a reference to the entity type manager for this category.
			BeefAnimalTypeManager typeManager =
				(BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
				.getEntityTypeManager();
				
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

			m_filterGroupValue.setModel(
				new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
				
			m_filterGroupValue.setText(oldValue);
			
			if (m_filterGroupValue.getCurrentlySelectedRow() == null)
			{
				m_filterGroupValue.setText("");
				m_groupFilter = "";
			}

			setIsModelDirty(true);
		}	
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// The wait cursor is turned off on both the normal path and the error path.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			// Marks the model dirty so updateModel does not skip the rebuild.
			setIsModelDirty(true);
			
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
			{
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}

			// Every filter is reread, so a change in any one field applies all three. The owner
			// falls back to "-1", and the group takes the field's raw text.
			m_ownerFilter = "-1";
			if (m_filterOwnerValue.getCurrentlySelectedRow() != null)
			{
				m_ownerFilter = ((EntityItem) m_filterOwnerValue.getCurrentlySelectedRow()).entityId;
			}
			
			m_groupFilter = m_filterGroupValue.getText();

			// The performance page keeps its own copy of the filters and is updated even when its
			// tab is not visible.
			m_performancePanel.setFilterEnum(filterEnum);
			m_performancePanel.setOwnerFilter(m_ownerFilter);
			m_performancePanel.setGroupFilter(m_groupFilter);
			
			// Only the visible tab is refreshed. On the performance tab updateModel is not called,
			// so the list stays dirty and is rebuilt on the next tab switch.
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 1)
			{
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
				m_performancePanel.updateModel();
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
	 * @see javax.swing.event.ChangeListener#stateChanged(ChangeEvent)
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			// Refreshes the newly selected tab. Excel export and print-selected work on the table
			// rows, so they are enabled only on the list tab.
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
				
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			}
			else if (m_tabbedPane.getSelectedIndex() == 2)
			{
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
				
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			}
			else if (m_tabbedPane.getSelectedIndex() == 3)
			{
				m_performancePanel.updateModel();
				
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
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
	 * Handles the behavior on a double click event.
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// get the item
		if (row >= 0)
		{
			// rowAtPoint returns -1 for a click below the last row; the check above filters that
			// out.
			BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(row);

			m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
		}
	}

	/**
	 * handle the popup menu
	 *
	 * @param event
	 */
	protected void handlePopup(MouseEvent event)
	{
		try
		{
			// UIHelper works out the position from the popup's size and the application frame. The
			// popup is then shown relative to the clicked component, either the table or the tab
			// strip.
			Point point =
				UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
	
			m_popupMenu.show((Component) event.getSource(), point.x, point.y);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// A double left click opens the editor only when it is on the table. A right click on
			// either the table or the tab strip opens the popup.
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				if ((e.getClickCount() > 1) && (e.getSource() == m_table))
				{
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
				}
			}
			else if (e.getButton() == MouseEvent.BUTTON3)
			{
				handlePopup(e);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getActions()
	 */
	public Vector getActions()
	{
		// Removing first stops repeated calls from adding CCIA twice. It is added back, always at
		// the end, only while the CCIA setting is on, so the toolbar follows the current setting.
		m_actions.remove(m_cciaAction);
		
		// grab a reference to the entity type manager for this category.
		BeefAnimalTypeManager typeManager =
			(BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
			.getEntityTypeManager();
		
		BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();
		// The returned Vector is the page's own list, so changes made to it by a caller affect
		// later calls.
		if (presDetails.getCCIAValue())
			m_actions.add(m_cciaAction);
			
		return m_actions;
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getPrintActions()
	 */
	public Vector getPrintActions()
	{
		// Returns the page's own list, built once in the constructor.
		return m_printActions;
	}
	
	/**
	 * Method getStatusBar.
	 * @return JPanel
	 * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getStatusBar()
	 */
	public JPanel getStatusBar()
	{
		// The same panel on every call; updateModel changes only the text of its labels.
		return m_statusBar;
	}

	/**
	 * @see javax.swing.event.TableColumnModelListener#columnAdded(TableColumnModelEvent)
	 */
	public void columnAdded(TableColumnModelEvent e)
	{
	}

	/**
	 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(ChangeEvent)
	 */
	public void columnMarginChanged(ChangeEvent e)
	{
		// Ignored until doLayout has sized the columns once, so the first sizing is not saved as a
		// user change.
		if (! m_tableDef.isInitialized())
		{
			return;
		}
		
		boolean isDirty = false;

		// Compares each column's current width with its stored size and copies any difference into
		// the definition.
		for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx)
		{
			String columnName = m_tableModel.getColumnName(idx);
			if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth())
			{
				m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
				isDirty = true;
			}
		}
		
		// Saved only when a width changed, so events that leave every width the same cause no
		// write to the presentation details.
		if (isDirty)
		{
			EntityTypeManager typeManager = 
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
		
			((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
	}

	/**
	 * @see javax.swing.event.TableColumnModelListener#columnMoved(TableColumnModelEvent)
	 */
	public void columnMoved(TableColumnModelEvent e)
	{
	}

	/**
	 * @see javax.swing.event.TableColumnModelListener#columnRemoved(TableColumnModelEvent)
	 */
	public void columnRemoved(TableColumnModelEvent e)
	{
	}

	/**
	 * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(ListSelectionEvent)
	 */
	public void columnSelectionChanged(ListSelectionEvent e)
	{
	}

	/**
	 * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getOptionActions()
	 */
	public Vector getOptionActions()
	{
		// A new customize action is made on each call. It does the same as the popup entry.
		Vector actions = new Vector(2, 3);

		// add the customize table action
		actions.add(new CustomizeTableAction());
		
		return actions;
	}

	/**
	 * Prints the animal table.
	 *
	 */
	public class PrintAction extends AbstractAction
	{
		/**
		 * Prints the animal table.
		 * 
		 */
		public PrintAction()
		{
			// Made with an empty name and the print icon, then the print tip is set as NAME, which
			// toString returns.
			super("", UIMainConstants.loadImage("I_PRINT"));
			
			putValue(NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}
		
		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return (getValue(NAME).toString());
		}

		/**
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// On the performance tab, printing is passed to that page; on any other tab the
				// table model is printed.
				if (m_tabbedPane.getSelectedComponent() != m_performancePanel)
				{
					Vector segments = new Vector(1, 1);
					// The title is the calf crop report label with the application's current year
					// appended after a dash.
					TableSegment calfCropSegment =
						new TableSegment(
							UIConstants.loadString("S_CALF_CROP_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
							m_tableModel,
							new CalfCropCustomTableCellPrintRenderer(m_tableDef));

					// Footer counts are copied from the status bar labels, so they match the
					// filtered model from the last updateModel.
					CalfCropPrintFooter printFooter = new CalfCropPrintFooter(
						m_bullValue.getText(),
						m_heiferValue.getText(),
						m_steerValue.getText(),
						m_ownedValue.getText(),
						m_managedValue.getText(),
						m_totalValue.getText());
							
					calfCropSegment.setFooter(printFooter);
					segments.add(calfCropSegment);

					// A one-segment report printed in landscape.
					Report report = new Report(segments, Report.PRINT_LANDSCAPE);
					report.print();
				}
				else
				{
					m_performancePanel.print();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Prints the selected items in the animal table.
	 *
	 */
	public class PrintSelectedAction extends AbstractAction
	{
		/**
		 * Prints the selected items in the animal table.
		 * 
		 */
		public PrintSelectedAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			
			putValue(NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}
		
		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return (getValue(NAME).toString());
		}

		/**
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				if (m_tabbedPane.getSelectedComponent() != m_performancePanel)
				{
					Vector segments = new Vector(1, 1);
					
					// Rows are the table's current selection. With nothing selected,
					// getSelectedRows returns an empty array.
					int[] rows = m_table.getSelectedRows();

					TableSegment calfCropSegment =
						new TableSegment(
							UIConstants.loadString("S_CALF_CROP_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
							m_tableModel,
							new CalfCropCustomTableCellPrintRenderer(m_tableDef),
							true,
							rows);

					// Uses the same footer as the full print, so the counts describe the whole
					// filtered model, not just the selected rows.
					CalfCropPrintFooter printFooter = new CalfCropPrintFooter(
						m_bullValue.getText(),
						m_heiferValue.getText(),
						m_steerValue.getText(),
						m_ownedValue.getText(),
						m_managedValue.getText(),
						m_totalValue.getText());
							
					calfCropSegment.setFooter(printFooter);
					segments.add(calfCropSegment);

					Report report = new Report(segments, Report.PRINT_LANDSCAPE);
					report.print();
				}
				else
				{
					m_performancePanel.print();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Exports the animal table to an Excel file.
	 *
	 */
	public class PrintToExcelAction extends AbstractAction
	{
		/**
		 * Exports the animal table to an Excel file.
		 * 
		 */
		public PrintToExcelAction()
		{
			super("", UIMainConstants.loadImage("I_EXCEL"));
			
			putValue(NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}
		
		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return (getValue(NAME).toString());
		}

		/**
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// The save dialog starts in a data folder relative to the working directory.
				JFileChooser fc = new JFileChooser(".\\data");
				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);

				if (fc.showSaveDialog(BeefAnimalCalfCropPage.this) == JFileChooser.APPROVE_OPTION)
				{
					// The wait cursor is set on the application frame while the model writes the
					// file. Every outcome sets it back to the default cursor.
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
					m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
					
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					
					RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
				}
			}
			catch (IOException ioExc)
			{
				// File write failures get a plain message. Any other error is logged and shown in
				// the error dialog.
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
	 * This action will display the page to customize the table.
	 *
	 */
	public class CustomizeTableAction extends AbstractAction
	{
		/**
		 * Constructor for CustomizeTableAction.
		 */
		public CustomizeTableAction()
		{
			super(UIConstants.loadString("S_CUSTOMIZE_CALF_CROP_LABEL"));
		}

		/**
		 * @see javax.swing.Action#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				EntityTypeManager typeManager = 
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
	
				// requiredFields holds attribute id 0, the attribute of the default definition's
				// third column.
				int[] requiredFields = new int[1];

				// A fresh default definition is passed to the guide page for resetting the layout.
				TableDefinition resetTableDef = initTableDefinition();
				
				requiredFields[0] = 0;

				CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
				CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(
					customTableDefinitionGuide,
					m_tableDef,
					resetTableDef,
					typeManager.getAvailableAttributes(),
					requiredFields);
	
				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				customTableDefinitionGuide.show();
	
				// If the guide is cancelled, the current definition and model stay unchanged.
				if (! customTableDefinitionGuide.isCancelled())
				{
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					// Set directly so updateModel does not skip the rebuild. The new definition is
					// stored only after the table has been rebuilt with it.
					m_isModelDirty = true;
	
					updateModel();
	
					((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	

	/**
	 * The list tab's table container. doLayout reads its viewport width, and cleanUI clears it.
	 */
	private TablePanel m_tablePanel = null;

	/** Save a pointer to the table object. */
	private JTable m_table = null;

	/** reference to the table for the operations for which we are interested in user selection */
	private CalfCropCustomTableModel m_tableModel = null;
	
	/** the identity of the currently selected entity */
	private String m_selectedEntityId = "-1";
	
	/** need to refresh the model? */
	private boolean m_isModelDirty = false;
	
	/** the browse panel */
	private AnimalBrowseTreePanel m_browsePanel = null;
	
	/** the pedigree tree panel */
	private BeefPedigreeTreePanel m_pedigreePanel = null;

	/** the performance panel */
	private CalfCropPerformancePage m_performancePanel = null;
	
	/** the tabbed pane that is used to manage the pages */
	private JTabbedPane m_tabbedPane = null;
	
	/** the parent page */
	private BeefAnimalPanel m_parent = null;

	/** the status bar */
	private JLabel m_bullValue = null;
	private JLabel m_heiferValue = null;
	private JLabel m_steerValue = null;
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;

	/**
	 * Built in the constructor and returned by getStatusBar.
	 */
	private JPanel m_statusBar = null;
	
	/**
	 * Actions built once in the constructor. The per-animal ones are switched on and off by
	 * valueChanged and entitySelected.
	 */
	private BuyAnimalAction m_buyAction = null;
	private SellAnimalAction m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;

	private ReminderEventAction m_reminderAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	
	private AssignToGroupAction m_groupAction = null;
	private MeasureAnimalAction m_measureAction = null;
	private AddNoteAction m_noteAction = null;
	private FeedAnimalAction m_feedAction = null;
	private ShowAnimalAction m_showAction = null;
	private MoveAnimalAction m_moveAction = null;
	private WeighAnimalAction m_weighAction = null;
	private AnimalEventAction m_eventAction = null;

	/**
	 * Print actions listed in m_printActions. stateChanged switches the Excel export and
	 * print-selected actions with the tab.
	 */
	private PrintAction m_printAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	/**
	 * Added to the toolbar list only by getActions, and only while the CCIA setting is on.
	 */
	private CCIAAction m_cciaAction = null;

	/** The table definition that controls the rendering of this table. */
	private TableDefinition m_tableDef = null;
	
	/** The popup menu */
	protected JPopupMenu m_popupMenu = new JPopupMenu();
	
	/** the value to use to filter the display */
	private AutoCompleteTextField m_filterValue = null;

	/** the value to use to filter the display */
	private AutoCompleteTextField m_filterOwnerValue = null;

	/** the value to use to filter the display */
	private AutoCompleteTextField m_filterGroupValue = null;

	/** holds a list of the custom actions */
	private Vector m_actions = new Vector(10, 3);
	
	/** holds a list of the ppossible print actions */
	private Vector m_printActions = new Vector(3, 2);

	/** the view identifier */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	
	/** for the optional filter on the owner */
	private String m_ownerFilter = "-1";

	/** for the optional filter on the group */
	private String m_groupFilter = "";
}
