/*
 * Renders cells of the printed herd sire table by building a new Swing component on every call.
 * For columns 0 to 6 each non-null value is cast to BeefAnimal, and the column picks what to show:
 * owner name, an animal cell, birth weight, birth date, a letter for the birth year, breed name,
 * or a panel of status icons. Owner, alive, treated, purchased and sold checks use the current
 * year from the application frame. Each returned component is opaque, painted white or with the
 * table's selection colors.
 */
package com.renriRo.ranchManager.ui.beef.herdSire;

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

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

////////////////////////////////////////////////////////////////////////////////////////////////////
/// @brief Print cell renderer for herd sire table
////////////////////////////////////////////////////////////////////////////////////////////////////
public class HerdSireTableCellPrintRenderer implements TableCellRenderer {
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
    	// Returns before the frame is queried or any cast is made, so empty cells need no
    	// BeefAnimal.
    	if (value == null){
    		return new JLabel("",SwingConstants.CENTER);
    	}
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        JComponent component = null;
        switch (column) {
            case 0: {
                BeefAnimal animal = (BeefAnimal) value;
                Owner owner = animal.getOwnerForYear(year);
                // An animal with no owner for the current year shows an empty label instead of
                // calling getDisplayName.
                component =  new JLabel(owner==null?"":owner.getDisplayName(),SwingConstants.CENTER);
                break;
            }
            case 1: {
            	BeefAnimal animal = ((BeefAnimal) value);
            	component = (new BeefAnimalTableCell(animal));
                break;
            }
            case 2: {
            	BeefAnimal animal = ((BeefAnimal) value);
            	component = (new JLabel(animal.getBirthWeight(),SwingConstants.CENTER));
                break;
            }
            case 3: {
            	BeefAnimal animal = ((BeefAnimal) value);
            	component = (new JLabel(RanchCalculator.getDateString(animal.getBirthDate()),SwingConstants.CENTER));
                break;
            }
            case 4: {
            	BeefAnimal animal = ((BeefAnimal) value);
            	// Only the year part of the birth date is passed to RanchCalculator, so the month
            	// and day have no effect on this column.
            	component = (new JLabel(RanchCalculator.getCattleLetterForYear(animal.getBirthDate().getYear()),SwingConstants.CENTER));
                break;
            }
            case 5: {
            	BeefAnimal animal = ((BeefAnimal) value);
                Breed breed = animal.getBreed();
                if (breed == null) {
                	component = (new JLabel(""));
                }
                else {
                	component = (new JLabel(breed.getDisplayName(), SwingConstants.CENTER));
                }
                break;
            }
            case 6:{
            	FlowLayout fl = new FlowLayout();
                fl.setHgap(0);
                // FlowLayout adds the vertical gap above and below the row, so with -2 the panel's
                // preferred height is 4 pixels less than its tallest icon, and zero horizontal gap
                // puts the icons edge to edge.
                fl.setVgap(-2);
                component = new JPanel(fl);
                BeefAnimal animal = ((BeefAnimal) value);
           		// Icons are added in a fixed order (death, inbred, treated, purchased, sold,
           		// marked, twin), so any subset keeps that left-to-right order; the death icon
           		// tests the year after the current one.
           		if ( !animal.isAlive(year+1) ) {
           			JLabel icon;
           			icon = new JLabel(UIConstants.loadImage("I_DEATH_EVENT"));
           			component.add(icon);
           		}	
           		if ( animal.isInbred() ) {
           			JLabel icon = new JLabel(UIConstants.loadImage("I_INBRED"));
           			component.add(icon);
           		}
          		if ( animal.wasTreatedInYear(year) ) {            			
          			JLabel icon = new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL"));
          			component.add(icon);
          		}
            	if ( animal.isPurchasedInYear(year) ) {
            		JLabel icon = new JLabel(UIConstants.loadImage("I_BUY_EVENT"));
            		component.add(icon);
            	}
            	if ( animal.isSoldInYear(year) ) {
            		JLabel icon = new JLabel(UIConstants.loadImage("I_SELL_EVENT"));
            		component.add(icon);
            	}
            	if ( animal.getMarkAnimal() ) {                    
            		JLabel icon = new JLabel(UIConstants.loadImage("I_CHECK_MARK"));
            		component.add(icon);
            	}  
            	if ( animal.isTwin() ) {
            		JLabel icon = new JLabel(UIConstants.loadImage("I_TWIN"));
            		component.add(icon); 
            	}          
            	break;
            }	
        }
        // Columns outside 0 to 6 leave component null, and that null is returned without coloring.
        if ( component != null ) {
            if ( isSelected ) {
                component.setOpaque(true);
                component.setBackground(table.getSelectionBackground());
                component.setForeground(table.getSelectionForeground());
            } else {
                component.setOpaque(true);
                // Opaque is set in both branches because Swing only paints a component's
                // background when it is opaque.
                component.setBackground(Color.white);
            }
        }
        return component;
    }
}
