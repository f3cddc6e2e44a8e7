/*
 * Collects a death date and free-text notes for an animal in a modal dialog centered on the
 * application frame, and turns them into an AnimalDeathEvent. The constructor builds
 * AnimalDeathPanel, stores the earliest allowed date and then calls show(). Because the dialog is
 * modal, show() blocks, so the constructor only returns once OK or Cancel has hidden it. Callers
 * then read isCancelled() and, when it is false, getDeathEvent(). OkAction checks the date against
 * the earliest allowed date, and both actions end with the same hide, clear and dispose steps.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.AnimalDeathEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This dialog is used for a user to provide information about an animal's death.
 */
public class AnimalDeathDialog extends JDialog
{
    /**
     * Constructor for AnimalDeathDialog
     */
    public AnimalDeathDialog(Date earliestDate) {
        // Parents the dialog to the application frame, whose size and location are also used to
        // center it.
        super(RanchManagerApplication.getApplicationFrame());

        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(400, 500));
        // Centers over the frame: a frame at x 100 that is 1000 wide, with a dialog 400 wide,
        // gives 100 + 500 - 200 = 400; y is worked the same way from the heights.
        setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2,
                    parentLoc.y + parentSize.height / 2 - getSize().height / 2);
        setTitle(UIConstants.loadString("S_ANIMAL_DEATH_TITLE"));

        m_animalDeathPanel = new AnimalDeathPanel();
        getContentPane().add(m_animalDeathPanel, BorderLayout.CENTER);

        // Must be set before show() below, since show() blocks and OkAction reads this date while
        // the dialog is open; set after it, the earliest-date check would see null.
        m_earliestDate = earliestDate;
        
        setModal(true);
        show();
    }

    /**
     * Was this dialog cancelled?
     * @return boolean status
     */
    public boolean isCancelled() { return m_cancelled; }

    /**
     * This method returns the death event from this dialog.
     * @return Returns the death event.
     */
    public AnimalDeathEvent getDeathEvent()
    {
        // The event is rebuilt on each OK press, even one that then fails a check, so a non-null
        // result alone does not mean the dialog was accepted; check isCancelled() first.
        return m_event;
    }

    /**
     * Clears all of this dialog's components from memory.
     */
    public void clear()
    {
        // Both actions call this after hiding and before dispose; it relies on the panel having
        // built both buttons, whose action listeners it detaches.
        removeAll();
        m_animalDeathPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * This panel is used to display death information.
     */
    public class AnimalDeathPanel extends JPanel
    {
        /**
         * Constructor for AnimalDeathPanel
         */
        public AnimalDeathPanel()
        {
            // fields for layout.
            setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints c = new GridBagConstraints();

            // notes component.
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

            // description panel for the notes area.
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(
                    UIConstants.loadString("S_DEATH_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            c.gridx = 0;
            c.gridy = 0;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1.0;
            c.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, c);

            // death date label
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.insets = new RMInsets(2, 5, 2, 5);
            JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_DEATH_DATE_LABEL"));
            add(saleDateLabel, c);

            // death date value, defaults to today
            c.gridx = 1;
            c.gridy = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            c.insets = new RMInsets(2, 5, 2, 5);
            m_deathDateValue = new DateEntryField();
            Date date = new Date();
            GregorianCalendar gc = new GregorianCalendar();
            date.setDay(gc.get(Calendar.DAY_OF_MONTH));
            // The field starts at today's date; Calendar.MONTH counts from zero, so March comes
            // back as 2 and is stored as 3.
            date.setMonth(gc.get(Calendar.MONTH) + 1);
            date.setYear(gc.get(Calendar.YEAR));
            m_deathDateValue.setDate(date);
            add(m_deathDateValue, c);

            // description notes.
            c.gridx = 0;
            // Only some constraints change for the notes panel; weightx 1.0 carries over from the
            // date field, so the notes panel takes spare width, and weighty 1.0 lets it absorb
            // extra height.
            c.gridy = 2;
            c.gridwidth = 2;
            c.fill = GridBagConstraints.BOTH;
            c.weighty = 1.0;
            c.insets = new RMInsets(0, 2, 2, 2);
            add(descriptionPanel, c);

            // ok and cancel buttons
            m_okAction = new OkAction();
            m_cancelAction = new CancelAction();
            m_okButton = new JButton(m_okAction);
            m_cancelButton = new JButton(m_cancelAction);
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);

            c.gridx = 1;
            // Buttons sit in column 1 below the notes; weighty returns to 0 so the notes keep the
            // extra height, and SOUTHEAST with a right-aligned flow puts them at the lower right.
            c.gridy = 5;
            c.gridwidth = 1;
            c.weighty = 0.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new RMInsets(0, 2, 2, 0);
            c.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, c);
        }

        /**
         * @see java.awt.Component#doLayout()
         */
        public void doLayout()
        {
            super.doLayout();

            // Runs on each layout pass while visible, so the date field takes focus when the
            // dialog first appears and after any later relayout.
            if(isVisible())
                m_deathDateValue.requestFocus();
        }
    }

    /**
     * When the OK button is pressed execute this action.
     */
    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                m_event = new AnimalDeathEvent();
                m_event.setEventDate(m_deathDateValue.getDate().cloneDate());
                m_event.setDescription(m_notesValue.getText());

                //check to ensure the event date is entered.
                if(m_event.getEventDate().getYear() <= 0)
                {
                    // A year of zero or less counts as no date entered; the message is shown over
                    // this dialog and the return keeps it open with m_cancelled still true.
                    RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this,
                            UIConstants.loadString("E_DEATH_DATE_REQUIRED"));
                    return;
                }

                // ensure the event date is valid.
                if(!RanchCalculator.isDateValid(m_event.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this,
                            UIConstants.loadString("E_DEATH_DATE_INVALID"));
                    return;
                }

                // ensure the event date isn't before the earliest date allowed.
                if(m_event.getEventDate().isBefore(m_earliestDate))
                {
                    // The message quotes the earliest allowed date, formatted by RanchCalculator,
                    // so the user sees the limit.
                    RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this,
                            UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
                    return;
                }

                // Reached only when all three checks pass; hiding releases the blocked show() in
                // the constructor, then clear and dispose detach the listeners and release the
                // window.
                m_cancelled = false;
                setVisible(false);
                clear();
                dispose();
            }
            catch(Throwable t)
            {
                // Any exception while building or checking the event is logged and reported, and
                // the dialog stays open for another try.
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /**
     * When the Cancel button is pressed execute this action.
     */
    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Marks the result cancelled and runs the same teardown as OkAction; hiding lets
                // the constructor return to its caller.
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
            }
            catch(Throwable t)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    private boolean m_cancelled = true;
    private DateEntryField m_deathDateValue = null;
    private JTextArea m_notesValue = null;
    private AnimalDeathEvent m_event = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private AnimalDeathPanel m_animalDeathPanel = null;
    /**
     * Lower bound for the death date, given by the caller; OkAction rejects dates before it.
     */
    private Date m_earliestDate = null;
}
