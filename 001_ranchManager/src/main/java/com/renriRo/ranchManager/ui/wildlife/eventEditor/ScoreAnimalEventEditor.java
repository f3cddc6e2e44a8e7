/*
 * Swing form for viewing and editing a body-score animal event. initializeUI must run first: it
 * builds a two-column grid of labels and entry fields, presets the date to today and the cost
 * owner to the owner with id "0", and registers this editor as key and action listener so edits
 * call fireEventEditorEvent. setEvent loads an existing ScoreAnimalEvent into the fields, and
 * saveEvent validates the fields and writes them back into that same object, which getEvent
 * returns. cleanUI undoes the listener registration and empties the panel. setButtonBar must
 * supply the panel before initializeButtonBar places it.
 */
package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.ScoreAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This class is used to display and edit score animal events.
 * <br>
 */
public class ScoreAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {


    /**
     * Does no setup; every field stays null until initializeUI runs, so no other method can be
     * called before it.
     */
    public ScoreAnimalEventEditor() {
    }


    /**
     * Cleans up the data after removing listeners.
     *
     */
    public void cleanUI() {

        // Removes exactly the listeners that initializeUI added, so the editor stops firing change
        // notifications once it is discarded.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_scoreValue.removeKeyListener(this);
        m_scoreValue.removeActionListener(this);
        m_animalWeightValue.removeKeyListener(this);
        m_scoreCostValue.removeKeyListener(this);
        m_animalWeightValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        // After clearing the entry fields, removeAll detaches every child, including the button
        // bar, so reusing the editor needs initializeUI again.
        m_dateValue.clear();
        m_scoreValue.clear();
        m_animalWeightValue.clear();
        m_costOwnerValue.clear();
        this.removeAll();
    }


    /**
     * Lays out the editor and moves the focus to the date field when visible.
     */
    public void doLayout() {

        super.doLayout();

        // Runs on every layout pass, so the date field takes focus each time the visible panel is
        // laid out, not only when it is first shown.
        if(isVisible()) {
            m_dateValue.requestFocus();
        }
    }


    /**
     * UI Initialization method
     */
    public void initializeUI() {

        // Create the layout and our entity.
        setLayout(new RanchManagerGridBagLayout());
        // A fresh event gives saveEvent a target even when setEvent is never called.
        m_event = new ScoreAnimalEvent();

        // Initialize and create the notes text field. The panel is where we enter the notes
        m_textValue = new JTextArea();
        // Line wrap plus word wrap breaks long notes at word boundaries inside the scroll pane
        // rather than scrolling sideways.
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane scrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel notesPanel = new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
        notesPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        // Weights of 1 with BOTH fill let the text area grow with the notes panel.
        gc.weightx = 1;
        gc.weighty = 1;
        notesPanel.add(scrollPanel, gc);

        // Layout the components now.
        gc = new GridBagConstraints();
        // The same constraints object is reused for each row, so anchor and insets carry over to
        // later labels unless reset.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;

        // Date
        gc.insets = new RMInsets(5, 5, 0, 5);
        JLabel label = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));
        // Date, score and cost owner are marked in the required colour; these are the fields
        // saveEvent checks, while weight and cost are not checked.
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label, java.awt.Font.BOLD, true);
        add(label, gc);

        // Score
        gc.gridy = 1;
        gc.insets = new RMInsets(5, 5, 0, 5);
        label = new JLabel(UIConstants.loadString("S_SCORE_LABEL"));
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label, java.awt.Font.BOLD, true);
        add(label, gc);

        // Animal Weight
        gc.gridx = 0;
        gc.gridy = 2;
        label = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"));
        add(label, gc);

        // Score Cost
        gc.gridy = 3;
        label = new JLabel(UIConstants.loadString("S_SCORE_COST_LABEL"), SwingConstants.LEFT);
        add(label, gc);

        // Cost Owner
        gc.gridy = 4;
        label = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label, java.awt.Font.BOLD, true);
        add(label, gc);

        // Now initialize the value components
        gc.gridx = 1;
        // Values go in column 1; HORIZONTAL fill with weightx 1 stretches them to the available
        // width.
        gc.gridy = 0;

        // Date
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        // The date spans only column 1, which leaves column 3 of row 0 free for the button bar
        // that initializeButtonBar adds there.
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 0, 5);
        m_dateValue = new DateEntryField();
        Date date = new Date();
        GregorianCalendar current = new GregorianCalendar();
        date.setDay(current.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so March returns 2 and is stored as 3.
        date.setMonth(current.get(Calendar.MONTH) + 1);
        date.setYear(current.get(Calendar.YEAR));
        m_dateValue.setDate(date);
        add(m_dateValue, gc);

        // Score
        gc.gridy = 1;
        // gridwidth 3 carries over to the weight, cost and owner fields, so they span columns 1 to
        // 3.
        gc.gridwidth = 3;
        gc.insets = new RMInsets(5, 0, 0, 5);
        m_scoreValue = new SelectAllTextField();
        add(m_scoreValue, gc);

        // Animal Weight
        gc.gridy = 2;
        m_animalWeightValue = new NumberEntryTextField();
        add(m_animalWeightValue, gc);

        // Score Cost
        gc.gridy = 3;
        m_scoreCostValue = new NumberEntryTextField(10);
        add(m_scoreCostValue, gc);

        // Cost Owner
        gc.gridy = 4;
        // The default owner is loaded by id "0" and only its display name is put in the field;
        // saveEvent reads the selected row, not this text.
        Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(owner.getDisplayName());
        add(m_costOwnerValue, gc);

        // Notes Panel
        gc.gridx = 0;
        gc.gridy = 5;
        // The notes panel spans all four columns, and weighty 1 gives it all the spare vertical
        // space.
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        gc.insets = new RMInsets(5, 5, 5, 5);
        add(notesPanel, gc);

        // Set up the listeners for data changes.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_scoreValue.addKeyListener(this);
        m_scoreValue.addActionListener(this);
        m_animalWeightValue.addKeyListener(this);
        m_animalWeightValue.addActionListener(this);
        m_scoreCostValue.addKeyListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
    }


    /**
     * This method will set the reference to the JPanel with the buttonbar.
     */
    public void setButtonBar(JPanel buttonbar) {
        // Must be called before initializeButtonBar, which adds this reference to the layout.
        m_buttonBar = buttonbar;
    }


    /**
     * This method will initialize the button bar panel.
     */
    public void initializeButtonBar() {

        GridBagConstraints gc = new GridBagConstraints();
        // Column 3, row 0 puts the bar to the right of the date field on the first row.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
    }


    /**
     * This method will clear the button bar panel.
     */
    public void clearButtonBar() {
        // Removes the bar from the layout but keeps the reference, so initializeButtonBar can add
        // it back.
        remove(m_buttonBar);
    }


    /**
     * Save the event from the UI into the entity. Validate user entry
     */
    public boolean saveEvent() {
        try {
            // Read before validation and may be null if nothing is selected in the owner field.
            EntityItem costOwner = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

            // Checks run in order: a year of 0 or less means no date was entered, then calendar
            // validity, then a non-blank score, then an owner with an id other than "-1". The
            // first failure shows its message and returns false before m_event is touched; a score
            // of "  " trims to "" and fails.
            if (m_dateValue.getDate().getYear() <= 0) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }
            if ((m_scoreValue.getText() == null) || (m_scoreValue.getText().trim().equals(""))) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
                return false;
            }
            if ((costOwner == null) || (costOwner.entityId.equals("-1"))) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }

            // Writes into m_event, the same object given to setEvent, so a successful save changes
            // the caller's event in place. Weight and cost are stored as raw text and may be
            // empty.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setBodyScore(m_scoreValue.getText());
            m_event.setAnimalWeight(m_animalWeightValue.getText());
            m_event.setScoreCost(m_scoreCostValue.getText());
            m_event.setCostOwner(costOwner == null ? "-1" : costOwner.entityId);
            return true;
        }catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }


    /**
     * This method will set the corresponding event into the editor for modification purposes.
     */
    public void setEvent(AnimalEvent event) {

        // A non-score event passed here fails the cast with ClassCastException before any field
        // changes.
        m_event = (ScoreAnimalEvent) event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_scoreValue.setText(m_event.getBodyScore());
        m_animalWeightValue.setText(m_event.getAnimalWeight());
        m_scoreCostValue.setText(m_event.getScoreCost());
        // An event with no cost owner shows an empty owner field.
        String owner = (m_event.getCostOwner() == null) ? "" :m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(owner);
    }


    /**
     * This method will retrieve the corresponding event from the editor.
     */
    public AnimalEvent getEvent() {
        // Before any setEvent call this is the blank event created in initializeUI.
        return m_event;
    }


    /**
     * KeyListener implementation. Not used.
     */
    public void keyPressed(KeyEvent e) {
    }


    /**
     * KeyListener implementation. We need this implementation to notify the container
     * about changes in the event being edited.
     */
    public void keyReleased(KeyEvent event) {
        // Filter out some keys
        if (RanchCalculator.filterKey(event)) {
            // Keys that filterKey accepts do not notify the container.
            return;
        }

        try {
            // Every other released key tells the container the event may have changed.
            fireEventEditorEvent();
        }catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
     * KeyListener implementation. Not used.
     */
    public void keyTyped(KeyEvent event) {
    }


    /**
     * ActionListener implementation. We need this implementation to notify the container
     * about changes in the event being edited.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            // Action events from the date, score, weight and owner fields send the same change
            // notification as key releases.
            fireEventEditorEvent();
        }catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
     * This method will reset the UI to start the editing of a new event.
     */
    public void reset() {
        // Only moves focus; the field contents are left as they are.
        m_dateValue.requestFocus();
    }


    // Class members
    private DateEntryField m_dateValue = null;
    private SelectAllTextField m_scoreValue = null;
    private NumberEntryTextField m_animalWeightValue = null;
    private NumberEntryTextField m_scoreCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    /**
     * Holds the event being edited; saveEvent writes to it and getEvent returns it.
     */
    private ScoreAnimalEvent m_event = null;

    /** The button bar for all editors */
    protected JPanel m_buttonBar = null;
}
