/*
 * Lists herd dams with their due dates in a table whose rows are SireExposureData entries, each
 * pointing to a target BeefAnimal, and keeps the table selection in step with the application-wide
 * selection. updateModel builds the model from the filter fields and rebuilds it only when the
 * dirty flag is set, so filter setters and change callbacks take effect on the next updateModel or
 * updateIfDirty. A row picked here is announced through RanchManagerDataModel, and a selection
 * made elsewhere is mirrored by selecting the matching row. m_selectedEntityId stops repeat
 * announcements for the same animal.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.SireExposureData;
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

/**
 * Table page listing the due dates of the herd dams.
 */
public class HerdDamDueDatePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener 
{

	/**
	 * Registers for selection events from the data model and for category changes on
	 * BeefAnimalCategory; cleanUI removes both registrations.
	 */
	public HerdDamDueDatePage( BeefAnimalPanel parent )
	{       	    
	    super( new BorderLayout() );

	    m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
	    m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
        
	    // save off the reference to
	    // our parent
	    m_parent = parent;
	    
	    // create the table that contains the herd dams
        m_table = new JTable();
        // Starts dirty, although the first updateModel builds the model whatever the flag says.
        m_isModelDirty = true;
	    // Cells whose column class is SireExposureData are drawn by
	    // HerdDamDueDateTableCellRenderer.
	    m_table.setDefaultRenderer(SireExposureData.class, new HerdDamDueDateTableCellRenderer());
        m_tablePanel = new TablePanel(m_table);
               
        m_table.addMouseListener(this);
        
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		 RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).addCategoryChangeListener(this);

		
        setLayout(new BorderLayout());
        
        add(m_tablePanel, BorderLayout.CENTER);
        
        // setup the help system
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.herdDams.csh.tab.dueDateTab", null);	
        CSH.setHelpIDString(this, "beef.herdDams.csh.tab.dueDateTab");
	}

    public void cleanUI()
    {
        // The list selection listener is only added by updateModel; Swing ignores removing a
        // listener that was never added, so this also covers a page whose model was never built.
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		 RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).removeCategoryChangeListener(this);

   
        // let the table panel clean itself up
        m_tablePanel.clear();

        removeAll();
    }
    
    public void switchToBeefEditorPage(BeefAnimal animal)
    {
        // Hands the animal to the parent together with this page's view identifier.
        m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
    }
    
    public void doLayout()
    {
        super.doLayout();
        
        // this point can be called before the table panel is created, if so
        // just return and wait for the creation of the table and model
        if( m_tablePanel == null || m_tableModel == null ) return;

        m_tablePanel.doLayout();
        
        // Set the widths of the columns to ensure everything shows up on the screen
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        // Each column other than 1 and 6 is fixed to the width of its header text plus a scaled
        // margin of 45, and that width is subtracted from the viewport width.
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

        for( int idx = 0; idx < m_tableModel.getColumnCount(); idx++ )
        {
        	// columns 1 and 6 share the remaining width
        	String columnName = m_tableModel.getColumnName( idx );
            int columnWidth = fm.stringWidth(columnName)+UIHelper.getScaledWidth(45);
			if( idx != 1 && idx != 6 )
			{
            	m_table.getColumn(columnName).setMinWidth(columnWidth);
            	m_table.getColumn(columnName).setMaxWidth(columnWidth);
            	m_table.getColumn(columnName).setWidth(columnWidth);
            	remainingWidth -= columnWidth;
        	}
        }

        // clean up any rounding errors if they exist
        int roundingError = remainingWidth - 2*(remainingWidth/2);
        
        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2);

		m_table.getColumn(m_tableModel.getColumnName(6)).setWidth(remainingWidth/2+roundingError);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMinWidth(remainingWidth/2+roundingError);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMaxWidth(remainingWidth/2+roundingError);
		
    }

    /**
     * @param filterEnum
     */
    public void setFilterEnum( int filterEnum )
    {
        // The filter setters only store a value, which is read when updateModel next builds a
        // model. Once a model exists, the caller must also mark it dirty for the new value to be
        // used.
        m_filterEnum = filterEnum;
    }
    
    /**
     * @param includeStockers
     */
    public void setIncludeStockers( boolean includeStockers )
    {
        m_includeStockers = includeStockers;
    }
    
    /**
     * @param value
     */
    public void setIsModelDirty(boolean value)
    {
        m_isModelDirty = value;
    }
        
    /**
     * @param ownerFilter
     */
    public void setOwnerFilter( String ownerFilter )
    {
        m_ownerFilter = ownerFilter;
    }
    
    /**
     * @param groupFilter
     */
    public void setGroupFilter( String groupFilter )
    {
        m_groupFilter = groupFilter;
    }
    
    public void updateModel()
    {
    	// The first call builds the model whatever the dirty flag says, and it is the only place
    	// that sets single selection and adds this page as the list selection listener.
    	if( m_tableModel == null )
    	{
			// set the dirty flag 
			m_isModelDirty = false;
    	    
			m_tableModel = new HerdDamDueDateTableModel(m_table, m_filterEnum, m_includeStockers, m_ownerFilter, m_groupFilter);
		    m_table.setModel(m_tableModel);
	
	        m_tablePanel.updateTableUI(m_tableModel);
	        
	        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
	        // The header of column 1 is given sort mode 1 as the initial sort display.
	        hr.setSortMode(1);
	
	        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
	        m_table.getSelectionModel().addListSelectionListener(this);
	        
    	    // reset the selected entity id information
    	    m_selectedEntityId = "-1";

    	    invalidate();
    	    validate();    	    
			repaint();
    	}
    	else
    	{
    		// Later calls do nothing unless the model is dirty; the flag is cleared before the
    		// rebuild starts.
    		if( m_isModelDirty == false ) return;
    		
			// set the dirty flag 
			m_isModelDirty = false;
    	    
	        // The sort column and direction are copied from the old model to the new one and
	        // restored on the header, so the current sort survives a rebuild.
	        int oldSortDirection = m_tableModel.getSortDirection();
	        String oldSortColumn = m_tableModel.getSortingColumn();

   	        // Clearing first means valueChanged sees no selected row while the old model is still
   	        // installed.
   	        m_table.clearSelection();

			m_tableModel = new HerdDamDueDateTableModel(m_table, m_filterEnum, m_includeStockers, m_ownerFilter, m_groupFilter);

			// reset the sort direction
	        m_tableModel.setSortDirection(oldSortDirection);
	        m_tableModel.setSortingColumn(oldSortColumn);

    	    m_table.setModel(m_tableModel);
	        
	        m_tablePanel.updateTableUI(m_tableModel);
	        
	        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
	        hr.setSortMode(oldSortDirection);
	        
    	    // reset the selected entity id information
    	    m_selectedEntityId = "-1";

    	    invalidate();
    	    validate();
			repaint();

    	}
    }
    
	/**
	 * @param selectionEvent
	 */
	public void valueChanged(ListSelectionEvent selectionEvent) 
	{
		try
		{
	        // The event is ignored when the table is empty, no row is selected, the row has no
	        // animal, several rows are selected, or the animal is the one already recorded.
	        if( m_tableModel.getRowCount() == 0 ) return;
	        if( m_table.getSelectedRow() == -1 ) return;
	        
	        BeefAnimal animal = (BeefAnimal)((SireExposureData)m_tableModel.getObjectAt(m_table.getSelectedRow())).targetAnimal;
	        
	        if( animal == null ) return;
	        
	        // Multiple rows selected, block it here and do not allow
	        // the page navigation control to do something in response to this change
	        if( m_table.getSelectedRowCount() > 1 ) return;
	        
	        // already selected
	        if( animal.getUniqueId().equals( m_selectedEntityId ) ) return;
	        
	        // The id is recorded even while the page is hidden, but the selection event is fired
	        // only when it is visible.
	        m_selectedEntityId = animal.getUniqueId();
	        
	        if( isVisible() )
	        {
		        // Fire an EntitySelectionEvent
		        EntitySelectionEvent event = new EntitySelectionEvent( this, animal );
		        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
	        }
		}
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
        
	}

    public void updateIfDirty()
    {
        // Safe to call repeatedly, since a model that is not dirty is kept as it is.
        if( m_isModelDirty ) updateModel();
    }
    

	/**
	 * @see EntitySelectionListener#entitySelected(EntitySelectionEvent)
	 */
	public void entitySelected( EntitySelectionEvent event )
	{
		try
		{
	        // ignore the result if we have not yet been created
	        if( m_tableModel == null ) return;
	        
	        if( event != null && event.getEntity() instanceof BeefAnimal )
	        {	        
	            BeefAnimal selected = (BeefAnimal)event.getEntity();
	    		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		        // Searches the rows in order and selects the first whose animal id matches;
		        // selecting it runs valueChanged through the list selection listener.
		        for( int idx = 0; idx < m_tableModel.getRowCount(); idx++ )
		        {
		            BeefAnimal animal = (BeefAnimal)((SireExposureData)m_tableModel.getObjectAt(idx)).targetAnimal;
		            if( animal != null && animal.getUniqueId().equals( selected.getUniqueId() ) )
		            {
		                m_table.setRowSelectionInterval(idx, idx);
		                return;
		            }
		        }
		        
		        // if we got here, then selected entity is not in the table
		        m_table.clearSelection();
		        m_selectedEntityId = "-1";
	        }
		}
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
	}
	
	public void entityUpdated( EntityChangeEvent event )
	{
	    // Change callbacks only mark the model dirty; the table itself is rebuilt on the next
	    // updateModel or updateIfDirty.
	    setIsModelDirty(true);
	}

	public void entityDeleted( EntityChangeEvent event )
	{
	    // Deletion also clears the selection and the remembered id, so the next selection is
	    // announced even for the same animal.
	    m_table.clearSelection();
	    m_selectedEntityId = "-1";
	    setIsModelDirty(true);
	}

	public void entityCreated( EntityChangeEvent event )
	{
	    // Creation resets the selection in the same way as deletion.
	    m_table.clearSelection();
	    m_selectedEntityId = "-1";
	    setIsModelDirty(true);
	}
    
	/**
	 * Registered in the constructor but takes no action.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	
    protected void handleDoubleClickEvent(int row)
    {               
        // rowAtPoint returns -1 for a point outside every row, so a double click on empty table
        // space does nothing; the parent switches using only the view identifier.
        if( row >= 0 )
        {            
            m_parent.switchToBeefEditorPage(m_viewIdentifier);
        }
    }
    
	/**
	 * @see MouseListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
        try
        {
            // Any click count above one is handled as a double click.
            if( e.getClickCount() > 1 )
            {
                handleDoubleClickEvent( m_table.rowAtPoint(e.getPoint()) );
            }
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
	}

	/**
	 * @see MouseListener#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * @see MouseListener#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * @see MouseListener#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
	}

	/**
	 * @see MouseListener#mouseReleased(MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
	}


    public void print()
    {
        try
        {
            // Builds one landscape report with a single segment, titled with the due date report
            // name and the current year, which prints m_tableModel through the print renderer.
            Vector segments = new Vector(1,1);
        
            // add the due date segment
            TableSegment herdDamSegment = new TableSegment( UIConstants.loadString("S_HERD_DAM_DUE_DATE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                                                            m_tableModel, new HerdDamDueDateTableCellPrintRenderer() );
            segments.add(herdDamSegment);
        
        
            Report report = new Report( segments, Report.PRINT_LANDSCAPE );
            report.print();
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

	
	/**
	 * private members
	 */
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private HerdDamDueDateTableModel m_tableModel = null;
    /**
     * "-1" means no animal is recorded as selected.
     */
    private String m_selectedEntityId = "-1";
	private BeefAnimalPanel m_parent = null;
    /**
     * Set by the change callbacks and cleared by updateModel.
     */
    private boolean m_isModelDirty = false;	
	/**
	 * The four filter values are passed to HerdDamDueDateTableModel whenever a new model is built.
	 */
	private int m_filterEnum = 2;
    private String m_ownerFilter = "-1";
    private String m_groupFilter = "";
    private boolean m_includeStockers = false;
    /**
     * The category and view ids are filled in by the constructor.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
