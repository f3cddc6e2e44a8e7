package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.widgets.BorderMask;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerLineBorder;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <CODE>ReminderCell</CODE> is used to display the information
 * about an event that has been designated as a reminder.  It
 * displays the subject, date, and animal related to the reminder.
 * Clicking the cell toggles its check box.
 */
public class ReminderCell extends JPanel implements MouseListener
{
    /**
     * Create the panel contents.
     * @param data Reminder info for the cell.
     */
    public ReminderCell(ReminderCellData data)
    {
        // Line border on the bottom edge only, which separates cells stacked in a list.
        super(new RanchManagerGridBagLayout());
        setBorder(new RanchManagerLineBorder(new BorderMask(false, false, true, false), new Insets(1,1,1,1)));
        m_data = data;
        setBackground(Color.white);
        GridBagConstraints gc = new GridBagConstraints();        

        gc.gridx = 0; gc.gridy = 0;
        // The status icon spans all three rows of the cell in column 0.
        gc.gridheight = 3;
        gc.weightx = 0.0; gc.weighty = 0.0;
        gc.insets = new Insets(5,5,5,5);
        // The same constraints object is reused for every add. Each later component inherits every
        // setting not reset before it, such as the 5 pixel insets and fill BOTH. For example, the
        // check box keeps gridheight 3 and weightx 0.
        gc.fill = GridBagConstraints.BOTH;
        JLabel image = null;
        // display a different image depending on whether the reminder is due.
        // (Green - due date is after today.
        //  Yellow - due date is on or before today and less than 10 days past.
        //  Red - due date is 10 or more days past.)
        Date today = new Date();
        // The reminder's due date is compared with today's date. Example: a date 3 days past gives
        // yellow, 12 days past gives red, and tomorrow gives green.
        today.initializeToToday();
        // Today is read once, when the cell is built. The colour is fixed at construction, so a
        // cell kept open past midnight is not recoloured.
        if (m_data.m_reminder.getEventDate().isOnOrBefore(today))
        {
            // Dates 0 to 9 days old show yellow; 10 or more days show red.
            if (RanchCalculator.getDaysBetween(m_data.m_reminder.getEventDate(), today) < 10)
            {
                image = new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"), SwingConstants.CENTER);
            }
            else // get late
            {
                image = new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_RED"), SwingConstants.CENTER);
            }
        }
        else if (m_data.m_reminder.getEventDate().isAfter(today))
        {
            image = new JLabel(UIConstants.loadImage("I_ANIMAL_REMINDER_GREEN"), SwingConstants.CENTER);
        }
        image.setOpaque(false);
        add(image, gc);
        m_checkValue = new JCheckBox();
        m_checkValue.setOpaque(false);
        // Every new cell starts unchecked, whatever the state of an earlier cell for the same
        // reminder.
        m_checkValue.setSelected(false);
        // The check box shares the icon's three-row span, placed at the far right in column 3.
        gc.gridx = 3;
        add(m_checkValue, gc);
        // add subject label...
        JLabel subject = new JLabel(m_data.m_reminder.getSubject(), SwingConstants.LEFT);
        subject.setOpaque(false);
        // The subject spans columns 1 and 2 on the top row and takes all the extra width.
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.gridheight = 1;
        gc.gridwidth = 2;        
        add(subject, gc);
        JLabel animal = new JLabel(m_data.m_animal.getDisplayName(), SwingConstants.LEFT);
        animal.setOpaque(false);
        // Only rows 0 and 1 hold labels. Row 2 exists only through the three-row span of the icon
        // and check box.
        gc.gridy = 1;
        // The animal name sits alone in column 1 of the second row, next to the right-aligned date
        // in column 2.
        gc.gridwidth = 1;        
        add(animal, gc);                
        JLabel due_date = new JLabel(m_data.m_reminder.getEventDate().toString(), SwingConstants.RIGHT);
        due_date.setOpaque(false);
        gc.gridx = 2;
        // The date keeps its natural width, so the animal name column absorbs the stretch.
        gc.weightx = 0.0;
        add(due_date, gc);        
        // Every child label gets this listener because clicks on a label do not reach the panel's
        // own listener; a click anywhere in the cell therefore toggles the box.
        addMouseListener(this);
        image.addMouseListener(this);
        m_imageLabel = image;
        subject.addMouseListener(this);
        m_subjectLabel = subject;        
        due_date.addMouseListener(this);
        m_dateLabel = due_date;        
        animal.addMouseListener(this);
        m_animalLabel = animal;
    }
    /**
     * Remove the data so the memory can be garbage collected.
     */
    public void clear()
    {
        // Undoes every registration made in the constructor. The labels must be kept in fields so
        // this method can reach them.
        removeMouseListener(this);
        // This only unregisters listeners. The child components and m_data stay in place, and
        // removing a listener that is no longer registered does nothing, so a second call is
        // harmless.
        m_imageLabel.removeMouseListener(this);
        m_subjectLabel.removeMouseListener(this);        
        m_dateLabel.removeMouseListener(this);        
        m_animalLabel.removeMouseListener(this);
    }
    /**
     * Deletes the reminder associated with this cell from its animal.
     */
    public void clearEvent()
    {
        // This changes only the animal object held in this cell's data; nothing is saved here.
        m_data.m_animal.deleteEvent(m_data.m_reminder);
    }
    /**
     * Retrieve the animal related to the reminder.
     * @return Animal of the reminder.
     */
    public CanineAnimal getAnimal()
    {
        // This is the same animal object held in the cell data. An event deleted by clearEvent is
        // therefore visible to whoever receives it.
        return (m_data.m_animal);
    }
    /**
     * Set the check box.
     * @param value <CODE>true</CODE> check box.
     */
    public void setChecked(boolean value)
    {
        // The selection is set directly. No action or item listener is attached in this class, so
        // nothing else reacts here.
        m_checkValue.setSelected(value);
    }
    /**
     * Checks if checkbox is checked.
     * @return <CODE>true</CODE> - checkbox is checked.
     */
    public boolean isChecked()
    {
        return (m_checkValue.isSelected());
    }
    /**
     * Invoked when the mouse button has been clicked (pressed
     * and released) on a component.
     */
    public void mouseClicked(MouseEvent e)
    {
        // Clicks on the check box itself go to the check box, so this toggle runs only for clicks
        // on the panel or its labels.
        m_checkValue.setSelected(!m_checkValue.isSelected());
    }
    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent e){}
    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent e){}
    /**
     * Invoked when the mouse button has been pressed 
     * on a component.
     */
    public void mousePressed(MouseEvent e){}
    /**
     * Invoked when a mouse button has been released
     * on a component.
     */
    public void mouseReleased(MouseEvent e){}    
///////////////////////////// Private Data //////////////////////////////////
    private ReminderCellData m_data = null;
    /**
     * These label fields exist so clear can reach the components that the constructor registered
     * the listener on.
     */
    private JCheckBox m_checkValue = null;
    private JLabel m_imageLabel = null;
    private JLabel m_subjectLabel = null;    
    private JLabel m_dateLabel = null;    
    private JLabel m_animalLabel = null;    
}
