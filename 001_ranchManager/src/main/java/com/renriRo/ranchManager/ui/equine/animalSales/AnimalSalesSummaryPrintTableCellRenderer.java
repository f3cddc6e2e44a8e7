/*
 * Builds one printable cell for a nine-column sales summary row. The table passes the same
 * EquineAnimal as the value for every column, and the column index decides which field is shown.
 * The sale columns read only the first sale event of the year currently selected in the
 * application frame. After the switch, each label that was built is made opaque and given either
 * the table's selection colors or a white background. Any column index outside 0 to 8 returns
 * null.
 */
package com.renriRo.ranchManager.ui.equine.animalSales;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.SaleEvent;
import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.EquineAnimalTableCell;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders one sales-summary row per EquineAnimal for printing, building plain centered labels
 * directly rather than using the shared renderer factory.
 */
public class AnimalSalesSummaryPrintTableCellRenderer implements TableCellRenderer
{
	public AnimalSalesSummaryPrintTableCellRenderer()
	{
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{

		// A null value gets an empty centered label, so the year lookup and the casts below are
		// never reached.
		if (value == null)
			return new JLabel("", JLabel.CENTER);

		// The year is read again on every call, so the owner, sale, age and heifer columns follow
		// whatever year the frame is showing at print time.
		int currentYear = RanchManagerApplication.getApplicationFrame()
				.getCurrentYear();

		// Stays null for column indexes other than 0 to 8, which also skips the styling below.
		JComponent renderer = null;

		switch (column)
		{
			case 0:
			{
				Owner owner = ((EquineAnimal) value).getOwnerForYear(currentYear);
				renderer = new JLabel(owner == null ? "" : owner
						.getDisplayName(), JLabel.CENTER);
				break;
			}
			case 1:
			{
				EquineAnimal animal = ((EquineAnimal) value);
				renderer = new EquineAnimalTableCell(animal);
				break;
			}
			case 2:
			{
				EquineAnimal animal = (EquineAnimal) value;
				// Only sales[0] is shown; an empty array gives "N/A". Columns 3 and 4 repeat this
				// lookup on their own.
				SaleEvent[] sales = animal.getSoldEventsForYear(currentYear);
				if (sales.length != 0)
				{
					renderer = new JLabel(RanchCalculator
							.getDateString(sales[0].getEventDate()),
							JLabel.CENTER);
					break;
				}
				renderer = new JLabel("N/A", JLabel.CENTER);
				break;
			}
			case 3:
			{
				EquineAnimal animal = (EquineAnimal) value;
				SaleEvent[] sales = animal.getSoldEventsForYear(currentYear);
				if (sales.length != 0)
				{
					renderer = new JLabel(sales[0].getSalePrice(),
							JLabel.CENTER);
					break;
				}
				renderer = new JLabel("N/A", JLabel.CENTER);
				break;
			}
			case 4:
			{
				EquineAnimal animal = (EquineAnimal) value;

				SaleEvent[] sales = animal.getSoldEventsForYear(currentYear);

				if (sales.length != 0)
				{
					renderer = new JLabel(sales[0].getSaleWeight(),
							JLabel.CENTER);
					break;
				}
				renderer = new JLabel("N/A", JLabel.CENTER);
				break;
			}
			case 5:
			{
				EquineAnimal animal = (EquineAnimal) value;

				Date date = animal.getLastPurchaseDate();
				// A year of 0 means there is no purchase date, so "-" is printed instead of a
				// formatted date.
				if (date.getYear() != 0)
				{
					renderer = new JLabel(RanchCalculator.getDateString(date),
							JLabel.CENTER);
					break;
				}
				renderer = new JLabel("-", JLabel.CENTER);
				break;
			}
			case 6:
			{
				EquineAnimal animal = (EquineAnimal) value;
				// A birth year of 0 means the birth date is unknown, so the localized
				// not-available text replaces the age.
				if (animal.getBirthDate().getYear() == 0)
				{
					renderer = new JLabel(UIConstants.loadString("S_NA_LABEL"),
							JLabel.CENTER);
					break;
				}
				renderer = new JLabel(animal.getAgeForYear(currentYear) + "",
						JLabel.CENTER);
				break;
			}
			case 7:
			{
				EquineAnimal animal = (EquineAnimal) value;
				Breed breed = animal.getBreed();

				if (breed == null)
				{
					renderer = new JLabel("");
					break;
				}
				renderer = new JLabel(breed.getDisplayName(), JLabel.CENTER);
				break;
			}
			case 8:
			{
				EquineAnimal animal = (EquineAnimal) value;
				// Gender 1 shows the heifer text when isHeiferForYear is true for the current
				// year. Any gender other than 0 or 1 falls to gender string 2.
				if (animal.getGender() == 0)
				{
					renderer = new JLabel(UIConstants
							.loadGenderString(0),
							JLabel.CENTER);
				}
				else if (animal.getGender() == 1)
				{
					if (animal.isHeiferForYear(currentYear))
					{
						renderer = new JLabel(UIConstants
								.loadString("S_HEIFER"), JLabel.CENTER);
					}
					else
					{
						renderer = new JLabel(UIConstants
								.loadGenderString(1),
								JLabel.CENTER);
					}
				}
				else
				{
					renderer = new JLabel(UIConstants
							.loadGenderString(2),
							JLabel.CENTER);
				}
				break;
			}
		}

		// Opaque is set in both branches so the background is actually painted. Unselected cells
		// get a white background and keep their default foreground.
		if (renderer != null)
		{
			if (isSelected)
			{
				renderer.setOpaque(true);
				renderer.setBackground(table.getSelectionBackground());
				renderer.setForeground(table.getSelectionForeground());
			} else
			{
				renderer.setOpaque(true);
				renderer.setBackground(Color.white);
			}
		}
		return renderer;
	}

}
