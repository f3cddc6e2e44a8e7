package com.renriRo.ranchManager.ui.goat.calfCrop;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.GoatAnimalTableCell;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer for the goat animal calf crop table.
 */
public class CalfCropTableCellPrintRenderer implements TableCellRenderer {

    /**
     * Returns the cell rendering object to 'render' the calf crop table cell specified.
     *
     * @param  table      The JTable that is asking the renderer to draw; can be null.
     * @param  value      The value of the cell to be rendered.  It is up to the
     *                    specific renderer to interpret and draw the value.  For example,
     *                    if value is the string "true", it could be rendered as a string
     *                    or it could be rendered as a check box that is checked.  null is a
     *                    valid value.
     * @param  isSelected True if the cell is to be rendered with the selection highlighted;
     *                    otherwise false.
     * @param  hasFocus   If true, render cell appropriately.  For example, put a special
     *                    border on the cell, if the cell can be edited, render in the color
     *                    used to indicate editing.
     * @param  row        The row index of the cell being drawn.  When drawing the header,
     *                    the value of row is -1.
     * @param  column     The column index of the cell being drawn.
     * @return A component whose paint() method will render the specified value.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                   int column) {

        // Starts as null so a column index outside 0..7 falls through the switch and the method
        // returns null.
        JComponent rendererComponent = null;

        // If there is no value present, return an empty label
        if (value == null)
            return new JLabel("", JLabel.CENTER);

        // Every column that depends on the year reads the same current year, so the cells of one
        // row stay consistent with each other.
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        // Every cell holds the whole GoatAnimal object, and the column index decides which part of
        // it is drawn.
        switch (column) {

            case 0:
                // A missing owner is shown as an empty label rather than causing a failure.
                GoatAnimal animal = (GoatAnimal) value;
                Owner owner = animal.getOwnerForYear(year);
                rendererComponent = new JLabel((owner == null ? "" : owner.getDisplayName()), JLabel.CENTER);
                break;

            case 1:
                animal = (GoatAnimal) value;
                // The birth date is passed through the shared date formatter so it matches other
                // date columns.
                rendererComponent = new JLabel(RanchCalculator.getDateString(animal.getBirthDate()), JLabel.CENTER);
                break;

            case 2:
                animal = (GoatAnimal) value;
                // The identifier column uses the shared animal cell component instead of a plain
                // label.
                rendererComponent = new GoatAnimalTableCell(animal);
                break;

            case 3:
                animal = (GoatAnimal) value;

                // Gender 0 and any value other than 0 or 1 map directly to their gender strings.
                if (animal.getGender() == 0)
                    rendererComponent = new JLabel(UIConstants.loadGenderString(0), JLabel.CENTER);
                else if (animal.getGender() == 1) {
                    // Gender 1 is shown as a heifer when the animal counts as one for the current
                    // year, and otherwise under its plain gender label.
                    if (animal.isHeiferForYear(year))
                        rendererComponent = new JLabel(UIConstants.loadString("S_HEIFER"), JLabel.CENTER);
                    else
                        rendererComponent = new JLabel(UIConstants.loadGenderString(1), JLabel.CENTER);
                } else
                    rendererComponent = new JLabel(UIConstants.loadGenderString(2), JLabel.CENTER);

                break;

            case 4:
                animal = (GoatAnimal) value;
                // Animals without a recorded sire get an empty label, which is left-aligned unlike
                // the other labels.
                GoatAnimal sire = animal.getSire();
                if (sire == null)
                    rendererComponent = new JLabel("");
                else
                    rendererComponent = new GoatAnimalTableCell(sire);
                break;

            case 5:
                animal = (GoatAnimal) value;
                // Animals without a recorded dam get an empty, left-aligned label.
                GoatAnimal dam = animal.getDam();
                if (dam == null)
                    rendererComponent = new JLabel("");
                else
                    rendererComponent = new GoatAnimalTableCell(dam);
                break;

            case 6:
                animal = (GoatAnimal) value;
                // Reuses the dam variable declared in the previous case, since all cases share one
                // switch scope.
                dam = animal.getDam();
                if (dam == null)
                    rendererComponent = new JLabel("");
                else {
                    // A dam whose birth year is 0 has no usable birth date, so the age column
                    // shows the not-available label instead of a computed age.
                    if (dam.getBirthDate().getYear() == 0)
                        rendererComponent = new JLabel(UIConstants.loadString("S_NA_LABEL"), JLabel.CENTER);
                    else {
                        // Get the age of the dam.  This depends on the overall year
                        int age = dam.getAgeForYear(year);
                        // Appending an empty string turns the integer age into the label text; for
                        // example, 4 becomes "4".
                        rendererComponent = new JLabel(age + "", JLabel.CENTER);
                    }
                }

                break;

            case 7:
                // A vertical gap of -2 packs the icon row tightly enough to fit the fixed
                // 110-pixel mark column set by the model.
                FlowLayout layout = new FlowLayout();
                layout.setHgap(0);
                layout.setVgap(-2);
                // The panel collects one icon per condition that holds, in a fixed order, so
                // several icons can appear together.
                rendererComponent = new JPanel(layout);

                // Icon Indicator Logic
                animal = (GoatAnimal) value;

                // If the animal died during the year then we need to put a death icon on it.
                if (!animal.isAlive(year + 1)) {
                    // The animal is checked as alive at the start of the following year, so an
                    // animal that died at any time during the current year gets the death icon.
                    JLabel label = new JLabel(UIConstants.loadImage("I_DEATH_EVENT"));
                    rendererComponent.add(label);
                }

                // If the animal is inbred then we need to put an icon on it.
                if (animal.isInbred()) {
                    // Inbreeding does not depend on the year, unlike the death, birth, treatment,
                    // purchase and sale icons.
                    JLabel label = new JLabel(UIConstants.loadImage("I_INBRED"));
                    rendererComponent.add(label);
                }

                // If the animal birthed this year then we need to put a calving icon on it.
                if (animal.hasBirthedInYear(year)) {
                    JLabel label = new JLabel(UIConstants.loadImage("I_CALVE"));
                    rendererComponent.add(label);
                }

                // If the animal was treated in the current year, then display a treatment icon.
                if (animal.wasTreatedInYear(year)) {
                    JLabel label = new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL"));
                    rendererComponent.add(label);
                }

                // If the animal was acquired in the current year, then display a purchase icon.
                if (animal.isPurchasedInYear(year)) {
                    JLabel label = new JLabel(UIConstants.loadImage("I_BUY_EVENT"));
                    rendererComponent.add(label);
                }

                // If the animal is sold in the current year, then display a sale icon.
                if (animal.isSoldInYear(year)) {
                    JLabel label = new JLabel(UIConstants.loadImage("I_SELL_EVENT"));
                    rendererComponent.add(label);
                }

                // If the animal is marked, then display the mark icon.
                if (animal.getMarkAnimal()) {
                    // The mark and mark-for-sale icons reflect flags stored on the animal, not
                    // events from the current year.
                    JLabel label = new JLabel(UIConstants.loadImage("I_CHECK_MARK"));
                    rendererComponent.add(label);
                }

                // If the animal is a twin then we need to put a Twin icon on it.
                if (animal.isTwin()) {
                    // The twin, triplet and quadruplet checks are independent, so more than one of
                    // these icons can be added if several are true.
                    JLabel label = new JLabel(UIConstants.loadImage("I_TWIN"));
                    rendererComponent.add(label);
                }

                // If the animal is a triplet then we need to put a Triplet icon on it.
                if (animal.isTriplet()) {
                    JLabel label = new JLabel(UIConstants.loadImage("I_TRIPLET"));
                    rendererComponent.add(label);
                }

                // If the animal is a quadruplet then we need to put a Quadruplet icon on it.
                if (animal.isQuadruplet()) {
                    JLabel label = new JLabel(UIConstants.loadImage("I_QUADRUPLET"));
                    rendererComponent.add(label);
                }

                // If the animal is marked for sale, then display the mark for sale icon.
                if (animal.getMarkForSale()) {
                    JLabel label = new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL"));
                    rendererComponent.add(label);
                }


                // Any column index above 7 leaves the component null.
                break;
        } // End switch


        // The check only matters for an unknown column index, because every case from 0 to 7
        // assigns a component.
        if (rendererComponent != null) {

            // Keep the component opaque if it is selected
            if (isSelected)
                rendererComponent.setOpaque(true);

                // Otherwise, use a white background
            else {
                // Both branches set the component opaque; only an unselected cell is also given a
                // white background.
                rendererComponent.setOpaque(true);
                rendererComponent.setBackground(Color.white);
            }
        }


        return rendererComponent;
    }
}
