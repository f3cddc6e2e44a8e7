/*
 * Collects the shared details of a batch of canine animals in a modal dialog and turns them into
 * one CanineAnimal for each number in a start-to-end range. The constructor builds the entry
 * panel, centers the dialog on the application frame and shows it modally, so it returns only
 * after OK or Cancel has closed it; the caller then reads isCancelled and getAnimals. OkAction
 * turns the breeder, seller and breed text into entity IDs, adding new owners or breeds to the
 * data model after a quick-add prompt. It then builds and checks one template animal and clones it
 * per number, giving each clone a display name and a second ID. Both actions hide the dialog,
 * release listeners through clear and dispose it.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.canine.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.canine.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.InPlaceMenu;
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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * The fields declared at the bottom are shared by the inner panel and both actions; only the panel
 * constructor creates the input fields, so the actions depend on it having run first.
 */
public class MultiAnimalEntryDialog extends JDialog {

	/**
	 *  The main panel used to edit the various fields.
	 */
	public class BuyAnimalPanel extends JPanel implements ActionListener {

		/**
		 * Lays the inputs out in a grid: labels in column zero, inputs in columns one to three,
		 * notes in row ten and buttons in row eleven. defaultGender only sets the first gender
		 * text. Purchase inputs start disabled and follow the purchased checkbox through
		 * actionPerformed.
		 */
		public BuyAnimalPanel(int defaultGender) {
			this.setLayout(new RanchManagerGridBagLayout());

			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			m_notesValue.setBackground(this.getBackground());
			// Notes stay disabled and take the panel background until purchased is checked;
			// actionPerformed swaps the background to white.
			m_notesValue.setEnabled(false);
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0D;
			gc.weighty = 1.0D;
			descriptionPanel.add(notesScrollPanel, gc);


			// A row of four labels over the prefix, start, end and suffix fields in the same
			// columns; the last column drops its right inset so the row ends flush.
			JPanel displayNamePanel = new JPanel(new RanchManagerGridBagLayout());
			GridBagConstraints gc1 = new GridBagConstraints();
			gc1.gridx = 0;
			gc1.gridy = 0;
			gc1.weightx = 1.0D;
			gc1.weighty = 0.0D;
			gc1.insets = new RMInsets(2, 0, 0, 10);
			gc1.fill = GridBagConstraints.HORIZONTAL;
			JLabel prefixLabel = new JLabel(UIConstants.loadString("S_PREFIX_LABEL"), SwingConstants.CENTER);
			displayNamePanel.add(prefixLabel, gc1);
			JLabel startLabel = new JLabel(UIConstants.loadString("S_START_VALUE_LABEL"), SwingConstants.CENTER);
			gc1.gridx++;
			displayNamePanel.add(startLabel, gc1);
			JLabel endLabel = new JLabel(UIConstants.loadString("S_END_VALUE_LABEL"), SwingConstants.CENTER);
			gc1.gridx++;
			displayNamePanel.add(endLabel, gc1);
			JLabel suffixLabel = new JLabel(UIConstants.loadString("S_SUFFIX_LABEL"), SwingConstants.CENTER);
			gc1.gridx++;
			displayNamePanel.add(suffixLabel, gc1);
			gc1.gridx = 0;
			gc1.gridy++;
			m_prefixValue = new SelectAllTextField();
			displayNamePanel.add(m_prefixValue, gc1);
			m_startValue = new NumberEntryTextField(4);
			gc1.gridx++;
			displayNamePanel.add(m_startValue, gc1);
			m_endValue = new NumberEntryTextField(4);
			gc1.gridx++;
			displayNamePanel.add(m_endValue, gc1);
			m_suffixValue = new SelectAllTextField();
			gc1.gridx++;
			gc1.insets = new RMInsets(2, 0, 0, 0);
			displayNamePanel.add(m_suffixValue, gc1);

			// Same four-column layout for the second ID. Its end field is disabled and never read:
			// OkAction counts up from the start, one value per display number.
			JPanel extraIDPanel = new JPanel(new RanchManagerGridBagLayout());
			gc1 = new GridBagConstraints();
			gc1.gridx = 0;
			gc1.gridy = 0;
			gc1.weightx = 1.0D;
			gc1.weighty = 0.0D;
			gc1.insets = new RMInsets(2, 0, 0, 10);
			gc1.fill = GridBagConstraints.HORIZONTAL;
			prefixLabel = new JLabel(UIConstants.loadString("S_PREFIX_LABEL"), SwingConstants.CENTER);
			extraIDPanel.add(prefixLabel, gc1);
			startLabel = new JLabel(UIConstants.loadString("S_START_VALUE_LABEL"), SwingConstants.CENTER);
			gc1.gridx++;
			extraIDPanel.add(startLabel, gc1);
			endLabel = new JLabel(UIConstants.loadString("S_END_VALUE_LABEL"), SwingConstants.CENTER);
			gc1.gridx++;
			extraIDPanel.add(endLabel, gc1);
			suffixLabel = new JLabel(UIConstants.loadString("S_SUFFIX_LABEL"), SwingConstants.CENTER);
			gc1.gridx++;
			extraIDPanel.add(suffixLabel, gc1);
			gc1.gridx = 0;
			gc1.gridy++;
			m_idPrefixValue = new SelectAllTextField();
			extraIDPanel.add(m_idPrefixValue, gc1);
			m_idStartValue = new NumberEntryTextField(4);
			gc1.gridx++;
			extraIDPanel.add(m_idStartValue, gc1);
			m_idEndValue = new NumberEntryTextField(4);
			m_idEndValue.setEnabled(false);
			gc1.gridx++;
			extraIDPanel.add(m_idEndValue, gc1);
			m_idSuffixValue = new SelectAllTextField();
			gc1.gridx++;
			gc1.insets = new RMInsets(2, 0, 0, 0);
			extraIDPanel.add(m_idSuffixValue, gc1);

			// create the different tables for editing.
			m_genderValue = new AutoCompleteTextField(1, new GenderTableModel());
			// Only the text is set here; OkAction reads gender from the field's selected row and
			// refuses to proceed when that row is null.
			m_genderValue.setText(UIConstants.loadGenderString(defaultGender));
			m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), true);
			m_birthDateValue = new DateEntryField();
			m_purebredValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);

			m_purchasedValue = new JCheckBox(UIConstants.loadString("S_PURCHASED_LABEL"), false);
			m_purchasedValue.addActionListener(this);
			m_saleDateValue = new DateEntryField();
			// Sale date defaults to today. Calendar months run 0 to 11 while Date.setMonth is
			// given 1 to 12, hence the +1.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DATE));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_saleDateValue.setDate(selectedDate);
			m_saleDateValue.setEnabled(false);
			m_salePriceValue = new NumberEntryTextField(8);
			m_salePriceValue.setEnabled(false);
			m_saleWeightValue = new NumberEntryTextField(8);
			m_saleWeightValue.setEnabled(false);
			// Owner choices come from ManagedOwnerTableModel, while breeder and seller use
			// OwnerTableModel(false); the seller stays disabled until purchased is checked.
			m_ownerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_breederValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
			m_sellerValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
			m_sellerValue.setEnabled(false);

			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.NONE;
			gc.anchor = GridBagConstraints.SOUTHWEST;
			gc.insets = new RMInsets(10, 5, 7, 5);
			JLabel displayNameLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
			displayNameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(displayNameLabel, Font.BOLD, true);
			this.add(displayNameLabel, gc);
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 7, 5);
			// The menu's text picks which field of each animal gets the second ID. OkAction
			// compares it with these same four label strings, so a change to one label string must
			// be made in both places.
			m_idEditCriteria = new InPlaceMenu(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
			JMenuItem nameSearchItem = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
			m_idEditCriteria.add(nameSearchItem);
			JMenuItem brisketTagSearchItem = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
			m_idEditCriteria.add(brisketTagSearchItem);
			JMenuItem tattooSearchItem = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
			m_idEditCriteria.add(tattooSearchItem);
			JMenuItem registrationSearchItem = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
			m_idEditCriteria.add(registrationSearchItem);
			this.add(m_idEditCriteria, gc);
			gc.gridy = 2;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"));
			genderLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(genderLabel, Font.BOLD, true);
			this.add(genderLabel, gc);
			gc.gridy = 3;
			JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"));
			breedLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(breedLabel, Font.BOLD, true);
			this.add(breedLabel, gc);
			gc.gridy = 4;
			JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
			this.add(birthDateLabel, gc);
			gc.gridy = 5;
			JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
			ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(ownerLabel, Font.BOLD, true);
			this.add(ownerLabel, gc);
			gc.gridy = 6;
			JLabel breederLable = new JLabel(UIConstants.loadString("S_BREEDER_LABEL"));
			this.add(breederLable, gc);
			gc.gridy = 7;
			JLabel sellerLabel = new JLabel(UIConstants.loadString("S_SELLER_LABEL"));
			sellerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(sellerLabel, Font.BOLD, true);
			this.add(sellerLabel, gc);
			gc.gridy = 8;
			JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
			saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
			this.add(saleDateLabel, gc);
			gc.gridy = 9;
			JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
			this.add(salePriceLabel, gc);

			// Column one: the ID panels, breed, owner, breeder and seller span three columns with
			// weight 1.0; gender, birth date, sale date and price then drop to a single column.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.insets = new RMInsets(10, 0, 5, 5);
			gc.weightx = 1.0D;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.gridwidth = 3;
			this.add(displayNamePanel, gc);
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 0, 5, 5);
			this.add(extraIDPanel, gc);
			gc.gridy = 3;
			this.add(m_breedValue, gc);
			gc.gridy = 5;
			this.add(m_ownerValue, gc);
			gc.gridy = 6;
			this.add(m_breederValue, gc);
			gc.gridy = 7;
			this.add(m_sellerValue, gc);
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.gridy = 2;
			this.add(m_genderValue, gc);
			gc.gridy = 4;
			this.add(m_birthDateValue, gc);
			gc.gridy = 8;
			this.add(m_saleDateValue, gc);
			gc.gridy = 9;
			this.add(m_salePriceValue, gc);

			// Column two holds fixed-width items: a filler beside gender, the sale weight label
			// beside sale date and the purebred checkbox beside birth date.
			gc.gridx = 2;
			gc.gridy = 1;
			gc.fill = GridBagConstraints.NONE;
			gc.weightx = 0.0D;
			gc.gridy = 2;
			gc.anchor = GridBagConstraints.EAST;
			this.add(new JPanel(), gc);
			gc.gridy = 8;
			JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"), SwingConstants.RIGHT);
			this.add(saleWeightLabel, gc);
			gc.gridy = 4;
			gc.anchor = GridBagConstraints.WEST;
			this.add(m_purebredValue, gc);

			// Column three: the purchased checkbox shares row four with birth date, and the sale
			// weight field sits after its label in row eight.
			gc.gridx = 3;
			this.add(m_purchasedValue, gc);
			gc.gridx = 3;
			gc.gridy = 9;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0D;
			gc.gridwidth = 2;
			this.add(new JPanel(), gc);
			gc.gridy = 1;
			gc.gridx = 3;
			gc.gridwidth = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0D;
			gc.gridy = 2;
			this.add(new JPanel(), gc);
			gc.gridy = 8;
			this.add(m_saleWeightValue, gc);


			// Notes span all four columns and take the only vertical weight, so extra dialog
			// height goes to the notes area.
			gc.gridy = 10;
			gc.gridx = 0;
			gc.gridwidth = 4;
			gc.weighty = 1.0D;
			gc.fill = GridBagConstraints.BOTH;
			gc.insets = new RMInsets(0, 5, 5, 5);
			this.add(descriptionPanel, gc);

			// A JButton built from an Action registers that action as a listener; the dialog's
			// clear removes them again.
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
			gc.gridy = 11;
			gc.gridwidth = 1;
			gc.weighty = 0.0D;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			this.add(buttonPanel, gc);
		}

		/**
		 * Focus moves to the start field every time the panel is laid out while visible, including
		 * after a resize.
		 */
		public void doLayout() {
			super.doLayout();

			if (this.isVisible()) {
				m_startValue.requestFocus();
			}
		}

		/**
		 * Enables or disables every purchase-related input together with the checkbox, and
		 * switches the notes background so a disabled area blends into the panel.
		 */
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == m_purchasedValue) {
				boolean value = m_purchasedValue.isSelected();

				m_sellerValue.setEnabled(value);
				m_saleDateValue.setEnabled(value);
				m_salePriceValue.setEnabled(value);
				m_saleWeightValue.setEnabled(value);
				m_notesValue.setEnabled(value);

				if (value) {
					m_notesValue.setBackground(Color.white);
				} else {
					m_notesValue.setBackground(this.getBackground());
				}
			}
		}

		/**
		 * Removes only the listener added in the constructor; the dialog's clear calls this last.
		 */
		public void clear() {
			m_purchasedValue.removeActionListener(this);
		}
	}

	// public constructor
	public MultiAnimalEntryDialog(int defaultGender) {
		// The application frame is the owner, and its size and location are read below to center
		// this dialog on it.
		super(RanchManagerApplication.getApplicationFrame());

		// center the dialog
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		this.getContentPane().setLayout(new BorderLayout());

		// set the size to fit in the appropriate screen size.
		if (RanchManagerApplication.isWindows()) {
			// Height is 550 on Windows and 500 elsewhere before scaling; the width is 650 in both
			// cases.
			this.setSize(UIHelper.getScaledDimension(650, 550));
		} else {
			this.setSize(UIHelper.getScaledDimension(650, 500));
		}

		// Centers on the frame: with the frame at (100, 50), size 1000x800 and a dialog of
		// 650x550, x = 100 + 500 - 325 = 275 and y = 50 + 400 - 275 = 175.
		this.setLocation(parentLoc.x + (parentSize.width / 2) - (this.getSize().width / 2), parentLoc.y + (parentSize.height / 2)
				- (this.getSize().height / 2));


		this.setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));

		m_buyAnimalPanel = new BuyAnimalPanel(defaultGender);
		this.getContentPane().add(m_buyAnimalPanel, BorderLayout.CENTER);
		// Modal must be set before show so that show blocks until OK or Cancel hides the dialog.
		this.setModal(true);

		// The constructor returns only after the dialog is closed, so code after the new
		// expression sees the final result.
		this.show();
	}

	/**
	 * True unless OK got through every check; Cancel or closing the window any other way leaves
	 * the default true.
	 */
	public boolean isCancelled() {
		return m_cancelled;
	}

	/*
	 * This class implements the OK behavior when triggered.
	 */
	public class OkAction extends AbstractAction {
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}

		/**
		 * Resolves the names, builds one template animal, checks it, then clones it once per
		 * display number. Any early return leaves the dialog open for correction.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// When triggered by the purchased checkbox, only toggles the purchase inputs,
				// without changing the notes background, and returns.
				if (event.getSource() == m_purchasedValue) {
					boolean value = m_purchasedValue.isSelected();
					m_sellerValue.setEnabled(value);
					m_saleDateValue.setEnabled(value);
					m_salePriceValue.setEnabled(value);
					m_saleWeightValue.setEnabled(value);
					m_notesValue.setEnabled(value);
					return;
				}

				// "-1" marks an unresolved ID throughout; lookupIDByEntity returns it when no
				// entity has the given name.
				String sellerId = "-1";
				String breederId = "-1";
				Owner owner = null;
				boolean addNewOwner = false;
				Breed breed = null;
				boolean addNewBreed = false;
				Owner breeder = null;
				boolean addNewBreeder = false;

				// A selected row gives the ID directly. Otherwise the typed name is looked up, and
				// if no match exists a new breeder is prepared.
				if (m_breederValue.getCurrentlySelectedRow() != null) {
					breederId = ((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId;
				} else {
					String newOwner = m_breederValue.getText();
					Owner lookupOwner = new Owner();
					lookupOwner.setName(newOwner);
					lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
							.lookupIDByEntity(lookupOwner));
					if (!lookupOwner.getUniqueId().equals("-1")) {
						breeder = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
								.loadEntity(lookupOwner.getUniqueId());
						breederId = breeder.getUniqueId();
					} else if (newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) { //$NON-NLS-1$
						// A non-zero answer from the quick-add prompt ends the whole OK with
						// nothing added to the model, since entities are only added further down.
						if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != 0) {
							return;
						}

						breeder = new Owner();
						breeder.setName(newOwner);
						String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
								.getNextSequenceNumber();
						// The new owner gets its ID now but joins the category only after the
						// seller and breed prompts, so declining a later prompt adds nothing.
						breeder.setUniqueId(nextID);
						breederId = nextID;
						addNewBreeder = true;
					}

				}

				if (m_sellerValue.getCurrentlySelectedRow() != null) {
					sellerId = ((EntityItem) m_sellerValue.getCurrentlySelectedRow()).entityId;
				} else if (m_sellerValue.getText().trim().equals(m_breederValue.getText().trim())) {
					sellerId = breederId;
				} else {
					String newOwner = m_sellerValue.getText();
					Owner lookupOwner = new Owner();
					lookupOwner.setName(newOwner);
					lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
							.lookupIDByEntity(lookupOwner));
					if (!lookupOwner.getUniqueId().equals("-1")) {
						owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
								.loadEntity(lookupOwner.getUniqueId());
						sellerId = owner.getUniqueId();
					} else if (newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) { //$NON-NLS-1$
						if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != 0) {
							return;
						}

						owner = new Owner();
						owner.setName(newOwner);
						String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
								.getNextSequenceNumber();
						owner.setUniqueId(nextID);
						sellerId = nextID;
						addNewOwner = true;
					}
				}

				// Breed follows the same path as the owners: selected row first, then a name
				// lookup, then a quick-add prompt for a new breed.
				String breedId = "-1";
				if (m_breedValue.getCurrentlySelectedRow() != null) {
					breedId = ((EntityItem) m_breedValue.getCurrentlySelectedRow()).entityId;
				} else {
					String newBreed = m_breedValue.getText();
					Breed lookupBreed = new Breed();
					lookupBreed.setName(newBreed);
					lookupBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
							.lookupIDByEntity(lookupBreed));
					if (!lookupBreed.getUniqueId().equals("-1")) {
						breed = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
								.loadEntity(lookupBreed.getUniqueId());
						breedId = breed.getUniqueId();
					} else if (newBreed != null && !newBreed.trim().equals("") && !newBreed.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) { //$NON-NLS-1$
						if (RanchManagerQuickAddDialog.displayMessage(newBreed, UIConstants.loadString("S_CANINE_BREED_CATEGORY")) != 0) {
							return;
						}

						breed = new Breed();
						breed.setName(newBreed);
						String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
								.getNextSequenceNumber();
						breed.setUniqueId(nextID);
						breedId = nextID;
						addNewBreed = true;
					}
				}

				// New entities are added only now, after every prompt was accepted. Fresh models
				// let the fields offer the new entries, and both owner fields are reset because
				// either may need to list a new owner.
				if (owner != null && addNewOwner) {
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
					m_sellerValue.setModel(new OwnerTableModel());
					m_breederValue.setModel(new OwnerTableModel());
					m_sellerValue.setText(owner.getDisplayName());
				}

				if (breeder != null && addNewBreeder) {
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(breeder);
					m_breederValue.setModel(new OwnerTableModel());
					m_sellerValue.setModel(new OwnerTableModel());
					m_breederValue.setText(breeder.getDisplayName());
				}

				if (breed != null && addNewBreed) {
					RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").addEntity(breed);
					m_breedValue.setModel(new BreedTableModel());
					m_breedValue.setText(breed.getDisplayName());
				}

				// Holds the values shared by every animal; each one in the batch is a cloneEntity
				// copy of it.
				CanineAnimal animal = new CanineAnimal();
				PurchaseAnimalEvent purchaseEvent = new PurchaseAnimalEvent();

				animal.setBirthDate(m_birthDateValue.getDate().cloneDate());
				animal.setPurebred(m_purebredValue.isSelected());
				animal.setRaised(false); // always false for buy...

				EntityItem selection = new EntityItem("-1", ""); // it gets overwritten below...
				// While breedId is still -1 the field's selected row is used instead, and a null
				// row stores -1 as the breed.
				selection = breedId.equals("-1") ? (EntityItem) m_breedValue.getCurrentlySelectedRow() : new EntityItem(breedId, "");
				animal.setBreed(selection == null ? "-1" : selection.entityId);
				selection = breederId.equals("-1") ? (EntityItem) m_breederValue.getCurrentlySelectedRow() : new EntityItem(breederId, "");
				animal.setBreeder(selection == null ? "-1" : selection.entityId);
				EnumItem enumSelection = (EnumItem) m_genderValue.getCurrentlySelectedRow();
				animal.setGender(enumSelection == null ? -1 : enumSelection.enumValue);
				// With purchased checked, the seller ID becomes the animal's owner; otherwise the
				// owner field's selection does, below. The purchase event records both the seller
				// and the owner.
				selection = sellerId.equals("-1") ? (EntityItem) m_sellerValue.getCurrentlySelectedRow() : new EntityItem(sellerId, "");
				if (m_purchasedValue.isSelected()) {
					animal.setOwner(selection == null ? "-1" : selection.entityId);
				}
				purchaseEvent.setSeller(selection == null ? "-1" : selection.entityId);
				Owner oldOwner = selection == null ? null : (Owner) RanchManagerDataModel.getInstance()
						.retrieveDataCategory("OwnerCategory").loadEntity(selection.entityId);
				selection = (EntityItem) m_ownerValue.getCurrentlySelectedRow();
				if (!m_purchasedValue.isSelected()) {
					animal.setOwner(selection == null ? "-1" : selection.entityId);
				}
				purchaseEvent.setOwner(selection == null ? "-1" : selection.entityId);
				Owner newOwner = selection == null ? null : (Owner) RanchManagerDataModel.getInstance()
						.retrieveDataCategory("OwnerCategory").loadEntity(selection.entityId);

				purchaseEvent.setEventDate(m_saleDateValue.getDate().cloneDate());
				purchaseEvent.setSalePrice(m_salePriceValue.getText());
				purchaseEvent.setSaleWeight(m_saleWeightValue.getText());
				purchaseEvent.setDescription(m_notesValue.getText());

				// A parse failure in either field, an empty one included, sets both to -1, which
				// the end-greater-than-start check then refuses.
				int startValue = -1;
				int endValue = -1;
				try {
					startValue = Integer.parseInt(m_startValue.getText());
					endValue = Integer.parseInt(m_endValue.getText());
				} catch (Throwable exc) {
					startValue = -1;
					endValue = -1;
				}

				// An empty or unparsable start leaves -1, which means no number is put into the
				// second ID.
				int idStartValue = -1;
				try {
					idStartValue = Integer.parseInt(m_idStartValue.getText());
				} catch (Throwable exc) {
					idStartValue = -1;
				}
				
				// End must exceed start, so every batch has at least two animals; start 5 with end
				// 5 is refused.
				if (endValue <= startValue) {
					RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_END_VALUE_GREATER_THAN_START"));
					return;
				}
				
				if (animal.getGender() == -1) {
					RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_GENDER_REQUIRED"));
					return;
				}
				if (animal.getBreed() == null) {
					RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_BREED_REQUIRED"));
					return;
				}
				if (animal.getOwner() == null) {
					RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_OWNER_REQUIRED"));
					return;
				}
				// A birth year of 0 counts as no birth date entered, so the validity check is
				// skipped.
				if (animal.getBirthDate().getYear() != 0 && !RanchCalculator.isDateValid(animal.getBirthDate())) {
					RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_INVALID_BIRTH_DATE"));
					return;
				}

				// Sale checks apply only to purchased animals. The event is attached to the
				// template before cloning.
				if (m_purchasedValue.isSelected()) {
					if (purchaseEvent.getEventDate().getYear() <= 0) {
						RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_SALE_DATE_REQUIRED"));
						return;
					}

					if (!RanchCalculator.isDateValid(purchaseEvent.getEventDate())) {
						RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_SALE_DATE_INVALID"));
						return;
					}
					if (purchaseEvent.getBuyer() == null) {
						RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_BUYER_REQUIRED"));
						return;
					}

					if (purchaseEvent.getSeller() == null) {
						RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, UIConstants.loadString("E_SELLER_REQUIRED"));
						return;
					}

					animal.insertEvent(purchaseEvent);
				}
				
				// Set only after every check has passed; an earlier return keeps the dialog open
				// with m_cancelled still true.
				m_cancelled = false;

				int otherIDValue = idStartValue;
				// The range includes both ends. Prefix "K", start 5, end 7 and suffix "-B" give
				// K5-B, K6-B and K7-B. A second-ID prefix "T" with start 100 and an empty suffix
				// gives T100, T101 and T102.
				for (int idx = startValue; idx <= endValue; idx++) {
					CanineAnimal currentAnimal = (CanineAnimal) animal.cloneEntity();

					String displayName = m_prefixValue.getText() + idx + m_suffixValue.getText();
					currentAnimal.setDisplayName(displayName);
					
					String otherID = m_idPrefixValue.getText();
					// A start of 0 or less, or an unparsable one, adds no number, so every animal
					// gets the same prefix plus suffix as its second ID.
					if (idStartValue > 0) {
						otherID += otherIDValue;
						otherIDValue++;
					}
					otherID += m_idSuffixValue.getText();
					
					// If the menu text matches none of the four labels, the second ID is built but
					// not stored on the animal.
					if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_NAME_SEARCH_LABEL"))) {
						currentAnimal.setName(otherID);
					} else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"))) {
						currentAnimal.setBrisketTag(otherID);
					} else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"))) {
						currentAnimal.setTattoo(otherID);
					} else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"))) {
						currentAnimal.getPurebredData().setRegistrationNumber(otherID);
					}
					
					// The list starts empty for each dialog instance and grows only here, in
					// display-number order.
					m_animalList.add(currentAnimal);
				}

				// Hiding ends the modal show that blocks the constructor. clear then releases
				// listeners and components before dispose frees the window.
				MultiAnimalEntryDialog.this.setVisible(false);
				MultiAnimalEntryDialog.this.clear();
				MultiAnimalEntryDialog.this.dispose();
			} catch (Throwable exc) {
				// Any failure, including errors from data-model calls, is logged through
				// LogService and shown in an error dialog; the dialog is not closed here.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * This simple class implements the cancel behavior (close this dialog).
	 */
	public class CancelAction extends AbstractAction {
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent event) {
			try {
				// Marks the result as cancelled before closing, in the same hide, clear, dispose
				// order as OK.
				m_cancelled = true;
				MultiAnimalEntryDialog.this.setVisible(false);
				MultiAnimalEntryDialog.this.clear();
				MultiAnimalEntryDialog.this.dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Returns the list of animals the user specified.
	 * @return the list of animals.
	 */
	public Vector getAnimals() {
		// After a successful OK this holds end - start + 1 animals; after Cancel it is empty. The
		// field itself is returned, not a copy.
		return m_animalList;
	}

	/// PRIVATE MEMBERS

	private boolean m_cancelled = true;

	private SelectAllTextField m_prefixValue = null;
	private SelectAllTextField m_suffixValue = null;
	private NumberEntryTextField m_startValue = null;
	private NumberEntryTextField m_endValue = null;
	/**
	 * Protected, unlike the other inputs; its text chooses which field of each animal gets the
	 * second ID.
	 */
	protected InPlaceMenu m_idEditCriteria = null;
	private SelectAllTextField m_idPrefixValue = null;
	private SelectAllTextField m_idSuffixValue = null;
	private NumberEntryTextField m_idStartValue = null;
	/**
	 * Created disabled, and OkAction never reads it.
	 */
	private NumberEntryTextField m_idEndValue = null;
	private AutoCompleteTextField m_genderValue = null;
	private AutoCompleteTextField m_breedValue = null;
	private DateEntryField m_birthDateValue = null;
	private JCheckBox m_purebredValue = null;
	private JCheckBox m_purchasedValue = null;
	private AutoCompleteTextField m_sellerValue = null;
	private DateEntryField m_saleDateValue = null;
	private NumberEntryTextField m_salePriceValue = null;
	private NumberEntryTextField m_saleWeightValue = null;
	private AutoCompleteTextField m_ownerValue = null;
	private AutoCompleteTextField m_breederValue = null;
	private JTextArea m_notesValue = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private BuyAnimalPanel m_buyAnimalPanel = null;
	
	/**
	 * Starts with room for 20 animals and grows 20 at a time.
	 */
	private Vector m_animalList = new Vector(20, 20);

	/**
	 * Release the dialog to allow for garbage collection.
	 */
	public void clear() {
		// Runs after the dialog is hidden and before dispose. It removes components, the two
		// button actions that JButton(Action) registered, and the panel's checkbox listener.
		this.removeAll();
		m_buyAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
		m_buyAnimalPanel.clear();
	}

}
