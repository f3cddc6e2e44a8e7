/*
 * Collects the details of a newly bought equine animal in a modal dialog. When OK is accepted, it
 * builds an EquineAnimal that carries a purchase event and, if a tracking ID was entered, two ID
 * records. The constructor centres the dialog on the application frame, adds a BuyAnimalPanel and
 * then blocks in show() until one of the two actions hides the dialog. Callers then read
 * isCancelled() and getAnimal(). OkAction resolves the seller and breed, copies every field into
 * the animal, validates in a fixed order and stores the result; CancelAction only flags
 * cancellation. Both actions share m_cancelled and the field references, and both call clear() and
 * dispose() after hiding the dialog.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.AnimalIDRecord;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.equine.editor.CountryTableModel;
import com.renriRo.ranchManager.ui.equine.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.equine.editor.OwnerTableModel;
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
* A dialog for entering basic information about a newly purchased animal.
*/

public class BuyAnimalDialog extends JDialog
{
   /**
    * Default constructor
    * 
    * @param pDefaultGender
    *           the default gender for this animal
    */
   public BuyAnimalDialog(int pDefaultGender)
   {
      // The application frame becomes the owner, so the modal dialog stays tied to that window.
      super(RanchManagerApplication.getApplicationFrame());
      
      // The parent's size and location are read once here and used only for the centring below.
      Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
      Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

      getContentPane().setLayout(new BorderLayout());
      setSize(UIHelper.getScaledDimension(750, 600));
      // Centres the dialog on the frame. For example, with the frame at x=100 and 1200 wide, and a
      // scaled dialog width of 750, x is 100+600-375=325; y is worked out the same way.
      setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2,
                  parentLoc.y + parentSize.height / 2 - getSize().height / 2);
      setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));

      m_buyAnimalPanel = new BuyAnimalPanel(pDefaultGender);
      getContentPane().add(m_buyAnimalPanel, BorderLayout.CENTER);

      // Modality has to be set before show(), so that show() blocks until OkAction or CancelAction
      // hides the dialog; only then are isCancelled() and getAnimal() meaningful to the code after
      // the constructor.
      setModal(true);
      show();
   }

   /**
    * Indicates whether the user clicked the cancel button.
    * 
    * @return whether the user clicked the cancel button
    */
   public boolean isCancelled()
   {
      // Stays true unless OkAction reaches its success path, so a dialog closed by any other means
      // reports itself as cancelled.
      return m_cancelled;
   }

   /**
    * BuyAnimalPanel is a panel that's used to collect information about the sale of an animal.
    */
   public class BuyAnimalPanel extends JPanel
   {
      /**
       * Lays the form out on a grid. Column 0 holds the main labels, column 1 their fields, column
       * 2 the secondary labels and column 3 the secondary fields. Rows 0 to 8 are form rows, row 9
       * holds the notes and row 10 the buttons. One GridBagConstraints object is reused and
       * changed step by step, so each setting carries over to later add calls until it is set
       * again; moving a block means checking every property it inherits.
       */
      public BuyAnimalPanel(int pDefaultGender)
      {
         // Now set up the layout of the window

         setLayout(new RanchManagerGridBagLayout());

         GridBagConstraints gc;

         // Set up the notes panel
         m_notesValue = new JTextArea();
         // Wraps at word boundaries so long notes never need a horizontal scroll bar.
         m_notesValue.setLineWrap(true);
         m_notesValue.setWrapStyleWord(true);
         m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
         JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
         TitleBorderPanel descriptionPanel = new TitleBorderPanel(
                  UIConstants.loadString("S_SALE_NOTES_TITLE"));
         descriptionPanel.setLayout(new RanchManagerGridBagLayout());
         gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.BOTH;
         gc.weightx = 1.0;
         gc.weighty = 1.0;
         // The scroll pane fills the titled notes panel in both directions, so the notes area
         // grows with the dialog.
         descriptionPanel.add(notesScrollPanel, gc);

         // Set up the GUI components
         m_displayNameValue = new SelectAllTextField();
         m_trackingIDValue = new SelectAllTextField();
         m_countryValue = new AutoCompleteTextField(1,
                  new CountryTableModel(), true);
         m_genderValue = new AutoCompleteTextField(1,
                  new GenderTableModel());
         // Pre-fills the gender field with the localized text for the constructor's gender code.
         m_genderValue.setText(UIConstants.loadGenderString(pDefaultGender));
         m_breedValue = new AutoCompleteTextField(1,
                  new BreedTableModel(), true);
         m_heightValue = new NumberEntryTextField();
         m_birthDateValue = new DateEntryField();
         m_purebredValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);
         m_saleDateValue = new DateEntryField();
         // The sale date defaults to today.
         Date selectedDate = new Date();
         GregorianCalendar today = new GregorianCalendar();
         selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
         // Calendar.MONTH counts from zero while Date here uses 1 to 12; a March date gives 2 from
         // the calendar, which is stored as 3.
         selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
         selectedDate.setYear(today.get(Calendar.YEAR));
         m_saleDateValue.setDate(selectedDate);
         m_salePriceValue = new NumberEntryTextField(8);
         m_saleWeightValue = new NumberEntryTextField(8);
         // The buyer list takes no third flag, unlike the seller list, and OkAction accepts a
         // buyer only as a selected row. The seller, by contrast, may also be typed in and
         // quick-added.
         m_buyerValue = new AutoCompleteTextField(1,
                  new ManagedOwnerTableModel());
         m_sellerValue = new AutoCompleteTextField(1,
                  new OwnerTableModel(false), true);

         gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.NONE;
         gc.anchor = GridBagConstraints.WEST;
         gc.insets = new RMInsets(10, 5, 5, 5);
         JLabel displayIDLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
         // The labels drawn in C_REQUIRED_FIELD mark the inputs that OkAction rejects when they
         // are missing: display ID, gender, breed, buyer, seller and sale date.
         displayIDLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(displayIDLabel, Font.BOLD, true);
         add(displayIDLabel, gc);
         gc.gridy = 1;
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

         // Display name, breed, buyer and seller span columns 1 to 3, because nothing sits beside
         // them in columns 2 and 3.
         gc.gridx = 1;
         gc.gridy = 0;
         gc.insets = new RMInsets(10, 0, 5, 5);
         gc.weightx = 1.0;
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

         // The gridwidth goes back to 1 for the rows that share their line with a column 2 label
         // and a column 3 field.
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

         // Secondary labels keep their natural size, with no fill and no horizontal weight, so
         // only the field columns take up extra width.
         gc.gridx = 2;
         gc.gridy = 1;
         gc.fill = GridBagConstraints.NONE;
         gc.weightx = 0.0;
         JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"),
                  SwingConstants.LEFT);
         // Country uses the conditional colour because OkAction requires it only when a tracking
         // ID is entered.
         countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
         UIHelper.updateFont(countryLabel, Font.BOLD, true);
         add(countryLabel, gc);
         gc.gridy = 2;
         JLabel heightLabel = new JLabel(UIConstants.loadString("S_HEIGHT_LABEL"),
                  SwingConstants.LEFT);
         add(heightLabel, gc);
         gc.gridy = 7;
         JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"),
                  SwingConstants.LEFT);
         add(saleWeightLabel, gc);
         gc.gridy = 4;
         // The purebred check box sits in column 2 of the birth date row, with no separate label.
         add(m_purebredValue, gc);

         gc.gridx = 3;
         // An empty filler takes column 3 of the birth date row, since the constraints still point
         // at row 4, so that grid cell is not left empty.
         add(new JPanel(), gc);

         gc.gridx = 3;
         gc.gridy = 8;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1.0;
         gc.gridwidth = 2;
         // A filler spanning two columns pads the sale price row to the right, so the price field
         // keeps to column 1.
         add(new JPanel(), gc);

         gc.gridy = 1;
         gc.gridx = 3;
         gc.gridwidth = 1;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1.0;
         // Country, height and sale weight fill column 3 horizontally, beside the labels placed in
         // column 2.
         add(m_countryValue, gc);
         gc.gridy = 2;
         add(m_heightValue, gc);
         gc.gridy = 7;
         add(m_saleWeightValue, gc);

         // The notes span all four columns, and with weighty 1 they take all the extra vertical
         // space when the dialog is resized.
         gc.gridy = 9;
         gc.gridx = 0;
         gc.gridwidth = 4;
         gc.weighty = 1.0;
         gc.fill = GridBagConstraints.BOTH;
         gc.insets = new RMInsets(0, 5, 5, 5);
         add(descriptionPanel, gc);

         // Set up the dialog buttons
         m_okAction = new OkAction();
         JButton okButton = new JButton(m_okAction);
         // The buttons and actions are kept in fields so that clear() can detach them later.
         m_okButton = okButton;
         m_cancelAction = new CancelAction();
         JButton cancelButton = new JButton(m_cancelAction);
         m_cancelButton = cancelButton;

         // Now set up the panel that we'll put the buttons in
         JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         buttonPanel.add(okButton);
         buttonPanel.add(cancelButton);

         // The weighty is reset to 0 so the button row keeps its height and stays anchored at the
         // bottom right, under the notes.
         gc.gridx = 3;
         gc.gridy = 10;
         gc.gridwidth = 1;
         gc.weighty = 0.0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.insets = new RMInsets(0, 2, 2, 0);
         gc.anchor = GridBagConstraints.SOUTHEAST;
         add(buttonPanel, gc);
      }

      /**
       * After each layout pass while the panel is visible, focus goes back to the display name
       * field, so that field has focus when the dialog first appears.
       */
      public void doLayout()
      {
         super.doLayout();

         if (isVisible())
         {
            m_displayNameValue.requestFocus();
         }
      }
   }

   /**
    * Returns the information collected by the dialog.
    * 
    * @return the information collected by the dialog
    */
   public EquineAnimal getAnimal()
   {
      // Null until OkAction succeeds; after a cancel it stays null.
      return m_animal;
   }
   
   /**
    * Releases resources held by this object
    */   
   public void clear()
   {
      // Empties the dialog and then the inner panel, then removes the actions from the buttons.
      // Both actions call this after hiding the dialog and before dispose().
      this.removeAll();
      m_buyAnimalPanel.removeAll();
      
      m_okButton.removeActionListener(m_okAction);
      m_cancelButton.removeActionListener(m_cancelAction);
   }

   /**
    * Action that fires when the user clicks OK
    */
   public class OkAction extends AbstractAction
   {
      public OkAction()
      {
         super(UIMainConstants.loadString("S_OK"));
      }

      public void actionPerformed(ActionEvent event)
      {
         // Resolves the seller first and then the breed, asking whether to quick-add a typed name.
         // It stores any new entities, builds the animal, the purchase event and two ID records
         // from the fields, validates them, and closes only when every check passes. Any return
         // before the end leaves the dialog open with its input intact.
         try
         {
            // "-1" stands for no seller chosen; later steps test for it to choose where the ID
            // comes from.
            String sellerId = "-1";
            Owner owner = null;
            Breed breed = null;
            if (m_sellerValue.getCurrentlySelectedRow() != null)
            {
               // A row picked from the list already names an existing owner, so its entity ID is
               // used as it is.
               sellerId = ((EntityItem) m_sellerValue.getCurrentlySelectedRow()).entityId;
            }
            else
            {
               // If someone typed in a name instead of picking a member of the
               // list, then they probably meant to create a new member.
               // If they didn't type in anything, the seller is left unset.
               String newOwner = m_sellerValue.getText();
               // Blank text or the localized unknown text leaves the seller ID at "-1" without
               // prompting.
               if (newOwner == null || newOwner.trim().equals("")
                        || newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
               {
               }
               else
               {
                  int choice = RanchManagerQuickAddDialog.displayMessage(newOwner,
                           UIConstants.loadString("S_OWNER_CATEGORY"));
                  // Only choice 0 creates the owner; any other answer returns at once and nothing
                  // is stored.
                  if (choice == 0)
                  {
                     // Create a new owner and select it
                     owner = new Owner();
                     owner.setName(newOwner);

                     // Generate an ID that we can use later
                     String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
                              "OwnerCategory").getNextSequenceNumber();
                     owner.setUniqueId(nextID);
                     sellerId = nextID;
                  }
                  else
                  {
                     // Any other choice leaves the dialog open for the user.
                     return;
                  }
               }
            }

            String breedId = "-1";
            // The same steps as for the seller, applied to the breed list and EquineBreedCategory.
            if (m_breedValue.getCurrentlySelectedRow() != null)
            {
               breedId = ((EntityItem) m_breedValue.getCurrentlySelectedRow()).entityId;
            }
            else
            {
               // If someone typed in a name instead of picking a member of the
               // list, then they probably meant to create a new member.
               // If they didn't type in anything, the breed is left unset.
               String newBreed = m_breedValue.getText();
               if (newBreed == null || newBreed.trim().equals("")
                        || newBreed.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
               {
               }
               else
               {
                  int choice = RanchManagerQuickAddDialog.displayMessage(newBreed,
                           UIConstants.loadString("S_BREED_CATEGORY"));
                  if (choice == 0)
                  {
                     // Create a new breed and select it
                     breed = new Breed();
                     breed.setName(newBreed);

                     // Generate an ID that we can use later
                     String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory(
                              "EquineBreedCategory").getNextSequenceNumber();
                     breed.setUniqueId(nextID);
                     breedId = nextID;
                  }
                  else
                  {
                     // Any other choice leaves the dialog open for the user.
                     return;
                  }
               }
            }

            // New entities are stored only after both prompts were accepted, so declining the
            // breed prompt stores neither the owner nor the breed. The field gets a fresh table
            // model so the new entry appears in its list, and its text is set to the new display
            // name.
            if (owner != null)
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(
                        owner);
               m_sellerValue.setModel(new OwnerTableModel());
               m_sellerValue.setText(owner.getDisplayName());
            }
            if (breed != null)
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory")
                        .addEntity(breed);
               // Refreshes the breed field in the same way, so it lists and shows the newly added
               // breed.
               m_breedValue.setModel(new BreedTableModel());
               m_breedValue.setText(breed.getDisplayName());
            }

            // Now construct the animal from the user's input.
            EquineAnimal animal = new EquineAnimal();
            PurchaseAnimalEvent purchaseEvent = new PurchaseAnimalEvent();
            AnimalIDRecord oldIDRecord = new AnimalIDRecord();
            AnimalIDRecord newIDRecord = new AnimalIDRecord();
            animal.setDisplayName(m_displayNameValue.getText());
            animal.setBirthDate(m_birthDateValue.getDate().cloneDate());
            // The seller's ID record starts at the birth date and ends at the sale date set
            // further down; the buyer's record starts at the sale date.
            oldIDRecord.setStartDate(m_birthDateValue.getDate().cloneDate());
            animal.setPurebred(m_purebredValue.isSelected());
            animal.setRaised(false);
            EntityItem selection = new EntityItem("-1", "");
            // While the breed ID is still "-1", the currently selected row is used, and a null row
            // gives "-1". Otherwise the resolved or newly created ID is wrapped, so a quick-added
            // breed with sequence number N is stored as breed N.
            selection = breedId.equals("-1") ? (EntityItem) m_breedValue.getCurrentlySelectedRow()
                     : new EntityItem(breedId, "");
            animal.setBreed(selection == null ? "-1" : selection.entityId);
            EnumItem enumSelection = (EnumItem) m_genderValue.getCurrentlySelectedRow();
            // With no gender row selected the gender becomes -1, which the gender check rejects.
            animal.setGender(enumSelection == null ? -1 : enumSelection.enumValue);
            animal.setHeight(m_heightValue.getText());
            // One seller ID is written to three places: the animal's owner, the event's seller and
            // the owner of the old ID record. That makes the seller the owner before the sale.
            selection = sellerId.equals("-1") ? (EntityItem) m_sellerValue.getCurrentlySelectedRow()
                     : new EntityItem(sellerId, "");
            animal.setOwner(selection == null ? "-1" : selection.entityId);
            purchaseEvent.setSeller(selection == null ? "-1" : selection.entityId);
            oldIDRecord.setOwner(selection == null ? "-1" : selection.entityId);
            // Premise IDs for the old record come from the stored seller. A quick-added seller can
            // be found here because it was added to OwnerCategory above.
            Owner oldOwner = selection == null ? null
                     : (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
                              "OwnerCategory").loadEntity(selection.entityId);
            if (oldOwner != null)
            {
               oldIDRecord.setFederalPremiseID(oldOwner.getFederalPremiseID());
               oldIDRecord.setLocalPremiseID(oldOwner.getLocalPremiseID());
            }
            // The buyer is read only from the selected row; typed text is never resolved or
            // quick-added.
            selection = (EntityItem) m_buyerValue.getCurrentlySelectedRow();
            purchaseEvent.setOwner(selection == null ? "-1" : selection.entityId);
            newIDRecord.setOwner(selection == null ? "-1" : selection.entityId);
            Owner newOwner = selection == null ? null
                     : (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
                              "OwnerCategory").loadEntity(selection.entityId);
            if (newOwner != null)
            {
               newIDRecord.setFederalPremiseID(newOwner.getFederalPremiseID());
               newIDRecord.setLocalPremiseID(newOwner.getLocalPremiseID());
            }
            // The sale date is copied three times, each from a separate cloneDate() call: as the
            // event date, as the end of the seller's record and as the start of the buyer's
            // record.
            purchaseEvent.setEventDate(m_saleDateValue.getDate().cloneDate());
            oldIDRecord.setEndDate(m_saleDateValue.getDate().cloneDate());
            newIDRecord.setStartDate(m_saleDateValue.getDate().cloneDate());
            purchaseEvent.setSalePrice(m_salePriceValue.getText());
            purchaseEvent.setSaleWeight(m_saleWeightValue.getText());
            purchaseEvent.setDescription(m_notesValue.getText());
            oldIDRecord.setID(m_trackingIDValue.getText());
            // Both records get the same tracking ID and country; only their owners, premise IDs
            // and date ranges differ.
            newIDRecord.setID(m_trackingIDValue.getText());
            oldIDRecord.setCountry(m_countryValue.getText());
            newIDRecord.setCountry(m_countryValue.getText());

            // Checks run in a fixed order and only the first failure is reported. Owners or breeds
            // quick-added above stay stored even when a check fails here.
            if (animal.getDisplayName() == null || animal.getDisplayName().trim().equals(""))
            {
               RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this,
                        UIConstants.loadString("E_DISPLAY_NAME_REQUIRED"));
               return;
            }
            if (animal.getGender() == -1)
            {
               RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this,
                        UIConstants.loadString("E_GENDER_REQUIRED"));
               return;
            }
            if (animal.getBreed() == null)
            {
               RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this,
                        UIConstants.loadString("E_BREED_REQUIRED"));
               return;
            }
            // The birth date is optional: a year of 0 counts as not entered and is not checked,
            // while any other year must pass RanchCalculator.isDateValid.
            if (animal.getBirthDate().getYear() != 0 && !RanchCalculator.isDateValid(animal.getBirthDate()))
            {
               RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this,
                        UIConstants.loadString("E_INVALID_BIRTH_DATE"));
               return;
            }
            // A sale date year of zero or less is reported as missing before the date is checked
            // for validity.
            if (purchaseEvent.getEventDate().getYear() <= 0)
            {
               RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this,
                        UIConstants.loadString("E_SALE_DATE_REQUIRED"));
               return;
            }
            if (!RanchCalculator.isDateValid(purchaseEvent.getEventDate()))
            {
               RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this,
                        UIConstants.loadString("E_SALE_DATE_INVALID"));
               return;
            }
            // The buyer must have been picked from the list; a typed buyer name is rejected here.
            if (m_buyerValue.getCurrentlySelectedRow() == null || purchaseEvent.getBuyer() == null)
            {
               RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this,
                        UIConstants.loadString("E_BUYER_REQUIRED"));
               return;
            }
            if (purchaseEvent.getSeller() == null)
            {
               RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this,
                        UIConstants.loadString("E_SELLER_REQUIRED"));
               return;
            }
            // A non-blank tracking ID makes the country required, and both ID records are
            // inserted, the seller's before the buyer's; with a blank tracking ID no ID record is
            // added.
            if ((m_trackingIDValue.getText() != null)
                     && (!m_trackingIDValue.getText().trim().equals("")))
            {
               if (m_countryValue.getText() == null || m_countryValue.getText().trim().equals(""))
               {
                  RanchManagerMessageDialog.displayMessage(BuyAnimalDialog.this,
                           UIConstants.loadString("E_COUNTRY_REQUIRED"));
                  return;
               }
               animal.insertAnimalIDRecord(oldIDRecord);
               animal.insertAnimalIDRecord(newIDRecord);
            }
            // The purchase event is attached to the animal whether or not ID records were added.
            animal.insertEvent(purchaseEvent);

            // Only this path clears the cancel flag and stores the animal, then hides the dialog
            // so show() returns in the constructor, releases the components and disposes the
            // window.
            m_cancelled = false;
            m_animal = animal;
            setVisible(false);
            clear();
            dispose();
         }
         catch (Throwable exc)
         {
            // Any Throwable is logged and shown in an error dialog; the dialog itself stays open.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                     exc.getMessage()));
         }
      }
   }

   /**
    * Closes the dialog without building an animal, so getAnimal() keeps returning null.
    */
   public class CancelAction extends AbstractAction
   {
      public CancelAction()
      {
         super(UIMainConstants.loadString("S_CANCEL"));
      }

      public void actionPerformed(ActionEvent event)
      {
         try
         {
            // Setting the flag keeps the result explicit, even though it already starts as true.
            m_cancelled = true;
            // Hiding the dialog first lets the blocked show() in the constructor return before the
            // dialog's parts are released and disposed.
            setVisible(false);
            clear();
            dispose();
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                     exc.getMessage()));
         }
      }
   }

   /**
    * Starts true so that any way of closing the dialog other than a successful OK reads as
    * cancelled.
    */
   private boolean m_cancelled = true;
   private SelectAllTextField m_displayNameValue = null;
   private AutoCompleteTextField m_genderValue = null;
   private AutoCompleteTextField m_breedValue = null;
   private NumberEntryTextField m_heightValue = null;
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
   private SelectAllTextField m_trackingIDValue = null;
   private AutoCompleteTextField m_countryValue = null;
   /**
    * Set only by OkAction's success path; read by getAnimal().
    */
   private EquineAnimal m_animal = null;

}
