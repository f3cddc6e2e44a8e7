package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.TreatAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalPresentationDetails;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is the editor used when the user is editing a treatment event.
 * @see AnimalEventEditor
 */
public class TreatEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * Cleanup UI component to remove circular dependencies and allow 
	 * garbage collector to reclaim unused memory.
	 */
	public void cleanUI()
	{
		// Listeners are removed from exactly the components they were attached to in initializeUI;
		// the notes area only ever had a key listener, so no action listener is removed from it.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_treatForValue.removeKeyListener(this);
		m_treatForValue.removeActionListener(this);
		m_treatWithValue.removeKeyListener(this);
		m_treatWithValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_treatmentCostValue.removeKeyListener(this);
		m_treatmentCostValue.removeActionListener(this);
		
		// The auto-complete and date fields are cleared after the listeners are gone, so clearing
		// them cannot trigger an editor event.
		m_dateValue.clear();
		m_treatForValue.clear();
		m_treatWithValue.clear();
		m_costOwnerValue.clear();

		removeAll();
	}

	/**
	 * Sets the focus on the first element of the UI. 
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
		// Focus is requested only when visible, since requesting focus on a hidden component has
		// no effect and layout can run before the editor is shown.
		if (isVisible() == true)
			m_dateValue.requestFocus();
	}

	/**
	 * Initialize the UI of the editor.
	 * @see AnimalEventEditor#initializeUI()
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());

		// Build Event information into a temporary location until the user
		// decides to save this event.
		m_event = new TreatAnimalEvent();
		
		/////////////////////////////////////////////////////////////////////////
		// Create description panel to add to the event panel later
		// Treatment notes text field
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
		// Use RancManager gird bag layout to make the components fill up empty space
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());

		// Add Description control to the panel
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc); 

//////////////////////////////////////////////////////////////////////////////////////////////
		// Add Treat Date indication on the left of the date entry
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
		treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
		add(treatDateLabel, gc);

		// Add Treat For indication on the left of the the treat for entry field
		gc.gridy = 1;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"));
		add(treatForLabel, gc);
		
		// Add Treat with indication on the left of the text field
		gc.gridx = 0;
		gc.gridy = 2;
		JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"));
		add(treatWithLabel, gc);

		// Treatment Cost label on the left of the cost entry field
		gc.gridy = 3; 
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"), JLabel.LEFT);
		add(treatmentCostLabel, gc);
		
		// Cost Owner label on the left of the cost owner entry field
		gc.gridy = 4; 
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);

	///////////////////////////////////////////////////////////////////////////////////////////
		// Add Treat Date Entry Field
		gc.gridx = 1;
		gc.gridy = 0;
		// From here the constraints object is reused, so fill, weight and insets set for the date
		// field carry over to every field below unless changed.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1; 
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_dateValue = new DateEntryField();
		// Set the event date to today 
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(GregorianCalendar.DATE));
		// GregorianCalendar months start at 0, while Date expects 1 to 12; for example, March is 2
		// in the calendar and stored as 3.
		selectedDate.setMonth(today.get(GregorianCalendar.MONTH)+1);
		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		
		// Add Treat For entry field with cached list
		gc.gridy = 1; 
		// Entry fields from this row on span three columns, leaving column 3 of row 0 free beside
		// the date field for the button bar.
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		// The treat for and treat with suggestion lists come from the wildlife presentation
		// details, the same lists saveEvent extends with newly typed values.
		WildlifeAnimalTypeManager typeManager = (WildlifeAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();
        WildlifeAnimalPresentationDetails presDetails = (WildlifeAnimalPresentationDetails) typeManager.getPresentationDetails(); 
        
        m_treatForValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"), presDetails.getList("L_TREAT_FOR")), true);
		add(m_treatForValue, gc);
		
		// Add treat with entry field with cached list
		gc.gridy = 2; 
		m_treatWithValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"), presDetails.getList("L_TREAT_WITH")), true);
		add(m_treatWithValue, gc);

		// Add Treatment Cost entry field
		gc.gridy = 3;
		m_treatmentCostValue = new NumberEntryTextField(10);
		add(m_treatmentCostValue, gc);

		// Add Cost Owner entry field, defaulting to the owner with id "0"
		gc.gridy = 4;
		// The owner with id "0" is loaded and used as the default cost owner, so a new event
		// starts with the cost owner field filled.
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);
		
		// Add Panel at the bottom
		gc.gridx = 0;
		gc.gridy = 5;
		// The notes panel spans all four columns and takes the vertical weight so it grows with
		// the editor while the rows above keep their height.
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		add(descriptionPanel, gc); 

		// Attach listeners
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_treatForValue.addKeyListener(this);
		m_treatForValue.addActionListener(this);
		m_treatWithValue.addKeyListener(this);
		m_treatWithValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		m_treatmentCostValue.addKeyListener(this);
		m_treatmentCostValue.addActionListener(this);

	}
	
	/**
	 * Sets the button bar for this treat editor.
	 * @param buttonBar the button bar for this treat editor.
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}
	
	/**
	 * Adds the button bar to this treat editor.
	 */
	public void initializeButtonBar()
	{
		////////////////////////////////////////////////////////
		GridBagConstraints gc = new GridBagConstraints();
		// The button bar sits in column 3 of the date row, the one cell the full-width fields
		// below leave empty.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1; 
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}
	
	/**
	 * Removes the button bar from this treat editor.
	 */
	public void clearButtonBar()
	{
		// Removes only what initializeButtonBar added; the bar reference is kept so it can be
		// added again.
		remove(m_buttonBar);
	}
	
	/**
	 * Save the changes to the event.
	 * @see AnimalEventEditor#saveEvent()
	 */
	public boolean saveEvent()
	{
		EntityItem selection = null;
		try
		{
			// The cost owner selection is read before any validation so that both the owner check
			// and the saved owner id use the same snapshot of the field.
			selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

			// A year of zero or less means no date was entered; this is reported as a missing date
			// before the stricter validity check runs.
			if (m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			// We must have a valid date to proceed.
			if (RanchCalculator.isDateValid(m_dateValue.getDate()) == false)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			
			// Make sure we have a valid owner
			if (selection == null || selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
			
			// Take the information from the fields to save the event
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setTreatFor(m_treatForValue.getText());
			m_event.setTreatWith(m_treatWithValue.getText());
			m_event.setTreatmentCost(m_treatmentCostValue.getText());
			// The null branch cannot be reached here because a null selection already returned
			// false above.
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
			
			//update the treatFor and treatWith lists
			WildlifeAnimalTypeManager typeManager = (WildlifeAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();
		    WildlifeAnimalPresentationDetails presDetails = (WildlifeAnimalPresentationDetails) typeManager.getPresentationDetails(); 
		    
			//only update the treat for list if one is not selected (the text has changed) & the value isnt blank. (we dont want the empty string to
			//	be in the list)
		    if (m_treatForValue.getCurrentlySelectedRow() == null && !m_treatForValue.getText().trim().equals(""))
			{
				SortedVector list = presDetails.getList("L_TREAT_FOR");
				// The list may be null if there is no cached list yet.
				if (list == null)
					list = new SortedVector();

				// Add the new value to the list.
		    	list.addSortedElement(m_treatForValue.getText().trim());
				
				// Set the new list on the presentation details
				presDetails.updateListData("L_TREAT_FOR", list);
			}
			  
			//only update the treat with list if one is not selected (the text has changed) & the value isnt blank. (we dont want the empty string to
			//	be in the list)
			if (m_treatWithValue.getCurrentlySelectedRow() == null && !m_treatWithValue.getText().trim().equals(""))
			{
				SortedVector list = presDetails.getList("L_TREAT_WITH");
				// The list may be null if there is no cached list yet.
				if (list == null)
					list = new SortedVector();

				// Add the new value to the list.
			    list.addSortedElement(m_treatWithValue.getText().trim());
				
			    // Set the new list on the presentation details
				presDetails.updateListData("L_TREAT_WITH", list);
			}
			return true;
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}

	/**
	 * Set the event to be viewed.
	 * @see AnimalEventEditor#setEvent(AnimalEvent)
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast requires that only treatment events are passed to this editor; any other event
		// type fails here.
		m_event = (TreatAnimalEvent)event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_treatForValue.setText(m_event.getTreatFor());
		m_treatWithValue.setText(m_event.getTreatWith());
		m_treatmentCostValue.setText(m_event.getTreatmentCost());
		// An event with no cost owner shows an empty owner field rather than failing on the null.
		String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
	}

	/**
	 * Retrieve the event being saved. 
	 * @see AnimalEventEditor#getEvent()
	 */
	public AnimalEvent getEvent()
	{
		return (m_event);
	}

	/**
	 * This method is called while typing in various fields, to raise a control event.
	 * @param event the key evented being pressed.
	 */
	// KeyListener methods
	public void keyPressed(KeyEvent event)
	{
	}
	public void keyReleased(KeyEvent event)
	{
		// Discard uninteresting keys
		if (RanchCalculator.filterKey(event) == true)
			return;
			
		try
		{
			// Every relevant keystroke notifies listeners so they can react to edits as they
			// happen, before saving.
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
		}
	}
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * This method is called to raise an event every time a change is made to a multiple choice field (autocomplete)
	 * @param event the action event that has occurred.
	 */
	// ActionListener methods
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// Selecting a value or pressing enter in a field notifies listeners the same way a
			// keystroke does.
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
		}
	}


	/**
	 * Moves the focus back to the first field of the editor.
	 * @see AnimalEventEditor#reset()
	 */
	public void reset()
	{
		m_dateValue.requestFocus();
	}


	// Date of the treatment
	private DateEntryField m_dateValue = null;
	// Corresponding treatFor control
	private AutoCompleteTextField m_treatForValue = null;
	// Corresponding treatWith control
	private AutoCompleteTextField m_treatWithValue = null;
	// Corresponding treatmentCost control
	private NumberEntryTextField m_treatmentCostValue = null;
	// Corresponding costOwner control
	private AutoCompleteTextField m_costOwnerValue = null;
	// Corresponding description control
	private JTextArea m_textValue = null;
    
	// Treat event object being edited
	private TreatAnimalEvent m_event = null;

    protected JPanel m_buttonBar = null;
	
}
