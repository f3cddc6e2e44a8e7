package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.CustomAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Editor for a user-defined animal event. Type, date and cost owner are required, while cost and
 * description are optional.
 */
public class CustomEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * doLayout lays out the components of this JPanel.  It focuses the event
	 * type field as part of this layout every time it is called, so it
	 * should not be called more than necessary.
	 */
	public void doLayout()
	{
		super.doLayout();
		
		// If panel is visible focus on first user editable field
		if(isVisible())
			m_typeValue.requestFocus();
	}
	
	/**
	 * cleanUI is responsible for detatching any listeners that the editor
	 * registered, so that memory is dereferenced.
	 */
	public void cleanUI()
	{
		m_typeValue.removeKeyListener(this);
		m_typeValue.removeActionListener(this);

		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);

		m_costValue.removeKeyListener(this);
		m_costValue.removeActionListener(this);

		m_textValue.removeKeyListener(this);

		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);

		// Fields are cleared after their listeners are removed, so the clearing does not fire
		// editor events.
		m_typeValue.clear();
		m_dateValue.clear();
		m_costValue.clear();
		m_costOwnerValue.clear();
		
		removeAll();
	}

	/**
	 * Initialize the user interface for the event editor panel and populate it with sub panels.
	 */
	public void initializeUI()
	{
	    // Lay the components out in a grid bag layout
	    setLayout(new RanchManagerGridBagLayout());
	    
	    // Initialize the event that is being edited
	    m_event = new CustomAnimalEvent();
	    
	    GridBagConstraints gc = new GridBagConstraints();
	    
	    JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), SwingConstants.LEFT);
		typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(typeLabel, Font.BOLD, true);

	    JLabel dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"), SwingConstants.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel, Font.BOLD, true);

	    JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), SwingConstants.LEFT);

	    m_typeValue = new SelectAllTextField();
		m_typeValue.addKeyListener(this);
		m_typeValue.addActionListener(this);
	    
		m_dateValue = new DateEntryField();
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
	    
		m_costValue = new NumberEntryTextField(10);
		m_costValue.addKeyListener(this);
		m_costValue.addActionListener(this);
	    
		m_textValue = new JTextArea();
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		
		// Ensure event description field is setup with the proper font
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

		JScrollPane textScrollPanel = new JScrollPane(m_textValue);

		// Description pane
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());

		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		
		descriptionPanel.add(textScrollPanel, gc);
		
		// Add labels and values for the main informational data to the panel first
		gc = new GridBagConstraints();
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2,2,2,15);
		
		add(typeLabel, gc);
				
		gc.gridy = 1;
		add(dateLabel, gc);
		
		gc.gridy = 2;
		add(costLabel, gc);
		
		gc.gridy = 3;
		
	    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		
		add(costOwnerLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;		
		add(m_typeValue, gc);
		
		gc.gridy = 1;
		gc.weightx = 0;	
		add(m_dateValue, gc);
		
		gc.gridy = 2;
		gc.weightx = 1;		
		add(m_costValue, gc);

		gc.fill = GridBagConstraints.HORIZONTAL;		
		gc.gridy = 3;
		
		// The owner with entity id "0" is loaded as the default cost owner shown for a new event.
		// The cast assumes that the category returns an Owner.
		Owner productOwner = 
			(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").
				loadEntity("0");
		
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		
		add(m_costOwnerValue, gc);
		
		// Listeners are attached after the default text is set, so setting the default does not
		// notify anyone.
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		
		gc.gridx = 3;
		gc.weightx = 1;
		gc.insets = new RMInsets(5,2,5,2);		
		// An empty filler panel in column 3 takes up extra width so that the fields in column 1 do
		// not stretch over the whole row.
		add(new JPanel(), gc);
		
		gc.gridx = 0;
		gc.gridy = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridwidth = 4;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(5,2,5,2);

		add(descriptionPanel, gc);
	}
	
	/**
	 * Set the button panel to be placed in the editor.
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	/**
	 * Initialize the button bar for this event editor.  The button bar is
	 * for all of the buttons that cause operations for the subject entity.
	 */
	public void initializeButtonBar()
	{
	    GridBagConstraints gc = new GridBagConstraints();

	    // Add the button bar
	    gc.gridx = 2;
	    gc.gridy = 0;
	    gc.gridwidth = 2;
	    gc.weightx = 1;
	    gc.anchor = GridBagConstraints.EAST;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new RMInsets(2,5,2,0);
	    
	    add(m_buttonBar, gc);
	}

	/**
	 * Remove the button bar from this event editor.
	 * 
	 */
	public void clearButtonBar()
	{
	    remove(m_buttonBar);
	}
	
	/**
	 * Store the latest values of this event edit in the in memory event
	 * object.
	 */
	public boolean saveEvent()
	{
		try
		{
			// The selection is read before validation, but it is checked only after the type and
			// date checks have passed.
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
						
			if(m_typeValue.getText() == null || m_typeValue.getText().trim().equals(""))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
				return false;
			}
						
			// A year of zero or less is treated as an unentered date. This check runs before the
			// general validity check so that the user sees the "required" message for a blank
			// date.
			if(m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			
			if(RanchCalculator.isDateValid(m_dateValue.getDate()) == false)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			
			// An entityId of "-1" marks a row with no real owner chosen and is rejected the same
			// as no selection.
			if(selection == null || selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
		
			m_event.setEventType(m_typeValue.getText());
	
			m_event.setEventDate(m_dateValue.getDate());
			
			// Populate data from the fields.
			m_event.setDescription(m_textValue.getText());
	
			// The cost is stored as the raw field text and is not validated here, so an empty cost
			// is passed through.
			m_event.setCost(m_costValue.getText());
	
			// The null case cannot happen here, because a null selection already returned false
			// above.
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Tell the event editor what event it will be editing.
	 * 
	 * @param	event	The event the editor will be editing on the next go around.
	 */
	public void setEvent(AnimalEvent event)
	{
		m_event = (CustomAnimalEvent)event;

		m_typeValue.setText(m_event.getEventType());
		
		m_dateValue.setDate(m_event.getEventDate());
		
		m_costValue.setText(m_event.getCost());
		
		m_textValue.setText(m_event.getDescription());
		
		// An event with no cost owner shows an empty owner field, which will then fail the owner
		// check on save.
		String costOwner = (m_event.getCostOwner() == null ? "" : 
			m_event.getCostOwner().getDisplayName());

		m_costOwnerValue.setText(costOwner);
	}

	/**
	 * Retrieves the current event that this component is editing.
	 * 
	 * @return The event that this component is editing.
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	/**
	 * keyPressed - null impl for required interface event
	 * 
	 * @param event     The KeyEvent that caused this operation.
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * Respond to keyReleased event for the editor's fields.
	 */
	public void keyReleased(KeyEvent event)
	{
		if(RanchCalculator.filterKey(event) == true)
				return;

		try
		{
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,
					exc.getMessage()));
		}
	}

	/**
	 * keyTyped - null impl for required interface event
	 * 
	 * @param event     The KeyEvent that caused this operation.
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * actionPerformed event handler
	 * 
	 * @param event The event to be processed
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,
					exc.getMessage()));
		}
	}

	/**
	 * Reset the editor by focusing the event date field.
	 */
	public void reset()
	{
		// This focuses the date field, while doLayout focuses the type field.
		m_dateValue.requestFocus();
	}	
	
	/**
	 * The real event being edited
	 */
	protected CustomAnimalEvent m_event = null;
	
	/**
	 * Date of the event
	 */
	protected DateEntryField m_dateValue = null;
	
	/**
	 * Cost of the event.
	 */
	protected NumberEntryTextField m_costValue = null;
	
	/**
	 * Cost Owner field
	 */
	protected AutoCompleteTextField m_costOwnerValue = null;

	/**
	 * The field for containing the event description info.
	 */
	protected JTextArea m_textValue = null;

	/**
	 * The button panel.
	 */
	protected JPanel m_buttonBar = null;

	/**
	 * Type of the custom event
	 */
	protected SelectAllTextField m_typeValue = null;
}
