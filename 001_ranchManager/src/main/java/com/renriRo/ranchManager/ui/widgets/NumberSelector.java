package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.event.NumberSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.NumberSelectionListener;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A NumberSelector class contains all the information about a number.
 */
public class NumberSelector extends JPanel implements ActionListener, FocusListener {

  /**
   * This creates a number selector starting at zero.
   */
  public NumberSelector() {
    setLayout(new RanchManagerGridBagLayout());
    
    // The calendar created here is discarded at once.
    new GregorianCalendar();
    m_numberValue = new NumberEntryTextField(4);
    m_numberValue.setText("0");
    // The starting text "0" is the baseline, so no event fires until the value differs.
    m_oldNumberValue = m_numberValue.getText();
    m_numberValue.addActionListener(this);
    m_numberValue.addFocusListener(this);
    m_numberValue.setToolTipText(UIConstants.loadString("S_SELECT_YEAR_TIP"));
    m_numberValue.setHorizontalAlignment(SwingConstants.CENTER);
    m_leftArrow = new RolloverToolBarButton(new LeftArrowAction());
    m_rightArrow = new RolloverToolBarButton(new RightArrowAction());
    GridBagConstraints gc = new GridBagConstraints();
    gc.insets = new RMInsets(0,2,0,2);
    gc.gridx = 2;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    add(m_leftArrow, gc);
    gc.gridx = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 2.0;
    // The number field spans columns 0 and 1 and takes all extra width; the left arrow sits in
    // column 2, so both arrows end up to the right of the field.
    gc.gridwidth = 2;
    gc.insets = new RMInsets(0,0,0,2);
    add(m_numberValue, gc);
    gc.gridx = 3;
    gc.gridwidth = 1;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    add(m_rightArrow, gc);
    // Listeners are created in the constructor, so listeners can only be added after construction.
    m_listeners = new Vector(5,3);
  }
  
  /**
   * This will set the number to the value passed in.
   * @param value the value to set as the current number
   */
  public void setNumber(int value) {
    m_numberValue.setText(value + "");
    // The baseline is reset along with the text, so a number set in code never fires a change
    // event on a later Enter or focus loss.
    m_oldNumberValue = m_numberValue.getText();
  }
  
  /**
   * This method adds a listener for number selection events.
   * @param listener the listener to add to this number selector
   */
  public void addNumberSelectionListener(NumberSelectionListener listener) {
    m_listeners.add(listener);
  }
  
  /**
   * This method removes a listener for number selection events.
   * @param listener the listener to remove from the list of number selection listeners
   */
  public void removeNumberSelectionListener(NumberSelectionListener listener) {
    m_listeners.remove(listener);
  }
  
  /**
   * This method returns the number associated with this number selector.
   * @return the number associated with this number selector, or Integer.MAX_VALUE if it is not a number
   */
  public int getNumber() {
    try {
      // Empty or non-numeric text makes this return Integer.MAX_VALUE as a marker, so callers must
      // check for it before doing arithmetic.
      return Integer.parseInt(m_numberValue.getText());
    } catch (Throwable exc) {
      return Integer.MAX_VALUE;
    }
  }
  
  /**
   * Enables or disables the number field and both arrows together.
   * @param value whether or not the selector is enabled
   */
  public void setEnabled(boolean value) {
    super.setEnabled(value);
    m_numberValue.setEditable(value);
    m_numberValue.setEnabled(value);
    m_leftArrow.setEnabled(value);
    m_rightArrow.setEnabled(value);
  }

  /**
   * This method sets the enabled state of the right arrow.
   * @param value whether or not the right arrow is enabled
   */
  public void rightArrowSetEnabled(boolean value) {
    m_rightArrow.setEnabled(value);
  }

  /**
   * This method sets the enabled state of the left arrow.
   * @param value whether or not the left arrow is enabled
   */
  public void leftArrowSetEnabled(boolean value) {
    m_leftArrow.setEnabled(value);
  }
  
  /**
   * This will set the number field for incrementing or decrementing value.
   * @param value whether or not to allow the free form entry of numbers in this field
   */
  public void numberFieldSetEnabled(boolean value) {
    // Both editable and enabled are switched together, so a disabled field can neither be typed in
    // nor take focus.
    m_numberValue.setEditable(value);
    m_numberValue.setEnabled(value);
  }
  
  /**
   * This fires a number changed event when the entered number differs from the previous one.
   * @param evt the action event from the number field
   */
  public void actionPerformed(ActionEvent evt) {
    try {
      if (!m_numberValue.getText().trim().equals(m_oldNumberValue)) {
        // The parsed value is unused; the parse only makes non-numeric text throw, so the error
        // dialog shows and no event fires.
        int currentNumber = Integer.parseInt(m_numberValue.getText().trim());
        fireNumberChangedEvent();
        // The baseline is updated only after listeners run, so a listener that fails leaves the
        // old baseline and a retry fires again.
        m_oldNumberValue = m_numberValue.getText().trim();
      }
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    }
  }

  /* (non-Javadoc)
   * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
   */
  public void focusGained(FocusEvent event) {

  }

  /* (non-Javadoc)
   * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
   */
  public void focusLost(FocusEvent event) {
    try {
      // Focus moving away while listeners run, such as to a dialog they open, must not start a
      // second, nested event.
      if (m_firingEvent) return;
      if (!m_numberValue.getText().trim().equals(m_oldNumberValue)) {
        int currentNumber = Integer.parseInt(m_numberValue.getText().trim());
        fireNumberChangedEvent();
        m_oldNumberValue = m_numberValue.getText().trim();
      }
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    }
  }
  
  /**
   * This returns the preferred size of this component.
   * @return the size of this component
   */
  public Dimension getPreferredSize() {
    return m_size;
  }
  
  /**
   * This returns the minimum size of this component.
   * @return the size of this component
   */
  public Dimension getMinimumSize() {
    return m_size;
  }
  
  /**
   * This returns the maximum size of this component.
   * @return the size of this component
   */
  public Dimension getMaximumSize() {
    return m_size;
  }
  
  /**
   * This sets the preferred size of this component.
   * @param size the size of this component
   */
  public void setPreferredSize(Dimension size) {
    m_size = size;
  }

  /**
   * This sets the minimum size of this component.
   * @param size the size of this component
   */
  public void setMinimumSize(Dimension size) {
    m_size = size;
  }
  
  /**
   * This sets the maximum size of this component.
   * @param size the size of this component
   */
  public void setMaximumSize(Dimension size) {
    m_size = size;
  }
  
  /**
   * This sets the size of this component.
   * @param size the size of this component
   */
  public void setSize(Dimension size) {
    m_size = size;
  }
  
  /**
   * This sets the size of this component.
   * @param width the width of this component
   * @param height the height of this component
   */
  public void setSize(int width, int height) {
    m_size = new Dimension(width,height);
  }
  
  /**
   * This returns the size of this component.
   * @return the size of this component
   */
  public Dimension getSize() {
    return m_size;
  }

  /**
   * This method fires a change event indicating that the number selected has changed.
   */
  public void fireNumberChangedEvent() {
    try {
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();
      m_firingEvent = true;
      // The event carries the raw field text, untrimmed.
      NumberSelectionEvent event = new NumberSelectionEvent(this, m_numberValue.getText());
      for (int idx=0; idx<m_listeners.size(); idx++) {
        ((NumberSelectionListener)m_listeners.elementAt(idx)).numberSelectionChanged(event);
      }
      // If a listener throws, this reset is skipped and the flag stays true, so later focus losses
      // fire no events.
      m_firingEvent = false;
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    } catch (Throwable exc) {
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    }
  }

  /**
   * This contains information about decrementing the number by one.
   */
  protected class LeftArrowAction extends AbstractAction {

    /**
     * This creates an action for decrementing the number by one.
     */
    public LeftArrowAction() {
      super("",UIConstants.loadImage("I_LEFT_GREEN_ARROW"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DECREMENT_YEAR_TIP"));
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
      try {
        // Decrementing text that is not a number throws and shows the error dialog.
        // Integer.MIN_VALUE minus one wraps to Integer.MAX_VALUE.
        int number = Integer.parseInt(m_numberValue.getText().trim()) - 1;
        m_numberValue.setText(number + "");
        // Leaving the value unchanged is not possible here, but the check keeps the baseline in
        // step with the field.
        if (!m_numberValue.getText().trim().equals(m_oldNumberValue)) {
          fireNumberChangedEvent();
          m_oldNumberValue = m_numberValue.getText().trim();
        }
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
    }
  }

  /**
   * This contains information about incrementing the number by one.
   */
  protected class RightArrowAction extends AbstractAction {

    /**
     * This creates an action for incrementing the number by one.
     */
    public RightArrowAction() {
      super("",UIConstants.loadImage("I_RIGHT_GREEN_ARROW"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_INCREMENT_YEAR_TIP"));
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
      try {
        // Integer.MAX_VALUE plus one wraps to Integer.MIN_VALUE.
        int number = Integer.parseInt(m_numberValue.getText().trim()) + 1;
        m_numberValue.setText(number + "");
        if (!m_numberValue.getText().trim().equals(m_oldNumberValue)) {
          fireNumberChangedEvent();
          m_oldNumberValue = m_numberValue.getText().trim();
        }
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
    }
  }
  
  /**
   * This contains information about the current value in the number selector.
   */
  protected NumberEntryTextField m_numberValue = null;
  
  /**
   * This contains information about the old number value.
   */
  protected String m_oldNumberValue = "";
  
  /**
   * This contains information about the listeners associated with this object.
   */
  protected Vector m_listeners = null;
  
  /**
   * This contains information about the size of this control.
   */
  protected Dimension m_size = new Dimension(125,25);
  
  /**
   * This contains information about whether or not we are currently firing an 
   * event on this object.
   */
  protected boolean m_firingEvent = false;
  
  /**
   * This contains information about the left arrow button.
   */
  protected RolloverToolBarButton m_leftArrow = null;
  
  /**
   * This contains information about the right arrow button.
   */
  protected RolloverToolBarButton m_rightArrow = null;
}
