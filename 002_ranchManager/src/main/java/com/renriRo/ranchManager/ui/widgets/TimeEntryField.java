package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.utils.EnumItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An entry field for a time of day, with hour, minutes and AM/PM parts.
 */

public class TimeEntryField extends WhitePanel implements ActionListener
{
    public TimeEntryField()
    {
        // The no-argument form keeps the default Time built by the field initializer, so createUI
        // can read it without a null check.
        setLayout(new RanchManagerGridBagLayout());
        createUI();
    }

    /**
     * Empties the sub-fields, detaches this panel from them and removes every child. After this
     * the field shows nothing until createUI runs again.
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
        setLayout(new RanchManagerGridBagLayout());
        m_time = time;
        createUI();
    }
    
    /**
     * Focus goes to the hour sub-field so typing starts at the first part of the time.
     */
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

        // The model must already be set here, because the initial hour and minute texts come from
        // m_time.
        m_hourField = new NumberEntryTextField(m_time.getHourString(), 2);
        m_hourField.setPreferredSize(new Dimension(30, 21));
        m_minutesField = new NumberEntryTextField(m_time.getMinutesString(), 2);
        m_minutesField.setPreferredSize(new Dimension(30, 21));
        m_AMPMValue = new AutoCompleteTextField(2,new AMPMTableModel());
        m_AMPMValue.setText(UIConstants.loadString("S_AM"));
        m_AMPMValue.addActionListener(this);
        m_hourField.addActionListener(this);
        m_minutesField.addActionListener(this);

        // blank out time fields to start if -1 hour
        if (m_time.getHour() == -1)
        {
            m_hourField.setText("");
            m_minutesField.setText("");
        }
        JLabel separatorLabel = new JLabel(":");
        
        add(m_hourField, gc);
        gc.gridx++;
        add(separatorLabel, gc);
        gc.gridx++;
        add(m_minutesField, gc);
        gc.gridx++;
        add(m_AMPMValue, gc);
        gc.gridx++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        // The empty panel takes all spare width (weightx 1), keeping the time parts packed to the
        // left.
        add(new JPanel(), gc);
    }

    /**
     * gets the time stored in this field
     * @return Time the value entered in the field, with hour -1 if the entry is invalid
     */
    public Time getTime()
    {
        // 0 is AM, 1 is PM
        int ampm = 0;
        // With no row selected in the AM/PM list the time is treated as AM.
        if (m_AMPMValue.getCurrentlySelectedRow() != null)
        {
            ampm = ((EnumItem)m_AMPMValue.getCurrentlySelectedRow()).enumValue;
        }       
        // The AM/PM text is rewritten from the selected row, so free text that matched no row
        // shows AM again.
        if (ampm == 0)
        {
            m_AMPMValue.setText(UIConstants.loadString("S_AM"));
        }
        else
        {
            m_AMPMValue.setText(UIConstants.loadString("S_PM"));
        }

        try
        {
            // Any parse failure, including empty text, falls to the invalid path below. It sets
            // hour -1 and minutes 0 and clears both fields.
            m_time.setHour(Integer.parseInt(m_hourField.getText()));
        }
        catch (Throwable exc)
        {
            // bad data entry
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
            // bad data entry
            m_time.setHour(-1);
            m_time.setMinutes(0);
            m_hourField.setText("");
            m_minutesField.setText("");
            return m_time;
        }

        // Hours 0 to 12 and minutes 0 to 59 pass. Negative values are not rejected here.
        if ((m_time.getHour() > 12) || (m_time.getMinutes() > 59))
        {
           m_time.setHour(-1);
           m_time.setMinutes(0);
            m_hourField.setText("");
            m_minutesField.setText("");
            return m_time;
        }

        // Converts to a 24-hour clock, for example 3 PM becomes 15 and 12 PM stays 12.
        if (ampm == 1)
        {
            if (m_time.getHour() < 12)
            {
                m_time.setHour(m_time.getHour()+12);
            }
        }
        else
        {
            if (m_time.getHour() == 12)
            {
                // 12am is 0 hour in 24 hour clock
                m_time.setHour(0);
            }
        }
        return m_time;
    }

    /**
     * sets the time stored into this field
     */
    public void setTime(Time time)
    {
        // The given Time is kept as the model itself and later edits in getTime change that same
        // object.
        m_time = time;
        
        // turn time back to 12 hour clock
        int hour = 0;
        // Hour 24 and minute 60 still pass this check, because it uses greater-than. The bitwise
        // OR evaluates both sides, which has the same outcome here.
        if ((m_time.getHour() > 24) | (m_time.getMinutes() > 60))
        {
           m_time.setHour(-1);
           m_time.setMinutes(0);
            m_hourField.setText("");
            m_minutesField.setText("");
            m_AMPMValue.setText(UIConstants.loadString("S_AM"));
        }
        else if (m_time.getHour() < 0)
        {        
           m_time.setHour(-1);
           m_time.setMinutes(0);
            m_hourField.setText("");
            m_minutesField.setText("");
            m_AMPMValue.setText(UIConstants.loadString("S_AM"));
        }
        else
        {
            hour = m_time.getHour();
        
            // Converts the 24-hour value back for display, for example 15 shows as 3 PM, 12 as 12
            // PM and 0 as 12 AM.
            if (hour > 12)
            {
                hour = hour - 12;
                m_AMPMValue.setText(UIConstants.loadString("S_PM"));
            }
            else
            {
                if (hour == 12)
                {
                    m_AMPMValue.setText(UIConstants.loadString("S_PM"));
                }
                else
                {
                    if (hour == 0)
                    {
                        hour = 12;
                        m_AMPMValue.setText(UIConstants.loadString("S_AM"));
                    }
                    else
                    {
                        m_AMPMValue.setText(UIConstants.loadString("S_AM"));
                    }
                }
            }
            // Only the text fields get the 12-hour value; m_time keeps its 24-hour hour.
            m_hourField.setText(Time.getHourString(hour));
            m_minutesField.setText(m_time.getMinutesString());
        }
    }
    //##########################################################
    // Action Listeners and Action Event Firing

    /**   
     * Fires an edit completed event when any of the sub-fields fires an action.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Any sub-field action (typically Enter) is passed on as one EDIT_COMPLETED event, with
        // this field as the source.
        fireEditCompletedActionEvent();
    }

    /**
     * This method actually fires the action event that clients can listen for events thrown by 
     * this field.
     */
    protected void fireEditCompletedActionEvent()
    {
        // Listeners are called in the order they were added. A listener added twice is called
        // twice.
        Enumeration listeners = m_actionListeners.elements();
        ActionListener aListener = null;
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, EDIT_COMPLETED);
        while (listeners.hasMoreElements())
        {
            aListener = (ActionListener)listeners.nextElement();
            aListener.actionPerformed(event);
        }
    }

    /**
     * Adds the specified action listener to receive action events from this field.
     */
    public void addActionListener(ActionListener listener)
    {
        if (listener != null)
        {
            m_actionListeners.addElement(listener);
        }
    }

    /**
     * Removes the specified action listener so it will not receive action events
     * from this field.
     */
    public void removeActionListener(ActionListener listener)
    {
        if (listener != null)
        {
            m_actionListeners.removeElement(listener);
        }
    }

    /**
     * adds a key listener to this component
     * @param listener the new listener to add
     */
    public void addKeyListener(KeyListener listener)
    {
        // Key listeners go to each sub-field rather than the panel, because key events reach the
        // focused child.
        m_hourField.addKeyListener(listener);
        m_minutesField.addKeyListener(listener);
        m_AMPMValue.addKeyListener(listener);
    }   
    
    /**
     * removes a key listener from this component
     * @param listener the listener to remove
     */
    public void removeKeyListener(KeyListener listener)
    {
        m_hourField.removeKeyListener(listener);
        m_minutesField.removeKeyListener(listener);
        m_AMPMValue.removeKeyListener(listener);
    }   
    
    final public static String EDIT_COMPLETED = "editCompleted";
    
    protected Vector m_actionListeners = new Vector(5,3);
        
    /**
     * the model object
     */
    protected Time m_time = new Time();
        
    /**
     * Controls allowing data entry into this panel
     */
    protected NumberEntryTextField m_hourField = null;
    protected NumberEntryTextField m_minutesField = null;
    protected AutoCompleteTextField m_AMPMValue = null;
}
