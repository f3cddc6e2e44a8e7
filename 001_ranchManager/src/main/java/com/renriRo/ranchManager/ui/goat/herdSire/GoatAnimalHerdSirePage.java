/*
 * Shows a filtered table of goat animals in five tabs: the table, browse, pedigree, offspring and
 * performance. A filter field and two check boxes feed HerdSireCustomTableModel, whose animals
 * also fill the three tree panels. Data model events and filter changes only set a dirty flag. The
 * table model is rebuilt in updateModel when a tab switch or filter action finds the flag set, and
 * the current sort and selection carry over to the new model. Column widths are kept in a
 * TableDefinition stored in the category's presentation details. cleanUI must be called to detach
 * every listener the constructor registers.
 */
package com.renriRo.ranchManager.ui.goat.herdSire;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.GoatAnimalPresentationDetails;
import com.renriRo.ranchManager.data.goatBreed.Breed;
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
import com.renriRo.ranchManager.ui.goat.AddNoteAction;
import com.renriRo.ranchManager.ui.goat.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.goat.AnimalDeathAction;
import com.renriRo.ranchManager.ui.goat.AnimalEventAction;
import com.renriRo.ranchManager.ui.goat.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.goat.BuyAnimalAction;
import com.renriRo.ranchManager.ui.goat.CheckRemindersAction;
import com.renriRo.ranchManager.ui.goat.FeedAnimalAction;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.GoatOffspringTreePanel;
import com.renriRo.ranchManager.ui.goat.GoatPedigreeTreePanel;
import com.renriRo.ranchManager.ui.goat.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.goat.MoveAnimalAction;
import com.renriRo.ranchManager.ui.goat.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.goat.PrintManifestAction;
import com.renriRo.ranchManager.ui.goat.ReminderEventAction;
import com.renriRo.ranchManager.ui.goat.SellAnimalAction;
import com.renriRo.ranchManager.ui.goat.ShearAnimalAction;
import com.renriRo.ranchManager.ui.goat.ShowAnimalAction;
import com.renriRo.ranchManager.ui.goat.TreatAnimalAction;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.WeighAnimalAction;
import com.renriRo.ranchManager.ui.goat.editor.PrintDetailsAction;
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
 * This is the UI delegate to the RanchManagerDataModel for the GoatAnimal class
 */
public class GoatAnimalHerdSirePage extends JPanel implements ListSelectionListener, EntitySelectionListener,
		EntityChangeListener, CategoryChangeListener, MouseListener, ChangeListener, GoatAnimalActionSupport, ToolBarExtension,
		ActionListener, TableColumnModelListener
{
	/**
	 * Key under which the table definition is stored in the presentation details.
	 * initTableDefinition also writes it into a fresh definition, so the stored copy can be found
	 * again.
	 */
	protected static final String	TABLE_DEF_ID	= "HerdSires";

	/**
	 * Create the panel.
	 */
	public GoatAnimalHerdSirePage(GoatAnimalPanel parent)
	{
		// The filter panel goes NORTH and the tabbed pane goes CENTER. The status bar is built
		// here but never added to this panel; getStatusBar hands it to whatever hosts the page.
		super(new BorderLayout());

		// Sent with every switchToGoatEditorPage call so the parent knows which category and view
		// the editor was opened from.
		m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";

		// The right-click menu holds only the customize action. handlePopup shows it when the
		// table is right-clicked.
		JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
		m_popupMenu.add(propertiesMenuItem);

		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		// When the user picks an entry, its EnumItem.enumValue becomes the filter value used by
		// updateModel and actionPerformed. If no row is selected, 0 is used.
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		// The field and both check boxes send their action events to this class's actionPerformed,
		// which marks the model dirty and rebuilds the showing tab.
		m_filterValue.addActionListener(this);

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// Empty panels at gridx 0 and 5 both have weightx 1, so they split any spare width equally
		// and keep columns 1 to 4 centred.
		filterPanel.add(new JPanel(), gc);

		gc.gridx = 5;
		filterPanel.add(new JPanel(), gc);

		// weightx and fill are reset so the label, field and check boxes keep their preferred
		// sizes between the two spacers.
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);
		filterPanel.add(filterLabel, gc);

		gc.gridx++;
		filterPanel.add(m_filterValue, gc);

		gc.gridx++;
		m_includeStockersValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
		m_includeStockersValue.addActionListener(this);
		filterPanel.add(m_includeStockersValue, gc);

		gc.gridx++;
		m_includeKidsValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_KIDS_LABEL"));
		// The kids box starts checked and the stockers box unchecked. The first model below uses
		// the two-argument constructor, so these states first reach a model when updateModel
		// rebuilds it.
		m_includeKidsValue.setSelected(true);
		m_includeKidsValue.addActionListener(this);
		filterPanel.add(m_includeKidsValue, gc);

		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);

		m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		m_parent = parent;

		m_table = new JTable();
		//Create a new Class Renderer for the CustomEntityTableHolder
		m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new HerdSireCustomTableCellRenderer());

		// Fetches the goat category's type manager, whose presentation details hold the stored
		// table definitions.
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")
				.getEntityTypeManager();

		// A definition saved earlier under TABLE_DEF_ID wins. Only when none exists is the default
		// built and stored, so later lookups and width changes work on the same record.
		m_tableDef = ((GoatAnimalPresentationDetails) typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
		if (m_tableDef == null)
		{
			m_tableDef = initTableDefinition();

			((GoatAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}

		// m_tableDef is shared with the model and with the TablePanel. doLayout and
		// columnMarginChanged write widths back into this same object.
		m_tableModel = new HerdSireCustomTableModel(m_table, m_tableDef);

		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table, m_tableDef);
		m_tablePanel.setResizingAllowed(true);

		// The sort column stored in the definition is a model index and is turned into a column
		// name here. The cast requires that column's header renderer to be a TableHeaderRenderer.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(
				m_tableDef.getSortColumn())).getHeaderRenderer();
		hr.setSortMode(m_tableDef.getSortDirection());

		add(m_tabbedPane, BorderLayout.CENTER);

		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_shearAction = new ShearAnimalAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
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

		// Actions that work on one animal stay disabled until a row is selected. Buy, check
		// reminders, print, print to Excel and print selected stay enabled.
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_shearAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_weighAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);

		// getActions returns the actions in the order they are added here.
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
		m_actions.add(m_showAction);
		m_actions.add(m_shearAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_deathAction);

		// getPrintActions returns the print actions in this order.
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		m_printActions.add(m_printToExcelAction);
		m_printActions.add(m_printSelectedAction);

		// The tab order fixes the indices checked in updateModel, actionPerformed, stateChanged
		// and the print actions: 0 is the list, 1 browse, 2 pedigree, 3 offspring and 4
		// performance. Reordering the tabs means changing every one of those checks.
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
		// Each tree panel starts from the first model's items. It is given fresh items through
		// setAnimalData whenever its tab is showing during a rebuild.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
		m_pedigreePanel = new GoatPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
		m_offspringPanel = new GoatOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);
		// The performance page is built from the parent, not from table items. It gets its filter
		// through setFilterEnum, setIncludeStockers and setIncludeKids in actionPerformed.
		m_performancePanel = new HerdSirePerformancePage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);

		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());

		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		// The counts are turned into label text. updateModel refreshes them after each rebuild,
		// and the print footers copy them.
		m_ownedValue = new JLabel(new StringBuilder().append(m_tableModel.getOwnedCount()).toString());
		m_managedValue = new JLabel(new StringBuilder().append(m_tableModel.getManagedCount()).toString());
		m_totalValue = new JLabel(new StringBuilder().append(m_tableModel.getTotalCount()).toString());

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		// The weighted spacer at gridx 0 pushes all titles and values to the right end of the bar.
		statusBar.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(ownedTitle, gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_ownedValue, gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(managedTitle, gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_managedValue, gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(totalTitle, gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_totalValue, gc);

		m_statusBar = statusBar;

		// Several rows can be selected at once. valueChanged passes only a single selection on to
		// the data model, while the print actions can use all selected rows.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		// The data model listeners registered here, for this page and the three tree panels, are
		// removed one for one in cleanUI.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(
				m_browsePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(
				m_pedigreePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(
				m_offspringPanel);
		// Added after all tabs exist. The first addTab on an empty JTabbedPane selects index 0 and
		// fires a change event, and registering earlier would run stateChanged during
		// construction.
		m_tabbedPane.addChangeListener(this);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getActions()
	 */
	public Vector getActions()
	{
		// Returns the page's own vector, not a copy.
		return m_actions;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getPrintActions()
	 */
	public Vector getPrintActions()
	{
		return m_printActions;
	}

	/**
	 * Removes all listeners registered by this page and releases its child panels.
	 */
	public void cleanUI()
	{
		// Undoes every registration made in the constructor, in the same groups. The child panels
		// are then cleaned and the page's components removed, so the page cannot be reused
		// afterwards.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
		m_filterValue.removeActionListener(this);
		m_includeStockersValue.removeActionListener(this);
		m_includeKidsValue.removeActionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(
				m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(
				m_pedigreePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(
				m_offspringPanel);
		m_tabbedPane.removeChangeListener(this);
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
		m_performancePanel.cleanUI();
		m_tablePanel.clear();
		removeAll();
	}

	/**
	 * Builds the default seven-column definition, sorted by model column 1 with direction 1. It is
	 * used when nothing is stored, and also as the reset target in CustomizeTableAction. Each
	 * column's name and type are read from the type manager using the same attribute id as the
	 * column id.
	 */
	protected TableDefinition initTableDefinition()
	{
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")
				.getEntityTypeManager();
		TableDefinition tableDef = new TableDefinition();
		tableDef.setDataCategoryID("GoatAnimalCategory");
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);

		TableColumnInfo[] columnInfo = new TableColumnInfo[7];
		columnInfo[0] = new TableColumnInfo();
		// A column size of 0 and a minimum size of 0 leave the width to doLayout, which measures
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
		columnInfo[1].setColumnID(0);
		columnInfo[1].setColumnName(typeManager.getAttributeName(0));
		columnInfo[1].setColumnType(typeManager.getAttributeType(0));
		columnInfo[1].setFieldLength(0);
		// A fill column with no stored size shares the viewport width left after the other
		// columns, as split in doLayout.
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
		// This is the second fill column, so the leftover width is split between model columns 1
		// and 5.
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
		// Fixed at 110 for minimum, column and print size, so doLayout keeps it instead of
		// measuring the header.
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
	 * Switches to the GoatAnimalEditor page for a specified animal.
	 * @param animal the animal to edit
	 */
	public void switchToGoatEditorPage(GoatAnimal animal)
	{
		m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
	}

	/**
	 * Handle the resize of this panel
	 */
	public void doLayout()
	{
		// Works out column widths every time Swing lays out the page. The widths are written into
		// both the JTable columns and m_tableDef, and setInitialized(true) at the end switches on
		// width saving in columnMarginChanged.
		super.doLayout();

		// Layout requests that come before the constructor has created the table panel stop after
		// the superclass layout.
		if (m_tablePanel == null)
			return;

		// The tabbed pane and table panel are laid out first so the viewport width read next is
		// current.
		m_tabbedPane.doLayout();
		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// This starts as the full viewport width. Each sized column's width is subtracted, and
		// what is left goes to the unsized fill columns.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		if (remainingWidth < 0)
			return;

		int fillColumns = 0;
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// A measured width is the header text width plus a scaled margin of 45.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			// A stored minimum of 0 means it has not been measured yet. The measured value is
			// stored so later layouts reuse it instead of measuring again.
			if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
			}
			else
			{
				m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
			}

			// A non-fill column with no stored size gets its measured width, and that width is
			// stored. A column with a stored size, including a fill column sized by an earlier
			// layout, keeps it. So the leftover split only happens while some fill column still
			// has size 0.
			if (m_tableDef.getColumnInfo()[idx].isFillColumn() == false && m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)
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
			else if (m_tableDef.getColumnInfo()[idx].isFillColumn() == true)
			{
				fillColumns++;
			}
		}

		// Example: 301 pixels left over and two fill columns give 301/2 = 150, and the rounding
		// error is 301 - 300 = 1. The first fill column gets 151 and the second 150, so the whole
		// width is used. Every fill column is resized in this loop, even one that already had a
		// stored size.
		if (fillColumns > 0)
		{
			int roundingError = remainingWidth - ((remainingWidth / fillColumns) * fillColumns);
			int count = 0;

			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
			{
				if (m_tableDef.getColumnInfo()[idx].isFillColumn() == true)
				{
					if (count == 0)
					{
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(
								(remainingWidth / fillColumns) + roundingError);
						m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns) + roundingError);
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns)
								+ roundingError);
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

		// Width changes that happen before this point, including those caused by the assignments
		// above during the first layout, are ignored by columnMarginChanged.
		m_tableDef.setInitialized(true);
	}

	/**
	 * Sets the flag that indicates if the model is dirty.
	 * @param value is the new flag value
	 */
	public void setIsModelDirty(boolean value)
	{
		// The flag is passed to each child panel so each one rebuilds on its own next updateModel.
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_offspringPanel.setIsModelDirty(value);
		m_performancePanel.setIsModelDirty(value);
	}

	/**
	 * Updates the internal data model.
	 */
	public void updateModel()
	{
		// Rebuilds the table model from the current filter and check box settings. It keeps the
		// sort column, the sort direction and the selected animals by unique id, because row
		// indices change with the new model. The column listener is off during the rebuild, so
		// widths changed by setModel are not saved.
		try
		{
			// Detach the column listener while the model is rebuilt
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
			// The table is rebuilt only when something has marked the model dirty. Calling this
			// method on a clean model only puts the listener back.
			if (m_isModelDirty == false)
			{
				m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
				return;
			}
			// The flag is cleared before rebuilding. If the rebuild throws, a later call on a
			// clean model does nothing until something marks it dirty again.
			m_isModelDirty = false;

			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();
			int[] currentSelection = m_table.getSelectedRows();
			String[] selectionIds = new String[currentSelection.length];

			// Figure out which individuals are currently selected
			for (int idx = 0; idx < currentSelection.length; idx++)
			{
				// Selected rows are stored as unique ids, and every row object must be a
				// GoatAnimal for this cast.
				selectionIds[idx] = ((GoatAnimal) m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
			}

			// Clear the selection and update the table model
			m_table.clearSelection();

			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
			{
				filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
			}
			// The new model takes the filter value and both check box states. The sort settings
			// read from the old model are applied before it is installed.
			m_tableModel = new HerdSireCustomTableModel(m_table, m_tableDef, filterEnum, m_includeStockersValue.isSelected(),
					m_includeKidsValue.isSelected());
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);

			// Set the sorting header
			try
			{
				TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
				hr.setSortMode(oldSortDirection);
			}
			catch (IllegalArgumentException missingColumn)
			{
				// The sort column was removed from the table definition, so no header shows it.
			}
			// Only the tab now showing gets the new items. The other panels keep their dirty flag
			// from setIsModelDirty and are refreshed when their tab is selected through
			// stateChanged.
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

			m_ownedValue.setText(new StringBuilder().append(m_tableModel.getOwnedCount()).toString());
			m_managedValue.setText(new StringBuilder().append(m_tableModel.getManagedCount()).toString());
			m_totalValue.setText(new StringBuilder().append(m_tableModel.getTotalCount()).toString());

			// Finally do an internal selection for all individuals
			// that were selected
			m_selectedEntityId = "-1";
			m_table.clearSelection();

			// If the table is displayed do a reselection of the individuals
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				// Each row is compared against every saved id, which costs rows times selected
				// ids. The inner break stops at the first match for a row.
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					GoatAnimal currentAnimal = (GoatAnimal) m_tableModel.getObjectAt(idx);
					for (int selectionIndex = 0; selectionIndex < selectionIds.length; selectionIndex++)
					{
						if (currentAnimal.getUniqueId().equals(selectionIds[selectionIndex]))
						{
							m_table.addRowSelectionInterval(idx, idx);
							break;
						}
					}
				}

				// Reset the current animals buttons
				int selectedRow = m_table.getSelectedRow();
				if (selectedRow > 0)
				{
					GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(selectedRow);
					m_selectedEntityId = animal.getUniqueId();
				}
			}

			m_ownedValue.setText(new StringBuilder().append(m_tableModel.getOwnedCount()).toString());
			m_managedValue.setText(new StringBuilder().append(m_tableModel.getManagedCount()).toString());
			m_totalValue.setText(new StringBuilder().append(m_tableModel.getTotalCount()).toString());

			// invalidate and validate trigger doLayout again, so the column widths are reapplied
			// to the new model's columns.
			invalidate();

			validate();

			repaint();

			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
			return;
		}
		catch (RuntimeException exc)
		{
			// The column listener is put back on the error path as well, so a failed rebuild does
			// not stop width saving.
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Called when rows are selected or deselected.
	 * @param event describes the event
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// With no rows or no selection, every row action and both row print actions are
			// disabled, and the current id goes back to the "-1" sentinel.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_selectedEntityId = "-1";
				return;
			}

			// The Print Details action supports multiple selection. The
			// manifest action makes no sense with multiple selection but
			// doesnt fail.
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);

			// getSelectedRow returns the lowest selected index. With several rows selected, that
			// first row's animal decides whether the actions below stay enabled.
			GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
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
				m_shearAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				return;
			}

			// Only a single selection is propagated to the data model
			if (m_table.getSelectedRowCount() > 1)
			{
				return;
			}

			// Stops a second event for the animal already recorded as current. This happens, for
			// example, when entitySelected or a restored selection selects the same row again.
			if (animal.getUniqueId().equals(m_selectedEntityId))
			{
				return;
			}

			// Row actions are not enabled here. entitySelected enables them when it finds the
			// animal in the table.
			m_selectedEntityId = animal.getUniqueId();

			// Only a visible page sends selection events. A hidden page updates its own id without
			// telling the data model.
			if (isVisible() == true)
			{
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
	 * Called when an entity is selected within the database.
	 * @param event describes the event
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// Events that are null or carry something other than a GoatAnimal are ignored, and the
			// current selection is kept.
			if ((event != null) && (event.getEntity() instanceof GoatAnimal))
			{
				GoatAnimal selected = (GoatAnimal) event.getEntity();
				// Searches the model rows by unique id, one by one. The first match wins.
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(idx);
					if (animal != null && animal.getUniqueId().equals(selected.getUniqueId()))
					{
						// Makes this the only selected row. That calls valueChanged, which records
						// the animal's id, before the row actions are enabled below.
						m_table.setRowSelectionInterval(idx, idx);
						m_sellAction.setEnabled(true);
						m_mark4SaleAction.setEnabled(true);
						m_treatAction.setEnabled(true);
						m_parasiteAction.setEnabled(true);
						m_reminderAction.setEnabled(true);
						m_noteAction.setEnabled(true);
						m_feedAction.setEnabled(true);
						m_shearAction.setEnabled(true);
						m_showAction.setEnabled(true);
						m_moveAction.setEnabled(true);
						m_weighAction.setEnabled(true);
						m_eventAction.setEnabled(true);
						m_deathAction.setEnabled(true);
						return;
					}
				}

				// The animal is not in this table, for example because it is filtered out. The row
				// actions are disabled and the table selection is cleared.
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_showAction.setEnabled(false);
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
	 * Called when an entity is modified within the database.
	 * @param event describes the event
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Changes to a goat, a breed or an owner can alter rows, so the model is only marked dirty
		// here. The rebuild waits for the next updateModel, from a tab switch, a filter action or
		// customisation.
		if ((event.getEntity() instanceof GoatAnimal == true) || (event.getEntity() instanceof Breed == true)
				|| (event.getEntity() instanceof Owner))
		{
			setIsModelDirty(true);
		}
	}

	/**
	 * Called when an entity is removed from the database.
	 * @param event describes the event
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		if ((event.getEntity() instanceof GoatAnimal == true) || (event.getEntity() instanceof Breed == true)
				|| (event.getEntity() instanceof Owner))
		{
			// A deleted or created entity can shift rows, so the selection and the current id are
			// dropped before the model is marked dirty.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}

	/**
	 * Called when an entity is saved within the database for the first time.
	 * @param event describes the event
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		if ((event.getEntity() instanceof GoatAnimal == true) || (event.getEntity() instanceof Breed == true)
				|| (event.getEntity() instanceof Owner))
		{
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}

	/**
	 * Nothing happens.
	 * @param event is the event that triggered the callback
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	/**
	 * Triggered from the filter field and the include check boxes
	 * @param event is the event that triggered the method call
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// Rebuilds for a filter or check box change. The dirty flag is set first so
			// updateModel really rebuilds instead of returning at once.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			setIsModelDirty(true);

			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
			{
				filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
			}

			// The performance page gets the new settings even when it is not showing, so its next
			// updateModel uses them.
			m_performancePanel.setFilterEnum(filterEnum);
			m_performancePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			m_performancePanel.setIncludeKids(m_includeKidsValue.isSelected());

			// The list and tree tabs rebuild the table first, then pass its items to the tab
			// showing. The performance tab rebuilds only itself, leaving the table dirty until a
			// later tab switch.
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
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Called when the selected tab changes.
	 * @param event describes the event
	 */
	public void stateChanged(ChangeEvent event)
	{
		// Refreshes the newly selected tab. updateModel does nothing unless the model is dirty, so
		// switching tabs stays cheap when no data has changed.
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
				// Print selected and Excel export work on the table's rows, so they are enabled
				// only while the list tab is showing.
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
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Handles the double click event when editing an individual entry.
	 * @param row is the row of the table double clicked
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// Set the new object in the edit panel
		if (row >= 0)
		{
			GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(row);
			m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
		}
	}

	/**
	 * Handles the popup window display event.
	 * @param event describes the event
	 */
	protected void handlePopup(MouseEvent event)
	{
		try
		{
			// UIHelper works out the point from the frame, the menu's current size and the click.
			// The menu is shown relative to the component that was clicked.
			Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(),
					m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
			m_popupMenu.show((Component) event.getSource(), point.x, point.y);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Called when the animal list is single or double clicked.
	 * @param e describes the mouse event that occurred
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// A left-button double click opens the editor for the row under the pointer. A
			// right-button click shows the popup menu, whatever the click count.
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				if (e.getClickCount() > 1)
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
	 * Called when the mouse enters a component.
	 * @param e describes the mouse event that occurred
	 */
	public void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * Called when the mouse leaves a component.
	 * @param e describes the mouse event that occurred
	 */
	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Called when a mouse button is pressed.
	 * @param e describes the mouse event that occurred
	 */
	public void mousePressed(MouseEvent e)
	{
	}

	/**
	 * Called when a mouse button is released.
	 * @param e describes the mouse event that occurred
	 */
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Returns the status bar for this panel.
	 * @return the status bar
	 */
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}

	public void columnAdded(TableColumnModelEvent event)
	{

	}

	public void columnMarginChanged(ChangeEvent event)
	{
		// Width changes before doLayout's first full pass are ignored, so widths set during
		// startup are not saved as user choices.
		if (m_tableDef.isInitialized() == false)
		{
			return;
		}

		boolean isDirty = false;
		// Each model column's current width is compared with its stored size and copied when it
		// differs. The definition is saved to the presentation details only if at least one width
		// changed, not on every margin event.
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth())
			{
				m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
				isDirty = true;
			}
		}

		if (isDirty == true)
		{
			EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")
					.getEntityTypeManager();
			((GoatAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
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

	/**
	 * Returns the actions used to customize this view.
	 * @return the option actions
	 */
	public Vector getOptionActions()
	{
		// A new CustomizeTableAction is created on each call, separate from the one in the popup
		// menu.
		Vector actions = new Vector(2, 3);
		actions.add(new CustomizeTableAction());
		return actions;
	}

	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			// The constructor passes an empty name with the icon, then sets the name to the print
			// tip text, which toString returns.
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}

		/**
		 * Overridden toString method.
		 * @return the name of the action
		 */
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}

		/**
		 * Prints the herd sire report or the performance page.
		 * @param event is the action event
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// On the performance tab the performance page prints itself. Otherwise the whole
				// current table model is printed, titled with the report label and the frame's
				// current year.
				if (m_tabbedPane.getSelectedIndex() == 4)
				{
					m_performancePanel.print();
				}
				else
				{
					Vector segments = new Vector(1, 1);

					TableSegment herdDamSegment = new TableSegment(new StringBuilder().append(
							UIConstants.loadString("S_HERD_SIRE_REPORT")).append(" - ").append(
							RanchManagerApplication.getApplicationFrame().getCurrentYear()).toString(), m_tableModel,
							new HerdSireCustomTableCellPrintRenderer(m_tableDef));
					// The footer copies the status bar's owned, managed and total counts as text
					// at the moment of printing.
					herdDamSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(),
							m_totalValue.getText()));
					segments.add(herdDamSegment);

					// All table rows go into one landscape report segment.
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

	public class PrintSelectedAction extends AbstractAction
	{
		public PrintSelectedAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}

		/**
		 * Overridden toString method.
		 * @return the name of the action
		 */
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}

		/**
		 * Prints the selected rows of the herd sire report or the performance page.
		 * @param event is the action event
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// As in PrintAction, the performance tab prints itself, even though this action is
				// disabled on every tab but the list.
				if (m_tabbedPane.getSelectedIndex() == 4)
				{
					m_performancePanel.print();
				}
				else
				{
					Vector segments = new Vector(1, 1);
					// The selected view row indices are passed to TableSegment with the true flag.
					// With nothing selected the array is empty.
					int[] rows = m_table.getSelectedRows();

					TableSegment herdDamSegment = new TableSegment(new StringBuilder().append(
							UIConstants.loadString("S_HERD_SIRE_REPORT")).append(" - ").append(
							RanchManagerApplication.getApplicationFrame().getCurrentYear()).toString(), m_tableModel,
							new HerdSireCustomTableCellPrintRenderer(m_tableDef), true, rows);
					herdDamSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(),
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

	public class PrintToExcelAction extends AbstractAction
	{
		public PrintToExcelAction()
		{
			super("", UIMainConstants.loadImage("I_EXCEL"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}

		/**
		 * Overridden toString method.
		 * @return the name of the action
		 */
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}

		/**
		 * Exports the table to an Excel file chosen by the user.
		 * @param event is the action event
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The chooser opens in the data folder under the working directory, written with a
				// backslash separator.
				JFileChooser fc = new JFileChooser("." + "\\data");

				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);

				int returnVal = fc.showSaveDialog(GoatAnimalHerdSirePage.this);
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					// The wait cursor is set on the frame for the export and put back on success
					// and in both catch branches.
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

					// The export writes the current table model to the chosen path. An IOException
					// shows a write-error message instead of the general error dialog.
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
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	public class CustomizeTableAction extends AbstractAction
	{
		public CustomizeTableAction()
		{
			super(UIConstants.loadString("S_CUSTOMIZE_HERD_SIRES_LABEL"));
		}

		/**
		 * Called when the action is activated.
		 * @param event is the action event associated with this state change
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory(
						"GoatAnimalCategory").getEntityTypeManager();
				// A fresh default definition is passed in as the reset target, so resetting goes
				// back to the seven default columns.
				TableDefinition resetTableDef = initTableDefinition();

				// Attribute id 0 is listed as required. The default definition uses it as the fill
				// column at index 1.
				int[] requiredFields = new int[1];
				requiredFields[0] = 0;

				// Create the guidebook
				CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication
						.getApplicationFrame());
				CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(
						customTableDefinitionGuide, m_tableDef, resetTableDef, typeManager.getAvailableAttributes(),
						requiredFields);
				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);

				// Show the guidebook
				customTableDefinitionGuide.show();

				// Update the table display if the guidebook was not cancelled
				if (customTableDefinitionGuide.isCancelled() == false)
				{
					// The new definition replaces the shared one. The dirty flag is forced so
					// updateModel builds a model with the new columns, and the definition is saved
					// after that.
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					m_isModelDirty = true;
					updateModel();
					((GoatAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	private TablePanel						m_tablePanel = null;
	private AnimalBrowseTreePanel			m_browsePanel = null;
	private GoatPedigreeTreePanel			m_pedigreePanel = null;
	private GoatOffspringTreePanel			m_offspringPanel = null;
	private HerdSirePerformancePage			m_performancePanel = null;
	private JTable							m_table = null;
	private HerdSireCustomTableModel		m_tableModel = null;
	/**
	 * The unique id of the animal last taken as the single selection. "-1" means none, and
	 * valueChanged compares against it to avoid repeated selection events.
	 */
	private String							m_selectedEntityId = "-1";
	/**
	 * Set by data model events and filter changes and cleared by updateModel, which rebuilds only
	 * while this is true.
	 */
	private boolean							m_isModelDirty = false;
	private GoatAnimalPanel					m_parent = null;
	private JTabbedPane						m_tabbedPane = null;
	private JLabel							m_ownedValue = null;
	private JLabel							m_managedValue = null;
	private JLabel							m_totalValue = null;
	private JPanel							m_statusBar = null;
	private BuyAnimalAction					m_buyAction = null;
	private SellAnimalAction				m_sellAction = null;
	private AnimalDeathAction				m_deathAction = null;
	private TreatAnimalAction				m_treatAction = null;
	private ParasiteTestsAction				m_parasiteAction = null;
	private ReminderEventAction				m_reminderAction = null;
	private CheckRemindersAction			m_checkRemindersAction = null;
	private AddNoteAction					m_noteAction = null;
	private FeedAnimalAction				m_feedAction = null;
	private ShearAnimalAction				m_shearAction = null;
	private ShowAnimalAction				m_showAction = null;
	private MoveAnimalAction				m_moveAction = null;
	private WeighAnimalAction				m_weighAction = null;
	private AnimalEventAction				m_eventAction = null;
	private MarkAnimalForSaleAction			m_mark4SaleAction = null;
	private PrintAction						m_printAction = null;
	private PrintDetailsAction				m_printDetailsAction = null;
	private PrintManifestAction				m_printManifestAction = null;
	private PrintToExcelAction				m_printToExcelAction = null;
	private PrintSelectedAction				m_printSelectedAction = null;
	private AutoCompleteTextField			m_filterValue = null;
	private JCheckBox						m_includeStockersValue = null;
	private JCheckBox						m_includeKidsValue = null;
	/**
	 * Column layout, sort settings and stored widths. The table model and the presentation details
	 * share this object, and CustomizeTableAction replaces it.
	 */
	private TableDefinition					m_tableDef = null;
	/**
	 * Holds only the customize action and is shown on right-click over the table.
	 */
	private JPopupMenu						m_popupMenu = new JPopupMenu();
	/**
	 * Returned directly by getActions, filled in the constructor with the buy, row and reminder
	 * actions.
	 */
	private Vector							m_actions = new Vector(10, 3);
	private Vector							m_printActions = new Vector(3, 2);
	/**
	 * Its category and view ids are set in the constructor and sent with each switch to the editor
	 * page.
	 */
	private ViewIdentifier					m_viewIdentifier = new ViewIdentifier();
}
