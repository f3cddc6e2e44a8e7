package com.renriRo.ranchManager.ui.location.editorExtensions.canineAnimal.feedHistory;

import com.renriRo.ranchManager.data.location.FeedSummaryRollup;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the cells of the feed history summary table.
 */ 

public class FeedHistorySummaryTableCellRenderer implements TableCellRenderer 
{

	private Hashtable m_componentMap = new Hashtable();

	
	/**
	 * Default Constructor
	 */
	public FeedHistorySummaryTableCellRenderer() 
	{		
		super();	
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) 
	{	
		// Every column receives the whole FeedSummaryRollup as its value, so each case casts it
		// and picks the field it shows; a value of any other type ends in the catch below.
		try
		{	
			//check for a null value
			if(value == null) return new JLabel("", SwingConstants.CENTER);
		
			//get the correct component for the column
			JComponent component = null;
		
			//switch on column
			switch(column)
			{
				// Labels come from RanchManagerRendererFactory. The cases must stay in step with
				// the print renderer and with the model's six columns.
				case 0 : //date
					
					//extract the record
					FeedSummaryRollup record0 = (FeedSummaryRollup)value;
					
					//reset the value to just a date
					component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getMonthDateString(record0.getDate()));					
					
					break;
						
				// A null feed type gives a blank cell. Only location falls back to N/A.
				case 1 : //feed type (a string)
				
					//extract the record
					FeedSummaryRollup record1 = (FeedSummaryRollup)value;
					
					//show the feed type
					component = RanchManagerRendererFactory.getCenterLabel(record1.getFeedType());
					
					break;
					
				// Up to three fraction digits in the default locale's grouping, for example
				// 1234.56789 shows as 1,234.568.
				case 2 : //quantity (a float)
				
					//extract the record
					FeedSummaryRollup record2 = (FeedSummaryRollup)value;
					
					//format the quantity with up to three fraction digits
					NumberFormat format2 = DecimalFormat.getNumberInstance();								
					// Only a maximum is set, so trailing zeros are dropped: 2.500 shows as 2.5 and
					// 3.0 as 3.
					format2.setMaximumFractionDigits(3);	
					component = RanchManagerRendererFactory.getCenterLabel(format2.format(record2.getQuantity()));					

					break;
					
				case 3 : //units (a string)
				
					//extract the record
					FeedSummaryRollup record3 = (FeedSummaryRollup)value;
					
					//show the units
					component = RanchManagerRendererFactory.getCenterLabel(record3.getUnits());					
					
					break;							
					
				case 4 : //cost (a float - currency)
				
					//extract the record
					FeedSummaryRollup record4 = (FeedSummaryRollup)value;
					
					//reset the value to just a float formatted as a currency
					try
					{
						// Cost is always shown in US dollars regardless of the default locale, for
						// example 12.5 shows as $12.50.
						NumberFormat format4 = DecimalFormat.getCurrencyInstance(Locale.US);						
						// Locale.US matches the model's getTotalCost, so row costs and the period
						// total share one currency format.
						component = RanchManagerRendererFactory.getCenterLabel(format4.format(record4.getCost()));					
					}
					catch(Throwable f)
					{
						// A cost that cannot be formatted shows as an empty cell instead of
						// failing the whole row.
						component = RanchManagerRendererFactory.getCenterLabel("");
					}
												
					break;							
					
				// Only a null location becomes the N/A text. An empty string shows as an empty
				// cell.
				case 5 : //location (a string)
				
					//extract the location
					FeedSummaryRollup record5 = (FeedSummaryRollup)value;
					
					//check for null
					if(record5.getLocation() != null)
					{
												
						//reset the value to the location
						component = RanchManagerRendererFactory.getCenterLabel(record5.getLocation());					
					}
					else
					{
						//reset to N/A
						component = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));					
					}
					
					break;
					
				// Column numbers beyond 5 leave component null, so the renderer returns null for
				// them.
				default:
			}
			
			//configure the render to reflect selection
			if(component != null)
			{
				// Selected cells take the table's selection colours and unselected cells are
				// forced to a white background.
				if(isSelected)
				{
					component.setOpaque(true);
					component.setBackground(table.getSelectionBackground());
					component.setForeground(table.getSelectionForeground());						
				}
				else
				{
					// The foreground is set only for selected cells, so an unselected cell keeps
					// whatever foreground the factory label carries.
					component.setOpaque(true);
					component.setBackground(Color.white);
				}
			}
		
			return component;
		}
		catch(Throwable e)
		{
			// Any rendering failure is only logged and the method returns null.
			e.printStackTrace();
		}
		
		return null;

			
	}	
}
