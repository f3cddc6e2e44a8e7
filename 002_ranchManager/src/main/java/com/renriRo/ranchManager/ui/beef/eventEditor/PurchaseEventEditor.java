/*
 * Swing form for entering or editing a purchase event on an animal: date, price and weight, buyer,
 * cost, the owner who bears the cost, and notes, with labels worded for a sale. initializeUI must
 * run first, creating every input and a blank event. setEvent fills the fields from an existing
 * event. saveEvent checks the date, cost owner and buyer before writing all fields back into that
 * event. Key releases and actions on the inputs call the inherited fireEventEditorEvent, and
 * cleanUI detaches those listeners and empties the panel.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.PurchaseAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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
 * Listens to its own inputs for keys and actions, so one pair of handlers serves every field; the
 * button bar comes from outside through setButtonBar.
 */
public class PurchaseEventEditor extends AnimalEventEditor
        implements KeyListener, ActionListener
{
    /**
     * detach the UI controllers.
     */
    @Override
    public void cleanUI()
    {
        // Removes the listeners initializeUI added; the notes area only ever had a key listener,
        // so only that one is removed for it.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_salePriceValue.removeKeyListener(this);
        m_salePriceValue.removeActionListener(this);
        m_saleWeightValue.removeKeyListener(this);
        m_saleWeightValue.removeActionListener(this);
        m_buyerValue.removeKeyListener(this);
        m_buyerValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_saleCostValue.removeKeyListener(this);
        m_saleCostValue.removeActionListener(this);
        // Clears the date, price, weight and buyer fields, then removeAll leaves the panel empty
        // while the fields keep their component references.
        m_dateValue.clear();
        m_salePriceValue.clear();
        m_saleWeightValue.clear();
        m_buyerValue.clear();
        this.removeAll();
    }

    /**
     * lay out the editor and focus the date field when visible.
     */
    @Override
    public void doLayout()
    {
        super.doLayout();
        // Runs on every layout pass, so focus returns to the date field each time a visible editor
        // is laid out, for example after a resize.
        if (this.isVisible()) {
            m_dateValue.requestFocus();
        }
    }

    /**
     * setup the UI controllers.
     */
    @Override
    public void initializeUI()
    {
        this.setLayout(new RanchManagerGridBagLayout());

        // A fresh, empty event is created so saveEvent has a target even if setEvent is never
        // called; setEvent replaces it.
        m_event = new PurchaseAnimalEvent();

        JLabel label;

        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel =
            new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        // The notes scroll pane fills its titled panel both ways with full weight, so it grows
        // with the panel.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1;
        gc.weighty = 1;
        descriptionPanel.add(notesScrollPanel, gc);

        // Labels sit in column 0 except the weight label in column 2; the date, buyer and cost
        // owner labels are bold in the required-field color, matching what saveEvent checks.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new Insets(5, 5, 5, 5);
        label = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label, Font.BOLD, true);
        this.add(label, gc);

        gc.gridy = 1;
        gc.insets = new Insets(0, 5, 5, 5);
        label = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
        this.add(label, gc);

        // The weight label shares row 1 with the price label, giving label at column 0, price at
        // 1, label at 2, weight at 3.
        gc.gridx = 2;
        label = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
        this.add(label, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        label = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label, Font.BOLD, true);
        this.add(label, gc);

        gc.gridy = 3;
        label = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
        this.add(label, gc);

        gc.gridy = 4;
        label = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(label, Font.BOLD, true);
        this.add(label, gc);

        // Inputs fill horizontally with weightx 1 from column 1; gc is reused, so each later input
        // inherits these settings unless changed.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.gridwidth = 1;
        gc.insets = new Insets(5, 0, 5, 5);
        m_dateValue = new DateEntryField();
        Date selectedDate = new Date();
        // Defaults the date to today. GregorianCalendar months count from 0, so the +1 turns March
        // (2) into 3 for Date.
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
        selectedDate.setYear(today.get(GregorianCalendar.YEAR));
        m_dateValue.setDate(selectedDate);
        this.add(m_dateValue, gc);

        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.insets = new Insets(0, 0, 5, 5);
        // The price field takes one column of row 1, leaving column 3 for the weight field.
        m_salePriceValue = new NumberEntryTextField(8);
        this.add(m_salePriceValue, gc);

        gc.gridx = 3;
        m_saleWeightValue = new NumberEntryTextField(8);
        this.add(m_saleWeightValue, gc);

        // The buyer, cost and cost owner fields span columns 1 to 3, the same width as the price
        // and weight row.
        gc.gridx = 1;
        gc.gridy = 2;
        gc.gridwidth = 3;
        // The buyer field uses the same owner table model as the cost owner and starts empty, so a
        // buyer must be chosen before saveEvent accepts the form.
        m_buyerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        this.add(m_buyerValue, gc);

        gc.gridy = 3;
        m_saleCostValue = new NumberEntryTextField(10);
        this.add(m_saleCostValue, gc);

        gc.gridy = 4;
        // Prefills the cost owner with the display name of the owner stored under id "0" in
        // OwnerCategory; saveEvent later reads the field's currently selected row.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().
                retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        this.add(m_costOwnerValue, gc);

        gc.gridx = 0;
        // The notes panel takes row 5 across all four columns with weighty 1, so extra vertical
        // space goes to the notes.
        gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        gc.insets = new Insets(0, 5, 5, 5);
        this.add(descriptionPanel, gc);

        // Listeners are added last, after every component exists; cleanUI removes this same set.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_salePriceValue.addKeyListener(this);
        m_salePriceValue.addActionListener(this);
        m_saleWeightValue.addKeyListener(this);
        m_saleWeightValue.addActionListener(this);
        m_buyerValue.addKeyListener(this);
        m_buyerValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        m_saleCostValue.addKeyListener(this);
        m_saleCostValue.addActionListener(this);
    }

    @Override
    public void setButtonBar(JPanel buttonBar)
    {
        // Only stores the panel; initializeButtonBar places it, so this must be called first.
        m_buttonBar = buttonBar;
    }

    @Override
    public void initializeButtonBar()
    {
        GridBagConstraints gc = new GridBagConstraints();
        // Puts the bar in row 0, column 3, to the right of the date field, anchored east.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(2, 5, 2, 0);
        add(m_buttonBar, gc);
    }

    @Override
    public void clearButtonBar()
    {
        // Removes the bar from this panel but keeps the reference, so initializeButtonBar can add
        // it again.
        this.remove(m_buttonBar);
    }

    /**
     * validate the data and save the data to the entity.
     *
     * @return true - data validated and entity updated.
     */
    @Override
    public boolean saveEvent()
    {
        // No exception handling wraps this method, so a failure in the widget or data calls
        // reaches the caller.
        EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        // Checks run in order and stop at the first failure with a message: a year of 0 or less
        // counts as no date, then RanchCalculator.isDateValid, then a cost owner row with an id
        // other than "-1", then the buyer below.
        if (m_dateValue.getDate().getYear() <= 0) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
            return false;
        }
        if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
            return false;
        }
        if (selection == null || selection.entityId.equals("-1")) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
            return false;
        }
        // The buyer id starts as "-1", so having no selected row and selecting a row whose id is
        // "-1" are rejected the same way.
        String ownerId = "-1";
        if (m_buyerValue.getCurrentlySelectedRow() != null) {
            ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
        }
        if (ownerId.equals("-1")) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
            return false;
        }

        // Fields are written only after every check passes, so a rejected save leaves the event
        // unchanged; the buyer id becomes the event owner and price, weight and cost are stored as
        // raw text.
        m_event.setEventDate(m_dateValue.getDate());
        m_event.setDescription(m_textValue.getText());
        m_event.setOwner(ownerId);
        m_event.setSalePrice(m_salePriceValue.getText());
        m_event.setSaleWeight(m_saleWeightValue.getText());
        m_event.setSaleCost(m_saleCostValue.getText());
        m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
        return true;
    }

    @Override
    public void setEvent(AnimalEvent event)
    {
        // Casts, so an event that is not a PurchaseAnimalEvent throws ClassCastException; the
        // given object becomes the one saveEvent updates.
        m_event = (PurchaseAnimalEvent)event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_salePriceValue.setText(m_event.getSalePrice());
        m_saleWeightValue.setText(m_event.getSaleWeight());
        m_saleCostValue.setText(m_event.getSaleCost());
        // A missing buyer or cost owner shows as empty text.
        String owner = m_event.getOwner() == null ? "" : m_event.getOwner().getDisplayName();
        m_buyerValue.setText(owner);
        String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
    }

    /**
     * Get the event being edited.
     *
     * @return - the event being edited
     */
    @Override
    public AnimalEvent getEvent()
    {
        // Returns the object saveEvent writes into, or the blank one from initializeUI if setEvent
        // was never called.
        return m_event;
    }

    /**
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    @Override
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent event)
    {
        // Key releases that filterKey flags are ignored; others notify editor listeners, with
        // failures logged and shown rather than thrown.
        if (RanchCalculator.filterKey(event)) return;
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * Process an action event.
     *
     * @param event the action event
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        try {
            // Any action from a registered input notifies editor listeners the same way as a key
            // release.
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void reset()
    {
        // Only moves focus to the date field; field values are left as they are.
        m_dateValue.requestFocus();
    }

    /**
     * Input components are null until initializeUI creates them; methods that touch them need it
     * to have run.
     */
    private DateEntryField m_dateValue = null;
    private NumberEntryTextField m_salePriceValue = null;
    private NumberEntryTextField m_saleWeightValue = null;
    private NumberEntryTextField m_saleCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private AutoCompleteTextField m_buyerValue = null;
    private JTextArea m_textValue = null;
    private PurchaseAnimalEvent m_event = null;
    /**
     * Set by setButtonBar; must be set before initializeButtonBar or clearButtonBar is used.
     */
    protected JPanel m_buttonBar = null;
}
