package com.renriRo.ranchManager.ui.widgets;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * A subclass of the SelectedRowTableCellEditor which edits the cell with an
 * auto complete text field, optionally allowing new values.
 * 
 */
public class AutoCompleteTextFieldTableCellEditor extends SelectedRowTableCellEditor implements ActionListener
														  
{
	public AutoCompleteTextFieldTableCellEditor( AutoCompleteTextFieldModel model )
	{
		super(new SelectAllTextField());
		m_model = model;
	}
	
	public AutoCompleteTextFieldTableCellEditor( AutoCompleteTextFieldModel model, int numChars )
	{
		super(new SelectAllTextField());
		m_model = model;
		m_numChars = numChars;
	}
	
	public AutoCompleteTextFieldTableCellEditor( AutoCompleteTextFieldModel model, boolean allowNewEntries )
	{
		super(new SelectAllTextField());
		m_model = model;
		m_allowNewEntries = allowNewEntries;
	}
	
	public AutoCompleteTextFieldTableCellEditor( AutoCompleteTextFieldModel model, boolean allowNewEntries, int numChars )
	{
		super(new SelectAllTextField());
		m_model = model;
		m_allowNewEntries = allowNewEntries;
		m_numChars = numChars;
	}
		
	/**
	 * @see SelectedRowTableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(
		JTable table,
		Object value,
		boolean isSelected,
		int row,
		int column)
	{
		// A new text field is built for every edit; the old one is detached so it stops ending
		// edits through this editor.
		if ( m_textField != null )
		{
			m_textField.clear();
			m_textField.removeActionListener( this );
		}
		
		// Zero means no character count was given and the shorter constructor is used.
		if ( m_numChars == 0 )
		{
			// The value is cast to String, so this editor only suits String columns.
			m_textField = new AutoCompleteTextField( 20, m_model, (String) value, m_allowNewEntries );
		}
		else
		{
			m_textField = new AutoCompleteTextField( 20, m_model, (String) value, m_allowNewEntries, m_numChars );
		}
		
		m_textField.addActionListener( this );
		m_textField.setText( (String)value );
		return m_textField;
	}
	
	/**
	 * Action performed when the text field reports a completed edit.  This
	 * stops cell editing so the cell value is pushed back to the model.
	 * @param event
	 */
	public void actionPerformed( ActionEvent event )
	{
		// Only the "editCompleted" command ends editing; other actions from the field are ignored.
		if ( event.getActionCommand().equals( "editCompleted" ) )
		{
			this.stopCellEditing();
		}
	}
	
	/**
	 * Method setModel.
	 * @param model
	 */
	public void setModel( AutoCompleteTextFieldModel model )
	{
		m_model = model;
	}
	
	/**
	 * @see SelectedRowTableCellEditor#getCellEditorValue()
	 */
	public java.lang.Object getCellEditorValue()
	{
		// Get the row contents
		Object value = m_textField.getCurrentlySelectedRow();
		
		// With no matching row chosen, the typed text is returned, trimmed.
		if ( value == null )
		{
			return m_textField.getText().trim();
		}
		
		String str = (String) value;
		
		return str.trim();		
	}
	
	public void clear()
	{
		if ( m_textField != null )
		{
			m_textField.clear();
			m_textField.removeActionListener( this );
		}
		// After clear the model is gone, so a later edit would build a field with a null model
		// unless setModel is called.
		m_model = null;
	}
	
	// Pointer to the text field
	private AutoCompleteTextField m_textField = null;
	// Slightly cheat on mvc, but its in a edit cell...so what is "V"?
	private AutoCompleteTextFieldModel m_model = null;
	// Can the user enter new values
	private boolean m_allowNewEntries = false;
	// Numchars in the text field
	private int m_numChars = 0;
}
