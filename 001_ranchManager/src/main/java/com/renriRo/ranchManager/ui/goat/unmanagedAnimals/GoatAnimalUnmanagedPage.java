package com.renriRo.ranchManager.ui.goat.unmanagedAnimals;

import com.renriRo.ranchManager.data.goat.AnimalIDRecord;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.goat.AnimalDeathAction;
import com.renriRo.ranchManager.ui.goat.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.goat.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.GoatOffspringTreePanel;
import com.renriRo.ranchManager.ui.goat.GoatPedigreeTreePanel;
import com.renriRo.ranchManager.ui.goat.PrintManifestAction;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.PrintDetailsAction;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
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
 * A page listing unmanaged goats in four tabs (list, browse tree, pedigree tree, offspring tree)
 * that share one table model. It listens to the global data model and marks itself dirty on
 * relevant changes; the model is rebuilt lazily in updateModel. cleanUI must be called before the
 * page is discarded, because the constructor registers this page and its three tree panels as
 * listeners on the global singleton.
 */
public class GoatAnimalUnmanagedPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener, ChangeListener, GoatAnimalActionSupport, ToolBarExtension, ActionListener
{
	// constructor - layout components
	public GoatAnimalUnmanagedPage(GoatAnimalPanel parent)
	{
		super(new BorderLayout());

		m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_UNMANAGED";

		// create the filter panel
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());

		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		m_filterValue.addActionListener(this);

		// add the view filter options
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0; // left side, centered justifications
		gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(), gc);

		// right side, centered justifications
		gc.gridx = 3;
		filterPanel.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), JLabel.LEFT);
		filterPanel.add(filterLabel, gc);
		gc.gridx = 2;
		filterPanel.add(m_filterValue, gc);

		// set the border around the filter panel
		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);

		// create the tabbed list & pedigree view panels
		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		add(m_tabbedPane, BorderLayout.CENTER);

		m_parent = parent;

		// create the column list to show in the table and create the initial model
		m_table = new JTable();
		m_table.setDefaultRenderer(GoatAnimal.class, new UnmanagedAnimalsTableCellRenderer());
		m_tableModel = new UnmanagedAnimalsTableModel(m_table);
		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table);
		// Column 1 starts as the sort column, so its header renderer shows the sort mode. The cast
		// assumes TablePanel installed a TableHeaderRenderer on each column.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		// setup the table actions
		m_buyAction = new BuyAction();

		m_buyAction.setEnabled(false);
		
		m_deathAction = new AnimalDeathAction(this);

		m_deathAction.setEnabled(false);

		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);

		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);

		m_actions.add(m_buyAction);
		m_actions.add(m_deathAction);
		m_actions.add(m_printManifestAction);

		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);

		// add the list tab
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);

		// add the browse tree tab
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

		// add the pedigree tree tab
		m_pedigreePanel = new GoatPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

		// add the offspring tree tab
		m_offspringPanel = new GoatOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);

		// create the empty status bar panel
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		m_statusBar = statusBar;
		
		// set up the selection mode and attach the table listeners
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);

		// register the selection, change and category listeners
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(m_offspringPanel);

		// setup the tab listener on the pane
		m_tabbedPane.addChangeListener(this);
	}

	//-----------------------------------------------------------------
	/** Returns a list of page actions
	 */
	public Vector getActions()
	{
		return m_actions;
	}

	//-----------------------------------------------------------------
	/** Returns a list of print actions
	 */
	public Vector getPrintActions()
	{
		return m_printActions;
	}

	//-----------------------------------------------------------------
	/** Clean the panel's components for UI switching
	 */
	public void cleanUI()
	{
		// remove the listeners attached to the reference data and animals in the view
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(m_offspringPanel);
		m_tabbedPane.removeChangeListener(this);

		// clean other UI components in the view
		m_tablePanel.clear();
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();

		removeAll();
	}

	//-----------------------------------------------------------------
	/** Get the animal table from this page(view) to allow print actions
	 */
	public JTable getTable()
	{
		return m_table;
	}

	//-----------------------------------------------------------------
	/** Get the unmanaged animals table model for use in printing
	 */
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}

	//-----------------------------------------------------------------
	/** Change over to the goat editor page for a given animal
	 */
	public void switchToGoatEditorPage(GoatAnimal animal)
	{
		m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
	}

	//-----------------------------------------------------------------
	/** Overriding doLayout to give most columns a fixed width and split
	 *  the remaining view space between the two wide columns.
	 */
	public void doLayout()
	{
		super.doLayout();

		// nothing to lay out before the table panel exists
		if (m_tablePanel == null) return;

		m_tabbedPane.doLayout();
		m_tablePanel.doLayout();

		// determine the remaining width after setting the fixed width columns, then set remaining to half the remaining
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		for	(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// add to the stringWidth to allow for header label icons to fit
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			
			// Columns 1 and 5 are the two wide columns and share whatever width is left over.
			// Every other column is pinned to its header text width plus a scaled margin.
			if (idx != 1 && idx != 5)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		
		// split the remaining width between columns 1 and 5
		// caution, remainingWidth/2 * 2 may be 1 px less than remaining width
		int roundingError = remainingWidth - 2 * (remainingWidth / 2);
		
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2 + roundingError);
		
		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/2);
	}

	//-----------------------------------------------------------------
	/** Set the list page dirty status
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
		
		// propagate to the tree views
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_offspringPanel.setIsModelDirty(value);
	}

	//-----------------------------------------------------------------
	/** Update the model to reflect any changes that may have taken place
	 */
	public void updateModel()
	{
		// Rebuilding is skipped unless something marked the page dirty. That is why
		// actionPerformed sets the dirty flag before calling this.
		if (!m_isModelDirty) return;

		// The flag is cleared first, so a nested call made while rebuilding returns at once
		// instead of rebuilding again.
		m_isModelDirty = false;

		// save the previous tables' values
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		int[] currentSelection = m_table.getSelectedRows();
		String[] selectionIds = new String[currentSelection.length];
		for(int idx = 0; idx < currentSelection.length; idx++)
		{
			selectionIds[idx] = ((GoatAnimal) m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
		}
		// Clearing the selection fires valueChanged with no selected row, which disables the row
		// actions until the selection is restored below.
		m_table.clearSelection();
		
		// determine the current filter index and null safe it
		int filterEnum = 0; // all animals is zero
		// Without a chosen filter item the filter stays at 0, which shows all animals.
		if (m_filterValue.getCurrentlySelectedRow() != null)
		{
			filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
		}

		// set up the new model using the previous sort direction and sorted column
		m_tableModel = new UnmanagedAnimalsTableModel(m_table, filterEnum);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		// The new model has new header renderers, so the sort indicator is applied again to the
		// column that was sorted before.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// update the selected tab display
		if (m_tabbedPane.getSelectedIndex() == 1)
		{
			m_browsePanel.setAnimalData(m_tableModel.getAllItems());
			m_browsePanel.updateModel();
		}
		else if (m_tabbedPane.getSelectedIndex() == 2)
		{
			m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
			m_pedigreePanel.updateModel();
		}
		else if (m_tabbedPane.getSelectedIndex() == 3)
		{
			m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
			m_offspringPanel.updateModel();
		}
		
		// Selection is restored only when the list tab shows. Each row is matched by unique id,
		// because row positions can move after re-sorting or filtering.
		if (m_tabbedPane.getSelectedIndex() == 0)
		{
			// update our selected animals within the current list
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				GoatAnimal currentAnimal = (GoatAnimal) m_tableModel.getObjectAt(idx);
				for(int idx1 = 0; idx1 < selectionIds.length; idx1++)
				{
					if (currentAnimal.getUniqueId().equals(selectionIds[idx1]))
					{
						m_table.addRowSelectionInterval(idx, idx);
						break;
					}
				}
			}
			
			// if there are selected rows, then check on if there is selected entity
			int selectedRow = m_table.getSelectedRow();
			if (selectedRow >= 0)
			{
				// remember the selected animal id
				GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(selectedRow);
				m_selectedEntityId = animal.getUniqueId();
			}
		}
		
		// for the update to take effect
		invalidate();
		validate();
		repaint();
	}

	//--------------------------------------------------------------
	/** Handle the list selection change
	 *  @param selecetionChange the list selection event
	 */
	public void valueChanged(ListSelectionEvent selecetionChange)
	{
		try
		{
			// ignore events while model is being updated if row selection == -1
			if ((m_tableModel.getRowCount() == 0) ||
				(m_table.getSelectedRow() == -1))
			{
				m_deathAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_selectedEntityId = "-1";
				return;
			}
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
			GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (animal == null)
			{
				m_deathAction.setEnabled(false);
				return;
			}

			// With several rows selected, the death action is turned off if any one of them
			// already has a death event, and no selection event is broadcast. Otherwise it keeps
			// its earlier state.
			if (m_table.getSelectedRowCount() > 1)
			{
				// make sure all the selected animals are in a position to die
				int[] selectedRows = m_table.getSelectedRows();
				for (int idx = 0; idx < selectedRows.length; idx++)
				{
					GoatAnimal selected = (GoatAnimal) m_tableModel.getObjectAt(selectedRows[idx]);
					if (selected.getDeathEvent() != null)
					{
						m_deathAction.setEnabled(false);
						return;
					}
				}
				return;
			}
			
			// A repeat selection of the same animal is not broadcast again. Without this check,
			// the event would come back through entitySelected and loop.
			if (animal.getUniqueId().equals(m_selectedEntityId))
			{
				return;
			}

			// create a new selection event for our entity and broadcast it
			m_selectedEntityId = animal.getUniqueId();
			// The id is recorded even when the page is hidden, but only a visible page broadcasts
			// the selection.
			if (!isVisible()) return;
			EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
			RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	//--------------------------------------------------------------
	/** Handle this event to determine if we are selected.
	 *  @param event the entity selection event
	 */
	public void entitySelected(EntitySelectionEvent event) 
	{
		try
		{
			// Selections of other kinds of entities, or a null event, leave the table as it is.
			if (event == null || !(event.getEntity() instanceof GoatAnimal))
			{
				return;
			}
			
			// walk the list and see if we contain the selected animal
			GoatAnimal selected = (GoatAnimal) event.getEntity();
			for(int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(idx);
				if (animal != null && animal.getUniqueId().equals(selected.getUniqueId()))
				{
					// select the row and update the buy and death actions
					m_table.setRowSelectionInterval(idx, idx);
					
					// Buy and death are offered only for a living animal.
					if (selected.getDeathEvent() == null)
					{
						m_buyAction.setEnabled(true);
						m_deathAction.setEnabled(true);
					}
					else
					{
						m_buyAction.setEnabled(false);
						m_deathAction.setEnabled(false);						
					}
					return;
				}
			}
		
			// not in table so disable buy and death action and clean selections
			m_buyAction.setEnabled(false);
			m_deathAction.setEnabled(false);
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	//--------------------------------------------------------------
	/** Handle the entity updated event
	 *  @param event the entity change event
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// if an animal, breed or owner changed, update view
		if (event.getEntity() instanceof GoatAnimal ||
			event.getEntity() instanceof Breed ||
			event.getEntity() instanceof Owner)
		{
			setIsModelDirty(true);
		}
	}

	//-----------------------------------------------------------------
	/** Implementation of the EntityChangeListener interface.
	 */ 
	public void entityDeleted(EntityChangeEvent event)
	{
		// if an animal, breed or owner changed, update view
		if (event.getEntity() instanceof GoatAnimal ||
			event.getEntity() instanceof Breed ||
			event.getEntity() instanceof Owner)
		{
			// The selection is dropped and the id reset so the rebuilt model does not keep
			// pointing at a row that was removed or shifted.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}		
	}

	//-----------------------------------------------------------------
	/** Implementation of the EntityChangeListener interface.
	 */ 
	public void entityCreated(EntityChangeEvent event)
	{
		// if an animal, breed or owner changed, update view
		if (event.getEntity() instanceof GoatAnimal ||
			event.getEntity() instanceof Breed ||
			event.getEntity() instanceof Owner)
		{
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}

	//-----------------------------------------------------------------
	/** Implementation of the CategoryChangeListener interface.
	 */ 
	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	//-----------------------------------------------------------------
	// callback from the filter field when the filter changes
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// A failure in the block below skips the normal disableWaitCursor call, so the catch
			// clause turns the wait cursor off as well.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			setIsModelDirty(true);

			// determine the current filter index and null safe it
			int filterEnum = 0; // all animals is zero
			if (m_filterValue.getCurrentlySelectedRow() != null)
			{
				filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
			}

			// For tree tabs, the list model is rebuilt first so each tree receives the newly
			// filtered animals.
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 1)
			{
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 2)
			{
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 3)
			{
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch(Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	//-----------------------------------------------------------------
	/** Implementation of the ChangeListener interface.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
	
			// Any index other than 0, 1 or 2 is treated as the offspring tab, and the code assumes
			// the tab order set up in the constructor.
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 1)
			{
				// Tree tabs reuse the list model, rebuilt first when a pending dirty state exists.
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 2)
			{
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}
			else
			{
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch(Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	//--------------------------------------------------------------
	/** Handle the buy selected animal action
	 */
	public class BuyAction extends AbstractAction
	{
		public BuyAction()
		{
			super("", UIConstants.loadImage("I_BUY_EVENT"));
			putValue(NAME, UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
		}

		public String toString()
		{
			return getValue(NAME).toString();
		}

		/**
		 * Buys every selected animal using a single purchase event. The dialog receives the latest
		 * birth date among the selected animals, despite the variable's name.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// find the latest birth date among the selected animals
				int[] selectedRows = m_table.getSelectedRows();
				Date earliestDate = null;
				for (int idx = 0; idx < selectedRows.length; idx++)
				{
					// make sure that we are using a clone of the entity and
					// not just a reference to the entity in the global data
					// category, so to track undo we must have our own copy
					GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(selectedRows[idx]);
					// Loaded again from the category by unique id, so the birth date comes from
					// the stored entity and not from the table row object.
					animal = (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
					
					if (earliestDate == null)
					{
						earliestDate = animal.getBirthDate();
					}
					else
					{
						if (animal.getBirthDate().isAfter(earliestDate))
						{
							earliestDate = animal.getBirthDate();
						}
					}
				}

				// create the buy dialog limited by that date
				BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog(earliestDate);

				// make sure the user did not cancel the edit
				if (!dialog.isCancelled())
				{
					// repaint and set the busy cursor so the application does not look hung
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

					PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();

					// save the animals to our updates vector
					Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);
					for (int idx = 0; idx < selectedRows.length; idx++)
					{
						// make sure that we are using a clone of the entity and
						// not just a reference to the entity in the global data
						// category, so to track undo we must have our own copy
						GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(selectedRows[idx]);
						animal = (GoatAnimal) (RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity());

						// ensure the update has the correct seller
						// have to use the seller on the sale date
						// as we could be selling an older animal
						Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
						saleInfo.setSeller(seller == null ? "-1" : seller.getUniqueId());
						// saleInfo is shared by every animal and its seller is overwritten on each
						// pass, so each animal gets its own clone carrying that animal's seller.
						animal.insertEvent(saleInfo.cloneAnimalEvent());
						
						// update the animal ID record
						AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
						if (idRecord != null)
						{
							// clone the animal id record, so we can undo this if needed
							// insert new record with begin date end now and owner to buyer
							AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
							newRecord.setEndDate(new Date());
							newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
							newRecord.setOwner(saleInfo.getOwner() == null ? "-1" : saleInfo.getOwner().getUniqueId());
							// update existing to be old info
							idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
							animal.insertAnimalIDRecord(newRecord);
							animal.setAnimalDirty();
						}

						// add to my list of updated animals
						updatedAnimals.add(animal);
					}

					// get the current animal category and update the entity
					RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntities(updatedAnimals);

					// manually fire a category event now that the animals have been updated
					RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").fireCategoryChangeEvent();

					// update the ui to reallign everything
					updateModel();

					// change the mouse cursor back to it's default mode
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	//--------------------------------------------------------------
	/** Handle the print current page action
	 */
	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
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
				Vector segments = new Vector(1, 1);
				String title = UIConstants.loadString("S_UNMANAGED_ANIMALS_REPORT");
				title += " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear();
				TableSegment unmanagedSegment = new TableSegment(title, m_tableModel, new UnmanagedAnimalsTableCellPrintRenderer());

				segments.add(unmanagedSegment);
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	//---------------------------------------------------------
	/** Handle double clicking on the list's animal, this will
	 *  bring up the selected animal in the goat editor panel.
	 *  @param row The row clicked on by the user
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// ignore double clicks outside of the row range
		if (row >= 0)
		{
			// get the selected animal and call switch to goat
			// editor page method on the parent panel.
			GoatAnimal animal = (GoatAnimal) m_tableModel.getObjectAt(row);
			m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
		}
	}

	//-----------------------------------------------------------------
	/** Implementation of the MouseListener interface.
	 */
	public void mouseClicked(MouseEvent e) 
	{
		try
		{
			if (e.getClickCount() > 1)
			{
				// check to see if the double click occured within the rows display, otherwise ignore
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint())); 
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	//-----------------------------------------------------------------
	/** Implementation of the MouseListener interface.
	 */
	public void mouseEntered(MouseEvent e) 
	{
	}

	//-----------------------------------------------------------------
	/** Implementation of the MouseListener interface.
	 */
	public void mouseExited(MouseEvent e) 
	{
	}

	//-----------------------------------------------------------------
	/** Implementation of the MouseListener interface.
	 */
	public void mousePressed(MouseEvent e) 
	{
	}

	//-----------------------------------------------------------------
	/** Implementation of the MouseListener interface.
	 */
	public void mouseReleased(MouseEvent e)
	{
	}

	//-----------------------------------------------------------------
	/** Return the panel's status bar
	 */
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}
	
	// instance variables
	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private GoatPedigreeTreePanel m_pedigreePanel = null;
	private GoatOffspringTreePanel m_offspringPanel = null;
	private JTable m_table = null;
	private UnmanagedAnimalsTableModel m_tableModel = null;
	private String m_selectedEntityId = "-1";
	private BuyAction m_buyAction = null;
	private AnimalDeathAction m_deathAction = null;
	private PrintAction m_printAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private GoatAnimalPanel m_parent = null;
	private boolean m_isModelDirty = false;
	private JTabbedPane m_tabbedPane = null;
	private JPanel m_statusBar = null;
	private AutoCompleteTextField m_filterValue = null;
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
