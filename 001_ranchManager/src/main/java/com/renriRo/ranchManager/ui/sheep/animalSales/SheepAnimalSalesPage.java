/*
 * Shows sheep sales data on four bottom tabs: unsold animals, a sales summary, a purchase summary
 * and a sales performance page, with owned, managed and total counts in a status bar. The page is
 * registered with the shared RanchManagerDataModel, so entity changes only set a dirty flag, and
 * the three table models are rebuilt later by updateModel when a tab is switched. Row selections
 * in the tables are passed to the data model as entity selection events, and entitySelected then
 * reselects the matching rows and sets which animal actions are enabled. cleanUI must be called
 * when the page is dropped, to undo every listener registration made in the constructor. Double
 * clicks open the sheep editor through the parent panel, and PrintAction prints whichever tab is
 * showing.
 */
package com.renriRo.ranchManager.ui.sheep.animalSales;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.sheep.AddNoteAction;
import com.renriRo.ranchManager.ui.sheep.AnimalAIAction;
import com.renriRo.ranchManager.ui.sheep.AnimalDeathAction;
import com.renriRo.ranchManager.ui.sheep.AnimalEventAction;
import com.renriRo.ranchManager.ui.sheep.AnimalLambAction;
import com.renriRo.ranchManager.ui.sheep.FeedAnimalAction;
import com.renriRo.ranchManager.ui.sheep.PrintManifestAction;
import com.renriRo.ranchManager.ui.sheep.SellAnimalAction;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalActionSupport;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.TreatAnimalAction;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.PrintDetailsAction;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <code>SheepAnimalSalesPage</code> presents sheep sales information.
 */
public class SheepAnimalSalesPage extends JPanel implements ListSelectionListener,
															EntitySelectionListener,
															EntityChangeListener,
															MouseListener,
															CategoryChangeListener,
															ChangeListener,
															SheepAnimalActionSupport,
															ToolBarExtension
{
	

	/**
	 * Constructor for the SheepAnimalSalesPage
	 */
	public SheepAnimalSalesPage(SheepAnimalPanel parent)
	{
		super(new BorderLayout());
		
		// Tags this view with its category and view ids; the identifier goes to the parent on
		// every switch to the editor page.
		m_viewIdentifier.m_categoryId = "SheepAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_SALES";
		
		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		// The tab pane fills the panel; the status bar is built separately and handed out through
		// getStatusBar.
		add(m_tabbedPane, BorderLayout.CENTER);
		
		m_parent = parent;
		m_table = new JTable();
		// Cells whose class is SheepAnimal are drawn by the sales renderer; the summary and
		// purchase tables below each get their own renderer in the same way.
		m_table.setDefaultRenderer(SheepAnimal.class, new AnimalSalesTableCellRenderer());
		m_tableModel = new AnimalSalesTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		// The cast assumes column 1's header carries a TableHeaderRenderer; a different renderer
		// class throws ClassCastException and none at all throws NullPointerException, which stops
		// construction.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);
		
		m_summaryTable = new JTable();
		m_summaryTable.setDefaultRenderer(SheepAnimal.class, new AnimalSalesSummaryTableCellRenderer());
		m_summaryTableModel = new AnimalSalesSummaryTableModel(m_summaryTable);
		m_summaryTable.setModel(m_summaryTableModel);
		m_summaryTablePanel = new TablePanel(m_summaryTable);

		m_purchaseTable = new JTable();
		m_purchaseTable.setDefaultRenderer(SheepAnimal.class, new AnimalPurchaseSummaryTableCellRenderer());
		// The purchase model is built with m_purchaseTable, and updateModel does the same, so the
		// two places have to stay in step.
		m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(m_purchaseTable);
		m_purchaseTable.setModel(m_purchaseTableModel);
		m_purchaseTablePanel = new TablePanel(m_purchaseTable);

		hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);
		
		// The performance tab draws its graph only when graphResults is called, from stateChanged
		// or updateModel, while tab 3 is showing.
		m_salesReportsPage = new SalesReportsPage();

		m_deathAction = new AnimalDeathAction(this);
		m_calveAction = new AnimalLambAction(this);
		m_sellAction = new SellAnimalAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_noteAction = new AddNoteAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_aiAction = new AnimalAIAction(this);
		// PrintAction is an inner class and prints whichever tab is selected, so it needs no table
		// selection.
		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		
		// The animal and detail actions start disabled; valueChanged and entitySelected enable
		// them once a usable row is selected. The plain print action is never disabled here.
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
		
		// getActions hands these out in the order they are added here.
		m_actions.add(m_sellAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_aiAction);
		m_actions.add(m_calveAction);
		m_actions.add(m_deathAction);
		
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		
		// The order of these addTab calls fixes the tab indices tested across the class: 0 unsold,
		// 1 sales summary, 2 purchase summary, 3 sales performance. Reordering them changes which
		// code runs for each tab.
		m_tabbedPane.addTab(UIConstants.loadString("S_UNSOLD_TITLE"), m_tablePanel);
		m_tabbedPane.addTab(UIConstants.loadString("S_SALES_SUMMARY_TITLE"), m_summaryTablePanel);
		m_tabbedPane.addTab(UIConstants.loadString("S_PURCHASE_SUMMARY_TITLE"), m_purchaseTablePanel);
		m_tabbedPane.addTab(UIConstants.loadString("S_SALES_PERFORMANCE_TITLE"), m_salesReportsPage);

		// Now load the status bar.
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));

		// The counts shown first come from the unsold model; stateChanged replaces them with the
		// counts of whichever table tab is selected.
		m_ownedValue = new JLabel(m_tableModel.getOwnedCount() + "");
		m_managedValue = new JLabel(m_tableModel.getManagedCount() + "");
		m_totalValue = new JLabel(m_tableModel.getTotalCount() + "");
		
		GridBagConstraints   gc = new GridBagConstraints();
		
		gc.gridx = 0; gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// An empty panel in column 0 with weightx 1.0 takes all spare width, which pushes the
		// titles and values to the right edge.
		statusBar.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0.0;
		// Each title, value and separator gets a 5 pixel right inset to space the cells apart.
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(ownedTitle, gc);
		
		gc.gridx = 2;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_ownedValue, gc);
		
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
		
		// MULTIPLE_INTERVAL_SELECTION is a static constant of ListSelectionModel, reached here
		// through an instance; it lets the unsold table hold several separate ranges of rows.
		m_table.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
		// One valueChanged serves all three tables and tells them apart by the event source.
		m_table.getSelectionModel().addListSelectionListener(this);

		m_summaryTable.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
		m_summaryTable.getSelectionModel().addListSelectionListener(this);

		m_purchaseTable.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
		m_purchaseTable.getSelectionModel().addListSelectionListener(this);

		// Mouse listeners are here only for double clicks, handled in mouseClicked.
		m_table.addMouseListener(this);
		m_summaryTable.addMouseListener(this);
		m_purchaseTable.addMouseListener(this);

		// Register as a change listener so that, when the animal list in the data model changes (categories, etc.),
		// the view will be updated.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);	
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
		
		// Tab switches go to stateChanged, which reloads dirty models and refreshes the counts.
		m_tabbedPane.addChangeListener(this);
	}

	/**
	 * The clean up method must remove any listeners attached to
	 * the user interface when it is no longer used by the RanchManager
	 * application. It must also dispose of any other user interface elements
	 * and release objects that it has references to (unselect on
	 * list selectors, etc).
	 */
	public void cleanUI()
	{
		// Removes each listener the constructor added, on the same objects, so the singleton data
		// model and the tables no longer call into this page.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_summaryTable.getSelectionModel().removeListSelectionListener(this);
		m_purchaseTable.getSelectionModel().removeListSelectionListener(this);

		m_table.removeMouseListener(this);
		m_summaryTable.removeMouseListener(this);
		m_purchaseTable.removeMouseListener(this);
		
		// Unregister the data model listeners.
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);	
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
		
		m_tabbedPane.removeChangeListener(this);
		
		// Clears each table panel and lets the performance page release its own resources before
		// every child component is removed.
		m_tablePanel.clear();
		m_salesReportsPage.cleanUI();
		m_summaryTablePanel.clear();
		m_purchaseTablePanel.clear();
		
		removeAll();
	}
	
	public JTable getTable()
	{
		return m_table;
	}
	
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}
	
	public void switchToSheepEditorPage(SheepAnimal animal)
	{
		// Passes this page's view identifier along with the animal.
		m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
	}
	
	
	/**
	 * Lays out the tabs and sizes the table columns to fit the viewport.
	 */
	public void doLayout()
	{
		// Field initializers set m_tablePanel to null only after super() returns, and the
		// constructor body assigns it later. Layout that runs before then stops at the next line,
		// because the code below uses every table and panel.
		super.doLayout();

		if (m_tablePanel == null ) return;
		
		m_tabbedPane.doLayout();
		
		m_tablePanel.doLayout();

		// Take care of the table
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// Each fixed column is set to its header text width plus a scaled 45 pixel margin. The
		// viewport width left over is split between columns 1 and 5. Example: an 800 pixel
		// viewport whose fixed columns total 499 leaves 301, so 301/2 is 150, the rounding error
		// is 301 - 300 = 1, column 1 gets 151 and column 5 gets 150.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		int columnWidth = 0;
		String columnName = "";
		
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx ++)
		{
			columnName = m_tableModel.getColumnName(idx);
			columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			
			if (idx != 1 && idx != 5)
			{
				// Setting min and max to the same value before the width pins the column, so
				// neither the user nor the table's auto-resize can change it.
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				
				m_table.getColumn(columnName).setWidth(columnWidth);
			
				remainingWidth -= columnWidth;
			}
		}
		
		// With int division this is 1 for an odd remainder and 0 for an even one. The odd pixel
		// goes to column 1 so the two flexible columns add up to the whole remaining width.
		int roundingError = remainingWidth - ((remainingWidth/2) * 2);
		
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth((remainingWidth/2) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth((remainingWidth/2) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth((remainingWidth/2) + roundingError);
		
		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/2);
		
		// Now do the same for the summary table
		m_summaryTablePanel.doLayout();

		// The summary table lays out the same way, but its flexible columns are 1 and 6.
		fm = m_table.getFontMetrics(m_summaryTable.getFont());
		remainingWidth = m_summaryTablePanel.getScrollPane().getViewport().getSize().width;
		
		for (int idx = 0; idx < m_summaryTableModel.getColumnCount(); idx ++)
		{
			columnName = m_summaryTableModel.getColumnName(idx);
			columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			
			if (idx != 1 && idx != 6)
			{
				m_summaryTable.getColumn(columnName).setMinWidth(columnWidth);
				m_summaryTable.getColumn(columnName).setMaxWidth(columnWidth);
				
				m_summaryTable.getColumn(columnName).setWidth(columnWidth);
				
				remainingWidth -= columnWidth;
			}
		}
		
		roundingError = remainingWidth - ((remainingWidth/2) * 2);
		
		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setWidth((remainingWidth/2) + roundingError);
		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMinWidth((remainingWidth/2) + roundingError);
		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMaxWidth((remainingWidth/2) + roundingError);

		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setWidth(remainingWidth/2);
		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMinWidth(remainingWidth/2);
		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMaxWidth(remainingWidth/2);
		
		// Now the purchase table
		m_purchaseTablePanel.doLayout();

		// The purchase table uses the same rule, with flexible columns 1 and 6.
		fm = m_table.getFontMetrics(m_purchaseTable.getFont());
		remainingWidth = m_purchaseTablePanel.getScrollPane().getViewport().getSize().width;
		
		for (int idx = 0; idx < m_purchaseTableModel.getColumnCount(); idx ++)
		{
			columnName = m_purchaseTableModel.getColumnName(idx);
			columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			
			if (idx != 1 && idx != 6)
			{
				m_purchaseTable.getColumn(columnName).setMinWidth(columnWidth);
				m_purchaseTable.getColumn(columnName).setMaxWidth(columnWidth);
				
				m_purchaseTable.getColumn(columnName).setWidth(columnWidth);
				
				remainingWidth -= columnWidth;
			}
		}
		
		roundingError = remainingWidth - ((remainingWidth/2) * 2);
		
		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setWidth((remainingWidth/2) + roundingError);
		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMinWidth((remainingWidth/2) + roundingError);
		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMaxWidth((remainingWidth/2) + roundingError);

		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setWidth(remainingWidth/2);
		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMinWidth(remainingWidth/2);
		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMaxWidth(remainingWidth/2);
		
	}
	
	public void setIsModelDirty(boolean value)
	{
		// updateModel reloads only while this flag is true; entity change events set it and
		// updateModel clears it.
		m_isModelDirty = value;
	}
	
	/**
	 * This method will reload the model data from the RanchManagerDataModel object.
	 * 
	 */
	public void updateModel()
	{		
		// The flag is cleared before any rebuilding, so a second call before the next change event
		// does nothing.
		if (!m_isModelDirty) return;
		m_isModelDirty = false;
		
		// Clearing the selection before swapping models fires valueChanged with no selected row,
		// which disables the animal actions and resets m_selectedEntityId to "-1".
		m_table.clearSelection();
		// Each table gets a brand-new model instance rather than being refreshed in place, and the
		// table panel is told of the swap through updateTableUI.
		m_tableModel = new AnimalSalesTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);
		// Collects the unique ids of the rows selected in the rebuilt unsold table; the loop below
		// reselects rows by matching these ids.
		int[] selection = m_table.getSelectedRows();
		String[] ids = new String[selection.length];
		for( int idx = 0; idx < selection.length; idx ++)
		{
			ids[idx] = ((SheepAnimal)m_tableModel.getObjectAt(selection[idx])).getUniqueId();
		}
		
		// Clearing the summary selection reaches valueChanged's summary branch, which disables the
		// animal actions.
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
		
		// The counts here always come from the unsold model; stateChanged overwrites them for tabs
		// 1 and 2 after calling this method.
		m_ownedValue.setText(m_tableModel.getOwnedCount() + "");
		m_managedValue.setText(m_tableModel.getManagedCount() + "");
		m_totalValue.setText(m_tableModel.getTotalCount() + "");
		
		// The performance graph is redrawn only if its tab is the one showing.
		if (m_tabbedPane.getSelectedIndex() == 3) m_salesReportsPage.graphResults();

		// Restore the selection on the unsold tab
		if (m_tabbedPane.getSelectedIndex() == 0)
		{
			// Now reselect the rows
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx ++)
			{
				SheepAnimal currentAnimal = (SheepAnimal)m_tableModel.getObjectAt(idx);
				for (int idx1 = 0; idx1 < ids.length; idx1++)
				{
					if (currentAnimal.getUniqueId().equals(ids[idx1]))
					{
						m_table.addRowSelectionInterval(idx, idx);
						break;
					}
				}
			}
			
			int selectedRow = m_table.getSelectedRow();
			// Only a first selected row index above 0 updates the remembered id here.
			if (selectedRow > 0)
			{
				SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(selectedRow);
				m_selectedEntityId = animal.getUniqueId();
			}
		}
		
		// The new models can change the table sizes, so the panel is invalidated and laid out
		// again before repainting.
		invalidate();
		validate();
		repaint();		
	}
	
	
	/**
	 * Event fired by the table selection model when a cell has been selected.
	 */
	public void valueChanged(ListSelectionEvent selectionEvent)
	{
	
		// Every failure is caught, logged through LogService and shown in the error dialog, so
		// nothing thrown here propagates into the Swing event thread.
		try
		{
			if (selectionEvent.getSource() == m_table.getSelectionModel())
			{
				// No rows, or no selected row, disables every action and resets the remembered id
				// to the "-1" sentinel.
				if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
				{
					m_selectedEntityId = "-1";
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
					return;
				}

				// Both print actions work for any non-null selection, whether one row or several,
				// so they are enabled before the single-animal checks.
				m_printDetailsAction.setEnabled(true);
				m_printManifestAction.setEnabled(true);
				
				SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
				
				if (animal ==  null)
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
	
				// With several rows selected, lambing is always disabled. If any selected animal
				// has a death event, the remaining animal actions are disabled too; otherwise they
				// keep the state they already had.
				if (m_table.getSelectedRowCount() > 1)
				{
					m_calveAction.setEnabled(false);
	
					int[] selectedRows = m_table.getSelectedRows();
					
					for (int idx = 0; idx < selectedRows.length; idx ++)
					{
						SheepAnimal selected = (SheepAnimal)m_tableModel.getObjectAt(selectedRows[idx]);
						
						if (selected.getDeathEvent() != null)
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
				
				// Reselecting the same animal returns early, so the selection event is not fired
				// again; this also stops the loop that starts when entitySelected sets the row
				// selection.
				if (animal.getUniqueId().equals(m_selectedEntityId)) return;
				
				m_selectedEntityId = animal.getUniqueId();
				
				// Only a visible page broadcasts the selection. valueChanged itself never enables
				// animal actions; that is done in entitySelected, which this page receives as a
				// registered listener of the data model.
				if (isVisible())
				{
					EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
		
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}
				return;				
			}

			if (selectionEvent.getSource() == m_summaryTable.getSelectionModel())
			{
				// Animal actions never apply to rows in the summary table, so they are disabled on
				// any selection change there.
				m_calveAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);

				if (m_summaryTableModel.getRowCount() == 0 || m_summaryTable.getSelectedRow() == -1) return;

				SheepAnimal animal = (SheepAnimal)m_summaryTableModel.getObjectAt(m_summaryTable.getSelectedRow());
				
				if (animal ==  null)
				{
					return;
				}
	
				// The summary and purchase tables each keep their own remembered id, so
				// reselecting the same row in one table does not fire again, independent of the
				// other tables.
				if (animal.getUniqueId().equals(m_summarySelectedEntityId)) return;
				
				m_summarySelectedEntityId = animal.getUniqueId();
				
				if (isVisible())
				{
					EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
		
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}
				return;				
			}

			if (selectionEvent.getSource() == m_purchaseTable.getSelectionModel())
			{
				// The purchase table follows the same rules as the summary table above.
				m_calveAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);

				if (m_purchaseTableModel.getRowCount() == 0 || m_purchaseTable.getSelectedRow() == -1) return;

				SheepAnimal animal = (SheepAnimal)m_purchaseTableModel.getObjectAt(m_purchaseTable.getSelectedRow());
				
				if (animal ==  null)
				{
					return;
				}
	
				if (animal.getUniqueId().equals(m_purchaseSelectedEntityId)) return;
				
				m_purchaseSelectedEntityId = animal.getUniqueId();
				
				if (isVisible())
				{
					EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
		
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}
				return;				
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Invoked when an entity has been selected. Selects the matching row in each
	 * table and updates the enabled state of the actions.
	 * 
	 * @param event the selection
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// Events for any entity other than a SheepAnimal are ignored, and the actions keep
			// their state.
			if (event == null || !(event.getEntity() instanceof SheepAnimal)) return;

			// Starts with every animal action disabled, so only the cases below can turn any back
			// on.
			m_sellAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_noteAction.setEnabled(false);
			m_feedAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			m_calveAction.setEnabled(false);
			m_deathAction.setEnabled(false);
			m_aiAction.setEnabled(false);

			SheepAnimal selected = (SheepAnimal)event.getEntity();
			
			// The application's current year is the year checked for a previous AI service.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			boolean found = false;
			
			// The unsold table is searched for the animal by unique id; the first match is
			// selected and the search stops.
			for (int idx = 0, sizeValue = m_tableModel.getRowCount(); idx < sizeValue; idx ++)
			{
				SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(idx);
				
				if (animal.getUniqueId().equals(selected.getUniqueId()))
				{
					// Selecting the row calls valueChanged again, where the remembered id decides
					// whether a further selection event is fired.
					m_table.setRowSelectionInterval(idx, idx);
					// Actions are enabled only while the unsold tab is showing. For a living
					// animal, sell, treat, note, feed, event and death are enabled, and lambing
					// and AI need gender 1. AI also needs no AI service in the current year: a
					// gender 1 ewe already serviced this year gets lambing enabled but AI
					// disabled. An animal with a death event gets everything disabled.
					if (m_tabbedPane.getSelectedIndex() == 0)
					{
						if (selected.getDeathEvent() == null)
						{
							m_sellAction.setEnabled(true);
							m_treatAction.setEnabled(true);
							m_noteAction.setEnabled(true);
							m_feedAction.setEnabled(true);
							m_eventAction.setEnabled(true);
							
							if (selected.getGender() != 1)
							{
								m_calveAction.setEnabled(false);
							}
							else
							{
								m_calveAction.setEnabled(true);
							}
							
							if (selected.getGender() != 1)
							{
								m_aiAction.setEnabled(false);
							}
							else
							{
								if (!selected.wasAIedInYear(currentYear))
								{
									m_aiAction.setEnabled(true);
								}
								else
								{
									m_aiAction.setEnabled(false);
								}
							}
							
							m_deathAction.setEnabled(true);
						}
						else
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
					}
					found = true;
					break;
				}
			}
			
			// Clear the table selection if the entity is not in this table.
			if (!found)
			{
				// If the animal is not in the unsold table, its selection and remembered id are
				// cleared, so selecting it later in that table fires the event again.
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
			

			// Now look for the animal in the summary table.
			found = false;
			
			// The summary table is searched for the same unique id. A match is only selected; the
			// actions change only when tab 3 is showing, and then they are all disabled.
			for (int idx = 0, sizeValue = m_summaryTable.getRowCount(); idx < sizeValue; idx ++)
			{
				SheepAnimal animal = (SheepAnimal)m_summaryTableModel.getObjectAt(idx);
				
				if (animal.getUniqueId().equals(selected.getUniqueId()))
				{
					m_summaryTable.setRowSelectionInterval(idx, idx);
					if (m_tabbedPane.getSelectedIndex() == 3)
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
			
			// Clear the table selection if the entity is not in this table.
			if (!found)
			{
				// No match in the summary table clears its selection and resets its remembered id.
				m_summaryTable.clearSelection();
				m_summarySelectedEntityId = "-1";
			}
			
			// Now look for the animal in the purchase table.
			found = false;
			
			// The purchase table is searched in the same way as the summary table.
			for (int idx = 0, sizeValue = m_purchaseTableModel.getRowCount(); idx < sizeValue; idx ++)
			{
				SheepAnimal animal = (SheepAnimal)m_purchaseTableModel.getObjectAt(idx);
				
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
						m_deathAction.setEnabled(false);
						m_aiAction.setEnabled(false);
					}
					found = true;
					break;
				}
			}
			
			// Clear the table selection if the entity is not in this table.
			if (!found)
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
	
	/**
	 * Do nothing here except set the is dirty flag to true.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Reloading is deferred: the models are rebuilt by updateModel the next time a tab is
		// switched.
		setIsModelDirty(true);
	}
	
	/**
	 * Handle the delete event. Clears the current selections and marks the
	 * model dirty.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// A deleted animal may still be the selected row, so the selection and all three
		// remembered ids are reset before the next rebuild.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		m_summarySelectedEntityId = "-1";
		m_purchaseSelectedEntityId = "-1";
		setIsModelDirty(true);
	}

	/**
	 * Handle the create event. Clears the current selections and marks the
	 * model dirty.
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// Resetting the remembered ids means the next selection of any animal fires an event
		// again, even one chosen before the change.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		m_summarySelectedEntityId = "-1";
		m_purchaseSelectedEntityId = "-1";
		setIsModelDirty(true);
	}

	/**
	 * Unused. Specified by the <code>CategoryChangeListener</code> interface.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{	
	}
	
    /**
     * Respond to tab change events.
     */
    public void stateChanged(ChangeEvent event)
    {
    	try
    	{
			// The wait cursor is turned off on the normal path and again in the catch block, so a
			// failure does not leave it on.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			// Tabs 0 to 2 reload the models if they are dirty, then show the counts of the table
			// on the selected tab.
			if (m_tabbedPane.getSelectedIndex() == 0 || m_tabbedPane.getSelectedIndex() == 1 || m_tabbedPane.getSelectedIndex() == 2)
			{
				updateModel();
				if (m_tabbedPane.getSelectedIndex() == 0 )
				{
					m_ownedValue.setText(m_tableModel.getOwnedCount() + "");
					m_managedValue.setText(m_tableModel.getManagedCount() + "");
					m_totalValue.setText(m_tableModel.getTotalCount() + "");
				}
				else if (m_tabbedPane.getSelectedIndex() == 1 )
				{
					m_ownedValue.setText(m_summaryTableModel.getOwnedCount() + "");
					m_managedValue.setText(m_summaryTableModel.getManagedCount() + "");
					m_totalValue.setText(m_summaryTableModel.getTotalCount() + "");
				}
				else if (m_tabbedPane.getSelectedIndex() == 2 )
				{
					m_ownedValue.setText(m_purchaseTableModel.getOwnedCount() + "");
					m_managedValue.setText(m_purchaseTableModel.getManagedCount() + "");
					m_totalValue.setText(m_purchaseTableModel.getTotalCount() + "");
				}				
			}
			else if (m_tabbedPane.getSelectedIndex() == 3)
			{
				// The performance tab only redraws its graph and does not reload the table models.
				m_salesReportsPage.graphResults();
			}
			else
			{
				updateModel();
			}
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    	}
    	catch(Throwable exc)
    	{
    		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    	}

    }	
	
	/**
	 * This method assembles and prints the pending sales page.
	 * 
	 */
	public void printPendingSalesPage()
	{			
		// Each report is a single table segment over the live model of its tab, with a print
		// renderer and landscape layout.
		Vector segments = new Vector(1,1);
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_PENDING_SALES_REPORT"),
																					m_tableModel,
																					new AnimalSalesPrintTableCellRenderer());
		segments.add(salesSegment);
		
		Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		report.print();
	}
	
	/**
	 * Prints the sales summary tab.
	 */
	public void printSalesSummaryPage()
	{
		Vector segments = new Vector(1,1);
		// The summary report title gets the application's current year added after a dash.
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_SALES_SUMMARY_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
																					m_summaryTableModel,
																					new AnimalSalesSummaryPrintTableCellRenderer());
		segments.add(salesSegment);
		
		Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		report.print();		
	}

	/**
	 * Prints the purchase summary tab.
	 */
	public void printPurchaseSummaryPage()
	{
		Vector segments = new Vector(1,1);
		// The purchase report is titled with the current year in the same way.
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_PURCHASE_SUMMARY_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
																					m_purchaseTableModel,
																					new AnimalPurchaseSummaryPrintTableCellRenderer());
		segments.add(salesSegment);
		
		Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		report.print();		
	}
	
	/**
	 * Prints the sales performance tab.
	 */
    public void printSalesPerformancePage()
    {
        // The performance page does its own printing.
        m_salesReportsPage.print();    	
    }	
    
    /**
	 * The <code>PrintAction</code> prints the currently selected tab.
	 */
	public class PrintAction extends AbstractAction
	{
	
		/**
		 * Create the print action.
		 */
		public PrintAction()
		{
			// Created with an empty name and the print icon; NAME is then set to the print tip
			// text, which toString returns.
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}
	
		/**
		 * Convert this action to a string.
		 * @return the string
		 */
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}
	
		/**
		 * Prints the page for the selected tab.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Tabs 0 to 2 print their tables; any other index, including -1 with no tab
				// selected, prints the performance page.
				if (m_tabbedPane.getSelectedIndex() == 0)
				{
					printPendingSalesPage();
				}
				else if (m_tabbedPane.getSelectedIndex() == 1)
				{
					printSalesSummaryPage();
				}
				else if (m_tabbedPane.getSelectedIndex() == 2)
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
				RanchManagerErrorDialog.displayError(LogService.error(this,
																	 exc,
																	 exc.getMessage()));
				
			}
		}
	}		
	
	/**
	 * baseTable is true only for the unsold table. For the other tables the model is chosen by the
	 * selected tab; if that tab is neither 1 nor 2, animal stays null and null is passed to the
	 * parent.
	 */
	protected void handleDoubleClickEvent(int row, boolean baseTable)
	{
		
		// Make sure a row was hit.
		if (row >= 0)
		{
			SheepAnimal animal = null;
			
			if (baseTable)
			{
				animal = (SheepAnimal)m_tableModel.getObjectAt(row);
			}
			else
			{
				if (m_tabbedPane.getSelectedIndex() == 1)
				{
					animal = (SheepAnimal)m_summaryTableModel.getObjectAt(row);
				}
				else if (m_tabbedPane.getSelectedIndex() == 2)
				{
					animal = (SheepAnimal)m_purchaseTableModel.getObjectAt(row);
				}
				
			}
			
			// Switch to the Animal Editor Page.
			m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
		}
	}
	
	/**
	 * If the double click event actually happened over the table then
	 * jump to the animal edit page for the selected animal.
	 * @param e the <code>MouseEvent</code> describing the event
	 * 
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// A click count above 1 counts as a double click; the event source decides which
			// table's row is looked up.
			if (e.getClickCount() > 1)
			{
					if (e.getSource() == m_table) handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()), true);
					else if (e.getSource() == m_summaryTable) handleDoubleClickEvent(m_summaryTable.rowAtPoint(e.getPoint()), false);
					else if (e.getSource() == m_purchaseTable) handleDoubleClickEvent(m_purchaseTable.rowAtPoint(e.getPoint()), false);
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,
																 exc,
																 exc.getMessage()));
		}
	}
	
	/**
	 * Unimplemented. Specified by the <code>MouseListener</code>
	 * interface.
	 */
	public void mouseEntered(MouseEvent e)
	{		
	}

	/**
	 * Unimplemented. Specified by the <code>MouseListener</code>
	 * interface.
	 */
	public void mouseExited(MouseEvent e)
	{		
	}

	/**
	 * Unimplemented. Specified by the <code>MouseListener</code>
	 * interface.
	 */
	public void mousePressed(MouseEvent e)
	{		
	}
	/**
	 * Unimplemented. Specified by the <code>MouseListener</code>
	 * interface.
	 */
	public void mouseReleased(MouseEvent e)
	{		
	}
	
	/**
	 * Return the actions vector.
	 */
	public Vector getActions()
	{
		// Returns the field itself, so a caller that changes the vector changes this page's action
		// list.
		return m_actions;	
	}

	/**
	 * Return the print actions vector.
	 */
	public Vector getPrintActions()
	{
		return m_printActions;
	}
	
	/**
	 * The status bar is built in the constructor but never added to this panel; the host places
	 * it.
	 */
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}
	
	//
	// Private section
	//
	private TablePanel				m_tablePanel = null;
	private TablePanel				m_summaryTablePanel = null;
	private TablePanel				m_purchaseTablePanel = null;
	private SalesReportsPage		m_salesReportsPage = null;
	private JTable					m_table = null;
	private JTable					m_summaryTable = null;
	private JTable					m_purchaseTable = null;
	private AnimalSalesTableModel	m_tableModel = null;
	private AnimalSalesSummaryTableModel	m_summaryTableModel = null;
	private AnimalPurchaseSummaryTableModel	m_purchaseTableModel = null;
	/**
	 * "-1" is the sentinel for no remembered selection; valueChanged compares real unique ids
	 * against it to decide whether to fire a selection event.
	 */
	private String					m_selectedEntityId = "-1";
	private String					m_summarySelectedEntityId = "-1";	// Track selections across tabs.
	private String					m_purchaseSelectedEntityId = "-1";	// Track selections across tabs.
	private SellAnimalAction		m_sellAction = null;
	private AnimalLambAction		m_calveAction = null;
	private FeedAnimalAction		m_feedAction = null;
	private AnimalDeathAction		m_deathAction = null;
	private TreatAnimalAction		m_treatAction = null;
	private AddNoteAction			m_noteAction = null;
	private AnimalEventAction		m_eventAction = null;
	private PrintDetailsAction		m_printDetailsAction = null;
	private PrintManifestAction		m_printManifestAction = null;
	private AnimalAIAction  		m_aiAction = null;
	private PrintAction				m_printAction = null;
	private SheepAnimalPanel		m_parent = null;
	
	/**
	 * Starts false, so updateModel does nothing until an entity change event marks the models
	 * dirty.
	 */
	private boolean					m_isModelDirty = false;
	private JTabbedPane				m_tabbedPane = null;
	private JLabel					m_ownedValue = null;
	private JLabel					m_managedValue = null;
	private JLabel					m_totalValue = null;
	private JPanel					m_statusBar = null;
	
	private Vector						m_actions = new Vector(10,3);		
	private Vector						m_printActions = new Vector(3,2);		
	/**
	 * Created by the field initializer before the constructor body runs, so the constructor can
	 * set its category and view ids.
	 */
	private ViewIdentifier				m_viewIdentifier = new ViewIdentifier();
	
}
