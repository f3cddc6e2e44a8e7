/*
 * Shows one performance row per herd dam in a single-selection JTable and keeps that table in step
 * with the shared RanchManagerDataModel. The constructor registers the page for row selection,
 * mouse clicks and data-model selection, change and category events, and cleanUI removes the same
 * registrations. Entity changes only mark the model dirty, except deletions raised by the goat
 * category, and updateModel rebuilds the table model from the current filter settings while
 * keeping the sort column and direction. Row selections are sent to the data model as
 * EntitySelectionEvents, and goat selections made elsewhere are mirrored onto the matching row.
 */
package com.renriRo.ranchManager.ui.goat.herdDam;

import com.renriRo.ranchManager.data.goat.AnimalPerformanceData;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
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

public class HerdDamPerformancePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener {
    public HerdDamPerformancePage(GoatAnimalPanel __parent) {
        super(new BorderLayout());

        // The view identifier goes with every switchToGoatEditorPage call to the parent panel,
        // naming this category and view.
        m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";

        m_parent = __parent;

        //create and setup table
        m_table = new JTable();
        m_table.setDefaultRenderer(AnimalPerformanceData.class, new HerdDamPerformanceTableCellRenderer());
        m_tableModel = new HerdDamPerformanceTableModel(m_table);
        m_table.setModel(m_tableModel);
        m_tablePanel = new TablePanel(m_table);
        // This runs after the TablePanel is built and casts the header renderer of column 1, so
        // that column must already carry a TableHeaderRenderer or the constructor throws.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
        hr.setSortMode(1);

        //setup selection model
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The two table listeners here and the three data-model registrations below are undone in
        // cleanUI, and the two lists must stay in step.
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);

        //add this class as a listener to what we need
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        setLayout(new BorderLayout());
        add(m_tablePanel, BorderLayout.CENTER);

        // Ties the page to its context-sensitive help topic, so the help key opens that topic
        // while this page has focus.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "goat.herdDams.csh.tab.performanceTab", null);
        CSH.setHelpIDString(this, "goat.herdDams.csh.tab.performanceTab");
    }

    /**
     * Must be called before the page is dropped: otherwise the data model singleton keeps this
     * page as a listener and goes on calling it.
     */
    public void cleanUI() {
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        m_tablePanel.clear();
        removeAll();
    }

    public void switchToGoatEditorPage(GoatAnimal __animal) {
        m_parent.switchToGoatEditorPage(__animal, m_viewIdentifier);
    }

    /**
     * Every column except column 1 is fixed at its header text width plus a scaled margin, and
     * column 1 takes what is left of the viewport. For example, with an 800 pixel viewport, a 45
     * pixel scaled margin and seven other headers of 60 pixels each, each fixed column gets 105
     * and column 1 gets 800 - 735 = 65.
     */
    public void doLayout() {
        super.doLayout();

        // doLayout can run during the JPanel super constructor, before the table panel field is
        // set, so a null panel simply skips the sizing.
        if (m_tablePanel == null) {
            return;
        }
        m_tablePanel.doLayout();

        //size columns to width
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
            String columnName = m_tableModel.getColumnName(idx);
            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
            if (idx != 1) { //name
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_table.getColumn(columnName).setMaxWidth(columnWidth);
                m_table.getColumn(columnName).setWidth(columnWidth);
                remainingWidth -= columnWidth;
            }
        }

        // Min, max and width are all pinned to one value, so the JTable cannot shift space between
        // columns on its own.
        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
    }

    /**
     * These setters only store the value; the table shows the new setting only after
     * setIsModelDirty(true) and a call to updateModel.
     */
    public void setFilterEnum(int enumValue) {
        m_filterEnum = enumValue;
    }
    public void setIncludeStockers(boolean __value) {
        m_includeStockers = __value;
    }
    public void setIncludeKids(boolean __value) {
        m_includeKids = __value;
    }
    public void setIsModelDirty(boolean __value) {
        m_isModelDirty = __value;
    }

    /**
     * Does nothing unless the model is dirty, so repeated calls after one change rebuild once.
     */
    public void updateModel() {
        if (!m_isModelDirty) {
            return;
        }

        m_isModelDirty = false;
        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();
        m_table.clearSelection();

        // A new model is built from scratch, so its rows reflect the filter, stocker and kid
        // settings as they are at this moment.
        m_tableModel = new HerdDamPerformanceTableModel(m_table, m_filterEnum, m_includeStockers, m_includeKids);

        // The sort state is copied before setModel so the new model arrives sorted as the user
        // left it, and the header indicator below is set to match.
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);

        m_table.setModel(m_tableModel);

        m_tablePanel.updateTableUI(m_tableModel);

        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);

        // Resetting the recorded id lets the next row selection send an event even if it picks the
        // same animal as before.
        m_selectedEntityId = "-1";
        invalidate();
        validate();
        repaint();
    }

    /**
     * Turns a single-row selection into an EntitySelectionEvent on the data model; empty tables,
     * cleared selections, rows without an animal and multi-row selections are ignored.
     */
    public void valueChanged(ListSelectionEvent __event) {
        try {
            if (m_tableModel.getRowCount() == 0) {
                return;
            }
            if (m_table.getSelectedRow() == -1) {
                return;
            }

            GoatAnimal animal = ((AnimalPerformanceData) m_tableModel.getObjectAt(m_table.getSelectedRow())).getAnimal();
            if (animal == null) {
                return;
            }
            if (m_table.getSelectedRowCount() > 1) {
                return;
            }
            // Reselecting the animal already recorded sends nothing, so repeated selection events
            // for one row cause no repeated broadcasts.
            if (animal.getUniqueId().equals(m_selectedEntityId)) {
                return;
            }
            m_selectedEntityId = animal.getUniqueId();
            // The id is recorded even while hidden, but only a visible page broadcasts the
            // selection.
            if (isVisible()) {
	            EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
	            RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
	        }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Mirrors a goat selection made anywhere in the application onto this table; events for other
     * entity types leave the selection untouched.
     */
    public void entitySelected(EntitySelectionEvent __event) {
        try {
            if (m_tableModel == null) {
                return;
            }
	        if (__event == null) {
	            return;
	        }

	        if (__event.getEntity() instanceof GoatAnimal) {
                GoatAnimal selected = (GoatAnimal) __event.getEntity();
                RanchManagerApplication.getApplicationFrame().getCurrentYear();
	            // Linear search by unique id; the first matching row is selected and the method
	            // returns.
	            for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
	                try {
                        GoatAnimal animal = ((AnimalPerformanceData) m_tableModel.getObjectAt(idx)).getAnimal();
	                    if (animal.getUniqueId().equals(selected.getUniqueId())) {
	                        m_table.setRowSelectionInterval(idx, idx);
	                        return;
	                    }
	                } catch (Throwable exc) {
	                    //protect against cells not supporting GoatAnimal interface
	                }
	            }
	            //if we get here, then clear the selection
	            m_table.clearSelection();
	            // When the animal is not in this table the selection is cleared and the recorded
	            // id reset, so a later click on any row is broadcast.
	            m_selectedEntityId = "-1";
	        }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void entityUpdated(EntityChangeEvent __event) {
        setIsModelDirty(true);
    }

    /**
     * A deletion may remove the selected row, so the selection is dropped before the model is
     * marked dirty.
     */
    public void entityDeleted(EntityChangeEvent __event) {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
        // Only deletions raised by the goat category object rebuild at once; any other deletion
        // waits for the next updateModel call.
        if (__event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")) {
            updateModel();
        }
    }

    public void entityCreated(EntityChangeEvent __event) {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }

    public void categoryChanged(CategoryChangeEvent __event) {
    }

    /**
     * rowAtPoint gives -1 for a click outside the rows, so such double clicks do nothing.
     */
    protected void handleDoubleClickEvent(int row) {
        if (row >= 0) {
            m_parent.switchToGoatEditorPage(m_viewIdentifier);
        }
    }

    public void mouseClicked(MouseEvent e) {
        try {
            // A click count above one also covers triple clicks.
            if (e.getClickCount() > 1) {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Prints a single landscape segment titled with the report string, " - " and the current year,
     * drawn from the same table model as the screen, so the printed rows follow its current filter
     * and sort.
     */
    public void print() {
        try {
            Vector segments = new Vector(1, 1);
            TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_PERFORMANCE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdDamPerformanceTableCellPrintRenderer());
            segments.add(herdDamSegment);
            Report report = new Report(segments, Report.PRINT_LANDSCAPE);
            report.print();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    //---------------------------------------------------------------------------------------
    //Instance Data
    private TablePanel m_tablePanel = null;
    private JTable m_table = null;
    private HerdDamPerformanceTableModel m_tableModel = null;
    /**
     * "-1" means no animal recorded as selected; valueChanged compares against this id to skip
     * repeats.
     */
    private String m_selectedEntityId = "-1";
    private GoatAnimalPanel m_parent = null;
    /**
     * Set by entity change events and setIsModelDirty; updateModel rebuilds only while it is true
     * and clears it.
     */
    private boolean m_isModelDirty = false;
    /**
     * Passed with the two include flags to the table model constructor in updateModel; these start
     * values hold until the setters change them.
     */
    private int m_filterEnum = 2;
    private boolean m_includeStockers = false;
    private boolean m_includeKids = true;
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
