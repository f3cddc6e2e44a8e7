package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
 * @class DescriptionPanel
 * @brief Descriptive panel, displays the description field of the camelid record
 */
public class DescriptionPanel extends TitleBorderPanel implements KeyListener
{
	public DescriptionPanel( Dimension preferredSize )
	{
		super( UIConstants.loadString( "S_DESCRIPTION_TITLE" ) );
		setLayout( new BorderLayout() );
		
		// Key events from the text area drive the change notification to listeners.
		m_descriptionValue = new JTextArea();
		m_descriptionValue.addKeyListener( this );
		m_descriptionValue.setLineWrap( true );
		m_descriptionValue.setWrapStyleWord( true );
		m_descriptionValue.setFont( UIHelper.updateValueFont( m_descriptionValue.getFont() ) );
		
		JScrollPane ivjDescriptionTextAreaScrollPane = new JScrollPane( m_descriptionValue );
		Dimension myPreferredSize =  ivjDescriptionTextAreaScrollPane.getPreferredSize();
		// The scroll pane asks for half the width given to the constructor; its height stays the
		// scroll pane's own preferred height.
		myPreferredSize.width = preferredSize.width / 2;
		ivjDescriptionTextAreaScrollPane.setPreferredSize( myPreferredSize );
		
		add( ivjDescriptionTextAreaScrollPane, BorderLayout.CENTER );
	}

	/**
	 * @brief Perform general cleanup.
	 */
	public void cleanUI()
	{
		// Unhooks the listener before removing children, so the text area no longer fires editor
		// changes into this panel.
		m_descriptionValue.removeKeyListener( this );	
		removeAll();
	}

	/**
	 * @param camelid
	 * @brief Update the camelid component with the selected entity.
	 */
	public void setEntity( CamelidAnimal camelid )
	{
		m_entity = camelid;		
		// Must be called before saveEntity, which writes into the entity set here; a null camelid
		// fails here.
		m_descriptionValue.setText( camelid.getDescription() );
	}

	/**
	 * @brief Save the data from the UI component to the entity
	 */
	public void saveEntity() 
	{
		// Copies the whole text back to the entity on each save; nothing is written while typing.
		m_entity.setDescription( m_descriptionValue.getText().toString() );
	}
	
	/**
	 * @param keyEvent - The key event that occurred
	 * @see KeyListener#keyPressed(KeyEvent)
	 */
	public void keyPressed( KeyEvent keyEvent )
	{
	}

	/**
	 * @brief Notify the listeners of the change and display an error if an exception occurs
	 * @see KeyListener#keyReleased(KeyEvent)
	 */
	public void keyReleased( KeyEvent keyEvent )
	{
		// Reject non entry key
		if ( RanchCalculator.filterKey( keyEvent ) ) return;

		// Any failure in a listener is shown in an error dialog instead of escaping the key
		// handler, so typing continues.
		try
		{
			fireEditorChangedEvent();
		}
		catch ( Throwable exception )
		{
			RanchManagerErrorDialog.displayError(LogService.error( this, exception, exception.getMessage() ));
		}
	}

	public void keyTyped(KeyEvent e)
	{
	}

	/**
	 * @brief Notify all listener that the the editor has changed
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent	editorChangeEvent = new EditorChangeEvent( this );

		// Listeners are called in the order they were added; one throwing stops the rest.
		for ( int i = 0; i < m_listeners.size(); i++ )
			((EditorChangeListener) m_listeners.elementAt( i )).editorChanged( editorChangeEvent );
	}

	/**
	 * @brief Add a listener to the list
	 */
	public void addEditorChangeListener(EditorChangeListener Listener)
	{
		// Duplicates are not checked, so a listener added twice is notified twice.
		m_listeners.add( Listener );
	}
	
	/**
	 * @brief Remove a listener from the list
	 */
	public void removeEditorChangeListener(EditorChangeListener Listener)
	{
		m_listeners.remove( Listener );
	}
	
	private JTextArea m_descriptionValue = null;

	private CamelidAnimal m_entity = null;

	/**
	 * Starts with room for 5 listeners and grows by 3 at a time.
	 */
	private Vector m_listeners = new Vector( 5, 3 );
}
