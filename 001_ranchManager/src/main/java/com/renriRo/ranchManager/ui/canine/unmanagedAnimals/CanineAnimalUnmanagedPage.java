package com.renriRo.ranchManager.ui.canine.unmanagedAnimals;

import com.renriRo.ranchManager.data.canine.AnimalIDRecord;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.PurchaseAnimalEvent;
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
import com.renriRo.ranchManager.ui.canine.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.canine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.canine.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.canine.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.canine.CanineAnimalActionSupport;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.CanineOffspringTreePanel;
import com.renriRo.ranchManager.ui.canine.CaninePedigreeTreePanel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.editor.PrintDetailsAction;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The <b>CanineAnimalUnmanagedPage</b> class is the class that holds all
 * the objects that make up the page that displays a list of animals
 * that are unmanaged.
 * 
 * 
 * @see com.renriRo.ranchManager.ui.canine.CanineAnimalPanel
 */
public class CanineAnimalUnmanagedPage extends JPanel implements ListSelectionListener,
  EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener,
  ChangeListener, CanineAnimalActionSupport, ToolBarExtension, ActionListener
{

/**
 * CanineAnimalUnmanagedPage default constructor:
 * Constructs the page and initialises objects not initialised in variable declarations
 * 
 * @param parent  - the parent panel
 */
public CanineAnimalUnmanagedPage( CanineAnimalPanel parent )
{
// The layout manager is passed to the super constructor, so doLayout can run before any field
// below is set; doLayout returns early while m_tablePanel is still null.
super( new BorderLayout() );
m_viewIdentifier.m_categoryId = "CanineAnimalCategory";
m_viewIdentifier.m_viewId = "VIEW_UNMANAGED";
JPanel filterPanel = new JPanel();
filterPanel.setLayout(new RanchManagerGridBagLayout());
// filter text field
m_filterValue = new AutoCompleteTextField( 10, new AnimalFilterTableModel() );
m_filterValue.setText( UIConstants.loadString( "S_ALL_ANIMALS" ) );
//none of the items are selected for filtering
m_filterValue.addActionListener( this );
GridBagConstraints gc = new GridBagConstraints();
gc.gridx = 0;
gc.gridy = 0;
gc.insets = new RMInsets( 2, 10, 2, 10 );
gc.weightx = 1;
gc.fill = GridBagConstraints.HORIZONTAL;
filterPanel.add( new JPanel(), gc );
gc.gridx = 3;
filterPanel.add( new JPanel(), gc );
// Add the filter label
gc.gridx = 1;
gc.weightx = 0;
gc.insets = new RMInsets( 2, 2, 2, 2 );
gc.fill = GridBagConstraints.NONE;
JLabel filterLabel = new JLabel( UIConstants.loadString( "S_FILTER_VIEW_LABEL" ), JLabel.LEFT );
filterPanel.add( filterLabel, gc );
// add the filter text field
gc.gridx = 2;
filterPanel.add( m_filterValue, gc );
filterPanel.setBorder( new ToolBorder() );
add( filterPanel, BorderLayout.NORTH );
m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
add( m_tabbedPane, BorderLayout.CENTER );
m_parent = parent;
m_table = new JTable();
m_table.setDefaultRenderer(CanineAnimal.class, new UnmanagedAnimalsTableCellRenderer());
m_tableModel = new UnmanagedAnimalsTableModel(m_table);
m_table.setModel( m_tableModel );
// set the sort mode (ascending or descending).
m_tablePanel = new TablePanel( m_table );
// The header renderer of column 1 is set to sort mode 1 so the initial sort arrow is shown on that
// column.
TableHeaderRenderer hr = 
  (TableHeaderRenderer)m_table.getColumn( m_table.getModel().getColumnName( 1 ) ).getHeaderRenderer();
hr.setSortMode( 1 );
m_buyAction = new BuyAction();
m_buyAction.setEnabled( false );
m_deathAction = new AnimalDeathAction( this );
m_deathAction.setEnabled( false );
m_printAction = new PrintAction();
m_printDetailsAction = new PrintDetailsAction( this );
m_printDetailsAction.setEnabled( false );
m_actions.add( m_buyAction );
m_actions.add( m_deathAction );
m_printActions.add( m_printDetailsAction );
m_printActions.add( m_printAction );
m_tabbedPane.addTab(UIConstants.loadString( "S_LIST_TAB_TITLE" ), m_tablePanel );
//browse tab panel
m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(),m_parent);
m_browsePanel.setTabShowing( false );
m_tabbedPane.addTab(UIConstants.loadString( "S_BROWSE_TAB_TITLE" ), m_browsePanel );
//pedigree trees tab panel
m_pedigreePanel = new CaninePedigreeTreePanel(m_tableModel.getAllItems(),m_parent);
m_pedigreePanel.setTabShowing(false);
m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
//offspring tree tab panel
m_offspringPanel = new CanineOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
m_offspringPanel.setTabShowing(false);
m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);
//create the status bar
JPanel statusBar = new JPanel();
statusBar.setLayout( new RanchManagerGridBagLayout() );
m_statusBar = statusBar;
// set up the model
m_table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
m_table.getSelectionModel().addListSelectionListener( this );
m_table.addMouseListener( this );
// Each listener added here has a matching removal in cleanUI. Add and remove them in pairs, or the
// data model keeps references to a discarded page.
RanchManagerDataModel.getInstance().addEntitySelectionListener( this );
RanchManagerDataModel.getInstance().addEntityChangeListener( this );
RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).addCategoryChangeListener( this );
RanchManagerDataModel.getInstance().addEntitySelectionListener( m_browsePanel );
RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).addCategoryChangeListener( m_browsePanel );
RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener( m_pedigreePanel );
RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener( m_offspringPanel );
//add a changelistener to the tabbed pane
m_tabbedPane.addChangeListener(this);
//register this page with help
RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(
  this, "canine.unmanagedAnimals.main", null );
//turn on context sensitive help for the page and its tabs
CSH.setHelpIDString(this, "canine.unmanagedAnimals.main");
CSH.setHelpIDString(m_browsePanel,"canine.unmanagedAnimals.csh.tab.browseTab");
CSH.setHelpIDString(m_pedigreePanel, "canine.unmanagedAnimals.csh.tab.pedigreeTab");
CSH.setHelpIDString(m_offspringPanel, "canine.unmanagedAnimals.csh.tab.offspringTab");
}//end CanineAnimalUnmanagedPage constructor

/**
 * Cleans up the UI.
 */
public void cleanUI()
{
m_table.getSelectionModel().removeListSelectionListener( this );
m_table.removeMouseListener( this );
RanchManagerDataModel.getInstance().removeEntitySelectionListener( this );
RanchManagerDataModel.getInstance().removeEntityChangeListener( this );
RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).removeCategoryChangeListener( this );
RanchManagerDataModel.getInstance().removeEntitySelectionListener( m_browsePanel );
RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).removeCategoryChangeListener( m_browsePanel );
RanchManagerDataModel.getInstance().removeEntitySelectionListener( m_pedigreePanel);
RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener( m_pedigreePanel);
RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(m_offspringPanel);
//remove the changelistener on the tabbed pane
m_tabbedPane.removeChangeListener(this);
m_tablePanel.clear();
m_browsePanel.cleanUI();
m_pedigreePanel.cleanUI();
m_offspringPanel.cleanUI();
removeAll();
}//end cleanUI

/**
 * Get the table that is used by the page.
 */
public JTable getTable()
{
return m_table;
}// end getTable

/**
 * Get the TableModel that is used by the page.
 */
public RanchManagerTableModel getTableModel()
{
return m_tableModel;
}//end getTableModel

/**
 * redirects to the editor page of the parent panel
 */
public void switchToCanineEditorPage( CanineAnimal ci )
{
m_parent.switchToCanineEditorPage( ci, m_viewIdentifier );
}//end switchToCanineEditorPage

/**
 * Resize the components in this panel
 */
public void doLayout()
{
super.doLayout();
if ( m_tablePanel == null )
{
  return;
}
m_tabbedPane.doLayout();
m_tablePanel.doLayout();

FontMetrics fm = m_table.getFontMetrics( m_table.getFont() );
int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
// Every column except 1 and 5 is pinned to its header text width plus a scaled 45 pixel margin.
// Min, max and width are all set to the same value so the user cannot drag it wider or narrower.
// Each pinned width is taken off the viewport width that columns 1 and 5 will share.
for ( int idx=0;idx<m_tableModel.getColumnCount();idx++ )
  {
  String columnName = m_tableModel.getColumnName( idx );
  int columnWidth = fm.stringWidth( columnName ) + UIHelper.getScaledWidth( 45 );
  if ( ( idx != 1) && ( idx != 5) )
    {
    m_table.getColumn( columnName ).setMinWidth( columnWidth );
    m_table.getColumn( columnName ).setMaxWidth( columnWidth );
    m_table.getColumn( columnName ).setWidth( columnWidth );
    remainingWidth -= columnWidth;
    }
  }
  // Columns 1 and 5 are the only stretchable columns and share whatever width the fixed columns
  // leave. When the remainder is odd, the extra pixel goes to column 1: with 301 pixels left,
  // column 1 gets 151 and column 5 gets 150.
  int roundingError = remainingWidth - ( 2 * ( remainingWidth / 2 ));
  m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setWidth( (remainingWidth / 2) + roundingError );
  m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setMinWidth( (remainingWidth / 2) + roundingError );
  m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setMaxWidth( (remainingWidth / 2) + roundingError );
  m_table.getColumn( m_tableModel. getColumnName( 5 ) ).setWidth( remainingWidth / 2 );
  m_table.getColumn( m_tableModel.getColumnName( 5 ) ).setMinWidth( remainingWidth / 2 );
  m_table.getColumn( m_tableModel.getColumnName( 5 ) ).setMaxWidth( remainingWidth / 2 );
}//end doLayout

/**
 * sets the state of the model.
 */
public void setIsModelDirty( boolean value )
{
m_isModelDirty = value;
m_browsePanel.setIsModelDirty(value);
m_pedigreePanel.setIsModelDirty(value);
m_offspringPanel.setIsModelDirty(value);
}//end setIsModelDirty

/**
 * updateModel updates the table model with animals that are unmanaged.
 */
public void updateModel()
{
// The rebuild only runs after something has marked the page dirty, so repeated tab switches
// without data changes cost nothing.
if ( m_isModelDirty == false )
  {
  return;
  }
//set the state of the model to clean
m_isModelDirty = false;
// remember the sorting properties
int oldSortDirection = m_tableModel.getSortDirection();
String oldSortColumn = m_tableModel.getSortingColumn();
// set the model and re-apply the sorting properties
  m_table.clearSelection();
  // An enum value of 0 is used when no filter item is chosen in the auto-complete field.
  int filterEnum = 0;
  if ( m_filterValue.getCurrentlySelectedRow() != null )
    filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
  m_tableModel = new UnmanagedAnimalsTableModel(m_table, filterEnum);
m_tableModel.setSortDirection( oldSortDirection );
m_tableModel.setSortingColumn( oldSortColumn );
m_table.setModel( m_tableModel );
m_tablePanel.updateTableUI(m_tableModel);
// Re-apply the sorting properties on the header renderer
TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( oldSortColumn ).getHeaderRenderer();
hr.setSortMode( oldSortDirection );
// Only the tree tab that is showing is given the new animal list. Hidden tree tabs are refreshed
// from the table model in stateChanged when they are selected.
if ( m_tabbedPane.getSelectedIndex() == 1 )
  {
  m_browsePanel.setAnimalData(m_tableModel.getAllItems());
  m_browsePanel.updateModel();
  }
else
  if (m_tabbedPane.getSelectedIndex() == 2)
    {
    m_pedigreePanel.setAnimalData(m_tableModel.getAllItems() );
    m_pedigreePanel.updateModel();
    }
  else
    if (m_tabbedPane.getSelectedIndex() == 3 )
      {
      m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
      m_offspringPanel.updateModel();
      }
invalidate();
validate();
repaint();
}//end updateModel{}

/**
 * This is a Listener method
 * This method is called whenever the value of the selection on the table panel
 *  called "m_table" changes therefore it is accessed using the ListSelectionModel
 * It gets the selected object from the table model and performs
 *  a task on it according to the selection on the table panel
 * 
 *@param e the selection event
 * 
 */
public void valueChanged( ListSelectionEvent e )
{
// Any error raised here is shown in the error dialog instead of escaping into the Swing event
// thread.
try{
  // if there are no rows in the table
  // or no row is selected
  // disable all buttons
  // and break out of this method
  if( (m_tableModel.getRowCount() == 0) ||
    (m_table.getSelectedRow() == -1))
    {
    m_deathAction.setEnabled( false );
    m_printDetailsAction.setEnabled( false );
    m_selectedEntityId = "-1";
    return;
    }
  m_printDetailsAction.setEnabled( true );
  CanineAnimal ci = (CanineAnimal)m_tableModel.getObjectAt( m_table.getSelectedRow() );
  if ( ci == null )
    {
    m_deathAction.setEnabled( false );
    return;
    }
  // with several rows selected, disable the death action if any selected animal is already dead
  if ( m_table.getSelectedRowCount() > 1 )
    {
    int index[] = m_table.getSelectedRows();
    CanineAnimal animal;
    for ( int idx = 0; idx < index.length; idx++ )
      {
      animal = (CanineAnimal) m_tableModel.getObjectAt(index[idx]);
      if ( animal.getDeathEvent() != null )
        {
        m_deathAction.setEnabled( false );
        return;
        }
      }
    return;
    }
  // m_selectedEntityId stops the event from firing again for the animal that is already selected.
  // Without it, entitySelected would select the row again and loop back here.
  if ( ci.getUniqueId().equals( m_selectedEntityId ) )
  {
  return;
  }// end if statement
  m_selectedEntityId = ci.getUniqueId();
  // fire the selection on the data model
  if ( this.isVisible() )
    {
    EntitySelectionEvent event = new EntitySelectionEvent( this, ci );
    RanchManagerDataModel.getInstance().fireEntitySelectedEvent( event );
    }
}//end try statement
  catch ( Throwable thr )
    {
    RanchManagerErrorDialog.displayError( LogService.error( this, thr, thr.getMessage() ) );
}//end catch
}//end valueChanged{}

public void entitySelected( EntitySelectionEvent e )
{
try
  {
  // Selections of other entity kinds, and null events, are ignored.
  if ( (e == null ) || ( e.getEntity() instanceof CanineAnimal == false ) )
    {
    return;
    }
  CanineAnimal sel = (CanineAnimal)e.getEntity();
  // The animal is matched by unique id with a linear scan of the current model rows. The selection
  // event comes back here, but the id check above ends it there.
  for ( int idx=0; idx<m_tableModel.getRowCount(); idx++ )
    {
    CanineAnimal animal = (CanineAnimal)m_tableModel.getObjectAt( idx );
    if ( animal.getUniqueId().equals( sel.getUniqueId() ) )
      {
      m_table.setRowSelectionInterval( idx, idx );
      // Enables the Buy Button if Death Event is Null 
      if ( sel.getDeathEvent() == null )
        {
        m_buyAction.setEnabled( true );
        m_deathAction.setEnabled( true );
        return;
        }
      m_buyAction.setEnabled( false );
        m_deathAction.setEnabled( false );
      return;
      } //end if statement
    }//end for statement
  //if we have made it this far then we could not find the entity
  m_buyAction.setEnabled( false );
  m_deathAction.setEnabled( false );
  m_table.clearSelection();
  m_selectedEntityId = "-1";
  }//end try statement
catch ( Throwable thr )
  {
  RanchManagerErrorDialog.displayError( LogService.error( this, thr, thr.getMessage() ) );
  }//end catch statement
}//end entitySelected{}
/**
 * This method is a listener
 * It sets the isModelDirty flag to true
 */
public void entityUpdated( EntityChangeEvent e )
  {
  setIsModelDirty(true);
  }
/**
 * This method is a Listener
 * It sets the isModelDirty Flag to true
 */
public void entityDeleted( EntityChangeEvent e )
  {
  // A created or deleted entity can shift row indexes, so the selection and the remembered id are
  // reset before the model is marked for rebuild.
  m_table.clearSelection();
  m_selectedEntityId = "-1";
  setIsModelDirty(true);
  }
/**
 * This method is a Listener
 * It sets the isModelDirty Flag to true
 */
public void entityCreated( EntityChangeEvent e )
  {
  m_table.clearSelection();
  m_selectedEntityId = "-1";
  setIsModelDirty(true);
  }
public void categoryChanged( CategoryChangeEvent e )
  {
  }


/**
 * Handles events of the filter field
 * 
 */
public void actionPerformed(ActionEvent ae)
  {
  try
    {
    RanchManagerApplication.getApplicationFrame().enableWaitCursor();
    // Marking the page dirty forces updateModel to rebuild with the new filter even if no data
    // changed. When a tree tab is showing, updateModel also reloads that tab, and the lines after
    // it load the same list a second time.
    setIsModelDirty(true);
    int filterEnum = 0;
    if ( m_filterValue.getCurrentlySelectedRow() != null )
      filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
    if (m_tabbedPane.getSelectedIndex() == 0)
    {
    updateModel();
    }
    else
    if (m_tabbedPane.getSelectedIndex() == 1)
    {
    updateModel();
    m_browsePanel.setAnimalData(m_tableModel.getAllItems());
    m_browsePanel.updateModel();
    } 
    else
    if (m_tabbedPane.getSelectedIndex() == 2)
      {
      updateModel();
      m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
      m_pedigreePanel.updateModel();
      }
    else 
      if (m_tabbedPane.getSelectedIndex() == 3)
        {
        updateModel();
        m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
        m_offspringPanel.updateModel();
      }
    RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    }//end try
  catch ( Throwable thr )
    {
    RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    RanchManagerErrorDialog.displayError( LogService.error( this, thr, thr.getMessage() ) );
    }//end catch
  }

public void stateChanged( ChangeEvent e )
{
try
  {
  RanchManagerApplication.getApplicationFrame().enableWaitCursor();
  // Index 0 is the list tab. The final else handles index 3, the offspring tab, and any index not
  // listed.
  if (m_tabbedPane.getSelectedIndex() == 0 )
    {
    updateModel();
    }
  else
    if (m_tabbedPane.getSelectedIndex() == 1 )
      {
      m_browsePanel.setAnimalData(m_tableModel.getAllItems());
      m_browsePanel.updateModel();
      }
    else
      if (m_tabbedPane.getSelectedIndex() == 2 )
        {
        m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
        m_pedigreePanel.updateModel();
        }
      else
        {
        m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
        m_offspringPanel.updateModel();
        }//end else statement
  RanchManagerApplication.getApplicationFrame().disableWaitCursor();
}//end try statement
catch ( Throwable thr )
  {
  RanchManagerApplication.getApplicationFrame().disableWaitCursor();
  RanchManagerErrorDialog.displayError( LogService.error( this, thr, thr.getMessage() ) );
  }//end catch statement
}//end stateChanged{}

public class BuyAction 
extends AbstractAction
{
/**
 * BuyAction constructor
 */
public BuyAction()
{
  // The action is created with an empty name and then given the short tip text under the "Name"
  // key, which is the same key as Action.NAME.
  super( "", UIConstants.loadImage( "I_BUY_EVENT" ) );
  putValue( "Name", UIConstants.loadString( "S_BUY_ANIMAL_SHORT_TIP" ) );
}
/**
 * Listener Method of BuyAction Class
 * Retrieves the entity table model for CanineAnimals and opens the 
 * Buy Animal Event Dialog
 */
public void actionPerformed( ActionEvent e )
{
  try
    {
    // The first pass only finds the latest birth date among the selected animals, which is passed
    // to the purchase dialog.
    int index[] = m_table.getSelectedRows();
    Date latestDate = null;
    CanineAnimal animal;
    for ( int idx = 0; idx < index.length; idx++ )
      {
      animal = (CanineAnimal) m_tableModel.getObjectAt( index[idx] );
      // Each animal is reloaded from its category by unique id and cloned. Changes are made to the
      // copy and only written back through updateEntities.
      animal = (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
      "CanineAnimalCategory" ).loadEntity
      ( animal.getUniqueId() ).cloneEntity();
      if ( latestDate == null ) 
      {
      latestDate = animal.getBirthDate();
      }//end if statement
      else if ( animal.getBirthDate().isAfter( latestDate ) ) 
      {
      latestDate = animal.getBirthDate();
      }//end else if statement
      }//end for statement
    BuySelectedAnimalDialog bsaDlg = new BuySelectedAnimalDialog(latestDate);
    if (!bsaDlg.isCancelled())
    {
    RanchManagerApplication.getApplicationFrame().paintAll(
      RanchManagerApplication.getApplicationFrame().getGraphics());
    RanchManagerApplication.getApplicationFrame().
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
    PurchaseAnimalEvent saleInfo = bsaDlg.getSaleInfo();

    Vector anlistvector=new Vector(index.length+1,2); //2 represents the increment value so as to increase the vector array size
    // The second pass is the only one that makes changes. Every selected animal gets its own copy
    // of the same purchase event.
    for ( int idx = 0; idx < index.length; idx++ )
      {
      animal = (CanineAnimal) m_tableModel.getObjectAt( index[idx] );
      animal = (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
      "CanineAnimalCategory" ).loadEntity
      ( animal.getUniqueId() ).cloneEntity();
      // The seller is the owner on the purchase date. When there is no owner on that date, "-1" is
      // stored instead of an id.
      Owner seller = animal.getOwnerForDate( saleInfo.getEventDate() );
      /* Set initial value to '-1' if there
      is no owner at this time */
      saleInfo.setSeller( (seller == null) ? "-1" : seller.getUniqueId() );
      animal.insertEvent( saleInfo.cloneAnimalEvent() );
      // The id record in force on the purchase date is closed at that date. A copy starting on
      // that date carries the buyer as owner, or "-1" when there is none. Animals with no record
      // for that date only get the event.
      AnimalIDRecord idRecord = animal.getAnimalIDForDate( saleInfo.getEventDate() );
      if ( idRecord != null )
      {
      AnimalIDRecord newRecord =
      idRecord.cloneAnimalIDRecord();
      newRecord.setEndDate( new Date() );
      newRecord.setStartDate( saleInfo.getEventDate().cloneDate() );
      newRecord.setOwner( (saleInfo.getOwner() == null) ? "-1" : saleInfo.getOwner().getUniqueId() );
      idRecord.setEndDate( saleInfo.getEventDate().cloneDate() );
      animal.insertAnimalIDRecord( newRecord );
      animal.setAnimalDirty();
      }//end if statement
      anlistvector.add(animal);
      }//end for statement
    //Update the entity to the DataStorage Manager
    RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).updateEntities(anlistvector);
    RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).fireCategoryChangeEvent();
    //Update the table
    updateModel();
    TransactionManager.commitTransaction( 
                      UIConstants.loadString( "S_BUY_ANIMAL_SHORT_TIP" ) );
    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}//end try statement
catch ( Throwable thr )
{
  // The wait cursor set before the updates is reset here, because the normal reset line is skipped
  // when an error is thrown.
  RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  RanchManagerErrorDialog.displayError( LogService.error( this, thr, thr.getMessage() ) );
}//end catch statement
}//end actionPerformed{}
}//end BuyAction class

public class PrintAction extends AbstractAction
  {
  public PrintAction ()
    {
    super( UIMainConstants.loadString( "S_PRINT_LIST" ), UIMainConstants.loadImage( "I_PRINT" ) );
    putValue( Action.SHORT_DESCRIPTION, UIMainConstants.loadString( "S_PRINT_TIP" ) );
    }
    public void actionPerformed( ActionEvent evt )
      {
      // Display the print dialog.
      try
        {
        // The report holds one segment: the current table model, with the current year in its
        // title, printed in landscape.
        Vector segments = new Vector( 1, 1 );
        TableSegment unmanagedSegment = new TableSegment(
          UIConstants.loadString( "S_UNMANAGED_ANIMALS_REPORT" ) +
          " - " + 
          RanchManagerApplication.getApplicationFrame().getCurrentYear(),
          m_tableModel,
          new UnmanagedAnimalsTableCellPrintRenderer());
        segments.add( unmanagedSegment );
        Report report = new Report( segments, Report.PRINT_LANDSCAPE );
        report.print();
        }//end try statement
      catch ( Throwable thr )
        {
        RanchManagerErrorDialog.displayError( LogService.error( this, thr, thr.getMessage() ) );
        }//end catch statement
    }//end actionPerformed{}
  }//end PrintAction Class

/**
 * This method handles double clicks on the table panel
 */
protected void handleDoubleClickEvent( int row )
  {
  // rowAtPoint returns -1 when the click is below the last row, so such clicks are ignored.
  if ( row >= 0 )
    {
    CanineAnimal animal = (CanineAnimal)m_tableModel.getObjectAt( row );
    m_parent.switchToCanineEditorPage( animal, m_viewIdentifier );
    }//end if statement
  }//end handleDoubleClickEvent{}


public void mouseClicked(MouseEvent e)
  {
  try
    {
    // Only double clicks open the editor. Single clicks are handled through the selection
    // listener.
    if ( e.getClickCount() > 1 )
      {
      handleDoubleClickEvent( m_table.rowAtPoint( e.getPoint() ));
      }//end if statement
    }//end try statement
    catch ( Throwable thr )
      {
      RanchManagerErrorDialog.displayError( LogService.error( this, thr, thr.getMessage() ) );
      }//end catch statement
  }//end mouseClicked
public void mouseEntered(MouseEvent e)
  {
  }//end mouseEntered
public void mouseExited(MouseEvent e) 
  {
  }//end mouseExited
public void mousePressed(MouseEvent e)
  {
  }//end mouse Pressed
public void mouseReleased(MouseEvent e)
  {
  }//end mouseReleased

//returns the actions vector for the tool bar
public Vector getActions()
{
  return m_actions;
}
//returns the printActions vector for the tool bar
public Vector getPrintActions()
{
  return m_printActions;
}
public javax.swing.JPanel getStatusBar()
{
return m_statusBar;
}//end getStatusBar

private TablePanel                     m_tablePanel = null;
private AnimalBrowseTreePanel         m_browsePanel = null;
private CaninePedigreeTreePanel       m_pedigreePanel = null;
private CanineOffspringTreePanel      m_offspringPanel = null;
private JTable                         m_table      = null;
private UnmanagedAnimalsTableModel     m_tableModel = null;
private String                         m_selectedEntityId = "-1";
private BuyAction                      m_buyAction = null;
private AnimalDeathAction              m_deathAction = null;
private PrintAction                    m_printAction = null;
private PrintDetailsAction             m_printDetailsAction = null;
private CanineAnimalPanel              m_parent = null;
private boolean                        m_isModelDirty = false;
private JTabbedPane                    m_tabbedPane = null;
private JPanel                         m_statusBar = null;
private AutoCompleteTextField          m_filterValue = null;
private Vector                         m_actions  = new Vector(10, 3);
private Vector                         m_printActions = new Vector(3, 2);
private ViewIdentifier                 m_viewIdentifier = new ViewIdentifier();
}// end class CanineAnimalUnmanagedPage
