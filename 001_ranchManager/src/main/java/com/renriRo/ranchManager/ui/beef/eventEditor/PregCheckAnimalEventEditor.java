/*
 * Builds and runs a Swing form for a pregnancy-check event on an animal. initializeUI lays out
 * labels and inputs on a grid, fills the test date with today and the cost owner with the owner
 * stored under id "0", and registers this editor as key and action listener on the inputs so that
 * edits call fireEventEditorEvent. setEvent copies an existing PregCheckAnimalEvent into the
 * fields, and saveEvent checks the date and cost owner before writing the fields back into that
 * same event object, which getEvent returns. cleanUI needs initializeUI to have run first, and
 * setButtonBar must come before initializeButtonBar.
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Pregnancy check event editor for the Animal class.  This displays the user interface
 * for editing the event.
 */
public class PregCheckAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
    /**
     * This method is called when the user interface has been detached from
     * the object.
     */
    public void cleanUI()
    {
        // remove key and action listeners
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_estimatedDueDateValue.removeKeyListener(this);
        m_estimatedDueDateValue.removeActionListener(this);
        m_testResultValue.removeKeyListener(this);
        m_testResultValue.removeActionListener(this);
        m_testCostValue.removeKeyListener(this);
        // The cost and notes fields had only key listeners registered in initializeUI, so only
        // those are removed here.
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);

        // clear the fields
        m_dateValue.clear();
        // Only the two date fields and the owner field are cleared; the check box, cost and notes
        // components are dropped by removeAll and replaced when initializeUI builds new ones.
        m_estimatedDueDateValue.clear();
        m_costOwnerValue.clear();

        // remove the components
        removeAll();
    }

    /**
     * Lays out the editor and gives the date field the focus when visible.
     */
    public void doLayout()
    {
        // do the default behavior
        super.doLayout();

        // if we are visible
        if (isVisible())
            m_dateValue.requestFocus();
    }

    /**
     * This method is called to initialize the user interface.
     */
    public void initializeUI()
    {
        // set the layout and container
        setLayout(new RanchManagerGridBagLayout());

        // create the event
        m_event = new PregCheckAnimalEvent();

        // create the text area
        m_textValue = new JTextArea();
        // Wrapping at word boundaries keeps long notes within the scroll pane's width instead of
        // scrolling sideways.
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        // The notes panel uses its own grid where the scroll pane fills both directions with full
        // weight, so the text area takes all the space the panel is given at row 5.
        TitleBorderPanel descriptionPanel =
                new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx                = 0;
        gc.gridy                = 0 ;
        gc.fill                 = GridBagConstraints.BOTH;
        gc.anchor               = GridBagConstraints.EAST;
        gc.weightx              = 1.0;
        gc.weighty              = 1.0;
        descriptionPanel.add(notesScrollPanel, gc);

        //-----------------
        // add the labels
        //-----------------
        gc = new GridBagConstraints();
        // Labels fill column 0, rows 0 to 4. The test date and cost owner labels get the
        // required-field colour and bold font, and these match the two fields that saveEvent
        // refuses to leave empty.
        gc.gridx                = 0;
        gc.gridy                = 0 ;
        gc.anchor               = GridBagConstraints.SOUTHWEST;
        gc.insets               = new RMInsets(5, 5, 0, 5);
        JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
        treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
        add(treatDateLabel, gc);
        gc.gridy                = 1 ;
        gc.insets               = new RMInsets(5, 5, 0, 5);
        JLabel treatForLabel = new JLabel(UIConstants.loadString("S_ESTIMATED_DUE_DATE_LABEL"));
        add(treatForLabel, gc);
        gc.gridx                = 0;
        gc.gridy                = 2 ;
        JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TEST_PASSED_LABEL"));
        add(treatWithLabel, gc);
        gc.gridy                = 3 ;
        JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), JLabel.LEFT);
        add(treatmentCostLabel, gc);
        gc.gridy                = 4 ;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);

        //------------------
        // add the controls
        //------------------
        gc.gridx                = 1;
        // The gc object is reused from the labels, so the SOUTHWEST anchor carries over.
        // Horizontal fill and weightx 1 let the controls in column 1 stretch with the editor.
        gc.gridy                = 0 ;
        gc.fill                 = GridBagConstraints.HORIZONTAL;
        gc.weightx              = 1.0;
        gc.gridwidth            = 1;
        gc.insets               = new RMInsets(5, 0, 0, 5);
        m_dateValue = new DateEntryField();
        // The test date defaults to today. The +1 turns Calendar's zero-based month into a
        // one-based one, so March, which Calendar reports as 2, is stored as 3.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);
        gc.gridy = 1;
        // The date field spans only column 1, which leaves column 3 of row 0 free for the button
        // bar. The later controls span columns 1 to 3.
        gc.gridwidth = 3;
        gc.insets               = new RMInsets(5, 0, 0, 5);
        m_estimatedDueDateValue = new DateEntryField();
        add(m_estimatedDueDateValue, gc);
        gc.gridy = 2;
        // The check box starts selected, so a new event records a passed test unless the user
        // clears it.
        m_testResultValue = new JCheckBox("", true);
        add(m_testResultValue, gc);
        gc.gridy = 3;
        m_testCostValue = new NumberEntryTextField(10);
        add(m_testCostValue, gc);
        gc.gridy = 4;
        // The owner with id "0" in the "OwnerCategory" data category prefills the cost owner, and
        // initializeUI needs that owner to exist. Only its display name is put into the field;
        // saveEvent reads the owner from the auto-complete field's selected row, not from this
        // object.
        Owner productOwner =
                (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").
                        loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);

        // Spanning all four columns with weighty 1, the notes panel is the only row that grows
        // vertically.
        gc.gridx                = 0;
        gc.gridy                = 5;
        gc.gridwidth            = 4;
        gc.fill                 = GridBagConstraints.BOTH;
        gc.weighty              = 1.0;
        gc.insets               = new RMInsets(5, 5, 5, 5);
        add(descriptionPanel, gc);

        //----------------------------
        // add the keyboard listeners
        //----------------------------
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_estimatedDueDateValue.addKeyListener(this);
        m_estimatedDueDateValue.addActionListener(this);
        m_testResultValue.addKeyListener(this);
        m_testResultValue.addActionListener(this);
        m_testCostValue.addKeyListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
    }

    /**
     * Sets the button bar panel.
     *
     * @param   buttonBar:          the button bar panel
     */
    public void setButtonBar(JPanel buttonBar)
    {
        m_buttonBar = buttonBar;
    }

    /**
     * This method is called to initialize the button bar user interface.
     */
    public void initializeButtonBar()
    {
        // The bar goes to column 3, row 0, beside the date field. m_buttonBar must already be set
        // through setButtonBar, because adding a null component throws.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx                = 3;
        gc.gridy                = 0;
        gc.gridwidth            = 1;
        gc.weightx              = 1.0;
        gc.anchor               = GridBagConstraints.EAST;
        gc.fill                 = GridBagConstraints.HORIZONTAL;
        gc.insets               = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
    }

    /**
     * This method is called when the user interface for the event is closed.
     */
    public void clearButtonBar()
    {
        // This only detaches the bar from the layout; m_buttonBar keeps its reference.
        remove(m_buttonBar);
    }

    /**
     * Validates the form and saves its values into the event.
     */
    public boolean saveEvent()
    {
        try
        {
            // The owner comes from the row chosen in the auto-complete field, not from its raw
            // text, so typed text that matches no row gives no selection.
            EntityItem selection =
                (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            // A year of zero or less counts as no date entered. The checks run in order and the
            // first failure shows a message and returns false before m_event is touched, so a
            // rejected form leaves the event unchanged.
            if (m_dateValue.getDate().getYear() <= 0)
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
               return false;
            }
            // An entityId of "-1" counts as no owner chosen, the same as a null selection.
            if (selection == null || selection.entityId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }

            //-------------------------------
            // save the data into the event
            //-------------------------------
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setEstimatedDueDate(m_estimatedDueDateValue.getDate());
            m_event.setTestResult(m_testResultValue.isSelected());
            m_event.setTestCost(m_testCostValue.getText());
            // The check above has already rejected a null selection, so this always stores
            // selection.entityId.
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);

            return true;
        }
        catch (Throwable exc)
        {
            // Any Throwable during checking or saving is logged and shown, and the method then
            // returns false.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
        return false;
    }

    /**
     * This method is called periodically update the state of the dialog to that
     * of the object being edited.
     *
     * @param   event:              the event to edit.
     */
    public void setEvent(AnimalEvent event)
    {
        //-------------------------
        // update the event values
        //-------------------------
        m_event = (PregCheckAnimalEvent)event;
        // The cast throws if the editor is given any other event type. The event is kept by
        // reference, so a later saveEvent writes into the caller's object.
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_estimatedDueDateValue.setDate(m_event.getEstimatedDueDate());
        m_testResultValue.setSelected(m_event.getTestResult());
        m_testCostValue.setText(m_event.getTestCost());

        // An event without a cost owner shows an empty field, which saveEvent will reject until an
        // owner is chosen.
        String costOwner =
            m_event.getCostOwner() == null ? "" :
                m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
    }

    /**
     * Returns the event being edited.
     */
    public AnimalEvent getEvent()
    {
        return m_event;
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent event)
    {
        // Key releases that filterKey accepts as ignorable return without notifying anyone of a
        // change.
        if (RanchCalculator.filterKey(event))
            return;

        try
        {
            // Each accepted key release is reported through the inherited fireEventEditorEvent,
            // and a failure there is logged and shown instead of being thrown into the Swing event
            // thread.
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // Action events from the date fields, check box and owner field are reported the same
            // way as key releases.
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void reset()
    {
        // Reset only moves focus back to the test date; it clears no values.
        m_dateValue.requestFocus();
    }

    //-----------------------
    // User interface fields
    //-----------------------
    private DateEntryField              m_dateValue                     = null;
    /**
     * Holds the estimated due date. This field has no required-field check, so saveEvent stores
     * whatever date it holds.
     */
    private DateEntryField              m_estimatedDueDateValue         = null;
    private JCheckBox                   m_testResultValue               = null;
    private NumberEntryTextField        m_testCostValue                 = null;
    private AutoCompleteTextField       m_costOwnerValue                = null;
    private JTextArea                   m_textValue                     = null;

    //----------------------
    // Temporary data items
    //----------------------
    private PregCheckAnimalEvent        m_event                         = null;

    //-----------------------------
    // User Interface area fields.
    //-----------------------------
    protected JPanel                    m_buttonBar                     = null;
}
