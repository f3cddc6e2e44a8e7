/*
 * Builds a Swing page that lists herd sire beef animals in a filterable table and shows the same
 * filtered set on browse, pedigree, offspring and performance tabs. Filter widgets and data-model
 * change events mark the page dirty through setIsModelDirty. updateModel then rebuilds the
 * HerdSireCustomTableModel from the current filter fields, keeping the sort order and restoring
 * the row selection by unique id, and the panel on the active tab is refreshed from the new
 * model's items. A row selection is broadcast through the shared RanchManagerDataModel, and
 * selections arriving back through entitySelected highlight the row and enable the per-animal
 * actions. Column layout lives in a TableDefinition kept in the beef presentation details:
 * doLayout fills in missing widths and columnMarginChanged saves user resizes, while cleanUI
 * detaches the listeners the constructor registers.
 */
package com.renriRo.ranchManager.ui.beef.herdSire;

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
import com.renriRo.ranchManager.ui.beef.BeefOffspringTreePanel;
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
 * User interface for listing Herd Sires
 * 
 */
public class BeefAnimalHerdSirePage extends JPanel
				                    implements ListSelectionListener, 
				                               EntitySelectionListener, 
				                               EntityChangeListener,
				                               CategoryChangeListener, 
				                               MouseListener, 
				                               ChangeListener, 
				                               BeefAnimalActionSupport,
				                               ToolBarExtension,
				                               ActionListener,
				                               TableColumnModelListener {
	/**
	 * Key under which this page's column layout is looked up in, and saved to, the beef
	 * presentation details; it is also stamped on every default definition built by
	 * initTableDefinition.
	 */
	protected static final String TABLE_DEF_ID = "HerdSires";
	/**
	 * Initializes the class.
	 * @param parent the parent panel.
	 * 
	 */
	public BeefAnimalHerdSirePage(BeefAnimalPanel parent) {
		super(new BorderLayout());

		// These category and view IDs are passed along on every switch to the editor page made
		// from this page, by both switchToBeefEditorPage and a double click.
		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";

		//Create a popup menu.
		JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
		// The popup holds only the table customisation entry; handlePopup shows it when the table
		// is right-clicked.
		m_popupMenu.add(propertiesMenuItem);
		
		// add the view filter bar
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());		
		// The animal filter starts showing the all-animals text. Filter code reads the chosen
		// EnumItem from this field and uses 0 whenever no row is currently selected in it.
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		// Every filter widget reports to actionPerformed, which re-reads all filter values
		// together rather than only the one that changed.
		m_filterValue.addActionListener(this);

		// Owner choices come from ManagedOwnerTableModel; the entity change handlers replace this
		// model whenever the owner category reports a create, update or delete.
		m_filterOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_filterOwnerValue.addActionListener(this);

		// The casts require the BeefAnimalCategory type manager and its presentation details to be
		// the beef subclasses; anything else throws ClassCastException while the page is being
		// built.
		BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) 
			RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
		BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
		// Group choices come from the L_GROUPS list of the presentation details, and the three
		// entity change handlers rebuild this model from the same list.
		m_filterGroupValue = new AutoCompleteTextField
			(1, new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")), false);
		m_filterGroupValue.addActionListener(this);
		
        // Empty panels at columns 0 and 9 carry weight 1.0 and horizontal fill, so they absorb all
        // spare width and keep the labels and fields centred between them.
        GridBagConstraints gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(2, 10, 2,10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(), gc);

		gc.gridx = 9;
		filterPanel.add(new JPanel(), gc);

		// Weight and fill are reset so that the labels and fields placed after the spacers keep
		// their preferred size instead of stretching.
		gc.gridx = 1;
		gc.weightx = 0.0;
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
		m_includeYearlingsValue.addActionListener(this);
		// Yearlings start included and stockers excluded; these flags only reach the table model
		// when updateModel builds a filtered model.
		m_includeYearlingsValue.setSelected(true);
		filterPanel.add(m_includeYearlingsValue, gc);

		gc.gridx = 5;
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), SwingConstants.LEFT);
		filterPanel.add(ownerLabel, gc);

		gc.gridx = 6;
		// The width is pinned to 150 pixels and only the preferred height is kept, so the field
		// does not shrink to its column count of 1.
		m_filterOwnerValue.setPreferredSize(new Dimension(150,m_filterOwnerValue.getPreferredSize().height));
		filterPanel.add(m_filterOwnerValue);

		gc.gridx = 7;
		JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"), SwingConstants.LEFT);
		filterPanel.add(groupLabel, gc);

		gc.gridx = 8;
		// Same treatment as the owner field, with a 100-pixel width for the group field.
		m_filterGroupValue.setPreferredSize(new Dimension(100,m_filterGroupValue.getPreferredSize().height));
		filterPanel.add(m_filterGroupValue);

		filterPanel.setBorder(new ToolBorder());

		add(filterPanel, BorderLayout.NORTH);
		
		// Tabs sit at the bottom. The order of the addTab calls below fixes the indexes tested
		// everywhere with getSelectedIndex: 0 list, 1 browse, 2 pedigree, 3 offspring, 4
		// performance.
		m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);

		m_parent = parent;

		m_table = new JTable();
		
		// Cells whose class is CustomEntityTableHolder are drawn by the herd sire renderer rather
		// than the table default.
		m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new HerdSireCustomTableCellRenderer());
		
		// A saved layout is reused when one exists; otherwise the default is built and stored at
		// once, so later lookups and the updates written by columnMarginChanged refer to the same
		// definition object.
		m_tableDef = ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
		
		if (m_tableDef == null) {
			m_tableDef = initTableDefinition();
			((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
		
		// This first model is built from the definition alone; the filtered models that replace it
		// are created in updateModel.
		m_tableModel = new HerdSireCustomTableModel(m_table, m_tableDef);		
		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table, m_tableDef);
		m_tablePanel.setResizingAllowed(true);
		
		// set the initial sorting column.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer(); 
		// The header of the sort column is found through the column name at the definition's
		// stored sort index; the cast requires that header renderer to be a TableHeaderRenderer,
		// and it then shows the stored sort direction.
		hr.setSortMode(m_tableDef.getSortDirection());
		
		// add the tabbed pane
		add(m_tabbedPane, BorderLayout.CENTER);

		// Most actions are constructed with this page as their BeefAnimalActionSupport; the print,
		// print-selected and Excel actions are inner classes that read this page's fields
		// directly.
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_groupAction = new	AssignToGroupAction(this);
		m_noteAction = new AddNoteAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_showAction = new ShowAnimalAction(this);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_printAction = new PrintAction();
		m_printSelectedAction = new PrintSelectedAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_scoreAction = new ScoreAnimalAction(this);
		m_measureAction = new MeasureAnimalAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_printToExcelAction = new PrintToExcelAction();
		m_buyAction = new BuyAnimalAction(this);
		
		// Actions that work on one chosen animal start disabled because no row is selected yet;
		// valueChanged and entitySelected switch them on and off later.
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
		m_moveAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_scoreAction.setEnabled(false);
		m_measureAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);

		// getActions returns this vector, so the order of these adds is the order callers receive;
		// the CCIA action is appended separately by getActions.
		m_actions.add(m_buyAction);
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
		m_actions.add(m_groupAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_showAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_scoreAction);
		m_actions.add(m_measureAction);
		m_actions.add(m_deathAction);

		// This vector is what getPrintActions hands out.
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printSelectedAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		m_printActions.add(m_printToExcelAction);
		
		// The CCIA action stays out of m_actions here; getActions adds it only while the CCIA
		// setting in the presentation details is on.
		m_cciaAction = new CCIAAction(this);
		m_cciaAction.setEnabled(false);
		
		// build the tabs
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);

		// Each tree panel is seeded with the items of the initial, unfiltered model and marked as
		// not showing; stateChanged gives it the current model's items when its tab is selected.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

		m_pedigreePanel = new BeefPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
		
		m_offspringPanel = new BeefOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);

		// The performance page is not fed from the table model; actionPerformed pushes the filter
		// values into it through its setters.
		m_performancePanel = new HerdSirePerformancePage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);
		
		// add the bottom panel
		JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());

		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));

		// The counters show the initial model's counts; updateModel rewrites them after every
		// rebuild.
		m_ownedValue = new JLabel("" + m_tableModel.getOwnedCount());		
		m_managedValue = new JLabel("" + m_tableModel.getManagedCount());
		m_totalValue = new JLabel("" + m_tableModel.getTotalCount());

		// A fresh constraint set: the empty panel at column 0 takes all extra width, which pushes
		// the counters and separators to the right edge of the bar.
		gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		statusBar.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.insets = new Insets (0,0,0,5);
		statusBar.add(ownedTitle, gc);
		
		gc.gridx = 2;
		gc.insets = new Insets (0,0,0,5);
		statusBar.add(m_ownedValue, gc);
		
		gc.gridx = 3;
		gc.insets = new Insets (0,0,0,5);
		statusBar.add(new LineSeparator(), gc);

		gc.gridx = 4;
		gc.insets = new Insets (0,0,0,5);
		statusBar.add(managedTitle, gc);
		 
		gc.gridx = 5;
		gc.insets = new Insets (0,0,0,5);
		statusBar.add(m_managedValue, gc);

		gc.gridx = 6;
		gc.insets = new Insets (0,0,0,5);
		statusBar.add(new LineSeparator(), gc);

		gc.gridx = 7;
		gc.insets = new Insets (0,0,0, 5);
		statusBar.add(totalTitle, gc);

		gc.gridx = 8;
		gc.insets = new Insets (0,0,0,5);
		statusBar.add(m_totalValue, gc);

		// Kept so the main window can fetch it through getStatusBar.
		m_statusBar = statusBar;

		// Several rows may be selected for printing, but valueChanged stops broadcasting a
		// selection as soon as more than one row is selected.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// add the listeners
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);
        m_table.getTableHeader().getColumnModel().addColumnModelListener(this);

		// The page listens to selections and entity changes from the whole data model and to
		// changes in the beef category, and the three tree panels are registered directly so they
		// receive those events themselves.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_browsePanel);		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_offspringPanel);
		// Registered only after every tab exists, so adding the first tab, which makes it the
		// selected one, does not call stateChanged while the page is still being built.
		m_tabbedPane.addChangeListener(this);		
	}
	
	/**
	 * Cleans the UI so that it doesn't have any references to the data model.
	 */
	public void cleanUI() {
		// Each registration made in the constructor is undone here; while listeners stayed on the
		// singleton data model, it would keep this page and its panels reachable.
		m_filterValue.removeActionListener(this);
		m_filterOwnerValue.removeActionListener(this);
		m_filterGroupValue.removeActionListener(this);		
		m_includeStockersValue.removeActionListener(this);
		m_includeYearlingsValue.removeActionListener(this);
		m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_offspringPanel);
		m_tabbedPane.removeChangeListener(this);		
		// The child panels are cleaned only after their listeners have been detached, and
		// removeAll then drops every child component from this page.
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
		m_performancePanel.cleanUI();
		m_tablePanel.clear();
		removeAll();
	}

	/**
	 * Initializes the table definition for this page.
	 * @return TableDefinition
	 */
	protected TableDefinition initTableDefinition() {
		// The default layout sorts on column 1, the display name, with direction 1, and takes each
		// column's title and type from the type manager.
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
		TableDefinition tableDef = new TableDefinition();
		tableDef.setDataCategoryID("BeefAnimalCategory");
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);
		
		// Seven columns: owner, display name, birth weight, birth date, letter year, breed and
		// notes; a minimum size and column size of 0 mean doLayout will measure the column from
		// its header text.
		TableColumnInfo[] columnInfo = new TableColumnInfo[7];
		
		columnInfo[0] = new TableColumnInfo();
		columnInfo[0].setColumnID(BeefAnimal.CID_OWNER);
		columnInfo[0].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_OWNER));
		columnInfo[0].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_OWNER));
		columnInfo[0].setFieldLength(0);
		columnInfo[0].setFillColumn(false);
		columnInfo[0].setMinimumSize(0);
		columnInfo[0].setColumnSize(0);
		columnInfo[0].setPrintSize(-1);

		columnInfo[1] = new TableColumnInfo();
		columnInfo[1].setColumnID(BeefAnimal.CID_DISPLAY_NAME);
		columnInfo[1].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_DISPLAY_NAME));
		columnInfo[1].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_DISPLAY_NAME));
		columnInfo[1].setFieldLength(0);
		// Display name is a fill column, so doLayout gives it a share of the width left over after
		// the fixed columns.
		columnInfo[1].setFillColumn(true);
		columnInfo[1].setMinimumSize(0);
		columnInfo[1].setColumnSize(0);
		columnInfo[1].setPrintSize(-1);

		columnInfo[2] = new TableColumnInfo();
		columnInfo[2].setColumnID(BeefAnimal.CID_BIRTH_WEIGHT);
		columnInfo[2].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_BIRTH_WEIGHT));
		columnInfo[2].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_BIRTH_WEIGHT));
		columnInfo[2].setFieldLength(7);
		columnInfo[2].setFillColumn(false);
		columnInfo[2].setMinimumSize(0);
		columnInfo[2].setColumnSize(0);
		columnInfo[2].setPrintSize(-2);
		
		columnInfo[3] = new TableColumnInfo();
		columnInfo[3].setColumnID(BeefAnimal.CID_BIRTH_DATE);
		columnInfo[3].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_BIRTH_DATE));
		columnInfo[3].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_BIRTH_DATE));
		columnInfo[3].setFieldLength(0);
		columnInfo[3].setFillColumn(false);
		columnInfo[3].setMinimumSize(0);
		columnInfo[3].setColumnSize(0);
		columnInfo[3].setPrintSize(-2);

		columnInfo[4] = new TableColumnInfo();
		columnInfo[4].setColumnID(BeefAnimal.CID_LETTER_YEAR);
		columnInfo[4].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_LETTER_YEAR));
		columnInfo[4].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_LETTER_YEAR));
		columnInfo[4].setFieldLength(0);
		columnInfo[4].setFillColumn(false);
		columnInfo[4].setMinimumSize(0);
		columnInfo[4].setColumnSize(0);
		columnInfo[4].setPrintSize(-2);

		columnInfo[5] = new TableColumnInfo();
		columnInfo[5].setColumnID(BeefAnimal.CID_BREED);
		columnInfo[5].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_BREED));
		columnInfo[5].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_BREED));
		columnInfo[5].setFieldLength(0);
		// Breed is the second fill column; with display name it splits the leftover width.
		columnInfo[5].setFillColumn(true);
		columnInfo[5].setMinimumSize(0);
		columnInfo[5].setColumnSize(0);
		columnInfo[5].setPrintSize(-1);

		columnInfo[6] = new TableColumnInfo();
		columnInfo[6].setColumnID(BeefAnimal.CID_NOTES);
		columnInfo[6].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_NOTES));
		columnInfo[6].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_NOTES));
		columnInfo[6].setFieldLength(0);
		columnInfo[6].setFillColumn(false);
		// Notes gets a fixed 110-pixel minimum and size, so doLayout uses that width instead of
		// measuring the header.
		columnInfo[6].setMinimumSize(110);
		columnInfo[6].setColumnSize(110);
		columnInfo[6].setPrintSize(110);

		tableDef.setColumnInfo(columnInfo);
		
		return tableDef;
	}

	/**
	 * Exposed so the actions built with this page can read the current table and its selection.
	 */
	public JTable getTable() {
		return m_table;
	}
	
	public RanchManagerTableModel getTableModel() {
		return m_tableModel;
	}

	/**
	 * Switches to the beef editor page with the passed in entity loaded.
	 * @param beefAnimal
	 */
	public void switchToBeefEditorPage(BeefAnimal beefAnimal) {
		// Delegates to the parent panel and passes along this page's view identifier.
		m_parent.switchToBeefEditorPage(beefAnimal, m_viewIdentifier);
	}
	
	/**
	 * Executed on layout.
	 */
	public void doLayout() {
		// After the normal layout, sizes the table columns from the definition. A column with no
		// stored minimum gets its header text width plus 45 pixels as minimum, written back into
		// the definition. Non-fill columns without a stored size get that width, columns with a
		// stored size keep it, and fill columns split what is left of the viewport width. Since
		// every width set here is stored, the split happens only while a fill column still has
		// size 0; later passes treat it as fixed.
		try {
			super.doLayout();
			
			// Layout can run before the constructor has created the table panel, and nothing below
			// can work without it.
			if (m_tablePanel == null) {
				return;
			}
			m_tabbedPane.doLayout();
			m_tablePanel.doLayout();
			
			// Table Resize down to minimum sizes of columns
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			
			// Starts from the visible viewport width and subtracts each fixed column, leaving the
			// space for the fill columns.
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
			if (remainingWidth < 0) {
				return;
			}
			
			int fillColumns = 0;
			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
				String columnName = m_tableModel.getColumnName(idx);
				int columnWidth = fm.stringWidth(columnName) + 45;
				
					// A stored minimum of 0 means the column has not been measured yet, so the
					// measured width is both applied and remembered.
					if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0) {
						m_table.getColumn(columnName).setMinWidth(columnWidth);
						m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);	
					} else {
						m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());	
					}
					
					// Non-fill column with no stored size: the measured header width becomes its
					// width and is saved, so the next pass takes the stored-size branch.
					if (m_tableDef.getColumnInfo()[idx].isFillColumn() == false && m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0) {
						m_table.getColumn(columnName).setWidth(columnWidth);
						m_table.getColumn(columnName).setPreferredWidth(columnWidth);
						m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);	
						remainingWidth = remainingWidth - columnWidth;
					} else if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0) {
						columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
						m_table.getColumn(columnName).setWidth(columnWidth);
						m_table.getColumn(columnName).setPreferredWidth(columnWidth);
						remainingWidth = remainingWidth - columnWidth;
					} else if (m_tableDef.getColumnInfo()[idx].isFillColumn()){
						fillColumns++;	
					}
			}
			
			// Integer division can leave pixels over; they go to the first fill column. Example:
			// 301 pixels over 2 fill columns gives 301/2 = 150 each, roundingError = 301 - 2*150 =
			// 1, so the first gets 151 and the second 150.
			if (fillColumns > 0) {
				int roundingError = remainingWidth - (fillColumns * (remainingWidth/fillColumns)); 

				int count = 0;
				for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
					if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
						if (count == 0) {
							m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth/fillColumns + roundingError);
							m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth/fillColumns) + roundingError);
							m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth/fillColumns + roundingError);
						}else {
							m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth/fillColumns);
							m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth/fillColumns));
							m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth/fillColumns);
						}
						count ++;
					}
				}
			}
			// From here on columnMarginChanged starts saving width changes; a pass ending in the
			// catch below leaves this flag untouched.
			m_tableDef.setInitialized(true);
		} catch (IllegalArgumentException exc) { 
			// table not done initializing
		}
	}

	/**
	 * Sets the isDirty flag for this page and its panels.
	 * @param value
	 */
	public void setIsModelDirty(boolean value) {
		// The flag goes down to every tab panel too, so each one knows it has to reload the next
		// time it is updated.
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_offspringPanel.setIsModelDirty(value);
		m_performancePanel.setIsModelDirty(value);
	}
	
	/**
	 * Updates the table for the filter criteria.
	 */
	public void updateModel() {
		// Does nothing unless something marked the page dirty. Otherwise it replaces the table
		// model with one built from the current filter fields, carries the sort over, refreshes
		// the active tab and the counters, and reselects the previously selected animals by unique
		// id.
		try {
			if (!m_isModelDirty) {
				// not dirty
				return;
			}

			// While the model is swapped, column width changes would reach columnMarginChanged and
			// be saved as user resizes; the listener is re-added at the end and also in the catch.
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
			m_isModelDirty = false;

			// Sort state is read from the old model and copied onto the new one, so the user's
			// sort survives a filter change.
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();
			
			// Selected rows are remembered as unique IDs because row indexes change once the new
			// filter and sort are applied.
			int[] currentSelection = m_table.getSelectedRows();
			String selectionIds[] = new String[currentSelection.length];
			
			for (int idx = 0; idx < currentSelection.length; idx++) {
				selectionIds[idx] = ((BeefAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
			}
			
			m_table.clearSelection();
			int filterEnum = 0;
			
			if (m_filterValue.getCurrentlySelectedRow() != null) {
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}

			// The owner and group filters come from the fields set by actionPerformed and by the
			// entity change handlers; "-1" and "" are the values those set when the filter is
			// cleared.
			m_tableModel = new HerdSireCustomTableModel(m_table, 
												   m_tableDef,
												   filterEnum, 
												   m_includeStockersValue.isSelected(), 
												   m_includeYearlingsValue.isSelected(),
												   m_ownerFilter,
												   m_groupFilter);

			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			// The sort column is looked up by name. If a customized table definition no longer has
			// that column, no header shows the sort mode.
			try {
				TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer(); 
				hr.setSortMode(oldSortDirection);
			} catch (IllegalArgumentException missingColumn) {
				// The previous sort column is no longer part of the table.
			}
			
			// Only the panel on the visible tab is reloaded here; the others get fresh data when
			// stateChanged selects their tab.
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
			}

			m_ownedValue.setText("" + m_tableModel.getOwnedCount());
			m_managedValue.setText("" + m_tableModel.getManagedCount());
			m_totalValue.setText("" + m_tableModel.getTotalCount());

			// Forgetting the previous ID makes valueChanged treat the restored selection as new,
			// so it is recorded and broadcast again.
			m_selectedEntityId = "-1";
			
			m_table.clearSelection();
			if (m_tabbedPane.getSelectedIndex() == 0) {
				// Restores the selection only on the list tab, checking each row against every
				// remembered ID and adding each match as its own interval.
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
					BeefAnimal currentAnimal = (BeefAnimal)m_tableModel.getObjectAt(idx);
					
					for (int idx1 = 0; idx1 < selectionIds.length; idx1++) {					
						if (currentAnimal.getUniqueId().equals(selectionIds[idx1])) {
							m_table.addRowSelectionInterval(idx, idx);
							break;
						}
					}
				}
	
				// Updates the selected entity ID.
				int selectedRow = m_table.getSelectedRow();
				if (selectedRow > 0) {
					BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(selectedRow);
					m_selectedEntityId = animal.getUniqueId();
				}
			}

			// The model and header may have changed column set and widths, so the page is re-laid
			// out and repainted.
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
	 * Executed when the user changes which row is selected in the table.
	 * @param event
	 */
	public void valueChanged(ListSelectionEvent event) {
		// Runs for each selection change in the table. With an empty table or no selected row,
		// every selection-based action is disabled and the remembered ID is cleared.
		try {
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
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
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_measureAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_cciaAction.setEnabled(false);
				m_selectedEntityId = "-1";
			} else {
				// Printing details, the manifest and CCIA need only some row to be selected, even
				// several; the other per-animal actions are enabled in entitySelected, which this
				// page receives as a registered selection listener.
				m_printDetailsAction.setEnabled(true);
				m_printManifestAction.setEnabled(true);
				m_cciaAction.setEnabled(true);
				BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
				
				// A row without an animal object disables all per-animal actions but leaves the
				// print and CCIA actions on.
				if (animal == null) {
					m_deathAction.setEnabled(false);
					m_scoreAction.setEnabled(false);
					m_measureAction.setEnabled(false);
					m_sellAction.setEnabled(false);
					m_mark4SaleAction.setEnabled(false);
					m_treatAction.setEnabled(false);
					m_parasiteAction.setEnabled(false);
					m_reminderAction.setEnabled(false);
					m_groupAction.setEnabled(false);
					m_noteAction.setEnabled(false);
					m_feedAction.setEnabled(false);
					m_showAction.setEnabled(false);
					m_moveAction.setEnabled(false);
					m_weighAction.setEnabled(false);
					m_eventAction.setEnabled(false);
				} else {
					// With several rows selected, no selection is broadcast and the per-animal
					// actions stay as the last single selection left them.
					if (m_table.getSelectedRowCount() > 1) {
						return;
					}
					
					// Reselecting the same animal sends no event, so listeners are not told twice
					// about one selection.
					if (animal.getUniqueId().equals(m_selectedEntityId)) {
						// no change in selected item
						return;
					}
	
					m_selectedEntityId = animal.getUniqueId();
					
					// A hidden page does not change the selection for the rest of the application;
					// the ID is still remembered.
					if (isVisible()) {
						EntitySelectionEvent entitySelectionEvent = new EntitySelectionEvent(this, animal);
						RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entitySelectionEvent);
					}
				}
			}
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		
	}

	/**
	 * Reacts to a selection made anywhere in the data model, this page included. Events whose
	 * entity is not a BeefAnimal are ignored. If the animal is in the current table its row is
	 * selected and the per-animal actions are enabled; otherwise those actions are disabled and
	 * the table selection is cleared.
	 */
	public void entitySelected(EntitySelectionEvent event) {
		try {
			if (event != null && event.getEntity() instanceof BeefAnimal) {
	
				BeefAnimal selected = (BeefAnimal)event.getEntity();
				// update the table panel to reflect the change
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
					BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(idx);
					
					// Matching is by unique id, not object identity, so an animal selected from
					// another view still finds its row here.
					if (animal.getUniqueId().equals(selected.getUniqueId())) {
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
						m_moveAction.setEnabled(true);
						m_weighAction.setEnabled(true);
						m_eventAction.setEnabled(true);
						m_deathAction.setEnabled(true);
						m_scoreAction.setEnabled(true);
						m_measureAction.setEnabled(true);						
						return;
					}
				}
	
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_groupAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_measureAction.setEnabled(false);
				// Clearing the selection also runs valueChanged, which disables the print and CCIA
				// actions as well.
				m_table.clearSelection();
				m_selectedEntityId = "-1";
			}
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}		
	}
	
	/**
	 * Events are told apart by comparing their source with the owner and beef category objects. An
	 * owner change rebuilds the owner choices and keeps the typed text; the filter is dropped only
	 * if non-blank text no longer matches an owner. A beef change rebuilds the group choices and
	 * always marks the page dirty. No rebuild happens here; it waits for the next filter action or
	 * tab switch.
	 */
	public void entityUpdated(EntityChangeEvent event) {
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")) {
			// the owner list has changed.  Reset the model.
			String oldValue = m_filterOwnerValue.getText();
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			
			// A blank owner field means no owner filter, so there is nothing to check and nothing
			// is marked dirty.
			if (!oldValue.trim().equals("")) {
				if (m_filterOwnerValue.getCurrentlySelectedRow() == null) {
					// the owner no longer is in the list
					m_filterOwnerValue.setText("");
					m_ownerFilter = "-1";
					setIsModelDirty(true);
				}
			}
		} else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")) {
			String oldValue = m_filterGroupValue.getText();
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
			m_filterGroupValue.setText(oldValue);
			// Unlike the owner branch this check also runs for blank text, in which case the group
			// filter is reset to "".
			if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
				// the group no longer exists
				m_filterGroupValue.setText("");
				m_groupFilter = "";
			}			
			
			setIsModelDirty(true);
		}
	}
	
	/**
	 * Same handling as entityUpdated, but a beef change also clears the table selection and the
	 * remembered ID, since the selected animal may be the one that was deleted.
	 */
	public void entityDeleted(EntityChangeEvent event) {
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")) {
			// the owner list has changed.  Reset the model.
			String oldValue = m_filterOwnerValue.getText();
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			
			if (!oldValue.trim().equals("")) {
				if (m_filterOwnerValue.getCurrentlySelectedRow() == null) {
					// the owner no longer is in the list
					m_filterOwnerValue.setText("");
					m_ownerFilter = "-1";
					setIsModelDirty(true);
				}
			}
		} else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")) {
			String oldValue = m_filterGroupValue.getText();
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
			m_filterGroupValue.setText(oldValue);
			if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
				// the group no longer exists
				m_filterGroupValue.setText("");
				m_groupFilter = "";
			}			
			
			// The remembered ID is reset so that the next selection is treated as a change and
			// broadcast.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}	
	
	/**
	 * Same handling as entityDeleted: a new animal clears the selection and marks the page dirty
	 * so the next rebuild includes it.
	 */
	public void entityCreated(EntityChangeEvent event) {
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")) {
			// the owner list has changed.  Reset the model.
			String oldValue = m_filterOwnerValue.getText();
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			
			if (!oldValue.trim().equals("")) {
				if (m_filterOwnerValue.getCurrentlySelectedRow() == null) {
					// the owner no longer is in the list
					m_filterOwnerValue.setText("");
					m_ownerFilter = "-1";
					setIsModelDirty(true);
				}
			}
		} else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")) {
			String oldValue = m_filterGroupValue.getText();
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
			m_filterGroupValue.setText(oldValue);

			if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
				// the group no longer exists
				m_filterGroupValue.setText("");
				m_groupFilter = "";
			}			

			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}
	
	public void categoryChanged(CategoryChangeEvent event) {
	}
	
	/**
	 * Executed when a filter value is changed.
	 * @param event
	 */
	public void actionPerformed(ActionEvent event) {
		// Runs for any filter widget. It marks the page dirty, reads every filter value again,
		// hands them to the performance page and then reloads the visible tab, showing a wait
		// cursor while it works.
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
						
			setIsModelDirty(true);
			int filterEnum = 0;
	
			if (m_filterValue.getCurrentlySelectedRow() != null) {
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}

			// Owner filter falls back to "-1" whenever the owner text does not resolve to a row in
			// the owner list.
			m_ownerFilter = "-1";

			if (m_filterOwnerValue.getCurrentlySelectedRow() != null) {
				m_ownerFilter = ((EntityItem)m_filterOwnerValue.getCurrentlySelectedRow()).entityId;
			}

			// The group filter is the raw text of the field, not a selected row, so an empty field
			// gives "".
			m_groupFilter = m_filterGroupValue.getText();
			
			// The performance page keeps its own filter copies because its data does not come from
			// the table model.
			m_performancePanel.setFilterEnum(filterEnum);
			m_performancePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			m_performancePanel.setIncludeYearlings(m_includeYearlingsValue.isSelected());
			m_performancePanel.setOwnerFilter(m_ownerFilter);
			m_performancePanel.setGroupFilter(m_groupFilter);
			
			// Tabs 0 to 3 rebuild the table model first, because the tree panels take their items
			// from it; tab 4 only reloads the performance page.
			if (m_tabbedPane.getSelectedIndex() == 0) {
				updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 1) {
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
			}

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		} catch(Throwable exc) {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}	

	/** 
	 * Handles the switching between tabs.
	 */
	public void stateChanged(ChangeEvent event) {
		// Runs on each tab switch. Print-selected and Excel export work only on the list tab, and
		// the newly selected tab is reloaded the same way actionPerformed does it.
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			if (m_tabbedPane.getSelectedIndex() == 0) {
				m_printSelectedAction.setEnabled(true);
				m_printToExcelAction.setEnabled(true);
			} else {
	    		m_printSelectedAction.setEnabled(false);
	    		m_printToExcelAction.setEnabled(false);
			}
			
			// updateModel does nothing unless the page is dirty, so switching tabs without a
			// filter or data change costs only the tree panel reload.
			if (m_tabbedPane.getSelectedIndex() == 0) {
				updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 1) {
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
			}

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));	
		}
	}

	/**
	 * rowAtPoint gives -1 for a click below the last row, and the guard stops that from opening
	 * the editor.
	 */
	protected void handleDoubleClickEvent(int row) {
		if (row >= 0) {
			BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(row);
			m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
		}
	}

	protected void handlePopup (MouseEvent event) {
		try {
			// The popup position is worked out from the application frame, the menu's current size
			// and the click event, then shown on the clicked component.
			Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
			m_popupMenu.show((Component)event.getSource(), point.x, point.y);
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Executed when the mouse is clicked
	 */
	public void mouseClicked(MouseEvent e) {
		try {
			// A left double click opens the editor for the row under the pointer and a right click
			// opens the popup; other buttons are ignored.
			if ( e.getButton() == MouseEvent.BUTTON1 ) {
				if (e.getClickCount() > 1) {
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
				}
			} else if ( e.getButton() == MouseEvent.BUTTON3 ) {
				handlePopup(e);
			}		
		} catch( Throwable exc ) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}		
	}
	
	/**
	 * Executed when the mouse is entered.
	 */
	public void mouseEntered(MouseEvent e) {
	}
	
	/**
	 * Executed when the mouse exits.
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Executed when the mouse is pressed.
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Executed when the mouse is released.
	 */
	public void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * Returns the list of available action items.
	 * @return Vector
	 */
	public Vector getActions() {
		// Removing first and then adding conditionally means repeated calls never list CCIA twice,
		// and it drops out again once the setting is turned off.
		m_actions.remove(m_cciaAction);

		BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
		BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

		if (presDetails.getCCIAValue()) {
			m_actions.add(m_cciaAction);
		}

		return m_actions;
	}

	public Vector getPrintActions() {
		// Returned as is, so the caller sees the same vector the constructor filled.
		return m_printActions;
	}
	
	public JPanel getStatusBar() {
		return m_statusBar;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnAdded(TableColumnModelEvent event) {
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
	 */
	public void columnMarginChanged(ChangeEvent event) {
		// Ignores width changes until doLayout has finished a full pass, so the provisional widths
		// set while the table is built are never saved.
		if (!m_tableDef.isInitialized()) {
			// Table is not ready yet
			return;
		}
		
		boolean isDirty = false;
		
		// Copies every column's current width into the definition and notes whether any of them
		// differed from the stored size.
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			
			if(m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth()){
				m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());	
				isDirty = true;
			}	
		}

		// The definition is written back to the presentation details only when a width actually
		// changed, not on every margin event.
		if (isDirty) {
			EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
			((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnMoved(TableColumnModelEvent event) {
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnRemoved(TableColumnModelEvent event) {
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void columnSelectionChanged(ListSelectionEvent event) {
	}
	
	public Vector getOptionActions() {
		// Each call builds a fresh customisation action rather than reusing the one in the popup
		// menu.
		Vector actions = new Vector(2, 3);
		actions.add(new CustomizeTableAction());
		return actions;
	}

	/**
	 * Prints the performance page when tab 4 is showing; otherwise prints every row of the current
	 * table model as a landscape report titled with the herd sire report name and the current
	 * year. A footer repeats the owned, managed and total counts.
	 */
	public class PrintAction extends AbstractAction {
		public PrintAction() {
			super("", UIMainConstants.loadImage("I_PRINT"));
			// Action.NAME is the "Name" key, so the empty label passed above is replaced with the
			// tooltip text, which toString also returns.
			putValue("Name", UIMainConstants.loadString("S_PRINT_TIP"));
		}
		public String toString () {
			return getValue("Name").toString();
		}
		public void actionPerformed(java.awt.event.ActionEvent event) {
			try {
				if (m_tabbedPane.getSelectedIndex() == 4) {
					m_performancePanel.print();
				} else {
					Vector segments = new Vector(1, 1);
					// The print renderer takes the current table definition, so the report uses
					// the columns currently shown.
					TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
																   m_tableModel,
																   new HerdSireCustomTableCellPrintRenderer(m_tableDef));
					
					herdDamSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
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
	 * Same report as PrintAction, but only the table rows selected at the time of the call are
	 * passed to the segment.
	 */
	public class PrintSelectedAction extends AbstractAction {
		public PrintSelectedAction() {
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue("Name", UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}
		public String toString () {
			return getValue("Name").toString();
		}
		public void actionPerformed(java.awt.event.ActionEvent event) {
			try {
				if (m_tabbedPane.getSelectedIndex() == 4) {
					m_performancePanel.print();
				} else {
					Vector segments = new Vector(1, 1);
					int[] rows = m_table.getSelectedRows();
					TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
                														   m_tableModel,
                														   new HerdSireCustomTableCellPrintRenderer(m_tableDef),
                														   true, 
            												  	   		   rows);

					herdDamSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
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
	 * Asks for a file with a save dialog filtered by ExcelFileFilter, starting in the data folder
	 * relative to the working directory, and writes the current table model there; cancelling the
	 * dialog does nothing.
	 */
	public class PrintToExcelAction extends AbstractAction {
		public PrintToExcelAction() {
			super("", UIMainConstants.loadImage("I_EXCEL"));
			putValue("Name", UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}
		public String toString () {
			return getValue("Name").toString();
		}
		public void actionPerformed(java.awt.event.ActionEvent event) {
	      try {
	    	  JFileChooser fc = new JFileChooser(".\\data");
	    	  ExcelFileFilter filter = new ExcelFileFilter();
	    	  fc.setFileFilter(filter);
	        
	    	  int returnVal = fc.showSaveDialog(BeefAnimalHerdSirePage.this);

	    	  if (returnVal == JFileChooser.APPROVE_OPTION) {
	    		  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	    		  // The wait cursor is reset on success and in both catch blocks, so a failed
	    		  // write does not leave the frame busy.
	    		  m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
	    		  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    		  RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
	    	  }
	          
		}  catch(IOException ioExc) {
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
	    }  catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		}
	}
	
	/**
	 * Opens the table definition guide with the current layout and a freshly built default, which
	 * the guide can offer for resetting. After a confirmed edit the new definition replaces
	 * m_tableDef, the table is rebuilt and the definition is saved.
	 */
	public class CustomizeTableAction extends AbstractAction {
		public CustomizeTableAction() {
			super(UIConstants.loadString("S_CUSTOMIZE_HERD_SIRES_LABEL"));
		}
		
		public void actionPerformed(ActionEvent event) {
			try {
				EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
				
				TableDefinition tableDef = m_tableDef;
				TableDefinition resetTableDef = initTableDefinition();
				
				int[] requiredFields = new int[1];
				// The single required-fields entry passed to the guide is 0.
				requiredFields[0] = 0;
				CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
				CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(customTableDefinitionGuide, tableDef, resetTableDef, typeManager.getAvailableAttributes(), requiredFields);
				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				customTableDefinitionGuide.show();
				
				if (!customTableDefinitionGuide.isCancelled()) {
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					// Forcing the dirty flag makes updateModel rebuild even when no filter has
					// changed, so the new columns take effect at once.
					m_isModelDirty = true;
					
					// Rebuilding comes before saving, so the model and table are built from the
					// new definition before it is written to the presentation details.
					updateModel();
					
					((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);					
				}
			} catch (Throwable exc) {
			     RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	private JCheckBox m_includeStockersValue = null;
	private JCheckBox m_includeYearlingsValue = null;

	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private BeefPedigreeTreePanel m_pedigreePanel = null;
	private BeefOffspringTreePanel m_offspringPanel = null;
	private HerdSirePerformancePage m_performancePanel = null;

	private JTable m_table = null;
	private HerdSireCustomTableModel m_tableModel = null;
	
	/**
	 * Unique ID of the animal last taken from a single-row selection; "-1" means none, and a match
	 * makes valueChanged skip the broadcast.
	 */
	private String m_selectedEntityId = "-1";
	/**
	 * Set by filters, data events and customisation; cleared only by updateModel once it starts a
	 * rebuild.
	 */
	private boolean m_isModelDirty = false;

	private BeefAnimalPanel m_parent = null;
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
	private AssignToGroupAction m_groupAction = null;
	private AddNoteAction m_noteAction = null;
	private FeedAnimalAction m_feedAction = null;
	private ShowAnimalAction m_showAction = null;
	private MoveAnimalAction m_moveAction = null;
	private WeighAnimalAction m_weighAction = null;
	private AnimalEventAction m_eventAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private ScoreAnimalAction m_scoreAction = null;
	private MeasureAnimalAction m_measureAction = null;
	private PrintAction m_printAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private AutoCompleteTextField m_filterValue = null;
	private AutoCompleteTextField m_filterOwnerValue = null;
	private AutoCompleteTextField m_filterGroupValue = null;
	
	/**
	 * Entity ID of the chosen owner, or "-1" when no owner filter applies.
	 */
	private String m_ownerFilter = "-1";
	/**
	 * Raw text of the group field; "" when no group filter applies.
	 */
	private String m_groupFilter = "";
	/**
	 * Mutated in place by doLayout and columnMarginChanged and replaced wholesale by
	 * CustomizeTableAction; each new table model is built from it.
	 */
	private TableDefinition m_tableDef = null;
	private JPopupMenu m_popupMenu = new JPopupMenu();
	private CCIAAction m_cciaAction = null;
	
	/**
	 * Holds the general actions returned by getActions; its size varies by one as the CCIA action
	 * is added or removed.
	 */
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);

	/**
	 * Filled in by the constructor and passed with every switch to the editor page.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
