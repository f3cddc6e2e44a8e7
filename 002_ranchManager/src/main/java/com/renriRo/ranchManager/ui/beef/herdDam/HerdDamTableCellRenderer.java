/*
 * Renders each cell of the on-screen herd dam table from a BeefAnimal, handing component creation
 * to RanchManagerRendererFactory instead of building labels here. Columns 0 to 6 map to owner,
 * animal, birth weight, birth date, cattle letter, breed and notes, with year-dependent values
 * taken from the application frame's current year. A shared step then applies selection or white
 * backgrounds and heifer or yearling text colors. The whole body sits in a try block.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdDamTableCellRenderer implements TableCellRenderer
{
	
	/**
	 * Constructor 
	 */
	///////////////////////////////////////////////////////////////////////////////////
	public HerdDamTableCellRenderer() 
	{
		super();
	}
	

    /**
     * Return the cell render
     * 
     */
    ///////////////////////////////////////////////////////////////////////////////////
    public Component getTableCellRendererComponent(JTable table, Object value, 
            boolean isSelected, boolean hasFocus, int row, int column) 
    {
        // Any throwable, including a failed cast of a value that is not a BeefAnimal, is printed
        // and turns into a null component instead of reaching the table.
        try 
        {
            if (value == null)
                return new JLabel("", JLabel.CENTER);
            
            JComponent componentToReturn = null;
            
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

            switch(column)
            {
                case 0:
                {
                    // The owner may be null; it goes to the factory unchecked.
                    Owner owner = ((BeefAnimal)value).getOwnerForYear(currentYear);
                    componentToReturn = RanchManagerRendererFactory.getOwnerRenderer(owner);
                    break;
                }
                case 1:
                {
                    BeefAnimal animal = (BeefAnimal)value;
                    componentToReturn = RanchManagerRendererFactory.getAnimalRenderer(animal);
                    break;
                }
                case 2:
                {
                    BeefAnimal animal = (BeefAnimal)value;
                    
                    componentToReturn = RanchManagerRendererFactory.getCenterLabel(animal.getBirthWeight());
                    
                    break;
                }
                case 3:
                {
                    BeefAnimal animal = (BeefAnimal)value;
                    
                    componentToReturn = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(animal.getBirthDate()));
                    
                    break;
                }
                case 4:
                {
                    BeefAnimal animal = (BeefAnimal)value;

                    // A birth year of 0 shows the not-available string instead of a cattle letter.
                    if (animal.getBirthDate().getYear() == 0)
                        componentToReturn = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
                    else
                        componentToReturn = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getCattleLetterForYear(animal.getBirthDate().getYear()));

                    break;
                }
                case 5:
                {
                    BeefAnimal animal = (BeefAnimal)value;
                    Breed breed = animal.getBreed();
                    
                    if (breed == null)
                    {
                        componentToReturn = RanchManagerRendererFactory.getEmptyLabel();
                    }
                    else
                        componentToReturn = RanchManagerRendererFactory.getCenterLabel(breed.getDisplayName());

                    break;
                }
                case 6:
                {
                    // Notes are built for the current year, with the three flags passed to the
                    // factory as they stand.
                    componentToReturn = RanchManagerRendererFactory.getNotesLabel((BeefAnimal)value, currentYear, true, false, false);
                    break;
                }

            }
            
            // Columns past 6 leave no component and return null without coloring.
            if (componentToReturn != null)
            {
                // These settings change whatever component the factory returned, so they must run
                // after the switch.
                if(isSelected)
                {
                    componentToReturn.setOpaque(true);
                    componentToReturn.setBackground(table.getSelectionBackground());
                    componentToReturn.setForeground(table.getSelectionForeground());
                }
                else
                {
                    componentToReturn.setOpaque(true);
                    componentToReturn.setBackground(Color.white);
                }
                
                /* Highlight heifers */
                if(((BeefAnimal)value).isHeiferForYear(currentYear))
                {
                    componentToReturn.setForeground(new Color(56,152,56));
                }			
                
                /* Highlight yearlings */
                if(((BeefAnimal)value).isYearlingForYear(currentYear))
                {
                    componentToReturn.setForeground(new Color(56,56,196));
                }			
            }
                
            return componentToReturn;
        } 
        catch (Throwable exc) 
        {
            exc.printStackTrace();
            return null;
        }
    }
    
    private Hashtable m_componentMap = new Hashtable();
}
