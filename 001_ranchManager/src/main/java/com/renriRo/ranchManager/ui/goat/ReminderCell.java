/*
 * Renders one reminder as a white row panel, with a status icon and a checkbox on either side of
 * the subject, the animal's display name and the event date. The cell listens for mouse clicks on
 * itself and on its four labels, and each click toggles the checkbox. A caller reads isChecked to
 * find marked reminders and calls clearEvent to delete a reminder from its animal. clear detaches
 * those mouse listeners again.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.Date;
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

public class ReminderCell extends JPanel implements MouseListener
{
	public ReminderCell(ReminderCellData data)
	{
		super(new RanchManagerGridBagLayout());
		
		setBorder(new RanchManagerLineBorder(new BorderMask(false, false, true, false), 
				 							 new RMInsets(1,1,1,1)));
		
		m_data = data;	
		
		setBackground(Color.white);
		
		//create the components
		GridBagConstraints gc = new GridBagConstraints();
		// The icon and the checkbox are both added with gridheight 3, so each spans the rows that
		// hold the subject, animal and date.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridheight = 3;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		gc.fill = GridBagConstraints.BOTH;
		
		//alarm
		JLabel label = null;
		Date today = new Date();
		today.initializeToToday();
		
		// An event date on or before today with fewer than 10 days between it and today gets the
		// yellow icon, 10 or more days gets red, and a later date gets green; for example, 3 days
		// past is yellow and 15 days past is red.
		if (m_data.m_reminder.getEventDate().isOnOrBefore(today))
		{
			if (RanchCalculator.getDaysBetween(m_data.m_reminder.getEventDate(), today) < 10)
				label = new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"), SwingConstants.CENTER);
			else
				label = new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED"), SwingConstants.CENTER);
		}
		else if (m_data.m_reminder.getEventDate().isAfter(today))
			label = new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN"), SwingConstants.CENTER);		
			
		label.setOpaque(false);
		add(label, gc);
		m_checkValue = new JCheckBox();
		m_checkValue.setOpaque(false);
		m_checkValue.setSelected(false);
		
		gc.gridx = 3;
		add(m_checkValue, gc);
		
		//subject
		JLabel subject_label = new JLabel(m_data.m_reminder.getSubject(), SwingConstants.LEFT);
		subject_label.setOpaque(false);
		// The subject fills row 0 across columns 1 and 2 and takes the spare width; the animal and
		// date then share row 1 beneath it.
		gc.gridx = 1;
		gc.weightx = 1;
		gc.gridheight = 1;
		gc.gridwidth = 2;
		add(subject_label, gc);
		
		//animal
		JLabel animal_label = new JLabel(m_data.m_animal.getDisplayName(), SwingConstants.LEFT);
		animal_label.setOpaque(false);
		gc.gridy = 1;
		gc.gridwidth = 1;
		add(animal_label, gc);
		
		//date
		JLabel date_label = new JLabel(m_data.m_reminder.getEventDate().toString(), SwingConstants.RIGHT);
		date_label.setOpaque(false);
		// The date has no extra weight, so the animal name in column 1 absorbs the leftover width.
		gc.gridx = 2;
		gc.weightx = 0;	
		add(date_label, gc);		
		
		// The checkbox itself gets no listener and toggles on its own; clicks anywhere else on the
		// cell reach mouseClicked.
		addMouseListener(this);
		label.addMouseListener(this);
		m_imageLabel = label;
		
		subject_label.addMouseListener(this);
		m_subjectLabel = subject_label;
		
		date_label.addMouseListener(this);
		m_dateLabel = date_label;
		
		animal_label.addMouseListener(this);
		m_animalLabel = animal_label;		
	}
	
	public void clear()
	{
		removeMouseListener(this);
		m_imageLabel.removeMouseListener(this);
		m_subjectLabel.removeMouseListener(this);
		m_dateLabel.removeMouseListener(this);
		m_animalLabel.removeMouseListener(this);
	}
	
	public void clearEvent()
	{
		// Deletes the reminder from the same animal instance that getAnimal returns.
		m_data.m_animal.deleteEvent(m_data.m_reminder);
	}
	
	public GoatAnimal getAnimal()
	{
		return m_data.m_animal;
	}
	
	public void setChecked(boolean value)
	{
		m_checkValue.setSelected(value);
	}
	
	public boolean isChecked()
	{
		return m_checkValue.isSelected();
	}
	
	public void mouseClicked(MouseEvent e)
	{
		m_checkValue.setSelected(!m_checkValue.isSelected());
	}
	  
	public void mouseEntered(MouseEvent e)
	{
	}
	
	public void mouseExited(MouseEvent e)
	{
	}
	  
	public void mousePressed(MouseEvent e)
	{
	}
	  
	public void mouseReleased(MouseEvent e)
	{
	}	
	
	private ReminderCellData m_data = null;
	
	private JCheckBox m_checkValue = null;
	private JLabel m_imageLabel = null;
	private JLabel m_subjectLabel = null;
	private JLabel m_dateLabel = null;
	private JLabel m_animalLabel = null;
	
}
