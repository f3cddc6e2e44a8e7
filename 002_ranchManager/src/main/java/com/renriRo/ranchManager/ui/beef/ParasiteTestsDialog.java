/*
 * Shows a modal dialog that collects one parasite test (date, famacha score, fecal egg count,
 * cost, cost owner and notes) and builds a ParasiteTestsEvent from it. The constructor builds the
 * panel and calls show(), so it returns only after the dialog is hidden. The caller then reads
 * isCancelled and getTreatmentInfo. OkAction fills m_testInfo from the fields and checks it
 * against m_earliestDate. OkAction and CancelAction both set m_cancelled, hide the dialog, detach
 * the buttons through clear() and dispose it.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.ParasiteTestsEvent;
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
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ParasiteTestsDialog extends JDialog
{
	/**
	 * earliestDate is the lower bound for the test date that OkAction checks; the action passes
	 * the latest birth date of the selected animals.
	 */
	public ParasiteTestsDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;
		Dimension containerDim = RanchManagerApplication.getApplicationFrame().getSize();
		Point containerLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		setSize(500, 450);
		// Centers the 500x450 dialog over the frame: for a frame at (100, 50) sized 1000x800, x =
		// 100 + 500 - 250 = 350 and y = 50 + 400 - 225 = 225.
		setLocation(containerLoc.x + (containerDim.width/2) - (getSize().width/2),
				    containerLoc.y + (containerDim.height/2) - (getSize().height/2));

		// initialize title.
		setTitle(UIConstants.loadString("S_PARASTITE_TESTS_TITLE"));

		m_treatAnimalPanel = new TreatAnimalPanel();
		getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);
		setModal(true);
		// Because the dialog is modal, show() blocks here until OkAction or CancelAction hides the
		// dialog.
		show();
	}

	/**
	 * Stays true unless OkAction passes every check, so closing the window also counts as a
	 * cancel.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * Returns null if OK was never pressed. After a failed OK it returns the last rejected event,
	 * so callers should check isCancelled first.
	 */
	public ParasiteTestsEvent getTreatmentInfo()
	{
		return m_testInfo;
	}


	/**
	 * TreatAnimalPanel
	 *   This panel contains the entry fields of the dialog:
	 *     - test date, famacha score, fecal egg count, cost, cost owner, notes.
	 */
	public class TreatAnimalPanel extends JPanel
	{
		/**
		 * Labels sit in column 0 on rows 0, 1, 2, 4 and 5, with their fields in column 1 spanning
		 * three columns. The notes area is on row 6 and the buttons on row 7.
		 */
		public TreatAnimalPanel()
		{
			setLayout(new RanchManagerGridBagLayout());
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel notesPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
			notesPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints constr = new GridBagConstraints();
			constr.gridx = 0;
			constr.gridy = 0;
			constr.anchor = GridBagConstraints.WEST;
			constr.fill = GridBagConstraints.BOTH;
			constr.weightx = 1.0;
			constr.weighty = 1.0;
			notesPanel.add(notesScrollPanel, constr);

			// update statics upper left area.
			constr = new GridBagConstraints();
			constr.gridx = 0;
			constr.gridy = 0;
			constr.fill = GridBagConstraints.BOTH;
			constr.anchor = GridBagConstraints.WEST;
			constr.insets = new Insets(5, 5, 5, 5);
			// The test date and cost owner labels use the required-field color and a bold font,
			// matching the two fields OkAction rejects when empty.
			JLabel lblTestDate = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
			lblTestDate.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(lblTestDate, Font.BOLD, true);
			add(lblTestDate, constr);
			constr.gridy = 1;
			constr.insets = new Insets(0, 5, 5, 5);
			JLabel lblTreatFor = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"), SwingConstants.LEFT);
			add(lblTreatFor, constr);
			constr.gridy = 2;
			JLabel lblTreatWith = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"), SwingConstants.LEFT);
			add(lblTreatWith, constr);
			constr.gridy = 4;
			JLabel lblTestCost = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), SwingConstants.LEFT);
			add(lblTestCost, constr);
			constr.gridy = 5;
			JLabel lblCostOwner = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			lblCostOwner.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(lblCostOwner, Font.BOLD, true);
			add(lblCostOwner, constr);

			// update statics upper right area.
			constr.gridx = 1;
			constr.gridy = 0;
			constr.fill = GridBagConstraints.HORIZONTAL;
			constr.weightx = 1;
			constr.gridwidth = 3;
			constr.anchor = GridBagConstraints.EAST;
			constr.insets = new Insets(5, 0, 5, 5);
			m_testDateValue = new DateEntryField();
			Date todaysDate = new Date();
			GregorianCalendar cal = new GregorianCalendar();
			todaysDate.setDay(cal.get(GregorianCalendar.DAY_OF_MONTH));
			// GregorianCalendar months start at 0, so 1 is added: January gives 0 + 1 = 1.
			todaysDate.setMonth(cal.get(GregorianCalendar.MONTH) + 1);
			todaysDate.setYear(cal.get(GregorianCalendar.YEAR));
			m_testDateValue.setDate(todaysDate);
			add(m_testDateValue, constr);
			constr.gridy = 1;
			constr.gridwidth = 3;
			constr.insets = new Insets(0, 0, 5, 5);
			m_famachaScoreValue = new NumberEntryTextField(10);
			add(m_famachaScoreValue, constr);
			constr.gridy = 2;
			m_fecalEggCountValue = new NumberEntryTextField(10);
			add(m_fecalEggCountValue, constr);
			constr.gridy = 4;
			m_testCostValue = new NumberEntryTextField(10);
			add(m_testCostValue, constr);
			constr.gridy = 5;
			// The cost owner field starts with the display name of the owner entity whose id is
			// "0".
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, constr);

			// create bottom panel and its buttons.
			constr.gridx = 0;
			constr.gridy = 6;
			constr.gridwidth = 4;
			constr.fill = GridBagConstraints.BOTH;
			// weighty 1.0 lets the notes panel take all extra vertical space, so only the notes
			// grow when the dialog is resized.
			constr.weighty = 1.0;
			constr.insets = new Insets(5, 5, 5, 5);
			add(notesPanel, constr);
			m_okAction = new OkAction();
			JButton btnOk = new JButton(m_okAction);
			m_okButton = btnOk;
			m_cancelAction = new CancelAction();
			JButton btnCancel = new JButton(m_cancelAction);
			m_cancelButton = btnCancel;
			JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			btnPanel.add(btnOk);
			btnPanel.add(btnCancel);

			constr.gridx = 3;
			constr.gridy = 7;
			constr.gridwidth = 1;
			constr.weighty = 0.0;
			constr.fill = GridBagConstraints.HORIZONTAL;
			constr.insets = new Insets(0, 2, 2, 0);
			constr.anchor = GridBagConstraints.SOUTHEAST;
			add(btnPanel, constr);
		}
		
		// set the default focus once the panel is laid out and visible.
		public void doLayout()
		{
			// Focus is requested on every layout pass while the panel is visible, not only the
			// first.
			super.doLayout();
			if (isVisible())
			{	
				m_testDateValue.requestFocus();
			}
		}
	}
	
	/**
	 * clear
	 *  Removes the components and detaches the button actions.
	 */
	public void clear()
	{
		// remove the panels.
		removeAll();
		// Removing the actions' listeners after the panels are emptied leaves the buttons unable
		// to run the actions again once the dialog is disposed.
		m_treatAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * OkAction
	 *   Validates the entries, keeps the test event and closes the dialog.
	 */
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		/**
		 * The event is built from the fields before any check, so m_testInfo is replaced on every
		 * press. The checks run in order: date present, date valid, date not before
		 * m_earliestDate, cost owner chosen. The first failure shows a message and returns,
		 * leaving the dialog open and m_cancelled unchanged.
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// assemble the test event
				m_testInfo = new ParasiteTestsEvent();
				m_testInfo.setEventDate(m_testDateValue.getDate());
				// Score, egg count, notes and cost are stored as the raw field text without
				// parsing.
				m_testInfo.setFamaachaScore(m_famachaScoreValue.getText());
				m_testInfo.setFecalEggCount(m_fecalEggCountValue.getText());
				m_testInfo.setDescription(m_notesValue.getText());
				m_testInfo.setTestCost(m_testCostValue.getText());
				EntityItem itemCostOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// When no owner row is selected, "-1" is stored, and the cost owner check below
				// rejects it.
				String costOwner = (itemCostOwner == null ? "-1" : itemCostOwner.entityId);
				m_testInfo.setCostOwner(costOwner);
				// A year of 0 or less is treated as a missing date.
				if (m_testInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_TEST_DATE_REQUIRED"));
					return;
				}
				if (!RanchCalculator.isDateValid(m_testInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_TEST_DATE_INVALID"));
					return;
				}
				if (m_testInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", 
									  RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				if ((itemCostOwner == null) || (itemCostOwner.entityId.equals("-1")))
				{
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				else
				{
					// m_cancelled becomes false only here, after every check has passed, just
					// before the dialog closes.
					m_cancelled = false;
					setVisible(false);
					clear();
					dispose();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/*
	 * CancelAction
	 */
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// This path always reports a cancel, and m_testInfo keeps whatever an earlier OK
				// press assigned.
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
	
	// data attributes
	private boolean m_cancelled = true;

	// components
	private DateEntryField m_testDateValue = null;
	private NumberEntryTextField m_famachaScoreValue = null;
	private NumberEntryTextField m_fecalEggCountValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	/**
	 * The notes field wraps at word boundaries and scrolls inside the notes panel.
	 */
	private JTextArea m_notesValue = null;

	// data object
	private ParasiteTestsEvent m_testInfo = null;

	// buttons and actions
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;

	// main content panel.
	private TreatAnimalPanel m_treatAnimalPanel = null;
	// earliest allowed test date.
	private Date m_earliestDate = null;
}
