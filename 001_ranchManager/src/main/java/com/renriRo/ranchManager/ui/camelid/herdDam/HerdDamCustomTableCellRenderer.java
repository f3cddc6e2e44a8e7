/*
 * On-screen counterpart of the herd dam print renderer: it recolours the superclass's cell text
 * for heifers, yearlings and animals born in the working year.
 */
package com.renriRo.ranchManager.ui.camelid.herdDam;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.main.CustomEntityTableCellRenderer;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class HerdDamCustomTableCellRenderer extends CustomEntityTableCellRenderer {
	public HerdDamCustomTableCellRenderer() {
		super(true, false);
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// TableCellRenderer interface implementation
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,	boolean hasFocus, int row, int column) {
		// Null cells bypass the superclass and show an empty centred label.
		if (value == null)
			return new JLabel("", SwingConstants.CENTER);
			
		try {
			JComponent comp = (JComponent)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// Throws a ClassCastException, caught below, unless value holds a CamelidAnimal in a
			// CustomEntityTableHolder.
			CamelidAnimal camelidAnimal = (CamelidAnimal)((CustomEntityTableModel.CustomEntityTableHolder)value).value;
			
			if (comp != null) {
				// The last matching test wins, so green is kept only for a heifer that is neither
				// a yearling nor born in the working year.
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
		
		// The null result after a caught exception leaves the table with no component for that
		// cell.
		return null;
	}
	
	private Hashtable m_componentMap = new Hashtable();

}
