/*
 * Collects the details of one animal treatment in a modal dialog and hands them back as a
 * TreatAnimalEvent. The constructor lays out the inner panel, centres the dialog on the
 * application frame and calls show(), which blocks because the dialog is modal. So once the
 * constructor returns, the caller reads isCancelled() and getTreatmentInfo(). OkAction checks the
 * fields in a fixed order and keeps the dialog open on the first failure. On success it saves any
 * newly typed treat-for or treat-with text into the shared choice lists, then hides, clears and
 * disposes the dialog.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.beef.TreatAnimalEvent;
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
import java.awt.Insets;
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

public class TreatAnimalDialog extends JDialog
{
	/**
	 * a_earliestDate is the lower bound for the treatment date; OkAction rejects any date that
	 * isBefore it.
	 */
	public TreatAnimalDialog(Date a_earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());

		m_earliestDate = a_earliestDate;

		Dimension frameSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point frameLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		setSize(500, 450);
		// Centres the 500x450 dialog over the frame; for a frame at (100, 50) sized 1000x800 this
		// gives x = 100 + 500 - 250 = 350 and y = 50 + 400 - 225 = 225.
		setLocation(frameLoc.x+frameSize.width/2-getSize().width/2,
			frameLoc.y+frameSize.height/2-getSize().height/2);
		setTitle(UIConstants.loadString("S_TREAT_ANIMAL_TITLE"));

		m_treatAnimalPanel = new TreatAnimalPanel();
		getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);

		// Must come before show(): a modal show() does not return until the dialog is hidden,
		// which is what lets callers read the result right after construction.
		setModal(true);
		show();
	}

	/**
	 * True unless OK passed every check; closing the window from its title bar also leaves it
	 * true.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * The event is created at the start of every OK attempt, even one that fails validation, so
	 * check isCancelled() before using it.
	 */
	public TreatAnimalEvent getTreatmentInfo()
	{
		return m_treatmentInfo;
	}

	/**
	 * Grid layout: required-field labels in column 0 (rows 0 to 5), their inputs in column 1
	 * spanning three columns, notes across row 6 and the buttons at column 3 of row 7.
	 */
	public class TreatAnimalPanel extends JPanel
	{
		public TreatAnimalPanel()
		{
			setLayout(new RanchManagerGridBagLayout());

			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString(
				"S_TREATMENT_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());

			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			// The notes scroll pane fills the whole titled panel in both directions, so the text
			// area grows with the dialog.
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new Insets(5, 5, 5, 5);
			JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
			treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
			add(treatDateLabel, gc);
			gc.gridy = 1;
			gc.insets = new Insets(0, 5, 5, 5);
			JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"),
				SwingConstants.LEFT);
			add(treatForLabel, gc);
			gc.gridy = 2;
			JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"),
				SwingConstants.LEFT);
			add(treatWithLabel, gc);
			gc.gridy = 3;
			JLabel withdrawalLabel = new JLabel(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"),
				SwingConstants.LEFT);
			add(withdrawalLabel, gc);
			gc.gridy = 4;
			JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"),
				SwingConstants.LEFT);
			add(treatmentCostLabel, gc);
			gc.gridy = 5;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
				SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new Insets(5, 0, 5, 5);
			// The date field starts at today's date.
			m_treatDateValue = new DateEntryField();
			Date myDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			myDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH is zero-based, so adding 1 stores 1 to 12 in the Date.
			myDate.setMonth(today.get(Calendar.MONTH) + 1);
			myDate.setYear(today.get(Calendar.YEAR));
			m_treatDateValue.setDate(myDate);
			add(m_treatDateValue, gc);
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new Insets(0, 0, 5, 5);
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel
				.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
			BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager
				.getPresentationDetails();
			// Suggestions come from the shared L_TREAT_FOR list, and OkAction adds new entries to
			// that same list.
			m_treatForValue = new AutoCompleteTextField(1,
				new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"), presDetails
					.getList("L_TREAT_FOR")), true);
			add(m_treatForValue, gc);
			gc.gridy = 2;
			m_treatWithValue = new AutoCompleteTextField(1,
				new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"), presDetails
					.getList("L_TREAT_WITH")), true);
			add(m_treatWithValue, gc);
			gc.gridy = 3;
			m_withdrawalValue = new NumberEntryTextField(3);
			// Starts at "0" so that OK parses to a zero-day withdrawal unless the user changes it.
			m_withdrawalValue.setText("0");
			add(m_withdrawalValue, gc);
			gc.gridy = 4;
			m_treatmentCostValue = new NumberEntryTextField(10);
			add(m_treatmentCostValue, gc);
			gc.gridy = 5;

			// The cost owner field is pre-filled with the display name of the owner entity whose
			// id is "0".
			Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
				"OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1,
				new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);

			gc.gridx = 0;
			gc.gridy = 6;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new Insets(5, 5, 5, 5);
			// weighty 1.0 on this row alone means the notes area takes all the extra vertical
			// space.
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

			gc.gridx = 3;
			gc.gridy = 7;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * Each layout pass while the panel is visible moves the keyboard focus back to the date
		 * field.
		 */
		public void doLayout()
		{
			super.doLayout();

			if (this.isVisible())
			{
				m_treatDateValue.requestFocus();
			}
		}
	}

	/**
	 * Removes every component and detaches both actions from their buttons; it is called after the
	 * dialog is hidden and before it is disposed.
	 */
	public void clear()
	{
		removeAll();
		m_treatAnimalPanel.removeAll();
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
		 * Builds the event from the fields, then validates it. Any failed check shows a message
		 * and returns, leaving the dialog open for correction.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				m_treatmentInfo = new TreatAnimalEvent();
				m_treatmentInfo.setEventDate(m_treatDateValue.getDate());
				m_treatmentInfo.setTreatFor(m_treatForValue.getText());
				m_treatmentInfo.setTreatWith(m_treatWithValue.getText());
				m_treatmentInfo.setDescription(m_notesValue.getText());
				m_treatmentInfo.setTreatmentCost(m_treatmentCostValue.getText());
				EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				// "-1" stands for no matching owner selection and is rejected by the cost owner
				// check further down.
				m_treatmentInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
				try
				{
					// The text is trimmed first, so " 14 " gives 14, while "", "1.5" or "abc"
					// throw and produce the invalid-period message.
					m_treatmentInfo.setWithdrawalPeriod(Integer.parseInt(m_withdrawalValue
						.getText().trim()));
				}
				catch (Throwable exc)
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
						.loadString("E_WITHDRAWAL_PERIOD_INVALID"));
					return;
				}

				// A year of zero or less counts as no date entered, and is checked before the more
				// general validity test.
				if (m_treatmentInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
						.loadString("E_TREATMENT_DATE_REQUIRED"));
					return;
				}

				if (!RanchCalculator.isDateValid(m_treatmentInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
						.loadString("E_TREATMENT_DATE_INVALID"));
					return;
				}

				if (m_treatmentInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
						.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator
							.getDateString(m_earliestDate)));
					return;
				}

				// Only now is m_cancelled cleared, so a caller never sees an uncancelled result
				// that failed a check.
				if (selection == null || selection.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants
						.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}

				m_cancelled = false;
				BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel
					.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
				BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails) typeManager
					.getPresentationDetails();

				// The text counts as new when it was typed rather than picked from the suggestions
				// and is not blank after trimming. It is then inserted in sorted order and the
				// list is written back so later dialogs offer it.
				if (m_treatForValue.getCurrentlySelectedRow() == null
					&& !m_treatForValue.getText().trim().equals(""))
				{
					SortedVector list = presDetails.getList("L_TREAT_FOR");
					// The list may not exist yet, so an empty one is created before the first
					// entry is added.
					if (list == null)
					{
						list = new SortedVector();
					}

					list.addSortedElement(m_treatForValue.getText().trim());
					presDetails.updateListData("L_TREAT_FOR", list);
				}

				if (m_treatWithValue.getCurrentlySelectedRow() == null
					&& !m_treatWithValue.getText().trim().equals(""))
				{
					SortedVector list = presDetails.getList("L_TREAT_WITH");
					if (list == null)
					{
						list = new SortedVector();
					}

					list.addSortedElement(m_treatWithValue.getText().trim());
					presDetails.updateListData("L_TREAT_WITH", list);
				}

				// Hiding the dialog ends the modal show() and returns control to the code that
				// constructed the dialog.
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				// Any unexpected error is logged and shown, and the dialog stays open.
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
		 * Marks the result cancelled before hiding, so the caller sees the right state when show()
		 * returns.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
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
	 * Starts true so that any way of closing the dialog other than a successful OK reads as
	 * cancelled.
	 */
	private boolean m_cancelled = true;
	private DateEntryField m_treatDateValue = null;
	private AutoCompleteTextField m_treatForValue = null;
	private AutoCompleteTextField m_treatWithValue = null;
	private NumberEntryTextField m_treatmentCostValue = null;
	private NumberEntryTextField m_withdrawalValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	private TreatAnimalEvent m_treatmentInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private TreatAnimalPanel m_treatAnimalPanel = null;

	private Date m_earliestDate = null;
}
