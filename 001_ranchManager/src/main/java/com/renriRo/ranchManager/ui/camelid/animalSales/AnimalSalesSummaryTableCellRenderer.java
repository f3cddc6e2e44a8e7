/*
 * Produces the on-screen cell components for the sales-summary table. It takes the same
 * CamelidAnimal value for every column and chooses the field by column index. Component creation
 * is delegated to RanchManagerRendererFactory, while the column layout and the year-0 and no-sale
 * fallbacks match the print renderer. The current year comes from the application frame once per
 * call, and selection colouring is applied last to whatever component was produced.
 */
package com.renriRo.ranchManager.ui.camelid.animalSales;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.SaleEvent;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class AnimalSalesSummaryTableCellRenderer implements TableCellRenderer
{
	public AnimalSalesSummaryTableCellRenderer()
	{
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{

		// Null values return an empty centred label and skip the colouring below.
		if (value == null)
			return new JLabel("", JLabel.CENTER);

		int currentYear = RanchManagerApplication.getApplicationFrame()
				.getCurrentYear();

		JComponent renderer = null;

		switch (column)
		{
			case 0:
			{
				Owner owner = ((CamelidAnimal) value).getOwnerForYear(currentYear);
				// The factory builds the owner cell from the current-year owner, which may be
				// null.
				renderer = RanchManagerRendererFactory.getOwnerRenderer(owner);
				break;
			}
			case 1:
			{
				CamelidAnimal animal = ((CamelidAnimal) value);
				renderer = RanchManagerRendererFactory
						.getCamelidAnimalRenderer(animal);
				break;
			}
			case 2:
			{
				CamelidAnimal animal = (CamelidAnimal) value;
				// Sale columns use only sales[0], the first sale event of the current year. The
				// date and price columns fall back to a literal "N/A", while the weight column
				// uses the localized S_NA_LABEL string.
				SaleEvent[] sales = animal.getSoldEventsForYear(currentYear);
				if (sales.length != 0)
				{
					renderer = RanchManagerRendererFactory
							.getCenterLabel(RanchCalculator.getDateString(sales[0]
									.getEventDate()));
					break;
				}
				renderer = RanchManagerRendererFactory.getCenterLabel("N/A");
				break;
			}
			case 3:
			{
				CamelidAnimal animal = (CamelidAnimal) value;
				SaleEvent[] sales = animal.getSoldEventsForYear(currentYear);
				if (sales.length == 0)
					renderer = RanchManagerRendererFactory.getCenterLabel("N/A");
				else
				{
					renderer = RanchManagerRendererFactory
							.getCenterLabel(sales[0].getSalePrice());
				}
				break;
			}
			case 4:
			{
				CamelidAnimal animal = (CamelidAnimal) value;
				SaleEvent[] sales = animal.getSoldEventsForYear(currentYear);
				if (sales.length != 0)
				{
					renderer = RanchManagerRendererFactory
							.getCenterLabel(sales[0].getSaleWeight());
					break;
				}
				renderer = RanchManagerRendererFactory
						.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
				break;
			}
			case 5:
			{
				CamelidAnimal animal = (CamelidAnimal) value;

				Date date = animal.getLastPurchaseDate();			
				// A year of 0 stands for no recorded purchase and shows "-".
				if(date.getYear() != 0)
					renderer = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(date));
				else 
					renderer = RanchManagerRendererFactory.getCenterLabel("-");

				break;
			}
			case 6:
			{
				CamelidAnimal animal = (CamelidAnimal) value;

				// An unset birth year (0) shows the not-available label rather than an age from
				// getAgeForYear.
				if (animal.getBirthDate().getYear() == 0)
				{
					renderer = RanchManagerRendererFactory
							.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
				} else
				{
					renderer = RanchManagerRendererFactory
							.getCenterLabel(animal.getAgeForYear(currentYear)
									+ "");
				}
				break;
			}
			case 7:
			{
				CamelidAnimal animal = (CamelidAnimal) value;
				Breed breed = animal.getBreed();

				if (breed == null) renderer = RanchManagerRendererFactory
						.getEmptyLabel();
				else
					renderer = RanchManagerRendererFactory
							.getCenterLabel(breed.getDisplayName());
				break;
			}
			case 8:
			{
				CamelidAnimal animal = (CamelidAnimal) value;
				// The gender text, including any year-based variant, is left to the factory, which
				// receives the current year.
				renderer = RanchManagerRendererFactory.getCamelidGenderLabel(animal,
						currentYear);
				break;
			}
		}

		if (renderer != null)
		{
			if (isSelected)
			{
				renderer.setOpaque(true);
				renderer.setBackground(table.getSelectionBackground());
				renderer.setForeground(table.getSelectionForeground());
			} else
			{
				// The unselected branch sets only the background, so the foreground stays as the
				// factory component had it.
				renderer.setOpaque(true);
				renderer.setBackground(Color.white);
			}
		}
		return renderer;
	}
}
