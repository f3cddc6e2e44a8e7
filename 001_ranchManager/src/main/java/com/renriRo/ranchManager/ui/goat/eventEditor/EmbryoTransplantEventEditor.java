/*
 * Panel for editing an embryo transplant event. It holds a date that defaults to today, a sire and
 * a dam picked from auto-complete lists, a transplant cost, a cost owner prefilled with the
 * display name of the owner entity with id "0", and notes. saveEvent reads the rows selected in
 * the auto-complete fields and stops with a message at the first missing or invalid value. Only
 * after all checks pass does it write everything into the held EmbryoTransplantEvent. setEvent
 * pushes a stored event back into the fields as display text. Key releases that pass the filter,
 * and actions, notify listeners through fireEventEditorEvent.
 */
package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.DamTableModel;
import com.renriRo.ranchManager.ui.goat.editor.SireTableModel;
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
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class EmbryoTransplantEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{

	public void doLayout()
	{
		super.doLayout();
		if (isVisible())
		{

			m_dateValue.requestFocus();

		}
	}

	public void cleanUI()
	{
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_sireValue.removeKeyListener(this);
		m_sireValue.removeActionListener(this);

		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_transplantCostValue.removeKeyListener(this);
		m_transplantCostValue.removeActionListener(this);

		m_dateValue.clear();
		m_sireValue.clear();
		m_costOwnerValue.clear();

		this.removeAll();
	}

	public void initializeUI()
	{

		setLayout(new RanchManagerGridBagLayout());

		// Each initializeUI call starts from a blank event, so setEvent must come afterwards.
		m_event = new EmbryoTransplantEvent();

		// notes
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel,
			gc);

		// now on to the fields.
		gc = new GridBagConstraints();

		// Labels go in column 0, rows 0 to 4. Row 0 gets a top inset of 5 and later rows get 0,
		// which keeps the rows tight.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5,
			5,
			5,
			5);
		JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"), SwingConstants.LEFT);
		aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
		add(aiDateLabel,
			gc);

		gc.gridy = 1;
		gc.insets = new RMInsets(0,
			5,
			5,
			5);
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
		sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(sireLabel, Font.BOLD, true);
		add(sireLabel,
			gc);

		gc.gridy = 2;
		JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.LEFT);
		damLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(damLabel, Font.BOLD, true);
		add(damLabel,
			gc);

		gc.gridy = 3;
		// Unlike the other labels, the cost label is not styled as required, and saveEvent never
		// checks the cost.
		JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
		add(aiCostLabel,
			gc);

		gc.gridy = 4;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel,
			gc);

		// The fields sit in column 1 with weightx 1, so they take the horizontal width.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5,
			0,
			5,
			5);
		m_dateValue = new DateEntryField();

		//set AI to today.
		Date selectedDate = new Date();
		// Calendar.MONTH is zero-based, hence the +1. For example, March reads as 2 and is stored
		// as 3.
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(java.util.Calendar.DATE));
		selectedDate.setMonth(today.get(java.util.Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(java.util.Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue,
			gc);

		gc.gridy = 1;
		// The sire, dam and cost fields span columns 1 to 3. The date field occupies only column
		// 1, which leaves column 3 of row 0 free for the button bar.
		gc.gridwidth = 3;
		gc.insets = new RMInsets(0,
			0,
			5,
			5);
		m_sireValue = new AutoCompleteTextField(1,
			new SireTableModel(false));
		add(m_sireValue,
			gc);

		gc.gridy = 2;
		gc.gridwidth = 3;
		m_damValue = new AutoCompleteTextField(1,
			new DamTableModel(false));
		add(m_damValue,
			gc);

		gc.gridy = 3;
		m_transplantCostValue = new NumberEntryTextField(10);
		add(m_transplantCostValue,
			gc);

		gc.gridy = 4;
		// The owner with entity id "0" supplies the default cost owner name. Only its text is set
		// here; saveEvent relies on the field's selected row.
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance()
			.retrieveDataCategory("OwnerCategory")
			.loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1,
			new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue,
			gc);

		// The notes panel takes row 5 across four columns with weighty 1, so it grows vertically.
		gc.gridx = 0;
		gc.gridy = 5;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(0,
			5,
			5,
			5);

		add(descriptionPanel,
			gc);

		// Listeners are attached only after every field exists, and cleanUI detaches them in
		// reverse.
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

	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	protected JPanel	m_buttonBar	= null;

	public void initializeButtonBar()
	{

		java.awt.GridBagConstraints gc = new java.awt.GridBagConstraints();

		// Column 3 of row 0 is the space beside the date field. Here the bar fills horizontally
		// with weightx 1.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;

		gc.insets = new RMInsets(2,
			5,
			2,
			0);

		add(m_buttonBar,
			gc);

	}

	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}

	public boolean saveEvent()
	{

		// The string "-1" is the sentinel for "nothing selected", for both sire and dam.
		EntityItem selection = null;
		String sireId = "-1";
		GoatAnimal sire = null;
		String damId = "-1";
		GoatAnimal dam = null;

		try
		{

			// need owners and sire and dam.
			selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
			if (m_sireValue.getCurrentlySelectedRow() != null)
			{
				sireId = ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId;
			}

			if (m_damValue.getCurrentlySelectedRow() != null)
			{
				damId = ((EntityItem) m_damValue.getCurrentlySelectedRow()).entityId;
			}

			// Checks run in this order: date missing, date invalid, sire, dam, cost owner. The
			// first failure shows its message and returns false before m_event is changed.
			if (m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
				return false;
			}
			else if (RanchCalculator.isDateValid(m_dateValue.getDate()) == false)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));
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

			// verify that a cost owner is entered.
			if ((selection == null || selection.entityId.equals("-1")))
			{
				// A null selection and a selected row with id "-1" both count as no cost owner.
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}

			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setSire(sireId);
			m_event.setDam(damId);

			// The cost is stored as the field's raw text; it is not parsed here.
			m_event.setTransplantCost(m_transplantCostValue.getText());
			m_event.setCostOwner((selection == null ? "-1" : selection.entityId));

			return true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,
				exc,
				exc.getMessage()));
			return false;
		}

	}

	public void setEvent(AnimalEvent event)
	{
		// The cast throws ClassCastException for any other event type.
		m_event = (EmbryoTransplantEvent) event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());

		m_transplantCostValue.setText(m_event.getTransplantCost());

		// A null sire, dam or cost owner shows as an empty field. Each present one is written only
		// as its display name.
		String sire = (m_event.getSire() == null) ? ("") : (m_event.getSire()
			.getDisplayName());
		m_sireValue.setText(sire);

		String dam = (m_event.getDam() == null) ? ("") : (m_event.getDam()
			.getDisplayName());
		m_damValue.setText(dam);

		String costOwner = (m_event.getCostOwner() == null) ? ("") : (m_event.getCostOwner()
			.getDisplayName());
		m_costOwnerValue.setText(costOwner);

	}

	public AnimalEvent getEvent()
	{
		return m_event;
	}

	// transplant info
	private DateEntryField				m_dateValue				= null;
	private AutoCompleteTextField		m_sireValue				= null;
	private AutoCompleteTextField		m_damValue				= null;
	private NumberEntryTextField		m_transplantCostValue	= null;
	private AutoCompleteTextField		m_costOwnerValue		= null;

	// transplant notes
	private JTextArea					m_textValue				= null;

	private EmbryoTransplantEvent		m_event					= null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys accepted by filterKey are ignored; other releases signal a content change.
		if (RanchCalculator.filterKey(event))
		{
			return;
		}

		try
		{

			fireEventEditorEvent();

		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,
				exc,
				exc.getMessage()));
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{

			fireEventEditorEvent();

		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,
				exc,
				exc.getMessage()));
		}

	}

	public void reset()
	{

		// Reset only moves focus to the date field and leaves every value as it is.
		m_dateValue.requestFocus();

	}

}
