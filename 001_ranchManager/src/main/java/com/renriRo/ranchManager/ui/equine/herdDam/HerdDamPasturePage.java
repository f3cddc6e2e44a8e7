/*
 * Shows EquineAnimal objects in a single-selection table and keeps that selection in step with the
 * application-wide data model. The constructor builds an empty table and registers listeners.
 * updateModel creates the model, and once data changes have set the dirty flag it rebuilds the
 * model while keeping the sort column and direction. entitySelected calls updateModel itself
 * whenever the flag is set, so an incoming selection can also build the table the first time.
 * Table selections are broadcast as EntitySelectionEvents, a double click opens the editor page,
 * and print sends the table to a landscape report.
 */
package com.renriRo.ranchManager.ui.equine.herdDam;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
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

public class HerdDamPasturePage extends JPanel implements ListSelectionListener, EntitySelectionListener,
		EntityChangeListener, MouseListener, CategoryChangeListener
{
	/**
	 * The table has no model until updateModel runs. Every data-model listener added here is
	 * removed again by cleanUI.
	 */
	public HerdDamPasturePage(EquineAnimalPanel parent)
	{
		super(new BorderLayout());
		
		m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
		
		m_parent = parent;

		// Starting dirty makes the first entitySelected call run updateModel, which builds the
		// model if none exists yet.
		m_isModelDirty = true;

		m_table = new JTable();
		
		// Cells whose column class is HerdDamPastureTableModel.EquineAnimalTableHolder are drawn
		// by the pasture renderer.
		m_table.setDefaultRenderer(HerdDamPastureTableModel.EquineAnimalTableHolder.class, new HerdDamPastureTableCellRenderer());
		
		m_tablePanel = new TablePanel(m_table);

		m_table.addMouseListener(this);
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory")
				.addCategoryChangeListener(this);

		this.setLayout(new BorderLayout());
		add(m_tablePanel, BorderLayout.CENTER);

		// Pressing the help key on this page opens the topic registered under the performance-tab
		// help id.
		RanchManagerApplication.getApplicationFrame().getHelpBroker()
				.enableHelpKey(this, "equine.herdDams.csh.tab.performanceTab", null);
		CSH.setHelpIDString(this, "equine.herdDams.csh.tab.performanceTab");
	}

	/**
	 * Removes the listeners added in the constructor and in updateModel, so the shared data model
	 * stops calling into a discarded page, then empties the panel.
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
	 * Widths are recomputed on every layout pass. Before updateModel sets a model there is nothing
	 * to size.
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

		// Starts from the visible viewport width, and each fixed column is subtracted from it.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		// distribute column sizes
		for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// A fixed column is as wide as its header text plus a scaled padding of 45, pinned by
			// equal min and max so it cannot be resized.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			// 1, 3, 4, 5 will receive varying sizes, the others fixed sizes
			if((idx != 1) && (idx != 3) && (idx != 4) && (idx != 5) && (idx != 6))
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);

				remainingWidth -= columnWidth;
			}
			// Column 6 is left out by the test above but sized here the same way, so it also gets
			// a fixed header-based width.
			if (idx == 6) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);

				remainingWidth -= columnWidth;
			}
		}

		// The four shared columns split what is left. Integer division drops up to 3 pixels, and
		// column 1 takes them: with 403 left, columns 3, 4 and 5 get 100 each and column 1 gets
		// 100 + 3 = 103, filling the viewport exactly.
		int roundingError = remainingWidth - (4*(remainingWidth/4));
		
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth((remainingWidth / 4) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth((remainingWidth / 4) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth((remainingWidth / 4) + roundingError);
		
		m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth / 4);
		m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth / 4);
		m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth / 4);
		
		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth / 4);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth / 4);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth / 4);
		
		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth / 4);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth / 4);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth / 4);
	}

	/**
	 * The filter reaches the table only when updateModel builds a model, so a change shows after
	 * the model is marked dirty and rebuilt.
	 */
	public void setFilterEnum(int filterEnum)
	{
		m_filterEnum = filterEnum;
	}

	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
	}

	/**
	 * The first call builds the model. Later calls rebuild it only while the dirty flag is set.
	 */
	public void updateModel()
	{
		if(m_tableModel == null)
		{
			// This first-build branch leaves m_isModelDirty as it is, so a flag still set from the
			// constructor makes the next call rebuild the model once more.
			m_tableModel = new HerdDamPastureTableModel(m_table, m_filterEnum);

			m_table.setModel(m_tableModel);

			
			/* must call after table creation */
			m_tablePanel.updateTableUI(m_tableModel);

			/* set sorting mode */
			TableHeaderRenderer hr = (TableHeaderRenderer) m_table
					.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			// The first build sorts on column 1 with sort mode 1. The cast assumes that header
			// renderer is a TableHeaderRenderer.
			hr.setSortMode(1);
			/* set selection mode */
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			/* add selection listener */
			m_table.getSelectionModel().addListSelectionListener(this);

			// The selection listener is attached only in this branch, so rebuilds never register
			// it twice. "-1" marks that nothing has been broadcast.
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

		// Sort state is taken from the old model before replacement and applied to the new model
		// and its header, so a refresh keeps the user's ordering.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// Clearing first makes valueChanged find no selected row and return quietly while the
		// model is swapped.
		m_table.clearSelection();

		m_tableModel = new HerdDamPastureTableModel(m_table, m_filterEnum);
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
		// Rows are EquineAnimal objects themselves, so the selected row's object is what gets
		// broadcast.
		if(m_tableModel.getRowCount() == 0)
			return;

		if(m_table.getSelectedRow() == -1)
			return;

		EquineAnimal animal = (EquineAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());

		if(animal == null)
			return;

		if(m_table.getSelectedRowCount() > 1)
			return;

		// Only a change to a different animal is announced. The animal whose id is already stored
		// fires nothing again.
		if(animal.getUniqueId().equals(m_selectedEntityId))
			return;

		m_selectedEntityId = animal.getUniqueId();

		// A hidden page records the id but sends no event.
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
		// A stale or missing model is brought up to date first, so the search below runs over
		// current rows.
		if (m_isModelDirty) 
		{
			updateModel();
		}
		
		if(event == null)
			return;

		if((event.getEntity() instanceof EquineAnimal) == false)
			return;

		EquineAnimal selected = (EquineAnimal) event.getEntity();

		RanchManagerApplication.getApplicationFrame().getCurrentYear();

		// The first row whose animal has the selected unique id is chosen. Selecting it runs
		// valueChanged, which stores the id and broadcasts it when visible.
		for(int idx = 0; idx < m_tableModel.getRowCount(); idx++)
		{
			EquineAnimal animal = (EquineAnimal) m_tableModel.getObjectAt(idx);

			if(animal.getUniqueId().equals(selected.getUniqueId()))
			{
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
		// Data changes only mark the model stale. The rebuild waits for the next updateModel call,
		// whether called directly or through entitySelected.
		setIsModelDirty(true);
	}

	public void entityDeleted(EntityChangeEvent event)
	{
		// Row indices may no longer match after a deletion, so the selection and stored id are
		// cleared before marking the model dirty.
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
	          // Prints the live table model as a single landscape segment titled with the
	          // localized report name and the current year. Failures go to the error dialog.
	          Vector segments = new Vector(1, 1);
	          
				TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_PASTURE_REPORT") +
						" - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
		                m_tableModel, new HerdDamPastureTableCellPrintRenderer());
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

	private HerdDamPastureTableModel m_tableModel = null;

	/**
	 * Unique id of the animal last broadcast from this table, or "-1" when none. valueChanged uses
	 * it to suppress repeated events.
	 */
	private String m_selectedEntityId = "-1";

	private EquineAnimalPanel m_parent = null;

	/**
	 * Set when the shown data is stale. updateModel rebuilds an existing model only while it is
	 * true, and entitySelected calls updateModel whenever it is set.
	 */
	private boolean m_isModelDirty = false;

	/**
	 * Filter value passed to each new table model, 2 until setFilterEnum changes it.
	 */
	private int m_filterEnum = 2;

	/**
	 * Identifies this page, by equine category and herd-dam view id, when control passes to the
	 * editor page.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	
}
