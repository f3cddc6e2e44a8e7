/*
 * Collects one shearing record through a modal dialog and hands it back as a ShearAnimalEvent. The
 * constructor builds the ShearAnimalPanel form and then blocks in show() until OK or Cancel hides
 * the dialog. OK copies every field into a new event, checks the date, fleece weight and cost
 * owner, and closes only when all checks pass. Cancel closes at once. After the constructor
 * returns, callers should check isCancelled() before using getShowInfo().
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.ShearAnimalEvent;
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

public class ShearAnimalDialog extends JDialog
{
	/**
	 * The earliest date is the lower bound OK enforces on the shear date. Because the dialog is
	 * modal and shown here, the constructor does not return until the dialog is hidden.
	 */
	public ShearAnimalDialog(
		Date in_earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());
		
		m_earliestDate = in_earliestDate;

		// Read the parent frame's size and position before sizing this dialog, so the dialog can
		// be centred over it.
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		
		// Windows gets a larger base size; UIHelper scales both sizes before they are applied.
		if(RanchManagerApplication.isWindows())
			setSize(UIHelper.getScaledDimension(500, 650));
		else
			setSize(UIHelper.getScaledDimension(475, 600));

		// Centres the dialog on the parent using the size just set. For example, a parent at (100,
		// 50) of 1000x800 and a dialog of 500x650 give x = 100 + 500 - 250 = 350 and y = 50 + 400
		// - 325 = 125.
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2)
			, parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));

		this.setTitle(UIConstants.loadString("S_SHEAR_ANIMAL_TITLE"));
		
		m_scoreAnimalPanel = new ShearAnimalPanel();

		getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);

		// Modal must be set before show(), so the call blocks the caller until an action hides the
		// dialog.
		this.setModal(true);
		this.show();
	}
	
	/**
	 * Starts true and becomes false only on a successful OK, so closing the window by other means
	 * also reads as cancelled.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * Returns null if OK was never pressed. A failed OK still leaves a partly filled event here,
	 * so read this only when isCancelled() is false.
	 */
	public ShearAnimalEvent getShowInfo()
	{
		return m_shearInfo;
	}

	/**
	 * Builds a grid of labels in column 0 (rows 0-11) and matching input fields in column 1, each
	 * spanning three columns. The notes area fills row 12 across all four columns, and the button
	 * row sits bottom-right in row 13.
	 */
	public class ShearAnimalPanel extends JPanel
	{
		public ShearAnimalPanel()
		{
			super();
			this.setLayout(new RanchManagerGridBagLayout());

			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHEAR_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());

			// These constraints let the notes scroll pane take all the space in the titled panel.
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			// One constraints object is reused for every label; GridBagLayout copies it on each
			// add, so later changes do not affect components already added.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);

			JLabel shearDateLabel = new JLabel();
			shearDateLabel.setText(UIConstants.loadString("S_SHEAR_DATE_LABEL"));
			// The three labels drawn in the required colour and bold (date, fleece weight, cost
			// owner) are exactly the fields that OK rejects when they are empty.
			shearDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(shearDateLabel, Font.BOLD, true);
			this.add(shearDateLabel, gc);

			gc.gridy = 1;
			JLabel fleeceWeightLabel = new JLabel();
			fleeceWeightLabel.setText(UIConstants.loadString("S_FLEECE_WEIGHT_LABEL"));
			fleeceWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(fleeceWeightLabel, Font.BOLD, true);
			this.add(fleeceWeightLabel, gc);

			gc.gridy = 2;
			JLabel fiberDiameterLabel = new JLabel();
			fiberDiameterLabel.setText(UIConstants.loadString("S_FIBER_DIAMETER_LABEL"));
			this.add(fiberDiameterLabel, gc);

			gc.gridy = 3;
			// From this row down the top inset drops to 0, which tightens the spacing between the
			// optional measurement rows.
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel standardDeviationLabel = new JLabel();
			standardDeviationLabel.setText(UIConstants.loadString("S_STANDARD_DEVIATION_LABEL"));
			standardDeviationLabel.setHorizontalAlignment(JLabel.LEFT);
			this.add(standardDeviationLabel, gc);

			gc.gridy = 4;
			JLabel coefficientOfVariationLabel = new JLabel();
			coefficientOfVariationLabel.setText(UIConstants.loadString("S_COEFFICIENT_OF_VARIATION_LABEL"));
			coefficientOfVariationLabel.setHorizontalAlignment(JLabel.LEFT);
			this.add(coefficientOfVariationLabel, gc);

			gc.gridy = 5;
			JLabel percentAbove30MicronsLabel = new JLabel();
			percentAbove30MicronsLabel.setText(UIConstants.loadString("S_PERCENTAGE_ABOVE_30_MICRONS_LABEL"));
			percentAbove30MicronsLabel.setHorizontalAlignment(JLabel.LEFT);
			this.add(percentAbove30MicronsLabel, gc);

			gc.gridy = 6;
			JLabel fiberLengthLabel = new JLabel();
			fiberLengthLabel.setText(UIConstants.loadString("S_FIBER_LENGTH_LABEL"));
			fiberLengthLabel.setHorizontalAlignment(JLabel.LEFT);
			this.add(fiberLengthLabel, gc);

			gc.gridy = 7;
			JLabel fleeceColorLabel = new JLabel();
			fleeceColorLabel.setText(UIConstants.loadString("S_FLEECE_COLOR_LABEL"));
			fleeceColorLabel.setHorizontalAlignment(JLabel.LEFT);
			this.add(fleeceColorLabel, gc);
			
			gc.gridy = 8;
			JLabel dustPenetrationLabel = new JLabel();
			dustPenetrationLabel.setText(UIConstants.loadString("S_DUST_PENETRATION_LABEL"));
			dustPenetrationLabel.setHorizontalAlignment(JLabel.LEFT);
			this.add(dustPenetrationLabel, gc);
			
			gc.gridy = 9;
			JLabel crimpStyleExplanationLabel = new JLabel();
			crimpStyleExplanationLabel.setText(UIConstants.loadString("S_CRIMP_STYLE_EXPLANATION_LABEL"));
			crimpStyleExplanationLabel.setHorizontalAlignment(JLabel.LEFT);
			this.add(crimpStyleExplanationLabel, gc);
			
			gc.gridy = 10;
			JLabel shearCostLabel = new JLabel();
			shearCostLabel.setText(UIConstants.loadString("S_SHEAR_COST_LABEL"));
			shearCostLabel.setHorizontalAlignment(JLabel.LEFT);
			this.add(shearCostLabel, gc);
			
			gc.gridy = 11;
			JLabel costOwnerLabel = new JLabel();
			costOwnerLabel.setText(UIConstants.loadString("S_COST_OWNER_LABEL"));
			costOwnerLabel.setHorizontalAlignment(JLabel.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			this.add(costOwnerLabel, gc);
			
			// Switches to the value column: fields stretch horizontally and span columns 1-3,
			// which lines them up under the notes panel below.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_shearDateValue = new DateEntryField();
			Date currentDate = new Date();
			// Pre-fills today's date. Calendar.MONTH counts from 0, so January (0) is stored as
			// month 1.
			GregorianCalendar gc1 = new GregorianCalendar();
			currentDate.setDay(gc1.get(Calendar.DAY_OF_MONTH));
			currentDate.setMonth(gc1.get(Calendar.MONTH) + 1);
			currentDate.setYear(gc1.get(Calendar.YEAR));
			m_shearDateValue.setDate(currentDate);
			this.add(m_shearDateValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_fleeceWeightValue = new NumberEntryTextField();
			this.add(m_fleeceWeightValue, gc);
			
			gc.gridy = 2;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_fiberDiameterValue = new NumberEntryTextField();
			this.add(m_fiberDiameterValue, gc);
			
			gc.gridy = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_standardDeviationValue = new NumberEntryTextField();
			this.add(m_standardDeviationValue, gc);
			
			gc.gridy = 4;
			m_coefficientOfVariationValue = new NumberEntryTextField();
			this.add(m_coefficientOfVariationValue, gc);
			
			gc.gridy = 5;
			m_percentAbove30MicronsValue = new NumberEntryTextField();
			this.add(m_percentAbove30MicronsValue, gc);
			
			gc.gridy = 6;
			m_fiberLengthValue = new NumberEntryTextField();
			this.add(m_fiberLengthValue, gc);
			
			gc.gridy = 7;
			m_fleeceColorValue = new SelectAllTextField();
			this.add(m_fleeceColorValue, gc);
			
			gc.gridy = 8;
			m_dustPenetrationValue = new NumberEntryTextField();
			this.add(m_dustPenetrationValue, gc);
			
			gc.gridy = 9;
			m_crimpStyleExplanationValue = new SelectAllTextField();
			this.add(m_crimpStyleExplanationValue, gc);
			
			gc.gridy = 10;
			// Unlike the other number fields, this one is built with an argument of 10.
			m_shearCostValue = new NumberEntryTextField(10);
			this.add(m_shearCostValue, gc);
			
			gc.gridy = 11;
			// The owner with entity id "0" is loaded only to pre-fill its display name as the
			// default cost owner.
			Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(owner.getDisplayName());
			this.add(m_costOwnerValue, gc);
			
			// Resets gridx to 0 and spans four columns so the notes panel runs the full width.
			// Setting weighty to 1 makes this row take the dialog's extra height.
			gc.gridx = 0;
			gc.gridy = 12;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
			this.add(descriptionPanel, gc);

			// Both actions are kept in fields so clear() can detach them from their buttons later.
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;

			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			// Weighty goes back to 0 so the button row keeps its preferred height while the notes
			// row above takes the extra height.
			gc.gridx = 3;
			gc.gridy = 13;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			this.add(buttonPanel, gc);
		}

		/**
		 * Each layout pass while the panel is visible moves focus back to the shear date field.
		 */
		public void doLayout()
		{
			super.doLayout();

			if(this.isVisible())
				m_shearDateValue.requestFocus();
		}
	}

	/**
	 * Called after the dialog is hidden on both OK and Cancel. It strips the components and
	 * detaches the actions, which JButton registered as listeners when the buttons were built with
	 * them.
	 */
	public void clear()
	{
		this.removeAll();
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

		/**
		 * Fills a new event from every field first, then validates it. Each failed check shows a
		 * message and returns, leaving the dialog open and m_cancelled unchanged so the user can
		 * correct the input.
		 */
		public void actionPerformed(ActionEvent in_event)
		{
			try
			{
				m_shearInfo = new ShearAnimalEvent();
				m_shearInfo.setEventDate(m_shearDateValue.getDate());
				// Only fleece weight and fiber diameter are trimmed here; the other texts are
				// stored as typed.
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
				EntityItem selectedOwner = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				// With no row chosen, the owner id falls back to "-1", which the owner check below
				// rejects.
				String ownerId = selectedOwner == null ? "-1" : selectedOwner.entityId;
				m_shearInfo.setCostOwner(ownerId);

				// Date checks run in order: a year of 0 or less counts as a missing date, and any
				// other date must pass the calculator's validity check.
				if(m_shearInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this, UIConstants.loadString("E_SHEAR_DATE_REQUIRED"));
					return;
				}
				else if(!RanchCalculator.isDateValid(m_shearInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this, UIConstants.loadString("E_SHEAR_DATE_INVALID"));
					return;
				}

				if(m_shearInfo.getFleeceWeight().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this, UIConstants.loadString("E_FLEECE_WEIGHT_REQUIRED"));
					return;
				}

				// A shear date earlier than the constructor's lower bound is refused, and the
				// message shows that bound as a date string.
				if(m_shearInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				
				// Rejects both an empty selection and a selected entry whose id is "-1".
				if(selectedOwner == null || selectedOwner.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(ShearAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				
				// Marks success, then hides the dialog, which releases the blocked constructor.
				// Only after that does it clear and dispose.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch(Throwable exc)
			{
				// Any error is logged and reported, and the dialog stays open with m_cancelled
				// left as it was.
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

		/**
		 * Closes without validating anything; whatever is already in m_shearInfo stays there, so
		 * callers must rely on isCancelled().
		 */
		public void actionPerformed(ActionEvent in_event)
		{
			try
			{
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Defaults to true so that any close path other than a successful OK counts as a cancel.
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
	
	/**
	 * Replaced with a new event on every OK press, including presses that fail validation.
	 */
	private ShearAnimalEvent m_shearInfo = null;

	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;

	/**
	 * Holds the form panel so clear() can empty it.
	 */
	private ShearAnimalPanel m_scoreAnimalPanel = null;
	/**
	 * Lower bound for the shear date, supplied by the caller and checked only in OkAction.
	 */
	private Date m_earliestDate = null;
}
