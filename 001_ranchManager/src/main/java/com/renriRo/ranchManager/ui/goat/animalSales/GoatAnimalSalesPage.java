/*
 * Builds a goat sales view: a tabbed pane with an unsold table, a sales summary table, a purchase
 * summary table and a sales performance page, plus a status bar of owned, managed and total counts
 * and the toolbar and print actions for the selected animal. Selection flows both ways. A row
 * picked in any of the three tables is published as an entity selection event on the singleton
 * data model, and selection events from the data model are mirrored back into row selections and
 * action enable states here. Entity change events only mark the models dirty, and updateModel
 * rebuilds all three table models later when a table tab is shown. cleanUI must run when the page
 * is discarded so the data model stops calling it.
 */
package com.renriRo.ranchManager.ui.goat.animalSales;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.goat.AddNoteAction;
import com.renriRo.ranchManager.ui.goat.AnimalAIAction;
import com.renriRo.ranchManager.ui.goat.AnimalDeathAction;
import com.renriRo.ranchManager.ui.goat.AnimalEventAction;
import com.renriRo.ranchManager.ui.goat.AnimalKidAction;
import com.renriRo.ranchManager.ui.goat.FeedAnimalAction;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.PrintManifestAction;
import com.renriRo.ranchManager.ui.goat.SellAnimalAction;
import com.renriRo.ranchManager.ui.goat.TreatAnimalAction;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.PrintDetailsAction;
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
import javax.swing.Action;
import javax.swing.JLabel;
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
 * Acts as its own listener for table selection, data model selection and changes, category
 * changes, mouse clicks and tab changes. It hands its action lists and status bar out through
 * getActions, getPrintActions and getStatusBar.
 */
public class GoatAnimalSalesPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener,
                                                           MouseListener, CategoryChangeListener, ChangeListener, GoatAnimalActionSupport, ToolBarExtension
{
   /**
    * Every widget and action is created before any listener is registered, so no callback can
    * arrive while a field it uses is still null. The parent is kept so double clicks and actions
    * can switch to the editor page.
    */
   public GoatAnimalSalesPage(GoatAnimalPanel parent)
   {
      super(new BorderLayout());

      // Tells the editor page which view opened it. The same category id names the data category
      // whose change listeners are joined at the end of the constructor.
      m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
      m_viewIdentifier.m_viewId = "VIEW_SALES";

      m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);

      add(m_tabbedPane, BorderLayout.CENTER);

      m_parent = parent;

      //
      // Create the sales table
      //
      m_table = new JTable();
      // Any column whose class is GoatAnimal is drawn with the sales renderer; the two summary
      // tables install their own renderers the same way.
      m_table.setDefaultRenderer(GoatAnimal.class, new AnimalSalesTableCellRenderer());
      m_tableModel = new AnimalSalesTableModel(m_table);
      m_table.setModel(m_tableModel);
      m_tablePanel = new TablePanel(m_table);
      // The cast expects the header renderer of column 1 to be a TableHeaderRenderer; if it is
      // not, the constructor fails with a ClassCastException.
      TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
      hr.setSortMode(1);

      //
      // Create the sales Summary table
      //
      m_summaryTable = new JTable();
      m_summaryTable.setDefaultRenderer(GoatAnimal.class, new AnimalSalesSummaryTableCellRenderer());
      m_summaryTableModel = new AnimalSalesSummaryTableModel(m_summaryTable);
      m_summaryTable.setModel(m_summaryTableModel);
      m_summaryTablePanel = new TablePanel(m_summaryTable);

      //
      // Create the purchase Summary table
      //
      m_purchaseTable = new JTable();
      m_purchaseTable.setDefaultRenderer(GoatAnimal.class, new AnimalPurchaseSummaryTableCellRenderer());
      m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(m_purchaseTable);
      m_purchaseTable.setModel(m_purchaseTableModel);
      m_purchaseTablePanel = new TablePanel(m_purchaseTable);
      hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
      hr.setSortMode(1);

      // This is the fourth tab. Its graph is drawn only on demand, through graphResults in
      // updateModel and stateChanged.
      m_salesReportsPage = new SalesReportsPage();

      //
      // Create the actions
      //
      m_deathAction = new AnimalDeathAction(this);
      m_calveAction = new AnimalKidAction(this);
      m_sellAction = new SellAnimalAction(this);
      m_treatAction = new TreatAnimalAction(this);
      m_noteAction = new AddNoteAction(this);
      m_feedAction = new FeedAnimalAction(this);
      m_eventAction = new AnimalEventAction(this);
      m_aiAction = new AnimalAIAction(this);
      // PrintAction is the inner class below. It prints whichever tab is showing, so it is the
      // only action never disabled here.
      m_printAction = new PrintAction();
      m_printManifestAction = new PrintManifestAction(this);
      m_printDetailsAction = new PrintDetailsAction(this);

      //
      // disable the toolbar objects
      //
      m_sellAction.setEnabled(false);
      m_calveAction.setEnabled(false);
      m_deathAction.setEnabled(false);
      m_treatAction.setEnabled(false);
      m_noteAction.setEnabled(false);
      m_feedAction.setEnabled(false);
      m_eventAction.setEnabled(false);
      m_aiAction.setEnabled(false);
      m_printDetailsAction.setEnabled(false);
      m_printManifestAction.setEnabled(false);

      //
      // Add the actions
      //
      m_actions.add(m_sellAction);
      m_actions.add(m_eventAction);
      m_actions.add(m_treatAction);
      m_actions.add(m_noteAction);
      m_actions.add(m_feedAction);
      m_actions.add(m_aiAction);
      m_actions.add(m_calveAction);
      m_actions.add(m_deathAction);

      //
      // Add the print actions
      //
      m_printActions.add(m_printManifestAction);
      m_printActions.add(m_printDetailsAction);
      m_printActions.add(m_printAction);

      // Tab indexes come from this order: 0 unsold, 1 sales summary, 2 purchase summary, 3 sales
      // performance. stateChanged, updateModel, entitySelected, PrintAction and
      // handleDoubleClickEvent all test these numbers, so reordering the tabs means updating each
      // of them.
      m_tabbedPane.addTab(UIConstants.loadString("S_UNSOLD_TITLE"), m_tablePanel);
      m_tabbedPane.addTab(UIConstants.loadString("S_SALES_SUMMARY_TITLE"), m_summaryTablePanel);
      m_tabbedPane.addTab(UIConstants.loadString("S_PURCHASE_SUMMARY_TITLE"), m_purchaseTablePanel);
      m_tabbedPane.addTab(UIConstants.loadString("S_SALES_PERFORMANCE_TITLE"), m_salesReportsPage);

      // The status bar is built here but never added to this panel; it only leaves through
      // getStatusBar.
      JPanel statusBar = new JPanel();
      statusBar.setLayout(new RanchManagerGridBagLayout());
      JLabel ownedTitle   = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
      JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
      JLabel totalTitle   = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
      // The first counts come from the unsold model. stateChanged later replaces them with the
      // counts of whichever table tab is showing.
      m_ownedValue   = new JLabel("" + m_tableModel.getOwnedCount());
      m_managedValue = new JLabel("" + m_tableModel.getManagedCount());
      m_totalValue   = new JLabel("" + m_tableModel.getTotalCount());

      // Cell 0 is an empty panel with horizontal weight 1, so it takes all spare width and pushes
      // the labels to the right end of the bar.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      statusBar.add(new JPanel(), gc);

      // The remaining cells get weight 0 and keep their preferred width, each with a right inset
      // of 5 to space it from the next.
      gc.gridx = 1;
      gc.weightx = 0;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(ownedTitle, gc);

      gc.gridx = 2;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(m_ownedValue, gc);

      // Separators split the bar into the owned, managed and total groups.
      gc.gridx = 3;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(new LineSeparator(), gc);

      gc.gridx = 4;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(managedTitle, gc);

      gc.gridx = 5;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(m_managedValue, gc);

      gc.gridx = 6;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(new LineSeparator(), gc);

      gc.gridx = 7;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(totalTitle, gc);

      gc.gridx = 8;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(m_totalValue, gc);

      m_statusBar = statusBar;

      //
      // Configure the selection Model
      //
      m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      m_table.getSelectionModel().addListSelectionListener(this);
      m_summaryTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      m_summaryTable.getSelectionModel().addListSelectionListener(this);
      m_purchaseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      m_purchaseTable.getSelectionModel().addListSelectionListener(this);

      //
      // Add mouse listeners
      //
      m_table.addMouseListener(this);
      m_summaryTable.addMouseListener(this);
      m_purchaseTable.addMouseListener(this);

      //
      // Add the listeners
      //
      RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
      RanchManagerDataModel.getInstance().addEntityChangeListener(this);
      RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
      m_tabbedPane.addChangeListener(this);
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void cleanUI()
   {
      // Undoes every registration made in the constructor, then clears the panels and the reports
      // page. Without this, the singleton data model would keep a reference to a discarded page
      // and keep calling it.
      m_table.getSelectionModel().removeListSelectionListener(this);
      m_summaryTable.getSelectionModel().removeListSelectionListener(this);
      m_purchaseTable.getSelectionModel().removeListSelectionListener(this);
      m_table.removeMouseListener(this);
      m_summaryTable.removeMouseListener(this);
      m_purchaseTable.removeMouseListener(this);
      RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
      RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
      RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
      m_tabbedPane.removeChangeListener(this);
      m_tablePanel.clear();
      m_salesReportsPage.cleanUI();
      m_summaryTablePanel.clear();
      m_purchaseTablePanel.clear();

      // Detaches every child, so the page cannot be shown again after cleanup.
      removeAll();
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public JTable getTable()
   {
      return(m_table);
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public RanchManagerTableModel getTableModel()
   {
      // Returns the current unsold model. updateModel replaces it with a new instance, so a
      // reference obtained earlier goes stale after a rebuild.
      return(m_tableModel);
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void switchToGoatEditorPage(GoatAnimal animal)
   {
      // The view identifier goes with the animal so the editor page knows which view asked for it.
      m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void doLayout()
   {
      // Runs the normal layout, then recomputes column widths for the three tables. Fixed columns
      // are pinned to their header text width plus a scaled margin, and two flexible columns split
      // whatever viewport width is left.
      super.doLayout();

      //
      // If the ui has not been built yet then bail out.
      //
      if(m_tablePanel == null)
      {
         return;
      }

      // The tab and table panels are laid out first so the viewport sizes read below reflect the
      // current size.
      m_tabbedPane.doLayout();

      m_tablePanel.doLayout();

      //
      // Determine the column widths
      //
      FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
      // The budget starts at the visible viewport width, and each fixed column subtracts its own
      // width from it.
      int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
      for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
      {
         String columnName = m_tableModel.getColumnName(idx);
         // Header text width plus a scaled 45. For example, a header 60 pixels wide at a scale
         // factor of 1 gives a column 105 pixels wide.
         int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
         // Columns 1 and 5 are left out of the loop; they share the remainder after it.
         if(((idx == 1)) || ((idx == 5)))
         {
            continue;
         }
         // Setting min and max to the same value pins the column, so neither the user nor the
         // table's auto resize can change its width.
         m_table.getColumn(columnName).setMinWidth(columnWidth);
         m_table.getColumn(columnName).setMaxWidth(columnWidth);
         m_table.getColumn(columnName).setWidth(columnWidth);
         remainingWidth -= columnWidth;
      }
      // For a non-negative remainder this is remainingWidth mod 2. With 501 pixels left, column 1
      // gets 250 + 1 = 251 and column 5 gets 250, adding back to 501. Java division truncates
      // toward zero, so a negative remainder gives a negative extra share.
      int roundingError = remainingWidth - (2 * (remainingWidth / 2));
      m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth / 2 + roundingError);
      m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth / 2 + roundingError);
      m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2 + roundingError);
      m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth / 2);
      m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth / 2);
      m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth / 2);

      // The summary table uses the same scheme, with columns 1 and 6 as the flexible pair.
      m_summaryTablePanel.doLayout();

      //
      // Determine the column widths for the summary table
      //
      fm = m_table.getFontMetrics(m_summaryTable.getFont());
      remainingWidth = m_summaryTablePanel.getScrollPane().getViewport().getSize().width;
      for(int idx = 0; idx < m_summaryTableModel.getColumnCount(); idx++)
      {
         String columnName = m_summaryTableModel.getColumnName(idx);
         int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
         if(((idx == 1)) || ((idx == 6)))
         {
            continue;
         }
         m_summaryTable.getColumn(columnName).setMinWidth(columnWidth);
         m_summaryTable.getColumn(columnName).setMaxWidth(columnWidth);
         m_summaryTable.getColumn(columnName).setWidth(columnWidth);
         remainingWidth -= columnWidth;
      }
      roundingError = remainingWidth - (2 * (remainingWidth / 2));
      m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setWidth(remainingWidth / 2 + roundingError);
      m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMinWidth(remainingWidth / 2 + roundingError);
      m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2 + roundingError);
      m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setWidth(remainingWidth / 2);
      m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMinWidth(remainingWidth / 2);
      m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMaxWidth(remainingWidth / 2);

      // The purchase summary table uses the same scheme, with columns 1 and 6 flexible.
      m_purchaseTablePanel.doLayout();
      //
      // Determine the column widths for the purchase summary table
      //
      fm = m_table.getFontMetrics(m_purchaseTable.getFont());
      remainingWidth = m_purchaseTablePanel.getScrollPane().getViewport().getSize().width;
      for(int idx = 0; idx < m_purchaseTableModel.getColumnCount(); idx++)
      {
         String columnName = m_purchaseTableModel.getColumnName(idx);
         int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
         if(((idx == 1)) || ((idx == 6)))
         {
            continue;
         }
         m_purchaseTable.getColumn(columnName).setMinWidth(columnWidth);
         m_purchaseTable.getColumn(columnName).setMaxWidth(columnWidth);
         m_purchaseTable.getColumn(columnName).setWidth(columnWidth);
         remainingWidth -= columnWidth;
      }
      roundingError = remainingWidth - (2 * (remainingWidth / 2));
      m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setWidth(remainingWidth / 2 + roundingError);
      m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMinWidth(remainingWidth / 2 + roundingError);
      m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2 + roundingError);
      m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setWidth(remainingWidth / 2);
      m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMinWidth(remainingWidth / 2);
      m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMaxWidth(remainingWidth / 2);
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void setIsModelDirty(boolean value)
   {
      // Only sets the flag; the rebuild waits for updateModel. Within this class, only
      // stateChanged calls updateModel.
      m_isModelDirty = value;
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void updateModel()
   {
      // Does nothing unless an entity event marked the models dirty. The flag is reset before the
      // rebuild starts.
      if(!m_isModelDirty)
      {
         return;
      }
      m_isModelDirty = false;

      // Selection is cleared before the model is swapped, so old row indexes are not applied to
      // new rows. If a row was selected, this fires valueChanged, which disables the actions and
      // resets m_selectedEntityId.
      m_table.clearSelection();
      // A new model instance replaces the old one, and updateTableUI lets the TablePanel adjust to
      // it.
      m_tableModel = new AnimalSalesTableModel(m_table);
      m_table.setModel(m_tableModel);
      m_tablePanel.updateTableUI(m_tableModel);
      // By default, setModel recreates the table's columns, so sort mode 1 is set again on column
      // 1's header.
      TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
      hr.setSortMode(1);

      m_summaryTable.clearSelection();
      m_summaryTableModel = new AnimalSalesSummaryTableModel(m_summaryTable);
      m_summaryTable.setModel(m_summaryTableModel);
      m_summaryTablePanel.updateTableUI(m_summaryTableModel);
      hr = (TableHeaderRenderer)m_summaryTable.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
      hr.setSortMode(1);

      m_purchaseTable.clearSelection();
      m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(m_purchaseTable);
      m_purchaseTable.setModel(m_purchaseTableModel);
      m_purchaseTablePanel.updateTableUI(m_purchaseTableModel);
      hr = (TableHeaderRenderer)m_purchaseTable.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
      hr.setSortMode(1);

      // The status bar shows the unsold counts here. When stateChanged is the caller, it
      // overwrites them afterwards with the counts of the tab that is showing.
      m_ownedValue.setText("" + m_tableModel.getOwnedCount());
      m_managedValue.setText("" + m_tableModel.getManagedCount());
      m_totalValue.setText("" + m_tableModel.getTotalCount());

      // The performance graph is redrawn only when its tab is the one showing.
      if(m_tabbedPane.getSelectedIndex() == 3)
      {
         m_salesReportsPage.graphResults();
      }

      // Invalidating and validating re-runs doLayout, which recomputes the pinned column widths
      // for the new columns.
      invalidate();
      validate();
      repaint();
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void valueChanged(ListSelectionEvent selectionEvent)
   {
      // Handles a selection change in any of the three tables, told apart by the event source. Any
      // exception is logged and shown in an error dialog instead of reaching Swing.
      try
      {
         //
         // Check for pending sales selection change
         //
         if(selectionEvent.getSource() == m_table.getSelectionModel())
         {
            // With an empty table or no selected row, every selection-bound action goes off, the
            // print ones included. The id is reset so selecting the same animal again is published
            // again.
            if((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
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
               m_selectedEntityId = "-1";
               return;
            }

            // Printing is allowed for any non-empty selection, including dead animals and multiple
            // rows.
            m_printDetailsAction.setEnabled(true);
            m_printManifestAction.setEnabled(true);
            // getSelectedRow returns the lowest selected index, so a multi-row selection is
            // represented here by its first row.
            GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
            // With no animal behind the row, the print actions stay on and all the others go off.
            if(animal == null)
            {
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

            //
            // if more than one row is selected, disable the actions when any selected animal has died
            //
            if(m_table.getSelectedRowCount() > 1)
            {
               m_calveAction.setEnabled(false);
               int[] selectedRows = m_table.getSelectedRows();
               for(int idx = 0; idx < selectedRows.length; idx++)
               {
                  GoatAnimal selected = (GoatAnimal)m_tableModel.getObjectAt(selectedRows[idx]);
                  if(selected.getDeathEvent() != null)
                  {
                     m_deathAction.setEnabled(false);
                     m_sellAction.setEnabled(false);
                     m_treatAction.setEnabled(false);
                     m_noteAction.setEnabled(false);
                     m_feedAction.setEnabled(false);
                     m_eventAction.setEnabled(false);
                     m_aiAction.setEnabled(false);
                     return;
                  }
               }
               return;
            }

            //
            // Bail out if this selection has already been handled.
            //
            if(animal.getUniqueId().equals(m_selectedEntityId))
            {
               return;
            }

            // The id is recorded before the event is fired, so when the data model echoes the same
            // selection back, the echo stops at the check above.
            m_selectedEntityId = animal.getUniqueId();
            // Only a visible page broadcasts; a hidden one still records the id. For a single row,
            // the actions are enabled only in entitySelected, never in this method.
            if(isVisible())
            {
               EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
               RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
            }
         }
         else if(selectionEvent.getSource() == m_summaryTable.getSelectionModel())
         {
            // Selecting in the sales summary always turns the selection-bound actions off; the
            // print actions are left as they are. A new selection is only published.
            m_calveAction.setEnabled(false);
            m_deathAction.setEnabled(false);
            m_sellAction.setEnabled(false);
            m_treatAction.setEnabled(false);
            m_noteAction.setEnabled(false);
            m_feedAction.setEnabled(false);
            m_eventAction.setEnabled(false);
            m_aiAction.setEnabled(false);

            if((m_summaryTableModel.getRowCount() == 0) || (m_summaryTable.getSelectedRow() == -1))
            {
               return;
            }

            GoatAnimal animal = (GoatAnimal)m_summaryTableModel.getObjectAt(m_summaryTable.getSelectedRow());
            if(animal == null)
            {
               return;
            }

            //
            // Bail out if this selection has already been handled.
            //
            if(animal.getUniqueId().equals(m_summarySelectedEntityId))
            {
               return;
            }

            m_summarySelectedEntityId = animal.getUniqueId();

            if(isVisible())
            {
               EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
               RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
            }
         }
         else if(selectionEvent.getSource() == m_purchaseTable.getSelectionModel())
         {
            // The purchase summary works like the sales summary: actions off, then the animal is
            // published once per new id.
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

            GoatAnimal animal = (GoatAnimal)m_purchaseTableModel.getObjectAt(m_purchaseTable.getSelectedRow());
            if(animal == null)
            {
               return;
            }

            if(animal.getUniqueId().equals(m_purchaseSelectedEntityId))
            {
               return;
            }

            m_purchaseSelectedEntityId = animal.getUniqueId();

            if(isVisible())
            {
               EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
               RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
            }
         }
      }
      catch(Throwable exc)
      {
         // LogService.error returns what displayError shows. The same pattern guards every
         // listener in this class.
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void entitySelected(EntitySelectionEvent event)
   {
      // Mirrors a selection made anywhere in the application into the three tables and recomputes
      // the action states. Null events and non-goat entities are ignored.
      try
      {
         if(event == null)
         {
            return;
         }

         if(event.getEntity() instanceof GoatAnimal == false)
         {
            return;
         }

         // Everything starts off. Only the branch for a live animal found in the unsold table
         // while tab 0 is showing turns any action back on.
         m_sellAction.setEnabled(false);
         m_treatAction.setEnabled(false);
         m_noteAction.setEnabled(false);
         m_feedAction.setEnabled(false);
         m_eventAction.setEnabled(false);
         m_calveAction.setEnabled(false);
         m_deathAction.setEnabled(false);
         m_aiAction.setEnabled(false);

         GoatAnimal selected = (GoatAnimal)event.getEntity();
         // The current year from the application frame decides whether AI is still allowed for
         // this animal.
         int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

         boolean found = false;
         int sizeValue = m_tableModel.getRowCount();
         // Linear search by unique id, because the table models are reached by row index.
         for(int idx = 0; idx < sizeValue; idx++)
         {
            GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(idx);
            if(animal != null && animal.getUniqueId().equals(selected.getUniqueId()))
            {
               // This fires valueChanged for the unsold table. That method records the id before
               // publishing, so a later echo of the same selection stops at its id check.
               m_table.setRowSelectionInterval(idx, idx);

               // The actions only respond to the unsold tab. On the other tabs the row is selected
               // but every action stays off.
               if(m_tabbedPane.getSelectedIndex() == 0)
               {
                  if(selected.getDeathEvent() == null)
                  {
                     m_sellAction.setEnabled(true);
                     m_treatAction.setEnabled(true);
                     m_noteAction.setEnabled(true);
                     m_feedAction.setEnabled(true);
                     m_eventAction.setEnabled(true);
                     // The kid action is enabled only for gender value 1.
                     if(selected.getGender() != 1)
                     {
                        m_calveAction.setEnabled(false);
                     }
                     else
                     {
                        m_calveAction.setEnabled(true);
                     }
                     // AI is enabled only for gender value 1 and only if the animal was not AIed
                     // in the current year. An animal AIed in the current year, for example, keeps
                     // the action off.
                     if(selected.getGender() != 1)
                     {
                        m_aiAction.setEnabled(false);
                     }
                     else if(selected.wasAIedInYear(currentYear) == false)
                     {
                        m_aiAction.setEnabled(true);
                     }
                     else
                     {
                        m_aiAction.setEnabled(false);
                     }
                     m_deathAction.setEnabled(true);
                  }
                  else
                  {
                     // A dead animal gets no actions.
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
         // An animal that is not in the unsold list clears that table's selection and resets its
         // id, so selecting it later is published again.
         if(!found)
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

         // In the sales summary, the matching row is selected, and with tab 3 showing, every
         // action is switched off again.
         found = false;
         sizeValue = m_summaryTable.getRowCount();
         for(int idx = 0; idx < sizeValue; idx++)
         {
            GoatAnimal animal = (GoatAnimal)m_summaryTableModel.getObjectAt(idx);
            if(animal.getUniqueId().equals(selected.getUniqueId()))
            {
               m_summaryTable.setRowSelectionInterval(idx, idx);
               if(m_tabbedPane.getSelectedIndex() == 3)
               {
                  m_sellAction.setEnabled(false);
                  m_treatAction.setEnabled(false);
                  m_noteAction.setEnabled(false);
                  m_feedAction.setEnabled(false);
                  m_eventAction.setEnabled(false);
                  m_calveAction.setEnabled(false);
                  m_deathAction.setEnabled(false);
                  m_aiAction.setEnabled(false);
               }
               found = true;
               break;
            }
         }
         // When the animal is not in the summary, its selection and id are reset, the same way as
         // for the unsold table.
         if(!found)
         {
            m_summaryTable.clearSelection();
            m_summarySelectedEntityId = "-1";
         }

         // The purchase summary is matched the same way as the sales summary.
         found = false;
         sizeValue = m_purchaseTableModel.getRowCount();
         for(int idx = 0; idx < sizeValue; idx++)
         {
            GoatAnimal animal = (GoatAnimal)m_purchaseTableModel.getObjectAt(idx);
            if(animal.getUniqueId().equals(selected.getUniqueId()))
            {
               m_purchaseTable.setRowSelectionInterval(idx, idx);
               if(m_tabbedPane.getSelectedIndex() == 3)
               {
                  m_sellAction.setEnabled(false);
                  m_treatAction.setEnabled(false);
                  m_noteAction.setEnabled(false);
                  m_feedAction.setEnabled(false);
                  m_eventAction.setEnabled(false);
                  m_calveAction.setEnabled(false);
                  m_deathAction.setEnabled(false);
                  m_aiAction.setEnabled(false);
               }
               found = true;
               break;
            }
         }
         if(!found)
         {
            m_purchaseTable.clearSelection();
            m_purchaseSelectedEntityId = "-1";
         }
      }
      catch(Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void entityUpdated(EntityChangeEvent event)
   {
      // An update only marks the models dirty; the selections and last handled ids are kept.
      setIsModelDirty(true);
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void entityDeleted(EntityChangeEvent event)
   {
      // make sure we clear out the selections
      m_table.clearSelection();
      // Only the unsold table's selection is cleared, but all three ids are reset, so the next
      // click in any table is published, even for the same animal.
      m_selectedEntityId = "-1";
      m_summarySelectedEntityId = "-1";
      m_purchaseSelectedEntityId = "-1";
      // The tables are rebuilt lazily, on the next call to updateModel.
      setIsModelDirty(true);
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void entityCreated(EntityChangeEvent event)
   {
      // make sure we clear out the selections
      m_table.clearSelection();
      // Creation resets the selections the same way as deletion, then marks the models dirty.
      m_selectedEntityId = "-1";
      m_summarySelectedEntityId = "-1";
      m_purchaseSelectedEntityId = "-1";
      setIsModelDirty(true);
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void categoryChanged(CategoryChangeEvent event)
   {

   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void stateChanged(ChangeEvent event)
   {
      // The wait cursor is turned on here and turned off on both the normal path and the error
      // path.
      try
      {
         //
         // Flag the main frame as waiting
         //
         RanchManagerApplication.getApplicationFrame().enableWaitCursor();
         // On a table tab, the models are rebuilt if they are dirty, and then the status bar shows
         // the counts of the tab that is showing.
         if((m_tabbedPane.getSelectedIndex() == 0) || (m_tabbedPane.getSelectedIndex() == 1) || (m_tabbedPane.getSelectedIndex() == 2))
         {
            updateModel();
            if(m_tabbedPane.getSelectedIndex() == 0)
            {
               m_ownedValue.setText("" + m_tableModel.getOwnedCount());
               m_managedValue.setText("" + m_tableModel.getManagedCount());
               m_totalValue.setText("" + m_tableModel.getTotalCount());
            }
            else if(m_tabbedPane.getSelectedIndex() == 1)
            {
               m_ownedValue.setText("" + m_summaryTableModel.getOwnedCount());
               m_managedValue.setText("" + m_summaryTableModel.getManagedCount());
               m_totalValue.setText("" + m_summaryTableModel.getTotalCount());
            }
            else if(m_tabbedPane.getSelectedIndex() == 2)
            {
               m_ownedValue.setText("" + m_purchaseTableModel.getOwnedCount());
               m_managedValue.setText("" + m_purchaseTableModel.getManagedCount());
               m_totalValue.setText("" + m_purchaseTableModel.getTotalCount());
            }
         }
         else if(m_tabbedPane.getSelectedIndex() == 3)
         {
            // The performance tab only redraws its graph. The models are not rebuilt, and the
            // status bar keeps the last counts shown.
            m_salesReportsPage.graphResults();
         }
         else
         {
            // Any other tab index just rebuilds the models if they are dirty.
            updateModel();
         }
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch(Throwable exc)
      {
         // The cursor is reset here too, so an exception cannot leave the frame in the wait state.
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void printPendingSalesPage()
   {
      // Prints the current unsold model as one titled table segment in landscape, using a
      // print-specific cell renderer. A Vector(1, 1) starts with room for one segment.
      Vector segments = new Vector(1, 1);
      TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_PENDING_SALES_REPORT"), m_tableModel, new AnimalSalesPrintTableCellRenderer());
      segments.add(salesSegment);

      Report report = new Report(segments, Report.PRINT_LANDSCAPE);
      report.print();
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void printSalesSummaryPage()
   {
      Vector segments = new Vector(1, 1);
      // The sales summary title gets " - " and the frame's current year appended, for example
      // "title - 2021" when the year is 2021.
      TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_SALES_SUMMARY_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_summaryTableModel, new AnimalSalesSummaryPrintTableCellRenderer());
      segments.add(salesSegment);

      Report report = new Report(segments, Report.PRINT_LANDSCAPE);
      report.print();
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void printPurchaseSummaryPage()
   {
      Vector segments = new Vector(1, 1);
      // The purchase summary is printed the same way, with its own model, title and renderer, and
      // the current year in the title.
      TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_PURCHASE_SUMMARY_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_purchaseTableModel, new AnimalPurchaseSummaryPrintTableCellRenderer());
      segments.add(salesSegment);

      Report report = new Report(segments, Report.PRINT_LANDSCAPE);
      report.print();
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void printSalesPerformancePage()
   {
      // Printing the performance tab is handled entirely by the reports page.
      m_salesReportsPage.print();
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public class PrintAction extends AbstractAction
   {
      /**
       * Not bound to any selection; it prints whatever tab is showing when it runs.
       */
      public PrintAction()
      {
         // The action is created with an empty name and the print icon, then NAME is set to the
         // tip text, which is also what toString returns.
         super("", UIMainConstants.loadImage("I_PRINT"));
         putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
      }

      public String toString()
      {
         return(getValue(Action.NAME).toString());
      }

      public void actionPerformed(ActionEvent event)
      {
         try
         {
            //
            // Print the page of the selected tab
            //
            if(m_tabbedPane.getSelectedIndex() == 0)
            {
               printPendingSalesPage();
            }
            else if(m_tabbedPane.getSelectedIndex() == 1)
            {
               printSalesSummaryPage();
            }
            else if(m_tabbedPane.getSelectedIndex() == 2)
            {
               printPurchaseSummaryPage();
            }
            else
            {
               printSalesPerformancePage();
            }
         }
         catch(Throwable exc)
         {
            // Here the log source is the PrintAction instance, not the page.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   protected void handleDoubleClickEvent(int row, boolean baseTable)
   {
      // rowAtPoint returns -1 for a click below the last row, and that case is ignored. baseTable
      // marks the unsold table. Otherwise, the source table is inferred from the selected tab, 1
      // for sales summary and 2 for purchase summary.
      if(row >= 0)
      {
         GoatAnimal animal = null;
         if(baseTable)
         {
            animal = (GoatAnimal)m_tableModel.getObjectAt(row);
         }
         else if(m_tabbedPane.getSelectedIndex() == 1)
         {
            animal = (GoatAnimal)m_summaryTableModel.getObjectAt(row);
         }
         else if(m_tabbedPane.getSelectedIndex() == 2) // Purchase
         {
            animal = (GoatAnimal)m_purchaseTableModel.getObjectAt(row);
         }
         // Sends the animal found above to the editor. If the selected tab is neither 1 nor 2 for
         // a summary click, animal is still null when it is passed on.
         m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
      }
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void mouseClicked(MouseEvent e)
   {
      try
      {
         // Any click count above one counts as a double click.
         if(e.getClickCount() > 1)
         {
            if(e.getSource() == m_table)
            {
               handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()), true);
            }
            else if(e.getSource() == m_summaryTable)
            {
               handleDoubleClickEvent(m_summaryTable.rowAtPoint(e.getPoint()), false);
            }
            else if(e.getSource() == m_purchaseTable)
            {
               handleDoubleClickEvent(m_purchaseTable.rowAtPoint(e.getPoint()), false);
            }
         }
      }
      catch(Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void mouseEntered(MouseEvent e)
   {

   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void mouseExited(MouseEvent e)
   {

   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void mousePressed(MouseEvent e)
   {

   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public void mouseReleased(MouseEvent e)
   {

   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public Vector getActions()
   {
      // Returns the live vector, not a copy, so changes made by a caller affect this page's list.
      return(m_actions);
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   public Vector getPrintActions()
   {
      // Returns the live print action vector.
      return(m_printActions);
   }


   //
   // ---------------------------------------------------------------------------------------------
   //
   public JPanel getStatusBar()
   {
      // The status bar is not part of this panel's own layout. Callers must place it themselves.
      return(m_statusBar);
   }

   //
   // ---------------------------------------------------------------------------------------------
   //
   // Members
   //
   // ---------------------------------------------------------------------------------------------
   //
   private TablePanel m_tablePanel = null;
   /**
    * Each table panel wraps one JTable, and doLayout reads its viewport width to size the columns.
    */
   private TablePanel m_summaryTablePanel = null;
   private TablePanel m_purchaseTablePanel = null;

   private SalesReportsPage m_salesReportsPage = null;
   private JTable m_table = null;
   private JTable m_summaryTable = null;
   private JTable m_purchaseTable = null;
   /**
    * All three models are replaced by updateModel, so only these fields hold the current
    * instances.
    */
   private AnimalSalesTableModel m_tableModel = null;
   private AnimalSalesSummaryTableModel m_summaryTableModel = null;
   private AnimalPurchaseSummaryTableModel m_purchaseTableModel = null;
   /**
    * "-1" means no animal from this table has been handled. Each id is compared with the entity's
    * unique id to filter echoed selections, one per table.
    */
   private String m_selectedEntityId = "-1";
   private String m_summarySelectedEntityId = "-1";
   private String m_purchaseSelectedEntityId = "-1";

   private SellAnimalAction m_sellAction = null;
   private AnimalKidAction m_calveAction = null;
   private FeedAnimalAction m_feedAction = null;
   private AnimalDeathAction m_deathAction = null;
   private TreatAnimalAction m_treatAction = null;
   private AddNoteAction m_noteAction = null;
   private AnimalEventAction  m_eventAction = null;
   private PrintDetailsAction m_printDetailsAction = null;
   private PrintManifestAction m_printManifestAction = null;
   private AnimalAIAction m_aiAction = null;
   private PrintAction m_printAction = null;

   /**
    * Receives editor switch requests from double clicks and from switchToGoatEditorPage.
    */
   private GoatAnimalPanel m_parent = null;

   /**
    * Set by entity change events and cleared by updateModel.
    */
   private boolean m_isModelDirty = false;

   /**
    * Its selected index drives the model refresh, the status bar counts, printing and double-click
    * lookup.
    */
   private JTabbedPane m_tabbedPane = null;

   /**
    * These labels show the counts of the table tab shown most recently.
    */
   private JLabel m_ownedValue   = null;
   private JLabel m_managedValue = null;
   private JLabel m_totalValue   = null;
   private JPanel m_statusBar    = null;

   /**
    * The action lists are filled once in the constructor and returned by getActions and
    * getPrintActions.
    */
   private Vector m_actions      = new Vector(10, 3);
   private Vector m_printActions = new Vector(3, 2);

   //
   // view identification passed to the editor page
   //
   private ViewIdentifier m_viewIdentifier = new ViewIdentifier();

}
