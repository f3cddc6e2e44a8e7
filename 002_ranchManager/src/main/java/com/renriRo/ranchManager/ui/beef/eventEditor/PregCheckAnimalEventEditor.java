/*
 * Swing form for entering or editing a pregnancy-check event on an animal: test date, estimated
 * due date, whether the test passed, test cost, the owner who bears the cost, and free notes.
 * initializeUI must run first, since it creates every input component and a blank event. setEvent
 * then copies an existing event into the fields. saveEvent validates the fields and writes them
 * back into that same event object. Key releases and actions on the registered inputs call the
 * inherited fireEventEditorEvent, and cleanUI undoes that wiring and empties the panel.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Acts as its own key and action listener, so one pair of handlers serves every input; the button
 * bar is supplied from outside through setButtonBar.
 */
public class PregCheckAnimalEventEditor extends AnimalEventEditor
        implements KeyListener, ActionListener
{
    /**
     * detach the UI controllers.
     */
    @Override
    public void cleanUI()
    {
        // Removes exactly the listeners initializeUI added; the notes area and cost field only
        // ever got a key listener, so only that one is removed for them.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_estimatedDueDateValue.removeKeyListener(this);
        m_estimatedDueDateValue.removeActionListener(this);
        m_testResultValue.removeKeyListener(this);
        m_testResultValue.removeActionListener(this);
        m_testCostValue.removeKeyListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        // Only the two date fields and the cost owner field are cleared, then removeAll leaves the
        // panel empty; the component references held in the fields stay set.
        m_dateValue.clear();
        m_estimatedDueDateValue.clear();
        m_costOwnerValue.clear();
        this.removeAll();
    }

    /**
     * lay out the editor and focus the date field when visible.
     */
    @Override
    public void doLayout()
    {
        super.doLayout();
        // Runs on every layout pass, so focus returns to the test date field each time a visible
        // editor is laid out, for example after a resize.
        if (this.isVisible()) {
            m_dateValue.requestFocus();
        }
    }

    /**
     * setup the UI controllers.
     */
    @Override
    public void initializeUI()
    {
        this.setLayout(new RanchManagerGridBagLayout());

        // A fresh, empty event is created so saveEvent has a target even if setEvent is never
        // called; setEvent replaces it.
        m_event = new PregCheckAnimalEvent();

        JLabel label;

        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel =
            new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        // The notes scroll pane fills its titled panel both ways with full weight, so it grows
        // with the panel.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1;
        gc.weighty = 1;
        descriptionPanel.add(notesScrollPanel, gc);

        // Labels go in column 0, rows 0 to 4, anchored south-west; the test date and cost owner
        // labels use the required-field color and bold font, matching the two fields saveEvent
        // insists on.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new Insets(5, 5, 0, 5);
        label = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label, Font.BOLD, true);
        this.add(label, gc);

        gc.gridy = 1;
        gc.insets = new Insets(5, 5, 0, 5);
        label = new JLabel(UIConstants.loadString("S_ESTIMATED_DUE_DATE_LABEL"));
        this.add(label, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        label = new JLabel(UIConstants.loadString("S_TEST_PASSED_LABEL"));
        this.add(label, gc);

        gc.gridy = 3;
        label = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), SwingConstants.LEFT);
        this.add(label, gc);

        gc.gridy = 4;
        label = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label, Font.BOLD, true);
        this.add(label, gc);

        // Inputs go in column 1 on the same rows as their labels, filling horizontally with
        // weightx 1; gc is reused, so each later input inherits these settings unless changed.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.gridwidth = 1;
        gc.insets = new Insets(5, 0, 0, 5);
        m_dateValue = new DateEntryField();
        Date selectedDate = new Date();
        // Defaults the test date to today. GregorianCalendar months count from 0, so the +1 turns
        // March (2) into 3 for Date.
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
        selectedDate.setYear(today.get(GregorianCalendar.YEAR));
        m_dateValue.setDate(selectedDate);
        this.add(m_dateValue, gc);

        gc.gridy = 1;
        // From the due date row on, inputs span three columns (1 to 3), while the test date keeps
        // width 1, leaving column 3 of row 0 for the button bar.
        gc.gridwidth = 3;
        gc.insets = new Insets(5, 0, 0, 5);
        m_estimatedDueDateValue = new DateEntryField();
        this.add(m_estimatedDueDateValue, gc);

        gc.gridy = 2;
        // The test-passed box starts checked.
        m_testResultValue = new JCheckBox("", true);
        this.add(m_testResultValue, gc);

        gc.gridy = 3;
        m_testCostValue = new NumberEntryTextField(10);
        this.add(m_testCostValue, gc);

        gc.gridy = 4;
        // Prefills the cost owner with the display name of the owner stored under id "0" in
        // OwnerCategory; saveEvent later reads the field's currently selected row.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().
                retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        this.add(m_costOwnerValue, gc);

        gc.gridx = 0;
        // The notes panel takes row 5 across all four columns with weighty 1, so extra vertical
        // space goes to the notes.
        gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        gc.insets = new Insets(5, 5, 5, 5);
        this.add(descriptionPanel, gc);

        // Listeners are added last, after every component exists; cleanUI removes this same set.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_estimatedDueDateValue.addKeyListener(this);
        m_estimatedDueDateValue.addActionListener(this);
        m_testResultValue.addKeyListener(this);
        m_testResultValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_testCostValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
    }

    @Override
    public void setButtonBar(JPanel buttonBar)
    {
        // Only stores the panel; initializeButtonBar places it, so this must be called first.
        m_buttonBar = buttonBar;
    }

    @Override
    public void initializeButtonBar()
    {
        GridBagConstraints gc = new GridBagConstraints();
        // Puts the bar in row 0, column 3, to the right of the test date field, anchored east.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(2, 5, 2, 0);
        add(m_buttonBar, gc);
    }

    @Override
    public void clearButtonBar()
    {
        // Removes the bar from this panel but keeps the reference, so initializeButtonBar can add
        // it again.
        this.remove(m_buttonBar);
    }

    /**
     * validate the data and save the data to the entity.
     * @return  true - data validated and entity updated.
     */
    @Override
    public boolean saveEvent()
    {
        try {
            // Read once before the checks so the owner test and the setter below use the same
            // selection.
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            // Checks run in order and stop at the first failure with a message: a year of 0 or
            // less counts as no date, then RanchCalculator.isDateValid, then a cost owner row that
            // exists and whose id is not "-1". The due date, result and cost are not validated.
            if (m_dateValue.getDate().getYear() <= 0) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }
            if (selection == null || selection.entityId.equals("-1")) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }

            // Fields are written only after every check passes, so a rejected save leaves the
            // event unchanged; the cost is stored as raw text.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setEstimatedDueDate(m_estimatedDueDateValue.getDate());
            m_event.setTestResult(m_testResultValue.isSelected());
            m_event.setTestCost(m_testCostValue.getText());
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
            return true;
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }

    @Override
    public void setEvent(AnimalEvent event)
    {
        // Casts, so an event that is not a PregCheckAnimalEvent throws ClassCastException; the
        // given object becomes the one saveEvent updates.
        m_event = (PregCheckAnimalEvent)event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_estimatedDueDateValue.setDate(m_event.getEstimatedDueDate());
        m_testResultValue.setSelected(m_event.getTestResult());
        m_testCostValue.setText(m_event.getTestCost());
        // A missing cost owner shows as empty text.
        String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
    }

    /**
     * Get the event being edited.
     * @return - the event being edited
     */
    @Override
    public AnimalEvent getEvent()
    {
        // Returns the object saveEvent writes into, or the blank one from initializeUI if setEvent
        // was never called.
        return m_event;
    }

    /**
     * @see KeyListener#keyPressed(KeyEvent)
     */
    @Override
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * @see KeyListener#keyReleased(KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent event)
    {
        // Key releases that filterKey flags are ignored; others notify editor listeners, with
        // failures logged and shown rather than thrown.
        if (RanchCalculator.filterKey(event)) return;
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * @see KeyListener#keyTyped(KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * Process an action event.
     * @param event  the action event
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        try {
            // Any action from a registered input, such as a checkbox toggle, notifies editor
            // listeners the same way as a key release.
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void reset()
    {
        // Only moves focus to the test date; field values are left as they are.
        m_dateValue.requestFocus();
    }

    /**
     * Input components are null until initializeUI creates them; methods that touch them need it
     * to have run.
     */
    private DateEntryField m_dateValue = null;
    private DateEntryField m_estimatedDueDateValue = null;
    private JCheckBox m_testResultValue = null;
    private NumberEntryTextField m_testCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    private PregCheckAnimalEvent m_event = null;
    /**
     * Set by setButtonBar; must be set before initializeButtonBar or clearButtonBar is used.
     */
    protected JPanel m_buttonBar = null;
}
