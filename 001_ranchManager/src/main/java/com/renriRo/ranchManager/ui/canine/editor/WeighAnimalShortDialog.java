/*
 * Collects one weighing of an animal through a modal dialog: the date, weight, optional cost, the
 * owner who pays the cost and free-text notes. The constructor builds the panel and calls show(),
 * which blocks because the dialog is modal, so it returns only after OK or Cancel has hidden it.
 * The caller then checks isCancelled() and, if it is false, reads getEventInfo(). OkAction copies
 * the fields into a new WeighAnimalEvent, then validates it; a failed check shows a message and
 * leaves the dialog open for correction. Only a check that passes sets the cancelled flag to false
 * before the dialog is hidden, cleared and disposed.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.WeighAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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

//======================================================================
//Description:	This class represents the dialog used to record
//              the weight of an animal.
//======================================================================
public class WeighAnimalShortDialog extends JDialog
{
	// Constructor
	public WeighAnimalShortDialog(Date earliestDate)
	{
		// The application frame is the owner, and its size and location are also used below to
		// center the dialog.
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;
		
		// build the screen
		Dimension parentSize = 
			RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = 
			RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());

		// The size has to be set before setLocation, because the centering reads getSize(); e.g. a
		// frame at (100, 50) of 1000x800 and a 400x350 dialog gives x = 100 + 500 - 200 = 400 and
		// y = 50 + 400 - 175 = 275.
		setSize(UIHelper.getScaledDimension(400, 350));
        setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2,
            parentLoc.y + parentSize.height/2 - getSize().height/2);
		setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));		
		
		m_animalEventPanel = new WeighAnimalPanel();
		getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
		// setModal must come before show() so that show() blocks until one of the actions hides
		// the dialog.
		setModal(true);
		show();
	}

	// Returns value indicating whether dialog was cancelled.
	public boolean isCancelled()
	{
		// Starts as true and only a fully validated OK sets it to false, so closing the window
		// through its frame also reports a cancel.
		return m_cancelled;
	}
	
	// Method to return the event object
	public WeighAnimalEvent getEventInfo()
	{
		// The event is created before validation runs, so it can be non-null even after a cancel;
		// check isCancelled() first.
		return m_eventInfo;
	}
	
    //--------------------------------------------------------------	
    // Weigh Animal Panel
    //--------------------------------------------------------------
    public class WeighAnimalPanel extends JPanel
    {
        public WeighAnimalPanel()
        {
			setLayout(new RanchManagerGridBagLayout());
			
			// Create the description text area
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(
			    UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
										
			// The notes scroll pane fills this titled panel in both directions, so the text area
			// grows with the dialog.
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(
			    UIConstants.loadString("S_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx=0;
			gc.gridy=0;
			gc.anchor=GridBagConstraints.WEST;
			gc.fill=GridBagConstraints.BOTH;
			gc.weightx=1.0;
	    	gc.weighty=1.0;
		 	descriptionPanel.add(notesScrollPanel, gc);
						
			// Add the label and value fields for the entry fields.
			gc = new GridBagConstraints();
			// Column 0 holds the labels for rows 0 to 3; the required fields (date, weight, cost
			// owner) get the required-field color and bold text, while the cost label does not.
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel eventDateLabel = new JLabel(
			    UIConstants.loadString("S_EVENT_DATE_LABEL"));
			eventDateLabel.setForeground(RanchManagerApplication.
			    C_REQUIRED_FIELD);
			UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
			add(eventDateLabel, gc);
	
			gc.gridy=1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel weightLabel = new JLabel(
			    UIConstants.loadString("S_WEIGHT_LABEL"), 
			    JLabel.LEFT);
			weightLabel.setForeground(RanchManagerApplication.
			    C_REQUIRED_FIELD);
			UIHelper.updateFont(weightLabel, Font.BOLD, true);
			add(weightLabel, gc);		
	
			gc.gridy=2;
			JLabel costLabel = new JLabel(UIConstants.
			    loadString("S_COST_LABEL"), 
			    JLabel.LEFT);
			add(costLabel, gc);			
					
			gc.gridy=3;
			JLabel costOwnerLabel = new JLabel(UIConstants.
			    loadString("S_COST_OWNER_LABEL"), 
			    JLabel.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.
			    C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);
			
			// The value fields sit in column 1, span three columns and stretch horizontally with
			// weightx 1.0.
			gc.gridx=1;
			gc.gridy=0;
			gc.fill=GridBagConstraints.HORIZONTAL;
			gc.weightx=1.0;
			gc.gridwidth = 3;
			gc.anchor=GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 0, 5);
			m_eventDateValue = new DateEntryField();
			// The date field starts at today. GregorianCalendar.MONTH counts from 0, so 1 is
			// added; for March the calendar gives 2 and the Date gets 3.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(GregorianCalendar.DATE));
			selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
			selectedDate.setYear(today.get(GregorianCalendar.YEAR));
			m_eventDateValue.setDate(selectedDate);
			add(m_eventDateValue, gc);
			
			gc.gridy=1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(5, 0, 0, 5);
		 	// The arguments 6 and 10 are passed to the number fields' constructor, making the
		 	// weight field shorter than the cost field.
		 	m_weightValue = new NumberEntryTextField(6);
			add(m_weightValue, gc);			

			gc.gridy=2;
			m_costValue = new NumberEntryTextField(10);
			add(m_costValue, gc);			
						
			 gc.gridy=3;
			 // The owner with id "0" in OwnerCategory is loaded, and its display name is
			 // pre-filled as the default cost owner.
			 Owner productOwner = 
			     (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory(
			     "OwnerCategory").loadEntity("0");
			 m_costOwnerValue = new AutoCompleteTextField(1, 
			     new ManagedOwnerTableModel());
			 m_costOwnerValue.setText(productOwner.getDisplayName());
			 add(m_costOwnerValue, gc);
			
			// The notes panel spans all four columns in row 4 and, with weighty 1.0, takes all the
			// extra vertical space.
			gc.gridx=0;
			gc.gridy=4;
			gc.gridwidth=4;
			gc.fill=GridBagConstraints.BOTH;
			gc.weighty=1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
			add(descriptionPanel, gc);
			
			// Create and add the Ok/Cancel buttons.
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			
			// The button row goes in the last column, in the row below the notes, anchored to the
			// bottom right.
			gc.gridx=3;
			gc.gridy=5;
			gc.gridwidth=1;
			gc.weighty=0;
			gc.fill=GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor=GridBagConstraints.SOUTHEAST;		

			add(buttonPanel, gc);
        }
		
        /**
         * Each time the panel is laid out while visible, focus moves to the date field.
         */
        public void doLayout()
        {
            super.doLayout();
            if (isVisible())
            	m_eventDateValue.requestFocus();
        }       
    }
	
	// Method to clear this object to allow garbage collection.
	public void clear()
	{
		// This removes the child components and takes the actions off the buttons. Both actions
		// call it after hiding and before dispose().
		removeAll();
		m_animalEventPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	//--------------------------------------------------------------
	// Ok Action
	//--------------------------------------------------------------
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));		
		}
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Create the event object
				m_eventInfo = new WeighAnimalEvent();
				
				// The fields are copied into the event before any check runs, so the checks below
				// read the event's date rather than the field.
				m_eventInfo.setEventDate(m_eventDateValue.getDate());
				m_eventInfo.setAnimalWeight(m_weightValue.getText());
			    m_eventInfo.setDescription(m_notesValue.getText());
				m_eventInfo.setWeighCost(m_costValue.getText());
				
				// set the cost to be paid by the owner
	            EntityItem selection = (EntityItem) 
	                m_costOwnerValue.getCurrentlySelectedRow();
				// With no owner picked, the id "-1" is stored, and the cost-owner check below
				// rejects that same id.
				m_eventInfo.setCostOwner(selection == null ? "-1" : 
                    selection.entityId);

                // Verify that required fields are present.
                if (m_weightValue.getText() == null || 
                    m_weightValue.getText().trim().equals(""))
                {
                    // The checks run in a fixed order: weight, year, calendar validity, earliest
                    // date, then cost owner. Only the first failure is reported, and each return
                    // leaves the dialog open with the cancelled flag unchanged.
                    RanchManagerMessageDialog.displayMessage(
                        UIConstants.loadString(
                            "E_WEIGHT_SHORT_REQUIRED"));
				    return;                
                }
                // A year of zero or less is taken to mean that no date was entered.
                if (m_eventInfo.getEventDate().getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(
                        WeighAnimalShortDialog.this,
                        UIConstants.loadString(
                            "E_EVENT_DATE_REQUIRED"));
                    return;
                }
                if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(
                        WeighAnimalShortDialog.this,
                        UIConstants.loadString(
                            "E_EVENT_DATE_INVALID"));
                    return;                
                }
                // The lower limit comes from the constructor argument, and the message shows it as
                // a formatted date.
                if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
                {
                    RanchManagerMessageDialog.displayMessage(
                        WeighAnimalShortDialog.this,
                        UIConstants.loadString(
                            "E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(
                                m_earliestDate)));
                    return;                
                }
                if (selection == null || selection.entityId.equals("-1"))
                {
                    RanchManagerMessageDialog.displayMessage(
                        WeighAnimalShortDialog.this,
                        UIConstants.loadString(
                            "E_COST_OWNER_REQUIRED"));
                    return;                    
                }			    
			    				
				// The flag is set before the dialog is hidden, so by the time the blocked show()
				// in the constructor returns, the caller sees false.
				m_cancelled = false;
					
				setVisible(false);
				clear();		
				dispose();
			}
			catch (Throwable exc)
			{
				// Any failure while building or validating the event is logged and shown; the
				// dialog stays open.
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	//--------------------------------------------------------------
	// Cancel Action
	//--------------------------------------------------------------
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Setting true explicitly reports a cancel even if an earlier OK attempt created
				// an event.
				m_cancelled = true;
				setVisible(false);
				clear();	
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}		
	}
	
	//	members
	private boolean							m_cancelled = true;
	/**
	 * The fields below are created by WeighAnimalPanel and then read by OkAction, so the panel has
	 * to be built before either action can run.
	 */
	private DateEntryField					m_eventDateValue = null;
	private NumberEntryTextField			m_weightValue = null;
	private NumberEntryTextField			m_costValue = null;
	private AutoCompleteTextField			m_costOwnerValue = null;
	private JTextArea						m_notesValue = null;
	/**
	 * Null until OK is first pressed; replaced by a new object on every OK attempt.
	 */
	private WeighAnimalEvent				m_eventInfo = null;
	private JButton 						m_okButton = null;
	private JButton 						m_cancelButton = null;
	private OkAction						m_okAction = null;
	private CancelAction					m_cancelAction = null;
	private WeighAnimalPanel				m_animalEventPanel = null;
	/**
	 * The earliest allowed event date, given by the caller and compared against in OkAction.
	 */
	private Date							m_earliestDate = null;
}
