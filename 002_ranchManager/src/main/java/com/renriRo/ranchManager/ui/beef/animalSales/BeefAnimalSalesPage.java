/*
 * Shows beef animals in a four-tab panel: an unsold-animal table, a sales summary table, a
 * purchase summary table and a sales performance reports page. It also holds a status bar of
 * owned, managed and total counts, and the toolbar and print actions that act on the selection.
 * The constructor registers this page as selection and mouse listener on all three tables, as
 * entity selection and change listener on the shared RanchManagerDataModel singleton, and as
 * change listener on the tab pane; cleanUI removes each of these registrations. Data changes only
 * set a dirty flag, and updateModel rebuilds the table models when a tab is chosen. A user
 * selection is broadcast as an EntitySelectionEvent, and entitySelected mirrors the selected
 * animal into every table and decides which animal actions are enabled.
 */
package com.renriRo.ranchManager.ui.beef.animalSales;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.beef.AddNoteAction;
import com.renriRo.ranchManager.ui.beef.AnimalAIAction;
import com.renriRo.ranchManager.ui.beef.AnimalCalveAction;
import com.renriRo.ranchManager.ui.beef.AnimalDeathAction;
import com.renriRo.ranchManager.ui.beef.AnimalEventAction;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.FeedAnimalAction;
import com.renriRo.ranchManager.ui.beef.PrintManifestAction;
import com.renriRo.ranchManager.ui.beef.SellAnimalAction;
import com.renriRo.ranchManager.ui.beef.TreatAnimalAction;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.PrintDetailsAction;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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
 * Implements the listener and support interfaces so one object handles table selection, mouse
 * clicks, tab changes and data model events; valueChanged and mouseClicked tell the three tables
 * apart by comparing the event source.
 */
public class BeefAnimalSalesPage extends JPanel implements ListSelectionListener, 
	EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener, 
	ChangeListener, BeefAnimalActionSupport, ToolBarExtension
{

	/**
	 * Takes the owning BeefAnimalPanel, which receives the requests to open the editor page. Field
	 * initializers run before this body, so m_viewIdentifier and the two action vectors already
	 * exist here.
	 */
	public BeefAnimalSalesPage(BeefAnimalPanel parent)
	{
		super(new BorderLayout());
		
		// Identifies this view to the parent whenever the editor page is opened from here; the
		// category id is the same one the category listener is registered against below.
		this.m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
		this.m_viewIdentifier.m_viewId = "VIEW_SALES";
		
		// Tabs sit along the bottom, and their order (unsold 0, sales summary 1, purchase summary
		// 2, performance 3) is what every getSelectedIndex comparison in this class relies on.
		this.m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		this.add(this.m_tabbedPane, BorderLayout.CENTER); 
		
		this.m_parent = parent;
		
		this.m_table = new JTable();
		// JTable picks a default renderer by column class, so this renderer is used for columns
		// whose model reports BeefAnimal as their class.
		this.m_table.setDefaultRenderer(BeefAnimal.class, new AnimalSalesTableCellRenderer());
		this.m_tableModel = new AnimalSalesTableModel(this.m_table);
		this.m_table.setModel(this.m_tableModel);
		this.m_tablePanel = new TablePanel(this.m_table);
		
		// The cast requires column 1's header renderer to be a TableHeaderRenderer; any other type
		// throws ClassCastException, and a missing renderer gives NullPointerException.
		TableHeaderRenderer hr = (TableHeaderRenderer)(this.m_table.getColumn(this.m_table.getModel().getColumnName(1))).getHeaderRenderer();
		hr.setSortMode(1);
		
		//sales summary table
		this.m_summaryTable = new JTable();
		this.m_summaryTable.setDefaultRenderer(BeefAnimal.class, new AnimalSalesSummaryTableCellRenderer());
		this.m_summaryTableModel = new AnimalSalesSummaryTableModel(this.m_summaryTable);
		this.m_summaryTable.setModel(this.m_summaryTableModel);
		this.m_summaryTablePanel = new TablePanel(this.m_summaryTable);
		
		//purchase summary table
		this.m_purchaseTable = new JTable();
		this.m_purchaseTable.setDefaultRenderer(BeefAnimal.class, new AnimalPurchaseSummaryTableCellRenderer());
		this.m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(this.m_table);
		this.m_purchaseTable.setModel(this.m_purchaseTableModel);
		this.m_purchaseTablePanel = new TablePanel(this.m_purchaseTable);
		
		hr = (TableHeaderRenderer)(this.m_table.getColumn(this.m_table.getModel().getColumnName(1))).getHeaderRenderer();
		hr.setSortMode(1);
		
		this.m_salesReportsPage = new SalesReportsPage();

		//initialize menu actions
		this.m_deathAction = new AnimalDeathAction(this);
		this.m_calveAction = new AnimalCalveAction(this);
		this.m_sellAction = new SellAnimalAction(this);
		this.m_treatAction = new TreatAnimalAction(this);
		this.m_noteAction = new AddNoteAction(this);
		this.m_feedAction = new FeedAnimalAction(this);		
		this.m_eventAction = new AnimalEventAction(this);
		this.m_aiAction = new AnimalAIAction(this);
		this.m_printAction = new PrintAction();
		this.m_printManifestAction = new PrintManifestAction(this);
		this.m_printDetailsAction = new PrintDetailsAction(this);
		
		// Animal actions start disabled and are enabled only by entitySelected once a live animal
		// is selected on the unsold tab; m_printAction is never disabled, so printing the current
		// tab is always offered.
		this.m_sellAction.setEnabled(false);
		this.m_calveAction.setEnabled(false);
		this.m_deathAction.setEnabled(false);		
		this.m_treatAction.setEnabled(false);
		this.m_noteAction.setEnabled(false);
		this.m_feedAction.setEnabled(false);
		this.m_eventAction.setEnabled(false);
		this.m_aiAction.setEnabled(false);
		this.m_printDetailsAction.setEnabled(false);
		this.m_printManifestAction.setEnabled(false);
		
		// Insertion order here is the order getActions hands out; the print actions go in their
		// own vector returned by getPrintActions.
		this.m_actions.add(this.m_sellAction);
		this.m_actions.add(this.m_eventAction);
		this.m_actions.add(this.m_treatAction);
		this.m_actions.add(this.m_noteAction);
		this.m_actions.add(this.m_feedAction);
		this.m_actions.add(this.m_aiAction);
		this.m_actions.add(this.m_calveAction);	
		this.m_actions.add(this.m_deathAction);	
		
		this.m_printActions.add(this.m_printManifestAction);
		this.m_printActions.add(this.m_printDetailsAction);
		this.m_printActions.add(this.m_printAction);

		//add tabs
		this.m_tabbedPane.addTab(UIConstants.loadString("S_UNSOLD_TITLE"), this.m_tablePanel);
		this.m_tabbedPane.addTab(UIConstants.loadString("S_SALES_SUMMARY_TITLE"), this.m_summaryTablePanel);
		this.m_tabbedPane.addTab(UIConstants.loadString("S_PURCHASE_SUMMARY_TITLE"), this.m_purchaseTablePanel);		
		this.m_tabbedPane.addTab(UIConstants.loadString("S_SALES_PERFORMANCE_TITLE"), this.m_salesReportsPage);
		
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		
		// Initial counts come from the unsold table model; stateChanged later replaces them with
		// the counts of whichever tab's model is showing.
		this.m_ownedValue = new JLabel("" + this.m_tableModel.getOwnedCount());
		this.m_managedValue = new JLabel("" + this.m_tableModel.getManagedCount());
		this.m_totalValue = new JLabel("" + this.m_tableModel.getTotalCount());
		
		GridBagConstraints gc = new GridBagConstraints();
		
		// Column 0 holds an empty panel with weightx 1 that absorbs all spare width, which pushes
		// the labels and separators in columns 1 to 8 to the right edge.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		
		statusBar.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0;
		// Every later cell keeps weightx 0 and gets a 5-pixel right inset as spacing.
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(ownedTitle, gc);
		
		gc.gridx = 2;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(this.m_ownedValue, gc);
		
		gc.gridx = 3;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
		
		gc.gridx = 4;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(managedTitle, gc);
		
		gc.gridx = 5;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(this.m_managedValue, gc);
		
		gc.gridx = 6;
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
		
		gc.gridx = 7;
		gc.insets = new Insets(0, 0, 0, 5);		
		statusBar.add(totalTitle, gc);		
		
		gc.gridx = 8;	
		gc.insets = new Insets(0, 0, 0, 5);
		statusBar.add(this.m_totalValue, gc);		
		
		this.m_statusBar = statusBar;
		
		// All three tables share this page as ListSelectionListener; valueChanged branches on
		// which selection model sent the event.
		this.m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
		this.m_table.getSelectionModel().addListSelectionListener(this);
		
		this.m_summaryTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
		this.m_summaryTable.getSelectionModel().addListSelectionListener(this);		
		
		this.m_purchaseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
		this.m_purchaseTable.getSelectionModel().addListSelectionListener(this);	
		
		
		this.m_table.addMouseListener(this);
		this.m_summaryTable.addMouseListener(this);
		this.m_purchaseTable.addMouseListener(this);		
		
		// These registrations put a reference to this page in the shared data model, and cleanUI
		// removes each one.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		this.m_tabbedPane.addChangeListener(this);
	}
	
	/**
	 * Removes every listener the constructor added, in the same groups, then clears the three
	 * table panels and the reports page and drops all child components. Without the data model
	 * removals the singleton would keep a reference to this page and keep calling it.
	 */
	public void cleanUI()
	{
		this.m_table.getSelectionModel().removeListSelectionListener(this);
		this.m_summaryTable.getSelectionModel().removeListSelectionListener(this);
		this.m_purchaseTable.getSelectionModel().removeListSelectionListener(this);		
		
		this.m_table.removeMouseListener(this);
		this.m_summaryTable.removeMouseListener(this);
		this.m_purchaseTable.removeMouseListener(this);		
		
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		this.m_tabbedPane.removeChangeListener(this);		
		
		this.m_tablePanel.clear();
		this.m_salesReportsPage.cleanUI();
		this.m_summaryTablePanel.clear();
		this.m_purchaseTablePanel.clear();
		
		removeAll();
	}
	
	public JTable getTable()
	{
		return this.m_table;
	}
	
	public RanchManagerTableModel getTableModel()
	{
		return this.m_tableModel;
	}
	
	/**
	 * Forwards to the parent together with m_viewIdentifier, the same call a double-click makes.
	 */
	public void switchToBeefEditorPage(BeefAnimal animal)
	{
		this.m_parent.switchToBeefEditorPage(animal, this.m_viewIdentifier);
	}	
	
	/**
	 * Sizes the columns of each table to fill its viewport width exactly: every column but two
	 * gets a fixed width from its header text, and the two flexible columns split what is left. It
	 * runs after the default layout so the viewport sizes read here are current.
	 */
	public void doLayout()
	{
		super.doLayout();

		// m_tablePanel is null until the constructor assigns it, so a layout pass before then
		// stops here.
		if (this.m_tablePanel == null)
			return;

		this.m_tabbedPane.doLayout();

		this.m_tablePanel.doLayout();

		FontMetrics fm = this.m_table.getFontMetrics(this.m_table.getFont());

		// Starts from the visible viewport width and subtracts each fixed column in the loop,
		// leaving the width for the two flexible columns.
		int remainingWidth = this.m_tablePanel.getScrollPane().getViewport().getSize().width;

		for(int idx = 0; idx < this.m_tableModel.getColumnCount(); idx++)
		{		
			String columnName = this.m_tableModel.getColumnName(idx);  

			// A fixed column is its header text width plus 45 pixels; for example a header 30
			// pixels wide gives a 75-pixel column.
			int columnWidth = fm.stringWidth(columnName) + 45;			

			// Columns 1 and 5 skip the fixed pass and share the remaining width after the loop.
			if (idx == 1 || idx == 5)
				continue;

			// Setting min and max to the same value keeps the user from resizing the column and
			// keeps JTable from stretching it.
			this.m_table.getColumn(columnName).setMinWidth(columnWidth);

			this.m_table.getColumn(columnName).setMaxWidth(columnWidth);

			this.m_table.getColumn(columnName).setWidth(columnWidth);

			remainingWidth-=columnWidth;
		}
		
		// This is remainingWidth modulo 2, the pixel lost when halving: with 301 pixels left,
		// 301/2 is 150 and roundingError is 1, so column 1 gets 151 and column 5 gets 150,
		// together exactly 301.
		int roundingError = remainingWidth - 2*(remainingWidth/2);

		this.m_table.getColumn(this.m_tableModel.getColumnName(1)).setWidth(remainingWidth/2 + roundingError);
		this.m_table.getColumn(this.m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2 + roundingError);
		this.m_table.getColumn(this.m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2 + roundingError);
		
		this.m_table.getColumn(this.m_tableModel.getColumnName(5)).setWidth(remainingWidth/2);
		this.m_table.getColumn(this.m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/2);
		this.m_table.getColumn(this.m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/2);
		
		this.m_summaryTablePanel.doLayout();
		
		//sales summary layout
		fm = this.m_table.getFontMetrics(this.m_summaryTable.getFont());

		remainingWidth = this.m_summaryTablePanel.getScrollPane().getViewport().getSize().width;

		for(int idx = 0; idx < this.m_summaryTableModel.getColumnCount(); idx++)
		{		
			String columnName = this.m_summaryTableModel.getColumnName(idx);  

			int columnWidth = fm.stringWidth(columnName) + 45;			

			// In the sales summary table the flexible columns are 1 and 6; the rest follow the
			// same header-width rule as above.
			if (idx == 1 || idx == 6)
				continue;

			this.m_summaryTable.getColumn(columnName).setMinWidth(columnWidth);

			this.m_summaryTable.getColumn(columnName).setMaxWidth(columnWidth);

			this.m_summaryTable.getColumn(columnName).setWidth(columnWidth);

			remainingWidth-=columnWidth;
		}
		
		roundingError = remainingWidth - 2*(remainingWidth/2);

		this.m_summaryTable.getColumn(this.m_summaryTableModel.getColumnName(1)).setWidth(remainingWidth/2 + roundingError);
		this.m_summaryTable.getColumn(this.m_summaryTableModel.getColumnName(1)).setMinWidth(remainingWidth/2 + roundingError);
		this.m_summaryTable.getColumn(this.m_summaryTableModel.getColumnName(1)).setMaxWidth(remainingWidth/2 + roundingError);
		
		this.m_summaryTable.getColumn(this.m_summaryTableModel.getColumnName(6)).setWidth(remainingWidth/2);
		this.m_summaryTable.getColumn(this.m_summaryTableModel.getColumnName(6)).setMinWidth(remainingWidth/2);
		this.m_summaryTable.getColumn(this.m_summaryTableModel.getColumnName(6)).setMaxWidth(remainingWidth/2);
		
		this.m_purchaseTablePanel.doLayout();
		//purchase summary layout
		fm = this.m_table.getFontMetrics(this.m_purchaseTable.getFont());

		remainingWidth = this.m_purchaseTablePanel.getScrollPane().getViewport().getSize().width;

		for(int idx = 0; idx < this.m_purchaseTableModel.getColumnCount(); idx++)
		{		
			String columnName = this.m_purchaseTableModel.getColumnName(idx);  

			int columnWidth = fm.stringWidth(columnName) + 45;			

			// Same split as the sales summary table, with columns 1 and 6 flexible.
			if (idx == 1 || idx == 6)
				continue;

			this.m_purchaseTable.getColumn(columnName).setMinWidth(columnWidth);

			this.m_purchaseTable.getColumn(columnName).setMaxWidth(columnWidth);

			this.m_purchaseTable.getColumn(columnName).setWidth(columnWidth);

			remainingWidth-=columnWidth;
		}
		
		roundingError = remainingWidth - 2*(remainingWidth/2);

		this.m_purchaseTable.getColumn(this.m_purchaseTableModel.getColumnName(1)).setWidth(remainingWidth/2 + roundingError);
		this.m_purchaseTable.getColumn(this.m_purchaseTableModel.getColumnName(1)).setMinWidth(remainingWidth/2 + roundingError);
		this.m_purchaseTable.getColumn(this.m_purchaseTableModel.getColumnName(1)).setMaxWidth(remainingWidth/2 + roundingError);
		
		this.m_purchaseTable.getColumn(this.m_purchaseTableModel.getColumnName(6)).setWidth(remainingWidth/2);
		this.m_purchaseTable.getColumn(this.m_purchaseTableModel.getColumnName(6)).setMinWidth(remainingWidth/2);
		this.m_purchaseTable.getColumn(this.m_purchaseTableModel.getColumnName(6)).setMaxWidth(remainingWidth/2);		
	}
	
	/**
	 * Only records the flag; the rebuild happens in the next updateModel call.
	 */
	public void setIsModelDirty(boolean value)
	{
		this.m_isModelDirty = value;
	}
	
	/**
	 * When the dirty flag is set, replaces all three table models with newly built ones, refreshes
	 * the status counts, redraws the performance graph if that tab shows, and on the unsold tab
	 * reselects the animals selected before. When not dirty it returns at once, so tab switches
	 * without data changes do no rebuilding.
	 */
	public void updateModel()
	{
		if (!this.m_isModelDirty)
			return;
		
		// Cleared before rebuilding, so any number of change events since the last call lead to a
		// single rebuild.
		this.m_isModelDirty = false;
		
		// Selection is saved as unique ids rather than row indexes, because the new model may
		// order or count rows differently and an old index could point at another animal.
		int[] currentSelection = this.m_table.getSelectedRows();
		
		
		String[] selectionIds  = new String[currentSelection.length];
		for(int idx = 0; idx < currentSelection.length; idx++)
		{
			selectionIds[idx] = ((BeefAnimal) this.m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();				
		}		
		
		// If rows were selected, clearing fires valueChanged with no selected row, which disables
		// the animal actions and resets m_selectedEntityId to "-1" before the model is swapped.
		this.m_table.clearSelection();
		
		//main table model
		this.m_tableModel = new AnimalSalesTableModel(this.m_table);
		this.m_table.setModel(this.m_tableModel);
		
		this.m_tablePanel.updateTableUI(this.m_tableModel);

		TableHeaderRenderer hr = 
			(TableHeaderRenderer)(this.m_table.getColumn(this.m_table.getModel().getColumnName(1))).getHeaderRenderer();
		hr.setSortMode(1);	
		
		//sales summary table model
		this.m_summaryTable.clearSelection();
		this.m_summaryTableModel = new AnimalSalesSummaryTableModel(this.m_summaryTable);
		this.m_summaryTable.setModel(this.m_summaryTableModel);
		
		this.m_summaryTablePanel.updateTableUI(this.m_summaryTableModel);

		hr = (TableHeaderRenderer)(this.m_summaryTable.getColumn(this.m_table.getModel().getColumnName(1))).getHeaderRenderer();
		hr.setSortMode(1);	
		
		//purchase summary table model
		this.m_purchaseTable.clearSelection();
		this.m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(this.m_table);
		this.m_purchaseTable.setModel(this.m_purchaseTableModel);
		
		this.m_purchaseTablePanel.updateTableUI(this.m_purchaseTableModel);

		hr = (TableHeaderRenderer)(this.m_purchaseTable.getColumn(this.m_table.getModel().getColumnName(1))).getHeaderRenderer();
		hr.setSortMode(1);			
		
		// Counts come from the unsold model here even when a summary tab shows; stateChanged
		// overwrites them with the showing tab's counts right after calling this method.
		this.m_ownedValue.setText("" + this.m_tableModel.getOwnedCount());
		this.m_managedValue.setText("" + this.m_tableModel.getManagedCount());
		this.m_totalValue.setText("" + this.m_tableModel.getTotalCount());	
		
		// The graph is redrawn here only when its tab shows; otherwise stateChanged draws it when
		// that tab is chosen.
		if (this.m_tabbedPane.getSelectedIndex() == 3)
			this.m_salesReportsPage.graphResults();
		
		
		// Selection is restored only while the unsold tab shows. Each matching row is added one at
		// a time, and each addition fires valueChanged: the first restored row differs from the
		// reset id "-1", so it is remembered again and, if the page is visible, broadcast.
		if (this.m_tabbedPane.getSelectedIndex() == 0)
		{
			// Compares every row with every saved id, so the cost is rows times saved ids; the
			// break stops at the first matching id for a row.
			for(int idx = 0; idx < this.m_tableModel.getRowCount(); idx++)
			{
				BeefAnimal currentAnimal = (BeefAnimal) this.m_tableModel.getObjectAt(idx);

				for(int idx1 = 0; idx1 < selectionIds.length; idx1++)
				{
					if (currentAnimal.getUniqueId().equals(selectionIds[idx1]))
					{
						this.m_table.addRowSelectionInterval(idx, idx);
						break;
					}
				}
			}		


			//remember the selected animal
			int selectedRow = this.m_table.getSelectedRow();
			if (selectedRow > 0)
			{		
				BeefAnimal animal = (BeefAnimal) this.m_tableModel.getObjectAt(selectedRow);
				this.m_selectedEntityId = animal.getUniqueId();
			}		
		}
		
		// invalidate followed by validate forces a new layout pass, which reruns doLayout to size
		// the columns of the new models.
		this.invalidate();
		this.validate();
		this.repaint();
	}
	
	/**
	 * Handles selection changes from all three tables. For the unsold table it sets the print and
	 * animal actions for an empty, missing, multiple or dead selection; for the two summary tables
	 * it turns the animal actions off. A changed single selection is broadcast through the data
	 * model as an EntitySelectionEvent, which this page is also registered to receive.
	 */
	public void valueChanged(ListSelectionEvent selectionEvent)
	{
		try
		{
			if (selectionEvent.getSource() == this.m_table.getSelectionModel())
			{
				// Empty table or no selected row: every action except the tab print action goes
				// off and the remembered id resets to "-1", so selecting the same animal again
				// later counts as a change.
				if ((this.m_tableModel.getRowCount() == 0)||(this.m_table.getSelectedRow() == -1))
				{
					this.m_calveAction.setEnabled(false);
					this.m_deathAction.setEnabled(false);
					this.m_sellAction.setEnabled(false);		
					this.m_treatAction.setEnabled(false);		
					this.m_noteAction.setEnabled(false);
					this.m_feedAction.setEnabled(false);
					this.m_eventAction.setEnabled(false);					
					this.m_aiAction.setEnabled(false);
					this.m_printDetailsAction.setEnabled(false);					
					this.m_printManifestAction.setEnabled(false);					
					
					this.m_selectedEntityId = "-1";
					return;
				}
				
				// Print details and print manifest need only some row selected, so they are
				// enabled before the animal itself is checked.
				this.m_printDetailsAction.setEnabled(true);					
				this.m_printManifestAction.setEnabled(true);		
				
				BeefAnimal animal = (BeefAnimal)this.m_tableModel.getObjectAt(this.m_table.getSelectedRow()); 
				
				if (animal == null)
				{
					this.m_calveAction.setEnabled(false);
					this.m_deathAction.setEnabled(false);
					this.m_sellAction.setEnabled(false);	
					this.m_treatAction.setEnabled(false);	
					this.m_noteAction.setEnabled(false);
					this.m_feedAction.setEnabled(false);
					this.m_eventAction.setEnabled(false);					
					this.m_aiAction.setEnabled(false);
					
					return;
				}
				
				// With several rows selected, calving is always off, and if any selected animal
				// has a death event the other animal actions go off too. Otherwise the actions
				// keep the state set for the earlier single selection, and no selection event is
				// broadcast.
				if (this.m_table.getSelectedRowCount() > 1)
				{
					this.m_calveAction.setEnabled(false);
					
					int[] selectedRows = this.m_table.getSelectedRows();
					
					for(int idx = 0; idx < selectedRows.length; idx++)
					{
						BeefAnimal selected = (BeefAnimal)this.m_tableModel.getObjectAt(selectedRows[idx]); 
						
						if (selected.getDeathEvent() != null)
						{
							this.m_deathAction.setEnabled(false);
							this.m_sellAction.setEnabled(false);
							this.m_treatAction.setEnabled(false);
							this.m_noteAction.setEnabled(false);
							this.m_feedAction.setEnabled(false);
							this.m_eventAction.setEnabled(false);							
							this.m_aiAction.setEnabled(false);
							
							return;
						}						
					}
					
					return;
				}
				
				// Same lead animal as the one remembered: nothing new to broadcast, so selecting
				// that animal's row again does not fire another event.
				if (animal.getUniqueId().equals(this.m_selectedEntityId))
					return;
				
				this.m_selectedEntityId = animal.getUniqueId();				
				
				// Only a visible page broadcasts, so selection changes on a hidden page do not
				// change the selection of other views.
				if (this.isVisible())
				{
					EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}	
			}
			else
			if (selectionEvent.getSource() == this.m_summaryTable.getSelectionModel())
			{
				// All eight animal actions are turned off for the summary tables before the animal
				// is looked up; the print actions keep their state.
				this.m_calveAction.setEnabled(false);
				this.m_deathAction.setEnabled(false);
				this.m_sellAction.setEnabled(false);	
				this.m_treatAction.setEnabled(false);	
				this.m_noteAction.setEnabled(false);
				this.m_feedAction.setEnabled(false);
				this.m_eventAction.setEnabled(false);					
				this.m_aiAction.setEnabled(false);				
				
				if ((this.m_summaryTableModel.getRowCount() == 0)||(this.m_summaryTable.getSelectedRow() == -1))
				{
					return;
				}
				
				BeefAnimal animal = (BeefAnimal)this.m_summaryTableModel.getObjectAt(this.m_summaryTable.getSelectedRow()); 
				
				if (animal == null)
				{
					return;
				}
				
				// Each table keeps its own remembered id, so selecting an animal here does not
				// suppress a later selection of it in another table.
				if (animal.getUniqueId().equals(this.m_summarySelectedEntityId))
					return;
				
				this.m_summarySelectedEntityId = animal.getUniqueId();				
				
				if (this.isVisible())
				{
					EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}				
			}
			else
			if (selectionEvent.getSource().equals(this.m_purchaseTable.getSelectionModel()))
			{
				this.m_calveAction.setEnabled(false);
				this.m_deathAction.setEnabled(false);
				this.m_sellAction.setEnabled(false);	
				this.m_treatAction.setEnabled(false);	
				this.m_noteAction.setEnabled(false);
				this.m_feedAction.setEnabled(false);
				this.m_eventAction.setEnabled(false);					
				this.m_aiAction.setEnabled(false);				
				
				if ((this.m_purchaseTableModel.getRowCount() == 0)||(this.m_purchaseTable.getSelectedRow() == -1))
				{
					return;
				}				
				
				BeefAnimal animal = (BeefAnimal)this.m_purchaseTableModel.getObjectAt(this.m_purchaseTable.getSelectedRow()); 
				
				if (animal == null)
				{
					return;
				}
				
				if (animal.getUniqueId().equals(this.m_purchaseSelectedEntityId))
					return;
				
				this.m_purchaseSelectedEntityId = animal.getUniqueId();				
				
				if (this.isVisible())
				{
					EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}				
			}		
		}
		catch(Throwable exc)
		{
			// Any failure is logged and shown in an error dialog instead of propagating out of the
			// Swing listener call.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Mirrors an animal selected anywhere in the application into the three tables: each table
	 * selects the row with the same unique id, or clears its selection and resets its remembered
	 * id. Animal actions are enabled only when the animal is in the unsold table, that tab is
	 * showing and the animal has no death event. Null events and non-BeefAnimal entities are
	 * ignored.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			if (event == null)
				return;
			
			if (!(event.getEntity() instanceof BeefAnimal))
				return;
			
			// These eight actions are turned off first so they stay off when the animal is not in
			// the unsold table or another tab is showing.
			this.m_sellAction.setEnabled(false);	
			this.m_treatAction.setEnabled(false);	
			this.m_noteAction.setEnabled(false);
			this.m_feedAction.setEnabled(false);
			this.m_eventAction.setEnabled(false);
			this.m_calveAction.setEnabled(false);
			this.m_deathAction.setEnabled(false);
			this.m_aiAction.setEnabled(false);
			
			BeefAnimal selected = (BeefAnimal)event.getEntity(); 
			
			// The current year of the application frame decides whether AI is still allowed for
			// this animal.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();	
			
			boolean found = false;
			
			// Linear search by unique id; the first match wins.
			for(int idx = 0, sizeValue = this.m_tableModel.getRowCount(); idx < sizeValue; idx++)
			{
				BeefAnimal animal = (BeefAnimal)this.m_tableModel.getObjectAt(idx); 
				
				if (!animal.getUniqueId().equals(selected.getUniqueId()))
					continue;
				
				// Selecting the row fires valueChanged for this table, which rebroadcasts only for
				// a single selected animal whose id differs from m_selectedEntityId.
				this.m_table.setRowSelectionInterval(idx, idx);
				
				if (this.m_tabbedPane.getSelectedIndex() == 0)
				{
					if (selected.getDeathEvent() == null)
					{
						this.m_sellAction.setEnabled(true);
						this.m_treatAction.setEnabled(true);	
						this.m_noteAction.setEnabled(true);
						this.m_feedAction.setEnabled(true);
						this.m_eventAction.setEnabled(true);
						
						// Gender 1 is the only value for which calving and AI can be enabled. For
						// example a gender-1 animal with no death event that was not AIed in the
						// current year gets all eight actions enabled; if it was already AIed this
						// year it gets seven, with AI off.
						if (selected.getGender() != 1)
							this.m_calveAction.setEnabled(false);
						else
							this.m_calveAction.setEnabled(true);
								

						if (selected.getGender() != 1)
							this.m_aiAction.setEnabled(false);
						else
						if (!selected.wasAIedInYear(currentYear))
							this.m_aiAction.setEnabled(true);
						else
							this.m_aiAction.setEnabled(false);
						
						this.m_deathAction.setEnabled(true);
					}
					else
					{
						this.m_sellAction.setEnabled(false);	
						this.m_treatAction.setEnabled(false);	
						this.m_noteAction.setEnabled(false);
						this.m_feedAction.setEnabled(false);
						this.m_eventAction.setEnabled(false);					
						this.m_calveAction.setEnabled(false);
						this.m_deathAction.setEnabled(false);
						this.m_aiAction.setEnabled(false);
					}
				}				
				
				found = true;
				break;
			}
			
			// Animal not in the unsold table: its selection is cleared, the remembered id resets
			// and the animal actions stay off.
			if (!found)
			{
				this.m_table.clearSelection();
				this.m_selectedEntityId = "-1";				
				
				this.m_sellAction.setEnabled(false);	
				this.m_treatAction.setEnabled(false);	
				this.m_noteAction.setEnabled(false);
				this.m_feedAction.setEnabled(false);
				this.m_eventAction.setEnabled(false);					
				this.m_calveAction.setEnabled(false);
				this.m_deathAction.setEnabled(false);
				this.m_aiAction.setEnabled(false);
			}
			
			found = false;
			
			for(int idx = 0, sizeValue = this.m_summaryTable.getRowCount(); idx < sizeValue; idx++)
			{
				BeefAnimal animal = (BeefAnimal)this.m_summaryTableModel.getObjectAt(idx); 
				
				if (!animal.getUniqueId().equals(selected.getUniqueId()))
					continue;
				
				this.m_summaryTable.setRowSelectionInterval(idx, idx);	
				
				if (this.m_tabbedPane.getSelectedIndex() == 3)
				{
					this.m_sellAction.setEnabled(false);	
					this.m_treatAction.setEnabled(false);	
					this.m_noteAction.setEnabled(false);
					this.m_feedAction.setEnabled(false);
					this.m_eventAction.setEnabled(false);					
					this.m_calveAction.setEnabled(false);
					this.m_deathAction.setEnabled(false);
					this.m_aiAction.setEnabled(false);
				}				
				
				found = true;
				
				break;
			}
			
			// Not in the sales summary: its selection is cleared and its remembered id reset, so a
			// later selection there counts as new.
			if (!found)
			{
				this.m_summaryTable.clearSelection();
				this.m_summarySelectedEntityId = "-1";		
			}
			
			found = false;
			
			for(int idx = 0, sizeValue = this.m_purchaseTableModel.getRowCount(); idx < sizeValue; idx++)
			{
				BeefAnimal animal = (BeefAnimal)this.m_purchaseTableModel.getObjectAt(idx); 
				
				if (!animal.getUniqueId().equals(selected.getUniqueId()))
					continue;
				
				this.m_purchaseTable.setRowSelectionInterval(idx, idx);	
				
				if (this.m_tabbedPane.getSelectedIndex() == 3)
				{
					this.m_sellAction.setEnabled(false);	
					this.m_treatAction.setEnabled(false);	
					this.m_noteAction.setEnabled(false);
					this.m_feedAction.setEnabled(false);
					this.m_eventAction.setEnabled(false);					
					this.m_calveAction.setEnabled(false);
					this.m_deathAction.setEnabled(false);
					this.m_aiAction.setEnabled(false);
				}			
				
				found = true;
				
				break;
			}
			
			if (!found)
			{
				this.m_purchaseTable.clearSelection();
				this.m_purchaseSelectedEntityId = "-1";				
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * An update only marks the models stale; the selection and remembered ids are kept so
	 * updateModel can reselect the same animals after the rebuild.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		this.setIsModelDirty(true);
	}
	
	/**
	 * Clears the unsold selection and all three remembered ids, since the animal they refer to may
	 * be gone, then marks the models stale for the next updateModel.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		this.m_table.clearSelection();
		this.m_selectedEntityId = "-1";
		
		this.m_summarySelectedEntityId = "-1";
		this.m_purchaseSelectedEntityId = "-1";

		this.setIsModelDirty(true);
	}
	
	/**
	 * Treated like a deletion: the unsold selection and all remembered ids are reset and the
	 * models marked stale.
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		this.m_table.clearSelection();
		this.m_selectedEntityId = "-1";
		
		this.m_summarySelectedEntityId = "-1";
		this.m_purchaseSelectedEntityId = "-1";
		
		this.setIsModelDirty(true);
	}
	
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	
	/**
	 * Runs on each tab switch under a wait cursor. Tabs 0 to 2 rebuild the models if dirty and
	 * then show that tab's owned, managed and total counts; tab 3 redraws the performance graph;
	 * any other index, such as -1 when no tab is selected, only runs updateModel.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			if ((this.m_tabbedPane.getSelectedIndex() == 0)||(this.m_tabbedPane.getSelectedIndex() == 1)||
				(this.m_tabbedPane.getSelectedIndex() == 2))
			{
				this.updateModel();
				
				if (this.m_tabbedPane.getSelectedIndex() == 0)
				{
					this.m_ownedValue.setText("" + this.m_tableModel.getOwnedCount());
					this.m_managedValue.setText("" + this.m_tableModel.getManagedCount());
					this.m_totalValue.setText("" + this.m_tableModel.getTotalCount());
				}
				else
				if (this.m_tabbedPane.getSelectedIndex() == 1)
				{
					this.m_ownedValue.setText("" + this.m_summaryTableModel.getOwnedCount());
					this.m_managedValue.setText("" + this.m_summaryTableModel.getManagedCount());
					this.m_totalValue.setText("" + this.m_summaryTableModel.getTotalCount());				
				}
				else
				if (this.m_tabbedPane.getSelectedIndex() == 2)
				{
					this.m_ownedValue.setText("" + this.m_purchaseTableModel.getOwnedCount());
					this.m_managedValue.setText("" + this.m_purchaseTableModel.getManagedCount());
					this.m_totalValue.setText("" + this.m_purchaseTableModel.getTotalCount());					
				}
			}
			else
			if (this.m_tabbedPane.getSelectedIndex() == 3)
				this.m_salesReportsPage.graphResults();
			else
				this.updateModel();				

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch(Throwable exc)
		{		
			// The wait cursor is turned off on the failure path too, otherwise it would stay on
			// after an error.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Prints the unsold table as a one-segment landscape report, using a print renderer instead of
	 * the on-screen one.
	 */
	public void printPendingSalesPage()
	{
		java.util.Vector segments = new java.util.Vector(1, 1);
		
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_PENDING_SALES_REPORT"), 
					this.m_tableModel, new AnimalSalesPrintTableCellRenderer());	
		
		segments.add(salesSegment);
		
		Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		report.print();
	}
	
	/**
	 * Same report shape as printPendingSalesPage, with " - " and the frame's current year appended
	 * to the title.
	 */
	public void printSalesSummaryPage()
	{
		java.util.Vector segments = new java.util.Vector(1, 1);
		
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_SALES_SUMMARY_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
					this.m_summaryTableModel, new AnimalSalesSummaryPrintTableCellRenderer());	
		
		segments.add(salesSegment);
		
		Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		report.print();
	}
	
	/**
	 * Same as printSalesSummaryPage but built from the purchase summary model and its print
	 * renderer.
	 */
	public void printPurchaseSummaryPage()
	{
		java.util.Vector segments = new java.util.Vector(1, 1);
		
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_PURCHASE_SUMMARY_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
					this.m_purchaseTableModel, new AnimalPurchaseSummaryPrintTableCellRenderer());	
		
		segments.add(salesSegment);
		
		Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		report.print();
	}	
	
	/**
	 * The performance tab prints through the reports page itself instead of a table segment.
	 */
	public void printSalesPerformancePage()
	{
		this.m_salesReportsPage.print();
	}
	
	/**
	 * Print action that prints whichever tab is showing; as an inner class it reads the enclosing
	 * page's tab pane at the moment it is triggered.
	 */
	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			// Built with an empty name and the print icon, then the name is set to the print tip
			// string, which toString returns.
			super("", UIMainConstants.loadImage("I_PRINT"));
			this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}
		
		public String toString()
		{
			return this.getValue(Action.NAME).toString();
		}
			
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Indexes 0 to 2 print their tables; any other index, including the performance
				// tab, prints the reports page.
				if (BeefAnimalSalesPage.this.m_tabbedPane.getSelectedIndex() == 0)
					BeefAnimalSalesPage.this.printPendingSalesPage();
				else
				if (BeefAnimalSalesPage.this.m_tabbedPane.getSelectedIndex() == 1)
					BeefAnimalSalesPage.this.printSalesSummaryPage();
				else
				if (BeefAnimalSalesPage.this.m_tabbedPane.getSelectedIndex() == 2)
					BeefAnimalSalesPage.this.printPurchaseSummaryPage();
				else
					BeefAnimalSalesPage.this.printSalesPerformancePage();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Opens the editor for the animal at the given row. baseTable selects the unsold model;
	 * otherwise the model is chosen by the showing tab, which is the tab of the clicked table. A
	 * row of -1, which rowAtPoint gives for a point outside every row, is ignored.
	 */
	protected void handleDoubleClickEvent(int row, boolean baseTable)
	{
		if (row >= 0)
		{
			BeefAnimal animal = null;
			
			if (baseTable)
				animal = (BeefAnimal)BeefAnimalSalesPage.this.m_tableModel.getObjectAt(row);
			else
			if (this.m_tabbedPane.getSelectedIndex() == 1)
				animal = (BeefAnimal)BeefAnimalSalesPage.this.m_summaryTableModel.getObjectAt(row);
			else
			if (this.m_tabbedPane.getSelectedIndex() == 2)
				animal = (BeefAnimal)BeefAnimalSalesPage.this.m_purchaseTableModel.getObjectAt(row);		
			
			this.m_parent.switchToBeefEditorPage(animal, this.m_viewIdentifier);				
		}	
	}
	
	/**
	 * A click count above 1 counts as a double click, and the event source tells which table, and
	 * so which model, the row index belongs to.
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			if (e.getClickCount() > 1)
			{
				if (e.getSource() == this.m_table)
					this.handleDoubleClickEvent(this.m_table.rowAtPoint(e.getPoint()), true);
				else
				if (e.getSource() == this.m_summaryTable)
					this.handleDoubleClickEvent(this.m_summaryTable.rowAtPoint(e.getPoint()), false);
				else
				if (e.getSource() == this.m_purchaseTable)
					this.handleDoubleClickEvent(this.m_purchaseTable.rowAtPoint(e.getPoint()), false);
			}    					
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}		
	}
	
	/**
	 * Required by MouseListener; only clicks are handled.
	 */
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
	 * Returns the field itself, so callers share the page's action list rather than a copy.
	 */
	public Vector getActions()
	{
		return this.m_actions;
	}

	public Vector getPrintActions()
	{
		return this.m_printActions;
	}
	
	public JPanel getStatusBar()
	{
		return this.m_statusBar;
	}
	
	private TablePanel m_tablePanel = null;
	private TablePanel m_summaryTablePanel = null;
	private TablePanel m_purchaseTablePanel = null;	
	private SalesReportsPage m_salesReportsPage = null;
	private JTable m_table = null;
	private JTable m_summaryTable = null;
	private JTable m_purchaseTable = null;
	/**
	 * Replaced on each rebuild in updateModel, so a reference taken earlier through getTableModel
	 * no longer matches the table.
	 */
	private AnimalSalesTableModel m_tableModel = null;
	private AnimalSalesSummaryTableModel m_summaryTableModel = null;
	private AnimalPurchaseSummaryTableModel m_purchaseTableModel = null;
	/**
	 * Unique id of the animal last selected in the unsold table; "-1" means none, and comparing
	 * against it decides whether a selection is new.
	 */
	private String m_selectedEntityId = "-1"; //$NON-NLS-1$	
	private String m_summarySelectedEntityId = "-1"; //$NON-NLS-1$
	private String m_purchaseSelectedEntityId = "-1"; //$NON-NLS-1$
	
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
	private PrintAction m_printAction = null;
	
	private BeefAnimalPanel m_parent = null;
	
	/**
	 * Set by entity change events and cleared by updateModel before it rebuilds the models.
	 */
	private boolean m_isModelDirty = false;
	
	private JTabbedPane m_tabbedPane = null;
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	
	private JPanel m_statusBar = null;		
	
	/**
	 * Initial capacity 10, growing by 3; holds the eight animal actions in the order the
	 * constructor adds them.
	 */
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	
	/**
	 * Created with the field, filled in by the constructor and passed along whenever the editor
	 * page is opened from this page.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
