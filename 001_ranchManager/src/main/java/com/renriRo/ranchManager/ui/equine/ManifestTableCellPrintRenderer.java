package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.AnimalIDRecord;
import com.renriRo.ranchManager.data.equine.AnimalPerformanceData;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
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
 * This class provides a table cell renderer for printing animal manifests.
 * Each value is an AnimalPerformanceData; the column decides which detail 
 * of its animal is shown.
 * 
 */
public class ManifestTableCellPrintRenderer implements TableCellRenderer
{
	/**
	 * Renders the cell, based on the column index.
	 * @param table JTable the table displaying this cell.
	 * @param value Object the value.
	 * @param isSelected boolean true if the cell is selected.
	 * @param hasFocus boolean true if the cell has focus.
	 * @param row int the row index.
	 * @param column int the column index.
	 * @return Component a component for displaying the value.
	 */
	public Component getTableCellRendererComponent(JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int row, 
			int column)
	{
		// Empty cells get a blank centered label, so the cast below only ever sees
		// AnimalPerformanceData.
		if(value == null)
			return new javax.swing.JLabel("", SwingConstants.CENTER);
		

		// The returned year is discarded; the call has no effect on the rendering here.
		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent c = null;
		// Any non-null value that is not AnimalPerformanceData fails this cast with a
		// ClassCastException.
		AnimalPerformanceData data = (AnimalPerformanceData) value;
		EquineAnimal animal = data.getAnimal();

		// Columns past 6 leave c null, and null is returned for them.
		switch(column)
		{											
						
			case 0: //animal
					c = new EquineAnimalTableCell(animal);
					break;
			case 1: //birth date
					c = new JLabel(RanchCalculator.getDateString(animal.getBirthDate()), SwingConstants.CENTER);
					break;
			case 2: //latest animal ID record
					AnimalIDRecord record = animal.getLatestAnimalIDRecord();
					// Animals with no ID record show a blank cell instead of failing.
					String id = record == null? "" : "" + record.getID();
					c = new JLabel(id, SwingConstants.CENTER);
					break;
			case 3: //plastic ear tag
					// Column 3 shows the microchip value and column 5 below shows the passport
					// value.
					c = new JLabel(animal.getMicrochip(), SwingConstants.CENTER);
					break;
			case 4: //brisket tag
					c = new JLabel(animal.getBrisketTag(), SwingConstants.CENTER);
					break;
			case 5: //metal ear tag
					c = new JLabel(animal.getPassport(), SwingConstants.CENTER);
					break;
			case 6: //tattoo
					c = new JLabel(animal.getTattoo(), SwingConstants.CENTER);
					break;
		}
		
		if(c != null)
		{
			// Every label is made opaque so its background fill shows; unselected cells are always
			// forced to white for printing.
			if(isSelected)
			{
				//highlight the contents of the cell's container
				c.setOpaque(true);
				// Selection colours come from the table, so selected cells print in the table's
				// own colours.
				c.setBackground(table.getSelectionBackground());
				c.setForeground(table.getSelectionForeground());
			}
			else
			{
				//revert to normal background color
				c.setOpaque(true);
				// Only the background is set here; each call builds a fresh component, so no
				// foreground is left over from a selected cell.
				c.setBackground(Color.white);
			}
		}
		
		// This is null for any column outside 0 to 6.
		return c;
		
	}
	
	
	/**
	 * This map is never read or written in this class.
	 */
	private Hashtable m_componentMap = new Hashtable();
}
