package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.PregCheckAnimalEvent;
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
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Dialog for entering a pregnancy check for beef animals. 
 */
public class PregCheckAnimalDialog extends JDialog
{
	/***************************************************************************
	 * 																		   *
	 * 							INNER AND ANONYMOUS CLASSES					   *
	 * 																		   *
	 ***************************************************************************/
	public class PragTestAnimalPanel extends JPanel
	{
		/**
		 * Labels sit in column 0, rows 0 to 4. The value fields start in column 1 and span three
		 * columns. Row 5 holds the notes panel across all four columns, and row 6 holds the
		 * buttons.
		 */
		public PragTestAnimalPanel ()
		{
			// add elements to this dialog now
			setLayout (new RanchManagerGridBagLayout ());
			m_notesValue = new JTextArea ();
			m_notesValue.setLineWrap (true);
			m_notesValue.setWrapStyleWord (true);
			m_notesValue.setFont (UIHelper.updateValueFont (m_notesValue.getFont ()));
			JScrollPane notesScrollPanel = new JScrollPane (m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel (
				UIConstants.loadString ("S_NOTES_TITLE"));
			descriptionPanel.setLayout (new RanchManagerGridBagLayout ());
			GridBagConstraints gc = new GridBagConstraints ();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0d;
			gc.weighty = 1.0d;
			descriptionPanel.add (notesScrollPanel, gc);
			// A fresh constraints object keeps the notes panel's weights from carrying over to the
			// label column.
			gc = new GridBagConstraints ();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			// Only the first label gets a top inset of 5; the later labels use 0.
			gc.insets = new RMInsets (5, 5, 5, 5);
			JLabel treatDateLabel =
				new JLabel (UIConstants.loadString ("S_TEST_DATE_LABEL"));
			// The two labels shown as required are the test date and the cost owner, the two
			// fields the OK action will not accept empty.
			treatDateLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont (treatDateLabel, Font.BOLD, true);
			add (treatDateLabel, gc);
			gc.gridy++;
			gc.insets = new RMInsets (0, 5, 5, 5);
			JLabel treatForLabel = new JLabel (UIConstants.loadString ("S_ESTIMATED_DUE_DATE_LABEL"),
				SwingConstants.LEFT);
			add (treatForLabel, gc);
			gc.gridy++;
			JLabel treatWithLabel = new JLabel (UIConstants.loadString ("S_TEST_PASSED_LABEL"),
				SwingConstants.LEFT);
			add (treatWithLabel, gc);
			gc.gridy++;
			JLabel treatmentCostLabel = new JLabel (UIConstants.loadString ("S_TEST_COST_LABEL"),
				SwingConstants.LEFT);
			add (treatmentCostLabel, gc);
			gc.gridy++;
			JLabel costOwnerLabel = new JLabel (UIConstants.loadString ("S_COST_OWNER_LABEL"),
				SwingConstants.LEFT);
			costOwnerLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont (costOwnerLabel, Font.BOLD, true);
			add (costOwnerLabel, gc);
			gc.gridx++;
			gc.gridy = 0;
			// With weightx 1 the value column takes all the extra width, while the label column
			// keeps its preferred width.
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0d;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets (0, 0, 5, 5);
			m_testDateValue = new DateEntryField ();
			// The test date starts as today; GregorianCalendar months start at zero, hence the
			// plus one.
			Date selectedDate = new Date ();
			GregorianCalendar today = new GregorianCalendar ();
			selectedDate.setDay (today.get (GregorianCalendar.DAY_OF_MONTH));
			selectedDate.setMonth (today.get (GregorianCalendar.MONTH) + 1);
			selectedDate.setYear (today.get (GregorianCalendar.YEAR));
			m_testDateValue.setDate (selectedDate);
			add (m_testDateValue, gc);
			gc.gridy++;
			gc.gridwidth = 3;
			gc.insets = new RMInsets (0, 0, 5, 5);
			m_estimatedDueDateValue = new DateEntryField ();
			add (m_estimatedDueDateValue, gc);
			gc.gridy++;
			// The test result box starts checked, so a passed test is the default.
			m_testResultValue = new JCheckBox ("", true);
			add (m_testResultValue, gc);
			gc.gridy++;
			m_testCostValue = new NumberEntryTextField (10);
			add (m_testCostValue, gc);
			gc.gridy++;
			// The cost owner field is prefilled with the display name of the owner loaded with id
			// "0".
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance ().
				retrieveDataCategory ("OwnerCategory").
				loadEntity ("0");
			m_costOwnerValue = new AutoCompleteTextField (1, new ManagedOwnerTableModel ());
			m_costOwnerValue.setText (productOwner.getDisplayName ());
			add (m_costOwnerValue, gc);
			gc.gridx = 0;
			gc.gridy++;
			// The notes panel spans all four columns and takes all the extra height because its
			// weighty is 1.
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			gc.insets = new RMInsets (5, 5, 5, 5);
			add (descriptionPanel, gc);
			// The buttons and actions are kept in fields so clear can detach each action from its
			// button.
			m_okAction = new OkAction ();
			JButton okButton = new JButton (m_okAction);
			m_okButton = okButton;
			m_cancelAction = new CancelAction ();
			JButton cancelButton = new JButton (m_cancelAction);
			m_cancelButton = cancelButton;
			JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
			buttonPanel.add (okButton);
			buttonPanel.add (cancelButton);
			// The buttons sit in the last column of the row below the notes panel, anchored to the
			// bottom right.
			gc.gridx = 3;
			gc.gridy++;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets (0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add (buttonPanel, gc);
		}

		/***************************************************************************
		 * 																		   *
		 * 						UI EVENT HANDLING METHODS	 					   *
		 * 																		   *
		 ***************************************************************************/
		/**
		 * This method is overridden so that the test date field gets
		 * the focus as soon as possible.
		 */
		public void doLayout()
		{
			// Layout runs when the dialog is first shown, so focus goes to the test date as soon
			// as the panel is visible.
			super.doLayout();
			if (isVisible ())
			{
				m_testDateValue.requestFocus ();
			}
		}
	}

	/**
	 * Class which handles the ok action for this dialog
	 */
	public class OkAction extends AbstractAction
	{
		/**
		 * Creates the ok action for this dialog
		 */
		public OkAction ()
		{
			super (UIMainConstants.loadString ("S_OK"));
		}

		/**
		 * Action to perform the OK operation for this dialog
		 */
		public void actionPerformed (ActionEvent event)
		{
			// The event is built from the fields before validation. After a rejected press,
			// getPragCheckInfo returns that unchecked event while isCancelled stays true.
			try
			{
				// first save the current contents back to the animal event
				m_pragCheckInfo = new PregCheckAnimalEvent ();
				// A year of zero or less is treated below as a missing test date.
				m_pragCheckInfo.setEventDate (m_testDateValue.getDate ());
				m_pragCheckInfo.setEstimatedDueDate (m_estimatedDueDateValue.getDate ());
				m_pragCheckInfo.setTestResult (m_testResultValue.isSelected ());
				m_pragCheckInfo.setDescription (m_notesValue.getText ());
				// The cost is stored as the raw field text.
				m_pragCheckInfo.setTestCost (m_testCostValue.getText ());
				EntityItem selection = (EntityItem)m_costOwnerValue.
					getCurrentlySelectedRow ();
				// An owner typed without choosing a row has no selection and is stored as "-1",
				// which the check further down rejects.
				m_pragCheckInfo.setCostOwner ((selection == null) ?
					"-1" : selection.entityId);
				
				// check for valid fields now. The test date is required and
				// must be a valid date
				if (m_pragCheckInfo.getEventDate ().getYear () <= 0)
				{
					RanchManagerMessageDialog.displayMessage (PregCheckAnimalDialog.
						this, UIConstants.loadString ("E_TEST_DATE_REQUIRED"));
					return;
				}
				// The year check runs first, so an empty date gets the "required" message rather
				// than the "invalid" one.
				if (RanchCalculator.isDateValid (m_pragCheckInfo.getEventDate ()) == false)
				{
					RanchManagerMessageDialog.displayMessage (PregCheckAnimalDialog.
						this, UIConstants.loadString ("E_TEST_DATE_INVALID"));
					return;
				}
				
				// the event date must not be before the birth dates of the
				// animals
				if (m_pragCheckInfo.getEventDate ().isBefore (m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage (PregCheckAnimalDialog.
						this, UIConstants.loadString ("E_ACTION_DATE_TOO_EARLY",
						RanchCalculator.getDateString (m_earliestDate)));
					return;
				}
				// the cost owner must be specified
				if ((selection == null) || (selection.entityId.equals ("-1")))
				{
					RanchManagerMessageDialog.displayMessage (PregCheckAnimalDialog.
						this, UIConstants.loadString ("E_COST_OWNER_REQUIRED"));
					return;
				}
				// m_cancelled is cleared only after every check has passed; closing the window in
				// any other way leaves it true and the caller treats that as a cancel.
				m_cancelled = false;
				// Hiding the modal dialog ends the blocking show, and control returns to the code
				// that created the dialog.
				setVisible (false);
				// clear runs after hiding and before dispose, dropping children and listeners so
				// the closed dialog holds no references to them.
				clear ();
				dispose ();
			}
			catch (Throwable exc)
			{
				// A failure is reported, the dialog stays open and m_cancelled is left unchanged.
				RanchManagerErrorDialog.displayError (LogService.error (this, 
					exc, exc.getMessage ()));
			}
		}
	}

	/**
	 * Class which handles the cancel action for this dialog
	 */
	public class CancelAction extends AbstractAction
	{
		/**
		 * Creates the cancel action for this dialog
		 */
		public CancelAction ()
		{
			super (UIMainConstants.loadString ("S_CANCEL"));
		}

		/**
		 * Action to perform the cancel operation for this dialog. 
		 */
		public void actionPerformed (ActionEvent event)
		{
			try
			{
				// Cancel leaves m_pragCheckInfo as it was; the caller must check isCancelled
				// before reading it.
				m_cancelled = true;
				setVisible (false);
				clear ();
				dispose ();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError (LogService.error (this, 
					exc, exc.getMessage ()));
			}
		}
	}

	/***************************************************************************
	 * 																		   *
	 * 								INSTANCE METHODS						   *
	 * 																		   *
	 ***************************************************************************/
	/**
	 * Creates and shows the modal dialog. The entered test date may not be
	 * before the supplied date.
	 */
	public PregCheckAnimalDialog (Date earliestDate)
	{
		// call on inherited
		super (RanchManagerApplication.getApplicationFrame ());

		// save off this date
		m_earliestDate  =earliestDate;
		
		// size the dialog and center it over the application frame
		Dimension parentSize = RanchManagerApplication.getApplicationFrame ().
			getSize ();
		Point parentLoc = RanchManagerApplication.getApplicationFrame ().getLocation ();
		getContentPane ().setLayout (new BorderLayout ());
		
		// The size is scaled from 500x450 and the dialog is centred over the frame; e.g. a
		// 1000x800 frame at (0,0) with an unscaled dialog puts it at (250,175).
		setSize (UIHelper.getScaledDimension (500, 450));
		setLocation (parentLoc.x + (parentSize.width / 2) -
			(getSize ().width / 2), parentLoc.y + (parentSize.height / 2) -
			(getSize ().height / 2));
		setTitle (UIConstants.loadString ("S_PRAG_CHECK_ANIMAL_TITLE"));

		// create the dialog content panel now
		m_pragCheckAnimalPanel = new PragTestAnimalPanel ();
		getContentPane ().add (m_pragCheckAnimalPanel, BorderLayout.CENTER);

		// now show the dialog
		setModal (true);
		// The dialog is modal, so show blocks until OK or Cancel hides it, and the result is ready
		// when the constructor returns.
		show ();
	}

	/**
	 * This method is used to tells us if this dialog was cancelled or not. 
	 */
  	public boolean isCancelled ()
	{
		// True until OK passes validation, so closing the window any other way counts as
		// cancelled.
		return (m_cancelled);
	}

	/**
	 * This method returns the animal event in existence for this operation if 
	 * it wasn't cancelled
	 */
  	public PregCheckAnimalEvent getPragCheckInfo ()
	{
		// This is null only if OK was never pressed. The value is usable only when isCancelled is
		// false.
		return (m_pragCheckInfo);
	}
	
	/**
	 * Cleans up the UI resources which are held by this dialog so that the dialog
	 * can be disposed of without any loose ends. 
	 */
	public void clear ()
	{
		// get rid of all references to objects. They are no longer needed
		removeAll ();
		// Removes the panel's fields and buttons and detaches both actions from their buttons.
		m_pragCheckAnimalPanel.removeAll ();
		m_okButton.removeActionListener (m_okAction);
		m_cancelButton.removeActionListener (m_cancelAction);
	}

	/***************************************************************************
	 * 																		   *
	 * 								INSTANCE DATA							   *
	 * 																		   *
	 ***************************************************************************/
	private boolean m_cancelled = true;
	/**
	 * These fields are filled by the panel constructor, which runs inside the dialog constructor
	 * before show.
	 */
	private DateEntryField m_testDateValue = null, m_estimatedDueDateValue = null;
	private JCheckBox m_testResultValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	private PregCheckAnimalEvent m_pragCheckInfo = null;
	private JButton m_okButton = null, m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private PragTestAnimalPanel m_pragCheckAnimalPanel = null;
	/**
	 * The calling action passes null here when no animals are selected.
	 */
	private Date m_earliestDate = null;
}
