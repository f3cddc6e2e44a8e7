/*
 * Shows stocker beef animals in a panel with two tabs at the bottom: a sortable list table and a
 * by-location page. The constructor builds both tabs, a status bar with owned, managed and total
 * counts, and a set of animal actions that start disabled and are shared with the location page.
 * It then registers this page with the data model singleton for selection, entity change and
 * category events. Entity changes only mark the list as dirty, and updateModel rebuilds it later
 * while keeping the sort order and the selected rows by unique id. cleanUI detaches every listener
 * the constructor and updateModel attach.
 */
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
import java.awt.event.ActionListener;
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
 * One instance listens to list selection and mouse clicks on the table, to entity selection and
 * change events and two categories in the data model, and to tab switches; the actions built in
 * the constructor are handed this instance.
 */
public class StockersPage extends JPanel implements ListSelectionListener,
        EntitySelectionListener, EntityChangeListener, CategoryChangeListener,
        MouseListener, ChangeListener, BeefAnimalActionSupport,
        ToolBarExtension, ActionListener {

	/**
	 * The table model is not built here but on the first updateModel call, so doLayout and
	 * entitySelected return early until that call has run.
	 */
	public StockersPage(BeefAnimalPanel parent) {
		super(new BorderLayout());
        // This identifier is passed to the parent whenever an animal is opened in the editor from
        // this page.
        m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_STOCKERS";
		m_mainPagePanel = new JPanel(new BorderLayout());
		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

		m_parent = parent;
		m_table = new JTable();
        // Cells whose column class is the holder type are drawn by StockersTableCellRenderer,
        // which receives this page.
        m_table.setDefaultRenderer(
                StockersTableModel.BeefAnimalTableHolder.class,
                new StockersTableCellRenderer( this ) );

		m_tablePanel = new TablePanel(m_table);
		m_mainPagePanel.add(m_tablePanel, BorderLayout.CENTER);
		// Tab order matters: index 0 is the list and index 1 is the location page, and getTable,
		// getTableModel, updateModel, stateChanged and PrintAction all branch on that index.
		m_tabbedPane.addTab(
				UIConstants.loadString("S_LIST_TAB_TITLE"),
				m_mainPagePanel);
		m_locationPage = new StockersLocationPage(parent);
		m_tabbedPane.addTab(
				UIConstants.loadString("S_BY_LOCATION_TAB_TITLE"),
				m_locationPage);
		add(m_tabbedPane, BorderLayout.CENTER);
		// Every action except this page's PrintAction is created with this page and also given to
		// the location page, so both tabs share the same action objects and their enabled state.
		m_sellAction = new SellAnimalAction(this);
		m_locationPage.setSellAction(m_sellAction);
		m_deathAction = new AnimalDeathAction(this);
		m_locationPage.setAnimalDeathAction(m_deathAction);
		m_treatAction = new TreatAnimalAction(this);
		m_locationPage.setTreatAnimalAction(m_treatAction);
		m_feedAction = new FeedAnimalAction(this);
		m_locationPage.setFeedAnimalAction(m_feedAction);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_locationPage.setWeighAnimalAction(m_weighAction);
		m_locationPage.setMoveAnimalAction(m_moveAction);
		m_eventAction = new AnimalEventAction(this);
		m_locationPage.setAnimalEventAction(m_eventAction);
		m_printAction = new PrintAction();
		m_scoreAction = new ScoreAnimalAction(this);
		m_locationPage.setScoreAnimalAction(m_scoreAction);
		m_printManifestAction = new PrintManifestAction(this);
		m_locationPage.setPrintManifestAction(m_printManifestAction);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_locationPage.setPrintDetailsAction(m_printDetailsAction);

		// All actions but PrintAction start disabled because no row is selected yet; valueChanged
		// and entitySelected turn them on and off afterwards.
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
		// getActions and getPrintActions return these vectors in the order the actions are added
		// here.
		m_actions.add(m_sellAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_scoreAction);
		m_actions.add(m_deathAction);
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);

		// Column 0 holds an empty panel with weightx 1.0 that takes up all spare width, which
		// pushes the titles and counts to the right edge; each cell after it keeps a 5-pixel gap
		// on its right.
		JPanel statusBar = new JPanel();
	    statusBar.setLayout( new RanchManagerGridBagLayout() );
	    JLabel ownedTitle =
	    	new JLabel(
	    			UIConstants.loadString("S_OWNED_STATUS_TITLE"));
	    JLabel managedTitle =
	    	new JLabel(
	    			UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
	    JLabel totalTitle =
	    	new JLabel(
	    			UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
	    // The counts read "0" until updateModel fills them from the table model.
	    m_ownedValue = new JLabel("0");
	    m_managedValue = new JLabel("0");
	    m_totalValue = new JLabel("0");
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1.0;
	    statusBar.add(new JPanel(), gc);
	    gc.gridx = 1; gc.weightx = 0.0; gc.insets = new RMInsets(0, 0, 0, 5);
	    statusBar.add(ownedTitle, gc);
	    gc.gridx = 2; gc.insets = new RMInsets(0, 0, 0, 5);
	    statusBar.add(m_ownedValue, gc);
	    gc.gridx = 3; gc.insets = new RMInsets(0, 0, 0, 5);
	    statusBar.add(new LineSeparator(), gc);
	    gc.gridx = 4; gc.insets = new RMInsets(0, 0, 0, 5);
	    statusBar.add(managedTitle, gc);
	    gc.gridx = 5; gc.insets = new RMInsets(0, 0, 0, 5);
	    statusBar.add(m_managedValue, gc);
	    gc.gridx = 6; gc.insets = new RMInsets(0, 0, 0, 5);
	    statusBar.add(new LineSeparator(), gc);
	    gc.gridx = 7; gc.insets = new RMInsets(0, 0, 0, 5);
	    statusBar.add(totalTitle, gc);
	    gc.gridx = 8; gc.insets = new RMInsets(0, 0, 0, 5);
	    statusBar.add(m_totalValue, gc);
		// The status bar is not added to this panel; other code fetches it through getStatusBar.
		m_statusBar = statusBar;
		m_table.addMouseListener(this);
		// Each registration made here is removed again in cleanUI.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).addCategoryChangeListener(this);
		m_tabbedPane.addChangeListener(this);
	}

	/**
	 * This method detaches the listeners and clears the user interface.
	 */
	public void cleanUI() {
		// The list selection listener removed here is attached in updateModel, not in the
		// constructor.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory( "BeefAnimalCategory" ).removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory( "LocationCategory" ).removeCategoryChangeListener(this);
		m_tabbedPane.removeChangeListener(this);
		m_tablePanel.clear();
		removeAll();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
    public void actionPerformed(ActionEvent event) {

	}

	/**
	 * @return the table
	 */
	@Override
    public JTable getTable() {
		// Returns the table of whichever tab is showing, so a shared action works on the rows the
		// user can see.
		if (m_tabbedPane.getSelectedIndex() == 0)
			return m_table;
		else
			return m_locationPage.getTable();
	}

	/**
	 * @return the tableModel
	 */
	@Override
    public RanchManagerTableModel getTableModel() {
		if (m_tabbedPane.getSelectedIndex() == 0)
			return m_tableModel;
		else
			return m_locationPage.getTableModel();
	}

	@Override
	public void switchToBeefEditorPage(
            BeefAnimal animal) {
		// Delegates to the parent, passing this page's view identifier along with the animal.
		m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#doLayout()
	 */
	@Override
    public void doLayout() {
		// Gives every column except index 1 a fixed width of its header text plus a scaled 45, and
		// gives column 1 whatever viewport width is left. For example, with an 800-pixel viewport
		// and three other columns at 100 pixels each, column 1 gets 500.
		super.doLayout();

		// Nothing can be sized before updateModel has created the model.
		if (m_tablePanel == null) return;
		if (m_tableModel == null) return;
		// The nested panels are laid out first so that the viewport width read below is current.
		m_tabbedPane.doLayout();
		m_mainPagePanel.doLayout();
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth =
            m_tablePanel.getScrollPane().getViewport().getSize().width;
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			if (idx != 1) {
				(m_table.getColumn(columnName)).setMinWidth(columnWidth);
				(m_table.getColumn(columnName)).setMaxWidth(columnWidth);
				(m_table.getColumn(columnName)).setWidth(columnWidth);
				remainingWidth -= columnWidth;

			}
		}
		(m_table.getColumn(m_tableModel.getColumnName(1))).setWidth(remainingWidth);
		(m_table.getColumn(m_tableModel.getColumnName(1))).setMinWidth(
				remainingWidth);
		(m_table.getColumn(m_tableModel.getColumnName(1))).setMaxWidth(
				remainingWidth);
	}

	/**
	 * updateModel reads this flag to decide whether the list must be rebuilt.
	 */
	public void setIsModelDirty(boolean value) {
		m_isModelDirty = value;
	}

	/**
	 * On the first call this builds the list model. On later calls it rebuilds the model only when
	 * an entity event has marked it dirty.
	 */
	@Override
	public void updateModel() {
		// The location tab keeps its own model, which is rebuilt when that tab is the one shown.
		if (m_tabbedPane.getSelectedIndex() == 1)
			m_locationPage.updateModel();

		// On the first build, column 1 gets sort mode 1 on its header, which relies on the header
		// renderer being a TableHeaderRenderer. The selection listener is attached once because
		// JTable.setModel keeps the same selection model across later rebuilds.
		if (m_tableModel == null) {
			m_isModelDirty = false;
			m_tableModel = new StockersTableModel(m_table);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			TableHeaderRenderer hr = (TableHeaderRenderer)
				m_table.getColumn(
						m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);
			m_table.setSelectionMode(
						ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);
			m_ownedValue.setText("" + m_tableModel.getOwnedCount());
			m_managedValue.setText("" + m_tableModel.getManagedCount());
			m_totalValue.setText("" + m_tableModel.getTotalCount());
			// "-1" is the sentinel for no selected animal, and it is compared with equals in
			// valueChanged.
			m_selectedEntityId = "-1";
			invalidate();
			validate();
			repaint();
			return;
		} else {
			// A clean model is kept as it is, so repeated tab switches do not rebuild the list.
			if (!m_isModelDirty) return;
			m_isModelDirty = false;
			// The sort state and the selected animals' unique ids are saved before the model is
			// replaced. Ids are stored rather than row numbers because rows can move in the new
			// model.
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();
			int[] currentSelection = m_table.getSelectedRows();
			String[] selectionIds = new String[currentSelection.length];
			for (int idx = 0; idx < currentSelection.length; idx++) {
				selectionIds[idx] =
					((BeefAnimal)
						m_tableModel.getObjectAt(
							currentSelection[idx])).getUniqueId();
			}
			// Clearing the selection fires valueChanged, which disables the actions before the old
			// model is dropped.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			// The new model takes the old sort column and direction, and the header renderer of
			// that column is set to match so the header shows the same sort.
			m_tableModel = new StockersTableModel(m_table);
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			TableHeaderRenderer hr =
				(TableHeaderRenderer)
					m_table.getColumn(oldSortColumn).getHeaderRenderer();
			hr.setSortMode(oldSortDirection);
			m_ownedValue.setText("" + m_tableModel.getOwnedCount());
			m_managedValue.setText("" + m_tableModel.getManagedCount());
			m_totalValue.setText("" + m_tableModel.getTotalCount());
			// The selection is restored only when the list tab is showing. For example, if ids A
			// and B were on rows 2 and 5 and now sit on rows 0 and 4, both of those rows are
			// selected again.
			if (m_tabbedPane.getSelectedIndex() == 0) {
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
					BeefAnimal currentAnimal =
						(BeefAnimal) m_tableModel.getObjectAt(idx);
					for (int idx1 = 0; idx1 < selectionIds.length; idx1++) {
						if (currentAnimal.getUniqueId().equals(
								selectionIds[idx1])) {
							m_table.addRowSelectionInterval(idx,idx);
							break;
						}
					}
				}
				// After restoring, the first selected row's id is recorded, so valueChanged does
				// not treat that animal as a new selection.
				int selectedRow = m_table.getSelectedRow();
				if (selectedRow >= 0) {
					BeefAnimal animal =
						(BeefAnimal) m_tableModel.getObjectAt(selectedRow);
					m_selectedEntityId = animal.getUniqueId();
				}
			}
			invalidate();
			validate();
			repaint();
			return;
		}

	}

    /**
     * Turns table selection into action state and, for a newly selected single animal, a
     * model-wide selection event.
     */
    @Override
    public void valueChanged(ListSelectionEvent selectionEvent) {
    	try {
    		// With an empty table or no selected row, every action including the two print actions
    		// is disabled and the stored id is reset.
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
    		// The print actions are enabled for any selection, including several rows; this method
    		// never enables the other actions, which entitySelected does.
    		m_printDetailsAction.setEnabled(true);
    		m_printManifestAction.setEnabled(true);
        	BeefAnimal animal =
        		(BeefAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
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
    		} else if (m_table.getSelectedRowCount() > 1) {
    			// No selection event is fired while several rows are selected
    			return;
    		}
    		// The same animal selected again returns here, which keeps the same selection from
    		// being broadcast a second time.
    		if (animal.getUniqueId().equals(m_selectedEntityId))
    			return;
    		m_selectedEntityId = animal.getUniqueId();
    		// The event is fired only while this page is visible.
    		if (isVisible()) {
        		EntitySelectionEvent event =
        			new EntitySelectionEvent(this, animal);
        		RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
    		}
    	} catch (Throwable exc) {
    		RanchManagerErrorDialog.displayError(
    				LogService.error(this, exc, exc.getMessage()));
    	}
    }

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.EntitySelectionListener#entitySelected(com.renriRo.ranchManager.data.model.event.EntitySelectionEvent)
	 */
	@Override
    public void entitySelected(EntitySelectionEvent event) {
		// Looks up the selected animal by unique id in the list model. A match selects only that
		// row and enables the eight animal actions; no match disables them and clears the
		// selection.
		try {
			if (m_tableModel == null) return;
			if (event == null) return;
			// Selections of entities other than beef animals leave this page unchanged.
			if (!(event.getEntity() instanceof BeefAnimal)) return;
			BeefAnimal selected = (BeefAnimal) event.getEntity();
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
				BeefAnimal animal =
					(BeefAnimal) m_tableModel.getObjectAt(idx);
				if (animal.getUniqueId().equals(
						selected.getUniqueId())) {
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
			// Selected animal is not in this list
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
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	@Override
    public void entityUpdated(EntityChangeEvent event) {
		// The rebuild is deferred; the list changes only when updateModel next runs with the flag
		// set.
		setIsModelDirty( true );
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	@Override
    public void entityDeleted(EntityChangeEvent event) {
		// The selection is cleared before the model is marked dirty, which disables the actions
		// through valueChanged.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty( true );
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	@Override
    public void entityCreated(EntityChangeEvent event) {
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty( true );
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener#categoryChanged(com.renriRo.ranchManager.data.model.event.CategoryChangeEvent)
	 */
	@Override
    public void categoryChanged(CategoryChangeEvent event) {
	}

    /**
     * Switching tabs clears the selection on both tabs. The tab switched to, the list at index 0 or
     * the location page, is rebuilt here if its model is out of date.
     */
    @Override
    public void stateChanged(ChangeEvent event) {
    	// The wait cursor is turned off on both the normal path and the error path.
    	try {
    		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
    		// Both tabs lose their selection, so no action stays enabled for a row on a tab that
    		// is now hidden.
    		m_table.clearSelection();
    		m_locationPage.clearSelection();
    		m_selectedEntityId = "-1";
    		// Only the tab being shown is refreshed; the other one is rebuilt when it is shown.
    		if (m_tabbedPane.getSelectedIndex() == 0) {
    			updateModel();
    		} else {
    			m_locationPage.updateModel();
    		}
    		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    	} catch (Throwable exc) {
    		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    		RanchManagerErrorDialog.displayError(
    				LogService.error(this, exc, exc.getMessage()));
    	}
    }

    protected void handleDoubleClickEvent(int row) {
    	// rowAtPoint returns -1 when the click lands below the last row, and that case is ignored.
    	if (row >= 0) {
    		BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(row);
    		m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
    	}
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    	try {
    		// Only double clicks are handled here; single clicks reach the page through the
    		// selection listener.
    		if (e.getClickCount() > 1) {
    			handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
    		}
    	} catch (Throwable exc) {
    		RanchManagerErrorDialog.displayError(
    				LogService.error(this, exc, exc.getMessage()));
    	}
    }

	@Override
    public void mouseEntered(MouseEvent e) {}

	@Override
    public void mouseExited(MouseEvent e) {}

	@Override
    public void mousePressed(MouseEvent e) {}

	@Override
    public void mouseReleased(MouseEvent e) {}

	@Override
    public Vector getActions() {
		// The field itself is returned, so any change a caller makes to the vector changes this
		// page's action list.
		return m_actions;
	}

	@Override
    public Vector getPrintActions() {
		return m_printActions;
	}

	public Owner getCurrentOwner() {
		return m_currentOwner;
	}

	public JPanel getStatusBar() {
		return m_statusBar;
	}

	/**
	 * Prints the list tab as a landscape report with one table segment, or hands printing to the
	 * location page when that tab is showing.
	 */
	public class PrintAction extends AbstractAction {

	public PrintAction () {
		// The action is created with an empty name and the print icon, and then its name is set to
		// the tip string, which toString returns.
		super("", UIMainConstants.loadImage("I_PRINT"));
		putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP") );
	}

    @Override
    public String toString() {
    	return getValue(Action.NAME).toString();
    }

	@Override
    public void actionPerformed(ActionEvent event) {
		try {
			if (m_tabbedPane.getSelectedIndex() == 0) {
				Vector segments = new Vector(1,1);
				// The segment title is built from a resource string and the application frame's
				// current year, and the rows are drawn by a print renderer that receives this
				// page.
				TableSegment herdDamSegment =
					new TableSegment(UIConstants.loadString(
							"S_STOKCERS_TITLE",
							"" + RanchManagerApplication.getApplicationFrame().
									getCurrentYear()),
							m_tableModel, new StockersTableCellPrintRenderer(StockersPage.this));
				 // The footer copies the status bar label texts, so it shows the counts from the
				 // last updateModel.
				 herdDamSegment.setFooter(
				                        new StockersPrintFooter(
				                        		m_ownedValue.getText(),
				                        		m_managedValue.getText(),
				                        		m_totalValue.getText()));
				segments.add(herdDamSegment);
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			} else {
				m_locationPage.print();
			}

		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}
	}


    private StockersLocationPage m_locationPage = null;
    private JPanel m_mainPagePanel = null;
    private TablePanel m_tablePanel = null;
    private JTable m_table = null;
    /**
     * Stays null until the first updateModel call; several methods test for null to detect that
     * state.
     */
    private StockersTableModel m_tableModel = null;
    /**
     * Holds the unique id of the animal last selected on the list tab, or "-1" for none.
     */
    private String m_selectedEntityId = "-1";
    /**
     * Set by the entity change events and cleared by updateModel when it rebuilds the list.
     */
    private boolean m_isModelDirty = false;
    private BeefAnimalPanel m_parent = null;
    private JTabbedPane m_tabbedPane = null;
    private JLabel m_ownedValue = null;
    private JLabel m_managedValue = null;
    private JLabel m_totalValue = null;
    private JPanel m_statusBar = null;
    private SellAnimalAction m_sellAction = null;
    private AnimalDeathAction m_deathAction = null;
    private TreatAnimalAction m_treatAction = null;
    private FeedAnimalAction m_feedAction = null;
    private MoveAnimalAction m_moveAction = null;
    private WeighAnimalAction m_weighAction = null;
    private AnimalEventAction m_eventAction = null;
    private ScoreAnimalAction m_scoreAction = null;
    private PrintDetailsAction m_printDetailsAction = null;
    private PrintManifestAction m_printManifestAction = null;
    private PrintAction m_printAction = null;
	private Owner m_currentOwner = null;
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
    private ViewIdentifier m_viewIdentifier =
        new ViewIdentifier();
}
