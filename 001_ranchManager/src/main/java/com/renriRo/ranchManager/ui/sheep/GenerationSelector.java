package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.sheep.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.sheep.event.GenerationSelectionListener;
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

/**
 * This widget allows a user to select a generation from 1 to 6.
 *
 */
public class GenerationSelector
  extends JPanel
  implements ActionListener,
             FocusListener
{
  //*********************************************************************************
  // Constructors
  //*********************************************************************************

  /**
   *  Constructor.
   */
  public GenerationSelector ()
  {
    setLayout    (new RanchManagerGridBagLayout ());
    GregorianCalendar today = new GregorianCalendar ();

    // The field is built for one column, which holds the single digit of a generation from 1 to 6.
    m_generationValue = new NumberEntryTextField (1);
    m_generationValue.setText (GENERATION_DEFAULT_VALUE);

    // The baseline starts at the default so that a focus loss before any edit fires no event.
    m_oldGenerationValue = m_generationValue.getText();
    m_generationValue.addActionListener (this);
    m_generationValue.addFocusListener (this);
    // The field is read-only, so the value changes only through the arrow buttons or a
    // programmatic setText.
    m_generationValue.setEditable (false);
    m_generationValue.setHorizontalAlignment (NumberEntryTextField.CENTER);

    RolloverToolBarButton leftArrowButton = new RolloverToolBarButton (new LeftArrowAction ());
    m_leftButton = leftArrowButton;
    RolloverToolBarButton rightArrowButton = new RolloverToolBarButton (new RightArrowAction ());
    m_rightButton = rightArrowButton;

    GridBagConstraints gc = new GridBagConstraints ();
    // Init the global constraints for this panel.
    gc.insets = new RMInsets (0, 2, 0, 2);
    // The left arrow sits in column 0, the field spans columns 1-2 and the right arrow sits in
    // column 3; only the field takes extra width.
    gc.gridx  = 0;
    gc.gridy  = 0;
    gc.fill   = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;

    add          (leftArrowButton, gc);
    gc.gridx     = 1;
    gc.fill      = GridBagConstraints.HORIZONTAL;
    // The weight lets the field absorb any extra width while both arrows keep their natural size.
    gc.weightx   = 2.0;
    gc.gridwidth = 2;
    gc.insets    = new RMInsets (0, 0, 0, 2);
    add          (m_generationValue, gc);
    gc.gridx     = 3;
    gc.gridwidth = 1;
    gc.weightx   = 0;
    gc.fill      = GridBagConstraints.NONE;
    add          (rightArrowButton, gc);

    // Registries for the listeners.
    m_listeners  = new Vector (5, 3);
   } // GenerationSelector()

  //*********************************************************************************
  // Public Methods
  //*********************************************************************************

  /**
   *  Add the specified listener to the list of listeners for this widget.
   *
   *  @param listener   The given listener.
   */
  public void addGenerationSelectionListener (GenerationSelectionListener listener)
  {
    m_listeners.add (listener);
  } // addGenerationSelectionListener()


  /**
   *  Remove the specified listener to the list of listeners for this widget.
   *
   *  @param listener   The given listener.
   */
  public void removeGenerationSelectionListener (GenerationSelectionListener listener)
  {
    m_listeners.remove (listener);
  } // removeGenerationSelectionListener()


  /**
   *  Get the currently selected generation. If none is selected, the default is used.
   */
  public int getGeneration ()
  {
    // A blank field falls back to the default "3" before parsing, so an empty entry never throws
    // here.
    if (m_generationValue.getText().trim().equals(""))
      m_generationValue.setText(GENERATION_DEFAULT_VALUE);
    // Non-numeric text still throws NumberFormatException, which the caller's catch turns into an
    // error dialog.
    int generation = Integer.parseInt (m_generationValue.getText());
    // Out-of-range values are clamped and written back to the field, e.g. 7 becomes "6" and 0
    // becomes "1".
    if (generation > 6)
    {
      m_generationValue.setText ("6");
      return 6;
    }
    else if (generation < 1)
    {
      m_generationValue.setText ("1");
      return 1;
    }
    else
      return generation;
  } // getGeneration()

  //*********************************************************************************
  // Inherited from ActionListener
  //*********************************************************************************

  /**
   *  Handles events. When the value in the field has changed, this fires a
   *  GenerationSelectionEvent to all registered listeners.
   */
  public void actionPerformed (ActionEvent e)
  {
    // This handler runs when Enter is pressed in the field and repeats the change check done in
    // focusLost.
    try
    {
      // If we fired the event, the text field can change which results in a false event getting fired.
      if (!m_generationValue.getText().trim().equals (m_oldGenerationValue))
      {
        // Just checking if we can successfully parse an integer
        // from the entry field.  If it fails we'll bail.
        int val = Integer.parseInt (m_generationValue.getText().trim());

        // Send out GenerationChangedEvents.
        fireGenerationChangedEvent ();
        // The baseline is refreshed only after listeners ran, so a throwing parse or listener
        // leaves it unchanged and a later event retries.
        m_oldGenerationValue = m_generationValue.getText().trim();
      } // if
    } // try
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError (LogService.error (this,exc,exc.getMessage()));
    } // catch
  } // actionPerformed()

  //*********************************************************************************
  // Inherited from FocusListener
  //*********************************************************************************

  /**
   *  Called when focus is gained for this field. Only the focusLost event is used
   *  to fire events from the generation text field.
   */
  public void focusGained (FocusEvent e) { }
  /**
   *  Called when we move focus away from this field, causing ourselves
   *  to fire a GenerationSelectionEvent if the value has changed.
   *
   *  @param e   The FocusEvent we got from the framework.
   */
  public void focusLost (FocusEvent e)
  {
    try
    {
      // A focus loss caused by a listener's dialog during firing is ignored, which prevents a
      // nested, duplicate event.
      if (m_firingEvent)
        return;
      // If we fired the event, the text field can change which results in a false event getting fired.
      if (!m_generationValue.getText().trim().equals (m_oldGenerationValue))
      {
        // Just checking if we can successfully parse an integer
        // from the entry field.  If it fails we'll bail.
        int val = Integer.parseInt (m_generationValue.getText().trim());

        // Send out GenerationChangedEvents.
        fireGenerationChangedEvent ();
        m_oldGenerationValue = m_generationValue.getText().trim();
      } // if
    } // try
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError (LogService.error (this,exc,exc.getMessage()));
    } // catch
  } // focusLost()

  //*********************************************************************************
  // Inherited from JComponent
  //*********************************************************************************

  /**
   *  Returns the widget's preferred size.
   *
   *  @return Dimension  The size of the widget.
   */
  @Override
  public Dimension getPreferredSize ()
  {
    // All size getters return the single m_size, so preferred, minimum and maximum are always
    // equal, 120 by 25 by default.
    return m_size;
  } // getPreferredSize()

  /**
   *  Returns the widget's minimum size.
   *
   *  @return Dimension  The size of the widget.
   */
  @Override
  public Dimension getMinimumSize ()
  {
    return m_size;
  } // getMinimumSize()

  /**
   *  Returns the widget's maximum size.
   *
   *  @return Dimension  The size of the widget.
   */
  @Override
  public Dimension getMaximumSize ()
  {
    return m_size;
  } // getMaximumSize()

  /**
   *  Sets the preferred size.
   *
   *  @param size    The size of the widget.
   */
  @Override
  public void setPreferredSize (Dimension size)
  {
    // Every size setter overwrites the same shared Dimension, so the last setter called wins for
    // all three sizes.
    m_size = size;
  } // setPreferredSize()

  /**
   *  Sets the minimum size.
   *
   *  @param size    The size of the widget.
   */
  @Override
  public void setMinimumSize (Dimension size)
  {
    m_size = size;
  } // setMinimumSize()
  /**
   *  Sets the maximum size.
   *
   *  @param size    The size of the widget.
   */
  @Override
  public void setMaximumSize (Dimension size)
  {
    m_size = size;
  } // setMaximumSize()

  @Override
  public void setSize (Dimension size)
  {
    m_size = size;
  } // setSize()

  @Override
  public void setSize (int x, int y)
  {
    // The size is only recorded here and returned by getSize; the component is not resized
    // directly.
    m_size = new Dimension (x, y);
  } // setSize()

  @Override
  public Dimension getSize ()
  {
    return m_size;
  } // getSize()

  /**
   *  Fire an GenerationSelectionEvent.
   */
  public void fireGenerationChangedEvent ()
  {
    try
    {
      // The wait cursor and the firing flag are both set before any listener runs, so both stay in
      // place while listeners work.
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();
      m_firingEvent = true;
      // Create the event.
      GenerationSelectionEvent event = new GenerationSelectionEvent (this, m_generationValue.getText());
      // getGeneration clamps the field to 1..6, and the arrows are disabled at each bound so
      // stepping cannot go past it.
      int generation = getGeneration ();
      if (generation >= 6)
        m_rightButton.setEnabled (false);
      else
        m_rightButton.setEnabled (true);
      if (generation <= 1)
        m_leftButton.setEnabled (false);
      else
        m_leftButton.setEnabled (true);

      // Let all the listening objects know about the state
      // change.
      for (int idx = 0; idx < m_listeners.size(); idx++)
        ((GenerationSelectionListener) m_listeners.elementAt (idx)).generationSelectionChanged (event);
      // If a listener throws, this reset is skipped and m_firingEvent stays true, so later
      // focusLost calls return early.
      m_firingEvent = false;
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    } // try
    catch (Throwable exc)
    {
      // The cursor is restored on failure as well, so an error never leaves the wait cursor on.
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      RanchManagerErrorDialog.displayError (LogService.error (this,exc,exc.getMessage()));
    } // catch
  } // fireGenerationChangedEvent()



  //*********************************************************************************
  // protected inner class LeftArrowAction
  //*********************************************************************************

  /**
   *  This IS-A AbstractAction which contains the methods to process the
   *  user's click on the left arrow (decrement the generation for the selection).
   */
  protected class LeftArrowAction
    extends AbstractAction
  {
    //*******************************************************************************
    // Constructors
    //*******************************************************************************

    /**
     *  Constructor
     */
    public LeftArrowAction ()
    {
      super ("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage ("I_LEFT_GREEN_ARROW"));
      putValue ("ShortDescription", com.renriRo.ranchManager.ui.widgets.UIConstants.loadString ("S_DECREMENT_YEAR_TIP"));
    } // LeftArrowAction()

    //*******************************************************************************
    // Inherited from AbstractAction
    //*******************************************************************************

    /**
     *  Called when the button is clicked to invoke this action.
     *
     *  @param event   The event that fired us.
     */
    public void actionPerformed (ActionEvent event)
    {
      try
      {
        // Empty or non-numeric text throws here before any change and is reported through the
        // error dialog.
        int generation = Integer.parseInt (m_generationValue.getText().trim());
        // The value is not bounds-checked here; fireGenerationChangedEvent clamps it and toggles
        // the arrow buttons.
        generation--;
        m_generationValue.setText (generation + "");

        // If we fired the event, the text field can change which results in a false event getting fired.
        if (!m_generationValue.getText().trim().equals (m_oldGenerationValue))
        {
          // Send out GenerationChangedEvents.
          fireGenerationChangedEvent ();
          // The baseline is updated after firing, so it holds the value listeners were told about.
          m_oldGenerationValue = m_generationValue.getText().trim();
        } // if
      } // try
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError (LogService.error (this,exc,exc.getMessage()));
      } // catch
    } // actionPerformed()
  } // protected class LeftArrowAction


  //*********************************************************************************
  // protected inner class RightArrowAction
  //*********************************************************************************

  /**
   *  This IS-A AbstractAction which contains the methods to process the
   *  user's click on the right arrow (increment the generation for the selection).
   */
  protected class RightArrowAction
    extends AbstractAction
  {
    //*******************************************************************************
    // Constructors
    //*******************************************************************************

    /**
     *  Constructor
     */
    public RightArrowAction ()
    {
      super ("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage ("I_RIGHT_GREEN_ARROW"));
      putValue ("ShortDescription", com.renriRo.ranchManager.ui.widgets.UIConstants.loadString ("S_INCREMENT_YEAR_TIP"));
    } // RightArrowAction()

    //*******************************************************************************
    // Inherited from AbstractAction
    //*******************************************************************************

    /**
     *  Called when the button is clicked to invoke this action.
     *
     *  @param event   The event that fired us.
     */
    public void actionPerformed (ActionEvent event)
    {
      try
      {
        // Empty or non-numeric text throws here before any change and is reported through the
        // error dialog.
        int generation = Integer.parseInt (m_generationValue.getText().trim());
        // For example, 6 becomes 7 here, and the clamp in fireGenerationChangedEvent writes it
        // back as 6.
        generation++;
        m_generationValue.setText (generation + "");

        // If we fired the event, the text field can change which results in a false event getting fired.
        if (!m_generationValue.getText().trim().equals (m_oldGenerationValue))
        {
          // Send out GenerationChangedEvents.
          fireGenerationChangedEvent ();
          m_oldGenerationValue = m_generationValue.getText().trim();
        } // if
      } // try
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError (LogService.error (this,exc,exc.getMessage()));
      } // catch
    } // actionPerformed()
  } // protected class RightArrowAction

  //*********************************************************************************
  // Constants
  //*********************************************************************************
  /** The default value for the spinner. */
  protected static final String GENERATION_DEFAULT_VALUE = "3";

  //*********************************************************************************
  // Attributes
  //*********************************************************************************
  /** The field for the generation to be displayed in. */
  protected NumberEntryTextField m_generationValue  = null;

  /** The old value for the field for the generation to be displayed in. */
  protected String m_oldGenerationValue = "";

  /** The listeners on this widget.
      @element-type GenerationSelectionListener
  */
  protected Vector m_listeners                   = null;

  /** Size of the widget. */
  protected Dimension m_size                = new Dimension (120, 25);

  /** Are we in the process of firing the generation changed event already? */
  protected boolean   m_firingEvent         = false;

  /** Left arrow button. */
  protected RolloverToolBarButton m_leftButton = null;

   /** Right arrow button. */
  protected RolloverToolBarButton m_rightButton = null;

  } // public class GenerationSelector
