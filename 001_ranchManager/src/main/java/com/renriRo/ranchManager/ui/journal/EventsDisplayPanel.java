package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the calendar events of one day in the day tab of the schedule: for
 * each event its icon and title, with its subtext values below. The list
 * scrolls when it is longer than the panel.
 */
public class EventsDisplayPanel extends JPanel
{
	/**
	 * @param events the events of the day, may be empty
	 */
	public EventsDisplayPanel(TransientCalendarEvent[] events)
	{
		super(new BorderLayout());
		setBackground(Color.white);
		
		m_eventsPanel = new JPanel(new RanchManagerGridBagLayout());
		m_eventsPanel.setBackground(Color.white);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		
		// A null array is handled like an empty day: only the filler is added.
		for (int idx = 0; (events != null) && (idx < events.length); idx++)
		{
			TransientCalendarEvent event = events[idx];
			
			JLabel title = new JLabel(event.getEventTitleText(), event.getEventIcon(), JLabel.LEFT);
			title.setFont(TITLE_FONT);
			title.setToolTipText(event.getEventText());
			// Titles get 5-pixel margins; their subtext below is indented 25 pixels on the left.
			gc.insets = new RMInsets(5, 5, 1, 5);
			m_eventsPanel.add(title, gc);
			// Each added component takes the next row, so titles and their subtext stack in event
			// order.
			gc.gridy++;
			
			// The subtext values are joined the same way as on the printed
			// calendar, e.g. [a, b] becomes "a | b".
			Vector subtext = event.getSubtextValues();
			// getSubtextValues must not return null; an empty result adds the title row only.
			if (subtext.size() > 0)
			{
				StringBuffer textValue = new StringBuffer();
				for (int sub = 0; sub < subtext.size(); sub++)
				{
					textValue.append(subtext.get(sub));
					if ((sub + 1) < subtext.size())
						textValue.append(" | ");
				}
				
				JTextArea subtextArea = new JTextArea(textValue.toString());
				subtextArea.setEditable(false);
				subtextArea.setOpaque(false);
				subtextArea.setLineWrap(true);
				subtextArea.setWrapStyleWord(true);
				subtextArea.setFont(TEXT_FONT);
				gc.insets = new RMInsets(0, 25, 1, 5);
				m_eventsPanel.add(subtextArea, gc);
				gc.gridy++;
			}
		}
		
		// The filler takes the spare height, so the events stay at the top.
		JPanel filler = new JPanel();
		filler.setOpaque(false);
		// The weight and BOTH fill are set only now because the filler is the last component
		// added.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		m_eventsPanel.add(filler, gc);
		
		m_scrollPane = new JScrollPane(m_eventsPanel);
		m_scrollPane.getViewport().setBackground(Color.white);
		add(m_scrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * Release the components of the panel.
	 */
	public void cleanUI()
	{
		// The events panel sits inside the scroll pane, so it is emptied on its own as well.
		m_eventsPanel.removeAll();
		removeAll();
	}
	
	private JPanel m_eventsPanel = null;
	private JScrollPane m_scrollPane = null;
	
	public static final Font TITLE_FONT = new Font("Georgia", Font.BOLD, 11);
	public static final Font TEXT_FONT = new Font("Georgia", Font.PLAIN, 11);
}
