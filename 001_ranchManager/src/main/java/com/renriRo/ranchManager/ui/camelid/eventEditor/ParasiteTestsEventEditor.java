/*
 * Builds and runs a Swing editor panel for a parasite-test event, with fields for the test date
 * (defaulting to today), FAMACHA score, fecal egg count, test cost, cost owner and notes, copied
 * to and from a ParasiteTestsEvent. initializeUI must run first, because it builds every field and
 * presets the cost owner to the owner entity with id "0"; setButtonBar must come before
 * initializeButtonBar. Key releases that RanchCalculator.filterKey does not filter, and action
 * events on the fields, call fireEventEditorEvent. saveEvent checks the date and cost owner before
 * writing any field to the event, and returns false when a check fails or an exception is raised.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ParasiteTestsEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{

	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#cleanUI()
	 */
	public void cleanUI()
	{
		// Listeners are detached first, so any events raised by the clear calls below no longer
		// reach this editor.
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
		
		// Removes every child component, including the button bar if it was added; initializeUI
		// builds new fields the next time it runs.
		removeAll();
	}
	
	/**
	 * @see javax.swing.JComponent#doLayout()
	 */
	public void doLayout()
	{
		// This runs after every layout pass and pulls focus back to the date field while the panel
		// is visible.
		super.doLayout();
		if (isVisible())
			m_dateValue.requestFocus();
	}

	/**
	 * @see com.renriRo.ranchManager.ui.patterns.interfaces.EditorInterface#initializeUI()
	 */
	public void initializeUI()
	{
		this.setLayout(new RanchManagerGridBagLayout());
		
		// A blank event backs the editor until setEvent replaces it.
		m_event = new ParasiteTestsEvent();

		// The notes area is built first so that descriptionPanel exists when it is placed in row 6
		// below.
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc);

		// gc is reused, so each add keeps earlier settings unless they are changed. Labels go in
		// column 0 at rows 0, 1, 2, 4 and 5, values go in column 1, and the notes span four
		// columns in row 6.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
		treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(treatDateLabel, 1, true);
		add(treatDateLabel, gc);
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
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// The date field spans one column, while the later value fields span three, which leaves
		// column 3 of row 0 free for the button bar that initializeButtonBar places there.
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_dateValue = new DateEntryField();

		Date selectedDate = new Date();
		// default the test date to today
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
		// GregorianCalendar.MONTH is zero-based, so adding 1 stores months 1 to 12; for example,
		// March gives MONTH 2, which is stored as 3.
		selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		gc.gridy = 1;
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_famachaScoreValue = new NumberEntryTextField(10);
		add(m_famachaScoreValue, gc);
		gc.gridy = 2;
		m_fecalEggCountValue = new NumberEntryTextField(10);
		add(m_fecalEggCountValue, gc);
		gc.gridy = 4;
		m_testCostValue = new NumberEntryTextField(10);
		add(m_testCostValue, gc);
		gc.gridy = 5;
		// The owner with id "0" supplies the default cost-owner text, so initializeUI needs that
		// entity to load.
		Owner productOwner = ((Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0"));
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);
		gc.gridx = 0;
		gc.gridy = 6;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		add(descriptionPanel, gc);

		// register field listeners so edits notify the editor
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
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#initializeButtonBar()
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
        // The button bar sits at column 3 of row 0, next to the one-column date field, and grows
        // with weightx 1.0; m_buttonBar must already have been set by setButtonBar.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        this.add(m_buttonBar, gc);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#clearButtonBar()
	 */
	public void clearButtonBar()
	{
		this.remove(m_buttonBar);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#saveEvent()
	 */
	public boolean saveEvent()
	{
		try
		{
			// The selection is read once; null or an entityId of "-1" fails the cost-owner check
			// below.
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			// A year of 0 or less is rejected before the general validity check, so each case
			// shows its own message.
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
			
			// For example, owner text that matches no row gives either a null selection or "-1",
			// and the save is refused.
			if (selection == null  ||  selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
						
			// These writes happen only after all three checks pass, so a rejected save leaves the
			// event untouched; the score, count and cost are stored as the raw field text.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setFamaachaScore(m_famachaScoreValue.getText());
			m_event.setFecalEggCount(m_fecalEggCountValue.getText());
			m_event.setTestCost(m_testCostValue.getText());
			m_event.setCostOwner((selection == null)  ?  "-1" :  selection.entityId);
		}
        catch (Throwable exc)
        {
        	// Any Throwable is logged, shown and turned into false; a failure partway through may
        	// leave earlier setters already applied.
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        	return false;
        }
		
		return true;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.camelid.AnimalEvent)
	 */
	public void setEvent(AnimalEvent event)
	{
		// The cast throws for other event types, and nothing here catches it; unlike the owner
		// model, the field values are all replaced from the event.
		m_event = (ParasiteTestsEvent)event;
		
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_famachaScoreValue.setText(m_event.getFamaachaScore());
		m_fecalEggCountValue.setText(m_event.getFecalEggCount());
		m_testCostValue.setText(m_event.getTestCost());
		// A null cost owner is shown as empty text; the owner field's model is not rebuilt here.
		String costOwner = ((m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName());
		m_costOwnerValue.setText(costOwner);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#getEvent()
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	/**
	 * @param event
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * @param event
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that filterKey reports are ignored; every other key release notifies listeners that
		// the editor changed.
		if (RanchCalculator.filterKey(event)) return;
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
	 * @param event
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * @param event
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
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
	}

	public void reset()
	{
 		// Only moves focus; the field values are left as they are.
 		m_dateValue.requestFocus();
 	}

	private DateEntryField m_dateValue = null;
	private NumberEntryTextField m_famachaScoreValue = null;
	private NumberEntryTextField m_fecalEggCountValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	/**
	 * The event being edited: setEvent replaces it, and a successful saveEvent fills it in.
	 */
	private ParasiteTestsEvent m_event = null;
	
	protected JPanel m_buttonBar = null;
}
