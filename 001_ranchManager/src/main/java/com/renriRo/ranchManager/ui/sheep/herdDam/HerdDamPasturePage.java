package com.renriRo.ranchManager.ui.sheep.herdDam;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** This panel contains the table for displaying the herd dams' pasture data. */
public class HerdDamPasturePage extends JPanel implements ListSelectionListener, EntitySelectionListener,
		EntityChangeListener, MouseListener, CategoryChangeListener {

	/** Creates a new instance of HerdDamPasturePage */
	public HerdDamPasturePage(SheepAnimalPanel parent) {
		super(new BorderLayout());

		m_viewIdentifier.m_categoryId = "SheepAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";

		m_parent = parent;
		// Start dirty so the first selection event builds the model.
		m_isModelDirty = true;

		// initialize the table UI
		m_table = new JTable();

		// make the default renderer be the animal table holder
		m_table.setDefaultRenderer(HerdDamPastureTableModel.SheepAnimalTableHolder.class,
				new HerdDamPastureTableCellRenderer());

		// create the table panel
		m_tablePanel = new TablePanel(m_table);

		// listen for double clicks on the table
		m_table.addMouseListener(this);

		// indicate that we are interested in being notified about being selected so that we can update our self
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);

		// add ourselves as a sheep category listener
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
				.addCategoryChangeListener(this);

		this.setLayout(new BorderLayout());
		this.add(m_tablePanel, BorderLayout.CENTER);

		// do the help stuff
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
				"sheep.herdDams.csh.tab.performanceTab", null);
		CSH.setHelpIDString(this, "sheep.herdDams.csh.tab.performanceTab");
	}

	/**
	 * Undo every registration made in the constructor and in updateModel, so the shared data model
	 * no longer holds this page and sends it no further events.
	 */
	public void cleanUI() {
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
				.removeCategoryChangeListener(this);
		m_tablePanel.clear();
		removeAll();
	}

	// switch to the Sheep editor view for the given Sheep
	public void switchToSheepEditorPage(SheepAnimal sheep) {
		m_parent.switchToSheepEditorPage(sheep, m_viewIdentifier);
	}

	@Override
	public void doLayout() {
		super.doLayout();

		if (m_tablePanel != null) {
			// Nothing is sized until updateModel has installed a model, because the column names
			// come from it.
			if (m_tableModel != null) {

				// Lay out the table panel first so the viewport size read below is current.
				m_tablePanel.doLayout();

				FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
				// Start from the visible viewport width so the columns fill the view without a
				// horizontal scroll bar.
				int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

				//calculate the columns widths
				for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
					String columnName = m_tableModel.getColumnName(idx);

					// fixed width needed to fit the column header
					int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
					// columns 1, 3, 4 and 5 share the remaining width and are sized below
					if (idx != 1 && idx != 3 && idx != 4 && idx != 5 && idx != 6) {
						m_table.getColumn(columnName).setMinWidth(columnWidth);
						m_table.getColumn(columnName).setMaxWidth(columnWidth);
						m_table.getColumn(columnName).setWidth(columnWidth);

						// Subtract every fixed column so only the space left over is shared among
						// the dynamic columns.
						remainingWidth -= columnWidth;
					}

					if (idx == 6) {
						m_table.getColumn(columnName).setMinWidth(columnWidth);
						m_table.getColumn(columnName).setMaxWidth(columnWidth);
						m_table.getColumn(columnName).setWidth(columnWidth);

						remainingWidth -= columnWidth;
					}
				}

				// at this point [remainingWidth] is how much is left for the four dynamic columns
				// compute round off errors into column 1's width
				int roundingError = remainingWidth - (4 * (remainingWidth / 4));

				// set column 1's width
				m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth / 4 + roundingError);
				m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth / 4 + roundingError);
				m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth / 4 + roundingError);

				// set the widths of columns 3, 4 and 5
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
		}
	}

	public void setFilterEnum(int filterEnum) {
		m_filterEnum = filterEnum;
	}

	public void setIncludeStockers(boolean value) {
		m_includeStockers = value;
	}

	public void setIncludeLambs(boolean value) {
		m_includeLambs = value;
	}

	public void setIsModelDirty(boolean value) {
		m_isModelDirty = value;
	}

	public void setOwnerFilter(String ownerFilter) {
		m_ownerFilter = ownerFilter;
	}

	public void setGroupFilter(String groupFilter) {
		m_groupFilter = groupFilter;
	}

	public void updateModel() {
		// if this is the first time in
		if (m_tableModel == null) {
			// The model is built from the filter settings held at this moment. A setter called
			// later takes effect only after the model is marked dirty and rebuilt.
			m_tableModel = new HerdDamPastureTableModel(m_table, m_filterEnum, m_includeStockers, m_includeLambs,
					m_ownerFilter, m_groupFilter);

			m_table.setModel(m_tableModel);
			//update table formatting
			m_tablePanel.updateTableUI(m_tableModel);

			//mark column 1 as the default sort column
			TableHeaderRenderer hr = ((TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1))
					.getHeaderRenderer());
			// A new table sorts by column 1 by default.
			hr.setSortMode(1);

			// only allow single row selections
			m_table.setSelectionMode(m_table.getSelectionModel().SINGLE_SELECTION);
			// The selection listener is added only on first creation. Later rebuilds keep the same
			// selection model, so adding it again would deliver each event twice.
			m_table.getSelectionModel().addListSelectionListener(this);

			m_selectedEntityId = "-1";
			invalidate();
			validate();
			repaint();

		}

		// if the model is already current just return
		else if (m_isModelDirty == false) {
			// A clean model is reused as it is. Only the entity change callbacks or
			// setIsModelDirty(true) force a rebuild.
			return;
		}

		// otherwise, we need to update the model
		else {
			m_isModelDirty = false;
			// Capture the current sort before the model is discarded so the user's ordering
			// survives the rebuild.
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();

			// Clear the selection before the model is replaced, because the old row indexes are
			// not valid in the new model.
			m_table.clearSelection();

			m_tableModel = new HerdDamPastureTableModel(m_table, m_filterEnum, m_includeStockers, m_includeLambs,
					m_ownerFilter, m_groupFilter);

			//set the same sorting we had before the update
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);

			m_table.setModel(m_tableModel);
			//update table formatting
			m_tablePanel.updateTableUI(m_tableModel);

			//apply old sorting
			TableHeaderRenderer hr = ((TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer());
			// This cast, like the one in the first branch, relies on the column header renderer
			// being a TableHeaderRenderer.
			hr.setSortMode(oldSortDirection);

			// Resetting the id lets the next selection fire an event even when it is the same
			// sheep as before the rebuild.
			m_selectedEntityId = "-1";
			invalidate();
			validate();
			repaint();
		}

	}

	public void valueChanged(ListSelectionEvent event) {
		try {
			if (m_tableModel.getRowCount() == 0)
				return;

			if (m_table.getSelectedRow() == -1)
				return;

			SheepAnimal herdDam = (SheepAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());

			if (herdDam == null)
				return;

			// ignore multiple selections
			if (m_table.getSelectedRowCount() > 1)
				return;

			// if we are already on this entity, return
			if (herdDam.getUniqueId().equals(m_selectedEntityId))
				return;

			m_selectedEntityId = herdDam.getUniqueId();

			// fire the entity selected event if we are showing
			if (isVisible()) {
				EntitySelectionEvent evt = new EntitySelectionEvent(this, herdDam);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(evt);
			}
		}

		catch (Throwable exc) {
			// Catch everything so a failure in a Swing callback is logged and shown instead of
			// reaching the event dispatch thread.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void entitySelected(EntitySelectionEvent event) {

		try {
			// update the model if dirty
			if (m_isModelDirty)
				updateModel();

			if ((event == null) || (event.getEntity() instanceof SheepAnimal == false))
				return;

			SheepAnimal selectedEntity = (SheepAnimal) event.getEntity();

			RanchManagerApplication.getApplicationFrame().getCurrentYear();

			int idx = 0;
			// Select the matching row. If the sheep is not listed under the current filters, the
			// selection and the stored id are cleared instead.
			for (idx = 0; idx < m_tableModel.getRowCount(); idx++) {
				// get the Sheep at this index
				SheepAnimal currentSheep = (SheepAnimal) m_tableModel.getObjectAt(idx);

				// is this the selected Sheep
				if (currentSheep.getUniqueId().equals(selectedEntity.getUniqueId())) {
					// set the table selection for this Sheep
					m_table.setRowSelectionInterval(idx, idx);
					return;
				}
			}

			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}

		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Changes only mark the model dirty. The table is rebuilt on the next selection or updateModel
	 * call.
	 */
	public void entityUpdated(EntityChangeEvent event) {
		setIsModelDirty(true);
	}

	public void entityDeleted(EntityChangeEvent event) {
		// The selected row may belong to the removed sheep, so selection is dropped before the
		// rebuild.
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

	/** Handle double click events for a given row. */
	protected void handleDoubleClickEvent(int row) {
		// rowAtPoint returns -1 for a click below the last row, which is ignored.
		if (row >= 0) {
			// The editor is opened for the selection already made by the click, not for the row
			// index.
			m_parent.switchToSheepEditorPage(m_viewIdentifier);
		}
	}

	/** Called when the table is clicked. */
	public void mouseClicked(MouseEvent e) {
		try {
			// A click count above 1 covers double clicks and faster multiple clicks alike.
			if (e.getClickCount() > 1) {
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}

		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	// called when a mouse button is pressed on the table
	public void mousePressed(MouseEvent e) {
	}

	// called when a mouse button is released on the table
	public void mouseReleased(MouseEvent e) {
	}

	// called when the mouse enters the table
	public void mouseEntered(MouseEvent e) {
	}

	// called when the mouse exits the table
	public void mouseExited(MouseEvent e) {
	}

	public void print() {
		try {
			// create the vector to hold the various table segments (only one in this case)
			Vector segments = new Vector(1, 1);

			// The title carries the application's current year, so a printout matches the year
			// shown.
			TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_PASTURE_REPORT") + " - "
					+ RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
					new HerdDamPastureTableCellPrintRenderer());

			segments.add(herdDamSegment);

			// create the report in landscape mode
			Report report = new Report(segments, Report.PRINT_LANDSCAPE);

			report.print();
		}

		// report the error
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/** This is the table scroll pane where entities are represented in a table format. */
	private TablePanel m_tablePanel = null;

	/** This is the table that shows the herd dams. */
	private JTable m_table = null;

	/** This is the table model for the Sheep table. */
	private HerdDamPastureTableModel m_tableModel = null;

	/** This is the selected Sheep unique id. */
	private String m_selectedEntityId = "-1";

	private SheepAnimalPanel m_parent = null;

	private boolean m_isModelDirty = false;

	// determines what we're filtering on
	private int m_filterEnum = 2;

	private boolean m_includeStockers = false;

	private boolean m_includeLambs = true;

	/**
	 * The value "-1" is the starting value passed to the model as the owner filter.
	 */
	private String m_ownerFilter = "-1";

	private String m_groupFilter = "";

	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
