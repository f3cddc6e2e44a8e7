package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimalPresentationDetails;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.data.sheep.TreatAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Editor for a treatment event.
 * Tracks what an animal was treated for, what it was treated with, the
 * withdrawal period, the treatment cost and who carries the cost.
 */
public class TreatEventEditor extends AnimalEventEditor
	implements KeyListener, ActionListener
{

	public TreatEventEditor()
	{
		super();
	}
	
	
	public void cleanUI()
	{
		// Listeners are removed before the fields are cleared, so clearing does not fire editor
		// events back to this editor.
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

		m_withdrawalValue.removeKeyListener(this);
		m_withdrawalValue.removeActionListener(this);

		m_dateValue.clear();
		m_treatForValue.clear();
		m_treatWithValue.clear();
		m_costOwnerValue.clear();
		m_withdrawalValue.clear();
		
		// removeAll drops every child, including the button bar, so initializeUI must run again
		// before the editor is reused.
		removeAll();
	}

	/**
     * The Component hierarchy calls doLayout to lay out the component.
     * When the editor is visible the date field gets the focus.
     */
    public void doLayout()
    {
    	super.doLayout();
    	// Focus is requested only while visible, since doLayout can run before the editor is
    	// shown.
    	if (isVisible())
    		m_dateValue.requestFocus();
    }
    
	public void initializeUI()
	{
        setLayout(new RanchManagerGridBagLayout());
		
		// A fresh event is created here; setEvent replaces it when an existing event is being
		// edited.
		m_event = new TreatAnimalEvent();
		
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		
		JScrollPane notesScrollPanel = new JScrollPane( m_textValue );

		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;

		descriptionPanel.add(notesScrollPanel, gc);
		
		//reset the constraints for the rest of the display
		gc = new GridBagConstraints();
		
		// Layout the labels in the first column
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
		treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
		add(treatDateLabel, gc);

		gc.gridy++;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"));
		add(treatForLabel, gc);
		
		gc.gridx = 0;
		gc.gridy++;
		JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"));
		add(treatWithLabel, gc);
		
		gc.gridy++;
		JLabel withdrawalLabel = new JLabel(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"));
		add(withdrawalLabel, gc);
		
		gc.gridy++;
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"), JLabel.LEFT);
		add(treatmentCostLabel, gc);
		
		gc.gridy++;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 0, 5);
		
		m_dateValue = new DateEntryField();
		// The date field starts at today's date. Calendar months start at 0, so one is added:
		// January gives 1.
		Date selectedDate = new Date();
		java.util.GregorianCalendar today = new java.util.GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		
		gc.gridy++;
		// The value fields from here down span three columns; the date field spans one, leaving
		// room beside it.
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);

    	SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
    	SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();
    	
		m_treatForValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"), presDetails.getList("L_TREAT_FOR")), true);
		add(m_treatForValue, gc);
		
		gc.gridy++;
		m_treatWithValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"), presDetails.getList("L_TREAT_WITH")), true);
		add(m_treatWithValue, gc);
		
		gc.gridy++;
		m_withdrawalValue = new NumberEntryTextField(3);
		add(m_withdrawalValue, gc);

		gc.gridy++;
		m_treatmentCostValue = new NumberEntryTextField(10);
		add(m_treatmentCostValue, gc);
		
		gc.gridy++;
		// The cost owner defaults to the owner entity loaded with id "0". This assumes that entity
		// exists, since its display name is read without a null check.
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField( 1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);

		// The notes panel spans all four columns and takes the spare vertical space.
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		add(descriptionPanel, gc);
		
		//register keyboard listeners so that we can filter out the return events.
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
		
		m_withdrawalValue.addKeyListener(this);
		m_withdrawalValue.addActionListener(this);
	}
	
	public void setButtonBar(JPanel toolbar)
	{
		m_buttonBar = toolbar;
	}
	
	/**
	 * This adds the button bar to the editor.
	 */
	public void initializeButtonBar()
	{
		
		GridBagConstraints gc = new GridBagConstraints();

		// The button bar goes in column 3 of row 0, beside the one-column date field.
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
	 * This removes the button bar from the editor.
	 */
	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}

	/**
	 * validate that the information is correct and save the updated editor.
	 */
	public boolean saveEvent()
	{
		try
		{
			//make sure all required fields have a value
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			// A year of zero or less is taken as an unset date and caught before the fuller
			// validity check, so the user sees the "required" message rather than the "invalid"
			// one.
			if (m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}

			if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}

			// The cost owner must be picked from the list; typed text that matches no row leaves
			// the selection null. An entity id of "-1" is also refused as a cost owner.
			if (selection == null || selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
		
			//the withdrawal period must be a whole number
			try
			{
				// The withdrawal period is parsed before any field is written to the event, so an
				// empty or non-numeric entry returns false with the event unchanged. Surrounding
				// spaces are trimmed first, so " 14 " saves as 14.
				m_event.setWithdrawalPeriod(Integer.parseInt(m_withdrawalValue.getText().trim()));
			}
			catch (Throwable exc)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_WITHDRAWAL_PERIOD_INVALID"));
				return false;
			}
		
			//now add the new data to the record
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setTreatFor(m_treatForValue.getText());
			m_event.setTreatWith(m_treatWithValue.getText());
			// The treatment cost is stored as the raw field text, without the whole-number check
			// applied to the withdrawal period.
			m_event.setTreatmentCost(m_treatmentCostValue.getText());
			// The null branch cannot be taken here, since a null selection already returned false
			// above.
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
			
			//we may have added some entries to the treat for and treat with lists.	
	    	SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
	    	SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();

	    	// A value typed without choosing a list row is added to the shared treat-for list, so
	    	// it is offered by auto-complete in later edits. Blank or all-space text is never
	    	// added.
	    	if (m_treatForValue.getCurrentlySelectedRow() == null && !m_treatForValue.getText().trim().equals(""))	//val added by user but not selected.
	    	{
	    		SortedVector list = presDetails.getList("L_TREAT_FOR");
	    		// The list may be absent from the presentation details; a new one is started so
	    		// the first entry can still be stored.
	    		if (list == null)
	    			list = new SortedVector();
	    		list.addSortedElement(m_treatForValue.getText().trim());
	    		presDetails.updateListData("L_TREAT_FOR", list);
	    	}
	    	// Same rule as for the treat-for list, applied to the treat-with list.
	    	if (m_treatWithValue.getCurrentlySelectedRow() == null && !m_treatWithValue.getText().trim().equals(""))	//val added by user but not selected.
	    	{
	    		SortedVector list = presDetails.getList("L_TREAT_WITH");
	    		if (list == null)
	    			list = new SortedVector();
	    		list.addSortedElement(m_treatWithValue.getText().trim());
	    		presDetails.updateListData("L_TREAT_WITH", list);
	    	}

	    	return true;	//the data is valid so return good.
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}
	
	/**
	 * This method is responsible for taking a AnimalEvent derived object and 
	 * display the information appropriately.  It will force all the fields
	 * to reload their data so that the user can update the information.
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast requires the caller to pass a TreatAnimalEvent; any other event type throws
		// ClassCastException.
		m_event = (TreatAnimalEvent) event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_treatForValue.setText(m_event.getTreatFor());
		m_treatWithValue.setText(m_event.getTreatWith());
		m_treatmentCostValue.setText(m_event.getTreatmentCost());
		// An int withdrawal period always shows a number, so 0 appears as "0" rather than an empty
		// field.
		m_withdrawalValue.setText(m_event.getWithdrawalPeriod()+ "");
		
		// A missing cost owner shows as an empty field, which saveEvent will then refuse until an
		// owner is chosen.
		String costOwner = (m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName());
		m_costOwnerValue.setText(costOwner);
	}
	
	/**
	 * This returns the event being edited.
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	//=========================================================================
	// These methods are to support that callback interface
	//=========================================================================

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys rejected by the filter do not fire an editor event.
		if (RanchCalculator.filterKey(event))
			return;
		
		try
		{
	        //We have a few components that require us to explicitly call the fire event.
	        fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * This is the action listener that will listen for changes on the UI and
	 * notify the editor listeners.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
     * Gives the date field the focus for another record.
     */
    public void reset()
    {
    	m_dateValue.requestFocus();
    }
	
	// -- member data -----------------------------------
	private DateEntryField m_dateValue = null;
	private AutoCompleteTextField m_treatForValue = null;
	private AutoCompleteTextField m_treatWithValue = null;
	private NumberEntryTextField m_treatmentCostValue = null;
	private NumberEntryTextField m_withdrawalValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	private TreatAnimalEvent m_event = null;
	protected JPanel m_buttonBar = null;
}
