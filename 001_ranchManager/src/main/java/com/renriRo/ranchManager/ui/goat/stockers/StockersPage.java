/*
 * A two-tab Swing page for stocker goats: a list table backed by a StockersTableModel, and a
 * StockersLocationPage that groups the same animals by location. It builds the animal actions once
 * and hands the same objects to the location page, so both tabs share one enabled state. Table
 * selection and data-model selection events drive which actions are enabled. Entity changes only
 * set a dirty flag, and updateModel later rebuilds the table while keeping its sort and selection.
 * cleanUI must be called to undo the listener registrations made in the constructor and in
 * updateModel.
 */
package com.renriRo.ranchManager.ui.goat.stockers;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.AnimalDeathAction;
import com.renriRo.ranchManager.ui.goat.AnimalEventAction;
import com.renriRo.ranchManager.ui.goat.FeedAnimalAction;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.MoveAnimalAction;
import com.renriRo.ranchManager.ui.goat.PrintManifestAction;
import com.renriRo.ranchManager.ui.goat.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.goat.SellAnimalAction;
import com.renriRo.ranchManager.ui.goat.TreatAnimalAction;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.WeighAnimalAction;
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

public class StockersPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, CategoryChangeListener, MouseListener, ChangeListener, GoatAnimalActionSupport, ToolBarExtension, ActionListener
{
	public StockersPage(GoatAnimalPanel parent)
	{
		super(new BorderLayout());
		// The view identifier travels with every switch to the goat editor, both from
		// switchToGoatEditorPage and from a double-click.
		m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_STOCKERS";

		m_mainPagePanel = new JPanel(new BorderLayout());

		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		m_parent = parent;

		m_table = new JTable();

		// Cells whose column class is the holder type are drawn by this renderer, which gets the
		// page itself.
		m_table.setDefaultRenderer(StockersTableModel.GoatAnimalTableHolder.class, new StockersTableCellRenderer(this));

		m_tablePanel = new TablePanel(m_table);

		m_mainPagePanel.add(m_tablePanel, BorderLayout.CENTER);

		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_mainPagePanel);

		// The location tab is given the same parent panel, so its editor switches go to the same
		// place.
		m_locationPage = new StockersLocationPage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_BY_LOCATION_TAB_TITLE"), m_locationPage);

		add(m_tabbedPane, BorderLayout.CENTER);

		// create actions and connect to location page
		m_sellAction = new SellAnimalAction(this);
		// Each action gets this page as its GoatAnimalActionSupport and is then passed to the
		// location page, so both tabs share one action object and one enabled flag.
		m_locationPage.setSellAction(m_sellAction);
		m_deathAction = new AnimalDeathAction(this);
		m_locationPage.setAnimalDeathAction(m_deathAction);
		m_treatAction = new TreatAnimalAction(this);
		m_locationPage.setTreatAnimalAction(m_treatAction);
		m_feedAction = new FeedAnimalAction(this);
		m_locationPage.setFeedAnimalAction(m_feedAction);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_locationPage.setMoveAnimalAction(m_moveAction);
		m_locationPage.setWeighAnimalAction(m_weighAction);
		m_eventAction = new AnimalEventAction(this);
		m_locationPage.setAnimalEventAction(m_eventAction);
		// PrintAction is an inner class and is not handed to the location page; it checks the
		// selected tab itself and sends printing to the location page when needed.
		m_printAction = new PrintAction();
		m_scoreAction = new ScoreAnimalAction(this);
		m_locationPage.setScoreAnimalAction(m_scoreAction);
		m_printManifestAction = new PrintManifestAction(this);
		m_locationPage.setPrintManifestAction(m_printManifestAction);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_locationPage.setPrintDetailsAction(m_printDetailsAction);

		// Every action starts disabled because no table model exists yet and no row is selected.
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

		// set up actions vector
		m_actions.add(m_sellAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_scoreAction);
		m_actions.add(m_deathAction);
		// The toolbar action list holds nine actions, and print details and print are kept apart
		// in m_printActions, returned by getPrintActions.
		m_actions.add(m_printManifestAction);

		// set up print actions
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);

		// build the status bar contents
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		// The count labels show zero until updateModel first builds the model and writes the
		// owned, managed and total counts.
		m_ownedValue = new JLabel("0");
		m_managedValue = new JLabel("0");
		m_totalValue = new JLabel("0");

		GridBagConstraints gc = new GridBagConstraints();

		// Cell 0 is an empty panel with weightx 1.0, so it takes all spare width and pushes the
		// titles and counts to the right edge.
		gc.gridx = 0;
		gc.gridy=0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		statusBar.add(new JPanel(), gc);

		gc.gridx = 1;
		// weightx is set back to 0 here and stays that way for every later cell, so labels and
		// separators keep their preferred widths.
		gc.weightx = 0.0;
		// Each cell gets its own insets object with a 5-pixel right gap between neighbouring
		// items.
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

		// set up status bar
		m_statusBar = statusBar;

		// register for events
		m_table.addMouseListener(this);
		// These global registrations stay live until cleanUI removes them. The table's selection
		// listener is added later, in updateModel's first build.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().
		  retrieveDataCategory("GoatAnimalCategory").
		    addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().
		  retrieveDataCategory("LocationCategory").
		    addCategoryChangeListener(this);
		m_tabbedPane.addChangeListener(this);
	}

	public Vector getActions()
	{
		return m_actions;
	}
	
	public Vector getPrintActions()
	{
		return m_printActions;
	}

	public void cleanUI()
	{
		// This removes the selection listener added in updateModel's first build, together with
		// every registration made in the constructor.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().
		  retrieveDataCategory("GoatAnimalCategory").
		    removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().
		  retrieveDataCategory("LocationCategory").
		    removeCategoryChangeListener(this);

		m_tabbedPane.removeChangeListener(this);
		m_tablePanel.clear();

		removeAll();
	}

	public void actionPerformed(ActionEvent event)
	{
	}

	public JTable getTable()
	{
		// Index 0 is the list tab, and any other index means the location tab, so callers such as
		// the shared actions always get the table the user can see.
		if ( m_tabbedPane.getSelectedIndex() == 0 )
			return m_table;
		else
			return m_locationPage.getTable();
	}

	public RanchManagerTableModel getTableModel()
	{
		// This follows the same tab rule as getTable, so a row index from getTable matches the
		// model returned here.
		if ( m_tabbedPane.getSelectedIndex() == 0 )
			return m_tableModel;
		else
			return m_locationPage.getTableModel();
	}

	public void switchToGoatEditorPage(GoatAnimal animal)
	{
		m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
	}

	// Override doLayout to make sure the columns appear sized correctly relative
	// to the table width, and everything lines up.
	public void doLayout()
	{
		// The superclass lays out the children first. Column sizing below relies on the viewport
		// having its real width.
		super.doLayout();

		// if there is no sizing information yet, don't try
		if ( m_tablePanel == null || m_tableModel == null )
			return;

		// The nested layouts run right away so the scroll pane viewport reports its current width
		// before it is read.
		m_tabbedPane.doLayout();
		m_mainPagePanel.doLayout();
		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		// size every column except the second to fit its header
		int idx = 0;
		for( ; idx < m_tableModel.getColumnCount(); idx++ )
		{
			String columnName = m_tableModel.getColumnName(idx);

			// Header text width plus scaled padding; for a 60-pixel header with an unscaled 45,
			// the column is fixed at 105 pixels.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			if ( idx != 1 )
			{
				// go ahead and resize the column
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);

				// calculate width available for remaining column(s)
				remainingWidth -= columnWidth;
			}
		}

		// Column 1 takes whatever width is left. With an 800-pixel viewport and three other
		// columns of 105 pixels each, it gets 485, so the table fills the viewport without a
		// horizontal gap.
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
	}

	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
	}

	public void updateModel()
	{
		// The location tab keeps its own model, which is rebuilt when that tab is the one shown.
		if ( m_tabbedPane.getSelectedIndex() == 1 )
			m_locationPage.updateModel();

		// First build: the model is created without checking the dirty flag, and the one-time
		// setup below runs only on this path.
		if ( m_tableModel == null )
		{
			m_isModelDirty = false;
			m_tableModel = new StockersTableModel(m_table);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			// The header renderer of column 1 is told to show sort mode 1, so the header arrow
			// matches the model's sort.
			TableHeaderRenderer hr = ((TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer());
			hr.setSortMode(1);
			m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// This listener is added only once. Later rebuilds call setModel on the same JTable,
			// which keeps its selection model and so keeps this listener.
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

		// Entity events only mark the model dirty, so a rebuild happens here at most once for any
		// number of changes in between.
		if ( !m_isModelDirty )
			return;

		// Table description and model is dirty, get entity files from data model and set table model
		m_isModelDirty = false;

		// A new model starts with default sorting, so the old direction and column are saved and
		// copied onto it.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// The selection is saved as unique ids, not row indices, because rows may move or vanish
		// in the rebuilt model.
		int[] currentSelection = m_table.getSelectedRows();
		String[] selectionIds = new String[currentSelection.length];
		for ( int idx = 0; idx < currentSelection.length; idx++ )
			selectionIds[idx] = ((GoatAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
		// Clearing fires valueChanged with nothing selected, which disables all ten actions and
		// resets the selected id to "-1" before the model is swapped.
		m_table.clearSelection();

		m_tableModel = new StockersTableModel(m_table);

		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);

		m_tablePanel.updateTableUI(m_tableModel);

		// The header of the restored sort column gets the old direction, so the arrow matches the
		// new model's order.
		TableHeaderRenderer hr = ((TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer());
		hr.setSortMode(oldSortDirection);

		// The selection is restored only when the list tab is showing. On the location tab it
		// stays cleared, as stateChanged leaves it.
		if ( m_tabbedPane.getSelectedIndex() == 0 )
		{
			// Each row is compared with each saved id, and every match adds one more interval.
			// Each add fires valueChanged, which also updates the actions.
			for ( int idx = 0; idx < m_tableModel.getRowCount(); idx++ )
			{	
				GoatAnimal currentAnimal = (GoatAnimal)m_tableModel.getObjectAt(idx);
				for ( int idx1 = 0; idx1 < selectionIds.length; idx1++ )
				{
					if ( currentAnimal.getUniqueId().equals(selectionIds[idx1]) )
					{
						m_table.addRowSelectionInterval(idx, idx);
						break;
					}
				}
			}

			// getSelectedRow returns the lowest selected row, so with several rows restored the
			// page tracks the topmost animal.
			int selectedRow = m_table.getSelectedRow();
			if ( selectedRow >= 0 )
			{
				GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(selectedRow);
				m_selectedEntityId = animal.getUniqueId();
			}
		}

		// The counts are taken from the new model after every rebuild, so the status bar and the
		// printed footer stay current.
		m_ownedValue.setText(m_tableModel.getOwnedCount() + "");
		m_managedValue.setText(m_tableModel.getManagedCount() + "");
		m_totalValue.setText(m_tableModel.getTotalCount() + "");

		// The revalidation re-runs doLayout, which sizes the columns again for the new model.
		invalidate();
		validate();
		repaint();
	}

	public void valueChanged(ListSelectionEvent par1)
	{
		try
		{
			// With no rows or no selection, all ten actions are disabled and the tracked id goes
			// back to the "-1" sentinel.
			if ( m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1 )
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
				m_selectedEntityId = "-1";
				return;
			}

			// The print actions work with any non-empty selection, including several rows, so they
			// are enabled before the single-row checks.
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
				
			// The row is read from the list model, using the lowest selected row.
			GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
			if ( animal == null )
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

			// With several rows selected, the per-animal actions keep whatever state they had, and
			// no selection event is fired.
			if ( m_table.getSelectedRowCount() > 1 )
				return;

			// Re-selecting the animal already tracked does nothing, which avoids firing the same
			// selection event again.
			if ( animal.getUniqueId().equals(m_selectedEntityId) )
				return;

			m_selectedEntityId = animal.getUniqueId();

			// The selection is broadcast only while this page is visible. The per-animal actions
			// are never turned on by this method, only by entitySelected.
			if ( isVisible() )
			{
				EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}
		}
		catch( Throwable exc )
		{
			// Any failure in the listener is logged and shown in a dialog, so the Swing event
			// thread does not throw it further.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// Before the first updateModel there is no model to search, so the event is ignored.
			if ( m_tableModel == null )
				return;

			if ( event == null || !(event.getEntity() instanceof GoatAnimal) )
				return;

			GoatAnimal selected = (GoatAnimal) event.getEntity();

			// This is a linear search by unique id. Its cost grows with the row count, and only
			// the first matching row is selected.
			for ( int idx = 0; idx < m_tableModel.getRowCount(); idx++ )
			{
				GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(idx);
				if ( animal != null && animal.getUniqueId().equals(selected.getUniqueId()) )
				{
					// Selecting the row fires valueChanged, which enables the print actions and
					// updates the tracked id; the per-animal actions are enabled right after.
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
			// The selected animal is not in this table, so the per-animal actions are disabled and
			// the list selection is dropped.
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
		catch( Throwable exc )
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Changes to goats, breeds, owners or locations only mark the model dirty. Unlike create and
	 * delete, an update keeps the selection, and updateModel restores it by id.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// The goat animals have been updated, rebuild the table
		if ( event.getEntity() instanceof GoatAnimal ||
			 event.getEntity() instanceof Breed ||
			 event.getEntity() instanceof Owner ||
			 event.getEntity() instanceof Location )
		{
			setIsModelDirty(true);
		}
	}

	public void entityDeleted(EntityChangeEvent event)
	{
		// The goat animals have been updated, rebuild the table
		if ( event.getEntity() instanceof GoatAnimal ||
			 event.getEntity() instanceof Breed ||				 
			 event.getEntity() instanceof Owner ||
			 event.getEntity() instanceof Location )
		{
			// The selection is cleared before the rebuild, so no row can keep pointing at an
			// entity that has been deleted.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}

	public void entityCreated(EntityChangeEvent event)
	{
		// The goat animals have been updated, rebuild the table
		if ( event.getEntity() instanceof GoatAnimal ||
			 event.getEntity() instanceof Breed ||
			 event.getEntity() instanceof Owner ||
			 event.getEntity() instanceof Location )
		{
			// A created entity also clears the selection, so updateModel finds no ids to restore.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}

	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	/**
	 * On a tab switch, both tables lose their selection so that actions cannot act on a row from
	 * the tab that is now hidden. The selected tab refreshes its model here.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			// The wait cursor is turned off on both the normal path and the error path, so a
			// failed refresh does not leave it stuck.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			// first, clear the selected item
			m_table.clearSelection();
			// Both tables lose their selection, not just the hidden one, so the shared actions end
			// up disabled through the selection listeners.
			m_locationPage.clearSelection();
			m_selectedEntityId = "-1";

			// Only the tab being shown refreshes its model. A dirty list model waits until tab 0
			// is selected again.
			if ( m_tabbedPane.getSelectedIndex() == 0 )
			{
				updateModel();
			}
			else
			{
				m_locationPage.updateModel();
			}

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch( Throwable exc )
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint returns -1 for a click below the last row, so that case is ignored here.
		if ( row >= 0 )
		{
			// The animal is looked up in the list model, because the mouse listener is attached
			// only to the list tab's table.
			GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(row);
			m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
		}
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Any click count above one counts, so a triple click also opens the editor.
			if ( e.getClickCount() > 1 )
			{
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}
		catch( Throwable exc )
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	public Owner getCurrentOwner()
	{
		return m_currentOwner;
	}

	public JPanel getStatusBar()
	{
		return m_statusBar;
	}

	private StockersLocationPage m_locationPage = null;
	private JPanel m_mainPagePanel = null;
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	/**
	 * This stays null until the first updateModel call, and doLayout and entitySelected check for
	 * that.
	 */
	private StockersTableModel m_tableModel = null;
	/**
	 * The string "-1" means nothing is selected. It is compared with unique ids in valueChanged.
	 */
	private String m_selectedEntityId = "-1";
	/**
	 * The entity listeners set this flag, and updateModel clears it when it rebuilds.
	 */
	private boolean m_isModelDirty = false;
	private GoatAnimalPanel m_parent = null;
	private JTabbedPane m_tabbedPane = null;
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	private JPanel m_statusBar = null;

	// actions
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

	// the current owner for ownership page.
	private Owner m_currentOwner = null;

	/**
	 * Vector with an initial capacity of 10 that grows by 3 at a time.
	 */
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);

	// identifies this view
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();

	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			// The action starts with an empty name and gets its name from the print tip string,
			// which toString also returns.
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}
	    public void actionPerformed(ActionEvent event)
	    {
			try
			{
				// The list tab prints a single landscape table segment. Any other tab sends the
				// request to the location page's own print.
				if ( m_tabbedPane.getSelectedIndex() == 0 )
				{
					Vector segments = new Vector(1,1);
		
					TableSegment herdDamSegment = new TableSegment(
					  UIConstants.loadString("S_STOKCERS_TITLE",
					    RanchManagerApplication.getApplicationFrame().getCurrentYear() + ""),
					      m_tableModel,
					        new StockersTableCellPrintRenderer(StockersPage.this));
					// The footer copies the text of the status bar labels, so the printed counts
					// match the last updateModel, not a fresh count.
					herdDamSegment.setFooter(new StockersPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
		
					segments.add(herdDamSegment);
		
					Report report = new Report(segments, Report.PRINT_LANDSCAPE);
					report.print();
				}
				else
				{
					m_locationPage.print();
				}
			}
			catch( Throwable exc )
			{
				// A print failure is logged and shown in a dialog, so it is not thrown back to the
				// action's caller.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
	   }
	}
}
