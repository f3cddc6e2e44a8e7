/*
 * Builds a tabbed Swing page for equine sales with four tabs: unsold animals, a sales summary, a
 * purchase summary and a sales performance report, plus a status bar of owned, managed and total
 * counts. Selection in any of the three tables enables or disables the animal actions and is
 * broadcast through the shared RanchManagerDataModel, and selections broadcast by other views come
 * back through entitySelected to select the matching rows here. Entity change events only mark the
 * table models dirty, and updateModel rebuilds them later, when a tab is switched. Listeners
 * registered in the constructor must be removed by calling cleanUI before the page is discarded.
 */
package com.renriRo.ranchManager.ui.equine.animalSales;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.equine.AddNoteAction;
import com.renriRo.ranchManager.ui.equine.AnimalAIAction;
import com.renriRo.ranchManager.ui.equine.AnimalCalveAction;
import com.renriRo.ranchManager.ui.equine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.equine.AnimalEventAction;
import com.renriRo.ranchManager.ui.equine.EquineAnimalActionSupport;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.FeedAnimalAction;
import com.renriRo.ranchManager.ui.equine.PrintManifestAction;
import com.renriRo.ranchManager.ui.equine.SellAnimalAction;
import com.renriRo.ranchManager.ui.equine.TreatAnimalAction;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.editor.PrintDetailsAction;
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
	 * Acts as the listener for its own tables, mouse clicks, tab changes and data model events,
	 * and supplies actions, print actions and a status bar to the enclosing equine panel through
	 * EquineAnimalActionSupport and ToolBarExtension.
	 */
	public class EquineAnimalSalesPage extends JPanel implements ListSelectionListener, EntitySelectionListener,
			EntityChangeListener, MouseListener, CategoryChangeListener, ChangeListener, EquineAnimalActionSupport, ToolBarExtension {
    /**
     * Constructor - constructs a panel, adds listeners, so we can be notified
     * when the selected animal changes, and sets up the sort method of the tables.
     */
    public EquineAnimalSalesPage(EquineAnimalPanel parent) {

        // Field initializers run after this super call, so m_viewIdentifier already exists when
        // the next lines set its category and view ids, and m_tablePanel stays null until it is
        // assigned below, which doLayout checks for.
        super(new BorderLayout());

        m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_SALES";

        // Tab order matters: indices 0 to 3 are used throughout as unsold, sales summary, purchase
        // summary and sales performance, matching the order of the addTab calls further down.
        m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        add(m_tabbedPane, BorderLayout.CENTER);
        m_parent = parent;

        m_table = new JTable();
        m_table.setDefaultRenderer(EquineAnimal.class, new AnimalSalesTableCellRenderer());
        m_tableModel = new AnimalSalesTableModel(m_table);

        m_table.setModel(m_tableModel);
        m_tablePanel = new TablePanel(m_table);
        // The column is looked up by the model's name for column 1; the cast fails with
        // ClassCastException unless the header renderer on that column is a TableHeaderRenderer by
        // this point.
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
        hr.setSortMode(1);

        m_summaryTable = new JTable();
        m_summaryTable.setDefaultRenderer(EquineAnimal.class, new AnimalSalesSummaryTableCellRenderer());
        m_summaryTableModel = new AnimalSalesSummaryTableModel(m_summaryTable);

        m_summaryTable.setModel(m_summaryTableModel);
        m_summaryTablePanel = new TablePanel(m_summaryTable);

        m_purchaseTable = new JTable();
        m_purchaseTable.setDefaultRenderer(EquineAnimal.class, new AnimalPurchaseSummaryTableCellRenderer());
        m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(m_purchaseTable);

        m_purchaseTable.setModel(m_purchaseTableModel);
        m_purchaseTablePanel = new TablePanel(m_purchaseTable);
 
        hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
        hr.setSortMode(1);

        m_salesReportsPage = new SalesReportsPage ();
        m_deathAction = new AnimalDeathAction(this);
        m_calveAction = new AnimalCalveAction(this);
        m_sellAction = new SellAnimalAction(this);
        m_treatAction = new TreatAnimalAction(this);
        m_noteAction = new AddNoteAction(this);
        m_feedAction = new FeedAnimalAction(this);
        m_eventAction = new AnimalEventAction(this);
        m_aiAction = new AnimalAIAction(this);
        m_printAction = new PrintAction();
        m_printManifestAction = new PrintManifestAction(this);
        m_printDetailsAction = new PrintDetailsAction(this);

        // All actions start disabled because nothing is selected yet; valueChanged and
        // entitySelected enable them once a single living animal is chosen on the unsold tab.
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
        // m_actions and m_printActions are handed out by getActions and getPrintActions, so the
        // order added here is the order the caller receives them in.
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

        m_tabbedPane.addTab (UIConstants.loadString("S_UNSOLD_TITLE"), m_tablePanel);
        m_tabbedPane.addTab (UIConstants.loadString("S_SALES_SUMMARY_TITLE"), m_summaryTablePanel);
        m_tabbedPane.addTab (UIConstants.loadString("S_PURCHASE_SUMMARY_TITLE"), m_purchaseTablePanel);
        m_tabbedPane.addTab (UIConstants.loadString("S_SALES_PERFORMANCE_TITLE"), m_salesReportsPage);

        // add status bar...
        JPanel statusBar = new JPanel();
        // The status bar is a single grid row: an empty panel in column 0 with weightx 1.0 takes
        // all spare width, pushing the title and value labels, separated by LineSeparators, to the
        // right, each with a 5 pixel right inset.
        statusBar.setLayout(new RanchManagerGridBagLayout());

        JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
        JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
        JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
        // The initial counts come from the unsold table model only; stateChanged later swaps in
        // the counts of whichever table tab is selected.
        m_ownedValue = new JLabel("" + m_tableModel.getOwnedCount());
        m_managedValue = new JLabel("" + m_tableModel.getManagedCount());
        m_totalValue = new JLabel("" + m_tableModel.getTotalCount());

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        statusBar.add(new JPanel(), gc);

        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.insets = new RMInsets (0, 0, 0, 5);
        statusBar.add(ownedTitle, gc);

        gc.gridx = 2;
        gc.insets = new RMInsets (0, 0, 0, 5);
        statusBar.add(m_ownedValue, gc);

        gc.gridx = 3;
        gc.insets = new RMInsets (0, 0, 0, 5);
        statusBar.add(new LineSeparator(), gc);

        gc.gridx = 4;
        gc.insets = new RMInsets (0, 0, 0, 5);
        statusBar.add(managedTitle, gc);

        gc.gridx = 5;
        gc.insets = new RMInsets (0, 0, 0, 5);
        statusBar.add(m_managedValue, gc);

        gc.gridx = 6;
        gc.insets = new RMInsets (0, 0, 0, 5);
        statusBar.add(new LineSeparator(), gc);

        gc.gridx = 7;
        gc.insets = new RMInsets (0, 0, 0, 5);
        statusBar.add(totalTitle, gc);

        gc.gridx = 8;
        gc.insets = new RMInsets (0, 0, 0, 5);
        statusBar.add(m_totalValue, gc);
        m_statusBar = statusBar;

        // All three tables share this page as selection listener, so valueChanged tells them apart
        // by comparing the event source with each table's selection model.
        m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        m_summaryTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_summaryTable.getSelectionModel().addListSelectionListener(this);
        m_purchaseTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_purchaseTable.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		m_summaryTable.addMouseListener(this);
		m_purchaseTable.addMouseListener(this);
		// Registering with the data model singleton is why cleanUI must undo these calls; a page
		// left registered would keep receiving selection and change events after it is discarded.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		
		// register for category change event
		RanchManagerDataModel.getInstance().retrieveDataCategory(
					"EquineAnimalCategory").addCategoryChangeListener(this);
		
		// add a change listener for tab selection
		m_tabbedPane.addChangeListener (this);
    }

    /**
     * Clean up the ui prior to be destroyed
     */
    public void cleanUI () {
        // Removes every listener added in the constructor, one for one, then clears the table
        // panels and the reports page before removing all child components.
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_summaryTable.getSelectionModel().removeListSelectionListener(this);
        m_purchaseTable.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        m_summaryTable.removeMouseListener(this);
        m_purchaseTable.removeMouseListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "EquineAnimalCategory").removeCategoryChangeListener(this);
        m_tabbedPane.removeChangeListener (this);

        m_tablePanel.clear();
        m_salesReportsPage.cleanUI();
        m_summaryTablePanel.clear();
        m_purchaseTablePanel.clear();
        removeAll();
    }

   /**
     * Get the animal table.
     */
    public JTable getTable() {

            return m_table;
    }

    /**
     * Get the animal table model.
     */
    public RanchManagerTableModel getTableModel() {

        return m_tableModel;
    }

    /**
     * Proxy method that simply delegates to the parent panel to switch the ui to the edior page for this animal.
     */
    public void switchToEquineEditorPage(EquineAnimal animal) {

        // Passes this page's view identifier so the parent knows which category and view the
        // editor was opened from.
        m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);
    }

    /**
     * Adjust the various subcomponents
     */
    public void doLayout()
    {
        // Sizes the table columns on every layout pass: each column except two flexible ones gets
        // a fixed width of its header text width plus UIHelper.getScaledWidth(45), and the two
        // flexible columns split what is left of the viewport width.
        super.doLayout();

        // Layout can be requested before the constructor has created the table panels; returning
        // here avoids dereferencing the null fields.
        if (m_tablePanel == null) {
                return;
        }

        // The tabbed pane and table panel are laid out first so the viewport size read below
        // reflects the current width rather than a stale one.
        m_tabbedPane.doLayout();
        m_tablePanel.doLayout();

        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
                String columnName = m_tableModel.getColumnName(idx);
                int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

                // Columns 1 and 5 are left out here and share the remaining width below; setting
                // min and max to the same value keeps the fixed columns from being resized.
                if (idx != 1 && idx != 5) {
                        m_table.getColumn(columnName).setMinWidth(columnWidth);
                        m_table.getColumn(columnName).setMaxWidth(columnWidth);
                        m_table.getColumn(columnName).setWidth(columnWidth);
                        remainingWidth -= columnWidth;
                }
        }

        // adjust columns 1 and 5 to share the remaining width.  Note: be careful
        // with rounding errors.
        int roundingError = remainingWidth - 2 * (remainingWidth/2);
        // Integer halving drops one pixel on an odd width, so column 1 takes the extra pixel: for
        // remainingWidth 501, remainingWidth/2 is 250, roundingError is 501 minus 500 = 1, so
        // column 1 gets 251 and column 5 gets 250, summing back to 501.
        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2 + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2 + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2 + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/2);
        m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/2);
        m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/2);

        m_summaryTablePanel.doLayout();

        // Same sizing as the unsold table, but the flexible columns of the summary table are 1 and
        // 6.
        fm = m_table.getFontMetrics(m_summaryTable.getFont());
        remainingWidth = m_summaryTablePanel.getScrollPane().getViewport().getSize().width;

        for (int idx = 0; idx < m_summaryTableModel.getColumnCount(); idx++) {
                String columnName = m_summaryTableModel.getColumnName(idx);
                int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

                if (idx != 1 && idx != 6) {
                        m_summaryTable.getColumn(columnName).setMinWidth(columnWidth);
                        m_summaryTable.getColumn(columnName).setMaxWidth(columnWidth);
                        m_summaryTable.getColumn(columnName).setWidth(columnWidth);
                        remainingWidth -= columnWidth;
                }
        }

        // adjust columns 1 and 6 to share the remaining width.  Note: be careful
        // with rounding errors.
        roundingError = remainingWidth - 2 * (remainingWidth/2);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setWidth(remainingWidth/2 + roundingError);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMinWidth(remainingWidth/2 + roundingError);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMaxWidth(remainingWidth/2 + roundingError);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setWidth(remainingWidth/2);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMinWidth(remainingWidth/2);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(6)).setMaxWidth(remainingWidth/2);

        // purchase summary table
        m_purchaseTablePanel.doLayout();

        // The purchase summary table uses the same scheme with flexible columns 1 and 6.
        fm = m_table.getFontMetrics(m_purchaseTable.getFont());
        remainingWidth = m_purchaseTablePanel.getScrollPane().getViewport().getSize().width;

        for (int idx = 0; idx < m_purchaseTableModel.getColumnCount(); idx++) {
                String columnName = m_purchaseTableModel.getColumnName(idx);
                int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

                if (idx != 1 && idx != 6) {
                        m_purchaseTable.getColumn(columnName).setMinWidth(columnWidth);
                        m_purchaseTable.getColumn(columnName).setMaxWidth(columnWidth);
                        m_purchaseTable.getColumn(columnName).setWidth(columnWidth);
                        remainingWidth -= columnWidth;
                }
        }

        // adjust columns 1 and 6 to share the remaining width.  Note: be careful
        // with rounding errors.
        roundingError = remainingWidth - 2 * (remainingWidth/2);
        m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setWidth(remainingWidth/2 + roundingError);
        m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMinWidth(remainingWidth/2 + roundingError);
        m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(1)).setMaxWidth(remainingWidth/2 + roundingError);
        m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setWidth(remainingWidth/2);
        m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMinWidth(remainingWidth/2);
        m_purchaseTable.getColumn(m_purchaseTableModel.getColumnName(6)).setMaxWidth(remainingWidth/2);
    }

    /**
     * Mark the table model as dirty, so it will be recreated the next time updateModel() is called.
     */
    public void setIsModelDirty(boolean value) {

        // Called with true by the entity change handlers; the flag is consumed and cleared by
        // updateModel, so repeated changes cost only one rebuild.
        m_isModelDirty = value;
    }

    /**
     * Recreated table model - called if any animal has been modified.
     */
    public void updateModel() {

        // Rebuilding is lazy: nothing happens unless an entity change has set the dirty flag since
        // the last rebuild.
        if (!m_isModelDirty) {
                return;
        }

        m_isModelDirty = false;
        // Selection is cleared before the model is replaced, which fires valueChanged against the
        // old model, disables the actions and resets the remembered selected id, so no stale row
        // index survives into the new model.
        m_table.clearSelection();
        m_tableModel = new AnimalSalesTableModel(m_table);
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
        // A fresh model needs its sort mode set again on column 1, looked up by its column name;
        // the same is repeated for each of the other two tables.
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(
                                        m_table.getModel().getColumnName(1)).getHeaderRenderer();
        hr.setSortMode(1);

        // update summary table...
        m_summaryTable.clearSelection();
        m_summaryTableModel = new AnimalSalesSummaryTableModel(m_summaryTable);
        m_summaryTable.setModel(m_summaryTableModel);
        m_summaryTablePanel.updateTableUI(m_summaryTableModel);
        hr = (TableHeaderRenderer)m_summaryTable.getColumn(
                                        m_table.getModel().getColumnName(1)).getHeaderRenderer();
        hr.setSortMode(1);

        // purchase summary table
        m_purchaseTable.clearSelection();
        m_purchaseTableModel = new AnimalPurchaseSummaryTableModel(m_purchaseTable);
        m_purchaseTable.setModel(m_purchaseTableModel);
        m_purchaseTablePanel.updateTableUI(m_purchaseTableModel);
        hr = (TableHeaderRenderer)m_purchaseTable.getColumn(
                                        m_table.getModel().getColumnName(1)).getHeaderRenderer();
        hr.setSortMode(1);

        // The status bar is reset to the unsold table counts after a rebuild; stateChanged
        // overwrites these with the counts of the summary tables when one of those tabs is
        // selected.
        m_ownedValue.setText("" + m_tableModel.getOwnedCount());
        m_managedValue.setText("" + m_tableModel.getManagedCount());
        m_totalValue.setText("" + m_tableModel.getTotalCount());

        // The performance graph is only redrawn when its tab, index 3, is the one showing;
        // otherwise stateChanged redraws it when that tab is opened.
        if (m_tabbedPane.getSelectedIndex() == 3) {
        	m_salesReportsPage.graphResults();
        }
        invalidate();
        validate();
        repaint();
    }

    /**
     * When an animal is selected in one of the tables, we need to update the action states
     * and then notify all other components of the selection.
     */
    public void valueChanged(ListSelectionEvent selectionEvent) {

        try {
            // For the unsold table, nothing selected or an empty model disables every action,
            // including the print ones, and resets m_selectedEntityId to the "-1" no-selection
            // value.
            if (selectionEvent.getSource() == m_table.getSelectionModel()) {
            // handle the unsold animals table selection...
                if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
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

                // Both print actions are enabled as soon as any row is selected, before the animal
                // is looked up, so they stay enabled even when getObjectAt returns null.
                m_printDetailsAction.setEnabled(true);
                m_printManifestAction.setEnabled(true);

                EquineAnimal animal = (EquineAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
                if (animal == null) {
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

                // if we've selected multiple rows we ignore and disable the calve action. if any are marked as dead we 
                // disable any human action requests.
                if (m_table.getSelectedRowCount() > 1) {
                	m_calveAction.setEnabled(false);
                	
                	int rows[] = m_table.getSelectedRows();
                	for (int idx = 0; idx < rows.length; idx++) {
                		EquineAnimal selected = (EquineAnimal)m_tableModel.getObjectAt(rows[idx]);
                		if (selected.getDeathEvent() != null) {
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

                // only notify if the selected entity has changed
                if (animal.getUniqueId().equals(m_selectedEntityId)) {
                        return;
                }

                m_selectedEntityId = animal.getUniqueId();
                // Events are only broadcast while the page is visible, so selection changes made
                // while it is hidden are not sent to other views.
                if (isVisible()) {
                        EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
                        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
                }
            }

            // handle the sales summary  table selection
            else if (selectionEvent.getSource() == m_summaryTable.getSelectionModel()) {

                // Sales and purchase summary rows never allow animal actions, so every action is
                // disabled first, before checking whether a row is selected; each summary table
                // keeps its own last-selected id for the same repeat check as the unsold table.
                m_calveAction.setEnabled(false);
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_aiAction.setEnabled(false);

                if (m_summaryTableModel.getRowCount() == 0 || m_summaryTable.getSelectedRow() == -1) {
                    return;
                }

                EquineAnimal animal = (EquineAnimal)m_summaryTableModel.getObjectAt(m_summaryTable.getSelectedRow());
                if (animal == null) {
                    return;
                }

                 // only notify if the selected entity has changed
                if (animal.getUniqueId().equals(m_summarySelectedEntityId)) {
                        return;
                }

                 m_summarySelectedEntityId = animal.getUniqueId();
                if (isVisible()) {
                        EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
                        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
                }

            }

            // handle the purchase summary  table selection
            else if (selectionEvent.getSource() == m_purchaseTable.getSelectionModel()) {

                m_calveAction.setEnabled(false);
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_aiAction.setEnabled(false);

                if (m_purchaseTableModel.getRowCount() == 0 || m_purchaseTable.getSelectedRow() == -1) {
                    return;
                }

                EquineAnimal animal = (EquineAnimal)m_purchaseTableModel.getObjectAt(m_purchaseTable.getSelectedRow());
                if (animal == null) {
                    return;
                }

                 // only notify if the selected entity has changed
                if (animal.getUniqueId().equals(m_purchaseSelectedEntityId)) {
                        return;
                }

                 m_purchaseSelectedEntityId = animal.getUniqueId();
                if (isVisible()) {
                        EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
                        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
                }

            }
        }
        catch(Throwable exc) {
        	// Any failure in selection handling is logged and shown in an error dialog instead of
        	// propagating back into the Swing selection model.
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
    }

    /**
     * Mirrors a selection made anywhere in the application into all three tables; the actions are
     * enabled only when the animal is in the unsold table, the unsold tab is showing and the
     * animal has no death event.
     */
    public void entitySelected(EntitySelectionEvent event) {
    	try {
	    	// Selections of entities other than equine animals are ignored, leaving the current
	    	// actions and table selections unchanged.
	    	if ((event == null) || (!(event.getEntity() instanceof EquineAnimal))) {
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
	
	    	EquineAnimal selected = (EquineAnimal)event.getEntity();
            // The application's current year is used below to allow AI only for an animal that has
            // not already been AIed in that year.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
	    	boolean found = false;
	    	for (int idx = 0, sizeValue = m_tableModel.getRowCount(); idx < sizeValue; idx++) {
	    		EquineAnimal animal = (EquineAnimal)m_tableModel.getObjectAt(idx);
	    		if (animal.getUniqueId().equals(selected.getUniqueId())) {
	    			m_table.setRowSelectionInterval(idx, idx);
	                if (m_tabbedPane.getSelectedIndex() == 0) {
		    			if (selected.getDeathEvent() == null) {
		    				m_sellAction.setEnabled(true);
		    				m_treatAction.setEnabled(true);
		    				m_noteAction.setEnabled(true);
		    				m_feedAction.setEnabled(true);
		    				m_eventAction.setEnabled(true);
		                    // Calve and AI are only offered when getGender() returns 1; for any
		                    // other value both stay disabled.
		                    if (selected.getGender() != 1) {
		                    	m_calveAction.setEnabled(false);
		                    } else {
	                            m_calveAction.setEnabled(true);
		                    }
		
	                        if (selected.getGender() != 1) {
	                            m_aiAction.setEnabled(false);
	                        } else {
	                            if (!selected.wasAIedInYear(currentYear)) { 
	                                m_aiAction.setEnabled(true);
	                            } else {
	                                m_aiAction.setEnabled(false);
	                            }
	                        }
	
		                	m_deathAction.setEnabled(true);
		    			}else {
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
	
	    	// When the selected animal is not an unsold animal, the unsold table's selection and
	    	// remembered id are cleared and all actions stay disabled.
	    	if (!found) {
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
	
            found = false;
            // The summary and purchase tables are searched the same way, and a match is selected
            // in that table; when the performance tab, index 3, is showing, every action is
            // disabled again.
            for (int idx = 0, sizeValue = m_summaryTable.getRowCount(); idx < sizeValue; idx++) {
                    EquineAnimal animal = (EquineAnimal)m_summaryTableModel.getObjectAt(idx);
                    if (animal.getUniqueId().equals(selected.getUniqueId())) {
                        m_summaryTable.setRowSelectionInterval(idx, idx);
                        if (m_tabbedPane.getSelectedIndex() == 3) {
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

            if (!found) {
                m_summaryTable.clearSelection();
                m_summarySelectedEntityId = "-1";
            }

            found = false;
            for (int idx = 0, sizeValue = m_purchaseTableModel.getRowCount(); idx < sizeValue; idx++) {
                    EquineAnimal animal = (EquineAnimal)m_purchaseTableModel.getObjectAt(idx);
                    if (animal.getUniqueId().equals(selected.getUniqueId())) {
                        m_purchaseTable.setRowSelectionInterval(idx, idx);
                        if (m_tabbedPane.getSelectedIndex() == 3) {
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

            if (!found) {
                m_purchaseTable.clearSelection();
                m_purchaseSelectedEntityId = "-1";
            }

    	} catch(Throwable exc) {
    		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
    }

    /**
     * Updates only mark the models dirty and keep the current selection; created and deleted
     * entities below also clear the unsold selection and all three remembered ids so the next
     * selection after the rebuild is announced again.
     */
    public void entityUpdated(EntityChangeEvent event) {

        setIsModelDirty(true);
    }

    public void entityDeleted(EntityChangeEvent event) {

            m_table.clearSelection();
            m_selectedEntityId = "-1";
            m_summarySelectedEntityId = "-1";
            m_purchaseSelectedEntityId = "-1";
            setIsModelDirty(true);
    }

    public void entityCreated(EntityChangeEvent event) {

        m_table.clearSelection();
        m_selectedEntityId = "-1";
        m_summarySelectedEntityId = "-1";
        m_purchaseSelectedEntityId = "-1";
        setIsModelDirty(true);
    }

    /**
     * Category changes need no work here; the listener registration is still removed in cleanUI.
     */
    public void categoryChanged(CategoryChangeEvent event) {
    }                

    /**
     * Catch tab switches, and when we select the reports tab, refresh it
     */
	public void stateChanged(ChangeEvent e) {

		// Tab switches show a wait cursor while a table model is rebuilt or the graph is redrawn;
		// it is turned off on both the normal and the error path.
		try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// For the three table tabs the dirty models are rebuilt, then the status bar shows the
			// owned, managed and total counts of the model belonging to the selected tab.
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
	                
			} else {
				// Index 3 redraws the performance graph; any other index, such as -1 when no tab
				// is selected, falls back to rebuilding the models.
				if (m_tabbedPane.getSelectedIndex() == 3) {
					m_salesReportsPage.graphResults();
				} else {
	            	updateModel();
				}
			}
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		} catch(Throwable exc) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

    /**
     * User wants to print the unsold animal table
     */
    public void printPendingSalesPage() {

		// Each print method builds a one-segment report, a titled table drawn with a
		// print-specific cell renderer, and prints it in landscape.
		Vector segments = new Vector(1, 1);

		TableSegment salesSegment = 
				new TableSegment(UIConstants.loadString("S_PENDING_SALES_REPORT"), 
						         m_tableModel, new AnimalSalesPrintTableCellRenderer());
		segments.add(salesSegment);
		
		Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		report.print();
    }

    /**
     * User wants to print the summary table
     */
    public void printSalesSummaryPage() {

        Vector segments = new Vector(1, 1);

        // The summary report title is the loaded string followed by " - " and the application's
        // current year.
        TableSegment salesSegment =
                new TableSegment(UIConstants.loadString("S_SALES_SUMMARY_REPORT") +
                                 " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                                 m_summaryTableModel, new AnimalSalesSummaryPrintTableCellRenderer());
        segments.add(salesSegment);

        Report report = new Report(segments, Report.PRINT_LANDSCAPE);
        report.print();
    }

    /**
     * User wants to print the purchase summary table
     */
    public void printPurchaseSummaryPage() {

        Vector segments = new Vector(1, 1);

        TableSegment salesSegment =
                new TableSegment(UIConstants.loadString("S_PURCHASE_SUMMARY_REPORT") +
                                 " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                                 m_purchaseTableModel, new AnimalPurchaseSummaryPrintTableCellRenderer());
        segments.add(salesSegment);

        Report report = new Report(segments, Report.PRINT_LANDSCAPE);
        report.print();
    }

    /**
     * User wants to print the sales performance page
     */
    public void printSalesPerformancePage() {

        // The performance page prints itself rather than going through a table segment.
        m_salesReportsPage.print();
    }

    /**
     * Action to print the page of the selected tab.
     */
    public class PrintAction extends AbstractAction {

        /**
         * Constructor
         */
        public PrintAction() {

                // The action is created with an empty name and the print icon, then its name is
                // replaced with the print tip string, which toString also returns.
                super("", UIMainConstants.loadImage("I_PRINT"));
                putValue(Action.NAME, UIMainConstants.loadString(
                                                "S_PRINT_TIP"));
        }

        /**
         * To string...
         */
        public String toString() {

                return getValue(Action.NAME).toString();
        }

        /**
         * Perform the action
         */
        public void actionPerformed(ActionEvent event) {

            try {
                // Prints whichever tab is showing: 0 unsold, 1 sales summary, 2 purchase summary,
                // and any other index, including 3, the performance page.
                if (m_tabbedPane.getSelectedIndex() == 0) {
                    printPendingSalesPage();
                } else if (m_tabbedPane.getSelectedIndex() == 1) {
                    printSalesSummaryPage();
                } else if (m_tabbedPane.getSelectedIndex() == 2) {
                    printPurchaseSummaryPage();
                } else {
                    printSalesPerformancePage();
                }
			}
			catch(Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
        }
    }

    /**
     * A row of -1, as rowAtPoint returns for a click below the last row, is ignored. For the
     * summary tables the tab index decides which model to read, and with any tab other than 1 or 2
     * the animal stays null and null is passed to the editor switch.
     */
    protected void handleDoubleClickEvent(int row, boolean baseTable) {
    	if (row >= 0) {
    		EquineAnimal animal = null;

    		if (baseTable) {
        		animal = (EquineAnimal)m_tableModel.getObjectAt(row);
    		} else if (m_tabbedPane.getSelectedIndex() == 1) {
                animal = (EquineAnimal)m_summaryTableModel.getObjectAt(row);
            } else if (m_tabbedPane.getSelectedIndex() == 2) {
                animal = (EquineAnimal)m_purchaseTableModel.getObjectAt(row);
            }
    		
    		m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);
    	}
    }
    
	public void mouseClicked(MouseEvent e) {

		try {
			// A click count above one is treated as a double click; single clicks are left to the
			// selection listener.
			if (e.getClickCount() > 1) {
				if (e.getSource() == m_table) {
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()), true);
				} else if (e.getSource() == m_summaryTable) {
					handleDoubleClickEvent(m_summaryTable.rowAtPoint(e.getPoint()), false);
				} else if (e.getSource() == m_purchaseTable) {
                    handleDoubleClickEvent(m_purchaseTable.rowAtPoint(e.getPoint()), false);
				}
			}
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {		
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Returns the field itself, not a copy, so callers see the same vector this page built in its
	 * constructor.
	 */
	public Vector getActions() {
		return m_actions;
	}

	public Vector getPrintActions() {
		return m_printActions;
	}

	public JPanel getStatusBar() {
		return m_statusBar;
	}

    // table related stuff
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
    /**
     * "-1" is the no-selection value for each table's remembered id; keeping one id per table lets
     * each table skip re-announcing the animal it already announced.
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
    private PrintAction m_printAction = null;

    private EquineAnimalPanel m_parent = null;
    /**
     * Set by the entity change handlers and cleared by updateModel, which rebuilds all three
     * models only while this is true.
     */
    private boolean m_isModelDirty = false;
    private JTabbedPane m_tabbedPane = null;
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	private JPanel m_statusBar = null;
	/**
	 * Vector(10, 3) starts with room for ten entries and grows by three; eight animal actions are
	 * added in the constructor.
	 */
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);

    /**
     * Created by a field initializer so the constructor can set its category and view ids; passed
     * to the parent whenever the editor page is opened.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
