/*
 * Shows a two-tab panel: a sortable table of fenced locations and a resident summary page that can
 * be filtered to one location. Data-model entity events only set a dirty flag on both pages. The
 * table model is then rebuilt lazily by updateModel, which runs when the list tab is selected and
 * after a feed plan is applied. The unique id of the last singly selected location survives each
 * rebuild, so that row can be selected again. Everything the constructor registers with the data
 * model is removed in cleanUI, which must be called before the page is dropped.
 */
package com.renriRo.ranchManager.ui.location.locationSummary;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.location.LocationActionSupport;
import com.renriRo.ranchManager.ui.location.LocationPanel;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves as the listener for its own table selection, table and tab mouse clicks, and tab changes,
 * as well as for data-model events.
 */
public class LocationSummaryPage 
	extends JPanel 
	implements ListSelectionListener, EntitySelectionListener, 
	EntityChangeListener, CategoryChangeListener, MouseListener,
	ChangeListener, LocationActionSupport, ToolBarExtension
{
	/**
	 * Constructor.
	 */
	public LocationSummaryPage(LocationPanel parent)
	{
		//  Call base class constructor
		super(new BorderLayout());
		
		// Kept so that editor switching can be delegated, and passed on to the resident summary
		// page.
		m_parent = parent;
		
		m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		
		// create the table itself  
		m_table = new JTable();
		// JTable picks this renderer for every column whose column class is FencedLocation; the
		// renderer casts each value to FencedLocation and chooses the field by column index.
		m_table.setDefaultRenderer( 
				FencedLocation.class, 
				new LocationSummaryTableCellRenderer());
		
		// The model is built around the table itself and is replaced entirely in updateModel.
		m_tableModel = new LocationSummaryTableModel(m_table);
		m_table.setModel(m_tableModel);

		// Build the user interface

		m_tablePanel = new TablePanel(m_table);
		TableHeaderRenderer hr;
		// Assumes that the first column's header renderer is a TableHeaderRenderer; the sort mode
		// set here is the same kind of value that updateModel later restores from
		// getSortDirection.
		hr = (TableHeaderRenderer)m_table
			.getColumn(m_table.getModel().getColumnName(0))
			.getHeaderRenderer();
		hr.setSortMode(1);

		add(m_tabbedPane, BorderLayout.CENTER);

		m_tabbedPane.addTab(
			UIConstants.loadString("S_LIST_TAB_TITLE"), 
			m_tablePanel);
		
		// The resident page is tab index 1; stateChanged, updateModel, handleDoubleClickEvent and
		// PrintAction all rely on that index.
		m_residentSummaryPage = new ResidentSummaryPage(m_parent);
		m_tabbedPane.addTab(
			UIConstants.loadString("S_RESIDENT_SUMMARY_TITLE"), 
			m_residentSummaryPage);
		
		m_feedPlanAction = new FeedPlanAction();
		// Stays disabled until valueChanged sees a non-null location in the selected row.
		m_feedPlanAction.setEnabled(false);
		m_actions.add(m_feedPlanAction);

		//  Add the resident summary page tool bar actions to the tool bar actions
		Vector residentSumToolBarActions = m_residentSummaryPage.getActions();
		
		for(int idx=0; idx < residentSumToolBarActions.size(); idx++ )
		{
			m_actions.add(residentSumToolBarActions.get(idx));
		}
		
		m_printActions.add(new PrintAction());

		// The status bar holds a single empty panel that stretches horizontally.
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		statusBar.add(new JPanel(), gc);

		m_statusBar = statusBar;

		// Add event listeners and set help ids

		m_table.setSelectionMode(
			ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Multiple-interval selection matters because FeedPlanAction applies the feed events to
		// every selected row.
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);

		// These four data-model registrations are undone one by one in cleanUI; the resident page
		// is registered here, not by itself.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")
			.addCategoryChangeListener(this);

		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_residentSummaryPage);
		
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addCategoryChangeListener(m_residentSummaryPage);
		
		m_tabbedPane.addChangeListener(this);
	
		// Context help opens the same help id both through the help broker and through CSH.
		RanchManagerApplication.getApplicationFrame()
			.getHelpBroker().enableHelp(
				this,
				"location.summary.location",
				null);
		CSH.setHelpIDString(
			this, 
			"location.summary.location");
		
		m_tabbedPane.addMouseListener(this);
	}
	
	/**
	 * Mirrors the constructor's registrations so the singleton data model stops calling into this
	 * page and the resident page; after removeAll the page shows nothing.
	 */
	public void cleanUI()
	{
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")
			.removeCategoryChangeListener(this);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_residentSummaryPage);

		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")
			.removeCategoryChangeListener(m_residentSummaryPage);

		m_tabbedPane.removeChangeListener(this);
		
		m_residentSummaryPage.cleanUI();

		m_tablePanel.clear();
		removeAll();
	}

	public JTable getTable()
	{
		return m_table;
	}
	
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}
	
	/**
	 * Delegates to the parent panel that owns the editor page.
	 */
	public void switchToLocationEditorPage(
		Location location)
	{
		m_parent.switchToLocationEditorPage(location);
	}
	
	/**
	 * Intentionally empty: the page relies on entity change events to refresh, although it is
	 * registered for location category events.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	
	/**
	 * The overridden doLayout method from JPanel which is called whenever 
	 * the panel is resized.  This method sets the default sizes of the table 
	 * columns so they fill the panel regardless of the size.
	 */
	@Override
	public void doLayout()
	{
		super.doLayout();
		// Layout can run before the constructor has created the table panel, and the fields below
		// would still be null then.
		if (m_tablePanel == null) {
			return;
		}
		
		m_tabbedPane.doLayout();
		m_tablePanel.doLayout();

		m_table.getFontMetrics(m_table.getFont());

		// The viewport width is split evenly across six columns, with the remainder going to the
		// last one; for a width of 605, columns 0 to 4 get 100 each and column 5 gets 100 plus 5.
		// Setting min and max to the same width pins each column, so users cannot resize them.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		int roundingError  = remainingWidth - (6 * (remainingWidth / 6));
		
		m_table.getColumn(m_tableModel.getColumnName(0)).setWidth(remainingWidth/6);
		m_table.getColumn(m_tableModel.getColumnName(0)).setMinWidth(remainingWidth/6);
		m_table.getColumn(m_tableModel.getColumnName(0)).setMaxWidth(remainingWidth/6);

		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/6);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/6);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/6);
		
		m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth/6);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth/6);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth/6);

		m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth/6);
		m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth/6);
		m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth/6);

		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth/6);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth/6);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth/6);

		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth((remainingWidth/6)+roundingError);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth((remainingWidth/6)+roundingError);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth((remainingWidth/6)+roundingError);
	}

	/**
	 * This method sets the isModelDirty flag. When the model becomes dirty 
	 * this method is called to indicate the model is to be updated.
	 *
	 * @param value  new value of the isModelDirty flag
	 */
	public void setIsModelDirty(boolean value)
	{
		// The resident page shares the flag, so a single entity event marks both views stale.
		m_isModelDirty = value;
		m_residentSummaryPage.setIsModelDirty(value);
	}

	/**
	 * This method updates the table model. It only does work if the model 
	 * is dirty.
	 */
	public void updateModel()
	{ 
		try
		{
			// Repeated calls stay cheap: nothing is rebuilt until an entity event sets the flag
			// again.
			if (m_isModelDirty == false)
			{
				return;
			}
			// The flag is cleared before the rebuild, so if the rebuild throws, later calls return
			// early until another event marks the page dirty.
			m_isModelDirty = false;

			// update the model's data
			
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();

			// Clearing the selection fires valueChanged, which sees no selected row and disables
			// the feed plan; m_selectedEntityId is left untouched so it can be used below.
			m_table.clearSelection();

			// A fresh model is built from the current data, and the user's sort direction and
			// column are carried over before it is installed.
			m_tableModel = new LocationSummaryTableModel(m_table);
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);

			// reapply the sort order that the user had applied to the table

			TableHeaderRenderer hr;
			// The saved sort column is looked up by its identifier, and its header indicator is
			// restored to the saved direction.
			hr = (TableHeaderRenderer)m_table
				.getColumn(oldSortColumn)
				.getHeaderRenderer();
			hr.setSortMode(oldSortDirection);

			// reselect the appropriate location in the table

			boolean found = false;
			// Linear scan by unique id. The remembered id is reset to "-1" before selecting the
			// row, so the valueChanged fired by setRowSelectionInterval records that location's id
			// again.
			for (int idx=0; idx < m_tableModel.getRowCount(); idx++)
			{
				FencedLocation location = (FencedLocation)m_tableModel.getObjectAt(idx);
				if (location.getUniqueId().equals(m_selectedEntityId))
				{
					m_selectedEntityId = "-1";
					m_table.setRowSelectionInterval(idx, idx);
					found = true;
					break;
				}
			}
			// If the location is gone, the sentinel "-1" means there is nothing to reselect on the
			// next rebuild.
			if (found == false)
			{
				m_table.clearSelection();
				m_selectedEntityId = "-1";
			}
			// The resident page is refreshed here only while it is visible; otherwise stateChanged
			// refreshes it when its tab is chosen.
			if( m_tabbedPane.getSelectedIndex() == 1 )
			{
				m_residentSummaryPage.updateModel();
			}
			
			invalidate();
			validate();
			repaint();
		
		}
		catch( Throwable exc )
		{
			// Failures are logged and shown in a dialog but not rethrown to the Swing caller.
			RanchManagerErrorDialog.displayError( 
					LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();

			// An empty model or no selected row (-1) disables the feed plan action.
			if (m_tableModel.getRowCount() == 0 ||  m_table.getSelectedRow() == -1)
			{
				m_feedPlanAction.setEnabled(false);
				return;
			}
			
			FencedLocation location = (FencedLocation)m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (location == null)
			{
				m_feedPlanAction.setEnabled(false);
				return;
			}
			else
			{
				m_feedPlanAction.setEnabled(true);
			}
			// With several rows selected, the action stays enabled but the remembered id keeps the
			// last single selection.
			if (m_table.getSelectedRowCount() > 1)
			{
				m_table.getSelectedRows();
				return;                         
			}
			if (location.getUniqueId().equals(m_selectedEntityId))
			{
				return;
			}
			// This id is what updateModel reselects after a rebuild.
			m_selectedEntityId = location.getUniqueId();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void entitySelected(EntitySelectionEvent event)
	{
	}


	/**
	 * This method is called if an entity is updated in the model. It sets the 
	 * dirty flag so the model is updated.
	 *
	 * @param event
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Only marks the pages dirty; the rebuild is deferred to updateModel.
		setIsModelDirty(true);
	}

	/**
	 * This method sets the dirty flag when an entity is deleted so the 
	 * model is updated.
	 *
	 * @param event  the event to process
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// Forgetting the id means the rebuild will not try to reselect a location that may no
		// longer exist.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	/**
	 * This method sets the dirty flag when an entity is added so the 
	 * model is updated.
	 *
	 * @param event  the event to process
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// After a creation, no row is reselected on the next rebuild.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		setIsModelDirty(true);
	}

	/**
	 * This method is called when the selected tab changes. It updates the 
	 * page that becomes visible and clears the selection of the other one.
	 *
	 * @param event  the event to process
	 */
	public void stateChanged( ChangeEvent event )
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// Only the tab being shown is refreshed, and the hidden one loses its selection, so
			// the feed plan is disabled in both cases until a new table selection occurs.
			if( m_tabbedPane.getSelectedIndex() == 0 )
			{
				updateModel();
				m_residentSummaryPage.clearSelection();
				m_feedPlanAction.setEnabled(false);
			}
			else if( m_tabbedPane.getSelectedIndex() == 1 )
			{
				m_residentSummaryPage.updateModel();
				m_table.clearSelection();
				m_feedPlanAction.setEnabled(false);
			}
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch( Throwable exc )
		{
			// The wait cursor is turned off on both the normal and the failing path.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint returns -1 for clicks below the last row, and those clicks are ignored.
		if (row >= 0)
		{
			FencedLocation location = (FencedLocation)m_tableModel.getObjectAt(row);
			if (location != null)
			{
				//  switch to the resident summary page for this location
				m_residentSummaryPage.setLocationFilter(location);
				m_table.clearSelection();
				m_feedPlanAction.setEnabled(false);
				// Selecting tab 1 fires stateChanged, which refreshes the resident page with the
				// filter just set.
				m_tabbedPane.setSelectedIndex(1);
			}
		}
	}

	/**
	 *  Handle double-clicks in the table.
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Only multi-clicks act; single clicks are handled by the selection listener.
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
	{
	}
	
	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}
	
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Returns the page's own Vector instance, holding the feed plan action followed by the
	 * resident page actions.
	 */
	public Vector getActions()
	{
		return m_actions;
	}

	public Vector getPrintActions()
	{
		return m_printActions;
	}

	public JPanel getStatusBar()
	{
		return m_statusBar;
	}

	/**
	 * Applies the events chosen in FeedPlanDialog to every selected fenced location and commits
	 * them as one transaction.
	 */
	public class FeedPlanAction extends AbstractAction
	{


		public FeedPlanAction()
		{
			// The icon goes into the constructor, and the tooltip text becomes the action name,
			// which toString also returns.
			super("", UIConstants.loadImage("I_FEED_PLAN"));
			putValue(Action.NAME, UIConstants.loadString("S_FEED_PLAN_TIP"));
		}

		@Override
		public String toString()
		{
			return (getValue(Action.NAME).toString());
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				FeedPlanDialog dialog = new FeedPlanDialog();
				// The cancel state is checked right after the dialog is constructed; when it is
				// cancelled, nothing is changed.
				if (!dialog.isCancelled())
				{
					//  Force a repaint of the current display.

					RanchManagerApplication.getApplicationFrame().paintAll(
						RanchManagerApplication.getApplicationFrame().getGraphics());

					//  Set the cursor to the wait icon.
					RanchManagerApplication.getApplicationFrame().setCursor(
						new Cursor(Cursor.WAIT_CURSOR));


					// Every dialog event is inserted into each selected location; with no selected
					// rows the loop does nothing, but the commit below still runs.
					FeedApplicationEvent data[] = dialog.getFeedApplicationEvents();

					//  Add the feed add event for each item selected.

					int selectedRows[] = m_table.getSelectedRows();
					FencedLocation loc;
					for( int idx=0; idx < selectedRows.length; idx++ )
					{
						loc = (FencedLocation)m_tableModel.getObjectAt(selectedRows[idx]);

						// The edits are made on the object returned by cloneEntity, looked up
						// again by unique id, and then handed to updateEntity.
						Location updatedLocation = (Location)loc.getParentLocation().cloneEntity();

						FencedLocation fencedLocation =
							updatedLocation.getFencedLocation( loc.getUniqueId() );

						for( int idx1=0; idx1 < data.length; idx1++ )
						{
							fencedLocation.insertEvent( data[idx1] );
						}
						RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").updateEntity( updatedLocation );
					}

					//  Commit all changes
					TransactionManager.commitTransaction(UIConstants.loadString("S_FEED_PLAN_TIP"));
					
					//  Set the cursor back to the default icon.
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					
					// Rebuilds the table only if the update raised entity events that set the
					// dirty flag.
					updateModel();
				}
			}
			catch (Throwable exc)
			{
				// If an exception stops the loop partway, the commit above is skipped and the
				// cursor is restored here.
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_LIST"));
		}

		@Override
		public String toString()
		{
			return (getValue(Action.NAME).toString());
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The list tab prints its own model as a single landscape table segment, using the
				// print renderer; the other tab prints itself.
				if( m_tabbedPane.getSelectedIndex() == 0 )
				{
					Vector segments = new Vector(1, 1);
					
					TableSegment tableSegment =
						new TableSegment(
							UIConstants.loadString("S_LOCATION_SUMMARY_TITLE"),
							m_tableModel,
							new LocationSummaryTableCellPrintRenderer());
					
					segments.add(tableSegment);
	
					Report report = new Report(
						segments, 
						Report.PRINT_LANDSCAPE);
					
					report.print();
				}
				else
				{
					m_residentSummaryPage.print();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * private fields
	 */
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private LocationSummaryTableModel m_tableModel = null;
	private ResidentSummaryPage m_residentSummaryPage = null;

	/**
	 * "-1" is the sentinel for "no location remembered".
	 */
	private String m_selectedEntityId = "-1";

	/**
	 * Starts clean, so updateModel does nothing until an entity event arrives.
	 */
	private boolean m_isModelDirty = false;
	
	private JTabbedPane m_tabbedPane = null;
	
	private LocationPanel m_parent = null;

	/**
	 * Replaced in the constructor by the status bar built there.
	 */
	private JPanel m_statusBar = new JPanel();
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	private FeedPlanAction m_feedPlanAction = null;
}
