package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Represents the physical page of a report instance.
 */
public class ReportPage extends JPanel implements Printable {

    /**
     * Indicates that the report will not need to have the page number in
     * the header of the page.
     */
    public static final int IGNORE_PAGE_NUMBER = -1;

    /**
     * Constant representing the height of the header and footer.
     */
    public static final int HEADER_FOOTER_LENGTH = 30;

    /**
     * The Font used in the header and footer.
     */
    public static final Font HEADER_FOOTER_FONT = new Font( "Georga", Font.BOLD, 8 );

    /**
     * Creates a new instance of ReportPage with the passed in report
     * and size.  The segments that fit on this page are taken out of
     * reportSegments; segments that do not fit entirely are broken up.
     */
    public ReportPage( Report report, Vector reportSegments, Dimension pageSize ) {

        super( new RanchManagerGridBagLayout());

        int remainingLength = 0;
        ReportSegment segment = null;
        // the segment following a header placed on this page
        ReportSegment segAfterHeader = null;
        int segmentLength = 0;

        // vars to break segs
        int segmentLines = 0;
        ReportSegment brokenSegment = null;

        // The pagination below relies on Report having set the margins before this page is built.
        m_pageSize = new Dimension( pageSize.width - ( Report.LEFT_RIGHT_MARGIN * 2 ),
                                    pageSize.height - ( Report.TOP_BOTTOM_MARGIN * 2 ));

        m_printableArea = new Dimension( pageSize.width - ( Report.LEFT_RIGHT_MARGIN * 2 ),
                                         pageSize.height - ( Report.TOP_BOTTOM_MARGIN * 2 ) 
                                         - HEADER_FOOTER_LENGTH );

        LogService.debug( this, "Initializing Page size to (" + 
                          m_pageSize.width + ", " + 
                          m_pageSize.height + ")" );

        LogService.debug( this, "Initializing Page Area to (" + 
                          m_printableArea.width + ", " + 
                          m_printableArea.height + ")" );

        m_report = report;

        // short circuit
        if( reportSegments.size() == 0 ) {
            return;
        }

        // get the remaining height to fill in
        remainingLength = m_printableArea.height;

        // get the segment in question and compute the break up of segments
        segment = (ReportSegment)reportSegments.get( 0 );
        // The width must be set before the line counts and lengths are read, since they may depend
        // on it.
        segment.setSegmentWidth( m_printableArea.width );

        remainingLength -= segment.getHeaderLength();
        // This counts only the lines not yet printed; a segment that continues from an earlier
        // page starts past line 0.
        segmentLength = segment.getNumberOfLines() - segment.getStartingLine();

        // do we need to break this segment
        if( (segmentLength * segment.getLineLength()) < remainingLength ) {

            // no break necessary
            // this is the core part of the algorithm that does the segment
            // detection
            remainingLength -= ( segmentLength * segment.getLineLength());
            m_pageSegments.add( segment );
            reportSegments.remove( segment );

            // iterate through the following segments and see what fits
            for( int idx = 0; remainingLength > 0 && reportSegments.size() > 0; idx++ ) {

                segment = (ReportSegment)reportSegments.get( idx );
                segment.setSegmentWidth( m_printableArea.width );

                // A segment marked to print on a new page ends this page, even when space remains.
                if( segment.isPrintOnNewPage()) {
                    break;
                }

                remainingLength -= segment.getHeaderLength();
                segmentLength = segment.getNumberOfLines() - segment.getStartingLine();

                if( (segmentLength * segment.getLineLength()) <= remainingLength ) {

                    remainingLength -= ( segmentLength * segment.getLineLength());
                    m_pageSegments.add( segment );
                    reportSegments.remove( segment );
                    idx--;

                    if( segment instanceof HeaderSegment ) {
                        if( reportSegments.size() > 0 ) {
                            // After the decrement, idx + 1 is the element right after the header
                            // that was just removed. If that index is out of range, Vector.get
                            // throws.
                            segAfterHeader = (ReportSegment)reportSegments.get( idx + 1 );
                        }
                    } else {
                        segAfterHeader = null;
                    }

                    continue;
                }

                // As an example, 100 units of space left with a line length of 12 gives 8 lines
                // here; the remaining lines go into a copy that starts 8 lines later.
                segmentLines = (int)Math.floor( ( (double)remainingLength /
                                                  (double)segment.getLineLength()));

                if( segmentLines <= 0 ) {
                    break;
                }

                brokenSegment = segment.copySegment();
                brokenSegment.setStartingLine( segment.getStartingLine()
                                               + segmentLines );

                segment.setNumberOfLinesToPrint( segmentLines );

                m_pageSegments.add( segment );
                reportSegments.remove( segment );
                reportSegments.insertElementAt( brokenSegment, 0 );
                segmentLength -= ( segment.getLineLength() * segmentLines );

                break;
            }

        } else {

            // we need to break the segment up and create a new one to put in
            // the rest
            segmentLines = ( remainingLength / segment.getLineLength());

            // When not even one line fits, nothing is added to the page, and Report's while loop
            // depends on the fit check it did earlier.
            if( segmentLines > 0 ) {
                brokenSegment = segment.copySegment();
                brokenSegment.setStartingLine( segment.getStartingLine()
                                               + segmentLines );

                segment.setNumberOfLinesToPrint( segmentLines );

                m_pageSegments.add( segment );
                reportSegments.remove( segment );
                reportSegments.insertElementAt( brokenSegment, 0 );
                segmentLength -= ( segment.getLineLength() * segmentLines );

            }

        }

        // if the page ends with a header bump it to the next page
        if( segAfterHeader != null && m_pageSegments.get( m_pageSegments.size() - 1 )
            instanceof HeaderSegment ) {

            int index = -1;
            for( int idx = 0; idx < reportSegments.size(); idx++ ) {
                if( reportSegments.get( idx ) == segAfterHeader ) {
                    index = idx;
                }
            }

            if( index != -1 ) {
                ReportSegment header = (ReportSegment)m_pageSegments.get( m_pageSegments.size() - 1 );
                m_pageSegments.remove( header );
                reportSegments.insertElementAt( header, index );
            }

            return;
        }

    } // end of ctor

    /**
     * Invoked either internally, or from within Report to initialize the 
     * user interface for this page.
     */
    public void initializeUI() {

        setOpaque( true );
        setBackground( Color.white );

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTH;

        // add the page number header at the beginning
        if( m_pageNumber != IGNORE_PAGE_NUMBER ) {

            // The page number is drawn only after setPageNumber; IGNORE_PAGE_NUMBER leaves it out.
            JLabel header = new JLabel( "- " + m_pageNumber + " -", JLabel.RIGHT );
            header.setFont( HEADER_FOOTER_FONT );
            add( header, gc );
            gc.gridy++;

        }

        // add in the segments
        for( int idx = 0; idx < m_pageSegments.size(); idx++ ) {

            ReportSegment currentSegment = (ReportSegment)m_pageSegments.get( idx );
            Dimension segmentSize = new Dimension( m_printableArea.width,
                                                   currentSegment.getComputedSegmentLength());

            currentSegment.setPreferredSize( segmentSize );
            currentSegment.setMinimumSize( segmentSize );
            currentSegment.setMaximumSize( segmentSize );

            currentSegment.initializeUI();
            add( currentSegment, gc );
            m_segment = currentSegment;

            gc.gridy++;
        }

        // The filler takes all extra vertical space, which pushes the footer to the bottom of the
        // page.
        JPanel filler = new JPanel();
        filler.setBackground( Color.white );
        filler.setOpaque( true );
        filler.setMinimumSize( new Dimension( 0, 0 ));
        filler.setPreferredSize( new Dimension( 0, 0 ));

        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        add( filler, gc );
        gc.gridy++;

        // add an information label
        gc.weighty = 0;
        gc.anchor = GridBagConstraints.SOUTH;
        JLabel footer = new JLabel( UIMainConstants.loadString( "S_REPORT_FOOTER" ), 
                                    JLabel.CENTER );

        footer.setFont( HEADER_FOOTER_FONT );
        add( footer, gc );

    } // end of initializeUI

    /**
     * Gets the page number.
     */
    public int getPageNumber() {
        return m_pageNumber;
    }

    /**
     * Sets the page number.
     */
    public void setPageNumber( int value ) {
        m_pageNumber = value;
    }

    /**
     * Gets the size of the page.
     */
    public Dimension getPageSize() {
        return m_pageSize;
    }

    /**
     * Sets the size of the page.
     */
    public void setPageSize( Dimension size ) {
        // This changes the shared Dimension in place, so the same object already given to
        // setPreferredSize in Report changes as well.
        m_pageSize.width = size.width;
        m_pageSize.height = size.height;
    }

    /**
     * Paints the page with quality rendering and antialiasing hints.
     */
    public void paint( Graphics graphics ) {

        Graphics2D g2d = (Graphics2D)graphics;
        g2d.setRenderingHint( RenderingHints.KEY_RENDERING,
                              RenderingHints.VALUE_RENDER_QUALITY );

        g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                              RenderingHints.VALUE_ANTIALIAS_ON );

        super.paint( g2d );

    }

    /**
     * Paints the page with quality rendering and antialiasing hints.
     */
    public void paintAll( Graphics graphics ) {

        Graphics2D g2d = (Graphics2D)graphics;
        g2d.setRenderingHint( RenderingHints.KEY_RENDERING,
                              RenderingHints.VALUE_RENDER_QUALITY );

        g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                              RenderingHints.VALUE_ANTIALIAS_ON );

        super.paintAll( g2d );

    }

    /**
     * Prints the page with quality rendering and antialiasing hints.
     * This method should not be called explicitly.
     */
    public void print( Graphics graphics ) {

        try {

            Graphics2D g2d = (Graphics2D)graphics;
            g2d.setRenderingHint( RenderingHints.KEY_RENDERING,
                                  RenderingHints.VALUE_RENDER_QUALITY );

            g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                                  RenderingHints.VALUE_ANTIALIAS_ON );

            super.print( g2d );

        } catch( Throwable exc ) {

            LogService.error( this, exc, "Error in print." );

        }

    }

    /**
     * Implements the java.awt.print.Printable method.  Will be called when the
     * printerJob prints this page to a printer.
     */
    public int print( Graphics graphics, PageFormat pageFormat, int pageIndex ) {

        try {

            // This selects the report tab that matches the printer's page index before printing.
            m_report.setPage( pageIndex );
            Graphics2D g2d = (Graphics2D)graphics;
            g2d.setRenderingHint( RenderingHints.KEY_RENDERING,
                                  RenderingHints.VALUE_RENDER_QUALITY );

            g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                                  RenderingHints.VALUE_ANTIALIAS_ON );

            super.print( g2d );
            return( PAGE_EXISTS );

        } catch( Throwable exc ) {

            LogService.error( this, exc, "Error in print." );
            return( NO_SUCH_PAGE );

        }

    }

    private ReportSegment m_segment = null;
    private Dimension m_pageSize = new Dimension( 612, 756 );
    private Dimension m_printableArea = null;
    private Vector m_pageSegments = new Vector( 3, 2 );
    private Report m_report = null;
    private int m_pageNumber = IGNORE_PAGE_NUMBER;

}
