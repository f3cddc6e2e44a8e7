/*
 * Builds a form for one weigh event with a date, a required animal weight, a weigh cost, a
 * required cost owner and free notes, and moves values between that form and a WeighAnimalEvent.
 * initializeUI must run first, because it creates every field that setEvent, saveEvent, reset and
 * cleanUI use, and it registers this object as key and action listener on the inputs. Each key
 * release or action on those inputs calls the inherited fireEventEditorEvent. saveEvent validates
 * the form and only then copies the values into the held event, which getEvent returns.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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

/**
 * Editor for a weigh animal event.
 */
public  class WeighAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{

	/**
	 * Detaches this editor from every input it listened to in initializeUI, so the fields stop
	 * calling fireEventEditorEvent. It then resets the date, weight and owner fields and removes
	 * all child components. The fields are null until initializeUI runs, so calling this earlier
	 * throws a NullPointerException.
	 */
	@Override
	public void cleanUI()
	{
	    m_dateValue.removeKeyListener(this);
	    m_dateValue.removeActionListener(this);
	    
	    m_animalWeightValue.removeKeyListener(this);
	    m_animalWeightValue.removeActionListener(this);

		m_textValue.removeKeyListener(this);

        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
		
		m_weighCostValue.removeKeyListener(this);
		m_weighCostValue.removeActionListener(this);
		
		 // clean the ui
        m_dateValue.clear();
        m_animalWeightValue.clear();
        m_costOwnerValue.clear();
        
	    removeAll();
	}
	

	@Override
	public void doLayout()
	{
	    // Focus is only requested while the editor is visible, and every relayout of a visible
	    // editor moves focus back to the date field.
	    super.doLayout();
	    
	    // give the date field the initial focus once visible
        if( isVisible() )
        {
            m_dateValue.requestFocus();
        }
	}

	
	@Override
	public void initializeUI()
	{
	    setLayout(new RanchManagerGridBagLayout());
	    GridBagConstraints gc = null;
	    
	    // description panel
	    m_event = new WeighAnimalEvent();

	    m_textValue = new JTextArea();
	    m_textValue.setLineWrap(true);
	    m_textValue.setWrapStyleWord(true);
	    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));	    
	    
	    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
	    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
	    descriptionPanel.setLayout( new RanchManagerGridBagLayout() );
	    gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    // Filling both ways with weights of 1.0 lets the notes area grow with the titled panel
	    // around it.
	    gc.fill = GridBagConstraints.BOTH;
	    gc.anchor = GridBagConstraints.EAST;
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    descriptionPanel.add( notesScrollPanel, gc );
	    
	    // date
	    gc = new GridBagConstraints();
	    // Labels go in column 0, rows 0 to 3, matching the value fields added later in column 1;
	    // the same constraints object is reused and only gridy changes between labels.
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.anchor = GridBagConstraints.SOUTHWEST;
	    gc.insets = new RMInsets(5, 5, 0, 5);
	    JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_WEIGH_DATE_LABEL"));
	    // The required-field colour and bold font mark the date, weight and cost owner as
	    // mandatory; the weigh cost label keeps the default look, and saveEvent does not check
	    // that field.
	    scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	    UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
	    add(scoreDateLabel, gc);    

	    // animal weight
	    gc.gridy = 1;
	    gc.insets = new RMInsets(5, 5, 0, 5);
        JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"));
        animalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(animalWeightLabel, Font.BOLD, true);
        add(animalWeightLabel, gc);    
		
		// weigh cost
		gc.gridy = 2;
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"), SwingConstants.LEFT);
		add(treatmentCostLabel, gc);
		
        // cost owner
        gc.gridy = 3;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);


        // *******************
        // add the values back
        // *******************
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        // The date keeps a width of one column so that columns 2 and 3 of row 0 stay free for the
        // button bar, which initializeButtonBar places at column 3.
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 0, 5);
        m_dateValue = new DateEntryField();
        Date selectedDate = new Date();
        // Defaults the date to today; Calendar.MONTH counts from 0, hence the +1, so March reads
        // as 2 and is stored as 3.
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(Calendar.MONTH)+1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
	    add(m_dateValue, gc);
        
        // single weight
        gc.gridy = 1;
        // A width of 3 spans columns 1 to 3; because gc is reused, the weigh cost and cost owner
        // fields below keep this width.
        gc.gridwidth = 3;
        gc.insets = new RMInsets(5, 0, 0, 5);
        m_animalWeightValue = new NumberEntryTextField();
        add(m_animalWeightValue, gc);
        
	    // weigh cost
	    gc.gridy = 2;
	    m_weighCostValue = new NumberEntryTextField(10);
	    add(m_weighCostValue, gc);

        // cost owner, defaulting to owner "0"
        gc.gridy = 3;
        // The cost owner starts as the display name of the owner loaded with id "0" from
        // OwnerCategory; another owner can be picked through the auto-complete list backed by
        // ManagedOwnerTableModel.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).loadEntity( "0" );
        m_costOwnerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);

        
        // description/notes
        gc.gridx = 0;
        // The notes panel fills row 4 from column 0 across four columns and is the only part given
        // vertical weight, so it takes any extra height.
        gc.gridy = 4;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(5, 5, 5, 5);
        add(descriptionPanel, gc);
        
        // Listeners are attached only after every field exists; the notes area gets just a key
        // listener, since JTextArea has no action events.
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_animalWeightValue.addKeyListener(this);
        m_animalWeightValue.addActionListener(this);
        
        m_textValue.addKeyListener(this);
        
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);

		m_weighCostValue.addKeyListener(this);
		m_weighCostValue.addActionListener(this);
	}

	/**
	 * @param buttonBar
	 */
	public void setButtonBar(JPanel buttonBar)
	{
	    // Only stores the panel. initializeButtonBar adds it and clearButtonBar removes it, so
	    // this must be called before either.
	    m_buttonBar = buttonBar; 
	}
	
	public void initializeButtonBar()
	{
	    GridBagConstraints gc;

	    // add the button panel
        // this one is always on the top row
        gc = new GridBagConstraints();
        // Column 3 of row 0 is free because the date field spans only one column.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
	}
	
	public void clearButtonBar()
	{
	    remove(m_buttonBar);
	}
	
	public boolean saveEvent()
	{
		// Checks run in a fixed order and only the first failure is shown in a message dialog. The
		// event is changed only when all of them pass, so a failed save leaves it as it was.
		boolean isSuccessful = false;
		
		try
		{      
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            // make sure there is a valid event date
            if( m_dateValue.getDate().getYear() <= 0 )
            {
                String message = UIConstants.loadString("E_EVENT_DATE_REQUIRED");
                RanchManagerMessageDialog.displayMessage(message);
                isSuccessful = false;
            }
            
            // Make sure the event date is valid
            else if( !RanchCalculator.isDateValid( m_dateValue.getDate() ) )
            {
                String message = UIConstants.loadString("E_EVENT_DATE_INVALID");
                RanchManagerMessageDialog.displayMessage(message);
                isSuccessful = false;
            }

		    // make sure there is a single weight
		    else if( m_animalWeightValue.getText() == null || m_animalWeightValue.getText().trim().equals("") )
		    {
		        String message = UIConstants.loadString("E_SINGLE_WEIGHT_REQUIRED");
			    RanchManagerMessageDialog.displayMessage(message);
			    isSuccessful = false;
		    }

		    // make sure the cost owner is valid
            else if( selection==null || selection.entityId.equals("-1") ) 
            {
                String message = UIConstants.loadString("E_COST_OWNER_REQUIRED");
                RanchManagerMessageDialog.displayMessage(message);
                isSuccessful = false;
            }
            else
            {
                m_event.setEventDate(m_dateValue.getDate());
                m_event.setDescription(m_textValue.getText());
                // Weight and cost are stored as the raw text of their fields; the weigh cost may
                // be empty because it is never checked.
                m_event.setAnimalWeight(m_animalWeightValue.getText());
                m_event.setWeighCost(m_weighCostValue.getText());
                m_event.setCostOwner((selection==null? "-1" : selection.entityId));
                isSuccessful = true;
            }
		} 
		catch( Throwable exc )
		{
			// Any exception, including one from a field or a setter, is logged, shown in an error
			// dialog and reported as a failed save.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			isSuccessful = false;
		}
		
		return( isSuccessful );
	}
	
	/**
	 * @param event
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast throws ClassCastException for any event other than a WeighAnimalEvent. The held
		// event is replaced before the fields are filled, so a later saveEvent writes into this
		// event.
		m_event = (WeighAnimalEvent)event;
		m_dateValue.setDate(m_event.getEventDate());
	    m_textValue.setText(m_event.getDescription());
	    m_animalWeightValue.setText(m_event.getAnimalWeight());
	    m_weighCostValue.setText(m_event.getWeighCost());
        // An event without a cost owner shows an empty owner field.
        String costOwner = (m_event.getCostOwner()==null ? "" : m_event.getCostOwner().getDisplayName());
	    m_costOwnerValue.setText(costOwner);
	}
	
	public AnimalEvent getEvent()
	{
		return( m_event );
	}
	
	// key listener interface functions
	
	public void keyPressed( KeyEvent event )
	{
	}
	
	public void keyReleased( KeyEvent event )
	{
	    // Keys for which RanchCalculator.filterKey returns true do not notify anyone; every other
	    // released key fires an editor event, so listeners hear about each edit.
	    if( RanchCalculator.filterKey(event) == true ) return;
		
		try
		{
	        fireEventEditorEvent();
		}
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
	}
	
	public void keyTyped( KeyEvent event )
	{
	}
	
	// action listener 
	
	public void actionPerformed( ActionEvent event )
	{
	    // Actions fire the same editor event as key releases; failures are shown in an error
	    // dialog instead of reaching Swing.
	    try
	    {
	        fireEventEditorEvent();
	    }
	    catch( Throwable exc )
	    {
	        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	    }
	}
	
	public void reset()
	{
	    // Puts focus back on the date field without changing any value.
	    m_dateValue.requestFocus();
	}
	
	//******************
	//
	// private members
	//
	//******************
	
	private DateEntryField m_dateValue = null;
	private NumberEntryTextField m_animalWeightValue = null;
    private NumberEntryTextField m_weighCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	
	/**
	 * The event that saveEvent writes into and getEvent returns; it is null until initializeUI or
	 * setEvent runs.
	 */
	private WeighAnimalEvent m_event = null;	
	/**
	 * Set through setButtonBar and used by initializeButtonBar and clearButtonBar.
	 */
	protected JPanel m_buttonBar = null;
}
