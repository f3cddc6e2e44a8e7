/*
 * Shows animals in a filterable, sortable table, with three tree tabs (browse, pedigree,
 * offspring) that are all fed the item list of the current table model. Data model change events
 * only mark the page dirty through setIsModelDirty, which passes the flag to the tree panels. The
 * rebuild happens in updateModel, which runs on tab changes, filter actions and purchases; it
 * replaces the table model, keeps the sort and the selection, and refreshes whichever tree tab is
 * showing. Row selection is published to the shared data model as an entity selection event, and
 * incoming selection events select the matching row and switch the buy and death actions on or
 * off. Every listener the constructor registers is removed again in cleanUI, which must run before
 * the page is discarded. BuyAction adds a purchase event and an ownership ID record to a reloaded
 * copy of each selected animal, then saves all of them in one batch.
 */
package com.renriRo.ranchManager.ui.camelid.unmanagedAnimals;

import com.renriRo.ranchManager.data.camelid.AnimalIDRecord;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.camelid.AnimalDeathAction;
import com.renriRo.ranchManager.ui.camelid.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.camelid.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.CamelidOffspringTreePanel;
import com.renriRo.ranchManager.ui.camelid.CamelidPedigreeTreePanel;
import com.renriRo.ranchManager.ui.camelid.PrintManifestAction;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.editor.PrintDetailsAction;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CamelidAnimalUnmanagedPage extends JPanel
		implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener, ChangeListener, CamelidAnimalActionSupport, ToolBarExtension, ActionListener
{

	/**
	 * Constructor
	 */
	public CamelidAnimalUnmanagedPage(CamelidAnimalPanel parent)
	{
		super(new BorderLayout());

		// The category and view ids travel with every call to the parent's
		// switchToCamelidEditorPage, so the editor page knows which view opened it.
		m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_UNMANAGED";

		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());

		// The filter's selected row is later read as an EnumItem whose enumValue is passed to the
		// new table model; pressing enter in the field runs actionPerformed, which reloads the
		// page.
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		m_filterValue.addActionListener(this);

		GridBagConstraints gc = new GridBagConstraints();

		// The empty panels in columns 0 and 3 each get weightx 1 and take all spare width, which
		// keeps the label and field in columns 1 and 2 centred.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(), gc);

		gc.gridx = 3;
		filterPanel.add(new JPanel(), gc);

		// With weightx 0 and fill NONE, the label and the field stay at their preferred sizes
		// between the two spacer panels.
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);
		filterPanel.add(filterLabel, gc);

		gc.gridx = 2;
		filterPanel.add(m_filterValue, gc);
		
		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);

		m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		add(m_tabbedPane, BorderLayout.CENTER);

		m_parent = parent;

		m_table = new JTable();
		m_table.setDefaultRenderer(CamelidAnimal.class, new UnmanagedAnimalsTableCellRenderer());
		// The model is given the table it feeds; the renderer set above draws every cell whose
		// column class is CamelidAnimal.
		m_tableModel = new UnmanagedAnimalsTableModel(m_table);
		m_table.setModel(m_tableModel);

		// handle table related items
		m_tablePanel = new TablePanel(m_table);
		
		// The cast requires column 1's header renderer to be a TableHeaderRenderer, and a
		// ClassCastException is thrown otherwise; sort mode 1 is set on that header so the sort
		// indicator appears on column 1 from the start.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		// define actions
		m_buyAction = new BuyAction();
		// Buy and death stay disabled until entitySelected finds a live animal in the table; print
		// details and manifest are switched by valueChanged; the list print action is never
		// disabled.
		m_buyAction.setEnabled(false);

		m_deathAction = new AnimalDeathAction(this);
		m_deathAction.setEnabled(false);

		m_printAction = new PrintAction();

		m_printManifestAction = new PrintManifestAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);

		// These two vectors are what getActions and getPrintActions return, so the toolbar shows
		// exactly the actions added here, in this order.
		m_actions.add(m_buyAction);
		m_actions.add(m_deathAction);

		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);

		// Tab order matters: index 0 is the list, 1 browse, 2 pedigree and 3 offspring, and
		// updateModel, actionPerformed and stateChanged all test these indexes.
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);

		// All three tree panels start from the same item list and are flagged as not showing,
		// because the list tab is the one selected first.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

		m_pedigreePanel = new CamelidPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

		m_offspringPanel = new CamelidOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);

		// build the status bar
		JPanel statusBar = new JPanel();
		// The status bar is an empty panel with a grid bag layout, handed out only through
		// getStatusBar.
		statusBar.setLayout(new RanchManagerGridBagLayout());
		m_statusBar = statusBar;

		// add listeners
		m_table.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);

		// Each registration on the singleton data model here has a matching removal in cleanUI;
		// adding a listener here without also removing it there would leave it attached after this
		// page is gone.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_browsePanel);

		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_pedigreePanel);

		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_offspringPanel);

		// The tab change listener is added last, so building and adding the tabs above does not
		// call stateChanged.
		m_tabbedPane.addChangeListener(this);
	}

	/**
	 * cleans up UI prior to view switch
	 */
	public void cleanUI()
	{
		// These removals mirror the constructor one for one; without them the singleton data model
		// would still hold this page and its tree panels as listeners after the view switch.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(this);
		
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_browsePanel);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_offspringPanel);

		m_tabbedPane.removeChangeListener(this);

		// handle table related items
		m_tablePanel.clear();
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();

		// Removes every child component, so the page cannot be shown again after this call.
		removeAll();
	}

	/**
	 * returns the JTable (implementation of interface CamelidAnimalActionSupport)
	 */
	public JTable getTable()
	{
		return m_table;
	}

	/**
	 * returns the RanchManagerTableModel (implementation of interface CamelidAnimalActionSupport)
	 */
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}

	/**
	 * Switches the contents of the Animal tab to the editor page for the animal (implementation of interface CamelidAnimalActionSupport)
	 */
	public void switchToCamelidEditorPage(CamelidAnimal animal)
	{	
		m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * sets the page out on the UI based on the tabs area
	 */
	public void doLayout()
	{
		// Column widths are fitted to the viewport on each layout: every column except 1 and 5 is
		// pinned to its header text width plus 45 scaled pixels, and columns 1 and 5 share
		// whatever width is left.
		int remainingWidth;
		int columnWidth;

		super.doLayout();

		// Returns early while the table panel has not been built yet, since none of the table
		// fields can be used before then.
		if (m_tablePanel == null)
			return;

		// The tabbed pane and table panel are laid out first, so the viewport width read below
		// reflects the current size.
		m_tabbedPane.doLayout();
		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		// columns that have set widths, we calculate the remaining width on and split
		remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		for (int index = 0; index < m_tableModel.getColumnCount(); index++)
		{
			String columnName = m_tableModel.getColumnName(index);

			columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			// columns 1 and 5 share the remaining width
			if ((index != 1) && (index != 5))
			{
				// Setting min, max and width to the same value fixes the column, so neither the
				// user nor the table's auto-resize can change its width.
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);

				remainingWidth -= columnWidth;
			}
		}

		// the pixel lost by integer division of an odd width
		int roundingError = (remainingWidth - (2 * (remainingWidth / 2)));
		
		// leftover is split in half, column 1 also gets the rounding error
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth((remainingWidth / 2) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth((remainingWidth / 2) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth((remainingWidth / 2) + roundingError);

		// Example: with 301 pixels remaining, 301 / 2 is 150, so the rounding error is 1; column 1
		// gets 151 and column 5 gets 150, which adds up to 301.
		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth((remainingWidth / 2));
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth((remainingWidth / 2));
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth((remainingWidth / 2));
	}
	
	/**
	 * sets the is model dirty flag
	 */
	public void setIsModelDirty(boolean value)
	{
		// The flag is passed to all three tree panels so each of them rebuilds the next time its
		// own updateModel runs.
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_offspringPanel.setIsModelDirty(value);		
	}
	
	/**
	 * updates the animal table, re-sorting as necessary
	 *
	 */
	public void updateModel()
	{
		// Does nothing while the page is clean; the flag is cleared before the rebuild starts.
		if (!m_isModelDirty)
			return;

		m_isModelDirty = false;

		// The sort state is read from the old model before it is replaced, then applied to the new
		// one so the user's sort order survives.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// track current selections so we can re-select as needed
		int[] currentSelection = m_table.getSelectedRows();
		// Row indexes are no longer valid once the model is replaced, so the selection is saved as
		// unique ids and matched again afterwards.
		String[] selectionIds = new String[currentSelection.length];

		// obtain the current list of selected items, by entity id
		for (int index = 0; index < currentSelection.length; index++)
			selectionIds[index] = ((CamelidAnimal) m_tableModel.getObjectAt(currentSelection[index])).getUniqueId();

		// Clearing the selection calls valueChanged, which resets the selected entity id to "-1"
		// and disables the death and print detail/manifest actions until a row is selected again.
		m_table.clearSelection();

		// maintain any previously set filter selections
		int filterEnum = 0;
		
		if (m_filterValue.getCurrentlySelectedRow() != null)
			filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;

		// Every later read, including the tree panels' data and all the actions, uses this
		// replacement model.
		m_tableModel = new UnmanagedAnimalsTableModel(m_table, filterEnum);

		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);

		m_table.setModel(m_tableModel);

		// change the table model
		m_tablePanel.updateTableUI(m_tableModel);

		// JTable.getColumn throws IllegalArgumentException if the new model has no column with the
		// old sort column's name.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		
		// Only the visible tree tab gets new data now; the hidden tabs keep the dirty flag from
		// setIsModelDirty and are refreshed when stateChanged selects them.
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

		if (m_tabbedPane.getSelectedIndex() == 0)
		{
			// Each matching row is added to the selection on its own, which calls valueChanged
			// each time; this compares every row with every saved id.
			for (int index = 0; index < m_tableModel.getRowCount(); index++)
			{
				CamelidAnimal currentAnimal = (CamelidAnimal) m_tableModel.getObjectAt(index);
	
				for (int index1 = 0; index1 < selectionIds.length; index1++)
					if (currentAnimal.getUniqueId().equals(selectionIds[index1]))
					{
						// if we find one that was previously selected, selected it now
						m_table.addRowSelectionInterval(index, index);
						break;
					}
			}
	
			int selectedRow = m_table.getSelectedRow();
	
			if (selectedRow > 0)
			{
				CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(selectedRow);
	
				m_selectedEntityId = animal.getUniqueId();
			}
		}

		// repaint items
		invalidate();
		validate();
		repaint();
	}

	/**
	 * table selection changed (implementation of interface ListSelectionListener)
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// An empty table or no selection resets the selected id to "-1" and disables death,
			// print details and print manifest; the buy action is left as it was.
			if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
			{
				m_selectedEntityId = "-1";
				m_deathAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);

				return;
			}
			// Print details and print manifest are enabled for any non-empty selection, with one
			// row or several.
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
	
			CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (animal == null)
			{
				m_deathAction.setEnabled(false);
	
				return;
			}
	
			// With several rows selected, no selection event is fired and m_selectedEntityId is
			// not changed; the death action is only switched off here, when one of the selected
			// animals has a death event.
			if (m_table.getSelectedRowCount() > 1)
			{
				// with multiple selections, disable the death action if any selected animal is dead
				int[] selectedRows = m_table.getSelectedRows();
	
				for (int index = 0; index < selectedRows.length; index++)
				{
					CamelidAnimal selected = (CamelidAnimal) m_tableModel.getObjectAt(selectedRows[index]);
	
					if (selected.getDeathEvent() != null)
					{
						// animal has died
						m_deathAction.setEnabled(false);
	
						return;
					}
				}
	
				return;
			}
	
			// skip if we already are on this entity
			if (animal.getUniqueId().equals(m_selectedEntityId))
				return;
	
			m_selectedEntityId = animal.getUniqueId();
			
			// The id is recorded even while the page is hidden, but the selection event is only
			// published while the page is visible.
			if (!isVisible())
				return;
				
			EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);

			RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
		}
		catch (Throwable exc)
		{
			// Any error is logged and shown in the error dialog instead of being thrown back into
			// the Swing event thread.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * entitySelected event fired by Data Model (implementation of interface EntitySelectionListener)
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// Selections of anything other than a camelid animal, and null events, leave the table
			// untouched.
			if ((event == null) || !(event.getEntity() instanceof CamelidAnimal))
				return;

			CamelidAnimal selected = (CamelidAnimal) event.getEntity();
			CamelidAnimal animal = null;
	
			// search the table and find the animal, select row
			for (int index = 0; index < m_tableModel.getRowCount(); index++)
			{
				animal = (CamelidAnimal) m_tableModel.getObjectAt(index);
	
				if (animal.getUniqueId().equals(selected.getUniqueId()))
				{
					// setRowSelectionInterval replaces the whole selection with this one row,
					// which calls valueChanged again.
					m_table.setRowSelectionInterval(index, index);
	
					// enables the buy and death actions only if the animal is alive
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
	
			// default is to disable buy if we failed to find animal
			m_buyAction.setEnabled(false);
			m_deathAction.setEnabled(false);
	
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * entityUpdated (implemenation of the entity change event listener)
	 * <p>
	 * this event is fired if the data model detects an entity has been updated
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Only marks the page dirty; the table is rebuilt when updateModel next runs. The
		// selection is kept because updateModel restores it by unique id.
		setIsModelDirty(true);
	}

	/**
	 * entityDeleted (implemenation of the entity change event listener)
	 * <p>
	 * this event is fired if the data model detects an entity has been deleted
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// After a deletion, the saved row indexes no longer match the entities, so the selection
		// and the remembered id are dropped before the page is marked dirty.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		setIsModelDirty(true);
	}

	/**
	 * entityCreated (implemenation of the entity change event listener)
	 * <p>
	 * this event is fired if the data model detects an entity has been created
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// Handled the same way as a deletion: the selection and remembered id are dropped, then
		// the page is marked dirty.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		setIsModelDirty(true);
	}

	/**
	 * implements the category changed listener
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	
	/**
	 * reloads all animal page data
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			// Marking the page dirty first makes the updateModel calls below rebuild the table
			// with the filter currently selected.
			setIsModelDirty(true);
	
			int filterEnum = 0;
	
			if (m_filterValue.getCurrentlySelectedRow() != null)
				filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
	
			// Tabs 1 to 3 also push the rebuilt items into the visible tree panel and update it.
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
		catch (Throwable exc)
		{
			// The wait cursor is turned off on the error path as well, so a failure does not leave
			// the frame busy.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * invoked when the selected animal tab changes
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				// Every tab rebuilds a stale table model first, since the tree tabs are fed from it.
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
			else
			{
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	// action based classes

	/**
	 * purchase animal action
	 */
	public class BuyAction extends AbstractAction
	{
		// constructs the action with the buy icon
		public BuyAction()
		{
			// The text set below is used as the action's name, and toString returns it.
			super("", UIConstants.loadImage("I_BUY_EVENT"));
			putValue(NAME, UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
		}

		public String toString()
		{
			return getValue(NAME).toString();
		}
		
		/**
		 * sales approach;
		 * gather all animal information 
		 * display the date for the buy event
		 * create animal events
		 * update animal id for seller
		 * create animal id for purchaser
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				int[] selectedRows = m_table.getSelectedRows();

				Date earliestDate = null;

				// Despite its name, earliestDate ends up as the latest birth date among the
				// selected animals, because a date replaces it only if it is after it; for birth
				// dates A and a later B, the dialog gets B. With no rows selected, it stays null.
				for (int lcvSelects = 0; lcvSelects < selectedRows.length; lcvSelects++)
				{
					CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(selectedRows[lcvSelects]);

					// obtain a clean animal copy
					animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

					if (earliestDate == null)
						earliestDate = animal.getBirthDate();
					else if (animal.getBirthDate().isAfter(earliestDate))
						earliestDate = animal.getBirthDate();
				}

				BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog(earliestDate);

				if (!dialog.isCancelled())
				{
					// Forces an immediate repaint of the frame after the dialog closes, before the
					// wait cursor and the slow updates below.
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

					// One sale record is shared by all selected animals; its seller is set again
					// for each animal before a clone is inserted, so each animal's event has its
					// own seller.
					PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();

					Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);

					// walk through each selected item
					for (int lcvSelection = 0; lcvSelection < selectedRows.length; lcvSelection++)
					{
						// buy animal
						CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(selectedRows[lcvSelection]);

						// obtain a clean animal copy
						animal = (CamelidAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();

						// update seller so it matches owner for date
						Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());

						// "-1" stands for no seller when the animal has no owner on the sale date.
						saleInfo.setSeller((seller == null) ? "-1" : seller.getUniqueId());

						animal.insertEvent(saleInfo.cloneAnimalEvent());

						// create up the animal id record for the transfer
						AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());

						// The ID record in effect on the sale date is split in two: the old one
						// now ends on the sale date, and a copy starting on that date carries the
						// buyer as owner, or "-1" if none. Only animals that had such a record are
						// marked dirty.
						if (idRecord != null)
						{
							AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
	
							newRecord.setEndDate(new Date());
							newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
							newRecord.setOwner((saleInfo.getOwner() == null) ? "-1" : saleInfo.getOwner().getUniqueId());
	
							idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
	
							animal.insertAnimalIDRecord(newRecord);
	
							// mark the animal dirty so it gets updated
							animal.setAnimalDirty();
						}

						updatedAnimals.add(animal);
					}

					// All changed animals are saved in one call; the category event then reaches
					// the tree panels registered for it.
					RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntities(updatedAnimals);
					RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();

					// updateModel only rebuilds if the page has been marked dirty by then, for
					// example by entityUpdated.
					updateModel();

					// If the dialog is cancelled, the cursor is never changed, so it needs no
					// reset on that path.
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * print animal list action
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
	
				// The report prints the current table model, so it follows the active filter and
				// sort, and uses a print renderer instead of the screen renderer; the title ends
				// with the frame's current year.
				TableSegment unmanagedSegment = new TableSegment(UIConstants.loadString("S_UNMANAGED_ANIMALS_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new UnmanagedAnimalsTableCellPrintRenderer());
	
				segments.add(unmanagedSegment);
	
				// The whole list is one segment, printed in landscape.
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
	
				report.print();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * handles a "double-click" event from the JTable
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// ignore clicks outside any row
		if (row < 0)
			return;

		// The row index from rowAtPoint is used directly as the model index for the animal that
		// opens in the editor page.
		CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(row);

		m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// double click, switch to animal
			if (e.getClickCount() > 1)
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * The remaining mouse handlers are empty, because only clicks are handled.
	 */
	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * returns the actions vector
	 */
	public Vector getActions()
	{
		// The vector built in the constructor itself is returned, not a copy.
		return m_actions;
	}

	/**
	 * returns the print actions vector
	 */
	public Vector getPrintActions()
	{
		return m_printActions;
	}

	/**
	 * returns the status bar panel
	 */
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}

	// private members
	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private CamelidPedigreeTreePanel m_pedigreePanel = null;
	private CamelidOffspringTreePanel m_offspringPanel = null;

	private JTable m_table = null;
	private UnmanagedAnimalsTableModel m_tableModel = null;

	/**
	 * "-1" means no animal is selected; otherwise it holds the unique id of the last single
	 * selection, which valueChanged uses to avoid firing the same selection twice.
	 */
	private String m_selectedEntityId = "-1";

	private BuyAction m_buyAction = null;
	private AnimalDeathAction m_deathAction = null;
	private PrintAction m_printAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;

	private CamelidAnimalPanel m_parent = null;

	/**
	 * Set by the entity change handlers and by actions; updateModel only rebuilds while it is
	 * true.
	 */
	private boolean m_isModelDirty = false;

	private JTabbedPane m_tabbedPane = null;

	private JPanel m_statusBar = null;

	private AutoCompleteTextField m_filterValue = null;

	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);

	/**
	 * The category and view ids are filled in by the constructor and sent with each switch to the
	 * editor page.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();

}
