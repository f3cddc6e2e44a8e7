/*
 * Prints one calendar event as a report segment that can be split across pages. setSegmentWidth
 * must run first: it joins the event's subtext values with " | " and has PrintUtils break the
 * result into line labels that fit the width. getNumberOfLines counts those labels. initializeUI
 * then adds a header and the slice of labels chosen by the starting line and the line count set on
 * the segment, marking later slices "(Continued)...".
 */
package com.renriRo.ranchManager.ui.journal.reports;

import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.reports.PrintUtils;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JLabel;

public class PrintEventSegment extends ReportSegment {
	public PrintEventSegment(TransientCalendarEvent entry) {
		m_entry = entry;
	}
	
	/**
	 * Until this runs, m_labels is null, so getNumberOfLines and initializeUI cannot be used
	 * before it.
	 */
	public void setSegmentWidth(int width) {
		m_segmentWidth = width;
		
		Vector subtext = m_entry.getSubtextValues();
		StringBuffer textValue = new StringBuffer();
		for(int idx = 0; idx < subtext.size(); idx++) {
			textValue.append(subtext.get(idx));
			
			if((idx+1) < subtext.size()) {
				textValue.append(" | ");
			}
		}
		
		m_labels = PrintUtils.parseLineLabels(textValue.toString(), TEXT_FONT, m_segmentWidth - LEFT_MARGIN);
	}
	/**
	 * The copy holds only the event, so setSegmentWidth must be called on it before its lines are
	 * counted or laid out.
	 */
	public ReportSegment copySegment() {
		return new PrintEventSegment(m_entry);
	}	
	public int getHeaderLength() { return 20; }
	public int getLineLength() { return 9; }
	public int getNumberOfLines() { return m_labels.size(); }
	
	public void initializeUI() {
		setLayout(new RanchManagerGridBagLayout());
		setOpaque(false);
		setBackground(Color.white);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new RMInsets(5, 0, 3, 0);
		String titleText = null;
		// A starting line of 0 marks the first slice, which gets the plain title; any later slice
		// gets the "(Continued)..." suffix.
		if(getStartingLine() == 0) {
			titleText = RanchCalculator.getDateString(m_entry.getEventDate()) + ": " + m_entry.getEventTitleText();
		}
		else {
			titleText = RanchCalculator.getDateString(m_entry.getEventDate()) + ": " + m_entry.getEventTitleText() + " (Continued)...";
		}
		
		JLabel title = new JLabel(titleText, JLabel.LEFT);
		title.setFont(HEADER_FONT);
		add(title, gc);
		
		gc.insets = new RMInsets(0, 0, 0, 0);
		for(int row = 0; row < m_numberOfLinesToPrint; row++) {
			gc.gridy++;
			add((JLabel) m_labels.get(getStartingLine()+row), gc);
		}			
	}
	
	public boolean isPrintOnNewPage() { return false; }
	
	protected TransientCalendarEvent m_entry = null;
	protected Vector m_labels = null;
	/**
	 * Set by setSegmentWidth; LEFT_MARGIN is subtracted from it to give the width the labels are
	 * wrapped to.
	 */
	protected int m_segmentWidth = 1;
	
	public static final Font HEADER_FONT = new Font("Garmond", Font.BOLD, 7);
	public static final Font TEXT_FONT = new Font("Garmond", Font.PLAIN, 7);
	public static final int LEFT_MARGIN = 0;
}
