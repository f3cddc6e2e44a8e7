/*
 * Edits an AI event for an animal, covering its date, sire, cost, cost owner and notes.
 * initializeUI builds a grid of labelled fields and creates a blank AIAnimalEvent. setEvent may
 * replace that event with an existing one and copy its values into the fields. saveEvent validates
 * the fields and only then writes them into the held event, which getEvent returns. Key releases
 * and actions in the fields call the inherited fireEventEditorEvent; cleanUI removes the listeners
 * that initializeUI added, and setButtonBar has to be called before initializeButtonBar.
 */
package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AIAnimalEvent;
import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

//////////////////////////////////////////////////////
// Class: AIEventEditor
//////////////////////////////////////////////////////
public class AIEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{	
	public AIEventEditor()
	{
	super();
	}
	
	
	/**
	 * Focus moves to the date field on every layout pass while the editor is visible, so the date
	 * is ready for typing first.
	 */
	public void doLayout()
	{
	super.doLayout();
	if(isVisible() == true)
		m_dateValue.requestFocus();			
	}
	
	/**
	 * Removes exactly the listeners that initializeUI added; the notes area has only a key
	 * listener. It then clears the date, sire and owner fields and removes all child components.
	 */
	public void cleanUI()
	{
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
	
	public void initializeUI()
	{
	setLayout(new RanchManagerGridBagLayout());

	GridBagConstraints c = null;

	// setEvent replaces this instance when an existing event is edited; saveEvent writes into
	// whichever instance is held at that time.
	m_event = new AIAnimalEvent();	// for this case we'll go ahead and create an empty, new one

	m_textValue = new JTextArea();
	m_textValue.setLineWrap(true);
	m_textValue.setWrapStyleWord(true);
	m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
	JScrollPane scrollPane = new JScrollPane(m_textValue);

	TitleBorderPanel notesPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
	notesPanel.setLayout(new RanchManagerGridBagLayout());
	
	// The scroll pane fills the notes panel in both directions, so the notes area grows with the
	// space the outer grid gives that panel.
	c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 0;
	c.fill = GridBagConstraints.BOTH;
	c.anchor = GridBagConstraints.EAST;
	c.weightx= 1.0;
	c.weighty= 1.0;
	notesPanel.add(scrollPane, c);


	// Labels run down column 0 in rows 0 to 3. The bold labels in the required-field colour mark
	// the date, sire and cost owner, the three values that saveEvent refuses to save without.
	c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.anchor = GridBagConstraints.SOUTHWEST;
	c.insets = new RMInsets(5,5,5,5);

	JLabel l = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"), SwingConstants.LEFT);
	l.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(l, Font.BOLD, true);
	add(l, c);

	c.gridy = 1;
	c.insets = new RMInsets(0,5,5,5);
	l = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
	l.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(l, Font.BOLD, true);
	add(l, c);

	c.gridy = 2;
	l = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
	add(l, c);

	c.gridy = 3;
	l = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
	l.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(l, Font.BOLD, true);
	add(l, c);

	c.gridx = 1;
	c.gridy = 0;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0;
	c.gridwidth = 1;
	c.insets = new RMInsets(5,0,5,5);
	m_dateValue = new DateEntryField();

	// The field defaults to today's date. GregorianCalendar.MONTH counts from 0, so the + 1 turns
	// March, reported as 2, into 3 for the Date object.
	Date date = new Date();
	GregorianCalendar now = new GregorianCalendar();
	date.setDay(now.get(GregorianCalendar.DATE));
	date.setMonth(now.get(GregorianCalendar.MONTH) + 1);
	date.setYear(now.get(GregorianCalendar.YEAR));
	m_dateValue.setDate(date);
	add(m_dateValue, c);

	c.gridy = 1;
	// Rows 1 to 3 span three columns, while the date field keeps a gridwidth of 1. This leaves
	// column 3 of row 0 for the button bar that initializeButtonBar places.
	c.gridwidth = 3;
	c.insets = new RMInsets(0,0,5,5);
	m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
	add(m_sireValue, c);

	c.gridy = 2;
	m_aiCostValue = new NumberEntryTextField(10);
	add(m_aiCostValue, c);

	
	c.gridy = 3;
	// Looks up the owner stored under id "0" and pre-fills its display name as the default cost
	// owner.
	Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
	m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
	m_costOwnerValue.setText(owner.getDisplayName());
	add(m_costOwnerValue, c);

	// The notes panel spans all four columns and, through weighty 1.0, takes all the extra height.
	c.gridx = 0;
	c.gridy = 4;
	c.gridwidth = 4;
	c.fill = GridBagConstraints.BOTH;
	c.weighty = 1.0;
	c.insets = new RMInsets(0,5,5,5);
	add(notesPanel, c);

	// add listeners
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
	
	public void setButtonBar(JPanel buttonBar)
	{
	// The bar is only stored here; initializeButtonBar adds it to the layout, so this method has
	// to be called first.
	m_buttonBar = buttonBar;	
	}
	
	/**
	 * Places the bar at column 3 of row 0, anchored east, to the right of the date field.
	 */
	public void initializeButtonBar()
	{
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = 3;
	c.gridy = 0;
	c.gridwidth = 1;
	c.weightx = 1.0;
	c.anchor = GridBagConstraints.EAST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.insets = new RMInsets(2,5,2,0);

	add(m_buttonBar, c);
	}
	
	public void clearButtonBar()
	{
	remove(m_buttonBar);
	}
	
	/**
	 * The checks run in order: date present, date valid, sire, then cost owner. The first failure
	 * shows its message and returns false before anything is written to m_event. "-1" means no
	 * selection, so the sire stays "-1" when the sire field has no selected row. Only when every
	 * check passes are the values copied into the event. An exception is logged and shown and
	 * returns false, possibly after some setters have already run.
	 */
	public boolean saveEvent()
	{
	try
		{
		String sire = "-1";
		EquineAnimal sireAnimal = null;
		EntityItem owner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

		if(m_sireValue.getCurrentlySelectedRow() != null)
			sire = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;

		// a date must be set and valid
		if(m_dateValue.getDate().getYear() <= 0)
			{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
			return false;
			}
		else
			if(RanchCalculator.isDateValid(m_dateValue.getDate()) == false)
				{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));
				return false;
				}
		
		if(sire.equals("-1"))
			{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
			return false;
			}

		if((owner == null) || owner.entityId.equals("-1"))
			{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
			return false;
			}		

		// transfer the current UI data to the object
		m_event.setEventDate(m_dateValue.getDate());
		m_event.setDescription(m_textValue.getText());
		m_event.setSire(sire);
		// The cost is passed on as the raw field text; it is not a required value and nothing
		// checks it here.
		m_event.setAICost(m_aiCostValue.getText());
		m_event.setCostOwner(owner == null ? "-1" : owner.entityId);
		}
	catch(Throwable t)
		{
		RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		return false;
		}
		
	return true;
	}
	
	public void setEvent(AnimalEvent event)
	{
	// Because of the cast, only an AIAnimalEvent can be passed; any other event type throws
	// ClassCastException. A missing sire or cost owner shows as an empty field.
	m_event = (AIAnimalEvent)event;
	m_dateValue.setDate(m_event.getEventDate());
	m_textValue.setText(m_event.getDescription());
	m_aiCostValue.setText(m_event.getAICost());
	String str = m_event.getSire() == null ? "" : m_event.getSire().getDisplayName();
	m_sireValue.setText(str);
	str = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
	m_costOwnerValue.setText(str);
	}
	
	public AnimalEvent getEvent()
	{
	return m_event;
	}
	
	// keyListener methods
	public void keyPressed(KeyEvent e)
	{	
	}
	
	public void keyReleased(KeyEvent e)
	{
	// Keys for which RanchCalculator.filterKey returns true are ignored and do not signal a
	// change.
	if(RanchCalculator.filterKey(e) == true)
		return;
	
	try
		{
		fireEventEditorEvent();
		}
	catch(Throwable t)
		{
		RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
	
	public void keyTyped(KeyEvent e)
	{
	}
	
	// component action methods
	public void actionPerformed(ActionEvent e)
	{
	try
		{
		// Actions from the date, sire, cost and owner fields signal a change in the same way as
		// key releases, and errors are logged and displayed rather than thrown.
		fireEventEditorEvent();
		}
	catch(Throwable t)
		{
		RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}	
	}

	/**
	 * Only moves focus back to the date field; the contents of every field stay as they are.
	 */
	public void reset()
	{
	m_dateValue.requestFocus();
	}
	
//////////////////////////////////////////////////////////////////////////////////////
// data members
//////////////////////////////////////////////////////////////////////////////////////

	// general controls
	private DateEntryField m_dateValue = null;
	private AutoCompleteTextField m_sireValue = null;
	private NumberEntryTextField m_aiCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	private AIAnimalEvent m_event = null;

	/**
	 * Protected so that subclasses can reach the bar supplied through setButtonBar.
	 */
	protected JPanel m_buttonBar = null;
}
