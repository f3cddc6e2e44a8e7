/*
 * Shows a modal dialog for recording a bought beef animal. When the user presses OK, it builds a
 * BeefAnimal carrying a purchase event and, if a tracking ID was entered, two ID records. The
 * constructor blocks until the dialog closes, because it makes the dialog modal and shows it
 * itself; callers then read isCancelled() and getAnimal(). The inner panel creates the input
 * fields, which are stored in the outer dialog's fields and later read by OkAction. OkAction
 * resolves seller and breed, may quick-add new ones, fills the model objects, checks required
 * fields in a fixed order and rejects duplicates before storing the result. Both actions hide,
 * clear and dispose the dialog.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.beef.editor.CountryTableModel;
import com.renriRo.ranchManager.ui.beef.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.beef.editor.HornsTableModel;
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
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The outer dialog owns every input field and the result state; BuyAnimalPanel and the two actions
 * are inner classes that share these fields.
 */
public class BuyAnimalDialog extends JDialog 
{
    /**
     * setModal(true) is followed by show(), so this constructor does not return until an action
     * hides the dialog. p_defaultGender only presets the gender field's text.
     */
    public BuyAnimalDialog(int p_defaultGender)
    {
        // The application frame is used both as the owner and as the reference for centring.
        super(RanchManagerApplication.getApplicationFrame());
        Dimension l_applicationFrameSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point l_applicationFrameLocation = RanchManagerApplication.getApplicationFrame().getLocation();
        getContentPane().setLayout(new BorderLayout());
        setSize(750, 600);
        // This must run after setSize so getSize() returns 750x600. For example, with the frame at
        // (100, 50) and size 1000x800: x = 100 + 500 - 375 = 225 and y = 50 + 400 - 300 = 150.
        setLocation((l_applicationFrameLocation.x + 
                (l_applicationFrameSize.width / 2)) - (this.getSize().width / 2), 
                (l_applicationFrameLocation.y + 
                        (l_applicationFrameSize.height / 2)) - (this.getSize().height / 2));
        setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));
        // The panel has to exist before show(), because show() blocks on a modal dialog and the
        // fields must already be built.
        m_buyAnimalPanel = new BuyAnimalPanel(p_defaultGender);
        this.getContentPane().add(m_buyAnimalPanel, BorderLayout.CENTER);
        // Modality must be set before show() for the blocking behaviour described above.
        setModal(true);
        show();
    }
    
    /**
     * Returns true unless OkAction reached its success path. Closing the window any other way
     * leaves the initial true value.
     */
    public boolean isCancelled()
    {
        return m_cancelled;
    }
    
    /**
     * Lays out every input in one grid. Because it is an inner class, it assigns the dialog's
     * fields directly, which is why the actions can read them afterwards.
     */
    public class BuyAnimalPanel extends JPanel
    {
        public BuyAnimalPanel(int p_defaultGender)
        {
            setLayout(new RanchManagerGridBagLayout());
                
            // Notes wrap at word boundaries and sit in a scroll pane inside a titled panel. That
            // panel fills both directions, so it takes up the extra space the outer grid gives it.
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            JScrollPane l_notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel l_descriptionPanel =
                 new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
            l_descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints l_descriptionPanelGrid = new GridBagConstraints();
            l_descriptionPanelGrid.gridx = 0;
            l_descriptionPanelGrid.gridy = 0;
            l_descriptionPanelGrid.fill = GridBagConstraints.BOTH;
            l_descriptionPanelGrid.weightx = 1;
            l_descriptionPanelGrid.weighty = 1;
            l_descriptionPanel.add(l_notesScrollPanel, l_descriptionPanelGrid);

            m_displayNameValue = new SelectAllTextField();
            m_trackingIDValue = new SelectAllTextField();
            m_countryValue = new AutoCompleteTextField(1, new CountryTableModel(), true);
            m_genderValue = new AutoCompleteTextField(1, new GenderTableModel());
            // Only the text is preset here. OkAction reads gender from getCurrentlySelectedRow(),
            // not from this text.
            m_genderValue.setText(UIConstants.loadGenderString(p_defaultGender));
            m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), true);
            m_hornsValue = new AutoCompleteTextField(1, new HornsTableModel());
            // Horns also start with preset text, and are likewise read later from the selected
            // row.
            m_hornsValue.setText(UIConstants.loadString("S_POLLED"));
            m_birthDateValue = new DateEntryField();
            m_purebredValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);
            m_saleDateValue = new DateEntryField();
            // The sale date defaults to today. Calendar.MONTH is zero-based, hence the +1: in
            // March the calendar returns 2 and the Date gets 3.
            Date l_saleDate = new Date();
            GregorianCalendar l_currentDate = new GregorianCalendar();
            l_saleDate.setDay(l_currentDate.get(Calendar.DAY_OF_MONTH));
            l_saleDate.setMonth(l_currentDate.get(Calendar.MONTH) + 1);
            l_saleDate.setYear(l_currentDate.get(Calendar.YEAR));
            m_saleDateValue.setDate(l_saleDate);
            m_salePriceValue = new NumberEntryTextField(8);
            m_saleWeightValue = new NumberEntryTextField(8);
            m_markAsStockerValue = new JCheckBox(UIConstants.loadString("S_MARK_AS_STOCKER_LABEL"));
            // The buyer list uses ManagedOwnerTableModel and the seller list uses
            // OwnerTableModel(false). When a new seller is added, OkAction replaces the seller
            // model with a no-argument OwnerTableModel.
            m_buyerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_sellerValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);

            
            // One constraints object is reused for every add. Each assignment carries over to all
            // later adds until it is changed again, so the order of the assignments below decides
            // each component's cell, span, fill and insets.
            GridBagConstraints l_commonConstraints = new GridBagConstraints();
            l_commonConstraints.gridx = 0;
            l_commonConstraints.gridy = 0;
            l_commonConstraints.fill = GridBagConstraints.NONE;
            l_commonConstraints.anchor = GridBagConstraints.WEST;            
            // Only the first row gets a 10-pixel top inset. Later rows switch to 0 from row 1
            // onward.
            l_commonConstraints.insets = new Insets(10, 5, 5, 5);

            // Labels painted in C_REQUIRED_FIELD and made bold mark fields that OkAction refuses
            // to accept empty. Column 0 holds the labels for rows 0 to 8.
            JLabel l_displayNameLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
            l_displayNameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_displayNameLabel, Font.BOLD, true);
           
            add(l_displayNameLabel, l_commonConstraints);
            
            l_commonConstraints.gridy = 1;
            l_commonConstraints.insets = new Insets(0, 5, 5, 5);
            
            JLabel l_trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
            add(l_trackingIDLabel, l_commonConstraints);
            
            l_commonConstraints.gridy = 2;
            JLabel l_genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"));
            l_genderLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_genderLabel, Font.BOLD, true);
            add(l_genderLabel, l_commonConstraints);
            
            l_commonConstraints.gridy = 3;
            JLabel l_breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
            l_breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_breedLabel, Font.BOLD, true);
            add(l_breedLabel, l_commonConstraints);
            
            l_commonConstraints.gridy = 4;
            JLabel l_birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
            add(l_birthDateLabel, l_commonConstraints);
            
            l_commonConstraints.gridy = 5;
            JLabel l_buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
            l_buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_buyerLabel, Font.BOLD, true);
            add(l_buyerLabel, l_commonConstraints);
            
            l_commonConstraints.gridy = 6;
            JLabel l_sellerLabel = new JLabel(UIConstants.loadString("S_SELLER_LABEL"));
            l_sellerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_sellerLabel, Font.BOLD, true);
            add(l_sellerLabel, l_commonConstraints);
            
            l_commonConstraints.gridy = 7;
            JLabel l_saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
            l_saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_saleDateLabel, Font.BOLD, true);
            add(l_saleDateLabel, l_commonConstraints);
            
            l_commonConstraints.gridy = 8;
            JLabel l_salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
            add(l_salePriceLabel, l_commonConstraints);
            
            // Column 1 starts with the wide fields: display name, breed, buyer and seller, while
            // gridwidth is 3. The narrow fields are added after gridwidth drops back to 1.
            l_commonConstraints.gridx = 1;
            l_commonConstraints.gridy = 0;
            l_commonConstraints.insets = new Insets(10, 0, 5, 5);
            l_commonConstraints.weightx = 1;
            l_commonConstraints.fill = GridBagConstraints.HORIZONTAL;
            l_commonConstraints.gridwidth = 3;
            add(m_displayNameValue, l_commonConstraints);
            
            // The insets change here to drop the top margin, and that value persists for the
            // remaining column 1 fields.
            l_commonConstraints.gridy = 3;
            l_commonConstraints.insets = new Insets(0, 0, 5, 5);
            add(m_breedValue, l_commonConstraints);

            l_commonConstraints.gridy = 5;
            add(m_buyerValue, l_commonConstraints);
            
            l_commonConstraints.gridy = 6;
            add(m_sellerValue, l_commonConstraints);
            
            l_commonConstraints.gridy = 1;
            l_commonConstraints.gridwidth = 1;
            add(m_trackingIDValue, l_commonConstraints);
            
            l_commonConstraints.gridy = 2;
            add(m_genderValue, l_commonConstraints);
            
            l_commonConstraints.gridy = 4;
            add(m_birthDateValue, l_commonConstraints);
            
            l_commonConstraints.gridy = 7;
            add(m_saleDateValue, l_commonConstraints);

            l_commonConstraints.gridy = 8;
            add(m_salePriceValue, l_commonConstraints);

            // Column 2 holds the right-hand labels at their natural size, so fill goes back to
            // NONE and weightx to 0.
            l_commonConstraints.gridx = 2;
            l_commonConstraints.gridy = 1;
            l_commonConstraints.fill = GridBagConstraints.NONE;
            l_commonConstraints.weightx = 0;
            JLabel l_countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), JLabel.LEFT);
            // Country is coloured as conditionally required, because OkAction asks for it only
            // when a tracking ID has been entered.
            l_countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
            UIHelper.updateFont(l_countryLabel, Font.BOLD, true);
            add(l_countryLabel, l_commonConstraints);
            
            l_commonConstraints.gridy = 2;
            JLabel l_hornsLabel = new JLabel(UIConstants.loadString("S_HORNS_LABEL"), JLabel.LEFT);
            l_hornsLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_hornsLabel, Font.BOLD, true);
            add(l_hornsLabel, l_commonConstraints);

            l_commonConstraints.gridy = 7;
            JLabel l_saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"), JLabel.LEFT);
            add(l_saleWeightLabel, l_commonConstraints);
            
            // The purebred checkbox takes the label column in the birth-date row, since it has no
            // label of its own.
            l_commonConstraints.gridy = 4;
            add(m_purebredValue, l_commonConstraints);
            
            l_commonConstraints.gridx = 3;
            // An empty spacer in column 3, row 4. At this point gridwidth is 1, fill is NONE and
            // weightx is 0.
            add(new JPanel(), l_commonConstraints);
            
            // A spacer in column 4 with weightx 1.0 gives that otherwise empty column a share of
            // extra horizontal width.
            l_commonConstraints.gridx = 4;
            l_commonConstraints.gridy = 8;
            l_commonConstraints.fill = GridBagConstraints.HORIZONTAL;
            l_commonConstraints.weightx = 1.0;
            l_commonConstraints.gridwidth = 1;
            add(new JPanel(), l_commonConstraints);
                        
            // Column 3 holds the right-hand inputs, which stretch horizontally with weight 1.
            l_commonConstraints.gridy = 1;
            l_commonConstraints.gridx = 3;
            l_commonConstraints.gridwidth = 1;
            l_commonConstraints.fill = GridBagConstraints.HORIZONTAL;
            l_commonConstraints.weightx = 1;
            add(m_countryValue, l_commonConstraints);

            l_commonConstraints.gridy = 2;
            add(m_hornsValue, l_commonConstraints);

            l_commonConstraints.gridy = 7;
            add(m_saleWeightValue, l_commonConstraints);
                        
            // Steps back from column 3 to column 2, so the stocker checkbox sits beside the sale
            // price in row 8.
            l_commonConstraints.gridx--;
            l_commonConstraints.gridy = 8;
            add(m_markAsStockerValue, l_commonConstraints);

            // The notes panel spans columns 0 to 3 in row 9. weighty 1 makes it the only row that
            // grows vertically.
            l_commonConstraints.gridy = 9;
            l_commonConstraints.gridx = 0;
            l_commonConstraints.gridwidth = 4;
            l_commonConstraints.weighty = 1;
            l_commonConstraints.fill = GridBagConstraints.BOTH;
            l_commonConstraints.insets = new Insets(0, 5, 5, 5);
            add(l_descriptionPanel, l_commonConstraints);
            
            // The actions and buttons are kept in fields so that clear() can detach the listeners
            // later.
            m_okAction = new OkAction();
            JButton l_okButton = new JButton(m_okAction);
            m_okButton = l_okButton;
            m_cancelAction = new CancelAction();
            JButton l_cancelButton = new JButton(m_cancelAction);
            m_cancelButton = l_cancelButton;
            JPanel l_buttonPanel = 
                new JPanel(new FlowLayout(FlowLayout.RIGHT));
            l_buttonPanel.add(l_okButton);
            l_buttonPanel.add(l_cancelButton);
            
            // The buttons go in column 3, row 10, pinned to the bottom-right corner. weighty
            // returns to 0 so this row does not grow.
            l_commonConstraints.gridx = 3;
            l_commonConstraints.gridy = 10;
            l_commonConstraints.gridwidth = 1;
            l_commonConstraints.weighty = 0;
            l_commonConstraints.fill = GridBagConstraints.HORIZONTAL; 
            l_commonConstraints.insets = new Insets(0, 2, 2, 0);
            l_commonConstraints.anchor = GridBagConstraints.SOUTHEAST;
            add(l_buttonPanel, l_commonConstraints);           
        }
        
        /**
         * Every layout pass while the panel is visible, including the first one after show(),
         * moves focus back to the display name field.
         */
        @Override
        public void doLayout()
        {
            super.doLayout();
            if (isVisible())
                m_displayNameValue.requestFocus();
        }        
    }
    
    /**
     * Null until OkAction succeeds, and stays null after a cancel.
     */
    public BeefAnimal getAnimal()
    {
        return m_animal;
    }
    
    /**
     * Called by both actions after hiding and before dispose. It removes the components and
     * detaches the action listeners from both buttons.
     */
    public void clear()
    {
        this.removeAll();
        m_buyAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }
    
    /**
     * Validates the form and turns it into a BeefAnimal. Every early return leaves the dialog open
     * with m_cancelled and m_animal unchanged.
     */
    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // "-1" means "no entity", which is the same value lookupIDByEntity returns when
                // nothing matches.
                String sellerID = "-1";
                String breedID = "-1";
                boolean breedNew = false;
                boolean ownerNew = false;
                Owner selectedOwner = null;
                Breed selectedBreed = null;
                
                // A row picked from the list supplies the seller ID directly. Otherwise the typed
                // name is looked up, or offered as a new owner.
                if (m_sellerValue.getCurrentlySelectedRow() != null)
                {
                    sellerID = ((EntityItem)m_sellerValue.getCurrentlySelectedRow()).entityId;
                }
                else
                {
                    String l_ownerName = m_sellerValue.getText();
                    Owner l_lookupOwner = new Owner();
                    l_lookupOwner.setName(l_ownerName);
                    // Lookup uses a throwaway Owner that has only its name set.
                    l_lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(l_lookupOwner));
                    if (!l_lookupOwner.getUniqueId().equals("-1"))
                    {
                        selectedOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(l_lookupOwner.getUniqueId());
                        sellerID = selectedOwner.getUniqueId();
                    }
                    else if (l_ownerName != null && !l_ownerName.trim().equals("") && !l_ownerName.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
                    // If we could not find an existing owner, add a new one 
                    {
                        // A new owner is proposed only for text that is neither blank nor the
                        // "unknown" string. Any answer other than YES aborts the whole OK. The ID
                        // is reserved here, but the owner is added to the data model only further
                        // down.
                        if (RanchManagerQuickAddDialog.displayMessage(l_ownerName, UIConstants.loadString("S_OWNER_CATEGORY")) != RanchManagerQuickAddDialog.YES)
                            return;
                        selectedOwner = new Owner();
                        selectedOwner.setName(l_ownerName);
                        String l_newID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                        selectedOwner.setUniqueId(l_newID);
                        sellerID = l_newID;
                        ownerNew = true;
                    }
                }
                
                // Breed resolution mirrors the seller steps: a selected row wins, then a lookup by
                // name, then an optional quick-add.
                if (m_breedValue.getCurrentlySelectedRow() != null)
                {
                    breedID = ((EntityItem)m_breedValue.getCurrentlySelectedRow()).entityId;
                }
                else
                {
                    String l_breedName = m_breedValue.getText();
                    Breed l_lookupBreed = new Breed();
                    l_lookupBreed.setName(l_breedName);
                    l_lookupBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").lookupIDByEntity(l_lookupBreed));
                    if (!l_lookupBreed.getUniqueId().equals("-1"))
                    {
                        selectedBreed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").loadEntity(l_lookupBreed.getUniqueId());
                        breedID = selectedBreed.getUniqueId();
                    }
                    else if (l_breedName != null && !l_breedName.trim().equals("") && !l_breedName.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
                    // If we could not find an exisitng breed, add a new one 
                    {
                        // Declining here returns before anything is added. A new owner confirmed
                        // just above is therefore not stored either, because both adds happen
                        // after both prompts.
                        if (RanchManagerQuickAddDialog.displayMessage(l_breedName, UIConstants.loadString("S_BREED_CATEGORY")) != RanchManagerQuickAddDialog.YES)
                            return;
                        selectedBreed = new Breed();
                        selectedBreed.setName(l_breedName);
                        String l_newID = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").getNextSequenceNumber();
                        selectedBreed.setUniqueId(l_newID);
                        breedID = l_newID;
                        breedNew = true;
                    }
                }
                                
                // New owner and breed entities are added before any field validation. If a later
                // check fails, they remain in the data model. The fresh table model makes the new
                // entry selectable, and the text is normalised to its display name.
                if (selectedOwner != null)
                {
                    if (ownerNew)
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(selectedOwner);
                        m_sellerValue.setModel(new OwnerTableModel());
                    }
                    m_sellerValue.setText(selectedOwner.getDisplayName());
                }
                if (selectedBreed != null)
                {
                    if (breedNew)
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").addEntity(selectedBreed);
                        m_breedValue.setModel(new BreedTableModel());
                    }
                    m_breedValue.setText(selectedBreed.getDisplayName());
                }

                
                // The old ID record covers the period under the seller, from birth to sale. The
                // new one covers the buyer from the sale date onward. Both carry the same tracking
                // ID and country.
                BeefAnimal l_animal = new BeefAnimal();
                PurchaseAnimalEvent l_purchaseEvent = new PurchaseAnimalEvent();
                AnimalIDRecord l_oldIDRecord = new AnimalIDRecord();
                AnimalIDRecord l_newIDRecord = new AnimalIDRecord();
                
                l_animal.setDisplayName(m_displayNameValue.getText());
                // Each setter gets a separate cloneDate() result from the field, not the field's
                // Date instance.
                l_animal.setBirthDate(m_birthDateValue.getDate().cloneDate());
                l_oldIDRecord.setStartDate(m_birthDateValue.getDate().cloneDate());
                l_animal.setPurebred(m_purebredValue.isSelected());
                // Animals entered through this dialog are always recorded with raised set to
                // false.
                l_animal.setRaised(false);
                l_animal.setStocker(m_markAsStockerValue.isSelected());

                EntityItem l_selectedItem = new EntityItem("-1", "");
                // When breedID is still "-1", the selected row is tried instead. If that is null
                // as well, the breed is stored as "-1". The EntityItem created on the previous
                // line is always overwritten.
                l_selectedItem = (breedID.equals("-1") ? (EntityItem)m_breedValue.getCurrentlySelectedRow() : new EntityItem(breedID, ""));
                l_animal.setBreed(l_selectedItem == null ? "-1" : l_selectedItem.entityId);
                
                // Gender and horns come only from the selected enum row. Nothing selected gives
                // -1, which the validation below rejects.
                EnumItem l_enumItem = (EnumItem)m_genderValue.getCurrentlySelectedRow();
                l_animal.setGender(l_enumItem == null ? -1 : l_enumItem.enumValue);
                
                l_enumItem = (EnumItem)m_hornsValue.getCurrentlySelectedRow();
                l_animal.setHorns(l_enumItem == null ? -1 : l_enumItem.enumValue);
                
                // The same seller ID becomes the animal's owner, the purchase event's seller and
                // the old ID record's owner.
                l_selectedItem = (sellerID.equals("-1") ? (EntityItem)m_sellerValue.getCurrentlySelectedRow() : new EntityItem(sellerID, ""));
                l_animal.setOwner(l_selectedItem == null ? "-1" : l_selectedItem.entityId);
                l_purchaseEvent.setSeller(l_selectedItem == null ? "-1" : l_selectedItem.entityId);
                l_oldIDRecord.setOwner(l_selectedItem == null ? "-1" : l_selectedItem.entityId);
                // Premise IDs are copied from the loaded seller. They are left unset when no row
                // is available or loadEntity returns null.
                Owner l_premiseOwner = l_selectedItem == null ? null : (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(l_selectedItem.entityId);
                if (l_premiseOwner != null)
                {
                    l_oldIDRecord.setFederalPremiseID(l_premiseOwner.getFederalPremiseID());
                    l_oldIDRecord.setLocalPremiseID(l_premiseOwner.getLocalPremiseID());
                }
                // The buyer is taken only from the selected row. Unlike seller and breed, typed
                // buyer text is never looked up or added.
                l_selectedItem = (EntityItem)m_buyerValue.getCurrentlySelectedRow();
                l_purchaseEvent.setOwner(l_selectedItem == null ? "-1" : l_selectedItem.entityId);
                l_newIDRecord.setOwner(l_selectedItem == null ? "-1" : l_selectedItem.entityId);
                l_premiseOwner = l_selectedItem == null ? null : (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(l_selectedItem.entityId);
                if (l_premiseOwner != null)
                {
                    l_newIDRecord.setFederalPremiseID(l_premiseOwner.getFederalPremiseID());
                    l_newIDRecord.setLocalPremiseID(l_premiseOwner.getLocalPremiseID());
                }
                
                // The sale date both closes the old ID record and opens the new one, so the two
                // periods meet at the sale.
                l_purchaseEvent.setEventDate(m_saleDateValue.getDate().cloneDate());
                l_oldIDRecord.setEndDate(m_saleDateValue.getDate().cloneDate());
                l_newIDRecord.setStartDate(m_saleDateValue.getDate().cloneDate());
                // Price and weight are passed through as raw field text; no parsing happens here.
                l_purchaseEvent.setSalePrice(m_salePriceValue.getText());
                l_purchaseEvent.setSaleWeight(m_saleWeightValue.getText());
                l_purchaseEvent.setDescription(m_notesValue.getText());
                l_oldIDRecord.setID(m_trackingIDValue.getText());
                l_newIDRecord.setID(m_trackingIDValue.getText());
                l_oldIDRecord.setCountry(m_countryValue.getText());
                l_newIDRecord.setCountry(m_countryValue.getText());
                
                // Checks run in this order, and only the first failure is reported. Birth date is
                // optional: a year of 0 means it was not entered, so it is validated only when the
                // year is non-zero. The sale date must have a positive year and pass
                // RanchCalculator.isDateValid.
                if (l_animal.getDisplayName() == null || l_animal.getDisplayName().trim().equals(""))
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, 
                        UIConstants.loadString("E_DISPLAY_NAME_REQUIRED"));
                    return;
                }
                else if (l_animal.getGender() == -1)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, 
                        UIConstants.loadString("E_GENDER_REQUIRED"));
                    return;
                }
                else if (l_animal.getHorns() == -1)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, 
                        UIConstants.loadString("E_HORNS_REQUIRED"));
                    return;                
                }
                else if (l_animal.getBreed() == null)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, 
                        UIConstants.loadString("E_BREED_REQUIRED"));
                    return;
                }
                else if (l_animal.getBirthDate().getYear() != 0 && !RanchCalculator.isDateValid(l_animal.getBirthDate()))
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, 
                        UIConstants.loadString("E_INVALID_BIRTH_DATE"));
                    return;
                }
                else if (l_purchaseEvent.getEventDate().getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, 
                        UIConstants.loadString("E_SALE_DATE_REQUIRED"));
                    return;
                }
                else if (!RanchCalculator.isDateValid(l_purchaseEvent.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, 
                        UIConstants.loadString("E_SALE_DATE_INVALID"));
                    return;
                }
                // A buyer left blank is stored as "-1", which the event's getter turns into
                // "Unknown", so the chosen row is checked instead.
                else if (m_buyerValue.getCurrentlySelectedRow() == null)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, 
                        UIConstants.loadString("E_BUYER_REQUIRED"));
                    return;
                }
                else if (l_purchaseEvent.getSeller() == null)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, 
                        UIConstants.loadString("E_SELLER_REQUIRED"));
                    return;
                }
                
                // ID records are attached only when a tracking ID is entered, and then a country
                // is required too. The old record is inserted before the new one.
                if (m_trackingIDValue.getText() != null && !m_trackingIDValue.getText().trim().equals(""))
                {
                    if (m_countryValue.getText() == null || m_countryValue.getText().trim().equals(""))
                    {
                        RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, 
                            UIConstants.loadString("E_COUNTRY_REQUIRED"));
                        return;
                    }
                    l_animal.insertAnimalIDRecord(l_oldIDRecord);
                    l_animal.insertAnimalIDRecord(l_newIDRecord);
                }

                // The finished animal is looked up in the beef animal category. Any match other
                // than "-1" is reported as an existing animal and the OK is refused.
                String l_addID = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").lookupIDByEntity(l_animal);
                if (!l_addID.equals("-1") && l_addID != l_animal.getUniqueId())
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, 
                        UIConstants.loadString("E_BUY_ANIMAL_ALREADY_EXISTS"));

                    return;
                }
                // The purchase event is attached only after every check has passed.
                l_animal.insertEvent(l_purchaseEvent);

                // The result fields are set before the dialog is hidden, so the caller sees them
                // as soon as the blocked show() in the constructor returns.
                m_cancelled = false;
                m_animal = l_animal;
                BuyAnimalDialog.this.setVisible(false);
                BuyAnimalDialog.this.clear();
                BuyAnimalDialog.this.dispose();
            }
            catch (Throwable ex)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));            
            }                
        }    
    }
    
    /**
     * Closes without producing an animal, so m_animal stays null.
     */
    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // m_cancelled already starts as true; setting it again keeps the cancel result
                // explicit even if OK was tried and failed earlier.
                m_cancelled = true;
                BuyAnimalDialog.this.setVisible(false);
                BuyAnimalDialog.this.clear();
                BuyAnimalDialog.this.dispose();
            }
            catch (Throwable ex)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));            
            }   
        }             
    }    
    
    /**
     * Starts as true so that every way of closing except a successful OK reports a cancel.
     */
    private boolean m_cancelled = true;
    /**
     * The input fields are null until BuyAnimalPanel's constructor creates them. The actions rely
     * on that having happened.
     */
    private SelectAllTextField m_displayNameValue = null;
    private AutoCompleteTextField m_genderValue = null;
    private AutoCompleteTextField m_breedValue = null;
    private AutoCompleteTextField m_hornsValue = null;
    private DateEntryField m_birthDateValue = null;
    private JCheckBox m_purebredValue = null;
    private AutoCompleteTextField m_sellerValue = null;
    private DateEntryField m_saleDateValue = null;
    private NumberEntryTextField m_salePriceValue = null;
    private NumberEntryTextField m_saleWeightValue = null;
    private AutoCompleteTextField m_buyerValue = null;
    private JCheckBox m_markAsStockerValue = null;
    private JTextArea m_notesValue = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private BuyAnimalPanel m_buyAnimalPanel = null;
    private SelectAllTextField m_trackingIDValue = null;
    private AutoCompleteTextField m_countryValue = null;;
    
    /**
     * The result handed to the caller, set only on a successful OK.
     */
    private BeefAnimal m_animal = null;
}
