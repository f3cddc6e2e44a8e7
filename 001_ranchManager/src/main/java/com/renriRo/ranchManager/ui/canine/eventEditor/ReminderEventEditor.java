/*
 * Provides a Swing form for a reminder event with a subject, a date and a free-text description.
 * initializeUI creates the fields, registers the editor as their key and action listener, and
 * starts a fresh ReminderEvent. Edits are reported through fireEventEditorEvent. setEvent loads an
 * existing event into the fields, saveEvent validates the input and copies it back into that
 * event, and getEvent returns it. cleanUI detaches the listeners and removes the components, so
 * initializeUI must run again before the editor is reused.
 */
package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.ReminderEvent;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ReminderEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
  public ReminderEventEditor()
  {
    super();
  }

  /**
   * While the editor is visible, each layout pass focuses the subject field, whereas reset focuses
   * the date field.
   */
  public void doLayout()
  {
    super.doLayout();

    if (isVisible() == true)
      m_subjectValue.requestFocus();
  }

  /**
   * Undoes the listener registration from initializeUI and clears the subject and date. removeAll
   * leaves the field references pointing at detached components until initializeUI runs again.
   */
  public void cleanUI()
  {
    m_subjectValue.removeKeyListener(this);
    m_subjectValue.removeActionListener(this);
    m_dateValue.removeKeyListener(this);
    m_dateValue.removeActionListener(this);
    m_textValue.removeKeyListener(this);

    m_subjectValue.clear();
    m_dateValue.clear();

    removeAll();
  }

  /**
   * Listeners are added as each field is created. Later removal in cleanUI depends on these same
   * field instances.
   */
  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());

    // Start with a new event.
    m_event = new ReminderEvent();

    // Create the subject and date labels.
    GridBagConstraints gc = new GridBagConstraints();
    JLabel typeLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"), SwingConstants.LEFT);
    typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(typeLabel, Font.BOLD, true);
    JLabel dateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"), SwingConstants.LEFT);
    dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(dateLabel, Font.BOLD, true);

    // Now create the editor fields.
    m_subjectValue = new SelectAllTextField();
    m_subjectValue.addKeyListener(this);
    m_subjectValue.addActionListener(this);

    m_dateValue = new DateEntryField();
    m_dateValue.addKeyListener(this);
    m_dateValue.addActionListener(this);

    // Add a text area for the "description" of the event.
    m_textValue = new JTextArea();
    m_textValue.addKeyListener(this);
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    JScrollPane textScrollPanel = new JScrollPane(m_textValue);

    // Create the description panel.
    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    // This gc comes from the label step and still has default values, so it is used first for the
    // description panel's single full-stretch cell.
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    descriptionPanel.add(textScrollPanel, gc);

    // And pull it all together.
    gc = new GridBagConstraints();
    // Labels go in column 0, on rows 0 and 1. The right inset of 15 separates them from the fields
    // in column 1.
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2, 2, 2, 15);
    add(typeLabel, gc);

    gc.gridy = 1;
    add(dateLabel, gc);

    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    add(m_subjectValue, gc);

    gc.gridy = 1;
    // With zero horizontal weight the date field keeps its natural width; the spacer in column 3
    // of the same row takes the extra space instead.
    gc.weightx = 0;
    add(m_dateValue, gc);

    gc.gridx = 3;
    gc.weightx = 1.0;
    gc.insets = new RMInsets(5, 2, 5, 2);
    JPanel spacer = new JPanel();
    add(spacer, gc);

    // The description panel spans four columns and, with weighty 1.0, fills the remaining height
    // below the fields.
    gc.gridx = 0;
    gc.gridy = 4;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.gridwidth = 4;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new RMInsets(5, 2, 5, 2);
    add(descriptionPanel, gc);
  }

  public void setButtonBar(JPanel bar)
  {
    m_buttonBar = bar;
  }

  /**
   * Places the button bar on row 0 across columns 2 and 3, to the right of the subject field.
   */
  public void initializeButtonBar()
  {
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 2;
    gc.gridy = 0;
    gc.gridwidth = 2;
    gc.weightx = 1.0;
    gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2, 5, 2, 0);
    add(m_buttonBar, gc);
  }

  public void clearButtonBar()
  {
    remove(m_buttonBar);
  }

  /**
   * The subject must be non-blank after trimming, so "   " is rejected. The date must then be
   * entered (year above 0) and valid. The first failed check shows a message and returns false.
   * Any exception is logged, shown in an error dialog and also returns false.
   */
  public boolean saveEvent()
  {
    try
    {
      // Validate the input data.
      if ((m_subjectValue.getText() == null)||
        (m_subjectValue.getText().trim().equals("")))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
        return false;
      }
      else if (m_dateValue.getDate().getYear() <= 0)
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
        return false;
      }
      // Validate the submission information.
      else if (RanchCalculator.isDateValid(m_dateValue.getDate()) == false)
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
        return false;
      }

      // Copy the entered values into the event.
      m_event.setSubject(m_subjectValue.getText());
      m_event.setEventDate(m_dateValue.getDate());
      m_event.setDescription(m_textValue.getText());
    }
    catch (Throwable exception)
    {
      RanchManagerErrorDialog.displayError(
        LogService.error(
          this,
          exception,
          exception.getMessage()));
      return false;
    }

    return true;
  }

  /**
   * Casts to ReminderEvent, so other event types throw ClassCastException. The passed object is
   * the one saveEvent later writes into.
   */
  public void setEvent(AnimalEvent event)
  {
    m_event = (ReminderEvent)event;

    // Set the subject.
    m_subjectValue.setText(m_event.getSubject());

    // Set the event date.
    m_dateValue.setDate(m_event.getEventDate());

    // Set the description text.
    m_textValue.setText(m_event.getDescription());
  }

  public AnimalEvent getEvent()
  {
    return m_event;
  }

  public void keyPressed(KeyEvent keyEvent)
  {
    return;
  }

  /**
   * Filtered keys are ignored. Any other key release fires an editor event, and exceptions are
   * logged and shown in an error dialog instead of propagating.
   */
  public void keyReleased(KeyEvent keyEvent)
  {
    // check for any filterable keys
    if (RanchCalculator.filterKey(keyEvent) == true)
      return;

    // Fire an event to indicate that the user has updated the data.
    try
    {
      fireEventEditorEvent();
    }
    catch (Throwable exception)
    {
      RanchManagerErrorDialog.displayError(
        LogService.error(
          this,
          exception,
          exception.getMessage()));
      return;
    }

    return;
  }

  public void keyTyped(KeyEvent keyEvent)
  {
    return;
  }

  /**
   * Field actions fire the same editor event with the same error handling.
   */
  public void actionPerformed(ActionEvent actionEvent)
  {
    // Fire an event to indicate that the user has updated the data.
    try
    {
      fireEventEditorEvent();
    }
    catch (Throwable exception)
    {
      RanchManagerErrorDialog.displayError(
        LogService.error(
          this,
          exception,
          exception.getMessage()));
      return;
    }

    return;
  }

  /**
   * Only moves focus; the field values are kept.
   */
  public void reset()
  {
     //Place focus on the date field
    m_dateValue.requestFocus();
  }

  /**
   * These fields are protected, so subclasses can reach the widgets. They are null until
   * initializeUI runs.
   */
  protected ReminderEvent m_event = null;
  protected DateEntryField m_dateValue = null;
  protected JTextArea m_textValue = null;
  protected JPanel m_buttonBar = null;
  protected SelectAllTextField m_subjectValue = null;
}
