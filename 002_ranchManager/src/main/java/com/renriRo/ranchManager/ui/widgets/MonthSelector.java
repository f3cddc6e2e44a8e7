/*
 * Shows a month as a centred row of previous and next buttons, an auto-completing month-name field
 * and a year field, and notifies registered MonthSelectionListener objects when the chosen month
 * or year changes. m_date holds the last reported month. Enter, or leaving the year field,
 * rebuilds a date from the two fields through getInternalDate and fires only when its month or
 * year differ from m_date. The arrow actions step from m_date, write the new month and year into
 * the fields, then fire. Every fired event first stores the field-derived date in m_date, so later
 * comparisons run against what listeners were last told.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.widgets.event.MonthSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.MonthSelectionListener;
import com.renriRo.ranchManager.utils.EnumItem;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MonthSelector extends WhitePanel implements ActionListener, FocusListener
{
	public MonthSelector(Date date)
	{
		m_date = date;
		this.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		// Empty panels in columns 0 and 5 both take weight 1 and split the spare width between
		// them, which keeps the buttons and fields centred.
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;

		this.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;

		RolloverToolBarButton previousMonthButton = new RolloverToolBarButton(new PreviousMonthAction());

		this.add(previousMonthButton, gc);


		gc.gridx = 2;
		gc.insets = new Insets(0, 0, 0, 5);

		m_monthField = new AutoCompleteTextField(9, new FullMonthTableModel());
		m_monthField.setText(UIConstants.getFullMonthFromNumber((short) date.getMonth()));
		m_monthField.setHorizonatalAlignment(SwingConstants.CENTER);
		m_monthField.setToolTipText(UIConstants.loadString("S_SELECT_MONTH_TIP"));
		m_monthField.addActionListener(this);

		this.add(m_monthField, gc);

		gc.gridx = 3;
		gc.insets = new Insets(0, 0, 0, 0);

		m_yearField = new NumberEntryTextField(4);
		m_yearField.setText(date.getYear() + "");
		m_yearField.setHorizontalAlignment(SwingConstants.CENTER);
		m_yearField.setToolTipText(UIConstants.loadString("S_SELECT_YEAR_TIP"));
		m_yearField.addActionListener(this);
		// Only the year field also reacts to losing focus; the month field reports a change only
		// on Enter.
		m_yearField.addFocusListener(this);

		this.add(m_yearField, gc);

		gc.gridx = 4;

		RolloverToolBarButton nextMonthButton = new RolloverToolBarButton(new NextMonthAction());

		this.add(nextMonthButton, gc);
		
		gc.gridx = 5;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		
		this.add(new JPanel(), gc);


	}

	/**
	 * Empties both fields, unhooks this selector from them and removes every child, so after this
	 * the fields no longer call back into the selector.
	 */
	public void clear()
	{
		m_monthField.clear();
		m_yearField.clear();

		m_monthField.removeActionListener(this);
		m_yearField.removeActionListener(this);
		m_yearField.removeFocusListener(this);

		this.removeAll();
	}

	/**
	 * Replaces the stored month without firing an event; because m_date now matches the fields, a
	 * later Enter or focus loss fires only if the user edits them.
	 */
	public void setDate(Date date)
	{
		m_date = date;

		m_monthField.setText(UIConstants.getFullMonthFromNumber((short) m_date.getMonth()));
		m_yearField.setText(m_date.getYear() + "");
	}

	public void actionPerformed(ActionEvent event)
	{
		// A NullPointerException while reading the fields is swallowed, so no event fires;
		// focusLost makes the same comparison without this catch.
		try
		{
			Date currentDate = getInternalDate();

			if (currentDate.getMonth() != m_date.getMonth() || currentDate.getYear() != m_date.getYear())
			{
				fireMonthChangedEvent();
			}
		}
		catch (NullPointerException nullPointer)
		{
		}
	}

	public void focusLost(FocusEvent event)
	{
		Date currentDate = getInternalDate();

		if (currentDate.getMonth() != m_date.getMonth() || currentDate.getYear() != m_date.getYear())
		{
			fireMonthChangedEvent();
		}
	}

	public void focusGained(FocusEvent event)
	{}

	public void addMonthSelectionListener(MonthSelectionListener listener)
	{
		m_listeners.add(listener);
	}

	public void removeMonthSelectionListener(MonthSelectionListener listener)
	{
		m_listeners.remove(listener);
	}

	protected void fireMonthChangedEvent()
	{
		m_date = getInternalDate();

		MonthSelectionEvent event = new MonthSelectionEvent(this, m_date);

		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			((MonthSelectionListener) m_listeners.elementAt(idx)).monthSelectionChanged(event);
		}
	}

	/**
	 * Reading the date also resets m_date to what the fields show, so a following Enter with
	 * unchanged fields fires nothing.
	 */
	public Date getDate()
	{
		m_date = getInternalDate();

		return m_date;
	}

	protected Date getInternalDate()
	{
		Date date = new Date();

		// The day is fixed at 1; only month and year come from the fields.
		date.setDay(1);

		String month = ((EnumItem)m_monthField.getCurrentlySelectedRow()).displayName;

		date.setMonth(UIConstants.getMonthFromString(month));
		date.setYear(Integer.parseInt(m_yearField.getText()));

		// Years below 1000 are rejected: typing 95 restores the field to m_date's year, and the
		// returned date keeps that year, so only the month can differ.
		if (date.getYear() < 1000 )
		{
			m_yearField.setText(m_date.getYear() + "");

			date.setYear(m_date.getYear());
		}

		return date;
	}

	public class NextMonthAction extends AbstractAction
	{
		public NextMonthAction()
		{
			super("", UIConstants.loadImage("I_NEXT_MONTH"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEXT_MONTH_TIP"));
		}

		public void actionPerformed(ActionEvent event)
		{
			// The new month is always m_date's month plus one, whatever the month field holds.
			// Example: month 12 gives 13, which wraps to 1, and the year field becomes m_date's
			// year plus one.
			int month = m_date.getMonth() + 1;

			if (month == 13)
			{
				month = 1;

				m_yearField.setText(m_date.getYear() + 1 + "");
			}

			m_monthField.setText(UIConstants.getFullMonthFromNumber((short) month));

			// The event reads month and year back from the fields, so the text written above
			// decides the new m_date.
			fireMonthChangedEvent();
		}
	}

	public class PreviousMonthAction extends AbstractAction
	{
		public PreviousMonthAction()
		{
			super("", UIConstants.loadImage("I_PREVIOUS_MONTH"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_PREVIOUS_MONTH_TIP"));
		}

		public void actionPerformed(ActionEvent event)
		{
			// Mirror of NextMonthAction: month 1 gives 0, which wraps to 12, and the year field
			// becomes m_date's year minus one.
			int month = m_date.getMonth() - 1;

			if (month == 0)
			{
				month = 12;

				m_yearField.setText(m_date.getYear() - 1 + "");
			}

			m_monthField.setText(UIConstants.getFullMonthFromNumber((short) month));

			fireMonthChangedEvent();
		}
	}

	/**
	 * Last month and year reported to listeners, or set through the constructor or setDate;
	 * actionPerformed and focusLost compare the fields against it.
	 */
	Date m_date = null;
	AutoCompleteTextField m_monthField = null;
	NumberEntryTextField m_yearField = null;
	/**
	 * Listeners are notified in registration order; Vector allows duplicates, so a listener added
	 * twice is called twice.
	 */
	Vector m_listeners = new Vector(5, 3);
}
