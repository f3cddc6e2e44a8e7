package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class HeaderSegment extends ReportSegment
{
	public HeaderSegment(
		String						headerText)
	{
		this.m_headerText = headerText;
	}
	
	public ReportSegment copySegment()
	{
		// Only the text and the new-page flag carry over to the copy.
		HeaderSegment copy = new HeaderSegment(m_headerText);
		copy.setPrintOnNewPage(m_printOnNewPage);
		return copy;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getHeaderLength()
	 */
	public int getHeaderLength()
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getLineLength()
	 */
	public int getLineLength()
	{
		// This is the full height the page code reserves for the label plus separator, since
		// getNumberOfLines returns 1.
		return 30;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getNumberOfLines()
	 */
	public int getNumberOfLines()
	{
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#initializeUI()
	 */
	public void initializeUI()
	{
		GridBagConstraints					gc;
		JLabel								label;
		
		setLayout(new RanchManagerGridBagLayout());
		setOpaque(false);
		setBackground(Color.white);
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		// With zero vertical weight, the label and separator keep their natural heights at the top
		// and do not stretch.
		gc.weighty = 0;
		// A 10-unit top gap sits above the title text; the separator in the next row has no
		// insets.
		gc.insets = new RMInsets(10, 0, 0, 0);
		gc.anchor = GridBagConstraints.WEST;
		label = new JLabel(m_headerText, JLabel.LEFT);
		label.setFont(HEADER_FONT);
		add(label, gc);
		gc.gridy++;
		gc.insets = new RMInsets(0, 0, 0, 0);
		add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#isPrintOnNewPage()
	 */
	public boolean isPrintOnNewPage()
	{
		// Defaults to false, and copySegment carries the flag over to the copy.
		return m_printOnNewPage;
	}
	
	public void setPrintOnNewPage(
		boolean					value)
	{
		m_printOnNewPage = value;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#setSegmentWidth(int)
	 */
	public void setSegmentWidth(
		int							width)
	{
	}

	protected boolean 					m_printOnNewPage = false;
	protected String					m_headerText = null;
	
	public final static Font			HEADER_FONT = new Font("Garmond", Font.BOLD, 14);
}
