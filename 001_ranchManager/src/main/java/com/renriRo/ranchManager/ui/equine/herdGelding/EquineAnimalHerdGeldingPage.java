/*
 * Shows a filterable table of equine animals with two tree tabs (browse and pedigree) built from
 * the same rows, a filter field above them, tool bar actions, and a status bar with owned, managed
 * and total counts. Events from the shared RanchManagerDataModel only mark the data dirty; the
 * rebuild happens later, in updateModel, when the filter field fires or a tab is shown. Selecting
 * a table row broadcasts the animal through the data model, and incoming selection events select
 * the matching row and enable the per-animal actions. Listeners registered in the constructor stay
 * attached until cleanUI removes them.
 */
package com.renriRo.ranchManager.ui.equine.herdGelding;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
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
import com.renriRo.ranchManager.ui.equine.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.equine.BuyAnimalAction;
import com.renriRo.ranchManager.ui.equine.CheckRemindersAction;
import com.renriRo.ranchManager.ui.equine.EquineAnimalActionSupport;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.EquinePedigreeTreePanel;
import com.renriRo.ranchManager.ui.equine.FeedAnimalAction;
import com.renriRo.ranchManager.ui.equine.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.equine.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.equine.MoveAnimalAction;
import com.renriRo.ranchManager.ui.equine.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.equine.PrintManifestAction;
import com.renriRo.ranchManager.ui.equine.ReminderEventAction;
import com.renriRo.ranchManager.ui.equine.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.equine.SellAnimalAction;
import com.renriRo.ranchManager.ui.equine.ShowAnimalAction;
import com.renriRo.ranchManager.ui.equine.TrainAnimalAction;
import com.renriRo.ranchManager.ui.equine.TreatAnimalAction;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.editor.PrintDetailsAction;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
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
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance is the listener for every event source it uses: table selection and mouse clicks,
 * data-model selection, change and category events, tab switches, and the filter field. It is also
 * the EquineAnimalActionSupport that every action except PrintAction is built with.
 */
public class EquineAnimalHerdGeldingPage extends JPanel implements ListSelectionListener, EntitySelectionListener,
        EntityChangeListener, CategoryChangeListener, MouseListener, ChangeListener, EquineAnimalActionSupport,
        ToolBarExtension, ActionListener {

    /**
     * Builds the filter bar, table, actions, tabs and status bar, and only then registers
     * listeners. The tab change listener is added last, after all three addTab calls, because
     * adding the first tab changes the selected index and fires a change event, which would run
     * stateChanged on a half-built page.
     */
    public EquineAnimalHerdGeldingPage(EquineAnimalPanel parent) {
        super(new BorderLayout());

        // This identifier is passed to the parent with each switch to the editor page, from
        // switchToEquineEditorPage and from a double click.
        m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_HERD_STEERS";

        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new RanchManagerGridBagLayout());
        // updateModel and actionPerformed read the row chosen in this field, not its text, and use
        // filter value 0 when no row is chosen.
        m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
        m_filterValue.setText(UIConstants.loadString("S_ACTIVE_ANIMALS"));
        m_filterValue.addActionListener(this);
        GridBagConstraints gc = new GridBagConstraints();
        // The empty panels at columns 0 and 3 both have weight 1.0, so they share the spare width
        // equally and keep the label and field centred.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets(2, 10, 2, 10);
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        filterPanel.add(new JPanel(), gc);
        gc.gridx = 3;
        filterPanel.add(new JPanel(), gc);
        gc.gridx = 1;
        // Zero weight and no fill keep the label and the field at their preferred sizes between
        // the two spacers.
        gc.weightx = 0.0;
        gc.insets = new RMInsets(2, 2, 2, 2);
        gc.fill = GridBagConstraints.NONE;
        JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);
        filterPanel.add(filterLabel, gc);
        gc.gridx = 2;
        filterPanel.add(m_filterValue, gc);
        filterPanel.setBorder(new ToolBorder());
        add(filterPanel, BorderLayout.NORTH);

        // Tab indexes are fixed by the order of the addTab calls below: 0 is the list, 1 is
        // browse, 2 is pedigree. updateModel, actionPerformed and stateChanged compare the
        // selected index against these numbers.
        m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

        m_parent = parent;
        m_table = new JTable();
        // JTable uses this renderer for every column whose model class is EquineAnimal.
        m_table.setDefaultRenderer(EquineAnimal.class, new HerdGeldingTableCellRenderer());
        // The first model is built without a filter value. Each rebuild in updateModel replaces it
        // with one built from the chosen filter.
        m_tableModel = new HerdGeldingTableModel(m_table);
        m_table.setModel(m_tableModel);

        m_tablePanel = new TablePanel(m_table);
        // initial sort on the second column
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
        // The cast requires the column's header renderer to be a TableHeaderRenderer; any other
        // renderer would throw a ClassCastException here.
        hr.setSortMode(1);

        add(m_tabbedPane, BorderLayout.CENTER);

        // create the actions; all but buy and check reminders start disabled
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
        // Only PrintAction is an inner class, so it reads this page's model and status labels
        // directly instead of going through the support interface.
        m_printAction = new PrintAction();
        m_printManifestAction = new PrintManifestAction(this);
        m_scoreAction = new ScoreAnimalAction(this);
        m_showAction = new ShowAnimalAction(this);
        m_measureAction = new MeasureAnimalAction(this);
        m_printDetailsAction = new PrintDetailsAction(this);
        m_buyAction = new BuyAnimalAction(this);

        // In this class only entitySelected turns the per-animal actions back on, and it runs when
        // the data model delivers a selection event to this page.
        m_sellAction.setEnabled(false);
        m_mark4SaleAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_trainAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_scoreAction.setEnabled(false);
        m_showAction.setEnabled(false);
        m_measureAction.setEnabled(false);
        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);

        // getActions hands this vector, in this order, to the tool bar. Print-related actions go
        // into the separate print vector instead.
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
        m_actions.add(m_scoreAction);
        m_actions.add(m_showAction);
        m_actions.add(m_deathAction);

        m_printActions.add(m_printManifestAction);
        m_printActions.add(m_printDetailsAction);
        m_printActions.add(m_printAction);

        // The list tab must be added first so that it gets index 0.
        m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);

        // browse tree
        m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
        m_browsePanel.setTabShowing(false);
        m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

        // pedigree viewer
        m_pedigreePanel = new EquinePedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
        m_pedigreePanel.setTabShowing(false);
        m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

        // The status bar is not added to this panel. Callers get it from getStatusBar and place it
        // themselves.
        JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());
        JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
        JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
        JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
        // These are the starting counts. updateModel rewrites all three labels after each rebuild.
        m_ownedValue = new JLabel(String.valueOf(m_tableModel.getOwnedCount()));
        m_managedValue = new JLabel(String.valueOf(m_tableModel.getManagedCount()));
        m_totalValue = new JLabel(String.valueOf(m_tableModel.getTotalCount()));
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The weighted empty panel at column 0 takes the spare width, which pushes the titles and
        // values to the right edge.
        gc.weightx = 1.0;
        statusBar.add(new JPanel(), gc);
        gc.gridx = 1;
        gc.weightx = 0.0;
        // Each item gets 5 pixels of space on its right, separating titles, values and separators.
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

        // Multiple rows may be selected. valueChanged treats more than one row as a case that
        // sends no broadcast.
        m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);
        // Each registration with the data model singleton has a matching removal in cleanUI. Until
        // cleanUI runs, the singleton keeps a reference to this page and keeps delivering events
        // to it.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "EquineAnimalCategory").addCategoryChangeListener(this);
        // The tree panels are registered here, not by themselves, so cleanUI can detach them with
        // the rest.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "EquineAnimalCategory").addCategoryChangeListener(m_browsePanel);

        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "EquineAnimalCategory").addCategoryChangeListener(m_pedigreePanel);

        // This is registered after the tabs exist; see the constructor comment.
        m_tabbedPane.addChangeListener(this);
    }

    /**
     * Removes all listeners registered by this page and clears its UI.
     */
    public void cleanUI() {
        // Undoes the constructor's registrations one for one. The child panels are cleaned next,
        // and then every child component is removed from this page.
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "EquineAnimalCategory").removeCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "EquineAnimalCategory").removeCategoryChangeListener(m_browsePanel);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "EquineAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
        m_tabbedPane.removeChangeListener(this);
        m_browsePanel.cleanUI();
        m_pedigreePanel.cleanUI();
        m_tablePanel.clear();
        removeAll();
    }

    /**
     * Retrieves the table associated with this page.
     *
     * @return (JTable) the table associated with this page.
     */
    @Override
    public JTable getTable() {
        return m_table;
    }

    /**
     * Retrieves the table model associated with this page.
     *
     * @return (RanchManagerTableModel) the table model associated with this
     *         page.
     */
    @Override
    public RanchManagerTableModel getTableModel() {
        // Returns the current model instance. updateModel swaps in a new one, so a reference kept
        // by a caller can go stale.
        return m_tableModel;
    }

    /**
     * Instructs the parent panel to switch to the editor page instead of the
     * current browser page.
     *
     * @param animal
     * Is the animal to use as the initial selected item in the editor.
     */
    @Override
    public void switchToEquineEditorPage(EquineAnimal animal) {
        // Forwards the animal together with this page's view identifier.
        m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);
    }

    /**
     * Overridden so that this panel can handle resizing its content whenever
     * its size changes.
     */
    @Override
    public void doLayout() {
        super.doLayout();

        // Skips the column sizing until the constructor has created the table panel, because
        // layout can run before that.
        if (m_tablePanel == null) {
            return;
        }

        // The tabbed pane and table panel are laid out first so that the viewport width read below
        // reflects the new size.
        m_tabbedPane.doLayout();

        m_tablePanel.doLayout();

        // give every column except 1 and 5 a fixed width fitted to its header
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        // Starts from the visible viewport width and subtracts each fixed column from it.
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
        for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx) {
            String columnName = m_tableModel.getColumnName(idx);
            // Each fixed column is as wide as its header text plus a scaled 45-pixel pad. For
            // example, a 60-pixel header at scale 1 gives 105.
            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

            // Columns 1 and 5 are left out here and share whatever width remains. Every other
            // column gets equal minimum and maximum widths, so it cannot be resized.
            if (idx != 1 && idx != 5) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_table.getColumn(columnName).setMaxWidth(columnWidth);
                m_table.getColumn(columnName).setWidth(columnWidth);
                remainingWidth -= columnWidth;
            }
        }

        // now split the remaining width between columns 1 and 5
        int roundingError = (remainingWidth - 2 * (remainingWidth / 2));
        // Setting the width before the limits still ends at the target, because setMinWidth and
        // setMaxWidth pull the current width into the new bounds.
        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(
                (remainingWidth / 2) + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(
                (remainingWidth / 2) + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(
                (remainingWidth / 2) + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(
                (remainingWidth / 2));
        m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(
                (remainingWidth / 2));
        m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(
                (remainingWidth / 2));
    }

    /**
     * Marks the table model and the tree panels as needing a rebuild.
     *
     * @param value
     * Is the dirty value for the underlying models.
     */
    public void setIsModelDirty(boolean value) {
        // The flag is passed on so that the tree panels also rebuild from fresh data.
        m_isModelDirty = value;
        m_browsePanel.setIsModelDirty(value);
        m_pedigreePanel.setIsModelDirty(value);
    }

    /**
     * Rebuilds the table model using the current filter, if it is dirty.
     */
    @Override
    public void updateModel() {
        // The rebuild is lazy: several change events in a row set the flag, and only one rebuild
        // runs when the page next needs it.
        if (!m_isModelDirty) {
            return;
        }

        m_isModelDirty = false;

        // A new model instance starts with no sort state, so the old direction and column are
        // saved here and applied to the new model.
        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();
        // Selection is cleared before the swap because the selected row indexes belong to the old
        // model.
        m_table.clearSelection();
        int filterEnum = 0;
        if (m_filterValue.getCurrentlySelectedRow() != null) {
            filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
        }
        // The filter value chosen in the field decides which rows the new model holds.
        m_tableModel = new HerdGeldingTableModel(m_table, filterEnum);
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);
        m_table.setModel(m_tableModel);

        // The table panel must be told about the new model instance.
        m_tablePanel.updateTableUI(m_tableModel);

        // The header renderer is looked up by the old sort column's name, so this depends on the
        // rebuilt model using the same column names.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);

        // refresh the currently selected tab
        if (m_tabbedPane.getSelectedIndex() == 1) {
            m_browsePanel.setAnimalData(m_tableModel.getAllItems());
            m_browsePanel.updateModel();
        } else if (m_tabbedPane.getSelectedIndex() == 2) {
            m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
            m_pedigreePanel.updateModel();
        }

        // The counts come from the new model, which is built with the filter, so they can change
        // with each filter choice.
        m_ownedValue.setText(String.valueOf(m_tableModel.getOwnedCount()));
        m_managedValue.setText(String.valueOf(m_tableModel.getManagedCount()));
        m_totalValue.setText(String.valueOf(m_tableModel.getTotalCount()));

        // Revalidating lays the page out again, which runs doLayout and recomputes the column
        // widths for the new model.
        invalidate();
        validate();
        repaint();
    }

    /**
     * Called when the selection changes to update the action states and
     * broadcast the selected animal.
     *
     * @param event
     * Is the event triggered by the table.
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        try {
            // With no rows or no selection, every per-animal and print action is turned off, and
            // the id is reset to "-1" so that selecting the same animal again is broadcast again.
            if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_mark4SaleAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_trainAction.setEnabled(false);
                m_parasiteAction.setEnabled(false);
                m_reminderAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_showAction.setEnabled(false);
                m_measureAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_printDetailsAction.setEnabled(false);
                m_printManifestAction.setEnabled(false);
                m_selectedEntityId = "-1";
                return;
            }

            // Print details and manifest only need some row to be selected, so they are turned on
            // before the row's object is checked.
            m_printDetailsAction.setEnabled(true);
            m_printManifestAction.setEnabled(true);
            EquineAnimal animal = (EquineAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
            // A selected row that yields no animal turns off the per-animal actions but leaves the
            // print actions on.
            if (animal == null) {
                m_deathAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_showAction.setEnabled(false);
                m_measureAction.setEnabled(false);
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
                return;
            }

            // With more than one row selected, only measure is turned off, nothing is broadcast,
            // and the other actions keep their current state.
            if (m_table.getSelectedRowCount() > 1) {
                m_measureAction.setEnabled(false);
                return;
            }

            // An animal equal to the last one broadcast is not sent again, so repeated selection
            // events for the same row stop here.
            if (animal.getUniqueId().equals(m_selectedEntityId)) {
                // already have it, don't ripple the event
                return;
            }

            m_selectedEntityId = animal.getUniqueId();

            // only fire if we are visible
            if (isVisible()) {
                EntitySelectionEvent entityEvent = new EntitySelectionEvent(this, animal);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entityEvent);
            }
        } catch (Throwable exc) {
            // Any failure is logged and shown in a dialog instead of propagating into the Swing
            // selection machinery.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Implementation of the EntitySelectionListener interface.
     *
     * @param event
     * Is the entity selection event.
     */
    @Override
    public void entitySelected(EntitySelectionEvent event) {
        try {
            // Null events and entities that are not EquineAnimal are ignored.
            if (event == null || !(event.getEntity() instanceof EquineAnimal)) {
                return;
            }

            EquineAnimal selected = (EquineAnimal) event.getEntity();

            // Finds the row by comparing unique ids, scanning from row 0 until the first match.
            for (int idx = 0; idx < m_tableModel.getRowCount(); ++idx) {
                EquineAnimal animal = (EquineAnimal) m_tableModel.getObjectAt(idx);

                if (animal.getUniqueId().equals(selected.getUniqueId())) {
                    // Selecting a single interval replaces any multi-row selection. This fires
                    // valueChanged, which manages the print actions and the stored id.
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
                    m_deathAction.setEnabled(true);
                    m_scoreAction.setEnabled(true);
                    m_showAction.setEnabled(true);

                    // Measure stays off when the model reports more than one selected row.
                    if ((m_tableModel.getSelectedRows()).size() > 1) {
                        m_measureAction.setEnabled(false);
                    } else {
                        m_measureAction.setEnabled(true);
                    }
                    return;
                }
            }

            // The animal is not in this filtered table, so the per-animal actions are turned off
            // and the selection is dropped. If a row was selected, clearSelection fires
            // valueChanged, whose empty-selection branch also turns off the print actions.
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
            m_deathAction.setEnabled(false);
            m_scoreAction.setEnabled(false);
            m_showAction.setEnabled(false);
            m_measureAction.setEnabled(false);

            m_table.clearSelection();
            m_selectedEntityId = "-1";
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Implementation of the EntityChangeListener interface.
     *
     * @param event
     * Is the entity edit/add/delete event.
     */
    @Override
    public void entityUpdated(EntityChangeEvent event) {
        // This only marks the data dirty. The rebuild waits for updateModel.
        setIsModelDirty(true);
    }

    /**
     * Implementation of the EntityChangeListener interface.
     *
     * @param event
     * Is the entity edit/add/delete event.
     */
    @Override
    public void entityDeleted(EntityChangeEvent event) {
        // Deleting an animal shifts row indexes, so the selection and stored id are reset before
        // the rebuild.
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }

    /**
     * Implementation of the EntityChangeListener interface.
     *
     * @param event
     * Is the entity edit/add/delete event.
     */
    @Override
    public void entityCreated(EntityChangeEvent event) {
        // A new animal shifts row indexes too, so the same reset is done.
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }

    /**
     * Implementation of the CategoryChangeListener interface.
     *
     * @param event
     * Is the category changed event.
     */
    @Override
    public void categoryChanged(CategoryChangeEvent event) {
    }

    /**
     * Event triggered by the filter field.
     *
     * @param event
     * Is the event to handle.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // The wait cursor is turned off on both the normal and the exception path below.
        try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();

            // Setting the flag is required; without it updateModel returns at once and the new
            // filter would not be applied.
            setIsModelDirty(true);

            int filterEnum = 0;
            if (m_filterValue.getCurrentlySelectedRow() != null) {
                filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
            }

            // refresh the currently selected tab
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

            // Turns off the wait cursor on the normal path; the catch block below turns it off
            // after a failure.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Triggered when the tab display changes.
     *
     * @param event
     * Is the state changed event.
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        // Runs on every tab switch. updateModel does nothing unless the data is dirty, but a tree
        // tab is given the current items and told to update each time it is shown.
        try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();

            // refresh the newly selected tab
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
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Triggered when a user double clicks on an item in the table.
     *
     * @param row
     * Is the row in the table that was clicked.
     */
    protected void handleDoubleClickEvent(int row) {
        // rowAtPoint returns -1 for a click below the last row, which is ignored.
        if (row < 0) {
            return;
        }

        // The clicked row's animal becomes the editor's starting item, along with this page's view
        // identifier.
        EquineAnimal animal = (EquineAnimal) m_tableModel.getObjectAt(row);
        m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);
    }

    /**
     * Called when the mouse is clicked. Needed so we can respond to double
     * clicks.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        try {
            // Any click count above one is treated as a double click, so a triple click also opens
            // the editor.
            if (e.getClickCount() > 1) {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Called when the mouse enters this component. Needed so we can respond to
     * double clicks.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Called when the mouse exits this component. Needed so we can respond to
     * double clicks.
     */
    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Called when the mouse is pressed. Needed so we can respond to double
     * clicks.
     */
    @Override
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Called when the mouse is released. Needed so we can respond to double
     * clicks.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Implementation of the ToolBarExtension interface.
     *
     * @return (Vector) a list of actions that will be included in the tool bar.
     */
    @Override
    public Vector getActions() {
        // Returns the page's own vector, so any change made through this reference changes the
        // page's list.
        return m_actions;
    }

    /**
     * Implementation of the ToolBarExtension interface.
     *
     * @return (Vector) a list of the print actions of this page.
     */
    @Override
    public Vector getPrintActions() {
        // Returns the page's own vector of print actions, holding manifest, details and herd print
        // in that order.
        return m_printActions;
    }

    /**
     * Retrieves the status bar UI associated with this panel.
     *
     * @return (JPanel) the status bar UI.
     */
    public JPanel getStatusBar() {
        // The status bar is built in the constructor and never added to this page.
        return m_statusBar;
    }

    /**
     * An action class for this page that prints all of the herd details.
     */
    public class PrintAction extends AbstractAction {

        /**
         * Creates an instance of this object.
         */
        public PrintAction() {
            // The action is created with an empty name and the print icon, and its NAME is then
            // replaced with the tip string.
            super("", UIMainConstants.loadImage("I_PRINT"));
            putValue(javax.swing.Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
        }

        /**
         * Retrieves the display name of this action.
         *
         * @return (String) the display name of this action.
         */
        @Override
        public String toString() {
            // NAME is always set in the constructor, so this never reads a missing value.
            return getValue(javax.swing.Action.NAME).toString();
        }

        /**
         * Performs the runnable action of this action.
         *
         * @param evt
         * Is the event that triggered this action.
         */
        @Override
        public void actionPerformed(ActionEvent evt) {
            try {
                // The report holds a single table segment.
                Vector segments = new Vector(1, 1);
                // The title joins the report string, " - " and the application's current year. The
                // segment prints the current filtered model, so the printout matches the table.
                TableSegment herdDamSegment = new TableSegment(
                        UIConstants.loadString("S_HERD_STEER_REPORT") + " - " +
                        RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                        m_tableModel,
                        new HerdGeldingTableCellPrintRenderer());
                // The footer takes its counts from the status bar labels, so it shows the same
                // numbers as the screen.
                herdDamSegment.setFooter(new HerdGeldingPrintFooter(m_ownedValue.getText(),
                        m_managedValue.getText(),
                        m_totalValue.getText()));
                segments.add(herdDamSegment);

                // The report is printed in landscape.
                Report report = new Report(segments, Report.PRINT_LANDSCAPE);
                report.print();
            } catch (Throwable exc) {
                // A printing failure is logged and shown in a dialog, like the page's other
                // handlers.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Stays null until the constructor creates it, which doLayout checks before sizing columns.
     */
    private TablePanel m_tablePanel = null;
    private AnimalBrowseTreePanel m_browsePanel = null;
    private EquinePedigreeTreePanel m_pedigreePanel = null;
    private JTable m_table = null;
    /**
     * Replaced with a new instance on every rebuild in updateModel.
     */
    private HerdGeldingTableModel m_tableModel = null;
    /**
     * Id of the last animal broadcast from the table, with "-1" meaning none.
     */
    private String m_selectedEntityId = "-1";
    /**
     * Set by change events and the filter, and cleared when updateModel rebuilds.
     */
    private boolean m_isModelDirty = false;
    private EquineAnimalPanel m_parent = null;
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
    private TrainAnimalAction m_trainAction = null;
    private AddNoteAction m_noteAction = null;
    private FeedAnimalAction m_feedAction = null;
    private MoveAnimalAction m_moveAction = null;
    private AnimalEventAction m_eventAction = null;
    private MarkAnimalForSaleAction m_mark4SaleAction = null;
    private ScoreAnimalAction m_scoreAction = null;
    private ShowAnimalAction m_showAction = null;
    private MeasureAnimalAction m_measureAction = null;
    private PrintAction m_printAction = null;
    private PrintDetailsAction m_printDetailsAction = null;
    private PrintManifestAction m_printManifestAction = null;
    private AutoCompleteTextField m_filterValue = null;
    /**
     * The vector starts with room for 10 actions and grows by 3 at a time.
     */
    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);
    /**
     * Its category and view ids are set in the constructor before any use.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
