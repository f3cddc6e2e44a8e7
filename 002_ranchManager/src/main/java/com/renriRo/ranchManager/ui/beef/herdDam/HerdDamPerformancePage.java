/*
 * Shows a table of per-dam performance figures for beef animals and keeps its row selection in
 * step with the shared RanchManagerDataModel. The constructor builds the table and registers
 * listeners, but no table model exists until updateModel first runs; that first call also hooks
 * the row-selection listener. Filter setters and entity-change callbacks only record state or set
 * a dirty flag, and updateModel rebuilds from that state while keeping the sort column and
 * direction. User selections are published as entity-selection events, incoming events select the
 * matching row, a double click asks the parent to open the editor, and cleanUI drops every
 * registration.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;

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

/**
 * Panel used to display the performance data of the herd dams.
 */


public class HerdDamPerformancePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener {

    /**
     * Creates no table model, so doLayout skips sizing and entitySelected ignores events until
     * updateModel has run; from here on the page listens to the shared data model until cleanUI is
     * called.
     */
    public HerdDamPerformancePage( BeefAnimalPanel parent ){

        super(new BorderLayout());

        m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";

        m_parent = parent;
        m_isModelDirty = true;

        m_table = new JTable();

        // Registered by class, so it draws every column whose model reports AnimalPerformanceData
        // as its class.
        m_table.setDefaultRenderer( AnimalPerformanceData.class, new HerdDamPerformanceTableCellRenderer() );
        m_tablePanel = new TablePanel( m_table );

        m_table.addMouseListener( this );

        RanchManagerDataModel.getInstance().addEntitySelectionListener( this );

        RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).addCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener( this );

        setLayout( new BorderLayout() );
        add( m_tablePanel, BorderLayout.CENTER );

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey( this, "beef.herdDams.csh.tab.performanceTab", null );
        CSH.setHelpIDString( this, "beef.herdDams.csh.tab.performanceTab" );

    }



    /**
     * Removes the listeners added here and in updateModel, then clears the table panel and removes
     * all children of this panel.
     */
    public void cleanUI(){
        
        m_table.getSelectionModel().removeListSelectionListener( this );
        m_table.removeMouseListener( this );
        RanchManagerDataModel.getInstance().removeEntitySelectionListener( this );
        RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).removeCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener( this );
        
        m_tablePanel.clear();
        
         removeAll();    

   
     }    

    /**
     * Passes this page's view identifier along with the animal.
     */
    public void switchToBeefEditorPage( BeefAnimal selectedAnimal ){
        m_parent.switchToBeefEditorPage( selectedAnimal, m_viewIdentifier );
    }    


    /**
     * Works only once a model exists. Each column other than index 1 is pinned to its header text
     * width plus 45 pixels, and column 1 takes the viewport width left over. Example: an 800-pixel
     * viewport with seven other columns whose headers measure 55 pixels pins each at 100, leaving
     * 800 - 700 = 100 for column 1.
     */
    @Override
    public void doLayout(){

        super.doLayout();

        if ( m_tablePanel != null && m_tableModel != null ){

            m_tablePanel.doLayout();
            
            FontMetrics fm = m_table.getFontMetrics( m_table.getFont() );

            int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

            // Fixed widths for all columns except the animal column, which takes the remaining space
            for ( int idx = 0; idx < m_tableModel.getColumnCount(); ++idx ){

                String columnName = m_tableModel.getColumnName(idx);
                int columnWidth = fm.stringWidth( columnName ) + 45;

                if ( idx != 1 ){
                    // Min, max and width are set to one value so neither the user nor auto-resize
                    // can change the column.
                    m_table.getColumn( columnName ).setMinWidth( columnWidth );
                    m_table.getColumn( columnName ).setMaxWidth( columnWidth );
                    m_table.getColumn( columnName ).setWidth( columnWidth );                
                    remainingWidth -= columnWidth;
                }

            }

            // Columns are looked up by header name, so header names must be distinct.
            m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setWidth( remainingWidth );
            m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setMinWidth( remainingWidth );
            m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setMaxWidth( remainingWidth );

        }
        
    }

    /**
     * The filter setters only store values; after the first build, updateModel applies them only
     * while the dirty flag is set, so callers also need setIsModelDirty(true).
     */
    public void setFilterEnum( int filterEnum ){

        m_filterEnum = filterEnum;
        
    }
    
    public void setIncludeStockers( boolean value ){

        m_includeStockers = value;
        
    }
    
    public void setIncludeYearlings( boolean value ){

        m_includeYearlings = value;
        
    }
    

    public void setOwnerFilter( String ownerFilter ){

        m_ownerFilter = ownerFilter;
        
    }
    

    public void setGroupFilter( String groupFilter ){

        m_groupFilter = groupFilter;
        
    }
    

    public void setIsModelDirty( boolean value ){

        m_isModelDirty = value;
        
    }

    /**
     * The first call always builds, shows sort mode 1 on column 1 and adds the selection listener,
     * which happens only here; later calls rebuild only when dirty and carry the old sort column
     * and direction into the new model and header.
     */
    public void updateModel(){
        
        if ( m_tableModel == null ){

            m_isModelDirty = false;
            m_tableModel = new HerdDamPerformanceTableModel( m_table, m_filterEnum, m_includeStockers, m_includeYearlings, m_ownerFilter, m_groupFilter );

            m_table.setModel( m_tableModel );
            m_tablePanel.updateTableUI( m_tableModel );

            // The cast requires the column 1 header renderer to be a TableHeaderRenderer.
            TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( m_table.getModel().getColumnName( 1 )).getHeaderRenderer();
            hr.setSortMode( 1 );
            m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

            m_table.getSelectionModel().addListSelectionListener( this );
            // "-1" marks that no selection has been reported, so the next selection is not treated
            // as a repeat.
            m_selectedEntityId = "-1";

            invalidate();
            validate();
            repaint();
            return;
        }


        if ( m_isModelDirty == false ){
            return;
        }

        m_isModelDirty = false;

        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();

        // Clearing first keeps no old row index selected against the new rows; the resulting
        // selection event returns early since no row is selected.
        m_table.clearSelection();
        

        m_tableModel = new HerdDamPerformanceTableModel( m_table, m_filterEnum, m_includeStockers, m_includeYearlings, m_ownerFilter, m_groupFilter );

        m_tableModel.setSortDirection( oldSortDirection );
        m_tableModel.setSortingColumn( oldSortColumn );

        m_table.setModel( m_tableModel );
        m_tablePanel.updateTableUI( m_tableModel );

        // The header renderer is found by the saved column name, so the sort indicator stays on
        // the column that was sorted.
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( oldSortColumn ).getHeaderRenderer();
        hr.setSortMode( oldSortDirection );

        m_selectedEntityId = "-1";

        invalidate();
        validate();
        repaint();
        
    }


    /**
     * Each guard returns quietly: empty table, no row, no animal, several rows, or the animal
     * already reported. The id is recorded even when the page is hidden, but the event is fired
     * only while visible.
     */
    public void valueChanged( ListSelectionEvent event ){

        try {

            if ( m_tableModel.getRowCount() == 0 ){
                return;
            }

            if ( m_table.getSelectedRow() == -1 ){
                return;
            }

            // The selected view row is used directly as the model index, matching the lookup
            // entitySelected does.
            BeefAnimal animal = ( ( AnimalPerformanceData )m_tableModel.getObjectAt( m_table.getSelectedRow() ) ).getAnimal();

            if ( animal == null ){
                return;
            }

            if ( m_table.getSelectedRowCount() > 1 ){
                return;
            }

            if ( animal.getUniqueId().equals( m_selectedEntityId ) ){
                return;
            }

            m_selectedEntityId = animal.getUniqueId();

            if ( isVisible() ){
                EntitySelectionEvent selectionEvent = new EntitySelectionEvent( this, animal );

                RanchManagerDataModel.getInstance().fireEntitySelectedEvent( selectionEvent );
            }

        }
        catch ( Throwable exc ){

            // Any Throwable is logged and shown in an error dialog instead of leaving the
            // listener.
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );

        }

    }


    /**
     * Finds the row by comparing unique ids one row at a time; selecting it triggers valueChanged,
     * which records the id and, if it differs and the page is visible, fires its own event.
     */
    public void entitySelected( EntitySelectionEvent event ){

        try {

            if ( m_tableModel == null ){
                return;
            }

            if ( event == null || ( event.getEntity() instanceof BeefAnimal == false ) ){
                return;
            }

            BeefAnimal selected = ( BeefAnimal )event.getEntity();

            RanchManagerApplication.getApplicationFrame().getCurrentYear();

            for ( int idx = 0; idx < m_tableModel.getRowCount(); ++idx ){

                BeefAnimal animal = ( ( AnimalPerformanceData )m_tableModel.getObjectAt( idx ) ).getAnimal();

                if ( animal.getUniqueId().equals( selected.getUniqueId() ) ){

                    m_table.setRowSelectionInterval( idx, idx );

                    return;
                }

            }

            // The animal is not in this table, so nothing stays selected.
            m_table.clearSelection();
            m_selectedEntityId = "-1";


        }
        catch ( Throwable exc ){

            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );

        }

    }


    /**
     * The change appears only at the next updateModel call.
     */
    public void entityUpdated( EntityChangeEvent event ){

        setIsModelDirty( true );

    }

 
    public void entityDeleted( EntityChangeEvent event ){

        m_table.clearSelection();
        m_selectedEntityId = "-1";

        setIsModelDirty( true );

        // Only deletions whose source is the beef animal category rebuild at once; other sources
        // leave the dirty flag for the next updateModel.
        if ( event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" )){
            
            updateModel();
            
        }

    }


 
    /**
     * Unlike deletion, creation never rebuilds here.
     */
    public void entityCreated( EntityChangeEvent event ){

        m_table.clearSelection();
        m_selectedEntityId = "-1";

        setIsModelDirty( true );
        
    }


    /**
     * Registered in the constructor but ignores the event.
     */
    public void categoryChanged( CategoryChangeEvent event ){
    }

    protected void handleDoubleClickEvent( int row ){

        // rowAtPoint gives -1 for a point outside any row, so such double clicks do nothing; the
        // clicked row's animal is not passed on.
        if ( row >= 0 ){

            m_parent.switchToBeefEditorPage( m_viewIdentifier );

        }

    }


    public void mouseClicked( MouseEvent e ){

        try {

            if ( e.getClickCount() > 1 ){

                handleDoubleClickEvent( m_table.rowAtPoint( e.getPoint() ));

            }

        }
        catch ( Throwable exc ){

            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );

        }


    }


    public void mouseEntered( MouseEvent e ){
    }

    public void mouseExited( MouseEvent e ){
    }

    public void mousePressed( MouseEvent e ){
    }

    public void mouseReleased( MouseEvent e ){
    }

    /**
     * Prints the live table model as one landscape segment titled with the report label and
     * current year, drawn by the print renderer rather than the on-screen one.
     */
    public void print(){

        try {

            Vector segments = new Vector( 1, 1 );

            TableSegment herdDamSegment = new TableSegment( UIConstants.loadString( "S_HERD_DAM_PERFORMANCE_REPORT" ) + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdDamPerformanceTableCellPrintRenderer() );

            segments.add( herdDamSegment );

            Report report = new Report( segments, Report.PRINT_LANDSCAPE );

            report.print();

        }
        catch ( Throwable exc ){

            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );

        }

    }


    private boolean m_includeStockers = false;
    private boolean m_includeYearlings = false;
    private TablePanel m_tablePanel = null;
    private JTable m_table = null;
    private HerdDamPerformanceTableModel m_tableModel = null;
    /**
     * "-1" is the no-selection marker used throughout the page.
     */
    private String m_selectedEntityId = "-1";
    private BeefAnimalPanel m_parent = null;
    private boolean m_isModelDirty = false;
    
    private int m_filterEnum = 2;
    private String m_ownerFilter = "-1";
    private String m_groupFilter = "";


    /**
     * Filled in by the constructor and handed to the parent on each editor switch.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
    

}
