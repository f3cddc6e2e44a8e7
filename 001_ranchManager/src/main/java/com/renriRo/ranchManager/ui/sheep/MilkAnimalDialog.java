/*
 * Collects one milking entry in a modal dialog: date, times, milk and sample weights, optional
 * feed, milking cost, cost owner and notes. MilkAnimalPanel is an inner class, so it builds its
 * widgets straight into the dialog's fields, which the three button actions then read. OK and
 * save-and-new divide the entered weights and milking cost by the selected count, validate the
 * result and keep it for getMilkRecord. The third constructor opens an existing record for
 * editing, and OK then copies the checked values onto that record. Callers read isCancelled,
 * isSaveAndNew and getMilkRecord once a constructor returns.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.MilkRecord;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.location.editor.fencedLocation.FeedUnitsTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TimeEntryField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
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
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class MilkAnimalDialog extends JDialog {

/**
 * Dialog Constructor
 */
public MilkAnimalDialog(Date inEarliestDate, int inSelectedCount) {
	// Used for new entries. inEarliestDate is the lower bound enforced on the milking date, and
	// inSelectedCount divides the total weights and milking cost.
	super(RanchManagerApplication.getApplicationFrame());
	m_selectedCount = inSelectedCount;
	m_earliestDate = inEarliestDate;
	
	//initialize this dialog to be centered
	Dimension dialogSize = RanchManagerApplication.getApplicationFrame().getSize();
	Point dialogLoc = RanchManagerApplication.getApplicationFrame().getLocation();
	
	getContentPane().setLayout(new BorderLayout());
	
	if(RanchManagerApplication.isWindows()) {
		setSize(550,650);
	}
	else {
		setSize(550,550);
	}
	
	// Centers the dialog on the frame. For example, a frame at x=100 that is 1000 wide, with a
	// dialog 550 wide, gives 100 + 500 - 275 = 325.
	setLocation(dialogLoc.x + (dialogSize.width/2) - (this.getSize().width/2),
			    dialogLoc.y + (dialogSize.height/2) - (this.getSize().height/2));
	
	setTitle(UIConstants.loadString("S_MILK_ANIMAL_TITLE"));

    m_milkAnimalPanel = new MilkAnimalPanel();
	getContentPane().add(m_milkAnimalPanel, BorderLayout.CENTER);

	// Modality is set before show. show then blocks until a button action hides the dialog, so the
	// constructor returns only when the user is finished.
	setModal(true);
	show();
}

/**
 * Dialog Constructor
 */
public MilkAnimalDialog(Date inEarliestDate, int inSelectedCount, 
		                         MilkRecord inLastRecord) {
	// Used by the save-and-new loop. The panel takes the date and feed values from inLastRecord,
	// while times, weights, milking cost and notes start blank.
	super(RanchManagerApplication.getApplicationFrame());
	m_selectedCount = inSelectedCount;
	m_earliestDate = inEarliestDate;
	
	//initialize this dialog to be centered
	Dimension dialogSize = RanchManagerApplication.getApplicationFrame().getSize();
	Point dialogLoc = RanchManagerApplication.getApplicationFrame().getLocation();
	
	getContentPane().setLayout(new BorderLayout());
	
	if(RanchManagerApplication.isWindows()) {
		setSize(475,500);
	}
	else {
		setSize(550,550);
	}
	
	setLocation(dialogLoc.x + (dialogSize.width/2) - (this.getSize().width/2),
			    dialogLoc.y + (dialogSize.height/2) - (this.getSize().height/2));
	
	setTitle(UIConstants.loadString("S_MILK_ANIMAL_TITLE"));

    m_milkAnimalPanel = new MilkAnimalPanel(inLastRecord, true);
	getContentPane().add(m_milkAnimalPanel, BorderLayout.CENTER);

	setModal(true);
	show();
}

/**
 * Dialog Constructor
 */
public MilkAnimalDialog(MilkRecord inRecord) {
	super(RanchManagerApplication.getApplicationFrame());
	// Used for editing a single record, so nothing is divided. The record's own date becomes the
	// lower bound, and the date field is locked to it.
	m_selectedCount = 1;
	m_earliestDate = inRecord.getDate();

	//initialize this dialog to be centered
	Dimension dialogSize = RanchManagerApplication.getApplicationFrame().getSize();
	Point dialogLoc = RanchManagerApplication.getApplicationFrame().getLocation();
	
	getContentPane().setLayout(new BorderLayout());
	
	if(RanchManagerApplication.isWindows()) {
		setSize(475,500);
	}
	else {
		setSize(550,550);
	}
	
	setLocation(dialogLoc.x + (dialogSize.width/2) - (this.getSize().width/2),
			    dialogLoc.y + (dialogSize.height/2) - (this.getSize().height/2));
	
	setTitle(UIConstants.loadString("S_MILK_ANIMAL_TITLE"));

	m_milkAnimalPanel = new MilkAnimalPanel(inRecord, false);
	getContentPane().add(m_milkAnimalPanel, BorderLayout.CENTER);

	setModal(true);
	show();
}

/**
 * Return whether or not the dialog was cancelled
 * @return boolean
 */
public boolean isCancelled() {
	// Starts true and is cleared only when OK or save-and-new passes validation, so closing the
	// window by its frame also reads as cancelled.
	return m_cancelled;
}

public boolean isSaveAndNew() {
	// Only SaveAndNewAction sets this to true.
	return m_saveAndNew;
}

public MilkRecord getMilkRecord()
{
	// After OK or save-and-new, this is the newly built record. After OK in edit mode, it is the
	// caller's record updated in place.
	return m_milkRecord;
}

//Nested Classes
public class MilkAnimalPanel extends JPanel {
	public MilkAnimalPanel () {
		// Used for a fresh entry. initializeUI presets today's date and the default cost owner.
		initializeUI();
	}
	
	public MilkAnimalPanel (MilkRecord inLastRecord, boolean inForSaveAndNew) {
		initializeUI();

		// The save-and-new prefill copies only the date and the feed fields. The quantity is shown
		// with at most three decimals. The cost is shown as a per-unit price, which is how OK
		// reads that field back.
		if(inForSaveAndNew) {
			m_milkingDateValue.setDate(inLastRecord.getDate());
			m_feedTypeValue.setText(inLastRecord.getFeedEvent().getFeedType());
			NumberFormat nf3 = DecimalFormat.getNumberInstance();
			nf3.setMaximumFractionDigits(3);
			m_feedQuantityValue.setText(nf3.format(inLastRecord.getFeedEvent().getQuantity()));
			m_feedUnitsValue.setText(inLastRecord.getFeedEvent().getFeedUnits());
			m_feedCostValue.setText(getUnitFeedCost(inLastRecord.getFeedEvent()));
		}
		else {
			// Edit mode keeps the passed record so OK updates it once the entry is valid. The date
			// is locked, and save-and-new is disabled because it would create a new record instead.
			m_milkRecord = inLastRecord;
			m_editedRecord = inLastRecord;
			m_milkingDateValue.setEnabled(false);

			m_milkingDateValue.setDate(inLastRecord.getDate());
			m_startTimeValue.setTime(inLastRecord.getStartTime());
			m_endTimeValue.setTime(inLastRecord.getEndTime());
			m_totalWeightValue.setText(inLastRecord.getMilkWeight());
			m_sampleWeightValue.setText(inLastRecord.getSampleWeight());
			m_feedTypeValue.setText(inLastRecord.getFeedEvent().getFeedType());
			NumberFormat nf3 = DecimalFormat.getNumberInstance();
			nf3.setMaximumFractionDigits(3);
			m_feedQuantityValue.setText(nf3.format(inLastRecord.getFeedEvent().getQuantity()));
			m_feedUnitsValue.setText(inLastRecord.getFeedEvent().getFeedUnits());
			m_feedCostValue.setText(getUnitFeedCost(inLastRecord.getFeedEvent()));
			m_milkingCostValue.setText(inLastRecord.getMilkingCost());
			// The cost owner text replaces the default that initializeUI put there.
			m_costOwnerValue.setText(inLastRecord.getCostOwner().getUniqueDisplayName());
			m_notesValue.setText(inLastRecord.getNotes());	
			
			m_saveAndNewButton.setEnabled(false);
		}
	}
	
	/**
	 * Builds the grid. Labels sit in column 0, rows 0 to 10, and entry fields start in column 1.
	 * Unit suffix labels go in column 2 on rows 3, 4, 6, 8 and 9, the notes fill row 11 across
	 * four columns, and the buttons sit in row 12, column 3. Every field must exist before the
	 * constructors prefill them.
	 */
	private void initializeUI () {
		this.setLayout(new RanchManagerGridBagLayout());
		
		m_notesValue = new JTextArea();
		m_notesValue.setLineWrap(true);
		m_notesValue.setWrapStyleWord(true);
		JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0f;
		gc.weighty = 1.0f;
		descriptionPanel.add(notesScrollPanel, gc);
		
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(5,5,5,5);
		JLabel milkingDateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"));
		milkingDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);	
		UIHelper.updateFont(milkingDateLabel, Font.BOLD, true);
		this.add(milkingDateLabel, gc);

		gc.gridy = 1;
		gc.insets = new Insets(0,5,5,5);
		JLabel startTimeLabel = new JLabel(UIConstants.loadString("S_START_TIME_LABEL"), SwingConstants.LEFT);
		startTimeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(startTimeLabel, Font.BOLD, true);
		this.add(startTimeLabel, gc);

		gc.gridy = 2;
		JLabel endTimeLabel = new JLabel(UIConstants.loadString("S_END_TIME_LABEL"), SwingConstants.LEFT);
		this.add(endTimeLabel, gc);

		gc.gridy = 3;
		JLabel totalWeightLabel = new JLabel(UIConstants.loadString("S_TOTAL_WEIGHT_LABEL"), SwingConstants.LEFT);
		totalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(totalWeightLabel, Font.BOLD, true);
		this.add(totalWeightLabel, gc);

		gc.gridy = 4;
		JLabel sampleWeightLabel = new JLabel(UIConstants.loadString("S_SAMPLE_WEIGHT_LABEL"), SwingConstants.LEFT);
		this.add(sampleWeightLabel, gc);

		gc.gridy = 5;
		JLabel feedTypeLabel = new JLabel(UIConstants.loadString("S_FEED_TYPE_LABEL"), SwingConstants.LEFT);
		// The conditional color marks feed type, amount and units, which OK checks only when a
		// feed type is entered.
		feedTypeLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
		UIHelper.updateFont(feedTypeLabel, Font.BOLD, true);
		this.add(feedTypeLabel, gc);

		gc.gridy = 6;
		JLabel feedQuantityLabel = new JLabel(UIConstants.loadString("S_FEED_AMOUNT_LABEL"), SwingConstants.LEFT);
		feedQuantityLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
		UIHelper.updateFont(feedQuantityLabel, Font.BOLD, true);
		this.add(feedQuantityLabel, gc);

		gc.gridy = 7;
		JLabel feedUnitsLabel = new JLabel(UIConstants.loadString("S_FEED_UNITS_LABEL"), SwingConstants.LEFT);
		feedUnitsLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
		UIHelper.updateFont(feedUnitsLabel, Font.BOLD, true);
		this.add(feedUnitsLabel, gc);

		gc.gridy = 8;
		JLabel feedCostLabel = new JLabel(UIConstants.loadString("S_FEED_COST_LABEL"), SwingConstants.LEFT);
		this.add(feedCostLabel, gc);

		gc.gridy = 9;
		JLabel milkingCostLabel = new JLabel(UIConstants.loadString("S_MILKING_COST_LABEL"), SwingConstants.LEFT);
		this.add(milkingCostLabel, gc);

		gc.gridy = 10;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		this.add(costOwnerLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0f;
		// Wide fields span columns 1 to 3. Number fields later drop to one column, leaving column
		// 2 for their suffix labels.
		gc.gridwidth = 3;
		gc.anchor = GridBagConstraints.EAST;
		gc.insets = new Insets(0,0,5,5);
		m_milkingDateValue = new DateEntryField();
		Date smartDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		smartDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH counts from zero, so 1 is added; the date field defaults to today.
		smartDate.setMonth(today.get(Calendar.MONTH) + 1);
		smartDate.setYear(today.get(Calendar.YEAR));
		m_milkingDateValue.setDate(smartDate);
		this.add(m_milkingDateValue, gc);
		gc.gridy = 1;
		gc.gridwidth = 3;
		gc.insets = new Insets(0,0,5,5);
		m_startTimeValue = new TimeEntryField();
		this.add(m_startTimeValue, gc);

		gc.gridy = 2;
		m_endTimeValue = new TimeEntryField();
		this.add(m_endTimeValue, gc);

		gc.gridy = 3;
		gc.gridwidth = 1;
		m_totalWeightValue = new NumberEntryTextField(10);
		this.add(m_totalWeightValue, gc);

		gc.gridy = 4;
		m_sampleWeightValue = new NumberEntryTextField(10);
		this.add(m_sampleWeightValue, gc);
		
		gc.gridy = 5;
		gc.gridwidth = 3;
		m_feedTypeValue = new SelectAllTextField();
		this.add(m_feedTypeValue, gc);
				
		gc.gridy = 6;
		gc.gridwidth = 1;
		m_feedQuantityValue = new NumberEntryTextField(10);
		this.add(m_feedQuantityValue, gc);

		gc.gridy = 7;
		gc.gridwidth = 3;
		m_feedUnitsValue = new AutoCompleteTextField(1, new FeedUnitsTableModel(), true);
		this.add(m_feedUnitsValue, gc);
		
		gc.gridy = 8;
		gc.gridwidth = 1;
		m_feedCostValue = new NumberEntryTextField(10);
		this.add(m_feedCostValue, gc);

		gc.gridy = 9;
		m_milkingCostValue = new NumberEntryTextField(10);
		this.add(m_milkingCostValue, gc);

		gc.gridy = 10;
		gc.gridwidth = 3;
		// The cost owner starts as the display name of the owner entity loaded with id "0".
		Owner defaultOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(defaultOwner.getDisplayName());
		this.add(m_costOwnerValue, gc);
		
		gc.gridy = 3;
		gc.gridx = 2;
		gc.gridwidth = 2;
		// The suffixes mark which values get split. Total weight, sample weight and milking cost
		// are for all animals and are divided. Feed amount is per animal and feed cost is per
		// unit, so neither is divided.
		JLabel topWeightSuffLabel = new JLabel(UIConstants.loadString("S_ALL_ANIMALS_LABEL"), SwingConstants.LEFT);
		this.add(topWeightSuffLabel, gc);

		gc.gridy = 4;
		JLabel sampWeightSuffLabel = new JLabel(UIConstants.loadString("S_ALL_ANIMALS_LABEL"), SwingConstants.LEFT);
		this.add(sampWeightSuffLabel, gc);

		gc.gridy = 6;
		JLabel feedAmntSuffLabel = new JLabel(UIConstants.loadString("S_PER_ANIMAL_LABEL"), SwingConstants.LEFT);
		this.add(feedAmntSuffLabel, gc);

		gc.gridy = 8;
		JLabel feedCostSuffLabel = new JLabel(UIConstants.loadString("S_COST_PER_UNIT_LABEL"), SwingConstants.LEFT);
		this.add(feedCostSuffLabel, gc);

		gc.gridy = 9;
		JLabel milkCostSuffLabel = new JLabel(UIConstants.loadString("S_ALL_ANIMALS_LABEL"), SwingConstants.LEFT);
		this.add(milkCostSuffLabel, gc);
		
		gc.gridx = 0;
		gc.gridy = 11;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0f;
		gc.insets = new Insets(5,5,5,5);
		this.add(descriptionPanel, gc);

		// Building each button from its action registers that action as the button's listener.
		// clear removes these listeners again.
		m_okAction = new OkAction();
		JButton okButton = new JButton(m_okAction);
		m_okButton = okButton;
		
		m_saveAndNewAction = new SaveAndNewAction();
		m_saveAndNewButton = new JButton(m_saveAndNewAction);
		
		m_cancelAction = new CancelAction();
		JButton cancelButton = new JButton(m_cancelAction);
		m_cancelButton = cancelButton;
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(m_saveAndNewButton);
		buttonPanel.add(cancelButton);
		gc.gridx = 3;
		gc.gridy = 12;
		gc.gridwidth = 1;
		gc.weighty = 0f;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0,2,2,0);
		gc.anchor = GridBagConstraints.SOUTHEAST;
		this.add(buttonPanel, gc);
	}
	
	/**
	 * Every layout pass while the dialog is visible moves focus back to the date field.
	 */
	public void doLayout () {
		super.doLayout();
		if(isVisible())
		{
			m_milkingDateValue.requestFocus();
		}
	}
}

/**
 * Strips the dialog's and the panel's components and detaches the three actions from their
 * buttons. Each button action calls this before dispose, and MilkAnimalAction calls it again after
 * reading the record. The stored record is not touched.
 */
public void clear () {
	this.removeAll();
	m_milkAnimalPanel.removeAll();
	m_okButton.removeActionListener(m_okAction);
	m_cancelButton.removeActionListener(m_cancelAction);
	m_saveAndNewButton.removeActionListener(m_saveAndNewAction);
}

/**
 * Returns the stored feed cost divided by the feed quantity, as shown in the per-unit cost field.
 */
private String getUnitFeedCost(FeedApplicationEvent inFeedEvent) {
	double quantity = inFeedEvent.getQuantity();
	// A zero quantity returns the stored cost unchanged, which avoids dividing by zero. Otherwise,
	// a cost of "12.50" over a quantity of 5 gives 2.5, shown as "2.5".
	if(quantity == 0) {
		return inFeedEvent.getCost();
	}
	NumberFormat nf2 = DecimalFormat.getNumberInstance();
	nf2.setMaximumFractionDigits(2);
	return nf2.format(RanchCalculator.getDoubleFromString(inFeedEvent.getCost()) / quantity);
}

/**
 * Copies the entered values from one record onto another.
 */
private void copyRecord(MilkRecord inFrom, MilkRecord inTo, String inCostOwnerId, boolean inWithFeed) {
	inTo.setDate(inFrom.getDate());
	inTo.setStartTime(inFrom.getStartTime());
	inTo.setEndTime(inFrom.getEndTime());
	inTo.setMilkWeight(inFrom.getMilkWeight());
	inTo.setSampleWeight(inFrom.getSampleWeight());
	inTo.setNotes(inFrom.getNotes());
	inTo.setMilkingCost(inFrom.getMilkingCost());
	// The cost owner comes in as a separate id rather than from inFrom.
	inTo.setCostOwner(inCostOwnerId);
	// When inWithFeed is false, the target keeps the feed event it already had.
	if(inWithFeed) {
		inTo.setFeedEvent(inFrom.getFeedEvent());
	}
}

public class OkAction extends AbstractAction {
	public OkAction () {
		super(UIMainConstants.loadString("S_OK"));
	}
	
	public void actionPerformed(ActionEvent ae) {
		try {

			// nf3 formats weights and nf2 formats money, both in the default locale's number
			// format.
			NumberFormat nf3 = DecimalFormat.getNumberInstance();
			nf3.setMaximumFractionDigits(3);
			NumberFormat nf2 = DecimalFormat.getNumberInstance();
			nf2.setMaximumFractionDigits(2);
			
			// The fields are filled into a new record. When editing, the values are copied onto
			// the record passed in only after validation passes.
			m_milkRecord = new MilkRecord();
			m_milkRecord.setDate(m_milkingDateValue.getDate());
			m_milkRecord.setStartTime(m_startTimeValue.getTime());
			m_milkRecord.setEndTime(m_endTimeValue.getTime());
			double totalWeight = RanchCalculator.getDoubleFromString(m_totalWeightValue.getText().trim());
			// The total is split per animal. For example, 30 over 4 animals gives "7.5", and 10
			// over 3 gives "3.333".
			double individualWeight = totalWeight / m_selectedCount;
			m_milkRecord.setMilkWeight(nf3.format(individualWeight));
			// A blank sample weight stays blank instead of becoming 0.
			if(m_sampleWeightValue.getText().trim().equals(""))
			{
				m_milkRecord.setSampleWeight("");
			} 
			else
			{
				double sampleWeight = RanchCalculator.getDoubleFromString(m_sampleWeightValue.getText().trim());
				individualWeight = sampleWeight / m_selectedCount;
				m_milkRecord.setSampleWeight(nf3.format(individualWeight));
			}
			m_milkRecord.setNotes(m_notesValue.getText());
			double milkingCost = RanchCalculator.getDoubleFromString(m_milkingCostValue.getText().trim());
			// Milking cost is split the same way but kept to two decimals, so 10 over 3 gives
			// "3.33".
			double individualCost = milkingCost / m_selectedCount;
			m_milkRecord.setMilkingCost(nf2.format(individualCost));
			EntityItem costOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			// "-1" stands for no selected owner row, and the owner check below rejects it.
			m_milkRecord.setCostOwner(costOwner == null ? "-1" : costOwner.entityId);
			
			// Checks run in order. The first failure shows a message and returns, leaving the
			// dialog open and m_cancelled still true.
			if(m_milkRecord.getDate().getYear() <= 0) {
				RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this,UIConstants.loadString("E_MILKING_DATE_REQUIRED"));
				return;
			}
			if(!RanchCalculator.isDateValid(m_milkRecord.getDate())) {
				RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this,UIConstants.loadString("E_MILKING_DATE_INVALID"));
				return;
			}
			if(m_milkRecord.getDate().isBefore(m_earliestDate)) {
				RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this,UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
				return;
			}
			// An hour below zero means no start time was entered. The end time is optional and is
			// compared only when its hour is set.
			if(m_milkRecord.getStartTime().getHour() < 0) {
				RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this, UIConstants.loadString("E_MILKING_START_TIME_REQUIRED"));
				return;
			}
			if(m_milkRecord.getEndTime().getHour() >= 0) {
				if(m_milkRecord.getEndTime().isBefore(m_milkRecord.getStartTime())) {
					RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this, UIConstants.loadString("E_MILKING_START_TIME_AFTER_END_TIME"));
					return;
				}
			}

			// After this check costOwner is non-null, which the edit-mode copy below depends on.
			if(costOwner == null || costOwner.entityId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return;				
			}

			// Feed is recorded only when a feed type is entered, and only then are amount and
			// units required.
			if(!m_feedTypeValue.getText().trim().equals("")) {
				FeedApplicationEvent nextFeedEvent = new FeedApplicationEvent();
				nextFeedEvent.setEventDate(m_milkingDateValue.getDate());
				nextFeedEvent.setFeedType(m_feedTypeValue.getText().trim());
				nextFeedEvent.setFeedUnits(m_feedUnitsValue.getText().trim());
				// Feed quantity is per animal and is not divided. The stored cost is quantity
				// times the per-unit price: 2.5 units at 1.2 gives "3".
				double feedQuantity = RanchCalculator.getDoubleFromString(m_feedQuantityValue.getText().trim());
				nextFeedEvent.setQuantity(feedQuantity);
				double feedCost = RanchCalculator.getDoubleFromString(m_feedCostValue.getText().trim());
				nextFeedEvent.setCost(nf2.format(feedQuantity * feedCost));
				//the feed cost owner will be the same as the milking cost owner
				nextFeedEvent.setCostOwner(costOwner == null ? "-1" : costOwner.entityId);

				// The feed event is built before these checks, so an empty quantity returns before
				// the event is attached, and a record being edited is left as it was.
				if(m_feedQuantityValue.getText().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this, UIConstants.loadString("E_FEED_AMOUNT_REQUIRED"));
					return;
				}
				if(m_feedUnitsValue.getText().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this, UIConstants.loadString("E_FEED_UNITS_REQUIRED"));
					return;
				}							
				m_milkRecord.setFeedEvent(nextFeedEvent);
			}
			
			// In edit mode the checked values are copied onto the caller's record. The feed event
			// is copied only when a feed type was entered.
			if(m_editedRecord != null) {
				copyRecord(m_milkRecord, m_editedRecord, costOwner.entityId,
						!m_feedTypeValue.getText().trim().equals(""));
				// From here on getMilkRecord returns the caller's record, now updated.
				m_milkRecord = m_editedRecord;
			}
			
			// The result flags are set before the dialog is hidden. Hiding it ends the modal wait
			// in the constructor.
			m_cancelled = false;
			setVisible(false);
			clear();
			dispose();					
			return;
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
}

public class SaveAndNewAction extends AbstractAction {
	public SaveAndNewAction () {
		super(UIMainConstants.loadString("S_SAVE_AND_NEW"));
	}
	
	public void actionPerformed(ActionEvent ae) {
		try {
            NumberFormat nf3 = DecimalFormat.getNumberInstance();
			nf3.setMaximumFractionDigits(3);
			NumberFormat nf2 = DecimalFormat.getNumberInstance();
			nf2.setMaximumFractionDigits(2);
			
			// Builds and checks the record exactly as OK does, but never copies onto an edited
			// record, because this button is disabled in edit mode.
			m_milkRecord = new MilkRecord();
			m_milkRecord.setDate(m_milkingDateValue.getDate());
			m_milkRecord.setStartTime(m_startTimeValue.getTime());
			m_milkRecord.setEndTime(m_endTimeValue.getTime());
			double totalWeight = RanchCalculator.getDoubleFromString(m_totalWeightValue.getText().trim());
			double individualWeight = totalWeight / m_selectedCount;
			m_milkRecord.setMilkWeight(nf3.format(individualWeight));
			if(m_sampleWeightValue.getText().trim().equals(""))
			{
				m_milkRecord.setSampleWeight("");
			} 
			else
			{
				double sampleWeight = RanchCalculator.getDoubleFromString(m_sampleWeightValue.getText().trim());
				individualWeight = sampleWeight / m_selectedCount;
				m_milkRecord.setSampleWeight(nf3.format(individualWeight));
			}
			m_milkRecord.setNotes(m_notesValue.getText());
			double milkingCost = RanchCalculator.getDoubleFromString(m_milkingCostValue.getText().trim());
			double individualCost = milkingCost / m_selectedCount;
			m_milkRecord.setMilkingCost(nf2.format(individualCost));
			EntityItem costOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			m_milkRecord.setCostOwner(costOwner == null ? "-1" : costOwner.entityId);
			
			if(m_milkRecord.getDate().getYear() <= 0) {
				RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this,UIConstants.loadString("E_MILKING_DATE_REQUIRED"));
				return;
			}
			if(!RanchCalculator.isDateValid(m_milkRecord.getDate())) {
				RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this,UIConstants.loadString("E_MILKING_DATE_INVALID"));
				return;
			}
			if(m_milkRecord.getDate().isBefore(m_earliestDate)) {
				RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this,UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
				return;
			}
			if(m_milkRecord.getStartTime().getHour() < 0) {
				RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this, UIConstants.loadString("E_MILKING_START_TIME_REQUIRED"));
				return;
			}
			if(m_milkRecord.getEndTime().getHour() >= 0) {
				if(m_milkRecord.getEndTime().isBefore(m_milkRecord.getStartTime())) {
					RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this, UIConstants.loadString("E_MILKING_START_TIME_AFTER_END_TIME"));
					return;
				}
			}

			if(costOwner == null || costOwner.entityId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return;				
			}

			if(!m_feedTypeValue.getText().trim().equals("")) {
				FeedApplicationEvent nextFeedEvent = new FeedApplicationEvent();
				nextFeedEvent.setEventDate(m_milkingDateValue.getDate());
				nextFeedEvent.setFeedType(m_feedTypeValue.getText().trim());
				nextFeedEvent.setFeedUnits(m_feedUnitsValue.getText().trim());
				double feedQuantity = RanchCalculator.getDoubleFromString(m_feedQuantityValue.getText().trim());
				nextFeedEvent.setQuantity(feedQuantity);
				double feedCost = RanchCalculator.getDoubleFromString(m_feedCostValue.getText().trim());
				nextFeedEvent.setCost(nf2.format(feedQuantity * feedCost));
				//the feed cost owner will be the same as the milking cost owner
				nextFeedEvent.setCostOwner(costOwner == null ? "-1" : costOwner.entityId);

				if(m_feedQuantityValue.getText().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this, UIConstants.loadString("E_FEED_AMOUNT_REQUIRED"));
					return;
				}
				if(m_feedUnitsValue.getText().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(MilkAnimalDialog.this, UIConstants.loadString("E_FEED_UNITS_REQUIRED"));
					return;
				}							
				m_milkRecord.setFeedEvent(nextFeedEvent);
			}
			
			m_cancelled = false;
			// Tells MilkAnimalAction to open another dialog prefilled from this record.
			m_saveAndNew = true;
			setVisible(false);
			clear();
			dispose();					
			return;
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
}

public class CancelAction extends AbstractAction {
	public CancelAction () {
		super(UIMainConstants.loadString("S_CANCEL"));
	}
	
	public void actionPerformed(ActionEvent ae) {
		try {
			// m_saveAndNew stays false here, so the caller's loop ends.
			m_cancelled = true;
			setVisible(false);
			clear();
			dispose();					
			return;
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
}


private boolean m_cancelled = true;
private boolean m_saveAndNew = false;
private DateEntryField m_milkingDateValue = null;
private TimeEntryField m_startTimeValue = null;
private TimeEntryField m_endTimeValue = null;
private NumberEntryTextField m_totalWeightValue = null;
private NumberEntryTextField m_sampleWeightValue = null;
private NumberEntryTextField m_milkingCostValue = null;
private SelectAllTextField m_feedTypeValue = null;
private AutoCompleteTextField m_feedUnitsValue = null;
private NumberEntryTextField m_feedQuantityValue = null;
private NumberEntryTextField m_feedCostValue = null;
private AutoCompleteTextField m_costOwnerValue = null;
private JTextArea m_notesValue = null;
/**
 * This is the record that getMilkRecord returns.
 */
private MilkRecord m_milkRecord = null;
/**
 * Non-null only in edit mode, where it makes OK copy onto the caller's record.
 */
private MilkRecord m_editedRecord = null;
private JButton m_okButton = null;
private JButton m_cancelButton = null;
private JButton m_saveAndNewButton = null;
private OkAction m_okAction = null;
private CancelAction m_cancelAction = null;
private SaveAndNewAction m_saveAndNewAction = null;
private MilkAnimalPanel m_milkAnimalPanel = null;
/**
 * The lower bound for the milking date: the latest birth date of the selected animals, or in edit
 * mode the record's own date.
 */
private Date m_earliestDate = null;
/**
 * The divisor for the weights and milking cost. It is 1 in edit mode, and a count of 4 turns a
 * total of 30 into 7.5.
 */
private int m_selectedCount = 1;

}
