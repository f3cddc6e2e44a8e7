/*
 * Models a straight line segment for the location editor, stored as two endpoints plus a stroke
 * thickness and colour. Its thickness survives scaling, and it is drawn either as a plain line or,
 * when thicker than one pixel, as a filled band with rounded caps. Binary persistence goes through
 * readObject/writeObject, which must agree on field order. XML persistence nests an RHLine element
 * inside an RHShape element whose m_shapeType attribute names the concrete shape.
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

public class RHLine implements RHShape
{
public RHLine()
{
}

public RHLine(int x1, int y1, int x2, int y2)
{
	m_x1 = x1;
	m_y1 = y1;
	m_x2 = x2;
	m_y2 = y2;
	m_size = 1;
	m_color = Color.black;
}

public RHLine(int x1, int y1, int x2, int y2, int size)
{
	m_x1 = x1;
	m_y1 = y1;
	m_x2 = x2;
	m_y2 = y2;
	m_size = size;
	m_color = Color.black;
}

public RHLine(int x1, int y1, int x2, int y2, int size, Color color)
{
	m_x1 = x1;
	m_y1 = y1;
	m_x2 = x2;
	m_y2 = y2;
	m_size = size;
	m_color = color;
}

public RHShape cloneShape()
{
	return new RHLine(m_x1, m_y1, m_x2, m_y2, m_size, m_color);
}

public void translate(int x, int y)
{
	m_x1 += x;
	m_y1 += y;
	m_x2 += x;
	m_y2 += y;
}

/**
 * Multiplies every coordinate and the thickness by percent, truncating toward zero; a thickness of
 * 3 scaled by 0.3 becomes 0 and is then raised back to 1 so the line never disappears.
 */
public void scale(double percent)
{
	m_x1 = (int) (m_x1 * percent);
	m_y1 = (int) (m_y1 * percent);
	m_x2 = (int) (m_x2 * percent);
	m_y2 = (int) (m_y2 * percent);
	m_size = (int) (m_size * percent);
	if(m_size == 0)
	m_size = 1;
}

/**
 * Returns true only when both endpoints lie inside the box, with edges counted as inside.
 */
public boolean isContainedBy(int top, int left, int bottom, int right)
{
	if((m_x1 >= left) && (m_x2 >= left) &&
	   (m_x1 <= right) && (m_x2 <= right))
	{
		if((m_y1 >= top) && (m_y2 >= top) &&
	   	(m_y1 <= bottom) && (m_y2 <= bottom))
	   	{
	   	return true;   	
	   	}
	   	else
	   	return false;	   	
	}
	else
	return false;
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
 * Uses the component's foreground colour instead of m_color; otherwise the geometry matches
 * draw(Graphics).
 */
public void draw(Component component, Graphics g)
{
	g.setColor(component.getForeground());
	if(m_size == 1)
	g.drawLine(m_x1, m_y1, m_x2, m_y2);	
	else
	{
		g.drawLine(m_x1, m_y1, m_x2, m_y2);
		// Angle of the segment measured from the y axis; the division is floating point, so a
		// horizontal line gives an infinite ratio and atan returns plus or minus pi/2.
		double thata = Math.atan((double)(m_x2 - m_x1) / (m_y2 - m_y1));
		// The offsets at thata - pi/2 and thata + pi/2 are perpendicular to the segment and
		// opposite each other, each half the thickness long. For a vertical line from (0,0) to
		// (0,10) with size 4 they are (-2,0) and (2,0), giving a band four pixels wide.
		double bata = (-Math.PI / 2.0) + thata;

		double x1 = (m_size / 2.0) * Math.sin(bata);
		double y1 = (m_size / 2.0) * Math.cos(bata);

		double x2 = (m_size / 2.0) * Math.sin((Math.PI / 2.0) + thata);
		double y2 = (m_size / 2.0) * Math.cos((Math.PI / 2.0) + thata);

		int[] xPoly = new int[5];
		int[] yPoly = new int[5];

		// Four corners of the band, two at each endpoint, with the fifth point repeating the first
		// to close the polygon.
		xPoly[0] = m_x1 + (int)(x1) + 0;
		yPoly[0] = m_y1 + (int)(y1) + 0;

		xPoly[1] = m_x1 + (int)(x2) + 0;
		yPoly[1] = m_y1 + (int)(y2) + 0;

		xPoly[2] = m_x2 + (int)(x2) + 0;
		yPoly[2] = m_y2 + (int)(y2) + 0;

		xPoly[3] = m_x2 + (int)(x1) + 0;
		yPoly[3] = m_y2 + (int)(y1) + 0;

		xPoly[4] = m_x1 + (int)(x1) + 0;
		yPoly[4] = m_y1 + (int)(y1) + 0;

		// Fill it
		g.fillPolygon(xPoly, yPoly, 5);		
		// Round caps of diameter m_size - 2 centred on each endpoint; for size 4 the cap circle is
		// 2 wide with its top-left at the endpoint minus 1.
		g.fillArc(m_x1 - ((m_size - 2) / 2), m_y1 - ((m_size - 2) / 2), m_size - 2, m_size - 2, 0, 360);
		g.fillArc(m_x2 - ((m_size - 2) / 2), m_y2 - ((m_size - 2) / 2), m_size - 2, m_size - 2, 0, 360);
	}
}

/**
 * Same geometry as draw(Component, Graphics), but painted in this line's own colour.
 */
public void draw(Graphics g)
{
	g.setColor(m_color);
	if(m_size == 1)
	g.drawLine(m_x1, m_y1, m_x2, m_y2);	
	else
	{
		g.drawLine(m_x1, m_y1, m_x2, m_y2);
		double thata =  Math.atan((double)(m_x2 - m_x1) / (m_y2 - m_y1));
		double bata = (-Math.PI / 2.0) + thata;

		double x1 = (m_size / 2.0) * Math.sin(bata);
		double y1 = (m_size / 2.0) * Math.cos(bata);

		double x2 = (m_size / 2.0) * Math.sin((Math.PI / 2.0) + thata);
		double y2 = (m_size / 2.0) * Math.cos((Math.PI / 2.0) + thata);

		int[] xPoly = new int[5];
		int[] yPoly = new int[5];

		xPoly[0] = m_x1 + (int)(x1) + 0;
		yPoly[0] = m_y1 + (int)(y1) + 0;

		xPoly[1] = m_x1 + (int)(x2) + 0;
		yPoly[1] = m_y1 + (int)(y2) + 0;

		xPoly[2] = m_x2 + (int)(x2) + 0;
		yPoly[2] = m_y2 + (int)(y2) + 0;

		xPoly[3] = m_x2 + (int)(x1) + 0;
		yPoly[3] = m_y2 + (int)(y1) + 0;

		xPoly[4] = m_x1 + (int)(x1) + 0;
		yPoly[4] = m_y1 + (int)(y1) + 0;

		// Fill it
		g.fillPolygon(xPoly, yPoly, 5);		
		g.fillArc(m_x1 - ((m_size - 2) / 2), m_y1 - ((m_size - 2) / 2), m_size - 2, m_size - 2, 0, 360);
		g.fillArc(m_x2 - ((m_size - 2) / 2), m_y2 - ((m_size - 2) / 2), m_size - 2, m_size - 2, 0, 360);
	}
}

public Point getStartPoint()
{
	return new Point(m_x1, m_y1);
}

public Point getEndPoint()
{
	return new Point(m_x2, m_y2);
}

/**
 * Top-left corner of the bounding box, taken as the smaller x and smaller y independently; a line
 * from (5,5) to (2,9) gives (2,5).
 */
public Point getTopLeft()
{
int y = 0;
int x = 0;
	
	if(m_x1 < m_x2)
	x = m_x1;
	else	
	x = m_x2;
	
	if(m_y1 < m_y2)
	y = m_y1;
	else	
	y = m_y2;

return new Point(x, y);
}

/**
 * Absolute extent of the endpoints on each axis; the line from (5,5) to (2,9) gives width 3,
 * height 4.
 */
public Dimension getDimension()
{
int height = 0;
int width = 0;
	
	if((m_x2 - m_x1) < 0)
	width = m_x1 - m_x2;
	else	
	width = m_x2 - m_x1;
	
	if((m_y2 - m_y1) < 0)
	height = (m_y1 - m_y2);
	else	
	height = (m_y2 - m_y1);

return new Dimension(width, height);
}
	
/**
 * Reads the fields in the exact order writeObject writes them; Color(int) ignores the alpha byte,
 * so the colour comes back opaque.
 */
public void readObject(DataStream file) throws IOException
{
	m_x1 = file.readInt();
	m_y1 = file.readInt();
	m_x2 = file.readInt();
	m_y2 = file.readInt();

	m_size = file.readInt();
	
	int rgb = file.readInt();
	m_color = new Color(rgb);
}

public void writeObject(DataStream file) throws IOException
{
	file.writeInt(m_x1);
	file.writeInt(m_y1);
	file.writeInt(m_x2);
	file.writeInt(m_y2);

	file.writeInt(m_size);
	file.writeInt(m_color.getRGB());
}

//--------------------------------------------------------------------------
// XML Output
public void writeXML(RMXMLFile file) throws IOException
{
	file.writeStartToken("RHShape");
	
	file.writeAttrStart();
	file.writeAttribute("m_shapeType", "RHLine");
	file.writeAttrEnd();
	
		file.writeStartToken("RHLine");
		
		file.writeAttrStart();
		file.writeAttribute("m_x1", m_x1);
		file.writeAttribute("m_y1", m_y1);
		file.writeAttribute("m_x2", m_x2);
		file.writeAttribute("m_y2", m_y2);
		file.writeAttribute("m_size", m_size);
		file.writeAttribute("m_color", m_color.getRGB());
		file.writeAttrEnd();
		
		file.writeEndToken("RHLine");
		
	file.writeEndToken("RHShape");
}

public void readXML(RMXMLFile file) throws IOException
{
	// Takes the text readThrough returns for the RHShape element and parses the attributes out of
	// it by name.
	String RHShape = file.readThrough("RHShape");
	readXML(RHShape);
}

public void readXML(String xmlStr)
{
	m_x1 = RMXMLFile.getIntAttribute(xmlStr, "m_x1");
	m_y1 = RMXMLFile.getIntAttribute(xmlStr, "m_y1");
	m_x2 = RMXMLFile.getIntAttribute(xmlStr, "m_x2");
	m_y2 = RMXMLFile.getIntAttribute(xmlStr, "m_y2");

	m_size = RMXMLFile.getIntAttribute(xmlStr, "m_size");
	
	m_color = new Color(RMXMLFile.getIntAttribute(xmlStr, "m_color"));
}

/**
 * Both change-sync hooks return false without touching the file.
 */
public boolean processChangesXML(RMXMLFile file, String targetDevice, String targetObjectID) throws IOException
{
	return false;
}

public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
{
	return false;
}

/**
 * Fields start as a zero-length black line of thickness 1, which is also the state after the
 * no-argument constructor.
 */
private int m_x1 = 0;
private int m_y1 = 0;
private int m_x2 = 0;
private int m_y2 = 0;
private int m_size = 1;
private Color m_color = Color.black;

}
