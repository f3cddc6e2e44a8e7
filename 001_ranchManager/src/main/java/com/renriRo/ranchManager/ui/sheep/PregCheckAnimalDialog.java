/*
 * Modal dialog that records one animal's pregnancy check: test date, estimated due date, pass or
 * fail result, cost, cost owner and notes. The constructor builds the inner panel, centers the
 * dialog on the application frame, makes it modal and calls show(), so it returns only after OK or
 * Cancel hides the dialog. OkAction builds a PregCheckAnimalEvent from the fields and checks it
 * against the earliest date given to the constructor; only when every check passes does it clear
 * m_cancelled. CancelAction sets m_cancelled. Both close paths call clear() and dispose(). Callers
 * should test isCancelled() before using getPragCheckInfo().
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.PregCheckAnimalEvent;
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
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This class represents the dialog that get's the information about a 
 * specific sheep event pregnancy check to record for one animal.
 */

public class PregCheckAnimalDialog extends JDialog
{
	public PregCheckAnimalDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());
		
		// Must be stored before show() is called, because show() blocks and OkAction reads this
		// date while the dialog is open.
		m_earliestDate = earliestDate;
		
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point p = RanchManagerApplication.getApplicationFrame().getLocation();
        
        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(500, 450));
        // Centers the dialog over the frame. For example, a frame at (100, 50) sized 1000x800 with
        // a 500x450 dialog gives x = 100 + 500 - 250 = 350 and y = 50 + 400 - 225 = 225.
        setLocation( p.x + parentSize.width / 2 - getSize().width /2, 
                     p.y + parentSize.height / 2 - getSize().height / 2 );
        setTitle( UIConstants.loadString("S_PRAG_CHECK_ANIMAL_TITLE") );

		m_pragCheckAnimalPanel = new PragTestAnimalPanel();
		getContentPane().add(m_pragCheckAnimalPanel, BorderLayout.CENTER);

		// Modality has to be set before show() so that show() blocks until an action hides the
		// dialog.
		setModal( true );
        show();
	}
	
	/**
	 * Stays true unless OK passes every check. Because the field starts true, closing the window
	 * by any other means also counts as a cancel.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}
	
	/**
	 * This is null until OK is pressed. It can be non-null after a cancel if an earlier OK attempt
	 * failed a check, because the event is built before the checks run.
	 */
	public PregCheckAnimalEvent getPragCheckInfo()
	{
		return m_pragCheckInfo;
	}
	
	
	/**
	 * Labels go in column 0, rows 0 to 4. Each input sits in column 1 and spans three columns. The
	 * notes panel fills row 5 across four columns, and the buttons sit in row 6, column 3.
	 */
	public class PragTestAnimalPanel extends JPanel
	{
		public PragTestAnimalPanel()
		{
			super();
			
            setLayout(new RanchManagerGridBagLayout());

			m_notesValue = new JTextArea();

			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane jsp = new JScrollPane(m_notesValue);

			// The notes scroll pane is given weight 1.0 on both axes inside its titled panel, so
			// it grows with the dialog.
			TitleBorderPanel panel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
			panel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			panel.add(jsp, gbc);

			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new RMInsets(5, 5, 5, 5);
			
			JLabel jlTestDate = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
			// The test date and cost owner labels are styled as required fields. These are the two
			// inputs that OkAction refuses to leave empty.
			jlTestDate.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(jlTestDate, Font.BOLD, true);
			add(jlTestDate, gbc);
			
			gbc.gridy = 1;
			gbc.insets = new RMInsets(0, 5, 5, 5);
			JLabel jlTreatedFor = new JLabel(UIConstants.loadString("S_ESTIMATED_DUE_DATE_LABEL"), SwingConstants.LEFT);
			add(jlTreatedFor, gbc);
			
			gbc.gridy = 2;
			JLabel jlTestedWith = new JLabel(UIConstants.loadString("S_TEST_PASSED_LABEL"), SwingConstants.LEFT);
			add(jlTestedWith, gbc);
			
			gbc.gridy = 3;
			JLabel jlTreatmentCost = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), SwingConstants.LEFT);
			add(jlTreatmentCost, gbc);
			
			gbc.gridy = 4;
			JLabel jlCostOwner = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			jlCostOwner.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(jlCostOwner, Font.BOLD, true);
			add(jlCostOwner, gbc);

			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gbc.gridwidth = 3;		
			gbc.anchor = GridBagConstraints.EAST;
			gbc.insets = new RMInsets(0, 0, 5, 5);
			
			m_testDateValue = new DateEntryField();
			
			// The test date defaults to today. Calendar.MONTH is zero-based, so January's 0
			// becomes month 1.
			Date now = new Date();
			GregorianCalendar gc = new GregorianCalendar();
			now.setDay(gc.get(Calendar.DATE));
			now.setMonth(gc.get(Calendar.MONTH) + 1);
			now.setYear(gc.get(Calendar.YEAR));
			m_testDateValue.setDate(now);
			
			add(m_testDateValue, gbc);
			
			gbc.gridy = 1;
			gbc.gridwidth = 3;	
			gbc.insets = new RMInsets(0, 0, 5, 5);
			
			// The estimated due date starts empty, and OkAction does not check it.
			m_estimatedDueDateValue = new DateEntryField();
			
			add(m_estimatedDueDateValue, gbc);

			gbc.gridy = 2;
			
			// The test-passed box starts checked.
			m_testResultValue = new JCheckBox("", true);
			add(m_testResultValue, gbc);
			
			gbc.gridy = 3;

			m_testCostValue = new NumberEntryTextField(10);
			add(m_testCostValue, gbc);			

			gbc.gridy = 4;
			
			// The owner entity with id "0" provides the initial text of the cost owner field.
			Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(owner.getDisplayName());
			add(m_costOwnerValue, gbc);

			gbc.gridx = 0;
			gbc.gridy = 5;
			gbc.gridwidth = 4;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weighty = 1.0;
			gbc.insets = new RMInsets(5, 5, 5, 5);
			add(panel, gbc);

			m_okAction = new OkAction();
			JButton jOKButton = new JButton(m_okAction);
			m_okButton = jOKButton;
			m_cancelAction = new CancelAction();
			JButton jCancelButton = new JButton(m_cancelAction);
			m_cancelButton = jCancelButton;

			JPanel bottomActions = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			bottomActions.add(jOKButton);
			bottomActions.add(jCancelButton);

			gbc.gridx = 3;
			gbc.gridy = 6;
			gbc.gridwidth = 1;
			gbc.weighty = 0.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			// Button row: the buttons stay right-aligned in the last column and do not take extra
			// vertical space.
			gbc.insets = new RMInsets(0, 2, 2, 0);
			gbc.anchor = GridBagConstraints.SOUTHEAST;
			add(bottomActions, gbc);
		}
		
        /**
         * Each layout pass while the panel is visible moves keyboard focus back to the test date
         * field.
         */
        public void doLayout()
        {
            super.doLayout();
            if (isVisible())
            {
				m_testDateValue.requestFocus();
            }
        }
	}

	/**
	 * Detaches all components and removes each action from its button. Both close paths call this
	 * before dispose().
	 */
	public void clear()
	{
		removeAll();
		m_pragCheckAnimalPanel.removeAll();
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
		 * Logic that handles the event's when the OK button is pressed.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				// A fresh event is built on every press, so values from a rejected attempt are
				// replaced.
				m_pragCheckInfo = new PregCheckAnimalEvent();
				
				m_pragCheckInfo.setEventDate(m_testDateValue.getDate());
				m_pragCheckInfo.setEstimatedDueDate(m_estimatedDueDateValue.getDate());
				m_pragCheckInfo.setTestResult(m_testResultValue.isSelected());
				m_pragCheckInfo.setDescription(m_notesValue.getText());
				m_pragCheckInfo.setTestCost(m_testCostValue.getText());
				EntityItem ei = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				// "-1" marks that no owner row is selected.
				m_pragCheckInfo.setCostOwner(ei == null ? "-1" : ei.entityId);
				
				// The checks run in order and stop at the first failure. The dialog stays open, so
				// the user can correct the value and press OK again.
				if (m_pragCheckInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(PregCheckAnimalDialog.this, UIConstants.loadString("E_TEST_DATE_REQUIRED"));
					return;
				}
				if (!RanchCalculator.isDateValid(m_pragCheckInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(PregCheckAnimalDialog.this, UIConstants.loadString("E_TEST_DATE_INVALID"));
					return;
				}
				// A test date earlier than the constructor's earliest date is rejected, and the
				// message shows that earliest date.
				if (m_pragCheckInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(PregCheckAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				// The cost owner is required. This rejects both no selection and an entry whose id
				// is "-1".
				if (ei == null || ei.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(PregCheckAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				
		 		// Reached only after every check passes. This is the only place that marks the
		 		// dialog as not cancelled.
		 		m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch ( Throwable t )
			{
				// Any error is logged and shown, and the dialog stays open.
				RanchManagerErrorDialog.displayError( LogService.error(this,t,t.getMessage()) );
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
		 * Logic handling a cancel being pressed.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
		 		// Setting the flag before hiding the dialog ensures the caller, released from
		 		// show(), sees the cancel.
		 		m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch ( Throwable t )
			{
				RanchManagerErrorDialog.displayError( LogService.error(this,t,t.getMessage()) );
			}
		}
	}
	
	/**
	 * Starts true, so only a successful OK clears it.
	 */
	private boolean m_cancelled = true;
	private DateEntryField m_testDateValue = null;
	private DateEntryField m_estimatedDueDateValue = null;
	private JCheckBox m_testResultValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	
	private PregCheckAnimalEvent m_pragCheckInfo = null;

	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private PragTestAnimalPanel m_pragCheckAnimalPanel = null;
	private Date	m_earliestDate = null;
}
