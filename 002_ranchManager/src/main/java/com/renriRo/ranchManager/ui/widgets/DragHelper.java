package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.LogService;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Glass pane that listens to the mouse events of registered drag and drop
 * handlers and moves a drag component around while an object is dragged.
 */
public class DragHelper
    extends JPanel
    implements MouseListener, MouseMotionListener
{
  /**
   * DragAndDropLayoutManager
   *
   */
  public class DragAndDropLayoutManager
      implements LayoutManager
  {
    /**
     * Add the specified component.
     *
     * @param name String
     * @param comp Component
     */
    public void addLayoutComponent(String name, Component comp)
    {
    }

    /**
     * Lay out this container...
     *
     * @param parent Container
     */
    public void layoutContainer(Container parent)
    {
    }

    /**
     * Returns the minimum layout size.
     *
     * @param parent Container
     * @return Dimension
     */
    public Dimension minimumLayoutSize(Container parent)
    {
      return parent.getSize();
    }

    /**
     * Returns the preferred layout size.
     *
     * @param parent Container
     * @return Dimension
     */
    public Dimension preferredLayoutSize(Container parent)
    {
      return parent.getSize();
    }

    /**
     * Remove the specified component.
     *
     * @param comp Component
     */
    public void removeLayoutComponent(Component comp)
    {
    }

  }

  /**
   * Constructor.
   *
   */
  public DragHelper()
  {
    m_handlerList = new Vector(10, 3);
    setLayout(new DragAndDropLayoutManager());
    setOpaque(false);
  }

  /**
   * Constructor.
   *
   * @param dragDropWindow Window
   */
  public DragHelper(Window dragDropWindow)
  {
    m_handlerList = new Vector(10, 3);
    setLayout(new DragAndDropLayoutManager());
    setOpaque(false);

    initialize(dragDropWindow);
  }

  /**
   * Unlike getComponentAt, which only goes down one level of containers,
   * this goes all the way down the hierarchy to get the visible component
   * actually being pointed at.
   *
   * @param x int
   * @param y int
   * @return Component
   */
  protected Component getHandlerComponentAt(int x, int y)
  {
    // Descends through nested containers, moving x and y into each child's coordinates, and
    // returns the deepest visible component under the point, or the last container reached if no
    // child covers it.
    Component picked = getComponentAt(x, y);
    if (picked == null)
    {
      return null;
    }
    Container c = null;

    Point location = picked.getLocation();
    int relX = x;
    int relY = y;

    while (picked instanceof Container)
    {
      c = (Container)picked;

      int count = c.getComponentCount();
      if (count == 0)
        break;

      relX -= location.x;
      relY -= location.y;

      Component child = null;
      int idx, testX, testY;
      for (idx = 0; idx < count; idx++)
      {
        child = c.getComponent(idx);
        location = child.getLocation();

        testX = relX - location.x;
        testY = relY - location.y;
        if (child.contains(testX, testY) && child.isVisible())
        {
          picked = child;
          break;
        }
      }

      // None of the contained components are in range...
      // just go with the orginal, default calculation...
      if (idx == count)
      {
        return (picked);
      }
    }
    return (picked);
  }

  /**
   * Return the shared instance of this class, creating it on first use.
   *
   * @return DragHelper
   */
  public static DragHelper getInstance()
  {
    // Created lazily and not synchronized, so it should only be called from the event dispatch
    // thread.
    if (m_instance == null)
      m_instance = new DragHelper();


    return (m_instance);
  }

  /**
   * Initialize this object. If the given window is a frame or dialog,
   * this object replaces its glass pane, since it is used to render the
   * drag and drop operation.
   *
   * @param applicationFrame Window
   */
  public void initialize(Window applicationFrame)
  {
    m_frame = applicationFrame;

    if (m_frame instanceof JFrame)
    {
      ((JFrame)applicationFrame).getRootPane().setGlassPane(this);
    }
    else if (m_frame instanceof JDialog)
    {
      ((JDialog)applicationFrame).getRootPane().setGlassPane(this);
    }
  }

  /**
   * MouseListener.
   *
   * @param e MouseEvent
   */
  public void mouseClicked(MouseEvent e)
  {
  }

  /**
   * MouseMotionListener.
   *
   * @param e MouseEvent
   */
  public void mouseDragged(MouseEvent e)
  {
    // Does nothing unless mousePressed found both a drag object and a drag component.
    if (m_dragObject == null)
    {
      return;
    }

    if (m_dragComponent == null)
    {
      return;
    }

    if (!m_dragComponent.isVisible())
    {
      // Shown only on the first drag event, so a simple click never makes it flash.
      m_dragComponent.setVisible(true);
    }

    Component source = (Component)e.getSource();
    Point translationPoint = new Point(0, 0);

    // A source that is not showing has its coordinates taken from the handler's visible reference
    // component, shifted by the handler's translation point.
    if (!source.isShowing())
    {
      Enumeration handlers = m_handlerList.elements();
      while (handlers.hasMoreElements())
      {
        DragDropHandler handler = (DragDropHandler)handlers.nextElement();
        if (handler.getDragDropComponent() == source)
        {
          source = handler.getVisibleReferenceComponent();
          translationPoint = handler.getTranslationPoint();
          break;
        }
      }
    }

    if (!isShowing())
    {
      return;
    }

    Point srcLoc = source.getLocationOnScreen();
    srcLoc.translate(translationPoint.x, translationPoint.y);

    Point glassLoc = getLocationOnScreen();
    // Event coordinates moved from source space to glass pane space.
    int x = e.getX() + (srcLoc.x - glassLoc.x);
    int y = e.getY() + (srcLoc.y - glassLoc.y);

    // Determine where the dragged component is now...
    Point screenLocation = new Point(e.getX(), e.getY());
    screenLocation.x += source.getLocationOnScreen().x;
    screenLocation.y += source.getLocationOnScreen().y;

    // Hit testing and canDropObject run only on every fifth drag event to limit cost; the drag
    // component moves on every event.
    if ((ticker % 5) == 0)
    {
      ticker = 0;
      Component targetComponent = null;

      // See if we can determine what we are over...
      Enumeration handlers = m_handlerList.elements();
      while (handlers.hasMoreElements())
      {
        DragDropHandler handler = (DragDropHandler)handlers.nextElement();
        targetComponent = handler.getDragDropComponent();

        if (!targetComponent.isShowing())
        {
          continue;
        }

        if (testHandlerComponent(screenLocation, targetComponent))
        {
          Point relativeLoc = targetComponent.getLocationOnScreen();
          relativeLoc.x = screenLocation.x - relativeLoc.x;
          relativeLoc.y = screenLocation.y - relativeLoc.y;
          if (handler.canDropObject(m_dragObject, source, relativeLoc))
          {
            // The enabled state of the drag component shows whether the target under the cursor
            // would accept the drop.
            m_dragComponent.setEnabled(true);
          }
          else
          {
            m_dragComponent.setEnabled(false);
          }

          break;
        }
      }

    }
    else
    {
      ticker += 1;
    }

    // Offset 15 pixels to the right so the drag component does not sit under the cursor;
    // mousePressed uses the same offset.
    m_dragComponent.setLocation(x + 15, y);
  }

  /**
   * MouseListener.
   *
   * @param e MouseEvent
   */
  public void mouseEntered(MouseEvent e)
  {
  }

  /**
   * MouseListener.
   *
   * @param e MouseEvent
   */
  public void mouseExited(MouseEvent e)
  {
  }

  /**
   * MouseMotionListener.
   *
   * @param e MouseEvent
   */
  public void mouseMoved(MouseEvent e)
  {
  }

  /**
   * MouseListener.
   *
   * @param e MouseEvent
   */
  public void mousePressed(MouseEvent e)
  {
    // Only a left button press starts a drag.
    if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0)
    {
      return;
    }

    Point screenLocation = new Point(e.getX(), e.getY());
    Component source = (Component)e.getSource();

    screenLocation.x += source.getLocationOnScreen().x;
    screenLocation.y += source.getLocationOnScreen().y;

    Enumeration handlers = m_handlerList.elements();
    while (handlers.hasMoreElements())
    {
      DragDropHandler handler = (DragDropHandler)handlers.nextElement();
      Component targetComponent = handler.getDragDropComponent();
      if (targetComponent != e.getSource())
      {
        continue;
      }

      Point relativeLoc = new Point(screenLocation);
      relativeLoc.x -= targetComponent.getLocationOnScreen().x;
      relativeLoc.y -= targetComponent.getLocationOnScreen().y;

      // The first handler that owns the source and returns an object claims the press; a null
      // object lets later handlers try.
      m_dragObject = handler.getDragObject(relativeLoc);
      if (m_dragObject == null)
      {
        // No object at that point in the drag and drop source
        continue;
      }

      m_dragComponent = handler.getDragComponent(m_dragObject);
      if (m_dragComponent != null)
      {
        Dimension size = m_dragComponent.getPreferredSize();
        m_dragComponent.setSize(size);
        // The glass pane is made visible and validated before its screen location is read and the
        // component is added.
        invalidate();
        setVisible(true);
        getParent().validate();

        Point glassLoc = getLocationOnScreen();
        add(m_dragComponent);
        m_dragComponent.setVisible(false);

        screenLocation.x -= (glassLoc.x - 15);
        screenLocation.y -= (glassLoc.y);
        m_dragComponent.setLocation(screenLocation);
        repaint();
      }
      break;
    }
  }

  /**
   * MouseListener.
   *
   * @param e MouseEvent
   */
  public void mouseReleased(MouseEvent e)
  {

    // Hides the glass pane and removes the drag component on every release, even when no drag was
    // in progress.
    if (isVisible())
    {
      setVisible(false);
    }

    removeAll();

    if (m_dragObject == null)
    {
      return;
    }

    Component source = (Component)e.getSource();
    Point translationPoint = new Point(0, 0);

    if (!source.isShowing())
    {
      Enumeration handlers = m_handlerList.elements();
      while (handlers.hasMoreElements())
      {
        DragDropHandler handler = (DragDropHandler)handlers.nextElement();
        if (handler.getDragDropComponent() == source)
        {
          source = handler.getVisibleReferenceComponent();
          translationPoint = handler.getTranslationPoint();
          break;
        }
      }
    }

    Point screenLocation = source.getLocationOnScreen();
    screenLocation.translate(translationPoint.x, translationPoint.y);

    screenLocation.x += e.getX();
    screenLocation.y += e.getY();

    Enumeration handlers = m_handlerList.elements();
    while (handlers.hasMoreElements())
    {
      DragDropHandler handler = (DragDropHandler)handlers.nextElement();
      Component targetComponent = handler.getDragDropComponent();
      if (targetComponent == null)
      {
        continue;
      }
      if (!targetComponent.isShowing())
      {
        continue;
      }

      if (testHandlerComponent(screenLocation, targetComponent))
      {
        Point relativeLoc = targetComponent.getLocationOnScreen();
        relativeLoc.x = screenLocation.x - relativeLoc.x;
        relativeLoc.y = screenLocation.y - relativeLoc.y;

        // dragCompleted is called on the handler under the cursor before the drop is tested,
        // whether or not the drop is accepted.
        handler.dragCompleted();

        if (handler.canDropObject(m_dragObject, source, relativeLoc))
        {
          try
          {
            // Exceptions from dropObject are logged so that m_dragObject is still cleared
            // afterwards.
            handler.dropObject(m_dragObject, source, relativeLoc);
          } catch (Throwable exc)
          {
            LogService.error(this, exc,"Error in mouseReleased.");
          }
        }
        break;
      }
    }
    // Cleared after every release, whether or not a handler component is under the cursor.
    m_dragObject = null;
  }

  /**
   * Register the specified handler's component for drag and drop operations.
   *
   * @param handler DragDropHandler
   */
  public void registerDragDropHandler(DragDropHandler handler)
  {
    Component source = handler.getDragDropComponent();
    // Removed first, so registering a handler again does not add duplicate listeners or a second
    // list entry.
    source.removeMouseListener(this);
    source.removeMouseMotionListener(this);

    m_handlerList.removeElement(handler);
    source.addMouseListener(this);
    source.addMouseMotionListener(this);
    m_handlerList.addElement(handler);
    handler.setDragDropMotionListener(this);
  }

  /**
   * Tests whether the given screen location is over the target component
   * within its frame or dialog.
   *
   * @param screenLoc Point
   * @param target Component
   * @return boolean
   */
  protected boolean testHandlerComponent(Point screenLoc, Component target)
  {
    // Finds the enclosing Frame or Dialog of the target, hit tests from there down, and returns
    // true only when the deepest component under the point is the target.
    Component parent = target.getParent();
    Component test;

    // Find the top-most container (window, etc.)
    for (test = parent; (test != null) &&
        (! (test instanceof Frame) && ! (test instanceof Dialog));
        test = test.getParent())
    {
      parent = test;
    }

    // A target with no parent cannot be hit.
    if (parent == null)
    {
      return false;
    }

    if (test instanceof Frame || test instanceof Dialog)
    {
      parent = test;
    }

    if (!parent.isShowing())
    {
      return false;
    }

    Point parentLoc = parent.getLocationOnScreen();
    int x = screenLoc.x - parentLoc.x;
    int y = screenLoc.y - parentLoc.y;

    Component picked = parent.getComponentAt(x, y);
    if (picked == null)
    {
      return false;
    }

    if (picked == target)
    {
      return true;
    }

    Container c = null;

    Point location = picked.getLocation();
    int relX = x;
    int relY = y;

    while (picked instanceof Container)
    {
      c = (Container)picked;

      int count = c.getComponentCount();
      if (count == 0)
        break;

      relX -= location.x;
      relY -= location.y;
      int idx, testX, testY;
      Component child = null;
      for (idx = 0; idx < count; idx++)
      {
        child = c.getComponent(idx);
        location = child.getLocation();

        testX = relX - location.x;
        testY = relY - location.y;
        if (child.contains(testX, testY) && child.isVisible())
        {
          // Skips this glass pane itself, since it would otherwise cover every target during a
          // drag.
          if (child == this)
          {
            continue;
          }
          picked = child;

          if (picked == target)
          {
            return true;
          }
          break;
        }
      }

      // None of the contained components are in range...
      if (idx == count)
      {
        return (false);
      }
    }
    return (false);
  }

  /**
   * Remove the specified drag and drop handler's management for mouse
   * listening purposes.
   *
   * @param handler DragDropHandler
   */
  public void unregisterDragDropHandler(DragDropHandler handler)
  {
    m_handlerList.removeElement(handler);
    handler.getDragDropComponent().removeMouseListener(this);
    handler.getDragDropComponent().removeMouseMotionListener(this);
  }

  /**
   * Unregister all drag and drop handlers.
   *
   */
  public void unregisterAll()
  {
    // Components that are null are skipped here, while unregisterDragDropHandler assumes the
    // component is not null.
    for (int idx = 0; idx < m_handlerList.size(); idx++)
    {
      DragDropHandler handler = (DragDropHandler)m_handlerList.get(idx);
      if (handler.getDragDropComponent() != null)
      {
        handler.getDragDropComponent().removeMouseListener(this);
        handler.getDragDropComponent().removeMouseMotionListener(this);
      }
    }
    m_handlerList.removeAllElements();
    m_frame = null;
  }

  /*************************************************************************
   * PRIVATE DATA MEMBERS
   *************************************************************************/
  private Object m_dragObject = null;
  private static DragHelper m_instance = null;

  private Window m_frame = null;
  private Vector m_handlerList = null;
  private Component m_dragComponent = null;
  private int ticker = 0;
}
