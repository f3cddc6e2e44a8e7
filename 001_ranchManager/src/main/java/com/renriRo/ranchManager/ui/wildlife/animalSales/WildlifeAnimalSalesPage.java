/*
 * Presents the wildlife sales view as a bottom-tabbed panel with three tables (unsold animals,
 * sales summary, purchase summary) and a sales-performance page. It also builds a status bar of
 * owned, managed and total counts, plus toolbar and print actions. A selection in any table is
 * reported to the shared RanchManagerDataModel. Selections arriving from that model are mirrored
 * back into the tables and decide which per-animal actions are enabled. Entity create, update and
 * delete events only mark the models dirty, and updateModel rebuilds all three when the user
 * switches tabs. cleanUI undoes the listener registrations made by the constructor.
 */
package com.renriRo.ranchManager.ui.wildlife.animalSales;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.wildlife.AddNoteAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalAIAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalCalveAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalDeathAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalEventAction;
import com.renriRo.ranchManager.ui.wildlife.FeedAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.PrintManifestAction;
import com.renriRo.ranchManager.ui.wildlife.SellAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.TreatAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
import com.renriRo.ranchManager.ui.wildlife.editor.PrintDetailsAction;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WildlifeAnimalSalesPage extends JPanel 
  implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, 
  MouseListener, CategoryChangeListener, ChangeListener, WildlifeAnimalActionSupport, ToolBarExtension
{

  /**
   * Builds the tabs, tables, actions and status bar, then registers this page with the tables, the
   * tab pane and the data model; cleanUI removes those registrations. The parent receives the
   * editor switch requests.
   */
  public WildlifeAnimalSalesPage(WildlifeAnimalPanel parent)
  {
    // construct the base class
    super(new BorderLayout());
    
    // The category and view ids are passed to the parent with each editor switch request made from
    // this page.
    m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
    m_viewIdentifier.m_viewId = "VIEW_SALES";
    
    // setup the tabbed pane to switch between the unsold animals, the summaries and the sales performance.
    m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
    // The tabbed pane fills the centre; the status bar built below is not added to this panel but
    // handed out through getStatusBar.
    add(m_tabbedPane, BorderLayout.CENTER);

    // save the parent page
    m_parent = parent;
    
    // create the table
    m_table = new JTable();
    // Cells whose column class is WildlifeAnimal use the sales renderer; the model is constructed
    // against the table it serves.
    m_table.setDefaultRenderer(WildlifeAnimal.class, new AnimalSalesTableCellRenderer());
    m_tableModel = new AnimalSalesTableModel(m_table);
    m_table.setModel(m_tableModel);
    m_tablePanel = new TablePanel(m_table);
    // The cast requires column 1's header renderer to already be a TableHeaderRenderer; any other
    // type throws ClassCastException and a null renderer throws NullPointerException. Column 1
    // gets sort mode 1.
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
    hr.setSortMode(1);
    
    // create the summary table
    m_summaryTable = new JTable();
    // The summary table gets no sort mode here, unlike the unsold and purchase tables.
    m_summaryTable.setDefaultRenderer(WildlifeAnimal.class, new AnimalSalesSummaryTableCellRenderer());
    m_summaryTableModel = new AnimalSalesSummaryTableModel(m_summaryTable);
    m_summaryTable.setModel(m_summaryTableModel);
    m_summaryTablePanel = new TablePanel(m_summaryTable);
    
    // create the purchase summary table
    m_purchaseTable = new JTable();
    m_purchaseTable.setDefaultRenderer(WildlifeAnimal.class, new AnimalPurchaseSummaryTableCellRenderer());
    m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(m_purchaseTable);
    m_purchaseTable.setModel(m_purchaseTableModel);
    m_purchaseTablePanel = new TablePanel(m_purchaseTable);
    
    // Same header setup as the unsold table, applied to column 1 of the purchase summary.
    hr = (TableHeaderRenderer)m_purchaseTable.getColumn(m_purchaseTable.getModel().getColumnName(1)).getHeaderRenderer();
    hr.setSortMode(1);
    
    // create the reports page
    m_salesReportsPage = new SalesReportsPage();
    
    // create the actions
    m_deathAction = new AnimalDeathAction(this);
    m_calveAction = new AnimalCalveAction(this);
    m_sellAction = new SellAnimalAction(this);
    m_treatAction = new TreatAnimalAction(this);
    m_noteAction = new AddNoteAction(this);
    m_feedAction = new FeedAnimalAction(this);
    m_eventAction = new AnimalEventAction(this);
    m_aiAction = new AnimalAIAction(this);
    
    
    // PrintAction is the inner class below; it prints whichever tab is showing, needs no selection
    // and is not disabled anywhere in this class.
    m_printAction = new PrintAction();
    m_printManifestAction = new PrintManifestAction(this);
    m_printDetailsAction = new PrintDetailsAction(this);
    
    // the actions start out disabled
    m_sellAction.setEnabled(false);
    // Every per-animal action starts disabled; only entitySelected turns any of them back on.
    m_calveAction.setEnabled(false);
    m_deathAction.setEnabled(false);
    m_treatAction.setEnabled(false);
    m_noteAction.setEnabled(false);
    m_feedAction.setEnabled(false);
    m_eventAction.setEnabled(false);
    m_aiAction.setEnabled(false);
    
    // Details and manifest printing need a selected row in the unsold table; valueChanged enables
    // them.
    m_printDetailsAction.setEnabled(false);
    m_printManifestAction.setEnabled(false);
    
    // add these to the vector of known actions.
    m_actions.add(m_sellAction);
    // getActions returns this vector, so the order of these add calls is the order callers receive
    // the actions in.
    m_actions.add(m_eventAction);
    m_actions.add(m_treatAction);
    m_actions.add(m_noteAction);
    m_actions.add(m_feedAction);
    m_actions.add(m_aiAction);
    m_actions.add(m_calveAction);
    m_actions.add(m_deathAction);
    
    // The same ordering holds for getPrintActions, with the general print action last.
    m_printActions.add(m_printManifestAction);
    m_printActions.add(m_printDetailsAction);
    m_printActions.add(m_printAction);
    
    // Tab indexes follow this insertion order: 0 unsold, 1 sales summary, 2 purchase summary, 3
    // sales performance. stateChanged, updateModel, entitySelected, PrintAction and
    // handleDoubleClickEvent all branch on these numbers, so reordering tabs means changing each
    // of them.
    m_tabbedPane.addTab(UIConstants.loadString("S_UNSOLD_TITLE"), m_tablePanel);
    m_tabbedPane.addTab(UIConstants.loadString("S_SALES_SUMMARY_TITLE"), m_summaryTablePanel);
    m_tabbedPane.addTab(UIConstants.loadString("S_PURCHASE_SUMMARY_TITLE"), m_purchaseTablePanel);
    m_tabbedPane.addTab(UIConstants.loadString("S_SALES_PERFORMANCE_TITLE"),
                        m_salesReportsPage);
    
    // The status bar is one grid row: a stretching filler, then title and value pairs for owned,
    // managed and total, divided by LineSeparators, each cell using the same RMInsets gap.
    JPanel statusBar = new JPanel();
    statusBar.setLayout(new RanchManagerGridBagLayout());
    
    JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
    JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
    JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
    
    // Initial counts come from the unsold table model; stateChanged later replaces them with the
    // counts of whichever table tab is chosen.
    m_ownedValue = new JLabel(m_tableModel.getOwnedCount()+"");
    m_managedValue = new JLabel(m_tableModel.getManagedCount()+"");
    m_totalValue = new JLabel(m_tableModel.getTotalCount()+"");
    
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    // The empty panel in column 0 takes all extra width (weightx 1.0 with horizontal fill), which
    // pushes the labels to the right edge.
    statusBar.add(new JPanel(), gc);
    
    gc.gridx = 1;
    // Weight goes back to 0 so the labels and separators keep their preferred widths.
    gc.weightx = 0.0;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(ownedTitle, gc);
    
    gc.gridx = 2;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(m_ownedValue, gc);
    
    gc.gridx = 3;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(new LineSeparator(), gc);
    
    gc.gridx = 4;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(managedTitle, gc);
    
    gc.gridx = 5;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(m_managedValue, gc);
    
    gc.gridx = 6;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(new LineSeparator(), gc);
    
    gc.gridx = 7;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(totalTitle, gc);
    
    gc.gridx = 8;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(m_totalValue, gc);
    
    // Kept for getStatusBar; the three value labels stay reachable through their own fields for
    // later updates.
    m_statusBar = statusBar;
    
    // setup the table.
    
    m_table.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
    // One listener serves all three tables; valueChanged tells them apart by comparing the event
    // source with each selection model.
    m_table.getSelectionModel().addListSelectionListener(this);
    
    m_summaryTable.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
    m_summaryTable.getSelectionModel().addListSelectionListener(this);
    
    m_purchaseTable.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
    m_purchaseTable.getSelectionModel().addListSelectionListener(this);
    
    // Mouse events are watched only to catch double clicks that open the editor.
    m_table.addMouseListener(this);
    m_summaryTable.addMouseListener(this);
    m_purchaseTable.addMouseListener(this);
    
    // These three data-model registrations stay in force until cleanUI removes them; the category
    // name must match the one used there.
    RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
    // The first addTab moves the selection from -1 to 0, so adding this listener after the tabs
    // keeps that change from reaching stateChanged during construction.
    m_tabbedPane.addChangeListener(this);        
  }
  
  /**
   * Called to clean up any resources used by this UI.  This
   * can include unregistering listeners.
   */
   public void cleanUI()
   {      
     // Listeners are removed first so that clearing the tables and report page below cannot call
     // back into this page.
     m_table.getSelectionModel().removeListSelectionListener(this);
     m_summaryTable.getSelectionModel().removeListSelectionListener(this);
     m_purchaseTable.getSelectionModel().removeListSelectionListener(this);
     
     m_table.removeMouseListener(this);
     m_summaryTable.removeMouseListener(this);
     m_purchaseTable.removeMouseListener(this);
     
     RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
     RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
     RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
     m_tabbedPane.removeChangeListener(this);
     
     // clear the model data.
     m_tablePanel.clear();
     // The reports page runs its own cleanup; the three table panels are emptied through
     // TablePanel.clear.
     m_salesReportsPage.cleanUI();
     m_summaryTablePanel.clear();
     m_purchaseTablePanel.clear();
     
     // now we can clear the ui part.
     removeAll();
   }
   
   /**
    * Returns the unsold-animals table, not the summary or purchase table.
    */
   public JTable getTable()
   {
     return m_table;
   }
   
   /**
    * Returns the current unsold-animals model; updateModel replaces this object, so a reference
    * held across a rebuild points at the discarded model.
    */
   public RanchManagerTableModel getTableModel()
   {
     return m_tableModel;
   }
   
   /**
    * Forwards to the parent together with this page's view identifier.
    */
   public void switchToWildlifeEditorPage(WildlifeAnimal animal)
   {
     m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
   }
  
  /**
   * Layout override to ensure the columns get initial values.
   */
  public void doLayout()
  {
    // The superclass lays out the tabbed pane first so the panels inside have sizes to read.
    super.doLayout();
    
    // The rest of the method dereferences the table panels, so it stops while the unsold panel has
    // not been created yet.
    if (m_tablePanel == null)
      return;
      
    // Laying out the pane and then each table panel makes the viewport widths read below current
    // before they are divided.
    m_tabbedPane.doLayout();
    
    m_tablePanel.doLayout();
    int idx = 0;
    FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
    String columnName = null;
    int columnWidth = 0;

    // Starts from the full visible width of the unsold table's viewport and subtracts each fixed
    // column's width from it.
    int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

    for (idx = 0; idx < m_tableModel.getColumnCount(); idx++)
    {
      // assign the width of this column.
      columnName = m_tableModel.getColumnName(idx);
      // A fixed column is as wide as its header text plus a scaled 45-unit margin; min, max and
      // current widths are all pinned to that value, so it cannot be resized.
      columnWidth = fm.stringWidth(columnName)
                    + UIHelper.getScaledWidth(45);
      // Columns 1 and 5 are the stretch columns; they are skipped here and share whatever width is
      // left.
      if ((idx != 1) && (idx != 5))
      {
        m_table.getColumn(columnName).setMinWidth(columnWidth);
        m_table.getColumn(columnName).setMaxWidth(columnWidth);
        m_table.getColumn(columnName).setWidth(columnWidth);
        remainingWidth -= columnWidth;
      }
    }
    // For a non-negative leftover this is the remainder of dividing by 2, and the odd pixel goes
    // to column 1. Example: 301 left gives 301/2 = 150 and roundingError 1, so column 1 gets 151
    // and column 5 gets 150; 300 left gives 150 each.
    int roundingError = remainingWidth - 2 * (remainingWidth / 2);
    m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth / 2 + roundingError);
    m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth / 2 + roundingError);
    m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2 + roundingError);
    
    // Column 5 takes the plain half; its min and max are pinned like the fixed columns, so only a
    // new layout pass changes it.
    m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth / 2);
    m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth / 2);
    m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth / 2);
    
    
    // The sales summary table repeats the same scheme, sized from its own viewport width.
    m_summaryTablePanel.doLayout();
    fm = m_table.getFontMetrics(m_summaryTable.getFont());

    remainingWidth = m_summaryTablePanel.getScrollPane().getViewport().getSize().width;

    for (idx = 0; idx < m_summaryTableModel.getColumnCount(); idx++)
    {
      // assign the width of this column.
      columnName = m_summaryTableModel.getColumnName(idx);
      columnWidth = fm.stringWidth(columnName)
                    + UIHelper.getScaledWidth(45);
      // In this model the stretch columns are 1 and 6, so this test must change if the summary
      // columns are reordered.
      if ((idx != 1) && (idx != 6))
      {
        m_summaryTable.getColumn(columnName).setMinWidth(columnWidth);
        m_summaryTable.getColumn(columnName).setMaxWidth(columnWidth);
        m_summaryTable.getColumn(columnName).setWidth(columnWidth);
        remainingWidth -= columnWidth;
      }
    }
    // Same split as above: an odd leftover pixel goes to column 1 and the rest is halved between
    // columns 1 and 6.
    roundingError = remainingWidth - 2 * (remainingWidth / 2);
    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setWidth(remainingWidth / 2 + roundingError);
    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMinWidth(remainingWidth / 2 + roundingError);
    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2 + roundingError);
    
    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setWidth(remainingWidth / 2);
    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMinWidth(remainingWidth / 2);
    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMaxWidth(remainingWidth / 2);
    
    
    // The purchase summary uses the same sizing as the sales summary, including stretch columns 1
    // and 6.
    m_purchaseTablePanel.doLayout();
    fm = m_table.getFontMetrics(m_purchaseTable.getFont());

    remainingWidth = m_purchaseTablePanel.getScrollPane().getViewport().getSize().width;

    for (idx = 0; idx < m_purchaseTableModel.getColumnCount(); idx++)
    {
      // assign the width of this column.
      columnName = m_purchaseTableModel.getColumnName(idx);
      columnWidth = fm.stringWidth(columnName)
                    + UIHelper.getScaledWidth(45);
      if ((idx != 1) && (idx != 6))
      {
        m_purchaseTable.getColumn(columnName).setMinWidth(columnWidth);
        m_purchaseTable.getColumn(columnName).setMaxWidth(columnWidth);
        m_purchaseTable.getColumn(columnName).setWidth(columnWidth);
        remainingWidth -= columnWidth;
      }
    }
    roundingError = remainingWidth - 2 * (remainingWidth / 2);
    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setWidth(remainingWidth / 2 + roundingError);
    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMinWidth(remainingWidth / 2 + roundingError);
    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2 + roundingError);
    
    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setWidth(remainingWidth / 2);
    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMinWidth(remainingWidth / 2);
    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMaxWidth(remainingWidth / 2);
    
  }
  
  /**
   * Only records that the models are stale; nothing is rebuilt until updateModel runs.
   */
  public void setIsModelDirty(boolean value)
  {
    m_isModelDirty = value;
  }
  
  /**
   * Update the model from the current model data.
   */
  public void updateModel()
  {
    // A clean flag means no change event arrived since the last rebuild, so tables and status
    // labels are left as they are.
    if (!m_isModelDirty)
      return;
      
    // The flag is cleared before rebuilding, so a change event arriving during the rebuild sets it
    // again for the next call.
    m_isModelDirty = false;
    // Clearing fires valueChanged, which finds no selected row, disables every action and resets
    // the remembered id, so selecting the same animal after the rebuild is reported again.
    m_table.clearSelection();
    // A fresh model replaces the old one instead of being refreshed in place, and
    // TablePanel.updateTableUI is told about the replacement.
    m_tableModel = new AnimalSalesTableModel(m_table);
    m_table.setModel(m_tableModel);
    m_tablePanel.updateTableUI(m_tableModel);
    // The new model brings new columns, so the sort mode on column 1's header renderer is set
    // again.
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
    hr.setSortMode(1);
    
    // Clearing the summary selection runs valueChanged's summary branch, which disables the animal
    // actions.
    m_summaryTable.clearSelection();
    m_summaryTableModel = new AnimalSalesSummaryTableModel(m_summaryTable);
    m_summaryTable.setModel(m_summaryTableModel);
    m_summaryTablePanel.updateTableUI(m_summaryTableModel);
    // The summary and purchase tables look up their column by the unsold model's column-1 name, so
    // that name must exist in their models as well, or getColumn throws IllegalArgumentException.
    hr = (TableHeaderRenderer)m_summaryTable.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
    hr.setSortMode(1);
    
    m_purchaseTable.clearSelection();
    m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(m_purchaseTable);
    m_purchaseTable.setModel(m_purchaseTableModel);
    m_purchaseTablePanel.updateTableUI(m_purchaseTableModel);
    hr = (TableHeaderRenderer)m_purchaseTable.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
    hr.setSortMode(1);
    
    // The status labels show the unsold model's counts here; stateChanged overwrites them for the
    // summary and purchase tabs right after calling this method.
    m_ownedValue.setText(m_tableModel.getOwnedCount()+"");
    m_managedValue.setText(m_tableModel.getManagedCount()+"");
    m_totalValue.setText(m_tableModel.getTotalCount()+"");
    
  
    // sales report
    if (m_tabbedPane.getSelectedIndex() == 3)
    {
        // The performance tab holds no table, so when it is showing it is refreshed by regraphing.
        m_salesReportsPage.graphResults();
    }
      
    // invalidate and validate rerun layout, including doLayout's column sizing for the new models,
    // and repaint redraws them.
    invalidate();
    validate();
    repaint();
  }
  
  /**
   * Called when the selection in the table changes.
   */
  public void valueChanged(ListSelectionEvent selectionEvent)
  {
    // Any exception is logged and shown in an error dialog instead of escaping the Swing listener.
    try
    {
      // The event source is compared with each table's selection model to tell the three tables
      // apart.
      if (selectionEvent.getSource() == m_table.getSelectionModel())
      {
        // With no rows or no selection, every action is switched off, including details and
        // manifest printing, which need a selected row.
        if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
        {
          m_calveAction.setEnabled(false);
          m_deathAction.setEnabled(false);
          m_sellAction.setEnabled(false);
          m_treatAction.setEnabled(false);
          m_noteAction.setEnabled(false);
          m_feedAction.setEnabled(false);
          m_eventAction.setEnabled(false);
          m_aiAction.setEnabled(false);
          
          m_printDetailsAction.setEnabled(false);
          m_printManifestAction.setEnabled(false);
          // Forgetting the animal lets reselecting it enable the actions again.
          m_selectedEntityId = "-1";
          return;
        }
        
        
        // enable the printing items
        m_printDetailsAction.setEnabled(true);
        // Print actions are enabled as soon as a row is selected, before the row's object is
        // checked, so they stay on even when that object is null.
        m_printManifestAction.setEnabled(true);
        
        // get the selected row.
        WildlifeAnimal animal =
          (WildlifeAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
        
        // without an animal there is nothing to act on.
        if(animal == null) 
        {
          // A row with no animal behind it leaves only the print actions usable.
          m_calveAction.setEnabled(false);
          m_deathAction.setEnabled(false);
          m_sellAction.setEnabled(false);
          m_treatAction.setEnabled(false);
          m_noteAction.setEnabled(false);
          m_feedAction.setEnabled(false);
          m_eventAction.setEnabled(false);
          m_aiAction.setEnabled(false);
        
          return;
        }
                
        // the user can make multiple selections.
        if (m_table.getSelectedRowCount() > 1)
        {
          // no calving for multiple selections.
          m_calveAction.setEnabled(false);
          
          // go through each animal and check for death events
          int[] selectedRows = m_table.getSelectedRows();
          // getSelectedRow gives the lowest selected index, so the animal fetched above is only
          // one of the selection, and every selected row is inspected here. One dead animal
          // disables all remaining actions and ends the scan. If none is dead, the enabled states
          // left by the last single selection stay as they were.
          for (int idx = 0; idx < selectedRows.length; idx++)
          {
            WildlifeAnimal selected = 
              (WildlifeAnimal)m_tableModel.getObjectAt(selectedRows[idx]);
            
            if (selected.getDeathEvent() != null)
            {
              // always disable.
              m_deathAction.setEnabled(false);
              m_sellAction.setEnabled(false);
              m_treatAction.setEnabled(false);
              m_noteAction.setEnabled(false);
              m_feedAction.setEnabled(false);
              m_eventAction.setEnabled(false);
              m_aiAction.setEnabled(false);
              break;
            }
          }
          // A multiple selection returns here without firing an EntitySelectionEvent.
          return;
        }
      
        //No notification for no change
        if(animal.getUniqueId().equals(m_selectedEntityId))
          return;
        
        // The id is stored before the visibility check, so a selection made while the page is
        // hidden is remembered and is not announced later for the same animal.
        m_selectedEntityId = animal.getUniqueId();
       
        // only notify others while this page is visible.
        if(isVisible() == false)
          return;
            
        // Per-animal actions are not enabled in this method; that happens in entitySelected, which
        // this page registered for in the constructor.
        EntitySelectionEvent event = 
          new EntitySelectionEvent(this, animal);
        
        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
      }
      else
      if (selectionEvent.getSource() == m_summaryTable.getSelectionModel())
      {
        // Selecting in the summary table switches off every per-animal action, and nothing in this
        // branch turns them back on; the selection is still reported to the data model.
        m_calveAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_sellAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_aiAction.setEnabled(false);
      
        // An empty table or no selection ends here with the actions already off and the remembered
        // summary id unchanged.
        if((m_summaryTableModel.getRowCount() == 0) || (m_summaryTable.getSelectedRow() == -1))
        {

          return;
        }
        
        // get the selected row.
        WildlifeAnimal animal =
          (WildlifeAnimal)m_summaryTableModel.getObjectAt(m_summaryTable.getSelectedRow());
        
        if (animal == null)
        {
          return;
        }
        
        //No notification for no change
        if(animal.getUniqueId().equals(m_summarySelectedEntityId))
          return;
        
        // Kept apart from the unsold table's id, so each table compares a new selection only
        // against its own last selection.
        m_summarySelectedEntityId = animal.getUniqueId();
       
        // only notify others while this page is visible.
        if (isVisible() == false)
          return;
            
        EntitySelectionEvent event = 
          new EntitySelectionEvent(this, animal);
        
        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
      }
      else
      if (selectionEvent.getSource() == m_purchaseTable.getSelectionModel())
      {
        // The purchase branch works exactly like the summary branch, with its own model and
        // remembered id.
        m_calveAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_sellAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_aiAction.setEnabled(false);
      
        if((m_purchaseTableModel.getRowCount() == 0) || (m_purchaseTable.getSelectedRow() == -1))
        {

          return;
        }
        
        // get the selected row.
        WildlifeAnimal animal =
          (WildlifeAnimal)m_purchaseTableModel.getObjectAt(m_purchaseTable.getSelectedRow());
        
        if (animal == null)
        {
          return;
        }
        
        //No notification for no change
        if(animal.getUniqueId().equals(m_purchaseSelectedEntityId))
          return;
        
        m_purchaseSelectedEntityId = animal.getUniqueId();
       
        // only notify others while this page is visible.
        if (isVisible() == false)
          return;
            
        EntitySelectionEvent event = 
          new EntitySelectionEvent(this, animal);
        
        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
      }
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(
        LogService.error(this, exc, exc.getMessage()));      
    }
  }
  
  /**
   * Override of the EntitySelectionListener method.
   */
  public void entitySelected(EntitySelectionEvent event)
  {
    try
    {
      // Only WildlifeAnimal entities are handled; a null event or any other entity leaves the
      // tables and actions untouched.
      if (event != null 
      && event.getEntity() instanceof WildlifeAnimal)
      {
        // All animal actions are reset first; below, they are re-enabled only for a living animal
        // found in the unsold table while tab 0 is showing.
        m_sellAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        
        m_calveAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_aiAction.setEnabled(false);
        
        // mirror the selection made elsewhere in our tables.
        // get the selected animal.
        WildlifeAnimal selected = (WildlifeAnimal)event.getEntity();
        // The current year decides whether AI is still allowed for the selected animal.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        // look through our table to see if we need to set the 
        // selected row in the table model.
        boolean found = false;
        // A linear search by unique id; the first matching row wins.
        int sizeValue = m_tableModel.getRowCount();
        for (int idx = 0; idx < sizeValue; idx++)
        {
          WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt(idx);
          if (animal.getUniqueId().equals(selected.getUniqueId()))
          {
            // Selecting the row programmatically also fires valueChanged for the unsold table.
            m_table.setRowSelectionInterval(idx, idx);
            if (m_tabbedPane.getSelectedIndex() == 0)
            {
              // A recorded death event blocks every action, including recording a death again.
              if (selected.getDeathEvent() == null)
              {
                m_sellAction.setEnabled(true);
                m_treatAction.setEnabled(true);
                m_noteAction.setEnabled(true);
                m_feedAction.setEnabled(true);
                m_eventAction.setEnabled(true);
                
                // we can only calve on females.
                if (selected.getGender() != 1)
                  m_calveAction.setEnabled(false);
                else
                  m_calveAction.setEnabled(true);
                  
                // AI is enabled only for gender 1 and only when wasAIedInYear reports no AI in the
                // current year; any other gender value disables both calving and AI.
                if (selected.getGender() != 1)
                  m_aiAction.setEnabled(false);
                else
                  if(selected.wasAIedInYear(currentYear) == false)
                    m_aiAction.setEnabled(true);
                  else
                    m_aiAction.setEnabled(false);
              
                // always enable.
                m_deathAction.setEnabled(true);
              }
              else
              {
                // always disable.
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_calveAction.setEnabled(false);
                m_deathAction.setEnabled(false);
                m_aiAction.setEnabled(false);
              }
            }
            found = true;
            break;
          }
        }
        
        // If the animal is not in the unsold table, the selection is cleared and the remembered id
        // reset, so a later click on that animal is reported again; all actions stay off.
        if (!found)
        {
          m_table.clearSelection();
          m_selectedEntityId = "-1";
          
          m_sellAction.setEnabled(false);
          m_treatAction.setEnabled(false);
          m_noteAction.setEnabled(false);
          m_feedAction.setEnabled(false);
          m_eventAction.setEnabled(false);
          
          m_calveAction.setEnabled(false);
          m_deathAction.setEnabled(false);
          m_aiAction.setEnabled(false);
        }
        
        // look through the summary table as well.
        found = false;
        // JTable.getRowCount gives the view's row count, while rows are read from the model at the
        // same index.
        sizeValue = m_summaryTable.getRowCount();
        for (int idx = 0; idx < sizeValue; idx++)
        {
          WildlifeAnimal animal = (WildlifeAnimal)m_summaryTableModel.getObjectAt(idx);
          if (animal.getUniqueId().equals(selected.getUniqueId()))
          {
            // Mirrors the outside selection into the summary table.
            m_summaryTable.setRowSelectionInterval(idx, idx);
            
            // With the performance tab (index 3) showing, the animal actions are switched off
            // again after this match.
            if (m_tabbedPane.getSelectedIndex() == 3)
            {
              m_sellAction.setEnabled(false);
              m_treatAction.setEnabled(false);
              m_noteAction.setEnabled(false);
              m_feedAction.setEnabled(false);
              m_eventAction.setEnabled(false);
                
              m_calveAction.setEnabled(false);
                  
              m_aiAction.setEnabled(false);
              
              // always  disable.
              m_deathAction.setEnabled(false);
            }
            found = true;
            break;
          }
        }
        
        // No match clears the summary selection and resets its remembered id.
        if (!found)
        {
          m_summaryTable.clearSelection();
          m_summarySelectedEntityId = "-1";
        }
        
        // look through the purchase table as well.
        found = false;
        // The purchase table is searched the same way, bounded this time by the model's row count.
        sizeValue = m_purchaseTableModel.getRowCount();
        for (int idx = 0; idx < sizeValue; idx++)
        {
          WildlifeAnimal animal = (WildlifeAnimal)m_purchaseTableModel.getObjectAt(idx);
          if (animal.getUniqueId().equals(selected.getUniqueId()))
          {
            m_purchaseTable.setRowSelectionInterval(idx, idx);
            
            if (m_tabbedPane.getSelectedIndex() == 3)
            {
              m_sellAction.setEnabled(false);
              m_treatAction.setEnabled(false);
              m_noteAction.setEnabled(false);
              m_feedAction.setEnabled(false);
              m_eventAction.setEnabled(false);
                
              m_calveAction.setEnabled(false);
              // always disable.
              m_deathAction.setEnabled(false);
              m_aiAction.setEnabled(false);
            }
            found = true;
            break;
          }
        }
        
        if (!found)
        {
          // Resetting the id lets a later click on this table report the animal even if it was the
          // last one chosen here.
          m_purchaseTable.clearSelection();
          m_purchaseSelectedEntityId = "-1";
        }
      }
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(
        LogService.error(this, exc, exc.getMessage()));      
    }
  }
  
  /**
   * Override of the EntityChangeListener method.
   */
  public void entityUpdated(EntityChangeEvent event)
  {
    // An update leaves the selections in place and only marks the models stale; the rebuild waits
    // for updateModel.
    setIsModelDirty(true);
  }
  
  /**
   * Override of the EntityChangeListener method.
   */
  public void entityDeleted(EntityChangeEvent event)
  {
    // remove any item currently selected since it is deleted
    m_table.clearSelection();
    // All three remembered ids are reset so that, after the rebuild, selecting the same animal
    // again is reported instead of suppressed as a repeat; only the unsold table's selection is
    // cleared.
    m_selectedEntityId = "-1";
    m_summarySelectedEntityId = "-1";
    m_purchaseSelectedEntityId = "-1";

    
    setIsModelDirty(true);
  }
  
  /**
   * Override of the EntityChangeListener method.
   */
  public void entityCreated(EntityChangeEvent event)
  {
    // Creation is handled like deletion: the selection and remembered ids are reset and the models
    // marked stale.
    m_table.clearSelection();
    m_selectedEntityId = "-1";
    m_summarySelectedEntityId = "-1";
    m_purchaseSelectedEntityId = "-1";
    
    setIsModelDirty(true);
  }
  
  /**
   * Override of the CategoryChangeListener method.
   */
  public void categoryChanged(CategoryChangeEvent event)
  {
  }
  
  /**
   * Runs when the user switches tabs. A table tab rebuilds stale models and puts that table's
   * counts in the status bar; the performance tab redraws its graph instead.
   */
  public void stateChanged(ChangeEvent event)
  {
    try
    {
      // The wait cursor is turned off on both the normal and the exception path, so a failed
      // rebuild does not leave it showing.
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();      
      
      if ((m_tabbedPane.getSelectedIndex() == 0)
      || (m_tabbedPane.getSelectedIndex() == 1)
      || (m_tabbedPane.getSelectedIndex() == 2))
      {
        // updateModel does nothing unless a change event has marked the models dirty.
        updateModel();
        
        // update the status message for the new table display.
        if (m_tabbedPane.getSelectedIndex() == 0)
        {
          // Each table model supplies its own owned, managed and total counts, so the status bar
          // describes the tab now showing.
          m_ownedValue.setText(m_tableModel.getOwnedCount()+"");
          m_managedValue.setText(m_tableModel.getManagedCount()+"");
          m_totalValue.setText(m_tableModel.getTotalCount()+"");
        }
        else
        if (m_tabbedPane.getSelectedIndex() == 1)
        {
          m_ownedValue.setText(m_summaryTableModel.getOwnedCount()+"");
          m_managedValue.setText(m_summaryTableModel.getManagedCount()+"");
          m_totalValue.setText(m_summaryTableModel.getTotalCount()+"");
        }
        else
        if (m_tabbedPane.getSelectedIndex() == 2)
        {
          m_ownedValue.setText(m_purchaseTableModel.getOwnedCount()+"");
          m_managedValue.setText(m_purchaseTableModel.getManagedCount()+"");
          m_totalValue.setText(m_purchaseTableModel.getTotalCount()+"");
        }
      }
      else
      // sales report
      if (m_tabbedPane.getSelectedIndex() == 3)
      {
          // Regraphs the performance page without touching the table models.
          m_salesReportsPage.graphResults();
      }
      else
      {
        // Any index outside 0 to 3 falls back to a plain model update.
        updateModel();
      }
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    }
    catch (Throwable exc)
    {
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();      
      RanchManagerErrorDialog.displayError(
        LogService.error(this, exc, exc.getMessage()));      
    }
  }

  /**
   * Called to actually print the animal table page, it will print as
   * a landscape report.
   */
  public void printPendingSalesPage()
  {
    // create the contents of this report (only 1 segment in this case)
    Vector segments = new Vector(1,1);

    // create the segment
    TableSegment salesSegment = new TableSegment(
        UIConstants.loadString("S_PENDING_SALES_REPORT"),
        m_tableModel,
        new AnimalSalesPrintTableCellRenderer());

    // The report has a single table segment built from the current unsold model, so it prints that
    // model as it stands after the last updateModel.
    segments.add(salesSegment);

    // create the report
    Report report = new Report(segments, Report.PRINT_LANDSCAPE);

    // print the report
    report.print();
  }
  
  /**
   * Called to actually print the sales summary table page, it will print as
   * a landscape report.
   */
  public void printSalesSummaryPage()
  {
    // create the contents of this report (only 1 segment in this case)
    Vector segments = new Vector(1,1);

    // create the segment
    TableSegment salesSegment = new TableSegment(
        UIConstants.loadString("S_SALES_SUMMARY_REPORT")
        + " - "
        + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
        m_summaryTableModel,
        new AnimalSalesSummaryPrintTableCellRenderer());

    // The segment title is the localized report name followed by the application's current year.
    segments.add(salesSegment);

    // create the report
    Report report = new Report(segments, Report.PRINT_LANDSCAPE);

    // print the report
    report.print();
  }
  
  /**
   * Called to actually print the purchase summary table page, it will print as
   * a landscape report.
   */
  public void printPurchaseSummaryPage()
  {
    // create the contents of this report (only 1 segment in this case)
    Vector segments = new Vector(1,1);

    // create the segment
    TableSegment salesSegment = new TableSegment(
        UIConstants.loadString("S_PURCHASE_SUMMARY_REPORT")
        + " - "
        + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
        m_purchaseTableModel,
        new AnimalPurchaseSummaryPrintTableCellRenderer());

    // Same one-segment landscape report as the sales summary, drawn from the purchase model with
    // its own print renderer.
    segments.add(salesSegment);

    // create the report
    Report report = new Report(segments, Report.PRINT_LANDSCAPE);

    // print the report
    report.print();
  }
  
  /**
   * Called to print the sales performance page
   */
  public void printSalesPerformancePage()
  {
    // The performance page prints itself; no table segment is involved.
    m_salesReportsPage.print();
  }

  /**
   * The action to handle printing.
   */
  public class PrintAction extends AbstractAction
  {
    /**
     * Created with an empty name and the print icon; NAME is then replaced by the localized tip
     * text, which toString returns.
     */
    public PrintAction()
    {
      super("", UIMainConstants.loadImage("I_PRINT"));

      putValue(NAME, UIMainConstants.loadString("S_PRINT_TIP"));
    }

    public String toString()
    {
      return getValue(NAME).toString();
    }

    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // Prints the tab that is showing: indexes 0, 1 and 2 map to their tables, and any other
        // index goes to the performance page.
        if (m_tabbedPane.getSelectedIndex() == 0)
        {
          printPendingSalesPage();
        }
        else
        if (m_tabbedPane.getSelectedIndex() == 1)
        {
          printSalesSummaryPage();
        }
        else
        if (m_tabbedPane.getSelectedIndex() == 2)
        {
          printPurchaseSummaryPage();
        }
        else
        {
          printSalesPerformancePage();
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
   * Handle double click table event
   */
  protected void handleDoubleClickEvent(int row, boolean baseTable)
  {
    // rowAtPoint returns -1 for a point outside every row, so such clicks are ignored.
    if (row >= 0)
    {
      WildlifeAnimal animal = null;
      // baseTable marks a click on the unsold table. For the other tables the model is chosen by
      // the selected tab; if that tab is neither 1 nor 2, the animal stays null and null is passed
      // to the parent.
      if (baseTable)
        animal = (WildlifeAnimal)m_tableModel.getObjectAt(row);
      else
      if (m_tabbedPane.getSelectedIndex() == 1)
      {
        animal = (WildlifeAnimal)m_summaryTableModel.getObjectAt(row);
      }
      else
      if (m_tabbedPane.getSelectedIndex() == 2)
      {
        animal = (WildlifeAnimal)m_purchaseTableModel.getObjectAt(row);
      }
      m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
    }
  }
  
  /**
   * Override of MouseListener method.
   */
  public void mouseClicked(MouseEvent e)
  {
    try
    {
      // Only clicks with a count above one open the editor; single clicks are left to the
      // selection listener.
      if (e.getClickCount() > 1)
      {
        // see if the double click occurred on the table.
        if (e.getSource() == m_table)
        {
          // The source table decides which model the clicked row index is read from.
          handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()), true);
        }
        else
        if (e.getSource() == m_summaryTable)
        {
          handleDoubleClickEvent(m_summaryTable.rowAtPoint(e.getPoint()), false);
        }
        else
        if (e.getSource() == m_purchaseTable)
        {
          handleDoubleClickEvent(m_purchaseTable.rowAtPoint(e.getPoint()), false);
        }
      }
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(
        LogService.error(this, exc, exc.getMessage()));      
    }
  }
  
  /**
   * Override of MouseListener method.
   */
  public void mouseEntered(MouseEvent e)
  {
  }
  
  /**
   * Override of MouseListener method.
   */
  public void mouseExited(MouseEvent e)
  {
  }
  
  /**
   * Override of MouseListener method.
   */
  public void mousePressed(MouseEvent e)
  {
  }
  
  /**
   * Override of MouseListener method.
   */
  public void mouseReleased(MouseEvent e)
  {
  }

  /**
   * Required by the ToolBarExtension interface.
   */
  public Vector getActions()
  {
    // Returns the field itself, not a copy, so callers share this page's list.
    return m_actions;
  }
  
  /**
   * Required by the ToolBarExtension interface.
   */
  public Vector getPrintActions()
  {
    // Also returns the live vector, holding manifest, details and general print actions in that
    // order.
    return m_printActions;
  }
  
  /**
   * Get the status bar.
   */
  public JPanel getStatusBar()
  {
    return m_statusBar;
  }
  
  // instance variables
  private TablePanel m_tablePanel = null;
  private TablePanel m_summaryTablePanel = null;
  private TablePanel m_purchaseTablePanel = null;
  private SalesReportsPage m_salesReportsPage = null;
  private JTable m_table = null;
  private JTable m_summaryTable = null;
  private JTable m_purchaseTable = null;
  /**
   * Replaced by updateModel on every rebuild, so all methods read it through this field.
   */
  private AnimalSalesTableModel m_tableModel = null;
  private AnimalSalesSummaryTableModel m_summaryTableModel = null;
  private AnimalPurchaseSummaryTableModel m_purchaseTableModel = null;
  /**
   * "-1" means no animal is remembered; valueChanged compares each new selection with this id to
   * avoid announcing the same animal twice in a row.
   */
  private String m_selectedEntityId = "-1";
  private String m_summarySelectedEntityId = "-1";
  private String m_purchaseSelectedEntityId = "-1";
  private SellAnimalAction m_sellAction = null;
  private AnimalCalveAction m_calveAction = null;
  private FeedAnimalAction m_feedAction = null;
  private AnimalDeathAction m_deathAction = null;
  private TreatAnimalAction m_treatAction = null;
  private AddNoteAction m_noteAction = null;
  private AnimalEventAction m_eventAction = null;
  private PrintDetailsAction m_printDetailsAction = null;
  private PrintManifestAction m_printManifestAction = null;
  private AnimalAIAction m_aiAction = null;
  /**
   * Unlike the details and manifest print actions, this one is never disabled here.
   */
  private PrintAction m_printAction = null;
  private WildlifeAnimalPanel m_parent = null;
  /**
   * Starts false, so the models built in the constructor stay until a change event marks them
   * stale.
   */
  private boolean m_isModelDirty = false;
  private JTabbedPane m_tabbedPane = null;
  private JLabel m_ownedValue = null;
  private JLabel m_managedValue = null;
  private JLabel m_totalValue = null;
  private JPanel m_statusBar = null;
  
  /**
   * Holds the eight per-animal actions in the order the constructor adds them.
   */
  private Vector m_actions = new Vector(10,3);
  private Vector m_printActions = new Vector(3,2);
  /**
   * Filled in by the constructor and sent with every editor switch request from this page.
   */
  private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
  
  
}
