package com.renriRo.ranchManager.ui.sheep.herdSire;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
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
 * Print table cell renderer for herd sire table.  It has special rendering to 
 *   color animals who are heifers, yearlings or born in the selected year
 *   in a different color.
 */
public class HerdSireCustomTableCellPrintRenderer
	 extends CustomEntityTableCellPrintRenderer
{
	/* 
	 * Public Methods
	 */
	/**
	 * Constructor.
	 */
	public HerdSireCustomTableCellPrintRenderer(TableDefinition tableDef)
	{
		super(tableDef, true, false);
	}

	/**
	 *   Sets the foreground color of the resulting component to green for
	 *     heifers and to blue for yearlings and animals born in the
	 *     selected year.
	 */
	public Component getTableCellRendererComponent(JTable table,
		Object  value,
		boolean isSelected,
		boolean hasFocus,
		int     row,
		int     column)
	{
		// A null value gets an empty centered label rather than reaching the casts below.
		if (value == null)
		{
			return (new JLabel("", JLabel.CENTER));
		}
		try
		{
			// Only the foreground is changed here. The base print renderer builds the component
			// first, so any other styling stays as the base class sets it.
			JComponent component = (JComponent) super.getTableCellRendererComponent(table,
					value,
					isSelected, 
					hasFocus,
					row, 
					column);
			
			// Colors follow the year selected in the application frame, not today's date.
			int selectedYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// The value must be a CustomEntityTableHolder wrapping a SheepAnimal; any other type
			// throws here and falls to the catch, which returns null.
			CustomEntityTableModel.CustomEntityTableHolder holder = (CustomEntityTableModel.CustomEntityTableHolder)value;
			SheepAnimal animal = (SheepAnimal)holder.value;
			
			// A null component from the base renderer is returned as is, with no colour applied.
			if (component != null)
			{
				// The three checks run in order and each later match overwrites the earlier color,
				// so an animal that is both a heifer and a yearling or newborn ends up blue.
				if (animal.isHeiferForYear(selectedYear))
				{
					component.setForeground(new Color(56, 152, 56));
				}
				if (animal.isYearlingForYear(selectedYear))
				{
					component.setForeground(new Color(56, 56, 196));
				}
				if (animal.isBornInYear(selectedYear))
				{
					// Newborns get the same blue as yearlings, so the printout shows no difference
					// between the two.
					component.setForeground(new Color(56, 56, 196));
				}
			}
			return (component);
		}
		catch (Throwable exc)
		{
			// Any failure is only printed, and the method then returns null instead of a
			// component.
			exc.printStackTrace();
		}
		// This is reached only after an exception has been printed in the catch block.
		return(null);
	}

	/* 
	 * Private Members
	 */
	private Hashtable  m_componentMap = new Hashtable();
}
