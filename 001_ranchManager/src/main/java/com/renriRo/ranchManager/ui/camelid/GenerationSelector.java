package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.ui.camelid.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.camelid.event.GenerationSelectionListener;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class defines an UI component which can be used to select a generation.
 * The component consists of a left and a right arrow around a center text box
 * containing the current generation.
 * If the user clicks the left or right arrow, then the generation is changed to 
 * the previous or next generation as appropriate, within the range 1 to 6.
 * A change committed in the center text box has the same effect as pressing
 * either the left or right arrows.
 * 
 * When a "click" event occurs this panel will fire out GenerationSelectionEvent
 * events to its registered GenerationSelectionListener listeners.
 *
 */
public class GenerationSelector extends JPanel implements ActionListener,
                                                          FocusListener
{
  /**
   * Construct the panel.
   */
  public GenerationSelector()
  {
    super();
    this.setLayout(new RanchManagerGridBagLayout());
    GregorianCalendar today = new GregorianCalendar();
    //--create the text field and buttons
    m_generationValue = new NumberEntryTextField(1);
    // The field starts at generation 3; getGeneration also falls back to "3" when the text is
    // blank.
    m_generationValue.setText("3");
    // Seeding the old value stops the first commit of an unchanged "3" from firing an event.
    m_oldGenerationValue= m_generationValue.getText();
    m_generationValue.addActionListener(this);
    m_generationValue.addFocusListener(this);
    // The field is read-only, so only the arrow buttons change the value in normal use; the action
    // and focus handlers still cover committed edits.
    m_generationValue.setEditable(false);
    m_generationValue.setHorizontalAlignment(SwingConstants.CENTER);
    RolloverToolBarButton leftButton= new RolloverToolBarButton(new LeftArrowAction());
    m_leftButton= leftButton;
    RolloverToolBarButton rightButton= new RolloverToolBarButton(new RightArrowAction());
    m_rightButton=rightButton;
    //--add the controls to the layout
    GridBagConstraints gc= new GridBagConstraints();
    gc.insets= new RMInsets(0,2,0,2);
    gc.gridx=0;
    gc.gridy=0;
    gc.fill=GridBagConstraints.NONE;
    gc.anchor=GridBagConstraints.WEST;
    this.add(leftButton,gc);
    gc.gridx=1;
    gc.fill=GridBagConstraints.HORIZONTAL;
    gc.weightx=2.0;
    gc.gridwidth=2;
    gc.insets= new RMInsets(0,0,0,2);
    this.add(m_generationValue,gc);
    gc.gridx=3;
    gc.gridwidth=1;
    gc.weightx=0.0;
    gc.fill=GridBagConstraints.NONE;
    this.add(rightButton,gc);
    // Listeners are held in a raw Vector and cast to GenerationSelectionListener when fired, so
    // only such listeners may be added.
    m_listeners= new Vector(5,3);
  }//constructor
  
  
  /**
   * Register the specified listener with this class.
   */
  public void addGenerationSelectionListener(GenerationSelectionListener listener)
  {
    // Duplicates are not checked: a listener added twice is notified twice per change.
    m_listeners.add(listener);
  }//addGenerationSelectionListener
  
  
  /**
   * Remove the specified listener for this class.
   */
  public void removeGenerationSelectionListener(GenerationSelectionListener listener)
  {
    // Removes only the first matching registration.
    m_listeners.remove(listener);
  }//removeGenerationSelectionListener
  
  
  /**
   * Returns the currently selected generation.
   */
  public int getGeneration()
  {
    // A blank field is reset to "3" before parsing, so blank text never reaches parseInt here.
    if (m_generationValue.getText().trim().equals(""))
      m_generationValue.setText("3");
    // Non-numeric text throws NumberFormatException to the caller.
    int value = (Integer.parseInt(m_generationValue.getText()));
    // Out-of-range values are clamped to 1..6 and written back into the field, e.g. 7 becomes "6"
    // and 0 becomes "1".
    if (value > 6)
    {
      m_generationValue.setText("6");
      return(6);
    }
    else
      if (value < 1)
      {
        m_generationValue.setText("1");
        return(1);
      }
      else
        return(value);
  }//getGeneration
  
  
  /**
   * Handle user actions.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // The comparison uses trimmed text on both sides, so " 4" after "4" is no change and fires
      // nothing.
      if (!m_generationValue.getText().trim().equals(m_oldGenerationValue))
      {
        //--check for valid numeric values
        Integer.parseInt(m_generationValue.getText().trim());
        fireGenerationChangedEvent();
        // The old value is updated only after the listeners have run, so a failed fire is retried
        // on the next commit.
        m_oldGenerationValue= m_generationValue.getText().trim();
      }//if
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc,exc.getMessage()));
    }
  }//actionPerformed
  
  
  /**
   * Handle focus events.
   */
  public void focusGained(FocusEvent event)
  {
  }//focusGained
  
  
  /**
   * Handle focus lost events.
   */
  public void focusLost(FocusEvent event)
  {
    try
    {
      //--ignore focus changes while an event is being fired
      if (m_firingEvent)
        return;
        
      if (!m_generationValue.getText().trim().equals(m_oldGenerationValue))
      {
        //--check for valid numeric value
        Integer.parseInt(m_generationValue.getText().trim());
        fireGenerationChangedEvent();
        m_oldGenerationValue= m_generationValue.getText().trim();
      }//if
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc,exc.getMessage()));
    }
  }//focusLost
  
  
  /**
   * Return the preferred size of the panel.
   */
  public Dimension getPreferredSize()
  { return(m_size); }
  
  
  /**
   * Return the minimum size of the panel.
   */
  public Dimension getMinimumSize()
  { return(m_size); }
  
  
  /**
   * Return the maximum size of the panel.
   */
  public Dimension getMaximumSize()
  { return(m_size); }
  
  
  /**
   * Set the preferred size of the panel.
   */
  public void setPreferredSize(Dimension size)
  {m_size = size; }
  
  
  /**
   * Set the minimum size of the panel.
   */
  public void setMinimumSize(Dimension size)
  {m_size = size; }
  
  
  /**
   * Set the maximum size of the panel.
   */
  public void setMaximumSize(Dimension size)
  { m_size = size; }
  
  
  /**
   * Set the size of the panel.
   */
  public void setSize(Dimension size)
  {m_size = size; }
  
  
  /**
   * Set the size of the panel.
   */
  public void setSize(int width, int height)
  { m_size = new Dimension(width,height); }
  
  
  /**
   * Return the size of the panel.
   */
  public Dimension getSize()
  { return(m_size); }
  
  
  /**
   * Fire out a GenerationSelectionEvent to all of the registered listeners.
   */
  public void fireGenerationChangedEvent()
  {
    try
    {
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();
      // Set before any listener runs so focusLost ignores focus changes caused by listeners.
      m_firingEvent= true;
      // The event carries the raw text as read before getGeneration clamps it, so listeners may
      // see e.g. "7" while the field shows "6".
      GenerationSelectionEvent event= new GenerationSelectionEvent(this,
                                                                     m_generationValue.getText());
      //--enable the buttons as needed
      int val= getGeneration();
      // Disabling the arrow at each limit is what keeps the arrow buttons inside 1..6.
      if (val >= 6)
        m_rightButton.setEnabled(false);
      else 
        m_rightButton.setEnabled(true);
      if (val <= 1)
        m_leftButton.setEnabled(false);
      else
        m_leftButton.setEnabled(true);
      for (int idx=0; idx < m_listeners.size(); idx++)
        ((GenerationSelectionListener)m_listeners.elementAt(idx)).generationSelectionChanged(event);
      // Cleared only on success; if a listener throws, the flag stays true and later focusLost
      // events are ignored.
      m_firingEvent= false;
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    }
    catch (Throwable exc)
    {
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      RanchManagerErrorDialog.displayError(LogService.error(this, exc,exc.getMessage()));
    }
  }//fireGenerationChangedEvent
  
  
  /**
   * Inner class defining the action that should be taken when the left button is pressed.
   */
  protected class LeftArrowAction extends AbstractAction
  {
    public LeftArrowAction()
    {
      super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_LEFT_GREEN_ARROW"));
      putValue(SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_DECREMENT_YEAR_TIP"));
    }//constructor
    
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // Increments or decrements the raw text without clamping; the clamp and button disabling
        // happen in fireGenerationChangedEvent.
        int value= Integer.parseInt(m_generationValue.getText().trim());
        value--;
        m_generationValue.setText(value+"");
        if (!m_generationValue.getText().trim().equals(m_oldGenerationValue))
        {
          fireGenerationChangedEvent();
          m_oldGenerationValue= m_generationValue.getText().trim();
        }//if
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
    }//actionPerformed
  }//inner class LeftArrowAction
  
  
  /**
   * Inner class defining the action that should be taken when the right button is pressed.
   */
  protected class RightArrowAction extends AbstractAction
  {
    public RightArrowAction()
    {
      super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_RIGHT_GREEN_ARROW"));
      putValue(SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_INCREMENT_YEAR_TIP"));
    }//constructor
    
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        int value= Integer.parseInt(m_generationValue.getText().trim());
        value++;
        m_generationValue.setText(value+"");
        if (!m_generationValue.getText().trim().equals(m_oldGenerationValue))
        {
          fireGenerationChangedEvent();
          m_oldGenerationValue= m_generationValue.getText().trim();
        }//if
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
      }
    }//actionPerformed
  }//inner class RightArrowAction
  
  
  /**The text field displaying the current generation*/
  protected NumberEntryTextField m_generationValue=null;
  /**The old generation value held as a string*/
  protected String m_oldGenerationValue="";
  /**The GenerationSelectionListener listeners*/
  protected Vector m_listeners=null;
  /**The dimension of the panel*/
  protected Dimension m_size= new Dimension(120,25);
  /**Are we firing an event*/
  protected boolean m_firingEvent= false;
  /**The left button*/
  protected RolloverToolBarButton m_leftButton= null;
  /**The right button*/
  protected RolloverToolBarButton m_rightButton= null;
}//class GenerationSelector
