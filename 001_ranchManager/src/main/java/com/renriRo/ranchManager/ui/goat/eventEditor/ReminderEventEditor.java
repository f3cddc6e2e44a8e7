/*
 * Edits a reminder event with a required subject, a required date and a free-text description,
 * laid out in a grid where the description panel takes the leftover space. initializeUI builds the
 * widgets and a fresh ReminderEvent, and setEvent loads an existing event into them. saveEvent
 * checks the subject and date in order, shows a message and returns false at the first failure,
 * and only then copies all three values into the held event. Key releases that are not filtered,
 * and action events on the inputs, call fireEventEditorEvent. cleanUI detaches this editor as a
 * listener, clears the subject and date, and removes every component.
 */
package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.ReminderEvent;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
   @Override
public void doLayout()
   {
      // The layout runs first, and then the subject field takes focus on each layout pass while
      // the editor is visible, so the first required field is ready for typing.
      super.doLayout();
      if(isVisible())
      {
         m_subjectValue.requestFocus();
      }
   }

   @Override
public void cleanUI()
   {
      // Listeners come off first, so anything the following clear calls raise does not reach this
      // editor.
      m_subjectValue.removeKeyListener(this);
      m_subjectValue.removeActionListener(this);
      m_dateValue.removeKeyListener(this);
      m_dateValue.removeActionListener(this);
      m_textValue.removeKeyListener(this);
      m_subjectValue.clear();
      m_dateValue.clear();
      removeAll();
   }

   @Override
public void initializeUI()
   {
      setLayout(new RanchManagerGridBagLayout());
      // A new event is created on every build, so saveEvent has a target to write into even when
      // setEvent is never called.
      m_event = new ReminderEvent();
      
      GridBagConstraints gc = new GridBagConstraints();
      
      JLabel typeLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"),SwingConstants.LEFT);
      // The required-field colour marks the subject and date, the two values that saveEvent
      // refuses to leave empty.
      typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(typeLabel,Font.BOLD,true);
      JLabel dateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"),SwingConstants.LEFT);
      dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(dateLabel,Font.BOLD,true);
      
      m_subjectValue = new SelectAllTextField();
      m_subjectValue.addKeyListener(this);
      m_subjectValue.addActionListener(this);
      
      m_dateValue = new DateEntryField();
      m_dateValue.addKeyListener(this);
      m_dateValue.addActionListener(this);
      m_textValue = new JTextArea();
      m_textValue.addKeyListener(this);
      m_textValue.setLineWrap(true);
      m_textValue.setWrapStyleWord(true);
      m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
      
      // The scroll pane plus word wrapping keeps long descriptions inside the panel's width and
      // lets them scroll vertically.
      JScrollPane textScrollPanel = new JScrollPane(m_textValue);
      
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      descriptionPanel.add(textScrollPanel,gc);
      
      // New constraints stop the BOTH fill and vertical weight used for the description panel from
      // carrying over into the label rows.
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(2,2,2,15);
      add(typeLabel,gc);
      gc.gridy = 1;
      add(dateLabel,gc);
      // Column 1 holds the inputs, and the subject's weightx of 1.0 lets that column take the
      // spare width.
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      add(m_subjectValue,gc);
      gc.gridy = 1;
      gc.weightx = 0.0;
      add(m_dateValue,gc);
      
      // An empty panel in column 3 with weight 1.0 soaks up spare width; column 2 is left free,
      // and initializeButtonBar places the bar across columns 2 and 3 of row 0.
      gc.gridx  = 3;
      gc.weightx = 1.0;
      gc.insets = new RMInsets(5,2,5,2);
      add(new JPanel(),gc);
       
      // The description sits at row 4, spans all four columns and takes all extra height; rows 2
      // and 3 hold nothing, so the grid gives them no size.
      gc.gridx = 0;
      gc.gridy = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      gc.gridwidth = 4;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new RMInsets(5,2,5,2);
      add(descriptionPanel,gc);
   }
   
   @Override
public void setButtonBar(JPanel buttonBar)
   {
      // The bar is only stored here, and initializeButtonBar adds it, so this must be called
      // before that method.
      m_buttonBar = buttonBar;
   }
   
   @Override
public void initializeButtonBar()
   {   
      GridBagConstraints gc = new GridBagConstraints();
      // The bar goes in row 0, spanning columns 2 and 3, to the right of the subject field and
      // aligned to the east.
      gc.gridx = 2;
      gc.gridy = 0;
      gc.gridwidth = 2;
      gc.weightx = 1.0;
      gc.anchor = GridBagConstraints.EAST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(2,5,2,0);
      add(m_buttonBar,gc); 
   }
   
   @Override
public void clearButtonBar() 
   {
      remove(m_buttonBar);
   }
   
   @Override
public boolean saveEvent()
   {
      try
      {
         // A subject of only spaces fails this check because of trim, but the value that is saved
         // later is the untrimmed text.
         if(m_subjectValue.getText()== null || m_subjectValue.getText().trim().equals(""))
         {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
            return false;
         }
         // A year of zero or less counts as no date entered, so it produces the "required" message
         // rather than the "invalid" one.
         if(m_dateValue.getDate().getYear() <= 0)
         {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
            return false;
         }
         if(!RanchCalculator.isDateValid(m_dateValue.getDate()))
         {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
            return false;
         }
         m_event.setSubject(m_subjectValue.getText());
         m_event.setEventDate(m_dateValue.getDate());
         m_event.setDescription(m_textValue.getText());
         return true;
      }
      catch(Throwable exc)
      {
         // Any Throwable is logged and shown, and the method then falls through to return false,
         // leaving the event partly or wholly unchanged.
         RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
      return false;
   }
   
   @Override
   public void setEvent(AnimalEvent event)
   {
      // The cast throws if a different event type is passed in, and that exception is not caught
      // here.
      m_event = (ReminderEvent)event;
      m_subjectValue.setText(m_event.getSubject());
      m_dateValue.setDate(m_event.getEventDate());
      m_textValue.setText(m_event.getDescription());
   }
   
   @Override
   public AnimalEvent getEvent()
   {
      return m_event;
   }
   
   @Override
public void keyPressed(KeyEvent event){}
   @Override
public void keyReleased(KeyEvent event)
   {
      // Keys that filterKey rejects end here; every other release notifies listeners, so each
      // keystroke counts as an edit.
      if(RanchCalculator.filterKey(event))
      {
         return;
      }
      
      try
      {
         fireEventEditorEvent();
      }
      catch(Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
   }
   @Override
public void keyTyped(KeyEvent event){}
   @Override
public void actionPerformed(ActionEvent event)
   {
      try
      {
         fireEventEditorEvent();
      }
      catch(Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
   }
   
   @Override
public void reset()
   {
      // Reset moves focus to the date field, whereas doLayout focuses the subject.
      m_dateValue.requestFocus();
   }
   
   /**
    * This is the event that saveEvent writes into and getEvent returns; setEvent replaces it with
    * the caller's event.
    */
   protected ReminderEvent m_event = null;
   protected DateEntryField m_dateValue = null;
   protected JTextArea m_textValue = null;
   protected JPanel m_buttonBar = null;
   protected SelectAllTextField m_subjectValue = null;
}
