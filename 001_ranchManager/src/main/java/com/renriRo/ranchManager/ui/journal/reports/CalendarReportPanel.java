/*
 * Renders a printable month calendar. The constructor builds a seven-column grid of day cells for
 * the month of the given date and keeps it in a field. Each day cell is filled with scheduled
 * entries from the schedule tree and with calendar events gathered from every data category. The
 * grid is built eagerly, so the tree and the data model are read when the panel is constructed.
 * initializeUI must run afterwards to place the grid under a centered month title; until then
 * nothing is shown in this panel.
 */
package com.renriRo.ranchManager.ui.journal.reports;

import com.renriRo.ranchManager.data.journal.EventEntity;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.ScheduledEntry;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.ui.journal.RootScheduleNode;
import com.renriRo.ranchManager.ui.journal.ScheduleDateNode;
import com.renriRo.ranchManager.ui.journal.ScheduleEntryNode;
import com.renriRo.ranchManager.ui.widgets.DayOfMonthCell;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportPanel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Enumeration;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

public class CalendarReportPanel extends ReportPanel {
	/**
	 * Fixes the panel at 756 by 525 for both its preferred and maximum size. The grid is built
	 * here but is only added to the panel by initializeUI.
	 */
	public CalendarReportPanel(Date date, RootScheduleNode rootNode) {
		setLayout(new RanchManagerGridBagLayout());
		setPreferredSize(new Dimension(756, 525));
		setMaximumSize(new Dimension(756, 525));
		
		m_monthPanel = createCalendar(date, rootNode);
		
		m_referenceDate = date;
	}
	public void initializeUI(int startingLine, int numberOfLinesToPrint) {		
		// The grid gets a fixed 504 by 525 size inside the 756-wide panel, with the same height as
		// the panel.
		m_monthPanel.setPreferredSize(new Dimension(504, 525));
		m_monthPanel.setMaximumSize(new Dimension(504, 525));
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridheight = 1;
		add(m_monthPanel, gc);
		
		// The title goes in row 0, above the grid in row 1. It is added second, but gridy, not the
		// order of adding, decides where it sits.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.insets = new RMInsets(1, 0, 5, 0);
		JLabel title = new JLabel(RanchCalculator.getFullMonthDateString(m_referenceDate), JLabel.CENTER);
		title.setFont(TITLE_FONT);
		add(title, gc);
	}
	
	/**
	 * Builds a header row of weekday names, then up to six week rows holding 42 slots. Slots
	 * before the first weekday of the month and after its last day get empty cells. Each real day
	 * gets a cell with its scheduled entries and that day's calendar events.
	 */
	protected JPanel createCalendar(Date referenceDate, RootScheduleNode rootNode) {
		JPanel monthPanel = new JPanel(new RanchManagerGridBagLayout());
		GregorianCalendar genericDate = RanchCalculator.dateToCalendar(referenceDate);
		// Moves to the first of the month so that the weekday read below is the weekday of day 1.
		genericDate.set(GregorianCalendar.DAY_OF_MONTH, 1);

		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one gives the number of
		// blank leading cells. A month starting on Wednesday (4) gets three.
		int firstDayOfMonth = genericDate.get(GregorianCalendar.DAY_OF_WEEK)-1;
		
		JLabel sunday = new JLabel("Sun", JLabel.CENTER); 
		sunday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));
		
		JLabel monday = new JLabel("Mon", JLabel.CENTER);
		monday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));
		
		JLabel tuesday = new JLabel("Tue", JLabel.CENTER);
		tuesday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));
		
		JLabel wednesday = new JLabel("Wed", JLabel.CENTER);
		wednesday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));
		
		JLabel thursday = new JLabel("Thu", JLabel.CENTER);
		thursday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));
		
		JLabel friday = new JLabel("Fri", JLabel.CENTER);
		friday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));
		
		JLabel saturday = new JLabel("Sat", JLabel.CENTER);
		saturday.setBorder(new BevelBorder(BevelBorder.RAISED, Color.lightGray, Color.darkGray));
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		
		monthPanel.add(sunday, gc);
		gc.gridx = 1;
		monthPanel.add(monday, gc);
		gc.gridx = 2;
		monthPanel.add(tuesday, gc);
		gc.gridx = 3;
		monthPanel.add(wednesday, gc);
		gc.gridx = 4;
		monthPanel.add(thursday, gc);
		gc.gridx = 5;
		monthPanel.add(friday, gc);
		gc.gridx = 6;
		monthPanel.add(saturday, gc);
		
		// string together the next 6 rows which will cover a max of 42 days in 1 month.
		// the rows will contain non-month day cells, and day of month cells.
		// if the non-month day cells make it so that all cells of the row are blank, that
		// last row will be removed
		int currentRow = 1;
		int currentColumn = 0;
		int dayOfMonth = 1;
		
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		
		// Each data category adds its events for the reference year and month into one shared
		// holder. This happens once, before the loop, so each day cell only has to look up its own
		// date.
		Enumeration dataCategories = RanchManagerDataModel.getInstance().retrieveDataCategories();
		TransientEventHolder eventHolder = new TransientEventHolder();
		while(dataCategories.hasMoreElements()) {
			DataCategory category = (DataCategory) dataCategories.nextElement();
			category.addCalendarEventsForMonth(eventHolder, referenceDate.getYear(), referenceDate.getMonth());
		}		
		
		// A slot's grid position follows from count: the column is count mod 7 and the row is 1
		// plus count div 7. The counters updated at the end of the loop keep this.
		for(int count = 0; count < 42; count++) {
			gc.gridx = currentColumn;
			gc.gridy = currentRow;
			
			// These are the leading slots before the first of the month; they get empty default
			// cells.
			if(firstDayOfMonth > count) {
				DayOfMonthCell cell = new DayOfMonthCell();
				monthPanel.add(cell, gc);
			}
			else if(dayOfMonth > genericDate.getActualMaximum(GregorianCalendar.DAY_OF_MONTH)) {
				// if we are ending on a row (ending the month) then don't add that last row
				// if the entire row is blank.
				if(currentColumn == 0) {
					// A slot past the last day that falls in column 0 means the previous row
					// already closed the month, so no all-blank row is added. For example, a
					// 28-day month starting on Sunday fills counts 0 to 27 and stops at count 28.
					break;
				}
				DayOfMonthCell cell = new DayOfMonthCell();
				// Trailing blanks take their minimum size as their preferred size, as the day
				// cells do; leading blanks keep the default size.
				cell.setPreferredSize(cell.getMinimumSize());
				monthPanel.add(cell, gc);
				
				
				// After the blank in column 6 the last row is complete, so the loop stops. A
				// 30-day month starting on Wednesday puts day 30 at count 32, adds blanks at
				// counts 33 and 34, and stops with five week rows.
				if((currentColumn+1) == 7) {
					break;
				}
			}
			else {
				Date date = referenceDate.cloneDate();
				date.setDay(dayOfMonth);
				
				// find the matching ScheduleDateNode
				ScheduleDateNode dateNode = rootNode.getNodeForDate(date);
				
				// gather the entries from the schedule
				SortedVector entryHolder = new SortedVector();
				if (dateNode != null) {
					for (int nodeIdx = 0; nodeIdx < dateNode.getChildCount(); nodeIdx++) {
						// A child contributes only if it is a ScheduleEntryNode whose EventEntity
						// has the scheduled-event entry type; all other children are skipped.
						if (dateNode.getChildAt(nodeIdx) instanceof ScheduleEntryNode) {
							ScheduleEntryNode currentNode = (ScheduleEntryNode) dateNode.getChildAt(nodeIdx);
							if (((EventEntity) currentNode.getUserObject()).getEntryType() == EventEntity.SCHEDULED_EVENT_ENTRY_TYPE) {
								EventEntity entity = (EventEntity) currentNode.getUserObject();
								entryHolder.add(entity.getEventEntry());
							}
						}
					}				
				}
				
				// Copies the gathered entries into a typed array for DayOfMonthCell, in the order
				// the SortedVector holds them. The array is empty when nothing matched.
				ScheduledEntry[] entries = new ScheduledEntry[entryHolder.size()];
				for(int idx = 0; idx < entryHolder.size(); idx++) {
					entries[idx] = (ScheduledEntry) entryHolder.elementAt(idx);
				}
				
				DayOfMonthCell cell = new DayOfMonthCell(date, entries, eventHolder.getEventsForDate(date));
				cell.setPreferredSize(cell.getMinimumSize());
				monthPanel.add(cell, gc);
				
				eventHolder.getEventsForDate(date);
				
				dayOfMonth++;
			}
			
			// After every seventh slot the row moves down and the column resets to 0; otherwise
			// the column moves one to the right.
			if(((count+1) % 7) == 0) {
				currentRow++;
				currentColumn = 0;
			}
			else currentColumn++;
		}
		
		monthPanel.setBorder(new LineBorder(Color.darkGray));
		return monthPanel;
	}	

	/**
	 * Holds the grid built by the constructor; initializeUI adds it to this panel.
	 */
	protected JPanel m_monthPanel = null;
	/**
	 * The date whose month is drawn and named in the title.
	 */
	protected Date m_referenceDate = null;
	
	public static final Font TITLE_FONT = new Font("Garmond", Font.BOLD, 14);
}
