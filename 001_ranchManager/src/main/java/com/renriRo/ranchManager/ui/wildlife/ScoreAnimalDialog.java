/*
 * Collects one body-score entry from the user in a modal dialog and hands it back to the caller as
 * a ScoreAnimalEvent. The constructor builds the inner panel of fields and then shows the dialog
 * modally, so it returns only after OK or Cancel has hidden it. The caller then reads isCancelled
 * and getScoreInfo. OkAction copies every field into a new event, runs its checks in turn and
 * closes the dialog only when all of them pass, while CancelAction closes it straight away. Both
 * actions work on the dialog's shared fields and call clear and then dispose when they close it.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.ScoreAnimalEvent;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * the dialog for scoring the selected animals
 */  

public class ScoreAnimalDialog extends JDialog
{
	//-------------------------------- Public Methods -------------------------------------//
	
	/**
	 * constructor method for ScoreAnimalDialog, takes the earliest date allowed for the score
	 */
	 
	public ScoreAnimalDialog(Date earliestDate)
	{
		// Parenting the dialog to the application frame ties it to that window; the frame's size
		// and location are read next to center the dialog on it.
		super(RanchManagerApplication.getApplicationFrame());
		
		m_earliestDate = earliestDate;
		
		Dimension parentSize = 
			RanchManagerApplication.getApplicationFrame().getSize();
			
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());
				
		// The base size of 500 by 450 goes through UIHelper scaling, so the real size can differ,
		// and the centering below reads it back with getSize.
		setSize(UIHelper.getScaledDimension(500,450));
		
		// Centers the dialog on the frame. With the frame at x 100 and 1000 wide, and a dialog 500
		// wide after scaling, x is 100 + 500 - 250 = 350; y is worked out the same way. setSize
		// must run first because this line reads getSize.
		this.setLocation(parentLoc.x + (parentSize.width/2) - (this.getSize().width/2), 
						 parentLoc.y + (parentSize.height/2) - (this.getSize().height/2));
						 
		this.setTitle(UIConstants.loadString("S_SCORE_ANIMAL_TITLE"));
		
		m_scoreAnimalPanel = new ScoreAnimalPanel();
		
		getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);
		
		// The modal show blocks here until an action hides the dialog, so the result fields are
		// set before the constructor returns; callers read them only after construction.
		this.setModal(true);
		this.show();
				
	}
	
	
	/**
	 * is the method for accessing the cancelled property 
	 */
	 
	public boolean isCancelled()
	{
		// This starts true and only OkAction sets it to false after every check passes, so any
		// close that skips OkAction reads as cancelled.
		return m_cancelled;
	}
	
	/**
	 * is the method for accessing the scoreInfo property 
	 */
	 
	public ScoreAnimalEvent getScoreInfo()
	{
		// OkAction builds this event before its checks run, so callers should read it only when
		// isCancelled is false.
		return m_scoreInfo;
	}
	
	
	//-------------------------- Inner Classes --------------------------------------//
	
	
	/**
	 * ScoreAnimalPanel is the panel that contains the controls for score entry 
	 */
	 
	public class ScoreAnimalPanel extends JPanel
	{
		
		/**
		 * Lays out a grid with labels in column 0 of rows 0 to 4 and entry fields spanning columns
		 * 1 to 3 in the same rows. The notes panel runs across all four columns in row 5 and the
		 * buttons sit in column 3 of row 6. It also assigns the dialog's field references, which
		 * the actions read later.
		 */
		public ScoreAnimalPanel()
		{
			this.setLayout(new RanchManagerGridBagLayout());
			
			// The notes area wraps at word boundaries inside a scroll pane, so long notes grow
			// downward rather than sideways.
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			
			TitleBorderPanel descriptionPanel = 
				new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
				
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			
			// These constraints only place the scroll pane inside the notes panel; a fresh set is
			// made next for the main grid.
			GridBagConstraints gc = new GridBagConstraints();
			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1;
			gc.weighty = 1;
			
			descriptionPanel.add(notesScrollPanel, gc);
			
			gc = new GridBagConstraints();
			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5,5,5,5);
			
			JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));		
			// The required-field color and bold font mark the date, score and cost owner labels,
			// which are the three values OkAction insists on; weight and cost are optional.
			scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
			
			this.add(scoreDateLabel, gc);
			
			gc.gridy = 1;
			gc.insets = new RMInsets(0,5,5,5);
			
			JLabel scoreLabel = 
				new JLabel(UIConstants.loadString("S_SCORE_LABEL"), JLabel.LEFT);
			scoreLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(scoreLabel, Font.BOLD, true);
			
			this.add(scoreLabel, gc);
			
			gc.gridy = 2;
			
			JLabel animalWeightLabel = 
				new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"), JLabel.LEFT);
			
			this.add(animalWeightLabel, gc);	
			
			gc.gridy = 3;
			
			JLabel scoreCostLabel = 
				new JLabel(UIConstants.loadString("S_SCORE_COST_LABEL"), JLabel.LEFT);
			
			this.add(scoreCostLabel, gc);
			
			gc.gridy = 4;
			
			JLabel costOwnerLabel = 
				new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			
			this.add(costOwnerLabel, gc);
			
			// The same constraints object is reused from here on, so each setting carries into the
			// following rows until it is changed; a gridwidth of 3 makes each field span columns 1
			// to 3.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(0,0,5,5);
			m_scoreDateValue = new DateEntryField();
			
			// Defaults the score date to today. Calendar.MONTH counts from 0, so 1 is added: in
			// March the calendar gives 2, and 3 is stored.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			
			m_scoreDateValue.setDate(selectedDate);
			
			this.add(m_scoreDateValue, gc);
			
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0,0,5,5);
			
			m_scoreValue = new SelectAllTextField();
			
					
			this.add(m_scoreValue, gc);
			
			gc.gridy = 2;
			m_animalWeightValue = new NumberEntryTextField();
			
			this.add(m_animalWeightValue, gc);
						
			gc.gridy = 3;
			m_scoreCostValue = new NumberEntryTextField(10);
			
			this.add(m_scoreCostValue, gc);
				
			gc.gridy = 4;
			
			// Only the text of the owner loaded under id "0" is filled in here; OkAction takes the
			// owner from the field's currently selected row, not from this text.
			Owner productOwner = 
				(Owner)RanchManagerDataModel.getInstance()
					.retrieveDataCategory("OwnerCategory")
						.loadEntity("0");
			
			m_costOwnerValue = 
				new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			
			m_costOwnerValue.setText(productOwner.getDisplayName());
			
			this.add(m_costOwnerValue, gc);
			
			// A weighty of 1 on the notes row gives it all the spare vertical space when the
			// dialog is resized.
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			gc.insets = new RMInsets(5,5,5,5);
		
			this.add(descriptionPanel, gc);		
	
			// The action and button references are kept so that clear can detach the listeners
			// later.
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
			gc.gridy = 6;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
		
			this.add(buttonPanel, gc);
		}
		
		/**
		 * Every layout pass that runs while the panel is visible sends focus back to the date
		 * field, so typing starts there.
		 */
		public void doLayout()
		{
			super.doLayout();
			
			if (this.isVisible())
			{
				m_scoreDateValue.requestFocus();
			}				
				
		}
		
			
	}
	
	
	/**
	 * releases the dialog's components and action listeners
	 */
	 
	public void clear()
	{
		// Strips the components from the dialog and the panel and unhooks both actions from their
		// buttons; the actions call this after hiding the dialog and before dispose.
		this.removeAll();
		
		m_scoreAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	
	/**
	 * OkAction is the Action for the ok button */
	 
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
				// A new event is built and assigned on each press before validation, so a press
				// that fails a check leaves that press's values here while m_cancelled stays true.
				m_scoreInfo = new ScoreAnimalEvent();
				
				m_scoreInfo.setEventDate(m_scoreDateValue.getDate());
				m_scoreInfo.setBodyScore(m_scoreValue.getText());				
				m_scoreInfo.setAnimalWeight(m_animalWeightValue.getText());				
				m_scoreInfo.setDescription(m_notesValue.getText());				
				m_scoreInfo.setScoreCost(m_scoreCostValue.getText());
				
				EntityItem selection = 
					(EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
					
				// "-1" stands for no owner picked from the suggestions, and the last check below
				// rejects it.
				m_scoreInfo.setCostOwner((selection == null ? "-1" : selection.entityId));
				
				// The checks run in this order and stop at the first failure, which shows a
				// message and returns with the dialog still open: a date with a year, a valid
				// date, a non-blank body score, a date not before m_earliestDate, then a cost
				// owner. A year of 0 or less counts as no date entered.
				if (m_scoreInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, 
						UIConstants.loadString("E_SCORE_DATE_REQUIRED"));
						
					return;
				}
								
				if (!RanchCalculator.isDateValid(m_scoreInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, 
						UIConstants.loadString("E_SCORE_DATE_INVALID"));
						
					return;
				}
				
				if (m_scoreInfo.getBodyScore().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, 
						UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
						
					return;
				}
				
				// For example, if the earliest date is the 10th, a score dated the 9th is
				// rejected, and the message shows the earliest date.
				if (m_scoreInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, 
						UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
						
					return;
				}

				if ((selection == null) || (selection.entityId.equals("-1")))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, 
						UIConstants.loadString("E_COST_OWNER_REQUIRED"));
						
					return;
				}
						

				// m_cancelled is cleared only here, after every check has passed; hiding the
				// dialog ends the modal wait in the constructor.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				// Any exception is logged and shown, and the dialog stays open with m_cancelled
				// unchanged.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	    	}
	    } 
	}
	
	/**
	 * CancelAction is the action for the Cancel Button */
	 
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
				// Cancelling sets the flag before hiding, so the constructor returns with
				// isCancelled true.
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
	

	
	//-------------------------------- Private Attributes --------------------------------//
	
	/**
	 * if true, the dialog was dismissed with cancel 
	 */ 
	 
	private boolean m_cancelled = true;
	
	/**
	 * the DateEntryField for entering the score date 
	 */
	 
	private DateEntryField m_scoreDateValue = null;
	
	/**
	 * the SelectAllTextField for entering the body score
	 */
	 
	private SelectAllTextField m_scoreValue = null;
	
	/**
	 * the NumberEntryTextField for entering the animal weight
	 */	 

	private NumberEntryTextField m_animalWeightValue = null;
	
	/**
	 * the NumberEntryTextField for entering the score cost
	 */	 

	private NumberEntryTextField m_scoreCostValue = null;
	
	/**
	 * the AutoCompleteTextField for entering the cost owner
	 */	 
	private AutoCompleteTextField m_costOwnerValue = null;

	/**
	 * the JTextArea for entering the notes 
	 */
	 
	private JTextArea m_notesValue = null;
	
	/**
	 * the ScoreAnimalEvent representing the information in the dialog 
	 */
	 
	private ScoreAnimalEvent m_scoreInfo = null;
	
	/**
	 * the Ok button 
	 */
	 
	private JButton m_okButton = null;
	
	/**
	 * the Cancel button 
	 */
	 
	private JButton m_cancelButton = null;
	
	/**
	 * the OkAction object 
	 */
	private OkAction m_okAction = null;
	
	/**
	 * the CancelAction object 
	 */

	private CancelAction m_cancelAction = null;
	
	/**
	 * the ScoreAnimalPanel object 
	 */

	private ScoreAnimalPanel m_scoreAnimalPanel = null;
	
	/**
	 * the earliest date allowed for the score 
	 */

	private Date m_earliestDate = null;
}
