package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;

public class FourColumnReportSegment extends ReportSegment
{

	/**
	 * The array is kept by reference and must have at least four entries, since initializeUI reads
	 * indexes 0 to 3; null entries are allowed.
	 */
	public FourColumnReportSegment(
		ColumnPage []				columns)
	{
		setLayout(new RanchManagerGridBagLayout());
		m_columns = columns;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#setSegmentWidth(int)
	 */
	public void setSegmentWidth(
		int 					value)
	{
		
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#initializeUI()
	 */
	public void initializeUI()
	{
		GridBagConstraints					gc;
		JPanel								p;
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridwidth = 1;
		// The first three cells get an 18-unit right gap to separate the columns; the last cell
		// gets none.
		gc.insets = new RMInsets(0, 0, 0, 18);
		
		for (int i = 0; i < 4; i++)
		{
			if (i == 3)
				gc.insets = new RMInsets(0, 0, 0, 0);
				
			// A null slot becomes a fixed 175 by 504 white panel, so the remaining columns keep
			// their positions in the row.
			if (m_columns[i] != null)
				add(m_columns[i], gc);
			else
			{
				p = new JPanel();
				p.setOpaque(true);
				p.setBackground(Color.white);
				p.setPreferredSize(new Dimension(175, 504));
				p.setMinimumSize(new Dimension(175, 504));
				p.setMaximumSize(new Dimension(175, 504));
				add(p,gc);
			}
			gc.gridx++;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#isPrintOnNewPage()
	 */
	public boolean isPrintOnNewPage()
	{
		// ReportPage stops filling a page when it meets a segment that returns true, so this
		// segment only ever starts a page.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#getNumberOfLines()
	 */
	public int getNumberOfLines()
	{
		return 1;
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
		// With getNumberOfLines returning 1, the page code counts this segment as 1 × 504 = 504
		// units tall.
		return 504;
	}

	/**
	 * The requested size is ignored, so the size that ReportPage.initializeUI passes in has no
	 * effect here; the same holds for the maximum and minimum setters below.
	 */
	public void setPreferredSize(
		Dimension				size)
	{
		super.setPreferredSize(new Dimension(720, 504));
	}
	
	public void setMaximumSize(
		Dimension				size)
	{
		super.setMaximumSize(new Dimension(720, 504));
	}

	public void setMinimumSize(
		Dimension				size)
	{
		super.setMinimumSize(new Dimension(720, 504));
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.ReportSegment#copySegment()
	 */
	public ReportSegment copySegment()
	{
		FourColumnReportSegment				newCopy;
		
		// The copy shares the same column array with this segment.
		newCopy = new FourColumnReportSegment(m_columns);
		return newCopy;
	}
	
	private ColumnPage []					m_columns = null;
	
	private static final Color				HEADER_COLOR = new Color(192,255,192);
}
