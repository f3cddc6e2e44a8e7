package com.renriRo.ranchManager.ui.canine.herdDam;

import com.renriRo.ranchManager.data.canine.AnimalPerformanceData;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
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
 * The <em>HerdDamPerformancePage</em> class contains the Performance gui. 
 */
public class HerdDamPerformancePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener,
	CategoryChangeListener {

/**
 * HerdDamPerformancePage constructor.
 * 
 * @param parent the CanineAnimalPanel this page is contained in
 */
public HerdDamPerformancePage(CanineAnimalPanel parent) {

	super(new BorderLayout());
	
	// set view identifier - 1st level is category id, 2nd is the view id itself.
	m_viewIdentifier.m_categoryId = "CanineAnimalCategory";
	m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
	
	m_parent = parent;
	
	// create table
	m_table = new JTable();
	m_table.setDefaultRenderer(AnimalPerformanceData.class, new HerdDamPerformanceTableCellRenderer());
	// Unlike the pasture page, the model is built right away with the model's own default filter.
	// Later rebuilds in updateModel pass m_filterEnum.
	m_tableModel = new HerdDamPerformanceTableModel(m_table);
	m_table.setModel(m_tableModel);
	m_tablePanel = new TablePanel(m_table);
	
	// setup sort column
	TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
	// The sort indicator starts on column 1, matching the default sort column.
	hr.setSortMode(1);

	// setup selection model
	m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// The listener is attached after the model is set, because valueChanged assumes m_tableModel
	// is present.
	m_table.getSelectionModel().addListSelectionListener(this);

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
 * Fixes the width of the columns sized by their names and gives the
 * remaining horizontal space to column 1.
 */
public void doLayout() {
	super.doLayout();

	// The model exists from construction onward, so only the panel needs checking here. doLayout
	// can run during the JPanel super constructor, before fields are assigned.
	if (m_tablePanel == null) {
		return;
	}
	
	m_tablePanel.doLayout();

	FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
	int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
	for (int idx=0; idx<m_tableModel.getColumnCount(); idx++) {
		// the column width is calculated from the column name
		String columnName = m_tableModel.getColumnName(idx);
		int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
		
		// column 1 is the only one that is resizable
		if (idx != 1) {
			m_table.getColumn(columnName).setMinWidth(columnWidth);
			m_table.getColumn(columnName).setMaxWidth(columnWidth);
			m_table.getColumn(columnName).setWidth(columnWidth);
			remainingWidth -= columnWidth;
		}
	}
	
	// give the remaining width to column 1
	m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
	m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
	m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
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
	// Rebuilding is skipped unless an entity event or a caller has marked the model dirty.
	if (!m_isModelDirty) {
		return;
	}
	
	// clear dirty flag
	m_isModelDirty = false;

	// save off sort criteria
	int oldSortDirection = m_tableModel.getSortDirection();
	// Sort state lives in the model, so it is saved before the model is replaced and restored onto
	// the new one.
	String oldSortColumn = m_tableModel.getSortingColumn();
	
	// clear selections
	m_table.clearSelection();
	
	// create a new model
	m_tableModel = new HerdDamPerformanceTableModel(m_table, m_filterEnum);

	// set the old sort criteria 
	m_tableModel.setSortDirection(oldSortDirection);
	m_tableModel.setSortingColumn(oldSortColumn);

	m_table.setModel(m_tableModel);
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
/**
 * This method is called by the system when the user selects a row.
 * 
 * @param selectionEvent the selection event.
 */
public void valueChanged(ListSelectionEvent selectionEvent)  {	

	try	{
		if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1)) {
			return;
		}
		
		// get selected dog
		CanineAnimal animal = ((AnimalPerformanceData) m_tableModel.getObjectAt(m_table.getSelectedRow())).getAnimal();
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
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}
/**
 * When an entity is selected, search through the rows to find out the selected one.
 * Once its found, tell the list selection model about it. 
 */
public void entitySelected(EntitySelectionEvent event)  {

	try	{
		
        // see if there is a model
        if (m_tableModel == null) {
			// A null model has nothing to search.
			return;
		}

		// see if this is for me
		if ((event == null) || (!(event.getEntity() instanceof CanineAnimal))) {
			return;
		}
		
		CanineAnimal selected = (CanineAnimal) event.getEntity();
		
		// now find out what row has the selectedAnimal
		for (int idx=0; idx<m_tableModel.getRowCount(); idx++) {
			// Rows whose data or animal cannot be read are skipped, so one bad row does not stop
			// the search.
			try {
				CanineAnimal animal = ((AnimalPerformanceData) m_tableModel.getObjectAt(idx)).getAnimal();
				if (animal.getUniqueId().equals(selected.getUniqueId())) {
					// select row and return since nothing more to do.
					m_table.setRowSelectionInterval(idx, idx);
					return;
				}
			}
			  // skip rows that cannot be read
			catch(Throwable exc) {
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
		// Any entity update, whatever its type, marks the model dirty. Nothing is rebuilt until
		// updateModel is called.
		setIsModelDirty(true);
}
/**
 * This method is called by the system when a entity
 * has been deleted.
 * 
 * @param entityChangeEvent the delete event.
 */
public void entityDeleted(EntityChangeEvent entityChangeEvent) {
	// clear selection since it was deleted.
	m_table.clearSelection();

	// reset selection data
	m_selectedEntityId = "-1";
	// Any deletion clears the selection first, because the selected row may disappear on the
	// rebuild.
	setIsModelDirty(true);
}
/**
 * This method is called by the system when a Entity
 * has been created.
 * 
 * @param entityChangeEvent the add event.
 */
public void entityCreated(EntityChangeEvent entityChangeEvent) {
	// clear selection since the rows will change.
	m_table.clearSelection();

	// reset selection data
	m_selectedEntityId = "-1";
	// Any creation shifts row positions, so the old selection index is dropped.
	setIsModelDirty(true);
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
	if (row>=0) {
		// A row of -1 means the click missed every row.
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

		// The report prints the model currently shown, including its sort order, titled with the
		// application's current year.
		TableSegment herdDamSegment = new TableSegment(
			UIConstants.loadString("S_HERD_DAM_PERFORMANCE_REPORT")  + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
			m_tableModel,
			new HerdDamPerformanceTableCellPrintRenderer());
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
/** The HerdDamPerformance table. */
private JTable						m_table = null;
/** The HerdDamPerformance table model. */
private HerdDamPerformanceTableModel	m_tableModel = null;
/** The selected entity id */
private String						m_selectedEntityId = "-1";
/** The parent panel */
private CanineAnimalPanel			m_parent = null;
/** flag to track when model has become dirty */
private boolean						m_isModelDirty = false;
/** The filter enum used to build the table model. */
private int							m_filterEnum = 0;

/* Contains view identifier used when switching tabs. */
private ViewIdentifier				m_viewIdentifier = new ViewIdentifier();
}
