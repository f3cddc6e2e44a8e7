/*
 * Edits a whole number in a text field with decrement and increment buttons, and notifies
 * NumberSelectionListener objects when the value changes. Enter, focus loss and both arrow actions
 * follow one pattern: compare the trimmed text with m_oldNumberValue, check that it parses as an
 * int, call fireNumberChangedEvent, then record the text as the new old value. setNumber updates
 * the text and the old value together, so setting a value from code fires nothing. Every size
 * getter and setter shares the single m_size field, which fixes the panel at one size for any
 * layout manager.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.event.NumberSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.NumberSelectionListener;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class NumberSelector extends JPanel implements ActionListener, FocusListener
{
	public NumberSelector()
	{
		this.setLayout(new RanchManagerGridBagLayout());

		GregorianCalendar calendar = new GregorianCalendar();

		m_numberValue = new NumberEntryTextField(4);
		m_numberValue.setText("0");
		m_oldNumberValue = m_numberValue.getText();
		m_numberValue.addActionListener(this);
		m_numberValue.addFocusListener(this);
		m_numberValue.setHorizontalAlignment(SwingConstants.CENTER);

		m_leftArrow = new RolloverToolBarButton(new LeftArrowAction());
		m_rightArrow = new RolloverToolBarButton(new RightArrowAction());

		GridBagConstraints gc = new GridBagConstraints();
		
		// The field spans columns 0 and 1 and takes the spare width; the left arrow sits in column
		// 2 and the right arrow in column 3, so both arrows appear to the right of the field.
		gc.insets = new Insets(0, 2, 0, 2);
		gc.gridx = 2;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		
		this.add(m_leftArrow, gc);

		gc.gridx = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 2.0;
		gc.gridwidth = 2;
		gc.insets = new Insets(0, 0, 0, 2);
		
		this.add(m_numberValue, gc);

		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;		

		this.add(m_rightArrow, gc);

		m_listeners = new Vector(5, 3);
	}

	/**
	 * Recording the new text as m_oldNumberValue keeps the next Enter or focus loss from reporting
	 * this change. Example: after setNumber(5), pressing Enter with "5" unchanged fires nothing.
	 */
	public void setNumber(int number)
	{
		m_numberValue.setText(number + "");
		
		m_oldNumberValue = m_numberValue.getText();
	}

	public void addNumberSelectionListener(NumberSelectionListener listener)
	{
		m_listeners.add(listener);
	}

	public void removeNumberSelectionListener(NumberSelectionListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	 * Text that does not parse, such as "" or "12a", yields Integer.MAX_VALUE rather than
	 * throwing.
	 */
	public int getNumber()
	{
		int number = 0;

		try
		{
			number = Integer.parseInt(m_numberValue.getText());
		}
		catch (Throwable exc)
		{
			return Integer.MAX_VALUE;
		}

		return number;
	}

	/**
	 * Turns off editing and both arrows together; the setters below change one control each.
	 */
	public void setEnabled(boolean value)
	{
		m_numberValue.setEditable(value);
		m_numberValue.setEnabled(value);
		m_leftArrow.setEnabled(value);
		m_rightArrow.setEnabled(value);
	}
	
	public void rightArrowSetEnabled(boolean value) {
		m_rightArrow.setEnabled(value);
	}
	
	public void leftArrowSetEnabled(boolean value) {
		m_leftArrow.setEnabled(value);
	}
	
	public void numberFieldSetEnabled(boolean value) {
		m_numberValue.setEditable(value);
		m_numberValue.setEnabled(value);
	}

	/*
	 * Implementation of the ActionListener interface. (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if (!m_numberValue.getText().trim().equals(m_oldNumberValue))
			{
				// Parsing serves as a check: non-numeric text throws before any event, the catch
				// shows an error dialog, and m_oldNumberValue keeps the last good value.
				int number = Integer.parseInt(m_numberValue.getText().trim());

				fireNumberChangedEvent();

				// Updating after firing means listeners still see the previous value in
				// m_oldNumberValue while they run.
				m_oldNumberValue = m_numberValue.getText().trim();
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent event)
	{}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent event)
	{
		try
		{
			// While listeners are being notified, focus loss is ignored, so a listener that moves
			// focus does not start a nested notification for the same edit.
			if (m_firingEvent)
				return;

			if (!m_numberValue.getText().trim().equals(m_oldNumberValue))
			{
				int number = Integer.parseInt(m_numberValue.getText().trim());

				fireNumberChangedEvent();

				m_oldNumberValue = m_numberValue.getText().trim();
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

	}

	/**
	 * The size getters and getSize all return the one shared m_size, so the 125 by 25 default
	 * holds until any size setter replaces it.
	 */
	public Dimension getPreferredSize()
	{
		return m_size;
	}

	public Dimension getMinimumSize()
	{
		return m_size;
	}

	public Dimension getMaximumSize()
	{
		return m_size;
	}

	public void setPreferredSize(Dimension size)
	{
		m_size = size;
	}

	public void setMinimumSize(Dimension size)
	{
		m_size = size;
	}

	public void setMaximumSize(Dimension size)
	{
		m_size = size;
	}

	public void setSize(Dimension size)
	{
		m_size = size;
	}

	/**
	 * This overload builds a new Dimension, while the other setters keep the caller's object, so
	 * later changes to that object also change this panel's size.
	 */
	public void setSize(int x, int y)
	{
		m_size = new Dimension(x, y);
	}

	public Dimension getSize()
	{
		return m_size;
	}

	/**
	 * Shows the wait cursor for the whole dispatch and raises m_firingEvent so that focusLost
	 * stays quiet meanwhile. The event carries the raw field text, not the trimmed text. Listeners
	 * run in registration order; an exception from any of them stops the loop, clears the wait
	 * cursor and shows an error dialog.
	 */
	public void fireNumberChangedEvent()
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			m_firingEvent = true;

			NumberSelectionEvent event = new NumberSelectionEvent(this, m_numberValue.getText());

			for (int idx = 0; idx < m_listeners.size(); idx++)
			{
				((NumberSelectionListener) m_listeners.elementAt(idx)).numberSelectionChanged(event);
			}

			m_firingEvent = false;

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();

			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	protected class LeftArrowAction extends AbstractAction
	{
		public LeftArrowAction()
		{
			super("", UIConstants.loadImage("I_LEFT_GREEN_ARROW"));

			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DECREMENT_YEAR_TIP"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Works on the trimmed text: "7" becomes "6", which differs from the old "7", so
				// an event fires. Text that does not parse goes to the error dialog and nothing
				// changes.
				int number = Integer.parseInt(m_numberValue.getText().trim()) - 1;

				m_numberValue.setText(number + "");

				if (!m_numberValue.getText().trim().equals(m_oldNumberValue))
				{
					fireNumberChangedEvent();
	
					m_oldNumberValue = m_numberValue.getText().trim();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	protected class RightArrowAction extends AbstractAction
	{
		public RightArrowAction()
		{
			super("", UIConstants.loadImage("I_RIGHT_GREEN_ARROW"));

			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_INCREMENT_YEAR_TIP"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Same as the left arrow but adds one: "7" becomes "8". Integer.MAX_VALUE plus one
				// wraps to Integer.MIN_VALUE.
				int number = Integer.parseInt(m_numberValue.getText().trim()) + 1;

				m_numberValue.setText(number + "");

				if (!m_numberValue.getText().trim().equals(m_oldNumberValue))
				{
					fireNumberChangedEvent();
	
					m_oldNumberValue = m_numberValue.getText().trim();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	protected NumberEntryTextField m_numberValue = null;
	/**
	 * Last value reported or set; it is compared against the trimmed field text to decide whether
	 * an edit counts as a change.
	 */
	protected String m_oldNumberValue = "";
	protected Vector m_listeners = null;
	protected Dimension m_size = new Dimension(125, 25);
	/**
	 * True only while fireNumberChangedEvent runs its listener loop.
	 */
	protected boolean m_firingEvent = false;
	protected RolloverToolBarButton m_leftArrow = null;
	protected RolloverToolBarButton m_rightArrow = null;
}
