package com.renriRo.ranchManager.ui.wildlife.herdDam;

import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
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
 * The HerdDamDueDatePage shows a sortable table of herd dams and their due dates.
 * Double clicking a row switches to the wildlife animal editor page.
 * 
 */
public class HerdDamDueDatePage extends JPanel
                               implements ListSelectionListener, EntitySelectionListener, EntityChangeListener,
                                   MouseListener, CategoryChangeListener
{
   
  /**
   * Create the page.
   * @param parent The parent <code>WildlifeAnimalPanel</code>
   * 
   */
  public HerdDamDueDatePage(WildlifeAnimalPanel parent)
  {
    // Table page listing herd dams; the table model is built lazily in updateModel and rebuilt
    // only when marked dirty.
    super(new BorderLayout());
    // These identifiers are passed when switching to the animal editor, so that editor knows which
    // view it came from.
    m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
    m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
    m_parent = parent;
    m_table = new JTable();
    m_isModelDirty = true;
// set the herd dam due date cell renderers
    m_table.setDefaultRenderer(SireExposureData.class, new HerdDamDueDateTableCellRenderer());
    m_tablePanel = new TablePanel(m_table);
    m_table.addMouseListener(this);
    // Listeners registered here on the shared data model are removed in cleanUI; skipping cleanUI
    // keeps the page reachable and still getting events.
    RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
    setLayout(new BorderLayout());
    add(m_tablePanel, BorderLayout.CENTER);

// add the panel to the help broker.
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "wildlife.herdDams.csh.tab.dueDateTab", null);
// set the helpID of the panel
    CSH.setHelpIDString(this, "wildlife.herdDams.csh.tab.dueDateTab");
  }

  /**
   * Clean up the <code>HerdDamDueDatePage</code>.
   */
  public void cleanUI()
  {
// remove listeners
    m_table.getSelectionModel().removeListSelectionListener(this);
    m_table.removeMouseListener(this);
	RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
    m_tablePanel.clear();
    removeAll();
  }

  /**
   * Switch to the wildlife animal editor page.
   * @param animal the animal to view/edit
   * 
   */
  public void switchToWildlifeEditorPage(WildlifeAnimal animal)
  {
    m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
  }
  
  /**
   * Lays out the page and sizes the table columns.
   * 
   */
  public void doLayout()
  {
    super.doLayout();
    if(m_tablePanel == null ||
       m_tableModel == null)
    {
      return;
    }
// layout the table panel
    m_tablePanel.doLayout();
    
// size the columns according to the text width + some buffer
    FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
    // Every column except 1 and 6 is fixed to its header text width plus a scaled 45 buffer; the
    // rest of the viewport width is split between columns 1 and 6.
    int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
    int roundingError = 0;
    int columnWidth;
    String columnName;
    for(int idx=0; idx< m_tableModel.getColumnCount(); idx++)
    {
      columnName = m_tableModel.getColumnName(idx);
      columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
// columns 1 and 6 share the remaining width
      if(idx == 1 ||
         idx == 6)
      {
        continue;
      }
      // Min, max and width are set together so neither the user nor the table's auto-resize can
      // change the column.
      m_table.getColumn(columnName).setMinWidth(columnWidth);
      m_table.getColumn(columnName).setMaxWidth(columnWidth);
      m_table.getColumn(columnName).setWidth(columnWidth);
      remainingWidth -= columnWidth;
    }
    // Odd widths lose a pixel when halved; with 301 left, column 1 gets 150 and column 6 gets 150
    // + 1 = 151.
    roundingError = remainingWidth - 2 * (remainingWidth/2);
// give column 1 half of the remaining width
    m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2);
    m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2);
    m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2);
// give the other half plus the rounding error to column 6
    m_table.getColumn(m_tableModel.getColumnName(6)).setWidth(remainingWidth/2 + roundingError);
    m_table.getColumn(m_tableModel.getColumnName(6)).setMinWidth(remainingWidth/2 + roundingError);
    m_table.getColumn(m_tableModel.getColumnName(6)).setMaxWidth(remainingWidth/2 + roundingError);
  }

  /**
   * Set the filter values used when the table model is built.
   * @param filterEnum the user granularity which can limit what data can be seen
   */
  public void setFilterData(int filterEnum, String ownerFilter, String breedFilter, boolean includeStockers)
  {
    // New filters take effect only when the model is next rebuilt, so callers must also mark it
    // dirty and call updateModel.
    m_filterEnum = filterEnum;
    m_includeStockers = includeStockers;
    m_ownerFilter = ownerFilter;
    m_breedFilter = breedFilter;
  }

  /**
   * Is the model dirty.
   * @param value boolean, if true the model is rebuilt on the next update. 
   */
  public void setIsModelDirty(boolean value)
  {
    m_isModelDirty = value;
  }

  /**
   * Update the herd dam due date table model.
   * 
   */
  public void updateModel()
  {
// if the model is null we are rendering for the first time
    if(m_tableModel == null)
    {
    	// First build: the header renderer of column 1 is told its sort mode is 1, and the
    	// selection listener is added only once, here.
    	m_isModelDirty = false;
    	m_tableModel = new HerdDamDueDateTableModel(m_table, m_filterEnum, m_ownerFilter, m_breedFilter, m_includeStockers);
    	m_table.setModel(m_tableModel);
    	m_tablePanel.updateTableUI(m_tableModel);
// set the sort direction on the header renderer
    	TableHeaderRenderer hr = (TableHeaderRenderer)(m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer());
    	hr.setSortMode(1);
// single selection and listen for selection changes
    	m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	m_table.getSelectionModel().addListSelectionListener(this);
    	m_selectedEntityId = "-1";
    	invalidate();
    	validate();
    	repaint();
    }
// if the model is dirty refresh it
    else if(m_isModelDirty)
    {
    	m_isModelDirty = false;
// store the current sort column and direction
    	int oldSortDirection = m_tableModel.getSortDirection();
    	String oldSortColumn = m_tableModel.getSortingColumn();
    	// Selection is cleared before the model is swapped, so the listener does not read a row
    	// from the new model using an old index.
    	m_table.clearSelection();
    	m_tableModel = new HerdDamDueDateTableModel(m_table, m_filterEnum, m_ownerFilter, m_breedFilter, m_includeStockers);
// set back the sort direction
    	m_tableModel.setSortDirection(oldSortDirection);
    	m_tableModel.setSortingColumn(oldSortColumn);
    	m_table.setModel(m_tableModel);
    	m_tablePanel.updateTableUI(m_tableModel);
// set the sort direction on the header renderer
    	TableHeaderRenderer hr = (TableHeaderRenderer)(m_table.getColumn(oldSortColumn).getHeaderRenderer());
    	hr.setSortMode(oldSortDirection);
    	m_selectedEntityId = "-1";
    	invalidate();
    	validate();
    	repaint();
    }
  }

  /**
   * When the selection in the herd dam due date list changes send a selected event and push the associated 
   * wildlife animal into the data model.
   * @param selectionEvent the <code>ListSelectionEvent</code>.
   */
  public void valueChanged(ListSelectionEvent selectionEvent)
  {
    try
    {
// only fire value changed events if the list has data and
// a row is selected and only one row is selected.
      if(m_tableModel.getRowCount() == 0 ||
         m_table.getSelectedRow() == -1)
      {
        return;
      }
      // Each row holds SireExposureData; only its targetAnimal is used, and rows without one are
      // skipped.
      WildlifeAnimal animal = (WildlifeAnimal)((SireExposureData)m_tableModel.getObjectAt(m_table.getSelectedRow())).targetAnimal;
      if(animal == null)
      {
        return;
      }
      if(m_table.getSelectedRowCount() > 1)
      {
        return;
      }
      else if(animal.getUniqueId().equals(m_selectedEntityId))
      {
// exit this means you are reselecting an already selected record.
        return;        
      }
      else
      {
        m_selectedEntityId = animal.getUniqueId();
      }
// send off the event only if we are currently visible.
      if(isVisible())
      {
        EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
      }
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  /**
   * Selects the row of the selected wildlife animal, or clears the selection if it isn't in the table.
   * @param event the <code>EntitySelectionEvent</code>
   */
  public void entitySelected(EntitySelectionEvent event)
  {
    try
    {
// make sure the table model has been rendered.  If not, there is nothing to select so return.
      if(m_tableModel == null)
      {
        return;
      }
// only wildlife animals can be selected in this table
      if(event == null ||
         !(event.getEntity() instanceof WildlifeAnimal))
      {
        return;
      }
      WildlifeAnimal selected = (WildlifeAnimal)event.getEntity();
      RanchManagerApplication.getApplicationFrame().getCurrentYear();
      for(int idx=0; idx<m_tableModel.getRowCount(); idx++)
      {
        WildlifeAnimal animal = (WildlifeAnimal)((SireExposureData)m_tableModel.getObjectAt(idx)).targetAnimal;
        // Rows are matched by unique id, not object identity, since the model may hold different
        // instances of the same animal.
        if(animal != null && animal.getUniqueId().equals(selected.getUniqueId()))
        {
          // Selecting the row calls valueChanged, which returns early because the id matches, so
          // no event is sent back.
          m_table.setRowSelectionInterval(idx, idx);
          return;
        }
      }
// we didn't find it so make sure it's not selected.
      m_table.clearSelection();
      m_selectedEntityId = "-1";
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Called when an entity in the data model is updated, marks the model dirty if it's a
   * wildlife animal, breed or owner.
   *
   * @param event the data model even that holds the updated entity.
   */
  public void entityUpdated(EntityChangeEvent event)
  {
    // Updates keep the selection; only a rebuild is scheduled for the next updateModel call.
    if(event.getEntity() instanceof WildlifeAnimal ||
       event.getEntity() instanceof Breed ||
       event.getEntity() instanceof Owner)
    {
      setIsModelDirty(true);
    }
  }

  /**
   * If a wildlife animal, breed or owner is deleted, clear the selection and mark the model dirty.
   *
   * @param event the data model event that holds the deleted entity.
   *
   */
  public void entityDeleted(EntityChangeEvent event)
  {
    // Deletions and creations change the row set, so the selection and the stored id are reset
    // along with the dirty flag.
    if(event.getEntity() instanceof WildlifeAnimal ||
       event.getEntity() instanceof Breed ||
       event.getEntity() instanceof Owner)
    {
      m_table.clearSelection();
      m_selectedEntityId = "-1";
      setIsModelDirty(true);
    }
  }

  /**
   * If a wildlife animal, breed or owner is created, clear the selection and mark the model dirty.
   *
   * @param event the data model event that holds the new entity.
   *
   */
  public void entityCreated(EntityChangeEvent event)
  {
    if(event.getEntity() instanceof WildlifeAnimal ||
       event.getEntity() instanceof Breed ||
       event.getEntity() instanceof Owner)
    {
      m_table.clearSelection();
      m_selectedEntityId = "-1";
      setIsModelDirty(true);
    }
  }

  /**
   * Category changes are ignored.
   *
   * @param event the category change event.
   *
   */
  public void categoryChanged(CategoryChangeEvent event)
  {
  }

  /**
   * Handle a double click event on the table to go into the edit mode for a wildlife animal.
   * @param row the row of the click event.
   */
  protected void handleDoubleClickEvent(int row)
  {
// you have to have a row to switch to it.
    if(row >= 0)
    {
      m_parent.switchToWildlifeEditorPage(m_viewIdentifier);    
    }
  }

  /**
   * A double click event switches to the wildlife editor page.
   * @param e the <code>MouseEvent</code> causing this call.
   */
  public void mouseClicked(MouseEvent e)
  {
    try
    {
      // A click count of 2 or more is a double click; a click outside any row gives -1 and is
      // ignored.
      if(e.getClickCount() > 1)
      {
        handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
      }
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  public void mouseEntered(MouseEvent e){};
  public void mouseExited(MouseEvent e){};
  public void mousePressed(MouseEvent e){};
  public void mouseReleased(MouseEvent e){};

  /**
   * Print the herd dam due date table.
   * 
   */
  public void print()
  {
    try
    {    
// throw the table and the title into a <code>Report</code> and print it
      Vector segments = new Vector(1, 1);
      // The report title shows the application frame's current year, and the rows come from the
      // table model as currently loaded and sorted.
      TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_DUE_DATE_REPORT") +
                                                     " - " +
                                                     RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                                                     m_tableModel,
                                                     new HerdDamDueDateTableCellPrintRenderer());
      segments.add(herdDamSegment);
// the report is printed in landscape
      Report report = new Report(segments, Report.PRINT_LANDSCAPE);
      report.print();
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  private TablePanel m_tablePanel = null;
  private JTable m_table = null;
  private HerdDamDueDateTableModel m_tableModel = null;
  private String m_selectedEntityId = "-1";
  private WildlifeAnimalPanel m_parent = null;
  private boolean m_isModelDirty = false;
  private int m_filterEnum = 0;
  private String m_ownerFilter = "-1";
  private String m_breedFilter = "-1";
  private boolean m_includeStockers = false;
  private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
