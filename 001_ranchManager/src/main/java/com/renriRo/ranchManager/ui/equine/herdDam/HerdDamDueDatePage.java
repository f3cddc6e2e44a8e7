/*
 * Shows a single-selection table whose rows are SireExposureData records, and keeps that selection
 * in step with the application-wide data model. The constructor only builds an empty table and
 * registers listeners. updateModel must run before the table has rows, before doLayout sizes
 * columns and before the selection handlers read the model. The entity change callbacks only set
 * the dirty flag, and the next updateModel call rebuilds the model while keeping the user's sort
 * column and direction. Row selections are broadcast as EntitySelectionEvents, incoming selections
 * pick the matching row, a double click opens the editor page, and print sends the table to a
 * landscape report.
 */
package com.renriRo.ranchManager.ui.equine.herdDam;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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

public class HerdDamDueDatePage extends JPanel implements ListSelectionListener, EntitySelectionListener,
		EntityChangeListener, MouseListener, CategoryChangeListener
{
	/**
	 * The table has no model until updateModel runs. The listeners registered here on the data
	 * model are removed again by cleanUI.
	 */
	public HerdDamDueDatePage(EquineAnimalPanel parent)
	{
		super(new BorderLayout());
		
		m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
		
		m_parent = parent;
		m_table = new JTable();
		
		m_isModelDirty = true;
		
		// Cells whose column class is SireExposureData are drawn by the due-date renderer instead
		// of JTable's default.
		m_table.setDefaultRenderer(SireExposureData.class, new HerdDamDueDateTableCellRenderer());
		
		m_tablePanel = new TablePanel(m_table);

		m_table.addMouseListener(this);
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory")
				.addCategoryChangeListener(this);

		this.setLayout(new BorderLayout());
		add(m_tablePanel, BorderLayout.CENTER);

		// Pressing the help key on this page opens the due-date help topic.
		RanchManagerApplication.getApplicationFrame().getHelpBroker()
				.enableHelpKey(this, "equine.herdDams.csh.tab.dueDateTab", null);
		CSH.setHelpIDString(this, "equine.herdDams.csh.tab.dueDateTab");
	}

	/**
	 * Undoes the registrations made in the constructor and in updateModel, so the shared data
	 * model no longer calls into a discarded page, then empties the panel. If updateModel never
	 * ran, removing the selection listener has no effect.
	 */
	public void cleanUI()
	{
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory")
				.removeCategoryChangeListener(this);

		m_tablePanel.clear();
		this.removeAll();
	}

	public void switchToEquineEditorPage(EquineAnimal animal)
	{
		m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);
	}

	/**
	 * Column widths are recomputed on every layout pass. Until updateModel has set a model there
	 * is nothing to size.
	 */
	public void doLayout()
	{
		super.doLayout();

		if(m_tablePanel == null)
			return;
		if(m_tableModel == null)
			return;

		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		// Starts from the visible viewport width, and each fixed column is subtracted from it
		// below.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		// distribute column sizes
		for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// A fixed column is as wide as its header text plus a scaled padding of 45, and its
			// min and max are pinned to that width so it cannot be resized.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			if((idx == 1) || (idx == 6))
				continue; // 1 and 6 share the remaining width, the others get fixed sizes
			else
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);

				remainingWidth -= columnWidth;
			}
		}

		// Integer halving drops the odd pixel, and column 6 receives it: with 301 pixels left,
		// column 1 gets 150 and column 6 gets 150 + 1 = 151, so together they fill the viewport
		// exactly.
		int roundingError = remainingWidth - (2 * (remainingWidth / 2));

		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth / 2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth / 2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2);

		m_table.getColumn(m_tableModel.getColumnName(6)).setWidth((remainingWidth / 2) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMinWidth((remainingWidth / 2) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMaxWidth((remainingWidth / 2) + roundingError);
	}

	/**
	 * The filter reaches the table only when updateModel builds a model, so a new value shows only
	 * after the model is marked dirty and updateModel runs.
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
	 * Builds the model on the first call. After that it rebuilds only when the dirty flag is set,
	 * so repeated calls between data changes do nothing.
	 */
	public void updateModel()
	{
		if(m_tableModel == null)
		{
			// Clearing the flag here keeps the dirty state set by the constructor from forcing a
			// second build on the next call.
			m_isModelDirty = false;

			m_tableModel = new HerdDamDueDateTableModel(m_table, m_filterEnum);

			m_table.setModel(m_tableModel);

			
			/* must call after table creation */
			m_tablePanel.updateTableUI(m_tableModel);

			/* set sorting mode */
			TableHeaderRenderer hr = (TableHeaderRenderer) m_table
					.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			// The first build sorts on column 1 with sort mode 1. The cast assumes that column's
			// header renderer is a TableHeaderRenderer.
			hr.setSortMode(1);
			/* set selection mode */
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			/* add selection listener */
			m_table.getSelectionModel().addListSelectionListener(this);

			// The selection listener is attached only in this first-build branch, so rebuilds
			// never register it twice. The "-1" sentinel means no animal has been broadcast yet.
			m_selectedEntityId = "-1";
			this.invalidate();
			this.validate();
			this.repaint();

			return;
		}

		if(m_isModelDirty == false)
			return;

		// dirty
		m_isModelDirty = false;

		// Sort state is read from the old model before it is replaced, then copied onto the new
		// model and its header so the user's ordering survives a refresh.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// Clearing first makes valueChanged see no selected row and return without firing an event
		// while the model is swapped.
		m_table.clearSelection();

		m_tableModel = new HerdDamDueDateTableModel(m_table, m_filterEnum);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);

		m_table.setModel(m_tableModel);

		/* must call after table creation */
		m_tablePanel.updateTableUI(m_tableModel);

		/* set sorting mode */
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		m_selectedEntityId = "-1";
		this.invalidate();
		this.validate();
		this.repaint();

	}

	// ListSelectionListener interface
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
		// Each row holds a SireExposureData, and its targetAnimal is the animal that gets
		// broadcast. Rows without an animal are ignored.
		if(m_tableModel.getRowCount() == 0)
			return;

		if(m_table.getSelectedRow() == -1)
			return;

		EquineAnimal animal = (EquineAnimal) ((SireExposureData) m_tableModel.getObjectAt(m_table
				.getSelectedRow())).targetAnimal;

		if(animal == null)
			return;

		if(m_table.getSelectedRowCount() > 1)
			return;

		// Only a change to a different animal is announced. Reselecting the animal already stored
		// in m_selectedEntityId fires nothing.
		if(animal.getUniqueId().equals(m_selectedEntityId))
			return;

		m_selectedEntityId = animal.getUniqueId();

		// A hidden page still records the selected id but does not broadcast it.
		if(isVisible())
		{
			EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
			RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
		}

		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	// EntitySelectionListener interface
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
		// Events that arrive before updateModel has built a model are ignored.
		if(m_tableModel == null)
			return;

		if(event == null)
			return;

		if((event.getEntity() instanceof EquineAnimal) == false)
			return;

		EquineAnimal selected = (EquineAnimal) event.getEntity();

		RanchManagerApplication.getApplicationFrame().getCurrentYear();

		for(int idx = 0; idx < m_tableModel.getRowCount(); idx++)
		{
			// Matching is by unique id, and the first row whose targetAnimal matches is selected.
			EquineAnimal animal = (EquineAnimal) ((SireExposureData) m_tableModel.getObjectAt(idx)).targetAnimal;

			if(animal != null && animal.getUniqueId().equals(selected.getUniqueId()))
			{
				// Selecting the row programmatically runs valueChanged, which stores this animal's
				// id and, when the page is visible, broadcasts it.
				m_table.setRowSelectionInterval(idx, idx);
				return;
			}
		}

		// not in current view
		m_table.clearSelection();
		m_selectedEntityId = "-1";

		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	// EntityChangeListener interface
	public void entityUpdated(EntityChangeEvent event)
	{
		// Data changes only mark the model stale. The table is rebuilt on the next updateModel
		// call.
		setIsModelDirty(true);
	}

	public void entityDeleted(EntityChangeEvent event)
	{
		// Row indices may no longer match after a deletion, so the selection and stored id are
		// cleared before the model is marked dirty.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	public void entityCreated(EntityChangeEvent event)
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	// MouseListener interface
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint gives -1 for a double click outside any row, and that click is ignored.
		if(row >= 0)
			m_parent.switchToEquineEditorPage(m_viewIdentifier);
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
		// Only multi-click events open the editor. Single clicks are left to the table's own
		// selection handling.
		if(e.getClickCount() > 1)
			handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));

		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void print() {
		try {
	          // Prints the live table model as a one-segment landscape report, titled with the
	          // localized report name and the current year. Any failure is shown in the error
	          // dialog.
	          Vector segments = new Vector(1, 1);
	          
				TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_DUE_DATE_REPORT") +
						" - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
		                m_tableModel, new HerdDamDueDateTableCellPrintRenderer());
	          segments.add(herdDamSegment);
	          
	          Report report = new Report(segments, Report.PRINT_LANDSCAPE);
	          report.print();
		}
	    catch (Throwable exc) {
	        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	    }
	}

	// ************************************************************************
	// ************************************************************************
	// *** Member Variables ***
	// ************************************************************************
	// ************************************************************************

	private TablePanel m_tablePanel = null;

	private JTable m_table = null;

	private HerdDamDueDateTableModel m_tableModel = null;

	/**
	 * Unique id of the animal last broadcast from this table, or "-1" when none. valueChanged
	 * compares against it to avoid repeated events.
	 */
	private String m_selectedEntityId = "-1";

	private EquineAnimalPanel m_parent = null;

	/**
	 * Set when the shown data is stale. updateModel rebuilds an existing model only while it is
	 * true.
	 */
	private boolean m_isModelDirty = false;

	/**
	 * Filter value passed to each new table model. It stays 2 until setFilterEnum changes it.
	 */
	private int m_filterEnum = 2;
	
	private boolean m_includeStockers = false;

	/**
	 * Identifies this page, by equine category and herd-dam view id, when control passes to the
	 * editor page.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();

}
