/*
 * Draws herd dam table cells by letting the base entity renderer build the component and then
 * tinting its text from the animal's age status in the application's current year.
 */
package com.renriRo.ranchManager.ui.equine.herdDam;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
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
import javax.swing.SwingConstants;

public class HerdDamCustomTableCellRenderer extends CustomEntityTableCellRenderer 
{
    public HerdDamCustomTableCellRenderer() 
    {
        super(true, false, false);
    }

    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) 
    {
        if(value == null)
            return new JLabel ("", SwingConstants.CENTER);
        
        try
        {
            // The base renderer sets up the text, colors and selection first, so the age tint
            // below replaces whatever foreground it chose, including the selection foreground.
            JComponent component = (JComponent)super.getTableCellRendererComponent
                (table, value, isSelected, hasFocus, row, column);
            
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear ();  
            if(value == null)
                return new JPanel ();
            
            // Cell values are holders from CustomEntityTableModel, and the animal sits in their
            // value field.
            EquineAnimal animal = (EquineAnimal)((CustomEntityTableModel.CustomEntityTableHolder)value).value;
            
            if(component != null)
            {
                // The three checks are not exclusive and run in order, so the last match wins: a
                // heifer that was also born this year ends up blue, not green.
                if(animal.isHeiferForYear (currentYear))
                    component.setForeground (new Color (56, 152, 56));
                if(animal.isYearlingForYear (currentYear))
                    component.setForeground (new Color (56, 56, 196));
                if(animal.isBornInYear (currentYear))
                    component.setForeground (new Color (56, 56, 196));
            }
            
            return component;
        }
        catch (Throwable exc)
        {
            exc.printStackTrace ();
            return null;
        }
    }
    
    private Hashtable m_componentMap = new Hashtable ();
}
