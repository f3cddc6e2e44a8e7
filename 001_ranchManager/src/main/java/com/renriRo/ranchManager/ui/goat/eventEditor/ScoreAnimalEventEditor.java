/*
 * Edits a body-score event with a date that defaults to today, a score, an animal weight, a cost,
 * a cost owner that defaults to the owner stored under key "0", and free-text notes. initializeUI
 * builds the grid and only then attaches this editor as a key and action listener to the inputs,
 * and each unfiltered key release or action calls fireEventEditorEvent. setEvent copies an
 * existing ScoreAnimalEvent into the widgets. saveEvent checks the date, the score and the owner
 * selection in that order, shows a message and returns false at the first failure, and otherwise
 * writes every field into the held event. cleanUI removes the listeners, clears four inputs and
 * removes all components.
 */
package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ScoreAnimalEventEditor extends AnimalEventEditor
                                          implements KeyListener, ActionListener
{
   @Override
public void cleanUI()
   {
      // Listeners come off before the fields are cleared, so clearing does not fire editor events.
      m_dateValue.removeKeyListener(this);
      m_dateValue.removeActionListener(this);
      m_scoreValue.removeKeyListener(this);
      m_scoreValue.removeActionListener(this);
      m_animalWeightValue.removeKeyListener(this);
      m_animalWeightValue.removeActionListener(this);
      m_textValue.removeKeyListener(this);
      m_scoreCostValue.removeKeyListener(this);
      m_costOwnerValue.removeKeyListener(this);
      m_costOwnerValue.removeActionListener(this);
      m_dateValue.clear();
      m_scoreValue.clear();
      m_animalWeightValue.clear();
      m_costOwnerValue.clear();
      removeAll();
   }
   
   @Override
public void doLayout()
   {
      super.doLayout();
      // On each layout pass while visible, focus goes to the date field, which is the first
      // required input in this form.
      if(isVisible())
      {
         m_dateValue.requestFocus();
      }
   }
   
   @Override
public void initializeUI()
   {
      setLayout(new RanchManagerGridBagLayout());
      // A fresh event gives saveEvent a target when no existing event is loaded through setEvent.
      m_event = new ScoreAnimalEvent();
      m_textValue = new JTextArea();
      m_textValue.setLineWrap(true);
      m_textValue.setWrapStyleWord(true);
      m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.EAST;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      descriptionPanel.add(notesScrollPanel,gc);
      
      // New constraints place the labels in column 0, rows 0 to 4, anchored south-west; only date,
      // score and cost owner get the required-field colour, and these match the values that
      // saveEvent checks.
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.SOUTHWEST;
      gc.insets = new RMInsets(5,5,0,5);
      JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));
      scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(scoreDateLabel,Font.BOLD,true);
      add(scoreDateLabel,gc);
      gc.gridy = 1;
      gc.insets = new RMInsets(5,5,0,5);
      JLabel scoreLabel = new JLabel(UIConstants.loadString("S_SCORE_LABEL"));
      scoreLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(scoreLabel,Font.BOLD,true);
      add(scoreLabel,gc);
      gc.gridx = 0;
      gc.gridy = 2;
      JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"));
      add(animalWeightLabel,gc);
      gc.gridy = 3;
      JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_SCORE_COST_LABEL"),SwingConstants.LEFT);
      add(treatmentCostLabel,gc);
      gc.gridy = 4;
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),SwingConstants.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel,Font.BOLD,true);
      add(costOwnerLabel,gc);
      // The inputs go in column 1. The date field spans one column, while the later fields span
      // three, which leaves row 0 free beyond column 1 for the button bar that initializeButtonBar
      // puts at column 3.
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 1;
      gc.insets = new RMInsets(5,0,0,5);
      m_dateValue = new DateEntryField();
      // Calendar.MONTH counts from zero, so one is added before storing; for example, March gives
      // 2 and is stored as 3.
      Date selectedDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
      selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
      selectedDate.setYear(today.get(Calendar.YEAR));
      m_dateValue.setDate(selectedDate);
      add(m_dateValue,gc);
      gc.gridy = 1;
      gc.gridwidth = 3;
      gc.insets = new RMInsets(5,0,0,5);
      m_scoreValue = new SelectAllTextField();
      add(m_scoreValue,gc);
      gc.gridy = 2;
      m_animalWeightValue = new NumberEntryTextField();
      add(m_animalWeightValue,gc);
      gc.gridy = 3;
      m_scoreCostValue = new NumberEntryTextField(10);
      add(m_scoreCostValue,gc);
      gc.gridy = 4;
        // The owner entity with key "0" in the owner category supplies the default text in the
        // cost owner field.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
      m_costOwnerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
      m_costOwnerValue.setText(productOwner.getDisplayName());
      add(m_costOwnerValue,gc);
      // The notes panel takes row 5 across all four columns and gets all extra height through
      // weighty 1.0.
      gc.gridx = 0;
      gc.gridy = 5;
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1.0;
      gc.insets = new RMInsets(5,5,5,5);
      add(descriptionPanel,gc);
      
      // Listeners are attached only after the default date and owner text have been set, so those
      // initial values do not trigger editor events.
      m_dateValue.addKeyListener(this);
      m_dateValue.addActionListener(this);
      m_scoreValue.addKeyListener(this);
      m_scoreValue.addActionListener(this);
      m_animalWeightValue.addKeyListener(this);
      m_animalWeightValue.addActionListener(this);
      m_textValue.addKeyListener(this);
      m_scoreCostValue.addKeyListener(this);
      m_costOwnerValue.addKeyListener(this);
      m_costOwnerValue.addActionListener(this);
   }
   
   @Override
public void setButtonBar(JPanel buttonBar)
   {
      m_buttonBar = buttonBar;
   }
   
   @Override
public void initializeButtonBar()
   {   
      GridBagConstraints gc = new GridBagConstraints();
      // The bar sits in row 0, column 3, to the right of the date field, which spans only column
      // 1.
      gc.gridx = 3;
      gc.gridy = 0;
      gc.gridwidth = 1;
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
    	  // The owner comes from the auto-complete selection, not the typed text. A null
    	  // selection, or one whose entityId is "-1", fails the owner check below.
    	  EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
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
         // Only the score is checked for blank text. Weight and cost are stored as whatever text
         // the fields hold, including empty text.
         if(m_scoreValue.getText() == null || m_scoreValue.getText().trim().equals(""))
         {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
            return false;
         }
         if(selection == null || selection.entityId.equals("-1"))
         {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
            return false;
         }
         m_event.setEventDate(m_dateValue.getDate());
         m_event.setDescription(m_textValue.getText());
         m_event.setBodyScore(m_scoreValue.getText());
         m_event.setAnimalWeight(m_animalWeightValue.getText());
         m_event.setScoreCost(m_scoreCostValue.getText());
         m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
         return true;
      }
      catch(Throwable exc)
      {
         // Any Throwable is logged and shown, and the method ends with return false.
         RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
      return false;
   }
   
   @Override
   public void setEvent(AnimalEvent event)
   {
      // The cast throws for any other event type, and setEvent does not catch it.
      m_event = (ScoreAnimalEvent)event;
      m_dateValue.setDate(m_event.getEventDate());
      m_textValue.setText(m_event.getDescription());
      m_scoreValue.setText(m_event.getBodyScore());
      m_animalWeightValue.setText(m_event.getAnimalWeight());
      m_scoreCostValue.setText(m_event.getScoreCost());
      // A missing owner shows as an empty field; otherwise the owner's display name fills the
      // auto-complete text.
      String costOwner = (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
      m_costOwnerValue.setText(costOwner);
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
      // Filtered keys are ignored; any other key release notifies listeners that the event was
      // edited.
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
      // Like doLayout, reset puts focus on the date field.
      m_dateValue.requestFocus();
   }
   
   private DateEntryField m_dateValue = null;
   private SelectAllTextField m_scoreValue = null;
   private NumberEntryTextField m_animalWeightValue = null;
   private NumberEntryTextField m_scoreCostValue = null;
   private AutoCompleteTextField m_costOwnerValue = null;
   private JTextArea m_textValue = null;
   /**
    * The event that saveEvent fills and getEvent returns; setEvent replaces it with the caller's
    * event.
    */
   private ScoreAnimalEvent m_event = null;
   /**
    * Set by setButtonBar, then added by initializeButtonBar and removed by clearButtonBar.
    */
   protected JPanel m_buttonBar = null;
}
