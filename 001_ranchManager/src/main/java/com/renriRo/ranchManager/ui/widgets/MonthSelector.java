package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.widgets.event.MonthSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.MonthSelectionListener;
import com.renriRo.ranchManager.utils.EnumItem;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class presents a method for allowing the user to enter a month and year.
 */
public class MonthSelector extends WhitePanel implements ActionListener, FocusListener {

  /**
   * This creates a MonthSelector showing the given date.
   * @param date the date whose month and year are shown initially
   */
  public MonthSelector(Date date) {
    // The date is kept as given and is replaced, never modified, when the fields are read back.
    super();
    m_date = date;
    setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // Empty panels with weight 1.0 on both ends take up the spare width, so the arrows and fields
    // stay centred as a group.
    add(new JPanel(), gc);
    
    gc.gridx = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.weightx = 0.0;
    RolloverToolBarButton previousMonthButton = new RolloverToolBarButton(new PreviousMonthAction());
    add(previousMonthButton, gc);
    
    gc.gridx = 2;
    gc.insets = new RMInsets(0,0,0,5);
    // The month field completes typed text against full month names, and its selected row supplies
    // the month when the date is read back.
    m_monthField = new AutoCompleteTextField(9, new FullMonthTableModel());
    m_monthField.setText(UIConstants.getFullMonthFromNumber((short)date.getMonth()));
    m_monthField.setHorizonatalAlignment(SwingConstants.CENTER);
    m_monthField.setToolTipText(UIConstants.loadString("S_SELECT_MONTH_TIP"));
    m_monthField.addActionListener(this);
    
    add(m_monthField, gc);
    gc.gridx = 3;
    gc.insets = new RMInsets(0,0,0,0);
    m_yearField = new NumberEntryTextField(4);
    m_yearField.setText(""+date.getYear());
    m_yearField.setHorizontalAlignment(SwingConstants.CENTER);
    m_yearField.setToolTipText(UIConstants.loadString("S_SELECT_YEAR_TIP"));
    m_yearField.addActionListener(this);
    // The year field also reports on focus loss, so a year typed and then tabbed away from still
    // fires a change without pressing Enter.
    m_yearField.addFocusListener(this);
    add(m_yearField, gc);
    
    gc.gridx = 4;
    RolloverToolBarButton nextMonthButton = new RolloverToolBarButton(new NextMonthAction());
    add(nextMonthButton, gc);
       
    gc.gridx = 5;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    add(new JPanel(), gc);
  }
  
  /**
   * This clears this object of all resources.
   */
  public void clear() {
    // Listeners are removed after the fields are cleared, so clearing the fields does not reach
    // this selector's handlers.
    m_monthField.clear();
    m_yearField.clear();
    m_monthField.removeActionListener(this);
    m_yearField.removeActionListener(this);
    m_yearField.removeFocusListener(this);
    this.removeAll();
  }

  /**
   * This sets the date associated with this month selector.
   * @param date the date associated with this month selector
   */
  public void setDate(Date date) {
    // Only the fields and stored date are updated; no change event is fired, so listeners are not
    // told about dates set in code.
    m_date = date;
    m_monthField.setText(UIConstants.getFullMonthFromNumber((short)m_date.getMonth()));
    m_yearField.setText(""+m_date.getYear());
  }
  
  /**
   * This fires a month changed event when the entered month or year differs from the current date.
   * @param evt the action event from the month or year field
   */
  public void actionPerformed(ActionEvent evt) {
    // A null pointer while reading the fields, such as an unmatched month, is ignored here and the
    // stored date is left as it was.
    try {
      Date currentDate = getInternalDate();
      if (currentDate.getMonth() != m_date.getMonth() ||
          currentDate.getYear() != m_date.getYear()) fireMonthChangedEvent();
    } catch (NullPointerException e) {}
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
   */
  public void focusLost(FocusEvent event) {
    // A change is fired only when the month or year differs from the stored date, so leaving the
    // field unchanged notifies nobody.
    Date currentDate = getInternalDate();
    if (currentDate.getMonth() != m_date.getMonth() ||
        currentDate.getYear() != m_date.getYear()) fireMonthChangedEvent();
  }

  /* (non-Javadoc)
   * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
   */
  public void focusGained(FocusEvent event) {}
  
  /**
   * This method adds a month selection listener.
   * @param listener the listener to add to this object
   */
  public void addMonthSelectionListener(MonthSelectionListener listener) {
    m_listeners.add(listener);
  }

  /**
  * This method removes a month selection listener.
  * @param listener the listener to remove from this object
  */
  public void removeMonthSelectionListener(MonthSelectionListener listener) {
    m_listeners.remove(listener);
  }

  /**
   * This method fires a change event indicating that the month or year selected has changed.
   */
  protected void fireMonthChangedEvent() {
    // The stored date is refreshed from the fields before the event is built, so listeners and
    // later comparisons see the new month.
    m_date = getInternalDate();
    MonthSelectionEvent event = new MonthSelectionEvent(this, m_date);
    for (int idx=0; idx<m_listeners.size(); idx++) {
      ((MonthSelectionListener)m_listeners.elementAt(idx)).monthSelectionChanged(event);
    }
  }
  
  /**
   * This returns a date containing the date that this class is monitoring.
   * @return a date instance containing the date that this class is monitoring
   */
  public Date getDate() {
    // Reading the date also stores it, so a later action or focus loss compares against this
    // value.
    m_date = getInternalDate();
    return m_date;
  }
 
  /**
   * This method returns a copy of the internal date.
   * @return the internal date as known by this object
   */
  protected Date getInternalDate() {
    Date date = new Date();
    // The day is always 1, because this selector tracks only month and year.
    date.setDay(1);
    String month = ((EnumItem)m_monthField.getCurrentlySelectedRow()).displayName;
    date.setMonth(UIConstants.getMonthFromString(month));
    // A non-numeric year makes parseInt throw NumberFormatException.
    date.setYear(Integer.parseInt(m_yearField.getText()));
    // A year below 1000, such as 99, is replaced with the stored year and written back into the
    // field.
    if (date.getYear() < 1000) { // Don't allow years with less than 4 digits
      m_yearField.setText(m_date.getYear() + "");
      date.setYear(m_date.getYear());
    }
    return date;
  }
  
  /**
   * This contains information about selecting the previous month.
   */
  public class PreviousMonthAction extends AbstractAction {

    /**
     * This creates the previous month button.
     */
    public PreviousMonthAction() {
      super("",UIConstants.loadImage("I_PREVIOUS_MONTH"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_PREVIOUS_MONTH_TIP"));
    }

    /**
     * This will handle actions associated with the object.
     * @param evt the event containing the object and the type of event it is
     */
    public void actionPerformed(ActionEvent evt) {
      // The step starts from the stored date, not the fields, so unsent typed text is replaced.
      // January (1) gives 0, which wraps to December (12) of the year before.
      int nextMonth = m_date.getMonth() - 1;
      if (nextMonth == 0) {
        nextMonth = 12;
        m_yearField.setText((m_date.getYear()-1) + "");
      }
      m_monthField.setText(UIConstants.getFullMonthFromNumber((short)nextMonth));
      // The change is fired unconditionally, and it reads the new month and year back from the
      // fields.
      fireMonthChangedEvent();
    }
  }

  /**
   * This contains information about selecting the next month.
   */
  public class NextMonthAction extends AbstractAction {

    /**
     * This creates the next month button.
     */
    public NextMonthAction() {
      super("",UIConstants.loadImage("I_NEXT_MONTH"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEXT_MONTH_TIP"));
    }

    /**
     * This will handle actions associated with the object.
     * @param evt the event containing the object and the type of event it is
     */
    public void actionPerformed(ActionEvent evt) {
      // December (12) plus one gives 13, which wraps to January (1) of the following year.
      int nextMonth = m_date.getMonth() + 1;
      if (nextMonth == 13) {
        nextMonth = 1;
        m_yearField.setText((m_date.getYear()+1) + "");
      }
      m_monthField.setText(UIConstants.getFullMonthFromNumber((short)nextMonth));
      fireMonthChangedEvent();
    }
  }
  
  /**
   * This contains information about the date associated with this entry point.
   */
  Date m_date = null;
  
  /**
   * This contains information about the text field that displays the month.
   */
  AutoCompleteTextField m_monthField = null;
  
  /**
   * This contains information about the text field associated with the year.
   */
  NumberEntryTextField m_yearField = null;
  
  /**
   * This contains a list of the listeners associated with this object.
   */
  Vector m_listeners = new Vector(5,3);
}
