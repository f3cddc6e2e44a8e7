/*
 * Shows a modal dialog that records a body-score event for an animal and hands the result back to
 * the caller. The constructor builds the form, centres it over the application frame and calls
 * show(). Because the dialog is modal, show() blocks until the dialog is hidden, so the caller
 * reads isCancelled() and getScoreInfo() once construction returns. OkAction builds a
 * ScoreAnimalEvent from the fields and validates it, staying open with a message on the first
 * failure. CancelAction, like a successful OkAction, hides the dialog, calls clear() and disposes
 * it. m_cancelled starts true, so only a fully validated OK press reports a result.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.ScoreAnimalEvent;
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

public class ScoreAnimalDialog extends JDialog
{

	/**
	 * earliestDate is the lower bound that OkAction enforces on the score date.
	 */
	public ScoreAnimalDialog(Date earliestDate)
	{
		// The application frame is the owner of the dialog and also the reference for centring it
		// below.
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;

		Dimension frameSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point frameLocation = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(500, 450));
		// Centres the dialog on the frame. For example, a frame at x=100 that is 1000 wide, with a
		// dialog 500 wide, gives x = 100 + 500 - 250 = 350. The same is done vertically.
		setLocation(frameLocation.x + (frameSize.width / 2) - (getSize().width / 2), frameLocation.y
				+ (frameSize.height / 2) - (getSize().height / 2));

		setTitle(UIConstants.loadString("S_SCORE_ANIMAL_TITLE")); //$NON-NLS-1$
		m_scoreAnimalPanel = new ScoreAnimalPanel();

		getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);

		// Modality is set before show() so that show() blocks and the constructor does not return
		// until OK, Cancel or a window close hides the dialog.
		setModal(true);
		show();
	}

	public boolean isCancelled()
	{
		return m_cancelled;
	}

	public ScoreAnimalEvent getScoreInfo()
	{
		return m_scoreInfo;
	}

	/**
	 * Puts the labels in column 0, rows 0 to 4, and the matching value fields in column 1,
	 * spanning 3 columns. The notes panel fills row 5 across all 4 columns, and the buttons sit in
	 * row 6, column 3.
	 */
	public class ScoreAnimalPanel extends JPanel
	{
		public ScoreAnimalPanel()
		{
			super();
			setLayout(new RanchManagerGridBagLayout());

			m_notesValue = new JTextArea();
			// The notes wrap at word boundaries inside a scroll pane, so long text scrolls
			// vertically instead of widening the dialog.
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE")); //$NON-NLS-1$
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
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL")); //$NON-NLS-1$
			// Labels in the required colour and bold (date, score and cost owner) match the three
			// values OkAction insists on. Weight and cost are never checked.
			scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
			add(scoreDateLabel, gc);
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel scoreLabel = new JLabel(UIConstants.loadString("S_SCORE_LABEL"), JLabel.LEFT); //$NON-NLS-1$
			scoreLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(scoreLabel, Font.BOLD, true);
			add(scoreLabel, gc);
			gc.gridy = 2;
			JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"), JLabel.LEFT); //$NON-NLS-1$
			add(animalWeightLabel, gc);
			gc.gridy = 3;
			JLabel scoreCostLabel = new JLabel(UIConstants.loadString("S_SCORE_COST_LABEL"), JLabel.LEFT); //$NON-NLS-1$
			add(scoreCostLabel, gc);
			gc.gridy = 4;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT); //$NON-NLS-1$
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			// The value column stretches horizontally (weightx 1.0), so the fields widen when the
			// dialog is resized.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_scoreDateValue = new DateEntryField();
			Date currentDate = new Date();
			GregorianCalendar gCal = new GregorianCalendar();
			currentDate.setDay(gCal.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH counts from 0, hence the +1. March is 2 in the calendar and is stored
			// as 3.
			currentDate.setMonth(gCal.get(Calendar.MONTH) + 1);
			currentDate.setYear(gCal.get(Calendar.YEAR));
			m_scoreDateValue.setDate(currentDate);
			add(m_scoreDateValue, gc);
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_scoreValue = new SelectAllTextField();
			add(m_scoreValue, gc);
			gc.gridy = 2;
			m_animalWeightValue = new NumberEntryTextField();
			add(m_animalWeightValue, gc);
			gc.gridy = 3;
			m_scoreCostValue = new NumberEntryTextField(10);
			add(m_scoreCostValue, gc);
			gc.gridy = 4;
			// Pre-fills the cost owner with the display name of the owner entity loaded under id
			// "0". OkAction reads the selected row, not this text.
			Owner currentOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
					.loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(currentOwner.getDisplayName());
			add(m_costOwnerValue, gc);
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
			add(descriptionPanel, gc);

			// The actions are kept in fields so that clear() can detach them from the buttons.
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
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * Focus moves to the date field on every layout pass while the panel is visible, so it has
		 * focus when the dialog first appears.
		 */
		public void doLayout()
		{
			super.doLayout();
			if (isVisible())
				m_scoreDateValue.requestFocus();
		}
	}

	/**
	 * Called by both actions after the dialog is hidden and before it is disposed. It empties the
	 * dialog and the panel and removes each action from its button.
	 */
	public void clear()
	{
		this.removeAll();
		m_scoreAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	public class OkAction extends AbstractAction
	{

		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK")); //$NON-NLS-1$
		}

		/**
		 * A new event is built on every press. A failed check therefore leaves a partly filled
		 * m_scoreInfo behind while m_cancelled stays true, which is why callers must check
		 * isCancelled() first.
		 */
		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
				m_scoreInfo = new ScoreAnimalEvent();
				m_scoreInfo.setEventDate(m_scoreDateValue.getDate());
				m_scoreInfo.setBodyScore(m_scoreValue.getText());
				m_scoreInfo.setAnimalWeight(m_animalWeightValue.getText());
				m_scoreInfo.setDescription(m_notesValue.getText());
				m_scoreInfo.setScoreCost(m_scoreCostValue.getText());
				EntityItem row = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				// With no row selected, the owner becomes "-1", which the cost-owner check below
				// rejects.
				m_scoreInfo.setCostOwner(row == null ? "-1" : row.entityId);

				// Checks run in a fixed order: date present (year above 0), date valid, score not
				// blank, date not before m_earliestDate, cost owner chosen. Only the first failure
				// is reported, and the dialog stays open for correction.
				if (m_scoreInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants
							.loadString("E_SCORE_DATE_REQUIRED")); //$NON-NLS-1$
					return;
				}
				if (!RanchCalculator.isDateValid(m_scoreInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants
							.loadString("E_SCORE_DATE_INVALID")); //$NON-NLS-1$
					return;
				}
				// A score made up only of spaces counts as missing because of trim().
				if (m_scoreInfo.getBodyScore().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants
							.loadString("E_BODY_SCORE_REQUIRED")); //$NON-NLS-1$
					return;
				}
				if (m_scoreInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString(
							"E_ACTION_DATE_TOO_EARLY", //$NON-NLS-1$
							RanchCalculator.getDateString(m_earliestDate)));
					return;
				}

				// Rejects both an empty selection and a selected row whose id is "-1".
				if (row == null || row.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants
							.loadString("E_COST_OWNER_REQUIRED")); //$NON-NLS-1$
					return;
				}

				// This is the only place m_cancelled becomes false, and it is reached only after
				// every check has passed.
				m_cancelled = false;
				setVisible(false);
				clear();
				ScoreAnimalDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				// Any exception is logged and shown, and the dialog stays open with m_cancelled
				// unchanged.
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

		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
				// Marks the result as cancelled before teardown so the caller, resuming after
				// show(), ignores any score info.
				m_cancelled = true;
				setVisible(false);
				clear();
				ScoreAnimalDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Starts true so that closing the window without pressing OK also reads as cancelled.
	 */
	private boolean m_cancelled = true;
	private DateEntryField m_scoreDateValue = null;
	private SelectAllTextField m_scoreValue = null;
	private NumberEntryTextField m_animalWeightValue = null;
	private NumberEntryTextField m_scoreCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	private ScoreAnimalEvent m_scoreInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private ScoreAnimalPanel m_scoreAnimalPanel = null;
	/**
	 * Set once by the constructor and compared against the entered date in OkAction.
	 */
	private Date m_earliestDate = null;
}
