package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * The DateEntryField is a composite widget used for the entry of dates. It is actually
 * composed of three text fields and a button that displays a calendar that the
 * user can manipulate with the mouse to select a date. By using the date entry
 * field a user can enter a date quickly and with out having to worry about
 * different date formats.
 */
public class DateEntryField extends WhitePanel implements ActionListener, KeyListener
{
	/**
	 * The name of the event that is fired when an item is selected.
	 */
	public static final String ITEM_SELECTED = "itemSelected";

	/**
	 * Constructor
	 */
	public DateEntryField()
	{
		layoutPanel();
	}

	/**
	 * Focus goes to the day field, since the panel itself takes no input.
	 */
	@Override
	public void requestFocus()
	{
		m_day.requestFocus();
	}

	/**
	 * Determines if an object is an event source for this object, that is this
	 * widget itself or one of its day, month or year fields.
	 * 
	 * @param eventSource
	 *            The object to check
	 * 
	 * @return boolean indication of object is an event source.
	 */
	public boolean isEventSource(Object eventSource)
	{
		if (eventSource == m_day)
		{
			return true;
		}
		if (eventSource == m_month)
		{
			return true;
		}
		if (eventSource == m_year)
			return true;

		if (eventSource == this)
			return true;

		return false;
	}

	/**
	 * Assemble the GUI objects.
	 */
	protected void layoutPanel()
	{
		// Holds ActionListeners notified when a date is picked in the popup calendar.
		m_actionListeners = new Vector(5, 3);
		m_day = new NumberEntryTextField(2);
		m_month = new AutoCompleteTextField(3, new MonthTableModel());
		m_year = new NumberEntryTextField(4);
		m_calButton = new UnfocusableButton(UIConstants.loadImage("I_CALENDAR"));
		m_calButton.addActionListener(this);
		m_calButton.setPreferredSize(UIHelper.getScaledDimension(23, 18));
		m_calButton.setMaximumSize(UIHelper.getScaledDimension(23, 21));
		m_calButton.setMinimumSize(UIHelper.getScaledDimension(23, 18));

		m_day.addKeyListener(this);
		m_month.addKeyListener(this);
		m_year.addKeyListener(this);

		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		add(m_day, gc);

		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(m_month, gc);

		gc.gridx = 2;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		add(m_year, gc);

		gc.gridx = 3;
		add(m_calButton, gc);
	}

	public void clear()
	{
		m_calButton.removeActionListener(this);
		m_day.removeKeyListener(this);
		m_month.removeKeyListener(this);
		m_year.removeKeyListener(this);
		removeAll();
	}

	/**
	 * Key listeners are forwarded to the three text fields, because key events reach those fields
	 * and not this panel.
	 */
	@Override
	public void addKeyListener(KeyListener listener)
	{
		m_day.addKeyListener(listener);
		m_month.addKeyListener(listener);
		m_year.addKeyListener(listener);
	}

	@Override
	public void removeKeyListener(KeyListener listener)
	{
		m_day.removeKeyListener(listener);
		m_month.removeKeyListener(listener);
		m_year.removeKeyListener(listener);
	}

	@Override
	public void setToolTipText(String value)
	{
		m_day.setToolTipText(value);
		m_month.setToolTipText(value);
		m_year.setToolTipText(value);
		m_calButton.setToolTipText(value);
	}

	/**
	 * Handle the user clicking on the drop button.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// The first click builds the popup from the current field text. Later clicks only toggle
		// its visibility, so the date text is not pushed into the popup again.
		Point windowPos = null;
		try
		{
			/*
			 * If the window doesn't exist, create it and display it.
			 */
			if (m_calendarWindow == null)
			{
				Component parent;
				/*
				 * Walk up the parent chain to the top level view.
				 */
				parent = getParent();
				// Walks up to the enclosing Window, which becomes the popup's owner. If none is
				// found, the owner is null.
				while (parent != null)
				{
					if (parent instanceof Window)
						break;
					else
						parent = parent.getParent();
				}
				m_calendarWindow = new JWindow((Window) parent);
				m_dateSelector = new DateSelector(m_calendarWindow);

				// Builds "year-month-day" text from the raw field contents. Empty parts stay
				// empty, so "2024--" is possible.
				String date = m_year.getText();
				date += "-";
				String month = null;

				if (m_month.getCurrentlySelectedRow() == null)
				{
					month = "";
				}
				else
				{
					month = ((EnumItem) m_month.getCurrentlySelectedRow()).displayName;
				}

				date += month;
				date += "-";
				date += m_day.getText();

				m_dateSelector.setDate(date);
				m_calendarWindow.getContentPane().add(m_dateSelector);
				m_calendarWindow.setSize(UIHelper.getScaledDimension(180, 181));
				windowPos = calculateWindowPosition(m_calendarWindow.getWidth(), m_calendarWindow.getHeight());
				m_calendarWindow.setLocation(windowPos);
				/*
				 * Disable the owner frame, if there is one, while the calendar
				 * window is shown.
				 */
				if (m_owner != null)
					m_owner.setEnabled(false);
				m_calendarWindow.addWindowListener(new calWindowHandler(m_dateSelector));
				m_calendarWindow.show();
			}
			else
			/*
			 * Toggle the display of the window if it is already instantiated.
			 */
			{
				if (m_calendarWindow.isVisible())
				{
					m_calendarWindow.setVisible(false);
					m_day.requestFocus();
				}
				else
				{
					windowPos = calculateWindowPosition(m_calendarWindow.getWidth(), m_calendarWindow.getHeight());
					m_calendarWindow.setLocation(windowPos);
					m_calendarWindow.setVisible(true);
					m_calendarWindow.requestFocus();
				}
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Add a listener for an event that is send when a date is selected in the
	 * popup calendar window.
	 */
	public void addActionListener(ActionListener listener)
	{
		if (listener != null)
			m_actionListeners.addElement((Object) listener);
	}

	/**
	 * Remove the action listener
	 */
	public void removeActionListener(ActionListener listener)
	{
		if (listener != null)
			m_actionListeners.removeElement((Object) listener);
	}

	/**
	 * Retrieves the date from the control.
	 * 
	 * @return A date that was entrered or a date with no year value if nothing
	 *         was entered in the the control.
	 */
	public Date getDate()
	{
		// Any parse failure returns the partly filled Date. Callers detect this by its year
		// staying 0.
		Date date = new Date();
		try
		{
			date.setDay(Integer.parseInt(m_day.getText()));
			date.setYear(Integer.parseInt(m_year.getText()));
			String month = ((EnumItem) m_month.getCurrentlySelectedRow()).displayName;
			date.setMonth(UIConstants.getMonthFromString(month));
			return date;
		}
		catch (Throwable exc)
		{
			return date;
		}
	}

	/**
	 * Set the date shown in the UI.
	 * 
	 * @param date
	 *            The date to show.
	 */
	public void setDate(Date date)
	{
		// A year of 0 marks an empty date and blanks all three fields.
		if (date.getYear() == 0)
		{
			m_day.setText("");
			m_month.setText("");
			m_year.setText("");
		}
		else
		{
			m_day.setText("" + date.getDay());
			m_month.setText(UIConstants.getMonthFromNumber((short) date.getMonth()));
			m_year.setText("" + date.getYear());
		}
	}

	/**
	 * Allows the disabling of the component.
	 */
	public void setEnabled(boolean value)
	{
		// Disabling also clears the fields, so a disabled control never shows a stale date.
		if (value == false)
		{
			m_day.setText("");
			m_year.setText("");
			m_month.setText("");
		}

		m_day.setEnabled(value);
		m_year.setEnabled(value);
		m_month.setEnabled(value);
		m_calButton.setEnabled(value);
	}

	/**
	 * Find the frame container for this component. This looks up the parent
	 * tree for the first JFrame object. Used internally only.
	 */
	protected JFrame findOwner()
	{
		// The cast throws for every non-JFrame ancestor and the loop logs and moves on. It returns
		// the first JFrame, or null.
		JFrame owner = null;
		Component parent = getParent();
		boolean found = false;
		while (!found && parent != null)
		{
			try
			{
				owner = (JFrame) parent;
				found = true;
			}
			catch (Throwable exc)
			{
				/*
				 * The cast failed, so keep searching.
				 */
				LogService.error(this, exc, "Error in findOwner.");
			}
			parent = parent.getParent();
		}
		return owner;
	}

	/**
	 * Calculate the position of the window based on it's ownwer (the year field
	 * on this control)
	 */
	protected Point calculateWindowPosition(int width, int height)
	{
		// Right-aligns the popup with the end of the calendar button, falling back to the year
		// field's left edge when that would go off the left of the screen. It opens above the year
		// field when it would run past the bottom of the screen.
		Point textFieldPos = m_year.getLocationOnScreen();
		Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		double screenMaxY = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		double x = 0.0;
		double y = 0.0;

		x = textFieldPos.getX() - (width - m_year.getWidth() - m_calButton.getWidth());
		if (x < 0)
		{
			x = textFieldPos.getX();
		}

		if ((textFieldPos.getY() + height) > screenMaxY)
		{
			y = textFieldPos.getY() - height;
		}
		else
		{
			y = textFieldPos.getY() + m_calButton.getHeight();
		}

		Point pos = new Point();
		pos.setLocation(x, y);
		return pos;
	}

	/**
	 * When a date is selected in the popup calendar it fires and event. By
	 * doing this it gives other classes a chance to do some processing when a
	 * date is selected.
	 */
	protected void fireItemSelectedActionEvent()
	{
		Enumeration listeners = m_actionListeners.elements();

		ActionListener aListener = null;
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ITEM_SELECTED);

		while (listeners.hasMoreElements())
		{
			aListener = (ActionListener) listeners.nextElement();
			aListener.actionPerformed(event);
		}
	}

	/**
	 * A letter typed in the year field is turned into a year through getCattleYearForLetter,
	 * relative to the application's current year. The event is consumed so the letter itself is
	 * not inserted. Unmapped letters pass through.
	 */
	public void keyTyped(KeyEvent event)
	{
		if (event.getSource() == m_year)
		{
			if (Character.isLetter(event.getKeyChar()))
			{
				String newYear = RanchCalculator.getCattleYearForLetter(RanchManagerApplication.getApplicationFrame().getCurrentYear(), event.getKeyChar());
				if (newYear == null)
				{
					return;
				}
				else
				{
					m_year.setText(newYear);
					m_year.selectAll();
					event.consume();
				}
			}
		}
	}

	public void keyPressed(KeyEvent event)
	{
	}

	public void keyReleased(KeyEvent event)
	{
		// Ctrl+T fills in today's date. The modifiers must equal CTRL_MASK exactly, so
		// Ctrl+Shift+T does nothing.
		if ((event.getModifiers() == InputEvent.CTRL_MASK) && (event.getKeyCode() == KeyEvent.VK_T))
		{
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			setDate(selectedDate);
		}
	}

	/**
	 * The minimum size equals the preferred size, so GridBag never squeezes the three fields below
	 * their natural width.
	 */
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	 * Listens to the popup date calender window and deals with window events.
	 */
	class calWindowHandler extends WindowAdapter
	{
		/**
		 * Constructor
		 * 
		 * @param selector
		 *            The date selector
		 */
		public calWindowHandler(DateSelector selector)
		{
			// This re-enables the owner frame as soon as the handler is built, which happens
			// before the popup is shown.
			if (m_owner != null)
			{
				m_owner.setEnabled(true);
			}
		}

		/**
		 * When the subwindow closes, fire an action event to let the controller
		 * know that a date has been selected.
		 */
		public void windowClosed(WindowEvent e)
		{
			GregorianCalendar selectedDate = m_dateSelector.getDate();
			m_day.setText("" + selectedDate.get(Calendar.DAY_OF_MONTH));
			m_year.setText("" + selectedDate.get(Calendar.YEAR));
			int month = selectedDate.get(Calendar.MONTH) + 1;
			m_month.setText(UIConstants.getMonthFromNumber((short) month));

			// Listeners are notified after the fields are updated, so during the event getDate
			// returns the selected date.
			fireItemSelectedActionEvent();
		}
	};

	private NumberEntryTextField m_day = null;
	private AutoCompleteTextField m_month = null;
	private NumberEntryTextField m_year = null;
	private UnfocusableButton m_calButton = null;
	private JWindow m_calendarWindow = null;
	private JFrame m_owner = null;
	private DateSelector m_dateSelector = null;
	private Vector m_actionListeners = null;
}
