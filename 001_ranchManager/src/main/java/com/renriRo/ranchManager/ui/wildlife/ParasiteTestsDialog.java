/*
 * Collects one parasite test record in a modal Swing dialog: test date, FAMACHA score, fecal egg
 * count, test cost, the owner billed for the cost, and free-text notes. The constructor builds the
 * panel, centres the dialog over the application frame and blocks in show() until the dialog is
 * hidden, so the caller reads isCancelled() and getTreatmentInfo() once the constructor returns.
 * The OK action copies the field text into a new ParasiteTestsEvent and runs the checks one at a
 * time. Only when every check passes does it clear the cancelled flag and dispose the dialog;
 * Cancel sets the flag and disposes.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.ParasiteTestsEvent;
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
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ParasiteTestsDialog extends JDialog
{
	/**
	 * earliestDate is compared by isBefore in the OK action, so it must be non-null before OK is
	 * pressed.
	 */
	public ParasiteTestsDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		this.setSize(UIHelper.getScaledDimension(500, 450));
		// Centres the dialog on the frame using the size just set; e.g. a frame at x=100 and 1000
		// wide with a 500-wide dialog gives x = 100 + 500 - 250 = 350.
		this.setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
						 parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		this.setTitle(UIConstants.loadString("S_PARASTITE_TESTS_TITLE")); //$NON-NLS-1$
		
		m_treatAnimalPanel = new TreatAnimalPanel();
		getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);
		
		// Modality is set before show(), so show() blocks here until OK or Cancel hides the
		// dialog.
		setModal(true);
		this.show();
	}
	
	public boolean isCancelled()
	{
		// True unless the OK action got past every check; closing the window any other way leaves
		// the initial true.
		return(m_cancelled);
	}
	
	public ParasiteTestsEvent getTreatmentInfo()
	{
		// Null until OK is pressed, but it is set before the checks run, so a failed OK followed
		// by a window close leaves an unchecked event here; check isCancelled() first.
		return(m_testInfo);
	}
	
	public class TreatAnimalPanel extends JPanel
	{
		public TreatAnimalPanel()
		{
			super();
			// Labels go in column 0 and entry fields in column 1 spanning three columns, on rows
			// 0, 1, 2, 4 and 5 (row 3 holds nothing). Notes take row 6 and the buttons sit in
			// column 3 of row 7.
			setLayout(new RanchManagerGridBagLayout());
			
			// This displays the notes
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE")); //$NON-NLS-1$
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0d;
			gc.weighty = 1.0d;
			descriptionPanel.add(notesScrollPanel, gc);
			
			// The layout of the panel
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel testDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL")); //$NON-NLS-1$
			// The two labels coloured as required match the two fields the OK action rejects when
			// empty: the date and the cost owner.
			testDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(testDateLabel, Font.BOLD, true);
			add(testDateLabel, gc);
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel famachaScoreLabel = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"), JLabel.LEFT); //$NON-NLS-1$
			add(famachaScoreLabel, gc);
			gc.gridy = 2;
			JLabel fecalEggCountLabel = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"), JLabel.LEFT); //$NON-NLS-1$
			add(fecalEggCountLabel, gc);
			gc.gridy = 4;
			JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), JLabel.LEFT); //$NON-NLS-1$
			add(treatmentCostLabel, gc);
			gc.gridy = 5;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT); //$NON-NLS-1$
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0d;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 5, 5);
			m_testDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(java.util.Calendar.DAY_OF_MONTH));
			// Calendar.MONTH counts from zero, so March comes back as 2 and is stored as 3.
			selectedDate.setMonth(today.get(java.util.Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(java.util.Calendar.YEAR));
			m_testDateValue.setDate(selectedDate);
			add(m_testDateValue, gc);
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_famachaScoreValue = new NumberEntryTextField(10);
			add(m_famachaScoreValue, gc);
			gc.gridy = 2;
			m_fecalEggCountValue = new NumberEntryTextField(10);
			add(m_fecalEggCountValue, gc);
			gc.gridy = 4;
			m_testCostValue = new NumberEntryTextField(10);
			add(m_testCostValue, gc);
			gc.gridy = 5;
			// Entity id "0" of the owner category supplies the default owner name; only the text
			// is set here, while the OK action reads the selected row.
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0"); //$NON-NLS-1$ //$NON-NLS-2$
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);

			gc.gridx = 0;
			gc.gridy = 6;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0d;
			gc.insets = new RMInsets(5, 5, 5, 5);
			add(descriptionPanel, gc);
			
			// The dialog buttons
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
			gc.weighty = 0.0d;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}
		
		public void doLayout()
		{
			super.doLayout();
			// Focus is requested only once the panel is visible, and again on any later layout
			// pass while it stays visible.
			if (isVisible())
			{
				// Ensure the initial focus is set properly
				m_testDateValue.requestFocus();
			}
		}
	}
	
	/**
	 * Runs after the dialog is hidden and before dispose. It removes the child components and
	 * detaches both actions from their buttons. It leaves m_testInfo and m_cancelled alone, so the
	 * caller can still read them.
	 */
	public void clear()
	{
		// Clear all objects explicitly, so they can be freed.
		this.removeAll();
		m_treatAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK")); //$NON-NLS-1$
		}
		
		// This is invoked when the OK button is pressed
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// A fresh event on each press keeps values from an earlier failed attempt out of
				// the new one.
				m_testInfo = new ParasiteTestsEvent();
				m_testInfo.setEventDate(m_testDateValue.getDate());
				
				m_testInfo.setFamaachaScore(m_famachaScoreValue.getText());
				m_testInfo.setFecalEggCount(m_fecalEggCountValue.getText());
				m_testInfo.setDescription(m_notesValue.getText());
				m_testInfo.setTestCost(m_testCostValue.getText());
				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// "-1" marks that no owner row is selected; the same value is rejected by the
				// owner check below.
				String selectedId = (selection != null) ? selection.entityId : "-1"; //$NON-NLS-1$
				m_testInfo.setCostOwner(selectedId);
				
				// The checks run in order and only the first failure is shown. That message leaves
				// the dialog open with all fields intact so the user can correct them. A year of
				// zero or less is treated as no date entered.
				if (m_testInfo.getEventDate().getYear() <= 0)
				{
					// No date was entered
					String message = UIConstants.loadString("E_TEST_DATE_REQUIRED"); //$NON-NLS-1$
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, message);
				}
				else if (!RanchCalculator.isDateValid(m_testInfo.getEventDate()))
				{
					// The date is not valid
					String message = UIConstants.loadString("E_TEST_DATE_INVALID"); //$NON-NLS-1$
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, message);
				}
				else if (m_testInfo.getEventDate().isBefore(m_earliestDate))
				{
					// The date for the event is before the earliest allowed date
					String message = UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)); //$NON-NLS-1$
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, message);
				}
				else if ((selection == null) || selection.entityId.equals("-1")) //$NON-NLS-1$
				{
					// There is no owner specified for the test cost
					String message = UIConstants.loadString("E_COST_OWNER_REQUIRED"); //$NON-NLS-1$
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, message);
				}
				else
				{
					// The flag is set before hiding, because hiding releases the blocked show() in
					// the constructor and the caller reads the flag straight after.
					m_cancelled = false;
					ParasiteTestsDialog.this.setVisible(false);
					clear();
					ParasiteTestsDialog.this.dispose();
				}
			}
			catch (Throwable exc)
			{
				// Any failure while building or checking the event is logged and shown in an error
				// dialog, and the dialog stays open.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL")); //$NON-NLS-1$
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Set before hiding for the same reason as in the OK action, so the caller sees
				// the cancel when show() returns.
				m_cancelled = true;
				ParasiteTestsDialog.this.setVisible(false);
				clear();
				ParasiteTestsDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Starts true so that every path other than a successful OK reports a cancel.
	 */
	private boolean m_cancelled = true;
	private DateEntryField m_testDateValue = null;
	private NumberEntryTextField m_famachaScoreValue = null;
	private NumberEntryTextField m_fecalEggCountValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	private ParasiteTestsEvent m_testInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private TreatAnimalPanel m_treatAnimalPanel = null;
	/**
	 * Lower bound for the test date, held for the date check in the OK action.
	 */
	private Date m_earliestDate = null;
}
