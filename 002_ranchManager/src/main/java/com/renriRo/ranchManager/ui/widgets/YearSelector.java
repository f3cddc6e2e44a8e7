/*
 * Lets the user pick a year by typing it into a four-digit number field or by stepping it with
 * left and right arrow buttons, and tells registered YearSelectionListeners when the chosen year
 * changes. Enter, focus loss and both arrows all follow the same pattern: compare the trimmed
 * field text with m_oldYearValue, refresh the bracketed letter label, call fireYearChangedEvent,
 * then store the new text as the committed value. If the text cannot be parsed or the event fails,
 * the field falls back to today's year from the Date model. When the system-event flag is set,
 * firing first asks the application frame to save or cancel the model, and restores the old text
 * if that is refused. The panel reports one fixed size, m_size, for its preferred, minimum,
 * maximum and actual size.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class uniformly selects the year driving the system.
 */

public class YearSelector extends JPanel implements ActionListener, FocusListener
{
    /**
     * showLetterYear decides whether the letter label is placed in the panel, and fireSystemEvent
     * decides whether a year change first runs the frame's save-or-cancel step and a garbage
     * collection.
     */
    public YearSelector (boolean showLetterYear, boolean fireSystemEvent )
    {
        m_showLetterYear = showLetterYear;
        m_fireSystemEvent = fireSystemEvent;
        setLayout(new RanchManagerGridBagLayout());
        GregorianCalendar today = new GregorianCalendar();
        m_yearValue = new NumberEntryTextField(4);
        m_yearValue.setText(""+today.get(GregorianCalendar.YEAR));
        // Seeding the committed value with the initial text means confirming the current year
        // without editing it fires nothing.
        m_oldYearValue = m_yearValue.getText();
        m_yearValue.addActionListener(this);
        m_yearValue.addFocusListener(this);
        m_yearValue.setToolTipText(UIConstants.loadString("S_SELECT_YEAR_TIP"));
        m_yearValue.setHorizontalAlignment(JTextField.CENTER);
        // The label shows the letter RanchCalculator derives from the year, in brackets, and every
        // path that changes the year rewrites it.
        m_letterYearValue = new JLabel("(" + RanchCalculator.getCattleLetterForYear(today.get(GregorianCalendar.YEAR)) + ")");
        m_letterYearValue.setForeground(Color.blue);
        
        m_leftArrow = new RolloverToolBarButton(new LeftArrowAction());
        m_rightArrow = new RolloverToolBarButton(new RightArrowAction());
        
        // The panel is a single row: the left arrow in column 0, the field across columns 1 and 2
        // with weight 2 so it takes the extra width, the right arrow in column 3, and the optional
        // label in column 4.
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(0,2,0,2);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        add(m_leftArrow, gc);
        
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 2;
        gc.gridwidth = 2;
        gc.insets = new Insets(0,0,0,2);
        add(m_yearValue, gc);
        gc.gridx = 3;
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        add(m_rightArrow, gc);
        
        gc.gridx++;
        gc.insets = new Insets(0,0,2,0);
        // When the label is left out it is still created and updated, so the code that changes the
        // year never has to check this flag.
        if (m_showLetterYear)
        {
            add(m_letterYearValue, gc);
        }
        m_listeners = new Vector(5,3);
    }
    
    public YearSelector()
    {
        this(true, true);
    }
    
    public void leftArrowEnabled(boolean value)
    {
        m_leftArrow.setEnabled(value);
    }
    
    public void rightArrowEnabled(boolean value)
    {
        m_rightArrow.setEnabled(value);
    }
    
    /**
     * Only the text changes here; the label, m_oldYearValue and the listeners are untouched, so
     * the next Enter or focus loss fires an event if the value differs from the last committed
     * one.
     */
    public void setYear(int value)
    {
    	m_yearValue.setText(""+value);
    }
    
    public void addYearSelectionListener(YearSelectionListener listener)
    {
        m_listeners.add(listener);
    }
    
    public void removeYearSelectionListener(YearSelectionListener listener)
    {
        m_listeners.remove(listener);
    }
    
    /**
     * An empty field, or a value below 1000 such as "25", is replaced in the field by the current
     * calendar year, and that year is returned.
     */
    public int getYear()
    {
        GregorianCalendar today = new GregorianCalendar();
        if (m_yearValue.getText().trim().equals(""))
        {
            m_yearValue.setText(""+today.get(GregorianCalendar.YEAR));
        }
        int year = Integer.parseInt(m_yearValue.getText());
        if (year < 1000)
        {
            m_yearValue.setText(""+today.get(GregorianCalendar.YEAR));
            return today.get(GregorianCalendar.YEAR);
        }
        else
        {
            return year;
        }
    }
    
    /**
     * Runs when the number field fires its action, which commits the typed year.
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (!m_yearValue.getText().trim().equals(m_oldYearValue))
            {
                int year = Integer.parseInt(m_yearValue.getText().trim());
                m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(year) + ")");
                fireYearChangedEvent();
                // The committed value is stored after firing; if firing restored the old text,
                // this stores that same old text again.
                m_oldYearValue = m_yearValue.getText().trim();
            }
        }
        catch (Throwable exc)
        {
            // Any failure, for example when parsing "abc", resets the field and label to today's
            // year, and fires an event only if that year differs from the committed one.
            try
            {
                Date today = new Date();
                today.initializeToToday();
                m_yearValue.setText("" + today.getYear());

                m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(today.getYear()) + ")");
                if (!m_yearValue.getText().trim().equals(m_oldYearValue))
                {
                    fireYearChangedEvent();
                    m_oldYearValue = m_yearValue.getText().trim();
                }
            }
            catch (Throwable exc1)
            {
                // If even the fallback fails, the error is logged and shown in the application's
                // error dialog.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc1, exc.getMessage()));
            }
        }
    }

    public void focusGained(FocusEvent e)
    {
        
    }
    
    public void focusLost(FocusEvent e)
    {
        try
        {
            // While an event is being fired, focus can move away from the field, for example to a
            // save prompt or to a listener's UI. Returning here stops that focus loss from
            // starting a second, nested firing.
            if (m_firingEvent)
            {
                return;
            }
            if (!m_yearValue.getText().trim().equals(m_oldYearValue))
            {
                int year = Integer.parseInt(m_yearValue.getText().trim());
                m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(year) + ")");
                fireYearChangedEvent();
                m_oldYearValue = m_yearValue.getText().trim();
            }
        }
        catch (Throwable exc)
        {
            try
            {
                Date today = new Date();
                today.initializeToToday();
                m_yearValue.setText("" + today.getYear());

                m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(today.getYear()) + ")");
                if (!m_yearValue.getText().trim().equals(m_oldYearValue))
                {
                    fireYearChangedEvent();
                    m_oldYearValue = m_yearValue.getText().trim();
                }
            }
            catch (Throwable exc1)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc1, exc.getMessage()));
            }
        }
    }

    //##########################################################
    // size overrides

    public Dimension getPreferredSize()
    {
        // Layout managers see only m_size, which is 125 by 25 unless one of the setters below
        // replaces it.
        return m_size;
    }

    public Dimension getMinimumSize()
    {
        return m_size;
    }

    public Dimension getMaximumSize()
    {
        return m_size;
    }

    /**
     * Sets a new size for this control.
     * @param size the new size
     */
    public void setPreferredSize(Dimension size)
    {
        m_size = size;
    }

    /**
     * Sets a new size for this control.
     * @param size the new size
     */
    public void setMinimumSize(Dimension size)
    {
        m_size = size;
    }

    /**
     * Sets a new size for this control.
     * @param size the new size
     */
    public void setMaximumSize(Dimension size)
    {
        m_size = size;
    }
    
    /**
     * Sets a new size for this control.
     * @param size the new size
     */
    public void setSize(Dimension size)
    {
        m_size = size;
    }
    
    /**
     * Sets a new size for this control.
     * @param size the new size
     */
    public void setSize(int width, int height)
    {
        m_size = new Dimension(width, height);
    }
    
    /**
     * Gets the size for this control.
     * @return Dimension the current size
     */
    public Dimension getSize()
    {
        return m_size;
    }

    
    /**
     * Sets the wait cursor and clears it on every way out, including the early return and the
     * catch, so the cursor cannot stay busy after an error.
     */
    public void fireYearChangedEvent()
    {
    	try
    	{
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            m_firingEvent = true;
            // fire system event first
            if (m_fireSystemEvent)
            {
                // If the frame reports that saving or cancelling did not complete, no listener is
                // called and the field goes back to the last committed text.
                if (!RanchManagerApplication.getApplicationFrame().modelSaveOrCancel())
                {
                    // save or cancel did not complete - don't do any work
                    m_firingEvent = false;
                    RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                    m_yearValue.setText(m_oldYearValue);
                    return;
                }
            }
    	    // The event carries the field text as it is, without trimming.
    	    YearSelectionEvent event = new YearSelectionEvent(this,m_yearValue.getText());
    	    // Listeners are called in the order they were added. A listener added twice is called
    	    // twice, because the Vector keeps duplicates.
    	    for (int idx = 0; idx < m_listeners.size(); idx++)
    	    {
    	        YearSelectionListener listener = (YearSelectionListener) m_listeners.elementAt(idx);
    	        listener.yearSelectionChanged(event);
    	    }
    	    m_firingEvent = false;
    	    if (m_fireSystemEvent)
    	    {
    	        // The explicit garbage collection only runs for selectors that drive the
    	        // system-wide year.
    	        System.gc();
    	    }
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    	}
        catch(Throwable exc)
        {
            // The flag is cleared here too, so a failed firing does not leave focusLost ignoring
            // every later change.
            m_firingEvent = false;
    	    RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    	    RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }
    
    protected class LeftArrowAction extends AbstractAction
    {
        public LeftArrowAction()
        {
            super("", UIConstants.loadImage("I_LEFT_GREEN_ARROW"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DECREMENT_YEAR_TIP"));
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Steps the year down by one, for example "2023" becomes 2022, and updates the
                // text and label before the comparison with the committed value.
                int year = Integer.parseInt(m_yearValue.getText().trim()) - 1;
                m_yearValue.setText(""+year);
                m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(year) + ")");
                if (!m_yearValue.getText().trim().equals(m_oldYearValue))
                {
                    fireYearChangedEvent();
                    m_oldYearValue = m_yearValue.getText().trim();
                }
            }
            catch (Throwable exc)
            {
                try
                {
                    Date today = new Date();
                    today.initializeToToday();
                    m_yearValue.setText("" + today.getYear());

                    m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(today.getYear()) + ")");
                    if (!m_yearValue.getText().trim().equals(m_oldYearValue))
                    {
                        fireYearChangedEvent();
                        m_oldYearValue = m_yearValue.getText().trim();
                    }
                }
                catch (Throwable exc1)
                {
                    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
                }
            }
        }        
    }
    
    protected class RightArrowAction extends AbstractAction
    {
        public RightArrowAction()
        {
            super("", UIConstants.loadImage("I_RIGHT_GREEN_ARROW"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_INCREMENT_YEAR_TIP"));
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Same as the left arrow but adds one, so "2023" becomes 2024.
                int year = Integer.parseInt(m_yearValue.getText().trim()) + 1;
                m_yearValue.setText(""+year);
                m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(year) + ")");
                if (!m_yearValue.getText().trim().equals(m_oldYearValue))
                {
                    fireYearChangedEvent();
                    m_oldYearValue = m_yearValue.getText().trim();
                }
            }
            catch (Throwable exc)
            {
                try
                {
                    Date today = new Date();
                    today.initializeToToday();
                    m_yearValue.setText("" + today.getYear());

                    m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(today.getYear()) + ")");
                    if (!m_yearValue.getText().trim().equals(m_oldYearValue))
                    {
                        fireYearChangedEvent();
                        m_oldYearValue = m_yearValue.getText().trim();
                    }
                }
                catch (Throwable exc1)
                {
                    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
                }
            }
        }
    }

    protected NumberEntryTextField m_yearValue = null;
    protected JLabel m_letterYearValue = null;
    /**
     * Trimmed text of the last year that was committed and announced; every change check compares
     * against it.
     */
    protected String m_oldYearValue = "";
    protected Vector m_listeners = null;
    /**
     * Shared by all the size getters and setters.
     */
    protected Dimension m_size = new Dimension(125, 25);
    /**
     * True only while fireYearChangedEvent is running; focusLost reads it.
     */
    protected boolean m_firingEvent = false;
    /**
     * When false, changes go straight to the listeners, with no save-or-cancel step and no garbage
     * collection.
     */
    protected boolean m_fireSystemEvent = true;
    protected boolean m_showLetterYear = true;
    RolloverToolBarButton m_leftArrow = null;
    RolloverToolBarButton m_rightArrow = null;
}
