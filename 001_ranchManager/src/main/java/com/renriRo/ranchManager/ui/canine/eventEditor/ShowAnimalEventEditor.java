/*
 * Swing panel for editing an animal's show event. initializeUI lays out labelled fields for date,
 * show type, class, place, total entries, prize money, entry fee and cost owner, plus a notes
 * area, and registers this panel as key and action listener on each field. setEvent copies a
 * ShowAnimalEvent into the fields. saveEvent checks the required values in order and writes the
 * fields back into that held event, returning true only when every check passes. Key releases and
 * actions call fireEventEditorEvent so listeners learn of edits; initializeUI must run before the
 * other methods, since every widget field is null until then.
 */
package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.ShowAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Event editor panel for show activities
 */
public class ShowAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{

	/**
	 * Undoes the listener registration from initializeUI so a discarded editor stops firing editor
	 * events, then clears the fields and removes every child component; m_textValue only ever had
	 * a key listener, so only that one is removed from it.
	 */
	@Override
	public void cleanUI ()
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
	 * @see java.awt.Container#doLayout()
	 */
	@Override
	public void doLayout()
    {
        // Runs after every layout pass, so whenever the panel is visible and laid out again the
        // date field takes focus.
        super.doLayout();

		if (isVisible())
			m_dateValue.requestFocus();
	}


  	/**
  	 * This method initializes the UI elements
  	 */
  	@Override
	public void initializeUI ()
  	{
  		setLayout(new RanchManagerGridBagLayout());

        // A fresh event is created here so getEvent and saveEvent have an object to work on even
        // if setEvent is never called.
        m_event = new ShowAnimalEvent();

        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHOW_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());

		// The scroll pane fills the notes panel in both directions with full weight, so the text
		// area grows with the panel.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0d;
        gc.weighty = 1.0d;
        descriptionPanel.add(notesScrollPanel, gc);

        // Labels go in column 0, rows 0 to 7; this one constraints object is reused, so later rows
        // keep any setting not reassigned. Labels drawn in the required colour and bold are the
        // four values saveEvent insists on: date, show type, place and cost owner.
        gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5,5,0,5);
		JLabel showDateLabel = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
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

		// Value widgets go in column 1 with horizontal fill and full horizontal weight, so they
		// stretch while the labels keep their natural width.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0d;
		// The date row spans only one column, leaving column 3 of row 0 free for the button bar
		// that initializeButtonBar adds there.
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5,0,0,5);

		m_dateValue = new DateEntryField();
        // The date defaults to today. GregorianCalendar.MONTH is zero-based, so the +1 turns it
        // into 1 to 12; for March the calendar gives 2 and the Date receives 3.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
        selectedDate.setYear(today.get(GregorianCalendar.YEAR));
        m_dateValue.setDate(selectedDate);

		add(m_dateValue, gc);

		gc.gridy = 1;
		// From row 1 on, value widgets span columns 1 to 3; gridwidth is not reset, so rows 4 to 7
		// also span three columns.
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5,0,0,5);

		m_showTypeValue = new SelectAllTextField();

		add(m_showTypeValue, gc);

		gc.gridy = 2;
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5,0,0,5);

		m_showClassValue = new SelectAllTextField();

		add(m_showClassValue, gc);

		gc.gridy = 3;
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5,0,0,5);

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
        // The owner stored under id "0" in the owner category supplies the default text of the
        // cost owner field.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");

        // The cost owner field completes against ManagedOwnerTableModel rows; saveEvent reads its
        // selected row as an EntityItem.
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());

        add(m_costOwnerValue, gc);

		// Notes sit in row 8 across all four columns with vertical weight 1, so they take any
		// extra height.
		gc.gridx = 0;
		gc.gridy = 8;
        gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0d;
		gc.insets = new RMInsets(5,5,5,5);

		add(descriptionPanel, gc);

		// Listeners are added only after every widget exists, so each later key release or action
		// can fire an editor event.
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

	@Override
	public void setButtonBar(JPanel buttonBar)
	{
		// The bar is only stored here; initializeButtonBar adds it, so this must be called first.
		m_buttonBar = buttonBar;
	}

	@Override
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		// Column 3 of row 0 lies beside the one-column date field.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
	    gc.weightx = 1.0d;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2,5,2,0);

		add(m_buttonBar, gc);
	}

	@Override
	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}

    /**
	 * @see com.renriRo.ranchManager.ui.canine.eventEditor.AnimalEventEditor#saveEvent()
	 */
	@Override
	public boolean saveEvent ()
    {
        boolean returnFlag = false;

        try
        {
            // Read before the checks so the cost owner test can use it; a row that is not an
            // EntityItem makes the cast throw, which the catch below reports.
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

            // Checks run in a fixed order and only the first failing one shows its message; a year
            // of zero or less counts as no date entered. Any failure leaves the event unchanged
            // and returns false.
            if (m_dateValue.getDate().getYear() <= 0)
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
            else if (! RanchCalculator.isDateValid(m_dateValue.getDate()))
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
            else if (m_showTypeValue.getText().trim().equals(""))
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SHOW_TYPE_REQUIRED"));
            else if (m_placeValue.getText() == null || m_placeValue.getText().trim().equals(""))
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_PLACE_REQUIRED"));
            else if (selection == null || selection.entityId.equals("-1"))
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
            else
            {
                // Reached only after all checks pass. Show type and class are stored trimmed;
                // place and the numeric fields keep their text as typed.
                m_event.setEventDate(m_dateValue.getDate());
                m_event.setDescription(m_textValue.getText());
                m_event.setPlace(m_placeValue.getText());
                m_event.setTotalEntries(m_totalEntriesValue.getText());
                m_event.setPrizeMoney(m_prizeMoneyValue.getText());
                m_event.setShowCost(m_showCostValue.getText());
                m_event.setShowType(m_showTypeValue.getText().trim());
                m_event.setShowClass(m_showClassValue.getText().trim());
                m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
                returnFlag = true;
            }
        }
        catch (Throwable exc)
	    {
	  	  // Any error is logged and shown to the user, and the method returns false.
	  	  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	    }

        return (returnFlag);
    }

	@Override
	public void setEvent (AnimalEvent event)
	{
        // The cast throws ClassCastException for any event that is not a ShowAnimalEvent. Later
        // saves write into this same object, so the caller's event is edited in place.
        m_event = (ShowAnimalEvent)event;

        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_placeValue.setText(m_event.getPlace());
        m_showClassValue.setText(m_event.getShowClass());
        m_showTypeValue.setText(m_event.getShowType());
        m_totalEntriesValue.setText(m_event.getTotalEntries());
        m_prizeMoneyValue.setText(m_event.getPrizeMoney());
        m_showCostValue.setText(m_event.getShowCost());

        // An event without a cost owner shows an empty field instead of a name.
        String costOwner = (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
    }

    @Override
	public AnimalEvent getEvent () { return m_event; }

	/**
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent event) {}

	/**
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent event)
	{
        // Keys that filterKey reports are ignored, so they do not signal an edit.
        if (RanchCalculator.filterKey(event))
			return;

	    try
	    {
	  	  // Notifies the editor's listeners that a value may have changed; a failure is shown to
	  	  // the user and not passed on.
	  	  fireEventEditorEvent();
	    }
	    catch (Throwable exc)
	    {
	  	  RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	    }
	}

	/**
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent event) {}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
	    try
	    {
	  	  // Same notification as keyReleased, for actions such as pressing Enter in a field, with
	  	  // no key filtering.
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
        // Only moves focus to the date field; field values stay as they are.
        m_dateValue.requestFocus();
    }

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
     * The event saveEvent writes into and getEvent returns; setEvent replaces it.
     */
    private ShowAnimalEvent m_event = null;

    /**
     * Panel supplied by setButtonBar and placed beside the date field by initializeButtonBar.
     */
    protected JPanel m_buttonBar = null;
}
