/*
 * Builds and runs a Swing form for entering or editing an animal weighing event: date, weight,
 * cost, cost owner and notes. initializeUI lays out the grid, creates a fresh WeighAnimalEvent and
 * registers this panel as key and action listener on the fields, so each edit calls
 * fireEventEditorEvent. setEvent loads an existing event into the fields, and saveEvent validates
 * the fields and writes them back into that same event object, which getEvent returns. cleanUI
 * removes exactly the listeners initializeUI added. setButtonBar must be called before
 * initializeButtonBar, which places the bar beside the date field.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.WeighAnimalEvent;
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

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The <code>WeighAnimalEventEditor</code> define the UI to edit an animal weight event.
 *
 */
public class WeighAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
    /**
     * Contruct a WeighAnimalEventEditor
     */
    public WeighAnimalEventEditor()
    {
    }

    /**
     * @see AnimalEventEditor#initializeUI()
     */
    public void initializeUI()
    {
        setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc;

		// A new event is created here, so getEvent returns an empty event until setEvent replaces
		// it or saveEvent fills it.
		m_event = new WeighAnimalEvent();

		// create the text area used to enter the textual notes for the event
        m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

		// place the scrolling text area inside a panal so that a title can be shown on the text area
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());

		// The scroll pane fills the titled panel in both directions with weights of 1.0, so the
		// notes area takes all the space the panel gets.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc);

		// create the labels for the non-text area fields
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_WEIGH_DATE_LABEL"));
		// Date, weight and owner labels use the required-field colour and bold font; the cost
		// label does not, and saveEvent never checks the cost.
		scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
		add(scoreDateLabel, gc);

		gc.gridy = 1;
		gc.insets = new RMInsets(5, 5, 0, 5);
		JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"));
		animalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(animalWeightLabel, Font.BOLD, true);
		add(animalWeightLabel, gc);

		gc.gridy = 2;
		JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"), JLabel.LEFT);
		add(treatmentCostLabel, gc);

		gc.gridy = 3;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);

		//create the fields for the non-text fields
		gc.gridx = 1;
		// Fields go in column 1 and stretch horizontally while keeping the anchor set for the
		// labels.
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 0, 5);

		m_dateValue = new DateEntryField();
		// The date defaults to today. Calendar.MONTH counts from zero, so January gives 0 and is
		// stored as month 1.
		Date selectedDate = new Date();
		java.util.GregorianCalendar today = new java.util.GregorianCalendar();
		selectedDate.setDay(today.get(java.util.Calendar.DAY_OF_MONTH));
		selectedDate.setMonth(today.get(java.util.Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(java.util.Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);

		gc.gridy = 1;
		// Weight, cost and owner span columns 1 to 3. The date field spans only one column, which
		// leaves column 3 of row 0 free for the button bar.
		gc.gridwidth = 3;
		gc.insets = new RMInsets(5, 0, 0, 5);
		m_animalWeightValue = new NumberEntryTextField();
		add(m_animalWeightValue, gc);

		gc.gridy = 2;
		m_weighCostValue = new NumberEntryTextField(10);
		add(m_weighCostValue, gc);

		gc.gridy = 3;
		// The owner with id "0" in OwnerCategory is the default cost owner; only its display name
		// is typed into the field.
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1,
													 new ManagedOwnerTableModel());

		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);

		// place the text area & its panal in the overall panel
		gc.gridx = 0;
		// Row 4 holds the notes panel across all four columns, and weighty 1.0 gives it the form's
		// spare vertical space.
		gc.gridy = 4;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		add(descriptionPanel, gc);

		// register the panel to receive the events generated by the fields
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_animalWeightValue.addKeyListener(this);
		m_animalWeightValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		m_weighCostValue.addKeyListener(this);
		m_weighCostValue.addActionListener(this);
    }

    /**
     * set the button bar to use when displaying the edit panel
     *
     * @param newButtonBar The button bar to use as specified by the parent container
     */
    public void setButtonBar(JPanel newButtonBar)
    {
    	// The bar is only stored here; it is not shown until initializeButtonBar adds it.
    	m_buttonBar  = newButtonBar;
    }

    /**
     * add the buttons supplied for this dialog to the UI
     */
    public void initializeButtonBar()
    {
		GridBagConstraints gc = new GridBagConstraints();
		// Cell (3, 0) sits to the right of the one-column date field in the first row.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);
    }

    /**
     * remove the buttons specified for this panel from the UI
     */
    public void clearButtonBar()
    {
    	// The bar is taken out of this panel, but the stored reference is kept, so
    	// initializeButtonBar can add it again.
    	remove(m_buttonBar);
    }

    /**
     * @see AnimalEventEditor#saveEvent()
     */
    public boolean saveEvent()
    {
		try
		{
			// The owner is read from the auto-complete's selected row, not from its text, so typed
			// text that matches no row is treated as no owner.
			EntityItem item = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

	    	// The checks run in order, and the first one that fails shows its message and returns
	    	// false without changing m_event. A year of 0 or less counts as no date entered.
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

			// The weight must contain something other than blanks. The cost may be empty and is
			// stored as entered.
			if (m_animalWeightValue.getText() == null ||
				m_animalWeightValue.getText().trim().equals(""))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SINGLE_WEIGHT_REQUIRED"));
	    		return false;
			}

			// A null item or the id "-1" both mean that no owner was chosen.
			if (item == null || item.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
	    		return false;
			}

			// The values are copied only after every check passes. Weight and cost are stored as
			// the raw field text.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setAnimalWeight(m_animalWeightValue.getText());
			m_event.setWeighCost(m_weighCostValue.getText());
			m_event.setCostOwner(item == null ? "-1" : item.entityId);
		}
		catch (Throwable exc)
		{
			// Any failure is logged and shown in an error dialog, and the method reports that the
			// save did not happen.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}

		return true;
    }

    /**
     * @see com.renriRo.ranchManager.ui.camelid.eventEditor.AnimalEventEditor#setEvent(AnimalEvent)
     */
    public void setEvent(AnimalEvent event)
    {
    	// The event object itself is kept, so a later saveEvent writes into the caller's object.
    	// An event of any other subclass fails the cast.
    	m_event = (WeighAnimalEvent)event;
    	m_dateValue.setDate(m_event.getEventDate());
    	m_textValue.setText(m_event.getDescription());
    	m_animalWeightValue.setText(m_event.getAnimalWeight());
    	m_weighCostValue.setText(m_event.getWeighCost());
    	// An event with no cost owner shows an empty owner field. Only the display text is set, so
    	// the owner has to be picked again before saveEvent will accept it.
    	String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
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
     * @see KeyListener#keyPressed(KeyEvent)
     */
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * @see KeyListener#keyReleased(KeyEvent)
     */
    public void keyReleased(KeyEvent event)
    {
        // Keys that RanchCalculator.filterKey accepts are ignored; every other key release tells
        // editor listeners that the content may have changed.
        if (RanchCalculator.filterKey(event))
            return;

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
     * @see KeyListener#keyTyped(KeyEvent)
     */
    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
        	// Action events from the fields, such as a choice made in the date or owner field,
        	// notify listeners the same way key releases do.
        	fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * @see AnimalEventEditor#cleanUI()
     */
    public void cleanUI()
    {
      	// Each removal matches a registration in initializeUI, so the panel holds no references in
      	// the fields after cleanup.
      	m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_animalWeightValue.removeKeyListener(this);
		m_animalWeightValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_weighCostValue.removeKeyListener(this);
		m_weighCostValue.removeActionListener(this);

		// Only the date, weight and owner fields are cleared here; the cost and notes keep their
		// text until removeAll drops the components.
		m_dateValue.clear();
		m_animalWeightValue.clear();
		m_costOwnerValue.clear();

    	removeAll();
    }

    /**
     * @see AnimalEventEditor#doLayout()
     */
    public void doLayout()
    {
        // After every layout of the visible panel, focus goes back to the date field.
        super.doLayout();
        if (isVisible())
            m_dateValue.requestFocus();
    }

    /**
     * @see AnimalEventEditor#reset()
     */
    public void reset()
    {
    	// Reset only moves focus to the date field; the field values and m_event stay as they are.
    	m_dateValue.requestFocus();
    }

    /**
     * the date the event took place
     */
    private DateEntryField m_dateValue = null;

    /**
     * the weight of the animal
     */
    private NumberEntryTextField m_animalWeightValue = null;

    /**
     * the cost to weigh the animals
     */
    private NumberEntryTextField m_weighCostValue = null;

    /**
     * the owner who bears the weighing cost
     */
    private AutoCompleteTextField m_costOwnerValue = null;

    /**
     * any notes the user wants to record
     */
    private JTextArea m_textValue = null;

    /**
     * the event being edited by this panel
     */
    private WeighAnimalEvent m_event = null;

    /**
     * the panel containing the dialog buttons for this event editor
     */
    protected JPanel m_buttonBar = null;
}
