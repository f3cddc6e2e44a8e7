package com.renriRo.ranchManager.ui.camelid.herdDam;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
 * Defines the list of dams that are exposed to a sire and the date they are due
 */
public class HerdDamDueDatePage extends JPanel implements ListSelectionListener, 
														  EntitySelectionListener,
														  EntityChangeListener,
														  MouseListener,
														  CategoryChangeListener
{	
	/**
	 * Define the list of dams that are exposed to a sire and the date they are due
	 */
	public HerdDamDueDatePage(CamelidAnimalPanel parent)
	{
		super(new BorderLayout());
		
		// These identifiers are handed to the parent when switching to the editor page, and the
		// parent uses them to return to this view.
		m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
		
		m_parent = parent;
		// create the table to render the exposure data
		m_table = new JTable();
		// The page starts dirty, but the first call to updateModel takes the separate null-model
		// path in any case.
		m_isModelDirty = true;
		m_table.setDefaultRenderer(SireExposureData.class, new HerdDamDueDateTableCellRenderer());
		m_tablePanel = new TablePanel(m_table);
		m_table.addMouseListener(this);
		// Only selection and category listeners are registered here. The entity change methods
		// below update state only when some other object registers this page.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance()
							 .retrieveDataCategory("CamelidAnimalCategory")
							 .addCategoryChangeListener(this);	
		// The constructor has already set a BorderLayout through super, so this call only replaces
		// it with another BorderLayout.
		setLayout(new BorderLayout());
		add(m_tablePanel, BorderLayout.CENTER);
        
		// attach the help
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, 
                                                                                 "camelid.herdDams.csh.tab.dueDateTab",
                                                                                  null);

        CSH.setHelpIDString(this, "camelid.herdDams.csh.tab.dueDateTab");   
	}
	
	/**
	 * clean the UI of all listeners, data & components
	 */
	public void cleanUI()
	{
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance()
							 .retrieveDataCategory("CamelidAnimalCategory")
							 .removeCategoryChangeListener(this);
		m_tablePanel.clear();
		removeAll();
	}
	
	/**
	 * Switch to the Camelid Editor page and display the given animal.
	 * 
	 * @param animal The animal to display
	 */
	public void switchToCamelidEditorPage(CamelidAnimal animal)
	{
	    m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
	}

	/**
	 * @see java.awt.Component#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
		// Column sizing needs the model, which updateModel creates later, so layouts that run
		// before then do nothing here.
		if (m_tablePanel == null || m_tableModel == null)
			return;
		
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		// Every column except 1 and 6 is fixed to the width of its header text plus 45 scaled
		// pixels, and that width is taken from the viewport width.
		for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx)
		{
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			// Columns 1 and 6 are set after the loop. The model must have at least seven columns,
			// or the lookups below fail.
			if (idx != 1 && idx != 6)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
					
				remainingWidth -= columnWidth;
			}
		}
		
		// This is the remainder of an odd width. For example, a remaining width of 301 gives 150
		// to column 1 and 151 to column 6, so the whole viewport is used.
		int roundingError = remainingWidth - 2*(remainingWidth/2);
		// columns 1 and 6 share the remaining width equally
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2);
		
		m_table.getColumn(m_tableModel.getColumnName(6)).setWidth(remainingWidth/2 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMinWidth(remainingWidth/2 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMaxWidth(remainingWidth/2 + roundingError);
	}
	
	/**
	 * Set the filter to use when displaying the data
	 * 
	 * @param filterEnum The filter to use
	 */
	public void setFilterEnum(int filterEnum)
	{
		m_filterEnum = filterEnum;
	}
	
	/**
	 * Set whether stockers should be included when fetching the dam info
	 * 
	 * @param includeStockers Include stockers if true
	 */
	public void setIncludeStockers(boolean includeStockers)
	{
		m_includeStockers = includeStockers;
	}
	
	/**
	 * Set if this page must be refreshed before being redisplayed
	 * 
	 * @param value Need to refresh this page if true
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
	}
	
	/**
	 * Update the underlying table model
	 */
    public void updateModel()
    {
    	// if the model hasn't been build yet, build it now
		if (m_tableModel == null)
		{
			// The first build clears the dirty flag, so a change reported before the model exists
			// does not cause a second build.
			m_isModelDirty = false;
			m_tableModel = new HerdDamDueDateTableModel(m_table, 
													   m_filterEnum,
													   m_includeStockers);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			// The first build always shows column 1 with sort mode 1; the model's own default sort
			// is assumed to match it.
			TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);
			
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_table.getSelectionModel().addListSelectionListener(this);
            
			m_selectedEntityId = "-1";
			
			invalidate();
			validate();
			repaint();
			
			return;
		}
		
		if (!m_isModelDirty)
		{
			return;
		}
		
		m_isModelDirty = false;
		
		// remember the sort direction & sorting column so we can re-establish the sort order 
		// after re-creating the table model
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		
		// remove the selection before replacing the model
		m_table.clearSelection();

		// recreate the base model
		m_tableModel = new HerdDamDueDateTableModel(m_table, 
												   m_filterEnum,
												   m_includeStockers);
		
		// put the model in the sorted order the old model was in
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
			
		// The header renderer is looked up by the saved column name, so that column must still
		// exist in the rebuilt model.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
        
		// After a rebuild nothing is remembered as selected, so selecting the same animal again
		// still fires a selection event.
		m_selectedEntityId = "-1";
			
		invalidate();
		validate();
		repaint();
    }
    
    /**
	 * @see ListSelectionListener#valueChanged(ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
            // make sure we have a row selected & we select by rows
	        if (m_tableModel.getRowCount() == 0 ||
				m_table.getSelectedRow() == -1)
			{
	        	return;
			}
			
			CamelidAnimal animal = (CamelidAnimal)((SireExposureData)m_tableModel.getObjectAt(m_table.getSelectedRow())).targetAnimal;
			if (animal == null)
				return;
			
			// A selection of several rows is ignored. SINGLE_SELECTION is set on the first build,
			// so this case should not happen.
			if (m_table.getSelectedRowCount() > 1)
			{
				return;
			}
			
			// if the newly selected row is the same as the currently selected row, ignore it
            if (animal.getUniqueId().equals(m_selectedEntityId))
			{         
                return;
            }
            
            m_selectedEntityId = animal.getUniqueId();
            // Only the visible page sends selection events to the data model, so hidden pages that
            // follow the selection do not send them back to other views.
            if (isVisible())
            {
                EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
            }
		}
		catch (Throwable exc)
		{
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
	}
    
    /**
	 * @see EntitySelectionListener#entitySelected(EntitySelectionEvent)
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			if (m_tableModel == null)
			{
				return;
			}
			
			// if a CamelidAnimal is selected in another view, select the record for that animla in this list
			if (event != null && event.getEntity() instanceof CamelidAnimal)
			{
				CamelidAnimal selected = (CamelidAnimal)event.getEntity();
				
				RanchManagerApplication.getApplicationFrame().getCurrentYear();
				
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					CamelidAnimal animal = (CamelidAnimal)((SireExposureData)m_tableModel.getObjectAt(idx)).targetAnimal;
					if (animal != null && animal.getUniqueId().equals(selected.getUniqueId()))
					{
						// Selecting the row calls valueChanged. The check on the same id there
						// keeps this from being passed on again.
						m_table.setRowSelectionInterval(idx, idx);
						return;
					}
				}
				
				// An animal that is not in this list clears the selection, so the table never
				// shows a row that differs from the selection elsewhere.
				m_table.clearSelection();
				m_selectedEntityId = "-1";
			}
		}
		catch (Throwable exc)
		{
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
	}
	
	/**
     * @see EntityChangeListener#entityUpdated(EntityChangeEvent)
     */
    public void entityUpdated(EntityChangeEvent event)
    {
        setIsModelDirty(true);
    }

    /**
     * @see EntityChangeListener#entityDeleted(EntityChangeEvent) 
     */
    public void entityDeleted(EntityChangeEvent event)
    {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }        
    
    /**
     * @see EntityChangeListener#entityCreated(EntityChangeEvent) 
     */
    public void entityCreated(EntityChangeEvent event)
    {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }

	/**
	 * @see CategoryChangeListener#categoryChanged(CategoryChangeEvent)
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
		// not of interest
	}
	
	/**
	 * If a row is selected, switch to the edit page for that row
	 * 
	 * @param row The row to use
	 */
	protected void handleDoubleClickEvent(int row)
	{
		if (row >= 0)
			m_parent.switchToCamelidEditorPage(m_viewIdentifier);
	}
	
	/**
	 * @see MouseListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
    {
        try
        {
	        if (e.getClickCount() > 1)
	        {
	            handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
	        }
        }
        catch (Throwable exc)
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

    /**
     * Print the information currently displayed on the screen
     */
    public void print()
    {
    	try 
    	{
	    	Vector segments = new Vector(1,1);
			// Printing assumes updateModel has run; with a null model the failure is caught and
			// shown as an error.
			TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_DUE_DATE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
				  	                                        m_tableModel,
				  	                                        new HerdDamDueDateTableCellPrintRenderer());
			segments.add(herdDamSegment);
	    	Report report = new Report(segments, Report.PRINT_LANDSCAPE);
	    	report.print();
    	}
		catch (Throwable exc)
		{
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /**
     * The panel containing the table info
     */
    private TablePanel m_tablePanel = null;
    
    /**
     * The table being displayed
     */
    private JTable m_table = null;
    
    /**
     * The model driving the table
     */
    private HerdDamDueDateTableModel m_tableModel = null;
    
    /**
     * The identifier of the currently selected entity in the table
     */
	private String m_selectedEntityId = "-1";
	
	/**
	 * The parent camelid animal panel
	 */
	private CamelidAnimalPanel m_parent = null;
	
	/**
	 * Set to true when the model needs to be refreshed before re-displayed to the user
	 */
	private boolean m_isModelDirty = false;
	
	/**
	 * Used to filter the type of animals displayed in the table
	 */
	private int m_filterEnum = 2;
	
	/**
	 * Used to filter the stockers in the table 
	 */
	private boolean m_includeStockers = false;
	
	/**
	 * The view identifier for this view
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
