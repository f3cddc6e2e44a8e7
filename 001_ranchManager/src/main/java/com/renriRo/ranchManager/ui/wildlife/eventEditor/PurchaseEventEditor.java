/*
 * Swing editor panel for entering or changing a purchase animal event: a date, price, weight,
 * buyer, sale cost, the owner of that cost, and free-text notes. initializeUI builds the grid,
 * gives the editor a fresh PurchaseAnimalEvent and registers this object as key and action
 * listener on the inputs. Every relevant keystroke or action then calls the inherited
 * fireEventEditorEvent. setEvent loads an existing event into the fields, and saveEvent validates
 * them and copies them back into that same event object. cleanUI detaches the listeners and
 * empties the panel, so initializeUI must run again before the editor is reused.
 */
package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.PurchaseAnimalEvent;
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
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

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

public class PurchaseEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{

    /**
     * Listeners are removed before the fields are cleared, so nothing the clearing raises reaches
     * this editor's handlers; removeAll then drops every child, including any button bar that was
     * added.
     */
    public void cleanUI()
    {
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
        m_dateValue.clear();
        m_salePriceValue.clear();
        m_saleWeightValue.clear();
        m_buyerValue.clear();
        removeAll();
    }

    /**
     * Runs on every layout pass, so each relayout of a visible editor moves focus back to the date
     * field.
     */
    public void doLayout()
    {
        super.doLayout();
        if (isVisible())
            m_dateValue.requestFocus();
    }

    public void initializeUI()
    {
        setLayout(new RanchManagerGridBagLayout());
        // A fresh event is created here, so getEvent returns a non-null object even if setEvent is
        // never called.
        m_event = new PurchaseAnimalEvent();
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // fill 1 is BOTH and anchor 13 is EAST, so the notes scroll pane takes the whole titled
        // panel.
        gc.fill = 1;
        gc.anchor = 13;
        gc.weightx = 1.0D;
        gc.weighty = 1.0D;
        descriptionPanel.add(notesScrollPanel, gc);
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // Anchor 16 is SOUTHWEST, and this constraints object is reused for every later label and
        // field, so the anchor carries through to all of them.
        gc.anchor = 16;
        gc.insets = new RMInsets(5, 5, 5, 5);
        JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
        saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(saleDateLabel, 1, true);
        add(saleDateLabel, gc);
        gc.gridy = 1;
        gc.insets = new RMInsets(0, 5, 5, 5);
        JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
        add(salePriceLabel, gc);
        // Column 2 puts the weight label on the same row as the price, to the right of the price
        // field.
        gc.gridx = 2;
        JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
        add(saleWeightLabel, gc);
        gc.gridx = 0;
        gc.gridy = 2;
        JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
        buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(buyerLabel, 1, true);
        add(buyerLabel, gc);
        gc.gridy = 3;
        // Alignment 2 is SwingConstants.LEFT.
        JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), 2);
        add(saleCostLabel, gc);
        gc.gridy = 4;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), 2);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, 1, true);
        add(costOwnerLabel, gc);
        // Value fields go into column 1 with horizontal fill (2) and take the extra width through
        // weightx 1.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = 2;
        gc.weightx = 1.0D;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 5, 5);
        m_dateValue = new DateEntryField();
        // The date field starts at today's date, so a new purchase needs no date typed in.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        // MONTH is zero-based, so +1 gives 1 to 12, e.g. March becomes 3.
        selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
        selectedDate.setYear(today.get(GregorianCalendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(0, 0, 5, 5);
        m_salePriceValue = new NumberEntryTextField(8);
        add(m_salePriceValue, gc);
        gc.gridx = 3;
        m_saleWeightValue = new NumberEntryTextField(8);
        add(m_saleWeightValue, gc);
        gc.gridx = 1;
        gc.gridy = 2;
        // The buyer, cost and cost-owner fields span columns 1 to 3, matching the width of the
        // price and weight pair above them.
        gc.gridwidth = 3;
        m_buyerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        add(m_buyerValue, gc);
        gc.gridy = 3;
        m_saleCostValue = new NumberEntryTextField(10);
        add(m_saleCostValue, gc);
        gc.gridy = 4;
        // The cost-owner field starts with the display name of the owner stored under id "0" in
        // the OwnerCategory data.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);
        // The notes panel sits in row 5, spans all four columns and fills both ways with weighty
        // 1, so it takes all leftover height.
        gc.gridx = 0;
        gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = 1;
        gc.weighty = 1.0D;
        gc.insets = new RMInsets(0, 5, 5, 5);
        add(descriptionPanel, gc);
        // Listeners are attached only after every field exists, so fireEventEditorEvent is not
        // triggered while the layout is still being built.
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

    public void setButtonBar(JPanel buttonBar)
    {
        m_buttonBar = buttonBar;
    }

    /**
     * Puts the bar in column 3 of row 0, to the right of the date field. setButtonBar must run
     * first so m_buttonBar holds the panel.
     */
    public void initializeButtonBar()
    {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0D;
        gc.anchor = 13;
        gc.fill = 2;
        gc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
    }

    public void clearButtonBar()
    {
        remove(m_buttonBar);
    }

    /**
     * Checks run in a fixed order: date present, date valid, cost owner chosen, buyer chosen. The
     * first failure shows its message and returns false before m_event is touched, so a rejected
     * save leaves the event unchanged.
     */
    public boolean saveEvent()
    {
        // The selection is read from the autocomplete's selected row, not from its text, so a
        // typed name with no matching row counts as no cost owner.
        EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        // A year of zero or less is reported as a missing date.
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
        // Either no selected row or the id "-1" rejects the cost owner.
        if (selection == null || selection.entityId.equals("-1"))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
            return false;
        }
        // ownerId defaults to "-1", so a null buyer selection and a "-1" row both fail the check
        // below.
        String ownerId = "-1";
        if (m_buyerValue.getCurrentlySelectedRow() != null)
            ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
        if (ownerId.equals("-1"))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
            return false;
        }
        m_event.setEventDate(m_dateValue.getDate());
        m_event.setDescription(m_textValue.getText());
        m_event.setOwner(ownerId);
        // Price, weight and cost are stored as the raw text of their fields, with no numeric
        // conversion here.
        m_event.setSalePrice(m_salePriceValue.getText());
        m_event.setSaleWeight(m_saleWeightValue.getText());
        m_event.setSaleCost(m_saleCostValue.getText());
        m_event.setCostOwner(selection != null ? selection.entityId : "-1");
        return true;
    }

    /**
     * The cast needs a PurchaseAnimalEvent; any other AnimalEvent subtype throws
     * ClassCastException. Null buyer or cost owner shows as empty text.
     */
    public void setEvent(AnimalEvent event)
    {
        m_event = (PurchaseAnimalEvent)event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_salePriceValue.setText(m_event.getSalePrice());
        m_saleWeightValue.setText(m_event.getSaleWeight());
        m_saleCostValue.setText(m_event.getSaleCost());
        String owner = m_event.getOwner() == null ? "" : m_event.getOwner().getDisplayName();
        m_buyerValue.setText(owner);
        String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
    }

    public AnimalEvent getEvent()
    {
        return m_event;
    }

    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Keys that RanchCalculator.filterKey accepts are ignored. Any other release notifies the
     * editor's listeners, and any Throwable they raise is logged and shown in an error dialog
     * instead of reaching the Swing event thread.
     */
    public void keyReleased(KeyEvent event)
    {
        if (RanchCalculator.filterKey(event))
            return;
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

    /**
     * Focus goes only to the date field; field contents are left as they are.
     */
    public void reset()
    {
        m_dateValue.requestFocus();
    }

    private DateEntryField m_dateValue;
    private NumberEntryTextField m_salePriceValue;
    private NumberEntryTextField m_saleWeightValue;
    private NumberEntryTextField m_saleCostValue;
    private AutoCompleteTextField m_costOwnerValue;
    private AutoCompleteTextField m_buyerValue;
    private JTextArea m_textValue;
    private PurchaseAnimalEvent m_event;
    protected JPanel m_buttonBar;

    /**
     * All fields start null, and initializeUI creates them, so it must run before any method that
     * touches a field.
     */
    public PurchaseEventEditor()
    {
        m_dateValue = null;
        m_salePriceValue = null;
        m_saleWeightValue = null;
        m_saleCostValue = null;
        m_costOwnerValue = null;
        m_buyerValue = null;
        m_textValue = null;
        m_event = null;
        m_buttonBar = null;
    }
}
