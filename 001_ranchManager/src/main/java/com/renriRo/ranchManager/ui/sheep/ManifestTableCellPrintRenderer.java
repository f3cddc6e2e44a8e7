/*
 * Builds a new component for each cell of the printed manifest table. Every non-null cell value is
 * an AnimalPerformanceData, and the column index picks which field of its SheepAnimal is shown.
 * Columns 0 to 6 show the animal ID cell and the birth date. Next come the tracking ID, alternate
 * ID, federal premise ID and local premise ID from the latest ID record, then the tattoo. Every
 * returned component is opaque, using the table's selection colours when selected and white
 * otherwise.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.AnimalIDRecord;
import com.renriRo.ranchManager.data.sheep.AnimalPerformanceData;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the cells of the printed manifest table.
 */
public class ManifestTableCellPrintRenderer implements TableCellRenderer
{
	public ManifestTableCellPrintRenderer()
	{
		super();
	}

	 @Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) 
	{
		// A null value gives an empty centred label instead of reaching the cast below.
		if (value == null)
		{
			return new JLabel("", SwingConstants.CENTER);
		}

        int currentYear = RanchManagerApplication.getApplicationFrame().
		                      getCurrentYear();		
		
		JComponent component = null;
		
		// Any non-null value must be an AnimalPerformanceData, or the cast throws
		// ClassCastException.
		AnimalPerformanceData data = (AnimalPerformanceData) value;
		SheepAnimal animal = data.getAnimal();
		
		switch(column)
		{
			// ID column.
			case 0:
				component = new SheepAnimalTableCell(animal);
				break;
			case 1:
				component = new JLabel(RanchCalculator.getDateString(animal.
						getBirthDate()), SwingConstants.CENTER);
				break;
			case 2:
			{
				AnimalIDRecord trackingRecord = animal.getLatestAnimalIDRecord();
				// An animal with no ID record shows an empty string. Appending "" turns the ID
				// into text whatever its type.
				String idValue = trackingRecord == null ? "" :
					trackingRecord.getID() + "";				   
				component = new JLabel(idValue, SwingConstants.CENTER);
				break;
			}
			case 3:
			{
				AnimalIDRecord trackingRecord = animal.getLatestAnimalIDRecord();
				
				String idValue = trackingRecord == null ? "" :
					trackingRecord.getAltID() + "";
				
			   component = new JLabel(idValue, SwingConstants.CENTER);
			   break;
			}
			case 4:
			{
			 AnimalIDRecord trackingRecord = animal.getLatestAnimalIDRecord();
			 String idValue = trackingRecord == null ? "" :
				 trackingRecord.getFederalPremiseID() + "";
			   component = new JLabel(idValue, SwingConstants.CENTER);
			   break;
			}
			case 5:
			{
			 AnimalIDRecord trackingRecord = animal.getLatestAnimalIDRecord();
			 String idValue = trackingRecord == null ? "" :
				 trackingRecord.getLocalPremiseID() + "";
			   component = new JLabel(idValue, SwingConstants.CENTER);
			   break;
			}
			case 6:
			{
			   component = new JLabel(animal.getTattoo(), SwingConstants.CENTER);
			   break;
			}
		}
		// A column outside 0 to 6 leaves the component null, so null is returned.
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
				// Only the background is set here, so the foreground keeps the label's default.
				component.setBackground(Color.white);
			}
		}

		return component;
	}

	private Hashtable m_componentMap = new Hashtable();


}
