/*
 * Renders each cell of the printed herd dam table from a BeefAnimal, building a new component on
 * every call instead of reusing one. The column index picks what is shown: owner, animal cell,
 * birth weight, birth date, cattle letter, breed, and a row of status icons. Every year-dependent
 * value uses the current year read from the application frame. After the switch, every component
 * gets an opaque background, selection colors or white, and then a heifer or yearling text color.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.BeefAnimalTableCell;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdDamTableCellPrintRenderer implements TableCellRenderer
{
	
	/**
	 * Constructor 
	 */
	///////////////////////////////////////////////////////////////////////////////////
	public HerdDamTableCellPrintRenderer() 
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
        // Null gives an empty centered label before any cast; any other value must be a BeefAnimal
        // in every column, since the coloring below casts it regardless of column.
        if (value == null)
            return new JLabel("", JLabel.CENTER);
        
        JComponent componentToReturn = null;
        
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        switch(column)
        {
            case 0:
            {
                // Create the label to hold the value
                BeefAnimal animal = (BeefAnimal)value;
                
                Owner owner = animal.getOwnerForYear(currentYear);
                // An animal with no owner for the year prints a blank name.
                String name = owner == null ? "" : owner.getDisplayName();
                
                JLabel label = new JLabel(name, JLabel.CENTER);
                
                componentToReturn = label;

                break;
            }
            case 1:
            {
                BeefAnimal animal = (BeefAnimal)value;
                BeefAnimalTableCell cell = new BeefAnimalTableCell(animal);

                componentToReturn = cell;

                break;
            }
            case 2:
            {
                BeefAnimal animal = (BeefAnimal)value;
                
                JLabel label = new JLabel(animal.getBirthWeight(), JLabel.CENTER);
                
                componentToReturn = label;
                
                break;
            }
            case 3:
            {
                BeefAnimal animal = (BeefAnimal)value;
                
                JLabel label = new JLabel(RanchCalculator.getDateString(animal.getBirthDate()), JLabel.CENTER);
                
                componentToReturn = label;
                
                break;
            }
            case 4:
            {
                BeefAnimal animal = (BeefAnimal)value;
                
                // The letter is looked up from the birth year alone.
                JLabel label = new JLabel(RanchCalculator.getCattleLetterForYear(animal.getBirthDate().getYear()), JLabel.CENTER);
                
                componentToReturn = label;
                
                break;
            }
            case 5:
            {
                BeefAnimal animal = (BeefAnimal)value;
                Breed breed = animal.getBreed();
                
                // A missing breed yields an empty label with JLabel's default alignment instead of
                // a centered one.
                if (breed == null)
                {
                    JLabel label = new JLabel("");
                    componentToReturn = label;
                    break;
                }
                    
                
                JLabel label = new JLabel(breed.getDisplayName(), JLabel.CENTER);
                
                componentToReturn = label;

                break;
            }
            case 6:
            {
                // Zero horizontal gap packs icons side by side, and the negative vertical gap
                // shifts them 2 pixels up inside the panel.
                FlowLayout layout = new FlowLayout();
                layout.setHgap(0);
                layout.setVgap(-2);
                
                JPanel panel = new JPanel(layout);
                
                /* Add an icon for status if applicable */
                BeefAnimal animal = (BeefAnimal)value;
                    
                // Death is checked against the year after the current one, not the current year
                // itself.
                if (animal.isAlive(currentYear + 1) == false)
                {
                    JLabel icon = new JLabel(UIConstants.loadImage("I_DEATH_EVENT"));
                    panel.add(icon);
                }
                
                // Each remaining test adds its icon independently in this fixed order, so an
                // animal can show several icons or none, leaving an empty panel.
                if (animal.isInbred())
                {
                    JLabel icon = new JLabel(UIConstants.loadImage("I_INBRED"));
                    panel.add(icon);
                }
                
                if (animal.hasCalvedInYear(currentYear))
                {
                    JLabel icon = new JLabel(UIConstants.loadImage("I_CALVE"));
                    panel.add(icon);
                }
                
                if (animal.wasTreatedInYear(currentYear))
                {
                    JLabel icon = new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL"));
                    panel.add(icon);
                }
                
                if (animal.wasAIedInYear(currentYear))
                {
                    JLabel icon = new JLabel(UIConstants.loadImage("I_AI_EVENT"));
                    panel.add(icon);
                }
                
                if (animal.isPurchasedInYear(currentYear))
                {
                    JLabel icon = new JLabel(UIConstants.loadImage("I_BUY_EVENT"));
                    panel.add(icon);
                }
                
                if (animal.isSoldInYear(currentYear))
                {
                    JLabel icon = new JLabel(UIConstants.loadImage("I_SELL_EVENT"));
                    panel.add(icon);
                }
                
                if (animal.getMarkAnimal())
                {
                    JLabel icon = new JLabel(UIConstants.loadImage("I_CHECK_MARK"));
                    panel.add(icon);
                }

                if (animal.isTwin())
                {
                    JLabel icon = new JLabel(UIConstants.loadImage("I_TWIN"));
                    panel.add(icon);
                }
                
                componentToReturn = panel;

                break;
            }
        }
        
        // Any column past 6 leaves no component, skips the coloring and returns null.
        if (componentToReturn != null)
        {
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
            if(((BeefAnimal)value).getBirthDate().getYear() + 1 == currentYear)
            {
                componentToReturn.setForeground(new Color(56,56,196));
            }			
        }
            
        return componentToReturn;
    }
    
    private Hashtable m_componentMap = new Hashtable();
}
