package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalDeathEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * The death event editor.
 */
public class DeathEventEditor
    extends AnimalEventEditor
    implements KeyListener,
               ActionListener {

    /**
     * Clean up the event editor for when we are about to be unloaded from the UI.
     */
    @Override
    public void cleanUI() {

        // Listeners are detached before the children are removed so a reused editor does not hold
        // references to this instance or fire editor events after it is unloaded.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);

        // Clearing the date field means a later initializeUI starts from an empty date, not the
        // date left from the last edit.
        m_dateValue.clear();

        this.removeAll();

    }   // cleanUI

    /**
     * Initialize the editor for our UI.
     */
    @Override
    public void initializeUI() {

        setLayout(new RanchManagerGridBagLayout());

        // A fresh event is created on each initialization, so saveEvent has something to write
        // into even if setEvent is never called.
        m_event = new AnimalDeathEvent();

        // date field

        JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"), SwingConstants.LEFT);
        // The date label uses the required-field color because saveEvent rejects a save whose year
        // is zero or less.
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel, Font.BOLD, true);


        m_dateValue = new DateEntryField();

        // description field

        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

        JScrollPane textScrollPanel = new JScrollPane(m_textValue);

        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx   = 0;
        gc.gridy   = 0;
        gc.fill    = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;

        descriptionPanel.add(textScrollPanel, gc);

        // add the fields to our panel

        gc = new GridBagConstraints();

        // entry date

        gc.gridx      = 0;
        // Row 0 holds the label, the date field and a filler panel; column 4 of that row is left
        // free for the button bar added by initializeButtonBar.
        gc.gridy      = 0;
        gc.anchor     = GridBagConstraints.SOUTHWEST;
        gc.fill       = GridBagConstraints.NONE;
        gc.insets     = new RMInsets(2, 5, 2, 5);

        add(dateLabel, gc);

        gc.gridx      = 1;
        gc.gridy      = 0;
        gc.weightx    = 0.0;
        gc.gridwidth  = 1;
        gc.fill       = GridBagConstraints.NONE;
        gc.anchor     = GridBagConstraints.SOUTHWEST;
        gc.insets     = new RMInsets(2, 5, 2, 5);

        add(m_dateValue, gc);

        gc.gridx     = 2;
        gc.weightx   = 1.0;

        gc.weightx = 1.0;
        gc.fill    = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = 2;

        // This empty panel takes the spare horizontal width in row 0 so the label and date field
        // stay packed to the left.
        add(new JPanel(), gc);




        // hook me in as a listener

        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);

        // description

        gc.gridx      = 0;
        gc.gridy      = 1;
        gc.fill       = GridBagConstraints.BOTH;
        gc.weightx    = 1.0;
        gc.weighty    = 1.0;
        // The description spans all five columns, including the button bar column, and is the only
        // row with vertical weight, so it absorbs any extra height.
        gc.gridwidth  = 5;
        gc.anchor     = GridBagConstraints.WEST;
        gc.insets     = new RMInsets(2, 5, 2, 5);

        add(descriptionPanel, gc);


    }   // initializeUI

    /**
     * do the layout of the UI
     *
     */
    @Override
    public void doLayout() {

        super.doLayout();

        // Focus is requested only while the editor is visible, since a hidden component cannot
        // take it; this runs on every layout pass.
        if ( isVisible() ) {

            m_dateValue.requestFocus();

        }

    }   // doLayout

    /**
     * Set the button bar.
     *
     * @param buttonBar The button bar for the editor.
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

        // Column 4 sits past the filler panel, which spans columns 2 and 3, so the button bar
        // lines up against the right edge of the date row.
        gc.gridx      = 4;
        gc.gridy      = 0;
        gc.anchor     = GridBagConstraints.EAST;
        gc.fill       = GridBagConstraints.NONE;
        gc.insets     = new RMInsets(2, 2, 2, 0);

        this.add(m_buttonBar, gc);

    }   // initializeButtonBar

    /**
     * Clean up the UI associated with the button bar.
     */
    @Override
    public void clearButtonBar() {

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

            // A year of zero or less is taken to mean no date was entered; this check comes before
            // isDateValid so the user sees "required" rather than "invalid".
            if ( m_dateValue.getDate().getYear() <= 0 ) {

                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));

                return false;

            }

            if ( !RanchCalculator.isDateValid(m_dateValue.getDate()) ) {

                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));

                return false;

            }

            // The event is only changed after both date checks pass, so a rejected save leaves it
            // as it was.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());

        }
        catch ( Throwable exc ) {

            // Any failure, including one from the date field, is logged and shown, and the save
            // reports false rather than throwing.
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

        // The cast throws ClassCastException if this is not an AnimalDeathEvent; callers must pass
        // the matching event type.
        m_event = (AnimalDeathEvent)event;

        m_textValue.setText(m_event.getDescription());
        m_dateValue.setDate(event.getEventDate());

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

    /**
     * invoked when a key has been pressed.
     *
     * @param event The event details.
     */
    @Override
    public void keyPressed(KeyEvent event) {

    }   // keyPressed

    /**
     * invoked when a key has been released.
     *
     * @param event The event details.
     */
    @Override
    public void keyReleased(KeyEvent event) {

        // filter out keys we do not want to process
        if ( RanchCalculator.filterKey(event) ) {

            return;

        }

        try {

            // Any key that passes the filter notifies listeners that the edit changed, so things
            // like save-button state can follow each keystroke.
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
     */
    @Override
    public void keyTyped(KeyEvent event) {

    }   // keyTyped

    // ActionListener

    /**
     * handle the action event
     *
     * @param event The event details.
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        try {

            fireEventEditorEvent();

        }
        catch ( Throwable exc ) {

            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));

        }

    }   // actionPerformed

    @Override
    public void reset() {

        m_dateValue.requestFocus();

    }   // reset

    //
    // our local data members
    //

    protected AnimalDeathEvent m_event      = null;
    protected JTextArea        m_textValue  = null;
    protected JPanel           m_buttonBar  = null;
    protected DateEntryField   m_dateValue  = null;

}  // DeathEventEditor
