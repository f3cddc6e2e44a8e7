package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.CustomAnimalEvent;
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
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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

/**
 * The edit panel used to edit custom events.  The event type, event date and cost owner fields
 * are required; if one is missing a message dialog will popup and the save operation will be
 * cancelled. The panel can represent:
 * <ol>
 * <li>Event Type
 * <li>Event Date
 * <li>Cost
 * <li>Cost Owner
 * <li>Description
 * </ol>
 * 
 */
public class CustomEventEditor extends AnimalEventEditor
       implements KeyListener , ActionListener
{
	/**
	 * default Constructor
	 */
	public CustomEventEditor()
	{
	}

	/**
	 * Lay out the UI and, when visible, move the focus to the event type field.
	 * 
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
		if (isVisible()) {
		    m_typeValue.requestFocus();
		}
	}

	/**
	 * Clean up the current UI.
	 * 
	 * @see com.renriRo.ranchManager.ui.wildlife.eventEditor.AnimalEventEditor#cleanUI()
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
		
		// The fields are cleared after their listeners are removed so that clearing does not fire
		// editor events back into this panel.
		m_typeValue.clear();
		m_dateValue.clear();
		m_costValue.clear();
		m_costOwnerValue.clear();

		// This removes the button bar as well, so initializeButtonBar has to run again after
		// initializeUI.
		this.removeAll();
	}

	/**
	 * Initialize the UI.  This edit panel represents:
	 * <ol>
	 * <li>Event Type
	 * <li>Event Date
	 * <li>Cost
	 * <li>Cost Owner
	 * <li>Description
	 * </ol>
	 * 
	 * @see com.renriRo.ranchManager.ui.wildlife.eventEditor.AnimalEventEditor#initializeUI()
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		
        m_event = new CustomAnimalEvent();

        GridBagConstraints gc = new GridBagConstraints(); 
        
        JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), JLabel.LEFT);
        typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(typeLabel,Font.BOLD,true);
        
        JLabel dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"), JLabel.LEFT);
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel,Font.BOLD,true);
        
        JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), JLabel.LEFT);
        
        m_typeValue=new SelectAllTextField();
        m_typeValue.addKeyListener(this);
        m_typeValue.addActionListener(this);
        
        m_dateValue=new DateEntryField();
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
       
        m_costValue=new NumberEntryTextField(10);
        m_costValue.addKeyListener(this);
        m_costValue.addActionListener(this);
        
        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        JScrollPane textScrollPanel = new JScrollPane(m_textValue);
        
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(
        		UIConstants.loadString("S_DESCRIPTION_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        descriptionPanel.add(textScrollPanel, gc);
 
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor=GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets=new RMInsets(2,2,2,15);     	
        this.add(typeLabel,gc);
        
        gc.gridy=1;  
        this.add(dateLabel,gc);
        
        gc.gridy=2;         
        this.add(costLabel,gc);
        
        gc.gridy=3;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel,Font.BOLD,true);       
        this.add(costOwnerLabel,gc);

        gc.gridx=1;
        gc.gridy=0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx=1.0; 
        this.add(m_typeValue,gc);
        
        gc.gridy=1;
        gc.weightx=0.0;
        this.add(m_dateValue,gc);
        
        gc.gridy=2;
        gc.weightx=1.0;
        this.add(m_costValue,gc);
        
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridy=3;

        // Entity id "0" in OwnerCategory is loaded to prefill the cost owner; if that entity is
        // missing, getDisplayName throws and the panel is not built.
        Owner productOwner=(Owner)RanchManagerDataModel.getInstance()
    	.retrieveDataCategory("OwnerCategory").loadEntity("0");
        // The listeners are attached after the initial setText so that prefilling the owner does
        // not trigger an editor event.
        m_costOwnerValue=new AutoCompleteTextField(1,new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        this.add(m_costOwnerValue,gc);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        
        gc.gridx=3;
        gc.weightx=1.0;
        gc.insets=new RMInsets(5,2,5,2);
        // The empty panel in column 3 takes spare horizontal space so the input fields do not
        // stretch across the whole width.
        this.add(new JPanel(),gc);
        
        gc.gridx=0;
        gc.gridy=4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx=1.0;
        gc.weighty=1.0;
        // The description spans columns 0 to 3, the same width as the button bar placed at columns
        // 2 and 3.
        gc.gridwidth = 4;
        gc.anchor=GridBagConstraints.WEST;
        gc.insets=new RMInsets(5,2,5,2);    
        this.add(descriptionPanel,gc);
	}

	/**
	 * Call back used by the super class of this UI to set the button bar before initialize the
	 * UI.
	 * 
	 * @param buttonBar the JPanel which contains the buttons used by the super class to manage 
	 * the actions taken by this UI. 
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}
	
	/**
	 * Call back used by the super class of this UI.  Place the button bar where this class needs it. 
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		// Row 0 columns 2 and 3 sit to the right of the event type field, which occupies column 1.
		gc.gridx=2;
		gc.gridy=0;
		gc.gridwidth=2;
		gc.weightx=1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);

		this.add(m_buttonBar, gc);
	}
	
	/**
	 * Call back used by the super class of this UI.  Remove the button bar from the current layout. 
	 */
	public void clearButtonBar()
	{
		this.remove(m_buttonBar);
	}
	
	/**
	 * Set the field value on the custom event object to match the UI value.  If the event type,
	 * event date or cost owner is missing or the date is invalid, a message dialog will be used
	 * to inform the user of the issue, and the save operation will be cancelled.
	 * 
	 * @return true if save is successful.
	 */
	public boolean saveEvent()
	{
		try {
			// The selection is read before any validation so the same value is both checked and
			// stored below.
			EntityItem selection=(EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

			// Validation stops at the first failure and shows a single message, in the order type,
			// date, date validity, then cost owner.
			if (m_typeValue.getText()==null || m_typeValue.getText().trim().equals("")) {
			    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
			    return false;
			}
			// A year of zero or below counts as no date entered; an entered but impossible date is
			// caught by the next check.
			if (m_dateValue.getDate().getYear()<=0) {
			    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
			    return false;
			}
			
			if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
			    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
			    return false;
			}
			
			// An entity id of "-1" means no owner was picked from the list, the same as a null
			// selection.
			if (selection == null || selection.entityId.equals("-1")) {
			    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
			    return false;
			}
			
		    m_event.setEventType(m_typeValue.getText());
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setCost(m_costValue.getText());

			// The null branch cannot be reached here because a null selection already returned
			// false above.
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);

			return true;
		}
		catch (Throwable exc) {
		    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		    return false;
		}
	}
	
	/**
	 * Call back used by the super class of this UI.
	 * <br>Set the UI field value to the event values.
	 * Set the event object.
	 * 
	 * @param event the AnimalEvent object to represent.
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast throws ClassCastException if the event is not a CustomAnimalEvent.
		this.m_event = (CustomAnimalEvent)event;
		
		m_typeValue.setText(m_event.getEventType());
	
		m_dateValue.setDate(m_event.getEventDate());
		m_costValue.setText(m_event.getCost());
		m_textValue.setText(m_event.getDescription());

		// An event with no cost owner shows an empty field, which saveEvent then rejects until an
		// owner is chosen.
		String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
	}
	
	/**
	 * Call back used by the super class of this UI.
	 * 
	 * @return The AnimalEvent instance associated with this UI
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	/**
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that filterKey selects, such as navigation keys, do not signal an edit; all other
		// releases notify listeners of a change.
		if (RanchCalculator.filterKey(event))
		    return;

		try {
		    fireEventEditorEvent();
		}
		catch (Throwable exc) {
		    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */ 
	public void keyTyped(KeyEvent event)
	{
	}

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
		try {
		    fireEventEditorEvent();
		}
		catch (Throwable exc) {
		    RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
    }

	/**
     * Set focus when reset button pressed
     */
    public void reset()
    {
        // After a reset, focus goes to the date field, while layout passes send it to the type
        // field.
        m_dateValue.requestFocus();
    }
	
	protected CustomAnimalEvent m_event = null;
	protected DateEntryField m_dateValue = null;
	protected NumberEntryTextField m_costValue = null;
	protected AutoCompleteTextField m_costOwnerValue = null;

    protected JTextArea m_textValue = null;
	protected JPanel m_buttonBar = null;
	protected SelectAllTextField m_typeValue = null;
}
