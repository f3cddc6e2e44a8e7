package com.renriRo.ranchManager.ui.goat.herdSire;

import com.renriRo.ranchManager.data.goat.AnimalPerformanceData;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * GUI panel that is used to display the performance of herd
 *   sires.
 */
public class HerdSirePerformancePage
	extends JPanel
	implements ListSelectionListener, EntitySelectionListener,
				EntityChangeListener, MouseListener,
				CategoryChangeListener
{
	/* 
	 * Constructors
	 */
	/**
	 * Constructor.
	 *
	 * @param  parent Parent GoatAnimal panel that manages the GUI
	 *            pages associated with goats.  Used to switch views.
	 */
	public HerdSirePerformancePage(GoatAnimalPanel parent)
	{ 
		/* Define View ID */
		super(new BorderLayout());
		m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";
		
		m_parent = parent;

		/* Create table */
		m_table = new JTable();
		// The renderer is registered for the AnimalPerformanceData class, so it only applies if
		// the model reports that class for its columns.
		m_table.setDefaultRenderer(AnimalPerformanceData.class, 
				new HerdSirePerformanceTableCellRenderer());
		m_tableModel = new HerdSirePerformanceTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);

		/* Set to sort by the animal column */
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(
				m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		m_table.getSelectionModel();
		m_table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().
			retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		setLayout(new BorderLayout());
		add(m_tablePanel, BorderLayout.CENTER);
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().
			enableHelpKey(this, "goat.herdSires.csh.tab.performanceTab", null);
		CSH.setHelpIDString(this, "goat.herdSires.csh.tab.performanceTab");
	}

	/* 
	 * Public Member Functions
	 */
	/**
	 * Clean up listeners and components used by the UI to prevent possible
	 *   circular references and memory leaks.
	 */
	public void cleanUI()
	{
		// Each removal mirrors a registration in the constructor; leaving one in place keeps this
		// page reachable from the shared data model.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().
			retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		
		m_tablePanel.clear();
		removeAll();
	}

	/**
	 * Parent of this panel is {@link GoatAnimalPanel GoatAnimalPanel}, who is
	 *   reponsible for the switching of views in that section of the appl-
	 *   ication.  This function allows this page to switch
	 *   the current view.
	 *
	 * @param animal Object for current view (may be <code>null</code> 
	 *       if no current object exists)
	 */
	public void switchToGoatEditorPage(GoatAnimal animal)
	{
		m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * The filter enum determines which items get shown in the table.
	 *
	 * @param filterEnum enum that tells whether to include active, sold,
	 *              or both animals.
	 */
	public void setFilterEnum(int filterEnum)
	{
		m_filterEnum = filterEnum;
	}

	/**
	 * Toggles an option to include stocker animals.
	 *
	 * @param value if <code>true</code> then stocker animals
	 *             are included.
	 */
	public void setIncludeStockers(boolean value)
	{
		m_includeStockers = value;
	}

	/**
	 * Includes kids in the list of animals.
	 *
	 * @param value if <code>true</code> then kids are included.
	 */
	public void setIncludeKids(boolean value)
	{
		m_includeKids = value;
	}

	/*
	 *  Lays out the container and sizes the columns; the animal column
	 *    gets the remaining width.
	 */
	public void doLayout()
	{
		super.doLayout();
		
		if (m_tablePanel == null)
		{
			return;
		}
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int        remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		int columnWidth;
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			columnWidth = fm.stringWidth(columnName) + 
				UIHelper.getScaledWidth(45);

			// Every column except the animal column is fixed to its header text width plus a
			// scaled padding of 45; the animal column then takes what remains, which can go
			// negative on a narrow viewport.
			if (idx != 1)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);

				remainingWidth -= columnWidth;
			}
		}
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
	}

	/**
	 * Sets dirty flag for model
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
	}

	/**
	 * Recreates table model and updates UI (if necessaary)
	 */
	public void updateModel()
	{
		if (!m_isModelDirty)
		{
			return;
		}
		// The flag is cleared before rebuilding, so change events fired during construction only
		// mark the page dirty again.
		m_isModelDirty = false;
		// Sort state is read from the old model before it is replaced, then copied onto the new
		// model and header so a rebuild keeps the user's sort.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		// Selection is cleared before the model swap so no selection event refers to a row index
		// from the old model.
		m_table.clearSelection();
		m_tableModel = new HerdSirePerformanceTableModel(m_table, 
				m_filterEnum, 
				m_includeStockers, 
				m_includeKids);

		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);

		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(
				oldSortColumn).getHeaderRenderer();

		hr.setSortMode(oldSortDirection);

		// Resetting the remembered id lets valueChanged fire a selection again even for the same
		// animal.
		m_selectedEntityId = "-1";
		invalidate();
		validate();
		repaint();
	}

	/*
	 * === Interface implementations ===
	 */
	/** 
	 * Value in list has changed to another value.  Notify
	 *   other registered listeners that the selected entity has
	 *   been changed.
	 *
	 * @param selectionEvent Selection Event object that defines
	 *            the details of the event.
	 */
	public void valueChanged(ListSelectionEvent selectionEvent)
	{
		try
		{
			// Nothing is done with an empty table or no selected row.
			if (m_tableModel.getRowCount() == 0 ||
				m_table.getSelectedRow() == -1)
				return;

			GoatAnimal animal = ((AnimalPerformanceData)m_tableModel.
					getObjectAt(m_table.getSelectedRow())).getAnimal();

			if (animal == null)
			{
				return;
			}

			if (m_table.getSelectedRowCount() > 1)
			{
				return;
			}
			
			// Reselecting the same animal is ignored, which also stops the echo when
			// entitySelected selects the row for an event this page fired.
			if (animal.getUniqueId().equals(m_selectedEntityId))
			{
				return;
			}
			m_selectedEntityId = animal.getUniqueId();

			// Only a visible page broadcasts the selection, so hidden tabs do not drive other
			// views.
			if (isVisible())
			{
				EntitySelectionEvent event = 
					new EntitySelectionEvent(this, animal);

				RanchManagerDataModel.getInstance().
					fireEntitySelectedEvent(event);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}

	/*
	 * Public Methods
	 */
	/**
	 * Called when an entity has been selected; selects the row of
	 *   the matching animal, or clears the selection if none matches.
	 *
	 * @param event Key object that determines which
	 *       animal is now the current animal.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			if (m_tableModel == null)
			{
				return;
			}
			if (event != null &&
				event.getEntity() instanceof GoatAnimal)
			{
				GoatAnimal goatAnimal = (GoatAnimal)event.getEntity();
				RanchManagerApplication.getApplicationFrame().
					getCurrentYear();

				//
				//  Now find the row holding the selected animal
				//
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					try
					{
						GoatAnimal animal = 
							((AnimalPerformanceData)m_tableModel.getObjectAt(idx)).getAnimal();

						if (animal.getUniqueId().equals(goatAnimal.getUniqueId()))
						{
							m_table.setRowSelectionInterval(idx, idx);
							return;
						}
					}
					catch (Throwable exc)
					{
					}
				}
				// No matching row leaves no selection and forgets the last id.
				m_table.clearSelection();
				m_selectedEntityId = "-1";
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Updates only mark the model dirty; the rebuild waits for updateModel.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		setIsModelDirty(true);
	}

	public void entityDeleted(EntityChangeEvent event)
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);

		DataCategory category =
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
		// Only deletions fired by the goat category rebuild at once; other sources just leave the
		// page dirty.
		if (event.getSource() == category)
		{
			updateModel();
		}
	}

	public void entityCreated(EntityChangeEvent event)
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	/*
	 * Nothing really needed to do here.  List will get changed
	 *   and table will get updated as part of entity listeners.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	protected void handleDoubleClickEvent(int row)
	{
		// Double clicks outside any row yield -1 and are ignored.
		if (row >= 0)
		{
			m_parent.switchToGoatEditorPage(m_viewIdentifier);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			if (e.getClickCount() > 1)
			{
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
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
	 *  Print the report used on this tab.
	 */
	public void print()
	{
		try
		{
			Vector                         segments = new Vector(1, 1);
			// The report title carries the selected year after the localized heading.
			TableSegment    herdSireSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_PERFORMANCE_REPORT") +
					" - " + 
					RanchManagerApplication.getApplicationFrame().getCurrentYear(),
					m_tableModel, new HerdSirePerformanceTableCellPrintRenderer());
			segments.add(herdSireSegment);
			// A single segment printed in landscape, rendered with the print renderer rather than
			// the on-screen one.
			Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}

	/*
	 * Private Members
	 */
	/* Panel which displays a header and scrolling pane for table data */
	private TablePanel m_tablePanel = null;
	/* Table used to display data */
	private JTable m_table = null;
	/* Table model for animal table */
	private HerdSirePerformanceTableModel m_tableModel = null;
	/* ID of latest entity that was selected */
	private String m_selectedEntityId = "-1";
	/* Parent panel */
	private GoatAnimalPanel m_parent = null;
	/* Dirty flag.  If set to true, then the table model needs to be recreated */
	private boolean m_isModelDirty = false;
	/* The filter enum tells whether we should get owned, sold/died, or both from DB */
	private int  m_filterEnum = 0;
	/* Determines whether stockers are included in the list or not */
	private boolean m_includeStockers = false;
	/* Determines whether kids should be included */
	private boolean m_includeKids = true;
	/* Defines the ID of this view */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
