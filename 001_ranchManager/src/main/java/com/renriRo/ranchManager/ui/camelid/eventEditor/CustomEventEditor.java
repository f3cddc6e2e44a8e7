package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.CustomAnimalEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
 * Editor for a user-defined event. The event type, date and cost owner are required, and the cost
 * and description are optional.
 */
public class CustomEventEditor extends AnimalEventEditor
	implements KeyListener, ActionListener
	{
	/**
	 * handle layout
	 */
	@Override
	public void doLayout()
		{
		super.doLayout();
		// Focus goes to the type field, the first required field, each time the visible editor is
		// laid out.
		if (isVisible())
			m_typeValue.requestFocus();
		} // doLayout
	
	/**
	 * clean-up the UI. Remove listeners & reset components so that the garbage collector can reclaim them & clean-up.
	 */
	@Override
	public void cleanUI()
		{
		m_typeValue.removeKeyListener(this);
		// Each listener added in initializeUI is removed here. The description area has only a key
		// listener, so no action listener is removed from it.
		m_typeValue.removeActionListener(this);
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_costValue.removeKeyListener(this);
		m_costValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);

		// The entry widgets are cleared before removeAll so that no old values stay on them once
		// they are detached.
		m_typeValue.clear();
		m_dateValue.clear();
		m_costValue.clear();
		m_costOwnerValue.clear();

		removeAll();
		} // cleanUI
	
	/**
	 * initialize the UI components for this editor
	 */
	@Override
	public void initializeUI()
		{
		setLayout(new RanchManagerGridBagLayout());
		m_event = new CustomAnimalEvent();

		GridBagConstraints myConstraints = new GridBagConstraints();

		JLabel myTypeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), SwingConstants.LEFT);
		// Required fields are marked by a bold label in the required-field colour; the cost label
		// is left plain because the cost is optional.
		myTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(myTypeLabel, Font.BOLD, true);

		JLabel myDateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"), SwingConstants.LEFT);
		myDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(myDateLabel, Font.BOLD, true);

		JLabel myCostLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), SwingConstants.LEFT);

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
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane myTextScrollPanel = new JScrollPane(m_textValue);

		TitleBorderPanel myDescriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		myDescriptionPanel.setLayout(new RanchManagerGridBagLayout());

		myConstraints.gridx = 0;
		myConstraints.gridy = 0;
		myConstraints.fill = GridBagConstraints.BOTH;
		myConstraints.weightx = 1.0;
		myConstraints.weighty = 1.0;
		myDescriptionPanel.add(myTextScrollPanel, myConstraints);

		myConstraints = new GridBagConstraints();
		myConstraints.gridx = 0; myConstraints.gridy = 0;
		myConstraints.anchor = GridBagConstraints.WEST;
		myConstraints.fill = GridBagConstraints.HORIZONTAL;
		myConstraints.insets= new RMInsets(2, 2, 2, 15);
		add(myTypeLabel, myConstraints);
		myConstraints.gridy = 1;
		add(myDateLabel, myConstraints);
		myConstraints.gridy = 2;
		add(myCostLabel, myConstraints);
		myConstraints.gridy = 3;
		JLabel myCostOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		myCostOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(myCostOwnerLabel, Font.BOLD, true);
		add(myCostOwnerLabel, myConstraints);

		myConstraints.gridx = 1;	myConstraints.gridy = 0;
		myConstraints.fill= GridBagConstraints.HORIZONTAL;
		myConstraints.weightx = 1.0;
		add(m_typeValue, myConstraints);
		myConstraints.gridy = 1;
		// The date field gets no extra width, so it keeps its preferred size while the type and
		// cost fields stretch.
		myConstraints.weightx = 0.0;
		add(m_dateValue, myConstraints);
		myConstraints.gridy = 2;
		myConstraints.weightx = 1.0;
		add(m_costValue, myConstraints);
		
		myConstraints.fill= GridBagConstraints.HORIZONTAL;
		myConstraints.gridy = 3;
		// The owner with id "0" is loaded as the default cost owner. If it cannot be loaded,
		// getDisplayName fails and the UI is not built.
		Owner myProductOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(myProductOwner.getDisplayName());

		add(m_costOwnerValue, myConstraints);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);

		// An empty filler panel in column 3 takes spare width, so the entry fields do not stretch
		// across the whole editor.
		myConstraints.gridx = 3;
		myConstraints.weightx = 1.0;
		myConstraints.insets= new RMInsets(5, 2, 5, 2);
		add(new JPanel(), myConstraints);

		myConstraints.gridx = 0;
		myConstraints.gridy = 4;
		myConstraints.fill = GridBagConstraints.BOTH;
		myConstraints.weightx = 1.0;
		myConstraints.weighty = 1.0;
		// The description spans all four columns and is the only part that grows vertically.
		myConstraints.gridwidth = 4;
		myConstraints.anchor = GridBagConstraints.WEST;
		myConstraints.insets = new RMInsets(5, 2, 5, 2);
		add(myDescriptionPanel, myConstraints);

		} // initializeUI

	/**
	 * Handle setting the buttonBar that is used with this editor.
	 * @param theButtonBar the buttonBar that is used with this editor
	 */
	@Override
	public void setButtonBar(JPanel theButtonBar)
		{
		m_buttonBar = theButtonBar;
		} // setButtonBar

	/**
	 * initialize buttonBar
	 */
	@Override
	public void initializeButtonBar()
		{
		GridBagConstraints myConstraints = new GridBagConstraints();
		// The button bar fills columns 2 and 3 of row 0, beside the type field.
		myConstraints.gridx = 2; myConstraints.gridy = 0;
		myConstraints.gridwidth = 2;
		myConstraints.weightx = 1.0;
		myConstraints.anchor = GridBagConstraints.EAST;
		myConstraints.fill = GridBagConstraints.HORIZONTAL;
		myConstraints.insets= new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, myConstraints);
		} // initializeButtonBar

	/**
	 * method to clear out the buttonBar when it is displayed in a dialog, etc.
	 * This ensures it hasn't already been added to an editor.
	 */
	@Override
	public void clearButtonBar()
		{
		remove(m_buttonBar);
		}// clearButtonBar

	/**
	 * Method to save the data in the editor back to the AnimalEvent.
	 * The required fields are validated here; the method returns false
	 * if validation fails.
	 * @return true if the AnimalEvent was successfully saved, false if not. 
	 */
	@Override
	public boolean saveEvent()
		{
		try {
			// The selected owner is read before validation, because an owner name typed without a
			// matching row gives null and is rejected below.
			EntityItem myCostOwnerItem = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

			if ((m_typeValue.getText() == null) || m_typeValue.getText().trim().equals(""))
				{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
				return false;
				}//if
			// A year of zero or less means no date was entered, and this is reported apart from a
			// date that is present but invalid.
			if ((m_dateValue.getDate().getYear() <= 0))
				{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
				}//if
			if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
				{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
				}//if
			// An entityId of "-1" marks an owner entry with no real owner, so it counts as
			// missing.
			if ((myCostOwnerItem == null) || (myCostOwnerItem.entityId.equals("-1")))
				{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
				}//if

			// The fields are written only after every check has passed, so a failed save leaves
			// the event as it was.
			m_event.setEventType(m_typeValue.getText());
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setCost(m_costValue.getText());
			// At this point the owner is never null, since the check above returned first, so the
			// "-1" branch cannot be taken.
			m_event.setCostOwner((myCostOwnerItem == null) ? "-1" : myCostOwnerItem.entityId);

			return true;
			}//try
		catch (Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
			}//catch		
		} // saveEvent

	/**
	 * This method sets this editor's AnimalEvent. The AnimalEvent is set and the editor's
	 * components are updated to reflect this AnimalEvent.
	 * @param theEvent the AnimalEvent to be displayed in this editor
	 */
	@Override
	public void setEvent(AnimalEvent theEvent)
		{
		// The cast throws ClassCastException if the event is not a CustomAnimalEvent.
		m_event = (CustomAnimalEvent) theEvent;

		m_typeValue.setText(m_event.getEventType());
		m_dateValue.setDate(m_event.getEventDate());
		m_costValue.setText(m_event.getCost());
		m_textValue.setText(m_event.getDescription());

		// With no cost owner the field is cleared, which replaces the default owner set in
		// initializeUI.
		String myCostOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(myCostOwner);
		
		} // setEvent

	/**
	 * This method gets this editor's AnimalEvent.
	 * @return this editor's AnimalEvent
	 */
	@Override
	public AnimalEvent getEvent()
		{
		return m_event;
		} // getEvent

	/**
	 * handle any key events. We do nothing for key press
	 */
	@Override
	public void keyPressed(KeyEvent theEvent)
		{
		}//keyPressed

	/**
	 * handle any key events for the editor. Key released events that are not
	 * filtered out notify the editor's listeners of the change.
	 */
	@Override
	public void keyReleased(KeyEvent theEvent)
		{
		if (RanchCalculator.filterKey(theEvent))
			return;

		try {
			// Listeners hear about each edit keystroke, so they can react before the event is
			// saved.
			fireEventEditorEvent();
			}
		catch (Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		} // keyReleased

	/**
	 * handle key events for keyTyped. We do nothing for key typed
	 */
	@Override
	public void keyTyped(KeyEvent theEvent)
		{
		}//keyTyped

	/**
	 * handler to update the event editor when the values in the UI have changed
	 * @param theEvent an ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent theEvent)
		{
		try {
			fireEventEditorEvent();
			}
		catch (Throwable exc)
			{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		} // actionPerformed

	/**
	 * This method allows the editor to reset itself. We want to set the date
	 * field to be the focus, so the user can start typing immediately.
	 */
	@Override
	public void reset()
		{
		// Focus goes to the date field here, while doLayout puts it on the type field.
		m_dateValue.requestFocus();
		} // reset

	protected CustomAnimalEvent m_event = null;
	protected DateEntryField m_dateValue = null;
	protected NumberEntryTextField m_costValue = null;
	protected AutoCompleteTextField m_costOwnerValue = null;
	protected JTextArea m_textValue = null;
	protected JPanel m_buttonBar = null;
	protected SelectAllTextField m_typeValue = null;
	} // class CustomEventEditor
