package com.renriRo.ranchManager.ui.canine.animalSales;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.canine.AddNoteAction;
import com.renriRo.ranchManager.ui.canine.AnimalAIAction;
import com.renriRo.ranchManager.ui.canine.AnimalCalveAction;
import com.renriRo.ranchManager.ui.canine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.canine.AnimalEventAction;
import com.renriRo.ranchManager.ui.canine.CanineAnimalActionSupport;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.FeedAnimalAction;
import com.renriRo.ranchManager.ui.canine.SellAnimalAction;
import com.renriRo.ranchManager.ui.canine.ShowAnimalAction;
import com.renriRo.ranchManager.ui.canine.TreatAnimalAction;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.editor.PrintDetailsAction;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CanineAnimalSalesPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener, ChangeListener, CanineAnimalActionSupport, ToolBarExtension {
	public CanineAnimalSalesPage(CanineAnimalPanel parent) {
		super(new BorderLayout());
		
		// These identifiers tell the editor page which view to return to after
		// switchToCanineEditorPage.
		m_viewIdentifier.m_categoryId = "CanineAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_SALES";

		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		this.add(m_tabbedPane, BorderLayout.CENTER);
		m_parent = parent;

		// create and configure the table of unsold animals for this main page
		m_table = new JTable();
		// Cells holding CanineAnimal objects are drawn by the sales renderer.
		m_table.setDefaultRenderer(CanineAnimal.class, new AnimalSalesTableCellRenderer());
		m_tableModel = new AnimalSalesTableModel(m_table);
		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table);
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		// Sort mode 1 is set on the column-1 header renderer; updateModel repeats this after every
		// rebuild.
		hr.setSortMode(1);

		// create and configure the table of sales summaries for this main page
		m_summaryTable = new JTable();
		m_summaryTable.setDefaultRenderer(CanineAnimal.class, new AnimalSalesSummaryTableCellRenderer());
		m_summaryTableModel = new AnimalSalesSummaryTableModel(m_summaryTable);
		m_summaryTable.setModel(m_summaryTableModel);
		m_summaryTablePanel = new TablePanel(m_summaryTable);

		// create and configure the table of purchase summaries for this main page
		m_purchaseTable = new JTable();
		m_purchaseTable.setDefaultRenderer(CanineAnimal.class, new AnimalPurchaseSummaryTableCellRenderer());
		m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(m_purchaseTable);
		m_purchaseTable.setModel(m_purchaseTableModel);
		m_purchaseTablePanel = new TablePanel(m_purchaseTable);
		hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		m_salesReportsPage = new SalesReportsPage();
		
		m_deathAction = new AnimalDeathAction(this);
		m_calveAction = new AnimalCalveAction(this);
		m_sellAction = new SellAnimalAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_showAction = new ShowAnimalAction(this);
		m_noteAction = new AddNoteAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_aiAction = new AnimalAIAction(this);
		m_printAction = new PrintAction();
		m_printDetailsAction = new PrintDetailsAction(this);

		// nothing selected initially, therefore disable the following actions
		m_sellAction.setEnabled(false);
		m_calveAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_aiAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);

		// The order of this list is the order that getActions hands to the toolbar.
		m_actions.add(m_sellAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_showAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_aiAction);
		m_actions.add(m_calveAction);
		m_actions.add(m_deathAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);

		// The tab indexes 0 to 3 follow this order and are used by index throughout the class.
		m_tabbedPane.addTab(UIConstants.loadString("S_UNSOLD_TITLE"), m_tablePanel);
		m_tabbedPane.addTab(UIConstants.loadString("S_SALES_SUMMARY_TITLE"), m_summaryTablePanel);
		m_tabbedPane.addTab(UIConstants.loadString("S_PURCHASE_SUMMARY_TITLE"), m_purchaseTablePanel);
		m_tabbedPane.addTab(UIConstants.loadString("S_SALES_PERFORMANCE_TITLE"), m_salesReportsPage);

		// create the status bar for the sales page
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());

		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));

		// The status bar starts with the unsold table's counts, matching tab 0, which is selected
		// first.
		m_ownedValue = new JLabel("" + m_tableModel.getOwnedCount());
		m_managedValue = new JLabel("" + m_tableModel.getManagedCount());
		m_totalValue = new JLabel("" + m_tableModel.getTotalCount());

		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.;
		// An empty panel with weight 1 takes up all the spare width, which pushes the counts to
		// the right end of the bar.
		statusBar.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0.;
		gc.insets = new RMInsets( 0, 0, 0, 5);
		statusBar.add(ownedTitle, gc);

		gc.gridx = 2;
		gc.insets = new RMInsets( 0, 0, 0, 5);
		statusBar.add(m_ownedValue, gc);

		gc.gridx = 3;
		gc.insets = new RMInsets( 0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);

		gc.gridx = 4;
		gc.insets = new RMInsets( 0, 0, 0, 5);
		statusBar.add(managedTitle, gc);

		gc.gridx = 5;
		gc.insets = new RMInsets( 0, 0, 0, 5);
		statusBar.add(m_managedValue, gc);

		gc.gridx = 6;
		gc.insets = new RMInsets( 0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);

		gc.gridx = 7;
		gc.insets = new RMInsets( 0, 0, 0, 5);
		statusBar.add(totalTitle, gc);

		gc.gridx = 8;
		gc.insets = new RMInsets( 0, 0, 0, 5);
		statusBar.add(m_totalValue, gc);

		m_statusBar = statusBar;

		// setup selection modes and listeners for the JTables in this panel
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		
		m_summaryTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_summaryTable.getSelectionModel().addListSelectionListener(this);
		
		m_purchaseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_purchaseTable.getSelectionModel().addListSelectionListener(this);
		
		m_table.addMouseListener(this);
		m_summaryTable.addMouseListener(this);
		m_purchaseTable.addMouseListener(this);

		// register this object as a selection listener for entities in the data model
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);

		// register this object as a listener for entity change events in the data model
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		// register this object as a category change listener for the canine animal data category
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(this);

		// register this object as a change listener for the tabbed pane
		m_tabbedPane.addChangeListener(this);
	}
	
	/**
	 * Removes all registered listeners associated with the UI and the data model.
	 */
	public void cleanUI() {
		// Every listener added in the constructor is removed here before the components are
		// cleared.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_summaryTable.getSelectionModel().removeListSelectionListener(this);
		m_purchaseTable.getSelectionModel().removeListSelectionListener(this);

		m_table.removeMouseListener(this);
		m_summaryTable.removeMouseListener(this);
		m_purchaseTable.removeMouseListener(this);
		
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(this);
		m_tabbedPane.removeChangeListener(this);
		
		// remove all UI components from this view
		m_tablePanel.clear();
		m_salesReportsPage.cleanUI();
		m_summaryTablePanel.clear();
		m_purchaseTablePanel.clear();
		// removeAll runs last, after each table panel and the reports page have released their own
		// resources.
		removeAll();
	}

	public JTable getTable() {
		return m_table;
	}

	public RanchManagerTableModel getTableModel() {
		return m_tableModel;
	}

	public void switchToCanineEditorPage(CanineAnimal animal) {
		m_parent.switchToCanineEditorPage(animal, m_viewIdentifier);
	}

	public void doLayout() {
		super.doLayout();

		// doLayout can run from the superclass constructor before the fields are assigned; this
		// guard skips column sizing until the tables exist.
		if (m_tablePanel == null)
			return;
		
		// size the tabbed pane to the scale of this panel
		m_tabbedPane.doLayout();
		
		// now size the columns of all the tables in this panel
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// The width budget is the visible viewport, not the panel, so the scroll pane's border and
		// any vertical scroll bar are already excluded.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			// Each fixed column is exactly as wide as its header label plus padding; setting min,
			// max and width to the same value stops the user or the table from resizing it.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			// Columns 1 and 5 are left out here because they share whatever width is left over
			// after every fixed column has been sized to its header text plus a scaled 45 pixel
			// margin.
			if ((idx != 1) && (idx != 5)) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);

				remainingWidth -= columnWidth;
			}
		}

		// overlay half the remaining horizontal space on column 1 and the other half onto 
		// column 5. Adjust the first in order to account for the case where the remaining
		// space is an odd number of pixels.
		int roundingError = remainingWidth - (2 * (remainingWidth / 2));

		// With 301 pixels left, column 1 gets 150 + 1 = 151 and column 5 gets 150, so the two
		// stretchable columns together always fill exactly the remaining viewport width.
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth / 2 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth / 2 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2 + roundingError);

		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth / 2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth / 2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth / 2);

		// Same sizing scheme for the summary table, except that here columns 1 and 6 share the
		// leftover width.
		m_summaryTablePanel.doLayout();
		fm = m_table.getFontMetrics(m_summaryTable.getFont());
		remainingWidth = m_summaryTablePanel.getScrollPane().getViewport().getSize().width;
		for (int idx = 0; idx < m_summaryTableModel.getColumnCount(); idx++) {
			String columnName = m_summaryTableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			// Columns 1 and 6 stretch in this table, unlike the unsold table where column 5
			// stretches.
			if ((idx != 1) && (idx != 6)) {
				m_summaryTable.getColumn(columnName).setMinWidth(columnWidth);
				m_summaryTable.getColumn(columnName).setMaxWidth(columnWidth);
				m_summaryTable.getColumn(columnName).setWidth(columnWidth);

				remainingWidth -= columnWidth;
			}
		}

		// overlay half the remaining horizontal space on column 1 and the other half onto 
		// column 6. Adjust the first in order to account for the case where 
		// the remaining space is an odd number of pixels.
		roundingError = remainingWidth - (2 * (remainingWidth / 2));

		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setWidth(remainingWidth / 2 + roundingError);
		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMinWidth(remainingWidth / 2 + roundingError);
		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2 + roundingError);

		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setWidth(remainingWidth / 2);
		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMinWidth(remainingWidth / 2);
		m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMaxWidth(remainingWidth / 2);

		// Same sizing scheme for the purchase table, with columns 1 and 6 sharing the leftover
		// width.
		m_purchaseTablePanel.doLayout();
		fm = m_table.getFontMetrics(m_purchaseTable.getFont());
		remainingWidth = m_purchaseTablePanel.getScrollPane().getViewport().getSize().width;
		for (int idx = 0; idx < m_purchaseTableModel.getColumnCount(); idx++) {
			String columnName = m_purchaseTableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			if ((idx != 1) && (idx != 6)) {
				m_purchaseTable.getColumn(columnName).setMinWidth(columnWidth);
				m_purchaseTable.getColumn(columnName).setMaxWidth(columnWidth);
				m_purchaseTable.getColumn(columnName).setWidth(columnWidth);

				remainingWidth -= columnWidth;
			}
		}

		// overlay half the remaining horizontal space on column 1 and the other half onto 
		// column 6. Adjust the first in order to account for the case where 
		// the remaining space is an odd number of pixels.
		roundingError = remainingWidth - (2 * (remainingWidth / 2));

		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setWidth(remainingWidth / 2 + roundingError);
		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMinWidth(remainingWidth / 2 + roundingError);
		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2 + roundingError);

		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setWidth(remainingWidth / 2);
		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMinWidth(remainingWidth / 2);
		m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMaxWidth(remainingWidth / 2);
	}

	public void setIsModelDirty(boolean value) {
		m_isModelDirty = value;
	}

	public void updateModel() {
		// Rebuilding is lazy: data model events only set the dirty flag, and the work happens here
		// the next time a table tab is shown.
		if (!m_isModelDirty)
			return;
		
		// The flag is cleared before rebuilding, so a change event fired while the models are
		// being rebuilt marks the page dirty again rather than being lost.
		m_isModelDirty = false;

		// all table models are rebuilt regardless of the selected tab for the page
		m_table.clearSelection();
		m_tableModel = new AnimalSalesTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);

		// A new model gives the table a new header renderer, so the sort mode on column 1 has to
		// be set again after every rebuild.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		m_summaryTable.clearSelection();
		m_summaryTableModel = new AnimalSalesSummaryTableModel(m_summaryTable);
		m_summaryTable.setModel(m_summaryTableModel);
		m_summaryTablePanel.updateTableUI(m_summaryTableModel);

		hr = (TableHeaderRenderer) m_summaryTable.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		m_purchaseTable.clearSelection();
		m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(m_purchaseTable);
		m_purchaseTable.setModel(m_purchaseTableModel);
		m_purchaseTablePanel.updateTableUI(m_purchaseTableModel);

		hr = (TableHeaderRenderer) m_purchaseTable.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		// The status bar always shows the unsold table's counts after a rebuild; stateChanged puts
		// in the counts of the other table tabs when those are active.
		m_ownedValue.setText("" + m_tableModel.getOwnedCount());
		m_managedValue.setText("" + m_tableModel.getManagedCount());
		m_totalValue.setText("" + m_tableModel.getTotalCount());
		
		// Tab 3 is the sales performance page; its graph is redrawn only while it is visible, and
		// stateChanged redraws it when the user switches to it.
		if (m_tabbedPane.getSelectedIndex() == 3)
			m_salesReportsPage.graphResults();
		
		// The models and column sets have been replaced, so layout runs again, and with it the
		// column sizing in doLayout.
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Called when the selection in the table model changes. Changes the enabled state
	 * of the actions in the toolbar if needed. Updates the current selection in the 
	 * application panel.
	 */
	public void valueChanged(ListSelectionEvent event) {
		try {
			if (event.getSource() == m_table.getSelectionModel()) {
				// An empty table or a cleared selection disables every action that needs an
				// animal, including printing the details.
				if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1)) {
					m_calveAction.setEnabled(false);
					m_deathAction.setEnabled(false);
					m_sellAction.setEnabled(false);
					m_treatAction.setEnabled(false);
					m_showAction.setEnabled(false);
					m_noteAction.setEnabled(false);
					m_feedAction.setEnabled(false);
					m_eventAction.setEnabled(false);
					m_aiAction.setEnabled(false);
					m_printDetailsAction.setEnabled(false);
					m_selectedEntityId = "-1";

					return;
				}

				// Printing the details needs only a selected row, so it is enabled before the
				// selected animal is checked.
				m_printDetailsAction.setEnabled(true);

				CanineAnimal animal = (CanineAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
				if (animal == null) {
					m_calveAction.setEnabled(false);
					m_deathAction.setEnabled(false);
					m_sellAction.setEnabled(false);
					m_treatAction.setEnabled(false);
					m_showAction.setEnabled(false);
					m_noteAction.setEnabled(false);
					m_feedAction.setEnabled(false);
					m_eventAction.setEnabled(false);
					m_aiAction.setEnabled(false);
					return;
				}

				// With more than one row selected, calving is always disabled, and a dead animal
				// anywhere in the selection disables every other per-animal action as well.
				// Otherwise the actions keep the enabled state they had.
				if (m_table.getSelectedRowCount() > 1) {
					m_calveAction.setEnabled(false);
					m_selectedEntityId = "-1";

					int[] selectedRows = m_table.getSelectedRows();
					for (int idx = 0; idx < selectedRows.length; idx++) {
						CanineAnimal selected = (CanineAnimal) m_tableModel.getObjectAt(selectedRows[idx]);

						// If any of the animals are dead, then disable all action based on 
						// multiple animal selection,
						if (selected.getDeathEvent() != null) {
							m_deathAction.setEnabled(false);
							m_sellAction.setEnabled(false);
							m_treatAction.setEnabled(false);
							m_showAction.setEnabled(false);
							m_noteAction.setEnabled(false);
							m_feedAction.setEnabled(false);
							m_eventAction.setEnabled(false);
							m_aiAction.setEnabled(false);
							return;
						}
					}
					
					return;
				}

				// The id of the last animal announced is remembered so that selecting the same row
				// again does not fire another selection event through the data model. The event
				// returns to this page through entitySelected.
				if (animal.getUniqueId().equals(m_selectedEntityId))
					return;

				m_selectedEntityId = animal.getUniqueId();

				// The selection is broadcast to the rest of the application only while this page
				// is visible.
				if (isVisible()) {
					EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
				}
			} else if (event.getSource() == m_summaryTable.getSelectionModel()) {
				// An animal chosen in a summary table is for viewing only, so every per-animal
				// action is disabled before the selection is handled.
				m_calveAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);

				if ((m_summaryTableModel.getRowCount() == 0) || (m_summaryTable.getSelectedRow() == -1)) 
					return;

				CanineAnimal animal = (CanineAnimal) m_summaryTableModel.getObjectAt(m_summaryTable.getSelectedRow());
				if (animal == null)
					return;

				// Each table keeps its own last selected id so that the tables do not suppress one
				// another's events.
				if (animal.getUniqueId().equals(m_summarySelectedEntityId))
					return;

				m_summarySelectedEntityId = animal.getUniqueId();

				if (isVisible()) {
					EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
				}
			} else if (event.getSource() == m_purchaseTable.getSelectionModel()) {
				// The purchase table, like the sales summary table, never enables per-animal
				// actions.
				m_calveAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);

				if ((m_purchaseTableModel.getRowCount() == 0) || (m_purchaseTable.getSelectedRow() == -1)) 
					return;

				CanineAnimal animal = (CanineAnimal) m_purchaseTableModel.getObjectAt(m_purchaseTable.getSelectedRow());
				if (animal == null)
					return;

				if (!animal.getUniqueId().equals(m_purchaseSelectedEntityId)) {
					m_purchaseSelectedEntityId = animal.getUniqueId();

					if (isVisible()) {
						EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
						RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
					}
				}
			}
		} catch (Throwable exc) {
			// A failure while handling a selection is logged and shown in a dialog, not passed
			// back to the Swing selection model.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Called when an entity in the data model is selected.
	 * @param event holds a reference to the selected entity.
	 */
	public void entitySelected(EntitySelectionEvent event) {
		try {
			// Selections of other kinds of entity are ignored, and so is a null event.
			if ((event == null) || (!(event.getEntity() instanceof CanineAnimal))) 
				return;

			m_sellAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_showAction.setEnabled(false);
			m_noteAction.setEnabled(false);
			m_feedAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			m_calveAction.setEnabled(false);
			m_deathAction.setEnabled(false);
			m_aiAction.setEnabled(false);

			CanineAnimal selected = (CanineAnimal) event.getEntity();
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

			// check whether the selected entity is actually within this view component
			boolean found = false;
			// The selection is mirrored into each table that lists the same animal, found by
			// comparing unique ids; the first matching row wins.
			for (int idx = 0, sizeValue = m_tableModel.getRowCount(); idx < sizeValue; idx++) {
				CanineAnimal animal = (CanineAnimal) m_tableModel.getObjectAt(idx);

				if (animal.getUniqueId().equals(selected.getUniqueId())) {
					m_table.setRowSelectionInterval(idx, idx);

					// Actions are enabled only while the unsold tab (index 0) is active; on the
					// other tabs they stay disabled as set above.
					if (m_tabbedPane.getSelectedIndex() == 0) {
						if (selected.getDeathEvent() == null) {
							m_sellAction.setEnabled(true);
							m_treatAction.setEnabled(true);
							m_showAction.setEnabled(true);
							m_noteAction.setEnabled(true);
							m_feedAction.setEnabled(true);
							m_eventAction.setEnabled(true);

							// Calving and AI are offered only when getGender() is 1, and AI only
							// if the animal was not already AIed in the current application year.
							if (selected.getGender() != 1)
								m_calveAction.setEnabled(false);
							else
								m_calveAction.setEnabled(true);
						
							if (selected.getGender() != 1)
								m_aiAction.setEnabled(false);
							else if (!selected.wasAIedInYear(currentYear))
								m_aiAction.setEnabled(true);
							else
								m_aiAction.setEnabled(false);

							// The death action stays available for any living animal, whatever its
							// gender.
							m_deathAction.setEnabled(true);
						} else {
							m_sellAction.setEnabled(false);
							m_treatAction.setEnabled(false);
							m_showAction.setEnabled(false);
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
			
			if (!found) {
				m_table.clearSelection();
				// "-1" marks that no animal is selected, so the next selection of any real id is
				// treated as new in valueChanged.
				m_selectedEntityId = "-1";

				m_sellAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_calveAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				
				m_aiAction.setEnabled(false);
			}

			found = false;
			// The summary table is searched as well, so an animal chosen elsewhere is also
			// highlighted here when it is present.
			for (int idx = 0, sizeValue = m_summaryTable.getRowCount(); idx < sizeValue; idx++) {
				CanineAnimal animal = (CanineAnimal) m_summaryTableModel.getObjectAt(idx);

				if (animal.getUniqueId().equals(selected.getUniqueId())) {
					m_summaryTable.setRowSelectionInterval(idx, idx);
					if (m_tabbedPane.getSelectedIndex() == 3) {
						m_sellAction.setEnabled(false);
						m_treatAction.setEnabled(false);
						m_showAction.setEnabled(false);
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
			
			if (!found) {
				m_summaryTable.clearSelection();
				m_summarySelectedEntityId = "-1";
			}
			
			found = false;
			// The purchase table is searched the same way, and its selection is cleared when the
			// animal is not listed.
			for (int idx = 0, sizeValue = m_purchaseTableModel.getRowCount(); idx < sizeValue; idx++) {
				CanineAnimal animal = (CanineAnimal) m_purchaseTableModel.getObjectAt(idx);

				if (animal.getUniqueId().equals(selected.getUniqueId())) {
					m_purchaseTable.setRowSelectionInterval(idx, idx);
					if (m_tabbedPane.getSelectedIndex() == 3) {
						m_sellAction.setEnabled(false);
						m_treatAction.setEnabled(false);
						m_showAction.setEnabled(false);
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
			
			if (!found) {
				m_purchaseTable.clearSelection();
				m_purchaseSelectedEntityId = "-1";
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Called when an entity in the data model is updated.
	 * @param event holds a reference to the changed entity.
	 */
	public void entityUpdated(EntityChangeEvent event) {
		// Updates only mark the page dirty; the tables are rebuilt in updateModel when a table tab
		// is next shown.
		setIsModelDirty(true);
	}

	/**
	 * Called when an entity in the data model is deleted.
	 * @param event holds a reference to the deleted entity.
	 */
	public void entityDeleted(EntityChangeEvent event) {
		// clear the selections maintained by the tables 
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		m_summarySelectedEntityId = "-1";
		m_purchaseSelectedEntityId = "-1";

		setIsModelDirty(true);
	}

	/**
	 * Called when an entity is created in the data model.
	 * @param event holds a reference to the created entity.
	 */
	public void entityCreated(EntityChangeEvent event) {
		// A new entity moves the row indexes when the models are rebuilt, so the selection and the
		// stored ids are reset.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		m_summarySelectedEntityId = "-1";
		m_purchaseSelectedEntityId = "-1";

		setIsModelDirty(true);
	}

	/**
	 * Called when the category in the data model is changed.
	 * @param event holds information about the changed category.
	 */
	public void categoryChanged(CategoryChangeEvent event) {
	}

	/**
	 * Called when the state of the tabbed pane changes.
	 * @param event holds a reference to the newly selected pane.
	 */
	public void stateChanged(ChangeEvent event) {
		try {
			// The wait cursor is turned off on both the normal and the failure path, so a failed
			// rebuild does not leave the cursor busy.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			// the table tabs rebuild their models if needed and refresh the status bar counts
			if ((m_tabbedPane.getSelectedIndex() == 0) || (m_tabbedPane.getSelectedIndex() == 1) || (m_tabbedPane.getSelectedIndex() == 2)) {
				updateModel();

				if (m_tabbedPane.getSelectedIndex() == 0) {
					m_ownedValue.setText("" + m_tableModel.getOwnedCount());
					m_managedValue.setText("" + m_tableModel.getManagedCount());
					m_totalValue.setText("" + m_tableModel.getTotalCount());
				}
				else if (m_tabbedPane.getSelectedIndex() == 1) {
					m_ownedValue.setText("" + m_summaryTableModel.getOwnedCount());
					m_managedValue.setText("" + m_summaryTableModel.getManagedCount());
					m_totalValue.setText("" + m_summaryTableModel.getTotalCount());
				}
				else if (m_tabbedPane.getSelectedIndex() == 2) {
					m_ownedValue.setText("" + m_purchaseTableModel.getOwnedCount());
					m_managedValue.setText("" + m_purchaseTableModel.getManagedCount());
					m_totalValue.setText("" + m_purchaseTableModel.getTotalCount());
				}
			} else if (m_tabbedPane.getSelectedIndex() == 3)
				m_salesReportsPage.graphResults();
			else
				updateModel();
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Outputs the pending sales report of this view.
	 */
	public void printPendingSalesPage() {
		// One segment per report; each print method builds a new landscape report from the model
		// as it is at that moment.
		Vector segments = new Vector(1, 1);
		
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_PENDING_SALES_REPORT"), m_tableModel, new AnimalSalesPrintTableCellRenderer());
		segments.add(salesSegment);

		Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		report.print();
	}

	/**
	 * Outputs the sales summary report of this view.
	 */
	public void printSalesSummaryPage() {
		Vector segments = new Vector(1, 1);
		
		// The sales and purchase summary titles add the current application year.
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_SALES_SUMMARY_REPORT")+" - "+RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_summaryTableModel, new AnimalSalesSummaryPrintTableCellRenderer());
		segments.add(salesSegment);

		Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		report.print();
	}

	/**
	 * Outputs the purchase summary report of this view.
	 */
	public void printPurchaseSummaryPage() {
		Vector segments = new Vector(1, 1);
		
		TableSegment salesSegment = new TableSegment(UIConstants.loadString("S_PURCHASE_SUMMARY_REPORT")+" - "+RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_purchaseTableModel, new AnimalPurchaseSummaryPrintTableCellRenderer());
		segments.add(salesSegment);

		Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		report.print();
	}

	/**
	 * Outputs the sales performance report of this view.
	 */
	public void printSalesPerformancePage() {
		m_salesReportsPage.print();
	}

	/**
	 * The action that prints the report of the active tab: the pending sales, the sales
	 * summary, the purchase summary or the sales performance.
	 */
	public class PrintAction extends AbstractAction {
		public PrintAction() {
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}

		public String toString() {
			return getValue(NAME).toString();
		}

		public void actionPerformed(ActionEvent event) {
			try {
				// The tab index decides which report is printed; any index other than 0 to 2
				// prints the sales performance page.
				if (m_tabbedPane.getSelectedIndex() == 0)
					printPendingSalesPage();
				else if (m_tabbedPane.getSelectedIndex() == 1)
					printSalesSummaryPage();	
				else if (m_tabbedPane.getSelectedIndex() == 2)
					printPurchaseSummaryPage();	
				else
					printSalesPerformancePage();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Routines that initiates actions associated with a mouse double click in the tables
	 * for the main canine page.
	 * @param row the clicked row, negative if no row was hit.
	 * @param baseTable indicates whether the selected row is in the base unsold table.
	 */
	protected void handleDoubleClickEvent(int row, boolean baseTable) {
		// rowAtPoint gives -1 for a click below the last row; such clicks are ignored.
		if (row < 0)
			return;

		CanineAnimal animal = null;
		if (baseTable)
			animal = (CanineAnimal) m_tableModel.getObjectAt(row);
		else {
			// For a table other than the unsold one, the active tab chooses the model. On tab 0 or
			// 3 the animal stays null and is passed to the editor switch as null.
			if (m_tabbedPane.getSelectedIndex() == 1)
				animal = (CanineAnimal) m_summaryTableModel.getObjectAt(row);
			else if (m_tabbedPane.getSelectedIndex() == 2)
				animal = (CanineAnimal) m_purchaseTableModel.getObjectAt(row);
		}
			
		m_parent.switchToCanineEditorPage(animal, m_viewIdentifier);
	}

	/**
	 * Called when a mouse click occurs in one of the tables in this panel; this is used 
	 * to handle double clicks in the respective tables.
	 * @param e indicates the source of the mouse event.
	 */
	public void mouseClicked(MouseEvent e) {
		try {
			// Only double clicks (a click count of 2 or more) open the editor; single clicks reach
			// the tables through valueChanged.
			if (e.getClickCount() > 1) {
				if (e.getSource() == m_table)
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()), true);
				else if (e.getSource() == m_summaryTable)
					handleDoubleClickEvent(m_summaryTable.rowAtPoint(e.getPoint()), false);
				else if (e.getSource() == m_purchaseTable)
					handleDoubleClickEvent(m_purchaseTable.rowAtPoint(e.getPoint()), false);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Called when the mouse cursor enters one of the tables in this panel.
	 * @param e indicates the source of the mouse event.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Called when the mouse cursor exits one of the tables in this panel.
	 * @param e indicates the source of the mouse event.
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Called when the mouse button is pressed in one of the tables in this panel.
	 * @param e indicates the source of the mouse event.
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Called when the mouse button is released in one of the tables in this panel.
	 * @param e indicates the source of the mouse event.
	 */
	public void mouseReleased(MouseEvent e) {
	}

	public Vector getActions() {
		return m_actions;
	}
	
	public Vector getPrintActions() {
		return m_printActions;
	}
	
	public JPanel getStatusBar() {
		return m_statusBar;
	}

	private TablePanel m_tablePanel = null;
	private TablePanel m_summaryTablePanel = null;
	private TablePanel m_purchaseTablePanel = null;
	
	private SalesReportsPage m_salesReportsPage = null;
	
	private JTable m_table = null;
	private JTable m_summaryTable = null;
	private JTable m_purchaseTable = null;
	
	private AnimalSalesTableModel m_tableModel = null;
	private AnimalSalesSummaryTableModel m_summaryTableModel = null;
	private AnimalPurchaseSummaryTableModel m_purchaseTableModel = null;
	
	private String m_selectedEntityId = "-1";
	private String m_summarySelectedEntityId = "-1";
	private String m_purchaseSelectedEntityId = "-1";

	private SellAnimalAction m_sellAction = null;
	private AnimalCalveAction m_calveAction = null;
	private ShowAnimalAction m_showAction = null;
	private FeedAnimalAction m_feedAction = null;
	private AnimalDeathAction m_deathAction = null;
	private TreatAnimalAction m_treatAction = null;
	private AddNoteAction m_noteAction = null;
	private AnimalEventAction m_eventAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private AnimalAIAction m_aiAction = null;
	private PrintAction m_printAction = null;
	
	private CanineAnimalPanel m_parent = null;

	private boolean m_isModelDirty = false;
	private JTabbedPane m_tabbedPane = null;

	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	private JPanel m_statusBar = null;
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
