/*
 * Modal dialog that collects a parasite test record (date, FAMACHA score, fecal egg count, cost,
 * cost owner and notes) and, on OK, builds a ParasiteTestsEvent that the caller reads back. The
 * constructor sizes the dialog, centres it on the application frame, adds the inner entry panel
 * and then blocks in show() until OK or Cancel hides it. OkAction validates the entry and clears
 * the cancelled flag only when every check passes; both actions then hide, clear and dispose the
 * dialog. Callers should check isCancelled() before using getTreatmentInfo(), because the event
 * object is built even when validation rejects it.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.ParasiteTestsEvent;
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

/**
 * Dialog for entering data about a parasite tests event.
 */
public class ParasiteTestsDialog extends JDialog
{
	/**
	 * Starts true so that any close other than a successful OK reports cancellation; only OkAction
	 * sets it false, and only after all checks pass.
	 */
	private boolean m_cancelled = true;

	private DateEntryField m_testDateValue = null;
	private NumberEntryTextField m_famachaScoreValue = null;
	private NumberEntryTextField m_fecalEggCountValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	
	private JTextArea m_notesValue = null;
	
	/**
	 * Rebuilt on every OK press, even when validation then rejects it, so a non-null value does
	 * not mean the entry was accepted.
	 */
	private ParasiteTestsEvent m_testInfo = null;
	
	/** OK button */
	private JButton m_okButton = null;
	
	/** cancel button */
	private JButton m_cancelButton = null;
	
	/** action for OK button */
	private OkAction m_okAction = null;
	
	/** action for cancel button */
	private CancelAction m_cancelAction = null;
	
	/** panel for entry of parasite tests information */
	private TreatAnimalPanel m_treatAnimalPanel = null;
	
	/**
	 * Lower bound for the test date; OkAction rejects any date before it.
	 */
	private Date m_earliestDate = null;
	
	public ParasiteTestsDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());
		
		m_earliestDate = earliestDate;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(500, 450));
		// Centres the dialog over the frame: a frame at x=100 with width 1000 and a dialog 500
		// wide gives x = 100 + 500 - 250 = 350.
		setLocation((parentLoc.x + parentSize.width/2) - getSize().width/2, 
				            (parentLoc.y + parentSize.height/2) - getSize().height/2);			
		setTitle(UIConstants.loadString("S_PARASTITE_TESTS_TITLE"));
				
		m_treatAnimalPanel = new TreatAnimalPanel();
		getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);

		// Modality is set before show() so that the call blocks; the constructor therefore returns
		// only after an action has hidden the dialog, and the results are ready at that point.
		setModal(true);
		show();	
	}

	/**
	 * True unless OK passed every validation check.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;		
	}
	
	/**
	 * The returned event may be one that failed validation before the user cancelled, so check
	 * isCancelled() first.
	 */
	public ParasiteTestsEvent getTreatmentInfo()
	{
		return m_testInfo;
	}
	
	/**
	 * Panel for entry of parasite tests details
	 */
	public class TreatAnimalPanel extends JPanel
	{
		public TreatAnimalPanel()
		{
			JButton okButton;
			JButton cancelButton;
			JPanel buttonPanel;
			
			// Labels go in column 0 and value fields in column 1, spanning 3 columns, on rows 0 to
			// 2 and 4 to 5. Row 3 is left empty, the notes panel takes row 6 across all 4 columns,
			// and the buttons sit in row 7, column 3.
			setLayout(new RanchManagerGridBagLayout());
			
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			// The notes scroll pane fills the titled panel in both directions, so the text area
			// grows with the dialog.
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;			
			descriptionPanel.add(notesScrollPanel, gc);	
			
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);							
			JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
			// The date and cost owner labels are coloured as required fields, matching the two
			// inputs that OkAction refuses to accept when missing.
			treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
			add(treatDateLabel, gc);

			// gc is reused from row to row, so fill, anchor and weights carry over from earlier
			// rows unless they are reset.
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel treatForLabel = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"), SwingConstants.LEFT);
			add(treatForLabel, gc);

			gc.gridy = 2;
			JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"), SwingConstants.LEFT);
			add(treatWithLabel, gc);

			gc.gridy = 4;
			JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), SwingConstants.LEFT);
			add(treatmentCostLabel, gc);
			
			gc.gridy = 5;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
     		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			gc.gridx=1;
			gc.gridy=0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;		
			gc.insets = new RMInsets(5, 0, 5, 5);
     		m_testDateValue = new DateEntryField();
     		// Defaults to today's date. GregorianCalendar months are zero-based, so the +1 turns
     		// January from 0 into 1.
     		Date selectedDate = new Date();
    		GregorianCalendar today = new GregorianCalendar();
    		selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
    		selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
    		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
    		m_testDateValue.setDate(selectedDate);
			add(m_testDateValue, gc);
			
			gc.gridy=1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
     		m_famachaScoreValue = new NumberEntryTextField(10);
			add(m_famachaScoreValue, gc);
			
			gc.gridy=2;
     		m_fecalEggCountValue = new NumberEntryTextField(10);
			add(m_fecalEggCountValue, gc);
			
			gc.gridy=4;
     		m_testCostValue = new NumberEntryTextField(10);
			add(m_testCostValue, gc);
			
			gc.gridy=5;
			// Prefills the cost owner with the display name of the owner whose entity id is "0".
			// Only the text is set here; OkAction reads the choice through
			// getCurrentlySelectedRow.
			Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    		m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);
					
			gc.gridx=0;
			gc.gridy=6;
			gc.gridwidth=4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
			add(descriptionPanel, gc);
			
	        m_okAction = new OkAction();
	        okButton = new JButton(m_okAction);
	        m_okButton = okButton;
	        
	        m_cancelAction = new CancelAction();
	        cancelButton = new JButton(m_cancelAction);
	        m_cancelButton = cancelButton;	 
	        
	        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	        buttonPanel.add(okButton);
	        buttonPanel.add(cancelButton);

			gc.gridx=3;
			gc.gridy=7;
			gc.gridwidth=1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;		
			add(buttonPanel, gc);
		}
		
		public void doLayout()
		{
			super.doLayout();
			
			// Moves focus to the date field on each layout pass while the panel is visible.
			if(isVisible())
			{
				m_testDateValue.requestFocus();
			}
		}
	}
	
	/**
	 * Detaches the components and the button listeners once the dialog is finished; both actions
	 * call this after hiding the dialog and before dispose.
	 */
	public void clear()
	{
		removeAll();
		m_treatAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	/**
	 * Close the dialog with OK.
	 */
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(ActionEvent ae)
		{
			try
			{	
				// The event is filled from the raw field text before any validation, so the number
				// fields are stored as strings.
				m_testInfo = new ParasiteTestsEvent();
				m_testInfo.setEventDate(m_testDateValue.getDate());
				m_testInfo.setFamaachaScore(m_famachaScoreValue.getText());
				m_testInfo.setFecalEggCount(m_fecalEggCountValue.getText());
				m_testInfo.setDescription(m_notesValue.getText());
				m_testInfo.setTestCost(m_testCostValue.getText());
				EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();				
				// "-1" marks that no owner was chosen; the checks below reject this case.
				m_testInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
				
				// The checks run in order and stop at the first failure, leaving the dialog open
				// with m_cancelled still true. The order is: a year that is not positive (no date
				// entered), then calendar validity, then the earliest-date bound, then the cost
				// owner.
				if(m_testInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_TEST_DATE_REQUIRED"));
					return;					
				}
				else if(!RanchCalculator.isDateValid(m_testInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_TEST_DATE_INVALID"));
					return;					
				}
				else if(m_testInfo.getEventDate().isBefore(m_earliestDate))
				{
					// The message includes the formatted earliest date so the user can see the
					// limit.
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				else if(selection == null || selection.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				// Reached only when every check above has passed.
				m_cancelled = false;
					
				setVisible(false);
				clear();
				dispose();
			}
			catch(final Throwable exc)
			{
				// Any exception, including one from the data model, is logged and shown to the
				// user, and the dialog stays open.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Cancel the dialog without applying changes.
	 */
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent ae)
		{
			try
			{	
				// Sets the flag explicitly, so the outcome is reported as cancelled whatever its
				// earlier value.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch(final Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
}
