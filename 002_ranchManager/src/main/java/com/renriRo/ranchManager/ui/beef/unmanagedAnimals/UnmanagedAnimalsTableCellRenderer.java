/*
 * Renders the on-screen cells of the unmanaged-animals table. RanchManagerRendererFactory chooses
 * the component for each column, and this renderer then applies selection and status colors. Every
 * cell receives the row's full BeefAnimal from the model. The current year from the application
 * frame drives the owner, gender and alive checks. Animals not alive in that year are drawn with
 * an orange-red foreground in all seven columns.
 */
package com.renriRo.ranchManager.ui.beef.unmanagedAnimals;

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
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class UnmanagedAnimalsTableCellRenderer implements TableCellRenderer {

public UnmanagedAnimalsTableCellRenderer() {
    super();
}
/**
 * A null value yields an empty centered label before any cast to BeefAnimal.
 */
public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, 
                                               int row, int column) {    
    if(value==null) {
       return new JLabel("", JLabel.CENTER);
    }
    
    //Get the year from the application frame
    int newYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
  
    if(value==null) {
       return new JLabel("", JLabel.CENTER);
    }
    
    JComponent item = null;               
    
    switch (column) {        
        case 0:
           // Whatever getOwnerForYear returns for the current year, including null, is handed to
           // the factory.
           Owner animalOwner = ((BeefAnimal)value).getOwnerForYear(newYear);
           item = RanchManagerRendererFactory.getOwnerRenderer(animalOwner);
           break;
        case 1:           
           BeefAnimal animal = (BeefAnimal)value;           
           item = RanchManagerRendererFactory.getAnimalRenderer(animal);
           break;
        case 2:
           animal = (BeefAnimal)value;
           item = RanchManagerRendererFactory.getCenterLabel(animal.getBirthWeight());        
           break;
        case 3:
           animal = (BeefAnimal)value;
           item = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(animal.getBirthDate()));        
           break;
        case 4:
           animal = (BeefAnimal)value;
           // A birth year of 0 shows the S_NA_LABEL text instead of a year letter.
           if(animal.getBirthDate().getYear()==0) {
              item = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
           }
           else {
              item = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getCattleLetterForYear(animal.getBirthDate().getYear()));
           }
           break;
        case 5:
           animal = (BeefAnimal)value;
           Breed animalBreed = animal.getBreed();
           // A missing breed uses the factory's empty label.
           if(animalBreed==null) {
              item = RanchManagerRendererFactory.getEmptyLabel();
           }
           else {
              item = RanchManagerRendererFactory.getCenterLabel(animalBreed.getDisplayName());
           }
           break;        
        case 6:
           animal = (BeefAnimal)value;           
           // The factory gets the year along with the animal, so the gender text can vary from
           // year to year.
           item = RanchManagerRendererFactory.getGenderLabel(animal,newYear);
           break;           
         default:
            break;
    }
    
    // The background is set for both selection states, but the foreground changes only for animals
    // that are not alive. A selected living animal keeps the label's own foreground.
    if (item != null) {
        if (isSelected) {
            item.setOpaque(true);
            item.setBackground(table.getSelectionBackground());
        }
        else {
            item.setOpaque(true);
            item.setBackground(Color.white);
        }
       
        if(value != null) {
            BeefAnimal localAnimal = (BeefAnimal)value;
            if(!localAnimal.isAlive(newYear)) {
                // Not alive in the current year means the text is drawn in RGB 255, 78, 0.
                item.setForeground(new Color(255,78,0));
            }
        }
    }
    return item;
}
}
