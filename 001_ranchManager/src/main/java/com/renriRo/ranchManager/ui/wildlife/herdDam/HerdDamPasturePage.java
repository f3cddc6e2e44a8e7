/*
 * Shows herd dams as a one-row-per-animal table whose rows come from HerdDamPastureTableModel,
 * built from the stored filter values, and keeps that table in step with the shared
 * RanchManagerDataModel. setFilterData only stores the filters, and updateModel builds the model
 * on first use or rebuilds it while keeping the sort order, but only once a change event has set
 * the dirty flag. Picking a row broadcasts a selection event, and an incoming selection event
 * selects the matching row. A double-click opens the editor through the parent panel, and cleanUI
 * must be called to detach every listener the page registered.
 */
package com.renriRo.ranchManager.ui.wildlife.herdDam;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HerdDamPasturePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, MouseListener, CategoryChangeListener {
	
	public HerdDamPasturePage(WildlifeAnimalPanel parent) {
		super(new BorderLayout());
		// This identifier is handed to the parent panel on each editor switch.
		m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
		m_parent = parent;
		// Starting dirty means the first entitySelected calls updateModel, which then builds the
		// table model.
		this.m_isModelDirty = true;
		
		// Setup the table/table model.
		m_table = new JTable();
		m_table.setDefaultRenderer(HerdDamPastureTableModel.WildlifeAnimalTableHolder.class, new HerdDamPastureTableCellRenderer());
		this.m_tablePanel = new TablePanel(m_table);
		// The page listens for clicks only to catch double-clicks in mouseClicked.
		m_table.addMouseListener(this);
		
		//Listen for entity changes.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		// The category listener is registered to match the removal in cleanUI, but categoryChanged
		// does nothing.
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
		
		// Add the table to the panel.
		this.setLayout(new BorderLayout());
		this.add(this.m_tablePanel, BorderLayout.CENTER);				
		
		//Context sensitive help.
		HelpBroker helpBroker = RanchManagerApplication.getApplicationFrame().getHelpBroker();
		helpBroker.enableHelpKey(this, "wildlife.herdDams.csh.tab.performanceTab", null);
		CSH.setHelpIDString(this, "wildlife.herdDams.csh.tab.performanceTab");
	}
		
	/**
	 * Undoes each registration made in the constructor and in updateModel, so the shared data
	 * model stops calling a discarded page; the table panel is cleared before the page's children
	 * are removed.
	 */
	public void cleanUI() {
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
		m_tablePanel.clear();
		removeAll();
	}
	
	public void switchToWildlifeEditorPage(WildlifeAnimal wildlifeAnimal) {
		m_parent.switchToWildlifeEditorPage(wildlifeAnimal, m_viewIdentifier);
	}
	
	/**
	 * Runs only once a table model exists. Columns 0, 2, 6 and any past 6 get a fixed width of
	 * header text plus a scaled 45-pixel pad, and columns 1, 3, 4 and 5 share what is left of the
	 * viewport width.
	 */
	public void doLayout() {
		super.doLayout();		
		
		if(this.m_tablePanel != null && this.m_tableModel != null) {
			this.m_tablePanel.doLayout();
			
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
			int columWidth;
			String columnName;
				
	        for(int idx=0; idx < m_tableModel.getColumnCount(); idx++) {				
				columnName = m_tableModel.getColumnName(idx);
				columWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
				// Columns 1 and 3 to 6 are skipped here; column 6 is fixed by the next branch.
				if(idx != 1 && idx != 3 && idx != 4 && idx != 5 && idx != 6) {
					m_table.getColumn(columnName).setMinWidth(columWidth);
					m_table.getColumn(columnName).setMaxWidth(columWidth);
					m_table.getColumn(columnName).setWidth(columWidth);					
					remainingWidth = remainingWidth - columWidth;
				}
				
				if(idx == 6){
					m_table.getColumn(columnName).setMinWidth(columWidth);
					m_table.getColumn(columnName).setMaxWidth(columWidth);
					m_table.getColumn(columnName).setWidth(columWidth);	
					remainingWidth = remainingWidth - columWidth;
				}
	        }
			
			// Split the remaining width among columns 1, 3, 4 and 5; column 1 takes the remainder.
			int roundingError = remainingWidth - (4 * (remainingWidth/4));
			
			// Example: a 503-pixel remainder gives 125 to columns 3, 4 and 5 and 125 + 3 = 128 to
			// column 1, so the four widths add back to 503.
			m_table.getColumn(m_tableModel.getColumnName(1)).setWidth((remainingWidth/4)+ roundingError);			
			m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth((remainingWidth/4)+ roundingError);
			m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth((remainingWidth/4)+ roundingError);
			m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth/4);			
			m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth/4);
			m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth/4);
			m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth/4);			
			m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth/4);
			m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth/4);
			m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth/4);			
			m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth/4);
			m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth/4);
		}
	}

	/**
	 * Only stores the values. An existing model picks them up only after setIsModelDirty(true) and
	 * a later updateModel, since updateModel returns early while the flag is clear.
	 */
	public void setFilterData(int filterEnum, String filterOwnerID, String filterBreedID, boolean includeStockers) {
		this.m_filterEnum = filterEnum;
		this.m_includeStockers = includeStockers;
		this.m_ownerFilter = filterOwnerID;
		this.m_breedFilter = filterBreedID;
	}
	
	public void setIsModelDirty(boolean newValue) {
		m_isModelDirty = newValue;
	}
	
	/**
	 * The first call builds the model, sets sort mode 1 on column 1's header and attaches the
	 * selection listener. Later calls do nothing unless the model is dirty, and then rebuild it
	 * while carrying over the old sort column and direction.
	 */
	public void updateModel() {
		if(m_tableModel == null) {
			m_tableModel = new HerdDamPastureTableModel(m_table, m_filterEnum, m_ownerFilter, m_breedFilter, m_includeStockers);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
		    // The cast expects TablePanel.updateTableUI to have installed a TableHeaderRenderer on
		    // the column.
		    TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		    hr.setSortMode(1);
		    m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);	
			// Resetting the remembered id lets the next row pick broadcast even if it is the same
			// animal as before.
			m_selectedEntityId = "-1";
		    this.invalidate();
			this.validate();
			this.repaint();
			return;
		}
		if(!m_isModelDirty)
			return;
		m_isModelDirty = false;		
		
		int sortDirection = m_tableModel.getSortDirection();
		String sortingCol = m_tableModel.getSortingColumn();	
		// Clearing before the model swap makes valueChanged see no selected row, so no selection
		// event is raised for stale rows.
		m_table.clearSelection();
		m_tableModel = new HerdDamPastureTableModel(m_table, m_filterEnum, m_ownerFilter, m_breedFilter, m_includeStockers);
		m_tableModel.setSortDirection(sortDirection);
		m_tableModel.setSortingColumn(sortingCol);		
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(sortingCol).getHeaderRenderer();
		hr.setSortMode(sortDirection);	
		m_selectedEntityId = "-1";
		this.invalidate();
		this.validate();
		this.repaint();
	}
	
	// ListSelectionListener and EntitySelectionListener
	
		public void valueChanged(ListSelectionEvent event) {
			try {
				// Bails out on an empty table, no selection or a null row object, so the cast and
				// id lookups below have data.
				if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
					return;
				WildlifeAnimal entity = (WildlifeAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
				if(entity == null) 
					return;
				if(m_table.getSelectedRowCount() > 1)
					// Don't raise event for multiple selections.
					return;
				// The remembered id stops the same animal from being broadcast twice in a row.
				if(entity.getUniqueId().equals(m_selectedEntityId))
					return;
				m_selectedEntityId = entity.getUniqueId();
				// Only a visible page raises the shared selection event.
				if(isVisible()) {
					EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, entity);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
				}
			}
			catch(Throwable th)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));		
			}
		}
	
		public void entitySelected(EntitySelectionEvent event) { 	
			try{
				// Rebuilding first makes the row indices scanned below match the current data.
				if(m_isModelDirty)
					updateModel();		
				if(event == null || !(event.getEntity() instanceof WildlifeAnimal))
				return;
				
				WildlifeAnimal selectedEntity = (WildlifeAnimal)event.getEntity();
				RanchManagerApplication.getApplicationFrame().getCurrentYear();
				
						
					// Linear search by unique id; selecting the found row runs valueChanged, which
					// records its id.
					for(int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
						
						WildlifeAnimal entity = (WildlifeAnimal)m_tableModel.getObjectAt(idx);
						
						if(entity.getUniqueId().equals(selectedEntity.getUniqueId())) {
							m_table.setRowSelectionInterval(idx, idx);
							return;
						}
	
					}
				
				// Reached when the animal is not among the filtered rows; the page then shows no
				// selection.
				m_table.clearSelection();
				m_selectedEntityId = "-1";
			}
			catch(Throwable th)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));		
			}
		}
	
	//EntitySelectionListener - end
	
	//EntityChangeListener	
		
		public void entityUpdated(EntityChangeEvent event) {

			// Animal, breed and owner changes only set the dirty flag; the rebuild waits for the
			// next updateModel.
			if(event.getEntity() instanceof WildlifeAnimal || 
			   event.getEntity() instanceof Breed ||
			   event.getEntity() instanceof Owner )
				setIsModelDirty(true);
		}
	
		public void entityDeleted(EntityChangeEvent event) {
			if(event.getEntity() instanceof WildlifeAnimal ||
			   event.getEntity() instanceof Breed ||
			   event.getEntity() instanceof Owner ){
				// Selection and the remembered id are dropped before the rebuild so no row index
				// points into the old model.
				m_table.clearSelection();
				m_selectedEntityId = "-1";
				setIsModelDirty(true);
			}
	
		}
	
		public void entityCreated(EntityChangeEvent event) {
			if(event.getEntity() instanceof WildlifeAnimal ||
			   event.getEntity() instanceof Breed ||
			   event.getEntity() instanceof Owner ) {
				m_table.clearSelection();
				m_selectedEntityId = "-1";
				setIsModelDirty(true);
			}
		}
	
	//EntityChangeListener - end
		
	//CategoryChangeListener
		
		// Not interested in changes to categoryID.
		public void categoryChanged(CategoryChangeEvent event){}
	//CategoryChangeListener - end
	
	//MouseListener
	
		protected void handleDoubleClickEvent(int rowIndex) {
			// rowAtPoint returns -1 for a point below the last row, so such clicks are ignored.
			// The parent is called without an animal.
			if(rowIndex >= 0)				
				m_parent.switchToWildlifeEditorPage(m_viewIdentifier);			
		}
	
		public void mouseClicked(MouseEvent e) {
			
			try {
				// Any click count above one is treated as a double-click.
				if(e.getClickCount() > 1)
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
			catch(Throwable th)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
			}
		}
	
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}	
	
	//MouseListener - end
	
	public void print(){
		// Prints the current table model as one landscape segment titled with the report name and
		// the current year, using the print renderer; any failure is logged and shown in the error
		// dialog.
		try{
			Vector segments = new Vector(1, 1);
			TableSegment herdDamSegment = new TableSegment((UIConstants.loadString("S_HERD_DAM_PASTURE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear()), m_tableModel, new HerdDamPastureTableCellPrintRenderer());
			segments.add(herdDamSegment);
			Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();
			}
		catch(Throwable th)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
			}
	}
	
	private TablePanel m_tablePanel = null;	  
	private JTable m_table = null;
	private HerdDamPastureTableModel m_tableModel = null;
	/**
	 * "-1" marks that no animal is remembered as selected.
	 */
	private String m_selectedEntityId = "-1";
	private WildlifeAnimalPanel m_parent = null;
	/**
	 * Set by entity change events and cleared by updateModel when it rebuilds.
	 */
	private boolean m_isModelDirty  = false;
	/**
	 * Filter values used when a model is built, until setFilterData replaces them.
	 */
	private int m_filterEnum = 2;
	private String m_ownerFilter = "-1";
	private String m_breedFilter = "-1";
	private boolean m_includeStockers = false;
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();	
}
