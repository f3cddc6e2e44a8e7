package com.renriRo.ranchManager.ui.sheep.unmanagedAnimals;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalIDRecord;
import com.renriRo.ranchManager.data.sheep.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.sheep.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.sheep.AnimalDeathAction;
import com.renriRo.ranchManager.ui.sheep.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.sheep.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.sheep.PrintManifestAction;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalActionSupport;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.SheepOffspringTreePanel;
import com.renriRo.ranchManager.ui.sheep.SheepPedigreeTreePanel;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.PrintDetailsAction;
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
 * This class provides the UI where animals are not managed by a ranch. these animals
 * can be bought or culled.
 *
 */
public class SheepAnimalUnmanagedPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener, ChangeListener, SheepAnimalActionSupport, ToolBarExtension, ActionListener
{
	/**
	 * Constructor
	 */
	public SheepAnimalUnmanagedPage(SheepAnimalPanel parent)
	{
		super(new BorderLayout());
		// This identifier is passed back to the parent when the page switches to the editor.
		m_viewIdentifier.m_categoryId = "SheepAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_UNMANAGED";
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		m_filterValue.addActionListener(this);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0; gc.gridy =0; gc.insets = new RMInsets(2,10,2,10); gc.weightx = 1.0; gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(),gc);
		gc.gridx = 3;
		filterPanel.add(new JPanel(),gc);
		gc.gridx = 1; gc.weightx=0; gc.insets = new RMInsets(2,2,2,2);gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"),JLabel.LEFT);
		filterPanel.add(filterLabel,gc);
		gc.gridx=2;
		filterPanel.add(m_filterValue,gc);
		filterPanel.setBorder(new ToolBorder());
		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		add(filterPanel,BorderLayout.NORTH);
		add(m_tabbedPane,BorderLayout.CENTER);
		m_parent = parent;
		m_table = new JTable();
		m_table.setDefaultRenderer(SheepAnimal.class, new UnmanagedAnimalsTableCellRenderer());
		m_tableModel = new UnmanagedAnimalsTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		//by default we sort on column 1
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);		

		
		m_buyAction = new BuyAction();
		m_buyAction.setEnabled(false);
		m_deathAction = new AnimalDeathAction(this);
		m_deathAction.setEnabled(false);
		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		//Add buy, death actions
		m_actions.add(m_buyAction);
		m_actions.add(m_deathAction);
		//add the print actions
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		
		
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"),m_tablePanel);
		// All three tree panels start from the same item list as the table. They stay idle until
		// their tab is shown.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(),m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"),m_browsePanel);
		m_pedigreePanel = new SheepPedigreeTreePanel(m_tableModel.getAllItems(),m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"),m_pedigreePanel);
		m_offspringPanel = new SheepOffspringTreePanel(m_tableModel.getAllItems(),m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"),m_offspringPanel);
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		m_statusBar = statusBar;
		
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// Every listener added here must be removed in cleanUI, or the singleton data model keeps
		// this page and its panels reachable.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(m_offspringPanel);
		
		m_tabbedPane.addChangeListener(this);
	}
	
	/**
	 * Cleanup resources used by the UI.
	 */
	public void cleanUI()
	{
		// This mirrors the registrations made in the constructor, one for one.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance()
		.retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(m_offspringPanel);
		
		m_tabbedPane.removeChangeListener(this);
		m_tablePanel.clear();
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
		// removeAll runs last, after the child panels have released their own resources.
		removeAll();
	}
	
	/**
	 * 
	 * @return  table associated with the page.
	 */
	public JTable getTable() {
		return m_table;
	}

	/**
	 * Interface method.
	 */
	public RanchManagerTableModel getTableModel() {
		return m_tableModel;
	}
	
	public void switchToSheepEditorPage(SheepAnimal animal) {
		m_parent.switchToSheepEditorPage(animal,m_viewIdentifier);
	}

	public void doLayout() {
		super.doLayout();
		// JPanel's constructor can trigger layout before the fields below are assigned, so layout
		// is skipped until the table panel exists.
		if(m_tablePanel == null) {
			return;
		}
		m_tabbedPane.doLayout();
		//size the table
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// The viewport width is read after the tab and table panels are laid out, so the split
		// uses the current size.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		for(int idx=0; idx <m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45); 
			// Every column except 1 and 5 is fixed at its header text width plus a scaled padding.
			// Columns 1 and 5 then split whatever viewport width is left.
			if(idx != 1 && idx != 5) { //- OK to hardcode since this has to do with model impl
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// Any odd leftover pixel goes to column 1, so the two flexible columns fill the viewport
		// exactly. For example, 301 spare pixels give column 1 151 pixels (150 + 1) and column 5
		// 150 pixels.
		int roundingError = remainingWidth - 2*(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/2+roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/2+roundingError);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/2+roundingError);
		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/2);
	}

	
	/**
	 * Interface method.
	 */
	public void setIsModelDirty(boolean value) {
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_offspringPanel.setIsModelDirty(value);
	}

	
	/**
	 * Interface method.
	 */
	public void updateModel() {
		// Refreshing is skipped unless something marked the model dirty. The flag is cleared
		// before rebuilding, so a change raised during the rebuild marks it dirty again.
		if(m_isModelDirty == false) {
			return;
		}
		m_isModelDirty = false;
	
		//capture the sort criteria for later usage.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		//store the existing selection, in case a table update occurs while we have a selection.
		int currentSelection[] = m_table.getSelectedRows();
		String selectionIds[] = new String[currentSelection.length];
		for(int idx=0; idx < currentSelection.length;idx++) {
			selectionIds[idx] = ((SheepAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
		}		
		//clear the selection & update the model
		m_table.clearSelection();
		int filterEnum = 0;
		if(m_filterValue.getCurrentlySelectedRow() != null) {
			filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
		}
		// A new model is built on every refresh, using the filter currently chosen in the text
		// field. The value 0 is used when nothing is picked.
		m_tableModel = new UnmanagedAnimalsTableModel(m_table,filterEnum);
		//restore the sort criteria for the new model
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		//reset the table model
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		//restore header header to show sort properly.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// Only the tree tab that is showing gets new data here. The hidden ones are refreshed by
		// stateChanged when their tab is chosen.
		if (m_tabbedPane.getSelectedIndex() == 1) {
			m_browsePanel.setAnimalData(m_tableModel.getAllItems());
			m_browsePanel.updateModel();

		} else if (m_tabbedPane.getSelectedIndex() == 2) {
			m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
			m_pedigreePanel.updateModel();
		} else if (m_tabbedPane.getSelectedIndex() == 3) {
			m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
			m_offspringPanel.updateModel();
		}
		//restore the rows that were selected before the update occured.
		//only do this if we are on the table tab since this data is otherwise lost
		if(m_tabbedPane.getSelectedIndex() == 0 ) {
			// Every row is compared with every saved id. A row whose animal is no longer in the
			// filtered model simply stays unselected.
			for(int idx=0; idx < m_tableModel.getRowCount(); idx++) {
				SheepAnimal currentAnimal = (SheepAnimal)m_tableModel.getObjectAt(idx);
				for(int idx1=0; idx1<selectionIds.length;idx1++) {
					if(currentAnimal.getUniqueId().equals(selectionIds[idx1])) {
						m_table.addRowSelectionInterval(idx,idx);
						break;
					}
				}
			}
			//a selectedRow should be the 1 the user had selected before.
			int selectedRow = m_table.getSelectedRow();
			if (selectedRow > 0) {
				SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(selectedRow);
				m_selectedEntityId = animal.getUniqueId();
	
			}
		} //end if m_tabbedPane.getSelectedIndex() == 0
		invalidate();
		validate();
		repaint();	
	}
	
	

	/**
	 * Interface method.
	 * 
	 * called when the user selects a different row in the table.
	 */
	public void valueChanged(ListSelectionEvent listEvent) {
		try {
			// Nothing is selected, or the table is empty, so the actions that need a row are
			// turned off.
			if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
				m_selectedEntityId = "-1";
				//disable death & print actions since there would be no selection.
				m_deathAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				return;
			}//endif #rows from model is zero or selectedRow is -1
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
			SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
			if(animal == null) {
				m_deathAction.setEnabled(false);
				return;
			}// endif animal is null
			// With several rows selected, the death action keeps its previous state unless one of
			// the selected animals is dead. No selection event is fired for a multi-row pick.
			if(m_table.getSelectedRowCount() > 1) {
				//if any of the selected rows are dead animals we need to disable the death action
				int selectedRows[] = m_table.getSelectedRows();
				for(int idx=0; idx < selectedRows.length;idx++) {
					SheepAnimal selected = (SheepAnimal)m_tableModel.getObjectAt(selectedRows[idx]);
					if(selected.getDeathEvent() != null) {
						m_deathAction.setEnabled(false);						
						return;
					}// endif animal is dead
				}// end for each selected animal						
				return;
			}// endif selected row count is more than one.
			// Reselecting the animal that is already current returns early. This stops a selection
			// event from echoing back through entitySelected and firing again.
			if(animal.getUniqueId().equals(m_selectedEntityId)) {
				return;
			}//endif 
			m_selectedEntityId = animal.getUniqueId(); 
			// Only the visible page broadcasts selections, so a hidden page cannot move the
			// selection in other panels.
			if(this.isVisible()) {
				EntitySelectionEvent event = new EntitySelectionEvent(this,animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}//endif visible
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}//endtry/catch block
	}

	/**
	 * Interface method.
	 * This method is called when another panel raises an entity selected event.
	 * 
	 * we need to update the selected row to the selected animal if it exists in the model.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try {
			// Events for other entity types are ignored, so selections of non-sheep entities leave
			// this table unchanged.
			if(event == null || !(event.getEntity() instanceof SheepAnimal)) {
				return; 
			}//endif
			SheepAnimal selected = (SheepAnimal)event.getEntity();
			for(int idx=0; idx < m_tableModel.getRowCount(); idx++) {
				SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(idx);
				if(animal.getUniqueId().equals(selected.getUniqueId())) {
					// Selecting the row calls valueChanged. That call sees the same id and returns
					// without firing again.
					m_table.setRowSelectionInterval(idx,idx);
					// Buying and recording a death are offered only for animals with no death
					// event.
					if(selected.getDeathEvent() == null) {
						m_buyAction.setEnabled(true);
						m_deathAction.setEnabled(true);						
					} else {
						m_buyAction.setEnabled(false);
						m_deathAction.setEnabled(false);						
					}//endif 
					return;
				}//endif
			}//endfor
			// The selected animal is not in this filtered list, so the selection and the actions
			// that depend on it are cleared.
			m_buyAction.setEnabled(false);
			m_deathAction.setEnabled(false);						
			m_table.clearSelection();
			// The value -1 marks that no animal is selected.
			m_selectedEntityId = "-1";
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}//endtry/catch block
	}

	/**
	 * Interface method.
	 * 
	 * The animal was updated.. simply refresh the table.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Updates only mark the model dirty. The rebuild happens later, in updateModel.
		setIsModelDirty(true);
	}

	/**
	 * Interface method.
	 * 
	 * The animal was deleted.. clear the selection. refresh the table.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// The selection is cleared because row positions change once the model is rebuilt.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}

	/**
	 * Interface method.
	 * 
	 * The animal was created.. clear the selection. refresh the table.
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		setIsModelDirty(true);
	}


	/**
	 * Interface method. Nothing to do here.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	
	/**
	 * Interface method.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// The model is marked dirty first, so that updateModel does not return early when the
			// filter changes.
			setIsModelDirty(true);
			//rebuild the table model when the filter changes.
			int filterEnum = 0;
			if(m_filterValue.getCurrentlySelectedRow() != null) {
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}
			if(m_tabbedPane.getSelectedIndex() == 0 ) {
				updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 1) {
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();

		
			} else if (m_tabbedPane.getSelectedIndex() == 2) {
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 3) {
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();		
		} catch(Throwable exc) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}//endtry/catch block
	}
	
	/**
	 * Called when a tab is clicked on.
	 */
	public void stateChanged(ChangeEvent event) {
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// Tab index 0 is the list and 1 to 3 are the browse, pedigree and offspring trees. Any
			// other index is treated as the offspring tab.
			if(m_tabbedPane.getSelectedIndex() == 0 ) {
				// The list tab rebuilds only if something marked it dirty while another tab was
				// showing.
				updateModel();
			} else if (m_tabbedPane.getSelectedIndex() == 1) {
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();

		
			} else if (m_tabbedPane.getSelectedIndex() == 2  ){
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			} else { //offspring tab
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();		
		} catch(Throwable exc) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}//endtry/catch block		
	}
	
	/**
	 * This class is the buy action for the UI
	 * 
	 */		
	public class BuyAction extends AbstractAction
	{
		public BuyAction() {
			super("", UIConstants.loadImage("I_BUY_EVENT"));
			putValue(AbstractAction.NAME,UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
		}
		public String toString() {
			return getValue(AbstractAction.NAME).toString();
		}
		public void actionPerformed(ActionEvent event) {
			try {
				int selectedRows[] = m_table.getSelectedRows();
				Date earliestDate = null;
				for(int idx = 0; idx < selectedRows.length;idx++) {
					SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(selectedRows[idx]);
					//reload from cache to get any added events ( ex. already buy/sell on same date)
					animal = (SheepAnimal)RanchManagerDataModel.getInstance()
					.retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();					
					// This loop keeps the latest birth date among the selected animals, and that
					// date is passed to the dialog.
					if(earliestDate == null) {
						earliestDate = animal.getBirthDate();
					} else if(animal.getBirthDate().isAfter(earliestDate)){
						earliestDate = animal.getBirthDate();
					} // end else selected animal's birth date is after the one found so far.
				}// end for each row selected in the table
				//latest birthdate found for the selected animals
				BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog(earliestDate);
				if(dialog.isCancelled() == false) {
					// The frame is repainted right away so the closed dialog does not linger
					// behind the wait cursor.
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();
					// The capacity is sized to the selection, with one slot to spare.
					Vector updatedAnimals = new Vector(selectedRows.length+1,2);

					for(int idx = 0; idx < selectedRows.length;idx++) {
						//it may be possible that we are buying these animals in the destination we
						//sold them out of previously.
						SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(selectedRows[idx]);
						//we must do this since by creating a clone when the animal gets saved a new animalid might
						//be inserted accidentally.
						//reload from cache to get any added events ( ex. already buy/sell on same date)
						animal = (SheepAnimal)RanchManagerDataModel.getInstance()
						.retrieveDataCategory("SheepAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();					
						// The seller is whoever owned this animal on the sale date. The value -1
						// is used when there was no owner.
						Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
						saleInfo.setSeller((seller==null?"-1":seller.getUniqueId()));
						// The shared sale info is changed for every animal, since its seller is
						// set per animal, so each animal receives its own clone of the event.
						animal.insertEvent(saleInfo.cloneAnimalEvent());
						//sold & associate new id w/ animal
						AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
						if(idRecord != null) {
							AnimalIDRecord newRecord= idRecord.cloneAnimalIDRecord();
							// The end date on the new record is set to today's Date.
							newRecord.setEndDate(new Date());
							newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
							newRecord.setOwner((saleInfo.getOwner() == null ? "-1" : saleInfo.getOwner().getUniqueId()));
							//by setting endDate we force changes on old record -> category syncs this
							idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
							animal.insertAnimalIDRecord(newRecord);
							// The animal is marked dirty so that the changed ID records are saved
							// along with the new event.
							animal.setAnimalDirty();
						}//endif
						updatedAnimals.add(animal);
					}//end for each selected value
					// All the changed animals are saved in one batch. The category change is fired
					// afterwards, and then this page rebuilds its table.
					RanchManagerDataModel.getInstance()
					.retrieveDataCategory("SheepAnimalCategory").updateEntities(updatedAnimals);
					RanchManagerDataModel.getInstance()
					.retrieveDataCategory("SheepAnimalCategory").fireCategoryChangeEvent();
					updateModel();
					RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getDefaultCursor());
				} //endif the user selected the buy option on the dialog
			}catch(Throwable exc) {
				RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getDefaultCursor());
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}//endtry/catch block
		}//end act performed
	}// end buy action
	
	/**
	 * this class provides the user ability to print the table info.
	 * 
	 */
	public class PrintAction extends AbstractAction {
		public PrintAction() {
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(AbstractAction.NAME,UIMainConstants.loadString("S_PRINT_TIP"));
		}
		public String toString() {
			return getValue(AbstractAction.NAME).toString();
		}

		public void actionPerformed(ActionEvent event) {
			try {
				//Create a report
				Vector segments = new Vector(1,1);
				//the table model with the custom renderer.
				TableSegment unmanagedSegment = new TableSegment(UIConstants.loadString("S_UNMANAGED_ANIMALS_REPORT")+" - "+(RanchManagerApplication.getApplicationFrame().getCurrentYear()),m_tableModel,new UnmanagedAnimalsTableCellPrintRenderer());
				// The print report uses the current table model, so it reflects the active filter
				// and sort order.
				segments.add(unmanagedSegment);
				Report report = new Report(segments,Report.PRINT_LANDSCAPE);
				report.print();
			}catch(Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}//endtry/catch block
		}//end act performed
	}// end print action

	/**
	 * Opens the sheep editor for the animal in the given table row.
	 */
	protected void handleDoubleClickEvent(int row) {
		// rowAtPoint returns -1 when the click lands below the last row, so such clicks are
		// ignored.
		if(row >= 0) {
			SheepAnimal animal = (SheepAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToSheepEditorPage(animal,m_viewIdentifier);
		}
	}

	/**
	 * When a user double clicks on the table row we need to switch to the
	 * sheep editor for an individual sheep.
	 */
	public void mouseClicked(MouseEvent e)
	{
		try {
			// Any click count above one counts as a double click.
			if(e.getClickCount() > 1) {
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}//endif double clicked on row.
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}//endtry/catch block
	}

	/**
	 * Interface method.
	 */
	public void mouseEntered(MouseEvent e) {
		
	}

	/**
	 * Interface method.
	 */
	public void mouseExited(MouseEvent e) {

	}

	/**
	 * Interface method.
	 */
	public void mousePressed(MouseEvent e) {

	}

	/**
	 * Interface method.
	 */
	public void mouseReleased(MouseEvent e) {
	}

	
	/**
	 * Interface method.
	 */
	public Vector getActions()
	{
		return m_actions;
	}

	/**
	 * Interface method.
	 */
	public Vector getPrintActions() {
		return m_printActions;
	}

	/**
	 * Interface method.
	 */
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}

	// private variables
	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private SheepPedigreeTreePanel m_pedigreePanel = null;
	private SheepOffspringTreePanel m_offspringPanel = null;
	private JTable m_table = null;
	private UnmanagedAnimalsTableModel m_tableModel = null;
	private String m_selectedEntityId = "-1";
	private BuyAction m_buyAction = null;
	private AnimalDeathAction m_deathAction = null;
	private PrintAction m_printAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private SheepAnimalPanel m_parent = null;
	private boolean m_isModelDirty= false;
	private JTabbedPane m_tabbedPane= null;
	private JPanel m_statusBar = null;
	private AutoCompleteTextField m_filterValue = null;
	//action support
	private Vector m_actions= new Vector(10,3);
	private Vector m_printActions = new Vector(3,2);
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();	
}
