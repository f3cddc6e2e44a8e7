/*
 * Shows one calendar event as a panel. A bold line holds the event date and title, and below it
 * the event's subtext values, joined by " | ", sit in a read-only, word-wrapped text area.
 * Everything is built in the constructor, so the panel is complete as soon as it is created.
 */
package com.renriRo.ranchManager.ui.journal.reports;

import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportPanel;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class PrintEventPanel extends ReportPanel {
	public PrintEventPanel(TransientCalendarEvent event) {
		setLayout(new RanchManagerGridBagLayout());
		setOpaque(true);
		setBackground(Color.white);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTHWEST;
		// The left inset of 15 here, against 25 for the subtext below, indents the details under
		// the heading.
		gc.insets = new RMInsets(1, 15, 1, 1);
		
		JLabel title = new JLabel(RanchCalculator.getDateString(event.getEventDate()) + ": " + event.getEventTitleText(), JLabel.LEFT);
		title.setFont(TITLE_FONT);
		add(title, gc);
		
		Vector subtext = event.getSubtextValues();
		StringBuffer textValue = new StringBuffer();
		// The separator goes only between values, so ["a","b","c"] gives "a | b | c". An empty
		// vector gives an empty text area.
		for(int idx = 0; idx < subtext.size(); idx++) {
			textValue.append(subtext.get(idx));
			
			if((idx+1) < subtext.size()) {
				textValue.append(" | ");
			}
		}
		
		gc.insets = new RMInsets(0, 25, 1, 1);
		JTextArea subtextLabel = new JTextArea(textValue.toString());
		subtextLabel.setEditable(false);
		// The text area is not opaque, so the panel's white background shows through it.
		subtextLabel.setOpaque(false);
		subtextLabel.setLineWrap(true);
		subtextLabel.setWrapStyleWord(true);	
		subtextLabel.setFont(TEXT_FONT);
		gc.gridy++;
		add(subtextLabel, gc);
	}
	
	public static final Font TITLE_FONT = new Font("Garmond", Font.BOLD, 7);
	public static final Font TEXT_FONT = new Font("Garmond", Font.PLAIN, 7);
}
