/*
 * A modal Swing dialog for recording a bought dog: the user fills in identity, breed, gender,
 * dates, buyer, seller, price and notes. On OK the form becomes a CanineAnimal carrying a
 * PurchaseAnimalEvent and, when a tracking ID is typed, two AnimalIDRecords. A seller or breed
 * typed but not chosen from the list can be added on the spot through a quick-add prompt. The
 * constructor blocks until OK or Cancel hides the dialog. After that the caller reads
 * isCancelled() and getAnimal(), which the two action classes set before disposing the dialog.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.AnimalIDRecord;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.canine.editor.CountryTableModel;
import com.renriRo.ranchManager.ui.canine.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.canine.editor.OwnerTableModel;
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
import java.awt.Point;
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
import javax.swing.SwingConstants;

/**
 * Holds the form fields and the result as fields of the outer class, so the nested panel and the
 * two actions all work on the same state.
 */
public class BuyAnimalDialog extends JDialog {
    /**
     * Builds the dialog, sizes and centres it over the application frame, then shows it.
     * p_defaultGender is passed to the panel to preset the gender field.
     */
    public BuyAnimalDialog(int p_defaultGender) {
        super(RanchManagerApplication.getApplicationFrame());
        Dimension l_parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point l_parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());

        setSize(UIHelper.getScaledDimension(750, 600));
        // Centres the dialog by taking the parent's corner, adding half the parent's size and
        // subtracting half the dialog's. For example, a parent at (100,50) sized 1200x800 and a
        // dialog of 750x600 give (100+600-375, 50+400-300) = (325,150).
        setLocation(l_parentLoc.x + l_parentSize.width / 2 - this.getSize().width / 2, l_parentLoc.y
                + l_parentSize.height / 2 - this.getSize().height / 2);
        setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));

        m_buyAnimalPanel = new BuyAnimalPanel(p_defaultGender);
        getContentPane().add(m_buyAnimalPanel, BorderLayout.CENTER);

        // The dialog is made modal before setVisible(true), so that call blocks until an action
        // hides the dialog. The constructor therefore returns only once the result fields are
        // final.
        setModal(true);
        setVisible(true);
    }

    /**
     * Stays true unless OK passed every check, including when the window is closed without
     * pressing either button.
     */
    public boolean isCancelled() {
        return m_cancelled;
    }

    /**
     * Lays the form out on one grid with a label column and value columns, a notes area below that
     * takes spare height, and the OK and Cancel buttons in the bottom-right cell.
     */
    public class BuyAnimalPanel extends JPanel {
        public BuyAnimalPanel(int p_defaultGender) {
            super();
            setLayout(new RanchManagerGridBagLayout());

            // Wraps at word boundaries inside a scroll pane, so long sale notes grow downward
            // instead of widening the form.
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            JScrollPane l_notesScrollPanel = new JScrollPane(m_notesValue);

            TitleBorderPanel l_descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
            l_descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints l_gbc = new GridBagConstraints();
            l_gbc.gridx = 0;
            l_gbc.gridy = 0;
            l_gbc.fill = GridBagConstraints.BOTH;
            l_gbc.weightx = 1.0D;
            l_gbc.weighty = 1.0D;
            l_descriptionPanel.add(l_notesScrollPanel, l_gbc);

            m_displayNameValue = new SelectAllTextField();
            m_trackingIDValue = new SelectAllTextField();
            m_countryValue = new AutoCompleteTextField(1, new CountryTableModel(),
                    true);
            m_genderValue = new AutoCompleteTextField(1, new GenderTableModel());
            // Shows the caller's default gender as text. Only a row picked through the
            // autocomplete later counts as a gender for OK.
            m_genderValue.setText(UIConstants.loadGenderString(p_defaultGender));
            m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), true);
            m_birthDateValue = new DateEntryField();
            m_purebredValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);
            m_saleDateValue = new DateEntryField();
            // The sale date starts as today. Calendar.MONTH counts from zero, so one is added; a
            // current month of March gives 2 + 1 = 3.
            Date l_selectedDate = new Date();
            GregorianCalendar l_now = new GregorianCalendar();
            l_selectedDate.setDay(l_now.get(Calendar.DATE));
            l_selectedDate.setMonth(l_now.get(Calendar.MONTH) + 1);
            l_selectedDate.setYear(l_now.get(Calendar.YEAR));
            m_saleDateValue.setDate(l_selectedDate);
            m_salePriceValue = new NumberEntryTextField(8);
            m_saleWeightValue = new NumberEntryTextField(8);
            m_buyerValue = new AutoCompleteTextField(1,
                    new ManagedOwnerTableModel());
            m_sellerValue = new AutoCompleteTextField(1, new OwnerTableModel(false),
                    true);

            // One constraints object is reused for every cell, so each setting carries forward
            // until it is changed again. Reordering these adds moves inset, width, fill or weight
            // values onto other components.
            GridBagConstraints l_fieldLabelLayout = new GridBagConstraints();
            l_fieldLabelLayout.gridx = 0;
            l_fieldLabelLayout.gridy = 0;
            l_fieldLabelLayout.fill = GridBagConstraints.NONE;
            l_fieldLabelLayout.anchor = GridBagConstraints.WEST;
            // Only the first row gets the larger top inset of 10; the next row drops it to 0.
            l_fieldLabelLayout.insets = new RMInsets(10, 5, 5, 5);
            JLabel l_nameLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
            l_nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_nameLabel, Font.BOLD, true);
            add(l_nameLabel, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 1;
            l_fieldLabelLayout.insets = new RMInsets(0, 5, 5, 5);
            JLabel l_trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
            add(l_trackingIDLabel, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 2;
            JLabel l_genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"));
            l_genderLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_genderLabel, Font.BOLD, true);
            add(l_genderLabel, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 3;
            JLabel l_breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
            l_breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_breedLabel, Font.BOLD, true);
            add(l_breedLabel, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 4;
            JLabel l_birthdateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
            add(l_birthdateLabel, l_fieldLabelLayout);

            // skip purebred label on purpose

            l_fieldLabelLayout.gridy = 5;
            JLabel l_buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
            l_buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_buyerLabel, Font.BOLD, true);
            add(l_buyerLabel, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 6;
            JLabel l_sellerLabel = new JLabel(UIConstants.loadString("S_SELLER_LABEL"));
            l_sellerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_sellerLabel, Font.BOLD, true);
            add(l_sellerLabel, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 7;
            JLabel l_soldLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
            l_soldLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(l_soldLabel, Font.BOLD, true);
            add(l_soldLabel, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 8;
            JLabel l_salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
            add(l_salePriceLabel, l_fieldLabelLayout);

            // Second column: values stretch with weightx 1 and span three columns for the wide
            // fields (display name, breed, buyer, seller).
            l_fieldLabelLayout.gridx = 1;
            l_fieldLabelLayout.gridy = 0;
            l_fieldLabelLayout.insets = new RMInsets(10, 0, 5, 5);
            l_fieldLabelLayout.weightx = 1.0D;
            l_fieldLabelLayout.fill = GridBagConstraints.HORIZONTAL;
            l_fieldLabelLayout.gridwidth = 3;
            add(m_displayNameValue, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 3;
            l_fieldLabelLayout.insets = new RMInsets(0, 0, 5, 5);
            add(m_breedValue, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 5;
            add(m_buyerValue, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 6;
            add(m_sellerValue, l_fieldLabelLayout);

            // Narrow fields go back to one column, leaving columns 2 and 3 free for the country,
            // purebred and sale weight cells on the same rows.
            l_fieldLabelLayout.gridy = 1;
            l_fieldLabelLayout.gridwidth = 1;
            add(m_trackingIDValue, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 2;
            add(m_genderValue, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 4;
            add(m_birthDateValue, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 7;
            add(m_saleDateValue, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 8;
            add(m_salePriceValue, l_fieldLabelLayout);

            // third column fields
            l_fieldLabelLayout.gridx = 2;
            l_fieldLabelLayout.gridy = 1;
            // The third-column labels keep their natural size, so the extra width goes to the
            // value columns beside them.
            l_fieldLabelLayout.fill = GridBagConstraints.NONE;
            l_fieldLabelLayout.weightx = 0.0D;
            JLabel l_countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
            l_countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
            UIHelper.updateFont(l_countryLabel, Font.BOLD, true);
            add(l_countryLabel, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 7;
            JLabel l_saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"), SwingConstants.LEFT);
            add(l_saleWeightLabel, l_fieldLabelLayout);

            // still in 3rd column, but spans 2 cells
            l_fieldLabelLayout.gridy = 4;
            l_fieldLabelLayout.anchor = GridBagConstraints.WEST;
            l_fieldLabelLayout.gridwidth = 2;
            add(m_purebredValue, l_fieldLabelLayout);

            // fourth column fields
            l_fieldLabelLayout.gridx = 3;
            // An empty stretching panel fills columns 3 and 4 of the sale price row, keeping the
            // price field from being the only thing that takes extra width there.
            l_fieldLabelLayout.gridy = 8;
            l_fieldLabelLayout.fill = GridBagConstraints.HORIZONTAL;
            l_fieldLabelLayout.weightx = 1.0D;
            l_fieldLabelLayout.gridwidth = 2;
            add(new JPanel(), l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 1;
            l_fieldLabelLayout.gridx = 3;
            l_fieldLabelLayout.gridwidth = 1;
            l_fieldLabelLayout.fill = GridBagConstraints.HORIZONTAL;
            l_fieldLabelLayout.weightx = 1.0D;
            // The country field sits on the tracking ID row because a country is needed only when
            // a tracking ID is entered.
            add(m_countryValue, l_fieldLabelLayout);

            l_fieldLabelLayout.gridy = 7;
            add(m_saleWeightValue, l_fieldLabelLayout);

            // bottom full width fields
            l_fieldLabelLayout.gridy = 9;
            l_fieldLabelLayout.gridx = 0;
            l_fieldLabelLayout.gridwidth = 4;
            // Only the notes panel has vertical weight, so resizing the dialog gives all extra
            // height to the notes area.
            l_fieldLabelLayout.weighty = 1.0D;
            l_fieldLabelLayout.fill = GridBagConstraints.BOTH;
            l_fieldLabelLayout.insets = new RMInsets(0, 5, 5, 5);
            add(l_descriptionPanel, l_fieldLabelLayout);

            // The buttons are built from the actions and kept in fields so clear() can later
            // detach those actions as listeners.
            m_okAction = new OkAction();
            JButton l_okButton = new JButton(m_okAction);
            m_okButton = l_okButton;

            m_cancelAction = new CancelAction();
            JButton l_cancelButton = new JButton(m_cancelAction);
            m_cancelButton = l_cancelButton;

            JPanel l_buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            l_buttonPanel.add(l_okButton);
            l_buttonPanel.add(l_cancelButton);

            // The button row goes in the last column with no vertical weight, anchored
            // bottom-right below the notes area.
            l_fieldLabelLayout.gridx = 3;
            l_fieldLabelLayout.gridy = 10;
            l_fieldLabelLayout.gridwidth = 1;
            l_fieldLabelLayout.weighty = 0.0D;
            l_fieldLabelLayout.fill = GridBagConstraints.HORIZONTAL;
            l_fieldLabelLayout.insets = new RMInsets(0, 2, 2, 0);
            l_fieldLabelLayout.anchor = GridBagConstraints.SOUTHEAST;
            add(l_buttonPanel, l_fieldLabelLayout);
        }

        /**
         * Requests focus for the display name field on every layout pass while the panel is
         * visible, so it also runs after a resize.
         */
        public void doLayout() {
            super.doLayout();
            if (isVisible())
                m_displayNameValue.requestFocus();
        }
    }

    /**
     * Null unless OK completed; it is set in the same step that sets the cancelled flag to false.
     */
    public CanineAnimal getAnimal() {
        return m_animal;
    }

    /**
     * Empties the dialog and the panel and removes each action from the button it was registered
     * on. It runs after the dialog is hidden and before it is disposed.
     */
    public void clear() {
        removeAll();
        m_buyAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * Turns the form into an animal, a purchase event and ID records, checks the required values,
     * and closes the dialog only when every check passes.
     */
    public class OkAction extends AbstractAction {
        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * Each failed check shows a message and returns, leaving the dialog open with the typed
         * values so the user can correct them. Any thrown error is logged and shown, and the
         * dialog likewise stays open.
         */
        public void actionPerformed(java.awt.event.ActionEvent p_event) {
            try {
                // "-1" marks no id yet. Later steps use it to decide between a newly created
                // entity and whatever row the field has selected.
                String l_sellerID = "-1";
                Owner l_newOwner = null;
                Breed l_newBreed = null;
                String l_breedID = "-1";

                // A chosen list row wins. Otherwise, typed text that is neither blank nor the
                // localized unknown string is offered as a new owner.
                if (m_sellerValue.getCurrentlySelectedRow() != null) {
                    l_sellerID = ((EntityItem) m_sellerValue.getCurrentlySelectedRow()).entityId;
                } else {
                    // offer to add the typed name as a new owner
                    String l_newEntityName = m_sellerValue.getText();
                    if (l_newEntityName != null && !l_newEntityName.trim().equals("")
                            && !l_newEntityName.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
                        int l_result = RanchManagerQuickAddDialog.displayMessage(l_newEntityName, UIConstants
                                .loadString("S_OWNER_CATEGORY"));
                        // A result of 0 accepts the new owner, which gets the owner category's
                        // next sequence number as its id. Any other answer returns at once, so
                        // nothing is built and the dialog stays open.
                        if (l_result == 0) {
                            l_newOwner = new Owner();
                            l_newOwner.setName(l_newEntityName);
                            String l_id = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                                    .getNextSequenceNumber();
                            l_newOwner.setUniqueId(l_id);
                            l_sellerID = l_id;
                        } else {
                            // cancel edit
                            return;
                        }
                    }
                }

                // Same pattern as the seller, applied to the breed field and the canine breed
                // category.
                if (m_breedValue.getCurrentlySelectedRow() != null) {
                    l_breedID = ((EntityItem) m_breedValue.getCurrentlySelectedRow()).entityId;
                } else {
                    // offer to add the typed name as a new breed
                    String l_newEntityName = m_breedValue.getText();
                    if (l_newEntityName != null && !l_newEntityName.trim().equals("")
                            && !l_newEntityName.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
                        int l_result = RanchManagerQuickAddDialog.displayMessage(l_newEntityName, UIConstants
                                .loadString("S_CANINE_BREED_CATEGORY"));
                        if (l_result == 0) {
                            l_newBreed = new Breed();
                            l_newBreed.setName(l_newEntityName);
                            String l_id = RanchManagerDataModel.getInstance().retrieveDataCategory(
                                    "CanineBreedCategory").getNextSequenceNumber();
                            l_newBreed.setUniqueId(l_id);
                            l_breedID = l_id;
                        } else {
                            // cancel edit
                            return;
                        }
                    }
                }

                // New entities are stored only after both prompts are answered. Declining the
                // breed prompt returns earlier, so a just-accepted owner is not stored. Storing
                // happens before the field checks below, so an entity added here stays stored even
                // if a later check fails.
                if (l_newOwner != null) {
                    RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                            .addEntity(l_newOwner);
                    // Swaps in a fresh owner model and puts the new owner's display name into the
                    // field.
                    m_sellerValue.setModel(new OwnerTableModel());
                    m_sellerValue.setText(l_newOwner.getDisplayName());
                }

                if (l_newBreed != null) {
                    RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
                            .addEntity(l_newBreed);
                    m_breedValue.setModel(new BreedTableModel());
                    m_breedValue.setText(l_newBreed.getDisplayName());
                }

                // The first ID record covers the seller's period, from birth to sale. The second
                // covers the buyer's period, starting at the sale date.
                CanineAnimal l_animal = new CanineAnimal();
                PurchaseAnimalEvent l_purchaseEvent = new PurchaseAnimalEvent();
                AnimalIDRecord l_firstIDRecord = new AnimalIDRecord();
                AnimalIDRecord l_secondIDRecord = new AnimalIDRecord();

                l_animal.setDisplayName(m_displayNameValue.getText());
                l_animal.setBirthDate(m_birthDateValue.getDate().cloneDate());
                l_firstIDRecord.setStartDate(m_birthDateValue.getDate().cloneDate());
                l_animal.setPurebred(m_purebredValue.isSelected());
                l_animal.setRaised(false);

                // With no new breed id, the breed comes from the selected row. When nothing is
                // selected the animal's breed becomes "-1".
                EntityItem l_breedItem = new EntityItem("-1", "");
                if (l_breedID.equals("-1")) {
                    l_breedItem = (EntityItem) m_breedValue.getCurrentlySelectedRow();
                } else {
                    l_breedItem = new EntityItem(l_breedID, "");
                }
                l_animal.setBreed(l_breedItem == null ? "-1" : l_breedItem.entityId);

                // With no gender row selected, the gender becomes -1, which the gender check below
                // rejects.
                EnumItem l_genderItem = (EnumItem) m_genderValue.getCurrentlySelectedRow();
                l_animal.setGender(l_genderItem == null ? -1 : l_genderItem.enumValue);

                // a seller added above is referenced by its new id
                EntityItem l_sellerItem;
                // The seller id goes to three places: the animal's owner, the event's seller and
                // the first ID record's owner.
                if (l_sellerID.equals("-1")) {
                    l_sellerItem = (EntityItem) m_sellerValue.getCurrentlySelectedRow();
                } else {
                    l_sellerItem = new EntityItem(l_sellerID, "");
                }
                l_animal.setOwner(l_sellerItem == null ? "-1" : l_sellerItem.entityId);
                l_purchaseEvent.setSeller(l_sellerItem == null ? "-1" : l_sellerItem.entityId);
                l_firstIDRecord.setOwner(l_sellerItem == null ? "-1" : l_sellerItem.entityId);

                // The seller's stored owner record supplies the federal and local premise IDs for
                // the first ID record. These stay unset when no seller id resolves to an owner.
                Owner l_purchasedFrom = l_sellerItem == null ? null : (Owner) RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("OwnerCategory").loadEntity(l_sellerItem.entityId);
                if (l_purchasedFrom != null) {
                    l_firstIDRecord.setFederalPremiseID(l_purchasedFrom.getFederalPremiseID());
                    l_firstIDRecord.setLocalPremiseID(l_purchasedFrom.getLocalPremiseID());
                }

                // The variable is reused for the buyer, picked from the managed owners list. The
                // buyer is set as the event's owner and as the second ID record's owner, which
                // takes the buyer's premise IDs.
                l_sellerItem = (EntityItem) m_buyerValue.getCurrentlySelectedRow();
                l_purchaseEvent.setOwner(l_sellerItem == null ? "-1" : l_sellerItem.entityId);
                l_secondIDRecord.setOwner(l_sellerItem == null ? "-1" : l_sellerItem.entityId);
                Owner l_raisedAt = l_sellerItem == null ? null : (Owner) RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("OwnerCategory").loadEntity(l_sellerItem.entityId);
                if (l_raisedAt != null) {
                    l_secondIDRecord.setFederalPremiseID(l_raisedAt.getFederalPremiseID());
                    l_secondIDRecord.setLocalPremiseID(l_raisedAt.getLocalPremiseID());
                }
                // The sale date closes the first ID record and opens the second, so the two
                // periods meet exactly at the sale.
                l_purchaseEvent.setEventDate(m_saleDateValue.getDate().cloneDate());
                l_firstIDRecord.setEndDate(m_saleDateValue.getDate().cloneDate());
                l_secondIDRecord.setStartDate(m_saleDateValue.getDate().cloneDate());
                // Price and weight are passed as the fields' raw text; both may be empty, since no
                // check here requires them.
                l_purchaseEvent.setSalePrice(m_salePriceValue.getText());
                l_purchaseEvent.setSaleWeight(m_saleWeightValue.getText());
                l_purchaseEvent.setDescription(m_notesValue.getText());
                l_firstIDRecord.setID(m_trackingIDValue.getText());
                l_secondIDRecord.setID(m_trackingIDValue.getText());
                l_firstIDRecord.setCountry(m_countryValue.getText());
                l_secondIDRecord.setCountry(m_countryValue.getText());

                if (l_animal.getDisplayName() == null || l_animal.getDisplayName().trim().equals("")) {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants
                            .loadString("E_DISPLAY_NAME_REQUIRED"));
                    return;
                }

                if (l_animal.getGender() == -1) {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants
                            .loadString("E_GENDER_REQUIRED"));
                    return;
                }

                if (l_animal.getBreed() == null) {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants
                            .loadString("E_BREED_REQUIRED"));
                    return;
                }

                // A birth year of 0 counts as no birth date entered, so only a date with a year is
                // tested for validity.
                if (l_animal.getBirthDate().getYear() != 0
                        && !RanchCalculator.isDateValid(l_animal.getBirthDate())) {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants
                            .loadString("E_INVALID_BIRTH_DATE"));
                    return;
                }

                // Unlike the birth date, the sale date is required: a year of zero or less is
                // rejected before the date's validity is checked.
                if (l_purchaseEvent.getEventDate().getYear() <= 0) {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants
                            .loadString("E_SALE_DATE_REQUIRED"));
                    return;
                }

                if (!RanchCalculator.isDateValid(l_purchaseEvent.getEventDate())) {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants
                            .loadString("E_SALE_DATE_INVALID"));
                    return;
                }

                if (l_purchaseEvent.getBuyer() == null) {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants
                            .loadString("E_BUYER_REQUIRED"));
                    return;
                }

                if (l_purchaseEvent.getSeller() == null) {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants
                            .loadString("E_SELLER_REQUIRED"));
                    return;
                }

                // ID records are attached only when a tracking ID is typed, and then a country is
                // required as well. With no tracking ID the animal gets no ID records at all.
                if ((m_trackingIDValue.getText() == null || m_trackingIDValue.getText().trim().equals("")) == false) {
                    if (m_countryValue.getText() == null || m_countryValue.getText().trim().equals("")) {
                        RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants
                                .loadString("E_COUNTRY_REQUIRED"));
                        return;
                    }

                    l_animal.insertAnimalIDRecord(l_firstIDRecord);
                    l_animal.insertAnimalIDRecord(l_secondIDRecord);
                }
                // The purchase event is attached in every successful case, with or without ID
                // records.
                l_animal.insertEvent(l_purchaseEvent);

                // The result is published before the dialog hides, so the blocked constructor
                // returns with the flag and animal already set.
                m_cancelled = false;
                m_animal = l_animal;

                BuyAnimalDialog.this.setVisible(false);
                BuyAnimalDialog.this.clear();
                BuyAnimalDialog.this.dispose();
            } catch (Throwable e) {
                // Logs the error through LogService and shows the resulting message in the error
                // dialog, without closing this dialog.
                RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
            }
        }
    }

    /**
     * Marks the dialog cancelled and closes it; getAnimal() then stays null.
     */
    public class CancelAction extends AbstractAction {
        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        public void actionPerformed(java.awt.event.ActionEvent p_event) {
            try {
                m_cancelled = true;

                BuyAnimalDialog.this.setVisible(false);
                BuyAnimalDialog.this.clear();
                BuyAnimalDialog.this.dispose();
            } catch (Throwable e) {
                RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
            }
        }
    }

    /**
     * Starts true so that any close other than a completed OK reads as cancelled.
     */
    private boolean m_cancelled = true;
    private SelectAllTextField m_displayNameValue = null;
    private AutoCompleteTextField m_genderValue = null;
    private AutoCompleteTextField m_breedValue = null;
    private DateEntryField m_birthDateValue = null;
    private JCheckBox m_purebredValue = null;
    private AutoCompleteTextField m_sellerValue = null;
    private DateEntryField m_saleDateValue = null;
    private NumberEntryTextField m_salePriceValue = null;
    private NumberEntryTextField m_saleWeightValue = null;
    private AutoCompleteTextField m_buyerValue = null;
    private JTextArea m_notesValue = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private BuyAnimalPanel m_buyAnimalPanel = null;

    /**
     * Tracking ID and country are copied into both ID records, so the buyer's record repeats the
     * identifier and country given at sale.
     */
    private SelectAllTextField m_trackingIDValue = null;
    private AutoCompleteTextField m_countryValue;

    /**
     * Set only by OkAction after validation; the caller reads it through getAnimal().
     */
    private CanineAnimal m_animal = null;
}
