package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AIAnimalEvent;
import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.SireTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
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

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

//==============================================================================================
//Implementation of an event editor for AI events
//==============================================================================================

public class AIEventEditor extends AnimalEventEditor implements KeyListener, ActionListener 
{
    //==============================================================================================
    //When the parent UI refreshes, this will be called, saying we need to re-layout ourselves
    //==============================================================================================	

	public void doLayout()
	{
		// Focus is requested on every layout pass, so any refresh of the parent pulls focus back
		// to the date field.
		super.doLayout();
	
		//set the focus to the date field if visible
		if (isVisible())
		{
			m_dateValue.requestFocus();	
		}
	}
	
    //==============================================================================================
    //This method removes references that might cause an object leak
    //==============================================================================================	
	
	public void cleanUI()
	{
		//remove self as a listener
		m_dateValue.removeKeyListener(this);
		// Every listener added in initializeUI must be removed here, pair for pair, or the editor
		// stays reachable from the fields; the notes area only ever got a key listener.
		m_dateValue.removeActionListener(this);
		m_sireValue.removeKeyListener(this);
		m_sireValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_aiCostValue.removeKeyListener(this);
		m_aiCostValue.removeActionListener(this);
		
		// The auto-complete and date fields are cleared before the panel is emptied so no stale
		// selection survives reuse.
		m_dateValue.clear();
		m_sireValue.clear();
		m_costOwnerValue.clear();
		
		removeAll();
	}
	
    //==============================================================================================
    //This sets up the UI components
    //==============================================================================================
	
    public void initializeUI()
    {
    	//layout
    	setLayout(new RanchManagerGridBagLayout());
    	
    	//initialize the entities
    	m_event = new AIAnimalEvent();
     	
    	//create the notes control
    	m_textValue = new JTextArea();
    	m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
    	// The notes area uses the shared value font so it matches the other value fields.
    	m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    	JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
      	TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
      	descriptionPanel.setLayout(new RanchManagerGridBagLayout());
       	GridBagConstraints gc = new GridBagConstraints();
    	gc.gridx = 0;
    	gc.gridy = 0;
    	gc.fill = GridBagConstraints.BOTH;
    	gc.anchor = GridBagConstraints.EAST;
    	gc.weightx = 1;
    	gc.weighty = 1;   	
    	descriptionPanel.add(notesScrollPanel, gc);

    	//setup the first level information
    	gc = new GridBagConstraints();
    	gc.gridx = 0;
    	gc.gridy = 0;
    	gc.fill = GridBagConstraints.HORIZONTAL;
    	gc.anchor = GridBagConstraints.SOUTHWEST;
   		// The label column keeps a five pixel left margin; later rows drop the top inset to
   		// tighten spacing.
   		gc.insets = new RMInsets(5, 5, 5, 5);   		
    	JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"), SwingConstants.LEFT);
		// Date, sire and cost owner labels use the required field colour; the cost label does not,
		// since saveEvent never rejects an empty cost.
		aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    	UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
    	add(aiDateLabel, gc);
     	gc.gridy = 1;
       	gc.insets = new RMInsets(0, 5, 5, 5);   	
    	JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
    	sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    	UIHelper.updateFont(sireLabel, Font.BOLD, true);
    	add(sireLabel, gc); 
    	gc.gridy = 2;
      	JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
       	add(aiCostLabel, gc);
     	gc.gridy = 3; 
    	JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
    	costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    	UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
    	add(costOwnerLabel, gc);
    	
    	//setup the value fields, defaulting the date to today
    	gc.gridx = 1;
    	gc.gridy = 0;
    	gc.fill = GridBagConstraints.HORIZONTAL;
    	gc.weightx = 1;
    	gc.gridwidth = 1;
    	gc.insets = new RMInsets(5, 0, 5, 5);    	    	
    	m_dateValue = new DateEntryField();
    	// Calendar months run from zero, so one is added; on the fifteenth of March the date
    	// becomes day 15, month 3.
    	Date selectedDate = new Date();
    	GregorianCalendar today = new GregorianCalendar();
    	selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    	selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
    	selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		
    	gc.gridy = 1;
    	// The sire, cost and cost owner fields span three columns, while the date field spans one,
    	// leaving room beside it on row 0 for the button bar.
    	gc.gridwidth = 3;
       	gc.insets = new RMInsets(0, 0, 5, 5);   	    	
    	m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
    	add(m_sireValue, gc);
    	
    	gc.gridy = 2;
     	m_aiCostValue = new NumberEntryTextField(10);
       	add(m_aiCostValue, gc); 
    	
      	//the cost owner defaults to the owner with id "0"
      	gc.gridy = 3;
      	// The owner with id "0" is loaded as the default cost owner; if that lookup returns null,
      	// the next use of it throws and setup stops.
      	Owner productOwner = (Owner)RanchManagerDataModel.getInstance()
      		.retrieveDataCategory("OwnerCategory").loadEntity("0");
     	m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    	// Only the display text is set here, so the default owner counts as chosen only if the
    	// field resolves that text to a selected row when saving.
    	m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc); 
         
    	//layout the notes panel
    	gc.gridx = 0;
       	gc.gridy = 4;
       	gc.gridwidth = 4;
    	gc.fill = GridBagConstraints.BOTH;
    	gc.weighty = 1;
       	gc.insets = new RMInsets(0, 5, 5, 5);   	    	
    	add(descriptionPanel, gc);
    	
    	//add the listeners for the value fields
    	m_dateValue.addKeyListener(this);
    	m_dateValue.addActionListener(this);
    	m_sireValue.addKeyListener(this);
    	m_sireValue.addActionListener(this);
    	m_textValue.addKeyListener(this);
    	m_costOwnerValue.addKeyListener(this);
    	m_costOwnerValue.addActionListener(this);
    	m_aiCostValue.addKeyListener(this);
    	m_aiCostValue.addActionListener(this);
    }
    
    //==============================================================================================
    //Method to set the button bar used by the panel
    //==============================================================================================	

    public void setButtonBar(JPanel bar)
    {
    	m_buttonBar = bar;
    }
    
    //==============================================================================================
    //Method to initialize the button bar
    //==============================================================================================
  
    public void initializeButtonBar()
    {
    	//setup the bar
		GridBagConstraints gc = new GridBagConstraints();
		// The button bar goes in column 3 of row 0, beside the date field, which spans only column
		// 1.
		gc.gridx = 3;
    	gc.gridy = 0;
    	gc.gridwidth = 1;
    	gc.weightx = 1;
     	gc.anchor = GridBagConstraints.EAST;
     	gc.fill = GridBagConstraints.HORIZONTAL;
     	gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);    	    	
    }
    
    //==============================================================================================
    //Method to clear the button bar from the layout
    //==============================================================================================
    
    public void clearButtonBar()
    {
    	//we'll remove the button bar from the layout
    	remove(m_buttonBar);
    }  
 
    //==============================================================================================
    //When the use clicks on  the save button, this will be called
    //==============================================================================================	
	
	public boolean saveEvent()
	{
		try
		{
	    	//if the sire is set, let's get the actual animal id
	    	String sireId = "-1";
	    	GoatAnimal sire = null;
	    	EntityItem costOwner = null;
	    	
	    	//let's get the cost owner
	    	costOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
	    	
	    	//let's get the sire
	    	if (m_sireValue.getCurrentlySelectedRow() != null)
	    	{
	    		EntityItem sireName = (EntityItem)m_sireValue.getCurrentlySelectedRow();	    		
	    		sireId = sireName.entityId;	    		
	    	}	    	
			    	
			//validate the date value
			if (m_dateValue.getDate().getYear() > 0)
			{
				if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_AI_DATE_INVALID"));
					return false;
				}
			}
			else
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
				return false;
			}
			
			//if the sire is not valid, let's show the message
			if (sireId.equals("-1"))
			{
				//ok the sire is not set
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
				return false;
			}

			//check to make sure the cost owner is valid
			if (costOwner == null || costOwner.entityId.equals("-1"))
			{
				//a cost owner is required
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;							
			}
	
			//let's populate the event
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setSire(sireId);
			m_event.setAICost(m_aiCostValue.getText());
			// The null test cannot be true here, because the check above already returned false
			// for a null owner.
			m_event.setCostOwner((costOwner == null) ? "-1" : costOwner.entityId);
			
			//ok, it is all good
			return true;
		}
		catch (Throwable exc)
		{
			// Any failure, including a bad cast from the selected rows, is logged and shown, and
			// the save reports false.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}	
		
		//we got an error
		return false;
	}
	
    //==============================================================================================
    //This method set the event being editing by this panel
    //==============================================================================================	
	
	public void setEvent(AnimalEvent event)
	{
		//cache the event
		m_event = (AIAnimalEvent)event;

		//retrieve the information from the event
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_aiCostValue.setText(m_event.getAICost());
	
		//populate the sire and cost owner names
		String sireName = (m_event.getSire() != null) ? m_event.getSire().getDisplayName() : "";
		m_sireValue.setText(sireName);
	
		String costOwnerName = (m_event.getCostOwner() != null) ? m_event.getCostOwner().getDisplayName() : "";
		m_costOwnerValue.setText(costOwnerName);
	}
	
    //==============================================================================================
    //returns the event being managed by the editor
    //==============================================================================================

	public AnimalEvent getEvent()
	{
		return m_event;
	}

    //==============================================================================================
    //This method is called whenever a key is pressed
    //==============================================================================================
    
    public void keyPressed(KeyEvent event)
    {   	 
    }
    
    //==============================================================================================
    //This method is called whenever a key is released
    //==============================================================================================

    public void keyReleased(KeyEvent event)
    {
   	
    	//let's make sure the key is valid
    	if (RanchCalculator.filterKey(event))
    	{
    		//nothing to do we just return
    		return;
    	}
    	
    	// Release events that filterKey accepts are ignored; every other release counts as a
    	// change.
    	try
    	{
    		//indicate to the UI that something changed
    		fireEventEditorEvent();
    	}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}	 
    }
    
    //==============================================================================================
    //This method is called whenever a key is typed
    //==============================================================================================

    public void keyTyped(KeyEvent event)
    {
    	    	
    }
    
    //==============================================================================================
    //This method is called whenever an action is performed
    //==============================================================================================
    
    public void actionPerformed(ActionEvent event)
    {
     	// Any action from the date, sire, cost or cost owner fields, such as pressing Enter,
     	// counts as a change.
     	try
     	{
    		//indicate to the UI that something changed
    		fireEventEditorEvent();
    	}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}	    		
    }
    
    //==============================================================================================
    //Resets the UI to the initial state
    //==============================================================================================
    
    public void reset()
    {
    	//set the focus to the date
    	m_dateValue.requestFocus();    	
    }

    //==============================================================================================
    //Data Members
    //==============================================================================================
	
	private DateEntryField m_dateValue = null;
	private AutoCompleteTextField m_sireValue = null;
	private NumberEntryTextField m_aiCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    private AIAnimalEvent m_event = null;
    protected JPanel m_buttonBar = null;	
}
