/*
 * Shows a canine animal's location residency records in a sortable table and lets the user change,
 * delete or add them. Selecting a row fills the date, area and fenced location fields through
 * valueChanged. UpdateAction replaces that record with one built from the fields, DeleteAction
 * removes the selected records, and MoveAnimalAction adds records from a dialog, optionally for
 * offspring, then checks the destination for inbreeding. Each action commits a transaction, and
 * its refresh calls setEntity, which marks the page dirty. preRender rebuilds the table model
 * while keeping the sort, and doLayout waits until the page is no longer dirty before fixing
 * column widths.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.canineAnimal.locationHistory;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LocationHistoryPage extends EditorExtension
                                 implements ListSelectionListener, ActionListener {
  /**
   * Builds a toolbar row for the move and delete buttons, an editor row for the date, area and
   * fenced location fields plus the update button, and the table below. Delete, update and the
   * fields start disabled, and valueChanged enables them once a row is selected.
   */
  public LocationHistoryPage() {
    super(new BorderLayout());
    JPanel topPanel = new JPanel(new BorderLayout());

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 0;
    gc.insets = new Insets(2, 2, 2, 2);
    // An empty panel with weightx 1 takes up spare horizontal space in the toolbar row.
    buttonPanel.add(new JPanel(), gc);

    gc.gridx = 1;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    RolloverToolBarButton moveAnimalButton = new RolloverToolBarButton(new MoveAnimalAction());
    buttonPanel.add(moveAnimalButton);

    gc.gridx = 2;
    m_deleteButton = new RolloverToolBarButton(new DeleteAction());
    m_deleteButton.setEnabled(false);
    buttonPanel.add(m_deleteButton);
    buttonPanel.setBorder(new ToolBorder());

    topPanel.add(buttonPanel, BorderLayout.NORTH);

    JPanel editorPanel = new JPanel(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new Insets(2, 10, 2, 10);

    gc.weightx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // Choosing an area fires this page's actionPerformed, which refills the fenced location
    // choices for that area.
    m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());

    m_areaValue.addActionListener(this);
    gc.gridx = 6;
    gc.insets = new Insets(2, 4, 2, 4);
    editorPanel.add(m_areaValue, gc);
    m_areaValue.setEnabled(false);

    // The fenced location list starts empty until an area is chosen.
    m_locationValue = new AutoCompleteTextField(1, new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
    gc.gridx = 8;
    editorPanel.add(m_locationValue, gc);
    m_locationValue.setEnabled(false);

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
    startDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(startDateLabel, Font.BOLD, true);
    editorPanel.add(startDateLabel, gc);

    gc.gridx = 2;
    m_startDateValue = new DateEntryField();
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

    // Setup the table.
    m_table = new JTable();

    // Cells whose column class is Resident are drawn by the location history renderer.
    m_table.setDefaultRenderer(Resident.class, new LocationHistoryTableCellRenderer());

    // The first model has no animal; preRender replaces it with a model for the animal given to
    // setEntity.
    m_tableModel = new LocationHistoryTableModel(m_table, null);
    m_table.setModel(m_tableModel);
    m_table.getSelectionModel().addListSelectionListener(this);
    m_tablePanel = new TablePanel(m_table);
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
    // The first column's header starts in sort mode 2.
    hr.setSortMode(2);
    add(m_tablePanel, BorderLayout.CENTER);
  }

  public void doLayout() {
    // While the model is stale, layout is skipped. preRender clears m_isDirty and then calls
    // doLayout itself.
    if (m_isDirty) {
      return;
    }

    super.doLayout();

    if (m_tablePanel == null) {
      return;
    }

    m_tablePanel.doLayout();

    // Gender 1 shows an extra column (index 4)
    if ((m_entity != null) && (m_entity.getGender() == 1)){
      FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

      int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
      String columnName;

      for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
        columnName = m_tableModel.getColumnName(idx);

        // Each column gets its header text width plus 45 pixels of padding.
        int columnWidth = fm.stringWidth(columnName) + 45;

        // Now set the widths
        if ((idx != 4) && (idx != 3) && (idx != 2)) {
          // Setting the min, max and current width to the same value pins the column at that
          // width.
          m_table.getColumn(columnName).setMinWidth(columnWidth);
          m_table.getColumn(columnName).setMaxWidth(columnWidth);
          m_table.getColumn(columnName).setWidth(columnWidth);

          remainingWidth -= columnWidth;
        }

        // Columns 2 and 3 get 90 extra pixels. Column 4 then takes whatever width remains: a
        // 900-pixel viewport with 700 pixels already used leaves 200 for it.
        if ((idx == 3) ||
            (idx == 2)) {
          m_table.getColumn(columnName).setMinWidth(columnWidth + 90);
          m_table.getColumn(columnName).setMaxWidth(columnWidth + 90);
          m_table.getColumn(columnName).setWidth(columnWidth + 90);

          remainingWidth -= (columnWidth + 90);
        }
      }

      m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth);
      m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
      m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);
    } else {
      FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

      int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
      String columnName;

      for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
        columnName = m_tableModel.getColumnName(idx);

        int columnWidth = fm.stringWidth(columnName) + 45;

        // Now set the widths
        if ((idx != 3) && (idx != 2)) {
          m_table.getColumn(columnName).setMinWidth(columnWidth);
          m_table.getColumn(columnName).setMaxWidth(columnWidth);
          m_table.getColumn(columnName).setWidth(columnWidth);

          remainingWidth -= columnWidth;
        }
      }

      // Columns 2 and 3 split the leftover width, and any odd pixel goes to column 2. With 301
      // pixels left, 301 / 2 is 150 and roundingError is 301 - 300 = 1, so column 2 gets 151 and
      // column 3 gets 150.
      int roundingError = remainingWidth - (2 * (remainingWidth / 2));

      m_table.getColumn(m_tableModel.getColumnName(2)).setWidth((remainingWidth / 2) + roundingError);
      m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth((remainingWidth / 2) + roundingError);
      m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth((remainingWidth / 2) + roundingError);
      m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth / 2);
      m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth / 2);
      m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth / 2);
    }
  }

  public class UpdateAction extends AbstractAction {
    public UpdateAction() {
      super("", UIMainConstants.loadImage("I_SAVE"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_UPDATE_LOCATION_RECORD_TIP"));
    }

    /**
     * Replaces only the first selected record. The old Resident is removed, a new one is stored
     * with the entered date, area and fenced location, the location category is notified, the page
     * is refreshed, and the change is committed.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1)) {
          return;
        }

        // A year of 0 is reported as a missing date. Any other year must still pass
        // RanchCalculator.isDateValid.
        if (m_startDateValue.getDate().getYear() == 0) {
          RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MOVE_DATE_REQUIRED"));
          return;
        } else if ((m_startDateValue.getDate().getYear() != 0) && !RanchCalculator.isDateValid(m_startDateValue.getDate())) {
          RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MOVE_DATE_INVALID"));
          return;
        }

        // Both autocomplete fields must resolve to a chosen row; otherwise nothing changes and no
        // message is shown.
        if ((m_areaValue.getCurrentlySelectedRow() == null) ||
            (m_locationValue.getCurrentlySelectedRow() == null)) {
          return;
        }

        Resident resident = (Resident)m_tableModel.getObjectAt(m_table.getSelectedRow());
        // The old record is removed before the replacement is stored. If any later step throws,
        // the error dialog appears and the commit below is skipped.
        LocationEntityTypeManager.removeResident(resident);

        Resident moveRecord = new Resident();
        moveRecord.setAnimal(m_entity.getUniqueId(), "CanineAnimalCategory");
        moveRecord.setStartDate(m_startDateValue.getDate().cloneDate());

        ResidentID resID = new ResidentID();
        // The new record gets its location from the area and fenced location picked from the
        // lists.
        resID.setFencedLocationID(((FencedLocation)m_locationValue.getCurrentlySelectedRow()).getUniqueId());
        resID.setLocationID(((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId);
        moveRecord.setCurrentLocation(resID);

        LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)(RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager());
        LocationEntityTypeManager.moveResident(moveRecord);
        // Fires the location category's change event after the data has changed.
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();

        // setEntity marks the page dirty and rebuilds the table if the page is showing.
        setEntity(m_entity);
        TransactionManager.commitTransaction(UIConstants.loadString("S_UPDATE_LOCATION_RECORD_TIP"));
      } catch (Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  public class DeleteAction extends AbstractAction {
    public DeleteAction() {
      super("", UIMainConstants.loadImage("I_DELETE"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1)) {
          return;
        }

        // Every selected row is gathered into one array and removed in a single call, unlike
        // UpdateAction, which only handles the first selected row.
        int []selectedRows = m_table.getSelectedRows();
        Resident []removeRecords = new Resident[selectedRows.length];

        for (int idx = 0; idx < selectedRows.length; idx++) {
          removeRecords[idx] = (Resident)m_tableModel.getObjectAt(selectedRows[idx]);
        }

        LocationEntityTypeManager.removeResidents(removeRecords);
        setEntity(m_entity);
        TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  public class MoveAnimalAction extends AbstractAction {
    public MoveAnimalAction() {
      super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
        // Cancelling the dialog leaves all data untouched.
        if (dialog.isCancelled()) {
          return;
        }

        // Repaints the frame and shows a wait cursor before the moves run. Each later path sets
        // the default cursor again, including the catch block.
        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
        RanchManagerApplication.getApplicationFrame().setCursor((new Cursor(Cursor.WAIT_CURSOR)));

        FencedLocationID locationID = dialog.getLocationID();
        Date moveDate = dialog.getMoveDate();
        Resident []moveRecords = new Resident[1];
        moveRecords[0] = new Resident();

        ResidentID resID = new ResidentID();
        resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());

        moveRecords[0].setAnimal(m_entity.getUniqueId(), "CanineAnimalCategory");
        moveRecords[0].setCurrentLocation(resID);
        moveRecords[0].setStartDate(moveDate.cloneDate());

        LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)(RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager());
        // The returned errors collect the moves that could not be made, and they later go to
        // displayFailedMoves.
        SortedVector errors = LocationEntityTypeManager.moveResidents(moveRecords, dialog.clearNewer());

        // Move the offspring as well (if any).
        if (dialog.moveChildren()) {
          Vector childRecords = new Vector(10, 5);

          // Only a gender 1 animal has offspring moved; for other animals the list stays empty and
          // an empty array is passed on. An offspring qualifies when it is from the move date's
          // year, born on or before that date and managed on it, and it gets the same location and
          // start date.
          if (m_entity.getGender() == 1) {
            AnimalType currentChildren[] = m_entity.getOffspringForYear(moveDate.getYear());

            for (int idx1 = 0; idx1 < currentChildren.length; idx1++) {
              if (currentChildren[idx1].getBirthDate().isOnOrBefore(moveDate) &&
                  currentChildren[idx1].isManagedOn(moveDate)) {
                Resident moveRecord = new Resident();
                ResidentID recID = new ResidentID();

                recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());

                moveRecord.setAnimal(currentChildren[idx1].getUniqueId(), "CanineAnimalCategory");
                moveRecord.setCurrentLocation(recID);
                moveRecord.setStartDate(moveDate.cloneDate());
                childRecords.add(moveRecord);
              }
            }
          }

          Resident[] childMoveRecords = new Resident[childRecords.size()];
          childRecords.copyInto(childMoveRecords);

          entityTypeManager = (LocationEntityTypeManager)(RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager());
          // Offspring failures are appended to the parent's, so one report lists them all.
          errors.addAll(LocationEntityTypeManager.moveResidents(childMoveRecords, dialog.clearNewer()));
        }

        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
        // The move is committed before the inbreeding check; if the user cancels that check,
        // undoTransaction below reverses it.
        TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
        RanchManagerApplication.getApplicationFrame().setCursor((new Cursor(Cursor.DEFAULT_CURSOR)));

        MoveAnimalLocationDialog.displayFailedMoves(errors);

        // The inbreeding check looks at the destination's residents on the move date. Only canine
        // animals older than their days-to-adult count are included, with gender 0 treated as
        // sires and gender 1 as dams.
        if (locationID.getFencedLocation() != null) {
          Resident []residents = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
          Vector sires = new Vector(5, 3);
          Vector dams  = new Vector(5, 3);

          for (int idx = 0; idx < residents.length; idx++) {
            if (residents[idx].getResidentType().equals("CanineAnimalCategory") &&
                (RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), moveDate) > residents[idx].getAnimal().getDaysToAdult())) {
              if (residents[idx].getAnimal().getGender() == 0) {
                sires.add(residents[idx].getAnimal());
              } else if (residents[idx].getAnimal().getGender() == 1) {
                dams.add(residents[idx].getAnimal());
              }
            }
          }

          // The check runs only when at least one dam and one sire are present.
          if ((dams.size() > 0) && (sires.size() > 0)) {
            AnimalType []checkSires = new AnimalType[sires.size()];
            sires.copyInto(checkSires);
            AnimalType []checkDams  = new AnimalType[dams.size()];
            dams.copyInto(checkDams);
            InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel(checkSires, checkDams);

            if (inbreedDetectionPanel.isInbreedingDetected()) {
              InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog(inbreedDetectionPanel);
              // Cancelling the inbreeding dialog undoes the transaction just committed.
              if (inbreedDetectionDialog.isCancelled()) {
                RanchManagerApplication.getApplicationFrame().setCursor((new Cursor(Cursor.WAIT_CURSOR)));
                TransactionManager.undoTransaction();
                RanchManagerApplication.getApplicationFrame().setCursor((new Cursor(Cursor.DEFAULT_CURSOR)));
              }
            }
          }

          // The table is refreshed only when the destination's fenced location is known.
          setEntity(m_entity);
        }
      } catch (Throwable exc) {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  public void addEditorChangeListener(EditorChangeListener listener) {
    // There are no changes in this editor, since there's no editing.
  }

  public void removeEditorChangeListener(EditorChangeListener listener) {
  }

  /**
   * Casts to CanineAnimal, so any other entity type throws ClassCastException. While the page is
   * not showing, the rebuild waits for a later preRender call.
   */
  public void setEntity(ParentEntity entity) {
    m_entity = (CanineAnimal)entity;
    m_isDirty = true;

    if (isShowing()) {
      preRender();
    }
  }

  /**
   * Rebuilds only after setEntity has marked the page dirty, and needs a non-null m_entity. The
   * old sort direction and column carry over to the new model.
   */
  public void preRender() {
    if (m_isDirty == false) {
      return;
    }

    int oldSortDirection = m_tableModel.getSortDirection();
    String oldSortColumn = m_tableModel.getSortingColumn();

    // Per doLayout, column 4 is shown only for gender 1 animals, so for any other animal a sort on
    // it falls back to column 0.
    if ((m_entity.getGender() != 1) &&
        (oldSortColumn.equals(m_tableModel.getColumnName(4)))) {
      oldSortColumn = m_tableModel.getColumnName(0);
    }

    // Clearing the selection first makes valueChanged disable the edit fields and buttons before
    // the model is replaced.
    m_table.clearSelection();
    m_tableModel = new LocationHistoryTableModel(m_table, m_entity);
    m_tableModel.setSortDirection(oldSortDirection);
    m_tableModel.setSortingColumn(oldSortColumn);
    m_table.setModel(m_tableModel);
    m_tablePanel.updateTableUI(m_tableModel);

    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
    hr.setSortMode(oldSortDirection);
    // m_isDirty must be false before doLayout runs, or doLayout returns without sizing the
    // columns.
    m_isDirty = false;
    doLayout();
    invalidate();
    validate();
    repaint();
  }

  /**
   * Nothing is pending here, because each action commits its changes through TransactionManager.
   */
  public boolean saveEntity() {
    return true;
  }

  public void commitEntity() {
  }

  public void reset() {
  }

  public void cleanUI() {
    // Detaches the selection listener before removing the child components.
    m_table.getSelectionModel().removeListSelectionListener(this);
    removeAll();
  }

  public String getTitle() {
    return UIConstants.loadString("S_LOCATION_HISTORY_TITLE");
  }

  public Icon getIcon() {
    return null;
  }

  public ReportSegment[] getReportSegments() {
    ReportSegment []segments = new ReportSegment[2];
    segments[0] = new HeaderSegment(getTitle());

    // A separate model with no table is built for printing, leaving the on-screen model and
    // selection untouched. resort is called on it before it is handed to the TableSegment.
    LocationHistoryTableModel model = new LocationHistoryTableModel(null, m_entity);
    model.resort();
    segments[1] = new TableSegment(null, model, new LocationHistoryTableCellPrintRenderer());

    return segments;
  }

  public void valueChanged(ListSelectionEvent event) {
    try {
      // With no rows or no selection, every edit control is disabled.
      if ((m_tableModel.getRowCount() == 0) ||
          (m_table.getSelectedRow() == -1)) {
        m_updateButton.setEnabled(false);
        m_deleteButton.setEnabled(false);
        m_startDateValue.setEnabled(false);
        m_areaValue.setEnabled(false);
        m_locationValue.setEnabled(false);

        return;
      }

      Resident resident = (Resident)m_tableModel.getObjectAt(m_table.getSelectedRow());

      m_startDateValue.setDate(resident.getStartDate());

      m_areaValue.setText(resident.getCurrentLocation().getLocation().getDisplayName() );

      // When the area text resolves to a row, the fenced location choices come from that area;
      // otherwise the list is emptied.
      if (m_areaValue.getCurrentlySelectedRow() != null) {
        String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
        Location location = (Location)(RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId));

        m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(),UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      } else {
        m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        m_locationValue.setText("");
      }

      m_locationValue.setText(resident.getCurrentLocation().getFencedLocation().getDisplayName());
      m_updateButton.setEnabled(true);
      m_deleteButton.setEnabled(true);
      m_startDateValue.setEnabled(true);
      m_areaValue.setEnabled(true);
      m_locationValue.setEnabled(true);
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  // autocomplete interface.
  public void actionPerformed(ActionEvent event) {
    // Runs when the area field fires. The fenced location choices are rebuilt for the chosen area,
    // or emptied when no area is chosen or it cannot be loaded, and in every branch the location
    // text is cleared.
    if (m_areaValue.getCurrentlySelectedRow() != null) {
      String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
      Location location = (Location)(RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId));

      if (location == null) {
        m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        m_locationValue.setText("");
      } else {
        m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(),UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        m_locationValue.setText("");
      }
    } else {
      m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      m_locationValue.setText("");
    }
  }

  private CanineAnimal                m_entity = null;
  private JTable                    m_table = null;
  private LocationHistoryTableModel m_tableModel = null;
  private TablePanel                m_tablePanel = null;
  private RolloverToolBarButton     m_deleteButton = null;
  private RolloverToolBarButton     m_updateButton = null;
  private AutoCompleteTextField     m_areaValue = null;
  private AutoCompleteTextField     m_locationValue = null;
  private DateEntryField            m_startDateValue = null;
  /**
   * Starts true so that the first preRender builds a model for the entity.
   */
  private boolean                   m_isDirty = true;
}
