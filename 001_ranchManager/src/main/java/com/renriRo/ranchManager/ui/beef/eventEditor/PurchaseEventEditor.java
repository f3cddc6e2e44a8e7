/*
 * Builds and runs a Swing form for a purchase event on an animal. It records the date, price,
 * weight, buyer, cost, cost owner and notes. initializeUI lays out the grid, fills the date with
 * today and the cost owner with the owner stored under id "0", and listens for key and action
 * events so edits call fireEventEditorEvent. setEvent copies a PurchaseAnimalEvent into the
 * fields, and saveEvent checks the date, cost owner and buyer before writing values back into that
 * event, which getEvent returns. cleanUI needs initializeUI to have run first, and setButtonBar
 * must precede initializeButtonBar.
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

/**
 * Purchase event editor for the Animal class.  This displays the user interface
 * for editing the event.
 */
public class PurchaseEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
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
        // Every key and action listener added in initializeUI is removed here, except the notes
        // area, which has only a key listener.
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

        // clear the fields
        m_dateValue.clear();
        // Only the date, price, weight and buyer fields are cleared; the other components are
        // dropped by removeAll and rebuilt by the next initializeUI.
        m_salePriceValue.clear();
        m_saleWeightValue.clear();
        m_buyerValue.clear();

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
        m_event = new PurchaseAnimalEvent();

        // create the text area
        m_textValue = new JTextArea();
        // Word wrapping keeps long sale notes within the scroll pane's width.
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        // The notes panel's scroll pane fills both directions with full weight, so the text area
        // takes all the space given to the panel at row 5.
        TitleBorderPanel descriptionPanel =
                new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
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
        // Labels sit in column 0, except the weight label, which shares row 1 at column 2. The
        // date, buyer and cost owner labels get the required-field look, and these are the three
        // values saveEvent insists on.
        gc.gridx                = 0;
        gc.gridy                = 0 ;
        gc.anchor               = GridBagConstraints.SOUTHWEST;
        gc.insets               = new RMInsets(5, 5, 5, 5);
        JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
        saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
        add(saleDateLabel, gc);
        gc.gridy                = 1 ;
        gc.insets               = new RMInsets(0, 5, 5, 5);
        JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
        add(salePriceLabel, gc);
        // Putting the weight label at column 2 of the price row lets price and weight share one
        // line, with each field to the right of its label.
        gc.gridx                = 2;
        JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
        add(saleWeightLabel, gc);
        gc.gridx                = 0;
        gc.gridy                = 2;
        JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
        buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(buyerLabel, Font.BOLD, true);
        add(buyerLabel, gc);
        gc.gridy                = 3 ;
        JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), JLabel.LEFT);
        add(saleCostLabel, gc);
        gc.gridy                = 4 ;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);

        //------------------
        // add the controls
        //------------------
        gc.gridx                = 1;
        // The reused gc keeps the SOUTHWEST anchor from the labels. Horizontal fill and weightx 1
        // let the inputs stretch.
        gc.gridy                = 0 ;
        gc.fill                 = GridBagConstraints.HORIZONTAL;
        gc.weightx              = 1.0;
        gc.gridwidth            = 1;
        gc.insets               = new RMInsets(5, 0, 5, 5);
        m_dateValue = new DateEntryField();
        // The date defaults to today. The +1 turns Calendar's zero-based month into a one-based
        // one, so March, which Calendar reports as 2, is stored as 3.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);
        gc.gridy                = 1;
        gc.gridwidth            = 1;
        gc.insets               = new RMInsets(0, 0, 5, 5);
        // Price sits in column 1 and weight in column 3, each one cell wide, so both fit on row 1
        // beside their labels.
        m_salePriceValue = new NumberEntryTextField(8);
        add(m_salePriceValue, gc);
        gc.gridx                = 3;
        m_saleWeightValue = new NumberEntryTextField(8);
        add(m_saleWeightValue, gc);
        gc.gridx                = 1;
        gc.gridy                = 2;
        // From row 2 on, fields span columns 1 to 3, filling the width used by the price, weight
        // and weight label above.
        gc.gridwidth            = 3;
        m_buyerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        add(m_buyerValue, gc);
        gc.gridy                = 3;
        m_saleCostValue = new NumberEntryTextField(10);
        add(m_saleCostValue, gc);
        gc.gridy                = 4;
        // The owner with id "0" in "OwnerCategory" prefills the cost owner, and initializeUI needs
        // it to exist. Only its display name goes into the field; saveEvent takes the owner from
        // the selected row.
        Owner productOwner =
                (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").
                        loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);

        // The notes panel spans all four columns and alone has weighty 1, so it takes any extra
        // height.
        gc.gridx                = 0;
        gc.gridy                = 5;
        gc.gridwidth            = 4;
        gc.fill                 = GridBagConstraints.BOTH;
        gc.weighty              = 1.0;
        gc.insets               = new RMInsets(0, 5, 5, 5);
        add(descriptionPanel, gc);

        //----------------------------
        // add the keyboard listeners
        //----------------------------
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
        // The bar goes at column 3, row 0, next to the date field, which spans only column 1.
        // m_buttonBar must be set first through setButtonBar.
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
        // Detaches the bar from the layout but keeps the m_buttonBar reference.
        remove(m_buttonBar);
    }

    /**
     * Validates the form and saves its values into the event.
     */
    public boolean saveEvent()
    {
        //--------------------------------------------------------
        // get the form items from the UI components to edit them
        //--------------------------------------------------------
        EntityItem selection =
            (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        // The checks run in order: date present (year above zero), date valid, cost owner chosen,
        // buyer chosen. The first failure shows its message and returns false before m_event
        // changes. This method has no catch, so exceptions reach the caller.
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
        // A null selection and an entityId of "-1" both mean no cost owner.
        if (selection == null || selection.entityId.equals("-1"))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
            return false;
        }
        // Starting at "-1" makes a null buyer selection fail the same check as an explicit "-1"
        // row.
        String ownerId = "-1";
        if (m_buyerValue.getCurrentlySelectedRow() != null)
            ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
        if (ownerId.equals("-1"))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
            return false;
        }

        //-------------------------------
        // save the data into the event
        //-------------------------------
        m_event.setEventDate(m_dateValue.getDate());
        m_event.setDescription(m_textValue.getText());
        // The buyer's id is stored through setOwner, and setEvent reads it back through getOwner
        // to fill the buyer field.
        m_event.setOwner(ownerId);
        m_event.setSalePrice(m_salePriceValue.getText());
        m_event.setSaleWeight(m_saleWeightValue.getText());
        m_event.setSaleCost(m_saleCostValue.getText());
        // The cost owner check has already rejected a null selection, so this always stores
        // selection.entityId.
        m_event.setCostOwner(selection == null ? "-1" : selection.entityId);

        return true;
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
        m_event = (PurchaseAnimalEvent)event;
        // The cast throws for any event that is not a PurchaseAnimalEvent. The event is kept by
        // reference, so saveEvent later writes into the caller's object.
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_salePriceValue.setText(m_event.getSalePrice());
        m_saleWeightValue.setText(m_event.getSaleWeight());
        m_saleCostValue.setText(m_event.getSaleCost());

        // A missing buyer or cost owner is shown as empty text. saveEvent then rejects the form
        // until one is chosen from the list.
        String owner =
            m_event.getOwner() == null ? "" :
                m_event.getOwner().getDisplayName();
        m_buyerValue.setText(owner);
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
        // Key releases that filterKey marks as ignorable return without reporting a change.
        if (RanchCalculator.filterKey(event))
            return;

        try
        {
            // Accepted key releases are reported through the inherited fireEventEditorEvent, and
            // any failure is logged and shown rather than thrown.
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
            // Action events from the date, number and auto-complete fields are reported the same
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
        // Only returns focus to the sale date; no value is cleared.
        m_dateValue.requestFocus();
    }

    //-----------------------
    // User interface fields
    //-----------------------
    private DateEntryField              m_dateValue                     = null;
    /**
     * These three fields hold entered text that saveEvent passes to the event as strings, without
     * a required-field check.
     */
    private NumberEntryTextField        m_salePriceValue                = null;
    private NumberEntryTextField        m_saleWeightValue               = null;
    private NumberEntryTextField        m_saleCostValue                 = null;
    private AutoCompleteTextField       m_costOwnerValue                = null;
    private AutoCompleteTextField       m_buyerValue                    = null;
    private JTextArea                   m_textValue                     = null;

    //----------------------
    // Temporary data items
    //----------------------
    private PurchaseAnimalEvent         m_event                         = null;

    //-----------------------------
    // User Interface area fields.
    //-----------------------------
    protected JPanel                    m_buttonBar                     = null;
}
