/*
 * Shows beef animals in a Swing table whose rows come from a HerdDamPastureTableModel, built from
 * the filter values stored through the setters. The setters only store values. A new model is
 * built by updateModel: the first call always builds one, and later calls rebuild only while the
 * dirty flag is set. The flag is set by entity create, update and delete callbacks, by
 * setIsModelDirty, and at construction. Selection runs both ways through the RanchManagerDataModel
 * singleton. A row picked here is announced as an entity-selected event, and an incoming event
 * selects the matching row. m_selectedEntityId stops the same animal from being announced twice.
 * cleanUI detaches the listeners this page registered.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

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
 * Listens to its own table (row selection and mouse clicks), to data-model entity selection and to
 * the beef animal category; the entity change callbacks only mark the model dirty.
 */
public class HerdDamPasturePage extends JPanel implements
	ListSelectionListener,
	EntitySelectionListener,
	EntityChangeListener,
	MouseListener,
	CategoryChangeListener
	{
	//**************************************************************************
	//**************************************************************************
	public HerdDamPasturePage(BeefAnimalPanel parent)
		{
		// The table panel fills the centre of this layout; columns are sized later in doLayout.
		super(new BorderLayout());
		
		// These ids name this view to the parent when switching to the editor page.
		m_viewIdentifier.m_categoryId =  "BeefAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";

		m_parent = parent;
		// Starts dirty, so the first entitySelected call runs updateModel even though no model
		// exists yet.
		m_isModelDirty = true;
		
		m_table = new JTable();
		// The cell renderer is keyed on the holder class, so it is used by every column whose
		// declared class is BeefAnimalTableHolder.
		m_table.setDefaultRenderer(HerdDamPastureTableModel.BeefAnimalTableHolder.class, new com.renriRo.ranchManager.ui.beef.herdDam.HerdDamPastureTableCellRenderer());
		
		m_tablePanel = new TablePanel(m_table);
		
		m_table.addMouseListener(this);
		
		// Registers with the singleton data model and the beef category; cleanUI removes both, and
		// must be called to stop the singleton from keeping this page as a listener.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		
		setLayout(new BorderLayout());
		add(m_tablePanel, BorderLayout.CENTER);

		// Binds the context help key and the help id to the same topic, so both help paths open
		// the same page.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.herdDams.csh.tab.performanceTab", null);
	   CSH.setHelpIDString(this, "beef.herdDams.csh.tab.performanceTab");
		}
	//**************************************************************************
	//**************************************************************************
	public void cleanUI()
		{
		// Undoes every listener registration made in the constructor and in the first updateModel,
		// then empties the panel.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		m_tablePanel.clear();
		
		this.removeAll();
		}
	
	//**************************************************************************
	//**************************************************************************
	public void switchToBeefEditorPage(BeefAnimal animal)
		{
		// Delegates to the parent, passing this page's view identifier with the animal.
		m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
		}
		
	//**************************************************************************
	//**************************************************************************
	public void doLayout()
		{
		super.doLayout();
		
		// Before the first updateModel there is no model and no columns to size, so only the
		// default layout runs.
		if (m_tablePanel == null || m_tableModel == null)
			{
			return;
			}
		
		// The panel is laid out first so that the viewport size read below is current.
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		// Starts from the visible viewport width; fixed columns are subtracted from it and the
		// rest is shared among the flexible columns.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
			{
			//Set the width.
			String columnName = m_tableModel.getColumnName(idx);
			// Each fixed column is as wide as its header text plus 45 pixels of padding.
			int columnWidth = fm.stringWidth(columnName) + 45;

			//fixed-width columns
			if ( (idx != 1) && (idx != 3) && (idx != 4) && (idx != 5) && (idx != 6) )
				{
				// Equal min and max widths lock the column, so the user cannot resize it. Every
				// column except 1, 3, 4 and 5 takes this path or the column 6 branch below.
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				
				remainingWidth -= columnWidth;				
				}

			//special for calf column
			if (idx == 6)
				{
				// Column 6 is excluded by the test above and gets the same fixed header-based
				// width here.
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				
				remainingWidth -= columnWidth;				
				}
			}
		
		// Set the column width that takes up entire available width
		// Account for rounding off error
		int roundingError = remainingWidth - (4 * (remainingWidth/4));

		// Columns 1, 3, 4 and 5 each get a quarter of the remaining width, and column 1 also takes
		// the leftover pixels. For example, with 403 pixels left each gets 100, the error is 3,
		// and column 1 becomes 103, so the columns fill the viewport exactly.
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth((remainingWidth/4) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth((remainingWidth/4) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth((remainingWidth/4) + roundingError);

		m_table.getColumn(m_tableModel.getColumnName(3)).setWidth((remainingWidth/4));
		m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth((remainingWidth/4));
		m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth((remainingWidth/4));
		
		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth((remainingWidth/4));
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth((remainingWidth/4));
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth((remainingWidth/4));
		
		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth((remainingWidth/4));
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth((remainingWidth/4));
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth((remainingWidth/4));
		}
	//**************************************************************************
	//**************************************************************************
	public void setFilterEnum(int filterEnum)
		{
		// Stored only; it takes effect when updateModel next builds a model, which needs the dirty
		// flag set. The other filter setters below work the same way.
		m_filterEnum = filterEnum;
		}

	//**************************************************************************
	//**************************************************************************
	public void setIncludeStockers(boolean value)
		{
		m_includeStockers = value;
		}
	
	//**************************************************************************
	//**************************************************************************
	public void setIncludeYearlings(boolean value)
		{
		m_includeYearlings = value;
		}

	//**************************************************************************
	//**************************************************************************
	public void setOwnerFilter(String ownerFilter)
		{
		m_ownerFilter = ownerFilter;
		}
		
	//**************************************************************************
	//**************************************************************************
	public void setGroupFilter(String groupFilter)
		{
		m_groupFilter = groupFilter;
		}
	
	//**************************************************************************
	//**************************************************************************
	public void setIsModelDirty(boolean value)
		{
		// Marking dirty does not rebuild; the rebuild happens on the next updateModel, which
		// entitySelected also triggers.
		m_isModelDirty = value;
		}

	//**************************************************************************
	//**************************************************************************
	public void updateModel()
		{
		// The first build path always builds the model and returns without clearing the dirty
		// flag, so the next updateModel call rebuilds once more.
		if (m_tableModel == null)
			{
			m_tableModel = new HerdDamPastureTableModel(m_table, 
				m_filterEnum, m_includeStockers, m_includeYearlings, m_ownerFilter, m_groupFilter);
			m_table.setModel(m_tableModel);

			m_tablePanel.updateTableUI(m_tableModel);
			
			// The cast relies on column 1's header renderer being a TableHeaderRenderer; the
			// initial sort indicator is set on that column with mode 1.
			TableHeaderRenderer hr =
			(TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);

			// Single selection keeps valueChanged dealing with one row at a time.
			m_table.setSelectionMode(m_table.getSelectionModel().SINGLE_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);

			// No row is selected in a fresh model, so the remembered id is reset to the "-1"
			// no-selection marker.
			m_selectedEntityId = "-1";
			
			// Revalidating here makes doLayout run again and size the columns of the new model.
			invalidate();				
			validate();
			repaint();

			return;			
			}
			
		if (!m_isModelDirty)
			{
			return;
			}
		// Cleared before the rebuild, so a later call with no new changes returns early.
		m_isModelDirty = false;
		
		// The current sort column and direction are read from the old model before it is replaced,
		// so the user's sort survives the rebuild.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();	

		// Selection is cleared before the model is swapped, so row indexes from the old model are
		// not kept against the new rows.
		m_table.clearSelection();
		
		m_tableModel = new HerdDamPastureTableModel(m_table, m_filterEnum, m_includeStockers, m_includeYearlings, m_ownerFilter, m_groupFilter);

		// Sort settings are applied to the new model before it is installed in the table.
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
	
		m_tablePanel.updateTableUI(m_tableModel);
		
		// Restores the sort indicator on the header of the previously sorted column, looked up by
		// the saved column name.
		TableHeaderRenderer hr =
		(TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		m_selectedEntityId = "-1";
		
		invalidate();				
		validate();
		repaint();
		}
	
	//**********************************************************************
	//**********************************************************************
	public void valueChanged(ListSelectionEvent event)
		{
		try{
			// Returns on an empty model, no selected row or a null row object, so no event is
			// fired for them.
			if (m_tableModel.getRowCount() == 0)
				{
				return;
				}
	
			if (m_table.getSelectedRow() == -1)
				{
				return;
				}
			
			BeefAnimal animal = 
			(BeefAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());

			if (animal == null)
				{
				return;
				}
			
			// Ignore multiple selection.
			if (m_table.getSelectedRowCount() > 1)
				{
				return;
				}

			// Already selected, so bail out.
			if (animal.getUniqueId().equals(m_selectedEntityId))
				{
				return;
				}
			// Remembering the id makes a repeated selection of the same animal return early. That
			// includes the row selection that entitySelected makes in response to an event.
			m_selectedEntityId = animal.getUniqueId();
			
			// A hidden page updates its remembered id but does not announce the selection to other
			// views.
			if (this.isVisible())
				{
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);		
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
				}
		} 
	catch (Throwable exc)
		{
		// Any failure is logged and shown in the error dialog rather than passed back into Swing's
		// event dispatch.
		RanchManagerErrorDialog.displayError(
			LogService.error(
				this,
				exc,
				exc.getMessage()));
		}
		}
	//**********************************************************************
	//**********************************************************************
	public void entitySelected(EntitySelectionEvent event)
		{
		try{
			// clear any dirty model state.
			if (m_isModelDirty)
				{
				// Brings the rows up to date first, so the search below runs against current data.
				updateModel();
				}
	
			if (event != null && event.getEntity() instanceof BeefAnimal)
				{
				BeefAnimal selected = (BeefAnimal)event.getEntity();
	
				int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();		
				
				// Linear scan by unique id. Row indexes come from the model, so a match selects
				// the row the model returns at that index.
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
					{
					BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(idx);
					
					if (animal.getUniqueId().equals(selected.getUniqueId()))
						{
						//Select the matching row.
						m_table.setRowSelectionInterval(idx, idx);	
						// Selecting the row calls valueChanged, which finds the id already
						// remembered or records it.
						return;
						}
					}
				// The selected animal is not shown here, so any old selection is dropped, along
				// with the remembered id.
				m_table.clearSelection();
				m_selectedEntityId = "-1";
				}
			} 
		catch (Throwable exc)
			{
			RanchManagerErrorDialog.displayError(
				LogService.error(
					this,
					exc,
					exc.getMessage()));
			}
		}
	//**********************************************************************
	//**********************************************************************
	public void entityUpdated(EntityChangeEvent event)
		{
		// An updated animal keeps its selection; only the rows are marked for rebuilding.
		setIsModelDirty(true);
		}

	//**********************************************************************
	//**********************************************************************
	public void entityDeleted(EntityChangeEvent event)
		{
		// A created or deleted animal can shift rows, so the selection and remembered id are reset
		// before marking dirty.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		setIsModelDirty(true);
		}
		
	//**********************************************************************
	//**********************************************************************
	public void entityCreated(EntityChangeEvent event)
		{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		setIsModelDirty(true);
		}
	//**********************************************************************
	//**********************************************************************
	public void categoryChanged(CategoryChangeEvent event)
		{
		//Nothing to do.
		}
	//**********************************************************************
	//**********************************************************************
	protected void handleDoubleClickEvent(int row)
		{
		// rowAtPoint gives -1 when the click misses every row, and that click is ignored.
		if (row >= 0)
			{
			m_parent.switchToBeefEditorPage(m_viewIdentifier);
			}
		}
		
	//**********************************************************************
	//**********************************************************************
	public void mouseClicked(MouseEvent e)
		{
		try{
			// A click count above one is treated as a double click; the first click of the pair
			// has already selected the row.
			if (e.getClickCount() > 1)
				{
				this.handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
				}
			}
		catch (Throwable exc)
			{
			RanchManagerErrorDialog.displayError(
				LogService.error(
					this,
					exc,
					exc.getMessage()));
			}
		}

   //**********************************************************************                                  
   //**********************************************************************                                  
	public void mouseEntered(MouseEvent e)
		{
		}
   //**********************************************************************                                  
   //**********************************************************************                                  
	public void mouseExited(MouseEvent e)
		{
		}
   //**********************************************************************                                  
   //**********************************************************************                                  
	public void mousePressed(MouseEvent e)
		{
		}
   //**********************************************************************                                  
   //**********************************************************************                                  
	public void mouseReleased(MouseEvent e)
		{
		}
   //**********************************************************************                                  
   //**********************************************************************                                  
	public void print()
		{
		try{
			// Builds a one-segment report from the current table model. Its title is the localized
			// report name followed by the current year, and cells are drawn by the print renderer.
			Vector segments = new Vector(1,1);
	
			TableSegment herdDamSegment = 
			new TableSegment(
				UIConstants.loadString("S_HERD_DAM_PASTURE_REPORT")+" - "
				+RanchManagerApplication.getApplicationFrame().getCurrentYear(),
				m_tableModel,
				new HerdDamPastureTableCellPrintRenderer());
	
			segments.add(herdDamSegment);
	
			// The report is printed in landscape orientation.
			Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();
		}
		catch (Throwable exc)
			{
			RanchManagerErrorDialog.displayError(
				LogService.error(
					this,
					exc,
					exc.getMessage()));
			}
		}
	//**************************************************************************
	//**************************************************************************
	//data members
	//**********************************************************************
	//**********************************************************************
	private boolean m_includeStockers = false;
	private boolean m_includeYearlings= false;
	private TablePanel m_tablePanel = null; 
	private JTable m_table = null;
	private HerdDamPastureTableModel m_tableModel = null;
	/**
	 * "-1" serves as the no-selection marker and never matches a unique id checked above.
	 */
	private String m_selectedEntityId = "-1";
	/**
	 * Receives editor-page switches from this page.
	 */
	private BeefAnimalPanel m_parent = null;
	private boolean m_isModelDirty = false;
	/**
	 * Default filter value passed unchanged into the table model.
	 */
	private int m_filterEnum = 2;
	/**
	 * Owner and group filters are passed as strings straight to the table model.
	 */
	private String m_ownerFilter = "-1";
	private String m_groupFilter = "";
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier(); 
	}
