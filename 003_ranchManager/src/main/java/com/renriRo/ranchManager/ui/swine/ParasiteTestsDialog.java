/*
 * Shows a modal dialog that collects one parasite test record (test date, FAMACHA score, fecal egg
 * count, cost, cost owner and notes) and builds a ParasiteTestsEvent from it. The constructor lays
 * out the panel, centres the dialog on the application frame and blocks in show() until the dialog
 * is hidden, so a caller reads isCancelled and getTreatmentInfo after the constructor returns. OK
 * validates the entries and clears the cancelled flag only when every check passes. Cancel keeps
 * the flag true. Both actions then hide, clear and dispose the dialog. The inner classes share the
 * dialog's fields, which the panel fills and the actions read.
 */
package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.swine.ParasiteTestsEvent;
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
import javax.swing.SwingConstants;

/**************************************************************
 * This dialog is used to record information about the 
 * parasite tests for the animal
 */
public class ParasiteTestsDialog extends JDialog
{
	/**
	 * earliestDate is the lower bound for the test date; the constructor does not return until the
	 * user closes the dialog.
	 */
	public ParasiteTestsDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());
		
		m_earliestDate = earliestDate;
		
		// The parent's size and location are read so the dialog can be centred over it once its
		// own size is set.
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());	
		setSize(UIHelper.getScaledDimension(500, 450));
		// If the scaled size is 500x450 and the parent sits at (100,50) with size 1000x800, x is
		// 100+500-250=350 and y is 50+400-225=225.
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
					parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_PARASTITE_TESTS_TITLE"));

		m_treatAnimalPanel = new TreatAnimalPanel();
		getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER); 
		
		// Modality must be set before show() so that show() blocks; closing the window by its
		// frame leaves m_cancelled at its default of true.
		setModal(true);		
		show();	
	}

	public boolean isCancelled()
	{
		return m_cancelled;
	}
	
	public ParasiteTestsEvent getTreatmentInfo()
	{
		return m_testInfo;
	}

	public class TreatAnimalPanel extends JPanel
	{
		public TreatAnimalPanel()
		{
			setLayout(new RanchManagerGridBagLayout());
			
			// The notes area wraps at word boundaries and sits in a scroll pane inside a titled
			// panel that fills all of its space.
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			// One constraints object is reused for the left column of labels; row 3 is left empty,
			// so fecal egg count at row 2 is followed by test cost at row 4.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;		
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel testDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
			// The date and cost owner labels get the required-field colour and bold font, matching
			// the two fields OK refuses to leave empty.
			testDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(testDateLabel, Font.BOLD, true);
			add(testDateLabel, gc);
			
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
		  	JLabel famachaScoreLabel = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"), SwingConstants.LEFT);
			add(famachaScoreLabel, gc);	
			
			gc.gridy = 2;
		  	JLabel fecalEggCountLabel = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"), SwingConstants.LEFT);
			add(fecalEggCountLabel, gc);	

			gc.gridy = 4;
		  	JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), SwingConstants.LEFT);
			add(treatmentCostLabel, gc);

			gc.gridy = 5;
		  	JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			// Fields take columns 1 to 3 and stretch horizontally; each later field keeps these
			// settings and changes only gridy, and sometimes insets.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 5, 5);		
			m_testDateValue = new DateEntryField();	
			
			// initialize it to today's date
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
			// GregorianCalendar counts months from zero, so January is 0 and is stored as 1.
			selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
			selectedDate.setYear(today.get(GregorianCalendar.YEAR));			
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
			// Prefills the owner field with the display name of the owner loaded under id "0" from
			// OwnerCategory.
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName()); 
			add(m_costOwnerValue, gc);
			
			// The notes panel spans all four columns on row 6 and alone takes vertical weight, so
			// it absorbs any extra height.
			gc.gridx = 0;
			gc.gridy = 6;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);		
			add(descriptionPanel, gc);
			
			// create the buttons panel
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);	
			m_cancelButton = cancelButton;
			
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			
			// Row 7 holds the buttons in column 3; weighty is reset to zero so this row does not
			// grow.
			gc.gridx = 3;
			gc.gridy = 7;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * Sets the initial focus after the layout is complete
		 */
		public void doLayout()
		{
			// Runs on every layout pass, so focus returns to the date field whenever the visible
			// panel is laid out again.
			super.doLayout();
			if (isVisible())
			{
				m_testDateValue.requestFocus();
			}
		}			
	}
	
	/**
	 * Drops the components and detaches each action from its button once the dialog is finished.
	 */
	public void clear()
	{
		removeAll();
		m_treatAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	/*************************************************************
	 * This class performs the action when the OK button is pressed
	 */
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
				// The event is built before validation, so it holds the last attempt even when a
				// check rejects it; isCancelled tells whether it was accepted.
				m_testInfo  = new ParasiteTestsEvent();
				m_testInfo.setEventDate(m_testDateValue.getDate());
				// The numeric fields are passed on as raw text without parsing.
				m_testInfo.setFamaachaScore(m_famachaScoreValue.getText());
				m_testInfo.setFecalEggCount(m_fecalEggCountValue.getText());
				m_testInfo.setDescription(m_notesValue.getText());
				m_testInfo.setTestCost(m_testCostValue.getText());

			 	EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();		
				// With no owner row selected, the owner id is recorded as "-1".
				m_testInfo.setCostOwner((selection == null ? "-1" : selection.entityId));
				
				// Checks run in this order: date present (a year of zero or less counts as
				// missing), date valid, date not before the earliest allowed, owner chosen. The
				// first failure shows its message and returns, leaving the dialog open and
				// m_cancelled unchanged.
				if (m_testInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_TEST_DATE_REQUIRED"));
					return;
				}
				else if (!RanchCalculator.isDateValid(m_testInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_TEST_DATE_INVALID"));
					return;
				}
				else if (m_testInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));	
					return;
				}				
				else if (selection == null || selection.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				
				// The flag is set before hiding, so it is already false when the blocked show() in
				// the constructor returns.
				m_cancelled = false;
				ParasiteTestsDialog.this.setVisible(false);
				clear();
				ParasiteTestsDialog.this.dispose();
			}
			catch (Throwable exc)
		 	{
				// Any failure is logged and reported, and the dialog stays open.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		 	}
		}
	}
	
	/*************************************************************
	 * This class performs the action when the Cancel button is pressed
	 */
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
				// Keeps the flag true so the caller ignores whatever m_testInfo holds.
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
	
	// track when the dialog is cancelled
	private boolean m_cancelled = true;
	
	// the panel components
	private DateEntryField m_testDateValue = null;
	/**
	 * These fields are created by the panel and read as text by OkAction.
	 */
	private NumberEntryTextField m_famachaScoreValue = null;
	private NumberEntryTextField m_fecalEggCountValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;

	// holds the updated parasite tests data
	private ParasiteTestsEvent m_testInfo = null;
	
	// the buttons
  	private JButton m_okButton = null;
  	/**
  	 * The buttons are kept so clear() can detach their actions.
  	 */
  	private JButton m_cancelButton = null;

  	// the button actions
  	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;

	// the main panel
	private TreatAnimalPanel m_treatAnimalPanel = null;
	
	// the earliest date to allow
	private Date m_earliestDate = null;
}
