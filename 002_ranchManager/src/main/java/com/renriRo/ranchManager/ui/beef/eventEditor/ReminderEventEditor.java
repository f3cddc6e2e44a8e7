/*
 * Builds and runs a form for a reminder event, which has a required subject, a required reminder
 * date and a free-text description. initializeUI must run first, since it creates the fields and a
 * blank ReminderEvent. setEvent then loads an existing event into the fields, and saveEvent checks
 * them and writes them back into that same event object. The editor listens to its own fields and
 * passes relevant key releases and actions on through the inherited fireEventEditorEvent. A button
 * bar given through setButtonBar is placed by initializeButtonBar and removed by clearButtonBar,
 * and cleanUI detaches the listeners and removes every child component.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.ReminderEvent;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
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

/************************************************************************************
 ************************************************************************************
 **                                                                                 *
 **                                                                                 *
 **           This class handles editing reminder events                            *
 **                                                                                 *
 **                                                                                 *
 ************************************************************************************
 ************************************************************************************/
public class ReminderEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
   /***********************************************************************************************
   *                                                                                              *
   *                 takes care of initial caret position for layouts                             *
   *                                                                                              *
   ***********************************************************************************************/
   @Override
   public void doLayout() {
      // Layout can run many times, and while the editor is visible each pass sends focus back to
      // the subject field, not only the first one.
      super.doLayout();
      if(isVisible()) {
      	  //put the focus into the subject text field
          m_subjectValue.requestFocus();          
      }
   }
    
      
   /***********************************************************************************************
   *                                                                                              *
   *                              Unhooks from listening to textfields                            *
   *                                                                                              *
   ***********************************************************************************************/
   @Override
   public void cleanUI() {     
      // Detaches this editor from each field in the same pairs initializeUI attached; the
      // description area only ever had a key listener, so it has no action listener to remove.
      m_subjectValue.removeKeyListener(this);
      m_subjectValue.removeActionListener(this);
      m_dateValue.removeKeyListener(this);
      m_dateValue.removeActionListener(this);
      m_textValue.removeKeyListener(this);
      
      // The two entry fields are cleared, and removeAll then drops every child, including the
      // button bar if it was added, so the panel stays empty until initializeUI builds it again.
      m_subjectValue.clear();
      m_dateValue.clear();
      removeAll();
   }      
   
   
   /***********************************************************************************************
   *                                                                                              *
   *                                creates the user interface                                    *
   *                                                                                              *
   ***********************************************************************************************/
   @Override
   public void initializeUI()
   {
   	  // A fresh ReminderEvent is created below so saveEvent has an object to fill even when
   	  // setEvent is never called; setEvent later replaces it with the caller's event.
   	  setLayout(new RanchManagerGridBagLayout());
   	  
   	  m_event = new ReminderEvent();
   	  
   	  GridBagConstraints gc = new GridBagConstraints();

      //set up the top section of the reminder event panel
   	  JLabel typeLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"), SwingConstants.LEFT);
   	  // The subject and date labels use the required-field colour and a bold font, matching the
   	  // two entries that saveEvent refuses to leave empty.
   	  typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	  UIHelper.updateFont(typeLabel, Font.BOLD, true);
	  JLabel dateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"), SwingConstants.LEFT);
	  dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	  UIHelper.updateFont(dateLabel, Font.BOLD, true);
	  
	  // Both entry fields report key releases and actions back to this editor; cleanUI removes
	  // exactly these listeners.
	  m_subjectValue = new SelectAllTextField();
	  m_subjectValue.addKeyListener(this);
	  m_subjectValue.addActionListener(this);
	  m_dateValue = new DateEntryField();
	  m_dateValue.addKeyListener(this);
	  m_dateValue.addActionListener(this);	  
	  
	  //setup the description panel
      m_textValue = new JTextArea();
      // The description area gets only a key listener, and wrapping at word boundaries keeps long
      // notes within the scroll pane's width.
      m_textValue.addKeyListener(this);
      m_textValue.setLineWrap(true);
      m_textValue.setWrapStyleWord(true);
      JScrollPane textScrollPanel = new JScrollPane(m_textValue);   	  	  
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      // Inside the titled panel the scroll pane takes the single cell and grows in both
      // directions.
      gc.gridx = 0; gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH; gc.weightx = 1; gc.weighty = 1;
      descriptionPanel.add(textScrollPanel, gc);     
	  
	  // A new constraints object is needed here, because reusing the old one would carry fill BOTH
	  // and weighty 1 into the label cells.
	  gc = new GridBagConstraints();
	  gc.gridx = 0; gc.gridy = 0;
	  gc.anchor = GridBagConstraints.WEST; gc.fill = GridBagConstraints.HORIZONTAL;
	  gc.insets = new Insets(2, 2, 2, 15);
	  add(typeLabel, gc);
	  gc.gridy = 1;
	  add(dateLabel, gc);	  
	  // The subject field sits at column 1, row 0 with weightx 1, so that column takes extra
	  // width; the date field goes below it in the same column.
	  gc.gridx = 1; gc.gridy = 0;
	  gc.fill = GridBagConstraints.HORIZONTAL; gc.weightx = 1.0;
	  add(m_subjectValue, gc);
	  gc.gridy = 1; gc.weightx = 0;
	  add(m_dateValue, gc);
	  // An empty panel at column 3, row 1 with weightx 1 takes a share of the spare width next to
	  // the date field.
	  gc.gridx = 3; gc.weightx = 1;
	  gc.insets = new Insets(5, 2, 5, 2);
	  add(new JPanel(), gc);  
	  
	  //add the description panel
	  gc.gridx = 0; gc.gridy = 4;
	  // The description panel starts at row 4, spans all four columns and takes all extra height
	  // through weighty 1; rows 2 and 3 hold nothing, so the grid bag gives them no height.
	  gc.fill = GridBagConstraints.BOTH; gc.weightx = 1; gc.weighty = 1;
	  gc.gridwidth = 4; gc.anchor = GridBagConstraints.WEST;
	  gc.insets = new Insets(5, 2, 5, 2);
	  add(descriptionPanel, gc);
  }
  

  /***********************************************************************************************
   *																								 *
   *					Sets the button bar for the editor											 *
   *																								 *
   ***********************************************************************************************/
  public void setButtonBar(JPanel buttonBar) {
  	// This only stores the panel; it appears on screen once initializeButtonBar adds it, so it
  	// must be called first.
  	m_buttonBar = buttonBar;
  	
  }  

  
  /***********************************************************************************************
   *																								 *
   *					initializes the button bar													 *
   *																								 *
   ***********************************************************************************************/
  public void initializeButtonBar() {
  	GridBagConstraints gc = new GridBagConstraints();
  	// The bar goes in row 0 across columns 2 and 3, to the right of the subject field, anchored
  	// east and stretched horizontally.
  	gc.gridx = 2; gc.gridy = 0; gc.gridwidth = 2; gc.weightx = 1; 	gc.anchor = GridBagConstraints.EAST; gc.fill = GridBagConstraints.HORIZONTAL;
  	gc.insets = new Insets(2, 5, 2, 0);   	
  	this.add(m_buttonBar, gc);

  }
  
  
  /***********************************************************************************************
   *																								 *
   *					removes the button bar														 *
   *																								 *
   ***********************************************************************************************/
  public void clearButtonBar() {
   	// Only the bar is taken out, and the rest of the form stays in place.
   	remove(m_buttonBar);
  }
  


   /***********************************************************************************************
   *                                                                                              *
   *                   saves the current contents of the view into a reminder event                 *
   *                                                                                              *
   ***********************************************************************************************/
   @Override
   public boolean saveEvent()
   {
      try
      {
      	  // Checks run in the order subject, date present, date valid, and the first failure shows
      	  // its message and returns false with m_event untouched. Blank means empty after
      	  // trimming, so three spaces fail, but the subject is stored untrimmed and "  Vet  "
      	  // keeps its spaces.
      	  if(m_subjectValue.getText() == null || (m_subjectValue.getText().trim().equals(""))) {
      	  	 RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
      	  	 return false;
      	  }
      	  // A year of zero or less counts as no date entered; only a date with a positive year
      	  // goes on to RanchCalculator.isDateValid.
      	  if(m_dateValue.getDate().getYear() <= 0) {
      	  	 RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
      	  	 return false;
      	  }
      	  if(!RanchCalculator.isDateValid(m_dateValue.getDate())) {
      	  	 RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID")); 
      	  	 return false;
      	  }
               	  
         //now fill in the reminder event with the information from the dialog         
         m_event.setSubject(m_subjectValue.getText());
         // Values are written into the same object setEvent received, or the blank one from
         // initializeUI, so the caller sees the changes in place.
         m_event.setEventDate(m_dateValue.getDate()); 
         m_event.setDescription(m_textValue.getText()); 
                 
      }
      catch(Throwable exc) {
         // Any error, including one thrown by a field getter, is logged and shown, and the method
         // reports failure instead of throwing.
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         return false;
      }
      
      return true;
   }
   
   
   
   /***********************************************************************************************
   *                                                                                              *
   *                                hooks up a existing event  to the editor                      *
   *                                                                                              *
   ***********************************************************************************************/
   @Override
   public void setEvent(AnimalEvent event)
   {
      // The editor keeps a reference to the caller's event, not a copy. A non-reminder event fails
      // here with a ClassCastException before any field changes, and initializeUI must already
      // have run because the fields filled below are created there.
      m_event = (ReminderEvent) event;
      
      //hook up everything
      m_subjectValue.setText(m_event.getSubject());
      m_dateValue.setDate(m_event.getEventDate());
      m_textValue.setText(m_event.getDescription());    
   }     
   

   /***********************************************************************************************
   *                                                                                              *
   *                               this gets the current event                                    *
   *                                                                                              *
   ***********************************************************************************************/
   public AnimalEvent getEvent()
   {
      return m_event;
   }


   /************************************************************************************************
   *                                                                                               *
   *                              Called when a key is pushed                                      *
   *                                                                                               *
   ************************************************************************************************/
   public void keyPressed(KeyEvent event)
   {
			
   }
   
   
   
   /************************************************************************************************
   *                                                                                               *
   *                                Called when a key is released                                  *
   *                                                                                               *
   ************************************************************************************************/    
   public void keyReleased(KeyEvent event) {
      // Keys that RanchCalculator.filterKey flags are ignored, and any other release counts as an
      // edit and is passed on.
      if(RanchCalculator.filterKey(event)) {     		
         return;
      }
            
      try {
         // Errors are shown and logged here, so they don't propagate out of the key listener.
         fireEventEditorEvent();
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }


   /**
    * KeyListener requires this method; edits are handled on release instead.
    */
   public void keyTyped(KeyEvent event) {}
   
   
   
   /************************************************************************************************
   *                                                                                               *
   *                               this listens to action events                                   *
   *                                                                                               *
   ************************************************************************************************/ 
   public void actionPerformed(ActionEvent event) {
      try
      {
         // Actions from the subject and date fields raise the same editor event as a key release.
         fireEventEditorEvent();                      
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }
   
    
    
    /***********************************************************************************************
    * 																							   *
    * 																							   *
    * 					sets the focus on a particular component								   *
    * 																							   *
    * 																							   *
    ***********************************************************************************************/
    public void reset() {
    	// This puts focus on the date field, unlike doLayout, which focuses the subject.
    	m_dateValue.requestFocus();
    }
    


   //********************** Event editor Fields ******************************
   protected ReminderEvent m_event = null;    
   /**
    * Components created by initializeUI, all null before it runs; m_event holds the event being
    * edited, whether new or passed to setEvent.
    */
   protected DateEntryField m_dateValue = null;
   protected JTextArea m_textValue = null;
   /**
    * The bar set by setButtonBar, which is null until then.
    */
   protected JPanel m_buttonBar = null;
   protected SelectAllTextField m_subjectValue = null;


}
