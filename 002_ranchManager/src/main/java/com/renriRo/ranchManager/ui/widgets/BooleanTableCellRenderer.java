package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Handle a boolean table cell.  Produce a label that contains the localized
 * 'Yes' text if the cell value is true and the localized 'No' text if false.
 * 
 *
 */

public class BooleanTableCellRenderer implements TableCellRenderer
{

	/**
	 * @see TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 * 
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		// The cell value must be a non null Boolean or the cast fails.
		boolean boolVal = ( (Boolean) value ).booleanValue();
		JLabel component = null;
		String stringValue = null;
		
		if ( boolVal )
		{
			stringValue = UIConstants.loadString("S_YES");
		}
		else
		{
			stringValue = UIConstants.loadString("S_NO");
		}
		
		// One label is cached per cell, keyed like "3,1", so the table grows with the number of
		// distinct cells painted and is never trimmed.
		String keyValue = row + "," + column;
		
		component = (JLabel) m_labelTable.get( keyValue );
		if ( component == null )
		{
			component = new JLabel(stringValue, JLabel.CENTER);
			m_labelTable.put( keyValue, component );
		}
		else
		{
			component.setText(stringValue);
		}
		
		// Tool tip
		component.setToolTipText( stringValue );

		// Check if it is selected
		if ( isSelected )
		{
			component.setOpaque(true);
			
			if ( table.getModel().isCellEditable(row, column) )
			{
				component.setBackground(table.getSelectionBackground());
			}
			else
			{
				component.setBackground(UIConstants.getDisabledHighlightColor());
			}
			component.setForeground(table.getSelectionForeground());
		}
		else
		{	
			// Unselected cells are transparent so the table background shows, except for read only
			// cells below.
			component.setOpaque(false);
			component.setForeground(table.getForeground());
		}
				
		// Check if it has focus
		if ( hasFocus )
		{
			component.setBorder(BorderFactory.createLineBorder(Color.yellow, 1));
		}
		else
		{
			// Clearing the border matters because the label is reused and may carry the focus
			// border from an earlier paint.
			component.setBorder(null);
		}
		
		// Check if it isn't editable and isn't selected
		if ( !table.getModel().isCellEditable(row, column) &&
			 !isSelected )
		{
			// Runs after the selection branch so read only unselected cells always show the
			// disabled color.
			component.setOpaque(true);
			component.setBackground(UIConstants.getDisabledColor());
		}
						
		return component;
	}
	
	/**
	 *  A simple label that paints a border around it.
	 */
	public class RenderLabel extends JLabel
	{
		RenderLabel( String value, int style, boolean hasFocus )
		{
			super (value, style );
			
			m_hasFocus = hasFocus;
		}
		
		public void setHasFocus( boolean hasFocus )
		{
			m_hasFocus = hasFocus;				
		}
		
		public void paint( Graphics g )
		{
			super.paint( g );
			
			g.setColor( Color.gray );
			int rowHeight = getSize().height;
			int columnWidth = getSize().width;
			
			// paint the edges in gray
			g.drawLine( 0, rowHeight-1, columnWidth-1, rowHeight-1 );
			// Gray right and bottom edges act as grid lines between cells; the focus lines sit one
			// pixel inside them.
			g.drawLine(columnWidth-1, rowHeight-1, columnWidth-1, 0);		
			
			if ( m_hasFocus )
			{
				// paint the focus border in a lighter color
				g.setColor( Color.yellow );
				// paint the hight line
				g.drawLine( 0, rowHeight-2, columnWidth-2, rowHeight-2 );
				// paint the side line
				g.drawLine(columnWidth-2, rowHeight-2, columnWidth-2, 0);		
			}
		}
		
		// Keep in local variable if the object has focus or not
		private boolean m_hasFocus = false;
	}
	
	// Cache of labels keyed by "row,column"
	private Hashtable m_labelTable = new Hashtable();

}
