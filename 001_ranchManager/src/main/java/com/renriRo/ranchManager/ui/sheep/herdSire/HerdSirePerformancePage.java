package com.renriRo.ranchManager.ui.sheep.herdSire;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.sheep.AnimalPerformanceData;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class HerdSirePerformancePage extends JPanel implements ListSelectionListener, EntitySelectionListener,
  EntityChangeListener, MouseListener, CategoryChangeListener {
    /**
     * The Herd Sire Page table in the Sheep Animal Panel
     * 
     * @param parent
     *            Parent window
     */
    public HerdSirePerformancePage(SheepAnimalPanel parent) {
        super(new BorderLayout());

        m_viewIdentifier.m_categoryId = "SheepAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";
        m_parent = parent;

        // Create a table.
        m_table = new JTable();
        m_table.setDefaultRenderer(AnimalPerformanceData.class, new HerdSirePerformanceTableCellRenderer());
        m_tableModel = new HerdSirePerformanceTableModel(m_table);
        m_table.setModel(m_tableModel);

        m_tablePanel = new TablePanel(m_table);

        // Column 1 starts as the sorted column. The cast assumes TablePanel installed a
        // TableHeaderRenderer on the columns.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1))
          .getHeaderRenderer();
        hr.setSortMode(1);

        // Set a single selection and add a listener.
        m_table.setSelectionMode(m_table.getSelectionModel().SINGLE_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);

        // Add ourselves as a listener of the Entity selected,
        // entity change and category change events
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        setLayout(new BorderLayout());
        add(m_tablePanel, BorderLayout.CENTER);
        RanchManagerApplication.getApplicationFrame().getHelpBroker()
          .enableHelpKey(this, "sheep.herdSires.csh.tab.performanceTab", null);
        CSH.setHelpIDString(this, "sheep.herdSires.csh.tab.performanceTab");
    }

    /**
     * Cleans up before exiting.
     */
    public void cleanUI() {
        // Removes listener and table model
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
          .removeCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        m_tablePanel.clear();
        removeAll();
    }

    /**
     * Switches to the Sheep editor page.
     */
    public void switchToSheepEditorPage(SheepAnimal animal) {
        m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
    }

    /**
     * Set the filter
     * 
     * @param filterEnum
     *            The filter value
     */
    public void setFilterEnum(int filterEnum) {
        m_filterEnum = filterEnum;
    }

    /**
     * Set the include stockers filter
     * 
     * @param value
     *            Include stockers value
     */
    public void setIncludeStockers(boolean value) {
        m_includeStockers = value;
    }

    /**
     * Set the include lambs filter
     * 
     * @param value
     *            Include lambs value
     */
    public void setIncludeLambs(boolean value) {
        m_includeLambs = value;
    }

    /**
     * Sets the owner filter
     * 
     * @param ownerFilter
     *            owner filter
     */
    public void setOwnerFilter(String ownerFilter) {
        m_ownerFilter = ownerFilter;
    }

    /**
     * Sets the group filter
     * 
     * @param groupFilter the group filer string
     */
    public void setGroupFilter(String groupFilter) {
        m_groupFilter = groupFilter;
    }

    /**
     * Lays out this component and its subcomponents.
     */
    public void doLayout() {
        super.doLayout();

        // doLayout can be called by the superclass constructor before the fields are assigned, so
        // the null check avoids touching the table before it exists.
        if (m_tablePanel == null) { return; }
        m_tablePanel.doLayout();

        // Set the column widths.
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

        // Set the minimum and maximum width to the width of the column
        // name plus a scaled margin; the second column takes the rest.
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
            String columnName = m_tableModel.getColumnName(idx);
            // Fixed columns are sized to their header text plus a scaled margin, so they never
            // truncate the header. For example, a header 60 pixels wide at unit scale gets 105
            // pixels.
            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

            // Skips column 1 here because its width depends on the total taken by every other
            // column, so it can only be set after the loop.
            if (((idx != 1))) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_table.getColumn(columnName).setMaxWidth(columnWidth);
                m_table.getColumn(columnName).setWidth(columnWidth);
                remainingWidth -= columnWidth;
            }

        }

        // Column 1 is the flexible column: it gets whatever viewport width the fixed columns left
        // over, pinned by equal min and max so it neither grows nor shrinks on its own. If the
        // fixed columns are wider than the viewport, this value is zero or negative.
        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
    }

    /**
     * Set a flag indicating that this model has changed
     * 
     * @param value
     *            is Model Dirty
     */
    public void setIsModelDirty(boolean value) {
        m_isModelDirty = value;
    }

    /**
     * Updates this model to reflect any change
     */
    public void updateModel() {
        // Rebuilding is skipped unless an entity event marked the model dirty. The flag is cleared
        // first so a nested call during the rebuild does not rebuild again.
        if (m_isModelDirty == false) { return; }
        m_isModelDirty = false;

        // Remember the old sort data
        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();

        m_table.clearSelection();
        m_tableModel = new HerdSirePerformanceTableModel(m_table, m_filterEnum, m_includeStockers, m_includeLambs,
          m_ownerFilter, m_groupFilter);

        // Set the previous sort data
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);

        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
        // The header renderer shows the sort arrow separately from the model, so it must be told
        // the direction again. This assumes the remembered sort column still exists in the new
        // model.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);
        // After a rebuild no row is selected, so the remembered id is reset. Otherwise the next
        // click on the previously selected animal would be ignored by the duplicate check in
        // valueChanged.
        m_selectedEntityId = "-1";
        invalidate();
        validate();
        repaint();
    }

    //
    // ListSelectionListener interface methods.
    //
    /**
     * Called whenever the value of the selection changes.
     * 
     * @param event
     *            the event that characterizes the change.
     */
    public void valueChanged(ListSelectionEvent event) {
        try {
            if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1)) { return; }

            SheepAnimal animal = ((AnimalPerformanceData) m_tableModel.getObjectAt(m_table.getSelectedRow()))
              .getAnimal();
            if (animal == null) { return; }

            if (m_table.getSelectedRowCount() > 1) { return; }

            // Clicking the already selected animal again fires nothing. This stops a loop with
            // entitySelected, which selects the row and triggers this listener once more.
            if (animal.getUniqueId().equals(m_selectedEntityId)) { return; }
            m_selectedEntityId = animal.getUniqueId();

            // Fire the entity selected event
            if (isVisible()) {

                EntitySelectionEvent entitySelectionEvent = new EntitySelectionEvent(this, animal);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entitySelectionEvent);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    //
    // EntitySelectionListener interface methods.
    //
    /**
     * Called when an entity has been selected.
     * 
     * @param event
     *            the event.
     */
    public void entitySelected(EntitySelectionEvent event) {
        try {
            if (m_tableModel == null) { return; }

            // Selections of anything other than a sheep are ignored, and so is a null event. The
            // table keeps its current selection in that case.
            if (event != null && event.getEntity() instanceof SheepAnimal) {
                SheepAnimal selected = (SheepAnimal) event.getEntity();
                RanchManagerApplication.getApplicationFrame().getCurrentYear();

                for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
                    try {
                        SheepAnimal animal = ((AnimalPerformanceData) m_tableModel.getObjectAt(idx)).getAnimal();
                        if (animal.getUniqueId().equals(selected.getUniqueId())) {

                            m_table.setRowSelectionInterval(idx, idx);
                            return;
                        }
                    } catch (Throwable e) {
                        // If the selected animal does not have a performance record for the current year, it will not
                        // show up in this table.
                        // In which case, ignore it.
                    }
                }

                // If the selected animal is not in this table, the selection is cleared, so a
                // stale row is never shown as selected.
                m_table.clearSelection();
                m_selectedEntityId = "-1";
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    //
    // EntityChangeListener interface methods.
    // 
    /**
     * Sent after an entity has been updated.
     */
    public void entityUpdated(EntityChangeEvent event) {
        setIsModelDirty(true);
    }

    /**
     * Sent after an entity has been deleted.
     */
    public void entityDeleted(EntityChangeEvent event) {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);

        // Only deletions coming from the sheep category rebuild at once. For other sources the
        // model is just marked dirty and rebuilt on the next updateModel call.
        if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")) {
            updateModel();
        }
    }

    /**
     * Sent after an entity has been created.
     */
    public void entityCreated(EntityChangeEvent event) {
        // Clear selection and mark model dirty
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }

    /**
     * Sent after a category has been changed.
     */
    public void categoryChanged(CategoryChangeEvent event) {}

    //
    // Mouse listener methods.
    //
    /**
     * Handle a double click event
     * 
     * @param row
     *            the clicked row
     */
    protected void handleDoubleClickEvent(int row) {
        // rowAtPoint returns -1 for a click below the last row, so the editor opens only when an
        // actual row was double-clicked.
        if (row >= 0) {
            m_parent.switchToSheepEditorPage(m_viewIdentifier);
        }
    }

    /**
     * Invoked when the mouse has been clicked on a component.
     */
    public void mouseClicked(MouseEvent e) {
        try {
            if (e.getClickCount() > 1) {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent e) {}

    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent e) {}

    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(MouseEvent e) {}

    /**
     * Invoked when a mouse button has been released on a component.
     */
    public void mouseReleased(MouseEvent e) {}

    /**
     * Prints the page.
     */
    public void print() {
        try {
            Report report;
            // Get ready to print.

            Vector segments = new Vector(1, 1);

            // Add print items
            TableSegment herdSireSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_PERFORMANCE_REPORT")
              + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
              new HerdSirePerformanceTableCellPrintRenderer());

            segments.add(herdSireSegment);

            // The report has a single table segment, titled with the current year and printed in
            // landscape.
            report = new Report(segments, Report.PRINT_LANDSCAPE);

            // Print.
            report.print();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    //
    // Private members
    //
    private TablePanel m_tablePanel = null;
    private JTable m_table = null;
    private HerdSirePerformanceTableModel m_tableModel = null;
    private String m_selectedEntityId = "-1";
    private SheepAnimalPanel m_parent = null;
    private boolean m_isModelDirty = false;
    private int m_filterEnum = 2;
    private boolean m_includeStockers = false;
    private boolean m_includeLambs = true;
    private String m_ownerFilter = "-1";
    private String m_groupFilter = "";
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
