package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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
 * Dialog used to "weigh" an animal.
 */
public class WeighAnimalShortDialog extends JDialog
{
    /**
     * Main class constructor.
     */
    public WeighAnimalShortDialog(Date earliestDate)
    {
        super(RanchManagerApplication.getApplicationFrame());

        // save date values...
        m_earliestDate = earliestDate;

        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        
        // lay out the overall dialog
        getContentPane().setLayout(new BorderLayout());
        // The size is set before the position, since the centring below reads getSize().
        setSize(UIHelper.getScaledDimension(400, 350));
        // Centres the dialog on the application frame: with the frame at x 100 and 1000 wide and
        // the dialog 400 wide, x is 100 + 500 - 200 = 400.
        setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2,
            parentLoc.y + parentSize.height / 2 - getSize().height / 2);
        setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));
        m_animalEventPanel = new WeighAnimalPanel();
        getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);

        // display it now
        setModal(true);
        // The dialog is modal, so show() blocks here until OK or Cancel hides it; callers read
        // isCancelled() and getEventInfo() only after the constructor returns.
        show();
    }

    /**
     * Main class to retrieve whether dialog was cancelled.
     */
    public boolean isCancelled()
    {
        return m_cancelled;
    }

    /**
     * Main class method to retrieve the information entered on the dialog.
     */
    public WeighAnimalEvent getEventInfo()
    {
        return m_eventInfo;
    }

    /**
     * Controlling panel within the "weigh Animal" Dialog.
     */
    public class WeighAnimalPanel extends JPanel
    {
        /**
         * Inner class constructor for the panel.
         */
        public WeighAnimalPanel()
        {
            setLayout(new RanchManagerGridBagLayout());

            // notes field
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);

            // event date
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5, 5, 5, 5);
            JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
            eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
            add(eventDateLabel, gc);

            // weight
            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);
            JLabel weightLabel = new JLabel(UIConstants.loadString("S_WEIGHT_LABEL"), SwingConstants.LEFT);
            weightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(weightLabel, Font.BOLD, true);
            add(weightLabel, gc);

            // weight cost
            gc.gridy = 2;
            JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), SwingConstants.LEFT);
            add(costLabel, gc);
            // weight cost owner
            gc.gridy = 3;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);

            // ------------------
            // Add data fields...
            // ------------------

            // Event Date
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            // The data fields span three columns, and the notes panel spans four, so the buttons
            // can sit alone in the last column of the bottom row.
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5, 0, 0, 5);
            m_eventDateValue = new DateEntryField();
            // The date field defaults to today; Calendar months count from zero, so one is added
            // to get 1 to 12, for example MONTH 0 becomes month 1.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
            selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
            selectedDate.setYear(today.get(Calendar.YEAR));
            m_eventDateValue.setDate(selectedDate);
            add(m_eventDateValue, gc);

            // weight
            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(5, 0, 0, 5);
            m_weightValue = new NumberEntryTextField(6);
            add(m_weightValue, gc);

            // weight cost
            gc.gridy = 2;
            // The cost is optional; its label is not drawn in the required field colour and no
            // check refuses it empty.
            m_costValue = new NumberEntryTextField(10);
            add(m_costValue, gc);

            // weight cost owner
            gc.gridy = 3;
            // Owner "0" is loaded to prefill the cost owner field by display name; this sets only
            // the text, and the owner check uses the selected row.
            Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
                "OwnerCategory").loadEntity("0");
            // The auto complete field draws its choices from the managed owner table model; a
            // typed name that matches no row gives no selection.
            m_costOwnerValue = new AutoCompleteTextField(1,
                new ManagedOwnerTableModel());
            m_costOwnerValue.setText(productOwner.getDisplayName());
            add(m_costOwnerValue, gc);

            // notes field
            gc.gridx = 0;
            gc.gridy = 4;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets(5, 5, 5, 5);
            add(descriptionPanel, gc);

            // -----------------------
            // Add buttons and panel..
            // -----------------------

            // add the buttons...
            m_okAction = new OkAction();
            m_okButton = new JButton(m_okAction);
            m_cancelAction = new CancelAction();
            m_cancelButton = new JButton(m_cancelAction);
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(m_okButton);
            buttonPanel.add(m_cancelButton);
            gc.gridx = 3;
            gc.gridy = 5;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        /**
         * Overridden to give focus to first field in dialog after display.
         */
        public void doLayout()
        {
            super.doLayout();

            // if this panel is visible, give event date box focus...
            if (isVisible())
                m_eventDateValue.requestFocus();
        }
    }

    /**
     * Clears out the information stored in conroller...
     */
    public void clear()
    {
        // This strips the dialog and its panel and unhooks both button actions; after it the
        // dialog cannot be reused and must be disposed.
        removeAll();
        m_animalEventPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * Action handler for the OK button in the "weigh animal" dialog.
     */
    public class OkAction extends AbstractAction
    {
        /**
         * Inner class constructor, loads the localized strings for the
         * action.
         */
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * Processes an action event for this action. In this case, the
         * entered values are validated and the dialog is closed.
         */
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // create an event info object and set values into it...
                m_eventInfo = new WeighAnimalEvent();
                m_eventInfo.setEventDate(m_eventDateValue.getDate());
                m_eventInfo.setAnimalWeight(m_weightValue.getText());
                m_eventInfo.setDescription(m_notesValue.getText());
                m_eventInfo.setWeighCost(m_costValue.getText());
                EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
                // "-1" stands for no owner chosen; the owner check below rejects it along with a
                // null selection.
                m_eventInfo.setCostOwner(selection == null ? "-1" : selection.entityId);

                // validate the weight...
                if ((m_weightValue.getText() == null) || (m_weightValue.getText().trim().equals("")))
                {
                    // trying to create a Weigh record -->
                    //   missed mandatory field, so complain...
                    RanchManagerMessageDialog.displayMessage(UIConstants
                        .loadString("E_WEIGHT_SHORT_REQUIRED"));
                    return;
                }

                // validate event date...
                if (m_eventInfo.getEventDate().getYear() <= 0)
                {
                    // trying to create a Weigh record -->
                    //   missed mandatory field, so complain...
                    RanchManagerMessageDialog.displayMessage(
                        WeighAnimalShortDialog.this,
                        UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                    return;
                }
                if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
                {
                    // trying to create a Weigh record with invalid date -->
                    //   so complain...
                    RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this,
                        UIConstants.loadString("E_EVENT_DATE_INVALID"));
                    return;
                }

                // assure date is not before the sheep is valid...
                if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
                {
                    // trying to create an event record with invalid date -->
                    //   so complain...
                    RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this,
                        UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(
                            m_earliestDate)));
                    return;
                }

                // validate cost owner
                if ((selection == null) || (selection.entityId.equals("-1")))
                {
                    // trying to save an event without a cost/selling owner -->
                    //   so complain...
                    RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, UIConstants
                        .loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }

                // if made it here, close the dialog...
                m_cancelled = false;
                setVisible(false);
                // clear() runs after the dialog is hidden, so the user never sees the emptied
                // panel before dispose() releases it.
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                // display message about it
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Action handler for the Cancel button in the "weigh animal" dialog.
     */
    public class CancelAction extends AbstractAction
    {
        /**
         * Inner class constructor, loads the localized strings for the
         * action.
         */
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        /**
         * Processes an action event for this action. In this case, the
         * the dialog cancellation flag is set to true and the dialog is closed.
         */
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // close the dialog...
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                // display message about it
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /** Flag to indicate whether dialog box shows cancelled action */
    private boolean m_cancelled = true;

    /** Data field for event date */
    private DateEntryField m_eventDateValue = null;

    /** Data field for animal weight */
    private NumberEntryTextField m_weightValue = null;

    /** Data field for weight cost */
    private NumberEntryTextField m_costValue = null;

    /** Data field for weight cost owner */
    private AutoCompleteTextField m_costOwnerValue = null;

    /** Data field for any weighing notes */
    private JTextArea m_notesValue = null;

    /** structure for the weight event information, filled on "ok" */
    private WeighAnimalEvent m_eventInfo = null;

    /** "OK" button */
    private JButton m_okButton = null;

    /** cancel button */
    private JButton m_cancelButton = null;

    /** OK button action */
    private OkAction m_okAction = null;

    /** cancel button action */
    private CancelAction m_cancelAction = null;

    /** Panel to show animal event record */
    private WeighAnimalPanel m_animalEventPanel = null;

    /** Used to make sure date falls after some other date, like birth */
    private Date m_earliestDate = null;
}
