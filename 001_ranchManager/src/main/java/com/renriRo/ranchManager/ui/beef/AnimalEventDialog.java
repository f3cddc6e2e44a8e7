package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.CustomAnimalEvent;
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
 * The dialog window for viewing/editing beef animal event details.  It
 * is a modal window.
 */
public class AnimalEventDialog extends JDialog
{
  
	/**
	 *    Constructs the dialog -- loads required resources.
	 */	
	public AnimalEventDialog(Date earliestDate)
	{
		// The application frame is the owner, so the modal dialog blocks that window and is
		// centred over it.
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;
		//  get the layout for the application to set the initial position of the dialog
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		this.setSize(UIHelper.getScaledDimension(400, 500));
		// Centres the dialog over the frame: with the frame at x=100 and 1000 wide and the dialog
		// 400 wide, x = 100 + 500 - 200 = 400.
		this.setLocation((parentLoc.x + (parentSize.width / 2)) - (this.getSize().width / 2), 
						(parentLoc.y + (parentSize.height / 2)) - (this.getSize().height / 2));
		this.setTitle(UIConstants.loadString("S_EVENT_TITLE"));
		
		// The panel must be built before show() because show() blocks on a modal dialog until OK
		// or Cancel disposes it.
		m_animalEventPanel = new AnimalEventPanel();
	    this.getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
		this.setModal(true);
		// Modal, so the constructor returns only after the dialog closes; callers read
		// isCancelled() and getEventInfo() straight after construction.
		this.show();
	}
	/**
	 *      Returns whether this dialog was cancelled.
	 */	
	public boolean isCancelled()
	{
	    // Stays true when the window is closed by any route other than OK with valid input.
	    return m_cancelled;
	}
	/**
	 *      Returns an object with the details which the users entered into the fields in this dialog.
	 */	
	public CustomAnimalEvent getEventInfo()
	{
	    // Null if OK was never pressed; after a failed validation it holds a partly checked event,
	    // so read it only when isCancelled() is false.
	    return m_eventInfo;
	}

	/**
	 *       This is the panel which is placed into the dialog.  It constructs the 
	 *  GUI dialog used to display/edit the beef animal event.
	 */	
	public class AnimalEventPanel extends JPanel
	{
		public AnimalEventPanel()
		{
			// construct the dialog based on the defined layout
		    this.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints c;
				
		    // Created before the description panel so the scroll pane below can wrap it.
		    AnimalEventDialog.this.m_notesValue = new JTextArea();
		    m_notesValue.setLineWrap(true);
		    m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
		    JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
		    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		    c = new GridBagConstraints();
		    c.gridx = 0;
		    c.gridy = 0;
		    c.anchor = GridBagConstraints.WEST ;
		    c.fill = GridBagConstraints.BOTH;
		    c.weightx = 1.0;
		    c.weighty = 1.0;
		    descriptionPanel.add(notesScrollPanel, c);

		    c = new GridBagConstraints();
		    c.gridx = 0;
		    c.gridy = 0;
		    c.fill = GridBagConstraints.BOTH;
		    c.anchor = GridBagConstraints.WEST ;
			c.insets = new RMInsets(5, 5, 5, 5);
			JLabel label = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
			label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(label, Font.BOLD, true);
		    this.add(label, c);
		    
		    c.gridy = 1;
			c.insets = new RMInsets(0, 5, 5, 5);
			label = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), SwingConstants.LEFT);
			label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(label, Font.BOLD, true);
		    this.add(label, c);
		    
		    c.gridy = 2;
		    label = new JLabel(UIConstants.loadString("S_COST_LABEL"), SwingConstants.LEFT);
		    this.add(label, c);
		    
		    c.gridy = 3;
		    label = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(label, Font.BOLD, true);
		    this.add(label, c);

		    c.gridx = 1;
		    c.gridy = 0;
			c.fill = GridBagConstraints.HORIZONTAL;	
		    c.weightx = 1;
		    c.gridwidth = 3;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new RMInsets(0, 0, 5, 5);
		    AnimalEventDialog.this.m_eventDateValue = new DateEntryField();
			
		    // The date field starts at today's date, with the month stored as 1 to 12 rather than
		    // the calendar's 0 to 11.
		    com.renriRo.ranchManager.data.model.Date selectedDate = new com.renriRo.ranchManager.data.model.Date();
		    GregorianCalendar today = new GregorianCalendar();
		    selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
		    // for clarity in the UI, we express the month as an actual month number (i.e. 1 -> 12)
		    selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
		    selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		    m_eventDateValue.setDate(selectedDate);
		    this.add(AnimalEventDialog.this.m_eventDateValue, c);
		    
		    c.gridy = 1;
		    c.gridwidth = 3;
		    c.insets = new RMInsets(0, 0, 5, 5);
		    AnimalEventDialog.this.m_typeValue = new SelectAllTextField();
		    this.add(AnimalEventDialog.this.m_typeValue, c);
		    
		    c.gridy = 2;
		    AnimalEventDialog.this.m_costValue = new NumberEntryTextField(10);
		    this.add(AnimalEventDialog.this.m_costValue, c);
		    
		    c.gridy = 3;
		    // Owner "0" is loaded to prefill the cost owner; the text alone does not count as a
		    // selection until the field resolves it to a row.
		    Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			AnimalEventDialog.this.m_costOwnerValue = new AutoCompleteTextField(1, 
							new ManagedOwnerTableModel());
			AnimalEventDialog.this.m_costOwnerValue.setText(productOwner.getDisplayName());
			this.add(AnimalEventDialog.this.m_costOwnerValue, c);
			
		    // The description spans all four columns and takes the spare vertical space, so it
		    // grows when the dialog is resized.
		    c.gridx = 0;
		    c.gridy = 4;
		    c.gridwidth = 4;
		    c.fill = GridBagConstraints.BOTH;
		    c.weighty = 1.0;
		    c.insets = new RMInsets(5, 5, 5, 5);
		    this.add(descriptionPanel, c);
			
		    JButton okButton, cancelButton;
		    AnimalEventDialog.this.m_okAction = new OkAction();
		    okButton = new JButton(AnimalEventDialog.this.m_okAction);
			AnimalEventDialog.this.m_okButton = okButton;
			
		    AnimalEventDialog.this.m_cancelAction = new CancelAction();
			cancelButton = new JButton (AnimalEventDialog.this.m_cancelAction);
			AnimalEventDialog.this.m_cancelButton = cancelButton;
			//  set up the button combination
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			//  add the button panel to the dialog
			c.gridx = 3;
			c.gridy = 5;
			c.gridwidth = 1;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new RMInsets(0, 2, 2, 0);
			c.anchor = GridBagConstraints.SOUTHEAST;
			this.add(buttonPanel, c);
		}
	    /**
	     *    Overridden to give focus to the one of the fields in the form when dialog is displayed.
	     */
		public void doLayout()
		{
			super.doLayout();
			// Focus is requested only once the panel is showing; doLayout runs again on resize, so
			// the date field is refocused each time.
			if (this.isVisible())
			    AnimalEventDialog.this.m_eventDateValue.requestFocus();
		}
	}
 	/**
 	 *      Use this method to clear all data being retained by this dialog.
 	 *  This method is needed so that the memory used by this dialog is able to be freed.
 	 *  It should be called any time the dialog is no longer needed.
 	 */	
	public void clear()
	{
		
		// Called after the dialog is hidden; it detaches the content and listeners so the dialog
		// can be freed. The dialog cannot be shown again afterwards.
		this.removeAll();
		m_animalEventPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	/**
	 *      An implementation of the action for a OK button.
	 */	
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		} 
		/**
		 *     Collects and validates the entered event details and closes the dialog when they are complete.
		 */
		public void actionPerformed(ActionEvent event)
		{
		    // Any exception is logged and shown, and the dialog stays open.
		    try
		    {
		        // validate that all of the fields have valid data entered
		        AnimalEventDialog.this.m_eventInfo = new CustomAnimalEvent();
			    // The event is filled from every field before checking, so the first failed check
			    // leaves the dialog open with all entries intact.
			    AnimalEventDialog.this.m_eventInfo.setEventDate(m_eventDateValue.getDate());
			    AnimalEventDialog.this.m_eventInfo.setEventType(AnimalEventDialog.this.m_typeValue.getText());
			    AnimalEventDialog.this.m_eventInfo.setDescription(AnimalEventDialog.this.m_notesValue.getText());
			    AnimalEventDialog.this.m_eventInfo.setCost(AnimalEventDialog.this.m_costValue.getText());
			    EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			    // "-1" marks that no owner row was chosen; the check below rejects it.
			    AnimalEventDialog.this.m_eventInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
		        if ((AnimalEventDialog.this.m_typeValue.getText() == null) || 
		        					(AnimalEventDialog.this.m_typeValue.getText().trim().equals("")))
		        {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
					return;
				}
				else if (AnimalEventDialog.this.m_eventInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, 
									UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
					return;
				}
				else if (!RanchCalculator.isDateValid(AnimalEventDialog.this.m_eventInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, 
									UIConstants.loadString("E_EVENT_DATE_INVALID"));
					return;
				}
				else if (AnimalEventDialog.this.m_eventInfo.getEventDate().isBefore(AnimalEventDialog.this.m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, 
									UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", 
										RanchCalculator.getDateString(AnimalEventDialog.this.m_earliestDate)));
					return;
				}
				else if ((selection == null) || "-1".equals(selection.entityId))
				{
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, 
									UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
		        // Reached only when every check passes; the flag is cleared before the window is
		        // hidden so the waiting caller sees success.
		        AnimalEventDialog.this.m_cancelled = false;
			    AnimalEventDialog.this.setVisible(false);
			    AnimalEventDialog.this.clear();
		        //  dispose of the dialog window
			    AnimalEventDialog.this.dispose();
		    }
		    catch (Throwable exc)
		    {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		    }
		}
	}
	/**
	 *      An implementation of the action for a Cancel button.
	 */	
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
		        //  set the cancellation flag and then simply dispose of this dialog
		        AnimalEventDialog.this.m_cancelled = true;
			    AnimalEventDialog.this.setVisible(false);
			    AnimalEventDialog.this.clear();
			    AnimalEventDialog.this.dispose();
		    }
		    catch (Throwable exc)
		    {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		    }
		}
	}

	/**
	 *      Keep track of whether the user cancelled this dialog.  Initially assume it
	 *  was cancelled and then set to false when user presses Ok button.
	 */
	private boolean m_cancelled = true;
	/**
	 *      The date field for the event being defined.
	 */
	private DateEntryField m_eventDateValue = null;
	/**
	 *      The type of event field.
	 */
	private SelectAllTextField m_typeValue = null;
	/**
	 *      The cost of the event.
	 */
	private NumberEntryTextField m_costValue = null;
	/**
	 *      The value of the owner who paid the cost.
	 */
	private AutoCompleteTextField m_costOwnerValue = null;
	/**
	 *      This is a textArea where the user can enter comments about the event.
	 */
	private JTextArea m_notesValue = null;
	/**
	 *      This is the event information object being defined by this dialog.
	 */
	private CustomAnimalEvent m_eventInfo = null;
	
	/**
	 *      The components which require a reference by this dialog.
	 */
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	/**
	 *     This is the main panel for the dialog.
	 */
	private AnimalEventPanel m_animalEventPanel = null;
	/**
	 *      The earliest date for any event added.
	 */
	private Date m_earliestDate = null;
}
