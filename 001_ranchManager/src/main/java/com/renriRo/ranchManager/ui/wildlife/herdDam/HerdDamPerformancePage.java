/*
 * Shows herd dam performance rows in a single-selection JTable inside a TablePanel, keeps that
 * selection in step with the shared RanchManagerDataModel, and prints the current rows as a
 * landscape report. The constructor registers this page with the table, the data model and the
 * wildlife animal category, and cleanUI removes those same listeners, so it must run before the
 * page is dropped. Entity changes only mark the model dirty, and updateModel later rebuilds it
 * from the filters stored by setFilterData while keeping the old sort column and direction.
 * m_selectedEntityId holds the last animal this page selected, so table selection and model
 * selection events don't keep re-sending each other.
 */
package com.renriRo.ranchManager.ui.wildlife.herdDam;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.wildlife.AnimalPerformanceData;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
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
 * This class represents the herd dam perf. page in wildlife animal panel
 */

public class HerdDamPerformancePage extends JPanel implements ListSelectionListener, EntitySelectionListener,
															  EntityChangeListener, MouseListener, CategoryChangeListener
{
   //-----------------------------------------------------------------------------------
   public HerdDamPerformancePage(WildlifeAnimalPanel parent)
   {
      super(new BorderLayout());
	  // m_viewIdentifier is handed to the parent on each switch to the editor page, naming this
	  // category and view.
	  m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
	  m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
	  
      m_parent = parent;
      m_table = new JTable();
      
      // JTable uses this renderer for every column whose model reports AnimalPerformanceData as
      // its column class.
      m_table.setDefaultRenderer(AnimalPerformanceData.class, new HerdDamPerformanceTableCellRenderer());
      
      // This first model gets no filter arguments; updateModel replaces it with a filtered one
      // once the page is marked dirty.
      m_tableModel = new HerdDamPerformanceTableModel(m_table);
      m_table.setModel(m_tableModel);
      
	  // Table panel is used as a layer on top of the table.
	  // If we use JTable directly the columns widths are not constrained to the table's width
      m_tablePanel = new TablePanel(m_table);

      // Column 1 holds the herd dam name
      TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().
                            getColumnName(1)).getHeaderRenderer();
      // Sets sort mode 1 on the name column header; after a rebuild, updateModel restores the
      // header of whichever column the old model was sorted on.
      hr.setSortMode(1);

      // Single selection lets valueChanged and entitySelected each deal with exactly one row.
      m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  m_table.getSelectionModel().addListSelectionListener(this);

      m_table.addMouseListener(this);

      // Each registration here is undone in cleanUI; without that the data model would keep
      // sending events to a discarded page.
      RanchManagerDataModel.getInstance().addEntitySelectionListener(this);

	
      RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
      RanchManagerDataModel.getInstance().addEntityChangeListener(this);

      setLayout(new BorderLayout());
      add(m_tablePanel,  BorderLayout.CENTER);

      // Associate the panel with the help key
	  RanchManagerApplication.getApplicationFrame().getHelpBroker().
			enableHelpKey(this, "wildlife.herdDams.csh.tab.performanceTab", null);
	  CSH.setHelpIDString(this, "wildlife.herdDams.csh.tab.performanceTab");
   }
   
   
   //-----------------------------------------------------------------------------------
   /**
    * This method should be called when the page is about to be replaced
	*/
   public void cleanUI()
   {
      // Removes the listeners in the same set the constructor added, so the table and the data
      // model stop calling into this page.
      m_table.getSelectionModel().removeListSelectionListener(this);
      m_table.removeMouseListener(this);
      
      RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
      RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
      RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

	  m_tablePanel.clear();
	  
	  removeAll();
   }


   //-----------------------------------------------------------------------------------
   public void switchToWildlifeEditorPage(WildlifeAnimal animal)
   {
   	  // Passes the chosen animal along with this page's view identifier to the parent, which
   	  // performs the switch.
   	  m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
   }


   //-----------------------------------------------------------------------------------
   /**
     * Override the doLayout() method of the panel
	 * This panel allows scrolling & uses fixed layout
     */
   public void doLayout()
   {
      super.doLayout();

      // Until the constructor has created the table panel there is nothing to size.
      if (null == m_tablePanel)
      {
         return;
      }

	  // give a chance to the layout
	  m_tablePanel.doLayout();

	  FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
	  // Starts from the full visible viewport width; each fixed column's width is subtracted from
	  // it below.
	  int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
			
	  // Set the width of each column
      for (int idx = 0; idx < m_tableModel.getColumnCount(); idx ++)
	  {
		String columnName = m_tableModel.getColumnName(idx);
		
		 // Pad each column beyond the width of its header text
		 int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(5 * 9);
		 // Every column except the name column is locked to its header text width plus padding,
		 // and the name column then takes whatever width remains. For example, with a 600-pixel
		 // viewport and two other columns that come to 100 and 80 pixels, the name column is set
		 // to 420.
		 if (idx != 1)
		 {
			m_table.getColumn(columnName).setMinWidth(columnWidth);
			m_table.getColumn(columnName).setMaxWidth(columnWidth);
			m_table.getColumn(columnName).setWidth(columnWidth);

			remainingWidth -= columnWidth;
		 }
      }

	  // set the name column's width to the remaining value
	  m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
	  // Equal min and max widths stop the user from resizing the name column away from the
	  // computed value.
	  m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
	  m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
	}
	
	   
	//-----------------------------------------------------------------------------------
	/**
     * Stores the filter settings used when the model is rebuilt
     */
   public void setFilterData(int filterEnum, String ownerFilter, String breedFilter, boolean includeStockers)
   {
	  // Only stores the values; nothing is rebuilt until the page is marked dirty and updateModel
	  // runs.
	  m_filterEnum = filterEnum;
	  m_includeStockers = includeStockers;
	  m_ownerFilter = ownerFilter;
	  m_breedFilter = breedFilter;
   }

 
	//-----------------------------------------------------------------------------------
	/**
	 * This method sets the model as dirty (out of date) & it will be rebuilt by updateModel()
	 */
   public void setIsModelDirty(boolean value)
   {
		m_isModelDirty = value;
   }


	//-----------------------------------------------------------------------------------
   public void updateModel()
   {
		// Skips the rebuild when nothing has changed since the last one, so repeated calls cost
		// nothing.
		if (m_isModelDirty == false)
		{
		   return;
		}
		
		m_isModelDirty = false;

		// The sort settings are read from the old model before it is replaced, so the new model
		// can be given the same ones.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// Clearing first means the selection events raised during the model swap see no selected
		// row, and valueChanged returns early.
		m_table.clearSelection();

		m_tableModel = new HerdDamPerformanceTableModel(m_table, m_filterEnum, m_ownerFilter , m_breedFilter, m_includeStockers);
		
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);

		m_tablePanel.updateTableUI(m_tableModel);
	
		// The header renderer is looked up by the old sort column name so its arrow matches the
		// restored sort mode.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// Resetting the id lets the next selection fire an event even if it is the same animal as
		// before the rebuild.
		m_selectedEntityId = "-1";

		// Give a chance to any necessary calculations (once)
		invalidate();
		// invalidate and validate run doLayout again, so the column widths are recomputed for the
		// new model.
		validate();
		repaint();
   }
		
   //-----------------------------------------------------------------------------------
   /**
     * ListSelectionListener implementation
     */
   public void valueChanged(ListSelectionEvent listSelectionEvent)
   {
	  try
	  {
		 // A cleared selection reports row -1; an empty table has no row to read.
		 if (m_tableModel.getRowCount() == 0 || -1 == m_table.getSelectedRow())
		 {
		    return;
		 }
		
		 WildlifeAnimal animal = ((AnimalPerformanceData) m_tableModel.getObjectAt(m_table.getSelectedRow())).getAnimal();
		 if (animal == null) return;
		
		 if (m_table.getSelectedRowCount() > 1)
		 {
		    return;
		 }
		 
		 // we have already selected this herd dam
		 if (animal.getUniqueId().equals(m_selectedEntityId))
		 {
			return;
		 }
		 
		 // Recorded before firing, so when the event comes back through entitySelected the
		 // resulting row selection is recognised as a repeat.
		 m_selectedEntityId = animal.getUniqueId();
		
		 // Notify listeners only while the page is visible
		 if (isVisible())
		 {
			EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
			RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
		 }
	  }
	  catch(Throwable exc)
	  {
	  	// Any failure is logged and shown in an error dialog instead of escaping into the Swing
	  	// event thread.
	  	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	  }
   }

	//-----------------------------------------------------------------------------------
	/**
	 * EntitySelectionListener implementation
	 */
   public void entitySelected(EntitySelectionEvent event)
   {
	  try
	  {
		 if (m_tableModel == null)
		 {
		 	return;
		 }

		 // Selections of other entity types leave this table unchanged.
		 if (event == null || ! (event.getEntity() instanceof WildlifeAnimal))
		 {
		 	return;
		 }

		 WildlifeAnimal selected = (WildlifeAnimal) event.getEntity();
		 // Linear search for the first row whose animal has the same unique id; selecting that row
		 // triggers valueChanged.
		 for (int idx = 0; idx < m_tableModel.getRowCount(); idx ++) 
		 {
			try
			{
			   // A row whose data cannot be read is skipped by the empty catch below, and the
			   // search continues with the next row.
			   WildlifeAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt(idx)).getAnimal();
			   if (animal.getUniqueId().equals(selected.getUniqueId()))
			   {
				  m_table.setRowSelectionInterval(idx, idx);
				  return;
			   }
			}
			catch (Throwable e) {}
		 }
		
		 // No row matched, so the table shows no selection and the stored id goes back to the
		 // "none" value.
		 m_table.clearSelection();
		 m_selectedEntityId = "-1";
	  }
	  catch(Throwable exc)
	  {
	  	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	  }
   }


   //-----------------------------------------------------------------------------------
	/**
	* EntityChangeListener implementation
	*/
   public void entityUpdated(EntityChangeEvent event)
   {
	  // No selection change after update
	  setIsModelDirty(true);
   }


   //-----------------------------------------------------------------------------------
	/**
	* EntityChangeListener implementation
	*/
	public void entityDeleted(EntityChangeEvent event)
	{
		// A deleted animal may be the selected one, so the selection and stored id are reset
		// before the model is marked dirty.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
		// Only deletions reported by the wildlife animal category rebuild the table at once; other
		// sources wait for the next updateModel call.
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory"))
		{
			updateModel();
		}
	}


	//-----------------------------------------------------------------------------------
	/**
	* EntityChangeListener implementation
	*/
	public void entityCreated(EntityChangeEvent event)
	{
		// Creation also clears the selection but leaves the rebuild to the next updateModel call.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}


	//-----------------------------------------------------------------------------------
	/**
	 * CategoryChangeListener implementation
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}


	//-----------------------------------------------------------------------------------
	/**
	 * Open the edit page which is handled from the parent panel
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint returns -1 for a click below the last row, which opens nothing.
		if (row < 0) return;
		
		// Uses the parent's overload that takes only the view identifier, without an animal.
		m_parent.switchToWildlifeEditorPage(m_viewIdentifier);
	}


	//-----------------------------------------------------------------------------------
	// MouseListener implementation
	public void mouseClicked(MouseEvent	e)
	{
	   try
	   {
		  // Any click count above one counts as a double click.
		  if (e.getClickCount() > 1)
		  {
			 handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
		  }
   		}
   		catch(Throwable exc)
		{
	  		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}


	//-----------------------------------------------------------------------------------
	// MouseListener implementation
	public void mouseEntered(MouseEvent	e)
	{
   	}


	//-----------------------------------------------------------------------------------
	// MouseListener implementation
	public void mouseExited(MouseEvent	e)
	{
   	}


	//-----------------------------------------------------------------------------------
	// MouseListener implementation
	public	void mousePressed(MouseEvent e)
	{
	}


	//-----------------------------------------------------------------------------------
	// MouseListener implementation
	public	void mouseReleased(MouseEvent e)
	{
	}


	//-----------------------------------------------------------------------------------
	/**
	 * Prints Herd Dams
	 */
	public void print()
	{
	   try
	   {
		  Vector segments = new Vector(1, 1);
		
		  // Construct all the segments
		  TableSegment herdDamSegment;
		  // The title joins the report name with the application's current year; the segment
		  // prints the current table model with a separate print renderer.
		  herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_PERFORMANCE_REPORT") + " - " + 
		  		         RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
						 new HerdDamPerformanceTableCellPrintRenderer());

		  segments.add(herdDamSegment);

		  // Print all the segments
		  Report report = new Report(segments, Report.PRINT_LANDSCAPE);

		  // Printing failures fall through to the catch below and are shown in the error dialog.
		  report.print();
	   }
	   catch(Throwable exc)
	   {
		 RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	   }
	}
   
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private HerdDamPerformanceTableModel m_tableModel = null;
	/**
	 * "-1" is the value meaning no animal is selected through this page.
	 */
	private String m_selectedEntityId = "-1";
	private WildlifeAnimalPanel m_parent = null;
    /**
     * Starts clean, so updateModel does nothing until some caller or entity event marks the model
     * dirty.
     */
    private boolean m_isModelDirty = false;
	/**
	 * The filter fields keep these defaults, which are passed to the model until setFilterData
	 * replaces them.
	 */
	private int m_filterEnum = 0;
	private String m_ownerFilter = "-1";
	private String m_breedFilter = "-1";
	private boolean m_includeStockers = false;
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier(); 
}
