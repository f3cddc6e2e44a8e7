/*
 * Shows a month calendar and lets the user pick a date in four ways: arrows that step one month, a
 * month combo box, four year buttons (one per digit, each opening a 0–9 popup), and clicks on the
 * painted day grid. Every control replaces the shared date field and then calls drawCalendar.
 * drawCalendar refills calM, the cell-to-day table that both paint and the mouse handler read,
 * brings the combo and year icons in line, and repaints. A mouse press on a day selects it, and
 * the release over a day hides and disposes the window given to the constructor. getText and
 * setDate(String) turn the date into and out of a year-month-day string.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class DateSelector extends JPanel {
	static final short PREVMONTH = 0;
	static final short NEXTMONTH = 1;
	static final int rows =6;
	static final int cols =7;
	/**
	 * Non-leap day counts indexed by Calendar.MONTH, with 0 for January; drawCalendar handles
	 * month 1 separately, so the February entry here is never read.
	 */
	int            DaysInMonth[] = {31,28,31,30,31,30,31,31,30,31,30,31};
	/**
	 * Digit icons indexed by the digit itself, so yearImages[7] shows 7; updateYearButtons picks
	 * from them.
	 */
	Image[]        yearImages;
	/**
	 * Maps each grid cell, at index row*7 + column-1, to its day number, with 0 for a blank cell;
	 * drawCalendar fills it, and paint and daySelectionHandler walk it with the same row and
	 * column loops.
	 */
	int[]          calM;
	/**
	 * Selected date shared by every handler; handlers replace it with a new calendar rather than
	 * change it in place.
	 */
	GregorianCalendar date;
	Window calWindow;
	JComboBox      monthCombo;
	JButton        prevMonth;
	JButton        nextMonth;
	JButton        yearButton1 = new JButton();
	JButton        yearButton2 = new JButton();
	JButton        yearButton3 = new JButton();
	JButton        yearButton4 = new JButton();
	Graphics       g;

	/**
	 * Hit-tests the same cell rectangles paint draws: column i (1 to 7) spans x from i*24-18 to
	 * i*24+5 and row j spans y from 35+j*20 to 54+j*20, bounds exclusive, so a press at (40, 60)
	 * hits column 2, row 1, cell index 8.
	 */
	class daySelectionHandler extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			if (e.getX() > 6 && e.getX() < 174 && e.getY() > 35 && e.getY() < 172) {
				int k = 0;
				for (int j = 0; j <= rows; j++) {
					for (int i = 1; i <= cols; i++) {
						if (calM[k] > 0 && e.getX() > (i*24)-18 && e.getX() < (i*24) + 5 && e.getY() > 35 + (j*20) && e.getY() < 54 + (j*20)) {
							// Pressing only selects and redraws; the window stays open until
							// mouseReleased.
							date = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), calM[k]);
							drawCalendar(date);
						}
						k++;
					}
				}
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (e.getX() > 6 && e.getX() < 174 && e.getY() > 35 && e.getY() < 172) {
				int k = 0;
				for (int j = 0; j <= rows; j++) {
					for (int i = 1; i <= cols; i++) {
						// Closes only if the release lands on a day cell, so pressing a day and
						// dragging off before releasing keeps the window open with that day
						// selected.
						if (calM[k] > 0 && e.getX() > (i*24)-18 && e.getX() < (i*24) + 5 && e.getY() > 35 + (j*20) && e.getY() < 54 + (j*20)) {
							calWindow.setVisible(false);
							calWindow.dispose();
						}
						k++;
					}
				}
			}
		}
	}

	class monthSelectionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int y = date.get(Calendar.YEAR);
			// The combo index equals Calendar.MONTH because the months were added in order, 1 to
			// 12, at indexes 0 to 11.
			int m = monthCombo.getSelectedIndex();
			int d = date.get(Calendar.DAY_OF_MONTH);
			// A day past the new month's end becomes its last day, so the 31st moved to April is
			// 30 April.
			date = new GregorianCalendar(y,m,1);
			date.set(Calendar.DAY_OF_MONTH, Math.min(d, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
			drawCalendar(date);
		}
	}

	/**
	 * Steps one month back or forward, carrying across year ends: PREVMONTH from January 2024
	 * gives December 2023. The day is clamped, so 31 March stepped back becomes 29 February 2024.
	 */
	class monthSelectionHandler2 implements ActionListener {

		private short monthDirection;

		public monthSelectionHandler2(short direction) {
			monthDirection = direction;
		}

		public void actionPerformed(ActionEvent e) {
			int y = date.get(Calendar.YEAR);
			int d = date.get(Calendar.DAY_OF_MONTH);
			int m = date.get(Calendar.MONTH);
			switch (monthDirection){
			case PREVMONTH:
				if (m==0) {
					m=11;// 0-indexeret!
					y -= 1;
				} else {
					m -= 1;
				}
				break;
			case NEXTMONTH:
				if (m==11) {// 0-indexeret!
					m=0;
					y += 1;
				} else {
					m += 1;
				}
				break;
			}
			date = new GregorianCalendar(y,m,1);
			date.set(Calendar.DAY_OF_MONTH, Math.min(d, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
			drawCalendar(date);
		}
	}

	/**
	 * Serves both the four year buttons and the 0–9 menu items it creates. A button click records
	 * which digit position was hit and opens the menu. The chosen item's handler, built with that
	 * position, then rewrites that one digit of the year.
	 */
	class yearSelectionHandler implements ActionListener {
		public final short THOUSANDS = 0, HUNDREDS = 1, TENS = 2, ONES = 3;
		private short currentButton = 3;

		public yearSelectionHandler() {}

		public yearSelectionHandler(short button) {
			currentButton = button;
		}

		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof JButton) {
				JButton button = (JButton)e.getSource();
				// Determine which button was pressed
				switch (button.getX()) {
				case 0:  currentButton = THOUSANDS; break;
				case 8:  currentButton = HUNDREDS;  break;
				case 16: currentButton = TENS;      break;
				case 24: currentButton = ONES;      break;
				}

				JPopupMenu menu = new JPopupMenu();
				for (int i = 0; i < 10; i++) {
					JMenuItem menuItem = new JMenuItem(String.valueOf(i));
					menuItem.setPreferredSize(new Dimension(36, 15));
					menuItem.addActionListener(new yearSelectionHandler(currentButton));
					menu.add(menuItem);
				}
				menu.show(button, button.getWidth(), button.getY());
			} else if (e.getSource() instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem)e.getSource();
				// Update year button display with new year
				int y = date.get(GregorianCalendar.YEAR);
				// Splits the year into place values and replaces one of them: 2024 gives ones 4,
				// tens 20, hundreds 0, thousands 2000, and picking 5 for TENS gives 2000+0+50+4 =
				// 2054.
				int onesYear = y % 10;
				int tensYear = (y % 100) - onesYear;
				int hundredsYear = (y % 1000) - onesYear - tensYear;
				int thousandsYear = (y % 10000) - onesYear - tensYear - hundredsYear;
				switch (currentButton) {
				case THOUSANDS: y = (Integer.parseInt(menuItem.getText())*1000) + hundredsYear + tensYear + onesYear; break;
				case HUNDREDS:  y = thousandsYear + (Integer.parseInt(menuItem.getText())*100) + tensYear + onesYear; break;
				case TENS:      y = thousandsYear + hundredsYear + (Integer.parseInt(menuItem.getText())*10) + onesYear; break;
				case ONES:      y = thousandsYear + hundredsYear + tensYear + Integer.parseInt(menuItem.getText()); break;
				}
				int m = date.get(GregorianCalendar.MONTH);
				int d = date.get(GregorianCalendar.DATE);
				// The day is clamped to the new year's month, so 29 February 2024 with the ones
				// digit set to 3 becomes 28 February 2023.
				date = new GregorianCalendar(y, m, 1);
				date.set(Calendar.DAY_OF_MONTH, Math.min(d, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
				drawCalendar(date);
			}
		}
	}
	/**
	 * Builds the header in panel1 in this order: previous arrow, month combo, the four year
	 * buttons inside panel2, then the next arrow. The day grid is painted directly on this panel,
	 * which has no layout manager. date starts at the current time. The closing drawCalendar needs
	 * calM, yearImages and monthCombo, so it must come after all three exist.
	 */
	public DateSelector(Window win) {
		calWindow = win;
		setLayout(null);
		JPanel panel1 = new JPanel();
		panel1.setBounds(3,3,174,40);
		add(panel1);
		Image leftImage = UIConstants.loadImage("I_LEFT_ARROW").getImage();
		prevMonth = new JButton(new ImageIcon(leftImage));
		prevMonth.setBorderPainted(false);
		prevMonth.setFocusPainted(false);
		prevMonth.setRolloverEnabled(true);
		prevMonth.setPreferredSize(new Dimension (8,17));
		prevMonth.addActionListener(new monthSelectionHandler2(PREVMONTH));
		panel1.add(prevMonth);
		monthCombo = new JComboBox();
		for (short idx=1;idx<13;idx++){
			monthCombo.addItem(UIConstants.getMonthFromNumber(idx));
		}
		panel1.add(monthCombo);
		date = new GregorianCalendar();
		// The combo's listener is attached only on the next line, so this first selection reaches
		// no handler.
		monthCombo.setSelectedIndex(date.get(GregorianCalendar.MONTH));
		monthCombo.addActionListener(new monthSelectionHandler());
		calM = new int[54];
		setFont(new Font("Helvetica",Font.BOLD,10));
		yearImages = new Image[10];
		yearImages[0] = UIConstants.loadImage("I_NUM_ZERO").getImage();
		yearImages[1] = UIConstants.loadImage("I_NUM_ONE").getImage();
		yearImages[2] = UIConstants.loadImage("I_NUM_TWO").getImage();
		yearImages[3] = UIConstants.loadImage("I_NUM_THREE").getImage();
		yearImages[4] = UIConstants.loadImage("I_NUM_FOUR").getImage();
		yearImages[5] = UIConstants.loadImage("I_NUM_FIVE").getImage();
		yearImages[6] = UIConstants.loadImage("I_NUM_SIX").getImage();
		yearImages[7] = UIConstants.loadImage("I_NUM_SEVEN").getImage();
		yearImages[8] = UIConstants.loadImage("I_NUM_EIGHT").getImage();
		yearImages[9] = UIConstants.loadImage("I_NUM_NINE").getImage();
		JPanel panel2 = new JPanel();
		FlowLayout flayout = new FlowLayout();
		flayout.setHgap(0);
		panel2.setLayout(flayout);
		yearButton1.setBorderPainted(false);
		yearButton1.setFocusPainted(false);
		yearButton1.setRolloverEnabled(true);
		yearButton1.setPreferredSize(new Dimension (8,17));
		yearButton1.addActionListener(new yearSelectionHandler());
		panel2.add(yearButton1);
		yearButton2.setBorderPainted(false);
		yearButton2.setFocusPainted(false);
		yearButton2.setRolloverEnabled(true);
		yearButton2.setPreferredSize(new Dimension (8,17));
		yearButton2.addActionListener(new yearSelectionHandler());
		panel2.add(yearButton2);
		yearButton3.setBorderPainted(false);
		yearButton3.setFocusPainted(false);
		yearButton3.setRolloverEnabled(true);
		yearButton3.setPreferredSize(new Dimension (8,17));
		yearButton3.addActionListener(new yearSelectionHandler());
		panel2.add(yearButton3);
		yearButton4.setBorderPainted(false);
		yearButton4.setFocusPainted(false);
		yearButton4.setRolloverEnabled(true);
		yearButton4.setPreferredSize(new Dimension (8,17));
		yearButton4.addActionListener(new yearSelectionHandler());
		panel2.add(yearButton4);
		panel1.add(panel2);
		Image rightImage = UIConstants.loadImage("I_RIGHT_ARROW").getImage();
		nextMonth = new JButton(new ImageIcon(rightImage));
		nextMonth.setBorderPainted(false);
		nextMonth.setFocusPainted(false);
		nextMonth.setRolloverEnabled(true);
		nextMonth.setPreferredSize(new Dimension (8,17));
		nextMonth.addActionListener(new monthSelectionHandler2(NEXTMONTH));
		panel1.add(nextMonth);
		addMouseListener(new daySelectionHandler());
		drawCalendar(date);
	}

	/**
	 * Builds the grid from now's year and month only; the highlighted day in paint comes from the
	 * date field.
	 */
	public void drawCalendar(GregorianCalendar now) {
		int iMonth = now.get(GregorianCalendar.MONTH);
		int iYear = now.get(GregorianCalendar.YEAR);
		int iDays = 29;
		GregorianCalendar d = new GregorianCalendar(iYear, iMonth, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so dayofweek is 6 to 12 and day 1
		// lands at index dayofweek+1 in row 1, leaving row 0 blank for the weekday names. A month
		// starting Wednesday (4) gets 9, putting day 1 at index 10, column 4.
		int dayofweek = d.get(GregorianCalendar.DAY_OF_WEEK)+5;
		if (dayofweek == 5) {
			dayofweek = 12;
		}
		// iDays is one more than the number of days in the month
		if (iMonth == 1) { // February
			if (now.isLeapYear(iYear)) {
				iDays = 30; // Leap year
			}
		} else {
			iDays =  DaysInMonth[iMonth]+1;
		}
		for(int i=0; i<54; i++) {
			calM[i] = 0;
		}
		// calM[dayofweek] gets 0, so the filled cells hold days 1 to iDays-1; the latest end, a
		// 31-day month starting Saturday, is index 12+31 = 43, inside the 49 cells the loops read.
		for(int i=dayofweek; i< iDays+dayofweek; i++) {
			calM[i] = i - dayofweek;
		}
		// Setting the index can fire monthSelectionHandler, which rebuilds date from the same
		// year, month and day.
		monthCombo.setSelectedIndex(now.get(GregorianCalendar.MONTH));
		updateYearButtons(now);
		repaint();
	}

	public GregorianCalendar getDate(){
		return date;
	}

	/**
	 * Joins year, UIConstants' month name and the unpadded day with hyphens, so day 5 ends the
	 * text as "-5".
	 */
	public String getText(){
		int m = date.get(GregorianCalendar.MONTH)+1;
		int d = date.get(GregorianCalendar.DAY_OF_MONTH);
		int y = date.get(GregorianCalendar.YEAR);
		return y+"-"+UIConstants.getMonthFromNumber((short)m)+"-"+d;
	}

	/**
	 * Draws a raised frame (light top and left edges, black bottom and right), then every
	 * non-blank cell: the selected day filled green, the others outlined. One-digit days get a
	 * leading space so they line up with two-digit ones. The weekday names go at y 50, in row 0,
	 * whose cells are always blank.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		Dimension s = getSize();
		int width = s.width;
		int height = s.height;
		g.setColor(new Color(230, 230, 230));
		g.drawLine(0, 0, 0,height-1);
		g.drawLine(0, 0,width-1,0);
		g.setColor(Color.black);
		g.drawLine(1,height-1, width-1, height-1);
		g.drawLine(width-1,0,width-1,height-1);
		g.setColor(Color.lightGray);
		g.draw3DRect(1, 1, width-3,height-3, true);
		int k = 0;
		for(int j=0; j<=rows; j++) {
			for(int i=1; i<=cols; i++) {
				if (calM[k] >0){
					if (calM[k]==(date.get(GregorianCalendar.DAY_OF_MONTH))) {
						g.setColor(new Color(200, 255, 200));
						g.fillRect((i*24)-18, 35+(j*20), 23, 19);
					} else {
						g.setColor(Color.lightGray);
						g.draw3DRect((i*24)-18, 35+(j*20), 23, 19, true);
					}
					g.setColor(Color.black);
					if (calM[k] >9){
						g.drawString(String.valueOf(calM[k]),(i*24)-11,49+(j*20));
					} else {
						g.drawString(" "+String.valueOf(calM[k]),(i*24)-11,49+(j*20));
					}
					g.setColor(Color.lightGray);
				}
				k++;
			}
		}
		g.setColor(Color.black);
		g.drawString(UIConstants.getDayOfWeek("day1"),13,50);
		g.drawString(UIConstants.getDayOfWeek("day2"),35,50);
		g.drawString(UIConstants.getDayOfWeek("day3"),63,50);
		g.drawString(UIConstants.getDayOfWeek("day4"),83,50);
		g.drawString(UIConstants.getDayOfWeek("day5"),111,50);
		g.drawString(UIConstants.getDayOfWeek("day6"),135,50);
		g.drawString(UIConstants.getDayOfWeek("day7"),157,50);
	}

	/**
	 * Accepts only a four-character year, a three-character month that getMonthFromString maps to
	 * a number counted from 1, and a day of one or two characters, all nonzero. Anything else
	 * leaves date unchanged, and a non-numeric year or day throws NumberFormatException, which is
	 * swallowed. GregorianCalendar is lenient by default, so 31 in a 30-day month rolls into the
	 * next month.
	 */
	public void setDate(String now){
		int y = 0;
		int m = -1;
		int d = 0;
		try{
			StringTokenizer st = new StringTokenizer(now, "-");
			if (st.countTokens() == 3){
				String year = st.nextToken();
				if (year.length() == 4) y = Integer.parseInt(year);
				String month = st.nextToken();
				if (month.length() == 3) m = UIConstants.getMonthFromString(month) -1;
				String day = st.nextToken();
				if (day.length() <3) d = Integer.parseInt(day);
				if (y != 0 && m >= 0 && d != 0){
					date = new GregorianCalendar(y,m,d);
					drawCalendar(date);
				}
			}
		}catch(NumberFormatException e){}
	}


	/**
	 * Keeps the caller's calendar object itself as date.
	 */
	public void setDate(GregorianCalendar now){
		// The handlers later replace date with new objects rather than change it, so selections
		// made here don't alter the caller's calendar.
		date=now;
		drawCalendar(date);
	}

	/**
	 * Turns each place value into a single digit, so 2024 shows 2, 0, 2, 4 on buttons 1 to 4,
	 * thousands first; the modulo 10000 keeps each digit of a non-negative year within yearImages'
	 * 0–9 range.
	 */
	public void updateYearButtons(GregorianCalendar now) {
		int year = now.get(GregorianCalendar.YEAR);
		int onesYear = year % 10;
		int tensYear = (year % 100) - onesYear;
		int hundredsYear = (year % 1000) - onesYear - tensYear;
		int thousandsYear = (year % 10000) - onesYear - tensYear - hundredsYear;
		tensYear /= 10;
		hundredsYear /= 100;
		thousandsYear /= 1000;
		yearButton1.setIcon(new ImageIcon(yearImages[thousandsYear]));
		yearButton2.setIcon(new ImageIcon(yearImages[hundredsYear]));
		yearButton3.setIcon(new ImageIcon(yearImages[tensYear]));
		yearButton4.setIcon(new ImageIcon(yearImages[onesYear]));
	}

	/**
	 * Compares by identity against the seven header controls only; the header panels, the selector
	 * itself and the popup menu items all give false.
	 */
	public boolean containsComponent(Object comp){
		if (comp == monthCombo) return true;
		if (comp == prevMonth) return true;
		if (comp == nextMonth) return true;
		if (comp == yearButton1) return true;
		if (comp == yearButton2) return true;
		if (comp == yearButton3) return true;
		if (comp == yearButton4) return true;
		return false;
	}
}
