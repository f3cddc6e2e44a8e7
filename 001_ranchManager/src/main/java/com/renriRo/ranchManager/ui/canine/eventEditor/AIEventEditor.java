/*
 * Swing panel that edits an artificial insemination event's date, sire, cost, cost owner and
 * notes. initializeUI builds the widgets, fills in defaults and registers this editor as key and
 * action listener on the fields. Every later key release or action calls fireEventEditorEvent.
 * setEvent copies an existing event into the widgets, and saveEvent validates them and writes them
 * back into that same event object, which getEvent returns. cleanUI undoes initializeUI so the
 * panel can be rebuilt; the button bar is stored by setButtonBar, placed by initializeButtonBar
 * and taken out by clearButtonBar.
 */
package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AIAnimalEvent;
import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.editor.SireTableModel;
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
 * This class is the AI (artificial insemination) event editor component. It maintains the date, sire, cost, cost
 * owner and notes of an AI event.
 */
public class AIEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method lays out the panel and moves the focus to the date field when the panel is visible.
 */
@Override
public void doLayout()
{
	// The panel's own layout runs first, then focus is requested on every layout pass, but only
	// while the panel is shown; a hidden panel never takes focus.
	super.doLayout();

    if (isVisible())
    {
        m_dateValue.requestFocus();
    }
}
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method handles cleaning the ui to prepare it to be reused with another event.
 */
@Override
public void cleanUI()
{
    // These nine removals mirror the nine registrations at the end of initializeUI, so after
    // cleanup no field still reports to this editor; the notes area only ever had a key listener.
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
    // removeAll also drops the button bar, so initializeButtonBar has to run again after
    // initializeUI before the bar reappears.
    removeAll();
}
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method is used to setup the ui for the AI event editor.
 */
@Override
public void initializeUI()
{
	setLayout(new RanchManagerGridBagLayout());

    // A fresh event is created here, so a saveEvent call without a prior setEvent writes into a
    // new, empty AI event rather than failing on null.
    m_event = new AIAnimalEvent();
    m_textValue = new JTextArea();
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    // The notes scroll pane fills the titled panel both ways, and both weights are 1.0, so the
    // text area grows with the panel.
    gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.BOTH; gc.anchor = GridBagConstraints.EAST;
    gc.weightx = 1.0; gc.weighty = 1.0;
    descriptionPanel.add(notesScrollPanel, gc);

    // The labels go in column 0, rows 0 to 3. Only the first row gets a top inset of 5; later rows
    // use 0 so the rows sit closer together.
    gc = new GridBagConstraints(); gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.HORIZONTAL;
    gc.anchor = GridBagConstraints.SOUTHWEST; gc.insets = new RMInsets(5,5,5,5);
    JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"), SwingConstants.LEFT);
    // The date, sire and cost owner labels use the required-field colour and a changed font,
    // matching the three values that saveEvent refuses to save without; the cost label stays plain
    // because cost is not checked.
    aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(aiDateLabel, 1, true);
    add(aiDateLabel, gc);

    gc.gridy = 1; gc.insets = new RMInsets(0, 5, 5, 5);
    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
    sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(sireLabel, 1, true);
    add(sireLabel, gc);

    gc.gridy = 2;
    JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
    add(aiCostLabel, gc);

    gc.gridy = 3;
    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
    costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(costOwnerLabel, 1, true);
    add(costOwnerLabel, gc);

    // Value widgets go in column 1 with weightx 1.0, so this column takes the extra horizontal
    // space.
    gc.gridx = 1; gc.gridy= 0;gc.fill = GridBagConstraints.HORIZONTAL; gc.weightx=1.0; gc.gridwidth = 1;
    gc.insets = new RMInsets(5, 0, 5, 5);
    {//set up date
        m_dateValue = new DateEntryField();
        Date date = new Date();
        GregorianCalendar sysDate = new GregorianCalendar();
        // The date field defaults to today. Calendar.MONTH counts from zero, so the +1 turns, for
        // example, March (2) into 3 for the Date object.
        date.setDay(sysDate.get(Calendar.DAY_OF_MONTH));
        date.setMonth(sysDate.get(Calendar.MONTH) + 1);
        date.setYear(sysDate.get(Calendar.YEAR));
        m_dateValue.setDate(date);
        add(m_dateValue, gc);
    }

    {//set up sire
        // From here on the value widgets span three columns (1 to 3). The date field on row 0
        // spans only one, which leaves column 3 of row 0 free for the button bar.
        gc.gridy = 1; gc.gridwidth = 3; gc.insets = new RMInsets(0, 0, 5, 5);
        m_sireValue = new AutoCompleteTextField(1,
                                                new SireTableModel(false));
        add(m_sireValue, gc);
    }

    {//set up cost
        // The cost and cost owner fields inherit the three-column span and the inset set for the
        // sire row.
        gc.gridy = 2;
        m_aiCostValue = new NumberEntryTextField(10);
        add(m_aiCostValue, gc);
    }

    {//set up cost owner
        gc.gridy = 3;
        // The owner stored under id "0" is loaded and only its display name is put in the cost
        // owner field as the default text.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                .loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1,
                                                     new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);
    }

    // The notes panel sits on row 4 across four columns and is the only component given weighty
    // 1.0, so it absorbs all extra vertical space.
    gc.gridx = 0; gc.gridy = 4; gc.gridwidth = 4; gc.fill = GridBagConstraints.BOTH; gc.weighty = 1.0;
    gc.insets = new RMInsets(0,5,5,5);
    add(descriptionPanel, gc);

    // Listeners are attached only after every widget exists, so setting the default date and owner
    // text above happens before this editor is listening.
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
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method is called to set the button bar for the panel.
 * @param buttonBar
 */
@Override
public void setButtonBar(JPanel buttonBar)
{
    // The bar is only stored here; it stays off the panel until initializeButtonBar adds it.
    m_buttonBar = buttonBar;
}
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method is called to add the button bar to the panel.
 */
@Override
public void initializeButtonBar()
{
    GridBagConstraints gc = new GridBagConstraints();
    // Column 3, row 0 is the cell to the right of the one-column date field, and weightx 1.0 with
    // east anchoring pushes the bar to the right edge.
    gc.gridx = 3; gc.gridy = 0; gc.gridwidth = 1; gc.weightx = 1.0; gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.HORIZONTAL; gc.insets = new RMInsets(2, 5, 2, 0);
    add(m_buttonBar, gc);
}
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method is called to clear the button bar for the panel.
 */
@Override
public void clearButtonBar()
{
    // This removes whichever bar setButtonBar last stored.
    remove(m_buttonBar);
}
//--------------------------------------------------------------------------------------------------------------------
 /***********************************************************************************************************************
 * This method is called to save the event being edited.
 * @return boolean indicating if the save was successful.
 */
@Override
public boolean saveEvent()
{
	try
	{
        // "-1" marks "no sire chosen" and stays that way unless the sire field reports a selected
        // row.
        String sireId = "-1";
        CanineAnimal sire = null;
        EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        if (m_sireValue.getCurrentlySelectedRow() != null)
        {
            sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
        }
        // The checks run in a fixed order: year above 0, a valid date, a sire, then a cost owner.
        // The first failure shows its message and returns false before the event is touched. For
        // example, a year of 0 reports that the date is required, even when no sire is chosen
        // either.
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
        if (sireId.equals("-1"))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
            return false;
        }
        if (selection == null || selection.entityId.equals("-1"))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
            return false;
        }
		// The event is written only after all checks pass. The cost is stored as the raw field
		// text, with no parsing here.
		m_event.setEventDate(m_dateValue.getDate());
        m_event.setDescription(m_textValue.getText());
        m_event.setSire(sireId);
        m_event.setAICost(m_aiCostValue.getText());
        // A null selection has already been rejected above, so this always stores the selected
        // owner's id.
        m_event.setCostOwner(selection == null ? "-1" : selection.entityId);

		return true;
	}
	catch (Throwable exc)
	{
		// Any throwable is logged and shown instead of reaching the caller, and the result is
		// false. A failure after the first setter can leave the event partly updated.
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        return false;
	}
}
//--------------------------------------------------------------------------------------------------------------------
/**********************************************************************************************************************
 * This method handles setting the event being edited by this panel.
 * @param event
 */
@Override
public void setEvent(AnimalEvent event)
{
    // The cast makes this editor accept only AI events; any other event type throws
    // ClassCastException here.
    m_event = (AIAnimalEvent) event;
    m_dateValue.setDate(m_event.getEventDate());
    m_textValue.setText(m_event.getDescription());
    m_aiCostValue.setText(m_event.getAICost());
    // A missing sire or cost owner shows as empty text, and only the display names are put back
    // into the autocomplete fields.
    String sire = m_event.getSire() == null ? "" : m_event.getSire().getDisplayName();
    m_sireValue.setText(sire);
    String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
    m_costOwnerValue.setText(costOwner);
}
//--------------------------------------------------------------------------------------------------------------------
/**********************************************************************************************************************
 * This method handles getting the event being edited by this panel.
 * @return AnimalEvent
 */
@Override
public AnimalEvent getEvent()
{
    // This returns the same object that setEvent received or initializeUI created, including any
    // changes saveEvent has made.
    return m_event;
}
//--------------------------------------------------------------------------------------------------------------------
    /**********************************************************************************************************************
     * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
     */
    @Override
    public void keyPressed(KeyEvent event)
    {
    }
    //--------------------------------------------------------------------------------------------------------------------
    /**********************************************************************************************************************
     * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent event)
    {
        // Keys that RanchCalculator.filterKey reports are ignored; every other release counts as
        // an edit and notifies the editor's listeners.
        if (RanchCalculator.filterKey(event))
        {
            return;
        }

        try
        {
            // Errors from whatever handles the editor event are shown in a dialog rather than
            // thrown back into the Swing event thread.
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    //--------------------------------------------------------------------------------------------------------------------
    /**********************************************************************************************************************
     * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent event)
    {
    }
	//--------------------------------------------------------------------------------------------------------------------
	/**********************************************************************************************************************
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		try
		{
            // Action events from the date, sire, cost and cost owner fields notify listeners the
            // same way key releases do, with the same error handling.
            fireEventEditorEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
//--------------------------------------------------------------------------------------------------------------------
/**
 * Moves the focus back to the date field.
 */
@Override
public void reset()
{
    // Only focus moves; the field values are left as they are.
    m_dateValue.requestFocus();
}
//--------------------------------------------------------------------------------------------------------------------
// 	C L A S S   M E M B E R S
//--------------------------------------------------------------------------------------------------------------------
	private DateEntryField m_dateValue = null;
    private AutoCompleteTextField m_sireValue = null;
    private NumberEntryTextField m_aiCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    private AIAnimalEvent m_event = null;
    protected JPanel m_buttonBar = null;

}
