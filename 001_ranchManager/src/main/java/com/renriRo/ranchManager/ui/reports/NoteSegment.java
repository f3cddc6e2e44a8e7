/*
 * Renders one journal entry as a report segment: a title row with an icon, followed by the entry
 * text wrapped into lines. setSegmentWidth wraps the text to the available width, and the line
 * count used by ReportPage comes from that wrapping. When a page splits a note, each piece prints
 * only its own run of lines and is titled as a continuation. Each piece counts as a 21-unit header
 * plus 14 units per line.
 */
package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class NoteSegment extends ReportSegment
{
	/**
	 * The entry is shared, not copied, so every piece of a split note reads the same entry.
	 */
	public NoteSegment(
		JournalEntry					entry)
	{
		m_entry = entry;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#setSegmentWidth(int)
	 */
	public void setSegmentWidth(
		int					value)
	{
		m_segmentWidth = value;
		m_labels = PrintUtils.parseLines(m_entry.getText(), TEXT_FONT, m_segmentWidth - LEFT_MARGIN);
	}
	
	public ReportSegment copySegment()
	{
		// The copy starts with no wrapped lines, so its caller has to call setSegmentWidth on it
		// again; ReportPage does this before it measures a segment.
		return new NoteSegment(m_entry);
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getHeaderLength()
	 */
	public int getHeaderLength()
	{
		return 21;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getLineLength()
	 */
	public int getLineLength()
	{
		return 14;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getNumberOfLines()
	 */
	public int getNumberOfLines()
	{
		// This counts all wrapped lines of the entry, not just this piece; ReportPage subtracts
		// getStartingLine itself.
		return m_labels.size();
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#initializeUI()
	 */
	public void initializeUI()
	{
		GridBagConstraints						gc;
		JLabel									label;
		String									title;
		
		setLayout(new RanchManagerGridBagLayout());
		setOpaque(false);
		setBackground(Color.white);
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0;
		gc.insets = new RMInsets(5, 0, 3, 0);
		
		// A nonzero starting line means this is a later piece of a split note, so "(Continued)..."
		// is appended to the title.
		if (getStartingLine() == 0)
		{
			title = m_entry.getDate().toString() + " - " + 
					m_entry.getSubject();
		}
		else
		{
			title = m_entry.getDate().toString() + " - " +
					m_entry.getSubject() + " (Continued)...";
		}
		label = new JLabel(title,
						   UIConstants.loadImage("I_JOURNAL_SMALL"),
						   JLabel.LEFT);
		add(label, gc);
		
		gc.insets = new RMInsets(0, LEFT_MARGIN, 1, 0);
		for (int i = 0; i < m_numberOfLinesToPrint; i++)
		{
			gc.gridy++;
			add((JTextArea)m_labels.get(getStartingLine() + i), gc);
		}		
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#isPrintOnNewPage()
	 */
	public boolean isPrintOnNewPage()
	{
		return false;
	}
	
	protected JournalEntry					m_entry = null;
	protected Vector					m_labels = null;
	protected int						m_segmentWidth = 1;
	
	public static final Font			HEADER_FONT = new Font("Georgia", Font.BOLD, 11);
	public static final Font			TEXT_FONT = new Font("Garmond", Font.BOLD, 8);
	public static final int				LEFT_MARGIN = 18;
}
