/*
 * Shows the income entries of one owner within a date range in a sortable table, with a currency
 * total in a status bar and toolbar actions to add, delete, edit and print entries. The
 * constructor builds the owner and date fields, gathers entries from every income-type account
 * into an AccountEntryTableModel, and subscribes to data-model events. The entity and category
 * listeners only clear the selection or set a dirty flag; updateModel later rebuilds the model
 * from the data model when that flag is set, keeping the sort column and direction. The new,
 * delete and edit paths change cloned accounts, write them back through the account category, fire
 * a category change, call updateModel and then commit a transaction. cleanUI removes each listener
 * the constructor added.
 */
package com.renriRo.ranchManager.ui.account;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * @class  IncomePage
 *         <p>
 *         Income table page
 **/
public class IncomePage extends JPanel implements ListSelectionListener, 
                                                  EntitySelectionListener,
                                                  EntityChangeListener,
                                                  CategoryChangeListener,
                                                  MouseListener,
                                                  ChangeListener,
                                                  ToolBarExtension
{
  /** constructor */
  public IncomePage( AccountPanel parent )
  {
    // Builds the filter row, loads the first table, creates the actions and status bar, then
    // registers listeners. The order matters: the status total reads the model built just before
    // it, and doLayout does nothing until m_tablePanel exists.
    super( new BorderLayout() );
    
    // Save parent
    m_parent = parent;
    
    // Create top panel
    JPanel topPanel = new JPanel();
    // Filter row grid: labels sit in columns 0, 2 and 4, their fields in columns 1, 3 and 5, and
    // the refresh button in column 6. One constraints object is reused, so each add inherits
    // whatever the previous add left set.
    topPanel.setLayout( new RanchManagerGridBagLayout() );
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;           
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets( 2, 2, 2, 2 );        
    
    // Add owner label
    JLabel ownerLabel = new JLabel( UIConstants.loadString( "S_OWNER_LABEL" ), JLabel.LEFT );
    topPanel.add( ownerLabel, gc );
    
    // Add start date label
    gc.gridx = 2;
    JLabel startDateLabel = new JLabel( UIConstants.loadString( "S_START_DATE_LABEL" ), JLabel.LEFT );
    topPanel.add( startDateLabel, gc);
    
    // Add end date label
    gc.gridx = 4;
    JLabel endDateLabel = new JLabel( UIConstants.loadString( "S_END_DATE_LABEL" ), JLabel.LEFT );
    topPanel.add( endDateLabel, gc );
    
    // Create refresh button
    gc.gridx = 6;
    RolloverToolBarButton refreshButton = new RolloverToolBarButton( new RefreshAction() );
    topPanel.add( refreshButton, gc );
    
    // Add owner field
    DataCategory ownerDataCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" );
    // The owner field starts on the owner with id "0", and this same object filters the first load
    // below; updateModel falls back to that id when no row is picked in the field.
    Owner owner = (Owner)(ownerDataCategory.loadEntity( "0" ));
    gc.gridx = 1;
    // From here on weightx is 1.0 and fill is horizontal, so the owner field and both date fields
    // share the spare width, while the labels and the refresh button added earlier keep their
    // natural size.
    gc.weightx = 1.0;    
    gc.fill = GridBagConstraints.HORIZONTAL;
    m_ownerValue = new AutoCompleteTextField( 1, new ManagedOwnerTableModel() );
    m_ownerValue.setText( owner.getDisplayName() );
    topPanel.add( m_ownerValue, gc );          
    
    // Create start date field
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    // The default range covers the whole of the frame's current year, from day 1 of month 1 to day
    // 31 of month 12.
    Date startDate = new Date();
    startDate.setYear( currentYear );
    startDate.setDay( 1 );
    startDate.setMonth( 1 );
    gc.gridx = 3;
    m_startDate = new DateEntryField();
    m_startDate.setDate( startDate );
    topPanel.add( m_startDate, gc );
    
    // Create end date field
    Date endDate = new Date();
    endDate.setYear( currentYear );
    endDate.setDay( 31 );
    endDate.setMonth( 12 );
    gc.gridx = 5;
    m_endDate = new DateEntryField();
    m_endDate.setDate( endDate );
    topPanel.add( m_endDate, gc );
    
    // Add topPanel
    add( topPanel, BorderLayout.NORTH );
    
    // Create a pretty table
    m_table = new JTable();
    // Any column whose class is AccountEntry is drawn by AccountEntryTableCellRenderer.
    m_table.setDefaultRenderer( AccountEntry.class, new AccountEntryTableCellRenderer() );
    
    // Load model
    DataCategory accountCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" );
    Vector accounts = new Vector( 50, 25 );
    Enumeration accountIds = accountCategory.getEntityIds();
    Vector entries = new Vector();
    // Each account is loaded by id. Empty accounts are deleted from the category on the way, and
    // only income accounts append entries to the shared vector, given the owner above and the two
    // dates now in the fields.
    while( accountIds.hasMoreElements() )
    {
      // Get account
      String id = (String)accountIds.nextElement();
      Account account = (Account)accountCategory.loadEntity( id );
      
      // Remove empty accounts
      try
      {
        // An empty account is deleted and skipped. If the count or the deletion throws, the error
        // is shown and the loop still runs the income test on that same account.
        if( account.getEntryCount() == 0 )
        {
          RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).deleteEntity( account );
          continue;
        }
      }
      catch( Throwable exc )
      {
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
      }
      
      // Only add income accounts
      if( account.getAccountType() == Account.TYPE_INCOME )
      {
        account.addEntriesBetweenDates( entries, owner, m_startDate.getDate(), m_endDate.getDate() );
      }
    }
    // The model is built once here and replaced as a whole by updateModel; the total label, the
    // column sizing and printing all read whichever model is current.
    m_tableModel = new AccountEntryTableModel( m_table, entries, Account.TYPE_INCOME );
    m_table.setModel( m_tableModel );    
    
    // Create the table panel
    m_tablePanel = new TablePanel( m_table );
    // The cast expects column 1's header renderer to be a TableHeaderRenderer. It starts with sort
    // mode 1, and updateModel later gives the header of the saved sort column the saved direction.
    TableHeaderRenderer hr =
      (TableHeaderRenderer)( m_table.getColumn( m_table.getModel().getColumnName( 1 ) ).getHeaderRenderer() );
    hr.setSortMode( 1 );
    add( m_tablePanel, BorderLayout.CENTER  );
    
    // Create actions  
    m_newAction = new NewAction();
    RolloverToolBarButton newButton = new RolloverToolBarButton( m_newAction );
    m_deleteAction = new DeleteAction();
    RolloverToolBarButton deleteButton = new RolloverToolBarButton( m_deleteAction );
    m_editAction = new EditAction();
    RolloverToolBarButton editButton = new RolloverToolBarButton( m_editAction );
    m_printAction = new PrintAction();
    RolloverToolBarButton printButton = new RolloverToolBarButton( m_printAction );
    // Edit and delete start disabled because no row is selected yet; valueChanged switches them
    // from then on.
    m_deleteAction.setEnabled( false );
    m_editAction.setEnabled( false );
    // Only new, delete and edit go into m_actions, in that order; print is kept apart in
    // m_printActions, and refresh lives in the filter row rather than in either list.
    m_actions.add( m_newAction );
    m_actions.add( m_deleteAction );
    m_actions.add( m_editAction );
    m_printActions.add( m_printAction );
    
    // Create status bar
    JPanel statusBar = new JPanel();
    statusBar.setLayout( new RanchManagerGridBagLayout() );
    JLabel totalTitle = new JLabel( UIConstants.loadString( "S_TOTAL_STATUS_TITLE" ) );
    // The total is always shown as US currency, whatever the default locale; updateModel formats
    // it the same way.
    NumberFormat formatter = NumberFormat.getCurrencyInstance( Locale.US );
    m_totalValue = new JLabel( formatter.format( m_tableModel.getTotalCount() ) );
    // A fresh constraints object is needed because the old one still carries the filter row's
    // weight, fill and insets. The empty panel in column 0 takes all spare width, pushing the
    // title and value to the right edge.
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;    
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    statusBar.add( new JPanel(), gc );
    gc.gridx = 1;
    gc.weightx = 0.0;
    gc.insets = new Insets( 0, 0, 0, 5 );
    statusBar.add( totalTitle, gc );
    gc.gridx = 2;
    gc.insets = new Insets( 0, 0, 0, 5 );
    statusBar.add( m_totalValue, gc );
    add( statusBar, BorderLayout.SOUTH );
    m_statusBar = statusBar;
    
    // Hook up events
    m_table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    m_table.getSelectionModel().addListSelectionListener( this );
    m_table.addMouseListener( this );
    RanchManagerDataModel.getInstance().addEntitySelectionListener( this );
    RanchManagerDataModel.getInstance().addEntityChangeListener( this );
    // The six animal categories are null-checked, so each may be absent, while AccountCategory is
    // used without a check. Events from any of them only mark the table dirty through
    // categoryChanged.
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).addCategoryChangeListener( this );
    }
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).addCategoryChangeListener( this );
    }
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" ).addCategoryChangeListener( this );
    }
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).addCategoryChangeListener( this );
    }
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).addCategoryChangeListener( this );
    }
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).addCategoryChangeListener( this );
    }
    RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).addCategoryChangeListener( this );
    // The page, the table panel, the status bar and each toolbar button get their own
    // context-sensitive help ID.
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp( this, 
                                                                              "account.income.main",
                                                                              null );
    CSH.setHelpIDString( this, "account.income.main" );
    CSH.setHelpIDString( m_tablePanel, "account.income.main" );
    CSH.setHelpIDString( m_statusBar, "account.income.csh.panel.statusBar" );
    CSH.setHelpIDString( newButton, "account.income.csh.button.newButton" );
    CSH.setHelpIDString( deleteButton, "account.income.csh.button.deleteButton" );
    CSH.setHelpIDString( editButton, "account.income.csh.button.editButton" );
    CSH.setHelpIDString( printButton, "account.income.csh.button.printButton" );
  }
  
  /**
   * Do the Cleanup
   **/
  public void cleanUI()
  {
    // Removes every registration the constructor made, in the same order, so the table, data model
    // and categories stop calling back into this page. A listener added in the constructor needs a
    // matching removal here. Afterwards the table panel is cleared and all children removed,
    // leaving the page with no components.
    m_table.getSelectionModel().removeListSelectionListener( this );
    m_table.removeMouseListener( this );
    RanchManagerDataModel.getInstance().removeEntitySelectionListener( this );
    RanchManagerDataModel.getInstance().removeEntityChangeListener( this );
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).removeCategoryChangeListener( this );
    }
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).removeCategoryChangeListener( this );
    }
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" ).removeCategoryChangeListener( this );
    }
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).removeCategoryChangeListener( this );
    }
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).removeCategoryChangeListener( this );
    }
    if( RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ) != null )
    {
      RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).removeCategoryChangeListener( this );
    }
    RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).removeCategoryChangeListener( this );
    m_tablePanel.clear();
    removeAll();
  }
      
  /**
   * Get Table
   */
  public JTable getTable()
  {
    return m_table;
  }
  
  /**
   * Get Table Model
   */
  public RanchManagerTableModel getTableModel()
  {
    return m_tableModel;
  }
  
  /**
   * Respond to a data model category change event
   * @param event   Event
   */
  public void categoryChanged( CategoryChangeEvent event )
  {
    // The rebuild is deferred: the flag is read by updateModel, which runs on refresh, on a
    // ChangeEvent and after each new, delete or edit.
    m_isModelDirty = true;
  }   
  
  /**
   * Resize table cells to fit page
   */
  public void doLayout()
  {
    // Lays out normally, then sizes columns. Every column except 0, 2, 3 and 7 gets a fixed width
    // of its header text plus padding, and those four split what is left of the viewport width.
    // The null check covers layout calls made before the constructor has built the table panel.
    super.doLayout();
    if( m_tablePanel == null ){ return; }
    m_tablePanel.doLayout();
    
    // Setup constants
    final int padWindows = 50;
    final int padOther = 65;
    // Padding is 50 pixels on Windows and 65 elsewhere, added to each fixed column's header text
    // width.
    int pad = padWindows;
    if( !RanchManagerApplication.isWindows() )
    {
      pad = padOther;
    }    
    
    // Get font metrics for java font calculations
    FontMetrics fm = m_table.getFontMetrics( m_table.getFont() );      
    int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
    
    // Set all fixed columns proper sizes
    for( int idx = 0; idx < m_tableModel.getColumnCount(); idx += 1 )
    {
      String columnName = m_tableModel.getColumnName( idx );
      int columnWidth = fm.stringWidth( columnName ) + pad;
      // Fixed columns have min, max and width set to one value so they cannot be resized, and each
      // one's width is taken from the viewport width still to share.
      if( ( idx != 0 ) && ( idx != 2 ) && ( idx != 3 ) && ( idx != 7 ) )
      {
        m_table.getColumn(columnName).setMinWidth(columnWidth);
        m_table.getColumn(columnName).setMaxWidth(columnWidth);
        m_table.getColumn(columnName).setWidth(columnWidth);
        remainingWidth -= columnWidth;
      }
    }
    
    // Calculate remaining divisible width.
    int roundingError = remainingWidth - ( 4 * ( remainingWidth/4 ) );
    
    // Split the remaining width among the four flexible columns
    m_table.getColumn( m_tableModel.getColumnName( 0 ) ).setWidth( remainingWidth/4 );
    // Integer division drops up to three pixels, which go to column 7. With 1003 pixels left each
    // share is 1003/4 = 250, the rounding error is 1003 - 1000 = 3, so columns 0, 2 and 3 get 250
    // and column 7 gets 253.
    m_table.getColumn( m_tableModel.getColumnName( 0 ) ).setMinWidth( remainingWidth/4 );
    m_table.getColumn( m_tableModel.getColumnName( 0 ) ).setMaxWidth( remainingWidth/4 );
    m_table.getColumn( m_tableModel.getColumnName( 2 ) ).setWidth( remainingWidth/4 );
    m_table.getColumn( m_tableModel.getColumnName( 2 ) ).setMinWidth( remainingWidth/4 );
    m_table.getColumn( m_tableModel.getColumnName( 2 ) ).setMaxWidth( remainingWidth/4 );
    m_table.getColumn( m_tableModel.getColumnName( 3 ) ).setWidth( remainingWidth/4 );
    m_table.getColumn( m_tableModel.getColumnName( 3 ) ).setMinWidth( remainingWidth/4 );
    m_table.getColumn( m_tableModel.getColumnName( 3 ) ).setMaxWidth( remainingWidth/4 );
    m_table.getColumn( m_tableModel.getColumnName( 7 ) ).setWidth( (remainingWidth/4) + roundingError );
    m_table.getColumn( m_tableModel.getColumnName( 7 ) ).setMinWidth( (remainingWidth/4) + roundingError );
    m_table.getColumn( m_tableModel.getColumnName( 7 ) ).setMaxWidth( (remainingWidth/4) + roundingError );
  }    
  
  /**
   * Set is model dirty
   * @param value   Is model dirty
   */
  public void setIsModelDirty( boolean value )
  {
    // Lets other code request or cancel a rebuild; the entity listeners in this class set the flag
    // through it.
    m_isModelDirty = value;
  }
  
  /**
   * Move the date range to the current year
   *
   * @postcondition Model is marked dirty and the date fields
   *                are showing the current year
   */
  public void updateYear()
  {
    // Mark table model as dirty
    m_isModelDirty = true;
    
    // Update date fields to the current year
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    // Only the year changes; day and month are kept, so a range of 5 March to 30 June moves to the
    // same days in the current year. Nothing is rebuilt here: the dirty flag makes the next
    // updateModel call do it.
    Date startDate = m_startDate.getDate();
    startDate.setYear( currentYear );
    m_startDate.setDate( startDate );
    Date endDate = m_endDate.getDate();
    endDate.setYear( currentYear );
    m_endDate.setDate( endDate );
  }
  
  /**
   * Update the model
   */
  public void updateModel()
  {
    // Rebuilds only when the dirty flag is set, replaces the old model while keeping its sort
    // column and direction, then refreshes the total and the layout. Any exception is logged and
    // shown in the error dialog.
    try
    {
      // If model is not dirty, return
      if( m_isModelDirty == false ){ return; }    
      
      // Model is about to be rebuilt, reset dirty flag
      m_isModelDirty = false;
      
      // Save current sort state
      int oldSortDirection = m_tableModel.getSortDirection();
      // Both sort values are read from the old model before it is dropped, so they can be put back
      // on the new model and on the header renderer.
      String oldSortColumn = m_tableModel.getSortingColumn();
      
      // Clear any selection
      m_table.clearSelection();
      
      // Get owner
      String ownerId = "-1";
      // With no row picked in the owner field the id stays "-1", which is then mapped to "0", the
      // same owner the constructor starts with.
      if( m_ownerValue.getCurrentlySelectedRow() != null )
      {
        ownerId = ((EntityItem)(m_ownerValue.getCurrentlySelectedRow())).entityId;
      }
      if( ownerId.equals( "-1" ) ){ ownerId = "0"; }
      Owner owner = (Owner)(RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" )
                            .loadEntity( ownerId ));
      
      // Load model
      DataCategory accountCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" );
      Vector accounts = new Vector( 50, 25 );
      Enumeration accountIds = accountCategory.getEntityIds();
      Vector entries = new Vector();
      // Unlike the constructor, this loop deletes no empty accounts; it only gathers income
      // entries for the chosen owner and the dates currently in the fields.
      while( accountIds.hasMoreElements() )
      {
        // Get account
        String id = (String)accountIds.nextElement();
        Account account = (Account)accountCategory.loadEntity( id );
        
        // Only add income accounts
        if( account.getAccountType() == Account.TYPE_INCOME )
        {
          account.addEntriesBetweenDates( entries, owner, m_startDate.getDate(), m_endDate.getDate() );
        }
      }
      m_tableModel = new AccountEntryTableModel( m_table, entries, Account.TYPE_INCOME );
      m_tableModel.setSortDirection( oldSortDirection );
      m_tableModel.setSortingColumn( oldSortColumn );
      m_table.setModel( m_tableModel );
      // TablePanel is given the new model too. Then the saved sort column's header gets the saved
      // direction back; JTable.getColumn throws if that column name is not found, and the catch
      // below reports it.
      m_tablePanel.updateTableUI( m_tableModel );
      TableHeaderRenderer hr = 
        (TableHeaderRenderer)( m_table.getColumn( oldSortColumn ).getHeaderRenderer() );
      hr.setSortMode( oldSortDirection );
      
      // Update all status
      m_table.clearSelection();
      // The total comes from the new model, so it matches the entries now shown.
      NumberFormat formatter = NumberFormat.getCurrencyInstance( Locale.US );
      m_totalValue.setText( formatter.format( m_tableModel.getTotalCount() ) );
      
      // Repaint
      invalidate();
      // invalidate and validate force a fresh layout, which runs doLayout and sizes the columns
      // for the new model.
      validate();
      repaint();      
    }
    catch( Throwable exc )
    {
      RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
    }
  }
  
  /**
   * List selection
   * @param event   List selection event
   */
  public void valueChanged( ListSelectionEvent event )
  {
    // Edit and delete are enabled exactly when the model has rows and at least one row is
    // selected; getSelectedRow returns -1 when nothing is.
    try
    {
      // Get current year
      RanchManagerApplication.getApplicationFrame().getCurrentYear();
      
      // If there are no rows or no selection, disable edit/delete buttons
      if( m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1 )
      {
        m_editAction.setEnabled( false );
        m_deleteAction.setEnabled( false );
        return;
      }
      
      // Enable edit/delete buttons
      m_editAction.setEnabled( true );
      m_deleteAction.setEnabled( true );    
    }
    catch( Throwable exc )
    {
      RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
    }
  }    
  
  /**
   * Entity selection
   * @param event   Event
   */
  public void entitySelected( EntitySelectionEvent event ){}
  
  /**
   * Entity updated
   * @param event   Event
   */
  public void entityUpdated( EntityChangeEvent event )
  {
    // Any entity change in the data model marks the table dirty; the event is not inspected.
    setIsModelDirty( true );
  }
  
  /**
   * Entity deleted
   * @param event   Event
   */
  public void entityDeleted( EntityChangeEvent event )
  {
    // Clearing the selection first also disables edit and delete through valueChanged when rows
    // were selected.
    m_table.clearSelection();
    setIsModelDirty( true );
  }
  
  /**
   * Entity created
   * @param event   Event
   */
  public void entityCreated( EntityChangeEvent event )
  {
    m_table.clearSelection();
    setIsModelDirty( true );
  }
  
  /**
   * State change
   * @param event   Event
   */
  public void stateChanged( ChangeEvent event )
  {
    try
    {
      // Update table if needed
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();
      // The wait cursor is shown around the rebuild; updateModel returns at once when nothing is
      // dirty, so a ChangeEvent costs little unless something changed.
      updateModel();
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    }
    catch( Throwable exc )
    {
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();
      RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
    }
  }
  
  /**
   * Handle double click event
   * @param   row   Selected row
   */
  protected void handleDoubleClickEvent( int row )
  {
    // rowAtPoint gives -1 for a click below the last row, so such clicks do nothing; editEntry
    // itself works on the table's selected row, not on this index.
    if( row >= 0 ){ editEntry(); }
  }
  
  /**
   * Mouse clicked
   * @param e   Mouse event
   */
  public void mouseClicked( MouseEvent e ) 
  {
    try
    {
      if( e.getClickCount() > 1 )
      {               
        // Any click count above one triggers an edit, so a triple click opens the editor again.
        handleDoubleClickEvent( m_table.rowAtPoint( e.getPoint() ) );
      }
    }
    catch( Throwable exc )
    {
      RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
    }
  }
  
  /**
   * Mouse Entered
   * @param e   Mouse event
   */
  public void mouseEntered( MouseEvent e ){}
  
  /**
   * Mouse Exited
   * @param e   Mouse event
   */
  public void mouseExited( MouseEvent e ){}
  
  /**
   * Mouse Pressed
   * @param e   Mouse event
   */
  public void mousePressed( MouseEvent e ){}
  
  /**
   * Mouse Released
   * @param e   Mouse event
   */
  public void mouseReleased( MouseEvent e ){}
  
  /**
   * Get Actions
   */
  public Vector getActions()
  {
    // Returns the shared vector itself, holding new, delete and edit in that order.
    return m_actions;
  }
  
  /**
   * Get Print Actions
   */
  public Vector getPrintActions()
  {
    return m_printActions;
  }    
  
  /**
   * Get Status Bar Panel
   */
  public JPanel getStatusBar()
  {
    return m_statusBar;
  }  
  
  /**
   * @class  NewAction
   *         <p>
   *         New entry action
   **/
  public class NewAction extends AbstractAction
  {
    /**
     * Constructor
     */
    public NewAction()
    {
      // Pass through to super
      super( "", UIConstants.loadImage( "I_NEW_INCOME" ) );
      // The name is replaced with the S_NEW_INCOME_TIP string, which toString returns and which
      // also labels the committed transaction.
      putValue( Action.NAME, UIConstants.loadString( "S_NEW_INCOME_TIP" ) );
    }
    
    /**
     * Get name
     */
    public String toString()
    {
      return getValue( Action.NAME ).toString();
    }    
    
    /**
     * Perform action
     * @param event   Event
     */
    public void actionPerformed( ActionEvent event )
    {
      try
      {
        // Create a new entry dialog
        DataCategory ownerDataCategory = 
          RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" );
        // The dialog is given the owner with id "0", not the owner picked in the filter field.
        Owner owner = (Owner)(ownerDataCategory.loadEntity( "0" ));
        NewEntryDialog dialog = new NewEntryDialog( Account.TYPE_INCOME, owner );
        if( dialog.isCancelled() == false )
        {
          // Refresh gui and set cursor to be busy
          RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
          // paintAll redraws the frame where the dialog was; the wait cursor then stays until the
          // entry is saved and the transaction committed.
          RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );          
          
          // Get new entry
          AccountEntry entry = dialog.getEntry();
        
          // Add entry
          Account account = (Account)entry.getAccount().cloneEntity();
          // The entry goes into a clone of its account, and the clone is written back to the
          // category with updateEntity.
          account.addEntry( entry );
          RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).updateEntity( account );
          // As a listener on this category, the page's categoryChanged sets the dirty flag, which
          // the following updateModel needs in order to rebuild.
          RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).fireCategoryChangeEvent();
                
          // Update model
          updateModel();
          
          // Commit transaction
          TransactionManager.commitTransaction( UIConstants.loadString( "S_NEW_INCOME_TIP" ) );
          
          // Change cursor back to normal
          RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
        }
      }
      catch( Throwable exc )
      {
        // On failure the cursor is reset here, because the reset at the end of the try block is
        // skipped.
        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
      } 
    }
  }

  /**
   * @class  DeleteAction
   *         <p>
   *         Delete entry action
   **/
  public class DeleteAction extends AbstractAction
  {
    /**
     * Constructor
     */
    public DeleteAction()
    {
      // Pass through to super
      super( "", UIConstants.loadImage( "I_DELETE_INCOME" ) );
      putValue( Action.NAME, UIConstants.loadString( "S_DELETE_INCOME_TIP" ) );
    }
    
    /**
     * Get name
     */
    public String toString()
    {
      return getValue( Action.NAME ).toString();
    }
    
    /**
     * Perform action
     * @param event   Event
     */    
    public void actionPerformed( ActionEvent event )
    {
      try
      {
        // Each selected index is resolved against the current model, and updateModel is called
        // only after the loop.
        int[] selectedRows = m_table.getSelectedRows();
          // Loop through selected rows
          for( int idx = 0; idx < selectedRows.length; idx += 1 )
          {
            AccountEntry entry = (AccountEntry)m_tableModel.getObjectAt( selectedRows[ idx ] );
            Account account = (Account)(entry.getAccount().cloneEntity());
            account.removeEntry( entry );
            RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).updateEntity( account );
            // Remove any empty accounts
            if( account.getEntryCount() == 0 && 
                RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).
                            canDeleteEntityFromDevice( account.getUniqueId() ) )
            {
              // An emptied account is deleted only when canDeleteEntityFromDevice allows it for
              // its unique id; otherwise it stays, updated, with no entries.
              RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).deleteEntity( account );
            }
          }
          // One category change, one rebuild and one committed transaction cover all removed rows.
          RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).fireCategoryChangeEvent();
          updateModel();
          
          // Commit transaction
          TransactionManager.commitTransaction( UIConstants.loadString( "S_DELETE_INCOME_TIP" ) );
          
          // Change cursor back to normal
          RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
      }
      catch( Throwable exc )
      {
        // The cursor is reset in the catch as well, since the try block's reset is skipped on
        // failure.
        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
      } 
    }
  }
  
  /**
   * @class  EditAction
   *         <p>
   *         Edit entry action
   **/
  public class EditAction extends AbstractAction
  {
    /**
     * Constructor
     */
    public EditAction()
    {
      // Pass through to super
      super( "", UIConstants.loadImage( "I_EDIT_INCOME" ) );
      putValue( Action.NAME, UIConstants.loadString( "S_EDIT_INCOME_TIP" ) );
    }
    
    /**
     * Get name
     */
    public String toString()
    {
      return getValue( Action.NAME ).toString();
    }
    
    /**
     * Perform action
     * @param event   Event
     */    
    public void actionPerformed( ActionEvent event )
    {
      try
      {
        // The same path a double click on a row takes.
        editEntry();
      }
      catch( Throwable exc )
      {
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
      }
    }
  }   
  
  /**
   * @class  RefreshAction
   *         <p>
   *         Refresh data
   **/
  public class RefreshAction extends AbstractAction
  {
    /**
     * Constructor
     */
    public RefreshAction()
    {
      // Pass through
      super( "", UIConstants.loadImage( "I_REFRESH" ) );
      putValue( Action.SHORT_DESCRIPTION, UIConstants.loadString( "S_REFRESH_TIP" ) );
    }
    
    /**
     * Action
     * @param event   Event
     */
    public void actionPerformed( ActionEvent event )
    {
      try
      {
        // Refresh forces a rebuild even when no event marked the table dirty; typing in the owner
        // or date fields sets no flag in this class, so this is how new filter values take effect.
        m_isModelDirty = true;
        updateModel();
      }
      catch( Throwable exc )
      {
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
      }
    }
  }       

  /**
   * Opens the edit dialog on a copy of the first selected row's entry and, unless cancelled, moves
   * the change into the data model: the old entry is removed from a clone of its account and the
   * new entry added to a clone of the account the dialog returned. Then the category change fires,
   * the table rebuilds and the transaction is committed.
   */
  public void editEntry()
  {
    try
    {
      int selectedRow = m_table.getSelectedRow();
      AccountEntry oldEntry = (AccountEntry)m_tableModel.getObjectAt( selectedRow );      
      
      // Create edit entry dialog
      EditEntryDialog dialog = new EditEntryDialog( oldEntry.cloneAccountEntry(), Account.TYPE_INCOME );
      if( dialog.isCancelled() == false )
      {
        // Refresh the gui and set cursor to busy
        RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );               
        
        AccountEntry newEntry = dialog.getEntry();
        
        // Rebuild account
        Account newAccount = (Account)newEntry.getAccount().cloneEntity();
        Account oldAccount = (Account)oldEntry.getAccount().cloneEntity();
        // When both accounts have the same unique display name the two clones become one object,
        // so removal and addition hit the same account and one updateEntity saves both. Moving an
        // entry from account A to account B removes it from A's clone, adds it to B's clone, saves
        // both, and deletes A if that left it empty.
        if( newAccount.getUniqueDisplayName().equals( oldAccount.getUniqueDisplayName() ) )
        {
          oldAccount = newAccount;
        }
        oldAccount.removeEntry( oldEntry );
        newAccount.addEntry( newEntry );
        
        // Update old account
        RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).updateEntity( oldAccount );
        
        // Check for account changes
        if( oldAccount != newAccount )
        {
          // Update new account
          RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).updateEntity( newAccount );
          // If old account has no entries, delete it
          if( oldAccount.getEntryCount() == 0 )
          {
            // The emptied old account is deleted here without a canDeleteEntityFromDevice check.
            RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).deleteEntity( oldAccount );
          }
        }
        
        // Fire category change event
        RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).fireCategoryChangeEvent();
                
        // Update model
        updateModel();
        
        // Commit transaction
        TransactionManager.commitTransaction( UIConstants.loadString( "S_EDIT_INCOME_TIP" ) );
        
        // Change cursor back to normal
        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
      }
    }
    catch( Throwable exc )
    {
      RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
      RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
    }    
  }
  
  /**
   * @class  PrintAction
   *         <p>
   *         Print action
   **/
  public class PrintAction extends AbstractAction
  {
    /**
     * Constructor
     */
    public PrintAction()
    {
      // Pass through
      super( "", UIMainConstants.loadImage( "I_PRINT" ) );
      // Print takes its icon and label from the main UI constants rather than the account ones.
      putValue( Action.NAME, UIMainConstants.loadString( "S_PRINT_LIST" ) );
    }
    
    /**
     * Get name
     */
    public String toString()
    {
      return getValue( Action.NAME ).toString();
    }    
    
    /**
     * Action performed
     * @param event   Event
     */
    public void actionPerformed( ActionEvent event )
    {
      try
      {
        // Create a table segment for the account entries
        Vector segments = new Vector( 1, 1 );      
        // The title joins the income statement string with the two field dates as "statement:
        // start - end", each date in RanchCalculator's date string form. The segment prints the
        // current table model, so rows and order match the last rebuild.
        TableSegment accountEntryTableSegment = new TableSegment( UIConstants.loadString( "S_INCOME_STATEMENT" ) + ": " +
                                                                  RanchCalculator.getDateString( m_startDate.getDate() ) + " - " +
                                                                  RanchCalculator.getDateString( m_endDate.getDate() ), 
                                                                  m_tableModel,
                                                                  new AccountEntryTableCellPrintRenderer() );
        // The footer reuses the total label's already formatted text.
        accountEntryTableSegment.setFooter( new AccountEntryTabelPrintFooter( m_totalValue.getText() ) );
        segments.add( accountEntryTableSegment );
        // One segment, printed in landscape.
        Report report = new Report( segments, Report.PRINT_LANDSCAPE );
        report.print();
      }
      catch( Throwable exc )
      {
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
      }    
    }
  }     

  private TablePanel m_tablePanel = null;
  private JTable m_table = null;
  /**
   * Replaced on every rebuild, so getTableModel returns whichever model is current at the time of
   * the call.
   */
  private AccountEntryTableModel m_tableModel = null;
  /**
   * Set by refresh, updateYear and the entity and category listeners; cleared by updateModel
   * before it rebuilds, or through setIsModelDirty(false).
   */
  private boolean m_isModelDirty = false;
  private JLabel m_totalValue = null;
  private JPanel m_statusBar = null;
  /**
   * Its currently selected row, cast to EntityItem, supplies the owner id for each rebuild.
   */
  private AutoCompleteTextField m_ownerValue = null;
  /**
   * Both date fields bound the entries loaded; they are read at each rebuild and when printing.
   */
  private DateEntryField m_startDate = null;
  private DateEntryField m_endDate = null;
  private PrintAction m_printAction = null;
  private Vector m_actions = new Vector( 10, 3 );
  private Vector m_printActions = new Vector( 3, 2 );  
  private AccountPanel m_parent = null;    
  private NewAction m_newAction = null;
  private DeleteAction m_deleteAction = null;
  private EditAction m_editAction = null;  
}
