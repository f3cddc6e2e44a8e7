/*
 * Swing panel for creating or viewing a custom animal event: initializeUI builds the type, date,
 * cost and cost-owner fields plus a description area, and registers this panel as a key and action
 * listener on them. setEvent copies an event's values into those fields, and saveEvent checks them
 * and writes them back into the held event. keyReleased and actionPerformed turn edits into editor
 * events for whoever listens through fireEventEditorEvent. initializeUI must run before setEvent,
 * saveEvent, reset or cleanUI, since every widget field is null until then, and setButtonBar must
 * run before initializeButtonBar.
 */
package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.CustomAnimalEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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
import javax.swing.SwingConstants;

/** *******************************************************
  Purpose:
    GUI to create/view a 'Custom' type event.
 ******************************************************* **/
public class CustomEventEditor  extends AnimalEventEditor implements KeyListener, ActionListener
{
/** *******************************************************
 Lays out the panel and moves focus to the event type
   field when visible.
******************************************************* **/
  public void doLayout()
  {
    // Layout is followed by a focus request on the type field whenever the panel is visible, while
    // reset moves focus to the date field instead.
    super.doLayout();
    if(isVisible())
      m_typeValue.requestFocus();
    }
/** *******************************************************
 Removes the listeners, clears the entry fields and
   removes all components.
******************************************************* **/
  public void cleanUI()
  {
    // These listeners are the ones added in initializeUI, so calling this before initializeUI
    // fails on the null fields.
    m_typeValue.removeKeyListener(this);
    m_typeValue.removeActionListener(this);
    
    m_dateValue.removeKeyListener(this);
    m_dateValue.removeActionListener(this);
    
    m_costValue.removeKeyListener(this);
    m_costValue.removeActionListener(this);

    // The description area only ever gets a key listener, so there is no action listener to remove
    // here.
    m_textValue.removeKeyListener(this);
    
    m_costOwnerValue.removeKeyListener(this);
    m_costOwnerValue.removeActionListener(this);
    
    m_typeValue.clear();
    m_dateValue.clear();
    m_costValue.clear();
    m_costOwnerValue.clear();
    
    // Dropping every child also removes the button bar and the filler panel, so initializeUI has
    // to run again before the panel is usable.
    removeAll();
  }
/** *******************************************************
 Builds the widgets and layout of this panel.
******************************************************* **/
  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());
    
    // A blank event is created so getEvent is never null before setEvent, and a save before
    // setEvent writes into this fresh event.
    m_event = new CustomAnimalEvent();
    
    // This constraint object first places the scroll pane inside the description panel, then is
    // replaced for the main grid.
    GridBagConstraints gc = new GridBagConstraints();
    
    JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), SwingConstants.LEFT);
    typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(typeLabel,Font.BOLD , true);
    
    JLabel dateLabel  = new JLabel(  UIConstants.loadString("S_EVENT_DATE_LABEL"),  SwingConstants.LEFT);
    dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(dateLabel,Font.BOLD,true);
    
    JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), SwingConstants.LEFT);
    
    
    // Each entry field reports keys and actions to this panel, which is how edits reach
    // keyReleased and actionPerformed.
    m_typeValue = new SelectAllTextField();
    m_typeValue.addKeyListener(this);
    m_typeValue.addActionListener(this);
    
    m_dateValue  = new DateEntryField();
    m_dateValue.addKeyListener(this);
    m_dateValue.addActionListener(this);  
    
    m_costValue  = new NumberEntryTextField(10);
    m_costValue.addKeyListener(this);
    m_costValue.addActionListener(this);  
    
    m_textValue = new JTextArea();
    m_textValue.addKeyListener(this);
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    
    JScrollPane textScrollPanel = new JScrollPane(m_textValue);
    
    TitleBorderPanel descriptionPanel = new  TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1;
    gc.weighty = 1;
    
    descriptionPanel.add(textScrollPanel, gc);
    
    // Grid plan: labels in column 0 for rows 0 to 3, entry fields in column 1, a filler in column
    // 3, and the description in row 4 across columns 0 to 3; the button bar later takes row 0,
    // columns 2 and 3.
    gc = new GridBagConstraints();
    gc.gridx=0;
    gc.gridy=0;
    gc.anchor=GridBagConstraints.WEST;
    gc.fill=GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2,2,2,15);
   
    add(typeLabel, gc);
    gc.gridy=1;
    add(dateLabel, gc);
    gc.gridy=2;
    add(costLabel, gc);
    gc.gridy=3;
    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
    costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(costOwnerLabel,Font.BOLD , true);
    
    add(costOwnerLabel, gc);
    
    gc.gridx=1;
    gc.gridy=0;
    gc.fill=GridBagConstraints.HORIZONTAL;
    gc.weightx = 1;
    add(m_typeValue, gc);
    gc.gridy=1;
    
    gc.weightx = 0;
    add(m_dateValue, gc);
    gc.gridy=2;
    gc.weightx = 1;
    add(m_costValue, gc);
    gc.fill=GridBagConstraints.HORIZONTAL;    
    gc.gridy=3;
    // The default owner's display name is placed in the owner field before any event is set, so a
    // new event starts with that text filled in.
    Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
        .loadEntity("0");   // owner with id "0" is shown initially
    m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel()); // suggests managed owners
    m_costOwnerValue.setText(productOwner.getDisplayName());
    add(m_costOwnerValue, gc);
    m_costOwnerValue.addKeyListener(this);
    m_costOwnerValue.addActionListener(this);
    
    gc.gridx=3;
    gc.weightx = 1;
    gc.insets = new RMInsets(5,2,5,2);
    
    add( new JPanel(), gc);   // Empty panel to force text boxes to the left side
    
    gc.gridx=0;
    gc.gridy=4;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx=1.0;
    gc.weighty=1.0;
    gc.gridwidth=4;
    gc.anchor=GridBagConstraints.WEST;
    
    gc.insets = new RMInsets(5,2,5,2);
    // The description panel is the only component with vertical weight, so it takes all spare
    // height when the panel grows.
    add(descriptionPanel, gc);
    }
/** *******************************************************
 This button bar contains buttons like 'save'.
******************************************************* **/
  public void setButtonBar(JPanel buttonBar)
  {
    m_buttonBar = buttonBar;
    }
/** *******************************************************
 This button bar contains buttons like 'save'.
******************************************************* **/
  public void initializeButtonBar()
  {
    // Puts the bar set by setButtonBar at row 0 across columns 2 and 3, to the right of the type
    // field.
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx=2;
    gc.gridy=0;
    gc.gridwidth=2;
    gc.weightx = 1;
    gc.anchor=GridBagConstraints.EAST;
    gc.fill=GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2,5,2,0);

    add(m_buttonBar, gc);
    }
/** *******************************************************
 This button bar contains buttons like 'save'.
******************************************************* **/
  public void clearButtonBar()
  {
    // Only the bar is removed; the other widgets and their listeners stay in place.
    remove(m_buttonBar);
    }
/** *******************************************************
 Save the updated event.
 <br>Input:  None.
    <br>Output: None
 <br>Return: true if the entries were valid and saved, false otherwise.
******************************************************* **/
  public boolean saveEvent()
  {
    try
      {
      // Checks run in order: type, date year, date validity, then cost owner, and the first
      // failure shows its message and returns false before any setter runs, so a rejected save
      // leaves the event unchanged.
      EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
      if(m_typeValue.getText() == null ||
          m_typeValue.getText().trim().equals(""))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
        return(false);
        }
        
      // A year of zero or less is taken as no date entered, which gives a different message from a
      // date that is present but invalid.
      if(m_dateValue.getDate().getYear() <= 0)
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
        return(false);
        }
        
      if(!RanchCalculator.isDateValid(m_dateValue.getDate()))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
        return(false);
        }
        
      // An entity id of "-1" counts the same as having no owner selected.
      if(selection == null || selection.entityId.equals("-1"))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
        return(false);
        }
        
      // Values are written only after every check passes; the cost goes in as the raw field text.
      m_event.setEventType(m_typeValue.getText());
      m_event.setEventDate(m_dateValue.getDate());
      m_event.setDescription(m_textValue.getText());
      m_event.setCost(m_costValue.getText());
      m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
      return(true);
      }
    catch(Throwable exc)
    {
      // Any error is logged and shown in a dialog and the save reports false, though setters that
      // ran before the failure have already changed the event.
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      return(false);
      }
    }
/** *******************************************************
 Set the event to be displayed in the detail panel.
 <br>Input:  Event associated with this panel.
    <br>Output: None
 <br>Return: None
******************************************************* **/
  public void setEvent(AnimalEvent event)
  {
    // The cast throws ClassCastException if the event is not a CustomAnimalEvent, leaving the
    // fields as they were.
    m_event = (CustomAnimalEvent)event;
    m_typeValue.setText(m_event.getEventType());
    m_dateValue.setDate(m_event.getEventDate());
    m_costValue.setText(m_event.getCost());
    m_textValue.setText(m_event.getDescription());
    // An event with no cost owner shows an empty owner field instead of the default owner set in
    // initializeUI.
    String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
    m_costOwnerValue.setText(costOwner);
    }
/** *******************************************************
 Retrieve the event being editted.  The data is not updated
   in the actual event until the save method is called.
 <br>Input:  None
    <br>Output: None
 <br>Return: Event associated with the panel.
******************************************************* **/
  public AnimalEvent getEvent()
  {
    return(m_event);
    }
/** *******************************************************
 Ignore key press event.
******************************************************* **/
  public void keyPressed(KeyEvent event) {}
/** *******************************************************
 Trap and ignore some of the filtered keys.  Treat text
   entries as a editting action state variables.
******************************************************* **/
  public void keyReleased(KeyEvent event) 
  {
    // Filtered keys are dropped; every other key release notifies editor listeners, with failures
    // shown in a dialog instead of propagating into the Swing event thread.
    if(RanchCalculator.filterKey(event))
      return;
    try
      {
      fireEventEditorEvent();
      }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
/** *******************************************************
 Ignore key typed event.
******************************************************* **/
  public void keyTyped(KeyEvent event) {}
/** *******************************************************
 Button pressed, fire an event editor event.
******************************************************* **/
  public void actionPerformed(ActionEvent event) 
  {
    try
    {
      // Action events from the entry fields send the same notification as a key release, with the
      // same error handling.
      fireEventEditorEvent();
      }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
/** *******************************************************
 Set focus to event date field.
******************************************************* **/
  public void reset()
  {
    // Focus goes to the date field here, while doLayout moves it to the type field.
    m_dateValue.requestFocus();
    }

  /**
   * Event being edited; replaced by setEvent and changed only by a successful saveEvent.
   */
  protected CustomAnimalEvent m_event = null;
  
  protected DateEntryField m_dateValue = null;
 
  protected NumberEntryTextField m_costValue = null;
  
  /**
   * The owner picker's selected row, not its text, supplies the cost owner id at save time.
   */
  protected AutoCompleteTextField m_costOwnerValue = null;
  
  protected JTextArea m_textValue = null;

  // Buttons
  protected JPanel m_buttonBar = null;
  
  protected SelectAllTextField  m_typeValue = null;
 }
