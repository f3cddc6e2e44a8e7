/*
 * Editor panel for artificial-insemination events. initializeUI builds a grid of date, sire, cost
 * and cost-owner fields above a notes area, fills the date with today and the cost owner with the
 * owner entity loaded under id "0", and registers this object as key and action listener on the
 * inputs, so each edit calls the inherited fireEventEditorEvent. setEvent copies an AIAnimalEvent
 * into the widgets, saveEvent validates the widgets and writes them back into that same event, and
 * getEvent returns it. cleanUI undoes initializeUI, and a caller passes the button bar to
 * setButtonBar before initializeButtonBar places it.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AIAnimalEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.SireTableModel;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is the implementation of a full value object editor
 * for AIAnimalEvent objects. 
 */
public class AIEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {
    
    
    /** 
     * Override of method in super-class to notify the AIDate field that
     * it should have the focus when this thing is first displayed.
     * 
     * @see javax.swing.JComponent#doLayout()
     */
    public void doLayout() {
        // Focus is requested on every layout pass while the panel is visible, not only the first,
        // so any re-layout moves the cursor back to the date field.
        super.doLayout();
        if (isVisible()) {
            m_dateValue.requestFocus();
        }
    }

    /**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#cleanUI()
	 */
    public void cleanUI () {
        // Each listener added in initializeUI is removed here, so the discarded widgets no longer
        // call back into this editor after removeAll; m_textValue only ever had a key listener.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_sireValue.removeKeyListener(this);
        m_sireValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_aiCostValue.removeKeyListener(this);
        m_aiCostValue.removeActionListener(this);
        
        m_dateValue.clear();
        m_sireValue.clear();
        m_costOwnerValue.clear();
        
        // After removeAll the panel holds no children, the button bar included; initializeUI
        // builds fresh widgets if the editor is used again.
        this.removeAll();
    }
    
    
    /**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#initializeUI()
	 */
    public void initializeUI() {
        setLayout(new RanchManagerGridBagLayout());
        
        // Starting from a blank event gives saveEvent a target even when setEvent is never called.
        m_event = new AIAnimalEvent();

        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        // The notes scroll pane fills the whole description panel in both directions.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(notesScrollPanel, gc);
        
        // A fresh constraints object lays out column 0: the date, sire, cost and cost-owner labels
        // in rows 0 to 3. The three required ones get C_REQUIRED_FIELD and bold, while the cost
        // label stays plain.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5, 5, 5, 5);
        JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"), JLabel.LEFT);
        aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
        add(aiDateLabel, gc);
        gc.gridy++;
        gc.insets = new RMInsets(0, 5, 5, 5);
        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.LEFT);
        sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(sireLabel, Font.BOLD, true);
        add(sireLabel, gc);
        gc.gridy++;
        JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), JLabel.LEFT);
        add(aiCostLabel, gc);
        gc.gridy++;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);
        
        // Column 1 holds the inputs, reusing the label constraints, so anchor SOUTHWEST carries
        // over. The date field spans one column, which leaves columns 2 and 3 of row 0 free for
        // the button bar that initializeButtonBar puts at gridx 3.
        gc.gridx++;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 5, 5);
        m_dateValue = new DateEntryField();
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, so one is added before the month is handed to Date; March
        // comes back as 2 and is stored as 3.
        selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);
        gc.gridy++;
        // This gridwidth of 3 (columns 1 to 3) and these insets stay in force for the sire, cost
        // and cost-owner rows, because gc is reused without being reset.
        gc.gridwidth = 3;
        gc.insets = new RMInsets(0, 0, 5, 5);
        m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
        add(m_sireValue, gc);
        gc.gridy++;
        
        m_aiCostValue = new NumberEntryTextField(10);
        add(m_aiCostValue, gc);
        gc.gridy++;
        // The cost owner defaults to the display name of the owner entity loaded under id "0".
        // Only the text is set here; saveEvent reads the owner from getCurrentlySelectedRow.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1,
                new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);

        
        // The notes panel goes in row 4 below every input row, spans four columns and takes all
        // spare height through weighty 1.0.
        gc.gridx = 0;
        gc.gridy = 4;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(0, 5, 5, 5);
        add(descriptionPanel, gc);
        
        // Listeners are registered only after the default date and owner text are set, so those
        // defaults are never reported through fireEventEditorEvent.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_sireValue.addKeyListener(this);
        m_sireValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        
        m_aiCostValue.addKeyListener(this);
        m_aiCostValue.addActionListener(this);
    }

    /** 
     * Method set the button bar. 
     * 
     * @param buttonBar   Panel containing the buttons added to the UI.
     * 
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
     */
    public void setButtonBar(JPanel buttonBar) {
        // Only stores the panel; nothing is shown until initializeButtonBar adds it.
        m_buttonBar = buttonBar;
    }
    
    
    /**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#initializeButtonBar()
	 */
    public void initializeButtonBar() {
        // Places the bar in row 0 at column 3, to the right of the one-column date field, anchored
        // east.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);

    }
 
    
    /**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#clearButtonBar()
	 */
    public void clearButtonBar() {
        remove(m_buttonBar);        
    }
    
    
    /**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#saveEvent()
	 */
    public boolean saveEvent() {
        // Checks run in a fixed order and stop at the first failure, showing a message and
        // returning false: a year of 0 or below, a date that RanchCalculator.isDateValid rejects,
        // no selected sire row, then no selected cost-owner row or one with id "-1". m_event is
        // written only after every check passes. Any Throwable is logged, shown in an error dialog
        // and reported as false.
        try {
            // "-1" means no sire was chosen. It stays unless the sire field has a selected row,
            // and the sire check below rejects it.
            String sireId = "-1";
            BeefAnimal sire = null;
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        
            if (m_sireValue.getCurrentlySelectedRow() != null) {
                sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
            }
        
            // A year of 0 or less counts as an empty date and is reported as required before the
            // general validity check runs.
            if (m_dateValue.getDate().getYear() <= 0) { 
            	RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
                return false;
            }
        
            if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
            	RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));
                return false;
            }
        
            if (sireId.equals("-1")) {
            	RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
                return false;
            }

            if (selection == null || selection.entityId.equals("-1")) {
            	RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }

            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setSire(sireId);
            // The cost is stored as the raw field text, with no conversion and no required check,
            // so an empty field is saved empty.
            m_event.setAICost(m_aiCostValue.getText());
            m_event.setCostOwner((selection == null) ? "-1" : selection.entityId);

            return true;
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }

    /** 
     * Set the event to be displayed in this UI.
	 * 
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.beef.AnimalEvent)
     */
    public void setEvent(AnimalEvent event) {
        // The cast throws ClassCastException unless the event is an AIAnimalEvent. The object
        // itself is kept, so a later saveEvent writes into the caller's event.
        m_event = (AIAnimalEvent)event;

        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_aiCostValue.setText(m_event.getAICost());

        // A missing sire or cost owner shows as empty text.
        String sire = (m_event.getSire() == null) ? "" : m_event.getSire().getDisplayName();
        m_sireValue.setText(sire);

        String costOwner = (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();        
        m_costOwnerValue.setText(costOwner);
    }


    /**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#getEvent()
	 */
    public AnimalEvent getEvent() {
        // Returns the object setEvent received, or the blank one from initializeUI, carrying
        // whatever saveEvent last wrote.
        return m_event;
    }

    
    /**
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
    public void keyPressed(KeyEvent event) {
    }
    
    
    /**
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
    public void keyTyped(KeyEvent event) {
    }

    
    /**
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
    public void keyReleased(KeyEvent event) {
        // Key releases for which RanchCalculator.filterKey returns true are ignored. Any other
        // release, in the notes area as well, calls fireEventEditorEvent.
        if (RanchCalculator.filterKey(event)) {
            return;
        }
        
        // Failures in the notification are logged and shown in an error dialog instead of escaping
        // into the Swing event thread.
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    
    /**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
    public void actionPerformed(ActionEvent event) {
        // Runs for action events from the date, sire, cost-owner and cost fields, the ones
        // registered with this editor as action listener.
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    
    /**
     * This method moves the focus back to the date field.
     * 
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#reset()
     */
    public void reset() {
        // Unlike doLayout, this moves focus once and does not check visibility.
        m_dateValue.requestFocus();
    }
    
    
    /**
     * Input widgets are created in initializeUI and stay null until then.
     */
    private DateEntryField m_dateValue = null;
    private AutoCompleteTextField m_sireValue = null;
    private NumberEntryTextField m_aiCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    /**
     * The event being edited; initializeUI replaces it with a blank one and setEvent with the
     * caller's.
     */
    private AIAnimalEvent m_event = null;
    
    /**
     * Set by setButtonBar and used by initializeButtonBar and clearButtonBar.
     */
    protected JPanel m_buttonBar = null;
}
