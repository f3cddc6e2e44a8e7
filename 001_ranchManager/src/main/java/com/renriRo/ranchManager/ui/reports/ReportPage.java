/*
 * Builds one printable page from the front of a shared list of report segments and prints it. The
 * constructor takes segments off the list while they fit the page height; it splits the first one
 * that overflows into a part for this page and a copy that is put back at the front for the next
 * page. A caller can therefore build pages one after another from the same list until the list is
 * empty. initializeUI then stacks the chosen segments, with an optional page number above them and
 * a footer below. The print and paint overrides add quality rendering hints.
 */
package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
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

public class ReportPage extends JPanel implements Printable
{
	
	/**
	 * Constructor for ReportPage.
	 */
	public ReportPage(
		Report						report,
		Vector						reportSegments,
		Dimension					pageSize)
	{
		super(new RanchManagerGridBagLayout());
		// lastHeader records the segment that follows a header placed on the page, or null when
		// the last placed segment was not a header.
		ReportSegment				lastHeader = null, segment;
		int							totalLength, len, nLines;
		
		// Both sizes subtract the margins on both sides; the printable area also gives up 30 units
		// for the page number and footer rows.
		this.m_pageSize = new Dimension(pageSize.width - Report.LEFT_RIGHT_MARGIN * 2,
		                                pageSize.height - Report.TOP_BOTTOM_MARGIN * 2);
                                     
		m_printableArea = new Dimension(pageSize.width - Report.LEFT_RIGHT_MARGIN * 2,
		                                pageSize.height - Report.TOP_BOTTOM_MARGIN * 2 - HEADER_FOOTER_LENGTH);
		
		LogService.debug(this, "Initializing Page size to (" + m_pageSize.width + ", " + m_pageSize.height + ")");
		LogService.debug(this, "Initializing Page Area to (" + m_printableArea.width + ", " + m_printableArea.height + ")");
		
		m_report = report;
		
		// When the list is empty, the page is left with no segments.
		if (reportSegments.size() == 0)
			return;
		
		totalLength = m_printableArea.height;
		
		//	Just checking to see if the first segment fits on this page at all.
		segment = (ReportSegment)reportSegments.elementAt(0);
		// Width has to be set before any measuring, because a NoteSegment only knows its line
		// count after it has wrapped its text.
		segment.setSegmentWidth(m_printableArea.width);
		
		totalLength -= segment.getHeaderLength();
		// Only lines from the starting line onward still need space; a continuation piece already
		// printed the earlier ones.
		nLines = segment.getNumberOfLines() - segment.getStartingLine();
		//	If totally fits, just but it on the page
		if (nLines * segment.getLineLength() <= totalLength)
		{
			totalLength -= nLines * segment.getLineLength();
			m_pageSegments.addElement(segment);
			reportSegments.removeElement(segment);
			// The loop fills the page with whole segments until there is no height left or the
			// list runs out; the first segment was placed above without checking its new-page
			// flag.
			for (int i = 0; (totalLength > 0) && (reportSegments.size() > 0); i++)
			{
				segment = (ReportSegment)reportSegments.elementAt(i);
				segment.setSegmentWidth(m_printableArea.width);
				
				//	If segment must go on a new page, move on.
				if (segment.isPrintOnNewPage())
					break;
				
				// The header height is charged before the fit test, even if the segment is then
				// split.
				totalLength -= segment.getHeaderLength();
				nLines = segment.getNumberOfLines() - segment.getStartingLine();
				/* If segment totally fits in this page, go ahead and put
				 * it on this page.
				 */
				if (nLines * segment.getLineLength() <= totalLength)
				{
					totalLength -= nLines * segment.getLineLength();
					m_pageSegments.addElement(segment);
					reportSegments.removeElement(segment);

					//	The segment was removed, so the next one now sits at the same index.
					i--;
					if (segment instanceof HeaderSegment)
					{
						if (reportSegments.size() > 0)
							lastHeader = (ReportSegment)reportSegments.elementAt(i + 1);
					}
					else
						lastHeader = null;
				}
				else
				{
					/* Since segment does not totally fit in this page, figure out
					 * how many full lines we can fit on this page.
					 **/
					len = (int)Math.floor((double)totalLength / segment.getLineLength());
					// When not even one line fits, the segment stays in the list untouched and the
					// page ends.
					if (len > 0)
					{
						ReportSegment brokenSegment = segment.copySegment();
						
						brokenSegment.setStartingLine(segment.getStartingLine() + len);
						segment.setNumberOfLinesToPrint(len);
						m_pageSegments.addElement(segment);
						reportSegments.removeElement(segment);
						reportSegments.insertElementAt(brokenSegment, 0);
						nLines -= segment.getLineLength() * len;
					}
					break;
				}
			}
		}
		else
		//	No, so put as much of the segment as will fit on this page.
		{
			// This is the same split as in the loop, for a first segment that is taller than the
			// whole page. Integer division rounds the count down.
			len = totalLength / segment.getLineLength();
			if (len > 0)
			{
				ReportSegment brokenSegment = segment.copySegment();
				
				brokenSegment.setStartingLine(segment.getStartingLine() + len);
				segment.setNumberOfLinesToPrint(len);
				m_pageSegments.addElement(segment);
				reportSegments.removeElement(segment);
				reportSegments.insertElementAt(brokenSegment, 0);
				nLines -= segment.getLineLength() * len;
			}
		}
		
		// When the page ends with a header and the segment recorded after it is still in the list,
		// the header is taken off this page and reinserted at that segment's index, so it starts
		// the next page with that segment.
		if (	(lastHeader != null) &&
				(m_pageSegments.elementAt(m_pageSegments.size() - 1) instanceof HeaderSegment))
		{
			int						index = -1;
			
			for (int i = 0; i < reportSegments.size(); i++)
			{
				if (reportSegments.elementAt(i) == lastHeader)
					index = i;
			}
			if (index != -1)
			{
				 segment = (ReportSegment)m_pageSegments.elementAt(m_pageSegments.size() - 1);
				 m_pageSegments.removeElement(segment);
				 reportSegments.insertElementAt(segment, index);
			}
			else
				return;
		}
	}

	/**
	 * Call this after the constructor has chosen the segments. Each segment is fixed to the
	 * printable width and its computed length before it builds its own UI.
	 */
	public void initializeUI()
	{
		GridBagConstraints								gc;
		Dimension										size;
		ReportSegment									segment;
		JLabel											label;
		JPanel											fillerPanel;
		
		setOpaque(true);
		setBackground(Color.white);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTH;
		// The page-number row appears only when setPageNumber was given a value other than
		// IGNORE_PAGE_NUMBER.
		if (m_pageNumber != IGNORE_PAGE_NUMBER)
		{
			label = new JLabel("- " + m_pageNumber + " -", JLabel.RIGHT);
			label.setFont(HEADER_FOOTER_FONT);
			add(label, gc);
			gc.gridy++;
		}
			
		for (int i = 0; i < m_pageSegments.size(); i++)
		{
			segment = (ReportSegment)m_pageSegments.elementAt(i);
			size = new Dimension(m_printableArea.width, segment.getComputedSegmentLength());
			segment.setPreferredSize(size);
			segment.setMinimumSize(size);
			segment.setMaximumSize(size);
			segment.initializeUI();
			add(segment, gc);
			m_segment = segment;
			gc.gridy++;
		}
		
		// The filler takes all spare vertical space, which pushes the footer label to the bottom
		// of the page.
		fillerPanel = new JPanel();
		fillerPanel.setBackground(Color.white);
		fillerPanel.setOpaque(true);
		fillerPanel.setMinimumSize(new Dimension(0, 0));
		fillerPanel.setPreferredSize(new Dimension(0,0));
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		add(fillerPanel, gc);
		gc.gridy++;

		gc.weighty = 0.0;
		gc.anchor = GridBagConstraints.SOUTH;
		label = new JLabel(UIMainConstants.loadString("S_REPORT_FOOTER"), JLabel.CENTER);
		label.setFont(HEADER_FOOTER_FONT);
		add(label, gc);
	}
	
	/**
	 * Returns the pageNumber.
	 * @return int
	 */
	public int getPageNumber() 
	{
		return m_pageNumber;
	}

	/**
	 * Returns the pageSize.
	 * @return Dimension
	 */
	public Dimension getPageSize() 
	{
		return m_pageSize;
	}
	
	/**
	 * Sets the pageNumber.
	 * @param pageNumber The pageNumber to set
	 */
	public void setPageNumber(int pageNumber) 
	{
		this.m_pageNumber = pageNumber;
	}

	/**
	 * Sets the pageSize.
	 * @param pageSize The pageSize to set
	 */
	public void setPageSize(Dimension pageSize) 
	{
		m_pageSize.width = pageSize.width;
		m_pageSize.height = pageSize.height;
	}

	public void paint(
		Graphics				graphics)
	{
		Graphics2D				g2d =(Graphics2D)graphics;

		g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		super.paint(g2d);
	}
	
	public void paintAll(
		Graphics				graphics)
	{
		Graphics2D				g2d =(Graphics2D)graphics;

		g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintAll(g2d);
	}
	
	public void printAll(
		Graphics2D					g2d)
	{
		try
		{
			// On systems other than Windows, printing goes straight to the base class with no
			// added hints; on Windows, print below checks the platform again.
			if (!RanchManagerApplication.isWindows())
			{
				super.printAll(g2d);
				return;
			}
			
			g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			print(g2d);
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "Error in print.");
		}
	}
	
	/**
	 * Errors while printing are logged and not rethrown to the caller.
	 */
	public void print(
		Graphics					graphics)
	{
		try
		{
			if (!RanchManagerApplication.isWindows())
			{
				super.print(graphics);
				return;
			}
			
			Graphics2D					g2d = (Graphics2D)graphics;
		
			g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			super.print(g2d);
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "Error in print.");
		}
	}
	
	public int print(
		Graphics 					graphics,
		PageFormat 					pageFormat,
		int 						pageIndex) 
	{
		try 
		{
			// The report is told the page index before painting; any error makes this page report
			// NO_SUCH_PAGE, otherwise PAGE_EXISTS is returned.
			m_report.setPage(pageIndex);
			Graphics2D			g2d = (Graphics2D)graphics;
			g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			super.print(g2d);
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "Error in print.");
			return Printable.NO_SUCH_PAGE;
		}
		return Printable.PAGE_EXISTS;
	}

	private ReportSegment							m_segment = null;
	private Dimension								m_pageSize = new Dimension(612,756);
	private Dimension								m_printableArea = null;
	private Vector									m_pageSegments = new Vector(3,2);
	private Report									m_report = null;
	
	private int										m_pageNumber = IGNORE_PAGE_NUMBER;
	
	public static final int							IGNORE_PAGE_NUMBER = -1;
	public static final int							HEADER_FOOTER_LENGTH = 30;
	public static final Font						HEADER_FOOTER_FONT = new Font("Georga", Font.BOLD, 8);
}
