/*
 * Lays out one animal event as a printable report block: a dated title with an icon chosen by the
 * event's class, followed by the event's text wrapped into lines. setSegmentWidth must run first,
 * because it builds m_labels, which getNumberOfLines and initializeUI both read. initializeUI then
 * draws only the slice of wrapped lines that begins at getStartingLine. A long event can therefore
 * be spread over several segments, and each later one marks its title as continued.
 */
package com.renriRo.ranchManager.ui.equine.reports;

import com.renriRo.ranchManager.data.equine.AIAnimalEvent;
import com.renriRo.ranchManager.data.equine.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.equine.AnimalDeathEvent;
import com.renriRo.ranchManager.data.equine.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.equine.InitialAnimalEvent;
import com.renriRo.ranchManager.data.equine.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.equine.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.equine.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.equine.SellAnimalEvent;
import com.renriRo.ranchManager.data.equine.ShowAnimalEvent;
import com.renriRo.ranchManager.data.equine.TrainAnimalEvent;
import com.renriRo.ranchManager.data.equine.TreatAnimalEvent;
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

public class EventSegment extends ReportSegment
{
	public static final Font HEADER_FONT = new Font("Garmond", Font.BOLD, 10);
	/**
	 * TEXT_FONT is the font that setSegmentWidth measures against when it wraps the event text, so
	 * it sets how many lines an event takes.
	 */
	public static final Font TEXT_FONT = new Font("Garmond", Font.BOLD, 8);
	/**
	 * Indent, in the same units as the segment width, that initializeUI applies to every text
	 * line. setSegmentWidth subtracts the same amount from the wrap width, so wrapped lines still
	 * fit inside the indented column.
	 */
	public static final int LEFT_MARGIN = 18;
	
	public EventSegment(AnimalEvent entry)
	{
		m_entry = entry;
	}
	
	/**
	 * Rebuilds the wrapped lines each time the width is set. The additional print data comes first
	 * and the description follows, joined by a newline only when the extra data is non-empty. For
	 * example, extra data "Dose: 5ml" and description "Booster" give "Dose: 5ml\nBooster", while
	 * empty extra data leaves just "Booster".
	 */
	public void setSegmentWidth(int value)
	{
		m_segmentWidth = value;
		String lines = m_entry.getAdditionalPrintData();
		if (lines.length() > 0)
			lines = lines + "\n" + m_entry.getDescription();
		else
			lines = m_entry.getDescription();
		
		// Text is wrapped to the width left after the indent, so a segment width of 300 wraps at
		// 282. Each JTextArea in the result is one printable line.
		m_labels = PrintUtils.parseLines(lines, TEXT_FONT, m_segmentWidth - LEFT_MARGIN);
	}
	
	/**
	 * The copy shares the event but not the width or the wrapped lines, so setSegmentWidth must be
	 * called on it before its line count or layout is used.
	 */
	public ReportSegment copySegment()
	{
		return new EventSegment(m_entry);
	}
	
	public int getHeaderLength()
	{
		return 22;
	}
	
	public int getLineLength()
	{
		return 13;
	}
	
	/**
	 * Counts every wrapped line of the event, not just the slice this segment prints. m_labels is
	 * null until setSegmentWidth has run.
	 */
	public int getNumberOfLines()
	{
		return m_labels.size();
	}
	
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		setOpaque(false);
		setBackground(Color.white);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 0.0;
		gc.insets = new RMInsets(5, 0, 0, 0);
		String titleText;
		// A non-zero starting line means earlier lines of this event belong to another segment, so
		// the title is marked as continued.
		if (getStartingLine() == 0)
			titleText = m_entry.getEventDate() + " - " + m_entry.getEventType();
		else
			titleText = m_entry.getEventDate() + " - " + m_entry.getEventType() + " (Continued)...";
		// The first instanceof test that matches picks the icon. Drafted events reuse the birth
		// icon, and any type not listed falls back to the generic event icon.
		JLabel titleLabel = new JLabel(titleText, JLabel.LEFT);
		// Event icons come from the equine UI resources, not this package's UIConstants.
		if (m_entry instanceof AnimalDeathEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_DEATH_EVENT"));
		else if (m_entry instanceof AnimalCalvedEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_BIRTH_EVENT"));
		else if (m_entry instanceof AnimalDraftedEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_BIRTH_EVENT"));
		else if (m_entry instanceof PurchaseAnimalEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_BUY_EVENT"));
		else if (m_entry instanceof SellAnimalEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_SELL_EVENT"));
		else if (m_entry instanceof InitialAnimalEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_START_EVENT"));
		else if (m_entry instanceof TreatAnimalEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_TREAT_ANIMAL"));
		else if (m_entry instanceof TrainAnimalEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_TRAIN_ANIMAL"));
		else if (m_entry instanceof AIAnimalEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_AI_EVENT"));
		else if (m_entry instanceof ScoreAnimalEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_SCORE_ANIMAL"));
		else if (m_entry instanceof ShowAnimalEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_SHOW_ANIMAL"));
		else if (m_entry instanceof MeasureAnimalEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_MEASURE"));
		else if (m_entry instanceof EmbryoTransplantEvent)
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
		else
			titleLabel.setIcon(com.renriRo.ranchManager.ui.equine.UIConstants.loadImage("I_EVENT"));
		
		add(titleLabel, gc);
		// Text lines drop the title's top gap and take the left indent instead, matching the width
		// removed in setSegmentWidth.
		gc.insets = new RMInsets(0, LEFT_MARGIN, 0, 0);
		for (int row = 0; row < m_numberOfLinesToPrint; row++)
		{
			gc.gridy++;
			add(m_labels.get(getStartingLine() + row), gc);
		}
	}
	
	/**
	 * Event segments follow whatever comes before them rather than forcing a page break.
	 */
	public boolean isPrintOnNewPage()
	{
		return false;
	}
	
	protected AnimalEvent m_entry = null;
	protected Vector<JTextArea> m_labels = null;
	protected int m_segmentWidth = 1;
}
