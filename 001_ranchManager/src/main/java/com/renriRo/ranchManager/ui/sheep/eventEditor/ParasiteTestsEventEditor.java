/*
 * Builds and drives a Swing form for a parasite test event: test date, score, egg count and cost
 * number fields, a cost-owner auto-complete field and a notes area. initializeUI creates the
 * fields and a blank event, defaults the date to today and the cost owner to the owner stored
 * under id "0", and only then registers this panel as listener. setEvent copies a stored event
 * into the fields, and saveEvent checks the date and cost owner and then copies every field back
 * into the event. Key releases that pass RanchCalculator.filterKey and field actions call the
 * inherited fireEventEditorEvent.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.ParasiteTestsEvent;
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

/**
 * setButtonBar must precede initializeButtonBar and clearButtonBar, which add the bar at row 0,
 * column 3 and remove it.
 */
public class ParasiteTestsEventEditor extends AnimalEventEditor implements KeyListener,ActionListener{
	/**
	 * clean up this object, so it is ready for normal garbage collection
	 */
	@Override
	public void cleanUI() {
		// Undoes each listener registration made at the end of initializeUI, clears the date,
		// score, egg count and cost owner fields and drops all children, so initializeUI must run
		// again before reuse.
		m_dateValue.removeKeyListener(this);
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
		removeAll();
	}
	/**
	 * this is called when the panel is first shown.  We need to call set focus.  The panel will not
	 * get traversed (actually be parented down to the glass) until after this method is called.
	 */
	@Override
	public void doLayout() {
		super.doLayout();
		// Runs on every layout pass while visible, so focus keeps returning to the date field.
		if(isVisible())
			m_dateValue.requestFocus();
	}
	/**
	 * initialize the UI of this panel.
	 */
	@Override
	public void initializeUI() {
		setLayout(new RanchManagerGridBagLayout());
		m_event = new ParasiteTestsEvent();
		
		
		// The notes area fills its titled panel both ways; that panel is added last, on row 6.
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=0; gc.gridy=0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx=1.0;
		gc.weighty=1.0;
		descriptionPanel.add(notesScrollPanel,gc);
		
		// Labels go in column 0 on rows 0, 1, 2, 4 and 5, anchored bottom left; row 3 is left
		// empty.
		gc = new GridBagConstraints();
		gc.gridx=0; gc.gridy=0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5,5,0,5);
		// next add the labels
		JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
		treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(treatDateLabel, Font.BOLD,true);
		add(treatDateLabel,gc);
		gc.gridy=1;
		gc.insets = new RMInsets(5,5,0,5);
		JLabel treatForLabel = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"));
		add(treatForLabel,gc);
		
		gc.gridx=0; gc.gridy=2;
		JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"));
		add(treatWithLabel,gc);
		
		gc.gridy=4;
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"),SwingConstants.LEFT);
		add(treatmentCostLabel,gc);		
		
		gc.gridy=5;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD,true);
		add(costOwnerLabel,gc);
		
		// last add the screen fields.
		gc.gridx=1; gc.gridy=0;
		// Fields go in column 1; the date spans one column so row 0 keeps column 3 for the button
		// bar, while the later fields span columns 1 to 3.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx=1.0;
		gc.gridwidth=1;
		gc.insets = new RMInsets(5,0,0,5);
		m_dateValue = new DateEntryField();
		// Defaults the date to today; GregorianCalendar counts months from 0, so in March MONTH
		// reads 2 and setMonth receives 3.
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
		selectedDate.setMonth((today.get(GregorianCalendar.MONTH))+1);
		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue,gc);
		gc.gridy=1;
		gc.gridwidth=3;
		gc.insets = new RMInsets(5,0,0,5);
		m_famachaScoreValue = new NumberEntryTextField(10);
		add(m_famachaScoreValue,gc);
		gc.gridy=2;
		m_fecalEggCountValue = new NumberEntryTextField(10);
		add(m_fecalEggCountValue,gc);
		gc.gridy=4;
		m_testCostValue = new NumberEntryTextField(10);
		add(m_testCostValue,gc);		
		
		gc.gridy=5;
		// Each build reads the owner with id "0" from the owner category and shows its display
		// name as the default cost owner.
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue,gc);	
		
		// Only this row has vertical weight, so the notes panel absorbs all extra height across
		// all four columns.
		gc.gridx=0; gc.gridy=6;
		gc.gridwidth=4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty=1.0;
		gc.insets = new RMInsets(5,5,5,5);
		add(descriptionPanel,gc);
		
		// Listeners are attached only after every field exists and its default is set, and each
		// registration here has a matching removal in cleanUI.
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
	/**
	 * called to pass in the button bar for this editor
	 */
	public void setButtonBar(JPanel buttonBar) {
		m_buttonBar = buttonBar;
	}
	/**
	 * will move the button bar to this panel to the position required
	 */
	@Override
	public void initializeButtonBar() {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=3; gc.gridy=0;gc.gridwidth=1;
		gc.weightx=1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2,5,2,0);
		add(m_buttonBar,gc);
	}
	/**
	 * removes the button bar from this panel
	 */
	@Override
	public void clearButtonBar() {
		remove(m_buttonBar);
	}
	/**
	 * called to commit the current screen values to the event
	 */
	@Override
	public boolean saveEvent() {
		try {
			// Read before the checks; a null selection is treated below as no cost owner.
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			// A year of 0 or less counts as no date entered and gets its own message before the
			// general check in RanchCalculator.isDateValid.
			if(m_dateValue.getDate().getYear()<=0) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			if(!RanchCalculator.isDateValid(m_dateValue.getDate())) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			// No selected row, or a row whose id is "-1", both stop the save with the
			// cost-owner-required message.
			if(selection == null || selection.entityId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
			// Writing starts only after all three checks pass, so those false returns leave the
			// event unchanged; the score, egg count and cost are stored as the raw field text.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setFamaachaScore(m_famachaScoreValue.getText());
			m_event.setFecalEggCount(m_fecalEggCountValue.getText());
			m_event.setTestCost(m_testCostValue.getText());
			m_event.setCostOwner(((selection==null) ? "-1" : selection.entityId));
			return true;
		}
		catch(Throwable exc) {
			// Any Throwable, including one from the date checks, is logged, shown and turned into
			// a false result.
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			return false;
		}
	}
	/**
	 * set the event to be edited
	 */
	public void setEvent(AnimalEvent event) {
		// The cast throws for any other event type; the fields are overwritten from the event, and
		// a null cost owner shows as empty text.
		m_event = (ParasiteTestsEvent)event;
		
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_famachaScoreValue.setText(m_event.getFamaachaScore());
		m_fecalEggCountValue.setText(m_event.getFecalEggCount());
		m_testCostValue.setText(m_event.getTestCost());
		String costOwner = ((m_event.getCostOwner()==null)?"":m_event.getCostOwner().getDisplayName());
		m_costOwnerValue.setText(costOwner);
	}
	/**
	 * get the event
	 */
	public AnimalEvent getEvent() {
		return m_event;
	}
	/**
	 * event fields
	 */
	private DateEntryField m_dateValue = null;
	/**
	 * All created in initializeUI; cleanUI, setEvent, saveEvent and reset use them without checks,
	 * so initializeUI must run first.
	 */
	private NumberEntryTextField m_famachaScoreValue = null;
	private NumberEntryTextField m_fecalEggCountValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	/**
	 * Blank from initializeUI until setEvent replaces it; saveEvent writes into this same object
	 * and getEvent returns it.
	 */
	private ParasiteTestsEvent m_event = null;
	/**
	 * button bar
	 */
	protected JPanel m_buttonBar = null;
	/**
	 * this is called so the panel can optionally do edit type work
	 */
	public void keyPressed(KeyEvent event) {
	}
	/**
	 * called when the key is released. 
	 */
	public void keyReleased(KeyEvent event) {
		// see if this is a non data character.
		if(RanchCalculator.filterKey(event))
			return;
		// Key releases that pass the filter, like every field action below, call the inherited
		// fireEventEditorEvent; failures are logged and shown rather than leaving the listener.
		try {
			fireEventEditorEvent();
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	/**
	 * called when the key is typed
	 */
	public void keyTyped(KeyEvent event) {
	}
	/**
	 * called when the component that has focus on the panel completes an action.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			fireEventEditorEvent();
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	/**
	 * moves the focus back to the date field.
	 */
	public void reset() {
		// Only moves focus; field contents stay as they are.
		m_dateValue.requestFocus();
	}

}
