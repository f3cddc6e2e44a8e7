package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.MilkTestRecord;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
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
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This dialog provides the milk test details for the user to enter when
 * performing a milk test for a set of animals.
 */
public class MilkTestDialog extends JDialog {

	/**
	 * This method initializes a new instance of <code>MilkTestDialog</code>
	 * 
	 * @param earliestDate
	 *            the earliest date allowed for the test
	 * @param selectedAnimals
	 *            the animals the test would be performed on
	 */
	public MilkTestDialog(Date earliestDate, Vector selectedAnimals) {

		super(RanchManagerApplication.getApplicationFrame());

		// The size of the selection is the divisor the actions use to turn entered totals into
		// per-animal values.
		m_selectedCount = selectedAnimals.size();
		m_earliestDate = earliestDate;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame()
				.getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame()
				.getLocation();

		getContentPane().setLayout(new BorderLayout());

		if (RanchManagerApplication.isWindows()) {
			setSize(750, 600);
		} else {
			setSize(700, 500);
		}

		// The dialog is centred over the application frame using the size just chosen. Calling
		// setSize after this would put it off centre.
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
				parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_MILK_TEST_TITLE"));

		m_milkTestPanel = new MilkTestPanel(selectedAnimals);
		getContentPane().add(m_milkTestPanel, BorderLayout.CENTER);

		// setModal must be called before show(), because show() then blocks until the dialog is
		// hidden. After that the caller reads isCancelled() and getMilkTestRecord().
		setModal(true);
		show();
	}

	/**
	 * This method initializes a new instance of <code>MilkTestDialog</code>
	 * in display mode of the passed in milk test record.
	 * 
	 * @param testRecord
	 *            the milk test record to be displayed
	 */
	public MilkTestDialog(MilkTestRecord testRecord) {

		super(RanchManagerApplication.getApplicationFrame());

		// A single animal means stored values are divided by 1, so a displayed record saves back
		// unchanged.
		m_selectedCount = 1;
		m_earliestDate = testRecord.getDate();
		m_testRecord = testRecord;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame()
				.getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame()
				.getLocation();

		getContentPane().setLayout(new BorderLayout());

		if (RanchManagerApplication.isWindows()) {
			setSize(550, 500);
		} else {
			setSize(700, 500);
		}

		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
				parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_MILK_TEST_TITLE"));

		m_milkTestPanel = new MilkTestPanel(testRecord);
		getContentPane().add(m_milkTestPanel, BorderLayout.CENTER);

		setModal(true);
		show();
	}

	/**
	 * This method determines if the operation has been cancelled.
	 * 
	 * @return true if the operation was cancelled, false otherwise
	 */
	public boolean isCancelled() {
		return m_cancelled;
	}

	/**
	 * This method determines if the calling code should allow the user to
	 * create a new milk test record after saving of this one has completed.
	 * 
	 * @return true if calling code should allow entry of a new record, false
	 *         otherwise
	 */
	public boolean isSaveAndNew() {
		return m_saveAndNew;
	}

	/**
	 * This method retrieves the milk testing record that was defined by the
	 * dialog.
	 * 
	 * @return MilkTestRecord the bean that represents the milk test defined
	 */
	public MilkTestRecord getMilkTestRecord() {
		return m_testRecord;
	}

	/**
	 * This defines the panel that contains the actual dialog widgets for
	 * performing the function of the dialog
	 */
	public class MilkTestPanel extends JPanel {

		/**
		 * This method initializes a new instance of
		 * <code>MilkTestPanel</code>
		 * 
		 * @param selectedAnimals
		 *            the list of animals the testing would be performed on
		 */
		public MilkTestPanel(Vector selectedAnimals) {

			initializeUI();

			// An empty selection skips all prefill, leaving today's date and a blank sample
			// weight. The next sample date comes from the first animal only and is applied to
			// every animal when weights are summed.
			if (selectedAnimals.size() > 0) {
				BeefAnimal associatedAnimal = (BeefAnimal) selectedAnimals.elementAt(0);
				Date nextSampleDate = associatedAnimal.getNextMilkSampleDate();

				if (nextSampleDate != null) {
					m_testDateValue.setDate(nextSampleDate);

					double totalSampleWeight = 0.0;
					for (int idx = 0; idx < selectedAnimals.size(); idx++) {
						associatedAnimal = (BeefAnimal) selectedAnimals.elementAt(idx);
						totalSampleWeight += associatedAnimal.getMilkSampleWeightForDate(nextSampleDate);
					}

					// The summed weight is written only when it is positive, so a zero total
					// leaves the field blank instead of showing "0".
					if (totalSampleWeight > 0) {
						NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
						// Up to three decimals match the format the OK handler uses when it stores
						// weights, e.g. 1.23456 is shown as 1.235.
						numFormat3.setMaximumFractionDigits(3);
						m_sampleWeightValue.setText(numFormat3.format(totalSampleWeight));
					}
				}
			}
		}

		/**
		 * This method initializes a new instance of
		 * <code>MilkTestPanel</code> in display mode of the passed in milk
		 * test record.
		 * 
		 * @param testRecord
		 *            the milk test record to be displayed
		 */
		public MilkTestPanel(MilkTestRecord testRecord) {

			initializeUI();

			// The date cannot be edited in display mode. m_earliestDate is the record's own date
			// here, so the "too early" check always passes for the unchanged date.
			m_testDateValue.setEnabled(false);

			m_testDateValue.setDate(testRecord.getDate());
			m_sampleWeightValue.setText(testRecord.getSampleWeight());
			m_protienWeightValue.setText(testRecord.getProteinWeight());
			m_butterMilkWeightValue.setText(testRecord.getButterFatWeight());
			m_sccValue.setText(testRecord.getSCC());
			m_mlmValue.setText(testRecord.getMLM());
			m_lnscValue.setText(testRecord.getLNSC());
			m_testCostValue.setText(testRecord.getTestCost());
			m_costOwnerValue.setText(testRecord.getCostOwner().getUniqueDisplayName());
			m_notesValue.setText(testRecord.getNotes());

			// Save and New always builds a fresh record, so it is disabled while an existing
			// record is displayed.
			m_saveAndNewButton.setEnabled(false);
		}

		/**
		 * This method builds the widgets of the panel
		 */
		private void initializeUI() {

			setLayout(new RanchManagerGridBagLayout());

			// Create the notes text area
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

			TitleBorderPanel descriptionPanel = new TitleBorderPanel(
					UIConstants.loadString("S_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			// Create the labels and buttons for the test record widgets
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new Insets(5, 5, 5, 5);

			JLabel testDateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"));
			testDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(testDateLabel, Font.BOLD, true);
			add(testDateLabel, gc);

			gc.gridy = 1;
			JLabel sampleWeightLabel = new JLabel(UIConstants
					.loadString("S_SAMPLE_WEIGHT_LABEL"), SwingConstants.LEFT);
			sampleWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(sampleWeightLabel, Font.BOLD, true);
			add(sampleWeightLabel, gc);

			gc.gridy = 2;
			JLabel protienWeightLabel = new JLabel(UIConstants
					.loadString("S_PROTIEN_WEIGHT_LABEL"), SwingConstants.LEFT);
			protienWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(protienWeightLabel, Font.BOLD, true);
			add(protienWeightLabel, gc);

			gc.gridy = 3;
			JLabel butterFatWeightLabel = new JLabel(UIConstants
					.loadString("S_BUTTER_FAT_WEIGHT_LABEL"), SwingConstants.LEFT);
			butterFatWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(butterFatWeightLabel, Font.BOLD, true);
			add(butterFatWeightLabel, gc);

			gc.gridy = 4;
			JLabel sccLabel = new JLabel(UIConstants.loadString("S_SCC_LABEL"), SwingConstants.LEFT);
			add(sccLabel, gc);

			gc.gridy = 5;
			JLabel mlmLabel = new JLabel(UIConstants.loadString("S_MLM_LABEL"), SwingConstants.LEFT);
			add(mlmLabel, gc);

			gc.gridy = 6;
			JLabel lnscLabel = new JLabel(UIConstants.loadString("S_LNSC_LABEL"), SwingConstants.LEFT);
			add(lnscLabel, gc);

			gc.gridy = 7;
			JLabel milkingCostLabel = new JLabel(UIConstants
					.loadString("S_MILK_TEST_COST_LABEL"), SwingConstants.LEFT);
			add(milkingCostLabel, gc);

			gc.gridy = 8;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 1;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new Insets(0, 0, 5, 5);

			m_testDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(GregorianCalendar.DATE));
			// GregorianCalendar months are zero based, while Date here takes 1 to 12, e.g. January
			// is 0 there and 1 here.
			selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
			selectedDate.setYear(today.get(GregorianCalendar.YEAR));
			m_testDateValue.setDate(selectedDate);
			add(m_testDateValue, gc);

			gc.gridy = 1;
			m_sampleWeightValue = new NumberEntryTextField(10);
			add(m_sampleWeightValue, gc);

			gc.gridy = 2;
			m_protienWeightValue = new NumberEntryTextField(10);
			add(m_protienWeightValue, gc);

			gc.gridy = 3;
			m_butterMilkWeightValue = new NumberEntryTextField(10);
			add(m_butterMilkWeightValue, gc);

			gc.gridy = 4;
			gc.gridwidth = 3;
			m_sccValue = new NumberEntryTextField(10);
			add(m_sccValue, gc);

			gc.gridy = 5;
			m_mlmValue = new SelectAllTextField();
			add(m_mlmValue, gc);

			gc.gridy = 6;
			m_lnscValue = new SelectAllTextField();
			add(m_lnscValue, gc);

			gc.gridy = 7;
			gc.gridwidth = 1;
			m_testCostValue = new NumberEntryTextField(10);
			add(m_testCostValue, gc);

			gc.gridy = 8;
			gc.gridwidth = 3;
			// The cost owner field starts with the display name of the owner whose entity id is
			// "0". Only the table model's selection, not this text, decides the owner that is
			// saved.
			Owner assocOwner = (Owner) RanchManagerDataModel.getInstance()
					.retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1,
					new ManagedOwnerTableModel());
			m_costOwnerValue.setText(assocOwner.getDisplayName());
			add(m_costOwnerValue, gc);

			// Third column: suffix labels for the rows that hold totals across all selected
			// animals. SCC, MLM and LNSC span these columns, since they are stored as entered and
			// not divided.
			gc.gridy = 0;
			gc.gridx = 2;
			gc.gridwidth = 2;
			JLabel dateSuffLabel = new JLabel(UIConstants.loadString("S_DATE_SAMPLE_TAKEN"), SwingConstants.LEFT);
			add(dateSuffLabel, gc);

			gc.gridy = 1;
			JLabel sampWeightSuffLabel = new JLabel(UIConstants.loadString("S_ALL_ANIMALS_LABEL"), SwingConstants.LEFT);
			add(sampWeightSuffLabel, gc);

			gc.gridy = 2;
			JLabel protWeightSuffLabel = new JLabel(UIConstants.loadString("S_ALL_ANIMALS_LABEL"), SwingConstants.LEFT);
			add(protWeightSuffLabel, gc);

			gc.gridy = 3;
			JLabel buttWeightSuffLabel = new JLabel(UIConstants.loadString("S_ALL_ANIMALS_LABEL"), SwingConstants.LEFT);
			add(buttWeightSuffLabel, gc);

			gc.gridy = 7;
			JLabel testCostSuffLabel = new JLabel(UIConstants.loadString("S_ALL_ANIMALS_LABEL"), SwingConstants.LEFT);
			add(testCostSuffLabel, gc);

			// Notes sit at row 11 and take all extra vertical space, so the rows above keep their
			// height when the dialog is resized.
			gc.gridx = 0;
			gc.gridy = 11;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new Insets(5, 5, 5, 5);
			add(descriptionPanel, gc);

			// Create and register the listener that will respond to the OK action
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;

			m_saveAndNewAction = new SaveAndNewAction();
			m_saveAndNewButton = new JButton(m_saveAndNewAction);

			// Create and register the listener that will respond to the Cancel
			// action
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
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * This method overrides the default functionality to give the test
		 * date field the focus once the panel is visible
		 */
		@Override
		public void doLayout() {

			// The layout is done first so the date field exists on screen before it asks for
			// focus. Focus is only requested while the panel is visible, because a hidden
			// component cannot take it.
			super.doLayout();

			if (isVisible()) {
				m_testDateValue.requestFocus();
			}
		}
	}

	/**
	 * This method cleans-up the dialog in preparation for reuse or destruction
	 */
	public void clear() {

		// Both the dialog's and the panel's children are removed, and the listeners that the
		// buttons registered for their actions are dropped. This must run before dispose() and
		// after the last use of the widgets.
		removeAll();

		m_milkTestPanel.removeAll();

		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
		m_saveAndNewButton.removeActionListener(m_saveAndNewAction);
	}

	/**
	 * This action responds to the user accepting the dialog values
	 */
	public class OkAction extends AbstractAction {

		/**
		 * This method initializes an instance of the action for responding to
		 * the accepting the dialog
		 */
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}

		/**
		 * This method is called when the dialog should be closed after
		 * accepting the entered milk test values
		 * 
		 * @param event
		 *            the event causing the action to be executed
		 */
		public void actionPerformed(ActionEvent event) {

			try {
				NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
				numFormat3.setMaximumFractionDigits(3);

				NumberFormat numFormat2 = DecimalFormat.getNumberInstance();
				numFormat2.setMaximumFractionDigits(2);

				Date testDate = m_testDateValue.getDate();
				EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

				// The checks run in a fixed order and only the first failure is shown. Each one
				// returns with the dialog still open so the user can correct the value and try
				// again.
				if (testDate.getYear() <= 0) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_MILK_TEST_DATE_REQUIRED"));
					return;
				}

				if (!RanchCalculator.isDateValid(testDate)) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_MILK_TEST_DATE_INVALID"));
					return;
				}

				if (testDate.isBefore(m_earliestDate)) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator
									.getDateString(m_earliestDate)));
					return;
				}

				// The protein and butter fat checks look at the raw text, as an empty field would
				// parse to a per-animal value.
				if (m_protienWeightValue.getText().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_PROTIEN_WEIGHT_REQUIRED"));
					return;
				}

				if (m_butterMilkWeightValue.getText().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_BUTTER_FAT_WEIGHT_REQUIRED"));
					return;
				}

				// "-1" stands for no owner chosen, so both null and "-1" must be rejected here.
				if (selection == null || selection.entityId.equals("-1")) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}

				if (m_testRecord == null) {
					m_testRecord = new MilkTestRecord();
				}

				// In display mode the date field is disabled but still read, so the record keeps
				// its original date.
				m_testRecord.setDate(testDate);

				// The record is filled in only after every check has passed. In display mode it is
				// the caller's own record, so a refused OK followed by cancel leaves it as it was.
				double totalWeight = RanchCalculator.getDoubleFromString(m_sampleWeightValue
						.getText().trim());
				// Entered values are totals for all selected animals, and the record stores a
				// per-animal share, e.g. 3 animals and 4.5 entered gives 1.5. m_selectedCount is
				// at least 1 in display mode, but an empty selection vector makes it 0, and the
				// double division then yields Infinity or NaN instead of throwing.
				double animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setSampleWeight(numFormat3.format(animalWeight));

				totalWeight = RanchCalculator.getDoubleFromString(m_protienWeightValue
						.getText().trim());
				animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setProteinWeight(numFormat3.format(animalWeight));

				totalWeight = RanchCalculator.getDoubleFromString(m_butterMilkWeightValue
						.getText().trim());
				animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setButterFatWeight(numFormat3.format(animalWeight));

				m_testRecord.setSCC(m_sccValue.getText().trim());
				m_testRecord.setMLM(m_mlmValue.getText().trim());
				m_testRecord.setLNSC(m_lnscValue.getText().trim());
				m_testRecord.setNotes(m_notesValue.getText());

				// Cost is kept to two decimals, unlike the three used for weights, e.g. 10 across
				// 3 animals gives 3.33.
				double totalCost = RanchCalculator.getDoubleFromString(m_testCostValue
						.getText().trim());
				double costPerAnimal = totalCost / m_selectedCount;
				m_testRecord.setTestCost(numFormat2.format(costPerAnimal));

				// The owner's entity id is saved, not the text the user typed.
				m_testRecord.setCostOwner(selection == null ? "-1" : selection.entityId);

				// m_cancelled only becomes false once every check has passed. A dialog closed any
				// other way still reports itself as cancelled.
				m_cancelled = false;
				setVisible(false);
				// clear() runs after the dialog is hidden and before dispose(). Fields such as
				// m_testRecord are not reset, so the caller can still read the result after show()
				// returns.
				clear();
				dispose();

			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
						.getMessage()));
			}
		}
	}

	/**
	 * This action responds to the user accepting the dialog values and
	 * requesting entry of a new record
	 */
	public class SaveAndNewAction extends AbstractAction {

		/**
		 * This method initializes an instance of the action for responding to
		 * the accepting the dialog
		 */
		public SaveAndNewAction() {
			super(UIMainConstants.loadString("S_SAVE_AND_NEW"));
		}

		/**
		 * This method is called when the dialog should be closed after
		 * accepting the entered milk test values
		 * 
		 * @param event
		 *            the event causing the action to be executed
		 */
		public void actionPerformed(ActionEvent event) {

			try {
				NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
				numFormat3.setMaximumFractionDigits(3);

				NumberFormat numFormat2 = DecimalFormat.getNumberInstance();
				numFormat2.setMaximumFractionDigits(2);

				// A new record is always made here, unlike OkAction. Save and New from an existing
				// record therefore never edits it, although the display panel disables this button
				// anyway.
				m_testRecord = new MilkTestRecord();
				m_testRecord.setDate(m_testDateValue.getDate());

				double totalWeight = RanchCalculator.getDoubleFromString(m_sampleWeightValue
						.getText().trim());
				double animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setSampleWeight(numFormat3.format(animalWeight));

				totalWeight = RanchCalculator.getDoubleFromString(m_protienWeightValue
						.getText().trim());
				animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setProteinWeight(numFormat3.format(animalWeight));

				totalWeight = RanchCalculator.getDoubleFromString(m_butterMilkWeightValue
						.getText().trim());
				animalWeight = totalWeight / m_selectedCount;
				m_testRecord.setButterFatWeight(numFormat3.format(animalWeight));

				m_testRecord.setSCC(m_sccValue.getText().trim());
				m_testRecord.setMLM(m_mlmValue.getText().trim());
				m_testRecord.setLNSC(m_lnscValue.getText().trim());
				m_testRecord.setNotes(m_notesValue.getText());

				double totalCost = RanchCalculator.getDoubleFromString(m_testCostValue
						.getText().trim());
				double costPerAnimal = totalCost / m_selectedCount;
				m_testRecord.setTestCost(numFormat2.format(costPerAnimal));

				EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				m_testRecord.setCostOwner(selection == null ? "-1" : selection.entityId);

				if (m_testRecord.getDate().getYear() <= 0) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_MILK_TEST_DATE_REQUIRED"));
					return;
				}

				if (!RanchCalculator.isDateValid(m_testRecord.getDate())) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_MILK_TEST_DATE_INVALID"));
					return;
				}

				if (m_testRecord.getDate().isBefore(m_earliestDate)) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator
									.getDateString(m_earliestDate)));
					return;
				}

				if (m_protienWeightValue.getText().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_PROTIEN_WEIGHT_REQUIRED"));
					return;
				}

				if (m_butterMilkWeightValue.getText().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_BUTTER_FAT_WEIGHT_REQUIRED"));
					return;
				}

				if (selection == null || selection.entityId.equals("-1")) {
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants
							.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}

				m_cancelled = false;
				// Callers check isSaveAndNew() to decide whether to open a fresh dialog. This flag
				// is never cleared, because the dialog is not reused after dispose().
				m_saveAndNew = true;
				setVisible(false);
				clear();
				dispose();

			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc
						.getMessage()));
			}
		}
	}

	/**
	 * This action responds to the user cancelling the dialog action
	 */
	public class CancelAction extends AbstractAction {

		/**
		 * This method initializes an instance of the action for responding to a
		 * cancellation of the dialog
		 */
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/**
		 * This method is called when the dialog should be cancelled
		 * 
		 * @param event
		 *            the event causing the action to be executed
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// The flag is set before the dialog is hidden, so the caller sees it as soon as
				// the modal show() returns.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc,
						exc.getMessage()));
			}
		}
	}

	// The cancelled status of the dialog
	private boolean m_cancelled = true;

	// The save and new status of the dialog
	private boolean m_saveAndNew = false;

	// The widgets that define the bean object
	private DateEntryField m_testDateValue = null;
	private NumberEntryTextField m_sampleWeightValue = null;
	private NumberEntryTextField m_protienWeightValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private NumberEntryTextField m_butterMilkWeightValue = null;
	private NumberEntryTextField m_sccValue = null;
	private SelectAllTextField m_mlmValue = null;
	private SelectAllTextField m_lnscValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;

	// The milk test record to modify
	private MilkTestRecord m_testRecord = null;

	// The OK, Save and New and Cancel buttons for the dialog
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private JButton m_saveAndNewButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private SaveAndNewAction m_saveAndNewAction = null;

	// The panel containing the milk test data
	private MilkTestPanel m_milkTestPanel = null;

	// The minimum date for the test being performed
	private Date m_earliestDate = null;

	// The number of animals selected to have the test performed on them
	private int m_selectedCount = 1;
}
