/*
 * Draws the cells of the search-criteria table, where every cell value is the whole
 * NoteEventSearchCriteria row object. Column 0 turns the numeric search type into a localized
 * label, columns 1 and 2 format the start and end dates, and column 3 shows the search term.
 * Matched cells get the table's selection colours when selected and a white background otherwise.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class NoteEventSearchCriteriaTableCellRenderer implements TableCellRenderer {
	
	/**
	 * Renders the search type, start date, end date and search term columns
	 * as centered labels, highlighted when the row is selected.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
	boolean isSelected, boolean hasFocus, int row, int column){

		// A null value gives a blank centered label that skips the highlighting below.
		if(value == null){
			return new JLabel("",JLabel.CENTER);
		}
		
		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;
		NoteEventSearchCriteria criteria = (NoteEventSearchCriteria)value;
		
		switch(column){
			case 0:
				// Maps type codes 0 to 17 to string keys. For example, 5 selects
				// S_SEARCH_TYPE_DEATH. A code outside that range leaves component null, so the
				// method returns null for that cell.
				switch(criteria.getSearchType()){
					case 0:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_ANY"));
						break;
					case 1:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_NOTE"));
						break;
					case 2:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_BIRTH"));
						break;
					case 3:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_GAVE_BIRTH"));
						break;
					case 4:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_CUSTOM"));
						break;
					case 5:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_DEATH"));
						break;						
					case 6:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_EMBRYO"));
						break;
					case 7:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_MEASURE"));
						break;
					case 8:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_PREG_CHECK"));
						break;
					case 9:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_PURCHASE"));
						break;
					case 10:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_SELL"));
						break;
					case 11:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_SCORE"));
						break;
					case 12:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_SHOW"));
						break;
					case 13:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_TREAT"));
						break;
					case 14:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_WEIGH"));
						break;
					case 15:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_SHEAR"));
						break;
					case 16:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_TRAIN"));
						break;
					case 17:
						component = RanchManagerRendererFactory.getCenterLabel(UIMainConstants.loadString("S_SEARCH_TYPE_BREED"));
						break;
				}
				break;
			case 1:
				// The start and end dates are formatted by RanchCalculator.getDateString, so the
				// date format is set there.
				component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(criteria.getStartDate()));
				break;
			case 2:
				component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(criteria.getEndDate()));
				break;
			case 3:
				// The search term is shown exactly as stored in the criteria.
				component = RanchManagerRendererFactory.getCenterLabel(criteria.getSearchTerm());
				break;
		}

		// Skips styling when neither the column nor the search type matched anything.
		if(component != null){
			if (isSelected){
				// Opacity is required for a Swing component to paint its background colour, so the
				// selection highlight is visible.
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else {
				component.setOpaque(true);
				// Unselected cells get a fixed white background and keep whatever foreground the
				// factory label has.
				component.setBackground(Color.white);
			}
		}
		return component;
	}	
}
