package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.PregCheckAnimalEvent;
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
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class PregCheckAnimalDialog extends JDialog
{
	/********************************************************************************
	 * Constructors
	 ********************************************************************************/
	public PregCheckAnimalDialog(Date earliestDate)
	{
	super(RanchManagerApplication.getApplicationFrame());
	
	// Kept for the OK handler, which rejects any test date before this one.
	m_earliestDate=earliestDate;
	
	// Determine the size and location of the parent frame
		Dimension parentSize=RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc=RanchManagerApplication.getApplicationFrame().getLocation();
		
	// Set up the dialog content
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(500,450));
		// Centers the dialog over the application frame. For example, a frame at x=100 and 1000
		// wide with a 500-wide dialog gives x=100+500-250=350.
		setLocation(parentLoc.x+(parentSize.width/2)-(getSize().width/2),parentLoc.y+(parentSize.height/2)-(getSize().height/2));
		setTitle(UIConstants.loadString("S_PRAG_CHECK_ANIMAL_TITLE"));
		m_pragCheckAnimalPanel=new PragTestAnimalPanel();
		getContentPane().add(m_pragCheckAnimalPanel,BorderLayout.CENTER);
		
	// Set up and display
		setModal(true);
		show();
	}
	
	/********************************************************************************
	 * Accessors
	 ********************************************************************************/
	public boolean isCancelled()
	{
	// Stays true unless OK passes every check, so closing the window any other way still counts as
	// cancelled.
	return(m_cancelled);
	}
	
	/**
	 * Null until OK is pressed. Because OK builds the event before validating, a rejected attempt
	 * can leave a partly valid value here, so read it only when isCancelled() is false.
	 */
	public PregCheckAnimalEvent getPragCheckInfo()
	{
	return(m_pragCheckInfo);
	}
	
	/********************************************************************************
	 * This class does the actual work of the dialog
	 ********************************************************************************/
	public class PragTestAnimalPanel extends JPanel
	{
	/********************************************************************************
	 * Constructors
	 ********************************************************************************/
	public PragTestAnimalPanel()
	{
	super();
	
	// Define the layout
		this.setLayout(new RanchManagerGridBagLayout());
	
	// Construct the summary description entry field
		m_notesValue=new JTextArea();
		m_notesValue.setLineWrap(true);
		m_notesValue.setWrapStyleWord(true);
		m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
	
	// Setup a scroll panel to scroll the text in case it is longer than the available area
		JScrollPane notesScrollPanel=new JScrollPane(m_notesValue);
		
	// Setup the border for the summary description
		TitleBorderPanel descriptionPanel=new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc=new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.anchor=GridBagConstraints.WEST;
		gc.fill=GridBagConstraints.BOTH;
		gc.weightx=1;
		gc.weighty=1;
		descriptionPanel.add(notesScrollPanel,gc);
		
		// A fresh constraints object, so the notes panel settings (weights of 1) do not carry over
		// to the labels. Later rows reuse this object, so each field keeps what earlier rows set
		// unless it is reassigned.
		gc=new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.fill=GridBagConstraints.BOTH;
		gc.anchor=GridBagConstraints.WEST;
		gc.insets=new RMInsets(5,5,5,5);

		JLabel treatDateLabel=new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
		// Test date and cost owner are shown in the required-field colour because OK refuses to
		// close without them.
		treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(treatDateLabel,Font.BOLD,true);
		this.add(treatDateLabel,gc);
		
		gc.gridy=1;
		gc.insets=new RMInsets(0,5,5,5);
		JLabel treatForLabel=new JLabel(UIConstants.loadString("S_ESTIMATED_DUE_DATE_LABEL"),SwingConstants.LEFT);
		this.add(treatForLabel,gc);
		
		gc.gridy=2;
		JLabel treatWithLabel=new JLabel(UIConstants.loadString("S_TEST_PASSED_LABEL"),SwingConstants.LEFT);
		this.add(treatWithLabel,gc);
		
		gc.gridy=3;
		JLabel treatmentCostLabel=new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"),SwingConstants.LEFT);
		this.add(treatmentCostLabel,gc);
		
		gc.gridy=4;
		JLabel costOwnerLabel=new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel,Font.BOLD,true);
		this.add(costOwnerLabel,gc);
		
	// Create the editable fields
		gc.gridx=1;
		gc.gridy=0;
		gc.fill=GridBagConstraints.HORIZONTAL;
		gc.weightx=1;
		gc.gridwidth=3;
		gc.anchor=GridBagConstraints.EAST;
		gc.insets=new RMInsets(0,0,5,5);
		m_testDateValue=new DateEntryField();
		
		// Initialize the field with today's date
			Date selectedDate=new Date();
			GregorianCalendar today=new GregorianCalendar();
			selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
			// GregorianCalendar months run 0 to 11, while Date is set here with 1 to 12; January
			// is 0+1=1.
			selectedDate.setMonth(today.get(GregorianCalendar.MONTH)+1);
			selectedDate.setYear(today.get(GregorianCalendar.YEAR));
			m_testDateValue.setDate(selectedDate);
			
		this.add(m_testDateValue,gc);
		
		gc.gridy=1;
		gc.gridwidth=3;
		gc.insets=new RMInsets(0,0,5,5);
		m_estimatedDueDateValue=new DateEntryField();
		this.add(m_estimatedDueDateValue,gc);
		
		gc.gridy=2;
		m_testResultValue=new JCheckBox("",true);
		this.add(m_testResultValue,gc);
		
		gc.gridy=3;
		m_testCostValue=new NumberEntryTextField(10);
		this.add(m_testCostValue,gc);

	// Construct the owner for cost tracking
		gc.gridy=4;
		// Entity "0" of the owner category is preloaded as the default cost owner, so the required
		// owner is filled unless the user changes it.
		Owner productOwner=(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		
		m_costOwnerValue=new AutoCompleteTextField(1,new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		this.add(m_costOwnerValue,gc);
		
		gc.gridx=0;
		gc.gridy=5;
		gc.gridwidth=4;
		gc.fill=GridBagConstraints.BOTH;
		gc.weighty=1;
		gc.insets=new RMInsets(5,5,5,5);
		// Only this row gets weighty=1, so the notes area takes any extra vertical space.
		this.add(descriptionPanel,gc);
		
	// Add the OK and Cancel buttons
		m_okAction=new OkAction();
		JButton okButton=new JButton(m_okAction);
		m_okButton=okButton;
		
		m_cancelAction=new CancelAction();
		JButton cancelButton=new JButton(m_cancelAction);
		m_cancelButton=cancelButton;
		
		JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		gc.gridx=3;
		gc.gridy=6;
		gc.gridwidth=1;
		gc.weighty=0;
		gc.fill=GridBagConstraints.HORIZONTAL;
		gc.insets=new RMInsets(0,2,2,0);
		gc.anchor=GridBagConstraints.SOUTHEAST;
		this.add(buttonPanel,gc);
	}
	
	/********************************************************************************
	 * Implements the basic expected behavior of the JComponent class.
	 ********************************************************************************/
	public void doLayout()
	{
	super.doLayout();
	
	// Set the focus on the first field in the component	
		if (this.isVisible())
		{
			// Gives the test date field focus each time the visible panel is laid out.
			m_testDateValue.requestFocus();
		}
	}
	}
	
	/********************************************************************************
	 * Cleans out the heavy objects from the panel
	 ********************************************************************************/
	public void clear()
	{
	// Removes the dialog's and the panel's children, then detaches the button actions, before
	// dispose.
	removeAll();
	m_pragCheckAnimalPanel.removeAll();
	m_okButton.removeActionListener(m_okAction);
	m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	/********************************************************************************
	 * This class handles the OK button in the dialog
	 ********************************************************************************/
	public class OkAction extends AbstractAction
	{
	/********************************************************************************
	 * Constructors
	 ********************************************************************************/
	public OkAction()
	{
	super(UIMainConstants.loadString("S_OK"));
	}

	/********************************************************************************
	 * The user has pressed the OK button to accept the preg check fields
	 ********************************************************************************/
	public void actionPerformed(ActionEvent e) 
	{
	try
	{
		// Create a new preg check event with the information from the form
			m_pragCheckInfo=new PregCheckAnimalEvent();
			// The event is built from the form first, and the checks below then read the values
			// back from it.
			m_pragCheckInfo.setEventDate(m_testDateValue.getDate());
			m_pragCheckInfo.setEstimatedDueDate(m_estimatedDueDateValue.getDate());
			m_pragCheckInfo.setTestResult(m_testResultValue.isSelected());
			m_pragCheckInfo.setDescription(m_notesValue.getText());
			m_pragCheckInfo.setTestCost(m_testCostValue.getText());

		// Get the selected owner (if any)
			EntityItem selection=(EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			// "-1" stands for no owner. The owner check below rejects both this and a null
			// selection.
			m_pragCheckInfo.setCostOwner(selection==null?"-1":selection.entityId);
		
		// Make sure the test date has been set as all events require this field
			if (m_pragCheckInfo.getEventDate().getYear()<=0)
			{
				RanchManagerMessageDialog.displayMessage(PregCheckAnimalDialog.this,UIConstants.loadString("E_TEST_DATE_REQUIRED"));
				return;
			}
		
		// Validate that the date entered is a real date
			if (!RanchCalculator.isDateValid(m_pragCheckInfo.getEventDate()))
			{
				RanchManagerMessageDialog.displayMessage(PregCheckAnimalDialog.this,UIConstants.loadString("E_TEST_DATE_INVALID"));
				return;
			}
		
		// Make sure the action date is on or after the earliest date specified
			if (m_pragCheckInfo.getEventDate().isBefore(m_earliestDate))
			{
				RanchManagerMessageDialog.displayMessage(PregCheckAnimalDialog.this,UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",RanchCalculator.getDateString(m_earliestDate)));
				return;
			}
		
		// Make sure the owner was selected. This event requires an owner for cost tracking
			if ((selection==null) || (selection.entityId.equals("-1")))
			{
				RanchManagerMessageDialog.displayMessage(PregCheckAnimalDialog.this,UIConstants.loadString("E_COST_OWNER_REQUIRED"));					
				return;
			}
				
		// Flag that the data was not cancelled, and then hide the dialog
			m_cancelled=false;
			PregCheckAnimalDialog.this.setVisible(false);
		
		// Clear the heavyweight objects from the dialog	
			clear();

		// Destroy the dialog as it is heavyweight
			PregCheckAnimalDialog.this.dispose();
	}
	catch (Throwable e1)
	{
		// Any failure is logged and shown; the dialog stays open and the result stays cancelled.
		RanchManagerErrorDialog.displayError(LogService.error(this,e1,e1.getMessage()));	
	}
	}
	}
	
	/********************************************************************************
	 * This class handles the cancel button in the dialog
	 ********************************************************************************/
	public class CancelAction extends AbstractAction
	{
	/********************************************************************************
	 * Constructors
	 ********************************************************************************/
	public CancelAction()
	{
	super(UIMainConstants.loadString("S_CANCEL"));
	}

	/********************************************************************************
	 * The user has pressed the Cancel button to abort entering a preg check event
	 ********************************************************************************/
	public void actionPerformed(ActionEvent e) 
	{
	try
	{
		// Flag that the data was cancelled and hide the dialog
			m_cancelled=true;
			PregCheckAnimalDialog.this.setVisible(false);
		
		// Clear the heavyweight objects from the dialog	
			clear();

		// Destroy the dialog as it is heavyweight
			PregCheckAnimalDialog.this.dispose();
	}
	catch (Throwable t)
	{
		RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));	
	}
	}
	}
	
	/********************************************************************************
	 * Object Attributes
	 ********************************************************************************/
	private boolean					m_cancelled=true;
	private DateEntryField				m_testDateValue=null;
	private DateEntryField				m_estimatedDueDateValue=null;
	private JCheckBox					m_testResultValue=null;
	private NumberEntryTextField		m_testCostValue=null;
	private AutoCompleteTextField		m_costOwnerValue=null;
	private JTextArea					m_notesValue=null;
	private PregCheckAnimalEvent		m_pragCheckInfo=null;
	private JButton						m_okButton=null;
	private JButton						m_cancelButton=null;
	private OkAction					m_okAction=null;
	private CancelAction				m_cancelAction=null;
	private PragTestAnimalPanel			m_pragCheckAnimalPanel=null;
	private Date						m_earliestDate=null;
}
