/*
 * Builds and runs a Swing form for editing a show event on an animal. initializeUI lays out
 * labelled fields in a grid: date, show type, class, placing, total entries, prize money, entry
 * fee, cost owner and notes. It then registers this object as key and action listener on those
 * fields. setEvent copies a ShowAnimalEvent into the fields, and saveEvent validates them and
 * writes them back into that same event object. Each unfiltered key release and each action calls
 * fireEventEditorEvent, so listeners learn of every edit. initializeUI must run before the other
 * methods, because every field stays null until it does; cleanUI detaches the listeners and
 * empties the panel.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.ShowAnimalEvent;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Implements both listener interfaces so that one instance receives the key and action events of
 * every field it registers on.
 */
public class ShowAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	public ShowAnimalEventEditor()
	{
	}
	
	/**
	 * Undoes the listener registration made in initializeUI, clears most fields and removes every
	 * child component, including any added button bar; initializeUI must run again to rebuild the
	 * form.
	 */
	public void cleanUI()
	{
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_showTypeValue.removeKeyListener(this);
		m_showTypeValue.removeActionListener(this);
		m_showClassValue.removeKeyListener(this);
		m_showClassValue.removeActionListener(this);
		m_placeValue.removeKeyListener(this);
		m_placeValue.removeActionListener(this);
		m_totalEntriesValue.removeKeyListener(this);
		m_totalEntriesValue.removeActionListener(this);
		m_prizeMoneyValue.removeKeyListener(this);
		m_prizeMoneyValue.removeActionListener(this);
		m_showCostValue.removeKeyListener(this);
		m_showCostValue.removeActionListener(this);
		// The notes area was registered only as a key listener, so only that one is removed.
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);

		m_dateValue.clear();
		m_showTypeValue.clear();
		m_placeValue.clear();
		m_totalEntriesValue.clear();
		m_prizeMoneyValue.clear();
		m_showCostValue.clear();
		m_costOwnerValue.clear();

		removeAll();
	}

	/**
	 * Every layout pass while the panel is visible moves keyboard focus back to the date field.
	 */
	public void doLayout()
	{
		super.doLayout();
		
		if(isVisible())
			m_dateValue.requestFocus();
	}

    /**
	 * initializeUI() builds the editor's components and registers the listeners.
     */
	public void initializeUI()
	{
		// Set my layout first
		setLayout(new RanchManagerGridBagLayout());

		// A fresh event gives saveEvent a target even when setEvent is never called.
		m_event = new ShowAnimalEvent();

		// The notes area.
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHOW_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		// The scroll pane fills the titled notes panel in both directions, so the notes grow with
		// the panel.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc);

		// The labels in the first column.
		gc = new GridBagConstraints();
		// The labels go in column 0 and the value fields in column 1 on the same rows 0 to 7. The
		// bold, required-colour labels (date, type, placing and cost owner) match the four checks
		// in saveEvent.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel showDateLabel = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
		showDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(showDateLabel, Font.BOLD, true);
		add(showDateLabel, gc);

		gc.gridy = 1;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel showTypeLabel = new JLabel(UIConstants.loadString("S_SHOW_TYPE_LABEL"));
		showTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(showTypeLabel, Font.BOLD, true);
		add(showTypeLabel, gc);

		gc.gridy = 2;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel showClassLabel = new JLabel(UIConstants.loadString("S_SHOW_CLASS_LABEL"));
		add(showClassLabel, gc);

		// The placing the animal finished in.
		gc.gridy = 3;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel placeLabel = new JLabel(UIConstants.loadString("S_FINISHED_LABEL"));
		placeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(placeLabel, Font.BOLD, true);
		add(placeLabel, gc);

		gc.gridx = 0;	
		gc.gridy = 4;
		JLabel totalEntriesLabel = new JLabel(UIConstants.loadString("S_OUT_OF_LABEL"));
		add(totalEntriesLabel, gc);

		gc.gridx = 0;
		gc.gridy = 5;
		JLabel prizeMoneyLabel = new JLabel(UIConstants.loadString("S_PRIZE_MONEY_LABEL"));
		add(prizeMoneyLabel, gc);

		gc.gridy = 6;
		JLabel showCostLabel = new JLabel(UIConstants.loadString("S_ENTRY_FEE_LABEL"), SwingConstants.LEFT);
		add(showCostLabel, gc);

		gc.gridy = 7;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);

		gc.gridx = 1;
		gc.gridy = 0;
		// Horizontal fill and weightx 1.0 carry over to every value field added below, because the
		// same constraints object is reused.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// The date field spans one column, which leaves column 3 on row 0 free for the button bar.
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_dateValue = new DateEntryField();
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH counts from zero, so March comes back as 2 and is stored as 3.
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);

		add(m_dateValue, gc);
		
		gc.gridy = 1;
		// gridwidth 3 stays set for every later value row, so rows 1 to 7 span columns 1 to 3.
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_showTypeValue = new SelectAllTextField();
		add(m_showTypeValue, gc);

		gc.gridy = 2;
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_showClassValue = new SelectAllTextField();
		add(m_showClassValue, gc);

		gc.gridy = 3;
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_placeValue = new SelectAllTextField();
		add(m_placeValue, gc);

		gc.gridy = 4;
		m_totalEntriesValue = new NumberEntryTextField();	
		add(m_totalEntriesValue, gc);

		gc.gridy = 5;
		m_prizeMoneyValue = new NumberEntryTextField();
		add(m_prizeMoneyValue, gc);

		gc.gridy = 6;
		m_showCostValue = new NumberEntryTextField(10);
		add(m_showCostValue, gc);

		gc.gridy = 7;
		// Loads the owner with id "0" from "OwnerCategory" and shows its display name as the
		// default cost owner; this sets only the text, while saveEvent reads the selected row.
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);

		// Now put the description area at the bottom.
		gc.gridx = 0;
		// The notes panel sits in row 8 across all four columns, and weighty 1.0 gives it the
		// spare vertical space.
		gc.gridy = 8;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		add(descriptionPanel, gc);
		
		// Register the listeners once the components are configured.
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_showTypeValue.addKeyListener(this);
		m_showTypeValue.addActionListener(this);
		m_showClassValue.addKeyListener(this);
		m_showClassValue.addActionListener(this);
		m_placeValue.addKeyListener(this);
		m_placeValue.addActionListener(this);
		m_totalEntriesValue.addKeyListener(this);
		m_totalEntriesValue.addActionListener(this);
		m_prizeMoneyValue.addKeyListener(this);
		m_prizeMoneyValue.addActionListener(this);
		m_showCostValue.addKeyListener(this);
		m_showCostValue.addActionListener(this);
		// A JTextArea fires no action events, so the notes area gets only a key listener.
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
	}

	/**
	 * Only stores the panel; initializeButtonBar adds it, so this must be called first.
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

    /**
	 * initializeButtonBar() adds the button bar to the top right of the editor.
     */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		// Row 0, column 3 places the bar to the right of the date field.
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
	 *	clearButtonBar removes the button bar from the editor.
     */
	public void clearButtonBar()
	{
		// Removes the panel from the layout, but m_buttonBar still refers to it, so
		// initializeButtonBar can add it again.
		remove(m_buttonBar);
	}

	/**
	 * Checks the date, show type, placing and cost owner in that order. It shows a message and
	 * returns false at the first failure, leaving m_event untouched. Only when all four pass does
	 * it copy the fields into m_event and return true. Any Throwable is logged, shown in an error
	 * dialog and reported as false.
	 */
	public boolean saveEvent()
	{
		try
		{
			// The selected cost owner.
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

			// Get the date.  It is required.
			if(m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return(false);
			}
			else
			{
				if(!RanchCalculator.isDateValid(m_dateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
					return(false);
				}
			}

			// Get the show type.  It is required.
			if(m_showTypeValue.getText().trim().equals(""))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SHOW_TYPE_REQUIRED"));
				return(false);
			}

			// Get the place.  It is required.
			if((m_placeValue.getText() == null) || (m_placeValue.getText().trim().equals("")))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_PLACE_REQUIRED"));
				return(false);
			}

			// Get the cost owner.  It is required.
			if((selection == null) || selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return(false);
			}
			
			// Copy the entered values into the event.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setPlace(m_placeValue.getText());
			// The numeric fields are stored as their raw text, not parsed.
			m_event.setTotalEntries(m_totalEntriesValue.getText());
			m_event.setPrizeMoney(m_prizeMoneyValue.getText());
			m_event.setShowCost(m_showCostValue.getText());
			
			// Type and class are stored trimmed, whereas the placing, notes and numeric fields are
			// stored as typed.
			m_event.setShowType(m_showTypeValue.getText().trim());
			m_event.setShowClass(m_showClassValue.getText().trim());
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
			
			return(true);
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return(false);
		}
	}

	/**
	 * Set the show event to display and fill the fields with its values.
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast throws ClassCastException for any other AnimalEvent subtype. The given object
		// becomes the one saveEvent later writes into, so saving changes it in place.
		m_event = (ShowAnimalEvent)event;

		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_placeValue.setText(m_event.getPlace());
		m_showClassValue.setText(m_event.getShowClass());
		m_showTypeValue.setText(m_event.getShowType());
		m_totalEntriesValue.setText(m_event.getTotalEntries());
		m_prizeMoneyValue.setText(m_event.getPrizeMoney());
		m_showCostValue.setText(m_event.getShowCost());

		// A null cost owner shows as empty text; the getter yields an object with a display name,
		// while saveEvent stores an entity id string.
		String costOwner =(m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName());
		m_costOwnerValue.setText(costOwner);
	}

	/**
	 * Returns the same instance that setEvent received or initializeUI created, not a copy.
	 */
	public AnimalEvent getEvent()
	{
		return(m_event);
	}

    /**
	 * Invoked when a key has been pressed.
     * @param event
     */
	public void keyPressed(KeyEvent event)
	{
	}

    /**
	 * Invoked when a key has been released.
     * @param event
     */
	public void keyReleased(KeyEvent event)
	{
		// Keys that RanchCalculator.filterKey reports true for are ignored; every other release
		// counts as an edit.
		if(RanchCalculator.filterKey(event))
			return;

		try
		{
			// Failures are caught here and shown in a dialog rather than thrown back into the
			// Swing event dispatch.
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

    /**
	 * Invoked when a key has been typed.
     * @param event
     */
	public void keyTyped(KeyEvent event)
	{
	}

    /**
	 * Invoked when an action occurs.
     * @param event
     */
	public void actionPerformed(ActionEvent event)
	{
		// Fires on field actions, for example pressing Enter in a text field, with the same
		// notification and error handling as a key release.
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
	 * This will focus on the date entry field for a new item.
	 */
	public void reset()
	{
		// Only moves focus to the date field; the field values are not cleared.
		m_dateValue.requestFocus();
	}

	/**
	 * Each field stays null until initializeUI creates it.
	 */
	private DateEntryField					m_dateValue = null;
	private SelectAllTextField				m_placeValue = null;
	private SelectAllTextField				m_showClassValue = null;
	private SelectAllTextField				m_showTypeValue = null;
	private NumberEntryTextField			m_totalEntriesValue = null;
	private NumberEntryTextField			m_prizeMoneyValue = null;
	private NumberEntryTextField			m_showCostValue = null;
	private AutoCompleteTextField			m_costOwnerValue = null;
	private JTextArea						m_textValue = null;
	/**
	 * The event being edited. It is replaced by setEvent and filled in by saveEvent.
	 */
	private ShowAnimalEvent					m_event = null;
	/**
	 * The button bar supplied by the caller through setButtonBar.
	 */
	protected JPanel						m_buttonBar = null;
}
