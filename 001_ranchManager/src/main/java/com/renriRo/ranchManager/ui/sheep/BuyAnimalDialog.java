/*
 * Shows a modal dialog that collects the details of a sheep bought from another owner and turns
 * them into a SheepAnimal with a purchase event and, when a tracking ID is entered, two ownership
 * ID records. The constructor builds the form and then blocks in show() until one of the two
 * actions hides and disposes the dialog. The OK action resolves the seller and breed, builds the
 * animal, validates it, and on success stores it in m_animal and clears m_cancelled. After the
 * constructor returns, callers read isCancelled() and getAnimal(). Both actions hide the dialog,
 * call clear() and dispose it.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalIDRecord;
import com.renriRo.ranchManager.data.sheep.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.CountryTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.HornsTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.OwnerTableModel;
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
 * The BuyAnimal dialog displays fields necessary for buying an animal and for
 * creating a purchase event.
 */

public class BuyAnimalDialog extends JDialog
{

  /**
   * Constructor for BuyAnimalDialog
   */
  public BuyAnimalDialog( int defaultGender )
  {
    // The application frame becomes the dialog's owner, so the modal dialog stays tied to the main
    // window.
    super( RanchManagerApplication.getApplicationFrame() );

    // Capture parent frame size and location
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    // The parent's size and location are captured before the dialog is sized so that it can be
    // centered on the frame.
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

    getContentPane().setLayout( new BorderLayout() );
    setSize( UIHelper.getScaledDimension( 750, 600 ) );
    // Centers the dialog on its parent. For example, with the parent at (100, 50) and 1000x800 in
    // size, and a scaled dialog size of 750x600, x = 100 + 500 - 375 = 225 and y = 50 + 400 - 300
    // = 150.
    setLocation( parentLoc.x + ( parentSize.width / 2 ) - ( getSize().width / 2 ),
        parentLoc.y + ( parentSize.height / 2 ) - ( getSize().height / 2 ) );
    setTitle( UIConstants.loadString( "S_SELL_ANIMAL_TITLE" ) );
    m_buyAnimalPanel = new BuyAnimalPanel( defaultGender );
    getContentPane().add( m_buyAnimalPanel, BorderLayout.CENTER );

    // Modality must be set before show(). show() then blocks until an action hides the dialog, so
    // m_cancelled and m_animal are final by the time the constructor returns.
    setModal( true );
    show();
  }

  public boolean isCancelled()
  {
    return m_cancelled;
  }

  /*
   * Panel holding the Buy Animal data entry fields.
   */
  public class BuyAnimalPanel extends JPanel
  {
    /*
     * Constructor for the Buy Animal panel that builds the GUI layout.
     */
    public BuyAnimalPanel( int defaultGender )
    {
      // The panel uses a grid of label and value columns, with rows 0 to 8 for the fields, row 9
      // for notes and row 10 for the buttons.
      setLayout( new RanchManagerGridBagLayout() );
      GridBagConstraints gc = null;

      // Create the notes data entry panel
      m_notesValue = new JTextArea();
      // Notes wrap at word boundaries and scroll vertically, so long purchase notes never widen
      // the dialog.
      m_notesValue.setLineWrap( true );
      m_notesValue.setWrapStyleWord( true );
      m_notesValue.setFont( UIHelper.updateValueFont( m_notesValue.getFont() ) );
      JScrollPane notesScrollPanel = new JScrollPane( m_notesValue );
      TitleBorderPanel descriptionPanel = new TitleBorderPanel( UIConstants.loadString( "S_SALE_NOTES_TITLE" ) );
      descriptionPanel.setLayout( new RanchManagerGridBagLayout() );
      // Full weight in both directions lets the notes scroll pane fill the whole titled border
      // panel.
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      descriptionPanel.add( notesScrollPanel, gc );

      // Instantiate all the data entry fields
      m_displayNameValue = new SelectAllTextField();
      m_trackingIDValue = new SelectAllTextField();
      m_countryValue = new AutoCompleteTextField( 1, new CountryTableModel(), true );
      m_genderValue = new AutoCompleteTextField( 1, new GenderTableModel() );
      // The gender field is prefilled with the text for the constructor's defaultGender, so a
      // caller can open the dialog already set to a given sex.
      m_genderValue.setText( UIConstants.loadGenderString( defaultGender ) );
      m_breedValue = new AutoCompleteTextField( 1, new BreedTableModel(), true );
      m_hornsValue = new AutoCompleteTextField( 1, new HornsTableModel() );
      // Horns is required, and it starts as the polled text so that the common case needs no
      // typing.
      m_hornsValue.setText( UIConstants.loadString( "S_POLLED" ) );
      m_birthDateValue = new DateEntryField();
      m_purebredValue = new JCheckBox( UIConstants.loadString( "S_PURE_BREAD_LABEL" ), false );
      // The sale date defaults to today. Calendar.MONTH is zero-based, so one is added: a March
      // date gives 2 from the calendar and 3 in the Date.
      m_saleDateValue = new DateEntryField();
      Date m_saleDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      m_saleDate.setDay( today.get( Calendar.DAY_OF_MONTH ) );
      m_saleDate.setMonth( today.get( Calendar.MONTH ) + 1 );
      m_saleDate.setYear( today.get( Calendar.YEAR ) );
      m_saleDateValue.setDate( m_saleDate );

      m_salePriceValue = new NumberEntryTextField( 8 );
      m_saleWeightValue = new NumberEntryTextField( 8 );
      m_markAsStockerValue = new JCheckBox( UIConstants.loadString( "S_MARK_AS_STOCKER_LABEL" ) );
      // The buyer list comes from ManagedOwnerTableModel, while the seller list uses
      // OwnerTableModel; only the seller can be quick-added in the OK action.
      m_buyerValue = new AutoCompleteTextField( 1, new ManagedOwnerTableModel() );
      m_sellerValue = new AutoCompleteTextField( 1, new OwnerTableModel( false ), true );

      // Create Labels
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new RMInsets( 10, 5, 5, 5 );

      JLabel displayNameLabel = new JLabel( UIConstants.loadString( "S_DISPLAY_ID_LABEL" ) );
      displayNameLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
      UIHelper.updateFont( displayNameLabel, Font.BOLD, true );
      this.add( displayNameLabel, gc );

      gc.gridy = 1;
      // Only the first row gets the extra top inset of 10; every later row uses a top inset of 0.
      gc.insets = new RMInsets( 0, 5, 5, 5 );
      JLabel trackingIDLabel = new JLabel( UIConstants.loadString( "S_TRACKING_ID_LABEL" ) );
      this.add( trackingIDLabel, gc );

      gc.gridy = 2;
      JLabel genderLabel = new JLabel( UIConstants.loadString( "S_GENDER_LABEL" ) );
      genderLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
      UIHelper.updateFont( genderLabel, Font.BOLD, true );
      this.add( genderLabel, gc );

      gc.gridy = 3;
      JLabel breedLabel = new JLabel( UIConstants.loadString( "S_BREED_LABEL" ) );
      breedLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
      UIHelper.updateFont( breedLabel, Font.BOLD, true );
      this.add( breedLabel, gc );

      gc.gridy = 4;
      JLabel birthDateLabel = new JLabel( UIConstants.loadString( "S_BIRTH_DATE_LABEL" ) );
      this.add( birthDateLabel, gc );

      gc.gridy = 5;
      JLabel buyerLabel = new JLabel( UIConstants.loadString( "S_BUYER_LABEL" ) );
      buyerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
      UIHelper.updateFont( buyerLabel, Font.BOLD, true );
      this.add( buyerLabel, gc );

      gc.gridy = 6;
      JLabel sellerLabel = new JLabel( UIConstants.loadString( "S_SELLER_LABEL" ) );
      sellerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
      UIHelper.updateFont( sellerLabel, Font.BOLD, true );
      this.add( sellerLabel, gc );

      gc.gridy = 7;
      JLabel saleDateLabel = new JLabel( UIConstants.loadString( "S_SALE_DATE_LABEL" ) );
      saleDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
      UIHelper.updateFont( saleDateLabel, Font.BOLD, true );
      this.add( saleDateLabel, gc );

      gc.gridy = 8;
      JLabel salePriceLabel = new JLabel( UIConstants.loadString( "S_SALE_PRICE_LABEL" ) );
      this.add( salePriceLabel, gc );

      // Add data entry fields
      gc.gridx = 1;
      gc.gridy = 0;
      gc.insets = new RMInsets( 10, 0, 5, 5 );
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.gridwidth = 3;
      this.add( m_displayNameValue, gc );

      gc.gridy = 3;
      gc.insets = new RMInsets( 0, 0, 5, 5 );
      this.add( m_breedValue, gc );

      gc.gridy = 5;
      this.add( m_buyerValue, gc );

      gc.gridy = 6;
      this.add( m_sellerValue, gc );

      gc.gridy = 1;
      gc.gridwidth = 1;
      this.add( m_trackingIDValue, gc );

      gc.gridy = 2;
      this.add( m_genderValue, gc );

      gc.gridy = 4;
      this.add( m_birthDateValue, gc );

      gc.gridy = 7;
      this.add( m_saleDateValue, gc );

      gc.gridy = 8;
      this.add( m_salePriceValue, gc );

      // Column 2 holds the secondary labels and the purebred checkbox, at natural size with no
      // horizontal weight.
      gc.gridx = 2;
      gc.gridy = 1;
      gc.fill = GridBagConstraints.NONE;
      gc.weightx = 0.0;
      JLabel countryLabel = new JLabel( UIConstants.loadString( "S_COUNTRY_LABEL" ), SwingConstants.LEFT );
      // Country is drawn in the conditional colour because the OK action only requires it when a
      // tracking ID is entered.
      countryLabel.setForeground( RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD );
      UIHelper.updateFont( countryLabel, Font.BOLD, true );
      this.add( countryLabel, gc );

      gc.gridy = 2;
      JLabel hornsLabel = new JLabel( UIConstants.loadString( "S_HORNS_LABEL" ), SwingConstants.LEFT );
      hornsLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
      UIHelper.updateFont( hornsLabel, Font.BOLD, true );
      this.add( hornsLabel, gc );

      gc.gridy = 7;
      JLabel saleWeightLabel = new JLabel( UIConstants.loadString( "S_SALE_WEIGHT_LABEL" ), SwingConstants.LEFT );
      this.add( saleWeightLabel, gc );

      gc.gridy = 4;
      this.add( m_purebredValue, gc );

      // An empty panel fills column 3 on the birth date row so that row's grid cells stay aligned.
      gc.gridx = 3;
      JPanel flexPanel = new JPanel();
      this.add( flexPanel, gc );

      // An empty stretching panel in column 4 of the sale price row takes part of the extra width.
      gc.gridx = 4;
      gc.gridy = 8;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 1;
      flexPanel = new JPanel();
      this.add( flexPanel, gc );

      // Column 3 holds the country, horns and sale weight inputs, each stretched to fill its cell.
      gc.gridy = 1;
      gc.gridx = 3;
      gc.gridwidth = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      this.add( m_countryValue, gc );

      gc.gridy = 2;
      this.add( m_hornsValue, gc );

      gc.gridy = 7;
      this.add( m_saleWeightValue, gc );

      // gridx is decremented back to column 2, which puts the stocker checkbox beside the sale
      // price.
      gc.gridx--;
      gc.gridy = 8;
      this.add( m_markAsStockerValue, gc );

      // The notes panel spans four columns and is the only component given vertical weight, so it
      // takes all extra height when the dialog grows.
      gc.gridy = 9;
      gc.gridx = 0;
      gc.gridwidth = 4;
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new RMInsets( 0, 5, 5, 5 );
      this.add( descriptionPanel, gc );

      // OK and Cancel buttons
      m_okAction = new OkAction();
      JButton okButton = new JButton( m_okAction );
      m_okButton = okButton;
      m_cancelAction = new CancelAction();
      JButton cancelButton = new JButton( m_cancelAction );
      m_cancelButton = cancelButton;
      JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
      buttonPanel.add( okButton );
      buttonPanel.add( cancelButton );
      // Add the buttons to the panel
      gc.gridx = 3;
      gc.gridy = 10;
      gc.gridwidth = 1;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets( 0, 2, 2, 0 );
      gc.anchor = GridBagConstraints.SOUTHEAST;
      this.add( buttonPanel, gc );
    }

    /*
     * Event handler to notify the display name field that it should receive focus once the dialog is displayed
     * @see java.awt.Component#doLayout()
     */
    public void doLayout()
    {
      // Layout runs when the dialog first appears, so focus lands on the display name field, the
      // first required entry. Because this runs on every layout pass while visible, resizing the
      // dialog also moves focus back there.
      super.doLayout();
      if ( isVisible() )
      {
        m_displayNameValue.requestFocus();
      }
    }

  }

  /**
   * @return the purchased animal, or null if the dialog was cancelled
   */
  public SheepAnimal getAnimal()
  {
    // m_animal is set only by a successful OK, so this returns null after a cancel, after the
    // window is closed or after a failed validation.
    return m_animal;
  }

  /*
   * Removes the components and the button listeners.
   */
  public void clear()
  {
    // Called by both actions after the dialog is hidden and before dispose(); it strips the
    // components and detaches the two actions from their buttons.
    this.removeAll();
    m_buyAnimalPanel.removeAll();
    m_okButton.removeActionListener( m_okAction );
    m_cancelButton.removeActionListener( m_cancelAction );
  }

  /*
   * This action builds the purchased animal from the entered data.
   */
  public class OkAction extends AbstractAction
  {
    /**
     * Constructor for the OKAction Adds the display name of the action
     */
    public OkAction()
    {
      // The button label comes from the main string table rather than this package's UIConstants.
      super( UIMainConstants.loadString( "S_OK" ) );
    }

    /*
     * This action builds the newly purchased animal and closes the dialog.
     */
    public void actionPerformed(ActionEvent evt)
    {
      // Any Throwable below is logged and shown in an error dialog, and the dialog stays open with
      // its entries intact.
      try
      {
        // "-1" is the same "no entity" marker that lookupIDByEntity returns, so all later checks
        // use it both for "not chosen" and for "not found".
        String sellerID = "-1";
        boolean addedSellerToData = false;
        boolean addedBreedToData = false;
        Owner seller = null;
        Breed breed = null;
        // The seller is resolved in one of three ways: a row picked in the autocomplete list, an
        // existing owner whose name matches the typed text, or a quick-added new owner.
        if ( m_sellerValue.getCurrentlySelectedRow() != null )
        {
          sellerID = ( (EntityItem)m_sellerValue.getCurrentlySelectedRow() ).entityId;
        }
        else
        {
          String newSellerName = m_sellerValue.getText();
          Owner sellerLookup = new Owner();
          sellerLookup.setName( newSellerName );
          // A probe Owner that carries only the typed name is passed to the owner category, which
          // returns the matching ID or "-1".
          sellerLookup.setUniqueId( RanchManagerDataModel.getInstance().retrieveDataCategory(
              "OwnerCategory" ).lookupIDByEntity( sellerLookup ) );
          if ( sellerLookup.getUniqueId().equals( "-1" ) == false )
          {
            seller = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" )
                .loadEntity( sellerLookup.getUniqueId() );
            sellerID = seller.getUniqueId();
          }
          else
          {
            // A blank entry or the localized unknown text creates nothing and leaves sellerID at
            // "-1".
            if ( newSellerName == null || newSellerName.trim().equals( "" ) == true
                || newSellerName.trim().equals( UIMainConstants.loadString( "S_UNKNOWN" ) ) == true )
            {

            }
            else
            {
              // Choice 0 builds a new Owner with the category's next sequence number, but it is
              // stored only after the breed has also been resolved. Any other choice returns and
              // leaves the dialog open. If the breed quick-add below is then declined, this seller
              // is never added.
              int choice = RanchManagerQuickAddDialog.displayMessage( newSellerName, UIConstants.loadString( "S_OWNER_CATEGORY" ) );
              if ( choice == 0 )
              {
                seller = new Owner();
                seller.setName( newSellerName );
                String uniqueSequenceNumber = RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "OwnerCategory" ).getNextSequenceNumber();
                seller.setUniqueId( uniqueSequenceNumber );
                sellerID = uniqueSequenceNumber;
                addedSellerToData = true;
              }
              else
                return;
            }
          }
        }

        // The breed is resolved with the same three-way pattern as the seller, against the sheep
        // breed category.
        String breedID = "-1";
        if ( m_breedValue.getCurrentlySelectedRow() != null )
        {
          breedID = ( (EntityItem)m_breedValue.getCurrentlySelectedRow() ).entityId;
        }
        else
        {
          String newBreedName = m_breedValue.getText();
          Breed breedLookup = new Breed();
          breedLookup.setName( newBreedName );
          breedLookup.setUniqueId( RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepBreedCategory" )
              .lookupIDByEntity( breedLookup ) );
          if ( breedLookup.getUniqueId().equals( "-1" ) == false )
          {
            breed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepBreedCategory" )
                .loadEntity( breedLookup.getUniqueId() );
            breedID = breed.getUniqueId();
          }
          else
          {
            if ( newBreedName == null || newBreedName.trim().equals( "" ) == true
                || newBreedName.trim().equals( UIMainConstants.loadString( "S_UNKNOWN" ) ) == true )
            {

            }
            else
            {
              int choice = RanchManagerQuickAddDialog.displayMessage( newBreedName, UIConstants.loadString( "S_BREED_CATEGORY" ) );
              if ( choice == 0 )
              {
                breed = new Breed();
                breed.setName( newBreedName );
                String uniqueSequenceNumber = RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "SheepBreedCategory" ).getNextSequenceNumber();
                breed.setUniqueId( uniqueSequenceNumber );
                breedID = uniqueSequenceNumber;
                addedBreedToData = true;
              }
              else
                return;
            }
          }
        }

        if ( seller != null )
        {
          // A quick-added seller is stored now, and the field gets a fresh OwnerTableModel so its
          // suggestion list includes the new entry.
          if ( addedSellerToData )
          {
            RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" )
                .addEntity( seller );
            m_sellerValue.setModel( new OwnerTableModel() );
          }
          // The field text is replaced with the entity's display name so that it matches the
          // stored or loaded owner exactly.
          m_sellerValue.setText( seller.getDisplayName() );
        }

        if ( breed != null )
        {
          // The same store-and-refresh step is applied to a quick-added breed.
          if ( addedBreedToData )
          {
            RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepBreedCategory" ).addEntity(
                breed );
            m_breedValue.setModel( new BreedTableModel() );
          }
          m_breedValue.setText( breed.getDisplayName() );
        }

        // oldIDRecord describes the seller's ownership, from birth to the sale date, and
        // newIDRecord describes the buyer's ownership, starting on the sale date.
        SheepAnimal animal = new SheepAnimal();
        PurchaseAnimalEvent purchaseEvent = new PurchaseAnimalEvent();
        AnimalIDRecord oldIDRecord = new AnimalIDRecord();
        AnimalIDRecord newIDRecord = new AnimalIDRecord();

        animal.setDisplayName( m_displayNameValue.getText() );
        animal.setBirthDate( m_birthDateValue.getDate().cloneDate() );
        oldIDRecord.setStartDate( m_birthDateValue.getDate().cloneDate() );
        animal.setPurebred( m_purebredValue.isSelected() );
        // A bought animal is never marked as raised; the stocker flag comes straight from the
        // checkbox.
        animal.setRaised( false );
        animal.setStocker( m_markAsStockerValue.isSelected() );
        // When breedID is still "-1", the code falls back on the autocomplete row. A null row
        // yields a breed of "-1"; for example, a blank breed entry leads to setBreed("-1").
        EntityItem selectedRow = new EntityItem( "-1", "" );
        if ( breedID.equals( "-1" ) == true )
        {
          selectedRow =  (EntityItem)m_breedValue.getCurrentlySelectedRow();
        }
        else
        {
          selectedRow =  new EntityItem( breedID, "" );
        }
        animal.setBreed( selectedRow == null ? "-1" : selectedRow.entityId );
        // Gender and horns come only from a selected enum row; with no row, they become -1, which
        // the validation below rejects.
        EnumItem selectedEnumRow = (EnumItem)m_genderValue.getCurrentlySelectedRow();
        animal.setGender( selectedEnumRow == null ? -1 : selectedEnumRow.enumValue );
        selectedEnumRow = (EnumItem)m_hornsValue.getCurrentlySelectedRow();
        animal.setHorns( selectedEnumRow == null ? -1 : selectedEnumRow.enumValue );
        // The seller ID is used for the animal's owner, the event's seller and the old ID record's
        // owner. If nothing resolved and no row is selected, all three become "-1".
        if ( sellerID.equals( "-1" ) == true )
        {
          selectedRow = (EntityItem)m_sellerValue.getCurrentlySelectedRow();
        }
        else
        {
          selectedRow = new EntityItem( sellerID, "" );
        }
        animal.setOwner( selectedRow == null ? "-1" : selectedRow.entityId );
        purchaseEvent.setSeller( selectedRow == null ? "-1" : selectedRow.entityId );
        oldIDRecord.setOwner( selectedRow == null ? "-1" : selectedRow.entityId );
        // The seller is loaded so that its federal and local premise IDs can be copied into the
        // old ID record.
        Owner sellerOwner = selectedRow == null ? null
            : (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" )
                .loadEntity( selectedRow.entityId );
        if ( sellerOwner != null )
        {
          oldIDRecord.setFederalPremiseID( sellerOwner.getFederalPremiseID() );
          oldIDRecord.setLocalPremiseID( sellerOwner.getLocalPremiseID() );
        }
        // The buyer comes only from a selected autocomplete row; no lookup or quick-add is done
        // for it.
        selectedRow = (EntityItem)m_buyerValue.getCurrentlySelectedRow();
        purchaseEvent.setOwner( selectedRow == null ? "-1" : selectedRow.entityId );
        newIDRecord.setOwner( selectedRow == null ? "-1" : selectedRow.entityId );
        Owner buyerOwner = selectedRow == null ? null
            : (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" )
                .loadEntity( selectedRow.entityId );
        if ( buyerOwner != null )
        {
          newIDRecord.setFederalPremiseID( buyerOwner.getFederalPremiseID() );
          newIDRecord.setLocalPremiseID( buyerOwner.getLocalPremiseID() );
        }
        // The sale date ends the old record, starts the new one and dates the event, so the two
        // ownership periods meet on the same day.
        purchaseEvent.setEventDate( m_saleDateValue.getDate().cloneDate() );
        oldIDRecord.setEndDate( m_saleDateValue.getDate().cloneDate() );
        newIDRecord.setStartDate( m_saleDateValue.getDate().cloneDate() );
        // Price and weight are passed on as the raw field text.
        purchaseEvent.setSalePrice( m_salePriceValue.getText() );
        purchaseEvent.setSaleWeight( m_saleWeightValue.getText() );
        purchaseEvent.setDescription( m_notesValue.getText() );
        // Both records carry the same tracking ID and country, because only the owner and premises
        // change at the sale.
        oldIDRecord.setID( m_trackingIDValue.getText() );
        newIDRecord.setID( m_trackingIDValue.getText() );
        oldIDRecord.setCountry( m_countryValue.getText() );
        newIDRecord.setCountry( m_countryValue.getText() );

        // Validate required data, dates and errors
        if ( animal.getDisplayName() == null || animal.getDisplayName().trim().equals( "" ) == true )
        {
          RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_DISPLAY_NAME_REQUIRED" ) );
          return;
        }
        if ( animal.getGender() == -1 )
        {
          RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_GENDER_REQUIRED" ) );
          return;
        }
        if ( animal.getHorns() == -1 )
        {
          RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_HORNS_REQUIRED" ) );
          return;
        }
        if ( animal.getBreed() == null )
        {
          RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_BREED_REQUIRED" ) );
          return;
        }
        // The birth date is optional: a year of 0 counts as not entered and skips the validity
        // check.
        if ( animal.getBirthDate().getYear() != 0 && RanchCalculator.isDateValid( animal.getBirthDate() ) == false )
        {
          RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_INVALID_BIRTH_DATE" ) );
          return;
        }
        // The sale date is required. A year of 0 or below is reported as missing before the date
        // is checked for validity.
        if ( purchaseEvent.getEventDate().getYear() <= 0 )
        {
          RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_SALE_DATE_REQUIRED" ) );
          return;
        }
        if ( RanchCalculator.isDateValid( purchaseEvent.getEventDate() ) == false )
        {
          RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_SALE_DATE_INVALID" ) );
          return;
        }
        if ( purchaseEvent.getBuyer() == null )
        {
          RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_BUYER_REQUIRED" ) );
          return;
        }
        if ( purchaseEvent.getSeller() == null )
        {
          RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_SELLER_REQUIRED" ) );
          return;
        }
        // ID records are attached only when a tracking ID is entered, and then a country is
        // required. With a blank tracking ID, the animal gets no ID records at all.
        if ( m_trackingIDValue.getText() != null && m_trackingIDValue.getText().trim().equals( "" ) == false )
        {
          if ( m_countryValue.getText() == null || m_countryValue.getText().trim().equals( "" ) )
          {
            RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_COUNTRY_REQUIRED" ) );
            return;
          }
          // Add the old and new id records
          animal.insertAnimalIDRecord( oldIDRecord );
          animal.insertAnimalIDRecord( newIDRecord );
        }
        // The sheep category is asked whether an animal matching this one already exists; a found
        // ID stops the purchase with a message.
        String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" )
            .lookupIDByEntity( animal );
        if ( lookupID.equals( "-1" ) == false && lookupID != animal.getUniqueId() )
        {
          RanchManagerMessageDialog.displayMessage( BuyAnimalDialog.this, UIConstants.loadString( "E_BUY_ANIMAL_ALREADY_EXISTS" ) );
          return;
        }

        // On success, the event is attached and the result fields are set before the dialog is
        // hidden and disposed, so the constructor's blocking show() returns with them already
        // final.
        animal.insertEvent( purchaseEvent );
        m_cancelled = false;
        m_animal = animal;
        BuyAnimalDialog.this.setVisible( false );
        clear();
        BuyAnimalDialog.this.dispose();
      }
      catch ( Throwable e )
      {
        // The error is logged through LogService and shown to the user; m_cancelled keeps its
        // value and the dialog stays open.
        RanchManagerErrorDialog.displayError( LogService.error( this, e, e.getMessage() ) );
      }
    }
  }

  /*
   * This action cancels and closes the BuyAnimalDialog.
   */
  public class CancelAction extends AbstractAction
  {
    /*
     * Constructor for the CancelAction Adds the display name of the action
     */
    public CancelAction()
    {
      // The button label comes from the main string table.
      super( UIMainConstants.loadString( "S_CANCEL" ) );
    }

    /*
     * This action cancels and closes the BuyAnimalDialog.
     */
    public void actionPerformed(ActionEvent evt)
    {
      try
      {
        // m_animal is left untouched, so getAnimal() stays null after a cancel.
        m_cancelled = true;
        BuyAnimalDialog.this.setVisible( false );
        clear();
        BuyAnimalDialog.this.dispose();
      }
      catch ( Throwable e )
      {
        RanchManagerErrorDialog.displayError( LogService.error( this, e, e.getMessage() ) );
      }
    }
  }

  /**
   * This starts as true, so closing the dialog through its window frame, without either action, is
   * reported as a cancel.
   */
  private boolean m_cancelled = true;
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
  private AutoCompleteTextField m_countryValue = null;
  /**
   * This is set only at the end of a fully validated OK; it is null otherwise.
   */
  private SheepAnimal m_animal = null;
}
