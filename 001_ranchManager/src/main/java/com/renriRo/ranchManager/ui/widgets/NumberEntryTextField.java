package com.renriRo.ranchManager.ui.widgets;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A text field for numbers (weights, costs, counts): typed keys other than digits and one decimal
 * point are dropped. Text set by the program is taken as it is. Like SelectAllTextField it selects
 * its text on focus.
 */
public class NumberEntryTextField extends SelectAllTextField
{
	private static final long serialVersionUID = 1L;

	public NumberEntryTextField()
	{
		super();
		init();
	}

	/**
	 * @param col the width of the field in columns
	 */
	public NumberEntryTextField(int col)
	{
		super(col);
		init();
	}

	public NumberEntryTextField(String text, int col)
	{
		super(text, col);
		init();
	}

	/**
	 * @param allowNegative true lets a minus sign be typed at the start of the number
	 */
	public NumberEntryTextField(boolean allowNegative)
	{
		super();
		m_allowNegative = allowNegative;
		init();
	}

	private void init()
	{
		// Filtering is done on keyTyped, and consuming the event drops the character. Pasted text
		// and setText are not filtered.
		m_keyFilter = new KeyAdapter() {
			public void keyTyped(KeyEvent e)
			{
				if (!isAllowed(e.getKeyChar()))
				{
					e.consume();
				}
			}
		};
		addKeyListener(m_keyFilter);
	}

	/**
	 * Tells whether a typed character may go into the field at the caret.
	 */
	protected boolean isAllowed(char ch)
	{
		// Control characters such as backspace always pass, so the editing keys keep working.
		if (Character.isDigit(ch) || Character.isISOControl(ch))
			return true;
		String text = getText();
		String selected = getSelectedText();
		// the selection is replaced by the key, so it doesn't count
		if (selected != null)
		{
			int start = getSelectionStart();
			text = text.substring(0, start) + text.substring(getSelectionEnd());
		}
		// The selection is left out of the text, so typing '.' over a selected "." is allowed.
		if (ch == '.')
			return text.indexOf('.') < 0;
		if (ch == '-')
			return m_allowNegative && text.indexOf('-') < 0 && getCaretPosition() == 0
				|| m_allowNegative && selected != null && getSelectionStart() == 0 && text.indexOf('-') < 0;
		return false;
	}

	public void clear()
	{
		super.clear();
		// After clear the key filter is gone, and any typed key is accepted.
		removeKeyListener(m_keyFilter);
	}

	private boolean m_allowNegative = false;
	private KeyAdapter m_keyFilter = null;
}
