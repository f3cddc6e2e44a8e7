/*
 * A Swing panel for entering or editing a single show event for an animal: date, show type and
 * class, finishing place, number of entries, prize money, entry fee, cost owner and free notes.
 * initializeUI creates every field and must run before any other method that touches them.
 * setEvent loads a ShowAnimalEvent into the fields, and saveEvent validates the input and writes
 * it back into that same object. Key releases and actions on the listened fields call
 * fireEventEditorEvent, so the surrounding editor hears about each edit. cleanUI undoes the
 * listener wiring and strips the panel.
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
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The editor registers itself as the key and action listener on each input, so one pair of
 * handlers serves all fields.
 */
public class ShowAnimalEventEditor extends  AnimalEventEditor implements KeyListener,ActionListener
{
	/**
	 * Reverses initializeUI: first detaches this listener from every field it was added to, then
	 * clears those fields, then removes all child components. The field objects stay referenced
	 * but are no longer on the panel, so initializeUI must run again before the panel is reused.
	 */
	public void cleanUI()
	{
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
	 * Each layout pass while the panel is visible moves focus back to the date field, so the date
	 * field takes focus whenever the panel is laid out.
	 */
	public void doLayout()
	{
		super.doLayout();
		if(isVisible())
			m_dateValue.requestFocus();
	}

	/**
	 * Lays out labels in column 0 for rows 0 to 7 and the matching inputs in column 1 of the same
	 * rows, with the notes panel in row 8. Labels for required inputs (date, show type, place,
	 * cost owner) get the required-field colour and bold font.
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		// Starts with an empty event so getEvent returns a usable object even if setEvent is never
		// called.
		m_event = new ShowAnimalEvent();
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString(
			"S_SHOW_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1;
		gc.weighty = 1;
		descriptionPanel.add(notesScrollPanel, gc);
		// A fresh constraints object keeps the label column from inheriting the BOTH fill and
		// weights used for the notes scroll pane.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new Insets(5, 5, 0, 5);
		JLabel showDateLabel = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
		showDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(showDateLabel, Font.BOLD, true);
		add(showDateLabel, gc);
		gc.gridy = 1;
		gc.insets = new Insets(5, 5, 0, 5);
		JLabel showTypeLabel = new JLabel(UIConstants.loadString("S_SHOW_TYPE_LABEL"));
		showTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(showTypeLabel, Font.BOLD, true);
		add(showTypeLabel, gc);
		gc.gridy = 2;
		gc.insets = new Insets(5, 5, 0, 5);
		JLabel showClassLabel = new JLabel(UIConstants.loadString("S_SHOW_CLASS_LABEL"));
		add(showClassLabel, gc);
		gc.gridy = 3;
		gc.insets = new Insets(5, 5, 0, 5);
		JLabel placeLabel = new JLabel(UIConstants.loadString("S_FINISHED_LABEL"));
		placeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(placeLabel, Font.BOLD, true);
		add(placeLabel, gc);
		// The same constraints object is reused, so rows 4 to 7 keep the southwest anchor and
		// insets set for earlier rows.
		gc.gridx = 0;
		gc.gridy = 4;
		JLabel totalEntriesLabel = new JLabel(UIConstants.loadString("S_OUT_OF_LABEL"));
		add(totalEntriesLabel, gc);
		gc.gridx = 0;
		gc.gridy = 5;
		JLabel prizeMoneyLabel = new JLabel(UIConstants.loadString("S_PRIZE_MONEY_LABEL"));
		add(prizeMoneyLabel, gc);
		gc.gridy = 6;
		JLabel showCostLabel = new JLabel(UIConstants.loadString("S_ENTRY_FEE_LABEL"),JLabel.LEFT);
		add(showCostLabel, gc);
		gc.gridy = 7;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),JLabel.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);
		// Switches to the input column, where fields stretch horizontally and absorb extra width.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new Insets(5, 0, 0, 5);
		m_dateValue = new DateEntryField();
		// Prefills today's date. Calendar.MONTH counts from 0, so one is added; a January value of
		// 0 is stored as month 1.
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		selectedDate.setMonth(today.get(Calendar.MONTH)+1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		gc.gridy = 1;
		// From the show type row down, inputs span three columns, and the reused constraints carry
		// this width through row 7. The date field alone keeps width 1.
		gc.gridwidth = 3;
		gc.insets = new Insets(5, 0, 0, 5);
		m_showTypeValue = new SelectAllTextField();
		add(m_showTypeValue, gc);
		gc.gridy = 2;
		gc.gridwidth = 3;
		gc.insets = new Insets(5, 0, 0, 5);
		m_showClassValue = new SelectAllTextField();
		add(m_showClassValue, gc);
		gc.gridy = 3;
		gc.gridwidth = 3;
		gc.insets = new Insets(5, 0, 0, 5);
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
		// Prefills the cost owner with the display name of the owner entity loaded under id "0"
		// from the OwnerCategory data category.
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue,gc);
		// The notes panel spans all four columns and takes all spare vertical space, because
		// weighty is 1 only here.
		gc.gridx = 0;
		gc.gridy = 8;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1;
		gc.insets = new Insets(5, 5, 5, 5);
		add(descriptionPanel, gc);
		// Listeners are attached only after every field exists. The show class field is the one
		// input left without listeners.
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
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
	}

	/**
	 * Stores the panel that initializeButtonBar adds. It must be called before
	 * initializeButtonBar.
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	/**
	 * Places the button bar at column 3 of row 0, to the right of the one-column date field.
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}

	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}

	/**
	 * Checks rules in a fixed order (date present, date valid, show type, place, cost owner) and
	 * shows a message for the first failure only. On any failure it returns false before m_event
	 * is touched. On success it copies every field into m_event and returns true. Any throwable is
	 * logged, shown in an error dialog, and reported as false.
	 */
	public boolean saveEvent()
	{
		try
        {
        	// -- Local Data Fields --
        	EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        	
        	// -- Input Validation --
        	if(m_dateValue.getDate().getYear() <= 0)
        	{
        		RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
        		return false;
        	}
        	else if(!RanchCalculator.isDateValid(m_dateValue.getDate()))
        	{
        		RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
        		return false;
        	}
        	else if(m_showTypeValue.getText().trim().equals(""))
        	{
        		RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SHOW_TYPE_REQUIRED"));
        		return false;
        	}
        	else if(m_placeValue.getText() == null || m_placeValue.getText().trim().equals(""))
        	{
        		RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_PLACE_REQUIRED"));
        		return false;
        	}
        	else if(selection == null || selection.entityId.equals("-1"))
        	{
        		RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
        		return false;
        	}
        	
        	// Writes into the same object passed to setEvent, so the caller's event changes in
        	// place. Numeric fields are stored as raw text, type and class are trimmed, and place
        	// is kept untrimmed.
        	m_event.setEventDate(m_dateValue.getDate());
        	m_event.setDescription(m_textValue.getText());
        	m_event.setPlace(m_placeValue.getText());
        	m_event.setTotalEntries(m_totalEntriesValue.getText());
        	m_event.setPrizeMoney(m_prizeMoneyValue.getText());
        	m_event.setShowCost(m_showCostValue.getText());
        	m_event.setShowType(m_showTypeValue.getText().trim());
        	m_event.setShowClass(m_showClassValue.getText().trim());
        	m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
        	return true;
        }
        catch(Throwable exc)
        {
        	RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        	return false;
        }
	}

	/**
	 * Keeps a reference to the given event rather than a copy. The cast fails with
	 * ClassCastException for any other AnimalEvent subtype. A missing cost owner shows as empty
	 * text.
	 */
	public void setEvent(AnimalEvent event)
	{
		m_event = (ShowAnimalEvent)event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_placeValue.setText(m_event.getPlace());
		m_showClassValue.setText(m_event.getShowClass());
		m_showTypeValue.setText(m_event.getShowType());
		m_totalEntriesValue.setText(m_event.getTotalEntries());
		m_prizeMoneyValue.setText(m_event.getPrizeMoney());
		m_showCostValue.setText(m_event.getShowCost());
		String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
	}

	public AnimalEvent getEvent()
	{
		return m_event;
	}

	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * Keys for which RanchCalculator.filterKey returns true fire nothing. Other releases notify
	 * the editor's listeners, and failures are shown in a dialog instead of propagating into the
	 * Swing event thread.
	 */
	public void keyReleased(KeyEvent event)
	{
		if(RanchCalculator.filterKey(event))
			return;
		try
		{
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	public void keyTyped(KeyEvent event)
	{
	}
	
	/**
	 * Sends the same editor notification for action events from the listened fields, with the same
	 * error handling as keyReleased.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	/**
	 * Only moves focus to the date field. Field values are left as they are.
	 */
	public void reset()
	{
		m_dateValue.requestFocus();
	}

	/**
	 * All input widgets are null until initializeUI creates them.
	 */
	private DateEntryField         m_dateValue        = null;
	private SelectAllTextField     m_placeValue       = null;
	private SelectAllTextField     m_showClassValue   = null;
	private SelectAllTextField     m_showTypeValue    = null;	
	private NumberEntryTextField   m_totalEntriesValue= null;
	private NumberEntryTextField   m_prizeMoneyValue  = null;
	private NumberEntryTextField   m_showCostValue    = null;
	private AutoCompleteTextField  m_costOwnerValue   = null;
	private JTextArea              m_textValue        = null;
	/**
	 * The event being edited. It is replaced by setEvent and filled in by a successful saveEvent.
	 */
	private ShowAnimalEvent        m_event            = null;
	/**
	 * Supplied by the owner through setButtonBar and shared with subclasses.
	 */
	protected JPanel                 m_buttonBar        = null;
}
