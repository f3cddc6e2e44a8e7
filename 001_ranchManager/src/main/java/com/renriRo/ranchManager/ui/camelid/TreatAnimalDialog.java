/*
 * Collects one animal treatment entry in a modal dialog and hands it back as a TreatAnimalEvent.
 * The constructor builds the TreatAnimalPanel form and shows the dialog modally, so it returns
 * only once the dialog is hidden; the caller then checks isCancelled and reads getTreatmentInfo.
 * OkAction copies the fields into a new event and validates the withdrawal period, date and cost
 * owner. It then adds any new free-typed treat-for or treat-with text to the shared camelid
 * presentation lists, and clears and disposes the dialog. CancelAction only marks the dialog
 * cancelled and disposes it.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimalPresentationDetails;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager;
import com.renriRo.ranchManager.data.camelid.TreatAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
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
 *
 * This is a dialog box used to show Treat Animal details.
 */

public class TreatAnimalDialog
	extends JDialog
{

	/**
	 * Constructs the object.
	 */
	public TreatAnimalDialog(Date earliestDate)
	{
		// The application frame is the owner, so the dialog stays tied to it and is centred on it
		// below.
		super(RanchManagerApplication.getApplicationFrame());
		// Kept as the lower bound that OkAction enforces on the treatment date.
		m_earliestDate = earliestDate;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		this.getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(500,450));
		// Centres the dialog on the parent: with the parent at (100,50) sized 1000x800 and a
		// 500x450 dialog, x = 100+500-250 = 350 and y = 50+400-225 = 225.
		setLocation(parentLoc.x + parentSize.width/2-this.getSize().width/2,
			parentLoc.y + parentSize.height/2-this.getSize().height/2);

		setTitle(UIConstants.loadString("S_TREAT_ANIMAL_TITLE"));

		m_treatAnimalPanel = new TreatAnimalPanel();

		getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);
		// Modality is set before show(), so show() blocks here until OkAction or CancelAction
		// hides the dialog.
		setModal(true);
		show();
	}

	/**
	 * Returns true if this Dialog was cancelled, and false
	 * otherwise.
	 */
	public boolean isCancelled()
	{
		// Starts true, and only a fully validated OK sets it false, so closing the dialog any
		// other way reads as cancelled.
		return m_cancelled;
	}

	/**
	 * Returns the Treatment Info that was entered.
	 */
	public TreatAnimalEvent getTreatmentInfo()
	{
		// Is null if OK was never pressed. It can be a partly filled event if an OK attempt failed
		// validation and the dialog was then cancelled, so check isCancelled first.
		return m_treatmentInfo;
	}

	/**
	 *
	 * This class defines the content pane for
	 * the Treat Animal Dialog.
	 */

	public class TreatAnimalPanel
		extends JPanel
	{

		/**
		 * Column 0 holds the labels in rows 0-5, and the fields to their right span three columns.
		 * Row 6 is the notes panel across all four columns, and row 7 puts the buttons in column
		 * 3.
		 */
		public TreatAnimalPanel()
		{
			setLayout(new RanchManagerGridBagLayout());

			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = gc.WEST;
			gc.fill = gc.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			// This one constraints object is reused for every label, so each later row keeps the
			// fill and anchor set here and changes only what it overrides.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = gc.BOTH;
			gc.anchor = gc.WEST;
			gc.insets = new RMInsets(5,5,5,5);
			JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
			// The date and cost-owner labels are marked as required, matching the two fields
			// OkAction refuses to accept empty.
			treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
			add(treatDateLabel, gc);

			gc.gridy = 1;
			gc.insets = new RMInsets(0,5,5,5);
			JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"), SwingConstants.LEFT);
			add(treatForLabel, gc);

			gc.gridy = 2;
			JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"), SwingConstants.LEFT);
			add(treatWithLabel, gc);

			gc.gridy = 3;
			JLabel withdrawalLabel = new JLabel(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"), SwingConstants.LEFT);
			add(withdrawalLabel, gc);

			gc.gridy = 4;
			JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"), SwingConstants.LEFT);
			add(treatmentCostLabel, gc);

			gc.gridy = 5;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = gc.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = gc.EAST;
			gc.insets = new RMInsets(5,0,5,5);
			m_treatDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			// Calendar months are zero-based, so March comes back as 2 and is stored as 3.
			selectedDate.setMonth(today.get(Calendar.MONTH)+1);
			selectedDate.setYear(today.get(Calendar.YEAR));

			m_treatDateValue.setDate(selectedDate);
			add(m_treatDateValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0,0,5,5);
			// These are the same presentation lists that OkAction extends when the user types a
			// value that is not in them.
			CamelidAnimalTypeManager typeManager = (CamelidAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
			CamelidAnimalPresentationDetails presDetails = (CamelidAnimalPresentationDetails) typeManager.getPresentationDetails();
			m_treatForValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"), presDetails.getList("L_TREAT_FOR")), true);
			add(m_treatForValue, gc);

			gc.gridy = 2;
			m_treatWithValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"), presDetails.getList("L_TREAT_WITH")), true);
			add(m_treatWithValue, gc);

			gc.gridy = 3;
			m_withdrawalValue = new NumberEntryTextField(3);
			// Defaults to "0" so that the integer parse in OkAction succeeds when the user leaves
			// the field untouched.
			m_withdrawalValue.setText("0");
			add(m_withdrawalValue, gc);

			gc.gridy = 4;
			// The cost is passed on as raw text, and OkAction never checks it.
			m_treatmentCostValue = new NumberEntryTextField(10);
			add(m_treatmentCostValue, gc);

			gc.gridy = 5;
			Owner productOwner;
			// Prefills the owner loaded with id "0". OkAction reads the selected row rather than
			// this text, so a missing selection is still rejected.
			productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);


			gc.gridx = 0;
			gc.gridy = 6;
			gc.gridwidth = 4;
			gc.fill = gc.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5,5,5,5);
			add(descriptionPanel, gc);

			// The actions are kept in fields so that clear() can detach them from their buttons.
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
			gc.gridy = 7;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = gc.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = gc.SOUTHEAST;
			add(buttonPanel, gc);

		}

		public void doLayout()
		{
			super.doLayout();
			// Runs on every layout pass, so focus goes back to the date field whenever the visible
			// dialog is laid out again.
			if(isVisible())
				m_treatDateValue.requestFocus();
		}
	}

	/**
	 * Clears out the data for the Dialog
	 */
	public void clear()
	{
		// Both actions call this after hiding and before dispose. m_treatmentInfo and m_cancelled
		// are left as they are, so the getters still work afterwards.
		this.removeAll();
		m_treatAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * This inner class handles the action of the OK
	 * button of the TreatAnimalDialog.
	 */
	public class OkAction
		extends AbstractAction
	{

		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(ActionEvent ae)
		{
			//Have to catch any exceptions that the inner class might throw.
			try
			{
				// The event is created before validation, so a failed check leaves it partly
				// filled while the dialog stays open.
				m_treatmentInfo = new TreatAnimalEvent();

				m_treatmentInfo.setEventDate(m_treatDateValue.getDate());
				m_treatmentInfo.setTreatFor(m_treatForValue.getText());
				m_treatmentInfo.setTreatWith(m_treatWithValue.getText());
				m_treatmentInfo.setDescription(m_notesValue.getText());
				m_treatmentInfo.setTreatmentCost(m_treatmentCostValue.getText());
				EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				// A missing selection becomes the "-1" sentinel, which the cost-owner check below
				// rejects.
				m_treatmentInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
				try
				{
					// The text is trimmed before parsing, so " 7 " gives 7. Empty text, non-digits
					// or a value beyond int range throw here; the user gets a message and the
					// dialog stays open.
					m_treatmentInfo.setWithdrawalPeriod(Integer.parseInt(m_withdrawalValue.getText().trim()));
				}
				catch(Throwable exc)
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants.loadString("E_WITHDRAWAL_PERIOD_INVALID"));
					return;
				}

				// The checks run in order and stop at the first failure, returning without
				// closing. A year of zero or less is taken to mean no date was entered.
				if(m_treatmentInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants.loadString("E_TREATMENT_DATE_REQUIRED"));
					return;
				}
				else if(!RanchCalculator.isDateValid(m_treatmentInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants.loadString("E_TREATMENT_DATE_INVALID"));
					return;
				}
				else if(m_treatmentInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				else if(selection == null || selection.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				CamelidAnimalTypeManager typeManager = (CamelidAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
				CamelidAnimalPresentationDetails presDetails = (CamelidAnimalPresentationDetails) typeManager.getPresentationDetails();
				// Runs only after every check has passed, so rejected entries never reach the
				// lists. Only nonblank text that matched no row is added, trimmed and in sorted
				// position.
				if(m_treatForValue.getCurrentlySelectedRow()==null && !m_treatForValue.getText().trim().equals(""))
				{
					SortedVector list = presDetails.getList("L_TREAT_FOR");
					if(list == null)
						list = new SortedVector();
					list.addSortedElement(m_treatForValue.getText().trim());
					presDetails.updateListData("L_TREAT_FOR", list);
				}
				if(m_treatWithValue.getCurrentlySelectedRow() == null && !m_treatWithValue.getText().trim().equals(""))
				{
					SortedVector list = presDetails.getList("L_TREAT_WITH");
					if(list == null)
						list = new SortedVector();
					list.addSortedElement(m_treatWithValue.getText().trim());
					presDetails.updateListData("L_TREAT_WITH", list);
				}

				// This is the only place m_cancelled becomes false, and it is reached only after
				// all validation has succeeded.
				m_cancelled = false;

				// Hiding the dialog ends the modal show(), letting the constructor return to the
				// caller.
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				// Any other failure is logged and reported, and the dialog is left open in
				// whatever state it had reached.
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}

	/**
	 * This inner class handles the action of the Cancel
	 * button of the TreatAnimalDialog.
	 */
	public class CancelAction
		extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent ae)
		{
			//Have to catch any exceptions that the inner class might throw.
			try
			{
				// Any value in m_treatmentInfo from an earlier failed OK is kept, but this flag
				// tells the caller to ignore it.
				m_cancelled = true;

				// Follows the same hide, clear and dispose order as OkAction.
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}

	/**
	 * Instance Data
	 */

	private boolean m_cancelled = true;
	private DateEntryField m_treatDateValue = null;
	private AutoCompleteTextField m_treatForValue = null;
	private AutoCompleteTextField m_treatWithValue = null;
	private NumberEntryTextField m_treatmentCostValue = null;
	private NumberEntryTextField m_withdrawalValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	/**
	 * Set at the start of each OK attempt and read by getTreatmentInfo once the modal show()
	 * returns.
	 */
	private TreatAnimalEvent m_treatmentInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private TreatAnimalPanel m_treatAnimalPanel = null;
	/**
	 * The date passed to the constructor; OkAction rejects any treatment date before it.
	 */
	private Date m_earliestDate = null;

}
