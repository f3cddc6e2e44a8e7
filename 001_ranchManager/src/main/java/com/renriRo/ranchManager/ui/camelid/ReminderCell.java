package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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

/**
 * One row in a reminder list. It shows a status icon, subject, animal and due date, plus a check
 * box that the user toggles by clicking anywhere on the row.
 */
public class ReminderCell extends JPanel implements MouseListener
{
	/********************************************************************************
	 * Constructor
	 ********************************************************************************/
	public ReminderCell(ReminderCellData data)
	{
	// Create a panel for our fields using a GridBagLayout and set our custom border
		super(new RanchManagerGridBagLayout());
		// Only one side of the line border is enabled by the mask, which separates stacked cells.
		this.setBorder(new RanchManagerLineBorder(new BorderMask(false,false,true,false),new RMInsets(1,1,1,1)));
		
	// Save the reminder information we need to be able to update when clicked
		m_data=data;
		
	// Always opaque
		this.setBackground(Color.white);
		
	// the first column is the reminder icon
		GridBagConstraints gc=new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		// The icon spans all three grid rows in column 0, with no horizontal weight.
		gc.gridheight=3;
		gc.weightx=0;
		gc.weighty=0;
		gc.insets=new RMInsets(5,5,5,5);
		gc.fill=GridBagConstraints.BOTH;
		JLabel imageLabel=null;
		Date today=new Date();
		today.initializeToToday();
		// Icon by due date. A date up to 9 days past today is yellow, 10 or more days past is red,
		// and any future date is green. For example, due 5 days ago is yellow and due 12 days ago
		// is red.
		if (m_data.m_reminder.getEventDate().isOnOrBefore(today))
		{
			if ((RanchCalculator.getDaysBetween(m_data.m_reminder.getEventDate(),today))<10)
				imageLabel=new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"),SwingConstants.CENTER);
			else				
				imageLabel=new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED"),SwingConstants.CENTER);	
		}
		else if (m_data.m_reminder.getEventDate().isAfter(today))
			imageLabel=new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN"),SwingConstants.CENTER);	
		
		imageLabel.setOpaque(false);
		this.add(imageLabel,gc);
		
	// The checkbox for whether the reminder has been read/handled is in column 3
		m_checkValue=new JCheckBox();
		m_checkValue.setOpaque(false);
		m_checkValue.setSelected(false);
		// Column 3 keeps the check box right of the subject, which spans columns 1 and 2. The gc
		// object is reused, so the box keeps the icon's height of 3 rows and its insets.
		gc.gridx=3;
		this.add(m_checkValue,gc);
		
	// The subject is the first part of the reminder that is displayed
		JLabel subjectLabel=new JLabel(m_data.m_reminder.getSubject(),SwingConstants.LEFT);
		subjectLabel.setOpaque(false);
		gc.gridx=1;
		gc.weightx=1;
		gc.gridheight=1;
		gc.gridwidth=2;
		this.add(subjectLabel,gc);
		
	// The animal this reminder is for
		JLabel animalLabel=new JLabel(m_data.m_animal.getDisplayName(),SwingConstants.LEFT);
		animalLabel.setOpaque(false);
		gc.gridy=1;
		// The animal name and the date share the subject's row span: name in column 1, date in
		// column 2.
		gc.gridwidth=1;
		this.add(animalLabel,gc);
		
	// Display the due date
		JLabel dateLabel=new JLabel(m_data.m_reminder.getEventDate().toString(),SwingConstants.RIGHT);
		dateLabel.setOpaque(false);
		gc.gridx=2;
		gc.weightx=0;
		this.add(dateLabel,gc);
		
	// Register to receive mouse events in all regions of the panel
		this.addMouseListener(this);
		// Listening on each label as well as the panel makes a click anywhere on the row toggle
		// the check. The labels are kept so clear() can detach the same listeners.
		imageLabel.addMouseListener(this);
		m_imageLabel=imageLabel;
		subjectLabel.addMouseListener(this);
		m_subjectLabel=subjectLabel;
		dateLabel.addMouseListener(this);
		m_dateLabel=dateLabel;
		animalLabel.addMouseListener(this);	
		m_animalLabel=animalLabel;
	}
	
	/********************************************************************************
	 * Cleans out the component in preparation for it being allocated out of memory
	 ********************************************************************************/
	public void clear()
	{
	// Must remove exactly the listeners the constructor added, so the cell stops holding
	// references to its labels.
	this.removeMouseListener(this);
	m_imageLabel.removeMouseListener(this);
	m_subjectLabel.removeMouseListener(this);
	m_dateLabel.removeMouseListener(this);
	m_animalLabel.removeMouseListener(this);
	}
	
	/********************************************************************************
	 * Deletes the event associated with this reminder cell
	 ********************************************************************************/
	public void clearEvent()
	{
	// Removes the reminder event from its animal's record. The cell's own display is left
	// unchanged.
	m_data.m_animal.deleteEvent(m_data.m_reminder);	
	}
	
	/********************************************************************************
	 * Returns the animal associated with the reminder cell
	 ********************************************************************************/
	public CamelidAnimal getAnimal()
	{
	return(m_data.m_animal);	
	}
	
	/********************************************************************************
	 * The setChecked method forces the check box on the cell to be set or cleared.
	 ********************************************************************************/
	public void setChecked(boolean value)
	{
	m_checkValue.setSelected(value);	
	}
	
	/********************************************************************************
	 * The isChecked method returns true if the check box on the cell is set
	 ********************************************************************************/
	public boolean isChecked()
	{
	return(m_checkValue.isSelected());	
	}
	
	/********************************************************************************
	 * Implementation of the MouseListener interface methods
	 ********************************************************************************/
	public void mouseClicked(MouseEvent e)
	{
	// A click flips the current state, so a second click undoes the first.
	m_checkValue.setSelected(!m_checkValue.isSelected());
	}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	
	/********************************************************************************
	 * Object Attributes
	 ********************************************************************************/
	private ReminderCellData	m_data=null;
	private JCheckBox			m_checkValue=null;
	private JLabel				m_imageLabel=null;
	private JLabel				m_subjectLabel=null;
	private JLabel				m_dateLabel=null;
	private JLabel				m_animalLabel=null;
}
