/*
 * Renders cells of the on-screen herd sire table with the same column layout as the print
 * renderer, but takes each component from RanchManagerRendererFactory instead of building labels
 * directly. For columns 0 to 6 the value is cast to BeefAnimal; column 4 shows a not-available
 * text when the birth year is 0, and column 6 is a notes panel the factory builds. After the
 * selection or white background is applied, animals that are yearlings in the current year get a
 * blue foreground.
 */
package com.renriRo.ranchManager.ui.beef.herdSire;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

////////////////////////////////////////////////////////////////////////////////////////////////////
/// @brief Cell renderer for herd sire table
////////////////////////////////////////////////////////////////////////////////////////////////////
public class HerdSireTableCellRenderer implements TableCellRenderer {
    /////////////////////////////////////////
    /// @brief return the render for the component
    ///
    /// @param table the table to render
    /// @param value the object to render
    /// @param isSelected whether the row is selected
    /// @param hasFocus whether the component has focus
    /// @param row the row to render
    /// @param column the column to render
    /// @return the render for the bull table.
    /////////////////////////////////////////
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	if (value == null){
    		return new JLabel("", SwingConstants.CENTER);
    	}
        // Read only after the first null check, so empty cells skip the frame lookup; the year
        // feeds the owner lookup, the notes panel and the yearling test.
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        JComponent component = null;
        if (value == null){
        	return new JPanel();
        }
        switch (column) {
            case 0: {
                Owner owner = (((BeefAnimal) value).getOwnerForYear(year));
                component =  RanchManagerRendererFactory.getOwnerRenderer(owner);
                break;
            }

            case 1: {
            	BeefAnimal animal = (BeefAnimal) value;
            	component = RanchManagerRendererFactory.getAnimalRenderer(animal);
                break;
            }

            case 2: {
            	BeefAnimal animal = (BeefAnimal) value;
                component = RanchManagerRendererFactory.getCenterLabel(animal.getBirthWeight());
                break;
            }

            case 3: {
            	BeefAnimal animal = (BeefAnimal) value;
                component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(animal.getBirthDate()));
                break;
            }

            case 4: {
            	BeefAnimal animal = (BeefAnimal) value;
                // A birth year of 0 shows the localized not-available text instead of asking
                // RanchCalculator for a letter.
                if ( animal.getBirthDate().getYear() == 0 )
                	component = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
                else{
                component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getCattleLetterForYear(animal.getBirthDate().getYear()));
                }
                break;
            }

            case 5: {
            	BeefAnimal animal = (BeefAnimal) value;
                Breed breed = animal.getBreed();
                if (breed == null) {
                    component = RanchManagerRendererFactory.getEmptyLabel();
                }
                else {
                	component = RanchManagerRendererFactory.getCenterLabel(breed.getDisplayName());
                }
                break;
            }

            case 6:{
            	// The factory builds the whole icon panel from the animal, the current year and
            	// three fixed flags.
            	component = RanchManagerRendererFactory.getNotesLabel((BeefAnimal) value, year, true, false, false);
            	break;
            }
            
            // Any other column leaves component null, which is returned as is with no coloring or
            // yearling test.
            default:{
            	break;
            }
        }
        
        if ( component != null ) { 
            if ( isSelected ) {
                component.setOpaque(true);
                component.setBackground(table.getSelectionBackground());
                component.setForeground(table.getSelectionForeground());
            } else {
                
            	// Opaque is needed in both branches for the set background to be painted.
            	component.setOpaque(true);
                component.setBackground(Color.white);
            }
            // yearlings are drawn in blue
            if (((BeefAnimal)value).isYearlingForYear(year))
            	component.setForeground(new Color(56,56,196));
        }
        return component;
    }
}
