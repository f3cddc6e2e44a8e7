package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.widgets.BorderMask;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerLineBorder;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is used to display a cell in the reminder tables.
 * 
 */
public class ReminderCell extends JPanel implements MouseListener
{
   /**
    * This method is used to construct a new instance of the object.
    * 
    * @param data
    *           the cell data used to display this cell.
    */
   public ReminderCell (ReminderCellData data)
   {
      // Builds a single reminder row. It has a status image spanning three rows, the subject, the
      // animal name with the date, and a check box. Clicking anywhere on the row toggles the check
      // box.
      super (new RanchManagerGridBagLayout ());
      
      // Only the bottom edge of the border is drawn, which separates stacked cells.
      setBorder (new RanchManagerLineBorder (new BorderMask (false, false, true, false), new RMInsets (1, 1, 1, 1)));
      
      m_data = data;
      this.setBackground (Color.white);

      // construct the visuals for this cell.
      GridBagConstraints gc = new GridBagConstraints ();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.gridheight = 3;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gc.insets = new RMInsets (5, 5, 5, 5);
      gc.fill = GridBagConstraints.BOTH;
      
      JLabel imageLabel = null;
      
      Date today = new Date ();
      today.initializeToToday ();
      // Picks the status image. Yellow means the event is due or overdue by fewer than 10 days.
      // Red means it is 10 or more days overdue. Green means it is still in the future. For
      // example, an event dated 9 days ago shows yellow and one dated 10 days ago shows red.
      if (m_data.m_reminder.getEventDate ().isOnOrBefore (today))
      {
         if (RanchCalculator.getDaysBetween (m_data.m_reminder.getEventDate (), today) < 10)
         {
            imageLabel = new JLabel (UIConstants.loadImage ("I_ANIMAL_REMINDER_YELLOW"), JLabel.CENTER);
         }
         else
         {
            imageLabel = new JLabel (UIConstants.loadImage ("I_ANIMAL_REMINDER_RED"), JLabel.CENTER);
         }
      }
      else if (m_data.m_reminder.getEventDate ().isAfter (today))
      {
         imageLabel = new JLabel (UIConstants.loadImage ("I_ANIMAL_REMINDER_GREEN"), JLabel.CENTER);
      }
      // Since every date is either on or before today or after it, one of the branches above
      // always assigns the label.
      imageLabel.setOpaque (false);
      
      add (imageLabel, gc);

      m_checkValue = new JCheckBox ();
      m_checkValue.setOpaque (false);
      m_checkValue.setSelected (false);
      // Column 3 keeps the check box at the far right, past the subject, which spans columns 1 and
      // 2.
      gc.gridx = 3;
      add (m_checkValue, gc);

      JLabel subjectLabel = new JLabel (m_data.m_reminder.getSubject (), JLabel.LEFT);
      subjectLabel.setOpaque (false);
      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.gridheight = 1;
      gc.gridwidth = 2;
      add (subjectLabel, gc);

      JLabel animalLabel = new JLabel (m_data.m_animal.getDisplayName (), JLabel.LEFT);
      animalLabel.setOpaque (false);
      gc.gridy = 1;
      gc.gridwidth = 1;
      add (animalLabel, gc);
      
      JLabel dateLabel = new JLabel (m_data.m_reminder.getEventDate ().toString (), JLabel.RIGHT);
      dateLabel.setOpaque (false);
      gc.gridx = 2;
      gc.weightx = 0.0;
      add (dateLabel, gc);
      
      // The same listener goes on the panel and on each label, because clicks on a child label are
      // not passed to the panel. The labels are kept in fields so clear can remove the listener
      // from each one.
      addMouseListener (this);
      
      imageLabel.addMouseListener (this);
      m_imageLabel = imageLabel;
      
      subjectLabel.addMouseListener (this);
      m_subjectLabel = subjectLabel;
      
      dateLabel.addMouseListener (this);
      m_dateLabel = dateLabel;
      
      animalLabel.addMouseListener (this);
      m_animalLabel = animalLabel;
   }
   
   
   /**
    * releases all resources held by this cell.
    */
   public void clear ()
   {
      // Call this when the cell is discarded. It removes the listeners, which are the cell itself,
      // from each component.
      this.removeMouseListener (this);
      
      m_imageLabel.removeMouseListener (this);
      m_subjectLabel.removeMouseListener (this);
      m_dateLabel.removeMouseListener (this);
      m_animalLabel.removeMouseListener (this);
   }
   
   
   /**
    * This method clears the reminder event associated with this cell.
    */
   public void clearEvent ()
   {
      // Deletes the reminder from the animal's event list. The cell keeps showing it until it is
      // rebuilt.
      m_data.m_animal.deleteEvent (m_data.m_reminder);
   }
   
   
   /**
    * This method returns the animal associated with this reminder.
    * 
    * @return the animal associated with the reminder in this cell.
    */
   public EquineAnimal getAnimal ()
   {
      return m_data.m_animal;
   }
   
   
   /**
    * This method is used to set the check state of the cell. This check state
    * represents wheather or not the reminder in this cell should be acted
    * on or not.
    * 
    * @param value
    *           if true, then this reminder wil be acted on.
    */
   public void setChecked (boolean value)
   {
      m_checkValue.setSelected (value);
   }
   
   
   /**
    * this method returns the check state of the reminder.
    * 
    * @return true if this reminder is selected for action.
    */
   public boolean isChecked ()
   {
      return m_checkValue.isSelected ();
   }


   /**
    * Invoked when the mouse button has been clicked (pressed
    * and released) on a component.
    */
   public void mouseClicked (MouseEvent e)
   {
      // A click on any labelled part of the row flips the selection. The check box uses its own
      // handling, so a click on it toggles it only once.
      m_checkValue.setSelected (!m_checkValue.isSelected ());
   }


   /**
    * Invoked when the mouse enters a component.
    */
   public void mouseEntered (MouseEvent e)
   {}


   /**
    * Invoked when the mouse exits a component.
    */
   public void mouseExited (MouseEvent e)
   {}


   /**
    * Invoked when a mouse button has been pressed on a component.
    */
   public void mousePressed (MouseEvent e)
   {}


   /**
    * Invoked when a mouse button has been released on a component.
    */
   public void mouseReleased (MouseEvent e)
   {}
   
   
   private ReminderCellData m_data = null;
   private JCheckBox m_checkValue = null;
   private JLabel m_imageLabel = null;
   private JLabel m_subjectLabel = null;
   private JLabel m_dateLabel = null;
   private JLabel m_animalLabel = null;
}
