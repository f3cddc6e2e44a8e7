package com.renriRo.ranchManager.ui.canine.herdDam;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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
 * The <em>HerdDamPasturePage</em> class contains the Pasture gui. 
 */
public class HerdDamPasturePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener,
	CategoryChangeListener {

/**
 * HerdDamPasturePage constructor.
 * 
 * @param parent the CanineAnimalPanel this page is contained in
 */
public HerdDamPasturePage(CanineAnimalPanel parent) {

	super(new BorderLayout());
	
	// set view identifier - 1st level is category id, 2nd is the view id itself.
	m_viewIdentifier.m_categoryId = "CanineAnimalCategory";
	m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
	
	m_parent = parent;
	
	// mark model as dirty to force it to be updated when this is first shown
	m_isModelDirty = true;

	// create table
	m_table = new JTable();
	m_table.setDefaultRenderer(HerdDamPastureTableModel.CanineAnimalTableHolder.class, new HerdDamPastureTableCellRenderer());
	m_tablePanel = new TablePanel(m_table);

	// add listeners
	m_table.addMouseListener(this);
	
	// subscribe to data model events
	RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
	RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(this);

	// setup page
	this.setLayout(new BorderLayout());
	this.add(m_tablePanel, BorderLayout.CENTER);
	
	// setup context sensitive help
	(RanchManagerApplication.getApplicationFrame().getHelpBroker()).enableHelpKey(
		this, "canine.herdDams.csh.tab.performanceTab", null);
	CSH.setHelpIDString(this, "canine.herdDams.csh.tab.performanceTab");
}
/**
 * Clean up the UI when the frame is closed.
 */
public void cleanUI() {
		
	// remove listeners
	m_table.getSelectionModel().removeListSelectionListener(this);
	m_table.removeMouseListener(this);
	
	// unsubscribe for event listeners
	RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
	RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(this);

	// clean up ui
	m_tablePanel.clear();
	this.removeAll();
}
/**
 * Switches the main panel to the Canine Editor panel for a specific animal
 */
public void switchToCanineEditorPage(CanineAnimal animal) {
		
	m_parent.switchToCanineEditorPage(animal, m_viewIdentifier);
}
/**
 * Overridden method.
 * Fixes the width of the columns sized by their names and shares the
 * remaining horizontal space among columns 1, 3, 4 and 5.
 */
public void doLayout() {
	super.doLayout();

	// The table model is only built by updateModel, which runs when the page is first updated.
	// Layout can happen before that, so it has nothing to size until the model exists.
	if ((m_tablePanel == null) || (m_tableModel == null)) {
		return;
	}
	
	// The table panel is laid out first so the viewport size read below reflects the current page
	// size.
	m_tablePanel.doLayout();

	FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
	int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
	for (int idx=0; idx<m_tableModel.getColumnCount(); idx++) {
		// the column width is calculated from the column name
		String columnName = m_tableModel.getColumnName(idx);
		int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

		// columns 1, 3, 4 and 5 share the remaining width
		if ((idx != 1) && (idx != 3) && (idx !=4) && (idx != 5) && (idx != 6)) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
			remainingWidth -= columnWidth;
		}
		if (idx == 6) {
			m_table.getColumn(columnName).setMinWidth(columnWidth);
			m_table.getColumn(columnName).setMaxWidth(columnWidth);
			m_table.getColumn(columnName).setWidth(columnWidth);
		remainingWidth -= columnWidth;
		}
	}
	
	// divide up the remaining width equally among the rest of the columns
	// Note - first have to keep track of round off in case remainingWidth is not an integer multiple. 
	int roundingError = remainingWidth - (4 * (remainingWidth / 4)); 
	m_table.getColumn(m_tableModel.getColumnName(1)).setWidth((remainingWidth/4) + roundingError);
	m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth((remainingWidth/4) + roundingError);
	m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth((remainingWidth/4) + roundingError);
	m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth/4);
	m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth/4);
	m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth/4);
	m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth/4);
	m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth/4);
	m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth/4);
	m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/4);
	m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/4);
	m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/4);
}
/**
 * Set the filter for this page.
 */
public void setFilterEnum(int filterEnum) {
	m_filterEnum = filterEnum;
}
/**
 * Used to mark the model being dirty.
 */
public void setIsModelDirty(boolean value) {
	m_isModelDirty = value;
}
/**
 * Update the model.
 */
public void updateModel() {
	// The model is built lazily on the first call. This branch does not clear m_isModelDirty, so
	// the constructor's dirty flag is still set when the next update runs.
	if (m_tableModel == null) {
		m_tableModel = new HerdDamPastureTableModel(m_table, m_filterEnum);
		this.m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		
		// setup sort column
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		// Initial sort indicator is put on column 1, the default sort column.
		hr.setSortMode(1);
		
		// setup selection model
		this.m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The selection listener is only attached once a model exists, because valueChanged reads
		// m_tableModel without a null check.
		this.m_table.getSelectionModel().addListSelectionListener(this);

		// reset selection data
		m_selectedEntityId = "-1";

		this.invalidate();
		this.validate();
		this.repaint();
	}
	else {
		// Rebuilding is skipped unless an entity event or a caller has marked the model dirty.
		if (!m_isModelDirty) {
			return;
		}
		
		// clear dirty flag
		m_isModelDirty = false;

		// save off sort criteria
		int oldSortDirection = m_tableModel.getSortDirection();
		// A new model loses the sort state, so the old direction and column are captured first and
		// applied to the replacement model.
		String oldSortColumn = m_tableModel.getSortingColumn();
		
		// clear selections
		m_table.clearSelection();
		
		// create a new model
		m_tableModel = new HerdDamPastureTableModel(this.m_table, m_filterEnum);

		// set the old sort criteria 
		m_tableModel.setSortDirection(oldSortDirection);
		// Applied before setModel so the new model has the old sort settings when the table takes
		// it.
		m_tableModel.setSortingColumn(oldSortColumn);

		this.m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);

		// reset sort column
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// reset selection data
		m_selectedEntityId = "-1";

		this.invalidate();
		this.validate();
		this.repaint();
	}
}
/**
 * This method is called by the system when the user selects a row.
 * 
 * @param selectionEvent the selection event.
 */
public void valueChanged(ListSelectionEvent selectionEvent)  {	

	try	{
		// Empty tables and a cleared selection (-1) also fire selection events. They are ignored
		// so no animal is looked up for a missing row.
		if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1)) {
			return;
		}
		
		// get selected dog
		CanineAnimal animal = (CanineAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
		if (animal == null) {
			return;
		}
		
		// only process a single selected dog.
		if (m_table.getSelectedRowCount() > 1) {
			return;
		}
		
		// ignore a selection of the row that is already selected
		if (animal.getUniqueId().equals(m_selectedEntityId)) {
			return;
		}
		
		// Since the code is passing though this point, this is a new row so
		// set the selected entity.
		m_selectedEntityId = animal.getUniqueId();

		// fire an event to broadcast this event
		if (this.isVisible()) {
			EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
			RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
		}
	}
	catch(Throwable exc) {
		// Listener exceptions are shown to the user instead of propagating into the Swing event
		// dispatch.
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}
/**
 * When an entity is selected, search through the rows to find out the selected one.
 * Once its found, tell the list selection model about it. 
 */
public void entitySelected(EntitySelectionEvent event)  {

	try	{
		
		// process model updates
		if (m_isModelDirty) {
			// Pending changes are applied first so the row search below runs against current rows,
			// not a stale model.
			updateModel();
		}
		
		// see if this is for me
		if ((event == null) || (!(event.getEntity() instanceof CanineAnimal))) {
			return;
		}
		
		CanineAnimal selected = (CanineAnimal) event.getEntity();
		
		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		// now find out what row has the selectedAnimal
		for (int idx=0; idx<m_tableModel.getRowCount(); idx++) {
			CanineAnimal animal = (CanineAnimal) m_tableModel.getObjectAt(idx);
			// Rows are matched by unique id rather than by object identity, so a rebuilt model
			// still finds the animal.
			if (animal.getUniqueId().equals(selected.getUniqueId())) {
				// select row and return since nothing more to do.
				m_table.setRowSelectionInterval(idx, idx);
				return;
			}
		}

		// If this is reached, then no row was selected. Since the selection
		// is not shown in this tab, clear the selected row.
		m_table.clearSelection();

		// reset selection data
		m_selectedEntityId = "-1";
		return;
	}
	catch(Throwable exc) {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}
/**
 * This method is called by the system when an entity such as a dog
 * has been updated.
 * 
 * @param entityChangeEvent the update event.
 */
public void entityUpdated(EntityChangeEvent entityChangeEvent) {
	// Changes to animals, breeds or owners can alter the rows shown, so each only marks the model
	// dirty. The rebuild is deferred until updateModel or the next entity selection.
	if (entityChangeEvent.getEntity() instanceof CanineAnimal) {
		setIsModelDirty(true);
	}
	else if (entityChangeEvent.getEntity() instanceof Breed) {
		setIsModelDirty(true);
	}
	else if (entityChangeEvent.getEntity() instanceof Owner) {
		setIsModelDirty(true);
	}
}
/**
 * This method is called by the system when a entity
 * has been deleted.
 * 
 * @param entityChangeEvent the delete event.
 */
public void entityDeleted(EntityChangeEvent entityChangeEvent) {
	// Before the rebuild, the selection and stored id are dropped because the selected row may no
	// longer exist.
	if (entityChangeEvent.getEntity() instanceof CanineAnimal) {
		// clear selection since it was deleted.
		m_table.clearSelection();

		// reset selection data
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
	else if (entityChangeEvent.getEntity() instanceof Breed) {
		// clear selection since it was deleted.
		m_table.clearSelection();

		// reset selection data
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
	else if (entityChangeEvent.getEntity() instanceof Owner) {
		// clear selection since it was deleted.
		m_table.clearSelection();

		// reset selection data
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
}
/**
 * This method is called by the system when a Entity
 * has been created.
 * 
 * @param entityChangeEvent the add event.
 */
public void entityCreated(EntityChangeEvent entityChangeEvent) {
	// Row positions change after a creation, so the current selection index is no longer
	// meaningful.
	if (entityChangeEvent.getEntity() instanceof CanineAnimal) {
		// clear selection since the rows will change.
		m_table.clearSelection();

		// reset selection data
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
	else if (entityChangeEvent.getEntity() instanceof Breed) {
		// clear selection since the rows will change.
		m_table.clearSelection();

		// reset selection data
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
	else if (entityChangeEvent.getEntity() instanceof Owner) {
		// clear selection since the rows will change.
		m_table.clearSelection();

		// reset selection data
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
}
/**
 * This method is called by the system when an entity category has
 * changed - ie - new dogs, dogs deleted etc.
 * 
 * @param categoryChangeEvent the update event.
 */
public void categoryChanged(CategoryChangeEvent categoryChangeEvent) {
}
/**
 * This method is called by the system when user has 'double-clicked'.
 * 
 * @param row the selected row
 */
protected void handleDoubleClickEvent(int row) {
	// rowAtPoint returns -1 when the click is below the last row, and such clicks are ignored.
	if (row>=0) {
		m_parent.switchToCanineEditorPage(m_viewIdentifier);
	}	
}
/**
 * mouse clicked event.
 * 
 * @param e the mouse event
 */
public void mouseClicked(MouseEvent e) {
	try {
		// check for double click
		if (e.getClickCount() > 1) {
			// A click count above one is treated as a double click.
			handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
		}				
	}
	catch(Throwable exc) {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}
/**
 * mouse entered event.
 * 
 * @param e the mouse event
 */
public void mouseEntered(MouseEvent e) {
}
/**
 * mouse exited event.
 * 
 * @param e the mouse event
 */
public void mouseExited(MouseEvent e) {
}
/**
 * mouse pressed event.
 * 
 * @param e the mouse event
 */
public void mousePressed(MouseEvent e) {
}
/**
 * mouse released event.
 * 
 * @param e the mouse event
 */
public void mouseReleased(MouseEvent e) {
}
/**
 * Prints the widgets contents.
 */
public void print() {
	try {
				
		// create report 
		Vector segments = new Vector(1, 1);

		// The report prints the model currently shown, including its filter and sort order, titled
		// with the application's current year.
		TableSegment herdDamSegment = new TableSegment(
			UIConstants.loadString("S_HERD_DAM_PASTURE_REPORT")  + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
			m_tableModel,
			new HerdDamPastureTableCellPrintRenderer());
		segments.add(herdDamSegment);
		
		// create and display report
		Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		report.print();
	}
	catch(Throwable exc) {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}

private TablePanel					m_tablePanel = null;
/** The HerdDamPasture table. */
private JTable						m_table = null;
/** The HerdDamPasture table model. */
private HerdDamPastureTableModel	m_tableModel = null;
/** The selected entity id */
private String						m_selectedEntityId = "-1";
/** The parent panel */
private CanineAnimalPanel			m_parent = null;
/** flag to track when model has become dirty */
private boolean						m_isModelDirty = false;
/** The filter enum used to build the table model. */
private int							m_filterEnum = 2;

/* Contains view identifier used when switching tabs. */
private ViewIdentifier				m_viewIdentifier = new ViewIdentifier();
}
