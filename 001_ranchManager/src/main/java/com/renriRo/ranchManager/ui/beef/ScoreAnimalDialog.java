package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.ScoreAnimalEvent;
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
 * <p>This is a dialog allowing the user to provide
 * information to add a score animal event.</p>
 */
public class ScoreAnimalDialog extends JDialog
{

	/**
	 * Constructor
	 * 
	 * @param earliestDate
	 *            <code>Date</code> The earliest date between the animals on
	 *            which the event may take place.
	 */
	public ScoreAnimalDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;
		Dimension size = RanchManagerApplication.getApplicationFrame().getSize();
		Point loc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(500,450));
		// Centres the dialog on the application frame. getSize() is read after setSize so the
		// offsets use the dialog's own scaled size; with a 1000 px wide frame at x=100 and a 500
		// px dialog, x = 100 + 500 - 250 = 350.
		setLocation(loc.x + (size.width / 2) - (getSize().width / 2), loc.y + (size.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_SCORE_ANIMAL_TITLE"));
		m_scoreAnimalPanel = new ScoreAnimalPanel();
		getContentPane().add(m_scoreAnimalPanel, "Center");		
		// The dialog is modal, so show() blocks the constructor until OK or Cancel hides it;
		// callers may read isCancelled() and getScoreInfo() as soon as construction returns.
		setModal(true);
		// Everything needed by the actions has to be built before this call, because nothing after
		// it runs until the dialog closes.
		show();
	}

	/**
	 * Returns true if the user cancelled creation of the new event, else false.
	 * 
	 * @return boolean True if the user cancelled creation of the new event,
	 * 	else false.
	 */
	public boolean isCancelled()
	{
		// Starts out true, so closing the window any way other than a successful OK reports a
		// cancel.
		return m_cancelled;
	}

	/**
	 * Returns the information for the event if the user has not cancelled creation
	 * of the new event.
	 * 
	 * @return <code>ScoreAnimalEvent</code> The information for the event.
	 */
	public ScoreAnimalEvent getScoreInfo()
	{
		// Holds a value only after OK has been pressed; it stays null if OK was never pressed, and
		// after a failed validation it holds a partly filled event.
		return m_scoreInfo;
	}


	/**
	 * This class creates the panel containing all the UI components for
	 * creating the event.
	 */
	public class ScoreAnimalPanel extends JPanel
	{

		/**
		 * Constructor.
		 */
		public ScoreAnimalPanel()
		{
			super();
			setLayout(new RanchManagerGridBagLayout());	
			
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
	        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
	        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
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
			gc.insets = new RMInsets(5,5,5,5);
			JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));
			scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
			add(scoreDateLabel, gc);
			gc.gridy = 1;
	        gc.insets = new RMInsets(0,5,5,5);
			JLabel scoreLabel = new JLabel(UIConstants.loadString("S_SCORE_LABEL"), SwingConstants.LEFT);
			scoreLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(scoreLabel, Font.BOLD, true);
			add(scoreLabel, gc);
			gc.gridy = 2;
			JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"), SwingConstants.LEFT);
			add(animalWeightLabel, gc);
			gc.gridy = 3;
			JLabel scoreCostLabel = new JLabel(UIConstants.loadString("S_SCORE_COST_LABEL"), SwingConstants.LEFT);
			add(scoreCostLabel, gc);
			gc.gridy = 4;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(0,0,5,5);
			m_scoreDateValue = new DateEntryField();
			// Defaults the score date to today. Calendar months run from zero, so one is added to
			// get the 1-based month used by Date.
			Date now = new Date();
			GregorianCalendar nowCal = new GregorianCalendar();
			now.setDay(nowCal.get(Calendar.DAY_OF_MONTH));
			now.setMonth(nowCal.get(Calendar.MONTH) + 1);
			now.setYear(nowCal.get(Calendar.YEAR));
			m_scoreDateValue.setDate(now);
			add(m_scoreDateValue, gc);
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0,0,5,5);
			m_scoreValue = new SelectAllTextField();
			add(m_scoreValue,gc);
			gc.gridy = 2;
			m_animalWeightValue = new NumberEntryTextField();
			add(m_animalWeightValue,gc);
			gc.gridy = 3;
	        m_scoreCostValue = new NumberEntryTextField(10);
			add(m_scoreCostValue,gc);
			gc.gridy = 4;
			// Entity "0" of the owner category supplies the default payer shown in the cost owner
			// field.
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			// The text set below is only a display default; the owner actually charged is taken
			// from the selected row when OK is pressed.
			m_costOwnerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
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
			gc.gridy = 6;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
			
		}

		/** 
		 * @see javax.swing.JComponent#doLayout()
		 */
		public void doLayout()
		{
			super.doLayout();

			// Focus is requested only while visible, because doLayout also runs before the dialog
			// is shown. It runs again on every relayout, such as a resize, moving focus back to
			// the date field.
			if(isVisible())
			{
	            m_scoreDateValue.requestFocus();
			}
		}
		
	}

	/**
	 * Detach all listeners and clear all components.
	 */
    public void clear()
	{
    	// Strips components and unhooks both actions so the disposed dialog keeps no references
    	// through its buttons.
    	this.removeAll();
    	m_scoreAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * This action will build the new event if all is valid and close
	 * the dialog, else it will display an error.
	 */
	public class OkAction extends AbstractAction
	{

		/**
		 * Constructor
		 */
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		/** 
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// The event is filled in from every field before any check runs. Each failed check
				// shows a message and returns with the dialog still open, so the user can correct
				// the input and press OK again.
				m_scoreInfo = new ScoreAnimalEvent();
	            m_scoreInfo.setEventDate(m_scoreDateValue.getDate());
				m_scoreInfo.setBodyScore(m_scoreValue.getText());
				m_scoreInfo.setAnimalWeight(m_animalWeightValue.getText());
				m_scoreInfo.setDescription(m_notesValue.getText());
				m_scoreInfo.setScoreCost(m_scoreCostValue.getText());
				EntityItem selectedOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// When no owner row is selected, the string "-1" stands in for it; the owner check
				// further down rejects both null and "-1".
				m_scoreInfo.setCostOwner(selectedOwner == null ? "-1" : selectedOwner.entityId);
				// A year of zero or less is taken to mean no date was entered; this check has to
				// come before the general validity check.
				if (m_scoreInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_SCORE_DATE_REQUIRED"));
					return;
				}
				if(!RanchCalculator.isDateValid(m_scoreInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_SCORE_DATE_INVALID"));
					return;
				}
				if (m_scoreInfo.getBodyScore().trim().equals(""))
	            {
		            RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
		            return;
	            }
				// The event may not come before m_earliestDate, which the caller passes in as the
				// lower bound for the selected animals.
				if (m_scoreInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				if(selectedOwner == null || selectedOwner.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				// Only reached once all checks pass; m_cancelled is set before the dialog is
				// hidden so the caller sees the right result.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
				
			}
			catch(Throwable exc)
			{
				// Any failure is logged and shown, and the dialog stays open.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
		
	}
	
	/**
	 * This action will cancel the event and close the dialog.
	 */
	public class CancelAction extends AbstractAction
	{

		/**
		 * Constructor
		 */
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/** 
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// Set before hiding, because hiding releases the modal wait in the caller, which
				// then reads this flag.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
		
	}

	/**
	 * This boolean represents whether the user has cancelled the action.
	 * <code>true</code> the user has cancelled, else <code>false</code>.
	 */
	private boolean m_cancelled = true;

    /** This is the entry field for the date of the action. */
    private DateEntryField m_scoreDateValue = null;

	/** This is the entry field for the body score of the animal. */
	private SelectAllTextField m_scoreValue = null;
	
	/** This is the entry field for the weight of the animal. */
	private NumberEntryTextField m_animalWeightValue = null;
	
	/** This is the entry field for the cost of the scoring. */
	private NumberEntryTextField m_scoreCostValue = null;

	/** This is the owner who will pay the cost of the scoring */
	private AutoCompleteTextField m_costOwnerValue = null;
	
	/** This is the user notes regarding the event. */
	private JTextArea m_notesValue = null;
	
	/** This contains all the information for the new event. */
	private ScoreAnimalEvent m_scoreInfo = null;
	
	/** This is the OK button. */
	private JButton m_okButton = null;
	
	/** This is the cancel button. */
	private JButton m_cancelButton = null;
	
	/** This action is executed when the OK button is selected. */
	private OkAction m_okAction = null;
	
	/** This action is executed when the cancel button is selected. */
	private CancelAction m_cancelAction = null;
	
	/** This panel shows all the information for the event. */
	private ScoreAnimalPanel m_scoreAnimalPanel = null;
	
	/** This is the earliest date on which the event can take place. */
	private Date m_earliestDate = null;
}
