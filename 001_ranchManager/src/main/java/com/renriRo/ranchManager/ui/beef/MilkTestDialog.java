/*
 * Runs a modal Swing dialog that either collects a new milk test for one or more selected beef
 * animals or edits an existing MilkTestRecord. Each constructor sizes and centers the dialog,
 * builds a MilkTestPanel that fills the shared control fields, then calls show(), which blocks
 * until one of the three actions hides and disposes the dialog. OK and Save and New validate the
 * form, divide the totals typed for all animals by m_selectedCount, and write per-animal strings
 * into m_testRecord. Cancel only marks the dialog cancelled. Callers read isCancelled,
 * isSaveAndNew and getMilkTestRecord after the constructor returns.
 */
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
import com.renriRo.ranchManager.ui.widgets.RMInsets;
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
 * Every form control, button, action and result flag is a field of this outer class, so the inner
 * panel can create them and the inner actions can read them.
 */
public class MilkTestDialog extends JDialog
{
        /**
	 * Milk Test panel
         */
	public class MilkTestPanel extends JPanel
        {
                /**
		 * Constructor to support the new milk test panel with 
		 * Save and New functionality.
		 * @param selectedAnimals List of animals that we need to 
		 * create milk tests for.
                 */
                public MilkTestPanel(Vector selectedAnimals)
                {
                                // This must run first, because it creates m_testDateValue and the
                                // other fields used below and sets the date to today, which the
                                // next lines may then replace.
                                initializeUI();

				// show the default date of the animal selected
				if (selectedAnimals.size() > 0)
				{
					// Only the first animal's next sample date is used. If it is null, the date
					// stays at today and the sample weight stays blank.
					BeefAnimal topAnimal = (BeefAnimal)selectedAnimals.elementAt(0);	
					Date nextSampleDate = topAnimal.getNextMilkSampleDate();
					if (nextSampleDate != null)
					{
						m_testDateValue.setDate(nextSampleDate);

						// now calculate a weight based on 
						// all of the animals
						double totalSampleWeight = 0.0;
						// The field holds a total for all animals, so each animal's weight for
						// that one date is added up, and OK later divides the total by the count.
						// For example, weights 10.5 and 12.25 show 22.75.
						for (int idx=0; idx<selectedAnimals.size(); idx++)
						{
							topAnimal = (BeefAnimal)selectedAnimals.elementAt(idx);	
							totalSampleWeight += topAnimal.getMilkSampleWeightForDate(nextSampleDate);
						}

						// A sum of zero or less leaves the field empty instead of showing 0.
						if (totalSampleWeight > 0)
						{
							// This formats in the default locale with at most three fraction
							// digits, the same rule used when the split weights are saved.
							NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
							numFormat3.setMaximumFractionDigits(3);
							m_sampleWeightValue.setText(numFormat3.format(totalSampleWeight));
						}
					}
				}
                }

                /**
                 * Edit form: it is filled from the record's stored strings. The dialog sets
                 * m_selectedCount to 1, so OK parses and reformats these values without dividing
                 * them.
                 */
                public MilkTestPanel(MilkTestRecord testRecord)
                {
                                initializeUI();

				// The date cannot be changed here, and m_earliestDate equals this date, so the
				// too-early check in OK passes.
				m_testDateValue.setEnabled(false);
				m_testDateValue.setDate(testRecord.getDate());
				m_sampleWeightValue.setText(testRecord.getSampleWeight());
				m_protienWeightValue.setText(testRecord.getProteinWeight());
				m_butterMilkWeightValue.setText(testRecord.getButterFatWeight());
				m_sccValue.setText(testRecord.getSCC());
				m_mlmValue.setText(testRecord.getMLM());
				m_lnscValue.setText(testRecord.getLNSC());
				m_testCostValue.setText(testRecord.getTestCost());
				// The owner box shows the owner's unique display name, while OK takes the owner id
				// from the box's selected row.
				m_costOwnerValue.setText(testRecord.getCostOwner().getUniqueDisplayName());
				m_notesValue.setText(testRecord.getNotes());

				// disable save and new
				m_saveAndNewButton.setEnabled(false);

        	}

		/**
		 * Initialize the user interface
		 */
		private void initializeUI()
		{
                        // The grid layout is: labels in column 0, inputs in column 1, suffix
                        // labels in columns 2 and 3, notes in row 11 across four columns, and
                        // buttons in row 12. Each call creates new controls and actions and stores
                        // them in the outer fields.
                        setLayout(new RanchManagerGridBagLayout());

                        // The notes panel
                        m_notesValue = new JTextArea();
                        m_notesValue.setLineWrap(true);
                        m_notesValue.setWrapStyleWord(true);
                        m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
                        JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
                        TitleBorderPanel descriptionPanel = new TitleBorderPanel(
                                UIConstants.loadString("S_NOTES_TITLE"));
                        descriptionPanel.setLayout(new RanchManagerGridBagLayout());

                        // add the components
                        GridBagConstraints gc = new GridBagConstraints();
                        gc.gridx = 0;
                        gc.gridy = 0;
                        gc.anchor = GridBagConstraints.WEST;
                        gc.fill = GridBagConstraints.BOTH;
                        gc.weightx = 1.0;
                        gc.weighty = 1.0;
                        descriptionPanel.add(notesScrollPanel, gc);

                        // Component for the editing component
                        gc = new GridBagConstraints();
                        gc.gridx = 0;
                        gc.gridy = 0;
                        gc.fill = GridBagConstraints.BOTH;
                        gc.anchor = GridBagConstraints.WEST;
                        gc.insets = new RMInsets(5,5,5,5);

                        JLabel testDateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"));
                        // Date, sample weight, protein, butter fat and cost owner labels get the
                        // required-field color and a bold font. Rows 4 to 7 stay plain.
                        testDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
                        UIHelper.updateFont(testDateLabel, Font.BOLD, true);
                        add(testDateLabel, gc);
                        
                        gc.gridy = 1;
                        JLabel sampleWeightLabel = new JLabel(UIConstants.loadString("S_SAMPLE_WEIGHT_LABEL"), SwingConstants.LEFT);
                        sampleWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
                        UIHelper.updateFont(sampleWeightLabel, Font.BOLD, true);
                        add(sampleWeightLabel, gc);

                        gc.gridy = 2;
                        JLabel protienWeightLabel = new JLabel(UIConstants.loadString("S_PROTIEN_WEIGHT_LABEL"), SwingConstants.LEFT);
                        protienWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
                        UIHelper.updateFont(protienWeightLabel, Font.BOLD, true);
                        add(protienWeightLabel, gc);

                        gc.gridy = 3;
                        JLabel butterFatWeightLabel = new JLabel(UIConstants.loadString("S_BUTTER_FAT_WEIGHT_LABEL"), SwingConstants.LEFT);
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
                        JLabel milkingCostLabel = new JLabel(UIConstants.loadString("S_MILK_TEST_COST_LABEL"), SwingConstants.LEFT);
                        add(milkingCostLabel, gc);

                        gc.gridy = 8;
                        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
                        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
                        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
                        add(costOwnerLabel, gc);

                        // Components for the value fields
                        gc.gridx = 1;
                        gc.gridy = 0;
                        gc.fill = GridBagConstraints.HORIZONTAL;
                        gc.weightx = 1.0;
			gc.gridwidth = 1;
                        gc.anchor = GridBagConstraints.EAST;
                        // Value fields have right and bottom insets of 5 but no top or left inset,
                        // so they sit close to their labels.
                        gc.insets = new RMInsets(0,0,5,5);

                        m_testDateValue = new DateEntryField();
			// The default date is today. GregorianCalendar months start at zero, so one is added:
			// March gives 2, which is stored as 3.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(GregorianCalendar.MONTH)+1);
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
			// SCC, MLM and LNSC have no suffix label, so they span three columns to the right
			// edge. The cost row below goes back to width 1 to leave room for its suffix.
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
                        // The owner with id "0" in OwnerCategory is loaded, and its display name
                        // is filled in as the default cost owner.
                        Owner anOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
                        // Suggestions come from ManagedOwnerTableModel. OK and Save and New read
                        // the chosen row as an EntityItem.
                        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
                        m_costOwnerValue.setText(anOwner.getDisplayName());
                        add(m_costOwnerValue, gc);

                        // suffix labels
                        gc.gridy = 0;
                        // Suffix labels sit in column 2 and span two columns. Rows 1, 2, 3 and 7
                        // are marked as totals for all animals, because those values are split per
                        // animal on save.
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

                        // Components for notes 
                        gc.gridx = 0;
                        // Only the notes panel gets vertical weight, so it takes the dialog's
                        // extra height. Rows 9 and 10 are left empty.
                        gc.gridy = 11;
			gc.gridwidth = 4;
                        gc.fill = GridBagConstraints.BOTH;
                        gc.weighty = 1.0;
                        gc.insets = new RMInsets(5,5,5,5);
                        add(descriptionPanel, gc);

                        // Add ok and cancel for the main editor
                        m_okAction = new MilkTestDialog.OkAction();
                        m_okButton = new JButton(m_okAction);

                        m_saveAndNewAction = new MilkTestDialog.SaveAndNewAction();
                        m_saveAndNewButton = new JButton(m_saveAndNewAction);

                        m_cancelAction = new MilkTestDialog.CancelAction();
                        m_cancelButton = new JButton(m_cancelAction);

                        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_saveAndNewButton);
			buttonPanel.add(m_cancelButton);

                        // The button row sits in column 3 of row 12, anchored to the bottom right,
                        // with the buttons right-aligned inside it.
                        gc.gridx = 3;
                        gc.gridy = 12;
                        gc.gridwidth = 1;
                        gc.weighty = 0;
                        gc.fill = GridBagConstraints.HORIZONTAL;
                        gc.insets = new RMInsets(0,2,2,0);
                        gc.anchor = GridBagConstraints.SOUTHEAST;
                        add(buttonPanel, gc);
		}

		/**
		 * Override do layout for focus
		 */
		public void doLayout()
		{
			// Focus returns to the date field each time the visible panel is laid out again, for
			// example after the dialog is resized.
			super.doLayout();

			if (isVisible())
			{
				m_testDateValue.requestFocus();
			}
		}
	}

	/**
	 * This method clears the controls.
	 */
	public void clear()
	{
		// Called by each action just before dispose(). It empties the dialog and the panel and
		// detaches each action from its button.
		removeAll();
		m_milkTestPanel.removeAll();

		// kill the old actions
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
        	m_saveAndNewButton.removeActionListener(m_saveAndNewAction);
	}

	/**
	 * OK Action
	 */
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			// The button label comes from UIMainConstants, not the local UIConstants.
			super(UIMainConstants.loadString("S_OK"));
		}

		/**
		 * on click operation
		 * @param event event information
		 */
		public void actionPerformed(ActionEvent event)
		{
			// Any exception or error raised while validating or saving is logged and shown in an
			// error dialog, and the dialog stays open.
			try
			{
				NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
				numFormat3.setMaximumFractionDigits(3);
				NumberFormat numFormat2 = DecimalFormat.getNumberInstance();
				numFormat2.setMaximumFractionDigits(2);

				// Checks run in order: a year is present, the date is valid, the date is not
				// before m_earliestDate, protein and butter fat are non-empty, and an owner with
				// an id other than "-1" is chosen. The first failure shows a message, changes
				// nothing, and leaves the dialog open.
				Date testDate = m_testDateValue.getDate();
                                EntityItem currOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

				// check to see if we are valid and ok
				if (testDate.getYear() <= 0)
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_MILK_TEST_DATE_REQUIRED"));
				else if (!RanchCalculator.isDateValid(testDate))
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_MILK_TEST_DATE_INVALID"));
				else if (testDate.isBefore(m_earliestDate))
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",RanchCalculator.getDateString(m_earliestDate)));
				else if (m_protienWeightValue.getText().trim().equals(""))
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_PROTIEN_WEIGHT_REQUIRED"));
				else if (m_butterMilkWeightValue.getText().trim().equals(""))
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_BUTTER_FAT_WEIGHT_REQUIRED"));
				else if ((currOwner == null) || currOwner.entityId.equals("-1"))
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				else
				{
					// create an empty one if none was passed
					if (m_testRecord == null)
						m_testRecord = new MilkTestRecord();

					// default the values from the form
					m_testRecord.setDate(testDate);

					// last really set the weight for the animal
					double totalWeight = RanchCalculator.getDoubleFromString(m_sampleWeightValue.getText().trim());
					// In edit mode m_testRecord is the caller's record, so it is changed in place.
					// Totals are split evenly: 22.75 with 3 animals stores 7.583 (three digits),
					// and with 1 animal it stays 22.75.
					double animalWeight = totalWeight/m_selectedCount;
					m_testRecord.setSampleWeight(numFormat3.format(animalWeight));

					totalWeight = RanchCalculator.getDoubleFromString(m_protienWeightValue.getText().trim());
					animalWeight = totalWeight/m_selectedCount;
					m_testRecord.setProteinWeight(numFormat3.format(animalWeight));

					totalWeight = RanchCalculator.getDoubleFromString(m_butterMilkWeightValue.getText().trim());
					animalWeight = totalWeight/m_selectedCount;
					m_testRecord.setButterFatWeight(numFormat3.format(animalWeight));

					m_testRecord.setSCC(m_sccValue.getText().trim());
					m_testRecord.setMLM(m_mlmValue.getText().trim());
					m_testRecord.setLNSC(m_lnscValue.getText().trim());
					m_testRecord.setNotes(m_notesValue.getText());

					double totalCost = RanchCalculator.getDoubleFromString(m_testCostValue.getText().trim());
					// Cost is split the same way but rounded to two digits: 25 over 3 animals
					// stores 8.33.
					double costPerAnimal = totalCost/m_selectedCount;
					m_testRecord.setTestCost(numFormat2.format(costPerAnimal));

					// The record keeps the owner's entity id, not the name shown in the box.
					m_testRecord.setCostOwner(currOwner.entityId);

					// On success this is cleared, and hiding the dialog lets the modal show() in
					// the constructor return so the caller can read the results.
					m_cancelled = false;

					// set invisible
					setVisible(false);

					// clear
					MilkTestDialog.this.clear();
					// The record stays reachable through getMilkTestRecord after the window is
					// disposed.
					MilkTestDialog.this.dispose();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}

	}

	/**
	 * Save and new Action
	 */
	public class SaveAndNewAction extends AbstractAction
	{
		public SaveAndNewAction()
		{
			// The label comes from UIMainConstants.
			super(UIMainConstants.loadString("S_SAVE_AND_NEW"));
		}

		/**
		 * on click operation
		 * @param event event information
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Unlike OK, this replaces m_testRecord with a new record and fills it before
				// validating. A failed check therefore leaves a partly filled new record, while
				// m_cancelled stays as it was.
				NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
				numFormat3.setMaximumFractionDigits(3);
				NumberFormat numFormat2 = DecimalFormat.getNumberInstance();
				numFormat2.setMaximumFractionDigits(2);

				// always start a fresh record
                                m_testRecord = new MilkTestRecord();

                                // default the values from the form
                                m_testRecord.setDate(m_testDateValue.getDate());

				// last really set the weight for the animal
				double totalWeight = RanchCalculator.getDoubleFromString(m_sampleWeightValue.getText().trim());
				// The same per-animal split as OK, with three fraction digits. A count of 1 keeps
				// the totals unchanged.
				double animalWeight = totalWeight/m_selectedCount;
				m_testRecord.setSampleWeight(numFormat3.format(animalWeight));

				totalWeight = RanchCalculator.getDoubleFromString(m_protienWeightValue.getText().trim());
				animalWeight = totalWeight/m_selectedCount;
				m_testRecord.setProteinWeight(numFormat3.format(animalWeight));

				totalWeight = RanchCalculator.getDoubleFromString(m_butterMilkWeightValue.getText().trim());
				animalWeight = totalWeight/m_selectedCount;
				m_testRecord.setButterFatWeight(numFormat3.format(animalWeight));

                                m_testRecord.setSCC(m_sccValue.getText().trim());
                                m_testRecord.setMLM(m_mlmValue.getText().trim());
                                m_testRecord.setLNSC(m_lnscValue.getText().trim());
                                m_testRecord.setNotes(m_notesValue.getText());

				double totalCost = RanchCalculator.getDoubleFromString(m_testCostValue.getText().trim());
				double costPerAnimal = totalCost/m_selectedCount;
                                m_testRecord.setTestCost(numFormat2.format(costPerAnimal));

                                EntityItem currOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
                                // With no row selected, "-1" is stored, and the owner check below
                                // rejects it.
                                m_testRecord.setCostOwner((currOwner == null)?"-1":currOwner.entityId);

				// check to see if we are valid and ok
				if (m_testRecord.getDate().getYear() <= 0)
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_MILK_TEST_DATE_REQUIRED"));
				else if (!RanchCalculator.isDateValid(m_testRecord.getDate()))
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_MILK_TEST_DATE_INVALID"));
				else if (m_testRecord.getDate().isBefore(m_earliestDate))
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",RanchCalculator.getDateString(m_earliestDate)));
				else if (m_protienWeightValue.getText().trim().equals(""))
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_PROTIEN_WEIGHT_REQUIRED"));
				else if (m_butterMilkWeightValue.getText().trim().equals(""))
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_BUTTER_FAT_WEIGHT_REQUIRED"));
				else if ((currOwner == null) || currOwner.entityId.equals("-1"))
					RanchManagerMessageDialog.displayMessage(MilkTestDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				else
				{
					// The closing steps are the same as OK, and m_saveAndNew is also set, which
					// isSaveAndNew reports to the caller.
					m_cancelled = false;

					// do everything that the OK button does
					m_saveAndNew = true;

					// set invisible
					setVisible(false);

					// clear
					MilkTestDialog.this.clear();
					MilkTestDialog.this.dispose();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}

	}

	/**
	 * Cancel Action
	 */
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/**
		 * on click operation
		 * @param event event information
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Cancel never touches m_testRecord, so in edit mode the caller's record keeps its
				// original values.
				m_cancelled = true;
				
				// set invisible
				setVisible(false);

				// clear
				MilkTestDialog.this.clear();
				MilkTestDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}

	}


    	/**
         * Constructor
         */
        public MilkTestDialog(Date earliestDate, Vector selectedAnimals)
        {
                // The application frame is the dialog's owner, and its position is used below for
                // centering.
                super(RanchManagerApplication.getApplicationFrame());

		// remember the size
		m_selectedCount = selectedAnimals.size();

		// remember
		m_earliestDate = earliestDate;

                // center
                Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
                // The size must be set before the location, because centering uses getSize(). A
                // parent at (100,50) sized 1200x800 with a 750x600 dialog gives x = 100+600-375 =
                // 325 and y = 50+400-300 = 150.
                Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

                // set the title and content panel
                getContentPane().setLayout(new BorderLayout());

		// Windows gets a 750x600 base and other platforms 700x500, both scaled by UIHelper.
		if (RanchManagerApplication.isWindows())
                	setSize(UIHelper.getScaledDimension(750,600));
		else
                	setSize(UIHelper.getScaledDimension(700,500));

                setLocation(parentLoc.x+(parentSize.width/2)-(this.getSize().width/2),
                                    parentLoc.y+(parentSize.height/2)-(this.getSize().height/2));

                setTitle(UIConstants.loadString("S_MILK_TEST_TITLE"));

		// create milkTest panel
		m_milkTestPanel = new MilkTestPanel(selectedAnimals);
		// The panel's constructor prefills the date and total sample weight from the selected
		// animals.
		getContentPane().add(m_milkTestPanel,BorderLayout.CENTER);

                // set modal and show
                setModal(true);
                // Modality is set before show(), so show() blocks here until an action hides the
                // dialog, and the caller reads the results only after this constructor returns.
                show();
        }

        /**
	 * Constructor do an edit.
	 * @param testRecord Initial test record.
         */
        public MilkTestDialog(MilkTestRecord testRecord)
        {
                super(RanchManagerApplication.getApplicationFrame());

		// A count of 1 stores the values undivided. Using the record's own date as the earliest
		// date lets the locked date pass the too-early check.
		m_selectedCount = 1;
		m_earliestDate = testRecord.getDate();
		m_testRecord = testRecord;

                // center
                Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
                Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

                // set the title and content panel
                getContentPane().setLayout(new BorderLayout());

		// In edit mode, Windows uses a smaller 550x500 base, while other platforms keep 700x500.
		if (RanchManagerApplication.isWindows())
                	setSize(UIHelper.getScaledDimension(550,500));
		else
                	setSize(UIHelper.getScaledDimension(700,500));

                setLocation(parentLoc.x+(parentSize.width/2)-(this.getSize().width/2),
                                    parentLoc.y+(parentSize.height/2)-(this.getSize().height/2));

                setTitle(UIConstants.loadString("S_MILK_TEST_TITLE"));

		// create milkTest panel
		m_milkTestPanel = new MilkTestPanel(testRecord);
		getContentPane().add(m_milkTestPanel,BorderLayout.CENTER);

                // set modal and show
                setModal(true);
                show();
        }

	/**
	 * Return the cancelled status.
	 * @return True of the cancel was hit on the dialog
	 */
	public boolean isCancelled()
	{
		// This starts true and only OK or Save and New success sets it false, so a dialog hidden
		// any other way reports cancelled.
		return m_cancelled;
	}

	/**
	 * Return if we should directly save and create a new one.
	 * @return True if we wish to save this record and create a new one.
	 */
	public boolean isSaveAndNew()
	{
		// This is true only after Save and New passed validation and closed the dialog.
		return m_saveAndNew;
	}

	/**
	 * Return the test record.
	 * @return The actual test record
	 */
	public MilkTestRecord getMilkTestRecord()
	{
		// Null after a cancelled new-test dialog. After a failed Save and New check followed by
		// Cancel, it holds a record that did not pass the checks.
		return m_testRecord;
	}



	/* finds if this was cancelled or not */
	private boolean                     m_cancelled = true;
        /**
         * Only Save and New sets this, and only on success.
         */
        private boolean                     m_saveAndNew = false;

	/* actual controls */
        private DateEntryField              m_testDateValue = null;
        /**
         * Sample, protein, butter fat and cost fields hold totals for all animals, which are
         * divided by m_selectedCount on save.
         */
        private NumberEntryTextField        m_sampleWeightValue = null;
        private NumberEntryTextField        m_protienWeightValue = null;
        private NumberEntryTextField        m_testCostValue = null;
        private NumberEntryTextField        m_butterMilkWeightValue = null;
	private NumberEntryTextField        m_sccValue = null;
	private SelectAllTextField          m_mlmValue = null;
	private SelectAllTextField          m_lnscValue = null;
        /**
         * The selected row must be an EntityItem whose id is not "-1" for validation to pass.
         */
        private AutoCompleteTextField       m_costOwnerValue = null;
	private JTextArea                   m_notesValue = null;

	/* this is what is actually edited */
	private MilkTestRecord	            m_testRecord = null;

	/* buttons */
	private JButton                     m_okButton = null;
	/**
	 * Buttons are created anew by initializeUI, and clear() removes their actions.
	 */
	private JButton                     m_cancelButton = null;
	private JButton                     m_saveAndNewButton = null;

	/* actions for the dialog */
	private OkAction                    m_okAction = null;
	/**
	 * Each action is kept so clear() can remove the same instance from its button.
	 */
	private CancelAction                m_cancelAction = null;
	private SaveAndNewAction            m_saveAndNewAction = null;

	/* actual milk test panel */
	private MilkTestPanel               m_milkTestPanel = null;

	/* search date and selected count if multiple */
	private Date 		     	    m_earliestDate = null;
	/**
	 * The divisor for weights and cost: the number of selected animals, or 1 in edit mode.
	 */
	private int			    m_selectedCount = 1;
}
