/*
 * Lists GoatAnimal records in a filterable, sortable table, with browse-tree and pedigree-tree
 * tabs, an owned/managed/total status bar, and a set of animal actions whose enabled state follows
 * the selection. Changes reported by the shared RanchManagerDataModel only set a dirty flag
 * through the entity change callbacks. The table model is rebuilt in updateModel, which this class
 * calls on tab switches and when a filter control fires. Table selections are published to the
 * data model as EntitySelectionEvents, and incoming selection events select the matching row and
 * enable the per-animal actions. Every listener added in the constructor is detached again by
 * cleanUI.
 */
package com.renriRo.ranchManager.ui.goat.herdSteers;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.AddNoteAction;
import com.renriRo.ranchManager.ui.goat.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.goat.AnimalDeathAction;
import com.renriRo.ranchManager.ui.goat.AnimalEventAction;
import com.renriRo.ranchManager.ui.goat.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.goat.BuyAnimalAction;
import com.renriRo.ranchManager.ui.goat.CheckRemindersAction;
import com.renriRo.ranchManager.ui.goat.FeedAnimalAction;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.GoatPedigreeTreePanel;
import com.renriRo.ranchManager.ui.goat.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.goat.MoveAnimalAction;
import com.renriRo.ranchManager.ui.goat.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.goat.PrintManifestAction;
import com.renriRo.ranchManager.ui.goat.ReminderEventAction;
import com.renriRo.ranchManager.ui.goat.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.goat.SellAnimalAction;
import com.renriRo.ranchManager.ui.goat.ShearAnimalAction;
import com.renriRo.ranchManager.ui.goat.ShowAnimalAction;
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
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for table selection, mouse clicks, tab changes, the filter controls,
 * and the data model's selection, entity and category events. It is also the
 * GoatAnimalActionSupport that every animal action is built with, so those actions reach the table
 * and the editor switch through this page.
 */
public class GoatAnimalHerdSteerPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, CategoryChangeListener,
                                               MouseListener, ChangeListener, GoatAnimalActionSupport, ToolBarExtension, ActionListener
{

	/**
	 * Builds the filter bar, the three tabs and the status bar, creates and groups the actions,
	 * and registers the data model listeners at the end. The parent is used for switching to the
	 * editor page and is handed to both tree panels.
	 */
	public GoatAnimalHerdSteerPage(GoatAnimalPanel parent)
	{
		super(new BorderLayout());

		// Passed to the parent with every switch to the editor page.
		m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_STEERS";

		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());

		// The filter value read in updateModel is 0 whenever this field reports no selected row;
		// otherwise it is the EnumItem value of that row.
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ACTIVE_ANIMALS"));
		m_filterValue.addActionListener(this);

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// Weighted empty panels in columns 0 and 5 take the spare width equally, which centres the
		// label, field and check boxes between them.
		filterPanel.add(new JPanel(), gc);

		gc.gridx = 5;
		filterPanel.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), javax.swing.SwingConstants.LEFT);
		filterPanel.add(filterLabel, gc);

		gc.gridx = 2;
		filterPanel.add(m_filterValue, gc);

		gc.gridx = 3;
		// Stockers start excluded and kids included; both flags are passed to each
		// HerdSteerTableModel built in updateModel.
		m_includeStockersValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
		m_includeStockersValue.addActionListener(this);
		filterPanel.add(m_includeStockersValue, gc);

		gc.gridx = 4;
		m_includeKidsValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_KIDS_LABEL"));
		m_includeKidsValue.setSelected(true);
		m_includeKidsValue.addActionListener(this);
		filterPanel.add(m_includeKidsValue, gc);

		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);

		// Tabs sit at the bottom. The indices 0 (list), 1 (browse) and 2 (pedigree) are relied on
		// by updateModel, actionPerformed and stateChanged, so the addTab order below must not
		// change.
		m_tabbedPane = new JTabbedPane(javax.swing.SwingConstants.BOTTOM);

		m_parent = parent;
		m_table = new JTable();
		// Cells whose column class is GoatAnimal are drawn by HerdSteerTableCellRenderer.
		m_table.setDefaultRenderer(GoatAnimal.class, new HerdSteerTableCellRenderer());

		m_tableModel = new HerdSteerTableModel(m_table);
		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table);
		// Shows column 1 as sorted in mode 1. The cast requires column 1's header renderer to be a
		// TableHeaderRenderer once the TablePanel exists; any other renderer throws
		// ClassCastException here.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		add(m_tabbedPane, BorderLayout.CENTER);

		// Each animal action receives this page as its GoatAnimalActionSupport; the page print
		// action is the inner PrintAction.
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_shearAction = new ShearAnimalAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_noteAction = new AddNoteAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_showAction = new ShowAnimalAction(this);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_scoreAction = new ScoreAnimalAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_buyAction = new BuyAnimalAction(this);

		// Actions that work on a chosen animal start disabled until a selection arrives. Buy,
		// check-reminders, weigh and page print are not disabled here.
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_shearAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_scoreAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);

		// The order of these additions is the order getActions returns.
		m_actions.add(m_buyAction);
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_parasiteAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_showAction);
		m_actions.add(m_shearAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_scoreAction);
		m_actions.add(m_deathAction);

		// The manifest, details and page print actions are kept apart from the animal actions and
		// are returned by getPrintActions.
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);

		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);

		// Both tree panels start with the initial model's items and are marked as not showing.
		// updateModel, actionPerformed and stateChanged give them fresh items only when their tab
		// is selected.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

		m_pedigreePanel = new GoatPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());

		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));

		// Counts come from the current table model and are refreshed at the end of each
		// updateModel.
		m_ownedValue = new JLabel(Integer.toString(m_tableModel.getOwnedCount()));
		m_managedValue = new JLabel(Integer.toString(m_tableModel.getManagedCount()));
		m_totalValue = new JLabel(Integer.toString(m_tableModel.getTotalCount()));

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// The weighted empty panel in column 0 pushes the counts and separators to the right edge.
		statusBar.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0;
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

		// Listeners are attached last. cleanUI removes each one, including the tree panels'
		// registrations with the shared data model, so a discarded page stops receiving its
		// events.
		m_table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);

		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(m_browsePanel);

		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(m_pedigreePanel);

		m_tabbedPane.addChangeListener(this);
	}

	/**
	 * Returns the field itself, not a copy, holding the 16 animal actions in the order they were
	 * added.
	 */
	public Vector getActions()
	{
		return m_actions;
	}

	/**
	 * Returns the field itself, holding the manifest, details and page print actions.
	 */
	public Vector getPrintActions()
	{
		return m_printActions;
	}

	/**
	 * Detaches every listener the constructor attached, cleans both tree panels, clears the table
	 * panel and finally removes all child components from this panel.
	 */
	public void cleanUI()
	{
		m_filterValue.removeActionListener(this);
		m_includeStockersValue.removeActionListener(this);
		m_includeKidsValue.removeActionListener(this);
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(m_browsePanel);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);

		m_tabbedPane.removeChangeListener(this);
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_tablePanel.clear();

		removeAll();
	}

	public JTable getTable()
	{
		return m_table;
	}

	/**
	 * Returns whichever model is current. updateModel replaces the object, so a cached reference
	 * keeps the old rows.
	 */
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}

	/**
	 * Delegates to the parent together with this view's identifier.
	 */
	public void switchToGoatEditorPage(GoatAnimal animal)
	{
		m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
	}

	/**
	 * Sizes every column except 1 and 5 to a fixed width: its header text plus a scaled 45-pixel
	 * pad. The viewport width that is left over is then split between columns 1 and 5.
	 */
	public void doLayout()
	{
		super.doLayout();

		// Layout can run before the constructor has assigned the table panel; sizing is skipped
		// until then.
		if (m_tablePanel == null)
		{
			return;
		}

		// The tabbed pane and table panel are laid out first so that the viewport width read below
		// is current.
		m_tabbedPane.doLayout();
		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			// Columns 1 and 5 take what is left of the width, computed after this loop.
			if ((idx == 1) || (idx == 5))
			{
				continue;
			}
			// Equal minimum and maximum widths pin the column so that the user cannot resize it.
			m_table.getColumn(columnName).setMinWidth(columnWidth);
			m_table.getColumn(columnName).setMaxWidth(columnWidth);

			m_table.getColumn(columnName).setWidth(columnWidth);
			remainingWidth -= columnWidth;
		}

		// An odd remainder gives the extra pixel to column 1. For example, remainingWidth 501
		// gives roundingError 1, so column 1 gets 251 and column 5 gets 250.
		int roundingError = (remainingWidth - ((remainingWidth / 2) * 2));
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth((remainingWidth / 2) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth((remainingWidth / 2) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth((remainingWidth / 2) + roundingError);

		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth / 2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth / 2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth / 2);
	}

	/**
	 * Sets the same dirty state on this page and on both tree panels.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
	}

	/**
	 * Rebuilds the table model from the current filter controls, keeping the sort order and the
	 * selected animals, but only when marked dirty. Repeated calls with no new change do nothing.
	 */
	public void updateModel()
	{
		if (!m_isModelDirty)
		{
			return;
		}

		// Cleared at the start, so an exception thrown later in this method still leaves the page
		// marked clean.
		m_isModelDirty = false;
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// The selection is saved as unique ids, not row indices, because rows may move or vanish
		// in the new model.
		int[] currentSelection = m_table.getSelectedRows();
		String[] selectionIds = new String[currentSelection.length];
		for (int idx = 0; idx < currentSelection.length; idx++)
		{
			selectionIds[idx] = ((GoatAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
		}

		// When rows were selected, clearing fires valueChanged, which disables the per-animal
		// actions and resets m_selectedEntityId to -1 before the new model is installed.
		m_table.clearSelection();
		int filterEnum = 0;
		if (m_filterValue.getCurrentlySelectedRow() != null)
		{
			filterEnum = ((com.renriRo.ranchManager.utils.EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
		}
		// A new model object replaces the old one. Sort direction and column are copied over
		// before the model is set on the table.
		m_tableModel = new HerdSteerTableModel(m_table, filterEnum, m_includeStockersValue.isSelected(), m_includeKidsValue.isSelected());

		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);

		// The header indicator is set again on the old sort column to match the restored
		// direction.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// Only the tree panel of the visible tab gets the new items; the other keeps its older
		// data until its tab is selected.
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

		// On the list tab, rows whose animal id was selected before are selected again. Because
		// the clear above reset m_selectedEntityId, the first reselected row passes valueChanged's
		// id check and is published again while the page is visible.
		if (m_tabbedPane.getSelectedIndex() == 0)
		{
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				GoatAnimal currentAnimal = (GoatAnimal)m_tableModel.getObjectAt(idx);
				for (int idx1 = 0; idx1 < selectionIds.length; idx1++)
				{
					if (currentAnimal.getUniqueId().equals(selectionIds[idx1]))
					{
						m_table.addRowSelectionInterval(idx, idx);
						break;
					}
				}
			}

			// The lead selected row's animal becomes the recorded entity only when its index is
			// above 0.
			int selectedRow = m_table.getSelectedRow();
			if (selectedRow > 0)
			{
				GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(selectedRow);
				m_selectedEntityId = animal.getUniqueId();
			}
		}

		// The status bar counts are refreshed from the new model before revalidating and
		// repainting.
		m_ownedValue.setText(Integer.toString(m_tableModel.getOwnedCount()));
		m_managedValue.setText(Integer.toString(m_tableModel.getManagedCount()));
		m_totalValue.setText(Integer.toString(m_tableModel.getTotalCount()));

		invalidate();
		validate();
		repaint();
	}

	/**
	 * Keeps the action states and the published selection in step with the table's selection.
	 */
	public void valueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent)
	{
		try
		{
			// With no rows or no selection, every selection-dependent action, including the
			// details and manifest print actions, is disabled and the id is reset to -1.
			if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
			{

				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_selectedEntityId = "-1";
				return;
			}

			// Details and manifest printing need only some selected row, so they are enabled
			// before the animal checks below.
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);

			GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
			// A null row object disables the per-animal actions but leaves both print actions
			// enabled.
			if (animal == null)
			{
				m_deathAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				return;
			}

			// With several rows selected nothing more happens: no event is fired and the action
			// states stay as they were.
			if (m_table.getSelectedRowCount() > 1)
			{
				return;
			}

			// Selecting the animal that is already recorded fires nothing, which stops repeat
			// events for the same row.
			if (animal.getUniqueId().equals(m_selectedEntityId))
			{
				return;
			}

			m_selectedEntityId = animal.getUniqueId();
			// Only a visible page publishes the selection. This method never enables the
			// per-animal actions; entitySelected enables them when a matching row exists.
			if (isVisible())
			{
				com.renriRo.ranchManager.data.model.event.EntitySelectionEvent event = new com.renriRo.ranchManager.data.model.event.EntitySelectionEvent(
				                this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}
		}
		catch (Throwable exc)
		{
			// Any failure is logged and shown in the error dialog instead of propagating into
			// Swing.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Mirrors a selection from the data model. The first row whose animal has the same unique id
	 * is selected and the per-animal actions are enabled. If no row matches, those actions are
	 * disabled, the table selection is cleared and the id is reset to -1. Null events and non-goat
	 * entities are ignored.
	 */
	public void entitySelected(com.renriRo.ranchManager.data.model.event.EntitySelectionEvent event)
	{
		try
		{
			if ((event == null) || !(event.getEntity() instanceof GoatAnimal))
			{
				return;
			}

			GoatAnimal selected = (GoatAnimal)event.getEntity();

			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(idx);
				if (animal != null && animal.getUniqueId().equals(selected.getUniqueId()))
				{
					// Selecting the row re-enters valueChanged, which publishes again only when
					// this animal's id differs from m_selectedEntityId.
					m_table.setRowSelectionInterval(idx, idx);
					m_sellAction.setEnabled(true);
					m_mark4SaleAction.setEnabled(true);
					m_treatAction.setEnabled(true);
					m_parasiteAction.setEnabled(true);
					m_reminderAction.setEnabled(true);
					m_noteAction.setEnabled(true);
					m_feedAction.setEnabled(true);
					m_shearAction.setEnabled(true);
					m_showAction.setEnabled(true);
					m_moveAction.setEnabled(true);
					m_weighAction.setEnabled(true);
					m_eventAction.setEnabled(true);
					m_deathAction.setEnabled(true);
					m_scoreAction.setEnabled(true);
					return;
				}
			}

			// No row matched. The print actions are not touched on this path.
			m_sellAction.setEnabled(false);
			m_mark4SaleAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_parasiteAction.setEnabled(false);
			m_reminderAction.setEnabled(false);
			m_noteAction.setEnabled(false);
			m_feedAction.setEnabled(false);
			m_shearAction.setEnabled(false);
			m_showAction.setEnabled(false);
			m_moveAction.setEnabled(false);
			m_weighAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			m_deathAction.setEnabled(false);
			m_scoreAction.setEnabled(false);

			m_table.clearSelection();
			m_selectedEntityId = "-1";
			return;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Any change to an animal, breed or owner only marks the page dirty; the table is rebuilt on
	 * the next updateModel.
	 */
	public void entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent event)
	{
		if ((event.getEntity() instanceof GoatAnimal) || (event.getEntity() instanceof Breed) || (event.getEntity() instanceof Owner))
		{
			setIsModelDirty(true);
		}
	}

	/**
	 * Deletions also drop the selection and reset the id, so the next selection after the rebuild
	 * is treated as new.
	 */
	public void entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent event)
	{
		if ((event.getEntity() instanceof GoatAnimal) || (event.getEntity() instanceof Breed) || (event.getEntity() instanceof Owner))
		{
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}

	/**
	 * Creations are handled like deletions: the selection is cleared, the id is reset and the page
	 * is marked dirty.
	 */
	public void entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent event)
	{
		if ((event.getEntity() instanceof GoatAnimal) || (event.getEntity() instanceof Breed) || (event.getEntity() instanceof Owner))
		{
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}

	/**
	 * This page ignores category changes; the tree panels are registered for them separately.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	/**
	 * Handles the filter field and both check boxes. It marks the model dirty so that updateModel
	 * always rebuilds, then refreshes the table and the tree panel of the visible tab while a wait
	 * cursor is shown.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			setIsModelDirty(true);
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
			{
				filterEnum = ((com.renriRo.ranchManager.utils.EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}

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

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Runs on tab switches. Unlike actionPerformed it does not mark the model dirty, so the table
	 * is rebuilt only if a change arrived since the last rebuild. The tree panel of the newly
	 * selected tab always receives the current items.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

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

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * The main logic for handling double click events.
	 * @param row the row that was double clicked
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint returns -1 for a click outside any row, and that case is ignored.
		if (row >= 0)
		{
			GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
		}
	}

	/** MouseListener interface */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Any click count above 1 is treated as a double click and opens the editor for the
			// row under the pointer.
			if (e.getClickCount() > 1)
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
	 * The status bar is built in the constructor but never added to this panel, so callers must
	 * place it themselves.
	 */
	public javax.swing.JPanel getStatusBar()
	{
		return m_statusBar;
	}

	/**
	 * Prints the current view.
	 */
	public class PrintAction extends AbstractAction
	{

		/**
		 * The action shows the print image, and its NAME is set to the print tooltip string, which
		 * toString returns.
		 */
		public PrintAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(javax.swing.Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}

		/**
		 *  The text that is to be returned as the string representation of this object.
		 */
		public String toString()
		{
			return getValue(javax.swing.Action.NAME).toString();
		}

		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			try
			{
				// Builds a one-segment landscape report from the current table model. It is titled
				// with the herd steer report string and the application's current year, and
				// printed with HerdSteerTableCellPrintRenderer.
				Vector segments = new Vector(1, 1);
				TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_STEER_REPORT") + " - "
				                + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
				                new HerdSteerTableCellPrintRenderer());

				// The footer takes the status bar label texts, so it shows the counts from the
				// last updateModel rather than a fresh count.
				HerdSteerPrintFooter footer = new HerdSteerPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText());
				herdDamSegment.setFooter(footer);

				segments.add(herdDamSegment);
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
	 * Holds the value for include stockers option.
	 */
	private JCheckBox m_includeStockersValue = null;

	/**
	 * Holds the value for include kids option.
	 */
	private JCheckBox m_includeKidsValue = null;

	/**
	 * Holds the panel managing the table.
	 */
	private TablePanel m_tablePanel = null;

	/**
	 * Holds the browse panel.
	 */
	private AnimalBrowseTreePanel m_browsePanel = null;

	/**
	 * Holds the pedigree panel.
	 */
	private GoatPedigreeTreePanel m_pedigreePanel = null;

	/**
	 * Holds the main table which lists our entities.
	 */
	private JTable m_table = null;

	/**
	 * Holds the table's model.
	 */
	private HerdSteerTableModel m_tableModel = null;

	/**
	 * Holds the id of the entity that has been selected.
	 */
	private String m_selectedEntityId = "-1";

	/**
	 * Denotes whether the model has changed and must be updated.
	 */
	private boolean m_isModelDirty = false;

	/**
	 * Holds our parent.
	 */
	private GoatAnimalPanel m_parent = null;

	/**
	 * Holds the tabbed pane that has the data views.
	 */
	private JTabbedPane m_tabbedPane = null;

	/**
	 * Holds the value for the total owned animals.
	 */
	private JLabel m_ownedValue = null;

	/**
	 * Holds the value for the total managed animals.
	 */
	private JLabel m_managedValue = null;

	/**
	 * Holds the value for the total number of animals.
	 */
	private JLabel m_totalValue = null;

	/**
	 * Holds the panel for the status bar.
	 */
	private javax.swing.JPanel m_statusBar = null;

	/**
	 * The buy action is always in m_actions and this page never disables it.
	 */
	private BuyAnimalAction m_buyAction = null;

	/**
	 * Holds the internal representation of the sell action.
	 */
	private SellAnimalAction m_sellAction = null;

	/**
	 * Holds the internal representation of the death action.
	 */
	private AnimalDeathAction m_deathAction = null;

	/**
	 * Holds the internal representation of the shearing action.
	 */
	private ShearAnimalAction m_shearAction = null;

	/**
	 * Holds the internal representation of the treating action.
	 */
	private TreatAnimalAction m_treatAction = null;

	/**
	 * Holds the internal representation of the parasite action.
	 */
	private ParasiteTestsAction m_parasiteAction = null;

	/**
	 * Holds the internal representation of the reminder event action.
	 */
	private ReminderEventAction m_reminderAction = null;

	/**
	 * Holds the internal representation of the reminder check action.
	 */
	private CheckRemindersAction m_checkRemindersAction = null;

	/**
	 * Holds the internal representation of the note action.
	 */
	private AddNoteAction m_noteAction = null;

	/**
	 * Holds the internal representation of the feed action.
	 */
	private FeedAnimalAction m_feedAction = null;

	/**
	 * Holds the internal representation of the show action.
	 */
	private ShowAnimalAction m_showAction = null;

	/**
	 * Holds the internal representation of the move action.
	 */
	private MoveAnimalAction m_moveAction = null;

	/**
	 * Holds the internal representation of the weigh action.
	 */
	private WeighAnimalAction m_weighAction = null;

	/**
	 * Holds the internal representation of the event action.
	 */
	private AnimalEventAction m_eventAction = null;

	/**
	 * Holds the internal representation of the mark for sale action.
	 */
	private MarkAnimalForSaleAction m_mark4SaleAction = null;

	/**
	 * Holds the internal representation of the score action.
	 */
	private ScoreAnimalAction m_scoreAction = null;

	/**
	 * Holds the print action for printing the page.
	 */
	private PrintAction m_printAction = null;

	/**
	 * Holds the internal representation of the detail print action.
	 */
	private PrintDetailsAction m_printDetailsAction = null;

	/**
	 * Holds the internal representation of the manifest print action.
	 */
	private PrintManifestAction m_printManifestAction = null;

	/**
	 * Holds the value for the filter option.
	 */
	private AutoCompleteTextField m_filterValue = null;

	/**
	 * Holds all of our actions.
	 */
	private Vector m_actions = new Vector(10, 3);

	/**
	 * Holds all of our print actions.
	 */
	private Vector m_printActions = new Vector(3, 2);

	/**
	 * Contains the view id of this view...
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
