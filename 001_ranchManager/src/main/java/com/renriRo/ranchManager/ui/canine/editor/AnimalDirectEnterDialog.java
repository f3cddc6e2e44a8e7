package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.AnimalIDRecord;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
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
 * Dialog class to enter minimal information in order to create a new CanineAnimal
 * record. 
 *
 */
public class AnimalDirectEnterDialog extends JDialog
{
	
	/** Flag indicating whether the action that invoked the 
	 * dialog was cancelled. */
	private boolean m_cancelled = true;

	/** Stores the displayed Name of a animal. */
	private SelectAllTextField m_displayNameValue = null;
		
	/** Stores an indicator for the animal's gender. */
	private AutoCompleteTextField m_genderValue = null;
	
	/** Stores the breed of a animal. */
	private AutoCompleteTextField m_breedValue = null;
	
	/** Stores the birth date of a animal. */
	private DateEntryField m_birthDateValue = null;
	
	/** Stores an indicator of whether the animal is going to be raised. */
	private JCheckBox m_raisedValue = null;
	
	/** Stores the owner of the animal. */
	private AutoCompleteTextField m_ownerValue = null;
		
	/** Stores the "Ok" button. */
	private JButton m_okButton = null;
	
	/** Stores the "Cancel" button. */
	private JButton m_cancelButton = null;
	
	/** Stores the action that is associated with the "Ok" button. */
	private OkAction m_okAction = null;
	
	/** Stores the action that is associated with the "Cancel" button. */
	private CancelAction m_cancelAction = null;
	
	/** Stores the panel that contains the direct enter fields on the
	 * dialog. */
	private DirectEnterPanel m_directEnterPanel = null;
	
	/** Stores the tracking ID field. */
	private SelectAllTextField m_trackingIDValue = null;
	
	/** Stores the country, required if a tracking number is entered. */
	private AutoCompleteTextField m_countryValue = null;
   
	/** Store the mark animal indicator. */
	private JCheckBox m_markAnimalValue = null;
	
	/** Stores the name of the animal. */
	private SelectAllTextField m_nameValue = null;
    
    /** Stores the BrisketTag of the animal. */
    private SelectAllTextField m_brisketTagValue = null;
    
    /** Stores the tattooo of the animal. */
    private SelectAllTextField m_tattooValue = null;
    
    /** Stores the Registration Number of the animal. */
    private SelectAllTextField m_registrationNumberValue = null;
	
	/** The newly created animal object (only valid if isCancelled returns
	 * false. */
	private CanineAnimal m_animal = null;
	
	/** Stores the child animal, if any.  Required to validate that the
	 * dates entered are correct (child older than parent).  Only set
	 * when this dialog is being used to enter parents. */
	private CanineAnimal m_child = null;
	
	/**
	 * Returns the newly created animal object.  Only valid if
	 * isCancelled returns false.
	 * 
	 * @return The newly created and initialized animal.  Note that
	 * the parent animals have not been filled in.
	 */
	public CanineAnimal getAnimal()
	{
		return (m_animal);
	}
	
	/**
	 * Clears out any values in the UI.
	 *
	 */
	public void clear()
	{
		//Clear out any of the UI elements.
		m_displayNameValue.clear();
		m_genderValue.clear();
		m_breedValue.clear();
		m_birthDateValue.clear();
		m_ownerValue.clear();
		m_trackingIDValue.clear();
		m_countryValue.clear();
		m_nameValue.clear();
		m_brisketTagValue.clear();
		m_tattooValue.clear();
		m_registrationNumberValue.clear();
		
		//Remove the panel from the main dialog.
		removeAll();
		
		//Clear out buttons and action listeners.
		m_directEnterPanel.removeAll();
		// Detaching the actions releases their references to this dialog, so a disposed dialog is
		// not kept alive through the buttons.
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	/**
	 * Standard panel class.
	 *
	 */
	public class DirectEnterPanel extends JPanel
	{
		
		/**
		 * Constructor to initialize this panel.
		 * 
		 * @param defaultGender Default gender, or -1 if none.
		 * @param defaultBreed Default breed, or null if none.
		 */
		public DirectEnterPanel(int defaultGender, String defaultBreed)
		{
			super();
			
			//Initialize the layout.
			setLayout(new RanchManagerGridBagLayout());
			
			//Initialize the fields.
			m_displayNameValue = new SelectAllTextField();
			m_trackingIDValue = new SelectAllTextField();
			m_countryValue = new AutoCompleteTextField(1, 
					new CountryTableModel(), true);
			m_genderValue = new AutoCompleteTextField(1, new GenderTableModel());
			m_genderValue.setText(UIConstants.loadGenderString(defaultGender));
			// The gender comes from defaultGender and cannot be edited here. If that value is -1,
			// the Ok action will always fail with the gender-required message.
			m_genderValue.setEnabled(false);  //The gender is fixed by the caller.
			m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), true);
			// A null defaultBreed leaves the field empty, so the user must pick or type a breed.
			m_breedValue.setText(defaultBreed);
			m_birthDateValue = new DateEntryField();
			m_raisedValue = new JCheckBox(UIConstants.loadString("S_RAISED_LABEL"), false);
			m_ownerValue = new AutoCompleteTextField(1, 
					new OwnerTableModel(false), true);
			m_nameValue = new SelectAllTextField();
			m_brisketTagValue = new SelectAllTextField();
			m_tattooValue = new SelectAllTextField();
			m_registrationNumberValue = new SelectAllTextField();
			m_markAnimalValue = new JCheckBox(UIConstants.loadString("S_MARK_ANIMAL_LABEL"), false);

			//Add the controls to the dialog.
			GridBagConstraints gc = new GridBagConstraints();
			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.NONE;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(10, 5, 5, 5);
			JLabel displayNameLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
			displayNameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(displayNameLabel, Font.BOLD, true);
			add(displayNameLabel, gc);
			
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"));
			add(nameLabel, gc);
			
			gc.gridy = 2;
			JLabel tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"));
			add(tattooLabel, gc);
			
			gc.gridy = 3;
			JLabel trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
			add(trackingIDLabel, gc);
			
			gc.gridy = 4;
			JLabel genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"));
			genderLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(genderLabel, Font.BOLD, true);
			add(genderLabel, gc);
			
			gc.gridy = 5;
			JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
			breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(breedLabel, Font.BOLD, true);
			add(breedLabel, gc);
			
			gc.gridy = 6;
			JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
			birthDateLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
			UIHelper.updateFont(birthDateLabel, Font.BOLD, true);
			add(birthDateLabel, gc);
			
			gc.gridy = 7;
			JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
			ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(ownerLabel, Font.BOLD, true);
			add(ownerLabel, gc);
			
			
			gc.gridx = 1;
			gc.gridy = 0;
			gc.insets = new RMInsets(10, 0, 5, 5);
			gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.gridwidth = 3;
			// Display name, breed and owner span three columns (1 to 3); the other value fields
			// span one so that column 2 holds the second set of labels.
			add(m_displayNameValue, gc);
			
			gc.gridy = 5;
			gc.insets = new RMInsets(0, 0, 5, 5);
			add(m_breedValue, gc);
			
			gc.gridy = 7;
			add(m_ownerValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 1;
			add(m_nameValue, gc);
			
			gc.gridy = 2;
			add(m_tattooValue, gc);
			
			gc.gridy = 3;
			add(m_trackingIDValue, gc);
			
			gc.gridy = 4;
			add(m_genderValue, gc);

			gc.gridy = 6;
			add(m_birthDateValue, gc);

			
			gc.gridx = 2;
			gc.gridy = 1;
			gc.fill = GridBagConstraints.NONE;
  		    gc.weightx = 0.0;
			JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"), SwingConstants.LEFT);
			add(brisketTagLabel, gc);

			gc.gridy = 2;
			JLabel registrationNumLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"), SwingConstants.LEFT);
			add(registrationNumLabel, gc);

			gc.gridy = 3;
			JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
			countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
			UIHelper.updateFont(countryLabel, Font.BOLD, true);
			add(countryLabel, gc);
			
			gc.gridy = 8;
			gc.gridx = 0;
			add(m_raisedValue, gc);
			gc.gridx = 1;
			add(m_markAnimalValue, gc);

			gc.gridx = 3;
			gc.gridy = 9;
			gc.fill = GridBagConstraints.HORIZONTAL;
  		    gc.weightx = 1.0;
			gc.gridwidth = 2;
			// This blank panel in row 9 takes up horizontal space. The panel added next with
			// weighty 1.0 spans the same row, pushing the buttons to the bottom edge.
			add(new JPanel(), gc);
			

			gc.gridy = 1;
			gc.gridx = 3;
			gc.gridwidth = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
  		    gc.weightx = 1.0;
			add(m_brisketTagValue, gc);
			
			gc.gridy = 2;
			add(m_registrationNumberValue, gc);

			gc.gridy = 3;
			add(m_countryValue, gc);

			
			gc.gridx = 0;
			gc.gridy = 9;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
  		    gc.weighty = 1.0;
			add(new JPanel(), gc);
			
			//Add the buttons to the panel.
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
			gc.gridy = 10;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			// The buttons sit in the last column with southeast anchoring, which keeps them at the
			// lower right as the dialog resizes.
			add(buttonPanel, gc);
		}
		
		
		@Override
		public void doLayout()
		{
			super.doLayout();
			if(isVisible())
			{
				//Give the display name field the focus once the panel is shown.
				m_displayNameValue.requestFocus();
			}
		}

	}
	
	
	/**
	 * Standard constructor to create a popup dialog.
	 * 
	 * @param child The child animal, if any.  Used to validate
	 * that parent dates are not older than child dates.  Should
	 * be null if a child is not being created.
	 * @param defaultGender Default gender to assign, or -1 if
	 * none.
	 * @param defaultBreed Default breed, or null if none.
	 */
	public AnimalDirectEnterDialog(CanineAnimal child, int defaultGender, String defaultBreed)
	{
		super(RanchManagerApplication.getApplicationFrame());
		m_child = child;
		
		//Initialize the size of the dialog relevative to the main frame.
		Dimension parentSize = (RanchManagerApplication.getApplicationFrame()).getSize();
		Point parentLoc = (RanchManagerApplication.getApplicationFrame()).getLocation();
		
		//Initialize the main dialog.
		getContentPane().setLayout(new BorderLayout());
		// Both platforms currently receive the same scaled size.
		if(RanchManagerApplication.isWindows())
		{
			setSize(UIHelper.getScaledDimension(650, 450));
		}
		else
		{
			setSize(UIHelper.getScaledDimension(650, 450));				
		}
		// Centers the dialog on the application frame. With a frame at x 100, width 1200 and a
		// dialog width of 650, the left edge lands at 100 + 600 - 325 = 375.
		setLocation((parentLoc.x+((parentSize.width/2))-(getSize().width/2)),
				  (parentLoc.y+((parentSize.height/2))-(getSize().height/2)));
		setTitle(UIConstants.loadString("S_CREATE_DESCENDANT"));
			
		// Built before the dialog is shown; it assigns every field and the Ok/Cancel buttons, so
		// nothing below may touch them before this call.
		m_directEnterPanel = new DirectEnterPanel(defaultGender, defaultBreed);
		getContentPane().add(m_directEnterPanel, BorderLayout.CENTER);
				
		setModal(true);
		// The dialog is modal, so this call blocks the constructor until Ok or Cancel hides it;
		// callers read isCancelled and getAnimal only after construction returns.
		show();
	}
	
	/**
	 * Returns an indication of whether the contents of this dialog
	 * were accepted (Ok clicked) or not (Cancel clicked).
	 * 
	 * @return True if the dialog was cancelled by the user, otherwise false.
	 */
	public boolean isCancelled()
	{
		// Starts true and only the Ok action sets it to false, so closing the window any other way
		// reads as a cancel.
		return(m_cancelled);
	}
	
	/**
	 * Action behind the Ok button that validates the entered
	 * fields and creates the new animal.
	 *
	 */
	public class OkAction extends AbstractAction
	{
		/**
		 * Standard constructor to create this action.
		 */
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			// Each validation failure shows a message and returns, leaving the dialog open and
			// m_cancelled still true.
			try
			{
				//Get all of the fields needed to see if the entry
				//is valid.
				String sellerId = "-1";
				Owner buyer = null;
				Breed breed = null;
				String ownerId = "-1";
				if (m_ownerValue.getCurrentlySelectedRow() != null)
				{
					ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
				}
				else
				{
					String newOwner = m_ownerValue.getText();
					// Blank text, or text equal to the localized "unknown" string, leaves the
					// owner at "-1" without a prompt.
					if ((newOwner != null) && (!newOwner.trim().equals("")) && (!newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))))
					{
						// A result of 0 from the quick-add prompt means the user accepted adding
						// the typed name as a new owner. Any other result aborts the Ok action and
						// leaves the dialog open.
						if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY"))==0)
						{
							buyer = new Owner();
							buyer.setName(newOwner);
							String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
							buyer.setUniqueId(nextID);
							ownerId = nextID;
						}
						else
						{
							return; //bail out as the user did not want to add this entry to the database.
						}
					}
				}

				String breedId = "-1";
				if (m_breedValue.getCurrentlySelectedRow() != null)
				{
					breedId = ((EntityItem)m_breedValue.getCurrentlySelectedRow()).entityId;
				}
				else
				{
					String newBreed = m_breedValue.getText();
					if ((newBreed != null) && (!newBreed.trim().equals("")) && (!newBreed.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))))
					{
						if (RanchManagerQuickAddDialog.displayMessage(newBreed, UIConstants.loadString("S_CANINE_BREED_CATEGORY"))==0)
						{
							breed = new Breed();
							breed.setName(newBreed);
							String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").getNextSequenceNumber();
							breed.setUniqueId(nextID);
							breedId = nextID;
						}
						else
						{
							return; //bail out as the user did not want to add this entry to the database.
						}
					}
				}
				// New owner and breed entities are only added to the data model once both prompts
				// have been accepted. Declining either one returns before anything is stored, but
				// the sequence numbers already drawn for them are not given back.
				if (buyer != null)
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(buyer);
					// The completion model is rebuilt after the add so the new entry can be
					// matched. It is created without the false argument used in the constructor,
					// so it may list owners differently from the first model.
					m_ownerValue.setModel(new OwnerTableModel());  //reset model to include the latest additions
					m_ownerValue.setText(buyer.getDisplayName());
				}
				if (breed != null)
				{
					RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").addEntity(breed);
					m_breedValue.setModel(new BreedTableModel());  //reset model to includ the latest additions.
					m_breedValue.setText(breed.getDisplayName());
				}
			
				
				//Initialize and populate the object.
				CanineAnimal animal = new CanineAnimal();
				AnimalIDRecord newIDRecord = new AnimalIDRecord();
				animal.setDisplayName(m_displayNameValue.getText());
				animal.setBirthDate(m_birthDateValue.getDate().cloneDate());
				newIDRecord.setStartDate((m_birthDateValue.getDate().cloneDate()));
				// Overwritten by the checkbox value at the end of this block; the checkbox value
				// is what the birth-date check reads.
				animal.setRaised(false);
				EntityItem selection = new EntityItem("-1","");
				// A breedId of "-1" means no new breed was added, so the selected row is used if
				// there is one, otherwise a new EntityItem carries the new sequence number. A null
				// selection becomes "-1", so the null check on getBreed further down only catches
				// a setter that itself yields null.
				selection = (breedId.equals("-1"))?((EntityItem)m_breedValue.getCurrentlySelectedRow()):new EntityItem(breedId,"");
				animal.setBreed((selection == null)?"-1":selection.entityId);
				EnumItem enumSelection = (EnumItem)m_genderValue.getCurrentlySelectedRow();
				animal.setGender((enumSelection == null)?-1:enumSelection.enumValue);
				// Owner resolution follows the same pattern as breed, and the resolved id is
				// written both to the animal and to the tracking record so the two agree.
				selection = (ownerId.equals("-1"))?((EntityItem)m_ownerValue.getCurrentlySelectedRow()):new EntityItem(ownerId,"");
				animal.setOwner((selection == null)?"-1":selection.entityId);
				newIDRecord.setOwner((selection == null)?"-1":selection.entityId);
				newIDRecord.setID(m_trackingIDValue.getText());
				newIDRecord.setCountry(m_countryValue.getText());			
				animal.setName(m_nameValue.getText());
				animal.setBrisketTag(m_brisketTagValue.getText());
				animal.setTattoo(m_tattooValue.getText());
				animal.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());
				animal.setMarkAnimal(m_markAnimalValue.isSelected());
				animal.setRaised(m_raisedValue.isSelected());
				
				//Validate the information.
				if ((animal.getDisplayName() == null) || (animal.getDisplayName().trim().equals("")))
				{
					RanchManagerMessageDialog.displayMessage (AnimalDirectEnterDialog.this, UIConstants.loadString("E_DISPLAY_NAME_REQUIRED"));      				
					return;
				}
				if (animal.getGender() == -1)
				{
					RanchManagerMessageDialog.displayMessage (AnimalDirectEnterDialog.this, UIConstants.loadString("E_GENDER_REQUIRED"));      				
					return;
				}
				if (animal.getBreed() == null)
				{
					RanchManagerMessageDialog.displayMessage (AnimalDirectEnterDialog.this, UIConstants.loadString("E_BREED_REQUIRED"));      				
					return;
				}
				// A raised animal needs a birth date. A year of 0 or less is taken as a date that
				// was never entered.
				if ((animal.isRaised()) && (animal.getBirthDate().getYear() <= 0))
				{
					RanchManagerMessageDialog.displayMessage (AnimalDirectEnterDialog.this, UIConstants.loadString("E_BIRTH_DATE_REQUIRED"));      				
					return;
				}
				// Dates with a year of 0 skip the range check, so leaving the birth date empty is
				// allowed when the animal is not raised.
				if ((animal.getBirthDate().getYear() != 0) && (!RanchCalculator.isDateValid(animal.getBirthDate())))
				{
					RanchManagerMessageDialog.displayMessage (AnimalDirectEnterDialog.this, UIConstants.loadString("E_INVALID_BIRTH_DATE"));      				
					return;
				}
				// The tracking record is attached only when a tracking ID is entered, and then a
				// country is required. An empty ID drops the record entirely, and with it the
				// owner and start date set on it above.
				if ((m_trackingIDValue.getText() != null) && (!m_trackingIDValue.getText().trim().equals("")))
				{
					if ((m_countryValue.getText() == null) || (m_countryValue.getText().trim().equals("")))
					{
						RanchManagerMessageDialog.displayMessage (AnimalDirectEnterDialog.this, UIConstants.loadString("E_COUNTRY_REQUIRED"));      				
						return;
					}
					else
					{
						//Save the tracking record, if we got this far (if valid).
						animal.insertAnimalIDRecord(newIDRecord);
					}
				}
				if (animal.getOwner() == null)
				{
					RanchManagerMessageDialog.displayMessage (AnimalDirectEnterDialog.this, UIConstants.loadString("E_OWNER_REQUIRED"));      				
					return;
				}
				// The parent/child order is checked only when both birth dates are set. A parent
				// born on the same day as the child is rejected as well.
				if ((animal.getBirthDate().getYear() != 0) && (m_child != null) && (m_child.getBirthDate().getYear() != 0))
				{
					//If we set a birth date, and we have a child, and the child's birth date is also set, then make
					//sure that the parent's birth date is older than the child's.
					if (animal.getBirthDate().isOnOrAfter(m_child.getBirthDate()))
					{
						RanchManagerMessageDialog.displayMessage (AnimalDirectEnterDialog.this, UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));      				
						return;
					}
				}
				// A lookup result of "-1" means no matching animal exists. A match is tolerated
				// only if it carries this new animal's own unique id.
				String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").lookupIDByEntity(animal);
				if ((!lookupID.equals("-1")) && (!lookupID.equals(animal.getUniqueId())))
				{
					//Another animal with the same name already exists in the database.
					RanchManagerMessageDialog.displayMessage (AnimalDirectEnterDialog.this, UIConstants.loadString("E_NAME_ALREADY_EXISTS"));
					return;
				}
				
				//If we get this far, then we are good to go with this animal.
				m_cancelled = false;
				m_animal = animal;
				
				//Close the dialog.
				AnimalDirectEnterDialog.this.setVisible(false);
				// clear must come after setVisible(false) because it strips the panel and the
				// buttons' listeners; doing it while the dialog is still visible would show an
				// empty window.
				clear();
				AnimalDirectEnterDialog.this.dispose();
			}
			catch(Throwable exc)
			{
				// Any failure, including a runtime error in the data model, is logged and reported
				// here while the dialog stays open.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}			
	}
	
	/**
	 * Class that implemented the action needed to cancel this
	 * dialog.
	 *
	 */
	public class CancelAction extends AbstractAction
	{
		/**
		 * Standard constructor.
		 */
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		/**
		 * Standard action method that closes this dialog,
		 * setting a flag to indicate that the selection
		 * is to be ignored.
		 * 
		 * @param evt The action event that is being handled.
		 */
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				//Close the dialog, marking it as cancelled.
				m_cancelled = true;
				AnimalDirectEnterDialog.this.setVisible(false);
				clear();
				AnimalDirectEnterDialog.this.dispose();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	
}
