/*
 * Renders cells of the animal search results table, where every non-null cell value is a
 * BeefAnimal and the column index picks which attribute to show. Each case builds its component
 * through RanchManagerRendererFactory. Columns that depend on time, owner and gender, use the
 * application's current year. After the switch the component is made opaque and gets the table's
 * selection colors when selected, or a white background otherwise.
 */
package com.renriRo.ranchManager.ui.beef.animalSearch;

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
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * This cell renderer is for the animal search results table. Not all columns contain objects, depending
 * on the table definition. So a custom table cell renderer keeps this issue contained.
 */
public class AnimalSearchTableCellRenderer implements TableCellRenderer
{

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
        // Null values get a blank centered label, which skips the year lookup and the selection
        // coloring below.
        if (value == null)
            return new JLabel ("", SwingConstants.CENTER);

        // Read once per cell so the owner and gender columns use the same year.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        JComponent component = null;
        switch (column)
        {
            case 0: // owner
                // Shows the animal's owner for the current year, not a fixed owner.
                Owner owner = ((BeefAnimal) value).getOwnerForYear(currentYear);
                component = RanchManagerRendererFactory.getOwnerRenderer(owner);
                break;

            case 1: // animal
                BeefAnimal animal = (BeefAnimal) value;
                component = RanchManagerRendererFactory.getAnimalRenderer(animal);
                break;

            case 2: // birth weight
                animal = (BeefAnimal) value;
                component = RanchManagerRendererFactory.getCenterLabel(animal.getBirthWeight());
                break;

            case 3: // birth date
                animal = (BeefAnimal) value;
                component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(animal.getBirthDate()));
                break;

            case 4: // letter for the birth year
                animal = (BeefAnimal) value;
                // A birth year of 0 is shown with the not-available label instead of being passed
                // to getCattleLetterForYear.
                if (animal.getBirthDate().getYear() == 0)
                    component = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
                else
                    component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getCattleLetterForYear(animal.getBirthDate().getYear()));
                break;

            case 5: // breed
                animal = (BeefAnimal) value;
                Breed breed = animal.getBreed();
                // Animals without a breed get an empty label.
                if (breed == null)
                    component = RanchManagerRendererFactory.getCenterLabel("");
                else
                    component = RanchManagerRendererFactory.getCenterLabel(breed.getDisplayName());
                break;

            case 6: // gender
                animal = (BeefAnimal) value;
                component = RanchManagerRendererFactory.getGenderLabel(animal, currentYear);
                break;
        }

        // Columns past 6 leave component null, so no coloring is applied and null is returned.
        if (component != null)
        {
            // Opaque must be set for the background color to be painted; unselected cells get
            // white rather than the table's own background.
            if (isSelected)
            {
                component.setOpaque(true);
                component.setBackground(table.getSelectionBackground());
                component.setForeground(table.getSelectionForeground());
            }
            else
            {
                component.setOpaque(true);
                component.setBackground(Color.white);
            }
        }

        return component;
    }
}
