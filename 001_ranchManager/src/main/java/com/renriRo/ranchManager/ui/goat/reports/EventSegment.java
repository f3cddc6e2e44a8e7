/*
 * Turns one animal event into a printable report segment: a title line with the event's date, type
 * and an icon picked by event class, followed by wrapped text lines. setSegmentWidth must run
 * before getNumberOfLines or initializeUI, because it builds the wrapped lines those methods read.
 * initializeUI then lays out the title and m_numberOfLinesToPrint of those lines, beginning at
 * getStartingLine(). A segment split across pages therefore gets a "(Continued)..." title on its
 * later parts.
 */
package com.renriRo.ranchManager.ui.goat.reports;

import com.renriRo.ranchManager.data.goat.AIAnimalEvent;
import com.renriRo.ranchManager.data.goat.AnimalBirthedEvent;
import com.renriRo.ranchManager.data.goat.AnimalDeathEvent;
import com.renriRo.ranchManager.data.goat.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.goat.InitialAnimalEvent;
import com.renriRo.ranchManager.data.goat.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.goat.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.goat.SellAnimalEvent;
import com.renriRo.ranchManager.data.goat.ShearAnimalEvent;
import com.renriRo.ranchManager.data.goat.ShowAnimalEvent;
import com.renriRo.ranchManager.data.goat.TreatAnimalEvent;
import com.renriRo.ranchManager.data.goat.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

public class EventSegment extends ReportSegment {
	public EventSegment(AnimalEvent entry) {
		this.m_entry = entry;
	}
	
	/**
	 * Joins the additional print data and the description, then wraps them to the width minus
	 * LEFT_MARGIN. For example, "Weight: 50" and "Healthy" become "Weight: 50\nHealthy", and a
	 * width of 300 wraps at 282.
	 */
	public void setSegmentWidth(int value) {
		this.m_segmentWidth = value;
		
		String lines = this.m_entry.getAdditionalPrintData();
		// When there is no additional data, the description is used alone, so the text never
		// starts with a blank line.
		if (lines.length() > 0) {
			lines += "\n" + this.m_entry.getDescription();
		} else {
			lines = this.m_entry.getDescription();
		}
		
		this.m_labels = PrintUtils.parseLines(lines, TEXT_FONT, this.m_segmentWidth - LEFT_MARGIN);
	}
	
	/**
	 * The copy gets only the event, so setSegmentWidth must be called on it again before its lines
	 * exist.
	 */
	public ReportSegment copySegment() {
		return new EventSegment(this.m_entry);
	}
	
	/**
	 * This value and the one in getLineLength are fixed and do not depend on the event or the
	 * width.
	 */
	public int getHeaderLength() {
		return 22;
	}
	
	public int getLineLength() {
		return 13;
	}
	
	public int getNumberOfLines() {
		return this.m_labels.size();
	}
	
	public void initializeUI() {
		this.setLayout(new RanchManagerGridBagLayout());
		this.setOpaque(false);
		this.setBackground(Color.white);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0;
		gc.insets = new RMInsets(5, 0, 0, 0);
		
		String titleText;
		// A starting line of zero marks the first part of the segment; every later part repeats
		// the date and type with a continuation marker.
		if (this.getStartingLine() == 0) {
			titleText = this.m_entry.getEventDate() + " - " + this.m_entry.getEventType();
		} else {
			titleText = this.m_entry.getEventDate() + " - "
			            + this.m_entry.getEventType() + " (Continued)...";
		}
		
		JLabel titleLabel = new JLabel(titleText, SwingConstants.LEFT);
		// The first matching class wins, so a subclass listed after its parent would get the
		// parent's icon. Drafted events share the birth icon, and any unlisted event type gets the
		// generic one.
		if (this.m_entry instanceof AnimalDeathEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_DEATH_EVENT"));
		} else if (this.m_entry instanceof AnimalBirthedEvent){
			titleLabel.setIcon(UIConstants.loadImage("I_BIRTH_EVENT"));
		} else if (this.m_entry instanceof AnimalDraftedEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_BIRTH_EVENT"));
		} else if (this.m_entry instanceof PurchaseAnimalEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_BUY_EVENT"));
		} else if (this.m_entry instanceof SellAnimalEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_SELL_EVENT"));
		} else if (this.m_entry instanceof InitialAnimalEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_START_EVENT"));
		} else if (this.m_entry instanceof TreatAnimalEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_TREAT_ANIMAL"));
		} else if (this.m_entry instanceof AIAnimalEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_AI_EVENT"));
		} else if (this.m_entry instanceof ScoreAnimalEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_SCORE_ANIMAL"));
		} else if (this.m_entry instanceof ShowAnimalEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_SHOW_ANIMAL"));
		} else if (this.m_entry instanceof ShearAnimalEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_SHEAR_ANIMAL"));
		} else if (this.m_entry instanceof WeighAnimalEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_WEIGH_ANIMAL"));
		} else if (this.m_entry instanceof EmbryoTransplantEvent) {
			titleLabel.setIcon(UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
		} else {
			titleLabel.setIcon(UIConstants.loadImage("I_EVENT"));
		}
		
		this.add(titleLabel, gc);
		
		// Text rows are indented by the same LEFT_MARGIN that setSegmentWidth subtracted, so the
		// wrapped lines fit the segment.
		gc.insets = new RMInsets(0, LEFT_MARGIN, 0, 0);
		for (int row = 0; row < this.m_numberOfLinesToPrint; row++) {
			gc.gridy++;

			// The starting line plus row must stay below m_labels.size(). The cast assumes
			// parseLines fills the vector with JTextArea components.
			this.add((JTextArea) this.m_labels.get(this.getStartingLine() + row), gc);
		}
	}
	
	public boolean isPrintOnNewPage() {
		return false;
	}
	
	public static final Font HEADER_FONT = new Font("Garmond", Font.BOLD, 10);
	/**
	 * Also used by setSegmentWidth to measure where lines wrap.
	 */
	public static final Font TEXT_FONT = new Font("Garmond", Font.BOLD, 8);
	
	public static final int LEFT_MARGIN = 18;
	
	protected AnimalEvent m_entry = null;
	
	/**
	 * Remains null until setSegmentWidth runs.
	 */
	protected Vector m_labels = null;
	
	protected int m_segmentWidth = 1;
}
