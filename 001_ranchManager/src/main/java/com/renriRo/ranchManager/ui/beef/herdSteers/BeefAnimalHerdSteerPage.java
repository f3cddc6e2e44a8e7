/*
 * Shows the herd's steers as a filterable, sortable table, with browse-tree and pedigree-tree tabs
 * below a filter bar and an owned/managed/total status bar, and supplies the per-animal and print
 * actions for a toolbar. Changing a filter widget or tab, or creating, updating or deleting an
 * owner or beef-category entity, marks the view dirty. updateModel then rebuilds the
 * HerdSteerTableModel from the current filters, keeps the old sort and selection, and gives the
 * same item list to whichever tree tab is showing. Table selection and the data model's
 * entity-selection events drive each other: a new single selection is broadcast while the page is
 * visible, and entitySelected selects the matching row and enables the animal actions. The
 * listeners attached in the constructor stay on the shared data model until cleanUI removes them.
 */
package com.renriRo.ranchManager.ui.beef.herdSteers;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.beef.AddNoteAction;
import com.renriRo.ranchManager.ui.beef.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.beef.AnimalDeathAction;
import com.renriRo.ranchManager.ui.beef.AnimalEventAction;
import com.renriRo.ranchManager.ui.beef.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.beef.AssignToGroupAction;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.BeefPedigreeTreePanel;
import com.renriRo.ranchManager.ui.beef.BuyAnimalAction;
import com.renriRo.ranchManager.ui.beef.CCIA.CCIAAction;
import com.renriRo.ranchManager.ui.beef.CheckRemindersAction;
import com.renriRo.ranchManager.ui.beef.FeedAnimalAction;
import com.renriRo.ranchManager.ui.beef.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.beef.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.beef.MoveAnimalAction;
import com.renriRo.ranchManager.ui.beef.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.beef.PrintManifestAction;
import com.renriRo.ranchManager.ui.beef.ReminderEventAction;
import com.renriRo.ranchManager.ui.beef.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.beef.SellAnimalAction;
import com.renriRo.ranchManager.ui.beef.ShowAnimalAction;
import com.renriRo.ranchManager.ui.beef.TreatAnimalAction;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.WeighAnimalAction;
import com.renriRo.ranchManager.ui.beef.editor.PrintDetailsAction;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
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

/**
 * The class implements the listener interfaces itself, so the one instance receives
 * table-selection, mouse, tab-change and filter-widget events as well as the data model's entity
 * and category events.
 */
public class BeefAnimalHerdSteerPage
	extends JPanel
	implements ListSelectionListener, EntitySelectionListener, 
				EntityChangeListener, CategoryChangeListener, MouseListener,
				ChangeListener, BeefAnimalActionSupport, ToolBarExtension,
				ActionListener
	{
	
	/**
	 * Constructor
	 */
	public BeefAnimalHerdSteerPage(BeefAnimalPanel parent)
		{
		super(new BorderLayout());
		// This same identifier object goes to the parent with every switch to the editor page,
		// from both switchToBeefEditorPage and a double click.
		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_STEERS";
		
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		
		// The status filter starts with the active-animals text. Later, actionPerformed and
		// updateModel read the EnumItem matching the text, and fall back to 0 when no row matches.
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ACTIVE_ANIMALS"));
		m_filterValue.addActionListener(this);

		// Owner choices come from ManagedOwnerTableModel. A new model replaces it whenever an
		// owner entity is created, updated or deleted.
		m_filterOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_filterOwnerValue.addActionListener(this);
		
		BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
							getEntityTypeManager();
		BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)
					typeManager.getPresentationDetails();
		// Group choices are the L_GROUPS list from the beef category's presentation details. The
		// list is reloaded into a new model whenever a beef-category entity event arrives.
		m_filterGroupValue = new AutoCompleteTextField(1, 
						new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), 
						presDetails.getList("L_GROUPS")), false);
		m_filterGroupValue.addActionListener(this);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2,10,2,10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// Empty panels with weight 1.0 in grid columns 0 and 9 share all the spare width, so the
		// unweighted controls in columns 1 to 8 stay centred in the bar.
		filterPanel.add(new JPanel(), gc);

		gc.gridx = 9;
		filterPanel.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.insets = new RMInsets(2,2,2,2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"),SwingConstants.LEFT);
		filterPanel.add(filterLabel, gc);
		
		gc.gridx = 2;
		filterPanel.add(m_filterValue, gc);
		
		gc.gridx = 3;
		m_includeStockersValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
		m_includeStockersValue.addActionListener(this);
		filterPanel.add(m_includeStockersValue, gc);
		
		gc.gridx = 4;
		m_includeYearlingsValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_YEARLINS_LABEL"));
		m_includeYearlingsValue.addActionListener(this);
		filterPanel.add(m_includeYearlingsValue, gc);
		
		gc.gridx = 5;
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"),SwingConstants.LEFT);
		filterPanel.add(ownerLabel, gc);
		
		gc.gridx = 6;
		// The owner field is given a scaled width of 150 and keeps its own preferred height. The
		// group field below gets 100 the same way.
		m_filterOwnerValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(150), m_filterOwnerValue.getPreferredSize().height));
		filterPanel.add(m_filterOwnerValue);
		
		gc.gridx = 7;
		JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"),SwingConstants.LEFT);
		filterPanel.add(groupLabel, gc);
		
		gc.gridx = 8;
		m_filterGroupValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(100), m_filterGroupValue.getPreferredSize().height));
		filterPanel.add(m_filterGroupValue);

		filterPanel.setBorder(new ToolBorder());
		this.add(filterPanel, BorderLayout.NORTH);
		
		m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		
		m_parent = parent;
		m_table = new JTable();
		m_table.setDefaultRenderer(BeefAnimal.class, new HerdSteerTableCellRenderer());
		// The first model is built with the table-only constructor. The models that updateModel
		// builds later also receive the filter values.
		m_tableModel = new HerdSteerTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		// Column 1 starts as the sort column, and its header renderer is given sort mode 1.
		TableHeaderRenderer hr = 
			(TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		this.add(m_tabbedPane, BorderLayout.CENTER);

		// The two print actions are inner classes that read m_tableModel and the status labels
		// directly. Every other action is handed this page.
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_groupAction = new AssignToGroupAction(this);
		m_noteAction = new AddNoteAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_showAction = new ShowAnimalAction(this);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_printAction = new PrintAction();
		m_printSelectedAction = new PrintSelectedAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_scoreAction = new ScoreAnimalAction(this);
		m_measureAction = new MeasureAnimalAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_buyAction = new BuyAnimalAction(this);
		
		// Actions that need a selected animal start disabled. Buy, check reminders, weigh and the
		// two inner print actions start enabled, and stay that way until valueChanged first runs.
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_groupAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_scoreAction.setEnabled(false);
		m_measureAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		
		// getActions returns the actions in the order they are added here. When the CCIA setting
		// is on, it appends the CCIA action at the end.
		m_actions.add(m_buyAction);
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
		m_actions.add(m_groupAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_showAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_scoreAction);
		m_actions.add(m_deathAction);
		
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		m_printActions.add(m_printSelectedAction);
		
		// The CCIA action is kept out of m_actions here. Each call to getActions decides whether
		// to include it.
		m_cciaAction = new CCIAAction(this);
		m_cciaAction.setEnabled(false);

		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
		// Both tree panels start from the same item list as the first table model and are told
		// they are not showing. stateChanged, actionPerformed and updateModel give them fresh
		// lists while their tab is selected.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
		m_pedigreePanel = new BeefPedigreeTreePanel(m_tableModel.getAllItems(), m_parent); 
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
		
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		// The counts are filled from the first model here. The end of updateModel refreshes them
		// from each new model.
		m_ownedValue = new JLabel(new Integer(m_tableModel.getOwnedCount()).toString());
		m_managedValue = new JLabel(new Integer(m_tableModel.getManagedCount()).toString());
		m_totalValue = new JLabel(new Integer(m_tableModel.getTotalCount()).toString());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// As in the filter bar, a weighted empty panel in column 0 pushes the titles, counts and
		// separators to the right.
		statusBar.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0.0;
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
		
		m_statusBar = statusBar;
		
		// Multiple-interval selection is allowed. valueChanged treats a selection of more than one
		// row specially by turning off only the measure action.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// After these registrations the singleton data model holds this page and both tree panels
		// as listeners until cleanUI. The tree panels get entity-selection and category events
		// directly rather than through this page.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		m_tabbedPane.addChangeListener(this);
		
		}

	/**
	 * cleanUI
	 */
    public void cleanUI()
    	{
    	// Removes the listeners the constructor put on the status filter, the stockers box, the
    	// table, the tab pane and the shared data model, for this page and both tree panels. It
    	// then runs the tree panels' own cleanup and empties the table panel and this container.
    	m_filterValue.removeActionListener(this);
		m_includeStockersValue.removeActionListener(this);
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		m_tabbedPane.removeChangeListener(this);
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_tablePanel.clear();
		this.removeAll();
    	}
    	
	/**
	 * getTable
	 * @return JTable
	 */
	public JTable getTable()
		{
		return m_table;
		}

	/**
	 * getTableModel
	 * @return RanchManagerTableModel
	 */
	public RanchManagerTableModel getTableModel()
		{
		return m_tableModel;
		}

	/**
	 * switchToBeefEditorPage
	 */
	public void switchToBeefEditorPage(BeefAnimal animal)
		{
		// Opens the editor for the given animal through the parent, with this view's identifier
		// attached.
		m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
		}

	/**
	 * doLayout
	 */
	public void doLayout()
		{
		try
			{
			super.doLayout();
			// Column sizing needs the table panel, so it is skipped if a layout pass runs before
			// the constructor has created that panel.
			if(m_tablePanel == null)
				return;
			m_tabbedPane.doLayout();
			m_tablePanel.doLayout();
			
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

			// Set the predefined sizes of the various columns
			for(int idx=0;idx<m_tableModel.getColumnCount();idx++)
				{
				String columnName = m_tableModel.getColumnName(idx);
				// Each column other than 1 and 5 is fixed to its header text width plus a scaled
				// padding of 45. Setting min, max and width to the same value stops the column
				// from being resized, and each such width is subtracted from the viewport width.
				int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
				if(idx == 1 || idx== 5) // leave 1,5 till last so can use remainder
					continue;

				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
				}
			
			// roundingError is the remainder left by halving. For 301 spare pixels it is 301 -
			// 2*150 = 1, so column 1 gets 151, column 5 gets 150, and together they fill exactly
			// the width that is left. For 300, both columns get 150.
			int roundingError = remainingWidth - (2* (remainingWidth/2));
			m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2 + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2 + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2 + roundingError);
			
			m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/2);
			m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/2);
			m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/2);
			
			}
		catch(IllegalArgumentException exc)
			{
			// a column that cannot be found is skipped
			}
		}

	/**
	 * setIsModelDirty
	 * @param value
	 */
	public void setIsModelDirty(boolean value)
		{
		// The flag is copied into both tree panels so that their data is also treated as stale.
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		}
	
	/**
	 * updateModel
	 */
	public void updateModel()
		{
		// Nothing is rebuilt unless a handler has marked the view dirty. The flag is cleared
		// first, so each marking leads to at most one rebuild.
		if(!m_isModelDirty)
			return;
			
		m_isModelDirty = false;
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		
		// The selection is remembered by animal unique id rather than by row index, because the
		// new model may hold or order the rows differently.
		int[] currentSelection = m_table.getSelectedRows();
		String[] selectionIds = new String[currentSelection.length];
		for(int idx=0;idx<currentSelection.length;idx++)
			selectionIds[idx] = ((BeefAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
		// Clearing the selection fires valueChanged with no selected row, which disables the
		// animal actions until the restored selection turns them back on.
		m_table.clearSelection();
		
		int filterEnum = 0;
		if(m_filterValue.getCurrentlySelectedRow() != null)
			filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
		
		// A fresh model is built from all five filters on each rebuild. The stockers and yearlings
		// boxes are read live; owner and group use the values last stored by actionPerformed or
		// the entity handlers.
		m_tableModel = new HerdSteerTableModel(m_table, filterEnum, 
					m_includeStockersValue.isSelected(), 
					m_includeYearlingsValue.isSelected(),
					m_ownerFilter,
					m_groupFilter);
		
		// The sort column and direction are copied onto the new model and onto that column's
		// header renderer, so a rebuild keeps the current sort.
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
			
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = 
			(TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		
		// Only the tree on the visible tab is refreshed. A tree on a hidden tab gets its data when
		// stateChanged later selects that tab.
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
		
		// The counts come from the new model, so they reflect the active filters.
		m_ownedValue.setText(new Integer(m_tableModel.getOwnedCount()).toString());
		m_managedValue.setText(new Integer(m_tableModel.getManagedCount()).toString());
		m_totalValue.setText(new Integer(m_tableModel.getTotalCount()).toString());

		// The selection is restored only while the list tab is showing. On a tree tab, the rebuilt
		// table is left unselected.
		if(m_tabbedPane.getSelectedIndex() == 0)
			{
			// Restore the previous selection in the new model
			for(int idx=0;idx<m_tableModel.getRowCount();idx++)
				{
				BeefAnimal currentAnimal = (BeefAnimal)m_tableModel.getObjectAt(idx);
				for(int idx1=0;idx1<selectionIds.length;idx1++)
					{
					if(currentAnimal.getUniqueId().equals(selectionIds[idx1]))
						{
						// Each row is compared with every remembered id, and a match adds that row
						// to the selection. Each addition fires valueChanged. Because
						// m_selectedEntityId still holds the earlier id, reselecting the same
						// single animal re-enables its actions without broadcasting a new
						// selection; a second added row turns measuring off.
						m_table.addRowSelectionInterval(idx,idx);
						break;
						}
					}
				}
	
			// m_selectedEntityId then follows the lowest selected row index, which is what
			// getSelectedRow returns.
			int selectedRow = m_table.getSelectedRow();
			if(selectedRow >= 0)
				{
				BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(selectedRow);
				m_selectedEntityId = animal.getUniqueId();
				}
			}
		
		// Invalidating and validating forces a new layout pass, so doLayout resizes the columns
		// for the new model.
		this.invalidate();
		this.validate();
		this.repaint();
		}
	
	/**
	 * valueChanged
	 * @param changeEvent ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent changeEvent)
		{
		try
			{
			// With no rows or no selection, every selection-dependent action is switched off. This
			// includes print details, print manifest and CCIA, which the other branches leave
			// enabled.
			if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
				{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_groupAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_measureAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_cciaAction.setEnabled(false);
				return;
				}
		
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
			m_cciaAction.setEnabled(true);
			
			// If no animal is found for the selected row, only the per-animal actions are
			// disabled. The print and CCIA actions stay enabled.
			BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
			if(animal == null)
				{
				m_deathAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_measureAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_groupAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				return;
				}
				
			// A multi-row selection turns off only measuring. The other per-animal actions keep
			// the state set by the last single selection, and no selection event is broadcast.
			if(m_table.getSelectedRowCount() > 1)
				{
				m_measureAction.setEnabled(false);
				return;
				}
				
			// When this is the same animal as last time, such as after updateModel restores the
			// selection, the actions are simply re-enabled.
			if(animal.getUniqueId().equals(m_selectedEntityId))
				{
				enableAnimalActions();
				m_measureAction.setEnabled(true);
				return;
				}
	
			// A new animal is recorded and, while the page is visible, broadcast through the data
			// model. The actions are not enabled on this path; entitySelected, which is registered
			// for that event, selects the row and enables them. While the page is hidden, the
			// actions keep their previous state.
			m_selectedEntityId = animal.getUniqueId();
	
			if(this.isVisible())
				{
				EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService
					.error(this,exc,exc.getMessage()));
			}
		}

	/**
	 * Enables the actions that work on the one selected animal. The measure action is set
	 * by the callers, because it depends on how many rows are selected.
	 */
	private void enableAnimalActions()
		{
		m_sellAction.setEnabled(true);
		m_mark4SaleAction.setEnabled(true);
		m_treatAction.setEnabled(true);
		m_parasiteAction.setEnabled(true);
		m_reminderAction.setEnabled(true);
		m_groupAction.setEnabled(true);
		m_noteAction.setEnabled(true);
		m_feedAction.setEnabled(true);
		m_showAction.setEnabled(true);
		m_moveAction.setEnabled(true);
		m_weighAction.setEnabled(true);
		m_eventAction.setEnabled(true);
		m_deathAction.setEnabled(true);
		m_scoreAction.setEnabled(true);
		}

	/**
	 * entitySelected from event source
	 * @param event EntitySelectionEvent
	 */
	public void entitySelected(EntitySelectionEvent event)
		{
		try
			{
			// Only beef animals are handled. Selection events for other entity types leave the
			// table as it is.
			if(event != null && event.getEntity() instanceof BeefAnimal)
				{
				BeefAnimal selected = (BeefAnimal)event.getEntity();
				// test to see if its in the list
				int sizeValue = m_tableModel.getRowCount();
				for(int idx=0;idx<sizeValue;idx++)
					{
					BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(idx);
					if(animal.getUniqueId().equals(selected.getUniqueId()))
						{
						// Selecting the row replaces any multi-row selection with just that row,
						// and the animal actions are then enabled directly.
						m_table.setRowSelectionInterval(idx, idx);
						enableAnimalActions();
						// Measuring stays off when the table model reports more than one selected
						// row.
						if(m_tableModel.getSelectedRows().size() > 1)
							m_measureAction.setEnabled(false);
						else
							m_measureAction.setEnabled(true);
						return;
						}
					}
				// An animal that is not in this filtered list disables the per-animal actions and
				// clears the table selection. If a row was selected, clearing it also lets
				// valueChanged disable the print and CCIA actions.
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_groupAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_deathAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_measureAction.setEnabled(false);
				// Resetting the id to -1 means the next animal selected in this table counts as
				// new and is broadcast.
				m_table.clearSelection();
				m_selectedEntityId = "-1";
				}
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService
					.error(this,exc,exc.getMessage()));
			}
		}
		
	/**
	 * entityUpdated from event source
	 * @param event EntityChangeEvent
	 */
	public void entityUpdated(EntityChangeEvent event)
		{
		// Owner changes rebuild the owner list and keep the typed owner if it still matches an
		// entry. Only when a non-blank owner no longer matches is the owner filter dropped to -1
		// and the view marked dirty.
		if(event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
			{
			String oldValue = m_filterOwnerValue.getText();

			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);

			if(!oldValue.trim().equals(""))
				{
				if(m_filterOwnerValue.getCurrentlySelectedRow() == null)
					{
					m_filterOwnerValue.setText("");
					m_ownerFilter = "-1";
					setIsModelDirty(true);
					}
				}
			}
		else if(event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
			{
			// Beef-category changes reload the group list and drop the group filter if the typed
			// group is no longer listed. They always mark the view dirty, so the next updateModel
			// rebuilds the table.
			String oldValue = m_filterGroupValue.getText();
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
								getEntityTypeManager();
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)
						typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), 
							presDetails.getList("L_GROUPS")));
			m_filterGroupValue.setText(oldValue);

			if(m_filterGroupValue.getCurrentlySelectedRow() == null)
				{
				m_filterGroupValue.setText("");
				m_groupFilter = "";
				}
			setIsModelDirty(true);
			}	
		}
		
	/**
	 * entityDeleted from event source
	 * @param event EntityChangeEvent
	 */
	public void entityDeleted(EntityChangeEvent event)
		{
		// Handled as in entityUpdated, except that a beef-category deletion also clears the table
		// selection and resets the selected id.
		if(event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
			{
			String oldValue = m_filterOwnerValue.getText();

			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);

			if(!oldValue.trim().equals(""))
				{
				if(m_filterOwnerValue.getCurrentlySelectedRow() == null)
					{
					m_filterOwnerValue.setText("");
					m_ownerFilter = "-1";
					setIsModelDirty(true);
					}
				}
			}
		else if(event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
			{
			String oldValue = m_filterGroupValue.getText();
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
								getEntityTypeManager();
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)
						typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), 
							presDetails.getList("L_GROUPS")));
			m_filterGroupValue.setText(oldValue);
			if(m_filterGroupValue.getCurrentlySelectedRow() == null)
				{
				m_filterGroupValue.setText("");
				m_groupFilter = "";
				}
			// Clearing the selection here leaves updateModel no rows to restore, so the rebuilt
			// table starts unselected.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
			}	
		}
	
	/**
	 * entityCreated from event source
	 * @param event EntityChangeEvent
	 */
	public void entityCreated(EntityChangeEvent event)
		{
		// Handled as in entityDeleted: owner creations refresh the owner list, and beef-category
		// creations refresh the groups, clear the selection and mark the view dirty.
		if(event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
			{
			String oldValue = m_filterOwnerValue.getText();

			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);

			if(!oldValue.trim().equals(""))
				{
				if(m_filterOwnerValue.getCurrentlySelectedRow() == null)
					{
					m_filterOwnerValue.setText("");
					m_ownerFilter = "-1";
					setIsModelDirty(true);
					}
				}
			}
		else if(event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
			{
			String oldValue = m_filterGroupValue.getText();
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)
						RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
								getEntityTypeManager();
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)
						typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), 
							presDetails.getList("L_GROUPS")));
			m_filterGroupValue.setText(oldValue);
			if(m_filterGroupValue.getCurrentlySelectedRow() == null)
				{
				m_filterGroupValue.setText("");
				m_groupFilter = "";
				}
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
			}	
		}
	
	/**
	 * Category change events are received but ignored by this page. The tree panels get them
	 * through their own registrations.
	 */
	public void categoryChanged(CategoryChangeEvent event)
		{
		}
		
	/**
	 * stateChanged
	 * @param event ChangeEvent
	 */
	public void stateChanged(ChangeEvent event)
		{
		try
			{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// Print-selected is enabled only while the list tab, which holds the selectable table
			// rows, is showing.
			if(m_tabbedPane.getSelectedIndex() == 0)
				m_printSelectedAction.setEnabled(true);
			else
				m_printSelectedAction.setEnabled(false);
			// Switching tabs refreshes the table first if it is dirty. The tree panels are always
			// rebuilt from the table model's full item list.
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
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
		catch(Throwable exc)
			{
			// The wait cursor is turned off on both the normal and the failure path, so an error
			// does not leave it showing.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService
					.error(this,exc,exc.getMessage()));
			}
		}
		
	/**
	 * handleDoubleClickEvent
	 * @param row int
	 */
	protected void handleDoubleClickEvent(int row)
		{
		// rowAtPoint returns -1 for a click outside any row, and such a click is ignored.
		if(row>=0)
			{
			BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
			}
		}

	/**
	 * mouseClicked from event source
	 * @param e MouseEvent
	 */
	public void mouseClicked(MouseEvent e)
		{
		try
			{
			// Any click count above one is treated as a double click and opens the editor for the
			// row under the pointer.
			if(e.getClickCount() > 1)
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		catch(Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService
					.error(this,exc,exc.getMessage()));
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
		
	public Vector getActions()
		{
		// The CCIA action is only added here, so removing it first keeps it in the list at most
		// once. Re-adding it at the end lets each call follow the current CCIA setting in the
		// presentation details. The same live Vector is returned every time.
		m_actions.remove(m_cciaAction);
		BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
							getEntityTypeManager();
		BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)
					typeManager.getPresentationDetails();
		if(presDetails.getCCIAValue())
			m_actions.add(m_cciaAction);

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
	
	/**
	 * actionPerformed
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
		{
		try
			{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// Any filter edit or checkbox toggle marks the view dirty, so the updateModel call
			// below always rebuilds.
			setIsModelDirty(true);
			
			int filterEnum = 0;
			if(m_filterValue.getCurrentlySelectedRow() != null)
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;

			// The owner filter falls back to -1 when the typed text matches no owner entry. The
			// group filter takes the raw typed text.
			m_ownerFilter = "-1";
			if(m_filterOwnerValue.getCurrentlySelectedRow() != null)
				m_ownerFilter = ((EntityItem)m_filterOwnerValue.getCurrentlySelectedRow()).entityId;
				
			m_groupFilter = m_filterGroupValue.getText();
				
			// updateModel runs on every tab. On a tree tab, the tree is then given the new model's
			// items and refreshed.
			if(m_tabbedPane.getSelectedIndex() == 0)
				updateModel();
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
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
		catch(Throwable exc)
			{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService
					.error(this,exc,exc.getMessage()));
			}
		}
	
	public class PrintAction
		extends AbstractAction
		{
		public PrintAction()
			{
			// The name is replaced with the localized print text, and toString returns that text.
			super("",UIMainConstants.loadImage("I_PRINT"));
			this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
			}
	
		public String toString()
			{
			return this.getValue(Action.NAME).toString();
			}
	
		public void actionPerformed(ActionEvent event)
			{
			try
				{
				Vector segments = new Vector(1,1);
				TableSegment herdDamSegment = new TableSegment(
						UIConstants.loadString("S_HERD_STEER_REPORT") + " - " +
									RanchManagerApplication.getApplicationFrame().getCurrentYear(),
						 			m_tableModel,
						 			new HerdSteerTableCellPrintRenderer());
				// The report has one table segment, titled with the steer report name and the
				// current year, built from the whole current model with the print renderer. The
				// footer copies the owned, managed and total texts from the status bar labels, so
				// it matches the counts on screen.
				herdDamSegment.setFooter(new HerdSteerPrintFooter(m_ownedValue.getText(),m_managedValue.getText(),m_totalValue.getText()));
				segments.add(herdDamSegment);
				
				// The single segment is printed in landscape.
				Report report = new Report(segments,Report.PRINT_LANDSCAPE);
				report.print();
				}
			catch(Throwable exc)
				{
				RanchManagerErrorDialog.displayError(LogService
						.error(this,exc,exc.getMessage()));
				}
			}
		}	
		
	public class PrintSelectedAction
		extends AbstractAction
		{
		public PrintSelectedAction()
			{
			super("",UIMainConstants.loadImage("I_PRINT"));
			this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
			}
	
		public String toString()
			{
			return this.getValue(Action.NAME).toString();
			}
	
		public void actionPerformed(ActionEvent event)
			{
			try
				{
				Vector segments = new Vector(1,1);
				int[] rows = m_table.getSelectedRows();
				// Builds the same report as PrintAction, but passes true and the currently
				// selected row indexes, so the segment is built from the table's selection.
				TableSegment herdDamSegment = new TableSegment(
						UIConstants.loadString("S_HERD_STEER_REPORT") + " - " +
									RanchManagerApplication.getApplicationFrame().getCurrentYear(),
						 			m_tableModel,
						 			new HerdSteerTableCellPrintRenderer(),
						 			true, rows);
				herdDamSegment.setFooter(new HerdSteerPrintFooter(m_ownedValue.getText(),m_managedValue.getText(),m_totalValue.getText()));
				segments.add(herdDamSegment);
				
				Report report = new Report(segments,Report.PRINT_LANDSCAPE);
				report.print();
				}
			catch(Throwable exc)
				{
				RanchManagerErrorDialog.displayError(LogService
						.error(this,exc,exc.getMessage()));
				}
			}
		}	
		
	private JCheckBox m_includeStockersValue = null;
	private JCheckBox m_includeYearlingsValue = null;
	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private BeefPedigreeTreePanel m_pedigreePanel = null;
	private JTable m_table = null;
	/**
	 * A new instance replaces this model on every rebuild in updateModel, so the inner print
	 * actions and getTableModel always read the current one.
	 */
	private HerdSteerTableModel m_tableModel = null;
	/**
	 * Unique id of the animal last treated as selected, or -1 when there is none. valueChanged
	 * compares against it to decide whether a selection is new and should be broadcast.
	 */
	private String m_selectedEntityId = "-1";
	/**
	 * The filter, tab and entity handlers set this flag, and updateModel clears it; updateModel
	 * rebuilds only while the flag is true.
	 */
	private boolean m_isModelDirty = false;
	private BeefAnimalPanel m_parent = null;
	private JTabbedPane m_tabbedPane = null;
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	private JPanel m_statusBar = null;
	private BuyAnimalAction m_buyAction = null;
	private SellAnimalAction m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderEventAction m_reminderAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	private AssignToGroupAction m_groupAction = null;
	private AddNoteAction m_noteAction = null;
	private FeedAnimalAction m_feedAction = null;
	private ShowAnimalAction m_showAction = null;
	private MoveAnimalAction m_moveAction = null;
	private WeighAnimalAction m_weighAction = null;
	private AnimalEventAction m_eventAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private ScoreAnimalAction m_scoreAction = null;
	private MeasureAnimalAction m_measureAction = null;
	private PrintAction m_printAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private AutoCompleteTextField m_filterValue = null;
	private AutoCompleteTextField m_filterOwnerValue = null;
	private AutoCompleteTextField m_filterGroupValue = null;
	private CCIAAction m_cciaAction = null;
	
	/**
	 * The toolbar actions returned by getActions, which appends or removes the CCIA action on each
	 * call.
	 */
	private Vector m_actions = new Vector(10,3);
	private Vector m_printActions = new Vector(3,2);
	/**
	 * Identifies this view to the parent when switching to the editor. The constructor fills in
	 * its category and view ids.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	/**
	 * Owner entity id taken from the owner filter, or -1 when no owner entry matches.
	 */
	private String m_ownerFilter = "-1";
	/**
	 * Group text as typed, stored by actionPerformed. The entity handlers reset it to empty when
	 * the text no longer matches a listed group.
	 */
	private String m_groupFilter = "";
	}
