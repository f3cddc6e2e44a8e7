/*
 * Shows camelid animals in a bottom-tabbed Swing page: an unsold-animals table, a sales summary
 * table, a purchase summary table and a sales performance page. A status bar holds owned, managed
 * and total counts, and a set of animal and print actions is enabled according to the current
 * selection. A row selected in a table is broadcast through the shared RanchManagerDataModel.
 * Incoming selection events re-select the matching row in all three tables and set which actions
 * are enabled. Entity change events only mark the page dirty; updateModel rebuilds the table
 * models when a table tab is chosen. cleanUI must run before the page is discarded so that every
 * listener the constructor registered is removed.
 */
package com.renriRo.ranchManager.ui.camelid.animalSales;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.camelid.AddNoteAction;
import com.renriRo.ranchManager.ui.camelid.AnimalAIAction;
import com.renriRo.ranchManager.ui.camelid.AnimalDeathAction;
import com.renriRo.ranchManager.ui.camelid.AnimalEventAction;
import com.renriRo.ranchManager.ui.camelid.AnimalLambAction;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.FeedAnimalAction;
import com.renriRo.ranchManager.ui.camelid.PrintManifestAction;
import com.renriRo.ranchManager.ui.camelid.SellAnimalAction;
import com.renriRo.ranchManager.ui.camelid.TreatAnimalAction;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.editor.PrintDetailsAction;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as the single listener for the three tables' selection models and mouse clicks, the tab
 * pane, and the data model's selection, change and category events. It also hands its actions and
 * status bar to a host through getActions, getPrintActions and getStatusBar.
 */
public class CamelidAnimalSalesPage
extends JPanel
implements ListSelectionListener,EntitySelectionListener,EntityChangeListener,MouseListener,CategoryChangeListener,ChangeListener,CamelidAnimalActionSupport,ToolBarExtension{
	/**
	 * Constructor which describes the format of the animal table view.
	 */
	public CamelidAnimalSalesPage(CamelidAnimalPanel parent){
		// BorderLayout lets the tabbed pane, placed in CENTER, fill the whole page.
		super(new BorderLayout());
		
		// This identifier is passed to the parent with the animal whenever this page asks it to
		// open the editor.
		m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_SALES";
		
		// The order of the addTab calls below fixes the tab indexes: 0 unsold, 1 sales summary, 2
		// purchase summary, 3 performance. stateChanged, updateModel, entitySelected,
		// handleDoubleClickEvent and PrintAction all test these numbers, so reordering tabs means
		// changing each of those checks.
		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		this.add(m_tabbedPane,BorderLayout.CENTER);
		
		m_parent = parent;
		
		//Build the information table
		m_table = new JTable();

		// JTable applies a default renderer by the column class the model reports, so only columns
		// of class CamelidAnimal are drawn by this renderer.
		m_table.setDefaultRenderer(CamelidAnimal.class, new AnimalSalesTableCellRenderer());

		m_tableModel = new AnimalSalesTableModel(m_table);
		m_table.setModel(m_tableModel);
	
		// The TablePanel's scroll pane viewport width is what doLayout later divides among this
		// table's columns.
		m_tablePanel = new TablePanel(m_table);

		// Assumes column 1 already carries a TableHeaderRenderer; the cast and setSortMode call
		// fail if it does not.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		//Build the summary information table
		m_summaryTable = new JTable();

		m_summaryTable.setDefaultRenderer(CamelidAnimal.class, new AnimalSalesSummaryTableCellRenderer());

		m_summaryTableModel = new AnimalSalesSummaryTableModel(m_summaryTable);
		m_summaryTable.setModel(m_summaryTableModel);
	
		m_summaryTablePanel = new TablePanel(m_summaryTable);

		//Build the sale purchase information table
		m_purchaseTable = new JTable();

		m_purchaseTable.setDefaultRenderer(CamelidAnimal.class, new AnimalPurchaseSummaryTableCellRenderer());

		// The purchase model is built with the purchase table, the table that shows it.
		m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(m_purchaseTable);
		m_purchaseTable.setModel(m_purchaseTableModel);
	
		m_purchaseTablePanel = new TablePanel(m_purchaseTable);

		hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		//Build the preformance page
		m_salesReportsPage = new SalesReportsPage();
	
		//Build the actions 	
		m_deathAction = new AnimalDeathAction(this);
		m_calveAction = new AnimalLambAction(this);
		m_sellAction = new SellAnimalAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_noteAction = new AddNoteAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_aiAction = new AnimalAIAction(this);
		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);

		// Nothing is selected yet, so every selection-dependent action starts disabled until
		// valueChanged or entitySelected turns it on. m_printAction is left enabled because it
		// prints whichever tab is showing and needs no selection.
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

		// getActions returns this Vector in insertion order, so the order here is the order the
		// host receives. It holds the eight animal actions.
		m_actions.add(m_sellAction);		
		m_actions.add(m_eventAction);		
		m_actions.add(m_treatAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_aiAction);
		m_actions.add(m_calveAction);
		m_actions.add(m_deathAction);

		// The three print actions are kept apart from the animal actions and are handed out
		// through getPrintActions.
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
	
		m_tabbedPane.addTab(UIConstants.loadString("S_UNSOLD_TITLE"), m_tablePanel);
		m_tabbedPane.addTab(UIConstants.loadString("S_SALES_SUMMARY_TITLE"), m_summaryTablePanel);
		m_tabbedPane.addTab(UIConstants.loadString("S_PURCHASE_SUMMARY_TITLE"), m_purchaseTablePanel);
		m_tabbedPane.addTab(UIConstants.loadString("S_SALES_PERFORMANCE_TITLE"), m_salesReportsPage);
		
		// The status bar is built here but never added to this page; a host gets it through
		// getStatusBar.
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());

		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel  managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel  totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));

		// The first counts come from the unsold model. stateChanged later switches the source to
		// the model of whichever table tab is selected.
		m_ownedValue = new JLabel(""+m_tableModel.getOwnedCount());
		m_managedValue = new JLabel(""+ m_tableModel.getManagedCount());
		m_totalValue = new JLabel(""+m_tableModel.getTotalCount());
	
		// The empty panel in grid column 0 has weightx 1.0 and absorbs all spare width, which
		// pushes the titles and values to the right edge.
		GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1.0;
	    statusBar.add(new JPanel(),gc);
	    
		gc.gridx = 1;
		gc.weightx = 0.0;
	    // The same constraints object is reused for every cell, so weightx 0 and fill carry over.
	    // Each later cell keeps its preferred width with a 5-unit gap on its right.
	    gc.insets = new RMInsets(0,0,0,5);
	    statusBar.add(ownedTitle,gc);
	    
		gc.gridx = 2;
	    gc.insets = new RMInsets(0,0,0,5);
	    statusBar.add(m_ownedValue,gc);

		gc.gridx = 3;
	    gc.insets = new RMInsets(0,0,0,5);
	    statusBar.add(new LineSeparator(),gc);
	    
		gc.gridx = 4;
	    gc.insets = new RMInsets(0,0,0,5);
	    statusBar.add(managedTitle,gc);
	    
		gc.gridx = 5;
	    gc.insets = new RMInsets(0,0,0,5);
	    statusBar.add(m_managedValue,gc);

		gc.gridx = 6;
	    gc.insets = new RMInsets(0,0,0,5);
	    statusBar.add(new LineSeparator(),gc);
	    
		gc.gridx = 7;
	    gc.insets = new RMInsets(0,0,0,5);
	    statusBar.add(totalTitle,gc);
	    
		gc.gridx = 8;
	    gc.insets = new RMInsets(0,0,0,5);
	    statusBar.add(m_totalValue,gc);

		m_statusBar = statusBar;
		
		// All three tables allow multi-row selection, but only the unsold-table branch of
		// valueChanged looks at more than one selected row.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The same listener serves all three selection models; valueChanged tells them apart by
		// comparing the event source with each table's selection model.
		m_table.getSelectionModel().addListSelectionListener(this);

		m_summaryTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_summaryTable.getSelectionModel().addListSelectionListener(this);

		m_purchaseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_purchaseTable.getSelectionModel().addListSelectionListener(this);

		m_table.addMouseListener(this);
		m_summaryTable.addMouseListener(this);
		m_purchaseTable.addMouseListener(this);
		
		//Register interest in knowing about camelid animals.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		// cleanUI removes each of these registrations; without it the data model would keep this
		// page registered and keep sending it events.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);
		
		// Tab switches reach stateChanged, which is where a dirty page is actually rebuilt.
		m_tabbedPane.addChangeListener(this);
	}
   
	/**
	 * Allows the page to clean up references prior to being discarded
	 */
	public void cleanUI(){
		// Undoes, one for one, every listener the constructor added, before the panels are cleared
		// and the components removed.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_summaryTable.getSelectionModel().removeListSelectionListener(this);
		m_purchaseTable.getSelectionModel().removeListSelectionListener(this);

		m_table.removeMouseListener(this);
		m_summaryTable.removeMouseListener(this);
		m_purchaseTable.removeMouseListener(this);
		
		//Unregister interest in knowing about camelid animals.
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(this);
		
		m_tabbedPane.removeChangeListener(this);
	
		// After removeAll the page has no child components left, so it is only ready to be
		// dropped.
		m_tablePanel.clear();
		m_salesReportsPage.cleanUI();
		m_summaryTablePanel.clear();
		m_purchaseTablePanel.clear();
		this.removeAll();
	}
	
	/**
	 * The table currently being utilized to show the animals.
	 * 
	 * @return the data table being utilized.
	 */
	public JTable getTable(){
		return m_table;
	}

	/**
	 * The table model currently being utilized to show the animals.
	 * 
	 * @return the data table model being utilized.
	 */
	public RanchManagerTableModel getTableModel(){
		return m_tableModel;
	}
	
	/**
	 * Allows to page to switch to the editor page for the defined animal.
	 * 
	 * @param animal the target of the edit.
	 */
	public void switchToCamelidEditorPage(CamelidAnimal animal){
		// Passes along this page's view identifier (CamelidAnimalCategory / VIEW_SALES) so the
		// parent knows which view the edit request came from.
		m_parent.switchToCamelidEditorPage(animal,m_viewIdentifier);
	}
		
	/**
	 * Re-sizes the columns of all three tables on every layout pass. Each column except two per
	 * table gets a fixed width, and the two others split whatever viewport width is left.
	 */
	public void doLayout(){
		super.doLayout();
		// m_tablePanel is null until the constructor has built it, so a layout pass that runs
		// earlier gets only the default layout.
		if(m_tablePanel == null)
			return;
		
		// The tab pane and table panel are laid out first so the viewport width read next reflects
		// the current size.
		m_tabbedPane.doLayout();
		
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

	   	int columnWidth;
	   	int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
	   	int columnCount = m_tableModel.getColumnCount();
	   		    	    	
	    //Columns 1 and 5 share the remaining width
	    for(int idx=0;idx<columnCount;++idx){
			String columnName = m_tableModel.getColumnName(idx);
	        // Each fixed column is sized to its header text plus a scaled 45-unit pad. Setting
	        // min, max and width to the same value stops both the user and the table's auto-resize
	        // from changing it.
	        columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			if((idx == 1) ||
					(idx == 5)){
				continue;
			}
			
			m_table.getColumn(columnName).setMinWidth(columnWidth);
			m_table.getColumn(columnName).setMaxWidth(columnWidth);
			m_table.getColumn(columnName).setWidth(columnWidth);
	
			remainingWidth -= columnWidth;
	    }
	    
	    // For a non-negative width this is the odd pixel left over after halving. For example, 401
	    // remaining gives 401/2 = 200 and roundingError 1, so column 1 gets 201 and column 5 gets
	    // 200. With 400 remaining, both get 200.
	    int roundingError = remainingWidth - 2 * (remainingWidth/2);
    		
	    // Column 1 takes the half plus the odd pixel and is locked at that width the same way the
	    // fixed columns are.
	    m_table.getColumn(m_tableModel.getColumnName(1)).setWidth((remainingWidth/2) + roundingError);
	    m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth((remainingWidth/2) + roundingError);
	    m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth((remainingWidth/2) + roundingError);
	    
	    // Column 5 takes the plain half, so columns 1 and 5 together use exactly the remaining
	    // width.
	    m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/2);

	    m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/2);
	    m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/2);

	    // Repeats the same sizing for the summary table, with the shared width split between
	    // columns 1 and 6.
	    m_summaryTablePanel.doLayout();
		fm = m_table.getFontMetrics(m_summaryTable.getFont());

		remainingWidth = m_summaryTablePanel.getScrollPane().getViewport().getSize().width;
	   	columnCount = m_summaryTableModel.getColumnCount();
	   		    	    	
	    //Columns 1 and 6 share the remaining width
	    for(int idx=0;idx<columnCount;++idx){
			String columnName = m_summaryTableModel.getColumnName(idx);
	        columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			if((idx == 1) ||
					(idx == 6)){
				continue;
			}
			
			m_summaryTable.getColumn(columnName).setMinWidth(columnWidth);
			m_summaryTable.getColumn(columnName).setMaxWidth(columnWidth);
			m_summaryTable.getColumn(columnName).setWidth(columnWidth);
	
			remainingWidth -= columnWidth;
	    }
	    
	    roundingError = remainingWidth - 2 * (remainingWidth/2);
		    
	    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setWidth((remainingWidth/2) + roundingError);
	    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMinWidth((remainingWidth/2) + roundingError);
	    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMaxWidth((remainingWidth/2) + roundingError);
	    
	    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setWidth(remainingWidth/2);

	    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMinWidth(remainingWidth/2);
	    m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMaxWidth(remainingWidth/2);

	    // Repeats the same sizing for the purchase table, again splitting between columns 1 and 6.
	    m_purchaseTablePanel.doLayout();
		fm = m_table.getFontMetrics(m_purchaseTable.getFont());

		remainingWidth = m_purchaseTablePanel.getScrollPane().getViewport().getSize().width;
	   	columnCount = m_purchaseTableModel.getColumnCount();
	   		    	    	
	    //Columns 1 and 6 share the remaining width
	    for(int idx=0;idx<columnCount;++idx){
			String columnName = m_purchaseTableModel.getColumnName(idx);
	        columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			if((idx == 1) ||
					(idx == 6)){
				continue;
			}
			
			m_purchaseTable.getColumn(columnName).setMinWidth(columnWidth);
			m_purchaseTable.getColumn(columnName).setMaxWidth(columnWidth);
			m_purchaseTable.getColumn(columnName).setWidth(columnWidth);
	
			remainingWidth -= columnWidth;
	    }
	    
	    roundingError = remainingWidth - 2 * (remainingWidth/2);
		    
	    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setWidth((remainingWidth/2) + roundingError);
	    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMinWidth((remainingWidth/2) + roundingError);
	    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMaxWidth((remainingWidth/2) + roundingError);
	    
	    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setWidth(remainingWidth/2);

	    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMinWidth(remainingWidth/2);
	    m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMaxWidth(remainingWidth/2);
	}
	
	/**
	 * The status of the model used to display the information.
	 * 
	 * @param value the status of the page model.
	 */
	public void setIsModelDirty(boolean value){
		// Only records the flag. Nothing is rebuilt until updateModel runs and sees it set.
		m_isModelDirty = value;
	}

	/**
	 * Allows the model of the page to be updated, based on the dirty state.
	 */
	public void updateModel(){
		// Returns at once when nothing has changed, so switching tabs repeatedly without data
		// changes does no rebuild.
		if(!m_isModelDirty)
			return;
		// The flag is cleared before the rebuild starts. If a step below throws, the page stays
		// marked clean until the next change event.
		m_isModelDirty = false;
	
		// Clearing the old selection fires valueChanged with no selected row, which disables every
		// animal action and both detail-print actions before the model is swapped.
		m_table.clearSelection();
		// Builds a fresh model instead of refreshing the old one. updateTableUI gives the table
		// panel the new model.
		m_tableModel = new AnimalSalesTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
	
		// setModel recreates the table's columns, so the header renderer is fetched again from the
		// new column 1 and its sort mode set again.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		// Clearing the summary selection runs valueChanged's summary branch, which disables the
		// eight animal actions.
		m_summaryTable.clearSelection();
		m_summaryTableModel = new AnimalSalesSummaryTableModel(m_summaryTable);
		m_summaryTable.setModel(m_summaryTableModel);
		m_summaryTablePanel.updateTableUI(m_summaryTableModel);

		hr = (TableHeaderRenderer)m_summaryTable.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		m_purchaseTable.clearSelection();
		// The purchase model is built with the purchase table, just as in the constructor.
		m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(m_purchaseTable);
		m_purchaseTable.setModel(m_purchaseTableModel);
		m_purchaseTablePanel.updateTableUI(m_purchaseTableModel);

		hr = (TableHeaderRenderer)m_purchaseTable.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		// The counts always come from the unsold model here. When stateChanged called this for tab
		// 1 or 2, it overwrites them right after with that tab's model.
		m_ownedValue.setText(""+m_tableModel.getOwnedCount());
		m_managedValue.setText(""+ m_tableModel.getManagedCount());
		m_totalValue.setText(""+m_tableModel.getTotalCount());
	
		// The performance page is regraphed only when it is the visible tab.
		if(m_tabbedPane.getSelectedIndex() == 3)
			m_salesReportsPage.graphResults();
		
		// Revalidating after the model swap triggers a fresh doLayout, which sizes the new
		// columns.
		invalidate();
		validate();
		repaint();
	}
    
	/**
	 * An implementation that is called when the user has selected a different group 
	 * of animals.
	 * 
	 * @param selectionEvent a description of the event listener.
	 */
	public void valueChanged(ListSelectionEvent selectionEvent) {
		// Handles selection changes from all three tables. Only the unsold-table branch can leave
		// animal actions enabled; the two summary branches always disable them. Each branch
		// remembers the last broadcast animal id, so re-selecting the same animal does not send
		// another event.
		try {
			if(selectionEvent.getSource() == m_table.getSelectionModel()){
				// An empty table or no selected row (for example after clearSelection) disables
				// every action, including the two detail-print actions.
				if((m_tableModel.getRowCount() == 0)||(m_table.getSelectedRow() == -1)){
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
				
				// Print details and manifest need only some selected row, so they are enabled
				// before the animal is looked up.
				m_printDetailsAction.setEnabled(true);
				m_printManifestAction.setEnabled(true);
				
				// getSelectedRow gives the lowest selected row index, so with several rows
				// selected the first one is examined here.
				CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
				if(animal == null){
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
				
				//With several rows selected, disable the animal actions if any selected animal is dead
				if(m_table.getSelectedRowCount() > 1){
					m_calveAction.setEnabled(false);
					int selectedRows[] = m_table.getSelectedRows();
					for(int idx=0; idx<selectedRows.length; ++idx){
						CamelidAnimal selected = (CamelidAnimal)m_tableModel.getObjectAt(selectedRows[idx]);
						if(selected.getDeathEvent() != null){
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
				// entitySelected re-selects rows through setRowSelectionInterval, which comes back
				// here. Stopping on an unchanged id keeps that echo from being broadcast again.
				if(animal.getUniqueId().equals(m_selectedEntityId))
					return;
			
				// This method only broadcasts the selection. Enabling the animal actions for a
				// single row happens in entitySelected.
				m_selectedEntityId = animal.getUniqueId();
				
				// A hidden page, for example one changing selection during updateModel, does not
				// broadcast selection changes.
				if(isVisible()){
					EntitySelectionEvent event = new EntitySelectionEvent(this,animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}
			}
			else if(selectionEvent.getSource() == m_summaryTable.getSelectionModel()){
				// The summary tabs offer no animal actions, so all eight are disabled on any
				// selection change here. The two detail-print actions are left as they were.
				m_calveAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);
				
				if((m_summaryTableModel.getRowCount() == 0)||(m_summaryTable.getSelectedRow() == -1)){
					return;
				}
				
				CamelidAnimal animal = (CamelidAnimal)m_summaryTableModel.getObjectAt(m_summaryTable.getSelectedRow());
				if(animal == null){
					return;
				}
				// Each table keeps its own remembered id, so the same animal can be broadcast once
				// from each table.
				if(animal.getUniqueId().equals(m_summarySelectedEntityId))
					return;
			
				m_summarySelectedEntityId = animal.getUniqueId();
				
				if(isVisible()){
					EntitySelectionEvent event = new EntitySelectionEvent(this,animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}
			}
			else if(selectionEvent.getSource() == m_purchaseTable.getSelectionModel()){
				m_calveAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);
				
				if((m_purchaseTableModel.getRowCount() == 0)||(m_purchaseTable.getSelectedRow() == -1)){
					return;
				}
				
				CamelidAnimal animal = (CamelidAnimal)m_purchaseTableModel.getObjectAt(m_purchaseTable.getSelectedRow());
				if(animal == null){
					return;
				}
				if(animal.getUniqueId().equals(m_purchaseSelectedEntityId)){
					return;
				}
				
				m_purchaseSelectedEntityId = animal.getUniqueId();
				
				if(isVisible()){
					EntitySelectionEvent event = new EntitySelectionEvent(this,animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}
			}
		}
		catch(Throwable e){
			// Any failure is logged, and what LogService.error returns is shown to the user
			// instead of being propagated into Swing's event dispatch.
			RanchManagerErrorDialog.displayError(LogService.error(this,e,e.getMessage()));
		}
	}

	/**
	 * An indication of an entity being selected by the application. 
	 * 
	 * @param event a description of the selected entity.
	 */
	public void entitySelected(EntitySelectionEvent event){
		// Syncs all three tables to the application-wide selection. Every animal action is
		// disabled first and then re-enabled only for a live animal found in the unsold table
		// while tab 0 shows. An animal missing from a table clears that table's selection and
		// resets its remembered id.
		try {
			// Events for entities other than camelid animals, or a null event, leave the page
			// untouched.
			if((event == null)	||
				(!(event.getEntity() instanceof CamelidAnimal))){
				return;
			}
		
			m_sellAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_noteAction.setEnabled(false);
			m_feedAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			
			m_calveAction.setEnabled(false);
			m_deathAction.setEnabled(false);
			m_aiAction.setEnabled(false);
			
			CamelidAnimal selected = (CamelidAnimal)event.getEntity();
			// The current year is read once and used only for the AI check below.
			int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			boolean entityFound = false;
			// Linear search of the unsold model by unique id; the first match wins.
			int sizeValue = m_tableModel.getRowCount();
			for(int idx = 0; idx<sizeValue; ++idx){
			
				CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(idx);
				if(animal.getUniqueId().equals(selected.getUniqueId())){
					//the selected animal is found
					m_table.setRowSelectionInterval(idx,idx);
					
					// Animal actions are enabled only while the unsold tab is showing. On other
					// tabs the row is still selected, but every action stays disabled.
					if(m_tabbedPane.getSelectedIndex() == 0){
						if(selected.getDeathEvent() == null){
							m_sellAction.setEnabled(true);
							m_treatAction.setEnabled(true);
							m_noteAction.setEnabled(true);
							m_feedAction.setEnabled(true);
							m_eventAction.setEnabled(true);
				
							// Calving and AI are offered only when getGender() returns 1. AI is
							// further withheld when wasAIedInYear reports true for the current
							// year; for example, such an animal already recorded in the current
							// year gets calving but not AI.
							if(selected.getGender() != 1)
								m_calveAction.setEnabled(false);
							else
								m_calveAction.setEnabled(true);
					
							if(selected.getGender() != 1)
								m_aiAction.setEnabled(false);
							else if(!selected.wasAIedInYear(year))
								m_aiAction.setEnabled(true);
							else
								m_aiAction.setEnabled(false);
							
							m_deathAction.setEnabled(true);
						}
						else{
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
					entityFound = true;
					break;
				}
			}
			
			//ensure that the panel is deselected
			if(!entityFound){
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
			
			// summary table
			entityFound = false;
			// Same search over the summary table. A match only selects its row; no action is
			// enabled from here.
			sizeValue = m_summaryTable.getRowCount();
			for(int idx = 0; idx<sizeValue; ++idx){
			
				CamelidAnimal animal = (CamelidAnimal)m_summaryTableModel.getObjectAt(idx);
				if(animal.getUniqueId().equals(selected.getUniqueId())){
					//the selected animal is found
					m_summaryTable.setRowSelectionInterval(idx,idx);
					
					// Re-disables the animal actions when a match is found while tab index 3 is
					// selected.
					if(m_tabbedPane.getSelectedIndex() == 3){
						m_sellAction.setEnabled(false);
						m_treatAction.setEnabled(false);
						m_noteAction.setEnabled(false);
						m_feedAction.setEnabled(false);
						m_eventAction.setEnabled(false);
						m_calveAction.setEnabled(false);
						m_deathAction.setEnabled(false);
						m_aiAction.setEnabled(false);
					}
					entityFound = true;
					break;
				}
			}
			
			//ensure that the panel is deselected
			if(!entityFound){
				// Resetting to "-1" means the next pick in this table broadcasts even if it is the
				// animal last chosen here.
				m_summaryTable.clearSelection();
				m_summarySelectedEntityId = "-1";
			}
			
			// purchase table
			entityFound = false;
			// Same search over the purchase model, with the same handling as the summary table.
			sizeValue = m_purchaseTableModel.getRowCount();
			for(int idx = 0; idx<sizeValue; ++idx){
			
				CamelidAnimal animal = (CamelidAnimal)m_purchaseTableModel.getObjectAt(idx);
				if(animal.getUniqueId().equals(selected.getUniqueId())){
					//the selected animal is found
					m_purchaseTable.setRowSelectionInterval(idx,idx);
					
					if(m_tabbedPane.getSelectedIndex() == 3){
						m_sellAction.setEnabled(false);
						m_treatAction.setEnabled(false);
						m_noteAction.setEnabled(false);
						m_feedAction.setEnabled(false);
						m_eventAction.setEnabled(false);
						m_calveAction.setEnabled(false);
						m_deathAction.setEnabled(false);
						m_aiAction.setEnabled(false);
					}
					entityFound = true;
					break;
				}
			}
			
			//ensure that the panel is deselected
			if(!entityFound){
				m_purchaseTable.clearSelection();
				m_purchaseSelectedEntityId = "-1";
			}
		}
		catch(Throwable e){
			RanchManagerErrorDialog.displayError(LogService.error(this,e,e.getMessage()));
		}
	}
            
	/**
	 * An indication of an entity being updated. 
	 * 
	 * @param event a description of the updated entity.
	 */
	public void entityUpdated(EntityChangeEvent event){
		// An update only marks the page dirty. The visible tables keep showing old data until
		// updateModel runs, for example on the next tab switch.
		setIsModelDirty(true);
	}
	
	/**
	 * An indication of an entity being deleted. 
	 * 
	 * @param event a description of the deleted entity.
	 */
	public void entityDeleted(EntityChangeEvent event){
		// Selections refer to rows of the model about to be rebuilt, so the unsold selection is
		// cleared and all three remembered ids are reset. The next click on any row then
		// broadcasts, even for the same animal.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		m_summarySelectedEntityId = "-1";
		m_purchaseSelectedEntityId = "-1";
		
		setIsModelDirty(true);
	}
	
	/**
	 * An indication of an entity being created. 
	 * 
	 * @param event a description of the created entity.
	 */
	public void entityCreated(EntityChangeEvent event){
		// Handles a new animal the same way as a deletion: it clears the unsold selection, resets
		// all three remembered ids and marks the page dirty.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
			
		m_summarySelectedEntityId = "-1";
		m_purchaseSelectedEntityId = "-1";
			
		setIsModelDirty(true);
	}

	/**
	 * An indication that the specified category has changed. 
	 * 
	 * @param event a description of the changed category.
	 */
	public void categoryChanged(CategoryChangeEvent event){
	}

	/**
	 * This method is invoked whenever the tab panel is selected.
	 * 
	 * @param event a description of the component state change.
	 */
	public void stateChanged(ChangeEvent event) {
		// The wait cursor is turned off both after normal completion and in the catch block, so a
		// failure does not leave it showing.
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// Table tabs rebuild the models if dirty, then point the status bar counts at that
			// tab's own model.
			if((m_tabbedPane.getSelectedIndex() == 0) ||
					(m_tabbedPane.getSelectedIndex() == 1) ||
					(m_tabbedPane.getSelectedIndex() == 2)){
				updateModel();
				if(m_tabbedPane.getSelectedIndex() == 0){
					m_ownedValue.setText(""+m_tableModel.getOwnedCount());
					m_managedValue.setText(""+m_tableModel.getManagedCount());
					m_totalValue.setText(""+m_tableModel.getTotalCount());
				}
				else if(m_tabbedPane.getSelectedIndex() == 1){
					m_ownedValue.setText(""+m_summaryTableModel.getOwnedCount());
					m_managedValue.setText(""+m_summaryTableModel.getManagedCount());
					m_totalValue.setText(""+m_summaryTableModel.getTotalCount());
				}
				else if(m_tabbedPane.getSelectedIndex() == 2){
					m_ownedValue.setText(""+m_purchaseTableModel.getOwnedCount());
					m_managedValue.setText(""+m_purchaseTableModel.getManagedCount());
					m_totalValue.setText(""+m_purchaseTableModel.getTotalCount());
				}
			}
			else if(m_tabbedPane.getSelectedIndex() == 3){
				// The performance tab is only regraphed; the table models are not rebuilt for it.
				m_salesReportsPage.graphResults();
			}
			else{
				// With four tabs covering indexes 0 to 3, this is reached only when no tab is
				// selected (index -1).
				updateModel();
			}
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch(Throwable e){
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this,e,e.getMessage()));
		}
	}

	/**
	 * Prints the pending sales page.
	 */
	public void printPendingSalesPage(){
		// Each print method wraps one table model, with a print-specific cell renderer, in a
		// single-segment landscape Report.
		Vector segments = new Vector(1,1);
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_PENDING_SALES_REPORT"),m_tableModel,new AnimalSalesPrintTableCellRenderer());
		segments.add(salesSegment);
		Report report = new Report(segments,Report.PRINT_LANDSCAPE);
		report.print();
	}

	/**
	 * Prints the animal sales summary page.
	 */
	public void printSalesSummaryPage(){
		Vector segments = new Vector(1,1);
		// The title is the loaded report string, " - ", and the current year, for example "<title>
		// - 2021" if getCurrentYear returns 2021.
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_SALES_SUMMARY_REPORT") + " - "+ RanchManagerApplication.getApplicationFrame().getCurrentYear(),m_summaryTableModel,new AnimalSalesSummaryPrintTableCellRenderer());
		segments.add(salesSegment);
		Report report = new Report(segments,Report.PRINT_LANDSCAPE);
		report.print();
	}

	/**
	 * Prints the animal purchase summary page.
	 */
	public void printPurchaseSummaryPage(){
		Vector segments = new Vector(1,1);
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_PURCHASE_SUMMARY_REPORT") + " - "+ RanchManagerApplication.getApplicationFrame().getCurrentYear(),m_purchaseTableModel,new AnimalPurchaseSummaryPrintTableCellRenderer());
		segments.add(salesSegment);
		Report report = new Report(segments,Report.PRINT_LANDSCAPE);
		report.print();
	}

	/**
	 * Prints the sales performance page.
	 */
	public void printSalesPerformancePage(){
		m_salesReportsPage.print();
	}

	/**
	 * The action which prints the page shown in the currently selected tab.
	 */
	public class PrintAction extends AbstractAction {

        public PrintAction() {
            // Built with an empty name and the print icon; NAME is then set to the tooltip string,
            // which toString returns.
            super("",UIMainConstants.loadImage("I_PRINT"));
            putValue(Action.NAME,UIMainConstants.loadString("S_PRINT_TIP"));
        }

        /**
         * Returns the string value of the action.
         * 
         * @return the string description.
         */ 
        public String toString(){
            return getValue(Action.NAME).toString();
        }

        /**
         * An action invoked when the action is taken.
         * 
         * @param event the event definition from the system.
         */ 
		public void actionPerformed(ActionEvent event) {
			try {
				// Tabs 0 to 2 print their table. Any other index, meaning the performance tab or
				// no selection, prints the performance page.
				if(m_tabbedPane.getSelectedIndex() == 0)
					printPendingSalesPage();
				else if(m_tabbedPane.getSelectedIndex() == 1)
					printSalesSummaryPage();
				else if(m_tabbedPane.getSelectedIndex() == 2)
					printPurchaseSummaryPage();
				else
					printSalesPerformancePage();
			}
			catch(Throwable e){
				RanchManagerErrorDialog.displayError(LogService.error(this,e,e.getMessage()));
			}
		}
	}
	   
	/**
	 * A notification that indicates that the user has double clicked the left mouse button.
	 * 
	 * @param rowIdx the row location of the double click event.
	 * @param baseTable the table associated with the event selection.
	 */
	protected void handleDoubleClickEvent(int rowIdx,boolean baseTable){
	   	// rowAtPoint returns -1 when the click misses every row, so such double clicks are
	   	// ignored. For the non-base tables, the currently selected tab, not the clicked table,
	   	// decides which model the row is read from.
	   	if(rowIdx >= 0){
			CamelidAnimal animal = null;
				
			if(baseTable)
				animal = (CamelidAnimal)m_tableModel.getObjectAt(rowIdx);
			else if(m_tabbedPane.getSelectedIndex() == 1)
				animal = (CamelidAnimal)m_summaryTableModel.getObjectAt(rowIdx);
			else if(m_tabbedPane.getSelectedIndex() == 2)
				animal = (CamelidAnimal)m_purchaseTableModel.getObjectAt(rowIdx);
				
			m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
	   	}
	}

    /**
     * A notification that indicates that the user has clicked a mouse button.
     * 
     * @param e the event information.
     */
	public void mouseClicked(MouseEvent e){
		try {
		   	// Any click count above one counts as a double click, so triple clicks also open the
		   	// editor.
		   	if(e.getClickCount() > 1){
		   		if(e.getSource() == m_table){
					int rowIdx = m_table.rowAtPoint(e.getPoint());
					handleDoubleClickEvent(rowIdx,true);
		   		}
		   		else if(e.getSource() == m_summaryTable){
					int rowIdx = m_summaryTable.rowAtPoint(e.getPoint());
					handleDoubleClickEvent(rowIdx,false);
		   		}
		   		else if(e.getSource() == m_purchaseTable){
					int rowIdx = m_purchaseTable.rowAtPoint(e.getPoint());
					handleDoubleClickEvent(rowIdx,false);
		   		}
		   	}
		}
		catch(Throwable ex){
			RanchManagerErrorDialog.displayError(LogService.error(this,ex,ex.getMessage()));
		}
	}
	
	/**
	 * A notification that indicates that the user has entered the table space.
	 */
	public void mouseEntered(MouseEvent e){}
	
	/**
	 * A notification that indicates that the user has exited the table space.
	 */
	public void mouseExited(MouseEvent e){}
		
	/**
	 * A notification that indicates that the user has pressed the mouse button.
	 */
	public void mousePressed(MouseEvent e){}

	/**
	 * A notification that indicates that the user has released the mouse button.
	 */
	public void mouseReleased(MouseEvent e){}

	/**
	 * Retrieves the actions provided by the component.
	 * 
	 * @return a set of actions used by the component.
	 */
	public Vector getActions(){
		// Returns this page's own Vector instance, so changes a caller makes to it are seen by the
		// page.
		return m_actions;
	}
	

	/**
	 * Retrieves the print actions provided by the component.
	 * 
	 * @return the print actions used by the component.
	 */
	public Vector getPrintActions(){
		return m_printActions;
	}


	/**
	 * Retireves the controls for the status bar associated with this component.
	 * 
	 * @return the status bar container associated with this component.
	 */
	public JPanel getStatusBar(){
		return m_statusBar;
	}
		
	/**
	 * Null until the constructor builds them; doLayout checks m_tablePanel for exactly that case.
	 */
	private TablePanel m_tablePanel = null;
	private TablePanel m_summaryTablePanel = null;
	private TablePanel m_purchaseTablePanel = null;
	private SalesReportsPage m_salesReportsPage = null;
	
	private JTable m_table = null;
	private JTable m_summaryTable = null;
	private JTable m_purchaseTable = null;
	
	/**
	 * updateModel replaces these with new instances, so other code should fetch the current model
	 * through getTableModel rather than keep one.
	 */
	private AnimalSalesTableModel m_tableModel = null;
	private AnimalSalesSummaryTableModel m_summaryTableModel = null;
	private AnimalPurchaseSummaryTableModel m_purchaseTableModel = null;
	
	/**
	 * "-1" means no remembered selection for that table. It is reset on entity creation or
	 * deletion, and when entitySelected finds no matching row.
	 */
	private String m_selectedEntityId = "-1";
	private String m_summarySelectedEntityId = "-1";
	private String m_purchaseSelectedEntityId = "-1";
	private SellAnimalAction m_sellAction = null;
	private AnimalLambAction m_calveAction = null;
	private FeedAnimalAction m_feedAction = null;
	private AnimalDeathAction m_deathAction = null;
	private TreatAnimalAction m_treatAction = null;
	private AddNoteAction m_noteAction = null;
	private AnimalEventAction m_eventAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private AnimalAIAction m_aiAction = null;
	private PrintAction m_printAction = null;
	
	private CamelidAnimalPanel m_parent = null;
	
	/**
	 * False at start because the constructor builds fresh models. It is set by entity change
	 * events and cleared by updateModel.
	 */
	private boolean m_isModelDirty = false;
	private JTabbedPane m_tabbedPane = null;
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;

	private JPanel m_statusBar = null;
	/**
	 * m_actions holds the eight animal actions and m_printActions the three print actions, both
	 * filled in the constructor.
	 */
	private Vector m_actions = new Vector(10,3);
	private Vector m_printActions = new Vector(3,2);
	
	/**
	 * Its category and view ids are set in the constructor and sent to the parent with every
	 * editor switch.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	
}
