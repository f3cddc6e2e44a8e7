package com.renriRo.ranchManager.ui.sheep.herdSire;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.CustomEntityTableCellRenderer;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Table cell renderer for herd sire table.  It has special rendering to 
 *   color animals who are heifers, yearlings or born in the selected year
 *   in a different color.
 */
public class HerdSireCustomTableCellRenderer extends CustomEntityTableCellRenderer
{
	/* 
	 * Public Methods
	 */
	/**
	 * Constructor.
	 */
	public HerdSireCustomTableCellRenderer()
	{
		super(true, false);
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
		// Null cells get an empty centered label so the casts below never see null.
		if (value == null)
		{
			return (new JLabel("", JLabel.CENTER));
		}
		try
		{
			// Only the foreground is changed here. The base renderer builds the component first
			// and keeps the rest of its styling.
			JComponent component = (JComponent) super.getTableCellRendererComponent(table,
					value,
					isSelected, 
					hasFocus,
					row, 
					column);
			
			// This is read on every cell paint, so changing the selected year recolours the table
			// at its next repaint.
			int selectedYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// Assumes every non-null value is a holder around a SheepAnimal; a different type
			// throws and the method returns null from the catch.
			CustomEntityTableModel.CustomEntityTableHolder holder = (CustomEntityTableModel.CustomEntityTableHolder)value;
			SheepAnimal animal = (SheepAnimal)holder.value;
			
			// A null component from the base renderer is returned without colour.
			if (component != null)
			{
				// Order matters: a later matching check replaces the earlier color, so yearling or
				// born-in-year blue wins over heifer green.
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
					// Newborns share the yearling blue.
					component.setForeground(new Color(56, 56, 196));
				}
			}
			return (component);
		}
		catch (Throwable exc)
		{
			// Errors are only printed to the console; the caller then receives null.
			exc.printStackTrace();
		}
		return(null);
	}

	/* 
	 * Private Members
	 */
	private Hashtable  m_componentMap = new Hashtable();
}
