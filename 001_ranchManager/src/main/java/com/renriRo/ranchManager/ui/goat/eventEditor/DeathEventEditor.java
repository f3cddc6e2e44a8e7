/*
 * Swing panel that edits a death event: a required date field plus a wrapped free-text
 * description. initializeUI builds the grid and starts a fresh AnimalDeathEvent, setEvent loads an
 * existing event into the fields, and saveEvent validates the date before copying both fields back
 * into the held event that getEvent returns. Key releases that pass the filter, and actions in the
 * fields, call fireEventEditorEvent. The button bar is handed in through setButtonBar and placed
 * by initializeButtonBar, so setButtonBar has to come first; cleanUI detaches the listeners and
 * removes every child.
 */
package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalDeathEvent;
import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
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
import javax.swing.SwingConstants;

public class DeathEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{

	public void cleanUI()
	{
		// Removes the listeners that initializeUI attached, so cleanUI must only run after
		// initializeUI has created these fields.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_dateValue.clear();
		this.removeAll();
	}

	public void	initializeUI()
	{

		setLayout(new RanchManagerGridBagLayout());

		// Each call to initializeUI replaces the held event with a blank one, so setEvent has to
		// follow initializeUI for a loaded event to survive.
		m_event = new AnimalDeathEvent();

		JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"), SwingConstants.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel, Font.BOLD, true);
		m_dateValue = new DateEntryField();
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);

		m_textValue = new JTextArea();
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane textScrollPanel = new JScrollPane(m_textValue);

		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(textScrollPanel,
			gc);

		// This single constraints object is reused for the components below, so any field that is
		// not reassigned carries over to the next add.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(2,
			5,
			2,
			5);
		add(dateLabel,
			gc);

		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(2,
			5,
			2,
			5);
		add(m_dateValue,
			gc);

		// A filler panel at column 2 spans two columns with weightx 1. It takes the spare width,
		// so the label and date field stay on the left and the button bar at column 4 ends up on
		// the right.
		gc.gridx = 2;

		gc.weightx = 1;
		gc.weightx = 1.0;

		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 2;
		add(new JPanel(),
			gc);

		// The description panel spans row 1 across five columns with weighty 1, so it absorbs all
		// extra vertical space.
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridwidth = 5;
		gc.anchor = GridBagConstraints.WEST;

		gc.insets = new RMInsets(2,
			5,
			2,
			5);
		add(descriptionPanel,
			gc);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#doLayout()
	 */
	public void	doLayout()
	{
		super.doLayout();
		if (isVisible())
		{
			// Focus returns to the date field on every layout pass while the panel is visible.
			m_dateValue.requestFocus();
		}
	}

	public void	setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	protected JPanel	m_buttonBar	= null;

	public void initializeButtonBar()
	{

		java.awt.GridBagConstraints gc = new java.awt.GridBagConstraints();

		// Column 4 is the cell to the right of the filler, which covers columns 2 and 3.
		gc.gridx = 4;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;

		gc.insets = new RMInsets(2,
			2,
			2,
			0);

		add(m_buttonBar,
			gc);

	}

	public void	clearButtonBar()
	{
		// Only the button bar is taken off; the fields stay in place.
		remove(m_buttonBar);
	}

	public boolean saveEvent()
	{

		// A year of 0 or less counts as no date. Otherwise RanchCalculator.isDateValid decides.
		// Either failure shows a message and returns false with m_event untouched. Any thrown
		// error is logged, shown and also returns false.
		try
		{

			// validation
			// require a date and that it is a valid date
			if (m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			else if (RanchCalculator.isDateValid(m_dateValue.getDate()) == false)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			return true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,
				exc,
				exc.getMessage()));
			return false;
		}

	}

	public void setEvent(AnimalEvent event)
	{

		// The cast throws ClassCastException for any event that is not an AnimalDeathEvent, and
		// setEvent does not catch it.
		m_event = (AnimalDeathEvent) event;
		m_textValue.setText(m_event.getDescription());
		m_dateValue.setDate(event.getEventDate());

	}

	public AnimalEvent getEvent()
	{
		return m_event;
	}

	protected AnimalDeathEvent	m_event			= null;

	protected JTextArea			m_textValue		= null;

	protected DateEntryField	m_dateValue		= null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that filterKey accepts are ignored; every other release tells listeners that the
		// content changed.
		if (RanchCalculator.filterKey(event))
		{
			return;
		}

		try
		{

			fireEventEditorEvent();

		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,
				exc,
				exc.getMessage()));
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/*
	 * (non-Javadoc)
	 * 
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
			RanchManagerErrorDialog.displayError(LogService.error(this,
				exc,
				exc.getMessage()));
		}
	}

	public void reset()
	{

		// Reset only moves focus; it leaves the field values as they are.
		m_dateValue.requestFocus();

	}

}
