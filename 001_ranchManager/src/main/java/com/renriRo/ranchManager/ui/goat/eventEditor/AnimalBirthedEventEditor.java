package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalBirthedEvent;
import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

//==============================================================================================
//Handles editing the animal birthed event.
//==============================================================================================

public class AnimalBirthedEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{	
    //==============================================================================================
    //Method to remove all of the listeners
    //==============================================================================================
	
	public void cleanUI()
	{
		//remove the listener for the text area
		m_textValue.removeKeyListener(this);
		
		//remove everything
		removeAll();
	}

    //==============================================================================================
    //This sets up the UI components
    //==============================================================================================
	
    public void initializeUI()
    {
    	//let's lay everything out
    	setLayout(new RanchManagerGridBagLayout());
	
		//instantiate the event
		m_event = new AnimalBirthedEvent();
		
		//create the compnonets
		JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"), SwingConstants.LEFT);
		// The labels are built only for layout and are not kept as fields.
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
		JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), SwingConstants.LEFT);
		JLabel calvingEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"), SwingConstants.LEFT);		
		JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), SwingConstants.LEFT);
		// The value labels start as a single space so that, while empty, they keep their height
		// and show their border.
		m_calfValue = new JLabel(" ", SwingConstants.LEFT);
		m_calfValue.setBorder(new LineBorder(Color.gray, 1, true));
		m_sireValue = new JLabel(" ", SwingConstants.LEFT);
		m_sireValue.setBorder(new LineBorder(Color.gray, 1, true));		
		m_birthDateValue = new JLabel(" ", SwingConstants.LEFT);
		m_birthDateValue.setBorder(new LineBorder(Color.gray, 1, true));
		m_calvingEaseValue = new JLabel(" ", SwingConstants.LEFT);
		m_calvingEaseValue.setBorder(new LineBorder(Color.gray, 1, true));
		m_birthWeightValue = new JLabel(" ", SwingConstants.LEFT);
		m_birthWeightValue.setBorder(new LineBorder(Color.gray, 1, true));
				
        //the description text
    	m_textValue = new JTextArea();
    	// Only the description is editable here; the calf details are read-only labels, so this is
    	// the only key listener added and the only one cleanCleanUI removes.
    	m_textValue.addKeyListener(this);    
    	m_textValue.setLineWrap(true);
    	m_textValue.setWrapStyleWord(true);
    	m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    	JScrollPane textScrollPanel = new JScrollPane(m_textValue);
    	TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
      	descriptionPanel.setLayout(new RanchManagerGridBagLayout());
     	GridBagConstraints gc = new GridBagConstraints();
      	gc.gridx = 0;
      	gc.gridy = 0;
      	gc.fill = GridBagConstraints.BOTH;
      	gc.weightx = 1;
      	gc.weighty = 1;
		descriptionPanel.add(textScrollPanel, gc);
  
 		//layout the components
    	gc = new GridBagConstraints();
    	gc.gridx = 0;
       	gc.gridy = 0;
      	gc.anchor = GridBagConstraints.SOUTHWEST;
    	gc.fill = GridBagConstraints.NONE;
     	gc.insets = new RMInsets(2, 5, 2, 5);
    	add(calfLabel, gc);
      	gc.gridy = 1;
      	add(sireLabel, gc);    	     	
       	// Column 2 holds the right-hand labels; birth date and birth weight values follow in
       	// columns 3 and 4.
       	gc.gridx = 2;
    	add(birthDateLabel, gc);
     	gc.gridy = 2;
     	gc.gridx = 0;
    	add(calvingEaseLabel, gc);
     	gc.gridx = 2;
    	add(birthWeightLabel, gc);
    	gc.gridx = 1;
    	gc.gridy = 0;
    	// The left value column is weighted 1.5 against 1 for the right, so it takes a larger
    	// share of spare width.
    	gc.weightx = 1.5;
    	gc.gridwidth = 1;
    	gc.fill = GridBagConstraints.HORIZONTAL;
    	gc.anchor = GridBagConstraints.SOUTHWEST;
     	gc.insets = new RMInsets(2, 5, 2, 5);
    	add(m_calfValue, gc);
     	gc.gridy = 1;
     	gc.gridx = 3;
    	gc.gridwidth = 2;
     	gc.weightx = 1;
    	gc.insets = new RMInsets(2, 5, 2, 5);
    	add(m_birthDateValue, gc);
    	gc.gridy = 2;
    	add(m_birthWeightValue, gc);
      	gc.gridy = 1;
    	gc.gridx = 1;
    	gc.weightx = 1.5;
    	gc.gridwidth = 1;
    	gc.insets = new RMInsets(2, 5, 2, 5);
        gc.fill = GridBagConstraints.HORIZONTAL;
    	add(m_sireValue, gc);
    	gc.gridy = 2;
    	add(m_calvingEaseValue, gc);      	  	
    	
      	//add the description panel
    	gc.gridx = 0;
    	gc.gridy = 3;
    	gc.fill = GridBagConstraints.BOTH;
    	gc.weightx = 1;
    	gc.weighty = 1;
        // The description panel spans all five columns, matching the button bar's position in
        // column 4.
        gc.gridwidth = 5;
       	gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(2, 5, 2, 5);   	    	
 		add(descriptionPanel, gc);
    }
    
    //==============================================================================================
    //When the parent UI refreshes, this will be called, saying we need to re-layout ourselves
    //==============================================================================================	

	public void doLayout()
	{
		// Every layout pass while visible returns focus to the description area.
		super.doLayout();
		
		//set the focus to the description field if visible
		if (isVisible())
		{
			m_textValue.requestFocus();	
		}
	}
  
    //==============================================================================================
    //Method to set the button bar used by the panel
    //==============================================================================================	

    public void setButtonBar(JPanel bar)
    {
    	//cache the button bar
    	m_buttonBar = bar;
    }
    
    //==============================================================================================
    //Method to initialize the button bar
    //==============================================================================================
  
    public void initializeButtonBar()
    {	
		//create a constraints object
    	GridBagConstraints gc = new GridBagConstraints();    	
    	// Column 4 is the rightmost column of the grid, so the bar sits at the top right.
    	gc.gridx = 4;
    	gc.gridy = 0;
    	gc.anchor = GridBagConstraints.EAST;
     	gc.fill = GridBagConstraints.NONE;
    	gc.insets = new RMInsets(2, 2, 2, 0);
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
		//set the event data
		m_event.setDescription(m_textValue.getText());
		
		//it is all good
		return true;
	}
	
    //==============================================================================================
    //This method sets the event being edited and shows the calf details
    //==============================================================================================
	
    public void setEvent(AnimalEvent event)
    {
    	//let's set the event to be edited
    	m_event = (AnimalBirthedEvent)event;
    	
    	//get the data from the entity
    	m_textValue.setText(m_event.getDescription());
    	
      	//get the calf
    	GoatAnimal calf = m_event.getCalf();
    	
    	//make sure the animal is valid
    	if (calf == null)
    	{
    		//nothing to show, so the labels go back to the starting space
    		m_calfValue.setText(" ");
    		m_sireValue.setText(" ");
    		m_birthDateValue.setText(" ");
    		m_calvingEaseValue.setText(" ");
    		m_birthWeightValue.setText(" ");
    		return;
    	}
    	
    	//populate the UI components
 		m_calfValue.setText(calf.getDisplayName());
		// The trailing space keeps a label from collapsing when its text is empty.
		String sireDisplayName = (calf.getSire() != null) ? calf.getSire().getDisplayName() : "";
   		m_sireValue.setText(sireDisplayName + " ");
       	m_birthDateValue.setText(RanchCalculator.getDateString(calf.getBirthDate()) + " ");
       	m_calvingEaseValue.setText(calf.getBirthEase() + " ");
       	m_birthWeightValue.setText(calf.getBirthWeight() + " ");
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
       	// No component in this editor adds it as an action listener, so this runs only if a caller
       	// attaches it.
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
    	//set the focus to the text
    	m_textValue.requestFocus();  
    }
        
    //==============================================================================================
    //Data Members
    //==============================================================================================
	
	protected AnimalBirthedEvent m_event = null;
    protected JTextArea m_textValue = null;
    protected JPanel m_buttonBar = null;
    protected JLabel m_calfValue = null;
    protected JLabel m_birthDateValue = null;
    protected JLabel m_calvingEaseValue = null;
    protected JLabel m_birthWeightValue = null;
    protected JLabel m_sireValue = null;
}
