/*
 * Collects the details of an animal purchase in a modal form and, on OK, turns them into a new
 * WildlifeAnimal carrying a purchase event and, when a tracking ID is given, two ID records. The
 * constructor builds the panel and calls show(), which blocks until the modal dialog is hidden, so
 * the caller reads isCancelled() and getAnimal() once construction returns. OkAction may first
 * create a typed-in seller or breed after a quick-add prompt. It then copies every field into the
 * new objects and validates them, staying open on any failure. OkAction and CancelAction both hide
 * the dialog, call clear() and dispose it.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalIDRecord;
import com.renriRo.ranchManager.data.wildlife.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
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
import com.renriRo.ranchManager.ui.wildlife.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.CountryTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.HornsTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.OwnerTableModel;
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
 * Owns the form fields, which the inner panel creates and the inner actions read, plus the
 * cancelled flag and resulting animal that the caller reads after the blocking constructor
 * returns.
 */
public class BuyAnimalDialog extends JDialog
{

   /**
    * Lays the form out on a grid with four columns. Column 0 holds labels and column 1 holds their
    * values. Column 2 holds the second set of labels and the purebred checkbox, and column 3 holds
    * their values. Rows 0 to 8 are fields, row 9 is the notes panel and row 10 is the buttons.
    */
   public class BuyAnimalPanel extends JPanel
   {

      /**
       * Creates every field before placing it, because the labels and values are added in separate
       * passes that refer to the same fields; defaultGender only seeds the gender field's text.
       */
      public BuyAnimalPanel( int defaultGender )
      {
         setLayout( new RanchManagerGridBagLayout() );

         // Build the description panel.
         m_notesValue = new JTextArea();
         // Wrapping by word keeps long notes inside the scroll pane's width instead of adding a
         // horizontal scrollbar.
         m_notesValue.setLineWrap( true );
         m_notesValue.setWrapStyleWord( true );
         m_notesValue.setFont( UIHelper.updateValueFont( m_notesValue.getFont() ) );

         JScrollPane notesScrollPanel = new JScrollPane( m_notesValue );

         TitleBorderPanel descriptionPanel = new TitleBorderPanel( UIConstants.loadString( "S_SALE_NOTES_TITLE" ) );
         descriptionPanel.setLayout( new RanchManagerGridBagLayout() );

         // A single cell that fills both ways with full weight lets the notes area take all of the
         // bordered panel's space.
         GridBagConstraints gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.BOTH;
         gc.weightx = 1.0;
         gc.weighty = 1.0;

         descriptionPanel.add( notesScrollPanel, gc );

         m_displayNameValue = new SelectAllTextField();
         m_trackingIDValue = new SelectAllTextField();
         // Combo boxes.
         m_countryValue = new AutoCompleteTextField( 1, new CountryTableModel(), true );
         // The gender and horns fields are built without the extra true argument that the country,
         // breed and seller fields receive.
         m_genderValue = new AutoCompleteTextField( 1, new GenderTableModel() );
         m_genderValue.setText( UIConstants.loadGenderString( defaultGender ) );
         m_breedValue = new AutoCompleteTextField( 1, new BreedTableModel(), true );
         m_hornsValue = new AutoCompleteTextField( 1, new HornsTableModel() );
         // Horns starts as the polled text, so that required field already has a value when the
         // form opens.
         m_hornsValue.setText( UIConstants.loadString( "S_POLLED" ) );

         m_birthDateValue = new DateEntryField();
         m_purebredValue = new JCheckBox( UIConstants.loadString( "S_PURE_BREAD_LABEL" ), false );

         m_saleDateValue = new DateEntryField();
         // Defaults the sale date to today.
         Date selectedDate = new Date();
         GregorianCalendar today = new GregorianCalendar();
         selectedDate.setDay( today.get( Calendar.DAY_OF_MONTH ) );
         // Calendar.MONTH counts from zero, so a date in March reads 2 and is stored as 3.
         selectedDate.setMonth( today.get( Calendar.MONTH ) + 1 );
         selectedDate.setYear( today.get( Calendar.YEAR ) );
         m_saleDateValue.setDate( selectedDate );
         // Price and weight stay as text and are passed to the purchase event without conversion.
         m_salePriceValue = new NumberEntryTextField( 8 );
         m_saleWeightValue = new NumberEntryTextField( 8 );

         // The buyer choices come from ManagedOwnerTableModel, while the seller choices come from
         // OwnerTableModel constructed with false.
         m_buyerValue = new AutoCompleteTextField( 1, new ManagedOwnerTableModel() );
         m_sellerValue = new AutoCompleteTextField( 1, new OwnerTableModel( false ), true );

         // Add all the labels first.
         gc = new GridBagConstraints();
         // First pass places all the column-0 labels in rows 0 to 8. The top row gets 10 pixels of
         // top inset to separate it from the dialog edge.
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.NONE;
         gc.anchor = GridBagConstraints.WEST;
         gc.insets = new RMInsets( 10, 5, 5, 5 );
         JLabel displayNameLabel = new JLabel( UIConstants.loadString( "S_DISPLAY_ID_LABEL" ) );
         // Required labels are coloured and bolded; the country label further down uses the
         // conditional colour because country is only checked when a tracking ID is entered.
         displayNameLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
         UIHelper.updateFont( displayNameLabel, Font.BOLD, true );

         add( displayNameLabel, gc );
         gc.gridy = 1;
         gc.insets = new RMInsets( 0, 5, 5, 5 );
         JLabel trackingIDLabel = new JLabel( UIConstants.loadString( "S_TRACKING_ID_LABEL" ) );
         add( trackingIDLabel, gc );
         gc.gridy = 2;
         JLabel genderLabel = new JLabel( UIConstants.loadString( "S_GENDER_LABEL" ) );
         genderLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
         UIHelper.updateFont( genderLabel, Font.BOLD, true );

         add( genderLabel, gc );
         gc.gridy = 3;
         JLabel breedLabel = new JLabel( UIConstants.loadString( "S_BREED_LABEL" ) );
         breedLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
         UIHelper.updateFont( breedLabel, Font.BOLD, true );

         add( breedLabel, gc );
         gc.gridy = 4;
         JLabel birthDateLabel = new JLabel( UIConstants.loadString( "S_BIRTH_DATE_LABEL" ) );
         add( birthDateLabel, gc );
         gc.gridy = 5;
         JLabel buyerLabel = new JLabel( UIConstants.loadString( "S_BUYER_LABEL" ) );
         buyerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
         UIHelper.updateFont( buyerLabel, Font.BOLD, true );

         add( buyerLabel, gc );
         gc.gridy = 6;
         JLabel sellerLabel = new JLabel( UIConstants.loadString( "S_SELLER_LABEL" ) );
         sellerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
         UIHelper.updateFont( sellerLabel, Font.BOLD, true );

         add( sellerLabel, gc );
         gc.gridy = 7;
         JLabel saleDateLabel = new JLabel( UIConstants.loadString( "S_SALE_DATE_LABEL" ) );
         saleDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
         UIHelper.updateFont( saleDateLabel, Font.BOLD, true );

         add( saleDateLabel, gc );
         gc.gridy = 8;
         JLabel salePriceLabel = new JLabel( UIConstants.loadString( "S_SALE_PRICE_LABEL" ) );
         add( salePriceLabel, gc );

         // Add all the value components next.
         gc.gridx++;
         // Second pass moves to column 1 and gives the value fields horizontal fill and weight, so
         // they absorb extra width.
         gc.gridy = 0;
         gc.insets = new RMInsets( 10, 0, 5, 5 );
         gc.weightx = 1.0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         // Display name, breed, buyer and seller span three columns because rows 0, 3, 5 and 6
         // have nothing in columns 2 and 3.
         gc.gridwidth = 3;

         add( m_displayNameValue, gc );
         gc.gridy = 3;
         gc.insets = new RMInsets( 0, 0, 5, 5 );
         add( m_breedValue, gc );
         gc.gridy = 5;
         add( m_buyerValue, gc );
         gc.gridy = 6;
         add( m_sellerValue, gc );
         gc.gridy = 1;
         // The rest of the column-1 fields span only one column, since their rows carry a label or
         // checkbox in column 2.
         gc.gridwidth = 1;
         add( m_trackingIDValue, gc );
         gc.gridy = 2;
         add( m_genderValue, gc );
         gc.gridy = 4;
         add( m_birthDateValue, gc );
         gc.gridy = 7;
         add( m_saleDateValue, gc );
         gc.gridy = 8;
         add( m_salePriceValue, gc );

         // Column 2 has no fill or weight, so its labels keep their preferred width while columns
         // 1 and 3 share the rest.
         gc.gridx++;
         gc.gridy = 1;
         gc.fill = GridBagConstraints.NONE;
         gc.weightx = 0.0;

         // add more labels
         JLabel countryLabel = new JLabel( UIConstants.loadString( "S_COUNTRY_LABEL" ), SwingConstants.LEFT );
         countryLabel.setForeground( RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD );
         UIHelper.updateFont( countryLabel, Font.BOLD, true );

         add( countryLabel, gc );

         gc.gridy = 2;
         JLabel hornsLabel = new JLabel( UIConstants.loadString( "S_HORNS_LABEL" ), SwingConstants.LEFT );
         hornsLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
         UIHelper.updateFont( hornsLabel, Font.BOLD, true );
         add( hornsLabel, gc );
         gc.gridy = 7;
         JLabel saleWeightLabel = new JLabel( UIConstants.loadString( "S_SALE_WEIGHT_LABEL" ), SwingConstants.LEFT );
         add( saleWeightLabel, gc );

         // The purebred checkbox sits in column 2 of the birth-date row instead of having its own
         // label.
         gc.gridy = 4;
         add( m_purebredValue, gc );

         // Allow for space between
         gc.gridx++;
         // An empty panel fills column 3 of row 4, next to the checkbox.
         add( new JPanel(), gc );

         // Allow for space between columns
         gc.gridx = 3;
         // An empty panel with width weight at column 3 of row 8 stretches next to the price
         // field. It keeps the columns aligned because no weight field is placed in that row.
         gc.gridy = 8;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1.0;
         gc.gridwidth = 2;
         add( new JPanel(), gc );

         // Add the remaining value fields
         gc.gridy = 1;
         // Country, horns and weight go in column 3 with horizontal fill, matching the rows of
         // their labels in column 2.
         gc.gridx = 3;
         gc.gridwidth = 1;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1;
         add( m_countryValue, gc );
         gc.gridy = 2;
         add( m_hornsValue, gc );

         gc.gridy = 7;
         add( m_saleWeightValue, gc );

         // Add the description panel.
         gc.gridy = 9;
         // The notes panel spans all four columns and is the only cell with vertical weight, so it
         // takes all extra height when the dialog grows.
         gc.gridx = 0;
         gc.gridwidth = 4;
         gc.weighty = 1.0;
         gc.fill = GridBagConstraints.BOTH;
         gc.insets = new RMInsets( 0, 5, 5, 5 );

         add( descriptionPanel, gc );

         // The buttons are built from the actions and kept in fields so clear() can detach those
         // actions later.
         m_okAction = new OkAction();
         JButton okButton = new JButton( m_okAction );
         m_okButton = okButton;

         m_cancelAction = new CancelAction();
         JButton cancelButton = new JButton( m_cancelAction );
         m_cancelButton = cancelButton;

         JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
         buttonPanel.add( okButton );
         buttonPanel.add( cancelButton );

         // Add the button panel
         gc.gridx = 3;
         // With a width of one, the buttons sit under column 3, anchored at the bottom right.
         gc.gridy = 10;
         gc.gridwidth = 1;
         gc.weighty = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.insets = new RMInsets( 0, 2, 2, 0 );
         gc.anchor = GridBagConstraints.SOUTHEAST;
         add( buttonPanel, gc );

      }

      /**
       * Moves focus to the display-name field after each layout pass while the panel is visible,
       * so the first required field is ready for typing.
       */
      @Override
      public void doLayout()
      {
         super.doLayout();
         if ( isVisible() )
         {
            m_displayNameValue.requestFocus();
         }
      }
   }

   /**
    * Handles OK. A typed seller or breed can be added to the data model before validation, the
    * animal is built from every field, and each validation failure shows a message and returns
    * with the dialog still open.
    */
   public class OkAction extends AbstractAction
   {
      /**
       * The button label comes from the shared main-UI strings.
       */
      public OkAction()
      {
         super( UIMainConstants.loadString( "S_OK" ) );
      }

      /**
       * Any Throwable from building or validating is logged and shown in an error dialog, and the
       * dialog stays open.
       */
      @Override
      public void actionPerformed( ActionEvent event )
      {
         try
         {
            // Extract the selected seller, adding a new one if needed.
            String sellerId = "-1";
            // seller and breed stay null unless the user agrees to create a new one. They are only
            // added to the data model after both prompts have passed, so declining the breed
            // prompt saves neither.
            Owner seller = null;
            Breed breed = null;
            // A selected row gives an existing owner ID directly. Otherwise non-blank text other
            // than the unknown label is offered as a new owner.
            if ( m_sellerValue.getCurrentlySelectedRow() != null )
            {
               sellerId = ( ( EntityItem ) m_sellerValue.getCurrentlySelectedRow() ).entityId;
            }
            else
            {
               String newSeller = m_sellerValue.getText();
               if ( newSeller != null && !newSeller.trim().equals( "" ) && !newSeller.trim().equals( UIMainConstants.loadString( "S_UNKNOWN" ) ) )
               {
                  // The quick-add prompt returning 0 creates the entity and takes the category's
                  // next sequence number as its ID. Any other result returns at once and leaves
                  // the dialog open.
                  if ( RanchManagerQuickAddDialog.displayMessage( newSeller, UIConstants.loadString( "S_OWNER_CATEGORY" ) ) == 0 )
                  {
                     seller = new Owner();
                     seller.setName( newSeller );
                     String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).getNextSequenceNumber();
                     seller.setUniqueId( nextID );
                     sellerId = nextID;
                  }
                  else
                  {
                     return;
                  }
               }
            }

            // Same selection-or-create logic as the seller, against the wildlife breed category.
            String breedId = "-1";
            if ( m_breedValue.getCurrentlySelectedRow() != null )
            {
               breedId = ( ( EntityItem ) m_breedValue.getCurrentlySelectedRow() ).entityId;
            }
            else
            {
               String newBreed = m_breedValue.getText();
               if ( newBreed != null && !newBreed.trim().equals( "" ) && !newBreed.trim().equals( UIMainConstants.loadString( "S_UNKNOWN" ) ) )
               {
                  if ( RanchManagerQuickAddDialog.displayMessage( newBreed, UIConstants.loadString( "S_WILDLIFE_BREED_CATEGORY" ) ) == 0 )
                  {
                     breed = new Breed();
                     breed.setName( newBreed );
                     String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeBreedCategory" ).getNextSequenceNumber();
                     breed.setUniqueId( nextID );
                     breedId = nextID;
                  }
                  else
                  {
                     return;
                  }
               }
            }

            // After the entity is stored, the field gets a freshly built model and the new display
            // name, so its list includes it if validation below sends the user back to the form.
            if ( seller != null )
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).addEntity( seller );
               // Update the seller combo.
               m_sellerValue.setModel( new OwnerTableModel() );
               m_sellerValue.setText( seller.getDisplayName() );
            }

            if ( breed != null )
            {
               RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeBreedCategory" ).addEntity( breed );
               // Update the breed combo.
               m_breedValue.setModel( new BreedTableModel() );
               m_breedValue.setText( breed.getDisplayName() );
            }

            // lastIdRecord covers the seller's holding from birth to sale, and newIdRecord covers
            // the buyer's from the sale date on. Both are only attached when a tracking ID is
            // entered.
            WildlifeAnimal newAnimal = new WildlifeAnimal();
            PurchaseAnimalEvent purchaseEvent = new PurchaseAnimalEvent();
            AnimalIDRecord lastIdRecord = new AnimalIDRecord();
            AnimalIDRecord newIdRecord = new AnimalIDRecord();

            // Copy the values over.
            newAnimal.setDisplayName( m_displayNameValue.getText() );
            // Each date is cloned separately, so the animal, event and records never share one
            // Date object that a later edit could change for all of them.
            newAnimal.setBirthDate( m_birthDateValue.getDate().cloneDate() );
            lastIdRecord.setStartDate( m_birthDateValue.getDate().cloneDate() );
            newAnimal.setPurebred( m_purebredValue.isSelected() );
            newAnimal.setRaised( false );

            // When breedId is still "-1" the selection is read again and a null selection stores
            // "-1". A newly created breed's ID is wrapped in an EntityItem so both cases share the
            // null check.
            EntityItem item = new EntityItem( "-1", "" );
            if ( breedId.equals( "-1" ) )
               item = ( EntityItem ) m_breedValue.getCurrentlySelectedRow();
            else
               item = new EntityItem( breedId, "" );
            newAnimal.setBreed( item == null ? "-1" : item.entityId );
            EnumItem enumItem = ( EnumItem ) m_genderValue.getCurrentlySelectedRow();
            // A missing gender or horns selection becomes -1, which the checks below reject.
            newAnimal.setGender( enumItem == null ? -1 : enumItem.enumValue );
            enumItem = ( EnumItem ) m_hornsValue.getCurrentlySelectedRow();
            newAnimal.setHorns( enumItem == null ? -1 : enumItem.enumValue );
            // The seller ID is resolved the same way as the breed ID. The one result is used as
            // the animal's owner, the event's seller and the owner of the earlier ID record.
            if ( sellerId.equals( "-1" ) )
               item = ( EntityItem ) m_sellerValue.getCurrentlySelectedRow();
            else
               item = new EntityItem( sellerId, "" );
            // Set the owner of the animal
            newAnimal.setOwner( item == null ? "-1" : item.entityId );
            purchaseEvent.setSeller( item == null ? "-1" : item.entityId );
            lastIdRecord.setOwner( item == null ? "-1" : item.entityId );

            // The seller's premise IDs are copied into the earlier ID record only when the owner
            // category can load that ID.
            Owner owner = item == null ? null : ( Owner ) RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).loadEntity( item.entityId );
            if ( owner != null )
            {
               lastIdRecord.setFederalPremiseID( owner.getFederalPremiseID() );
               lastIdRecord.setLocalPremiseID( owner.getLocalPremiseID() );
            }

            // The buyer has no create path. Its selection alone sets the event's owner and the
            // owner and premise IDs of the new ID record.
            item = ( EntityItem ) m_buyerValue.getCurrentlySelectedRow();
            purchaseEvent.setOwner( item == null ? "-1" : item.entityId );
            newIdRecord.setOwner( item == null ? "-1" : item.entityId );

            owner = item == null ? null : ( Owner ) RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).loadEntity( item.entityId );
            if ( owner != null )
            {
               newIdRecord.setFederalPremiseID( owner.getFederalPremiseID() );
               newIdRecord.setLocalPremiseID( owner.getLocalPremiseID() );
            }

            // The sale date ends the earlier ID record and starts the new one on the same day, so
            // the two records meet without a gap.
            purchaseEvent.setEventDate( m_saleDateValue.getDate().cloneDate() );
            lastIdRecord.setEndDate( m_saleDateValue.getDate().cloneDate() );
            newIdRecord.setStartDate( m_saleDateValue.getDate().cloneDate() );

            purchaseEvent.setSalePrice( m_salePriceValue.getText() );
            purchaseEvent.setSaleWeight( m_saleWeightValue.getText() );
            purchaseEvent.setDescription( m_notesValue.getText() );

            // Both ID records get the same tracking ID and country and differ only in owner,
            // premise IDs and dates.
            lastIdRecord.setID( m_trackingIDValue.getText() );
            newIdRecord.setID( m_trackingIDValue.getText() );
            lastIdRecord.setCountry( m_countryValue.getText() );
            newIdRecord.setCountry( m_countryValue.getText() );

            // Checks run in form order and stop at the first failure, so the user sees one message
            // at a time.
            if ( newAnimal.getDisplayName() == null || newAnimal.getDisplayName().trim().equals( "" ) )
            {
               RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_DISPLAY_NAME_REQUIRED" ) );
               return;
            }
            if ( newAnimal.getGender() == -1 )
            {
               RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_GENDER_REQUIRED" ) );
               return;
            }
            if ( newAnimal.getHorns() == -1 )
            {
               RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_HORNS_REQUIRED" ) );
               return;
            }
            if ( newAnimal.getBreed() == null )
            {
               RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_BREED_REQUIRED" ) );
               return;
            }
            // A birth year of 0 counts as no date entered and skips validation; any other year
            // must pass RanchCalculator.isDateValid.
            if ( newAnimal.getBirthDate().getYear() != 0 && !RanchCalculator.isDateValid( newAnimal.getBirthDate() ) )
            {
               RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_INVALID_BIRTH_DATE" ) );
               return;
            }
            // The sale date is required: a year of 0 or less is rejected before the full validity
            // check.
            if ( purchaseEvent.getEventDate().getYear() <= 0 )
            {
               RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_SALE_DATE_REQUIRED" ) );
               return;
            }
            if ( !RanchCalculator.isDateValid( purchaseEvent.getEventDate() ) )
            {
               RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_SALE_DATE_INVALID" ) );
               return;
            }
            // getBuyer never returns null (a "-1" id reads as the unknown owner), so the buyer
            // selection itself is checked.
            if ( m_buyerValue.getCurrentlySelectedRow() == null )
            {
               RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_BUYER_REQUIRED" ) );
               return;
            }
            if ( purchaseEvent.getSeller() == null )
            {
               RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_SELLER_REQUIRED" ) );
               return;
            }
            // A non-blank tracking ID makes country required. Only then are the two ID records
            // attached, the earlier one inserted first.
            if ( m_trackingIDValue.getText() != null && !m_trackingIDValue.getText().trim().equals( "" ) )
            {
               if ( m_countryValue.getText() == null || m_countryValue.getText().trim().equals( "" ) )
               {
                  RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_COUNTRY_REQUIRED" ) );
                  return;
               }
               newAnimal.insertAnimalIDRecord( lastIdRecord );
               newAnimal.insertAnimalIDRecord( newIdRecord );
            }

            // The purchase event is attached after all checks pass, so a failed OK leaves nothing
            // on a half-built animal that the caller could see.
            newAnimal.insertEvent( purchaseEvent );

            // The result is published before hiding, so the caller's code after the blocking
            // show() sees the animal and a false cancelled flag.
            m_cancelled = false;
            m_animal = newAnimal;
            // Hides the dialog first, which releases the modal wait, then tears down the
            // components and disposes the window.
            BuyAnimalDialog.this.setVisible( false );
            clear();
            BuyAnimalDialog.this.dispose();
         }
         catch ( Throwable exc )
         {
            // LogService.error's result is passed straight to the error dialog.
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
         }
      }
   }

   /**
    * Marks the dialog cancelled and closes it the same way OK does, leaving m_animal null.
    */
   public class CancelAction extends AbstractAction
   {
      public CancelAction()
      {
         super( UIMainConstants.loadString( "S_CANCEL" ) );
      }

      @Override
      public void actionPerformed( ActionEvent event )
      {
         try
         {
            // The flag already starts true, but setting it here keeps Cancel correct even if the
            // flag was changed earlier.
            BuyAnimalDialog.this.m_cancelled = true;
            BuyAnimalDialog.this.setVisible( false );
            clear();
            BuyAnimalDialog.this.dispose();
         }
         catch ( Throwable exc )
         {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
         }
      }
   }

   /**
    * Sizes and centres the dialog on the application frame, then blocks inside show() until OK or
    * Cancel hides it.
    */
   public BuyAnimalDialog( int defaultGender )
   {
      // Owned by the application frame so the modal dialog stays above it.
      super( RanchManagerApplication.getApplicationFrame() );

      Dimension mainSize = RanchManagerApplication.getApplicationFrame().getSize();
      Point mainLocation = RanchManagerApplication.getApplicationFrame().getLocation();

      getContentPane().setLayout( new BorderLayout() );
      setSize( UIHelper.getScaledDimension( 750, 600 ) );
      // Centres on the frame: with the frame at x=100 and 1000 wide and the dialog 750 wide, x =
      // 100 + 500 - 375 = 225. getSize() already returns the scaled size set just above.
      setLocation( mainLocation.x + ( mainSize.width / 2 ) - ( getSize().width / 2 ), mainLocation.y + ( mainSize.height / 2 ) - ( getSize().height / 2 ) );
      // Set the title.
      setTitle( UIConstants.loadString( "S_SELL_ANIMAL_TITLE" ) );

      // Create the purchase details panel.
      m_buyAnimalPanel = new BuyAnimalPanel( defaultGender );

      getContentPane().add( m_buyAnimalPanel, BorderLayout.CENTER );
      // Modal is set before show(), so show() waits until the dialog is hidden.
      setModal( true );
      show();
   }

   /**
    * True unless OK completed; closing the window without either button leaves it true.
    */
   public boolean isCancelled()
   {
      return m_cancelled;
   }

   /**
    * Null unless OK completed all validation.
    */
   public WildlifeAnimal getAnimal()
   {
      return m_animal;
   }

   /**
    * Removes the components and detaches the OK and Cancel actions from their buttons. Both
    * actions call it after hiding, and it needs the panel and buttons built by the constructor.
    */
   public void clear()
   {
      this.removeAll();
      m_buyAnimalPanel.removeAll();
      m_okButton.removeActionListener( m_okAction );
      m_cancelButton.removeActionListener( m_cancelAction );
   }

   /**
    * Starts true so every exit other than a successful OK reports cancellation.
    */
   private boolean m_cancelled = true;
   /**
    * The form fields are created by BuyAnimalPanel and read by OkAction. They stay null until the
    * panel constructor runs.
    */
   private SelectAllTextField m_displayNameValue = null;
   private AutoCompleteTextField m_genderValue = null;
   private AutoCompleteTextField m_breedValue = null;
   private AutoCompleteTextField m_hornsValue = null;
   private DateEntryField m_birthDateValue = null;
   private JCheckBox m_purebredValue = null;

   /**
    * Seller and buyer are separate owner fields: the seller can be created on the fly, while the
    * buyer must be picked from its list.
    */
   private AutoCompleteTextField m_sellerValue = null;
   private DateEntryField m_saleDateValue = null;
   private NumberEntryTextField m_salePriceValue = null;
   private NumberEntryTextField m_saleWeightValue = null;
   private AutoCompleteTextField m_buyerValue = null;

   private JTextArea m_notesValue = null;

   /**
    * Kept so clear() can remove the action listeners from these buttons.
    */
   private JButton m_okButton = null;
   private JButton m_cancelButton = null;

   /**
    * Kept together with the buttons so clear() can pass the exact listener instances to
    * removeActionListener.
    */
   private OkAction m_okAction = null;
   private CancelAction m_cancelAction = null;
   private BuyAnimalPanel m_buyAnimalPanel = null;

   private SelectAllTextField m_trackingIDValue = null;
   private AutoCompleteTextField m_countryValue = null;

   /**
    * Set only by a successful OK; getAnimal() returns it to the caller.
    */
   private WildlifeAnimal m_animal = null;

}
