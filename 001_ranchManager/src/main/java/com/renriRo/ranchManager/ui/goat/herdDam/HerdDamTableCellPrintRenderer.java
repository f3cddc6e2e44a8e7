/*
 * Builds a new Swing component for each cell of a herd dam table from the GoatAnimal passed as the
 * cell value. The column index picks what to show: the owner for the current year, the animal
 * cell, birth weight, birth date, year letter, breed, or a strip of event icons. The current year,
 * read once from the application frame, drives the year-based lookups, the icons and the text
 * colour applied after the switch. Each call creates fresh components rather than reusing earlier
 * ones.
 */
package com.renriRo.ranchManager.ui.goat.herdDam;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.GoatAnimalTableCell;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class HerdDamTableCellPrintRenderer implements TableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// A missing value gets an empty centred label, so the casts below never see null.
		if (value == null)
			return new JLabel("", SwingConstants.CENTER);
		
		// Every column reads this same year, so the owner, the icons and the colours agree for one
		// render.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;
		
		// Each case casts the value to GoatAnimal, so every column expects the whole animal as its
		// value. A column outside 0 to 6 leaves the component null, and null is returned.
		switch (column)
		{
			case 0 : {
				GoatAnimal herdDam = (GoatAnimal)value;
				Owner itrOwner = herdDam.getOwnerForYear(currentYear);
				component = new JLabel(itrOwner == null ? "" : itrOwner.getDisplayName(), SwingConstants.CENTER);
				} break;
			case 1 : {
				GoatAnimal herdDam = (GoatAnimal)value;
				component = new GoatAnimalTableCell(herdDam);
				} break;
			case 2 : {
				GoatAnimal herdDam = (GoatAnimal)value;
				component = new JLabel(herdDam.getBirthWeight(), SwingConstants.CENTER);
				} break;
			case 3 : {
				GoatAnimal herdDam = (GoatAnimal)value;
				component = new JLabel(RanchCalculator.getDateString(herdDam.getBirthDate()), SwingConstants.CENTER);
				} break;
			case 4 : {
				GoatAnimal herdDam = (GoatAnimal)value;
				// The letter comes from the birth year alone, not from the displayed year.
				component = new JLabel(RanchCalculator.getGoatLetterForYear(herdDam.getBirthDate().getYear()), SwingConstants.CENTER);
				} break;
			case 5 : {
				GoatAnimal herdDam = (GoatAnimal)value;
				Breed itrBreed = herdDam.getBreed();
				
				// An animal with no breed gets an empty label with default alignment rather than a
				// centred one.
				if (itrBreed == null)
					component = new JLabel("");
				else
					component = new JLabel(itrBreed.getDisplayName(), SwingConstants.CENTER);
				} break;
			case 6 : {
				// Icons are laid out left to right with no horizontal gap. Each flag below adds at
				// most one icon, in this fixed order.
				FlowLayout layout = new FlowLayout();
				layout.setHgap(0);
				layout.setVgap(-2);
				component = new JPanel(layout);
				
				GoatAnimal herdDam = (GoatAnimal)value;
				// The death icon appears when the animal is not alive in the year after the
				// displayed one. For example, a displayed year of 2021 checks isAlive(2022).
				if (!herdDam.isAlive(currentYear + 1))
				{
					JLabel deaths = new JLabel(UIConstants.loadImage("I_DEATH_EVENT"));
					component.add(deaths);
				}
				
				if (herdDam.isInbred())
				{
					JLabel inbreed = new JLabel(UIConstants.loadImage("I_INBRED"));
					component.add(inbreed);
				}
				
				if (herdDam.hasBirthedInYear(currentYear))
				{
					JLabel born = new JLabel(UIConstants.loadImage("I_CALVE"));
					component.add(born);
				}
				
				if (herdDam.wasTreatedInYear(currentYear))
				{
					JLabel born = new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL"));
					component.add(born);
				}
				
				if (herdDam.wasAIedInYear(currentYear))
				{
					JLabel ai = new JLabel(UIConstants.loadImage("I_AI_EVENT"));
					component.add(ai);
				}
				
				if (herdDam.isPurchasedInYear(currentYear))
				{
					JLabel icon = new JLabel(UIConstants.loadImage("I_BUY_EVENT"));
					component.add(icon);
				}
				
				if (herdDam.isSoldInYear(currentYear))
				{
					JLabel icon = new JLabel(UIConstants.loadImage("I_SELL_EVENT"));
					component.add(icon);
				}
				
				if (herdDam.getMarkAnimal())
				{
					JLabel icon = new JLabel(UIConstants.loadImage("I_CHECK_MARK"));
					component.add(icon);
				}
				
				if (herdDam.isTwin())
				{
					JLabel icon = new JLabel(UIConstants.loadImage("I_TWIN"));
					component.add(icon);
				}
				
				if (herdDam.isTriplet())
				{
					JLabel icon = new JLabel(UIConstants.loadImage("I_TRIPLET"));
					component.add(icon);
				}
				
				if (herdDam.isQuadruplet())
				{
					JLabel icon = new JLabel(UIConstants.loadImage("I_QUADRUPLET"));
					component.add(icon);
				}
				
				if (herdDam.receivedEmbryoInYear(currentYear))
				{
					JLabel icon = new JLabel(UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
					component.add(icon);
				}
				} break;
		}
		
		// Opaque is set in both branches so the chosen background is actually painted, since a
		// JLabel does not paint its background unless it is opaque.
		if (component != null)
		{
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
				
			// The three colour checks run in order and each overwrites the last, so a later match
			// wins over both the selection foreground and an earlier match.
			if (((GoatAnimal)value).isHeiferForYear(currentYear))
				component.setForeground(new Color(56, 152, 56));
				
			// Example: an animal born in 2020 with a displayed year of 2021 gives 2020 + 1 ==
			// 2021, so its text turns blue.
			if (((GoatAnimal)value).getBirthDate().getYear() + 1 == currentYear)
				component.setForeground(new Color(56, 56, 196));

			// This uses the same blue as the previous check, and it also overrides the green set
			// for a heifer.
			if (((GoatAnimal)value).isBornInYear(currentYear))
				component.setForeground(new Color(56, 56, 196));
		}

		return component;
	}

	private Hashtable m_componentMap = new Hashtable();
}
