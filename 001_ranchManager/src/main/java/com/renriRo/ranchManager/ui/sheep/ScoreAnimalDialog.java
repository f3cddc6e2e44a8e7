/*
 * A modal Swing dialog that collects one body-score event for an animal: date, score, weight,
 * cost, cost owner and notes. The constructor builds the form in an inner panel, centres the
 * dialog over the application frame and then blocks in show() until OK or Cancel closes it. The OK
 * action copies the fields into a new ScoreAnimalEvent and validates it. Only when every check
 * passes does it clear the cancelled flag before hiding, clearing and disposing the dialog.
 * Callers read isCancelled and then getScoreInfo after the constructor returns.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.ScoreAnimalEvent;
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

public class ScoreAnimalDialog extends JDialog
{
	
	/**
	 * earliestDate is kept as the lower bound for the score date, which the OK action checks. It
	 * must be stored before show(), because show() does not return until the dialog closes.
	 */
	public ScoreAnimalDialog (Date earliestDate)
	{
		super (RanchManagerApplication.getApplicationFrame ());
		m_earliestDate = earliestDate;
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame ().getSize ();
		
		Point parentLoc = RanchManagerApplication.getApplicationFrame ().getLocation ();
		
		getContentPane ().setLayout (new BorderLayout ());
		
		setSize (UIHelper.getScaledDimension (500, 450));
		// Centres the dialog on the frame. For example, with the frame at (100, 50) and sized 1000
		// by 800, and a scaled dialog size of 500 by 450, the dialog goes to (100 + 500 - 250, 50
		// + 400 - 225) = (350, 225).
		setLocation (parentLoc.x + parentSize.width / 2 - getSize ().width / 2,
			parentLoc.y + parentSize.height / 2 - getSize ().height / 2);
		
		setTitle (UIConstants.loadString ("S_SCORE_ANIMAL_TITLE"));
		
		// Create our main panel
		m_scoreAnimalPanel = new ScoreAnimalPanel ();
		
		getContentPane ().add (m_scoreAnimalPanel, BorderLayout.CENTER);
		
		// The dialog is modal and is shown by the constructor.
		setModal (true);
		
		// Because setModal(true) came first, this call blocks until an action hides the dialog.
		// All field setup has to happen before this line.
		show ();
		
	} // End ScoreAnimalDialog () constructor.
	
	/**
	 * Starts as true, so a window closed without pressing OK reports cancelled. Only a fully
	 * validated OK press sets it to false.
	 */
	private boolean        m_cancelled    = true;
	public boolean isCancelled ()
	{
		return m_cancelled;
	}
	/**
	 * The input widgets are created by the ScoreAnimalPanel constructor, which writes into these
	 * outer fields. OkAction later reads them.
	 */
	private DateEntryField         m_scoreDateValue    = null;
	private SelectAllTextField m_scoreValue    = null;
	private NumberEntryTextField   m_animalWeightValue = null;
	private NumberEntryTextField m_scoreCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	
	private JTextArea      m_notesValue   = null;
	private ScoreAnimalEvent m_scoreInfo = null;
	
	private JButton        m_okButton     = null;
	private JButton        m_cancelButton = null;
	private OkAction       m_okAction     = null;
	private CancelAction   m_cancelAction = null;
	
	private ScoreAnimalPanel    m_scoreAnimalPanel    = null;
	
	private Date			 m_earliestDate			= null;

	/**
	 * Labels fill column 0 in rows 0 to 4, and the matching fields sit in column 1 spanning three
	 * columns. Notes take row 5 across four columns, and the buttons take row 6 in column 3.
	 */
	public class ScoreAnimalPanel extends JPanel
	{
		
		public ScoreAnimalPanel ()
		{
			super ();
			
			setLayout (new RanchManagerGridBagLayout ());
			
			// Create text editor for notes.
			m_notesValue = new JTextArea ();
			
			m_notesValue.setLineWrap (true);
			m_notesValue.setWrapStyleWord (true);
			m_notesValue.setFont (UIHelper.updateValueFont (m_notesValue.getFont ()));
			
			// Create scroll pane for notes editor box.
			JScrollPane notesScrollPanel = new JScrollPane (m_notesValue);
			
			TitleBorderPanel descriptionPanel =
				new TitleBorderPanel (UIConstants.loadString ("S_SCORE_NOTES_TITLE"));
			
			descriptionPanel.setLayout (new RanchManagerGridBagLayout ());
			
			// These constraints belong to the notes border panel, so the scroll pane grows in both
			// directions with it.
			GridBagConstraints gc = new GridBagConstraints ();
			
			//	Notes scroll panel.
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			
			descriptionPanel.add (notesScrollPanel, gc);
			
			// A fresh constraints object keeps the notes panel's fill and weights out of the main
			// form's label column.
			gc = new GridBagConstraints ();
			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets (5, 5, 5, 5);
			
			// Add required field label.
			JLabel scoreDateLabel = new JLabel (UIConstants.loadString ("S_SCORE_DATE_LABEL"));
			
			// The date, score and cost-owner labels use the required-field colour and bold font,
			// matching the three fields the OK action insists on. Weight and cost are left
			// optional.
			scoreDateLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont (scoreDateLabel, Font.BOLD, true);
			
			add (scoreDateLabel, gc);
			gc.gridy = 1;
			gc.insets = new RMInsets (0, 5, 5, 5);
			
			// Add label for score value.
			JLabel scoreLabel = new JLabel (UIConstants.loadString ("S_SCORE_LABEL"),
				SwingConstants.LEFT);
			scoreLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont (scoreLabel, Font.BOLD, true);
			add (scoreLabel, gc);
			
			
			gc.gridy = 2;
			// Add label for animal weight value.
			JLabel animalWeightLabel = new JLabel (UIConstants.loadString ("S_ANIMAL_WEIGHT_LABEL"),
				SwingConstants.LEFT);
			add (animalWeightLabel, gc);
			
			gc.gridy = 3;
			// Add label for score cost value.
			JLabel scoreCostLabel = new JLabel (UIConstants.loadString ("S_SCORE_COST_LABEL"),
				SwingConstants.LEFT);
			add (scoreCostLabel, gc);
			
			gc.gridy = 4;
			// Add required field label.
			JLabel costOwnerLabel = new JLabel (UIConstants.loadString ("S_COST_OWNER_LABEL"),
				SwingConstants.LEFT);
			costOwnerLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont (costOwnerLabel, Font.BOLD, true);
			
			add (costOwnerLabel, gc);
			
			
			// The constraints switch to the field column. Fields stretch horizontally with weightx
			// 1.0, so only this column absorbs extra width.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets (0, 0, 5, 5);
			
			// Add field for score date, defaulting to today.
			m_scoreDateValue = new DateEntryField ();
			Date date = new Date ();
			GregorianCalendar gCal = new GregorianCalendar ();
			date.setDay (gCal.get (GregorianCalendar.DAY_OF_MONTH));
			// GregorianCalendar months start at zero, hence the +1. For example, March comes back
			// as 2 and is stored as 3.
			date.setMonth (gCal.get (GregorianCalendar.MONTH)+1);
			date.setYear (gCal.get (GregorianCalendar.YEAR));
			m_scoreDateValue.setDate (date);
			add (m_scoreDateValue, gc);
			
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets (0, 0, 5, 5);
			
			// Add field for score value.
			m_scoreValue = new SelectAllTextField ();
			add (m_scoreValue, gc);
			
			gc.gridy = 2;
			
			// Add field for animal weight value.
			m_animalWeightValue = new NumberEntryTextField ();
			add (m_animalWeightValue, gc);

			gc.gridy = 3;
			
			// Add field for score cost value.
			m_scoreCostValue = new NumberEntryTextField (10);
			add (m_scoreCostValue, gc);
			
			gc.gridy = 4;
			// Create an Owner auto-complete field.
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance ().retrieveDataCategory (
				"OwnerCategory").loadEntity ("0");
			
			m_costOwnerValue = new AutoCompleteTextField (1,
				new ManagedOwnerTableModel ());
			
			
			m_costOwnerValue.setText (productOwner.getDisplayName());
			
			add (m_costOwnerValue, gc);
			
			// Add notes panel.
			// =============================================================
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets (5, 5, 5, 5);
			
			add (descriptionPanel, gc);
			
			
			// The buttons and actions are kept in fields so clear() can detach the actions later.
			m_okAction     = new OkAction ();
			JButton okButton = new JButton (m_okAction);
			
			m_okButton     = okButton;
			
			m_cancelAction = new CancelAction ();
			JButton cancelButton = new JButton (m_cancelAction);
			
			m_cancelButton = cancelButton;
			
			JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
			buttonPanel.add (okButton);
			buttonPanel.add (cancelButton);
			
			// weighty is reset to 0 so the button row stays at its preferred height while the
			// notes row takes the spare vertical space.
			gc.gridx = 3;
			gc.gridy = 6;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets (0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			
			add (buttonPanel, gc);
			
			
		} // End ScoreAnimalPanel () constructor.
		
		/**
		 * After each layout pass while the panel is visible, focus returns to the date field. This
		 * puts the cursor there when the dialog first appears.
		 */
		@Override
		public void doLayout ()
		{
			super.doLayout ();
			
			if (isVisible ())
			{
				m_scoreDateValue.requestFocus ();
			}
			
		} // End doLayout () method.
		
	} // End ScoreAnimalPanel class.
	
	/**
	 * Both actions call this after hiding the dialog and before dispose(). It empties the content
	 * and the panel and detaches the action listeners from the two buttons.
	 */
	public void clear ()
	{
		// Remove all subpanels.
		removeAll ();
		m_scoreAnimalPanel.removeAll ();
		
		m_okButton.removeActionListener (m_okAction);
		m_cancelButton.removeActionListener (m_cancelAction);
		
	} // End clear () method.
	
	public class OkAction extends AbstractAction
	{
		
		public OkAction ()
		{
			super (UIMainConstants.loadString ("S_OK"));
		}
		
		@Override
		public void actionPerformed (ActionEvent E)
		{
			try
			{
				// Each OK press builds a new event from the raw field text. The checks below
				// therefore see exactly what is on screen.
				m_scoreInfo = new ScoreAnimalEvent();
				m_scoreInfo.setEventDate(m_scoreDateValue.getDate());
				m_scoreInfo.setBodyScore(m_scoreValue.getText());
				m_scoreInfo.setAnimalWeight(m_animalWeightValue.getText());
				m_scoreInfo.setDescription(m_notesValue.getText());
				m_scoreInfo.setScoreCost(m_scoreCostValue.getText());
				
				EntityItem ownerItem = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// "-1" stands for no selected owner row. The checks that follow run in order: a
				// positive year, a valid calendar date, a non-blank score, a date not before
				// m_earliestDate, and an owner other than "-1". The first failure shows a message
				// and returns, leaving the dialog open and m_cancelled unchanged.
				m_scoreInfo.setCostOwner(ownerItem == null ? "-1" : ownerItem.entityId);
				// Verify date.  This is mandatory.
				//
				if (m_scoreInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString ("E_SCORE_DATE_REQUIRED"));
					
					return;
				}
				
				if(!RanchCalculator.isDateValid(m_scoreInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this
							,UIConstants.loadString ("E_SCORE_DATE_INVALID"));
					return;
				}
				
				if(m_scoreInfo.getBodyScore().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this
							,UIConstants.loadString ("E_BODY_SCORE_REQUIRED"));
					return;
				}
				
				// m_earliestDate is the bound passed in by the caller. The message shows it
				// formatted as a date string.
				if(m_scoreInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this
							,UIConstants.loadString ("E_ACTION_DATE_TOO_EARLY"
									,RanchCalculator.getDateString(m_earliestDate)));
					
					return;
				}
				
				// Make sure a cost owner is selected.
				//
				if(ownerItem == null || ownerItem.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this
							,UIConstants.loadString ("E_COST_OWNER_REQUIRED"));
					
					return;
				}

				// This is reached only after every check passes, so a false value always comes
				// with a validated m_scoreInfo.
				m_cancelled = false;
				
				setVisible (false);
				
				// Dump all our components, etc.
				clear ();
				
				dispose ();
			}
			catch (Throwable exc)
			{
				// Any failure, including one in a field getter, is logged and shown. The dialog
				// stays open.
				RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
			}
			
		} // End actionPerformed () method.
		
	} // End OkAction class.
	
	public class CancelAction extends AbstractAction
	{
		
		public CancelAction ()
		{
			super (UIMainConstants.loadString ("S_CANCEL"));
		}
		
		@Override
		public void actionPerformed (ActionEvent E)
		{
			
			try
			{
				// Sets the flag explicitly so Cancel always reports cancelled, whatever state
				// earlier OK attempts left behind.
				m_cancelled = true;
				
				setVisible (false);
				
				// Dump all of our subpanels.
				clear ();
				
				dispose ();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
			}
			
		} // End actionPerformed () method.
		
	} // End CancelAction class.
	
	/**
	 * @return the scoreInfo
	 */
	public ScoreAnimalEvent getScoreInfo()
	{
		// Returns the event from the last OK press, or null if OK was never pressed. It should be
		// trusted only when isCancelled() is false.
		return m_scoreInfo;
	}

} // End ScoreAnimalDialog class.
