package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.CustomAnimalEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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
 * This class provides the editor for editing custom Event items. This is used when events are edited in the
 * master detail table.
 */
public class CustomEventEditor 
extends AnimalEventEditor
implements KeyListener, ActionListener
{
	/**
	 * This creates an Editor object that will be capable of editing an Event item.
	 */
	public CustomEventEditor(
	)
	{
	}

	/**
	 * This method is overridden in order to cause the first field in the window to have
	 * focus.
	 */
	public void doLayout(
	)
	{
	    // Focus is requested only after the base layout has run, so the field has a size and
	    // position, and only while visible, since a hidden component cannot take focus.
	    super.doLayout();

	    if (isVisible ())
	    {
	        m_typeValue.requestFocus();
	    }
	}

	/**
	 * This method will remove all the user interface items created for this object.
	 */
	public void cleanUI(
	)
	{
        //  Remove the listeners for the value object
        m_typeValue.removeKeyListener(this);
        // Listeners are removed before the fields are cleared, so the clears do not fire editor
        // events back into this object.
        m_typeValue.removeActionListener(this);

        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);

        m_costValue.removeKeyListener(this);
        m_costValue.removeActionListener(this);

        // The text area has only a key listener, so there is no action listener to remove.
        m_textValue.removeKeyListener(this);

        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);

        m_typeValue.clear();
        m_dateValue.clear();
        m_costValue.clear();
        m_costOwnerValue.clear();

		//  Remove all the components from this editor at one time
	    removeAll();
	}
	
	/**
	 * This method will create the user interface items for this event.
	 */
	public void initializeUI(
	)
	{
	    //  Create the object that will manage the layout of this editor.
		//
	    setLayout (
				new RanchManagerGridBagLayout ()
			);

		// A new event is made for each build of the UI, so saveEvent has a target even when
		// setEvent is never called.
		m_event = new CustomAnimalEvent ();

		GridBagConstraints gc = new GridBagConstraints ();

		JLabel typeLabel = new JLabel (UIConstants.loadString ("S_EVENT_TYPE_LABEL"),
								  SwingConstants.LEFT);
		typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(typeLabel, Font.BOLD, true);

		JLabel dateLabel = new JLabel (UIConstants.loadString ("S_EVENT_DATE_LABEL"),
				  SwingConstants.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel, Font.BOLD, true);

		JLabel costLabel = new JLabel (UIConstants.loadString ("S_COST_LABEL"),
									 SwingConstants.LEFT);
		
	    m_typeValue = new SelectAllTextField ();
	    m_typeValue.addKeyListener(this);
	    m_typeValue.addActionListener(this);

	    m_dateValue = new DateEntryField();
	    m_dateValue.addKeyListener(this);
	    m_dateValue.addActionListener(this);

	    m_costValue = new NumberEntryTextField (10);
	    m_costValue.addKeyListener(this);
	    m_costValue.addActionListener(this);
	    
	    m_textValue = new JTextArea ();
	    m_textValue.addKeyListener(this);
	    m_textValue.setLineWrap(true);
	    m_textValue.setWrapStyleWord(true);
	    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
	    JScrollPane textScrollPanel = new JScrollPane(m_textValue);

	    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString ("S_DESCRIPTION_TITLE"));
	    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    descriptionPanel.add (textScrollPanel, gc);

		//  Create the column where the labels will be located.
		//
		gc = new GridBagConstraints ();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.anchor = GridBagConstraints.WEST;
	    gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets (2, 2, 2, 15);
		
		this.add (typeLabel, gc);
	    gc.gridy = 1;
		this.add (dateLabel, gc);
	    gc.gridy = 2;
		this.add (costLabel, gc);
	    gc.gridy = 3;

	    JLabel costOwnerLabel = new JLabel (UIConstants.loadString ("S_COST_OWNER_LABEL"),
				  SwingConstants.LEFT);
	    costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	    UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		// Row 3 holds the cost owner label, using the gridy set just above.
		this.add (costOwnerLabel, gc);

		//  Create the column where the value fields will be located.
		//
	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1.0;
		this.add (m_typeValue, gc);
		
	    gc.gridy = 1;
	    // The date field gets no extra width, so it keeps its preferred size while the type and
	    // cost fields stretch.
	    gc.weightx = 0.0;
		this.add (m_dateValue, gc);

	    gc.gridy = 2;
	    gc.weightx = 1.0;
		this.add (m_costValue, gc);

	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.gridy = 3;

		//  The cost owner defaults to the owner with the id "0".
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField (1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		this.add (m_costOwnerValue, gc);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);

	    gc.gridx = 3;
	    gc.weightx = 1.0;
	    gc.insets = new RMInsets (5, 2, 5, 2);

		// An empty panel in column 3 takes up the spare horizontal space to the right of the value
		// fields.
		this.add (new JPanel (), gc) ;

		//  Create the fields for entering the description of the event.
		//
	    gc.gridx = 0;
	    gc.gridy = 4;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    // The description spans all four columns and takes all the extra vertical space.
	    gc.gridwidth = 4;
	    gc.anchor = GridBagConstraints.WEST;
	    gc.insets = new RMInsets (5, 2, 5, 2);
	    add (descriptionPanel, gc);
	}
	
	/**
	 * This method provides the means to set the button bar that will be processed by
	 * this event editor.
	 * 
	 * @param buttonBar		The button bar for this editor panel.
	 */
	public void setButtonBar (
			JPanel buttonBar
		)
	{
		//  Save the reference.
		//
		m_buttonBar = buttonBar;
	}
	
	/**
	 * This method causes the button bar for this editor to be added to the
	 * user interface. 
	 */
	public void initializeButtonBar(
	)
	{
		GridBagConstraints gc = new GridBagConstraints ();
		// The button bar sits in columns 2 and 3 of row 0, beside the type field.
		gc.gridx = 2;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets (2, 5, 2, 0);
		add (m_buttonBar, gc);
	}
	
	/**
	 * This method causes the button bar for this editor to be removed from the
	 * user interface. 
	 */
	public void clearButtonBar(
	)
	{
		//  Remove the component from this editor.
		//
		remove (m_buttonBar);
	}

	/**
	 * This method will save the information in the editor panel into the current
	 * event.
	 *
	 * @return whether the event was saved
	 */
	public boolean saveEvent(
	)
	{
	    try
	    {
	    	EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

	        // The type is required. A value that is all blanks counts as empty, because of the
	        // trim.
	        if (m_typeValue.getText() == null || m_typeValue.getText().trim().equals(""))
	        {
	            RanchManagerMessageDialog.displayMessage(UIConstants.loadString ("E_EVENT_TYPE_REQUIRED"));
	            return (false);
	        }

	        // A year of zero or less is treated as "no date entered". It is checked before
	        // isDateValid, so an empty field shows the required message, not the invalid one.
	        if (m_dateValue.getDate().getYear() <= 0)
	        {
	            RanchManagerMessageDialog.displayMessage(UIConstants.loadString ("E_EVENT_DATE_REQUIRED"));
	            return (false);
	        }

	        if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
	        {
	            RanchManagerMessageDialog.displayMessage(UIConstants.loadString ("E_EVENT_DATE_INVALID"));
	            return (false);
	        }

	        // An entity id of "-1" stands for no owner chosen, the same as a null selection, so
	        // the cost owner is required before anything is written to the event.
	        if (selection == null || selection.entityId.equals("-1"))
	        {
	            RanchManagerMessageDialog.displayMessage(UIConstants.loadString ("E_COST_OWNER_REQUIRED"));
	            return (false);
	        }

	        // Fields are copied only after every check has passed, so a rejected save leaves the
	        // event unchanged.
	        m_event.setEventType(m_typeValue.getText());
	        m_event.setEventDate(m_dateValue.getDate());
	        m_event.setDescription(m_textValue.getText());
			// The cost is passed as the raw field text; an empty field is not rejected here.
			m_event.setCost(m_costValue.getText());
			// Selection cannot be null here, since the check above returned first; the "-1" branch
			// is never reached.
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
	        return (true);
	    }
	    catch (Throwable exc)
	    {
	        RanchManagerErrorDialog.displayError (
	        		LogService.error (
	        				this,
	        				exc,
	        				exc.getMessage ()
	        			)
	        	);
	    }

	    return (false);
	}
	
	/**
	 * This method will store the event that this editor is editing.
	 *
	 * @param event		The value that is being stored in this editor.
	 */
	public void setEvent (
		AnimalEvent	event
	)
	{
	    // The cast throws ClassCastException if any event other than a CustomAnimalEvent is passed
	    // in; nothing here catches it.
	    this.m_event = (CustomAnimalEvent)event;

	    m_typeValue.setText(m_event.getEventType());
	    m_dateValue.setDate(m_event.getEventDate());

	    m_costValue.setText(m_event.getCost());
		m_textValue.setText(m_event.getDescription ());

		Owner costOwner = m_event.getCostOwner();
		// An event without a cost owner shows an empty owner field instead of throwing.
		String displayName = costOwner == null ? "" : costOwner.getDisplayName();
		m_costOwnerValue.setText(displayName);
	}

	/**
	 * This method provides the means to obtain the Event object associated with 
	 * this editor.
	 * 
	 * @return the event being edited
	 */
	public AnimalEvent getEvent(
	)
	{
		return (m_event);
	}

	/**
	 * This method provides the capability to track when a key is pressed.
	 */
	public void keyPressed (KeyEvent event)
	{
		//  Not used.
	}

	/**
	 * This method provides the capability to track when a key is released.
	 */
	public void keyReleased (KeyEvent event)
	{
		//  Filter out the function keys because they should not cause a modification
        // to the value.
		if (RanchCalculator.filterKey(event))
        {
            return;
        }

		try
		{
	      	// Every other released key fires an editor event, so listeners see each edit as it
	      	// happens.
	      	fireEventEditorEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError (
					LogService.error (
							this,
							exc,
							exc.getMessage ()
						)
				);
		}
	}

	/**
	 * This method provides the capability to track when a key is typed.
	 */
	public void keyTyped (KeyEvent event)
	{
		//  Not used.
	}

	/**
	 * This method provides the means to process an action event.
	 */
	public void actionPerformed (
			ActionEvent	event
		)
	{
		try
		{
	      	// Enter in a field fires the same editor event as a key release.
	      	fireEventEditorEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError (
					LogService.error (
							this,
							exc,
							exc.getMessage ()
						)
				);
		}
	}
	
	/**
	 * This method resets the panel by moving the focus to the date field.
	 */
	@Override
	public void reset(
	)
	{
	    // Reset moves focus to the date field, while doLayout gives focus to the type field.
	    m_dateValue.requestFocus();
	}

	/**
	 * This field maintains the type field associated with the event.
	 */
	protected SelectAllTextField m_typeValue = null;
	
	/**
	 * This field maintains the date field associated with the event is occurred.
	 */
	protected DateEntryField m_dateValue = null;

	/**
	 * This field maintains the cost associated with the event.
	 */
	protected NumberEntryTextField	m_costValue = null;

	/**
	 * This field maintains the name of the owner that is associated with the event
	 * when a cost is generated.
	 */
	protected AutoCompleteTextField	m_costOwnerValue	= null;

	/**
	 * This field maintains the entry field for the description of the event.
	 */
	protected JTextArea m_textValue = null;

	/**
	 * This field contains the button bar panel for this editor.
	 */
	protected JPanel m_buttonBar = null;

	//****************
	//  Internal fields.
	//****************
	/**
	 * This field maintains a reference to the event that this object is currently
	 * responsible for. 
	 */
	protected CustomAnimalEvent	m_event	= null;	
}
