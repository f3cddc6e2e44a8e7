/*
 * A compact selector for a generation count from 1 to 6, built as a left arrow button, a centred
 * read-only number field starting at 3, and a right arrow button. The arrow actions, the field's
 * Enter action and focus loss all compare the trimmed field text with m_oldGenerationValue, the
 * last text listeners were told about. If the text differs and parses as an integer,
 * fireGenerationChangedEvent clamps it, updates which arrows are enabled and notifies listeners in
 * the order they were added. Only after that is the old value updated. One stored Dimension
 * answers every size query.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.ui.equine.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.equine.event.GenerationSelectionListener;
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
import javax.swing.JTextField;

public class GenerationSelector extends JPanel implements ActionListener, FocusListener
{
   public GenerationSelector ()
   {
      super();
      setLayout(new RanchManagerGridBagLayout());
      GregorianCalendar value = new GregorianCalendar();
      m_generationValue = new NumberEntryTextField(1);
      m_generationValue.setText("3");
      // Seeding the last-fired value with the initial "3" keeps the first comparison from
      // reporting a change nobody made.
      m_oldGenerationValue = m_generationValue.getText();
      m_generationValue.addActionListener(this);
      m_generationValue.addFocusListener(this);
      // With the field read-only, the arrows are the normal way to change it, but Enter and focus
      // loss still go through the same change check.
      m_generationValue.setEditable(false);
      m_generationValue.setHorizontalAlignment(JTextField.CENTER);
      m_leftButton = new RolloverToolBarButton(new LeftArrowAction());
      m_rightButton = new RolloverToolBarButton(new RightArrowAction());
      //add controls to panel
      GridBagConstraints gc = new GridBagConstraints();
      gc.insets = new RMInsets(0, 2, 0, 2);
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.WEST;
      this.add(m_leftButton, gc);
      gc.gridx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 2.0;
      gc.gridwidth = 2;
      gc.insets = new RMInsets(0, 0, 0, 2);
      this.add(m_generationValue, gc);
      gc.gridx = 3;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.fill = GridBagConstraints.NONE;
      this.add(m_rightButton, gc);
      // The listener list starts with capacity 5 and grows by 3 at a time.
      m_listeners = new Vector(5, 3);
   }

   public void addGenerationSelectionListener(GenerationSelectionListener listener)
   {
      m_listeners.add(listener);
   }

   public void removeGenerationSelectionListener(GenerationSelectionListener listener)
   {
      m_listeners.remove(listener);
   }

   /**
    * Blank text is first reset to "3". Out-of-range values are clamped and written back to the
    * field, so "9" returns 6 and the field then shows "6". Text that is not a number makes
    * parseInt throw NumberFormatException to the caller.
    */
   public int getGeneration()
   {
      int value = 0;
      if (m_generationValue.getText().trim().equals(""))
      {
         m_generationValue.setText("3");
      }
      value = Integer.parseInt(m_generationValue.getText());
      if (value > 6)
      {
         value = 6;
         m_generationValue.setText("6");
      }
      else if (value < 1)
      {
         value = 1;
         m_generationValue.setText("1");
      }
      return value;
   }

   public void actionPerformed(ActionEvent event)
   {
      try
      {
         // see if the values have changed.
         if (!m_generationValue.getText().trim().equals(m_oldGenerationValue))
         {
            // The parse result is discarded. The parse only checks the text, so non-numeric text
            // throws before any event fires and m_oldGenerationValue stays unchanged.
            Integer.parseInt(m_generationValue.getText().trim());
            fireGenerationChangedEvent();
            m_oldGenerationValue = m_generationValue.getText().trim();
         }
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   public void focusGained(FocusEvent event)
   {
   }

   public void focusLost(FocusEvent event)
   {
      try
      {
         // Losing focus while listeners are being notified, for example when they open a dialog,
         // returns early so the same change is not fired twice.
         if (m_firingEvent)
         {
            return;
         }
         if (!m_generationValue.getText().trim().equals(m_oldGenerationValue))
         {
            Integer.parseInt(m_generationValue.getText().trim());
            fireGenerationChangedEvent();
            m_oldGenerationValue = m_generationValue.getText().trim();
         }
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * Preferred, minimum and maximum sizes all read m_size, and every size setter below overwrites
    * it. Setting any one of them therefore changes all three. None of the setters passes the size
    * on to the superclass.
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

   public void setPreferredSize(Dimension size)
   {
      m_size = size;
   }

   public void setMinimumSize(Dimension size)
   {
      m_size = size;
   }

   public void setMaximumSize(Dimension size)
   {
      m_size = size;
   }

   public void setSize(Dimension size)
   {
      m_size = size;
   }

   public void setSize(int width, int height)
   {
      m_size = new Dimension(width, height);
   }

   public Dimension getSize()
   {
      return m_size;
   }

   public void fireGenerationChangedEvent()
   {
      GenerationSelectionEvent event = null;
      try
      {
         // disable the UI while we fire the event
         RanchManagerApplication.getApplicationFrame().enableWaitCursor();
         m_firingEvent = true;
         // create an event with the selected generation.
         event = new GenerationSelectionEvent(this, m_generationValue.getText());
         // At 6 the right arrow is disabled and at 1 the left arrow is disabled, so the arrows
         // cannot normally step past the range.
         int curValue = this.getGeneration();
         if (curValue >= 6)
         {
            m_rightButton.setEnabled(false);
         }
         // below the maximum, so it is still possible to increment
         else
         {
            m_rightButton.setEnabled(true);
         }
         if (curValue <= 1)
         {
            m_leftButton.setEnabled(false);
         }
         // we have to enable the decrement button
         else
         {
            m_leftButton.setEnabled(true);
         }
         // fire it to anyone who cares.
         for (int idx = 0; idx < m_listeners.size(); idx++)
         {
            ((GenerationSelectionListener) m_listeners.elementAt(idx)).generationSelectionChanged(event);
         }
         m_firingEvent = false;
         // reenable the UI
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch (Throwable throwable)
      {
         // The wait cursor is restored on the failure path as well, before the error dialog is
         // shown.
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         RanchManagerErrorDialog.displayError(LogService.error(this, throwable, throwable.getMessage()));
      }
   }

   /**
    * Decrements the field text by one without its own bounds check. Clamping is left to
    * fireGenerationChangedEvent, which also re-enables or disables both arrows.
    */
   protected class LeftArrowAction extends AbstractAction
   {
      public LeftArrowAction ()
      {
         // The action has an empty label, so the button shows only the icon, and its tooltip comes
         // from the resource string.
         super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_LEFT_GREEN_ARROW"));
         putValue(SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_DECREMENT_YEAR_TIP"));
      }

      public void actionPerformed(ActionEvent event)
      {
         int curValue = 0;
         try
         {
            curValue = Integer.parseInt(m_generationValue.getText().trim());
            curValue--;
            m_generationValue.setText("" + curValue);
            // see if anything has changed
            if (!m_generationValue.getText().trim().equals(m_oldGenerationValue))
            {
               // if so, fire an event
               fireGenerationChangedEvent();
               // Reading the text again after firing picks up any clamping done during the event,
               // so the recorded value matches what the field shows.
               m_oldGenerationValue = m_generationValue.getText().trim();
            }
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   /**
    * Mirrors LeftArrowAction but increments. Going from 5 to 6 fires an event that disables this
    * button.
    */
   protected class RightArrowAction extends AbstractAction
   {
      public RightArrowAction ()
      {
         super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_RIGHT_GREEN_ARROW"));
         putValue(SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_INCREMENT_YEAR_TIP"));
      }

      public void actionPerformed(ActionEvent event)
      {
         int curValue = 0;
         try
         {
            curValue = Integer.parseInt(m_generationValue.getText().trim());
            curValue++;
            m_generationValue.setText("" + curValue);
            // see if anything has changed
            if (!m_generationValue.getText().trim().equals(m_oldGenerationValue))
            {
               // if so, fire an event
               fireGenerationChangedEvent();
               m_oldGenerationValue = m_generationValue.getText().trim();
            }
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   protected NumberEntryTextField m_generationValue = null;
   /**
    * Holds the trimmed text from the last notified change, and every change check compares against
    * it.
    */
   protected String m_oldGenerationValue = "";
   protected Vector m_listeners = null;
   /**
    * Defaults to 120 by 25 until a size setter replaces it.
    */
   protected Dimension m_size = new Dimension(120, 25);
   /**
    * True only while listeners are being notified inside fireGenerationChangedEvent, and read by
    * focusLost.
    */
   protected boolean m_firingEvent = false;
   protected RolloverToolBarButton m_leftButton = null;
   protected RolloverToolBarButton m_rightButton = null;

}
