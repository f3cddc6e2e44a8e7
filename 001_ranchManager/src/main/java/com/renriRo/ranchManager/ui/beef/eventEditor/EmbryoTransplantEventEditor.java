/*
 * Swing form for entering an embryo transplant event: a date, a sire, a dam, a transplant cost, a
 * cost owner and free-text notes. initializeUI builds the fields, fills in defaults and registers
 * this editor as a key and action listener on them. Unfiltered key releases and action events then
 * call fireEventEditorEvent. setEvent copies an existing event into the fields. saveEvent checks
 * the input and writes it back into the same m_event object, which getEvent returns. initializeUI
 * must run before any other method touches a field, and setButtonBar must run before
 * initializeButtonBar or clearButtonBar.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.DamTableModel;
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
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * The embryo transplant event editor.
 */
public class EmbryoTransplantEventEditor
    extends AnimalEventEditor
    implements KeyListener,
               ActionListener {

    /**
     * do the layout of the UI
     *
     */
    @Override
    public void doLayout() {

        super.doLayout();

        // Focus goes to the date field only while the editor is visible, so each layout pass of a
        // shown editor puts the cursor back on the date.
        if ( isVisible() ) {

            m_dateValue.requestFocus();

        }

    }   // doLayout

    /**
     * Clean up the event editor for when we are about to be unloaded from the UI.
     */
    @Override
    public void cleanUI() {

        // Detaching the listeners means keystrokes or actions on these fields no longer reach this
        // editor once it is unloaded.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_sireValue.removeKeyListener(this);
        m_sireValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_transplantCostValue.removeKeyListener(this);
        m_transplantCostValue.removeActionListener(this);

        // Only the date, sire and cost owner fields are cleared here; initializeUI builds new
        // field objects on the next load anyway.
        m_dateValue.clear();
        m_sireValue.clear();
        m_costOwnerValue.clear();

        // removeAll also drops the button bar and the notes panel, so initializeUI has to run
        // again before this editor can be shown.
        this.removeAll();

    }   // cleanUI

    /**
     * Initialize the editor for our UI.
     */
    @Override
    public void initializeUI() {

        setLayout(new RanchManagerGridBagLayout());

        // A new event gives getEvent and saveEvent a target before any setEvent call; setEvent
        // replaces it with the event being edited.
        m_event = new EmbryoTransplantEvent();

        // description field

        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

        // The scroll pane lets long notes scroll; the notes panel later gets weighty 1.0 so it
        // takes all spare height.
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx   = 0;
        gc.gridy   = 0;
        gc.fill    = GridBagConstraints.BOTH;
        gc.anchor  = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;

        descriptionPanel.add(notesScrollPanel, gc);

        // add the fields to our panel

        gc = new GridBagConstraints();

        // ai date

        gc.gridx      = 0;
        // The same constraints object is reused for the five labels in column 0, and only gridy
        // and insets change, so every label keeps HORIZONTAL fill and SOUTHWEST anchor.
        gc.gridy      = 0;
        gc.fill       = GridBagConstraints.HORIZONTAL;
        gc.anchor     = GridBagConstraints.SOUTHWEST;
        gc.insets     = new RMInsets(5, 5, 5, 5);

        JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"), SwingConstants.LEFT);
        // Fields that saveEvent requires get the required color and bold font; the cost label at
        // row 3 stays plain because saveEvent accepts any cost text.
        aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(aiDateLabel, Font.BOLD, true);

        add(aiDateLabel, gc);

        // sire

        gc.gridy      = 1;
        gc.insets     = new RMInsets(0, 5, 5, 5);

        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
        sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(sireLabel, Font.BOLD, true);

        add(sireLabel, gc);

        // dam

        gc.gridy      = 2;

        JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.LEFT);
        damLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(damLabel, Font.BOLD, true);

        add(damLabel, gc);

        // transplant cost

        gc.gridy      = 3;

        JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);

        add(aiCostLabel, gc);

        // transplant cost owner

        gc.gridy      = 4;

        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);

        add(costOwnerLabel, gc);

        // dates

        gc.gridx      = 1;
        gc.gridy      = 0;
        gc.fill       = GridBagConstraints.HORIZONTAL;
        gc.weightx    = 1.0;
        gc.gridwidth  = 1;
        gc.insets     = new RMInsets(5, 0, 5, 5);

        m_dateValue = new DateEntryField();

        // default the date to today's date
        Date selectedDate = new Date();
        // The date defaults to today. GregorianCalendar MONTH counts from zero, hence the +1: a
        // March date gives 2, which is stored as 3.
        GregorianCalendar today = new GregorianCalendar();

        selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
        selectedDate.setYear(today.get(GregorianCalendar.YEAR));

        m_dateValue.setDate(selectedDate);


        add(m_dateValue, gc);

        // sire list

        gc.gridy      = 1;
        // From here on, gridwidth 3 makes the sire, dam, cost and owner fields span columns 1 to
        // 3. The date field spans only column 1, which leaves column 3 of row 0 for the button
        // bar.
        gc.gridwidth  = 3;
        gc.insets     = new RMInsets(0, 0, 5, 5);

        m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));

        add(m_sireValue, gc);

        // dam list

        gc.gridy      = 2;
        gc.gridwidth  = 3;

        m_damValue = new AutoCompleteTextField(1, new DamTableModel(false));

        add(m_damValue, gc);

        // transplant cost

        gc.gridy      = 3;

        m_transplantCostValue = new NumberEntryTextField(10);

        add(m_transplantCostValue, gc);

        // transplant cost owner
        gc.gridy = 4;

        // default the cost owner to owner "0"
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                .loadEntity("0");

        // The cost owner defaults to the display name of the owner whose id is "0". initializeUI
        // depends on loadEntity returning that owner.
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());

        add(m_costOwnerValue, gc);


        // description

        gc.gridx     = 0;
        // The notes panel goes in row 5 and spans columns 0 to 3. It keeps weightx 1.0 from the
        // field rows and adds weighty 1.0 so it fills the height that remains.
        gc.gridy     = 5;
        gc.gridwidth = 4;
        gc.fill      = GridBagConstraints.BOTH;
        gc.weighty   = 1.0;
        gc.insets    = new RMInsets(0, 5, 5, 5);

        add(descriptionPanel, gc);


        // hook me in as a listener

        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_sireValue.addKeyListener(this);
        m_damValue.addKeyListener(this);
        m_sireValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        m_transplantCostValue.addKeyListener(this);
        m_transplantCostValue.addActionListener(this);

    }   // initializeUI

    /**
     * Only stores the panel; it is placed by initializeButtonBar and taken out by clearButtonBar.
     */
    @Override
    public void setButtonBar(JPanel buttonBar) {

        m_buttonBar = buttonBar;

    }   // setButtonBar

    /**
     * Layout the button bar.
     */
    @Override
    public void initializeButtonBar() {

        GridBagConstraints gc = new GridBagConstraints();

        // The bar sits in row 0, column 3, to the right of the date field, in the column that the
        // wider field rows also span.
        gc.gridx      = 3;
        gc.gridy      = 0;
        gc.gridwidth  = 1;
        gc.weightx    = 1.0;
        gc.anchor     = GridBagConstraints.EAST;
        gc.fill       = GridBagConstraints.HORIZONTAL;
        gc.insets     = new RMInsets(2, 5, 2, 0);

        this.add(m_buttonBar, gc);

    }   // initializeButtonBar

    /**
     * Clean up the UI associated with the button bar.
     */
    @Override
    public void clearButtonBar() {

        // Removes only the bar; the fields and their listeners stay in place.
        this.remove(m_buttonBar);

    }   // clearButtonBar

    /**
     * Save the current event.
     *
     * @return Was the save successful?
     */
    @Override
    public boolean saveEvent() {

        try {

            // "-1" marks "nothing selected"; the checks below turn it into a required-field
            // message.
            String sireId = "-1";
            BeefAnimal sire = null;
            // The cost owner selection is read up front and is null when no row is chosen; the
            // checks below reject that case.
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

            if ( m_sireValue.getCurrentlySelectedRow() != null ) {

                EntityItem item = (EntityItem)m_sireValue.getCurrentlySelectedRow();

                sireId = item.entityId;

            }

            String damId = "-1";
            BeefAnimal dam = null;

            if ( m_damValue.getCurrentlySelectedRow() != null ) {

                EntityItem item = (EntityItem)m_damValue.getCurrentlySelectedRow();
                damId = item.entityId;

            }

            // Checks run in a fixed order: date present, date valid, sire, dam, cost owner. The
            // first failure shows its message and returns false before any setter runs, so m_event
            // is either fully updated or left untouched.
            if ( m_dateValue.getDate().getYear() <= 0 ) {

                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));

                return false;

            }

            if ( !RanchCalculator.isDateValid(m_dateValue.getDate()) ) {

                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));

                return false;

            }

            if ( sireId.equals("-1")) {

                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));

                return false;

            }

            if ( damId.equals("-1")) {

                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DAM_REQUIRED"));

                return false;

            }

            // A cost owner passes only when a row is selected and its id is not "-1".
            if ( selection == null || selection.entityId.equals("-1") ) {

                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));

                return false;

            }

            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setSire(sireId);
            m_event.setDam(damId);
            // The cost is stored as raw field text; nothing here requires it or parses it, so an
            // empty cost is accepted.
            m_event.setTransplantCost(m_transplantCostValue.getText());

            // selection has already passed the null check above, so the stored owner is its
            // entityId.
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);

        }
        catch ( Throwable exc ) {

            // Any Throwable, including a ClassCastException from the selection casts, is logged
            // and shown, and the save reports failure.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));

            return false;

        }


        return true;

    }   // saveEvent

    /**
     * Load the event values into the UI.
     *
     * @param event The event to edit.
     */
    @Override
    public void setEvent(AnimalEvent event) {

        // The cast throws ClassCastException for any other event type; setEvent has no catch, so
        // the exception reaches the caller.
        m_event = (EmbryoTransplantEvent)event;

        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_transplantCostValue.setText(m_event.getTransplantCost());

        // A missing sire, dam or cost owner is shown as empty text rather than failing.
        String sire = m_event.getSire() == null ? "" : m_event.getSire().getDisplayName();
        m_sireValue.setText(sire);

        String dam = m_event.getDam() == null ? "" : m_event.getDam().getDisplayName();
        m_damValue.setText(dam);

        String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);

    }   // setEvent

    /**
     * Get the current event value for the UI.
     *
     * @return The event we are editing.
     */
    @Override
    public AnimalEvent getEvent() {

        return m_event;

    }   // getEvent

    // Key Listener

    /**
     * invoked when a key has been pressed.
     *
     * @param event The event details.
     *
     */
    @Override
    public void keyPressed(KeyEvent event) {


    }   // keyPressed

   /**
     * invoked when a key has been released.
     *
     * @param event The event details.
     *
     */
    @Override
    public void keyReleased(KeyEvent event) {

        // filter out keys we do not want to process
        if ( RanchCalculator.filterKey(event) ) {

            // Keys that RanchCalculator.filterKey accepts do not notify listeners.
            return;

        }

        try {

            // Each unfiltered key release notifies the editor's listeners through
            // fireEventEditorEvent. Errors are logged and shown here instead of being thrown out
            // of the Swing listener.
            fireEventEditorEvent();

        }
        catch ( Throwable exc ) {

            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));

        }


    }   // keyReleased

  /**
     * invoked when a key has been typed.
     *
     * @param event The event details.
     *
     */
    @Override
    public void keyTyped(KeyEvent event) {


    }   // keyTyped

    // ActionListener

    /**
     * handle the action event
     *
     * @param event The event details.
     *
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        try {

            // Action events notify the same listeners as key releases, with the same error
            // handling.
            fireEventEditorEvent();

        }
        catch ( Throwable exc ) {

            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));

        }

    }   // actionPerformed

    @Override
    public void reset() {

        // reset only moves focus to the date field; it leaves every entered value in place.
        m_dateValue.requestFocus();

    }   // reset

    //
    // our local data members
    //

    private DateEntryField m_dateValue = null;
    private AutoCompleteTextField m_sireValue= null;
    private AutoCompleteTextField m_damValue= null;
    private NumberEntryTextField m_transplantCostValue = null;
    private AutoCompleteTextField m_costOwnerValue= null;
    private JTextArea m_textValue = null;
    /**
     * The event being edited. It is replaced by setEvent, and saveEvent changes it only after all
     * checks pass.
     */
    private EmbryoTransplantEvent m_event = null;
    /**
     * Supplied by the host through setButtonBar; this editor adds it and removes it but never
     * creates it.
     */
    protected JPanel m_buttonBar = null;

}  // EmbryoTransplantEventEditor
