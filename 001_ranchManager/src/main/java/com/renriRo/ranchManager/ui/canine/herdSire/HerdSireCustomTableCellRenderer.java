package com.renriRo.ranchManager.ui.canine.herdSire;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.ui.main.CustomEntityTableCellRenderer;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * On-screen renderer for herd sire rows. Text is coloured by age class for the application's
 * current year, the same way as the print renderer.
 */
public class HerdSireCustomTableCellRenderer 
extends CustomEntityTableCellRenderer
{
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor(s)
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSireCustomTableCellRenderer - Standard constructor.<BR><HR>
	 */
	public HerdSireCustomTableCellRenderer()
	{
		// Same three flags as the print renderer, so screen and paper share one colour scheme.
		super(true,false,false);
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Public Method(s)
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * HerdSireCustomTableCellRenderer.getTableCellRendererComponent - Returns a component for displaying a render table cell.<BR><HR>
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
		// An empty centred label stands in for null values, which the cast below could not handle.
		if(value == null)
		{
			// This bypasses the base renderer entirely, so isSelected and hasFocus have no effect
			// on an empty cell. A new label is created on every call rather than reused.
			return new JLabel("",JLabel.CENTER);
		}

		// Any rendering failure is printed and null is returned, so one bad row does not take down
		// the table paint.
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

			// Value was already checked for null above, so this branch never runs.
			if(value == null)
			{
				return new JPanel();
			}

			// The value must be a CustomEntityTableHolder wrapping a CanineAnimal; anything else
			// throws and is caught below.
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
					// Green marks a heifer. A later age check that matches replaces this colour.
					component.setForeground(new Color(56,152,56));
				}
				
				/////////////////////////////////////////////////////////////////////
				// Check if yearling. If so, set text color to blue
				
				if(animal.isYearlingForYear(currentYear))
				{
					// Yearling and born-this-year share the blue (56,56,196). For example, an
					// animal that is both a heifer and a yearling ends up blue, not green.
					component.setForeground(new Color(56,56,196));
				}
				
				/////////////////////////////////////////////////////////////////////
				// Check if animal is born this year. If so, set text color to blue

				if(animal.isBornInYear(currentYear))
				{
					// This check runs last, so born-this-year always shows blue whatever the
					// earlier checks set.
					component.setForeground(new Color(56,56,196));
				}
			}
			
			// If no age check matched, the foreground stays as the base renderer set it.
			return component;
		}
		catch(Throwable exc)
		{
			// Throwable also catches Errors, not just exceptions, and the only record is this
			// stack trace on standard error.
			exc.printStackTrace();
			// Null goes back to the caller in place of a component, so whatever asks for this
			// cell's renderer must cope with a missing one.
			return null;
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Private Attribute(s) 


	@SuppressWarnings("unused")
	private Hashtable	m_componentMap = new Hashtable();
}
