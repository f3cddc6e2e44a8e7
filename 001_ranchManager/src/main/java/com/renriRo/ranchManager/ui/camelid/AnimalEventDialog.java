/*
 * Shows a modal dialog for recording a custom animal event with a date, type, cost, cost owner and
 * description, and hands back a CustomAnimalEvent. The constructor stores the earliest allowed
 * date, builds AnimalEventPanel, centres the window on the application frame and blocks in show()
 * until OkAction or CancelAction hides it, so callers read isCancelled() and getEventInfo() once
 * construction returns. OkAction fills the event from the fields first and then keeps the dialog
 * open if the type is blank, the date is missing, invalid or too early, or no cost owner is
 * chosen. Both actions hide, clear and dispose the dialog.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CustomAnimalEvent;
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

public class AnimalEventDialog extends JDialog {

	public AnimalEventDialog(Date earliestDate) {
		super(RanchManagerApplication.getApplicationFrame());
		
		// Stored before the panel is built and before show(), so OkAction can compare against it
		// while the modal loop runs.
		m_earliestDate = earliestDate;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize(); 
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(400, 500));
		// Centres the dialog over the frame: for a frame at (0, 0) sized 800x600 and a 400x500
		// dialog, x = 0 + (400 - 200) = 200 and y = 0 + (300 - 250) = 50.
		setLocation(parentLoc.x + (parentSize.width / 2 - this.getSize().width / 2), parentLoc.y + (parentSize.height / 2 - this.getSize().height / 2));
		setTitle(UIConstants.loadString("S_EVENT_TITLE"));

		m_animalEventPanel = new AnimalEventPanel();
		getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
		
		// Because the dialog is modal, show() does not return until an action hides it, so
		// everything must be set up before this call.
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
	 * Null until OK is pressed; after a rejected OK it still holds the event built from the
	 * fields, so test isCancelled() first.
	 */
	public CustomAnimalEvent getEventInfo() {
		return m_eventInfo;
	}

	public class AnimalEventPanel extends JPanel {
		public AnimalEventPanel() {
			setLayout(new RanchManagerGridBagLayout());
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
	
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);
			
			// Labels fill column 0, rows 0 to 3; the three drawn bold in C_REQUIRED_FIELD match
			// the fields OkAction insists on, while cost is never checked.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
			eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
			add(eventDateLabel, gc);
	
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), JLabel.LEFT);
			typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(typeLabel, Font.BOLD, true);
			add(typeLabel, gc);
	
			gc.gridy = 2;
			JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), JLabel.LEFT);
			add(costLabel, gc);
	
			gc.gridy = 3;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);
	
			// Value fields start at column 1 and span three columns, so the four-wide description
			// and the button panel at column 3 line up with them; gc keeps these settings for rows
			// 1 to 3 because each add copies the constraints.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_eventDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DATE));
			// Calendar months are zero-based, so March comes back as 2 and is stored as 3; the
			// field starts at today's date.
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_eventDateValue.setDate(selectedDate);
			add(m_eventDateValue, gc);
	
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_typeValue = new SelectAllTextField();
			add(m_typeValue, gc);
	
			gc.gridy = 2;
			m_costValue = new NumberEntryTextField(10);
			add(m_costValue, gc);
	
			gc.gridy = 3;
			// default the cost owner to the owner with id "0"
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			// Only the text is preset here; OkAction takes the owner id from
			// getCurrentlySelectedRow(), not from this text.
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);
	
			gc.gridx = 0;
			gc.gridy = 4;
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
				m_eventDateValue.requestFocus();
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
				AutoCompleteTextField ownerTextField;
				EntityItem selection;
				
				// The event is filled from every field before any check runs, so a rejected entry
				// still replaces m_eventInfo; cost is stored as the raw text.
				m_eventInfo = new CustomAnimalEvent();
				m_eventInfo.setEventDate(m_eventDateValue.getDate());
				m_eventInfo.setEventType(m_typeValue.getText());
				m_eventInfo.setDescription(m_notesValue.getText());
				m_eventInfo.setCost(m_costValue.getText());
				ownerTextField = m_costOwnerValue;
				selection = (EntityItem)ownerTextField.getCurrentlySelectedRow();
				// No selected row is stored as "-1", the same id the owner check below rejects.
				m_eventInfo.setCostOwner(selection == null ? "-1" : selection.entityId); 
				// Checks stop at the first failure and leave the dialog open: a blank or
				// whitespace-only type (such as "  "), a year of zero or below, a date failing
				// isDateValid, a date before m_earliestDate, then a missing owner.
				if ((m_typeValue.getText() == null) || m_typeValue.getText().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
					return;
				} else if (m_eventInfo.getEventDate().getYear() <= 0) {
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
					return;
				} else if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate())) {
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_EVENT_DATE_INVALID"));
					return;
				} else if (m_eventInfo.getEventDate().isBefore(m_earliestDate)) {
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				} else if ((selection == null) || "-1".equals(selection.entityId)) {
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				// The flag must be set before hiding, because setVisible(false) releases the
				// blocked show() and the caller then reads it.
				m_cancelled = false;
				AnimalEventDialog.this.setVisible(false);
				clear();
				AnimalEventDialog.this.dispose();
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
				AnimalEventDialog.this.setVisible(false);
				clear();
				AnimalEventDialog.this.dispose();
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
		
		m_animalEventPanel.removeAll();
		
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * Starts true so that only a successful OK marks the dialog as accepted.
	 */
	private boolean						m_cancelled = true;
	private DateEntryField				m_eventDateValue = null;
	private SelectAllTextField			m_typeValue = null;
	private NumberEntryTextField		m_costValue = null;
	/**
	 * Its selected row, an EntityItem, supplies the cost owner id that OkAction stores and checks.
	 */
	private AutoCompleteTextField		m_costOwnerValue = null;
	private JTextArea					m_notesValue = null;
	private CustomAnimalEvent			m_eventInfo = null;
	private JButton						m_okButton = null;
	private JButton						m_cancelButton = null;
	private OkAction					m_okAction = null;
	private CancelAction				m_cancelAction = null;
	private AnimalEventPanel			m_animalEventPanel = null;
	private Date						m_earliestDate = null;
}
