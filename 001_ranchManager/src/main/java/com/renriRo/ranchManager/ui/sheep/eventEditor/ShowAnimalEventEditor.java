/*
 * Provides a form for entering and editing one show result for an animal, laid out as a label
 * column beside a value column with a notes area underneath. initializeUI builds every field and
 * must run before setEvent, saveEvent or cleanUI, because the fields stay null until then.
 * setEvent copies an existing event into the fields. saveEvent checks the required inputs and
 * writes them back into the same event object, which getEvent then returns. setButtonBar must be
 * called before initializeButtonBar, which places the stored bar on the form, while clearButtonBar
 * takes it off again.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.ShowAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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

/**
 * Editor panel for a show event: date, show type, class, placing, entry count, prize money, entry
 * fee, cost owner and notes. Every editable field reports key releases and actions back to this
 * editor, which turns each one into an editor event.
 */
public class ShowAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	public ShowAnimalEventEditor()
	{
		super();
	}
	
	@Override
	public void cleanUI()
	{
		// Detaches exactly the listeners added at the end of initializeUI, so a discarded editor
		// stops raising editor events; the notes area only ever gets a key listener, since
		// JTextArea has no action listener.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_showTypeValue.removeKeyListener(this);
		m_showTypeValue.removeActionListener(this);
		m_placeValue.removeKeyListener(this);
		m_placeValue.removeActionListener(this);
		m_totalEntriesValue.removeKeyListener(this);
		m_totalEntriesValue.removeActionListener(this);
		m_prizeMoneyValue.removeKeyListener(this);
		m_prizeMoneyValue.removeActionListener(this);
		m_showCostValue.removeKeyListener(this);
		m_showCostValue.removeActionListener(this);
		m_showClassValue.removeKeyListener(this);
		m_showClassValue.removeActionListener(this);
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
		// After removeAll the panel has no children, so initializeUI must run again before the
		// editor is reused.
		removeAll();
	}
	
	@Override
	public void doLayout()
	{
		super.doLayout();
		
		// doLayout runs on every layout pass, so while the panel is visible focus returns to the
		// date field each time it is laid out.
		if (isVisible())
		{
			m_dateValue.requestFocus();
		}
	}
	
	@Override
	public void initializeUI()
	{
		this.setLayout(new RanchManagerGridBagLayout());
		
		// A fresh event is created so getEvent is non-null even if setEvent is never called;
		// saveEvent writes into whichever event is current.
		m_event = new ShowAnimalEvent();
		
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHOW_NOTES_TITLE")); 
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());

		// The notes scroll pane is the only cell of its panel and fills it in both directions.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc);
		
		// Labels go in column 0, rows 0 to 7; gc is reused, so anchor and insets carry down to
		// later rows. The bold labels in the required-field colour are date, type, place and cost
		// owner, matching the fields saveEvent rejects when empty.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel showDateLabel = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
		showDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(showDateLabel, Font.BOLD, true);
		this.add(showDateLabel, gc);

		gc.gridy = 1;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel showTypeLabel = new JLabel(UIConstants.loadString("S_SHOW_TYPE_LABEL"));
		showTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(showTypeLabel, Font.BOLD, true);
		this.add(showTypeLabel, gc);

		gc.gridy = 2;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel showClassLabel = new JLabel(UIConstants.loadString("S_SHOW_CLASS_LABEL"));
		this.add(showClassLabel, gc);

		gc.gridy = 3;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel placeLabel = new JLabel(UIConstants.loadString("S_FINISHED_LABEL"));
		placeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(placeLabel, Font.BOLD, true);
		this.add(placeLabel, gc);
		
		gc.gridx = 0;
		gc.gridy = 4;
		JLabel totalEntriesLabel = new JLabel(UIConstants.loadString("S_OUT_OF_LABEL"));
		this.add(totalEntriesLabel, gc);
		
		gc.gridx = 0;
		gc.gridy = 5;
		JLabel prizeMoneyLabel = new JLabel(UIConstants.loadString("S_PRIZE_MONEY_LABEL"));
		this.add(prizeMoneyLabel, gc);
		
		gc.gridy = 6;
		JLabel showCostLabel = new JLabel(UIConstants.loadString("S_ENTRY_FEE_LABEL"), JLabel.LEFT);
		this.add(showCostLabel, gc);

		gc.gridy = 7;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		this.add(costOwnerLabel, gc);
		
		// Value column: fill and weightx make the fields stretch. The date keeps gridwidth 1 so
		// that column 3 of row 0 stays free for the button bar.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_dateValue = new DateEntryField();
		
		// Defaults the date to today. Calendar.MONTH counts from 0, so for March it returns 2 and
		// the stored month is 3.
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		selectedDate.setMonth(today.get(Calendar.MONTH)+1); // JAN is 0
		selectedDate.setYear(today.get(Calendar.YEAR));		
		m_dateValue.setDate(selectedDate);
		this.add(m_dateValue, gc);

		gc.gridy = 1;
		// A span of 3 covers columns 1 to 3; gc is not reset afterwards, so the number fields and
		// owner field below keep this span.
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_showTypeValue = new SelectAllTextField();
		this.add(m_showTypeValue, gc);

		gc.gridy = 2;
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_showClassValue = new SelectAllTextField();
		this.add(m_showClassValue, gc);

		gc.gridy = 3;
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_placeValue = new SelectAllTextField();
		this.add(m_placeValue, gc);

		gc.gridy = 4;
		m_totalEntriesValue = new NumberEntryTextField();
		this.add(m_totalEntriesValue, gc);
		
		gc.gridy = 5;
		m_prizeMoneyValue = new NumberEntryTextField();
		this.add(m_prizeMoneyValue, gc);
		
		gc.gridy = 6;
		m_showCostValue = new NumberEntryTextField(10);
		this.add(m_showCostValue, gc);
		
		gc.gridy = 7;
		// Pre-fills the cost owner with the display name of the owner entity whose id is "0".
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		this.add(m_costOwnerValue, gc);
		
		// The notes panel spans all four columns in row 8, and weighty 1.0 gives it the spare
		// vertical space.
		gc.gridx = 0;
		gc.gridy = 8;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		this.add(descriptionPanel, gc);

		// Every field reports to keyReleased and actionPerformed on this editor.
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_showTypeValue.addKeyListener(this);
		m_showTypeValue.addActionListener(this);
		m_placeValue.addKeyListener(this);
		m_placeValue.addActionListener(this);
		m_totalEntriesValue.addKeyListener(this);
		m_totalEntriesValue.addActionListener(this);
		m_prizeMoneyValue.addKeyListener(this);
		m_prizeMoneyValue.addActionListener(this);
		m_showCostValue.addKeyListener(this);
		m_showCostValue.addActionListener(this);
		m_showClassValue.addKeyListener(this);
		m_showClassValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
	}
	
	@Override
	public void setButtonBar(JPanel buttonBar) 
	{ 
		// Only stored here; the bar is not shown until initializeButtonBar adds it.
		m_buttonBar = buttonBar;
	}
	
	@Override
	public void initializeButtonBar() 
	{
		GridBagConstraints gc = new GridBagConstraints();
		// Column 3 of row 0 sits to the right of the one-column date field.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		this.add(m_buttonBar, gc);
	}
	
	@Override
	public void clearButtonBar() 
	{ 
		this.remove(m_buttonBar);
	}
	
	@Override
	public boolean saveEvent() 
	{
		try
		{
			// The checks run in this order: date present, date valid, show type, place, cost
			// owner. The first failure shows a message and returns false, leaving m_event
			// untouched.
			EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
			// A year of zero or less is treated as no date entered.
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
			if (m_showTypeValue.getText().trim().equals(""))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SHOW_TYPE_REQUIRED"));
				return false;
			}
			if ((m_placeValue.getText() == null) || (m_placeValue.getText().trim().equals("")))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_PLACE_REQUIRED"));
				return false;
			}
			// An entityId of "-1" counts as no owner chosen, the same as having no selection.
			if ((selection == null) || selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
			
			// Fields are copied only after every check passes. Type and class are trimmed, while
			// place and the three number fields are stored as their raw text.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setPlace(m_placeValue.getText());
			m_event.setTotalEntries(m_totalEntriesValue.getText());
			m_event.setPrizeMoney(m_prizeMoneyValue.getText());
			m_event.setShowCost(m_showCostValue.getText());
			m_event.setShowType(m_showTypeValue.getText().trim());
			m_event.setShowClass(m_showClassValue.getText().trim());
			m_event.setCostOwner(((selection == null) ? "-1" : selection.entityId));
			return true;
		} 
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

		return false;
	}
	
	@Override
	public void setEvent(AnimalEvent event) 
	{ 
		// The cast requires a ShowAnimalEvent. From here on, saveEvent writes into the caller's
		// object rather than the one created in initializeUI.
		m_event = (ShowAnimalEvent) event;
		
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_placeValue.setText(m_event.getPlace());
		m_showClassValue.setText(m_event.getShowClass());
		m_showTypeValue.setText(m_event.getShowType());
		m_totalEntriesValue.setText(m_event.getTotalEntries());
		m_prizeMoneyValue.setText(m_event.getPrizeMoney());
		m_showCostValue.setText(m_event.getShowCost());
		// An event with no cost owner shows an empty owner field, which saveEvent will reject
		// unless an owner is then chosen.
		String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
	}
	
	@Override
	public AnimalEvent getEvent() { return m_event; }

	public void keyPressed(KeyEvent event) {}
	
	public void keyReleased(KeyEvent event) 
	{
		// Keys that RanchCalculator.filterKey accepts are ignored and raise no editor event.
		if (RanchCalculator.filterKey(event))
		{
			return;
		}
		
		try
		{
			// Each remaining key release notifies the editor's listeners, so they hear once per
			// keystroke in any field, the notes included.
			fireEventEditorEvent();
		} 
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void keyTyped(KeyEvent event) { }

	public void actionPerformed(ActionEvent event) 
	{ 
		try
		{
			// Pressing Enter or picking a value in a field raises the same editor event as a key
			// release.
			fireEventEditorEvent();
		} 
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	@Override
	public void reset() 
	{
		// Only moves focus back to the first field; values already entered are kept.
		m_dateValue.requestFocus();
	}
	
	/**
	 * All field references stay null until initializeUI creates them.
	 */
	private DateEntryField m_dateValue = null;
	private SelectAllTextField m_placeValue = null;
	private SelectAllTextField m_showClassValue = null;
	private SelectAllTextField m_showTypeValue = null;
	private NumberEntryTextField m_totalEntriesValue = null;
	private NumberEntryTextField m_prizeMoneyValue = null;
	private NumberEntryTextField m_showCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;

	private JTextArea m_textValue = null;
	/**
	 * Holds the event that is being edited; saveEvent fills it, and getEvent hands it back to the
	 * caller.
	 */
	private ShowAnimalEvent m_event = null;
	
	/**
	 * Set by setButtonBar; it may be null until then, and initializeButtonBar and clearButtonBar
	 * both use it.
	 */
	protected JPanel m_buttonBar = null;
}
