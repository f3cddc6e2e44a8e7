/*
 * Provides a Swing form for recording a treatment given to a canine animal: date, what it was
 * treated for and with, cost, who bears the cost, and free-text notes. initializeUI must run
 * first, because it creates every field and a blank TreatAnimalEvent that all other methods use.
 * It also registers this panel as key and action listener on the inputs, so each edit reaches
 * fireEventEditorEvent; cleanUI undoes those registrations and empties the panel. setEvent loads
 * an existing event into the fields. saveEvent validates the input, writes it back into the held
 * event, and grows the shared treat-for and treat-with suggestion lists with any new typed value.
 */
package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.CanineAnimalPresentationDetails;
import com.renriRo.ranchManager.data.canine.CanineAnimalTypeManager;
import com.renriRo.ranchManager.data.canine.TreatAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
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

public class TreatEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {

    /**
     * Removes exactly the listeners initializeUI registered. The notes area only has a key
     * listener because JTextArea has no action listener. The widgets are cleared before removeAll
     * detaches them.
     */
    public void cleanUI() {
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_treatForValue.removeKeyListener(this);
        m_treatForValue.removeActionListener(this);
        m_treatWithValue.removeKeyListener(this);
        m_treatWithValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_treatmentCostValue.removeKeyListener(this);
        m_treatmentCostValue.removeActionListener(this);
        m_dateValue.clear();
        m_treatForValue.clear();
        m_treatWithValue.clear();
        m_costOwnerValue.clear();
        removeAll();
    }


    /**
     * While the panel is visible, every layout pass moves keyboard focus back to the date field,
     * so the date is ready for typing whenever the form is shown or resized.
     */
    public void doLayout() {
        super.doLayout();
        if(this.isVisible())
            m_dateValue.requestFocus();
    }

    public void initializeUI(){
        setLayout( new RanchManagerGridBagLayout());

        //create the object
        m_event = new TreatAnimalEvent();

        //text value
        m_textValue = new JTextArea();
        // Wraps notes at word boundaries, so the area never scrolls horizontally.
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
        descriptionPanel.setLayout( new RanchManagerGridBagLayout());
        // The scroll pane fills the titled notes panel in both directions.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(notesScrollPanel, gc);

        // Fresh constraints for the label column: column 0, rows 0 to 4, each label anchored
        // bottom-left.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets( 5, 5, 0, 5);
        JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
        // Date and cost owner are the fields saveEvent insists on, so their labels get the
        // required-field colour and bold font.
        treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
        add(treatDateLabel, gc);
        gc.gridy = 1;
        gc.insets = new RMInsets( 5, 5, 0, 5);
        JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"));
        add(treatForLabel, gc);
        gc.gridx = 0;
        gc.gridy = 2;
        JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"));
        add(treatWithLabel, gc);
        gc.gridy = 3;
        JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"), SwingConstants.LEFT);
        add(treatmentCostLabel, gc);
        gc.gridy = 4;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);

        // The value column is column 1 and stretches horizontally to take the extra width.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 0, 5);
        m_dateValue = new DateEntryField();
        // Defaults the date to today. GregorianCalendar.MONTH is zero-based, so a March date reads
        // 2 and is stored as 3.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
        selectedDate.setYear(today.get(GregorianCalendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);

        //treatFor value
        gc.gridy = 1;
        // The rows below the date span columns 1 to 3. The date field spans only one column, which
        // leaves column 3 of row 0 free for the button bar.
        gc.gridwidth = 3;
        gc.insets = new RMInsets( 5, 0, 0, 5);
        // Suggestions for both treatment fields come from the canine category's presentation
        // details; saveEvent later writes new entries back to the same lists.
        CanineAnimalTypeManager typeManager = (CanineAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityTypeManager();
        CanineAnimalPresentationDetails presDetails = (CanineAnimalPresentationDetails) typeManager.getPresentationDetails();
        m_treatForValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"), presDetails.getList("L_TREAT_FOR")), true);
        add(m_treatForValue, gc);

        //treat with value
        gc.gridy = 2;
        m_treatWithValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"), presDetails.getList("L_TREAT_WITH")), true);
        add(m_treatWithValue, gc);

        //treatment cost value
        gc.gridy = 3;
        m_treatmentCostValue = new NumberEntryTextField(10);
        add(m_treatmentCostValue, gc);


        //cost owner value
        gc.gridy = 4;
        // The cost owner field starts with the display name of the owner stored under id "0".
        Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);

        //place the text area
        gc.gridx = 0;
        // The notes panel takes row 5 across all four columns. Its weighty of 1 gives it all extra
        // vertical space.
        gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(5, 5, 5, 5);
        add(descriptionPanel, gc);

        // After these registrations, every key release or action in the inputs notifies the
        // editor's listeners through fireEventEditorEvent.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_treatForValue.addKeyListener(this);
        m_treatForValue.addActionListener(this);
        m_treatWithValue.addKeyListener(this);
        m_treatWithValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        m_treatmentCostValue.addKeyListener(this);
        m_treatmentCostValue.addActionListener(this);
    }

    /**
     * Only stores the panel. It must be set before initializeButtonBar, which adds whatever this
     * holds.
     */
    public void setButtonBar( JPanel buttonBar) {
        m_buttonBar = buttonBar;
    }

    public void initializeButtonBar() {
        GridBagConstraints gc = new GridBagConstraints();
        // Places the bar at column 3 of the date row, to the right of the one-column date field.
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
     * Removes the same panel that initializeButtonBar added.
     */
    public void clearButtonBar() {
        remove(m_buttonBar);
    }

    /**
     * Checks run in this order: a year of 0 or less, then RanchCalculator.isDateValid, then the
     * cost owner. The first failure shows a message and returns false without touching the event.
     * On success the fields are copied into m_event and true is returned.
     */
    public boolean saveEvent() {
        try {
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            // A non-positive year counts as no date entered.
            if ( m_dateValue.getDate().getYear() <= 0) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            if(!(RanchCalculator.isDateValid(m_dateValue.getDate()))) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }
            // A missing selection, or an entity whose id is "-1", counts as no cost owner chosen.
            if ( selection == null || selection.entityId.equals("-1")) {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }

            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setTreatFor(m_treatForValue.getText());
            m_event.setTreatWith(m_treatWithValue.getText());
            // The cost is stored as the raw field text.
            m_event.setTreatmentCost(m_treatmentCostValue.getText());
            m_event.setCostOwner( selection == null ? "-1" : selection.entityId);
            CanineAnimalTypeManager typeManager = (CanineAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getEntityTypeManager();
            CanineAnimalPresentationDetails presDetails = (CanineAnimalPresentationDetails) typeManager.getPresentationDetails();
            // Text typed without picking a suggestion row counts as a new value. For example, "
            // fleas " adds "fleas", trimmed, to L_TREAT_FOR in sorted position; a missing list is
            // created first.
            if(  m_treatForValue.getCurrentlySelectedRow() == null && !m_treatForValue.getText().trim().equals("")) {
                //add this item to the list
                SortedVector list = presDetails.getList("L_TREAT_FOR");
                if( list == null)
                    list = new SortedVector();
                list.addSortedElement(m_treatForValue.getText().trim());
                presDetails.updateListData("L_TREAT_FOR", list);
            }

            // Applies the same rule to the treat-with list, L_TREAT_WITH.
            if(  m_treatWithValue.getCurrentlySelectedRow() == null && !m_treatWithValue.getText().trim().equals("")) {
                //add this item to the list
                SortedVector list = presDetails.getList("L_TREAT_WITH");
                if( list == null)
                    list = new SortedVector();
                list.addSortedElement(m_treatWithValue.getText().trim());
                presDetails.updateListData("L_TREAT_WITH", list);
            }

            return true;
        }
        catch ( Throwable exc) {
            // Any failure is logged, shown in the error dialog, and reported as false, so the
            // caller treats the event as not saved.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }

    /**
     * The cast means only a TreatAnimalEvent is accepted. It replaces the blank event from
     * initializeUI, so a later saveEvent writes into this object.
     */
    public void setEvent( AnimalEvent event) {
        m_event = (TreatAnimalEvent) event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_treatForValue.setText(m_event.getTreatFor());
        m_treatWithValue.setText(m_event.getTreatWith());
        m_treatmentCostValue.setText(m_event.getTreatmentCost());
        // A missing cost owner shows as an empty field rather than failing.
        String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText( costOwner);
    }

    public AnimalEvent getEvent() { return m_event; }

    public void keyPressed(KeyEvent event) { }

    /**
     * Keys for which RanchCalculator.filterKey returns true are ignored. Failures from the
     * listeners are shown instead of escaping into the AWT event thread.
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
     * Action events, such as Enter in a field, notify listeners the same way key releases do.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Moves focus to the date field only; field contents are kept.
     */
    public void reset() {
        m_dateValue.requestFocus();
    }


    //Data
    private DateEntryField m_dateValue = null;
    private AutoCompleteTextField m_treatForValue = null;
    private AutoCompleteTextField m_treatWithValue = null;
    private NumberEntryTextField m_treatmentCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    /**
     * Holds the free-text notes, which saveEvent stores as the event description.
     */
    private JTextArea m_textValue = null;

    //Event
    private TreatAnimalEvent m_event = null;

    //buttonBar
    protected JPanel m_buttonBar = null;
}
