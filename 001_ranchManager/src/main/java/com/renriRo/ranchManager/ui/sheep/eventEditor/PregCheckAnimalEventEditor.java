/*
 * Provides a form for entering or editing a pregnancy-check event for an animal: the test date, an
 * estimated due date, a passed checkbox, the test cost, the owner who bears that cost, and free
 * notes. initializeUI must run first. It builds the widgets, creates an empty
 * PregCheckAnimalEvent, presets the date to today, and registers this editor as key and action
 * listener on the inputs, so edits call the inherited fireEventEditorEvent. setEvent copies a
 * stored event into the widgets. saveEvent validates the widgets and writes them back into that
 * same object, which getEvent returns.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.PregCheckAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * The editor is its own KeyListener and ActionListener, so every input widget reports changes
 * through the handlers below.
 */
public class PregCheckAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
  /**
   * Reverses initializeUI. Listeners are detached before the fields are cleared, so the clearing
   * cannot trigger fireEventEditorEvent. removeAll then empties the panel, and initializeUI has to
   * run again before the editor is reused.
   */
  public void cleanUI()
  {
    m_dateValue.removeKeyListener(this);
    m_dateValue.removeActionListener(this);
    m_estimatedDueDateValue.removeKeyListener(this);
    m_estimatedDueDateValue.removeActionListener(this);
    m_testResultValue.removeKeyListener(this);
    m_testResultValue.removeActionListener(this);
    m_textValue.removeKeyListener(this);
    m_testCostValue.removeKeyListener(this);
    m_costOwnerValue.removeKeyListener(this);
    m_costOwnerValue.removeActionListener(this);

    m_dateValue.clear();
    m_estimatedDueDateValue.clear();
    m_costOwnerValue.clear();
    removeAll();
  }
  
  public void doLayout()
  {
    super.doLayout();
    // Each layout pass while the panel is visible returns focus to the test date field, so typing
    // starts there without a click.
    if (isVisible())
    {
      m_dateValue.requestFocus();
    }
  }

  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());
    //
    // Initialize the data object.
    //
    m_event = new PregCheckAnimalEvent();
    //
    // Create the animal notes fields.
    //
    m_textValue = new JTextArea();
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.EAST;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    descriptionPanel.add(notesScrollPanel, gc);
    //
    // Label the fields and add them to the screen.
    //
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.SOUTHWEST;
    gc.insets = new RMInsets(5, 5, 0, 5);
    JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
    treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
    add(treatDateLabel, gc);
    gc.gridy = 1;
    gc.insets = new RMInsets(5, 5, 0, 5);
    JLabel treatForLabel = new JLabel(UIConstants.loadString("S_ESTIMATED_DUE_DATE_LABEL"));
    add(treatForLabel, gc);
    gc.gridx = 0;
    gc.gridy = 2;
    JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TEST_PASSED_LABEL"));
    add(treatWithLabel, gc);
    gc.gridy = 3;
    JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), SwingConstants.LEFT);
    add(treatmentCostLabel, gc);
    gc.gridy = 4;
    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
    costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
    add(costOwnerLabel, gc);
    // Inputs go in column 1 on the same rows; weightx 1.0 with horizontal fill gives them the
    // spare width.
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(5, 0, 0, 5);
    m_dateValue = new DateEntryField();
    Date selectedDate = new Date();
    GregorianCalendar today = new GregorianCalendar();
    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    // Calendar.MONTH counts from 0, so one is added: a March date gives 2 and is stored as month
    // 3.
    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
    selectedDate.setYear(today.get(Calendar.YEAR));
    m_dateValue.setDate(selectedDate);
    add(m_dateValue, gc);
    gc.gridy = 1;
    // Rows 1 to 4 span three columns, while the date in row 0 spans one, leaving column 3 of row 0
    // free for the button bar.
    gc.gridwidth = 3;
    gc.insets = new RMInsets(5, 0, 0, 5);
    m_estimatedDueDateValue = new DateEntryField();
    add(m_estimatedDueDateValue, gc);
    gc.gridy = 2;
    // The checkbox starts ticked, so a new event records a passed test unless the user clears it.
    m_testResultValue = new JCheckBox("", true);
    add(m_testResultValue, gc);
    gc.gridy = 3;
    m_testCostValue = new NumberEntryTextField(10);
    add(m_testCostValue, gc);
    gc.gridy = 4;
    // Loads the owner entity with id "0" from the data model and shows its display name as the
    // initial cost owner text.
    Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
    m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    m_costOwnerValue.setText(productOwner.getDisplayName());
    add(m_costOwnerValue, gc);
    gc.gridx = 0;
    gc.gridy = 5;
    // The notes panel takes row 5 across all four columns and all the vertical weight, so it grows
    // with the editor while the rows above keep their height.
    gc.gridwidth = 4;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    gc.insets = new RMInsets(5, 5, 5, 5);
    add(descriptionPanel, gc);
    //
    // Hook in the listeners.
    //
    m_dateValue.addKeyListener(this);
    m_dateValue.addActionListener(this);
    m_estimatedDueDateValue.addKeyListener(this);
    m_estimatedDueDateValue.addActionListener(this);
    m_testResultValue.addKeyListener(this);
    m_testResultValue.addActionListener(this);
    m_textValue.addKeyListener(this);
    m_testCostValue.addKeyListener(this);
    m_costOwnerValue.addKeyListener(this);
    m_costOwnerValue.addActionListener(this);
  }
  
  /**
   * Only stores the panel; initializeButtonBar places it and clearButtonBar removes it.
   */
  public void setButtonBar(JPanel buttonBar)
  {
    m_buttonBar = buttonBar;
  }

  public void initializeButtonBar()
  {
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 3;
    gc.gridy = 0;
    gc.gridwidth = 1;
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
   * Checks run in this order: the date's year must be above 0, the date must pass
   * RanchCalculator.isDateValid, and the cost owner needs a selected row whose id is not "-1". The
   * first failure shows its message and returns false, leaving m_event untouched. Otherwise every
   * field is copied into m_event and true is returned. Any exception is logged, shown in an error
   * dialog and reported as false.
   */
  public boolean saveEvent()
  {
    try
    {
      // The cost owner is taken from the auto-complete field's selected row, not from its text.
      EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
      if (m_dateValue.getDate().getYear() <= 0)
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
        return false;
      }
      else if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
        return false;
      }
      else if (selection == null || selection.entityId.equals("-1"))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
        return false;
      }
      m_event.setEventDate(m_dateValue.getDate());
      m_event.setDescription(m_textValue.getText());
      // The estimated due date is not validated; it is stored as the field returns it.
      m_event.setEstimatedDueDate(m_estimatedDueDateValue.getDate());
      m_event.setTestResult(m_testResultValue.isSelected());
      m_event.setTestCost(m_testCostValue.getText());
      m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
      return true;
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      return false;
    }
  }
  
  public void setEvent(AnimalEvent event)
  {
    // The cast makes any other AnimalEvent subtype throw ClassCastException. The given object
    // becomes the one saveEvent later fills.
    m_event = (PregCheckAnimalEvent) event;
    m_dateValue.setDate(m_event.getEventDate());
    m_textValue.setText(m_event.getDescription());
    m_estimatedDueDateValue.setDate(m_event.getEstimatedDueDate());
    m_testResultValue.setSelected(m_event.getTestResult());
    m_testCostValue.setText(m_event.getTestCost());
    // A missing cost owner shows as empty text.
    String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
    m_costOwnerValue.setText(costOwner);
  }
  
  public AnimalEvent getEvent()
  {
    return m_event;
  }
  
  public void keyPressed(KeyEvent event)
  {
  }

  /**
   * A key release fires the editor event only when RanchCalculator.filterKey returns false.
   * Exceptions are logged and shown in a dialog instead of reaching Swing.
   */
  public void keyReleased(KeyEvent event)
  {
    if (!RanchCalculator.filterKey(event))
    {
      try
      {
        fireEventEditorEvent();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  public void keyTyped(KeyEvent event)
  {
  }

  /**
   * Any action from the date fields, checkbox or cost owner field fires the editor event, with the
   * same error handling as keyReleased.
   */
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      fireEventEditorEvent();
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Only moves focus to the date field; entered values stay.
   */
  public void reset()
  {
    m_dateValue.requestFocus();
  }

  /**
   * These widgets are null until initializeUI runs, so most other methods need that call first.
   */
  private DateEntryField m_dateValue = null;
  private DateEntryField m_estimatedDueDateValue = null;
  private JCheckBox m_testResultValue = null;
  private NumberEntryTextField m_testCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private JTextArea m_textValue = null;
  private PregCheckAnimalEvent m_event = null;
  protected JPanel m_buttonBar = null;

}
