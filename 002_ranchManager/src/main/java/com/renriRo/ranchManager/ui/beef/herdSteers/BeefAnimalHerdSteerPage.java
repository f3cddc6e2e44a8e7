/*
 * Shows herd steers in a filterable, sortable table, with browse and pedigree tree tabs that are
 * fed the table model's items. The filter bar (view filter, stocker and yearling check boxes,
 * owner and group fields) sends every change to actionPerformed, which records the owner and group
 * filters, marks the model dirty and calls updateModel. updateModel rebuilds HerdSteerTableModel,
 * keeps the sort, and restores the selection by unique id. A table selection is announced through
 * the RanchManagerDataModel singleton, and entitySelected turns the per-animal actions on or off.
 * Entity change events from the owner and BeefAnimal categories rebuild the autocomplete models
 * and mark the model dirty. cleanUI undoes the constructor's listener registrations.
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
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One object is the listener for its own table, tabs, mouse and filter widgets, and for data model
 * events. It also serves as the BeefAnimalActionSupport that each animal action is built with.
 */
public class BeefAnimalHerdSteerPage extends JPanel
						implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, CategoryChangeListener, 
							 MouseListener, ChangeListener, BeefAnimalActionSupport, ToolBarExtension, ActionListener
{

	/**
	 * Builds the filter bar, the table and tabs, the status bar and the actions. The data model
	 * and tab listeners are registered last, so every field the handlers read is already set when
	 * the first event can arrive.
	 */
	public BeefAnimalHerdSteerPage(BeefAnimalPanel parent)
	{				
		super(new BorderLayout());
		// This identifier goes along with the animal whenever the page switches to the beef
		// editor.
		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";	
		m_viewIdentifier.m_viewId = "VIEW_HERD_STEERS";
		
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		// The view filter starts out showing the active-animals text; updateModel reads the enum
		// of the field's matched row, not this text.
		m_filterValue.setText(UIConstants.loadString("S_ACTIVE_ANIMALS"));
		m_filterValue.addActionListener(this);
		
		// The owner field's matched row is read as an EntityItem in actionPerformed, and its
		// entityId becomes m_ownerFilter.
		m_filterOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_filterOwnerValue.addActionListener(this);
		
		BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();			
		BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
		// Group choices come from the presentation list "L_GROUPS"; the entity change handlers
		// rebuild this model the same way.
		m_filterGroupValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")), false);
		m_filterGroupValue.addActionListener(this);
		
		// Filler panels at gridx 0 and 9 take all the extra width (weightx 1), which keeps the
		// controls in columns 1 to 8 centred.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(2,10,2,10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(), gc);
		
		gc.gridx = 9;
		filterPanel.add(new JPanel(), gc);
		
		// Controls are added at weight 0 with no fill, so they keep their preferred size.
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new Insets(2,2,2,2);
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
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), SwingConstants.LEFT);
		filterPanel.add(ownerLabel, gc);
		
		gc.gridx = 6;
		// A fixed preferred width of 150 px is set, while the field's own preferred height is
		// kept.
		m_filterOwnerValue.setPreferredSize(new Dimension(150, m_filterOwnerValue.getPreferredSize().height));
		filterPanel.add(m_filterOwnerValue);
		
		gc.gridx = 7;
		JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"), SwingConstants.LEFT);
		filterPanel.add(groupLabel, gc);
		
		gc.gridx = 8;
		m_filterGroupValue.setPreferredSize(new Dimension(100, m_filterGroupValue.getPreferredSize().height));
		filterPanel.add(m_filterGroupValue);
		
		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);
		
		m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		
		m_parent = parent;
		m_table = new JTable();
		// Cells whose column class is BeefAnimal are drawn by HerdSteerTableCellRenderer.
		m_table.setDefaultRenderer(BeefAnimal.class, new HerdSteerTableCellRenderer());
		// This first model has no filters applied; updateModel replaces it once the model is
		// marked dirty.
		m_tableModel = new HerdSteerTableModel(m_table);
		m_table.setModel(m_tableModel);		
		m_tablePanel = new TablePanel(m_table);
		// Marks column 1 as sorted on its header. The cast assumes the column's header renderer is
		// a TableHeaderRenderer; any other renderer throws ClassCastException here.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);
		
		this.add(m_tabbedPane, BorderLayout.CENTER);
		
		// Each action gets this page as its support object. The ones disabled below need a
		// selected animal, and valueChanged and entitySelected switch them later.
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
		// The insertion order is the order getActions hands the actions out in.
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
		
		// The CCIA action is kept out of m_actions here; getActions adds it only when the
		// presentation settings ask for it.
		m_cciaAction = new CCIAAction(this);
		m_cciaAction.setEnabled(false);
		
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
		// Both tree panels start with the initial model's items and are told they are not showing,
		// since the list tab is selected first.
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
		// The counts come from the initial model; updateModel rewrites these labels after each
		// rebuild.
		m_ownedValue = new JLabel((new Integer(m_tableModel.getOwnedCount())).toString());
		m_managedValue = new JLabel((new Integer(m_tableModel.getManagedCount())).toString());
		m_totalValue = new JLabel((new Integer(m_tableModel.getTotalCount())).toString());
		// A weighted filler at gridx 0 pushes the count labels to the right edge of the status
		// bar.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		statusBar.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new Insets(0,0,0,5);
		statusBar.add(ownedTitle, gc);
		
		gc.gridx = 2;
		gc.insets = new Insets(0,0,0,5);
		statusBar.add(m_ownedValue, gc);
		
		gc.gridx = 3;
		gc.insets = new Insets(0,0,0,5);
		statusBar.add(new LineSeparator(), gc);
		
		gc.gridx = 4;
		gc.insets = new Insets(0,0,0,5);
		statusBar.add(managedTitle, gc);
		
		gc.gridx = 5;
		gc.insets = new Insets(0,0,0,5);
		statusBar.add(m_managedValue, gc);
		
		gc.gridx = 6;
		gc.insets = new Insets(0,0,0,5);
		statusBar.add(new LineSeparator(), gc);
		
		gc.gridx = 7;
		gc.insets = new Insets(0,0,0,5);
		statusBar.add(totalTitle, gc);
				
		gc.gridx = 8;
		gc.insets = new Insets(0,0,0,5);
		statusBar.add(m_totalValue, gc);
		// The status bar is kept for getStatusBar and is not added to this panel.
		m_statusBar = statusBar;
							
		// Multiple selection is allowed; valueChanged disables the measure action while more than
		// one row is selected.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// This page and both tree panels register with the data model singleton and the BeefAnimal
		// category; cleanUI removes these same registrations.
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
	 * Removes this page's and both tree panels' registrations with the long-lived data model
	 * singleton, so it stops calling into this page. Then it cleans up the tree panels and table
	 * panel and removes all child components. The page has no content after this call.
	 */
	public void cleanUI()
	{				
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
		removeAll();		
	}
	
	public JTable getTable() 
	{
		return m_table;
	}
	
	/**
	 * updateModel swaps in a new model on each rebuild, so callers should fetch this again rather
	 * than keep an old reference.
	 */
	public RanchManagerTableModel getTableModel() 
	{
		return m_tableModel;
	}
	
	/**
	 * Opens the editor for the given animal and passes this view's identifier to the parent.
	 */
	public void switchToBeefEditorPage(BeefAnimal animal)
	{
		m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * Fixes every column except 1 and 5 to its header text width plus 45 px (min, max and width
	 * all set, so these can't be resized). The viewport width left over is split between columns 1
	 * and 5. A missing column name makes JTable.getColumn throw IllegalArgumentException, which
	 * ends the pass early.
	 */
	public void doLayout()
	{		
		try
		{
			super.doLayout();	
			
			// Layout can run before the constructor has built the table panel; there is nothing to
			// size yet.
			if (m_tablePanel == null) return;
			
			m_tabbedPane.doLayout();
			m_tablePanel.doLayout();
			
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;	
			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
			{
				String columnName = m_tableModel.getColumnName(idx);
				int columnWidth = fm.stringWidth(columnName) + 45;
				// Example: viewport 1000 px, fixed columns totalling 601 px, leaves 399 px for
				// columns 1 and 5.
				if ((idx != 1) && (idx != 5)) // columns 1 and 5 share the remaining width
				{
					m_table.getColumn(columnName).setMinWidth(columnWidth);
					m_table.getColumn(columnName).setMaxWidth(columnWidth);
					m_table.getColumn(columnName).setWidth(columnWidth);
					remainingWidth -= columnWidth;
				}
			}
			
			// With 399 px, 399/2 is 199 and the rounding error is 1, so column 1 gets 200 px and
			// column 5 gets 199 px; the odd pixel always goes to column 1.
			int roundingError = remainingWidth - (2 * (remainingWidth / 2));	
			m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2 + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2 + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2 + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/2);
			m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/2);
			m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/2);
		}
		
		catch (IllegalArgumentException iae)
		{
			// a missing column is ignored
		}	
	}		
	
	/**
	 * The flag is passed on to both tree panels, so they rebuild too instead of showing data from
	 * the old model.
	 */
	public void setIsModelDirty(boolean value) 
	{	
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
	}
	
	/**
	 * Does nothing unless the model is dirty, so callers such as stateChanged can call it on every
	 * tab switch.
	 */
	public void updateModel() {
		// only rebuild when the model is marked dirty
		if (!m_isModelDirty)
			return;

		// The flag is cleared before the rebuild, so a failure below leaves the model marked
		// clean.
		m_isModelDirty = false;

		// Sort state and selected unique ids are saved before the model is replaced, because row
		// indices mean nothing in the new model.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		int[] currentSelection = m_table.getSelectedRows();
		String[] selectionIds = new String[currentSelection.length];
		for (int idx = 0; idx < currentSelection.length; idx++) {
			selectionIds[idx] = ((BeefAnimal) m_tableModel.getObjectAt(currentSelection[idx]))
					.getUniqueId();
		}
		// Clearing the selection runs valueChanged with no selected row, which disables the
		// per-animal and print-detail actions until rows are selected again.
		m_table.clearSelection();

		// With no matched row in the view filter field, 0 is passed as the filter enum.
		int filterEnum = 0;
		if (m_filterValue.getCurrentlySelectedRow() != null)
			filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
		m_tableModel = new HerdSteerTableModel(m_table, filterEnum,
				m_includeStockersValue.isSelected(),
				m_includeYearlingsValue.isSelected(), m_ownerFilter, m_groupFilter);
		
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);

		m_tablePanel.updateTableUI(m_tableModel);
		// The sort indicator is put back on the previously sorted column's header so that it
		// matches the restored sort.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);	
		
		// Only the tree tab that is showing is refilled; the other keeps its old data until it is
		// selected and rebuilt.
		if (m_tabbedPane.getSelectedIndex() == 1) // browse
		{ 
			m_browsePanel.setAnimalData(m_tableModel.getAllItems());
			m_browsePanel.updateModel();
		}
		else if (m_tabbedPane.getSelectedIndex() == 2) // pedigree
		{
			m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
			m_pedigreePanel.updateModel();
		}

		m_ownedValue.setText((new Integer(m_tableModel.getOwnedCount()))
				.toString());
		m_managedValue.setText((new Integer(m_tableModel.getManagedCount()))
				.toString());
		m_totalValue.setText((new Integer(m_tableModel.getTotalCount()))
				.toString());

		// Selection is restored only on the list tab. Each new row is checked against every saved
		// id, so the cost is rows times selected ids.
		if (m_tabbedPane.getSelectedIndex() == 0) {
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
				BeefAnimal currentAnimal = (BeefAnimal) m_tableModel
						.getObjectAt(idx);
				for (int selectionIdx = 0; selectionIdx < selectionIds.length; selectionIdx++) {
					if (currentAnimal.getUniqueId().equals(
							selectionIds[selectionIdx])) {
						// Rows are added in ascending order. Only the first one reaches
						// valueChanged with a single row selected, which records its id and fires
						// a selection event; later rows make the count exceed one, and
						// valueChanged returns early.
						m_table.addRowSelectionInterval(idx, idx);
						break;
					}
				}
			}

			// getSelectedRow gives the lowest selected index, which is the same first row, so the
			// recorded id matches the one valueChanged just used.
			int selectedRow = m_table.getSelectedRow();
			if (selectedRow >= 0) {
				BeefAnimal animal = (BeefAnimal) m_tableModel
						.getObjectAt(selectedRow);
				m_selectedEntityId = animal.getUniqueId();
			}
		}
		
		invalidate();
		validate();
		repaint();
	}
	
	/**
	 * Only the print-detail, manifest and CCIA actions are enabled here. The per-animal actions
	 * are enabled in entitySelected, which runs because this page registered itself as a selection
	 * listener. Errors are logged and shown in a dialog instead of being thrown to Swing.
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// An empty table or no selected row disables every selection-dependent action,
			// including the print ones.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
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
				this.m_cciaAction.setEnabled(false);
				return;
			}
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
			m_cciaAction.setEnabled(true);
			
			BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (animal == null)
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
			
			// With several rows selected only measure is disabled, and no selection event is fired
			// for a multi-row selection.
			if (m_table.getSelectedRowCount() > 1)
			{
				m_measureAction.setEnabled(false);
				return;
			}
			
			// The same id as last time stops here. This also breaks the loop when entitySelected
			// sets the row for the event this method just fired.
			if (animal.getUniqueId().equals(m_selectedEntityId))	
				return;	
			
			m_selectedEntityId = animal.getUniqueId();			
			// The event is only announced while the page is visible, so a hidden page does not
			// change the selection elsewhere.
			if (isVisible())
			{
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
			
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
		
	}
	
	/**
	 * Reacts to any selection announced through the data model, including the ones this page
	 * fires. It looks for the animal by unique id with a linear scan of the current rows.
	 * Selections of non-BeefAnimal entities are ignored.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{	
		try
		{
			if (event == null) return;
			if (!(event.getEntity() instanceof BeefAnimal)) return;
			
			BeefAnimal selected = (BeefAnimal) event.getEntity();	
			int sizeValue = m_tableModel.getRowCount();
			for (int idx = 0; idx < sizeValue; idx++)
			{
				BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(idx);
				if (animal.getUniqueId().equals(selected.getUniqueId()))
				{
					// Setting the row replaces any multi-row selection. When the event came from
					// valueChanged, the id is already recorded, so the nested valueChanged stops
					// at its unchanged-id check.
					m_table.setRowSelectionInterval(idx,idx);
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
					// Measure stays enabled only when the model reports at most one selected row.
					if (m_tableModel.getSelectedRows().size() > 1)
						m_measureAction.setEnabled(false);
					else
						m_measureAction.setEnabled(true);
					return;
				}
			}
			// The animal is not in the current filtered rows, so the per-animal actions are
			// disabled and the selection is dropped. The resulting valueChanged call also disables
			// the print-detail, manifest and CCIA actions.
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
			m_table.clearSelection();	
			// "-1" is the value the field starts with; it stands for no recorded selection.
			m_selectedEntityId = "-1";
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	/**
	 * An owner change rebuilds the owner list and puts back the typed text. Only if that text no
	 * longer matches an owner is the filter reset to "-1", its starting value, and the model
	 * marked dirty. A BeefAnimal change rebuilds the group list, clears an unmatched group, and
	 * always marks the model dirty. In both cases the table itself is rebuilt later, on the next
	 * updateModel call.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
		{
			String oldValue = m_filterOwnerValue.getText();
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			// Blank text had no owner filter to lose, so the model is left alone.
			if (!oldValue.trim().equals("")) {  // if value exists
				if (m_filterOwnerValue.getCurrentlySelectedRow() == null)
				{
					m_filterOwnerValue.setText("");
					m_ownerFilter = "-1";
					setIsModelDirty(true);
				}
			}
		}
		else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
		{
			String oldValue = m_filterGroupValue.getText();
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();			
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
			m_filterGroupValue.setText(oldValue);
			if (m_filterGroupValue.getCurrentlySelectedRow() == null)
			{
				m_filterGroupValue.setText("");
				m_groupFilter = "";
			}
			setIsModelDirty(true);
		}		
	}
	
	/**
	 * Handled like entityUpdated. A BeefAnimal deletion also clears the selection and resets the
	 * recorded id, so the next selection of any animal passes valueChanged's unchanged-id check
	 * and is announced.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
		{
			String oldValue = m_filterOwnerValue.getText();
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			if (!oldValue.trim().equals("")) {  // if value exists
				if (m_filterOwnerValue.getCurrentlySelectedRow() == null)
				{
					m_filterOwnerValue.setText("");
					m_ownerFilter = "-1";
					setIsModelDirty(true);
				}
			}
		}
		else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
		{
			String oldValue = m_filterGroupValue.getText();
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();			
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
			m_filterGroupValue.setText(oldValue);
			if (m_filterGroupValue.getCurrentlySelectedRow() == null)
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
	 * Same handling as entityDeleted, for new owners and new animals.
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
		{
			String oldValue = m_filterOwnerValue.getText();
			m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
			m_filterOwnerValue.setText(oldValue);
			if (!oldValue.trim().equals("")) {  // if value exists
				if (m_filterOwnerValue.getCurrentlySelectedRow() == null)
				{
					m_filterOwnerValue.setText("");
					m_ownerFilter = "-1";
					setIsModelDirty(true);
				}
			}
		}
		else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
		{
			String oldValue = m_filterGroupValue.getText();
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();			
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
			m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
			m_filterGroupValue.setText(oldValue);
			if (m_filterGroupValue.getCurrentlySelectedRow() == null)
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
	 * Registered with the BeefAnimal category in the constructor, but takes no action.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	
	/**
	 * Shared handler for all three filter fields and both check boxes. Every change marks the
	 * model dirty, so updateModel always rebuilds. A wait cursor is shown during the work and
	 * turned off again on both the normal and the error path.
	 */
	public void actionPerformed(ActionEvent event)
	{		
		
		try
		{	
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			setIsModelDirty(true);
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)		
				filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
			// The owner filter returns to "-1" unless the owner field's text matches a row, whose
			// entityId is then used.
			m_ownerFilter = "-1";
			if (m_filterOwnerValue.getCurrentlySelectedRow() != null)
			{
				EntityItem item = ((EntityItem) m_filterOwnerValue.getCurrentlySelectedRow());
				m_ownerFilter = item.entityId;
			}
			
			// Unlike the owner, the group filter is the raw typed text, whether or not it matches
			// a listed group.
			m_groupFilter = m_filterGroupValue.getText();
		
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
			} 
			else if (m_tabbedPane.getSelectedIndex() == 1) // browse
			{ 
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			} 
			else if (m_tabbedPane.getSelectedIndex() == 2) { // pedigree
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch(Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
		
	}
	
	/**
	 * Selecting a tab never marks the model dirty. Every tab rebuilds the model first if an earlier
	 * change left it dirty, and the tree tabs reuse the current model's items.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{		
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			// Printing the selection is only available on the list tab, because it prints the
			// table's selected rows.
			if (m_tabbedPane.getSelectedIndex() == 0)
				m_printSelectedAction.setEnabled(true);
			else
				m_printSelectedAction.setEnabled(false);
			
			updateModel();
			if (m_tabbedPane.getSelectedIndex() == 1) // browse
			{ 
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			} 
			else if (m_tabbedPane.getSelectedIndex() == 2) { // pedigree
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch(Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	/**
	 * rowAtPoint gives -1 for a click below the last row, and such clicks are ignored.
	 */
	protected void handleDoubleClickEvent(int row)
	{
		if (row >= 0)
		{
			BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(row);
			m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);					
		}
	}
	
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// A click count above one counts as a double click, so triple clicks also open the
			// editor.
			if (e.getClickCount() > 1)
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));			
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}	
	
	/**
	 * CCIA is removed first so repeated calls don't add it twice. It is added back at the end only
	 * when the presentation details enable it. The vector returned is the page's own list, not a
	 * copy.
	 */
	public Vector getActions()
	{
		m_actions.remove(m_cciaAction);
		BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();			
		BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
		if (presDetails.getCCIAValue())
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
	 * Prints every row of the current, filtered model in landscape. The title is the herd steer
	 * report name plus the application's current year, and the footer carries the status bar count
	 * texts from the last rebuild.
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
				Vector segments = new Vector(1,1);
				TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_STEER_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdSteerTableCellPrintRenderer());
				herdDamSegment.setFooter(new HerdSteerPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
				segments.add(herdDamSegment);
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}
	
	/**
	 * Like PrintAction, but passes the table's selected row indices with the flag set, so only
	 * those rows are printed. stateChanged turns this action off outside the list tab.
	 */
	public class PrintSelectedAction extends AbstractAction
	{
		public PrintSelectedAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}
		
		public String toString()
		{
			return getValue(NAME).toString();
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				Vector segments = new Vector(1,1);
				
				int rows[] = m_table.getSelectedRows();
				TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_STEER_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdSteerTableCellPrintRenderer(), true, rows);
				herdDamSegment.setFooter(new HerdSteerPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
				segments.add(herdDamSegment);
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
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
	 * Replaced on every rebuild; handlers read it through this field each time rather than keeping
	 * a reference.
	 */
	private HerdSteerTableModel m_tableModel = null;
	/**
	 * Unique id of the last announced selection; "-1" stands for none.
	 */
	private String m_selectedEntityId = "-1"; 	
	/**
	 * Set by setIsModelDirty and cleared by updateModel; when it is false, updateModel skips the
	 * rebuild.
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
	 * Toolbar actions, in the order getActions returns them; the CCIA action is added or removed
	 * on each getActions call.
	 */
	private Vector m_actions = new Vector(10,3);
	private Vector m_printActions = new Vector(3,2);
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	/**
	 * Owner entityId passed to the table model; "-1" is used whenever no owner row is matched.
	 */
	private String m_ownerFilter = "-1";
	/**
	 * Group text passed to the table model; handlers reset it to this empty starting value when
	 * the group list no longer contains it.
	 */
	private String m_groupFilter = "";

	
}
