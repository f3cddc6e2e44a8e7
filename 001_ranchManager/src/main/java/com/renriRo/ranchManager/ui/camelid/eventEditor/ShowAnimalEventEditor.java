package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.ShowAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class is an editor for a show animal event.
 */

public class ShowAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
  /**
   * The constructor for the event editor.
   */
  public ShowAnimalEventEditor() {}

  /**
   * This removes listeners, clears values, and removes all the UI components.
   */
  public void cleanUI()
  {
    // Listeners are removed so this editor stops receiving events from fields it no longer owns.
    // The calls match those in initializeUI, where m_textValue has no action listener.
    m_dateValue.removeKeyListener(this);
    m_dateValue.removeActionListener(this);
    m_showTypeValue.removeKeyListener(this);
    m_showTypeValue.removeActionListener(this);
    m_showClassValue.removeKeyListener(this);
    m_showClassValue.removeActionListener(this);
    m_placeValue.removeKeyListener(this);
    m_placeValue.removeActionListener(this);
    m_totalEntriesValue.removeKeyListener(this);
    m_totalEntriesValue.removeActionListener(this);
    m_prizeMoneyValue.removeKeyListener(this);
    m_prizeMoneyValue.removeActionListener(this);
    m_showCostValue.removeKeyListener(this);
    m_showCostValue.removeActionListener(this);
    m_textValue.removeKeyListener(this);
    m_costOwnerValue.removeKeyListener(this);
    m_costOwnerValue.removeActionListener(this);

    // m_showClassValue and m_textValue are not cleared here; setEvent overwrites them the next
    // time an event is shown.
    m_dateValue.clear();
    m_showTypeValue.clear();
    m_placeValue.clear();
    m_totalEntriesValue.clear();
    m_prizeMoneyValue.clear();
    m_showCostValue.clear();
    m_costOwnerValue.clear();

    // After this, initializeUI must run again before the fields are used, since it rebuilds every
    // component and re-adds the listeners.
    removeAll();
  }

  /**
   * This overrides the doLayout so that initial focus can be set.
   */
  public void doLayout()
  {
    // Focus is requested after the parent lays out, and only while visible, because a focus
    // request on a hidden component does nothing.
    super.doLayout();

    if (isVisible())
    {
      m_dateValue.requestFocus();
    }
  }

  /**
   * This creates and lays out the components used to enter a show event.
   */
  public void initializeUI()
  {
    // Set the layout manager and the properties used to lay out the possible
    // event types.
    setLayout(new RanchManagerGridBagLayout());

    // Create the empty event...
    m_event = new ShowAnimalEvent();

    // Create the component to display the description.
    m_textValue = new JTextArea();
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHOW_NOTES_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH; // BOTH(1), NONE(0), VERTICAL(3), HORIZONTAL(2)
    gc.anchor = GridBagConstraints.EAST;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    descriptionPanel.add(notesScrollPanel, gc);

    // Create the labels...
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.SOUTHWEST;
    gc.insets = new RMInsets(5, 5, 0, 5);
    JLabel showDateLabel = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
    showDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(showDateLabel, Font.BOLD, true);
    add(showDateLabel, gc);

    gc.gridy = 1;
    gc.insets = new RMInsets(5, 5, 0, 5);
    JLabel showTypeLabel = new JLabel(UIConstants.loadString("S_SHOW_TYPE_LABEL"));
    showTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(showTypeLabel, Font.BOLD, true);
    add(showTypeLabel, gc);

    gc.gridy = 2;
    gc.insets = new RMInsets(5, 5, 0, 5);
    JLabel showClassLabel = new JLabel(UIConstants.loadString("S_SHOW_CLASS_LABEL"));
    add(showClassLabel, gc);

    gc.gridy = 3;
    gc.insets = new RMInsets(5, 5, 0, 5);
    JLabel placeLabel = new JLabel(UIConstants.loadString("S_FINISHED_LABEL"));
    placeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(placeLabel, Font.BOLD, true);
    add(placeLabel, gc);

    gc.gridx = 0;
    gc.gridy = 4;
    JLabel totalEntriesLabel = new JLabel(UIConstants.loadString("S_OUT_OF_LABEL"));
    add(totalEntriesLabel, gc);

    gc.gridx = 0;
    gc.gridy = 5;
    JLabel prizeMoneyLabel = new JLabel(UIConstants.loadString("S_PRIZE_MONEY_LABEL"));
    add(prizeMoneyLabel, gc);

    gc.gridy = 6;
    JLabel showCostLabel = new JLabel(UIConstants.loadString("S_ENTRY_FEE_LABEL"), JLabel.LEFT);
    add(showCostLabel, gc);

    gc.gridy = 7;
    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
    costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
    add(costOwnerLabel, gc);

    // Setup the entry fields...
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(5, 0, 0, 5);
    m_dateValue = new DateEntryField();
    // Defaults the show date to today, so a new event starts with a valid date.
    Date selectedDate = new Date();
    GregorianCalendar today = new GregorianCalendar();
    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    // Calendar.MONTH counts from zero, while Date here is given a month from 1 to 12; for example,
    // March is 2 in the calendar and is stored as 3.
    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
    selectedDate.setYear(today.get(Calendar.YEAR));
    m_dateValue.setDate(selectedDate);
    add(m_dateValue, gc);

    gc.gridy = 1;
    // From this row on, fields span three columns; the date field spans one, leaving columns to
    // its right for the button bar placed at gridx 3.
    gc.gridwidth = 3;
    gc.insets = new RMInsets(5, 0, 0, 5);
    m_showTypeValue = new SelectAllTextField();
    add(m_showTypeValue, gc);

    gc.gridy = 2;
    gc.gridwidth = 3;
    gc.insets = new RMInsets(5, 0, 0, 5);
    m_showClassValue = new SelectAllTextField();
    add(m_showClassValue, gc);

    gc.gridy = 3;
    gc.gridwidth = 3;
    gc.insets = new RMInsets(5, 0, 0, 5);
    m_placeValue = new SelectAllTextField();
    add(m_placeValue, gc);

    gc.gridy = 4;
    m_totalEntriesValue = new NumberEntryTextField();
    add(m_totalEntriesValue, gc);

    gc.gridy = 5;
    m_prizeMoneyValue = new NumberEntryTextField();
    add(m_prizeMoneyValue, gc);

    gc.gridy = 6;
    m_showCostValue = new NumberEntryTextField(10);
    add(m_showCostValue, gc);

    gc.gridy = 7;
    // Loads the owner with id "0" to prefill the cost owner; if that load returns null, the
    // getDisplayName call below throws and the editor is not built.
    Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
    m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    m_costOwnerValue.setText(productOwner.getDisplayName());
    add(m_costOwnerValue, gc);

    gc.gridx = 0;
    gc.gridy = 8;
    gc.gridwidth = 4;
    gc.fill = GridBagConstraints.BOTH; // BOTH(1), NONE(0), VERTICAL(3), HORIZONTAL(2)
    gc.weighty = 1.0;
    gc.insets = new RMInsets(5, 5, 5, 5);
    add(descriptionPanel, gc);

    // Add the listeners...
    m_dateValue.addKeyListener(this);
    m_dateValue.addActionListener(this);
    m_showTypeValue.addKeyListener(this);
    m_showTypeValue.addActionListener(this);
    m_showClassValue.addKeyListener(this);
    m_showClassValue.addActionListener(this);
    m_placeValue.addKeyListener(this);
    m_placeValue.addActionListener(this);
    m_totalEntriesValue.addKeyListener(this);
    m_totalEntriesValue.addActionListener(this);
    m_prizeMoneyValue.addKeyListener(this);
    m_prizeMoneyValue.addActionListener(this);
    m_showCostValue.addKeyListener(this);
    m_showCostValue.addActionListener(this);
    m_textValue.addKeyListener(this);
    m_costOwnerValue.addKeyListener(this);
    m_costOwnerValue.addActionListener(this);
  }

  /**
   * This will set the custom button bar to use for this editor.
   *
   * @param buttonBar the buttonBar to use for this editor.
   */
  public void setButtonBar(JPanel buttonBar)
  {
    m_buttonBar = buttonBar;
  }

  /**
   * This method will initialize the common button bar for the editor... subclasses can override
   * this to add specific buttons to their editor button bar.
   */
  public void initializeButtonBar()
  {
    GridBagConstraints gc = new GridBagConstraints();
    // Placed at column 3 of the first row, to the right of the one-column date field.
    gc.gridx = 3;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.weightx = 1.0;
    gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2, 5, 2, 0);
    add(m_buttonBar, gc);
  }

  /**
   * This method will clear the editor specific button bar from the UI.
   */
  public void clearButtonBar()
  {
    // Assumes initializeButtonBar added m_buttonBar earlier.
    remove(m_buttonBar);
  }

  /**
   * This is called to verify the UI component values and to set the data values on the
   * current event.
   *
   * @return boolean True if the values are good, false if they were not.
   */
  public boolean saveEvent()
  {
    try
    {
      // Read before validation so the same selection is both checked and stored; a null selection
      // means the typed text matched no row.
      EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

      // Validate the date of the event...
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

      // Validate the show type...
      if (m_showTypeValue.getText().trim().equals(""))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SHOW_TYPE_REQUIRED"));
        return false;
      }

      // Validate the place...
      if (m_placeValue.getText() == null || m_placeValue.getText().trim().equals(""))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_PLACE_REQUIRED"));
        return false;
      }

      // Validate the show cost owner...
      else if (selection == null || selection.entityId.equals("-1"))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
        return false;
      }

      // All good, lets set ALL the values to this point...
      m_event.setEventDate(m_dateValue.getDate());
      m_event.setDescription(m_textValue.getText());
      m_event.setPlace(m_placeValue.getText());
      // Total entries, prize money and show cost are stored as raw text and are not validated, so
      // blank values are accepted.
      m_event.setTotalEntries(m_totalEntriesValue.getText());
      m_event.setPrizeMoney(m_prizeMoneyValue.getText());
      m_event.setShowCost(m_showCostValue.getText());
      m_event.setShowType(m_showTypeValue.getText().trim());
      m_event.setShowClass(m_showClassValue.getText().trim());
      // The null branch cannot be taken after the check above, since a null selection already
      // returned false.
      m_event.setCostOwner(selection == null ? "-1" : selection.entityId);

      return true;
    }

    catch (Throwable exc) { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage())); }
    return false;
  }

  /**
   * This displays the event in the editor.
   *
   * @param event The event to display.
   */
  public void setEvent(AnimalEvent event)
  {
    m_event = (ShowAnimalEvent) event;

    m_dateValue.setDate(m_event.getEventDate());
    m_textValue.setText(m_event.getDescription());
    m_placeValue.setText(m_event.getPlace());
    m_showClassValue.setText(m_event.getShowClass());
    m_showTypeValue.setText(m_event.getShowType());
    m_totalEntriesValue.setText(m_event.getTotalEntries());
    m_prizeMoneyValue.setText(m_event.getPrizeMoney());
    m_showCostValue.setText(m_event.getShowCost());
    // A missing cost owner shows as an empty field rather than failing on null.
    String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
    m_costOwnerValue.setText(costOwner);
  }

  /**
   * Returns the last event displayed in the editor.
   *
   * @return Event The event.
   */
  public AnimalEvent getEvent()
  {
    return(m_event);
  }

  /**
   * keyPressed implementation - does nothing.
   *
   * @param event the event to process
   */
  public void keyPressed(KeyEvent event)
  {
  }

  /**
   * keyReleased implementation - fires an event that data has changed
   * in the field.
   *
   * @param event the event to process
   */
  public void keyReleased(KeyEvent event)
  {
    // Ignore keys that are filtered out.
    if (RanchCalculator.filterKey(event)) return;

    try
    {
      // Fire an event that data has been updated.
      fireEventEditorEvent();
    }

    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * keyTyped implementation - does nothing.
   *
   * @param event the event to process
   */
  public void keyTyped(KeyEvent event)
  {
  }

  /**
   * This will handle the case where an action is fired by one of the entry fields.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // Enter or another action in a field reports a change the same way a key release does.
      fireEventEditorEvent();
    }

    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * This resets the event editor panel to the initial state.
   */
  public void reset()
  {
    // Only moves focus back to the date field; the field values are left as they are.
    m_dateValue.requestFocus();
  }

  private DateEntryField m_dateValue = null;
  private SelectAllTextField m_placeValue = null;
  private SelectAllTextField m_showClassValue = null;
  private SelectAllTextField m_showTypeValue = null;
  private NumberEntryTextField m_totalEntriesValue = null;
  private NumberEntryTextField m_prizeMoneyValue = null;
  private NumberEntryTextField m_showCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private JTextArea m_textValue = null;
  private ShowAnimalEvent m_event = null;
  protected JPanel m_buttonBar = null;
}
