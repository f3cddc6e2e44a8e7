/*
 * Lets the user enter a date as day, month and year fields with a calendar button beside them. The
 * button opens one lazily built popup holding a DateSelector seeded from the fields, and later
 * presses toggle it. When that popup is closed, the fields are refilled from the chosen date and
 * registered action listeners get an ITEM_SELECTED event. Key handling maps letters typed in the
 * year field to a year and fills in today's date on Ctrl+T.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * 
 * This is the date entry field widget, which shows a day - month - year, with a calendar button
 * on the right.
 * 
 */
public class DateEntryField extends WhitePanel 
	implements ActionListener, KeyListener
{
    

    public DateEntryField()
	{
		layoutPanel();
	}

	/**
	 * @see java.awt.Component#requestFocus()
	 */
	public void requestFocus()
	{
		// Use day for focus.
		m_day.requestFocus();
	}


	/**
	 * isEventSource.
	 * 
	 * @param pSource
	 * @return boolean
	 */
	public boolean isEventSource(Object pSource)
	{
		// Lets callers test whether an event came from this panel or one of its three text fields;
		// the calendar button is not counted.
		if (pSource == m_day)
			return true;
		if (pSource == m_month)
			return true;
		if (pSource == m_year)
			return true;
		if (pSource == this)
			return true;
			
		return false;
	}


    protected void layoutPanel()
	{
		// The listener list is created here rather than at its declaration, so addActionListener
		// and the fire method work only after this has run.
		m_actionListeners = new Vector(5,3);
		
		// Initialize the text fields.
		m_day = new NumberEntryTextField(2);
		m_month = new AutoCompleteTextField(3, new MonthTableModel());
		m_year = new NumberEntryTextField(4);
		m_calButton = new UnfocusableButton(UIConstants.loadImage("I_CALENDAR"));
		m_calButton.addActionListener(this);
		
		m_calButton.setPreferredSize(new Dimension(23,18));
		m_calButton.setMaximumSize(new Dimension(23,21));
		m_calButton.setMinimumSize(new Dimension(23,18));

		m_day.addKeyListener(this);
		m_month.addKeyListener(this);
		m_year.addKeyListener(this);
		
		// Only the month column has weight and horizontal fill, so it alone absorbs extra width.
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		add(m_day,gc);
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(m_month,gc);
		gc.gridx = 2;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		add(m_year,gc);
		gc.gridx = 3;
		add(m_calButton,gc);		
	}

    public void clear()
	{
		// Detaches this panel's own listeners and removes all children; the field references stay
		// set, so other methods can still reach them.
		m_calButton.removeActionListener(this);
		m_day.removeKeyListener(this);
		m_month.removeKeyListener(this);
		m_year.removeKeyListener(this);
		removeAll();
	}

	public void addKeyListener(KeyListener pKeyListener)
	{
		// Key listeners go to the three text fields instead of the panel, so callers hear keys
		// from any of them; the button gets none.
		m_day.addKeyListener(pKeyListener);
		m_month.addKeyListener(pKeyListener);
		m_year.addKeyListener(pKeyListener);
	}
	

	public void removeKeyListener(KeyListener pKeyListener)
	{
		m_day.removeKeyListener(pKeyListener);
		m_month.removeKeyListener(pKeyListener);
		m_year.removeKeyListener(pKeyListener);
	}


	public void setToolTipText(String pText)
	{
		m_day.setToolTipText(pText);
		m_month.setToolTipText(pText);
		m_year.setToolTipText(pText);
		m_calButton.setToolTipText(pText);
				
	}
	
    /**
     * Show the calendar dialog at a certain point.  This program maintains only one
     * instance of the window.
     */
    public void actionPerformed(ActionEvent pEvent)
    {
        Point windowPos = null;
        
        try
        {
            // The popup is built once, and its date is seeded from the fields only here, so later
            // shows keep the selector's last state rather than rereading the fields.
            if (m_myWindow == null)
            {
                // Find the owning window.
                Component owner = getParent();
                while (owner != null && !(owner instanceof Window))
                    owner = owner.getParent();
                
				m_myWindow = new JWindow((Window)owner);
				m_calWindow = new DateSelector(m_myWindow);

				String date = m_year.getText();
				date = date+"-";

				String month = null;
				if (m_month.getCurrentlySelectedRow() == null)
					month = "";
				else
					month = ((EnumItem)(m_month.getCurrentlySelectedRow())).displayName;

				// Builds year-month-day text for the selector; with year "2004", no month selected
				// and day "5" it passes "2004--5".
				date = date+month+"-"+m_day.getText();

				m_calWindow.setDate(date);
				m_myWindow.getContentPane().add(m_calWindow);

				// This fixed 180 by 181 size is what the position calculation below works from.
				m_myWindow.setSize(180,181);
                
                windowPos = calculateWindowPosition(m_myWindow.getWidth(), m_myWindow.getHeight());
                m_myWindow.setLocation(windowPos);
                
                
                if (m_owner != null)
					m_owner.setEnabled(false);
                
				m_myWindow.addWindowListener(new calWindowHandler(m_calWindow));				
                m_myWindow.show();
            }
            else
            {
                // Later presses toggle the same window: hiding it returns focus to the day field,
                // and showing it recomputes the position first.
                if (m_myWindow.isVisible())
                {
                    m_myWindow.setVisible(false);
                    m_day.requestFocus();
                }
                else
                {
                    windowPos = calculateWindowPosition(m_myWindow.getWidth(), m_myWindow.getHeight());
                    m_myWindow.setLocation(windowPos);
                    m_myWindow.setVisible(true);
                    m_myWindow.requestFocus();
                }
            }
        }
        catch (Throwable exc)
        {
            // Any failure while building or placing the popup, including getLocationOnScreen on a
            // field that is not showing, is logged and shown in the error dialog.
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

	/**
	 * addActionListener.  This is the action
	 * listener for item selected in the search box.
	 * 
	 * @param ActionListener pListener
	 */
	public void addActionListener(ActionListener pListener)
	{
		if (pListener != null)
			m_actionListeners.addElement(pListener);	
	}
	

	/**
	 * removeActionListener.
	 * 
	 * @param ActionListener pListener
	 */
	public void removeActionListener(ActionListener pListener)
	{
		if (pListener != null)
			m_actionListeners.removeElement(pListener);	
	}

		
	/**
	 * getDate.  This method returns the current date contained in
	 * the widget.
	 * 
	 * @return Date
	 */
	public Date getDate()
	{
		// Fields are parsed in the order day, year, month, and the first failure skips the rest,
		// so day "12" with an empty year gives a Date with only the day set.
		Date date = new Date();
		try
		{
			date.setDay(Integer.parseInt(m_day.getText()));
			date.setYear(Integer.parseInt(m_year.getText()));
			String month = ((EnumItem)(m_month.getCurrentlySelectedRow())).displayName;
			date.setMonth(UIConstants.getMonthFromString(month));
		}
		catch (Throwable pErr)
		{
			// Incomplete entry; return whatever was parsed so far.
		}
		
		return date;
	}


	/**
	 * setDate.  This method sets the date in the date entry widget.
	 * 
	 * @param pDate
	 */
	public void setDate(Date pDate)
	{
		// A year of 0 means no date and blanks all three fields.
		if (pDate.getYear() == 0)
		{
			m_day.setText("");
			m_month.setText("");
			m_year.setText("");			
		}
		else
		{
			m_day.setText(pDate.getDay()+"");
			m_month.setText(UIConstants.getMonthFromNumber((short)pDate.getMonth()));
			m_year.setText(pDate.getYear()+"");			
		}
	}
	
	public void setEnabled(boolean pFlag)
	{
		// Disabling also blanks the fields, so enabling again does not bring the old date back.
		if(!pFlag){
			m_day.setText("");
			m_year.setText("");
			m_month.setText("");
		}
		m_day.setEnabled(pFlag);
		m_year.setEnabled(pFlag);
		m_month.setEnabled(pFlag);
		m_calButton.setEnabled(pFlag);
	}
	

    protected JFrame findOwner()
    {        
        JFrame owner = null;
        
        Component parent = getParent();
        boolean found = false;
        // Each ancestor is cast to JFrame; a failed cast is logged and the walk moves up, so the
        // nearest JFrame ancestor is returned, or null if there is none.
        while (!found && parent != null)
        {
            try
            {
                owner = (JFrame)parent;
                found = true;
            }
            catch (Throwable exc)
            {
                LogService.error(this,exc,"Error in findOwner.");
            }
                
            parent = parent.getParent();
        }            
        
        return owner;
    }

    


	/**
	 * Compute the popup location next to the year field, placing it above
	 * the field when it would run off the bottom of the screen.
	 */
	protected Point calculateWindowPosition(int pWidth, int pHeight)
	{
		Point textFieldPos = m_year.getLocationOnScreen();
		
		Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		double screenMaxY = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		double x = 0;
		double y = 0;
		
		// Aligns the popup's right edge with the calendar button's right edge: a year field at x
		// 500 with width 40, a button of 23 and a popup of 180 give 500 - (180 - 40 - 23) = 383,
		// spanning to 563. A negative x falls back to the year field's left edge.
		x = textFieldPos.getX() - (pWidth - m_year.getWidth() - m_calButton.getWidth());
		if (x < 0)
		{
			x = textFieldPos.getX();
		}
		
		// If the popup would pass the screen bottom it goes above the field: a screen height of
		// 768, a field top of 700 and a height of 181 give 881 > 768, so y = 519. Otherwise it
		// sits one button height below the field's top.
		if (textFieldPos.getY()+pHeight > screenMaxY)
		{
			y = textFieldPos.getY()-pHeight;
		}
		else
		{
			y = textFieldPos.getY() + m_calButton.getHeight();
		}
		
		Point pos = new Point();
		pos.setLocation(x,y);
		return pos;
	}
	        
	/**
	 * Fire action event.
	 */
	protected void fireItemSelectedActionEvent()
	{
		Enumeration listeners = m_actionListeners.elements();
		ActionListener aListener = null;
		// Every listener receives the same event, with this panel as source and ITEM_SELECTED as
		// command.
		ActionEvent event = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,ITEM_SELECTED);
		while (listeners.hasMoreElements())
		{
			aListener = (ActionListener)listeners.nextElement();
			aListener.actionPerformed(event);
		}	    
	}


	public void keyTyped(KeyEvent pEvent) 
	{
		if (pEvent.getSource() == m_year)
		{
			// A letter in the year field is replaced by the year RanchCalculator gives for it
			// relative to the application's current year; a null result lets the letter through as
			// typed.
			if (Character.isLetter(pEvent.getKeyChar())) 
			{
				String newYear = RanchCalculator.getCattleYearForLetter(RanchManagerApplication.getApplicationFrame().getCurrentYear(), pEvent.getKeyChar());
				if(newYear == null) {
					return;
				}
				m_year.setText(newYear);
				// Consuming the event stops the letter being inserted, and the selection means the
				// next keystroke replaces the year.
				m_year.selectAll();
				pEvent.consume();
				return;
			}
		}
	}
	

	public void keyPressed(KeyEvent pEvent) {}
	
	public void keyReleased(KeyEvent pEvent) 
	{
		// Modifiers must equal CTRL_MASK exactly, so Ctrl+Shift+T does not match; the month from
		// GregorianCalendar is zero-based, hence the +1.
		if(pEvent.getModifiers() == KeyEvent.CTRL_MASK && pEvent.getKeyCode() == KeyEvent.VK_T)
		{
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();

			selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(GregorianCalendar.MONTH)+1);
			selectedDate.setYear(today.get(GregorianCalendar.YEAR));
			setDate(selectedDate);
		}
	}
	
	public Dimension getMinimumSize()
	{
		// Minimum equals preferred size, so layouts cannot squeeze the fields below it.
		return this.getPreferredSize();
	}
	
	class calWindowHandler extends WindowAdapter
	{
		// Pass in the date selector.
		public calWindowHandler(DateSelector pWin)
		{
			// Re-enable the other windows.
			if (m_owner != null)
				m_owner.setEnabled(true);
		}

		/**
		 * Runs when the popup is disposed; hiding it with setVisible(false), as actionPerformed
		 * does, does not fire this.
		 */
		public void windowClosed(WindowEvent pEvent)
		{
			GregorianCalendar selectedDate = m_calWindow.getDate();
			m_day.setText(selectedDate.get(GregorianCalendar.DAY_OF_MONTH)+"");
			m_year.setText(selectedDate.get(GregorianCalendar.YEAR)+"");
			int month = selectedDate.get(GregorianCalendar.MONTH)+1;
			m_month.setText(UIConstants.getMonthFromNumber((short)month));

			// Listeners are told after the fields are updated, so reading getDate() inside them
			// returns the selected date.
			fireItemSelectedActionEvent();
		}
	}

	private NumberEntryTextField m_day = null;
	private AutoCompleteTextField m_month = null;
	private NumberEntryTextField m_year = null;
	private UnfocusableButton m_calButton = null;
    /**
     * Created on the first button press and reused afterwards; it is never rebuilt.
     */
    private JWindow m_myWindow = null;
    private JFrame m_owner = null;
    private DateSelector m_calWindow = null;
	private Vector m_actionListeners = null;
    
    public static final String ITEM_SELECTED = "itemSelected";
}
