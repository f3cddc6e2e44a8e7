/*
 * Groups shapes so the editor can treat them as one. Every geometric and styling call is passed on
 * to each member in list order, and the bounding box is derived from the members' corners and
 * sizes. Members are held in an untyped Vector and cast to RHShape on each access, so anything
 * added must implement RHShape. Binary storage writes each member's class name ahead of its data
 * and rebuilds members by reflection. XML storage writes the list through RMXMLFile and picks each
 * member's class from the m_shapeType attribute of its entry.
 */
package com.renriRo.ranchManager.ui.location.editor;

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

public class RHShapeCollection implements RHShape
{
    /**
     * Duplicates are allowed; a shape added twice is moved, scaled and drawn twice.
     */
    public void addShape(RHShape shape)
    {
        m_shapeList.add(shape);
    }

    /**
     * Vector.remove(Object) drops only the first element that equals the given shape by its equals
     * method.
     */
    public void removeShape(RHShape shape)
    {
        m_shapeList.remove(shape);
    }

    public void removeAllShapes()
    {
        m_shapeList.removeAllElements();
    }
    
    /**
     * Returns the live Vector, so callers adding or removing through it change this collection
     * directly.
     */
    public Vector getShapes()
    {
        return m_shapeList;
    }

    public void translate(int x, int y)
    {
        for (int idx = 0; idx < m_shapeList.size(); idx++)
            ((RHShape) m_shapeList.elementAt(idx)).translate(x, y);
    }
    
    public void scale(double factor)
    {
        for (int idx = 0; idx < m_shapeList.size(); idx++)
            ((RHShape) m_shapeList.elementAt(idx)).scale(factor);        
    }
    
    /**
     * True only if every member fits the inclusive box; an empty collection returns true.
     */
    public boolean isContainedBy(int top, int left, int bottom, int right)
    {
        for (int idx = 0; idx < m_shapeList.size(); idx++)
        {
            if (!((RHShape) m_shapeList.elementAt(idx)).isContainedBy(top, left, bottom, right))
                return false;
        }
        return true;
    }
    
    /**
     * Members are cloned one by one, so the copy shares no shape with this collection; m_size and
     * m_color are not copied and stay at -1 and black in the clone.
     */
    public RHShape cloneShape()
    {
        RHShapeCollection clone = new RHShapeCollection();
        
        for (int idx = 0; idx < m_shapeList.size(); idx++)
            clone.addShape(((RHShape) m_shapeList.elementAt(idx)).cloneShape());

        return clone;
    }
    
    /**
     * Records the size for getPointSize and pushes it to each current member; shapes added later
     * keep their own sizes.
     */
    public void setPointSize(int size)
    {
        m_size = size;
        for (int idx = 0; idx < m_shapeList.size(); idx++)
            ((RHShape) m_shapeList.elementAt(idx)).setPointSize(size);        
    }
    
    public int getPointSize()
    {
        return m_size;
    }

    /**
     * Like setPointSize, this overwrites the colour of each current member, while members added
     * afterwards keep theirs.
     */
    public void setColor(Color color)
    {
        m_color = color;
        
        for (int idx = 0; idx < m_shapeList.size(); idx++)
            ((RHShape) m_shapeList.elementAt(idx)).setColor(color);
    }
    
    public Color getColor()
    {
        return m_color;
    }
    
    /**
     * Takes the smallest x and the smallest y separately, so the corner need not belong to any
     * single member; on an empty list both stay Integer.MAX_VALUE.
     */
    public Point getTopLeft()
    {
        RHShape shape;
        int     top               = Integer.MAX_VALUE;
        int     left              = Integer.MAX_VALUE;

        for (int idx = 0; idx < m_shapeList.size(); idx++)
        {
            shape = (RHShape) m_shapeList.elementAt(idx);
            
            // The top left is the minimum x and minimum y of anything in the collection
            if (shape.getTopLeft().x < left)
                left = shape.getTopLeft().x;
            if (shape.getTopLeft().y < top)
                top = shape.getTopLeft().y;
        }
        
        return new Point(left, top);
    }
    
    /**
     * Computes the bounding box of all members: a point at (5,5) and a 4 by 6 rectangle at (10,2)
     * give left 5, top 2, right 14 and bottom 8, so the result is 9 by 6.
     */
    public Dimension getDimension()
    {
        RHShape shape;
        int     top               = Integer.MAX_VALUE;
        int     left              = Integer.MAX_VALUE;
        // right and bottom start at 0, so they never fall below 0; on an empty list the result is
        // 0 minus Integer.MAX_VALUE in each direction.
        int     bottom            = 0;
        int     right             = 0;

        for (int idx = 0; idx < m_shapeList.size(); idx++)
        {
            shape = (RHShape) m_shapeList.elementAt(idx);
            
            // The top left is the minimum x and minimum y of anything in the collection
            if (shape.getTopLeft().x < left)
                left = shape.getTopLeft().x;
            if (shape.getTopLeft().y < top)
                top = shape.getTopLeft().y;

            // The bottom right is the maximum right and bottom edge of anything in the collection
            if (shape.getTopLeft().x + shape.getDimension().width > right)
                right = shape.getTopLeft().x + shape.getDimension().width;
            if (shape.getTopLeft().y + shape.getDimension().height > bottom)
                bottom = shape.getTopLeft().y + shape.getDimension().height;
        }
        
        return new Dimension(right - left, bottom - top);
    }
    
    /**
     * Passes the component through so each member paints in its foreground colour; draw(Graphics)
     * instead lets each member use its own colour.
     */
    public void draw(Component component, Graphics g)
    {
        for (int idx = 0; idx < m_shapeList.size(); idx++)
            ((RHShape) m_shapeList.elementAt(idx)).draw(component, g);        
    }

    public void draw(Graphics g)
    {
        for (int idx = 0; idx < m_shapeList.size(); idx++)
            ((RHShape) m_shapeList.elementAt(idx)).draw(g);        
    }
    
    /**
     * Reads a count, then for each entry a class name followed by that shape's own binary data,
     * mirroring writeObject.
     */
    public void readObject(DataStream file) throws IOException
    {
        try
        {
            int size = file.readInt();
            // Replaces the list, so any shapes added before reading are dropped.
            m_shapeList = new Vector(size, 25);
                
            for (int idx = 0; idx < size; idx++)
            {
                String className = file.readUTF();
                
                // Data was originally created as com.renriRo.ranchHand, but all references now should be
                // to com.renriRo.ranchManager
                className = className.replaceAll("ranchHand", "ranchManager");
                
                // The replaceAll above treats its first argument as a regular expression and
                // rewrites every occurrence. The class is then loaded by name, built through its
                // public no-argument constructor and cast, so a name that lacks such a constructor
                // or does not implement RHShape fails here.
                RHShape shape = (RHShape) Class.forName(className).newInstance();
                shape.readObject(file);
                m_shapeList.add(shape);
            }
        }
        catch (Throwable exc)
        {
            // Any failure, including an IOException from the stream or a reflection error, is
            // rethrown as RanchManagerSystemException, which receives only the original message.
            throw new RanchManagerSystemException(1002, exc.getMessage());
        }
    }
    
    public void writeObject(DataStream file) throws IOException
    {
        file.writeInt(m_shapeList.size());
        
        for (int idx = 0; idx < m_shapeList.size(); idx++)
        {
            // The runtime class name is written, not the interface, so readObject can recreate the
            // exact subclass, including nested collections.
            file.writeUTF(m_shapeList.elementAt(idx).getClass().getName());
            ((RHShape) m_shapeList.elementAt(idx)).writeObject(file);
        }
    }

    /**
     * Reads the old object's fields directly. Entries of type RHLocationLink_v1 are rebuilt as
     * RHLocationLink, and every other entry is added as the same object, so the old and new lists
     * share it.
     */
    public void convertFromPrevious(RHShapeCollection_v1 prev)
    {
        m_shapeList = new Vector(prev.m_shapeList.size(), 3);
        
        for (int idx = 0; idx < prev.m_shapeList.size(); idx++)
        {
            if (prev.m_shapeList.get(idx) instanceof RHLocationLink_v1)
            {
                RHLocationLink newShape = new RHLocationLink();
                newShape.convertFromPrevious((RHLocationLink_v1) prev.m_shapeList.get(idx));
                m_shapeList.add(newShape);
            }
            else
                m_shapeList.add(prev.m_shapeList.get(idx));                
        }
            
        m_size  = prev.m_size;
        m_color = prev.m_color;
    }

    /**
     * Unlike the members' writeXML, no m_size or m_color attributes are written, so readXML leaves
     * both at their defaults.
     */
    public void writeXML(RMXMLFile file) throws IOException
    {
        file.writeStartToken("RHShape");

        file.writeAttrStart();
        file.writeAttribute("m_shapeType", "RHShapeCollection");
        file.writeAttrEnd();
        
        file.writeStartToken("RHShapeCollection");
        
        file.writeList("m_shapeList", m_shapeList);

        file.writeEndToken("RHShapeCollection");
        file.writeEndToken("RHShape");
    }

    public void readXML(RMXMLFile file) throws IOException
    {
        String data = file.readThrough("RHShape");
        readXML(data);
    }
    
    /**
     * Expects the text between this collection's RHShape tags: a list count, then one RHShape
     * chunk per member, each parsed by the class its m_shapeType attribute names.
     */
    public void readXML(String data)
    {
        RMXMLBuffer xmlBuffer = new RMXMLBuffer(data);
        int count = xmlBuffer.readThroughListCount();
        
        // Replaces the list outright, with its capacity starting at the count read.
        m_shapeList = new Vector(count, 25);
        
        for (int idx = 0; idx < count; idx++)
        {
            String shapeData = xmlBuffer.readThrough("RHShape");
            RMXMLBuffer shapeBuffer = new RMXMLBuffer(shapeData);
            
            // Only the outer element's attributes are read here to choose the class; the member
            // then reparses the whole chunk for its own fields.
            String attributes = shapeBuffer.readAttributes();
            String shapeType = RMXMLBuffer.getStringAttribute(attributes, "m_shapeType");
            
            // A type matching none of the branches is skipped without error, so the list can end
            // up shorter than count.
            if (shapeType.equals("RHLine"))
            {
                RHLine newShape = new RHLine();
                newShape.readXML(shapeData);
                m_shapeList.add(newShape);
            }
            else if (shapeType.equals("RHPoint"))
            {
                RHPoint newShape = new RHPoint();
                newShape.readXML(shapeData);
                m_shapeList.add(newShape);
            }
            else if (shapeType.equals("RHRectangle"))
            {
                RHRectangle newShape = new RHRectangle();
                newShape.readXML(shapeData);
                m_shapeList.add(newShape);
            }
            else if (shapeType.equals("RHImage"))
            {
                RHImage newShape = new RHImage();
                newShape.readXML(shapeData);
                m_shapeList.add(newShape);
            }
            else if (shapeType.equals("RHLocationLink"))
            {
                RHLocationLink newShape = new RHLocationLink();
                newShape.readXML(shapeData);
                m_shapeList.add(newShape);
            }
            else if (shapeType.equals("RHShapeCollection"))
            {
                // Nested collections recurse through this same method on their own chunk.
                RHShapeCollection newShape = new RHShapeCollection();
                newShape.readXML(shapeData);
                m_shapeList.add(newShape);                
            }
            else if (shapeType.equals("RHShapeCollection"))
            {
                RHShapeCollection newShape = new RHShapeCollection();
                newShape.readXML(shapeData);
                m_shapeList.add(newShape);
            }
        }
    }
    
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
    {
        // RHShapeCollection doesn't support tracking individual changes within it, it is either there or not
        return false;
    }
    
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
    {
        // RHShapeCollection doesn't support tracking individual changes within it, it is either there or not
        return false;
    }
    
    /**
     * Initial capacity 100, growing by 25; m_size stays -1 until setPointSize or
     * convertFromPrevious sets it.
     */
    private Vector m_shapeList = new Vector(100, 25);
    private int    m_size      = -1;
    private Color  m_color     = Color.black;
}
