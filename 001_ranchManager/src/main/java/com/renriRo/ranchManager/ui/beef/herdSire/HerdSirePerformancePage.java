/*
 * Shows herd sire performance as a table with one row of AnimalPerformanceData per animal, built
 * by HerdSirePerformanceTableModel from the filter values stored through the setters. updateModel
 * creates the table model on its first call and later rebuilds it only when it has been marked
 * dirty, either by setIsModelDirty or by entity change events from the shared
 * RanchManagerDataModel instance. Selection runs both ways: picking a row fires an entity
 * selection event on the data model, and selection events from the data model select the matching
 * row. The constructor registers this page with the data model and the table, and cleanUI undoes
 * those registrations.
 */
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

public class HerdSirePerformancePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener {

	/**
	 * Starts dirty with no table model, so the table stays empty and doLayout skips column sizing
	 * until the first updateModel call.
	 */
	public HerdSirePerformancePage(BeefAnimalPanel parent) {
		super(new BorderLayout());
		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";
		m_parent = parent;
		m_isModelDirty = true;
		m_table = new JTable();
		m_table.setDefaultRenderer(AnimalPerformanceData.class, new HerdSirePerformanceTableCellRenderer());
		m_tablePanel = new TablePanel(m_table);
		m_table.addMouseListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		setLayout(new BorderLayout());
		add(m_tablePanel, BorderLayout.CENTER);
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.herdSires.csh.tab.performanceTab", null);
		CSH.setHelpIDString(this, "beef.herdSires.csh.tab.performanceTab");
	}
	
	/**
	 * Removes every listener that the constructor and updateModel added; without this the data
	 * model singleton keeps this page registered and keeps sending it events after the page is
	 * discarded.
	 */
	public void cleanUI() {
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		m_tablePanel.clear();
		removeAll();
	}
	
	public void switchToBeefEditorPage(BeefAnimal animal) {
		m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * Each filter setter only stores its value; the value reaches the table after the model is
	 * marked dirty and updateModel rebuilds it.
	 */
	public void setFilterEnum(int filterEnum) {
		m_filterEnum = filterEnum;
	}
	
	public void setIncludeStockers(boolean value) {
		m_includeStockers = value;
	}
	
	public void setIncludeYearlings(boolean value) {
		m_includeYearlings = value;
	}
	
	public void setOwnerFilter(String ownerFilter) {
		m_ownerFilter = ownerFilter;
	}
	
	public void setGroupFilter(String groupFilter) {
		m_groupFilter = groupFilter;
	}
	
	public void doLayout() {
		super.doLayout();
		
		if (m_tablePanel == null || m_tableModel == null)
			return;

		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		// every column except the animal column is sized to its header; the animal column takes the rest
		for (int idx=0; idx<m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			// Each fixed column's width is its header text width plus a scaled padding of 45;
			// columns are looked up by header text, so headers must be unique.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			if (idx != 1) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// Worked example: with a viewport 800 pixels wide and fixed columns totalling 560 pixels,
		// the animal column is pinned to 240.
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
	}
	
	public void setIsModelDirty(boolean value) {
		m_isModelDirty = value;
	}
	
	public void updateModel() {
		// First call: builds the model, sorts by the animal column and attaches the selection
		// listener once, then returns without looking at the dirty flag.
		if (m_tableModel == null) {
			m_isModelDirty = false;
			m_tableModel = new HerdSirePerformanceTableModel(m_table, m_filterEnum, m_includeStockers, m_includeYearlings, m_ownerFilter, m_groupFilter);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			// The cast requires the header renderer set up by updateTableUI to be a
			// TableHeaderRenderer.
			TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);
			m_table.getSelectionModel();
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);
			m_selectedEntityId = "-1";
			invalidate();
			validate();
			repaint();
			return;
		}

		if (!m_isModelDirty)
			return;

		m_isModelDirty = false;
		// On later calls the sort column and direction are read from the old model and copied into
		// the new model and its header, so a rebuild keeps the user's sort order.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		// Clearing the selection before the swap means the selection listener sees no selected row
		// while the model is replaced.
		m_table.clearSelection();
		m_tableModel = new HerdSirePerformanceTableModel(m_table, m_filterEnum, m_includeStockers, m_includeYearlings, m_ownerFilter, m_groupFilter);
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);
        // setModel keeps the table's selection model, so the listener added on the first call
        // stays attached.
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		// Resetting to "-1" lets the next selection of any animal, including the one selected
		// before the rebuild, fire an event again.
		m_selectedEntityId = "-1";
		invalidate();
		validate();
		repaint();
	}
	
	/**
	 * Fires an entity selection event for the single selected row, but only while the page is
	 * visible and only when the animal differs from the last one fired, so repeated notifications
	 * for the same row send one event. Errors are logged and shown in a dialog instead of reaching
	 * Swing.
	 */
	public void valueChanged(ListSelectionEvent listSelectionEvent) {
		try {
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
				return;
			BeefAnimal animal = ((AnimalPerformanceData) m_tableModel.getObjectAt(m_table.getSelectedRow())).getAnimal();
			if (animal == null)
				return;
			if (m_table.getSelectedRowCount() > 1)
				return;
			if (animal.getUniqueId().equals(m_selectedEntityId))
				return;
			m_selectedEntityId = animal.getUniqueId();
			if (isVisible()) {
				EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Mirrors a selection made elsewhere by scanning the rows for an animal with the same unique
	 * id and selecting it, which calls valueChanged in turn. Events that are null or not about a
	 * BeefAnimal are ignored.
	 */
	public void entitySelected(EntitySelectionEvent event) {
		try {
			if (m_tableModel == null)
				return;
			if (event == null || !(event.getEntity() instanceof BeefAnimal)) {
				return;
			}
			BeefAnimal selected = (BeefAnimal) event.getEntity();
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			for (int idx=0; idx<m_tableModel.getRowCount(); idx++) {
				// A row whose data fails to read is skipped, and the search goes on.
				try {
					BeefAnimal animal = ((AnimalPerformanceData) m_tableModel.getObjectAt(idx)).getAnimal();
					if (animal.getUniqueId().equals(selected.getUniqueId())) {
						m_table.setRowSelectionInterval(idx,idx);
						return;
					}
				} catch (Throwable e) { }
			}
			// No row matched, for example because the animal is filtered out, so any stale
			// selection is cleared.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Only marks the model dirty; the table changes at the next updateModel call.
	 */
	public void entityUpdated(EntityChangeEvent event) {
		setIsModelDirty(true);
	}
	
	public void entityDeleted(EntityChangeEvent event) {
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
		// Rebuilds at once only when the event source is the beef animal category object itself,
		// compared by identity; other deletions wait for the next updateModel call.
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")) {
			updateModel();
		}
	}
	
	public void entityCreated(EntityChangeEvent event) {
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
	
	public void categoryChanged(CategoryChangeEvent event) {
	}
	
	protected void handleDoubleClickEvent(final int row) {
		// rowAtPoint returns -1 for clicks below the last row, so those double clicks are ignored;
		// the parent opens the editor without being passed the row's animal.
		if (row >= 0) {
			m_parent.switchToBeefEditorPage(m_viewIdentifier);
		}
	}
	
	public void mouseClicked(MouseEvent e) {
		try {
			if (e.getClickCount() > 1) {
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}
	
	public void mousePressed(MouseEvent e) {
	}
	
	public void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * Prints the current model in landscape as a single table segment titled with the report name
	 * and the current year, drawn with the print renderer instead of the screen renderer.
	 */
	public void print() {
		try {
			Vector segments = new Vector(1,1);
			
			TableSegment herdSireSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_PERFORMANCE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdSirePerformanceTableCellPrintRenderer());
			segments.add(herdSireSegment);
	
			Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	private boolean m_includeStockers = false;
	private boolean m_includeYearlings = false;
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private HerdSirePerformanceTableModel m_tableModel = null;
	/**
	 * "-1" means no animal has been fired as selected.
	 */
	private String m_selectedEntityId = "-1";
	private BeefAnimalPanel m_parent = null;
	private boolean m_isModelDirty = false;
	private int m_filterEnum = 0;
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	/**
	 * Passed unchanged to the table model together with the other filters.
	 */
	private String m_ownerFilter = "-1";
	private String m_groupFilter = "";
}
