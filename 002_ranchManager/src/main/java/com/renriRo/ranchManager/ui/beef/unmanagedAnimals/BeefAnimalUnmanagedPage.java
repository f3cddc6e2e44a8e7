/*
 * Shows beef animals from the BeefAnimalCategory in a filterable, sortable table and in browse,
 * pedigree and offspring tree tabs, and offers buy, death and print actions on them. The page
 * listens to the shared data model, but entity changes only mark it dirty through setIsModelDirty;
 * updateModel then rebuilds the table model lazily when the tab changes, the filter fires or a
 * purchase finishes. Selection runs both ways: a table selection fires an entity selection event
 * through the data model, and incoming selection events select the matching row and enable or
 * disable the actions. cleanUI undoes the constructor's listener registrations on the table, the
 * tabbed pane and the data model.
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
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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

/**
 * Page showing the unmanaged beef animals as a list, browse, pedigree and offspring view.
 */
public class BeefAnimalUnmanagedPage
                        extends JPanel
                        implements ListSelectionListener,
                                   EntitySelectionListener,
                                   EntityChangeListener,
                                   MouseListener,
                                   CategoryChangeListener,
                                   ChangeListener,
                                   BeefAnimalActionSupport,
										   ToolBarExtension,
										   ActionListener {
	/**
	 * Construct a BeefAnimalUnmanagedPage
	 */
	public BeefAnimalUnmanagedPage ( BeefAnimalPanel parent ) {
		super ( new BorderLayout() );
		// The category and view IDs are handed to the parent in switchToBeefEditorPage and
		// handleDoubleClickEvent together with the animal.
		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_UNMANAGED";
		JPanel filterPanel=new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		// The filter field starts with the all-animals text; actionPerformed and updateModel read
		// its selected EnumItem, and a null selection means filter value 0.
		m_filterValue=new AutoCompleteTextField(10,new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		m_filterValue.addActionListener(this);
		GridBagConstraints gc=new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.insets=new Insets(2,10,2,10);
		gc.weightx=1.0;
		gc.fill=GridBagConstraints.HORIZONTAL;
		// Empty panels in columns 0 and 3 take all the extra width, which keeps the label and the
		// filter field centred.
		filterPanel.add(new JPanel(),gc);
		gc.gridx=3;
		filterPanel.add(new JPanel(),gc);
		gc.gridx=1;
		gc.weightx=0.0;
		gc.insets=new Insets(2,2,2,2);
		gc.fill=GridBagConstraints.NONE;
		JLabel filterLabel=new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"),SwingConstants.LEFT);
		filterPanel.add(filterLabel,gc);
		gc.gridx=2;
		filterPanel.add(m_filterValue,gc);		
		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);
		m_tabbedPane = new JTabbedPane ( SwingConstants.BOTTOM ) ;
		add ( m_tabbedPane, BorderLayout.CENTER ) ;
		m_parent = parent ;
		this.m_table = new JTable();
		this.m_table.setDefaultRenderer ( BeefAnimal.class, new UnmanagedAnimalsTableCellRenderer() ) ;
		// The model receives the table before it is installed on it.
		m_tableModel = new UnmanagedAnimalsTableModel ( this.m_table );
		this.m_table.setModel ( m_tableModel ) ;
		m_tablePanel = new TablePanel( this.m_table );
		// The cast requires column 1's header renderer to be a TableHeaderRenderer; a null
		// renderer fails at setSortMode.
		TableHeaderRenderer hr = ( TableHeaderRenderer ) this.m_table.getColumn ( this.m_table.getModel().getColumnName ( 1 ) ).getHeaderRenderer() ;
		hr.setSortMode ( 1 ) ;		
		m_buyAction = new BuyAction();
		m_buyAction.setEnabled(false);
		m_deathAction = new AnimalDeathAction ( this ) ;
		m_deathAction.setEnabled( false );
		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction ( this ) ;
		m_printDetailsAction = new PrintDetailsAction ( this ) ;
		m_printDetailsAction.setEnabled ( false ) ;
		m_printManifestAction.setEnabled ( false ) ;
		// m_actions feeds getActions and m_printActions feeds getPrintActions, so the order added
		// here is the order the toolbar receives.
		m_actions.add(m_buyAction);
		m_actions.add(m_deathAction);
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		// Tab order is relied on by index elsewhere: 0 is the list, 1 browse, 2 pedigree, 3
		// offspring.
		m_tabbedPane.addTab( UIConstants.loadString( "S_LIST_TAB_TITLE" ), m_tablePanel ) ;
		// The tree panels start with the initial model's items. Later models reach them only
		// through setAnimalData when their tab is showing.
		m_browsePanel = new AnimalBrowseTreePanel ( m_tableModel.getAllItems(), m_parent ) ;
		m_browsePanel.setTabShowing ( false ) ;
		m_tabbedPane.addTab( UIConstants.loadString( "S_BROWSE_TAB_TITLE" ), m_browsePanel ) ;
		m_pedigreePanel = new BeefPedigreeTreePanel ( m_tableModel.getAllItems(), m_parent ) ;
		m_pedigreePanel.setTabShowing ( false ) ;
		m_tabbedPane.addTab( UIConstants.loadString( "S_PEDIGREE_TAB_TITLE" ), m_pedigreePanel ) ;
		m_offspringPanel = new BeefOffspringTreePanel ( m_tableModel.getAllItems(), m_parent ) ;
		m_offspringPanel.setTabShowing ( false ) ;
		m_tabbedPane.addTab( UIConstants.loadString( "S_OFFSPRING_TAB_TITLE" ), m_offspringPanel ) ;
		JPanel statusBar=new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());		
		m_statusBar=statusBar;
		m_table.setSelectionMode ( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		m_table.getSelectionModel().addListSelectionListener ( this ) ;
		m_table.addMouseListener( this );
		// Each registration here has a matching removal in cleanUI; add any new listener in both
		// places.
		RanchManagerDataModel.getInstance().addEntitySelectionListener ( this ) ;
		RanchManagerDataModel.getInstance().addEntityChangeListener ( this ) ;
		RanchManagerDataModel.getInstance().retrieveDataCategory ( "BeefAnimalCategory" ).addCategoryChangeListener( this );
		RanchManagerDataModel.getInstance().addEntitySelectionListener ( m_browsePanel ) ;
		RanchManagerDataModel.getInstance().retrieveDataCategory ( "BeefAnimalCategory" ).addCategoryChangeListener( m_browsePanel );
		RanchManagerDataModel.getInstance().addEntitySelectionListener ( m_pedigreePanel ) ;
		RanchManagerDataModel.getInstance().retrieveDataCategory ( "BeefAnimalCategory" ).addCategoryChangeListener( m_pedigreePanel );
		RanchManagerDataModel.getInstance().addEntitySelectionListener ( m_offspringPanel ) ;
		RanchManagerDataModel.getInstance().retrieveDataCategory ( "BeefAnimalCategory" ).addCategoryChangeListener( m_offspringPanel );
		m_tabbedPane.addChangeListener ( this ) ;	 
	}
	/**
	 * Detaches this page and its three tree panels from the table, the tabbed pane and the shared
	 * data model, then clears and empties the panels. The filter field's action listener is not
	 * removed here.
	 */
	public void cleanUI(){		
		m_table.getSelectionModel().removeListSelectionListener( this );
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener ( this ) ;
		RanchManagerDataModel.getInstance().removeEntityChangeListener ( this ) ;
		RanchManagerDataModel.getInstance().retrieveDataCategory ( "BeefAnimalCategory" ).removeCategoryChangeListener( this );
		RanchManagerDataModel.getInstance().removeEntitySelectionListener ( m_browsePanel ) ;
		RanchManagerDataModel.getInstance().retrieveDataCategory ( "BeefAnimalCategory" ).removeCategoryChangeListener( m_browsePanel );
		RanchManagerDataModel.getInstance().removeEntitySelectionListener ( m_pedigreePanel ) ;
		RanchManagerDataModel.getInstance().retrieveDataCategory ( "BeefAnimalCategory" ).removeCategoryChangeListener( m_pedigreePanel );
		RanchManagerDataModel.getInstance().removeEntitySelectionListener ( m_offspringPanel ) ;
		RanchManagerDataModel.getInstance().retrieveDataCategory ( "BeefAnimalCategory" ).removeCategoryChangeListener( m_offspringPanel );
		m_tabbedPane.removeChangeListener(this);
		m_tablePanel.clear();
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
		this.removeAll();
	}
	public JTable getTable() {
		return m_table ;	
	}
	public RanchManagerTableModel getTableModel() {
		return m_tableModel ;	
	}
	public void switchToBeefEditorPage ( BeefAnimal animal ) {
		m_parent.switchToBeefEditorPage( animal, m_viewIdentifier ) ;
	}
	/**
	 * Fixes every column except 1 and 5 to its header text width plus 45 pixels, then splits the
	 * viewport width that is left between columns 1 and 5.
	 */
	public void doLayout() {
		try { 
			super.doLayout() ;
			// Layout can run from the superclass constructor before the fields are assigned, so a
			// null table panel ends the pass early.
			if ( m_tablePanel == null ) {
				return ;
			}
			m_tabbedPane.doLayout();
			m_tablePanel.doLayout();
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width ;
			// all columns except 1 and 5 are sized to their header text
			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
				String columnName = m_tableModel.getColumnName(idx);
				int columnWidth = fm.stringWidth(columnName) + 45;
				if (idx != 1 && idx != 5) {
					m_table.getColumn(columnName).setMinWidth(columnWidth);
					m_table.getColumn(columnName).setMaxWidth(columnWidth);
					m_table.getColumn(columnName).setWidth(columnWidth);
					remainingWidth -= columnWidth;
				}
			}
			// columns 1 and 5 share the remaining width
			int roundingError = remainingWidth - 2*(remainingWidth/2) ;
			m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth / 2 + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth / 2 + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth / 2 + roundingError);
			m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(remainingWidth / 2);
			m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(remainingWidth / 2);
			m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(remainingWidth / 2);
		}
		catch ( IllegalArgumentException e ) {}
	}
	/**
	 * Propagates the flag so each tree panel also rebuilds the next time it is refreshed.
	 */
	public void setIsModelDirty ( boolean value ) {
		m_isModelDirty = value ;
		m_browsePanel.setIsModelDirty( value ) ;
		m_pedigreePanel.setIsModelDirty( value ) ;
		m_offspringPanel.setIsModelDirty( value ) ;
	}
	/**
	 * Does nothing unless the model is dirty. Otherwise it builds a new table model with the
	 * current filter, keeps the sort column and direction, and restores the selection by unique
	 * ID, because row indexes change when rows are refiltered or resorted.
	 */
	public void updateModel() {
		if ( !m_isModelDirty ) {
			return ;
		}
		// The flag is cleared before the rebuild starts.
		m_isModelDirty = false ;
		int oldSortDirection = m_tableModel.getSortDirection() ;
		String oldSortColumn = m_tableModel.getSortingColumn() ;		
		int[] currentSelection = m_table.getSelectedRows() ;
		// Selected rows are saved as unique IDs before clearSelection, since the old row numbers
		// are meaningless in the new model.
		String[] selectionIds = new String[currentSelection.length] ;
		for ( int idx=0; idx<currentSelection.length; idx++ ) {
			selectionIds[idx] =  (  (BeefAnimal ) m_tableModel.getObjectAt( currentSelection[idx] ) ).getUniqueId() ;
		}
		// Clearing first stops the selection model from holding indexes for rows the new model may
		// not have.
		m_table.clearSelection() ;
		int filterEnum=0;
		if(m_filterValue.getCurrentlySelectedRow()!=null){
			filterEnum=((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
		}
		m_tableModel=new UnmanagedAnimalsTableModel(m_table,filterEnum);
		m_tableModel.setSortDirection( oldSortDirection) ;
		m_tableModel.setSortingColumn ( oldSortColumn) ;		
		m_table.setModel( m_tableModel);	
		m_tablePanel.updateTableUI(m_tableModel);
		// The sort arrow is restored on the header of the previous sort column; this needs a
		// column with that name in the new model, or getColumn throws.
		TableHeaderRenderer hr = ( TableHeaderRenderer ) this.m_table.getColumn ( oldSortColumn ).getHeaderRenderer() ;
		hr.setSortMode ( oldSortDirection ) ;
		// Only the visible tree tab gets the new items; the hidden ones keep their dirty flag from
		// setIsModelDirty.
		if ( m_tabbedPane.getSelectedIndex() == 1 ) {
			m_browsePanel.setAnimalData( m_tableModel.getAllItems() );
			m_browsePanel.updateModel() ;
		}
		else if ( m_tabbedPane.getSelectedIndex() == 2 ) {
			m_pedigreePanel.setAnimalData( m_tableModel.getAllItems() );
			m_pedigreePanel.updateModel() ;
		}
		else if ( m_tabbedPane.getSelectedIndex() == 3 ) {
			m_offspringPanel.setAnimalData( m_tableModel.getAllItems() );
			m_offspringPanel.updateModel() ;
		}		
		// Selection is restored only on the list tab. Each row is checked against every saved ID,
		// so the cost is rows times selected IDs.
		if ( m_tabbedPane.getSelectedIndex() == 0 ) {
			for ( int idx=0; idx<m_tableModel.getRowCount(); idx++ ) {
				BeefAnimal currentAnimal = ( BeefAnimal ) m_tableModel.getObjectAt( idx ) ;
				for ( int idx1=0; idx1<selectionIds.length; idx1++ ) {
					if ( selectionIds[idx1] != null && selectionIds[idx1].equals( currentAnimal.getUniqueId() ) ){
						m_table.addRowSelectionInterval( idx, idx ) ;
						break ;	
					}
				}				
			}
			int selectedRow = m_table.getSelectedRow() ;
			// The stored entity ID is updated only when the first selected row index is greater
			// than 0.
			if( selectedRow > 0 ){
				BeefAnimal animal = ( BeefAnimal ) m_tableModel.getObjectAt( selectedRow ) ;
				m_selectedEntityId = animal.getUniqueId() ;			
			}
		}		
		invalidate();
		validate();
		repaint();
	}	
	/**
	 * Keeps the actions and the stored entity ID in step with the table selection. With no rows or
	 * no selection, the print-details, print-manifest and death actions are disabled and the ID
	 * becomes "-1".
	 */
	public void valueChanged ( ListSelectionEvent event ) {
		try { 
			if ( m_tableModel.getRowCount() == 0 || 
					m_table.getSelectedRow() == -1 ) {
				m_deathAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_selectedEntityId = "-1" ;
				return ;
			}
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
			BeefAnimal animal = ( BeefAnimal ) m_tableModel.getObjectAt( m_table.getSelectedRow() ) ;
			if( animal == null ) {
				m_deathAction.setEnabled ( false ) ;
				return ;
			}
			// For a multi-row selection, the death action is disabled if any selected animal
			// already has a death event. No selection event is fired, and the action is left as it
			// was otherwise.
			if ( m_table.getSelectedRowCount() > 1) {
				int selectedRows[] = m_table.getSelectedRows();
				for ( int idx = 0; idx < selectedRows.length; idx++ ) {
					BeefAnimal selected = (BeefAnimal)m_tableModel.getObjectAt( selectedRows[idx] );
					if ( selected.getDeathEvent() != null ) {
						m_deathAction.setEnabled ( false ) ;
						return;
					}
				}
				return;
			}
			// Selecting the animal that is already stored fires nothing, so re-selecting the row
			// from an incoming event does not send another event for it.
			if ( animal.getUniqueId().equals( m_selectedEntityId ) ) {
				return ;
			}
			m_selectedEntityId = animal.getUniqueId() ;
			// The event goes out only while the page is visible, so a hidden page does not move
			// the selection in other views.
			if ( isVisible() ) {
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent ( this, animal ) ;
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent ( selectionEvent ) ;
			}
		}
		catch ( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) ) ;
		}
	}
	/**
	 * Handles selection events from any source. Entities that are not BeefAnimal are ignored. The
	 * matching row is found by unique ID with a linear scan, and buy and death are enabled only
	 * for an animal without a death event.
	 */
	public void entitySelected ( EntitySelectionEvent event ) {
		try {
			if ( event == null || 
					!( event.getEntity() instanceof BeefAnimal ) ) {
				return ;
			}
			BeefAnimal selected = ( BeefAnimal ) event.getEntity();
			for ( int idx=0; idx<m_tableModel.getRowCount(); idx++ ) {
				BeefAnimal animal = ( BeefAnimal ) m_tableModel.getObjectAt( idx ) ;
				if ( animal.getUniqueId().equals( selected.getUniqueId() ) ) {
					m_table.setRowSelectionInterval ( idx, idx ) ;
					if ( selected.getDeathEvent() == null ) {
						m_buyAction.setEnabled(true);
						m_deathAction.setEnabled ( true ) ;
					}
					else {
						m_buyAction.setEnabled(false);
						m_deathAction.setEnabled ( false ) ;
					}
					return ;
				}
			}
			// The animal is not in the current, possibly filtered, table, so both actions are
			// disabled and the selection and stored ID are cleared.
			m_buyAction.setEnabled(false);
			m_deathAction.setEnabled ( false ) ;
			m_table.clearSelection();
			m_selectedEntityId = "-1" ;
		}
		catch ( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) ) ;
		}
	}
	/**
	 * Changes only mark the model dirty; the table rebuilds on the next updateModel call, for
	 * example on a tab change.
	 */
	public void entityUpdated ( EntityChangeEvent event ) {
		setIsModelDirty( true );
	}
	/**
	 * The selection is cleared with the stored ID, since the selected row may be the one removed.
	 */
	public void entityDeleted ( EntityChangeEvent event ) {
		m_table.clearSelection();
		m_selectedEntityId = "-1" ;
		setIsModelDirty( true );
	}
	public void entityCreated ( EntityChangeEvent event ) {
		m_table.clearSelection();
		m_selectedEntityId = "-1" ;
		setIsModelDirty( true );
	}
	/**
	 * Category changes need no handling here; the tree panels registered on the category handle
	 * their own.
	 */
	public void categoryChanged ( CategoryChangeEvent event ) {}	
	/**
	 * Runs when the filter field fires. It marks everything dirty and rebuilds the table, then
	 * passes the new items to the selected tree tab, so the rebuilt model is used right away.
	 */
	public void actionPerformed(ActionEvent event){
		try {		
			// The wait cursor is set on entry and turned off only after the rebuild succeeds.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			setIsModelDirty(true);  
			int filterEnum=0;
			if(m_filterValue.getCurrentlySelectedRow()!=null){
				filterEnum=((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			}
			
			if ( m_tabbedPane.getSelectedIndex() == 0 ) {
				updateModel();
			}
			else if ( m_tabbedPane.getSelectedIndex() == 1 ) {
				updateModel();
				m_browsePanel.setAnimalData( m_tableModel.getAllItems() );
				m_browsePanel.updateModel();
			}
			else if ( m_tabbedPane.getSelectedIndex() == 2 ) {
				updateModel();
				m_pedigreePanel.setAnimalData( m_tableModel.getAllItems() );
				m_pedigreePanel.updateModel();
			}
			else if ( m_tabbedPane.getSelectedIndex() == 3 ) {
				updateModel();
				m_offspringPanel.setAnimalData( m_tableModel.getAllItems() );
				m_offspringPanel.updateModel();
			}
			RanchManagerApplication.getApplicationFrame().disableWaitCursor() ;
		}
		catch ( Throwable exc ) {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) ) ;
		}
	}
	/**
	 * This runs on a tab change. A dirty model is rebuilt first. Tree tabs get the table's current
	 * items, so they show the same filtered set.
	 */
	public void stateChanged ( ChangeEvent event ) {
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor() ;
			updateModel();
			if ( m_tabbedPane.getSelectedIndex() == 1 ) {
				m_browsePanel.setAnimalData( m_tableModel.getAllItems() );
				m_browsePanel.updateModel();
			}
			else if ( m_tabbedPane.getSelectedIndex() == 2 ) {
				m_pedigreePanel.setAnimalData( m_tableModel.getAllItems() );
				m_pedigreePanel.updateModel();
			}
			else if ( m_tabbedPane.getSelectedIndex() != 0 ) {
				m_offspringPanel.setAnimalData( m_tableModel.getAllItems() );
				m_offspringPanel.updateModel();
			}			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor() ;
		}
		catch ( Throwable exc ) {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) ) ;
		}
	}	
	/**
	 * Records one purchase for all selected rows. Its dialog opens with the latest birth date
	 * among the selected animals.
	 */
	public class BuyAction extends AbstractAction{	
		public BuyAction(){			
			super("",UIConstants.loadImage("I_BUY_EVENT"));				
			putValue(AbstractAction.NAME,UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
		}
		public String toString(){
			return getValue(AbstractAction.NAME).toString();
		}			
		/**
		 * The first pass only finds the date for the dialog. The second pass builds the updated
		 * animals, which are saved together with updateEntities before a category change event and
		 * a table rebuild.
		 */
		public void actionPerformed(ActionEvent event){	
			try {
				int[] selectedRows = m_table.getSelectedRows();
				Date earliestDate = null;
				BeefAnimal animal = null;				
				for (int idx = 0; idx < selectedRows.length; idx++) {
					animal = (BeefAnimal) m_tableModel.getObjectAt(selectedRows[idx]);
					// Each animal is reloaded from the category by unique ID before its birth date
					// is read.
					animal = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
					if (earliestDate == null) {
						earliestDate = animal.getBirthDate();
					} 
					else if (animal.getBirthDate().isAfter(earliestDate)) {
						earliestDate = animal.getBirthDate();
					}
				}
				BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog(earliestDate);
				if (!dialog.isCancelled()) {
					// The frame is repainted first so the closed dialog is cleared before the wait
					// cursor and the updates.
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));				
					PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();
					Vector updatedAnimals = new Vector(selectedRows.length+1,2);	
					for (int idx = 0; idx < selectedRows.length; idx++) {
						animal = (BeefAnimal) m_tableModel.getObjectAt(selectedRows[idx]);
						animal = (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();				
						// saleInfo is shared by every selected animal. Its seller is overwritten
						// for each animal from that animal's owner on the sale date, with "-1"
						// when there is none, before cloneAnimalEvent is inserted.
						Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
						saleInfo.setSeller(seller == null ? "-1" : seller.getUniqueId());
						animal.insertEvent(saleInfo.cloneAnimalEvent());
						// The ID record in force on the sale date is ended at the sale date, and a
						// new record from the sale date with the buyer as owner is inserted.
						// Animals with no such record get only the purchase event.
						AnimalIDRecord idRecord=animal.getAnimalIDForDate(saleInfo.getEventDate());
						if(idRecord!=null){
							AnimalIDRecord newRecord=idRecord.cloneAnimalIDRecord();
							newRecord.setEndDate(new Date());
							newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
							newRecord.setOwner(saleInfo.getOwner()==null?"-1":saleInfo.getOwner().getUniqueId());
							idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
							animal.insertAnimalIDRecord(newRecord);
							animal.setAnimalDirty();
						}
						updatedAnimals.add(animal);
					}
					// Saving all animals in one call comes before the category event, so listeners
					// see the updated entities.
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(updatedAnimals);
					RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
					updateModel();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
			catch(Throwable exc){
				// On failure the cursor is reset and the error shown; none of the animals is saved
				// unless updateEntities was reached.
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}			
		}	
	}
	/**
	 * Prints the table model as it is shown, with its filter and sort, as a one-segment landscape
	 * report titled with the current application year.
	 */
	public class PrintAction extends AbstractAction{		
		public PrintAction() {
			super ( "", UIMainConstants.loadImage( "I_PRINT" ) ) ;
			putValue ( AbstractAction.NAME, UIMainConstants.loadString( "S_PRINT_TIP" ) ) ;
		}
		public String toString(){
			return getValue(AbstractAction.NAME).toString();
		}
		public void actionPerformed ( ActionEvent event ) {
			try {
				Vector segments = new Vector ( 1, 1 ) ;
				TableSegment unmanagedSegment = new TableSegment ( UIConstants.loadString( "S_UNMANAGED_ANIMALS_REPORT" ) + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new UnmanagedAnimalsTableCellPrintRenderer() ) ;
				segments.add ( unmanagedSegment ) ;
				Report report = new Report ( segments, Report.PRINT_LANDSCAPE ) ;
				report.print() ;
			}
			catch ( Throwable exc ) {
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) ) ;
			}
		}
	}
	/**
	 * rowAtPoint returns -1 outside any row, so a negative row opens nothing.
	 */
	protected void handleDoubleClickEvent(int row){
		if(row>=0){
			BeefAnimal animal=(BeefAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
		}
	}
	/**
	 * Only clicks with a count above 1 open the editor; single clicks are left to the selection
	 * listener.
	 */
	public void mouseClicked(MouseEvent e) {
		try {
			if(e.getClickCount()>1){
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}
		catch ( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) ) ;
		}		
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	/**
	 * The buy and death actions added in the constructor, for the toolbar.
	 */
	public Vector getActions() {
		return m_actions;
	}
	/**
	 * The print manifest, print details and print actions, in that order.
	 */
	public Vector getPrintActions() {
		return m_printActions;
	}
	/**
	 * An empty grid-bag panel created in the constructor.
	 */
	public JPanel getStatusBar() {
		return m_statusBar;
	}
	private TablePanel m_tablePanel = null ;
	private AnimalBrowseTreePanel m_browsePanel = null ;
	private BeefPedigreeTreePanel m_pedigreePanel = null ;
	private BeefOffspringTreePanel m_offspringPanel = null ;	
	private JTable m_table = null;
	private UnmanagedAnimalsTableModel	m_tableModel = null ;
	/**
	 * "-1" means no animal is selected; valueChanged, entitySelected, entityDeleted and
	 * entityCreated reset it to that value.
	 */
	private String m_selectedEntityId = "-1" ;
	private BuyAction m_buyAction = null ;	
	private AnimalDeathAction m_deathAction = null ;
	private PrintAction m_printAction = null ;
	private PrintDetailsAction m_printDetailsAction = null ;
	private PrintManifestAction m_printManifestAction = null ;
	private BeefAnimalPanel m_parent = null ;
	/**
	 * Set by the change handlers and by the filter action, and cleared by updateModel when it
	 * rebuilds.
	 */
	private boolean m_isModelDirty = false ;
	private JTabbedPane m_tabbedPane = null ;	
	private JPanel m_statusBar = null ;
	private AutoCompleteTextField m_filterValue=null;
	private Vector m_actions=new Vector(10,3);
	private Vector m_printActions=new Vector(3,2);
	private ViewIdentifier m_viewIdentifier=new ViewIdentifier();	
}
