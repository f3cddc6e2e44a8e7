/*
 * Renders on-screen cells for rows holding SireExposureData. HerdDamDueDatePage registers it as
 * the table's renderer for that class. Column indexes 0 to 6 map to owner, animal, breed date,
 * exposure start, estimated calving date, exposure end, and sires, with components taken from
 * RanchManagerRendererFactory. Dates come from the animal's gestation record for the application's
 * current year, and a year of 0 counts as unset. Colors are set last: selection colors or white
 * with the table foreground, then a fixed color for heifers and another for yearlings.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.GestationData;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class HerdDamDueDateTableCellRenderer implements TableCellRenderer
{
	public HerdDamDueDateTableCellRenderer()
	{
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) 
	{
		JComponent component = null;

		// Configure the component with the specified value
		if (value == null)
			return new JLabel("", SwingConstants.CENTER);
			
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		SireExposureData data = (SireExposureData)value;
		if (data == null)
			return new JPanel();
		BeefAnimal animal = (BeefAnimal)data.targetAnimal;
		switch (vColIndex)
		{
			case 0:
				Owner owner = animal.getOwnerForYear(currentYear);
				component = RanchManagerRendererFactory.getOwnerRenderer(owner);
				break;
			case 1:
				component = RanchManagerRendererFactory.getAnimalRenderer(animal);
				break;
			case 2:
				GestationData gestRecord = animal.getGestationRecordForYear(currentYear);
				// Derived gestation values are recalculated for the animal and its breed before
				// dates are read.
				if (gestRecord != null)
					gestRecord.calculateValues(animal,animal.getBreed());
				// If there is no record, or the actual calving date has a nonzero year, a dash is
				// shown instead of the breed date. The same rule guards the due date in column 4.
				if ((gestRecord == null) || (gestRecord.getActualCalveDate().getYear() != 0))
				{
					component = RanchManagerRendererFactory.getCenterLabel("-");
				}
				else
				{
					String breedDate = RanchCalculator.getDateString(animal.getGestationRecordForYear(currentYear).getBreedDate());
					component = RanchManagerRendererFactory.getCenterLabel(breedDate);
				}
				break;
			case 3:
				// The exposure start and end dates in columns 3 and 5 show "-" when their year is
				// 0.
				if (data.startDate.getYear() == 0)
				{
					component = RanchManagerRendererFactory.getCenterLabel("-");
				}
				else
				{
					String startDate = RanchCalculator.getDateString(data.startDate);
					component = RanchManagerRendererFactory.getCenterLabel(startDate);
				}
				break;
			case 4:
				gestRecord = animal.getGestationRecordForYear(currentYear);
				if (gestRecord != null)
					gestRecord.calculateValues(animal,animal.getBreed());
				if ((gestRecord == null) || (gestRecord.getActualCalveDate().getYear() != 0))
				{
					component = RanchManagerRendererFactory.getCenterLabel("-");
				}
				else
				{
					String dueDate = RanchCalculator.getDateString(animal.getGestationRecordForYear(currentYear).getEstimatedCalveDate());
					component = RanchManagerRendererFactory.getCenterLabel(dueDate);
				}
				break;
			case 5:
				if (data.endDate.getYear() == 0)
				{
					component = RanchManagerRendererFactory.getCenterLabel("-");
				}
				else
				{
					String endDate = RanchCalculator.getDateString(data.endDate);
					component = RanchManagerRendererFactory.getCenterLabel(endDate);
				}
				break;
			case 6:
				// This builds a set of display names from the exposure sires plus the gestation
				// sire, with no duplicates. It then joins them with "," and no spaces. For
				// example, sires "X" and "X" with gestation sire "Y" yield two names in one label.
				gestRecord = animal.getGestationRecordForYear(currentYear);
				BeefAnimal sire = null;
				if (gestRecord != null)
					sire = gestRecord.getSire();
				SortedVector sires = new SortedVector();
				for (int idx = 0; idx < data.sires.size(); idx++)
				{
					if (!sires.contains(((AnimalType)data.sires.get(idx)).getDisplayName()))
					{
						sires.add(((AnimalType)data.sires.get(idx)).getDisplayName());
					}
				}
				if ((sire != null) && (!sires.contains(sire.getDisplayName())))
				{
					sires.add(sire.getDisplayName());
				}
				// "-" is shown when the exposure has no sires and the record names none.
				if (sires.size() == 0)
				{
					component = RanchManagerRendererFactory.getCenterLabel("-");
				}
				else
				{
					StringBuffer buffer = new StringBuffer();
					for (int idx = 0; idx < sires.size(); idx++)
					{
						buffer.append(sires.get(idx).toString());
						if (idx + 1 < sires.size())
							buffer.append(",");
					}
					component = RanchManagerRendererFactory.getCenterLabel(buffer.toString());
				}
				break;
		}

		// A column index above 6 yields no component, and null is returned.
		if (component == null)
			return component;
		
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
			// Unselected cells get the table's foreground unless the status checks below override
			// it.
			component.setForeground(table.getForeground());
		}
		if (animal.isHeiferForYear(currentYear))
		{
			component.setForeground(new Color(56, 152, 56));
		}
		// The yearling color is applied after the heifer color, so it wins when both hold.
		if (animal.isYearlingForYear(currentYear))
		{
			component.setForeground(new Color(56, 56, 196));
		}

		return component;
	}

	private Hashtable m_componentMap = new Hashtable();

}
