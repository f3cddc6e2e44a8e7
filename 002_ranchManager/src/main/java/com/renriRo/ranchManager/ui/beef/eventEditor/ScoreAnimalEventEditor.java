/*
 * Builds and runs a form for a body score event, with a required date, score and cost owner, plus
 * an optional animal weight, score cost and notes. initializeUI creates the fields with today's
 * date and a default cost owner already filled in, starts a blank ScoreAnimalEvent, and attaches
 * this editor as a listener. setEvent loads an existing event into the fields, and saveEvent
 * checks them and writes them back into that same object. Key releases and actions on the hooked
 * fields are passed on through the inherited fireEventEditorEvent. The button bar goes through the
 * set, initialize and clear steps, and cleanUI detaches the listeners and empties the panel.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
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
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/************************************************************************************
 ************************************************************************************
 **                                                                                 *
 **                                                                                 *
 **           This class handles editing body score animal events                  *
 **                                                                                 *
 **                                                                                 *
 ***********************************************************************************
 ***********************************************************************************/
 public class ScoreAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener 
 {
     /**
      * This is set by setButtonBar and placed by initializeButtonBar, and it is null until then.
      */
     protected JPanel m_buttonBar = null;
     
     
     /***********************************************************************************************
     *                                                                                              *
     *                              Unhooks from listening to textfields                            *
     *                                                                                              *
     ***********************************************************************************************/
     public void cleanUI() {     
       // This undoes the listener hookup from the end of initializeUI pair for pair. The notes
       // area only had a key listener and the score cost field had none, so neither needs more
       // here.
       m_dateValue.removeKeyListener(this);
       m_dateValue.removeActionListener(this);

       m_scoreValue.removeKeyListener(this);
       m_scoreValue.removeActionListener(this);

       m_animalWeightValue.removeKeyListener(this);
       m_animalWeightValue.removeActionListener(this);

       m_textValue.removeKeyListener(this);

       m_costOwnerValue.removeKeyListener(this);
       m_costOwnerValue.removeActionListener(this);

       // The entries are cleared, and removeAll then drops every child, the button bar included,
       // leaving the panel empty until initializeUI runs again.
       m_dateValue.clear();
       m_scoreValue.clear();
       m_animalWeightValue.clear();
       m_costOwnerValue.clear();
       
       removeAll();
    }      
    
    
    /***********************************************************************************************
    *                                                                                              *
    *                                                                                              *
    *                                takes care of initial focus for components                    *
    *                                                                                              *
    *                                                                                              *
    ***********************************************************************************************/
    public void doLayout() {
       // Each layout pass while the editor is visible puts focus back on the date field, the first
       // entry of the form.
       super.doLayout();
       if(isVisible()) {
          m_dateValue.requestFocus();
       }
    }

    
    /***********************************************************************************************
   *                                                                                              *
   *                                creates the user interface                                    *
   *                                                                                              *
   ***********************************************************************************************/
   public void initializeUI()
   {
      // A blank event is created right after the layout is set, so saveEvent has an object to fill
      // when setEvent is never called.
      setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc;

      //start with a new score event
      m_event = new ScoreAnimalEvent();
   
     //set up the description panel
      m_textValue = new JTextArea();                  
      // Wrapping at word boundaries keeps long notes within the width of the scroll pane.
      m_textValue.setLineWrap(true);
      m_textValue.setWrapStyleWord(true);
      JScrollPane notesScrollPanel = new JScrollPane(m_textValue);      
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      // The scroll pane fills the titled panel's only cell and grows both ways.
      gc = new GridBagConstraints();
      gc.gridx = 0; gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH; gc.anchor = GridBagConstraints.EAST;
      gc.weightx = 1; gc.weighty = 1;
      descriptionPanel.add(notesScrollPanel, gc);
      
      //setup the labels
      gc = new GridBagConstraints();
      // Labels sit in column 0, rows 0 to 4, anchored to the lower left. The constraints object is
      // reused, so each later label inherits this anchor and these insets.
      gc.gridx = 0; gc.gridy = 0;
      gc.anchor = GridBagConstraints.SOUTHWEST;
      gc.insets = new Insets(5, 5, 0, 5);
      JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));      
      // Bold labels in the required-field colour mark date, score and cost owner, the three
      // entries saveEvent insists on; the weight and cost labels stay plain because saveEvent
      // doesn't check those values.
      scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
      add(scoreDateLabel, gc);
      
      gc.gridy = 1; gc.insets = new Insets(5, 5, 0, 5);
      JLabel scoreLabel = new JLabel(UIConstants.loadString("S_SCORE_LABEL"));
      scoreLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(scoreLabel, Font.BOLD, true);
      add(scoreLabel, gc);
      
      gc.gridx = 0; gc.gridy = 2;
      JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"));
      add(animalWeightLabel, gc);      
      
      gc.gridy = 3;
      JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_SCORE_COST_LABEL"), SwingConstants.LEFT);
      add(treatmentCostLabel, gc);
      
      gc.gridy = 4;
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
      add(costOwnerLabel, gc);
      
      //now add the values of the screen
      gc.gridx = 1; gc.gridy = 0;
      // Entry fields go in column 1 and take the extra width, and this weightx and fill carry over
      // to every field added after it.
      gc.fill = GridBagConstraints.HORIZONTAL; gc.weightx = 1;
      gc.gridwidth = 1; gc.insets = new Insets(5, 0, 0, 5);
      m_dateValue = new DateEntryField();
      // The date defaults to today. GregorianCalendar counts months from 0, so one is added: in
      // March the calendar gives 2 and the Date gets 3.
      Date selectedDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      selectedDate.setDay(today.get(GregorianCalendar.DATE));
      selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
      selectedDate.setYear(today.get(GregorianCalendar.YEAR));
      m_dateValue.setDate(selectedDate);
      add(m_dateValue, gc);           
      gc.gridy = 1;
      // From here on each field spans three columns, so score, weight, cost and owner run across
      // columns 1 to 3, while the date field covers only column 1 and leaves column 3 of row 0 for
      // the button bar.
      gc.gridwidth = 3; gc.insets = new Insets(5, 0, 0, 5);
      m_scoreValue = new SelectAllTextField();
      add(m_scoreValue, gc);
      
      gc.gridy = 2;
      m_animalWeightValue = new NumberEntryTextField();            
      add(m_animalWeightValue, gc);
      
      gc.gridy = 3;
      // The score cost field gets no listener in the hookup below, so typing in it raises no
      // editor event.
      m_scoreCostValue = new NumberEntryTextField(10);
      add(m_scoreCostValue, gc);
      
      //now create the auto complete text field for the cost owner
      gc.gridy = 4;
      String productOwnerId = "0";
      // The owner with id "0" is loaded from the data model's OwnerCategory, and its display name
      // is shown as the default cost owner text.
      Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(productOwnerId);
      m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
      m_costOwnerValue.setText(productOwner.getDisplayName());
      add(m_costOwnerValue, gc);
      
      //now add the description panel
      gc.gridx = 0; gc.gridy = 5;
      // The notes panel starts at row 5 under the labels, spans all four columns and takes all
      // extra height through weighty 1.
      gc.gridwidth = 4; gc.fill = GridBagConstraints.BOTH; gc.weighty = 1;
      gc.insets = new Insets(5, 5, 5, 5);
      add(descriptionPanel, gc);      
      
      //******************* hook up components *****************************
      m_dateValue.addKeyListener(this);
      m_dateValue.addActionListener(this);
      m_scoreValue.addKeyListener(this);
      m_scoreValue.addActionListener(this);
      m_animalWeightValue.addKeyListener(this);
      m_animalWeightValue.addActionListener(this);
      m_textValue.addKeyListener(this);
      m_costOwnerValue.addKeyListener(this);
      m_costOwnerValue.addActionListener(this);
 
   }
   
   /***********************************************************************************************
    *																							   *
    *					Sets the button bar for the editor										   *
    *																							   *
    ***********************************************************************************************/
   public void setButtonBar(JPanel buttonBar) {
   	// This only stores the panel, and initializeButtonBar must follow to show it.
   	m_buttonBar = buttonBar;
   	
   }  

   
   /***********************************************************************************************
    *																								 *
    *					initializes the button bar													 *
    *																								 *
    ***********************************************************************************************/
   public void initializeButtonBar() {
   	GridBagConstraints gc = new GridBagConstraints();
   	// The bar goes in row 0, column 3, to the right of the date field, in the column the wider
   	// fields below also span into.
   	gc.gridx = 3; gc.gridy = 0; gc.gridwidth = 1; gc.weightx = 1; 	gc.anchor = GridBagConstraints.EAST; gc.fill = GridBagConstraints.HORIZONTAL;
   	gc.insets = new Insets(2, 5, 2, 0);   	
   	this.add(m_buttonBar, gc);
 
   }
   
   
   /***********************************************************************************************
    *																								 *
    *					removes the button bar														 *
    *																								 *
    ***********************************************************************************************/
   public void clearButtonBar() {
    	// Only the bar is taken out, and the form stays in place.
    	remove(m_buttonBar);
   }
   
 
   
      
   
   /************************************************************************************************
   *                                                                                               *
   *                          saves the contents of  the view to the score                         *
   *                                        event                                                  *
   *                                                                                               *
   ************************************************************************************************/
   public boolean saveEvent()
   {
      try
      {        
	  	  // The cost owner is the row currently picked in the auto-complete list, not the typed
	  	  // text. It is read before the checks, so the owner test and the final write use the same
	  	  // value.
	  	  EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();            	  
	  	  	  	  
      	  // Checks run in the order date present, date valid, score not blank, owner chosen, and
      	  // the first failure shows its message and returns false before m_event changes. A year
      	  // of zero or less counts as no date.
      	  if(m_dateValue.getDate().getYear() <= 0) {
      	  	 RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
      	  	 return false;
      	  }
      	  if(!RanchCalculator.isDateValid(m_dateValue.getDate())) {
      	  	 RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID")); 
      	  	 return false;
      	  }
      	  // Whitespace alone fails, since " " trims to empty, but the score is stored untrimmed.
      	  if(m_scoreValue.getText() == null || m_scoreValue.getText().trim().equals("")) {
      	  	 RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
      	  	 return false;
      	  }
      	  // No selection and a selection whose entityId is "-1" are both rejected as no owner.
      	  if(selection == null || selection.entityId.equals("-1")) {
      	  	 RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED")); 
      	  	 return false;
      	  }
   	                  
         // Values go into the object setEvent gave, or the blank one from initializeUI. Weight and
         // cost are copied as raw text and may be empty strings, and the owner is stored by its
         // entity id.
         m_event.setEventDate(m_dateValue.getDate());
         m_event.setDescription(m_textValue.getText());
         m_event.setBodyScore(m_scoreValue.getText());
         m_event.setAnimalWeight(m_animalWeightValue.getText());
         m_event.setScoreCost(m_scoreCostValue.getText());      
         m_event.setCostOwner((selection == null ? "-1" : selection.entityId));        
      }
      catch(Throwable exc) {
         // Any error is logged and displayed, and the save reports failure instead of throwing.
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         return false;
      }
      
      return true;   
   }    
   
   
   /************************************************************************************************
   *                                                                                               *
   *                                 hooks a score event  to the event editor                      *
   *                                                                                               *
   ************************************************************************************************/   
   public void setEvent(AnimalEvent event)
   {
      // The editor keeps the caller's event itself, so a later saveEvent edits it in place;
      // anything other than a ScoreAnimalEvent fails here with a ClassCastException.
      m_event = (ScoreAnimalEvent) event;
            
 	  m_dateValue.setDate(m_event.getEventDate());
 	  m_textValue.setText(m_event.getDescription());
      m_scoreValue.setText(m_event.getBodyScore());
      m_animalWeightValue.setText(m_event.getAnimalWeight());
      m_scoreCostValue.setText(m_event.getScoreCost());
	  // An event without a cost owner shows an empty owner field; otherwise the owner's display
	  // name is shown.
	  String costOwner = (m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName());
	  m_costOwnerValue.setText(costOwner);         
   }
   
   
   /************************************************************************************************
   *                                                                                               *
   *                                         returns the current event                             *
   *                                                                                               *
   ************************************************************************************************/   
   public AnimalEvent getEvent()
   {
      return m_event;
   }
   
   
   /************************************************************************************************
   *                                                                                               *
   *                               listens to key presses                                          *
   *                                                                                               *
   ************************************************************************************************/   
   public void keyPressed(KeyEvent event)
   {
			
   }
   
   
   /************************************************************************************************
   *                                                                                               *
   *                               listens to key releases                                         *
   *                                                                                               *
   ************************************************************************************************/ 
   public void keyReleased(KeyEvent event) {
      // Keys flagged by RanchCalculator.filterKey are ignored, and any other release on a hooked
      // field is passed on as an editor event.
      if(RanchCalculator.filterKey(event)) {          
         return;
      }

      try {
         // Failures are logged and shown here instead of propagating out of the listener.
         fireEventEditorEvent();
      }
      catch(Throwable exc) {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * KeyListener requires this method; edits are handled on release.
    */
   public void keyTyped(KeyEvent event) { }
   
   
   
   /************************************************************************************************
   *                                                                                               *
   *                               this listens to action events                                   *
   *                                                                                               *
   ************************************************************************************************/ 
   public void actionPerformed(ActionEvent event) {
      try
      {
         // Actions from the date, score, weight and owner fields raise the same editor event as a
         // key release.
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
    	// Focus returns to the date field, the same field doLayout focuses.
    	m_dateValue.requestFocus();
    }

   
    
    //*****************************  Main class Variables *****************************
    private DateEntryField m_dateValue = null;
    /**
     * These are created in initializeUI and are null until then; m_event holds the event being
     * edited.
     */
    private SelectAllTextField m_scoreValue = null;
    private NumberEntryTextField m_animalWeightValue = null;
    private NumberEntryTextField m_scoreCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    private ScoreAnimalEvent m_event = null;
  
 }
