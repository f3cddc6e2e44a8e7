package com.renriRo.ranchManager.ui.beef.calfCrop;

import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.ui.main.CustomEntityTableCellPrintRenderer;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

/*==========================================
 *               Class
 *==========================================*/
/**
 * Print renderer for the cells of the calf crop table.
 */
public class CalfCropCustomTableCellPrintRenderer
	extends CustomEntityTableCellPrintRenderer 
{

	/*------------------------------------------
	 * 					Handlers
	 *-----------------------------------------*/

	/**
	 * Creates the renderer for the given table definition.
	 * 
	 * @param p_tableDefinition is the table definition for our view.
	 */
	public CalfCropCustomTableCellPrintRenderer(TableDefinition p_tableDefinition) 
	{
		// All cell building is left to the parent renderer; this class adds only the null and
		// failure handling.
		super(p_tableDefinition);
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
			// A null value gets an empty centered label rather than going to the parent renderer.
			return new JLabel("", JLabel.CENTER);
		}

    	// Any failure in the parent renderer, including a cast failure, is printed and yields null
    	// instead of a component.
    	try 
    	{
				// The parent's component must be a JComponent. Any other type fails the cast and
				// goes to the catch.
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
				// This renderer returns null on failure, unlike the screen renderer, which returns
				// an empty label.
				return null;
			}
	}

/*------------------------------------------
 *                   DATA
 *-----------------------------------------*/

	private Hashtable m_componentMap = new Hashtable();
}
