/*
 * Collects one weigh event in a modal dialog and keeps it for the caller: date, weight, cost, cost
 * owner and notes. The constructor builds the inner panel, which fills the dialog's input fields,
 * then shows the dialog; because it is modal, that call blocks until the dialog is hidden. OK
 * copies the fields into a new event, runs its checks in order and closes only when all pass,
 * clearing the cancelled flag. Cancel closes with the flag set. The caller then reads isCancelled
 * and, when it is false, getEventInfo.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.WeighAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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
import javax.swing.SwingConstants;

/**
 * This class is used to weigh animals.
 * 
 * 
 */
public class WeighAnimalShortDialog extends JDialog
{

    /**
     * Is the dialog cancelled?
     */
    private boolean m_cancelled = true;

    /**
     * EventDate value
     */
    private DateEntryField m_eventDateValue = null;

    /**
     * WeightValue
     */
    private NumberEntryTextField m_weightValue = null;

    /**
     * Cost value
     */
    private NumberEntryTextField m_costValue = null;

    /**
     * Cost owner value
     */
    private AutoCompleteTextField m_costOwnerValue = null;

    /**
     * Notes instance
     */
    private JTextArea m_notesValue = null;

    /**
     * Event info
     */
    private WeighAnimalEvent m_eventInfo = null;

    /**
     * OK button
     */
    private JButton m_okButton = null;

    /**
     * Cancel button
     */
    private JButton m_cancelButton = null;

    /**
     * Ok action
     */
    private OkAction m_okAction = null;

    /**
     * Cancel action
     */
    private CancelAction m_cancelAction = null;

    /**
     * WeighAnimalPanel
     */
    private WeighAnimalPanel m_animalEventPanel = null;

    /**
     * Earliest date allowed for the event
     */
    private Date m_earliestDate = null;

    /**
     * Builds the dialog centred on the application frame and shows it modally.
     */
    public WeighAnimalShortDialog(Date earliestDate)
    {
        // The application frame is the owner, and its size and position are read below to centre
        // the dialog over it.
        super(RanchManagerApplication.getApplicationFrame());

        // This is stored before the dialog is shown because OK compares the entered date against
        // it.
        m_earliestDate = earliestDate;

        Dimension appSize = RanchManagerApplication.getApplicationFrame()
                .getSize();
        Point appLoc = RanchManagerApplication.getApplicationFrame()
                .getLocation();
        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(400, 350));
        // Centres the dialog on the frame: with the frame at x 100 and 1000 wide and the dialog
        // 400 wide, x is 100 + 500 - 200 = 400, and the same formula gives y.
        setLocation(appLoc.x + (appSize.width / 2) - (getSize().width / 2),
                appLoc.y + (appSize.height / 2) - (getSize().height / 2));
        setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));

        // The inner panel assigns the dialog's widget and action fields, so it must be built
        // before the dialog is shown or any action runs.
        m_animalEventPanel = this.new WeighAnimalPanel();
        getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);

        // Modality is set before show, so the constructor does not return until one of the
        // actions, or a window close, hides the dialog.
        setModal(true);
        show();
    }

    /**
     * This class is used for the WeighAnimal panel.
     * 
     */
    public class WeighAnimalPanel extends JPanel
    {
        /**
         * Puts the four labels in column 0 and their inputs in column 1 spanning three columns.
         * Notes go across row 4, and the buttons sit at the bottom right of row 5. Each input is
         * written into the enclosing dialog's fields.
         */
        public WeighAnimalPanel()
        {
            super();

            setLayout(new RanchManagerGridBagLayout());

            // Notes
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue
                    .getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
                    .loadString("S_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());

            // The notes scroll pane fills its titled panel in both directions, so the text area
            // grows with the dialog.
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
            descriptionPanel.add(notesScrollPanel, gc);

            // Create the top layout
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5, 5, 5, 5);
            JLabel eventDateLabel = new JLabel(UIConstants
                    .loadString("S_EVENT_DATE_LABEL"));
            // Required labels share the required-field colour and a bold font; the cost label has
            // neither, and OK does not check cost.
            eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
            add(eventDateLabel, gc);
            // weight
            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);
            JLabel weightLabel = new JLabel(UIConstants
                    .loadString("S_WEIGHT_LABEL"), SwingConstants.LEFT);
            weightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(weightLabel, Font.BOLD, true);
            add(weightLabel, gc);
            // cost
            gc.gridy = 2;
            JLabel costLabel = new JLabel(UIConstants
                    .loadString("S_COST_LABEL"), SwingConstants.LEFT);
            add(costLabel, gc);
            // cost owner
            gc.gridy = 3;
            JLabel costOwnerLabel = new JLabel(UIConstants
                    .loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);

            // Create the top layout
            gc.gridx = 1;
            // One constraints object is reused for every input, so the settings made here carry
            // down to the weight, cost and cost owner fields: horizontal fill, weight 1 and a
            // three-column span.
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5, 0, 0, 5);
            m_eventDateValue = new DateEntryField();
            Date date = new Date();
            GregorianCalendar calendar = new GregorianCalendar();
            date.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            // Calendar months count from 0, so one is added to store the first month as 1; the
            // field starts at today's date.
            date.setMonth(calendar.get(Calendar.MONTH) + 1);
            date.setYear(calendar.get(Calendar.YEAR));
            m_eventDateValue.setDate(date);
            add(m_eventDateValue, gc);
            // weight
            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(5, 0, 0, 5);
            m_weightValue = new NumberEntryTextField(6);
            add(m_weightValue, gc);
            // cost
            gc.gridy = 2;
            m_costValue = new NumberEntryTextField(10);
            add(m_costValue, gc);
            // cost owner
            gc.gridy = 3;
            // The field starts with the display name of the owner stored under id "0" and offers
            // choices from the managed owner model. OK reads the currently selected row, not this
            // text.
            Owner owner = (Owner) RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("OwnerCategory").loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(
                    1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(owner.getDisplayName());
            add(m_costOwnerValue, gc);

            // Notes
            gc.gridx = 0;
            gc.gridy = 4;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            // A vertical weight of 1 gives the notes panel all spare height, and the button row
            // below resets it to 0.
            gc.weighty = 1;
            gc.insets = new RMInsets(5, 5, 5, 5);
            add(descriptionPanel, gc);

            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;
            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
            gc.gridx = 3;
            // The buttons sit in the last grid column, right-aligned by the flow layout and
            // anchored to the bottom right.
            gc.gridy = 5;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        public void doLayout()
        {
            super.doLayout();
            // Each layout pass while visible moves focus to the date field, so the date is the
            // first input to receive keystrokes.
            if (isVisible())
            {
                m_eventDateValue.requestFocus();
            }
        }
    }

    /**
     * Removes the dialog contents and detaches the button actions.
     */
    public void clear()
    {
        // Empties the dialog and its panel and detaches each action from the button built with it.
        removeAll();
        m_animalEventPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * This class is used to implement the OK button
     */
    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Get the info
                m_eventInfo = new WeighAnimalEvent();
                // The event is stored in the field before any check runs. A failed check therefore
                // leaves a partly filled event there, while the dialog stays open and the
                // cancelled flag is unchanged.
                m_eventInfo.setEventDate(m_eventDateValue.getDate());
                m_eventInfo.setAnimalWeight(m_weightValue.getText());
                m_eventInfo.setDescription(m_notesValue.getText());
                m_eventInfo.setWeighCost(m_costValue.getText());
                EntityItem selectedRow = (EntityItem) m_costOwnerValue
                        .getCurrentlySelectedRow();
                // With no selected row the owner is set to "-1", which the owner check below
                // rejects.
                m_eventInfo
                        .setCostOwner(((selectedRow == null) ? "-1"
                                : selectedRow.entityId));

                // Validate the info
                if ((m_weightValue.getText() == null)
                        || (m_weightValue.getText().trim().equals("")))
                {
                    // Checks run in a fixed order: weight, date present, date valid, date not too
                    // early, then cost owner. The first failure shows its message and returns,
                    // leaving the dialog open for correction.
                    RanchManagerMessageDialog
                            .displayMessage(UIConstants
                                    .loadString("E_WEIGHT_SHORT_REQUIRED"));
                    return;
                }

                // A year of 0 or less counts as no date entered.
                if (m_eventInfo.getEventDate().getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(
                            WeighAnimalShortDialog.this, UIConstants
                                    .loadString("E_EVENT_DATE_REQUIRED"));
                    return;
                }

                if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(
                            WeighAnimalShortDialog.this, UIConstants
                                    .loadString("E_EVENT_DATE_INVALID"));
                    return;
                }

                // The too-early message includes the earliest allowed date formatted as text.
                if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
                {
                    RanchManagerMessageDialog
                            .displayMessage(WeighAnimalShortDialog.this,
                                    UIConstants.loadString(
                                            "E_ACTION_DATE_TOO_EARLY",
                                            RanchCalculator.getDateString(m_earliestDate)));
                    return;
                }

                // Ensure that a valid cost owner was selected
                if (selectedRow == null || selectedRow.entityId.equals("-1"))
                {
                    RanchManagerMessageDialog.displayMessage(
                            WeighAnimalShortDialog.this, UIConstants
                                    .loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }

                // The flag is cleared only after every check passes, so isCancelled reports false
                // only for an accepted event.
                m_cancelled = false;

                // Hiding ends the modal wait in the constructor, and clear and dispose then
                // release the dialog.
                WeighAnimalShortDialog.this.setVisible(false);
                WeighAnimalShortDialog.this.clear();
                WeighAnimalShortDialog.this.dispose();
            }
            catch (Throwable exc)
            {
                // An unexpected error is logged, and the result of the log call is shown in an
                // error dialog; an error before the hide step leaves the dialog open.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                        exc.getMessage()));
            }
        }
    }

    /**
     * This class implements the cancel action
     */
    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Reasserted here, so the caller sees a cancel whatever happened before in the
                // dialog.
                m_cancelled = true;

                WeighAnimalShortDialog.this.setVisible(false);
                WeighAnimalShortDialog.this.clear();
                WeighAnimalShortDialog.this.dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                        exc.getMessage()));
            }
        }
    }

    /**
     * True unless OK accepted an event; a dialog closed any other way keeps the initial true.
     */
    public boolean isCancelled()
    {
        return m_cancelled;
    }

    /**
     * Holds the last event built by OK, or null if OK was never pressed. Check isCancelled first,
     * since a rejected OK also leaves an event here.
     */
    public WeighAnimalEvent getEventInfo()
    {
        return m_eventInfo;
    }
}
