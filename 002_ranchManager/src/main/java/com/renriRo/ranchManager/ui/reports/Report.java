/*
 * Splits a vector of report segments into ReportPage panels, shows them as tabs in an offscreen
 * frame, and prints them as a Book. Each constructor consumes the passed vector: every ReportPage
 * it builds removes the segments it places and may put back a remainder. The static margins are
 * overwritten by each constructor and read by ReportPage and PrintablePage, so the most recently
 * built report sets them for all. print only works after a constructor finishes without error. It
 * runs the print dialog on a new thread and disposes the frame afterwards.
 */
package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Represents a report.  All reports are represented with this class.
 * In order to generate a report, create an instance of the report and
 * display it.  All reports are rendered in a seperate window.
 */
public class Report extends JFrame {

    /**
     * Creates a new instance of Report using portrait page dimensions.
     */
    public Report( Vector reportSegments ) {

        // The mode is a new Dimension, so the identity check against PRINT_LANDSCAPE in the target
        // constructor fails and the portrait page format is used.
        this(  reportSegments, new Dimension( 612, 792 ) );

    }

    /**
     * This is for Printers to share Margin Settings.
     */
    public Report( Vector reportSegments, PageFormat pageFormat ) {

        m_defaultPage = pageFormat;

        // This difference covers both side margins together. For example, a 612 wide page with 540
        // imageable gives 72. ReportPage then subtracts twice this value from the page width.
        LEFT_RIGHT_MARGIN = (int)(pageFormat.getWidth() - 
                                  pageFormat.getImageableWidth());

        TOP_BOTTOM_MARGIN = (int)(pageFormat.getHeight() - 
                                  pageFormat.getImageableHeight());

        m_mode = new Dimension( (int)pageFormat.getWidth(),
                                (int)pageFormat.getHeight());

        getContentPane().setLayout( new RanchManagerGridBagLayout() );

        // The copy is taken before the loop below empties reportSegments.
        m_reportSegments = (Vector)reportSegments.clone();
        m_pages = new Vector( 3, 3 );
        m_printablePage = new Vector( 3, 3 );
        int pageNo = 1;
        ReportSegment segment = null;

        m_error = false;

        // Each ReportPage removes what it places from reportSegments, so the loop ends when every
        // segment is on a page.
        while( reportSegments.size() > 0 ) {
            segment = (ReportSegment)reportSegments.elementAt( 0 );

            // A segment whose single line is taller than the imageable height could never be
            // placed, so page building stops with an error instead.
            if( segment.getLineLength() > (int)pageFormat.getImageableHeight()) {
                m_error = true;
                break;
            }

            ReportPage currentPage = new ReportPage( this, reportSegments, m_mode );
            // The fixed size is the margin-reduced page size, so layout cannot stretch or shrink
            // the page.
            currentPage.setPreferredSize( currentPage.getPageSize());
            currentPage.setMinimumSize( currentPage.getPageSize());
            currentPage.setMaximumSize( currentPage.getPageSize());
            // The number must be set before initializeUI, which reads it to build the page header
            // label.
            currentPage.setPageNumber( pageNo );
            currentPage.initializeUI();
            m_pages.add( currentPage );

            pageNo++;
        }

        // On error the frame is left empty and never shown, and m_error makes print do nothing.
        if( m_error ) {
            RanchManagerMessageDialog.displayMessage( "The report could not be generated because it will not fit on the media settings. Use the Page Setup option under the File menu to adjust the page to a suitable layout. \n\nPlease Note: Not all reports can be printed in the Landscape orientation. If you have selected a landscape orientation, please switch to portriat orientation and try again." );
            return;

        }

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;

        m_contentPane = new JTabbedPane();
        for( int idx = 0; idx < m_pages.size(); idx++ ) {

            // The PrintablePage copies the ReportPage sizes so that its offscreen image, sized
            // from getSize, matches the page.
            PrintablePage page = new PrintablePage((ReportPage)m_pages.get( idx ));

            page.setPreferredSize( ((ReportPage)m_pages.get( idx ))
                                    .getPreferredSize());
            page.setMaximumSize( ((ReportPage)m_pages.get( idx ))
                                  .getMaximumSize());
            page.setMinimumSize( ((ReportPage)m_pages.get( idx ))
                                  .getMinimumSize());

            m_printablePage.add( page );

            // The image-backed PrintablePage gets its own tab only when high resolution printing
            // is off. The ReportPage itself is always added below inside a scroll pane. Tab titles
            // count from 0.
            if( !RanchManagerApplication.getApplicationFrame().useHighResPrinting() ) {

                LogService.debug( this, "Not using High Resolution printing for Page!" );
                m_contentPane.add( page, "Page " + idx );
            }

            JScrollPane pageHolder =
                new JScrollPane((ReportPage)m_pages.get( idx ), 
                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

            m_contentPane.add( pageHolder, "Sub Page " + idx );

        }

        getContentPane().add( m_contentPane, gc );

        // The frame is placed at negative x equal to the page width, so it lies left of the screen
        // origin. It is still shown so its components get laid out and sized.
        setSize( new Dimension( m_mode.width - 59, m_mode.height - 10) );
        setLocation( 0 - m_mode.width, 0 );
        show();

    }

    /**
     * Creates a new instance of Report using the passed in mode.  The mode can be
     * either PORTRAIT or LANDSCAPE.
     */
    public Report( Vector reportSegments, Dimension mode ) {

        // Chooses the page format by identity with PRINT_LANDSCAPE. A Dimension that is only equal
        // to it, not the same object, selects the portrait format.
        ReportSegment segment = null;
        PageFormat pageFormat = null;

        if( mode == PRINT_LANDSCAPE ) {

            pageFormat = 
                RanchManagerApplication.getApplicationFrame().getTablePageFormat();

        } else {

            pageFormat = 
                RanchManagerApplication.getApplicationFrame().getPageFormat();

        }

        m_defaultPage = pageFormat;

        LEFT_RIGHT_MARGIN = (int)(pageFormat.getWidth() - 
                                  pageFormat.getImageableWidth());

        TOP_BOTTOM_MARGIN = (int)(pageFormat.getHeight() - 
                                  pageFormat.getImageableHeight());

        m_mode = new Dimension( (int)pageFormat.getWidth(),
                                (int)pageFormat.getHeight());

        getContentPane().setLayout( new RanchManagerGridBagLayout() );

        m_reportSegments = (Vector)reportSegments.clone();
        m_pages = new Vector( 3, 3 );
        m_printablePage = new Vector( 3, 3 );
        int pageNo = 1;
        m_error = false;

        while( reportSegments.size() > 0 ) {
            segment = (ReportSegment)reportSegments.elementAt( 0 );

            // This limit differs from the other constructor. With height 792 and imageable height
            // 720, TOP_BOTTOM_MARGIN is 72, so the limit is 792 - 144 = 648, not 720.
            if( segment.getLineLength() > (int)pageFormat.getHeight() - 2 * TOP_BOTTOM_MARGIN ) {
                m_error = true;
                break;

            }

            ReportPage currentPage = new ReportPage( this, reportSegments, m_mode );
            currentPage.setPreferredSize( currentPage.getPageSize());
            currentPage.setMinimumSize( currentPage.getPageSize());
            currentPage.setMaximumSize( currentPage.getPageSize());
            currentPage.setPageNumber( pageNo );
            currentPage.initializeUI();
            m_pages.add( currentPage );

            pageNo++;

        }

        if( m_error ) {

            RanchManagerMessageDialog.displayMessage( "The report could not be generated because it will not fit on the media settings. Use the Page Setup option under the File menu to adjust the page to a suitable layout. \n\nPlease Note: Not all reports can be printed in the Landscape orientation. If you have selected a landscape orientation, please switch to portriat orientation and try again." );
            return;

        }

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;

        m_contentPane = new JTabbedPane();
        for( int idx = 0; idx < m_pages.size(); idx++ ) {

            PrintablePage page = new PrintablePage((ReportPage)m_pages.get( idx ));

            page.setPreferredSize( ((ReportPage)m_pages.get( idx )).getPreferredSize());
            page.setMaximumSize( ((ReportPage)m_pages.get( idx )).getMaximumSize());
            page.setMinimumSize( ((ReportPage)m_pages.get( idx )).getMinimumSize());

            m_printablePage.add( page );

            if( !RanchManagerApplication.getApplicationFrame().useHighResPrinting() ) {

                LogService.debug( this, "Not using High Resolution printing for Page!" );
                m_contentPane.add( page, "Page " + idx );

            }

            JScrollPane pageHolder =
                new JScrollPane((ReportPage)m_pages.get( idx ), 
                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

            m_contentPane.add( pageHolder, "Sub Page " + idx );

        }

        getContentPane().add( m_contentPane, gc );
        setSize( new Dimension( m_mode.width - 59, m_mode.height - 10) );
        setLocation( 0 - m_mode.width, 0 );
        show();

    }

    /**
     * Selects tab idx and re-lays out the frame. ReportPage.print calls it with the printer's page
     * index.
     */
    public void setPage( int idx ) {
        m_contentPane.setSelectedIndex( idx );
        invalidate();
        validate();
        repaint();
    }

    /**
     * Prints the report using the printerJob supported by this VM.  By default
     * this will be the native printing mechanism of the platform that this
     * report is printed from.
     */
    public void print() {

        // An errored report has no tabs or printable pages, so nothing is sent to the printer.
        if( m_error ) {
            return;
        }

        final PrinterJob m_printJob = PrinterJob.getPrinterJob();
        final Book document = new Book();

        for( int idx = 0; idx < m_printablePage.size(); idx++ ) {

            // Every page uses the same page format, so all pages share the margins computed in the
            // constructor.
            document.append( (Printable)m_printablePage.get( idx ), m_defaultPage );

        }

        m_printJob.setPageable( document );

        try {

            // The dialog and the printing run on a separate thread so the caller is not blocked.
            Runnable runnable = new Runnable() {

                public void run() {

                    try {

                        RanchManagerPresentationDetails presDetails = 
                            (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance()
                                .getPresentationDetails();

                        // In simple printing mode, the copy count chosen in the dialog is read
                        // back from the attribute set and applied to the job.
                        if( presDetails.getSimplePrinting()) {
                            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();

                            if( m_printJob.printDialog( aset )) {

                                Copies copiesValue = new Copies( 1 );
                                copiesValue = (Copies)aset.get( copiesValue.getClass());
                                m_printJob.setCopies( copiesValue.getValue());
                                m_printJob.print();
                            }

                        } else {
                            if( m_printJob.printDialog()) {
                                m_printJob.print();
                            }
                        }

                        // This runs whether the dialog was confirmed or cancelled, so the report
                        // window is always released after one print attempt.
                        getContentPane().removeAll();
                        dispose();

                    } catch( Throwable exc ) {

                        LogService.error( this, exc, "Error in print." );

                    }

                }

            };

            Thread th = new Thread( runnable );
            th.start();

        } catch( Throwable exc ) {

            LogService.error( this, exc, "Error in print." );

        }
    }

    /**
     * Sizes are in PageFormat units of 1/72 inch. The landscape constructor compares against this
     * exact object.
     */
    public static final Dimension PRINT_LANDSCAPE = new Dimension( 792, 612 );
    public static final Dimension PRINT_PORTRAIT = new Dimension( 612, 792 );

    /**
     * These are static and shared. Each constructor overwrites them from its page format before
     * building pages.
     */
    public static int LEFT_RIGHT_MARGIN = 36;
    public static int TOP_BOTTOM_MARGIN = 36;

    private boolean m_error = false;
    private Vector m_reportSegments = null;
    private Vector m_pages = null;
    private Vector m_printablePage = null;
    private JTabbedPane m_contentPane = null;
    /**
     * Holds the whole-page size taken from the page format. It is passed to each ReportPage and
     * used to size and place the frame.
     */
    private Dimension m_mode = new Dimension( 612, 792 );
    private PageFormat m_defaultPage = null;

}
