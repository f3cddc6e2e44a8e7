package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JTextArea;

// A report segment that prints plain text, split into lines that fit the segment width.
public class TextSegment extends ReportSegment
{
	// Constants
	public static final Font TEXT_FONT = new Font("Garmond", Font.BOLD, 8);

	// Constructor
	public TextSegment(String text)
	{
		m_text = text;
	}
	
	// Set the width that is available to print the segment
	public void setSegmentWidth(int value)
	{
		m_segmentWidth = value;
		// The text is re-split on every width change. getNumberOfLines and initializeUI fail until
		// this has been called at least once, because m_labels is null before then.
		m_labels = PrintUtils.parseLines(m_text, TEXT_FONT, m_segmentWidth);
	}
	
	// Copy an existing segment
	public ReportSegment copySegment()
	{
		// Only the text is copied. The copy must be given a width again before its lines exist.
		return new TextSegment(m_text);
	}
	
	// Get the height in pixels of all non-row text
	public int getHeaderLength()
	{
		return 0;
	}
	
	// Get the length of a row in pixels
	public int getLineLength()
	{
		return 13;
	}
	
	// Get the total number of lines in this segment
	public int getNumberOfLines()
	{
		return m_labels.size();
	}
		
	// Initialize the user interface for the items added to this segment
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		
		setOpaque(false);
		setBackground(Color.white);
		
    	GridBagConstraints gc = new GridBagConstraints();
    	
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new RMInsets(0, 0, 1, 0);
		
    	for (int row = 0; row < m_numberOfLinesToPrint; row++)
    	{
    		// The lines from m_startingLine through m_startingLine + m_numberOfLinesToPrint - 1
    		// must exist in m_labels, and each element must be a JTextArea.
    		add((JTextArea)m_labels.get(getStartingLine() + row), gc);
    		gc.gridy++;
    	}
	}
	
	// Does this segment need to be printed on a new page?
	public boolean isPrintOnNewPage()
	{
		// Text segments never force a page break.
		return false;
	}
	
	protected String m_text = null;
	protected Vector m_labels = null;
	protected int m_segmentWidth = 1;
}
