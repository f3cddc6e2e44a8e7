/*
 * Shows a drafted event's calf details as read-only labels and lets the user edit only the event's
 * free-text description. initializeUI builds the grid and a placeholder AnimalDraftedEvent.
 * setEvent swaps in the real event and fills the labels from its calf, and locks the description
 * when no calf is found. saveEvent copies the text back into that event. A key release in the
 * description that RanchCalculator.filterKey does not filter notifies listeners through the
 * inherited fireEventEditorEvent. initializeUI must run before setEvent, cleanUI, reset or
 * doLayout, because they use the components it creates.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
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
import javax.swing.border.LineBorder;

/**
 * A class to edit animal drafted events.
 *
 */
public class AnimalDraftedEventEditor extends AnimalEventEditor
                              implements KeyListener, ActionListener
{
public void cleanUI()
{
// Undoes the only listener registration made in initializeUI before the components are dropped, so
// the text area no longer calls back into this editor.
m_textValue.removeKeyListener(this);
removeAll();
}

public void initializeUI()
{
setLayout(new RanchManagerGridBagLayout());
// A placeholder so getEvent and saveEvent have an object before setEvent supplies the event being
// edited.
m_event = new AnimalDraftedEvent();

JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"), SwingConstants.LEFT);
JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), SwingConstants.LEFT);
JLabel calvingEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"), SwingConstants.LEFT);
JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), SwingConstants.LEFT);
// A single space instead of empty text keeps each bordered value box one text line tall while it
// has no data.
m_calfValue = new JLabel(" ", SwingConstants.LEFT);
m_calfValue.setBorder(new LineBorder(Color.gray, 1, true));
m_sireValue = new JLabel(" ", SwingConstants.LEFT);
m_sireValue.setBorder(new LineBorder(Color.gray, 1, true));
m_birthDateValue = new JLabel(" ", SwingConstants.LEFT);
m_birthDateValue.setBorder(new LineBorder(Color.gray, 1, true));
m_calvingEaseValue = new JLabel(" ", SwingConstants.LEFT);
m_calvingEaseValue.setBorder(new LineBorder(Color.gray, 1, true));
m_birthWeightValue = new JLabel(" ", SwingConstants.LEFT);
m_birthWeightValue.setBorder(new LineBorder(Color.gray, 1, true));

m_textValue = new JTextArea();
m_textValue.addKeyListener(this);
m_textValue.setLineWrap(true);
m_textValue.setWrapStyleWord(true);
JScrollPane textScrollPanel = new JScrollPane(m_textValue);

TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
descriptionPanel.setLayout(new RanchManagerGridBagLayout());
GridBagConstraints gc = new GridBagConstraints();
gc.gridx = 0;
gc.gridy = 0;
gc.fill = GridBagConstraints.BOTH;
gc.weightx = 1.0;
gc.weighty = 1.0;
descriptionPanel.add(textScrollPanel, gc);

gc = new GridBagConstraints();
gc.gridx = 0;
gc.gridy = 0;
gc.anchor = GridBagConstraints.SOUTHWEST;
gc.fill = GridBagConstraints.NONE;
gc.insets = new Insets(2, 5, 2, 5);
// Labels go in columns 0 and 2. Cell (4, 0), right of the calf value, is left free for the button
// bar added by initializeButtonBar.
add(calfLabel, gc);
gc.gridy = 1;
add(sireLabel, gc);
gc.gridx = 2;
add(birthDateLabel, gc);
gc.gridy = 2;
gc.gridx = 0;
add(calvingEaseLabel, gc);
gc.gridx = 2;
add(birthWeightLabel, gc);
gc.gridx = 1;
gc.gridy = 0;
// The calf, sire and ease values in column 1 get weight 1.5 against 1.0 for the date and weight
// values, which span columns 3 and 4, so the left values take the larger share of spare width.
gc.weightx = 1.5;
gc.gridwidth = 1;
gc.fill = GridBagConstraints.HORIZONTAL;
gc.anchor = GridBagConstraints.SOUTHWEST;
gc.insets = new Insets(2, 5, 2, 5);
add(m_calfValue, gc);
gc.gridy = 1;
gc.gridx = 3;
gc.gridwidth = 2;
gc.weightx = 1.0;
gc.insets = new Insets(2, 5, 2, 5);
add(m_birthDateValue, gc);
gc.gridy = 2;
add(m_birthWeightValue, gc);
gc.gridy = 1;
gc.gridx = 1;
gc.weightx = 1.5;
gc.gridwidth = 1;
gc.insets = new Insets(2, 5, 2, 5);
gc.fill = GridBagConstraints.HORIZONTAL;
add(m_sireValue, gc);
gc.gridy = 2;
add(m_calvingEaseValue, gc);

// Row 3 spans all five columns and carries the only vertical weight, so the description absorbs
// any extra height.
gc.gridx = 0;
gc.gridy = 3;
gc.fill = GridBagConstraints.BOTH;
gc.weightx = 1.0;
gc.weighty = 1.0;
gc.gridwidth = 5;
gc.anchor = GridBagConstraints.WEST;
gc.insets = new Insets(2, 5, 2, 5);
add(descriptionPanel, gc);
}

public void doLayout()
{
super.doLayout();
// doLayout runs on every layout pass, so focus returns to the description each time the visible
// panel is laid out.
if (this.isVisible())
  m_textValue.requestFocus();
}

public void setButtonBar(JPanel buttonBar)
{
m_buttonBar = buttonBar;
}

public void initializeButtonBar()
{
GridBagConstraints gc = new GridBagConstraints();
// Places the panel stored by setButtonBar in the cell that initializeUI left empty on the calf
// row.
gc.gridx = 4;
gc.gridy = 0;
gc.anchor = GridBagConstraints.EAST;
gc.fill = GridBagConstraints.NONE;
gc.insets = new Insets(2, 2, 2, 0);
add(m_buttonBar, gc);           
}

public void clearButtonBar()
{
// The bar stays referenced in m_buttonBar, so initializeButtonBar can add it back after another UI
// has used it.
remove(m_buttonBar);
}

public boolean saveEvent()
{
// Only the description is written back, because the calf fields are display-only. There is no
// validation, so this always reports success.
m_event.setDescription(m_textValue.getText());

return true;
}

public void setEvent(AnimalEvent event)
{
// A cast that throws for any other event subclass. The description is set before the calf lookup,
// so it still shows when no calf is found.
m_event = (AnimalDraftedEvent)event;

m_textValue.setText(m_event.getDescription());
BeefAnimal calf = null;
try
  {
  calf = m_event.getCalf();
  }
catch (RanchManagerSystemException exc)
  {
  // Reason code 1007 is treated as "no calf" and handled by the branch below. Any other reason
  // code propagates to the caller.
  if (exc.getReasonCode() != 1007)
    throw exc;
  }
// With no calf the description is locked, and the calf labels are blanked.
if (calf == null)
  {
  m_calfValue.setText(" ");
  m_sireValue.setText(" ");
  m_birthDateValue.setText(" ");
  m_calvingEaseValue.setText(" ");
  m_birthWeightValue.setText(" ");
  m_textValue.setEnabled(false);
  m_textValue.setEditable(false);
  return;
  }
m_textValue.setEnabled(true);
m_textValue.setEditable(true);

m_calfValue.setText(calf.getDisplayName());
// The trailing space keeps every label non-empty, so a missing sire gives "" plus the space, which
// is " ".
String sire = calf.getSire() == null?"":calf.getSire().getDisplayName();
m_sireValue.setText(sire + " ");
m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate()) + " ");
m_calvingEaseValue.setText(calf.getBirthEase() + " ");
m_birthWeightValue.setText(calf.getBirthWeight() + " ");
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
  // Uses the same notify-and-report path as keyReleased, but for action events.
  fireEventEditorEvent();
  }
catch (Throwable exc)
  {
  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
  }
}

public void reset()
{
// The FocusResetable hook, which puts the cursor back in the description.
m_textValue.requestFocus();
}

/**
 * Starts as the placeholder from initializeUI and is replaced by setEvent. saveEvent writes into
 * whichever object is current.
 */
protected AnimalDraftedEvent m_event = null;
protected JTextArea m_textValue = null;
protected JPanel m_buttonBar = null;

protected JLabel m_calfValue = null;
protected JLabel m_birthDateValue = null;
protected JLabel m_calvingEaseValue = null;
protected JLabel m_birthWeightValue = null;
protected JLabel m_sireValue = null;
}
