/*
 * Shows this year's herd dams and their sire exposures in a table with one SireExposureData row
 * per dam, drawn by the screen cell renderer. updateModel builds the HerdDamDueDateTableModel on
 * its first call, and after that rebuilds it only when the model is marked dirty, keeping the old
 * sort column and direction. The entity change callbacks only set that dirty flag, so the caller
 * must call updateModel to show the change. A row selection is broadcast through the
 * RanchManagerDataModel singleton, and selections broadcast by other views select the matching row
 * here. cleanUI removes the listeners added by the constructor and by updateModel.
 */
package com.renriRo.ranchManager.ui.goat.herdDam;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
 * JPage for displaying the herd dams in the program.
 */
public class HerdDamDueDatePage extends JPanel implements ListSelectionListener,
															  EntitySelectionListener, 
															  EntityChangeListener,
															  MouseListener,
															  CategoryChangeListener
{
	/*
	 * Constructor for the herd dam due date page.
	 */
	public HerdDamDueDatePage(GoatAnimalPanel parent)
	{
        super(new BorderLayout());
    	
    	// The parent receives this identifier when it switches to the goat editor, so the editor
    	// knows which view opened it.
    	m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
    	
		m_parent = parent;		
		m_table = new JTable();
		m_isModelDirty = true;					
		
		// JTable chooses default renderers by the class that the model reports for each column, so
		// only columns declared as SireExposureData use this renderer.
		m_table.setDefaultRenderer(SireExposureData.class, new HerdDamDueDateTableCellRenderer());		

        //Create the scroll pane and add the table to it.
        m_tablePanel = new TablePanel(m_table);
		m_table.addMouseListener(this);
        
		// The RanchManagerDataModel singleton keeps these registrations until cleanUI removes
		// them.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
        
		this.setLayout(new BorderLayout());
        this.add(m_tablePanel,BorderLayout.CENTER);        	
        
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "goat.herdDams.csh.tab.dueDateTab", null);
		CSH.setHelpIDString(this,"goat.herdDams.csh.tab.dueDateTab");        
	}
	
	public void cleanUI()
	{
		// Removing the selection listener is harmless if updateModel never ran, because Swing
		// ignores the removal of a listener it does not hold.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);	
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
		m_tablePanel.clear();
		this.removeAll();
	}
	
	/**
	 * Go to the Goat editor page.
	 */

	public void switchToGoatEditorPage(GoatAnimal animal)
	{
		m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
	}
	
	public void doLayout()
	{
		super.doLayout();
	
		// Column sizing reads the model's column count and names, so nothing is sized until
		// updateModel has installed a model.
		if (m_tablePanel == null || m_tableModel == null)
		{
			return;
		}
		
		m_tablePanel.doLayout();
		
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// Each fixed column is as wide as its header text plus a scaled margin of 45, for
			// example a 60-pixel header plus 45 gives 105 before scaling.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			// Dam and sire columns share the remaining width
			if(idx != 1 && idx != 6)			
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		
		// Integer halving can lose one pixel, and the dam column at index 1 and the sire column at
		// index 6 must fill the width exactly, so column 6 gets the remainder: 301 remaining gives
		// 150 and 151.
		int roundingError = remainingWidth - 2 * (remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(6)).setWidth(remainingWidth/2 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMinWidth(remainingWidth/2 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMaxWidth(remainingWidth/2 + roundingError);
	}
	
	/**
	 * Read only when a model is built; to apply a new value, call setIsModelDirty(true) and then
	 * updateModel.
	 */
	public void setFilterEnum(int filterEnum)
	{
		m_filterEnum = filterEnum;
	}
	
	public void setIncludeStockers(boolean includeStockers)
	{
		m_includeStockers = includeStockers;
	}
	
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
	}
	
	/**
	 * Build the due date table model, or rebuild it if it is dirty.
	 */
	public void updateModel()
	{	
		// First build: the null-model branch runs whatever the dirty flag holds, and it clears the
		// flag.
		if (m_tableModel == null)
		{
			m_isModelDirty = false;
			m_tableModel = new HerdDamDueDateTableModel(m_table, m_filterEnum, m_includeStockers);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			// Starts with sort mode 1 on the dam column header; the cast requires that column's
			// header renderer to be a TableHeaderRenderer.
			TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The listener is added only here, on the first build; later rebuilds call
			// JTable.setModel, which keeps the table's selection model, so the listener stays
			// attached.
			m_table.getSelectionModel().addListSelectionListener(this);
			m_selectedEntityId = "-1";
			// Validating the panel runs doLayout, which sizes the columns for the new model.
			invalidate();
	        validate();
	        repaint();			
			return;
		}

		// A clean model is left as it is, so calling updateModel repeatedly is cheap.
		if (!m_isModelDirty) //model not dirty
		{
			return;
		}
		m_isModelDirty = false;

		// The sort state is saved from the old model before it is replaced, so the rebuilt table
		// keeps the user's ordering.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		// With the selection cleared first, valueChanged sees no selected row and returns without
		// broadcasting.
		m_table.clearSelection();

		m_tableModel = new HerdDamDueDateTableModel(m_table, m_filterEnum, m_includeStockers);

		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		// reset the renderers and initialize the header.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		
		// After the reset, the next selected row broadcasts even if it holds the same animal as
		// before.
		m_selectedEntityId = "-1";
		invalidate();
        validate();
        repaint();				

	}
	
	/**
	 * Update the selected goat animal.
	 */

	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// The selection was cleared or the table is empty, so there is nothing to broadcast.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				return;
			}

	        SireExposureData sireExpData = (SireExposureData) m_tableModel.getObjectAt(m_table.getSelectedRow());
	        GoatAnimal animal = (GoatAnimal) sireExpData.targetAnimal;

	        if (animal == null)
			{
				return;
			}
	
			if (m_table.getSelectedRowCount() > 1)
			{
				return;
			}

			// When entitySelected selects the row of an animal that is already current, the
			// resulting event stops here instead of broadcasting again.
			if (animal.getUniqueId().equals(m_selectedEntityId))
			{
				return;
			}

			m_selectedEntityId = animal.getUniqueId();
            
			// A hidden page records the selection but stays silent, so only the visible view
			// broadcasts.
			if(isVisible())
			{
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch (Throwable exc)
		{
			// Failures are logged and shown in an error dialog instead of propagating out of the
			// Swing listener callback.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * When the UI is active, listen to see if another view gets an
	 * entity selected and switch to that entity if it is in this filter.
	 */

	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			if (m_tableModel == null)
			{
				return;
			}

			if (event == null)
			{
				return;
			}

			// Selections of non-goat entities leave this table unchanged.
			if (!(event.getEntity() instanceof GoatAnimal))
			{
				return;
			}

			GoatAnimal selected = (GoatAnimal) event.getEntity();

			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

			// A linear search by unique id; selecting the row triggers valueChanged, which records
			// the id and may broadcast it.
			for(int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
		        SireExposureData sireExpData = (SireExposureData) m_tableModel.getObjectAt(idx);
		        GoatAnimal animal = (GoatAnimal) sireExpData.targetAnimal;

				if (animal != null && animal.getUniqueId().equals(selected.getUniqueId()))
				{
					m_table.setRowSelectionInterval(idx, idx);
					return;
				}
			}
			
			// The animal is not in this filtered table, so any stale highlight is removed.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void entityUpdated(EntityChangeEvent e)
	{
		// An update only marks the model dirty; the selection stays until the next updateModel
		// rebuilds the model.
		if (e.getEntity() instanceof GoatAnimal || e.getEntity() instanceof Breed ||
			e.getEntity() instanceof Owner)
		{
			setIsModelDirty(true);
		}
	}
		
	public void entityDeleted(EntityChangeEvent e)
	{
		if (e.getEntity() instanceof GoatAnimal || e.getEntity() instanceof Breed ||
			e.getEntity() instanceof Owner)
		{
			// A deletion or creation also clears the selection and its recorded id at once, before
			// the rebuild.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}
	
	public void entityCreated(EntityChangeEvent e)
	{
		if (e.getEntity() instanceof GoatAnimal || e.getEntity() instanceof Breed ||
			e.getEntity() instanceof Owner)
		{
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}
	
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
			
	/**
	 * Handle a row being double clicked.
	 */

	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint returns -1 below the last row, so such double clicks are ignored; unlike
		// switchToGoatEditorPage(GoatAnimal), no animal is passed here.
		if (row >= 0)
		{
			m_parent.switchToGoatEditorPage(m_viewIdentifier);
		}
	}

	/**
	 * Listen for double clicks on the table.
	 */

	public void mouseClicked(MouseEvent e)
	{
		try
		{	
			// Any click count above one counts, so a triple click also opens the editor.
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

	public void mouseEntered(MouseEvent e)
	{}

	public void mouseExited(MouseEvent e)
	{}

	public void mousePressed(MouseEvent e)
	{}

	public void mouseReleased(MouseEvent e)
	{}

	public void print()
	{
		try
		{
			// Prints a single landscape table segment titled with the localized report name and
			// the current year, using the current model and the print renderer.
			Vector segments = new Vector(1,1);
			TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_DUE_DATE_REPORT") +
								   " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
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

	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private HerdDamDueDateTableModel m_tableModel = null;
	private String m_selectedEntityId ="-1";
	private GoatAnimalPanel m_parent = null;
	private boolean m_isModelDirty = false;
	private int m_filterEnum = 2;
	private boolean m_includeStockers = false;
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
