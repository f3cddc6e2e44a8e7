/*
 * A modal dialog that gathers one scoring event for an animal: date, body score, weight, cost,
 * cost owner and notes. The constructor builds the inner panel, centres the dialog on the
 * application frame and shows it modally, so it does not return until OK or Cancel closes the
 * window. OkAction copies every field into a new ScoreAnimalEvent and checks it; only when all
 * checks pass does it clear the cancelled flag, then it hides, clears and disposes the dialog.
 * CancelAction sets the flag and does the same teardown. Callers read isCancelled and getScoreInfo
 * once the constructor returns.
 */
package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.swine.ScoreAnimalEvent;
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
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/****
 * This panel provides the user interface for determining
 * score animal data.  The data gathered consists of:
 * <ul>
 * <li> Date of score</li>
 * <li> Body Score</li>
 * <li> Animal's weight (if weighed at the time of scoring)</li>
 * <li> Cost of the scoring event</li>
 * <li> Owner responsible for paying the cost (if any)</li>
 * </ul>
 */

public class ScoreAnimalDialog extends JDialog
{
	

	//**********************************************************************************************************
	//***  Constructor

	/**
	 * Constructs this panel, setting up the static parts of the user interface.
	 * @param earliestDate The earliest date the score may be recorded for.
	 */
	public ScoreAnimalDialog(Date earliestDate)
	{
		// The application frame is the owner and must already exist, since its size and location
		// are read just below.
		super(RanchManagerApplication.getApplicationFrame());
		
		// Kept only for OkAction, which rejects any score date before it.
		m_earliestDate = earliestDate;
		
		// set the size of this frame
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
			  Point  parentLoc  = RanchManagerApplication.getApplicationFrame().getLocation();
			  
		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(UIHelper.getScaledDimension(500,450));
		// Centres the dialog on the frame using the size just set; with the frame at x 100 and
		// width 1000 and a dialog width of 500, x is 100 + 500 - 250 = 350.
		this.setLocation((parentLoc.x + parentSize.width / 2) - this.getSize().width/2, (parentLoc.y + parentSize.height / 2) - this.getSize().height/2);
		this.setTitle(UIConstants.loadString("S_SCORE_ANIMAL_TITLE"));
		
		// The panel creates and stores every field and button into the dialog's members, so it
		// must exist before show.
		m_scoreAnimalPanel = new ScoreAnimalPanel();
		this.getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);		

		// Modality is set before show so that show blocks here until an action disposes the
		// dialog; anything placed after show runs only after the dialog is closed.
		setModal(true);
		this.show();
	}
	
	/**** 
	 * Returns TRUE if the user cancelled out of the dialog rather than clicking the 'OK' button.
	 * @return
	 */
	public boolean isCancelled()
	{
		// Starts true, so closing the window by any means other than a successful OK reads as
		// cancelled.
		return m_cancelled;
	}
	
	/**
	 * Null until OK is pressed, but filled on every OK press, even one that fails validation and
	 * is later cancelled, so check isCancelled first.
	 */
	public ScoreAnimalEvent getScoreInfo()
	{
		return m_scoreInfo;
	}
	
	
	//****************************************************************************
	//***  Score Animal Panel

	/**
	 * A panel for the user to enter score animal data.
	 */
	public class ScoreAnimalPanel extends JPanel
	{
		/**
		 * Constructs this panel, setting up the static parts of the user interface.
		 */
		public ScoreAnimalPanel()
		{
			super();
			this.setLayout(new RanchManagerGridBagLayout());
			
			// notes text area
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			// The notes font is passed through the shared value-font helper so entered text
			// matches the other value fields.
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			
			JScrollPane scrollPanel = new JScrollPane(m_notesValue);
			
			// The notes area sits in a titled panel whose single cell grows in both directions, so
			// the text area takes all the space the outer layout gives it.
			TitleBorderPanel notesPanel = new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
				notesPanel.setLayout(new RanchManagerGridBagLayout());
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.gridx = 0;
					gridBagConstraints.gridy = 0;
					gridBagConstraints.anchor = GridBagConstraints.WEST;
					gridBagConstraints.fill = GridBagConstraints.BOTH;
					gridBagConstraints.weightx = 1.0;
					gridBagConstraints.weighty = 1.0;
					notesPanel.add(scrollPanel, gridBagConstraints);
			
			//***  Field labels
			
			// Date
			gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 0;
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new RMInsets(5,5,5,5);
				
				JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));
					// Required-field colour and bold are given to the date, score and cost owner
					// labels only, the same three values OkAction refuses to accept empty.
					scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
					UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
				this.add(scoreDateLabel, gridBagConstraints);
				
			gridBagConstraints.gridy = 1;
				// Rows after the first drop the top inset so that stacked labels keep 5 pixels
				// between them rather than 10.
				gridBagConstraints.insets = new RMInsets(0,5,5,5);
				JLabel scoreLabel = new JLabel(UIConstants.loadString("S_SCORE_LABEL"), SwingConstants.LEFT);
					scoreLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
					UIHelper.updateFont(scoreLabel, Font.BOLD, true);
				this.add(scoreLabel, gridBagConstraints);
				
			gridBagConstraints.gridy = 2;
				JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"), SwingConstants.LEFT);
				this.add(animalWeightLabel, gridBagConstraints);
				
			gridBagConstraints.gridy = 3;
				JLabel scoreCostLabel = new JLabel(UIConstants.loadString("S_SCORE_COST_LABEL"), SwingConstants.LEFT);
				this.add(scoreCostLabel, gridBagConstraints);
				
			gridBagConstraints.gridy = 4;
				JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
					costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
					UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
				this.add(costOwnerLabel, gridBagConstraints);
				
			
			//***  Fields
				
			// Date
			gridBagConstraints.gridy = 0;
				// Fields go in column 1 and span three columns, each on the same row as its label
				// in column 0, and take the spare width.
				gridBagConstraints.gridx = 1;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.weightx = 1.0;
				gridBagConstraints.gridwidth = 3;
				gridBagConstraints.anchor = GridBagConstraints.EAST;
				gridBagConstraints.insets = new RMInsets(0,0,5,5);
				m_scoreDateValue = new DateEntryField();
					Date scoreDate = new Date();
					GregorianCalendar curDate = new GregorianCalendar();
					scoreDate.setDay(curDate.get(GregorianCalendar.DAY_OF_MONTH));
					// GregorianCalendar months count from zero, so March comes back as 2 and is
					// stored as 3.
					scoreDate.setMonth(curDate.get(GregorianCalendar.MONTH) + 1);
					scoreDate.setYear(curDate.get(GregorianCalendar.YEAR));
					m_scoreDateValue.setDate(scoreDate);
				this.add(m_scoreDateValue, gridBagConstraints);
				
			gridBagConstraints.gridy = 1;
				gridBagConstraints.gridwidth = 3;
				gridBagConstraints.insets = new RMInsets(0,0,5,5);
				m_scoreValue = new SelectAllTextField();
				this.add(m_scoreValue, gridBagConstraints);
			
			gridBagConstraints.gridy = 2;
				m_animalWeightValue = new NumberEntryTextField();
				this.add(m_animalWeightValue, gridBagConstraints);
				
			gridBagConstraints.gridy = 3;
				m_scoreCostValue = new NumberEntryTextField(10);
				this.add(m_scoreCostValue, gridBagConstraints);
				
			gridBagConstraints.gridy = 4;
				// Owner "0" is loaded only to prefill the owner field's text; loadEntity must not
				// return null here, since its display name is read.
				Owner purchaseOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
				
				m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
					m_costOwnerValue.setText(purchaseOwner.getDisplayName());
				this.add(m_costOwnerValue, gridBagConstraints);
				
				
			//***  Notes
			gridBagConstraints.gridx = 0;
				// Notes span all four columns on row 5 and take the spare height through weighty.
				gridBagConstraints.gridy = 5;
				gridBagConstraints.gridwidth = 4;
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				gridBagConstraints.weighty = 1.0;
				gridBagConstraints.insets = new RMInsets(5,5,5,5);
				this.add(notesPanel, gridBagConstraints);
				
			//***  OK/Cancel Buttons
			m_okAction = new OkAction();
				// Each button takes its label from its action and runs that action when clicked.
				m_okButton = new JButton(m_okAction);
				
			m_cancelAction = new CancelAction();
				m_cancelButton = new JButton(m_cancelAction);
				
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			
				buttonPanel.add(m_okButton);
				buttonPanel.add(m_cancelButton);
				
				// The button row sits in column 3 on row 6, anchored to the lower right, without
				// vertical growth.
				gridBagConstraints.gridx = 3;
				gridBagConstraints.gridy = 6;
				gridBagConstraints.gridwidth = 1;
				gridBagConstraints.weighty = 0.0;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.insets = new RMInsets(0, 2, 2, 0);
				gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
				this.add(buttonPanel, gridBagConstraints);
		}
		
		/**
		 * Gives the date field the focus after the component is laid out.
		 */
		public void doLayout()
		{
			super.doLayout();
			
			// Runs on every layout while the panel is visible, so focus goes back to the date
			// field each time the dialog is laid out again.
			if 	(isVisible())
				m_scoreDateValue.requestFocus();
		}
	}
	
	
	
	/**
	 * Called just before dispose by both actions; it empties the dialog and the panel and detaches
	 * the actions the buttons were built with.
	 */
	public void clear()
	{
		this.removeAll();
		m_scoreAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	
	//*****************************************************************************
	//***  Event Listeners
	
	/**
	 * A listener for the OK action.  Copies the data from the user interface
	 * to a ScoreAnimalEvent and exits the dialog.
	 */
	public class OkAction extends AbstractAction
	{
		/**
		 * Constructs a listener for the OK action.
		 */
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		
		/**
		 * Copies the data from the user interface
		 * to a ScoreAnimalEvent and exits the dialog.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				EntityItem prodOwner;
				
				// A fresh event is built on each press, and all fields are copied before any
				// check, so the checks read the event's copies rather than the widgets.
				m_scoreInfo = new ScoreAnimalEvent();
				
				m_scoreInfo.setEventDate(m_scoreDateValue.getDate());
				m_scoreInfo.setBodyScore(m_scoreValue.getText());
				m_scoreInfo.setAnimalWeight(m_animalWeightValue.getText());
				m_scoreInfo.setDescription(m_notesValue.getText());
				m_scoreInfo.setScoreCost(m_scoreCostValue.getText());
				// No chosen row from the auto-complete list gives null, which is stored as owner
				// "-1".
				prodOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				m_scoreInfo.setCostOwner(prodOwner == null ? "-1" : prodOwner.entityId);
				
				// A year of zero or less marks an unset date, so that case is reported before the
				// general date check.
				if (m_scoreInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_SCORE_DATE_REQUIRED"));
					return;
				}
				if (!RanchCalculator.isDateValid(m_scoreInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_SCORE_DATE_INVALID"));
					return;
				}
				if (m_scoreInfo.getBodyScore().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
					return;
				}
				// The message shows the earliest allowed date; a date equal to it passes.
				if (m_scoreInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				// Rejects both a missing row and a row whose id is "-1".
				if (prodOwner == null || prodOwner.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				
				// Reached only after every check passes; each failed check returns and leaves the
				// dialog open and the flag true.
				m_cancelled = false;
				
				// Hiding ends the modal show in the constructor; clear and dispose then release
				// the window.
				ScoreAnimalDialog.this.setVisible(false);
				ScoreAnimalDialog.this.clear();
				ScoreAnimalDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				// Any failure is logged and shown, and the dialog stays open with the cancelled
				// flag unchanged.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	
	

	/**
	 * A listener for the Cancel action.  The score animal dialog is closed
	 * immediately with no action;
	 */
	public class CancelAction extends AbstractAction
	{
		/**
		 * Constructs a actionlistener for the Cancel action.
		 */
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		/**
		 * Closes the score animal dialog immediately with no action.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				// Set before teardown so the caller, resumed once the dialog is hidden, sees the
				// cancel.
				m_cancelled = true;
				
				ScoreAnimalDialog.this.setVisible(false);
				ScoreAnimalDialog.this.clear();
				ScoreAnimalDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	
	//********************************************************************************************
	//***  Data Members
	
	private boolean					m_cancelled	= true;
	
	// Score fields
	private DateEntryField          m_scoreDateValue = null;
	private SelectAllTextField     	m_scoreValue = null;
	private NumberEntryTextField	m_animalWeightValue = null;
	private NumberEntryTextField	m_scoreCostValue = null;
	private AutoCompleteTextField  	m_costOwnerValue = null;
	private JTextArea				m_notesValue = null;
	
	/**
	 * Holds the event from the latest OK press, kept even when its checks failed.
	 */
	private ScoreAnimalEvent			m_scoreInfo = null;
	
	private JButton					m_okButton = null;
	private JButton					m_cancelButton = null;
	private OkAction			    m_okAction = null;
	private CancelAction		    m_cancelAction = null;
	
	private ScoreAnimalPanel	    m_scoreAnimalPanel = null;
	
	/**
	 * Compared with isBefore in OkAction; it must not be null when OK is pressed.
	 */
	private Date					m_earliestDate = null;
}
