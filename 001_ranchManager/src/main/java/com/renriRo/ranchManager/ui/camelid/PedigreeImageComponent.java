package com.renriRo.ranchManager.ui.camelid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 *  Component to generate a thumbnail image for an animal in the pedigree tree
 */
public class PedigreeImageComponent extends JComponent
{
    /**
     * Construct empty fields
     *
     * @param imageIcon Image
     */
    public PedigreeImageComponent(ImageIcon imageIcon)
    {
        // The icon must be non-null and report a positive height, since its height is the divisor
        // of the scale factor below.
        m_imageIcon = imageIcon;

        //Apply required scaling to the image

        //Original image size
        Dimension sizeOfImage = new Dimension(m_imageIcon.getIconWidth(),
                                              m_imageIcon.getIconHeight());

        //Check what is the extra space available in the image
        int widthDelta = IMAGE_HEIGHT - sizeOfImage.width;

        // widthDelta and heightDelta are computed but not used below.
        int heightDelta = IMAGE_HEIGHT - sizeOfImage.height;

        //Scale to the thumbnail height, keeping the aspect ratio
        double scaleFactor = ((double)IMAGE_HEIGHT)/(double)sizeOfImage.height;

        // Example: a 200x150 image gives a scaleFactor of 53/150, about 0.353, so the width
        // becomes round(70.67) = 71 and the thumbnail is 71x53.
        sizeOfImage.width = (int)java.lang.Math.round(sizeOfImage.width*scaleFactor);

        // The height is set directly rather than scaled, so rounding can never make it differ from
        // IMAGE_HEIGHT.
        sizeOfImage.height = IMAGE_HEIGHT ;

        // SCALE_SMOOTH by default; the original icon is kept and only the scaled copy is painted.
        m_scaledImage = new ImageIcon(m_imageIcon.getImage().getScaledInstance(sizeOfImage.width,
                                                                               sizeOfImage.height,
                                                                               m_scaleType));

        // Being opaque tells Swing that this component paints every pixel of its bounds, which
        // paint does by filling the background first.
        setOpaque(true);
        setBackground(Color.white);

    }

    /**
    * Returns the size of the scaled image.
    *
    * @return Dimension of the scaled image
    */
    @Override
    public Dimension getMinimumSize()
    {
      // Minimum and preferred sizes both equal the scaled image, so layouts cannot shrink the
      // thumbnail below its scaled size.
      return new Dimension(m_scaledImage.getIconWidth(),
                           m_scaledImage.getIconHeight());
    }

    @Override
    public Dimension getPreferredSize()
    {
      return new Dimension(m_scaledImage.getIconWidth(),
                           m_scaledImage.getIconHeight());
    }

    /**
     * Paint component
     *
     * @param graphics Graphics object
     */
    @Override
    public void paint(Graphics graphics)
    {

          // Background is filled first so areas not covered by the image stay white.
          if(isOpaque())
          {
              graphics.setColor(getBackground());
              // This fills the full current size, which can be larger than the scaled image when
              // the layout gives the component more room.
              graphics.fillRect(0, 0, getSize().width, getSize().height);
          }

          // m_imageIcon is only checked here; the constructor has already dereferenced it.
          if (m_imageIcon == null)
          {
              return;
          }

          //set rectangle size
          Dimension size = getSize();

          boolean sizeChanged = false;

          int xLoc; 
                    // The image is left-aligned and vertically centered, e.g. a 53-pixel image in
                    // a 70-pixel cell gets yLoc 35 - 26 = 9.
                    xLoc = 0; //left align image

          //center image vertically
          int yLoc = size.height/2 -
               (m_scaledImage.getIconHeight()/2);

          m_scaledImage.paintIcon(this, graphics, xLoc, yLoc);

          return;

    }

    /** Holds Image Icon object */
    protected ImageIcon m_imageIcon = null;

    /** Scaling operation used */
    protected int m_scaleType = Image.SCALE_SMOOTH;

    /** Size of the rectangle where we show the image */
    protected Dimension m_componentSize = new Dimension(-1,-1);

    /** Scaled image to use instead of original image */
    protected ImageIcon m_scaledImage = null;

    /**
     * Thumbnail height in pixels; PedigreeComponentOriginal also uses it to size the empty filler
     * so rows line up.
     */
    public static int IMAGE_HEIGHT = 53;

}
