package com.renriRo.ranchManager.ui.beef.calfCrop;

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

/**
 * This class implements a page of the Calf Crop Tab.
 * It displays a list of Beef Animals with their performance data.
 * 
 */
public class CalfCropPerformancePage extends JPanel 
										 implements 
										 ListSelectionListener,
										 EntitySelectionListener,
										 EntityChangeListener,
										 MouseListener,
										 CategoryChangeListener {

	//	Constructors
	
	/**
	 *	Constructs a new Calf Crop Performance Page .
	 *
	 * @param parent	The Parent Panel upon which this
	 * Page will reside.
	 */
	public CalfCropPerformancePage(BeefAnimalPanel parent) {
		super(new BorderLayout());

		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_CALF_CROP";

		m_parent = parent;
		m_table = new JTable();
		m_isModelDirty = true;
		
		// Cells of the holder class use the performance renderer; other classes keep the default.
		m_table.setDefaultRenderer(CalfCropPerformanceTableModel.BeefAnimalPerformanceTableHolder.class, new CalfCropPerformanceTableCellRenderer());
		
		m_tablePanel = new TablePanel(m_table);
		m_table.addMouseListener(this);

		// These listeners must be removed in cleanUI, or the data model keeps this page reachable.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		setLayout(new BorderLayout());
		add(m_tablePanel,"Center");
		
		// Enable The context sensitive help
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.calfCrop.csh.tab.performanceTab", null);
		String helpId = "beef.calfCrop.csh.tab.performanceTab";
		CSH.setHelpIDString(this, helpId);
	}

	/**
	 * Clears all UI components that are in use.
	 */
	public void cleanUI () {

		// cleanUI undoes each listener registered in the constructor and updateModel.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		
		m_tablePanel.clear();
		
		removeAll();
	}

	/**
	 * Sets the override for the UI to only display a specific type of Typical Animal.
	 *
	 * @param filter	The filter.
	 */
	 
	public void setFilterEnum (int filter) {
		m_filterEnum = filter;
	}
	
	/**
	 * Sets the override for the UI to only display Typical Animals
	 * for a certain owner.
	 *
	 * @param ownerId The unique identifier of the owner to use for a filter
	 */

	public void setOwnerFilter (String ownerId) {
		m_ownerFilter = ownerId;
	}

	/**
	 * Sets the override for the UI to only display Typical Animals
	 * for a certain group.
	 *
	 * @param groupId The unique identifier of the group to use for a filter.
	 */

	public void setGroupFilter (String groupId) {
		m_groupFilter = groupId;
	}
	
	/**
	 * Switches the parent panel to the Beef editor page for the given Animal.
	 *
	 * @param animal The selected Animal.
	 */
	
	public void switchToBeefEditorPage(BeefAnimal animal) {
		
	    m_parent.switchToBeefEditorPage(animal,m_viewIdentifier);
	}
	
	/*******************************************************************************************************
	 * 
	 * This section implements the overriding functions of Swing Components
	 * 
	 *******************************************************************************************************/
	 
	/**
	 *	Determines the location of the components widgets within the
	 * container.
	 */
	 
	public void doLayout() {
		super.doLayout();

		// Layout before the first updateModel has no columns to size, so it stops here.
		if ((m_tablePanel == null) || (m_tableModel == null)) {
			return;
		}

		// Column 1 takes up all of the remaining width; the others are sized to their headers

		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int  columnWidth = 0;
		int remainingWidth;
		
		remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		for (int i = 0; i < m_tableModel.getColumnCount(); i++) {
			 String columnName = m_tableModel.getColumnName(i);
				 
			 // Each fixed column is its header text width plus a scaled margin of 45.
			 columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			 
			 // Column 1 is skipped here and then gets what is left; with a 600 viewport and other
			 // columns summing to 450, it gets 150.
			 if (i != 1) {
				 m_table.getColumn(columnName).setMinWidth(columnWidth);
				 m_table.getColumn(columnName).setMaxWidth(columnWidth);
				 m_table.getColumn(columnName).setWidth(columnWidth);
			 
		     	remainingWidth -= columnWidth;
			 } 
		}

		// Min, max and width are all set to the remainder, so column 1 cannot be resized by the
		// user; a negative remainder is not guarded.
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
	}

	/*******************************************************************************************************
	 * 
	 * This section handles changes to the data model of this TableView.
	 * 
	 *******************************************************************************************************/
	
	/**
	 * Determines whether the table's model is in need of an update.
	 */
	 
	public void setIsModelDirty (boolean isDirty) {
		m_isModelDirty = isDirty;
	}

	/**
	 *	Swaps in a new table model for the existing one.
	 */
	 
	public void updateModel () {

		// First build sets sort on column 1 and adds the selection listener exactly once; later
		// rebuilds reuse that listener.
		if (m_tableModel == null) {
			m_tableModel = new CalfCropPerformanceTableModel(m_table,m_filterEnum,m_ownerFilter,m_groupFilter);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);

			TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);

			m_table.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
			m_table.getSelectionModel().addListSelectionListener (this);
			m_selectedEntityId = "-1";
			invalidate();
			validate();
			repaint();

			return;
		}

		// Rebuilds only when marked dirty, so repeated calls are cheap.
		if (m_isModelDirty == false) return;
		m_isModelDirty = false;

		// We need to get a new table model to represent the modified lists
		int oldSortDirection = this.m_tableModel.getSortDirection();
		String oldSortColumn = this.m_tableModel.getSortingColumn();

		// Selection is cleared before the swap so no row index points past the new model's rows.
		m_table.clearSelection();
		
		m_tableModel = new CalfCropPerformanceTableModel(m_table,m_filterEnum,m_ownerFilter,m_groupFilter);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);

		m_table.setModel(m_tableModel);

		m_tablePanel.updateTableUI(m_tableModel);

		// The header renderer is found by the old sort column name, which must still exist in the
		// new model.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		
		// Resetting the remembered id makes the next selection fire an event even for the same
		// animal.
		m_selectedEntityId = "-1";

		// Ask the layout manager to recompute the sizes of the various components
		// that appear on the screen.

		invalidate();
		validate();
		repaint();
	}

	/*******************************************************************************************************
	 * 
	 * This section handles user interface changes that occur within this DataView.
	 * 
	 *******************************************************************************************************/

	public void valueChanged(ListSelectionEvent selectionEvent) {
		BeefAnimal animal;
		EntitySelectionEvent newEvent;

		try {
		
			if (m_tableModel.getRowCount() == 0) return;
			if (m_table.getSelectedRow() == -1) return;

			animal = (BeefAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (animal == null) return;
			// Multi-row selections fire no event, though the table is set to single selection.
			if (m_table.getSelectedRowCount() > 1) return;

			// Reselecting the same animal is ignored, which stops selection events from echoing
			// back in a loop.
			if (animal.getUniqueId().equals(m_selectedEntityId)) {
				return;
			}

			m_selectedEntityId = animal.getUniqueId();

			// Hidden pages update their remembered id but do not broadcast the selection.
			if (this.isVisible()) {
				newEvent = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(newEvent);
			}

		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

		return;
	}

	/*******************************************************************************************************
	 * 
	 * This section contains the methods that are implementations of EntitySelectionListener's methods
	 * 
	 *******************************************************************************************************/

	/**
	 * Selects the row of the table that shows the selected Beef Animal, if any.
	 * @param event com.renriRo.ranchManager.data.model.event.EntitySelectionEvent
	 */
	public void entitySelected(EntitySelectionEvent event) {
		BeefAnimal animal;
		int i;
		int size;
		int currentYear;
		BeefAnimal selected;

		try {
		
			// A dirty model is rebuilt first so the search runs over current rows.
			if (m_isModelDirty == true) {
				updateModel();
			}
			
			// Selections of other entity types leave the table unchanged.
			if ((event == null) || (event.getEntity() instanceof BeefAnimal == false)) {
				return;
			}
			
			selected = (BeefAnimal) event.getEntity();
			currentYear =  RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
		
			size  = m_tableModel.getRowCount();
			
			for (i = 0; i < size; i++) {
				animal = (BeefAnimal) m_tableModel.getObjectAt(i);
				if (animal.getUniqueId().equals(selected.getUniqueId())) {
					// Selecting the row calls valueChanged, which finds the id matching the
					// selected animal and does not fire again.
					m_table.setRowSelectionInterval(i,i);
					return;
				}
			}
			
			// The selected animal is not in this table, so any old selection is dropped.
			m_table.clearSelection();
			
			m_selectedEntityId = "-1";

		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/*******************************************************************************************************
	 * 
	 * This section contains the methods that are implementations of EntityChangeListener's methods
	 * 
	 *******************************************************************************************************/

	public void entityUpdated(EntityChangeEvent event) {
		// Updates only mark the model dirty; the rebuild waits for the next updateModel or
		// selection.
		this.setIsModelDirty(true);
	}
	
	public void entityDeleted(EntityChangeEvent event) {
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		this.setIsModelDirty(true);
		
		// Deletions from the beef category rebuild at once, since rows may refer to the removed
		// animal.
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")) {
			updateModel();
		}
	}
	
	public void entityCreated(EntityChangeEvent event) {
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		this.setIsModelDirty(true);
	}

	/*******************************************************************************************************
	 * 
	 * This section contains the methods that are implementations
	 *  of CategoryChangeListener's methods.
	 * 
	 *******************************************************************************************************/

	/**
	 * CategoryChanged occurs when any attribute of the Category changes.  The default implementation
	 * of this method does nothing.
	 *
	 * @param event  Contains all the information that describes the change to the data category.
	 */

	public void categoryChanged(CategoryChangeEvent event) {}

	
	/*******************************************************************************************************
	 * 
	 * This section encapsulates the handling of activity from the mouse
	 * 
	 *******************************************************************************************************/

	/**
	 * Allows subclasses to easily handle double click events
	 */

	protected void handleDoubleClickEvent (int clickedRow) {
		// rowAtPoint returns -1 outside any row, so clicks there are ignored.
		if (clickedRow >= 0) {
			m_parent.switchToBeefEditorPage(m_viewIdentifier);
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() > 1) {
			try { 
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint())); 
			} catch (Throwable exc) { 
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage())); 
			}
		}
		return;
	}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {}

	/*******************************************************************************************************
	 * 
	 * This section handles printing of the Report.
	 * 
	 *******************************************************************************************************/
	
	public void print() {
		try {
			Report report = null;
			Vector segments = new Vector(1,1);
			TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_CALF_CROP_PERFORMANCE_REPORT")+" - " +
															RanchManagerApplication.getApplicationFrame().getCurrentYear(),
															m_tableModel, new CalfCropPerformanceTableCellPrintRenderer());

			segments.add(herdDamSegment);
						
			report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/*******************************************************************************************************
	 * 
	 * This section implements the internal data structure that makes up a TablePanel
	 * 
	 *******************************************************************************************************/

	private TablePanel	m_tablePanel = null;
	private JTable m_table = null;
	private CalfCropPerformanceTableModel m_tableModel = null;
	private String m_selectedEntityId = "-1";
	private BeefAnimalPanel  m_parent = null;
	private boolean m_isModelDirty = false;
	
	/**
	 * Default filter value passed to the table model until setFilterEnum changes it.
	 */
	private int m_filterEnum = 2;
	private ViewIdentifier		m_viewIdentifier = new ViewIdentifier();

	private String m_ownerFilter = "-1";
	private String m_groupFilter = "";
}
