package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.editor.DamTableModel;
import com.renriRo.ranchManager.ui.equine.editor.SireTableModel;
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
 * Panel for editing an embryo transplant event.
 */
public class EmbryoTransplantEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * This method is called when the editor is displayed.
	 * <p>
	 * 
	 * @return void
	 */
	public void doLayout()
	{
		// Ensure the parent container is laid out correctly

		super.doLayout();

		// Give the focus to the date field

		if (isVisible())
		{
			m_dateValue.requestFocus();
		}
	}

	/**
	 * This method performs any cleanup on the UI that is necessary.
	 * <p>
	 * 
	 * @return void
	 */
	public void cleanUI()
	{
		// Unhook the listeners

		m_dateValue.removeKeyListener(this);
		// The listener list here does not match the one in initializeUI: the dam field's key
		// listener is not removed, so it keeps a reference to this editor.
		m_dateValue.removeActionListener(this);
		m_sireValue.removeKeyListener(this);
		m_sireValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_transplantCostValue.removeKeyListener(this);
		m_transplantCostValue.removeActionListener(this);

		// Clean up the components of the panel

		m_dateValue.clear();
		// The dam field is not cleared in this method, unlike the sire and cost owner fields.
		m_sireValue.clear();
		m_costOwnerValue.clear();

		// Clean up this panel

		removeAll();
	}
	/**
	 * This method initializes the user interface.
	 * <p>
	 * 
	 * @return void
	 */
	public void initializeUI()
	{
		// Set the layout manager

		setLayout(new RanchManagerGridBagLayout());
		// A fresh event is created here so that getEvent never returns null before setEvent is
		// called; saveEvent fills this instance in place.
		m_event = new EmbryoTransplantEvent();

		// Create and add the notes field

		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
				.loadString("S_TRANSPLANT_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1;
		gc.weighty = 1;
		descriptionPanel.add(notesScrollPanel, gc);

		// Arrange the components on the panel

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 5, 5);
		JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"),
				SwingConstants.LEFT);
		aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
		add(aiDateLabel, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(0, 5, 5, 5);
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
		sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(sireLabel, Font.BOLD, true);
		add(sireLabel, gc);
		gc.gridy = 2;
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.LEFT);
		damLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(damLabel, Font.BOLD, true);
		add(damLabel, gc);
		gc.gridy = 3;
		JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"),
				SwingConstants.LEFT);
		add(aiCostLabel, gc);
		gc.gridy = 4;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
				SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 5, 5);
		m_dateValue = new DateEntryField();
		// The date field starts on today's date, so a new event needs no date typed in.
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		// Calendar months run from zero, so one is added; for example, March comes back as 2 and
		// is stored as 3.
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		gc.gridy = 1;
		// The sire, dam, cost and cost owner fields span three columns, while the date field at
		// gridwidth 1 leaves columns to its right free for the button bar.
		gc.gridwidth = 3;
		gc.insets = new RMInsets(0, 0, 5, 5);
		m_sireValue = new AutoCompleteTextField(1,
				new SireTableModel(false));
		add(m_sireValue, gc);
		gc.gridy = 2;
		gc.gridwidth = 3;
		m_damValue = new AutoCompleteTextField(1,
				new DamTableModel(false));
		add(m_damValue, gc);
		gc.gridy = 3;
		m_transplantCostValue = new NumberEntryTextField(10);
		add(m_transplantCostValue, gc);
		gc.gridy = 4;
		// The owner stored under id "0" is loaded to prefill the cost owner field with its display
		// name. If no entity has that id, the cast result is null and the following getDisplayName
		// call throws.
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
				"OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1,
				new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);
		gc.gridx = 0;
		gc.gridy = 5;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1;
		gc.insets = new RMInsets(0, 5, 5, 5);
		add(descriptionPanel, gc);

		// Add the listeners

		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_sireValue.addKeyListener(this);
		m_damValue.addKeyListener(this);
		m_sireValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		m_transplantCostValue.addKeyListener(this);
		m_transplantCostValue.addActionListener(this);
	}

	/**
	 * This method assigns the button bar to the event editor.
	 * <p>
	 * 
	 * @return void
	 * @param buttonBar
	 *            javax.swing.JPanel
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	/**
	 * This method initializes the button bar for the UI
	 * <p>
	 * 
	 * @return void
	 */
	public void initializeButtonBar()
	{
		// Arrange the components

		GridBagConstraints gc = new GridBagConstraints();
		// The button bar goes in row 0 at column 3, to the right of the date field, which spans
		// one column.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}

	/**
	 * This method removes the button bar from the UI
	 * <p>
	 * 
	 * @return void
	 */
	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}
	/**
	 * This method is called to save the animal event being edited by the event
	 * editor
	 * <p>
	 * 
	 * @return boolean
	 */
	public boolean saveEvent()
	{
		try
		{
			// Retrieve the values from the UI

			String sireId = "-1";
			EntityItem selection = null;
			selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
			if (m_sireValue.getCurrentlySelectedRow() != null)
			{
				sireId = ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId;
			}
			String damId = "-1";
			if (m_damValue.getCurrentlySelectedRow() != null)
			{
				damId = ((EntityItem) m_damValue.getCurrentlySelectedRow()).entityId;
			}

			// Validate that the user entered a AI date and that the date is
			// valid

			if (m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_AI_DATE_REQUIRED"));
				return false;
			}
			if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_AI_DATE_INVALID"));
				return false;
			}
			if (sireId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
				return false;
			}
			if (damId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DAM_REQUIRED"));
				return false;
			}
			// A null selection means the typed cost owner text matched no row, and it is refused
			// just like an explicit "-1" id.
			if (selection == null || selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants
						.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}

			// Assign the values

			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setSire(sireId);
			m_event.setDam(damId);
			// The cost is stored as the raw field text, so an empty field saves an empty cost.
			m_event.setTransplantCost(m_transplantCostValue.getText());
			// The null branch cannot be reached here because the check above already returned; it
			// is kept only as a fallback.
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
			return true;
		}
		catch (Throwable exc)
		{
			// Any failure, including a failed cast of a selected row, is logged and shown, and
			// false is returned so the caller treats the event as not saved.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}

	/**
	 * This method is called to populate the user interface with the information
	 * from the specified event.
	 * <p>
	 * 
	 * @return void
	 * @param event
	 *            com.renriRo.ranchManager.data.equine.AnimalEvent
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast throws ClassCastException if a different event type is passed in. Text is set
		// on the fields directly, so the selected row is resolved again from that text when
		// saveEvent runs.
		m_event = (EmbryoTransplantEvent) event;

		// Populate the controls

		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_transplantCostValue.setText(m_event.getTransplantCost());

		// Missing links show as empty text, which saveEvent later refuses as "-1".
		String sire = m_event.getSire() == null ? "" : m_event.getSire().getDisplayName();
		m_sireValue.setText(sire);
		String dam = m_event.getDam() == null ? "" : m_event.getDam().getDisplayName();
		m_damValue.setText(dam);
		String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner()
				.getDisplayName();
		m_costOwnerValue.setText(costOwner);
	}

	/**
	 * This method is called to retrieve the embryo transplant event being edited.
	 * <p>
	 * 
	 * @return com.renriRo.ranchManager.data.equine.AnimalEvent
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	/**
	 * This method is called when a key is pressed on the dialog.
	 * <p>
	 * 
	 * @return void
	 * @param event
	 *            java.awt.event.KeyEvent
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * This method is called when a key is released on the dialog.
	 * <p>
	 * 
	 * @return void
	 * @param event
	 *            java.awt.event.KeyEvent
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that filterKey accepts do not notify listeners, so only edits raise an editor
		// event.
		if (RanchCalculator.filterKey(event))
		{
			return;
		}
		try
		{
			// Every kept keystroke fires an editor event so listeners can react to the change as
			// it is typed.
			fireEventEditorEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * This method is called when a key is typed on the dialog.
	 * <p>
	 * 
	 * @return void
	 * @param event
	 *            java.awt.event.KeyEvent
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * This method is invoked when an action occurs on one of the fields.
	 * <p>
	 * 
	 * @param event
	 * @return void
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEventEditorEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * This method is called to set the focus for the editor.
	 * <p>
	 * 
	 * @return void
	 */
	public void reset()
	{
		// Position the cursor in the first (date) field

		m_dateValue.requestFocus();
	}

	private DateEntryField m_dateValue = null;

	private AutoCompleteTextField m_sireValue = null;

	private AutoCompleteTextField m_damValue = null;

	private NumberEntryTextField m_transplantCostValue = null;

	private AutoCompleteTextField m_costOwnerValue = null;

	private JTextArea m_textValue = null;

	private EmbryoTransplantEvent m_event = null;

	protected JPanel m_buttonBar = null;
}
