package com.renriRo.ranchManager.ui.beef.stockers;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.AnimalDeathAction;
import com.renriRo.ranchManager.ui.beef.AnimalEventAction;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.FeedAnimalAction;
import com.renriRo.ranchManager.ui.beef.MoveAnimalAction;
import com.renriRo.ranchManager.ui.beef.PrintManifestAction;
import com.renriRo.ranchManager.ui.beef.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.beef.SellAnimalAction;
import com.renriRo.ranchManager.ui.beef.TreatAnimalAction;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.WeighAnimalAction;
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
import java.awt.event.ActionListener;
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

/**
 * This class defines the UI for the stockers page
 * 
 */
public class StockersPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, 
                                                    CategoryChangeListener, MouseListener,
                                                    ChangeListener, BeefAnimalActionSupport, ToolBarExtension, 
                                                    ActionListener
{
    /**
	 * Instantiates a new stockers page.
     *
     * @param parent parent panel
     */
    public StockersPage(BeefAnimalPanel parent) {
        super(new BorderLayout());
        m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
        m_viewIdentifier.m_viewId     = "VIEW_STOCKERS";
        m_mainPagePanel = new JPanel(new BorderLayout());
        m_tabbedPane    = new JTabbedPane(JTabbedPane.BOTTOM);
        m_parent        = parent;
        
        // Create components
        m_table = new JTable();
        // Cells of the list table hold StockersTableModel.BeefAnimalTableHolder values, so the
        // stockers renderer is registered for that class rather than for Object.
        m_table.setDefaultRenderer(StockersTableModel.BeefAnimalTableHolder.class, new StockersTableCellRenderer(this));
        m_tablePanel    = new TablePanel(m_table);
        m_mainPagePanel.add(m_tablePanel, BorderLayout.CENTER);
        // Add the main page to the tabbed pane with a tab title
        m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_mainPagePanel);

        // Add the by location page to the tabbed pane with a tab title
        m_locationPage = new StockersLocationPage(parent);
        m_tabbedPane.addTab(UIConstants.loadString("S_BY_LOCATION_TAB_TITLE"), m_locationPage);
        
        // Add the tabbed pane to the stockers panel
        add(m_tabbedPane, BorderLayout.CENTER);

        // Set the sellAction into the location page
        m_sellAction = new SellAnimalAction(this);
        // The sell, death, treat, feed, move, event, score, print manifest and print details
        // actions are the same instances on both tabs, so enabling or disabling one here also
        // changes it on the by location page.
        m_locationPage.setSellAction(m_sellAction);
        
        // Set the deathAction into the location page
        m_deathAction = new AnimalDeathAction(this);
        m_locationPage.setAnimalDeathAction(m_deathAction);
        
        // Set the treatAction into the location page
        m_treatAction = new TreatAnimalAction(this);
        m_locationPage.setTreatAnimalAction(m_treatAction);

        // Set the feedAction into the location page
        m_feedAction = new FeedAnimalAction(this);
        m_locationPage.setFeedAnimalAction(m_feedAction);

        // Set the moveAction into the location page
        m_moveAction = new MoveAnimalAction(this);
        // The weigh action is created here but is not passed to the location page; only the
        // toolbar vector and the list table selection logic use it.
        m_weighAction = new WeighAnimalAction(this);
        m_locationPage.setMoveAnimalAction(m_moveAction);

        // Set the eventAction into the location page
        m_eventAction = new AnimalEventAction(this);
        m_locationPage.setAnimalEventAction(m_eventAction);
        
        // Set the print action
        m_printAction = new PrintAction();
        
        // Set the scoreAction into the location page
        m_scoreAction = new ScoreAnimalAction(this);
        m_locationPage.setScoreAnimalAction(m_scoreAction);
        
        // Set the print manifest action
        m_printManifestAction = new PrintManifestAction(this);
        m_locationPage.setPrintManifestAction(m_printManifestAction);
        
        // Set the print details action
        m_printDetailsAction = new PrintDetailsAction(this);
        m_locationPage.setPrintDetailsAction(m_printDetailsAction);

        // Every animal action starts disabled because no row can be selected until updateModel has
        // built the table model.
        m_sellAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_weighAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_scoreAction.setEnabled(false);
        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);

        // Setup the toolbar actions
        m_actions.add(m_sellAction);
        m_actions.add(m_eventAction);
        m_actions.add(m_treatAction);
        m_actions.add(m_feedAction);
        m_actions.add(m_moveAction);
        m_actions.add(m_weighAction);
        m_actions.add(m_scoreAction);
        m_actions.add(m_deathAction);
        
        // Setup the print actions
        m_printActions.add(m_printManifestAction);
        m_printActions.add(m_printDetailsAction);
        m_printActions.add(m_printAction);

        JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());
        
        JLabel ownedTitle   = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
        JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
        JLabel totalTitle   = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));

        m_ownedValue    = new JLabel("0");
        m_managedValue  = new JLabel("0");
        m_totalValue    = new JLabel("0");
        
		// The status bar uses one grid row: an empty panel in column 0 with weightx 1.0 absorbs
		// all spare width, which pushes the nine count labels and separators to the right edge.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL; // resize horizontally
		gc.weightx = 1.0;					
        statusBar.add(new JPanel(), gc);
        
		gc.gridx = 1;
        // The label columns take no extra width, so only column 0 grows when the bar is resized.
        gc.weightx = 0.0;
		gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(ownedTitle, gc);
        
        gc.gridx = 2;
		gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(m_ownedValue, gc);

		gc.gridx = 3;
		gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(new LineSeparator(), gc);
        
		gc.gridx = 4;
		gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(managedTitle, gc);
        
        gc.gridx = 5;
		gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(m_managedValue, gc);

		gc.gridx = 6;
		gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(new LineSeparator(), gc);
        
		gc.gridx = 7;
		gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(totalTitle, gc);
        
        gc.gridx = 8;
        gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(m_totalValue, gc);
        
        m_statusBar = statusBar;
        
        m_table.addMouseListener      (this);
        
        // These registrations must be matched one for one by cleanUI, otherwise the data model
        // keeps a reference to this page after it is discarded.
        RanchManagerDataModel.getInstance().addEntitySelectionListener   (this);
        RanchManagerDataModel.getInstance().addEntityChangeListener       (this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addCategoryChangeListener(this);
        // The tab listener is attached last so that building the tabs above does not fire
        // stateChanged before all fields are set.
        m_tabbedPane.addChangeListener(this);
    }
    /**
     * Clean up the ui
     */
    public void cleanUI() {
        // The list selection listener is only attached by updateModel, so this removal is a no-op
        // if the model was never built.
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener      (this);
        
        RanchManagerDataModel.getInstance().removeEntitySelectionListener   (this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener       (this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").removeCategoryChangeListener(this);
        m_tabbedPane.removeChangeListener(this);
        m_tablePanel.clear();
        // After this call the page has no children; it is not rebuilt here, so the instance should
        // not be shown again.
        removeAll();
    }
    
    public void actionPerformed(ActionEvent event) {
    }


    /**
     * Class for printing the current status
     *
     */
    public class PrintAction extends AbstractAction {

        /**
         * Instantiates a new print action.
         */
        public PrintAction() {
        	// The action is created with an empty name and the icon, and the tooltip string is
        	// then stored under the "Name" key, which toString returns.
        	super("", UIMainConstants.loadImage("I_PRINT"));
            putValue("Name", UIMainConstants.loadString("S_PRINT_TIP"));
        }
        
        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        public String toString() {
        	return getValue("Name").toString();
        }
        
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            try {
            	// Tab 0 is the stockers list; any other tab is printed by the location page
            	// itself.
            	if (m_tabbedPane.getSelectedIndex() == 0) {
	                // Create a report object
	                Vector segments = new Vector(1, 1);
	                
	                // Create a segment for the stockers table and add to vector
	                TableSegment herdDamSegment = new TableSegment(
	                                                        UIConstants.loadString("S_STOKCERS_TITLE", RanchManagerApplication.getApplicationFrame().getCurrentYear() + ""), 
	                                                        m_tableModel,
	                                                        new StockersTableCellPrintRenderer(StockersPage.this));
	                // The footer copies the owned, managed and total counts as currently shown in
	                // the status bar labels, so it matches the last updateModel call.
	                herdDamSegment.setFooter(new StockersPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
	                segments.add(herdDamSegment);

	                // Create the report
	                Report report = new Report(segments, Report.PRINT_LANDSCAPE);
	                
	                report.print();
            	} else
            		m_locationPage.print();            	
            } catch(Throwable exc) {
            	// Any failure while building or printing the report is logged and shown in an
            	// error dialog instead of propagating into the Swing event thread.
            	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Returns the current table
     *
     * @return the table
     */
    public JTable getTable() {
        // First check if the pages are switched
        if (m_tabbedPane.getSelectedIndex() == 0) {
            // Actions call this to reach the table of whichever tab is visible, so the same action
            // works on both tabs.
            return m_table;
        }
        return m_locationPage.getTable();
    }

    /**
     * Returns the table model that is in view.
     * 
     * @return the table model
     */
    public RanchManagerTableModel getTableModel() {
        // First check if the pages are switched
        if (m_tabbedPane.getSelectedIndex() == 0) {
            return m_tableModel;
        }
        return m_locationPage.getTableModel();
    }

    /**
     * Switch to the BeefAnimalEditorPage
     *
     * @param animal animal to edit
     */
    public void switchToBeefEditorPage(BeefAnimal animal) {
        m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
    }
    
    /**
     * Layout the page
     */
    public void doLayout() {
        super.doLayout();
        // Layout can run before updateModel has created the model; column sizing is skipped until
        // both the table panel and the model exist.
        if (m_tablePanel == null || m_tableModel == null)
            return;

        m_tabbedPane.doLayout();
        m_mainPagePanel.doLayout();
        m_tablePanel.doLayout();
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        // Width is taken from the scroll pane viewport, so the columns fill exactly the visible
        // area.
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
        
        // Size the columns; every column but the second gets a fixed width, the second takes the rest
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
            int columnWidth = 0;
            String columnName = m_tableModel.getColumnName(idx);
            // Each fixed column is 45 pixels wider than its header text; for example a header 60
            // pixels wide gives a 105 pixel column.
            columnWidth = 45 + fm.stringWidth((String)columnName);
            // Column 1 is excluded here and sized afterwards from what the other columns leave
            // over.
            if (idx != 1) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_table.getColumn(columnName).setMaxWidth(columnWidth);
                m_table.getColumn(columnName).setWidth(   columnWidth);
                // remainingWidth can go negative if the fixed columns exceed the viewport; the
                // value is still applied to column 1 below.
                remainingWidth -= columnWidth;
            }
        }
        // Min, max and width are all set to the same value so the user cannot resize column 1 away
        // from the leftover width.
        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
    }
    /**
     * Set the model dirty flag
     *
     * @param value Whether or not is needs to be rebuilt
     */
    public void setIsModelDirty (boolean value) {
        m_isModelDirty = value;
    }

    /**
     *  Update the model if required
     */
    public void updateModel () {
        // If the table model is null need to create it
        if(m_tableModel == null) {
            // On first build the dirty flag is cleared because the fresh model already reflects
            // the current data.
            m_isModelDirty = false;
            m_tableModel = new StockersTableModel(m_table);
            m_table.setModel(m_tableModel);
            m_tablePanel.updateTableUI(m_tableModel);

            // The header renderer of column 1 is cast to TableHeaderRenderer, so the renderer
            // installed by updateTableUI must be of that type.
            TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
            // On first build the sort indicator is set to mode 1 on column 1.
            hr.setSortMode(1);
            m_table.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
            // The selection listener is added only on first build; later rebuilds keep the same
            // selection model, so adding it again would deliver each event twice.
            m_table.getSelectionModel().addListSelectionListener(this);
            m_selectedEntityId = "-1";
            m_ownedValue.setText(m_tableModel.getOwnedCount() + "");
            m_managedValue.setText(m_tableModel.getManagedCount() + "");
            m_totalValue.setText(m_tableModel.getTotalCount() + "");
            invalidate();
            validate();
            repaint();
            return;
        }
        
        // Check if the model doesn't need to be updated
        if (!m_isModelDirty) {
            // Rebuilds happen only after an entity change marked the model dirty; other calls keep
            // the existing model.
            return;
        }
        // Reset the flag
        m_isModelDirty = false;
        
        // Gets the current sorting column and direction
        int oldSortDirection = m_tableModel.getSortDirection();
        // Sort column and direction are read from the old model before it is replaced so the new
        // model shows the same ordering.
        String oldSortColumn = m_tableModel.getSortingColumn();
        
        int[] currentSelection = m_table.getSelectedRows();
        
        // Store the selected ids
        String[] selectionIds = new String[currentSelection.length];
        for (int idx = 0; idx < currentSelection.length; idx++) {
	        // Selected rows are remembered by unique id rather than by index, because row
	        // positions can change when the model is rebuilt and resorted.
	        selectionIds[idx] = ((BeefAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
        }
        
        // Clear the selection
        m_table.clearSelection();
        
        // Update the model
        m_tableModel = new StockersTableModel(m_table);
        
        // Set the sort direction and column
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);
        
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
        // Get the column and set the sorting buttons.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
        // The header renderer is updated separately because the new model's sort settings do not
        // change the sort buttons shown in the header.
        hr.setSortMode(oldSortDirection);
        
        // The status bar counts are refreshed on the first build and on every dirty rebuild.
        m_ownedValue.setText(m_tableModel.getOwnedCount() + "");
        m_managedValue.setText(m_tableModel.getManagedCount() + "");
        m_totalValue.setText(m_tableModel.getTotalCount() + "");
        
        // Determine what page is selected
        if (m_tabbedPane.getSelectedIndex() == 0) {
            for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
                BeefAnimal currentAnimal = (BeefAnimal)m_tableModel.getObjectAt(idx);
                // Each row is matched against all saved ids; with r rows and s saved ids this
                // costs r times s comparisons.
                for (int idx1 = 0; idx1 < selectionIds.length; idx1++) {
                    if (currentAnimal.getUniqueId().equals(selectionIds[idx1])) {
                        m_table.addRowSelectionInterval(idx, idx);
                        break;
                    }
                }
            }
            int selectedRow = m_table.getSelectedRow();
            // The lead selected row after restoring becomes the tracked entity, so valueChanged
            // does not refire a selection event for it.
            if (selectedRow >= 0) {
                BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(selectedRow);
                m_selectedEntityId = animal.getUniqueId();
            }
        }
        
        invalidate();
        validate();
        repaint();
    }
    
    /**
     * Called when the list selection changes
     *
     * @param event the list selection event
     */
    public void valueChanged(ListSelectionEvent event) {
        try {
            // With no rows or no selection every animal action and both print actions are
            // disabled.
            if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_printDetailsAction.setEnabled(false);
                m_printManifestAction.setEnabled(false);
                m_selectedEntityId = "-1";
                return;
            }
            
            m_printDetailsAction.setEnabled(true);
            m_printManifestAction.setEnabled(true);
            // Only the first selected row decides which actions are enabled when several rows are
            // selected.
            BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
            // A null row object means the row holds no animal; the print actions stay enabled but
            // the animal actions are disabled.
            if (animal == null) {
            	m_deathAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                return;
            } 
            
            // Check if their are multiple rows selected
            if (m_table.getSelectedRowCount() > 1) {
                return;
            }
            // Reselecting the same animal does not refire, which also stops the loop when
            // entitySelected sets the row selection from an event this page fired.
            if (animal.getUniqueId().equals(m_selectedEntityId)) {
                return;
            }
            
            // Set the selected entity id
            m_selectedEntityId = animal.getUniqueId();
            
            // Fire an entity selected event to let all listeners know
            if (isVisible()) {
                EntitySelectionEvent entityEvent = new EntitySelectionEvent(this, animal);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entityEvent);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Called when an entity is selected on
     *
     * @param event entity selection event
     */
    public void entitySelected(EntitySelectionEvent event) {
        try {
            // Nothing to select until the model exists
            if(m_tableModel == null) {
                return;
            }
            // Entities of other types are ignored, leaving the current selection as it is.
            if (event != null && event.getEntity() instanceof BeefAnimal) {
                BeefAnimal  selected = (BeefAnimal)event.getEntity();
                for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
                    BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(idx);
                    // Matching is by unique id, so a different object for the same animal still
                    // selects its row.
                    if (animal.getUniqueId().equals(selected.getUniqueId())) {
                        m_table.setRowSelectionInterval(idx, idx);
                        m_sellAction.setEnabled(true);
                        m_treatAction.setEnabled(true);
                        m_feedAction.setEnabled(true);
                        m_moveAction.setEnabled(true);
                        m_weighAction.setEnabled(true);
                        m_eventAction.setEnabled(true);
                        m_deathAction.setEnabled(true);
                        m_scoreAction.setEnabled(true);
                        return;
                    }
                }
                // The animal is not in this list, so the selection and tracked id are cleared and
                // the animal actions disabled.
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_deathAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_table.clearSelection();
                m_selectedEntityId = "-1";
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /**
     * Called when an entity is updated
     *
     * @param event entity change event
     */
    public void entityUpdated(EntityChangeEvent event) {
        // Changes only mark the model dirty; the table is rebuilt the next time updateModel is
        // called.
        setIsModelDirty(true);
    }
    
    /**
     * Called when an entity is deleted
     *
     * @param event entity change event
     */
    public void entityDeleted(EntityChangeEvent event) {
        // After a delete or create the selection is cleared because saved row indexes no longer
        // refer to the same animals.
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }
    
    /**
     * Called when an entity is created
     *
     * @param event entity change event
     */
    public void entityCreated(EntityChangeEvent event) {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }
    
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener#categoryChanged(com.renriRo.ranchManager.data.model.event.CategoryChangeEvent)
	 */
	public void categoryChanged(CategoryChangeEvent event) {}

    /**
     * Is called when the state of the tabbed plane is changed
     *
     * @param event event
     */
    public void stateChanged(ChangeEvent event) {
        // The wait cursor is turned off on both the normal and the error path so a failure does
        // not leave it showing.
        try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            // Switching tabs clears the selection on both tabs so the shared actions never act on
            // a row from the hidden tab.
            m_table.clearSelection();
            m_locationPage.clearSelection();
            m_selectedEntityId = "-1";

            // Only the list tab is rebuilt here; a dirty model is not refreshed while the location
            // tab is shown.
            if (m_tabbedPane.getSelectedIndex() == 0) {
                updateModel();
            }
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /**
     * Handle a double click event
     *
     * @param row the row number
     */
    protected void handleDoubleClickEvent(int row) {
        // rowAtPoint returns -1 for clicks below the last row, which this check ignores.
        if (row >= 0) {
            // The row index is used against the list model, so double clicks only apply to the
            // stockers list table.
            BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(row);
            m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
        }
    }

    /**
     * Process the Mouse event
     * 
     * @param e the MouseEvent to be processed
     */
    public void mouseClicked(MouseEvent e) {
        try {
            // Any click count above one counts as a double click, so a triple click also opens the
            // editor.
            if (e.getClickCount() > 1) {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered  (MouseEvent e) {}
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited   (MouseEvent e) {}
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed  (MouseEvent e) {}
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased (MouseEvent e) {}
    
    /**
     * getActions returns an array of the actions available on this page to the
     * toolbar.
     * 
     * @return the actions
     */
    public Vector getActions() {
        return m_actions;
    }
    
    /**
     * getPrintActions returns an array of the print actions available on this page to the
     * toolbar.
     * 
     * @return the print actions
     */
    public Vector getPrintActions() {
        return m_printActions;
    }
    
    /**
     * Returns the current owner for this view.
     * 
     * @return the current owner for this view
     */
    public Owner getCurrentOwner() {
        return m_currentOwner;
    }
    
    /**
     * Returns this view's status bar element.
     * 
     * @return this view's status bar element
     */
    public JPanel getStatusBar() {
        return m_statusBar;
    }

    // page that displays the stockers by location
    private StockersLocationPage m_locationPage = null;

    // panel that holds the gross stockers panel
    private JPanel m_mainPagePanel = null;
    
    // TablePanel that contains all the components for the gross stockers panel
    private TablePanel m_tablePanel = null;
    
    // table that contains all the stockers information.
    private JTable m_table = null;

    // Table model that contains all the display data used by the stockers table
    private StockersTableModel m_tableModel = null;

    // Contains the currently selected entity id
    private String             m_selectedEntityId = "-1";

    // Flag used to determine if the table needs to be updated
    private boolean            m_isModelDirty     = false;
    
    // Beef Panel reference
    private BeefAnimalPanel m_parent = null;
    
    // tabbed pane for by location tab
    private JTabbedPane m_tabbedPane = null;
    
    // label that displays the total owned count
    private JLabel m_ownedValue = null;

    // label that displays the total managed count
    private JLabel m_managedValue = null;
    
    // label that displays the total count
    private JLabel m_totalValue = null;
    
    // this view's status bar
    private JPanel m_statusBar = null;
    
    // the Sell action that will be associated to the toolbar
    private SellAnimalAction m_sellAction = null;

    // the Death action that will be associated to the toolbar
    private AnimalDeathAction m_deathAction = null;

    // the treatment action
    private TreatAnimalAction m_treatAction = null;

    // the feed action
    private FeedAnimalAction m_feedAction = null;

    // the move action
    private MoveAnimalAction m_moveAction = null;
    
    // the weight animal action
    private WeighAnimalAction m_weighAction = null;

    // the event action
    private AnimalEventAction m_eventAction = null;

    // the score action
    private ScoreAnimalAction m_scoreAction = null;
    
    // the print details action
    private PrintDetailsAction m_printDetailsAction = null;
    
    // the print manifest action for this view
    private PrintManifestAction m_printManifestAction = null;
    
    // the print action that will be associated to the toolbar
    private PrintAction m_printAction = null;

    // the current owner associated with this page
    private Owner          m_currentOwner = null;
    
    // the actions associated with this page
    private Vector         m_actions = new Vector(10, 3);

    // the print actions associated with this page
    private Vector         m_printActions = new Vector(3, 2);
    
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
