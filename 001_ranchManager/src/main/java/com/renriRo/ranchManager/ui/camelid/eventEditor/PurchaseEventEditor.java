/*
 * Edits a PurchaseAnimalEvent through the AnimalEventEditor framework, with fields for a date,
 * price, weight, buyer, cost, cost owner and notes. initializeUI builds the form and a fresh
 * event, setEvent copies an existing event into the widgets, and saveEvent validates the entries
 * and writes them into that same event, which getEvent returns. Every field reports action events,
 * and key releases that filterKey lets through, back to this editor, which then calls the
 * inherited fireEventEditorEvent. initializeUI must run before any other method because the widget
 * fields start null, and setButtonBar must be called before initializeButtonBar.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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

public class PurchaseEventEditor
    extends AnimalEventEditor
    implements KeyListener, ActionListener
{
    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Cleans up any resources that need cleaning up before the event 
     * editor is destroyed
     */
    public void cleanUI()
    {
        // Removes exactly the key and action listeners initializeUI added to each field, and the
        // single key listener on the notes area.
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
        // Clears the date, price, weight and buyer fields before removeAll drops every child; the
        // sale cost, cost owner and notes are not cleared here.
        m_dateValue.clear();
        m_salePriceValue.clear();
        m_saleWeightValue.clear();
        m_buyerValue.clear();
        removeAll();
    }
    
    /**
     * Lays out the editor and focuses the date field when visible
     */
    public void doLayout()
    {
        // Focus is requested on every layout pass while the editor is visible, so the date field
        // takes focus each time the panel is laid out.
        super.doLayout();
        if (isVisible())
        {
            m_dateValue.requestFocus();
        }
    }

    /**
     * Initialize UI that will always be present
     */
    public void initializeUI()
    {
        setLayout(new RanchManagerGridBagLayout());
        
        // A new empty event is created here, so getEvent and saveEvent have an object to work on
        // even if setEvent is never called.
        m_event = new PurchaseAnimalEvent();
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(
            UIHelper.updateValueFont(m_textValue.getFont()));
        // The notes area scrolls inside a titled panel whose single cell grows both ways, so the
        // text area takes all of that panel's space.
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(
            UIConstants.loadString("S_SALE_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        
        
        // description
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        descriptionPanel.add(notesScrollPanel, gc);

        // Labels    
        gc = new GridBagConstraints();
        // Labels start in column 0, row 0, anchored south-west, and the same constraints object is
        // changed and reused for each add.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5, 5, 5, 5);
        JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
        // The date, buyer and cost owner labels are bolded and coloured as required fields,
        // matching the three entries saveEvent insists on.
        saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
        add(saleDateLabel, gc);
        
        gc.gridy++;
        // From row 1 on, labels have no top inset, and this carries forward to every later label.
        gc.insets = new RMInsets(0, 5, 5, 5);
        JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
        add(salePriceLabel, gc);
        
        // Row 1 holds two label and field pairs: price in columns 0 and 1, weight in columns 2 and
        // 3.
        gc.gridx = 2;
        JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
        add(saleWeightLabel, gc);
        
        // Returns to column 0 after the weight label in column 2.
        gc.gridx = 0;
        gc.gridy ++;
        JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
        buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(buyerLabel, Font.BOLD, true);
        add(buyerLabel, gc);
        
        gc.gridy++;
        JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), 
            JLabel.LEFT);
        add(saleCostLabel, gc);
        
        gc.gridy++;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);
        
        // now add the values
        gc.gridx = 1;
        // Values go in column 1 and stretch horizontally. The date field is one column wide, which
        // leaves column 3 of row 0 free for the button bar.
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 5, 5);
        m_dateValue = new DateEntryField();
        // Defaults the sale date to today. GregorianCalendar months start at 0, hence the +1: in
        // March, MONTH returns 2 and the stored month is 3.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(GregorianCalendar.DATE));
        selectedDate.setMonth(today.get(GregorianCalendar.MONTH)+1);
        selectedDate.setYear(today.get(GregorianCalendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);
        
        // The price field sits in column 1, and the weight field below goes in column 3, each one
        // column wide beside its label.
        gc.gridy++;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(0, 0, 5, 5);
        m_salePriceValue = new NumberEntryTextField(8);
        add(m_salePriceValue, gc);
          
        gc.gridx = 3;
        m_saleWeightValue = new NumberEntryTextField(8);
        add(m_saleWeightValue, gc);
        
        gc.gridx = 1;
        gc.gridy++;
        // From the buyer row on, fields span columns 1 to 3, and this width carries forward to the
        // sale cost and cost-owner fields.
        gc.gridwidth = 3;
        m_buyerValue = new AutoCompleteTextField(1, 
            new ManagedOwnerTableModel());
        add(m_buyerValue, gc);
        
        gc.gridy++;
        m_saleCostValue = new NumberEntryTextField(10);
        add(m_saleCostValue, gc);
        
        gc.gridy++;
        // Shows the display name of the owner with id "0" as the default cost owner, while the
        // buyer field starts empty. saveEvent reads each field's selected row, not this text.
        Owner productOwner = (Owner) RanchManagerDataModel.getInstance()
            .retrieveDataCategory("OwnerCategory")
            .loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, 
            new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);
        
        // The notes panel gets its own row under the fields, spans all four columns and takes all
        // extra vertical space.
        gc.gridx = 0;
        gc.gridy ++;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(0, 5, 5, 5);
        add(descriptionPanel, gc);
        
        // connect the listeners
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
        // Unlike the notes area, the sale cost field also gets an action listener.
        m_saleCostValue.addKeyListener(this);
        m_saleCostValue.addActionListener(this);
    }
    
    /**
     * Sets the button bar shown in this editor
     */
    public void setButtonBar(JPanel buttonBar)
    {
        // Only stores the panel; it appears once initializeButtonBar adds it.
        m_buttonBar = buttonBar;
    }
    
    /**
     * Initializes the buttons for this editor
     */
    public void initializeButtonBar()
    {
        // now add the buttons
        GridBagConstraints gc = new GridBagConstraints();
        // Places the button bar in row 0, column 3, to the right of the sale date field.
        gc.gridx = 3; 
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
    }
    
    public void clearButtonBar()
    {
        // Removes the panel that initializeButtonBar added; m_buttonBar is kept, so it can be
        // added again.
        remove(m_buttonBar);
    }
    
    /**
     * Validates the entered values and stores them in the displayed event
     */
    public boolean saveEvent()
    {
        // The cost owner comes from the auto-complete field's selected row rather than its
        // displayed text. No exception is caught in this method, so any failure reaches the
        // caller.
        EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

        // make sure we have an event date
        if (m_dateValue.getDate().getYear() <= 0)
        {
            RanchManagerMessageDialog.displayMessage(
                UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
            return false;
        }
        
        //make sure the date is valid
        if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
        {
            RanchManagerMessageDialog.displayMessage(
                UIConstants.loadString("E_EVENT_DATE_INVALID"));
            return false;
        }
        
        //make sure they selected an owner
        if (selection == null || selection.entityId.equals("-1"))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
            return false;
        }

        // ownerId stays "-1" when no buyer row is selected, so the next check rejects both an
        // empty selection and a row whose id is "-1".
        String ownerId = "-1";
        if (m_buyerValue.getCurrentlySelectedRow() != null)
        {
            ownerId = ((EntityItem) m_buyerValue.getCurrentlySelectedRow()).entityId;
        }
        // require a buyer
        if (ownerId.equals("-1"))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
            return false;
        }
     
        // All checks have passed here. The buyer's id is stored through setOwner, and price,
        // weight and cost are stored as raw field text.
        m_event.setEventDate(m_dateValue.getDate());
        m_event.setDescription(m_textValue.getText());
        m_event.setOwner(ownerId);
        m_event.setSalePrice(m_salePriceValue.getText());
        m_event.setSaleWeight(m_saleWeightValue.getText());
        m_event.setSaleCost(m_saleCostValue.getText());
        m_event.setCostOwner(
            (selection == null ? "-1" : selection.entityId));
        return true;
    }
    
    /**
     * Set the event to go live in the UI
     */
    public void setEvent(AnimalEvent evnt)
    {
        // The cast throws ClassCastException for any other event type. The widgets are filled from
        // this event, and saveEvent later updates the same object in place.
        m_event = (PurchaseAnimalEvent) evnt;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_salePriceValue.setText(m_event.getSalePrice());
        m_saleWeightValue.setText(m_event.getSaleWeight());
        m_saleCostValue.setText(m_event.getSaleCost());
            
        // A missing buyer or cost owner shows as empty text.
        String owner = (m_event.getOwner() == null
                ? "" : m_event.getOwner().getDisplayName());
        m_buyerValue.setText(owner);
        String costOwner = (m_event.getCostOwner() == null
                ? "" : m_event.getCostOwner().getDisplayName());
        m_costOwnerValue.setText(costOwner);
    }
    
    /**
     * @return the event that is being edited in this editor
     */
    public AnimalEvent getEvent()
    {
        return m_event;
    }
    
    /**
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent event)
    {
    }
    /**
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent event)
    {
        // Key releases for which filterKey returns true end here without notifying listeners; any
        // other release fires an editor event, and failures are logged and shown.
        if (RanchCalculator.filterKey(event))
            return;
        try
        {
            fireEventEditorEvent();
	    } catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    /**
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent event)
    {
    }
    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        // Action events from the fields notify listeners the same way; failures are logged and
        // shown, not thrown back to Swing.
        try
        {
            fireEventEditorEvent();
	    } catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /**
     * @see 
     * com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#reset()
     */
    public void reset()
    {
        // Reset only moves focus to the date field; entered values are left as they are.
        m_dateValue.requestFocus();
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // data members
    ///////////////////////////////////////////////////////////////////////////
    private DateEntryField m_dateValue = null;
    private NumberEntryTextField m_salePriceValue = null;
    private NumberEntryTextField m_saleWeightValue = null;
    private NumberEntryTextField m_saleCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private AutoCompleteTextField m_buyerValue = null;
    private JTextArea m_textValue = null;
    private PurchaseAnimalEvent m_event = null;
    
    /**
     * Set from outside through setButtonBar and null until then.
     */
    protected JPanel m_buttonBar = null;
}
