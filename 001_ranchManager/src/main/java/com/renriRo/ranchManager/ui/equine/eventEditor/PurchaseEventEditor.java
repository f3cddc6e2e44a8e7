package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.PurchaseAnimalEvent;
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

/**
 * This class is responsible for providing the user interface
 *  to edit a sale event.
 */
public class PurchaseEventEditor extends AnimalEventEditor
                                        implements KeyListener, ActionListener
{
    @Override
    public void cleanUI()
    {
            // Remove all listeners
        m_dateValue.removeKeyListener(this);
        // Every listener added in initializeUI is removed here, so the editor is not notified by
        // widgets it no longer shows; m_textValue has only a key listener because a JTextArea
        // fires no action events.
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

        // Only the date, price, weight and buyer fields are cleared; sale cost, cost owner and
        // notes keep their text until initializeUI builds new widgets.
        m_dateValue.clear();
        m_salePriceValue.clear();
        m_saleWeightValue.clear();
        m_buyerValue.clear();

        // After removeAll the panel is empty, and initializeUI must run again before setEvent or
        // saveEvent touch the fields.
        this.removeAll();
    }

    /**
     * Override of doLayout to set the focus to the event date
     */
    @Override
    public void doLayout()
    {
        // Focus is requested after the superclass lays out the children, and only while visible,
        // because a hidden component cannot take focus.
        super.doLayout();

            // Set our initial focus
        if(this.isVisible())
            m_dateValue.requestFocus();
    }

    /**
     * This method is responsible for creating all the UI elements
     * to edit a sale event.
     */
    @Override
    public void initializeUI()
    {
            // Set the layout for this panel
        this.setLayout(new RanchManagerGridBagLayout());

            // Set the event
        m_event = new PurchaseAnimalEvent();
        
            // Set up the event text
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel =
            new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1;
        gc.weighty = 1;
        descriptionPanel.add(notesScrollPanel, gc);

        gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5,5,5,5);
        JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
        saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
        this.add(saleDateLabel, gc);
        gc.gridy = 1;

        gc.insets = new RMInsets(0,5,5,5);
        JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
        this.add(salePriceLabel, gc);
        gc.gridx = 2;
        JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
        this.add(saleWeightLabel, gc);
        gc.gridx = 0; gc.gridy = 2;
        JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
        buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(buyerLabel, Font.BOLD, true);
        this.add(buyerLabel, gc);
        gc.gridy = 3;
        JLabel saleCostLabel =
            new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
        this.add(saleCostLabel, gc);
        gc.gridy = 4;
        JLabel costOwnerLabel =
            new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        this.add(costOwnerLabel, gc);


        gc.gridx = 1; gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 5, 5);
        m_dateValue = new DateEntryField();
        // The date defaults to today. Calendar.MONTH counts from 0, so one is added to get a month
        // from 1 to 12; for example January gives 0 + 1 = 1.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        this.add(m_dateValue, gc);
        gc.gridy = 1; gc.gridwidth = 1; gc.insets = new RMInsets(0,0,5,5);
        m_salePriceValue = new NumberEntryTextField(8);
        this.add(m_salePriceValue, gc);
        gc.gridx = 3;
        m_saleWeightValue = new NumberEntryTextField(8);
        this.add(m_saleWeightValue, gc);
        gc.gridx = 1; gc.gridy = 2;
        gc.gridwidth = 3;
        // With gridwidth 3 the buyer field spans columns 1 to 3, under both the price and the
        // weight columns.
        m_buyerValue = new AutoCompleteTextField(1,
            new ManagedOwnerTableModel());
        this.add(m_buyerValue, gc);
        gc.gridy = 3;
        m_saleCostValue = new NumberEntryTextField(10);
        this.add(m_saleCostValue, gc);
        gc.gridy = 4;

            // Default the cost owner to the product owner
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().
            retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1,
            new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        this.add(m_costOwnerValue, gc);
        // The notes panel spans all four columns and is the only row with weighty 1, so it takes
        // any extra height.
        gc.gridx = 0; gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        gc.insets = new RMInsets(0, 5, 5, 5);
        this.add(descriptionPanel, gc);

            // Add our UI listeners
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

    /**
     * Set button bar
     */
    @Override
    public void setButtonBar(JPanel buttonBar)
    {
        m_buttonBar = buttonBar;
    }

    /**
     * Method for initialize and set up the button bar
     */
    @Override
    public void initializeButtonBar()
    {
        GridBagConstraints gc = new GridBagConstraints();
        // The button bar goes in row 0, column 3, beside the date field, so it does not overlap
        // the fields in columns 0 to 2.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        this.add(m_buttonBar, gc);
    }

    /**
     * Remove the button bar from this event editor
     */
    @Override
    public void clearButtonBar()
    {
        this.remove(m_buttonBar);
    }

    /**
     * This method validates the user input and fills in the current event.
     * A message is shown for the first invalid entry found.
     * @return true if successful saved; false otherwise
     */
    @Override
    public boolean saveEvent()
    {
            // Get the selected cost owner
        EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

            // Check and see if we have an event date
        if(m_dateValue.getDate().getYear() <= 0) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));

            return false;
        }

            // Check and see whether or not the date is valid
        if(!RanchCalculator.isDateValid(m_dateValue.getDate())) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
            
            return false;
        }

            // If the cost owner is not valid, cannot post the sale event
        if(selection == null || selection.entityId.equals("-1")) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));

            return false;
        }

            // Check to see if the owner is valid
        String ownerId="-1";
        if(m_buyerValue.getCurrentlySelectedRow() != null)
            ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;

            // Verify that there is a buyer
        if(ownerId.equals("-1")) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));

            return false;
        }

            // Fill in the animal event object
        m_event.setEventDate(m_dateValue.getDate());
        m_event.setDescription(m_textValue.getText());
        m_event.setOwner(ownerId);
        m_event.setSalePrice(m_salePriceValue.getText());
        m_event.setSaleWeight(m_saleWeightValue.getText());
        m_event.setSaleCost(m_saleCostValue.getText());
        // By this point selection is never null; the null branch only repeats the sentinel.
        m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
        
        return true;
    }

    /**
     * This method is responsible for setting the event to edit
     * @param event The AnimalEvent to edit
     */
    @Override
    public void setEvent(AnimalEvent event)
    {
            // Set the event
        m_event = (PurchaseAnimalEvent)event;

            // Fill in the sale values
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_salePriceValue.setText(m_event.getSalePrice());
        m_saleWeightValue.setText(m_event.getSaleWeight());
        m_saleCostValue.setText(m_event.getSaleCost());

            // Load the owner
        String owner = (m_event.getOwner() == null) ? "" : m_event.getOwner().getDisplayName();
        m_buyerValue.setText(owner);
        String costOwner = (m_event.getCostOwner() == null) ? "" :
            m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
    }

    /**
     * Method use to get the AnimalEvent being edited by this editor
     */
    @Override
    public AnimalEvent getEvent()
    {
        return m_event;
    }

    /**
     * Required method for KeyListener
     * @param event KeyEvent received from the user
     */
    @Override
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * Notifies the editor listeners of a change unless the key is filtered.
     */
    @Override
    public void keyReleased(KeyEvent event)
    {
        // Keys accepted by filterKey do not count as edits and send no change notification.
        if(RanchCalculator.filterKey(event))
            return;

        try {
                //The fireEventEditorEvent method
                // from AnimalEventEditor
            fireEventEditorEvent();
        }
        catch(Throwable exc) {
            // Listener failures are logged and shown to the user, so they do not propagate into
            // the Swing event thread.
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /**
     * Required method for KeyListener
     *
     * @param event KeyEvent received from the user
     */
    @Override
    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * Required method for ActionListener
     *
     * @param event ActionEvent from an input field
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
    	try {
                //The fireEventEditorEvent method
                // from AnimalEventEditor
            fireEventEditorEvent();
        }
        catch(Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /**
     * Required method for the event editor.  Set focus to the date
     * component
     */
    @Override
    public void reset()
    {
        m_dateValue.requestFocus();
    }

	private DateEntryField m_dateValue=null;
	private NumberEntryTextField m_salePriceValue=null;
	private NumberEntryTextField m_saleWeightValue=null;
	private NumberEntryTextField m_saleCostValue=null;
	private AutoCompleteTextField m_costOwnerValue=null;
	private AutoCompleteTextField m_buyerValue=null;
	private JTextArea m_textValue=null;
	private PurchaseAnimalEvent m_event=null;
    protected JPanel m_buttonBar=null;
}
