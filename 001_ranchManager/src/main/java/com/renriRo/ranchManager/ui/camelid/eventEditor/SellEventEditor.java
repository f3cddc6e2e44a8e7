/*
 * A Swing panel for editing a sale event for an animal, with fields for date, price, weight,
 * buyer, sale cost, cost owner and notes. initializeUI must run first: it builds the fields, lays
 * them out on a grid and registers the editor as a listener on them. After that, each key release
 * or field action calls fireEventEditorEvent. setEvent loads a SellAnimalEvent into the fields,
 * saveEvent checks the input and copies it back into that same event, and cleanUI undoes the
 * listener setup and empties the panel.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.SellAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.editor.OwnerTableModel;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Holds exactly one SellAnimalEvent in m_event: initializeUI creates it, setEvent replaces it,
 * saveEvent changes it in place and getEvent returns it.
 */
public class SellEventEditor extends AnimalEventEditor implements KeyListener,
		ActionListener {

	/**
	 * Needs initializeUI to have run, since the fields are null before that. Listeners are removed
	 * from the same fields they were added to, so a detached editor stops firing events. Only four
	 * fields are cleared: notes, sale cost and cost owner keep their text. removeAll then drops
	 * every child, including the button bar if it was added.
	 */
	public void cleanUI() {
		m_dateValue.removeKeyListener(this);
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

		m_dateValue.clear();
		m_salePriceValue.clear();
		m_saleWeightValue.clear();
		m_buyerValue.clear();

		removeAll();
		return;
	}

	/**
	 * Runs on every layout pass while the panel is visible, so focus goes back to the date field
	 * each time the panel is shown or resized.
	 */
	public void doLayout() {
		super.doLayout();
		if (isVisible()) {
			m_dateValue.requestFocus();
		}
		return;
	}
	/**
	 * Column 0 holds the labels for rows 0 to 4 and columns 1 to 3 hold the inputs. Price and
	 * weight share row 1, with the weight label in column 2. The notes panel in row 5 spans all
	 * four columns and takes the extra height. The labels drawn bold in the required colour match
	 * the three checks in saveEvent.
	 */
	public void initializeUI() {

		setLayout(new RanchManagerGridBagLayout());

		// A fresh event here lets saveEvent and getEvent work even if setEvent is never called.
		m_event = new SellAnimalEvent();

		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
				.loadString("S_SALE_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 5, 5);
		JLabel saleDateLabel = new JLabel(UIConstants
				.loadString("S_SALE_DATE_LABEL"));
		saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
		add(saleDateLabel, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(0, 5, 5, 5);
		JLabel salePriceLabel = new JLabel(UIConstants
				.loadString("S_SALE_PRICE_LABEL"));
		add(salePriceLabel, gc);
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

		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 5, 5);
		m_dateValue = new DateEntryField();
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH counts from zero, so January gives 0 and is stored as 1.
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
		gc.gridwidth = 3;
		m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
		add(m_buyerValue, gc);
		gc.gridy = 3;
		m_saleCostValue = new NumberEntryTextField(10);
		add(m_saleCostValue, gc);
		gc.gridy = 4;
		// The owner with id "0" is shown as the default cost owner. Only its text is set here;
		// saveEvent later gets the id from the selected row, or from the event's own cost owner
		// when the names match.
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance()
				.retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1,
				new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);
		gc.gridx = 0;
		gc.gridy = 5;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(0, 5, 5, 5);
		add(descriptionPanel, gc);

		// Listeners are added only once every field exists. The text area gets just a key
		// listener, because JTextArea has no action listener.
		m_dateValue.addKeyListener(this);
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

		return;
	}

	/**
	 * Only stores the panel; it is not shown until initializeButtonBar adds it.
	 */
	public void setButtonBar(JPanel buttonBar) {
		m_buttonBar = buttonBar;
		return;
	}

	/**
	 * Places the bar in column 3 of row 0, beside the date field. setButtonBar must have been
	 * called first.
	 */
	public void initializeButtonBar() {

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);

		return;
	}

	public void clearButtonBar() {
		remove(m_buttonBar);
		return;
	}
	/**
	 * Returns true only when the date, buyer and cost owner all pass their checks. It returns
	 * false after showing a message when a check fails, after a cancelled quick-add, or after any
	 * Throwable. "-1" is the marker for "no id".
	 */
	public boolean saveEvent() {
		try {
			String ownerId = "-1";
			Owner owner = null;
			
			// A selected list row gives the id of an existing owner directly.
			if(m_buyerValue.getCurrentlySelectedRow() != null) {
	            ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
			} else {
				// A typed buyer name that matches no owner is offered for quick-add as a new owner
				String newOwner = m_buyerValue.getText();
				// A blank name, or the "unknown" text, leaves ownerId as "-1", so the
				// buyer-required message appears further down.
				if(newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
					// Any result other than 0 from the quick-add dialog ends the save with no
					// further message.
					if(RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != 0) {
						return false;
					}
					owner = new Owner();
					owner.setName(newOwner );
					// The new owner takes the category's next sequence number as its id, but it is
					// not stored until after the cost owner is resolved.
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
					ownerId = nextID;
					owner.setUniqueId(nextID);
				}
			}
			EntityItem selection = (EntityItem) m_costOwnerValue
					.getCurrentlySelectedRow();
			String costOwnerId = selection == null ? "-1" : selection.entityId;
			// With no row selected, text that still equals the event's current cost owner name
			// keeps that owner's id. For example, after setEvent shows an owner's name, leaving
			// the text unchanged keeps that owner.
			if (selection == null && m_event.getCostOwner() != null
					&& m_event.getCostOwner().getDisplayName().equals(m_costOwnerValue.getText())) {
				costOwnerId = m_event.getCostOwner().getUniqueId();
			}
			// The new owner is stored before the date and cost-owner checks, so it stays in the
			// category even if a later check returns false. The buyer list is rebuilt so it
			// includes the new owner.
			if(owner != null) {
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
				m_buyerValue.setModel(new OwnerTableModel());
				m_buyerValue.setText(owner.getDisplayName());
			}
			// A year of 0 or less is read as no date entered, and this check runs before the
			// general validity check.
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
			if (ownerId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_BUYER_REQUIRED"));
				return false;
			}
			// The cost owner must be chosen from the list or still be the event's own cost owner;
			// other typed text with no selected row, or a row with id "-1", fails here.
			if (costOwnerId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
			// Values are copied only after every check passes, so a failed save leaves m_event as
			// it was. Price, weight and cost are stored as raw field text, and both owners are
			// stored by id.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setOwner(ownerId);
			m_event.setSalePrice(m_salePriceValue.getText());
			m_event.setSaleWeight(m_saleWeightValue.getText());
			m_event.setSaleCost(m_saleCostValue.getText());
			m_event.setCostOwner(costOwnerId);
			return true;
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
					.getMessage()));
			return false;
		}
	}

	/**
	 * An event that is not a SellAnimalEvent fails the cast. The buyer model is rebuilt so owners
	 * added since the last load show up, and a null buyer or cost owner is shown as empty text.
	 */
	public void setEvent(AnimalEvent event) {
		m_event = (SellAnimalEvent) event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_salePriceValue.setText(m_event.getSalePrice());
		m_saleWeightValue.setText(m_event.getSaleWeight());
		m_saleCostValue.setText(m_event.getSaleCost());
		String owner = m_event.getOwner() == null ? "" : m_event.getOwner()
				.getDisplayName();
		m_buyerValue.setModel(new OwnerTableModel());
		m_buyerValue.setText(owner);
		String costOwner = m_event.getCostOwner() == null ? "" : m_event
				.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
		return;
	}

	public AnimalEvent getEvent() {
		return m_event;
	}

	public void keyPressed(KeyEvent event) {
	}

	/**
	 * Keys that filterKey accepts are ignored. Every other release tells the editor's listeners
	 * that the content changed, and any error is shown in a dialog rather than passed to Swing.
	 */
	public void keyReleased(KeyEvent event) {
		if (RanchCalculator.filterKey(event)) {
			return;
		}
		try {
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
		return;
	}

	public void keyTyped(KeyEvent event) {
	}

	/**
	 * Field actions, such as pressing Enter in a field, notify listeners in the same way as key
	 * releases.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			fireEventEditorEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
		return;
	}

	/**
	 * Only moves focus to the date field; the entered values stay as they are.
	 */
	public void reset() {
		m_dateValue.requestFocus();
		return;
	}
	/**
	 * All of these stay null until initializeUI creates them.
	 */
	private DateEntryField m_dateValue = null;
	private NumberEntryTextField m_salePriceValue = null;
	private NumberEntryTextField m_saleWeightValue = null;
	private NumberEntryTextField m_saleCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private AutoCompleteTextField m_buyerValue = null;
	private JTextArea m_textValue = null;
	private SellAnimalEvent m_event = null;

	/**
	 * Set through setButtonBar and placed or removed by initializeButtonBar and clearButtonBar.
	 */
	protected JPanel m_buttonBar = null;

}
