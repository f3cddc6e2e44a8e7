/*
 * Print renderer for the herd dam table: it takes the cell the superclass builds for a camelid row
 * and recolours its text according to the animal's status in the working year.
 */
package com.renriRo.ranchManager.ui.camelid.herdDam;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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
import javax.swing.SwingConstants;

public class HerdDamCustomTableCellPrintRenderer extends CustomEntityTableCellPrintRenderer {
	public HerdDamCustomTableCellPrintRenderer(TableDefinition tableDef) {
		super(tableDef, true, false);
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// TableCellRenderer interface implementation
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,	boolean hasFocus, int row, int column) {
		// A null value never reaches the superclass; it gets a blank centred label.
		if (value == null)
			return new JLabel("", SwingConstants.CENTER);
			
		try {
			JComponent comp = (JComponent)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// The value must be a CustomEntityTableHolder wrapping a CamelidAnimal; any other type
			// throws, is printed, and the method returns null.
			CamelidAnimal camelidAnimal = (CamelidAnimal)((CustomEntityTableModel.CustomEntityTableHolder)value).value;
			
			if (comp != null) {
				// Checks run in order and each can overwrite the last, so an animal that is both a
				// heifer and a yearling ends up blue (56,56,196) rather than green (56,152,56).
				if (camelidAnimal.isHeiferForYear(currentYear))
					comp.setForeground(new Color(56, 152, 56));
				if (camelidAnimal.isYearlingForYear(currentYear))
					comp.setForeground(new Color(56, 56, 196));
				if (camelidAnimal.isBornInYear(currentYear))
					comp.setForeground(new Color(56, 56, 196));				
			}
			
			return comp;
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
		
		// Only reached after an exception in the block above.
		return null;
	}
	
	private Hashtable m_componentMap = new Hashtable();

}
