/*
 * Lays out one animal event as a printable report segment: a header row with the event date, the
 * event type and an icon chosen by the event's class, followed by wrapped text lines.
 * setSegmentWidth must run first, because it joins the event's extra print data with its
 * description and wraps the result into m_labels. getNumberOfLines reports how many wrapped lines
 * there are, so a caller can split the event over several segments. initializeUI then adds only
 * the slice that starts at getStartingLine and runs for m_numberOfLinesToPrint lines, both values
 * coming from the superclass.
 */
package com.renriRo.ranchManager.ui.sheep.reports;

import com.renriRo.ranchManager.data.sheep.AIAnimalEvent;
import com.renriRo.ranchManager.data.sheep.AnimalDeathEvent;
import com.renriRo.ranchManager.data.sheep.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.AnimalLambedEvent;
import com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.sheep.InitialAnimalEvent;
import com.renriRo.ranchManager.data.sheep.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.sheep.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.sheep.SellAnimalEvent;
import com.renriRo.ranchManager.data.sheep.ShearAnimalEvent;
import com.renriRo.ranchManager.data.sheep.ShowAnimalEvent;
import com.renriRo.ranchManager.data.sheep.TreatAnimalEvent;
import com.renriRo.ranchManager.data.sheep.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.reports.PrintUtils;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class EventSegment extends ReportSegment {
	@Override
	public void setSegmentWidth(int a_segmentWidth) {
		// Stored width is only used here, to size the wrapping.
		m_segmentWidth = a_segmentWidth;

		// When there is extra print data it comes first and the description follows on a new line;
		// an empty value leaves just the description. For example, data "Ram 12" and description
		// "Healthy" give "Ram 12\nHealthy".
		String data = m_entry.getAdditionalPrintData();
		if (data.length() > 0)
			data = data + "\n" + m_entry.getDescription();
		else
			data = m_entry.getDescription();

		// The wrap width leaves out LEFT_MARGIN because initializeUI indents each text line by
		// that amount; a width of 300 wraps at 282.
		m_labels = PrintUtils.parseLines(data, TEXT_FONT, m_segmentWidth - LEFT_MARGIN);
	}

	@Override
	public ReportSegment copySegment() {
		// The copy shares the event but not the wrapped lines, so setSegmentWidth must be called
		// on it before its line count or layout is used.
		EventSegment s = new EventSegment(m_entry);
		return s;
	}
	
	@Override
	public boolean isPrintOnNewPage() {
		return false;
	}

	@Override
	public int getHeaderLength() {
		// Fixed header height; it does not follow HEADER_FONT or the header text.
		return 22;
	}

	@Override
	public int getLineLength() {
		// With the 8-point TEXT_FONT this gives 13 per line.
		return TEXT_FONT.getSize() + 5;
	}

	@Override
	public int getNumberOfLines() {
		// m_labels is only filled by setSegmentWidth, so calling this earlier throws
		// NullPointerException.
		return m_labels.size();
	}

	@Override
	public void initializeUI() {
		setLayout(new RanchManagerGridBagLayout());
		setOpaque(false);
		setBackground(Color.white);
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;
		cons.fill = GridBagConstraints.BOTH;
		cons.weightx = 1.0;
		cons.weighty = 0;
		cons.insets = new RMInsets(5, 0, 0, 0);

		String str = null;

		if (getStartingLine() == 0)
			str = m_entry.getEventDate() + " - " + m_entry.getEventType();
		else
			str = m_entry.getEventDate() + " - " + m_entry.getEventType() + " (Continued)...";

		// Icons come from the sheep UI resources, not this package's UIConstants
		JLabel label = new JLabel(str, JLabel.LEFT);
		// Checks run in order and the first matching class wins, so a subclass of a listed type
		// gets the earlier icon; any unlisted type gets the generic event icon.
		if (m_entry instanceof AnimalDeathEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_DEATH_EVENT"));
		else if (m_entry instanceof AnimalLambedEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_BIRTH_EVENT"));
		else if (m_entry instanceof AnimalDraftedEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_BIRTH_EVENT"));
		else if (m_entry instanceof PurchaseAnimalEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_BUY_EVENT"));
		else if (m_entry instanceof SellAnimalEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_SELL_EVENT"));
		else if (m_entry instanceof InitialAnimalEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_START_EVENT"));
		else if (m_entry instanceof TreatAnimalEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_TREAT_ANIMAL"));
		else if (m_entry instanceof AIAnimalEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_AI_EVENT"));
		else if (m_entry instanceof ScoreAnimalEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_SCORE_ANIMAL"));
		else if (m_entry instanceof ShowAnimalEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_SHOW_ANIMAL"));
		else if (m_entry instanceof ShearAnimalEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_SHEAR_ANIMAL"));
		else if (m_entry instanceof WeighAnimalEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_WEIGH_ANIMAL"));
		else if (m_entry instanceof EmbryoTransplantEvent)
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
		else
			label.setIcon(com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_EVENT"));

		add(label, cons);

		// Text rows drop the header's top gap and are indented by LEFT_MARGIN, matching the width
		// taken off when wrapping.
		cons.insets = new RMInsets(0, LEFT_MARGIN, 0, 0);

		// Adds elements getStartingLine() through getStartingLine() + m_numberOfLinesToPrint - 1,
		// each on its own grid row; a starting line of 4 with 3 lines adds elements 4, 5 and 6.
		// That range must lie within m_labels, or get throws.
		for (int i = 0; i < m_numberOfLinesToPrint; i++) {
			cons.gridy++;
			add((JTextArea) m_labels.get(getStartingLine() + i), cons);
		}
	}

	public EventSegment(AnimalEvent e) {
		m_entry = e;
	}

	protected AnimalEvent m_entry = null;
	/**
	 * Raw Vector filled by PrintUtils.parseLines; initializeUI casts each element to JTextArea.
	 */
	protected Vector m_labels = null;

	public final static Font HEADER_FONT = new Font("Garmond", Font.BOLD, 10);
	public final static Font TEXT_FONT = new Font("Garmond", Font.BOLD, 8);
	public final static int LEFT_MARGIN = 18;

	/**
	 * Stays 1 until setSegmentWidth sets the real width.
	 */
	protected int m_segmentWidth = 1;
}
