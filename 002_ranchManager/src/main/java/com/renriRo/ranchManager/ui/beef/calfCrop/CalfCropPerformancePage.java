package com.renriRo.ranchManager.ui.beef.calfCrop;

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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Table page for the calf crop performance view. The table model is built lazily on the first
 * updateModel call and rebuilt only while the dirty flag is set; data model events mark it dirty
 * rather than rebuilding, except deletions from the beef animal category.
 */
public class CalfCropPerformancePage 
	extends JPanel 
	implements ListSelectionListener, EntitySelectionListener,
	EntityChangeListener, MouseListener,
	CategoryChangeListener
{
	/**
	 * <code>CalfCropPerformancePage</code> Constructor
	 *
	 * @param parent				<code>BeefAnimalPanel</code>
	 */
	public CalfCropPerformancePage(BeefAnimalPanel parent)
	{
		super(new BorderLayout());
		
		// The category and view ids travel with switchToBeefEditorPage so the parent panel knows
		// which view sent the animal to the editor.
		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_CALF_CROP";
		
		// record information
		m_parent = parent;
		
		m_table = new JTable();
		// Starts dirty, so the first entitySelected after the model exists forces a rebuild.
		m_isModelDirty = true;
		{
			// set the renderer for the table
			m_table.setDefaultRenderer(CalfCropPerformanceTableModel.BeefAnimalPerformanceTableHolder.class, 
									   new CalfCropPerformanceTableCellRenderer());
		}
		m_tablePanel = new TablePanel(m_table);

		// add the listeners
		m_table.addMouseListener(this);
		// These registrations on the shared data model singleton must be undone in cleanUI, or the
		// singleton keeps this page reachable and keeps calling it.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
			.addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		
		// layout the ui
		setLayout(new BorderLayout());
		add(m_tablePanel, BorderLayout.CENTER);
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.calfCrop.csh.tab.performanceTab", null);
		CSH.setHelpIDString(this, "beef.calfCrop.csh.tab.performanceTab");

	}
	
	/**
	 * <code>cleanUI</code> clear the ui
	 *
	 */
	public void cleanUI()
	{
		// The selection listener is only added once updateModel has built a model; removing it
		// when it was never added is harmless.
		m_table.getSelectionModel().removeListSelectionListener(this);
		
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
			.removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
	
		m_tablePanel.clear();
			
		removeAll();
	}
	
	/**
	 * <code>setFilterEnum</code> specify the filter
	 *
	 * @param filterEnum		<code>int</code>
	 */
	public void setFilterEnum(int filterEnum)
	{
		m_filterEnum = filterEnum;
	}

	/**
	 * <code>setOwnerFilter</code> set the ownerFilter value
	 *
	 * @param ownerFilter		<code>String</code>
	 */
	public void setOwnerFilter(String ownerFilter)
	{
		m_ownerFilter = ownerFilter;
	}
	
	/**
	 * <code>setGroupFilter</code> specify the group to filter on
	 *
	 * @param groupFilter			<code>String</code> id of the desired group
	 */
	public void setGroupFilter(String groupFilter)
	{
		m_groupFilter = groupFilter;
	}
	
	/**
	 * <code>switchToBeefEditorPage</code> place the specified animal into the editor.
	 *
	 * @param animal		<code>BeefAnimal</code> 
	 */
	public void switchToBeefEditorPage(BeefAnimal animal)
	{
		m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * <code>doLayout</code> set the column widths
	 *
	 */
	public void doLayout()
	{
		super.doLayout();
		// Layout can run before updateModel has created a model, when there are no columns to size
		// yet.
		if ((m_tablePanel == null) || (m_tableModel == null))
			return;
		m_tablePanel.doLayout();	
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// Every column except column 1 is fixed at its header text width plus 45 pixels; column 1
		// takes whatever viewport width is left. For example, a 900 pixel viewport with seven
		// other columns of 80 pixels leaves 340 for column 1. The remainder can go negative when
		// the viewport is narrower than the fixed columns.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + 45;
			
			if (idx != 1)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
	}
	
	/**
	 * <code>setIsModelDirty</code> set the dirty flag
	 *
	 * @param value		<code>boolean</code> the new dirty flag value
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
	}

	/**
	 * <code>updateModel</code> redefine the model with new information
	 *
	 */
	public void updateModel()
	{
		if (m_tableModel == null)
		{
			m_tableModel = new CalfCropPerformanceTableModel(m_table, m_filterEnum, m_ownerFilter, m_groupFilter);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);

			// The cast assumes TablePanel.updateTableUI has installed a TableHeaderRenderer on the
			// columns; a first build shows column 1 in sort mode 1.
			TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			
			hr.setSortMode(1);
			
			// set the selection model
			m_table.setSelectionMode(m_table.getSelectionModel().SINGLE_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);
			
			// reset the selected entity id
			m_selectedEntityId = "-1";
			
			this.invalidate();
			this.validate();
			this.repaint();	
			return;
		}
		
		// After the first build, the table is replaced only when an event or setIsModelDirty has
		// flagged the data as stale.
		if (!m_isModelDirty)
			return;
		
		// The flag is cleared before rebuilding, so a rebuild that throws is not retried until the
		// next change event.
		m_isModelDirty = false;
		
		// capture the previous sorting conditions
		int oldSortDirection = m_tableModel.getSortDirection();
		// The replacement model starts with default sorting, so the old column and direction are
		// read here and copied over to keep the user's sort order.
		String oldSortColumn = m_tableModel.getSortingColumn();
		
		// Selection is cleared before the model is swapped so no selection event refers to a row
		// index from the old model.
		m_table.clearSelection();
		
		m_tableModel = new CalfCropPerformanceTableModel(m_table, m_filterEnum, m_ownerFilter, m_groupFilter);
		
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);

		// The header arrow is looked up by the old sort column name, so that column must still
		// exist in the new model.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();

		hr.setSortMode(oldSortDirection);
		
		// reset the selected entity id
		m_selectedEntityId = "-1";
				
		this.invalidate();
		this.validate();
		this.repaint();	
	
	}
	
	/********************************
	 *
	 *	ListSelectionListener
	 *
	 ********************************/
	
	/**
	 * <code>valueChanged</code> Called by table when row changes
	 *
	 * @param event			<code>ListSelectionEvent</code> the selection
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// Skips the selection events fired while the model is empty or the selection is being
			// cleared.
			if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
				return;
			
			BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (animal == null)
				return;
			
			// ensure just one is selected
			if (m_table.getSelectedRowCount() > 1)	
				return;			

			// if the entity is currently selected, is done
			if (animal.getUniqueId().equals( m_selectedEntityId))
				return;
			
			m_selectedEntityId = animal.getUniqueId();
			
			// fire the selection event
			if (isVisible())
			{
				EntitySelectionEvent entitySelectionEvent = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entitySelectionEvent);
			}
			
		}
		catch (Throwable exc) 
		{	
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}		
		

	}
	
	/********************************
	 *
	 *	EntitySelectionListener
	 *
	 ********************************/
	
	/**
	 * <code>entitySelected</code> entity has been selected in application
	 *
	 * @param event			<code>EntitySelectionEvent</code> what has been selected
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// Brings the rows up to date before searching them, so a newly created animal can be
			// found.
			if (m_isModelDirty)
				updateModel();
			
			// set the selected row
			if ((event != null) && (event.getEntity() instanceof BeefAnimal))
			{
				BeefAnimal selected = (BeefAnimal) event.getEntity();
				int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
								
				int sizeValue = m_tableModel.getRowCount();
				
				for (int idx = 0; idx < sizeValue; idx++)
				{					
					BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(idx);
					if (animal.getUniqueId().equals(selected.getUniqueId()))
					{
						m_table.setRowSelectionInterval(idx, idx);
						return;
					}
				}
				
				// selected was not found
				m_table.clearSelection();
				m_selectedEntityId = "-1";

			}		
		}
		catch (Throwable exc) 
		{	
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		
	}
	
	/********************************
	 *
	 *	EntityChangeListener
	 *
	 ********************************/
	
	public void entityUpdated(EntityChangeEvent event)
	{
		setIsModelDirty(true);
	}
	
	public void entityDeleted(EntityChangeEvent event)
	{
		// Row indices may no longer match once the entity is gone, so the selection is dropped
		// right away.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
		
		// rebuild right away when the deletion comes from the beef animal category
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
		{
			updateModel();
		}
	}
	
	public void entityCreated(EntityChangeEvent event)
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}	
	
	/********************************
	 *
	 *	CategoryChangeListener
	 *
	 ********************************/
	
	/**
	 * <code>categoryChanged</code> the category has changed; nothing to do here.
	 *
	 * @param event			<code>CategoryChangeEvent</code> the category change event
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}	

	
	/********************************
	 *
	 *	MouseListener
	 *
	 ********************************/
	
	/**
	 * <code>handleDoubleClickEvent</code> handle a double click event
	 *
	 * @param row				<code>int</code> the row that was clicked
	 */
	protected void handleDoubleClickEvent(int row)
	{	
		// rowAtPoint returns -1 when the double click misses every row. The editor opens on
		// whatever animal the parent already holds, which valueChanged has broadcast.
		if (row >= 0)
			m_parent.switchToBeefEditorPage(m_viewIdentifier);
	}
	
	/**
	 * <code>mouseClicked</code>	a mouse click event has occurred
	 *
	 * @param e				<code>MouseEvent</code>
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{			
			// determine if event is a double click event
			if (e.getClickCount() > 1)
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
		}
		catch (Throwable exc) 
		{	
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}	

	// the following methods are not used
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	

	/**
	 * <code>print</code> print the performance table
	 *
	 */
	public void print()
	{
		try
		{
			// The report title ends with the application's current year, for example "<report
			// title> - 2024".
			Vector segments = new Vector(1,1);
		
			TableSegment herdDamSegment = new TableSegment(
				UIConstants.loadString("S_CALF_CROP_PERFORMANCE_REPORT") + " - " +
				RanchManagerApplication.getApplicationFrame().getCurrentYear(),	
				m_tableModel, new CalfCropPerformanceTableCellPrintRenderer());
			segments.add(herdDamSegment);

			Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();
		}
		catch (Throwable exc) 
		{	
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}			
	}



	// internal data
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private CalfCropPerformanceTableModel m_tableModel = null;
	private String m_selectedEntityId = "-1";
	
	private BeefAnimalPanel m_parent = null;
	
	private boolean m_isModelDirty = false;
	
	private int m_filterEnum = 2;
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	
	private String m_ownerFilter = "-1";
	private String m_groupFilter = "";

}
