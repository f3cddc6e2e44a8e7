package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;
import java.util.Vector;

/**
 *
 * This class is used to represent a group of RHShapes as a group.
 *
*/
public class RHShapeCollection implements RHShape {

    /**
     * Adds a shape to the collection
     *
     * @param shape The shape to add
     */
    public void addShape(RHShape shape) {
        m_shapeList.add(shape);
    }

    /**
     * Removes a shape from the collection
     *
     * @param shape The shape to remove
     */
    public void removeShape(RHShape shape) {
        m_shapeList.remove(shape);
    }

    public void removeAllShapes() {
        m_shapeList.removeAllElements();
    }

    /**
     * Returns the list of shapes that make up this collection
     */
    public Vector getShapes() {
        // This is the collection's own list, not a copy, so changes made through it change the
        // collection.
        return m_shapeList;
    }

    /**
     * Translates the shape by the specified offset in X and Y
     *
     * @param x The delta value to apply to X
     * @param y the delta value to apply to Y
     */
    public void translate(int x, int y) {
        for (int idx = 0; idx < m_shapeList.size(); ++idx) {
            ((RHShape) m_shapeList.elementAt(idx)).translate(x, y);
        }
    }

    /**
     * Scales the shape by the specified factor
     *
     * @param factor The scale factor
     */
    public void scale(double factor) {
        for (int idx = 0; idx < m_shapeList.size(); ++idx) {
            ((RHShape) m_shapeList.elementAt(idx)).scale(factor);
        }
    }

    /**
     * Does a geometric test to see if the shape is contained in the rectangle
     * specified.
     *
     * @param top The top boundary
     * @param left The left boundary
     * @param bottom The bottom boundary
     * @param right The right boundary
     */
    public boolean isContainedBy(int top, int left, int bottom, int right) {
        // An empty collection counts as contained by any rectangle, since no child can fail the
        // test.
        for (int idx = 0; idx < m_shapeList.size(); ++idx) {
            if (!((RHShape) m_shapeList.elementAt(idx)).isContainedBy(top, left, bottom, right)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clones the shape and returns a new object with attributes that are equal to the current
     * object attributes. If the shape was at one location then the clone returned by this
     * method would also be at the same location.
     *
     * @return The cloned shape
     */
    public RHShape cloneShape() {
        RHShapeCollection clone = new RHShapeCollection();
        for (int idx = 0; idx < m_shapeList.size(); ++idx) {
            // Children are cloned one by one. The clone's own point size and color start at their
            // defaults, while each cloned child keeps its own values.
            clone.addShape(((RHShape) m_shapeList.elementAt(idx)).cloneShape());
        }
        return clone;
    }

    /**
     * Sets the point size on which this shape is based, then falls through to all of its
     * subordinate shapes.
     *
     * @param size The point size
     */
    public void setPointSize(int size) {
        // The size is kept here as well as pushed down, so getPointSize answers without asking a
        // child.
        m_size = size;
        for (int idx = 0; idx < m_shapeList.size(); ++idx) {
            ((RHShape) m_shapeList.elementAt(idx)).setPointSize(size);
        }
    }

    /**
     * Returns the point size upon which the shape is based
     */
    public int getPointSize() {
        return m_size;
    }

    /**
     * Sets the color of the shape
     *
     * @param color The color to set it to
     */
    public void setColor(java.awt.Color color) {
        m_color = color;
        for (int idx = 0; idx < m_shapeList.size(); ++idx) {
            ((RHShape) m_shapeList.elementAt(idx)).setColor(color);
        }
    }

    /**
     * Returns the color of the shape
     */
    public java.awt.Color getColor() {
        return m_color;
    }

    /**
     * Returns the top left it will be located at when it is rendered
     */
    public java.awt.Point getTopLeft() {
        // With no children this returns (Integer.MAX_VALUE, Integer.MAX_VALUE).
        int top = Integer.MAX_VALUE;
        int left = Integer.MAX_VALUE;
        for (int idx = 0; idx < m_shapeList.size(); ++idx) {
            RHShape shape = (RHShape) m_shapeList.elementAt(idx);
            if (shape.getTopLeft().x < left) {
                left = shape.getTopLeft().x;
            }
            if (shape.getTopLeft().y < top) {
                top = shape.getTopLeft().y;
            }
        }
        return new Point(left, top);
    }

    /**
     * Returns the dimension of the shape (its height and width)
     */
    public Dimension getDimension() {
        // The result is the union of the children's bounds. For example, a 4x5 child at (2,3) and
        // a 2x2 child at (10,1) give left 2, top 1, right 12 and bottom 8, so the dimension is
        // 10x7.
        int top = Integer.MAX_VALUE;
        int left = Integer.MAX_VALUE;
        int bottom = 0;
        int right = 0;
        for (int idx = 0; idx < m_shapeList.size(); ++idx) {
            RHShape shape = (RHShape) m_shapeList.elementAt(idx);
            if (shape.getTopLeft().x < left) {
                left = shape.getTopLeft().x;
            }
            if (shape.getTopLeft().y < top) {
                top = shape.getTopLeft().y;
            }
            if (shape.getTopLeft().x + shape.getDimension().width > right) {
                right = shape.getTopLeft().x + shape.getDimension().width;
            }
            if (shape.getTopLeft().y + shape.getDimension().height > bottom) {
                bottom = shape.getTopLeft().y + shape.getDimension().height;
            }
        }
        return new Dimension(right - left, bottom - top);
    }

    /**
     * Draws the shape in the specified graphics context
     * and component.
     *
     * @param comp The component
     * @param g The graphics context
     */
    public void draw(Component comp, Graphics g) {
        for (int idx = 0; idx < m_shapeList.size(); ++idx) {
            ((RHShape) m_shapeList.elementAt(idx)).draw(comp, g);
        }
    }

    /**
     * Draws the shape in the specified graphics context.
     *
     * @param g A java.awt.Graphics to draw the shape in
     *
     */
    public void draw(Graphics g) {
        for (int idx = 0; idx < m_shapeList.size(); ++idx) {
            ((RHShape) m_shapeList.elementAt(idx)).draw(g);
        }
    }

    /**
     * Reads the object from the input source defined in the DataStream
     *
     * @param file A DataStream to read the object from
     */
    public void readObject(DataStream file) throws IOException {
        try {
            // The layout is a count, then for each shape its class name followed by its own data.
            // This must stay in step with writeObject.
            int size = file.readInt();
            // The existing list is replaced, not appended to.
            m_shapeList = new Vector(size, 25);
            for (int idx = 0; idx < size; ++idx) {
                String className = file.readUTF();
                // Stored class names containing "ranchHand" are mapped into the ranchManager
                // package before the class is loaded.
                className = className.replaceAll("ranchHand", "ranchManager");
                // Each shape class needs a public no-argument constructor. Any failure here,
                // whether an unknown class, a bad cast or a read error, becomes
                // RanchManagerSystemException 1002.
                RHShape shape = (RHShape) ((Class.forName(className)).newInstance());
                shape.readObject(file);
                m_shapeList.add(shape);
            }
        } catch (Throwable exc) {
            throw new RanchManagerSystemException(1002, exc.getMessage());
        }
    }

    /**
     * Writes the object from its current state to the defined datastream object
     *
     * @param file A DataStream to write to
     */
    public void writeObject(DataStream file) throws IOException {
        // The fully qualified class name is written so that readObject can rebuild the shape with
        // Class.forName.
        file.writeInt(m_shapeList.size());
        for (int idx = 0; idx < m_shapeList.size(); ++idx) {
            file.writeUTF(m_shapeList.elementAt(idx).getClass().getName());
            ((RHShape) m_shapeList.elementAt(idx)).writeObject(file);
        }
    }

    /**
     * writes the complete state of the object to XML
     */
    public void writeXML(RMXMLFile file) throws IOException {
        // The outer RHShape element carries m_shapeType so that a parent collection's readXML can
        // decide which class to build.
        file.writeStartToken("RHShape");
        file.writeAttrStart();
        file.writeAttribute("m_shapeType", "RHShapeCollection");
        file.writeAttrEnd();
        file.writeStartToken("RHShapeCollection");
        file.writeList("m_shapeList", m_shapeList);
        file.writeEndToken("RHShapeCollection");
        file.writeEndToken("RHShape");
    }

    /**
     * reads the complete state of the object
     */
    public void readXML(RMXMLFile file) throws IOException {
        // Everything up to the matching RHShape end is read and then parsed as a string.
        readXML(file.readThrough("RHShape"));
    }

    public void readXML(String data) {
        RMXMLBuffer xmlBuffer = new RMXMLBuffer(data);
        int count = xmlBuffer.readThroughListCount();
        // The list is replaced. A shape whose m_shapeType is not one of the four known types is
        // read past but not added.
        m_shapeList = new Vector(count, 25);
        int idx = 0;
        for (idx = 0; idx < count; ++idx) {
            String sData = xmlBuffer.readThrough("RHShape");
            String shapeType = RMXMLBuffer.getStringAttribute(sData, "m_shapeType");
            if (shapeType.equals("RHLine")) {
                RHLine newShape = new RHLine();
                newShape.readXML(sData);
                m_shapeList.add(newShape);
            } else if (shapeType.equals("RHPoint")) {
                RHPoint newShape = new RHPoint();
                newShape.readXML(sData);
                m_shapeList.add(newShape);
            } else if (shapeType.equals("RHRectangle")) {
                RHRectangle newShape = new RHRectangle();
                newShape.readXML(sData);
                m_shapeList.add(newShape);
            } else if (shapeType.equals("RHShapeCollection")) {
                RHShapeCollection newShape = new RHShapeCollection();
                newShape.readXML(sData);
                m_shapeList.add(newShape);
            }
        } // for
    }

    /**
     * reads incremental changes via xml
     */
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
        // A collection takes no incremental changes, so this always reports false.
        return false;
    }

    /**
     * writes any changes up to the specified timestamp for the object
     */
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
        // No incremental changes are ever written for a collection.
        return false;
    }

    private java.util.Vector m_shapeList = new Vector(100, 25);
    private int m_size = -1;
    private java.awt.Color m_color = Color.black;
}
