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
 *  <p>
 *  Painting is left to the subclass.
 */


public abstract class AbstractRolloverButton extends JComponent
	implements MouseListener
{
	public AbstractRolloverButton()
	{
		super();
		
		this.addMouseListener( this );
	}

	/**
	 *  Add an ActionListener to the AbstractRolloverButton.
	 *
	 *@param  listener  The new ActionListener value
	 */
	public void addActionListener( ActionListener listener )
	{
		m_actionListeners.addElement( listener );
	}

	/**
	 *  Remove an action listener from the component.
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
	 *@param  e  the mouse event
	 */
	public void mouseEntered( MouseEvent e )
	{
		// Disabled buttons clear the hover flag so a release after enabling cannot fire from a
		// stale hover.
		if ( this.isEnabled() == false )
		{
			m_mouseEntered = false;
			return;
		}

		// button is raised when mouse moves over it
		m_mouseEntered = true;
		this.repaint();
	}

	/**
	 *  MouseListener interface.
	 *
	 *@param  e  the mouse event
	 */
	public void mouseExited( MouseEvent e )
	{
		// Hover is cleared even when disabled, so the flag never stays set after the pointer
		// leaves.
		m_mouseEntered = false;
		if ( this.isEnabled() == false )
			return;

		// the button is lowered when the mouse exits it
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
		if ( this.isEnabled() == false )
			return;

		// Unlike the radio button, every press recesses the button and every release pops it back
		// out.
		m_buttonDown = true;
		this.repaint();
	}

	/**
	 *  MouseListener interface.  When the mous is released, the button
	 *  "jumps out", and an ActionEvent is forwarded to the registered
	 *  action listeners.
	 *
	 *@param  e  the mouse event.
	 */
	public void mouseReleased( MouseEvent e )
	{
		if ( this.isEnabled() == false )
			return;

		// when the button is released, it is lifted out of the recessed position and
		// it also sends an action performed event
		m_buttonDown = false;
		this.repaint();
		// The action fires only when the release happens inside the bounds; dragging out cancels
		// the click.
		if ( m_mouseEntered == true )
		{
            ActionEvent event = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "" );
			notifyActionListeners( event );
		}
	}
	/**
	 * Method notifyActionListeners.  Notify each of the action listeners that a button
	 * was pressed.
	 * @param event
	 */
	private void notifyActionListeners( ActionEvent event )
	{
		int i;
		
		// Redundant with the check in mouseReleased but keeps this method from firing while
		// disabled.
		if ( this.isEnabled() == false )
			return;
			
		// notify all the listeners that the button was pressed
		for ( i = 0; i < m_actionListeners.size(); i++ )
		{
			((ActionListener) m_actionListeners.elementAt( i ) ).actionPerformed( event );
		}
	
	}
	/**
	 *  Paint method defined in subclass.
	 *
	 *@param  g  the graphics context
	 */
	public abstract void paint( Graphics g );

	// true indicates the button is "pushed down"
	protected boolean m_buttonDown = false;
	// Did the mouse enter the component
	protected boolean m_mouseEntered = false;
	// Array of action listeners
	protected Vector m_actionListeners = new Vector( 5, 2 );
}
