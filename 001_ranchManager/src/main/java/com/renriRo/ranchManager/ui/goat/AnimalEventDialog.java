/*
 * Collects one custom animal event from the user: a date, a type, a cost, a cost owner and
 * free-text notes. The constructor builds the inner panel, centres the dialog over the application
 * frame, makes it modal and shows it, so the constructor returns only once the dialog is hidden;
 * the caller then reads isCancelled and getEventInfo. The panel's constructor fills the field
 * references held on the outer dialog, and the OK and Cancel actions read them from there.
 * OkAction closes the dialog only when every check passes, while CancelAction always closes it;
 * both call clear and dispose after hiding.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.CustomAnimalEvent;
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

/************************************************************************************************************************/
/************************************************************************************************************************/
/* AnimalEventDialog																									*/
/************************************************************************************************************************/
/************************************************************************************************************************/
/** This is a dialog which is used to collect information about animal events.
 *																													   	
 ************************************************************************************************************************/
public class AnimalEventDialog extends JDialog
	{
		// ******************************************************************************************************************
		// * Constructors
		// ******************************************************************************************************************
		/*****************************************************************************************************************	
		 * AnimalEventDialog creates a modal dialog for defining an animal event.
		 * @param earliestDate the earliest date that the event date may be set to.
		 */ 	
		public AnimalEventDialog(Date earliestDate) {
			// Passing the application frame to super makes it the dialog's owner, so the modal
			// dialog stays tied to that window.
			super(RanchManagerApplication.getApplicationFrame());
			// Kept for OkAction, which rejects any event date that falls before it.
			m_earliestDate = earliestDate;
			Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
			Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
			getContentPane().setLayout(new BorderLayout());
			setSize(UIHelper.getScaledDimension(400,500));
			// setSize must run first because the centring reads getSize; for example, a parent at
			// x 100 that is 1000 wide and a dialog 400 wide give x = 100 + 500 - 200 = 400.
			setLocation((parentLoc.x+(parentSize.width/2)-(getSize().width/2)), 
																		(parentLoc.y+(parentSize.height/2)-(getSize().height/2)));
			setTitle(UIConstants.loadString("S_EVENT_TITLE"));
			m_animalEventPanel = new AnimalEventPanel();
			getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
			// Modality has to be set before the dialog is shown so that show blocks until an
			// action hides the dialog; after that, m_cancelled and m_eventInfo hold the outcome.
			setModal(true);
			show();
		}
		
		// ******************************************************************************************************************
		// * Accessors
		// ******************************************************************************************************************
		/*****************************************************************************************************************
		* isCancelled indicates whether the dialog was cancelled or not.
		 */
		public boolean isCancelled() {return m_cancelled;}
		
		/****************************************************************************************************************
		 * getEventInfo returns the information about the event being defined by the user.
		 * 
		 * @return AnimalEvent contains information about the event being created.
		 */
		public CustomAnimalEvent getEventInfo() {return m_eventInfo;}
		
		/************************************************************************************************************************/
		/************************************************************************************************************************/
		/* AnimalEventPanel																										*/
		/************************************************************************************************************************/
		/************************************************************************************************************************/
		/** This is the panel containing the UI for the AnimalEventDialog.
		 *																													   	
		 ************************************************************************************************************************/
		public class AnimalEventPanel extends JPanel
			{
				// **************************************************************************************************************
				// * Constructors
				// **************************************************************************************************************
				/*************************************************************************************************************	
				 * AnimalEventPanel creates the panel containing the UI for the AnimalEventDialog.
				 */ 	
				public AnimalEventPanel() {
					// The outer grid puts labels in column 0 for rows 0 to 3 and the value fields
					// in columns 1 to 3 of those rows; row 4 holds the notes across all four
					// columns and row 5 holds the buttons in column 3.
					setLayout(new RanchManagerGridBagLayout());
					m_notesValue = new JTextArea();
					m_notesValue.setLineWrap(true);
					m_notesValue.setWrapStyleWord(true);
					m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
					JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
					TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
					descriptionPanel.setLayout(new RanchManagerGridBagLayout());
					// These constraints apply only inside descriptionPanel; fill BOTH with both
					// weights at 1 lets the notes area take all of that panel's space.
					GridBagConstraints gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 0;
					gc.anchor = GridBagConstraints.WEST;
					gc.fill = GridBagConstraints.BOTH;
					gc.weightx = 1.0;
					gc.weighty = 1.0;
					descriptionPanel.add(notesScrollPanel, gc);
					// A fresh constraints object is used for the outer panel so that nothing set
					// for the notes layout carries over into it.
					gc = new GridBagConstraints();
					gc.gridx = 0;
					gc.gridy = 0;
					gc.fill = GridBagConstraints.BOTH;
					gc.anchor = GridBagConstraints.WEST;
					gc.insets = new RMInsets(5,5,5,5);
					JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
					// The date, type and cost-owner labels get the required-field colour and bold
					// font; the cost label is left plain because cost is never checked.
					eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
					UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
					add(eventDateLabel, gc);
					// The same constraints object is reused from row to row, so fill, anchor and
					// any insets not reset here carry over from the previous row.
					gc.gridy = 1;
					gc.insets = new RMInsets(0,5,5,5);
					JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"),JLabel.LEFT );
					typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
					UIHelper.updateFont(typeLabel, Font.BOLD, true );;
					add(typeLabel, gc);
					gc.gridy = 2;
					JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"),JLabel.LEFT );
					add(costLabel, gc);
					gc.gridy = 3;
					JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),JLabel.LEFT );
					costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
					UIHelper.updateFont(costOwnerLabel, Font.BOLD, true );;
					add(costOwnerLabel, gc);
					// This switches to the value column; gridwidth 3 lets each field span columns
					// 1 to 3, and weightx 1 gives the fields the extra horizontal width.
					gc.gridx = 1;
					gc.gridy = 0;
					gc.fill = GridBagConstraints.HORIZONTAL;
					gc.weightx = 1.0;
					gc.gridwidth = 3;
					gc.anchor = GridBagConstraints.EAST;
					gc.insets = new RMInsets(0,0,5,5);
					m_eventDateValue = new DateEntryField();
					// The date field defaults to today. GregorianCalendar.MONTH counts from 0, so
					// adding 1 turns March (2) into 3.
					Date selectedDate = new Date();
					GregorianCalendar today = new GregorianCalendar();
					selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
					selectedDate.setMonth(today.get(GregorianCalendar.MONTH)+1);
					selectedDate.setYear(today.get(GregorianCalendar.YEAR));
					m_eventDateValue.setDate(selectedDate);
					add(m_eventDateValue, gc);
					gc.gridy = 1;
					gc.gridwidth = 3;
					gc.insets = new RMInsets(0,0,5,5);
					m_typeValue = new SelectAllTextField();
					add(m_typeValue, gc);
					gc.gridy = 2;
					m_costValue =  new NumberEntryTextField(10);
					add(m_costValue, gc);
					gc.gridy = 3;
					// The owner stored under id "0" in OwnerCategory supplies the default
					// cost-owner text; only its display name is put into the field.
					Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
					m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
					m_costOwnerValue.setText(productOwner.getDisplayName());
					add(m_costOwnerValue, gc);
					// Row 4 spans all four columns with weighty 1, so the notes panel takes any
					// extra vertical space.
					gc.gridx = 0;
					gc.gridy = 4;
					gc.gridwidth = 4;
					gc.fill = GridBagConstraints.BOTH;
					gc.weighty = 1.0;
					gc.insets = new RMInsets(5,5,5,5);
					add(descriptionPanel, gc);
					// The actions are kept in fields, along with the buttons, so that clear can
					// detach them later.
					m_okAction = new OkAction();
					JButton okButton = new JButton(m_okAction);
					m_okButton = okButton;
					m_cancelAction = new CancelAction();
					JButton cancelButton = new JButton(m_cancelAction);
					m_cancelButton = cancelButton;
					JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
					buttonPanel.add(okButton);
					buttonPanel.add(cancelButton);
					// weighty goes back to 0 so the button row keeps its preferred height, and the
					// SOUTHEAST anchor pins it to the bottom right of column 3.
					gc.gridx = 3;
					gc.gridy = 5;
					gc.gridwidth = 1;
					gc.weighty = 0.0;
					gc.fill = GridBagConstraints.HORIZONTAL;
					gc.insets = new RMInsets(0,2,2,0);
					gc.anchor = GridBagConstraints.SOUTHEAST;
					add(buttonPanel, gc);
				}	
				
				// **************************************************************************************************************
				// * Methods
				// **************************************************************************************************************
				public void doLayout() {
					// After every layout pass, focus goes back to the date field while the panel
					// is visible, so a relayout also moves the cursor there.
					super.doLayout();
					if (isVisible())
						{
							m_eventDateValue.requestFocus();
						}
				}
			}
		
		// ******************************************************************************************************************
		// * Methods
		// ******************************************************************************************************************
		/****************************************************************************************************************
		 * Clear the contents of this dialog.
		 */
		public void clear() {
			// Strips the dialog and panel of their components and detaches both actions from their
			// buttons; both actions call this after hiding the dialog and before disposing of it.
			removeAll();
			m_animalEventPanel.removeAll();
			m_okButton.removeActionListener(m_okAction);
			m_cancelButton.removeActionListener(m_cancelAction);
		}
		
		// ******************************************************************************************************************
		// * Action Classes
		// ******************************************************************************************************************
		/****************************************************************************************************************
		 * OkAction is the action used to perform the ok button action.
		 */
		public class OkAction extends AbstractAction
			{
				/**
				 * The button label comes from UIMainConstants rather than the goat UIConstants
				 * used for the other strings.
				 */
				public OkAction() {super(UIMainConstants.loadString("S_OK"));}
			
				public void actionPerformed(ActionEvent event) {
					try
					{	
						// A new event is built on every click, before validation, so m_eventInfo
						// changes even when a check fails; m_cancelled stays true in that case.
						m_eventInfo = new CustomAnimalEvent();
						m_eventInfo.setEventDate(m_eventDateValue.getDate());
						m_eventInfo.setEventType(m_typeValue.getText());
						m_eventInfo.setDescription(m_notesValue.getText());
						m_eventInfo.setCost(m_costValue.getText());
						EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
						// When no owner row is selected, "-1" is stored as the cost owner.
						m_eventInfo.setCostOwner((selection ==null)?"-1":selection.entityId);
						// The checks run in order: type, date present, date valid, not earlier
						// than m_earliestDate, cost owner. Only the first one that fails shows its
						// message, and the dialog stays open so the user can correct the field.
						if ((m_typeValue.getText() == null) || (m_typeValue.getText().trim().equals("")))
							{
								RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
							}
						else if (m_eventInfo.getEventDate().getYear() <=0)
							{
								RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
							}
						else if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
							{
								RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_EVENT_DATE_INVALID"));
							}
						else if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
							{
								// The message includes the earliest allowed date, formatted by
								// RanchCalculator.
								RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
							}
						else if ((selection == null) || ("-1".equals(selection.entityId)))
							{
								RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
							}
						else
							{
								// This is the only place m_cancelled becomes false. Hiding the
								// dialog ends the blocking show in the constructor, so the caller
								// resumes after this point.
								m_cancelled = false;
								setVisible(false);
								clear();
								dispose();
							}
					}
					catch (Throwable exc)
						{
							// Any Throwable is logged and displayed, and the dialog stays open.
							RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
						}	
				}
			}
		
		/*****************************************************************************************************************
		 * CancelAction is the action used to perform the cancel button action.
		 */
		public class CancelAction extends AbstractAction
			{
				public CancelAction() {super(UIMainConstants.loadString("S_CANCEL"));};
			
				public void actionPerformed(ActionEvent event){
					try
					{
						// Set explicitly so the result is cancelled no matter what happened
						// before, including a failed OK attempt.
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
		
		// ******************************************************************************************************************
		// * Attributes
		// ******************************************************************************************************************
		private boolean m_cancelled = true;
		/**
		 * Like the other component fields, this is assigned in the AnimalEventPanel constructor
		 * and read by the action classes.
		 */
		private DateEntryField m_eventDateValue = null;
		private SelectAllTextField m_typeValue = null;
		private NumberEntryTextField m_costValue = null;
		private AutoCompleteTextField m_costOwnerValue = null;
		private JTextArea m_notesValue = null;
		/**
		 * Null until OK is clicked at least once. After a failed OK it holds the rejected values,
		 * so callers should check isCancelled first.
		 */
		private CustomAnimalEvent m_eventInfo = null;
		private JButton m_okButton = null;
		private JButton m_cancelButton = null;
		private OkAction m_okAction = null;
		private CancelAction m_cancelAction = null;
		private AnimalEventPanel m_animalEventPanel = null;
		/**
		 * An upper bound is never applied; this is only the lower bound for the event date.
		 */
		private Date m_earliestDate = null;
	}
