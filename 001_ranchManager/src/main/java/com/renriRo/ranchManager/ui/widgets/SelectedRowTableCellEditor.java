package com.renriRo.ranchManager.ui.widgets;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A text cell editor that starts editing on a click only in a row that is already selected: the
 * first click on a row selects it, the next one edits the cell. Typing starts editing as usual.
 */
public class SelectedRowTableCellEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param textField the field that edits the cells; getComponent returns it
	 */
	public SelectedRowTableCellEditor(JTextField textField)
	{
		super(textField);
		// One click is enough, but isCellEditable only lets it through on a row already selected.
		setClickCountToStart(1);
	}

	public boolean isCellEditable(EventObject event)
	{
		if (event instanceof MouseEvent)
		{
			MouseEvent mouseEvent = (MouseEvent) event;
			if (mouseEvent.getSource() instanceof JTable)
			{
				JTable table = (JTable) mouseEvent.getSource();
				int row = table.rowAtPoint(mouseEvent.getPoint());
				// the table selects the row before it asks the editor, so the row clicked last
				// is remembered: a click on another row only selects it
				if (row < 0 || !table.isRowSelected(row))
					return false;
				// Example: the first click on row 3 records it and only selects. A second click on
				// row 3 starts editing.
				if (m_lastClickedRow != row)
				{
					m_lastClickedRow = row;
					return false;
				}
			}
		}
		return super.isCellEditable(event);
	}

	private int m_lastClickedRow = -1;
}
