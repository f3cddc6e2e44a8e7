/*
 * Shows and edits the location history of one camelid animal as a sortable table, with a toolbar
 * to move the animal and delete records and an editor row to rewrite the selected record.
 * setEntity stores the animal and marks the page dirty. preRender then rebuilds the table model,
 * keeping the sort, and doLayout sizes the columns, but only once the page is no longer dirty.
 * Selecting a row fills and enables the editor fields, and choosing an area reloads the fenced
 * locations that can be picked. Each action changes residents through LocationEntityTypeManager,
 * refreshes through setEntity and commits a transaction through TransactionManager.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.camelidAnimal.locationHistory;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** 
 * The location history page for the camelids tab.
 */
public class LocationHistoryPage extends EditorExtension implements ListSelectionListener, ActionListener
{
  /**
   * Create the object
   */
  public LocationHistoryPage()
  {
    // Builds a toolbar row and an editor row on top with the table below. Every editor control and
    // the delete button start disabled; valueChanged enables them when a row is selected.
    super(new BorderLayout());
    JPanel topPanel = new JPanel(new BorderLayout());

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new RanchManagerGridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0; gc.gridy  = 0; gc.weightx = 1.0; gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 0;
    gc.insets = new RMInsets(2,2,2,2);
    // An empty panel with weightx 1 takes up the spare width, which pushes the buttons that follow
    // to the right edge of the toolbar.
    buttonPanel.add(new JPanel(), gc);

    gc.gridx++;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    RolloverToolBarButton moveAnimalButton = new RolloverToolBarButton(new MoveAnimalAction());
    buttonPanel.add(moveAnimalButton);


    gc.gridx++;
    m_deleteButton = new RolloverToolBarButton(new DeleteAction());
    m_deleteButton.setEnabled(false);
    buttonPanel.add(m_deleteButton);

    buttonPanel.setBorder(new ToolBorder());
    topPanel.add(buttonPanel, BorderLayout.NORTH);

    m_table = new JTable();

    JPanel editorPanel = new JPanel(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.gridx = 0; gc.gridy = 0;
    gc.insets = new RMInsets(2,10,2,10);
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // The column count is only a minimum; each field's real width comes from weightx 1.0 and
    // HORIZONTAL fill in the grid.
    final int TEXT_FIELD_SIZE = 1;
    m_areaValue = new AutoCompleteTextField(TEXT_FIELD_SIZE, new LocationTableModel());
    // Choosing an area fires actionPerformed, which replaces the location field's list with that
    // area's fenced locations.
    m_areaValue.addActionListener(this);
    gc.gridx = 6;
    gc.insets = new RMInsets(2, 4,2,4);
    editorPanel.add(m_areaValue, gc);
    m_areaValue.setEnabled(false);

    // The location list starts empty, and it is filled only after an area is chosen or a row is
    // selected.
    m_locationValue = new AutoCompleteTextField(TEXT_FIELD_SIZE, new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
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
    // The date defaults to today, and valueChanged overwrites it with the selected record's start
    // date.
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

    m_table.setDefaultRenderer(Resident.class,
                               new LocationHistoryTableCellRenderer());
    // No animal is known yet, so the table starts with a model built for a null entity; preRender
    // replaces it once setEntity has been called.
    m_tableModel = new LocationHistoryTableModel(m_table, null);
    m_table.setModel(m_tableModel);
    m_table.getSelectionModel().addListSelectionListener(this);
    m_tablePanel = new TablePanel(m_table);
    // The cast assumes column 0's header renderer is a TableHeaderRenderer and that it is
    // non-null. preRender later moves the sort mode to whichever column was being sorted.
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
    hr.setSortMode(2);
    add(m_tablePanel, BorderLayout.CENTER);

  }

  /**
   * Override of doLayout().  The layout code is skipped while the page
   * contents are out of date.
   */
  public void doLayout()
  {
    // While dirty, the model still belongs to the previous animal or to none, so sizing is
    // skipped; preRender clears the flag before it calls doLayout.
    if (m_isDirty)
    {
      return;
    }
    super.doLayout();
    // The null check covers layout calls made before the constructor has built the table panel.
    if (m_tablePanel == null)
    {
      return;
    }
    m_tablePanel.doLayout();

    // For gender 1, columns 2 and 3 get 90 extra pixels and column 4 takes whatever width remains.
    // Otherwise columns 2 and 3 share the rest. Every other column is pinned to its header text
    // width plus a scaled 45-pixel pad.
    if ((m_entity != null) && (m_entity.getGender() == 1))
    {
      FontMetrics fm  = m_table.getFontMetrics(m_table.getFont());
      // The starting budget is the visible viewport width, and each fixed column subtracts its
      // width from it, so the flexible columns fill exactly what is left.
      int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
      for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx)
      {
        String columnName = m_tableModel.getColumnName(idx);
        int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
        if ((idx != 4) && (idx != 3) && (idx != 2))
        {
          // Setting min, max and width to the same value locks the column, so the user can't
          // resize it and JTable won't redistribute the width.
          m_table.getColumn(columnName).setMinWidth(columnWidth);
          m_table.getColumn(columnName).setMaxWidth(columnWidth);
          m_table.getColumn(columnName).setWidth(columnWidth);
          remainingWidth -= columnWidth;
        }
        if ((idx == 3) || (idx == 2))
        {
          m_table.getColumn(columnName).setMinWidth(columnWidth+90);
          m_table.getColumn(columnName).setMaxWidth(columnWidth+90);
          m_table.getColumn(columnName).setWidth(columnWidth+90);
          remainingWidth-=(columnWidth+90);
        }
      }
      // Column 4 receives the remainder, and it is locked the same way as the others.
      m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth);
      m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
      m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);
    }
    else
    {
      FontMetrics fm  = m_table.getFontMetrics(m_table.getFont());
      int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
      for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx)
      {
        String columnName = m_tableModel.getColumnName(idx);
        int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
        if ((idx != 3) && (idx != 2))
        {
          m_table.getColumn(columnName).setMinWidth(columnWidth);
          m_table.getColumn(columnName).setMaxWidth(columnWidth);
          m_table.getColumn(columnName).setWidth(columnWidth);
          remainingWidth -= columnWidth;
        }
      }
      // Splits the remainder in two, and any odd pixel goes to column 2. For example, 301 gives
      // roundingError = 301 - 2*150 = 1, so column 2 gets 151 and column 3 gets 150.
      int roundingError = remainingWidth - 2 * (remainingWidth/2);
      m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth/2+roundingError);
      m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth/2+roundingError);
      m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth/2+roundingError);
      m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth/2);
      m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth/2);
      m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth/2);
    }
  }
  
  /* 
   *  (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event)
  {
    // Any area change replaces the fenced-location list and clears the location text, so a
    // location from the old area can't stay in the field.
    if (m_areaValue.getCurrentlySelectedRow() != null)
    {
      String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
      // The area's id is looked up in the "LocationCategory" data category. If the lookup returns
      // null, the list is left empty rather than failing.
      Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
      if (location == null)
      {
        m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      }
      else
      {
        m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      }
      m_locationValue.setText("");
    }
    else
    {
      m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      m_locationValue.setText("");
    }
  }
  

  /**
   * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#addEditorChangeListener(EditorChangeListener)
   */
  public void addEditorChangeListener(EditorChangeListener l)
  {
  }

  /**
   * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#cleanUI()
   */
  public void cleanUI()
  {
    // Removes the selection listener before the components are removed, so later selection events
    // no longer reach this page.
    m_table.getSelectionModel().removeListSelectionListener(this);
    removeAll();
  }

  /**
   * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#commitEntity()
   */
  public void commitEntity()
  {
  }

  /**
   * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#getIcon()
   */
  public Icon getIcon()
  {
    // The page supplies no icon, only the title below.
    return null;
  }

  /**
   * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#getTitle()
   */
  public String getTitle()
  {
    return UIConstants.loadString("S_LOCATION_HISTORY_TITLE");
  }

  /**
   * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#removeEditorChangeListener(EditorChangeListener)
   */
  public void removeEditorChangeListener(EditorChangeListener l)
  {
  }

  /**
   * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#saveEntity()
   */
  public boolean saveEntity()
  {
    // Always reports success, because every change on this page is committed by its own action and
    // nothing is left pending to save.
    return true;
  }

  /**
   * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#setEntity(ParentEntity)
   */
  public void setEntity(ParentEntity entity)
  {
    // Store the entity, when this extension is first displayed, we will update the UI.
    m_entity = (CamelidAnimal)entity;
    // Setting the flag blocks doLayout until preRender rebuilds the model. The rebuild happens now
    // only if the page is showing; otherwise it waits for a later preRender call.
    m_isDirty = true;
    if (isShowing())
    {
      preRender();
    }
  }

  /**
   * The key prerender method.  This is where the contents of the table are set.
   *
   * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#preRender()
   */
  public void preRender()
  {
    // Calling preRender again without a new setEntity does nothing.
    if (!m_isDirty)
    {
      return;
    }
    // Recreating the table model will kill our sort criteria, store them and re-init them.
    int oldSortDirection = m_tableModel.getSortDirection();
    String oldSortColumn = m_tableModel.getSortingColumn();
    // The fifth column is compared by name and sorting falls back to the first column.
    // JTable.getColumn below throws IllegalArgumentException for a name that isn't in the new
    // model.
    if ((m_entity.getGender() != 1) && (oldSortColumn.equals(m_tableModel.getColumnName(4))))
    {
      oldSortColumn = m_tableModel.getColumnName(0);
    }
    // Clearing the selection before the model is swapped makes valueChanged disable the editor, so
    // it never shows a record from the old model.
    m_table.clearSelection();
    m_tableModel = new LocationHistoryTableModel(m_table, m_entity);
    m_tableModel.setSortDirection(oldSortDirection);
    m_tableModel.setSortingColumn(oldSortColumn);
    m_table.setModel(m_tableModel);
    m_tablePanel.updateTableUI(m_tableModel);
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
    hr.setSortMode(oldSortDirection);
    // The flag must be cleared before doLayout, or doLayout would return early and the columns
    // would keep their old widths.
    m_isDirty = false;
    doLayout();
    invalidate();
    validate();
    repaint();
  }

  /**
   * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#reset()
   */
  public void reset()
  {
  }

  /**
   * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#getReportSegments()
   */
  public ReportSegment[] getReportSegments()
  {
    // The report has two segments, a header with the page title and a table.
    ReportSegment[] segments = new ReportSegment[2];
    
    segments[0] = new HeaderSegment(getTitle());
    
    // A separate model with no JTable is built for the print output, so printing doesn't change
    // the on-screen table. resort applies its sort order before printing.
    LocationHistoryTableModel model = new LocationHistoryTableModel(null, m_entity);
    model.resort();
    segments[1] = new TableSegment(null,
                                   model, new LocationHistoryTableCellPrintRenderer());
    
    return segments;
  }
  
  /* 
   *  (non-Javadoc)
   * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
   */
  public void valueChanged(ListSelectionEvent event)
  {
    try
    {
      // With no rows or no selection, the editor is locked. This also happens when preRender
      // clears the selection.
      if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
      {
        m_updateButton.setEnabled(false);
        m_deleteButton.setEnabled(false);
        m_startDateValue.setEnabled(false);
        m_areaValue.setEnabled(false);
        m_locationValue.setEnabled(false);
        return;
      }
      // Only the first selected row fills the editor. JTable.getSelectedRow returns the lowest
      // selected index when several rows are selected.
      Resident resident = (Resident)m_tableModel.getObjectAt(m_table.getSelectedRow());
      m_startDateValue.setDate(resident.getStartDate());
      // Sets the area text from the record. If this leaves a current row in the area field, the
      // fenced-location list is reloaded for that area as actionPerformed does.
      m_areaValue.setText(resident.getCurrentLocation().getLocation().getDisplayName());
      if (m_areaValue.getCurrentlySelectedRow() != null)
      {
        String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
        Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
        m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
      }
      else
      {
        m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        m_locationValue.setText("");
      }
      // The location text is always set from the record, even in the branch where the list was
      // emptied and the text cleared just before.
      m_locationValue.setText(resident.getCurrentLocation().getFencedLocation().getDisplayName());
      m_updateButton.setEnabled(true);
      m_deleteButton.setEnabled(true);
      m_startDateValue.setEnabled(true);
      m_areaValue.setEnabled(true);
      m_locationValue.setEnabled(true);
    }
    catch (Throwable exc)
    {
      // Any failure, including a runtime exception, is logged and shown in the error dialog rather
      // than passed to Swing.
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Deletes the current selected record.
   */
  public class DeleteAction extends AbstractAction
  {
    public DeleteAction()
    {
      super("", UIMainConstants.loadImage("I_DELETE"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
      
    }
    
    /* 
     *  (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // The delete button is enabled only with a selection, but the same check guards against
        // the action being fired some other way.
        if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
        {
          return;
        }
        // Every selected row is removed in a single call, unlike the editor, which works on the
        // first selected row only.
        int[] selectedRows = m_table.getSelectedRows();
        Resident[] removeRecords = new Resident[selectedRows.length];
        for (int idx = 0; idx < selectedRows.length; ++idx)
        {
          removeRecords[idx] = (Resident)m_tableModel.getObjectAt(selectedRows[idx]);
        }
        LocationEntityTypeManager.removeResidents(removeRecords);
        // Refreshes the table through setEntity before the transaction is committed; the tip
        // string is used as the transaction's description.
        setEntity(m_entity);
        TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * Updates the current selected record with the edited date and location.
   */
  public class UpdateAction extends AbstractAction
  {
    public UpdateAction()
    {
      super("", UIMainConstants.loadImage("I_SAVE"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_UPDATE_LOCATION_RECORD_TIP"));
    }
    
    /* 
     *  (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
        {
          return;
        }
        // A year of 0 is taken as no date entered, and it produces the "date required" message
        // instead of the "invalid" one.
        if (m_startDateValue.getDate().getYear() == 0)
        {
          RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MOVE_DATE_REQUIRED"));
          return;
        }
        if ((m_startDateValue.getDate().getYear() != 0) && 
                (!RanchCalculator.isDateValid(m_startDateValue.getDate())))
        {
          RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MOVE_DATE_INVALID"));
          return;
        }
        // Without a chosen area and a chosen fenced location, the update returns silently and no
        // message is shown.
        if ((m_areaValue.getCurrentlySelectedRow() == null) ||
            (m_locationValue.getCurrentlySelectedRow() == null))
        {
          return;
        }
        Resident resident = (Resident)m_tableModel.getObjectAt(m_table.getSelectedRow());
        // Updating removes the old record and moves a new one in its place, rather than changing
        // the existing Resident.
        LocationEntityTypeManager.removeResident(resident);
        Resident moveRecord = new Resident();
        moveRecord.setAnimal(m_entity.getUniqueId(), "CamelidAnimalCategory");
        // The record stores a clone of the field's date, not the field's own Date object.
        moveRecord.setStartDate(m_startDateValue.getDate().cloneDate());
        ResidentID resID = new ResidentID();
        // The new record gets its location from the area and fenced location picked from the
        // lists.
        resID.setFencedLocationID(((FencedLocation)m_locationValue.getCurrentlySelectedRow()).getUniqueId());
        resID.setLocationID(((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId);
        moveRecord.setCurrentLocation(resID);
        LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
        entityTypeManager.moveResident(moveRecord);
        // Fires the category change after the move so other views of locations can react, then
        // refreshes this page and commits.
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();

        setEntity(m_entity);
        
        TransactionManager.commitTransaction(UIConstants.loadString("S_UPDATE_LOCATION_RECORD_TIP"));
      }
      catch (Throwable exc)
      {
        // Resets the cursor to default before showing the error, so the frame isn't left with a
        // busy cursor.
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }

    }
  }

  /**
   * Moves the current animal to a new location.
   */
  public class MoveAnimalAction extends AbstractAction
  {
    /**
     * Create the move action.
     */
    public MoveAnimalAction()
    {
      super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
    }

    /**
     * Perform the animal move and optional move of offspring.
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // The dialog gathers the target fenced location, the date and the options clearNewer and
        // moveChildren. Cancelling returns before anything is changed.
        MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
        if (dialog.isCancelled())
        {
          return;
        }
        
        // Repaints the whole frame after the dialog closes, then sets the wait cursor, before the
        // moves begin.
        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

        FencedLocationID locationID = dialog.getLocationID();
        Date moveDate = dialog.getMoveDate();
        Resident[] moveRecords = new Resident[1];
        moveRecords[0] = new Resident();
        ResidentID resID = new ResidentID();
        resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
        moveRecords[0].setAnimal(m_entity.getUniqueId(), "CamelidAnimalCategory");
        moveRecords[0].setCurrentLocation(resID);
        moveRecords[0].setStartDate(moveDate.cloneDate());
        LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
        // The offspring move below adds its failures to these; they are shown after the commit.
        SortedVector errors = entityTypeManager.moveResidents(moveRecords, dialog.clearNewer());

        if (dialog.moveChildren())
        {
          // Gather the offspring for the move year that were born and managed by the move date
          java.util.Vector childRecords = new java.util.Vector(10, 5);
          // Offspring are gathered only for gender 1. For any other gender an empty array is still
          // passed to moveResidents below.
          if (m_entity.getGender() == 1)
          {
            // Create move entries for those children, moved in a separate call
            AnimalType[] currentChildren = m_entity.getOffspringForYear(moveDate.getYear());
            for (int idx = 0; idx < currentChildren.length; ++idx)
            {
              // A child is moved only if it was born on or before the move date and is managed on
              // that date; others of that year stay where they are.
              if ((currentChildren[idx].getBirthDate().isOnOrBefore(moveDate)) &&
                  (currentChildren[idx].isManagedOn(moveDate)))
              {
                Resident moveRecord = new Resident();
                ResidentID recID = new ResidentID();
                // Each child gets its own ResidentID with the same fenced location and date as the
                // parent.
                recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
                moveRecord.setAnimal(currentChildren[idx].getUniqueId(), "CamelidAnimalCategory");
                moveRecord.setCurrentLocation(recID);
                moveRecord.setStartDate(moveDate.cloneDate());
                childRecords.add(moveRecord);
              }
            }
          }
          Resident[] childMoveRecords = new Resident[childRecords.size()];
          childRecords.copyInto(childMoveRecords);
          entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager();
          errors.addAll(entityTypeManager.moveResidents(childMoveRecords, dialog.clearNewer()));
        }
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
        // The parent's move and the offspring moves are committed under the same description. An
        // inbreeding cancel below calls undoTransaction after this commit.
        TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_TIP"));

        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        MoveAnimalLocationDialog.displayFailedMoves(errors);
        // The inbreeding check and the final refresh through setEntity run only when the moved-to
        // ID resolves to a fenced location.
        if (locationID.getFencedLocation() != null)
        {
        	// Now, check the new location for inbreeding.
	        Resident[] residents = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
	        Vector sires = new Vector(5, 3);
	        Vector dams = new Vector(5, 3);
	        for (int idx = 0; idx < residents.length; ++idx)
	        {
	          // Only camelids older, in days, than their own getDaysToAdult count. Gender 0
	          // becomes a sire and gender 1 a dam; any other gender is ignored.
	          if ((residents[idx].getResidentType().equals("CamelidAnimalCategory")) && 
	              (RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), moveDate) > residents[idx].getAnimal().getDaysToAdult()))
	          {
	            if (residents[idx].getAnimal().getGender() == 0)
	            {
	              sires.add(residents[idx].getAnimal());
	            }
	            else
	            if (residents[idx].getAnimal().getGender() == 1)
	            {
	              dams.add(residents[idx].getAnimal());
	            }
	          }
	        }
	        // The check needs at least one sire and one dam, since a check with only one gender
	        // has no pairs.
	        if ((dams.size() > 0) && (sires.size() > 0))
	        {
	          AnimalType[] checkSires = new AnimalType[sires.size()];
	          sires.copyInto(checkSires);
	          AnimalType[] checkDams = new AnimalType[dams.size()];
	          dams.copyInto(checkDams);
	          InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel(checkSires, checkDams);
	          if (inbreedDetectionPanel.isInbreedingDetected())
	          {
	            InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog(inbreedDetectionPanel);
	            // If the user cancels the inbreeding dialog, the whole move is undone with
	            // undoTransaction, under the wait cursor.
	            if (inbreedDetectionDialog.isCancelled())
	            {
	              RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	              TransactionManager.undoTransaction();
	              RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	            }
	          }
	        }
	        setEntity(m_entity);
        }
      }
      catch (Throwable exc)
      {
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }
  
  /**
   * Holds the animal set by setEntity. It is cast to CamelidAnimal there, so any other
   * ParentEntity throws ClassCastException. It stays null until the first call.
   */
  private CamelidAnimal m_entity = null;
  private JTable m_table = null;
  /**
   * Replaced by a new model on each preRender. The table and the actions read rows through
   * whichever model is current.
   */
  private LocationHistoryTableModel m_tableModel = null;
  private TablePanel m_tablePanel = null;
  private RolloverToolBarButton m_deleteButton = null;
  private RolloverToolBarButton m_updateButton = null;
  /**
   * Holds the area chosen in the editor. Its selection decides which fenced locations
   * m_locationValue offers, and UpdateAction reads its EntityItem id.
   */
  private AutoCompleteTextField m_areaValue = null;
  private AutoCompleteTextField m_locationValue = null;
  private DateEntryField m_startDateValue = null;
  /**
   * Starts true so doLayout does nothing until the first preRender. It is set again by each
   * setEntity and cleared only inside preRender.
   */
  private boolean m_isDirty = true;
}
