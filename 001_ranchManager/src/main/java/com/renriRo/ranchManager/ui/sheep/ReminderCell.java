/*
 * Reminder row for one animal event. It shows an icon colored by where the event date falls
 * relative to today, along with the subject, the animal name, the date and a check box. One mouse
 * listener, the cell itself, is attached to the panel and to every label, so a click anywhere on
 * the row toggles the check box. The owning view reads isChecked(), may call clearEvent() to
 * delete the event from its animal, and calls clear() to detach the listeners.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.widgets.BorderMask;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerLineBorder;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class is a customized cell for a display of what reminders or notices
 * exist in the Ranch Manager. It defines a small panel with a line around it, 
 * with the following contents:
 * <pre>
 *  -----------------------------
 * | (Image) (Info) (Info) (Ck) |
 * | (Image) (Info) (Info) (Ck) |
 * | (Image) (Info) (Info) (Ck) |
 *  -----------------------------
 * </pre>
 */

public class ReminderCell extends JPanel implements MouseListener
{
	public ReminderCell(ReminderCellData data)
	{
		super(new RanchManagerGridBagLayout());
		setBorder(new RanchManagerLineBorder(new BorderMask(false, false, true, false), new RMInsets(1,1,1,1)));
		m_data = data;
	
		setBackground(Color.white);
	
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 3;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new RMInsets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;

		JLabel typeIcon = null;
		Date now = new Date();
		now.initializeToToday();
		// The icon color comes from the event date. A date on or before today uses yellow while
		// getDaysBetween is under 10 and red from 10 upward; a date after today uses green. For
		// example, a count of 3 gives yellow and a count of 12 gives red.
		if (m_data.m_reminder.getEventDate().isOnOrBefore(now))
		{
			if (RanchCalculator.getDaysBetween(m_data.m_reminder.getEventDate(), now) < 10)
			{
				typeIcon = new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"), JLabel.CENTER);
			}
			else
			{
				typeIcon = new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED"), JLabel.CENTER);
			}
		}
		else if (m_data.m_reminder.getEventDate().isAfter(now))
		{
			typeIcon = new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN"), JLabel.CENTER);
		}
		// typeIcon is assigned only inside the two branches above.
		typeIcon.setOpaque(false);
		add(typeIcon, gbc);

		m_checkValue = new JCheckBox();
		m_checkValue.setOpaque(false);
		m_checkValue.setSelected(false);
		
		// The check box reuses gridheight 3, so it sits in column 3 spanning all three rows,
		// opposite the icon.
		gbc.gridx = 3;
		add(m_checkValue, gbc);
		
		JLabel jlSubject = new JLabel(m_data.m_reminder.getSubject(), SwingConstants.LEFT);
		jlSubject.setOpaque(false);

		// The subject occupies row 0 across columns 1 and 2 and takes all extra width.
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		add(jlSubject, gbc);
		
		JLabel jlAnimal = new JLabel(m_data.m_animal.getDisplayName(), SwingConstants.LEFT);
		jlAnimal.setOpaque(false);
		
		// In row 1, the animal name sits in column 1 and the right-aligned date in column 2. Row 2
		// holds only the spanning icon and check box.
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		add(jlAnimal, gbc);

		JLabel jlDate = new JLabel(m_data.m_reminder.getEventDate().toString(), SwingConstants.RIGHT);
		jlDate.setOpaque(false);

		gbc.gridx = 2;
		gbc.weightx = 0.0;
		add(jlDate, gbc);
		
		// The same listener goes on the panel and on each label, so a click on a label toggles the
		// box as well. The check box itself gets no listener and toggles on its own.
		this.addMouseListener(this);
		typeIcon.addMouseListener(this);
		m_imageLabel = typeIcon;
		jlSubject.addMouseListener(this);
		m_subjectLabel = jlSubject;
		jlDate.addMouseListener(this);
		m_dateLabel = jlDate;
		jlAnimal.addMouseListener(this);
		m_animalLabel = jlAnimal;
	}
	
	/**
	 * Removes every listener registration that the constructor added.
	 */
	public void clear()
	{
		removeMouseListener(this);
		m_imageLabel.removeMouseListener(this);
		m_subjectLabel.removeMouseListener(this);
		m_dateLabel.removeMouseListener(this);
		m_animalLabel.removeMouseListener(this);
	}
	
	/**
	 * Deletes the reminder event from its animal and leaves the check box state unchanged.
	 */
	public void clearEvent()
	{
		m_data.m_animal.deleteEvent(m_data.m_reminder);
	}
	
	public SheepAnimal getAnimal()
	{
		return m_data.m_animal;
	}
	
	public void setChecked(boolean status)
	{
		m_checkValue.setSelected(status);
	}
	
	public boolean isChecked()
	{
		return m_checkValue.isSelected();
	}

	/**
	 * Each click flips the check box, so two clicks restore the original state.
	 */
	public void mouseClicked(MouseEvent me)
	{
		m_checkValue.setSelected(!m_checkValue.isSelected());
	}

	public void mouseEntered(MouseEvent me){}

	public void mouseExited(MouseEvent me){}

	public void mousePressed(MouseEvent me){}

	public void mouseReleased(MouseEvent me){}
	
	private ReminderCellData m_data = null;

	// Presentation Elements
	private JCheckBox m_checkValue = null;
	private JLabel m_imageLabel = null;
	private JLabel m_subjectLabel = null;
	private JLabel m_dateLabel = null;
	private JLabel m_animalLabel = null;
}
