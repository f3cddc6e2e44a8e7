/*
 * Shows a modal form for recording one shearing of an animal, with shear date, fleece and fiber
 * measurements, color, crimp notes, cost and a cost owner. The constructor builds a
 * ShearAnimalPanel, centers the dialog on the application frame and calls show(), which blocks
 * until OkAction or CancelAction hides it. OkAction copies every field into a new ShearAnimalEvent
 * and then checks it; on the first failed check it shows a message and leaves the dialog open.
 * After the constructor returns, the caller reads isCancelled() and, if it is false, getShowInfo()
 * for the event.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.ShearAnimalEvent;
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

/**
 * The constructor does not return until the user closes the dialog, so the results must be read
 * from the instance afterwards.
 */
public class ShearAnimalDialog extends JDialog
{
	/**
	 * earliestDate is the lower bound for the shear date; the OK check calls isBefore on it, so a
	 * null value would reach that call.
	 */
	public ShearAnimalDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());

		// Stored before the panel is built so that OkAction can compare the entered date against
		// it.
		m_earliestDate = earliestDate;
		// resize the dialog
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		// Base size is 500x650 on Windows and 475x600 elsewhere, then passed through
		// UIHelper.getScaledDimension.
		int width = RanchManagerApplication.isWindows() ? 500 : 475;
		int height = RanchManagerApplication.isWindows() ? 650 : 600;
		setSize(UIHelper.getScaledDimension(width, height));
		// Centers the dialog on the parent frame. For example, with the frame at (100,50) sized
		// 1000x800 and a 500x650 dialog, x = 100+500-250 = 350 and y = 50+400-325 = 125.
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2), parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_SHEAR_ANIMAL_TITLE"));
		m_scoreAnimalPanel = new ShearAnimalPanel();
		getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);
		// setModal must come before show(), or show() would return at once and isCancelled would
		// be read before the user acts.
		setModal(true);
		show();
	}

	/**
	 * True until OkAction passes every check, so closing the window any other way also counts as
	 * cancelled.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * Holds the event built by the last OK press; it is built before the checks, so it can be set
	 * even when isCancelled() is still true.
	 */
	public ShearAnimalEvent getShowInfo()
	{
		return m_shearInfo;
	}

	/**
	 * Lays out labels in column 0 (rows 0 to 11), their input fields in column 1 spanning three
	 * columns, the notes panel in row 12 and the buttons in row 13.
	 */
	public class ShearAnimalPanel extends JPanel
	{
		public ShearAnimalPanel()
		{
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc;

			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHEAR_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());

			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			// One constraints object is reused for every label, with only gridy and insets changed
			// between rows.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);

			JLabel shearDateLabel = new JLabel(UIConstants.loadString("S_SHEAR_DATE_LABEL"));
			// Only the shear date, fleece weight and cost owner labels get the required-field
			// color and bold font, matching the three fields OkAction rejects when empty.
			shearDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(shearDateLabel, Font.BOLD, true);
			add(shearDateLabel, gc);

			gc.gridy = 1;
			JLabel fleeceWeightLabel = new JLabel(UIConstants.loadString("S_FLEECE_WEIGHT_LABEL"));
			fleeceWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(fleeceWeightLabel, Font.BOLD, true);
			add(fleeceWeightLabel, gc);

			gc.gridy = 2;
			JLabel fiberDiameterLabel = new JLabel(UIConstants.loadString("S_FIBER_DIAMETER_LABEL"));
			add(fiberDiameterLabel, gc);

			gc.gridy = 3;
			// From row 3 down the labels drop their top inset, so the rows sit closer together.
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel standardDeviationLabel = new JLabel(UIConstants.loadString("S_STANDARD_DEVIATION_LABEL"), SwingConstants.LEFT);
			add(standardDeviationLabel, gc);
				
			gc.gridy = 4;
			JLabel m_coefficientOfVariationLabel = new JLabel(	UIConstants.loadString("S_COEFFICIENT_OF_VARIATION_LABEL"), SwingConstants.LEFT);
			add(m_coefficientOfVariationLabel, gc);

			gc.gridy = 5;
			JLabel percentAbove30MicronsLabel =
				new JLabel(UIConstants.loadString("S_PERCENTAGE_ABOVE_30_MICRONS_LABEL"), SwingConstants.LEFT);
			add(percentAbove30MicronsLabel, gc);

			gc.gridy = 6;
			JLabel fiberLengthLabel = new JLabel(UIConstants.loadString("S_FIBER_LENGTH_LABEL"), SwingConstants.LEFT);
			add(fiberLengthLabel, gc);
			
			gc.gridy = 7;			
			JLabel fleeceColorLabel = new JLabel(UIConstants.loadString("S_FLEECE_COLOR_LABEL"), SwingConstants.LEFT);
			add(fleeceColorLabel, gc);

			gc.gridy = 8;
			JLabel dustPenetrationLabel = new JLabel(UIConstants.loadString("S_DUST_PENETRATION_LABEL"), SwingConstants.LEFT);
			add(dustPenetrationLabel, gc);

			gc.gridy = 9;
			JLabel crimpStyleExplanationLabel =
								new JLabel(UIConstants.loadString("S_CRIMP_STYLE_EXPLANATION_LABEL"), SwingConstants.LEFT);
			add(crimpStyleExplanationLabel, gc);

			gc.gridy = 10;
			JLabel shearCostLabel = new JLabel(UIConstants.loadString("S_SHEAR_COST_LABEL"), SwingConstants.LEFT);
			add(shearCostLabel, gc);

			gc.gridy = 11;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			// Switches the same constraints object to the input column: horizontal fill, full
			// weightx and a span of three columns.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(0, 0, 5, 5);

			m_shearDateValue = new DateEntryField();
			Date selectedDate = new Date();
			// Defaults the shear date to today; Calendar.MONTH is zero-based, so one is added to
			// get the month in the 1 to 12 form stored in Date.
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_shearDateValue.setDate(selectedDate);
			add(m_shearDateValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);

			m_fleeceWeightValue = new NumberEntryTextField();
			add(m_fleeceWeightValue, gc);

			gc.gridy = 2;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_fiberDiameterValue = new NumberEntryTextField();
			add(m_fiberDiameterValue, gc);

			gc.gridy = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_standardDeviationValue = new NumberEntryTextField();
			add(m_standardDeviationValue, gc);

			gc.gridy = 4;
			m_coefficientOfVariationValue = new NumberEntryTextField();
			add(m_coefficientOfVariationValue, gc);

			gc.gridy = 5;
			m_percentAbove30MicronsValue = new NumberEntryTextField();
			add(m_percentAbove30MicronsValue, gc);

			gc.gridy = 6;
			m_fiberLengthValue = new NumberEntryTextField();
			add(m_fiberLengthValue, gc);
			
			gc.gridy = 7;
			m_fleeceColorValue = new SelectAllTextField();
			add(m_fleeceColorValue, gc);

			gc.gridy = 8;
			m_dustPenetrationValue = new NumberEntryTextField();
			add(m_dustPenetrationValue, gc);

			gc.gridy = 9;
			m_crimpStyleExplanationValue = new SelectAllTextField();
			add(m_crimpStyleExplanationValue, gc);

			gc.gridy = 10;
			m_shearCostValue = new NumberEntryTextField(10);
			add(m_shearCostValue, gc);

			gc.gridy = 11;			
			// Pre-fills the cost owner with the owner stored under id "0"; OkAction still requires
			// a row to be selected in the field.
			Owner productOwner =
					(Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);

			// The notes panel spans all four columns and takes weighty 1.0, so it absorbs any
			// extra vertical space when the dialog is resized.
			gc.gridx = 0;
			gc.gridy = 12;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
			add(descriptionPanel, gc);

			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;

			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			// The button row sits in column 3 with weighty reset to zero, so it keeps its
			// preferred height at the bottom right.
			gc.gridx = 3;
			gc.gridy = 13;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * Moves focus to the shear date field every time the panel is laid out while visible,
		 * including the first layout after show().
		 */
		public void doLayout()
		{
			super.doLayout();
			if (isVisible() == true)
			{
				m_shearDateValue.requestFocus();
			}
		}
	}

	/**
	 * Called after the dialog is hidden and before dispose(); it empties the dialog and the panel
	 * and unhooks the two actions from their buttons.
	 */
	public void clear()
	{
		removeAll();
		m_scoreAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// A fresh event is built on each press, so values from an earlier, rejected press
				// do not carry over.
				m_shearInfo = new ShearAnimalEvent();
				m_shearInfo.setEventDate(m_shearDateValue.getDate());
				// Fleece weight and fiber diameter are stored trimmed; the other text fields are
				// stored exactly as typed.
				m_shearInfo.setFleeceWeight(m_fleeceWeightValue.getText().trim());
				m_shearInfo.setFiberDiameter(m_fiberDiameterValue.getText().trim());
				m_shearInfo.setStandardDeviation(m_standardDeviationValue.getText());
				m_shearInfo.setCoefficientOfVariation(m_coefficientOfVariationValue.getText());
				m_shearInfo.setPercentageAbove30Microns(m_percentAbove30MicronsValue.getText());
				m_shearInfo.setFiberLength(m_fiberLengthValue.getText());
				m_shearInfo.setFleeceColor(m_fleeceColorValue.getText());
				m_shearInfo.setDustPenetration(m_dustPenetrationValue.getText());
				m_shearInfo.setCrimpStyleExplanation(m_crimpStyleExplanationValue.getText());
				m_shearInfo.setDescription(m_notesValue.getText());
				m_shearInfo.setShearCost(m_shearCostValue.getText());
				EntityItem entityItem = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				// "-1" stands for no owner selected; the owner check below rejects both a null
				// selection and this value.
				m_shearInfo.setCostOwner((entityItem == null) ? "-1" : entityItem.entityId);

				// An empty or unparsed date shows up as a year of zero or less; this is checked
				// before isDateValid.
				if (m_shearInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this, UIConstants.loadString("E_SHEAR_DATE_REQUIRED"));
					return;
				}

				if (RanchCalculator.isDateValid(m_shearInfo.getEventDate()) == false)
				{
					RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this, UIConstants.loadString("E_SHEAR_DATE_INVALID"));
					return;
				}

				// Only fleece weight is required among the measurements; all other text fields may
				// be left empty.
				if (m_shearInfo.getFleeceWeight().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this, UIConstants.loadString("E_FLEECE_WEIGHT_REQUIRED"));
					return;
				}

				// Rejects a shear date earlier than the bound given to the constructor and names
				// that bound in the message.
				if (m_shearInfo.getEventDate().isBefore(m_earliestDate) == true)
				{
					RanchManagerMessageDialog.displayMessage(
						ShearAnimalDialog.this,
						UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}

				if ((entityItem == null) || entityItem.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}

				// The result is marked valid before hiding, because hiding ends the modal wait in
				// the constructor and the caller then reads m_cancelled.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				// Any exception is logged and shown, and the dialog stays open with m_cancelled
				// unchanged.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Set explicitly so that a cancel after a rejected OK press still reports
				// cancelled.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Starts true so that any close other than a successful OK counts as a cancel.
	 */
	private boolean m_cancelled = true;
	private DateEntryField m_shearDateValue = null;
	private NumberEntryTextField m_standardDeviationValue = null;
	private NumberEntryTextField m_fleeceWeightValue = null;
	private NumberEntryTextField m_fiberDiameterValue = null;
	private NumberEntryTextField m_coefficientOfVariationValue = null;
	private NumberEntryTextField m_percentAbove30MicronsValue = null;
	private NumberEntryTextField m_fiberLengthValue = null;
	private SelectAllTextField m_fleeceColorValue = null;
	private NumberEntryTextField m_dustPenetrationValue = null;
	private SelectAllTextField m_crimpStyleExplanationValue = null;
	private NumberEntryTextField m_shearCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	private ShearAnimalEvent m_shearInfo = null;

	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private ShearAnimalPanel m_scoreAnimalPanel = null;
	private Date m_earliestDate = null;
}
