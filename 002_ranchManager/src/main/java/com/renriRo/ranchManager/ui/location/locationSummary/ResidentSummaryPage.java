/*
 * Builds a Swing page that lists the residence records of animals for a chosen area, fenced
 * location and date range, and lets the user move the selected animals or delete their records.
 * The filter fields feed updateModel, which builds a new ResidentSummaryTableModel whenever the
 * shared m_isModelDirty flag is set and keeps the previous sort column and direction. The
 * data-model and category listeners either mark the page dirty or refill the area and location
 * pickers. The rebuild itself runs on the next entity selection, refresh, print, filter change or
 * action. The move and delete actions change residents through the LocationCategory entity type
 * manager, fire a category change, reload the table and commit a transaction, and a move can be
 * undone after an inbreeding check.
 */
package com.renriRo.ranchManager.ui.location.locationSummary;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.location.LocationPanel;
import com.renriRo.ranchManager.ui.location.MoveAnimalLocationDialog;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.location.editor.LocationTableModel;
import com.renriRo.ranchManager.ui.main.InbreedDetectionDialog;
import com.renriRo.ranchManager.ui.main.InbreedDetectionPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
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

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The page is its own listener for the area field's actions, table selection and mouse clicks,
 * data-model entity selections and category changes. One instance is therefore registered in
 * several places, and cleanUI has to remove each of those registrations.
 */
public class ResidentSummaryPage
  extends JPanel
  implements ActionListener, ListSelectionListener, EntitySelectionListener,
             EntityChangeListener, MouseListener, CategoryChangeListener
{

  /**
   * RanchManagerApplication.getApplicationFrame() must return a frame, because the end of
   * construction uses that frame's help broker. The parent panel is only stored in m_parent.
   */
  public ResidentSummaryPage(LocationPanel parent)
  {

    super(new BorderLayout());

    m_parent = parent;

    /*************************************************************************
    * Put the filter panel together.
    *************************************************************************/
    JPanel filterPanel = new JPanel();
    filterPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new java.awt.Insets(2, 10, 2, 10);
    gc.weightx = 1.0;
    gc.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gc.gridx = 10;
    // The area picker is backed by a LocationTableModel. Its action events go to actionPerformed,
    // which rebuilds the location picker's list for the chosen area.
    m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());
    m_areaValue.addActionListener(this);
    gc.gridx = 2;
    gc.insets = new java.awt.Insets(2, 2, 2, 2);
    filterPanel.add(m_areaValue, gc);
    // The location picker starts with an empty FencedLocation array, so nothing can be chosen
    // until an area resolves. Its list is replaced by actionPerformed, setLocationFilter and
    // categoryChanged.
    m_locationValue = new AutoCompleteTextField
      (1, new IdentifiableTableModel(new FencedLocation[0],
                                     UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
    gc.gridx = 4;
    filterPanel.add(m_locationValue, gc);
    gc.gridx = 1;
    gc.weightx = 0.0;
    gc.fill = java.awt.GridBagConstraints.NONE;
    JLabel areaLabel = new JLabel(UIConstants.loadString("S_AREA_LABEL"), JLabel.LEFT);
    filterPanel.add(areaLabel, gc);
    gc.gridx = 3;
    JLabel locationLabel = new JLabel(UIConstants.loadString("S_LOCATION_LABEL"), JLabel.LEFT);
    filterPanel.add(locationLabel, gc);
    gc.gridx = 5;
    JLabel startDateLabel = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"), JLabel.LEFT);
    filterPanel.add(startDateLabel, gc);
    gc.gridx = 6;
    m_startDateValue = new DateEntryField();
    // Both dates default to today. updateModel also falls back to today when a field has year 0 or
    // fails RanchCalculator.isDateValid.
    m_startDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
    filterPanel.add(m_startDateValue);
    gc.gridx = 7;
    JLabel endDateLabel = new JLabel(UIConstants.loadString("S_END_DATE_LABEL"), JLabel.LEFT);
    filterPanel.add(endDateLabel, gc);
    gc.gridx = 8;
    m_endDateValue = new DateEntryField();
    m_endDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
    filterPanel.add(m_endDateValue);
    gc.gridx = 9;
    // The button runs RefreshAction, which sets the dirty flag before calling updateModel, so a
    // click always rebuilds the table.
    RolloverToolBarButton refreshButton = new RolloverToolBarButton(new RefreshAction());
    filterPanel.add(refreshButton);
    filterPanel.setBorder(new ToolBorder());
    add(filterPanel, BorderLayout.NORTH);

    /*************************************************************************
    * Put the table together.
    *************************************************************************/

    /**************************************************************************
    * Create a table and give it our special Resident cell renderer for display.
    **************************************************************************/
    m_table = new JTable();
    m_table.setDefaultRenderer(Resident.class, new ResidentSummaryTableCellRenderer());
    // This first model is built from the table alone, with no filter values. updateModel replaces
    // it with a filtered model and carries over its sort state.
    m_tableModel = new ResidentSummaryTableModel(m_table);
    m_table.setModel(m_tableModel);

    /**************************************************************************
    * Place the table in a table panel then into the display.
    **************************************************************************/
    m_tablePanel = new TablePanel(m_table);
    // Gives the header of column 1 sort mode 1 once the table sits in its TablePanel. The header
    // renderer must be a TableHeaderRenderer for this cast to succeed.
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(
      m_table.getModel().getColumnName(1)).getHeaderRenderer();
    hr.setSortMode(1);

    // Multiple-interval selection lets the move and delete actions work on several residents at
    // once, since both actions read getSelectedRows.
    m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    m_table.getSelectionModel().addListSelectionListener(this);
    m_table.addMouseListener(this);
    // Entity selections anywhere in the data model reach entitySelected, which is where a dirty
    // page actually reloads. Each category below is registered only if retrieveDataCategory finds
    // it while the page is being built. A category that appears later is not listened to by this
    // instance.
    RanchManagerDataModel.getInstance().addEntitySelectionListener(this);

    // add category change listeners to all animal data category objects so that if any
    // animal category data changes we can refresh the data appropriately
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addCategoryChangeListener(this);
    add(m_tablePanel, BorderLayout.CENTER);

    /**************************************************************************
    * Create our actions.
    **************************************************************************/
    m_moveAction = new MoveAnimalAction();
    // Both actions start disabled. valueChanged enables them only when the selected row maps to a
    // non-null Resident.
    m_moveAction.setEnabled(false);
    m_deleteAction = new DeleteMoveRecordAction();
    m_deleteAction.setEnabled(false);
    // getActions returns this vector, with the move action first and the delete action second.
    m_actions.add(m_moveAction);
    m_actions.add(m_deleteAction);

    /**************************************************************************
    * Register the topic in help and enable the help.
    **************************************************************************/
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.summary.resident", null);
    CSH.setHelpIDString(this, "location.summary.resident");

  }

  /*******************************************************************************
  * Remove ourselves from any listener and clear up pointers in our instance.
  *******************************************************************************/
  public void cleanUI()
  {
    // Reverses each registration made in the constructor. Category listeners are removed only from
    // categories that can still be retrieved. The table panel and all four filter fields are then
    // cleared and every child component is removed.
    m_table.getSelectionModel().removeListSelectionListener(this);
    m_table.removeMouseListener(this);
    m_areaValue.removeActionListener(this);
    RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")!= null)
    RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").removeCategoryChangeListener(this);

    m_tablePanel.clear();
    m_areaValue.clear();
    m_locationValue.clear();
    m_startDateValue.clear();
    m_endDateValue.clear();

    removeAll();
  }

  /*******************************************************************************
  * Get the actions used by the panel.
  *******************************************************************************/
  public Vector getActions() { return m_actions; }

  /*******************************************************************************
  * Clear the selection.
  *******************************************************************************/
  public void clearSelection()
  {
    // The actions are turned off first. Clearing the table selection also triggers valueChanged,
    // which turns them off again once no row is selected.
    m_deleteAction.setEnabled(false);
    m_moveAction.setEnabled(false);
    m_table.clearSelection();
  }

  /*******************************************************************************
  * Refill the location field with the fenced locations of the selected area.
  *******************************************************************************/
  public void actionPerformed(ActionEvent event)
  {
    // Runs on action events from the area field. When the text resolves to a row, that row's
    // entityId is loaded from LocationCategory. An unknown id and an unresolved row both give an
    // empty location list. In every case the location text is cleared, so a fenced location of the
    // previous area cannot stay typed in.
    if (m_areaValue.getCurrentlySelectedRow() != null)
    {
      String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
      Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory(
        "LocationCategory").loadEntity(locationId);
      if (location == null)
      {
        m_locationValue.setModel(new IdentifiableTableModel
          (new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      }
      else
      {
        m_locationValue.setModel(new IdentifiableTableModel
          (location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      }
      m_locationValue.setText("");
    }
    else
    {
      m_locationValue.setModel(new IdentifiableTableModel
        (new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      m_locationValue.setText("");
    }
  }

  /*******************************************************************************
  * Override the current doLayout method of this component in order to redistribute
  * the extra space in the table.
  *******************************************************************************/
  public void doLayout()
  {
    // super.doLayout runs first so the scroll pane's viewport has its new size before the column
    // widths are derived from it.
    super.doLayout();

    // perform no adjusting if we're not yet laid out
    if (m_tablePanel == null) return;
    m_tablePanel.doLayout();
    FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

    // now set all of the column widths
    int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
    int columnWidth;
    // Every column other than 1, 2 and 3 gets a fixed width: its header text width in the table
    // font plus 45 pixels. That width is subtracted from the viewport width.
    for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
      String columnName = m_tableModel.getColumnName(idx);
      columnWidth = fm.stringWidth(columnName) + 45;
      // The width is computed for every column but applied only to the fixed ones. Columns 1 to 3
      // share whatever width is left.
      if (idx == 1 || idx == 2 || idx == 3) continue;
      m_table.getColumn(columnName).setMinWidth(columnWidth);
      m_table.getColumn(columnName).setMaxWidth(columnWidth);
      m_table.getColumn(columnName).setWidth(columnWidth);
      remainingWidth -= columnWidth;
    }

    // now split the remaining width between columns 1 to 3
    int roundingError = remainingWidth - ((remainingWidth / 3) * 3);
    m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth / 3);
    m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth / 3);
    m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth / 3);
    m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth / 3);
    m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth / 3);
    m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth / 3);
    m_table.getColumn(m_tableModel.getColumnName(3)).setWidth((remainingWidth / 3)+ roundingError);
    m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth((remainingWidth / 3)+ roundingError);
    m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth((remainingWidth / 3)+ roundingError);

  }

  /*******************************************************************************
  * Set the filter used by the class.
  *******************************************************************************/
  public void setFilterEnum(int filterEnum) { m_filterEnum = filterEnum; }

  /*******************************************************************************
  * Set the dirty flag on the model.
  *******************************************************************************/
  public void setIsModelDirty(boolean value) { m_isModelDirty = value; }

  /*******************************************************************************
  * Set the area and location filter.
  *******************************************************************************/
  public void setLocationFilter(FencedLocation fencedLocation)
  {
    // fencedLocation must be non-null. Setting the area text to its parent's unique display name
    // lets the autocomplete field resolve the area row. The block below then uses that row the
    // same way actionPerformed does.
    m_areaValue.setText(fencedLocation.getParentLocation().getUniqueDisplayName());
    if(m_areaValue.getCurrentlySelectedRow() != null)
    {
      String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
      Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory(
        "LocationCategory").loadEntity(locationId);
      if(location == null)
      {
        m_locationValue.setModel(new IdentifiableTableModel
          (new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      }
      else
      {
        m_locationValue.setModel(new IdentifiableTableModel
          (location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      }
      m_locationValue.setText("");
    }
    else
    {
      m_locationValue.setModel(new IdentifiableTableModel
        (new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      m_locationValue.setText("");
    }
    // The location name is set only after the location list has been refilled for the area. It is
    // therefore matched against that area's fenced locations rather than the previous list.
    m_locationValue.setText(fencedLocation.getDisplayName());
    // Both dates go back to today. The dirty flag is forced on so that updateModel rebuilds
    // instead of returning early.
    m_startDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
    m_endDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
    m_isModelDirty = true;
    updateModel();
  }

  /*******************************************************************************
  * Update the location summary table so that it matches the screen filter.
  *******************************************************************************/
  public void updateModel()
  {
    // The dirty check makes repeated calls cheap. The flag is cleared before the rebuild, so a
    // failure later in this method leaves the page marked clean until something sets the flag
    // again.
    if (!m_isModelDirty) return;
    m_isModelDirty = false;

    // save the current model's state
    int oldSortDirection = m_tableModel.getSortDirection();
    String oldSortColumn = m_tableModel.getSortingColumn();

    // Clearing the selection fires valueChanged while the old model is still installed. With no
    // row selected, that turns both actions off.
    m_table.clearSelection();

    // "-1" is passed to the table model when the area field does not resolve to a row. locationId
    // below uses the same value when no fenced location is chosen.
    String areaId = "-1";
    if (m_areaValue.getCurrentlySelectedRow() != null)
      areaId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;

    String locationId = "-1";
    if (m_locationValue.getCurrentlySelectedRow() != null)
    {
      FencedLocation fencedLocation = (FencedLocation)m_locationValue.getCurrentlySelectedRow();
      locationId = fencedLocation.getUniqueId();
    }

    Date startDate = m_startDateValue.getDate();
    // A year of 0 or an invalid date falls back to today. For example, if both fields fall back,
    // the range runs from today to today.
    if ((startDate.getYear() == 0) || (!RanchCalculator.isDateValid(startDate)))
      startDate = RanchCalculator.calendarToDate(new GregorianCalendar());

    Date endDate = m_endDateValue.getDate();
    if ((endDate.getYear() == 0) || (!RanchCalculator.isDateValid(endDate)))
      endDate = RanchCalculator.calendarToDate(new GregorianCalendar());

    // A new model is created on each rebuild rather than refiltering the old one. It gets the old
    // sort direction and column before it is installed on the table and the table panel.
    m_tableModel = new ResidentSummaryTableModel(m_table, areaId, locationId, startDate, endDate);
    m_tableModel.setSortDirection(oldSortDirection);
    m_tableModel.setSortingColumn(oldSortColumn);
    m_table.setModel(m_tableModel);
    m_tablePanel.updateTableUI(m_tableModel);
    // The header renderer of the column that was sorting gets the old sort direction back, so the
    // header shows the same sort mode as before the swap.
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
    hr.setSortMode(oldSortDirection);

    // The remembered resident is reset because it came from rows of the replaced model.
    m_selectedEntityId = "-1";

    // Invalidating and validating lays the panel out again, which runs doLayout and sizes the
    // columns of the new model.
    invalidate();
    validate();
    repaint();

  }

  /*******************************************************************************************
  * Based on the changes in a list selection, enables the actions when residents are
  * selected and remembers the selected resident.
  ******************************************************************************************/
  public void valueChanged(ListSelectionEvent event)
  {
    // The actions are enabled only when the model has rows, a row is selected and that row maps to
    // a non-null Resident. Any exception is logged and shown in the error dialog instead of
    // reaching Swing.
    try
    {
      // first see if the model is empty
      if (m_tableModel.getRowCount() == 0)
      { m_deleteAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        return;
      }

      // if nothing selected do nothing
      if (m_table.getSelectedRow() == -1)
      { m_deleteAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        return;
      }

      Resident resident = (Resident)m_tableModel.getObjectAt(m_table.getSelectedRow());
      if (resident == null)
      { m_deleteAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        return;
      }
      // With several rows selected, the actions stay enabled but m_selectedEntityId keeps the
      // earlier value. Only a single selection of a different resident updates it.
      m_deleteAction.setEnabled(true);
      m_moveAction.setEnabled(true);

      // if its multi select just return at this point, nothing to do
      if (m_table.getSelectedRowCount() > 1) return;

      // if the resident is already the selected one then leave
      if (resident.getUniqueId().equals(m_selectedEntityId)) return;

      // remember the selected resident
      m_selectedEntityId = resident.getUniqueId();
    }
    catch (Throwable exc)
    { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage())); }
  }

  /*******************************************************************************
  * Upon entity selection event reload the model if dirty.
  *******************************************************************************/
  public void entitySelected(EntitySelectionEvent event)
  {
    try {
      // The page reloads only if something marked it dirty since the last rebuild. Otherwise a
      // selection event costs nothing here.
      if (m_isModelDirty) updateModel();
    }
    catch (Throwable exc)
      { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage())); }
  }

  /*******************************************************************************
  * Update the UI when an entity changes.
  *******************************************************************************/
  public void entityUpdated(EntityChangeEvent event)
  {
    // Only Location entities count. The page is marked dirty and left as it is until the next
    // reload.
    if (event.getEntity() instanceof Location) setIsModelDirty(true);
  }

  /*******************************************************************************
  * Upon entity deleted update UI if the entity is a location.
  *******************************************************************************/
  public void entityDeleted(EntityChangeEvent event)
  {
    // Unlike entityUpdated, deleting or creating a location also drops the table selection and the
    // remembered resident at once. The table itself is rebuilt later.
    if (event.getEntity() instanceof Location)
    {
      m_table.clearSelection();
      m_selectedEntityId = "-1";
      setIsModelDirty(true);
    }
  }

  /*******************************************************************************
  * Update the UI when an entity is created to include it.
  *******************************************************************************/
  public void entityCreated(EntityChangeEvent event)
  {
    if (event.getEntity() instanceof Location)
    {
      m_table.clearSelection();
      m_selectedEntityId = "-1";
      setIsModelDirty(true);
    }
  }

  /*******************************************************************************
  * Need to refill our area and location fields when locations are added, deleted, or updated.
  *******************************************************************************/
  public void categoryChanged(CategoryChangeEvent event)
  {
    // Acts only on events from LocationCategory. Events from the animal categories registered in
    // the constructor also arrive here but change nothing in this method.
    if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory"))
    {
      // The old texts are kept so the rebuilt area model can resolve the same area name again. If
      // that name no longer resolves, the location list is emptied and its text cleared. Otherwise
      // the old location text is put back against the fresh list.
      String oldArea = m_areaValue.getText();
      String oldLocation = m_locationValue.getText();
      m_areaValue.setModel(new LocationTableModel());
      m_areaValue.setText(oldArea);
      String locationId = "-1";
      if (m_areaValue.getCurrentlySelectedRow() != null)
        locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
      Location location = null;
      // The lookup is skipped for "-1", the value left when no area row resolved.
      if (locationId.equals("-1") == false)
        location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
      if (location == null)
      {
        m_locationValue.setModel(
          new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
          m_locationValue.setText("");
      }
      else
      {
        m_locationValue.setModel(
          new IdentifiableTableModel(location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
          m_locationValue.setText(oldLocation);
      }
    }
  }

  /*******************************************************************************
  * Jump to the animal's editor when a resident is double clicked upon.
  *******************************************************************************/
  protected void handleDoubleClickEvent(int row)
  {
    // rowAtPoint returns -1 when the click is outside every row, and such clicks end here.
    if (row < 0) return;
    Resident resident = (Resident)m_tableModel.getObjectAt(row);
    if (resident == null) return;
    // The selection event carries the resident's animal, not the resident, so listeners receive
    // the animal as the selected entity.
    EntitySelectionEvent event = new EntitySelectionEvent(this, resident.getAnimal());
    RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
    // The editor opened is the one for the resident's type. It receives a return path naming
    // LocationCategory and VIEW_LOCATION_SUMMARY.
    ViewIdentifier returnPath = new ViewIdentifier();
    returnPath.m_categoryId = "LocationCategory";
    returnPath.m_viewId = "VIEW_LOCATION_SUMMARY";
    RanchManagerApplication.getApplicationFrame().showCategoryEditor
      (resident.getResidentType(), returnPath);
  }

  /*******************************************************************************
  * Let the panel handle some MouseEvents of its own.
  *******************************************************************************/
  public void mouseClicked(MouseEvent e)
  {
    try {
      // Only clicks with a count above 1 are handled here. Single clicks change the selection
      // through valueChanged.
      if (e.getClickCount() > 1)
        handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
    }
    catch (Throwable exc)
      { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage())); }
  }
  /**
   * The remaining MouseListener methods are required by the interface and do nothing.
   */
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}

  /*******************************************************************************
  * Handle print requests.
  *******************************************************************************/
  public void print()
  {
    // updateModel rebuilds only when the dirty flag is set, so a clean page prints the table that
    // is already on screen.
    try {
      // do the latest update to the table so current values appear onscreen
      updateModel();

      Vector segments = new Vector(1, 1);

      /***********************************************************************
      * Add the table report segment.
      ***********************************************************************/
      String subStrings[] = new String[4];
      // A blank area or location prints the all-areas or all-locations label. The dates print as
      // the fields hold them, even when updateModel used today in place of an invalid one.
      subStrings[0] = (m_areaValue.getText().trim().equals("")) ? UIConstants.loadString("S_ALL_AREAS_LABEL") : m_areaValue.getText();
      subStrings[1] = (m_locationValue.getText().trim().equals("")) ? UIConstants.loadString("S_ALL_LOCATIONS_LABEL") : m_locationValue.getText();
      subStrings[2] = RanchCalculator.getDateString(m_startDateValue.getDate());
      subStrings[3] = RanchCalculator.getDateString(m_endDateValue.getDate());
      // The segment prints the same model the screen shows, using a separate print renderer. The
      // four strings fill the table title resource.
      TableSegment tableSegment = new TableSegment
        (UIConstants.loadString("S_RESIDENT_SUMMARY_TABLE_TITLE", subStrings),
         m_tableModel, new ResidentSummaryTableCellPrintRenderer());
      segments.add(tableSegment);

      // create the final report and send it to the printer
      Report report = new Report(segments, Report.PRINT_LANDSCAPE);
      // The report is built in landscape from the single table segment and sent to the printer.
      // Any failure ends in the catch below.
      report.print();
    }
    catch (Throwable exc)
      { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage())); }
  }

  /*******************************************************************************
  * Refresh our display.
  *******************************************************************************/
  public class RefreshAction extends AbstractAction
  {
    public RefreshAction()
    {
      // The action shows only an icon and a tooltip. The empty name keeps the button label blank.
      super("", UIConstants.loadImage("I_REFRESH"));
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_REFRESH_TIP"));
    }

    public void actionPerformed(ActionEvent event)
    { try {
        // Setting the flag first is what makes updateModel rebuild. Without it, a clean page would
        // return immediately.
        m_isModelDirty = true;
        updateModel();
      }
      catch (Throwable exc)
      { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage())); }
    }

  }
  /*******************************************************************************
  * Define our "DeleteMoveRecord" action.
  *******************************************************************************/
  public class DeleteMoveRecordAction extends AbstractAction
  {
    /**
     * toString returns the NAME value, which holds the delete tip text rather than an empty label.
     */
    public DeleteMoveRecordAction()
    {
      super("", UIMainConstants.loadImage("I_DELETE"));
      putValue(Action.NAME, UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
    }

    public String toString() { return getValue(Action.NAME).toString(); }

    public void actionPerformed(ActionEvent event)
    {
      try {

        // retrieve the records to delete
        int selectedRows[] = m_table.getSelectedRows();
        // Rows are resolved against the current model before updateModel replaces it. A row whose
        // object is null throws a NullPointerException before anything is removed, and the catch
        // below reports it.
        Resident moveRecords[] = new Resident[selectedRows.length];
        for (int idx = 0; idx < selectedRows.length; idx++)
        {
          Resident resident = (Resident)m_tableModel.getObjectAt(selectedRows[idx]);
          moveRecords[idx] = resident.cloneResident();
        }

        LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)
          RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
        // The selected records are removed in one call through the LocationCategory entity type
        // manager, which receives the objects returned by cloneResident.
        entityTypeManager.removeResidents(moveRecords);

        // fire a category change event to let everybody know.
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();

        // reload our table model
        m_isModelDirty = true;
        // The reload comes before the commit. The transaction is committed only after the removal,
        // the category event and the reload all succeed. An exception skips the commit, and the
        // catch only resets the cursor and reports the error.
        updateModel();

        // commit the transaction
        TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
        // The cursor is reset here and in the catch, so it returns to default on both paths.
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));

      }
      catch (Throwable exc)
      {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /*******************************************************************************
  * Define our "MoveAnimal" action.
  *******************************************************************************/
  public class MoveAnimalAction extends AbstractAction
  {
    public MoveAnimalAction()
    {
      super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
      putValue(Action.NAME, UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
    }

    public String toString() { return getValue(Action.NAME).toString(); }

    public void actionPerformed(ActionEvent event)
    {
      // Selected rows are captured before the dialog opens. They are resolved against
      // m_tableModel, which is replaced only after all move records have been built.
      try {

        // retrieve the records to insert
        int selectedRows[] = m_table.getSelectedRows();

        // this code calls up the move animal dialog and checks to see if the dialog was cancelled
        MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
        // Nothing changes when the dialog reports cancellation. Otherwise the frame is repainted
        // at once and a wait cursor is shown while the database work runs.
        if (dialog.isCancelled() == false)
        {
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

          // first we need to move the selected animals.
          FencedLocationID locationID = dialog.getLocationID();
          Date moveDate = dialog.getMoveDate();
          // Each selected resident becomes a new Resident for the same animal and resident type,
          // placed at the chosen area and fenced location from the move date. Each record gets its
          // own cloneDate result.
          Resident moveRecords[] = new Resident[selectedRows.length];
          for (int idx = 0; idx < selectedRows.length; idx++)
          {
            Resident resident = (Resident)m_tableModel.getObjectAt(selectedRows[idx]);
            moveRecords[idx] = new Resident();
            ResidentID resID = new ResidentID();
            resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
            moveRecords[idx].setAnimal(resident.getAnimal().getUniqueId(), resident.getResidentType());
            moveRecords[idx].setCurrentLocation(resID);
            moveRecords[idx].setStartDate(moveDate.cloneDate());
          }
          LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)
            RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
          // clearNewer comes from the dialog and is passed on unchanged. Failed moves come back in
          // errors and are shown after the commit instead of stopping the action.
          SortedVector errors = entityTypeManager.moveResidents(moveRecords, dialog.clearNewer());

          // if the children should be moved too we aggregate all of the children and move them too
          if (dialog.moveChildren())
          {
            Vector childRecords = new Vector(10,5);
            for (int idx = 0; idx < selectedRows.length; idx++)
            {
              Resident resident = (Resident)m_tableModel.getObjectAt(selectedRows[idx]);
              // Offspring are gathered only for residents whose animal has gender 1. That is the
              // same value the inbreeding step below files in the vector it reads as dams.
              if (resident.getAnimal().getGender() == 1)
              {
                // Only offspring from the move date's year are considered, and each must be born
                // on or before the move date and be managed on it. For example, a move on the
                // tenth day of a year takes a child born on the ninth day but not one born on the
                // eleventh.
                AnimalType currentChildren[] = resident.getAnimal().getOffspringForYear(moveDate.getYear());
                for (int idx1 = 0; idx1 < currentChildren.length; idx1++)
                {
                  if (currentChildren[idx1].getBirthDate().isOnOrBefore(moveDate) &&
                      currentChildren[idx1].isManagedOn(moveDate))
                  {
                    Resident moveRecord = new Resident();
                    ResidentID recID = new ResidentID();
                    recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
                    // Each child is moved under its parent's resident type.
                    moveRecord.setAnimal(currentChildren[idx1].getUniqueId(), resident.getResidentType());
                    moveRecord.setCurrentLocation(recID);
                    moveRecord.setStartDate(moveDate.cloneDate());
                    childRecords.add(moveRecord);
                  }
                }
              }
            }

            // move the children records to the new location.
            Resident childMoveRecords[] = new Resident[childRecords.size()];
            // Children are moved in a second call after the selected animals, with the same
            // clearNewer flag. Their failures are appended to the same errors list.
            childRecords.copyInto(childMoveRecords);
            LocationEntityTypeManager childEntityTypeManager = (LocationEntityTypeManager)
              RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
            errors.addAll(childEntityTypeManager.moveResidents(childMoveRecords, dialog.clearNewer()));
          }

          // database operations are done so send a message to the datamodel
          // that the location category has changed.
          RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();

          // reload our table model
          m_isModelDirty = true;
          // The category event, reload and commit follow the same order as in the delete action,
          // so a failure before the commit leaves the transaction uncommitted.
          updateModel();

          // commit the transaction
          TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));

          // Failed moves are shown only after the commit, so the moves that succeeded stay
          // recorded even when some fail.
          MoveAnimalLocationDialog.displayFailedMoves(errors);

          // throw up the inbreeding detection if any is found
          if (locationID.getFencedLocation() == null) return;
          // Only residents of the target fenced location on the move date itself are checked. When
          // the dialog's result has no fenced location, the action ends after the commit without a
          // check.
          Resident residents[] = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
          Hashtable animalTypes = new Hashtable();
          for (int idx = 0; idx < residents.length; idx++)
          {
            // An animal counts as adult only when the days from birth to the move date exceed
            // getDaysToAdult. With 365 days to adult, an animal 365 days old is skipped and one
            // 366 days old is checked.
            if (RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), moveDate) >
                residents[idx].getAnimal().getDaysToAdult())
            {
              if (residents[idx].getAnimal().getGender() == 0)
              {
                // Adults are grouped per animal type into a two-element array of vectors, created
                // the first time that type appears. Gender 0 goes into element 0 and gender 1 into
                // element 1. Any other gender value is left out.
                Vector animalTypeData[] = (Vector[])animalTypes.get(residents[idx].getAnimalType());
                if (animalTypeData == null)
                {
                  animalTypeData = new Vector[2];
                  animalTypeData[0] = new Vector(5, 3);
                  animalTypeData[1] = new Vector(5, 3);
                  animalTypes.put(residents[idx].getAnimalType(), animalTypeData);
                }
                animalTypeData[0].add(residents[idx].getAnimal());
              }
              else if (residents[idx].getAnimal().getGender() == 1)
              {
                Vector animalTypeData[] = (Vector[])animalTypes.get(residents[idx].getAnimalType());
                if (animalTypeData == null)
                {
                  animalTypeData = new Vector[2];
                  animalTypeData[0] = new Vector(5, 3);
                  animalTypeData[1] = new Vector(5, 3);
                  animalTypes.put(residents[idx].getAnimalType(), animalTypeData);
                }
                animalTypeData[1].add(residents[idx].getAnimal());
              }
            }
          }

          // now do an inbreeding check among all animals
          Enumeration animalTypeEnum = animalTypes.elements();
          // Each animal type is checked on its own, so animals of different types are never
          // compared. A type with only one of the two groups filled is skipped.
          while (animalTypeEnum.hasMoreElements())
          {
            Vector typeData[] = (Vector[])animalTypeEnum.nextElement();
            Vector sires = typeData[0];
            Vector dams = typeData[1];

            // only check for inbreeding if we have both sires and dams to check
            if ((dams.size() > 0) && (sires.size() > 0))
            {
              AnimalType checkSires[] = new AnimalType[sires.size()];
              sires.copyInto(checkSires);
              AnimalType checkDams[] = new AnimalType[dams.size()];
              dams.copyInto(checkDams);

              // check for inbreeding between the combined sires and dams of the location;
              // undo the move if the user cancels
              InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel(checkSires, checkDams);
              // The dialog appears only when the panel detects inbreeding. If the user cancels,
              // the transaction is undone and the method returns, so types not yet reached by the
              // enumeration are not checked.
              if (inbreedDetectionPanel.isInbreedingDetected())
              {
                InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog(inbreedDetectionPanel);
                if (inbreedDetectionDialog.isCancelled())
                {
                  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
                  TransactionManager.undoTransaction();
                  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                  return;
                }
              }
            }
          }
        }
      }
      catch (Throwable exc)
      {
        // Any failure, including one during the inbreeding check, resets the cursor and reports
        // the error. No undo is attempted here.
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  // our table panel
  private TablePanel m_tablePanel = null;

  // the table that displays the residents
  private JTable m_table = null;
  /**
   * Replaced on each rebuild by updateModel. Code that reads rows must use this field, not a model
   * reference kept from before a rebuild.
   */
  private ResidentSummaryTableModel m_tableModel = null;

  // the id of the selected entity
  private String m_selectedEntityId = "-1";

  // the parent panel
  private LocationPanel m_parent = null;

  // dirty flag
  private boolean m_isModelDirty = false;

  // the filter modifying the displayed data
  private int m_filterEnum = 0;

  // autocomplete text fields
  private AutoCompleteTextField m_areaValue = null;
  /**
   * This picker's list depends on the area picker's resolved row and is rebuilt whenever the area
   * changes or LocationCategory fires.
   */
  private AutoCompleteTextField m_locationValue = null;

  // text field for start and end date
  private DateEntryField m_startDateValue = null;
  /**
   * Read by updateModel and print. An unusable date is replaced by today only inside updateModel.
   */
  private DateEntryField m_endDateValue = null;

  // the actions for the summary page
  private Vector m_actions = new Vector(5,3);

  // create actions that operate on the panel
  private DeleteMoveRecordAction m_deleteAction = null;
  /**
   * Both action classes are inner classes that read this page's m_table and m_tableModel directly.
   * They must therefore run while the page's current model is installed.
   */
  private MoveAnimalAction m_moveAction = null;

}
