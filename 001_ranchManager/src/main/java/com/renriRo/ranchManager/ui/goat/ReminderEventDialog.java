/*
 * Modal dialog that asks for a reminder's date, subject and description and returns them as a
 * ReminderEvent. The constructor centers the dialog over the application frame and calls show,
 * which blocks until OkAction or CancelAction hides it, so callers read isCancelled and
 * getEventInfo right after construction. OkAction builds the event, then rejects a blank subject,
 * a missing or invalid date, or a date before the given earliest date, and leaves the dialog open
 * in each of those cases. Only on success does it clear the cancelled flag. Both actions then call
 * clear and dispose.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.ReminderEvent;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ReminderEventDialog extends JDialog
{
  	public ReminderEventDialog(Date earliestDate)
  	{
    	super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;
  
    	Dimension mySize = RanchManagerApplication.getApplicationFrame().getSize();
    	Point myLocation = RanchManagerApplication.getApplicationFrame().getLocation();
    
    	getContentPane().setLayout(new BorderLayout());
    	setSize(UIHelper.getScaledDimension(500,450));
		// The dialog's origin is the frame origin plus half the frame size minus half the dialog
		// size; a frame at x 100 that is 1000 wide, with a 500-wide dialog, gives x 350.
		setLocation(myLocation.x + mySize.width / 2 - getSize().width / 2, 
    			myLocation.y + mySize.height / 2 - getSize().height / 2);
    			
		setTitle(UIConstants.loadString("S_REMINDER_TITLE"));

    	m_animalEventPanel = new AnimalEventPanel();
    	getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
    
		//show modally
		setModal(true);
		show();      
  	}
  
  	/**
  	 * Stays true unless OK passes every check, so closing the window any other way also reads as
  	 * cancelled.
  	 */
  	public boolean isCancelled()
  	{
    	return m_cancelled;
  	}
  
  	/**
  	 * Null until OK is first pressed; after a rejected OK it still holds the rejected values, so
  	 * read it only when isCancelled is false.
  	 */
  	public ReminderEvent getEventInfo()
  	{
    	return m_eventInfo;
  	}
  
  	/**
  	 * Labels sit in column 0 and the date and subject fields span columns 1 to 3. The notes box
  	 * spans all four columns in row 4 and takes the extra height, and the OK and Cancel buttons
  	 * sit in column 3 of row 5.
  	 */
  	public class AnimalEventPanel extends JPanel
  	{		  
		public AnimalEventPanel()
		{			
			super();
			
			setLayout(new RanchManagerGridBagLayout());
			
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			
			//update font
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

			JScrollPane notesPanel = new JScrollPane(m_notesValue);   
			TitleBorderPanel notesBorderPanel = 
				new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
			notesBorderPanel.setLayout(new RanchManagerGridBagLayout());
			
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1; 
			gc.weighty = 1;
			notesBorderPanel.add(notesPanel, gc);
			
			// Fresh constraints are created for this panel's own grid, since the previous set only
			// placed the scroll pane inside the notes border.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5,5,5,5);

			JLabel dateLabel = new JLabel(UIConstants.loadString("S_REMINDER_DATE_LABEL"));
			dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(dateLabel, Font.BOLD, true);
			add(dateLabel, gc);
			
			gc.gridy = 1;
			gc.insets = new RMInsets(0,5,5,5);
			JLabel typeLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"),
										  SwingConstants.LEFT);	
			typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(typeLabel, Font.BOLD, true);
			add(typeLabel, gc);

			gc.gridx = 1;
			gc.gridy = 0;		
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(0,0,5,5);
			
			m_eventDateValue = new DateEntryField();
			
			//default to today
			Date defaultDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			
			// Calendar.MONTH is zero based, so March reads as 2 and is stored as 3.
			defaultDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			defaultDate.setMonth(today.get(Calendar.MONTH)+1);
			defaultDate.setYear(today.get(Calendar.YEAR));

			m_eventDateValue.setDate(defaultDate);
			add(m_eventDateValue, gc);			
			
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0,0,5,5);
			
			m_subjectValue = new SelectAllTextField();
			add(m_subjectValue, gc);
			
			gc.gridx = 0;
			gc.gridy = 4;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			gc.insets = new RMInsets(5,5,5,5);
			add(notesBorderPanel, gc);		     
			
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			
			panel.add(okButton);
			panel.add(cancelButton);		
		
			gc.gridx = 3;
			gc.gridy = 5;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(panel, gc);		
			
		}
		
		/**
		 * Runs after every layout pass, and while the dialog is shown it moves focus back to the
		 * date field.
		 */
		public void doLayout()
		{
			super.doLayout();
			
			if (isVisible())
				m_eventDateValue.requestFocus();
		}
	}

	/**
	 * Strips the children of the dialog and of the panel, and detaches the two actions from their
	 * buttons.
	 */
	public void clear()
	{
		this.removeAll();
		
		m_animalEventPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);				
	}	  
  	
  	public class OkAction extends AbstractAction
  	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
      
		public void actionPerformed(ActionEvent e)
		{
	  		try
	  		{
				// The event is built before validation so the date checks read the parsed date
				// from it. A failed check returns with the dialog still open and m_cancelled
				// unchanged.
				m_eventInfo = new ReminderEvent();
				m_eventInfo.setEventDate(m_eventDateValue.getDate());
				m_eventInfo.setSubject(m_subjectValue.getText());
				m_eventInfo.setDescription(m_notesValue.getText());
				
				if (m_subjectValue.getText() == null ||
					m_subjectValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SUBJECT_REQUIRED"));
					return;
				}
					
				// A year of zero or less counts as no date entered. Because this test comes first
				// in the else-if chain, an empty date gets the required message rather than the
				// invalid one.
				if (m_eventInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this,
						UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
					return;
				}
				else if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this,
						UIConstants.loadString("E_EVENT_DATE_INVALID"));
					return;			
				}
				else if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(ReminderEventDialog.this,
						UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",RanchCalculator.getDateString(m_earliestDate)));
					return;					
				}				
				
				//declare success
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
	  		}
	  		catch(Throwable t)
	  		{
	    		RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
	  		}
		}
  	}

  	public class CancelAction extends AbstractAction
  	{
		public CancelAction()
		{
	  		super(UIMainConstants.loadString("S_CANCEL"));
		}
      
		public void actionPerformed(ActionEvent e)
		{
	  		try
	  		{
		    	// The flag is set back to true even if an earlier rejected OK left an event in
		    	// m_eventInfo, so a caller checking isCancelled skips that event.
		    	m_cancelled = true;
		
				setVisible(false);
		       	clear();
		    	dispose();
	  		}
	  		catch(Throwable t)
	  		{
	    		RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));	
	  		}
		}
  	}
	    
  	private boolean m_cancelled = true;
  	private DateEntryField m_eventDateValue = null;
	private SelectAllTextField m_subjectValue = null;
  	private JTextArea m_notesValue = null;
  	private ReminderEvent m_eventInfo = null;
  	private JButton m_okButton = null;
  	private JButton m_cancelButton = null;
  	private OkAction m_okAction = null;
  	private CancelAction m_cancelAction = null;
  	private AnimalEventPanel m_animalEventPanel = null;
	private Date m_earliestDate = null;

}
