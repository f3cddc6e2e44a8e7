package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.GestationData;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editor panel for an animal's gestation records. The top row holds the breed date field and the
 * new, delete and save buttons. Below are the sire field and a table of records. Edits go straight
 * into the entity's gestation array.
 */
public class AnimalGestationHistoryPanel extends TitleBorderPanel implements KeyListener, ActionListener, ListSelectionListener, FocusResetable, EntityChangeListener
{
	public AnimalGestationHistoryPanel(EquineAnimalEditor parent)
	{
		super( UIConstants.loadString( "S_GESTATION_HISTORY" ));
		
		m_parent = parent;
		
		setLayout( new RanchManagerGridBagLayout());
		
		// put the label / text field pairs inside a white inner panel
		WhitePanel bottomPanel = new WhitePanel();
		bottomPanel.setLayout( new RanchManagerGridBagLayout());

		WhitePanel topPanel = new WhitePanel();
		topPanel.setLayout( new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		
		m_saveButton = new RolloverToolBarButton( new SaveAction());
		m_saveButton.setEnabled( false );
		m_deleteButton = new RolloverToolBarButton( new DeleteAction());
		m_newButton = new RolloverToolBarButton( new NewAction());
		
		// add the breed date
		m_breedDateValue = new DateEntryField();
		m_breedDateValue.addKeyListener( this );
		
		JLabel breedDateLabel = new JLabel( UIConstants.loadString( "S_BREED_DATE_LABEL" ));
		UIHelper.updateFont( breedDateLabel, Font.BOLD, true );
		breedDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
		
		gc.insets = new RMInsets( 2, 2, 0, 2 );
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		topPanel.add( breedDateLabel, gc );

		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets( 2, 2, 0, 3 );
		topPanel.add( m_breedDateValue, gc );

		gc.gridx = 2;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		topPanel.add( m_newButton, gc );

		gc.gridx = 3;
		topPanel.add( m_deleteButton, gc );

		gc.gridx = 4;
		topPanel.add( m_saveButton, gc );
		
		m_table = new JTable();
		
		m_table.setDefaultRenderer( GestationData.class, new GestationDataTableCellRenderer());

		// finally, load the model
		m_tableModel = new GestationDataTableModel( m_table, new GestationData[0], m_entity );
		m_table.setModel( m_tableModel );
		// add the selection listener after the model has been assigned so that we don't get the spurious rows sent to us
		m_table.getSelectionModel().addListSelectionListener( this );
		
		// wrap the table in the panel
		m_tablePanel = new TablePanel( m_table );
		
		// get the header renderer for the first column
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn( m_table.getModel().getColumnName( 0 )).getHeaderRenderer();
		
		// set its sort mode
		hr.setSortMode( 2 );

		// finally, set the selection model stuff up
		m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		
		// add the sire field (auto fill from a filter of all the horses)
		m_sireValue = new AutoCompleteTextField( 1, new SireTableModel());
		// The sire field starts as unknown, matching a blank new record.
		m_sireValue.setText( UIMainConstants.loadString( "S_UNKNOWN" ));
		m_sireValue.addKeyListener( this );
		m_sireValue.addActionListener( this );

		// add the fields to the panel
		JLabel sireLabel = new JLabel( UIConstants.loadString( "S_SIRE_LABEL" ));
		UIHelper.updateFont( sireLabel, Font.BOLD, true );
		sireLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );

		gc = new GridBagConstraints();
		gc.insets = new RMInsets( 5, 2, 5, 2 );		// top, left, bottom, right
		gc.gridx = 0;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets( 5, 2, 5, 2 );		// top, left, bottom, right
		bottomPanel.add( sireLabel, gc );
		
		gc.gridx = 1;
		gc.insets = new RMInsets( 5, 42, 5, 2 );		// top, left, bottom, right
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		bottomPanel.add( m_sireValue, gc );
		
		// finally, put the table right below the top section
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;		// we do want the table to take up the extra space
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 2;
		gc.insets = new RMInsets( 0, 2, 5, 2 );
		bottomPanel.add( m_tablePanel, gc );

		// add the top panel into this panel
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;		// we want the top panel to take up the extra space when the application is resized
		gc.weighty = 0.0;		// but, NOT vertically
		add( topPanel, gc );

		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;		// we want the bottom panel to take up the extra space when the application is resized
		gc.weighty = 1.0;		// but, YES also vertically
		gc.fill = GridBagConstraints.BOTH;
		add( bottomPanel, gc );
		
		// hook up to the global data model
		RanchManagerDataModel.getInstance().addEntityChangeListener( this );
		
		// enable the F1 key for this panel
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey( this, "equine.editor.csh.panel.gestation", null );
	
		// enable CSH for this panel and the buttons
		CSH.setHelpIDString( this, "equine.editor.csh.panel.gestation" );
		CSH.setHelpIDString( m_newButton, "equine.editor.csh.button.newGestationRecord" );
		CSH.setHelpIDString( m_deleteButton, "equine.editor.csh.button.deleteGestationRecord" );
		CSH.setHelpIDString( m_saveButton, "equine.editor.csh.button.updateGestationRecord" );

	}
	
	
	/**
	 * Detaches every listener, including the global data model listener, before removing children.
	 * Otherwise the singleton model would keep this panel reachable.
	 */
	public void cleanUI()
	{
		// remove listeners
		m_breedDateValue.removeKeyListener( this );
		
		m_table.getSelectionModel().removeListSelectionListener( this );
		
		m_sireValue.removeKeyListener( this );
		m_sireValue.removeActionListener( this );
		
		// get rid of the UI components so that they can be collected
		m_breedDateValue.clear();
		m_sireValue.clear();
		
		m_tablePanel.clear();
		
		RanchManagerDataModel.getInstance().removeEntityChangeListener( this );

		removeAll();
	}
	
	
	/**
	 * Sizes the table columns every time this panel is laid out, and first asks the parent editor
	 * to lay out as well.
	 */
	@Override
	public void doLayout()
	{
		super.doLayout();
		
		// update the widths of the table columns
		if ( m_tablePanel == null )
			return;
		
		// tell the parent that we're also going to update the size
		m_parent.doLayout();
		
		m_tablePanel.doLayout();
		
		FontMetrics fm = m_table.getFontMetrics( m_table.getFont());

		// fall back to the last known width while the viewport is too small
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		// While the viewport is narrower than 50 pixels, for example during the first layout pass,
		// the last usable width is reused instead. This stops the flexible column from collapsing.
		if ( remainingWidth < 50 )
			remainingWidth = m_oldTableWidth;
		else
			m_oldTableWidth = remainingWidth;
		
		// Each fixed column is sized to its header text plus 50, then scaled. Min, max and width
		// are set equal so it cannot be resized. Example: a header 60 wide gives a 110 column
		// before scaling.
		for ( int idx = 0; idx < m_tableModel.getColumnCount(); idx++ )
		{
			// get the column name and determine the header width
			String columnName = m_tableModel.getColumnName( idx );
			
			int columnWidth = UIHelper.getScaledWidth( fm.stringWidth( columnName ) + 50 );
			
			// every column except column 4 gets a fixed width
			if ( idx != 4 )
			{
				m_table.getColumn( columnName ).setMinWidth( columnWidth );
				m_table.getColumn( columnName ).setMaxWidth( columnWidth );
				m_table.getColumn( columnName ).setWidth( columnWidth );
				
				remainingWidth -= columnWidth;
			}
		}
		
		// column 4 always gets the remaining width
		m_table.getColumn( m_tableModel.getColumnName( 4 )).setWidth( remainingWidth );
		m_table.getColumn( m_tableModel.getColumnName( 4 )).setMinWidth( remainingWidth );
		m_table.getColumn( m_tableModel.getColumnName( 4 )).setMaxWidth( remainingWidth );
		
		// After the widths are set, the table is validated and repainted so the new column sizes
		// show at once.
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}


	/**
	 * Loads an animal's records into the table and resets the form to a blank new record with save
	 * disabled. The entity must not be null.
	 */
	public void setEntity( EquineAnimal entity )
	{
		m_entity = entity;
		
		m_tableModel = new GestationDataTableModel( m_table, m_entity.getGestationData(), m_entity );
		m_table.setModel( m_tableModel );
		// update the table UI
		m_tablePanel.updateTableUI( m_tableModel );
		
		// get the header renderer for the first column
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn( m_table.getModel().getColumnName( 0 )).getHeaderRenderer();
		
		// set its sort mode
		hr.setSortMode( 2 );
		
		m_modelData = m_entity.getGestationData();
		
		// for each entity that is passed in, we default to creating a new record
		m_isNew = true;
		m_data = new GestationData();
		
		m_breedDateValue.setDate( m_data.getBreedDate());
		
		String value = UIMainConstants.loadString( "S_UNKNOWN" );
		if ( m_data.getSire() != null )
		{
			value = m_data.getSire().getDisplayName();
		}
		m_sireValue.setText( value );
		
		// since we just loaded the data, we can't press save
		m_saveButton.setEnabled( false );
		
	}
	
	/**
	 * Writes the panel's current array back to the entity. It stays null until setEntity has been
	 * called.
	 */
	public void saveEntity()
	{
		m_entity.setGestationData( m_modelData );
	}


	@Override
	public void reset()
	{
		m_breedDateValue.requestFocus();
	}

	
	public void addEditorChangeListener( EditorChangeListener listener )
	{
		m_listeners.add( listener );
	}
	
	public void removeEditorChangeListener( EditorChangeListener listener )
	{
		m_listeners.remove( listener );
	}

	/**
	 * Listeners are called in the order they were added, and the same event object goes to all of
	 * them.
	 */
	protected void fireEditorChangedEvent()
	{
		// create an event object and let all the listeners deal with it
		EditorChangeEvent event = new EditorChangeEvent( this );
		
		// loop and fire the event to all those who are listening
		for ( int idx = 0; idx < m_listeners.size(); idx++ )
			( (EditorChangeListener) m_listeners.elementAt( idx )).editorChanged( event );
	}

	
	@Override
	public void valueChanged( ListSelectionEvent event )
	{
		try 
		{
			// if the table is empty or nothing is selected, just return
			if ( m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1 )
				return;
			
			// get the selected item from the table
			m_data = (GestationData) m_tableModel.getObjectAt( m_table.getSelectedRow());
			// A row with no object behind it is treated as a request to start a new record.
			if ( m_data != null )
				m_isNew = false;
			else
			{
				// its a new object.
				m_isNew = true;
				m_data = new GestationData();
			}
				
			m_breedDateValue.setDate( m_data.getBreedDate());
			
			String value = UIMainConstants.loadString( "S_UNKNOWN" );
			if ( m_data.getSire() != null )
			{
				value = m_data.getSire().getDisplayName();
			}
			m_sireValue.setText( value );
	
			// since we just loaded the data, we can't press save
			m_saveButton.setEnabled( false );
		}
		catch ( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
		}

	}


	/** KeyListener interface methods **/
	@Override
	public void keyPressed(KeyEvent e) 
	{ 
	}
	
	
	@Override
	public void keyReleased(KeyEvent e) 
	{ 
		// don't enable the save button until we've really changed something and 
		// ignore "filtered keys" that can move between fields and such
		if ( RanchCalculator.filterKey( e ))
			return;

		try 
		{
			m_saveButton.setEnabled( true );
		}
		catch ( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
		}
	}


	@Override
	public void keyTyped(KeyEvent e) { }


	/**
	 * Fired by the sire field when a choice is made, which counts as an edit.
	 */
	@Override
	public void actionPerformed( ActionEvent event )
	{
		try 
		{
			// the sire field changed, so allow saving
			m_saveButton.setEnabled( true );
		}
		catch ( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
		}
	}
	
	
	// RanchManagerDataModel EntityChangeListener methods for when entities get updated, deleted or created
	@Override
	public void entityUpdated( EntityChangeEvent event )
	{
		try 
		{
			// did an equine animal change?
			if ( event.getEntity() instanceof EquineAnimal )
			{
				// reload the entity into the list cache in case something has changed
				EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();
				
				// reload the cache for all types
				m_sireValue.setModel( new SireTableModel( false ));
				
				// When no real animal was chosen, the typed text is put back as it was. Otherwise
				// the display name is loaded again, because the rebuilt model may name that animal
				// differently.
				if ( selection == null || selection.entityId.equals( "-1" ))
					m_sireValue.setText( selectionString );
				else
				{
					// now, load an animal of the correct type and get the correct display name
					EquineAnimal animal = (EquineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).loadEntity( selection.entityId );
					m_sireValue.setText( animal.getUniqueDisplayName());
				}
	
			}
		}
		catch ( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
		}
	}
	
	
	@Override
	public void entityDeleted( EntityChangeEvent event )
	{
		try 
		{
			// did an equine animal change?
			if ( event.getEntity() instanceof EquineAnimal )
			{
				// reload the entity into the list cache in case something has changed
				EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
				// Same handling as for an update: the selection is captured, the sire list is
				// rebuilt, and the shown sire text is restored.
				String selectionString = m_sireValue.getText();
				
				// reload the cache for all types
				m_sireValue.setModel( new SireTableModel( false ));
				
				if ( selection == null || selection.entityId.equals( "-1" ))
					m_sireValue.setText( selectionString );
				else
				{
					// now, load an animal of the correct type and get the correct display name
					EquineAnimal animal = (EquineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).loadEntity( selection.entityId );
					m_sireValue.setText( animal.getUniqueDisplayName());
				}
	
			}
		}
		catch ( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
		}
	}

	
	@Override
	public void entityCreated( EntityChangeEvent event )
	{
		try 
		{
			// did an equine animal change?
			if ( event.getEntity() instanceof EquineAnimal )
			{
				// reload the entity into the list cache in case something has changed
				EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
				// Same handling as for an update, so a newly created horse appears in the sire
				// list.
				String selectionString = m_sireValue.getText();
				
				// reload the cache for all types
				m_sireValue.setModel( new SireTableModel( false ));
				
				if ( selection == null || selection.entityId.equals( "-1" ))
					m_sireValue.setText( selectionString );
				else
				{
					// now, load an animal of the correct type and get the correct display name
					EquineAnimal animal = (EquineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory( "EquineAnimalCategory" ).loadEntity( selection.entityId );
					m_sireValue.setText( animal.getUniqueDisplayName());
				}
	
			}
		}
		catch ( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
		}
	}

	
	public class SaveAction extends AbstractAction
	{
		public SaveAction()
		{
			super( "", UIMainConstants.loadImage( "I_ATTACH") );
			putValue( SHORT_DESCRIPTION, UIConstants.loadString( "S_SAVE_GESTATION_TIP" ));
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{			
			try 
			{		
				// check the breed date to see if it has been entered
				if ( m_breedDateValue.getDate().getYear() == 0 )
				{
					RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_BREEDING_DATE_REQUIRED" ));
					return;
				}
				
				// and that it is valid
				if ( !RanchCalculator.isDateValid( m_breedDateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_BREEDING_DATE_INVALID" ));
					return;
				}
				
				// the sire is required
				if ( m_sireValue.getCurrentlySelectedRow() == null || ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId.equals( "-1" ))
				{
					RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_BREEDING_SIRE_REQUIRED" ));
					return;
				}
				
				// Saving has two paths. A new record is appended to a copied array, while a
				// selected record is edited in place. Either way the editor then returns to a
				// blank new record, so a second save never rewrites the same row.
				if ( m_isNew )
				{
					// create the new gestation object
					GestationData gestationData = new GestationData();
					gestationData.setBreedDate( m_breedDateValue.getDate());
					gestationData.calculateValues( m_entity, m_entity.getBreed() );

					// sire
					EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
					if ( selection != null )
						gestationData.setSire( selection.entityId );
					else
						// "-1" means unknown
						gestationData.setSire( "-1" );
					
					// create a new array and copy the existing objects onto it and stick the new data on the end
					m_modelData = m_entity.getGestationData();
					// Allocating length + 1 and copying lets a record be added even when the
					// entity has none. Example: with 2 records, newData has 3 slots and the new
					// record lands at index 2.
					GestationData[] newData = new GestationData[m_modelData.length + 1];
					for ( int idx = 0; idx < m_modelData.length; idx++ )
					{
						newData[idx] = m_modelData[idx];
					}
					newData[m_modelData.length] = gestationData;
					m_modelData = newData;
					
										
					// The entity is given the new array and the table is rebuilt from it, so the
					// rows the user sees are the stored data.
					m_tableModel = new GestationDataTableModel( m_table, newData, m_entity );
					m_entity.setGestationData( newData );
					m_table.setModel( m_tableModel );
					m_tablePanel.updateTableUI( m_tableModel );						
				}
				else
				{
					// set the new data into the existing object and refresh
					m_data.setBreedDate( m_breedDateValue.getDate());					
					// Derived values are recalculated from the new breed date and the animal's
					// breed. This happens before the sire is set.
					m_data.calculateValues( m_entity, m_entity.getBreed() );

					// sire
					EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
					if ( selection != null )
						m_data.setSire( selection.entityId );
					else
						// "-1" means unknown
						m_data.setSire( "-1" );
					
					// The edited record is the same object the table shows, so the panel only
					// needs to be revalidated and repainted.
					m_tablePanel.invalidate();
					m_tablePanel.validate();
					m_tablePanel.repaint();
				}
				
				// always create a new one when saved
				m_isNew = true;
				// The form is reset the same way as for the new action, and the selection is
				// cleared so no row stays bound to the form.
				m_data = new GestationData();
	
				m_breedDateValue.setDate( m_data.getBreedDate());
				
				String value = UIMainConstants.loadString( "S_UNKNOWN" );
				if ( m_data.getSire() != null )
				{
					value = m_data.getSire().getDisplayName();
				}					
				m_sireValue.setText( value );

				// since we just reset the data, we can't press save
				m_saveButton.setEnabled( false );
				
				// set the selected row to none (the gestation record has been saved already)
				m_table.getSelectionModel().clearSelection();
				
				// let the listeners know that we've made a change
				fireEditorChangedEvent();
			}
			catch ( Throwable exc )
			{
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
			}
		}
	} // save action
	
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super( "", UIMainConstants.loadImage( "I_DELETE") );
			putValue( SHORT_DESCRIPTION, UIConstants.loadString( "S_DELETE_GESTATION_TIP" ) );
		}
		
		@Override
		public void actionPerformed( ActionEvent event )
		{
			try
			{
				// For a new, unsaved record there is nothing to remove, so delete only clears the
				// form.
				if ( !m_isNew )
				{
					// this is an existing object, so we have to delete it out of the list
					// create a new, shorter array and copy all the other objects onto it
					m_modelData = m_entity.getGestationData();

					// The new array is always one shorter than the current gestation data. The
					// loop matches the record by reference (==), not by equals. Once the match is
					// passed, each later element shifts down one slot. Example: for [a, b, c] with
					// b selected, newData[0] = a and newData[1] = c.
					GestationData[] newData = new GestationData[m_modelData.length - 1];
					boolean found = false;
					for ( int idx = 0; idx < m_modelData.length; idx++ )
					{
						if ( m_modelData[idx] == m_data )
							found = true;
						else
						{
							if ( !found )
								newData[idx] = m_modelData[idx];
							else
								newData[idx - 1] = m_modelData[idx];
						}
					}
					// The shortened array goes to both this panel and the entity, and the table
					// gets a fresh model built from it. This keeps the rows and the stored data in
					// step.
					m_modelData = newData;
										
					m_tableModel = new GestationDataTableModel( m_table, newData, m_entity );
					m_entity.setGestationData( newData );
					m_table.setModel( m_tableModel );
					m_tablePanel.updateTableUI( m_tableModel );
					
					// let the listeners know that we've made a change (except a save in this case)
					fireEditorChangedEvent();
				}
				
				// always start a new one after a delete
				m_isNew = true;
				m_data = new GestationData();
	
				m_breedDateValue.setDate( m_data.getBreedDate());
				
				String value = UIMainConstants.loadString( "S_UNKNOWN" );
				if ( m_data.getSire() != null )
				{
					value = m_data.getSire().getDisplayName();
				}					
				m_sireValue.setText( value );

				// since we just reset the data, we can't press save
				m_saveButton.setEnabled( false );
				
				// set the selected row to none (the gestation record has been deleted)
				m_table.getSelectionModel().clearSelection();
			}
			catch ( Throwable exc )
			{
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
			}
		}
	}

	
	public class NewAction extends AbstractAction
	{
		public NewAction()
		{
			super( "", UIMainConstants.loadImage( "I_NEW") );
			putValue( SHORT_DESCRIPTION, UIConstants.loadString( "S_NEW_GESTATION_TIP" ));
		}
		
		@Override
		public void actionPerformed( ActionEvent event )
		{
			try
			{
				// start a new record
				m_isNew = true;
				m_data = new GestationData();
	
				m_breedDateValue.setDate( m_data.getBreedDate());
				
				String value = UIMainConstants.loadString( "S_UNKNOWN" );
				if ( m_data.getSire() != null )
				{
					value = m_data.getSire().getDisplayName();
				}					
				m_sireValue.setText( value );

				// since we just reset the data, we can't press save
				m_saveButton.setEnabled( false );
				
				// set the selected row to none
				m_table.getSelectionModel().clearSelection();
			}
			catch ( Throwable exc )
			{
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
			}
		}
	}

	
	// member variables
	private EquineAnimalEditor m_parent = null;
	
	private EquineAnimal m_entity = null;
	private GestationData m_data = null;
	private GestationData[] m_modelData = null;
	
	private boolean m_isNew = true;
	
	private DateEntryField m_breedDateValue = null;
	private AutoCompleteTextField m_sireValue = null;
	
	private JTable m_table = null;
	private TablePanel m_tablePanel = null;
	private GestationDataTableModel m_tableModel = null;
	
	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_newButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	
	/**
	 * Editor change listeners. The vector starts with room for 5 and grows by 3.
	 */
	private Vector m_listeners = new Vector( 5, 3 );
	
	/**
	 * The last viewport width of at least 50, reused by doLayout while the viewport is smaller.
	 */
	int m_oldTableWidth = 0;
	
} // Class
