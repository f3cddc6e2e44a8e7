/*
 * Provides the form for recording an animal sale, with fields for date, price, weight, buyer, sale
 * cost, cost owner and notes, and turns those entries into a SellAnimalEvent. initializeUI builds
 * and places the fields and registers this object as key and action listener on them, and cleanUI
 * removes those listeners again. Each unfiltered key release or field action calls
 * fireEventEditorEvent so the enclosing editor can react to the change. setEvent fills the fields
 * from an existing event. saveEvent validates the entries, may quick-add a typed buyer as a new
 * owner, and copies the values into the held event that getEvent returns.
 */
package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.SellAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.OwnerTableModel;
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
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class SellEventEditor extends AnimalEventEditor implements KeyListener,
		ActionListener {

	// ///////////////////////////////////////////////////////////////////////
	// /////////////////////// KeyListener Methods ///////////////////////
	// ///////////////////////////////////////////////////////////////////////

	@Override
	public void keyPressed(KeyEvent event) {
		// No op.
	}

	@Override
	public void keyReleased(KeyEvent event) {
		// When filterKey returns true the key release is ignored and no change is announced.
		if (RanchCalculator.filterKey(event)) {
			return;
		}

		// Any Throwable raised while notifying listeners is logged and shown in an error dialog
		// instead of escaping to the Swing event thread.
		try {
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	@Override
	public void keyTyped(KeyEvent event) {
		// No op.
	}

	// ////////////////////////////////////////////////////////////////////////
	// ///////////////////// ActionListener Methods ////////////////////////
	// ////////////////////////////////////////////////////////////////////////

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// /////////////////////// AnimalEventEditor Methods ///////////////////
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public void cleanUI() {
		// Remove our listeners.
		m_dateValue.removeKeyListener(this);
		// Mirrors the registrations at the end of initializeUI; the notes area only ever had a key
		// listener, so only that is removed.
		m_dateValue.removeActionListener(this);
		m_salePriceValue.removeKeyListener(this);
		m_salePriceValue.removeActionListener(this);
		m_saleWeightValue.removeKeyListener(this);
		m_saleWeightValue.removeActionListener(this);
		m_buyerValue.removeKeyListener(this);
		m_buyerValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_saleCostValue.removeKeyListener(this);
		m_saleCostValue.removeActionListener(this);

		// Clean up the fields to remove unnecessary references.
		m_dateValue.clear();
		// Only these four fields are cleared; the notes, sale cost and cost owner fields keep
		// their contents until removeAll drops them.
		m_salePriceValue.clear();
		m_saleWeightValue.clear();
		m_buyerValue.clear();

		// Detaches every child, including the button bar if initializeButtonBar added it.
		removeAll();
	}

	@Override
	public void doLayout() {
		super.doLayout();

		// Every layout pass of a visible editor moves focus back to the date field.
		if (isVisible()) {
			m_dateValue.requestFocus();
		}
	}

	@Override
	public void initializeUI() {
		setLayout(new RanchManagerGridBagLayout());
		// A fresh event is created so that saveEvent has a target even when setEvent is never
		// called.
		m_event = new SellAnimalEvent();

		// The description.
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);

		// Adjust the font.
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

		// Put the text area into a scroll pane.
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

		// Put the scroll panel into a styled panel to make it look more
		// appealing.
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
				.loadString("S_SALE_NOTES_TITLE"));
		// The notes scroll pane is the titled panel's only child and fills it in both directions.
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc);

		// New constraints for the label column: column 0, rows 0 to 4, anchored to the bottom
		// left.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 5, 5);

		JLabel saleDateLabel = new JLabel(UIConstants
				.loadString("S_SALE_DATE_LABEL"));
		// Date, buyer and cost owner are drawn in the required colour and bold; these are exactly
		// the entries saveEvent refuses to do without.
		saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
		add(saleDateLabel, gc);

		gc.gridy = 1;
		gc.insets = new RMInsets(0, 5, 5, 5);

		JLabel salePriceLabel = new JLabel(UIConstants
				.loadString("S_SALE_PRICE_LABEL"));
		add(salePriceLabel, gc);

		// The weight label shares row 1 with the price label in column 2, and its field goes in
		// column 3.
		gc.gridx = 2;

		JLabel saleWeightLabel = new JLabel(UIConstants
				.loadString("S_SALE_WEIGHT_LABEL"));
		add(saleWeightLabel, gc);

		gc.gridx = 0;
		gc.gridy = 2;
		JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
		buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(buyerLabel, Font.BOLD, true);
		add(buyerLabel, gc);

		gc.gridy = 3;
		JLabel saleCostLabel = new JLabel(UIConstants
				.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
		add(saleCostLabel, gc);

		gc.gridy = 4;
		JLabel costOwnerLabel = new JLabel(UIConstants
				.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);

		// Set up the value side.
		gc.gridx = 1;
		gc.gridy = 0;
		// The reused constraints keep the SOUTHWEST anchor but now stretch the value fields
		// horizontally in column 1.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 5, 5);
		m_dateValue = new DateEntryField();
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		// Calendar months are zero-based, so March comes back as 2 and is stored as 3; the date
		// field starts on today.
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);

		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(0, 0, 5, 5);
		m_salePriceValue = new NumberEntryTextField(8);
		add(m_salePriceValue, gc);

		gc.gridx = 3;
		m_saleWeightValue = new NumberEntryTextField(8);
		add(m_saleWeightValue, gc);

		gc.gridx = 1;
		gc.gridy = 2;
		// The buyer, sale cost and cost owner fields span columns 1 to 3, reaching under both the
		// price and weight fields.
		gc.gridwidth = 3;
		m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(),
				true);
		add(m_buyerValue, gc);

		gc.gridy = 3;
		m_saleCostValue = new NumberEntryTextField(10);
		add(m_saleCostValue, gc);

		gc.gridy = 4;
		// The owner stored under id "0" supplies the default text of the cost owner field.
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance()
				.retrieveDataCategory("OwnerCategory")
				.loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1,
				new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);

		gc.gridx = 0;
		// Notes take row 5 across all four columns, and weighty 1.0 gives them all extra vertical
		// space.
		gc.gridy = 5;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(0, 5, 5, 5);
		add(descriptionPanel, gc);

		// All is said and done. We need to add key listeners to the fields so
		// that we can respond to any changes.
		m_dateValue.addKeyListener(this);
		// Listeners are attached only after every field exists, so no change events fire while the
		// form is being built.
		m_dateValue.addActionListener(this);
		m_salePriceValue.addKeyListener(this);
		m_salePriceValue.addActionListener(this);
		m_saleWeightValue.addKeyListener(this);
		m_saleWeightValue.addActionListener(this);
		m_buyerValue.addKeyListener(this);
		m_buyerValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		m_saleCostValue.addKeyListener(this);
		m_saleCostValue.addActionListener(this);
	}

	@Override
	public void setButtonBar(JPanel buttonBar) {
		m_buttonBar = buttonBar;
	}

	@Override
	public void initializeButtonBar() {
		GridBagConstraints gc = new GridBagConstraints();
		// The button bar is placed in column 3 of row 0, beside the date field.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}

	@Override
	public void clearButtonBar() {
		remove(m_buttonBar);
	}

	@Override
	public boolean saveEvent() {
		try {
			// Check all the validation. Something needs to be entered for a
			// buyer.
			String ownerId = "-1";
			Owner owner = null;
			boolean addNewOwner = false;
			if (m_buyerValue.getCurrentlySelectedRow() != null) {
				// A row picked from the auto-complete list gives the owner id directly, and no
				// owner object is loaded.
				ownerId = ((EntityItem) m_buyerValue.getCurrentlySelectedRow()).entityId;
			} else {
				// This is a new entry or something was typed. See if we can
				// look up something in the managed lists.
				String newOwner = m_buyerValue.getText();
				// Typed text is matched by name against the owner category; a result of "-1" means
				// no match.
				Owner lookupOwner = new Owner();
				lookupOwner.setName(newOwner);
				lookupOwner.setUniqueId(RanchManagerDataModel.getInstance()
						.retrieveDataCategory("OwnerCategory")
						.lookupIDByEntity(lookupOwner));
				if (!lookupOwner.getUniqueId().equals("-1")) {
					owner = (Owner) RanchManagerDataModel.getInstance()
							.retrieveDataCategory("OwnerCategory")
							.loadEntity(lookupOwner.getUniqueId());
					ownerId = owner.getUniqueId();
				} else if (newOwner != null
						&& !newOwner.trim().equals("")
						&& !newOwner.trim().equals(
								UIMainConstants.loadString("S_UNKNOWN"))) {
					if (RanchManagerQuickAddDialog
							.displayMessage(
									newOwner,
									UIConstants
											.loadString("S_OWNER_CATEGORY")) == JOptionPane.OK_OPTION) {
						// On OK the new owner gets the category's next sequence number but is not
						// stored yet; cancelling aborts the save.
						owner = new Owner();
						owner.setName(newOwner);
						String nextID = RanchManagerDataModel.getInstance()
								.retrieveDataCategory("OwnerCategory")
								.getNextSequenceNumber();
						ownerId = nextID;
						owner.setUniqueId(nextID);
						addNewOwner = true;
					} else {
						return false;
					}
				}
			}

			EntityItem selection = (EntityItem) m_costOwnerValue
					.getCurrentlySelectedRow();

			// The new owner is stored here, before the date and cost owner checks run. The buyer
			// model is then rebuilt so its list includes the new owner, and the field text is set
			// to the owner's display name.
			if (owner != null) {
				if (addNewOwner) {
					RanchManagerDataModel.getInstance()
							.retrieveDataCategory("OwnerCategory")
							.addEntity(owner);
					m_buyerValue.setModel(new OwnerTableModel());
				}
				m_buyerValue.setText(owner.getDisplayName());
			}

			// A year of zero or less is taken to mean no date was entered.
			if (m_dateValue.getDate().getYear() <= 0) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}

			if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}

			// We cannot create a sale without a buyer.
			if (ownerId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_BUYER_REQUIRED"));
				return false;
			}

			// The cost owner must be picked from its list; typed text that selects no row fails
			// this check.
			if (selection == null || selection.entityId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}

			// The data is valid. Assign the data to the event.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setOwner(ownerId);
			// Price, weight and cost are stored as the raw field text, not parsed numbers.
			m_event.setSalePrice(m_salePriceValue.getText());
			m_event.setSaleWeight(m_saleWeightValue.getText());
			m_event.setSaleCost(m_saleCostValue.getText());
			// selection cannot be null here because of the check above, so its entityId is always
			// used.
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
			return true;
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
			return false;
		}
	}

	@Override
	public void setEvent(AnimalEvent event) {
		// The cast requires a SellAnimalEvent; any other event type throws ClassCastException,
		// which this method does not catch.
		m_event = (SellAnimalEvent) event;
		// Fill the fields from the event.
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_salePriceValue.setText(m_event.getSalePrice());
		m_saleWeightValue.setText(m_event.getSaleWeight());
		m_saleCostValue.setText(m_event.getSaleCost());
		// getOwner returns an owner object, while saveEvent passes an id string to setOwner; a
		// missing owner shows as empty text.
		String owner = m_event.getOwner() == null ? "" : m_event.getOwner()
				.getDisplayName();
		// A fresh model keeps the buyer list current with owners added since the field was built.
		m_buyerValue.setModel(new OwnerTableModel());
		m_buyerValue.setText(owner);
		String costOwner = m_event.getCostOwner() == null ? "" : m_event
				.getCostOwner().getDisplayName();
		// The cost owner field only gets new text; its model is not rebuilt.
		m_costOwnerValue.setText(costOwner);
	}

	@Override
	public AnimalEvent getEvent() {
		return m_event;
	}

	@Override
	public void reset() {
		// Only moves focus to the date field; no field values are cleared.
		m_dateValue.requestFocus();
	}

	// //////////////////////////////////////////////////////////////////////
	// //////////////////////////// Data Members ////////////////////////
	// //////////////////////////////////////////////////////////////////////

	private DateEntryField m_dateValue = null;
	private NumberEntryTextField m_salePriceValue = null;
	private NumberEntryTextField m_saleWeightValue = null;
	private NumberEntryTextField m_saleCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private AutoCompleteTextField m_buyerValue = null;
	private JTextArea m_textValue = null;
	/**
	 * Starts as a blank event from initializeUI, is replaced by setEvent, and is filled by
	 * saveEvent.
	 */
	private SellAnimalEvent m_event = null;
	/**
	 * Supplied through setButtonBar and added by initializeButtonBar; that method adds whatever
	 * this holds, so it must be set first.
	 */
	protected JPanel m_buttonBar = null;
}
