/*
 * A Swing page that lists unmanaged wildlife animals in a filterable, sortable table, with browse,
 * pedigree and offspring tree tabs fed from the table model's items. Change events from the shared
 * data model only mark the page and its tree panels dirty. The rebuild happens later in
 * updateModel, which runs when the filter field fires, when the tab changes, or after a purchase.
 * Selecting table rows publishes entity-selection events through the data model singleton, and
 * incoming selection events reselect the matching row and set the buy and death actions. The
 * constructor registers the page and its three tree panels as listeners, and cleanUI removes
 * exactly those registrations.
 */
package com.renriRo.ranchManager.ui.wildlife.unmanagedAnimals;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalIDRecord;
import com.renriRo.ranchManager.data.wildlife.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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
import com.renriRo.ranchManager.ui.wildlife.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.wildlife.AnimalDeathAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.wildlife.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.wildlife.PrintManifestAction;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
import com.renriRo.ranchManager.ui.wildlife.WildlifeOffspringTreePanel;
import com.renriRo.ranchManager.ui.wildlife.WildlifePedigreeTreePanel;
import com.renriRo.ranchManager.ui.wildlife.editor.PrintDetailsAction;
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

/**
 * One instance acts as its own listener for table selection, data-model entity and category
 * events, mouse clicks, tab changes and the filter field. It also supplies the table, model and
 * toolbar actions to the shared wildlife action classes.
 */
public class WildlifeAnimalUnmanagedPage extends JPanel
										implements ListSelectionListener, EntitySelectionListener,
										EntityChangeListener, MouseListener, CategoryChangeListener,
										ChangeListener, WildlifeAnimalActionSupport, ToolBarExtension,
										ActionListener
{
    public WildlifeAnimalUnmanagedPage( WildlifeAnimalPanel parent )
    {
		super( new BorderLayout() );
				
		// This identifier is handed to the parent with every switch to the editor page.
		m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_UNMANAGED";
		
        JPanel   filterPanel;
        GridBagConstraints gc;
        
        filterPanel = new JPanel();
        filterPanel.setLayout( new RanchManagerGridBagLayout() );

        // The filter field autocompletes from AnimalFilterTableModel, and its action events go to
        // this page's actionPerformed, which rebuilds the table.
        m_filterValue = new AutoCompleteTextField( 10, new AnimalFilterTableModel() );
		m_filterValue.setText( UIConstants.loadString( "S_ALL_ANIMALS" ) );
		m_filterValue.addActionListener( this );
        
        gc = new GridBagConstraints();
        // Empty panels in columns 0 and 3 carry all the horizontal weight, so the label and field
        // between them stay centred at their preferred sizes.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets( 2, 10, 2, 10 );
        gc.weightx = 1.0D;
        gc.fill = GridBagConstraints.HORIZONTAL;
        filterPanel.add( new JPanel(), gc );
        gc.gridx = 3;
        filterPanel.add( new JPanel(), gc );
        
        gc.gridx = 1;
        gc.weightx = 0.0D;
        gc.insets = new RMInsets( 2, 2, 2, 2 );
        gc.fill = GridBagConstraints.NONE;
        JLabel filterLabel = new JLabel( UIConstants.loadString( "S_FILTER_VIEW_LABEL" ), SwingConstants.LEFT );
        filterPanel.add( filterLabel, gc );
        
        gc.gridx = 2;
        filterPanel.add( m_filterValue, gc );
        filterPanel.setBorder( new ToolBorder() );
		
		// The tab order fixes the indexes tested elsewhere: 0 is the list, 1 browse, 2 pedigree
		// and 3 offspring.
		m_tabbedPane = new JTabbedPane( SwingConstants.BOTTOM );
		
        add( filterPanel, BorderLayout.NORTH );
        add( m_tabbedPane, BorderLayout.CENTER );
        
        m_parent = parent;
               
        m_table = new JTable();
        // Cells whose column class is WildlifeAnimal are drawn by the unmanaged-animals renderer.
        m_table.setDefaultRenderer( WildlifeAnimal.class, new UnmanagedAnimalsTableCellRenderer() );
        m_tableModel = new UnmanagedAnimalsTableModel( m_table );
        m_table.setModel( m_tableModel );
        
        m_tablePanel = new TablePanel( m_table );

        // The header renderer of column 1 must be a TableHeaderRenderer, or this cast throws.
        // Setting its sort mode here gives column 1 the initial sort indication.
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( m_table.getModel().getColumnName( 1 ) ).getHeaderRenderer();
        hr.setSortMode( 1 );
        					
		// Buy, death and the two detail print actions start disabled until a row is selected. The
		// general print action stays enabled, since it prints the whole table.
		m_buyAction = new BuyAction();
		m_buyAction.setEnabled( false );
		m_deathAction = new AnimalDeathAction( this );
		m_deathAction.setEnabled( false );
		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction( this );
		m_printDetailsAction = new PrintDetailsAction( this );
		m_printDetailsAction.setEnabled( false );
		m_printManifestAction.setEnabled( false );

		// Toolbar actions and print actions are kept in separate vectors, returned by getActions
		// and getPrintActions.
		m_actions.add( m_buyAction );
		m_actions.add( m_deathAction );

		m_printActions.add( m_printManifestAction );
		m_printActions.add( m_printDetailsAction );
		m_printActions.add( m_printAction );
		
		m_tabbedPane.addTab( UIConstants.loadString( "S_LIST_TAB_TITLE" ), m_tablePanel );
		
		// Each tree panel starts from the same item collection as the list, and is marked as not
		// showing because the list tab is selected first.
		m_browsePanel = new AnimalBrowseTreePanel( m_tableModel.getAllItems(), m_parent );
		m_browsePanel.setTabShowing( false );
		m_tabbedPane.addTab( UIConstants.loadString( "S_BROWSE_TAB_TITLE" ), m_browsePanel );

		m_pedigreePanel = new WildlifePedigreeTreePanel( m_tableModel.getAllItems(), m_parent );
		m_pedigreePanel.setTabShowing( false );
		m_tabbedPane.addTab( UIConstants.loadString( "S_PEDIGREE_TAB_TITLE" ), m_pedigreePanel );

		m_offspringPanel = new WildlifeOffspringTreePanel( m_tableModel.getAllItems(), m_parent );
		m_offspringPanel.setTabShowing( false );
		m_tabbedPane.addTab( UIConstants.loadString( "S_OFFSPRING_TAB_TITLE" ), m_offspringPanel );
		
		JPanel statusBar = new JPanel();
		statusBar.setLayout( new RanchManagerGridBagLayout() );
		m_statusBar = statusBar;
                       
        // Multiple selection lets the buy action and the multi-row death check in valueChanged
        // work on several animals at once.
        m_table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        m_table.getSelectionModel().addListSelectionListener( this );
        m_table.addMouseListener( this );
                
        // Every registration in this block has a matching removal in cleanUI. A listener left
        // registered would keep receiving model events after the page is discarded.
        RanchManagerDataModel.getInstance().addEntitySelectionListener( this );
        RanchManagerDataModel.getInstance().addEntityChangeListener( this );
        RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).addCategoryChangeListener( this );
        RanchManagerDataModel.getInstance().addEntitySelectionListener( m_browsePanel );
        RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).addCategoryChangeListener( m_browsePanel );
		RanchManagerDataModel.getInstance().addEntitySelectionListener( m_pedigreePanel );
		RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).addCategoryChangeListener( m_pedigreePanel );
		RanchManagerDataModel.getInstance().addEntitySelectionListener( m_offspringPanel );
		RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).addCategoryChangeListener( m_offspringPanel );
     
        // Registered after all tabs are added, because adding the first tab selects it and would
        // otherwise call stateChanged before construction finishes.
        m_tabbedPane.addChangeListener( this );
    }

	/**
	 * Free any resources the pane is using.
	 */	
    public void cleanUI()
    {
        // Unregisters in the same pairs the constructor used, then clears the table panel and each
        // tree panel, and removes all child components.
        m_table.getSelectionModel().removeListSelectionListener( this );
        m_table.removeMouseListener( this );
        
        RanchManagerDataModel.getInstance().removeEntitySelectionListener( this );
        RanchManagerDataModel.getInstance().removeEntityChangeListener( this );
        RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).removeCategoryChangeListener( this );
        RanchManagerDataModel.getInstance().removeEntitySelectionListener( m_browsePanel );
        RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).removeCategoryChangeListener( m_browsePanel );
		RanchManagerDataModel.getInstance().removeEntitySelectionListener( m_pedigreePanel );
		RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).removeCategoryChangeListener( m_pedigreePanel );
		RanchManagerDataModel.getInstance().removeEntitySelectionListener( m_offspringPanel );
		RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).removeCategoryChangeListener( m_offspringPanel );
            
    	m_tabbedPane.removeChangeListener( this );
    	
    	m_tablePanel.clear();
    	m_browsePanel.cleanUI();
    	m_pedigreePanel.cleanUI();
    	m_offspringPanel.cleanUI();
    	removeAll();
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport#getTable()
     */
    public JTable getTable()
    {
    	return( m_table );
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport#getTableModel()
     */
    public RanchManagerTableModel getTableModel()
    {
    	return( m_tableModel );
    }

	/**
	 * Signal the parent to switch to the Wildlife editor page for the given animal.
	 * @param animal The animal to edit.
	 */
	public void switchToWildlifeEditorPage( WildlifeAnimal animal )
	{
		// Delegates to the parent, passing this page's view identifier with the animal.
		m_parent.switchToWildlifeEditorPage( animal, m_viewIdentifier );
	}

	/**
	 * Pins every column except 1 and 5 to its header text width plus a scaled margin of 45.
	 * Columns 1 and 5 split whatever viewport width is left, and the layout assumes the model has
	 * at least six columns.
	 */
	public void doLayout()
    {
        super.doLayout();
        
        // If we've not been realized, just exit. 
        if( m_tablePanel == null )
        	return;
        	
        // The tab pane and table panel are laid out first so the viewport width read below
        // reflects the current size.
        m_tabbedPane.doLayout();
        m_tablePanel.doLayout();
                
        FontMetrics fm = m_table.getFontMetrics( m_table.getFont() );
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		
        for( int idx = 0; idx < m_tableModel.getColumnCount(); idx++ )
        {
        	String columnName = m_tableModel.getColumnName( idx );
        	// Setting min, max and width to the same value stops the user or the table from
        	// resizing these columns.
        	int columnWidth = fm.stringWidth( columnName ) + UIHelper.getScaledWidth( 45 );
        	if( ( idx == 1 ) || ( idx == 5 ) )
        	{
        		// These two columns share the remaining width.
				continue;
        	}
	       	m_table.getColumn( columnName ).setMinWidth( columnWidth );
    	   	m_table.getColumn( columnName ).setMaxWidth( columnWidth );
    	   	m_table.getColumn( columnName ).setWidth( columnWidth );
    		remainingWidth -= columnWidth;
        }
    	// The remainder of dividing by two goes to column 1. For example, 301 pixels left gives
    	// roundingError 1, so column 1 gets 151 and column 5 gets 150.
    	int roundingError = remainingWidth - (2 * ( remainingWidth / 2 ) );
    	m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setWidth( ( remainingWidth / 2 ) + roundingError );
    	m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setMinWidth( ( remainingWidth / 2 ) + roundingError );
    	m_table.getColumn( m_tableModel.getColumnName( 1 ) ).setMaxWidth( ( remainingWidth / 2 ) + roundingError );

    	m_table.getColumn( m_tableModel.getColumnName( 5 ) ).setWidth( remainingWidth / 2 );
    	m_table.getColumn( m_tableModel.getColumnName( 5 ) ).setMinWidth( remainingWidth / 2 );
    	m_table.getColumn( m_tableModel.getColumnName( 5 ) ).setMaxWidth( remainingWidth / 2 );
    }
    
    /**
     * Mark the table model and the tab panels as needing a refresh from the category data on the next call
     * to updateModel.
     */
    public void setIsModelDirty( boolean value )
    {
        // Propagates the flag to the tree panels so each rebuilds from fresh data the next time
        // its own updateModel runs.
        m_isModelDirty = value;
        m_browsePanel.setIsModelDirty( value );
        m_pedigreePanel.setIsModelDirty( value );
        m_offspringPanel.setIsModelDirty( value );
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport#updateModel()
     */
    public void updateModel() 
    {
        // Returns at once when nothing changed, so repeated tab switches cost little. The flag is
        // cleared before rebuilding.
        if( m_isModelDirty == false )
        	return;
        	
        m_isModelDirty = false;
        
        // Recreate the list model. To do this, save off the old sort column and direction, then create the new
        // model, set the sort direction and then set the sorting column. Finally, update the table with the
        // new model.
        int oldSortDirection = m_tableModel.getSortDirection();
        // The model is replaced rather than refreshed, so the sort column and direction are saved
        // here and copied to the new model. The selection is cleared because its row indexes refer
        // to the old model.
        String oldSortColumn = m_tableModel.getSortingColumn();
        m_table.clearSelection();

        // Stays 0 when the field has no row chosen from its list, as with the initial all-animals
        // text. Otherwise it takes the chosen EnumItem's enumValue.
        int filterEnum = 0;
        if( m_filterValue.getCurrentlySelectedRow() != null )
        {
          	filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
        }
        
        m_tableModel = new UnmanagedAnimalsTableModel( m_table, filterEnum );
        m_tableModel.setSortDirection( oldSortDirection );
        m_tableModel.setSortingColumn( oldSortColumn );
        m_table.setModel( m_tableModel );
        
        // The table panel gets the new model too, so it works on the same instance as the table.
        m_tablePanel.updateTableUI( m_tableModel );

        // Restores the header's sort indication on the previously sorted column. This assumes that
        // column name exists in the new model.
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( oldSortColumn ).getHeaderRenderer();
        hr.setSortMode( oldSortDirection );
        
        // Only the tree panel on the visible tab is refilled here. The others keep their dirty
        // flag and are refilled when their tab is selected in stateChanged.
        if( m_tabbedPane.getSelectedIndex() == 1 )
        {
			m_browsePanel.setAnimalData( m_tableModel.getAllItems() );
			m_browsePanel.updateModel();
        }
	    else if( m_tabbedPane.getSelectedIndex() == 2 )
	    {
			m_pedigreePanel.setAnimalData( m_tableModel.getAllItems() );
			m_pedigreePanel.updateModel();
	    }            
	    else if( m_tabbedPane.getSelectedIndex() == 3 )
	    {
			m_offspringPanel.setAnimalData( m_tableModel.getAllItems() );
			m_offspringPanel.updateModel();
	    }
        
        // Revalidating triggers doLayout, which recomputes the column widths for the new model.
        invalidate();
        validate();
        repaint();
	}
    
    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged( ListSelectionEvent event ) 
    {
		try
		{  
			// If the table is empty or has no lead row, the selection-dependent actions are
			// disabled and the stored id is reset to the "-1" sentinel.
			if( ( m_tableModel.getRowCount() == 0 ) || ( m_table.getSelectedRow() == -1 )  )
			{
				// Clicked below rows or table is empty.
				m_deathAction.setEnabled( false );
				m_printDetailsAction.setEnabled( false );
				m_printManifestAction.setEnabled( false );
				m_selectedEntityId = "-1";
				return;
			}
			
			m_printDetailsAction.setEnabled( true );
			m_printManifestAction.setEnabled( true );
			// The lead selected row decides the single-selection case. A null object there
			// disables death but leaves both print actions enabled.
			WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt( m_table.getSelectedRow() );
			if( animal == null )
			{
				m_deathAction.setEnabled( false );
				return;
			}

			// With several rows selected, death is disabled if any selected animal has a death
			// event, and no selection event is broadcast. The stored id is left unchanged.
			if( m_table.getSelectedRowCount() > 1 )
			{
				// Multiple animals are selected. We need to check if any of them are dead. If so disable
				// the death event button. 
				int[] selectedRows = m_table.getSelectedRows();
				for( int idx = 0; idx < selectedRows.length ; idx++ )
				{
					WildlifeAnimal selected = (WildlifeAnimal)m_tableModel.getObjectAt( selectedRows[ idx ] );
					if( selected.getDeathEvent() != null )
					{
						// Found one. Disable the death button.
						m_deathAction.setEnabled( false );
						return;
					}
				}
				return;
			}	        
			// If the animal is already selected, then just exit.
			else if( animal.getUniqueId().equals( m_selectedEntityId ) )
			{
				return;
			}
			    
			m_selectedEntityId = animal.getUniqueId();
			// Only a visible page broadcasts, so a hidden page does not drive the selection of
			// other views.
			if( isVisible() )
			{
				EntitySelectionEvent entityEvent = new EntitySelectionEvent( this, animal );
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent( entityEvent );
			}
		}
		catch( Throwable exc )
		{
			// Handle any otherwise unexpected exceptions.
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );			
		}
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntitySelectionListener#entitySelected(com.renriRo.ranchManager.data.model.event.EntitySelectionEvent)
     */
    public void entitySelected( EntitySelectionEvent event )
    {
		try
		{  
			// Ignores null events and non-animal entities, leaving the current selection and
			// actions as they are.
			if( ( event != null ) && ( event.getEntity() instanceof WildlifeAnimal ) )
			{
				WildlifeAnimal selected = (WildlifeAnimal)event.getEntity();
				
				// Look through the list to see if we have the animal selected.
				for( int idx = 0; idx < m_tableModel.getRowCount(); idx++ )
				{
					// Matches by unique id rather than object identity, because the table holds
					// its own model's objects. The scan is linear in the row count.
					WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt( idx );
					if( animal.getUniqueId().equals( selected.getUniqueId() ) )
					{
						// Found it. Select it.
						m_table.setRowSelectionInterval( idx, idx );
						
						// We can enable the buy and death actions as long as it's a live animal.
						if( selected.getDeathEvent() == null )
						{
							m_buyAction.setEnabled( true );
							m_deathAction.setEnabled( true );
						}
						else
						{
							m_buyAction.setEnabled( false );
							m_deathAction.setEnabled( false );
						}
						return;
					}
				}
				
				// Didn't find it. Clear the selection.
				m_buyAction.setEnabled( false );
				m_deathAction.setEnabled( false );
				m_table.clearSelection();
				m_selectedEntityId = "-1";
				return;
			}

		}
		catch( Throwable exc )
		{
			// Handle any otherwise unexpected exceptions.
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}		

    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityUpdated( EntityChangeEvent event )
    {
        // Only marks the page dirty. The visible table is not rebuilt until something calls
        // updateModel.
        setIsModelDirty( true );
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityDeleted( EntityChangeEvent event )
    {
		// Clears the selection and resets the id because the rebuilt model's rows may shift or
		// lose the deleted animal.
		m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty( true );
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityCreated( EntityChangeEvent event )
    {
        // A creation changes the row set as well, so the selection is cleared before the model is
        // marked dirty.
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty( true );
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener#categoryChanged(com.renriRo.ranchManager.data.model.event.CategoryChangeEvent)
     */
    public void categoryChanged( CategoryChangeEvent event )
    {
     
    }

	/**
	 * Handle action performed events.
	 */
	public void actionPerformed( ActionEvent actionEvent )
	{
	    try
	    {
	        // Called when the filter field fires. Marking dirty first forces updateModel to build
	        // a new model with the current filter, even if no data changed.
	        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            setIsModelDirty( true );
        	
 	       	// Grab the filter type so we'll know if it has changed.
            int filterEnum = 0;
            if( m_filterValue.getCurrentlySelectedRow() != null )
            {
              	filterEnum = ((EnumItem)(m_filterValue.getCurrentlySelectedRow())).enumValue;
            }

            // Index 0 needs only the table rebuild, while the tree tabs are then refilled from the
            // rebuilt model's items.
            if( m_tabbedPane.getSelectedIndex() == 0 )
            {
      	    	updateModel();
            }
            else if( m_tabbedPane.getSelectedIndex() == 1 )
            {
        		updateModel();
				m_browsePanel.setAnimalData( m_tableModel.getAllItems() );
				m_browsePanel.updateModel();
            }
	        else if( m_tabbedPane.getSelectedIndex() == 2 )
	        {
        		updateModel();
				m_pedigreePanel.setAnimalData( m_tableModel.getAllItems() );
				m_pedigreePanel.updateModel();
	        }            
	        else if( m_tabbedPane.getSelectedIndex() == 3 )
	        {
        		updateModel();
				m_offspringPanel.setAnimalData( m_tableModel.getAllItems() );
				m_offspringPanel.updateModel();
	        }
			// The wait cursor is turned off on both the normal and the failure path.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
	    }
	    catch( Throwable exc )
	    {
  			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
	    	// Handle any otherwise unexpected exceptions.
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
	    }
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged( ChangeEvent event ) 
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
								
			// Switching tabs refreshes the table when dirty, then loads the newly shown tree panel
			// from the current items.
			if( m_tabbedPane.getSelectedIndex() == 0 )
			{
				updateModel();
			}
			else if( m_tabbedPane.getSelectedIndex() == 1 )
			{
				updateModel();
				m_browsePanel.setAnimalData( m_tableModel.getAllItems() );
				m_browsePanel.updateModel();
			}
			else if( m_tabbedPane.getSelectedIndex() == 2 )
			{
				updateModel();
				m_pedigreePanel.setAnimalData( m_tableModel.getAllItems() );
				m_pedigreePanel.updateModel();
			}
			else
			{
				// Any index other than 0, 1 or 2 falls into this branch, including 3.
				updateModel();
				m_offspringPanel.setAnimalData( m_tableModel.getAllItems() );
				m_offspringPanel.updateModel();
			}
			    
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch( Throwable exc )
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			// Handle any otherwise unexpected exceptions.
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}		
	}

    /**
     * This class encapsulates the buy animal action for this table model.
     */
    public class BuyAction extends AbstractAction
    {
        /**
         * The icon comes from the wildlife constants, and the localized short tip becomes the
         * action's NAME. toString returns that NAME.
         */
        public BuyAction()
        {
            super( "", UIConstants.loadImage( "I_BUY_EVENT" ) );
            putValue( AbstractAction.NAME, UIConstants.loadString( "S_BUY_ANIMAL_SHORT_TIP" ) );
        }
        
		/* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        public String toString()
        {
            return( getValue( AbstractAction.NAME ).toString() );
        }

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed( ActionEvent actionEvent )
		{
			try
			{
		        // Acts on every selected row, not just the lead row that enabled the action.
		        int[] selectedRows = m_table.getSelectedRows();
			    
		        // Determine the birth date of the youngest animal so that we can disable any dates that are
		        // earlier than that date in the dialog display.
		        Date earliestDate = null;
		        // Keeps the latest birth date among the selection, handed to the dialog as its
		        // limit. With births A before B, B is kept. An empty selection passes null.
		        for( int idx = 0; idx < selectedRows.length; idx++ )
		        {
					WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt( selectedRows[ idx ] );
					// Each animal is reloaded from the category by unique id and the result of
					// cloneEntity is edited, not the object shown in the table.
					animal = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).loadEntity( animal.getUniqueId() ).cloneEntity();
        		
					if( earliestDate == null )
					{
					    earliestDate = animal.getBirthDate();
					}
					else if( animal.getBirthDate().isAfter( earliestDate ) )
					{
					    earliestDate = animal.getBirthDate();
					}
		        }
		        
				BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog( earliestDate );
				// Purchases are applied only if the dialog was not cancelled. On cancel nothing is
				// changed and the cursor is never altered.
				if( dialog.isCancelled() == false )
				{
				    // Repaints the whole frame so the area under the closed dialog is redrawn
				    // before the wait cursor and the update work.
				    RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
					
					PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();
					Vector updatedAnimals = new Vector( selectedRows.length + 1, 2 );
					
					for( int idx = 0; idx < selectedRows.length; idx++ )
					{
						WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt( selectedRows[ idx ] );
						animal = (WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).loadEntity( animal.getUniqueId() ).cloneEntity();
	        			
				    	// The seller is whoever owns this animal on the sale date, or "-1" when no
				    	// owner is found. It is set per animal on the shared sale info before
				    	// cloning.
				    	Owner seller = animal.getOwnerForDate( saleInfo.getEventDate() );
				    	saleInfo.setSeller( ( seller == null ) ? "-1" : seller.getUniqueId() );
				    	 
						// Each animal gets its own clone of the sale event, because saleInfo is
						// reused and its seller changes from one animal to the next.
						animal.insertEvent( saleInfo.cloneAnimalEvent() );
						
						// Get the animal ID for this event and close it out with the sale date. Add a new animal ID for the new owner.
				    	AnimalIDRecord idRecord = animal.getAnimalIDForDate( saleInfo.getEventDate() );
				    	if( idRecord != null )
		    		    {
							AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
		    		        newRecord.setEndDate( new Date() );
		    		        newRecord.setStartDate( saleInfo.getEventDate().cloneDate() );
		    		        newRecord.setOwner( ( saleInfo.getOwner() == null ) ? "-1" : saleInfo.getOwner().getUniqueId() );
		    		        
		    		        idRecord.setEndDate( saleInfo.getEventDate().cloneDate() );
		    		        
		    		        animal.insertAnimalIDRecord( newRecord );
		    		        animal.setAnimalDirty();
					    }
					    
						updatedAnimals.add( animal );
					}
					// All changed animals are saved in one updateEntities call, then a category
					// change is fired. updateModel rebuilds only if the dirty flag was set
					// meanwhile, for example by entityUpdated.
					RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).updateEntities( updatedAnimals );
					RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ).fireCategoryChangeEvent();
					updateModel();
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				}
			}
			catch( Throwable exc )
			{
				// Restores the default cursor on failure, since the success path resets it only
				// after saving.
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
				// Handle any otherwise unexpected exceptions.
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}		
		}
    }

	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			super( "", UIMainConstants.loadImage( "I_PRINT" ) );
			putValue( AbstractAction.NAME, UIMainConstants.loadString( "S_PRINT_TIP" ) );
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return( getValue( AbstractAction.NAME ).toString() );
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed( ActionEvent actionEvent )
		{
			try
			{
				// Builds a single landscape report segment titled with the report name and the
				// frame's current year. It uses the current model, so the printout shows the same
				// filtered and sorted rows.
				Vector segments = new Vector( 1, 1 );
				
				TableSegment unmanagedSegment = new TableSegment( UIConstants.loadString( "S_UNMANAGED_ANIMALS_REPORT" ) +
							" - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
							new UnmanagedAnimalsTableCellPrintRenderer() );
				segments.add( unmanagedSegment );
				
				Report report = new Report( segments, Report.PRINT_LANDSCAPE );
				report.print();
			}
			catch( Throwable exc )
			{
				// Handle any otherwise unexpected exceptions.
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			}		
		}
	}

	/**
	 * Handle the double click event on a table row.
	 * @param row The row which was double clicked on.
	 */
	protected void handleDoubleClickEvent( int row )
	{
		// rowAtPoint returns -1 for a click below the last row, and such clicks are ignored.
		if( row >= 0 )
		{
			WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt( row );
			
			// Switch to the wildlife animal editor page.
			m_parent.switchToWildlifeEditorPage( animal, m_viewIdentifier );
		}				
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked( MouseEvent e ) 
	{
	    try
	    {
    	    // Any click count above one counts as a double click and opens the editor for the row
    	    // under the pointer.
    	    if( e.getClickCount() > 1 )
    	    {
    	        handleDoubleClickEvent( m_table.rowAtPoint( e.getPoint() ) );
    	    }
	    }
	    catch( Throwable exc )
	    {
			// Handle any otherwise unexpected exceptions.
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
	    }		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered( MouseEvent e ) 
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited( MouseEvent e ) 
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed( MouseEvent e ) 
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased( MouseEvent e ) 
	{
	}
	
	/* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getActions()
     */
    public Vector getActions()
    {
        // Returns the field itself, so any change a caller makes to the vector affects this page's
        // toolbar action list.
        return( m_actions );
    }

	/* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getPrintActions()
     */
    public Vector getPrintActions()
    {
        return( m_printActions );
    }

	/**
	 * The status bar is an empty panel with a grid-bag layout, and this page adds nothing to it.
	 */
	public JPanel getStatusBar()
	{
		return( m_statusBar );
	}

    private TablePanel				m_tablePanel = null;
    private AnimalBrowseTreePanel   m_browsePanel = null;
    private WildlifePedigreeTreePanel 	m_pedigreePanel = null;
    private WildlifeOffspringTreePanel  m_offspringPanel = null;
    private JTable         			m_table = null;
    private UnmanagedAnimalsTableModel 	m_tableModel = null;
    /**
     * "-1" means no animal is selected. valueChanged compares this id to avoid broadcasting the
     * same selection twice.
     */
    private String          		m_selectedEntityId = "-1";
    private BuyAction 				m_buyAction = null;
    private AnimalDeathAction 		m_deathAction = null;
    private PrintAction   			m_printAction = null;
    private PrintDetailsAction 		m_printDetailsAction = null;
    private PrintManifestAction 	m_printManifestAction = null;
    private WildlifeAnimalPanel		m_parent = null;
    /**
     * Set by model change events and the filter action, and cleared only at the start of
     * updateModel.
     */
    private boolean 				m_isModelDirty = false;
    private JTabbedPane 			m_tabbedPane = null;
	private JPanel 					m_statusBar = null;
    private AutoCompleteTextField 	m_filterValue = null;
    private Vector                  m_actions = new Vector( 10, 3 );
    private Vector                  m_printActions = new Vector( 3, 2 );
    /**
     * Its category and view ids are filled in by the constructor.
     */
    private ViewIdentifier 			m_viewIdentifier = new ViewIdentifier();
}
