/*
 * Renders each cell of the unmanaged-animals table for printing as a plain JLabel built directly
 * from the row's BeefAnimal, with the column index choosing which field is shown. The owner and
 * gender columns depend on the current year read from the application frame, so the same animal
 * can print differently in another year. Selected cells take the table's selection colors, and
 * other cells get an opaque white background.
 */
package com.renriRo.ranchManager.ui.beef.unmanagedAnimals;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class UnmanagedAnimalsTableCellPrintRenderer implements TableCellRenderer {

public UnmanagedAnimalsTableCellPrintRenderer() {
    super();
}
/**
 * The model passes the whole BeefAnimal as the value for every column, so each case casts value
 * and picks one field. A null value returns an empty centered label before the year is looked up.
 */
public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, 
                                               int row, int column) {
  
    if(value==null) {
       return new JLabel("", JLabel.CENTER);
    }
    
    //Get the year from the application frame
    int newYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
   
    JComponent item = null;               
    switch (column) {
        case 0:
            BeefAnimal localAnimal = (BeefAnimal)value;
            // The owner is looked up for the current year, and no owner for that year prints an
            // empty string.
            Owner animalOwner = localAnimal.getOwnerForYear(newYear);
            item = (new JLabel(((animalOwner==null)?"":animalOwner.getDisplayName()), JLabel.CENTER));
            break;            
        case 1:           
            BeefAnimal currentAnimal = (BeefAnimal)value;
            item = (new JLabel(currentAnimal.getDisplayName(), JLabel.CENTER));
            break;
        case 2:
            currentAnimal = (BeefAnimal)value;
            item = (new JLabel(currentAnimal.getBirthWeight(), JLabel.CENTER));
            break;
        case 3:
            currentAnimal = (BeefAnimal)value;
            item = (new JLabel(RanchCalculator.getDateString(currentAnimal.getBirthDate()), JLabel.CENTER));
            break;
        case 4:
            currentAnimal = (BeefAnimal)value;
            // The year letter is derived from the birth year alone, and a birth year of 0 is
            // passed to getCattleLetterForYear as is.
            item = (new JLabel(RanchCalculator.getCattleLetterForYear(currentAnimal.getBirthDate().getYear()), JLabel.CENTER));
            break;
        case 5:
            currentAnimal = (BeefAnimal)value;
            Breed animalBreed = currentAnimal.getBreed();
            // A missing breed gives an empty label.
            if(animalBreed == null) {
                item = (new JLabel(""));
            }
            else {
               item = (new JLabel(animalBreed.getDisplayName(), JLabel.CENTER));
            }    
            break;
        case 6:
            currentAnimal = (BeefAnimal)value;

            // Gender code 0 maps to gender string 0, and any code other than 0 or 1 maps to gender
            // string 2. Code 1 shows the S_HEIFER text when isHeiferForYear holds for the current
            // year, and gender string 1 otherwise.
            if (currentAnimal.getGender()==0) {
               item = (new JLabel(UIConstants.loadGenderString(0)));
            }
            else {
               if (currentAnimal.getGender()==1) { 
                  if (currentAnimal.isHeiferForYear(newYear)) {
                     item = (new JLabel(UIConstants.loadString("S_HEIFER"))); 
                  }
                  else {    
                     item = (new JLabel(UIConstants.loadGenderString(1)));
                  }
               }
               else {
                  item = (new JLabel(UIConstants.loadGenderString(2)));
               }
            }   
            break;           
         default:
            break;
    }
    
    // Columns past 6 leave item null, so styling is skipped and null is returned. setOpaque is
    // needed because a JLabel paints no background otherwise.
    if (item != null) {
        if (isSelected) {
            item.setOpaque(true);
            item.setBackground(table.getSelectionBackground());
            item.setForeground(table.getSelectionForeground());
        }
        else {
            item.setOpaque(true);
            // Only the background is set here, so the foreground stays at the label's default.
            item.setBackground(Color.white);
        }
    }
    
    return item;
}
}
