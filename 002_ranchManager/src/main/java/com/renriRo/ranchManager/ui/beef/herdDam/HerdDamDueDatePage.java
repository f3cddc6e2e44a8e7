/*
 * Shows a table of SireExposureData rows, each naming a BeefAnimal as targetAnimal, and keeps it
 * in step with the shared RanchManagerDataModel. The filter setters only store values, and
 * updateModel builds a new HerdDamDueDateTableModel from them on the first call, or later only
 * while the dirty flag is set. Row selection is echoed both ways: valueChanged fires
 * entity-selection events, and entitySelected selects the matching row. m_selectedEntityId keeps
 * the page from re-reporting the same animal. The constructor registers the page with the
 * singleton data model and the table, and cleanUI must be called to undo that before the page is
 * dropped.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.SireExposureData;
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

public class HerdDamDueDatePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener
{
	
	public HerdDamDueDatePage( BeefAnimalPanel parent )
	{
		super(new BorderLayout());
		// This identifier is handed to the parent on every switch to the editor page.
		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
		m_parent = parent;
		m_table = new JTable();
		m_isModelDirty = true;
		// JTable picks this renderer only for columns whose model class is SireExposureData.
		m_table.setDefaultRenderer(SireExposureData.class, new HerdDamDueDateTableCellRenderer());
		m_tablePanel = new TablePanel( m_table );
		m_table.addMouseListener(this);
		// These registrations keep the page reachable from the singleton until cleanUI removes
		// them.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		setLayout(new BorderLayout());
		add(m_tablePanel, BorderLayout.CENTER);
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.herdDams.csh.tab.dueDateTab", null);
		CSH.setHelpIDString(this, "beef.herdDams.csh.tab.dueDateTab");
	}
	
	public void cleanUI()
	{
		// The selection listener is only added in updateModel, but removing a listener that was
		// never added does nothing.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		m_tablePanel.clear();
		removeAll();
	}
	
	public void switchToBeefEditorPage( BeefAnimal animal )
	{
		m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * Every column except 1 and 6 is fixed to its header text width plus 45 pixels. Columns 1 and
	 * 6 share the rest of the viewport width, and any odd pixel goes to column 6. For example, a
	 * remaining width of 401 gives column 1 200 pixels (401/2) and column 6 200 + 1.
	 */
	public void doLayout()
	{
		super.doLayout();

		// Until updateModel has built a model there are no columns to size.
		if (m_tablePanel == null || m_tableModel == null)
			return;
		// The panel is laid out first so the viewport width read next is current.
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + 45;
			if (idx != 1 && idx != 6)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// This is remainingWidth modulo 2, computed with integer division.
		int roundingError = remainingWidth - ((remainingWidth)/2) * 2;
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth((remainingWidth)/2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth((remainingWidth)/2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth((remainingWidth)/2);
		m_table.getColumn(m_tableModel.getColumnName(6)).setWidth((remainingWidth/2) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMinWidth((remainingWidth/2) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(6)).setMaxWidth((remainingWidth/2) + roundingError);
	}
	
	public void setFilterEnum( int filterEnum )
	{
		m_filterEnum = filterEnum;
	}

	public void setIncludeStockers( boolean includeStockers )
	{
		m_includeStockers = includeStockers;
	}

	public void setIsModelDirty( boolean value )
	{
		m_isModelDirty = value;
	}

	public void setOwnerFilter (String ownerFilter)
	{
		m_ownerFilter = ownerFilter;
	}

	public void setGroupFilter (String groupFilter)
	{
		m_groupFilter = groupFilter;
	}

	public void updateModel()
	{
		// The first build ignores the dirty flag and sets the header of column 1 to sort mode 1.
		if (m_tableModel == null)
		{
			m_isModelDirty = false;
			m_tableModel = new HerdDamDueDateTableModel( m_table, m_filterEnum, m_includeStockers, m_ownerFilter, m_groupFilter);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			TableHeaderRenderer hr = (TableHeaderRenderer)(m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer());
			hr.setSortMode(1);
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The table keeps its selection model when setModel swaps models, so this listener is
			// attached only once.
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
		// The sort column and direction are read from the old model and copied onto its
		// replacement, so a rebuild keeps the user's ordering.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		// Clearing selection first means the valueChanged it triggers finds no selected row and
		// returns.
		m_table.clearSelection();
		m_tableModel = new HerdDamDueDateTableModel( m_table, m_filterEnum, m_includeStockers, m_ownerFilter, m_groupFilter);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = (TableHeaderRenderer)(m_table.getColumn(oldSortColumn).getHeaderRenderer());
		hr.setSortMode(oldSortDirection);
		// Resetting to "-1" lets the next selection fire even if it is the same animal as before.
		m_selectedEntityId = "-1";
		invalidate();
		validate();
		repaint();
	}
	
	// Interface ListSelectionListener		
	public void valueChanged(ListSelectionEvent selectionEvent)
	{
		try 
		{
			// check for no rows selected
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
				return;

			// Rows hold SireExposureData, and the animal is its targetAnimal.
			BeefAnimal animal = (BeefAnimal)((SireExposureData)m_tableModel.getObjectAt(m_table.getSelectedRow())).targetAnimal;
			if (animal == null)
				return;
			if (m_table.getSelectedRowCount() > 1)
				return;
			// Skipping an already-reported id stops an event the page fired from being fired again
			// when it comes back through entitySelected.
			if (animal.getUniqueId().equals(m_selectedEntityId))
				return;
			
			m_selectedEntityId = animal.getUniqueId();
			// Events are fired only while the page is visible, though the stored id is updated
			// either way.
			if (isVisible() == true)
			{
				EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}
		}
		catch( Throwable exc )
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

 	public void updateIfDirty()
	{
		if (m_isModelDirty)
			updateModel();
	}

	/**
	 * This scans rows in order and selects the first whose animal has the event's unique id. If
	 * none matches, it clears selection and resets the stored id. Events for non-BeefAnimal
	 * entities are ignored.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try 
		{
			if (m_tableModel == null)
				return;
			if (event != null && event.getEntity() instanceof BeefAnimal)
			{
				BeefAnimal selected = (BeefAnimal)event.getEntity();
				RanchManagerApplication.getApplicationFrame().getCurrentYear();
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					BeefAnimal animal = (BeefAnimal)((SireExposureData)m_tableModel.getObjectAt(idx)).targetAnimal;
					if (animal.getUniqueId().equals(selected.getUniqueId()))
					{
						m_table.setRowSelectionInterval(idx,idx);
						return;
					}
				}
				m_table.clearSelection();
				m_selectedEntityId = "-1";
			}
		}
		catch( Throwable exc )
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
		
		
	/**
	 * Changes only mark the model dirty, and the table is rebuilt on the next updateModel or
	 * updateIfDirty call.
	 */
	public void entityUpdated( EntityChangeEvent event )
	{
		setIsModelDirty(true);
	}

	public void entityDeleted( EntityChangeEvent event )
	{
		// Selection is cleared because row indexes stop matching once animals are added or
		// removed.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	public void entityCreated( EntityChangeEvent event )
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}


	public void categoryChanged( CategoryChangeEvent event )
	{
	}
	
	/**
	 * rowAtPoint returns -1 below the last row, so only clicks on a row switch pages, and the row
	 * itself is not passed on.
	 */
	protected void handleDoubleClickEvent (int row )
	{
		if (row >= 0)
		{
			m_parent.switchToBeefEditorPage(m_viewIdentifier);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			if (e.getClickCount() > 1)
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
		}
		catch( Throwable exc )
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
	 * This prints one landscape segment built from the current table model. Its title is the
	 * localized report name plus the current year. Any failure is shown in the error dialog.
	 */
	public void print()
	{
		try
		{
			Vector segments = new Vector(1,1);
			TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_DUE_DATE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdDamDueDateTableCellPrintRenderer());
			segments.add(herdDamSegment);
			Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();
		}
		catch( Throwable exc )
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private HerdDamDueDateTableModel m_tableModel = null;
	/**
	 * "-1" marks that no animal is selected.
	 */
	private String m_selectedEntityId = "-1";
	private BeefAnimalPanel m_parent = null;
	private boolean m_isModelDirty = false;
	/**
	 * Filter values reach the table only when updateModel builds a new model.
	 */
	private int m_filterEnum = 2;
	private String m_ownerFilter = "-1";
	private String m_groupFilter = "";
	private boolean m_includeStockers = false;
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	
	
}
