/*
 * A table cell editor that accepts only digits in a centred text field, commits on Enter and
 * cancels on Escape. Each call to getTableCellEditorComponent reloads the one shared field with
 * the cell's value and reattaches this editor as its key listener. getCellEditorValue returns the
 * trimmed text, or the value the cell held before editing if the text ends up empty.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class NumberTableCellEditor extends SelectedRowTableCellEditor implements KeyListener

{

	public NumberTableCellEditor()
	{
		super(new FocusGrabbingTextField());

		m_currentField = (SelectAllTextField) getComponent();
	}

	public NumberTableCellEditor(int size)
	{
		super(new FocusGrabbingTextField(size));

		m_currentField = (SelectAllTextField) getComponent();
	}

	public Object getCellEditorValue()
	{
		m_currentField.setText(m_currentField.getText().trim());

		// Blanking a cell does not erase it: the string captured when editing began is returned
		// instead.
		if (m_currentField.getText() == null || m_currentField.getText().equals(""))
		{
			return m_oldValue;
		}
		else
		{
			return m_currentField.getText();
		}

	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// Removing the listener before adding it again keeps the field from holding several copies
		// of this editor when cells are edited one after another.
		if (m_currentField != null)
		{
			m_currentField.removeKeyListener(this);
			((FocusGrabbingTextField) m_currentField).clear();
		}

		// value.toString() requires a non-null cell value.
		m_currentValue = value.toString();
		m_oldValue = m_currentValue;

		m_currentField.setText(value.toString());

		m_currentField.addKeyListener(this);

		m_currentField.setHorizontalAlignment(SwingConstants.CENTER);

		m_currentField.requestFocus();

		return m_currentField;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{
		Character character = new Character(event.getKeyChar());

		// Character.hashCode() equals the char's code: 10 is line feed, 27 escape, 8 backspace and
		// 127 delete.
		if (character.hashCode() == 10)
		{
			// The user pressed enter
			//

			this.stopCellEditing();
		}
		else if (character.hashCode() == 27)
		{
			// The user pressed escape
			//

			cancelCellEditing();
		}
		else
		// The user pressed a key
		//
		{
			if (character.hashCode() == 8)
			// they pressed backspace
				return;

			if (character.hashCode() == 127)
			// they pressed delete
				return;

			// Any other non-digit, including a minus sign or a decimal point, is consumed, so such
			// keys type nothing into the field.
			if (Character.isDigit(event.getKeyChar()) == false)
			// they pressed a non-number key

			{
				event.consume(); // Don't pass this event on by
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{}

	/**
	 * Detaches from the field and clears it, the same cleanup done at the start of each new edit.
	 */
	public void clear()
	{
		if (m_currentField != null)
		{
			m_currentField.removeKeyListener(this);
			((FocusGrabbingTextField) m_currentField).clear();
		}
	}

	private String m_oldValue = null;
	private String m_currentValue = null;
	private SelectAllTextField m_currentField = null;
}
