/*
 * Collects the details of one animal show entry in a modal dialog and hands them back as a
 * ShowAnimalEvent. The constructor builds a ShowAnimalPanel of labelled fields, centres the dialog
 * over the application frame and blocks in show() until the dialog is hidden. OkAction copies
 * every field into a new event and validates it against the required fields and the earliest
 * allowed date. Only when every check passes does it clear the cancelled flag and dispose the
 * dialog; CancelAction disposes it with the flag set. Callers should read isCancelled() first and
 * use getShowInfo() only when it returns false.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.ShowAnimalEvent;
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
import javax.swing.SwingConstants;

public class ShowAnimalDialog extends JDialog
{    
    /**
     * This is a user dialog which gets information from the user regarding
     * showing a goat/sheep
     */
    public ShowAnimalDialog(Date earliestDate)
    {
    	// The application frame becomes the owner, so the modal dialog belongs to that window.
    	super(RanchManagerApplication.getApplicationFrame());

    	// Stored before the panel is built; only OkAction reads it, both to reject earlier show
    	// dates and to format the error message.
    	m_earliestDate = earliestDate;

    	Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    	Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
    	
		getContentPane().setLayout(new BorderLayout());

		setSize( UIHelper.getScaledDimension(500, 600) );
		
		// Centres the dialog on the parent: with the parent at x=100, width 1000, and a scaled
		// dialog width of 500, x = 100 + 500 - 250 = 350.
		setLocation((parentLoc.x + parentSize.width / 2) - getSize().width / 2,
				    (parentLoc.y + parentSize.height / 2) - getSize().height / 2);
		
		setTitle(UIConstants.loadString("S_SHOW_ANIMAL_TITLE"));

	    //  add the components to the dialog.
		m_scoreAnimalPanel = new ShowAnimalPanel();
		getContentPane().add( m_scoreAnimalPanel, BorderLayout.CENTER );
		
		// Modality must be set before show(), so that show() blocks until an action hides the
		// dialog; otherwise the constructor would return before any input and the caller would see
		// the default cancelled state.
		setModal(true);
	    show();

    }

    /**
     * returns a flag indicating whether or not the dialog was cancelled
     */
    public boolean isCancelled()
    {
       // Starts as true and becomes false only after OkAction accepts the input, so closing the
       // window with its own close control also counts as cancelled.
       return m_cancelled;
    }

    /**
     * returns the showInfo object containing the data entered by the user
     */
    public ShowAnimalEvent getShowInfo()
    {
       // Null if OK was never pressed; after a rejected OK attempt followed by cancel, it can
       // still hold that unvalidated event, so check isCancelled() first.
       return m_showInfo;
    }

    /**
     * This panel contains the controls for entering the show information
     */
    public class ShowAnimalPanel extends JPanel
    { 
       /**
        * Default constructor
        */
       public ShowAnimalPanel()
       {
           setLayout(new RanchManagerGridBagLayout());

		   // create the text areas
		   m_notesValue = new JTextArea();
		   m_notesValue.setLineWrap(true);
		   m_notesValue.setWrapStyleWord(true);
		   m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
		
		   JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

		   TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHOW_NOTES_TITLE"));
		   descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		   GridBagConstraints gc = new GridBagConstraints();
		   gc.gridx = 0;
		   gc.gridy = 0;
		   gc.anchor = GridBagConstraints.WEST;
		   gc.fill = GridBagConstraints.BOTH;
		   gc.weightx = 1;
		   gc.weighty = 1;
	   
		   descriptionPanel.add(notesScrollPanel, gc);

           // Column 0 holds the labels for rows 0 to 7, and the value fields take the matching
           // rows in column 1.
           gc = new GridBagConstraints();
           gc.gridx = 0;
           gc.gridy = 0;
           gc.fill  = GridBagConstraints.BOTH;
           gc.anchor = GridBagConstraints.WEST;
           gc.insets    = new RMInsets( 5, 5, 5, 5 );

		   JLabel showDateLabel = new JLabel
									  (UIConstants.loadString("S_SHOW_DATE_LABEL"));
		   // The bold, C_REQUIRED_FIELD coloured labels (date, type, place and cost owner) match
		   // the fields OkAction refuses to leave empty; show class and the numeric fields have
		   // plain labels.
		   showDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		   UIHelper.updateFont(showDateLabel, Font.BOLD,
							   true);
		   add(showDateLabel, gc);

		   gc.gridy = 1;

		   JLabel showTypeLabel = new JLabel
									  (UIConstants.loadString("S_SHOW_TYPE_LABEL"));
		   showTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		   UIHelper.updateFont(showTypeLabel, Font.BOLD,
							   true);
		   add(showTypeLabel, gc);  
                          
           gc.gridy = 2;

		   JLabel showClassLabel = new JLabel
									  (UIConstants.loadString("S_SHOW_CLASS_LABEL"));
		   add(showClassLabel, gc);             

		   gc.gridy = 3;                          
		   // From row 3 onward the labels lose their top inset, while rows 0 to 2 keep 5.
		   gc.insets = new RMInsets( 0, 5, 5, 5 );

		   JLabel placeLabel = new JLabel
									  (UIConstants.loadString("S_FINISHED_LABEL"), SwingConstants.LEFT);
		   placeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		   UIHelper.updateFont(placeLabel, Font.BOLD,
							   true);
		   add(placeLabel, gc);  

		   gc.gridy = 4;                          

		   JLabel totalEntriesLabel = new JLabel
									  (UIConstants.loadString("S_OUT_OF_LABEL"), SwingConstants.LEFT);
		   add(totalEntriesLabel, gc);  

		   gc.gridy = 5;                          

		   JLabel prizeMoneyLabel = new JLabel
									  (UIConstants.loadString("S_PRIZE_MONEY_LABEL"), SwingConstants.LEFT);
		   add(prizeMoneyLabel, gc);  
                          
		   gc.gridy = 6;                          

		   JLabel showCostLabel = new JLabel
									  (UIConstants.loadString("S_ENTRY_FEE_LABEL"), SwingConstants.LEFT);
		   add(showCostLabel, gc);  

		   gc.gridy = 7;                          

		   JLabel costOwnerLabel = new JLabel
									  (UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		   costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		   UIHelper.updateFont(costOwnerLabel, Font.BOLD,
							   true);
		   add(costOwnerLabel, gc); 
                        
           // Value fields sit in column 1 and span three columns, so together with the labels they
           // fill the four columns used by the notes panel; weightx 1 lets them take any extra
           // width.
           gc.gridx = 1;    
           gc.gridy = 0;            
		   gc.fill = GridBagConstraints.HORIZONTAL;
		   gc.weightx = 1;
		   gc.gridwidth = 3;   
		   gc.anchor = GridBagConstraints.EAST; 
		   gc.insets = new RMInsets( 5, 0, 0, 5 );

		   m_showDateValue = new DateEntryField();
		   Date selectedDate = new Date();
		
		   GregorianCalendar today = new GregorianCalendar();
		   selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		   // Calendar.MONTH is zero-based, so March (2) is stored as 3 in the Date model.
		   selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		   selectedDate.setYear(today.get(Calendar.YEAR));
		
		   m_showDateValue.setDate(selectedDate);
		   add( m_showDateValue, gc );    

           gc.gridy = 1;    
		   gc.gridwidth = 3;   
		   gc.insets = new RMInsets( 5, 0, 0, 5 );

		   m_showTypeValue = new SelectAllTextField();
		   add(m_showTypeValue, gc );
                           
           gc.gridy = 2;  
		   gc.insets = new RMInsets( 5, 0, 0, 5 );

		   m_showClassValue = new SelectAllTextField();
		   add(m_showClassValue, gc );

           gc.gridy = 3;  
		   gc.insets = new RMInsets( 5, 0, 0, 5 );

		   m_placeValue = new SelectAllTextField();
		   add( m_placeValue, gc );

           gc.gridy = 4; 
                                                   
		   m_totalEntriesValue = new NumberEntryTextField();
		   add( m_totalEntriesValue, gc );

 		   gc.gridy = 5; 
                                                   
		   m_prizeMoneyValue = new NumberEntryTextField();
		   add( m_prizeMoneyValue, gc );

		   gc.gridy = 6; 
                                                   
		   m_scoreCostValue = new NumberEntryTextField(10);
		   add( m_scoreCostValue, gc );
                        
   		   gc.gridy = 7; 
	       
           // Loads the owner entity with id "0" from OwnerCategory so that its display name can
           // prefill the cost owner field.
           Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
                   
		   m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		   // Only the text is prefilled; OkAction reads the field's currently selected row, not
		   // this text.
		   m_costOwnerValue.setText(productOwner.getDisplayName());
           add(m_costOwnerValue, gc);
	    
	   	   // The notes panel spans all four columns in row 8, and weighty 1 makes it absorb the
	   	   // extra vertical space as the dialog grows.
	   	   gc.gridx    = 0;
	   	   gc.gridy    = 8;
	   	   gc.gridwidth = 4;
	   	   gc.fill     = GridBagConstraints.BOTH;
	   	   gc.weighty  = 1;
	   	   gc.insets    = new RMInsets( 5, 5, 5, 5 );
	   	   add( descriptionPanel, gc );                      

		   m_okAction = new OkAction();
		   // A button built from an Action takes its label from the action and registers it as its
		   // listener, which is why clear() later removes these actions from the buttons.
		   JButton okButton = new JButton(m_okAction);   
		   m_okButton = okButton;
                   
		   m_cancelAction = new CancelAction();
		   JButton cancelButton = new JButton(m_cancelAction);   
		   m_cancelButton = cancelButton;

           JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
           buttonPanel.add(okButton);
           buttonPanel.add(cancelButton);

           // place the ok and cancel buttons in the bottom right-hand corner of the
           // dialog
           gc.gridx       = 3;
           // weighty 0 keeps the button row at its preferred height, so the notes panel above it
           // gets the vertical slack.
           gc.gridy       = 9;
           gc.gridwidth   = 1;
           gc.weighty     = 0;
           gc.fill        = GridBagConstraints.HORIZONTAL;
           gc.insets      = new RMInsets( 0, 2, 2, 0 );
           gc.anchor      = GridBagConstraints.SOUTHEAST;
           add( buttonPanel, gc );

       }

       /**
        * Lays out the panel and, once it is visible, gives the show date field the focus.
        */
       public void doLayout()
       {
          super.doLayout();

          if (isVisible())
          {
             // Runs on every layout pass while the panel is visible, so each relayout moves focus
             // back to the show date field.
             m_showDateValue.requestFocus();
          }

       }

    }

    /**
     *  Clear out the dialog so the GC can clean up for us.
     */
    public void clear()
    {
       // Both actions call this after hiding the dialog and before dispose(), detaching the
       // actions from their buttons and emptying the dialog and panel.
       removeAll();
       m_scoreAnimalPanel.removeAll();
       m_okButton.removeActionListener(m_okAction);
       m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * This action is executed when the user clicks the OK button.  It picks up the values
     * from the dialog and puts them into a show object to be returned to the caller.
     */
    public class OkAction extends AbstractAction
    {

       public OkAction()
       {
          super(UIMainConstants.loadString("S_OK"));
       }

       /**
        * perform the action
        */
       public void actionPerformed(ActionEvent e)
       {
          try
          {
             // A fresh event is created and assigned on every press, before any validation, so a
             // rejected attempt still replaces m_showInfo.
             m_showInfo = new ShowAnimalEvent();
             Date eventDate  = m_showDateValue.getDate();
             m_showInfo.setEventDate(eventDate);
             // Show type and class are trimmed before storing; place, the numeric texts and the
             // notes are stored as typed, and place is trimmed only for the emptiness check below.
             m_showInfo.setShowType(m_showTypeValue.getText().trim());
             m_showInfo.setShowClass(m_showClassValue.getText().trim());
             m_showInfo.setPlace(m_placeValue.getText());
             m_showInfo.setTotalEntries(m_totalEntriesValue.getText());
             m_showInfo.setPrizeMoney(m_prizeMoneyValue.getText());
             m_showInfo.setDescription(m_notesValue.getText());
             m_showInfo.setShowCost(m_scoreCostValue.getText());

			 EntityItem costOwnerItem = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow(); 
			 // "-1" stands in for "no owner selected" and is rejected by the cost owner check
			 // further down.
			 m_showInfo.setCostOwner(costOwnerItem == null ? "-1" : costOwnerItem.entityId);
					    
			 // The checks run in a fixed order, and the first one to fail shows its message and
			 // returns, leaving the dialog open and m_cancelled unchanged; a year of 0 or less is
			 // reported as a missing date rather than an invalid one.
			 if (m_showInfo.getEventDate().getYear() <= 0)
			 {
				 RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, 
														  UIConstants.loadString("E_SHOW_DATE_REQUIRED"));
				 return;
			 }  

			 // Reached only when a year is present, so RanchCalculator.isDateValid judges the full
			 // day, month and year combination.
			 if (!RanchCalculator.isDateValid(m_showInfo.getEventDate()))
			 {
				 RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, 
														  UIConstants.loadString("E_SHOW_DATE_INVALID"));
				 return;
			 }  
                                 
			 if (m_showInfo.getShowType().trim().equals(""))
			 {
				 RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, 
														  UIConstants.loadString("E_SHOW_TYPE_REQUIRED"));
				 return;
			  }  
			 
			  if (m_showInfo.getPlace().trim().equals(""))
			 {
				 RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, 
														  UIConstants.loadString("E_PLACE_REQUIRED"));
				 return;
			  }  

			  // Rejects shows dated before the lower bound supplied by the caller, and quotes that
			  // bound in the message through RanchCalculator.getDateString.
			  if (m_showInfo.getEventDate().isBefore(m_earliestDate))
			  {
				 RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, 
														  UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
														  RanchCalculator.getDateString(m_earliestDate)));
				 return;
			  }

			  // Covers both a field with no selected row and the "-1" placeholder set above.
			  if ( costOwnerItem == null || costOwnerItem.entityId.equals("-1"))
			  {
				 RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, 
														  UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				 return;
			  }

              // Cleared before hiding, so the constructor's caller sees false as soon as show()
              // returns.
              m_cancelled = false;
			  // Hiding the modal dialog is what lets the blocked show() in the constructor return.
			  setVisible( false );
		      clear();
			  dispose();
          }
          catch (Throwable exc)
          {
             // Any exception is logged and shown in the error dialog; this dialog stays open and
             // its cancelled flag keeps its previous value.
             RanchManagerErrorDialog.displayError(LogService.error(this,
                                  exc, exc.getMessage()));
          }

       }

    }

    /**
     * This action is executed when the user clicks the Cancel button.
     */
    public class CancelAction extends AbstractAction
    {

       /**
        * Preferred constructor.
        */
       public CancelAction()
       {
          super(UIMainConstants.loadString("S_CANCEL"));
       }

       /**
        * perform the action
        */
       public void actionPerformed(ActionEvent e)
       {
          try
          {
             // Set explicitly so the caller treats this as a cancel even if an earlier rejected OK
             // left m_showInfo filled.
             m_cancelled = true;
			 setVisible( false );
		     clear();
			 dispose();
          }
          catch (Throwable exc)
          {
             RanchManagerErrorDialog.displayError(LogService.error(this, 
                                  exc, exc.getMessage()));
          }

       }

    }

    /**
     * flag to keep track of if we were cancelled or not
     */
    private boolean m_cancelled = true;

	/**
	 * the date picker and associated data fields
	 */
    private DateEntryField m_showDateValue = null;
    /**
     * These input fields are created by ShowAnimalPanel and read only by OkAction when it builds
     * the event.
     */
    private SelectAllTextField m_placeValue  = null; 
    private SelectAllTextField m_showTypeValue  = null;
    private SelectAllTextField m_showClassValue  = null;
    private NumberEntryTextField m_totalEntriesValue  = null;
    private NumberEntryTextField m_prizeMoneyValue   = null; 
    private NumberEntryTextField m_scoreCostValue   = null; 
    private AutoCompleteTextField m_costOwnerValue   = null; 
    private JTextArea m_notesValue = null;

    /**
     * the object that will be returned to the caller.
     */                                              
    private ShowAnimalEvent m_showInfo = null;

    /**
     * The buttons and their actions are kept so that clear() can detach each action from its
     * button.
     */
    private JButton m_okButton = null;    
    private JButton m_cancelButton = null;    
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    
    private ShowAnimalPanel m_scoreAnimalPanel = null;
    /**
     * The lower bound for the show date, set once by the constructor.
     */
    private Date            m_earliestDate     = null;
}
