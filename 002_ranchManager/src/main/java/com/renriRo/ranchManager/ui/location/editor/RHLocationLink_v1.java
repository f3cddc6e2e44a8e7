/*
 * Holds an older layout of the location-link icon, and exists to read legacy binary data through
 * readObject. Its package-visible fields let RHLocationLink.convertFromPrevious copy them into the
 * current form. Geometry and drawing match RHLocationLink. XML reading and writing do nothing, and
 * cloneShape returns null.
 */
package com.renriRo.ranchManager.ui.location.editor;

import com.renriRo.ranchManager.data.location.FencedLocationID_v1;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.location.UIConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;

public class RHLocationLink_v1 implements RHShape
{
public RHLocationLink_v1()
{
}

public RHLocationLink_v1(int x, int y)
{
	m_width = 10;
	m_height = 10;

	m_originalDimension = new Dimension(m_width, m_height);
	m_originalTopLeft = new Point(x, y);

	m_x = x;
	m_y = y;
	m_width = 10;
	m_height = 10;
	m_size = 1;
	m_color = Color.black;
}

/**
 * Returns null, so callers cannot duplicate this shape.
 */
public RHShape cloneShape()
{
	return null;
}

public void setLocation(Point point)
{
	m_x = point.x;
	m_y = point.y;
}

public void setLocationID(FencedLocationID_v1 value)
{
	m_locationID = value;
}

public FencedLocationID_v1 getLocationID()
{
	return m_locationID;
}

public void translate(int x, int y)
{
	m_x += x;
	m_y += y;
}

/**
 * Scaling is ignored, as in the current version.
 */
public void scale(double percent)
{

}

/**
 * Hit test with strict bounds, so points on the border of the 10×10 box do not count.
 */
public boolean containsPoint(Point point)
{
	if((m_x < point.x) && (m_y < point.y) &&
	   ((m_x + m_width) > point.x) && ((m_y + m_height) > point.y))
	return true;
	else
	return false;
}

public boolean isContainedBy(int top, int left, int bottom, int right)
{
	int x1 = m_x;
	int y1 = m_y;
	int x2 = m_x + m_width;
	int y2 = m_y + m_height;

	if((x1 >= left) && (x2 >= left) &&
	   (x1 <= right) && (x2 <= right))
	{
		if((y1 >= top) && (y2 >= top) &&
	   	(y1 <= bottom) && (y2 <= bottom))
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

public Point getTopLeft()
{
	return new Point(m_x, m_y);
}

public Dimension getDimension()
{
	return new Dimension(m_width, m_height);
}

Dimension getOriginalDimension()
{
	return m_originalDimension;
}

public Point getOriginalTopLeft()
{
	return m_originalTopLeft;
}

public void draw(Component component, Graphics g)
{
	UIConstants.loadImage("I_INFO").paintIcon(component, g, m_x, m_y);
}

public void draw(Graphics g)
{
	g.drawImage(UIConstants.loadImage("I_INFO").getImage(), m_x, m_y, null);
}

/**
 * Field order matches writeObject, and the location ID is read in its v1 format after the colour.
 */
public void readObject(DataStream file) throws IOException
{
	m_x = file.readInt();
	m_y = file.readInt();
	m_width = file.readInt();
	m_height = file.readInt();

	m_size = file.readInt();

	int rgb = file.readInt();
	m_color = new Color(rgb);

	m_locationID = new FencedLocationID_v1();
	m_locationID.readObject(file);
}

public void writeObject(DataStream file) throws IOException
{
	file.writeInt(m_x);
	file.writeInt(m_y);
	file.writeInt(m_width);
	file.writeInt(m_height);

	file.writeInt(m_size);
	file.writeInt(m_color.getRGB());

	m_locationID.writeObject(file);
}

//--------------------------------------------------------------------------
// XML Output
public void writeXML(RMXMLFile file) throws IOException
{
}

public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
{
	return false;
}

public void readXML(RMXMLFile file) throws IOException
{
}

/**
 * Leaves all fields unchanged, whatever the input.
 */
public void readXML(String xmlStr)
{
}

public boolean processChangesXML(RMXMLFile file, String targetDevice, String targetObjectID) throws IOException
{
	return false;
}

/**
 * Package-private so that RHLocationLink.convertFromPrevious can read them directly.
 */
int m_x = 0;
int m_y = 0;
Point m_originalTopLeft = new Point(0, 0);
int m_width = 0;
int m_height = 0;
Dimension m_originalDimension = new Dimension(0, 0);
int m_size = 1;
Color m_color = Color.black;

/**
 * Replaced by a new instance on every readObject call.
 */
FencedLocationID_v1 m_locationID = new FencedLocationID_v1();

}
