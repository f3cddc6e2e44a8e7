/*
 * A Swing panel that shows the stocker animals on two bottom tabs: a list tab with a sortable
 * table backed by StockersTableModel, and a by-location tab handled by StockersLocationPage. The
 * constructor creates the animal actions, hands each one except the whole-page print action to the
 * location page as well, starts them disabled, builds a status bar of owned, managed and total
 * counts, and registers this page with the data model singleton. The table model is created by the
 * first updateModel call; entity change events only mark the model dirty, and the next updateModel
 * or tab switch rebuilds it while keeping the sort column and direction. Selection flows both
 * ways: picking a row fires an entity selection event to the model, and model selection events
 * select the matching row and enable the actions. cleanUI removes the listeners this page adds.
 */
package com.renriRo.ranchManager.ui.camelid.stockers;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.AnimalDeathAction;
import com.renriRo.ranchManager.ui.camelid.AnimalEventAction;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.FeedAnimalAction;
import com.renriRo.ranchManager.ui.camelid.MoveAnimalAction;
import com.renriRo.ranchManager.ui.camelid.PrintManifestAction;
import com.renriRo.ranchManager.ui.camelid.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.camelid.SellAnimalAction;
import com.renriRo.ranchManager.ui.camelid.TreatAnimalAction;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.WeighAnimalAction;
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
 * One instance listens to table selection, data model selection and change, category, mouse and
 * tab change events; every animal action is built with this page as its argument.
 */
public class StockersPage extends JPanel
	implements ListSelectionListener,
	           EntitySelectionListener,
	           EntityChangeListener,
	           CategoryChangeListener,
	           MouseListener,
	           ChangeListener,
	           CamelidAnimalActionSupport,
	           ToolBarExtension,
	           ActionListener{

	/**
	 * Create the stockers page.
	 * @param parent The parent.
	 */
	public StockersPage(CamelidAnimalPanel parent)
	{
		super(new BorderLayout());

		// This identifier goes to the parent with every switch to the editor page, so it names
		// this view and its category.
		m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_STOCKERS";

		m_mainPagePanel = new JPanel(new BorderLayout());

		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

		m_parent = parent;

		m_table = new JTable();
		// Cells whose column class is the holder type are drawn by StockersTableCellRenderer,
		// which is given this page.
		m_table.setDefaultRenderer(StockersTableModel.CamelidAnimalTableHolder.class,new StockersTableCellRenderer(this));

		m_tablePanel = new TablePanel(m_table);
		m_mainPagePanel.add(m_tablePanel,BorderLayout.CENTER);
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"),m_mainPagePanel);

		// The location tab gets the same parent, so its own editor switches go to the same
		// container.
		m_locationPage = new StockersLocationPage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_BY_LOCATION_TAB_TITLE"),m_locationPage);

		add(m_tabbedPane,BorderLayout.CENTER);

		// The same action objects are shared with the location tab, so both tabs drive one set of
		// actions and one enabled state.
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

		// PrintAction is not passed to the location page; its actionPerformed itself sends the
		// print to the location page when that tab is shown.
		m_printAction = new PrintAction();

		m_scoreAction = new ScoreAnimalAction(this);
		m_locationPage.setScoreAnimalAction(m_scoreAction);

		m_printManifestAction = new PrintManifestAction(this);
		m_locationPage.setPrintManifestAction(m_printManifestAction);

		m_printDetailsAction = new PrintDetailsAction(this);
		m_locationPage.setPrintDetailsAction(m_printDetailsAction);

		// Nothing is selected yet, so every action starts disabled; valueChanged and
		// entitySelected turn them back on.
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

		// m_actions holds only the eight row actions, in the order getActions returns them; the
		// three print actions are kept apart in m_printActions.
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

		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));

		// The counts show "0" until updateModel builds a model and writes its owned, managed and
		// total counts.
		m_ownedValue = new JLabel("0");
		m_managedValue = new JLabel("0");
		m_totalValue = new JLabel("0");

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;

		// An empty filler panel in column 0 with weightx 1.0 takes all spare width, which pushes
		// the titles, values and separators to the right edge.
		statusBar.add(new JPanel(),gc);

		gc.gridx = 1;
		gc.weightx = 0.0;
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

		// The list selection listener is not added here; updateModel adds it once, when it first
		// creates the table model.
		m_table.addMouseListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().
							retrieveDataCategory(
							"CamelidAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().
							retrieveDataCategory(
							"LocationCategory").addCategoryChangeListener(this);
		m_tabbedPane.addChangeListener(this);
	}

	/**
	* Detach the UI from the model.
	*
	* Called when the page goes away.
	*/
	public void cleanUI()
	{
		// Each listener added by the constructor and by updateModel is removed here; removeAll
		// then drops every child, so the page can't be shown again after this.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().
			retrieveDataCategory(
			"CamelidAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().
							retrieveDataCategory(
							"LocationCategory").removeCategoryChangeListener(this);
		m_tabbedPane.removeChangeListener(this);
		m_tablePanel.clear();
		removeAll();
	}

	/**
	 * Action events are ignored by this page.
	 */
	public void actionPerformed(java.awt.event.ActionEvent ev)
	{

	}

	/**
	* Get the active table.
	* @return The currently active table.
	*/
	public JTable getTable()
	{
		// Index 0 is the list tab and any other index is the location tab, so callers always get
		// the table the user is looking at.
		if (m_tabbedPane.getSelectedIndex() == 0)
		{
			return m_table;
		}
		else
		{
			return m_locationPage.getTable();
		}
	}

	/**
	* Get the table model.
	* @return The table model.
	*/
	public RanchManagerTableModel getTableModel()
	{
		// Picks the model by the same tab rule as getTable, so a row index from getTable resolves
		// against the matching model.
		if (m_tabbedPane.getSelectedIndex() == 0)
		{
			return m_tableModel;
		}
		else
		{
			return m_locationPage.getTableModel();
		}
	}

	/**
	 * Switch to the animal editor page.
	 */
	public void switchToCamelidEditorPage(CamelidAnimal animal)
	{
		// Uses this page's view identifier, the same one a double click passes.
		m_parent.switchToCamelidEditorPage(animal,m_viewIdentifier);
	}

	/**
	* Layout of the panel.
	*/
	public void doLayout()
	{
	    super.doLayout();

		// Column sizing needs the model's column names, so layout stops here until the first
		// updateModel has created the model.
		if ((m_tablePanel == null) || (m_tableModel == null))
		{
			return;
		}

		m_tabbedPane.doLayout();;
		m_mainPagePanel.doLayout();;

		m_tablePanel.doLayout();

		String columnName = null;
		int columnWidth = 0;
		FontMetrics fm = null;

		// Header widths are measured with the table's own font, so a larger font widens every
		// fixed column.
		fm = m_table.getFontMetrics(m_table.getFont());

		// Get the width of the table viewport.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		// Every column except index 1 is pinned to its header text width plus 45 scaled pixels;
		// column 1 takes whatever viewport width is left. Example: an 800 pixel viewport and three
		// other columns of 100 each leave 500 for column 1.
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			columnName = m_tableModel.getColumnName(idx);
			columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			// getColumn looks columns up by header value, so this sizing depends on each column
			// name being distinct.
			if (idx != 1)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// Setting min and max to the same value fixes column 1 at the leftover width, so the table
		// fills the viewport exactly.
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
	}

	/**
	 * Set the model dirty state. When the model is dirty, and
	 * the update model method is called, the model will be updated
	 * to reflect the new state of the table.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
	}

	/**
	* Update the UI model.
	*/
	public void updateModel()
	{
		// The location tab keeps its own model, which is rebuilt when that tab is the one shown.
		if (m_tabbedPane.getSelectedIndex() == 1)
			m_locationPage.updateModel();

	 	// First call: builds the model, installs it, shows column 1 in sort mode 1 on its header
	 	// and adds the selection listener; setting the dirty flag false here drops any change
	 	// events that came in earlier.
	 	if (m_tableModel == null)
	 	{
	 		m_isModelDirty = false;
	 		m_tableModel = new StockersTableModel(m_table);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			TableHeaderRenderer hr =
				(TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);

			// The listener is added only in this branch; a later setModel keeps the table's
			// selection model, so the listener stays attached without being added twice.
			m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);
			m_selectedEntityId = "-1";

			m_ownedValue.setText(String.valueOf(m_tableModel.getOwnedCount()));
			m_managedValue.setText(String.valueOf(m_tableModel.getManagedCount()));
			m_totalValue.setText(String.valueOf(m_tableModel.getTotalCount()));

			invalidate();
			validate();
			repaint();
	 		return;
	 	}

		// If model not dirty, nothing to do;
		if (m_isModelDirty == false)
		{
			return;
		}

		m_isModelDirty = false;

    	// The sort state is read from the old model before it is replaced, so the rebuilt table
    	// keeps the user's chosen order.
    	int oldSortDirection = m_tableModel.getSortDirection();
   		String oldSortColumn = m_tableModel.getSortingColumn();

    	// The selection is cleared before the swap so no row index from the old model points into
    	// the new one.
    	m_table.clearSelection();

   		m_tableModel = new StockersTableModel(m_table);

		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);

   		m_table.setModel(m_tableModel);

		m_tablePanel.updateTableUI(m_tableModel);

	    // The header of the kept sort column gets the old direction, so its sort indicator matches
	    // the new model's order.
	    TableHeaderRenderer hr =
				(TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// The status counts are taken from the new model on every rebuild, so the print footer
		// always carries the latest rebuilt values.
		m_ownedValue.setText(String.valueOf(m_tableModel.getOwnedCount()));
		m_managedValue.setText(String.valueOf(m_tableModel.getManagedCount()));
		m_totalValue.setText(String.valueOf(m_tableModel.getTotalCount()));

		invalidate();
		validate();
		repaint();

	}

	/**
	* Value of table selection has changed
	*
	*/
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// With an empty table or no selected row, all ten actions, print actions included, are
			// disabled.
			if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
			{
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
				return;
			}
			// The print actions need only some selection, so they stay on even when the row holds
			// no animal.
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);

			// Get the animal from the table
			CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());

			// A row without an animal leaves only the print actions usable.
			if (animal == null)
			{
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
			// With more than one row selected the row actions keep whatever state they had and no
			// selection event is fired.
			if (m_table.getSelectedRowCount() > 1) {
				return;
			}
			// The same animal as last time: actions come back on without firing a second selection
			// event.
			if (animal.getUniqueId().equals(m_selectedEntityId)){
				enableAnimalActions();
				return;
			}

		    // A new animal: its id is stored and, only while the page is visible, a selection
		    // event is fired; the row actions are not enabled here but by entitySelected or a
		    // later repeat selection.
		    m_selectedEntityId = animal.getUniqueId();
			if (isVisible())
			{
				EntitySelectionEvent ev = new EntitySelectionEvent(this,animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(ev);
			}
		}
		catch (Throwable exc)
		{
			// Any failure is logged and shown in the error dialog instead of escaping the
			// listener.
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/** Enables the actions that work on one selected animal. */
	private void enableAnimalActions()
	{
		m_sellAction.setEnabled(true);
		m_treatAction.setEnabled(true);
		m_feedAction.setEnabled(true);
		m_moveAction.setEnabled(true);
		m_weighAction.setEnabled(true);
		m_eventAction.setEnabled(true);
		m_deathAction.setEnabled(true);
		m_scoreAction.setEnabled(true);
	}

	/**
	* Change the state of the page on the basis of what has
	* been selected at the model level.
	*
	*/
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// Before the first updateModel there is no model to search, so the event is ignored.
			if (m_tableModel == null)
			{
				return;
			}
			// Events for other entity types, and null events, leave the page as it is.
			if ((event != null) && (event.getEntity() instanceof CamelidAnimal))
			{
				CamelidAnimal selected = (CamelidAnimal)event.getEntity();

				// Rows are searched one by one by unique id; selecting the found row notifies
				// valueChanged through the table's selection listener.
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(idx);
                    if ((animal != null) && animal.getUniqueId().equals(selected.getUniqueId()))
                    {
                        m_table.setRowSelectionInterval(idx, idx);
						enableAnimalActions();
                        return;
                    }
				}
				// Not found in the list so clear selection
				m_sellAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_scoreAction.setEnabled(false);

				// Clearing the selection also makes valueChanged run with no selected row, which
				// disables the print actions.
				m_table.clearSelection();
				m_selectedEntityId = "-1";
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	* An entity has been updated.
	*
	*/
	public void entityUpdated(EntityChangeEvent event)
	{
		// An update keeps the current selection; the table is rebuilt only by the next updateModel
		// or tab switch.
		setIsModelDirty(true);
	}

	/**
	* An entity has been deleted.
	*
	*/
	public void entityDeleted(EntityChangeEvent event)
	{
		// The deleted animal's row may vanish on rebuild, so the selection and stored id are
		// dropped before the model is marked dirty.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	/**
	* An entity has been created.
	*
	*/
	public void entityCreated(EntityChangeEvent event)
	{
		// A new animal can shift row positions, so the selection and stored id are dropped before
		// the rebuild.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
	/**
	* Listen for category changes. Nothing is done here.
	*/
	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	/**
	 * State changed, call updateModel() when the list tab is shown.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			// The wait cursor is shown while a possibly dirty model is rebuilt, and turned off on
			// both the normal and the error path so it is never left on.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			// Selections on both tabs are cleared so nothing selected on the tab just left carries
			// over.
			m_table.clearSelection();
			m_locationPage.clearSelection();
	    	m_selectedEntityId = "-1";

			// The tab shown is rebuilt here if its model is dirty.
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
			}
			else
			{
				m_locationPage.updateModel();
			}
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}


	/**
	* Handle a double click event on a table.
	*
	*/
	protected void handleDoubleClickEvent(int tableRow)
	{
		// rowAtPoint gives -1 for a click below the last row, and such clicks are ignored.
		if (tableRow >= 0)
		{
			CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(tableRow);
			m_parent.switchToCamelidEditorPage(animal,m_viewIdentifier);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Any click count above one counts, so a triple click also opens the editor.
			if (e.getClickCount() > 1)
			{
				// Handle the double click.
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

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
	 * Get the actions that are specific to working with a table.
	 * @return The actions.
	 */
	public Vector getActions()
	{
		return m_actions;
	}

	/**
	* Get the actions that are specific to printing.
	* @return The actions.
	*/
	public Vector getPrintActions()
	{
		return m_printActions;
	}

	/**
	 * Get the current owner.
	 * @return The current owner.
	 */
	public Owner getCurrentOwner()
	{
		return m_currentOwner;
	}

	/**
	 * Get the status bar.
	 * @return The status bar.
	 */
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}

	/**
	 * Prints whichever tab is shown; the list tab becomes a report built from the table model and
	 * the status bar counts.
	 */
	public class PrintAction extends AbstractAction
	{
		/**
		 * PrintAction constructor.
		 */
		public PrintAction()
		{
			super("",UIMainConstants.loadImage("I_PRINT"));
    	    // The tooltip string is stored as the action name, which is also what toString
    	    // returns.
    	    putValue(Action.NAME,UIMainConstants.loadString("S_PRINT_TIP"));
		}

		/**
		* Get the string representation.
		* @return The string representation.
		*/
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}

		/**
		 * Print action invoked.
		 */
		public void actionPerformed(ActionEvent ev)
		{
			try
			{
				if (m_tabbedPane.getSelectedIndex() == 0)
				{
					// The list tab prints as a single segment: the whole table model, titled with
					// the application's current year, drawn by the print renderer.
					Vector segments = new Vector(1,1);

					TableSegment herdDamSegment =
						new TableSegment(
							UIConstants.loadString(
								"S_STOKCERS_TITLE",
								String.valueOf(RanchManagerApplication.getApplicationFrame().getCurrentYear())),
							m_tableModel,
							new StockersTableCellPrintRenderer(StockersPage.this));


					// The footer reads the status bar labels, so it prints the counts from the
					// last model rebuild.
					herdDamSegment.setFooter(new StockersPrintFooter(m_ownedValue.getText(),m_managedValue.getText(),m_totalValue.getText()));

					segments.add(herdDamSegment);

		            // The report is printed in landscape to fit the table's columns.
		            Report report = new Report(segments,Report.PRINT_LANDSCAPE);
		            report.print();
		        }
		        else
		        {
					m_locationPage.print();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}

	}
	/**
	 * The by-location tab, which keeps its own table and model and shares this page's actions.
	 */
	private StockersLocationPage m_locationPage = null;

	private JPanel m_mainPagePanel = null;
	private TablePanel m_tablePanel = null;

	private JTable m_table = null;
	/**
	 * Null until the first updateModel; doLayout and entitySelected check for this before using
	 * it.
	 */
	private StockersTableModel m_tableModel = null;
	/**
	 * Unique id of the animal last handled by valueChanged; "-1" means none and is set whenever
	 * the selection is cleared.
	 */
	private String m_selectedEntityId = "-1";
	/**
	 * Set by entity change events and cleared by updateModel, which rebuilds the model only while
	 * it is true.
	 */
	private boolean m_isModelDirty = false;

	private CamelidAnimalPanel m_parent = null;

	private JTabbedPane m_tabbedPane = null;
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	/**
	 * Built in the constructor and handed out by getStatusBar.
	 */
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

	/**
	 * Row actions and print actions are kept in separate vectors, returned as is by getActions and
	 * getPrintActions.
	 */
	private Vector m_actions = new Vector(10,3);
	private Vector m_printActions = new Vector(3,2);
	/**
	 * Category and view ids are filled in by the constructor and passed along on each switch to
	 * the editor page.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
