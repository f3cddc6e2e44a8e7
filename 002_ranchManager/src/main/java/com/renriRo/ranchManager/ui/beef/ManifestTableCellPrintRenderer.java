/*
 * Renders each cell of a printed manifest table from an AnimalPerformanceData row value, where the
 * column index picks which field of that record's animal is shown. Column 0 becomes a
 * BeefAnimalTableCell, and columns 1 to 6 become centered labels for birth date, latest ID,
 * plastic ear tag, brisket tag, metal ear tag and tattoo. Every call builds a new component, then
 * colors it with the table's selection colors or a white background.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

public class ManifestTableCellPrintRenderer implements TableCellRenderer
{

	public Component getTableCellRendererComponent(JTable pTable,Object pValue,boolean pSelected,boolean pHasFocus,int pRow,int pColumn)
	{
		// A null cell value gets an empty centered label, so the cast below is never reached for
		// it.
		if ( pValue == null ){return new JLabel("",JLabel.CENTER);}

		//get the year
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();

	    JComponent value = null;

	    //now get the performance data
	    AnimalPerformanceData performance = (AnimalPerformanceData)pValue;

	    //pick the column
	    BeefAnimal animal = performance.getAnimal();
	    // Any column other than 0 through 6 leaves value null, and that null is returned
	    // unchanged.
	    switch(pColumn)
	    {
	    case 0:
	       value = new BeefAnimalTableCell(animal);
	       break;
	    case 1:
	    	value = new JLabel(RanchCalculator.getDateString(animal.getBirthDate()),SwingConstants.CENTER);
	    	break;
	    case 2:
	    	AnimalIDRecord tracking = animal.getLatestAnimalIDRecord();
	    	// An animal with no ID record shows an empty label instead of the text "null".
	    	value = new JLabel(""+(tracking == null ? "" : tracking.getID()),SwingConstants.CENTER);
	    	break;
	    case 3:
	    	value = new JLabel(animal.getPlasticEarTag(),SwingConstants.CENTER);
	    	break;
	    case 4:
	    	value = new JLabel(animal.getBrisketTag(),SwingConstants.CENTER);
	    	break;
	    case 5:
	    	value = new JLabel(animal.getMetalEarTag(),SwingConstants.CENTER);
	    	break;
	    case 6:
	    	value = new JLabel(animal.getTattoo(),SwingConstants.CENTER);
	    }

	    //set the component to be opaque
	    if ( value != null )
	    {
	      // Opacity is set in both branches because JLabel is not opaque by default and would not
	      // paint its background.
	      if ( pSelected )
	      {
	       value.setOpaque(true);
	       value.setBackground(pTable.getSelectionBackground());
	       value.setForeground(pTable.getSelectionForeground());
	      }
	      else
	      {
	    	  //set the color
	    	  value.setOpaque(true);
	    	  value.setBackground(Color.white);
	      }
	    }

	    return value;
	}


	private Hashtable m_componentMap = new Hashtable();

}//end ManifestTableCellPrintRenderer
