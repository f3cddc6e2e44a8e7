/*
 * Shows each herd dam's performance figures for one year in a single-selection table and keeps
 * that table in step with the shared data model. The constructor registers the page with the model
 * singleton for selection and change events. cleanUI must later remove those registrations again.
 * Change events only mark the model dirty, except a delete from the beef category, which rebuilds
 * at once. The table model is rebuilt in updateModel from the filter values stored by the setters.
 * A row selected here is broadcast as an entity selection. A selection from elsewhere is mirrored
 * back onto the matching row.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HerdDamPerformancePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener
{
  /**
   * Model listeners are attached here, but the table selection listener is only added by the first
   * updateModel call, once a model exists. The first updateModel call builds the model whatever
   * the dirty flag says, because m_tableModel is still null.
   */
  public HerdDamPerformancePage(BeefAnimalPanel parent)
  {
    super(new BorderLayout());
    m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
    m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
    m_parent = parent;
    m_isModelDirty = true;

    m_table = new JTable();
    m_table.setDefaultRenderer(AnimalPerformanceData.class, new HerdDamPerformanceTableCellRenderer());
    m_tablePanel = new TablePanel(m_table);
    
    m_table.addMouseListener(this);
    RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);

    this.setLayout(new BorderLayout());
    add(m_tablePanel, BorderLayout.CENTER);
    
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.herdDams.csh.tab.performanceTab", null);
    CSH.setHelpIDString(this, "beef.herdDams.csh.tab.performanceTab");
  }

  /**
   * Undoes every registration made by the constructor and by updateModel. Without it the model
   * singleton keeps a reference to this page and keeps sending it events.
   */
  public void cleanUI()
  {
    m_table.getSelectionModel().removeListSelectionListener(this);
    m_table.removeMouseListener(this);
    RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
    RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
    m_tablePanel.clear();
    removeAll();
  }
  
  public void switchToBeefEditorPage(BeefAnimal animal)
  {
    m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
  }

  /**
   * Nothing is sized until updateModel has created a model. Every column except column 1 is fixed
   * to its header text width plus scaled padding. Column 1, the animal column, takes whatever
   * viewport width is left.
   */
  public void doLayout()
  {
    super.doLayout();

    if (m_tablePanel != null && m_tableModel != null)
    {
      // Layout the table panel
      m_tablePanel.doLayout();
      FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
      int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

      for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx)
      {
        String columnName = m_tableModel.getColumnName(idx);
        // Example: a header 60 pixels wide gives a column of 60 + the scaled 45, so 105 at a scale
        // of 1; with an 800-pixel viewport and seven such columns, column 1 gets 800 - 735 = 65.
        int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
        if (idx != 1)
        {
          m_table.getColumn(columnName).setMinWidth(columnWidth);
          m_table.getColumn(columnName).setMaxWidth(columnWidth);
          m_table.getColumn(columnName).setWidth(columnWidth);
          remainingWidth = remainingWidth - columnWidth;
        }
      }
      
      // Set animal column to fill remaining space....
      m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
      m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
      m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);      
    }
  }

  /**
   * These setters only store values and do not mark the model dirty. The new filters reach the
   * table only when a rebuild happens, after setIsModelDirty(true) or a change event, and a later
   * updateModel call.
   */
  public void setFilterEnum(int filterEnum)
  {
    m_filterEnum = filterEnum;
  }
  
  public void setIncludeStockers(boolean value)
  {
    m_includeStockers= value;
  }

  public void setIncludeYearlings(boolean value)
  {
    m_includeYearlings = value;
  }

  public void setOwnerFilter(String ownerFilter)
  {
    m_ownerFilter = ownerFilter;
  }

  public void setGroupFilter(String groupFilter)
  {
    m_groupFilter = groupFilter;
  }

  public void setIsModelDirty(boolean value)
  {
    m_isModelDirty = value;
  }

  /**
   * Has two paths. The first call creates the model and sorts by column 1 with sort mode 1. Later
   * calls do nothing unless the model is dirty. In that case they replace the model with one built
   * from the current filters, keeping the previous sort column and direction.
   */
  public void updateModel()
  {
    if (m_tableModel == null)
    {
      m_isModelDirty = false;

      m_tableModel = new HerdDamPerformanceTableModel(m_table, m_filterEnum, m_includeStockers, m_includeYearlings, m_ownerFilter, m_groupFilter);
      m_table.setModel(m_tableModel);
      m_tablePanel.updateTableUI(m_tableModel);
      // The cast depends on the column's header renderer being a TableHeaderRenderer after
      // updateTableUI; setting its sort mode makes the header show the sort.
      TableHeaderRenderer hr =(TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
      hr.setSortMode(1);

      m_table.setSelectionMode(m_table.getSelectionModel().SINGLE_SELECTION);
      m_table.getSelectionModel().addListSelectionListener(this);
      
      // "-1" means no animal is selected here, so the next row selection is treated as new and
      // broadcast.
      m_selectedEntityId = "-1";

      invalidate();
      validate();
      repaint();
      return;
    }
    if (!m_isModelDirty) return;
    
    m_isModelDirty = false;

    // Get the current sort settings of table...
    int oldSortDirection = m_tableModel.getSortDirection();
    String oldSortColumn = m_tableModel.getSortingColumn();
    // Selection is cleared before the swap so no row index from the old model is carried into the
    // new one.
    m_table.clearSelection();
    
    m_tableModel = new HerdDamPerformanceTableModel(m_table, m_filterEnum, m_includeStockers, m_includeYearlings, m_ownerFilter, m_groupFilter);
    m_tableModel.setSortDirection(oldSortDirection);
    m_tableModel.setSortingColumn(oldSortColumn);
    m_table.setModel(m_tableModel);
    m_tablePanel.updateTableUI(m_tableModel);
    TableHeaderRenderer hr =(TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
    hr.setSortMode(oldSortDirection);
    m_selectedEntityId = "-1";
    
    invalidate();
    validate();
    repaint();
  }

  /**
   * Exits without broadcasting when the table is empty, nothing is selected, the row has no
   * animal, more than one row is selected, or the animal's id equals the one last broadcast. The
   * event goes out only while the page is visible. Any exception is logged and shown in the error
   * dialog.
   */
  public void valueChanged(javax.swing.event.ListSelectionEvent event)
  {
    try
    {
      if (m_tableModel.getRowCount() == 0) return;
      if (m_table.getSelectedRow() == -1) return;
      
      BeefAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt(m_table.getSelectedRow())).getAnimal();
      if (animal == null) return;
      if (m_table.getSelectedRowCount() > 1) return;
      if (animal.getUniqueId().equals(m_selectedEntityId)) return;
      
      m_selectedEntityId = animal.getUniqueId();
      if (isVisible())
      {
        EntitySelectionEvent event1 = new EntitySelectionEvent(this, animal);
        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event1);
      }
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Searches the rows for an animal whose unique id matches the selected entity and selects the
   * first match. A row whose lookup throws is skipped. If no row matches, the selection and the
   * remembered id are cleared. Events whose entity is not a BeefAnimal are ignored.
   */
  public void entitySelected(EntitySelectionEvent event)
  {
    try
    {
      if (m_tableModel == null) return;
      if ((event != null) && (event.getEntity() instanceof BeefAnimal))
      {
        BeefAnimal selected = (BeefAnimal)event.getEntity();
        RanchManagerApplication.getApplicationFrame().getCurrentYear();
        for (int idx = 0; idx < m_tableModel.getRowCount(); ++idx)
        {
          try
          {
            BeefAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt(idx)).getAnimal();
            if (animal.getUniqueId().equals(selected.getUniqueId()))
            {
              m_table.setRowSelectionInterval(idx, idx);
              return;
            }
          } catch (Throwable e) {}
        }
        
        m_table.clearSelection();
        m_selectedEntityId = "-1";
      }
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Only marks the model dirty; the table changes on the next updateModel call.
   */
  public void entityUpdated(EntityChangeEvent event)
  {
    setIsModelDirty(true);
  }

  /**
   * Always clears the selection and marks the model dirty. It rebuilds right away only when the
   * event comes from the beef animal category object itself.
   */
  public void entityDeleted(EntityChangeEvent event)
  {
    m_table.clearSelection();
    m_selectedEntityId = "-1";
    setIsModelDirty(true);
    if (event.getSource() ==  RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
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

  public void categoryChanged(CategoryChangeEvent event)
  {
  }

  /**
   * The row only decides whether the click hit a row, with rowAtPoint giving -1 outside them; the
   * editor switch itself is given only this view's identifier.
   */
  protected void handleDoubleClickEvent(int row)
  {
    if (row >= 0)
      m_parent.switchToBeefEditorPage(m_viewIdentifier);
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
   * Prints the current table model as a single landscape segment. Its title is the report string
   * followed by " - " and the current year. Cells are drawn with the print renderer rather than
   * the screen renderer.
   */
  public void print()
  {
    try
    {
      Vector segments = new Vector(1, 1);
      TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_PERFORMANCE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
          new HerdDamPerformanceTableCellPrintRenderer());
      segments.add(herdDamSegment);
      Report report = new Report(segments, Report.PRINT_LANDSCAPE);
      report.print();
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  private boolean m_includeStockers = false;
  private boolean m_includeYearlings = false;

  private TablePanel m_tablePanel = null;
  private JTable m_table = null;
  private HerdDamPerformanceTableModel m_tableModel = null;
  /**
   * Id of the last animal broadcast from this table, or "-1" when none.
   */
  private String m_selectedEntityId = "-1";
  private BeefAnimalPanel m_parent = null;
  /**
   * Set when the model needs rebuilding; cleared by updateModel as it rebuilds.
   */
  private boolean m_isModelDirty = false;

  // Filter settings
  private int m_filterEnum = 2;
  private String m_ownerFilter = "-1";
  private String m_groupFilter = "";
  private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
