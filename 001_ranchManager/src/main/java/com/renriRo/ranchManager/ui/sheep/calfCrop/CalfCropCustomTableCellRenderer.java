package com.renriRo.ranchManager.ui.sheep.calfCrop;

import com.renriRo.ranchManager.ui.main.CustomEntityTableCellRenderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

/*==========================================
 *               Class
 *==========================================*/
/**
 * Screen renderer for the cells of the calf crop table.
 */
public class CalfCropCustomTableCellRenderer
	extends CustomEntityTableCellRenderer 
{

	/*------------------------------------------
	 * 					Handlers
	 *-----------------------------------------*/

	/**
	 * Creates the renderer; animals marked for sale are flagged like in the other herd tables.
	 */
	public CalfCropCustomTableCellRenderer() 
	{
		super(true, false);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		// A null value gets an empty centered label rather than going to the parent renderer.
		if (value == null) 
		{
			// A new label is created for every null cell.
			return new JLabel("", JLabel.CENTER);
		}

		try 
		{
			// A result that is not a JComponent fails the cast and is caught below.
			JComponent retVal = 
				(JComponent)super.getTableCellRendererComponent( 
				table,
				value,
				isSelected,
				hasFocus,
				row,
				column
				);
			return retVal;
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			// Any failure is printed and null returned, so callers must handle a null component.
			return null;
		}
	}
}
