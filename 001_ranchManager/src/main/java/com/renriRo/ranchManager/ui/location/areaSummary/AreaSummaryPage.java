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
import com.renriRo.ranchManager.ui.widgets.RMInsets;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AreaSummaryPage extends JPanel implements ListSelectionListener,
		EntitySelectionListener,
		EntityChangeListener,
		CategoryChangeListener,
		MouseListener,
		ChangeListener,
		LocationActionSupport,
		ToolBarExtension,
		ActionListener
{
	/**
	 *  Constructor
	 */
	public AreaSummaryPage(LocationPanel parent)
	{
		super(new BorderLayout());

		m_parent = parent;
		m_statusBar = new JPanel();

		// setup the filter panel
		JPanel filterPanel = new JPanel();
		
		// add a grid bag layout manager 
		filterPanel.setLayout(new RanchManagerGridBagLayout());

		// The text field starts with the active locations label, but no row is selected yet, so
		// the first model is built without a filter value.
		m_filterValue = new AutoCompleteTextField(10, new AreaSummaryFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ACTIVE_LOCATIONS"));
		m_filterValue.addActionListener(this);

		GridBagConstraints gc = new GridBagConstraints();
		// Columns 0 and 3 are empty panels with weight 1; they take the spare width and keep the
		// label and field centred.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(), gc);
		gc.gridx = 3;
		filterPanel.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(2, 2, 2 , 2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), JLabel.LEFT);
		filterPanel.add(filterLabel, gc);
		gc.gridx = 2;
		filterPanel.add(m_filterValue, gc);
		
		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);

		m_table = new JTable();
		m_table.setDefaultRenderer(Location.class, new AreaSummaryTableCellRenderer());
		m_tableModel = new AreaSummaryTableModel(m_table);

		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table);
		// The first column starts with sort mode 1 on its header.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(1);

		add(m_tablePanel, BorderLayout.CENTER);

		// add the print action
		m_printActions.add(new PrintAction());

		// we want to know when one of the locations is selected
		m_table.getSelectionModel().addListSelectionListener(this);

		// we want to know when somebody clicked the row
		m_table.addMouseListener(this);

		// register with different model events
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		// Category changes are not subscribed here, so categoryChanged is called only if another
		// part of the program registers this page.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		// add the context sensitive help topic
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, locationAreaHelpTag, null);
		CSH.setHelpIDString(this, locationAreaHelpTag);
	}

	public void actionPerformed(ActionEvent someEvent)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			// Choosing a filter always forces a rebuild, even when no entity has changed.
			setIsModelDirty(true);

			// get the current filter
			int filterEnum = 0;
			// With no filter row chosen, filter value 0 is used.
			if (m_filterValue.getCurrentlySelectedRow() != null)
			{
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}
			
			updateModel();
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 *  Cleans any UI resources associated with the page
	 */
	public void cleanUI()
	{
		// Removes the child components but stays registered with the data model.
		removeAll();
	}

	/**
	 *  Returns the table used to display database entities.
	 */
	public JTable getTable()
	{
		return null;
	}

	/** 
	 *  Returns the table model used by the page 
	 */
	public RanchManagerTableModel getTableModel()
	{
		return null;
	}

	/**
	 *	This method switches the location package over to the location
	 *  editor page.
	 */
	public void switchToLocationEditorPage(Location location)
	{
		m_parent.switchToLocationEditorPage(location);
	}

	/**
	 *	Called when the category was changed; nothing to do here.
	 */
	public void categoryChanged(CategoryChangeEvent someEvent)
	{
	}

	/**
	 *	Lays out the page.
	 */
	public void doLayout()
	{
		super.doLayout();
	}

	/**
	 *	Used to indicate the model has changed
	 */
	public void setIsModelDirty(boolean aValue)
	{
		m_isModelDirty = aValue;
	}

	/**
	 *	Rebuilds the model
	 */
	public void updateModel()
	{
		try
		{
			// if the model is not dirty, don't update it
			if (m_isModelDirty == false)
			{
				return;
			}
			// The flag is cleared before the rebuild, so if the rebuild throws, the page stays
			// clean until another change marks it dirty again.
			m_isModelDirty = false;

			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();

			m_table.clearSelection();

			// get the current filter
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
			{
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}
			// The replacement model is built with the current filter and given the previous sort
			// column and direction before it is installed, so a refresh keeps the user's ordering
			// instead of falling back to the default.
			m_tableModel = new AreaSummaryTableModel(m_table, filterEnum);
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);

			// The header renderer is looked up by the saved column name, so the column must still
			// exist under the same name in the new model; its sort indicator is set to match the
			// restored direction.
			TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
			hr.setSortMode(oldSortDirection);

			// Resetting the remembered id means the next row selection always counts as new and
			// fires a selection event, even if it is the same location as before the rebuild.
			m_selectedEntityId = "-1";
			m_table.clearSelection();

			this.invalidate();
			this.validate();
			this.repaint();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 *	Called when the table selection changes
	 */
	public void valueChanged(ListSelectionEvent someEvent)
	{
		try
		{
			// An empty table or a cleared selection reports row -1; that must not be passed to
			// getObjectAt.
			if ((m_tableModel.getRowCount() == 0) ||
					(m_table.getSelectedRow() == -1))
			{
				return;
			}

			Location location = (Location)m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (location == null)
			{
				return;
			}
			// Selecting the same location again fires nothing, which stops a loop when
			// entitySelected selects this row because of an event this page fired itself.
			if (location.getUniqueId().equals(m_selectedEntityId))
			{
				return;
			}

			m_selectedEntityId = location.getUniqueId();

			// we only care about selection when we are visible
			if (isVisible())
			{
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, location);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 *	Deal with entity selection, see if it is ours
	 */
	public void entitySelected(EntitySelectionEvent someEvent)
	{
		try
		{
			if ((someEvent == null) ||
					!(someEvent.getEntity() instanceof Location))
			{
				return;
			}

			Location selected = (Location)someEvent.getEntity();

			RanchManagerApplication.getApplicationFrame().getCurrentYear();

			// The row whose unique id matches is selected, which runs valueChanged; that returns
			// early because the id matches, unless the id was reset by a rebuild.
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				Location location = (Location)m_tableModel.getObjectAt(idx);
				if (location.getUniqueId().equals(selected.getUniqueId()))
				{
					m_table.setRowSelectionInterval(idx, idx);
					return;
				}
			}

			// the selected item is not in our list...
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 *  Listen for entity changes so we can refresh the model.
	 */
	public void entityUpdated(EntityChangeEvent someEvent)
	{
		setIsModelDirty(true);
	}

	/**
	 *  Listen for entity changes so we can refresh the model.
	 */
	public void entityDeleted(EntityChangeEvent someEvent)
	{
		// get rid of the selected item
		m_table.clearSelection();
		m_selectedEntityId = "-1";

		setIsModelDirty(true);
	}

	/**
	 *  Listen for entity changes so we can refresh the model.
	 */
	public void entityCreated(EntityChangeEvent someEvent)
	{
		// get rid of the selected item
		m_table.clearSelection();
		m_selectedEntityId = "-1";

		setIsModelDirty(true);
	}

	/**
	 *  Called when a state change occurs; only toggles the wait cursor.
	 */
	public void stateChanged(ChangeEvent someEvent)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 *  Called when the table is double clicked 
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint returns -1 for a click below the last row; that click is ignored.
		if (row >= 0)
		{
			Location location = (Location)m_tableModel.getObjectAt(row);
			m_parent.switchToLocationEditorPage(location);
		}
	}

	/**
	 *  Handle double clicks - open the location editor.
	 */
	public void mouseClicked(MouseEvent someEvent)
	{
		try
		{
			// see if it is a double click (that is what we care about)
			if (someEvent.getClickCount() > 1)
			{
				handleDoubleClickEvent(m_table.rowAtPoint(someEvent.getPoint()));
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 *  Handle entered - no need to do anything here
	 */
	public void mouseEntered(MouseEvent someEvent)
	{
	}

	/**
	 *  Handle exited - no need to do anything here
	 */
	public void mouseExited(MouseEvent someEvent)
	{
	}

	/**
	 *  Handle pressed - nop
	 */
	public void mousePressed(MouseEvent someEvent)
	{
	}

	/**
	 *  Handle released - nop
	 */
	public void mouseReleased(MouseEvent someEvent)
	{
	}

	/**
	 *  Implemented the toolbar extension interface 
	 */
	public Vector getActions()
	{
		return m_actions;
	}

	/**
	 *  Implemented the print toolbar extension interface. 
	 */
	public Vector getPrintActions()
	{
		return m_printActions;
	}

	/**
	 *  Returns the status bar of the page
	 */
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}

	/**
	 *  handles the print action
	 */
	public class PrintAction extends AbstractAction
	{
		/**
		 *  Constructor 
		 */
		public PrintAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_LIST"));
		}

		/**
		 *  Returns the object as a string
		 */
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}

		/**
		 * 	Called when the print event is fired.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The report gets a single table segment.
				Vector segments = new Vector(1, 1);

				Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
				// The report title includes today's date, and the table model that is on screen at
				// print time is printed.
				TableSegment tableSegment = new TableSegment(UIConstants.loadString("S_AREA_SUMMARY_TITLE", RanchCalculator.getDateString(today)),
						m_tableModel,
						new AreaSummaryTableCellPrintRenderer());
				segments.add(tableSegment);

				// Create the printable compoment to be printed
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	// the table
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private AreaSummaryTableModel m_tableModel = null;

	// the entity of the currently selected row
	private String m_selectedEntityId = "-1";
	private boolean m_isModelDirty = false;

	// the parent panel
	private LocationPanel m_parent = null;
	private JPanel m_statusBar = null;

	// the print action
	private PrintAction m_printAction = null;
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);

	// the filters
	private AutoCompleteTextField m_filterValue = null;

	// the context sensitive help topic.
	private static final String locationAreaHelpTag = "location.area.main";
}
