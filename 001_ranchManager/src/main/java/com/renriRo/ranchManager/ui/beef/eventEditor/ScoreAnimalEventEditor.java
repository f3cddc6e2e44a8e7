package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.ScoreAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Swing editor for a body-score event. The date, score and cost owner are required. The animal
 * weight, cost and notes are optional and stored as the text typed.
 */
public class ScoreAnimalEventEditor extends AnimalEventEditor 
                                    implements KeyListener, ActionListener {
     /**
     * Clean up the UI.
     */
    public void cleanUI() {
        // Mirrors the listener registration at the end of initializeUI. The score cost field never
        // had listeners registered, so it is not cleared here.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_scoreValue.removeKeyListener(this);
        m_scoreValue.removeActionListener(this);
        m_animalWeightValue.removeKeyListener(this);
        m_animalWeightValue.removeActionListener(this);
        m_scoreCostValue.removeKeyListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_dateValue.clear();
        m_scoreValue.clear();
        m_animalWeightValue.clear();
        m_costOwnerValue.clear();
        this.removeAll();
    }
 
    /**
     * Each layout pass that runs while the panel is visible puts focus on the date field.
     */
    public void doLayout() {
        super.doLayout();
        if (isVisible()) {
            m_dateValue.requestFocus();
        }
    }

    /**
     * Builds the editor with a new, empty ScoreAnimalEvent. Listeners are attached last, so that
     * prefilling the date and owner fires no editor events.
     */
    public void initializeUI() {
        
        // set the layout object for this panel
        this.setLayout(new RanchManagerGridBagLayout());

        // set new event
        m_event = new ScoreAnimalEvent();
        
        // create the comments panel
        m_textValue = new JTextArea();    

        // wrap the comments at word boundaries
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        
        // define the description panel
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(notesScrollPanel,gc);
        
        // create the components that will be added to the window
        
        gc = new GridBagConstraints();
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5,5,0,5);
        JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));
        scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(scoreDateLabel,Font.BOLD,true);

        this.add(scoreDateLabel,gc);
        
        gc.gridy = 1;
        gc.insets = new RMInsets(5,5,0,5);
        JLabel scoreLabel = new JLabel(UIConstants.loadString("S_SCORE_LABEL"));
        scoreLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(scoreLabel,Font.BOLD,true);
        this.add(scoreLabel,gc);
        
        gc.gridx = 0;
        gc.gridy = 2;
        JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"));
        this.add(animalWeightLabel,gc);
            
        gc.gridy = 3;
        JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_SCORE_COST_LABEL"),SwingConstants.LEFT);
        this.add(treatmentCostLabel,gc);
        
        gc.gridy = 4;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel,Font.BOLD,true);
        this.add(costOwnerLabel,gc);        
        
        // create entry fields and add to the dialog
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5,0,0,5);
        
        m_dateValue = new DateEntryField();
          
        // default the date value to today!
        Date selectedDate = new Date();      

        // prefill the entry field
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from zero, so one is added. For example, March is 2 in Calendar
        // and is stored here as 3.
        selectedDate.setMonth(today.get(Calendar.MONTH)+1);
        selectedDate.setYear(today.get(Calendar.YEAR));

        m_dateValue.setDate(selectedDate);
        this.add(m_dateValue,gc);
        
        gc.gridy = 1;
        // The score and the fields below it span three columns. Only the date row leaves column 3
        // free, and the button bar goes there.
        gc.gridwidth = 3;
        gc.insets = new RMInsets(5,0,0,5);
        
        m_scoreValue = new SelectAllTextField();
        
        this.add(m_scoreValue,gc);
        
        gc.gridy = 2;        
        m_animalWeightValue = new NumberEntryTextField();
        this.add(m_animalWeightValue,gc);
        
        gc.gridy = 3;                
        m_scoreCostValue = new NumberEntryTextField(10);
        this.add(m_scoreCostValue,gc);

        gc.gridy = 4;        
        
        // Looks up the owner with id "0" to prefill the cost owner field. If that entity does not
        // load, this throws before the field is added.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");        
        m_costOwnerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        this.add(m_costOwnerValue,gc);
        
        gc.gridx = 0;
        gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(5,5,5,5);
        this.add(descriptionPanel,gc);
        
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
     * Set the button bar associated with this panel
     * @param buttonBar - JPanel button bar object per client application
     */
    public void setButtonBar(JPanel buttonBar) {
        m_buttonBar = buttonBar;
    }

    /**
     * Initialize the button bar for this panel.
     */
    public void initializeButtonBar() {
        GridBagConstraints gc = new GridBagConstraints();
        // lay the new button bar in the panel
        gc.gridx = 3;
        gc.gridy = 0;
        // Sits in column 3 of row 0, next to the date field. That is the only cell the other
        // components leave empty.
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2,5,2,0);
        this.add(m_buttonBar,gc);
    }

    /**
     * Remove the button bar for this panel.
     */
    public void clearButtonBar() {
        this.remove(m_buttonBar);
    }

    /**
     * This method performs data validation and saves the contents of this
     * UI to the currently loaded animal event object. If validation fails
     * the user is informed of the problem and prompted to correct it. The
     * editor will not update the animal event object until all data validation
     * has completed successfully.
     * @return true if the event was saved, false otherwise
     */
    public boolean saveEvent() {
        try {
       
            // Reads the current selection before validating. The owner check further down uses it,
            // and so does the value saved.
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

            // verify data entered is valid

            if (m_dateValue.getDate().getYear() <= 0) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }

            if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }

            if (m_scoreValue.getText() == null ||
                m_scoreValue.getText().trim().equals("")){
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
                return false;
            }

            // A null selection, or an entityId of "-1", means no real owner was picked. Saving is
            // refused in both cases.
            if (selection == null || selection.entityId.equals("-1")) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }
        
            // update event and tell our host we're done
            m_event.setEventDate(m_dateValue.getDate());

            m_event.setDescription(m_textValue.getText());
            m_event.setBodyScore(m_scoreValue.getText());
            m_event.setAnimalWeight(m_animalWeightValue.getText());
            m_event.setScoreCost(m_scoreCostValue.getText());
            // The null branch is never reached, because the check above already returned when the
            // selection was null.
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
            
            return true;
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            return false;
        }
    }

    /**
     * Load the contents of the UI with the properties of an animal event.
     *
     * @param event the animal event to display
     */
    public void setEvent(AnimalEvent event) {
        m_event = (ScoreAnimalEvent)event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_scoreValue.setText(m_event.getBodyScore());
        m_animalWeightValue.setText(m_event.getAnimalWeight());
        m_scoreCostValue.setText(m_event.getScoreCost());
        // An event with no cost owner shows an empty owner field instead of failing on a null
        // owner.
        String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
    }

    /**
     * Get the currently loaded animal event. This method does not save any values
     * displayed in the current UI. So, this method may return a different animal event
     * than the one the user is currently defining using the UI. Changes are not reflected
     * in the animal event until the <B>saveEvent()</B> method is called.
     */
    public AnimalEvent getEvent() {
        return m_event;
    }

    ///////////////////////////
    // KeyListener implementation

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        // Keys that filterKey accepts are not reported as edits.
        if (RanchCalculator.filterKey(event)) return;
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    public void keyTyped(KeyEvent event) {
    }

    ////////////////////////////////////
    // ActionListener Support

    public void actionPerformed(ActionEvent event) {
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    ///////////////////////////////////////////
    // Restore UI to default state for next use
    public void reset() {
        // Only moves focus. The field values and the loaded event are left unchanged.
        m_dateValue.requestFocus();
    }

    ////////////////////////////
    // private members
    ////////////////////////////

    private DateEntryField     m_dateValue        = null;
    private SelectAllTextField m_scoreValue       = null;
    private NumberEntryTextField m_animalWeightValue  = null;
    private NumberEntryTextField m_scoreCostValue  = null; 
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea          m_textValue        = null;
 
    // the event we're editing
    private ScoreAnimalEvent m_event             = null;    
    
    protected JPanel m_buttonBar = null;
 
}
