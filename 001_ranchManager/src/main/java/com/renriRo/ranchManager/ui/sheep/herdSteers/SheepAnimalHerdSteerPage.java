/*
 * Lists sheep animals from a HerdSteerTableModel in a filterable, sortable table, beside browse
 * and pedigree tree tabs fed from the same item list, a status bar of owned, managed and total
 * counts, and toolbar and print actions. The filter fields, the two checkboxes and tab switches
 * mark the model dirty and then call updateModel, which builds a new HerdSteerTableModel from the
 * current filters while keeping the sort order and the selected animals by unique id. Table row
 * selection and entity selection events on the shared RanchManagerDataModel singleton drive each
 * other, and together they decide which per-animal actions are enabled. Change events from the
 * owner and sheep categories rebuild the owner and group choice lists and mark the model dirty.
 * cleanUI removes the listener registrations the constructor makes.
 */
package com.renriRo.ranchManager.ui.sheep.herdSteers;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.SheepAnimalPresentationDetails;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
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
import com.renriRo.ranchManager.ui.sheep.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.sheep.SellAnimalAction;
import com.renriRo.ranchManager.ui.sheep.ShearAnimalAction;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalActionSupport;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.SheepPedigreeTreePanel;
import com.renriRo.ranchManager.ui.sheep.ShowAnimalAction;
import com.renriRo.ranchManager.ui.sheep.TreatAnimalAction;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.WeighAnimalAction;
import com.renriRo.ranchManager.ui.sheep.editor.PrintDetailsAction;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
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
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to its own table, filter controls and tab pane, and to the data model and sheep
 * category. Every action below is built with this page as its argument.
 */
public class SheepAnimalHerdSteerPage extends JPanel implements ListSelectionListener, EntitySelectionListener,
        EntityChangeListener, CategoryChangeListener, MouseListener, ChangeListener, SheepAnimalActionSupport,
        ToolBarExtension, ActionListener {

    /**
     * Builds the filter row, table, tabs, actions and status bar, and registers listeners at the
     * end. The RanchManagerDataModel registrations made here are the ones cleanUI removes, so the
     * two lists must be kept in step.
     */
    public SheepAnimalHerdSteerPage(SheepAnimalPanel parent) {
        super(new BorderLayout());
        // This identifier is passed to the parent with the animal whenever an editor page is
        // opened from this page.
        m_viewIdentifier.m_categoryId = "SheepAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_HERD_STEERS";
        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new RanchManagerGridBagLayout());
        // The view filter starts with the all-animals text. actionPerformed and updateModel read
        // its selected EnumItem and use 0 when the text matches no row.
        m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
        m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
        m_filterValue.addActionListener(this);
        m_filterOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_filterOwnerValue.addActionListener(this);
        // Group choices come from the L_GROUPS list of the sheep category's presentation details.
        // The entity change handlers rebuild this same model when sheep data changes.
        SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) RanchManagerDataModel.getInstance()
                .retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
        SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager
                .getPresentationDetails();
        m_filterGroupValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants
                .loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")),
                false);
        m_filterGroupValue.addActionListener(this);
        // Columns 0 and 9 hold empty panels with weight 1.0 that absorb all spare width, so the
        // controls in columns 1 to 8 keep their natural size and stay centred.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets(2, 10, 2, 10);
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        filterPanel.add(new JPanel(), gc);
        gc.gridx = 9;
        filterPanel.add(new JPanel(), gc);
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.insets = new RMInsets(2, 2, 2, 2);
        gc.fill = GridBagConstraints.NONE;
        JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), JLabel.LEFT);
        filterPanel.add(filterLabel, gc);
        gc.gridx = 2;
        filterPanel.add(m_filterValue, gc);
        gc.gridx = 3;
        // Stockers start unchecked and lambs start checked. Both states go straight into every
        // HerdSteerTableModel that updateModel builds.
        m_includeStockersValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
        m_includeStockersValue.addActionListener(this);
        filterPanel.add(m_includeStockersValue, gc);
        gc.gridx = 4;
        m_includeLambsValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_LAMBS_LABEL"));
        m_includeLambsValue.setSelected(true);
        m_includeLambsValue.addActionListener(this);
        filterPanel.add(m_includeLambsValue, gc);
        gc.gridx = 5;
        JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), JLabel.LEFT);
        filterPanel.add(ownerLabel, gc);
        gc.gridx = 6;
        // The owner and group fields get a fixed scaled width but keep the height they would
        // choose themselves.
        m_filterOwnerValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(150), m_filterOwnerValue
                .getPreferredSize().height));
        filterPanel.add(m_filterOwnerValue);
        gc.gridx = 7;
        JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"), JLabel.LEFT);
        filterPanel.add(groupLabel, gc);
        gc.gridx = 8;
        m_filterGroupValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(100), m_filterGroupValue
                .getPreferredSize().height));
        filterPanel.add(m_filterGroupValue);
        filterPanel.setBorder(new ToolBorder());
        add(filterPanel, BorderLayout.NORTH);
        // Tabs sit at the bottom. The order they are added below (0 list, 1 browse, 2 pedigree)
        // gives the indices that updateModel, actionPerformed and stateChanged test.
        m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        m_parent = parent;
        m_table = new JTable();
        // Columns whose class is SheepAnimal are drawn by HerdSteerTableCellRenderer.
        m_table.setDefaultRenderer(SheepAnimal.class, new HerdSteerTableCellRenderer());
        m_tableModel = new HerdSteerTableModel(m_table);
        m_table.setModel(m_tableModel);
        m_tablePanel = new TablePanel(m_table);
        // The column is looked up by the model's column name, so this must come after setModel.
        // Column 1's header then gets sort mode 1 as its starting state.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1))
                .getHeaderRenderer();
        hr.setSortMode(1);
        add(m_tabbedPane, BorderLayout.CENTER);
        // Each action gets this page as its host. PrintAction is the inner class below and reads
        // whichever model this page holds at the moment it runs.
        m_sellAction = new SellAnimalAction(this);
        m_mark4SaleAction = new MarkAnimalForSaleAction(this);
        m_deathAction = new AnimalDeathAction(this);
        m_treatAction = new TreatAnimalAction(this);
        m_parasiteAction = new ParasiteTestsAction(this);
        m_reminderAction = new ReminderEventAction(this);
        m_checkRemindersAction = new CheckRemindersAction(this);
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
        m_scoreAction = new ScoreAnimalAction(this);
        m_printDetailsAction = new PrintDetailsAction(this);
        m_buyAction = new BuyAnimalAction(this);
        // Actions that need a selected animal start disabled. Buy, check reminders, weigh and the
        // plain print action are left enabled. valueChanged and entitySelected switch the others
        // later.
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
        m_eventAction.setEnabled(false);
        m_scoreAction.setEnabled(false);
        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);
        // getActions and getPrintActions return these vectors with their entries in the order
        // added here.
        m_actions.add(m_buyAction);
        m_actions.add(m_sellAction);
        m_actions.add(m_mark4SaleAction);
        m_actions.add(m_eventAction);
        m_actions.add(m_treatAction);
        m_actions.add(m_parasiteAction);
        m_actions.add(m_reminderAction);
        m_actions.add(m_checkRemindersAction);
        m_actions.add(m_groupAction);
        m_actions.add(m_noteAction);
        m_actions.add(m_feedAction);
        m_actions.add(m_showAction);
        m_actions.add(m_shearAction);
        m_actions.add(m_moveAction);
        m_actions.add(m_weighAction);
        m_actions.add(m_scoreAction);
        m_actions.add(m_deathAction);
        m_printActions.add(m_printManifestAction);
        m_printActions.add(m_printDetailsAction);
        m_printActions.add(m_printAction);
        m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
        // Both tree panels start from the first model's item list and are hidden. stateChanged and
        // updateModel give them a fresh list when their tab is shown.
        m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
        m_browsePanel.setTabShowing(false);
        m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
        m_pedigreePanel = new SheepPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
        m_pedigreePanel.setTabShowing(false);
        m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
        JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());
        JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
        JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
        JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
        // The labels start with the first model's counts. updateModel rewrites them after every
        // rebuild, and PrintAction copies their text into the report footer.
        m_ownedValue = new JLabel(String.valueOf(m_tableModel.getOwnedCount()));
        m_managedValue = new JLabel(String.valueOf(m_tableModel.getManagedCount()));
        m_totalValue = new JLabel(String.valueOf(m_tableModel.getTotalCount()));
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        // The weighted empty panel in column 0 pushes the counts and separators to the right edge.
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
        // The status bar is not added to this panel. getStatusBar hands it to the caller to place.
        m_statusBar = statusBar;
        // Several rows may be selected at once. While more than one row is selected, valueChanged
        // leaves the per-animal action states unchanged.
        m_table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);
        // This page and both tree panels listen to the shared data model and the sheep category.
        // cleanUI removes exactly these registrations.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
                .addCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
                .addCategoryChangeListener(m_browsePanel);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
                .addCategoryChangeListener(m_pedigreePanel);
        // The tab listener is added only after all three tabs exist. Adding the first tab to an
        // empty JTabbedPane selects it and fires a change event, which would otherwise run
        // stateChanged while construction is still under way.
        m_tabbedPane.addChangeListener(this);
    }

    /**
     * Removes the listeners the constructor put on the table, the view filter, the checkboxes, the
     * data model, the sheep category and the tab pane, so the RanchManagerDataModel singleton
     * stops calling into this page and its tree panels. It then lets the child panels release
     * their content and removes every component.
     */
    public void cleanUI() {
        m_filterValue.removeActionListener(this);
        m_includeStockersValue.removeActionListener(this);
        m_includeLambsValue.removeActionListener(this);
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
                .removeCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
                .removeCategoryChangeListener(m_browsePanel);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
                .removeCategoryChangeListener(m_pedigreePanel);
        m_tabbedPane.removeChangeListener(this);
        // The tree panels and table panel are cleared only after their event registrations are
        // gone.
        m_browsePanel.cleanUI();
        m_pedigreePanel.cleanUI();
        m_tablePanel.clear();
        removeAll();
    }

    /**
     * Returns the single JTable. It stays the same object for the page's life while updateModel
     * swaps the model inside it.
     */
    public JTable getTable() {
        return m_table;
    }

    /**
     * Returns the model in use now. updateModel replaces m_tableModel, so a reference kept from an
     * earlier call can point to a model the table no longer shows.
     */
    public RanchManagerTableModel getTableModel() {
        return m_tableModel;
    }

    /**
     * Passes the animal and this page's view identifier to the parent, the same call a double
     * click on a row makes.
     */
    public void switchToSheepEditorPage(SheepAnimal animal) {
        m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
    }

    /**
     * Gives every column except 1 and 5 a fixed size equal to its header text width plus a scaled
     * 45 pixels, setting min, max and width alike. It then splits the viewport width that is left
     * between columns 1 and 5.
     */
    public void doLayout() {
        super.doLayout();
        // Until the constructor has created the table panel there is nothing to size.
        if (m_tablePanel == null)
            return;
        // The tab pane and table panel are laid out first, so the viewport width read next is
        // current.
        m_tabbedPane.doLayout();
        m_tablePanel.doLayout();
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
        for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx) {
            String columnName = m_tableModel.getColumnName(idx);
            // Example: if getScaledWidth(45) returns 45, a header 60 pixels wide gives a column of
            // 105 pixels, and 105 is taken from the remaining width.
            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
            if (idx != 1 && idx != 5) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_table.getColumn(columnName).setMaxWidth(columnWidth);
                m_table.getColumn(columnName).setWidth(columnWidth);
                remainingWidth -= columnWidth;
            }
        }
        // For a non-negative remainder this is remainingWidth mod 2. Example: 301 pixels left
        // gives column 1 a width of 150 + 1 = 151 and column 5 a width of 150, so the two add back
        // to 301.
        int roundingError = (remainingWidth - 2 * (remainingWidth / 2));
        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth / 2 + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth / 2 + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2 + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth / 2);
        m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth / 2);
        m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth / 2);
    }

    /**
     * Sets the flag here and in both tree panels, so each of them rebuilds the next time its
     * updateModel runs. This call on its own rebuilds nothing.
     */
    public void setIsModelDirty(boolean value) {
        m_isModelDirty = value;
        m_browsePanel.setIsModelDirty(value);
        m_pedigreePanel.setIsModelDirty(value);
    }

    /**
     * Rebuilds the table model from the current filter state only when the dirty flag is set, and
     * clears the flag first. The sort column and direction and the unique ids of the selected
     * animals are captured before the swap and restored after it, because the old model's row
     * indices mean nothing in the new one.
     */
    public void updateModel() {
        if (!m_isModelDirty)
            return;
        m_isModelDirty = false;
        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();
        // Selected rows are mapped to unique ids while the old model is still installed.
        int[] currentSelection = m_table.getSelectedRows();
        String[] selectionIds = new String[currentSelection.length];
        for (int idx = 0; idx < currentSelection.length; ++idx) {
            selectionIds[idx] = ((SheepAnimal) m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
        }
        // The selection is cleared before the model swap. Through valueChanged this disables the
        // per-animal actions until rows are selected again.
        m_table.clearSelection();
        int filterEnum = 0;
        if (m_filterValue.getCurrentlySelectedRow() != null) {
            filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
        }
        // The new model receives the view filter, both checkbox states and the owner and group
        // filters that actionPerformed or the entity change handlers last stored.
        m_tableModel = new HerdSteerTableModel(m_table, filterEnum, m_includeStockersValue.isSelected(),
                m_includeLambsValue.isSelected(), m_ownerFilter, m_groupFilter);
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
        // getColumn throws IllegalArgumentException when no column has this name, so the sorting
        // column must exist in every model built here.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);
        // Only the tree panel on the visible tab is refilled here. The hidden one keeps its dirty
        // flag until its tab is chosen and stateChanged runs.
        if (m_tabbedPane.getSelectedIndex() == 1) {
            m_browsePanel.setAnimalData(m_tableModel.getAllItems());
            m_browsePanel.updateModel();
        } else if (m_tabbedPane.getSelectedIndex() == 2) {
            m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
            m_pedigreePanel.updateModel();
        }
        m_ownedValue.setText(String.valueOf(m_tableModel.getOwnedCount()));
        m_managedValue.setText(String.valueOf(m_tableModel.getManagedCount()));
        m_totalValue.setText(String.valueOf(m_tableModel.getTotalCount()));
        // The earlier selection is restored only when the list tab is showing. Example: ids A and
        // B were selected and the new filter keeps only B, at row 4, so row 4 is selected and A is
        // dropped.
        if (m_tabbedPane.getSelectedIndex() == 0) {
            for (int idx = 0; idx < m_tableModel.getRowCount(); ++idx) {
                SheepAnimal currentAnimal = (SheepAnimal) m_tableModel.getObjectAt(idx);
                for (int idx1 = 0; idx1 < selectionIds.length; ++idx1) {
                    if (currentAnimal.getUniqueId().equals(selectionIds[idx1])) {
                        // addRowSelectionInterval adds to the selection and fires valueChanged on
                        // each call. The break stops the inner loop at the first matching id.
                        m_table.addRowSelectionInterval(idx, idx);
                        break;
                    }
                }
            }
            // Recording the restored animal's id lets valueChanged recognise it as already chosen
            // and not broadcast it again.
            int selectedRow = m_table.getSelectedRow();
            if (selectedRow > 0) {
                SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(selectedRow);
                m_selectedEntityId = animal.getUniqueId();
            }
        }
        // Revalidation makes the swapped model and new counts show, and it lets doLayout resize
        // the columns for the new model.
        invalidate();
        validate();
        repaint();
    }

    /**
     * Runs on every table selection change. With no rows or no selection it disables every row
     * action, the two print actions included. With one animal selected it broadcasts that animal
     * as the selected entity unless its id equals m_selectedEntityId. For a new id the per-animal
     * actions are enabled when that broadcast comes back through entitySelected, which happens
     * only while the page is visible.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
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
                m_shearAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_printDetailsAction.setEnabled(false);
                m_printManifestAction.setEnabled(false);
            } else {
                // The print actions need only a non-empty selection, so they are enabled even for
                // several rows or a null animal.
                m_printDetailsAction.setEnabled(true);
                m_printManifestAction.setEnabled(true);
                SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
                // When getObjectAt yields null for the selected row, every per-animal action is
                // disabled and the print actions stay on.
                if (animal == null) {
                    m_deathAction.setEnabled(false);
                    m_scoreAction.setEnabled(false);
                    m_shearAction.setEnabled(false);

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
                    // With more than one row selected the method returns before touching the
                    // per-animal actions, so they keep whatever state they had.
                    if (m_table.getSelectedRowCount() > 1) {
                        return;
                    }
                    // Skipping an unchanged id stops a feedback loop. The event fired below comes
                    // back through entitySelected, which reselects the same row and would
                    // otherwise fire again.
                    // The clear path above disabled the per-animal actions, so they are enabled
                    // again before the early return.
                    if (animal.getUniqueId().equals(m_selectedEntityId)) {
                        enableAnimalActions();
                        return;
                    }
                    m_selectedEntityId = animal.getUniqueId();
                    // While the page is hidden no selection event is fired, but m_selectedEntityId
                    // is still updated.
                    if (isVisible()) {
                        EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
                        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
                    }
                }
            }
        } catch (Throwable exc) {
            // Any failure, runtime errors from the casts included, is logged and shown in an error
            // dialog instead of propagating into Swing's event dispatch.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Enables the actions that work on the one selected animal.
     */
    private void enableAnimalActions() {
        // The print actions are not touched here; valueChanged sets them.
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
        m_scoreAction.setEnabled(true);
    }

    /**
     * Handles selection broadcasts from any view, this page included. A SheepAnimal found in the
     * current model by unique id becomes the only selected row and the per-animal actions are
     * enabled. An animal missing from this filtered list clears the selection and resets
     * m_selectedEntityId to -1, so selecting any animal here later counts as a change. Events for
     * other entity types are ignored.
     */
    @Override
    public void entitySelected(EntitySelectionEvent event) {
        try {
            if (event != null && event.getEntity() instanceof SheepAnimal) {
                SheepAnimal selected = (SheepAnimal) event.getEntity();
                for (int idx = 0; idx < m_tableModel.getRowCount(); ++idx) {
                    SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(idx);
                    if (animal.getUniqueId().equals(selected.getUniqueId())) {
                        // This replaces the selection and fires valueChanged. When the event came
                        // from another view, valueChanged sees a new id and broadcasts once more,
                        // and that repeat ends at its unchanged-id check.
                        m_table.setRowSelectionInterval(idx, idx);
                        enableAnimalActions();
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
                m_shearAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_deathAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                // Clearing the selection runs valueChanged with nothing selected, which also
                // disables the print actions.
                m_table.clearSelection();
                m_selectedEntityId = "-1";
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Acts according to the event's source category. An owner change rebuilds the owner choices
     * and keeps the typed text. A sheep change rebuilds the group list the same way and always
     * marks the model dirty, since an edited animal may now pass or fail the filters. The table
     * itself is not rebuilt until updateModel runs next.
     */
    @Override
    public void entityUpdated(EntityChangeEvent event) {
        if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory(
                "OwnerCategory")) {
            String oldValue = m_filterOwnerValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(oldValue);
            // Blank text means no owner filter was set. Only a non-blank value that now matches no
            // owner forces a reset to -1 and a rebuild; an owner that still matches leaves the
            // model clean.
            if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null) {
                m_filterOwnerValue.setText("");
                m_ownerFilter = "-1";
                setIsModelDirty(true);
            }
        } else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory(
                "SheepAnimalCategory")) {
            String oldValue = m_filterGroupValue.getText();
            SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
            SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager
                    .getPresentationDetails();
            m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails
                    .getList("L_GROUPS")));
            m_filterGroupValue.setText(oldValue);
            // A group name that is no longer in the list is dropped from both the field and
            // m_groupFilter.
            if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
                m_filterGroupValue.setText("");
                m_groupFilter = "";
            }
            setIsModelDirty(true);
        }
    }

    /**
     * Does the same refresh as entityUpdated. A sheep deletion also clears the table selection and
     * resets m_selectedEntityId, since the selected row may be the animal that was removed.
     */
    @Override
    public void entityDeleted(EntityChangeEvent event) {
        if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory(
                "OwnerCategory")) {
            String oldValue = m_filterOwnerValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(oldValue);
            if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null) {
                m_filterOwnerValue.setText("");
                m_ownerFilter = "-1";
                setIsModelDirty(true);
            }
        } else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory(
                "SheepAnimalCategory")) {
            String oldValue = m_filterGroupValue.getText();
            SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
            SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager
                    .getPresentationDetails();
            m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails
                    .getList("L_GROUPS")));
            m_filterGroupValue.setText(oldValue);
            if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
                m_filterGroupValue.setText("");
                m_groupFilter = "";
            }
            // With the id back at -1, the next selection of any animal is treated as new and
            // broadcast again.
            m_table.clearSelection();
            m_selectedEntityId = "-1";
            setIsModelDirty(true);
        }
    }

    /**
     * Does the same refresh as entityDeleted. A new animal clears the selection and marks the
     * model dirty, so the next rebuild can include it if it passes the filters.
     */
    @Override
    public void entityCreated(EntityChangeEvent event) {
        if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory(
                "OwnerCategory")) {
            String oldValue = m_filterOwnerValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(oldValue);
            if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null) {
                m_filterOwnerValue.setText("");
                m_ownerFilter = "-1";
                setIsModelDirty(true);
            }
        } else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory(
                "SheepAnimalCategory")) {
            String oldValue = m_filterGroupValue.getText();
            SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
            SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager
                    .getPresentationDetails();
            m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails
                    .getList("L_GROUPS")));
            m_filterGroupValue.setText(oldValue);
            if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
                m_filterGroupValue.setText("");
                m_groupFilter = "";
            }
            m_table.clearSelection();
            m_selectedEntityId = "-1";
            setIsModelDirty(true);
        }
    }

    /**
     * The page registers for sheep category changes but does nothing with them. The tree panels
     * registered alongside it receive their own events.
     */
    @Override
    public void categoryChanged(CategoryChangeEvent event) {
    }

    /**
     * Shared handler for the three filter fields and both checkboxes. It marks everything dirty,
     * copies the owner and group choices into the fields updateModel reads, rebuilds the model,
     * and on the tree tabs refills the visible panel from the new item list. The wait cursor is on
     * for the duration of the work.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            setIsModelDirty(true);
            int filterEnum = 0;
            if (m_filterValue.getCurrentlySelectedRow() != null) {
                filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
            }
            // The owner filter falls back to -1 when the owner text matches no entry. Otherwise it
            // takes the entity id of the chosen EntityItem.
            m_ownerFilter = "-1";
            if (m_filterOwnerValue.getCurrentlySelectedRow() != null) {
                m_ownerFilter = ((EntityItem) m_filterOwnerValue.getCurrentlySelectedRow()).entityId;
            }
            // The group filter uses the raw field text, not a selected row, so whatever was typed
            // is passed on, empty text included.
            m_groupFilter = m_filterGroupValue.getText();
            if (m_tabbedPane.getSelectedIndex() == 0) {
                updateModel();
            }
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
            }
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Runs when the user switches tabs. Each tab rebuilds the table model if the filters changed
     * in the meantime. The browse and pedigree tabs are given the current item list each time they
     * are shown.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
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
            }
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * rowAtPoint gives -1 for a point outside every row, and the guard ignores that case.
     * Otherwise the animal at that row opens in the editor together with this page's view
     * identifier.
     */
    protected void handleDoubleClickEvent(int row) {
        if (row >= 0) {
            SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(row);
            m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        try {
            // Any click count above one is handled as a double click, so a triple click opens the
            // editor a second time.
            if (e.getClickCount() > 1) {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * The other MouseListener methods have no role here; only clicks are used.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Returns the vector field itself, so changes the caller makes to it are seen by this page as
     * well.
     */
    public Vector getActions() {
        return m_actions;
    }

    public Vector getPrintActions() {
        return m_printActions;
    }

    /**
     * The caller places this status bar; the count labels inside it are updated by updateModel.
     */
    public JPanel getStatusBar() {
        return m_statusBar;
    }

    /**
     * Prints the table as it is currently filtered and sorted. The report has one landscape
     * segment, titled with the report text and the application's current year, and a footer that
     * repeats the status bar counts.
     */
    public class PrintAction extends AbstractAction {

        public PrintAction() {
            // An empty name and the print icon are set first, then the name is replaced with the
            // tip text. toString returns that same text.
            super("", UIMainConstants.loadImage("I_PRINT"));
            putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
        }

        @Override
        public String toString() {
            return getValue(Action.NAME).toString();
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try {
                Vector segments = new Vector(1, 1);
                // The segment takes m_tableModel at the moment the action runs, so it prints
                // whatever model the last updateModel installed. It uses its own print renderer
                // rather than the on-screen one.
                TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_STEER_REPORT") + " - "
                        + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
                        new HerdSteerTableCellPrintRenderer());
                // The footer takes the label texts rather than fresh counts, so it matches what
                // the status bar shows.
                herdDamSegment.setFooter(new HerdSteerPrintFooter(m_ownedValue.getText(), m_managedValue.getText(),
                        m_totalValue.getText()));
                segments.add(herdDamSegment);
                Report report = new Report(segments, Report.PRINT_LANDSCAPE);
                report.print();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * The checked state goes directly into each new model. It is unchecked at start.
     */
    private JCheckBox m_includeStockersValue = null;

    private TablePanel m_tablePanel = null;
    private AnimalBrowseTreePanel m_browsePanel = null;
    private SheepPedigreeTreePanel m_pedigreePanel = null;
    private JTable m_table = null;
    /**
     * Replaced on every rebuild in updateModel, so readers should fetch it each time rather than
     * keep a reference.
     */
    private HerdSteerTableModel m_tableModel = null;
    /**
     * Unique id of the animal this page last treated as selected, with -1 meaning none.
     * valueChanged compares against it to avoid broadcasting the same animal again, and deletions,
     * creations and unmatched selection events reset it.
     */
    private String m_selectedEntityId = "-1";
    /**
     * Set through setIsModelDirty. updateModel does nothing while it is false.
     */
    private boolean m_isModelDirty = false;
    private SheepAnimalPanel m_parent = null;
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
    private ShearAnimalAction m_shearAction = null;
    private MoveAnimalAction m_moveAction = null;
    private WeighAnimalAction m_weighAction = null;
    private AnimalEventAction m_eventAction = null;
    private MarkAnimalForSaleAction m_mark4SaleAction = null;
    private ScoreAnimalAction m_scoreAction = null;
    private PrintAction m_printAction = null;
    private PrintDetailsAction m_printDetailsAction = null;
    private PrintManifestAction m_printManifestAction = null;
    private AutoCompleteTextField m_filterValue = null;
    private AutoCompleteTextField m_filterOwnerValue = null;
    private AutoCompleteTextField m_filterGroupValue = null;
    /**
     * Owner entity id passed to each new model, or -1 when no owner is chosen.
     */
    private String m_ownerFilter = "-1";
    /**
     * Group text passed to each new model. It becomes empty when the chosen group no longer
     * appears in the list.
     */
    private String m_groupFilter = "";
    private JCheckBox m_includeLambsValue = null;
    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);
    /**
     * The constructor fills in its category and view ids.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
