package com.renriRo.ranchManager.ui.location.editor.maps;

import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.guides.OpenImageGuideBook;
import com.renriRo.ranchManager.ui.guides.OpenImageGuidePage;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.location.editor.RHImage;
import com.renriRo.ranchManager.ui.location.editor.RHLine;
import com.renriRo.ranchManager.ui.location.editor.RHLocationLink;
import com.renriRo.ranchManager.ui.location.editor.RHRectangle;
import com.renriRo.ranchManager.ui.location.editor.RHShape;
import com.renriRo.ranchManager.ui.location.editor.RHShapeCollection;
import com.renriRo.ranchManager.ui.location.editor.SelectFencedLocationDialog;
import com.renriRo.ranchManager.ui.location.editor.event.MapChangeEvent;
import com.renriRo.ranchManager.ui.location.editor.event.MapChangeListener;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RadioRolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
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
 * The MapEditorPalette is the Shape Management algorithm for the Palette for the MapEditor
 */
public class MapEditorPalette extends JComponent implements MouseListener, MouseMotionListener, KeyListener
{
	/**
	 * Mode constants are compared by value in every mouse and key handler, so each must stay
	 * distinct.
	 */
	public final static int PENCIL_MODE 	    = 0;		//Pencil mode allows easy drawing of lines
	public final static int LINE_MODE 		    = 1;		//Line mode allows easy drawing of perfectly straight lines
	public final static int SELECT_MODE 	    = 2;		//Select mode allows selection of many shapes
	/**
	 * In this mode m_currentShape is a selection collection whose last element is its red bounding
	 * rectangle; the selected shapes are out of m_shapes until put back.
	 */
	public final static int SELECT_PRE_MOVE_MODE   = 3;	//Select Pre Move mode is the drag before moving mode
	/**
	 * Entered from SELECT_PRE_MOVE_MODE when the press lands inside the selection's bounding box;
	 * each drag translates the whole selection.
	 */
	public final static int SELECT_MOVE_MODE 	    = 4;		//Select move mode selects many shapes and dragging moves them around
	public final static int RECTANGLE_MODE 	    = 5;		//Rectangle mode allows easy drawing of rectangles
	/**
	 * While in this mode m_currentShape is a placeholder link that follows the mouse until the
	 * button is released.
	 */
	public final static int LINK_MODE =  6;		//Link mode places a location link on the map

	private RHShape			m_currentShape 					= null;			//The current shape in the process of drawing
	private RHShape			m_oldShape 						= null;			//The old shape (of the one drawn before the current one)
	private boolean			m_mouseDown 					= false;		//False if the mouse button is up, True if it is down
	private Point 			m_currentLocation 				= new Point(0,0);	//The current location of the mouse
	private Point			m_oldLocation 					= new Point(0,0);	//The location of the mouse before
	private LineAction 		m_lineAction 					= new LineAction();	//The Action for using the line drawing tool
	private RectangleAction m_rectangleAction 				= new RectangleAction();	//The Action for using the rectangle drawing tool
	private PencilAction 	m_pencilAction 					= new PencilAction();		//The Action for using the pencil drawing tool
	private SelectAction 	m_selectAction 					= new SelectAction();		//The Action for using the select tool
	private LinkAction 		m_linkAction 					= new LinkAction();			//The Action for placing a location link
	private ClearAction 	m_clearAction 					= new ClearAction();		//The Action for clearing the image	
	private LoadImageAction m_loadImageAction 				= new LoadImageAction();
	private int 			m_mode 							= PENCIL_MODE;		//The mode of operation of the pencilpalette
	public static final int LINE_WIDTH 			        = 3;				//The width of a line to be drawn
	private RHShapeCollection		m_shapes 								= new RHShapeCollection();				//The collection of shapes
	private Vector 			m_listeners 					= new Vector(5,3);	//The MapChangeListener collection
	private RadioRolloverToolBarButton m_pencilButton 		= null;				//The pencil button for changing modes
	private Location m_entity								= null;
	private FencedLocationID m_locationID					= null;
	/**
	 * Holds only the link shapes so that hovering can look up tooltips without scanning every
	 * shape on the map.
	 */
	private Vector  m_locationLinks							= new Vector(5,3);
	private DateEntryField m_dateFilterValue				= null;
	
	
	/**
	 * Constructor for the MapEditorPalette
	 */
	public MapEditorPalette()
	{
		super();
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}
	
	/**
	 * Detaches this component from its own mouse and key events and removes child components.
	 */
	public void cleanUI()
	{
		removeMouseListener(this);
		removeMouseMotionListener(this);
		removeKeyListener(this);
		removeAll();
	}
	
	/**
	 * Allows another to set the map
	 * @param entity the map for the painting
	 */
	public void setMap(RHShapeCollection entity)
	{
		// While a selection is pending, the mode becomes SELECT_MODE and the selection is
		// dropped, because it was built against the collection being replaced.
		m_shapes = entity;
		if (m_mode == SELECT_PRE_MOVE_MODE)
		{
			m_mode = SELECT_MODE;
			m_oldShape = null;
			m_currentShape = null;
		}
		// Collects the link shapes of the new map for tooltip lookup in mouseMoved.
		m_locationLinks.clear();
		Vector vec = entity.getShapes();
		for (int i=0;i<vec.size();i++)
		{
			if (vec.get(i) instanceof RHLocationLink)
			{
				m_locationLinks.add(vec.get(i));
			}
		}
		// The new map may be larger than before, so the size is recomputed before repainting.
		setSize(getPreferredSize());
		repaint();
	}
	

	
	public void setEntity(Location theEntity)
	{
		m_entity = theEntity;
	}
	
	/**
	 * Allows another UI object to listen to this model
	 * @param listener the map change listener
	 */
	public void addMapChangeListener(MapChangeListener listener)
	{
		m_listeners.add(listener);
	}
	
	/**
	 * Allows another UI object to stop listening to this model
	 * @param listener the map change listener
	 */
	public void removeMapChangeListener(MapChangeListener listener)
	{
		m_listeners.remove(listener);
	}	
	
	/**
	 * Calculates and returns the preferred size, at least 600 by 400
	 * @return the dimension given the coordinates currently available
	 */
	public Dimension getPreferredSize()
	{
		// The map's own extent wins when larger; for example, shapes spanning 450 by 700 give 600
		// by 700.
		Dimension dim = m_shapes.getDimension();
		if (dim.width < 600) dim.width = 600;
		if (dim.height < 400) dim.height = 400;
		return dim;
	}
	
	/**
	 * Fires an event notifying MapChangeListeners that an image has changed
	 */
	protected void fireBrandChangeEvent()
	{
		// The event carries the live collection, and the size is updated only after every listener
		// has run.
		MapChangeEvent parEvent = new MapChangeEvent(this, m_shapes);
		for (int i=0;i<m_listeners.size();i++)
		{
			MapChangeListener listener = (MapChangeListener)m_listeners.elementAt(i);
			listener.mapChanged(parEvent);
		}
		setSize(getPreferredSize());
	}
	
	/**
	 * Fires an event notifying MapChangeListeners that an image has changed
	 */
	protected void fireBrandChangeEvent(RHShapeCollection image)
	{
		// Used when listeners should see a collection other than m_shapes, as after a move, where
		// m_shapes itself is left unchanged.
		MapChangeEvent parEvent = new MapChangeEvent(this, image);
		for (int i=0;i<m_listeners.size();i++)
		{
			MapChangeListener listener = (MapChangeListener)m_listeners.elementAt(i);
			listener.mapChanged(parEvent);
		}
		setSize(getPreferredSize());
	}
	
	/**
	 * Get the action responsible for selecting objects.
	 * @return the same SelectAction every time
	 */
	public SelectAction getSelectAction(){return m_selectAction;}
	
	/**
	 * Get the action responsible for drawing lines
	 * @return the same LineAction every time
	 */
	public LineAction getLineAction(){return m_lineAction;}
	
	/**
	 * Get the action responsible for drawing the location link
	 * @return the same LinkAction every time
	 */
	public LinkAction getLinkAction(){return m_linkAction;}
	
	/**
	 * Get the action responsible for drawing rectangles
	 * @return the same RectangleAction every time
	 */
	public RectangleAction getRectangleAction(){return m_rectangleAction;}
	
	/**
	 * Get the action responsible for pencil drawing
	 * @return the same PencilAction every time
	 */
	public PencilAction getPencilAction(){return m_pencilAction;}
	
	/**
	 * Get the action responsible for clearing the pallette
	 * @return the same ClearAction every time
	 */
	public ClearAction getClearAction(){return m_clearAction;}
	
	/**
	 * Get the action responsible for loading an image.
	 * @return the same LoadImageAction every time
	 */
	public LoadImageAction getImageAction(){return m_loadImageAction;}

	/**
	 * Paint the map.
	 * @param graphics The graphics to draw on
	 */	
	public void paint(Graphics graphics)
	{
		try
		{
			graphics.setColor(Color.white);
			// The fill reaches past the visible size by the component's own offset so that no
			// stale pixels remain after scrolling or resizing.
			graphics.fillRect(0,0, getLocation().x + getSize().width, getLocation().y + getSize().height);
			m_shapes.draw(graphics);
			if (m_mouseDown)
			{
				if (m_mode == LINE_MODE) //We are in the process of defining a line - work over the pencilPalette logic
				{
					if (m_oldShape != null)
					{
						// XOR against white redraws the previous rubber band over itself, so it is
						// drawn again before the current shape is painted normally.
						graphics.setXORMode(Color.white);
						m_oldShape.draw(graphics);
					}
					if (m_currentShape != null)
					{
						graphics.setPaintMode();
						m_currentShape.draw(graphics);
					}
				}
				else
				if (m_mode == RECTANGLE_MODE) //We are in the process of defining a rectangle - work over the pencilPalette logic
				{
					graphics.setXORMode(Color.white);
					if (m_oldShape != null)
					{
						m_oldShape.draw(graphics);
						graphics.setPaintMode();
					}
					if (m_currentShape != null)
					{
						m_currentShape.draw(graphics);
					}
				}
				else
				if (m_mode == SELECT_MODE)
				{
					graphics.setXORMode(Color.white);
					if (m_oldShape != null)
					{
						m_oldShape.draw(graphics);
						graphics.setPaintMode();
					}
					if (m_currentShape != null)
					{
						m_currentShape.draw(graphics);
					}
				}
				else
				if (m_mode == SELECT_MOVE_MODE)
				{
					//The moved selection is not part of the map yet, so it is drawn separately
					if (m_currentShape != null)
					{
						graphics.setPaintMode();
						m_currentShape.draw(graphics);
					}
				}		
			}		
			else
			if (m_mode == LINK_MODE)
			{
				if (m_oldShape != null)
				{
					graphics.setXORMode(Color.white);
					m_oldShape.draw(graphics);
				}
				if (m_currentShape != null)
				{
					graphics.setPaintMode();
					m_currentShape.draw(graphics);
				}
			}
			else
			if (m_mode == SELECT_PRE_MOVE_MODE)
			{
				if (m_currentShape != null)
				{
					graphics.setPaintMode();
					m_currentShape.draw(graphics);
				}
			}
		}
		catch(Throwable thr)
		{
			// Every handler catches Throwable and reports it in a dialog, so a failure in one
			// event does not stop later events.
			RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Focus is needed for keyReleased to see the delete key.
			requestFocus();
		}
		catch(Throwable thr)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
		}
	}
	
	/**
	 * The button was pressed so we have to deal with drawing.
	 * @param e The mouse event object that represents the action
	 */
	public void mousePressed(MouseEvent e)
	{
		try
		{
			requestFocus();
			m_mouseDown = true;
		
			// A pending selection without a shape cannot be moved, so the press starts a new
			// rubber band instead.
			if (m_currentShape == null && m_mode == SELECT_PRE_MOVE_MODE)
			{
				m_mode = SELECT_MODE;
			}
			
			if (m_mode == LINE_MODE)
			{
				// A zero-length line is the anchor; its start point is reused on every drag and on
				// release.
				m_currentShape = new RHLine(e.getPoint().x, e.getPoint().y, e.getPoint().x, e.getPoint().y, LINE_WIDTH);
				m_oldShape = m_currentShape;
			}
			else
			if (m_mode == RECTANGLE_MODE)
			{
				// A zero-size rectangle records the press point as its original top left, which
				// later drags measure from.
				m_currentShape = new RHRectangle(e.getPoint().x, e.getPoint().y, 0, 0, LINE_WIDTH);
				m_currentShape.setColor(Color.black);
				m_oldShape = m_currentShape;
			}
			else
			if (m_mode == SELECT_MODE)
			{
				// The selection rubber band is red and has no line width given, which keeps it
				// apart from drawn black rectangles.
				m_currentShape = new RHRectangle(e.getPoint().x, e.getPoint().y, 0, 0);
				m_currentShape.setColor(Color.red);
				m_oldShape = m_currentShape;			
			}
			else
			if (m_mode == SELECT_PRE_MOVE_MODE)
			{			
				//Detect if this is outside the boundaries.
				int top = m_currentShape.getTopLeft().y;
				// These bounds include the bounding rectangle, which is the last shape in the
				// selection collection.
				int left = m_currentShape.getTopLeft().x;
				int bottom = m_currentShape.getTopLeft().y + m_currentShape.getDimension().height;
				int right = m_currentShape.getTopLeft().x + m_currentShape.getDimension().width;
	
				// A press outside the selection puts its shapes back into the map and starts a new
				// rubber band at the press point.
				if (e.getPoint().x < left || e.getPoint().x > right)
				{
					//Put the selected (moved) shapes into the brand
					m_mode = SELECT_MODE;
					Vector shapes = ((RHShapeCollection)m_currentShape).getShapes();
					// The loop stops one short of the end so that the trailing bounding rectangle
					// is left out of the map.
					for (int i=0;i<shapes.size()-1;i++) //set the size of the shape to be -1 to get rid of the bounding box
					{
						m_shapes.addShape((RHShape)shapes.elementAt(i));
					}
					fireBrandChangeEvent();
								
					//Create the current shape
					m_currentShape = new RHRectangle(e.getPoint().x, e.getPoint().y, 0, 0);
					m_currentShape.setColor(Color.red);
					m_oldShape = m_currentShape;						
				}
				else
				if (e.getPoint().y < top || e.getPoint().y > bottom)
				{
					//Put the selected (moved) shapes into the brand
					m_mode = SELECT_MODE;
					Vector shapes = ((RHShapeCollection)m_currentShape).getShapes();
					for (int i=0;i<shapes.size()-1;i++) //set the size of the shape to be -1 to get rid of the bounding box
					{
						m_shapes.addShape((RHShape)shapes.elementAt(i));
					}
					fireBrandChangeEvent();
	
					//Create the current shape
					m_currentShape = new RHRectangle(e.getPoint().x, e.getPoint().y, 0, 0);
					m_currentShape.setColor(Color.red);
					m_oldShape = m_currentShape;	
				}
				else
				{
					// A press inside the box only changes mode; the drags that follow move the
					// selection.
					m_mode = SELECT_MOVE_MODE;
				}	
			}
		}
		catch(Throwable thr)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
		}
	}
	
	/**
	 * The mouse button was released, so we are no longer drawing
	 * @param e The mouse event object that represents the action
	 */
	public void mouseReleased(MouseEvent e)
	{
		// Middle-button releases are ignored entirely, so m_mouseDown is not reset for them.
		if (e.getButton() ==  MouseEvent.BUTTON2) return;
		
		try
		{
			if (m_mode == LINE_MODE && m_currentShape != null)
			{
				m_oldShape = m_currentShape;
				Point start = ((RHLine)m_oldShape).getStartPoint();
				Point end = e.getPoint();
				// Endpoints within LINE_WIDTH of the start on an axis snap to it: start (100,50)
				// and release (102,80) give a vertical line to (100,80).
				if ((end.x - start.x <= LINE_WIDTH) && end.x - start.x >= -LINE_WIDTH) end.x = (int)start.x;
				if ((end.y - start.y <= LINE_WIDTH) && end.y - start.y >= -LINE_WIDTH) end.y = (int)start.y;
		
				m_currentShape = new RHLine(start.x, start.y, end.x, end.y, LINE_WIDTH);
				repaint();
				// The finished line becomes part of the map only here; during the drag it was
				// drawn separately.
				m_shapes.addShape(m_currentShape);
				fireBrandChangeEvent();
				m_currentShape = null;
				m_oldShape = null;
			}
			else
			if (m_mode == LINK_MODE)
			{
				Point end = e.getPoint();
				m_oldShape = m_currentShape;
				repaint();
				// The link is placed at the release point carrying the location chosen in
				// LinkAction.
				m_currentShape = new RHLocationLink(end.x, end.y);
				
				((RHLocationLink)m_currentShape).setLocationID(m_locationID);
				
				m_shapes.addShape(m_currentShape);
				// Also kept in m_locationLinks so that it shows a tooltip on hover.
				m_locationLinks.add(m_currentShape);
				fireBrandChangeEvent();
				m_currentShape = null;
				m_oldShape = null;
				// Placing a link is a single-use step; the mode and toolbar return to pencil, so
				// m_pencilButton must be set beforehand.
				m_mode = PENCIL_MODE;
				m_pencilButton.press();
				repaint();
			}
			else		
			if (m_mode == RECTANGLE_MODE && m_currentShape != null)
			{
				m_oldShape = m_currentShape;
				Point start = ((RHRectangle)m_oldShape).getOriginalTopLeft();
				// Width and height are negative when the drag goes up or left of the press point.
				int w = e.getPoint().x - start.x;
				int h = e.getPoint().y - start.y;
		
				m_currentShape = new RHRectangle(start.x, start.y, w, h, LINE_WIDTH);
				m_currentShape.setColor(Color.black);
				repaint();
				m_shapes.addShape(m_currentShape);
				fireBrandChangeEvent();
				m_currentShape = null;
				m_oldShape = null;
			}
			else
			if (m_mode == SELECT_MODE && m_currentShape != null)
			{
				m_oldShape = m_currentShape;
				Point start = ((RHRectangle)m_oldShape).getOriginalTopLeft();
				int w = e.getPoint().x - start.x;
				int h = e.getPoint().y - start.y;
	
				// The rubber band is rebuilt from the anchor and the release point before the
				// contained shapes are tested.
				m_currentShape = new RHRectangle(start.x, start.y, w, h);
				m_currentShape.setColor(Color.red);
				repaint();
		
				//Select all shapes contained in the rectangle
				int top = ((RHRectangle)m_currentShape).getTopLeft().y;
				int left = ((RHRectangle)m_currentShape).getTopLeft().x;
				int bottom = ((RHRectangle)m_currentShape).getTopLeft().y + ((RHRectangle)m_currentShape).getDimension().height;
				int right = ((RHRectangle)m_currentShape).getTopLeft().x + ((RHRectangle)m_currentShape).getDimension().width;
	
				//Go through each shape and determine if it is contained in the bigger brand.
				//Get the shapes
				Vector shapes = m_shapes.getShapes();
				RHShapeCollection containedShapes = new RHShapeCollection();
				for (int i=0;i<shapes.size();i++)
				{
					// Only shapes lying wholly or partly inside these bounds, as isContainedBy
					// decides, join the selection.
					if (((RHShape)(shapes.elementAt(i))).isContainedBy(top, left, bottom, right))
					{
						containedShapes.addShape((RHShape)shapes.elementAt(i));
					}
				}
	
				//Remove all contained shapes from the brand
				shapes = containedShapes.getShapes();
				for (int x=0;x<shapes.size();x++)
				{
					// Selected shapes leave the map here and exist only in the selection until put
					// back, or until they are dropped by delete or clear.
					m_shapes.removeShape((RHShape)shapes.elementAt(x));
				}
	
				// An empty selection leaves the mode as SELECT_MODE with nothing pending.
				if (containedShapes.getShapes().size() == 0)
				{
					m_currentShape = null;
					m_oldShape = null;
					repaint();
				}
				else
				{
					//Add a rectangle that ouline the containedShapes
					RHRectangle rect = new RHRectangle(containedShapes.getTopLeft().x, containedShapes.getTopLeft().y, containedShapes.getDimension().width, containedShapes.getDimension().height, 1, Color.red);
					// The bounding rectangle must stay the last element; every loop that puts the
					// selection back skips the final element.
					containedShapes.addShape(rect);

					m_currentShape = containedShapes;
					m_oldShape = m_currentShape;
					m_mode = SELECT_PRE_MOVE_MODE;
					invalidate();
					validate();
					repaint();
				}
			}
			else
			if (m_mode == SELECT_MOVE_MODE)
			{
				//Take this new shape and place it in the brand
				m_mode = SELECT_PRE_MOVE_MODE;
				repaint();

				//Detect what shapes aren't contained
				RHShapeCollection shapes = (RHShapeCollection)m_shapes.cloneShape(); // for the new collection (not including containedShapes)
				Vector vec = ((RHShapeCollection)m_currentShape).getShapes();
				for (int i=0;i<vec.size()-1;i++) //set the size of the shape to be -1 to get rid of the bounding box
				{
					shapes.addShape((RHShape)vec.elementAt(i));
				}

				//Set the new image in there
				fireBrandChangeEvent(shapes);			
			}
	
			m_mouseDown = false;
		}
		catch(Throwable thr)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
		}
	}
	
	public void mouseEntered(MouseEvent e)
	{
		;
	}
	
	public void mouseExited(MouseEvent e)
	{
		;
	}
	
	/**
	 * The action performed when the mouse moves around while pressed.
	 * @param e the MouseEvent object that describes the action performed.
	 */
	public void mouseDragged(MouseEvent e)
	{
		try
		{
			// The previous point feeds the pencil segment and the move offset; mouseMoved updates
			// it too, so the first pencil segment starts at the last hover point.
			m_oldLocation = m_currentLocation;
			m_currentLocation = e.getPoint();
			if (m_mouseDown)
			{
				if (m_mode == PENCIL_MODE)
				{
					// Pencil strokes are stored as many short black segments, one per drag event,
					// each firing a change.
					RHLine line = new RHLine((int)m_oldLocation.getX(), (int)m_oldLocation.getY(), (int)m_currentLocation.getX(), (int)m_currentLocation.getY(), LINE_WIDTH, Color.black);
					m_shapes.addShape(line);
					fireBrandChangeEvent();
					repaint();
				}
				else
				if (m_mode == LINE_MODE)
				{
					m_oldShape = m_currentShape;

					Point start = ((RHLine)m_oldShape).getStartPoint();
					Point end = e.getPoint();
					// Same snapping as on release, so the preview matches the line that will be
					// stored.
					if ((end.x - start.x <= LINE_WIDTH) && end.x - start.x >= -LINE_WIDTH) end.x = (int)start.x;
					if ((end.y - start.y <= LINE_WIDTH) && end.y - start.y >= -LINE_WIDTH) end.y = (int)start.y;
	
					m_currentShape = new RHLine(start.x, start.y, end.x, end.y, LINE_WIDTH);
					this.repaint();
				}
				else
				if (m_mode == RECTANGLE_MODE)
				{
					m_oldShape = m_currentShape;
					Point start = ((RHRectangle)m_oldShape).getOriginalTopLeft();
					int w = e.getPoint().x - start.x;
					int h = e.getPoint().y - start.y;
	
					m_currentShape = new RHRectangle(start.x, start.y, w, h, LINE_WIDTH);
					m_currentShape.setColor(Color.black);
					this.repaint();
				}
				else
				if (m_mode == SELECT_MODE)
				{
					m_oldShape = m_currentShape;
					Point start = ((RHRectangle)m_oldShape).getOriginalTopLeft();
					int w = e.getPoint().x - start.x;
					int h = e.getPoint().y - start.y;

					m_currentShape = new RHRectangle(start.x, start.y, w, h);
					m_currentShape.setColor(Color.red);
					repaint();
				}
				else
				if (m_mode == SELECT_MOVE_MODE && m_currentShape != null)
				{
					m_oldShape = m_currentShape;
					// Moves by the distance since the last event; for example, going from (10,10)
					// to (14,7) translates by (4,-3).
					m_currentShape.translate((int)m_currentLocation.getX()-(int)m_oldLocation.getX(), (int)m_currentLocation.getY()-(int)m_oldLocation.getY());
					repaint();
				}
			}
		}
		catch(Throwable thr)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
		}
	}
	
	/**
	 * The action of just moving the mouse around
	 * @param e The MouseEvent object
	 */
	public void mouseMoved(MouseEvent e)
	{
		try
		{
			m_oldLocation = m_currentLocation;
			m_currentLocation = e.getPoint();
			
			// Outside link mode, hovering only updates the tooltip; the date field must be set
			// through setDateFilterValue before the mouse passes over a link.
			if (m_mode != LINK_MODE)
			{
				boolean contained = false;
				for (int i=0;i<m_locationLinks.size();i++)
				{
					if (((RHLocationLink)m_locationLinks.get(i)).containsPoint(e.getPoint()))
					{
						setToolTipText(((RHLocationLink)m_locationLinks.get(i)).getToolTipText(m_dateFilterValue.getDate()));
						contained = true;
						// The first link containing the point wins when links overlap.
						break;
					}
				}
				if (!contained)
				{
					setToolTipText(null);
				}
				return;
			}
			m_oldShape = m_currentShape;
			((RHLocationLink)m_currentShape).setLocation(m_currentLocation);
			repaint();
		}
		catch(Throwable throwable)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,throwable,throwable.getMessage()));
		}
	}
	
	public void setDateFilterValue(DateEntryField dateEntry)
	{
		m_dateFilterValue = (DateEntryField)dateEntry;
	}
	
	public void keyPressed(KeyEvent event)
	{
		
	}
	
	/**
	 * A key was released on the keyboard.
	 * @param event the key event
	 */
	public void keyReleased(KeyEvent event)
	{
		try
		{
			//Check to see if it was selected - then check if the delete key was pressed.
			if (m_mode == SELECT_PRE_MOVE_MODE)
			{
				// Character 127 is the delete character; the pending selection is dropped, and
				// since it was already removed from the map, its shapes are gone.
				if (event.getKeyChar() == (char)127)
				{
					m_locationLinks.removeAll(((RHShapeCollection)m_currentShape).getShapes());
					m_oldShape = null;
					m_currentShape = null;
					m_mode = SELECT_MODE;
					repaint();
					fireBrandChangeEvent();
				}
			}
		}
		catch(Throwable thr)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
		}
	}
	
	/**
	 * Puts a pending selection back into the map without firing a change event, leaving the
	 * notification to the caller.
	 */
	public void commitChanges()
	{
		if (m_mode == SELECT_PRE_MOVE_MODE)
		{
			//Take this new shape and place it in the brand
			Vector shapes = ((RHShapeCollection)m_currentShape).getShapes();
			// Skips the trailing bounding rectangle.
			for (int i=0;i<shapes.size()-1;i++) //set the size of the shape to be -1 to get rid of the bounding box
			{
				m_shapes.addShape((RHShape)shapes.elementAt(i));
			}
			m_mode = SELECT_MODE;
		}
	}
	
	public void keyTyped(KeyEvent event)
	{
		
	}
	
	public void setPencilButton(RadioRolloverToolBarButton button)
	{
		m_pencilButton = button;
	}
	
	public RHShapeCollection getMap()
	{
		return m_shapes;
	}
	
	/**
	 * These actions are instantiated internally to MapEditorPalette and
	 * are available publicly through the getXAction calls.
	 */
	public class SelectAction extends AbstractAction
	{
		public SelectAction()
		{
			super("", UIConstants.loadImage("I_SELECT"));
		}
			
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				if (m_mode == SELECT_PRE_MOVE_MODE)
				{
					commitChanges();
					fireBrandChangeEvent();
				}
				m_mode = SELECT_MODE;				
			}
			catch(Throwable thr)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
			}
		}
	}
	
	public class LinkAction extends AbstractAction
	{
		public LinkAction()
		{
			super("", UIConstants.loadImage("I_INFO"));
		}
		
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				if (m_mode == SELECT_PRE_MOVE_MODE)
				{
					commitChanges();
					fireBrandChangeEvent();
				}
				// The dialog's result is read right after it is built.
				SelectFencedLocationDialog dialog = new SelectFencedLocationDialog(m_entity);
				if (dialog.isCancelled())
				{
					// Cancelling returns to pencil mode and presses the pencil button, so
					// m_pencilButton must already be set.
					m_mode = PENCIL_MODE;
					m_pencilButton.press();
				}
				else
				{
					m_locationID = dialog.getLocationID();
					
					if (dialog.getModifiedLocation())
					{
						// The location data changed inside the dialog, so listeners are told even
						// though no shape was added yet.
						fireBrandChangeEvent();
					}
					m_mode = LINK_MODE;
					// The placeholder starts at the origin and is moved to the mouse by mouseMoved
					// before it is drawn in place.
					m_currentShape = new RHLocationLink(0,0);
				}
				
			}
			catch(Throwable thr)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
			}
		}
	}
	
	public class LineAction extends AbstractAction
	{
		public LineAction()
		{
			super("", UIConstants.loadImage("I_LINE"));
		}
			
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Switching tools first puts any pending selection back into the map; otherwise
				// its shapes would be lost.
				if (m_mode == SELECT_PRE_MOVE_MODE)
				{
					//Take this new shape and place it in the brand
					Vector shapes = ((RHShapeCollection)m_currentShape).getShapes();
					// Skips the trailing bounding rectangle.
					for (int i=0;i<shapes.size()-1;i++) //set the size of the shape to be -1 to get rid of the bounding box
					{
						m_shapes.addShape((RHShape)shapes.elementAt(i));
					}
					fireBrandChangeEvent();
				}
				m_mode = LINE_MODE;				
				m_currentShape = null;
				m_oldShape = null;
				repaint();
			}
			catch(Throwable thr)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
			}
		}
	}
	
	public class RectangleAction extends AbstractAction
	{
		public RectangleAction()
		{
			super("", UIConstants.loadImage("I_RECTANGLE"));
		}
		
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				if (m_mode == SELECT_PRE_MOVE_MODE)
				{
					//Take this new shape and place it in the brand
					Vector shapes = ((RHShapeCollection)m_currentShape).getShapes();
					// Skips the trailing bounding rectangle.
					for (int i=0;i<shapes.size()-1;i++) //set the size of the shape to be -1 to get rid of the bounding box
					{
						m_shapes.addShape((RHShape)shapes.elementAt(i));
					}
					fireBrandChangeEvent();
				}
				m_mode = RECTANGLE_MODE;				
				m_currentShape = null;
				m_oldShape = null;
				repaint();
			}
			catch(Throwable thr)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
			}
		}
	}
	
	public class PencilAction extends AbstractAction
	{
		public PencilAction()
		{
			super("", UIConstants.loadImage("I_PENCIL"));
		}
					
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				if (m_mode == SELECT_PRE_MOVE_MODE)
				{
					//Take this new shape and place it in the brand
					Vector shapes = ((RHShapeCollection)m_currentShape).getShapes();
					// Skips the trailing bounding rectangle.
					for (int i=0;i<shapes.size()-1;i++) //set the size of the shape to be -1 to get rid of the bounding box
					{
						m_shapes.addShape((RHShape)shapes.elementAt(i));
					}
					fireBrandChangeEvent();
				}
				m_mode = PENCIL_MODE;				
				m_currentShape = null;
				m_oldShape = null;
				repaint();
			}
			catch(Throwable thr)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
			}
		}
	}
	
	public class ClearAction extends AbstractAction
	{
		public ClearAction()
		{
			super("", UIConstants.loadImage("I_CLEAR"));
		}
			
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// With a selection pending, clear discards only the selected shapes and leaves the
				// rest of the map.
				if (m_mode == SELECT_PRE_MOVE_MODE)
				{
					m_locationLinks.removeAll(((RHShapeCollection)m_currentShape).getShapes());
					m_oldShape = null;
					m_currentShape = null;
					m_mode = SELECT_MODE;
					repaint();
					fireBrandChangeEvent();
					return;
				}
				
				// Without a pending selection, every shape in the map is removed.
				m_shapes.removeAllShapes();
				m_locationLinks.clear();
				m_oldShape = null;
				m_currentShape = null;
				repaint();
				fireBrandChangeEvent();	
			}
			catch(Throwable thr)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,thr,thr.getMessage()));
			}
		}
	}
	
	/**
	 * This action is the open image action that when instanced, sets up to open an image from the filesystem
	 */
	public class LoadImageAction extends AbstractAction
	{
		/**
		 * Constructor for the load image action
		 */
		public LoadImageAction()
		{
			super("", UIMainConstants.loadImage("I_OPEN"));
		}
	
		/**
		 * Shows the open image guide and adds the chosen image to the map
		 */
		public void actionPerformed(ActionEvent action)
		{
			try
			{
				if (m_mode == SELECT_PRE_MOVE_MODE)
				{
					//Take this new shape and place it in the brand
					Vector shapes = ((RHShapeCollection)m_currentShape).getShapes();
					// Skips the trailing bounding rectangle.
					for (int i=0;i<shapes.size()-1;i++) //set the size of the shape to be -1 to get rid of the bounding box
					{
						m_shapes.addShape((RHShape)shapes.elementAt(i));
					}
					fireBrandChangeEvent();
				}
				
				// After loading, select mode is active so that the new image can be selected and
				// moved.
				m_mode = SELECT_MODE;
								
				//Ask what file they want to open
				OpenImageGuideBook book = new OpenImageGuideBook(RanchManagerApplication.getApplicationFrame());
				OpenImageGuidePage page = new OpenImageGuidePage(book, RanchCalculator.getLastImageFolderUsed());
				book.addPage(page);
				
				//Show the book of what is to be done and get the results
				book.show();
				
				//Check to see if it was cancelled
				if (!book.isCancelled())
				{
					String path = page.getImagePath();
					String fileName = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(path);
					
					//Create the image to draw
					RHImage image = new RHImage(fileName, 0, 0);
					
					m_shapes.addShape(image);
					repaint();
					//Notify the MapChangeListeners that the brand changed
					fireBrandChangeEvent();
		
				}
				// Any transient shape is cleared whether the guide was cancelled or not.
				m_currentShape = null;
				m_oldShape = null;
				repaint();
			}
			catch(Throwable throwable)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,throwable,throwable.getMessage()));
			}
		}
	}
}
