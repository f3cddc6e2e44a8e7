/*
 * Shows a modal dialog that asks for the date and notes of an animal's death and hands back an
 * AnimalDeathEvent. The constructor builds AnimalDeathPanel, centres the window on the application
 * frame and then blocks in show() until OkAction or CancelAction hides it, so callers read
 * isCancelled() and then getDeathEvent() right after construction returns. OkAction accepts a date
 * only if its year is above zero, it passes RanchCalculator.isDateValid and it is not before the
 * earliest date given to the constructor. Both actions hide, clear and dispose the dialog.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.AnimalDeathEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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

public class AnimalDeathDialog extends JDialog {

	/**
	 * earliestDate is the lowest death date OkAction accepts; it is stored before show() so the
	 * check can use it while the modal loop runs.
	 */
	public AnimalDeathDialog(Date earliestDate) {
		super(RanchManagerApplication.getApplicationFrame());

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize(); 
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(400, 500));
		// Centres the dialog over the frame: for a frame at (100, 50) sized 1000x800 and a 400x500
		// dialog, x = 100 + (500 - 200) = 400 and y = 50 + (400 - 250) = 200.
		setLocation(parentLoc.x + (parentSize.width / 2 - this.getSize().width / 2), parentLoc.y + (parentSize.height / 2 - this.getSize().height / 2));
		setTitle(UIConstants.loadString("S_ANIMAL_DEATH_TITLE"));

		m_animalDeathPanel = new AnimalDeathPanel();
		getContentPane().add(m_animalDeathPanel, BorderLayout.CENTER);
		m_earliestDate = earliestDate;
		
		// Because the dialog is modal, show() does not return until an action hides it, so all
		// setup must come before this call.
		setModal(true);
		show();
	}
	
	/**
	 * Stays true unless OK succeeds, so closing the window any other way also reads as cancelled.
	 */
	public boolean isCancelled() {
		return m_cancelled;
	}
	
	/**
	 * Null until OK is pressed; after a rejected OK the event is already built, so test
	 * isCancelled() first.
	 */
	public AnimalDeathEvent getDeathEvent() {
		return m_event;
	}

	public class AnimalDeathPanel extends JPanel {
		public AnimalDeathPanel() {
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
	
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DEATH_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);
			
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new RMInsets(2, 5, 2, 5);
			JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_DEATH_DATE_LABEL"));
			add(saleDateLabel, gc);
	
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.insets = new RMInsets(2, 5, 2, 5);
			m_deathDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DATE));
			// Calendar months are zero-based, so March comes back as 2 and is stored as 3; the
			// field starts at today's date.
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_deathDateValue.setDate(selectedDate);
			add(m_deathDateValue, gc);
	

			// gc is reused because each add copies the constraints, but fields not reset carry
			// over: the notes panel also takes weightx 1.0 from the date field.
			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0, 2, 2, 2);
			add(descriptionPanel, gc);
			
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();
			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);
			gc.gridx = 1;
			gc.gridy = 5;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}
		
		/**
		 * Runs on every layout pass, so while the dialog is showing any relayout, such as a
		 * resize, puts focus back on the date field.
		 */
		public void doLayout() {
			super.doLayout();
			if (isVisible()) {
				m_deathDateValue.requestFocus();
			}			
		}

	}

	public class OkAction extends AbstractAction
	{
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(ActionEvent e) {
			try {
				m_event = new AnimalDeathEvent();
				m_event.setEventDate(m_deathDateValue.getDate().cloneDate());
				m_event.setDescription(m_notesValue.getText());
				// A year of zero or below counts as no date entered; the checks stop at the first
				// failure, show its message and leave the dialog open for another try.
				if (m_event.getEventDate().getYear() <= 0) {
					RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants.loadString("E_DEATH_DATE_REQUIRED"));
					return;
				} else if (!RanchCalculator.isDateValid(m_event.getEventDate())) {
					RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants.loadString("E_DEATH_DATE_INVALID"));
					return;
				} else if (m_event.getEventDate().isBefore(m_earliestDate)) {
					RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				// The flag must be set before hiding, because setVisible(false) releases the
				// blocked show() and the caller then reads it.
				m_cancelled = false;				
				AnimalDeathDialog.this.setVisible(false);
				clear();
				AnimalDeathDialog.this.dispose();
			}
			catch (Throwable ex) {
				// Any failure is logged and shown; the dialog stays open and the flag keeps its
				// value.
				RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
			}
		}
	}

	public class CancelAction extends AbstractAction
	{
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent e) {
			try {
				m_cancelled = true;				
				AnimalDeathDialog.this.setVisible(false);
				clear();
				AnimalDeathDialog.this.dispose();
			}
			catch (Throwable ex) {
				RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
			}
		}
	}
	
	/**
	 * Empties the dialog and the panel and detaches each action from its button, since a button
	 * built from an Action listens to it; both actions call this after hiding and before dispose.
	 */
	public void clear() {
		this.removeAll();
		
		m_animalDeathPanel.removeAll();
		
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * Starts true so that only a successful OK marks the dialog as accepted.
	 */
	private boolean						m_cancelled = true;
	private DateEntryField				m_deathDateValue = null;
	private JTextArea					m_notesValue = null;
	private AnimalDeathEvent			m_event = null;
	private JButton						m_okButton = null;
	private JButton						m_cancelButton = null;
	private OkAction					m_okAction = null;
	private CancelAction				m_cancelAction = null;
	private AnimalDeathPanel			m_animalDeathPanel = null;
	private Date						m_earliestDate = null;
}
