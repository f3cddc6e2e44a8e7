/*
 * Shows herd dam pasture rows in a single-selection table and keeps that table in step with the
 * application-wide data model. The table model is created lazily by updateModel. It is rebuilt
 * whenever m_isModelDirty is set, and each rebuild carries over the user's sort column and
 * direction. Selecting a row broadcasts an EntitySelectionEvent through RanchManagerDataModel, and
 * incoming selection events highlight the matching row; m_selectedEntityId sits between the two so
 * the same animal is not broadcast twice in a row. Entity change callbacks only mark the model
 * dirty, and the rebuild waits for the next updateModel or entitySelected call. cleanUI undoes the
 * listener registrations made in the constructor and in the first updateModel.
 */
package com.renriRo.ranchManager.ui.camelid.herdDam;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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
 * A basic panel showing a table of herd dam pasture information.
 */
public class HerdDamPasturePage extends JPanel implements ListSelectionListener,
	EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener
{
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	/**
	 * Null until the first updateModel call; doLayout and updateModel test it to tell whether the
	 * table has been built yet.
	 */
	private HerdDamPastureTableModel m_tableModel = null;
	/**
	 * Unique id of the animal last broadcast from this table; "-1" means none, so the next row
	 * selection is always broadcast.
	 */
	private String m_selectedEntityId = "-1";
	private CamelidAnimalPanel m_parent = null;
	/**
	 * Set when the data behind the table may have changed; only the rebuild branch of updateModel
	 * clears it.
	 */
	private boolean m_isModelDirty = false;
	/**
	 * Filter code and inclusion flags are passed to the table model constructor, so changing them
	 * takes effect only when the model is next built.
	 */
	private int m_filterEnum = 2;
	private boolean m_includeStockers = false;
	private boolean m_includeLambs = true;
	/**
	 * Passed to the parent with every switch to the editor page.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
 
	/**
	 * Creates the page; the table model is built on the first call to updateModel.
	 */
	public HerdDamPasturePage( CamelidAnimalPanel parent )
	{
		super(new BorderLayout());
		
		m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
		
		m_parent = parent;
		// Marks the model dirty at once, so the first entitySelected call builds the table model
		// even if updateModel has not been called yet.
		m_isModelDirty = true;
		m_table = new JTable();
		// Cells whose class is the model's CamelidAnimalTableHolder are drawn by the pasture cell
		// renderer; other cell classes keep JTable's defaults.
		m_table.setDefaultRenderer(HerdDamPastureTableModel.CamelidAnimalTableHolder.class,
			new HerdDamPastureTableCellRenderer());
		m_tablePanel = new TablePanel( m_table );
		// The list selection listener is not added here but in the first updateModel, once a model
		// exists.
		m_table.addMouseListener(this);
		// The data model is a shared singleton, so these registrations keep this page notified
		// until cleanUI removes them.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"CamelidAnimalCategory").addCategoryChangeListener(this);
		
		setLayout(new BorderLayout());
	    add(m_tablePanel, BorderLayout.CENTER );
	    
		// Add context sensitive help for this page.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
			"camelid.herdDams.csh.tab.performanceTab", null); //$NON-NLS-1$
		CSH.setHelpIDString(this, "camelid.herdDams.csh.tab.performanceTab"); //$NON-NLS-1$
	}

	/**
	 * After this call the page no longer reacts to row selection, clicks or data events, and it
	 * has no child components.
	 */
	public void cleanUI()
	{
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"CamelidAnimalCategory").removeCategoryChangeListener(this);
		m_tablePanel.clear();
		removeAll();
	}
	
	/**
	 * Switch to camelid animal editor 
	 * @param animal
	 */
	public void switchToCamelidEditorPage(CamelidAnimal animal)
	{
		m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * Sizes the narrow columns to their headers and shares the remaining
	 * width among columns 1, 3, 4 and 5.
	 */
	public void doLayout()
	{
		super.doLayout();
		// Before the first updateModel there are no columns to size, so only the default layout
		// runs.
		if(m_tablePanel == null || m_tableModel == null) return;
	    // Lays out the scroll pane first so the viewport width read below matches the current
	    // size.
	    m_tablePanel.doLayout();
		

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// Starts from the visible viewport width and subtracts each fixed column, leaving the
		// width that columns 1, 3, 4 and 5 share.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// A fixed width is the header text width plus the padding from
			// UIHelper.getScaledWidth(45).
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			// Column 6 fails this test but is fixed by the next block, so every column other than
			// 1, 3, 4 and 5 ends up fixed. Setting min, max and width to one value stops the user
			// from resizing it.
			if (idx != 1 && idx != 3 && idx != 4 && idx != 5 && idx != 6)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
			if (idx == 6)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// The remainder of the division by four goes to column 1 so the four widths add up to the
		// whole remaining width. For example, 1003 pixels gives 1003/4 = 250 and an error of 3, so
		// column 1 gets 253 and columns 3, 4 and 5 get 250 each.
		int roundingError = remainingWidth - 4*(remainingWidth/4);
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/4 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/4 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/4 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth/4);
		m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth/4);
		m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth/4);
		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth/4);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth/4);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth/4);
		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/4);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/4);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/4);
	}
	
	/**
	 * @param filterEnum the filterEnum to set
	 */
	public void setFilterEnum(int filterEnum)
	{
		// Only stored; the table shows the new filter after setIsModelDirty(true) and updateModel
		// rebuild the model.
		this.m_filterEnum = filterEnum;
	}
	
	/**
	 * @param includeStockers the includeStockers to set
	 */
	public void setIncludeStockers(boolean includeStockers)
	{
		// Same as the filter: no effect until the next rebuild.
		this.m_includeStockers = includeStockers;
	}
	
	/**
	 * @param includeLambs the includeLambs to set
	 */
	public void setIncludeLambs(boolean includeLambs)
	{
		this.m_includeLambs = includeLambs;
	}
	
	/**
	 * @param isModelDirty the m_isModelDirty to set
	 */
	public void setIsModelDirty(boolean isModelDirty)
	{
		this.m_isModelDirty = isModelDirty;
	}
	
	/**
	 * Builds the table model on first use, otherwise rebuilds it when dirty
	 * while keeping the previous sorting.
	 */
	public void updateModel()
	{
		// First call: builds the model and wires up sorting and selection, then returns without
		// looking at or clearing the dirty flag.
		if(m_tableModel == null)
		{
			m_tableModel = new HerdDamPastureTableModel(m_table, m_filterEnum, m_includeStockers, m_includeLambs);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			
			// The cast expects column 1's header renderer to be a TableHeaderRenderer. Sort mode 1
			// is set on it through the same setter that rebuilds feed with the saved sort
			// direction.
			TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(
				m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Added only on the first build. The JTable keeps its selection model across setModel,
			// so adding the listener on every rebuild would deliver each event more than once.
			m_table.getSelectionModel().addListSelectionListener(this);
			m_selectedEntityId = "-1";

			// Revalidating runs doLayout, which sizes the columns of the new model.
			invalidate();
			validate();
			repaint();
			return;
		}
	
		// Update the table if the model has changed.
		if (!m_isModelDirty) return;
		m_isModelDirty = false;
		// The sort state is read from the old model before it is replaced, then copied onto the
		// new model and onto the saved column's header.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		// Clearing first makes valueChanged see no selected row and return, instead of reading a
		// row index from the replaced model.
		m_table.clearSelection();
		m_tableModel = new HerdDamPastureTableModel(m_table, m_filterEnum, m_includeStockers, m_includeLambs);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		
		// JTable.getColumn throws IllegalArgumentException if the saved sort column name is not a
		// column of the new model.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(
			oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		// Row indexes changed with the new model, so the next row selection must be broadcast
		// again.
		m_selectedEntityId = "-1";
		
		invalidate();
		validate();
		repaint();
	}
	
	/* 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent selectionEvent)
	{
		try 
		{
			// Nothing to broadcast when the table is empty or the selection was just cleared, as
			// happens during rebuilds.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) return;
			CamelidAnimal animal = (CamelidAnimal)this.m_tableModel.getObjectAt(
					this.m_table.getSelectedRow());
			if (animal == null) return;
	    	if (m_table.getSelectedRowCount() > 1) return;
			// Repeat notifications for the row already broadcast stop here, such as the adjusting
			// and final events of one mouse selection.
			if(animal.getUniqueId().equals(m_selectedEntityId)) return;
			m_selectedEntityId = animal.getUniqueId();
			// Only a visible page broadcasts the selection to the other listeners.
			if(this.isVisible())
			{
				EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}
		}
	    catch(Throwable exc) 
	    {
		    RanchManagerErrorDialog.displayError( 
		    	LogService.error(this, exc, exc.getMessage()));
	    }
	}
	
	/* 
	 * @see com.renriRo.ranchManager.data.model.event.EntitySelectionListener#entitySelected(com.renriRo.ranchManager.data.model.event.EntitySelectionEvent)
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try 
		{
			// Rebuilds first if needed so row indexes refer to current data; because the
			// constructor sets the flag, the first call also creates the model.
			if(m_isModelDirty) updateModel();
			// Selections of other entity types leave the table untouched.
			if(event == null ||	!(event.getEntity() instanceof CamelidAnimal)) return;
			
			// Search down the table.
			CamelidAnimal selected = (CamelidAnimal)event.getEntity();
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// Linear search by unique id. Selecting the row fires valueChanged, which records the
			// id and, when the page is visible, broadcasts it.
			for(int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				CamelidAnimal animal = (CamelidAnimal)this.m_tableModel.getObjectAt(idx);
				if(animal.getUniqueId().equals(selected.getUniqueId()))
				{
					// Animal found, just highlight the row.
					m_table.setRowSelectionInterval(idx, idx);
					return;
				}
			}
			// An animal that is not in this table clears the highlight and resets the id, so a
			// later click on any row is broadcast.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}
		catch(Throwable exc) 
		{
			RanchManagerErrorDialog.displayError( 
				LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/* 
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Only marks the model dirty; the table keeps its old rows until updateModel or
		// entitySelected rebuilds it.
		setIsModelDirty(true);
	}
	
	/* 
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// The selection is dropped now because its row may disappear or shift at the next rebuild.
		m_table.clearSelection();
   		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
	
	/* 
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// As with deletion, rows shift once the new animal appears at the next rebuild.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	/* 
	 * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener#categoryChanged(com.renriRo.ranchManager.data.model.event.CategoryChangeEvent)
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
		// We don't really care what changed so don't bother to look.
	}
	
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint returns -1 for a click outside any row, which opens nothing. The editor is
		// opened through the overload without an animal argument.
		if(row >= 0)
		{
			m_parent.switchToCamelidEditorPage(m_viewIdentifier);
		}	
	}

	/* 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		try 
		{
			// A click count above one covers double clicks and any further rapid clicks.
			if (e.getClickCount() > 1)
			{
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}
		catch(Throwable exc) 
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* 
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
	}

	/* 
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
	}

	/* 
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
	}

	/* 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Prints the pasture table as a landscape report.
	 */
	public void print()
	{
		try
		{			
			// A single-segment report: one table titled with the report string, " - " and the
			// current year.
			Vector segments = new Vector(1, 1);
			TableSegment herdDamSegment = 
				new TableSegment(UIConstants.loadString("S_HERD_DAM_PASTURE_REPORT") + " - " +  //$NON-NLS-1$ //$NON-NLS-2$
					RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
					m_tableModel, new HerdDamPastureTableCellPrintRenderer());
			segments.add(herdDamSegment); 
	
			Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();
		}
		catch(Throwable exc) 
		{
			RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()));
		}
	}
}
