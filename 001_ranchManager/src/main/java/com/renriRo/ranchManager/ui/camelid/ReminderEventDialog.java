/*
 * Shows a modal dialog that collects a reminder's date, subject and free-text description and
 * returns the result to the caller. The constructor builds an inner panel, centres the dialog over
 * the application frame and calls show(), which blocks until OK or Cancel hides the dialog. Only
 * after that should the caller read isCancelled() and getEventInfo(). The OK action checks the
 * entries against the earliest allowed date passed in. Both actions detach listeners and
 * components through clear() before disposing, and the inner panel and the actions share the field
 * widgets held by the outer dialog.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.ReminderEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ReminderEventDialog extends JDialog {
  
  /**
   * earliestDate is the lower bound that OK enforces; an entered date before it is rejected with a
   * message that names it.
   */
  public ReminderEventDialog(Date earliestDate) {
    super(RanchManagerApplication.getApplicationFrame());
    m_earliestDate = earliestDate;
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
    getContentPane().setLayout(new BorderLayout());
    setSize(UIHelper.getScaledDimension(500, 450));
    // Centres the dialog on the frame: with the frame at x=100 and 1000 wide and the dialog 500
    // wide, x = 100 + 500 - 250 = 350. getSize() here already reflects the scaled size set just
    // above.
    setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2), parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
    setTitle(UIConstants.loadString("S_REMINDER_TITLE"));
    m_animalEventPanel = new AnimalEventPanel();
    getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
    // Modality must be set before show(), so that the constructor does not return until one of the
    // actions has hidden the dialog.
    setModal(true);
    show();
  }
  
  
  /**
   * Stays true unless OK passes every check, so closing the window by its frame also counts as
   * cancelled.
   */
  public boolean isCancelled() {
    return m_cancelled;
  }
  
  /**
   * Set at the start of every OK attempt, even one that fails validation, so read it only when
   * isCancelled() is false.
   */
  public ReminderEvent getEventInfo() {
    return m_eventInfo;
  }
  
  /**
   * Lays out the date and subject rows, a stretching description area and a right-aligned button
   * row. It creates the widgets stored in the outer dialog's fields, which the actions later read.
   */
  public class AnimalEventPanel extends JPanel {
    public AnimalEventPanel() {
     
     setLayout(new RanchManagerGridBagLayout());
     m_notesValue = new JTextArea();
     m_notesValue.setLineWrap(true);
     m_notesValue.setWrapStyleWord(true);
     m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
     JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
              
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      
      descriptionPanel.add(notesScrollPanel, gc);

      
      // A fresh constraints object drops the fill weights used inside the description panel. From
      // here on the same object is changed cell by cell, so each value carries over until it is
      // reassigned.
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.WEST;      gc.insets = new RMInsets(5, 5, 5, 5);
      
      JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"));
      eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
      add(eventDateLabel, gc);

      
      gc.gridy = 1;
      gc.insets = new RMInsets(0, 5, 5, 5);
      JLabel typeLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"), SwingConstants.LEFT);
      typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(typeLabel, Font.BOLD, true);
      add(typeLabel, gc);

      // Entry fields sit in column 1 and span three columns; weightx stays 1.0 for every later
      // cell, letting the fields take the spare width.
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 3;
      gc.anchor = GridBagConstraints.EAST;
      gc.insets = new RMInsets(0, 0, 5, 5);
      m_eventDateValue = new DateEntryField();
      
      Date selectedDate = new Date();

      GregorianCalendar today = new GregorianCalendar();
      selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
      // GregorianCalendar months count from 0, so March comes back as 2 and is stored as 3.
      selectedDate.setMonth(today.get(GregorianCalendar.MONTH)+1);
      selectedDate.setYear(today.get(GregorianCalendar.YEAR));
      
      m_eventDateValue.setDate(selectedDate);
      
      add(m_eventDateValue, gc);

      gc.gridy = 1;
      gc.gridwidth = 3;
      gc.insets = new RMInsets(0, 0, 5, 5);
      m_subjectValue = new SelectAllTextField();
      
      add(m_subjectValue, gc);

      
      // Rows 2 and 3 are unused; the description panel takes row 4 across all four columns and,
      // with weighty 1.0, absorbs extra height.
      gc.gridx = 0;
      gc.gridy = 4;
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1.0;
      gc.insets = new RMInsets(5, 5, 5, 5);
      add(descriptionPanel, gc);

      m_okAction = new OkAction();
      // Passing the action to the button registers it as the button's listener, which is why
      // clear() removes it by this reference.
      JButton okButton = new JButton(m_okAction);
      m_okButton = okButton;

      m_cancelAction = new CancelAction();
      JButton cancelButton = new JButton(m_cancelAction);
      m_cancelButton = cancelButton;

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);      

      // The button row takes only the last column and no vertical weight, keeping it at the bottom
      // right.
      gc.gridx = 3;
      gc.gridy = 5;
      gc.gridwidth = 1;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0, 2, 2, 0);
      gc.anchor = GridBagConstraints.SOUTHEAST;
      add(buttonPanel, gc);

    }
    
    /**
     * Pushes focus to the date field on every layout pass while the panel is visible, so the date
     * is ready for typing when the dialog first appears.
     */
    public void doLayout() {
      super.doLayout();
      if (isVisible()) {
        m_eventDateValue.requestFocus();
      }
    }

  }
  
  /**
   * Detaches the panel contents and the two actions before dispose(), so the buttons no longer
   * refer to these actions.
   */
  public void clear() {
    removeAll();
    m_animalEventPanel.removeAll();
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
    
  }
  
  public class OkAction extends AbstractAction {
    public OkAction() {
      super(UIMainConstants.loadString("S_OK"));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        
        // The event is filled before validation, so a rejected attempt leaves it set. Each check
        // returns early and leaves the dialog open for correction.
        m_eventInfo = new ReminderEvent();
        m_eventInfo.setEventDate(m_eventDateValue.getDate());
        m_eventInfo.setSubject(m_subjectValue.getText());
        m_eventInfo.setDescription(m_notesValue.getText());
        
        if (m_subjectValue.getText() == null || m_subjectValue.getText().trim().equals("")) {
          RanchManagerMessageDialog.displayMessage(UIConstants
              .loadString("E_SUBJECT_REQUIRED"));
          return;          
        }
        
        // A year of 0 or less is treated as no date entered, and this is checked before the
        // general validity test.
        if (m_eventInfo.getEventDate().getYear() <= 0) {
          RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this, UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
          return;
        }
            
        if (! RanchCalculator.isDateValid(m_eventInfo.getEventDate())) {
          RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this, UIConstants.loadString("E_EVENT_DATE_INVALID"));
          return;

        }
        // Rejects dates before the earliest date given to the constructor, and shows that date
        // formatted in the message.
        if (m_eventInfo.getEventDate().isBefore(m_earliestDate)) {
          RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
          return;
        }
        
        // Only reached when every check passed; hiding the dialog releases the blocked
        // constructor.
        m_cancelled = false;
        setVisible(false);
        clear();
        dispose();
        
      } catch (Throwable exc) {
        // Any failure, including one in clear() or dispose(), is logged and shown rather than
        // propagated to the event dispatch thread.
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  public class CancelAction extends AbstractAction {
    public CancelAction() {
      super(UIMainConstants.loadString("S_CANCEL"));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        // Set before hiding, so the value is in place when the blocked constructor returns to the
        // caller.
        m_cancelled = true;
        
        setVisible(false);
        clear();
        dispose();
        
      } catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }
  
  
  /**
   * Defaults to true so any exit that skips OK's success path reports a cancel.
   */
  private boolean m_cancelled = true;
  
  private DateEntryField m_eventDateValue = null;
  private SelectAllTextField m_subjectValue = null;
  
  private JTextArea m_notesValue = null;
  
  private ReminderEvent m_eventInfo = null;
  
  private JButton m_okButton = null;
  private JButton m_cancelButton = null;
  
  private OkAction m_okAction = null;
  private CancelAction m_cancelAction = null;
  
  private AnimalEventPanel m_animalEventPanel = null;
  private Date m_earliestDate = null;
}
