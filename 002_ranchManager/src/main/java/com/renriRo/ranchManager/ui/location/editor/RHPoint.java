/*
 * Represents a single drawable dot for the location editor's shapes: a position, a diameter in
 * pixels and a colour. Callers move and resize it with translate and scale, test it against a
 * selection box with isContainedBy, and paint it with either draw method. Its state round-trips
 * through two formats. One is a fixed sequence of four ints for DataStream; the other is named
 * attributes inside an RHShape wrapper element for XML. Each reader must match its writer field
 * for field.
 */
package com.renriRo.ranchManager.ui.location.editor;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;

public class RHPoint implements RHShape
{
   public RHPoint()
   {
   }
   
   /**
    * Size defaults to 1, which draw renders as a single pixel rather than a filled circle.
    */
   public RHPoint(int x, int y)
   {
      m_x     = x;
      m_y     = y;
      m_size  = 1;
      m_color = Color.black;
   }
   
   public RHPoint(int x, int y, int size)
   {
      m_x     = x;
      m_y     = y;
      m_size  = size;
      m_color = Color.black;
   }
   
   public RHPoint(int x, int y, int size, Color color)
   {
      m_x     = x;
      m_y     = y;
      m_size  = size;
      m_color = color;
   }
   
   public RHShape cloneShape()
   {
      return new RHPoint(m_x, m_y, m_size, m_color);
   }
   
   public void translate(int x, int y)
   {
      m_x += x;
      m_y += y;
   }
   
   /**
    * Each compound assignment multiplies as a double and then narrows back to int, truncating
    * toward zero; with factor 0.5, x 7 becomes 3 and size 3 becomes 1.
    */
   public void scale(double factor)
   {
      m_x    *= factor;
      m_y    *= factor;
      m_size *= factor;
      
      // A size that truncates to 0, for example 1 scaled by 0.5, is raised back to 1 so the point
      // still draws as one pixel.
      if (m_size == 0)
         m_size = 1;
   }
   
   /**
    * All four bounds are inclusive, so a point lying exactly on an edge of the box counts as
    * contained.
    */
   public boolean isContainedBy(int top, int left, int bottom, int right)
   {
      if ((m_x >= left) && (m_x <= right))
      {
         if ((m_y >= top) && (m_y <= bottom))
            return true;
         else
            return false;
      }
      else
         return false;
   }
   
   public Point getTopLeft()
   {
      return getPoint();
   }
   
   /**
    * A point reports an empty extent, so a collection computing its bounds treats it as a
    * zero-sized box at its location.
    */
   public Dimension getDimension()
   {
      return new Dimension(0, 0);
   }
   
   public Point getPoint()
   {
      return new Point(m_x, m_y);
   }
   
   public void setPointSize(int size)
   {
      m_size = size;
   }
   
   public int getPointSize()
   {
      return m_size;
   }
   
   public void setColor(Color color)
   {
      m_color = color;
   }
   
   public Color getColor()
   {
      return m_color;
   }
   
   /**
    * Paints with the component's foreground colour rather than m_color; the stored colour is
    * applied only by draw(Graphics).
    */
   public void draw(Component component, Graphics g)
   {
      g.setColor(component.getForeground());
      // Size 1 is drawn as a zero-length line, one pixel; larger sizes become a filled circle of
      // diameter m_size centred on the point, so size 6 at (20,20) fills the 6 by 6 box from
      // (17,17).
      if (m_size == 1)
         g.drawLine(m_x, m_y, m_x, m_y);
      else
         g.fillArc(m_x - (m_size / 2), m_y - (m_size / 2), m_size, m_size, 0, 360);
   }
   
   public void draw(Graphics g)
   {
      g.setColor(m_color);
      if (m_size == 1)
         g.drawLine(m_x, m_y, m_x, m_y);
      else
         g.fillArc(m_x - (m_size / 2), m_y - (m_size / 2), m_size, m_size, 0, 360);
   }
   
   /**
    * Reads the four ints in the order writeObject emits them; Color(int) builds an opaque colour
    * from the low 24 bits, so any alpha written by getRGB is dropped on load.
    */
   public void readObject(DataStream file) throws IOException
   {
      m_x = file.readInt();
      m_y = file.readInt();
      m_size = file.readInt();
      int rgb = file.readInt();
      m_color = new Color(rgb);
   }
   
   public void writeObject(DataStream file) throws IOException
   {
      file.writeInt(m_x);
      file.writeInt(m_y);
      file.writeInt(m_size);
      file.writeInt(m_color.getRGB());
   }
   
   public void writeXML(RMXMLFile file) throws IOException
   {
      // The outer RHShape element carries an m_shapeType attribute so RHShapeCollection.readXML
      // can pick this class before the inner attributes are parsed.
      file.writeStartToken("RHShape");
      
      file.writeAttrStart();
      file.writeAttribute("m_shapeType", "RHPoint");
      file.writeAttrEnd();
      
      file.writeStartToken("RHPoint");
      
      file.writeAttrStart();
      file.writeAttribute("m_x", m_x);
      file.writeAttribute("m_y", m_y);
      file.writeAttribute("m_size", m_size);
      file.writeAttribute("m_color", m_color.getRGB());
      file.writeAttrEnd();
      
      file.writeEndToken("RHPoint");
      
      file.writeEndToken("RHShape");
   }
   
   public void readXML(RMXMLFile file) throws IOException
   {
      // Consumes text up to the closing RHShape tag and hands it to readXML(String), which looks
      // each attribute up by the names writeXML uses.
      String data = file.readThrough("RHShape");
      readXML(data);
   }

   public void readXML(String data)
   {
      m_x = RMXMLFile.getIntAttribute(data, "m_x");
      m_y = RMXMLFile.getIntAttribute(data, "m_y");    
      m_size = RMXMLFile.getIntAttribute(data, "m_size");
      m_color = new Color(RMXMLFile.getIntAttribute(data, "m_color"));
   }
   
   public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
   {
       // RHPoint doesn't support tracking individual changes within it, it is either there or not
       return false;
   }
   
   public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
   {
       // RHPoint doesn't support tracking individual changes within it, it is either there or not
       return false;
   }
   
   
   /**
    * These defaults, a black one-pixel point at the origin, are what the no-argument constructor
    * leaves until readObject or readXML fills the fields.
    */
   private int   m_x     = 0;
   private int   m_y     = 0;
   private int   m_size  = 1;
   private Color m_color = Color.black;
}
