/*
 * A modal dialog that collects one body-score record: date, score, weight, cost, the owner who
 * bears the cost, and notes. The constructor builds a ScoreAnimalPanel, centres the dialog on the
 * application frame and calls show(). Because the dialog is modal, the constructor does not return
 * until the dialog is hidden, so callers can read isCancelled and getScoreInfo straight after
 * `new`. OkAction copies the fields into a ScoreAnimalEvent and checks them. It sets m_cancelled
 * to false only when every check passes. OkAction and CancelAction both hide, clear and dispose
 * the dialog.
 */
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
import java.awt.Insets;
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

public class ScoreAnimalDialog extends JDialog {
	/**
	 * earliestDate is the lower bound for the score date that OkAction enforces; it is stored
	 * before the panel is built and the dialog shown.
	 */
	public ScoreAnimalDialog( Date earliestDate ) {
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		setSize(500, 450);
		// Centres the dialog over the frame, for example frame at (100,50) sized 1000x800 gives x
		// = 100 + 500 - 250 = 350 and y = 50 + 400 - 225 = 225.
		setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height / 2);
		setTitle(UIConstants.loadString("S_SCORE_ANIMAL_TITLE"));
		m_scoreAnimalPanel = new ScoreAnimalPanel();
		getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);
		// Modality must be set before show() so that show() blocks until OK or Cancel hides the
		// dialog.
		setModal(true);
		show();
	}

	/**
	 * Stays true unless OK passed all validation, so closing the window any other way also counts
	 * as cancelled.
	 */
	public boolean isCancelled() {
		return m_cancelled;
	}

	/**
	 * Can be non-null even when cancelled, because OK builds the event before validating it; check
	 * isCancelled first.
	 */
	public ScoreAnimalEvent getScoreInfo() {
		return m_scoreInfo;
	}

	/**
	 * Labels go in column 0, rows 0 to 4, with their inputs in columns 1 to 3 of the same rows.
	 * The notes panel fills row 5 and the buttons sit in row 6.
	 */
	public class ScoreAnimalPanel extends JPanel {
		public ScoreAnimalPanel() {
			setLayout(new RanchManagerGridBagLayout());
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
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
			gc.insets = new Insets(5, 5, 5, 5);
			JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));
			// Red bold labels mark the three fields that OK requires: date, score and cost owner.
			scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
			add(scoreDateLabel, gc);

			gc.gridy = 1;
			gc.insets = new Insets(0, 5, 5, 5);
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

			// One constraints object is reused for every input row, so later rows inherit this
			// column, span, stretch and inset unless they reset them.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new Insets(0, 0, 5, 5);
			m_scoreDateValue = new DateEntryField(); 
			Date date = new Date();
			GregorianCalendar calendar = new GregorianCalendar();
			date.setDay(calendar.get(GregorianCalendar.DAY_OF_MONTH));
			// GregorianCalendar months are zero-based, so a calendar value of 2 (March) becomes
			// month 3; the date field starts at today.
			date.setMonth(calendar.get(GregorianCalendar.MONTH) + 1);
			date.setYear(calendar.get(GregorianCalendar.YEAR));
			m_scoreDateValue.setDate(date);
			add(m_scoreDateValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new Insets(0, 0, 5, 5);
			m_scoreValue = new SelectAllTextField();
			add(m_scoreValue, gc);

			gc.gridy = 2;
			m_animalWeightValue = new NumberEntryTextField();
			add(m_animalWeightValue, gc);

			gc.gridy = 3;
			m_scoreCostValue = new NumberEntryTextField(10);
			add(m_scoreCostValue, gc);

			gc.gridy = 4;
			// The owner with id "0" supplies the default text. OK reads the owner from
			// getCurrentlySelectedRow, not from this text.
			Owner cowOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(cowOwner.getDisplayName());
			add(m_costOwnerValue, gc);

			// The notes panel spans all four columns and takes the vertical slack through weighty
			// 1.0.
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new Insets(5, 5, 5, 5);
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
			// weighty is reset to 0 so only the notes row grows when the dialog is resized.
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * Each layout pass while the panel is visible moves focus back to the date field.
		 */
		public void doLayout() {
			super.doLayout();
			if (isVisible()) {
				m_scoreDateValue.requestFocus();
			}
		}
	}

	/**
	 * Empties the content and the panel and detaches both actions from their buttons; both actions
	 * call it after hiding the dialog and before dispose.
	 */
	public void clear() {
		removeAll();
		m_scoreAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	public class OkAction
		extends AbstractAction
	{
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// Fields are copied first and then checked in order: year, date validity, body score,
			// earliest date, cost owner. The first failure shows a message and returns, leaving
			// the dialog open and m_cancelled true.
			try {
				m_scoreInfo = new ScoreAnimalEvent();
				m_scoreInfo.setEventDate(m_scoreDateValue.getDate());
				m_scoreInfo.setBodyScore(m_scoreValue.getText());
				m_scoreInfo.setAnimalWeight(m_animalWeightValue.getText());
				m_scoreInfo.setDescription(m_notesValue.getText());
				m_scoreInfo.setScoreCost(m_scoreCostValue.getText());
				EntityItem costOwner = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				// A missing owner selection is stored as "-1", which the cost owner check below
				// rejects.
				m_scoreInfo.setCostOwner((costOwner == null) ? "-1" : costOwner.entityId);
			
				// A year of zero or less is treated as no date entered.
				if(m_scoreInfo.getEventDate().getYear() <= 0) {
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_SCORE_DATE_REQUIRED"));
					return;
				}
				if(!RanchCalculator.isDateValid(m_scoreInfo.getEventDate())) {
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_SCORE_DATE_INVALID"));
					return;
				}
				if(m_scoreInfo.getBodyScore().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
					return;
				}
				// The message embeds the earliest allowed date, formatted by RanchCalculator.
				if(m_scoreInfo.getEventDate().isBefore(m_earliestDate)) {
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				if((costOwner == null) || costOwner.entityId.equals("-1")) {
					RanchManagerMessageDialog.displayMessage(ScoreAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
			
				// Reached only when every check above passed.
				m_cancelled = false;
				ScoreAnimalDialog.this.setVisible(false);
				clear();
				ScoreAnimalDialog.this.dispose();
			} catch(Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	public class CancelAction
		extends AbstractAction {
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				// Sets cancelled explicitly, so a dialog whose OK failed validation still reports
				// cancelled.
				m_cancelled = true;
				ScoreAnimalDialog.this.setVisible(false);
				clear();
				ScoreAnimalDialog.this.dispose();
			} catch(Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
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
	 * Set once by the constructor and read only by the early-date check in OkAction.
	 */
	private Date m_earliestDate = null;
}
