/*
 * Draws each on-screen cell of the herd dam due date table from the row's SireExposureData and the
 * dam's gestation record for the application's current year. RanchManagerRendererFactory supplies
 * the owner, dam and centered text components. After the column is chosen, the background and
 * foreground are set for the selection state, and then heifers are recoloured green and yearlings
 * blue. A null value gives an empty centered label, and a column outside 0 to 6 returns null.
 */
package com.renriRo.ranchManager.ui.goat.herdDam;

import com.renriRo.ranchManager.data.goat.GestationData;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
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
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class HerdDamDueDateTableCellRenderer implements TableCellRenderer 
{
	public Component getTableCellRendererComponent(JTable table, Object value,
													boolean isSelected, boolean hasFocus,
													int row, int column) 
	{
    	if(value == null)
    	{
    		return new JLabel("",SwingConstants.CENTER);
    	}
    			  
    	// The year is read on every paint, so changing the application's current year changes what
    	// these cells show.
    	int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    	JComponent component = null;
        SireExposureData data = (SireExposureData) value;					

        GoatAnimal goatAnimal = (GoatAnimal) data.targetAnimal;		
	    switch (column)
		{
			case 0: // owner
			{
		    	Owner owner = goatAnimal.getOwnerForYear(currentYear);
				component = RanchManagerRendererFactory.getOwnerRenderer(owner);
				break;
			}
		    case 1: // dam
			{
				component = RanchManagerRendererFactory.getGoatAnimalRenderer(goatAnimal);
				break;
			}
			case 2: // breeding date
			{
				GestationData gestRecord = goatAnimal.getGestationRecordForYear(currentYear);
				if(gestRecord != null)
				{
					// calculateValues runs before the actual kid date is read, so that date
					// reflects this dam and her breed.
					gestRecord.calculateValues(goatAnimal, goatAnimal.getBreed());
				}		
		    	// A year of 0 marks an unset date; a dam with no record for this year, or one that
		    	// has already kidded, shows a dash instead of a breeding date.
		    	if(gestRecord == null || gestRecord.getActualKidDate().getYear() != 0)
		    	{
		    		component = RanchManagerRendererFactory.getCenterLabel("-");
		    	}
		    	else
		    	{
		    		String breedDate = RanchCalculator.getDateString( goatAnimal.getGestationRecordForYear(currentYear).getBreedDate());
					component = RanchManagerRendererFactory.getCenterLabel(breedDate);
		    	}		    				
		    	break;
			}
			case 3: // exposure start
			{
	        	// Exposure start and end are shown only when their year is non-zero; otherwise the
	        	// cell shows a dash.
	        	if(data.startDate.getYear() == 0)
	        	{
	        		component = RanchManagerRendererFactory.getCenterLabel("-");
	        	}
	        	else
	        	{
					String startDate = RanchCalculator.getDateString(data.startDate);
					component = RanchManagerRendererFactory.getCenterLabel(startDate);
	        	}				
				break;
			}
			case 4: // estimated kid date
			{
				GestationData gestRecord = goatAnimal.getGestationRecordForYear(currentYear);
				if(gestRecord != null)
				{
					gestRecord.calculateValues(goatAnimal, goatAnimal.getBreed());
				}					
		    	// The estimated kid date follows the breeding date rule: it is shown only while a
		    	// record exists and no actual kid date is set.
		    	if(gestRecord == null || gestRecord.getActualKidDate().getYear() != 0)
		    	{
		    		component = RanchManagerRendererFactory.getCenterLabel("-");
		    	}
		    	else
		    	{
		    		String dueDate = RanchCalculator.getDateString( goatAnimal.getGestationRecordForYear(currentYear).getEstimatedKidDate());
					component = RanchManagerRendererFactory.getCenterLabel(dueDate);
		    	}
		    	break;
			}
			case 5: // exposure end
			{
				if(data.endDate.getYear() == 0)
	        	{
					component = RanchManagerRendererFactory.getCenterLabel("-");
	        	}
	        	else
	        	{
					String endDate = RanchCalculator.getDateString(data.endDate);
					component = RanchManagerRendererFactory.getCenterLabel(endDate);
	        	}				
				break;
			}
			case 6: // sires
			{
				GestationData gestRecord = goatAnimal.getGestationRecordForYear(currentYear);
				GoatAnimal sire = null;
				if(gestRecord != null)
				{
					sire = gestRecord.getSire();
				}			
	        	
				// Exposure sire names are added once each, and the gestation record's sire is
				// appended if it is missing; names X, Y, X plus a recorded sire Z give three
				// entries.
				SortedVector sires = new SortedVector();
	        	
	        	for(int idx = 0; idx < data.sires.size(); idx++)
	        	{
	        		if( !sires.contains(((AnimalType)data.sires.get(idx)).getDisplayName()) )
	        		{
	        			sires.add(((AnimalType)data.sires.get(idx)).getDisplayName());
	        		}
	        	}
				// ensure that the sire is in the vector
				if(sire != null && !sires.contains(sire.getDisplayName()))
				{
					sires.add(sire.getDisplayName());
				}
				
				if(sires.size() == 0)
	        	{
					component = RanchManagerRendererFactory.getCenterLabel("-");
	        	}
				else
				{
					StringBuffer buffer = new StringBuffer();
					for( int idx = 0; idx < sires.size(); idx++)
					{
						// Entries are joined with commas and no spaces, such as X,Y,Z; an empty
						// vector shows a dash.
						buffer.append(sires.get(idx).toString());
						if(idx + 1 < sires.size())
						{
							buffer.append(",");
						}
					}
				
					component = RanchManagerRendererFactory.getCenterLabel(buffer.toString());
				}
				break;
			}

		}

		if(component != null)
		{
			// Both branches set the background and foreground explicitly, so a factory component
			// keeps no colours from an earlier call.
			if (isSelected)
			{
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else // draw normal
			{
				component.setOpaque(true);
				component.setBackground(Color.white);
				// Unselected cells start from the table's foreground, and the age checks below may
				// then replace it.
				component.setForeground(table.getForeground());
			}
			
			
			if(goatAnimal.isHeiferForYear(currentYear))
			{
				component.setForeground(new Color(56, 152, 56));
			}
			// The yearling check runs after the heifer check, so an animal that is both is drawn
			// in blue, even when selected.
			if(goatAnimal.isYearlingForYear(currentYear))
			{
				component.setForeground(new Color(56, 56, 196));
			}			
		}
		
		return component;
    }
  		
	private Hashtable m_componentMap = new Hashtable();
}
