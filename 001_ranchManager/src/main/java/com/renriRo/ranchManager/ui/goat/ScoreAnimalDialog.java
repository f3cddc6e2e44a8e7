/*
 * Shows a modal dialog that collects an animal's body score, weight, cost, cost owner and notes,
 * and checks them before returning them as a ScoreAnimalEvent. The constructor builds the panel,
 * centres the dialog over the application frame and calls show(), which blocks until the dialog is
 * hidden, so the caller reads isCancelled() and getScoreInfo() once the constructor returns. OK
 * builds and validates the event, and Cancel only marks the dialog cancelled. Both actions then
 * hide, clear and dispose the dialog. The inner panel writes the outer class's fields, which both
 * actions read.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.ScoreAnimalEvent;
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

/**
 * This is the dialog that provides the user interface to enter the body score
 * of an animal.
 */
public class ScoreAnimalDialog extends JDialog {

	/**
	 * The inner class for displaying the score information.
	 */
	public class ScoreAnimalPanel extends JPanel {

		/**
		 * Constructor.
		 */
		public ScoreAnimalPanel() {
			super();
			setLayout(new RanchManagerGridBagLayout());
			// Notes wrap at word boundaries, so long text stays inside the scroll pane's width and
			// never needs horizontal scrolling.
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			// With weight 1 and BOTH fill, the notes scroll pane takes all the space inside the
			// titled border and grows with it.
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1;
			gc.weighty = 1;
			descriptionPanel.add(notesScrollPanel, gc);

			// One constraints object is reused for the label column and changed row by row, so any
			// field not reset (fill, anchor) carries over to the later rows.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			// Only the first row gets a top inset. Later rows set it to 0 because each row's
			// bottom inset of 5 already spaces them.
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_SCORE_DATE_LABEL"));
			// The required-field colour and bold font mark the fields that OK insists on: the
			// date, the score and the cost owner. Weight and cost are optional.
			scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
			add(scoreDateLabel, gc);

			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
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

			// The value column starts at gridx 1, spans three columns and takes all spare width
			// (weightx 1). Rows 0 to 4 reuse these settings.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_scoreDateValue = new DateEntryField();
			// Defaults the date to today. Calendar.MONTH counts from 0, so the +1 is needed: in
			// March the calendar gives 2 and the Date stores 3.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(java.util.Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(java.util.Calendar.MONTH)+1);
			selectedDate.setYear(today.get(java.util.Calendar.YEAR));
			m_scoreDateValue.setDate(selectedDate);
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
			// configure the cost owner text field
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);

			// The notes panel spans all four columns in row 5, and weighty 1 makes it take any
			// extra vertical space when the dialog is resized.
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			gc.insets = new RMInsets(5, 5, 5, 5);
			add(descriptionPanel, gc);

			// The actions and buttons are kept in fields so that clear() can later detach the
			// actions from the buttons.
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;

			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			// weighty is reset to 0 so the button row keeps its height. Anchoring it southeast in
			// the last column places OK and Cancel at the bottom right.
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
		 * Over-ridden layout method to ensure that the score date field has the focus.
		 */
		public void doLayout() {
			// Focus goes back to the date field every time the panel is laid out while visible,
			// for example on resize, not only when it first opens.
			super.doLayout();
			if (isVisible()) {
				m_scoreDateValue.requestFocus();
			}
		}
	}

	/**
	 * Empty out all of the objects and listeners attached to this dialog.
	 */
	public void clear() {
		// Called from both actions after the dialog is hidden and before dispose(). It removes the
		// components and action listeners so nothing stays attached to the dialog.
		removeAll();
		m_scoreAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * This action validates the entered score information and closes the dialog.
	 */
	public class OkAction extends AbstractAction {

		/**
		 * The default constructor.
		 */
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}

		/**
		 * Handles collecting and validating the score information.
		 * @param event the event that signifies this action should be executed.
		 */
		public void actionPerformed(ActionEvent event) {
			// A new event is built on each press, so the values of a rejected attempt are replaced
			// on the next try.
			try {
				m_scoreInfo = new ScoreAnimalEvent();
				m_scoreInfo.setEventDate(m_scoreDateValue.getDate());
				m_scoreInfo.setBodyScore(m_scoreValue.getText());
				m_scoreInfo.setAnimalWeight(m_animalWeightValue.getText());
				m_scoreInfo.setDescription(m_notesValue.getText());
				m_scoreInfo.setScoreCost(m_scoreCostValue.getText());

				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// With no selected row the cost owner is stored as "-1", the value the owner check
				// below rejects.
				m_scoreInfo.setCostOwner((selection == null ? "-1" : selection.entityId));

				// The checks run in this order: date present, date valid, score not blank, date
				// not before the earliest allowed date, cost owner chosen. The first failure shows
				// its message and returns. The dialog stays open and m_cancelled stays true.
				if (m_scoreInfo.getEventDate().getYear() <= 0) {
					RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.goat.ScoreAnimalDialog.this, UIConstants.loadString("E_SCORE_DATE_REQUIRED"));
					return;
				}
				if (RanchCalculator.isDateValid(m_scoreInfo.getEventDate()) == false) {
					RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.goat.ScoreAnimalDialog.this, UIConstants.loadString("E_SCORE_DATE_INVALID"));
					return;
				}
				// Only an empty or all-whitespace score is rejected. The score text is not checked
				// any further.
				if (m_scoreInfo.getBodyScore().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.goat.ScoreAnimalDialog.this, UIConstants.loadString("E_BODY_SCORE_REQUIRED"));
					return;
				}
				// The message includes the limit formatted by RanchCalculator, so the user sees
				// which date is the earliest allowed.
				if (m_scoreInfo.getEventDate().isBefore(m_earliestDate)) {
					RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.goat.ScoreAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				if (selection == null || selection.entityId.equals("-1")) {
					RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.goat.ScoreAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				// This is the only place m_cancelled becomes false. It is set before the dialog is
				// hidden so the caller sees the result once show() returns.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc) {
				// Any error is logged and shown, and the dialog stays open.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * This action cancels the dialog without changing the model.
	 */
	public class CancelAction extends AbstractAction {

		/**
		 * The default constructor.
		 */
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/**
		 * Handles cancelling the score dialog.
		 * @param event the event that signifies this action should be executed.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// Set again here even though true is the default, so that Cancel reports cancelled
				// after a failed OK attempt.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * The constructor. Performs all processing necessary to display
	 * this dialog.
	 */
	public ScoreAnimalDialog(Date earliestDate) {
		super(RanchManagerApplication.getApplicationFrame());

		// initialize member variables
		m_earliestDate = earliestDate;

		// define the locations and sizes of the dialog
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());

		setSize(UIHelper.getScaledDimension(500, 450));
		setLocation(
			parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
			parentLoc.y+ (parentSize.height / 2) - (getSize().height / 2));

		setTitle(UIConstants.loadString("S_SCORE_ANIMAL_TITLE"));
		
		m_scoreAnimalPanel = new ScoreAnimalPanel();
		getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);

		// Modal, so show() blocks here until an action or the window's close control hides the
		// dialog.
		setModal(true);
		show();
	}

	/**
	 * This property indicates whether or not this dialog was explicitly canceled
	 * by the user (true) or not (false).
	 * @return boolean
	 */
	public boolean isCancelled() {
		// Because the field starts true, closing the dialog with the window control also counts as
		// cancelled.
		return m_cancelled;
	}
	
	/**
	 * This method retrieves the score information the user entered into
	 * the user interface if the user did not cancel out of the dialog.
	 * @return ScoreAnimalEvent the score information.
	 */
	public ScoreAnimalEvent getScoreInfo() {
		// This is null if OK was never pressed. After a rejected OK it can hold unvalidated values
		// even when the dialog was cancelled, so callers should check isCancelled() first.
		return m_scoreInfo;
	}

	/**
	 * Starts true, so every exit except a successful OK reports cancelled.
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
	private Date m_earliestDate = null;
}
