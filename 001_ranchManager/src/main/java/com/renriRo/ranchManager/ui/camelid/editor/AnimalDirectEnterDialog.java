/*
 * Modal dialog that collects a new camelid's identity, tags, breed, owner and birth details,
 * checks them and hands the built animal back to the caller. The constructor lays out
 * DirectEnterPanel and shows the dialog modally, so it returns only after OK or Cancel hides it.
 * Callers then read isCancelled and getAnimal. OkAction first resolves the owner and breed text,
 * offering to quick-add unknown names, then builds a CamelidAnimal and an AnimalIDRecord and runs
 * a chain of checks. Any failed check shows a message and leaves the dialog open.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.AnimalIDRecord;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
import javax.swing.SwingConstants;

public class AnimalDirectEnterDialog extends JDialog
{
	/**
	 * The child is kept only to check birth dates, so the new animal must be born before it;
	 * defaultGender and defaultBreed prefill the form.
	 */
	public AnimalDirectEnterDialog(CamelidAnimal child, int defaultGender, String defaultBreed)
	{
		super(RanchManagerApplication.getApplicationFrame());
		m_child = child;
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());
		if (RanchManagerApplication.isWindows())
		{
			setSize(UIHelper.getScaledDimension(650, 450));
		}
		else
		{
			setSize(UIHelper.getScaledDimension(650, 450));
		}
		// Centers the dialog on the application frame using its scaled size; for example, a frame
		// at x 100 and 1200 wide with a 650-wide dialog gives 100 + 600 - 325 = 375.
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2), 
					parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));
		m_directEnterPanel = new DirectEnterPanel(defaultGender, defaultBreed);
		getContentPane().add(m_directEnterPanel, BorderLayout.CENTER);
		
		// Modality is set before show so that show blocks; everything after construction runs only
		// once an action has hidden the dialog.
		setModal(true);
		show();
	}
	
	/**
	 * Stays true unless OkAction finishes every check, so a dialog closed any other way reads as
	 * cancelled.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}
	
	/**
	 * Four-column grid: labels in column 0, fields in column 1, a second set of labels in column 2
	 * and their fields in column 3. Display ID, breed and owner span columns 1 to 3; the
	 * checkboxes sit on row 10 and the buttons on row 12.
	 */
	public class DirectEnterPanel extends JPanel
	{
	
		public DirectEnterPanel(int defaultGender, String defaultBreed)
		{
			super();
			setLayout(new RanchManagerGridBagLayout());
			
			//////////
			// Components
			//////////
			m_displayNameValue = new SelectAllTextField();
			
			m_trackingIDValue = new SelectAllTextField();
			m_countryValue = new AutoCompleteTextField(1, new CountryTableModel(), true);

			m_nameValue = new SelectAllTextField();
			m_plasticTagValue = new SelectAllTextField();

			m_genderValue = new AutoCompleteTextField(1, new GenderTableModel());
			// Gender is preset from the caller's value and locked, so the user cannot change it
			// here; OkAction still reads it back through the selected row.
			m_genderValue.setText(UIConstants.loadGenderString(defaultGender));
			m_genderValue.setEnabled(false);
			m_metalTagValue = new SelectAllTextField();
			m_brisketTagValue = new SelectAllTextField();
			
			m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), true);
			m_breedValue.setText(defaultBreed);
			m_tattooValue = new SelectAllTextField();
			m_registrationNumberValue = new SelectAllTextField();

			m_birthDateValue = new DateEntryField();
			m_birthWeightValue = new NumberEntryTextField();
			
			m_birthEaseValue = new AutoCompleteTextField(1, new CalvingEaseTableModel(), true);
			m_colorValue = new SelectAllTextField();

			m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);

			m_twinValue = new JCheckBox(UIConstants.loadString("S_TWIN_LABEL"), false);
			m_markAnimalValue = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_LABEL"), false);
			
			m_purebredValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);
			m_raisedValue = new JCheckBox(UIConstants.loadString("S_RAISED_LABEL"), false);

			//////////
			// Labels
			//////////
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.NONE;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(10, 5, 5, 5);
			// Row 1
			JLabel displayNameLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
			// Required fields get the required colour and bold; birth date and country get the
			// conditional colour because OkAction demands them only in some cases.
			displayNameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(displayNameLabel, Font.BOLD, true);
			add(displayNameLabel, gc);
			// Row 2
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"));
			add(nameLabel, gc);
			// Row 3
			gc.gridy = 2;
			JLabel metalTagLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"));
			add(metalTagLabel, gc);
			// Row 4
			gc.gridy = 3;
			JLabel tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
			add(tattooLabel, gc);
			// Row 5
			gc.gridy = 4;
			JLabel trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
			add(trackingIDLabel, gc);
			// Row 6
			gc.gridy = 5;
			JLabel genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"));
			genderLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(genderLabel, Font.BOLD, true);
			add(genderLabel, gc);
			// Row 7
			gc.gridy = 6;
			JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
			breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(breedLabel, Font.BOLD, true);
			add(breedLabel, gc);
			// Row 8
			gc.gridy = 7;
			JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
			// Birth date is conditionally required: OkAction insists on it only when Raised is
			// ticked.
			birthDateLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
			UIHelper.updateFont(birthDateLabel, Font.BOLD, true);
			add(birthDateLabel, gc);
			// Row 9
			gc.gridy = 8;
			JLabel birthEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"));
			add(birthEaseLabel, gc);
			// Row 10
			gc.gridy = 9;
			JLabel buyerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
			buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(buyerLabel, Font.BOLD, true);
			add(buyerLabel, gc);
			
			//////////
			// Data
			//////////
			// Row 1
			gc.gridx = 1;
			gc.gridy = 0;
			gc.insets = new RMInsets(10, 0, 5, 5);
			gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			// Display ID, breed and owner are added while gridwidth is 3, before the width drops
			// back to 1 below; the other column-1 fields must come after that reset.
			gc.gridwidth = 3;
			add(m_displayNameValue, gc);

			// Row 7
			gc.gridy = 6;
			gc.insets = new RMInsets(0, 0, 5, 5);
			add(m_breedValue, gc);
			
			// Row 10
			gc.gridy = 9;
			add(m_buyerValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 1;
			// Row 2
			add(m_nameValue, gc);
			
			// Row 3
			gc.gridy = 2;
			add(m_metalTagValue, gc);

			// Row 4
			gc.gridy = 3;
			add(m_tattooValue, gc);

			// Row 5
			gc.gridy = 4;
			add(m_trackingIDValue, gc);

			// Row 6
			gc.gridy = 5;
			add(m_genderValue, gc);

			// Row 8
			gc.gridy = 7;
			add(m_birthDateValue, gc);

			// Row 9
			gc.gridy = 8;
			add(m_birthEaseValue, gc);

			//////////
			// Labels and Data
			//////////
			gc.gridx = 2;
			gc.gridy = 1;
			// Column-2 labels keep their natural size; these NONE and 0.0 settings also apply to
			// the checkbox row added next.
			gc.fill = GridBagConstraints.NONE;
			gc.weightx = 0.0;
			// Row 2
			JLabel plasticTagLabel = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"), SwingConstants.LEFT);
			add(plasticTagLabel, gc);
			// Row 3
			gc.gridy = 2;
			JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"), SwingConstants.LEFT);
			add(brisketTagLabel, gc);
			// Row 4
			gc.gridy = 3;
			JLabel registrationNumLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"), SwingConstants.LEFT);
			add(registrationNumLabel, gc);
			// Row 5
			gc.gridy = 4;
			JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
			// Country is only required once a tracking ID is entered; see the check in OkAction.
			countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
			UIHelper.updateFont(countryLabel, Font.BOLD, true);
			add(countryLabel, gc);
			// Row 8
			gc.gridy = 7;
			JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), SwingConstants.LEFT);
			add(birthWeightLabel, gc);
			// Row 9
			gc.gridy = 8;
			JLabel colorLabel = new JLabel(UIConstants.loadString("S_COLOR_LABEL"), SwingConstants.LEFT);
			add(colorLabel, gc);
			// Row 11
			gc.gridy = 10;
			gc.gridx = 0;
			add(m_purebredValue, gc);
			gc.gridx = 1;
			add(m_raisedValue, gc);

			gc.gridx = 2;
			add(m_twinValue, gc);
			gc.gridx = 3;
			add(m_markAnimalValue, gc);

			// Row 10
			gc.gridx = 3;
			gc.gridy = 9;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 2;
			add(new JPanel(), gc);
			
			// Row 2
			gc.gridy = 1;
			gc.gridx = 3;
			gc.gridwidth = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			add(m_plasticTagValue, gc);

			// Row 3
			gc.gridy = 2;
			add(m_brisketTagValue, gc);

			// Row 4
			gc.gridy = 3;
			add(m_registrationNumberValue, gc);

			// Row 5
			gc.gridy = 4;
			add(m_countryValue, gc);

			// Row 8
			gc.gridy = 7;
			add(m_birthWeightValue, gc);

			// Row 9
			gc.gridy = 8;
			add(m_colorValue, gc);

			//////////
			// Empty space row
			//////////
			gc.gridx = 0;
			// This filler row takes all extra vertical space (weighty 1.0), keeping the rows
			// packed at the top. weighty is reset to 0 before the buttons are added.
			gc.gridy = 11;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			add(new JPanel(), gc);

			//////////
			// OK/Cancel buttons
			//////////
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
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}
		
		/**
		 * Each layout pass while the dialog is showing puts focus back on the display ID field.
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
	 * Null until OkAction completes; callers should check isCancelled first.
	 */
	public CamelidAnimal getAnimal()
	{
		return m_animal;
	}
	
	/**
	 * Run after the dialog is hidden. It empties every entry field, strips the dialog and panel of
	 * their components and detaches the button actions.
	 */
	public void clear()
	{
		m_displayNameValue.clear();
		m_genderValue.clear();
		m_breedValue.clear();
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
		m_colorValue.clear();
		
		removeAll();
		m_directEnterPanel.removeAll();
		
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		
		/**
		 * Steps run in a fixed order. It resolves the owner, then the breed, then stores any newly
		 * added owner or breed. Next it fills a CamelidAnimal and an AnimalIDRecord from the
		 * fields, validates them and checks for a duplicate. Only then does it record the result
		 * and close. Any exception is logged and shown instead of escaping the event handler.
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// When creating a new animal, we have to decide if the users have selected
				// an existing ID or not if they are creating a new ID.  If the text
				// field exactly matches an existing owner-name, they don't want to create
				// a new owner-name.  If it doesn't then they do.
				String sellerId = "-1";
				Owner buyer = null;
				
				Breed breed = null;
					 
				// Check to see if the owner is going to be stored by ID or by name
				String ownerId = "-1";
				// A selected row means the text matched an existing owner, so that owner's ID is
				// used directly.
				if (m_buyerValue.getCurrentlySelectedRow() != null)
				{
					ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
				}
				else
				{
					String newOwner = m_buyerValue.getText();
					if (newOwner == null || newOwner.trim().equals("") || 
						newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
					{
						// Blank text or the localized unknown word means no owner is recorded
						// here; the owner check later in this method decides what to do.
						ownerId = "-1";	// Leave the owner blank in the new animal's record
					}
					else	// So there is an owner being entered
					{
						// A result of 0 means the user accepted the quick add. Any other result
						// returns at once, leaving the dialog open with nothing stored.
						if (RanchManagerQuickAddDialog.displayMessage(
							newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) == 0)
						{
							// Then create the new owner in the database
							buyer = new Owner();
							buyer.setName(newOwner);
							// The next sequence number becomes the new owner's ID now, but the
							// owner is added to its category only after the breed has also been
							// resolved.
							String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
							buyer.setUniqueId(nextID);
							ownerId = nextID;
						}
						else
						{
							return;
						}
					}
				}
				
				// Check to see if the breed is being stored by ID or by name
				String breedId = "-1";
				if (m_breedValue.getCurrentlySelectedRow() != null)
				{
					breedId = ((EntityItem)m_breedValue.getCurrentlySelectedRow()).entityId;
				}
				else
				{
					String newBreed = m_breedValue.getText();
					if (newBreed == null || newBreed.trim().equals("") || 
						newBreed.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
					{
						breedId = "-1";	// Leave the breed blank in the new animal's record
					}
					else	// So there is a breed being entered
					{
						if (RanchManagerQuickAddDialog.displayMessage(
							newBreed, UIConstants.loadString("S_BREED_CATEGORY")) == 0)
						{
							// Then create the new breed in the database
							breed = new Breed();
							breed.setName(newBreed);
							String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").getNextSequenceNumber();
							breed.setUniqueId(nextID);
							breedId = nextID;
						}
						else
						{
							return;
						}
					}
				}
				
				// New owner and breed entities are added here, before the animal's fields are
				// checked, so they stay stored even if a later check returns.
				if (buyer != null)
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(buyer);
					
					// If we created a new buyer, refresh the owner list
					m_buyerValue.setModel(new OwnerTableModel());
					m_buyerValue.setText(buyer.getDisplayName());
				}				
					
				if (breed != null)
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").addEntity(breed);
					
					// If we created a new breed, refresh the breed list
					m_breedValue.setModel(new BreedTableModel());
					m_breedValue.setText(breed.getDisplayName());
				}
					
				CamelidAnimal animal = new CamelidAnimal();
				AnimalIDRecord newIDRecord = new AnimalIDRecord();
				animal.setDisplayName(m_displayNameValue.getText());
				// Animal and ID record each get their own cloneDate result from the date field
				// rather than one shared object.
				animal.setBirthDate(m_birthDateValue.getDate().cloneDate());
				newIDRecord.setStartDate(m_birthDateValue.getDate().cloneDate());
				
				animal.setPurebred(m_purebredValue.isSelected());
				animal.setRaised(false);
					
				// Check to see if the breed is being stored by ID or by name
				EntityItem selection = new EntityItem("-1", "");
				// breedId is "-1" only when no row was selected, so this selection is null and the
				// breed becomes "-1". For example, blank breed text gives "-1" → null row →
				// setBreed("-1").
				if (breedId.equals("-1"))
				{
					selection = (EntityItem)m_breedValue.getCurrentlySelectedRow();
				}
				else
				{
					selection = new EntityItem(breedId, "");
				}
				animal.setBreed(selection == null ? "-1" : selection.entityId);
					
				// No matching gender row yields -1, which the gender check below rejects.
				EnumItem enumSelection = (EnumItem)m_genderValue.getCurrentlySelectedRow();
				animal.setGender(enumSelection == null ? -1 : enumSelection.enumValue);
					
				// Check to see if the owner is being stored by ID or by name
				if (ownerId.equals("-1"))
				{
					selection = (EntityItem)m_buyerValue.getCurrentlySelectedRow();
				}
				else
				{
					selection = new EntityItem(ownerId, "");
				}
				animal.setOwner(selection == null ? "-1" : selection.entityId);
				newIDRecord.setOwner(selection == null ? "-1" : selection.entityId);
					
				// The ID record is filled regardless, but it is attached to the animal only when a
				// tracking ID was typed.
				newIDRecord.setID(m_trackingIDValue.getText());
				newIDRecord.setCountry(m_countryValue.getText());
					
				animal.setName(m_nameValue.getText());
				animal.setPlasticEarTag(m_plasticTagValue.getText());
				animal.setMetalEarTag(m_metalTagValue.getText());
				animal.setBrisketTag(m_brisketTagValue.getText());
				animal.setTattoo(m_tattooValue.getText());
				animal.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());
					
				animal.setBirthWeight(m_birthWeightValue.getText());
				animal.setColor(m_colorValue.getText());
				animal.setBirthEase(m_birthEaseValue.getText());
				animal.setTwin(m_twinValue.isSelected());
				animal.setMarkAnimal(m_markAnimalValue.isSelected());
				animal.setRaised(m_raisedValue.isSelected());
				
				// Now check for required fields.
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
				
				if (animal.getHorns() == -1)
				{
					RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_HORNS_REQUIRED"));
					return;
				}
				
				if (animal.getBreed() == null)
				{
					RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_BREED_REQUIRED"));
					return;
				}
	
				if (animal.isRaised())
				{
					// A raised animal must have a birth year above zero; for others, an empty date
					// is allowed.
					if (animal.getBirthDate().getYear() <= 0)
					{
						RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_BIRTH_DATE_REQUIRED"));
						return;
					}
				}
	
				// Any date with a nonzero year, raised or not, must also pass RanchCalculator's
				// validity test.
				if (animal.getBirthDate().getYear() != 0)
				{
					if (!RanchCalculator.isDateValid(animal.getBirthDate()))
					{
						RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_INVALID_BIRTH_DATE"));
						return;
					}
				}
				
				// Entering a tracking ID makes country mandatory, and only then is the ID record
				// inserted into the animal.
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
				
				// Runs only when both the new animal and the child have a birth year. Because
				// isOnOrAfter is used, a birth date equal to the child's is rejected too.
				if (animal.getBirthDate().getYear() != 0 && m_child != null && 
					m_child.getBirthDate().getYear() != 0)
				{
					if (animal.getBirthDate().isOnOrAfter(m_child.getBirthDate()))
					{
						RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
						return;
					}
				}
				
				// The data category returns "-1" when no stored animal matches; a match with a
				// different unique ID means the entry clashes with an existing animal.
				String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").lookupIDByEntity(animal);
				if (!lookupID.equals("-1") && !lookupID.equals(animal.getUniqueId()))
				{
					RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_NAME_ALREADY_EXISTS"));
					return;
				}
			
				// Result fields are set before hiding, because hiding lets the blocked constructor
				// return and the caller may read them at once.
				m_cancelled = false;
				m_animal = animal;
				
				setVisible(false);
				clear();
			
				dispose();
			}
			catch(Throwable t)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}
	}
	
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
				// Cancel marks the dialog cancelled, then hides, clears and disposes in the same
				// order as OK, leaving m_animal null.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch(Throwable t)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}
	}
		
	/**
	 * Starts true so any close without a successful OK counts as cancelled.
	 */
	private boolean m_cancelled = true;
	
	private SelectAllTextField m_displayNameValue = null;
	private AutoCompleteTextField m_genderValue = null;
	private AutoCompleteTextField m_breedValue = null;
	private DateEntryField m_birthDateValue = null;
	private JCheckBox m_purebredValue = null;
	private JCheckBox m_raisedValue = null;
		
	// Owner entry field
	private AutoCompleteTextField m_buyerValue = null;

	// OK/Cancel Buttons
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
	private SelectAllTextField m_colorValue = null;
	
	/**
	 * Set only by a successful OK; read through getAnimal.
	 */
	private CamelidAnimal m_animal = null;
	
	// This is the child whose parent we are creating
	private CamelidAnimal m_child = null;

}
