/*
 * Provides a Swing grid-bag panel for entering and editing a horse treatment event: a date,
 * treated-for and treated-with text with suggestion lists, a cost, a cost owner and free notes.
 * initializeUI builds the fields and registers this object as key and action listener on them, so
 * edits reach keyReleased or actionPerformed, which notify the editor listeners through
 * fireEventEditorEvent; cleanUI undoes those registrations and empties the panel. setEvent loads
 * an existing event into the fields. saveEvent checks the date and cost owner, copies the fields
 * back into the held event and adds newly typed treatment terms to the shared suggestion lists.
 * setButtonBar must supply the button bar before initializeButtonBar places it.
 */
package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.EquineAnimalPresentationDetails;
import com.renriRo.ranchManager.data.equine.EquineAnimalTypeManager;
import com.renriRo.ranchManager.data.equine.TreatAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * TreatEventEditor is used to display/edit treatment events of an animal.
 */
public class TreatEventEditor 
                    extends AnimalEventEditor
                    implements KeyListener, ActionListener
{

/**
 * Remove the listeners, clear the fields and remove all components.
 */
public void cleanUI() 
{
    // Listeners are removed to mirror the registrations at the end of initializeUI; m_textValue
    // only ever gets a key listener because JTextArea has no action listeners.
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

    // The notes and cost fields are not cleared here, and removeAll detaches every child, so
    // initializeUI has to run again before the panel is reused.
    m_dateValue.clear();
    m_treatForValue.clear();
    m_treatWithValue.clear();
    m_costOwnerValue.clear();
    removeAll();
}

/**
 * doLayout method overridden from Container.
 */
public void doLayout()
{
    // Focus returns to the date field after every layout pass while the panel is visible, not only
    // the first one.
    super.doLayout();
    if (isVisible())
    {
        m_dateValue.requestFocus();
    }   
}

/**
 * Build the fields and labels of the editor.
 */
public void initializeUI() 
{
    // Labels go in column 0 and inputs in column 1 of rows 0 to 4, with the notes panel across row
    // 5; m_event starts as an empty TreatAnimalEvent so saveEvent has a target even if setEvent is
    // never called.
    setLayout(new RanchManagerGridBagLayout());

    m_event = new TreatAnimalEvent();
    m_textValue = new JTextArea();
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    // The notes scroll pane fills its titled panel in both directions and takes all spare space
    // there.
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.EAST;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    descriptionPanel.add(notesScrollPanel,gc);

    // The same constraints object is reused for all five labels, so gridx 0, SOUTHWEST anchor and
    // insets carry over and only gridy changes per row.
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.SOUTHWEST;
    gc.insets = new RMInsets(5,5,0,5);
    // Date and cost owner are the two labels styled as required fields, matching the two checks
    // that saveEvent enforces.
    JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
    treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
    add(treatDateLabel, gc);

    gc.gridy = 1;
    gc.insets = new RMInsets(5,5,0,5);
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

    // From here on HORIZONTAL fill and weightx 1.0 let the input column take the extra width;
    // these settings carry over to every later input row.
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(5,0,0,5);
    m_dateValue = new DateEntryField();

    // The date defaults to today; Calendar.MONTH counts from zero, so March gives 2 and is stored
    // as 3.
    Date selectedDate = new Date();
    GregorianCalendar today = new GregorianCalendar();
    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
    selectedDate.setYear(today.get(Calendar.YEAR));
    m_dateValue.setDate(selectedDate);
    add(m_dateValue,gc);

    gc.gridy = 1;
    // The date field keeps a width of one column so column 3 of row 0 stays free for the button
    // bar from initializeButtonBar, while the other inputs span three columns.
    gc.gridwidth = 3;
    gc.insets = new RMInsets(5,0,0,5);
    // The suggestion lists come from the equine category's presentation details, the same lists
    // saveEvent later extends.
    EquineAnimalTypeManager typeManager = (EquineAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();
    EquineAnimalPresentationDetails presDetails = (EquineAnimalPresentationDetails)typeManager.getPresentationDetails();
    m_treatForValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"),presDetails.getList("L_TREAT_FOR")), true);
    add(m_treatForValue,gc);

    gc.gridy = 2;
    m_treatWithValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"),presDetails.getList("L_TREAT_WITH")), true);
    add(m_treatWithValue,gc);

    gc.gridy = 3;
    m_treatmentCostValue = new NumberEntryTextField(10);
    add(m_treatmentCostValue,gc);

    gc.gridy = 4;
    // The cost owner text defaults to the display name of the owner entity loaded with id "0".
    Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
    m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    m_costOwnerValue.setText(productOwner.getDisplayName());
    add(m_costOwnerValue,gc);

    // The notes panel spans four columns in row 5 and, with weighty 1.0, takes all extra height.
    gc.gridx = 0;
    gc.gridy = 5;
    gc.gridwidth = 4;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    gc.insets = new RMInsets(5,5,5,5);
    add(descriptionPanel,gc);

    // Registration comes last, after every field exists; cleanUI removes exactly these listeners.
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
 * Set the button bar shown by this editor.
 *
 * @param newButtonBar javax.swing.JPanel
 */
public void setButtonBar(JPanel newButtonBar) 
{
    // The bar is only stored here; it is not added to the panel until initializeButtonBar runs.
    m_buttonBar = newButtonBar;
}

/**
 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#initializeButtonBar()
 */
public void initializeButtonBar()
{
    // The bar goes in column 3 of row 0, to the right of the date field, and is anchored east.
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 3;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.weightx = 1.0;
    gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2,5,2,0);
    add(m_buttonBar,gc);
}

/**
 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#clearButtonBar()
 */
public void clearButtonBar()
{
    // The bar is removed from the panel but the reference is kept, so initializeButtonBar can add
    // it again.
    remove(m_buttonBar);
}

/**
 * Validate the fields and copy them into the event.
 *
 * @return boolean
 */
public boolean saveEvent() 
{
    try
    {
        // The selected owner row is read before validation; both a null row and an entityId of
        // "-1" count as no owner chosen.
        EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        //
        // A date is required and must be valid.
        //
        if (m_dateValue.getDate().getYear() <= 0)
        {
            // A year of zero or below is taken to mean that no date was entered.
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
            return false;
        }
        // A date with a positive year must still pass RanchCalculator.isDateValid.
        if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
            return false;
        }
        // Checks run in order (date present, date valid, owner chosen); the first failure shows
        // one message and returns false with m_event untouched.
        if (selection == null || selection.entityId.equals("-1"))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
            return false;
        }
        // Fields are copied only after every check passes; the cost is stored as the raw text of
        // the number field.
        m_event.setEventDate(m_dateValue.getDate());
        m_event.setDescription(m_textValue.getText());
        m_event.setTreatFor(m_treatForValue.getText());
        m_event.setTreatWith(m_treatWithValue.getText());
        m_event.setTreatmentCost(m_treatmentCostValue.getText());
        m_event.setCostOwner(selection == null ? "-1" : selection.entityId);

        EquineAnimalTypeManager typeManager = (EquineAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getEntityTypeManager();
        EquineAnimalPresentationDetails presDetails = (EquineAnimalPresentationDetails)typeManager.getPresentationDetails();
        //
        // Remember new entries in the auto-complete lists.
        //
        if (m_treatForValue.getCurrentlySelectedRow() == null && !m_treatForValue.getText().trim().equals(""))
        {
            // Text typed freely instead of picked from the list (no selected row) and not blank is
            // added trimmed to L_TREAT_FOR, creating the list if absent; typing " colic " with no
            // row selected adds "colic".
            SortedVector list = presDetails.getList("L_TREAT_FOR");
            if (list == null)
            {
                list = new SortedVector();
            }
            list.addSortedElement(m_treatForValue.getText().trim());
            presDetails.updateListData("L_TREAT_FOR",list);
        }
        if (m_treatWithValue.getCurrentlySelectedRow() == null && !m_treatWithValue.getText().trim().equals(""))
        {
            // The same rule adds free-typed, non-blank treat-with text to the L_TREAT_WITH list.
            SortedVector list = presDetails.getList("L_TREAT_WITH");
            if (list == null)
            {
                list = new SortedVector();
            }
            list.addSortedElement(m_treatWithValue.getText().trim());
            presDetails.updateListData("L_TREAT_WITH",list);
        }
        return true;
    }
    catch (Throwable exc)
    {
        // Any throwable is logged and shown and false is returned; if it occurs during the list
        // updates, m_event has already been changed.
        RanchManagerErrorDialog.displayError(LogService.error(this,exc, exc.getMessage()));
    }
    return false;
}

/**
 * Show the given treatment event in the editor.
 *
 * @param event the TreatAnimalEvent to edit
 */
public void setEvent(AnimalEvent event) 
{
    // The cast throws ClassCastException for any event that is not a TreatAnimalEvent.
    m_event = (TreatAnimalEvent)event;
    m_dateValue.setDate(m_event.getEventDate());
    m_textValue.setText(m_event.getDescription());
    m_treatForValue.setText(m_event.getTreatFor());
    m_treatWithValue.setText(m_event.getTreatWith());
    m_treatmentCostValue.setText(m_event.getTreatmentCost());
    // A null cost owner is shown as an empty field; otherwise the owner's display name is used.
    String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
    m_costOwnerValue.setText(costOwner);
}

/**
 * @see com.renriRo.ranchManager.ui.equine.eventEditor.AnimalEventEditor#getEvent()
 */
public AnimalEvent getEvent()
{
    // Returns the empty event from initializeUI or the one passed to setEvent, which saveEvent
    // changes in place.
    return m_event;
}

/**
 * Handle the key pressed event.
 *
 * <p>This does nothing for now!
 *
 * @param event KeyEvent
 * @see KeyListener
 */
public void keyPressed(KeyEvent event) 
{
}

/**
 * Handle a keyReleased event from one of the fields. Unless the key is
 * filtered out, this notifies the editor listeners.
 *
 * @param event KeyEvent
 * @see KeyListener
 */
public void keyReleased(KeyEvent event) 
{
    // Keys accepted by RanchCalculator.filterKey are ignored; any other key release tells the
    // editor listeners the content may have changed.
    if (RanchCalculator.filterKey(event))
    {
        return;
    }

    try
    {
        fireEventEditorEvent();
    }
    catch (Throwable exc)
    {
        // A listener failure is logged and shown instead of escaping into the AWT event thread.
        RanchManagerErrorDialog.displayError(LogService.error(this,exc, exc.getMessage()));
    }
}

/**
 * Handle the keyTyped event. This does nothing for now.
 *
 * @param event KeyEvent
 * @see KeyListener
 */
public void keyTyped(KeyEvent event) 
{
}

/**
 * Handle the ActionEvent generated by one of the fields on this panel.
 * This notifies the editor listeners.
 *
 * @param ae the ActionEvent generated by the field.
 */     
public void actionPerformed(ActionEvent ae)
{
    try
    {
        // Actions notify the listeners the same way as key releases, but without key filtering.
        fireEventEditorEvent();
    }
    catch (Throwable exc)
    {
        RanchManagerErrorDialog.displayError(LogService.error(this,exc, exc.getMessage()));
    }
}

/**
 * Reset the panel by moving the focus to the date field.
 */
public void reset()
{
    // Unlike doLayout, this requests focus whether or not the panel is visible.
    m_dateValue.requestFocus();
}


/**
 * Input fields stay null until initializeUI creates them, so the other methods depend on it having
 * run first.
 */
private DateEntryField m_dateValue = null;
private AutoCompleteTextField m_treatForValue = null;
private AutoCompleteTextField m_treatWithValue = null;
private NumberEntryTextField m_treatmentCostValue = null;
private AutoCompleteTextField m_costOwnerValue = null;
private JTextArea m_textValue = null;
/**
 * The event being edited, replaced by setEvent and filled in by saveEvent.
 */
private TreatAnimalEvent m_event = null;
/**
 * Set by setButtonBar; initializeButtonBar and clearButtonBar add and remove it.
 */
protected JPanel m_buttonBar = null;
}
