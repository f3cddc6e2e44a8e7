/*
 * Collects one weighing event for an animal in a modal dialog: event date, weight, optional cost,
 * the owner who bears the cost, and notes. The constructor sizes and centres the dialog, then
 * builds the inner panel, which also stores its fields, actions and buttons on the dialog. It then
 * blocks in show(). OK builds a WeighAnimalEvent from the fields and checks it, including against
 * the earliest date given to the constructor; a failed check shows a message and keeps the dialog
 * open. After the constructor returns, callers read isCancelled and, when it is false,
 * getEventInfo.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WeighAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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

public class WeighAnimalShortDialog extends JDialog {
	
	public WeighAnimalShortDialog(Date earliestDate) {
		
		super(RanchManagerApplication.getApplicationFrame());

		m_earliestDate = earliestDate;
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());
		
		// The size is set before the location so getSize() below returns this scaled size for
		// centring.
		setSize(UIHelper.getScaledDimension(400, 350));
		
		setLocation(parentLoc.x + (parentSize.width/2) - (getSize().width / 2), parentLoc.y + (parentSize.height/2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));
		
		m_animalEventPanel = new WeighAnimalPanel();
		getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
		
		
		setModal(true);
		show();
	}
	
	public boolean isCancelled() {
		return m_cancelled;
	}
	
	/**
	 * Null until OK is first pressed; each OK press replaces it, even one whose checks then fail,
	 * so it holds an accepted event only when isCancelled is false.
	 */
	public WeighAnimalEvent getEventInfo() {
		return m_eventInfo;
	}
		
	public class WeighAnimalPanel extends JPanel {
		
		public WeighAnimalPanel() {
			setLayout(new RanchManagerGridBagLayout());

			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			// The notes area fills the titled notes panel in both directions.
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = java.awt.GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);
			
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5,5,5,5);
			// Bold labels in the required-field colour mark the mandatory inputs: date, weight and
			// cost owner; cost is left plain and OK does not check it.
			JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
			eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
			add(eventDateLabel, gc);
			gc.gridy = 1;
			gc.insets = new RMInsets(0,5,5,5);
			JLabel weightLabel = new JLabel(UIConstants.loadString("S_WEIGHT_LABEL"), JLabel.LEFT);
			weightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(weightLabel, Font.BOLD, true);
			add(weightLabel, gc);
			gc.gridy = 2;
			JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), JLabel.LEFT);
			add(costLabel, gc);
			gc.gridy = 3;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);
					
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			// Input fields sit in column 1 and span three columns, lining up with the notes panel
			// and the button row, which reach column 3.
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5,0,0,5);
			m_eventDateValue = new DateEntryField();
			
            // Presets today's date; Calendar.MONTH counts from 0, so March comes back as 2 and is
            // stored as 3.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
            selectedDate.setMonth(today.get(Calendar.MONTH)+1);
            selectedDate.setYear(today.get(Calendar.YEAR));
			m_eventDateValue.setDate(selectedDate);
			add(m_eventDateValue, gc);
			
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(5,0,0,5);
			m_weightValue = new NumberEntryTextField(6);
			add(m_weightValue, gc);
			gc.gridy = 2;	
			m_costValue = new NumberEntryTextField(10);
			add(m_costValue, gc);
			gc.gridy = 3;	

			// add cost owner field, preset to the owner with id "0"
	    	Owner unknownOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
	    			.loadEntity("0"); 
	    	
			// The owner with id "0" is loaded only to show its display name as the starting text;
			// OK reads the owner from the field's selected row, not from this text.
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(unknownOwner.getDisplayName());
            add(m_costOwnerValue, gc);

            // The notes panel spans all four columns and has weighty 1, so it takes any extra
            // height when the dialog grows.
            gc.gridx = 0;
            gc.gridy = 4;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5,5,5,5);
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

			// build button panel
			gc.gridx = 3;
			// Buttons go in the last column, below the notes, anchored bottom-right.
			gc.gridy = 5;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
			
		}
		
		/**
		 * Requests focus for the date field on each layout while visible, so the date is focused
		 * when the dialog first appears.
		 */
		public void doLayout() {
			super.doLayout();
			if (isVisible()) {
				m_eventDateValue.requestFocus();
			}
		}
	
	}
	
	
	/**
	 * Removes the dialog's components and detaches the actions from the buttons; m_eventInfo is
	 * untouched, so callers can still read it.
	 */
	public void clear() {
		removeAll();
		m_animalEventPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	
	public class OkAction extends AbstractAction {
		
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}
		
		public void actionPerformed(ActionEvent evt) {
			try {
				
				// The event is filled first and then checked in this order, stopping at the first
				// failure: weight present, date present, date valid, date not before
				// m_earliestDate, cost owner chosen.
				m_eventInfo = new WeighAnimalEvent();
				m_eventInfo.setEventDate(m_eventDateValue.getDate());
				
				m_eventInfo.setAnimalWeight(m_weightValue.getText());
				m_eventInfo.setDescription(m_notesValue.getText());
				m_eventInfo.setWeighCost(m_costValue.getText());
				
				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// A missing selection is stored as "-1", the same id the owner check below
				// rejects.
				m_eventInfo.setCostOwner((selection == null) ? "-1" : selection.entityId);
				
				// make sure weight is supplied
				if ((m_weightValue.getText() == null) || (m_weightValue.getText().trim().equals(""))) {
					RanchManagerMessageDialog.displayMessage(
							UIConstants.loadString("E_WEIGHT_SHORT_REQUIRED"));
					return;
				}
				else if (m_eventInfo.getEventDate().getYear() <= 0) {
					// Reached when the entered date's year is zero or less, which is taken as no
					// date entered.
					RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, 
							UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
					return;
				}		
				else if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate())) {
					RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, 
							UIConstants.loadString("E_EVENT_DATE_INVALID"));
					return;
				}  	
				else if (m_eventInfo.getEventDate().isBefore(m_earliestDate)) {
					// The message includes m_earliestDate, formatted by RanchCalculator, so the
					// user sees the lower limit.
					RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, 
							UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}  
				// make sure cost owner is supplied
				else if ((selection == null) || (selection.entityId.equals("-1"))) {
					// Rejects both a missing selection and an explicit "-1" id.
					RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, 
							UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				
				// Only a full pass reaches here and clears the cancelled flag; each failed check
				// returns with the dialog open and the flag unchanged.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public class CancelAction extends AbstractAction {
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		public void actionPerformed(ActionEvent evt) {
			try {
				// m_eventInfo keeps any event built by an earlier failed OK, but isCancelled now
				// reports true.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * True by default, so closing from the window frame also reads as cancelled.
	 */
	private boolean m_cancelled = true;

	private DateEntryField m_eventDateValue = null;
	private NumberEntryTextField m_weightValue = null;
	private NumberEntryTextField m_costValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	
	private WeighAnimalEvent m_eventInfo = null;
	
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	
	private WeighAnimalPanel m_animalEventPanel = null;
	
	/**
	 * Lower bound for the event date, set once from the constructor argument and compared with
	 * isBefore in OK.
	 */
	private Date m_earliestDate = null;
}
