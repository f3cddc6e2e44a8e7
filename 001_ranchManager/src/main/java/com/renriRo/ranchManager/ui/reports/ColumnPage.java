package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * One page of a report laid out as a single column; the constructor takes segments from the shared
 * list and puts back any part that did not fit.
 */
public class ColumnPage
        extends JPanel
{
    public static final int IGNORE_PAGE_NUMBER = -1;

    /**
     * Consumes reportSegments: segments placed here are removed, and the unprinted rest of a split
     * segment is inserted at index 0 for the next page.
     */
    public ColumnPage(Vector reportSegments, Dimension pageSize)
    {
        super(new RanchManagerGridBagLayout());
        ReportSegment uncompletedSegment = null;
        int remainingLength = 0;
        int remainingLines = 0;
        m_pageSize = pageSize;
        // The printable height is the page height minus the header and footer; that length is 0
        // here, so the full height is used.
        m_printableArea = new Dimension(m_pageSize.width, m_pageSize.height - m_headerFooterLength);

        // If there are no more segments just return and we don't do anything.
        if (reportSegments.size() == 0)
        {
            return;
        }

        // Initialize the remaining length that has not been used up by add segments.
        remainingLength = m_printableArea.height;

        // Get the first segment and see whether it fits completely on this page.
        ReportSegment segment = (ReportSegment) reportSegments.get(0);
        segment.setSegmentWidth(m_printableArea.width);

        // Subtract the header length from the remaining length.
        remainingLength -= segment.getHeaderLength();

        // Get the remaining amount of unprinted lines for the current
        // element, skipping the lines that have already been printed.
        remainingLines = segment.getNumberOfLines() - segment.getStartingLine();

        // The first segment, like later ones, fits when its lines need no more than the
        // remaining length.
        if (remainingLines * segment.getLineLength() <= remainingLength)
        {
            // Use up remaining length based on the remaining lines.
            remainingLength -= remainingLines * segment.getLineLength();

            // Add it to the page segments.
            m_pageSegments.add(segment);

            // Remove it from the report segments so we don't
            // process it again.
            reportSegments.remove(segment);

            // The whole first segment fits on the page, so process the
            // rest of the elements for the page.
            for (int subSegmentIndex = 0; remainingLength > 0; subSegmentIndex++)
            {
                // If there are no more segments get out.
                if (reportSegments.size() == 0)
                    break;

                // The index stays at 0: every segment handled here is removed
                // from the report segments, and a broken remainder is inserted
                // at index 0.
                ReportSegment currentSegment = (ReportSegment) reportSegments.get(subSegmentIndex);
                // The width must be set before header and line lengths are read, since they may
                // depend on it.
                currentSegment.setSegmentWidth(m_printableArea.width);

                // If the next segment is to be printed on the next page then break out.
                if (currentSegment.isPrintOnNewPage())
                {
                    break;
                }

                // Remove the amount of room taken up by the segment header.
                remainingLength -= currentSegment.getHeaderLength();

                // Get the remaining amount of unprinted lines for the current
                // element, skipping the lines that have already been printed.
                remainingLines = currentSegment.getNumberOfLines() - currentSegment.getStartingLine();

                // If the remaining amount of space will hold the amount of
                // elements then we can just add it and continue.
                if (remainingLines * currentSegment.getLineLength() <= remainingLength)
                {
                    remainingLength -= remainingLines * currentSegment.getLineLength();
                    m_pageSegments.add(currentSegment);
                    reportSegments.remove(currentSegment);

                    // Decrement subsegmentIndex because the element has been removed.
                    subSegmentIndex--;

                    // Deal with header segments.
                    if (currentSegment instanceof HeaderSegment)
                    {
                        // If there are any elements left then save the
                        // next element as our anchor since this segment
                        // may have to move.
                        if (reportSegments.size() > 0)
                        {
                            // After the decrement the next segment is at index subSegmentIndex +
                            // 1, which is 0, so this records the segment that follows the header.
                            uncompletedSegment = (ReportSegment) reportSegments.get(subSegmentIndex + 1);
                        }
                    }
                    else
                    {
                        // If it is not dealing with a header segment we can
                        // clear the uncompleted segment.
                        uncompletedSegment = null;
                    }
                }
                else
                {
                    // Example: 100 units left and 12 per line gives floor(8.33) = 8 lines on this
                    // page, and the copy starts 8 lines later.
                    int linesToPrint = (int) Math.floor((double) remainingLength / currentSegment.getLineLength());

                    // If there are no more lines break out.
                    if (linesToPrint <= 0)
                        break;

                    // Copy the segment for the part that does not fit on this page.
                    ReportSegment newSegment = currentSegment.copySegment();

                    // Set the new starting line to be after the ones we have printed.
                    newSegment.setStartingLine(currentSegment.getStartingLine() + linesToPrint);

                    // Set the number of lines to print on this page and
                    // add the segment to the page segments array.
                    currentSegment.setNumberOfLinesToPrint(linesToPrint);
                    m_pageSegments.add(currentSegment);
                    reportSegments.remove(currentSegment);

                    // Insert the record that is left over in the first location of
                    // report segments.  There is no reason to process any other segments
                    // because there is not room for any more lines.
                    reportSegments.insertElementAt(newSegment, 0);
                    remainingLines -= currentSegment.getLineLength() * linesToPrint;
                    break; // Get out of the for loop
                }
            }
        }
        else
        {
            // Find out the number of lines of the segment that will fit.
            int linestoPrint = remainingLength / segment.getLineLength();
            // If not even one line of the first segment fits, nothing is placed and the segment
            // stays in the list for the caller.
            if (linestoPrint > 0)
            {
                // Copy the segment for the part that does not fit on this page.
                ReportSegment newSegment = segment.copySegment();

                // Set the new starting line to be after the ones we have printed.
                newSegment.setStartingLine(segment.getStartingLine() + linestoPrint);

                // Set the number of lines to print on this page and
                // add the segment to the page segments array.
                segment.setNumberOfLinesToPrint(linestoPrint);
                m_pageSegments.add(segment);
                reportSegments.remove(segment);

                // Insert the record that is left over in the first location of
                // report segments.  There is no reason to process any other segments
                // because there is not room for any more lines.
                reportSegments.insertElementAt(newSegment, 0);
                remainingLines -= segment.getLineLength() * linestoPrint;
            }
        }

        // If the page ends with a header whose following segment did not make it
        // onto this page, move the header back so it stays with that segment.
        if ((uncompletedSegment != null) && (m_pageSegments.get(m_pageSegments.size() - 1) instanceof HeaderSegment))
        {
            // Find the segment that followed the header.
            int uncompletedSegLoc = -1;
            for (int i = 0; i < reportSegments.size(); i++)
            {
                if (reportSegments.get(i) == uncompletedSegment)
                {
                    uncompletedSegLoc = i;
                }
            }

            // If it is still in report segments then put the
            // header back in front of it.
            if (uncompletedSegLoc != -1)
            {
                // Remove the segment and re-insert it.
                ReportSegment header = (ReportSegment) m_pageSegments.get(m_pageSegments.size() - 1);
                m_pageSegments.remove(header);
                reportSegments.insertElementAt(header, uncompletedSegLoc);
            }
        }
    }

    /**
     * Each segment is fixed to the printable width and its computed length, so the layout cannot
     * stretch or shrink it.
     */
    public void initializeUI()
    {
        // Set the panel up for column organization.
        setOpaque(true);
        setBackground(Color.white);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new RMInsets(0, 0, 0, 0);

        // Add each of the segments.
        for (int i = 0; i < m_pageSegments.size(); i++)
        {
            // Get the segment from the page segments array.
            ReportSegment segment = (ReportSegment) m_pageSegments.get(i);

            // Set up each segment that will appear on the page.
            Dimension size = new Dimension(m_printableArea.width, segment.getComputedSegmentLength());
            segment.setPreferredSize(size);
            segment.setMinimumSize(size);
            segment.setMaximumSize(size);

            // Initialize the segment, add it to the column panel, and increment the row index.
            segment.initializeUI();
            add(segment, constraints);
            m_segment = segment;
            constraints.gridy++;
            constraints.insets = new RMInsets(0, 0, 0, 0);
        }

        // Add the filler panel.
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        filler.setOpaque(true);
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        add(filler, constraints);
        constraints.gridy++;
    }

    //////////////////////////
    // GETTERS AND SETTERS
    //////////////////////////

    public int getPageNumber()
    {
        return m_pageNumber;
    }

    public void setPageNumber(int value)
    {
        m_pageNumber = value;
    }

    // Get the current page size.
    public Dimension getPageSize()
    {
        return m_pageSize;
    }

    /**
     * The page size object is changed in place, so any caller holding the Dimension from
     * getPageSize sees the new size.
     */
    public void setPageSize(Dimension size)
    {
        m_pageSize.width = size.width;
        m_pageSize.height = size.height;
    }

    // Sets quality rendering and antialiasing hints before painting.
    public void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paint(g2d);
    }

    // Sets quality rendering and antialiasing hints before painting.
    public void paintAll(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintAll(g2d);
    }

    // Sets quality rendering and antialiasing hints before printing;
    // any error is logged.
    public void print(Graphics g)
    {
        try
        {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            super.print(g2d);
        }
        catch (Throwable exc)
        {
            LogService.error(this, exc, "Error in print.");
        }
    }

    // The last segment added to the page.
    private ReportSegment m_segment = null;

    // Contains the size of the page.
    private Dimension m_pageSize = new Dimension(175, 522);

    // Contains the amount of room for the segments on this page.
    private Dimension m_printableArea = null;

    // These are the segments that will appear on this page.
    private Vector m_pageSegments = new Vector(3, 2);

    // Contains the page number that this column will print on.
    private int m_pageNumber = IGNORE_PAGE_NUMBER;

    // Contains the length of the header and footer.
    private int m_headerFooterLength = 0;
}
