/*
 * Shows a modal dialog that collects a death date and free-text notes and, when OK passes its date
 * checks, builds an AnimalDeathEvent from them. The constructor builds the panel and then blocks
 * in show(), so a caller reads isCancelled and getDeathEvent only after the constructor returns.
 * OK checks the date three ways and leaves the dialog open on any failure. OK and Cancel both hide
 * the dialog, detach the button listeners and dispose it.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.AnimalDeathEvent;
import com.renriRo.ranchManager.data.model.Date;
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

public class AnimalDeathDialog extends JDialog
{
  /**
   * @param earliestDate earliest date the death may be recorded on
   */
  public AnimalDeathDialog(Date earliestDate)
  {
    super(RanchManagerApplication.getApplicationFrame());
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
    getContentPane().setLayout(new BorderLayout());
    setSize(UIHelper.getScaledDimension(400, 500));
    // Centres the dialog on the application frame: with the frame at (100, 50), size 1000x800, and
    // an unscaled 400x500 dialog, x = 100 + 500 - 200 = 400 and y = 50 + 400 - 250 = 200.
    setLocation(((int)parentLoc.getX() + (parentSize.width / 2)) - (getSize().width / 2), ((int)parentLoc.getY() + (parentSize.height / 2)) - (getSize().height / 2));
    setTitle(UIConstants.loadString("S_ANIMAL_DEATH_TITLE"));
    m_animalDeathPanel = new AnimalDeathPanel();
    getContentPane().add(m_animalDeathPanel, BorderLayout.CENTER);
    // Must be set before show() below, because show() blocks until OK or Cancel hides the dialog
    // and OkAction compares against this date.
    m_earliestDate = earliestDate;
    // Modality is set before show() so the call blocks the caller until the dialog is hidden.
    setModal(true);
    show();
  }
  
  public boolean isCancelled()
  {
    return m_cancelled;
  }
  
  public AnimalDeathEvent getDeathEvent()
  {
    return m_event;
  }
  
  /**
   * Strips the panel's components and detaches both button actions once the dialog is done;
   * m_event and m_cancelled stay readable afterwards.
   */
  public void clear()
  {
    removeAll();
    m_animalDeathPanel.removeAll();
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }
  
  /**
   * Lays out the date label and field on row 0, the titled notes area on row 2 spanning both
   * columns and taking all extra height, and the OK/Cancel row at the bottom right.
   */
  public class AnimalDeathPanel extends JPanel
  {

    public AnimalDeathPanel()
    {
      setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);      
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DEATH_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1;
      gc.weighty = 1;      
      descriptionPanel.add(notesScrollPanel, gc);
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.insets = new RMInsets(2, 5, 2, 5);      
      JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_DEATH_DATE_LABEL"));      
      add(saleDateLabel, gc);
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1;
      gc.insets = new RMInsets(2, 5, 2, 5);
      m_deathDateValue = new DateEntryField();
      // Defaults the death date to today; GregorianCalendar.MONTH counts from zero, so March gives
      // 2 and is stored as 3.
      Date selectedDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
      selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
      selectedDate.setYear(today.get(GregorianCalendar.YEAR));
      m_deathDateValue.setDate(selectedDate);
      add(m_deathDateValue, gc);   
      gc.gridx = 0;
      gc.gridy = 2;
      gc.gridwidth = 2;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1;
      gc.insets = new RMInsets(0, 2, 2, 2);
      add(descriptionPanel, gc);      
      m_okAction = new OkAction();
      m_cancelAction = new CancelAction();
      m_okButton = new JButton(m_okAction);
      m_cancelButton = new JButton(m_cancelAction);
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(m_okButton);
      buttonPanel.add(m_cancelButton);
      gc.gridx = 1;
      // GridBagLayout gives empty rows no height, so rows 1, 3 and 4 add no space; row 5 just
      // places the buttons below the notes.
      gc.gridy = 5;
      gc.gridwidth = 1;
      gc.weighty = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0, 2, 2, 0);
      gc.anchor = GridBagConstraints.SOUTHEAST;
      add(buttonPanel, gc);
    }
    
    /* (non-Javadoc)
     * @see java.awt.Component#doLayout()
     */
    public void doLayout()
    {
      // Runs on every layout pass, so while the dialog is visible each re-layout, such as a
      // resize, moves focus back to the date field.
      super.doLayout();
      if (isVisible())
        m_deathDateValue.requestFocus();
    }
  }
  
  public class OkAction extends AbstractAction
  {
    public OkAction()
    { 
      super(UIMainConstants.loadString("S_OK"));
    }
 
    public void actionPerformed(ActionEvent event)
    {
      try {
        // m_event is replaced on every OK press, even one that then fails validation, so callers
        // should read it only when isCancelled is false.
        m_event = new AnimalDeathEvent();
        m_event.setEventDate(m_deathDateValue.getDate().cloneDate());
        m_event.setDescription(m_notesValue.getText());
        // A year of zero or less is treated as no date entered.
        if (m_event.getEventDate().getYear() <= 0)
        {
          RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants.loadString("E_DEATH_DATE_REQUIRED"));
          return;
        }
        if (!RanchCalculator.isDateValid(m_event.getEventDate()))
        {
          RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants.loadString("E_DEATH_DATE_INVALID"));
          return;          
        }
        // The message names the earliest allowed date so the user can correct the entry.
        if (m_event.getEventDate().isBefore(m_earliestDate))
        {
          RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
          return;          
        }
        // The flag is set before hiding, so the constructor's show() returns with the final
        // result.
        m_cancelled = false;
        setVisible(false);
        clear();
        dispose();
      }
      catch (Throwable exc)
      {
        // Any failure is logged and shown, and the dialog stays open.
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }
 
  public class CancelAction extends AbstractAction
  {
    public CancelAction()
    { 
      super(UIMainConstants.loadString("S_CANCEL"));
    }
 
    public void actionPerformed(ActionEvent event)
    {
      try {
        m_cancelled = true;
        setVisible(false);
        clear();
        dispose();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }  
  
  /**
   * Starts true, so closing the window by any route other than a successful OK reads as cancelled.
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
