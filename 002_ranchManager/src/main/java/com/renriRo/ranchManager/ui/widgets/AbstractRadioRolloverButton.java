package com.renriRo.ranchManager.ui.widgets;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;

/**
 *  Defines the basic behavior of a rollover button.  The button becomes
 *  raised when the mouse moves inside its bounds.  It appears recessed
 *  when the mouse button is down.
 *<p>
 *  When this button is released, all linked buttons are released.  This
 * forces the other buttons in the group to pop up.
 *
 *  Painting is left to the subclass.
 */


public abstract class AbstractRadioRolloverButton extends JComponent
	implements MouseListener
{
	/**
	 * The button registers itself as its own mouse listener, so every state change below is driven
	 * by events on this component.
	 */
	public AbstractRadioRolloverButton()
	{
		super();
		
		// Without this registration none of the mouse handlers run and the button never changes
		// state.
		this.addMouseListener( this );
	}

	/**
	 *  Add an action listener to this component.
	 *
	 *@param  listener  The new ActionListener value
	 */
	public void addActionListener( ActionListener listener )
	{
		m_actionListeners.addElement( listener );
	}

	/**
	 *  Remove an action listener from this component.
	 *
	 *@param  listener  The action listener to remove
	 */
	public void removeActionListener( ActionListener listener )
	{
		m_actionListeners.removeElement( listener );
	}

	/**
	 *  MouseListener interface.
	 *
	 *@param  e  the mouse event
	 */
	public void mouseClicked( MouseEvent e )
	{
	}

	/**
	 *  MouseListener interface.  The button becomes elevated (i.e. not
	 *  recessed) when the mouse is moved over its bounds.
	 *
	 *@param  e  the mouse event.
	 */
	public void mouseEntered( MouseEvent e )
	{
		// button is raised when mouse moves over it
		m_mouseEntered = true;
		this.repaint();
	}

	/**
	 *  MouseListener interface.
	 *
	 *@param  e  The mouse event.
	 */
	public void mouseExited( MouseEvent e )
	{
		// the button is lowered when the mouse exits it
		m_mouseEntered = false;
		this.repaint();
	}

	/**
	 *  MouseListener interface.
	 *  The button is recessed when the mouse is pressed on it.
	 *
	 *@param  e  the mouse event
	 */
	public void mousePressed( MouseEvent e )
	{
		// the button is recessed when the mouse presses it if it is not down
		if ( m_buttonDown == false )
		{
			// m_mousePressed marks a press that started on this button; mouseReleased only acts
			// when it is set, so releases from presses elsewhere are ignored.
			m_mousePressed = true;
			m_buttonDown = true;
			this.repaint();
		}
	}

	/**
	 *  MouseListener interface.  When the button is released, all linked
	 *  buttons are also released.
	 *
	 *@param  e  The mouse event.
	 */
	public void mouseReleased( MouseEvent e )
	{
		// when the button is released after being pressed by the mouse, the linked
		// buttons are released and an action performed event is sent
		int i;
		AbstractRadioRolloverButton button;
		
		// A second press on a button already down leaves m_mousePressed false, so its release
		// neither pops the group nor fires an action.
		if ( m_mousePressed == true )
		{
			// Only the linked buttons are released here; this button keeps m_buttonDown true and
			// stays recessed as the group's selection.
			for ( i = 0; i < m_linkedButtons.size(); i++ )
			{
				button = ( AbstractRadioRolloverButton )m_linkedButtons.elementAt( i );
				button.release();
			}

			this.repaint();
			// The action fires only if the pointer is still inside, so dragging off before
			// releasing still pops the group but sends no event.
			if ( m_mouseEntered == true )
			{
	            ActionEvent event = new ActionEvent( this,  ActionEvent.ACTION_PERFORMED, "" );
				notifyActionListeners( event );
			}
			// Cleared last, after listeners run, so a listener that reads m_mousePressed still
			// sees the press.
			m_mousePressed = false;
		}	
	}

	/**
	 *  Release the button (the opposite of press).
	 */
	public void release()
	{
		m_mousePressed = false;
		m_buttonDown = false;
		this.repaint();
	}

	/**
	 *  Depress the button.
	 *  When this button is pressed, all linked buttons are released.
	 */
	public void press()
	{
		// m_mousePressed stays false so a later mouse release does not fire an action for this
		// programmatic press.
		m_mousePressed = false;
		m_buttonDown = true;
		this.repaint();

		// release all the linked buttons
		int i;
		AbstractRadioRolloverButton button;
		
		// Linking is one way: each button must link every other group member itself, or pressing
		// it will not pop them.
		for ( i = 0; i < m_linkedButtons.size(); i++ )
		{
			button = ( AbstractRadioRolloverButton )m_linkedButtons.elementAt( i );
			button.release();
		}
	}

	/**
	 *  Link a button with this button.
	 *
	 *@param  button  The button to link with this button.
	 */
	public void linkButton( AbstractRadioRolloverButton button )
	{
		// Duplicates are not checked; linking the same button twice just releases it twice.
		m_linkedButtons.add( button );
	}

	/**
	 *  Remove a button from the list of linked buttons.
	 *
	 *@param  button  Button to unlink.
	 */
	public void unlinkButton( AbstractRadioRolloverButton button )
	{
		m_linkedButtons.remove( button );
	}
	/**
	 * Method notifyActionListeners.  This method notifies all action listeners in the list
	 * that a button was pressed.
	 * @param event
	 */
	private void notifyActionListeners( ActionEvent event )
	{
		int i;
		
		// notify all the listeners that the button was pressed
		for ( i = 0; i < m_actionListeners.size(); i++ )
		{
			(( ActionListener ) m_actionListeners.elementAt( i ) ).actionPerformed( event );
		}
	
	}
	/**
	 *  Paint method defined in subclass.
	 *
	 *@param  g  
	 */
	public abstract void paint( Graphics g );

	// indicates whether the mouse button is pressed on the component
	protected boolean m_mousePressed = false;
	// indicates whether the button is pushed down or not
	protected boolean m_buttonDown = false;
	// Did the mouse enter the component
	protected boolean m_mouseEntered = false;
	// array of action listeners receiving the button event
	protected Vector m_actionListeners = new Vector( 5, 2 );
	// array of buttons linked to this radio button.
	protected Vector m_linkedButtons = new Vector( 5, 3 );
}
