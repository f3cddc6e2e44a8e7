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
 * This class is used to manage the expenses tab of the account panel.
 */
public class ExpensesPage
    extends JPanel
    implements ListSelectionListener,
               EntitySelectionListener,
               EntityChangeListener,
               CategoryChangeListener,
               MouseListener,
               ChangeListener,
               ToolBarExtension
{

  /**
   * Constructor
   * @param parent The account panel that
   * will contain this page.
   */
  public ExpensesPage( AccountPanel parent )
  {
    // The page uses a BorderLayout with three regions: the filter row in NORTH, the expense table
    // in CENTER and the total status bar in SOUTH.
    super( new BorderLayout() );

    m_parent = parent;

    JPanel topPanel = new JPanel();

    topPanel.setLayout( new RanchManagerGridBagLayout() );

    GridBagConstraints gc = new GridBagConstraints();

    // The filter row is a single grid row. Labels and the refresh button sit in the even columns
    // 0, 2, 4 and 6 at their natural size. The input fields go in the odd columns 1, 3 and 5 and
    // stretch horizontally.
    gc.gridx      = 0;
    gc.gridy      = 0;
    gc.fill       = GridBagConstraints.NONE;
    gc.insets     = new Insets( 2, 2, 2, 2 );


    JLabel ownerLabel = new JLabel( UIConstants.loadString( "S_OWNER_LABEL" ), JLabel.LEFT );
    topPanel.add( ownerLabel, gc );

    gc.gridx = 2;

    JLabel startDateLabel = new JLabel( UIConstants.loadString( "S_START_DATE_LABEL" ), JLabel.LEFT );
    topPanel.add( startDateLabel, gc );

    gc.gridx = 4;

    JLabel endDateLabel = new JLabel( UIConstants.loadString( "S_END_DATE_LABEL" ), JLabel.LEFT );
    topPanel.add( endDateLabel, gc );

    gc.gridx = 6;

    RolloverToolBarButton refreshButton =
        new RolloverToolBarButton( new RefreshAction() );

    topPanel.add( refreshButton, gc );

    // From here on, every field added takes weightx 1 and horizontal fill, so the owner and date
    // fields share the extra width.
    gc.gridx      = 1;
    gc.weightx    = 1;
    gc.fill       = GridBagConstraints.HORIZONTAL;

    // The owner field starts on the owner with id "0". updateModel also falls back to "0" when no
    // owner row is selected, so the first load and later reloads begin from the same owner.
    Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity( "0" );

    m_ownerValue = new AutoCompleteTextField( 1,
        new ManagedOwnerTableModel() );
    m_ownerValue.setText( owner.getDisplayName() );
    topPanel.add( m_ownerValue, gc );

    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

    // The default range covers the whole current year, from day 1 of month 1 to day 31 of month
    // 12. updateYear later changes only the year and keeps this day and month.
    Date startDate = new Date();
    startDate.setYear( currentYear );
    startDate.setDay( 1 );
    startDate.setMonth( 1 );

    gc.gridx = 3;

    m_startDate = new DateEntryField();
    m_startDate.setDate( startDate );
    topPanel.add( m_startDate, gc );

    Date endDate = new Date();
    endDate.setYear( currentYear );
    endDate.setDay( 31 );
    endDate.setMonth( 12 );

    gc.gridx = 5;

    m_endDate = new DateEntryField();
    m_endDate.setDate( endDate );
    topPanel.add( m_endDate, gc );

    add( topPanel, BorderLayout.NORTH );

    m_table = new JTable();
    m_table.setDefaultRenderer( AccountEntry.class, new AccountEntryTableCellRenderer() );

    DataCategory accountCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" );

    Vector accountEntries = new Vector( 50, 25 );

    // This first load repeats the loop in updateModel. It differs in one way: accounts that have
    // no entries are deleted from the category, and their entries are never read.
    Enumeration accountIds = accountCategory.getEntityIds();

    Vector accountEntryVector = new Vector();

    while( accountIds.hasMoreElements() )
    {
      String id = (String)accountIds.nextElement();
      Account account = (Account)accountCategory.loadEntity( id );

      try
      {
        // Accounts without entries are removed
        if ( account.getEntryCount() == 0 )
        {
          RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory").deleteEntity( account );
          continue;
        }
      }
      catch( Throwable exc )
      {
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
      }

      // Only accounts of type 1 supply rows to this page. The same 1 is passed to the table model
      // and to EditEntryDialog and NewEntryDialog, so all of them must keep the same value.
      if ( account.getAccountType() == Account.TYPE_EXPENSE )
      {
        account.addEntriesBetweenDates( accountEntryVector, owner, m_startDate.getDate(), m_endDate.getDate() );
      }
    }

    // The table starts sorted on column 1. Sort mode 1 is set on that column's header renderer so
    // the header matches the model's order.
    m_tableModel = new AccountEntryTableModel( m_table, accountEntryVector, Account.TYPE_EXPENSE );
    m_table.setModel( m_tableModel );
    m_tablePanel = new TablePanel( m_table );
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( m_table.getModel().getColumnName( 1 ) ).getHeaderRenderer();
    hr.setSortMode( 1 );

    add( m_tablePanel, BorderLayout.CENTER );

    m_newAction = new NewAction();
    RolloverToolBarButton newButton =
        new RolloverToolBarButton( m_newAction );

    m_deleteAction = new DeleteAction();
    RolloverToolBarButton deleteButton =
        new RolloverToolBarButton( m_deleteAction );

    m_editAction = new EditAction();
    RolloverToolBarButton editButton =
        new RolloverToolBarButton( m_editAction );

    m_printAction = new PrintAction();
    RolloverToolBarButton printButton =
        new RolloverToolBarButton( m_printAction );

    // Edit and delete start disabled. valueChanged enables them only once a row is selected.
    m_deleteAction.setEnabled( false );
    m_editAction.setEnabled( false );

    // Print is kept out of the toolbar actions. It is only returned through getPrintActions.
    m_actions.add( m_newAction );
    m_actions.add( m_deleteAction );
    m_actions.add( m_editAction );

    m_printActions.add( m_printAction );

    JPanel statusBar = new JPanel();
    statusBar.setLayout( new RanchManagerGridBagLayout() );

    JLabel totalTitle = new JLabel( UIConstants.loadString( "S_TOTAL_STATUS_TITLE" ) );
    NumberFormat formatter = NumberFormat.getCurrencyInstance( Locale.US );
    // Totals are always formatted as US currency, whatever the default locale is. The same
    // formatting is used again in updateModel.
    m_totalValue = new JLabel( formatter.format( m_tableModel.getTotalCount() ) );

    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    // The empty panel with weight 1 takes all the spare width. This pushes the total label and its
    // value to the right edge.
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

    // These registrations are undone one for one in cleanUI. A listener added here must also be
    // removed there, or the data model keeps calling a page that has been shut down.
    m_table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    m_table.getSelectionModel().addListSelectionListener( this );
    m_table.addMouseListener( this );
    RanchManagerDataModel.getInstance().addEntitySelectionListener( this );
    RanchManagerDataModel.getInstance().addEntityChangeListener( this );

    // The animal categories may not exist, so each one is null checked. The account category is
    // assumed to exist.
    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).addCategoryChangeListener( this );
    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).addCategoryChangeListener( this );
    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" ).addCategoryChangeListener( this );
    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).addCategoryChangeListener( this );
    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).addCategoryChangeListener( this );
    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).addCategoryChangeListener( this );

    RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).addCategoryChangeListener( this );

    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp( this, "account.expense.main", null );

    CSH.setHelpIDString( this, "account.expense.main" );
    CSH.setHelpIDString( m_tablePanel, "account.expense.main" );
    CSH.setHelpIDString( m_statusBar , "account.expense.csh.panel.statusBar" );
    CSH.setHelpIDString( newButton , "account.expense.csh.button.newButton" );
    CSH.setHelpIDString( deleteButton , "account.expense.csh.button.deleteButton" );
    CSH.setHelpIDString( editButton , "account.expense.csh.button.editButton" );
    CSH.setHelpIDString( printButton , "account.expense.csh.button.printButton" );
  }


  /**
   * This method is invoked when the page
   * is being shutdown.  It will perform
   * any cleanup work necessary.
   */
  public void cleanUI()
  {
    // This mirrors the listener registrations made in the constructor, including the same null
    // checks on the animal categories.
    m_table.getSelectionModel().removeListSelectionListener( this );
    m_table.removeMouseListener( this );
    RanchManagerDataModel.getInstance().removeEntitySelectionListener( this );
    RanchManagerDataModel.getInstance().removeEntityChangeListener( this );

    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).removeCategoryChangeListener( this );
    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).removeCategoryChangeListener( this );
    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" ).removeCategoryChangeListener( this );
    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).removeCategoryChangeListener( this );
    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).removeCategoryChangeListener( this );
    if (RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ) != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).removeCategoryChangeListener( this );

    RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).removeCategoryChangeListener( this );

    m_tablePanel.clear();

    removeAll();
  }


  /**
   * This method is used to get the table
   * that lists the expense entries for
   * this page.
   * @return The table that lists the expenses.
   */
  public JTable getTable()
  {
    return m_table;
  }


  /**
   * This method is used to get the model component of
   * the table that lists the expense entries for
   * this page.
   * @return The table model for the expense table.
   */
  public RanchManagerTableModel getTableModel()
  {
    return m_tableModel;
  }


  /**
   * This method is invoked by the data model
   * whenever an entity in a category has
   * changed.
   * @param event The category change event.
   */
  public void categoryChanged( CategoryChangeEvent event )
  {
    // Category changes only mark the model dirty. The table is rebuilt at the next updateModel
    // call, for example from stateChanged or the refresh button.
    m_isModelDirty = true;
  }



  /**
   * This method is invoked
   * whenever the layout of the
   * handler needs to be updated.  It
   * will be called
   * prior to the window being shown
   * and whenever a resize event occurs.
   * If any layout requires customization
   * to the panel, it must be done by
   * implementing this method.
   */
  public void doLayout()
  {
    super.doLayout();

    // doLayout can run during super's constructor, before the table panel exists. The check
    // returns early in that case.
    if ( m_tablePanel == null )
      return;

    m_tablePanel.doLayout();

    // The padding added to each fixed column's header text width is 50 on Windows and 65 on other
    // platforms.
    int pad = 50;

    if ( !RanchManagerApplication.isWindows() )
      pad = 65;

    FontMetrics fm = m_table.getFontMetrics( m_table.getFont() );

    int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

    // All columns except 0, 2, 3 and 7 get a fixed width equal to the width of their header text
    // plus the padding. Their min, max and width are all set so the user cannot resize them. What
    // is left of the viewport width is shared among the four flexible columns.
    for( int idx = 0; idx < m_tableModel.getColumnCount(); idx++ )
    {
      String columnName = m_tableModel.getColumnName( idx );
      int columnWidth = fm.stringWidth( columnName ) + pad;

      if ( idx != 0 && idx != 2 && idx != 3 && idx != 7 )
      {
        m_table.getColumn( columnName ).setMinWidth( columnWidth );
        m_table.getColumn( columnName ).setMaxWidth( columnWidth );
        m_table.getColumn( columnName ).setWidth( columnWidth );
        remainingWidth -= columnWidth;
      }
    }

    // Integer division leaves up to 3 pixels unassigned, and column 7 takes them. For example,
    // with 1003 pixels left, columns 0, 2 and 3 get 250 each, roundingError is 3, and column 7
    // gets 253, so the total is exactly 1003.
    int roundingError = remainingWidth - (4 * (remainingWidth / 4));

    m_table.getColumn( m_tableModel.getColumnName( 0 ) ).setWidth( remainingWidth / 4 );
    m_table.getColumn( m_tableModel.getColumnName( 0 ) ).setMinWidth( remainingWidth / 4 );
    m_table.getColumn( m_tableModel.getColumnName( 0 ) ).setMaxWidth( remainingWidth / 4 );

    m_table.getColumn( m_tableModel.getColumnName( 2 ) ).setWidth( remainingWidth / 4 );
    m_table.getColumn( m_tableModel.getColumnName( 2 ) ).setMinWidth( remainingWidth / 4 );
    m_table.getColumn( m_tableModel.getColumnName( 2 ) ).setMaxWidth( remainingWidth / 4 );

    m_table.getColumn( m_tableModel.getColumnName( 3 ) ).setWidth( remainingWidth / 4 );
    m_table.getColumn( m_tableModel.getColumnName( 3 ) ).setMinWidth( remainingWidth / 4 );
    m_table.getColumn( m_tableModel.getColumnName( 3 ) ).setMaxWidth( remainingWidth / 4 );

    m_table.getColumn( m_tableModel.getColumnName( 7 ) ).setWidth( (remainingWidth / 4) + roundingError );
    m_table.getColumn( m_tableModel.getColumnName( 7 ) ).setMinWidth( (remainingWidth / 4) + roundingError );
    m_table.getColumn( m_tableModel.getColumnName( 7 ) ).setMaxWidth( (remainingWidth / 4) + roundingError );
  }


  /**
   * This method is used to change the mode
   * of the table.  It should be called
   * whenever the underlying data of the
   * table changes and no immediate update
   * to the UI is necessary.  This is often the
   * case if the change occurs in a separate
   * window, but is not reflected in the data
   * table.
   * @param value True if the model is dirty,
   * false otherwise.
   */
  public void setIsModelDirty( boolean value )
  {
    m_isModelDirty = value;
  }


  /**
   * This method is used to refresh the window
   * whenever the year is changed.
   */
  public void updateYear()
  {
    // Only the year of each date is replaced, so any day and month the user chose are kept. The
    // table is not reloaded here. The dirty flag makes the next updateModel reload it.
    m_isModelDirty = true;
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

    Date startDate = m_startDate.getDate();
    startDate.setYear( currentYear );
    m_startDate.setDate( startDate );

    Date endDate = m_endDate.getDate();
    endDate.setYear( currentYear );
    m_endDate.setDate( endDate );
  }


  /**
   * This method is used to refresh the
   * data in the JTable contained within
   * this window.
   */
  public void updateModel()
  {
    try
    {
      // Reloads happen only when something marked the model dirty. The flag is cleared before the
      // rebuild, so if the rebuild fails it is not retried until another change marks it dirty
      // again.
      if ( !m_isModelDirty )
        return;

      m_isModelDirty = false;

      // The sort state is read from the old model before it is replaced. This keeps the user's
      // column and direction across the rebuild.
      int oldSortDirection = m_tableModel.getSortDirection();
      String oldSortColumn = m_tableModel.getSortingColumn();

      m_table.clearSelection();

      // "-1" means no owner is selected. It falls back to owner "0", the same default the
      // constructor uses.
      String ownerId = "-1";

      if ( m_ownerValue.getCurrentlySelectedRow() != null )
        ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;

      if ( ownerId.equals( "-1" ) )
        ownerId = "0";

      Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity( ownerId );

      DataCategory accountCategory = RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" );

      Vector accountEntries = new Vector( 50, 25 );

      Enumeration accountIds = accountCategory.getEntityIds();

      Vector accountEntryVector = new Vector();

      while( accountIds.hasMoreElements() )
      {
        String id = (String)accountIds.nextElement();

        Account account = (Account)accountCategory.loadEntity( id );

        if ( account.getAccountType() == Account.TYPE_EXPENSE )
          account.addEntriesBetweenDates( accountEntryVector, owner, m_startDate.getDate(), m_endDate.getDate() );
      }

      // A new model is built on every reload instead of updating the old one. This is why the sort
      // column and direction must be copied over and the header renderer updated to match.
      m_tableModel = new AccountEntryTableModel( m_table, accountEntryVector, Account.TYPE_EXPENSE );
      m_tableModel.setSortDirection( oldSortDirection );
      m_tableModel.setSortingColumn( oldSortColumn );
      m_table.setModel( m_tableModel );
      m_tablePanel.updateTableUI( m_tableModel );

      // The header lookup uses the old sort column's name, so the column names must not change
      // between models.
      TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( oldSortColumn ).getHeaderRenderer();
      hr.setSortMode( oldSortDirection );

      m_table.clearSelection();

      NumberFormat formatter = NumberFormat.getCurrencyInstance( Locale.US );
      // The total shown in the status bar is taken from the new model. The print footer reads this
      // label text, so it reflects the last reload.
      m_totalValue.setText( formatter.format( m_tableModel.getTotalCount() ) );

      invalidate();
      validate();
      repaint();
    }
    catch( Throwable exc )
    {
      RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
    }
  }



  /**
   * This method is invoked
   * whenever the selection
   * of a List changes.
   * @param event The list selection event.
   */
  public void valueChanged( ListSelectionEvent event )
  {
    try
    {
      int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

      // Edit and delete are enabled only when the table has rows and at least one row is selected.
      // The anchor row from getSelectedRow is enough to decide this.
      if ( m_tableModel.getRowCount() == 0 ||
           m_table.getSelectedRow() == -1 )
      {
        m_editAction.setEnabled( false );
        m_deleteAction.setEnabled( false );
        return;
      }

      m_editAction.setEnabled( true );
      m_deleteAction.setEnabled( true );
    }
    catch( Throwable exc )
    {
      RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
    }
  }


  /**
   * Entity selections are ignored by this page.
   * @param event An entity selection event.
   */
  public void entitySelected( EntitySelectionEvent event )
  {
  }


  /**
   * This method is invoked by the
   * RanchManagerDataModel whenever the
   * underlying data of a RanchManagerDataObject
   * is updated.
   * @param event The event to handle.
   */
  public void entityUpdated( EntityChangeEvent event )
  {
    setIsModelDirty( true );
  }


  /**
   * This method is invoked
   * by the RanchManagerDataModel
   * whenever an entity is deleted from
   * the system.
   * @param event The event describing the delete action.
   */
  public void entityDeleted( EntityChangeEvent event )
  {
    // Selection is cleared before the model is marked dirty. Otherwise the selected row indices
    // could point at different entries once the table is rebuilt.
    m_table.clearSelection();
    setIsModelDirty( true );
  }


  /**
   * This method is invoked
   * by the RanchManagerDataModel
   * whenever an entity is created in
   * the system.
   * @param event The event describing the entity
   * added to a category.
   */
  public void entityCreated( EntityChangeEvent event )
  {
    m_table.clearSelection();
    setIsModelDirty( true );
  }


  /**
   * This method is invoked when the state
   * of the objected that implements this
   * interface changes, and this change
   * affects both the UI and underlying
   * data model for a different object.
   * @param event The event describing the
   * state change.
   */
  public void stateChanged( ChangeEvent event )
  {
    try
    {
      // The wait cursor is shown only while updateModel runs. updateModel catches its own errors,
      // so this path normally reaches disableWaitCursor.
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();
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
   * This method handles a double click event
   * that occurs in the expense table.  It will
   * pop up the edit dialog if a row was hit.
   * @param row The row that the double click occurred on.
   */
  protected void handleDoubleClickEvent( int row )
  {
    // rowAtPoint returns -1 for a click outside any row. Such clicks do not open the edit dialog.
    if ( row >= 0 )
      editEntry();
  }


  /**
   * This method is invoked when the mouse
   * is clicked event on the list's table.
   * @param e The mouse event.
   */
  public void mouseClicked( MouseEvent e )
  {
    try
    {
      // Only multiple clicks open the editor. Single clicks are left to the table's own selection
      // handling.
      if ( e.getClickCount() > 1 )
        handleDoubleClickEvent( m_table.rowAtPoint( e.getPoint() ) );
    }
    catch( Throwable exc )
    {
      RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
    }
  }


  public void mouseEntered( MouseEvent e )
  {
  }


  public void mouseExited( MouseEvent e )
  {
  }


  public void mousePressed( MouseEvent e )
  {
  }


  public void mouseReleased( MouseEvent e )
  {
  }


  /**
   * This method returns all actions that should
   * be added to the toolbar for the window.
   * @return The actions registered for the toolbar.
   */
  public Vector getActions()
  {
    return m_actions;
  }


  /**
   * This method is used to get a list of
   * printing actions for this page.
   * @return The list of printing actions.
   */
  public Vector getPrintActions()
  {
    return m_printActions;
  }


  /**
   * This method is used to get the status bar
   * for this panel handle.
   * @return The status bar for this panel handle.
   */
  public JPanel getStatusBar()
  {
    return m_statusBar;
  }


  /**
   * This method is invoked when the user
   * wants to edit an entry on the table.
   */
  public void editEntry()
  {
    try
    {
      // Only the first selected row is edited, even when several rows are selected.
      int selectedRow = m_table.getSelectedRow();

      AccountEntry oldEntry = (AccountEntry)m_tableModel.getObjectAt( selectedRow );

      // The dialog receives a clone, so cancelling leaves the entry in the table unchanged.
      EditEntryDialog dialog = new EditEntryDialog( oldEntry.cloneAccountEntry(), Account.TYPE_EXPENSE );

      if ( !dialog.isCancelled() )
      {
        // The frame is repainted before the wait cursor is set, so the area under the closed
        // dialog is redrawn before the work starts.
        RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

        AccountEntry newEntry = dialog.getEntry();

        // Both accounts are cloned and changed as clones, then written back with updateEntity. The
        // category objects are never changed directly.
        Account newAccount = (Account)newEntry.getAccount().cloneEntity();
        Account oldAccount = (Account)oldEntry.getAccount().cloneEntity();

        // When the edited entry stays in the same account, judged by its unique display name, a
        // single clone is used. The remove and the add then act on the same object, and only one
        // update is written.
        if ( newAccount.getUniqueDisplayName().equals( oldAccount.getUniqueDisplayName() ) )
          oldAccount = newAccount;

        oldAccount.removeEntry( oldEntry );
        newAccount.addEntry( newEntry );

        RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).updateEntity( oldAccount );

        // When the entry moved to a different account, both accounts are written back. The old
        // account is deleted if the move left it with no entries.
        if ( oldAccount != newAccount )
        {
          RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).updateEntity( newAccount );

          if ( oldAccount.getEntryCount() == 0 )
              RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).deleteEntity( oldAccount );
        }

        // The category event is fired before updateModel, so this page and any other listeners see
        // the change as dirty. The transaction is committed only after the table has been rebuilt.
        RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).fireCategoryChangeEvent();


        updateModel();
        TransactionManager.commitTransaction( UIConstants.loadString( "S_EDIT_EXPENSE_TIP" ) );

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
   * This class reloads the expense table
   * for the selected owner and dates.
   */
  public class RefreshAction
      extends AbstractAction
  {
    public RefreshAction()
    {
      super ( "", UIConstants.loadImage( "I_REFRESH" ) );

      putValue( SHORT_DESCRIPTION, UIConstants.loadString( "S_REFRESH_TIP" ) );
    }


    public void actionPerformed( ActionEvent event )
    {
      try
      {
        // Refresh forces a reload even if nothing marked the model dirty. This picks up a new
        // owner or date range typed into the filter fields.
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
   * This class is responsible for
   * creating a new expense entry
   * and adding it to the table.
   */
  public class NewAction
      extends AbstractAction
  {
    public NewAction()
    {
      super ( "", UIConstants.loadImage( "I_NEW_EXPENSE" ) );

      putValue( Action.NAME, UIConstants.loadString( "S_NEW_EXPENSE_TIP" ) );
    }


    /**
     * This method is used to get
     * a name for this action. It
     * will always return the value
     * of the tool tip.
     */
    public String toString()
    {
      return getValue( Action.NAME ).toString();
    }


    /**
     * This method is invoked by the system
     * whenever this action is performed.
     * @param event The action event.
     */
    public void actionPerformed( ActionEvent event )
    {
      try
      {
        // New expenses always start with owner "0" as the default, not the owner chosen in the
        // filter.
        Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity( "0" );

        NewEntryDialog dialog = new NewEntryDialog( Account.TYPE_EXPENSE, owner );

        if ( !dialog.isCancelled() )
        {
          RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
          RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

          AccountEntry entry = dialog.getEntry();


          // The entry is added to a clone of its account, and the clone replaces the stored
          // account through updateEntity.
          Account account = (Account)entry.getAccount().cloneEntity();
          account.addEntry( entry );
          RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).updateEntity( account );
          RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).fireCategoryChangeEvent();

          updateModel();
          TransactionManager.commitTransaction( UIConstants.loadString( "S_NEW_EXPENSE_TIP" ) );

          RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
        }
      }
      catch( Throwable exc )
      {
        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
      }
    }
  }


  /**
   * This class is used to manage the delete action
   * for deleting expenses.
   */
  public class DeleteAction
      extends AbstractAction
  {
    public DeleteAction()
    {
      super ( "", UIConstants.loadImage( "I_DELETE_EXPENSE" ) );

      putValue( Action.NAME, UIConstants.loadString( "S_DELETE_EXPENSE_TIP" ) );
    }


    /**
     * This method is used to get
     * a name for this action. It
     * will always return the value
     * of the tool tip.
     */
    public String toString()
    {
      return getValue( Action.NAME ).toString();
    }


    /**
     * This method is invoked by the system
     * whenever this action is performed.
     * @param event The action event.
     */
    public void actionPerformed( ActionEvent event )
    {
      try
      {
        // All selected rows are resolved against the current model before updateModel replaces it.
        // The indices stay valid for the whole loop.
        int selectedRows[] = m_table.getSelectedRows();

        for( int idx = 0; idx < selectedRows.length; idx++ )
        {
          AccountEntry entry = (AccountEntry)m_tableModel.getObjectAt( selectedRows[ idx ] );

          Account account = (Account)entry.getAccount().cloneEntity();

          account.removeEntry( entry );
          RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).updateEntity( account );

          // An emptied account is deleted only if the category allows that id to be deleted from
          // the device. Otherwise it is kept with no entries.
          if ( account.getEntryCount() == 0 &&
               RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").canDeleteEntityFromDevice( account.getUniqueId() ) )
          {
            RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory").deleteEntity( account );
          }
        }

        // One category event and one transaction cover the whole multi-row delete.
        RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).fireCategoryChangeEvent();

        updateModel();
        TransactionManager.commitTransaction( UIConstants.loadString( "S_DELETE_EXPENSE_TIP" ) );

        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
      }
      catch( Throwable exc )
      {
        RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
      }
    }
  }


  /**
   * This class manages all actions for editing
   * expenses.
   */
  public class EditAction
      extends AbstractAction
  {
    public EditAction()
    {
      super ( "", UIConstants.loadImage( "I_EDIT_EXPENSE" ) );

      putValue( Action.NAME, UIConstants.loadString( "S_EDIT_EXPENSE_TIP" ) );
    }


    /**
     * This method is used to get
     * a name for this action. It
     * will always return the value
     * of the tool tip.
     */
    public String toString()
    {
      return getValue( Action.NAME ).toString();
    }


    /**
     * This method is invoked by the system
     * whenever this action is performed.
     * @param event The action event.
     */
    public void actionPerformed( ActionEvent event )
    {
      try
      {
        editEntry();
      }
      catch( Throwable exc )
      {
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
      }
    }
  }


  /**
   * This class is used to manage the
   * printer action for this table.
   */
  public class PrintAction
      extends AbstractAction
  {
    public PrintAction()
    {
      super ( "", UIMainConstants.loadImage( "I_PRINT" ) );

      putValue( Action.NAME, UIMainConstants.loadString( "S_PRINT_LIST" ) );
    }


    /**
     * This method is used to get
     * a name for this action. It
     * will always return the value
     * of the tool tip.
     */
    public String toString()
    {
      return getValue( Action.NAME ).toString();
    }


    /**
     * This method is invoked by the system
     * whenever this action is performed
     * this will handle printing the list
     * of expenses.
     * @param e The action event.
     */
    public void actionPerformed( ActionEvent e )
    {
      try
      {
        Vector segments = new Vector( 1, 1 );

        // The printed title contains the date range currently in the filter fields. The rows come
        // from the current table model, which may be older than those fields if no refresh has run
        // since they changed.
        TableSegment accountEntryTableSegment =
            new TableSegment( UIConstants.loadString( "S_EXPENSE_STATEMENT" ) +
                              ": " + RanchCalculator.getDateString( m_startDate.getDate() ) + " - " +
                              RanchCalculator.getDateString( m_endDate.getDate() ),
                              m_tableModel,
                              new AccountEntryTableCellPrintRenderer() );

        // The footer takes the total label text as displayed, so it matches the on-screen status
        // bar.
        accountEntryTableSegment.setFooter( new AccountEntryTabelPrintFooter( m_totalValue.getText() ) );

        segments.add( accountEntryTableSegment );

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
  private AccountEntryTableModel m_tableModel = null;
  /**
   * This is set by any data change and cleared by updateModel. It decides whether a reload does
   * any work.
   */
  private boolean m_isModelDirty = false;
  private JLabel m_totalValue = null;
  private JPanel m_statusBar = null;
  private AutoCompleteTextField m_ownerValue = null;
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
