package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CenteredTextTableCellRenderer 
	implements TableCellRenderer 
{
	
	
	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
		JTable pTable,
		Object pVal,
		boolean pIsSelected,
		boolean pIsFocused,
		int pRow,
		int pColumn) 
	{
		JLabel component = null;
		String stringValue = null;
		if(pVal != null) {
			stringValue = pVal.toString().trim();
		}
		// One label is cached per row and column pair, so the cache grows with every distinct cell
		// drawn and is never cleared.
		String keyValue = pRow + "," + pColumn;

		// first see if we have one of these stored.
		component = (JLabel) m_labelTable.get(keyValue);
		if(component == null) {		
			component = new JLabel(stringValue, JLabel.CENTER);
			m_labelTable.put(keyValue, component);
		} else {
			component.setText(stringValue);
		}
		
		// Set the tooltip text
		component.setToolTipText(stringValue);
		
		// set the selection and disabled color.
		if(pIsSelected) {
			component.setOpaque(true);
			// if the cell is editable then set the selected color
			if(pTable.getModel().isCellEditable(pRow, pColumn)) {
				// Only editable cells get the table's selection background; other selected cells
				// get the disabled highlight.
				component.setBackground(pTable.getSelectionBackground());
			} else {			// else set the disabled color.
				component.setBackground(UIConstants.getDisabledHighlightColor());
			}
			component.setForeground(pTable.getSelectionForeground());
		} else {
			component.setOpaque(false);
			component.setForeground(pTable.getForeground());
		}
		
		//set the focus border
		if(pIsFocused){
			component.setBorder(BorderFactory.createLineBorder(Color.yellow, 1));
		}else{
			// Cached labels are reused, so the border and colours must be reset each call or old
			// state carries over.
			component.setBorder(null);
		}
		
		//set the background color
		if(!pTable.getModel().isCellEditable(pRow, pColumn) && !pIsSelected){
			// Unselected cells that cannot be edited are filled with the disabled colour.
			component.setOpaque(true);
			component.setBackground(UIConstants.getDisabledColor());
		}
		
		return component;
	}

	/**
	 * Nested Render Label.
	 */
	public class RenderLabel extends JLabel
	{
		RenderLabel(String pValue, int pAlignment, boolean pFocus)
		{
			super(pValue, pAlignment);
			m_hasFocus = pFocus;
		}

		public void setHasFocus(boolean pFlag)
		{
			m_hasFocus = pFlag;
		}
		
		/**
		 * Paints the label with grid lines on the bottom and right edges,
		 * plus a yellow inner line when focused.
		 */
		public void paint(Graphics pGraphics)
		{
			super.paint(pGraphics);
			pGraphics.setColor(Color.gray);
			int height = getSize().height;
			int width = getSize().width;
			// Lines are drawn at size minus one so they land on the last visible pixel row and
			// column.
			int lastHeight = height-1;
			int lastWidth = width-1;
			pGraphics.drawLine(0, lastHeight, lastWidth, lastHeight);
			pGraphics.drawLine(lastWidth, lastHeight, lastWidth, 0);

			if (m_hasFocus)
			{
				pGraphics.setColor(Color.yellow);
				// The focus lines sit one pixel inside the grey grid lines so both stay visible.
				pGraphics.drawLine(0, lastHeight-1, lastWidth-1, lastHeight-1);
				pGraphics.drawLine(lastWidth-1, lastHeight-1, lastWidth-1, 0);
			}
		}

		private boolean m_hasFocus = false;
	}
	
	
	private Hashtable m_labelTable = new Hashtable();	
}
