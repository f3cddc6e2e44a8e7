/*
 * Shows a modal dialog that collects one animal event (date, type, cost, cost owner and notes) and
 * turns it into a CustomAnimalEvent once OK passes validation. The constructor builds the inner
 * panel and then shows the dialog modally, so it returns only after OK or Cancel hides it. The
 * caller then reads isCancelled and, if that is false, getEventInfo. Both button actions share the
 * dialog's fields: OK builds m_eventInfo from the panel's widgets and checks it against
 * m_earliestDate, while Cancel only sets the flag. Either path hides the dialog, detaches the
 * action listeners through clear and disposes it.
 */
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

/**
 * Dialog to show the details of an animal-related event
 */
public class AnimalEventDialog extends JDialog
{
	//------------------------------------------------
	/**
	 * Creates an instance to obtain the event information
	 * 
	 * @param	p_earliestEventDate		The earliest date considered valid for the event
	 */
	//------------------------------------------------
    public AnimalEventDialog(Date p_earliestEventDate)
    {
    	// The application frame owns this dialog, so the modal dialog blocks that frame while it
    	// is open.
    	super(RanchManagerApplication.getApplicationFrame());
        m_earliestDate = p_earliestEventDate;
        
        // The parent's size and location are read once here so the dialog can be centered over it.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        
        getContentPane().setLayout(new BorderLayout());
        
        this.setSize(400, 500);
        // Centers the dialog on the frame: for a frame at (100, 50) sized 1000 by 800, x = 100 +
        // 500 - 200 = 400 and y = 50 + 400 - 250 = 200. The size is fixed first, so getSize
        // already returns 400 by 500 here.
        this.setLocation(parentLoc.x + parentSize.width/2 - this.getSize().width/2,
                parentLoc.y + parentSize.height/2 - this.getSize().height/2);
        
        this.setTitle(UIConstants.loadString("S_EVENT_TITLE"));
        
        // The panel's constructor creates every input widget and both buttons and stores them in
        // the dialog's fields, so it must run before show.
        m_animalEventPanel = new AnimalEventPanel();
        getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);
        
        // Modality is set before show, so show blocks until OK or Cancel hides the dialog, and the
        // constructor returns only after the user has finished.
        setModal(true);
        this.show();
    }
    
	//------------------------------------------------
	/**
	 * Method to determine if dialog was cancelled
	 *
	 * @return			Returns <code>true</code> if the dialog was
	 * 					cancelled; returns <code>false</code> if
	 * 					the user selected the OK button
	 */
	//------------------------------------------------
    public boolean isCancelled()
	{
		// This stays true unless OK passes every check, so closing the window any other way also
		// reports a cancel.
		return (m_cancelled);
	}
    
	//------------------------------------------------
	/**
	 * Method to obtain the information for this event
	 * 
	 * @return		Returns the information for this event
	 */
	//------------------------------------------------
    public CustomAnimalEvent getEventInfo()
    {
    	// Holds the event built by the most recent OK click, or null if OK was never clicked. OK
    	// builds it before validating, so it can hold rejected input; check isCancelled first.
    	return (m_eventInfo);
    }

	//------------------------------------------------
	/**
	 * Panel that holds the actual fields
	 */
	//------------------------------------------------
    public class AnimalEventPanel extends JPanel 
    {
    	//------------------------------------------------
    	// Constructor
    	//------------------------------------------------
    	public AnimalEventPanel()
    	{
			// use the custom GridBagLayout
    		setLayout(new RanchManagerGridBagLayout());
            
    		// make the notes text-pane
            m_notesValue = new JTextArea();
            // Word wrapping inside the scroll pane keeps long notes from needing a horizontal
            // scrollbar.
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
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
		    // The scroll pane fills the titled panel in both directions, so the notes area grows
		    // with the dialog.
		    descriptionPanel.add(notesScrollPanel, gc);
		    
            // set up the labels
		    gc = new GridBagConstraints();
		    // One constraints object is reused for every cell, and only the changed properties are
		    // reassigned, so each add inherits the rest from the one before. For example, the
		    // field rows after row 0 keep fill HORIZONTAL, anchor EAST and gridwidth 3.
		    gc.gridx = 0;
		    gc.gridy = 0;
		    gc.fill = GridBagConstraints.BOTH;
		    gc.anchor = GridBagConstraints.WEST;
		    gc.insets = new Insets(5,5,5,5);
            JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
            // The date, type and cost owner labels are drawn bold in the required-field color,
            // matching the three values OK insists on; the cost label stays plain because cost is
            // not checked.
            eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
		    add(eventDateLabel, gc);
		    gc.gridy = 1;
		    gc.insets = new Insets(0,5,5,5);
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
            // now set up the fields
		    gc.gridx = 1;
		    gc.gridy = 0;
		    gc.fill = GridBagConstraints.HORIZONTAL;
		    gc.weightx = 1.0;
		    // Fields start in column 1 and span three columns, so the label column stays narrow
		    // while weightx 1.0 gives the fields the spare width.
		    gc.gridwidth = 3;
		    gc.anchor = GridBagConstraints.EAST;
		    gc.insets = new Insets(0,0,5,5);
            m_eventDateValue = new DateEntryField();
            Date defaultDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            defaultDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
            // GregorianCalendar counts months from zero, so one is added: January comes back as 0
            // and is stored as 1.
            defaultDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
            defaultDate.setYear(today.get(GregorianCalendar.YEAR));
            m_eventDateValue.setDate(defaultDate);
		    add(m_eventDateValue, gc);
		    gc.gridy = 1;
		    gc.gridwidth = 3;
		    gc.insets = new Insets(0,0,5,5);
		    m_typeValue = new SelectAllTextField();
		    add(m_typeValue, gc);
		    gc.gridy = 2;
            m_costValue = new NumberEntryTextField(10);
		    add(m_costValue, gc);
		    gc.gridy = 3;
    		// Owner entity "0" from the owner category supplies the default cost owner, shown by
    		// its display name in the autocomplete field.
    		Owner ranchOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(1,
            		new ManagedOwnerTableModel());
            m_costOwnerValue.setText(ranchOwner.getDisplayName());
		    add(m_costOwnerValue, gc);
		    gc.gridx = 0;
		    gc.gridy = 4;
		    gc.gridwidth = 4;
		    gc.fill = GridBagConstraints.BOTH;
		    // The description panel spans all four columns and takes weighty 1.0, so extra height
		    // goes to the notes area rather than to the field rows.
		    gc.weighty = 1.0;
		    gc.insets = new Insets(5,5,5,5);
		    add(descriptionPanel, gc);

		    // create the buttons
		    m_okAction = new OkAction();
		    JButton okButton = new JButton(m_okAction);
		    // The buttons and their actions are kept in fields so that clear can detach the
		    // listeners later.
		    m_okButton = okButton;
		    m_cancelAction = new CancelAction();
		    JButton cancelButton = new JButton(m_cancelAction);
		    m_cancelButton = cancelButton;
		    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		    buttonPanel.add(okButton);
		    buttonPanel.add(cancelButton);
		    // The button row sits in the last column below the notes, anchored to the lower right
		    // corner.
		    gc.gridx = 3;
		    gc.gridy = 5;
		    gc.gridwidth = 1;
		    gc.weighty = 0;
		    gc.fill = GridBagConstraints.HORIZONTAL;
		    gc.insets = new Insets(0,2,2,0);
		    gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }
        
        //------------------------------------------------
        /**
         * Helper method to cause the focus to be set after the panel has been created and laid out
         */
        //------------------------------------------------
        public void doLayout()
        {
        	// The layout is computed first. Focus then goes to the date field each time this panel
        	// is laid out while visible, and is skipped while it is hidden.
        	super.doLayout();
        	// set the focus only when this panel is showing
        	if (isVisible())
        		m_eventDateValue.requestFocus();
        }
        
   }
        
    //------------------------------------------------
    /**
     * Helper method to clear out the dialog's components and listeners
     */
    //------------------------------------------------
    public void clear()
    {
    	// Removes the dialog's children and the panel's widgets, then detaches each action from
    	// its button. The field references stay set, so their values can still be read after this
    	// call.
    	removeAll();
    	m_animalEventPanel.removeAll();
    	m_okButton.removeActionListener(m_okAction);
    	m_cancelButton.removeActionListener(m_cancelAction);
    }
   
    
    //------------------------------------------------
    /**
     * Class to perform the OK operation
     */
    //------------------------------------------------
    public class OkAction extends AbstractAction
    {
        //---------------------------------------------
        // Constructor
        //---------------------------------------------
        public OkAction() 
        {
            super(UIMainConstants.loadString("S_OK"));
        }
    
        public void actionPerformed(ActionEvent e) 
        {
            try
            {
                // A new event is built on every click from the current widget values, before any
                // check runs, so a rejected attempt still replaces m_eventInfo.
                m_eventInfo = new CustomAnimalEvent();
                m_eventInfo.setEventDate(m_eventDateValue.getDate());
                m_eventInfo.setEventType(m_typeValue.getText());
                m_eventInfo.setDescription(m_notesValue.getText());
                m_eventInfo.setCost(m_costValue.getText());
                EntityItem selectedOwner = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
                // With nothing selected, the cost owner is recorded as "-1", and the owner check
                // below rejects that case.
                m_eventInfo.setCostOwner(selectedOwner == null ? "-1" : selectedOwner.entityId);

                // Basic sanity-checking on entered values
                if (m_typeValue.getText() == null || m_typeValue.getText().trim().equals(""))
                {
                	// message box indicating the Type field must have a value
               		RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
                	// Returning here keeps the dialog open with m_cancelled unchanged, so the user
                	// can fix the field and press OK again. Each check below does the same, and
                	// only the first failing check is reported.
                	return;
                }

                // make sure a date was entered
                if (m_eventInfo.getEventDate().getYear() <= 0)
                {
                	// message box indicating the date is required
               		RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
                	// A year of zero or less counts as no date entered. The date checks run in
                	// this order: presence, then calendar validity through RanchCalculator, then
                	// the lower bound given to the constructor.
                	return;
                }
                else if (! RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
                {
                	// message box indicating the date is invalid
               		RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_EVENT_DATE_INVALID"));
                	return;
                }
                else if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
                {
                	// message box indicating changes must be after certain date
               		RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                			RanchCalculator.getDateString(m_earliestDate)));
                	// The message includes the earliest allowed date, formatted by
                	// RanchCalculator.getDateString.
                	return;
                }
                else if (selectedOwner == null || selectedOwner.entityId == "-1")
                {
                	// message box indicating costOwner field must have a value
               		RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                	// The owner check comes last, so a missing owner is reported only once the
                	// type and date are acceptable.
                	return;
                }
                
                // user clicked OK
                m_cancelled = false;
                // m_cancelled is already false before hiding, so the caller resumed from the modal
                // show sees OK. After that the listeners are detached and the window is disposed.
                setVisible(false);
                clear();
                dispose();
            }
            catch(Throwable p_ex)
            {
                // Any failure while reading or checking the values is logged and shown in an error
                // dialog. The dialog stays open because the hide and dispose steps never ran.
                RanchManagerErrorDialog.displayError(LogService.error(this, p_ex, p_ex.getMessage()));
            }
        }
    }
    
    //------------------------------------------------
    /**
     * Class to perform the Cancel operation
     */
    //------------------------------------------------
    public class CancelAction extends AbstractAction
    {
        //---------------------------------------------
        // Constructor
        //---------------------------------------------
        public CancelAction() 
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }
    
        public void actionPerformed(ActionEvent e) 
        {
            try
            {
                // User cancelled
                m_cancelled = true;
                // The flag is set before hiding, so the caller resumed from the modal show already
                // sees the cancel.
                setVisible(false);
                clear();
                dispose();
            }
            catch(Throwable p_ex)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, p_ex, p_ex.getMessage()));
            }
        }
    }

    /**
     * Starts true, so any close that bypasses OK is reported as a cancel.
     */
    private boolean m_cancelled = true;
    
    // UI components
    private DateEntryField m_eventDateValue = null;
    private SelectAllTextField m_typeValue = null;
    private NumberEntryTextField m_costValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_notesValue = null;
    /**
     * Filled by OK; it stays null until the first OK click.
     */
    private CustomAnimalEvent m_eventInfo = null;
    
    // Buttons
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    
    private AnimalEventPanel m_animalEventPanel = null;
    /**
     * Lower bound for the event date, checked only in OK.
     */
    private Date m_earliestDate = null;

}
