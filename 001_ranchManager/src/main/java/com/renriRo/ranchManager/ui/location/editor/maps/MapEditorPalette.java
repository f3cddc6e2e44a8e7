/*
 * Implements a Swing drawing surface for editing a map made of shapes: freehand pencil strokes,
 * straight lines, rectangles, placed images and links to fenced locations. An int mode field,
 * switched by the inner action classes, decides what each mouse press, drag and release does,
 * while m_currentShape and m_oldShape carry the shape under construction or the held selection
 * between those events. Finished shapes go into the shared RHShapeCollection, and each change is
 * pushed to registered MapChangeListeners through fireBrandChangeEvent. Selecting lifts shapes out
 * of the map into a separate collection with a red bounding rectangle, which can then be moved,
 * deleted, or written back when another tool or map is chosen.
 */
package com.renriRo.ranchManager.ui.location.editor.maps;

import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.Location;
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
import com.renriRo.ranchManager.ui.main.dialogs.OpenFileFilter;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RadioRolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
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
 * Modes flow like this: a SELECT_MODE drag and release over shapes enters SELECT_PRE_MOVE_MODE; a
 * press inside the bounding rectangle enters SELECT_MOVE_MODE, and its release returns to
 * SELECT_PRE_MOVE_MODE; a press outside writes the selection back and starts a new rubber band.
 * LINK_MODE places one link on release and then drops back to PENCIL_MODE.
 */
public class MapEditorPalette extends JComponent implements MouseListener, MouseMotionListener, KeyListener {

    /**
     * The component is its own listener for all three event kinds; key events only arrive while it
     * has focus, which mouseClicked and mousePressed request.
     */
    public MapEditorPalette() {
        super();
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
    }

    /**
     * Undoes the constructor's listener registrations and drops child components, so the palette
     * stops reacting to input; the actions and the map are still held.
     */
    public void cleanUI() {
        removeMouseListener(this);
        removeMouseMotionListener(this);
        removeKeyListener(this);
        removeAll();
    }

    /**
     * Method setMap.
     *
     * @param entity
     */
    public void setMap(RHShapeCollection entity) {
        // A pending selection is first committed to the map it was taken from.
        int previousMode = m_mode;
        // commitChanges writes the held shapes back but fires no change event, so listeners are
        // not told about this write-back.
        commitChanges();

        m_shapes = entity;

        // A pending selection is not merged into the new map. commitChanges has switched the mode
        // to SELECT_MODE, and nothing stays held in m_currentShape.
        if (previousMode == SELECT_PRE_MOVE_MODE) {
            m_oldShape = null;
            m_currentShape = null;
        }

        // The links of the new map are collected in m_locationLinks so that mouseMoved can show
        // their tooltips; the old map's links are cleared first.
        m_locationLinks.clear();
        // Only direct members of the collection are checked, and a link is recognised by its
        // runtime type.
        Vector shapes = entity.getShapes();
        for (int i = 0; i < shapes.size(); i++) {
            if (shapes.get(i) instanceof RHLocationLink) {
                m_locationLinks.add(shapes.get(i));
            }
        }

        // The component takes the new map's dimension, but no less than 600 by 400, as computed by
        // getPreferredSize.
        setSize(getPreferredSize());
        repaint();
    }

    /**
     * Method setEntity.
     *
     * @param location
     */
    public void setEntity(Location location) {
        // The location is only used when the link tool opens SelectFencedLocationDialog.
        m_entity = location;
    }

    /**
     * Method addMapChangeListener.
     *
     * @param listener MapChangeListener
     */
    public void addMapChangeListener(MapChangeListener listener) {
        // Listeners are kept and called in registration order; adding the same listener twice
        // makes it notified twice.
        m_listeners.add(listener);
    }

    /**
     * Method removeMapChangeListener.
     *
     * @param listener MapChangeListener
     */
    public void removeMapChangeListener(MapChangeListener listener) {
        // Vector.remove drops only the first matching entry.
        m_listeners.remove(listener);
    }

    /**
     * Returns the preferredSize of the JComponent
     *
     * @return Dimension
     */
    @Override
    public Dimension getPreferredSize() {
        // Each side is clamped separately to a minimum of 600 wide and 400 high; for example a 450
        // by 700 map gives 600 by 700, and 800 by 300 gives 800 by 400.
        Dimension prefSize = m_shapes.getDimension();
        if (prefSize.width < 600) {
            prefSize.width = 600;
        }
        if (prefSize.height < 400) {
            prefSize.height = 400;
        }
        return prefSize;
    }

    /**
     * Method fireBrandChangeEvent.
     */
    protected void fireBrandChangeEvent() {
        // Reports the whole current map to every listener, then resizes the component so it
        // follows the map's current dimension.
        MapChangeEvent event = new MapChangeEvent(this, m_shapes);
        for (int i = 0; i < m_listeners.size(); i++) {
            ((MapChangeListener) m_listeners.elementAt(i)).mapChanged(event);
        }
        setSize(getPreferredSize());
    }

    /**
     * Method fireBrandChangeEvent.
     *
     * @param brand RHShapeCollection
     */
    protected void fireBrandChangeEvent(RHShapeCollection brand) {
        // Same as the no-argument form, but reports the given collection instead of m_shapes;
        // mouseReleased uses it after a move to report a map that includes the held selection,
        // which m_shapes itself does not yet contain.
        MapChangeEvent event = new MapChangeEvent(this, brand);
        for (int i = 0; i < m_listeners.size(); i++) {
            ((MapChangeListener) m_listeners.elementAt(i)).mapChanged(event);
        }
        setSize(getPreferredSize());
    }

    /**
     * Method getSelectAction.
     *
     * @return SelectAction
     */
    public SelectAction getSelectAction() {
        // The actions are inner classes bound to this palette; each getter returns the single
        // instance created when the palette is built.
        return m_selectAction;
    }

    /**
     * Method getLineAction.
     *
     * @return LineAction
     */
    public LineAction getLineAction() {
        return m_lineAction;
    }

    public LinkAction getLinkAction() {
        return m_linkAction;
    }

    /**
     * Method getRectangleAction.
     *
     * @return RectangleAction
     */
    public RectangleAction getRectangleAction() {
        return m_rectangleAction;
    }

    /**
     * Method getPencilAction.
     *
     * @return PencilAction
     */
    public PencilAction getPencilAction() {
        return m_pencilAction;
    }

    /**
     * Method getClearAction.
     *
     * @return ClearAction
     */
    public ClearAction getClearAction() {
        return m_clearAction;
    }

    /**
     * Method getImageAction.
     *
     * @return LoadImageAction
     */
    public LoadImageAction getImageAction() {
        return m_loadImageAction;
    }

    /**
     * Method paint.
     *
     * @param graphics Graphics
     */
    @Override
    public void paint(Graphics graphics) {
        try {

            graphics.setColor(Color.white);
            // The background is filled white before the map is drawn, so every repaint starts from
            // a blank area.
            graphics.fillRect(0, 0, getLocation().x + getSize().width, getLocation().y + getSize().height);

            //	draw previous shapes
            m_shapes.draw(graphics);
            // While a button is held, the in-progress shape of the current tool is drawn over the
            // map; with no button held, only the floating link or the held selection is drawn.
            if (m_mouseDown) {
                if (m_mode == LINE_MODE) {
                    if (m_oldShape != null) {
                        // The previous shape is drawn in XOR mode against white, and the current
                        // one in normal paint mode on top of it.
                        graphics.setXORMode(Color.white);
                        m_oldShape.draw(graphics);
                    }
                    if (m_currentShape != null) {
                        graphics.setPaintMode();
                        m_currentShape.draw(graphics);
                    }
                } else if (m_mode == RECTANGLE_MODE) {
                    // Unlike LINE_MODE, XOR stays on when there is no previous shape, so the
                    // current rectangle is then drawn in XOR mode as well.
                    graphics.setXORMode(Color.white);
                    if (m_oldShape != null) {
                        m_oldShape.draw(graphics);
                        graphics.setPaintMode();
                    }
                    if (m_currentShape != null) {
                        m_currentShape.draw(graphics);
                    }
                } else if (m_mode == SELECT_MODE) {
                    graphics.setXORMode(Color.white);
                    if (m_oldShape != null) {
                        m_oldShape.draw(graphics);
                        graphics.setPaintMode();
                    }
                    if (m_currentShape != null) {
                        m_currentShape.draw(graphics);
                    }
                } else if (m_mode == SELECT_MOVE_MODE) {
                    // During a move only the translated selection is drawn here; its shapes are
                    // not in m_shapes, so they do not appear twice.
                    if (m_currentShape != null) {
                        graphics.setPaintMode();
                        m_currentShape.draw(graphics);
                    }
                }
            } else {
                // The floating link follows the cursor in LINK_MODE with no button held, and a
                // held selection stays visible after the selecting drag ends.
                if (m_mode == LINK_MODE) {
                    if (m_oldShape != null) {
                        graphics.setXORMode(Color.white);
                        m_oldShape.draw(graphics);
                    }
                    if (m_currentShape != null) {
                        graphics.setPaintMode();
                        m_currentShape.draw(graphics);
                    }
                } else if (m_mode == SELECT_PRE_MOVE_MODE) {
                    if (m_currentShape != null) {
                        graphics.setPaintMode();
                        m_currentShape.draw(graphics);
                    }
                }
            }
        } catch (Throwable exc) {
            // Any failure while painting is logged and shown in a dialog instead of escaping the
            // Swing paint call; every handler below uses the same pattern.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method mouseClicked.
     *
     * @param event MouseEvent
     */
    public void mouseClicked(MouseEvent event) {
        try {
            // Taking focus on click lets keyReleased receive the Delete key for a held selection.
            requestFocus();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method mousePressed.
     *
     * @param event MouseEvent
     */
    public void mousePressed(MouseEvent event) {
        try {
            requestFocus();


            // Marks a drag in progress for paint and mouseDragged; mouseReleased clears it at its
            // end.
            m_mouseDown = true;
            // A pre-move mode with nothing held falls back to plain selection, so this press
            // starts a new rubber band.
            if (m_currentShape == null && m_mode == SELECT_PRE_MOVE_MODE) {
                m_mode = SELECT_MODE;
            }

            if (m_mode == LINE_MODE) {
                // A line starts with zero length at the press point; mouseDragged stretches it and
                // mouseReleased adds it to the map.
                m_currentShape = new RHLine(event.getPoint().x,
                        event.getPoint().y,
                        event.getPoint().x,
                        event.getPoint().y, LINE_WIDTH);
                m_oldShape = m_currentShape;
            } else if (m_mode == RECTANGLE_MODE) {
                // Drawn rectangles get LINE_WIDTH and black, while the selection rubber band below
                // has no width argument and is red.
                m_currentShape = new RHRectangle(event.getPoint().x,
                        event.getPoint().y,
                        0,
                        0, LINE_WIDTH);
                m_currentShape.setColor(Color.black);
                m_oldShape = m_currentShape;
            } else if (m_mode == SELECT_MODE) {
                m_currentShape = new RHRectangle(event.getPoint().x,
                        event.getPoint().y,
                        0,
                        0);
                m_currentShape.setColor(Color.red);
                m_oldShape = m_currentShape;
            } else if (m_mode == SELECT_PRE_MOVE_MODE) {
                // Bounds of the held selection, from its top-left and dimension; a press exactly
                // on an edge counts as inside.
                int top = m_currentShape.getTopLeft().y;
                int left = m_currentShape.getTopLeft().x;
                int bottom = m_currentShape.getTopLeft().y
                        + m_currentShape.getDimension().height;
                int right = m_currentShape.getTopLeft().x
                        + m_currentShape.getDimension().width;

                // A press left or right of the bounds writes the held shapes back into the map,
                // skipping the last entry, which is the bounding rectangle added in mouseReleased,
                // and then starts a new selection at the press point.
                if (event.getPoint().x < left ||
                        event.getPoint().x > right) {
                    m_mode = SELECT_MODE;
                    Vector selectedShapes = ((RHShapeCollection) m_currentShape).getShapes();
                    for (int i = 0; i < selectedShapes.size() - 1; i++) {
                        m_shapes.addShape((RHShape) selectedShapes.elementAt(i));
                    }
                    fireBrandChangeEvent();
                    m_currentShape = new RHRectangle(event.getPoint().x,
                            event.getPoint().y,
                            0,
                            0);
                    m_currentShape.setColor(Color.red);
                    m_oldShape = m_currentShape;
                } else if (event.getPoint().y < top ||
                        event.getPoint().y > bottom) {
                    // Same write-back and new rubber band for a press above or below the bounds.
                    m_mode = SELECT_MODE;
                    Vector selectedShapes = ((RHShapeCollection) m_currentShape).getShapes();
                    for (int i = 0; i < selectedShapes.size() - 1; i++) {
                        m_shapes.addShape((RHShape) selectedShapes.elementAt(i));
                    }
                    fireBrandChangeEvent();
                    m_currentShape = new RHRectangle(event.getPoint().x,
                            event.getPoint().y,
                            0,
                            0);
                    m_currentShape.setColor(Color.red);
                    m_oldShape = m_currentShape;
                } else {
                    // A press inside the bounds picks up the selection, which mouseDragged then
                    // translates.
                    m_mode = SELECT_MOVE_MODE;
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method mouseReleased.
     *
     * @param event MouseEvent
     */
    public void mouseReleased(MouseEvent event) {
        // A middle-button release is ignored entirely, so no shape is finished and m_mouseDown
        // keeps its value.
        if (event.getButton() == MouseEvent.BUTTON2) {
            return;
        }

        try {
            if (m_mode == LINE_MODE && m_currentShape != null) {
                m_oldShape = m_currentShape;
                // The line is rebuilt from the start point of the previous line to the release
                // point.
                Point startPoint = ((RHLine) m_oldShape).getStartPoint();
                Point endPoint = event.getPoint();

                //	force really small changes to be zero
                if ((endPoint.x - startPoint.x) <= LINE_WIDTH &&
                        (endPoint.x - startPoint.x) >= -LINE_WIDTH) {
                    // Example: start (10,10) and release (12,40) give dx 2, within LINE_WIDTH 3,
                    // so the end becomes (10,40) and the line is exactly vertical; a dx of 4 would
                    // be kept.
                    endPoint.x = startPoint.x;
                }
                if ((endPoint.y - startPoint.y) <= LINE_WIDTH &&
                        (endPoint.y - startPoint.y) >= -LINE_WIDTH) {
                    endPoint.y = startPoint.y;
                }

                m_currentShape = new RHLine(startPoint.x,
                        startPoint.y,
                        endPoint.x,
                        endPoint.y, LINE_WIDTH);
                // repaint only schedules a paint, so the line added on the next line is already
                // part of the map when it is drawn.
                repaint();
                m_shapes.addShape(m_currentShape);
                fireBrandChangeEvent();
                // Clearing both shapes ends this line; the next press starts a fresh one.
                m_currentShape = null;
                m_oldShape = null;
            } else if (m_mode == LINK_MODE) {
                // A release in LINK_MODE places a new link at the release point, carrying the
                // location ID chosen in the LinkAction dialog.
                Point endPoint = event.getPoint();

                //	replace the floating link symbol with a placed location link
                m_oldShape = m_currentShape;
                repaint();
                m_currentShape = new RHLocationLink(endPoint.x, endPoint.y);
                ((RHLocationLink) m_currentShape).setLocationID(m_locationID);
                m_shapes.addShape(m_currentShape);
                // The link is also recorded in m_locationLinks so mouseMoved can show its tooltip
                // without scanning the whole map.
                m_locationLinks.add(m_currentShape);
                fireBrandChangeEvent();
                m_currentShape = null;
                m_oldShape = null;

                // Only one link is placed per use of the tool; the editor returns to pencil mode
                // and presses the pencil button, which must have been set through setPencilButton.
                m_mode = PENCIL_MODE;
                m_pencilButton.press();
                repaint();

            } else if (m_mode == RECTANGLE_MODE && m_currentShape != null) {
                m_oldShape = m_currentShape;
                // Width and height are signed distances from the press point, so dragging up or
                // left gives negative values; for example press (50,50) and release (20,80) give
                // width -30 and height 30.
                Point topLeft = ((RHRectangle) m_oldShape).getOriginalTopLeft();
                int width = event.getPoint().x - topLeft.x;
                int height = event.getPoint().y - topLeft.y;

                m_currentShape = new RHRectangle(topLeft.x,
                        topLeft.y,
                        width,
                        height, LINE_WIDTH);
                m_currentShape.setColor(Color.black);
                repaint();
                m_shapes.addShape(m_currentShape);
                fireBrandChangeEvent();
                m_currentShape = null;
                m_oldShape = null;
            } else if (m_mode == SELECT_MODE && m_currentShape != null) {
                m_oldShape = m_currentShape;
                Point topLeft = ((RHRectangle) m_oldShape).getOriginalTopLeft();
                int width = event.getPoint().x - topLeft.x;
                int height = event.getPoint().y - topLeft.y;

                m_currentShape = new RHRectangle(topLeft.x,
                        topLeft.y,
                        width,
                        height);
                m_currentShape.setColor(Color.red);
                repaint();

                // The bounds are read back through getTopLeft and getDimension rather than from
                // the raw width and height, and are passed to isContainedBy in top, left, bottom,
                // right order.
                int top = ((RHRectangle) m_currentShape).getTopLeft().y;
                int left = ((RHRectangle) m_currentShape).getTopLeft().x;
                int bottom = ((RHRectangle) m_currentShape).getTopLeft().y
                        + ((RHRectangle) m_currentShape).getDimension().height;
                int right = ((RHRectangle) m_currentShape).getTopLeft().x
                        + ((RHRectangle) m_currentShape).getDimension().width;

                // Each map shape for which isContainedBy reports true is gathered; the gathered
                // shapes are then taken out of the map, so until written back they live only in
                // the selection.
                Vector shapes = m_shapes.getShapes();
                RHShapeCollection selectedShapes = new RHShapeCollection();
                for (int i = 0; i < shapes.size(); i++) {
                    if (((RHShape) shapes.elementAt(i)).isContainedBy(top, left, bottom, right)) {
                        selectedShapes.addShape((RHShape) shapes.elementAt(i));
                    }
                }
                // Removal happens in a second loop after the scan, so the map's vector is not
                // changed while it is being walked.
                shapes = selectedShapes.getShapes();
                for (int i = 0; i < shapes.size(); i++) {
                    m_shapes.removeShape((RHShape) shapes.elementAt(i));
                }

                // An empty selection just clears the rubber band and stays in SELECT_MODE.
                if (selectedShapes.getShapes().size() == 0) {
                    m_currentShape = null;
                    m_oldShape = null;
                    repaint();
                } else {
//	display selected shapes with bounding rectangle
                    RHRectangle boundingRect = new RHRectangle(selectedShapes.getTopLeft().x,
                            selectedShapes.getTopLeft().y,
                            selectedShapes.getDimension().width,
                            selectedShapes.getDimension().height,
                            1,
                            Color.red);
                    // The bounding rectangle is appended last; every write-back loop relies on
                    // this by stopping at size minus one.
                    selectedShapes.addShape(boundingRect);
                    m_currentShape = selectedShapes;
                    m_oldShape = m_currentShape;
                    // The selection is now held: paint draws it, a press inside moves it, Delete
                    // or ClearAction discards it, and another tool, another map or a press outside
                    // writes it back.
                    m_mode = SELECT_PRE_MOVE_MODE;

                    invalidate();
                    validate();
                    repaint();
                }
            } else if (m_mode == SELECT_MOVE_MODE) {
                // Ending a move keeps the selection held at its new position, ready for another
                // move.
                m_mode = SELECT_PRE_MOVE_MODE;
                repaint();

                // Listeners get the collection returned by cloneShape with the moved shapes added,
                // without the bounding rectangle; the held shapes stay out of m_shapes until they
                // are written back.
                RHShapeCollection brand = (RHShapeCollection) m_shapes.cloneShape();
                Vector selectedShapes = ((RHShapeCollection) m_currentShape).getShapes();
                for (int i = 0; i < selectedShapes.size() - 1; i++) {
                    brand.addShape((RHShape) selectedShapes.elementAt(i));
                }

                fireBrandChangeEvent(brand);
            }

            // Reset after every mode branch, including modes that do nothing on release, such as
            // pencil.
            m_mouseDown = false;
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method mouseEntered.
     *
     * @param event MouseEvent
     */
    public void mouseEntered(MouseEvent event) {
    }

    /**
     * Method mouseExited.
     *
     * @param event MouseEvent
     */
    public void mouseExited(MouseEvent event) {
    }

    /**
     * Method mouseDragged.
     *
     * @param event MouseEvent
     */
    public void mouseDragged(MouseEvent event) {
        try {
            // The last two pointer positions are shared with mouseMoved, so a drag's first pencil
            // segment starts at the position seen by the last move or drag event, since
            // mousePressed does not record the press point.
            m_oldLocation = m_currentLocation;
            m_currentLocation = event.getPoint();

            if (m_mouseDown) {
                if (m_mode == PENCIL_MODE) {
                    // Pencil mode draws by adding a short black line between each pair of
                    // successive drag positions, firing a change event for every segment.
                    RHLine line = new RHLine(m_oldLocation.x,
                            m_oldLocation.y,
                            m_currentLocation.x,
                            m_currentLocation.y, LINE_WIDTH, Color.black);

                    m_shapes.addShape(line);
                    fireBrandChangeEvent();
                    repaint();
                } else if (m_mode == LINE_MODE) {
                    // While dragging, the line is rebuilt with the same snap to vertical or
                    // horizontal as on release, so the preview matches the final line.
                    m_oldShape = m_currentShape;
                    Point startPoint = ((RHLine) m_oldShape).getStartPoint();
                    Point endPoint = event.getPoint();

                    //	force really small changes to be zero
                    if ((endPoint.x - startPoint.x) <= LINE_WIDTH &&
                            (endPoint.x - startPoint.x) >= -LINE_WIDTH) {
                        endPoint.x = startPoint.x;
                    }
                    if ((endPoint.y - startPoint.y) <= LINE_WIDTH &&
                            (endPoint.y - startPoint.y) >= -LINE_WIDTH) {
                        endPoint.y = startPoint.y;
                    }

                    m_currentShape = new RHLine(startPoint.x,
                            startPoint.y,
                            endPoint.x,
                            endPoint.y, LINE_WIDTH);
                    repaint();
                } else if (m_mode == RECTANGLE_MODE) {
                    // The rectangle preview is rebuilt from its original press corner on each
                    // drag, and the previous one is kept in m_oldShape for paint.
                    m_oldShape = m_currentShape;
                    Point topLeft = ((RHRectangle) m_oldShape).getOriginalTopLeft();
                    int width = event.getPoint().x - topLeft.x;
                    int height = event.getPoint().y - topLeft.y;

                    m_currentShape = new RHRectangle(topLeft.x,
                            topLeft.y,
                            width,
                            height, LINE_WIDTH);
                    m_currentShape.setColor(Color.black);
                    repaint();
                } else if (m_mode == SELECT_MODE) {
                    // The red selection rubber band is resized the same way, without LINE_WIDTH.
                    m_oldShape = m_currentShape;
                    Point topLeft = ((RHRectangle) m_oldShape).getOriginalTopLeft();
                    int width = event.getPoint().x - topLeft.x;
                    int height = event.getPoint().y - topLeft.y;

                    m_currentShape = new RHRectangle(topLeft.x,
                            topLeft.y,
                            width,
                            height);
                    m_currentShape.setColor(Color.red);
                    repaint();
                } else if (m_mode == SELECT_MOVE_MODE) {
                    if (m_currentShape != null) {
                        m_oldShape = m_currentShape;
                        // The selection moves by the difference between the last two positions;
                        // for example a drag from (100,100) to (104,97) translates it by (4,-3).
                        m_currentShape.translate((m_currentLocation.x - m_oldLocation.x),
                                (m_currentLocation.y - m_oldLocation.y));
                        repaint();
                    }
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method mouseMoved.
     *
     * @param event MouseEvent
     */
    public void mouseMoved(MouseEvent event) {
        try {
            m_oldLocation = m_currentLocation;
            m_currentLocation = event.getPoint();

            // Outside LINK_MODE the pointer only drives tooltips: the first recorded link that
            // contains it supplies the text for the date in m_dateFilterValue, which must have
            // been set through setDateFilterValue.
            if (m_mode != LINK_MODE) {
                boolean found = false;
                for (int i = 0; i < m_locationLinks.size(); i++) {
                    if (((RHLocationLink) m_locationLinks.get(i)).containsPoint(event.getPoint())) {
                        setToolTipText(((RHLocationLink) m_locationLinks.get(i)).getToolTipText(m_dateFilterValue.getDate()));
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // Clearing the text hides the tooltip once the pointer is over no link.
                    setToolTipText(null);
                }
                return;
            }

            // In LINK_MODE the floating link created by LinkAction follows the pointer until
            // mouseReleased places a link.
            m_oldShape = m_currentShape;
            ((RHLocationLink) m_currentShape).setLocation(m_currentLocation);
            repaint();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * The field is read on every mouseMoved over a link, so later edits to its date change the
     * tooltips shown.
     */
    public void setDateFilterValue(DateEntryField value) {
        m_dateFilterValue = value;
    }

    /**
     * Method keyTyped.
     *
     * @param event KeyEvent
     */
    public void keyTyped(KeyEvent event) {
    }

    /**
     * Method keyPressed.
     *
     * @param event KeyEvent
     */
    public void keyPressed(KeyEvent event) {
    }

    /**
     * Method keyReleased. Deletes the current selection when Delete is released.
     *
     * @param event KeyEvent
     */
    public void keyReleased(KeyEvent event) {
        try {
            if (m_mode == SELECT_PRE_MOVE_MODE) {
                // Delete only acts on a held selection. Its shapes were already removed from the
                // map when selected, so dropping the held collection deletes them, and their links
                // are taken out of m_locationLinks so no tooltip remains.
                if (event.getKeyChar() == KeyEvent.VK_DELETE) {
                    m_locationLinks.removeAll(((RHShapeCollection) m_currentShape).getShapes());
                    m_oldShape = null;
                    m_currentShape = null;
                    m_mode = SELECT_MODE;
                    repaint();
                    fireBrandChangeEvent();
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method commitChanges.
     */
    public void commitChanges() {
        // Only a held selection is written back; in any other mode this does nothing.
        // m_currentShape still refers to the collection afterwards, so callers clear it, as setMap
        // and commitHeldSelection do.
        if (m_mode == SELECT_PRE_MOVE_MODE) {
            Vector selectedShapes = ((RHShapeCollection) m_currentShape).getShapes();
            // the last shape of a selection is its bounding rectangle
            for (int i = 0; i < selectedShapes.size() - 1; i++) {
                m_shapes.addShape((RHShape) selectedShapes.elementAt(i));
            }
            m_mode = SELECT_MODE;
        }
    }

    /**
     * Commits a held selection to the map, as a change, before another tool is taken up.
     */
    private void commitHeldSelection() {
        // Unlike commitChanges alone, this also notifies listeners and drops the held shapes so
        // paint no longer draws them.
        if (m_mode == SELECT_PRE_MOVE_MODE) {
            commitChanges();
            fireBrandChangeEvent();
            m_currentShape = null;
            m_oldShape = null;
            repaint();
        }
    }

    /**
     * Method setPencilButton.
     *
     * @param button RadioRolloverToolBarButton
     */
    public void setPencilButton(RadioRolloverToolBarButton button) {
        m_pencilButton = button;
    }

    /**
     * Method getMap.
     *
     * @return RHShapeCollection
     */
    public RHShapeCollection getMap() {
        return m_shapes;
    }

    public class SelectAction extends AbstractAction {

        public SelectAction() {
            // Each action has no text, only an icon loaded by key.
            super("", UIConstants.loadImage("I_SELECT"));
        }

        /**
         * Method actionPerformed.
         *
         * @param event ActionEvent
         */
        public void actionPerformed(ActionEvent event) {
            try {
                // Any held selection is written back first, so switching tools does not lose
                // lifted shapes.
                commitHeldSelection();
                m_mode = SELECT_MODE;
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    public class LinkAction extends AbstractAction {

        public LinkAction() {
            super("", UIConstants.loadImage("I_INFO"));
        }

        /**
         * Method actionPerformed.
         *
         * @param event ActionEvent
         */
        public void actionPerformed(ActionEvent event) {
            try {
                commitHeldSelection();

                // If the dialog reports a cancel, the editor returns to pencil mode and presses
                // the pencil button; otherwise the chosen location ID is kept for mouseReleased,
                // and a change event fires if the dialog modified the location.
                SelectFencedLocationDialog dialog = new SelectFencedLocationDialog(m_entity);
                if (dialog.isCancelled()) {
                    m_mode = PENCIL_MODE;
                    m_pencilButton.press();
                } else {
                    m_locationID = dialog.getLocationID();
                    if (dialog.getModifiedLocation()) {
                        fireBrandChangeEvent();
                    }

                    m_mode = LINK_MODE;
                    // The floating link starts at the origin, and mouseMoved moves it to the
                    // pointer.
                    m_currentShape = new RHLocationLink(0, 0);
                }
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    public class LineAction extends AbstractAction {

        public LineAction() {
            super("", UIConstants.loadImage("I_LINE"));
        }

        /**
         * Method actionPerformed.
         *
         * @param event ActionEvent
         */
        public void actionPerformed(ActionEvent event) {
            try {
                // Writes back the held selection like commitHeldSelection, but leaves
                // m_currentShape to be cleared below; the rectangle, pencil and image actions do
                // the same.
                if (m_mode == SELECT_PRE_MOVE_MODE) {
                    Vector selectedShapes = ((RHShapeCollection) m_currentShape).getShapes();
                    for (int i = 0; i < selectedShapes.size() - 1; i++) {
                        m_shapes.addShape((RHShape) selectedShapes.elementAt(i));
                    }
                    fireBrandChangeEvent();
                }

                // Setting the new mode here is what ends SELECT_PRE_MOVE_MODE.
                m_mode = LINE_MODE;
                m_currentShape = null;
                m_oldShape = null;
                repaint();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    public class RectangleAction extends AbstractAction {

        public RectangleAction() {
            super("", UIConstants.loadImage("I_RECTANGLE"));
        }

        /**
         * Method actionPerformed.
         *
         * @param event ActionEvent
         */
        public void actionPerformed(ActionEvent event) {
            try {
                if (m_mode == SELECT_PRE_MOVE_MODE) {
                    Vector selectedShapes = ((RHShapeCollection) m_currentShape).getShapes();
                    for (int i = 0; i < selectedShapes.size() - 1; i++) {
                        m_shapes.addShape((RHShape) selectedShapes.elementAt(i));
                    }
                    fireBrandChangeEvent();
                }

                m_mode = RECTANGLE_MODE;
                m_currentShape = null;
                m_oldShape = null;
                repaint();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    public class PencilAction extends AbstractAction {

        public PencilAction() {
            super("", UIConstants.loadImage("I_PENCIL"));
        }

        /**
         * Method actionPerformed.
         *
         * @param event ActionEvent
         */
        public void actionPerformed(ActionEvent event) {
            try {
                if (m_mode == SELECT_PRE_MOVE_MODE) {
                    Vector selectedShapes = ((RHShapeCollection) m_currentShape).getShapes();
                    for (int i = 0; i < selectedShapes.size() - 1; i++) {
                        m_shapes.addShape((RHShape) selectedShapes.elementAt(i));
                    }
                    fireBrandChangeEvent();
                }

                m_mode = PENCIL_MODE;
                m_currentShape = null;
                m_oldShape = null;
                repaint();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    public class ClearAction extends AbstractAction {

        public ClearAction() {
            super("", UIConstants.loadImage("I_CLEAR"));
        }

        /**
         * Method actionPerformed.
         *
         * @param event ActionEvent
         */
        public void actionPerformed(ActionEvent event) {
            try {
                // With a selection held, Clear removes only the selected shapes, which are already
                // out of the map, and keeps everything else.
                if (m_mode == SELECT_PRE_MOVE_MODE) {
                    m_locationLinks.removeAll(((RHShapeCollection) m_currentShape).getShapes());
                    m_oldShape = null;
                    m_currentShape = null;
                    m_mode = SELECT_MODE;
                    repaint();
                    fireBrandChangeEvent();
                    return;
                }
                // Otherwise every shape and every recorded link is removed.
                m_shapes.removeAllShapes();
                m_locationLinks.clear();
                m_oldShape = null;
                m_currentShape = null;
                repaint();
                fireBrandChangeEvent();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    public class LoadImageAction extends AbstractAction {

        public LoadImageAction() {
            super("", UIMainConstants.loadImage("I_OPEN"));
        }

        /**
         * Method actionPerformed.
         *
         * @param event ActionEvent
         */
        public void actionPerformed(ActionEvent event) {
            try {
                if (m_mode == SELECT_PRE_MOVE_MODE) {
                    Vector selectedShapes = ((RHShapeCollection) m_currentShape).getShapes();
                    for (int i = 0; i < selectedShapes.size() - 1; i++) {
                        m_shapes.addShape((RHShape) selectedShapes.elementAt(i));
                    }
                    fireBrandChangeEvent();
                }

                // The mode is set to SELECT_MODE before the dialog opens, so it stays so even if
                // the dialog is cancelled.
                m_mode = SELECT_MODE;

                FileDialog fc = new FileDialog(RanchManagerApplication.getApplicationFrame());
                fc.setDirectory(RanchCalculator.getLastImageFolderUsed());
                // Both the file name pattern and the OpenFileFilter narrow the choice to jpg, jpeg
                // and png files.
                fc.setFile("*.jpg;*.jpeg;*.png");
                String[] extensions =
                        {"jpg", "jpeg", "png"};
                fc.setFilenameFilter(new OpenFileFilter(extensions, "Images Files"));
                fc.setVisible(true);

                // null if "Cancel" was selected
                if (fc.getFile() == null) {
                    return;
                }

                // The chosen directory and file name are joined and passed through
                // getFullImagePath, and the image is placed at the map origin.
                String imageName = RanchCalculator.getFullImagePath(fc.getDirectory() + fc.getFile());
                RHImage imageShape = new RHImage(imageName, 0, 0);
                m_shapes.addShape(imageShape);
                repaint();
                fireBrandChangeEvent();
                m_currentShape = null;
                m_oldShape = null;
                repaint();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Holds the shape being drawn, the floating link, or the held selection collection whose last
     * entry is its bounding rectangle, depending on m_mode.
     */
    private RHShape m_currentShape = null;
    /**
     * The previous value of m_currentShape, which paint draws in XOR mode while a shape is being
     * built.
     */
    private RHShape m_oldShape = null;
    private boolean m_mouseDown = false;

    /**
     * Last two pointer positions from drag or move events; their difference drives pencil segments
     * and selection moves.
     */
    private Point m_currentLocation = new Point(0, 0);
    private Point m_oldLocation = new Point(0, 0);

    private MapEditorPalette.LineAction m_lineAction = new MapEditorPalette.LineAction();
    private MapEditorPalette.RectangleAction m_rectangleAction = new MapEditorPalette.RectangleAction();
    private MapEditorPalette.PencilAction m_pencilAction = new MapEditorPalette.PencilAction();
    private MapEditorPalette.SelectAction m_selectAction = new MapEditorPalette.SelectAction();
    private MapEditorPalette.LinkAction m_linkAction = new MapEditorPalette.LinkAction();
    private MapEditorPalette.ClearAction m_clearAction = new MapEditorPalette.ClearAction();
    private MapEditorPalette.LoadImageAction m_loadImageAction = new MapEditorPalette.LoadImageAction();

    /**
     * Current tool, one of the mode constants below, starting in pencil mode.
     */
    private int m_mode = PENCIL_MODE;

    /**
     * The map being edited; setMap replaces it, and every added or removed shape goes through it.
     */
    private RHShapeCollection m_shapes = new RHShapeCollection();
    /**
     * Vector with initial capacity 5 that grows by 3.
     */
    private Vector m_listeners = new Vector(5, 3);
    private RadioRolloverToolBarButton m_pencilButton = null;
    private Location m_entity = null;
    private FencedLocationID m_locationID = null;
    /**
     * Links of the current map, kept in step with m_shapes for tooltip lookup.
     */
    private Vector m_locationLinks = new Vector(5, 3);
    private DateEntryField m_dateFilterValue = null;

    /**
     * Modes are plain ints compared with ==; SELECT_PRE_MOVE_MODE and SELECT_MOVE_MODE are entered
     * only through the mouse selection flow, never by an action.
     */
    public static final int PENCIL_MODE = 0;
    public static final int LINE_MODE = 1;
    public static final int SELECT_MODE = 2;
    public static final int SELECT_PRE_MOVE_MODE = 3;
    public static final int SELECT_MOVE_MODE = 4;
    public static final int RECTANGLE_MODE = 5;
    public static final int LINK_MODE = 6;
    /**
     * Stroke width for drawn lines and rectangles, and also the pixel distance within which a
     * nearly straight line is snapped.
     */
    public static final int LINE_WIDTH = 3;

}
