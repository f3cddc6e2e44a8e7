/*
 * Modal dialog that collects one parasite test: date, FAMACHA score, fecal egg count, cost, cost
 * owner and notes. The constructor centres it over the application frame, builds the panel and
 * shows it modally, so it returns only once the dialog is hidden. OkAction builds a
 * ParasiteTestsEvent from the fields and validates it, and only when every check passes does it
 * clear m_cancelled and dispose. Callers then read isCancelled and, if it is false,
 * getTreatmentInfo. Because m_cancelled starts true, a dialog closed any way other than a
 * successful OK reports cancelled.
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
 * This dialog is used to input the information about one parasite test for 
 * an animal.
 */

public	class	ParasiteTestsDialog	extends	JDialog
{
	public ParasiteTestsDialog(
			Date		earliestDate)
	{
		super (RanchManagerApplication.getApplicationFrame ());
		
		// Stored before the panel is built; OkAction rejects test dates before this bound.
		m_earliestDate = earliestDate;
		Dimension	appSize =
				RanchManagerApplication.getApplicationFrame().getSize ();
		Point		appLoc =
				RanchManagerApplication.getApplicationFrame().getLocation ();
		getContentPane().setLayout (new BorderLayout ());
		setSize (UIHelper.getScaledDimension (500, 450));
		// The dialog is centred on the frame. For a frame at x 100 with width 1200 and a scaled
		// dialog width of 500, x = 100 + 600 - 250 = 450.
		setLocation(appLoc.x + (appSize.width / 2) - (getSize ().width / 2),
				appLoc.y + (appSize.height / 2) - (getSize ().height / 2));
		setTitle (UIConstants.loadString ("S_PARASTITE_TESTS_TITLE"));
		
		m_treatAnimalPanel = new TreatAnimalPanel();
		getContentPane().add (m_treatAnimalPanel, BorderLayout.CENTER);
		
		// Modality is set before show, so show blocks here until OK or Cancel hides the dialog.
		setModal (true);
		show ();
	}


	
	/**
	 * Check to see if this dialog was cancelled or not.
	 * @return	boolean				True if the dialog was canceled,
	 * 									false for OK.
	 */

	public boolean isCancelled ()
	{
		// Stays true until OkAction passes all validation checks.
		return m_cancelled;
	}						// end of isCancelled ()

	
	
	/**
	 * Return the test information entered by the user.
	 * @return	ParasiteTestsEvent	Object with the test information
	 * 									for the animal.
	 */

	public		ParasiteTestsEvent	getTreatmentInfo ()
	{
		// May be null, or an event from a rejected OK attempt, so it is meaningful only when
		// isCancelled returns false.
		return	m_testInfo;
	}						// end of getTreatmentInfo ()

	
	
	/**
	 * This is the JPanel that contains the GUI elements for the dialog.
	 */
	
	public class TreatAnimalPanel	extends	JPanel
	{
		/************************************************************************************
		 * CONSTRUCTOR
		 ***********************************************************************************/

		public TreatAnimalPanel()
		{
			// Labels sit in column 0 on rows 0, 1, 2, 4 and 5, each field sits beside its label
			// spanning three columns, notes fill row 6, and the buttons go in row 7.
			setLayout (new RanchManagerGridBagLayout ());
			m_notesValue = new JTextArea ();
			m_notesValue.setLineWrap (true);
			m_notesValue.setWrapStyleWord (true);
			m_notesValue.setFont (UIHelper.updateValueFont (m_notesValue.getFont()));
			JScrollPane		scrollingNotes = new JScrollPane (m_notesValue);
			TitleBorderPanel		descriptionPanel = 
					new TitleBorderPanel (UIConstants.loadString ("S_NOTES_TITLE"));
			descriptionPanel.setLayout (new RanchManagerGridBagLayout ());
			GridBagConstraints		c = new GridBagConstraints ();
			c.gridx      = 0;
			c.gridy      = 0;
			c.anchor     = GridBagConstraints.WEST;
			c.fill       = GridBagConstraints.BOTH;
			c.weightx    = 1;
			c.weighty    = 1.0;
			descriptionPanel.add (scrollingNotes, c);

			// The constraints object is reused from here on, and each block changes only the
			// fields it sets, so fill, anchor and weights carry forward.
			c = new GridBagConstraints ();
			c.gridx      = 0;
			c.gridy      = 0;
			c.fill       = GridBagConstraints.BOTH;
			c.anchor     = GridBagConstraints.WEST;
			c.insets     = new RMInsets (5, 5, 5, 5);
			JLabel	treatDateLabel =
					new JLabel (UIConstants.loadString ("S_TEST_DATE_LABEL"));
			// The date and cost owner labels are coloured and bolded as required, matching the two
			// fields OkAction insists on.
			treatDateLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont (treatDateLabel, Font.BOLD, true);
			add (treatDateLabel, c);

			c.gridy      = 1;
			c.insets     = new RMInsets (0, 5, 5, 5);
			JLabel treatForLabel =
					new JLabel (UIConstants.loadString ("S_FAMACHA_SCORE_LABEL"),
					SwingConstants.LEFT);
			add (treatForLabel, c);

			c.gridy      = 2;
			JLabel treatWithLabel =
					new JLabel (UIConstants.loadString ("S_FECAL_EGG_COUNT_LABEL"),
					SwingConstants.LEFT);
			add (treatWithLabel, c);

			c.gridy      = 4;
			JLabel	treatmentCostLabel =
					new JLabel (UIConstants.loadString ("S_TEST_COST_LABEL"),
					SwingConstants.LEFT);
			add (treatmentCostLabel, c);

			c.gridy      = 5;
			JLabel	costOwnerLabel =
					new JLabel (UIConstants.loadString ("S_COST_OWNER_LABEL"),
					SwingConstants.LEFT);
			costOwnerLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont (costOwnerLabel, Font.BOLD, true);
			add (costOwnerLabel, c);

			// Switching to column 1 with weightx 1 lets the entry fields take the extra width.
			c.gridx      = 1;
			c.gridy      = 0;
			c.fill       = GridBagConstraints.HORIZONTAL;
			c.weightx    = 1.0;
			c.gridwidth  = 3;
			c.anchor     = GridBagConstraints.EAST;
			c.insets     = new RMInsets (5, 0, 5, 5);
			m_testDateValue = new DateEntryField ();
			Date	testDate = new Date ();
			GregorianCalendar		cal = new GregorianCalendar ();
			testDate.setDay (cal.get (Calendar.DAY_OF_MONTH));
			// Calendar.MONTH is zero-based, so January's 0 becomes 1 here; the field starts at
			// today's date.
			testDate.setMonth (cal.get (Calendar.MONTH) + 1);
			testDate.setYear (cal.get (Calendar.YEAR));
			m_testDateValue.setDate (testDate);
			add (m_testDateValue, c);
		
			c.gridy      = 1;
			c.gridwidth  = 3;
			c.insets     = new RMInsets (0, 0, 5, 5);
			m_famachaScoreValue = new NumberEntryTextField (10);
			add (m_famachaScoreValue, c);

			c.gridy      = 2;
			m_fecalEggCountValue = new NumberEntryTextField (10);
			add (m_fecalEggCountValue, c);

			c.gridy      = 4;
			m_testCostValue = new NumberEntryTextField (10);
			add (m_testCostValue, c);

			c.gridy      = 5;
			// The owner field starts with the display name of the owner entity stored under id
			// "0".
			Owner			productOwner = 
					(Owner) RanchManagerDataModel.getInstance().
							retrieveDataCategory ("OwnerCategory").
									loadEntity ("0");
			m_costOwnerValue = new AutoCompleteTextField (1, new ManagedOwnerTableModel ());
			m_costOwnerValue.setText (productOwner.getDisplayName());
			add (m_costOwnerValue, c);
		
			// The notes panel spans all four columns, and weighty 1 gives it the spare vertical
			// space.
			c.gridx      = 0;
			c.gridy      = 6;
			c.gridwidth  = 4;
			c.fill       = GridBagConstraints.BOTH;
			c.weighty    = 1.0;
			c.insets     = new RMInsets(5, 5, 5, 5);
			add (descriptionPanel, c);

			// The actions are kept in fields so clear() can detach them from their buttons.
			m_okAction = new OkAction ();
			JButton	okButton = new JButton (m_okAction);
			m_okButton =  okButton;
			m_cancelAction = new CancelAction ();
			JButton	cancelButton = new JButton (m_cancelAction);
			m_cancelButton =  cancelButton;
		
			JPanel	buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
			buttonPanel.add (okButton);
			buttonPanel.add (cancelButton);
			// The button row sits in the last column at the bottom right; weighty 0 keeps it from
			// growing.
			c.gridx      = 3;
			c.gridy      = 7;
			c.gridwidth  = 1;
			c.weighty    = 0.0;
			c.fill       = GridBagConstraints.HORIZONTAL;
			c.insets     = new RMInsets (0, 2, 2, 0);
			c.anchor     = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, c);
		}
		
		
		
		/**
		 * Do the layout of components in the panel, and then set the focus
		 * into the test date field.
		 */

		public	void		doLayout ()
		{
			// Focus is requested after every layout pass while the panel is visible, so the date
			// field has focus when the dialog first appears.
			super.doLayout();
		
		
			if (isVisible ())
			{
				m_testDateValue.requestFocus ();
			}
		}				// end of doLayout ()
	}					// end of TreatAnimalPanel
	
	
	
	/**
	 * Called by both OK and Cancel after hiding and before dispose. It strips the components and
	 * unhooks the button listeners.
	 */
	public void clear()
	{
		removeAll();
		m_treatAnimalPanel.removeAll();
		m_okButton.removeActionListener (m_okAction);
		m_cancelButton.removeActionListener (m_cancelAction);
	}				// end of clear()



	/**
	 * Validate the entered test information and close the dialog.
	 */
	
	public class OkAction	extends	AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}


		
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// A new event is built on each OK press, so a rejected attempt is replaced on the
				// next one.
				m_testInfo = new ParasiteTestsEvent ();
				m_testInfo.setEventDate (m_testDateValue.getDate ());
				m_testInfo.setFamaachaScore (m_famachaScoreValue.getText ());
				m_testInfo.setFecalEggCount (m_fecalEggCountValue.getText ());
				m_testInfo.setDescription (m_notesValue.getText ());
				m_testInfo.setTestCost (m_testCostValue.getText ());
				EntityItem			costOwnerWidget = 
						(EntityItem) m_costOwnerValue.getCurrentlySelectedRow ();
				// With no selected row the owner id becomes "-1", the same value the owner check
				// below rejects.
				m_testInfo.setCostOwner (((costOwnerWidget == null) ?
						"-1" : costOwnerWidget.entityId));
			
				// Do some validation checks
				if (m_testInfo.getEventDate ().getYear () <= 0)
				{
					// The checks run in order, and the first failure shows a message and returns,
					// leaving the dialog open and m_cancelled true.
					RanchManagerMessageDialog.displayMessage (
							ParasiteTestsDialog.this,
							UIConstants.loadString ("E_TEST_DATE_REQUIRED"));
					return;
				}
				if (!RanchCalculator.isDateValid (m_testInfo.getEventDate ()))
				{
					RanchManagerMessageDialog.displayMessage (
							ParasiteTestsDialog.this,
							UIConstants.loadString ("E_TEST_DATE_INVALID"));
					return;
				}
				// A date earlier than the bound from the selected animals is refused, and the
				// message shows that bound.
				if (m_testInfo.getEventDate ().isBefore (m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage (
							ParasiteTestsDialog.this,
							UIConstants.loadString ("E_ACTION_DATE_TOO_EARLY",
							RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				// A cost owner must come from a selected row with an id other than "-1"; typed
				// text alone does not count.
				if ((costOwnerWidget == null) ||
					(costOwnerWidget.entityId.equals ("-1")))
				{
					RanchManagerMessageDialog.displayMessage (
							ParasiteTestsDialog.this,
							UIConstants.loadString ("E_COST_OWNER_REQUIRED"));
					return;
				}
			
				// All checks passed.
				m_cancelled = false;
				// Hiding the dialog ends the modal show, so the constructor returns to the caller.
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable		exc)
			{
				// An error here leaves the dialog open and m_cancelled unchanged.
				RanchManagerErrorDialog.displayError
						(LogService.error (this, exc, exc.getMessage()));
			}
		}					// end of actionPerformed()
	}						// end of inner class OkAction



	/**
	 * Cancel this dialog and dispose of it.
	 */
	
	public class CancelAction	extends	AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}


		
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// Sets the flag to true explicitly, even if an earlier OK attempt was rejected.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable		exc)
			{
				RanchManagerErrorDialog.displayError
						(LogService.error (this, exc, exc.getMessage()));
			}
		}					// end of actionPerformed()
	}						// end of inner class CancelAction



	/**
	 * Starts true so any close without a successful OK reads as cancelled.
	 */
	private boolean			m_cancelled = true;
	private DateEntryField	m_testDateValue = null;
	private NumberEntryTextField
							m_famachaScoreValue = null;
	private NumberEntryTextField
							m_fecalEggCountValue = null;
	private NumberEntryTextField
							m_testCostValue = null;
	private AutoCompleteTextField
							m_costOwnerValue = null;
	private JTextArea		m_notesValue = null;
	private ParasiteTestsEvent
							m_testInfo = null;
	private	JButton			m_okButton = null;
	private JButton			m_cancelButton = null;
	private OkAction		m_okAction = null;
	private CancelAction	m_cancelAction = null;
	private TreatAnimalPanel
							m_treatAnimalPanel = null;
	private Date			m_earliestDate = null;
}					// end of ParasiteTestsDialog
