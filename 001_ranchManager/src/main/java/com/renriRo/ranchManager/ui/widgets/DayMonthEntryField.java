package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.utils.EnumItem;

import java.awt.GridBagConstraints;
import java.awt.event.KeyListener;

/**
 * A DateEntryField without the year: a day field and a month field, for dates that come back every
 * year (such as the end of the calving year).
 */
public class DayMonthEntryField extends WhitePanel
{
	private static final long serialVersionUID = 1L;

	public DayMonthEntryField()
	{
		layoutPanel();
	}

	/**
	 * Assemble the GUI objects.
	 */
	protected void layoutPanel()
	{
		m_day = new NumberEntryTextField(2);
		m_month = new AutoCompleteTextField(3, new MonthTableModel());

		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		add(m_day, gc);

		gc.gridx = 1;
		// The month field takes any extra width, and the day field stays at its preferred width.
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(m_month, gc);
	}

	/**
	 * Focus goes to the day field, since the panel itself takes no input.
	 */
	public void requestFocus()
	{
		m_day.requestFocus();
	}

	/**
	 * Retrieves the day and month entered. The year is that of the date last set (0 if none).
	 * 
	 * @return the date; its day is 0 if no day was entered and its month 0 if no month was chosen
	 */
	public Date getDate()
	{
		Date date = new Date();
		// The year comes from the last setDate, so a date read back after setDate keeps its year.
		date.setYear(m_year);
		try
		{
			// Blank or non-numeric text gives day 0.
			date.setDay(Integer.parseInt(m_day.getText().trim()));
		}
		catch (NumberFormatException exc)
		{
			date.setDay(0);
		}
		Object selected = m_month.getCurrentlySelectedRow();
		if (selected instanceof EnumItem)
		{
			date.setMonth(UIConstants.getMonthFromString(((EnumItem) selected).displayName));
		}
		return date;
	}

	/**
	 * Shows the day and month of a date; a null date or a date with day 0 blanks the fields.
	 */
	public void setDate(Date date)
	{
		// A day of 0 counts as no date, so the kept year is cleared as well.
		if (date == null || date.getDay() == 0)
		{
			m_year = 0;
			m_day.setText("");
			m_month.setText("");
		}
		else
		{
			m_year = date.getYear();
			m_day.setText("" + date.getDay());
			// The month number is narrowed to the short that getMonthFromNumber takes.
			m_month.setText(UIConstants.getMonthFromNumber((short) date.getMonth()));
		}
	}

	public void setEnabled(boolean value)
	{
		super.setEnabled(value);
		m_day.setEnabled(value);
		m_month.setEnabled(value);
	}

	/**
	 * Key listeners are forwarded to the two text fields, because key events reach those fields
	 * and not this panel.
	 */
	public void addKeyListener(KeyListener listener)
	{
		m_day.addKeyListener(listener);
		m_month.addKeyListener(listener);
	}

	public void removeKeyListener(KeyListener listener)
	{
		m_day.removeKeyListener(listener);
		m_month.removeKeyListener(listener);
	}

	/**
	 * The tool tip goes on both fields, since they cover the panel and take the pointer.
	 */
	public void setToolTipText(String value)
	{
		m_day.setToolTipText(value);
		m_month.setToolTipText(value);
	}

	private NumberEntryTextField m_day = null;
	private AutoCompleteTextField m_month = null;
	private int m_year = 0;
}
