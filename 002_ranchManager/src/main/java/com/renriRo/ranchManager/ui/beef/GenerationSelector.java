package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.ui.beef.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.beef.event.GenerationSelectionListener;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.UIConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * the selector has a text field showing the generation count
 * Provides left and right arrow buttons to increment or
 * decrement the value.  It fires an event whenever the value
 * has been changed
 */

public class GenerationSelector extends JPanel implements ActionListener,FocusListener
{

  /**
   * The field starts at generation 3 and is read-only, so the arrow buttons are the only way to
   * change it.
   */
  public GenerationSelector()
  {
    //set the layout of this panel
    setLayout(new RanchManagerGridBagLayout());

    //create a calendar
    GregorianCalendar cal = new GregorianCalendar();

    //now create the text field to hold the value
    m_generationValue = new NumberEntryTextField(1);
    m_generationValue.setText("3");
    // The stored old value is the baseline that every handler compares against before firing a
    // change event.
    m_oldGenerationValue = m_generationValue.getText();
    m_generationValue.addActionListener(this);
    m_generationValue.addFocusListener(this);
    m_generationValue.setEditable(false);
    m_generationValue.setHorizontalAlignment(JTextField.CENTER);

    //create the widgets to increase
    RolloverToolBarButton leftButton = new RolloverToolBarButton(new LeftArrowAction());
    m_leftButton = leftButton;
    RolloverToolBarButton rightButton = new RolloverToolBarButton(new RightArrowAction());
    m_rightButton = rightButton;

    //now add all of the elements to this widget
    GridBagConstraints g = new GridBagConstraints();
    g.insets = new Insets(0,2,0,2);
    g.gridx=0; g.gridy=0; g.fill=GridBagConstraints.NONE; g.anchor=GridBagConstraints.WEST;
    add(leftButton,g);
    // The text field spans two grid columns and takes all the extra width, so the arrow buttons
    // keep their natural size.
    g.gridx=1; g.fill = GridBagConstraints.HORIZONTAL; g.weightx=2.0; g.gridwidth=2; g.insets = new Insets(0,0,0,2);
    add(m_generationValue,g);
    g.gridx=3;g.gridwidth=1;g.weightx=0.0;g.fill=GridBagConstraints.NONE;
    add(rightButton,g);

    //create the listeners
    m_listeners = new Vector(5,3);

  }



  public void addGenerationSelectionListener(GenerationSelectionListener pListener)
  {
    m_listeners.add(pListener);
  }

  public void removeGenerationSelectionListener(GenerationSelectionListener pListener)
  {
    m_listeners.remove(pListener);
  }

  /**
   * Clamps the field into the range 1 to 6, writing the clamped value back to the field. An empty
   * field becomes 3, and non-numeric text makes parseInt throw.
   */
  public int getGeneration()
  {
    //first check the value of this text field
    if ( m_generationValue.getText().trim().equals("") )
    {
      m_generationValue.setText("3");
    }

    int g = Integer.parseInt(m_generationValue.getText());

    if ( g > 6 )
    {
        m_generationValue.setText("6");
        return 6;
    }
    else if ( g < 1 )
    {
       m_generationValue.setText("1");
       return 1;
    }
    else  //it's in range
    {
      return g;
    }
  }




  /**
    * When the text field is pressed, we need to check the value for validity,
    * and then run the event
    */


  public void actionPerformed(ActionEvent pEvent)
  {
    try{

  	  //has the text field's value changed
  	  if ( ! m_generationValue.getText().trim().equals(m_oldGenerationValue) )
      {
        //get the current value
        String text = m_generationValue.getText();
        // The parsed value is not used; this call makes non-numeric text throw before any event is
        // fired.
        Integer.parseInt(text.trim());

        //we have an event
        fireGenerationChangedEvent();
        m_oldGenerationValue = m_generationValue.getText().trim();
      }
    }
    catch(Throwable ex)
    {
  	  RanchManagerErrorDialog.displayError(LogService.error(this,ex,ex.getMessage()));
    }

  }

  public void focusGained(FocusEvent pEvent)
  {

  }

  public void focusLost(FocusEvent pEvent)
  {
    try{
      //don't respond if you're firing an event
      if ( m_firingEvent ) return;

      //has the text field's value changed
      if ( ! m_generationValue.getText().trim().equals(m_oldGenerationValue) )
      {
        //fire the event
        String text = m_generationValue.getText();
        Integer.parseInt(text.trim());

        fireGenerationChangedEvent();
        m_oldGenerationValue = m_generationValue.getText().trim();
      }
    }
    catch(Throwable ex)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this,ex,ex.getMessage()));
    }
  }


  /**
   * All the size getters and setters share m_size (120 by 25 by default), so preferred, minimum
   * and maximum size are always the same.
   */
  public Dimension getPreferredSize()
  {
    return m_size;
  }

  public Dimension getMinimumSize()
  {
    return m_size;
  }

  public Dimension getMaximumSize()
  {
    return m_size;
  }


  public void setPreferredSize(Dimension pSize)
  {
    m_size = pSize;
  }

  public void setMinimumSize(Dimension pSize)
  {
    m_size  = pSize;
  }

  public void setMaximumSize(Dimension pSize)
  {
    m_size = pSize;
  }

  public void setSize(Dimension pSize)
  {
    m_size = pSize;
  }

  public void setSize(int width,int height)
  {
    m_size = new Dimension(width,height);
  }

  public Dimension getSize()
  {
    return m_size;
  }



  /**
    * Arrow Button Actions
    */

   protected class LeftArrowAction extends AbstractAction
   {
     public LeftArrowAction()
     {
       super("",UIConstants.loadImage("I_LEFT_GREEN_ARROW"));
       putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_DECREMENT_YEAR_TIP"));
     }

     /**
      * The value is decremented without a bound check; fireGenerationChangedEvent clamps it back
      * to 1 and disables this button at the lower limit.
      */
     public void actionPerformed(ActionEvent pEvent)
     {
       try{

         //get the generation value and decrement it, then save.
         int g = Integer.parseInt(m_generationValue.getText().trim());
         g--;
         m_generationValue.setText(""+g);

         //is this the same as the old value?
         if ( ! m_generationValue.getText().trim().equals(m_oldGenerationValue) )
         {
           //fire the event
           fireGenerationChangedEvent();
           m_oldGenerationValue = m_generationValue.getText().trim();
         }
       }
       catch(Throwable ex)
       {
         RanchManagerErrorDialog.displayError(LogService.error(this,ex,ex.getMessage()));
       }

     }
   }

   protected class RightArrowAction extends AbstractAction
   {
     public RightArrowAction()
     {
       super("",UIConstants.loadImage("I_RIGHT_GREEN_ARROW"));
       putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_INCREMENT_YEAR_TIP"));
     }

     /**
      * The value is incremented without a bound check; fireGenerationChangedEvent clamps it back
      * to 6 and disables this button at the upper limit.
      */
     public void actionPerformed(ActionEvent pEvent)
     {
       try{
         //get the generation value and increment it, then save.
         int g = Integer.parseInt(m_generationValue.getText().trim());
         g++;
         m_generationValue.setText(""+g);

         //is this the same as the old value?
         if ( ! m_generationValue.getText().trim().equals(m_oldGenerationValue) )
         {
           //fire the event
           fireGenerationChangedEvent();
           m_oldGenerationValue = m_generationValue.getText().trim();
         }

       }
       catch(Throwable ex)
       {
         RanchManagerErrorDialog.displayError(LogService.error(this,ex,ex.getMessage()));
       }

     }
   }

  /**
   * Fires with the text as it stood before clamping, so a listener can receive "7" while the field
   * now shows "6".
   */
  public void fireGenerationChangedEvent()
  {

    try{

      //set the firing event
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();
      // This flag is cleared only on the normal path; if a listener throws, it stays set and later
      // focus-lost changes are ignored.
      m_firingEvent = true;

      //fire the event
      GenerationSelectionEvent event = new GenerationSelectionEvent(this,m_generationValue.getText());

      //get the generation value
      int generation = getGeneration();
      //set whether or not the arrows are enabled
      if (generation >= 6) //then disable the next button
      {
        m_rightButton.setEnabled(false);

      }
      else
      {
        m_rightButton.setEnabled(true);
      }

      if ( generation <= 1)  //then disable the previous button
      {
        m_leftButton.setEnabled(false);
      }
      else
      {
        m_leftButton.setEnabled(true);
      }

      // Listeners are called in the order they were added, on the calling thread, while the wait
      // cursor is showing.
      for(int i=0;i<m_listeners.size();i++)
      {
        GenerationSelectionListener listener = (GenerationSelectionListener)m_listeners.elementAt(i);
        listener.generationSelectionChanged(event);
      }

      //reset the firing event
      m_firingEvent = false;
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    }
    catch(Throwable ex)
    {
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      RanchManagerErrorDialog.displayError(LogService.error(this,ex,ex.getMessage()));
    }
  }

  protected NumberEntryTextField m_generationValue = null;
  protected String m_oldGenerationValue = "";
  protected Vector m_listeners = null;
  protected Dimension m_size = new Dimension(120,25);
  protected boolean m_firingEvent = false;
  protected RolloverToolBarButton m_leftButton = null;
  protected RolloverToolBarButton m_rightButton = null;

}//end class GenerationSelector
