package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This is the year selector class to be used on the form.
 */
public class YearSelector extends JPanel implements ActionListener, FocusListener {
  /**
   * YearSelector constructor
   * @param showLetterYear - flag indicating if the letter year is shown
   * @param fireSystemEvent - flag indicating if a system event is generated when
   * the selected year is changed.
   */
  public YearSelector(boolean showLetterYear, boolean fireSystemEvent) {
    m_showLetterYear = showLetterYear;
    m_fireSystemEvent = fireSystemEvent;
    setLayout(new RanchManagerGridBagLayout());
    
    GregorianCalendar today = new GregorianCalendar();
    
    m_yearValue = new NumberEntryTextField(4);
    m_yearValue.setText("" + today.get(Calendar.YEAR));
    // The starting year counts as already accepted, so leaving the field without editing fires
    // nothing.
    m_oldYearValue = m_yearValue.getText();
    m_yearValue.addActionListener(this);
    m_yearValue.addFocusListener(this);
    m_yearValue.setToolTipText(UIConstants.loadString("S_SELECT_YEAR_TIP"));
    m_yearValue.setHorizontalAlignment(SwingConstants.CENTER);
    
    m_letterYearValue = new JLabel("(" + RanchCalculator.getCattleLetterForYear(today.get(Calendar.YEAR)) + ")");
    m_letterYearValue.setForeground(Color.blue);
    m_leftArrow = new RolloverToolBarButton(new LeftArrowAction());
    m_rightArrow = new RolloverToolBarButton(new RightArrowAction());
    
    GridBagConstraints gc = new GridBagConstraints();
    gc.insets = new RMInsets(0, 2, 0, 2);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    add(m_leftArrow, gc);
    
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // The year field spans two grid columns and takes all extra width; the arrows and the letter
    // keep their own size.
    gc.weightx = 2;
    gc.gridwidth = 2;
    gc.insets = new RMInsets(0, 0, 0, 2);
    add(m_yearValue, gc);
    
    gc.gridx = 3;
    gc.gridwidth = 1;
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    add(m_rightArrow, gc);
    
    gc.gridx = 4;
    gc.insets = new RMInsets(0, 0, 2, 0);
    // The label is built in every case so that handlers can update its text, but it is only added
    // to the panel when showLetterYear is true.
    if (m_showLetterYear)
      add(m_letterYearValue, gc);
    
    // Listeners are kept in insertion order and called in that order; adding the same listener
    // twice makes it hear each change twice.
    m_listeners = new Vector<Object>(5, 3);
  }
  
  /**
   * YearSelector constructor.
   */
  public YearSelector() {
    // Shows the letter year and runs the system save-or-cancel step before each change.
    this(true, true);
  }

  /**
   * Enables or disables the left arrow
   * @param value the value indicating if the button is enabled or not.
   */
  public void leftArrowEnabled(boolean value) {
    m_leftArrow.setEnabled(value);
  }
  
  /**
   * Enables or disables the right arrow
   */
  public void rightArrowEnabled(boolean value) {
    m_rightArrow.setEnabled(value);
  }
  
  /**
   * Sets the year
   * @param value the value to set the year to.
   */
  public void setYear(int value) {
    // Only the text is set: the letter label and m_oldYearValue are left alone and no event fires.
    // Call refreshUI to bring the letter in line.
    m_yearValue.setText("" + value);
  }
  
  /**
   * Allows another class to listen for changes of the selected year.
   * @param listener the listener to add to the component
   */
  public void addYearSelectionListener(YearSelectionListener listener) {
    m_listeners.add(listener);
  }
  
  /**
   * Allows another class to remove a listening for changes being made to the selected
   * year.
   */
  public void removeYearSelectionListener(YearSelectionListener listener) {
    m_listeners.remove(listener);
  }
  
  /**
   * Get the selected year.
   * @return the selected year
   */
  public int getYear() {
    GregorianCalendar today = new GregorianCalendar();
    if (m_yearValue.getText().trim().equals("")) {
      m_yearValue.setText("" + today.get(Calendar.YEAR));
    }
    // Blank text falls back to the current year before parsing; other non-numeric text throws
    // NumberFormatException to the caller.
    int year = Integer.parseInt(m_yearValue.getText());
    // Values below 1000, including negatives and short entries such as 24, are replaced by the
    // current year in both the field and the return value.
    if (year < 1000) {
      m_yearValue.setText("" + today.get(Calendar.YEAR));
      return today.get(Calendar.YEAR);
    }
    return year;
  }
  
  /**
   * Gets called when an action occurs in the year text field.
   * 
   * @param event The action event that caused this method to be called.
   */
  public void actionPerformed(ActionEvent event) {
    try {
      // Only a text that differs from the last accepted one fires an event, so pressing Enter
      // twice on the same year notifies once. A non-numeric text throws here and is shown in the
      // error dialog without firing.
      if (!m_yearValue.getText().trim().equals(m_oldYearValue)) {
        int year = Integer.parseInt(m_yearValue.getText().trim());
        m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(year) + ")");
        fireYearChangedEvent();
        m_oldYearValue = m_yearValue.getText().trim();
      }
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(
          LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  /**
   * Override of the default focusGained method.
   * @param event the event to process.
   */
  public void focusGained(FocusEvent event) {
    //not implemented
  }
  
  /**
   * Override of the default focusLost method.
   * @param event the event to process.
   */
  public void focusLost(FocusEvent event) {
    try {
    	// An action event and a focus loss can both arrive for one edit; while a change is being
    	// fired this handler does nothing so listeners hear of it once.
    	if (m_firingEvent)
    		return;
      if (!m_yearValue.getText().trim().equals(m_oldYearValue)) {
        int year = Integer.parseInt(m_yearValue.getText().trim());
        m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(year) + ")");
        fireYearChangedEvent();
        m_oldYearValue = m_yearValue.getText().trim();
      }
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(
          LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  /**
   * @see java.awt.Component#getPreferredSize()
   * @return the preferred size of the component.
   */
  public Dimension getPreferredSize() {
    // All size getters return one shared Dimension set by any of the size setters, so preferred,
    // minimum, maximum and current size are always the same. It starts at 125 by 25 scaled by
    // UIHelper.
    return m_size;
  }
  
  /**
   * @see java.awt.Component#getMinimumSize()
   * @return the minimum size of the component.
   */
  public Dimension getMinimumSize() {
    return m_size;
  }
  
  /**
   * @see java.awt.Component#getMaximumSize()
   * @return the maximum size of the component.
   */
  public Dimension getMaximumSize() {
    return m_size;
  }
  
  /**
   * @see java.awt.Component#setPreferredSize(java.awt.Dimension)
   */
  public void setPreferredSize(Dimension size) {
    m_size = size;
  }
  
  /**
   * @see java.awt.Component#setMinimumSize(java.awt.Dimension)
   */
  public void setMinimumSize(Dimension size) {
    m_size = size;
  }
  
  /**
   * @see java.awt.Component#setMaximumSize(java.awt.Dimension)
   */
  public void setMaximumSize(Dimension size) {
    m_size = size;
  }
  
  /**
   * @see java.awt.Component#setSize(java.awt.Dimension)
   */
  public void setSize(Dimension size) {
    m_size = size;
  }
  
  /**
   * Override of the default setSize method
   */
  public void setSize(int width, int height) {
    // Only stores the size; nothing is resized or laid out here.
    m_size = new Dimension(width, height);
  }
  
  /**
   * @see java.awt.Component#getSize()
   * @return the size of the component
   */
  public Dimension getSize() {
    return m_size;
  }

  /**
   * Refreshes the UI.
   */
  public void refreshUI() {
    // Goes through getYear, so a blank or below-1000 entry is reset to the current year here as a
    // side effect.
    m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(getYear()) + ")");
  }
  
  /**
   * Actually generates the year change event.
   */
  public void fireYearChangedEvent() {
    try {
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();
      // Set before the save-or-cancel prompt so that the focus loss the prompt may cause does not
      // start a second round of the same change in focusLost.
      m_firingEvent = true;
      // When a system event is on and the frame's modelSaveOrCancel returns false, the change is
      // abandoned: the field is put back to the last accepted text and no listener hears of it.
      // m_oldYearValue is left as it was.
      if (m_fireSystemEvent && !RanchManagerApplication.getApplicationFrame().modelSaveOrCancel()) {
        m_firingEvent = false;
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        m_yearValue.setText(m_oldYearValue);
        return;
      }
      YearSelectionEvent event = new YearSelectionEvent(this, m_yearValue.getText());
      for (int idx = 0; idx < m_listeners.size(); idx++) {
        YearSelectionListener listener = (YearSelectionListener)m_listeners.elementAt(idx);
        listener.yearSelectionChanged(event);
      }
      m_firingEvent = false;
      // Memory is collected only for changes that went through the system save-or-cancel step.
      if (m_fireSystemEvent)
      	System.gc();
      
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    } catch (Throwable exc) {
      // Cleared on failure too, or focusLost would stay silent for good and the wait cursor would
      // stay on.
      m_firingEvent = false;
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      RanchManagerErrorDialog.displayError(
          LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  /**
   * This action class is used to handle when a user clicks the left arrow button.
   */
  protected class LeftArrowAction extends AbstractAction {
    /**
     * LeftArrowAction constructor
     */
    public LeftArrowAction() {
      super("", UIConstants.loadImage("I_LEFT_GREEN_ARROW"));
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DECREMENT_YEAR_TIP"));
    }
    
    /**
     * Gets called when the left arrow button is clicked; decrements the year.
     * 
     * @param event The action event that caused this method to be called.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        // The field is updated before the check so the new year shows at once. If the change is
        // then declined, fireYearChangedEvent puts the old text back but the letter label keeps
        // the stepped year's letter.
        int year = Integer.parseInt(m_yearValue.getText().trim()) - 1;
        m_yearValue.setText("" + year);
        m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(year) + ")");
        if (!m_yearValue.getText().trim().equals(m_oldYearValue)) {
          fireYearChangedEvent();
          // Recorded only after firing, so a rejected change (text restored by
          // fireYearChangedEvent) makes this equal to the restored text and a later edit to the
          // same year is still seen as a change.
          m_oldYearValue = m_yearValue.getText().trim();
        }
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(
            LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * This action class is used to handle when a user clicks the right arrow button.
   */
  protected class RightArrowAction extends AbstractAction {
    /**
     * RightArrowAction constructor
     */
    public RightArrowAction() {
      super("", UIConstants.loadImage("I_RIGHT_GREEN_ARROW"));
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_INCREMENT_YEAR_TIP"));
    }
    
    /**
     * Gets called when the right arrow button is clicked; increments the year.
     * 
     * @param event The action event that caused this method to be called.
     */
    public void actionPerformed(ActionEvent event) {
      try {
        // Same flow as the left arrow, one year up; for example 2023 becomes 2024.
        int year = Integer.parseInt(m_yearValue.getText().trim()) + 1;
        m_yearValue.setText("" + year);
        m_letterYearValue.setText("(" + RanchCalculator.getCattleLetterForYear(year) + ")");
        if (!m_yearValue.getText().trim().equals(m_oldYearValue)) {
          fireYearChangedEvent();
          m_oldYearValue = m_yearValue.getText().trim();
        }
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(
            LogService.error(this, exc, exc.getMessage()));
      }
    }
    
  }
  
  /***********************************************************************************
   * Attributes
   ***********************************************************************************/
  
  /** The text field that displays the actual year. **/
  protected NumberEntryTextField m_yearValue = null;
  
  /** The label that displays the letter for the year **/
  protected JLabel m_letterYearValue = null;
  
  /** The previous value of the year **/
  protected String m_oldYearValue = "";
  
  /** The list of listeners to be called when the year is changed **/
  protected Vector m_listeners = null;
  
  /** The size of the panel **/
  protected Dimension m_size = UIHelper.getScaledDimension(new Dimension(125, 25));
  
  /** 
   * Flag indicating that an event is being fired and to not repeat because of 2
   * actions occuring at the same time (focus lost & action event).
   */
  protected boolean m_firingEvent = false;
  
  /** Flag indicating if we are generating a system event or not **/
  protected boolean m_fireSystemEvent = true;
  
  /** Flag indicating if the letter year is being shown as well **/
  protected boolean m_showLetterYear = true;
  
  /** The left arrow **/
  RolloverToolBarButton m_leftArrow = null;
  
  /** The right arrow **/
  RolloverToolBarButton m_rightArrow = null;
}
