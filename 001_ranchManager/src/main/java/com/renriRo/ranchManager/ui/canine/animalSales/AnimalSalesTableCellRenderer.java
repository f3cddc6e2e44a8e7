/*
 * Picks a display component for one table cell by column index, in the order of the seven columns
 * that AnimalSalesTableModel names. These are current-year owner, animal id, birth weight, birth
 * date, birth-year letter, breed and gender. Components come from RanchManagerRendererFactory and
 * are then coloured for the selection state.
 */
package com.renriRo.ranchManager.ui.canine.animalSales;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders one cell of the pending sales table. Every column receives the whole CanineAnimal as its
 * value, so the column index alone decides which field is shown.
 */
public class AnimalSalesTableCellRenderer  implements TableCellRenderer
{
  //fulfill the TableCellRenderer interface
  public Component getTableCellRendererComponent(
    JTable table, Object value, boolean isSelected,
    boolean hasFocus, int row, int column)
  {
    // A null value gets a plain centred empty label, without the selection colouring applied
    // below.
    if (value == null)
      return new JLabel("", SwingConstants.CENTER);

    //modify display based on selected value
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

    JComponent component = null;
    CanineAnimal animal = null;
    switch (column){
      // The owner shown is the one for the application's current year, not the animal's base
      // owner.
      case 0: //owner
        Owner owner = ( (CanineAnimal) value).getOwnerForYear(currentYear);
        component = RanchManagerRendererFactory.getOwnerRenderer(owner);
        break;

      case 1: //id
        animal = ( (CanineAnimal) value);
        component = RanchManagerRendererFactory.getCanineAnimalRenderer(animal);
        break;

      case 2: //birth weight
        animal = ( (CanineAnimal) value);
        component = RanchManagerRendererFactory.getCenterLabel(animal.getBirthWeight());
        break;

      case 3: //birth date
        animal = ( (CanineAnimal) value);
        component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.
          getDateString(animal.getBirthDate()));
        break;

      case 4: //year
        animal = ( (CanineAnimal) value);
        // A birth year of 0 means no known birth date, so the cell shows the N/A label rather than
        // a year letter.
        if (animal.getBirthDate().getYear() == 0) {
          component = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
        } else {
          component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.
          getCanineLetterForYear(animal.getBirthDate().getYear()));
          }
        break;

      case 5: //breed
        animal = ( (CanineAnimal) value);
        Breed breed = animal.getBreed();
        // An animal without a breed gets an empty centred label, so the cell still paints its
        // background.
        if (breed == null) {
          component = RanchManagerRendererFactory.getCenterLabel("");
        } else {
          component = RanchManagerRendererFactory.getCenterLabel(breed.getDisplayName());
        }
        break;

      case 6: //gender
        animal = ( (CanineAnimal) value);
        component = RanchManagerRendererFactory.getCanineGenderLabel(animal, currentYear);
        break;

      // Columns past 6 leave component null, so null is returned and no colouring is done.
      default:
        break;

    }

    //modify display based on selection state
    if (component != null) {
      // setOpaque(true) is needed for the background to paint. Selected cells take both table
      // selection colours, while unselected cells get a white background but keep the foreground
      // the factory set.
      if (isSelected)
      {
        component.setOpaque(true);
        component.setBackground(table.getSelectionBackground());
        component.setForeground(table.getSelectionForeground());
      } else {
        component.setOpaque(true);
        component.setBackground(Color.white);
      }
    }
    return component;
  }
}
