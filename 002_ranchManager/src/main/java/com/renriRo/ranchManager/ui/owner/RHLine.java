/*
 * Models a straight line segment between two integer endpoints, with a stroke width and colour,
 * that can be copied, moved, scaled, tested against a rectangle, drawn and saved. A width of 1
 * draws a plain one-pixel line. Wider strokes are built from a filled quadrilateral along the
 * segment plus a filled disc at each end. Two writer and reader pairs exist: a binary stream pair
 * that writes the same six values (two endpoints, width, colour) in a fixed order, and an XML pair
 * that stores them as attributes. Each writer must stay in step with its reader.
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

public class RHLine implements RHShape
{
	/**
	 * Leaves the endpoints at the origin, width 1 and black from the field initialisers, so
	 * readObject or readXML can fill them in afterwards.
	 */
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
		// Builds a separate line with the same values; the Color instance is shared, which is
		// harmless because java.awt.Color is immutable.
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
	 * Multiplies every coordinate and the width by the factor about the origin (0,0), not about
	 * the line, and the int cast truncates toward zero. A width that truncates to 0 is raised to 1
	 * so the line still draws: width 3 scaled by 0.25 gives 0.75, then 0, then 1.
	 */
	public void scale(double percent)
	{
		m_x1 = (int)(m_x1*percent);
		m_y1 = (int)(m_y1*percent);
		m_x2 = (int)(m_x2*percent);
		m_y2 = (int)(m_y2*percent);
		m_size = (int)(m_size*percent);
		if (m_size == 0)
			m_size = 1;
	}

	/**
	 * True only when both endpoints lie inside the bounds, edges included; note the argument order
	 * top, left, bottom, right.
	 */
	public boolean isContainedBy(int top, int left, int bottom, int right)
	{
		if (	(m_x1 >= left) && (m_x2 >= left) && 
				(m_x1 <= right) && (m_x2 <= right))
		{
			if (	(m_y1 >= top) && (m_y2 >= top) && 
					(m_y1 <= bottom) && (m_y2 <= bottom))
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

	/**
	 * Paints in the component's foreground colour instead of m_color; the geometry is otherwise
	 * the same as draw(Graphics).
	 */
	public void draw(Component component, Graphics g) 
	{
		g.setColor(component.getForeground());
		// Width 1 takes the hairline path; any other width takes the thick path below, which also
		// strokes the centre line first.
		if (m_size == 1)
			g.drawLine(m_x1, m_y1, m_x2, m_y2);
		else
		{
			g.drawLine(m_x1, m_y1, m_x2, m_y2);


			int xPoly[] = new int[5];
			int yPoly[] = new int[5];
			// thata is the segment's angle from the y axis. Because the division is done in
			// double, a horizontal segment's zero dy yields an infinity whose atan is plus or
			// minus pi/2, not an exception. If both endpoints coincide the ratio is NaN, the
			// offsets below cast to 0 and only the end discs show.
			double thata = Math.atan((double)(m_x2-m_x1)/(m_y2-m_y1));
			double bata = -Math.PI/2+thata;
			// (x1,y1) and (x2,y2) are half-width offsets perpendicular to the segment, on opposite
			// sides. For (0,0)-(0,10) at width 4, thata is 0 and the offsets are (-2,0) and (2,0),
			// giving the polygon (-2,0),(2,0),(2,10),(-2,10): a band 4 wide.
			double x1 = (((double)m_size)/2)*Math.sin(bata);
			double y1 = (((double)m_size)/2)*Math.cos(bata);
			double x2 = (((double)m_size)/2)*Math.sin(Math.PI/2+thata);
			double y2 = (((double)m_size)/2)*Math.cos(Math.PI/2+thata);
			// Corners run start side A, start side B, end side B, end side A, then the first
			// corner again to close the outline.
			xPoly[0] = m_x1+(int)x1;
			yPoly[0] = m_y1+(int)y1;
			xPoly[1] = m_x1+(int)x2;
			yPoly[1] = m_y1+(int)y2;
			xPoly[2] = m_x2+(int)x2;
			yPoly[2] = m_y2+(int)y2;
			xPoly[3] = m_x2+(int)x1;
			yPoly[3] = m_y2+(int)y1;
			xPoly[4] = m_x1+(int)x1;
			yPoly[4] = m_y1+(int)y1;
			g.fillPolygon(xPoly, yPoly, 5);
			// Discs of diameter m_size-2 centred on each endpoint round off the ends; width 4
			// gives a 2-pixel disc whose box starts 1 pixel up and left.
			g.fillArc(	m_x1-(m_size-2)/2, m_y1-(m_size-2)/2, m_size-2, m_size-2, 0, 360);	
			g.fillArc(	m_x2-(m_size-2)/2, m_y2-(m_size-2)/2, m_size-2, m_size-2, 0, 360);	
		}
	}

	/**
	 * Uses the shape's own colour; the thick-line steps match the method above one for one, so a
	 * change to one must go into both.
	 */
	public void draw(Graphics g) 
	{
		g.setColor(m_color);
		if (m_size == 1)
			g.drawLine(m_x1, m_y1, m_x2, m_y2);
		else
		{
			g.drawLine(m_x1, m_y1, m_x2, m_y2);

			int xPoly[] = new int[5];
			int yPoly[] = new int[5];
			double thata = Math.atan((double)(m_x2-m_x1)/(m_y2-m_y1));
			double bata = -Math.PI/2+thata;
			double x1 = (((double)m_size)/2)*Math.sin(bata);
			double y1 = (((double)m_size)/2)*Math.cos(bata);
			double x2 = (((double)m_size)/2)*Math.sin(Math.PI/2+thata);
			double y2 = (((double)m_size)/2)*Math.cos(Math.PI/2+thata);
			xPoly[0] = m_x1+(int)x1;
			yPoly[0] = m_y1+(int)y1;
			xPoly[1] = m_x1+(int)x2;
			yPoly[1] = m_y1+(int)y2;
			xPoly[2] = m_x2+(int)x2;
			yPoly[2] = m_y2+(int)y2;
			xPoly[3] = m_x2+(int)x1;
			yPoly[3] = m_y2+(int)y1;
			xPoly[4] = m_x1+(int)x1;
			yPoly[4] = m_y1+(int)y1;
			g.fillPolygon(xPoly, yPoly, 5);
			g.fillArc(	m_x1-(m_size-2)/2, m_y1-(m_size-2)/2, m_size-2, m_size-2, 0, 360);	
			g.fillArc(	m_x2-(m_size-2)/2, m_y2-(m_size-2)/2, m_size-2, m_size-2, 0, 360);	
		}
	}

	public Point getStartPoint()
	{
		return(new Point(m_x1, m_y1));
	}

	public Point getEndPoint()
	{
		return(new Point(m_x2, m_y2));
	}

	/**
	 * Takes the smaller x and the smaller y independently; for (10,5)-(2,8) this gives (2,5).
	 */
	public Point getTopLeft()
	{
		int top = 0, left = 0;

		if (m_x1 < m_x2)
			left = m_x1;
		else
			left = m_x2;

		if (m_y1 < m_y2)
			top = m_y1;
		else
			top = m_y2;

		return(new Point(left, top));
	}

	/**
	 * Absolute differences per axis; for (10,5)-(2,8) this gives 8 by 3, matching the corner from
	 * getTopLeft.
	 */
	public Dimension getDimension()
	{
		int width = 0, height = 0;
		if (m_x2-m_x1 < 0)
			width = m_x1-m_x2;
		else
			width = m_x2-m_x1;

		if (m_y2-m_y1 < 0)
			height = m_y1-m_y2;
		else
			height = m_y2-m_y1;

		return(new Dimension(width, height));
	}

	/**
	 * Reads the six ints in exactly the order writeObject writes them. new Color(int) treats the
	 * value as opaque RGB, so the alpha bits from getRGB are dropped.
	 */
	public void readObject(DataStream file)
		throws IOException
	{
		m_x1 = file.readInt();
		m_y1 = file.readInt();
		m_x2 = file.readInt();
		m_y2 = file.readInt();
		m_size = file.readInt();
		int rgb = file.readInt();
		m_color = new Color(rgb);
	}

	public void writeObject(DataStream file)
		throws IOException
	{
		file.writeInt(m_x1);
		file.writeInt(m_y1);
		file.writeInt(m_x2);
		file.writeInt(m_y2);
		file.writeInt(m_size);
		file.writeInt(m_color.getRGB());
	}

	/**
	 * Wraps the line in an RHShape element whose m_shapeType attribute names the concrete class,
	 * then an inner RHLine element carrying the field values as attributes.
	 */
	public void writeXML(RMXMLFile file)
		throws IOException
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

	public void readXML(RMXMLFile file)
		throws IOException
	{
		// Passes the text returned by readThrough("RHShape") to the string overload for parsing.
		readXML(file.readThrough("RHShape"));
	}

	/**
	 * Looks each attribute up by the same name writeXML uses, so renaming one on only one side
	 * breaks the round trip.
	 */
	public void readXML(String data)
	{
		m_x1 = RMXMLFile.getIntAttribute(data, "m_x1");
		m_y1 = RMXMLFile.getIntAttribute(data, "m_y1");
		m_x2 = RMXMLFile.getIntAttribute(data, "m_x2");
		m_y2 = RMXMLFile.getIntAttribute(data, "m_y2");
		m_size = RMXMLFile.getIntAttribute(data, "m_size");
		m_color = new Color(RMXMLFile.getIntAttribute(data, "m_color"));
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{return false;}
	
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{return false;}

	/**
	 * Endpoint coordinates, start (m_x1,m_y1) and end (m_x2,m_y2), in either order; they go
	 * straight to the Graphics calls.
	 */
	private int		m_x1 = 0;
	private int		m_y1 = 0;
	private int		m_x2 = 0;
	private int		m_y2 = 0;
	/**
	 * Stroke width in pixels; exactly 1 selects the hairline drawing path.
	 */
	private int		m_size = 1;
	private Color	m_color = Color.black;
}
