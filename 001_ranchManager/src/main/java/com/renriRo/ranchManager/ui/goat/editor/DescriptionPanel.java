package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Titled panel that edits a goat's free-text description. It notifies EditorChangeListeners
 * whenever a key is released.
 */
public class DescriptionPanel
	extends TitleBorderPanel
	implements KeyListener 
{

	// ***********************************************
	// * Constructor(s)								
	// ***********************************************
	public DescriptionPanel( Dimension prefSize )
	{
		super( UIConstants.loadString("S_DESCRIPTION_TITLE") ); 

		// Setup the layout.
		setLayout( new BorderLayout() ); 

		// Create the UI elements.
		m_descriptionValue = new JTextArea();
		// The panel listens for key releases rather than document events. Text changed without a
		// key release, such as a mouse paste, fires no change event.
		m_descriptionValue.addKeyListener( this ); 
		m_descriptionValue.setLineWrap( true );
		m_descriptionValue.setWrapStyleWord(true); 
		m_descriptionValue.setFont(UIHelper.updateValueFont(m_descriptionValue.getFont()));
		JScrollPane descriptionScrollPanel = new JScrollPane( m_descriptionValue ); 
		Dimension maxSize = descriptionScrollPanel.getPreferredSize(); 
		// Only the width is overridden, to half of the width passed in; the scroll pane keeps its
		// own preferred height.
		maxSize.width = prefSize.width / 2; 
		descriptionScrollPanel.setPreferredSize(maxSize); 
		add( descriptionScrollPanel, BorderLayout.CENTER );
	}


	// *******************************************
	// * Public Methods 								
	// *******************************************
	public void cleanUI()
	{
		// Clean up the UI elements.
		m_descriptionValue.removeKeyListener( this ); 
		// cleanUI detaches the key listener but leaves m_listeners as it is.
		removeAll(); 
	}

	// Sets the goat entity.
	public void setEntity( GoatAnimal entity )
	{
		// Save the entity.
		m_entity = entity; 
		// setEntity must run before saveEntity, because saveEntity writes into m_entity, which
		// starts out null.
		m_descriptionValue.setText( entity.getDescription() );  
	}

	// Saves the description.
	public void saveEntity()
	{
		// Save the data into our entity.
		m_entity.setDescription( m_descriptionValue.getText() ); 
	}


	// ***********************************************
	// * Overriden Methods from KeyListener			
	// ***********************************************
	// Called to indicate a key was pressed.
	public void keyPressed( KeyEvent event )
	{
	}

	// Called to indicate a key was released.
	public void keyReleased( KeyEvent event )
	{
		// Filter the key stroke.
		if( RanchCalculator.filterKey( event ) ) return; 

		// Now fire the event for the data entity change on the description.
		try
		{
			// Keys that RanchCalculator.filterKey rejects return earlier and never reach this
			// point. Any exception thrown by a listener is logged and shown in a dialog instead of
			// propagating out of the key event.
			fireEditorChangedEvent(); 
		}
		catch( Throwable exc )
		{
			RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) ); 
		}
	}

	// Called to indicate a key was typed.
	public void keyTyped( KeyEvent event )
	{
	}


	// ***********************************************
	// * Protected Methods								
	// ***********************************************
	// This fires the event for a change to the editor panel.
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent( this ); 
		// Listeners are called in the order they were added. The same listener added twice is
		// notified twice.
		for( int idx = 0; idx < m_listeners.size(); idx++ )
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event); 
	}

	// This adds an EditorChangeListener.
	public void addEditorChangeListener( EditorChangeListener listener )
	{
		m_listeners.add( listener ); 
	}

	// This removes an EditorChangeListener.
	public void removeEditorChangeListener( EditorChangeListener listener )
	{
		m_listeners.remove( listener ); 
	}


	// ***********************************************
	// * Attributes								
	// ***********************************************
	private JTextArea m_descriptionValue = null;
	private GoatAnimal	m_entity = null;
	/**
	 * The Vector starts with capacity 5 and grows by 3 each time it fills.
	 */
	private Vector m_listeners = new Vector(5,3); 

}
