/*
 * Builds and runs a Swing form for recording the sale of an animal. initializeUI lays out fields
 * for date, price, weight, buyer, sale cost, cost owner and notes on a grid, then registers this
 * object as key and action listener so edits are forwarded as editor events. setEvent copies a
 * SellAnimalEvent into the fields. saveEvent resolves the buyer, validates the form and writes the
 * values back into that same event, which getEvent returns. setButtonBar must come before
 * initializeButtonBar, and cleanUI undoes the listener registrations and empties the form.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.SellAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

// --------------------------------------------------------------------
public class SellEventEditor extends AnimalEventEditor
    implements KeyListener, ActionListener
{
    // ----------------------------------------------------------------
    public void cleanUI()
    {
        // Detaches this editor from each field it was registered on in initializeUI, so a
        // discarded form stops firing editor events; the notes area only ever had a key listener,
        // so only that one is removed.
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
        // After the values are reset, removeAll drops every child component, so initializeUI has
        // to run again before this editor can show the form.
        m_dateValue.clear();
        m_salePriceValue.clear();
        m_saleWeightValue.clear();
        m_buyerValue.clear();
        removeAll();
    }

    // ----------------------------------------------------------------
    public void doLayout()
    {
        // Each layout pass while the editor is visible puts focus back on the date field, so
        // typing starts at the first required value.
        super.doLayout();
        if (isVisible())
            m_dateValue.requestFocus();
    }

    // ----------------------------------------------------------------
    public void initializeUI()
    {
        // Initialize the layout manager
        setLayout(new RanchManagerGridBagLayout());
        
        // Create a new sales event for editing
        m_event = new SellAnimalEvent();
        
        // Create the text field for the description
        m_textValue = new JTextArea();
        // Word wrapping keeps long sale notes inside the scroll pane's width instead of scrolling
        // sideways.
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // The scroll pane is the only cell of the notes panel and takes all its space in both
        // directions.
        gc.gridx = 0; gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0F;
        gc.weighty = 1.0F;
        descriptionPanel.add(notesScrollPanel, gc);
        
        // Add the labels
        gc = new GridBagConstraints();
        // Column 0 holds one label per row: date, price, buyer, sale cost and cost owner, in that
        // order; the weight label shares the price row.
        gc.gridx = 0; gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5,5,5,5);
        JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
        // Labels of the fields that saveEvent requires (date, buyer and cost owner) get the
        // required-field colour and a bold font.
        saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
        add(saleDateLabel, gc);
        gc.gridy++;
        gc.insets = new RMInsets(0,5,5,5);
        JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
        
        add(salePriceLabel, gc);
        // The weight label sits in column 2 of the price row, so price and weight inputs end up
        // side by side in columns 1 and 3.
        gc.gridx = 2;
        JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
        add(saleWeightLabel, gc);
        gc.gridx = 0; gc.gridy++;
        JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
        buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(buyerLabel, Font.BOLD, true);
        add(buyerLabel, gc);
        gc.gridy++;
        JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
        add(saleCostLabel, gc);
        gc.gridy++;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);
        // Input fields start in column 1 at row 0 and stretch horizontally; weightx 1.0 gives them
        // the spare width.
        gc.gridx = 1; gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0F;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5,0,5,5);
        
        // Determine today's date
        m_dateValue = new DateEntryField();
        // The default date is today from the system calendar; Calendar.MONTH counts from zero, so
        // one is added, e.g. March gives 2 and is stored as 3.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        selectedDate.setMonth((today.get(Calendar.MONTH)+1));
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);
        gc.gridy++;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(0,0,5,5);
        // Price and weight fields are 8 columns wide and share one row.
        m_salePriceValue = new NumberEntryTextField(8);
        add(m_salePriceValue, gc);
        gc.gridx = 3;
        m_saleWeightValue = new NumberEntryTextField(8);
        add(m_saleWeightValue, gc);
        gc.gridx = 1; gc.gridy++;
        // Buyer, sale cost and cost owner span columns 1 to 3, matching the width of the price and
        // weight row above.
        gc.gridwidth = 3;
        // The buyer field completes against existing owners; saveEvent falls back to a name lookup
        // when no row is selected.
        m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
        add(m_buyerValue, gc);
        gc.gridy++;
        m_saleCostValue = new NumberEntryTextField(10);
        add(m_saleCostValue, gc);
        gc.gridy++;
        
        // Use the default product owner as the default source of the cost data
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance()
            .retrieveDataCategory("OwnerCategory").loadEntity("0");
        // The cost owner completes against managed owners and starts with the display name of the
        // owner entity loaded under id "0".
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);
        
        // Add the description panel
        gc.gridx = 0; gc.gridy++;
        // The notes panel spans all four columns and takes the vertical weight, so it absorbs any
        // extra height.
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        gc.insets = new RMInsets(0, 5, 5, 5);
        add(descriptionPanel,gc);

        // Set up all of the listeners
        m_dateValue.addKeyListener(this);
        // Listeners are registered only after every field exists; cleanUI removes exactly this
        // set.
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

    // ----------------------------------------------------------------
    /**
     * @param buttonBar The button bar for this editor
     * 
     */
    public void setButtonBar(JPanel buttonBar)
    {
        // The panel is only stored here; it becomes visible when initializeButtonBar adds it.
        m_buttonBar = buttonBar;
    }

    /**
     * Places the panel stored by setButtonBar in column 3 of row 0, to the right of the date
     * field, so setButtonBar must be called first.
     */
    public void initializeButtonBar()
    {
        // Insert the button panel in a fixed location
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2,5,2,0);
        add(m_buttonBar, gc);
    }

    public void clearButtonBar()
    {
        // Takes out the panel that initializeButtonBar added, leaving the stored reference in
        // place.
        remove(m_buttonBar);
    }

    // ----------------------------------------------------------------
    public boolean saveEvent()
    {
        // Returns true only when every check passes and the event has been filled; each rejection
        // shows a message and returns false, and any exception is logged, shown and also yields
        // false.
        try {
            // "-1" means no buyer; it stays so when a blank name or the unknown placeholder
            // matches no owner, and the buyer check below then rejects the save.
            String ownerId = "-1";
            Owner owner = null;
            boolean addNewOwner = false;
            // A row picked from the completion list supplies the owner id directly; otherwise the
            // typed text is resolved by name.
            if (m_buyerValue.getCurrentlySelectedRow() != null)
                ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
            else
            {
                // Search for the customer by name
                String newOwner = m_buyerValue.getText();
                Owner lookupOwner = new Owner();
                lookupOwner.setName(newOwner);
                // A temporary owner carrying only the typed name is looked up by entity; a result
                // of "-1" means no stored owner has that name.
                lookupOwner.setUniqueId(
                    RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("OwnerCategory")
                        .lookupIDByEntity(lookupOwner)
                );
                if (!lookupOwner.getUniqueId().equals("-1"))
                {
                    owner = (Owner)RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
                    ownerId = owner.getUniqueId();
                }
                else if (newOwner != null && !newOwner.trim().equals("") && 
                    !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
                {
                    // For a typed name with no match that is neither blank nor the unknown
                    // placeholder, the user is asked whether to add it; answering anything but yes
                    // ends the save with false and no further message.
                    if (RanchManagerQuickAddDialog.displayMessage(newOwner, 
                        UIConstants.loadString("S_OWNER_CATEGORY")) == RanchManagerQuickAddDialog.YES)
                    {
                        owner = new Owner();
                        owner.setName(newOwner);
                        // The new owner takes the next sequence number of the owner category as
                        // its id, but is stored only in the step further down.
                        String nextID = RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                        ownerId = nextID;
                        owner.setUniqueId(nextID);
                        addNewOwner = true;
                    }
                    else
                        return false;
                }
            }
            // The cost owner counts only as a row chosen from its list; text without a selection
            // gives null, which the check below rejects.
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            
            // If a new owner was configured, add it permanently as an owner
            if (owner != null)
            {
                // Only a quick-added owner is stored, and the buyer model is rebuilt so the new
                // name is offered in later completions.
                if (addNewOwner)
                {
                    RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("OwnerCategory").addEntity(owner);
                    m_buyerValue.setModel(new OwnerTableModel());
                }
                // For both a matched and a newly added owner, the typed text is replaced by the
                // owner's display name.
                m_buyerValue.setText(owner.getDisplayName());
            }

            // Do some basic validation
            if (m_dateValue.getDate().getYear() <= 0)
            {
                // A year of zero or less is treated as no date entered and is reported before the
                // calendar validity check.
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                return false;
            }
            else if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                return false;
            }
            if (ownerId.equals("-1"))
            {
                // Covers both an empty buyer and an unmatched name that could not be quick-added.
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
                return false;
            }
            if (selection == null || selection.entityId.equals("-1"))
            {
                // A chosen cost owner whose id is "-1" is rejected the same way as no selection at
                // all.
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }
            
            // Set the values in the event
            m_event.setEventDate(m_dateValue.getDate());
            // Values are copied into the event only after every check has passed; price, weight
            // and cost go in as the entered text.
            m_event.setDescription(m_textValue.getText());
            m_event.setOwner(ownerId);
            m_event.setSalePrice(m_salePriceValue.getText());
            m_event.setSaleWeight(m_saleWeightValue.getText());
            m_event.setSaleCost(m_saleCostValue.getText());
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
            return true;
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }

    // ----------------------------------------------------------------
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.beef.AnimalEvent)
     */
    public void setEvent(AnimalEvent event)
    {
        // The cast requires a SellAnimalEvent; any other AnimalEvent type throws a
        // ClassCastException here.
        m_event = (SellAnimalEvent)event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_salePriceValue.setText(m_event.getSalePrice());
        m_saleWeightValue.setText(m_event.getSaleWeight());
        m_saleCostValue.setText(m_event.getSaleCost());
        // The event returns owners as objects whose display names fill the fields; a missing buyer
        // or cost owner shows as empty text.
        String owner = m_event.getOwner() == null ? "" : m_event.getOwner().getDisplayName();
        // A fresh owner model is installed before the text is set, so completions include owners
        // added since the form was built.
        m_buyerValue.setModel(new OwnerTableModel());
        m_buyerValue.setText(owner);
        String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
    }

    // ----------------------------------------------------------------
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#getEvent()
     */
    public AnimalEvent getEvent()
    {
        // Returns the same instance that setEvent installed or initializeUI created, as filled in
        // by the last successful saveEvent.
        return m_event;
    }

    // ----------------------------------------------------------------
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent event)
    {
    }

    // ----------------------------------------------------------------
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent event)
    {
        // Keys that RanchCalculator.filterKey accepts are ignored; any other released key tells
        // listeners that the form changed.
        if (RanchCalculator.filterKey(event))
            return;
        try {
            fireEventEditorEvent();
        } catch (Throwable exc) {
            // Errors from listeners are logged and shown here rather than thrown back into the key
            // event dispatch.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    // ----------------------------------------------------------------
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent event)
    {
    }

    // ----------------------------------------------------------------
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        try {
            // Actions from the date, number and completion fields notify listeners the same way
            // released keys do.
            fireEventEditorEvent();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    //-----------------------------------------------------------------
    public void reset()
    {
        // Only moves focus to the date field; entered values are left as they are.
        m_dateValue.requestFocus();
    }

    /**
     * Date of the sale; its year must be positive and pass RanchCalculator.isDateValid before a
     * save succeeds.
     */
    private DateEntryField m_dateValue = null;
    private NumberEntryTextField m_salePriceValue = null;
    private NumberEntryTextField m_saleWeightValue = null;
    /**
     * Sale cost as entered, saved as text together with the owner it is charged to.
     */
    private NumberEntryTextField m_saleCostValue = null;
    /**
     * Owner the sale cost is charged to; only a row selected from its list is accepted on save.
     */
    private AutoCompleteTextField m_costOwnerValue = null;
    /**
     * Buyer, either selected from the list, matched by name or quick-added during saveEvent.
     */
    private AutoCompleteTextField m_buyerValue = null;
    private JTextArea m_textValue = null;
    /**
     * Event being edited: a new one from initializeUI until setEvent replaces it, and saveEvent
     * writes into it directly.
     */
    private SellAnimalEvent m_event = null;
    /**
     * Panel set by setButtonBar and placed or removed by initializeButtonBar and clearButtonBar.
     */
    protected JPanel m_buttonBar = null;
}
