/*
 * Shows a modal form for entering one new equine animal, used in relation to an existing animal
 * passed in as the child. The constructor builds a DirectEnterPanel, whose fields are stored on
 * this dialog, then shows the dialog modally, so it returns only after OK or Cancel hides it.
 * OkAction reads the fields, may quick-add a typed owner or breed to the data model, builds an
 * EquineAnimal with an optional AnimalIDRecord, and validates it. On success it stores the animal
 * and clears m_cancelled. The caller then reads isCancelled and getAnimal. Both actions hide,
 * clear and dispose the dialog.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.AnimalIDRecord;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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

/****************************************************/
/**
 * AnimalDirectEnterDialog is a small dialog which lets a user directly enter all 
 * the essential fields for an equine animal record.
 */
/****************************************************/

public class AnimalDirectEnterDialog extends JDialog
{

public AnimalDirectEnterDialog(EquineAnimal childAnimal, int defaultGender, String defaultBreed)
{

	super(RanchManagerApplication.getApplicationFrame());
	// Kept only for the birth date check in OkAction, which requires the new animal to be born
	// before this one; a null child skips that check.
	m_child = childAnimal;

	// The frame size and location are used to center the dialog. For example, a frame at (100, 50)
	// sized 1200x800 with a 650x450 dialog gives (100+600-325, 50+400-225) = (375, 225).
	Dimension d = RanchManagerApplication.getApplicationFrame().getSize();
	Point frameLocation = RanchManagerApplication.getApplicationFrame().getLocation();

	// configure this class

	getContentPane().setLayout(new BorderLayout());

	if (RanchManagerApplication.isWindows())
		setSize(UIHelper.getScaledDimension(650, 450));
	else
		setSize(UIHelper.getScaledDimension(650, 450));

	// center the dialog over the application frame
	setLocation(frameLocation.x+(d.width/2)-(getSize().width/2),frameLocation.y+(d.height/2)-(getSize().height/2));
	setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));
	m_directEnterPanel = new DirectEnterPanel(defaultGender, defaultBreed);
	getContentPane().add(m_directEnterPanel, BorderLayout.CENTER);
	// Modality must be set before show(). The call then blocks until an action hides the dialog,
	// so by the time the constructor returns, m_cancelled and m_animal already hold the result.
	setModal(true);
	show();

}

/****************************************************/
/**
 * isCancelled tells whether the save operation was cancelled
 */
/****************************************************/

public boolean isCancelled()
{

	// Only a successful OK sets this to false, so closing the window any other way still reports
	// the dialog as cancelled.
	return m_cancelled;

}

/****************************************************/
/**
 * This panel lays out the Direct Enter screen
 */
/****************************************************/

public class DirectEnterPanel extends JPanel
{

/**
 * Creates every input component and assigns it to the enclosing dialog's fields, which OkAction
 * and clear use later. It then lays them out on a grid. Column 0 holds the left labels and column
 * 1 the left fields for rows 0 to 9. Columns 2 and 3 hold the right labels and fields for rows 1
 * to 5 and row 7. The check boxes sit on row 10, a stretching filler on row 11, and the OK and
 * Cancel buttons on row 12.
 */
public DirectEnterPanel(int defaultGender, String defaultBreed)
{

    setLayout(new RanchManagerGridBagLayout());

	m_displayNameValue			= new SelectAllTextField();
	m_trackingIDValue			= new SelectAllTextField();
	m_countryValue				= new AutoCompleteTextField(1, new CountryTableModel(), true);
	m_genderValue				= new AutoCompleteTextField(1, new GenderTableModel());
	// The gender is fixed by the caller and the field is disabled, so the user cannot change it.
	// OkAction reads it through the field's selected row.
	m_genderValue.setText(UIConstants.loadGenderString(defaultGender));
	m_genderValue.setEnabled(false);
	m_breedValue				= new AutoCompleteTextField(1, new BreedTableModel(), true);
	 
	// The breed starts with the caller's default. If no row is selected when OK is pressed, this
	// text is treated as a new breed name and offered for quick add.
	m_breedValue.setText(defaultBreed);

	m_heightValue				= new NumberEntryTextField();
	m_birthDateValue			= new DateEntryField();
	m_purebredValue				= new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);
	m_raisedValue				= new JCheckBox(UIConstants.loadString("S_RAISED_LABEL"), false);
	m_buyerValue				= new AutoCompleteTextField(1, new OwnerTableModel(false), true);
	m_nameValue					= new SelectAllTextField();
	m_markingsValue				= new SelectAllTextField();
	m_microchipValue			= new SelectAllTextField();
	m_brisketTagValue			= new SelectAllTextField();
	m_tattooValue				= new SelectAllTextField();
	m_registrationNumberValue	= new SelectAllTextField();
	m_registrationNumberValue.setToolTipText(UIConstants.loadString("S_REGISTRATION_NUMBER_TIP"));
	m_birthWeightValue			= new NumberEntryTextField();
	m_birthEaseValue			= new AutoCompleteTextField(1, new CalvingEaseTableModel(), true); 
	m_markAnimalValue			= new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_LABEL"), false);
	m_twinValue					= new JCheckBox(UIConstants.loadString("S_TWIN_LABEL"), false);

	// add the labels on the left side

	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.NONE;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new RMInsets(10, 5, 5, 5);
	javax.swing.JLabel label = new javax.swing.JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
	// The colored bold labels match OkAction's checks. Display ID, gender, breed and owner are
	// always required. Birth date is required only when Raised is checked, and country only when a
	// tracking ID is entered.
	label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(label, Font.BOLD, true);

	add(label, gc);

	gc.gridy = 1;
	// Only row 0 gets the extra top inset; later rows reuse this smaller inset.
	gc.insets = new RMInsets(0, 5, 5, 5);
	label = new javax.swing.JLabel(UIConstants.loadString("S_NAME_LABEL"));
	add(label, gc);

	gc.gridy = 2;
	label = new javax.swing.JLabel(UIConstants.loadString("S_MICROCHIP_LABEL"));
	add(label, gc);

	gc.gridy = 3;
	label = new javax.swing.JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
	add(label, gc);

	gc.gridy = 4;
	label = new javax.swing.JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
	add(label, gc);

	gc.gridy = 5;
	label = new javax.swing.JLabel(UIConstants.loadString("S_GENDER_LABEL"));
	label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(label, Font.BOLD, true);
	add(label, gc);

	gc.gridy = 6;
	label = new javax.swing.JLabel(UIConstants.loadString("S_BREED_LABEL"));
	label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(label, Font.BOLD, true);
	add(label, gc);

	gc.gridy = 7;
	label = new javax.swing.JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
	label.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
	UIHelper.updateFont(label, Font.BOLD, true);
	add(label, gc);

	gc.gridy = 8;
	label = new javax.swing.JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"));
	add(label, gc);
	
	gc.gridy = 9;
	label = new javax.swing.JLabel(UIConstants.loadString("S_OWNER_TITLE") );
	label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(label, Font.BOLD, true);
	add(label, gc);

	// add the fields on the left side

	gc.gridx = 1;
	// Display name, breed and buyer are added while gridwidth is 3, so they span columns 1 to 3.
	// The right side puts no components on rows 0, 6 and 9, which leaves room for this spanning.
	// Gridwidth must be reset to 1 before the single-column fields below are added.
	gc.gridy = 0;
	gc.insets = new RMInsets(10, 0, 5, 5);
	gc.weightx = 1.0;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.gridwidth = 3;
	add(m_displayNameValue, gc);
	gc.gridy = 6;
	gc.insets = new RMInsets(0, 0, 5, 5);
	add(m_breedValue, gc);
	gc.gridy = 9;
	add(m_buyerValue, gc);
	gc.gridy = 1;
	gc.gridwidth = 1;
	add(m_nameValue, gc);
	gc.gridy = 2;
	add(m_microchipValue, gc);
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

	// add the labels and fields on the right side

	gc.gridx = 2;
	gc.gridy = 1;
	// Right-side labels are not stretched and take no extra width. The check boxes on row 10
	// inherit these settings.
	gc.fill = GridBagConstraints.NONE;
	gc.weightx = 0.0;
	label = new javax.swing.JLabel(UIConstants.loadString("S_MARKINGS_LABEL"),JLabel.LEFT);
	add(label, gc);

	gc.gridy = 2;
	label = new javax.swing.JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"),JLabel.LEFT);
	add(label, gc);

	gc.gridy = 3;
	label = new javax.swing.JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"),JLabel.LEFT);
	add(label, gc);
    
	gc.gridy = 4;
	label = new javax.swing.JLabel(UIConstants.loadString("S_COUNTRY_LABEL"),JLabel.LEFT);
	label.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
	UIHelper.updateFont(label, Font.BOLD, true);
	add(label, gc);

	gc.gridy = 5;
	label = new javax.swing.JLabel(UIConstants.loadString("S_HEIGHT_LABEL"),JLabel.LEFT);
	add(label, gc);

	gc.gridy = 7;
	label = new javax.swing.JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"),JLabel.LEFT);
	add(label, gc);
	// The four check boxes share row 10, one per column.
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

	gc.gridy = 1;
	gc.gridx = 3;
	gc.gridwidth = 1;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.weightx = 1.0;
	add(m_markingsValue, gc);

	gc.gridy = 2;
	add(m_brisketTagValue, gc);

	gc.gridy = 3;
	add(m_registrationNumberValue, gc);

	gc.gridy = 4;
	add(m_countryValue, gc);

	gc.gridy = 5;
	add(m_heightValue, gc);

	gc.gridy = 7;
	add(m_birthWeightValue, gc);

	// add the buttons labeled OK and Cancel

	gc.gridx = 0;
	gc.gridy = 11;
	gc.gridwidth = 4;
	gc.fill = GridBagConstraints.BOTH;
	gc.weighty = 1.0;
	// This empty panel has weighty 1.0, so it takes all extra vertical space. That keeps the form
	// at the top and pushes the buttons to the bottom.
	add(new JPanel(), gc);

   // The actions are kept in fields so clear can detach them from their buttons.
   m_okAction = new OkAction();
   JButton b = new JButton(m_okAction);
   m_okButton = b;
   m_cancelAction = new CancelAction();
   b = new JButton(m_cancelAction);
   m_cancelButton = b;
   JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
   buttonPanel.add(m_okButton);
   buttonPanel.add(m_cancelButton);
   gc.gridx = 3;
   gc.gridy = 12;
   gc.gridwidth = 1;
   gc.weighty = 0.0;
   gc.fill = GridBagConstraints.HORIZONTAL;
   gc.insets = new RMInsets(0, 2, 2, 0);
   gc.anchor = GridBagConstraints.SOUTHEAST;
   add(buttonPanel, gc);
}


/*************************************************/
/*
 * doLayout is overridden so we can give the 
 * DisplayNameValue TextField the focus
 */
/*************************************************/

public void doLayout()
{
	// Focus is requested after every layout while visible, so resizing the dialog returns focus to
	// the display name field.
	super.doLayout();

	if (isVisible())
		m_displayNameValue.requestFocus();
}

}

/****************************************************/
/**
 * getAnimal returns the animal created when OK was
 * selected on the dialog
 */
/****************************************************/

public EquineAnimal getAnimal()
{

	return m_animal;

}

/****************************************************/
/**
 * clear is used to clean up when the dialog is closed.
 * We remove the listeners and clear the fields which
 * might cause memory leaks
 */
/****************************************************/

public void clear()
{

	// Runs after the dialog is hidden and before it is disposed, from both OK and Cancel. It
	// empties the text fields (the check boxes are left as they are), removes the components and
	// detaches the button actions. It relies on the panel having been built, because every field
	// it touches is created in DirectEnterPanel.
	m_birthDateValue.clear();
	m_birthEaseValue.clear();
	m_birthWeightValue.clear();
	m_breedValue.clear();
	m_brisketTagValue.clear();
	m_buyerValue.clear();
	m_countryValue.clear();
	m_displayNameValue.clear();
	m_genderValue.clear();
	m_heightValue.clear();
	m_markingsValue.clear();
	m_microchipValue.clear();
	m_nameValue.clear();
	m_registrationNumberValue.clear();
	m_tattooValue.clear();
	m_trackingIDValue.clear();
	removeAll();
	m_directEnterPanel.removeAll();
	// A JButton built from an Action registers that action as its ActionListener, so removing it
	// drops the button's reference to the action.
	m_okButton.removeActionListener(m_okAction);
	m_cancelButton.removeActionListener(m_cancelAction);

}

/*************************************/
/**
 * OkAction is the action of the dialog being closed by
 * choosing OK to save the data.
 */
/*************************************/

public class OkAction extends AbstractAction
{

public OkAction()
{
	super(UIMainConstants.loadString("S_OK"));
}

/**
 * Collects the form into a new animal and runs the checks in a fixed order: display name, gender,
 * breed, birth date when raised, birth date validity, country when a tracking ID is given, owner,
 * age against the child, and name uniqueness. Any failure shows a message and returns, leaving the
 * dialog open with the user's input.
 */
public void actionPerformed(ActionEvent ae)
{

	try
		{
		// "-1" means no existing entity was chosen and no new one is being added; the code below
		// tests for this string.
		String buyerID			= "-1";
		Owner possibleBuyer		= null;
		Breed possibleBreed		= null;
		String breedID			= "-1";

		// first do the buyer and possibly add him

		if (m_buyerValue.getCurrentlySelectedRow() != null)
			buyerID = ((EntityItem) m_buyerValue.getCurrentlySelectedRow()).entityId;
		else
			{
			String newOwner = m_buyerValue.getText();
			// Blank text and the localized unknown label do not create an owner. In both cases
			// buyerID stays "-1".
			if (newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
				{
                int response = RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY"));
	                        
				// Any answer other than 0 aborts the whole save and leaves the dialog open.
				// Nothing has been added to the data model at this point.
				if (response != 0) return;	//0 means user clicked YES
				Owner o = new Owner();
				o.setName(newOwner);
				// The new owner gets an ID now but is stored only below, after the breed prompt
				// has also been accepted.
				String newID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
				o.setUniqueId(newID);
				possibleBuyer = o;
				buyerID = newID;
				}
			}

		// now do the breed and possibly add him

		if (m_breedValue.getCurrentlySelectedRow() != null)
			breedID = ((EntityItem) m_breedValue.getCurrentlySelectedRow()).entityId;
		else
			{
			String newBreed = m_breedValue.getText();
			if (newBreed != null && !newBreed.trim().equals("") && !newBreed.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
				{
                int response = RanchManagerQuickAddDialog.displayMessage(newBreed, UIConstants.loadString("S_BREED_CATEGORY"));
                // Declining here also discards any owner prepared above, because neither entity
                // has been added yet.
                if (response != 0) return;	//0 means user clicked YES
					
				Breed b = new Breed();
				b.setName(newBreed);
				String newID = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").getNextSequenceNumber();
				b.setUniqueId(newID);
				possibleBreed = b;
				breedID = newID;
				}
			}

		// Quick-added owners and breeds are stored before validation runs. If a later check fails,
		// they remain in the data model.
		if (possibleBuyer != null)
			{
			RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(possibleBuyer);
			// The model is rebuilt so the list includes the owner just added, and the text is
			// reset to that owner's display name.
			m_buyerValue.setModel(new OwnerTableModel());
			m_buyerValue.setText(possibleBuyer.getDisplayName());
			}
		if (possibleBreed != null)
			{
			RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").addEntity(possibleBreed);
			m_breedValue.setModel(new BreedTableModel());
			m_breedValue.setText(possibleBreed.getDisplayName());
			}

		// now create a new animal (and its IDRecord if given) from the data and then carry on validation
		EquineAnimal animal 		= new EquineAnimal();
		AnimalIDRecord newIDRecord 	= new AnimalIDRecord();
		animal.setDisplayName(m_displayNameValue.getText());
		// The animal and the ID record each take their own cloneDate result, rather than one
		// shared date object.
		animal.setBirthDate(m_birthDateValue.getDate().cloneDate());
		newIDRecord.setStartDate(m_birthDateValue.getDate().cloneDate());
		animal.setPurebred(m_purebredValue.isSelected());
		animal.setRaised(false);
		EntityItem eItem = new EntityItem("-1", "");
		// If the breed came from a selected row or a quick add, breedID holds its ID. If it is
		// still "-1", the selected row is read again, which is null in that case, so the breed
		// becomes "-1". For example, blank breed text gives no selection, so the breed is "-1".
		eItem = breedID.equals("-1") ? (EntityItem) m_breedValue.getCurrentlySelectedRow() : new EntityItem(breedID,"");
		animal.setBreed(eItem == null ? "-1" : eItem.entityId);
		// With no gender row selected, the value becomes -1, which is rejected below.
		EnumItem eItemG = (EnumItem) m_genderValue.getCurrentlySelectedRow();
		animal.setGender(eItemG == null ? -1 : eItemG.enumValue);
		animal.setHeight(m_heightValue.getText());
		// The owner is derived the same way as the breed, and the ID record takes the same owner
		// as the animal.
		eItem = buyerID.equals("-1") ? (EntityItem) m_buyerValue.getCurrentlySelectedRow() : new EntityItem(buyerID,"");
		animal.setOwner(eItem == null ? "-1" : eItem.entityId);
		newIDRecord.setOwner(eItem == null ? "-1" : eItem.entityId);
		newIDRecord.setID(m_trackingIDValue.getText());
		newIDRecord.setCountry(m_countryValue.getText());
		animal.setName(m_nameValue.getText());
		animal.setMarkings(m_markingsValue.getText());
		animal.setMicrochip(m_microchipValue.getText());
		animal.setBrisketTag(m_brisketTagValue.getText());
		animal.setTattoo(m_tattooValue.getText());
		animal.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());
		animal.setBirthWeight(m_birthWeightValue.getText());
		animal.setBirthEase(m_birthEaseValue.getText());
		animal.setTwin(m_twinValue.isSelected());
		animal.setMarkAnimal(m_markAnimalValue.isSelected());
		animal.setRaised(m_raisedValue.isSelected());
		if (animal.getDisplayName() == null || animal.getDisplayName().trim().equals(""))
			{
			RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_DISPLAY_NAME_REQUIRED"));
			return;
			}

		if (animal.getGender() == -1) 
		{
			RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_GENDER_REQUIRED"));
			return;
		}
		if (animal.getBreed() == null)
			{
			RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_BREED_REQUIRED"));
			return;
			}

		// A raised animal needs a birth date whose year is above 0.
		if(animal.isRaised()==true)
			if (animal.getBirthDate().getYear() <= 0)
				{
				RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_BIRTH_DATE_REQUIRED"));
				return;
				}

		

		// A year of 0 is treated as no date entered, so only dates that were actually entered are
		// checked for validity.
		if (animal.getBirthDate().getYear() != 0 && !RanchCalculator.isDateValid(animal.getBirthDate()))
			{
			RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_INVALID_BIRTH_DATE"));
			return;
			}

		// The ID record is attached only when a tracking ID is entered, and then a country is
		// required. Otherwise the record, including its start date and owner, is discarded.
		if (m_trackingIDValue.getText() != null && !m_trackingIDValue.getText().trim().equals(""))
			{
			if (m_countryValue.getText() == null || m_countryValue.getText().trim().equals(""))
				{
				RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_COUNTRY_REQUIRED"));
				return;
				}

			animal.insertAnimalIDRecord(newIDRecord);
			}

		if (animal.getOwner() == null)
			{
			RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_OWNER_REQUIRED"));
			return;
			}

		// This runs only when both birth dates have a year. The new animal must be born strictly
		// before the child, so the same birth date is rejected.
		if (animal.getBirthDate().getYear() != 0 &&
		    m_child != null && m_child.getBirthDate().getYear() != 0 &&
		    animal.getBirthDate().isOnOrAfter(m_child.getBirthDate()))
			{
			RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
			return;
			}

		// The save is accepted when the data model reports no matching animal ("-1"), or when the
		// match is this same animal's ID.
		String uniqueID = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").lookupIDByEntity(animal);
		if (uniqueID.equals("-1") || uniqueID.equals(animal.getUniqueId()))
			{
			// The result is stored before setVisible(false), because hiding the dialog lets the
			// modal constructor return to the caller, which reads these fields right away.
			m_cancelled = false;
			m_animal = animal;

			setVisible(false);
			clear();
			dispose();
			}
		else
			RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_NAME_ALREADY_EXISTS"));
		}
	catch (java.lang.Throwable t)
		{
		// Any error is logged and shown, and the dialog stays open.
		RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
}

}

/****************************************************/
/**
 * CancelAction occurs when the dialog is canceled
 */
/****************************************************/

public class CancelAction extends AbstractAction
{
public CancelAction()
{
	super(UIMainConstants.loadString("S_CANCEL"));
}

public void actionPerformed(ActionEvent ae)
{
	try
		{
		// Set explicitly, so a cancel always reports true regardless of earlier state.
		m_cancelled = true;

		setVisible(false);
		clear();
		dispose();
		}
	catch (java.lang.Throwable t)
		{
		RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
}

}

/**
 * Starts true, so any close that is not a successful OK counts as cancelled.
 */
private boolean				m_cancelled			= true;
private SelectAllTextField	m_displayNameValue	= null;
private AutoCompleteTextField		m_genderValue		= null;
private AutoCompleteTextField		m_breedValue		= null;
private NumberEntryTextField	m_heightValue		= null;
private DateEntryField		m_birthDateValue	= null;
private JCheckBox			m_purebredValue		= null;
private JCheckBox           m_raisedValue        = null;
private AutoCompleteTextField		m_buyerValue		= null;
private JButton				m_okButton			= null;
private JButton				m_cancelButton		= null;
private OkAction			m_okAction			= null;
private CancelAction		m_cancelAction		= null;
private DirectEnterPanel	m_directEnterPanel	= null;
private SelectAllTextField	m_trackingIDValue		= null;
private AutoCompleteTextField 	m_countryValue			= null;
private NumberEntryTextField 	m_birthWeightValue		= null;
private AutoCompleteTextField 	m_birthEaseValue		= null; 
private JCheckBox 			m_markAnimalValue		= null;
private JCheckBox 			m_twinValue				= null;
private SelectAllTextField 	m_nameValue				= null;
private SelectAllTextField 	m_markingsValue			= null;
private SelectAllTextField 	m_microchipValue		= null;
private SelectAllTextField 	m_brisketTagValue		= null;
private SelectAllTextField 	m_tattooValue			= null;
private SelectAllTextField 	m_registrationNumberValue = null;
/**
 * Stays null unless OK passes every check.
 */
private EquineAnimal		m_animal			= null;
/**
 * May be null; it is read only by the birth date comparison in OkAction.
 */
private EquineAnimal		m_child				= null;

}
