package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Editor for a single weigh event; it listens to its own fields and reports every edit through
 * fireEventEditorEvent so the surrounding editor can react.
 */
public class WeighAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
  /**
   * Clean up the event editor.
   * 
   */
  public void cleanUI()
  {
	  // Listeners are detached before removeAll so a discarded editor is no longer called back by
	  // its fields; each remove here mirrors an add at the end of initializeUI.
	  m_dateValue.removeKeyListener(this);
	  m_dateValue.removeActionListener(this);
	  m_animalWeightValue.removeKeyListener(this);
	  m_animalWeightValue.removeActionListener(this);
	  // The notes area only ever got a key listener, so there is no action listener to remove.
	  m_textValue.removeKeyListener(this);
	  m_costOwnerValue.removeKeyListener(this);
	  m_costOwnerValue.removeActionListener(this);
	  m_weighCostValue.removeKeyListener(this);
	  m_weighCostValue.removeActionListener(this);
	  m_dateValue.clear();
	  m_animalWeightValue.clear();
	  m_costOwnerValue.clear();
	  removeAll();
  }
  
  /**
   * Lays out the editor and gives the date field the focus when visible.
   * 
   */
  public void doLayout()
  {
    // Focus is only requested while visible, since a hidden component cannot take focus; this runs
    // on every layout pass, so each relayout returns focus to the date field.
    super.doLayout();
    if(isVisible())
    {
      m_dateValue.requestFocus();
    }
  }

  /**
   * Initialize the user interface.
   * 
   */
  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());
// create the weighing event
    m_event = new WeighAnimalEvent();
    
// create the components
// notes 
    m_textValue = new JTextArea();
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
// add the notes to the description panel
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0; gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH; gc.anchor = GridBagConstraints.EAST;
    gc.weightx = 1.0; gc.weighty = 1.0;
    descriptionPanel.add(notesScrollPanel, gc);

// weigh date field
    gc = new GridBagConstraints();
    gc.gridx = 0; gc.gridy = 0;
    gc.anchor = GridBagConstraints.SOUTHWEST;
    gc.insets = new RMInsets(5, 5, 0, 5);
    JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_WEIGH_DATE_LABEL"));
    scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(scoreDateLabel, Font.BOLD,true);
    add(scoreDateLabel, gc);
// animal weight field    
    gc.gridy = 1; 
    gc.insets = new RMInsets(5, 5, 0, 5);
    JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"));
    animalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(animalWeightLabel, Font.BOLD,true);
    add(animalWeightLabel, gc);
    
    gc.gridy = 2;
    JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"),
                                        SwingConstants.LEFT);
    add(treatmentCostLabel, gc);
// cost owner
    gc.gridy = 3;
    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
                                       SwingConstants.LEFT);
    costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(costOwnerLabel, Font.BOLD,true); 
    add(costOwnerLabel, gc);
    
// date text field
    gc.gridx = 1; gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL; gc.weightx = 1.0; gc.gridwidth = 1;
    gc.insets = new RMInsets(5, 0, 0, 5);
	m_dateValue = new DateEntryField();
	Date selectedDate = new Date();
    GregorianCalendar today = new GregorianCalendar();
    selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
    // GregorianCalendar months run 0 to 11, while the Date model here is set 1 to 12, so March (2)
    // is stored as 3.
    selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
    selectedDate.setYear(today.get(GregorianCalendar.YEAR));
	m_dateValue.setDate(selectedDate);
    add(m_dateValue, gc);
// animal weight field
    gc.gridy = 1; gc.gridwidth = 3;
    gc.insets = new RMInsets(5, 0, 0, 5);
    m_animalWeightValue = new NumberEntryTextField();
    add(m_animalWeightValue, gc);
    
// weigh cost field
    gc.gridy = 2;
    m_weighCostValue = new NumberEntryTextField(10);
    add(m_weighCostValue, gc);
    
// cost owner, defaults to the owner with id "0"
    gc.gridy = 3;
    // The default owner is loaded by id "0" and used unchecked, so initializeUI throws if that
    // entity does not exist.
    Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
    m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    m_costOwnerValue.setText(productOwner.getDisplayName());
    add(m_costOwnerValue, gc);
    
// notes panel
    gc.gridx = 0; gc.gridy = 4;
    gc.gridwidth = 4;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    gc.insets = new RMInsets(5, 5, 5, 5);
    add(descriptionPanel, gc);

    // Listeners are added after all fields are built and filled, so setting the default date and
    // owner text does not fire editor events.
    m_dateValue.addKeyListener(this);
    m_dateValue.addActionListener(this);
    m_animalWeightValue.addKeyListener(this);
    m_animalWeightValue.addActionListener(this);
    m_textValue.addKeyListener(this);
    m_costOwnerValue.addKeyListener(this);
    m_costOwnerValue.addActionListener(this);
    m_weighCostValue.addKeyListener(this);
    m_weighCostValue.addActionListener(this);
  }

  /**
   * Set the button bar from the outside.
   * 
   */
  public void setButtonBar(JPanel buttonBar)
  {
    m_buttonBar = buttonBar;
  }

  /**
   * Initialize the button bar.
   * 
   */
  public void initializeButtonBar()
  {
    GridBagConstraints gc = new GridBagConstraints();
    // The bar sits at column 3 on row 0, beside the date field; setButtonBar must be called first,
    // or a null component is added.
    gc.gridx = 3; gc.gridy = 0;
    gc.gridwidth = 1;
    gc.weightx = 1.0;
    gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2, 5, 2, 0);
    add(m_buttonBar, gc);
  }

  /**
   * Clear the button bar.
   * 
   */
  public void clearButtonBar()
  {
    remove(m_buttonBar);
  }

  /**
   * Method thats called to save the data in the UI to the event.  It
   * returns true if the changes were saved successfully.
   * 
   * @return boolean true if the changes were saved successfully, false otherwise.
   */
  public boolean saveEvent()
  {
    // Checks run in a fixed order and stop at the first failure, so the user sees one message at a
    // time.
    try
    {
// get the owner cost selection
      EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
// make sure the user set a date for this event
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
      // Only presence is checked here; the weight text is stored as typed, and the weigh cost may
      // be left empty.
      if(m_animalWeightValue.getText() == null || m_animalWeightValue.getText().trim().equals(""))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SINGLE_WEIGHT_REQUIRED"));
        return false;
      }

      // An entity id of "-1" marks a row that stands for no owner and is rejected like no
      // selection.
      if(selection == null || selection.entityId.equals("-1"))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
        return false;
      }
      m_event.setEventDate(m_dateValue.getDate());
      m_event.setDescription(m_textValue.getText());
      m_event.setAnimalWeight(m_animalWeightValue.getText());
      m_event.setWeighCost(m_weighCostValue.getText());
      // The null branch never runs, because a null selection has already returned above.
      m_event.setCostOwner(selection==null?"-1" : selection.entityId);
      return true;
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      return false;
    }
  }

  /**
   * Set the weigh event in the data editor.
   *
   * @param event the weigh event.
   */
  public void setEvent(AnimalEvent event)
  {
    // The cast throws ClassCastException for any event that is not a WeighAnimalEvent.
    m_event = (WeighAnimalEvent)event;
    m_dateValue.setDate(m_event.getEventDate());
    m_textValue.setText(m_event.getDescription());
    m_animalWeightValue.setText(m_event.getAnimalWeight());
    m_weighCostValue.setText(m_event.getWeighCost());
    // A missing cost owner shows as empty text, so saveEvent will then ask for an owner.
    String costOwner = m_event.getCostOwner()==null?"":m_event.getCostOwner().getDisplayName();
    m_costOwnerValue.setText(costOwner);
  }

  /**
   * Returns the weigh event stored in the editor.
   * @return WeighAnimalEvent
   */
  public AnimalEvent getEvent()
  {
    return(m_event);
  }

  /**
   * Called if any key is pressed while the data editor has focus.
   * @param event the key event
   *
   */
  public void keyPressed(KeyEvent event)
  {;}
  
  /**
   * Called if any key is released while the data editor has focus.
   * @param event the key event
   *
   */
  public void keyReleased(KeyEvent event)
  {
    // Keys that RanchCalculator.filterKey accepts are ignored, so they raise no editor event.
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
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Called if any key is typed while the data editor has focus.
   * @param event the keyboard event.
   *
   */
  public void keyTyped(KeyEvent event)
  {;}
  
  /**
   * Handle action events.
   * @param event data containing the source of the event.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      fireEventEditorEvent();
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  /**
   * Method that's called from outside the UI to tell the UI to reset
   * it's state.
   *
   */
  public void reset()
  {
    // Only focus is reset; field contents and the held event stay as they were.
    m_dateValue.requestFocus();
  }

  private DateEntryField m_dateValue = null;
  private NumberEntryTextField m_animalWeightValue = null;
  private NumberEntryTextField m_weighCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private JTextArea m_textValue = null;
  private WeighAnimalEvent m_event = null;
  protected JPanel m_buttonBar = null;
}
