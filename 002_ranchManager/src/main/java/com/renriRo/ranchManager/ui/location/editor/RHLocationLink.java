/*
 * Places a fixed info icon on the editor canvas that refers to a fenced location by its ID. When
 * hovered, the icon can build an HTML tooltip listing the animals resident on a given date. The
 * icon keeps a 10×10 hit box for point and rectangle tests, and it ignores scaling. Binary and XML
 * persistence mirror RHLine, with the location ID appended. convertFromPrevious upgrades an
 * RHLocationLink_v1 read from older data into this form.
 */
package com.renriRo.ranchManager.ui.location.editor;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class RHLocationLink implements RHShape
{
public RHLocationLink()
{
}

/**
 * Records the starting position and the 10×10 size as the original top-left and dimension. These
 * are kept apart from the live position that translate and setLocation change.
 */
public RHLocationLink(int x, int y)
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
 * The clone keeps only the position and a copy of the location ID from cloneFencedLocationID.
 * Size, colour and the 10×10 box come from the constructor defaults.
 */
public RHShape cloneShape()
{
	RHLocationLink link = new RHLocationLink(m_x, m_y);
	link.m_locationID = m_locationID.cloneFencedLocationID();
	return link;
}

public void setLocation(Point point)
{
	m_x = point.x;
	m_y = point.y;
}

public void setLocationID(FencedLocationID value)
{
	m_locationID = value;
}

public FencedLocationID getLocationID()
{
	return m_locationID;
}

public void translate(int x, int y)
{
	m_x += x;
	m_y += y;
}

/**
 * Intentionally leaves position and size unchanged, so the icon keeps its pixel size at any zoom.
 */
public void scale(double percent)
{
	
}

/**
 * Strict comparisons exclude the border: with m_x 10 and width 10, x values 11 to 19 hit, while 10
 * and 20 miss.
 */
public boolean containsPoint(Point point)
{
	if((m_x < point.x) && (m_y < point.y) &&
	   ((m_x + m_width) > point.x) && ((m_y + m_height) > point.y))	   	
	return true;
	else
	return false;
}

/**
 * True only when the whole box from (m_x, m_y) to (m_x + width, m_y + height) fits inside the
 * given bounds, edges inclusive.
 */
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

/**
 * The icon is painted at the top-left corner whatever m_width, m_height, colour or size say.
 */
public void draw(Component component, Graphics g)
{
	UIConstants.loadImage("I_INFO").paintIcon(component, g, m_x, m_y);	
}

public void draw(Graphics g)
{
	g.drawImage(UIConstants.loadImage("I_INFO").getImage(), m_x, m_y, null);
}

/**
 * Order must match writeObject: the position, size and thickness ints, then the RGB value, then
 * the location ID's own serialized form. The original top-left and dimension are not part of the
 * stream.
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
	
	m_locationID = new FencedLocationID();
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
	file.writeStartToken("RHShape");
	
	file.writeAttrStart();
	file.writeAttribute("m_shapeType", "RHLocationLink");
	file.writeAttrEnd();
	
		file.writeStartToken("RHLocationLink");
		
		file.writeAttrStart();
		file.writeAttribute("m_x", m_x);
		file.writeAttribute("m_y", m_y);
		file.writeAttribute("m_width", m_width);
		file.writeAttribute("m_height", m_height);
		file.writeAttribute("m_color", m_color.getRGB());
		file.writeAttribute("m_locationID", m_locationID);
		file.writeAttrEnd();
		
		file.writeEndToken("RHLocationLink");
		
	file.writeEndToken("RHShape");
}

public void readXML(RMXMLFile file) throws IOException
{
	String RHShape = file.readThrough("RHShape");
	readXML(RHShape);
}

/**
 * m_size is not read, so it keeps whatever value it already had. The existing m_locationID object
 * is handed to getAttribute rather than replaced.
 */
public void readXML(String xmlStr)
{
	m_x = RMXMLFile.getIntAttribute(xmlStr, "m_x");
	m_y = RMXMLFile.getIntAttribute(xmlStr, "m_y");
	m_width = RMXMLFile.getIntAttribute(xmlStr, "m_width");
	m_height = RMXMLFile.getIntAttribute(xmlStr, "m_height");

	m_color = new Color(RMXMLFile.getIntAttribute(xmlStr, "m_color"));
	RMXMLFile.getAttribute(xmlStr, "m_locationID", m_locationID);
}

public boolean processChangesXML(RMXMLFile file, String targetDevice, String targetObjectID) throws IOException
{
	return false;
}

public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
{
	return false;
}

/**
 * Returns HTML for a Swing tooltip, or null when the ID resolves to no location or building the
 * text throws.
 */
public String getToolTipText(Date date)
{
	// get the residents of the location
	FencedLocation location = m_locationID.getFencedLocation();
	if(location == null)
	return null;
	
	try
	{
	Resident[] residents = location.getResidentsForDates(date, date);
	
	// map of animal type to two sorted vectors of names,
	// one for sires and the other for dams
	Hashtable residentMap = new Hashtable();
	// Residents are grouped by animal type. Gender 0 goes into slot 0, listed under "Sires", and
	// any other gender into slot 1, under "Dams", each kept by addSortedElement.
	for(int idx=0; idx < residents.length; idx++)
	{
		SortedVector[] sireVectors = (SortedVector[])residentMap.get(residents[idx].getAnimalType());
		if(sireVectors == null)
		{
			sireVectors = new SortedVector[2];
			sireVectors[0] = new SortedVector(); 
			sireVectors[1] = new SortedVector(); 
			residentMap.put(residents[idx].getAnimalType(), sireVectors);
		}	
			
		if(residents[idx].getAnimal().getGender() == 0)
		sireVectors[0].addSortedElement(residents[idx].getAnimal().getUniqueDisplayName());		
		else
		sireVectors[1].addSortedElement(residents[idx].getAnimal().getUniqueDisplayName());
	}

	StringBuffer displayText = new StringBuffer();

	displayText.append("<html>");
	displayText.append("<head>");
	displayText.append("</head>");
	displayText.append("<body>");
	displayText.append("<div align=\"left\">");

	displayText.append("<table width=\"250\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" >");

	// Location and date
	displayText.append("<tr>");
	displayText.append("<td>");
	displayText.append("<p align=\"Left\"><font face=\"Arial Rounded MT Bold\" size=\"3\"><b>").append(location.getName()).
										append(" - ").append(UIConstants.loadString("S_RESIDENTS_LABEL")).append("    (").
										append(RanchCalculator.getDateString(date)).append(")").append("</b></font></td>");
	displayText.append("</tr>");

	displayText.append("<tr>");
	displayText.append("<td>");
	
	// Hashtable key order is unspecified, so animal-type sections can appear in any order. The
	// names inside each section follow the SortedVector order.
	Enumeration e = residentMap.keys();
	while(e.hasMoreElements())
	{
		String animalType = (String)e.nextElement();
		SortedVector[] mapEntry = ((SortedVector[])residentMap.get(animalType));
		
		String paragraphFormat = "<p>&nbsp;&nbsp;";
		String fontFormat = "<font face=\"Arial Rounded MT Bold\" size=\"3\" color=\"#000000\"><b>";

		displayText.append(paragraphFormat).append(fontFormat).append(animalType).append("</b></font></p>");

		paragraphFormat = "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
		displayText.append(paragraphFormat).append(fontFormat).append("Sires").append("</b></font></p>");

		fontFormat = "<font face=\"Arial Rounded MT Bold\" size=\"2\" color=\"#000000\"><b>";
		paragraphFormat = "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
		for(int idx=0; idx < mapEntry[0].size(); idx++)
		{
			String animalName = " - " + mapEntry[0].get(idx);
			displayText.append(paragraphFormat).append(fontFormat).append(animalName).append("</b></font></p>");
		}
		
		paragraphFormat = "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
		displayText.append(paragraphFormat).append("<font face=\"Arial Rounded MT Bold\" size=\"3\" color=\"#000000\"><b>").append("Dams").append("</b></font></p>");

		for(int idx=0; idx < mapEntry[1].size(); idx++)
		{
			String animalName = " - " + mapEntry[1].get(idx);
			
			fontFormat = "<font face=\"Arial Rounded MT Bold\" size=\"2\" color=\"#000000\"><b>";
			paragraphFormat = "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
			displayText.append(paragraphFormat).append(fontFormat).append(animalName).append("</b></font></p>");
		}
	}

	// With no residents, a single "none" line is shown in place of the type sections.
	if(residentMap.size() == 0)
	{
		String animalName = " - " + UIConstants.loadString("S_NONE");
		
		String fontFormat = "<font face=\"Arial Rounded MT Bold\" size=\"2\" color=\"#000000\"><b>";
		String paragraphFormat = "<p>&nbsp;&nbsp;&nbsp;&nbsp;";
		displayText.append(paragraphFormat).append(fontFormat).append(animalName).append("</b></font></p>");
	}
	
	displayText.append("</td>");
	displayText.append("</tr>");

	displayText.append("</table>");

	displayText.append("</body>");
	displayText.append("</html>");

	return displayText.toString();
	}
	catch(Throwable exc)
	{
		LogService.error(this, exc, "Failed to load animal tool tip. (root cause)");
		return null;
	}
}

/**
 * Copies the v1 fields directly; the original Point and Dimension objects are shared with the
 * previous instance, not copied. The location ID is rebuilt through
 * FencedLocationID.convertFromPrevious.
 */
public void convertFromPrevious(RHLocationLink_v1 previous)
{
	m_x = previous.m_x;
	m_y = previous.m_y;
	m_originalTopLeft = previous.m_originalTopLeft;
	m_width = previous.m_width;
	m_height = previous.m_height;
	m_originalDimension = previous.m_originalDimension;
	m_size = previous.m_size;
	m_color = previous.m_color;
	
	m_locationID = new FencedLocationID();
	m_locationID.convertFromPrevious(previous.m_locationID);
}

private int m_x = 0;
private int m_y = 0;
/**
 * The original top-left and dimension are set only by the two-argument constructor and
 * convertFromPrevious.
 */
private Point m_originalTopLeft = new Point(0, 0);
private int m_width = 0;
private int m_height = 0;
private Dimension m_originalDimension = new Dimension(0, 0);	
private int m_size = 1;
private Color m_color = Color.black;
/**
 * Starts as a fresh ID so that cloneShape, writeObject and getToolTipText have an object to work
 * on before any ID is assigned.
 */
private FencedLocationID m_locationID = new FencedLocationID();
}
