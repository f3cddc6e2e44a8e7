/*
 * Shows a modal dialog where the user enters a new sheep's identity, tags, breed, horns, birth
 * data and owner, and builds a SheepAnimal from those fields when OK is pressed. The constructor
 * keeps the reference animal, sizes and centres the dialog over the application frame, and lets
 * DirectEnterPanel create every input field and the OK and Cancel buttons before showing the
 * dialog modally. OkAction quick-adds any typed owner or breed not in the lists, copies the fields
 * into a new animal and ID record, runs the checks in a fixed order, and on success stores the
 * animal and clears the cancelled flag. CancelAction only keeps the flag set. Both then call
 * setVisible(false), clear() and dispose(), after which the caller reads isCancelled() and
 * getAnimal().
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalIDRecord;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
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

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal editor whose result is read from getAnimal() and isCancelled() once the constructor, which
 * blocks in show(), returns.
 */
public class AnimalDirectEnterDialog extends JDialog
{ 
   /**
    * Closes the dialog without building an animal, so getAnimal() keeps returning null.
    */
   public class CancelAction extends AbstractAction
   {
      public CancelAction()
      {
         super(UIMainConstants.loadString("S_CANCEL"));
      }

      public void actionPerformed(ActionEvent anEvent)
      {
         try
         {
            // Set explicitly so isCancelled() reports true no matter what state the flag was in.
            AnimalDirectEnterDialog.this.m_cancelled = true;
            AnimalDirectEnterDialog.this.setVisible(false);
            // Must come after setVisible(false), because clear() strips the panel and unhooks the
            // button actions.
            AnimalDirectEnterDialog.this.clear();
            AnimalDirectEnterDialog.this.dispose();
         }
         catch (Throwable t)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
         }

      }
   }

   /**
    * Lays the fields out on a four-column grid: labels in column 0, values in column 1, more
    * labels in column 2 and their values in column 3. Rows 0 to 9 hold fields, row 10 the check
    * boxes, row 11 a vertical filler and row 12 the buttons.
    */
   public class DirectEnterPanel extends JPanel
   {
      /**
       * Assigns the outer dialog's field and button members. It must run before clear() or
       * OkAction touch them, which the dialog constructor ensures by building this panel before
       * show().
       */
      public DirectEnterPanel(int defaultGender, String defaultBreed)
      {
         setLayout(new RanchManagerGridBagLayout());

         // ok, create all of the fields
         m_displayNameValue = new SelectAllTextField();
         m_trackingIDValue = new SelectAllTextField();
         m_countryValue = new AutoCompleteTextField(1,
               new CountryTableModel(), true);

         m_genderValue = new AutoCompleteTextField(1,
               new GenderTableModel());
         // Gender is fixed by the caller: the field shows the default and is disabled, so the user
         // cannot type a different value.
         m_genderValue.setText(UIConstants.loadGenderString(defaultGender));
         m_genderValue.setEnabled(false);
         // new breeds may be quick-added from here
         m_breedValue = new AutoCompleteTextField(1,
               new BreedTableModel(), true);
         // The caller's default breed is prefilled. If its text matches no list row, OkAction
         // treats it like any typed breed and offers a quick add.
         m_breedValue.setText(defaultBreed);

         m_hornsValue = new AutoCompleteTextField(1,
               new HornsTableModel());
         // Horns start at the polled value, so that required field is filled unless the user
         // clears it.
         m_hornsValue.setText(UIConstants.loadString("S_POLLED"));

         //animal birthdate
         m_birthDateValue = new DateEntryField();

         m_purebredValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);
         m_raisedValue = new JCheckBox(UIConstants.loadString("S_RAISED_LABEL"), false);

         // Built with a false argument here. After an owner quick-add, OkAction swaps in a model
         // built with the no-argument constructor.
         m_buyerValue = new AutoCompleteTextField(1,
               new OwnerTableModel(false), true);

         m_nameValue = new SelectAllTextField();
         m_plasticTagValue = new SelectAllTextField();
         m_metalTagValue = new SelectAllTextField();
         m_brisketTagValue = new SelectAllTextField();
         m_tattooValue = new SelectAllTextField();
         m_registrationNumberValue = new SelectAllTextField();
         m_birthWeightValue = new NumberEntryTextField();
         m_birthEaseValue = new AutoCompleteTextField(1,
               new CalvingEaseTableModel(), true);
         m_markAnimalValue = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_LABEL"), false);
         m_twinValue = new JCheckBox(UIConstants.loadString("S_TWIN_LABEL"), false);

         // first column
         GridBagConstraints gc = new GridBagConstraints();

         // create and add the labels.
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.NONE;
         gc.anchor = GridBagConstraints.WEST;
         // Only the first row gets a top inset of 10, which spaces it from the dialog edge. Later
         // rows reset the top inset to 0.
         gc.insets = new RMInsets(10, 5, 5, 5);

         // Display Name
         JLabel label = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
         // Required fields get the required colour and bold text. Birth date and country use the
         // conditional colour, matching OkAction, which demands a birth date only for raised
         // animals and a country only when a tracking ID is given.
         label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(label, Font.BOLD, true);
         add(label, gc);

         // Name
         gc.gridy++;
         gc.insets = new RMInsets(0, 5, 5, 5);
         label = new JLabel(UIConstants.loadString("S_NAME_LABEL"));
         add(label, gc);

         gc.gridy++;
         label = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"));
         add(label, gc);

         // tattoo
         gc.gridy++;
         label = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
         add(label, gc);

         // tracking id
         gc.gridy++;
         label = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
         add(label, gc);

         // Gender
         gc.gridy++;
         label = new JLabel(UIConstants.loadString("S_GENDER_LABEL"));
         label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(label, Font.BOLD, true);
         add(label, gc);

         // Breed
         gc.gridy++;
         label = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
         label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(label, Font.BOLD, true);
         add(label, gc);

         // Birth Date
         gc.gridy++;
         label = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
         label.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
         UIHelper.updateFont(label, Font.BOLD, true);
         add(label, gc);

         // birth ease
         gc.gridy++;
         label = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"));
         add(label, gc);

         // Buyer
         gc.gridy++;
         label = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
         label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(label, Font.BOLD, true);
         add(label, gc);

         // Display Name
         gc.gridx = 1;
         // Display name, breed and buyer are added first, while gridwidth is 3, so they stretch
         // across columns 1 to 3. The row numbers here and below are hard-coded to match the label
         // order above, e.g. breed is the seventh label and so sits on row 6. Inserting a label
         // means renumbering them.
         gc.gridy = 0;
         gc.insets = new RMInsets(10, 0, 5, 5);
         gc.weightx = 1.0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.gridwidth = 3;
         add(m_displayNameValue, gc);

         // Breed
         gc.gridy = 6;
         gc.insets = new RMInsets(0, 0, 5, 5);
         add(m_breedValue, gc);

         // Buyer
         gc.gridy = 9;
         add(m_buyerValue, gc);

         // Name
         gc.gridy = 1;
         // Width goes back to one column, so the remaining column-1 values leave columns 2 and 3
         // free for the second set of labels and fields.
         gc.gridwidth = 1;
         add(m_nameValue, gc);

         // metal tag
         gc.gridy = 2;
         add(m_metalTagValue, gc);

         // tattoo
         gc.gridy = 3;
         add(m_tattooValue, gc);

         // tracking id
         gc.gridy = 4;
         add(m_trackingIDValue, gc);

         // Gender
         gc.gridy = 5;
         add(m_genderValue, gc);

         // Birth Date
         gc.gridy = 7;
         add(m_birthDateValue, gc);

         // birth ease
         gc.gridy = 8;
         add(m_birthEaseValue, gc);

         // second column
         // create and add the labels.
         gc.gridx = 2;
         // Second-column labels use rows 1 to 5 and 7 only, because rows 0, 6 and 9 already hold
         // the three spanning fields.
         gc.gridy = 1;
         gc.fill = GridBagConstraints.NONE;
         gc.weightx = 0.0;
         label = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"), SwingConstants.LEFT);
         add(label, gc);

         // brisket tag
         gc.gridy = 2;
         label = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"), SwingConstants.LEFT);
         add(label, gc);

         // registration number 
         gc.gridy = 3;
         label = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"),
               SwingConstants.LEFT);
         add(label, gc);

         // country
         gc.gridy = 4;
         label = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
         label.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
         UIHelper.updateFont(label, Font.BOLD, true);
         add(label, gc);

         // horns
         gc.gridy = 5;
         label = new JLabel(UIConstants.loadString("S_HORNS_LABEL"), SwingConstants.LEFT);
         label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(label, Font.BOLD, true);
         add(label, gc);

         // birth weight
         gc.gridy = 7;
         label = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), SwingConstants.LEFT);
         add(label, gc);

         // check box row
         // Pure Bred
         gc.gridy = 10;
         // The check boxes share row 10, one per column, still with gridwidth 1 and no horizontal
         // fill.
         gc.gridx = 0;
         add(m_purebredValue, gc);

         // Raised
         gc.gridx = 1;
         add(m_raisedValue, gc);

         gc.gridx = 2;
         add(m_twinValue, gc);

         gc.gridx = 3;
         add(m_markAnimalValue, gc);

         // spacer
         gc.gridx = 3;
         gc.gridy = 9;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1.0;
         gc.gridwidth = 2;
         add(new JPanel(), gc);

         // fourth column

         // plastic tag
         gc.gridy = 1;
         // Column-3 values stretch horizontally (weightx 1.0) on the same rows as their column-2
         // labels.
         gc.gridx = 3;
         gc.gridwidth = 1;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1.0;
         add(m_plasticTagValue, gc);

         // brisket tag
         gc.gridy = 2;
         add(m_brisketTagValue, gc);

         // registration number
         gc.gridy = 3;
         add(m_registrationNumberValue, gc);

         // country
         gc.gridy = 4;
         add(m_countryValue, gc);

         // horns
         gc.gridy = 5;
         add(m_hornsValue, gc);

         // Birth Weight
         gc.gridy = 7;
         add(m_birthWeightValue, gc);

         // spacer
         gc.gridx = 0;
         // A filler spanning all four columns with weighty 1.0 absorbs extra height, so the fields
         // stay at the top and the buttons at the bottom when the dialog grows.
         gc.gridy = 11;
         gc.gridwidth = 4;
         gc.fill = GridBagConstraints.BOTH;
         gc.weighty = 1.0;
         add(new JPanel(), gc);

         // add the buttons
         m_okAction = new OkAction();
         final JButton okButton = new JButton(m_okAction);
         m_okButton = okButton;

         m_cancelAction = new CancelAction();
         final JButton cancelButton = new JButton(m_cancelAction);
         m_cancelButton = cancelButton;

         final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         buttonPanel.add(okButton);
         buttonPanel.add(cancelButton);

         // now add the button panel to the bottom

         gc.gridx = 3;
         // Button panel sits alone in column 3, row 12, anchored to the south-east corner, and
         // right-aligns OK and Cancel.
         gc.gridy = 12;
         gc.gridwidth = 1;

         gc.weighty = 0.0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.insets = new RMInsets(0, 2, 2, 0);
         gc.anchor = GridBagConstraints.SOUTHEAST;

         add(buttonPanel, gc);
      }

      /**
       * Every layout pass while visible puts focus on the display name field, so a resize also
       * moves focus back there.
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
    * Validates the entered data and, if every check passes, stores the new animal and closes the
    * dialog.
    */
   public class OkAction extends AbstractAction
   {
      public OkAction()
      {
         super(UIMainConstants.loadString("S_OK"));
      }

      /**
       * The steps are: resolve the buyer, resolve the breed, insert any quick-added entities,
       * build the animal, then run the checks. Declining a quick-add prompt, or failing a check,
       * returns early with the dialog still open and its fields intact, so the user can correct
       * them and press OK again.
       */
      public void actionPerformed(ActionEvent anEvent)
      {
         try
         {
            // before we do anything, check to see if ranch user wants to quickadd or
            // cancel the quickadd for the new entity
            Owner newOwner = null;
            Breed newBreed = null;

            // "-1" marks that no owner ID is known yet. It stays so when the buyer field is blank
            // or holds the unknown string.
            String buyerID = "-1";

            // A row picked from the completion list wins over whatever text is typed.
            if (m_buyerValue.getCurrentlySelectedRow() != null)
            {
               buyerID = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
            }
            else
            {
               String buyer = m_buyerValue.getText();
               // Only non-blank text other than the unknown string leads to a quick-add prompt.
               if (buyer != null && !buyer.trim().equals("")
                     && !buyer.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
               {
                  // give the ranch manager the option to quick add or cancel

                  if (RanchManagerQuickAddDialog.displayMessage(buyer,
                        UIConstants.loadString("S_OWNER_CATEGORY")) != 0)
                  {
                     // ranch manager cancelled the quickadd
                     return;
                  }

                  newOwner = new Owner();
                  newOwner.setName(buyer);
                  // The ID is assigned now, but the owner is added to the data model only after
                  // the breed prompt too has been accepted. Declining the breed therefore stores
                  // neither entity.
                  String newBuyerID = RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "OwnerCategory").getNextSequenceNumber();
                  newOwner.setUniqueId(newBuyerID);
                  buyerID = newBuyerID;
               }
            }

            String breedID = "-1";

            if (m_breedValue.getCurrentlySelectedRow() != null)
            {
               breedID = ((EntityItem)m_breedValue.getCurrentlySelectedRow()).entityId;
            }
            else
            {
               String breed = m_breedValue.getText();
               if (breed != null && !breed.trim().equals("")
                     && !breed.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
               {
                  // give the ranch manager the option to quick add or cancel

                  if (RanchManagerQuickAddDialog.displayMessage(breed,
                        UIConstants.loadString("S_BREED_CATEGORY")) != 0)
                  {
                     // ranch manager cancelled the quickadd
                     return;
                  }

                  // Same quick-add sequence as the owner, using the breed category's sequence
                  // number.
                  newBreed = new Breed();
                  newBreed.setName(breed);
                  String newBreedID = RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "SheepBreedCategory").getNextSequenceNumber();
                  newBreed.setUniqueId(newBreedID);
                  breedID = newBreedID;
               }
            }

            // ok, it is time to insert any user added data
            if (newOwner != null)
            {
               // Quick-added entities are stored before the animal checks run, so they stay in the
               // data model even if a later check rejects the animal.
               RanchManagerDataModel.getInstance().retrieveDataCategory(
                     "OwnerCategory").addEntity(newOwner);

               // now, name this owner to show up in the combo box
               m_buyerValue.setModel(new OwnerTableModel());
               m_buyerValue.setText(newOwner.getDisplayName());
            }

            if (newBreed != null)
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory(
                     "SheepBreedCategory").addEntity(newBreed);

               // now, name this breed to show up in the combo box
               m_breedValue.setModel(new BreedTableModel());
               m_breedValue.setText(newBreed.getDisplayName());
            }

            // ok, the ranch manager did NOT cancel
            final SheepAnimal newAnimal = new SheepAnimal();
            // The ID record gets the same start date and owner as the animal, but it is attached
            // only if a tracking ID is entered.
            AnimalIDRecord newIDRecord = new AnimalIDRecord();

            newAnimal.setDisplayName(m_displayNameValue.getText());
            newAnimal.setBirthDate(m_birthDateValue.getDate().cloneDate());
            newIDRecord.setStartDate(m_birthDateValue.getDate().cloneDate());
            EntityItem item;

            newAnimal.setPurebred(m_purebredValue.isSelected());
            newAnimal.setRaised(false);

            // Starts as the "-1" placeholder before the breed is resolved.
            item = new EntityItem("-1", "");

            // breed

            if (!breedID.equals("-1"))
            {
               item = new EntityItem(breedID, "");
            }
            else
            {
               // Reached only when breedID is still "-1". That normally means no row is selected,
               // so item is null and the breed is stored as "-1". For example, a blank breed field
               // gives breedID "-1" and a null row, so "-1" is stored.
               item = (EntityItem)m_breedValue.getCurrentlySelectedRow();
            }

            newAnimal.setBreed(item == null ? "-1" : item.entityId);

            // gender

            EnumItem enumItem = (EnumItem)m_genderValue.getCurrentlySelectedRow();
            // With no selected row, gender becomes -1, which the gender check below rejects.
            newAnimal.setGender(enumItem == null ? -1 : enumItem.enumValue);

            // horns

            enumItem = (EnumItem)m_hornsValue.getCurrentlySelectedRow();
            // Horns default to -1 in the same way, which the horns check below rejects.
            newAnimal.setHorns(enumItem == null ? -1 : enumItem.enumValue);

            // buyer

            if (!buyerID.equals("-1"))
            {
               item = new EntityItem(buyerID, "");
            }
            else
            {
               item = (EntityItem)m_buyerValue.getCurrentlySelectedRow();
            }

            // The owner resolves the same way as the breed, and the ID record receives the same
            // value.
            newAnimal.setOwner(item == null ? "-1" : item.entityId);
            newIDRecord.setOwner(item == null ? "-1" : item.entityId);

            //tracking id
            newIDRecord.setID(m_trackingIDValue.getText());

            //country
            newIDRecord.setCountry(m_countryValue.getText());

            // Name
            newAnimal.setName(m_nameValue.getText());

            // plastic ear tag
            newAnimal.setPlasticEarTag(m_plasticTagValue.getText());

            // Metal ear tag
            newAnimal.setMetalEarTag(m_metalTagValue.getText());

            // brisket tag
            newAnimal.setBrisketTag(m_brisketTagValue.getText());

            // tattoo
            newAnimal.setTattoo(m_tattooValue.getText());

            // registration number
            newAnimal.getPurebredData().setRegistrationNumber(
                  m_registrationNumberValue.getText());

            // birth weight
            newAnimal.setBirthWeight(m_birthWeightValue.getText());

            // birth ease
            newAnimal.setBirthEase(m_birthEaseValue.getText());

            // twin
            newAnimal.setTwin(m_twinValue.isSelected());

            // markAnimal
            newAnimal.setMarkAnimal(m_markAnimalValue.isSelected());

            // raised
            newAnimal.setRaised(m_raisedValue.isSelected());

            // a display name is required so the animal can be referenced
            if (newAnimal.getDisplayName() == null
                  || newAnimal.getDisplayName().trim().equals(""))
            {
               // Each check shows one message and returns. They run in this order, so only the
               // first problem is reported per OK press.
               RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,
                     UIConstants.loadString("E_DISPLAY_NAME_REQUIRED"));
               return;
            }

            if (newAnimal.getGender() == -1)
            {
               RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,
                     UIConstants.loadString("E_GENDER_REQUIRED"));
               return;
            }

            // Fails when no horns row is selected, for example when the user clears the prefilled
            // polled text.
            if (newAnimal.getHorns() == -1)
            {
               RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,
                     UIConstants.loadString("E_HORNS_REQUIRED"));
               return;
            }

            if (newAnimal.getBreed() == null)
            {
               RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,
                     UIConstants.loadString("E_BREED_REQUIRED"));
               return;
            }

            // A raised animal needs a birth year above 0, e.g. Raised ticked with a year of 0
            // shows this message.
            if (newAnimal.isRaised() && newAnimal.getBirthDate().getYear() <= 0)
            {
               RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,
                     UIConstants.loadString("E_BIRTH_DATE_REQUIRED"));
               return;
            }

            // if birth date is specified, it had better be a valid date
            if (newAnimal.getBirthDate().getYear() != 0
                  && !RanchCalculator.isDateValid(newAnimal.getBirthDate()))
            {
               // Validity is checked only for a non-zero year, so a year of 0 passes for an animal
               // that is not raised.
               RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,
                     UIConstants.loadString("E_INVALID_BIRTH_DATE"));
               return;
            }

            // if the ranch manager specifies a tracking id, the country
            // field is required

            if (m_trackingIDValue.getText() != null
                  && !m_trackingIDValue.getText().trim().equals(""))
            {
               // we also want to verify the country
               if (m_countryValue.getText() == null
                     || m_countryValue.getText().trim().equals(""))
               {
                  // A country is required only when a tracking ID is given, which is the only case
                  // where the ID record is inserted.
                  RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,
                        UIConstants.loadString("E_COUNTRY_REQUIRED"));
                  return;
               }

               // Without a tracking ID the record is dropped, even though its start date and owner
               // were set above.
               newAnimal.insertAnimalIDRecord(newIDRecord);
            }

            if (newAnimal.getOwner() == null)
            {
               RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,
                     UIConstants.loadString("E_OWNER_REQUIRED"));
               return;
            }

            // ok, if the ranch manager specifies a birthdate and is a child
            // of a parent, and the parent also has a birth date, and the
            // birth date of the parent is newer than that of the child,
            // disallow the creation.
            if (newAnimal.getBirthDate().getYear() != 0
                  && m_child != null
                  && m_child.getBirthDate().getYear() != 0
                  && newAnimal.getBirthDate().isOnOrAfter(m_child.getBirthDate()))
            {
               // The new animal must be born strictly before m_child. Equal dates are rejected
               // too, because isOnOrAfter covers them. The check is skipped when m_child is null
               // or either year is 0.
               RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,
                     UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
               return;
            }

            // check for uniqueness
            String matchingID = RanchManagerDataModel.getInstance().retrieveDataCategory(
                  "SheepAnimalCategory").lookupIDByEntity(
                  newAnimal);
            // "-1" from lookupIDByEntity means no existing animal matches. A match carrying a
            // different ID is reported as a duplicate.
            if (!matchingID.equals("-1")
                  && !matchingID.equals(newAnimal.getUniqueId()))
            {
               // duplicate entity names cannot exist
               RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,
                     UIConstants.loadString("E_NAME_ALREADY_EXISTS"));
               return;
            }

            // now, we are good
            m_cancelled = false;
            m_animal = newAnimal;

            AnimalDirectEnterDialog.this.setVisible(false);
            AnimalDirectEnterDialog.this.clear();
            AnimalDirectEnterDialog.this.dispose();

         }
         catch (Throwable t)
         {
            // Any failure is logged and shown, and the dialog stays open.
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
         }
      }
   }

   /**
    * child is the animal the new one is compared against for birth order. It may be null, which
    * skips that check. The constructor does not return until the user closes the dialog.
    */
   public AnimalDirectEnterDialog(SheepAnimal child, int defaultGender,
         String defaultBreed)
   {
      super(RanchManagerApplication.getApplicationFrame());

      m_child = child;

      // Frame size and position are captured to centre the dialog. For example, a 1000x800 frame
      // at (100,50) with an unscaled 650x450 dialog gives x = 100+500-325 = 275 and y = 50+400-225
      // = 225.
      final Dimension frameSize = RanchManagerApplication.getApplicationFrame().getSize();
      final Point frameLoc = RanchManagerApplication.getApplicationFrame().getLocation();

      getContentPane().setLayout(new BorderLayout());

      // Both branches request the same scaled 650x450 size.
      if (RanchManagerApplication.isWindows())
      {
         setSize(UIHelper.getScaledDimension(650, 450));
      }
      else
      {
         setSize(UIHelper.getScaledDimension(650, 450));
      }

      // center the window
      setLocation(frameLoc.x + (frameSize.width / 2)
            - (getSize().width / 2), frameLoc.y + (frameSize.height / 2)
            - (getSize().height / 2));

      // set the title
      setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));

      // ok, create the panel
      m_directEnterPanel = new DirectEnterPanel(defaultGender, defaultBreed);
      getContentPane().add(m_directEnterPanel, BorderLayout.CENTER);

      // Modality must be set before show(), which then blocks until OK or Cancel hides the dialog,
      // or the window is closed.
      setModal(true);
      show();
   }

   /**
    * Returns null unless OK passed every check. Cancel and closing the window leave it null.
    */
   public SheepAnimal getAnimal()
   {
      return m_animal;
   }

   /**
    * True unless OK succeeded, because the flag starts true and only a successful OK clears it.
    */
   public boolean isCancelled()
   {
      return m_cancelled;
   }

   /**
    * Resets the text fields, then removes all components and detaches the button actions.
    * Afterwards the dialog has no usable content, so it is called only just before dispose().
    */
   public void clear()
   {
      m_displayNameValue.clear();
      m_genderValue.clear();
      m_breedValue.clear();
      m_hornsValue.clear();
      m_birthDateValue.clear();
      m_buyerValue.clear();
      m_trackingIDValue.clear();
      m_countryValue.clear();
      m_birthWeightValue.clear();
      m_birthEaseValue.clear();
      m_nameValue.clear();
      m_plasticTagValue.clear();
      m_metalTagValue.clear();
      m_brisketTagValue.clear();
      m_tattooValue.clear();
      m_registrationNumberValue.clear();

      removeAll();
      m_directEnterPanel.removeAll();
      m_okButton.removeActionListener(m_okAction);
      m_cancelButton.removeActionListener(m_cancelAction);
   }

   /**
    * Starts true, so closing the window without pressing either button still reads as cancelled.
    */
   private boolean m_cancelled = true;

   private SelectAllTextField m_displayNameValue = null;

   private AutoCompleteTextField m_genderValue = null;

   private AutoCompleteTextField m_breedValue = null;

   private AutoCompleteTextField m_hornsValue = null;

   private DateEntryField m_birthDateValue = null;

   private JCheckBox m_purebredValue = null;

   private JCheckBox m_raisedValue = null;

   /**
    * Owner field whose model is replaced after an owner quick-add, so the new owner appears in the
    * completion list.
    */
   private AutoCompleteTextField m_buyerValue = null;

   private JButton m_okButton = null;

   private JButton m_cancelButton = null;

   private OkAction m_okAction = null;

   private CancelAction m_cancelAction = null;

   private DirectEnterPanel m_directEnterPanel = null;

   // management info data stuff
   private SelectAllTextField m_trackingIDValue = null;

   private AutoCompleteTextField m_countryValue = null;

   private NumberEntryTextField m_birthWeightValue = null;

   private AutoCompleteTextField m_birthEaseValue = null;

   private JCheckBox m_markAnimalValue = null;

   private JCheckBox m_twinValue = null;

   private SelectAllTextField m_nameValue = null;

   private SelectAllTextField m_plasticTagValue = null;

   private SelectAllTextField m_metalTagValue = null;

   private SelectAllTextField m_brisketTagValue = null;

   private SelectAllTextField m_tattooValue = null;

   private SelectAllTextField m_registrationNumberValue = null;

   /**
    * The built animal, set only by a successful OK.
    */
   private SheepAnimal m_animal = null;

   /**
    * Reference animal from the constructor, used only to require that the new animal's birth date
    * is earlier than this one's.
    */
   private SheepAnimal m_child = null;
}
