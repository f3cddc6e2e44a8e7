/*
 * Edits a custom animal event with a required type, date and cost owner, an optional cost and a
 * free-text description. initializeUI builds the fields and registers this editor as key and
 * action listener on them. It also pre-fills the cost owner with the display name of the owner
 * loaded under id "0" from OwnerCategory. setEvent loads an existing CustomAnimalEvent into the
 * fields. saveEvent checks the required fields in a fixed order and reports the first failure in a
 * message dialog, returning false. Only when every check passes does it copy the values into the
 * event. Edits and actions in the fields notify listeners, and cleanUI reverses the registrations
 * and clears the fields.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.CustomAnimalEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * A class to edit customized events.
 *
 */
public class CustomEventEditor extends AnimalEventEditor
                              implements KeyListener, ActionListener
{
/**
 * No components exist until initializeUI runs, so every field stays null until then.
 */
public CustomEventEditor()
{
}

public void doLayout()
{
super.doLayout();
// Runs on every layout pass, so a visible editor keeps putting focus back on the event type field.
if (this.isVisible())
  m_typeValue.requestFocus();
}

public void cleanUI()
{
// Removes each listener initializeUI registered (the text area has only a key listener) and clears
// the custom fields before removeAll drops them.
m_typeValue.removeKeyListener(this);
m_typeValue.removeActionListener(this);
m_dateValue.removeKeyListener(this);
m_dateValue.removeActionListener(this);
m_costValue.removeKeyListener(this);
m_costValue.removeActionListener(this);
m_textValue.removeKeyListener(this);
m_costOwnerValue.removeKeyListener(this);
m_costOwnerValue.removeActionListener(this);
m_typeValue.clear();
m_dateValue.clear();
m_costValue.clear();
m_costOwnerValue.clear();
removeAll();
}

public void initializeUI()
{
setLayout(new RanchManagerGridBagLayout());
// A placeholder so getEvent and saveEvent have an object before setEvent supplies the real event.
m_event = new CustomAnimalEvent();
GridBagConstraints gc = new GridBagConstraints();

JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), SwingConstants.LEFT);
// The type, date and cost owner labels are bold and use the required-field colour, matching the
// checks in saveEvent. The cost label gets neither.
typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
UIHelper.updateFont(typeLabel, Font.BOLD, true);
JLabel dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"), SwingConstants.LEFT);
dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
UIHelper.updateFont(dateLabel, Font.BOLD, true);
JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), SwingConstants.LEFT);
 
m_typeValue = new SelectAllTextField();
m_typeValue.addKeyListener(this);
m_typeValue.addActionListener(this);
m_dateValue = new DateEntryField();
m_dateValue.addKeyListener(this);
m_dateValue.addActionListener(this);
m_costValue = new NumberEntryTextField(10);
m_costValue.addKeyListener(this);
m_costValue.addActionListener(this);
m_textValue = new JTextArea();
m_textValue.addKeyListener(this);
m_textValue.setLineWrap(true);
m_textValue.setWrapStyleWord(true);
JScrollPane textScrollPanel = new JScrollPane(m_textValue);

TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
descriptionPanel.setLayout(new RanchManagerGridBagLayout());
// This constraint set only lays out the description panel's own contents, and is replaced before
// the editor's grid is built.
gc.gridx = 0;
gc.gridy = 0;
gc.fill = GridBagConstraints.BOTH;
gc.weightx = 1.0;
gc.weighty = 1.0;
descriptionPanel.add(textScrollPanel, gc);

gc = new GridBagConstraints();
gc.gridx = 0;
gc.gridy = 0;
gc.anchor = GridBagConstraints.WEST;
gc.fill = GridBagConstraints.HORIZONTAL;
// Labels fill column 0, rows 0 to 3. The right inset of 15 separates them from the values in
// column 1.
gc.insets = new Insets(2, 2, 2, 15);
add(typeLabel, gc);
gc.gridy = 1;
add(dateLabel, gc);
gc.gridy = 2;
add(costLabel, gc);
gc.gridy = 3;
JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
add(costOwnerLabel, gc);

gc.gridx = 1;
gc.gridy = 0;
gc.fill = GridBagConstraints.HORIZONTAL;
gc.weightx = 1.0;
add(m_typeValue, gc);
gc.gridy = 1;
gc.weightx = 0;
add(m_dateValue, gc);
gc.gridy = 2;
gc.weightx = 1.0;
add(m_costValue, gc);

gc.fill = GridBagConstraints.HORIZONTAL;
gc.gridy = 3;
// The default cost owner is the entity stored under id "0". setEvent later replaces this text with
// the event's own cost owner.
Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
m_costOwnerValue.setText(productOwner.getDisplayName());
add(m_costOwnerValue, gc);
m_costOwnerValue.addKeyListener(this);
m_costOwnerValue.addActionListener(this);
gc.gridx = 3;
gc.weightx = 1;
// A blank filler panel in column 3 of the owner row takes part of the spare width, so the owner
// field does not absorb all of it.
gc.insets = new Insets(5, 2, 5, 2);
add(new JPanel(), gc);

gc.gridx = 0;
gc.gridy = 4;
gc.fill = GridBagConstraints.BOTH;
gc.weightx = 1.0;
gc.weighty = 1.0;
// Row 4 spans all four columns and carries the only vertical weight, so the description takes any
// extra height.
gc.gridwidth = 4;
gc.anchor = GridBagConstraints.WEST;
gc.insets = new Insets(5, 2, 5, 2);
add(descriptionPanel, gc);
}

public void setButtonBar(JPanel buttonBar)
{
m_buttonBar = buttonBar;
}

public void initializeButtonBar()
{
GridBagConstraints gc = new GridBagConstraints();
// Puts the bar in columns 2 and 3 of the type row, to the right of the type field, stretched
// horizontally.
gc.gridx = 2;
gc.gridy = 0;
gc.gridwidth = 2;
gc.weightx = 1;
gc.anchor = GridBagConstraints.EAST;
gc.fill = GridBagConstraints.HORIZONTAL;
gc.insets = new Insets(2, 5, 2, 0);
add(m_buttonBar, gc);           
}

public void clearButtonBar()
{
remove(m_buttonBar);
}

public boolean saveEvent()
{
try
   {
   // The selection is read before validation. The checks run in order (type, date year, date
   // validity, cost owner), so only the first failure is reported; for example, a blank type
   // together with no owner shows only the type message.
   EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
  //check to see that all required fields are entered
   if (m_typeValue.getText() == null || m_typeValue.getText().trim().equals(""))
     {
     RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
     return false;
     }
   // A year of 0 or less is treated as no date entered. This is reported separately from a date
   // that RanchCalculator rejects as invalid.
   if (m_dateValue.getDate().getYear() <= 0)
     {
     RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
     return false;
     }
   if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
     {
     RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
     return false;
     }

   // A null selection or the id "-1" both mean that no cost owner was chosen.
   if (selection == null || selection.entityId.equals("-1"))
     {
     RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
     return false;
     }
   // Fields are written only after every check passes, so a failed save leaves the event
   // unchanged.
   m_event.setEventType(m_typeValue.getText());
   m_event.setEventDate(m_dateValue.getDate());
   m_event.setDescription(m_textValue.getText());
   m_event.setCost(m_costValue.getText());
   m_event.setCostOwner(selection == null?"-1":selection.entityId);

   return true;  
   }
catch (Throwable exc)
   {
   // Any exception during validation or copying is logged, shown to the user, and reported as an
   // unsuccessful save.
   RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
   return false;
   }
}

public void setEvent(AnimalEvent event)
{
// A cast that throws for any other event subclass.
m_event = (CustomAnimalEvent)event;

m_typeValue.setText(m_event.getEventType());
m_dateValue.setDate(m_event.getEventDate());
m_costValue.setText(m_event.getCost());
m_textValue.setText(m_event.getDescription());
// An event without a cost owner clears the owner field, replacing the default set by initializeUI.
String costOwner = m_event.getCostOwner() == null?"":m_event.getCostOwner().getDisplayName();
m_costOwnerValue.setText(costOwner);
}

public AnimalEvent getEvent()
{
return m_event;
}

public void keyPressed(KeyEvent event)
{
}

public void keyReleased(KeyEvent event)
{
// Keys that filterKey accepts change no data, so they raise no change notification.
if (RanchCalculator.filterKey(event))
  return;  //we don't raise the fact that data has changed
  
try
  {
  fireEventEditorEvent();
  }
catch (Throwable exc)
  {
  // A failure in a listener is logged and shown in a dialog instead of escaping into the Swing
  // event thread.
  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
  }
}

public void keyTyped(KeyEvent event)
{
}

public void actionPerformed(ActionEvent event)
{
try
  {
  // Enter or another action in the type, date, cost or owner field notifies listeners in the same
  // way as a key release.
  fireEventEditorEvent();
  }
catch (Throwable exc)
  {
  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
  }
}

public void reset()
{
// The FocusResetable hook moves focus to the date field, while doLayout focuses the type field.
m_dateValue.requestFocus();
}

/**
 * Starts as the placeholder from initializeUI and is replaced by setEvent. saveEvent writes into
 * whichever object is current.
 */
protected CustomAnimalEvent m_event = null;
protected DateEntryField m_dateValue = null;
protected NumberEntryTextField m_costValue = null;
protected AutoCompleteTextField m_costOwnerValue = null;
protected JTextArea m_textValue = null;
protected JPanel m_buttonBar = null;
protected SelectAllTextField m_typeValue = null;
}
