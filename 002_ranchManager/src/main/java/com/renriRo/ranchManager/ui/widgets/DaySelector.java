package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.widgets.event.DaySelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.DaySelectionListener;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for selecting a Date.
 */
public class DaySelector extends WhitePanel implements ActionListener, FocusListener
{
  public DaySelector(Date p_date)
  {
    m_date = p_date;
    setLayout(new RanchManagerGridBagLayout());
    // create a left expander composite
    GridBagConstraints gc = new GridBagConstraints();
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    add(new JPanel(), gc);
    // add the arrow buttons
    gc.gridx = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.weightx = 0;
    RolloverToolBarButton previousDayButton = new RolloverToolBarButton(new PreviousDayAction());
    add(previousDayButton, gc);
    // generate the day selection field
    gc.gridx = 2;
    gc.insets = new Insets(0, 0, 0, 5);
    m_dayField = new NumberEntryTextField(2);
    m_dayField.setText("" + m_date.getDay());
    m_dayField.setHorizontalAlignment(JTextField.CENTER);
    m_dayField.setToolTipText(UIConstants.loadString("S_SELECT_DAY_TIP"));
    m_dayField.addActionListener(this);
    m_dayField.addFocusListener(this);
    add(m_dayField, gc);
    gc.gridx = 3;
    // generate the month selection field
    m_monthField = new AutoCompleteTextField(9, new FullMonthTableModel());
    m_monthField.setText(UIConstants.getFullMonthFromNumber((short)m_date.getMonth()));
    m_monthField.setHorizonatalAlignment(JTextField.CENTER);
    m_monthField.setToolTipText(UIConstants.loadString("S_SELECT_MONTH_TIP"));
    m_monthField.addActionListener(this);
    add(m_monthField, gc);
    // generate the year selection field
    gc.gridx = 4;
    gc.insets = new Insets(0, 0, 0, 0);
    m_yearField = new NumberEntryTextField(4);
    m_yearField.setText("" + m_date.getYear());
    m_yearField.setHorizontalAlignment(JTextField.CENTER);
    m_yearField.setToolTipText(UIConstants.loadString("S_SELECT_YEAR_TIP"));
    m_yearField.addActionListener(this);
    m_yearField.addFocusListener(this);
    add(m_yearField, gc);
    // add the arrow buttons
    gc.gridx = 5;
    RolloverToolBarButton nextDayButton = new RolloverToolBarButton(new NextDayAction());
    add(nextDayButton, gc);
    // add the trailing horizontal expander panel
    gc.gridx = 6;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    add(new JPanel(), gc);
  }

  /**
   * Empties the fields, detaches this selector's listeners, and removes all children; the panel
   * must not be used afterwards.
   */
  public void clear()
  {
    m_dayField.clear();
    m_monthField.clear();
    m_yearField.clear();
    m_dayField.removeActionListener(this);
    m_dayField.removeFocusListener(this);
    m_monthField.removeActionListener(this);
    m_yearField.removeActionListener(this);
    m_yearField.removeFocusListener(this);
    removeAll();
  }

  /**
   * Sets the date to display/work with.
   *
   * @param p_date The date to display/work with.
   */
  public void setDate(Date p_date)
  {
    m_date = p_date;
    m_dayField.setText("" + m_date.getDay());
    m_monthField.setText(UIConstants.getFullMonthFromNumber((short)m_date.getMonth()));
    m_yearField.setText("" + m_date.getYear());
  }

  /**
   * Action handler for a change in date components.
   *
   * @param p_event The change in the date select.
   */
  public void actionPerformed(ActionEvent p_event)
  {
    // A non-numeric day or year makes getInternalDate throw; that exception is caught
    // and the entry is ignored.
    try
    {
      Date currentDate = getInternalDate();
      // A round trip through the calendar exposes impossible dates such as 31 February, since the
      // converted value then differs.
      Date checkedDate = RanchCalculator.calendarToDate(RanchCalculator.dateToCalendar(currentDate));
      if (!currentDate.equals(checkedDate))
      {
        // For an impossible date, the day reverts to the last accepted one while the month and
        // year changes are kept.
        currentDate.setDay(m_date.getDay());
        m_dayField.setText("" + m_date.getDay());
      }
      // Only a real change notifies listeners, so pressing Enter on an unchanged date fires
      // nothing.
      if (currentDate.getDay() != m_date.getDay() || currentDate.getMonth() != m_date.getMonth()
          || currentDate.getYear() != m_date.getYear())
      // if return is hit anywhere, generate an event
      {
        fireDayChangedEvent();
      }
    }
    catch (NullPointerException e)
    {
    }
    catch (NumberFormatException e)
    {
    }
  }

  /**
   * Unlike Enter, losing focus on an impossible date drops the edit without firing.
   */
  public void focusLost(FocusEvent p_event)
  {
    Date currentDate;
    try
    {
      currentDate = getInternalDate();
    }
    catch (NumberFormatException e)
    {
      return;
    }
    Date checkedDate = RanchCalculator.calendarToDate(RanchCalculator.dateToCalendar(currentDate));
    if (!currentDate.equals(checkedDate))
    {
      return;
    }
    if (currentDate.getDay() != m_date.getDay() || currentDate.getMonth() != m_date.getMonth()
        || currentDate.getYear() != m_date.getYear())
    {
      fireDayChangedEvent();
    }
  }

  public void focusGained(FocusEvent p_event)
  {

  }

  /**
   * Adds the specified day selection listener to receive day selection events from this component.
   *
   * @param p_l DaySelectionListener l - the selection listener
   */
  public void addDaySelectionListener(DaySelectionListener p_l)
  {
    m_listeners.add(p_l);
  }

  /**
   * Removes the specified day selection listener so that it no longer receives day selection events from this component. This method performs no function, nor does it throw an exception, if the listener specified by the argument was not previously added to this component.
   *
   * @param p_l DaySelectionListener l - the selection listener
   */
  public void removeDaySelectionListener(DaySelectionListener p_l)
  {
    m_listeners.remove(p_l);
  }

  /**
   * Updates the date from the UI and dispatches an event to all registered listeners.
   */
  protected void fireDayChangedEvent()
  {
    // The stored date comes from the fields at firing time, not from the value that was checked.
    m_date = getInternalDate();
    DaySelectionEvent event = new DaySelectionEvent(this, m_date);
    for (int idx = 0; idx < m_listeners.size(); ++idx)
    {
      ((DaySelectionListener)m_listeners.elementAt(idx)).daySelectionChanged(event);
    }
  }

  /**
   * Returns an instance of Date representing the currently selected date.
   *
   * @return Date - currently selected date
   */
  public Date getDate()
  {
    // Reading the date also commits what the fields show, so it can change m_date.
    m_date = getInternalDate();
    return m_date;
  }

  /**
   * Returns the current state of the UI as a new instance of Date.
   *
   * @return Date - currently selected date
   */
  protected Date getInternalDate()
  {
    Date date = new Date();
    date.setDay(Integer.parseInt(m_dayField.getText()));
    String month = ((EnumItem)m_monthField.getCurrentlySelectedRow()).displayName;
    date.setMonth(UIConstants.getMonthFromString(month));
    date.setYear(Integer.parseInt(m_yearField.getText()));
    // A year under 1000 is treated as partial input: the field and the value revert to the current
    // year.
    if (date.getYear() < 1000)
    {
      m_yearField.setText("" + m_date.getYear());
      date.setYear(m_date.getYear());
    }
    // Only 1..31 is checked here; month length is checked by the callers.
    if (date.getDay() > 31 || date.getDay() < 1)
    {
      date.setDay(m_date.getDay());
    }
    return date;
  }

  // the date the daySelector is working with
  Date m_date = null;
  // day field
  NumberEntryTextField m_dayField = null;
  // month field
  AutoCompleteTextField m_monthField = null;
  // year field
  NumberEntryTextField m_yearField = null;
  // registered listeners
  Vector m_listeners = new Vector(5, 3);
  public class NextDayAction extends AbstractAction
  {
    public NextDayAction()
    {
      super("", UIConstants.loadImage("I_NEXT_DAY"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEXT_DAY_TIP"));
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent p_event)
    {
      // Steps from the stored date rather than from the fields, so unconfirmed text edits are
      // discarded.
      GregorianCalendar calendar = RanchCalculator.dateToCalendar(m_date);
      calendar.add(Calendar.DAY_OF_YEAR, 1);
      Date nextDate = RanchCalculator.calendarToDate(calendar);
      m_dayField.setText("" + nextDate.getDay());
      m_monthField.setText(UIConstants.getFullMonthFromNumber((short)nextDate.getMonth()));
      m_yearField.setText("" + nextDate.getYear());
      fireDayChangedEvent();
    }
  }

  public class PreviousDayAction extends AbstractAction
  {
    public PreviousDayAction()
    {
      super("", UIConstants.loadImage("I_PREVIOUS_DAY"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_PREVIOUS_DAY_TIP"));
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent p_event)
    {
      GregorianCalendar calendar = RanchCalculator.dateToCalendar(m_date);
      calendar.add(Calendar.DAY_OF_YEAR, -1);
      Date nextDate = RanchCalculator.calendarToDate(calendar);
      m_dayField.setText("" + nextDate.getDay());
      m_monthField.setText(UIConstants.getFullMonthFromNumber((short)nextDate.getMonth()));
      m_yearField.setText("" + nextDate.getYear());
      fireDayChangedEvent();
    }
  }

}
