/*
 * Swing form for recording a treatment given to a beef animal. It moves data between a grid of
 * entry fields and one TreatAnimalEvent: date, treated-for, treated-with, withdrawal period, cost,
 * cost owner and notes. initializeUI must run first, because it creates every field and registers
 * this editor as their key and action listener; cleanUI later detaches and empties them. Each
 * relevant keystroke or field action calls fireEventEditorEvent so outside listeners learn the
 * form changed. saveEvent validates the required values, copies the fields into the held event and
 * adds newly typed treatment text to the shared suggestion lists.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.beef.TreatAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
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
 * Holds one TreatAnimalEvent in m_event; setEvent loads it into the fields, saveEvent writes the
 * fields back into it, and getEvent hands it to the caller.
 */
public class TreatEventEditor extends AnimalEventEditor
	implements KeyListener, ActionListener
{
   /**
    * Removes this editor as listener from the same fields initializeUI registered it on (the notes
    * area only ever had a key listener), clears the entry fields and then removes all child
    * components.
    */
   public void cleanUI()
   {
      m_dateValue.removeKeyListener(this);
      m_dateValue.removeActionListener(this);
      m_treatForValue.removeKeyListener(this);
      m_treatForValue.removeActionListener(this);
      m_treatWithValue.removeKeyListener(this);
      m_treatWithValue.removeActionListener(this);
      m_textValue.removeKeyListener(this);
      m_costOwnerValue.removeKeyListener(this);
      m_costOwnerValue.removeActionListener(this);
      m_treatmentCostValue.removeKeyListener(this);
      m_treatmentCostValue.removeActionListener(this);
      m_withdrawalValue.removeKeyListener(this);
      m_withdrawalValue.removeActionListener(this);
      m_dateValue.clear();
      m_treatForValue.clear();
      m_treatWithValue.clear();
      m_costOwnerValue.clear();
      m_withdrawalValue.clear();
      this.removeAll();
   }
   
   /**
    * Focus moves to the date field on each layout pass while the panel is visible, so the date is
    * ready for typing first.
    */
   public void doLayout()
   {
      super.doLayout();
      if (isVisible())
         m_dateValue.requestFocus();
   }
   
   public void initializeUI()
   {
      setLayout(new RanchManagerGridBagLayout());
      
      // A fresh event is created here, so saveEvent fills a new event unless setEvent has since
      // replaced it.
      m_event = new TreatAnimalEvent();
      m_textValue = new JTextArea();
      m_textValue.setLineWrap(true);
      m_textValue.setWrapStyleWord(true);
      m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(
			    UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      // The notes area fills the titled panel both ways, and the panel itself takes the spare
      // height of the form.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.EAST;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      descriptionPanel.add(notesScrollPanel, gc);
      
      // Labels go in column 0, rows 0 to 5. The two required labels, date and cost owner, are
      // coloured and bolded to match the checks in saveEvent.
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.SOUTHWEST;
      gc.insets = new RMInsets(5, 5, 0, 5);
      JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
      treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
      this.add(treatDateLabel, gc);
      gc.gridy++;
      gc.insets = new RMInsets(5, 5, 0, 5);
      JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"));
      this.add(treatForLabel, gc);
      gc.gridx = 0;
      gc.gridy++;
      JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"));
      this.add(treatWithLabel, gc);
      gc.gridy++;
      JLabel withdrawalLabel = new JLabel(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"));
      this.add(withdrawalLabel, gc);
      gc.gridy++;
      JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"), JLabel.LEFT);
      this.add(treatmentCostLabel, gc);
      gc.gridy++;
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
      this.add(costOwnerLabel, gc);
      
      // Value fields go in column 1 on the same rows as their labels.
      gc.gridx++;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 1;
      gc.insets = new RMInsets(5, 0, 0, 5);
      m_dateValue = new DateEntryField();
      // The date defaults to today. For example, Calendar.MONTH returns 0 in January, so the
      // stored month is 1.
      Date selectedDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      
      selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
      // Calendar months are zero based - Date months are one based.
      selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
      selectedDate.setYear(today.get(Calendar.YEAR));
      
      m_dateValue.setDate(selectedDate);
      this.add(m_dateValue, gc);
      gc.gridy++;
      
      // From row 1 on, value fields span three columns. Row 0 spans one, leaving room for the
      // button bar that initializeButtonBar places at column 3.
      gc.gridwidth = 3;
      gc.insets = new RMInsets(5, 0, 0, 5);
      // The beef type manager's presentation details supply the "L_TREAT_FOR" and "L_TREAT_WITH"
      // suggestion lists; saveEvent later appends to the same lists.
      BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)
                              RanchManagerDataModel.getInstance()
			      .retrieveDataCategory("BeefAnimalCategory")
					     .getEntityTypeManager();
      BeefAnimalPresentationDetails presDetails =
		      (BeefAnimalPresentationDetails)
			      typeManager.getPresentationDetails();
      
      m_treatForValue = new AutoCompleteTextField(
	      1,
	      new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"),
				 presDetails.getList(
				      "L_TREAT_FOR")), true);
      this.add(m_treatForValue, gc);
      
      gc.gridy++;
      m_treatWithValue = new AutoCompleteTextField(
	      1,
	      new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"),
				 presDetails.getList(
				      "L_TREAT_WITH")), true);
      this.add(m_treatWithValue, gc);
      
      gc.gridy++;
      m_withdrawalValue = new NumberEntryTextField(3);
      this.add(m_withdrawalValue, gc);
      gc.gridy++;
      m_treatmentCostValue = new NumberEntryTextField(10);
      this.add(m_treatmentCostValue, gc);
      gc.gridy++;
      // default to the owner with id "0".
      Owner productOwner = (Owner)RanchManagerDataModel
                  .getInstance().retrieveDataCategory("OwnerCategory")
                  .loadEntity("0");
      
      m_costOwnerValue = new AutoCompleteTextField(
	      1,
	      new ManagedOwnerTableModel());
      // Only the display text is set here; saveEvent reads the selected row of this field, not its
      // text.
      m_costOwnerValue.setText(productOwner.getDisplayName());
      this.add(m_costOwnerValue, gc);
      
      // The notes panel takes a full-width row under the fields, spanning four columns, and grows
      // vertically.
      gc.gridx = 0;
      gc.gridy++;
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1.0;
      gc.insets = new RMInsets(5, 5, 5, 5);
      this.add(descriptionPanel, gc);
      
      // add all of the required listeners.
      m_dateValue.addKeyListener(this);
      m_dateValue.addActionListener(this);
      m_treatForValue.addKeyListener(this);
      m_treatForValue.addActionListener(this);
      m_treatWithValue.addKeyListener(this);
      m_treatWithValue.addActionListener(this);
      m_textValue.addKeyListener(this);
      m_costOwnerValue.addKeyListener(this);
      m_costOwnerValue.addActionListener(this);
      m_treatmentCostValue.addKeyListener(this);
      m_treatmentCostValue.addActionListener(this);
      m_withdrawalValue.addKeyListener(this);
      m_withdrawalValue.addActionListener(this);
   }
   
   /**
    * Must be called before initializeButtonBar, which adds the stored panel, and before
    * clearButtonBar, which removes it.
    */
   public void setButtonBar(JPanel buttonBar)
   {
      m_buttonBar = buttonBar;
   }
   public void initializeButtonBar()
   {
      // Places the bar at column 3 of row 0, to the right of the date field.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 3;
      gc.gridy = 0;
      gc.gridwidth = 1;
      gc.weightx = 1.0;
      gc.anchor = GridBagConstraints.EAST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(2, 5, 2, 0);
      this.add(m_buttonBar, gc);
   }
   public void clearButtonBar()
   {
      this.remove(m_buttonBar);
   }
   
   /**
    * Checks run in a fixed order and the first failure shows a message and returns false: missing
    * date (year 0 or below), invalid date, missing cost owner, then a withdrawal period that is
    * not an integer. The other event fields are written only after every check passes.
    */
   public boolean saveEvent()
   {
      try
      {
	 // Read once up front; a null selection or the id "-1" both count as no cost owner chosen.
	 EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
	 
	 if (m_dateValue.getDate().getYear() <= 0)
	 {
	    RanchManagerMessageDialog.displayMessage(
			      UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
	    return false;
	 }
	 if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
	 {
	    RanchManagerMessageDialog.displayMessage(
			      UIConstants.loadString("E_EVENT_DATE_INVALID"));
	    return false;
	 }
	 if (selection == null || selection.entityId.equals("-1"))
	 {
	    RanchManagerMessageDialog.displayMessage(
			      UIConstants.loadString("E_COST_OWNER_REQUIRED"));
	    return false;
	 }
	 // parseInt on the trimmed text: "14 " gives 14, while "" or "two weeks" throws and is
	 // reported. An entry is therefore required.
	 try
	 {
	    m_event.setWithdrawalPeriod(Integer.parseInt(
				 m_withdrawalValue.getText().trim()));
	 }
	 catch (Throwable exc)
	 {
	    RanchManagerMessageDialog.displayMessage(
			      UIConstants.loadString("E_WITHDRAWAL_PERIOD_INVALID"));
	    return false;
	 }
	 
	 m_event.setEventDate(m_dateValue.getDate());
	 m_event.setDescription(m_textValue.getText());
	 m_event.setTreatFor(m_treatForValue.getText());
	 m_event.setTreatWith(m_treatWithValue.getText());
	 m_event.setTreatmentCost(m_treatmentCostValue.getText());
	 // selection cannot be null here because the check above already returned, so the entity id is
	 // always stored.
	 m_event.setCostOwner((selection == null)?"-1":selection.entityId);
      
	 // see if we need to add the text to treatFor or treatWith
	 BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)
                              RanchManagerDataModel.getInstance()
			      .retrieveDataCategory("BeefAnimalCategory")
					     .getEntityTypeManager();
	 BeefAnimalPresentationDetails presDetails =
		  (BeefAnimalPresentationDetails)
			    typeManager.getPresentationDetails();
	 SortedVector list = null;
      
	 // Text that matches no listed row and is not blank is inserted in sorted order into the
	 // shared list. For example, a new entry "Pinkeye" is offered as a suggestion from then on. A
	 // missing list starts as an empty SortedVector.
	 if (m_treatForValue.getCurrentlySelectedRow() == null
	     && !m_treatForValue.getText().trim().equals(""))
	 {
	    list = presDetails.getList("L_TREAT_FOR");
	    if (list == null)
	       list = new SortedVector();
	    list.addSortedElement(m_treatForValue.getText().trim());
	    presDetails.updateListData("L_TREAT_FOR", list);
	 }
	 if (m_treatWithValue.getCurrentlySelectedRow() == null
	     && !m_treatWithValue.getText().trim().equals(""))
	 {
	    list = presDetails.getList("L_TREAT_WITH");
	    if (list == null)
	       list = new SortedVector();
	    list.addSortedElement(m_treatWithValue.getText().trim());
	    presDetails.updateListData("L_TREAT_WITH", list);
	 }
	 
	 return true;
      }
      catch (Throwable exc)
      {
	 // Any unexpected failure is logged and shown in an error dialog, and false tells the caller
	 // the event was not saved.
	 RanchManagerErrorDialog.displayError(
			LogService.error(this, exc, exc.getMessage()));
	 return false;
      }
   }
   
   /**
    * The argument must be a TreatAnimalEvent or the cast throws. Fields are overwritten from it,
    * the integer withdrawal period is shown as text, and a null cost owner shows as empty text.
    */
   public void setEvent(AnimalEvent event)
   {
      m_event = (TreatAnimalEvent)event;
      
      m_dateValue.setDate(m_event.getEventDate());
      m_textValue.setText(m_event.getDescription());
      m_treatForValue.setText(m_event.getTreatFor());
      m_treatWithValue.setText(m_event.getTreatWith());
      m_treatmentCostValue.setText(m_event.getTreatmentCost());
      m_withdrawalValue.setText(m_event.getWithdrawalPeriod() + "");
      
      String costOwner = (m_event.getCostOwner() == null)?"":m_event.getCostOwner().getDisplayName();
      
      m_costOwnerValue.setText(costOwner);
   }
   public AnimalEvent getEvent()
   {
      return(m_event);
   }
   
   public void keyPressed(KeyEvent event) {}
   /**
    * Keys that RanchCalculator.filterKey rejects are ignored. Other releases notify editor
    * listeners, and any failure is shown in a dialog instead of escaping to the Swing event
    * thread.
    */
   public void keyReleased(KeyEvent event)
   {
      if (RanchCalculator.filterKey(event))
	 return;
      try
      {
	 fireEventEditorEvent();
      }
      catch (Throwable exc)
      {
	 RanchManagerErrorDialog.displayError(
			  LogService.error(this, exc, exc.getMessage()));
      }
   }
   public void keyTyped(KeyEvent event) {}
      
   /**
    * Field actions, such as pressing Enter in a field, notify editor listeners the same way
    * keystrokes do, with the same error handling.
    */
   public void actionPerformed(ActionEvent event)
   {
      try
      {
	 fireEventEditorEvent();
      }
      catch (Throwable exc)
      {
	 RanchManagerErrorDialog.displayError(
			  LogService.error(this, exc, exc.getMessage()));
      }
   }
   
   /**
    * Only returns focus to the date field; field values are left as they are.
    */
   public void reset()
   {
      m_dateValue.requestFocus();
   }
   
   /**
    * Entry fields are null until initializeUI creates them, so every other method depends on that
    * call having run.
    */
   private DateEntryField m_dateValue = null;
   private AutoCompleteTextField m_treatForValue = null;
   private AutoCompleteTextField m_treatWithValue = null;
   private NumberEntryTextField m_treatmentCostValue = null;
   private NumberEntryTextField m_withdrawalValue = null;
   private AutoCompleteTextField m_costOwnerValue = null;
   private JTextArea m_textValue = null;
   
   private TreatAnimalEvent m_event = null;
   
   /**
    * The button bar is supplied from outside through setButtonBar and is added or removed by this
    * editor.
    */
   protected JPanel m_buttonBar = null;
}
