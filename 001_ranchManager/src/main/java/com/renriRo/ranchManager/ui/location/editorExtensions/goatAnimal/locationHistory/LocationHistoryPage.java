/*
 * Shows one goat's location history as a table of residency records, and lets the user move the
 * goat, edit the date and place of a selected record, or delete records. setEntity marks the page
 * dirty, and preRender then installs a new table model for that animal with the previous sort kept
 * and runs the custom column sizing in doLayout. Selecting a row copies its record into the date,
 * area and location editors and enables them; choosing an area refills the location choices with
 * that area's fenced locations. The delete and update actions change data through
 * LocationEntityTypeManager, reload the table with setEntity and commit a TransactionManager
 * transaction. The move action commits as well, can move the goat's offspring, and can undo the
 * move after an inbreeding warning is cancelled.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.goatAnimal.locationHistory;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.location.MoveAnimalLocationDialog;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.location.editor.LocationTableModel;
import com.renriRo.ranchManager.ui.main.InbreedDetectionDialog;
import com.renriRo.ranchManager.ui.main.InbreedDetectionPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.reports.HeaderSegment;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.IdentifiableTableModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Receives selection events from its own table and action events from the area field; both feed
 * the editors above the table.
 */
public class LocationHistoryPage extends EditorExtension implements ListSelectionListener, ActionListener
{
    /**
     * Builds a toolbar row with the move and delete buttons, an editor row for the selected
     * record, and the history table below them. The editors and the delete and update buttons
     * start disabled, and only valueChanged enables them once a row is selected.
     */
    public LocationHistoryPage()
    {
        super(new BorderLayout());

        JPanel topPanel = new JPanel(new BorderLayout());

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new RanchManagerGridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 0;
        gc.insets = new RMInsets(2, 2, 2, 2);

        // An empty panel given all the horizontal weight takes up the spare toolbar width.
        buttonPanel.add(new JPanel(), gc);

        gc.gridx = 1;
        gc.weightx = 0.0d;
        gc.fill = GridBagConstraints.NONE;

        RolloverToolBarButton moveAnimalButton = new RolloverToolBarButton(new MoveAnimalAction());
        buttonPanel.add(moveAnimalButton);

        gc.gridx = 2;

        // Delete stays disabled until a row is selected.
        m_deleteButton = new RolloverToolBarButton(new DeleteAction());
        m_deleteButton.setEnabled(false);
        buttonPanel.add(m_deleteButton);

        buttonPanel.setBorder(new ToolBorder());
        topPanel.add(buttonPanel, BorderLayout.NORTH);

        JPanel editorPanel = new JPanel(new RanchManagerGridBagLayout());

        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets(2, 10, 2, 10);
        gc.weightx = 1.0d;
        gc.fill = GridBagConstraints.HORIZONTAL;

        // The area field completes against LocationTableModel, and its action events go to
        // actionPerformed, which rebuilds the location field's choices.
        m_areaValue = new AutoCompleteTextField(1,
                new LocationTableModel());
        m_areaValue.addActionListener(this);
        gc.gridx = 6;
        gc.insets = new RMInsets(2, 4, 2, 4);
        editorPanel.add(m_areaValue, gc);
        m_areaValue.setEnabled(false);

        // The location field starts with no choices and is refilled with the fenced locations of
        // whichever area is chosen.
        m_locationValue = new AutoCompleteTextField(1,
                new IdentifiableTableModel(
                        new FencedLocation[0],
                        UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        gc.gridx = 8;
        editorPanel.add(m_locationValue, gc);
        m_locationValue.setEnabled(false);

        // Labels go in the grid column just before their field and take no extra width.
        gc.gridx = 5;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        JLabel areaLabel = new JLabel(UIConstants.loadString("S_AREA_LABEL"), SwingConstants.LEFT);
        editorPanel.add(areaLabel, gc);

        gc.gridx = 7;
        JLabel locationLabel = new JLabel(UIConstants.loadString("S_LOCATION_LABEL"), SwingConstants.LEFT);
        editorPanel.add(locationLabel, gc);


        gc.gridx = 1;

        JLabel startDateLabel = new JLabel(UIConstants.loadString("S_MOVEMENT_DATE"), SwingConstants.LEFT);
        // The movement date is drawn as the required field, and UpdateAction refuses to save
        // without it.
        startDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(startDateLabel, Font.BOLD, true);
        editorPanel.add(startDateLabel, gc);

        gc.gridx = 2;
        m_startDateValue = new DateEntryField();
        // Shows today's date until a row's start date is copied in.
        m_startDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
        editorPanel.add(m_startDateValue);
        m_startDateValue.setEnabled(false);

        gc.gridx = 9;
        m_updateButton = new RolloverToolBarButton(new UpdateAction());
        editorPanel.add(m_updateButton, gc);
        m_updateButton.setEnabled(false);

        editorPanel.setBorder(new ToolBorder());
        topPanel.add(editorPanel, BorderLayout.CENTER);

        add(topPanel, BorderLayout.NORTH);

        // build the table
        m_table = new JTable();
        // Cells whose class is Resident are drawn by LocationHistoryTableCellRenderer.
        m_table.setDefaultRenderer(Resident.class, new LocationHistoryTableCellRenderer());
        // Starts with a model for no animal, and preRender replaces it once an entity is set.
        m_tableModel = new LocationHistoryTableModel(m_table, null);
        m_table.setModel(m_tableModel);
        m_table.getSelectionModel().addListSelectionListener(this);

        m_tablePanel = new TablePanel(m_table);
        TableHeaderRenderer hr = (TableHeaderRenderer)
                m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
        // Column 0 starts with sort mode 2. preRender later passes the model's sort direction
        // straight to setSortMode, so the two use the same values.
        hr.setSortMode(2);

        add(m_tablePanel, BorderLayout.CENTER);
    }

    /***** OVERRIDEN JPANEL METHODS *****/
    public void doLayout()
    {
        // Layout is skipped while the page is dirty, because the model may still belong to the
        // previous animal. preRender clears the flag and then calls doLayout itself.
        if (m_isDirty) return;
        super.doLayout();

        if (m_tablePanel == null) return;
        m_tablePanel.doLayout();
        // For a gender 1 animal, column 4 takes the leftover width. For any other animal, columns
        // 2 and 3 share it.
        if (m_entity != null && m_entity.getGender() == 1)
        {
            // set the sizes of all of the colums
            FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
            int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
            for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
            {
                String columnName = m_tableModel.getColumnName(idx);
                int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

                // Columns other than 2, 3 and 4 get header text width plus a scaled 45-pixel pad.
                // Example: with a viewport of 800, headers 40 wide, an unscaled pad and five
                // columns, columns 0 and 1 take 85 each, columns 2 and 3 take 175 each, and column
                // 4 gets 800 - 520 = 280.
                if (
                        (idx != 4) &&
                        (idx != 3) &&
                        (idx != 2)
                )
                {
                    // Setting the minimum, maximum and current width to one value fixes the column
                    // at that width.
                    m_table.getColumn(columnName).setMinWidth(columnWidth);
                    m_table.getColumn(columnName).setMaxWidth(columnWidth);
                    m_table.getColumn(columnName).setWidth(columnWidth);
                    remainingWidth -= columnWidth;
                }

                if (
                        (idx == 3) ||
                        (idx == 2))
                {
                    // columns 2 and 3 get some extra width
                    m_table.getColumn(columnName).setMinWidth(columnWidth + 90);
                    m_table.getColumn(columnName).setMaxWidth(columnWidth + 90);
                    m_table.getColumn(columnName).setWidth(columnWidth + 90);
                    remainingWidth -= (columnWidth + 90);
                }
            }
            // give the remaining width to column 4
            m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth);
            m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
            m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);

        }
        else
        {
            // set the sizes of all of the colums
            FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
            int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
            for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
            {
                String columnName = m_tableModel.getColumnName(idx);
                int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

                // Here columns 0, 1 and any beyond 3 are fixed, and columns 2 and 3 are left for
                // the split below.
                if (
                        (idx != 3) &&
                        (idx != 2)
                )
                {
                    m_table.getColumn(columnName).setMinWidth(columnWidth);
                    m_table.getColumn(columnName).setMaxWidth(columnWidth);
                    m_table.getColumn(columnName).setWidth(columnWidth);
                    remainingWidth -= columnWidth;
                }
            }
            // split up the remaining width between columns 2 and 3
            int roundingError = remainingWidth - 2 * (remainingWidth / 2);
            m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth / 2 + roundingError);
            m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth / 2 + roundingError);
            m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth / 2 + roundingError);
            m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth / 2);
            m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth / 2);
            m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth / 2);
        }
    }

    /**
     * Fired by the area field. If the selected area loads, the location choices become its fenced
     * locations; if no area row matches or the id loads nothing, there are no choices. Either way
     * the location text is cleared, since it may name a place in the previous area.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (m_areaValue.getCurrentlySelectedRow() != null)
        {
            // The selected row is an EntityItem whose entityId is used as the key for loading the
            // Location from LocationCategory.
            String locationId = ((EntityItem) m_areaValue.getCurrentlySelectedRow()).entityId;
            Location location = (Location) RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "LocationCategory").loadEntity(locationId);
            if (location == null)
            {
                m_locationValue.setModel(new IdentifiableTableModel(
                        new FencedLocation[0],
                        UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
            }
            else
            {
                m_locationValue.setModel(new IdentifiableTableModel(
                        location.getFencedLocations(),
                        UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
            }
            m_locationValue.setText("");
        }
        else
        {
            m_locationValue.setModel(new IdentifiableTableModel(
                    new FencedLocation[0],
                    UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
            m_locationValue.setText("");
        }
    }

    /***** EditorExtension METHODS *****/
    public void addEditorChangeListener(EditorChangeListener listener) {}

    /**
     * The selection listener is detached before the components are removed, so valueChanged no
     * longer runs for this page.
     */
    public void cleanUI()
    {
        m_table.getSelectionModel().removeListSelectionListener(this);
        removeAll();
    }

    /**
     * Left empty, as are the listener hooks: each action commits its own transaction when it runs,
     * so this page holds no pending edit.
     */
    public void commitEntity() {}

    public Icon getIcon()
    {
        return null;
    }

    public String getTitle()
    {
        return UIConstants.loadString("S_LOCATION_HISTORY_TITLE");
    }

    public void removeEditorChangeListener(EditorChangeListener listener) {}

    /**
     * Reports success with nothing to write, for the same reason commitEntity is empty.
     */
    public boolean saveEntity()
    {
        return true;
    }

    /**
     * The entity must be a GoatAnimal, because it is cast directly. The table is rebuilt at once
     * only while the page is showing; otherwise the rebuild waits for the next preRender call. The
     * actions also call this to reload the table after changing data.
     */
    public void setEntity(ParentEntity entity)
    {
        m_entity = (GoatAnimal) entity;
        m_isDirty = true;
        if (isShowing()) preRender();
    }

    /**
     * Does nothing unless the page is dirty, and reads the entity's gender, so setEntity must have
     * run first. Builds a new model for the current animal, carries over the old sort column and
     * direction, installs the model on both the table and the table panel, restores the header
     * indicator, and only then lays out.
     */
    public void preRender()
    {
        if (!m_isDirty) return;

        // Switch the table model
        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();
        // Column 4 is sized as its own column only for gender 1. A sort carried over from the old
        // model's column 4 therefore falls back to column 0 for any other animal.
        if (
                (m_entity.getGender() != 1) &&
                (oldSortColumn.equals(m_tableModel.getColumnName(4)))
        )
        {
            oldSortColumn = m_tableModel.getColumnName(0);
        }
        // If a row was selected, clearing it fires valueChanged with no selection. That disables
        // the editors before the rows they refer to are replaced.
        m_table.clearSelection();
        m_tableModel = new
                LocationHistoryTableModel(m_table, m_entity);
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);

        // Turn on the header sort indicator.
        TableHeaderRenderer hr = (TableHeaderRenderer)
                m_table.getColumn(oldSortColumn).getHeaderRenderer();
        // The sort column's header renderer shows the carried-over direction.
        hr.setSortMode(oldSortDirection);

        // Cleared before the doLayout call below, which would otherwise return without sizing any
        // column.
        m_isDirty = false;

        this.doLayout();
        this.invalidate();
        this.validate();
        this.repaint();
    }

    public void reset() { }

    /**
     * Builds a title header and a table of the current animal's history. The table uses a fresh
     * model that is bound to no JTable and is sorted by its own resort(), so it is separate from
     * the on-screen model and selection.
     */
    public ReportSegment[] getReportSegments()
    {
        ReportSegment[] segments = new ReportSegment[2];
        segments[0] = new HeaderSegment(getTitle());
        LocationHistoryTableModel model = new LocationHistoryTableModel(null, m_entity);
        model.resort();
        segments[1] =
                new TableSegment(null, model, new
                        LocationHistoryTableCellPrintRenderer());
        return segments;
    }


    /***** ListSelectionListener METHODS *****/
    public void valueChanged(ListSelectionEvent event)
    {
        try
        {
            // With no rows or no selection, every editor and the update and delete buttons are
            // disabled.
            if (
                    (m_tableModel.getRowCount() == 0) ||
                    (m_table.getSelectedRow() == -1)
            )
            {
                m_updateButton.setEnabled(false);
                m_deleteButton.setEnabled(false);
                m_startDateValue.setEnabled(false);
                m_areaValue.setEnabled(false);
                m_locationValue.setEnabled(false);
                return;
            }

            // Only the lead selected row is loaded into the editors, even when several rows are
            // selected. Delete acts on all selected rows, while update acts only on this one.
            Resident resident = (Resident) m_tableModel.getObjectAt(m_table.getSelectedRow());
            m_startDateValue.setDate(resident.getStartDate());
            // The area is shown by its display name, and the check below reads whichever row the
            // area field then reports as matching.
            m_areaValue.setText(resident.getCurrentLocation().getLocation().getDisplayName());


            if (m_areaValue.getCurrentlySelectedRow() != null)
            {
                String locationId = ((EntityItem) m_areaValue.getCurrentlySelectedRow()).entityId;
                Location location = (Location) RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "LocationCategory").loadEntity(locationId);
                // Fills the location choices from that area before the location name is set a few
                // lines below.
                m_locationValue.setModel(new IdentifiableTableModel(
                        location.getFencedLocations(),
                        UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
            }
            else
            {
                m_locationValue.setModel(new IdentifiableTableModel(
                        new FencedLocation[0],
                        UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
                m_locationValue.setText("");
            }
            m_locationValue.setText(resident.getCurrentLocation().getFencedLocation().getDisplayName());

            // Editing is enabled only after a record has been copied into all three editors.
            m_updateButton.setEnabled(true);
            m_deleteButton.setEnabled(true);
            m_startDateValue.setEnabled(true);
            m_areaValue.setEnabled(true);
            m_locationValue.setEnabled(true);
        }
        catch (Throwable exc)
        {
            // A failure while loading the record is logged and shown in an error dialog, and does
            // not leave the listener.
            RanchManagerErrorDialog.displayError(LogService.error(this,
                    exc, exc.getMessage()));
        }
    }


    /***** INNER CLASSES *****/
    public class DeleteAction extends AbstractAction
    {
        /**
         * An icon-only button. Its tip text is also used as the label of the committed
         * transaction.
         */
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
            putValue(Action.SHORT_DESCRIPTION,
                    UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
        }

        /**
         * Removes every selected record, not just the lead one, then reloads the table through
         * setEntity and commits the removal as one transaction.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                if (
                        (m_tableModel.getRowCount() == 0) ||
                        (m_table.getSelectedRow() == -1)
                ) return;


                // Row indexes are turned into records first, and the records are removed together
                // in a single call.
                int[] selectedRows = m_table.getSelectedRows();
                Resident[] removeRecords = new Resident[selectedRows.length];
                for (int idx = 0; idx < selectedRows.length; idx++)
                {
                    removeRecords[idx] =
                            (Resident) m_tableModel.getObjectAt(selectedRows[idx]);
                }
                LocationEntityTypeManager.removeResidents(removeRecords);
                setEntity(m_entity);
                TransactionManager.commitTransaction(
                        UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this,
                        exc, exc.getMessage()));
            }
        }
    }

    public class UpdateAction extends AbstractAction
    {
        /**
         * An icon-only button whose tip text also labels the committed transaction.
         */
        public UpdateAction()
        {
            super("", UIMainConstants.loadImage("I_SAVE"));
            putValue(Action.SHORT_DESCRIPTION,
                    UIConstants.loadString("S_UPDATE_LOCATION_RECORD_TIP"));
        }

        /**
         * Replaces the selected record with a new one that holds the edited date, area and
         * location. The old record is removed, the new one is added through moveResident, the
         * location category is notified, the table is reloaded, and the change is committed.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                if (
                        (m_tableModel.getRowCount() == 0) ||
                        (m_table.getSelectedRow() == -1)
                ) return;

                // validate that the dates are entered
                if (m_startDateValue.getDate().getYear() == 0)
                {
                    // A year of 0 is taken as no date entered and gets the required-date message.
                    // Only a date with a non-zero year goes on to the validity check.
                    RanchManagerMessageDialog.displayMessage(
                            UIConstants.loadString("E_MOVE_DATE_REQUIRED"));

                    return;
                }

                if (
                        (m_startDateValue.getDate().getYear() != 0) &&
                        (!RanchCalculator.isDateValid(m_startDateValue.getDate()))
                )
                {
                    // A date that has a year but fails RanchCalculator.isDateValid is rejected
                    // with its own message.
                    RanchManagerMessageDialog.displayMessage(
                            UIConstants.loadString("E_MOVE_DATE_INVALID"));

                    return;
                }

                // area and location must both match a selection before the old record is touched
                if (
                        (m_areaValue.getCurrentlySelectedRow() == null) ||
                        (m_locationValue.getCurrentlySelectedRow() == null)
                ) return;

                // No data has changed up to this point, so each early return above leaves the old
                // record as it was.
                Resident resident = (Resident) m_tableModel.
                        getObjectAt(m_table.getSelectedRow());
                LocationEntityTypeManager.removeResident(resident);

                // The replacement is tied to this goat under the "GoatAnimalCategory" key. Its
                // start date comes from cloneDate rather than being the field's own Date object.
                Resident moveRecord = new Resident();
                moveRecord.setAnimal(m_entity.getUniqueId(), "GoatAnimalCategory");
                moveRecord.setStartDate(m_startDateValue.getDate().cloneDate());
                ResidentID resID = new ResidentID();
                // Both fields have a matching selection here, as checked above.
                resID.setFencedLocationID(((FencedLocation) m_locationValue.getCurrentlySelectedRow()).getUniqueId());
                resID.setLocationID(((EntityItem) m_areaValue.getCurrentlySelectedRow()).entityId);
                moveRecord.setCurrentLocation(resID);

                LocationEntityTypeManager locationEntityTypeManager = (LocationEntityTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "LocationCategory").getEntityTypeManager();
                LocationEntityTypeManager.moveResident(moveRecord);
                // Notifies the location category's listeners before the table is reloaded and the
                // transaction is committed.
                RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "LocationCategory").fireCategoryChangeEvent();
                setEntity(m_entity);
                TransactionManager.commitTransaction(
                        UIConstants.loadString("S_UPDATE_LOCATION_RECORD_TIP"));
            }
            catch (Throwable exc)
            {
                // Puts the normal cursor back before the failure is reported.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this,
                        exc, exc.getMessage()));
            }
        }
    }

    public class MoveAnimalAction extends AbstractAction
    {
        public MoveAnimalAction()
        {
            // An icon-only button whose tip text is also the label of the move transaction.
            super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
            putValue(Action.SHORT_DESCRIPTION,
                    UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
        }

        /**
         * Asks MoveAnimalLocationDialog for a target and a date, and moves this goat there. It can
         * also move the goat's offspring, commits the moves as one transaction, reports failed
         * moves, and then checks the target fenced location for inbreeding.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
                // The dialog is asked about cancellation right after it is built, and nothing
                // changes when it was cancelled.
                if (dialog.isCancelled()) return;
                // Repaints the whole frame at once and shows the wait cursor before the move work
                // starts.
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                // build the move record for this animal from the dialog data.
                FencedLocationID locationID = dialog.getLocationID();
                Date moveDate = dialog.getMoveDate();
                Resident[] moveRecords = new Resident[1];
                moveRecords[0] = new Resident();
                ResidentID resID = new ResidentID();
                resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
                moveRecords[0].setAnimal(m_entity.getUniqueId(), "GoatAnimalCategory");
                moveRecords[0].setCurrentLocation(resID);
                moveRecords[0].setStartDate(moveDate.cloneDate());

                LocationEntityTypeManager locationEntityTypeManager = (LocationEntityTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "LocationCategory").getEntityTypeManager();
                // moveResidents returns a SortedVector of errors, and the dialog's clearNewer
                // choice is passed through unchanged.
                SortedVector errors =
                        LocationEntityTypeManager.moveResidents(
                                moveRecords, dialog.clearNewer());

                if (dialog.moveChildren())
                {
                    // see if we need to move any of the children.
                    Vector childRecords = new Vector(10, 5);
                    // Only a gender 1 animal has offspring moved. For any other animal
                    // childRecords stays empty, and an empty array is passed to moveResidents
                    // below.
                    if (m_entity.getGender() == 1)
                    {
                        AnimalType[] currentChildren = m_entity.getOffspringForYear(moveDate.getYear());
                        for (int idx = 0; idx < currentChildren.length; idx++)
                        {
                            // A child from the move year goes along only if it was born on or
                            // before the move date and isManagedOn that date.
                            if (
                                    (currentChildren[idx].getBirthDate().isOnOrBefore(moveDate)) &&
                                    (currentChildren[idx].isManagedOn(moveDate))
                            )
                            {
                                Resident moveRecord = new Resident();
                                ResidentID recID = new ResidentID();
                                recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
                                moveRecord.setAnimal(currentChildren[idx].getUniqueId(), "GoatAnimalCategory");
                                moveRecord.setCurrentLocation(recID);
                                moveRecord.setStartDate(moveDate.cloneDate());
                                childRecords.add(moveRecord);
                            }
                        }
                    }

                    Resident[] childMoveRecords = new Resident[childRecords.size()];
                    childRecords.copyInto(childMoveRecords);

                    LocationEntityTypeManager childLocationEntityTypeManager = (LocationEntityTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "LocationCategory").getEntityTypeManager();
                    // The children's failures are added to those of the parent's move.
                    errors.addAll(LocationEntityTypeManager.moveResidents(
                            childMoveRecords, dialog.clearNewer()));
                }
                RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "LocationCategory").fireCategoryChangeEvent();
                // The goat's move and any offspring moves are all committed in this single call.
                TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                // Failed moves are shown only after the commit and after the cursor is reset.
                MoveAnimalLocationDialog.displayFailedMoves(errors);

                // check to see if we are building a stud group. If we are and inbreeding
                // is detected then throw dialog.
                if (locationID.getFencedLocation() != null)
                {
                    // moveDate is both the start and the end of the range, so only residents on
                    // the move day itself are gathered.
                    Resident[] residents = locationID.getFencedLocation().getResidentsForDates(
                            moveDate, moveDate);
                    Vector sires = new Vector(5, 3);
                    Vector dams = new Vector(5, 3);
                    for (int idx = 0; idx < residents.length; idx++)
                    {
                        // A resident counts only if it is a goat and strictly older than its
                        // days-to-adult age. With 365 days to adult, an animal 366 days old on the
                        // move date counts and one 365 days old does not. Gender 0 is collected as
                        // a sire, gender 1 as a dam, and any other value is skipped.
                        if (
                                (residents[idx].getResidentType().equals("GoatAnimalCategory")) &&
                                (RanchCalculator.getDaysBetween(
                                        residents[idx].getAnimal().getBirthDate(), moveDate) > residents[idx].getAnimal().getDaysToAdult())
                        )
                        {
                            if (residents[idx].getAnimal().getGender() == 0)
                            {
                                sires.add(residents[idx].getAnimal());
                            }
                            else if (residents[idx].getAnimal().getGender() == 1)
                            {
                                dams.add(residents[idx].getAnimal());
                            }
                        }
                    }

                    // The inbreeding check runs only when the target holds at least one adult sire
                    // and one adult dam.
                    if (
                            (dams.size() > 0) &&
                            (sires.size() > 0)
                    )
                    {
                        AnimalType[] checkSires = new AnimalType[sires.size()];
                        sires.copyInto(checkSires);
                        AnimalType[] checkDams = new AnimalType[dams.size()];
                        dams.copyInto(checkDams);
                        InbreedDetectionPanel inbreedDetectionPanel =
                                new InbreedDetectionPanel(checkSires, checkDams);
                        if (inbreedDetectionPanel.isInbreedingDetected())
                        {
                            InbreedDetectionDialog inbreedDetectionDialog =
                                    new InbreedDetectionDialog(inbreedDetectionPanel);
                            // Cancelling the warning calls undoTransaction after the move has
                            // already been committed, with the wait cursor shown while it runs.
                            if (inbreedDetectionDialog.isCancelled())
                            {
                                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                                TransactionManager.undoTransaction();
                                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            }
                        }
                    }

                    // Reloads the table after the check, whether or not the move was undone.
                    setEntity(m_entity);
                }
            }
            catch (Throwable exc)
            {
                // The cursor may still be the wait cursor if the failure came partway through the
                // move, so it is reset first.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this,
                        exc, exc.getMessage()));
            }
        }

    }

    /***** INSTANCE VARIABLES *****/
    private GoatAnimal m_entity = null;
    /**
     * The table keeps this instance for its whole life, and only its model is swapped by
     * preRender.
     */
    private JTable m_table = null;
    /**
     * Replaced by preRender for each new entity. Layout, selection handling and the actions all
     * read the current model through this field.
     */
    private LocationHistoryTableModel m_tableModel = null;
    private TablePanel m_tablePanel = null;
    private RolloverToolBarButton m_deleteButton = null;
    private RolloverToolBarButton m_updateButton = null;

    /**
     * The area editor. Its matching row supplies the location id for an update.
     */
    private AutoCompleteTextField m_areaValue = null;
    /**
     * The location editor. Its matching row is cast to FencedLocation when an update builds the
     * new record.
     */
    private AutoCompleteTextField m_locationValue = null;
    private DateEntryField m_startDateValue = null;
    /**
     * Starts true, so layout is skipped until the first preRender. setEntity sets it again for
     * each new animal.
     */
    private boolean m_isDirty = true;
}
