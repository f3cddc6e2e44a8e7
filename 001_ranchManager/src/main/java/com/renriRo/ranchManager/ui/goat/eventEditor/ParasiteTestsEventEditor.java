/*
 * Edits a parasite test event, holding a test date, a FAMACHA score, a fecal egg count, a test
 * cost, a cost owner and notes. initializeUI builds the form, defaults the date to today and the
 * cost owner to the owner with id "0", and only then attaches this editor as key and action
 * listener; cleanUI detaches those listeners and empties the panel. setEvent loads an event into
 * the fields, and saveEvent checks the date and the cost owner before copying every field into the
 * event. Key releases and actions on the fields call fireEventEditorEvent.
 */
package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.ParasiteTestsEvent;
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
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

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

public class ParasiteTestsEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {
@Override
public void cleanUI() {
	// remove all listeners
	m_dateValue.removeKeyListener(this);
	// The listeners come off before the fields are cleared, so the reset happens with this editor
	// no longer registered.
	m_dateValue.removeActionListener(this);
	m_famachaScoreValue.removeKeyListener(this);
	m_famachaScoreValue.removeActionListener(this);
	m_fecalEggCountValue.removeKeyListener(this);
	m_fecalEggCountValue.removeActionListener(this);
	m_textValue.removeKeyListener(this);
	m_costOwnerValue.removeKeyListener(this);
	m_costOwnerValue.removeActionListener(this);
	m_testCostValue.removeKeyListener(this);
	m_testCostValue.removeActionListener(this);
	
	m_dateValue.clear();
	m_famachaScoreValue.clear();
	m_fecalEggCountValue.clear();
	m_costOwnerValue.clear();
	
	// remove all components
	removeAll();
}
@Override
public void doLayout() {
	super.doLayout();
	
	if (isVisible()) m_dateValue.requestFocus();
}
@Override
public void initializeUI()
{
	// set the layout manager
	setLayout(new RanchManagerGridBagLayout());

	// create a new event
	m_event = new ParasiteTestsEvent();
	m_textValue = new JTextArea();
	m_textValue.setLineWrap(true);
	m_textValue.setWrapStyleWord(true);
	m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

	// wrap the textarea in a scrollpane
	JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

	// layout the description area
	TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
	descriptionPanel.setLayout(new RanchManagerGridBagLayout());
	GridBagConstraints gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.BOTH;
	gc.anchor = GridBagConstraints.EAST;
	gc.weightx = 1;
	gc.weighty = 1;
	descriptionPanel.add(notesScrollPanel, gc);

	// Labels go down column 0 in rows 0, 1, 2, 4 and 5; row 3 stays empty and the notes panel
	// takes row 6.
	gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.anchor = GridBagConstraints.SOUTHWEST;
   	gc.insets = new RMInsets(5, 5, 0, 5);

	// create the test date label
	JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
	// Only the date and the cost owner get the required-field styling, matching the two checks in
	// saveEvent.
	treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(treatDateLabel, 1, true);

	add(treatDateLabel, gc);
	
	// descending down the left side, the next label is the famacha score label
	
	gc.gridy = 1;
   	gc.insets = new RMInsets(5, 5, 0, 5);
	JLabel treatForLabel = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"));
	add(treatForLabel, gc);

	gc.gridx = 0;
	gc.gridy = 2;
	JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"));
	add(treatWithLabel, gc);

	gc.gridy = 4;
	JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), JLabel.LEFT);
	add(treatmentCostLabel, gc);

	gc.gridy = 5;
	JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
	costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	UIHelper.updateFont(costOwnerLabel, 1, true);
	add(costOwnerLabel, gc);
	
	// now create the widget for each of the labels
	gc.gridx = 1;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.HORIZONTAL;
	// The constraint object is reused, so this weight and the horizontal fill carry over to every
	// widget added after it in column 1.
	gc.weightx = 1;
	gc.gridwidth = 1;

	// add the date entry field
   	gc.insets = new RMInsets(5, 0, 0, 5);
	m_dateValue = new DateEntryField();
	Date selectedDate = new Date();
	GregorianCalendar today = new GregorianCalendar();
	selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
	// Calendar.MONTH counts from 0, so January arrives as 0 and is stored as month 1.
	selectedDate.setMonth(today.get(Calendar.MONTH)+1); // gets zero based, dates are not
	selectedDate.setYear(today.get(Calendar.YEAR));

	// set the current date
	m_dateValue.setDate(selectedDate);
	add(m_dateValue, gc);

	// add the famacha score field
	gc.gridy = 1;
	// From here on, fields span columns 1 to 3, while the date field above spans one column; the
	// cost owner field inherits the same width of 3.
	gc.gridwidth = 3;
  	gc.insets = new RMInsets(5, 0, 0, 5);
	m_famachaScoreValue = new NumberEntryTextField(10);
	add(m_famachaScoreValue, gc);

	// add the fecal egg count field
	gc.gridy = 2;
	m_fecalEggCountValue = new NumberEntryTextField(10);
	add(m_fecalEggCountValue, gc);


	// add the test cost
	gc.gridy = 4;
	m_testCostValue = new NumberEntryTextField(10);
	add(m_testCostValue, gc);

	// add the cost owner
	gc.gridy = 5;
	// The owner with id "0" supplies the default cost owner, and its display name fills the field.
	Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
	m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
	m_costOwnerValue.setText(productOwner.getDisplayName());
	add(m_costOwnerValue, gc);
	
	// layout the notes panel
	gc.gridx = 0;
	gc.gridy = 6;
	// The notes panel spans all four columns, and weighty 1 makes it absorb the vertical space
	// left over.
	gc.gridwidth = 4;
	gc.fill = GridBagConstraints.BOTH;
	gc.weighty = 1;
   	gc.insets = new RMInsets(5, 5, 5, 5);
	add(descriptionPanel, gc);

	// add listeners to each of the fields
	m_dateValue.addKeyListener(this);
	m_dateValue.addActionListener(this);
	m_famachaScoreValue.addKeyListener(this);
	m_famachaScoreValue.addActionListener(this);
	m_fecalEggCountValue.addKeyListener(this);
	m_fecalEggCountValue.addActionListener(this);
	m_textValue.addKeyListener(this);
	m_costOwnerValue.addKeyListener(this);
	m_costOwnerValue.addActionListener(this);
	m_testCostValue.addKeyListener(this);
	m_testCostValue.addActionListener(this);
	
}
@Override
public void setButtonBar(JPanel buttonBar) {
	m_buttonBar = buttonBar;	
}
@Override
public void initializeButtonBar() {
	// layout the events button bar	
	GridBagConstraints gc = new GridBagConstraints();
	// The button bar sits in row 0, column 3, to the right of the date field.
	gc.gridx = 3;
	gc.gridy = 0;
	gc.gridwidth=1;
	gc.weightx = 1;
	gc.anchor = GridBagConstraints.EAST;
	gc.fill = GridBagConstraints.HORIZONTAL;
   	gc.insets = new RMInsets(2, 5, 2, 0);
	add(m_buttonBar, gc);
}
@Override
public void clearButtonBar() {
	remove(m_buttonBar);
}
@Override
public boolean saveEvent() {
	// pull out all of the fields into the parasite tests event
	try {
		// Text typed into the cost owner field without a matching row leaves the selection null.
		EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
		
		// require an event date
		if (m_dateValue.getDate().getYear() <= 0) {
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
			return false;
		}
		
		// reject invalid dates
		if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
			return false;
		}
		
		// check to make sure the cost owner was provided
		if (selection == null || selection.entityId.equals("-1")) {
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
			return false;
		}	
		
		// The fields are copied only after all checks pass, and the three numeric fields are
		// stored as the text the user entered.
		m_event.setEventDate(m_dateValue.getDate());
		m_event.setDescription(m_textValue.getText());
		m_event.setFamaachaScore(m_famachaScoreValue.getText());
		m_event.setFecalEggCount(m_fecalEggCountValue.getText());
		m_event.setTestCost(m_testCostValue.getText());
		m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
		
		return true;
	} catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		return false;
	}
}
@Override
public void setEvent(AnimalEvent event) {
	m_event = (ParasiteTestsEvent)event;
	m_dateValue.setDate(m_event.getEventDate());
	m_textValue.setText(m_event.getDescription());
	m_famachaScoreValue.setText(m_event.getFamaachaScore());
	m_fecalEggCountValue.setText(m_event.getFecalEggCount());
	m_testCostValue.setText(m_event.getTestCost());
	// An event without a cost owner shows an empty field.
	String costOwner = (m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName());
	m_costOwnerValue.setText(costOwner);
}
@Override
public AnimalEvent getEvent() {
	return m_event;
}
@Override
public void keyPressed(KeyEvent event) {
	
}
@Override
public void keyReleased(KeyEvent event) {
	// skip keys that the calculator filters out
	if (RanchCalculator.filterKey(event)) return;

	try {
		fireEventEditorEvent();
	} catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}
@Override
public void keyTyped(KeyEvent event) {
}
@Override
public void actionPerformed(java.awt.event.ActionEvent event) {
	try {
		fireEventEditorEvent();
	} catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	}
}
@Override
public void reset()
{
	// reset only moves the focus to the date field and leaves the entered values untouched.
	m_dateValue.requestFocus();
}
private DateEntryField m_dateValue = null;
private NumberEntryTextField m_famachaScoreValue = null;
private NumberEntryTextField m_fecalEggCountValue = null;
private NumberEntryTextField m_testCostValue = null;
private AutoCompleteTextField m_costOwnerValue = null;
private JTextArea m_textValue = null;
private ParasiteTestsEvent m_event = null;
protected javax.swing.JPanel m_buttonBar = null;

}
