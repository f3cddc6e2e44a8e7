/*
 * Builds a modal dialog that collects an animal's identifiers, breed, gender, horns, birth data
 * and owner, and turns them into a new WildlifeAnimal. The constructor centers the dialog on the
 * application frame, adds a DirectEnterPanel holding the input fields, and blocks in show() until
 * an action hides it. OkAction resolves the owner and breed, offering to quick-add typed names
 * that match no list row. It then fills a WildlifeAnimal and an AnimalIDRecord from the fields and
 * runs a chain of checks. CancelAction only flags cancellation, and both actions then hide, clear
 * and dispose the dialog, after which the caller reads isCancelled and getAnimal.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalIDRecord;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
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
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class allows to enter information about an animal in a single dialog.
 */
public class AnimalDirectEnterDialog extends JDialog
{
	/**
	 * The gender passed in is shown in a disabled field, and the breed is prefilled but editable.
	 * The animal given as child is kept only for the OK check that the new animal must be born
	 * before it.
	 */
	public AnimalDirectEnterDialog(WildlifeAnimal child, int genderToDefault, String defaultBreed)
	{
		super(RanchManagerApplication.getApplicationFrame());

		m_child = child;
		
		// Frame size and location are read so the dialog can be centered over the frame below.
		Dimension d = RanchManagerApplication.getApplicationFrame().getSize();
		Point loc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		this.getContentPane().setLayout(new BorderLayout());
		if (RanchManagerApplication.isWindows() == true)
		{
			this.setSize(UIHelper.getScaledDimension(650, 450));
		}
		else
		{
			this.setSize(UIHelper.getScaledDimension(650, 450));
		}
		// Centers the dialog on the frame. For a frame at x 100, y 50 sized 1000 by 800 and a
		// dialog sized 650 by 450, the dialog lands at 100 + 500 - 325 = 275 and 50 + 400 - 225 =
		// 225.
		this.setLocation(loc.x + d.width/2 - this.getSize().width/2, loc.y + d.height/2 - this.getSize().height/2);
		this.setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));
		
		m_directEnterPanel = new DirectEnterPanel(genderToDefault, defaultBreed);
		this.getContentPane().add(m_directEnterPanel, BorderLayout.CENTER);
		
		// Because the dialog is modal, show() blocks until OK, Cancel or the window close hides
		// it, so the constructor returns only after the user is done.
		this.setModal(true);
		this.show();
	}
	
	/**
	 * Stays true unless OK passed every check, because m_cancelled starts out true and only a
	 * successful OK clears it.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}
	
	/**
	 * Inner panel that creates every input field and stores it in the enclosing dialog's fields,
	 * which OkAction and clear() later read.
	 */
	public class DirectEnterPanel extends JPanel
	{
		/**
		 * Fields are created first, then placed on a four-column grid: labels in column 0, values
		 * in column 1, secondary labels in column 2, and their values in column 3.
		 */
		public DirectEnterPanel(int genderToDefault, String defaultBreed)
		{
			this.setLayout(new RanchManagerGridBagLayout());
			
			m_displayNameValue = new SelectAllTextField();
			m_trackingIDValue = new SelectAllTextField();
			m_countryValue = new AutoCompleteTextField(1, new CountryTableModel(), true);
			m_genderValue = new AutoCompleteTextField(1, new GenderTableModel());
			m_genderValue.setText(UIConstants.loadGenderString(genderToDefault));
			// The gender field is disabled, so the gender chosen by the caller cannot be changed
			// here.
			m_genderValue.setEnabled(false);
			
			m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), true);
			m_breedValue.setText(defaultBreed);
			
			m_hornsValue = new AutoCompleteTextField(1, new HornsTableModel());
			// Horns start out as the polled entry.
			m_hornsValue.setText(UIConstants.loadString("S_POLLED"));
			m_birthDateValue = new DateEntryField();
			m_purebredValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);
			m_raisedValue = new JCheckBox(UIConstants.loadString("S_RAISED_LABEL"), false);
			m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
			m_nameValue = new SelectAllTextField();
			m_plasticTagValue = new SelectAllTextField();
			m_metalTagValue = new SelectAllTextField();
			m_brisketTagValue = new SelectAllTextField();
			m_tattooValue = new SelectAllTextField();
			m_registrationNumberValue = new SelectAllTextField();

			m_birthWeightValue = new NumberEntryTextField();
			m_birthEaseValue = new AutoCompleteTextField(1, new CalvingEaseTableModel(), true);
			m_markAnimalValue = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_LABEL"), false);
			m_twinValue = new JCheckBox(UIConstants.loadString("S_TWIN_LABEL"), false);
			
			GridBagConstraints gc = new GridBagConstraints();
			
			// Add the labels
			gc.gridx = 0;
			// Labels fill rows 0 through 9 of column 0. Required fields get the required colour in
			// bold, and birth date and country get the conditional colour, because OK requires
			// them only when the animal is raised or a tracking ID is entered.
			gc.gridy = 0;
			gc.fill = GridBagConstraints.NONE;
			gc.anchor = GridBagConstraints.WEST;
			// Only the first row gets the 10-pixel top inset; later rows switch to a zero top
			// inset.
			gc.insets = new RMInsets(10, 5, 5, 5);
			JLabel displayNameLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
			displayNameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(displayNameLabel, Font.BOLD, true);
			this.add(displayNameLabel, gc);
			
			gc.gridy++;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"));
			this.add(nameLabel, gc);
			
			gc.gridy++;
			JLabel metalTagLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"));
			this.add(metalTagLabel, gc);
			
			gc.gridy++;
			JLabel tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
			this.add(tattooLabel, gc);
			
			gc.gridy++;
			JLabel trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
			this.add(trackingIDLabel, gc);
			
			gc.gridy++;
			JLabel genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"));
			genderLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(genderLabel, Font.BOLD, true);
			this.add(genderLabel, gc);
			
			gc.gridy++;
			JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
			breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(breedLabel, Font.BOLD, true);
			this.add(breedLabel, gc);
			
			gc.gridy++;
			JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
			birthDateLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
			UIHelper.updateFont(birthDateLabel, Font.BOLD, true);
			this.add(birthDateLabel, gc);
			
			gc.gridy++;
			JLabel birthEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"));
			this.add(birthEaseLabel, gc);
			
			gc.gridy++;
			JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
			ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(ownerLabel, Font.BOLD, true);
			this.add(ownerLabel, gc);			
			
			// Add the input fields
			gc.gridx = 1;
			gc.gridy = 0;
			// Each value sits on the same row as its label. Display name, breed and owner span
			// columns 1 to 3, so gridwidth must stay 3 until they are added and is reset to 1
			// before the narrower fields.
			gc.insets = new RMInsets(10, 0, 5, 5);
			gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.gridwidth = 3;
			this.add(m_displayNameValue, gc);

			gc.gridy = 6;
			gc.insets = new RMInsets(0, 0, 5, 5);
			this.add(m_breedValue, gc);
			
			gc.gridy = 9;
			this.add(m_buyerValue, gc);
			
			gc.gridy = 1;
			gc.gridwidth = 1;
			this.add(m_nameValue, gc);

			gc.gridy = 2;
			this.add(m_metalTagValue, gc);
			
			gc.gridy = 3;
			this.add(m_tattooValue, gc);
			
			gc.gridy = 4;
			this.add(m_trackingIDValue, gc);
			
			gc.gridy = 5;
			this.add(m_genderValue, gc);
			
			gc.gridy = 7;
			this.add(m_birthDateValue, gc);
			
			gc.gridy = 8;
			this.add(m_birthEaseValue, gc);
			
			// Column 2 carries the labels for the second value on rows 1 to 5 and 7, unstretched
			// so the column stays narrow.
			gc.gridx = 2;
			gc.gridy = 1;
			gc.fill = GridBagConstraints.NONE;
			gc.weightx = 0.0;
			
			JLabel plasticTagLabel = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"), JLabel.LEFT);
			this.add(plasticTagLabel, gc);
			
			gc.gridy = 2;
			JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"), JLabel.LEFT);
			this.add(brisketTagLabel, gc);
			
			gc.gridy = 3;
			JLabel registrationNumLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"), JLabel.LEFT);
			this.add(registrationNumLabel, gc);
			
			gc.gridy = 4;			
			JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), JLabel.LEFT);
			countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
			UIHelper.updateFont(countryLabel, Font.BOLD, true);
			this.add(countryLabel, gc);
			
			gc.gridy = 5;
			JLabel hornsLabel = new JLabel(UIConstants.loadString("S_HORNS_LABEL"), JLabel.LEFT);
			hornsLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(hornsLabel, Font.BOLD, true);
			this.add(hornsLabel, gc);
			
			gc.gridy = 7;
			JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), JLabel.LEFT);
			this.add(birthWeightLabel, gc);
			
			// Row 10 holds the four check boxes, one per column.
			gc.gridy = 10;
			gc.gridx = 0;
			
			this.add(m_purebredValue, gc);

			gc.gridx = 1;
			this.add(m_raisedValue, gc);
			
			gc.gridx = 2;
			this.add(m_twinValue, gc);
			
			gc.gridx = 3;
			this.add(m_markAnimalValue, gc);
			
			gc.gridx = 3;
			gc.gridy = 9;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 2;
			this.add(new JPanel(), gc);
			
			// Column 3 holds the values for the column 2 labels, stretched to take the spare
			// width.
			gc.gridy = 1;
			gc.gridx = 3;
			
			gc.gridwidth = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			this.add(m_plasticTagValue, gc);
			
			gc.gridy = 2;
			this.add(m_brisketTagValue, gc);
			
			gc.gridy = 3;
			this.add(m_registrationNumberValue, gc);
			
			gc.gridy = 4;
			this.add(m_countryValue, gc);
			
			gc.gridy = 5;
			this.add(m_hornsValue, gc);
			
			gc.gridy = 7;
			this.add(m_birthWeightValue, gc);
			
			// Add a filler panel, then the OK and Cancel buttons
			gc.gridx = 0;
			// This filler spans all four columns with weighty 1, so it absorbs spare height and
			// keeps the fields at the top while the buttons stay at the bottom.
			gc.gridy = 11;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			this.add(new JPanel(), gc);
			
			// The actions are kept in fields so clear() can detach them from the buttons.
			m_okAction = new OkAction();

			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			
			m_cancelAction = new CancelAction();

			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			panel.add(okButton);
			panel.add(cancelButton);

			// The OK/Cancel panel sits alone in column 3 of the last row, anchored to the
			// bottom-right corner.
			gc.gridx = 3;
			gc.gridy = 12;
			gc.gridwidth = 1;
			
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			this.add(panel, gc);
		}
		
		/**
		 * Runs on every layout pass, so while the panel is visible each relayout, such as after a
		 * resize, moves focus back to the display-name field.
		 */
		public void doLayout()
		{
			super.doLayout();

			if (this.isVisible() == true)
			{
				m_displayNameValue.requestFocus();
			}
		}
	}
	
	/**
	 * Access to the animal entered by this dialog.
	 * @return The animal entered by this dialog.  This may return null if no animal was entered.
	 */
	public WildlifeAnimal getAnimal()
	{
		// Set only by a successful OK, so this stays null after Cancel or a window close.
		return m_animal;
	}

	/**
	 * Clears the dialog.
	 */
	public void clear()
	{
		// Both actions call this after hiding the dialog and before disposing it. It empties the
		// text and date fields, then strips every component and detaches both actions, so the
		// dialog cannot be shown again afterwards.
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

		this.removeAll();
		m_directEnterPanel.removeAll();
		
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);

	}

	/**
	 * Validates the entries and, on success, publishes the new animal and closes the dialog; on
	 * any failed check the dialog stays open with the user's entries intact.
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
				// "-1" marks that no owner or breed id has been resolved yet; the resolution steps
				// below replace it with a real id when they can.
				String buyerID = "-1";
				Owner newBuyer = null;
				
				Breed newBreed = null;
				String breedID = "-1";
								
				// A row picked from the list supplies its entity id directly, and no quick-add
				// prompt is shown.
				if (m_buyerValue.getCurrentlySelectedRow() != null)
				{
					EntityItem selection = (EntityItem) m_buyerValue.getCurrentlySelectedRow();
					buyerID = selection.entityId;
				}
				else
				{
					String entered = m_buyerValue.getText();
					// Typed text that is blank or equal to the unknown label is left unresolved.
					// Any other unmatched text triggers the quick-add prompt, and declining it
					// aborts the whole OK press.
					if ((entered != null) && (entered.trim().equals("") == false) && (entered.trim().equals(UIMainConstants.loadString("S_UNKNOWN")) == false))
					{
						int result = RanchManagerQuickAddDialog.displayMessage(entered, UIConstants.loadString("S_OWNER_CATEGORY"));
						if (result != JOptionPane.OK_OPTION)
						{
							return;
						}
						
						newBuyer = new Owner();
						newBuyer.setName(entered);
						
						// Takes the next owner sequence number as the new owner's id, so buyerID
						// already carries it before the owner is stored.
						String id = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
						newBuyer.setUniqueId(id);
						
						buyerID = id;
					}
				}

				// Breed follows the same three-way rule as the owner: list selection, quick-add of
				// typed text, or left unresolved.
				if (m_breedValue.getCurrentlySelectedRow() != null)
				{
					EntityItem selection = (EntityItem) m_breedValue.getCurrentlySelectedRow();
					breedID = selection.entityId;
				}
				else
				{
					String entered = m_breedValue.getText();
					if ((entered != null) && (entered.trim().equals("") == false) && (entered.trim().equals(UIMainConstants.loadString("S_UNKNOWN")) == false))
					{
						int result = RanchManagerQuickAddDialog.displayMessage(entered, UIConstants.loadString("S_WILDLIFE_BREED_CATEGORY"));
						if (result != JOptionPane.OK_OPTION)
						{
							return;
						}
						
						newBreed = new Breed();
						newBreed.setName(entered);
						
						String id = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").getNextSequenceNumber();
						newBreed.setUniqueId(id);
						
						breedID = id;
					}
				}
				
				// New owner and breed entities are added to the data model here, before the
				// animal's own checks below run. A later validation failure therefore does not
				// remove them. Each field then gets a fresh table model and shows the new entry.
				if (newBuyer != null)
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newBuyer);
					m_buyerValue.setModel(new OwnerTableModel());
					m_buyerValue.setText(newBuyer.getDisplayName());
				}
				
				if (newBreed != null)
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").addEntity(newBreed);
					m_breedValue.setModel(new BreedTableModel());
					m_breedValue.setText(newBreed.getDisplayName());
				}

				WildlifeAnimal newAnimal = new WildlifeAnimal();
				AnimalIDRecord idRecord = new AnimalIDRecord();
				
				newAnimal.setDisplayName(m_displayNameValue.getText());
				// The birth date also becomes the start date of the ID record.
				newAnimal.setBirthDate(m_birthDateValue.getDate().cloneDate());
				idRecord.setStartDate(m_birthDateValue.getDate().cloneDate());
				
				newAnimal.setPurebred(m_purebredValue.isSelected());
				newAnimal.setRaised(false);

				// When breedID is still "-1", no row was selected and nothing was added, so the
				// selection read here is normally null and the breed is stored as "-1". Otherwise
				// the resolved id is wrapped for the same null-safe assignment.
				EntityItem selection = new EntityItem("-1", "");
				if (breedID.equals("-1") == true)
				{
					selection = (EntityItem) m_breedValue.getCurrentlySelectedRow();				
				}
				else
				{
					selection = new EntityItem(breedID, "");
				}
				newAnimal.setBreed((selection == null) ? "-1" : selection.entityId);

				// Gender and horns come from the selected enum rows; with no row selected they
				// become -1, which the checks below reject.
				EnumItem selection2 = (EnumItem) m_genderValue.getCurrentlySelectedRow();
				newAnimal.setGender((selection2 == null) ? -1 : selection2.enumValue);

				selection2 = (EnumItem) m_hornsValue.getCurrentlySelectedRow();
				newAnimal.setHorns((selection2 == null) ? -1 : selection2.enumValue);
				
				// The owner is resolved like the breed, and the same id is written to both the
				// animal and the ID record.
				if (buyerID.equals("-1") == true)
				{
					selection = (EntityItem) m_buyerValue.getCurrentlySelectedRow();				
				}
				else
				{
					selection = new EntityItem(buyerID, "");
				}
				newAnimal.setOwner((selection == null) ? "-1" : selection.entityId);
				idRecord.setOwner((selection == null) ? "-1" : selection.entityId);

				
				// Tracking ID and country are staged on the ID record, which is attached to the
				// animal only if the tracking check below passes.
				idRecord.setID(m_trackingIDValue.getText());
				idRecord.setCountry(m_countryValue.getText());

				newAnimal.setName(m_nameValue.getText());
				newAnimal.setPlasticEarTag(m_plasticTagValue.getText());
				newAnimal.setMetalEarTag(m_metalTagValue.getText());
				newAnimal.setBrisketTag(m_brisketTagValue.getText());
				newAnimal.setTattoo(m_tattooValue.getText());
				newAnimal.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());

				// Birth weight and birth ease are stored as the raw field text.
				newAnimal.setBirthWeight(m_birthWeightValue.getText());
				newAnimal.setBirthEase(m_birthEaseValue.getText());
				newAnimal.setTwin(m_twinValue.isSelected());
				newAnimal.setMarkAnimal(m_markAnimalValue.isSelected());
				// This replaces the earlier setRaised(false). The final value must be set here,
				// before validation, because the birth-date requirement below depends on it.
				newAnimal.setRaised(m_raisedValue.isSelected());
				
				////////////////////////
				// Validate the animal

				// Check if the display name is correct
				if ((newAnimal.getDisplayName() == null) || (newAnimal.getDisplayName().trim().equals("") == true))
				{
					RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_DISPLAY_NAME_REQUIRED"));
					return;
				}

				// Check if the gender is correct
				if (newAnimal.getGender() == -1)
				{
					RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_GENDER_REQUIRED"));
					return;
				}
					
				// Check if the horns are correct
				if (newAnimal.getHorns() == -1)
				{
					RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_HORNS_REQUIRED"));
					return;
				}

				// Check if the breed is correct
				if (newAnimal.getBreed() == null)
				{
					RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_BREED_REQUIRED"));
					return;
				}
				
				// A raised animal must have a birth date; the code treats a year of 0 or less as
				// no date entered.
				if (newAnimal.isRaised() == true)
				{
					if (newAnimal.getBirthDate().getYear() <= 0)
					{
						RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_BIRTH_DATE_REQUIRED"));
						return;
						
					}
				}
				
				// Check that the Birth Date is valid
				if ((newAnimal.getBirthDate().getYear() != 0) && (RanchCalculator.isDateValid(newAnimal.getBirthDate()) == false))
				{
					RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_INVALID_BIRTH_DATE"));
					return;
				}
				
				// With a blank tracking ID no ID record is attached and country is not needed. A
				// non-blank ID requires a country, and only then is the record attached.
				if ((m_trackingIDValue.getText() == null) || (m_trackingIDValue.getText().trim().equals("") == true))
				{
				}
				else
				{
					if ((m_countryValue.getText() == null) || (m_countryValue.getText().trim().equals("") == true))
					{
						RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_COUNTRY_REQUIRED"));
						return;								
					}
					else
					{
						newAnimal.insertAnimalIDRecord(idRecord);
					}
				}
				
				// Check that the owner is entered
				if (newAnimal.getOwner() == null)
				{
					RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_OWNER_REQUIRED"));
					return;
				}

				// Check that the birth date allows the parent child relationship
				if ((newAnimal.getBirthDate().getYear() != 0) && (m_child != null) && (m_child.getBirthDate().getYear() != 0) && (newAnimal.getBirthDate().isOnOrAfter(m_child.getBirthDate()) == true))
				{
					RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
					return;
				}
				
				// Check that the name does not conflict with any other records
				String existingAnimal = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").lookupIDByEntity(newAnimal);
				if ((existingAnimal.equals("-1") == false) && (existingAnimal.equals(newAnimal.getUniqueId()) == false))
				{
					RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this, UIConstants.loadString("E_NAME_ALREADY_EXISTS"));
					return;								
				}
						
				// State is set before hiding, because setVisible(false) releases the blocked
				// show() in the constructor and the caller reads the result right after.
				m_cancelled = false;
				m_animal = newAnimal;
				
				AnimalDirectEnterDialog.this.setVisible(false);
				clear();
				AnimalDirectEnterDialog.this.dispose();
			}
			catch (Throwable th)
			{
				// Any failure, including one from quick-add or the data model, is logged and
				// shown, and the dialog stays open.
				RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
			}
		}
	} // End inner class OkAction
	
	/**
	 * Marks the dialog cancelled and closes it, leaving getAnimal returning null.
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
				m_cancelled = true;
				
				AnimalDirectEnterDialog.this.setVisible(false);
				clear();
				AnimalDirectEnterDialog.this.dispose();
			}
			catch (Throwable th)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
			}
		}
	} // end inner class CancelAction

	/**
	 * Starts true so that any exit other than a successful OK, including closing the window,
	 * reports cancellation.
	 */
	private boolean m_cancelled = true;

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
	 * Holds the validated animal after OK; the caller is responsible for storing it.
	 */
	private WildlifeAnimal m_animal = null;
	/**
	 * Animal whose birth date the new animal must precede; null disables that check.
	 */
	private WildlifeAnimal m_child = null;
}
