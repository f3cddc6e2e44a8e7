/*
 * Edits a table cell in one reused text field that shows the value trimmed and centered. Each call
 * to getTableCellEditorComponent loads the cell value, keeps it as a fallback result and attaches
 * the editor as a key listener, so Enter stops and Escape cancels the edit. clear() empties the
 * field and detaches that listener.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;

public class CenteredTextTableCellEditor extends SelectedRowTableCellEditor
	implements KeyListener 
{
	public CenteredTextTableCellEditor()
	{
		super(new FocusGrabbingTextField());
		// The cast requires the component handed to the superclass to be a MaximumCharTextField,
		// or construction fails with a ClassCastException.
		m_currentField = (MaximumCharTextField)getComponent();
	}

	public CenteredTextTableCellEditor(int pNumChars)
	{
		super(new FocusGrabbingTextField(pNumChars, true));
		m_currentField = (MaximumCharTextField)getComponent();
		m_numChars = pNumChars;
		
	}


	/**
	 * @see javax.swing.table.TableCellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		// Returns the field text trimmed; the value captured when editing began is used only if
		// the field reports null text.
		if (m_currentField.getText() == null)
			return m_oldValue.trim();
			
		return m_currentField.getText().trim();
	}


	/**
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(
		JTable pTable,
		Object pVal,
		boolean pIsSelcted,
		int pRow,
		int pColumn) 
	{
		// A null cell value is edited as empty text.
		m_currentValue = (pVal == null) ? "" : pVal.toString();
		m_oldValue = m_currentValue;
		
		if (m_currentField != null)
		{
			// The same field serves every edit, so the listener is removed before it is added
			// again; AWT keeps duplicate registrations, so without this each edit would add one
			// more copy.
			m_currentField.removeKeyListener(this);
		}
		
		m_currentField.setText(m_currentValue.trim());
		m_currentField.setHorizontalAlignment(MaximumCharTextField.CENTER);
		m_currentField.addKeyListener(this);
		return m_currentField;
	}

		
	/**
	 * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
	 */
	public void keyTyped(KeyEvent pEvent) 
	{
		Character theValue = new Character(pEvent.getKeyChar());
		// Character.hashCode is the char value itself, so this compares the typed character with
		// VK_ENTER (10, the newline) and VK_ESCAPE (27).
		if (theValue.hashCode() == KeyEvent.VK_ENTER)
		{
			stopCellEditing();
		}
		else if (theValue.hashCode() == KeyEvent.VK_ESCAPE)
		{
			cancelCellEditing();
		}
	}

	/**
	 * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
	 */
	public void keyPressed(KeyEvent pEvent) {
	}

	/**
	 * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
	 */
	public void keyReleased(KeyEvent pEvent) {
	}

	public void clear()
	{
		if (m_currentField != null)
		{
			m_currentField.clear();
			m_currentField.removeKeyListener(this);
		}
		
	}
	
	private String m_oldValue = null;
	private String m_currentValue = null;
	private MaximumCharTextField m_currentField = null;
	private int m_numChars = 0;
}
