/*
 * Shows a single-selection table of equine calf-crop performance rows and keeps its selection in
 * step with the application-wide entity selection. Entity change callbacks only clear the
 * selection and mark the model dirty. updateModel rebuilds the table model later, carrying the
 * sort column and direction over to the new model, and entitySelected runs that rebuild before it
 * looks up the selected animal by unique id. A row selection is broadcast through the data model
 * only when its animal differs from m_selectedEntityId. cleanUI detaches the listeners added by
 * the constructor and updateModel.
 */
package com.renriRo.ranchManager.ui.equine.calfCrop;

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

public class CalfCropPerformancePage extends JPanel implements ListSelectionListener, EntitySelectionListener,
		EntityChangeListener, MouseListener, CategoryChangeListener {

	public CalfCropPerformancePage(EquineAnimalPanel parent) {

		super(new BorderLayout());
		// Passed to the parent on every switch to the editor page so the parent knows which view
		// made the request.
		m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_CALF_CROP";

		m_parent = parent;
		m_table = new JTable();
		// Starts dirty so the first entitySelected calls updateModel, which creates the table
		// model.
		m_isModelDirty = true;
		// Cells whose column class is the holder type are drawn by the calf-crop renderer.
		m_table.setDefaultRenderer(CalfCropPerformanceTableModel.EquineAnimalPerformanceTableHolder.class,
				new CalfCropPerformanceTableCellRenderer());
		m_tablePanel = new TablePanel(m_table);

		m_table.addMouseListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(this);

		this.setLayout(new BorderLayout());

		this.add(m_tablePanel, BorderLayout.CENTER);

		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "equine.calfCrop.csh.tab.performanceTab",
				null);
		CSH.setHelpIDString(this, "equine.calfCrop.csh.tab.performanceTab");
	}

	public void cleanUI() {

		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(
				this);
		m_tablePanel.clear();
		removeAll();
	}

	public void switchToEquineEditorPage(EquineAnimal animal) {

		m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);
	}

	@Override
	public void doLayout() {

		super.doLayout();

		// Before updateModel has created a model there are no columns to size.
		if (m_tablePanel == null || m_tableModel == null) {
			return;
		}

		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {

			String columnName = m_tableModel.getColumnName(idx);

			// Each column gets its header text width plus 45 scaled by UIHelper; for example, a 60
			// px header with 45 px of scaled padding is fixed at 105 px.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			// column 1 takes whatever width the fixed-size columns leave over
			if (idx != 1) {

				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}

		// Min and max are set equal, which pins column 1 to the leftover width: with a 600 px
		// viewport and other columns of 105 and 90, column 1 gets 405.
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1))
				.setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1))
				.setMaxWidth(remainingWidth);
	}

	public void setIsModelDirty(boolean value) {

		m_isModelDirty = value;
	}

	public void updateModel() {

		// The first call only builds the model, sets column 1's header to sort mode 1 and
		// registers the selection listener once; it returns without clearing m_isModelDirty.
		if (m_tableModel == null) {

			m_tableModel = new CalfCropPerformanceTableModel(m_table);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			// The cast requires the header renderer on column 1 to be a TableHeaderRenderer.
			TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
					m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);
			m_selectedEntityId = "-1";
			invalidate();
			validate();
			repaint();
			return;
		}

		if (m_isModelDirty == false) {
			return;
		}

		m_isModelDirty = false;

		// The replacement model starts with no sort state, so the old direction and column are
		// read first and copied onto it.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// The selection is cleared before the swap so that no old row index is read against the
		// new rows.
		m_table.clearSelection();
		m_tableModel = new CalfCropPerformanceTableModel(m_table);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);

		// The header arrow is restored on the previously sorted column to match the copied sort
		// state.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		// After a reset, the next row selection is broadcast even if it is the same animal as
		// before.
		m_selectedEntityId = "-1";
		invalidate();
		validate();
		repaint();
	}

	public void valueChanged(ListSelectionEvent selectionEvent) {

		try {

			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
				return;
			}

			EquineAnimal animal = (EquineAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());

			if (animal == null) {
				return;
			}

			if (m_table.getSelectedRowCount() > 1) {
				return;
			}

			// Skips a selection that has already been broadcast, including one this page set
			// itself in entitySelected.
			if (animal.getUniqueId().equals(m_selectedEntityId)) {
				return;
			}

			m_selectedEntityId = animal.getUniqueId();

			// A hidden page still records the id but does not fire the event.
			if (isVisible()) {
				EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void entitySelected(EntitySelectionEvent event) {

		try {

			// Pending entity changes are applied before searching, so row indexes match current
			// data.
			if (m_isModelDirty) {
				updateModel();
			}

			if (event == null || !(event.getEntity() instanceof EquineAnimal)) {
				return;
			}

			EquineAnimal selected = (EquineAnimal) event.getEntity();
			RanchManagerApplication.getApplicationFrame().getCurrentYear();

			// Linear search by unique id; selecting the matching row triggers valueChanged on this
			// page.
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {

				EquineAnimal animal = (EquineAnimal) m_tableModel.getObjectAt(idx);

				if (animal.getUniqueId().equals(selected.getUniqueId())) {
					m_table.setRowSelectionInterval(idx, idx);
					return;
				}
			}

			// The animal is not in this table, so any stale highlight and the remembered id are
			// dropped.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void entityUpdated(EntityChangeEvent event) {

		setIsModelDirty(true);
	}

	public void entityDeleted(EntityChangeEvent event) {

		// Row positions change when an entity is deleted, so the selection is dropped now and the
		// rebuild waits for the next updateModel.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	public void entityCreated(EntityChangeEvent event) {

		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	public void categoryChanged(CategoryChangeEvent event) {
	}

	protected void handleDoubleClickEvent(int row) {

		// rowAtPoint gives -1 for a click below the last row, which opens nothing.
		if (row >= 0) {
			m_parent.switchToEquineEditorPage(m_viewIdentifier);
		}
	}

	public void mouseClicked(MouseEvent e) {

		try {
			// A click count above one is treated as a double-click.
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

	public void print() {

		try {
			Vector segments = new Vector(1, 1);

			// The report has a single segment, titled with the herd dam string and the current
			// year, printed from the live model with the print renderer.
			TableSegment herdDamSegment = new TableSegment(
					UIConstants.loadString("S_HERD_DAM_PERFORMANCE_REPORT") + " - "
							+ RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
					new CalfCropPerformanceTableCellPrintRenderer());

			segments.add(herdDamSegment);
			Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private CalfCropPerformanceTableModel m_tableModel = null;
	/**
	 * "-1" stands for no broadcast selection.
	 */
	private String m_selectedEntityId = "-1";
	private EquineAnimalPanel m_parent = null;
	/**
	 * Set by entity changes, and cleared only by the rebuild branch of updateModel.
	 */
	private boolean m_isModelDirty = false;
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
