package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.ReminderEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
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
 * Contains ReminderEventDialog class definition.
 */

/**
 * Dialog prompting the user for the information about the new reminder animal
 * event
 */
public class ReminderEventDialog extends JDialog {
	/**
	 * ReminderEventDialog constructor
	 * 
	 * @param earliestDate
	 *            Earliest reminder date allowed
	 */
	public ReminderEventDialog(Date earliestDate) {
		// Parented to the application frame so the modal dialog stays above it.
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;

		// Parent size and location are read before the dialog is sized so it can be centred over
		// the frame.
		Dimension parentSize = RanchManagerApplication.getApplicationFrame()
				.getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame()
				.getLocation();

		// Layout main panel
		getContentPane().setLayout(new BorderLayout());

		setSize(UIHelper.getScaledDimension(500, 450));
		// Centres the dialog, e.g. a frame at x=100 and 1000 wide with a 500 wide dialog gives x =
		// 100 + 500 - 250 = 350.
		setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2,
				parentLoc.y + parentSize.height / 2 - getSize().height / 2);
		setTitle(UIConstants.loadString("S_REMINDER_TITLE"));

		m_animalEventPanel = new AnimalEventPanel();
		getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);

		// Modal must be set before show(), so the constructor blocks until OK or Cancel hides the
		// dialog; callers read isCancelled() and getEventInfo() right after construction.
		setModal(true);
		// All fields and the panel must exist before this call, because show() does not return
		// while the dialog is open.
		show();
	}

	/**
	 * AnimalEventPanel class defining the layout of the animal event entry
	 * panel
	 */
	public class AnimalEventPanel extends JPanel {
		/**
		 * AnimalEventPanel constructor
		 */
		public AnimalEventPanel() {
			// Layout main panel...
			setLayout(new RanchManagerGridBagLayout());

			// The notes area is created first because the description panel built next wraps it in
			// a scroll pane.
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue
					.getFont()));

			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

			TitleBorderPanel descriptionPanel = new TitleBorderPanel(
					UIConstants.loadString("S_DESCRIPTION_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());

			GridBagConstraints gc = new GridBagConstraints();

			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			// BOTH fill with full weights lets the notes area take all the space inside the
			// description border.
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;

			descriptionPanel.add(notesScrollPanel, gc);

			// event date...
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);

			JLabel eventDateLabel = new JLabel(
					UIConstants.loadString("S_REMINDER_DATE_LABEL"));
			eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(eventDateLabel, Font.BOLD, true);

			add(eventDateLabel, gc);

			// subject...
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);

			JLabel typeLabel = new JLabel(
					UIConstants.loadString("S_SUBJECT_LABEL"),
					SwingConstants.LEFT);
			typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(typeLabel, Font.BOLD, true);

			add(typeLabel, gc);

			// event date
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			// Date and subject fields span three columns and take the horizontal weight, so the
			// labels in column 0 keep their natural width.
			gc.insets = new RMInsets(0, 0, 5, 5);

			m_eventDateValue = new DateEntryField();
			// The date field starts at today's date; Calendar months are zero based, hence the +1
			// for this Date.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
			selectedDate.setYear(today.get(GregorianCalendar.YEAR));
			m_eventDateValue.setDate(selectedDate);

			add(m_eventDateValue, gc);

			// subject...
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);

			m_subjectValue = new SelectAllTextField();

			add(m_subjectValue, gc);

			// Description
			gc.gridx = 0;
			// Rows 2 and 3 stay empty, so the description sits straight below the subject row.
			gc.gridy = 4;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			// Only the description row gets vertical weight, so it absorbs extra height when the
			// dialog is resized.
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);

			add(descriptionPanel, gc);

			// Display buttons at the lower right of the panel...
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
			gc.gridy = 5;
			gc.gridwidth = 1;
			// weighty is reset to 0 so the button row does not share extra height with the
			// description.
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;

			add(buttonPanel, gc);
		}

		/**
		 * Override the JPanel doLayout to request focus on the event date field
		 */
		public void doLayout() {
			// Layout runs first so the date field has its bounds before it asks for focus.
			super.doLayout();

			// Focus is only requested while visible, since a hidden component cannot take it.
			if (isVisible()) {
				m_eventDateValue.requestFocus();
			}
		}
	}

	/**
	 * Clear all of the items on the dialog.
	 */
	public void clear() {
		// Removes the dialog's contents and detaches both actions so the closed dialog no longer
		// reacts to the buttons.
		this.removeAll();
		m_animalEventPanel.removeAll();

		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * Method that indicates whether the dialog is cancelled or not.
	 * 
	 * @return Flag indicating whether the action was cancelled or not
	 */
	public boolean isCancelled() {
		// Stays true unless OK passes every check, so closing the window by other means counts as
		// cancelled.
		return (m_cancelled);
	}

	/**
	 * Method to obtain the event info once the dialog has been dismissed.
	 * 
	 * @return Reminder event information
	 */
	public ReminderEvent getEventInfo() {
		// Holds the last event built by OK, even one that failed a check; use it only when
		// isCancelled() is false.
		return (m_eventInfo);
	}

	/**
	 * OkAction class handling when the OK button is pressed
	 */
	public class OkAction extends AbstractAction {
		/**
		 * OkAction constructor
		 */
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}

		/**
		 * Method that is called by Swing when the button is selected
		 * 
		 * @param event
		 *            Action event
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// Get the information from the dialog and build up a
				// ReminderEvent to pass back...
				m_eventInfo = new ReminderEvent();
				m_eventInfo.setEventDate(m_eventDateValue.getDate());
				m_eventInfo.setSubject(m_subjectValue.getText());
				m_eventInfo.setDescription(m_notesValue.getText());

				// Checks run in order, subject, year, validity, earliest date; the first failure
				// shows a message and leaves the dialog open for correction.
				if ((m_subjectValue.getText() == null)
						|| (m_subjectValue.getText().trim().equals(""))) {
					RanchManagerMessageDialog.displayMessage(UIConstants
							.loadString("E_SUBJECT_REQUIRED"));
					return;
				} else if (m_eventInfo.getEventDate().getYear() <= 0) {
					RanchManagerMessageDialog.displayMessage(
							ReminderEventDialog.this, UIConstants
									.loadString("E_EVENT_DATE_REQUIRED"));
					return;
				} else if (!RanchCalculator.isDateValid(m_eventInfo
						.getEventDate())) {
					RanchManagerMessageDialog.displayMessage(
							ReminderEventDialog.this, UIConstants
									.loadString("E_EVENT_DATE_INVALID"));
					return;
				} else if (m_eventInfo.getEventDate().isBefore(m_earliestDate)) {
					RanchManagerMessageDialog
							.displayMessage(ReminderEventDialog.this,
									UIConstants.loadString(
											"E_ACTION_DATE_TOO_EARLY",
											RanchCalculator
													.getDateString(m_earliestDate)));
					return;
				} else {
					// m_cancelled is cleared before hiding, because hiding ends the modal wait and
					// the caller reads it straight away.
					m_cancelled = false;
					setVisible(false);
					clear();
					dispose();
				}
			} catch (Throwable exc) {
				// Any failure is logged and reported; the dialog stays open.
				RanchManagerErrorDialog.displayError(LogService
						.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Action to perform when the cancel button is selected
	 */
	public class CancelAction extends AbstractAction {
		/**
		 * CancelAction constructor
		 */
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/**
		 * Method that is called by Swing when the button is selected
		 * 
		 * @param event
		 *            Action event
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// The flag is set before hiding so the caller sees it once the modal wait ends.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService
						.error(this, exc, exc.getMessage()));
			}
		}
	}

	/** Flag indicating if the dialog was cancelled */
	private boolean m_cancelled = true;

	/** Event date value */
	private DateEntryField m_eventDateValue = null;

	/** Subject value */
	private SelectAllTextField m_subjectValue = null;

	/** Notes value */
	private JTextArea m_notesValue = null;

	/** New reminder event information */
	private ReminderEvent m_eventInfo = null;

	/** Button to accept the dialog */
	private JButton m_okButton = null;

	/** Button to cancel the dialog */
	private JButton m_cancelButton = null;

	/** Action to accept the information */
	private OkAction m_okAction = null;

	/** Action to cancel the new entry operation */
	private CancelAction m_cancelAction = null;

	/** Panel holding the entry fields */
	private AnimalEventPanel m_animalEventPanel = null;

	/** Earliest reminder date allowed */
	private Date m_earliestDate = null;
}
