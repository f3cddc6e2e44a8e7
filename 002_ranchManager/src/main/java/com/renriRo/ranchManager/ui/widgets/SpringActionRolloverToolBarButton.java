/*
 * Toolbar button that opens a pop-up menu of actions as soon as the pointer moves onto it, and
 * closes it once the pointer is over neither the button nor the menu. The constructor fills the
 * menu and registers the button as a mouse listener on itself and the menu, and as an
 * application-wide AWT mouse-motion listener. mouseEntered shows and grows the menu through
 * handlePopup. eventDispatched keeps m_mouseEntered and m_insidePopup current from screen
 * coordinates and hides the menu when both become false. paint picks a look from the enabled
 * state, those flags, m_buttonDown and m_drawBorder.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A toolbar button that spring-loads a pop-up menu
 *
 */
public class SpringActionRolloverToolBarButton extends JComponent
                                               implements PropertyChangeListener,
                                                          MouseListener,
                                                          AWTEventListener
{
  /**
   * Construct a button
   *
   * @param icon      the icon to show on this button
   * @param actions   the actions of the submenu
   */
  public SpringActionRolloverToolBarButton( ImageIcon icon, Vector actions )
  {
    // Listen to mouse motion events.
    long eventMask = AWTEvent.MOUSE_MOTION_EVENT_MASK;

    // Add ourself as a listener, so we can intercept the mouse.
    Toolkit.getDefaultToolkit().addAWTEventListener( this, eventMask );

    // Field initializers run before this body, so m_popupMenu already exists here. Listening on
    // the menu too means moving into it triggers mouseEntered, which only repaints while the menu
    // is visible.
    addMouseListener(this);
    m_popupMenu.addMouseListener(this);

    m_icon = icon;

    // A null icon fails this test, so the disabled icon stays null as well.
    if( m_icon instanceof ImageIcon )
    {
      m_disabledIcon = new ImageIcon
      (
        GrayFilter.createDisabledImage( ( (ImageIcon) m_icon).getImage())
      );
    }
    else
    {
      m_disabledIcon = m_icon;
    }

    // Each element is cast to Action, so any other element type throws ClassCastException and
    // stops construction.
    for( int idx = 0; idx < actions.size(); idx++ )
      m_popupMenu.add( (Action)actions.get(idx) );
  }

  /**
   * Copies the enabled state and short description of m_action onto the button, so a disabled
   * action greys out the button through paint.
   */
  public void propertyChange( PropertyChangeEvent event )
  {
    setEnabled( m_action.isEnabled() );
    setToolTipText
    (
      (String) m_action.getValue( Action.SHORT_DESCRIPTION )
    );
  }

  /**
   * All size getters and setters share the single m_size, so preferred, minimum, maximum and
   * current size are always equal, 25 by 25 unless set.
   */
  public Dimension getPreferredSize()
  {
    return( m_size );
  }

  public Dimension getMinimumSize()
  {
    return( m_size );
  }

  public Dimension getMaximumSize()
  {
    return( m_size );
  }

  public void setPreferredSize( Dimension size )
  {
    m_size = size;
  }

  public void setMinimumSize( Dimension size )
  {
    m_size = size;
  }

  public void setMaximumSize( Dimension size )
  {
    m_size = size;
  }

  public void setSize( Dimension size )
  {
    m_size = size;
  }

  public void setSize( int width, int height )
  {
    m_size = new Dimension( width, height );
  }

  public Dimension getSize()
  {
    return( m_size );
  }

  public void setDrawBorder( boolean value )
  {
    m_drawBorder = value;
  }

  /**
   * Everything is drawn against m_size, not the component's laid-out bounds.
   */
  public void paint( Graphics g )
  {
    if( !isEnabled() )
    {
      if( !m_drawBorder )
      {
        // Centers the icon. With a 25 by 25 button and a 16 by 16 icon, x = 12 - 8 = 4 and y = 4.
        int x = ( m_size.width / 2 ) - ( m_disabledIcon.getIconWidth() / 2 );
        int y = ( m_size.height / 2 ) - ( m_disabledIcon.getIconHeight() / 2 );

        m_disabledIcon.paintIcon( this, g, x, y );
      }
      else
      {
        // Bordered disabled look: a flat fill, then an outline drawn one pixel in with corners cut
        // diagonally over two pixels, then two lines along the bottom.
        g.setColor( new Color( 0xF9, 0xF9, 0xF5 ) );
        g.fillRect( 0, 0, m_size.width, m_size.height );

        int x = ( m_size.width / 2 ) - ( m_disabledIcon.getIconWidth() / 2 );
        int y = ( m_size.height / 2 ) - ( m_disabledIcon.getIconHeight() / 2 );

        m_disabledIcon.paintIcon( this, g, x, y );

        g.setColor( new Color( 206, 206, 195 ) );
        g.drawLine( 3, 1, m_size.width - 4, 1 );
        g.drawLine( m_size.width - 4, 1, m_size.width - 2, 3 );
        g.drawLine( m_size.width - 2, 3, m_size.width - 2, m_size.height - 4 );
        g.drawLine( m_size.width - 2, m_size.height - 4, m_size.width - 4,
                    m_size.height - 2);
        g.drawLine( m_size.width - 4, m_size.height - 2, 3,
                    m_size.height - 2 );
        g.drawLine( 3, m_size.height - 2, 1, m_size.height - 4 );
        g.drawLine( 1, m_size.height - 4, 1, 3 );
        g.drawLine( 1, 3, 3, 1 );

        g.setColor( new Color( 215, 210, 198 ) );
        g.drawLine( 3, m_size.height - 3, m_size.width - 4,
                    m_size.height - 3 );
        g.setColor( new Color( 228, 225, 214 ) );
        g.drawLine( 2, m_size.height - 4, m_size.width - 3,
                    m_size.height - 4 );
      }
    }
    else if( m_mouseEntered || m_insidePopup || m_drawBorder )
    {
      // The button is highlighted while the pointer is over it or over its open menu, or always
      // when m_drawBorder is set.
      if( m_buttonDown )
      {
        // Pressed look: a slightly darker fill and an outline whose straight edges and diagonal
        // corners alternate between two colors.
        g.setColor( new Color( 224, 222, 214 ) );
        g.fillRect( 0, 0, m_size.width, m_size.height );

        int x = ( m_size.width / 2 ) - ( m_icon.getIconWidth() / 2 );
        int y = ( m_size.height / 2 ) - ( m_icon.getIconHeight() / 2 );

        m_icon.paintIcon( this, g, x, y );

        g.setColor( new Color( 157, 157, 146 ) );
        g.drawLine( 3, 1, m_size.width - 4, 1 );
        g.setColor( new Color( 179, 178, 168 ) );
        g.drawLine( m_size.width - 4, 1, m_size.width - 2, 3 );
        g.setColor( new Color( 157, 157, 146 ) );
        g.drawLine( m_size.width - 2, 3, m_size.width - 2, m_size.height - 4 );
        g.setColor( new Color( 179, 178, 168 ) );
        g.drawLine( m_size.width - 2, m_size.height - 4, m_size.width - 4,
                    m_size.height - 2);
        g.setColor( new Color( 157, 157, 146 ) );
        g.drawLine( m_size.width - 4, m_size.height - 2, 3,
                    m_size.height - 2 );
        g.setColor( new Color( 179, 178, 168 ) );
        g.drawLine( 3, m_size.height - 2, 1, m_size.height - 4 );
        g.setColor( new Color( 157, 157, 146 ) );
        g.drawLine( 1, m_size.height - 4, 1, 3 );
        g.setColor( new Color( 179, 178, 168 ) );
        g.drawLine( 1, 3, 3, 1 );

        // Darker drop-shadow corners
        g.setColor( new Color( 213, 211, 203 ) );

        g.drawLine( 2, m_size.height - 4, 3, m_size.height - 3 );
        g.drawLine( 2, 3, 3, 2 );
        g.drawLine( m_size.width - 4, 2, m_size.width - 3, 3 );
        g.drawLine( m_size.width - 3, m_size.height - 4, m_size.width - 4, m_size.height - 3 );

        // Lighter drop-shadow corners
        g.setColor( new Color( 208, 208, 197 ) );
        g.drawLine( 1, 2, 2, 1 );
        g.drawLine( m_size.width - 3, 1, m_size.width - 2, 2 );
        g.drawLine( m_size.width - 2, m_size.height - 3, m_size.width - 3, m_size.height - 2 );
        g.drawLine( 2, m_size.height - 2, 1, m_size.height - 3 );
      }
      else
      {
        // Raised look: the same shape as the bordered disabled look, but with the full-color icon.
        g.setColor( new Color( 249, 249, 245 ) );
        g.fillRect( 0, 0, m_size.width, m_size.height );

        int x = ( m_size.width / 2 ) - ( m_icon.getIconWidth() / 2 );
        int y = ( m_size.height / 2 ) - ( m_icon.getIconHeight() / 2 );

        m_icon.paintIcon( this, g, x, y );

        g.setColor( new Color( 206, 206, 195 ) );
        g.drawLine( 3, 1, m_size.width - 4, 1 );
        g.drawLine( m_size.width - 4, 1, m_size.width - 2, 3 );
        g.drawLine( m_size.width - 2, 3, m_size.width - 2, m_size.height - 4 );
        g.drawLine( m_size.width - 2, m_size.height - 4, m_size.width - 4,
                    m_size.height - 2);
        g.drawLine( m_size.width - 4, m_size.height - 2, 3,
                    m_size.height - 2 );
        g.drawLine( 3, m_size.height - 2, 1, m_size.height - 4 );
        g.drawLine( 1, m_size.height - 4, 1, 3 );
        g.drawLine( 1, 3, 3, 1 );

        g.setColor( new Color( 215, 210, 198 ) );
        g.drawLine( 3, m_size.height - 3, m_size.width - 4,
                    m_size.height - 3 );
        g.setColor( new Color( 228, 225, 214 ) );
        g.drawLine( 2, m_size.height - 4, m_size.width - 3,
                    m_size.height - 4 );
      }
    }
    else // isEnabled and !m_mouseEntered and !insidePopup and !m_drawBorder
    {
      // Idle enabled state: only the icon, with no background or outline.
      int x = ( m_size.width / 2 ) - ( m_icon.getIconWidth() / 2 );
      int y = ( m_size.height / 2 ) - ( m_icon.getIconHeight() / 2 );

      m_icon.paintIcon( this, g, x, y );
    }
  }

  /**
   * Places the menu relative to the application frame and the triggering event with an offset of
   * 10 pixels across and half the button height down. Any failure is logged and shown in the error
   * dialog instead of being thrown back to the mouse handler.
   */
  protected void handlePopup( MouseEvent event )
  {
    try
    {
      Point position = UIHelper.calculatePopupPosition
      (
        RanchManagerApplication.getApplicationFrame(),
        m_popupMenu.getWidth(),
        m_popupMenu.getHeight(),
        event,
        new Point( 10, ( getSize().height / 2 ) )
      );

      // Remembers the full preferred height, then starts the menu at a height of 1 so it can be
      // grown step by step after it is shown.
      Dimension size = m_popupMenu.getPreferredSize();
      int maxSize = size.height;

      size = new Dimension( size.width, 1 );

      m_popupMenu.show
      (
        (Component) event.getSource(),
        position.x,
        position.y
      );

      int divider = 3;

      if( !RanchManagerApplication.isWindows() )
      {
        divider = 3;
      }

      // The height grows in steps of about a third. For a preferred height of 90, the step is 30,
      // giving heights 31, 61, then 90 after clamping from 91. A height under 3 gives a step of 0,
      // which is replaced by 10 so the loop ends. A height of 0 skips the loop entirely.
      int incrementSize = maxSize / divider;
      if( incrementSize == 0 )
        incrementSize = 10;

      // Grow the pop-up step by step up to its preferred height.
      while( size.height < maxSize )
      {
        size.height += incrementSize;

        if( size.height > maxSize )
          size.height = maxSize;
        m_popupMenu.setSize( size );

        // Paints right away after each resize, so every intermediate height is drawn before the
        // next step.
        m_popupMenu.paintAll( m_popupMenu.getGraphics() );
      }
    }
    catch( Throwable exc )
    {
      RanchManagerErrorDialog.displayError
      (
        LogService.error( this, exc, exc.getMessage() )
      );
    }
  }

  /**
   * Add an ActionListener to this ToolBarButton.
   *
   * @param   l    the ActionListener to add.
   */
  public void addActionListener( ActionListener l )
  {
    // Duplicates are kept, so a listener added twice is notified twice. Removal drops only the
    // first match.
    m_actionListeners.addElement( l );
  }

  /**
   * Remove an ActionListener from this ToolBarButton.
   *
   * @param   l    the ActionListener to remove.
   */
  public void removeActionListener( ActionListener l )
  {
    m_actionListeners.removeElement( l );
  }

  public void mouseClicked( MouseEvent event )
  {
  }

  public void mouseEntered( MouseEvent event )
  {
    if( !isEnabled() )
      return;

    // Opening the menu on entry, with no click, is what makes the button spring-loaded. The
    // visibility check stops the menu from being shown again when the pointer moves between the
    // button and the menu.
    if( !m_popupMenu.isVisible() )
      handlePopup( event );

    repaint();
  }

  /**
   * Only repaints. The menu is closed by eventDispatched once the pointer is outside both areas.
   */
  public void mouseExited( MouseEvent event )
  {
    if( !isEnabled() )
      return;

    repaint();
  }

  public void mousePressed( MouseEvent event )
  {
    if ( !isEnabled() )
      return;

    event.getSource();
  }

  public void mouseReleased( MouseEvent event )
  {
    if( !isEnabled() )
      return;

    event.getSource();
  }

  /**
   * Receives mouse-motion events for every component in the application. It handles only
   * MOUSE_MOVED, so drags never change the hover state.
   */
  public void eventDispatched( AWTEvent event )
  {
    if( !isEnabled() )
      return;

    // If it was a mouse-moved event,
    if( event.getID() == MouseEvent.MOUSE_MOVED )
    {
      // if the pop-up menu is visible,
      if( m_popupMenu != null && m_popupMenu.isVisible() )
      {
        // see if the event was inside our pop-up menu.
        Point mousePoint = ( (MouseEvent)event ).getPoint();
        // Event points are relative to whichever component fired, so they are converted to screen
        // coordinates before being compared with on-screen bounds.
        SwingUtilities.convertPointToScreen
        (
          mousePoint,
          (Component)event.getSource()
        );

        try
        {
          Rectangle us = new Rectangle
          (
            m_popupMenu.getLocationOnScreen(),
            m_popupMenu.getSize()
          );

          if ( !us.contains( mousePoint ) )
          {
            m_insidePopup = false;
          }
          else
          {
            m_insidePopup = true;
          }
        }
        catch( IllegalComponentStateException exc )
        {
          // getLocationOnScreen throws this when the menu is not showing on screen, and that case
          // is treated as the pointer being outside.
          m_insidePopup = false;
        }
      }

      // If we were visible,
      if ( isVisible() )
      {
        // see if the event was inside our area.
        Point mousePt = ((MouseEvent)event).getPoint();
        SwingUtilities.convertPointToScreen
        (
          mousePt, (Component)event.getSource()
        );

        try
        {
          Rectangle us = new Rectangle
          (
            getLocationOnScreen(),
            getSize()
          );

          if ( !us.contains( mousePt ) )
          {
            m_mouseEntered = false;
          }
          else
          {
            m_mouseEntered = true;
          }
        }
        catch( IllegalComponentStateException exc )
        {
          m_mouseEntered = false;
        }
      }

      // The menu closes only when the pointer is over neither the button nor the menu, so moving
      // from the button into the menu keeps it open.
      if
      (
        !m_mouseEntered &&
        !m_insidePopup  &&
        m_popupMenu.isVisible()
      )
      {
        m_popupMenu.setVisible( false );
        repaint();
      }
    }
  }

  /**
   * Calls each listener in the order added, and does nothing while the button is disabled.
   */
  private void notifyActionListeners( ActionEvent actionEvent )
  {
    if( !isEnabled() )
      return;

    for( int idx = 0; idx < m_actionListeners.size(); idx++ )
    {
      ( (ActionListener)m_actionListeners.elementAt( idx ) ).
        actionPerformed( actionEvent );
    }
  }

  protected boolean m_buttonDown = false;
  protected boolean m_mouseEntered = false;

  /**
   * Initial capacity 5, growing by 2 when full.
   */
  protected Vector m_actionListeners = new Vector( 5, 2 );

  /**
   * A null icon leaves this null, and paint would then fail when centering.
   */
  private Icon m_icon = null;
  private Icon m_disabledIcon = null;
  private Dimension m_size = new Dimension( 25, 25 );

  private Action m_action = null;
  private JPopupMenu m_popupMenu = new JPopupMenu();
  /**
   * m_insidePopup is set by eventDispatched when the pointer is inside the menu's screen bounds,
   * and it keeps the button highlighted in paint.
   */
  protected boolean m_popupShowing = false;
  protected boolean m_insidePopup = false;

  /**
   * When set, an outline is drawn even without hover, and a disabled button gets the bordered
   * greyed look.
   */
  protected boolean m_drawBorder = false;
}
