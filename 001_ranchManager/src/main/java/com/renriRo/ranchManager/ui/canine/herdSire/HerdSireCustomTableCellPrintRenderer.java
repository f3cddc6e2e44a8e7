package com.renriRo.ranchManager.ui.canine.herdSire;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.ui.main.CustomEntityTableCellPrintRenderer;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Print renderer for herd sire rows; colours each cell's text by the animal's age class in the
 * application's current year.
 */
public class HerdSireCustomTableCellPrintRenderer 
extends CustomEntityTableCellPrintRenderer
{
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor(s)
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSireCustomTableCellPrintRenderer - Standard constructor.<BR><HR>
	 *
	 * @param tableDef (Required) Table definition data.
	 */
	public HerdSireCustomTableCellPrintRenderer(TableDefinition tableDef)
	{
		// Same flags as the on-screen renderer, so the printout and the table share one colour
		// scheme.
		super(tableDef,true,false,false);
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Public Method(s)
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSireCustomTableCellPrintRenderer.getTableCellRendererComponent - Returns a component for displaying a render table cell.<BR><HR>
	 *
	 * @param table (Required) The table that is being rendered in.
	 * @param value (Required) The value to be rendered.
	 * @param isSelected (Required) true if the cell is selected.
	 * @param hasFocus (Required) true is the cell has focus.
	 * @param rowNum (Required) The row number.
	 * @param columnNum (Required) The column number.
	 * @return Comoponent The component used for rendering.
	 */
	@Override
	public Component getTableCellRendererComponent(
		JTable table, 
		Object value, 
		boolean isSelected, 
		boolean hasFocus, 
		int rowNum, 
		int columnNum)
	{
		// A null cell gets an empty centred label instead of reaching the cast below, which would
		// throw.
		if(value == null)
		{
			// The label is built fresh on every call and never passes isSelected or hasFocus to
			// the base renderer, so an empty cell gets none of the base renderer's styling and no
			// age colour.
			return new JLabel("",JLabel.CENTER);
		}

		// Any failure while rendering is printed and null is returned, so one bad row never stops
		// the rest of the print job.
		try 
		{
			/////////////////////////////////////////////////////////////////////
			// Get the base component
			
			JComponent component = 
				(JComponent)super.getTableCellRendererComponent(
					table,value,isSelected,hasFocus,rowNum,columnNum);
			
			/////////////////////////////////////////////////////////////////////
			// Load the data from the table model
			
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

			// The cell value must be a CustomEntityTableHolder that wraps a CanineAnimal; any other
			// type throws here and ends in the catch.
			CanineAnimal animal = 
				(CanineAnimal)((CustomEntityTableModel.CustomEntityTableHolder)value).value;
			
			/////////////////////////////////////////////////////////////////////
			// Set the text color by the animal's age
			
			if(component != null)
			{
				/////////////////////////////////////////////////////////////////////
				// Check if heifer. If so, set text color to green.
				
				if(animal.isHeiferForYear(currentYear))
				{
					// Green marks a heifer. The checks below run after this one, so a later match
					// overrides this colour.
					component.setForeground(new Color(56,152,56));
				}
				
				/////////////////////////////////////////////////////////////////////
				// Check if yearling. If so, set text color to blue
				
				if(animal.isYearlingForYear(currentYear))
				{
					// The yearling and born-this-year checks both set the same blue, so their
					// order does not change the result.
					component.setForeground(new Color(56,56,196));
				}
				
				/////////////////////////////////////////////////////////////////////
				// Check if animal is born this year. If so, set text color to blue

				if(animal.isBornInYear(currentYear))
				{
					// This check runs last, so an animal born in the current year always shows
					// blue, even if it also counted as a heifer.
					component.setForeground(new Color(56,56,196));
				}
			}
			
			// If no check matched, the component keeps the foreground colour the base renderer
			// gave it.
			return component;
		}
		catch(Throwable exc)
		{
			// Null is returned after the trace, so the caller has to allow for a missing
			// component.
			exc.printStackTrace();
			// Catching Throwable covers more than the cast. A ClassCastException, a
			// NullPointerException if getApplicationFrame() returns null, and any Error all end
			// here. The only trace left is the stack trace on standard error, and this cell gets
			// no component.
			return null;
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Private Attribute(s) 


	@SuppressWarnings("unused")


	private Hashtable	m_componentMap = new Hashtable();
}
