/*
 * A Swing panel showing a table of dam due-date rows, where each row object is a SireExposureData
 * whose targetAnimal is a CanineAnimal, and keeping that table's selection in step with the
 * application-wide entity selection. updateModel builds the table model on first use, and later
 * rebuilds it only when the entity change callbacks have marked it dirty, carrying the previous
 * sort column and direction over. A row selection is broadcast through the shared
 * RanchManagerDataModel, while incoming selection events select the matching row or clear the
 * selection. Double clicks hand over to the parent's editor page, and print sends the current
 * model to a landscape report.
 */
package com.renriRo.ranchManager.ui.canine.herdDam;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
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

public class HerdDamDueDatePage
    extends JPanel
    implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener
{
    private TablePanel m_tablePanel = null;
    private JTable m_table = null;
    private HerdDamDueDateTableModel m_tableModel = null;
    /**
     * Holds "-1" when no animal is selected; otherwise the unique id of the animal last broadcast,
     * so re-selecting the same animal does not fire another event.
     */
    private String m_selectedEntityId = "-1";
    private CanineAnimalPanel m_parent = null;
    /**
     * Set by the entity change callbacks; after the first build, updateModel rebuilds the model
     * only while this is true.
     */
    private boolean m_isModelDirty = false;
    /**
     * Passed to every new table model, so a call to setFilterEnum takes effect only at the next
     * rebuild.
     */
    private int m_filterEnum = 0;
    /**
     * Identifies this view to the parent when switching to the editor page; both ids are filled in
     * by the constructor.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
    
    public HerdDamDueDatePage( CanineAnimalPanel parent )
    {
        super( new BorderLayout() );
        m_viewIdentifier.m_categoryId = "CanineAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
        m_parent = parent;
        m_table = new JTable();
        m_isModelDirty = true;
        // JTable picks renderers by column class, so every column reporting SireExposureData is
        // drawn by the due-date renderer.
        m_table.setDefaultRenderer( SireExposureData.class, new HerdDamDueDateTableCellRenderer() );                

        m_tablePanel = new TablePanel( m_table );

        m_table.addMouseListener( this );
        // cleanUI undoes these registrations; until it runs, the shared data model and category
        // keep calling back into this page.
        RanchManagerDataModel.getInstance().addEntitySelectionListener( this );
        RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).addCategoryChangeListener( this );

        setLayout( new BorderLayout() );
        add( m_tablePanel, "Center" );
        //Enable HELP for the screen
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey( this, "canine.herdDams.csh.tab.dueDateTab", null );
        CSH.setHelpIDString(this, "canine.herdDams.csh.tab.dueDateTab");
    }

    /**
     * Reverses every listener the constructor and updateModel attach, then empties the table panel
     * and this panel.
     */
    public void cleanUI()
    {
        m_table.getSelectionModel().removeListSelectionListener( this );
        m_table.removeMouseListener( this );
        RanchManagerDataModel.getInstance().removeEntitySelectionListener( this );
        RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).removeCategoryChangeListener( this );
        m_tablePanel.clear();
        this.removeAll();
    }

    public void switchToCanineEditorPage( CanineAnimal animal )
    {
        m_parent.switchToCanineEditorPage( animal, m_viewIdentifier );
    }

    public void doLayout()
    {
        super.doLayout();
        // Nothing is sized until updateModel has built a model, because the column lookups below
        // need its column names.
        if( m_tablePanel == null || m_tableModel == null ) { return; }
        m_tablePanel.doLayout();
        FontMetrics fm = m_table.getFontMetrics( m_table.getFont() );
        int columnWidth = 0;
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

        String columnName;

        for( int idx = 0; idx < m_tableModel.getColumnCount(); idx++ )
        {
            columnName = m_tableModel.getColumnName( idx );
            // Each column gets its header text width plus a scaled 45 pixel margin; for all but
            // columns 1 and 6 that width is fixed exactly and taken out of the viewport width.
            columnWidth =  fm.stringWidth( columnName ) + UIHelper.getScaledWidth( 45 );
            // columns 1 and 6 share the remaining width
            if( idx != 1 && idx != 6 )
            {
                m_table.getColumn( columnName ).setMinWidth( columnWidth );
                m_table.getColumn( columnName ).setMaxWidth( columnWidth );
                m_table.getColumn( columnName ).setWidth( columnWidth );
                remainingWidth = remainingWidth - columnWidth;
            }
        }        
        
        // For example, an 801 pixel viewport with 500 pixels of fixed columns leaves 301, so
        // column 1 gets 150 and column 6 gets 150 plus the remainder of 1, filling the row
        // exactly.
        int roundingError = remainingWidth - (2 * (remainingWidth / 2)); // check for remainder
        m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setWidth( remainingWidth / 2 );
        m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setMinWidth( remainingWidth / 2 );
        m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setMaxWidth( remainingWidth / 2 );

        m_table.getColumn( m_tableModel.getColumnName( 6 ) ).setWidth( ( remainingWidth / 2 ) + roundingError );
        m_table.getColumn( m_tableModel.getColumnName( 6 ) ).setMinWidth( ( remainingWidth / 2 ) + roundingError );
        m_table.getColumn( m_tableModel.getColumnName( 6 ) ).setMaxWidth( ( remainingWidth / 2 ) + roundingError );
    }

    public void setFilterEnum( int filterEnum )
    {
        m_filterEnum = filterEnum;
    }

    public void setIsModelDirty( boolean value )
    {
        m_isModelDirty = value;
    }

    public void updateModel()
    {
        // First call: build the model, show the header sort indicator on column 1, and attach the
        // selection listener, which stays attached across later rebuilds because setModel keeps
        // the table's selection model.
        if( m_tableModel == null )
        {
        	m_isModelDirty = false;
            m_tableModel = new HerdDamDueDateTableModel( this.m_table, m_filterEnum );
            this.m_table.setModel( m_tableModel );
            m_tablePanel.updateTableUI( m_tableModel );

            TableHeaderRenderer hr = (TableHeaderRenderer) this.m_table.getColumn( this.m_table.getModel().getColumnName( 1 ) ).getHeaderRenderer();
            hr.setSortMode( 1 );

            m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            m_table.getSelectionModel().addListSelectionListener( this );

            m_selectedEntityId = "-1";
            this.invalidate();
            this.validate();
            this.repaint();
            return;
        }

        // Later calls are no-ops unless an entity change marked the model dirty.
        if( !m_isModelDirty )
        {
            return;
        }
        m_isModelDirty = false;

        // The sort state is read from the old model before it is replaced, then copied to the new
        // model and its header renderer, so a rebuild keeps the user's ordering.
        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();

        // Old row indices would point at different rows in the new model, so the selection is
        // dropped first; the resulting selection event sees row -1 and returns early.
        m_table.clearSelection();
        m_tableModel = new HerdDamDueDateTableModel( this.m_table, m_filterEnum );
        m_tableModel.setSortDirection( oldSortDirection );
        m_tableModel.setSortingColumn( oldSortColumn );
        this.m_table.setModel( m_tableModel );
        m_tablePanel.updateTableUI( m_tableModel );

        TableHeaderRenderer hr = (TableHeaderRenderer) this.m_table.getColumn( oldSortColumn ).getHeaderRenderer();
        hr.setSortMode( oldSortDirection );

        // Reset so the first selection in the rebuilt table is broadcast even if it is the same
        // animal as before.
        m_selectedEntityId = "-1";
        this.invalidate();
        this.validate();
        this.repaint();
    }

    /**
     * Broadcasts the selected row's animal only when there is exactly one selected row, the animal
     * is not null, and it differs from the last one broadcast.
     */
    public void valueChanged( ListSelectionEvent evt )
    {
        try
        {
            if( m_tableModel.getRowCount() == 0 )
            {
                return;
            }
            if( m_table.getSelectedRow() == -1 )
            {
                return;
            }
            CanineAnimal animal = (CanineAnimal) ( (SireExposureData) m_tableModel.getObjectAt( m_table.getSelectedRow() ) ).targetAnimal;

            if( animal == null )
            {
                return;
            }
            if( m_table.getSelectedRowCount() > 1 )
            {
                return;
            }
            if( animal.getUniqueId().equals( m_selectedEntityId ) )
            {
                return;
            }
            m_selectedEntityId = animal.getUniqueId();
            // entitySelected can change the row selection while this page is hidden, and this
            // check stops a hidden page from rebroadcasting a selection it only mirrored.
            if( isVisible() )
            {
                EntitySelectionEvent entitySelectionEvent = new EntitySelectionEvent( this, animal );
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent( entitySelectionEvent );
            }

        }
        catch( Throwable exc )
        {
            // Any failure is logged and shown in a dialog instead of propagating out of the Swing
            // listener.
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Mirrors a selection made elsewhere: it scans rows in order and selects the first whose
     * animal has the same unique id; if none match, it clears the selection and resets the
     * remembered id.
     */
    public void entitySelected( EntitySelectionEvent event )
    {
        try
        {
            if( m_tableModel == null )
            {
                return;
            }
            if( event == null )
            {
                return;
            }
            // Selections of other entity types leave the table as it is.
            if( event.getEntity() instanceof CanineAnimal == false )
            {
                return;
            }
            CanineAnimal selectedAnimal = (CanineAnimal) event.getEntity();

            RanchManagerApplication.getApplicationFrame().getCurrentYear();
            CanineAnimal animal = null;
            for( int idx = 0; idx < m_tableModel.getRowCount(); idx++ )
            {
                animal = (CanineAnimal) ( (SireExposureData) m_tableModel.getObjectAt( idx ) ).targetAnimal;
                if( animal.getUniqueId().equals( selectedAnimal.getUniqueId() ) )
                {
                    // This fires valueChanged, which records the id and rebroadcasts only if the
                    // id is new and the page is visible.
                    m_table.setRowSelectionInterval( idx, idx );
                    return;
                }
            }
            m_table.clearSelection();
            m_selectedEntityId = "-1";
            return;
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * An update only flags the model, so the rebuild waits for the next updateModel call while the
     * current rows and selection stay as they are.
     */
    public void entityUpdated( EntityChangeEvent event )
    {
        if( event.getEntity() instanceof CanineAnimal == true ||
        	event.getEntity() instanceof Breed == true ||
        	event.getEntity() instanceof Owner == true )
        {
            setIsModelDirty( true );
        }
    }

    public void entityDeleted( EntityChangeEvent event )
    {
        if( event.getEntity() instanceof CanineAnimal == true ||
        	event.getEntity() instanceof Breed == true ||
        	event.getEntity() instanceof Owner == true )
        {
            // Creations and deletions can shift rows, so the selection and remembered id are
            // cleared along with marking the model dirty.
            m_table.clearSelection();
            m_selectedEntityId = "-1";
            setIsModelDirty( true );
        }
    }

    public void entityCreated( EntityChangeEvent event )
    {
        if( event.getEntity() instanceof CanineAnimal == true ||
        	event.getEntity() instanceof Breed == true ||
        	event.getEntity() instanceof Owner == true )
        {
            m_table.clearSelection();
            m_selectedEntityId = "-1";
            setIsModelDirty( true );
        }
    }

    /**
     * rowAtPoint gives -1 for a click below the last row, which is ignored; no animal is passed,
     * so the parent gets only the view identifier.
     */
    protected void handleDoubleClickEvent( int row )
    {
        if( row >= 0 )
        {
            m_parent.switchToCanineEditorPage( m_viewIdentifier );
        }
    }

    public void mouseClicked( MouseEvent e )
    {
        try
        {
            int clickCount = e.getClickCount();
            // A click count of 2 or more is treated as a double click.
            if( clickCount <= 1 )
            {
                return;
            }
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

    public void categoryChanged( CategoryChangeEvent evt )
    {}

    public void print()
    {
        try
        {
            // Holds the single table segment and starts with capacity 1, growing by 1.
            Vector segments = new Vector( 1, 1 );
            // The title joins the localized report name with the application's current year, and
            // the segment prints m_tableModel with the rows and sort order it holds now, through a
            // separate print renderer.
            TableSegment herdDamSegment = new TableSegment( UIConstants.loadString( "S_HERD_DAM_DUE_DATE_REPORT" ) + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdDamDueDateTableCellPrintRenderer() );
            segments.add( herdDamSegment );

            Report report = new Report( segments, Report.PRINT_LANDSCAPE );
            report.print();
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

}
