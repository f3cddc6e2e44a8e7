package com.renriRo.ranchManager.ui.beef.calfCrop;

import com.renriRo.ranchManager.ui.main.CustomEntityTableCellRenderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

/*==========================================
 *               Class
 *==========================================*/
/**
 * Screen renderer for the cells of the custom calf crop table. The cell contents come from the
 * table definition held by the table's CustomEntityTableModel.
 */
public class CalfCropCustomTableCellRenderer
	extends CustomEntityTableCellRenderer 
{

	/*------------------------------------------
	 * 					Handlers
	 *-----------------------------------------*/

	/**
	 * Creates the renderer with the default flags of the parent renderer.
	 */
	public CalfCropCustomTableCellRenderer() 
	{
		// All cell building is left to the parent renderer; this class adds only the null and
		// failure handling.
		super();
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
		// Bail for the null case
		if (value == null) 
		{
			// A null value never reaches the parent renderer.
			return new JLabel("", JLabel.CENTER);
		}

		// Any failure in the parent renderer is printed and yields an empty label, so one bad
		// cell does not stop the table from painting.
		try 
		{
			// A parent component that is not a JComponent fails this cast and falls through to the
			// empty label below.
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
			return new JLabel("", JLabel.CENTER);
		}
	}
}
