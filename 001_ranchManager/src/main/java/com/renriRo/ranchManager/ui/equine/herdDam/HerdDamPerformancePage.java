/*
 * Shows herd dam performance rows in a sortable single-selection table and keeps that table's
 * selection in step with the shared data model's entity selection. The table model is built lazily
 * by updateModel and rebuilt only when the dirty flag is set, either by setIsModelDirty or by the
 * entity change callbacks. A row selected in the table fires an entity selection event to the data
 * model, and selection events from the model select the matching row. The constructor registers
 * with the data model and its category, while the table's selection listener is added only on the
 * first updateModel; cleanUI removes all of these. Double-clicking a row switches the parent panel
 * to the editor, and print turns the current model into a landscape report.
 */
package com.renriRo.ranchManager.ui.equine.herdDam;

import com.renriRo.ranchManager.data.equine.AnimalPerformanceData;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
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
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HerdDamPerformancePage
        extends JPanel
        implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener {
    public HerdDamPerformancePage(final EquineAnimalPanel parent) {
        super(new BorderLayout());
        // The view identifier is handed to the parent on every switch to the editor page.
        m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
        m_parent = parent;
        m_isModelDirty = true;
        m_table = new JTable();
        // Only cells whose column class the model reports as AnimalPerformanceData get this
        // renderer.
        m_table.setDefaultRenderer(AnimalPerformanceData.class, new HerdDamPerformanceTableCellRenderer());
        m_tablePanel = new TablePanel(m_table);

        m_table.addMouseListener(this);
        // Both registrations here are undone in cleanUI, so the data model stops calling this page
        // once it is cleaned.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(this);

        setLayout(new BorderLayout());
        add(m_tablePanel, BorderLayout.CENTER);

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "equine.herdDams.csh.tab.performanceTab", null);
        CSH.setHelpIDString(this, "equine.herdDams.csh.tab.performanceTab");
    }

    public void cleanUI() {
        // This also removes the selection listener that the first updateModel added.
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(this);

        m_tablePanel.clear();
        removeAll();
    }

    public void switchToEquineEditorPage(final EquineAnimal animal) {
        m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);
    }

    /**
     * Every column except index 1 is fixed at its header text width plus a scaled padding of 45,
     * and column 1 takes what is left of the viewport, e.g. an 800 wide viewport with other
     * columns of 100, 120 and 80 leaves 500 for column 1.
     */
    public void doLayout() {
        super.doLayout();
        // The column names come from the model, so nothing is sized until updateModel has built
        // it.
        if ((m_tablePanel == null) || (m_tableModel == null)) return;
        m_tablePanel.doLayout();

        final FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
            final String columnName = m_tableModel.getColumnName(idx);
            final int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
            if (idx != 1) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_table.getColumn(columnName).setMaxWidth(columnWidth);
                m_table.getColumn(columnName).setWidth(columnWidth);
                remainingWidth -= columnWidth;
            }
        }
        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
    }

    /**
     * The filter is read only when the model is constructed, so on an existing model it shows only
     * after the dirty flag is set and updateModel runs.
     */
    public void setFilterEnum(final int filterEnum) {
        m_filterEnum = filterEnum;
    }

    public void setIsModelDirty(final boolean value) {
        m_isModelDirty = value;
    }

    /**
     * The first call builds the model, sorts on column 1 and adds the selection listener
     * regardless of the dirty flag. Later calls return at once unless the model is dirty, and they
     * rebuild it while keeping the previous sort column and direction.
     */
    public void updateModel() {
        if (m_tableModel == null) {
            m_isModelDirty = false;
            m_tableModel = new HerdDamPerformanceTableModel(m_table, m_filterEnum);
            m_table.setModel(m_tableModel);
            m_tablePanel.updateTableUI(m_tableModel);
            // The cast needs this column's header renderer to be a TableHeaderRenderer.
            final TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
            hr.setSortMode(1);
            m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The listener is added once because setModel keeps the same selection model across
            // every later rebuild.
            m_table.getSelectionModel().addListSelectionListener(this);
            m_selectedEntityId = "-1";
            invalidate();
            validate();
            repaint();
            return;
        }
        else if (!m_isModelDirty) return;

        m_isModelDirty = false;

        // The sort state is read before the old model is replaced, because the new model starts
        // without it.
        final int oldSortDirection = m_tableModel.getSortDirection();
        final String oldSortColumn = m_tableModel.getSortingColumn();
        // Clearing first means the valueChanged it triggers sees no selected row and returns
        // without reading the old model.
        m_table.clearSelection();
        m_tableModel = new HerdDamPerformanceTableModel(m_table, m_filterEnum);
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
        final TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);
        // Resetting the remembered id lets the next row selection fire an event even if it is the
        // same animal as before.
        m_selectedEntityId = "-1";
        invalidate();
        validate();
        repaint();
    }

    /**
     * The selected row is mapped to its animal, and nothing is fired for an empty table, no
     * selection, a null animal, more than one row, or the animal already announced.
     */
    public void valueChanged(final ListSelectionEvent selectionEvent) {
        try {
            if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1)) return;
            else {
                final EquineAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt(m_table.getSelectedRow())).getAnimal();
                if (animal == null) return;
                // Only fire an event if there is only one row selected.
                else if (m_table.getSelectedRowCount() > 1) return;
                else if (animal.getUniqueId().equals(m_selectedEntityId)) return;
                else {
                    // The id is stored even while the page is hidden, so reselecting that row
                    // after it becomes visible fires nothing.
                    m_selectedEntityId = animal.getUniqueId();
                    if (isVisible()) {
                        final EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
                        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
                    }
                }
            }
        }
        catch (final Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * The rows are scanned for the first animal whose unique id matches the selected entity's id.
     */
    public void entitySelected(final EntitySelectionEvent event) {
        try {
            if (m_tableModel == null) return;
            else if ((event == null) || !(event.getEntity() instanceof EquineAnimal)) return;
            else {
                final EquineAnimal selected = (EquineAnimal)event.getEntity();
                RanchManagerApplication.getApplicationFrame().getCurrentYear();
                for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
                    // A row whose data throws while being read, such as one with no animal, is
                    // skipped rather than ending the search.
                    try {
                        final EquineAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt(idx)).getAnimal();
                        if (animal.getUniqueId().equals(selected.getUniqueId())) {
                            // Selecting the row runs valueChanged, which stores the id and may
                            // fire a selection event of its own; a second pass for the same animal
                            // stops there because the id then matches.
                            m_table.setRowSelectionInterval(idx, idx);
                            return;
                        }
                    }
                    catch (final Throwable e) {
                    }
                }
                // The selected animal is not in the model, so clear the selection
                m_table.clearSelection();
                m_selectedEntityId = "-1";
                return;
            }
        }
        catch (final Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Only the flag is set, and the rebuild waits until updateModel is next called.
     */
    public void entityUpdated(final EntityChangeEvent event) {
        setIsModelDirty(true);
    }

    public void entityDeleted(final EntityChangeEvent event) {
        // The selection is dropped here because the selected row may no longer match the rebuilt
        // rows.
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }

    public void entityCreated(final EntityChangeEvent event) {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }

    public void categoryChanged(final CategoryChangeEvent event) {
        // Do nothing
    }

    protected void handleDoubleClickEvent(final int row) {
        // rowAtPoint gives -1 for a click below the last row, which is ignored; the parent gets
        // only the view identifier, not the row.
        if (row >= 0) m_parent.switchToEquineEditorPage(m_viewIdentifier);
    }

    public void mouseClicked(final MouseEvent e) {
        try {
            // A double click switches immediately to the animal editor
            if (e.getClickCount() > 1) handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
        }
        catch (final Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * The mouse handlers other than mouseClicked are empty and exist only to satisfy
     * MouseListener.
     */
    public void mouseEntered(final MouseEvent e) {
    }

    public void mouseExited(final MouseEvent e) {
    }

    public void mousePressed(final MouseEvent e) {
    }

    public void mouseReleased(final MouseEvent e) {
    }

    /**
     * A single landscape table segment is titled with the report name and the current year, and it
     * uses the print renderer over the current model.
     */
    public void print() {
        try {
            final Vector segments = new Vector(1, 1);
            final TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_PERFORMANCE_REPORT") + " - " + 
                                                                 RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, 
                                                                 new HerdDamPerformanceTableCellPrintRenderer());
            segments.add(herdDamSegment);
            final Report report = new Report(segments, Report.PRINT_LANDSCAPE);
            report.print();
        }
        catch (final Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    private TablePanel                             m_tablePanel            = null;
    private JTable                                 m_table                 = null;
    private HerdDamPerformanceTableModel           m_tableModel            = null;
    /**
     * A value of "-1" means no animal has been announced from this table.
     */
    private String                                 m_selectedEntityId      = "-1";
    private EquineAnimalPanel                      m_parent                = null;
    private boolean                                m_isModelDirty          = false;
    /**
     * This is passed unchanged to each new table model.
     */
    private int                                    m_filterEnum            = 2;
    private ViewIdentifier                         m_viewIdentifier        = new ViewIdentifier();
}
