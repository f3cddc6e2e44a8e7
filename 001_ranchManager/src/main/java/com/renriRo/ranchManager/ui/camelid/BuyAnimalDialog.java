/*
 * Shows a modal form for recording the purchase of a camelid and turns its entries into a new
 * CamelidAnimal with a PurchaseAnimalEvent attached. The constructor centers the dialog over the
 * main frame, builds BuyAnimalPanel's fields and then blocks in show() until OkAction or
 * CancelAction hides it. OkAction resolves the seller and breed text to stored entities, offering
 * a quick-add prompt for new names. It then builds the animal, the event and, when a tracking ID
 * is given, two AnimalIDRecords split at the sale date, validates them and stores the result in
 * m_animal. m_cancelled starts true and only a successful OK clears it, so callers read
 * isCancelled() and getAnimal() once the constructor returns.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.AnimalIDRecord;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.CountryTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.OwnerTableModel;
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
import javax.swing.SwingConstants;

/**
 * This is the dialog for buying a camelid. It appears as a modal popup window and builds
 * a new CamelidAnimal with its purchase event.
 */
public class BuyAnimalDialog extends JDialog
{
    /**
     * Creates and shows the modal dialog, preselecting the given gender.
     */
    public BuyAnimalDialog(int defaultGender)
    {
        // The application frame is the owner, so the dialog belongs to the main window, and that
        // frame's size and location are used below for centering.
        super(RanchManagerApplication.getApplicationFrame());

        Dimension mainWindowSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point mainWindowLocation = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(750, 600));
        // Centers the dialog on the main window using the size set just above, so setSize must run
        // first; e.g. a frame at (100, 50) sized 1200x800 with an unscaled 750x600 dialog gives x
        // = 100 + 600 - 375 = 325 and y = 50 + 400 - 300 = 150.
        setLocation((mainWindowLocation.x + (int)((double)mainWindowSize.width / 2.0d)) - (int)((double)getSize().width / 2.0d),
                    (mainWindowLocation.y + (int)((double)mainWindowSize.height / 2.0d)) - (int)((double)getSize().height / 2.0d));
        setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));

        // The panel and all entry fields exist before show(), so OkAction can read them as soon as
        // the dialog is visible.
        m_buyAnimalPanel = new BuyAnimalPanel(defaultGender);
        getContentPane().add(m_buyAnimalPanel, BorderLayout.CENTER);

        // Modality must be set before show(), so that show() blocks until an action hides the
        // dialog and the constructor returns only after the user is done.
        setModal(true);

        show();
    }

    /**
     * This returns a value indicating whether or not the user clicked on the cancel button.
     */
    public boolean isCancelled()
    {
        // True unless OkAction completed. Closing the window by any path other than OK leaves it
        // true.
        return m_cancelled;
    }

    /**
     * This panel holds the entry fields for the bought animal and its purchase.
     */
    public class BuyAnimalPanel extends JPanel
    {
        /**
         * Labels sit in column 0 and their values in column 1, rows 0 to 8. Side fields go in
         * columns 2 and 3, notes fill row 9 and the buttons take row 10.
         */
        public BuyAnimalPanel(int defaultGender)
        {
            setLayout(new RanchManagerGridBagLayout());

            // Notes wrap at word boundaries inside a scroll pane that grows with the description
            // panel.
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());

            // BOTH fill with full weights lets the notes scroll pane take all of the titled
            // panel's space.
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
            descriptionPanel.add(notesScrollPanel, gc);

            m_displayNameValue = new SelectAllTextField();
            m_trackingIDValue = new SelectAllTextField();
            m_countryValue = new AutoCompleteTextField(1, new CountryTableModel(), true);
            m_genderValue = new AutoCompleteTextField(1, new GenderTableModel());
            // The preset gender is shown as text built from defaultGender. OkAction reads the
            // gender only from the field's selected row.
            m_genderValue.setText(UIConstants.loadGenderString(defaultGender));
            m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), true);
            m_birthDateValue = new DateEntryField();
            m_purebredValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);
            m_saleDateValue = new DateEntryField();

            // The sale date defaults to today's date.
            Date saleDate = new Date();

            GregorianCalendar dateCalendar = new GregorianCalendar();
            saleDate.setDay(dateCalendar.get(Calendar.DATE));
            // Calendar.MONTH is zero based, so March gives 2 and is stored as 3.
            saleDate.setMonth(dateCalendar.get(Calendar.MONTH) + 1);
            saleDate.setYear(dateCalendar.get(Calendar.YEAR));

            m_saleDateValue.setDate(saleDate);

            m_salePriceValue = new NumberEntryTextField(8);
            m_saleWeightValue = new NumberEntryTextField(8);
            m_markAsStockerValue = new JCheckBox(UIConstants.loadString("S_MARK_AS_STOCKER_LABEL"));
            m_buyerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_sellerValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);

            // Shared constraints for the label column: no fill, anchored west, with a 10 pixel top
            // inset on the first row only.
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(10, 5, 5, 5);

            JLabel displayNameLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
            // Required labels use the required color in bold. The country label below uses the
            // conditional color because country is checked only when a tracking ID is entered.
            displayNameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(displayNameLabel, Font.BOLD, true);
            add(displayNameLabel, gc);

            gc.gridy = 1;
            // Rows after the first drop the top inset.
            gc.insets = new RMInsets(0, 5, 5, 5);
            JLabel trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
            add(trackingIDLabel, gc);

            gc.gridy = 2;
            JLabel genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"));
            genderLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(genderLabel, Font.BOLD, true);
            add(genderLabel, gc);

            gc.gridy = 3;
            JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
            breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(breedLabel, Font.BOLD, true);
            add(breedLabel, gc);

            gc.gridy = 4;
            JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
            add(birthDateLabel, gc);

            gc.gridy = 5;
            JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
            buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(buyerLabel, Font.BOLD, true);
            add(buyerLabel, gc);

            gc.gridy = 6;
            JLabel sellerLabel = new JLabel(UIConstants.loadString("S_SELLER_LABEL"));
            sellerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(sellerLabel, Font.BOLD, true);
            add(sellerLabel, gc);

            gc.gridy = 7;
            JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
            saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
            add(saleDateLabel, gc);

            gc.gridy = 8;
            JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
            add(salePriceLabel, gc);

            // The value column stretches horizontally. Display name, breed, buyer and seller span
            // three columns so they reach the right edge.
            gc.gridx = 1;
            gc.gridy = 0;
            gc.insets = new RMInsets(10, 0, 5, 5);
            gc.weightx = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.gridwidth = 3;
            add(m_displayNameValue, gc);

            gc.gridy = 3;
            gc.insets = new RMInsets(0, 0, 5, 5);
            add(m_breedValue, gc);

            gc.gridy = 5;
            add(m_buyerValue, gc);

            gc.gridy = 6;
            add(m_sellerValue, gc);

            // gridwidth goes back to 1 before the narrower fields, which share their rows with
            // items in columns 2 and 3. Adding these before the reset would make them overlap
            // those items.
            gc.gridy = 1;
            gc.gridwidth = 1;
            add(m_trackingIDValue, gc);

            gc.gridy = 2;
            add(m_genderValue, gc);

            gc.gridy = 4;
            add(m_birthDateValue, gc);

            gc.gridy = 7;
            add(m_saleDateValue, gc);

            gc.gridy = 8;
            add(m_salePriceValue, gc);

            // Column 2 holds the country and sale-weight labels and the purebred checkbox, none of
            // which stretch.
            gc.gridx = 2;
            gc.gridy = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.weightx = 0;

            JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
            countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
            UIHelper.updateFont(countryLabel, Font.BOLD, true);
            add(countryLabel, gc);

            gc.gridy = 7;
            JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"), SwingConstants.LEFT);
            add(saleWeightLabel, gc);

            // The purebred checkbox sits beside the birth date on row 4.
            gc.gridy = 4;
            add(m_purebredValue, gc);

            gc.gridx = 3;
            // An empty panel fills column 3 on row 4 beside the purebred checkbox.
            add(new JPanel(), gc);

            // An empty weighted panel in column 4 absorbs spare width on row 8.
            gc.gridx = 4;
            gc.gridy = 8;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.gridwidth = 1;
            add(new JPanel(), gc);

            // Country and sale weight stretch in column 3, beside their labels in column 2.
            gc.gridy = 1;
            gc.gridx = 3;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            add(m_countryValue, gc);

            gc.gridy = 7;
            add(m_saleWeightValue, gc);

            // gridx goes from 3 back to 2, which puts the stocker checkbox next to the sale price
            // on row 8.
            gc.gridx = gc.gridx - 1;
            gc.gridy = 8;
            add(m_markAsStockerValue, gc);

            // The notes panel spans columns 0 to 3 and alone has vertical weight, so it takes any
            // extra height.
            gc.gridy = 9;
            gc.gridx = 0;
            gc.gridwidth = 4;
            gc.weighty = 1;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new RMInsets(0, 5, 5, 5);
            add(descriptionPanel, gc);

            // The actions are kept in fields so that clear() can detach them from the buttons
            // later.
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;

            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);

            // The OK and Cancel buttons go in column 3 of the last row, right aligned.
            gc.gridx = 3;
            gc.gridy = 10;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;

            add(buttonPanel, gc);
        }

        public void doLayout()
        {
            // The superclass lays out the children first.
            super.doLayout();

            // Focus moves to the display name on every layout while the panel is visible,
            // including later relayouts such as a resize.
            if (isVisible())
            {
                m_displayNameValue.requestFocus();
            }
        }
    }

    /**
     * This returns the new animal object that was created or null if it was cancelled.
     */
    public CamelidAnimal getAnimal()
    {
        // Null until OkAction succeeds, and it stays null after a cancel.
        return m_animal;
    }

    /**
     * This cleans up just about everything.
     */
    public void clear()
    {
        // Both actions call this after hiding the dialog and before dispose(), to drop the
        // components and unhook the action listeners.
        removeAll();
        m_buyAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * This listens for ok button clicks.
     */
    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * The seller and breed are resolved first, and any new ones are added to the data model
         * before the animal is assembled and validated. Any early return leaves the dialog open.
         */
        public void actionPerformed(ActionEvent ev)
        {
            try
            {
                // Determine if need to add a new owner or breed here.
                String newOwnerID = "-1";
                // "-1" is the sentinel for "no owner resolved". newOwner marks an owner that still
                // has to be added to the owner category.
                boolean newOwner = false;
                Owner ownerToAdd = null;
                Breed breedToAdd = null;

                // See if the seller has been determined yet.
                if (m_sellerValue.getCurrentlySelectedRow() != null)
                {
                    newOwnerID = ((EntityItem)m_sellerValue.getCurrentlySelectedRow()).entityId;
                }
                else
                {
                    // Check to see if this owner name currently exists.
                    String displayName = m_sellerValue.getText();

                    // A throwaway Owner carrying only the typed name is used to ask the category
                    // for a matching id. The code treats "-1" as no match.
                    Owner tester = new Owner();
                    tester.setName(displayName);
                    tester.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(tester));

                    if (!tester.getUniqueId().equals("-1"))
                    {
                        // The existing owner is loaded so that the field can show its display name
                        // further down.
                        ownerToAdd = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(tester.getUniqueId());
                        newOwnerID = ownerToAdd.getUniqueId();
                    }
                    else if ((displayName != null) && !displayName.trim().equals("") && !displayName.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
                    {
                        // First, display the quick edit dialog that allows them to
                        // enter any other necessary info
                        int result = RanchManagerQuickAddDialog.displayMessage(displayName, UIConstants.loadString("S_OWNER_CATEGORY"));

                        // A nonzero quick-add result means the user declined. Returning leaves
                        // every field and the data model unchanged.
                        if (result != 0)
                        {
                            // The user chose not to add the new owner, so just move out.
                            return;
                        }

                        ownerToAdd = new Owner();
                        ownerToAdd.setName(displayName);

                        // The new owner takes the category's next sequence number as its id. It is
                        // added only further down, so declining the breed prompt next means this
                        // owner is never added.
                        String id = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                        ownerToAdd.setUniqueId(id);
                        newOwnerID = id;

                        newOwner = true;
                    }
                }

                // Check to see if the breed currently exists
                String breedID = "-1";
                // Same resolution as the seller: a selected row first, then a lookup of the typed
                // name, then a quick-add prompt for a new name.
                boolean newBreed = false;

                if (m_breedValue.getCurrentlySelectedRow() != null)
                {
                    // They picked a preexisting one from the list
                    breedID = ((EntityItem)m_breedValue.getCurrentlySelectedRow()).entityId;
                }
                else
                {
                    String breedName = m_breedValue.getText();

                    Breed tester = new Breed();
                    tester.setName(breedName);
                    // A name-only Breed probes the breed category. A "-1" result means the name is
                    // not stored yet.
                    tester.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").lookupIDByEntity(tester));

                    if (!tester.getUniqueId().equals("-1"))
                    {
                        breedToAdd = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").loadEntity(tester.getUniqueId());
                        breedID = breedToAdd.getUniqueId();
                    }
                    else if (breedName != null && !breedName.trim().equals("") && !breedName.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
                    {
                        int result = RanchManagerQuickAddDialog.displayMessage(breedName, UIConstants.loadString("S_BREED_CATEGORY"));

                        // Declining here returns before anything is added, including a new owner
                        // resolved above.
                        if (result != 0)
                        {
                            // The user chose not to add the new breed, so just move out.
                            return;
                        }
                        breedToAdd = new Breed();
                        breedToAdd.setName(breedName);

                        // The new breed's id comes from the breed category's sequence.
                        String id = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").getNextSequenceNumber();
                        breedToAdd.setUniqueId(id);
                        breedID = id;

                        newBreed = true;
                    }
                }

                // New entities are added only here, after both prompts have been accepted.
                if (ownerToAdd != null)
                {
                    // If they added a new one, go ahead and insert it here for them.
                    if (newOwner)
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(ownerToAdd);

                        // The seller field gets a fresh table model so the newly added owner
                        // appears in its list.
                        m_sellerValue.setModel(new OwnerTableModel());
                    }

                    // The field shows the stored display name, whether the owner was found by name
                    // or just added.
                    m_sellerValue.setText(ownerToAdd.getDisplayName());
                }

                if (breedToAdd != null)
                {
                    if (newBreed)
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").addEntity(breedToAdd);

                        // The breed field likewise gets a fresh model so the new breed can be
                        // picked.
                        m_breedValue.setModel(new BreedTableModel());
                    }

                    m_breedValue.setText(breedToAdd.getDisplayName());
                }

                // oldIDRecord covers the seller's holding from the birth date to the sale date.
                // newIDRecord starts at the sale date under the buyer.
                CamelidAnimal animal = new CamelidAnimal();
                PurchaseAnimalEvent event = new PurchaseAnimalEvent();
                AnimalIDRecord oldIDRecord = new AnimalIDRecord();
                AnimalIDRecord newIDRecord = new AnimalIDRecord();

                animal.setDisplayName(m_displayNameValue.getText());

                animal.setBirthDate(m_birthDateValue.getDate().cloneDate());
                oldIDRecord.setStartDate(m_birthDateValue.getDate().cloneDate());
                animal.setPurebred(m_purebredValue.isSelected());
                animal.setRaised(false);
                animal.setStocker(m_markAsStockerValue.isSelected());

                // The breed id comes from breedID when one was resolved. Otherwise it falls back
                // to the selected row. breedID stays "-1" only when no row was selected, so that
                // fallback gives null and the breed becomes "-1".
                EntityItem currentlySelectedRow = new EntityItem("-1", "");
                if (breedID.equals("-1"))
                {
                    currentlySelectedRow = (EntityItem)m_breedValue.getCurrentlySelectedRow();
                }
                else
                {
                    currentlySelectedRow = new EntityItem(breedID, "");
                }
                animal.setBreed((currentlySelectedRow == null) ? "-1" : currentlySelectedRow.entityId);
                EnumItem genderItem = (EnumItem)m_genderValue.getCurrentlySelectedRow();
                // No selected gender gives -1, which is rejected further down.
                animal.setGender((genderItem == null) ? -1 : genderItem.enumValue);
                animal.setHorns(0);

                // The seller id follows the same fallback as the breed. That one id becomes the
                // animal's owner, the event's seller and the owner on the old ID record.
                if (newOwnerID.equals("-1"))
                {
                    currentlySelectedRow = (EntityItem)m_sellerValue.getCurrentlySelectedRow();
                }
                else
                {
                    currentlySelectedRow = new EntityItem(newOwnerID, "");
                }
                animal.setOwner((currentlySelectedRow == null) ? "-1" : currentlySelectedRow.entityId);
                event.setSeller((currentlySelectedRow == null) ? "-1" : currentlySelectedRow.entityId);
                oldIDRecord.setOwner((currentlySelectedRow == null) ? "-1" : currentlySelectedRow.entityId);

                // The seller's premise IDs are copied onto the old ID record when the seller
                // loads.
                Owner sellerOwner = (currentlySelectedRow == null) ? null :
                                            (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(currentlySelectedRow.entityId);

                if (sellerOwner != null)
                {
                    oldIDRecord.setFederalPremiseID(sellerOwner.getFederalPremiseID());
                    oldIDRecord.setLocalPremiseID(sellerOwner.getLocalPremiseID());
                }

                // The buyer comes only from a selected row, so there is no quick-add for buyers.
                // The buyer becomes the event owner and the owner on the new ID record.
                currentlySelectedRow = (EntityItem)m_buyerValue.getCurrentlySelectedRow();
                event.setOwner((currentlySelectedRow == null) ? "-1" : currentlySelectedRow.entityId);
                newIDRecord.setOwner((currentlySelectedRow == null) ? "-1" : currentlySelectedRow.entityId);

                // The buyer's premise IDs are copied onto the new ID record, just as the seller's
                // were onto the old one.
                Owner buyerOwner = (currentlySelectedRow == null) ? null : (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(currentlySelectedRow.entityId);

                if (buyerOwner != null)
                {
                    newIDRecord.setFederalPremiseID(buyerOwner.getFederalPremiseID());
                    newIDRecord.setLocalPremiseID(buyerOwner.getLocalPremiseID());
                }

                // The sale date is the event date, the end of the old record and the start of the
                // new one.
                event.setEventDate(m_saleDateValue.getDate().cloneDate());
                oldIDRecord.setEndDate(m_saleDateValue.getDate().cloneDate());
                newIDRecord.setStartDate(m_saleDateValue.getDate().cloneDate());
                // Price, weight and notes are stored as the raw field text.
                event.setSalePrice(m_salePriceValue.getText());
                event.setSaleWeight(m_saleWeightValue.getText());
                event.setDescription(m_notesValue.getText());

                // Both ID records carry the same tracking ID and country. Only the owner, the
                // premise IDs and the dates differ.
                oldIDRecord.setID(m_trackingIDValue.getText());
                newIDRecord.setID(m_trackingIDValue.getText());

                oldIDRecord.setCountry(m_countryValue.getText());
                newIDRecord.setCountry(m_countryValue.getText());

                // Perform validation here
                if ((animal.getDisplayName() == null) || (animal.getDisplayName().trim().equals("")))
                {
                    // Each check shows a message and returns with the dialog still open. Owners or
                    // breeds added above stay in the data model.
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants.loadString("E_DISPLAY_NAME_REQUIRED"));
                    return;
                }

                if (animal.getGender() == -1)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants.loadString("E_GENDER_REQUIRED"));
                    return;
                }

                if (animal.getHorns() == -1)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants.loadString("E_HORNS_REQUIRED"));
                    return;
                }

                if (animal.getBreed() == null)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants.loadString("E_BREED_REQUIRED"));
                    return;
                }

                // A year of 0 means the birth date was left blank
                if ((animal.getBirthDate().getYear() != 0) && (!RanchCalculator.isDateValid(animal.getBirthDate())))
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants.loadString("E_INVALID_BIRTH_DATE"));
                    return;
                }

                // A sale date whose year is zero or below counts as missing. This is checked
                // before the date's validity.
                if (event.getEventDate().getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants.loadString("E_SALE_DATE_REQUIRED"));
                    return;
                }

                if (!RanchCalculator.isDateValid(event.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants.loadString("E_SALE_DATE_INVALID"));
                    return;
                }

                // The buyer is checked on the field's selected row, not on the event.
                if (m_buyerValue.getCurrentlySelectedRow() == null)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants.loadString("E_BUYER_REQUIRED"));
                    return;
                }

                if (event.getSeller() == null)
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants.loadString("E_SELLER_REQUIRED"));
                    return;
                }

                // ID records are attached only when the tracking ID is non-blank, and only then is
                // a country required. For example, an empty tracking ID skips the country check
                // and the animal gets no ID records.
                if ((m_trackingIDValue.getText() != null) && !(m_trackingIDValue.getText().trim().equals("")))
                {
                    if ((m_countryValue.getText() == null) || (m_countryValue.getText().trim().equals("")))
                    {
                        RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants.loadString("E_COUNTRY_REQUIRED"));
                        return;
                    }

                    // The seller's record is inserted before the buyer's.
                    animal.insertAnimalIDRecord(oldIDRecord);
                    animal.insertAnimalIDRecord(newIDRecord);
                }

                // The assembled animal is looked up in the camelid category. A match with an id
                // other than the animal's own unique id is rejected as a duplicate.
                String id = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").lookupIDByEntity(animal);
                if (!id.equals("-1") && !id.equals(animal.getUniqueId()))
                {
                    RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this, UIConstants.loadString("E_BUY_ANIMAL_ALREADY_EXISTS"));
                    return;
                }

                // The purchase event is attached only after every check has passed.
                animal.insertEvent(event);

                // The result is recorded before hiding the dialog, so it is in place when the
                // blocked show() in the constructor returns.
                m_cancelled = false;
                m_animal = animal;

                BuyAnimalDialog.this.setVisible(false);
                clear();
                BuyAnimalDialog.this.dispose();
            }
            catch (Throwable t)
            {
                // Any failure is logged and shown, and the dialog stays open for another try.
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /**
     * This listens for cancel button clicks.
     */
    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        public void actionPerformed(ActionEvent ev)
        {
            try
            {
                // m_cancelled is set to true again before closing, matching its initial value.
                m_cancelled = true;
                BuyAnimalDialog.this.setVisible(false);
                clear();
                BuyAnimalDialog.this.dispose();
            }
            catch (Throwable t)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /**
     * Starts true, so every exit except a successful OK reports a cancel.
     */
    private boolean                 m_cancelled = true;
    private SelectAllTextField    m_displayNameValue = null;
    private AutoCompleteTextField   m_genderValue = null;
    private AutoCompleteTextField   m_breedValue = null;
    private DateEntryField          m_birthDateValue = null;
    private JCheckBox               m_purebredValue = null;
    private AutoCompleteTextField   m_sellerValue = null;
    private DateEntryField          m_saleDateValue = null;
    private NumberEntryTextField  m_salePriceValue = null;
    private NumberEntryTextField  m_saleWeightValue = null;
    private AutoCompleteTextField   m_buyerValue = null;
    private JCheckBox               m_markAsStockerValue = null;
    private JTextArea               m_notesValue = null;
    private JButton                 m_okButton = null;
    private JButton                 m_cancelButton = null;
    private OkAction                m_okAction = null;
    private CancelAction            m_cancelAction = null;
    private BuyAnimalPanel          m_buyAnimalPanel = null;
    private SelectAllTextField      m_trackingIDValue = null;
    private AutoCompleteTextField   m_countryValue = null;
    /**
     * Filled only by OkAction after validation passes.
     */
    private CamelidAnimal           m_animal = null;
}
