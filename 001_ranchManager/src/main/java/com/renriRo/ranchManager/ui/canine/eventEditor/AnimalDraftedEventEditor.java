package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/** *******************************************************
  Purpose:
    GUI to view a 'Drafted' type event, showing the calf details
    and an editable description.
 ******************************************************* **/
public class AnimalDraftedEventEditor  extends AnimalEventEditor implements KeyListener, ActionListener
{
/** *******************************************************
 Removes the listener and all components from this panel.
******************************************************* **/
  public void cleanUI()
  {
    m_textValue.removeKeyListener(this);
    
    removeAll();
  }
/** *******************************************************
 Builds the widgets and layout of this panel.
******************************************************* **/
  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());
    
    // A blank drafted event is in place before setEvent is called, so saveEvent and getEvent work
    // on an unpopulated panel.
    m_event = new AnimalDraftedEvent();
    
    JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"), SwingConstants.LEFT);
    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
    JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), SwingConstants.LEFT);
    JLabel  birthWeightLabel  = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), SwingConstants.LEFT);

    // Value labels start as a single space so they keep a text height and the border draws before
    // any calf is shown.
    m_calfValue = new JLabel(" ", SwingConstants.LEFT);
    m_calfValue.setBorder(new LineBorder(Color.gray, 1, true));
    
    m_sireValue = new JLabel(" ", SwingConstants.LEFT);
    m_sireValue.setBorder(new LineBorder(Color.gray, 1, true));

    m_birthDateValue = new JLabel(" ", SwingConstants.LEFT);
    m_birthDateValue.setBorder(new LineBorder(Color.gray, 1, true));
 
    m_birthWeightValue = new JLabel(" ", SwingConstants.LEFT);
    m_birthWeightValue.setBorder(new LineBorder(Color.gray, 1, true)); 
    
    m_textValue = new JTextArea();
    m_textValue.addKeyListener(this);
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    
    JScrollPane textScrollPanel = new JScrollPane(m_textValue);
    
    TitleBorderPanel descriptionPanel = new  TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1;
    gc.weighty = 1;
    
    descriptionPanel.add(textScrollPanel, gc);
    
    gc = new GridBagConstraints();
    gc.gridx=0;
    gc.gridy=0;
    gc.anchor=GridBagConstraints.SOUTHWEST;
    gc.fill=GridBagConstraints.NONE;
    gc.insets = new RMInsets(2,5,2,5);
   
    // Labels sit in column 0 except the birth date label, which sits in column 2 of row 1 beside
    // the sire value.
    add(calfLabel, gc);
    gc.gridy=1;
    add(sireLabel, gc);
    gc.gridx=2;
    add(birthDateLabel, gc);
    gc.gridy=2;
    gc.gridx=0;
    add(birthWeightLabel, gc);
    gc.gridx=1;
    gc.gridy=0;
    gc.weightx=1.5;
    gc.gridwidth=1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.anchor=GridBagConstraints.SOUTHWEST;
    gc.insets = new RMInsets(2,5,2,5);

    add(m_calfValue, gc);
    gc.gridy=1;
    gc.gridx=3;
    gc.gridwidth=2;
    gc.weightx=1;
    gc.insets = new RMInsets(2,5,2,5);

    // The birth date value spans columns 3 and 4; column 4 of row 0 is left free for the button
    // bar added by initializeButtonBar.
    add(m_birthDateValue, gc);
    gc.gridy=1;
    gc.gridx=1;
    gc.weightx=1.5;
    gc.gridwidth=1;
    gc.insets = new RMInsets(2,5,2,5);
    gc.fill = GridBagConstraints.HORIZONTAL;
    
    add(m_sireValue, gc);
    gc.gridy=2;

    add(m_birthWeightValue, gc);
    gc.gridx=0;
    gc.gridy=3;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx=1.0;
    gc.weighty=1.0;
    gc.gridwidth=5;
    gc.anchor=GridBagConstraints.WEST;
    
    gc.insets = new RMInsets(2,5,2,5);
    // The description spans all five columns and is the only row given vertical weight, so it
    // takes any extra height.
    add(descriptionPanel, gc);
    }
/** *******************************************************
 Layouts the fields in this panel.
******************************************************* **/
  @Override
  public void doLayout()
  {
    super.doLayout();
    // Focus is requested only while visible; requesting it on a hidden panel would have no useful
    // target.
    if(isVisible())
      m_textValue.requestFocus();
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
    GridBagConstraints gc = new GridBagConstraints();
    // Column 4 of row 0 is the free cell beside the calf value; this assumes initializeUI has
    // already run.
    gc.gridx=4;
    gc.gridy=0;
    gc.anchor=GridBagConstraints.EAST;
    gc.fill=GridBagConstraints.NONE;
    gc.insets = new RMInsets(2,2,2,0);

    add(m_buttonBar, gc);
    }
/** *******************************************************
 This button bar contains buttons like 'save'.
******************************************************* **/
  public void clearButtonBar()
  {
    remove(m_buttonBar);
    }
/** *******************************************************
 Save the updated event.
 <br>Input:  None.
    <br>Output: None
 <br>Return: true
******************************************************* **/
  public boolean saveEvent()
  {
    // Only the description is editable here, so it is the only field copied back; the return is
    // always true.
    m_event.setDescription(m_textValue.getText());
    return(true);
    }
/** *******************************************************
 Set the event to be displayed in the detail panel.
 <br>Input:  Event associated with this panel.
    <br>Output: None
 <br>Return: None
******************************************************* **/
  public void setEvent(AnimalEvent event)
  {
    // The event must be an AnimalDraftedEvent; any other AnimalEvent subtype throws
    // ClassCastException here.
    m_event = (AnimalDraftedEvent)event;
    m_textValue.setText(m_event.getDescription());

    CanineAnimal calf = null;
    try
    {
      calf = m_event.getCalf();
      }
    catch(RanchManagerSystemException exc)
    {
      // reason code 1007 leaves the calf unset; anything else is rethrown.
      if(exc.getReasonCode() != 1007)
        throw(exc);
      }
      
    // Without a calf the description is locked and the calf, sire, date and weight labels go
    // back to the starting space.
    if(calf == null)
    {
      m_textValue.setEnabled(false);
      m_textValue.setEditable(false);
      m_calfValue.setText(" ");
      m_sireValue.setText(" ");
      m_birthDateValue.setText(" ");
      m_birthWeightValue.setText(" ");
      return;
      }
    m_textValue.setEnabled(true);
    m_textValue.setEditable(true);
    m_calfValue.setText(calf.getDisplayName());
    // A missing sire shows as empty; the trailing space keeps the label from collapsing to zero
    // height when the text is empty.
    String sire = calf.getSire() == null ? "" : calf.getSire().getDisplayName();
    m_sireValue.setText(sire+" ");
    m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate())+" ");
    m_birthWeightValue.setText(calf.getBirthWeight()+" ");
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
    // Keys the filter rejects do not count as an edit and fire no editor event.
    if(RanchCalculator.filterKey(event))
      return;
    try
      {
      // Any failure from the listeners is shown in a dialog rather than escaping into the AWT
      // event thread.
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
      fireEventEditorEvent();
      }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
/** *******************************************************
 Reset the widget state.  This should be called whenever the
   display is brought to the front.
******************************************************* **/
  public void reset()
  {
    // Focus goes to the description, the only editable field in this editor.
    m_textValue.requestFocus();
    }
    
  protected AnimalDraftedEvent m_event = null;
  
  // Value widgets
  protected JTextArea m_textValue = null;
  
  // Buttons
  protected JPanel m_buttonBar = null;
  
  protected JLabel m_calfValue = null;
  protected JLabel m_birthDateValue = null;
  protected JLabel  m_birthWeightValue = null;
  protected JLabel m_sireValue = null;
}
