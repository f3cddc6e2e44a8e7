package com.renriRo.ranchManager.ui.wildlife.reports;

import com.renriRo.ranchManager.data.wildlife.AIAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalDeathEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.wildlife.InitialAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.SellAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.TreatAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WeighAnimalEvent;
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
import javax.swing.SwingConstants;

/**
 * This class is used to report information about a single animal event
 * 
 */
public class EventSegment extends ReportSegment
{
	/** The font intended for the segment header */
	public static final Font HEADER_FONT = new Font("Garmond", Font.BOLD, 10);
	/** The font used to show the event description information */
	public static final Font TEXT_FONT = new Font("Garmond", Font.BOLD, 8);
	/** The margin from the left of the segment at which the text is displayed */
	public static final int LEFT_MARGIN = 18;
	/**
	 * Creates a new segment used to print event description information
	 * 
	 * @param event The event to print
	 */
	public EventSegment(AnimalEvent event)
	{
		// save the params for later
		m_entry = event;
	}
	/**
	 * Stores the segment width and breaks the event text into lines that fit within it.
	 * 
	 * @param width	The width of the segment
	 */
	public void setSegmentWidth(int width)
	{
		// store the segment width
		m_segmentWidth = width;
		// get the additional information that will be printed
		String theText = m_entry.getAdditionalPrintData();
		// Additional print data, when present, is printed above the description on its own line.
		// An empty value leaves only the description, so the text never starts with a blank line.
		if (theText.length() > 0)
			theText = theText + "\n" + m_entry.getDescription();
		else
			theText = m_entry.getDescription();
		// break the additional information into labels that will fit in the width
		m_labels = PrintUtils.parseLines(theText, TEXT_FONT, m_segmentWidth - LEFT_MARGIN);
	}
	
	/**
	 * This method returns a copy of the current segment by instantiating a new segment that is
	 * similar
	 * 
	 * @return	A copy of the current segment
	 */
	public ReportSegment copySegment()
	{
		// The copy carries only the event. setSegmentWidth must be called on it again before line
		// counts or the UI can be used.
		return new EventSegment(m_entry);
	}
	/**
	 * This method returns the length of the header associated with this segment. It is total
	 * length, not the number of lines.
	 * 
	 * @return	The length of the header
	 */
	public int getHeaderLength()
	{
		// This is a fixed height covering the header label and its top inset of 5, and it does not
		// depend on the text.
		return 22;
	}
	/**
	 * This method returns the length of a line used within this segment.
	 * 
	 * @return	The length of a standard line.
	 */
	public int getLineLength()
	{
		return 13;
	}
	/**
	 * This returns the number of text lines in the segment, not counting the header
	 * 
	 * @return	The number of lines in the segment
	 */
	public int getNumberOfLines()
	{
		// This is only valid after setSegmentWidth, because m_labels is null until then.
		return m_labels.size();
	}
	/**
	 * This method renders the UI required to display the information.
	 */
	public void initializeUI()
	{
		// use a grid bag layout
		this.setLayout(new RanchManagerGridBagLayout());
		this.setOpaque(false);
		this.setBackground(Color.white);
		GridBagConstraints gbc = new GridBagConstraints();
		// add the header
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new RMInsets(5,0,0,0);
		String headerText;
		// A segment that starts partway through its lines was split across pages, so its header is
		// marked as continued.
		if (this.getStartingLine() == 0)
			headerText =	m_entry.getEventDate() + " - " + m_entry.getEventType();
		else
			headerText = m_entry.getEventDate() + " - " + m_entry.getEventType() + " (Continued)...";
		JLabel headerLabel = new JLabel(headerText, SwingConstants.LEFT);
		if (m_entry instanceof AnimalDeathEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_DEATH_EVENT"));
		else if (m_entry instanceof AnimalCalvedEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_BIRTH_EVENT"));
		else if (m_entry instanceof AnimalDraftedEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_BIRTH_EVENT"));
		else if (m_entry instanceof PurchaseAnimalEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_BUY_EVENT"));
		else if (m_entry instanceof SellAnimalEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_SELL_EVENT"));
		else if (m_entry instanceof InitialAnimalEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_START_EVENT"));
		else if (m_entry instanceof TreatAnimalEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_TREAT_ANIMAL"));
		else if (m_entry instanceof AIAnimalEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_AI_EVENT"));
		else if (m_entry instanceof ScoreAnimalEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_SCORE_ANIMAL"));
		else if (m_entry instanceof MeasureAnimalEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_MEASURE"));
		else if (m_entry instanceof MeasureAnimalEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_MEASURE"));
		else if (m_entry instanceof WeighAnimalEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_WEIGH_ANIMAL"));
		else if (m_entry instanceof EmbryoTransplantEvent)
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
		else
			headerLabel.setIcon(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadImage("I_EVENT"));
		this.add(headerLabel, gbc);
		// add the labels, skipping the number of lines specified by starting line
		gbc.insets = new RMInsets(0, LEFT_MARGIN, 0, 0);
		// Prints the lines from starting line through starting line + lines to print - 1. These
		// must stay within the wrapped lines, or get throws.
		for (int i=0; i < m_numberOfLinesToPrint; i++)
		{
			gbc.gridy = gbc.gridy + 1;
			// Each wrapped line takes its own grid row under the header, indented by LEFT_MARGIN
			// to match the width used for wrapping.
			this.add((JTextArea)m_labels.get(this.getStartingLine() + i), gbc);
		}
	}
	/**
	 * Indicates whether this segment should begin on a new page.
	 * 
	 * @return	always false
	 */
	public boolean isPrintOnNewPage()
	{
		return false;
	}
	/** The event displayed by this print segment */
	protected AnimalEvent m_entry = null;
	/** The additional textual information to print */
	protected Vector m_labels = null;
	/** The width of the segment currently displayed */
	protected int m_segmentWidth = 1;
}
