package com.renriRo.ranchManager.ui.location.editor;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * An image shape that can be moved, scaled and drawn.
 */
public class RHImage implements RHShape
{
    /**
     * Default constructor
     */
    public RHImage()
    {
    }


    /**
     * Full Constructor
     *
     * @param   fileName    The file name where this image resides.
     * @param   x           The upper left x location
     * @param   y           The upper left y location
     */
    public RHImage( String fileName, int x, int y )
    {
    	m_fileName = RanchCalculator.getFullImagePath(fileName);
    	// When the file cannot be loaded a built-in icon is used instead, so m_image is never
    	// null after this and the size calls below are always valid.
    	reloadImage();

        // Save the original size of the image
    	m_originalDimension = new Dimension(m_image.getIconWidth(), m_image.getIconHeight());
    	m_originalTopLeft = new Point(x,y);
        m_x = x;
        m_y = y;
        m_width = m_image.getIconWidth();
        m_height = m_image.getIconHeight();
    }


    /**
     * This method will return a deep copy of this shape object.
     *
     * @return  A new shape that is a deep copy of the current object.
     */
    public RHShape cloneShape()
    {
        // The copy reloads the image from the file and then takes over the current width and
        // height, so a scaled image keeps its size.
        RHImage copy = new RHImage( m_fileName, m_x, m_y );
        copy.m_width = m_width;
        copy.m_height = m_height;
        return copy;
    }


    /**
     * Translates the shape the given dimensions.
     *
     * @param   x   The x value to translate by..
     * @param   y   The y value to translate by.
     */
    public void translate( int x, int y )
    {
        m_x += x;
        m_y += y;
    }


    /**
     * Scales the shape by the given percent.
     *
     * @param   percent The percent to scale by, in decimal form.
     */
    public void scale( double percent )
    {
        // Position and size are truncated to int at each call, so repeated scaling drifts; with
        // m_width 15, scaling by 0.5 and then by 2 gives 14.
        m_x = (int)(m_x * percent);
        m_y = (int)(m_y * percent);
        m_width = (int)(m_width * percent);
        m_height = (int)(m_height * percent);
    }


    /**
     * Tests if the current shape is contained by the given coordinates.
     *
     * @param   top     The top boundary to test.
     * @param   left    The left boundary to test.
     * @param   bottom  The bottom boundary to test.
     * @param   right   The right boundary to test.
     *
     * @return  true if this shape is contained inside the
     *          given boundary.
     */
    public boolean isContainedBy( int top, int left, int bottom, int right )
    {
        int compareLeft = m_x;
        int compareTop = m_y;
        int compareRight = m_x + m_width;
        int compareBottom = m_y + m_height;

        // A shape counts as contained only if its whole rectangle lies inside the bounds, edges
        // included. For example, x=10 and width 20 fits left 10, right 30.
        if ( compareLeft >= left && compareRight >= left &&
             compareLeft <= right && compareRight <= right )
        {
            if ( compareTop >= top && compareBottom >= top &&
                 compareTop <= bottom && compareBottom <= bottom )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }


    /**
     * Sets the point size for this shape.
     *
     * @param pointSize The point size to assign to the shape.
     */
    public void setPointSize( int pointSize )
    {
    }


    /**
     * Returns the point size for this shape.
     *
     * @return The point size assigned to the shape.
     */
    public int getPointSize()
    {
        return 1;
    }


    /**
     * Sets the color for this shape.
     *
     * @param color The color to assign to the shape.
     */
    public void setColor( Color color )
    {
    }


    /**
     * Returns the color for this shape.
     *
     * @return The color assigned to the shape.
     */
    public Color getColor()
    {
        return Color.black;
    }


    /**
     * Returns the most common object for a shape - the upper left hand
     * corner. If a shape needs something different then we will have
     * to address that at that time.
     *
     * @return  The object representing the top left location of the shape.
     *
     * @see Point
     */
    public Point getTopLeft()
    {
        return new Point( m_x, m_y );
    }



    /**
     * Returns a <code>Dimension</code> object representing the diminsions
     * of this shape.
     *
     * @return A <code>Dimension</code> object.
     *
     * @see Dimension
     */
    public Dimension getDimension()
    {
        return new Dimension( m_width, m_height );
    }


    /**
     * Sets the location of the shape.
     */
    public void setLocation(Point location)
    {
        m_x = location.x;
        m_y = location.y;
    }


    /**
     * Gets the original size of the image.
     *
     * @return The images original size.
     */
    Dimension getOriginalDimension()
    {
    	return m_originalDimension;
    }


    /**
     * Gets the images original top left corner
     *
     * @return  The original top left corner
     */
    public Point getOriginalTopLeft()
    {
    	return m_originalTopLeft;
    }


    /**
     * Paints the shape using the given component.
     *
     * @param   component   The component to use during the drawing.
     * @param   g       The Graphics object being drawn to.
     */
    public void draw( Component component, Graphics g )
    {
        // Make this a scaled image
        ImageIcon    scaledImage   = new ImageIcon(m_image.getImage().getScaledInstance(m_width, m_height, Image.SCALE_FAST));
        scaledImage.paintIcon(component,g,m_x,m_y);
    }


 	/**
     * Paints the shape.
     *
     * @param   g       The Graphics object being drawn to.
     */
    public void draw( Graphics g )
    {
        // Make this a scaled image
        ImageIcon    scaledImage   = new ImageIcon(m_image.getImage().getScaledInstance(m_width, m_height, Image.SCALE_FAST));
        // With no component given, the application frame's content pane is used as the image
        // observer.
        scaledImage.paintIcon(RanchManagerApplication.getApplicationFrame().getContentPane(),g,m_x,m_y);
    }


    /**
     * Reads the objects properties from the provided stream.
     *
     * @param   rNewStream  The input stream to read-in the data.
     * @throws  IOException
     */
    public void readObject( DataStream rNewStream )
        throws IOException
    {
        m_x = rNewStream.readInt();
        m_y = rNewStream.readInt();
        m_width = rNewStream.readInt();
        m_height = rNewStream.readInt();

        // The stored name is turned back into a full path and the image is reloaded from it.
        m_fileName = RanchCalculator.getFullImagePath(rNewStream.readUTF());
        reloadImage();
    }


    /**
     * Loads m_image from m_fileName, using the built-in icon when the file cannot be loaded.
     */
    private void reloadImage()
    {
        m_image = UIConstants.loadImageFromFile(m_fileName);
        if ( m_image == null )
        {
            m_image = UIMainConstants.loadImage("I_HELP");
        }
    }


    /**
     * Writes the objects properties out to the given stream.
     *
     * @param   rNewStream  The output stream to write the data to.
     * @throws  IOException
     */
    public void writeObject( DataStream rNewStream )
        throws IOException
    {
        // The four ints and then the name must be written in the same order that readObject reads
        // them.
        rNewStream.writeInt( m_x );
        rNewStream.writeInt( m_y );
        rNewStream.writeInt( m_width );
        rNewStream.writeInt( m_height );
        // Only the image name is written, not the full path; readXML turns it back into a full
        // path through getFullImagePath.
        rNewStream.writeUTF(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_fileName));
    }

    /**
     * Writes the objects properties out to the given XML file.
     *
     * @param file The output file to place the data in.
     * @throws IOException about error writting to data stream
     */
    public void writeXML(RMXMLFile file) throws IOException {
        file.writeStartToken("RHShape");
        file.writeAttrStart();
        file.writeAttribute("m_shapeType","RHImage");
        file.writeAttrEnd();

        file.writeStartToken("RHImage");
        file.writeAttrStart();

        file.writeAttribute("m_x", m_x);
        file.writeAttribute("m_y", m_y);
        file.writeAttribute("m_width", m_width);
        file.writeAttribute("m_height", m_height);
        file.writeAttribute("m_fileName", RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_fileName));

        file.writeAttrEnd();
        file.writeEndToken("RHImage");
        
        file.writeEndToken("RHShape");

    }

    /*
     * Reads the shape element from the file and loads its data.
     */
    public void readXML(RMXMLFile rReadFile) throws IOException {
        // This reads everything through the end of the RHShape element, so the wrapper written by
        // writeXML is taken up in full.
        String data = rReadFile.readThrough("RHShape");
        readXML(data);
    }

    /*
     * Loads the data based on the current data.
     */
    public void readXML(String data) {
        m_x = RMXMLFile.getIntAttribute(data,"m_x");
        m_y = RMXMLFile.getIntAttribute(data,"m_y");
        m_width = RMXMLFile.getIntAttribute(data,"m_width");
        m_height = RMXMLFile.getIntAttribute(data,"m_height");
        m_fileName = RMXMLFile.getStringAttribute(data,"m_fileName");
        // The stored name is turned back into a full path to match what the full constructor
        // keeps.
        m_fileName = RanchCalculator.getFullImagePath(m_fileName);
        reloadImage();
    }


    /**
     * Images carry no change sets, so nothing is processed.
     *
     * @param rReadFile
     * @param incomingDevice
     * @param incomingObjectId
     * @return always false
     * @throws IOException
     */
    public boolean processChangesXML(RMXMLFile rReadFile,
                                     String incomingDevice,
                                     String incomingObjectId)
            throws IOException {

        return false;
    }

    //images write no change data
    public boolean writeChangesXML(RMXMLFile rFile,long synchStamp,
                                   String targetDevice) throws IOException  {
       return false;
    }

    /**
     * The x value of the top left corner of this shape on the screen.
     */
    private int m_x = 0;

    /**
     * The y value of the top left corner of this shape on the screen.
     */
    private int m_y = 0;

   /**
     * The original top left corner of this image.
     */
    private java.awt.Point m_originalTopLeft = new Point(0,0);

    /**
     * The width of this shape.
     */
    private int m_width = 0;

    /**
     * The height of this shape.
     */
    private int m_height = 0;

/**
     * The original dimensions of this image
     */
    private Dimension m_originalDimension = new Dimension(0,0);


    /**
     *  Filename for this image
     */
    private String m_fileName = "";


    /**
     *  Actual Image
     */
    private ImageIcon m_image = null;

}
