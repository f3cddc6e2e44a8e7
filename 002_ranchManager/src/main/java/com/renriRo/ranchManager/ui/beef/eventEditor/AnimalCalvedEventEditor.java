package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalCalvedEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * This panel will be used to edit an animal calved event.
 * The calf details are shown read only; only the description
 * can be edited.
 * 
 */
public class AnimalCalvedEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{	
	/**
	 * @see com.renriRo.ranchManager.ui.beef.eventEditor.AnimalEventEditor#cleanUI()
	 */
	public void cleanUI()
	{
		// Only the text area had a listener attached, so only that one is removed.
		m_textValue.removeKeyListener(this);
		removeAll();
	}
	
	/**
	 * Initialize the UI of the editor.  Used when the editor needs
	 * to be created from scratch.
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		// Starts with a fresh event so saveEvent has a target before setEvent is called.
		m_event = new AnimalCalvedEvent();
		
		JLabel calfLabel = new JLabel(UIConstants.loadString("S_CALF"), SwingConstants.LEFT);
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
		JLabel birthDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"), SwingConstants.LEFT);
		JLabel calvingEaseLabel = new JLabel(UIConstants.loadString("S_BIRTH_EASE_LABEL"), SwingConstants.LEFT);
		JLabel birthWeightLabel = new JLabel(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), SwingConstants.LEFT);
		// A single space keeps the empty label at normal text height before any value is shown.
		m_calfValue = new JLabel(" ", SwingConstants.LEFT);
		m_calfValue.setBorder(new LineBorder(Color.gray, 1, true));
		m_sireValue = new JLabel(" ", SwingConstants.LEFT);
		m_sireValue.setBorder(new LineBorder(Color.gray, 1, true));
		m_birthDateValue = new JLabel(" ", SwingConstants.LEFT);
		m_birthDateValue.setBorder(new LineBorder(Color.gray, 1, true));
		m_calvingEaseValue = new JLabel(" ", SwingConstants.LEFT);
		m_calvingEaseValue.setBorder(new LineBorder(Color.gray, 1, true));
		m_birthWeightValue = new JLabel(" ", SwingConstants.LEFT);
		m_birthWeightValue.setBorder(new LineBorder(Color.gray, 1, true));
		m_textValue = new JTextArea();
		// Only the description is editable, so it is the only field that reports changes.
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		JScrollPane textScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		descriptionPanel.add(textScrollPanel, gc);
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(2, 5, 2, 5);
		add(calfLabel, gc);
		gc.gridy = 1;
		add(sireLabel, gc);
		gc.gridx = 2;
		add(birthDateLabel, gc);
		gc.gridy = 2;
		gc.gridx = 0;
		add(calvingEaseLabel, gc);
		gc.gridx = 2;
		add(birthWeightLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;
		// Columns 1 and 3 hold values; the heavier weight of 1.5 widens the calf and sire column
		// over the date and weight column.
		gc.weightx = 1.5;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new Insets(2, 5, 2, 5);
		add(m_calfValue, gc);
		gc.gridy = 1;
		gc.gridx = 3;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.insets = new Insets(2, 5, 2, 5);
		add(m_birthDateValue, gc);
		gc.gridy = 2;
		add(m_birthWeightValue, gc);
		gc.gridy = 1;
		gc.gridx = 1;
		gc.weightx = 1.5;
		gc.gridwidth = 1;
		gc.insets = new Insets(2, 5, 2, 5);
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(m_sireValue, gc);
		gc.gridy = 2;
		add(m_calvingEaseValue, gc);
		
		gc.gridx = 0;
		gc.gridy = 3;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		// Spans all five columns, including column 4 used by the button bar.
		gc.gridwidth = 5;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(2, 5, 2, 5);
		add(descriptionPanel, gc);
	}
	
	/**
	 * Whenever we display we want the text area to have
	 * the focus.
	 */
	public void doLayout()
	{
		super.doLayout();
		if(isVisible() == true)
		{
			// Focus goes to the description because it is the only editable field.
			m_textValue.requestFocus();
		}
	}

	/**
	 * Indicate the button bar for the panel.  This allows single instances of
	 * the button bar to replace the per panel buttons.
	 * @param buttonBar the new button bar to be used for this panel.
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	/**
	 * Initialize the button bar for this panel.
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		// Column 4 lies beyond the value fields, placing the bar at the top right.
		gc.gridx = 4;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(2, 2, 2, 0);
		add(m_buttonBar, gc);
	}

	/**
	 * Clear or reset the button bar back to its original
	 * state.
	 */
	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}

	/**
	 * Save the event to the database.
	 * @return true if the save was successful.  False otherwise.
	 */
	public boolean saveEvent()
	{
		// Only the description is written back; the calf details are display only.
		m_event.setDescription(m_textValue.getText());
		return(true);
	}

	/**
	 * Set the current editor to reflect the values of the event.
	 * @param event this cast to whatever is required by the editor
	 *        to properly display its data.
	 */
	public void setEvent(AnimalEvent event)
	{
		// The event must be an AnimalCalvedEvent; any other type throws a ClassCastException here.
		m_event = (AnimalCalvedEvent)event;
		m_textValue.setText(m_event.getDescription());
		BeefAnimal calf = m_event.getCalf();
		if (calf == null)
		{
			// Without a calf the detail labels are cleared to a single space.
			m_calfValue.setText(" ");
			m_sireValue.setText(" ");
			m_birthDateValue.setText(" ");
			m_calvingEaseValue.setText(" ");
			m_birthWeightValue.setText(" ");
			return;
		}

		m_calfValue.setText(calf.getDisplayName());
		String sire = calf.getSire() == null ? "" : calf.getSire().getDisplayName();
		// The trailing space keeps the label at full height when the value is empty.
		m_sireValue.setText(sire + " " );
		m_birthDateValue.setText( RanchCalculator.getDateString(calf.getBirthDate()) + " ");
		m_calvingEaseValue.setText( calf.getBirthEase() + " ");
		m_birthWeightValue.setText( calf.getBirthWeight() + " ");
	}
	
	/**
	 * The editor can be used to retrieve the event being edited.
	 * @return the event being edited.
	 */
	public AnimalEvent getEvent()
	{
		return(m_event);
	}

	/**
	 * Respond to a key being pressed.
	 * @param event the key event being generated.
	 */
	public void keyPressed(KeyEvent event)
	{
	
	}
	
	/**
	 * Respond to a key being released.
	 * @param event the key event being generated.
	 */
	public void keyReleased(KeyEvent event)
	{
		if(RanchCalculator.filterKey(event) == true)
		{
			return;
		}
		
		try
		{
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Respond to a key being typed.
	 * @param event the key event being generated.
	 */
	public void keyTyped(KeyEvent event)
	{
	
	}

	/**
	 * Respond to an action being generated.
	 * @param event the event responsible for causing this method
	 *        to be called.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void reset()
	{
		// Only moves focus to the description; no values are cleared.
		m_textValue.requestFocus();
	}

	
	/**
	 * The event being edited by this panel.
	 */
	protected AnimalCalvedEvent m_event = null;
	
	/**
	 * The extra notes to be applied to this event.
	 */
	protected JTextArea m_textValue = null;

	/**
	 * The button bar responsible for the save and cancel button.
	 * Used to override the standard button bar.
	 */
	protected JPanel m_buttonBar = null;
	
	/**
	 * The label for the calf.
	 */
	protected JLabel m_calfValue = null;

	/**
	 * The label for the calf date of birth.
	 */
	protected JLabel m_birthDateValue = null;

	/**
	 * The label for the calving ease of the calf.
	 */
	protected JLabel m_calvingEaseValue = null;

	/**
	 * The label for the birth weight of the calf.
	 */
	protected JLabel m_birthWeightValue = null;

	/**
	 * The label for the sire of the calf.
	 */
	protected JLabel m_sireValue = null;
}
