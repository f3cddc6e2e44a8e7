/*
 * Shows herd dams as a table of SireExposureData rows for due dates and keeps its row selection in
 * step with the selection shared through RanchManagerDataModel. updateModel builds the table model
 * on its first call. After that it rebuilds only when the page is marked dirty, which the
 * entity-change callbacks and setIsModelDirty do; the filter setters alone trigger nothing.
 * Picking a row broadcasts that animal, and selection events from elsewhere select the matching
 * row here. A double click opens the sheep editor through the parent panel, print sends the
 * current model to a landscape report, and cleanUI detaches the listeners added by the constructor
 * and updateModel.
 */
package com.renriRo.ranchManager.ui.sheep.herdDam;

import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HerdDamDueDatePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener
{
  /**
   * The view identifier is handed to the parent when switching to the sheep editor. The page
   * starts dirty with no model. The list selection listener is attached later in updateModel, once
   * a model exists.
   */
  public HerdDamDueDatePage( SheepAnimalPanel parent )
  {
    super( new BorderLayout() );
    m_viewIdentifier.m_categoryId = "SheepAnimalCategory"; //$NON-NLS-1$
    m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS"; //$NON-NLS-1$
    m_parent=parent;
    m_table=new JTable();
    m_isModelDirty=true;
    // Every SireExposureData cell is drawn by the due-date renderer.
    m_table.setDefaultRenderer( SireExposureData.class, new HerdDamDueDateTableCellRenderer( ) );
    m_tablePanel = new TablePanel( m_table );
    m_table.addMouseListener( this );
    RanchManagerDataModel.getInstance().addEntitySelectionListener( this );
    RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this); //$NON-NLS-1$
    setLayout( new BorderLayout() );
    add( m_tablePanel, BorderLayout.CENTER );
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,"sheep.herdDams.csh.tab.dueDateTab",null); //$NON-NLS-1$
    CSH.setHelpIDString( this,			"sheep.herdDams.csh.tab.dueDateTab" ); //$NON-NLS-1$
  }
  
  
  
  /**
   * Detaches from the table and from the shared data model and category, so the model stops
   * notifying a page that is being discarded.
   */
  public void cleanUI()
  {
    m_table.getSelectionModel().removeListSelectionListener(this);
    m_table.removeMouseListener(this);
    RanchManagerDataModel.getInstance().removeEntitySelectionListener( this );
    RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this); //$NON-NLS-1$
    m_tablePanel.clear();
    removeAll();
  }
  
  public void switchToSheepEditorPage( SheepAnimal animal ) 
  {
    m_parent.switchToSheepEditorPage(animal, m_viewIdentifier );
  }
  
  /**
   * Every column except 1 and 6 is fixed to its header text width plus a scaled 45 of padding.
   * Whatever viewport width is left is split between columns 1 and 6.
   */
  public void doLayout()
  {
    super.doLayout();

    // Nothing can be sized before updateModel has built a model.
    if( m_tablePanel==null || m_tableModel==null ) return;
    
    m_tablePanel.doLayout();
    FontMetrics fm=m_table.getFontMetrics( m_table.getFont() );
    int remainingWidth=m_tablePanel.getScrollPane().getViewport().getSize().width;
    
    for ( int idx=0; idx < m_tableModel.getColumnCount(); idx++ )  
    {
      String columnName = m_tableModel.getColumnName( idx );

      // set the columns to the minimum size necessary
      int columnWidth = fm.stringWidth( columnName ) + UIHelper.getScaledWidth( 45 );
      if ( idx != 1 && idx != 6)
      {
        m_table.getColumn( columnName ).setMinWidth( columnWidth );
        m_table.getColumn( columnName ).setMaxWidth( columnWidth );
        m_table.getColumn( columnName ).setWidth( columnWidth );  
        remainingWidth = remainingWidth - columnWidth;
      }
    }
    // This is the remainder of halving, and column 6 gets the odd pixel; for example, 301 left
    // gives column 1 a width of 150 and column 6 a width of 151.
    int roundingError=remainingWidth-(2*(remainingWidth/2));
    m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2); 
    m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2);
    m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2);
    m_table.getColumn(m_tableModel.getColumnName(6)).setWidth((remainingWidth/2)+roundingError); 
    m_table.getColumn(m_tableModel.getColumnName(6)).setMinWidth((remainingWidth/2)+roundingError);     
    m_table.getColumn(m_tableModel.getColumnName(6)).setMaxWidth((remainingWidth/2)+roundingError);     
  }
  
  /**
   * The filter setters only store values; they take effect the next time updateModel builds a
   * model, which for an existing model needs setIsModelDirty(true) first.
   */
  public void setFilterEnum( int filterEnum )
  {
    m_filterEnum = filterEnum;
  }
  
  public void setIncludeStockers( boolean includeStockers )
  {
    m_includeStockers = includeStockers;
  }
  
  public void setIsModelDirty( boolean value )
  {
    m_isModelDirty=value;
  }
  
  public void setOwnerFilter( String ownerFilter )
  {
    m_ownerFilter = ownerFilter;
  }
  
  public void setGroupFilter( String groupFilter )
  {
    m_groupFilter = groupFilter;
  }
  
  /**
   * The first call builds the model, marks column 1's header with sort mode 1, enforces single
   * selection and attaches the list selection listener, which happens only here so it is added
   * once. Later calls do nothing unless the page is dirty. A rebuild keeps the old sort column and
   * direction.
   */
  public void updateModel()
  {
    
    if ( m_tableModel == null )
    {
      m_isModelDirty=false;
      m_tableModel = new HerdDamDueDateTableModel( m_table, m_filterEnum, m_includeStockers, m_ownerFilter, m_groupFilter );
      m_table.setModel( m_tableModel );
      m_tablePanel.updateTableUI(m_tableModel);
      TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( m_table.getModel().getColumnName(1)).getHeaderRenderer();
      hr.setSortMode( 1 );
      m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
      m_table.getSelectionModel().addListSelectionListener( this );
      m_selectedEntityId = "-1"; //$NON-NLS-1$
      invalidate();
      validate();
      repaint();
      return;
    }
    
    if ( !m_isModelDirty )
    {
      return;
    }
    
    m_isModelDirty = false;
    int oldSortDirection = m_tableModel.getSortDirection();
    String oldSortColumn = m_tableModel.getSortingColumn();
    // Old row indices mean nothing in the new model, so the selection is cleared first;
    // valueChanged then sees no selected row and returns.
    m_table.clearSelection();
    m_tableModel = new HerdDamDueDateTableModel( m_table, m_filterEnum, m_includeStockers, m_ownerFilter, m_groupFilter );
    m_tableModel.setSortDirection( oldSortDirection );
    m_tableModel.setSortingColumn( oldSortColumn );
    m_table.setModel( m_tableModel );
    m_tablePanel.updateTableUI(m_tableModel);
    // The header of the previous sort column gets the previous direction back, so the sort mark
    // survives the rebuild.
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( oldSortColumn ).getHeaderRenderer();
    hr.setSortMode( oldSortDirection );
    // Resetting the id lets the next pick of the same animal broadcast again.
    m_selectedEntityId = "-1"; //$NON-NLS-1$
    invalidate();
    validate();
    repaint();
  }
 
  /**
   * Returns quietly for an empty table, no selection, a row without a target animal, several
   * selected rows, or the animal already recorded. Otherwise it records the id and broadcasts the
   * selection only while the page is visible.
   */
  public void valueChanged( ListSelectionEvent selectionEvent )
  {
    try
    {
      if ( m_tableModel.getRowCount() == 0 )
      {
        return;
      }
      if ( m_table.getSelectedRow() == -1 )
      {
        return;
      }
      SireExposureData data = (SireExposureData)m_tableModel.getObjectAt( m_table.getSelectedRow() );
      SheepAnimal animal = (SheepAnimal)data.targetAnimal;
      if ( animal == null )
      {
        return;
      }
      if ( m_table.getSelectedRowCount() >1 )
      {// no support for selecting multiple sheep.
        return;
      }
      // entitySelected selects rows programmatically, which calls this method again. This id check
      // keeps the echoed event from being broadcast a second time.
      if ( animal.getUniqueId().equals( m_selectedEntityId ) )
      {
        return;
      }
      m_selectedEntityId = animal.getUniqueId();
      if ( isVisible() )
      {
        EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
      }
    }
    catch ( Throwable exc )
    {
      RanchManagerErrorDialog.displayError(LogService.error( this, exc, exc.getMessage() ));
    }
  }

  
  /**
   * Ignores anything that is not a SheepAnimal. It scans the rows for the same unique id and
   * selects the first match. If no row matches, it clears the selection and the recorded id.
   */
  public void entitySelected( EntitySelectionEvent event )
  {
    try
    {
      if ( m_tableModel == null )
      {
        return;
      }
      if ( event == null )
      {
        return;
      }
      if ( !(event.getEntity() instanceof SheepAnimal) )
      {
        return;
      }
      SheepAnimal selected = (SheepAnimal)event.getEntity();
      
      RanchManagerApplication.getApplicationFrame().getCurrentYear();

      for ( int idx = 0; idx < m_tableModel.getRowCount(); idx++ )
      {
        SireExposureData data = (SireExposureData)m_tableModel.getObjectAt( idx );
        SheepAnimal animal = (SheepAnimal)data.targetAnimal;
        
        if ( animal != null && animal.getUniqueId().equals( selected.getUniqueId() ) )
        {
          m_table.setRowSelectionInterval( idx, idx );
          return;
        }
      }
      m_table.clearSelection();
      m_selectedEntityId = "-1"; //$NON-NLS-1$
    }
    catch ( Throwable exc )
    {
      RanchManagerErrorDialog.displayError(LogService.error( this, exc, exc.getMessage() ));
    }
  }

  
  /**
   * An update only marks the page dirty; the table changes at the next updateModel.
   */
  public void entityUpdated( EntityChangeEvent event )
  {
    setIsModelDirty(true);
  }

  
  /**
   * Rows may shift after a delete, so the selection is dropped before the model is marked dirty.
   */
  public void entityDeleted( EntityChangeEvent event )
  {
    m_table.clearSelection();
    m_selectedEntityId = "-1"; //$NON-NLS-1$
    setIsModelDirty(true);
  }

  public void entityCreated( EntityChangeEvent event )
  {
    m_table.clearSelection();
    m_selectedEntityId = "-1"; //$NON-NLS-1$
    setIsModelDirty(true);
  }
  
  /**
   * Category changes are ignored; this page registers for them but reacts only through the entity
   * callbacks.
   */
  public void categoryChanged(CategoryChangeEvent event)
  {
    return;
  }

  protected void handleDoubleClickEvent( int row )
  {
    // rowAtPoint gives -1 when the click is outside any row, so a double click on empty space does
    // nothing.
    if ( row >= 0 )
    {
      m_parent.switchToSheepEditorPage( m_viewIdentifier );
    }
  }

  
  public void mouseClicked(MouseEvent e)
  {
    try
    {
      // A click count above one covers double clicks and faster repeats.
      if ( e.getClickCount() > 1 )
        handleDoubleClickEvent( m_table.rowAtPoint( e.getPoint() ) );
    }
    catch ( Throwable exc )
    {
      RanchManagerErrorDialog.displayError(LogService.error( this, exc, exc.getMessage() ));
    }
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {
  }

  
  /**
   * The report title is the report name, " - " and the current year. The single segment prints the
   * current table model in landscape.
   */
  public void print()
  {
    try
    {
      Vector segments=new Vector(1,1);    
      TableSegment herdDamSegment=new TableSegment( UIConstants.loadString("S_HERD_DAM_DUE_DATE_REPORT")+" - "+RanchManagerApplication.getApplicationFrame().getCurrentYear(),m_tableModel,new HerdDamDueDateTableCellPrintRenderer()); //$NON-NLS-1$ //$NON-NLS-2$
      segments.add(herdDamSegment);
      Report report=new Report(segments,Report.PRINT_LANDSCAPE);
      report.print();
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error( this, exc, exc.getMessage() ));
    }
  }

  private TablePanel m_tablePanel=null;
  private JTable m_table=null;
  private HerdDamDueDateTableModel m_tableModel=null;
  /**
   * "-1" means no animal is recorded as selected.
   */
  private String m_selectedEntityId = "-1";  //$NON-NLS-1$
  private SheepAnimalPanel m_parent=null;
  private boolean m_isModelDirty=false;
  private int m_filterEnum = 2;
  private boolean m_includeStockers = false;
  private String m_ownerFilter="-1"; //$NON-NLS-1$
  private String m_groupFilter="";  //$NON-NLS-1$
  private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
