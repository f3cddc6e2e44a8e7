package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AIAnimalEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.SireTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This panel will be used to edit a artifical insemination event.
 * 
 */
public class AIEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * Whenever we display we want the date field to have
	 * the focus.
	 */
	public void doLayout()
	{
		// Focus is requested on every layout pass while visible, so any relayout pulls focus back
		// to the date field.
		super.doLayout();
		if(isVisible() == true)
		{
			m_dateValue.requestFocus();
		}
	}
	
	/**
	 * Called when this object is to be destroyed.
	 */
	public void cleanUI()
	{
		// Listeners are removed before the fields are cleared, so clearing does not fire editor
		// change events.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_sireValue.removeKeyListener(this);
		m_sireValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_aiCostValue.removeKeyListener(this);
		m_aiCostValue.removeActionListener(this);
		m_dateValue.clear();
		m_sireValue.clear();
		m_costOwnerValue.clear();
		removeAll();
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#initializeUI()
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		// Starts with a fresh event so that saving without a prior setEvent still has a target.
		m_event = new AIAnimalEvent();
		
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1;
		gc.weighty = 1;
		descriptionPanel.add(notesScrollPanel, gc);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new Insets(5, 5, 5, 5);
		JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"), SwingConstants.LEFT);
		aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
		add(aiDateLabel, gc);
		gc.gridy = 1;
		gc.insets = new Insets(0, 5, 5, 5);
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
		sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(sireLabel, Font.BOLD, true);
		add(sireLabel, gc);
		gc.gridy = 2;
		JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
		add(aiCostLabel, gc);
		gc.gridy = 3;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.gridwidth = 1;
		gc.insets = new Insets(5, 0, 5, 5);
		m_dateValue = new DateEntryField();
		// Defaults the date to today; the calendar month is zero based, so one is added, e.g.
		// March gives 2 + 1 = 3.
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
		selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		gc.gridy = 1;
		gc.gridwidth = 3;
		gc.insets = new Insets(0, 0, 5, 5);
		m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
		add(m_sireValue, gc);
		gc.gridy = 2;
		m_aiCostValue = new NumberEntryTextField(10);
		add(m_aiCostValue, gc);
		gc.gridy = 3;
		// The owner stored under id "0" is used as the default cost owner; this throws if that
		// entity is absent.
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);

		gc.gridx = 0;
		gc.gridy = 4;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1;
		gc.insets = new Insets(0, 5, 5, 5);
		add(descriptionPanel, gc);
		
		// Listeners are attached only after all fields are filled, so the default values do not
		// fire change events.
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_sireValue.addKeyListener(this);
		m_sireValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		m_aiCostValue.addKeyListener(this);
		m_aiCostValue.addActionListener(this);
	}

	/**
	 * Indicate the button bar for the panel.  This allows single instances of
	 * the button bar to replace the per panel buttons.
	 * @param buttonBar the new button bar to be used for this panel.
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		// Only stores the bar; initializeButtonBar must be called afterwards to place it.
		m_buttonBar = buttonBar;
	}

	/**
	 * Initialize the button bar for this panel.
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		// Column 3 is the right edge of the three columns spanned by the sire, cost and owner
		// fields.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}

	/**
	 * Clear or reset the button bar back to its original
	 * state.
	 */
	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}

	/**
	 * Save the event to the database.
	 * @return true if the save was successful.  False otherwise.
	 */
	public boolean saveEvent()
	{
		try
		{
			// "-1" marks no sire chosen, the same marker used for an empty owner selection.
			String sireId = "-1";
			BeefAnimal sire = null;
			EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
			if(m_sireValue.getCurrentlySelectedRow() != null)
			{
				sireId = ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId;
			}

			// A year of zero or less is treated as no date entered, which is checked before date
			// validity.
			if(m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
				return(false);
			}

			// The AI date must be a valid date.
			//
            if(RanchCalculator.isDateValid(m_dateValue.getDate()) == false)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));
				return(false);
			}
			
			if(sireId.equals("-1") == true)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
				return(false);
			}
			
			// Checks are ordered date, sire, owner; the first failure shows one message and
			// nothing is written to the event.
			if(selection == null || selection.entityId.equals("-1") == true)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return(false);
			}
			
			// The event is changed only after every check passes, so a failed save leaves it
			// untouched.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setSire(sireId);
			// The cost is stored as the raw text, so an empty field is saved as empty text.
			m_event.setAICost(m_aiCostValue.getText());
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
			return(true);
		}
		catch(Throwable exc)
		{
			// Any error, including a failed cast of a selected row, is logged and shown, and
			// reported as a failed save.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return(false);
		}
	}

	/**
	 * Set the current editor to reflect the values of the event.
	 * @param event this cast to whatever is required by the editor
	 *        to properly display its data.
	 */
	public void setEvent(AnimalEvent event)
	{
		// The event must be an AIAnimalEvent; any other type throws a ClassCastException here.
		m_event = (AIAnimalEvent)event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_aiCostValue.setText(m_event.getAICost());
		// A missing sire or cost owner shows as an empty field rather than failing.
		String sire = m_event.getSire() == null ? "" : m_event.getSire().getDisplayName();
		m_sireValue.setText(sire);
		String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
	}
	
	/**
	 * The editor can be used to retrieve the event being edited.
	 * @return the event being edited.
	 */
	public AnimalEvent getEvent()
	{
		return(m_event);
	}

	/**
	 * Respond to a key being pressed.
	 * @param event the key event being generated.
	 */
	public void keyPressed(KeyEvent event)
	{
	
	}
	
	/**
	 * Respond to a key being released.
	 * @param event the key event being generated.
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys accepted by filterKey are ignored and do not count as edits.
		if(RanchCalculator.filterKey(event) == true)
		{
			return;
		}
		
		try
		{
			// Every other key release is reported as a change, even if the text is unchanged.
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Respond to a key being typed.
	 * @param event the key event being generated.
	 */
	public void keyTyped(KeyEvent event)
	{
	
	}

	/**
	 * Respond to an action being generated by the date, sire,
	 * AI cost or cost owner fields.
	 * @param event the event responsible for causing this method
	 *        to be called.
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

	public void reset()
	{
		// Only moves focus to the date field; field values are kept.
		m_dateValue.requestFocus();
	}

	/**
	 * The ai date.
	 */
	private DateEntryField m_dateValue = null;
	
	/**
	 * The sire of this artifically inseminated animal.
	 */
	private AutoCompleteTextField m_sireValue = null;
	
	/**
	 * The ai cost for this AI.
	 */
	private NumberEntryTextField m_aiCostValue = null;
	
	/**
	 * The cost owner for this AI.
	 */
	private AutoCompleteTextField m_costOwnerValue = null;
	
	/**
	 * The extra notes to be applied to this event.
	 */
	private JTextArea m_textValue = null;

	/**
	 * The event being edited by this panel.
	 */
	private AIAnimalEvent m_event = null;
	
	/**
	 * The button bar responsible for the save and cancel button.
	 * Used to override the standard button bar.
	 */
	protected JPanel m_buttonBar = null;
}
