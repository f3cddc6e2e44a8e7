/*
 * Builds an editor tab that lists an equine animal's location history in a sortable table and lets
 * the user move the animal, or change or delete a selected residency record. setEntity stores the
 * animal and marks the page dirty; preRender rebuilds the table model only while dirty, and
 * doLayout skips column sizing until then. Selecting a row fills the date, area and location
 * fields through valueChanged, and choosing an area through actionPerformed reloads the location
 * choices. The three inner actions change residency through LocationEntityTypeManager, commit a
 * transaction, and call setEntity so the table is rebuilt from the changed data.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.equineAnimal.locationHistory;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts both as the table's selection listener and as the area field's action listener; the
 * constructor registers this instance with each.
 */
public class LocationHistoryPage extends EditorExtension implements ListSelectionListener, ActionListener
{
	/**
	 * Builds the page once: a toolbar row and an editor row at the top, and the history table in
	 * the centre. The editor fields and the update and delete buttons start disabled and are
	 * enabled only when a row is selected. The table starts with a model for no animal until
	 * setEntity and preRender supply one.
	 */
	public LocationHistoryPage()
	{
	    super(new BorderLayout());
	    
	    JPanel topPanel = new JPanel(new BorderLayout());
	    
	    // create buttonPanel
	    JPanel buttonPanel = new JPanel();
	    buttonPanel.setLayout(new RanchManagerGridBagLayout());
	    
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.weightx = 1.0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.gridx = 0;
	    gc.insets = new RMInsets(2,2,2,2);
	    // An empty panel with weight 1 in column 0 takes up the spare width, which pushes the
	    // toolbar buttons to the right edge.
	    buttonPanel.add(new JPanel(), gc);
	    gc.gridx = 1;
	    gc.weightx = 0;
	    gc.fill = GridBagConstraints.NONE;
	    
	    // add move animal button
	    RolloverToolBarButton moveAnimalButton = new RolloverToolBarButton(new MoveAnimalAction());
	    buttonPanel.add(moveAnimalButton);
	    
	    gc.gridx = 2;
	    // add delete button
	    m_deleteButton = new RolloverToolBarButton(new DeleteAction());
	    // Stays disabled until valueChanged sees a selected row.
	    m_deleteButton.setEnabled(false);
	    buttonPanel.add(m_deleteButton);
	    
	    buttonPanel.setBorder(new ToolBorder());
	    
	    // add buttonPanel to dialog
	    topPanel.add(buttonPanel, BorderLayout.NORTH);
	    
	    // create editorPanel
	    JPanel editorPanel = new JPanel(new RanchManagerGridBagLayout());
	    gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.insets = new RMInsets(2,10,2,10);
	    gc.weightx = 1;
	    gc.fill = GridBagConstraints.HORIZONTAL;
   	   	// The area field completes against the entries of LocationTableModel, and its action
   	   	// events reach actionPerformed, which reloads the location choices for the chosen area.
   	   	m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());
   	   	m_areaValue.addActionListener(this);
   	   	gc.gridx=6;
   	   	gc.insets = new RMInsets(2,4,2,4);
   	    editorPanel.add(m_areaValue, gc);
   	   	m_areaValue.setEnabled(false);
   	   	// The location field starts with an empty list of fenced locations; its model is replaced
   	   	// whenever an area is chosen or a row is selected.
   	   	m_locationValue = new AutoCompleteTextField(1, new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
   	    gc.gridx = 8;
   	    editorPanel.add(m_locationValue, gc);
   	    m_locationValue.setEnabled(false);
   	    gc.gridx = 5;
   	    gc.weightx = 0;
   	    gc.fill = GridBagConstraints.NONE;
   	    JLabel areaLabel = new JLabel(UIConstants.loadString("S_AREA_LABEL"), 2);
   	    editorPanel.add(areaLabel, gc);
   	    gc.gridx = 7;
   	    JLabel locationLabel = new JLabel(UIConstants.loadString("S_LOCATION_LABEL"), 2);
   	    editorPanel.add(locationLabel, gc);
   	    gc.gridx = 1;
   	    JLabel startDateLabel = new JLabel(UIConstants.loadString("S_MOVEMENT_DATE"), 2);
	    // The date label is bold and in the required-field colour because UpdateAction refuses a
	    // date whose year is 0.
	    startDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	    UIHelper.updateFont(startDateLabel, Font.BOLD, true);
	    editorPanel.add(startDateLabel, gc);
	    gc.gridx = 2;
	    m_startDateValue = new DateEntryField();
	    // Defaults to today's date until a selected row supplies that record's start date.
	    m_startDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
	    editorPanel.add(m_startDateValue);
	    m_startDateValue.setEnabled(false);
	    gc.gridx = 9;
	    m_updateButton = new RolloverToolBarButton(new UpdateAction());
	    editorPanel.add(m_updateButton, gc);
	    m_updateButton.setEnabled(false);
	    
	    editorPanel.setBorder(new ToolBorder());
	    
	    // add editor panel to dialog
	    topPanel.add(editorPanel, BorderLayout.CENTER);
	    
	    // add top panel to dialog
	    add(topPanel, BorderLayout.NORTH);
	    
	    // add the table
	    m_table = new JTable();
	    // Cells holding Resident objects are drawn by LocationHistoryTableCellRenderer.
	    m_table.setDefaultRenderer(Resident.class, new LocationHistoryTableCellRenderer());
	    // A model with no animal lets the table and its panel be built before any entity arrives.
	    m_tableModel = new LocationHistoryTableModel(m_table, null);
	    m_table.setModel(m_tableModel);
	    m_table.getSelectionModel().addListSelectionListener(this);
    	m_tablePanel = new TablePanel(m_table);
    	// The cast requires the first column's header renderer to be a TableHeaderRenderer, or a
    	// ClassCastException is thrown; preRender later reapplies the sort mode that the model
    	// holds.
    	TableHeaderRenderer hr = (TableHeaderRenderer) (m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer());
    	hr.setSortMode(2);
	    add(m_tablePanel, BorderLayout.CENTER);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#doLayout()
	 */
	public void doLayout()
	{
		// While dirty, the model may not match the current animal, so sizing waits until preRender
		// clears the flag and calls doLayout itself.
		if (m_isDirty)
			return;
		
		super.doLayout();
		// Guards layout calls that arrive before the constructor has created the table panel.
		if (m_tablePanel == null)
			return;
		m_tablePanel.doLayout();
		int idx;
		String columnName;
		int columnWidth;
		// Animals with gender value 1 get a five-column model, and preRender treats column 4 as
		// present only for them; all other animals get four columns.
		if (m_entity != null && m_entity.getGender() == 1)
		{
			// 5 columns in the table
	    	FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
	    	// Starts from the viewport width and subtracts each fixed column, so whatever is left
	    	// goes to the flexible columns.
	    	int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
	    	for (idx = 0; idx < m_tableModel.getColumnCount(); idx++)
	    	{
	    		columnName = m_tableModel.getColumnName(idx);
	    		// Each column is its header text width plus a scaled margin; for example, a header
	    		// measuring 60 pixels with a scaled margin of 45 gives a 105-pixel column.
	    		columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
	    		// the last column is handled later
	    		if (idx != 4 && idx != 3 && idx != 2)
	    		{
		    		// Setting min, max and width to the same value keeps the column at exactly
		    		// that width, so neither the user nor the table's auto-resize can change it.
		    		m_table.getColumn(columnName).setMinWidth(columnWidth);
		    		m_table.getColumn(columnName).setMaxWidth(columnWidth);
		    		m_table.getColumn(columnName).setWidth(columnWidth);
		    		remainingWidth -= columnWidth;
	    		}
	    		if (idx == 3 || idx == 2)
	    		{
		    		// Columns 2 and 3 get 90 pixels beyond their header-based width, which is also
		    		// subtracted from the remainder.
		    		m_table.getColumn(columnName).setMinWidth(columnWidth+90);
		    		m_table.getColumn(columnName).setMaxWidth(columnWidth+90);
		    		m_table.getColumn(columnName).setWidth(columnWidth+90);
		    		remainingWidth -= (columnWidth+90);
	    		}
	    	}
	    	// the last column takes the remaining width
   			m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth);
   			m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
   			m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);
	    	return;
		}
	    	// 4 columns in the table
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
    	int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
    	for (idx = 0; idx < m_tableModel.getColumnCount(); idx++)
    	{
    		columnName = m_tableModel.getColumnName(idx);
    		columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
    		// the third and fourth columns are handled later
    		if (idx != 3 && idx != 2)
    		{
	    		m_table.getColumn(columnName).setMinWidth(columnWidth);
	    		m_table.getColumn(columnName).setMaxWidth(columnWidth);
	    		m_table.getColumn(columnName).setWidth(columnWidth);
	    		remainingWidth -= columnWidth;
    		}
    	}
    	// roundingError is 1 for an odd remainder and 0 for an even one, so column 2 takes the
    	// extra pixel and the two halves add up exactly; a remainder of 401 becomes 201 and 200.
    	int roundingError = remainingWidth - (remainingWidth/2)*2;
   		m_table.getColumn(m_tableModel.getColumnName(2)).setWidth((remainingWidth/2)+roundingError);
   		m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth((remainingWidth/2)+roundingError);
   		m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth((remainingWidth/2)+roundingError);
   		m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth/2);
   		m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth/2);
    	m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth/2);
    	
	}
	
	/**
	 * When the area field matches an entry, that location is loaded and its fenced locations
	 * become the location field's choices; otherwise the choices are emptied. The location text is
	 * cleared in both cases, so a location from another area cannot stay entered.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (m_areaValue.getCurrentlySelectedRow() != null)
		{
			String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
			// get the list of fenced locations for the selected location.
			Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
			// An id that loads no location gives an empty list of choices instead of dereferencing
			// null.
			if (location == null)
				m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			else
				m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			m_locationValue.setText("");
		}
		else
		{
			m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			m_locationValue.setText("");
		}		
	}
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#addEditorChangeListener(com.renriRo.ranchManager.ui.main.event.EditorChangeListener)
	 */
	public void addEditorChangeListener(EditorChangeListener ecl)
	{
		// not handled by this editor.
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#cleanUI()
	 */
	public void cleanUI()
	{
		// Detaches the selection listener before removing the children, so valueChanged is no
		// longer called on this page.
		m_table.getSelectionModel().removeListSelectionListener(this);
		// remove all of the children of this
		removeAll();

	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#commitEntity()
	 */
	public void commitEntity()
	{
		// nothing to do here
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#getIcon()
	 */
	public Icon getIcon()
	{
		// no icon
		return null;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#getTitle()
	 */
	public String getTitle()
	{
		return UIConstants.loadString("S_LOCATION_HISTORY_TITLE");
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#removeEditorChangeListener(com.renriRo.ranchManager.ui.main.event.EditorChangeListener)
	 */
	public void removeEditorChangeListener(EditorChangeListener ecl)
	{
		// not handled by this editor.

	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#saveEntity()
	 */
	public boolean saveEntity()
	{
		// nothing to do for this editor
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#setEntity(com.renriRo.ranchManager.data.model.ParentEntity)
	 */
	public void setEntity(ParentEntity entity)
	{
		// The cast accepts only EquineAnimal entities; any other ParentEntity throws
		// ClassCastException. The actions also call this with the same animal to force a rebuild,
		// which runs at once only if the page is showing, and otherwise on the next preRender.
		m_entity = (EquineAnimal)entity;
		m_isDirty = true;
		if (isShowing())
			preRender();
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#preRender()
	 */
	public void preRender()
	{
		// Rebuilds only after setEntity has marked the page dirty, so repeated calls do no work. A
		// non-null animal must have been set, because its gender is read below.
		if (!m_isDirty)
			return;
		// The sort state is read from the old model and carried into the new one, so the user's
		// ordering survives a change of animal or a refresh after an edit.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		// Column 4 exists only for gender value 1. If the old sort was on it and the new animal
		// has four columns, sorting falls back to column 0 so the getColumn lookup below finds a
		// column.
		if (m_entity.getGender() != 1 &&
			(oldSortColumn.equals(m_tableModel.getColumnName(4))))
			oldSortColumn = m_tableModel.getColumnName(0);
	    // get the location history page set up.
	    m_table.clearSelection();
	    m_tableModel = new LocationHistoryTableModel(m_table, m_entity);
	    m_tableModel.setSortDirection(oldSortDirection);
	    m_tableModel.setSortingColumn(oldSortColumn);
	    m_table.setModel(m_tableModel);
	    m_tablePanel.updateTableUI(m_tableModel);
    	TableHeaderRenderer hr = (TableHeaderRenderer) (m_table.getColumn(oldSortColumn).getHeaderRenderer());
    	hr.setSortMode(oldSortDirection);
	    // The flag is cleared before doLayout because doLayout returns early while dirty.
	    m_isDirty = false;
	    doLayout();
	    invalidate();
	    validate();
	    repaint();
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#reset()
	 */
	public void reset()
	{
	    // not needed by this extension
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension#getReportSegments()
	 */
	public ReportSegment[] getReportSegments()
	{
		// Builds a title header followed by the history table. A separate model with no JTable is
		// created and resorted, so the printed rows follow the model's sort rather than the
		// on-screen table.
		ReportSegment segments[] = new ReportSegment[2];
		segments[0] = new HeaderSegment(getTitle());
		LocationHistoryTableModel model = new LocationHistoryTableModel(null, m_entity);
		model.resort();
        segments[1] = new TableSegment(null, model, new LocationHistoryTableCellPrintRenderer());

		return segments;
	}
	
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
		    // With no row selected, as after clearSelection in preRender, every editor control is
		    // disabled.
		    if (m_tableModel.getRowCount() == 0 ||
		    	m_table.getSelectedRow() == -1)
		    {
		    	// no selection in the table - nothing to do
		    	m_updateButton.setEnabled(false);
		    	m_deleteButton.setEnabled(false);
				m_startDateValue.setEnabled(false);
				m_areaValue.setEnabled(false);
				m_locationValue.setEnabled(false);
		    	return;
		    }
	
		    // Every row object of the model is cast to Resident.
		    Resident resident = (Resident)m_tableModel.getObjectAt(m_table.getSelectedRow());
		    m_startDateValue.setDate(resident.getStartDate());
		    // load up location and area
		    m_areaValue.setText(resident.getCurrentLocation().getLocation().getDisplayName());
			if (m_areaValue.getCurrentlySelectedRow() != null)
			{
				String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
				// get the list of fenced locations for the selected location.
				Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
				m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			}
			else
			{
				m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
				m_locationValue.setText("");
			}
		    // The location text is set after the new model, so it is matched against the selected
		    // area's fenced locations.
		    m_locationValue.setText(resident.getCurrentLocation().getFencedLocation().getDisplayName());
		    m_updateButton.setEnabled(true);
		    m_deleteButton.setEnabled(true);
			m_startDateValue.setEnabled(true);
			m_areaValue.setEnabled(true);
			m_locationValue.setEnabled(true);
		}
		catch (Throwable exc)
		{
			// Any failure is logged and shown in an error dialog instead of propagating out of the
			// Swing listener.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	// inner classes to handle move / update / delete of resident records
	  public class DeleteAction extends AbstractAction
	  {
		  /**
		   * Icon-only button whose tooltip text also names the committed transaction.
		   */
		  public DeleteAction() 
		  {
			  super("", UIMainConstants.loadImage("I_DELETE"));
			  putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
		  }
		
		/**
		 * Removes the record of every selected row, not only the lead selection, then refreshes
		 * the table through setEntity and commits the change as one transaction named by the
		 * delete tooltip text.
		 */
		public void actionPerformed(ActionEvent event)
		  {
		      try
		      {
			      // nothing to delete if table is empty or no selection is made
			      if (m_tableModel.getRowCount() == 0 ||
			      	m_table.getSelectedRow() == -1)
			      {
			      	return;
			      }

			      // Records are collected before any removal, so the row indices still refer to
			      // the rows the user selected.
			      int[] selectedRows = m_table.getSelectedRows();
			      Resident[] removeRecords = new Resident[selectedRows.length];
			      for (int idx = 0; idx<selectedRows.length; idx++)
			      	removeRecords[idx] = (Resident)m_tableModel.getObjectAt(selectedRows[idx]);
			      LocationEntityTypeManager.removeResidents(removeRecords);
			      // The shown rows no longer match the data, so setEntity marks the page dirty and
			      // rebuilds the model.
			      setEntity(m_entity);
			      TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_LOCATION_RECORD_TIP"));
		      }
		      catch (Throwable exc)
		      {
				  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		      }
		  }
	  }
	  
	  public class UpdateAction extends AbstractAction
	  {
		  public UpdateAction() {
			  super("", UIMainConstants.loadImage("I_SAVE"));
			  putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_UPDATE_LOCATION_RECORD_TIP"));
		  }
		  
		  /**
		   * Replaces the selected residency record. It validates the date, requires both area and
		   * location to match entries, removes the old record, and then stores a new record for
		   * this animal with the edited date and location.
		   */
		  public void actionPerformed(ActionEvent event)
		  {
			  try
			  {
			      // nothing to update if table is empty or no selection is made!
			      if (m_tableModel.getRowCount() == 0 ||
			      	m_table.getSelectedRow() == -1)
			      {
			      	return;
			      }
	
			      // validate the data
			      // date is required and must be a valid date
			      if (m_startDateValue.getDate().getYear() == 0)
			      {
			      	// A year of 0 is reported as a missing date; a non-zero year that fails
			      	// isDateValid is reported as an invalid one.
			      	RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MOVE_DATE_REQUIRED"));
			      	return;
			      }
			      if (m_startDateValue.getDate().getYear() != 0 &&
			          !RanchCalculator.isDateValid(m_startDateValue.getDate()))
			      {
			        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MOVE_DATE_INVALID"));
			        return;	
			      }
	
			      // Read before any change, while the selected row still refers to this record.
			      Resident resident = (Resident)m_tableModel.getObjectAt(m_table.getSelectedRow());

			      // area and location must both match a selection before the old record is touched
			      if (m_areaValue.getCurrentlySelectedRow() == null ||
			      		m_locationValue.getCurrentlySelectedRow() == null)
			      {
			      	// Returning here leaves the old record in place whenever either field lacks a
			      	// matching selection.
			      	return;
			      }

			      // remove the old resident and then add the new resident
			      LocationEntityTypeManager.removeResident(resident);
			      
			      // The new record names this animal in the equine category and takes the edited
			      // start date.
			      Resident moveRecord = new Resident();
			      moveRecord.setAnimal(m_entity.getUniqueId(), "EquineAnimalCategory");
			      moveRecord.setStartDate(m_startDateValue.getDate().cloneDate());
	
			      // get the residentID
			      ResidentID resID = new ResidentID();
			      // Both fields have a matching selection here, as checked above.
			      resID.setFencedLocationID(((FencedLocation)m_locationValue.getCurrentlySelectedRow()).getUniqueId());
			      resID.setLocationID(((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId);
			      moveRecord.setCurrentLocation(resID);
			      
			      // update the table
			      LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager) (RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager());
			      // The new record is stored through moveResident, and the category change event
			      // then notifies listeners of the location category.
			      LocationEntityTypeManager.moveResident(moveRecord);
			      // update the parent's cache
			      RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
			      // Rebuilds the table before the commit, so the edited record shows in its new
			      // position.
			      setEntity(m_entity);
		      TransactionManager.commitTransaction(UIConstants.loadString("S_UPDATE_LOCATION_RECORD_TIP"));
			  }
			  catch (Throwable exc)
			  {
				  // Resets the frame to the default cursor before the error dialog appears.
				  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			  }
		  }
	  }
	  
	  public class MoveAnimalAction extends AbstractAction
	  {
		  /**
		   * Icon-only button; its tooltip text also names the transaction that the move commits.
		   */
		  public MoveAnimalAction()
		  {
			  super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
			  putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
		  }
		  
		  /**
		   * Opens the move dialog, moves the animal to the chosen fenced location from the chosen
		   * date, and optionally moves its offspring too. It then commits, reports failed moves,
		   * and checks the adult residents of that location for inbreeding, undoing the
		   * transaction if the user cancels the warning.
		   */
		  public void actionPerformed(ActionEvent event)
		  {
			  try
			  {
		        MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
		        // A cancelled dialog leaves everything unchanged.
		        if (dialog.isCancelled())
		          return;
		        // Repaints the whole frame at once, so the area under the closed dialog is redrawn
		        // before the wait cursor appears and the moves run.
		        RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
		        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

		        FencedLocationID locationID = dialog.getLocationID();
		        Date moveDate = dialog.getMoveDate();
			  
				Resident[] moveRecords = new Resident[1];
				moveRecords[0] = new Resident();
				ResidentID resID = new ResidentID();
				resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
				moveRecords[0].setAnimal(m_entity.getUniqueId(),
									  "EquineAnimalCategory");
				moveRecords[0].setCurrentLocation(resID);
				moveRecords[0].setStartDate(moveDate.cloneDate());
				
				LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager) (RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager());
				// The failed records are named to the user after the commit.
				SortedVector errors = LocationEntityTypeManager.moveResidents(moveRecords, dialog.clearNewer());
				
				// Without the children option, errors holds only the failures of the animal's own
				// move.
				if (dialog.moveChildren())
				{
					Vector childRecords = new Vector(10, 5);
					AnimalType currentChildren[] = null;
					// Only animals with gender value 1 have offspring moved; for any other animal
					// the child list stays empty and moveResidents receives an empty array.
					if (m_entity.getGender() == 1)
					{
						// Offspring are looked up for the calendar year of the move date, so a
						// foal born later in that same year than the move date is skipped by the
						// birth-date test.
						currentChildren = m_entity.getOffspringForYear(moveDate.getYear());
						for (int childIdx = 0;childIdx < currentChildren.length;childIdx++)
						{
							// move the offspring of the year that were born and are managed on the move date
							if (currentChildren[childIdx].getBirthDate().isOnOrBefore(moveDate) &&
								(currentChildren[childIdx].isManagedOn(moveDate)))
							{
								Resident moveRecord = new Resident();
								ResidentID recID = new ResidentID();
								recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
								moveRecord.setAnimal(currentChildren[childIdx].getUniqueId(),
													  "EquineAnimalCategory");
								moveRecord.setCurrentLocation(recID);
								moveRecord.setStartDate(moveDate.cloneDate());
								
								childRecords.add(moveRecord);
							}
						}
					}
					Resident[] childMoveRecords = new Resident[childRecords.size()];
					childRecords.copyInto(childMoveRecords);
					
					entityTypeManager = (LocationEntityTypeManager) (RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityTypeManager());
					// Failures from the child moves are added to those of the main move, so one
					// report lists both.
					errors.addAll(LocationEntityTypeManager.moveResidents(childMoveRecords, dialog.clearNewer()));
				}

				RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").fireCategoryChangeEvent();
				// The commit covers the animal and child moves together; undoTransaction below is
				// called after it to reverse the move when the inbreeding warning is cancelled.
				TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
		        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// Failures are shown after the commit and after the cursor is reset, so the report
				// does not appear under the wait cursor.
				MoveAnimalLocationDialog.displayFailedMoves(errors);
		        /* 
		         * here performing the inbreed detection analysis for the current residents of the 
		         * location: 
		         */
		        if (locationID.getFencedLocation() != null)
		        {
					// Residents of the target fenced location on the move date are split into
					// adults of gender 0 and adults of gender 1. An animal counts as adult when
					// the days from its birth to the move date exceed getDaysToAdult; for example,
					// 400 days against 365 qualifies, while exactly 365 does not.
					Resident[] residents = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);					
					Vector sires = new Vector(5, 3);
					Vector dams = new Vector(5, 3);
					for (int idx = 0; idx < residents.length; idx++)
					{
						if (residents[idx].getResidentType().equals("EquineAnimalCategory") &&
							(RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), moveDate) > residents[idx].getAnimal().getDaysToAdult()))
						{
							if (residents[idx].getAnimal().getGender() == 0)
								sires.add(residents[idx].getAnimal());
							else if (residents[idx].getAnimal().getGender() == 1)
								dams.add(residents[idx].getAnimal());
						}
					}
					// The check runs only when each group has at least one animal.
					if (dams.size() > 0 &&
						sires.size() > 0)
					{
						AnimalType checkSires[] = new AnimalType[sires.size()];
						sires.copyInto(checkSires);
						AnimalType checkDams[] = new AnimalType[dams.size()];
						dams.copyInto(checkDams);
						
						InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel(checkSires, checkDams);
						if (inbreedDetectionPanel.isInbreedingDetected())
						{
			                InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog(inbreedDetectionPanel);
			                // Cancelling the inbreeding warning reverses the committed move
			                // through undoTransaction, with the wait cursor shown while it runs.
			                if (inbreedDetectionDialog.isCancelled())
			                {
				  			  	RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			                	TransactionManager.undoTransaction();
				  			  	RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			                }
						}						
					}
					// The table refresh sits inside the fenced-location branch, so it runs only
					// when getFencedLocation returns a non-null value.
					setEntity(m_entity);
		        }
			  }
			  catch (Throwable exc)
			  {
				  // Resets the frame to the default cursor, since a failure can come after the
				  // wait cursor was set.
				  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			  }
		  }
	  }
	  	
	  // instance data
	  private EquineAnimal m_entity = null;
	  private JTable m_table = null;
	  /**
	   * Replaced by preRender for each animal; its sort direction and column are carried into the
	   * next model.
	   */
	  private LocationHistoryTableModel m_tableModel = null;
	  private TablePanel m_tablePanel = null;
	  /**
	   * Enabled only while a table row is selected.
	   */
	  private RolloverToolBarButton m_deleteButton = null;
	  private RolloverToolBarButton m_updateButton = null;
	  /**
	   * Holds the area of the selected record; its match supplies the location id for
	   * UpdateAction.
	   */
	  private AutoCompleteTextField m_areaValue = null;
	  /**
	   * Offers only the fenced locations of the chosen area; its match supplies the fenced
	   * location id for UpdateAction.
	   */
	  private AutoCompleteTextField m_locationValue = null;
	  /**
	   * Holds the start date of the selected record, which UpdateAction validates before replacing
	   * the record.
	   */
	  private DateEntryField m_startDateValue = null;
	  /**
	   * True until preRender has rebuilt the model for the current animal, and set again by each
	   * setEntity call. Starting true makes the first preRender always build.
	   */
	  private boolean m_isDirty = true;
}
