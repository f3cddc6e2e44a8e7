/*
 * Shows the dated record of where one sheep has been kept, lets the user correct or delete a
 * selected record, and records new moves. setEntity stores the animal and marks the page dirty;
 * preRender rebuilds the table model only while dirty, keeps the old sort column and direction,
 * and then calls doLayout to size the columns. Selecting a row runs valueChanged, which loads the
 * record's date, area and fenced location into the editors; choosing an area runs actionPerformed,
 * which refills the fenced-location choices. The delete, update and move actions change Resident
 * records through LocationEntityTypeManager, call setEntity to refresh the table, and commit a
 * transaction. A move can also carry a dam's offspring along and run an inbreeding check, whose
 * cancel undoes the transaction.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.sheepAnimal.locationHistory;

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
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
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
 * A panel that shows the history of moves for an
 * animal.
 */
public class LocationHistoryPage extends EditorExtension
	implements ListSelectionListener, ActionListener
{
   /****************************************************************************
   *
   *			LocationHistoryPage()
   *
   * DESCRIPTION
   *
   * 	Standard contructor
   *
   ****************************************************************************
   */
   public LocationHistoryPage()
   {
      // The page uses a BorderLayout: the toolbar and the record editor share a top panel placed
      // at NORTH, and the history table fills CENTER.
      super( new BorderLayout());

      JPanel topPanel = new JPanel( new BorderLayout());

      // Toolbar row: an empty panel in column 0 with weightx 1.0 takes the spare width, which
      // pushes the move and delete buttons to the right.
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout( new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();

      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.gridx = 0;
      gc.insets = new RMInsets( 2, 2, 2, 2 );
      buttonPanel.add( new JPanel(), gc );

      gc.gridx = 1;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      RolloverToolBarButton moveAnimalButton = new RolloverToolBarButton( new MoveAnimalAction());
      buttonPanel.add( moveAnimalButton );

      gc.gridx = 2;
      // Delete starts disabled; valueChanged enables it only while a row is selected in a
      // non-empty table.
      m_deleteButton = new RolloverToolBarButton( new DeleteAction());
      m_deleteButton.setEnabled( false );
      buttonPanel.add( m_deleteButton );
      buttonPanel.setBorder( new ToolBorder());
      topPanel.add( buttonPanel, BorderLayout.NORTH );

      // Editor row whose gridx values place the date label at 1, the date at 2, the area label at
      // 5, the area at 6, the location label at 7, the location at 8 and the update button at 9.
      JPanel editorPanel = new JPanel( new RanchManagerGridBagLayout());

      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.insets = new RMInsets( 2, 10, 2, 10 );
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;

      // The area field is backed by the location list; its action events reach actionPerformed,
      // which rebuilds the fenced-location choices for the chosen area.
      m_areaValue = new AutoCompleteTextField( 1, new LocationTableModel());
      m_areaValue.addActionListener( this );
      gc.gridx = 6;
      gc.insets = new RMInsets( 2, 4, 2, 4 );
      editorPanel.add( m_areaValue, gc );
      m_areaValue.setEnabled( false );

      // Fenced-location choices start empty and are filled only after an area is matched, either
      // by actionPerformed or by valueChanged.
      m_locationValue = new AutoCompleteTextField( 1, new IdentifiableTableModel( new FencedLocation[0], UIConstants.loadString( "S_LOCATION_TYPE_LABEL" )));
      gc.gridx = 8;
      editorPanel.add( m_locationValue, gc );
      m_locationValue.setEnabled( false );

      gc.gridx = 5;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      JLabel areaLabel = new JLabel( UIConstants.loadString( "S_AREA_LABEL" ), SwingConstants.LEFT );
      editorPanel.add( areaLabel, gc );

      gc.gridx = 7;
      JLabel locationLabel = new JLabel( UIConstants.loadString( "S_LOCATION_LABEL" ), SwingConstants.LEFT );
      editorPanel.add( locationLabel, gc );

      gc.gridx = 1;
      JLabel startDateLabel = new JLabel( UIConstants.loadString( "S_MOVEMENT_DATE" ), SwingConstants.LEFT );
      // The date label is bold and uses the required-field color because UpdateAction refuses to
      // run while the date's year is 0.
      startDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
      UIHelper.updateFont( startDateLabel, Font.BOLD, true );
      editorPanel.add( startDateLabel, gc );

      gc.gridx = 2;
      m_startDateValue = new DateEntryField();
      // Defaults to today, converted from a GregorianCalendar; valueChanged overwrites it with the
      // selected record's start date.
      m_startDateValue.setDate( RanchCalculator.calendarToDate( new GregorianCalendar()));
      editorPanel.add( m_startDateValue );
      m_startDateValue.setEnabled( false );

      gc.gridx = 9;
      // Update stays disabled, like the other editors, until valueChanged sees a selected row.
      m_updateButton = new RolloverToolBarButton( new UpdateAction());
      editorPanel.add( m_updateButton, gc );
      m_updateButton.setEnabled( false );
      editorPanel.setBorder( new ToolBorder());
      topPanel.add( editorPanel, BorderLayout.CENTER );

      add( topPanel, BorderLayout.NORTH );

      m_table = new JTable();
      // Cells whose column class is Resident are drawn by the history renderer.
      m_table.setDefaultRenderer( Resident.class, new LocationHistoryTableCellRenderer());
      // The first model has a null animal; preRender replaces it after setEntity has marked the
      // page dirty.
      m_tableModel = new LocationHistoryTableModel( m_table, null );
      m_table.setModel( m_tableModel );
      // Selection changes drive valueChanged; cleanUI removes this listener again.
      m_table.getSelectionModel().addListSelectionListener( this );
      m_tablePanel = new TablePanel( m_table );
      // Column 0's header renderer is cast to TableHeaderRenderer and set to sort mode 2 at start;
      // preRender later sets the sorting column's header to the model's saved direction.
      TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( m_table.getModel().getColumnName( 0 )).getHeaderRenderer();
      hr.setSortMode( 2 );
      add( m_tablePanel, BorderLayout.CENTER );

   }	// LocationHistoryPage

   /****************************************************************************
   *
   *			doLayout(). [JPanel]
   *
   * DESCRIPTION
   *
   * 	An override to set the table column widths based on the gender of the
   *	animal. Dams have an extra column which takes the remaining width.
   *
   ****************************************************************************
   */
   public void doLayout()
   {
      // We cannot do this while the table is being rebuilt.
      if ( m_isDirty ) return;

      // preRender clears m_isDirty before it calls doLayout itself, so the columns are sized once
      // against the new model.
      super.doLayout();

      // Layout can be asked for before the constructor has created the table panel; nothing is
      // sized then.
      if ( m_tablePanel == null ) return;

      // The table panel is laid out first so that the viewport width read below is current.
      m_tablePanel.doLayout();

      // Dams (gender 1).
      if (( m_entity != null ) && ( m_entity.getGender() == 1 ))
      {
	 // Each fixed column gets its header text width plus a scaled 45-pixel margin; min, max and
	 // width are all set to one value, so the user cannot resize it.
	 FontMetrics fm = m_table.getFontMetrics( m_table.getFont());
	 // Start from the visible viewport width and subtract every column sized in the loop; column 4
	 // receives what is left.
	 int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
	 for ( int idx = 0; idx < m_tableModel.getColumnCount(); ++idx )
	 {
	    String columnName = m_tableModel.getColumnName( idx );
	    int columnWidth = fm.stringWidth( columnName ) + UIHelper.getScaledWidth( 45 );

	    // Every column other than 2, 3 and 4 is fixed at its header width plus margin.
	    if ( idx != 4 && idx != 3 && idx != 2 )
	    {
	       m_table.getColumn( columnName ).setMinWidth( columnWidth );
	       m_table.getColumn( columnName ).setMaxWidth( columnWidth );
	       m_table.getColumn( columnName ).setWidth( columnWidth );
	       remainingWidth -= columnWidth;
	    }

	    // Columns 2 and 3 get 90 pixels beyond their header width. Example: viewport 800, columns
	    // 0 and 1 at 100 each and columns 2 and 3 at 100 + 90 each leave 800 - 200 - 380 = 220 for
	    // column 4.
	    if ( idx == 3 || idx == 2 )
	    {
	       m_table.getColumn( columnName ).setMinWidth( columnWidth + 90 );
	       m_table.getColumn( columnName ).setMaxWidth( columnWidth + 90 );
	       m_table.getColumn( columnName ).setWidth( columnWidth + 90 );
	       remainingWidth -= columnWidth + 90 ;
	    }
	 }

	 // Column 4 is pinned to the leftover width, so together the columns span the viewport width
	 // exactly.
	 m_table.getColumn( m_tableModel.getColumnName( 4 )).setWidth( remainingWidth );
	 m_table.getColumn( m_tableModel.getColumnName( 4 )).setMinWidth( remainingWidth );
	 m_table.getColumn( m_tableModel.getColumnName( 4 )).setMaxWidth( remainingWidth );
      }
      else
      {
	 // Non-dam layout: every column except 2 and 3 is fixed at its header width plus margin, and
	 // columns 2 and 3 share the rest.
	 FontMetrics fm = m_table.getFontMetrics( m_table.getFont());
	 int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

	 for ( int idx = 0; idx < m_tableModel.getColumnCount(); ++idx )
	 {
	    String columnName = m_tableModel.getColumnName( idx );
	    int columnWidth = fm.stringWidth( columnName ) + UIHelper.getScaledWidth( 45 );

	    if ( idx != 3 && idx != 2 )
	    {
	       m_table.getColumn( columnName ).setMinWidth( columnWidth );
	       m_table.getColumn( columnName ).setMaxWidth( columnWidth );
	       m_table.getColumn( columnName ).setWidth( columnWidth );
	       remainingWidth -= columnWidth;
	    }
	 }
	 // roundingError is the remainder of remainingWidth divided by 2 (0 or 1 for a non-negative
	 // width) and goes to column 2, so the two columns add up to the full leftover; for example,
	 // 301 gives column 2 151 pixels and column 3 150.
	 int roundingError = remainingWidth - (( remainingWidth/2 ) * 2);
	 m_table.getColumn( m_tableModel.getColumnName( 2 )).setWidth(( remainingWidth/2 ) + roundingError );
	 m_table.getColumn( m_tableModel.getColumnName( 2 )).setMinWidth(( remainingWidth/2 ) + roundingError );
	 m_table.getColumn( m_tableModel.getColumnName( 2 )).setMaxWidth(( remainingWidth/2 ) + roundingError );
	 m_table.getColumn( m_tableModel.getColumnName( 3 )).setWidth( remainingWidth/2 );
	 m_table.getColumn( m_tableModel.getColumnName( 3 )).setMinWidth( remainingWidth/2 );
	 m_table.getColumn( m_tableModel.getColumnName( 3 )).setMaxWidth( remainingWidth/2 );
      }
   }	// doLayout

   /****************************************************************************
   *
   *			actionPerformed. [ActionListener]
   *
   * DESCRIPTION
   *
   * 	Updates the "location" value based on the newly selected "area" value.
   *
   ****************************************************************************
   */
   public void actionPerformed( ActionEvent ae )
   {
      // Only text that matches an entry of the area field's model yields a selected row; text that
      // matches nothing falls through to the else branch and empties the fenced-location choices.
      if ( m_areaValue.getCurrentlySelectedRow() != null )
      {
	 String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
	 // The selected row's entityId is looked up in "LocationCategory"; a null result leaves an
	 // empty choice list instead of failing.
	 Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).loadEntity( locationId );
	 if ( location == null )
	 {
	    m_locationValue.setModel( new IdentifiableTableModel( new FencedLocation[0], UIConstants.loadString( "S_LOCATION_TYPE_LABEL" )));
	 }
	 else
	 {
	    m_locationValue.setModel( new IdentifiableTableModel( location.getFencedLocations(), UIConstants.loadString( "S_LOCATION_TYPE_LABEL" )));
	 }
	 // Clearing the text drops any fenced location left from the previous area, so the user must
	 // pick one from the new area's list.
	 m_locationValue.setText( "" );
      }
      else
      {
	 m_locationValue.setModel( new IdentifiableTableModel( new FencedLocation[0], UIConstants.loadString( "S_LOCATION_TYPE_LABEL" )));
	 m_locationValue.setText( "" );
      }
   }

   /****************************************************************************
   *
   *			addEditorChangeListener. [EditorExtension]
   *
   * DESCRIPTION
   *
   * 	Does nothing.
   *
   ****************************************************************************
   */
   public void addEditorChangeListener( EditorChangeListener listener )
   {

   }	// addEditorChangeListener

   /****************************************************************************
   *
   *			cleanUI. [EditorExtension]
   *
   * DESCRIPTION
   *
   *	Standard Override.
   *
   ****************************************************************************
   */
   public void cleanUI()
   {
      // The selection listener is detached before the children are removed, so later selection
      // events no longer reach valueChanged.
      m_table.getSelectionModel().removeListSelectionListener( this );
      removeAll();
   }	// cleanUI

   /****************************************************************************
   *
   *			commitEntity. [EditorExtension]
   *
   * DESCRIPTION
   *
   * 	Nothing to commit.
   *
   ****************************************************************************
   */
   public void commitEntity()
   {
   }	// commitEntity

   /****************************************************************************
   *
   *			getIcon. [EditorExtension]
   *
   * DESCRIPTION
   *
   * 	We don't want an icon.
   *
   ****************************************************************************
   */
   public Icon getIcon()
   {
      return null;
   }	// getIcon

   /****************************************************************************
   *
   *			getTitle. [EditorExtension]
   *
   * DESCRIPTION
   *
   * 	Return the title of this extension.
   *
   ****************************************************************************
   */
   public String getTitle()
   {
      // The same title is used as the header segment of the printed report in getReportSegments.
      return UIConstants.loadString( "S_LOCATION_HISTORY_TITLE" );
   }	// getTitle

   /****************************************************************************
   *
   *			removeEditorChangeListener. [EditorExtension]
   *
   * DESCRIPTION
   *
   * 	Do nothing.
   *
   ****************************************************************************
   */
   public void removeEditorChangeListener( EditorChangeListener listener )
   {

   }	// removeEditorChangeListener

   /****************************************************************************
   *
   *			saveEntity. [EditorExtension]
   *
   * DESCRIPTION
   *
   * 	Always saves successully.
   *
   ****************************************************************************
   */
   public boolean saveEntity()
   {
      // The page holds no pending edits: each action writes its change and commits it at once, so
      // there is nothing left to save here.
      return true;
   }	// saveEntity

   /****************************************************************************
   *
   *			setEntity. [EditorExtension]
   *
   * DESCRIPTION
   *
   * Set the entity being displayed.
   *
   * PARAMETERS
   *
   *	entity - The entity being shown.
   *
   ****************************************************************************
   */
   public void setEntity( ParentEntity entity )
   {
      // The cast means only a SheepAnimal may be passed in; any other ParentEntity throws
      // ClassCastException. The actions call setEntity with the same animal just to force a
      // refresh.
      m_entity = (SheepAnimal)entity;
      // Marking the page dirty defers the rebuild; if the page is not showing, the table is
      // rebuilt on the next preRender call.
      m_isDirty = true;

      if ( isShowing()) preRender();

   }	// setEntity

   /****************************************************************************
   *
   *			preRender. [EditorExtension]
   *
   * DESCRIPTION
   *
   * Rebuild the contents of the UI for this page.
   *
   ****************************************************************************
   */
   public void preRender()
   {
      // Returns at once unless setEntity has marked the page dirty, so repeated calls do no work.
      if ( !m_isDirty ) return;

      // The sort column and direction are read from the outgoing model so the new model keeps the
      // user's ordering.
      int oldSortDirection = m_tableModel.getSortDirection();
      String oldSortColumn = m_tableModel.getSortingColumn();

      // Switching from a dam to a sire
      if (( m_entity.getGender() != 1 ) &&
	  ( oldSortColumn.equals( m_tableModel.getColumnName( 4 ))))
      {
	 // When the new animal is not a dam and the old sort column was column 4's name, sorting falls
	 // back to column 0; doLayout treats column 4 as a dam-only column.
	 oldSortColumn = m_tableModel.getColumnName( 0 );
      }

      // Selection is cleared before the model is swapped; the resulting valueChanged call finds no
      // selected row and disables the editors.
      m_table.clearSelection();
      m_tableModel = new LocationHistoryTableModel( m_table, m_entity );
      m_tableModel.setSortDirection( oldSortDirection );
      m_tableModel.setSortingColumn( oldSortColumn );
      m_table.setModel( m_tableModel );
      m_tablePanel.updateTableUI( m_tableModel );
      // The header of the restored sort column is set to the saved direction; this looks the
      // column up by name in the new model.
      TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( oldSortColumn ).getHeaderRenderer();
      hr.setSortMode( oldSortDirection );
      // The flag is cleared before doLayout, which returns early while it is set.
      m_isDirty = false;
      // Columns are sized explicitly, then the container is invalidated, validated and repainted
      // so the new model's contents are redrawn.
      doLayout();
      invalidate();
      validate();
      repaint();

   }	// preRender

   /****************************************************************************
   *
   *			reset. [EditorExtension]
   *
   * DESCRIPTION
   *
   * 	Nothing to reset
   *
   ****************************************************************************
   */
   public void reset()
   {
   }	// reset

   /****************************************************************************
   *
   *			getReportSegments. [EditorExtension]
   *
   * DESCRIPTION
   *
   * 	Return the currently showing report segments.
   *
   ****************************************************************************
   */
   public ReportSegment[] getReportSegments()
   {
      // Two segments: a header carrying the page title, then a table of the same history.
      ReportSegment[] segments = new ReportSegment[2];

      // Add the header.
      segments[0] = new HeaderSegment( getTitle());

      // The printed table uses its own model with no JTable, built apart from the on-screen one;
      // resort is called on it before it is handed to the TableSegment with the print renderer.
      LocationHistoryTableModel model = new LocationHistoryTableModel( null, m_entity );
      model.resort();
      segments[1] = new TableSegment( null, model, new LocationHistoryTableCellPrintRenderer());

      return segments;

   }	// getReportSegments

   /****************************************************************************
   *
   *			valueChanged. [ListSelectionListener].
   *
   * DESCRIPTION
   *
   * 	Refresh the editor based on the selected location record.
   *
   ****************************************************************************
   */
   public void valueChanged( ListSelectionEvent lse )
   {
      try
      {
	 // With no rows or no selection every editor and both the update and delete buttons are
	 // disabled; the actions repeat the same check before doing any work.
	 if ( m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1 )
	 {
	    m_updateButton.setEnabled( false );
	    m_deleteButton.setEnabled( false );
	    m_startDateValue.setEnabled( false );
	    m_areaValue.setEnabled( false );
	    m_locationValue.setEnabled( false );
	    return;
	 }

	 // The selected row's Resident supplies the date, area and fenced location shown in the
	 // editors.
	 Resident resident = (Resident)m_tableModel.getObjectAt( m_table.getSelectedRow());

	 m_startDateValue.setDate( resident.getStartDate());
	 // The area text is set from the record's display name so the auto-complete field can match
	 // it; on a match its location's fenced locations become the choices.
	 m_areaValue.setText( resident.getCurrentLocation().getLocation().getDisplayName());
	 if ( m_areaValue.getCurrentlySelectedRow() != null )
	 {
	    String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
	    Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).loadEntity( locationId );
	    m_locationValue.setModel( new IdentifiableTableModel( location.getFencedLocations(), UIConstants.loadString( "S_LOCATION_TYPE_LABEL" )));
	 }
	 else
	 {
	    // No matching area: the fenced-location choices are emptied.
	    m_locationValue.setModel( new IdentifiableTableModel( new FencedLocation[0], UIConstants.loadString( "S_LOCATION_TYPE_LABEL" )));
	    m_locationValue.setText( "" );
	 }
	 // The fenced-location name is set after the new choice model is installed so it can match an
	 // entry of that list.
	 m_locationValue.setText( resident.getCurrentLocation().getFencedLocation().getDisplayName());
	 m_updateButton.setEnabled( true );
	 m_deleteButton.setEnabled( true );
	 m_startDateValue.setEnabled( true );
	 m_areaValue.setEnabled( true );
	 m_locationValue.setEnabled( true );
      }
      catch ( Throwable exc )
      {
	 // Any failure while filling the editors is logged and shown in an error dialog instead of
	 // being thrown back to the selection model.
	 RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
      }

   } // valueChanged

   /****************************************************************************
   *
   *			DeleteAction
   *
   * DESCRIPTION
   *
   * 	Deletes the currently selected location record.
   *
   ****************************************************************************
   */
   public class DeleteAction extends AbstractAction
   {

      /************************************************************************
      *
      *			DeleteAction()
      *
      * DESCRIPTION
      *
      * 	Set the default properties for the item.
      *
      ************************************************************************
      */
      public DeleteAction()
      {
	 // Icon only, no text; the tooltip string doubles as the label of the committed transaction.
	 super( "", UIMainConstants.loadImage( "I_DELETE" ));
	 putValue( Action.SHORT_DESCRIPTION, UIConstants.loadString( "S_DELETE_LOCATION_RECORD_TIP" ));
      }

      public void actionPerformed( ActionEvent ae )
      {
	 try
	 {
	    // Nothing to delete.
	    if ( m_tableModel.getRowCount() == 0 ||
		 m_table.getSelectedRow() == -1 ) return;

	    // Every selected row is removed, not only the lead one, so a multiple selection deletes
	    // several records in one transaction.
	    int[] selectedRows = m_table.getSelectedRows();
	    Resident[] removeRecords = new Resident[selectedRows.length];
	    for ( int idx = 0; idx < selectedRows.length; ++idx )
	    {
	       removeRecords[idx] = (Resident)m_tableModel.getObjectAt( selectedRows[idx] );
	    }

	    // The records are removed, then setEntity marks the page dirty and rebuilds it if showing,
	    // all before the commit.
	    LocationEntityTypeManager.removeResidents( removeRecords );
	    setEntity( m_entity );

	    // The commit is labelled with the same tooltip string shown on the button.
	    TransactionManager.commitTransaction( UIConstants.loadString( "S_DELETE_LOCATION_RECORD_TIP" ));
	 }
	 catch ( Throwable exc )
	 {
	    RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
	 }
      }	// actionPerformed

   } // DeleteAction

   /****************************************************************************
   *
   *			UpdateAction
   *
   * DESCRIPTION
   *
   * 	Action which updates the currently selected location record based on the
   *	editing controls.
   *
   ****************************************************************************
   */
   public class UpdateAction extends AbstractAction
   {

      /************************************************************************
      *
      *			UpdateAction()
      *
      * DESCRIPTION
      *
      * 	Standard constructor.
      *
      ************************************************************************
      */
      public UpdateAction()
      {
	 super( "", UIMainConstants.loadImage( "I_SAVE" ));
	 putValue( Action.SHORT_DESCRIPTION, UIConstants.loadString( "S_UPDATE_LOCATION_RECORD_TIP" ));
      }

      public void actionPerformed( ActionEvent ae )
      {
	 try
	 {
	    // Nothing to update or nothing selected.
	    if ( m_tableModel.getRowCount() == 0 ||
		 m_table.getSelectedRow() == -1 ) return;

	    // A year of 0 is taken to mean no date was entered.
	    if ( m_startDateValue.getDate().getYear() == 0 )
	    {
	       RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_MOVE_DATE_REQUIRED" ));
	       return;
	    }

	    // A date with a non-zero year must still pass RanchCalculator.isDateValid, or an
	    // invalid-date message is shown and nothing changes.
	    if (( m_startDateValue.getDate().getYear() != 0 ) &&
		( !RanchCalculator.isDateValid( m_startDateValue.getDate())))
	    {
	       RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_MOVE_DATE_INVALID" ));
	       return;
	    }

	    // Area and location must both match a selection before the old record is touched.
	    if (( m_areaValue.getCurrentlySelectedRow() == null ) ||
		( m_locationValue.getCurrentlySelectedRow() == null )) return;

	    Resident resident = (Resident)m_tableModel.getObjectAt( m_table.getSelectedRow());

	    // An update is a remove followed by a new move: the old record is removed and a
	    // replacement Resident is built from the editor values for the same animal.
	    LocationEntityTypeManager.removeResident( resident );
	    Resident moveRecord = new Resident();
	    moveRecord.setAnimal( m_entity.getUniqueId(), "SheepAnimalCategory" );
	    moveRecord.setStartDate( m_startDateValue.getDate().cloneDate());

	    // The location IDs come from the area and fenced location selected, as checked above.
	    ResidentID resID = new ResidentID();

	    // The location field's selected row is a FencedLocation and the area field's is an
	    // EntityItem, matching the models installed for each field.
	    resID.setFencedLocationID(((FencedLocation)m_locationValue.getCurrentlySelectedRow()).getUniqueId());
	    resID.setLocationID(((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId);

	    moveRecord.setCurrentLocation( resID );

	    LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).getEntityTypeManager();
	    // The replacement record is written as a move to the chosen area and fenced location
	    // starting on the edited date.
	    LocationEntityTypeManager.moveResident( moveRecord );

	    // One change event is fired on the location category after the record change.
	    RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).fireCategoryChangeEvent();

	    // The table is rebuilt before the commit so it already shows the replacement record.
	    setEntity( m_entity );
	    TransactionManager.commitTransaction( UIConstants.loadString( "S_UPDATE_LOCATION_RECORD_TIP" ));
	 }
	 catch ( Throwable exc )
	 {
	    // On failure the frame's cursor is set back to the default before the error dialog
	    // appears.
	    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ));
	    RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
	 }
      }	// actionPerformed

   }	// Update Action

   /****************************************************************************
   *
   *			MoveAnimalAction
   *
   * DESCRIPTION
   *
   * 	Move an animal from one location to another.
   *
   ****************************************************************************
   */
   public class MoveAnimalAction extends AbstractAction
   {

      /************************************************************************
      *
      *			MoveAnimalAction()
      *
      * DESCRIPTION
      *
      * 	Standard Constructor.
      *
      ************************************************************************
      */
      public MoveAnimalAction()
      {
	 // Icon only; the tooltip string is reused as the label of the committed transaction.
	 super( "", UIConstants.loadImage( "I_MOVE_ANIMAL" ));
	 putValue( Action.SHORT_DESCRIPTION, UIConstants.loadString( "S_MOVE_ANIMAL_TIP" ));
      }

      public void actionPerformed( ActionEvent evt )
      {
	 try
	 {
	    // The dialog supplies the target fenced location, the move date and the clear-newer and
	    // move-children options; cancelling leaves the data unchanged.
	    MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
	    if ( dialog.isCancelled()) return;

	    // Paint the dialog away.
	    RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics());
	    // The wait cursor stays until after the commit, and the catch block resets it if anything
	    // fails.
	    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ));

	    FencedLocationID locationID = dialog.getLocationID();
	    Date moveDate = dialog.getMoveDate();
	    // A single record moves the animal itself to the chosen fenced location, starting on the
	    // move date.
	    Resident[] moveRecords = new Resident[1];
	    moveRecords[0] = new Resident();
	    ResidentID resID = new ResidentID();
	    resID.setFencedLocation( locationID.getLocationID(), locationID.getFencedLocationID());
	    moveRecords[0].setAnimal( m_entity.getUniqueId(), "SheepAnimalCategory" );
	    moveRecords[0].setCurrentLocation( resID );
	    moveRecords[0].setStartDate( moveDate.cloneDate());
	    LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).getEntityTypeManager();
	    // moveResidents returns the moves it could not make as a SortedVector; the dialog's
	    // clear-newer choice is passed straight through.
	    SortedVector errors = LocationEntityTypeManager.moveResidents( moveRecords, dialog.clearNewer());

	    // If it is a dam, move all the children also.
	    if ( dialog.moveChildren())
	    {
	       // Offspring are collected only for a dam (gender 1); for any other animal the list
	       // stays empty and an empty array is passed to moveResidents.
	       Vector childRecords = new Vector( 10, 5 );

	       if ( m_entity.getGender() == 1 )
	       {
		  // Lets batch all the child records up...
		  AnimalType[] currentChildren = m_entity.getOffspringForYear( moveDate.getYear());
		  for ( int idx = 0; idx < currentChildren.length; ++idx )
		  {
		     // A child moves only if born on or before the move date and managed on that date; a
		     // lamb born after the move date in the same year stays where it is.
		     if (( currentChildren[idx].getBirthDate().isOnOrBefore( moveDate )) &&
			 ( currentChildren[idx].isManagedOn( moveDate )))
		     {
			Resident moveRecord = new Resident();
			ResidentID recID = new ResidentID();
			recID.setFencedLocation( locationID.getLocationID(), locationID.getFencedLocationID());
			moveRecord.setAnimal( currentChildren[idx].getUniqueId(), "SheepAnimalCategory" );
			moveRecord.setCurrentLocation( recID );
			moveRecord.setStartDate( moveDate.cloneDate());
			childRecords.add( moveRecord );
		     }
		  }
	       }

	       Resident[] childMoveRecords = new Resident[childRecords.size()];
	       childRecords.copyInto( childMoveRecords );
	       entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).getEntityTypeManager();
	       // Child failures are appended to the same list, so all failed moves are reported
	       // together.
	       errors.addAll( LocationEntityTypeManager.moveResidents( childMoveRecords, dialog.clearNewer()));
	    }

	    // One change event is fired after both the animal and its offspring have been moved.
	    RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).fireCategoryChangeEvent();

	    // The move is committed first; if the inbreeding dialog below is cancelled,
	    // undoTransaction is called on it.
	    TransactionManager.commitTransaction( UIConstants.loadString( "S_MOVE_ANIMAL_TIP" ));

	    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ));

	    // Failed moves are shown only after the cursor is back to normal.
	    MoveAnimalLocationDialog.displayFailedMoves(errors);

	    // Now that the database work is done, lets do an inbreed check.
	    if ( locationID.getFencedLocation() != null )
	    {
	       // Residents of the target on the move date are split by gender (0 sire, 1 dam),
	       // counting only sheep whose age in days is strictly greater than their days-to-adult;
	       // at 400 days against 365 an animal counts, at exactly 365 it does not.
	       Resident residents[] = locationID.getFencedLocation().getResidentsForDates( moveDate, moveDate );
	       Vector sires = new Vector( 5, 3 );
	       Vector dams = new Vector( 5, 3 );
	       for ( int idx = 0; idx < residents.length; ++idx )
	       {
		  if ( !residents[idx].getResidentType().equals( "SheepAnimalCategory" )) continue;
		  if ( RanchCalculator.getDaysBetween( residents[idx].getAnimal().getBirthDate(), moveDate ) > residents[idx].getAnimal().getDaysToAdult())
		  {
		     if ( residents[idx].getAnimal().getGender() == 0 )
		     {
			sires.add( residents[idx].getAnimal());
		     }
		     else if ( residents[idx].getAnimal().getGender() == 1 )
		     {
			dams.add( residents[idx].getAnimal());
		     }
		  }
	       }

	       // A check needs at least one adult dam and one adult sire in the fenced location.
	       if (( dams.size() > 0 ) && ( sires.size() > 0 ))
	       {
		  AnimalType[] checkSires = new AnimalType[sires.size()];
		  sires.copyInto( checkSires );
		  AnimalType[] checkDams = new AnimalType[dams.size()];
		  dams.copyInto( checkDams );
		  InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel( checkSires, checkDams );
		  // If inbreeding is found the dialog is shown; cancelling it undoes the committed move
		  // under a wait cursor.
		  if ( inbreedDetectionPanel.isInbreedingDetected())
		  {
		     InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog( inbreedDetectionPanel );
		     if ( inbreedDetectionDialog.isCancelled())
		     {
			RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ));
			TransactionManager.undoTransaction();
			RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ));
		     }
		  }
	       }

	       // setEntity marks the page dirty so the table is rebuilt with the moved records; this
	       // call sits inside the fenced-location branch.
	       setEntity( m_entity );
	    }
	 }
	 catch ( Throwable exc )
	 {
	    // On failure the cursor is reset from the wait cursor before the error is logged and
	    // shown.
	    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ));
	    RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
	 }
      }	// actionPerformed

   } // MoveAnimalAction

   /**
    * The animal shown on this page; set only by setEntity and read by preRender, doLayout and the
    * actions.
    */
   private SheepAnimal m_entity = null;
   private JTable m_table = null;
   /**
    * Replaced with a new instance on each rebuild in preRender; the actions and valueChanged read
    * the current one through this field.
    */
   private LocationHistoryTableModel m_tableModel = null;
   private TablePanel m_tablePanel = null;

   private RolloverToolBarButton m_deleteButton = null;
   private RolloverToolBarButton m_updateButton = null;
   private AutoCompleteTextField m_areaValue = null;
   private AutoCompleteTextField m_locationValue = null;
   private DateEntryField m_startDateValue = null;

   /**
    * True until the first rebuild and set again by setEntity; while true, preRender rebuilds and
    * doLayout does nothing.
    */
   private boolean m_isDirty = true;


}	// LocationHistoryPage
