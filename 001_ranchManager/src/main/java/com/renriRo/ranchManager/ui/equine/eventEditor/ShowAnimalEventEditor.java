/*
 * Provides a Swing form for entering or editing a horse show event: date, show type and class,
 * placing, entry count, prize money, entry fee, the owner who bears the cost, and free-text notes.
 * initializeUI builds the grid of labels and fields, starts with a fresh ShowAnimalEvent, and
 * registers this editor as key and action listener on the inputs. setEvent copies an existing
 * event into the fields, and saveEvent validates the fields and writes them back into that same
 * event, which getEvent returns. Each key release and field action is passed to the inherited
 * fireEventEditorEvent. initializeUI must run before setEvent, saveEvent or cleanUI, and
 * setButtonBar must run before initializeButtonBar.
 */
package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.ShowAnimalEvent;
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

/******************************************************************************
 * Horse event editor UI for show animalEvents.
 *
 *****************************************************************************/

public class ShowAnimalEventEditor extends AnimalEventEditor implements KeyListener,ActionListener
{
    /**************************************************************************
     * Clean up the screen's state.
     *
     *************************************************************************/

    public void cleanUI()
    {
        // Listeners are detached before the fields are cleared. Otherwise each clear could fire
        // key or action events back into this editor while it is being torn down. The show class
        // field is not cleared, and neither is the notes area; both lose their content only when
        // setEvent or initializeUI runs again.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_showTypeValue.removeKeyListener(this);
        m_showTypeValue.removeActionListener(this);
        m_showClassValue.removeKeyListener(this);
        m_showClassValue.removeActionListener(this);
        m_placeValue.removeKeyListener(this);
        m_placeValue.removeActionListener(this);
        m_totalEntriesValue.removeKeyListener(this);
        m_totalEntriesValue.removeActionListener(this);
        m_prizeMoneyValue.removeKeyListener(this);
        m_prizeMoneyValue.removeActionListener(this);
        m_showCostValue.removeKeyListener(this);
        m_showCostValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);

        m_dateValue.clear();
        m_showTypeValue.clear();
        m_placeValue.clear();
        m_totalEntriesValue.clear();
        m_prizeMoneyValue.clear();
        m_showCostValue.clear();
        m_costOwnerValue.clear();
        // Removes every child component, the labels and any button bar included, so the editor is
        // empty afterwards and only initializeUI can rebuild it.
        removeAll();
    }


    /**
     * Runs on every layout pass, so while the editor is showing, focus goes back to the date field
     * each time the container lays itself out.
     */
    public void doLayout()
    {
        super.doLayout();
        if (isVisible())
        {
            m_dateValue.requestFocus();
        }
    }




    /**************************************************************************
     * Create and initialize the panel that will display the details for
     * creating or editing a new event.
     *
     *************************************************************************/

    @Override
    public void initializeUI()
    {
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc;
        // Starts from a blank event, so a saveEvent call without a prior setEvent fills in a new
        // object rather than failing on null.
        m_event = new ShowAnimalEvent();


        // The notes area wraps at word boundaries and scrolls vertically. It sits alone in a
        // titled panel that fills both directions.
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHOW_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        gc = new GridBagConstraints();
        gc.gridx     = 0;
        gc.gridy     = 0;
        gc.fill      = GridBagConstraints.BOTH;
        gc.anchor    = GridBagConstraints.EAST;
        gc.weightx   = 1.0;
        gc.weighty   = 1.0;
        descriptionPanel.add(notesScrollPanel, gc);


        // Labels go down column 0, one per row from 0 to 7, and each matches the input field in
        // the same row of column 1.
        gc = new GridBagConstraints(); // Left column
        gc.gridx  = 0;
        gc.gridy  = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5, 5, 0, 5);
        JLabel showDateLabel = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
        // The required colour and bold font mark the date, type, place and cost-owner labels, the
        // same four fields saveEvent refuses to save empty; class, entries, prize money and entry
        // fee are optional.
        showDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(showDateLabel, Font.BOLD, true);
        add(showDateLabel, gc);

        gc.gridy  = 1;
        gc.insets = new RMInsets(5, 5, 0, 5);
        JLabel showTypeLabel = new JLabel(UIConstants.loadString("S_SHOW_TYPE_LABEL"));
        showTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(showTypeLabel, Font.BOLD, true);
        add(showTypeLabel, gc);

        gc.gridy  = 2;
        gc.insets = new RMInsets(5, 5, 0, 5);
        JLabel showClassLabel = new JLabel(UIConstants.loadString("S_SHOW_CLASS_LABEL"));
        add(showClassLabel, gc);

        gc.gridy  = 3;
        gc.insets = new RMInsets(5, 5, 0, 5);
        JLabel placeLabel = new JLabel(UIConstants.loadString("S_FINISHED_LABEL"));
        placeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(placeLabel, Font.BOLD, true);
        add(placeLabel, gc);

        gc.gridx  = 0;
        gc.gridy  = 4;
        JLabel totalEntriesLabel = new JLabel(UIConstants.loadString("S_OUT_OF_LABEL"));
        add(totalEntriesLabel, gc);

        gc.gridx  = 0;
        gc.gridy  = 5;
        JLabel prizeMoneyLabel = new JLabel(UIConstants.loadString("S_PRIZE_MONEY_LABEL"));
        add(prizeMoneyLabel, gc);

        gc.gridy = 6;
        JLabel showCostLabel = new JLabel(UIConstants.loadString("S_ENTRY_FEE_LABEL"), SwingConstants.LEFT);
        add(showCostLabel, gc);

        gc.gridy  = 7;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);

        // The inputs go in column 1 with weightx 1 and horizontal fill, so they take up the extra
        // width while the labels keep their natural size.
        gc.gridx   = 1;
        gc.gridy   = 0;
        gc.fill    = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        // The date field spans a single column so that row 0 leaves room for the button bar at
        // gridx 3; the fields in the rows below span three columns.
        gc.gridwidth = 1;
        gc.insets  = new RMInsets(5, 0, 0, 5);
        m_dateValue = new DateEntryField();
        Date selectedDate = new Date();
        // Defaults the date to today. Calendar.MONTH counts from zero, so March comes back as 2
        // and is stored as 3.
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);

        gc.gridy  = 1;
        gc.gridwidth = 3;
        gc.insets  = new RMInsets(5, 0, 0, 5);
        m_showTypeValue = new SelectAllTextField();
        add(m_showTypeValue, gc);

        gc.gridy = 2;
        gc.gridwidth = 3;
        gc.insets  = new RMInsets(5, 0, 0, 5);
        m_showClassValue = new SelectAllTextField();
        add(m_showClassValue, gc);

        gc.gridy = 3;
        gc.gridwidth = 3;
        gc.insets  = new RMInsets(5, 0, 0, 5);
        m_placeValue = new SelectAllTextField();
        add(m_placeValue, gc);

        gc.gridy = 4;
        m_totalEntriesValue = new NumberEntryTextField();
        add(m_totalEntriesValue, gc);

        gc.gridy = 5;
        m_prizeMoneyValue = new NumberEntryTextField();
        add(m_prizeMoneyValue, gc);

        gc.gridy = 6;
        m_showCostValue = new NumberEntryTextField(10);
        add(m_showCostValue, gc);

        gc.gridy  = 7;
        // Loads the owner with entity id "0" and shows its display name as the default cost owner.
        Owner productOwner = (Owner) RanchManagerDataModel.getInstance()
                .retrieveDataCategory("OwnerCategory")
                .loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);

        // The notes panel takes row 8 across all four columns, and weighty 1.0 gives it all the
        // spare vertical space.
        gc.gridx = 0;
        gc.gridy = 8;
        gc.gridwidth = 4;
        gc.fill    = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets  = new RMInsets(5,5,5,5);
        add(descriptionPanel, gc);


        // Listeners are attached only after every field exists and has its default value, and this
        // is the same set that cleanUI detaches. The notes area has only a key listener because a
        // JTextArea fires no action events.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_showTypeValue.addKeyListener(this);
        m_showTypeValue.addActionListener(this);
        m_showClassValue.addKeyListener(this);
        m_showClassValue.addActionListener(this);
        m_placeValue.addKeyListener(this);
        m_placeValue.addActionListener(this);
        m_totalEntriesValue.addKeyListener(this);
        m_totalEntriesValue.addActionListener(this);
        m_prizeMoneyValue.addKeyListener(this);
        m_prizeMoneyValue.addActionListener(this);
        m_showCostValue.addKeyListener(this);
        m_showCostValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
    }

    /**
     * Only stores the panel. initializeButtonBar adds whatever is stored here, so this must be
     * called first with a non-null panel, since Container.add rejects null.
     */
    public void setButtonBar(JPanel buttonPanel)
    {
        m_buttonBar = buttonPanel;
    }

    /**************************************************************************
     * Add the button bar that lets people save or cancel out of the UI.
     *
     *************************************************************************/

    public void initializeButtonBar()
    {
        // Places the bar in row 0 at gridx 3, right-aligned beside the one-column date field, with
        // column 2 of that row left empty.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx       = 3;
        gc.gridy       = 0;
        gc.gridwidth   = 1;
        gc.weightx     = 1.0;
        gc.anchor      = GridBagConstraints.EAST;
        gc.fill        = GridBagConstraints.HORIZONTAL;
        gc.insets      = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
    }

    /**************************************************************************
     * Clean up the button bar.
     *
     *************************************************************************/

    public void clearButtonBar()
    {
        // Takes the stored bar out of this container but keeps the reference, so
        // initializeButtonBar can add it again.
        remove(m_buttonBar);
    }

    /**
     * Checks date, type, place and cost owner in that order. On the first failure it shows that
     * field's message and returns false before any setter runs, so a rejected save leaves m_event
     * unchanged. Any exception is logged and shown, and the method returns false.
     */
    public boolean saveEvent()
    {

        try
        {
           // Reads the cost-owner selection before validating so that both the owner check and the
           // stored id below use the same row.
           EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();


            // A year of zero or less counts as no date entered and gets the "required" message
            // instead of the "invalid" one.
            if (m_dateValue.getDate().getYear() <= 0)
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
                    "E_EVENT_DATE_REQUIRED"));
                return false;
            }
            if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
                    "E_EVENT_DATE_INVALID"));
                return false;
            }
            // Text made only of spaces counts as empty: for example "   " trims to "" and is
            // rejected.
            if (m_showTypeValue.getText().trim().equals(""))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
                    "E_SHOW_TYPE_REQUIRED"));
                return false;
            }

            if (m_placeValue.getText() == null || m_placeValue.getText().trim().equals(""))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
                    "E_PLACE_REQUIRED"));
                return false;
            }

            // An id of "-1" counts as no owner chosen, the same as a null selection.
            if (selection == null || selection.entityId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
                    "E_COST_OWNER_REQUIRED"));
                return false;
            }

            // The number fields and place are stored as raw text, while type and class are trimmed
            // first, so " Halter " is saved as "Halter".
            m_event.setEventDate(m_dateValue.getDate());           // Date of show
            m_event.setDescription(m_textValue.getText());         // Description
            m_event.setPlace(m_placeValue.getText());              // Place
            m_event.setTotalEntries(m_totalEntriesValue.getText());// Out of
            m_event.setPrizeMoney(m_prizeMoneyValue.getText());    // Prize money
            m_event.setShowCost(m_showCostValue.getText());        // Entry fee
            m_event.setShowType(m_showTypeValue.getText().trim()); // Type
            m_event.setShowClass(m_showClassValue.getText().trim());//Class
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
        return true;
    }


    /**************************************************************************
     * Load the event for editing or viewing.
     *
     * @param baseEvent the event to load
     *
     *************************************************************************/

    public void setEvent(AnimalEvent baseEvent)
    {
        // The cast means callers must pass a ShowAnimalEvent; any other AnimalEvent subtype throws
        // ClassCastException. The reference itself is kept, so a later saveEvent writes straight
        // into the caller's object.
        m_event = (ShowAnimalEvent)baseEvent;

        m_dateValue.setDate(m_event.getEventDate());            // Date of show
        m_textValue.setText(m_event.getDescription());          // Description
        m_placeValue.setText(m_event.getPlace());               // Finished
        m_showClassValue.setText(m_event.getShowClass());       // Class
        m_showTypeValue.setText(m_event.getShowType());         // Type
        m_totalEntriesValue.setText(m_event.getTotalEntries()); // Out of
        m_prizeMoneyValue.setText(m_event.getPrizeMoney());     // Prize money
        m_showCostValue.setText(m_event.getShowCost());         // Entry fee
        // An event with no cost owner shows an empty owner field instead of failing on a null
        // owner.
        String costOwner  = m_event.getCostOwner() == null ? ""
                : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);          // Cost owner


    }


    /**************************************************************************
     * Get the state of the editor for further manipulation.
     *
     *************************************************************************/

    public AnimalEvent getEvent()
    {
        // Returns the object that setEvent supplied or that initializeUI created. Typing alone
        // does not update it; only a successful saveEvent copies the fields in.
        return( m_event );
    }


    public void keyPressed(KeyEvent event)
    {
    }


    /**
     * Keys that RanchCalculator.filterKey reports are ignored. Every other release notifies the
     * listeners through fireEventEditorEvent, and any failure is logged and shown instead of
     * reaching the AWT event thread.
     */
    public void keyReleased(KeyEvent event)
    {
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
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    public void keyTyped(KeyEvent event)
    {
    }


    /**
     * An action such as Enter in a field notifies the listeners just as a key release does.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /**************************************************************************
     * Reset the editor so another event can be entered.
     *
     *************************************************************************/

    public void reset()
    {
        // Only moves focus to the date field; the field values and m_event are left as they are.
        m_dateValue.requestFocus();
    }


    /**
     * The input fields are created in initializeUI and stay null until then.
     */
    private DateEntryField       m_dateValue        = null;
    private SelectAllTextField   m_placeValue       = null;
    private SelectAllTextField   m_showClassValue   = null;
    private SelectAllTextField   m_showTypeValue    = null;
    private NumberEntryTextField m_totalEntriesValue = null;
    private NumberEntryTextField m_prizeMoneyValue  = null;
    private NumberEntryTextField  m_showCostValue    = null;
    private AutoCompleteTextField m_costOwnerValue   = null;
    private JTextArea            m_textValue         = null;
    /**
     * The event that saveEvent writes into and getEvent returns; setEvent replaces it.
     */
    private ShowAnimalEvent      m_event             = null;
    /**
     * Supplied from outside through setButtonBar and added to or removed from this panel by the
     * button-bar methods.
     */
    protected JPanel             m_buttonBar         = null;

}
