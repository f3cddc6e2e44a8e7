package com.renriRo.ranchManager.ui.swine.herdDam;

import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.CustomEntityTableCellPrintRenderer;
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
public class HerdDamCustomTableCellPrintRenderer 
							extends CustomEntityTableCellPrintRenderer
{	
	/** Constructor */
	public HerdDamCustomTableCellPrintRenderer(TableDefinition tableDef)
	{
		// The three flags are passed straight to the base renderer; the print variant also hands
		// it the table definition.
		super(tableDef, true, false, false);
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
			// Empty cells get a fresh centred blank label instead of going through the base
			// renderer.
			return new JLabel("", JLabel.CENTER);
		}
		
		try
		{
			JComponent c = (JComponent)super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			
			int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// The cell value is expected to be a table holder wrapping a SwineAnimal; any other
			// type throws and is caught below.
			SwineAnimal animal = (SwineAnimal)((CustomEntityTableModel.CustomEntityTableHolder)
					value).value;
			if(c != null)
			{
				// Checks run in sequence and a later match overwrites the colour, so a
				// born-this-year animal ends blue even if it also counts as a heifer.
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
		// Reached only after an exception; callers of this renderer receive null in that case.
		return null;
	}
	
	//Private data members
	private java.util.Hashtable m_componentMap = 
		new java.util.Hashtable();
}
