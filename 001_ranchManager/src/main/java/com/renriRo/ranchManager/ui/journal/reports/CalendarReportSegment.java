package com.renriRo.ranchManager.ui.journal.reports;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.journal.RootScheduleNode;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

public class CalendarReportSegment extends ReportSegment {
	private static final Color HEADER_COLOR = new Color(192, 255, 192);
	
	public CalendarReportSegment(Date refDate, RootScheduleNode rootNode) {
		setLayout(new RanchManagerGridBagLayout());
		m_rootNode = rootNode;
		m_referenceDate = refDate;
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(0, 0, 0, 0);
		m_reportPanel = new CalendarReportPanel(m_referenceDate, m_rootNode);
		
		add(m_reportPanel, gc);
	}
	/**
	 * The width is ignored, and the calendar keeps its fixed size.
	 */
	public void setSegmentWidth(int width) {}
	public void initializeUI() {
		m_reportPanel.initializeUI(getStartingLine(), getNumberofLinesToPrint());
	}
	/**
	 * Each of the three size setters ignores its argument and applies 720 by 493, so callers
	 * cannot resize the segment.
	 */
	public void setPreferredSize(Dimension size) {
		super.setPreferredSize(new Dimension(720, 493));
	}
	public void setMaximumSize(Dimension size) {
		super.setMaximumSize(new Dimension(720, 493));
	}
	public void setMinimumSize(Dimension size) {
		super.setMinimumSize(new Dimension(720, 493));
	}
	public boolean isPrintOnNewPage() { return true; }
	public int getNumberOfLines() { return 1; }
	public int getHeaderLength() { return 0; }
	public int getLineLength() { return 493; }
	
	/**
	 * The copy builds a new panel from the same date and schedule tree and carries over the
	 * starting line and the number of lines to print.
	 */
	public ReportSegment copySegment() {
		CalendarReportSegment newCopy = new CalendarReportSegment(m_referenceDate, m_rootNode);
		newCopy.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
		newCopy.m_startingLine = m_startingLine;
		return newCopy;
	}
	
	private Date m_referenceDate = null;
	private RootScheduleNode m_rootNode = null;
	private CalendarReportPanel m_reportPanel = null;
}
