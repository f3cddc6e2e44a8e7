package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.TrainAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TimeEntryField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class TrainEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {
    /**
     * Clean up the ui. Remove all of the components and
     * remove all of the listeners.
     */
    public void cleanUI() {
        // Listeners are removed before the fields are cleared. Otherwise clearing them could fire
        // edit notifications on an editor that is being torn down.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_trainingTypeValue.removeKeyListener(this);
        m_trainingTypeValue.removeActionListener(this);
        m_trainingActivityValue.removeKeyListener(this);
        m_trainingActivityValue.removeActionListener(this);
        m_startTimeValue.removeKeyListener(this);
        m_startTimeValue.removeActionListener(this);
        m_endTimeValue.removeKeyListener(this);
        m_endTimeValue.removeActionListener(this);
        m_rewardUsedValue.removeKeyListener(this);
        m_rewardUsedValue.removeActionListener(this);
        // The checkbox and the notes area are not cleared here. Their old values remain until
        // setEvent or initializeUI replaces them.
        m_objectiveAcheivedValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_trainingCostValue.removeKeyListener(this);
        m_trainingCostValue.removeActionListener(this);

        m_dateValue.clear();
        m_trainingTypeValue.clear();
        m_trainingActivityValue.clear();
        m_startTimeValue.clear();
        m_endTimeValue.clear();
        m_rewardUsedValue.clear();
        m_costOwnerValue.clear();
        m_trainingCostValue.clear();
        // All components are removed, so initializeUI must run again before the editor can be
        // used.
        removeAll();
    }

    /**
     * Called by Java when the ui component is laid out.
     * If visible, it sets the focus to the date value field.
     */
    @Override
    public void doLayout() {
        super.doLayout();
        if (isVisible()) {
            // Focus is requested on every layout pass while the editor is visible, so each
            // re-layout moves the cursor back to the date field.
            m_dateValue.requestFocus();
        }
    }

    /**
     * Initialize the ui. Build and layout the components.
     * Add listeners to the components.
     */
    public void initializeUI() {
        setLayout(new RanchManagerGridBagLayout());

        // A fresh event is created so that getEvent() and saveEvent() have an object to use even
        // if setEvent() is never called.
        m_event = new TrainAnimalEvent();

        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TRAINING_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(notesScrollPanel, gc);

        // Label for the Date Value
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5,5,0,5);
        JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TRAIN_DATE_LABEL"));
        treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
        add(treatDateLabel, gc);

        // Label for the Training Type Value
        gc.gridy = 1;
        gc.insets = new RMInsets(5,5,0,5);
        JLabel trainingTypeLabel = new JLabel(UIConstants.loadString("S_TRAINING_TYPE_LABEL"));
        add(trainingTypeLabel, gc);

        // Label for the training activity Value
        gc.gridx = 0;
        gc.gridy = 2;
        JLabel trainingActivityLabel = new JLabel(UIConstants.loadString("S_TRAINING_ACTIVITY_LABEL"));
        add(trainingActivityLabel, gc);

        // Label for the Start Time Value
        gc.gridy = 3;
        JLabel startTimeLabel = new JLabel(UIConstants.loadString("S_START_TIME_LABEL"), SwingConstants.LEFT);
        add(startTimeLabel, gc);

        // Label for the End Time Value
        gc.gridy = 4;
        JLabel endTimeLabel = new JLabel(UIConstants.loadString("S_END_TIME_LABEL"), SwingConstants.LEFT);
        add(endTimeLabel, gc);

        // Label for the Reward used Value
        gc.gridy = 5;
        JLabel rewardUsedLabel = new JLabel(UIConstants.loadString("S_REWARD_USED_LABEL"), SwingConstants.LEFT);
        add(rewardUsedLabel, gc);

        // Label for the Cost Value
        gc.gridy = 6;
        JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TRAINING_COST_LABEL"), SwingConstants.LEFT);
        add(treatmentCostLabel, gc);

        // Label for the Cost Owner
        gc.gridy = 7;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);

        //Checkbox to set whether the objective was acheived
        gc.gridy = 8;
        // The checkbox spans the label and value columns because it carries its own text and has
        // no separate label.
        gc.gridwidth = 2;
        gc.anchor = GridBagConstraints.WEST;
        m_objectiveAcheivedValue = new JCheckBox(UIConstants.loadString("S_OBJECTIVE_ACHEIVED_LABEL"), true);
        add(m_objectiveAcheivedValue, gc);

        // Date value
        gc.gridwidth = 1;
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5,0,0,5);
        m_dateValue = new DateEntryField();

        // The date field starts out on today's date, so a new entry only needs a date when it is
        // not for today.
        Date selectedDate = new Date();
        GregorianCalendar  today = new GregorianCalendar ();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, while Date counts months from 1. For example, March is 2
        // in Calendar and is stored as 3.
        selectedDate.setMonth((today.get(Calendar.MONTH)+1));
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);

        // TrainingType
        gc.gridy = 1;
        // The value fields from this row down span three columns, so they stretch under the area
        // the date field leaves empty. The button bar is placed in column 3.
        gc.gridwidth = 3;
        gc.insets = new RMInsets(5,0,0,5);
        m_trainingTypeValue = new SelectAllTextField();
        add(m_trainingTypeValue, gc);

        // Training Activity
        gc.gridy = 2;
        m_trainingActivityValue = new SelectAllTextField();
        add(m_trainingActivityValue, gc);

        // Start Time
        gc.gridy = 3;
        m_startTimeValue = new TimeEntryField();
        add(m_startTimeValue, gc);

        // End time
        gc.gridy = 4;
        m_endTimeValue = new TimeEntryField();
        add(m_endTimeValue, gc);

        // Reward Used
        gc.gridy = 5;
        m_rewardUsedValue = new SelectAllTextField();
        add(m_rewardUsedValue, gc);

        // Training costValue
        gc.gridy = 6;
        m_trainingCostValue = new NumberEntryTextField(10);
        add(m_trainingCostValue, gc);

        // Cost Owner
        gc.gridy = 7;
        // The owner with id "0" is the default cost owner shown in the field. If loadEntity
        // returns null here, getDisplayName throws and the editor fails to build.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        // Only the display text is set here, so the row that getCurrentlySelectedRow returns
        // depends on how AutoCompleteTextField matches that text.
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);

        // description panel
        gc.gridx = 0;
        // The notes panel goes in row 9, below the checkbox in row 8, and is the only row with
        // vertical weight, so it takes all extra height.
        gc.gridy = 9;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(5,5,5,5);
        add(descriptionPanel, gc);

        // The editor listens to every input, so any change, whether by key release or by action,
        // tells the editor listeners that the event was edited. cleanUI removes this same set of
        // listeners and must be kept in step with this list.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_trainingTypeValue.addKeyListener(this);
        m_trainingTypeValue.addActionListener(this);
        m_trainingActivityValue.addKeyListener(this);
        m_trainingActivityValue.addActionListener(this);
        m_rewardUsedValue.addKeyListener(this);
        m_rewardUsedValue.addActionListener(this);
        m_startTimeValue.addKeyListener(this);
        m_startTimeValue.addActionListener(this);
        m_endTimeValue.addKeyListener(this);
        m_endTimeValue.addActionListener(this);
        m_objectiveAcheivedValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        m_trainingCostValue.addKeyListener(this);
        m_trainingCostValue.addActionListener(this);
    }

    /**
     * Set the button bar for this panel.
     * @param buttonBar The button bar used for this events.
     */
    public void setButtonBar(JPanel buttonBar) {
        m_buttonBar = buttonBar;
    }

    /**
     * Set up the dialog button bar.
     */
    public void initializeButtonBar() {
        // put the buttons in a panel together so they are right alligned.
        GridBagConstraints gc = new GridBagConstraints();
        // The button bar sits in column 3 of row 0, beside the date field. setButtonBar must have
        // been called first, or a null component is added.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2,5,2,0);
        add(m_buttonBar, gc);
    }

    /**
     * Removes the button bar.
     */
    public void clearButtonBar() {
        remove(m_buttonBar);
    }

    /**
     * Save the training event. Before we save we will validate
     * each of the event input fields. If any of the fields are not
     * valid the method will display an error message to the user.
     * @returns true if the event was saved.
     */
    public boolean saveEvent() {
        try {
            // The selection is read before any validation so the owner check further down and the
            // assignment at the end work from the same row.
            EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

            // A year of zero or less is taken to mean no date was entered, so it is rejected
            // before the general validity check runs.
            if (m_dateValue.getDate().getYear() <= 0) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }

            if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }

            // An hour of -1 means no start time was entered, and then the start/end order is not
            // checked. When a start time is given, it is compared against the end time as it
            // stands, whether or not an end time was entered.
            if ((m_startTimeValue.getTime().getHour() != -1) &&
                (m_startTimeValue.getTime().isAfter(m_endTimeValue.getTime()))) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_START_AFTER_END"));
                return false;
            }
            // An entityId of "-1" is the owner model's "no owner" row, so a cost owner must be
            // picked from the list and not just typed. Plain text that matches no row gives a null
            // selection and is rejected.
            if ((selection == null) || (selection.entityId.equals("-1"))) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }
            // The fields are copied into the event only after every check has passed. A failed
            // save therefore leaves the event exactly as it was, and a false return means nothing
            // was written.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setTrainingType(m_trainingTypeValue.getText());
            m_event.setTrainingActivity(m_trainingActivityValue.getText());
            m_event.setStartTime(m_startTimeValue.getTime());
            m_event.setEndTime(m_endTimeValue.getTime());
            m_event.setRewardUsed(m_rewardUsedValue.getText());
            m_event.setObjectiveAcheived(m_objectiveAcheivedValue.isSelected());
            m_event.setTrainingCost(m_trainingCostValue.getText());
            // The null branch can never be taken here, because a null selection has already
            // returned above.
            m_event.setCostOwner((selection == null) ? "-1" : selection.entityId);

            return true;
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }

    /**
     * Set the event to be viewed.
     * @param event The event to view. The object will be cast
     * to a TrainAnimalEvent.
     */
    public void setEvent(AnimalEvent event) {
        // The event must be a TrainAnimalEvent, or the cast throws ClassCastException before any
        // field is touched.
        m_event = (TrainAnimalEvent) event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_trainingTypeValue.setText(m_event.getTrainingType());
        m_trainingActivityValue.setText(m_event.getTrainingActivity());
        m_startTimeValue.setTime(m_event.getStartTime());
        m_endTimeValue.setTime(m_event.getEndTime());
        m_rewardUsedValue.setText(m_event.getRewardUsed());
        m_objectiveAcheivedValue.setSelected(m_event.getObjectiveAcheived());
        m_trainingCostValue.setText(m_event.getTrainingCost());
        // An event with no cost owner shows an empty owner field, which saveEvent then rejects
        // until an owner is chosen.
        String costOwner = (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
     }

    /**
     * Retrieve the event that is being viewed.
     * @returns The current event being viewed.
     */
    public AnimalEvent getEvent() {
        return m_event;
    }

    /**
     * Called when a key is pressed. Nothing is done here.
     * @param event The Java event generated for the key press.
     */
    public void keyPressed(KeyEvent event) {
        //nothing to do here.
    }

    /**
     * Called when a key is released. Unless the key is filtered
     * out, notifies the listeners that the event was edited.
     * @param event The Java event generated for the key release.
     */
    public void keyReleased(KeyEvent event) {
        // Keys that the filter rejects do not count as edits and raise no notification.
        if (RanchCalculator.filterKey(event)) {
            return;
        }
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void keyTyped(KeyEvent event) {
        // nothing to do here.
    }

    public void actionPerformed(ActionEvent event) {
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /*
     * Set the focus to the first field in the dialog.
     */
    public void reset() {
        m_dateValue.requestFocus();
    }

    private DateEntryField m_dateValue = null;
    private SelectAllTextField m_trainingTypeValue = null;
    private SelectAllTextField m_trainingActivityValue = null;
    private NumberEntryTextField m_trainingCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private TimeEntryField m_startTimeValue = null;
    private TimeEntryField m_endTimeValue = null;
    private SelectAllTextField m_rewardUsedValue = null;
    private JCheckBox m_objectiveAcheivedValue = null;
    private JTextArea m_textValue = null;
    private TrainAnimalEvent m_event = null;
    protected JPanel m_buttonBar = null;
}
