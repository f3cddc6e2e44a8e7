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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This is a concrete class which provides the user interface for editing Beef Production sales
 * events.
 */
public class SellEventEditor
    extends AnimalEventEditor
    implements KeyListener, ActionListener
{

    /**
     * This method removes all listeners from the ui and clears the date, price, weight
     * and buyer fields, then removes all components to prepare the ui for being re-initialized.
     *
     */
    @Override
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
        // The notes area has only a key listener, because a JTextArea gives no action events. It
        // is also not cleared here, since initializeUI replaces it with a new instance.
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_saleCostValue.removeKeyListener(this);
        m_saleCostValue.removeActionListener(this);

        // The note and cost fields are not cleared. initializeUI builds fresh components anyway,
        // so only these four are reset before removal.
        m_dateValue.clear();
        m_salePriceValue.clear();
        m_saleWeightValue.clear();
        m_buyerValue.clear();

        // remove all components from the editor
        removeAll();
    }

    /**
     * This method lays out the editor and, when it is visible, positions the focus on the
     * first component entry field, so that the editor is ready for data input.
     *
     */
    @Override
    public void doLayout()
    {
        // call the super method to layout the internals;
        super.doLayout();

        // if the panel is visible the focus on the first entry field.
        if (this.isVisible())
        {
            // Focus is requested on every layout pass while the editor is visible, not only the
            // first one.
            m_dateValue.requestFocus();
        }
    }

    /**
     * This method initializes the various user interface components for the object and
     * creates a new Event object in the m_event field.
     *
     */
    @Override
    public void initializeUI()
    {
        // set up the main layout panel
        setLayout(new RanchManagerGridBagLayout());
        
        // it should be initialized with a new Event object
        m_event = new SellAnimalEvent();

        // create the UI components
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);

        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

        // place the scrolled text area in a titled border panel
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;

        descriptionPanel.add(notesScrollPanel, gc);

        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new Insets(5, 5, 5, 5);
        JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
        saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
        add(saleDateLabel, gc);

        gc.gridy = 1;
        gc.insets = new Insets(0, 5, 5, 5);
        JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
        add(salePriceLabel, gc);

        gc.gridx = 2;
        JLabel saleWeightLabel = new JLabel (UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
        add(saleWeightLabel, gc);

        gc.gridx = 0;
        gc.gridy =2;
        JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
        buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(buyerLabel, Font.BOLD, true);
        add(buyerLabel, gc);

        gc.gridy = 3;
        JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
        add(saleCostLabel, gc);

        gc.gridy = 4;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);

        // The entry fields use column 1 and column 3. Buyer, cost and cost owner span three
        // columns, so they line up under both price and weight.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.insets = new Insets(5, 0, 5, 5);
        // The date field starts at today's date, so a new sale needs no date typing.
        m_dateValue = new DateEntryField();
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so January is 0 and is stored as month 1.
        selectedDate.setMonth(today.get(Calendar.MONTH)+1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);

        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.insets = new Insets(0, 0, 5, 5);
        m_salePriceValue = new NumberEntryTextField(8);
        add(m_salePriceValue, gc);

        gc.gridx = 3;
        m_saleWeightValue = new NumberEntryTextField(8);
        add(m_saleWeightValue, gc);

        gc.gridx = 1;
        gc.gridy = 2;
        gc.gridwidth = 3;
        // The buyer field uses OwnerTableModel, while the cost-owner field uses
        // ManagedOwnerTableModel, so the two fields can offer different owner lists.
        m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
        add(m_buyerValue, gc);

        gc.gridy = 3;
        m_saleCostValue = new NumberEntryTextField(10);
        add(m_saleCostValue, gc);

        gc.gridy = 4;
        // retrieve the default Owner from the Data Model (the one with ID = 0)
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                .loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        // set the default product owner
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);

        gc.gridx = 0;
        gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 5, 5, 5);
        add(descriptionPanel, gc);

        // Listeners are attached only after every field exists. cleanUI removes the same set, and
        // the two lists must stay matched, or a repeated initializeUI adds duplicate listeners
        // that fire the editor event more than once per change.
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
     * This provides a simple method to set the button bar for the editor, so that the editor can
     * be easily embedded in other panels.
     *
     * @param buttonBar the button bar panel to use for the editor
     */
    @Override
    public void setButtonBar(JPanel buttonBar)
    {
        m_buttonBar = buttonBar;
    }
    
    /**
     * This method adds the button bar to the editor user interface.
     *
     */
    @Override
    public void initializeButtonBar()
    {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(2, 5, 2, 0);
        // The button bar is placed at column 3, row 0, beside the date field, in the same grid as
        // the entry fields.
        add(m_buttonBar, gc);
    }

    /**
     * This method removes the button bar from the editor panel.
     *
     */
    @Override
    public void clearButtonBar()
    {
        remove(m_buttonBar);
    }

    /**
     * This method validates the user interface and, if the data is valid, updates it
     * into the event object.  It also offers to quick add a buyer that is not yet known.
     * 
     * @return true if the data was entered correctly and false if the data is incorrectly entered
     *     and the save method should not continue
     */
    @Override
    public boolean saveEvent()
    {

        try
        {
            // first save the buyer information for later use in updating the
            // UI component and since this will validate the owner data
            String ownerId = "-1";
            Owner owner = null;
            boolean addNewOwner = false;
            // check the currently selected rancher and if that is not set, look up the rancher by
            // name, if that doesn't work, ask to quick add the new rancher
            if (m_buyerValue.getCurrentlySelectedRow() != null)
            {
                // The id comes straight from the selected row, so it is never "-1" unless the row
                // itself carries that id.
                ownerId = ((EntityItem) m_buyerValue.getCurrentlySelectedRow()).entityId;
            }
            else
            {
                String newOwner = m_buyerValue.getText();

                Owner lookupOwner = new Owner();

                lookupOwner.setName(newOwner);
                lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                        .lookupIDByEntity(lookupOwner));

                // we set the rancher if the lookup was successful
                if (!lookupOwner.getUniqueId().equals("-1"))
                {
                    owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                            .loadEntity(lookupOwner.getUniqueId());
                    ownerId = owner.getUniqueId();
                }
                else
                {
                    // if the owner name is non blank and not unknown, prompt the user to add a new Owner
                    if ( (newOwner != null) && (!newOwner.trim().equals("")) && (!newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) )
                    {
                        if (RanchManagerQuickAddDialog.displayMessage(newOwner,
                                UIConstants.loadString("S_OWNER_CATEGORY")) == JOptionPane.OK_OPTION) 
                        {
                            // get the next id from the data model
                            owner = new Owner();
                            owner.setName(newOwner);
                            // The id is taken from the data category's sequence at the moment the
                            // user confirms the dialog. The owner is stored under that id a few
                            // lines later.
                            String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                                    .getNextSequenceNumber();
                            ownerId = nextID;
                            owner.setUniqueId(nextID);

                            addNewOwner = true;
                        }
                        else   // the cancel button was selected in the quick add dialog
                        {
                            // Cancelling quick add stops the save without a message, because the
                            // user has just dismissed a dialog.
                            return false;
                        }
                    }
                }
            }
            // check the currently selected product owner
            EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

            // now we have a valid owner, add it if necessary;
            if (owner != null)
            {
                if (addNewOwner)
                {
                    // The new owner is written to the data model before the date and cost-owner
                    // checks below, so a save that then fails still keeps the added owner.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);

                    // rebuild the owner list if we added a new one
                    m_buyerValue.setModel(new OwnerTableModel());
                }

                // set the current text to the new owner
                m_buyerValue.setText(owner.getDisplayName());
            }

            // Date checks run only after the buyer handling, so a buyer added through the quick
            // add dialog is stored even when the date then fails validation. Later saves then find
            // that buyer by name and never prompt again.
            if (m_dateValue.getDate().getYear() <= 0)
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                
                return false;
            }
            else if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
                
                return false;
            }
            else if (ownerId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
                
                return false;
            }
            else if ((selection == null) || (selection.entityId.equals("-1")))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                
                return false;
            }

            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setOwner(ownerId);
            // Price, weight and cost are stored as the raw field text, so an empty field is saved
            // as an empty string.
            m_event.setSalePrice(m_salePriceValue.getText());
            m_event.setSaleWeight(m_saleWeightValue.getText());
            m_event.setSaleCost(m_saleCostValue.getText());
            // With no cost-owner selection, save has already returned false above, so the "-1"
            // branch is never taken here. The null check only keeps this line independent of that
            // ordering.
            m_event.setCostOwner((selection == null) ? "-1" : selection.entityId);

            return true;
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));

            return false;
        }
    }

    /**
     * This method sets the current event being displayed on the editor and loads its
     * data into the user interface components.
     *
     * @param event the event instance to display
     */
    @Override
    public void setEvent(AnimalEvent event)
    {
        // The cast requires a SellAnimalEvent. Any other AnimalEvent type throws a
        // ClassCastException here.
        m_event = (SellAnimalEvent) event;

        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_salePriceValue.setText(m_event.getSalePrice());
        m_saleWeightValue.setText(m_event.getSaleWeight());
        m_saleCostValue.setText(m_event.getSaleCost());

        // A missing buyer or cost owner shows as empty text. An empty buyer then fails the
        // buyer-required check on the next save.
        String owner = (m_event.getOwner() == null) ? "" : m_event.getOwner().getDisplayName();
        // reset the model to update the buyer list with new values
        m_buyerValue.setModel(new OwnerTableModel());
        m_buyerValue.setText(owner);

        String costOwner = (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
    }

    /**
     * This method retrieves the current event instance being displayed on the editor.
     *
     *@return the animal event instance holding the data
     */
    @Override
    public AnimalEvent getEvent()
    {
        return (m_event);
    }

    /** KeyListener interface method - not used */
    public void keyPressed(KeyEvent event)
    {
    }
 
    /**
     * This method fires an editor event for key releases that may affect the data.
     * 
     * KeyListener interface method
     */
    public void keyReleased(KeyEvent event)
    {
        // if this was a key event we filter out key events that won't affect the data
        if(RanchCalculator.filterKey(event))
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

    /** KeyListener interface method - not used */
    public void keyTyped(KeyEvent event)
    {
    }

    /** ActionListener interface method */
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
     * This method requests the focus on the first component, so that the editor is ready
     * for the next sale to be entered into it.
     *
     */
    public void reset()
    {
        m_dateValue.requestFocus();
    }

    /*** Instance Variables ***/

    private DateEntryField m_dateValue = null;
    private NumberEntryTextField m_salePriceValue = null;
    private NumberEntryTextField m_saleWeightValue = null;
    private NumberEntryTextField m_saleCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private AutoCompleteTextField m_buyerValue = null;
    private JTextArea m_textValue = null;

    protected JPanel m_buttonBar = null;

    private SellAnimalEvent m_event = null;
}
