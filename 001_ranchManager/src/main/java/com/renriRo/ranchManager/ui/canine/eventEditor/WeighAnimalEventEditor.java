/*
 * Provides a Swing form for recording a weighing of an animal: date, weight, weighing cost, who
 * bears the cost, and notes. initializeUI must run first, because it creates every field and a
 * blank WeighAnimalEvent for the other methods to use. It also registers this panel as listener on
 * the inputs, so each edit reaches fireEventEditorEvent; cleanUI removes those listeners and the
 * components. setEvent fills the fields from an existing event. saveEvent validates the input and
 * writes it back into the held event.
 */
package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.WeighAnimalEvent;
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
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class WeighAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {
    /**
     * Removes the listeners added in initializeUI, clears the date, weight and owner widgets, and
     * detaches all components.
     */
    public void cleanUI() {
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_animalWeightValue.removeKeyListener(this);
        m_animalWeightValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_weighCostValue.removeKeyListener(this);
        m_weighCostValue.removeActionListener(this);

        m_dateValue.clear();
        m_animalWeightValue.clear();
        m_costOwnerValue.clear();
        removeAll();
    }

    /**
     * Each layout pass while visible moves focus back to the date field.
     */
    public void doLayout() {
        super.doLayout();
        if(this.isVisible())
            m_dateValue.requestFocus();
    }

    public void initializeUI(){
        setLayout( new RanchManagerGridBagLayout());
        //create the object
        m_event = new WeighAnimalEvent();

        //text value
        m_textValue = new JTextArea();
        // Wraps note lines at word boundaries.
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
        descriptionPanel.setLayout( new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(notesScrollPanel, gc);

        // The label column is column 0, rows 0 to 3.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets( 5, 5, 0, 5);
        JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_WEIGH_DATE_LABEL"));
        // The required-field colour marks the date, weight and cost owner labels, which are the
        // three fields saveEvent rejects when empty.
        scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
        add(scoreDateLabel, gc);
        gc.gridy = 1;
        gc.insets = new RMInsets( 5, 5, 0, 5);
        JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"));
        animalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(animalWeightLabel, Font.BOLD, true);
        add(animalWeightLabel, gc);
        gc.gridy = 2;
        JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"), SwingConstants.LEFT);
        add(treatmentCostLabel, gc);
        gc.gridy = 3;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);

        // Value widgets go in column 1 and take the extra horizontal width.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 0, 5);
        m_dateValue = new DateEntryField();
        // The date starts as today. The calendar month is zero-based, so +1 turns December's 11
        // into 12.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
        selectedDate.setYear(today.get(GregorianCalendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);

        //animal weight value
        gc.gridy = 1;
        // Weight and the rows below span columns 1 to 3. This leaves column 3 of the one-column
        // date row for the button bar.
        gc.gridwidth = 3;
        gc.insets = new RMInsets( 5, 0, 0, 5);
        m_animalWeightValue = new NumberEntryTextField();
        add(m_animalWeightValue, gc);

        //weigh cost value
        gc.gridy = 2;
        m_weighCostValue = new NumberEntryTextField(10);
        add(m_weighCostValue, gc);


        //cost owner value
        gc.gridy = 3;
        // The owner stored under id "0" fills the cost owner field by default.
        Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);

        //place the text area
        gc.gridx = 0;
        // The notes panel occupies row 4 across four columns and absorbs extra height.
        gc.gridy = 4;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(5, 5, 5, 5);
        add(descriptionPanel, gc);

        // Ties each input to keyReleased or actionPerformed, so edits notify the editor's
        // listeners.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_animalWeightValue.addKeyListener(this);
        m_animalWeightValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        m_weighCostValue.addKeyListener(this);
        m_weighCostValue.addActionListener(this);
    }

    /**
     * Stores the panel for initializeButtonBar; it must be called first.
     */
    public void setButtonBar( JPanel buttonBar) {
        m_buttonBar = buttonBar;
    }

    public void initializeButtonBar() {
        GridBagConstraints gc = new GridBagConstraints();
        // Column 3, row 0 sits beside the date field.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
    }

    public void clearButtonBar() {
            remove(m_buttonBar);
    }

    /**
     * Four checks run in order: a positive year, RanchCalculator.isDateValid, a non-blank weight,
     * and a chosen cost owner. Each failure shows a message and returns false without changing
     * m_event. Otherwise the values are copied in and true is returned.
     */
    public boolean saveEvent() {
        try {
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            if ( m_dateValue.getDate().getYear() <= 0) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            if(!(RanchCalculator.isDateValid(m_dateValue.getDate()))) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }
            // Rejects a null weight or one that is only whitespace, such as "  ". Beyond that, the
            // weight's content is not checked here.
            if ( (m_animalWeightValue.getText() == null) || m_animalWeightValue.getText().trim().equals("")) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SINGLE_WEIGHT_REQUIRED"));
                return false;
            }
            // No selected row, or a selected entity with id "-1", means no cost owner.
            if ( selection == null || selection.entityId.equals("-1")) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }

            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            // Weight and cost are passed on as field text, not parsed numbers.
            m_event.setAnimalWeight(m_animalWeightValue.getText());
            m_event.setWeighCost(m_weighCostValue.getText());
            m_event.setCostOwner( selection == null ? "-1" : selection.entityId);
            return true;
        }
        catch ( Throwable exc) {
            // Logs the failure, shows it to the user, and reports the save as failed.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }

    public void setEvent( AnimalEvent event) {
        // Accepts only a WeighAnimalEvent and makes it the object saveEvent writes into.
        m_event = (WeighAnimalEvent) event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_animalWeightValue.setText(m_event.getAnimalWeight());
        m_weighCostValue.setText(m_event.getWeighCost());
        // A null cost owner leaves the owner field empty.
        String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText( costOwner);
    }

    public AnimalEvent getEvent() { return m_event; }

    public void keyPressed(KeyEvent event) { }

    /**
     * RanchCalculator.filterKey decides which keys are skipped. Other key releases notify
     * listeners, with errors shown in a dialog.
     */
    public void keyReleased(KeyEvent event) {
        if (RanchCalculator.filterKey(event))
            return;

        try {
            fireEventEditorEvent();
        }
        catch ( Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void keyTyped(KeyEvent event) { }

    /**
     * Field actions notify listeners the same way key releases do.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Only refocuses the date field; no field is cleared.
     */
    public void reset() {
        m_dateValue.requestFocus();
    }


    //Data
    private DateEntryField m_dateValue = null;
    /**
     * Weight entry; its text is required by saveEvent.
     */
    private NumberEntryTextField m_animalWeightValue = null;
    private NumberEntryTextField m_weighCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;

    //Event
    private WeighAnimalEvent m_event = null;

    //buttonBar
    protected JPanel m_buttonBar = null;
}
