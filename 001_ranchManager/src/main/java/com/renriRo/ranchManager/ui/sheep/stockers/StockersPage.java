/*
 * Shows stockers as a tabbed pane at the bottom edge. Tab 0 is a sortable, multi-select list table
 * built from StockersTableModel, and tab 1 is a StockersLocationPage. One set of animal and print
 * actions is built here, shared with the location page and exposed to the toolbar, and list
 * selection drives whether they are enabled. Entity events from the data model only mark the list
 * dirty or clear its selection; updateModel does the actual rebuild when tab changes or outside
 * callers invoke it. updateModel must run once before the list has a model, a selection listener
 * or sized columns, and cleanUI removes every listener registration.
 */
package com.renriRo.ranchManager.ui.sheep.stockers;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.sheep.AnimalDeathAction;
import com.renriRo.ranchManager.ui.sheep.AnimalEventAction;
import com.renriRo.ranchManager.ui.sheep.CheckRemindersAction;
import com.renriRo.ranchManager.ui.sheep.FeedAnimalAction;
import com.renriRo.ranchManager.ui.sheep.MoveAnimalAction;
import com.renriRo.ranchManager.ui.sheep.PrintManifestAction;
import com.renriRo.ranchManager.ui.sheep.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.sheep.SellAnimalAction;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalActionSupport;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.TreatAnimalAction;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.WeighAnimalAction;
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
import java.awt.event.ActionListener;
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

/**
 * 
 * StockersPage provides a tabbed pane which contains a StockersLocationPage
 * and a list view of owned stockers.
 * 
 */
public class StockersPage 
extends JPanel
implements ListSelectionListener, EntitySelectionListener, EntityChangeListener,
CategoryChangeListener, MouseListener, ChangeListener, SheepAnimalActionSupport,
ToolBarExtension, ActionListener
{
	/**
	 * Create a StockersPage.
	 */
	public StockersPage(SheepAnimalPanel parent)
	{
		// The BorderLayout lets the tabbed pane, added at the end of construction, fill the whole
		// page.
		super(new BorderLayout());
		
		// The view identifier is passed along with the animal whenever this page asks its parent
		// to open the sheep editor.
		m_viewIdentifier.m_categoryId = "SheepAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_STOCKERS";
		m_mainPagePanel = new JPanel(new BorderLayout());
		
		// Tabs are added in order, so the list is index 0 and the location page index 1. getTable,
		// getTableModel, updateModel, stateChanged and PrintAction all branch on these indices.
		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		m_parent = parent;
		
		// The table starts without a StockersTableModel until updateModel sets one on its first
		// call. Cells whose column class is the holder type are drawn by
		// StockersTableCellRenderer.
		m_table = new JTable();
		m_table.setDefaultRenderer(StockersTableModel.SheepAnimalTableHolder.class, new StockersTableCellRenderer(this));
		
		m_tablePanel = new TablePanel(m_table);
		m_mainPagePanel.add(m_tablePanel, BorderLayout.CENTER);
		
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_mainPagePanel);
		
		m_locationPage = new StockersLocationPage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_BY_LOCATION_TAB_TITLE"), m_locationPage);
		
		add(m_tabbedPane, BorderLayout.CENTER);
		
		// create actions for the page
		m_sellAction = new SellAnimalAction(this);
		// Each action takes this page as its SheepAnimalActionSupport, and most are also handed to
		// the location page, so both tabs work through the same instances and share one enabled
		// state.
		m_locationPage.setSellAction(m_sellAction);
		
		m_deathAction = new AnimalDeathAction(this);
		m_locationPage.setAnimalDeathAction(m_deathAction);
		
		m_treatAction = new TreatAnimalAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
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
		
		// Nothing is selected yet, so the row and print actions start disabled; valueChanged and
		// entitySelected turn them on.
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
		
		// Insertion order here is the order that getActions hands to the toolbar.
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
		
		// A blank panel in column 0 takes all spare width (weightx 1), pushing the owned, managed
		// and total labels and their separators to the right end. The counts read 0 until
		// updateModel fills them.
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		
		m_ownedValue = new JLabel("0");
		m_managedValue = new JLabel("0");
		m_totalValue = new JLabel("0");
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		statusBar.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0.0;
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
		
		// register for events
		m_table.addMouseListener(this);
		// The list selection listener is not added here; updateModel adds it when it first builds
		// the table model.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addCategoryChangeListener(this);
		m_tabbedPane.addChangeListener(this);
	}
	
	/**
	 * Unregister listeners and clean up the widget.
	 */
	public void cleanUI()
	{
		// unregister listeners
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		
		// Removes each registration made in the constructor, and the list selection listener added
		// by updateModel, so the data model and widgets stop calling back into this page.
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").removeCategoryChangeListener(this);
		m_tabbedPane.removeChangeListener(this);
		
		// clean up the ui
		m_tablePanel.clear();
		removeAll();
	}
	
	/**
	 * No action is taken here.
	 */
	public void actionPerformed(ActionEvent event)
	{
	}
	
	/**
	 * Get the JTable for the current page.
	 * @return JTable
	 */
	public JTable	getTable()
	{
		// Any index other than 0 is treated as the location tab.
		if(m_tabbedPane.getSelectedIndex()== 0)
		{
			return m_table;
		}
		
		return m_locationPage.getTable();
	}
	
	/**
	 * Get the table model for the current page.
	 * @return RanchManagerTableModel
	 */
	public RanchManagerTableModel	getTableModel()
	{
		if(m_tabbedPane.getSelectedIndex() == 0)
		{
			return m_tableModel;
		}
		
		return m_locationPage.getTableModel();
	}
	
	/**
	 * Switch to the sheep editor page.
	 * @param animal SheepAnimal
	 */
	public void switchToSheepEditorPage(SheepAnimal animal)
	{
		m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * Update layout for current UI.
	 */
	public void doLayout()
	{
		super.doLayout();
		
		// Until updateModel has built the first model there are no columns to size, so only the
		// default layout runs.
		if(m_tablePanel == null || m_tableModel == null)
		{
			return;
		}
		
		// Child panels are laid out first so that the viewport width read below matches their
		// current size.
		m_tabbedPane.doLayout();
		m_mainPagePanel.doLayout();
		m_tablePanel.doLayout();
		
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		// Every column except index 1 gets a fixed width of its header text plus scaled padding,
		// and column 1 gets the viewport width that is left. For example, a viewport 800 wide,
		// four columns, headers 40 wide for columns 0, 2 and 3 and padding of 45 give each of
		// those 85, and column 1 receives 800 − 255 = 545.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		
		for(int idx = 0;idx < m_tableModel.getColumnCount();idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			if(idx != 1)
			{
				// Setting min and max to the same value pins the width so the user cannot resize
				// the column.
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		
		// When the fixed columns are wider than the viewport, remainingWidth can be zero or
		// negative at this point.
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
	}
	
	/**
	 * Set the flag indicating whether the model is dirty.
	 * @param value boolean
	 */
	public void setIsModelDirty(boolean value)
	{
		// Only updateModel reads this flag; it rebuilds the list when the flag is set and clears
		// it afterwards.
		m_isModelDirty = value;
	}
	
	/**
	 * Update the data model.
	 */
	public void updateModel()
	{
		// The location tab keeps its own model, which is rebuilt when that tab is the one shown.
		if (m_tabbedPane.getSelectedIndex() == 1)
			m_locationPage.updateModel();

		// First build: creates the model with no dirty check, shows sort mode 1 on column 1's
		// header, allows multiple interval selection and registers the selection listener. Because
		// nothing in this class sets m_tableModel back to null, this branch and that registration
		// happen once.
		if(m_tableModel == null)
		{
			m_isModelDirty = false;
			m_tableModel = new StockersTableModel(m_table);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			
			TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);
			
			m_table.getSelectionModel();
			m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);
			m_selectedEntityId = "-1";
			
			// The status bar counts come from the model just built.
			m_ownedValue.setText("" + m_tableModel.getOwnedCount());
			m_managedValue.setText("" + m_tableModel.getManagedCount());
			m_totalValue.setText("" + m_tableModel.getTotalCount());
			
			invalidate();
			validate();
			repaint();
			
			return;
		}
		
		// Later calls do nothing unless an entity event has marked the list dirty.
		if(!m_isModelDirty)
		{
			// no changes - return
			return;
		}
		
		m_isModelDirty = false;
		
		// get the last sort used
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// get selected indices
		int[] currentSelection = m_table.getSelectedRows();
		
		// save off the herd sheep ids
		String selectionIds[] = new String[currentSelection.length];
		// Selected rows are saved as unique ids because row indices do not survive the rebuild,
		// since the new model can order or contain the animals differently.
		for(int idx = 0;idx < currentSelection.length;idx++)
		{
			selectionIds[idx] = ((SheepAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
		}
		
		// table has changed find the sheep on the list if it is still there
		m_table.clearSelection();
		// The selection was cleared just before this, which sends valueChanged through its empty
		// branch and disables every action. The new model then takes over the saved sort direction
		// and column.
		m_tableModel = new StockersTableModel(m_table);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		
		// The sort indicator is restored on the header of the saved sort column, which is looked
		// up by name.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		
		// The status bar counts are refreshed on every build of the model.
		m_ownedValue.setText("" + m_tableModel.getOwnedCount());
		m_managedValue.setText("" + m_tableModel.getManagedCount());
		m_totalValue.setText("" + m_tableModel.getTotalCount());
		
		// Selection is restored only while the list tab is shown; on the location tab the list
		// comes back with nothing selected.
		if(m_tabbedPane.getSelectedIndex() == 0)
		{
			// Each row whose id is among the saved ids is added to the selection. Every addition
			// can reach valueChanged, which returns early once more than one row is selected.
			for(int idx = 0;idx < m_tableModel.getRowCount();idx++)
			{
				SheepAnimal currentAnimal = (SheepAnimal)m_tableModel.getObjectAt(idx);
				for(int idx1 = 0;idx1 < selectionIds.length;idx1++)
				{
					if(currentAnimal.getUniqueId().equals(selectionIds[idx1]))
					{
						m_table.addRowSelectionInterval(idx, idx);
						break;
					}
				}
			}
			
			// remember the first selected sheep, if any
			int selectedRow = m_table.getSelectedRow();
			// With no row restored, the remembered id keeps whatever value it had before.
			if(selectedRow >= 0)
			{
				SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(selectedRow);
				m_selectedEntityId = animal.getUniqueId();
			}
		}
		
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Handle action for the value changed on the list.
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// An empty list or no selection disables every action, the print actions included.
			if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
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
			
			// The print actions only need a selected row, while the row actions also need a
			// non-null animal.
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
			
			SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
			if(animal == null)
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
			
			// multiple rows selected - don't fire a selection event
			if(m_table.getSelectedRowCount() > 1)
			{
				// With several rows selected, the actions keep the state they had, and no event is
				// fired.
				return;
			}
			
			// if the sheep is the same as the selected sheep - don't fire again, but enable the
			// row actions that a cleared selection turned off
			if(animal.getUniqueId().equals(m_selectedEntityId))
			{
				enableAnimalActions();
				return;
			}
			
			// The new animal's id is remembered before the event goes out. The row actions are not
			// enabled in this branch; entitySelected is the method that enables them after a
			// match.
			m_selectedEntityId = animal.getUniqueId();
			
			// While the page is hidden, only the id is recorded and no selection event is fired.
			if(isVisible())
			{
				// fire an event
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch(Throwable exc)
		{
			// Any throwable is logged and shown in an error dialog instead of propagating back
			// into the Swing selection code.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/** Enables the actions that work on one selected animal. */
	private void enableAnimalActions()
	{
		// The print actions are left alone; valueChanged alone decides their state.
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
	 * Take any action when an entity is selected.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// Before the first updateModel there is no list to search.
			if(m_tableModel == null)
			{
				return;
			}
			
			if(event == null || !(event.getEntity() instanceof SheepAnimal))
			{
				return;
			}
			
			SheepAnimal selected = (SheepAnimal)event.getEntity();
				
			// The list model is searched by unique id whichever tab is showing. A match selects
			// that single row, replacing any multi-row selection.
			for(int idx = 0;idx < m_tableModel.getRowCount();idx++)
			{
				SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(idx);
				if(animal.getUniqueId().equals(selected.getUniqueId()))
				{
					m_table.setRowSelectionInterval(idx, idx);
					
					enableAnimalActions();
					
					return;
				}
			}
			
			// No match means the animal is not in this list, so the row actions are disabled and
			// the selection cleared. If a row was selected, clearing it also runs valueChanged,
			// which disables the print actions too.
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
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return;
		}
	}

	/**
	 * Take action when an entity changes.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Updates only mark the list dirty and keep the selection, so updateModel can restore it
		// by id.
		setIsModelDirty(true);
	}
	
	/**
	 * Take action when an entity deletes.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// Deletions drop the selection before marking the list dirty, so the next rebuild has no
		// rows to restore.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	/**
	 * Take action when an entity is created.
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// Creations, like deletions, drop the selection so that the rebuilt list starts with
		// nothing selected.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	/**
	 * Take action when a category is changed.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	
	/**
	 * Take action when the state changes.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			// The wait cursor is turned off on both the normal path and the error path.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			// Switching tabs clears both pages' selections and the remembered id. The tab that
			// becomes visible is rebuilt.
			m_table.clearSelection();
			m_locationPage.clearSelection();
			m_selectedEntityId = "-1";

			// The list selection was just cleared, so updateModel restores no rows here, and it
			// returns early if the list is not dirty.
			if(m_tabbedPane.getSelectedIndex() == 0)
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
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Take any action needed when a double click event occurs on the table.
	 * @param row int
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint gives -1 for a point below the last row, so such clicks are ignored.
		if(row >= 0)
		{
			SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
		}
	}

	/**
	 * Handle mouse clicked events - bring up the editor if necessary.
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// A click count above one counts as a double click; single clicks are left to the
			// table's own selection handling.
			if(e.getClickCount() > 1)
			{
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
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
	 * Get the actions for the toolbar.
	 * @return Vector
	 */
	public Vector	getActions()
	{
		// The same Vector instance is returned on every call.
		return m_actions;
	}
	
	/**
	 * Get the print actions for the toolbar.
	 * @return Vector
	 */
	public Vector	getPrintActions()
	{
		return m_printActions;
	}
	
	/**
	 * Get the current owner.
	 * @return Owner
	 */
	public Owner	getCurrentOwner()
	{
		return m_currentOwner;
	}
	
	/**
	 * Get the status bar component for the page.
	 * @return JPanel
	 */
	public JPanel	getStatusBar()
	{
		return m_statusBar;
	}
	
	// inner class for doing a print operation
	public class PrintAction
	extends AbstractAction
	{
		public PrintAction()
		{
			// The constructor sets the icon, and the tooltip text becomes NAME, which toString
			// returns.
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}
		
		public String toString()
		{
			return getValue(NAME).toString();
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// On the list tab, prints a one-segment landscape report of the current list
				// model, with a footer carrying the status bar's owned, managed and total texts as
				// displayed. On any other tab, printing is passed to the location page.
				if(m_tabbedPane.getSelectedIndex() == 0)
				{
					Vector segments = new Vector(1,1);
					
					TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_STOKCERS_TITLE", RanchManagerApplication.getApplicationFrame().getCurrentYear() + ""), m_tableModel, new StockersTableCellPrintRenderer(StockersPage.this));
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
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	private StockersLocationPage			m_locationPage = null;
	private JPanel							m_mainPagePanel = null;
	private TablePanel						m_tablePanel = null;
	private JTable							m_table = null;
	private StockersTableModel				m_tableModel = null;
	/**
	 * "-1" means no remembered animal. valueChanged compares each new single selection with this
	 * id so the same animal is not announced twice.
	 */
	private String							m_selectedEntityId = "-1";
	/**
	 * Entity events set this flag and updateModel clears it when it rebuilds.
	 */
	private boolean         					m_isModelDirty = false;
	private SheepAnimalPanel                m_parent = null;
	private JTabbedPane						m_tabbedPane = null;
	private JLabel							m_ownedValue = null;
	private JLabel							m_managedValue = null;
	private JLabel							m_totalValue = null;
	private JPanel							m_statusBar = null;
	private SellAnimalAction				m_sellAction = null;
	private AnimalDeathAction				m_deathAction = null;
	private TreatAnimalAction				m_treatAction = null;
	private CheckRemindersAction			m_checkRemindersAction = null;
	private FeedAnimalAction				m_feedAction = null;
	private MoveAnimalAction				m_moveAction = null;
	private WeighAnimalAction           	m_weighAction = null;
	private AnimalEventAction            	m_eventAction = null;
	private ScoreAnimalAction               m_scoreAction = null;
	private PrintDetailsAction				m_printDetailsAction = null;
	private PrintManifestAction				m_printManifestAction = null;
	private PrintAction						m_printAction = null;
	private Owner							m_currentOwner = null;
	/**
	 * The constructor fills both vectors, which start with capacities of 10 and 3 and grow by 3
	 * and 2.
	 */
	private Vector							m_actions = new Vector(10, 3);
	private Vector							m_printActions = new Vector(3, 2);
	
	/**
	 * Identifies this category and view to the parent on each switch to the editor.
	 */
	private ViewIdentifier					m_viewIdentifier = new ViewIdentifier();
}
