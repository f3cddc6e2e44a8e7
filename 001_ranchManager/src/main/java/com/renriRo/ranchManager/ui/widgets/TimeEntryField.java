/*
 * Edits a time of day as hour, minutes and an AM/PM choice, converting between that 12-hour
 * display and the 24-hour value held in a Time object, where hour -1 is shown as blank fields.
 * createUI builds the subfields from m_time, setTime pushes a Time into them, and getTime parses
 * them back into that same Time object. On bad input getTime resets the Time and blanks the
 * fields. Action events from any subfield reach this panel's own listeners as one EDIT_COMPLETED
 * event, and key listeners are attached to the subfields, not the panel.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeEntryField extends WhitePanel
	implements ActionListener
{
//  =================================================================
//	Construction
//  =================================================================
	public TimeEntryField()
	{
		super();

		setLayout(new RanchManagerGridBagLayout());
		createUI();
	}

	/**
	 * Detaches this panel from its subfields' action events and removes all children; the field
	 * references are kept, not nulled.
	 */
	public void clear()
	{
		m_AMPMValue.clear();
		m_hourField.clear();
		m_minutesField.clear();
		
		m_AMPMValue.removeActionListener(this);
		m_hourField.removeActionListener(this);
		m_minutesField.removeActionListener(this);
		removeAll();
	}

	public TimeEntryField(Time time)
	{
		super();

		setLayout(new RanchManagerGridBagLayout());
		// m_time must be set before createUI, which reads hour and minutes from it; the
		// no-argument constructor relies on the field initializer instead.
		m_time = time;
		createUI();
	}

	public void requestFocus()
	{
		m_hourField.requestFocus();
	}

	protected void createUI()
	{
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.NONE;

		m_hourField = new NumberEntryTextField(m_time.getHourString(), 2);
		m_hourField.setPreferredSize
				(UIHelper.getScaledDimension (new Dimension(30,21)));
		m_minutesField = new NumberEntryTextField(m_time.getMinutesString(), 2);
		m_minutesField.setPreferredSize
				(UIHelper.getScaledDimension (new Dimension(30,21)));
		// The AM/PM field starts as the AM text whatever m_time holds; only setTime chooses PM.
		m_AMPMValue = new AutoCompleteTextField(2, new AMPMTableModel());
		m_AMPMValue.setText(UIConstants.loadString(UIConstants.S_AM));

		m_AMPMValue.addActionListener(this);
		m_hourField.addActionListener(this);
		m_minutesField.addActionListener(this);

		// Hour -1 means no time, shown as blank hour and minute fields.
		if (m_time.getHour() == -1)
		{
			m_hourField.setText("");
			m_minutesField.setText("");
		}
 
		JLabel separatorLabel = new JLabel(":");
		
		add(m_hourField, gc);
		gc.gridx = 1;
		add(separatorLabel, gc);
		gc.gridx = 2;
		add(m_minutesField, gc);
		gc.gridx = 3;
		add(m_AMPMValue, gc);
		gc.gridx = 4;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		add(new JPanel(), gc);		// filler		
	}


    public Time getTime()
    {
	    EnumItem selectedItem;
		int ampm = 0;
		// The AM/PM choice comes from the selected row's enumValue, or 0 when nothing is selected.
		// The field text is then rewritten to the AM string for 0 and the PM string for any other
		// value.
		if (m_AMPMValue.getCurrentlySelectedRow() != null)
		{
			selectedItem = (EnumItem)m_AMPMValue.getCurrentlySelectedRow();
			ampm = selectedItem.enumValue;
		}
		if (ampm == 0)
		{
			m_AMPMValue.setText(UIConstants.loadString(UIConstants.S_AM));
		}
		else // PM
		{
			m_AMPMValue.setText(UIConstants.loadString(UIConstants.S_PM));
		}
						
		// Any parse failure, including empty text, resets m_time to hour -1 and minutes 0 and
		// blanks both fields before returning.
		try {m_time.setHour(Integer.parseInt(m_hourField.getText()));}
		catch (Throwable exc)
		{
			m_time.setHour(-1);
			m_time.setMinutes(0);
			m_hourField.setText("");
			m_minutesField.setText("");
			return m_time;
		}

		try
		{
			m_time.setMinutes(Integer.parseInt(m_minutesField.getText()));
		}
		catch (Throwable exc)
		{
			m_time.setHour(-1);
			m_time.setMinutes(0);
			m_hourField.setText("");
			m_minutesField.setText("");
			return m_time;
		}

		// Values are still in 12-hour form here, so an hour above 12 or minutes above 59 are
		// rejected the same way.
		if (m_time.getHour() > 12 || m_time.getMinutes() > 59)
		{
			m_time.setHour(-1);
			m_time.setMinutes(0);
			m_hourField.setText("");
			m_minutesField.setText("");
			return m_time;
		}

	    // Only enumValue 1 counts as PM. 12 AM becomes hour 0 and PM hours below 12 gain 12, so
	    // 7:30 PM gives 19:30 and 12 PM stays 12.
	    if (ampm != 1) // AM
	    {
		    if (m_time.getHour() == 12)
		    {
			    m_time.setHour(0);
		    }
	    }
	    else // PM
	    {
		    if (m_time.getHour() < 12)
		    {
			    m_time.setHour(m_time.getHour() + 12);
		    }
	    }		    

	    // The returned Time is the same object stored by setTime or the constructor, so the
	    // caller's Time is changed in place.
	    return m_time;
    }

    public void setTime(Time time)
    {
	    m_time = time;

		// An hour above 24, minutes above 60 or a negative hour all reset to hour -1 and minutes
		// 0, with blank fields and AM.
		if (m_time.getHour() > 24 | m_time.getMinutes() > 60)
		{
			m_time.setHour(-1);
			m_time.setMinutes(0);
			m_hourField.setText("");
			m_minutesField.setText("");
			m_AMPMValue.setText(UIConstants.loadString(UIConstants.S_AM));
		}
	    else if (m_time.getHour() < 0)
	    {
			m_time.setHour(-1);
			m_time.setMinutes(0);
		    m_hourField.setText("");
		    m_minutesField.setText("");
			m_AMPMValue.setText(UIConstants.loadString(UIConstants.S_AM));
	    }
	    else
	    {		    
		    // set hour field:
		    int hour = m_time.getHour();
		    if (hour > 12)
		    {
			    hour -= 12;
				m_AMPMValue.setText(UIConstants.loadString(UIConstants.S_PM));
		    }
		    else if (hour == 12)
		    {
				m_AMPMValue.setText(UIConstants.loadString(UIConstants.S_PM));
		    }
		    else if (hour == 0)
		    {
			    hour = 12;
				m_AMPMValue.setText(UIConstants.loadString(UIConstants.S_AM));
		    }
		    else
		    {
				m_AMPMValue.setText(UIConstants.loadString(UIConstants.S_AM));
		    }
		    
		    m_hourField.setText(Time.getHourString(hour));
    		m_minutesField.setText(m_time.getMinutesString());
    	}
    }

	//  =================================================================
	//	Event Handling
	//  =================================================================
	public static final String EDIT_COMPLETED = "editCompleted";

	/**
	 * Every subfield action is relayed as EDIT_COMPLETED, with this panel rather than the subfield
	 * as the event source.
	 */
	public void actionPerformed(ActionEvent e)
	{
		fireEditCompletedActionEvent();
	}

	protected void fireEditCompletedActionEvent()
	{
		Enumeration listeners = m_actionListeners.elements();
		ActionListener aListener = null;
		ActionEvent event =
			new ActionEvent
				(this, ActionEvent.ACTION_PERFORMED, EDIT_COMPLETED);

		while (listeners.hasMoreElements())
		{
			aListener =
				(ActionListener)listeners.nextElement();
			aListener.actionPerformed(event);
		}
	}

	/**
	 * Null is ignored. The Vector keeps duplicates, so a listener added twice is called twice, and
	 * removeActionListener drops one copy per call.
	 */
	public void addActionListener(ActionListener listener)
	{
		if (listener != null)
		{
			m_actionListeners.addElement(listener);
		}
	}

	public void removeActionListener(ActionListener listener)
	{
		if (listener != null)
		{
			m_actionListeners.removeElement(listener);
		}
	}

	/**
	 * Overrides the component method to attach the listener to all three subfields, so keys typed
	 * into any of them reach it; the panel itself never receives it.
	 */
	public void addKeyListener(KeyListener listener)
	{
		m_hourField.addKeyListener(listener);
		m_minutesField.addKeyListener(listener);
		m_AMPMValue.addKeyListener(listener);
	}

	public void removeKeyListener(KeyListener listener)
	{
		m_hourField.removeKeyListener(listener);
		m_minutesField.removeKeyListener(listener);
		m_AMPMValue.removeKeyListener(listener);
	}


	/**
	 * Starts with capacity 5 and grows in steps of 3.
	 */
	protected Vector m_actionListeners = new Vector(5,3);

//  =================================================================
//	Data
//  =================================================================
	protected Time m_time = new Time();
	protected NumberEntryTextField m_hourField = null;
	protected NumberEntryTextField m_minutesField = null;
	protected AutoCompleteTextField m_AMPMValue = null;
}
