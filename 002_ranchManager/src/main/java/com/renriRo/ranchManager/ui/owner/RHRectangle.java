/*
 * Models an axis-aligned rectangle outline with a stroke width and colour that can be copied,
 * moved, scaled, tested against a bounding area, drawn and saved. The constructors keep the
 * position and size exactly as given in separate original fields. They then normalise the working
 * box, turning a negative width or height positive by moving the corner. Width 1 draws a one-pixel
 * outline; wider strokes are four filled bars centred on the edges. The binary and XML forms carry
 * only the working box, width and colour.
 */
package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;

public class RHRectangle implements RHShape
{
	/**
	 * Leaves every field at its initial value, including both originals at zero, for readObject or
	 * readXML to fill in.
	 */
	public RHRectangle()
	{
	}

	public RHRectangle(int x, int y, int width, int height)
	{
		m_originalDimension = new Dimension(width, height);
		m_originalTopLeft = new Point(x, y);
		m_x = x;
		m_y = y;
		m_width = width;
		m_height = height;
		m_size = 1;
		m_color = Color.black;
		// Flipping the sign moves the corner back by the span. x 10 with width -4 becomes x 6 with
		// width 4, covering the same 6 to 10; the originals keep 10 and -4.
		if (width < 0)
		{
			m_width = width*-1;
			m_x = m_x-m_width;
		}
		if (height < 0)
		{
			m_height = height*-1;
			m_y = m_y-m_height;
		}
	}

	public RHRectangle(int x, int y, int width, int height, int size)
	{
		m_originalDimension = new Dimension(width, height);
		m_originalTopLeft = new Point(x, y);
		m_x = x;
		m_y = y;
		m_width = width;
		m_height = height;
		m_size = size;
		m_color = Color.black;
		if (width < 0)
		{
			m_width = width*-1;
			m_x = m_x-m_width;
		}
		if (height < 0)
		{
			m_height = height*-1;
			m_y = m_y-m_height;
		}
	}

	public RHRectangle(int x, int y, int width, int height, int size, Color color)
	{
		m_originalDimension = new Dimension(width, height);
		m_originalTopLeft = new Point(x, y);
		m_x = x;
		m_y = y;
		m_width = width;
		m_height = height;
		m_size = size;
		m_color = color;
		if (width < 0)
		{
			m_width = width*-1;
			m_x = m_x-m_width;
		}
		if (height < 0)
		{
			m_height = height*-1;
			m_y = m_y-m_height;
		}
	}

	public RHShape cloneShape()
	{
		// The copy goes through the normalising constructor with the already normalised box, so
		// its original fields hold the working values, not this shape's originals.
		return new RHRectangle(m_x, m_y, m_width, m_height, m_size, m_color);
	}
	public void translate(int x, int y)
	{
		m_x += x;
		m_y += y;
	}

	/**
	 * Scales corner and size about the origin with truncation toward zero; the originals stay
	 * unchanged, and a stroke width that truncates to 0 becomes 1.
	 */
	public void scale(double percent)
	{
		m_x = (int)(m_x*percent);
		m_y = (int)(m_y*percent);
		m_width = (int)(m_width*percent);
		m_height = (int)(m_height*percent);
		m_size = (int)(m_size*percent);
		if (m_size == 0)
			m_size = 1;
	}

	/**
	 * Derives the far corner from the corner plus the size and requires both corners to lie inside
	 * the inclusive bounds.
	 */
	public boolean isContainedBy(int top, int left, int bottom, int right)
	{
		int x1 = m_x;
		int y1 = m_y;
		int x2 = m_x+m_width;
		int y2 = m_y+m_height;

		if (	(x1 >= left) && (x2 >= left) && 
				(x1 <= right) && (x2 <= right))
		{
			if (	(y1 >= top) && (y2 >= top) && 
					(y1 <= bottom) && (y2 <= bottom))
			{
				return(true);
			}
			else
				return(false);
		}
		else
			return(false);
	}

	public void setPointSize(int size)
	{
		m_size = size;
	}

	public int getPointSize()
	{
		return(m_size);
	}

	public void setColor(Color color)
	{
		m_color = color;
	}
	
	public Color getColor()
	{
		return(m_color);
	}

	public Point getTopLeft()
	{
		return(new Point(m_x, m_y));
	}

	public Dimension getDimension()
	{
		return(new Dimension(m_width, m_height));
	}

	/**
	 * Package-private access to the constructor arguments before normalisation; translate, scale,
	 * readObject and readXML never change them.
	 */
	Dimension getOriginalDimension()
	{
		return(m_originalDimension);
	}

	Point getOriginalTopLeft()
	{
		return(m_originalTopLeft);
	}

	public void draw(Component component, Graphics g) 
	{
		g.setColor(component.getForeground());
		// With drawRect the outline covers width+1 by height+1 pixels.
		if (m_size == 1)
			g.drawRect(m_x, m_y, m_width, m_height);
		else
		{
			// Each bar is m_size thick, centred on an edge, and runs m_size past the edge length
			// so the corners are filled. For x 10, y 20, w 30, h 40 at size 4: left (8,18,4,44),
			// bottom (8,58,34,4), right (38,18,4,44), top (8,18,34,4).
			g.fillRect(m_x-(m_size)/2, m_y-(m_size)/2, m_size, m_height+m_size);
			g.fillRect(m_x-(m_size)/2, m_y+m_height-(m_size)/2, m_width+m_size, m_size);

			g.fillRect(m_x+m_width-(m_size)/2, m_y-(m_size)/2, m_size, m_height+m_size);
			g.fillRect(m_x-(m_size)/2, m_y-(m_size)/2, m_width+m_size, m_size);
		}
	}

	/**
	 * Uses the shape's own colour; the bar geometry repeats the method above and must be kept in
	 * step with it.
	 */
	public void draw(Graphics g) 
	{
		g.setColor(m_color);
		if (m_size == 1)
			g.drawRect(m_x, m_y, m_width, m_height);
		else
		{
			g.fillRect(m_x-(m_size)/2, m_y-(m_size)/2, m_size, m_height+m_size);
			g.fillRect(m_x-(m_size)/2, m_y+m_height-(m_size)/2, m_width+m_size, m_size);

			g.fillRect(m_x+m_width-(m_size)/2, m_y-(m_size)/2, m_size, m_height+m_size);
			g.fillRect(m_x-(m_size)/2, m_y-(m_size)/2, m_width+m_size, m_size);
		}
	}

	/**
	 * Reads the same six ints in the order writeObject writes them. The originals are not in the
	 * stream and keep their prior values. new Color(int) drops any alpha.
	 */
	public void readObject(DataStream file)
		throws IOException
	{
		m_x = file.readInt();
		m_y = file.readInt();
		m_width = file.readInt();
		m_height = file.readInt();
		m_size = file.readInt();
		int rgb = file.readInt();
		m_color = new Color(rgb);
	}

	public void writeObject(DataStream file)
		throws IOException
	{
		file.writeInt(m_x);
		file.writeInt(m_y);
		file.writeInt(m_width);
		file.writeInt(m_height);
		file.writeInt(m_size);
		file.writeInt(m_color.getRGB());
	}

	public void writeXML(RMXMLFile file)
		throws IOException
	{
		// Outer RHShape element names the class; the inner RHRectangle element carries the working
		// box, width and colour.
		file.writeStartToken("RHShape");
		file.writeAttrStart();
		file.writeAttribute("m_shapeType", "RHRectangle");
		file.writeAttrEnd();
		file.writeStartToken("RHRectangle");
		file.writeAttrStart();
		file.writeAttribute("m_x", m_x);
		file.writeAttribute("m_y", m_y);
		file.writeAttribute("m_width", m_width);
		file.writeAttribute("m_height", m_height);
		file.writeAttribute("m_size", m_size);
		file.writeAttribute("m_color", m_color.getRGB());
		file.writeAttrEnd();
		file.writeEndToken("RHRectangle");
		file.writeEndToken("RHShape");
	}

	public void readXML(RMXMLFile file)
		throws IOException
	{
		readXML(file.readThrough("RHShape"));
	}

	/**
	 * Attribute names must match writeXML exactly; the original fields are not restored here.
	 */
	public void readXML(String data)
	{
		m_x = RMXMLFile.getIntAttribute(data, "m_x");
		m_y = RMXMLFile.getIntAttribute(data, "m_y");
		m_width = RMXMLFile.getIntAttribute(data, "m_width");
		m_height = RMXMLFile.getIntAttribute(data, "m_height");
		m_size = RMXMLFile.getIntAttribute(data, "m_size");
		m_color = new Color(RMXMLFile.getIntAttribute(data, "m_color"));
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{return false;}
	
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{return false;}

	/**
	 * Working top-left corner after normalisation; translate and scale act on these.
	 */
	private int			m_x = 0;
	private int			m_y = 0;
	/**
	 * Corner as passed to the constructor, before any shift for a negative size.
	 */
	private Point		m_originalTopLeft = new Point(0,0);
	private int			m_width = 0;
	private int			m_height = 0;
	/**
	 * Width and height as passed to the constructor, possibly negative.
	 */
	private Dimension	m_originalDimension = new Dimension(0,0);
	/**
	 * Stroke width in pixels; exactly 1 selects drawRect, anything else the four-bar path.
	 */
	private int			m_size = 1;
	private Color		m_color = Color.black;
}
