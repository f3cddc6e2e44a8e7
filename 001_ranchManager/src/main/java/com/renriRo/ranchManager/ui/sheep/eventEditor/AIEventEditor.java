/*
 * Provides a Swing panel for editing an AI event: the event date, the sire, a cost, the cost owner
 * and free-text notes. initializeUI must run first, because it creates every input widget and a
 * fresh AIAnimalEvent; setEvent then loads an existing event into those widgets, and saveEvent
 * validates them and copies them back. The panel listens to its own inputs, so each key release or
 * action fires an editor event that outside listeners can react to. cleanUI undoes the listener
 * wiring and empties the panel, so initializeUI has to be called again before the panel is reused.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AIAnimalEvent;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.SireTableModel;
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
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *  This is a simple editor to modify the event object.
 *
 * 
 */
public class AIEventEditor
    extends AnimalEventEditor
    implements java.awt.event.KeyListener, java.awt.event.ActionListener
{
    /**
     *  Constructor
     */
    public AIEventEditor()
    {
        super();
    }


    /**
     *  Force a layout of the components; then put the focus on the correct field.
     */
    public void doLayout()
    {
        // The date field gets the focus on every layout pass while the panel is visible, so
        // resizing or re-laying out the panel also returns the focus there.
        super.doLayout();
        if (isVisible())
        {
            m_dateValue.requestFocus();
        }
    }


    /**
     * Clean up the UI.
     */
    public void cleanUI()
    {
        // These removals mirror the nine listener registrations at the end of initializeUI; any
        // listener added there has to be removed here too, or the old widgets keep calling this
        // editor.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_sireValue.removeKeyListener(this);
        m_sireValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_aiCostValue.removeKeyListener(this);
        m_aiCostValue.removeActionListener(this);

        // Only the three custom entry widgets are cleared; the notes area and cost field keep
        // their text until removeAll discards them.
        m_dateValue.clear();
        m_sireValue.clear();
        m_costOwnerValue.clear();
        
        // removeAll also drops the button bar and description panel, so after this the panel is
        // empty until initializeUI builds new widget instances.
        removeAll();
    }


    /**
     * Put the components on the screen and position them.
     */
    public void initializeUI()
    {
        GridBagConstraints gbc;

        // The layout of this dialog is a grid bag layout.
        setLayout(new RanchManagerGridBagLayout());

        // Create the event object.
        m_event = new AIAnimalEvent();

        // The event description is editable.
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        // Wrapping by word keeps the notes inside the scroll pane's width, so only vertical
        // scrolling is needed.
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // BOTH fill with full weights lets the notes area take all the space of the titled panel.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        descriptionPanel.add(notesScrollPanel, gbc);

        // Labels go in column 0, rows 0 to 3; the date, sire and cost owner labels are bold and
        // coloured as required, matching the three fields saveEvent insists on, while the cost
        // label stays plain because the cost is never checked.
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        // Only the first row gets a top inset of 5; later rows use 0 so the spacing between rows
        // is not doubled.
        gbc.insets = new RMInsets(5, 5, 5, 5);
        JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"), JLabel.LEFT);
        aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
        add(aiDateLabel, gbc);
        gbc.gridy = 1;
        gbc.insets = new RMInsets(0, 5, 5, 5);
        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.LEFT);
        sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(sireLabel, Font.BOLD, true);
        add(sireLabel, gbc);
        gbc.gridy = 2;
        JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), JLabel.LEFT);
        add(aiCostLabel, gbc);
        gbc.gridy = 3;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gbc);

        // Values go from column 1; the date spans one column, leaving column 3 of row 0 free for
        // the button bar, while the later fields span three columns to reach the right edge.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.gridwidth = 1;
        gbc.insets = new RMInsets(5, 0, 5, 5);
        m_dateValue = new DateEntryField();
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
        // GregorianCalendar months count from zero, so March comes back as 2 and is stored here as
        // 3.
        selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
        selectedDate.setYear(today.get(GregorianCalendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gbc);
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.insets = new RMInsets(0, 0, 5, 5);
        m_sireValue =  new AutoCompleteTextField(1, new SireTableModel(false));
        add(m_sireValue, gbc);
        gbc.gridy = 2;
        m_aiCostValue = new NumberEntryTextField(10);
        add(m_aiCostValue, gbc);
        gbc.gridy = 3;
        // The owner entity with id "0" is loaded from the owner category, and its display name
        // pre-fills the cost owner field.
        Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gbc);

        gbc.gridx = 0;
        // The description panel spans all four columns of row 4, and its weighty of 1.0 lets it
        // absorb any extra vertical space.
        gbc.gridy = 4;
        gbc.gridwidth = 4;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.insets = new RMInsets(0, 5, 5, 5);
        add(descriptionPanel, gbc);

        // Every input reports both key and action events, so any edit triggers
        // fireEventEditorEvent through keyReleased or actionPerformed.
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
     * This method sets the intended button bar.
     */
    public void setButtonBar(JPanel buttonBar)
    {
        // The bar is only stored here; it appears on screen only once initializeButtonBar adds it.
        m_buttonBar = buttonBar;
    }


    /**
     * This method gets the intended button bar and positions it.
     */
    public void initializeButtonBar()
    {
        // Row 0, column 3 is the cell left free to the right of the one-column date field.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gbc);
    }


    /**
     * This method removes the button bar from the UI.
     */
    public void clearButtonBar()
    {
        remove(m_buttonBar);
    }


    /**
     *  Validate the UI data and copy it into the event.
     */
    public boolean saveEvent()
    {
        // "-1" marks that no sire was picked and stays in place unless the sire field has a
        // selected row.
        String sireId = "-1";
        SheepAnimal sire = null;
        EntityItem selection = null;

        try
        {
            selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
            if (m_sireValue.getCurrentlySelectedRow() != null)
            {
                sireId = ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId;
            }
            // A year of zero or less is taken as no date entered; this runs before the validity
            // check so an empty date gets the "required" message rather than the "invalid" one.
            if (m_dateValue.getDate().getYear() <= 0)
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
                return false;
            }
            if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));
                return false;
            }
            // Checks run in a fixed order: date present, date valid, sire, cost owner; the first
            // failure shows its message and returns false without touching the event.
            if (sireId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
                return false;
            }
            // A missing selection or one whose id is "-1" counts as no cost owner.
            if (selection == null || selection.entityId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }

            // Values are copied only after every check passes, so a failed validation leaves the
            // event unchanged; the cost text is passed as typed, even when empty.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setSire(sireId);
            m_event.setAICost(m_aiCostValue.getText());
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
        }
        catch (Throwable exc)
        {
            // Any failure is logged and shown, and false is returned; setters that ran before the
            // failure keep the values they wrote.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
        return true;
    }


    /**
     *  Set the edited event instance.
     *
     *  @param event  The edited event instance.  
     */
    public void setEvent(AnimalEvent event)
    {
        // The cast replaces the blank event made by initializeUI and throws ClassCastException for
        // any other event type.
        m_event = (AIAnimalEvent)event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_aiCostValue.setText(m_event.getAICost());
        // A null sire or cost owner is shown as empty text rather than failing.
        String sire = (m_event.getSire() == null ? "" : m_event.getSire().getDisplayName());
        m_sireValue.setText(sire);
        String costOwner = (m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName());
        m_costOwnerValue.setText(costOwner);
    }


    /**
     *  Get the edited event instance.
     */
    public AnimalEvent getEvent()
    {
        // After a successful saveEvent this holds the values from the screen; otherwise it holds
        // whatever setEvent or initializeUI last put in place.
        return m_event;
    }


    /**
     * Handle a key pressed event.
     */
    public void keyPressed(java.awt.event.KeyEvent event)
    {
    }


    /**
     *  This method gets called when a key is released.  This method will
     *  force a reload of the data in the screen.
     */
    public void keyReleased(java.awt.event.KeyEvent event)
    {
        // Keys that filterKey rejects produce no editor event.
        if (RanchCalculator.filterKey(event))
        {
            return;
        }
        try
        {
            // Errors from listeners are shown in a dialog here instead of escaping into the key
            // event dispatch.
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
     * Handle a key typed event.
     */
    public void keyTyped(java.awt.event.KeyEvent event)
    {
    }


    /**
     *  This method gets called when a action occurs.  This method will
     *  force a reload of the data in the screen.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Same error handling as keyReleased, but action events are never filtered.
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**
     *  This method sets the focus in this object and any default
     *  actions.
     */
    public void reset()
    {
        // Sends the focus back to the date field, the first required input.
        m_dateValue.requestFocus();
    }


    ////////////////////////////// UI Variables /////////////////////////////
    private DateEntryField m_dateValue = null;
    private AutoCompleteTextField m_sireValue = null;
    private NumberEntryTextField m_aiCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    /**
     * Created by initializeUI, replaced by setEvent and written only by a successful or
     * part-completed saveEvent.
     */
    private AIAnimalEvent m_event = null;
    /**
     * Set by setButtonBar; initializeButtonBar and clearButtonBar both rely on it being set first.
     */
    protected JPanel m_buttonBar = null;
}
