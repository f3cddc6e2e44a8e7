package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

/**
 * Represents a printable page that renders a ReportPage either directly
 * (high resolution printing) or through an offscreen image.
 */
public class PrintablePage extends JComponent  implements Printable {


    /**
     * Creates a new instance of PrintablePage and initializes it to the
     * passed in page.
     */
    public PrintablePage( ReportPage page ) {

        m_page = page;

    }

    /**
     * Overrides Javax.swing.Jcomponent.print(Graphics)
     * 
     * This method should not be called explicitly.
     */
    public void print( Graphics g ) {

        // Assumes the graphics context is a Graphics2D; any other kind throws ClassCastException
        // here.
        renderPage( (Graphics2D)g );

    }

    /**
     * Overrides Javax.swing.Jcomponent.printAll(Graphics)
     * 
     * This method should not be called explicitly.
     */
    public void printAll( Graphics g ) {

        renderPage( (Graphics2D)g );

    }

    /**
     * Overrides Javax.swing.Jcomponent.paintAll(Graphics)
     * 
     * This method should not be called explicitly.
     */
    public void paintAll( Graphics g ) {

        renderPage( (Graphics2D)g );
        // Dropping the cached image means the next paint builds a fresh one from the page's
        // current size and content.
        m_image = null;
    } 

   /**
     * Overrides Javax.swing.Jcomponent.paint(Graphics)
     * 
     * This method should not be called explicitly.
     */
    public void paint( Graphics g ) {

        renderPage( (Graphics2D)g );
        // Dropping the cached image means the next paint builds a fresh one from the page's
        // current size and content.
        m_image = null;
    } 

    /**
     * Prints the page by rendering it with double buffering turned off
     * for the wrapped ReportPage.
     * 
     *<p>
     * This method should not be called explicitly.</p>
     */
    public int print( Graphics g, PageFormat pf, int pageIndex ) 
        throws PrinterException {

        try {

            // Buffering is switched on the RepaintManager shared by the page, so it affects every
            // component that manager serves. If renderPage throws, it stays off.
            disableDoubleBuffering( m_page );
            renderPage( (Graphics2D)g );
            enableDoubleBuffering( m_page );

            // Every page index reports PAGE_EXISTS; the Book built in Report decides how many
            // pages the job has.
            return( PAGE_EXISTS );

        } catch( Throwable exc ) {

            LogService.error( this, exc, "Error in print." );
            return( NO_SUCH_PAGE );

        }

    }

    /**
     * Turns off double buffering.
     */
    public static void disableDoubleBuffering( Component c ) {

        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled( false );

    }

    /**
     * Turns on double buffering.
     */
    public static void enableDoubleBuffering( Component c ) {

        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled( true );

    }

    /**
     * Renders the output based on the useHighResPrinting setting.
     */
    protected synchronized void renderPage( Graphics2D g2d ) {

        LogService.debug( this, "Redering a PrintablePage with size (" +
                          getSize().width + ", " +
                          getSize().height + ")" );

        LogService.debug( this, "Redering a ReportPage with size (" +
                          m_page.getSize().width + ", " +
                          m_page.getSize().height + ")" );

        LogService.debug( this, "Redering a PrintablePage with preferredSize (" +
                          getPreferredSize().width + ", " +
                          getPreferredSize().height + ")" );

        LogService.debug( this, "Redering a ReportPage with preferredSize (" +
                          m_page.getPreferredSize().width + ", " +
                          m_page.getPreferredSize().height + ")" );

        // In high-resolution mode the page is drawn straight onto the printer graphics, shifted by
        // the margins that Report derives from the PageFormat.
        if( RanchManagerApplication.getApplicationFrame().useHighResPrinting() ) {
            g2d.translate( (double)Report.LEFT_RIGHT_MARGIN, (double)Report.TOP_BOTTOM_MARGIN );
            m_page.print( g2d );

        } else {

            // The offscreen image is built only once and reused until paint or paintAll clears it.
            // It takes this component's current size, so a zero width or height makes the
            // BufferedImage constructor throw.
            if( m_image == null ) {

                m_image = 
                    new BufferedImage( getSize().width, 
                                       getSize().height, 
                                       BufferedImage.TYPE_INT_RGB );

                ComponentRenderer renderer = new ComponentRenderer( m_page );

                Graphics2D imageGraphics = (Graphics2D)m_image.getGraphics();

                imageGraphics.setRenderingHint( RenderingHints.KEY_RENDERING,
                                                RenderingHints.VALUE_RENDER_QUALITY );
                imageGraphics.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                                                RenderingHints.VALUE_ANTIALIAS_ON );
                imageGraphics.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
                                                RenderingHints.VALUE_TEXT_ANTIALIAS_ON );

                renderer.paint( imageGraphics );
            }

            // The image is drawn at the origin with no scaling or margin offset, unlike the
            // high-resolution path.
            g2d.drawImage( m_image, new AffineTransform(), null );

        }

    }

    protected ReportPage m_page = null;
    protected BufferedImage m_image = null;

}
