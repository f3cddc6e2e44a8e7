package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.CustomAnimalEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This edits a Custom event. This panel is used to edit a new event, or
 * display an already existing event.
 */
public class CustomEventEditor
         extends  AnimalEventEditor
         implements KeyListener,
                    ActionListener     {
  
   /**
    * Set the focus to the type field of the editor 
    */
   @Override
   public void doLayout() {
      super.doLayout();
      if (isVisible()) {
         m_typeValue.requestFocus();
      }
   }

   /**
    * Remove listeners and UI components from this panel.
    */
   public void cleanUI() {
      // Detach listeners and clear the fields
      m_typeValue.removeKeyListener(this);      
      // Every component gets both listeners removed, matching initializeUI, except the text area,
      // which only ever had a key listener.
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

   /**
    * This routine sets up the screen so it is ready to display the details
    * of an event to the user.
    */
   public void initializeUI() {
      
      // Set up the layout of the main panel
      setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc;
      
      // A fresh event exists from the start, so getEvent is never null even before setEvent.
      m_event = new CustomAnimalEvent();
       
      gc = new GridBagConstraints();
      
      // Format the type field
      JLabel typeLabel;
      typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"),
                                      JLabel.LEFT);
      typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(typeLabel, Font.BOLD, true);    
      
      JLabel dateLabel;
      dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"),
                             JLabel.LEFT);
      dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(dateLabel, Font.BOLD, true);    
      
      JLabel costLabel;
      costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"),
                             JLabel.LEFT);

      // Create the event type selection
      m_typeValue = new SelectAllTextField();
      m_typeValue.addKeyListener(this);
      m_typeValue.addActionListener(this);
      
      // Create date selection
      m_dateValue = new DateEntryField();      
      m_dateValue.addKeyListener(this);
      m_dateValue.addActionListener(this);
      
      // Create cost selection
      m_costValue = new NumberEntryTextField(10);
      m_costValue.addKeyListener(this);
      m_costValue.addActionListener(this);
      
      // Create text description of event
      m_textValue = new JTextArea();
      m_textValue.addKeyListener(this);
      m_textValue.setLineWrap(true);
      m_textValue.setWrapStyleWord(true);
      m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));   
      JScrollPane textScrollPanel = new JScrollPane(m_textValue);
      
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());      
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1D;
      gc.weighty = 1D;
      descriptionPanel.add(textScrollPanel, gc);
      
      // Lay out the event fields
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(2,2,2,15);
      add(typeLabel, gc);
      
      gc.gridy = 1;
      add(dateLabel, gc);
      
      gc.gridy = 2;
      add(costLabel, gc);
      
      gc.gridy = 3;
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
                                         JLabel.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);    
      add(costOwnerLabel, gc);
      
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      // The date field gets zero horizontal weight so it keeps its preferred width, while type and
      // cost stretch.
      gc.weightx = 1D;      
      add(m_typeValue, gc);

      gc.gridy = 1;
      gc.weightx = 0D;
      add(m_dateValue, gc);

      gc.gridy = 2;
      gc.weightx = 1D;
      add(m_costValue, gc);
      
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.gridy = 3;
      Owner productOwner = null;
      // The cost owner defaults to the owner loaded with id "0". If that lookup returns null,
      // getDisplayName throws and the UI is not built.
      productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                                          .loadEntity("0"); 
      m_costOwnerValue = new AutoCompleteTextField(1, (new ManagedOwnerTableModel()));
      m_costOwnerValue.setText(productOwner.getDisplayName());
      add(m_costOwnerValue, gc);
      m_costOwnerValue.addKeyListener(this);
      m_costOwnerValue.addActionListener(this);
      
      // This empty panel in column 3 takes up the remaining width, so the fields do not stretch
      // across the whole row.
      gc.gridx = 3;
      gc.weightx = 1D;    
      gc.insets = new RMInsets(5,2,5,2);
      add(new JPanel(), gc);
      
      // Lay out the description panel
      gc.gridx = 0;
      gc.gridy = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1D;
      gc.weighty = 1D;
      gc.gridwidth = 4;
      gc.anchor = GridBagConstraints.WEST ;
      gc.insets = new RMInsets(5,2,5,2);
      add(descriptionPanel, gc);
     
   }  

   /**
    * Set the button bar that will display various buttons the
    * user may want to hit while editing this event
    */
   public void setButtonBar(JPanel buttonBar) {
      m_buttonBar = buttonBar;
   }
   
   /**
    * This adds the button bar to this panel.
    */
   public void initializeButtonBar() {
      // Set up the button bar      
      GridBagConstraints gc = new GridBagConstraints();
      // The button bar sits in columns 2 to 3 of row 0, to the right of the type field.
      gc.gridx = 2;
      gc.gridy = 0;
      gc.gridwidth = 2;
      gc.weightx = 1D;
      gc.anchor = GridBagConstraints.EAST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(2,5,2,0);
      add(m_buttonBar, gc);
   }
   
   /**
    * This removes the buttonBar from this panel.
    */
   public void clearButtonBar() {
      remove(m_buttonBar);
   }

   /**
    * This routine saves the current arguments into the event we are editing.
    * 
    * @return boolean - true - if successfully saved data, false if not
    */
   public boolean saveEvent() {
      try {
         // Get the selected cost owner
         EntityItem selection;
         // The selection is read before the checks, so the null check and the id "-1" check below
         // both apply to the same value.
         selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
         
         // Make sure the type is not empty
         if(m_typeValue.getText() == null ||
            m_typeValue.getText().trim().equals("")) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
            return false;
         }        
         
         // A year of zero or less means no date was entered, so it is reported as missing rather
         // than invalid.
         if(m_dateValue.getDate().getYear() <= 0) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
            return false;
         }        
         
         if(!RanchCalculator.isDateValid(m_dateValue.getDate())) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
            return false;
         }
         
         // An id of "-1" stands for no owner being chosen; a cost owner is required.
         if(selection == null || selection.entityId.equals("-1")) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
            return false;
         }             

         // Fields are written only after every check has passed, so a save that fails leaves the
         // event unchanged.
         m_event.setEventType(m_typeValue.getText());
         m_event.setEventDate(m_dateValue.getDate());
         m_event.setDescription(m_textValue.getText());
         m_event.setCost(m_costValue.getText());
         // The null branch cannot be reached here because a null selection was rejected above.
         m_event.setCostOwner((selection == null ? "-1" : selection.entityId));

         return true;
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                                      exc.getMessage()));
         return false;
      }
   }
   
    /**
     * This routine fills the fields of the panel with the arguments 
     * of the event the user is editing.
     *
     * @param event event The event to edit
     */
    public void setEvent(AnimalEvent event) {
       // The cast fails with a ClassCastException if the event is not a CustomAnimalEvent.
       m_event = (CustomAnimalEvent)event;
      
       
       // Event information
       m_typeValue.setText(m_event.getEventType());
       m_dateValue.setDate(m_event.getEventDate());
      
       m_costValue.setText(m_event.getCost());
       m_textValue.setText(m_event.getDescription());
       
       String costOwner = "";
       // An event with no cost owner shows an empty field, so saving it later fails the cost owner
       // check unless the user picks one.
       costOwner = m_event.getCostOwner() == null ? "" :
                   m_event.getCostOwner().getDisplayName();
       m_costOwnerValue.setText(costOwner);
       
    }  

   /**
    * This routine returns the event that this routine is editing.
    *
    * @return final AnimalEvent     The event being edited
    */
    public AnimalEvent getEvent() {
       return m_event;
    }


   /**
    * @param event code that gets fired
    */
   public void keyPressed(KeyEvent event) { }
   
   /**
     * Since the user has typed a key, notify the listeners
     * that the editor has changed
     *
     * @param event code that gets fired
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

   /**
    * @param event code that gets fired
    */
   public void keyTyped(KeyEvent event) { }
   

   /** The user has hit return
    * 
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
   
   /** Return focus to the default object  */
   public void reset() {
      // Reset moves focus to the date field, while a layout pass moves it to the type field.
      m_dateValue.requestFocus();
   }
   
   // Member variables
   protected CustomAnimalEvent m_event = null;
   
   protected DateEntryField m_dateValue = null;
   protected NumberEntryTextField m_costValue = null;
   protected AutoCompleteTextField m_costOwnerValue = null;
   protected JTextArea m_textValue = null;

   protected JPanel m_buttonBar = null;
   protected SelectAllTextField m_typeValue = null;
   
}
