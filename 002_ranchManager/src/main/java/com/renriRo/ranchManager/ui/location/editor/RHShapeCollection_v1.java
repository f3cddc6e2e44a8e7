/*
 * Groups shapes into one composite shape that passes each move, scale, colour, point-size and
 * drawing call on to every member in list order. The composite's bounds come from its members: the
 * corner is the smallest member x and y, and the size reaches to the largest member right and
 * bottom edges. Saving writes a member count, then each member's class name and data; loading
 * rebuilds the members from those names by reflection, so the two methods must keep the same
 * order. The XML methods do nothing, and the two change methods return false.
 */
package com.renriRo.ranchManager.ui.location.editor;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;
import java.util.Vector;

public class RHShapeCollection_v1 implements RHShape {
  public RHShapeCollection_v1() {
  }
  
  public void addShape(RHShape aShape) {
    m_shapeList.add(aShape);
  }
  
  public void removeShape(RHShape aShape) {
    m_shapeList.remove(aShape);
  }
  
  public void removeAllShapes() {
    m_shapeList.removeAllElements();
  }
  
  /**
   * Returns the field itself, so changes made to the returned list change this collection.
   */
  public Vector getShapes() {
    return m_shapeList;
  }
  
  public void translate(int xInc, int yInc) {
    for (int i = 0; i < m_shapeList.size(); ++i) {
      ((RHShape)m_shapeList.elementAt(i)).translate(xInc, yInc);
    }
  }
    
  public void scale(double factor) {
    for (int i = 0; i < m_shapeList.size(); ++i) {
      ((RHShape)m_shapeList.elementAt(i)).scale(factor);
    }
  }
    
  /**
   * True only if every member lies within the bounds; the loop stops at the first member that does
   * not, and an empty collection gives true.
   */
  public boolean isContainedBy(int top, int left, int bottom, int right) {
    for (int i = 0; i < m_shapeList.size(); ++i) {
      if (!((RHShape)m_shapeList.elementAt(i))
            .isContainedBy(top, left, bottom, right)) {
        return false;
      }
    }
    return true;
  }
  
  public RHShape cloneShape() {
    RHShapeCollection returnValue = new RHShapeCollection();
    
    for (int i = 0; i < m_shapeList.size(); ++i) {
      returnValue.addShape(((RHShape)m_shapeList.elementAt(i)).cloneShape());
    }
    
    return returnValue;
  }
  
  /**
   * The size is stored for getPointSize and pushed to each current member; shapes added afterwards
   * keep their own size.
   */
  public void setPointSize(int pointSize) {
    m_size = pointSize;
    
    for (int i = 0; i < m_shapeList.size(); ++i) {
      ((RHShape)m_shapeList.elementAt(i)).setPointSize(pointSize);
    }
  }
  
  public int getPointSize() {
    return m_size;
  }
  
  /**
   * Like setPointSize, the colour goes only to the current members, and getColor returns the
   * stored value, not a member's.
   */
  public void setColor(Color color) {
    m_color = color;
    for (int i = 0; i < m_shapeList.size(); ++i) {
      ((RHShape)m_shapeList.elementAt(i)).setColor(color);
    }
  }
  
  public Color getColor() {
    return m_color;
  }
  
  /**
   * With no members both coordinates stay at Integer.MAX_VALUE. Example: members at (10,40) and
   * (30,20) give (10,20).
   */
  public Point getTopLeft() {
    int top = Integer.MAX_VALUE;
    int left = Integer.MAX_VALUE;
    RHShape currentShape;
    
    for (int i = 0; i < m_shapeList.size(); ++i) {
      currentShape = (RHShape)m_shapeList.elementAt(i);
      if (currentShape.getTopLeft().x < left) {
        left = currentShape.getTopLeft().x;
      }
      if (currentShape.getTopLeft().y < top) {
        top = currentShape.getTopLeft().y;
      }
    }
    
    return new Point(left, top);
  }
  
  /**
   * Example: a 5x5 member at (10,40) and a 10x10 member at (30,20) give left 10, top 20, right 40
   * and bottom 45, so the dimension is 30 by 25.
   */
  public Dimension getDimension() {
    int top = Integer.MAX_VALUE;
    int left = Integer.MAX_VALUE;
    int bottom = 0;
    int right = 0;
    RHShape currentShape;
    
    for (int i = 0; i < m_shapeList.size(); ++i) {
      currentShape = (RHShape)m_shapeList.elementAt(i);
      if (currentShape.getTopLeft().x < left) {
        left = currentShape.getTopLeft().x;
      }
      if (currentShape.getTopLeft().y < top) {
        top = currentShape.getTopLeft().y;
      }
      if ((currentShape.getTopLeft().x + currentShape.getDimension().width) > right) {
        right = currentShape.getTopLeft().x + currentShape.getDimension().width;
      }
      if ((currentShape.getTopLeft().y + currentShape.getDimension().height) > bottom) {
        bottom = currentShape.getTopLeft().y + currentShape.getDimension().height;
      }
    }
    
    return new Dimension(right - left, bottom - top);
  }

  
  public void draw(Component aPanel, 
                   Graphics g) {
    for (int i = 0; i < m_shapeList.size(); ++i) {
      ((RHShape)m_shapeList.elementAt(i)).draw(aPanel, g);
    }
  }

  public void draw(Graphics g) {
    for (int i = 0; i < m_shapeList.size(); ++i) {
      ((RHShape)m_shapeList.elementAt(i)).draw(g);
    }
  }
  
  /**
   * Replaces the whole member list with what writeObject stored. Any failure, such as an unknown
   * class name or a negative count, is rethrown as a RanchManagerSystemException with code 1002
   * and the cause's message.
   */
  public void readObject(DataStream aDataStream) throws IOException {
    try {
      String           className;
      RHShape          shape;
      int              count = aDataStream.readInt();
      
      m_shapeList = new Vector(count, 25);
      for (int i = 0; i < count; ++i) {
        className = aDataStream.readUTF();
        // replace for any old class names
        className = className.replaceAll("ranchHand", "ranchManager");
        // append _v1 for previous version.
        if (className.indexOf("RHLocationLink") > 0) {
          // Example: "com.renriRo.ranchHand.ui.location.editor.RHLocationLink" first becomes
          // "com.renriRo.ranchManager.ui.location.editor.RHLocationLink" and then gets "_v1"
          // added. The check only matches when the name is found past index 0.
          className = className + "_v1";
        }
        // Each stored class needs a public no-argument constructor for this reflective creation.
        shape = (RHShape)Class.forName(className).newInstance();
        shape.readObject(aDataStream);
        m_shapeList.add(shape);
      }
    } catch (Throwable th) {
      throw new RanchManagerSystemException(1002, th.getMessage());
    }
  }

  public void readXML(String theXml) {
  }
  
  /**
   * Writes the count, then for each member its runtime class name followed by the member's own
   * data, the order readObject expects.
   */
  public void writeObject(DataStream aDataStream) throws IOException {
    aDataStream.writeInt(m_shapeList.size());
    for (int i = 0; i < m_shapeList.size(); ++i) {
      aDataStream.writeUTF(m_shapeList.elementAt(i).getClass().getName());
      ((RHShape)m_shapeList.elementAt(i)).writeObject(aDataStream);
    }
  }
  
  public void readXML(RMXMLFile aXMLFile) throws IOException {
  }
  
  public void writeXML(RMXMLFile aXMLFile) throws IOException {
  }
  
  public boolean processChangesXML(RMXMLFile aXMLFile,
                                   String    sourceDeviceId,
                                   String    targetDeviceId) throws IOException {
    return false;
  }
  
  public boolean writeChangesXML(RMXMLFile aXMLFile,
                                 long      lastSynchDate,
                                 String    targetDeviceId) throws IOException {
    return false;
  }

  /**
   * Starts with room for 100 and grows by 25; readObject replaces it with a list sized to the
   * stored count.
   */
  Vector m_shapeList = new Vector(100, 25);
  /**
   * Stays -1 until setPointSize is called.
   */
  int    m_size      = -1;
  Color  m_color     = Color.black;
}
