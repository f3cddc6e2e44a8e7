package com.renriRo.ranchManager.ui.camelid.herdSteers;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.camelid.AddNoteAction;
import com.renriRo.ranchManager.ui.camelid.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.camelid.AnimalDeathAction;
import com.renriRo.ranchManager.ui.camelid.AnimalEventAction;
import com.renriRo.ranchManager.ui.camelid.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.camelid.BuyAnimalAction;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.CamelidPedigreeTreePanel;
import com.renriRo.ranchManager.ui.camelid.CheckRemindersAction;
import com.renriRo.ranchManager.ui.camelid.FeedAnimalAction;
import com.renriRo.ranchManager.ui.camelid.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.camelid.MoveAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.camelid.PrintManifestAction;
import com.renriRo.ranchManager.ui.camelid.ReminderEventAction;
import com.renriRo.ranchManager.ui.camelid.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.camelid.SellAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ShearAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ShowAnimalAction;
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
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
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
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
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

public class CamelidAnimalHerdSteerPage extends JPanel   implements ListSelectionListener,EntitySelectionListener,EntityChangeListener,CategoryChangeListener, MouseListener,ChangeListener,CamelidAnimalActionSupport,ToolBarExtension,ActionListener
{
	public CamelidAnimalHerdSteerPage(CamelidAnimalPanel parent)
	{
		super(new BorderLayout());
		
		m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_STEERS";

		// Create the filter panel.
		// 
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		m_filterValue = new AutoCompleteTextField(10,new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		m_filterValue.addActionListener(this);
				
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.insets = new RMInsets(2,10,2,10);
		gc.weightx=1.0;
		gc.fill=GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(),gc);
		
		gc.gridx=5;
		filterPanel.add(new JPanel(),gc);
			
		gc.gridx=1;
		gc.weightx=0.0;
		gc.insets = new RMInsets(2,2,2,2);
		gc.fill=GridBagConstraints.NONE;

		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"),SwingConstants.LEFT);
		filterPanel.add(filterLabel,gc);
		
		gc.gridx=2;
		filterPanel.add(m_filterValue,gc);
		
		gc.gridx=3;
		m_includeStockersValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
		m_includeStockersValue.addActionListener(this);
		filterPanel.add(m_includeStockersValue,gc);
		
		gc.gridx=4;
		m_includeLambsValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_LAMBS_LABEL"));
		// Lambs are included by default and stockers are not, and the first model is built to
		// match these defaults.
		m_includeLambsValue.setSelected(true);
		m_includeLambsValue.addActionListener(this);
		filterPanel.add(m_includeLambsValue,gc);
		
		filterPanel.setBorder(new ToolBorder());
		this.add(filterPanel,BorderLayout.NORTH);

		
		
				
		m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);


		m_parent = parent;
		
		m_table = new JTable();
		m_table.setDefaultRenderer(CamelidAnimal.class,new HerdSteerTableCellRenderer());
		m_tableModel = new HerdSteerTableModel(m_table);
		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table);
		
		// Column 1 starts as the sorted column. updateModel later reapplies whatever sort column
		// and direction are in effect.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);
		
		this.add(m_tabbedPane,BorderLayout.CENTER);

		// Create the actions for right click operations on the table.
		// 
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);;
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_noteAction = new AddNoteAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_showAction = new ShowAnimalAction(this);
		m_shearAction = new ShearAnimalAction(this);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_scoreAction = new ScoreAnimalAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_buyAction = new BuyAnimalAction(this);
		
		// Per-animal actions start disabled until an animal is selected. Buy, check reminders and
		// the list print action are never disabled.
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_shearAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_scoreAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);

		// The order of this vector is the order of the right click menu.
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

		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);

		
		

		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"),m_tablePanel);
		
		// Create the animal browse panel.
		// 
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(),m_parent);
		// The tree panels start hidden. They are loaded when their tab is selected or when a
		// reload happens while they are showing.
		m_browsePanel.setTabShowing(false);
		
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"),m_browsePanel);

		// Create the animal pedigree panel.
		// 
		m_pedigreePanel = new CamelidPedigreeTreePanel(m_tableModel.getAllItems(),m_parent);
		m_pedigreePanel.setTabShowing(false);
		
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"),m_pedigreePanel);
		
		
		// Create the status bar.
		// 
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		
		// The status counts come from the initial model and are refreshed in updateModel after
		// each rebuild.
		m_ownedValue = new JLabel(""+m_tableModel.getOwnedCount());
		m_managedValue = new JLabel(""+m_tableModel.getManagedCount());
		m_totalValue = new JLabel(""+m_tableModel.getTotalCount());
		
		gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.fill=GridBagConstraints.HORIZONTAL;
		gc.weightx=1.0;
		statusBar.add(new JPanel(),gc);
		
		gc.gridx=1;
		gc.weightx=0.0;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(ownedTitle,gc);
		gc.gridx=2;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_ownedValue,gc);
		gc.gridx=3;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(new LineSeparator(),gc);
		
		gc.gridx=4;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(managedTitle,gc);
		gc.gridx=5;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_managedValue,gc);
		gc.gridx=6;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(new LineSeparator(),gc);
		
		gc.gridx=7;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(totalTitle,gc);
		gc.gridx=8;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_totalValue,gc);
		
		m_statusBar = statusBar;
		
		
		// Setup the listeners.
		// 
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// Registering with the shared data model keeps this page in step with selections and edits
		// made on other pages. cleanUI must remove each of these registrations.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		m_tabbedPane.addChangeListener(this);
				
	}
	
	/**
	 * Used to clear all data from the view.
	 * 
	 */
	public void cleanUI()
	{
		// Every listener added in the constructor is removed here. The data model is a shared
		// singleton and would otherwise keep this page and its tree panels reachable and receiving
		// events.
		m_filterValue.removeActionListener(this);
		m_includeStockersValue.removeActionListener(this);
		m_includeLambsValue.removeActionListener(this);
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		m_tabbedPane.removeChangeListener(this);
		// The tree panels are cleaned after their listeners are removed, so no category or
		// selection event reaches a panel mid-teardown.
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		
		m_tablePanel.clear();
		removeAll();
		
	}
	
	/**
	 * Returns the table being used in the herd steer list view.
	 */
	public JTable getTable()
	{
		return m_table;
	}

	
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}

	
	/**
	 * Used to switch to the CamelidAnimalEditorPage and to pass the
	 * reference from off this page.
	 * 
	 */
	public void switchToCamelidEditorPage(CamelidAnimal animal)
	{
		m_parent.switchToCamelidEditorPage(animal,m_viewIdentifier);
	}

	
	/**
	 * This routine is used to handle the resizing of the view.
	 *
	 */
	public void doLayout()
	{
		super.doLayout();
		
		// doLayout can run before the constructor has built the table panel, for example when a
		// layout pass happens during construction. The column sizing below needs the table, so it
		// is skipped until then.
		if (m_tablePanel == null) return; 

		m_tabbedPane.doLayout();
		m_tablePanel.doLayout();
	
		// Redo the columns widths to reflect the resizing of the table panel.
		// Special case on columns 1 and 5 because they will be big.  The rest will be
		// set to the width of the column text.
		// 
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		// The viewport width is used, not the table's own width, so the columns fit the visible
		// area and no horizontal scrollbar is needed.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		
		for (int idx=0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName)+UIHelper.getScaledWidth(45);  // Added a little extra to account for sort arrows.
			
			// Every column except 1 and 5 is pinned to its header text width by setting min = max
			// = width, so the user cannot resize it. Whatever width is left over goes to the two
			// wide columns.
			if (idx != 1 && idx != 5)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);

				remainingWidth -= columnWidth;
			}
		}


		// 
		// The remaining width of the table is divided by 2 and set on columns 1 and 5.
		// 
		// Because of rounding, we get a little off so need to make sure we recompute the value.
		// 
		int roundingError = remainingWidth-(2*(remainingWidth/2));
		
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2+roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2+roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2+roundingError);
		
		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/2);

	}


	public void setIsModelDirty(boolean value)
	{
		// Each tree panel keeps its own cache, so the dirty flag is passed on to them and they
		// refresh when next shown.
		m_isModelDirty = value;
		
		// Pass the dirty model indicator to all panels it might be needed on. 
		// They each have their own cache and will update their UI when notified.
		// 
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		
	}

	
	/**
	 * Used to update the display model when it is dirty and when we are switching to 
	 * this page.
	 * 
	 */
	public void updateModel()
	{
		// Rebuilding is skipped unless something marked the model dirty. Callers that need a
		// refresh call setIsModelDirty(true) first.
		if (m_isModelDirty == false)
		{
			return;
		}
		
		// The flag is cleared before the rebuild, so an exception part way through leaves it clean
		// and the view stale until the next change.
		m_isModelDirty = false;

		// Retrieve before recreating.
		// 
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		// Row indices belong to the old model and do not survive the rebuild. The selection is
		// therefore saved as unique ids and matched back against the new model's rows.
		int[] currentSelection = m_table.getSelectedRows();

		String[] selectionIds = new String[currentSelection.length];
		
		for (int idx=0; idx < currentSelection.length; idx++)
		{
			selectionIds[idx] = ((CamelidAnimal) m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
		}

		// Clearing the selection here fires valueChanged while the old model is still installed.
		// That call disables the row actions and resets m_selectedEntityId to "-1".
		m_table.clearSelection();
		
		// 0 is the filter value used when nothing has been picked in the auto-complete field, such
		// as when it still shows the default all-animals text.
		int filterEnum = 0;
		if (m_filterValue.getCurrentlySelectedRow() != null)
		{
			filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
		}
		
		// Notify the model to update itself.
		//
		m_tableModel = new HerdSteerTableModel(m_table,filterEnum,m_includeStockersValue.isSelected(),m_includeLambsValue.isSelected());

		// Set the sort conditions.
		// 
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		
		m_table.setModel(m_tableModel);
		
		m_tablePanel.updateTableUI(m_tableModel);
		// The new model gets fresh header renderers, so the sort arrow is set again from the saved
		// direction. oldSortColumn must still name a column in the new model, or getColumn throws.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		
		// Only the tab that is showing is refreshed now. Hidden tabs were marked dirty by
		// setIsModelDirty and load their data when stateChanged selects them.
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

		m_ownedValue.setText(""+m_tableModel.getOwnedCount());
		m_managedValue.setText(""+m_tableModel.getManagedCount());
		m_totalValue.setText(""+m_tableModel.getTotalCount());
		
		// Selection is restored only on the list tab. When a tree tab is showing, the old
		// selection is dropped.
		if (m_tabbedPane.getSelectedIndex() == 0)
		{
			for (int idx=0; idx < m_tableModel.getRowCount(); idx++)
			{
				CamelidAnimal currentAnimal = (CamelidAnimal) m_tableModel.getObjectAt(idx);
				
				for (int idx1=0; idx1 < selectionIds.length; idx1++)
				{
					// Each re-added row fires valueChanged. m_selectedEntityId was reset by the
					// clear above, so the first restored row is treated as a new selection.
					if (selectionIds[idx1] != null && selectionIds[idx1].equals(currentAnimal.getUniqueId()))
					{
						m_table.addRowSelectionInterval(idx,idx);
						break;
					}
				}
			}

			
			// The first selected row becomes the tracked entity. With a multi-row restore, only
			// that row's id is kept.
			int selectedRow = m_table.getSelectedRow();
			
			if (selectedRow >= 0)
			{
				CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(selectedRow);
				m_selectedEntityId  = animal.getUniqueId();

				enableAnimalActions();
			}
			
		}
		this.invalidate();
		this.validate();
		this.repaint();	
	
	}

	
	/**
	 * Called when an entry of the table is selected to process the event.
	 * 
	 */
	public void valueChanged(ListSelectionEvent selectionEvent)
	{
		try
		{
			// With no rows or no selection, every per-animal action is disabled. Buy, check
			// reminders and plain print are never disabled here, because they do not need a
			// selected animal.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_shearAction.setEnabled(false);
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
			
			// getSelectedRow returns the lowest selected index, so with several rows this is the
			// first of them.
			CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
			
			if (animal == null)
			{
				m_deathAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				return;
			}
			
			// Check the number of rows selected.  Multi select does nothing for now.
			// 
			if (m_table.getSelectedRowCount() > 1)
			{
				return;
			}
			
			// This guard breaks the loop with entitySelected. Firing the selection event calls
			// back into entitySelected, which reselects the same row and lands here again with the
			// same id.
			if (animal.getUniqueId().equals(m_selectedEntityId))
			{
				return;
			}
			
			m_selectedEntityId = animal.getUniqueId();
			
			// The selection is broadcast only while this page is visible. The per-animal actions
			// are enabled only by the entitySelected callback, so on a hidden page they stay
			// disabled after a table click.
			if (this.isVisible())
			{
				// Inform all of the world we have a new Camelid selected.
				//
				EntitySelectionEvent event = new EntitySelectionEvent(this,animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}
		
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
		
	}

	
	/**
	 * Enables the actions that work on the one selected animal.
	 */
	private void enableAnimalActions()
	{
		m_sellAction.setEnabled(true);
		m_mark4SaleAction.setEnabled(true);
		m_treatAction.setEnabled(true);
		m_parasiteAction.setEnabled(true);
		m_reminderAction.setEnabled(true);
		m_noteAction.setEnabled(true);
		m_feedAction.setEnabled(true);
		m_showAction.setEnabled(true);
		m_shearAction.setEnabled(true);
		m_moveAction.setEnabled(true);
		m_weighAction.setEnabled(true);
		m_eventAction.setEnabled(true);
		m_deathAction.setEnabled(true);
		m_scoreAction.setEnabled(true);
	}

	/**
	 * Used to handle when someone else has changed the selected camelid.
	 * 
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			if (event == null) return;
			if (event.getEntity() instanceof CamelidAnimal == false) return;
	
			//
			// Select it if it is in this display and it is not already selected.  Also enable other
			// actions.
			// 
			CamelidAnimal selected = (CamelidAnimal) event.getEntity();
	
			for (int idx=0; idx < m_tableModel.getRowCount(); idx++)
			{
				CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(idx);
				
				// Animals are matched by unique id rather than by reference, because the table
				// model is rebuilt and may hold different objects for the same animal.
				if (animal.getUniqueId().equals(selected.getUniqueId()))
				{
					m_table.setRowSelectionInterval(idx,idx);

					enableAnimalActions();
					
					return;
				}
			}
			
			// It is not in this list so make sure there are no selections.
			// 
			m_sellAction.setEnabled(false);
			m_mark4SaleAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_parasiteAction.setEnabled(false);
			m_reminderAction.setEnabled(false);
			m_noteAction.setEnabled(false);
			m_feedAction.setEnabled(false);
			m_showAction.setEnabled(false);
			m_shearAction.setEnabled(false);
			m_moveAction.setEnabled(false);
			m_weighAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			m_deathAction.setEnabled(false);
			m_scoreAction.setEnabled(false);
			m_table.clearSelection();
			// "-1" is the id meaning nothing is selected. The next table selection will then
			// always differ from it and be broadcast.
			m_selectedEntityId = "-1";
						
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}

		
	}

	/**
	 * Used to handle when someone else has changed the selected camelid because of a edit.
	 * 
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		setIsModelDirty(true);
	}

	/**
	 * Used to handle when someone else has changed the selected camelid because of a delete.
	 * 
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// Assume that anything can change because of the delete.
		// 
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}


	/**
	 * Used to handle when someone else has changed the selected camelid because of a create.
	 * 
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// Assume that anything can change because of the create.
		// 
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}
	
	/**
	 * Used to handle when someone else has changed the selected camelid category.
	 * 
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	
	/**
	 * Called from the filter field and the include check boxes.
	 * 
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// Any change to the filter or check boxes forces a rebuild of the list model and,
			// through setIsModelDirty, of both tree panels.
			setIsModelDirty(true);
			
			// Reload all views.
			// 
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
			{
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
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
	
		} catch(Throwable exc)
		{
			// The wait cursor is reset on the error path too, so a failed reload does not leave it
			// stuck on.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	/**
	 * Handles the tab pane switching tabs.  Only the newly selected tab is updated.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			// The tree tabs are fed from the list model, so a stale model is rebuilt first; they
			// then refresh themselves if they were marked dirty.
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
		} catch(Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}

	}
	
	/**
	 * Used to handle the double click event on the table.
	 * 
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint returns -1 when a click lands below the last row, and such clicks are
		// ignored.
		if (row >= 0)
		{
			CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(row);
			m_parent.switchToCamelidEditorPage(animal,m_viewIdentifier);
		}
		
	}
	
	/**
	 * Used to handle the double click event.
	 * 
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Only clicks with a count above 1 act. A single click is left to the table's own
			// selection handling.
			if (e.getClickCount() > 1)
			{
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 * Deliberately empty; only clicks are handled, in mouseClicked.
	 */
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
	 * Returns a collection of actions to add to the right click hover menu.
	 */
	public Vector getActions()
	{
		return m_actions;
	}

	
	public Vector getPrintActions()
	{
		return m_printActions;
	}
	
	/**
	 * Returns the status bar panel to be displayed at the bottom of the page.
	 */
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}
	
	
	public class PrintAction extends AbstractAction
	{
		/**
		 * Constructor for create.
		 * 
		 */
		public PrintAction()
		{
			// The action's name comes from the print tooltip string, and toString shows that same
			// text in menus.
			super("",UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME,UIMainConstants.loadString("S_PRINT_TIP"));
		}


		/**
		 * Used to return the display string for this action.
		 * 
		 */
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}

		/**
	 	 * Used to print the herd steer list.
	 	 *
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				
				Vector segments = new Vector(1,1);
				TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_STEER_REPORT")+" - "+
								RanchManagerApplication.getApplicationFrame().getCurrentYear(),
								m_tableModel,new HerdSteerTableCellPrintRenderer());
				// The footer copies the status bar labels, so the printed counts match the last
				// model rebuild rather than being recomputed.
				herdDamSegment.setFooter(new HerdSteerPrintFooter(m_ownedValue.getText(),m_managedValue.getText(),m_totalValue.getText()));
				segments.add(herdDamSegment);
				
				// The report is a single segment printed in landscape to fit the table's columns.
				Report report = new Report(segments,Report.PRINT_LANDSCAPE);
				report.print();
				
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	
	}

	
	
	private JCheckBox m_includeStockersValue = null;
	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private CamelidPedigreeTreePanel m_pedigreePanel = null;
	private JTable m_table = null;
	private HerdSteerTableModel m_tableModel = null;
	private String m_selectedEntityId = "-1";	
	private boolean m_isModelDirty=false;
	private CamelidAnimalPanel m_parent=null;
	private JTabbedPane m_tabbedPane=null;
	private JLabel m_ownedValue=null;
	private JLabel m_managedValue=null;
	private JLabel m_totalValue=null;
	private JPanel m_statusBar=null;

	
	// Right click menu actions.
	// Add them in visual importance order rather than alphabetically.
	// 
	private BuyAnimalAction m_buyAction = null;
	private SellAnimalAction m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderEventAction m_reminderAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	private AddNoteAction m_noteAction = null;
	private FeedAnimalAction m_feedAction = null;
	private ShowAnimalAction m_showAction = null;
	private ShearAnimalAction m_shearAction = null;
	private MoveAnimalAction m_moveAction = null;
	private WeighAnimalAction m_weighAction = null;
	private AnimalEventAction m_eventAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private ScoreAnimalAction m_scoreAction = null;
	private PrintAction m_printAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	

	private AutoCompleteTextField m_filterValue = null;

	private JCheckBox m_includeLambsValue=null;
	
	// Holds the set of currently defined actions available for the right click menu in this page.
	private Vector m_actions = new Vector(10,3);
	
	// Holds the set of currently defined actions available for print in this page.
	private Vector m_printActions = new Vector(3,2);
	
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	
	
}
