/*
 * Shows a single-selection table of dam performance rows inside a sheep panel and keeps that
 * selection in step with the shared data model. The filter setters only store values, and
 * updateModel rebuilds the table model from them when the dirty flag is set, keeping the old sort
 * column and direction. Entity change events set that flag, and only a delete fired by the sheep
 * category rebuilds at once. Selecting a row broadcasts a selection event, and incoming selection
 * events select the matching row, with m_selectedEntityId stopping repeats. cleanUI detaches the
 * listeners the constructor registers.
 */
package com.renriRo.ranchManager.ui.sheep.herdDam;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.sheep.AnimalPerformanceData;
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

public class HerdDamPerformancePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener
{
	public HerdDamPerformancePage( SheepAnimalPanel parent )
	{
		super(new BorderLayout());
		m_viewIdentifier.m_categoryId = "SheepAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
		m_parent = parent;
		
		m_table = new JTable();
		m_table.setDefaultRenderer(AnimalPerformanceData.class, new HerdDamPerformanceTableCellRenderer());
		m_tableModel = new HerdDamPerformanceTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		// The cast requires column 1 to already carry a TableHeaderRenderer once the model is set;
		// mode 1 is shown on it at start.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);
		
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener( this );
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		
		setLayout(new BorderLayout());
		add(m_tablePanel, BorderLayout.CENTER);
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey( this, "sheep.herdDams.csh.tab.performanceTab", null);
		CSH.setHelpIDString(this, "sheep.herdDams.csh.tab.performanceTab");
	}
	
	/**
	 * Removes each listener the constructor added; without this the singleton data model keeps a
	 * reference to this page and keeps calling it.
	 */
	public void cleanUI()
	{
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener( this );
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		m_tablePanel.clear();
		removeAll();
	}
	
	public void switchToSheepEditorPage( SheepAnimal animal )
	{
		m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
	}
	
	public void doLayout()
	{
		super.doLayout();
		// Layout passes can run before the table panel is built, so sizing is skipped until it
		// exists.
		if ( m_tablePanel == null )
			return;
		
		m_tablePanel.doLayout();
	    FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int columnWidth;
		// Each column other than column 1 is pinned to its header text width plus a scaled 45
		// pixels. Column 1 takes what is left. Example: viewport 600, headers 40 and 50 wide on
		// columns 0 and 2, scale 1: they get 85 and 95, and column 1 gets 600-85-95 = 420.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		// every column but column 1 is sized to its header; column 1 takes the remaining width
		for (int i = 0; i < m_tableModel.getColumnCount(); i++)
	    {
	    	String columnName = m_tableModel.getColumnName(i);
	    	columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
	    	if ( i != 1 )
	    	{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
	    	}
	    }
		// Pinning min and max to the same value stops column 1 from being resized away from the
		// leftover width.
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
	}
	
	/**
	 * None of the filter setters refresh anything; the values take effect only at the next
	 * updateModel that runs with the dirty flag set.
	 */
	public void setFilterEnum( int filterEnum )
	{
		m_filterEnum = filterEnum;
	}
	
	public void setIncludeStockers( boolean value )
	{
		m_includeStockers = value;
	}
	
	public void setIncludeLambs( boolean value )
	{
		m_includeLambs = value;
	}

	public void setIsModelDirty( boolean value )
	{
		m_isModelDirty = value;
	}
	
	public void setOwnerFilter( String ownerFilter )
	{
		m_ownerFilter = ownerFilter;
	}
	
	public void setGroupFilter( String groupFilter )
	{
		m_groupFilter = groupFilter;
	}
	
	public void updateModel()
	{
		// Rebuilding is skipped unless an entity event or setIsModelDirty(true) has marked the
		// model stale.
		if ( !m_isModelDirty )
			return;
		
		m_isModelDirty = false;
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		// Clearing before the swap means valueChanged sees no selected row and fires nothing while
		// the old row indices lose their meaning.
		m_table.clearSelection();
		m_tableModel = new HerdDamPerformanceTableModel(m_table, m_filterEnum, m_includeStockers, m_includeLambs, m_ownerFilter, m_groupFilter);
		m_tableModel.setSortDirection(oldSortDirection );
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		
		m_tablePanel.updateTableUI( m_tableModel );
		// The new model has a fresh header, so the arrow for the kept sort column is restored by
		// hand.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		
		// Resetting the id lets the next selection fire an event even if it is the same animal as
		// before.
		m_selectedEntityId = "-1";
		
		invalidate();
		validate();
		repaint();
	}

	public void valueChanged( ListSelectionEvent event )
	{
		try
		{
			if ( m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1 )
				return;
			SheepAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt(m_table.getSelectedRow())).getAnimal();
			if ( animal == null )
				return;
			if ( m_table.getSelectedRowCount() > 1 )
				return;
			
			// Reselecting the same animal fires nothing. This also ends the echo when
			// entitySelected selects this row in answer to this page's own event.
			if ( animal.getUniqueId().equals(m_selectedEntityId))
				return;
			
			m_selectedEntityId = animal.getUniqueId();
			
			// A hidden page still tracks the id but broadcasts nothing.
			if ( isVisible() == true )
			{
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent( this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch (Throwable exc )
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Looks for the selected animal's row by unique id in a linear scan. Rows whose data throws
	 * are skipped. If no row matches, the selection and stored id are cleared.
	 */
	public void entitySelected( EntitySelectionEvent event )
	{
		try
		{
			if ( m_tableModel == null )
				return;
			
			if ( event == null || (event.getEntity() instanceof SheepAnimal) == false )
				return;
			
			SheepAnimal selected = (SheepAnimal)event.getEntity();
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			for ( int i = 0; i < m_tableModel.getRowCount(); i++ )
			{
				try
				{
					SheepAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt(i)).getAnimal();
					if ( animal.getUniqueId().equals(selected.getUniqueId()))
					{
						// Selecting here re-enters valueChanged, which broadcasts only if the id
						// differs from m_selectedEntityId.
						m_table.setRowSelectionInterval(i, i);
						return;
					}
				}
				catch ( Throwable dummy ) {}
			}
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}
		catch (Throwable exc )
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void entityUpdated( EntityChangeEvent event )
	{
		setIsModelDirty(true);
	}
	
	/**
	 * Every delete marks the model stale, but only a delete whose source is the sheep category
	 * rebuilds the table now.
	 */
	public void entityDeleted( EntityChangeEvent event )
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
		if ( event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory") )
			updateModel();
		
	}
	
	public void entityCreated( EntityChangeEvent event )
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	/**
	 * rowAtPoint gives -1 outside any row, so double clicks on empty space are ignored. The parent
	 * overload used here receives the view identifier but not the row's animal.
	 */
	protected void handleDoubleClickEvent( int row )
	{
		if ( row >= 0 )
			m_parent.switchToSheepEditorPage(m_viewIdentifier);
	}
	
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			if ( e.getClickCount() > 1 )
				handleDoubleClickEvent( m_table.rowAtPoint(e.getPoint()));
		}
		catch (Throwable exc )
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Prints the current table model as one landscape table segment. The title is the localized
	 * report name, " - " and the current year. Any failure is shown in the error dialog.
	 */
	public void print()
	{
		try
		{
			Vector segments = new Vector(1, 1);
			
	        TableSegment herdDamSegment = new TableSegment( new StringBuilder(String.valueOf(UIConstants.loadString("S_HERD_DAM_PERFORMANCE_REPORT"))).append(" - ").append(RanchManagerApplication.getApplicationFrame().getCurrentYear()).toString(), m_tableModel, new HerdDamPerformanceTableCellPrintRenderer());
	        segments.add(herdDamSegment);
	        Report report = new Report( segments, Report.PRINT_LANDSCAPE );
	        report.print();
		}
		catch (Throwable exc )
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private HerdDamPerformanceTableModel m_tableModel = null;
	/**
	 * "-1" stands for no selected animal; it is compared against unique ids in valueChanged.
	 */
	private String m_selectedEntityId = "-1";
	private SheepAnimalPanel m_parent = null;
	/**
	 * Starts clean, so the model built in the constructor stays until an entity event or the owner
	 * sets the flag.
	 */
	private boolean m_isModelDirty = false;
	private int m_filterEnum = 2;
	private boolean m_includeStockers = false;
	private boolean m_includeLambs = true;
	private String m_ownerFilter = "-1";
	private String m_groupFilter = "";
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
