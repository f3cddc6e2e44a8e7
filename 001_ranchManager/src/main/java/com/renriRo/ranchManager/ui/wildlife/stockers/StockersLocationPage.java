package com.renriRo.ranchManager.ui.wildlife.stockers;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.location.editor.LocationTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.ui.wildlife.AnimalDeathAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalEventAction;
import com.renriRo.ranchManager.ui.wildlife.FeedAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.MoveAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.PrintManifestAction;
import com.renriRo.ranchManager.ui.wildlife.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.SellAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.TreatAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.WeighAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
import com.renriRo.ranchManager.ui.wildlife.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.PrintDetailsAction;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.IdentifiableTableModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Stockers page of the wildlife panel: a filter bar (owner, area, fenced location, start and end
 * date), a sortable animal table and a status bar of owned, managed and total counts. The table is
 * rebuilt only when a data model event or the refresh button marks it dirty and updateModel then
 * runs.
 */
public class StockersLocationPage extends JPanel implements ListSelectionListener, EntitySelectionListener,
                  EntityChangeListener, CategoryChangeListener, MouseListener, ChangeListener, WildlifeAnimalActionSupport,
                  ToolBarExtension, ActionListener {
   /**
    * Constructor.
    */
   public StockersLocationPage( WildlifeAnimalPanel parent ) {
      super( new BorderLayout());

      // Setup the view identifier.
      m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
      m_viewIdentifier.m_viewId = "VIEW_STOCKERS";

      // Build the panel holding the filter by owner/location entry widgets.
      JPanel filterPanel = new JPanel();
      filterPanel.setLayout( new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0; gc.gridy = 0;
      gc.insets = new RMInsets( 2, 10, 2, 10 );
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.gridx = 10;

      m_ownerValue = new AutoCompleteTextField( 1, new OwnerTableModel( false ));
      gc.insets = new RMInsets( 2, 2, 2, 2 );
      gc.gridx = 0;
      filterPanel.add( m_ownerValue, gc );
      DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" );
      // Starts with the owner whose id is "0", which getCurrentOwner documents as the 'All' owner.
      // The field's text is set to that name, but no row is selected in it, so updateModel leaves
      // the owner id at "-1" until the user picks one.
      m_currentOwner = (Owner)ownerCategory.loadEntity(( new Integer( 0 )).toString());
      m_ownerValue.setText( m_currentOwner.getDisplayName());
      
      m_areaValue = new AutoCompleteTextField( 1, new LocationTableModel());
      // Only the area field has a listener, because picking an area has to repopulate the fenced
      // location field's choices.
      m_areaValue.addActionListener( this );
      gc.gridx = 2;
      filterPanel.add( m_areaValue, gc );

      // The location field starts with an empty list of fenced locations and gets choices only
      // after an area is picked in actionPerformed.
      m_locationValue = new AutoCompleteTextField( 1, new IdentifiableTableModel( new FencedLocation[ 0 ], UIConstants.loadString( "S_LOCATION_TYPE_LABEL" )));
      gc.gridx = 4;
      filterPanel.add( m_locationValue, gc );

      gc.gridx = 1; gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      JLabel areaLabel = new JLabel( UIConstants.loadString( "S_AREA_LABEL" ), SwingConstants.LEFT );
      filterPanel.add( areaLabel, gc );

      gc.gridx = 3;
      JLabel locationLabel = new JLabel( UIConstants.loadString( "S_LOCATION_LABEL" ), SwingConstants.LEFT );
      filterPanel.add( locationLabel, gc );

      gc.gridx = 5;
      JLabel startDateLabel = new JLabel( com.renriRo.ranchManager.ui.wildlife.UIConstants.loadString( "S_START_DATE_LABEL" ), SwingConstants.LEFT );
      filterPanel.add( startDateLabel, gc );
      gc.gridx = 6;
      m_startDateValue = new DateEntryField();
      m_startDateValue.setDate( RanchCalculator.calendarToDate( new GregorianCalendar()));
      // The date fields are added without the constraints object, so the gridx values set just
      // above are not passed with them.
      filterPanel.add( m_startDateValue );

      gc.gridx = 7;
      JLabel endDateLabel = new JLabel( com.renriRo.ranchManager.ui.wildlife.UIConstants.loadString( "S_END_DATE_LABEL" ), SwingConstants.LEFT );
      filterPanel.add( endDateLabel, gc );
      gc.gridx = 8;
      m_endDateValue = new DateEntryField();
      m_endDateValue.setDate( RanchCalculator.calendarToDate( new GregorianCalendar()));
      filterPanel.add( m_endDateValue );

      // Add the 'Refresh' button
      gc.gridx = 9;
      // Refresh marks the model dirty before it rebuilds, so it always reloads even when no data
      // model event has arrived.
      RolloverToolBarButton refreshButton = new RolloverToolBarButton( new RefreshAction());
      filterPanel.add( refreshButton );

      filterPanel.setBorder( new ToolBorder());

      add( filterPanel, BorderLayout.NORTH );

      // Create the tabbed pane.
      m_tabbedPane = new JTabbedPane( JTabbedPane.BOTTOM );

      // Save the parent panel off.
      m_parent = parent;

      // Create the table where all organizational animals are
      // displayed.
      m_table = new JTable();

      // Set the cell renderer for the table.
      m_table.setDefaultRenderer( StockersLocationTableModel.WildlifeAnimalTableHolder.class, new StockersLocationTableCellRenderer( this ));

      // Create the table model and bind it to the table.
      m_tableModel = new StockersLocationTableModel( m_table );
      // This first model is built with only the table. The filtered model is built only in
      // updateModel, so the counts read below come from this first model.
      m_table.setModel( m_tableModel );

      // Create the table panel and add it to the UI.
      m_tablePanel = new TablePanel( m_table );

      // Column 1 is the identity column. Its header starts in sort mode 1, and doLayout gives it
      // all width the other columns leave over.
      TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( m_table.getModel().getColumnName( 1 )).getHeaderRenderer();
      hr.setSortMode( 1 );

      add( m_tablePanel, BorderLayout.CENTER );

      // Build the status bar.
      JPanel statusBar = new JPanel();
      statusBar.setLayout( new RanchManagerGridBagLayout());
      JLabel ownedTitle = new JLabel( com.renriRo.ranchManager.ui.wildlife.UIConstants.loadString( "S_OWNED_STATUS_TITLE" ));
      JLabel managedTitle = new JLabel( com.renriRo.ranchManager.ui.wildlife.UIConstants.loadString( "S_MANAGED_STATUS_TITLE" ));
      JLabel totalTitle = new JLabel( com.renriRo.ranchManager.ui.wildlife.UIConstants.loadString( "S_TOTAL_STATUS_TITLE" ));
      m_ownedValue = new JLabel( new Integer( m_tableModel.getOwnedCount()).toString());
      m_managedValue = new JLabel( new Integer( m_tableModel.getManagedCount()).toString());
      m_totalValue = new JLabel( new Integer( m_tableModel.getTotalCount()).toString());

      gc = new GridBagConstraints();
      gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.HORIZONTAL; gc.weightx = 1.0;
      statusBar.add( new JPanel(), gc );
      gc.gridx = 1; gc.weightx = 0.0; gc.insets = new RMInsets( 0, 0, 0, 5 );
      statusBar.add( ownedTitle, gc );
      gc.gridx = 2; gc.insets = new RMInsets( 0, 0, 0, 5 );
      statusBar.add( m_ownedValue, gc );
      gc.gridx = 3; gc.insets = new RMInsets( 0, 0, 0, 5 );
      statusBar.add( new LineSeparator(), gc );
      gc.gridx = 4; gc.insets = new RMInsets( 0, 0, 0, 5 );
      statusBar.add( managedTitle, gc );
      gc.gridx = 5; gc.insets = new RMInsets( 0, 0, 0, 5 );
      statusBar.add( m_managedValue, gc );
      gc.gridx = 6; gc.insets = new RMInsets( 0, 0, 0, 5 );
      statusBar.add( new LineSeparator(), gc );
      gc.gridx = 7; gc.insets = new RMInsets( 0, 0, 0, 5 );
      statusBar.add( totalTitle, gc );
      gc.gridx = 8; gc.insets = new RMInsets( 0, 0, 0, 5 );
      statusBar.add( m_totalValue, gc );
      m_statusBar = statusBar;

      // Add the listeners to the UI.
      m_table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
      // The same page listens to the table selection, to mouse clicks and to data model events.
      // cleanUI must remove each of these registrations, or the data model keeps this page alive
      // and keeps calling it after it is gone.
      m_table.getSelectionModel().addListSelectionListener( this );
      m_table.addMouseListener( this );

      // Listen for entity selections made through the data model.
      RanchManagerDataModel.getInstance().addEntitySelectionListener( this );
      RanchManagerDataModel.getInstance().addEntityChangeListener( this );
      // Category change events are subscribed to, but categoryChanged ignores them. Only the
      // entity events mark the model dirty.
      RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).addCategoryChangeListener( this );
      RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).addCategoryChangeListener( this );

      // Add a change listener to the tabbed pane.
      m_tabbedPane.addChangeListener( this );

      // Add help.
      RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey( this, "wildlife.stockers.main", null );
      CSH.setHelpIDString( this, "wildlife.stockers.main" );
      CSH.setHelpIDString( m_statusBar, "wildlife.stockers.csh.panel.statusBar" );
   }

   /**
    * Set the "sell animal" action.
    */
   public void setSellAction( SellAnimalAction value ) {
      m_sellAction = value;
   }

   /**
    * Set the death action.
    */
   public void setAnimalDeathAction( AnimalDeathAction value ) {
      m_deathAction = value;
   }

   /**
    * Set the treat animal action.
    */
   public void setTreatAnimalAction( TreatAnimalAction value ) {
      m_treatAction = value;
   }

   /**
    * Set the feed animal action.
    */
   public void setFeedAnimalAction( FeedAnimalAction value ) {
      m_feedAction = value;
   }

   /**
    * Set the move animal action.
    */
   public void setMoveAnimalAction( MoveAnimalAction value ) {
      m_moveAction = value;
   }

   /**
    * Set the weigh animal action.
    */
   public void setWeighAnimalAction( WeighAnimalAction value ) {
      m_weighAction = value;
   }

   /**
    * Set the score animal action.
    */
   public void setScoreAnimalAction( ScoreAnimalAction value ) {
      m_scoreAction = value;
   }

   /**
    * Set the print details action.
    */
   public void setPrintDetailsAction( PrintDetailsAction value ) {
      m_printDetailsAction = value;
   }

   /**
    * Set the print manifest action.
    */
   public void setPrintManifestAction( PrintManifestAction value ) {
      m_printManifestAction = value;
   }

   /**
    * Set the animal event action.
    */
   public void setAnimalEventAction( AnimalEventAction value ) {
      m_eventAction = value;
   }
   
   /**
    * Run through all the UI elements of the panel and clean
    * them up.
    */
   public void cleanUI() {
      // Removes the same listeners the constructor added, in the same order. Call this before the
      // page is discarded.
      m_table.getSelectionModel().removeListSelectionListener( this );
      m_table.removeMouseListener( this );
      RanchManagerDataModel.getInstance().removeEntitySelectionListener( this );
      RanchManagerDataModel.getInstance().removeEntityChangeListener( this );
      RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).removeCategoryChangeListener( this );
      RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).removeCategoryChangeListener( this );
      m_tabbedPane.removeChangeListener( this );

      // Clean up the UI.
      m_tablePanel.clear();
      // Removes every child component. The page can't be shown again after this, since the
      // constructor is what builds its children.
      removeAll();
   }

   /**
    * This just reloads the location combo box.
    */
   public void actionPerformed( ActionEvent event ) {
      // The selected row is null when the typed text matches no area. In that case the location
      // field is cleared and given an empty list, so no location can be picked without an area.
      if ( m_areaValue.getCurrentlySelectedRow() != null ) {
         String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
         Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).loadEntity( locationId );
         // An area id that no longer loads, for example one deleted after it was picked, is
         // treated like having no area.
         if ( location == null ) {
            m_locationValue.setModel( new IdentifiableTableModel( new FencedLocation[ 0 ], UIConstants.loadString( "S_LOCATION_TYPE_LABEL" )));
         }
         else {
            m_locationValue.setModel( new IdentifiableTableModel( location.getFencedLocations(), UIConstants.loadString( "S_LOCATION_TYPE_LABEL" )));
         }
         // The old location text is cleared because it may name a fenced location outside the new
         // area.
         m_locationValue.setText( "" );
      }
      else {
         m_locationValue.setModel( new IdentifiableTableModel( new FencedLocation[ 0 ], UIConstants.loadString( "S_LOCATION_TYPE_LABEL" )));
         m_locationValue.setText( "" );
      }
   }

   /**
    * This method returns the table used to display the animals.
    */
   public JTable getTable() {
      return( m_table );
   }

   /**
    * This method returns the table model.
    */
   public RanchManagerTableModel getTableModel() {
      return( m_tableModel );
   }

   /**
    * This method opens the wildlife editor page.  If a valid animal
    * is passed in the entity will be loaded into the editor.
    */
   public void switchToWildlifeEditorPage( WildlifeAnimal animal ) {
      m_parent.switchToWildlifeEditorPage( animal, m_viewIdentifier );
   }

   /**
    * This method is overridden to layout the table panel and
    * set the column widths appropriately.
    */
   public void doLayout() {
      super.doLayout();

      // Swing can call doLayout from super's constructor, before the table panel and model exist,
      // so layout stops here until both are set.
      if (( m_tablePanel == null ) || ( m_tableModel == null )) {
         return;
      }

      // The table panel is laid out first so that the viewport width read below is current.
      m_tablePanel.doLayout();

      FontMetrics fm = m_table.getFontMetrics( m_table.getFont());
      int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
      for ( int idx=0; idx<m_tableModel.getColumnCount(); idx++ ) {
         String columnName = m_tableModel.getColumnName( idx );
         // Each fixed column is as wide as its header text plus a scaled 45 pixel padding. For
         // example, a 60 pixel header gets 60 + 45 = 105 at a scale of 1.
         int columnWidth = fm.stringWidth( columnName ) + UIHelper.getScaledWidth( 45 );

         // If this is the identity column don't set the width.
         if ( idx != 1 ) {
            // Min, max and width are set equal to lock the column, so a user can't resize it.
            m_table.getColumn( columnName ).setMinWidth( columnWidth );
            m_table.getColumn( columnName ).setMaxWidth( columnWidth );
            m_table.getColumn( columnName ).setWidth( columnWidth );
            remainingWidth = remainingWidth - columnWidth;
         }
      }

      // The identity column takes what is left. For example, with an 800 pixel viewport and fixed
      // columns of 105 and 120, it gets 575. This can go to zero or below if the fixed columns are
      // wider than the viewport.
      m_table.getColumn( m_tableModel.getColumnName( 1 )).setWidth( remainingWidth );
      m_table.getColumn( m_tableModel.getColumnName( 1 )).setMinWidth( remainingWidth );
      m_table.getColumn( m_tableModel.getColumnName( 1 )).setMaxWidth( remainingWidth );
   }

   /**
    * This method sets the dirty flag.
    */
   public void setIsModelDirty( boolean value ) {
      m_isModelDirty = value;
   }

   /**
    * This method builds the table model to read what is currently
    * viable from the data model.
    */
   public void updateModel() {

      // If the model is not flagged as dirty just return.
      if ( !m_isModelDirty ) { return; }

      // Clear the dirty flag.
      m_isModelDirty = false;

      // The sort state is saved before the model is replaced and copied onto the new model, so the
      // user's sort survives a reload.
      int oldSortDirection = m_tableModel.getSortDirection();
      String oldSortColumn = m_tableModel.getSortingColumn();
      // The selection is cleared before the model swap, so no row index from the old model points
      // into the new one.
      m_table.clearSelection();

      // Get the area value.
      String areaId = "-1";
      if ( m_areaValue.getCurrentlySelectedRow() != null ) {
         areaId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
      }

      // Get the location value.
      String locationId = "-1";
      if ( m_locationValue.getCurrentlySelectedRow() != null ) {
         FencedLocation fencedLocation = (FencedLocation)m_locationValue.getCurrentlySelectedRow();
         locationId = fencedLocation.getUniqueId();
      }

      // Get the owner value.
      String ownerId = "-1";
      if ( m_ownerValue.getCurrentlySelectedRow() != null ) {
         ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
         DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" );
         // The current owner changes only when a row is picked. Typing free text that matches no
         // owner keeps the owner from before, while the model gets the "-1" id.
         m_currentOwner = (Owner)ownerCategory.loadEntity( ownerId );
      }

      // Get the start date and end date values.
      Date startDate = m_startDateValue.getDate();
      // A year of 0 or an invalid date is replaced by today, so the model always gets two usable
      // dates. Nothing here checks that the start date comes before the end date.
      if (( startDate.getYear() == 0 ) || !RanchCalculator.isDateValid( startDate )) {
         startDate = RanchCalculator.calendarToDate( new GregorianCalendar());
      }
      Date endDate = m_endDateValue.getDate();
      if (( endDate.getYear() == 0 ) || !RanchCalculator.isDateValid( endDate )) {
         endDate = RanchCalculator.calendarToDate( new GregorianCalendar());
      }

      // Update the model and UI.
      m_tableModel = new StockersLocationTableModel( m_table, areaId, locationId, ownerId, startDate, endDate );
      m_tableModel.setSortDirection( oldSortDirection );
      m_tableModel.setSortingColumn( oldSortColumn );
      // The model is swapped on the same table. The panel is told about it, and the header
      // renderer then gets the saved sort direction so the header arrow matches the sort.
      m_table.setModel( m_tableModel );
      m_tablePanel.updateTableUI( m_tableModel );

      TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( oldSortColumn ).getHeaderRenderer();
      hr.setSortMode( oldSortDirection );

      // Now update the status bar.
      m_ownedValue.setText( new Integer( m_tableModel.getOwnedCount()).toString());
      m_managedValue.setText( new Integer( m_tableModel.getManagedCount()).toString());
      m_totalValue.setText( new Integer( m_tableModel.getTotalCount()).toString());

      // The status bar labels may have changed width, so the layout is redone before the repaint.
      invalidate();
      validate();
      repaint();
   }

   /**
    * When a list selection changes update any entity detail panels and
    * the selected identifiable.
    */
   public void valueChanged( ListSelectionEvent event ) {
      // Every action set by the setters must be set before the first selection event, or the calls
      // below throw. A throw is caught and shown as an error dialog.
      try {
         // Disable buttons while the table is empty or nothing is
         // selected.
         if (( m_tableModel.getRowCount() == 0 ) || ( m_table.getSelectedRow() == -1 )) {

            // Disable buttons and then exit.
            m_deathAction.setEnabled( false );
            m_sellAction.setEnabled( false );
            m_treatAction.setEnabled( false );
            m_feedAction.setEnabled( false );
            m_moveAction.setEnabled( false );
            m_weighAction.setEnabled( false );
            m_scoreAction.setEnabled( false );
            m_eventAction.setEnabled( false );
            m_printDetailsAction.setEnabled( false );
            m_printManifestAction.setEnabled( false );
            // Forgetting the animal lets reselecting it enable the actions again.
            m_selectedEntityId = "-1";
            return;
         }

         // The print actions work on any selection. The per-animal actions below need one real
         // animal.
         m_printDetailsAction.setEnabled( true );
         m_printManifestAction.setEnabled( true );
         WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt( m_table.getSelectedRow());

         if ( animal == null ) {

            // Disable actions that depend on there being an identifiable item.
            m_deathAction.setEnabled( false );
            m_scoreAction.setEnabled( false );
            m_sellAction.setEnabled( false );
            m_treatAction.setEnabled( false );
            m_feedAction.setEnabled( false );
            m_moveAction.setEnabled( false );
            m_weighAction.setEnabled( false );
            m_eventAction.setEnabled( false );
            return;
         }

         // Check to see if any multiple rows are selected.
         if ( m_table.getSelectedRowCount() > 1 ) {
            return;
         }

         // Check to see if the entity id has changed.
         if ( animal.getUniqueId().equals( m_selectedEntityId )) {
            enableAnimalActions();
            return;
         }
         m_selectedEntityId = animal.getUniqueId();

         // Send out the entity selection event.
         if ( isVisible()) {
            EntitySelectionEvent selectionEvent = new EntitySelectionEvent( this, animal );
            RanchManagerDataModel.getInstance().fireEntitySelectedEvent( selectionEvent );
         }
      }
      catch ( Throwable exc ) {
         RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
      }
   }

   /** Enables the actions that work on one selected animal. */
   private void enableAnimalActions() {
      m_sellAction.setEnabled( true );
      m_treatAction.setEnabled( true );
      m_feedAction.setEnabled( true );
      m_moveAction.setEnabled( true );
      m_weighAction.setEnabled( true );
      m_eventAction.setEnabled( true );
      m_deathAction.setEnabled( true );
      m_scoreAction.setEnabled( true );
   }

   /**
    * When an entity is selected make sure it's in view and
    * its selected.
    */
   public void entitySelected( EntitySelectionEvent event ) {
      try {
         // This handles selections made anywhere, including the one this page sent. Non-animal
         // entities are ignored.
         if (( event != null ) && ( event.getEntity() instanceof WildlifeAnimal )) {
            WildlifeAnimal selected = (WildlifeAnimal)event.getEntity();

            // Try to find the item in the list and then make sure it's selected.
            for ( int idx=0; idx<m_tableModel.getRowCount(); idx++ ) {
               WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt( idx );
               if (( animal != null ) && animal.getUniqueId().equals( selected.getUniqueId())) {
                  // Selecting the row fires valueChanged. That sees the same id, or sends the
                  // event once, so there is no endless loop.
                  m_table.setRowSelectionInterval( idx, idx );
                  enableAnimalActions();
                  return;
               }
            }

            // Currently selected object is not in the list.
            m_sellAction.setEnabled( false );
            m_treatAction.setEnabled( false );
            m_feedAction.setEnabled( false );
            m_moveAction.setEnabled( false );
            m_weighAction.setEnabled( false );
            m_eventAction.setEnabled( false );
            m_deathAction.setEnabled( false );
            m_scoreAction.setEnabled( false );
            m_table.clearSelection();
            m_selectedEntityId = "-1";
         }
      }
      catch ( Throwable exc ) {
         RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
      }
   }

   /**
    * When an entity inside the data model gets updated make sure
    * the tables get updated as well.
    */
   public void entityUpdated( EntityChangeEvent event ) {
      // An update only marks the table dirty. The table is rebuilt when the stockers page next
      // shows this tab, or on refresh, not here.
      if (( event.getEntity() instanceof WildlifeAnimal ) || ( event.getEntity() instanceof Breed ) ||
          ( event.getEntity() instanceof Owner ) || ( event.getEntity() instanceof Location )) {
         setIsModelDirty( true );
      }
   }

   public void entityDeleted( EntityChangeEvent event ) {
      if (( event.getEntity() instanceof WildlifeAnimal ) || ( event.getEntity() instanceof Breed ) ||
          ( event.getEntity() instanceof Owner ) || ( event.getEntity() instanceof Location )) {
         // Deletions and creations also clear the selection, since row positions change on the
         // next rebuild.
         m_table.clearSelection();
         m_selectedEntityId = "-1";
         setIsModelDirty( true );
      }
   }

   public void entityCreated( EntityChangeEvent event ) {
      if (( event.getEntity() instanceof WildlifeAnimal ) || ( event.getEntity() instanceof Breed ) ||
          ( event.getEntity() instanceof Owner ) || ( event.getEntity() instanceof Location )) {
         m_table.clearSelection();
         m_selectedEntityId = "-1";
         setIsModelDirty( true );
      }
   }

   public void categoryChanged( CategoryChangeEvent event ) {
      // Do nothing.
   }

   /**
    * When the tabbed pane is being changed we want to recalculate if
    * anything is 'dirty'.
    */
   public void stateChanged( ChangeEvent event ) {
      try {
         RanchManagerApplication.getApplicationFrame().enableWaitCursor();
         // Only tab 0 triggers the rebuild. The wait cursor is turned off on both the normal path
         // and the error path.
         if ( m_tabbedPane.getSelectedIndex() == 0 ) {
            updateModel();
         }
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch ( Throwable exc ) {
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
      }
   }

   /**
    * This nested class defines the action that forces the table to
    * be rebuilt from the data model using the current filter values.
    */
   public class RefreshAction extends AbstractAction {
      public RefreshAction() {
         super( "", com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage( "I_REFRESH" ));
         putValue( SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.wildlife.UIConstants.loadString( "S_REFRESH_TIP" ));
      }

      public void actionPerformed( ActionEvent event ) {
         try {
            m_isModelDirty = true;
            updateModel();
         }
         catch ( Throwable exc ) {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
         }
      }
   }

   /**
    * This method is called when an action is to occur based on a double-
    * click from the mouse or some similar event.
    */
   protected void handleDoubleClickEvent( int row ) {
      // rowAtPoint returns -1 for a click below the last row, and such clicks are ignored.
      if ( row >= 0 ) {
         WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt( row );
         // This may pass null to the editor if the row holds no animal.
         m_parent.switchToWildlifeEditorPage( animal, m_viewIdentifier );
      }
   }

   /**
    * Implementation of the MouseListener interface.
    */
   public void mouseClicked( MouseEvent e ) {
      try {
         if ( e.getClickCount() > 1 ) {
            handleDoubleClickEvent( m_table.rowAtPoint( e.getPoint()));
         }
      }
      catch ( Throwable exc ) {
         RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
      }
   }

   public void mouseEntered( MouseEvent e ) {
      // Do nothing.
   }

   public void mouseExited( MouseEvent e ) {
      // Do nothing.
   }

   public void mousePressed( MouseEvent e ) {
      // Do nothing.
   }

   public void mouseReleased( MouseEvent e ) {
      // Do nothing.
   }

   /**
    * For this page there are no additional generic actions.
    */
   public Vector getActions() {
      // Returning null means this page adds no toolbar actions of its own.
      return( null );
   }

   /**
    * For this page there are no special actions that are associated
    * with the 'Print' action.
    */
   public Vector getPrintActions() {
      return( null );
   }

   /**
    * This method returns the current owner selected by the user.  If
    * no owner is selected (i.e., 'All') the owner entity has an id
    * of '0'.
    */
   public Owner getCurrentOwner() {
      return( m_currentOwner );
   }

   /**
    * This method returns a reference to the status bar for other
    * classes to use.
    */
   public JPanel getStatusBar() {
      return( m_statusBar );
   }

   /**
    * Clear the selection out of this panel.
    */
   public void clearSelection() {
      m_table.clearSelection();
      m_selectedEntityId = "-1";
   }

   /**
    * Print the table.  The table is bound to the TableModel
    * so the rows and columns may be directly derived from
    * the model.
    */
   public void print() {
      try {
         String[] titleStrings = new String[ 3 ];
         // The title parts fill placeholders in the report heading string in this order:
         // area\location, then start date, then end date. The raw field texts are printed, not the
         // values the model actually used.
         titleStrings[ 0 ] = m_areaValue.getText() + "\\" + m_locationValue.getText();
         titleStrings[ 1 ] = RanchCalculator.getDateString( m_startDateValue.getDate());
         titleStrings[ 2 ] = RanchCalculator.getDateString( m_endDateValue.getDate());
         Vector segments = new Vector( 1, 1 );
         TableSegment stockersSegment = new TableSegment( com.renriRo.ranchManager.ui.wildlife.UIConstants.loadString( "S_STOCKERS_BY_LOCATION", titleStrings ),
                                                m_tableModel, new StockersLocationTableCellPrintRenderer( this ));
         stockersSegment.setFooter( new StockersLocationPrintFooter( m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
         segments.add( stockersSegment );
         Report report = new Report( segments, Report.PRINT_LANDSCAPE );
         report.print();
      }
      catch ( Throwable exc ) {
         RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
      }
   }

   // Define the UI elements for the panel.
   private TablePanel m_tablePanel = null;
   private JTable m_table = null;
   private StockersLocationTableModel m_tableModel = null;
   /**
    * "-1" is the marker for no remembered selection. valueChanged compares against it to avoid
    * sending the same selection twice.
    */
   private String m_selectedEntityId = "-1";
   private boolean m_isModelDirty = false;
   private WildlifeAnimalPanel m_parent = null;
   private JTabbedPane m_tabbedPane = null;
   private JLabel m_ownedValue = null;
   private JLabel m_managedValue = null;
   private JLabel m_totalValue = null;
   private JPanel m_statusBar = null;
   private SellAnimalAction m_sellAction = null;
   private AnimalDeathAction m_deathAction = null;
   private TreatAnimalAction m_treatAction = null;
   private FeedAnimalAction m_feedAction = null;
   private MoveAnimalAction m_moveAction = null;
   private WeighAnimalAction m_weighAction = null;
   private AnimalEventAction m_eventAction = null;
   private ScoreAnimalAction m_scoreAction = null;
   private PrintDetailsAction m_printDetailsAction = null;
   private PrintManifestAction m_printManifestAction = null;
   private AutoCompleteTextField m_ownerValue = null;
   private AutoCompleteTextField m_areaValue = null;
   private AutoCompleteTextField m_locationValue = null;
   private DateEntryField m_startDateValue = null;
   private DateEntryField m_endDateValue = null;
   private Owner m_currentOwner = null;
   private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
