package com.renriRo.ranchManager.ui.swine.herdDam;

import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.swine.SwineAnimalPanel;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * HerdDamDueDatePage
 */
public class HerdDamDueDatePage extends JPanel
					implements ListSelectionListener, 
							   EntitySelectionListener,
							   EntityChangeListener,
							   MouseListener,
							   CategoryChangeListener
{
	/** 
	 * Constructor
	 * @param parent the parent SwineAnimalPanel
	 */
	public HerdDamDueDatePage(SwineAnimalPanel parent)
	{
		super(new BorderLayout());
		//Set up the view identifier for this panel
		m_viewIdentifier.m_categoryId = "SwineAnimalCategory";
		// The view id is handed to the parent when switching to the editor so it can return here.
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
		
		//Save a reference to our parent
		m_parent = parent;
		//Create the table that will contain the data
		m_table = new JTable();
		
		//The model should be dirty to ensure that the model is populated 
		m_isModelDirty = true;
		
		//assign our own cell renderer for the table
		HerdDamDueDateTableCellRenderer renderer = new HerdDamDueDateTableCellRenderer();
		// Only cells whose column class is SireExposureData use the due date renderer.
		m_table.setDefaultRenderer(SireExposureData.class, renderer);
		
		//Wrap the table in a table panel
		m_tablePanel = 
			new TablePanel(m_table);
		
		//register for double-click on table.
		//In double-clicking in the table, you are taken to the 
		//SwineAnimalEdit panel.
		m_table.addMouseListener(this);
		
		//Register with the manager for Entity selection
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		
		//Register with the category for changes to the data
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"SwineAnimalCategory").addCategoryChangeListener(this);

		//Layout the UI
		setLayout(new BorderLayout());
		add(m_tablePanel, BorderLayout.CENTER);
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, 
				"swine.herdDams.csh.tab.dueDateTab", null);
		CSH.setHelpIDString(this, "swine.herdDams.csh.tab.dueDateTab");
	}
	
	
	/**
	 * clean up the UI
	 */
	public void cleanUI()
	{
		// Undoes the registrations made in the constructor and updateModel so the panel stops
		// receiving events after cleanup.
		m_table.getSelectionModel().removeListSelectionListener(this);
		
		//Remove the mouse listener
		m_table.removeMouseListener(this);
		
		//Remove ourseleves from the listener list of the manager for
		//Entity selection
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);

		RanchManagerDataModel.getInstance().retrieveDataCategory(
		"SwineAnimalCategory").removeCategoryChangeListener(this);
		
		m_tablePanel.clear();
		
		removeAll();
	}

	/**
	 * Request to switch to the edit page
	 * @param animalRef the swine animal
	 */
	public void switchToSwineEditorPage(SwineAnimal animalRef)
	{
		m_parent.switchToSwineEditorPage(
				animalRef, m_viewIdentifier);		
	}

	/**
	 * @return the table of this page
	 */
	public JTable getTable()
	{
		return m_table;
	}

	/**
	 * @return the table model of this page; its rows hold each dam's SireExposureData
	 */
	public HerdDamDueDateTableModel getTableModel()
	{
		return m_tableModel;
	}

	/** Re-layout the panel */
	public void doLayout()
	{
		super.doLayout();
		// Layout can run before the first model is built; sizing is skipped until both exist.
		if((m_tablePanel == null) || (m_tableModel == null))
		{
			return;
		}
		m_tablePanel.doLayout();
		//Determine the size of each column based on the font metrics of the
		//table. Columns 1 and 6 share the remaining width, the others are
		//fixed to the width of their header
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int extra;
		int width = m_tablePanel.getScrollPane().getViewport().getSize().width;
		String columnName = new String();
		for(int i = 0; i < m_tableModel.getColumnCount(); i++)
		{
			columnName = m_tableModel.getColumnName(i);
			// Fixed columns get their header text width plus a scaled 45 pixel margin.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			if(i != 1 && i != 6)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				width -= columnWidth;
			}
		}
		// Odd leftover pixels go to column 6, e.g. 301 left gives column 1 150 and column 6 151.
		extra = width - (2 * (width / 2));	
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(width / 2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(width / 2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(width / 2);
		m_table.getColumn(m_tableModel.getColumnName(6)).setWidth((width / 2) 
				+ extra);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMinWidth((width / 2) 
				+ extra);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMaxWidth((width / 2) 
				+ extra);		
	}

	/** 
	 * Set the filter type
	 * @param filterEnum
	 */
	public void setFilterEnum(int filterEnum)
	{
		m_filterEnum = filterEnum;
	}
	
	/**
	 * Determine if the stockers animals should be included in the display
	 * @param value true if animals of type stockers should be added
	 */
	public void setIncludeStockers(boolean value)
	{
		m_includeStockers = value;
	}
	
	/**
	 * Set the state of model dirty flag
	 * @param value true if model needs to be updated, false otherwise
	 */
	public void setIsModelDirty(boolean value)
	{
		//Save the state
		m_isModelDirty = value;
	}
	
	/** 
	 * Update the data model - the model is dirty
	 */
	public void updateModel()
	{
		// The first call always builds the model whatever the dirty flag says, and sorts on column
		// 1 by default.
		if(m_tableModel == null)
		{
			//Reset the dirty flag to ensure that we only update the model when
			//needed
			m_isModelDirty = false;
			
			//Create a new table model
			m_tableModel = new HerdDamDueDateTableModel(m_table, m_filterEnum);
			m_table.setModel(m_tableModel);
			//Update the table panel with the new model data
			m_tablePanel.updateTableUI(m_tableModel);
		
			//Configure the header renderer for the table
			TableHeaderRenderer hr = (TableHeaderRenderer)
				((m_table.getColumn(
						m_table.getModel().getColumnName(1)))).getHeaderRenderer();
			// The header renderer is assumed to be a TableHeaderRenderer; another type would fail
			// the cast.
			hr.setSortMode(1);

			//Update table selection mode and add selection listener
			//only one row at a time may be selected
			m_table.setSelectionMode(
				javax.swing.ListSelectionModel.SINGLE_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);
		
			// Resetting the remembered id lets the first selection in the new model fire an event.
			m_selectedEntityId = "-1";
			
			//Cause the UI to layout the table we just built.
			this.invalidate();
			this.validate();
			this.repaint();
			
			return;
		}
		
		//check the dirty flag first
		if(!m_isModelDirty)
		{
			// A clean model is kept as is, so rebuilds happen only after an entity change marked
			// it dirty.
			return;
		}
		
		//Reset the dirty flag to ensure that we only update the model when
		//needed
		m_isModelDirty = false;

		//before resetting the model retrieve some of its configuration data
		int direction = m_tableModel.getSortDirection();
		// Sort settings are read before the model is replaced so the new model keeps the user's
		// ordering.
		String sort = m_tableModel.getSortingColumn();
		// Clearing first stops selection events firing against the old model while it is swapped.
		m_table.clearSelection();
		
		//Create a new table model
		m_tableModel = new HerdDamDueDateTableModel(m_table, m_filterEnum);
		m_tableModel.setSortDirection(direction);
		m_tableModel.setSortingColumn(sort);
		m_table.setModel(m_tableModel);
		
		//Update the table panel with the new model data
		m_tablePanel.updateTableUI(m_tableModel);
		
		//Configure the header renderer for the table
		TableHeaderRenderer hr = (TableHeaderRenderer)
			((m_table.getColumn(sort))).getHeaderRenderer();
		hr.setSortMode(direction);

		m_selectedEntityId = "-1";
		
		//Cause the UI to layout the table we just built.
		this.invalidate();
		this.validate();
		this.repaint();
	}
	
	/**
	 * valueChanged
	 * 
	 * List selection listener implementation, the event could 
	 * result from a selection change, or it may happen in the process of
	 * doing a table sort.
	 * @param selectionEvent
	 */
	public void valueChanged(ListSelectionEvent selectionEvent)
	{
		try
		{
			//Catch any empty table selections
			if(m_tableModel.getRowCount() == 0 ||
                 m_table.getSelectedRow() == -1)
			{
				return;
			}
			
			//Retrieve the selected row
			SwineAnimal animalRef = (SwineAnimal)
					((SireExposureData)(m_tableModel.getObjectAt(
							m_table.getSelectedRow()))).targetAnimal;
			
			if(animalRef == null)
			{
				return;
			}
			if(m_table.getSelectedRowCount() > 1)
			{
				return;
			}
			// Skips reselecting the same animal, which also stops this panel echoing back its own
			// selection event.
			if(animalRef.getUniqueId().equals(m_selectedEntityId))
			{
				//reselection of previous record, do nothing
				return;
			}
			
			m_selectedEntityId = animalRef.getUniqueId();
			//Update selection the global data model for the application
			if(this.isVisible())
			{
				// Only a visible page publishes selections, so hidden pages do not drive the
				// global selection.
				EntitySelectionEvent evt = 
					new EntitySelectionEvent(this, animalRef);
				
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(evt);
			}
		}

		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));		
		}
	}
	
	/**
	 * entitySelected
	 * 
	 * Highlights a row in the table corresponding to the selected animal.
	 * If the animal is no longer shown then no row is highlighted. 
	 * @param evt EntitySelectionEvent
	 */
	public void entitySelected(EntitySelectionEvent evt)
	{
		try
		{
			if(m_tableModel == null)
			{
				return;
			}
			
			//Determine if the selected item is a Swine Animal
			if(evt != null && evt.getEntity() instanceof 
					com.renriRo.ranchManager.data.swine.SwineAnimal)
			{
				//Retrieve the selected animal
				SwineAnimal selectedAnimal = 
					(SwineAnimal)evt.getEntity();
				// The returned year is not used.
				RanchManagerApplication.getApplicationFrame().getCurrentYear();
				
				//Process each row in the table
				for(int i = 0; i < m_tableModel.getRowCount(); i++)
				{
					//Get the row animal
					SwineAnimal animalRef = 
							(SwineAnimal)((SireExposureData)(m_tableModel.getObjectAt(i))).targetAnimal;
					//Select the row
					if(animalRef != null && animalRef.getUniqueId().equals(selectedAnimal.getUniqueId()))
					{
						//Update the selection
						m_table.setRowSelectionInterval(i, i);
						// Only the first matching row is selected; the remembered id is left for
						// valueChanged to update.
						return;
					}
				}
				// When the selected animal is not in this table the row selection is cleared.
				m_table.clearSelection();
				//Deselect
				m_selectedEntityId = "-1";
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));		
		}
	}
	
	/**
	 * entityUpdated
	 * 
	 * Mark the model as dirty.
	 * @param evt EntityChangeEvent
	 */
	public void entityUpdated(EntityChangeEvent evt)
	{
		//Set the dirty flag to ensure that we force a model update
		setIsModelDirty(true);
	}
		
	/**
	 * entityDeleted
	 * 
	 * Mark the model dirty.
	 * @param evt EntityChangeEvent
	 */
	public void entityDeleted(EntityChangeEvent evt)
	{
		//Deselect
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		//Set the dirty flag to ensure that we force a model update
		setIsModelDirty(true);
	}
				
	/**
	 * entityCreated
	 * 
	 * Mark the model as dirty.
	 * @param evt EntityChangeEvent
	 */
	public void entityCreated(EntityChangeEvent evt)
	{
		//Deselect
		m_table.clearSelection();
		m_selectedEntityId = "-1";

		//Set the dirty flag to ensure that we force a model update
		setIsModelDirty(true);
	}
		

	/** 
	 * categoryChanged
	 * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener#categoryChanged(com.renriRo.ranchManager.data.model.event.CategoryChangeEvent)
	 */
	public void categoryChanged(CategoryChangeEvent evt)
	{
		//Not used
	}

	/**
	 * handleDoubleClickEvent
	 * 
	 * This method is called by the Mouse Listener interface methods.
	 * @param rowIndex
	 */
	protected void handleDoubleClickEvent(int rowIndex)
	{
		if(rowIndex >= 0)
		{
			// The row index only guards against clicks outside any row; the editor is opened for
			// the current selection.
			m_parent.switchToSwineEditorPage(m_viewIdentifier);
		}
	}
	
	/**
	 * mouseClicked double click event handler, double clicking a cell
	 * in the table will cause a switch to the Swine Animal edit panel.
	 * the mouse listener is registered with the table only.
	 * @param e MouseEvent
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
		catch(Throwable throwable)
		{
			//Log the error
			RanchManagerErrorDialog.displayError(LogService.error(this, throwable, 
												 throwable.getMessage()));		
		}
	}
	
	/**
	 * mouseEntered
	 * 
 	 * Method implementation of the mouse listener for composition in this
	 * panel.
	 * @param e MouseEvent
	 */
	public void mouseEntered(MouseEvent e)
	{
		//Not used
	}
	
	/**
	 * mouseExited
	 * 
 	 * Method implementation of the mouse listener for composition in this
	 * panel.
	 * @param e MouseEvent
	 */
	public void mouseExited(MouseEvent e)
	{
		//Not used
	}
	
	/**
	 * mousePressed
	 * 
 	 * Method implementation of the mouse listener for composition in this
	 * panel.
	 * @param e MouseEvent
	 */
	public void mousePressed(MouseEvent e)
	{
		//Not used
	}
	
	/**
	 * mouseReleased
	 * 
 	 * Method implementation of the mouse listener for composition in this
	 * panel.
	 * @param e MouseEvent
	 */
	public void mouseReleased(MouseEvent e)
	{
		//Not used
	}
	
	/**
	 * Print this view as a landscape report
	 */
	public void print()
	{
		try
		{
			//For each table segment
			java.util.Vector segments = new java.util.Vector(1,1);
			
			//Add the first segment
			com.renriRo.ranchManager.ui.reports.TableSegment defaultSegment = 
				new com.renriRo.ranchManager.ui.reports.TableSegment(
						UIConstants.loadString("S_HERD_DAM_DUE_DATE_REPORT") + " - " + 
                        RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
						m_tableModel, new HerdDamDueDateTableCellPrintRenderer());
			// The report prints one segment titled with the current year.
			segments.add(defaultSegment);
			
			//Create the report object
			Report rpt = 
				new Report(segments, Report.PRINT_LANDSCAPE);

			//print
			rpt.print();
		}

		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));	
		}
	}
	
	/** Components **/
	
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	
	/** Models **/
	private HerdDamDueDateTableModel m_tableModel = null;
	
	/** Data members **/
	//Identifies the currently selected swine animal row in the table.
	//Use to prevent multiple reselection of the same row.
	private String m_selectedEntityId = "-1";
	//save the reference to the parent SwineAnimalPanel
	private SwineAnimalPanel m_parent = null;
	//save our dirty status
	private boolean m_isModelDirty = false;	
	//The type of filter currently in use
	private int m_filterEnum = 2;	
	//The stocker status
	private boolean m_includeStockers = false;
	
	//Identifier for this view using the category and view id 
	private ViewIdentifier m_viewIdentifier = 
		new ViewIdentifier();
}
