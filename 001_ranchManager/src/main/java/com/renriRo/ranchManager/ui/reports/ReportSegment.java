package com.renriRo.ranchManager.ui.reports;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * One piece of a printed report: a table, a block of text, a header and so on. A segment is made
 * of a header (getHeaderLength pixels) and a number of lines of equal height (getLineLength
 * pixels each). The report pages place whole segments, or split a segment by lines: the page
 * keeps the first lines (setNumberOfLinesToPrint) and a copy (copySegment) starting at the next
 * line (setStartingLine) goes on to the next page.
 */
public abstract class ReportSegment extends JPanel
{
	/**
	 * Segments are printed on white paper: by default they are not opaque and have a white
	 * background, so the page shows through wherever a segment draws nothing.
	 */
	public ReportSegment()
	{
		super();
		// Not opaque, so Swing does not fill the background; the white colour shows only if a
		// subclass makes the segment opaque or paints it.
		setOpaque(false);
		setBackground(Color.white);
	}
	
	/**
	 * Set the width in pixels that is available to print the segment. Segments that wrap text use
	 * it to work out their lines.
	 */
	public abstract void setSegmentWidth(int value);
	
	/**
	 * Make a new segment showing the same content, used to carry the rest of a split segment to
	 * the next page.
	 */
	public abstract ReportSegment copySegment();
	
	/**
	 * Get the height in pixels of all non-row text (titles, column headers, footers).
	 */
	public abstract int getHeaderLength();
	
	/**
	 * Get the height in pixels of one line (row) of the segment.
	 */
	public abstract int getLineLength();
	
	/**
	 * Get the total number of lines in this segment, including lines already printed on earlier
	 * pages.
	 */
	public abstract int getNumberOfLines();
	
	/**
	 * Build the components for the lines from getStartingLine() for m_numberOfLinesToPrint lines.
	 */
	public abstract void initializeUI();
	
	/**
	 * Does this segment need to be printed on a new page?
	 */
	public abstract boolean isPrintOnNewPage();
	
	/**
	 * Get the first line of the segment that this copy prints.
	 */
	public int getStartingLine()
	{
		return m_startingLine;
	}
	
	/**
	 * Set the first line of the segment that this copy prints. The number of lines to print is
	 * reset to all of the remaining lines.
	 */
	public void setStartingLine(int value)
	{
		m_startingLine = value;
		m_numberOfLinesToPrint = ALL_REMAINING_LINES;
	}
	
	/**
	 * Get the number of lines this copy prints, from the starting line on.
	 */
	public int getNumberofLinesToPrint()
	{
		// Resolved first, so callers never see the -1 marker.
		resolveNumberOfLinesToPrint();
		return m_numberOfLinesToPrint;
	}
	
	/**
	 * Limit the lines this copy prints, used when the segment is split across pages.
	 */
	public void setNumberOfLinesToPrint(int value)
	{
		// Stored as given; passing -1 brings back "all remaining lines" on the next read.
		m_numberOfLinesToPrint = value;
	}
	
	/**
	 * Get the height in pixels this copy of the segment takes on the page: the header plus the
	 * lines it prints.
	 */
	public int getComputedSegmentLength()
	{
		resolveNumberOfLinesToPrint();
		// For a 40 pixel header and 18 lines of 15 pixels, the length is 40 + 18 * 15 = 310
		// pixels.
		return getHeaderLength() + m_numberOfLinesToPrint * getLineLength();
	}
	
	/**
	 * Until a page limits it, a segment prints every line from its starting line to its end. The
	 * count is worked out only when needed, since some segments know their lines only after
	 * setSegmentWidth.
	 */
	protected void resolveNumberOfLinesToPrint()
	{
		if (m_numberOfLinesToPrint == ALL_REMAINING_LINES)
		{
			// Clamped at zero, so a start past the last line prints no lines rather than a
			// negative count. Once resolved, the count stays fixed until setStartingLine or
			// setNumberOfLinesToPrint changes it, even if the segment's lines change later.
			m_numberOfLinesToPrint = Math.max(0, getNumberOfLines() - m_startingLine);
		}
	}
	
	/** The line of the segment this copy starts printing at. */
	protected int m_startingLine = 0;
	/** The number of lines this copy prints; ALL_REMAINING_LINES until it is worked out or set. */
	protected int m_numberOfLinesToPrint = ALL_REMAINING_LINES;
	
	/** Marks m_numberOfLinesToPrint as "every line from the starting line on". */
	protected static final int ALL_REMAINING_LINES = -1;
}
