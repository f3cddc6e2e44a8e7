/*
 * Shows a modal dialog that collects a death date and free-text notes, then builds an
 * AnimalDeathEvent from them when OK passes validation. The constructor centers the dialog over
 * the application frame, builds an AnimalDeathPanel and calls show(). Because the dialog is modal,
 * show() blocks, so the caller reads isCancelled() and then getDeathEvent() once the constructor
 * returns. The OK action checks the date against three rules in turn. On the first failure it
 * shows a message and leaves the dialog open. A successful OK and a Cancel both hide, clear and
 * dispose the dialog, setting m_cancelled to false or true on the way.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.AnimalDeathEvent;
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
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The main purpose of this dialog is to gather information for an Animal Death
 * Event.  Note that no owner is gathered for this event.
 *
 */
public class AnimalDeathDialog extends JDialog
{
    public AnimalDeathDialog(Date earliestDate)
    {
        super(RanchManagerApplication.getApplicationFrame());

        Dimension appDimension = RanchManagerApplication
            .getApplicationFrame().getSize();
        Point appLocation = RanchManagerApplication.getApplicationFrame()
            .getLocation();

        getContentPane().setLayout(new BorderLayout());

        setSize(UIHelper.getScaledDimension(400, 500));
        // Centers the dialog on the frame using the scaled size already set. For example, a frame
        // at x=100 that is 1000 wide and a dialog 400 wide give 100 + 500 - 200 = 400.
        setLocation(appLocation.x + appDimension.width / 2
            - this.getSize().width / 2, appLocation.y + appDimension.height
            / 2 - this.getSize().height / 2);
        setTitle(UIConstants.loadString("S_ANIMAL_DEATH_TITLE"));

        m_animalDeathPanel = new AnimalDeathPanel();
        getContentPane().add(m_animalDeathPanel, BorderLayout.CENTER);

        // Must be assigned before show() below, because show() blocks and the OK action reads this
        // value while the dialog is open.
        m_earliestDate = earliestDate;
        
        setModal(true);

        // The dialog is modal, so this call returns only after an action hides the dialog.
        show();
    }

    public boolean isCancelled()
    {
        return m_cancelled;
    }

    /**
     * Assigned by the OK action. Callers should check isCancelled() before using it.
     */
    public AnimalDeathEvent getDeathEvent()
    {
        return m_event;
    }
     /**
     * Removes all controls and detaches the button action listeners
     */
    public void clear()
    {
        removeAll();
        m_animalDeathPanel.removeAll();
        // The buttons were built from these actions, so detaching them stops further clicks from
        // running OkAction or CancelAction after the dialog closes.
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }
    /**
     * Lays out the death-date label and field on row 0 and the notes panel on row 2 spanning both
     * columns. The button row sits at row 5 in column 1.
     */
    public class AnimalDeathPanel extends JPanel
    {
        public AnimalDeathPanel()
        {
            setLayout(new RanchManagerGridBagLayout());

            GridBagConstraints gc = new GridBagConstraints();

            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue
                .getFont()));
            JScrollPane scrollPane = new JScrollPane(m_notesValue);

            TitleBorderPanel descriptionPanel = new TitleBorderPanel(
                UIConstants.loadString("S_DEATH_NOTES_TITLE"));
            descriptionPanel
                .setLayout(new RanchManagerGridBagLayout());
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
            descriptionPanel.add(scrollPane, gc);

            // Fresh constraints, so the fill and weights used for the scroll pane do not carry
            // over to the label.
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.insets = new RMInsets(2, 5, 2, 5);
            JLabel label = new JLabel(
                UIConstants.loadString("S_DEATH_DATE_LABEL"));
            add(label, gc);

            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.insets = new RMInsets(2, 5, 2, 5);
            m_deathDateValue = new DateEntryField();

            // default the date field to today
            Date selectedDate = new Date();
            GregorianCalendar gCal = new GregorianCalendar();
            selectedDate.setDay(gCal.get(GregorianCalendar.DAY_OF_MONTH));
            // GregorianCalendar months are zero-based while Date months start at 1, so March comes
            // back as 2 and is stored as 3.
            selectedDate.setMonth(gCal.get(GregorianCalendar.MONTH) + 1);
            selectedDate.setYear(gCal.get(GregorianCalendar.YEAR));
            m_deathDateValue.setDate(selectedDate);
            add(m_deathDateValue, gc);

            // gc still holds weightx 1.0 from the date field. The gridwidth of 2 lets the notes
            // panel span the label and field columns.
            gc.gridx = 0;
            gc.gridy = 2;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets(0, 2, 2, 2);
            add(descriptionPanel, gc);

            m_okAction = new OkAction();
            m_cancelAction = new CancelAction();

            m_okButton = new JButton(m_okAction);
            m_cancelButton = new JButton(m_cancelAction);

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);

            gc.gridx = 1;
            gc.gridy = 5;
            // gridwidth and weighty are reset so the button row takes one column and gets no extra
            // vertical space. Only the notes panel grows.
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        /**
         * Requests focus for the date field each time the panel lays out while visible. Focus
         * therefore starts in the date field when the dialog appears, and returns there after any
         * later relayout.
         */
        public void doLayout()
        {
            super.doLayout();
            if (isVisible())
            {
                m_deathDateValue.requestFocus();
            }
        }
    }

    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // A new event is built on every OK press, so a press that fails validation and a
                // retry never share an instance.
                m_event = new AnimalDeathEvent();

                m_event.setEventDate(m_deathDateValue.getDate().cloneDate());
                m_event.setDescription(m_notesValue.getText());

                // The blank-date check runs before isDateValid, so an empty field gets the
                // "required" message rather than the "invalid" one.
                if (m_event.getEventDate().getYear() <= 0)
                {
                    // Date is required so warn user and cancel OK action
                    RanchManagerMessageDialog.displayMessage(
                        AnimalDeathDialog.this, UIConstants
                            .loadString("E_DEATH_DATE_REQUIRED"));
                    return;
                }
                else if (!RanchCalculator.isDateValid(m_event.getEventDate()))
                {
                    // Date must be valid so warn user and cancel OK action
                    RanchManagerMessageDialog.displayMessage(
                        AnimalDeathDialog.this, UIConstants
                            .loadString("E_DEATH_DATE_INVALID"));
                    return;
                }
                else if (m_event.getEventDate().isBefore(m_earliestDate))
                {
                    // The message is filled with the earliest allowed date, formatted by
                    // RanchCalculator.
                    RanchManagerMessageDialog.displayMessage(
                        AnimalDeathDialog.this, UIConstants.loadString(
                            "E_ACTION_DATE_TOO_EARLY", RanchCalculator
                                .getDateString(m_earliestDate)));
                    return;
                }

                // Reached only when all three date checks pass.
                m_cancelled = false;
                AnimalDeathDialog.this.setVisible(false);
                AnimalDeathDialog.this.clear();
                AnimalDeathDialog.this.dispose();
            }
            catch (Throwable t)
            {
                // Any Throwable is logged and shown. If it is thrown before the hide steps, the
                // dialog stays open.
                RanchManagerErrorDialog.displayError(LogService.error(this, t,
                    t.getMessage()));
            }
        }
    }

    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // Cancel skips all validation.
                m_cancelled = true;
                AnimalDeathDialog.this.setVisible(false);
                AnimalDeathDialog.this.clear();
                AnimalDeathDialog.this.dispose();
            }
            catch (Throwable t)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, t,
                    t.getMessage()));
            }
        }
    }

    /**
     * Starts true, so the dialog reports cancelled unless the OK action completes.
     */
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
     * Lower bound for the event date, supplied by the caller and checked by the OK action.
     */
    private Date m_earliestDate = null;
}
