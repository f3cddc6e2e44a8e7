package com.renriRo.ranchManager.ui.swine.herdDam;

import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.CustomEntityTableCellRenderer;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

/** 
 * Cell Renderer
 */
public class HerdDamCustomTableCellRenderer
							extends CustomEntityTableCellRenderer
{	
	/** Constructor */
	public HerdDamCustomTableCellRenderer()
	{
		super(true, false, false);
	}
		
	/**
	 * getTableCellRendererComponent
	 * 
	 * Method override over the default helps and simplifies the process of
	 * customizing the rendering for our set of cells.
	 * @param table       		The data table
	 * @param value      		The value to assign to the cell at [row, column]
	 * @param isSelected 		True if cell is selected
	 * @param hasFocus   		True if the cells has focus
	 * @param row       		The selected row index
	 * @param column     		The selected column index
	 * @return Component 		The component used for rendering the cell
	 */
	public Component getTableCellRendererComponent(
								JTable table, Object value, 
								boolean isSelected, boolean hasFocus,
								int row, int column) 
	{
		if(value == null)
		{
			return new JLabel("", JLabel.CENTER);
		}
		
		try
		{
			JComponent c = (JComponent)super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			
			int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// The cell value must be a holder wrapping a SwineAnimal; a different type throws and
			// is caught below.
			SwineAnimal animal = (SwineAnimal)((CustomEntityTableModel.CustomEntityTableHolder)
					value).value;
			if(c != null)
			{
				// Later matches overwrite earlier colours, so yearling or born-in-year blue wins
				// over heifer green.
				if(animal.isHeiferForYear(year))
				{
					c.setForeground(new Color(56, 152, 56));
				}
				if(animal.isYearlingForYear(year))
				{
					c.setForeground(new Color(56, 56, 196));
				}
				if(animal.isBornInYear(year))
				{
					c.setForeground(new Color(56, 56, 196));
				}
			}
			
			return c;
		}
		
		catch(Throwable exc)
		{
			exc.printStackTrace();
		}
		// Only reached when rendering threw; the table then gets null for this cell.
		return null;
	}
	
	//Private data members
	private java.util.Hashtable m_componentMap = 
		new java.util.Hashtable();
}
