package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalDeathEvent;
import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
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
 * This class provides the editor for editing death Event items. This is used when events are edited in the
 * master detail table.
 */
public class DeathEventEditor
extends AnimalEventEditor
implements KeyListener, ActionListener
{
	/**
	 * This creates an Editor object that will be capable of editing an Event item.
	 */
	public DeathEventEditor(
	)
	{
	}

	/**
	 * This method will remove all the user interface items created for this object.
	 */
	public void cleanUI(
	)
	{
        m_dateValue.removeKeyListener (this);
        m_dateValue.removeActionListener (this);
		m_textValue.removeKeyListener (this);
        // Listeners are removed before the date is cleared, so clearing does not fire an editor
        // event back here.
        m_dateValue.clear();

		//  Remove all the components from this editor at one time.
		//
	    removeAll ();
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

		// A new death event is made on each build, so saveEvent has a target before setEvent is
		// called.
		m_event = new AnimalDeathEvent ();
		
        JLabel dateLabel = new JLabel (UIConstants.loadString ("S_DATE_LABEL"), SwingConstants.LEFT);
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel, Font.BOLD, true);
        
        m_dateValue = new DateEntryField();
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);

	    m_textValue = new JTextArea ();
	    m_textValue.addKeyListener(this);
	    m_textValue.setLineWrap(true);
	    m_textValue.setWrapStyleWord(true);
	    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
	    JScrollPane textScrollPanel = new JScrollPane(m_textValue);

	    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString ("S_DESCRIPTION_TITLE"));
	    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    descriptionPanel.add (textScrollPanel, gc);
	    
		gc = new GridBagConstraints ();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.anchor = GridBagConstraints.SOUTHWEST;
	    gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets (2, 5, 2, 5);
		this.add (dateLabel, gc);

	    gc.gridx = 1;
	    gc.gridy = 0;
	    gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
	    gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets (2, 5, 2, 5);
		add (m_dateValue, gc);

		gc.gridx = 2;
	    gc.weightx = 1.0;
	    // The weight is set twice to the same value; the second assignment has no extra effect.
	    gc.weightx = 1.0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.gridwidth = 2;
		// An empty panel in columns 2 and 3 absorbs spare width, so the date field stays at its
		// preferred size on the left.
		this.add (new JPanel (), gc);

		gc.gridx = 0;
		gc.gridy = 1;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    // The description spans five columns, which covers the button bar's column 4 as well.
	    gc.gridwidth = 5;
	    gc.anchor = GridBagConstraints.WEST;
	    gc.insets = new RMInsets (2, 5, 2, 5);
	    add (descriptionPanel, gc);
	}
	
	/**
	 * This method is overridden in order to cause the first field in the window to have
	 * focus.
	 */
	public void doLayout(
	)
	{
	    super.doLayout();
	    
	    if (isVisible())
	    {
	        m_dateValue.requestFocus();
	    }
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
		// Column 4 of row 0 lies to the right of the filler panel, so the button bar is pinned to
		// the right edge.
		gc.gridx = 4;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets (2, 2, 2, 0);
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
	 * @return the status whether the event was saved or not
	 */
	public boolean saveEvent(
	)
	{
	    try
	    {
	        //  Check the fields before attempting to update the value object with the text.
	        //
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
	
	        //  Update the value object with the values set in the user interface editor.
	        //
	        m_event.setEventDate(m_dateValue.getDate());
	        // The description is saved as typed; an empty description is allowed.
	        m_event.setDescription(m_textValue.getText ());
	        return (true);
	    }
	    catch (Throwable exc)
	    {
	        // Errors are logged and shown to the user, and the method then returns false, so the
	        // caller sees only a failed save.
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
	    // The cast throws ClassCastException for any event that is not an AnimalDeathEvent.
	    this.m_event = (AnimalDeathEvent)event;
	    
	    m_textValue.setText(m_event.getDescription ());
	    
	    // The date is read from the parameter, which is the same object as m_event after the cast.
	    m_dateValue.setDate(event.getEventDate());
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
	      	// Any other released key fires an editor event, so listeners follow each change.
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
	      	// Enter in the date field fires the same editor event as a key release.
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
	    m_dateValue.requestFocus();
	}

	/**
	 * This field maintains a reference to the event that this object is currently
	 * responsible for. 
	 */
	protected AnimalDeathEvent	m_event	= null;	
		
	/**
	 * This field maintains the entry field for the description of the event.
	 */
	protected JTextArea m_textValue = null;

	/**
	 * This field contains the button bar panel for this editor.
	 */
	protected JPanel m_buttonBar = null;

	/**
	 * This field maintains the entry field for the date.
	 */
	protected DateEntryField m_dateValue = null;
}
