/*
 * Shows the beef animals held in the unmanaged view as a filterable, sortable table, and offers
 * three tree views of the same animals on further tabs: browse, pedigree and offspring. Data-model
 * change events only mark the page and its tree panels dirty. The actual rebuild happens later, in
 * updateModel, when the filter is applied, the tab changes or a purchase completes. Selection
 * flows both ways: a table selection is published as an entity selection event, and incoming
 * selection events select the matching row and enable the buy and death actions. The status bar
 * panel and the action vectors are exposed for the surrounding toolbar and frame.
 */
package com.renriRo.ranchManager.ui.beef.unmanagedAnimals;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.beef.AnimalDeathAction;
import com.renriRo.ranchManager.ui.beef.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.BeefOffspringTreePanel;
import com.renriRo.ranchManager.ui.beef.BeefPedigreeTreePanel;
import com.renriRo.ranchManager.ui.beef.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.beef.PrintManifestAction;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.PrintDetailsAction;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Page for unmanaged beef animals, holding the list, browse, pedigree and
 * offspring view tabs.  The tab handling below relies on the tab indices,
 * so changing the order of the tabs requires updating that code as well.
 */
public class BeefAnimalUnmanagedPage extends JPanel 
	implements ListSelectionListener, EntitySelectionListener, EntityChangeListener,
						MouseListener, CategoryChangeListener, ChangeListener,
						BeefAnimalActionSupport, ToolBarExtension, ActionListener
{
	/**
	 * Builds the filter bar, the table and the four tabs, then registers listeners. The tabs are
	 * added in the order list, browse, pedigree, offspring, and that order must match the indices
	 * 0 to 3 tested in updateModel, actionPerformed and stateChanged.
	 */
	public BeefAnimalUnmanagedPage(BeefAnimalPanel parent)
	{
		super(new BorderLayout());
		// The category and view ids are handed to the parent when switching to the editor page, so
		// that it knows which view the switch came from.
		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_UNMANAGED";

		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		// Pressing enter or choosing an entry in this field calls actionPerformed below, which
		// applies the chosen filter.
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		m_filterValue.addActionListener(this);

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0; gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;

		// The two empty panels at gridx 0 and 3 take all the extra width (weightx 1.0), which
		// keeps the label and field centred between them.
		filterPanel.add(new JPanel(), gc);	// for spacing
		gc.gridx = 3;
		filterPanel.add(new JPanel(), gc);	// for spacing
		gc.gridx = 1; gc.weightx = 0.0; gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);
		filterPanel.add(filterLabel, gc);
		gc.gridx = 2;
		filterPanel.add(m_filterValue, gc);
		filterPanel.setBorder(new ToolBorder());

		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		add(filterPanel, BorderLayout.NORTH);
		add(m_tabbedPane, BorderLayout.CENTER);

		m_parent = parent;
		
		this.m_table = new JTable();
		// Renderer registered by class, so it applies to every column whose class is BeefAnimal.
		this.m_table.setDefaultRenderer(BeefAnimal.class, new UnmanagedAnimalsTableCellRenderer());
      m_tableModel = new UnmanagedAnimalsTableModel(this.m_table);
		this.m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(this.m_table);
		// The cast assumes the table panel installs a TableHeaderRenderer on each column; column 1
		// starts marked with sort mode 1.
		TableHeaderRenderer hr = (TableHeaderRenderer) 
				this.m_table.getColumn(this.m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		// Buy, death, details and manifest start disabled until a row or entity is selected; only
		// the plain table print is available from the start.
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
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);

		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);

		// Each tree panel is seeded with the items of the initial, unfiltered model and later
		// receives fresh items from updateModel and the tab handlers.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

		m_pedigreePanel = new BeefPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

		m_offspringPanel = new BeefOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);

		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		m_statusBar = statusBar;

		this.m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.m_table.getSelectionModel().addListSelectionListener(this);
		this.m_table.addMouseListener(this);
		// Every registration here has a matching removal in cleanUI; a listener added here without
		// being removed there would stay attached to the shared data model singleton.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_offspringPanel);

		m_tabbedPane.addChangeListener(this);
	}
    
    
	/**
	 * Detaches every listener added in the constructor, in the same grouping, then clears the
	 * table panel and the three tree panels and removes all children.
	 */
	public void cleanUI()
	{
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_offspringPanel);
		m_tabbedPane.removeChangeListener(this);

		m_tablePanel.clear();
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
   	removeAll();
	}

	public JTable getTable()
	{
		return m_table;
	}
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}
	public void switchToBeefEditorPage(BeefAnimal animal)
	{
		m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
	}

	/**
	 * Column widths are recomputed on every layout pass. Every column except 1 and 5 is fixed to
	 * its header text width plus a scaled 45 pixels, and columns 1 and 5 share what remains of the
	 * viewport width.
	 */
	public void doLayout()
	{
		try {
			super.doLayout();

			// Returns early while the table panel does not exist yet, for a layout pass that runs
			// before the constructor assigns it.
			if(m_tablePanel == null)
			{
				return;
			}

			m_tabbedPane.doLayout();
			m_tablePanel.doLayout();
		
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			// The viewport width, not the table width, is the budget, so the columns fill the
			// visible area without horizontal scrolling.
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

			for(int idx = 0; idx < m_tableModel.getColumnCount(); idx ++)
			{
				String columnName = m_tableModel.getColumnName(idx);
				int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
	
				if(idx != 1 && idx != 5)
				{
					m_table.getColumn(columnName).setMinWidth(columnWidth);
					m_table.getColumn(columnName).setMaxWidth(columnWidth);
					m_table.getColumn(columnName).setWidth(columnWidth);
					remainingWidth -= columnWidth;
				}
			}
	
			// Gives the odd pixel to column 1. For 301 pixels remaining, 301/2 is 150 and the
			// error is 301 - 300 = 1, so column 1 gets 151 and column 5 gets 150.
			int roundingError = remainingWidth - 2*(remainingWidth/2);
			m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2 + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2 + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2 + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/2);
			m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/2);
			m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/2);
		}
		catch(IllegalArgumentException e)
		{
			// a missing column is ignored
		}
	}


	/**
	 * Marks this page and all three tree panels as out of date; none of them is rebuilt until its
	 * updateModel runs.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_offspringPanel.setIsModelDirty(value);
	}
	/**
	 * Rebuilds the table model from scratch with the current filter and the previous sort order,
	 * then refreshes whichever tree tab is showing. The flag is cleared first, so a second call
	 * does nothing until something marks the model dirty again.
	 */
	public void updateModel()
	{
		if(!m_isModelDirty) { return; }

		m_isModelDirty = false;

		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		
		// Note: have to get selected ids separately because the selection target changes
		// when the table model changes--and we want to keep the target

		int currentSelection[] = m_table.getSelectedRows();
		// Ids are captured before clearing because row indices in the new model need not match the
		// old ones; the selection is restored by id further down.
		String[] selectionIds = new String[currentSelection.length];
		for(int idx = 0; idx < currentSelection.length; idx ++)
		{
			selectionIds[idx] = ((BeefAnimal)(m_tableModel.getObjectAt(currentSelection[idx]))).getUniqueId();
		}
		m_table.clearSelection();

		// Filter value 0 is used when the auto-complete field has no chosen row, for example when
		// the text was typed rather than picked.
		int filterEnum = 0;
		if(m_filterValue.getCurrentlySelectedRow() != null)
		{
			filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
		}
		m_tableModel = new UnmanagedAnimalsTableModel(m_table, filterEnum);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);

		m_tablePanel.updateTableUI(m_tableModel);
		// Reapplies the sort arrow to the old sort column's header, because the new model resets
		// the header state.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// Only the visible tree tab is refreshed; hidden ones keep their dirty flag from
		// setIsModelDirty and are refreshed by stateChanged when shown.
		if(m_tabbedPane.getSelectedIndex() == 1)
		{
			m_browsePanel.setAnimalData(m_tableModel.getAllItems());
			m_browsePanel.updateModel();
		}
		else if(m_tabbedPane.getSelectedIndex() == 2)
		{
			m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
			m_pedigreePanel.updateModel();
		}
		else if(m_tabbedPane.getSelectedIndex() == 3)
		{
			m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
			m_offspringPanel.updateModel();
		}

		if(m_tabbedPane.getSelectedIndex() == 0)
		{
			// Reselects each row whose animal id was among the saved ids; each row stops at its
			// first match. With 200 rows and 3 saved ids this makes at most 600 comparisons.
			for(int idx = 0; idx < m_tableModel.getRowCount(); idx ++)
			{
				BeefAnimal currentAnimal = (BeefAnimal)m_tableModel.getObjectAt(idx);
				for(int idx1 = 0; idx1 < selectionIds.length; idx1 ++)
				{
					if(currentAnimal.getUniqueId().equals(selectionIds[idx1]))
					{
						m_table.addRowSelectionInterval(idx, idx);
						break;
					}
				}
			}

			int selectedRow = m_table.getSelectedRow();
			if(selectedRow > 0)
			{
				BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(selectedRow);
				m_selectedEntityId = animal.getUniqueId();
			}
		}
		invalidate();
		validate();
		repaint();
	}
	/**
	 * Keeps the actions in step with the table selection and publishes single selections to the
	 * data model. Buy is not enabled here; only entitySelected enables it.
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// No rows or no selection: the row-dependent actions are disabled and the id is reset
			// to the "-1" sentinel, so the next selection of any animal is treated as new.
			if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				m_deathAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_selectedEntityId = "-1";
				return;
			}

			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
			BeefAnimal animal = (BeefAnimal)(m_tableModel.getObjectAt(m_table.getSelectedRow()));
			if(animal == null)
			{
				m_deathAction.setEnabled(false);
			}
			else
			{
				// With several rows selected, death is disabled as soon as one selected animal
				// already has a death event; otherwise its previous state is left as it was.
				if(m_table.getSelectedRowCount() > 1)
				{
					int[] selectedRows = m_table.getSelectedRows();
					for(int idx = 0; idx < selectedRows.length; idx ++)
					{
						BeefAnimal selected = (BeefAnimal)m_tableModel.getObjectAt(selectedRows[idx]);
						if(selected.getDeathEvent() != null)
						{
							m_deathAction.setEnabled(false);
							return;
						}
					}
				}
				else
				{
					// Reselecting the same animal returns here. This also stops the round trip:
					// the fired event reaches entitySelected on this page, which selects the same
					// row again, and that call ends at this check.
					if(animal.getUniqueId().equals(m_selectedEntityId))
					{
						return;
					}
					// The id is stored before firing, so the re-entrant call described above
					// already sees it.
					m_selectedEntityId = animal.getUniqueId();

					// Hidden pages do not broadcast, so selection changes made while the page is
					// not visible reach no other view.
					if(this.isVisible())
					{
						EntitySelectionEvent entityEvent = new EntitySelectionEvent(this, animal);
						RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entityEvent);
					}
				}
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Reacts to a selection made anywhere in the application. When the animal is a row of this
	 * table, it selects that single row and enables buy and death only if the animal has no death
	 * event; otherwise it clears the selection and disables both.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			if(event == null || !(event.getEntity() instanceof BeefAnimal)) { return; }

			BeefAnimal selected = (BeefAnimal)(event.getEntity());

			for(int idx = 0; idx < m_tableModel.getRowCount(); idx ++)
			{
				BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(idx);
				if(animal.getUniqueId().equals(selected.getUniqueId()))
				{
					// Changing the row selection calls valueChanged, which updates the print
					// actions and stops at its id check for an animal it already published.
					m_table.setRowSelectionInterval(idx, idx);
					
					if(selected.getDeathEvent() == null)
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
	/**
	 * Entity events only mark the page dirty; the table shows the change after the next
	 * updateModel call, such as a tab switch or a filter action.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		setIsModelDirty(true);
	}
	/**
	 * Row positions may no longer hold the same animals after a deletion or creation, so the
	 * selection and remembered id are dropped before the rebuild.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
	public void entityCreated(EntityChangeEvent event)
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	public void categoryChanged(CategoryChangeEvent event)
	{
	}
		
	/**
	 * Handles the filter field. It forces a rebuild with the filter now selected and then hands
	 * the new items to the tree panel of the current tab; the wait cursor is turned off on both
	 * the normal and the error path.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
 
			// The model is forced dirty, because otherwise updateModel would ignore a filter
			// change when no entity had changed.
			setIsModelDirty(true);
	
			int filterEnum = 0;
			if(m_filterValue.getCurrentlySelectedRow() != null)
			{
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}

			if(m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
			}
			else if(m_tabbedPane.getSelectedIndex() == 1)
			{
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			}
			else if(m_tabbedPane.getSelectedIndex() == 2)
			{
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}
			else if(m_tabbedPane.getSelectedIndex() == 3)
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

	/**
	 * Switching tabs rebuilds a dirty model first; the tree panels are handed the current
	 * model's items. Any index other than 0 to 2 is treated as the offspring tab.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			// A tab switch triggers a possibly long rebuild, so the wait cursor is shown and is
			// turned off in both the success and catch paths.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
 
			updateModel();
			if(m_tabbedPane.getSelectedIndex() == 1)
			{
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			}
			else if(m_tabbedPane.getSelectedIndex() == 2)
			{
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}
			else if(m_tabbedPane.getSelectedIndex() != 0)
			{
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

	/**
	 * Records a purchase for every selected row. It asks for the sale details once, then adds a
	 * copy of the purchase event to each animal and moves its id record to the buyer.
	 */
	public class BuyAction extends AbstractAction
	{
		public BuyAction()
		{
			super("", UIConstants.loadImage("I_BUY_EVENT"));
			putValue(AbstractAction.NAME, UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
		}

		public String toString() { return getValue(AbstractAction.NAME).toString(); }

		public void actionPerformed(ActionEvent event)
		{
			try 
			{
				int[] selectedRows = m_table.getSelectedRows();

				// Despite its name, this keeps the latest birth date among the selection, since a
				// later date replaces the stored one. That date is passed to the dialog.
				Date earliestDate = null;
				for(int idx = 0; idx < selectedRows.length; idx ++)
				{
					BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(selectedRows[idx]);
					// Each animal is reloaded from the category by its unique id and cloned, so
					// the changes below are made on the clone that is later passed to
					// updateEntities.
					animal = (BeefAnimal)(RanchManagerDataModel.getInstance().retrieveDataCategory(
										"BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity());
					if(earliestDate == null)
					{
						earliestDate = animal.getBirthDate();
					}
					else if(animal.getBirthDate().isAfter(earliestDate))
					{
						earliestDate = animal.getBirthDate();
					}
				}

				BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog(earliestDate);
				if(dialog.isCancelled()) { return; }

				// The frame is repainted at once so that the area under the closed dialog is
				// redrawn before the update starts.
				RanchManagerApplication.getApplicationFrame().paintAll(
									RanchManagerApplication.getApplicationFrame().getGraphics());
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();
				Vector updatedAnimals = new Vector(selectedRows.length + 1, 2);
				for(int idx = 0; idx < selectedRows.length; idx ++)
				{
					BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(selectedRows[idx]);
					animal = (BeefAnimal)(RanchManagerDataModel.getInstance().retrieveDataCategory(
										"BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity());
					// The seller is whoever owns the animal on the sale date, or the "-1" sentinel
					// when no owner is recorded. It is set on the shared saleInfo and then cloned,
					// so each animal gets its own event with its own seller.
					Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
					saleInfo.setSeller(seller == null ? "-1" : seller.getUniqueId());
					animal.insertEvent(saleInfo.cloneAnimalEvent());
					// The id record valid on the sale date is closed on that date, and a copy
					// starting on that date is added with the buyer as owner. Animals with no
					// record for that date get only the purchase event.
					AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
					if(idRecord != null)
					{
						AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
						newRecord.setEndDate(new Date());
						newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
						newRecord.setOwner(saleInfo.getOwner() == null ? "-1" : saleInfo.getOwner().getUniqueId()); 
						idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
						animal.insertAnimalIDRecord(newRecord);
						animal.setAnimalDirty();
					}
					updatedAnimals.add(animal);
				}
				// All changed animals are written in one batch, and a category change event is
				// fired for the category's listeners, including the tree panels registered in the
				// constructor.
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(updatedAnimals);
				RanchManagerDataModel.getInstance().retrieveDataCategory(
									"BeefAnimalCategory").fireCategoryChangeEvent();
				updateModel();
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	/**
	 * Prints the table as currently filtered and sorted, since the segment uses the live model,
	 * with a print renderer, in landscape, under a title that ends with the frame's current year.
	 */
	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(AbstractAction.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}

		public String toString() { return getValue(AbstractAction.NAME).toString(); }

		public void actionPerformed(ActionEvent event)
		{
			try 
			{
				Vector segments = new Vector(1, 1);
				TableSegment unmanagedSegment = new TableSegment(UIConstants.loadString("S_UNMANAGED_ANIMALS_REPORT")
							+ " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
							m_tableModel, new UnmanagedAnimalsTableCellPrintRenderer());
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

	/**
	 * rowAtPoint returns -1 for a point below the last row, so the guard ignores double clicks on
	 * empty table space.
	 */
	protected void handleDoubleClickEvent(int row)
	{
		if(row >= 0)
		{
			BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// A click count above 1 counts as a double click and opens the animal under the
			// pointer in the editor.
			if(e.getClickCount( )> 1)
			{
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }

	/**
	 * Returns the vector itself, so the toolbar shares the action instances and sees their enabled
	 * state change with the selection.
	 */
	public Vector getActions()
	{
		return m_actions;
	}
	public Vector getPrintActions()
	{
		return m_printActions;
	}

	public JPanel getStatusBar()
	{
		return m_statusBar;
	}

	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private BeefPedigreeTreePanel m_pedigreePanel = null;
	private BeefOffspringTreePanel m_offspringPanel = null;
	private JTable m_table = null;
	private UnmanagedAnimalsTableModel m_tableModel = null;
	/**
	 * The "-1" sentinel means that no animal is remembered as selected; it is compared against
	 * unique ids in valueChanged.
	 */
	private String m_selectedEntityId = "-1";
	private BuyAction m_buyAction = null;
	private AnimalDeathAction m_deathAction = null;
	private PrintAction m_printAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private BeefAnimalPanel m_parent = null;
	/**
	 * Set by entity events, the filter action and setIsModelDirty, and cleared only at the start
	 * of updateModel.
	 */
	private boolean m_isModelDirty = false;
	private JTabbedPane m_tabbedPane = null;
	private JPanel m_statusBar = null;
	private AutoCompleteTextField m_filterValue = null;
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	/**
	 * Identifies this page as the category and view passed to switchToBeefEditorPage.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
