package com.renriRo.ranchManager.ui.beef.herdSire;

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
 * Herd sire performance tab. It rebuilds its table model lazily when marked dirty, and keeps the
 * row selection in step with the application-wide entity selection.
 */
public class HerdSirePerformancePage 
	extends JPanel
	implements 
		ListSelectionListener, 
		EntitySelectionListener,
		EntityChangeListener,
		MouseListener,
		CategoryChangeListener
{
	//////////////////////////////////////////////////////////////////////
	// Constructor

	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage - Standard constructor.<BR><HR>
	 * 
	 * @param parent (Required) The beef animal panel holding this page.
	 */
	public HerdSirePerformancePage(BeefAnimalPanel parent)
	{
		super(new BorderLayout());
		
		/////////////////////////////////////////////////////////////////////
		// Update the view identifier
		
		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";
		
		/////////////////////////////////////////////////////////////////////
		// Save the parent
		
		m_parent = parent;

		/////////////////////////////////////////////////////////////////////
		// Set dirty
		
		m_isModelDirty = true;

		/////////////////////////////////////////////////////////////////////
		// Create a table
		
		m_table = new JTable();
		// AnimalPerformanceData cells get the herd sire performance renderer.
		m_table.setDefaultRenderer(
			AnimalPerformanceData.class,
			new HerdSirePerformanceTableCellRenderer());
		m_tablePanel = new TablePanel(m_table);

		m_table.addMouseListener(this);

		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		// These three listeners must be removed in cleanUI, or the data model keeps this page
		// alive.
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		/////////////////////////////////////////////////////////////////////
		// Layout the gui

		setLayout(new BorderLayout());

		add(m_tablePanel, BorderLayout.CENTER);
		
		/////////////////////////////////////////////////////////////////////
		// Show help when pressing only the help key
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.herdSires.csh.tab.performanceTab", null);

		/////////////////////////////////////////////////////////////////////
		// Show help when hitting f1

		CSH.setHelpIDString(this, "beef.herdSires.csh.tab.performanceTab");
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Public Method(s)
	

	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.cleanUI - Cleans up components and listeners.  Ready for collection.<BR><HR>
	 *
	 */
	public void cleanUI()
	{
		/////////////////////////////////////////////////////////////////////
		// Clean up listeners
		m_table.getSelectionModel().removeListSelectionListener(this);
		// Removal mirrors the registrations in the constructor and updateModel, which is where the
		// selection listener is added.
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

		/////////////////////////////////////////////////////////////////////
		// Destroy components
		
		m_tablePanel.clear();
		this.removeAll();
		
	}	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.switchToBeefEditorPage - Tells the main frame to switch to the beef editor page.<BR><HR>
	 * 
	 * @param animal (Required) The animal to edit.
	 */
	public void switchToBeefEditorPage(final BeefAnimal animal)
	{
		m_parent.switchToBeefEditorPage(animal,m_viewIdentifier);
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.setFilterEnum - Sets the filter enum.<BR><HR>
	 * 
	 * @param filterEnum (Required) The filter to apply.
	 */
	public void setFilterEnum(int filterEnum)
	{
		m_filterEnum = filterEnum;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.setIncludeStockers - Sets the stockers flag.<BR><HR>
	 * 
	 * @param value (Required) True to show stockers in the list.
	 */
	public void setIncludeStockers(boolean value)
	{
		m_includeStockers = value;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.setIncludeYearlings - Sets the yearlings flag.<BR><HR>
	 * 
	 * @param value (Required) True to show yearlings in the list.
	 */
	public void setIncludeYearlings(boolean value)
	{
		m_includeYearlings = value;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.setOwnerFilter - Sets the owner to filter with.<BR><HR>
	 * 
	 * @param ownerFilter (Required) The entity id of the owner to filter with.
	 */
	public void setOwnerFilter(String ownerFilter)
	{
		m_ownerFilter = ownerFilter;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.setGroupFilter - Sets the group to filter with.<BR><HR>
	 * 
	 * @param (Required) groupFilter The group to filter with.
	 */
	public void setGroupFilter(String groupFilter)
	{
		m_groupFilter = groupFilter;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.doLayout - Lays out the GUI.<BR><HR>
	 *
	 */
	@Override
	public void doLayout()
	{
		// Until the first model exists there are no columns to size, so layout stops after the
		// base layout.
		super.doLayout();

		/////////////////////////////////////////////////////////////////////
		// Allow specified column widths only
		
		if (m_tablePanel == null || m_tableModel == null)
			return;

		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		/////////////////////////////////////////////////////////////////////
		// Start with the full view port width

		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		
		/////////////////////////////////////////////////////////////////////
		// For each column other than the name column, make wide enough
		// for just its heading
		
		String columnName;
		for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			columnName = 
				m_tableModel.getColumnName(idx);

			// Each fixed column is pinned to its heading width plus 45 pixels of padding. Min, max
			// and width are all set, so the user cannot resize it.
			int columnWidth = 
				fm.stringWidth(columnName) + 45;
			
			// Column 1 is left out here; it takes whatever width the other columns leave.
			if(idx != 1)
			{
				m_table.getColumn(columnName).setMinWidth(
					columnWidth);

				m_table.getColumn(columnName).setMaxWidth(
					columnWidth);

				m_table.getColumn(columnName).setWidth(
					columnWidth);

				/////////////////////////////////////////////////////////////////////
				// Take out the space this column takes up from the remaining space

				remainingWidth -= columnWidth;
			}
		}

		/////////////////////////////////////////////////////////////////////
		// Set the name column to take up the remaining space
		
		m_table.getColumn(
			m_tableModel.getColumnName(1)).setWidth(
				remainingWidth);
		// If the fixed columns are wider than the viewport, the remaining width is negative and
		// gets pinned as is.
		m_table.getColumn(
			m_tableModel.getColumnName(1)).setMinWidth(
				remainingWidth);
		m_table.getColumn(
			m_tableModel.getColumnName(1)).setMaxWidth(
				remainingWidth);
	}	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.setIsModelDirty - Sets the dirty flag.<BR><HR>
	 * 
	 * @param value (Required) Set to true to update the model on the next repaint.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.updateModel - Creates the table model, or rebuilds it when it is dirty.<BR><HR>
	 * 
	 */
	public void updateModel()
	{
		// First call: the model is built and the sort arrow goes on column 1. The selection
		// listener is added only here, so it is registered once.
		if (m_tableModel == null)
		{
			m_isModelDirty = false;

			m_tableModel = new HerdSirePerformanceTableModel(
				m_table, 
				m_filterEnum,
				m_includeStockers,
				m_includeYearlings,
				m_ownerFilter,
				m_groupFilter);

			m_table.setModel(m_tableModel);

			m_tablePanel.updateTableUI(m_tableModel);
		
			/////////////////////////////////////////////////////////////////////
			// Activate the arrow
			
			TableHeaderRenderer hr = 
				(TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			
			hr.setSortMode(1);

			/////////////////////////////////////////////////////////////////////
			// Add a selection listener to the table
			
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);

			/////////////////////////////////////////////////////////////////////
			// Lay out the widgets
			
			m_selectedEntityId = "-1";

			this.invalidate();
			this.validate();
			this.repaint();

			return;
		}

		// Later calls rebuild only when the model has been marked dirty, which lets many change
		// events share one rebuild.
		if (!m_isModelDirty)
			return;

		m_isModelDirty = false;

		/////////////////////////////////////////////////////////////////////
		// Create a new model

		int oldSortDirection = 
			m_tableModel.getSortDirection();
		
		// Sort direction and column are kept from the old model so the user's sort survives the
		// rebuild.
		String oldSortColumn = 
			m_tableModel.getSortingColumn();
		
		// The selection is cleared before the model is swapped, so row indices from the old model
		// cannot fire events against the new one.
		m_table.clearSelection();

		m_tableModel = 
			new HerdSirePerformanceTableModel(
				m_table, 
				m_filterEnum,
				m_includeStockers,
				m_includeYearlings, 
				m_ownerFilter,
				m_groupFilter);
		
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		
		m_table.setModel(m_tableModel);

		m_tablePanel.updateTableUI(m_tableModel);

		// The header arrow is set again on the column that was sorted before.
		TableHeaderRenderer hr = 
			(TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();

		hr.setSortMode(oldSortDirection);

		/////////////////////////////////////////////////////////////////////
		// Reset the selection

		m_selectedEntityId = "-1";

		this.invalidate();
		this.validate();
		this.repaint();
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.valueChanged - Handles list selection events for the main list.<BR><HR>
	 *
	 * @param event The selection event.
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		// Errors are shown in the error dialog instead of escaping the Swing selection callback.
		try 
		{
			/////////////////////////////////////////////////////////////////////
			// There should be something selected
			
			if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				return;	
			}

			/////////////////////////////////////////////////////////////////////
			// Get what is selected
			
			BeefAnimal animal = 
				((AnimalPerformanceData)m_tableModel.getObjectAt(m_table.getSelectedRow())).getAnimal();
			
			/////////////////////////////////////////////////////////////////////
			// There should be a thing selected too
			
			if(animal == null)
			{
				return;
			}

			/////////////////////////////////////////////////////////////////////
			// We only care if there is 1 item selected
			
			if(m_table.getSelectedRowCount() > 1)
			{
				return;
			}

			/////////////////////////////////////////////////////////////////////
			// If this is the item that is already selected, do nothing.
			
			if(animal.getUniqueId().equals(m_selectedEntityId))
			{
				return;
			}

			/////////////////////////////////////////////////////////////////////
			// Save tha value
			
			m_selectedEntityId = animal.getUniqueId();
			
			//////////////////////////////////////////////////////////////////
			// Fire an entity selection event.
			
			if(this.isVisible() == true)
			{
				EntitySelectionEvent selectionEvent;
				
				selectionEvent = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.entitySelected - Handles entity selection events.<BR><HR>
	 *
	 * @param event (Required) The entity to show.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			/////////////////////////////////////////////////////////////////////
			// Handle null model
			
			if (m_tableModel == null) return;

			/////////////////////////////////////////////////////////////////////
			// Ignore events that aren't for beef animals
			
			if(event == null || !(event.getEntity() instanceof BeefAnimal))
			{
				return;
			}

			/////////////////////////////////////////////////////////////////////
			// Check the id
			
			BeefAnimal selected = (BeefAnimal)event.getEntity();
			
			// The returned year is not used.
			RanchManagerApplication.getApplicationFrame().getCurrentYear();

			/////////////////////////////////////////////////////////////////////
			// See if the item belongs in this model
			
			for(int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				BeefAnimal animal = 
					((AnimalPerformanceData)m_tableModel.getObjectAt(idx)).getAnimal();

				if(animal.getUniqueId().equals(selected.getUniqueId()))
				{
					// Selecting the row runs valueChanged, which sees the same id and so does not
					// fire again.
					m_table.setRowSelectionInterval(idx, idx);
					return;
				}
			}
			
			/////////////////////////////////////////////////////////////////////
			// If we didn't find it we should clear the selection
			
			m_table.clearSelection();

			// "-1" means nothing is selected; no animal has that id.
			m_selectedEntityId = "-1";

			return;
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.entityUpdated - Do something when data in the model is changed.<BR><HR>
	 *
	 * @param event (Required) The entity change event.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		/////////////////////////////////////////////////////////////////////
		// Set table model as dirty
		
		setIsModelDirty(true);
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.entityDeleted - Do something when data in the model is deleted.<BR><HR>
	 *
	 * @param event (Required) The entity change event.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		/////////////////////////////////////////////////////////////////////
		// Clear the selection
		
		m_table.clearSelection();

		// After a delete, the model is rebuilt at once only when the event comes from the beef
		// category. Otherwise it stays dirty until the next updateModel.
		m_selectedEntityId = "-1";

		/////////////////////////////////////////////////////////////////////
		// Set table model as dirty
		
		setIsModelDirty(true);
		
		/////////////////////////////////////////////////////////////////////
		// Make sure it was a beef animal that changed
		
		if (event.getSource() == 	RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
		{
			updateModel();
		}		
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.entityCreated - Do something when data in the model is added.<BR><HR>
	 *
	 * @param event (Required) The entity change event.
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		/////////////////////////////////////////////////////////////////////
		// Clear the selection
		
		m_table.clearSelection();

		// A creation only marks the model dirty; new rows appear on the next updateModel.
		m_selectedEntityId = "-1";

		/////////////////////////////////////////////////////////////////////
		// Set table model as dirty
		
		setIsModelDirty(true);
	}
	/////////////////////////////////////////////////////////////////////
	/**
	 * CategoryChangedListener.categoryChanged - Listens for a category
	 * change event.<BR><HR>
	 *
	 * @param event (Required) The category change event.
	 */
	public void categoryChanged(CategoryChangeEvent event) {}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.handleDoubleClickEvent - Handles showing the editor when it's a double click and
	 * it's the type of click we're looking for.<BR><HR>
	 *
	 * @param row The item porition over the table.
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint gives -1 outside any row, so double-clicks on empty space are ignored.
		if(row >= 0)
		{
			// No animal is passed here; which animal to edit is left to the parent.
			m_parent.switchToBeefEditorPage(m_viewIdentifier);
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.mouseClicked - Handles mouse listener events to look for doubleclicks.<BR><HR>
	 *
	 * @param e (Required) The event that has occurred.
	 */
	public void mouseClicked(MouseEvent e) 
	{
		try 
		{
			if(e.getClickCount() > 1)
			{
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.mouseEntered - Handles mouse listener events.<BR><HR>
	 *
	 * @param e (Required) The event that has occurred.
	 */
	public void mouseEntered(MouseEvent e) {}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.mouseExited - Handles mouse listener events.<BR><HR>
	 *
	 * @param e (Required) The event that has occurred.
	 */
	public void mouseExited(MouseEvent e) {}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.mousePressed - Handles mouse listener events.<BR><HR>
	 *
	 * @param e (Required) The event that has occurred.
	 */
	public void mousePressed(MouseEvent e) {}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.mouseReleased - Handles mouse listener events.<BR><HR>
	 *
	 * @param e (Required) The event that has occurred.
	 */
	public void mouseReleased(MouseEvent e) {}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSirePerformancePage.print - Prints a report.<BR><HR>
	 *
	 */
	public void print()
	{
		try 
		{
			/////////////////////////////////////////////////////////////////////
			// Create the table segment
			
			Vector segments = new Vector(1,1);

			// The report title carries the current year. The page's live table model is printed,
			// so it must already have been built.
			TableSegment herdSireSegment = 
				new TableSegment(
					UIConstants.loadString("S_HERD_SIRE_PERFORMANCE_REPORT") + " - " +
						RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
					m_tableModel,
					new HerdSirePerformanceTableCellPrintRenderer());
			
			segments.add(herdSireSegment);

			/////////////////////////////////////////////////////////////////////
			// Create the report object
			
			Report report = 
				new Report(
					segments,
					Report.PRINT_LANDSCAPE);
			
			/////////////////////////////////////////////////////////////////////
			// Print it out
			
			report.print();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Private Attributes(s)

	private boolean m_includeStockers = false;
	private boolean m_includeYearlings = false;
	
	private TablePanel	m_tablePanel = null;
	private JTable m_table = null;
	private HerdSirePerformanceTableModel	m_tableModel = null;
	/**
	 * "-1" stands for no selection and is reset after every rebuild or data change.
	 */
	private String m_selectedEntityId = "-1";
	private BeefAnimalPanel m_parent = null;
	private boolean m_isModelDirty = false;
	/**
	 * Default filter is 0, while the model's own default constructor uses 2.
	 */
	private int m_filterEnum = 0;
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();	
	private String m_ownerFilter = "-1";
	private String m_groupFilter = "";
}
