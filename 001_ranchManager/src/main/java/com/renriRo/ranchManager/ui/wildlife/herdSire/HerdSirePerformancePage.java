/*
 * Shows herd sire performance rows in a sortable, single-selection table inside a wildlife animal
 * panel, and keeps the table selection in step with the shared data model. Entity create, update
 * and delete events mostly just mark the model dirty. updateModel then rebuilds the table model
 * from the stored filter values, keeping the sort column and direction, and does nothing unless
 * the model is dirty. Selecting a row broadcasts an entity selection event, and selection events
 * from elsewhere select the matching row here. Listeners registered in the constructor stay
 * attached until cleanUI is called.
 */
package com.renriRo.ranchManager.ui.wildlife.herdSire;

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

public class HerdSirePerformancePage 
                extends JPanel
                implements 	ListSelectionListener, 
                            EntitySelectionListener,
                            EntityChangeListener,
                            MouseListener,
                            CategoryChangeListener{

  public HerdSirePerformancePage(WildlifeAnimalPanel parent) {
    super(new BorderLayout());
    
    // This identifier is handed to the parent when switching to the editor page.
    m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
    m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";
    
    m_parent = parent;
    m_table = new JTable();
    m_table.setDefaultRenderer(AnimalPerformanceData.class, new HerdSirePerformanceTableCellRenderer());

    m_tableModel = new HerdSirePerformanceTableModel(m_table);
    m_table.setModel(m_tableModel);
    m_tablePanel = new TablePanel(m_table);
    
    // Shows the initial sort indicator on column 1. The cast relies on the model having installed
    // a TableHeaderRenderer as that column's header renderer.
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
    hr.setSortMode(1);
    
    m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_table.getSelectionModel().addListSelectionListener(this);
    m_table.addMouseListener(this);

    // These registrations on the singleton data model are undone only in cleanUI. Without that
    // call, the model keeps a reference to this page and keeps delivering events to it.
    RanchManagerDataModel.getInstance().addEntitySelectionListener(this);    
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);    
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    
    this.setLayout(new BorderLayout());
    add(m_tablePanel, BorderLayout.CENTER);
    
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "wildlife.herdSires.csh.tab.performanceTab", null);
    CSH.setHelpIDString(this, "wildlife.herdSires.csh.tab.performanceTab");
  }
  
  public void cleanUI(){
    m_table.getSelectionModel().removeListSelectionListener(this);
    m_table.removeMouseListener(this);
    RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);   
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);    
    RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
      
    // Empties the table panel before removing it, so nothing is left in the panel once the page is
    // discarded.
    m_tablePanel.clear();
    this.removeAll();
  }  

  public void switchToWildlifeEditorPage(WildlifeAnimal animal){
    m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
  }
  
  /**
   * Only stores the values. They take effect on the next updateModel, and only if the model has
   * been marked dirty by then.
   */
  public void setFilterData(int filterEnum, String ownerFilter, String breedFilter, boolean includeStockers){
    m_filterEnum = filterEnum;
    m_includeStockers = includeStockers;
    m_ownerFilter = ownerFilter;
    m_breedFilter = breedFilter;
  }
  
  public void doLayout(){
    super.doLayout();
    // Layout can run during the superclass constructor, before the field initializers and
    // constructor body have created the table panel.
    if (m_tablePanel == null) return;    
    m_tablePanel.doLayout();

    FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
    int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

    for(int idx=0;idx<m_tableModel.getColumnCount();idx++){
      String columnName = m_tableModel.getColumnName(idx);
      // Each column other than column 1 gets a fixed width: its header text width plus 45 scaled
      // pixels. Min, max and width are set to the same value so the user cannot resize it.
      int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
      if (idx != 1){
        m_table.getColumn(columnName).setMinWidth(columnWidth);
        m_table.getColumn(columnName).setMaxWidth(columnWidth);
        m_table.getColumn(columnName).setWidth(columnWidth);
        
        remainingWidth -= columnWidth;
      }
    }

    /*
     * this column should take up whatever room is left
     */
    m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
    // Column 1 takes whatever viewport width is left. For example, an 800-pixel viewport with
    // three other columns of 100 each leaves 500 for column 1.
    m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
    m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);    
  }
  
  /**
   * Setter for the isModelDirty flag
   */
  public void setIsModelDirty(boolean value){
    m_isModelDirty = value;
  }
  
  /**
   * Rebuilds the table model if it has been marked dirty.
   */
  public void updateModel(){
    if(!m_isModelDirty) return;
    
    /*
     * ensure flag is set to false so that we know it only happens once per dirty model
     * even if multiple calls to update the model are made
     */
    m_isModelDirty = false;
    
    // The replacement model starts with its own sort defaults, so the current sort state is saved
    // here and restored after the swap.
    int oldSortDirection = m_tableModel.getSortDirection();
    String oldSortColumn = m_tableModel.getSortingColumn();
    // Clearing the selection before swapping models means no old row index stays selected against
    // the new rows.
    m_table.clearSelection();       

    m_tableModel = new HerdSirePerformanceTableModel(m_table, m_filterEnum, m_ownerFilter, m_breedFilter, m_includeStockers);
    m_tableModel.setSortDirection(oldSortDirection);
    m_tableModel.setSortingColumn(oldSortColumn);
    m_table.setModel(m_tableModel);
    m_tablePanel.updateTableUI(m_tableModel);
    
    // Restores the header arrow on the saved sort column. This lookup needs a column with that
    // name to exist in the new model.
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
    hr.setSortMode(oldSortDirection);
    // Resetting the id lets valueChanged broadcast again even if the same animal is reselected in
    // the rebuilt table.
    m_selectedEntityId = "-1";
    
    // Relays out and repaints the table, whose rows and widths may have changed with the new
    // model.
    invalidate();
    validate();
    repaint();
  }
  
  /*-- ListSelectionListener Interface Methods --*/
  public void valueChanged(ListSelectionEvent selectionEvent)
  {
    try{
      if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) return;
      AnimalPerformanceData apd = (AnimalPerformanceData)m_tableModel.getObjectAt(m_table.getSelectedRow());
      WildlifeAnimal animal = apd.getAnimal();
      if (animal == null) return;
      // Selecting several rows sends no event. With single selection mode set in the constructor,
      // this case should not normally arise.
      if (m_table.getSelectedRowCount() > 1) return;

      /*
       * only fire a selection event when the selected animal actually changed
       */
      if(animal.getUniqueId().equals(m_selectedEntityId)) return;
      m_selectedEntityId = animal.getUniqueId();
      // A hidden page still records the id but does not broadcast. This keeps a selection mirrored
      // in from elsewhere through entitySelected from echoing back from a hidden tab.
      if(this.isVisible()){
        EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
      }
    }
    catch(Throwable exc){
      // Exceptions are logged and shown in the error dialog instead of propagating into the Swing
      // event thread.
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  public void entitySelected(EntitySelectionEvent event){
    try{
      if(m_tableModel == null) return;
      
      if(event == null || !(event.getEntity() instanceof WildlifeAnimal)) return;
      WildlifeAnimal selected = (WildlifeAnimal)event.getEntity();
      // Searches rows by unique id, and the first match is selected. Selecting that row fires
      // valueChanged, which records the id.
      for(int idx=0;idx<m_tableModel.getRowCount();idx++){
        try{
          WildlifeAnimal animal = ((AnimalPerformanceData)m_tableModel.getObjectAt(idx)).getAnimal();
          if(animal.getUniqueId().equals(selected.getUniqueId())){
            m_table.setRowSelectionInterval(idx, idx);
            return;
          }
        }
        catch(Throwable thr){
          //skip rows that do not hold an animal
        }
      }
      
      /*
       * if we get here, the animal is not in this model.
       */
      m_table.clearSelection();       
      // Resetting the id makes a later selection of any animal here broadcast again.
      m_selectedEntityId = "-1";
    }
    catch(Throwable exc){
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  /*-- EntityChange Listener Methods --*/
  public void entityUpdated(EntityChangeEvent event){
    // Updates are not applied at once. The table refreshes only when updateModel is next called.
    setIsModelDirty(true);
  }
  
  public void entityDeleted(EntityChangeEvent event){
    m_table.clearSelection();
    m_selectedEntityId = "-1";
    setIsModelDirty(true);

    Object deleteSource = event.getSource();
    
    // Only deletions whose source is the wildlife category rebuild immediately. Other deletions
    // wait for the next updateModel call.
    if(deleteSource == RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory")){
      updateModel();
    }
  }

  public void entityCreated(EntityChangeEvent event){
    m_table.clearSelection();       
    m_selectedEntityId = "-1";
    setIsModelDirty(true);
  }
  /**
   * Category changes are ignored, even though the constructor registers this listener on the
   * wildlife category.
   */
  public void categoryChanged(CategoryChangeEvent event){}
  

  protected void handleDoubleClickEvent(int row)
  {
    // rowAtPoint gives -1 for a click outside any row, so no switch happens then. The parent's
    // overload used here takes no animal argument.
    if(row >= 0) m_parent.switchToWildlifeEditorPage(m_viewIdentifier);
  }
  
  /**
   * Implementation of the MouseListener interface.
   */
  public void mouseClicked(MouseEvent e)
  {
    try
    {
      if ( e.getClickCount() > 1 )
      {
        // change the card to the Edit Card.
        handleDoubleClickEvent(m_table.rowAtPoint( e.getPoint()));
      }
    }
    catch(Throwable exc){
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  public void mouseEntered(MouseEvent e){};
  public void mouseExited(MouseEvent e){};
  public void mousePressed(MouseEvent e){};
  public void mouseReleased(MouseEvent e){};
  

  public void print(){
    try{
      // Prints one landscape segment titled with the report name, " - " and the current year. It
      // uses the current table model, so the printout follows the current filters and sort order.
      Vector segments = new Vector(1,1);
      TableSegment herdSireSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_PERFORMANCE_REPORT") +
                                                      " - " + 
                                                      RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                                                      m_tableModel, new HerdSirePerformanceTableCellPrintRenderer());      

      segments.add(herdSireSegment);
    
      Report report = new Report(segments, Report.PRINT_LANDSCAPE);
      report.print();
    }
    catch(Throwable exc){
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  private TablePanel m_tablePanel  = null;                    
  private JTable                       m_table = null;                    /* the table component    */
  private HerdSirePerformanceTableModel   m_tableModel = null;                  /* the table model        */
  /**
   * "-1" marks that no animal is selected.
   */
  private String                      m_selectedEntityId = "-1";         
  private WildlifeAnimalPanel         m_parent = null;
  private boolean                     m_isModelDirty = false;
  
  /**
   * These defaults apply until setFilterData is called.
   */
  private int                  m_filterEnum = 0;
  private String               m_ownerFilter = "-1";
  private String               m_breedFilter = "-1";
  private boolean              m_includeStockers = false;
  private ViewIdentifier       m_viewIdentifier = new ViewIdentifier();
}
