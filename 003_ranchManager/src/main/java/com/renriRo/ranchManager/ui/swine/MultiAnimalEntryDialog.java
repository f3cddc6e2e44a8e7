/*
 * Turns one set of shared attributes into a batch of swine records, one for each number in an
 * inclusive range, each named prefix + number + suffix. The outer dialog sizes and centers itself,
 * embeds the form panel, and blocks in its constructor until OK or Cancel hides it; the caller
 * then reads isCancelled() and getAnimals(). OkAction resolves the breeder, seller and breed text
 * to existing or new catalog entries, builds one template animal (with a purchase event when the
 * purchased box is ticked), validates it, and clones it into m_animalList. Both actions end by
 * hiding the dialog, detaching listeners through clear() and disposing it.
 */
package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swine.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.swineBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.swine.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.swine.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.swine.editor.OwnerTableModel;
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

public class MultiAnimalEntryDialog extends JDialog {
	/**
	 * defaultGender is the gender code preloaded as text into the gender field through
	 * UIConstants.loadGenderString. The constructor does not return until the modal dialog is
	 * closed.
	 */
	public MultiAnimalEntryDialog(int defaultGender) {
		super(RanchManagerApplication.getApplicationFrame());

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());

		// On Windows the window is 550 tall before scaling; elsewhere it is 500. The width is 650
		// in both cases.
		if (RanchManagerApplication.isWindows())
			setSize(UIHelper.getScaledDimension(650, 550));
		else
			setSize(UIHelper.getScaledDimension(650, 500));
		// Centers the dialog over the application frame. A parent at x 100 with width 1000 and a
		// dialog width of 650 give 100 + 500 - 325 = 275, and the same rule applies vertically.
		// This uses getSize(), so it must follow setSize.
		setLocation(((parentLoc.x + (parentSize.width / 2)) - (getSize().width / 2)), ((parentLoc.y + (parentSize.height / 2)) - (getSize().height / 2)));
		setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));

		m_buyAnimalPanel = new BuyAnimalPanel(defaultGender);

		getContentPane().add(m_buyAnimalPanel, "Center");

		// Modal must be set before show(). A modal show blocks this thread until OK or Cancel
		// calls setVisible(false), so the animal list and the cancelled flag are final when the
		// constructor returns.
		setModal(true);
		show();
	}

	/**
	 * Stays true unless OkAction passes every validation step. Closing the dialog any other way
	 * leaves it true.
	 */
	public boolean isCancelled() {
		return m_cancelled;
	}

	/**
	 * The form panel. Its inputs are the outer dialog's m_ fields, so OkAction reads them
	 * directly. The panel also listens to the purchased checkbox to switch the sale-only fields on
	 * and off.
	 */
	public class BuyAnimalPanel extends JPanel implements ActionListener {
		public BuyAnimalPanel(int defaultGender) {
			super();
			setLayout(new RanchManagerGridBagLayout());

			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			m_notesValue.setBackground(getBackground());
			// Notes start disabled and painted with the panel background, matching the unticked
			// purchased box. Their text goes into the purchase event, which is attached only when
			// purchased is ticked.
			m_notesValue.setEnabled(false);

			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			// First range row: labels above the prefix, start, end and suffix fields that build
			// each display name.
			JPanel displayNamePanel = new JPanel(new RanchManagerGridBagLayout());
			GridBagConstraints gc1 = new GridBagConstraints();
			gc1.gridx = 0;
			gc1.gridy = 0;
			gc1.weightx = 1.0;
			gc1.weighty = 0.0;
			gc1.insets = new RMInsets(2, 0, 0, 10);
			gc1.fill = GridBagConstraints.HORIZONTAL;
			JLabel prefixLabel = new JLabel(UIConstants.loadString("S_PREFIX_LABEL"), JLabel.CENTER);
			displayNamePanel.add(prefixLabel, gc1);
			JLabel startLabel = new JLabel(UIConstants.loadString("S_START_VALUE_LABEL"), JLabel.CENTER);
			gc1.gridx++;
			displayNamePanel.add(startLabel, gc1);
			JLabel endLabel = new JLabel(UIConstants.loadString("S_END_VALUE_LABEL"), JLabel.CENTER);
			gc1.gridx++;
			displayNamePanel.add(endLabel, gc1);
			JLabel suffixLabel = new JLabel(UIConstants.loadString("S_SUFFIX_LABEL"), JLabel.CENTER);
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
			// The last column drops the right inset used to space the other three.
			gc1.insets = new RMInsets(2, 0, 0, 0);
			displayNamePanel.add(m_suffixValue, gc1);

			// Second range row: builds the extra identifier that is written to whichever animal
			// field m_idEditCriteria names.
			JPanel extraIDPanel = new JPanel(new RanchManagerGridBagLayout());
			gc1 = new GridBagConstraints();
			gc1.gridx = 0;
			gc1.gridy = 0;
			gc1.weightx = 1.0;
			gc1.weighty = 0.0;
			gc1.insets = new RMInsets(2, 0, 0, 10);
			gc1.fill = GridBagConstraints.HORIZONTAL;
			prefixLabel = new JLabel(UIConstants.loadString("S_PREFIX_LABEL"), JLabel.CENTER);
			extraIDPanel.add(prefixLabel, gc1);
			startLabel = new JLabel(UIConstants.loadString("S_START_VALUE_LABEL"), JLabel.CENTER);
			gc1.gridx++;
			extraIDPanel.add(startLabel, gc1);
			endLabel = new JLabel(UIConstants.loadString("S_END_VALUE_LABEL"), JLabel.CENTER);
			gc1.gridx++;
			extraIDPanel.add(endLabel, gc1);
			suffixLabel = new JLabel(UIConstants.loadString("S_SUFFIX_LABEL"), JLabel.CENTER);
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
			// The ID end value is never read. Other IDs count up from the ID start once per animal
			// in the display-name range, so their end follows from that range.
			m_idEndValue.setEnabled(false);
			gc1.gridx++;
			extraIDPanel.add(m_idEndValue, gc1);
			m_idSuffixValue = new SelectAllTextField();
			gc1.gridx++;
			gc1.insets = new RMInsets(2, 0, 0, 0);
			extraIDPanel.add(m_idSuffixValue, gc1);

			m_genderValue = new AutoCompleteTextField(1, new GenderTableModel());
			m_genderValue.setText(UIConstants.loadGenderString(defaultGender));
			m_breedValue = new AutoCompleteTextField(1, new BreedTableModel(), true);

			m_birthDateValue = new DateEntryField();
			m_purebredValue = new JCheckBox(UIConstants.loadString("S_PURE_BREAD_LABEL"), false);
			m_purchasedValue = new JCheckBox(UIConstants.loadString("S_PURCHASED_LABEL"), false);
			m_purchasedValue.addActionListener(this);
			m_saleDateValue = new DateEntryField();
			// The sale date defaults to today. Calendar.MONTH is zero based, hence the + 1
			// (January is 0, stored as 1).
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_saleDateValue.setDate(selectedDate);
			m_saleDateValue.setEnabled(false);
			m_salePriceValue = new NumberEntryTextField(8);
			m_salePriceValue.setEnabled(false);
			m_saleWeightValue = new NumberEntryTextField(8);
			m_saleWeightValue.setEnabled(false);
			// The owner list comes from ManagedOwnerTableModel, while breeder and seller draw on
			// OwnerTableModel. If breeder or seller text matches no selected row, OkAction
			// resolves it by name or offers to add it.
			m_ownerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_breederValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
			m_sellerValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
			// Seller is editable only while purchased is ticked, like the other sale fields
			// toggled in actionPerformed.
			m_sellerValue.setEnabled(false);

			// Column 0 holds the labels. Bold labels in C_REQUIRED_FIELD mark the fields the form
			// treats as mandatory.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.NONE;
			gc.anchor = GridBagConstraints.SOUTHWEST;
			gc.insets = new RMInsets(10,5,7,5);

			JLabel displayNameLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"));
			displayNameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(displayNameLabel, Font.BOLD, true);
			add(displayNameLabel, gc);

			gc.gridy = 1;
			gc.insets = new RMInsets(0,5,7,5);
			// The in-place menu picks which animal field receives the extra ID, and it starts on
			// the name label. OkAction compares the menu's text with these same localized strings,
			// so any label added here needs a matching branch there.
			m_idEditCriteria = new InPlaceMenu(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
			JMenuItem item2 = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
			m_idEditCriteria.add(item2);
			JMenuItem item4 = new JMenuItem(UIConstants.loadString("S_MICROCHIP_SEARCH_LABEL"));
			m_idEditCriteria.add(item4);
			JMenuItem item5 = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
			m_idEditCriteria.add(item5);
			JMenuItem item6 = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
			m_idEditCriteria.add(item6);
			JMenuItem item7 = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
			m_idEditCriteria.add(item7);
			add(m_idEditCriteria, gc);
			
			gc.gridy = 2;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(0,5,5,5);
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
			JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
			ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(ownerLabel, Font.BOLD, true);
			add(ownerLabel, gc);
			gc.gridy = 6;
			JLabel breederLable = new JLabel(UIConstants.loadString("S_BREEDER_LABEL"));
			add(breederLable, gc);
			gc.gridy = 7;
			JLabel sellerLabel = new JLabel(UIConstants.loadString("S_SELLER_LABEL"));
			sellerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(sellerLabel, Font.BOLD, true);
			add(sellerLabel, gc);
			gc.gridy = 8;
			JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
			saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
			add(saleDateLabel, gc);
			gc.gridy = 9;
			JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
			add(salePriceLabel, gc);

			// Column 1: the range panels and the breed, owner, breeder and seller fields span
			// three columns and stretch horizontally.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.insets = new RMInsets(10,0,5,5);
			gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.gridwidth = 3;
			add(displayNamePanel, gc);
			gc.gridy = 1;
			gc.insets = new RMInsets(0,0,5,5);
			add(extraIDPanel, gc);
			gc.gridy = 3;
			add(m_breedValue, gc);
			gc.gridy = 5;
			add(m_ownerValue, gc);
			gc.gridy = 6;
			add(m_breederValue, gc);
			gc.gridy = 7;
			add(m_sellerValue, gc);

			//column 2
			gc.gridy = 1;
			// Reset to a single column for the narrower gender, birth date, sale date and price
			// fields.
			gc.gridwidth = 1;
			gc.gridy = 2;
			add(m_genderValue, gc);
			gc.gridy = 4;
			add(m_birthDateValue, gc);
			gc.gridy = 8;
			add(m_saleDateValue, gc);
			gc.gridy = 9;
			add(m_salePriceValue, gc);
			
			//column 3
			gc.gridx = 2;
			// Column 2: an empty filler panel beside gender, and the right-aligned sale weight
			// label on the sale date row.
			gc.gridy = 1;
			gc.fill = GridBagConstraints.NONE;
			gc.weightx = 0.0;
			gc.gridy = 2;
			gc.anchor = GridBagConstraints.EAST;
			add(new JPanel(), gc);
			gc.gridy = 8;
			JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"), JLabel.RIGHT);
			add(saleWeightLabel, gc);
			
			gc.gridy = 4;
			gc.anchor = GridBagConstraints.WEST;
			// The purebred and purchased checkboxes share the birth date row in columns 2 and 3.
			add(m_purebredValue, gc);
			gc.gridx = 3;
			add(m_purchasedValue, gc);

			gc.gridx = 3;
			gc.gridy = 9;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 2;
			// An empty panel spanning two columns on the price row absorbs spare horizontal space.
			add(new JPanel(), gc);

			gc.gridy = 1;
			gc.gridx = 3;
			gc.gridwidth = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridy = 2;
			add(new JPanel(), gc);
			gc.gridy = 8;
			add(m_saleWeightValue, gc);

			gc.gridy = 10;
			gc.gridx = 0;
			// The notes panel spans all four columns, and weighty 1.0 gives it all extra vertical
			// space when the dialog grows.
			gc.gridwidth = 4;
			
			gc.weighty = 1.0;
			gc.fill = GridBagConstraints.BOTH;
			gc.insets = new RMInsets(0,5,5,5);

			add(descriptionPanel, gc);

			// Each button is built from its action, which also becomes the button's listener.
			// clear() detaches them through these stored references.
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;

			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			// The OK/Cancel panel sits bottom right, below the notes.
			gc.gridx=3;
			gc.gridy=11;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}
		/**
		 * Runs on every layout pass while visible, so focus returns to the range start field after
		 * any relayout, such as a resize.
		 */
		public void doLayout() {
			super.doLayout();
			if (isVisible()) {
				m_startValue.requestFocus();
			}
		}
		/**
		 * Switches the five sale-related inputs together. The notes area also turns white when
		 * editable and takes the panel background again when not.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) {
			if (event.getSource() == m_purchasedValue) {
				boolean value = m_purchasedValue.isSelected();
				m_sellerValue.setEnabled(value);
				m_saleDateValue.setEnabled(value);
				m_salePriceValue.setEnabled(value);
				m_saleWeightValue.setEnabled(value);
				m_notesValue.setEnabled(value);
				if (value)
					m_notesValue.setBackground(Color.white);
				else
					m_notesValue.setBackground(getBackground());
				return;
			}
		}
		/**
		 * Detaches the panel from the purchased checkbox. Called from the outer clear().
		 */
		public void clear() {
			m_purchasedValue.removeActionListener(this);
		}
	}
	/**
	 * Returns the list itself, not a copy. It is empty after Cancel and holds one animal per range
	 * number after a successful OK.
	 */
	public Vector getAnimals() {
		return m_animalList;
	}
	/**
	 * Marks the dialog cancelled, hides it (which releases the blocked constructor), then detaches
	 * listeners and disposes. Any error is logged and shown.
	 */
	public class CancelAction extends AbstractAction {
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		public void actionPerformed(java.awt.event.ActionEvent event) {
			try {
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
	 * Empties the dialog and panel, then removes the listeners registered by the buttons and the
	 * checkbox, so the disposed dialog keeps no links to its actions.
	 */
	public void clear() {
		this.removeAll();
		m_buyAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
		m_buyAnimalPanel.clear();
	}
	public class OkAction extends AbstractAction {
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}
		public void actionPerformed(java.awt.event.ActionEvent event) {
			try {
				if (event.getSource() == m_purchasedValue) {
					boolean value = m_purchasedValue.isSelected();
					m_sellerValue.setEnabled(value);
					m_saleDateValue.setEnabled(value);
					m_salePriceValue.setEnabled(value);
					m_saleWeightValue.setEnabled(value);
					m_notesValue.setEnabled(value);
					return;
				}
				// "-1" stands for no entity. It is also the value lookupIDByEntity is compared
				// against to detect a name that is not found.
				String sellerId = "-1";
				String breederId = "-1";
				Owner owner = null;
				boolean addNewOwner = false;
				Breed breed = null;
				boolean addNewBreed = false;
				Owner breeder = null;
				boolean addNewBreeder = false;

				// The breeder is resolved in three steps: a row picked in the auto-complete list,
				// then an existing owner with the typed name, then an offer to create a new owner.
				if (m_breederValue.getCurrentlySelectedRow() != null) {
					breederId = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
				} else {
					String newOwner = m_breederValue.getText();
					Owner lookupOwner = new Owner();
					lookupOwner.setName(newOwner);
					lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
					if (!lookupOwner.getUniqueId().equals("-1")) {
						breeder = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
						breederId = breeder.getUniqueId();
					} else {
						// Blank text and the localized unknown text never create an owner; they
						// leave breederId at "-1".
						if (newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
							// Any non-zero answer from the quick-add prompt abandons the whole OK.
							// Nothing has been stored yet and the dialog stays open.
							if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != 0)
								return;
							// The new owner only gets a sequence ID here. It is stored later,
							// after every prompt has been accepted.
							breeder = new Owner();
							breeder.setName(newOwner);
							String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
							breeder.setUniqueId(nextID);
							breederId = nextID;
							addNewBreeder = true;
						}
					}
				}
				if (m_sellerValue.getCurrentlySelectedRow() != null) {
					sellerId = ((EntityItem)m_sellerValue.getCurrentlySelectedRow()).entityId;
				} else {
					// If the seller text equals the breeder text, breederId is reused. A new name
					// typed in both fields therefore prompts once and creates one owner, since
					// owner stays null. When both fields are empty, sellerId takes breederId's
					// value.
					if (m_sellerValue.getText().trim().equals(m_breederValue.getText().trim())) {
						sellerId = breederId;
					} else {
						String newOwner = m_sellerValue.getText();
						Owner lookupOwner = new Owner();
						lookupOwner.setName(newOwner);
						lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
						if (!lookupOwner.getUniqueId().equals("-1")) {
							owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
							sellerId = owner.getUniqueId();
						} else {
							if (newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
								if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != 0)
									return;
								owner = new Owner();
								owner.setName(newOwner);
								String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
								owner.setUniqueId(nextID);
								sellerId = nextID;
								addNewOwner = true;
							}
						}
					}
				}

				// Same resolution as the breeder, against SwineBreedCategory.
				String breedId = "-1";
				if (m_breedValue.getCurrentlySelectedRow() != null) {
					breedId = ((EntityItem)m_breedValue.getCurrentlySelectedRow()).entityId;
				} else {
					String newBreed = m_breedValue.getText();
					Breed lookupBreed = new Breed();
					lookupBreed.setName(newBreed);
					lookupBreed.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").lookupIDByEntity(lookupBreed));
					if (!lookupBreed.getUniqueId().equals("-1")) {
						breed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").loadEntity(lookupBreed.getUniqueId());
						breedId = breed.getUniqueId();
					} else {
						if (newBreed != null && !newBreed.trim().equals("") && !newBreed.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
							if (RanchManagerQuickAddDialog.displayMessage(newBreed, UIConstants.loadString("S_BREED_CATEGORY")) != 0)
								return;
							breed = new Breed();
							breed.setName(newBreed);
							String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").getNextSequenceNumber();
							breed.setUniqueId(nextID);
							breedId = nextID;
							addNewBreed = true;
						}
					}
				}

				// New entries are stored only after all three resolutions, so declining a later
				// prompt leaves no earlier entry half added. The auto-complete models are rebuilt
				// so the new name appears in the lists, and the field is set to the stored display
				// name.
				if (owner != null && addNewOwner) {
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
					m_sellerValue.setModel(new OwnerTableModel());
					m_breederValue.setModel(new OwnerTableModel());
					m_sellerValue.setText(owner.getDisplayName());
				}
				// Both the breeder and seller models are rebuilt because both draw on the owner
				// category.
				if (breeder != null && addNewBreeder) {
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(breeder);
					m_breederValue.setModel(new OwnerTableModel());
					m_sellerValue.setModel(new OwnerTableModel());
					m_breederValue.setText(breeder.getDisplayName());
				}
				if (breed != null && addNewBreed) {
					RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").addEntity(breed);
					m_breedValue.setModel(new BreedTableModel());
					m_breedValue.setText(breed.getDisplayName());
				}

				// The template animal shares every non-ID attribute and is cloned once per range
				// number below.
				SwineAnimal animal = new SwineAnimal();
				PurchaseAnimalEvent purchaseEvent = new PurchaseAnimalEvent();

				animal.setBirthDate(m_birthDateValue.getDate().cloneDate());
				animal.setPurebred(m_purebredValue.isSelected());
				animal.setRaised(false);

				EntityItem selection = new EntityItem("-1", "");;

				// A resolved ID is wrapped in an EntityItem. Otherwise the code falls back to the
				// selected row, and then to "-1" when there is none.
				selection = (breedId.equals("-1"))?(EntityItem)m_breedValue.getCurrentlySelectedRow():new EntityItem(breedId,"");
				animal.setBreed((selection == null)?"-1":selection.entityId);

				selection = (breederId.equals("-1"))?(EntityItem)m_breederValue.getCurrentlySelectedRow():new EntityItem(breederId,"");
				animal.setBreeder((selection == null)?"-1":selection.entityId);

				// Gender is -1 when no list row is selected, and that case is rejected further
				// down.
				EnumItem enumSelection = (EnumItem)m_genderValue.getCurrentlySelectedRow();
				animal.setGender((enumSelection== null)?-1:enumSelection.enumValue);

				// The animal's owner is the seller when purchased is ticked, and the owner field
				// otherwise. The purchase event always records the seller and takes the owner
				// field as its owner.
				selection = (sellerId.equals("-1"))?(EntityItem)m_sellerValue.getCurrentlySelectedRow():new EntityItem(sellerId,"");
				if (m_purchasedValue.isSelected())
					animal.setOwner((selection == null)?"-1":selection.entityId);

				purchaseEvent.setSeller((selection == null)?"-1":selection.entityId);
				Owner oldOwner = (selection == null)?(Owner)null:(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").
					loadEntity(selection.entityId);

				selection = (EntityItem)m_ownerValue.getCurrentlySelectedRow();
				if (!m_purchasedValue.isSelected())
					animal.setOwner((selection == null)?"-1":selection.entityId);
				purchaseEvent.setOwner((selection == null)?"-1":selection.entityId);

				Owner newOwner = (selection == null)?(Owner)null:(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").
					loadEntity(selection.entityId);

				// Sale date, price, weight and notes are copied even when their fields are
				// disabled. The event is attached to the animal only when purchased is ticked.
				purchaseEvent.setEventDate(m_saleDateValue.getDate().cloneDate());
				purchaseEvent.setSalePrice(m_salePriceValue.getText());
				purchaseEvent.setSaleWeight(m_saleWeightValue.getText());
				purchaseEvent.setDescription(m_notesValue.getText());
				int startValue = -1;
				int endValue = -1;
				// Both values are parsed in one try, so if either is not a number both become -1
				// and the end-after-start check rejects them. For example, start "1" with a blank
				// end gives -1 and -1.
				try {
					startValue = Integer.parseInt(m_startValue.getText());
					endValue = Integer.parseInt(m_endValue.getText());
				} catch (Throwable exc) {
					startValue = -1;
					endValue = -1;
				}
				int idStartValue = -1;
				// A blank or invalid ID start becomes -1, which turns off numbering of the other
				// ID.
				try {
					idStartValue = Integer.parseInt(m_idStartValue.getText());
				} catch (Throwable exc) {
					idStartValue = -1;
				}
				// End must be strictly greater than start: 5 to 5 is rejected, while 1 to 3
				// produces three animals.
				if (endValue <= startValue) {
					String message = UIConstants.loadString("E_END_VALUE_GREATER_THAN_START");
					RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, message);
					return;
				}


				if (animal.getGender() == -1) {
					String message = UIConstants.loadString("E_GENDER_REQUIRED");
					RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, message);
					return;
				}
				if (animal.getBreed() == null) {
					String message = UIConstants.loadString("E_BREED_REQUIRED");
					RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, message);
					return;
				}
				if (animal.getOwner() == null) {
					String message = UIConstants.loadString("E_OWNER_REQUIRED");
					RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, message);
					return;
				}
				// A birth year of 0 means no birth date was entered, which is allowed. Any other
				// date must pass RanchCalculator.isDateValid.
				if ((animal.getBirthDate().getYear() != 0) && (!RanchCalculator.isDateValid(animal.getBirthDate()))) {
					String message = UIConstants.loadString("E_INVALID_BIRTH_DATE");
					RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, message);
					return;
				}
				if (m_purchasedValue.isSelected()) {
					// When purchased, the sale date must have a positive year and be a valid date.
					if (purchaseEvent.getEventDate().getYear() <= 0) {
						String message = UIConstants.loadString("E_SALE_DATE_REQUIRED");
						RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, message);
						return;
					} else if (!RanchCalculator.isDateValid(purchaseEvent.getEventDate())) {
						String message = UIConstants.loadString("E_SALE_DATE_INVALID");
						RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, message);
						return;
					}
					if (purchaseEvent.getBuyer() == null) {
						String message = UIConstants.loadString("E_BUYER_REQUIRED");
						RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, message);
						return;
					}
					if (purchaseEvent.getSeller() == null) {
						String message = UIConstants.loadString("E_SELLER_REQUIRED");
						RanchManagerMessageDialog.displayMessage(MultiAnimalEntryDialog.this, message);
						return;
					}
					// The purchase event goes into the template before cloning, after all sale
					// checks pass.
					animal.insertEvent(purchaseEvent);
				}
				// The cancelled flag is cleared only once validation has passed, just before the
				// batch is built.
				m_cancelled = false;

				// Counter for the other ID. It advances once per animal, but only when numbering
				// is on.
				int otherIDValue = idStartValue;
				for (int idx = startValue;idx <= endValue; ++idx) {
					SwineAnimal currentAnimal = (SwineAnimal)animal.cloneEntity();
					// With prefix "P", suffix "-A" and the range 3 to 5, the names are P3-A, P4-A
					// and P5-A.
					String displayName = m_prefixValue.getText() + idx + m_suffixValue.getText();
					currentAnimal.setDisplayName(displayName);
					String otherID = m_idPrefixValue.getText();
					// With ID prefix "T" and ID start 100, three animals get T100, T101 and T102.
					// With a blank or zero ID start, every animal gets only the prefix plus the
					// suffix.
					if (idStartValue > 0) {
						otherID += otherIDValue;
						++otherIDValue;
					}
					otherID += m_idSuffixValue.getText();

					// The menu's current text picks the target field. If it matches none of the
					// five labels, the other ID is not stored.
					if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_NAME_SEARCH_LABEL"))) {
						currentAnimal.setName(otherID);
					} else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_MICROCHIP_SEARCH_LABEL"))) {
						currentAnimal.setMicrochip(otherID);
					} else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"))) {
						currentAnimal.setBrisketTag(otherID);
					} else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"))) {
						currentAnimal.setTattoo(otherID);
					} else if (m_idEditCriteria.getText().equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"))) {
						currentAnimal.getPurebredData().setRegistrationNumber(otherID);
					}

					m_animalList.add(currentAnimal);
				}

				// Hiding releases the constructor blocked in show(); the dialog is then emptied
				// and disposed.
				MultiAnimalEntryDialog.this.setVisible(false);

				MultiAnimalEntryDialog.this.clear();
				MultiAnimalEntryDialog.this.dispose();
			} catch (Throwable exc) {
				// Any failure is logged and shown in an error dialog, and the dialog stays open
				// without being cleared.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	/**
	 * Starts true, so any close other than a validated OK reports the dialog as cancelled.
	 */
	private boolean m_cancelled = true;
	private SelectAllTextField m_prefixValue = null;
	private SelectAllTextField m_suffixValue = null;
	private NumberEntryTextField m_startValue = null;
	private NumberEntryTextField m_endValue = null;

	/**
	 * Holds the localized label of the animal field that receives the extra ID.
	 */
	protected InPlaceMenu m_idEditCriteria = null;
	private SelectAllTextField m_idPrefixValue = null;
	private SelectAllTextField m_idSuffixValue = null;
	private NumberEntryTextField m_idStartValue = null;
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
	 * Starts with room for 20 animals and grows 20 at a time. Only OkAction fills it.
	 */
	private java.util.Vector m_animalList = new java.util.Vector(20, 20);
}
