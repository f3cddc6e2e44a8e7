package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * This panel is used to edit the description of an event.  In drafted events,
 * the user can't set the cost or cost owner of the event.
 * 
 */
public class AnimalDraftedEventEditor
         extends  AnimalEventEditor
         implements KeyListener,
                    ActionListener     {

   /**
    * Remove the listeners and UI components from this panel.
    */
   public void cleanUI() {
      // Only the key listener is detached because the text area is the only component this editor
      // registers itself on; the value labels have no listeners.
      m_textValue.removeKeyListener(this);
      removeAll();
   }

   /**
    * This routine sets up the screen to give the user a label showing
    *  the calf that his operations will apply to.
    */
   public void initializeUI() {
      
      // Set up the layout of the main panel
      setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc;
      
      // A fresh event exists from the start, so saveEvent and getEvent work even if setEvent is
      // never called.
      m_event = new AnimalDraftedEvent();
       
         // Set up calf and sire labels
         JLabel calfLabel;
         calfLabel = new JLabel(UIConstants.loadString("S_CALF"),
                                         JLabel.LEFT);
         
         JLabel sireLabel;
         sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),
                                JLabel.LEFT);
         
         // Set up birth date
         JLabel birthDateLabel;
         birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"),
                                         JLabel.LEFT);
         
         // Set up calving ease
         JLabel calvingEaseLabel; 
         calvingEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"),
                                         JLabel.LEFT);
         
         // Set up birth weight
         JLabel birthWeightLabel; 
         birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"),
                                         JLabel.LEFT);
         
         
         // The value labels start with a single space, not an empty string, so each has text
         // height and its border row does not collapse before setEvent fills it.
         m_calfValue = new JLabel(" ", JLabel.LEFT);
         m_calfValue.setBorder(new LineBorder(Color.gray, 1, true));
         
         m_sireValue = new JLabel(" ", JLabel.LEFT);
         m_sireValue.setBorder(new LineBorder(Color.gray, 1, true));
         
         
         m_birthDateValue = new JLabel(" ", JLabel.LEFT);
         m_birthDateValue.setBorder(new LineBorder(Color.gray, 1, true));
         
         m_calvingEaseValue = new JLabel(" ", JLabel.LEFT);
         m_calvingEaseValue.setBorder(new LineBorder(Color.gray, 1, true));
         
         m_birthWeightValue = new JLabel(" ", JLabel.LEFT);
         m_birthWeightValue.setBorder(new LineBorder(Color.gray, 1, true));
         
         
         // Create text description of event
         m_textValue = new JTextArea();
         m_textValue.addKeyListener(this);
         m_textValue.setLineWrap(true);
         m_textValue.setWrapStyleWord(true);
         m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));   
         JScrollPane textScrollPanel = new JScrollPane(m_textValue);
         
         TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
         descriptionPanel.setLayout(new RanchManagerGridBagLayout());
         gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.BOTH;
         gc.weightx = 1D;
         gc.weighty = 1D;
         descriptionPanel.add(textScrollPanel, gc);
         
         // Lay out the calf panel
         gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.anchor = GridBagConstraints.SOUTHWEST;
         gc.fill = GridBagConstraints.NONE;
         gc.insets = new RMInsets(2,5,2,5);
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
         
         // Value columns 1 and 3 get weight while the label columns 0 and 2 get none, so extra
         // width goes to the values; the calf value weighs 1.5 against 1 for the right-hand
         // values.
         gc.gridx = 1;
         gc.gridy = 0;
         gc.weightx = 1.5;      
         gc.gridwidth = 1;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.anchor = GridBagConstraints.SOUTHWEST;
         gc.insets = new RMInsets(2,5,2,5);
         add(m_calfValue,gc);
         
         gc.gridy = 1;
         // The right-hand values span columns 3 and 4, which lines them up under the button bar
         // that initializeButtonBar puts in column 4 of row 0.
         gc.gridx = 3;
         gc.gridwidth = 2;
         gc.weightx = 1D;
         gc.insets = new RMInsets(2,5,2,5);
         add(m_birthDateValue, gc);
         
         gc.gridy = 2;
         add(m_birthWeightValue, gc);
         
         // These constraints are reset here because the previous values were left set for the
         // right-hand column.
         gc.gridy = 1;
         gc.gridx = 1;
         gc.weightx = 1.5;      
         gc.gridwidth = 1;
         gc.insets = new RMInsets(2,5,2,5);
         gc.fill = GridBagConstraints.HORIZONTAL;
         add(m_sireValue, gc);
         
         gc.gridy = 2;
         add(m_calvingEaseValue, gc);
         
         // Lay out the description panel
         gc.gridx = 0;
         // The description spans all five columns and takes all vertical weight, so it absorbs any
         // resize.
         gc.gridy = 3;
         gc.fill = GridBagConstraints.BOTH;
         gc.weightx = 1D;
         gc.weighty = 1D;
         gc.gridwidth = 5;
         gc.anchor = GridBagConstraints.WEST ;
         gc.insets = new RMInsets(2,5,2,5);
         add(descriptionPanel, gc);
   }  


   /**
    * Set the focus to the description field of the editor
    */
   @Override
   public void doLayout() {
      // Focus is requested on every layout pass while the panel is visible, so the description
      // field gets focus once the editor is shown.
      super.doLayout();
      if (isVisible()) {
         m_textValue.requestFocus(); 
      }
   }

   /** Set the button bar shown while editing this event
    *
    * @param buttonBar the button bar panel
    */
   public void setButtonBar(JPanel buttonBar) {
      m_buttonBar = buttonBar;
   }
   public void initializeButtonBar() {
      // Set up the button bar      
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 4;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.EAST;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new RMInsets(2,2,2,0);
      // m_buttonBar must be set through setButtonBar before this is called.
      add(m_buttonBar, gc); 
   }
   public void clearButtonBar() {
      remove(m_buttonBar); 
   }

   /** This routine saves the current arguments into the event we are editing.
    *
    * @return boolean - true - if successfully saved data, false if not
    */
   
   public boolean saveEvent() {
      // Only the description is stored; drafted events have no cost or cost owner to collect, so
      // saving never fails.
      m_event.setDescription(m_textValue.getText());
      return true;
   } 
  
   /**
    * This routine sets what event is going to be edited by
    * the panel.  It will fill in the description and calf details.
    *
    * @param event     The event to edit
    */
    public void setEvent(AnimalEvent event) {
       // The cast fails with a ClassCastException if the event is not an AnimalDraftedEvent.
       m_event = (AnimalDraftedEvent)event;
      
       m_textValue.setText(m_event.getDescription());
       
       
       GoatAnimal calf = null;
       try {
          calf = m_event.getCalf();
       }
       catch(RanchManagerSystemException exc) {
          // Reason code 1007 is treated the same as having no calf; any other reason code is
          // rethrown.
          if(exc.getReasonCode() != 1007) {
             throw exc;
          }
       }
       // With no calf, the description is locked and the calf labels are reset to a single
       // space.
       if(calf == null) {
          // No calf, so disable the field
          m_textValue.setEnabled(false);
          m_textValue.setEditable(false);
          m_calfValue.setText(" ");
          m_sireValue.setText(" ");
          m_birthDateValue.setText(" ");
          m_calvingEaseValue.setText(" ");
          m_birthWeightValue.setText(" ");
          return;
       }

       // The field is enabled again explicitly because an earlier event with no calf may have
       // disabled it.
       m_textValue.setEnabled(true);
       m_textValue.setEditable(true);
       

       // Fill in the calf details
       m_calfValue.setText(calf.getDisplayName());
       
       String sire = "";
       sire = calf.getSire() == null ? "" :
              calf.getSire().getDisplayName();
       // A trailing space keeps each label from being empty when the value is blank, so its height
       // stays fixed.
       m_sireValue.setText(sire + " ");
       
       m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate()) + " ");
       m_calvingEaseValue.setText(calf.getBirthEase() + " ");
       m_birthWeightValue.setText(calf.getBirthWeight() + " ");
       
   }  

   /**
    * This routine returns the event that this routine is editing.
    *
    * @return final AnimalEvent     The event being edited
    */
    public AnimalEvent getEvent() {
       return m_event;
    }


   /** A KeyPressed event has occurred
    * @param event the KeyEvent that occurred in the field
    */
   public void keyPressed(KeyEvent event) {
   }

   /** A KeyReleased event has occurred
    * @param event the KeyEvent that occurred in the field
    */
   public void keyReleased(KeyEvent event) {
      // Keys that filterKey flags are ignored, so they raise no change notification.
      if(RanchCalculator.filterKey(event)) {
         return;
      }
      try {
         fireEventEditorEvent();
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                  exc.getMessage()));        
      }
   }

   /** A KeyTyped event has occurred
    * @param event the KeyEvent that occurred in the field
    */
   public void keyTyped(KeyEvent event) {
   }

   /** The user has hit return
    * @param event  */
   public void actionPerformed(ActionEvent event) {
      try {
         fireEventEditorEvent();
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, 
                                                    exc.getMessage()));
      }
   }

   /** Return focus to the default object  
    *  */
   public void reset() {
      m_textValue.requestFocus();
   }
   
   // Member variables
   protected AnimalDraftedEvent m_event = null;
   protected JTextArea m_textValue = null;
   protected JPanel m_buttonBar = null;

   protected JLabel m_calfValue = null;
   protected JLabel m_birthDateValue = null;
   protected JLabel m_calvingEaseValue = null;
   protected JLabel m_birthWeightValue = null;
   protected JLabel m_sireValue = null;
   
   
}
