package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * InPlaceMenu.java
 * 
 * This class provides a managed JLabel which behaves as a clickable pulldown menu.
 * <code>JMenuItem</code>s can be added (or removed) and are shown in a popup
 * menu when the label is clicked.  Choosing an item sets the label text to the
 * item's text and fires an <code>ActionEvent</code> to the listeners registered
 * with <code>addActionListener</code>.
 */

public class InPlaceMenu extends JLabel
						 implements MouseListener,
						 			ActionListener
{
	//---------------------------------------------------------------------------
	// PUBLIC METHODS
	//---------------------------------------------------------------------------
	
	/**
	 * Constructs a new <code>InPlaceMenu</code> with the given label text.
	 * 
	 * @param label The label for this InPlaceMenu
	 */
	public InPlaceMenu(String label)
	{
		super(label);
		
		// setup the mouse listener so that we can tell when the mouse is over
		// us to change the cursor to the hand
		
		addMouseListener(this);
	}

    public void clear()
    {
    	// Detaches this menu from the label and from every item. The items stay in the popup and
    	// in m_items, and registered action listeners are kept.
    	removeMouseListener(this);
    	
    	for(int index = 0; index < m_items.size(); index++)
    	{
    		((JMenuItem)m_items.get(index)).removeActionListener(this);
    	}
    }
    
	/**
	 * Called when the menu is clicked; brings up the popup menu.
	 * 
	 * @param event The MouseEvent
	 */
	public void mouseClicked(MouseEvent event)
	{
		// Swing reports a click only when press and release happen at the same point, so a drag
		// over the label opens no popup.
		handlePopup(event);
	}
	
	/**
	 * This method just exists to have the implemented version
	 * of MouseListener.
	 * 
	 * @param event The MouseEvent
	 */
	public void mousePressed(MouseEvent event)
	{
	}
	
	/**
	 * This method just exists to have the implemented version
	 * of MouseListener.
	 * 
	 * @param event The MouseEvent
	 */
	public void mouseReleased(MouseEvent event)
	{
	}

	/**
	 * Invoked when the mouse enters a component.
	 */
	public void mouseEntered(MouseEvent event)
	{
		// Hovering turns the text blue and shows the pointing cursor; mouseExited undoes both.
		RanchManagerApplication.getApplicationFrame().enablePointCursor();
		super.setForeground(Color.blue);
	}

	/**
	 * Invoked when the mouse exits a component.
	 */
	public void mouseExited(MouseEvent event)
	{
		// Exit always sets black, not whatever foreground was set before the mouse entered.
		super.setForeground(Color.black);
		RanchManagerApplication.getApplicationFrame().disablePointCursor();
	}
	
	/**
	 * Adds a JMenuItem to this popupmenu and sets up appropriate action listeners,
	 * etc
	 * 
	 * @param item The JMenuItem to add
	 */
	public void add(JMenuItem item)
	{
		// just have us be the action listener for all of the items
		
		item.addActionListener(this);
		// m_items mirrors the popup's items so clear() can reach each one to remove this listener.
		// Adding the same item twice registers this listener on it twice.
		m_popupMenu.add(item);
		m_items.add(item);
	}
	
	
	/**
	 * Removes a JMenuItem from this popupmenu and removes
	 * us as its action listener
	 * 
	 * @param item The JMenuItem to remove
	 */
	public void remove(JMenuItem item)
	{
		// remove us as an action listener
		
		m_popupMenu.remove(item);
		// Only this menu's listener is removed; any other listeners on the item stay attached.
		m_items.remove(item);
		item.removeActionListener(this);
	}
	
	/**
	 * This is called when the action of a given menu item
	 * is called.  At this point, the code needs to get all of the
	 * listeners and call the interface method to return the value clicked
	 * 
	 * @param event The <code>ActionEvent</code>
	 */
	public void actionPerformed(ActionEvent event)
	{
		// get our menu item so that we can get the value set
		
		JMenuItem item = (JMenuItem)event.getSource();
		
		// now we need to update our current value to be equal to item
		
		setText(item.getText());
		
		// and also fire the event to any listeners who need to be
		// notified
		
		fireActionEvent();
	}
	
	/**
	 * Adds an action listeners to this component that listens for
	 * action events generated on this InPlaceMenu.
	 *
	 * @param listener The <code>ActionListener</code> to add
	 */
	public void addActionListener(ActionListener listener)
	{
		// Listeners are kept in add order and duplicates are allowed, so a listener added twice is
		// called twice per selection. removeActionListener drops only the first copy.
		m_listeners.add(listener);
	}
	
	/**
	 * Removes an action listener from this component.  Does NOT
	 * remove it from the components popup menu.
	 * 
	 * @param listener The <code>ActionListener</code> to remove
	 */
	public void removeActionListener(ActionListener listener)
	{
		m_listeners.remove(listener);
	}
	
	//---------------------------------------------------------------------------
	// PROTECTED METHODS
	//---------------------------------------------------------------------------
	
	/**
	 * Fires the appropriate action event to anybody who is listening.
	 */
	protected void fireActionEvent()
	{
		// ACTION_FIRST has the same value as ACTION_PERFORMED. The label text is already set to
		// the chosen item when listeners run, so they can read it with getText().
		ActionEvent event = new ActionEvent(this,
											ActionEvent.ACTION_FIRST,
											"MenuChanged");
		
		for(int index = 0; index < m_listeners.size(); index++)
		{
			((ActionListener)m_listeners.elementAt(index)).actionPerformed(event);
		}
	}
	
	/**
	 * If a press was done on the mouse, what we need to do is
	 * popup a menu of all of the items available. This method figures out 
	 * what is needed and displays the popup appropriately.
	 * 
	 * @param event The MouseEvent
	 */
	protected void handlePopup(MouseEvent event)
	{
		// Any failure while placing or showing the popup is logged and shown in an error dialog
		// instead of propagating out of the mouse handler.
		try
		{
			// get the point so that we can tell how to display the
			// popup menu
			
			Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(),
														  m_popupMenu.getWidth(),
														  m_popupMenu.getHeight(),
														  event);
						
			// The popup is shown relative to the component that received the click.
			m_popupMenu.show((Component)event.getSource(), point.x, point.y);
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	//---------------------------------------------------------------------------
	// PROTECTED VARIABLES
	//---------------------------------------------------------------------------
	
	protected JPopupMenu m_popupMenu = new JPopupMenu();
	/**
	 * Both vectors start with capacity 5; listeners grow by 2 and items by 3 when full.
	 */
	protected Vector m_listeners = new Vector(5, 2);
	protected Vector m_items = new Vector(5, 3);
}
