/*
 * Shows a modal dialog for entering a new beef animal directly, to be used as a parent of an
 * existing animal, and hands the built animal back to the caller. The constructor builds the
 * DirectEnterPanel form and calls show(), which blocks until OK or Cancel hides the dialog, so
 * callers read isCancelled() and getAnimal() once the constructor returns. OkAction resolves owner
 * and breed from a selected row, a name lookup or a confirmed quick-add, builds a BeefAnimal with
 * an optional AnimalIDRecord, and checks required fields, dates and name uniqueness. Both actions
 * then hide the dialog, run clear() and dispose it.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This dialog is responsible for immediately directly entering a animal into the system.
 */
public class AnimalDirectEnterDialog extends JDialog {
  /**
   * Starts true so the dialog reports cancelled unless OkAction finishes every check; closing the
   * window any other way leaves it true.
   */
  private boolean m_cancelled = true; // true until it is accepted
  /**
   * The input fields stay null until the DirectEnterPanel constructor creates them; OkAction reads
   * them and clear() empties them.
   */
  private SelectAllTextField m_displayNameValue = null;
  private AutoCompleteTextField m_genderValue = null;
  private AutoCompleteTextField m_breedValue = null;
  private AutoCompleteTextField m_hornsValue = null;
  private DateEntryField m_birthDateValue = null;
  private JCheckBox m_purebredValue = null;
  private JCheckBox m_raisedValue = null;
  private AutoCompleteTextField m_buyerValue = null;
  private JButton m_okButton = null;
  private JButton m_cancelButton = null;
  private OkAction m_okAction = null;
  private CancelAction m_cancelAction = null;
  private DirectEnterPanel m_directEnterPanel = null;
  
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
   * Holds the animal built by a successful OK; it stays null after Cancel or any failed check.
   */
  private BeefAnimal m_animal = null;
  /**
   * The existing animal passed to the constructor; when both it and the new animal have a birth
   * year, OK rejects a parent born on or after it.
   */
  private BeefAnimal m_child = null;
  /**
   * The main panel for the dialog
   */
  public class DirectEnterPanel extends JPanel {
    /**
     * Constructor
     *
     */
    public DirectEnterPanel(int defaultGender, String defaultBreed) {

      // Lay out the components
      setLayout(new RanchManagerGridBagLayout());

      m_displayNameValue = new SelectAllTextField();

      m_trackingIDValue = new SelectAllTextField();
      m_countryValue =
        new AutoCompleteTextField(
          1,
          new CountryTableModel(),
          true);


      // The caller fixes the gender: the text comes from defaultGender and the field is disabled,
      // and OK shows E_GENDER_REQUIRED if no gender row ends up selected.
      m_genderValue =
        new AutoCompleteTextField(
          1,
          new GenderTableModel());

      // set the selected gender
      m_genderValue.setText(UIConstants.loadGenderString(defaultGender));
      m_genderValue.setEnabled(false);
              
      m_breedValue =
        new AutoCompleteTextField(
          1,
          new BreedTableModel(),
          true);

      // The breed starts as the caller's default text; OK resolves this text through the breed
      // lookup if no row is selected.
      m_breedValue.setText(defaultBreed);
              
        m_hornsValue =
        new AutoCompleteTextField(
          1,
          new HornsTableModel());

      // Horns default to the polled entry, which the user can change before OK.
      m_hornsValue.setText(UIConstants.loadString("S_POLLED"));

      m_birthDateValue = new DateEntryField();

      m_purebredValue =
        new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);

      m_raisedValue =
        new JCheckBox(UIConstants.loadString("S_RAISED_LABEL"), false);

      // After a quick-add, OkAction swaps this field's model for a new OwnerTableModel so the new
      // owner is listed.
      m_buyerValue =
        new AutoCompleteTextField(
          1,
          new OwnerTableModel(false),
          true);

      m_nameValue = new SelectAllTextField();
      
      m_plasticTagValue = new SelectAllTextField();

      m_metalTagValue = new SelectAllTextField();

      m_brisketTagValue = new SelectAllTextField();
      
      m_tattooValue = new SelectAllTextField();

      m_registrationNumberValue = new SelectAllTextField();
      m_birthWeightValue = new NumberEntryTextField();
      m_birthEaseValue = new AutoCompleteTextField(
          1,
          new CalvingEaseTableModel(),
          true);
      
      m_markAnimalValue = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_LABEL"), false);
      m_twinValue = new JCheckBox(UIConstants.loadString("S_TWIN_LABEL"), false);
      
      // Grid plan: column 0 holds labels, column 1 the main values, column 2 the secondary labels
      // and column 3 their values. Rows 0 to 9 hold fields, row 10 the check boxes, row 11 a
      // filler and row 12 the buttons.
      GridBagConstraints gc = new GridBagConstraints();
      // Add name label
      
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(10, 5, 5, 5);

      JLabel displayNameLabel =
        new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));

      // Required labels get the required colour and bold. Birth date and country instead use the
      // conditional colour, because OK demands a birth date only when Raised is checked and a
      // country only when a tracking ID is entered.
      displayNameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(displayNameLabel, Font.BOLD, true);

      add(displayNameLabel, gc);
      gc.gridy = 1;
      gc.insets = new Insets(0, 5, 5, 5);

      JLabel nameLabel =
        new JLabel(UIConstants.loadString("S_NAME_LABEL"));

      add(nameLabel, gc);
        
      gc.gridy = 2;

      JLabel metalTagLabel =
          new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"));

      add(metalTagLabel, gc);
      
      gc.gridy = 3;
      
      JLabel tattooLabel =
          new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
      
      add(tattooLabel, gc);
      
      gc.gridy = 4;

      JLabel trackingIDLabel =
        new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));

      add(trackingIDLabel, gc);

      gc.gridy = 5;

      JLabel genderLabel =
        new JLabel(UIConstants.loadString("S_GENDER_LABEL"));

      genderLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(genderLabel, Font.BOLD, true);

      add(genderLabel, gc);

      gc.gridy = 6;

      JLabel breedLabel =
        new JLabel(UIConstants.loadString("S_BREED_LABEL"));

      breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(breedLabel, Font.BOLD, true);

      add(breedLabel, gc);

      gc.gridy = 7;

      JLabel birthDateLabel =
        new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));

      // Conditional colour: the birth date is required only for raised animals, but any non-zero
      // year must be valid.
      birthDateLabel.setForeground(
        RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
      UIHelper.updateFont(birthDateLabel, Font.BOLD, true);

      add(birthDateLabel, gc);

      gc.gridy = 8;
      
      JLabel birthEaseLabel =
          new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"));
        
      add(birthEaseLabel, gc);

      
      gc.gridy = 9;
      
      JLabel buyerLabel =
        new JLabel(UIConstants.loadString("S_OWNER_TITLE"));

      buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(buyerLabel, Font.BOLD, true);

      add(buyerLabel, gc);

      //////// next column
      gc.gridx = 1;
      gc.gridy = 0;
      gc.insets = new Insets(10, 0, 5, 5);
      gc.weightx = 1.0f;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.gridwidth = 3;
      add(m_displayNameValue, gc);

      gc.gridy = 6;
      gc.insets = new Insets(0, 0, 5, 5);    
      add(m_breedValue, gc);

      gc.gridy = 9;
      add(m_buyerValue, gc);

      gc.gridy = 1;
      gc.gridwidth = 1;
      add(m_nameValue, gc);

      gc.gridy = 2;
      add(m_metalTagValue, gc);

      gc.gridy = 3;
      add(m_tattooValue, gc);
      
      gc.gridy = 4;
      add(m_trackingIDValue, gc);

      gc.gridy = 5;
      add(m_genderValue, gc);

      gc.gridy = 7;
      add(m_birthDateValue, gc);

      gc.gridy = 8;
      add(m_birthEaseValue, gc);

      ///// next column
      gc.gridx = 2;
      gc.gridy = 1;
      // The secondary label column gets no fill and no weight, so only the value columns stretch
      // when the dialog is resized.
      gc.fill = GridBagConstraints.NONE;
      gc.weightx = 0.0f;

      JLabel plasticTagLabel =
          new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"),  JLabel.LEFT);

      add(plasticTagLabel, gc);

      gc.gridy = 2;

      JLabel brisketTagLabel =
          new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"),  JLabel.LEFT);

      add(brisketTagLabel, gc);

      gc.gridy = 3;

      JLabel registrationNumLabel =
          new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"),  JLabel.LEFT);

      add(registrationNumLabel, gc);
      
      gc.gridy = 4;
      
      JLabel countryLabel =
          new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"),  JLabel.LEFT);
      // Conditional colour, because OK requires a country only when a tracking ID is given.
      countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
      UIHelper.updateFont(countryLabel, Font.BOLD, true);
        
      add(countryLabel, gc);

      
      gc.gridy = 5;
      
      JLabel hornsLabel =
          new JLabel(UIConstants.loadString("S_HORNS_LABEL"),  JLabel.LEFT);
      hornsLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(hornsLabel, Font.BOLD, true);

      add(hornsLabel, gc);

      
      gc.gridy = 7;
      
      JLabel birthWeightLabel =
        new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"),  JLabel.LEFT);

      add(birthWeightLabel, gc);
      
      
      // The check boxes in row 10 keep the no-fill, zero-weight settings left over from the label
      // column.
      gc.gridy = 10;
      gc.gridx = 0;
    
      add(m_purebredValue, gc);
      
      gc.gridx = 1;
      add(m_raisedValue, gc);
      
      gc.gridx = 2;
      add(m_twinValue, gc);
      
      gc.gridx = 3;
      add(m_markAnimalValue, gc);  
      
      
      gc.gridx = 3;
      gc.gridy = 9;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 2;    
      add(new JPanel(), gc);  

      //////// next column
      gc.gridy = 1;
      gc.gridx = 3;
      gc.gridwidth = 1;
      
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      add(m_plasticTagValue, gc);

      gc.gridy = 2;
      add(m_brisketTagValue, gc);

      
      gc.gridy = 3;
      add(m_registrationNumberValue, gc);
 
      gc.gridy = 4;
      add(m_countryValue, gc);
      
      gc.gridy = 5;
      add(m_hornsValue, gc);
      
      gc.gridy = 7;
      add(m_birthWeightValue, gc);
    
      // This empty panel spans all four columns with weighty 1.0, so it takes the spare height and
      // keeps the button row at the bottom.
      gc.gridx = 0;
      gc.gridy = 11;
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1.0;    
      add(new JPanel(), gc);    
      
      // Add the buttons
      m_okAction = new OkAction();

      JButton okButton = new JButton(m_okAction);
      m_okButton = okButton;

      m_cancelAction = new CancelAction();

      JButton cancelButton = new JButton(m_cancelAction);
      m_cancelButton = cancelButton;

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

      buttonPanel.add(okButton);

      buttonPanel.add(cancelButton);

      gc.gridx = 3;
      gc.gridy = 12;
      gc.gridwidth = 1;
      // weighty goes back to 0 so that the filler row stays the only one that grows vertically.
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      // The buttons sit in a right-aligned FlowLayout panel anchored south-east in the last value
      // column.
      gc.insets = new Insets(0, 2, 2, 0);
      gc.anchor = GridBagConstraints.SOUTHEAST;

      add(buttonPanel, gc);
    }
    
    /* (non-Javadoc)
     * @see java.awt.Component#doLayout()
     */
    public void doLayout() {
      // Runs on every layout pass, so while the dialog is showing, each layout (a resize, say)
      // puts focus back on the display name field.
      super.doLayout();
      if (isVisible()) {
        m_displayNameValue.requestFocus();
      }
    }
  }

  /**
   * @return Returns the animal.
   */
  public BeefAnimal getAnimal() {
    // Null unless OK passed all checks; the animal is only built here and not stored in the data
    // model.
    return m_animal;
  }
  
  /**
   * Constructor
   */
  public AnimalDirectEnterDialog(
    BeefAnimal child,
    int defaultGender,
    String defaultBreed) {
    // The application frame is both the owner and the reference for centering; its size and
    // location are read before this dialog is sized.
    super(RanchManagerApplication.getApplicationFrame());
    m_child = child;
    Dimension ranchManagerDim =
        RanchManagerApplication.getApplicationFrame().getSize();
    Point ranchManagerLoc =
        RanchManagerApplication.getApplicationFrame().getLocation();

    getContentPane().setLayout(new BorderLayout());

    if (RanchManagerApplication.isWindows()) {
      this.setSize(650, 450);
    }
    else {
      this.setSize(650, 450);
    }

    // Centers the dialog on the frame. For example, a 1000x800 frame at (100, 50) and a 650x450
    // dialog give x = 100 + 500 - 325 = 275 and y = 50 + 400 - 225 = 225.
    this.setLocation(
      ranchManagerLoc.x + (ranchManagerDim.width/2) - (getSize().width/2),
      ranchManagerLoc.y + (ranchManagerDim.height/2) - (getSize().height/2));

    setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));

    // create the animal panel
    m_directEnterPanel = new DirectEnterPanel(defaultGender, defaultBreed);
    getContentPane().add(m_directEnterPanel, BorderLayout.CENTER);
    // Modal is set before show(), so show() blocks here until OK or Cancel hides the dialog, and
    // the caller sees the result as soon as the constructor returns.
    setModal(true);
    show();
  }
  
  /**
   * @return true if the dialog was cancelled by the user
   */
  public boolean isCancelled() {
    // Stays true after Cancel, after a window close, or while OK has not finished every check.
    return m_cancelled;
  }
  
  /**
   * Clear all objects from this dialog
   *
   */
  public void clear() {
    // Both actions call this after hiding the dialog and before disposing it. It empties the
    // inputs, strips the components and detaches the button actions.
    m_birthDateValue.clear();
    
    m_birthEaseValue.clear();

    m_birthWeightValue.clear();
            
    m_breedValue.clear();

    m_brisketTagValue.clear();
    
    m_buyerValue.clear();
    
    m_countryValue.clear();
    
    m_displayNameValue.clear();

    m_genderValue.clear();
    
    m_countryValue.clear();

    m_hornsValue.clear();

    m_metalTagValue.clear();

    m_nameValue.clear();
    
    m_registrationNumberValue.clear();

    m_tattooValue.clear();
    
    m_trackingIDValue.clear();
    
    this.removeAll();
    
    m_directEnterPanel.removeAll();
    
    // The buttons were built from these Action objects, which makes them their listeners; removing
    // them means no later click runs OK or Cancel.
    m_okButton.removeActionListener(m_okAction);
    
    m_cancelButton.removeActionListener(m_cancelAction);
    
  }

  /**
   * Action for processing an OK request
   */
  public class OkAction extends AbstractAction {
    /**
     * Default constructor
     */
    public OkAction() {
      super(UIMainConstants.loadString("S_OK"));
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
      // Any Throwable in the OK path is logged and shown in the error dialog, and the dialog stays
      // open for the user to fix the input.
      try {
        Owner buyer = null;
        Breed breed = null;
        // "-1" means no owner is resolved yet. A selected row gives its id directly. Otherwise the
        // typed name is looked up; if it matches, the stored owner is loaded. If not, and the text
        // is neither blank nor the unknown string, the user is offered a quick-add.
        String ownerId = "-1";
        boolean addNewOwner = false;
        if (m_buyerValue.getCurrentlySelectedRow() != null) {
          ownerId =
            ((EntityItem) m_buyerValue.getCurrentlySelectedRow()).entityId;
        }
        else {
          String newOwner = m_buyerValue.getText();
          Owner lookupOwner = new Owner();
          lookupOwner.setName(newOwner);
          lookupOwner.setUniqueId(
            RanchManagerDataModel.getInstance().retrieveDataCategory(
              "OwnerCategory").lookupIDByEntity(
              lookupOwner));
          // lookupIDByEntity signals "no match" with "-1"; any other value is an existing owner
          // id, which the owner is then loaded by.
          if (!lookupOwner.getUniqueId().equals("-1")) {
            buyer =
              (Owner) (
                RanchManagerDataModel
                  .getInstance()
                  .retrieveDataCategory("OwnerCategory")
                  .loadEntity(lookupOwner.getUniqueId()));
            ownerId = buyer.getUniqueId();
          }
          else if (
            newOwner != null
              && !newOwner.trim().equals("")
              && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
            int result =
              RanchManagerQuickAddDialog.displayMessage(
                newOwner,
                UIConstants.loadString("S_OWNER_CATEGORY"));
            // Declining the quick-add ends OK here; nothing has been written to the data model
            // yet, and the dialog stays open.
            if (result != RanchManagerQuickAddDialog.YES) {
              return;
            }
            else {
              buyer = new Owner();
              buyer.setName(newOwner);
              // Find the next sequential entity number
              String nextID =
                RanchManagerDataModel
                  .getInstance()
                  .retrieveDataCategory("OwnerCategory")
                  .getNextSequenceNumber();
              buyer.setUniqueId(nextID);
              ownerId = nextID;
              addNewOwner = true;
            }
          }
        }
        // Breed resolution follows the same three paths as the owner, using BreedCategory and its
        // own quick-add prompt.
        String breedId = "-1";
        boolean addNewBreed = false;
        if (m_breedValue.getCurrentlySelectedRow() != null) {
          breedId =
            ((EntityItem) m_breedValue.getCurrentlySelectedRow()).entityId;
        }
        else {
          String newBreed = m_breedValue.getText();
          Breed lookupBreed = new Breed();
          lookupBreed.setName(newBreed);
          lookupBreed.setUniqueId(
            RanchManagerDataModel.getInstance().retrieveDataCategory(
              "BreedCategory").lookupIDByEntity(
              lookupBreed));
          if (!lookupBreed.getUniqueId().equals("-1")) {
            breed =
              (Breed) (
                RanchManagerDataModel
                  .getInstance()
                  .retrieveDataCategory("BreedCategory")
                  .loadEntity(lookupBreed.getUniqueId()));
            breedId = breed.getUniqueId();
          }
          else if (
            newBreed != null
              && !newBreed.trim().equals("")
              && !newBreed.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
            int result =
              RanchManagerQuickAddDialog.displayMessage(
                newBreed,
                UIConstants.loadString("S_BREED_CATEGORY"));
            if (result != RanchManagerQuickAddDialog.YES) {
              return;
            }
            else {
              breed = new Breed();
              breed.setName(newBreed);
              // Find the next sequential entity number
              String nextID =
                RanchManagerDataModel
                  .getInstance()
                  .retrieveDataCategory("BreedCategory")
                  .getNextSequenceNumber();
              breed.setUniqueId(nextID);
              breedId = nextID;
              addNewBreed = true;
            }
          }
        }

        // A new owner or breed is stored and the field's model rebuilt so it becomes selectable;
        // the field text is then set to its display name. This happens before validation, so an
        // added entry remains even if a later check fails.
        if (buyer != null) {
          if (addNewOwner) {
            RanchManagerDataModel.getInstance().retrieveDataCategory(
              "OwnerCategory").addEntity(
              buyer);
            m_buyerValue.setModel(new OwnerTableModel());
          }
          m_buyerValue.setText(buyer.getDisplayName());
        }

        if (breed != null) {
          if (addNewBreed) {
            RanchManagerDataModel.getInstance().retrieveDataCategory(
              "BreedCategory").addEntity(
              breed);
            m_breedValue.setModel(new BreedTableModel());
          }
          m_breedValue.setText(breed.getDisplayName());
        }

        // The animal and its ID record are built from the field values before any validation; the
        // ID record is attached only if a tracking ID is present.
        BeefAnimal animal = new BeefAnimal();
        AnimalIDRecord newIDRecord = new AnimalIDRecord();
        animal.setDisplayName(m_displayNameValue.getText());
        animal.setBirthDate(
          m_birthDateValue.getDate().cloneDate());
        // The ID record's start date is taken from the same birth date field as the animal's birth
        // date.
        newIDRecord.setStartDate(m_birthDateValue.getDate().cloneDate());
        animal.setPurebred(m_purebredValue.isSelected());
        animal.setRaised(false);
        EntityItem selection = new EntityItem("-1", "");
        // When breedId is "-1", the selected row is used, and a null selection becomes breed "-1".
        // For example, blank breed text with nothing selected leads to "-1".
        selection = (breedId.equals("-1")) ? (EntityItem) m_breedValue
                .getCurrentlySelectedRow() : new EntityItem(
                breedId, "");
        animal.setBreed((selection == null) ? "-1" : selection.entityId);
        EnumItem enumSelection =
          (EnumItem) m_genderValue.getCurrentlySelectedRow();
        // No selected gender row gives -1, which the checks below reject with E_GENDER_REQUIRED;
        // horns follow the same rule.
        animal.setGender((enumSelection == null) ? -1 : enumSelection.enumValue);
        enumSelection =
          (EnumItem) m_hornsValue.getCurrentlySelectedRow();
        animal.setHorns(
          (enumSelection == null)
            ? -1
            : enumSelection.enumValue);

        // The owner id follows the same pattern as breed and is written to both the animal and the
        // ID record.
        selection = (ownerId.equals("-1")) ? (EntityItem) m_buyerValue
                .getCurrentlySelectedRow() : new EntityItem(
                ownerId, "");

        // set the AnimalIDRecord
        animal.setOwner((selection == null) ? "-1" : selection.entityId);
        newIDRecord.setOwner((selection == null) ? "-1" : selection.entityId);
        // The tracking ID and country go into the ID record, which is attached only in the
        // tracking-ID branch below.
        newIDRecord.setID(m_trackingIDValue.getText());
        newIDRecord.setCountry(m_countryValue.getText());
        animal.setName(m_nameValue.getText());
        animal.setPlasticEarTag(m_plasticTagValue.getText());
        animal.setMetalEarTag(m_metalTagValue.getText());
        animal.setBrisketTag(m_brisketTagValue.getText());
        animal.setTattoo(m_tattooValue.getText());
        animal.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());
        animal.setBirthWeight(m_birthWeightValue.getText());
        animal.setBirthEase(m_birthEaseValue.getText());
        animal.setTwin(m_twinValue.isSelected());
        animal.setMarkAnimal(m_markAnimalValue.isSelected());
        animal.setRaised(m_raisedValue.isSelected());
        
        // Validate the entered data
        if ((animal.getDisplayName() == null)
          || (animal.getDisplayName().trim().equals(""))) {

          RanchManagerMessageDialog.displayMessage(
            AnimalDirectEnterDialog.this,
            UIConstants.loadString("E_DISPLAY_NAME_REQUIRED"));

          return;
        }
        else if (animal.getGender() == -1) {
          RanchManagerMessageDialog.displayMessage(
            AnimalDirectEnterDialog.this,
            UIConstants.loadString("E_GENDER_REQUIRED"));

          return;
        } else if (animal.getHorns() == -1) {
          RanchManagerMessageDialog.displayMessage(
            AnimalDirectEnterDialog.this,
            UIConstants.loadString("E_HORNS_REQUIRED"));

          return;
        } else if (animal.getBreed() == null) {
          RanchManagerMessageDialog.displayMessage(
            AnimalDirectEnterDialog.this,
            UIConstants.loadString("E_BREED_REQUIRED"));

          return;
        }
        else if (
          (animal.isRaised())
            && (animal.getBirthDate().getYear() <= 0)) {
          RanchManagerMessageDialog.displayMessage(
            AnimalDirectEnterDialog.this,
            UIConstants.loadString("E_BIRTH_DATE_REQUIRED"));

          return;
        }
        else if (
          (animal.getBirthDate().getYear() != 0)
            && (!RanchCalculator.isDateValid(animal.getBirthDate()))) {
          RanchManagerMessageDialog.displayMessage(
            AnimalDirectEnterDialog.this,
            UIConstants.loadString("E_INVALID_BIRTH_DATE"));

          return;
        }
        else if (
          m_trackingIDValue.getText() != null
            && !m_trackingIDValue.getText().trim().equals("")) {
          // The country is required only when a tracking ID is entered; once both are present, the
          // ID record is added to the animal.
          if (m_countryValue.getText() == null
              || m_countryValue.getText().trim().equals("")) {
            RanchManagerMessageDialog.displayMessage(
                AnimalDirectEnterDialog.this,
                UIConstants.loadString("E_COUNTRY_REQUIRED"));
              return;
            }

          // add the animal id record
          animal.insertAnimalIDRecord(newIDRecord);
        }

        // A second chain runs after the ID record may have been inserted, covering the owner and
        // the parent-child date order.
        if (animal.getOwner() == null) {
          RanchManagerMessageDialog.displayMessage(
            AnimalDirectEnterDialog.this,
            UIConstants.loadString("E_OWNER_REQUIRED"));

          return;
        } else if ((animal.getBirthDate().getYear() != 0) && (m_child != null)
              && (m_child.getBirthDate().getYear() != 0)
              && animal.getBirthDate().isOnOrAfter(m_child.getBirthDate())) {
            RanchManagerMessageDialog.displayMessage(
              AnimalDirectEnterDialog.this,
              UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));

            return;
          }
        

        // Make sure no other animal already uses this name
        String lookupID =
          RanchManagerDataModel
            .getInstance()
            .retrieveDataCategory("BeefAnimalCategory")
            .lookupIDByEntity(
            animal);
        // "-1" means no animal matches; a match counts as a duplicate only if its id differs from
        // this animal's own unique id.
        if (!(lookupID.equals("-1"))&&(!lookupID.equals(animal.getUniqueId()))) {
          RanchManagerMessageDialog.displayMessage(
            AnimalDirectEnterDialog.this,
            UIConstants.loadString("E_NAME_ALREADY_EXISTS"));

          return;
        }
        // On success, the flag and result are set before hiding, because hiding lets the blocked
        // show() in the constructor return to the caller.
        m_cancelled = false;
        m_animal = animal; 
        AnimalDirectEnterDialog.this.setVisible(false);

        AnimalDirectEnterDialog.this.clear();
        // Dispose comes after clear(), so the dialog's resources are released once the inputs and
        // listeners are gone.
        AnimalDirectEnterDialog.this.dispose();
      }
      catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(
          LogService.error(this, exc, exc.getMessage()));

      }
    }
  }

  /**
   * Action for cancelling the Enter Animal Dialog
   */
  public class CancelAction extends AbstractAction {
    /**
     * Default constructor
     */
    public CancelAction() {
      super(UIMainConstants.loadString("S_CANCEL"));
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
      try {
        // Sets the flag explicitly and leaves m_animal null; then it follows the same hide, clear
        // and dispose order as OK.
        m_cancelled = true;
        AnimalDirectEnterDialog.this.setVisible(false);

        AnimalDirectEnterDialog.this.clear();
        AnimalDirectEnterDialog.this.dispose();
        }
      catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(
          LogService.error(this, exc, exc.getMessage()));
      }
    }
  }
}
