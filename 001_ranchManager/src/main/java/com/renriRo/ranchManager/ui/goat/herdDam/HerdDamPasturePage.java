/*
 * Shows the herd dams in a single-selection Swing table and keeps that selection in step with the
 * application-wide data model. updateModel builds the table model lazily from the filter and
 * include flags, and rebuilds it only while m_isModelDirty is set, keeping the previous sort
 * column and direction. Row selections go out as entity selection events. Incoming selection
 * events reselect the matching row, and entity changes only mark the model dirty. doLayout sizes
 * the columns against the viewport, double-clicks open the goat editor through the parent panel,
 * and print sends the current model to a landscape report.
 */
package com.renriRo.ranchManager.ui.goat.herdDam;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

public class HerdDamPasturePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener {
    public HerdDamPasturePage(GoatAnimalPanel parent) {
        super(new BorderLayout());

        // This identifier goes to the parent with every switch to the goat editor page, so the
        // editor is told which category and view it was opened from.
        m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";

        m_parent = parent;
        // Starting dirty means the first entitySelected call runs updateModel and builds the table
        // before it looks for the selected row.
        m_isModelDirty = true;
        m_table = new JTable();
        // Any cell whose column class is the holder type is drawn by the screen renderer. The
        // print renderer is used only by the report.
        m_table.setDefaultRenderer(HerdDamPastureTableModel.GoatAnimalTableHolder.class, new HerdDamPastureTableCellRenderer());

        m_tablePanel = new TablePanel(m_table);
        m_table.addMouseListener(this);

        // These listeners stay registered until cleanUI removes them. The page must be cleaned up
        // before it is dropped, or the data model keeps calling it.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
        setLayout(new BorderLayout());
        add(m_tablePanel, BorderLayout.CENTER);
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "goat.herdDams.csh.tab.performanceTab", null);
        CSH.setHelpIDString(this, "goat.herdDams.csh.tab.performanceTab");
    }
    public void cleanUI() {
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);

        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
            "GoatAnimalCategory").removeCategoryChangeListener(this);

        // The list selection listener is added in updateModel, not in the constructor, but it is
        // removed here along with the others.
        m_tablePanel.clear();
        removeAll();
    }
    public void switchToGoatEditorPage(GoatAnimal animal) {
        m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
    }
    public void doLayout() {
        super.doLayout();

        // Nothing is sized until updateModel has created the model. Layouts that run before that
        // only lay out the panel itself.
        if(m_tablePanel != null && m_tableModel != null) {
            m_tablePanel.doLayout();
            FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

            // Columns other than 1, 3, 4 and 5 get a fixed width; those four share what is left
            int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
            for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
                String columnName = m_tableModel.getColumnName(idx);
                // A fixed width is the header text width plus a scaled 45-unit margin.
                int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
                if (idx != 1 && idx != 3 && idx != 4 && idx != 5 && idx != 6) {
                    m_table.getColumn(columnName).setMinWidth(columnWidth);
                    m_table.getColumn(columnName).setMaxWidth(columnWidth);
                    m_table.getColumn(columnName).setWidth(columnWidth);
                    remainingWidth -= columnWidth;
                }
                if (idx == 6) {
                    m_table.getColumn(columnName).setMinWidth(columnWidth);
                    m_table.getColumn(columnName).setMaxWidth(columnWidth);
                    m_table.getColumn(columnName).setWidth(columnWidth);
                    remainingWidth -= columnWidth;
                }
            }
            // The remainder of the four-way split goes to column 1. For example, 803 leaves 803/4
            // = 200 per column with 3 over, so column 1 gets 203 and columns 3, 4 and 5 get 200
            // each, which adds back up to 803.
            int roundingError = remainingWidth - ((remainingWidth / 4) * 4);
            m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(
                (remainingWidth / 4) + roundingError);
            m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(
                (remainingWidth / 4) + roundingError);
            m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(
                (remainingWidth / 4) + roundingError);
            m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth / 4);
            m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth / 4);
            m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth / 4);
            m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(
                remainingWidth / 4);
            m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(
                remainingWidth / 4);
            m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(
                remainingWidth / 4);
            m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(
                remainingWidth / 4);
            m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(
                remainingWidth / 4);
            m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(
                remainingWidth / 4);


        }
    }
    /**
     * The filter and the two include flags are read only when a model is built. Setting them does
     * not mark the model dirty, so the caller must also call setIsModelDirty(true) before
     * updateModel for the change to show.
     */
    public void setFilterEnum(int filterEnum) {
        m_filterEnum = filterEnum;
    }
    public void setIncludeStockers(boolean value) {
        m_includeStockers = value;
    }
    public void setIncludeKids(boolean value) {
        m_includeKids = value;
    }
    public void setIsModelDirty(boolean value) {
        m_isModelDirty = value;
    }
    public void updateModel() {

        if(m_tableModel == null) {
            // First build. The dirty flag is left as it is here, so while it is still true the
            // next updateModel call rebuilds the model once more.
            m_tableModel = new  HerdDamPastureTableModel(m_table, m_filterEnum, m_includeStockers, m_includeKids);
            m_table.setModel(m_tableModel);
            m_tablePanel.updateTableUI(m_tableModel);

            // Set the initial sort mode on the column header
            TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
                m_table.getModel().getColumnName(1)).
                getHeaderRenderer();
            hr.setSortMode(1);

                m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // The listener is added only on the first build because setModel keeps the table's
                // existing selection model, so one listener stays in place across every rebuild.
                m_table.getSelectionModel().addListSelectionListener(this);
                // "-1" means no animal is selected. Resetting it lets the next row selection fire
                // an event even if it is the same animal as before.
                m_selectedEntityId = "-1";
            invalidate();
            validate();
            repaint();

        } else {
            if(!m_isModelDirty){
                return;
            }
            m_isModelDirty = false;

            //create a new model and repopulate the records
            int oldSortDirection = m_tableModel.getSortDirection();
            String oldSortColumn = m_tableModel.getSortingColumn();

            // Selection is cleared before the model swap. The resulting valueChanged call sees row
            // -1 and returns without firing anything.
            m_table.clearSelection();

            m_tableModel = new  HerdDamPastureTableModel(m_table, m_filterEnum, m_includeStockers, m_includeKids);
            m_tableModel.setSortDirection(oldSortDirection);
            m_tableModel.setSortingColumn(oldSortColumn);

            m_table.setModel(m_tableModel);
            m_tablePanel.updateTableUI(m_tableModel);

            // Restore the sort mode on the column header
            TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).
                getHeaderRenderer();
            hr.setSortMode(oldSortDirection);

            m_selectedEntityId = "-1";
            invalidate();
            validate();
            repaint();
        }
    }

    /**
     * These guards skip empty tables, cleared selections, null rows and multi-row selections, and
     * they stop the same animal from being announced twice in a row.
     */
    public void valueChanged(ListSelectionEvent e) {
        try {
            if (m_tableModel.getRowCount() == 0) {
                return;
            }
            if(m_table.getSelectedRow() == -1) {
                return;
            }
            GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
            if (animal == null) {
                return;
            }
            if(m_table.getSelectedRowCount() > 1) {
                return;
            }
            if(animal.getUniqueId().equals(m_selectedEntityId)) {
                return;
            }
            m_selectedEntityId = animal.getUniqueId();

            // The selected id is recorded even while the page is hidden, but the event is fired
            // only when it is visible.
            if (isVisible()) {
                EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
            }

        } catch(Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    /**
     * Lines up this table with a selection made elsewhere. It refreshes a dirty model first, then
     * scans the rows for a matching unique id. If no row matches, it clears the selection and the
     * remembered id.
     */
    public void entitySelected(EntitySelectionEvent event) {
        try {
            if(m_isModelDirty) {
                updateModel();
            }
            if (event != null && event.getEntity() instanceof GoatAnimal) {
                GoatAnimal selected = (GoatAnimal) event.getEntity();
                RanchManagerApplication.getApplicationFrame().getCurrentYear();
                for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
                    GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(idx);
                    if (animal != null && animal.getUniqueId().equals(selected.getUniqueId())) {
                        m_table.setRowSelectionInterval(idx, idx);
                        return;
                    }
                }
                m_table.clearSelection();
                m_selectedEntityId = "-1";
                return;
            }
        } catch(Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    /**
     * Changes to animals, breeds or owners only mark the model dirty. The rebuild waits until
     * updateModel or entitySelected runs next.
     */
    public void entityUpdated(EntityChangeEvent event) {
        if (event.getEntity() instanceof GoatAnimal ||
            event.getEntity() instanceof Breed ||
            event.getEntity() instanceof Owner ) {
            setIsModelDirty(true);
        }
    }
    public void entityDeleted(EntityChangeEvent event) {
        if (event.getEntity() instanceof GoatAnimal ||
            event.getEntity() instanceof Breed ||
            event.getEntity() instanceof Owner) {
            // The selection is cleared at once because the row it points to may disappear when the
            // model is rebuilt.
            m_table.clearSelection();
            m_selectedEntityId = "-1";
            setIsModelDirty(true);
        }
    }
    public void entityCreated(EntityChangeEvent event) {
        if (event.getEntity() instanceof GoatAnimal ||
            event.getEntity() instanceof Breed ||
            event.getEntity() instanceof Owner) {
            m_table.clearSelection();
            m_selectedEntityId = "-1";
            setIsModelDirty(true);
        }
    }
    public void categoryChanged(CategoryChangeEvent event) {}
    /**
     * rowAtPoint returns -1 for a click below the last row, and that case is ignored. Otherwise
     * the parent opens the editor with this page's view identifier.
     */
    protected void handleDoubleClickEvent(int row) {
        if (row >= 0) {
            m_parent.switchToGoatEditorPage(m_viewIdentifier);
        }
    }
    public void mouseClicked(MouseEvent e) {
        try {
            // Any click count above one counts, so triple clicks also open the editor.
            if(e.getClickCount() > 1) {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        } catch(Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void print() {
        try {
            Vector segments = new Vector(1,1);
            // The report title is the localized report name followed by the application's current
            // year. Its rows come from whatever model is current, so rows only go stale if the
            // model is dirty and has not been rebuilt.
            TableSegment herdDamSegment = new TableSegment(
                UIConstants.loadString("S_HERD_DAM_PASTURE_REPORT") + " - " +
                RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                m_tableModel, new HerdDamPastureTableCellPrintRenderer());
            segments.add(herdDamSegment);
            Report report = new Report(segments, Report.PRINT_LANDSCAPE);
            report.print();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
     }
    private TablePanel m_tablePanel = null;
    private JTable m_table = null;
    private HerdDamPastureTableModel m_tableModel  = null;
    /**
     * The id of the animal this page last announced, or "-1" when nothing is selected.
     * valueChanged compares against it to drop repeated selections.
     */
    private String m_selectedEntityId = "-1";
    private GoatAnimalPanel m_parent = null;
    private boolean m_isModelDirty = false;
    private int m_filterEnum = 2;
    private boolean m_includeStockers = false;
    private boolean m_includeKids = true;
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
