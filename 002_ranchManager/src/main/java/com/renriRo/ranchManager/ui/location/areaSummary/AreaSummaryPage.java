/*
 * Shows the area summary page: a filter field above a sortable table of locations, kept in step
 * with the shared data model. Entity change events only set a dirty flag, and the table is rebuilt
 * when updateModel runs, which the filter field's action triggers at once. A row picked by the
 * user is sent to the data model as an entity selection event, and selection events from elsewhere
 * select the matching row. m_selectedEntityId is shared by both paths so that a row already
 * selected is not announced again. Double-clicking a row opens the parent panel's editor for that
 * location, and the print action prints the current table model as a landscape report.
 */
package com.renriRo.ranchManager.ui.location.areaSummary;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.location.LocationActionSupport;
import com.renriRo.ranchManager.ui.location.LocationPanel;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * top level page for the area summary page
 */
public class AreaSummaryPage extends JPanel
	implements ListSelectionListener,
					  EntitySelectionListener,
					  EntityChangeListener,
					  CategoryChangeListener,
					  MouseListener,
					  ChangeListener,
					  LocationActionSupport,
					  ToolBarExtension,
					  ActionListener {

	/*
	 * constructor
	 */
	public AreaSummaryPage(LocationPanel parent) {
		// BorderLayout puts the filter bar in NORTH and the table panel in CENTER.
		super(new BorderLayout());
		// The parent is kept so that double-clicks and switchToLocationEditorPage can hand a
		// location to its editor page.
		m_parent = parent;
		
		m_statusBar = new JPanel();
		
		// create the filter panel
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		
		// The field completes against AreaSummaryFilterTableModel rows, and updateModel reads its
		// selected row as an EnumItem whose enumValue becomes the table filter; with no selected
		// row the filter value is 0.
		m_filterValue = new AutoCompleteTextField(10, new AreaSummaryFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ACTIVE_LOCATIONS"));
		// An action from the field runs actionPerformed, which rebuilds the table with the new
		// filter.
		m_filterValue.addActionListener(this);
		
		// Columns 0 and 3 get empty panels with weight 1.0 that split the spare width, which keeps
		// the label and field in columns 1 and 2 centered.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(), gc);
		gc.gridx = 3;
		filterPanel.add(new JPanel(), gc);
		
		gc.gridx = 1;
		// The label and field get zero weight and no fill, so they keep their preferred widths.
		gc.weightx = 0.0;
		gc.insets = new Insets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"),
												  SwingConstants.LEFT);
		filterPanel.add(filterLabel, gc);
		gc.gridx = 2;
		filterPanel.add(m_filterValue, gc);
		
		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);

		// create the table panel
		m_table = new JTable();
		// Cells whose class is Location go through AreaSummaryTableCellRenderer, which picks the
		// property to draw from the column index.
		m_table.setDefaultRenderer(Location.class, new AreaSummaryTableCellRenderer());
		// This first model gets only the table; each model built later in updateModel also gets
		// the filter value.
		m_tableModel = new AreaSummaryTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		
		// set default sort mode
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		// The first column's header starts in sort mode 1. The cast assumes TablePanel or the
		// model gave the column a TableHeaderRenderer.
		hr.setSortMode(1);
		
		add(m_tablePanel, BorderLayout.CENTER);
		
		// add actions
		m_printActions.add(new PrintAction());

		// add listeners
		m_table.getSelectionModel().addListSelectionListener(this);
		// The mouse listener is used only to detect double-clicks on rows.
		m_table.addMouseListener(this);
		
		// Listening on the data model singleton lets selections and entity changes made on other
		// pages reach this one.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
	
		// register help
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.area.main", null);
		// The same help ID serves both the help key and context-sensitive help for this panel.
		CSH.setHelpIDString(this, "location.area.main");
	}

	public void actionPerformed(ActionEvent evt) {
		try {
			// handle filter changes
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
		
			// updateModel returns at once unless the dirty flag is set, so a filter change has to
			// set it before the call.
			setIsModelDirty(true);
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null) {
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}
			
			updateModel();

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// Errors are logged and shown in a dialog, not thrown out of the event handler.
			RanchManagerErrorDialog.displayError(LogService.error(this,
																					exc,
																					exc.getMessage()));
		}
	}
	
	/**
	 * Removes every child component, leaving the page empty.
	 */
	public void cleanUI() {
		removeAll();
	} 

	/*
	 * ToolBarExtension interface functions
	 */
	public javax.swing.JTable getTable() { return null; }
	public RanchManagerTableModel getTableModel() { return null; }
	/**
	 * Delegates to the parent LocationPanel, which owns switching between pages.
	 */
	public void switchToLocationEditorPage(Location location) {
		m_parent.switchToLocationEditorPage(location);
	}
	public void categoryChanged(CategoryChangeEvent event) {};
	
	public void doLayout() {
		// call base class version
		super.doLayout();
	}

	/**
	 * sets the model dirty flag
	 */
	public void setIsModelDirty(boolean value) {
		// This only sets the flag. Several entity events between two updateModel calls therefore
		// lead to a single rebuild.
		m_isModelDirty = value;
	}
	
	/*
	 * re-create the underlying model
	 */
	public void updateModel() {
		try {
			// The flag is cleared before the rebuild, so a rebuild that throws is not retried
			// until something marks the model dirty again.
			if (m_isModelDirty == false) return;
			m_isModelDirty = false;
						
			// save the old sorting state
			int oldSortDirection = m_tableModel.getSortDirection();
			// Sort state is read from the old model because the new one starts with its own. For
			// example, the column and direction the user chose survive a filter change.
			String oldSortColumn = m_tableModel.getSortingColumn();
			
			// clear the table selection
			m_table.clearSelection();
			
			// get the state of the filter
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null) {
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}
			
			// re-create the table model
			m_tableModel = new AreaSummaryTableModel(m_table, filterEnum);
			
			// set the old sort state
			m_tableModel.setSortDirection(oldSortDirection);
			// Sort state is put on the new model before the model is attached to the table.
			m_tableModel.setSortingColumn(oldSortColumn);
			
			// set the new table model
			m_table.setModel(m_tableModel);
			// TablePanel was built around the first model, so it is told about each replacement
			// too.
			m_tablePanel.updateTableUI(m_tableModel);
			
			// reset the table header
			TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
			// The old sort column is found again by name so its header shows the restored
			// direction; JTable.getColumn throws if no column has that name, and the catch below
			// reports it.
			hr.setSortMode(oldSortDirection);
			
			// clear the internal state ID
			m_selectedEntityId = "-1";
			
			// clear the table selection
			m_table.clearSelection();
							
			// update display
			invalidate();
			// validate lays out the tree that invalidate marked, and repaint then draws the new
			// rows at once.
			validate();
			repaint();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,
																					exc,
																					exc.getMessage()));
		}
	}
	
	/**
	 * implement the ListSelectionListener interface in order
	 * to respond to table selection changes
	 */
	public void valueChanged(ListSelectionEvent selectionEvent)  {
		try {
			// Empty tables and a selected row of -1 (nothing selected) stop here.
			if (m_tableModel.getRowCount() == 0) return;
			
			if (m_table.getSelectedRow() == -1) {
				return;
			}
			
			Location location = (Location)m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (location == null) return;
			
			// if the selection has not changed, do nothing
			if (location.getUniqueId().equals(m_selectedEntityId)) {
				return;
			}
			
			// The id is stored before the visibility check. A row selected while the page is
			// hidden is therefore never announced, not even when it is selected again later.
			m_selectedEntityId = location.getUniqueId();
				
			// if we are not visible, don't do anything
			if (isVisible() == false) return;
			
			// generate an entity selection event
			EntitySelectionEvent event = new EntitySelectionEvent(this, location);
			
			// The event goes to every data model listener, including this page. The row
			// reselection that entitySelected then makes is stopped by the id check above.
			RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,
																					exc,
																					exc.getMessage()));
		}
	}

	/**
	 * implement the EntitySelectionListener interface to receive
	 * notification of selection changes from outside this class
	 */
	public void entitySelected(EntitySelectionEvent e) {		
		try {
			if (e == null) return;
			// Only Location selections matter; a null event or any other entity type leaves the
			// table unchanged.
			if (!(e.getEntity() instanceof Location)) return;
			
			Location selected = (Location)e.getEntity();
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			// Linear search by unique id. Selecting the first match runs valueChanged, which fires
			// a new event only if the id differs from m_selectedEntityId.
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
				Location location = (Location)m_tableModel.getObjectAt(idx);
				if (location.getUniqueId().equals(selected.getUniqueId())) {
					m_table.setRowSelectionInterval(idx, idx);
						
					// return immediately
					return;
				}
			}
			
			// the selected location is not in this table
			m_table.clearSelection();
			// If the location is outside the current filter, the remembered id is cleared too, so
			// selecting it later in this table counts as a change.
			m_selectedEntityId = "-1";
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,
																					exc,
																					exc.getMessage()));
		}
	}
	
	/**
	 * handle entity change notifications
	 */
	public void entityUpdated(EntityChangeEvent event) {	
		// Updates only mark the model dirty; the table keeps showing the old values until
		// updateModel runs.
		setIsModelDirty(true);
	}
	public void entityDeleted(EntityChangeEvent event) {	
		// clear the selection before the model is recalculated
		m_table.clearSelection();
		// The remembered id is dropped along with the selection, so after the rebuild any row the
		// user selects is treated as new.
		m_selectedEntityId = "-1";
		
		setIsModelDirty(true);
	}
	/**
	 * Creations reset the selection the same way deletions do.
	 */
	public void entityCreated(EntityChangeEvent event) {
		// clear the selection before the model is recalculated
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		setIsModelDirty(true);
	}
	
	/**
	 * handle stateChanged events
	 */
	public void stateChanged(ChangeEvent e) {
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this,
																					exc,
																					exc.getMessage()));
		}
	}

	/**
	 * implements the double click handler
	 */
	protected void handleDoubleClickEvent(int row) {
		// if we have a valid selection, show the editor
		if (row >= 0) {
			// A row of -1, which rowAtPoint returns for a point that is on no row, never reaches
			// here; the row index is passed to the model as is.
			Location location = (Location)m_tableModel.getObjectAt(row);
			m_parent.switchToLocationEditorPage(location);
		}
	}
	
	/*
	 * implement the MouseListener interface
	 */
	public void mouseClicked(MouseEvent e) {
		try {
			// Any click count above one counts as a double-click. The row under the pointer is
			// used, not the current selection.
			if (e.getClickCount() > 1) {
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,
																					exc,
																					exc.getMessage()));
		}
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	/*
	 * ToolBarExtension interface implementation functions
	 */
	public java.util.Vector getActions() { return m_actions; }
	/**
	 * Holds the single PrintAction added in the constructor, for the toolbar to show.
	 */
	public java.util.Vector getPrintActions() { return m_printActions; }
	public JPanel getStatusBar() { return m_statusBar; }
	
	/*
	 * implements a print 'action' 
	 */
	public class PrintAction extends AbstractAction {
		public PrintAction() {
			// The action starts with an empty name and the print icon, then takes the S_PRINT_LIST
			// text as its name, which toString also returns.
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(NAME, UIMainConstants.loadString("S_PRINT_LIST"));
		}
		/*
		 * returns the name of the print list
		 */
		public String toString() {
			return getValue(NAME).toString();
		}
		public void actionPerformed(ActionEvent evt) {
			try {
				// create an array with one print segment
				Vector segments = new Vector(1, 1);
				
				// Today's date is used only in the title; the print renderer works out resident
				// counts from its own current date.
				Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
			
				// build the table segment for the report
				TableSegment tableSegment = new TableSegment(UIConstants.loadString("S_AREA_SUMMARY_TITLE",
																												RanchCalculator.getDateString(today)),
																		       m_tableModel,
																		       new AreaSummaryTableCellPrintRenderer());
																		   
				// The one segment prints the current m_tableModel, so the report holds the rows of
				// the filter now in effect.
				segments.add(tableSegment);
				
				Report report = new Report(segments,
													       Report.PRINT_LANDSCAPE);
				// Printed in landscape; any failure is shown in the error dialog.
				report.print();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,
																						exc,
																						exc.getMessage()));				
			}
		}
	}
	
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	/**
	 * A new instance replaces this one on every rebuild, so read the field each time instead of
	 * keeping a reference.
	 */
	private AreaSummaryTableModel m_tableModel = null;
	/**
	 * Unique id of the location last selected in the table, or "-1" when none; valueChanged
	 * compares against it so that it does not fire duplicate selection events.
	 */
	private String m_selectedEntityId = "-1";
	/**
	 * Set by entity events and filter actions and cleared by updateModel; while it is false,
	 * updateModel does nothing.
	 */
	private boolean m_isModelDirty = false;
	private LocationPanel m_parent = null;
	private JPanel m_statusBar = null;
	private PrintAction m_printAction = null;
	private java.util.Vector m_actions = new java.util.Vector(10, 3);
	private java.util.Vector m_printActions = new java.util.Vector(3, 2);
	private AutoCompleteTextField m_filterValue = null;
}
