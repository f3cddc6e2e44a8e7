/*
 * A Swing form for entering or editing a show event on an animal: date, show type and class,
 * placing, number of entries, prize money, entry fee, cost owner and free-text notes. initializeUI
 * builds a grid with labels in column 0 and inputs in column 1 onward. It starts the date at today
 * and the cost owner at owner "0", then registers this editor as key and action listener on the
 * inputs. Accepted key releases and field actions call fireEventEditorEvent so surrounding code
 * can react to edits. setEvent copies a stored event into the fields; saveEvent validates them and
 * writes them back into that same event object.
 */
package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.ShowAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

public class ShowAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener 
{
	
/**
 * Undoes initializeUI. Listeners are removed from the same fields they were added to, then the
 * fields are cleared and all children are removed. Keep this list in step with the add calls in
 * initializeUI, or the editor stays registered on stale fields.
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
 * Each layout pass while the panel is visible sends focus back to the date field, so a re-layout
 * also moves the cursor there.
 */
public void doLayout() 
{
	super.doLayout();
	
	if (isVisible())
		m_dateValue.requestFocus();
}
	/**
	 * Must run before any other method here, since it creates every field that cleanUI, setEvent,
	 * saveEvent and the listeners dereference.
	 */
	public void initializeUI() 
{
	setLayout(new RanchManagerGridBagLayout());

	// A fresh empty event is made so getEvent returns a usable object even if setEvent is never
	// called.
	m_event = new ShowAnimalEvent();
	m_textValue = new JTextArea();
	m_textValue.setLineWrap(true);
	m_textValue.setWrapStyleWord(true);
	m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
	JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
	
	// The notes area lives in its own titled panel, added later at row 8 spanning four columns
	// with weighty 1, so it takes all spare vertical space.
	TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHOW_NOTES_TITLE"));
	descriptionPanel.setLayout(new RanchManagerGridBagLayout());
	
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.BOTH;
	gc.anchor = GridBagConstraints.EAST;
	gc.weightx = 1;
	gc.weighty = 1;
	descriptionPanel.add(notesScrollPanel, gc);
			
	// This constraints object is reused for every label. Later rows change only gridy and
	// sometimes insets, so the SOUTHWEST anchor set here carries over to all labels.
	gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.anchor = GridBagConstraints.SOUTHWEST;
	gc.insets = new RMInsets(5,5,0,5);
	JLabel showDateLabel = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
	// Red bold labels mark the required inputs: date, show type, placing and cost owner. These are
	// the ones saveEvent checks.
	showDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(showDateLabel, Font.BOLD, true);
	add(showDateLabel, gc);

	gc.gridy = 1;
	gc.insets = new RMInsets(5,5,0,5);
	JLabel showTypeLabel = new JLabel(UIConstants.loadString("S_SHOW_TYPE_LABEL"));
	showTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(showTypeLabel, Font.BOLD, true);
	add(showTypeLabel, gc);

	gc.gridy = 2;
	gc.insets = new RMInsets(5,5,0,5);
	JLabel showClassLabel = new JLabel(UIConstants.loadString("S_SHOW_CLASS_LABEL"));
	add(showClassLabel, gc);

	gc.gridy = 3;
	gc.insets = new RMInsets(5,5,0,5);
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
	
	// From here fill HORIZONTAL and weightx 1 persist for all inputs. The date alone spans one
	// column, leaving column 3 of row 0 free for the button bar added by initializeButtonBar.
	gc.gridx = 1;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.weightx = 1;
	gc.gridwidth = 1;
	gc.insets = new RMInsets(5,0,0,5);
	m_dateValue = new DateEntryField();
	// Calendar.MONTH counts from zero, hence the +1. For example, March comes back as 2 and is
	// stored as 3.
	Date selectedDate = new Date();
	GregorianCalendar today = new GregorianCalendar();
	selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));	
	selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
	selectedDate.setYear(today.get(Calendar.YEAR));	
	m_dateValue.setDate(selectedDate);
	add(m_dateValue, gc);
	
	gc.gridy = 1;
	// Inputs from row 1 down span three columns, so they stretch under both the date field and the
	// button bar.
	gc.gridwidth = 3;
	gc.insets = new RMInsets(5,0,0,5);
	m_showTypeValue = new SelectAllTextField();
	add (m_showTypeValue, gc);
	
	gc.gridy = 2;
	gc.gridwidth = 3;
	gc.insets = new RMInsets(5,0,0,5);
	m_showClassValue = new SelectAllTextField();
	add (m_showClassValue, gc);
	
	gc.gridy = 3;
	gc.gridwidth = 3;
	gc.insets = new RMInsets(5,0,0,5);
	m_placeValue = new SelectAllTextField();
	add (m_placeValue, gc);
	
	gc.gridy = 4;
	m_totalEntriesValue = new NumberEntryTextField();
	add(m_totalEntriesValue, gc);
	
	gc.gridy = 5;
	m_prizeMoneyValue = new NumberEntryTextField();
	add(m_prizeMoneyValue, gc);
	
	gc.gridy = 6;
	m_showCostValue = new NumberEntryTextField(10);
	add (m_showCostValue, gc);

	gc.gridy = 7;
	// default cost owner is the owner with id "0"
	Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
	m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
	m_costOwnerValue.setText(productOwner.getDisplayName());
	add (m_costOwnerValue, gc);
	
	gc.gridx = 0;
	gc.gridy = 8;
	gc.gridwidth = 4;
	gc.fill = GridBagConstraints.BOTH;
	gc.weighty = 1;
	gc.insets = new RMInsets(5,5,5,5);
	add(descriptionPanel, gc);

	// Listeners are attached only after every field exists. m_textValue gets just a key listener
	// because JTextArea offers no action listener.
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
	
	m_textValue.addKeyListener(this);

	m_costOwnerValue.addKeyListener(this);
	m_costOwnerValue.addActionListener(this);
}
	
	/**
	 * Stores the panel only. initializeButtonBar adds it to the form and clearButtonBar removes
	 * it.
	 */
	public void setButtonBar(JPanel buttonBar)
{
	m_buttonBar = buttonBar;
}
	/**
	 * setButtonBar must be called first, since this adds whatever m_buttonBar currently holds at
	 * row 0, column 3.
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
	gc.insets = new RMInsets(2,5,2,0);
		
	add(m_buttonBar, gc);
}
	public void clearButtonBar()
{
	remove(m_buttonBar);
}
/**
 * Checks run in a fixed order and stop at the first failure with a message: year above zero, a
 * date RanchCalculator accepts, non-blank show type, non-blank placing, then a selected cost owner
 * whose id is not "-1". Only after all pass is m_event updated, in place. Any Throwable is logged,
 * shown and turned into false.
 */
public boolean saveEvent()
{
	try
	{
		// The cost owner is judged by the selected row of the autocomplete field, not by its text.
		// Typed text that matches no row leaves selection null and fails the check below.
		EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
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

		// Placing is checked for null as well as blank. Show type above is only trimmed, so a null
		// there would throw and reach the catch.
		if (m_placeValue.getText() == null || m_placeValue.getText().trim().equals(""))
		{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_PLACE_REQUIRED"));

			return false;
		}
		if (selection == null || selection.entityId.equals("-1"))
		{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
	
			return false;
		}
		// Numeric fields are stored as raw, untrimmed strings; only show type and class are
		// trimmed before storing.
		m_event.setEventDate(m_dateValue.getDate());
		m_event.setDescription(m_textValue.getText());
		m_event.setPlace(m_placeValue.getText());
		m_event.setTotalEntries(m_totalEntriesValue.getText());
		m_event.setPrizeMoney(m_prizeMoneyValue.getText());
		m_event.setShowCost(m_showCostValue.getText());
		m_event.setShowType(m_showTypeValue.getText().trim());
		m_event.setShowClass(m_showClassValue.getText().trim());
		m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
	}
	catch (Throwable exc)
	{
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		
		return false;
	}
	
	return true;
}
/**
 * Replaces m_event with the caller's object, so a later saveEvent writes into that same instance.
 * Passing a non-show event fails at the cast.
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
	// A null cost owner is shown as empty text rather than leaving the previous value in the
	// field.
	String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
	m_costOwnerValue.setText(costOwner);
}
public AnimalEvent getEvent() 
{
	return m_event;
}

public void keyPressed(KeyEvent e)
{
}
/**
 * Runs on key release, after the key has been applied to the field's text.
 */
public void keyReleased(KeyEvent e)
{
	// filter function keys
	if (RanchCalculator.filterKey(e))
	{
		return;
	}				
	
	try
	{
		// Listener failures are logged and shown here so they do not propagate into the Swing
		// event thread.
		fireEventEditorEvent();
	}
	catch (Throwable exc)
	{
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}

public void keyTyped(KeyEvent e)
{
}

/**
 * Fired by Enter in the text fields, and by whatever actions the date and autocomplete fields
 * raise. Every action notifies listeners the same way.
 */
public void actionPerformed(ActionEvent e)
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
 * Only refocuses the date field; field contents and m_event are left unchanged.
 */
@Override
public void reset()
{
	m_dateValue.requestFocus();
}

private DateEntryField m_dateValue = null;
private SelectAllTextField m_placeValue = null;
private SelectAllTextField m_showClassValue = null;
private SelectAllTextField m_showTypeValue = null;
private NumberEntryTextField m_totalEntriesValue = null;
private NumberEntryTextField m_prizeMoneyValue = null;
private NumberEntryTextField m_showCostValue = null;
/**
 * Its selected row, not its text, decides the cost owner id saved by saveEvent.
 */
private AutoCompleteTextField m_costOwnerValue = null;
private JTextArea m_textValue = null;
/**
 * The object saveEvent fills and getEvent returns; replaced by setEvent and recreated by each
 * initializeUI.
 */
private ShowAnimalEvent m_event = null;
/**
 * Supplied from outside through setButtonBar; this class only adds it to and removes it from the
 * layout.
 */
protected JPanel m_buttonBar = null;
}
