/*
 * Provides the drawing surface of a brand editor. It listens to its own mouse, motion and key
 * events and, depending on m_mode, turns them into shapes that are added to, lifted out of or
 * moved within the RHShapeCollection held in m_shapes. Pencil mode adds a short black line for
 * each drag step, and line mode shows a rubber-band preview until release. Select mode drags a red
 * rectangle, removes the enclosed shapes from the brand into a held collection that can be moved
 * or deleted, and later puts them back. The inner actions switch modes or clear, changes are
 * reported to registered BrandChangeListener objects, and the handlers that do work catch any
 * Throwable and show it in an error dialog.
 */
package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.owner.event.BrandChangeEvent;
import com.renriRo.ranchManager.ui.owner.event.BrandChangeListener;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
* This is the palette that constitutes the painting area of the brand
* editor.  It implements all of the drawing tools such as pencil,
* select area, etc.
*/
public class BrandEditorPalette 
  extends JComponent
  implements MouseListener, MouseMotionListener, KeyListener
{
  /**
   * Registers the component as its own listener, so all drawing input arrives through the handler
   * methods below; cleanUI undoes this.
   */
  public BrandEditorPalette()
  {
    addMouseListener ( this );
    addMouseMotionListener ( this );
    addKeyListener ( this );

    // Public bean constructor
  }

  /**
   * Detaches the three listeners added by the constructor and drops any child components, after
   * which the palette no longer reacts to input.
   */
  public void cleanUI()
  {
    removeMouseListener ( this );
    removeMouseMotionListener ( this );
    removeKeyListener ( this );

    removeAll();
  }

  /**
   * Switches the palette to another brand; unlike setBrand it goes through commitChanges first,
   * and neither the commit nor the swap fires a change event.
   */
  public void setEntity ( RHShapeCollection entity )
  {
    // A pending selection is first committed to the brand it was taken from.
    int previousMode = m_mode;
    commitChanges();

    m_shapes = entity;

    // A pending selection is not merged into the new brand. commitChanges has switched the mode
    // to SELECT_MODE, and nothing stays held in m_currentShape.
    if ( previousMode == SELECT_PRE_MOVE_MODE )
    {
      m_oldShape = null;
      m_currentShape = null;
    }

    repaint();
  }

  /**
   * Listeners are notified in registration order; the Vector accepts duplicates, so a listener
   * added twice is notified twice.
   */
  public void addBrandChangeListener ( BrandChangeListener listener )
  {
    m_listeners.add ( listener );
  }

  public void removeBrandChangeListener ( BrandChangeListener listener )
  {
    m_listeners.remove ( listener );
  }

  /**
   * Reports m_shapes itself; while a selection is held, that collection lacks the lifted shapes.
   */
  protected void fireBrandChangeEvent()
  {
    BrandChangeEvent event = new BrandChangeEvent ( this, m_shapes );

    for ( int i=0; i<m_listeners.size(); i++ )
    {
      ((BrandChangeListener)m_listeners.elementAt ( i )).brandChanged ( event );
    }
  }

  /**
   * Reports a brand other than m_shapes; mouseReleased uses this after a move to send a copy that
   * already includes the moved selection.
   */
  protected void fireBrandChangeEvent ( RHShapeCollection brand )
  {
    BrandChangeEvent event = new BrandChangeEvent ( this, brand );

    for ( int i=0; i<m_listeners.size(); i++ )
    {
      ((BrandChangeListener)m_listeners.elementAt ( i )).brandChanged ( event );
    }
  }

  /**
   * Each action getter returns the single instance created with the palette, so every control
   * bound to it triggers the same mode switch.
   */
  public SelectAction getSelectAction()
  {
    return m_selectAction;
  }

  public LineAction getLineAction()
  {
    return m_lineAction;
  }

  public PencilAction getPencilAction()
  {
    return m_pencilAction;
  }

  public ClearAction getClearAction()
  {
    return m_clearAction;
  }

  /**
   * Rebuilds the whole surface each time: a white background, then the preview for the current
   * mode, then the brand on top.
   */
  public void paint ( Graphics g )
  {
    try
    {
      g.setColor ( Color.white );
      g.fillRect ( 0, 0, this.getLocation().x + this.getSize().width, this.getLocation().y + this.getSize().height );

      // Previews appear only while a button is held, except the held selection, which stays
      // visible between drags.
      if ( m_mouseDown )
      {
        if ( m_mode == LINE_MODE )
        {
          if ( m_oldShape != null )
          {
            // The previous frame's line is drawn in XOR against white before the current line is
            // drawn normally.
            g.setXORMode ( Color.white );
            m_oldShape.draw ( g );
          }

          if ( m_currentShape != null )
          {
            g.setPaintMode();
            m_currentShape.draw ( g );
          }
        }
        else if ( m_mode == SELECT_MODE )
        {
          g.setXORMode ( Color.white );

          if ( m_oldShape != null )
          {
            m_oldShape.draw ( g );
            g.setPaintMode();
          }

          if ( m_currentShape != null )
          {
            m_currentShape.draw ( g );
          }
        }
        else if ( m_mode == SELECT_MOVE_MODE )
        {
          if ( m_currentShape != null )
          {
              g.setPaintMode();
              m_currentShape.draw ( g );
          }
        }
      }
      else
      {
        if ( m_mode == SELECT_PRE_MOVE_MODE )
        {
          if ( m_currentShape != null )
          {
            g.setPaintMode();
            m_currentShape.draw ( g );
          }
        }
      }

      // The brand is drawn last; during select and move it no longer contains the lifted shapes,
      // which appear only through m_currentShape.
      m_shapes.draw ( g );
    }
    catch ( Throwable t )
    {
      RanchManagerErrorDialog.displayError ( LogService.error(
                                      this, t, t.getMessage()));
    }
  }

  public void mouseClicked ( MouseEvent e )
  {
    try
    {
      // Taking focus on click lets keyReleased receive the Delete key.
      requestFocus();
    }
    catch ( Throwable t )
    {
      RanchManagerErrorDialog.displayError ( LogService.error(
                                      this, t, t.getMessage()));
    }
  }

  /**
   * Starts the gesture for the current mode; pencil mode needs nothing here because mouseDragged
   * draws from the last tracked pointer position.
   */
  public void mousePressed ( MouseEvent e )
  {
    try
    {
      requestFocus();
      // Gates both the previews in paint and every drawing step in mouseDragged.
      m_mouseDown = true;

      if ( m_mode == LINE_MODE )
      {
        // A zero-length line anchors the start point that mouseDragged and mouseReleased read back
        // through getStartPoint.
        m_currentShape =
          new RHLine ( e.getPoint().x,
                       e.getPoint().y,
                       e.getPoint().x,
                       e.getPoint().y,
                       10 );
        m_oldShape = m_currentShape;
      }
      else if ( m_mode == SELECT_MODE )
      {
        // A zero-sized rectangle whose original top-left is the fixed anchor for resizing during
        // the drag.
        m_currentShape =
          new RHRectangle ( e.getPoint().x,
                            e.getPoint().y,
                            0, 0 );
        m_currentShape.setColor ( Color.red );

        m_oldShape = m_currentShape;
      }
      else if ( m_mode == SELECT_PRE_MOVE_MODE )
      {
        // Bounds of the held collection, border included: for a selection at (10,10) sized 40 by
        // 30, left is 10, right 50, top 10 and bottom 40, so a press at (5,20) commits the
        // selection and one at (30,20) starts a move.
        int top = m_currentShape.getTopLeft().y;
        int left = m_currentShape.getTopLeft().x;
        int bottom = m_currentShape.getTopLeft().y +
                       m_currentShape.getDimension().height;
        int right =  m_currentShape.getTopLeft().x +
                        m_currentShape.getDimension().width;

        if ( e.getPoint().x < left || e.getPoint().x > right )
        {
          m_mode = SELECT_MODE;

          // commit changes we have so far
          Vector vShapes = ((RHShapeCollection)m_currentShape).getShapes();

          // The loop stops before the last element because that is the red border added in
          // mouseReleased, so only the lifted shapes return to the brand.
          for ( int i=0;
                i<vShapes.size() -1 ;
                i++ )
          {
            m_shapes.addShape ( (RHShape)vShapes.elementAt(i) );
          }

          fireBrandChangeEvent();

          // The same press also starts a fresh selection rectangle.
          m_currentShape =
            new RHRectangle ( e.getPoint().x,
                              e.getPoint().y,
                              0, 0 );
          m_currentShape.setColor ( Color.red );

          m_oldShape = m_currentShape;
        }
        else if ( e.getPoint().y < top || e.getPoint().y > bottom )
        {
          // Same commit and restart as the horizontal case, for a press above or below the
          // selection.
          m_mode = SELECT_MODE;

          // commit changes we have so far
          Vector vShapes = ((RHShapeCollection)m_currentShape).getShapes();

          for ( int i=0;
                i<vShapes.size() -1 ;
                i++ )
          {
            m_shapes.addShape ( (RHShape)vShapes.elementAt(i) );
          }

          fireBrandChangeEvent();

          m_currentShape =
            new RHRectangle ( e.getPoint().x,
                              e.getPoint().y,
                              0, 0 );
          m_currentShape.setColor ( Color.red );

          m_oldShape = m_currentShape;
        }
        else
        {
          // A press inside the bounds, edges included, starts a move that mouseDragged carries out
          // by translation.
          m_mode = SELECT_MOVE_MODE;
        }
      }
    }
    catch ( Throwable t )
    {
      RanchManagerErrorDialog.displayError ( LogService.error(
                                      this, t, t.getMessage()));
    }
  }

  public void mouseReleased ( MouseEvent e )
  {
    try
    {
      if ( m_mode == LINE_MODE )
      {
        m_oldShape = m_currentShape;
        Point pt= ((RHLine)m_oldShape).getStartPoint();

        // The final line runs from the anchored start to the release point, and only this one is
        // added, so each gesture yields one line in the brand.
        m_currentShape=
          new RHLine ( pt.x, pt.y,
                       e.getPoint().x, e.getPoint().y, 10 );
        repaint();

        m_shapes.addShape ( m_currentShape );

        fireBrandChangeEvent();

        m_currentShape = null;
        m_oldShape = null;
      }
      else if ( m_mode == SELECT_MODE )
      {
        m_oldShape = m_currentShape;

        Point tl = ((RHRectangle)m_oldShape).getOriginalTopLeft();

        // Measured from the anchor: a press at (10,10) released at (50,40) gives 40 by 30, so top
        // is 10, left 10, bottom 40 and right 50.
        int width = e.getPoint().x - tl.x;
        int height = e.getPoint().y - tl.y;

        m_currentShape =
          new RHRectangle ( tl.x, tl.y, width, height );
        m_currentShape.setColor ( Color.red );
        repaint();

        int top = ((RHRectangle)m_currentShape).getTopLeft().y;
        int left = ((RHRectangle)m_currentShape).getTopLeft().x;
        int bottom = ((RHRectangle)m_currentShape).getTopLeft().y +
                       ((RHRectangle)m_currentShape).getDimension().height;
        int right =  ((RHRectangle)m_currentShape).getTopLeft().x +
                        ((RHRectangle)m_currentShape).getDimension().width;

        // now find all the shapes we selected
        Vector v = m_shapes.getShapes();

        RHShapeCollection selectedShapes = new RHShapeCollection();

        for ( int i=0; i<v.size(); i++ )
        {
          // A shape is taken when isContainedBy reports true for these bounds.
          if ( ((RHShape)v.elementAt ( i )).isContainedBy ( top, left, bottom, right ) )
          {
            selectedShapes.addShape ( (RHShape)v.elementAt ( i ) );
          }
        }

        // remove all selected shapes from the
        // original shape collection
        v = selectedShapes.getShapes();

        // Removal happens in a second pass so the first loop never modifies the Vector it walks;
        // afterwards the lifted shapes exist only in selectedShapes.
        for ( int i=0; i<v.size(); i++ )
        {
          m_shapes.removeShape ( (RHShape)v.elementAt ( i ) );
        }

        if ( selectedShapes.getShapes().size() == 0 )
        {
          // it is not a valid selection, we don't
          // want to clear the shapes already selected

          m_currentShape = null;
          m_oldShape = null;

          repaint();
        }
        else
        {
          // add the red border around the whole collection
          // we really have selected

          RHRectangle rect =
            new RHRectangle ( selectedShapes.getTopLeft().x,
                              selectedShapes.getTopLeft().y,
                              selectedShapes.getDimension().width,
                              selectedShapes.getDimension().height,
                              1,
                              Color.red );

          // The border must be the last element, since every commit loop skips the final element
          // to leave it out.
          selectedShapes.addShape ( rect );

          m_currentShape = selectedShapes;
          m_oldShape = m_currentShape;
          // Holding the selection in this mode lets the next press either move it or, outside its
          // bounds, commit it.
          m_mode = SELECT_PRE_MOVE_MODE;

          this.invalidate();
          this.validate();
          this.repaint();
        }
      }
      else if ( m_mode == SELECT_MOVE_MODE )
      {
        m_mode = SELECT_PRE_MOVE_MODE;
        repaint();

        // add the moved shapes back to the
        // shape collection minus the selection border

        RHShapeCollection returnCollection = (RHShapeCollection)m_shapes.cloneShape();

        // m_shapes is left unchanged so the selection stays held and can be moved again; only the
        // copy reported below includes it.
        Vector vShapes = ((RHShapeCollection)m_currentShape).getShapes();

        for ( int i=0;
              i<vShapes.size() -1 ;
              i++ )
        {
          returnCollection.addShape ( (RHShape)vShapes.elementAt(i) );
        }

        fireBrandChangeEvent ( returnCollection );
      }

      // Cleared for every mode, which ends the previews in paint.
      m_mouseDown = false;
    }
    catch ( Throwable t )
    {
      RanchManagerErrorDialog.displayError ( LogService.error(
                                      this, t, t.getMessage()));
    }
  }

  public void mouseEntered ( MouseEvent e )
  {
  }

  public void mouseExited ( MouseEvent e )
  {
  }

  public void mouseDragged ( MouseEvent e )
  {
    try
    {
      // mouseMoved also updates these, so the first pencil segment starts from the last pointer
      // position seen before the press.
      m_oldLocation = m_currentLocation;
      m_currentLocation = e.getPoint();

      if ( m_mouseDown )
      {
        if ( m_mode == PENCIL_MODE )
        {
          // create a line
          RHLine line =
            new RHLine ( m_oldLocation.x,
                         m_oldLocation.y,
                         m_currentLocation.x,
                         m_currentLocation.y, 10, Color.black );

          // add it to the brand shape collection
          m_shapes.addShape ( line );

          // Listeners are notified once per drag event, not once per stroke.
          fireBrandChangeEvent();

          // now paint it
          this.repaint();
        }
        else if ( m_mode == LINE_MODE )
        {
          // Each frame replaces the preview line; nothing is added to the brand until release.
          m_oldShape = m_currentShape;
          Point pt= ((RHLine)m_oldShape).getStartPoint();

          m_currentShape=
            new RHLine ( pt.x, pt.y,
                         e.getPoint().x, e.getPoint().y,
                         10);
          this.repaint();
        }
        else if ( m_mode == SELECT_MODE )
        {
          m_oldShape = m_currentShape;

          Point tl = ((RHRectangle)m_oldShape).getOriginalTopLeft();

          // Width and height come from the anchor carried forward in each rectangle and can be
          // negative: a press at (10,10) dragged to (4,30) gives width -6 and height 20.
          int width = e.getPoint().x - tl.x;
          int height = e.getPoint().y - tl.y;

          m_currentShape =
            new RHRectangle ( tl.x, tl.y, width, height );
          m_currentShape.setColor ( Color.red );
          this.repaint();
        }
        else if ( m_mode == SELECT_MOVE_MODE )
        {
          m_oldShape = m_currentShape;

          // Moves the held collection, border included, by the step between two events: from
          // (20,20) to (23,18) it shifts by (3,-2).
          m_currentShape.translate ( m_currentLocation.x - m_oldLocation.x,
                                     m_currentLocation.y - m_oldLocation.y );

          this.repaint();
        }
      }
    }
    catch ( Throwable t )
    {
      RanchManagerErrorDialog.displayError ( LogService.error(
                                      this, t, t.getMessage()));
    }
  }

  public void mouseMoved ( MouseEvent e )
  {
    try
    {
      // Keeps positions current without a button held, for the first pencil segment.
      m_oldLocation = m_currentLocation;
      m_currentLocation = e.getPoint();
    }
    catch ( Throwable t )
    {
      RanchManagerErrorDialog.displayError ( LogService.error(
                                      this, t, t.getMessage()));
    }
  }

  public void keyPressed ( KeyEvent e )
  {
  }

  public void keyReleased ( KeyEvent e )
  {
    try
    {
      // The lifted shapes were already removed from the brand, so dropping the held collection
      // deletes them for good.
      if ( m_mode == SELECT_PRE_MOVE_MODE &&
           e.getKeyChar() == KeyEvent.VK_DELETE )
      {
        m_oldShape = null;
        m_currentShape = null;
        m_mode = SELECT_MODE;
        repaint();

        this.fireBrandChangeEvent();
      }
    }
    catch ( Throwable t )
    {
      RanchManagerErrorDialog.displayError ( LogService.error(
                                      this, t, t.getMessage()));
    }
  }

  /**
   * Puts a held selection, minus its border, back into the brand and returns to select mode; in
   * other modes it does nothing, and it leaves m_currentShape set and fires no event, so callers
   * clear and notify themselves.
   */
  public void commitChanges()
  {
    if ( m_mode == SELECT_PRE_MOVE_MODE )
    {
      // commit changes we have so far
      Vector vShapes = ((RHShapeCollection)m_currentShape).getShapes();

      for ( int i=0;
            i<vShapes.size() -1 ;
            i++ )
      {
        m_shapes.addShape ( (RHShape)vShapes.elementAt(i) );
      }

      m_mode = SELECT_MODE;
    }
  }

  public void keyTyped ( KeyEvent e )
  {
  }

  public class SelectAction
    extends AbstractAction
  {
    public SelectAction()
    {
      super ( "", UIConstants.loadImage ( "I_SELECT") );
    }

    public void actionPerformed ( ActionEvent e )
    {
      try
      {
        if ( m_mode == SELECT_PRE_MOVE_MODE )
        {
          commitChanges();
          fireBrandChangeEvent();
          m_currentShape = null;
          m_oldShape = null;
          repaint();
        }
        // Select mode is entered whether or not a selection was held.
        m_mode = SELECT_MODE;
      }
      catch ( Throwable t )
      {
        RanchManagerErrorDialog.displayError ( LogService.error(
                                        this, t, t.getMessage()));
      }
    }
  }

  public class LineAction
    extends AbstractAction
  {
    public LineAction()
    {
      super ( "", UIConstants.loadImage ( "I_LINE" ) );
    }

    public void actionPerformed ( ActionEvent e )
    {
      try
      {
        // A held selection is restored to the brand and reported before switching; the loop
        // likewise skips the trailing border.
        if ( m_mode == SELECT_PRE_MOVE_MODE )
        {
          Vector vShapes = ((RHShapeCollection)m_currentShape).getShapes();

          for ( int i=0;
                i<vShapes.size() -1 ;
                i++ )
          {
            m_shapes.addShape ( (RHShape)vShapes.elementAt(i) );
          }

          fireBrandChangeEvent();
        }

        m_mode = LINE_MODE;
        m_currentShape = null;
        m_oldShape = null;

        repaint();
      }
      catch ( Throwable t )
      {
        RanchManagerErrorDialog.displayError ( LogService.error(
                                        this, t, t.getMessage()));
      }
    }
  }

  public class PencilAction
    extends AbstractAction
  {
    public PencilAction()
    {
      super ( "", UIConstants.loadImage ( "I_PENCIL" ) );
    }

    public void actionPerformed ( ActionEvent e )
    {
      try
      {
        // Same restore as in LineAction before switching to pencil mode.
        if ( m_mode == SELECT_PRE_MOVE_MODE )
        {
          Vector vShapes = ((RHShapeCollection)m_currentShape).getShapes();

          for ( int i=0;
                i<vShapes.size() -1 ;
                i++ )
          {
            m_shapes.addShape ( (RHShape)vShapes.elementAt(i) );
          }

          fireBrandChangeEvent();
        }

        m_mode = PENCIL_MODE;
        m_currentShape = null;
        m_oldShape = null;

        repaint();
      }
      catch ( Throwable t )
      {
        RanchManagerErrorDialog.displayError ( LogService.error(
                                        this, t, t.getMessage()));
      }
    }
  }

  public class ClearAction
    extends AbstractAction
  {
    public ClearAction()
    {
      super ( "", UIConstants.loadImage ( "I_CLEAR" ) );
    }

    public void actionPerformed ( ActionEvent e )
    {
      try
      {
        // With a selection held, only the lifted shapes are discarded, as with Delete; otherwise
        // the whole brand is emptied.
        if ( m_mode == SELECT_PRE_MOVE_MODE )
        {
          m_oldShape = null;
          m_currentShape = null;
          m_mode = SELECT_MODE;
          repaint();

          fireBrandChangeEvent();
        }
        else
        {
          m_shapes.removeAllShapes();
          m_oldShape = null;
          m_currentShape = null;

          repaint();

          fireBrandChangeEvent();
        }
      }
      catch ( Throwable t )
      {
        RanchManagerErrorDialog.displayError ( LogService.error(
                                        this, t, t.getMessage()));
      }
    }
  }

  /**
   * Returns the live collection held by the palette; while a selection is held it lacks the lifted
   * shapes.
   */
  public RHShapeCollection getBrand()
  {
    return m_shapes;
  }

  /**
   * Replaces the brand without committing or changing mode, so a held selection stays in
   * m_currentShape.
   */
  public void setBrand ( RHShapeCollection brand )
  {
    m_shapes = brand;
    this.repaint();
  }


// ---------- Instance members -----------

  private RHShape         m_currentShape = null;
  /**
   * m_oldShape holds the previous frame's preview and m_currentShape the current one; in the two
   * pre-move and move modes m_currentShape is the held collection whose last element is its red
   * border.
   */
  private RHShape         m_oldShape = null;
  private boolean         m_mouseDown = false;
  /**
   * The last two mouse positions, both starting at the origin.
   */
  private Point           m_currentLocation = new Point ( 0, 0 );
  private Point           m_oldLocation = new Point ( 0, 0 );
  private LineAction      m_lineAction = new LineAction();
  private PencilAction    m_pencilAction = new PencilAction();
  private SelectAction    m_selectAction = new SelectAction();
  private ClearAction     m_clearAction = new ClearAction();
  private int             m_mode = PENCIL_MODE;
  private RHShapeCollection  m_shapes = new RHShapeCollection();
  /**
   * Initial capacity 5, growing by 3.
   */
  private Vector          m_listeners = new Vector ( 5, 3 );

  /**
   * The mode values are only compared with ==, and m_mode holds exactly one of them.
   */
  public static final int PENCIL_MODE = 0;
  public static final int LINE_MODE = 1;
  public static final int SELECT_MODE = 2;
  public static final int SELECT_PRE_MOVE_MODE = 3;
  public static final int SELECT_MOVE_MODE = 4;
}
