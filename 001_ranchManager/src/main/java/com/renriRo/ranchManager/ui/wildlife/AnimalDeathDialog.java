/*
 * Collects the date and notes of an animal's death in a modal dialog centred on the application
 * frame. The constructor builds the panel and then shows the dialog, so it does not return until
 * OK or Cancel hides it. The caller then reads isCancelled and getDeathEvent. OK builds an
 * AnimalDeathEvent from the fields, checks its date against the earliest allowed date, and closes
 * the dialog only when every check passes. Both buttons end by hiding, clearing and disposing the
 * dialog.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.wildlife.AnimalDeathEvent;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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

/**
 * This class is used to display & get input from the user for the process of
 * recording an animal death event.
 */
public class AnimalDeathDialog extends JDialog {

  public AnimalDeathDialog(Date earliestDate) {
    super(RanchManagerApplication.getApplicationFrame());

    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

    this.getContentPane().setLayout(new BorderLayout());
    this.setSize(UIHelper.getScaledDimension(400, 500));
    // Centres the dialog over the frame: with the frame at x 100, 1000 wide, and a scaled dialog
    // width of 400, x is 100 + 500 - 200 = 400. The size must be set first because this offset
    // reads this.getSize().
    this.setLocation(parentLoc.x + parentSize.width / 2 - this.getSize().width / 2,
      parentLoc.y + parentSize.height / 2 - this.getSize().height / 2);
    this.setTitle(UIConstants.loadString("S_ANIMAL_DEATH_TITLE"));

    m_animalDeathPanel = new AnimalDeathPanel();

    this.getContentPane().add(m_animalDeathPanel, BorderLayout.CENTER);
    
    // Set before show, because a modal show blocks here and OkAction reads this bound while the
    // dialog is open.
    this.m_earliestDate = earliestDate;

    this.setModal(true);
    // Being modal, this call blocks until one of the actions hides the dialog, so the results are
    // ready when the constructor returns.
    this.show();
  }

  /**
   * True unless OK passed validation, including when the window is closed without pressing either
   * button.
   */
  public boolean isCancelled() {
    return(m_cancelled);
  }

  /**
   * Null until OK is first pressed. After a failed check it still holds the rejected event, so
   * callers should test isCancelled first.
   */
  public AnimalDeathEvent getDeathEvent() {
    return(m_event);
  }

  /**
   * Removes the dialog's components and detaches the button actions.
   */
  public void clear() {
    removeAll();
    m_animalDeathPanel.removeAll();
    
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }

  public class AnimalDeathPanel extends JPanel {
    public AnimalDeathPanel() {
      this.setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();

      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
        .loadString("S_DEATH_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1;
      gbc.weighty = 1;
      // The notes area fills the titled panel in both directions, so it grows as the dialog is
      // resized.
      descriptionPanel.add(notesScrollPanel, gbc);

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.insets = new RMInsets(2, 5, 2, 5);
      JLabel deathDateLabel = new JLabel(UIConstants.loadString("S_DEATH_DATE_LABEL"));
      this.add(deathDateLabel, gbc);
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1;
      gbc.insets = new RMInsets(2, 5, 2, 5);
      m_deathDateValue = new DateEntryField();
      Date selectedDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      selectedDate.setDay(today.get(GregorianCalendar.DATE));
      // The date field defaults to today. GregorianCalendar numbers months 0 to 11, so March
      // yields 2 and is stored as 3.
      selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
      selectedDate.setYear(today.get(GregorianCalendar.YEAR));
      m_deathDateValue.setDate(selectedDate);
      this.add(m_deathDateValue, gbc);

      // gbc still carries weightx 1 from the date field. Row 2 with two columns lets the notes
      // panel span the label and field columns and take all spare height.
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 2;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1;
      gbc.insets = new RMInsets(0, 2, 2, 2);
      this.add(descriptionPanel, gbc);

      m_okAction = new OkAction();
      m_cancelAction = new CancelAction();

      m_okButton = new JButton(m_okAction);
      m_cancelButton = new JButton(m_cancelAction);

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(m_okButton);
      buttonPanel.add(m_cancelButton);
      
      // The buttons go in row 5 below the notes. weighty 0 stops them taking extra height, and the
      // southeast anchor keeps them at the lower right.
      gbc.gridx = 1;
      gbc.gridy = 5;
      gbc.gridwidth = 1;
      gbc.weighty = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new RMInsets(0, 2, 2, 0);
      gbc.anchor = GridBagConstraints.SOUTHEAST;
      this.add(buttonPanel, gbc);
    }
    
    /**
     * Sets the initial focus of the screen once the panel has been laid out
     * and is visible.
     */
    public void doLayout() {
      super.doLayout();
      if(this.isVisible()) {
        // Runs on every layout pass while the panel is visible, so the date field takes focus when
        // the dialog first appears.
        m_deathDateValue.requestFocus();
      }
    }
  } 

  /**
   * This action is used to handle the user choosing the 'OK' button.
   */
  public class OkAction extends AbstractAction {
    public OkAction() {
      super(UIMainConstants.loadString("S_OK"));
    }

    public void actionPerformed(ActionEvent arg0) {
      try {
        m_event = new AnimalDeathEvent();
        
        m_event.setEventDate(m_deathDateValue.getDate().cloneDate());
        m_event.setDescription(m_notesValue.getText());

        // now, validate this data...and display message dialogs as necessary.
        // if not errors, then close the dialog...
        if(m_event.getEventDate().getYear() <= 0) {
          // Checks run in order: missing year, then invalid date, then a date earlier than the
          // bound. The first failure shows its message and returns, leaving the dialog open and
          // m_cancelled unchanged.
          RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants
            .loadString("E_DEATH_DATE_REQUIRED"));
          return;
        } else if(!(RanchCalculator.isDateValid(m_event.getEventDate()))) {
          RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants
            .loadString("E_DEATH_DATE_INVALID"));
          return;
        } else if (m_event.getEventDate().isBefore(m_earliestDate)) {
          // The message includes the earliest allowed date, formatted by RanchCalculator.
          RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants
            .loadString("E_ACTION_DATE_TOO_EARLY", 
              RanchCalculator.getDateString(m_earliestDate)));
          return;
        }

        // looks good...tell 'em goodbye..
        m_cancelled = false;
        // Hiding releases the blocked show call in the constructor; clear and dispose then detach
        // and release the components.
        AnimalDeathDialog.this.setVisible(false);
        AnimalDeathDialog.this.clear();
        AnimalDeathDialog.this.dispose();
      } catch (Throwable error) {
        // Any exception is logged and shown in an error dialog. If it happens before
        // setVisible(false), the dialog stays open.
        RanchManagerErrorDialog.displayError(LogService.error(this, error, error.getMessage()));
      }
    }
  }

  /**
   * This action is used to handle the user choosing the 'Cancel' button.
   */
  public class CancelAction extends AbstractAction {
    public CancelAction() {
      super(UIMainConstants.loadString("S_CANCEL"));
    }

    public void actionPerformed(ActionEvent arg0) {
      try {
        m_cancelled = true;
        AnimalDeathDialog.this.setVisible(false);
        AnimalDeathDialog.this.clear();
        AnimalDeathDialog.this.dispose();
      } catch (Throwable error) {
        RanchManagerErrorDialog.displayError(LogService.error(this, error, error.getMessage()));
      }
    }
  }

  /**
   * Starts true, so any exit other than a successful OK is reported as cancelled.
   */
  private boolean m_cancelled = true;

  private DateEntryField m_deathDateValue = null;

  private JTextArea m_notesValue = null;

  private AnimalDeathEvent m_event = null;

  private JButton m_okButton = null;

  private JButton m_cancelButton = null;

  private OkAction m_okAction = null;

  private CancelAction m_cancelAction = null;

  private AnimalDeathPanel m_animalDeathPanel = null;
  
  private Date m_earliestDate = null;
}
