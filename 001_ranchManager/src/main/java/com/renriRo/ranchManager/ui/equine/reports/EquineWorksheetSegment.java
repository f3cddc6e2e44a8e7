/*
 * Lays out a one-year worksheet report for one animal: a title, a grid of 12 month rows by 31 day
 * columns, and a legend line. Each day gets two small cells filled from the animal's
 * WorksheetEvent for that date, if there is one. Cells holding 1 through 4 are highlighted, and
 * cells for dates that RanchCalculator.isDateValid rejects are painted black. The constructor only
 * stores the animal and year, and initializeUI builds every component, switching to smaller fonts
 * and fixed cell widths off Windows. The size methods report a fixed line length and one line with
 * no header.
 */
package com.renriRo.ranchManager.ui.equine.reports;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.WorksheetEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class EquineWorksheetSegment extends ReportSegment {

	/**
	 * Fill for valid-date cells whose trimmed text is 1, 2, 3 or 4.
	 */
	public static final Color HIGHLIGHT_COLOR=new Color(218,0,68);
	
	public EquineWorksheetSegment(EquineAnimal animal, int year) {
		super();
		m_animal=animal;
		m_year=year;
	}
	
	/**
	 * @see ReportSegment#copySegment()
	 */
	public ReportSegment copySegment() {
		// The copy gets the same animal and year, but m_printOnNewPage starts at its default of
		// true whatever this segment was set to.
		return new EquineWorksheetSegment(m_animal,m_year);
	}

	/**
	 * @see ReportSegment#getHeaderLength()
	 */
	public int getHeaderLength() {
		return 0;
	}
	
	/**
	 * @see ReportSegment#getLineLength()
	 */
	public int getLineLength() {
		// The width is fixed per platform, 5 * 115 = 575 on Windows and 9 * 75 = 675 elsewhere,
		// and does not depend on the built components.
		if( RanchManagerApplication.isWindows())
			return 5*115;
		else
			return 9*75;
	}
	
	/**
	 * @see ReportSegment#getNumberOfLines()
	 */
	public int getNumberOfLines() {
		return 1;
	}

	/**
	 * @see ReportSegment#initializeUI()
	 */
	public void initializeUI() {
      setLayout(new RanchManagerGridBagLayout());
      setOpaque(false);
      setBackground(Color.white);
      
      JLabel titleLabel = new JLabel("Worksheet - "+m_year,SwingConstants.CENTER);
      titleLabel.setFont(m_titleFont);
      // Off Windows both attribute fonts drop to 8 points. This must happen before the labels
      // below are created, since each label takes the font that is current at that moment.
      if( ! RanchManagerApplication.isWindows()) {
      	m_attributeTitleFont=new Font("Garmond", Font.BOLD, 8);
      	m_attributeFont=new Font("Times New Roman", Font.PLAIN, 8);
      }
      // setup the title
      GridBagConstraints gc = new GridBagConstraints(); 
      gc.gridx=0;
      gc.gridy=0;
      gc.weightx=1.0;
      gc.fill=GridBagConstraints.HORIZONTAL;
      gc.gridwidth=3;
      gc.insets= new RMInsets(2,2,2,2);
      add(titleLabel,gc);
            
      // Title, data grid and legend stack in segment rows 0-2. Only the data panel gets vertical
      // weight, so it absorbs any extra height.
      JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
      dataPanel.setOpaque(true);
      dataPanel.setBackground(Color.white);
      
      gc.gridx=0;
      gc.gridy = 1;
      gc.gridwidth=1;
      gc.weighty=1.0;
      gc.weightx=1.0;
      gc.fill=GridBagConstraints.BOTH;
      gc.gridwidth=3;
      add(dataPanel,gc);
      
      JPanel legendPanel = new JPanel(new RanchManagerGridBagLayout());
      legendPanel.setOpaque(true);
      legendPanel.setBackground(Color.white);
      gc.gridx=0;
      gc.gridy=2;
      gc.weighty=0.0;
      gc.fill=GridBagConstraints.HORIZONTAL;
      gc.gridwidth=3;
      add(legendPanel,gc);
      
      // A zero-weight legend label in column 0 and a filler with weightx 1 in column 1 keep the
      // legend text at the left edge.
      gc = new GridBagConstraints();
      gc.gridx=1;
      gc.gridy=0;
      gc.weightx=1.0;
      gc.fill=GridBagConstraints.HORIZONTAL;
      gc.anchor=GridBagConstraints.WEST;      
      JPanel filler = new JPanel();
      filler.setOpaque(true);
      filler.setBackground(Color.white);
      legendPanel.add(filler,gc);
      
      
      gc.gridy=0;
      gc.gridx=0;
      gc.weightx=0.0;
      JLabel legendLabel = new JLabel(UIConstants.loadString("S_WORKSHEET_LEGEND1_LABEL"),SwingConstants.LEFT);
      legendLabel.setFont(m_attributeFont);
      legendPanel.add(legendLabel,gc);

      // Data grid: column 0 holds month names, column 1 a vertical rule, and day d uses column 2d
      // with its rule in column 2d + 1. Month m (1-12) uses row 3m - 1 for its name and first
      // values, row 3m for second values, and row 3m + 1 for its rule.
      gc = new GridBagConstraints(); 
      gc.gridy=2;
      gc.gridx=0;
      gc.weighty=0.0;
      gc.weightx=0.0;
      gc.fill=GridBagConstraints.HORIZONTAL;
      gc.anchor=GridBagConstraints.WEST;            
      
      // add the table
      for( int idx=0;idx<12;idx++) {
      	// write the month label
      	gc.gridwidth=1;
      	// Month idx is labelled at row 2 + 3 * idx. After its rule at row 4 + 3 * idx, gridy ends
      	// on the next month's label row.
      	JLabel monthLabel = new JLabel(UIConstants.getMonthFromNumber((short)(idx+1)), SwingConstants.LEFT);
      	monthLabel.setBackground(Color.white);
      	monthLabel.setFont(m_attributeTitleFont);
      	dataPanel.add(monthLabel,gc);
      	if( ! RanchManagerApplication.isWindows()) {
      	    monthLabel.setPreferredSize(new Dimension(27,monthLabel.getPreferredSize().height));
            monthLabel.setMinimumSize(new Dimension(27,monthLabel.getPreferredSize().height));
      	}
      	// write a line
      	gc.gridy+=2;
      	// The rule spans 64 columns: the label column, the rule column and 31 day/rule pairs.
      	gc.gridwidth=64;
      	dataPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL),gc);
 		gc.gridy++;
      }
      
      // draw the first horizontal line
      gc.gridx=0;
      // Rule under the day numbers. gridwidth is still 64 from the month loop.
      gc.gridy=1;
      dataPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL),gc);
      
      // draw the day labels and vertical lines
      gc.gridx=2;
      gc.gridy=0;
      gc.gridwidth=1;      
	  
	  for( int idx=0;idx<31;idx++) {
	  	gc.gridheight=1;
	  	gc.fill=GridBagConstraints.HORIZONTAL;
		  	
	  	// add the day
      	JLabel dayLabel = new JLabel((idx+1)+"",SwingConstants.CENTER);
      	dayLabel.setBackground(Color.white);
      	dayLabel.setFont(m_attributeTitleFont);
      	if( RanchManagerApplication.isWindows()) {
      	    dayLabel.setPreferredSize(new Dimension(13,dayLabel.getPreferredSize().height));
            dayLabel.setMinimumSize(new Dimension(13,dayLabel.getMinimumSize().height));
      	} else {
      	    dayLabel.setPreferredSize(new Dimension(13,dayLabel.getPreferredSize().height));
            dayLabel.setMinimumSize(new Dimension(13,dayLabel.getMinimumSize().height));
      	}
      	dataPanel.add(dayLabel,gc);
      	gc.gridx++;

      	// Each day's vertical rule is 38 rows high, covering rows 0-37 down to December's bottom
      	// rule at row 37.
      	gc.gridheight=38;
      	gc.fill=GridBagConstraints.VERTICAL;
      	dataPanel.add(new ReportSeparator(SwingConstants.VERTICAL),gc);
      	gc.gridx++;
      }
      gc.gridx=1;
      gc.gridy=0;
      dataPanel.add(new ReportSeparator(SwingConstants.VERTICAL),gc);
      
      
      // put out all of the events
      gc.fill=GridBagConstraints.HORIZONTAL;
      gc.gridheight=1;
      gc.gridx=2;
      gc.gridy=3;
      // Never added to the panel. This two-column text field only serves as a size template so the
      // value labels match a text field's size in the chosen font.
      SelectAllTextField referenceField = new SelectAllTextField(2);
      referenceField.setHorizontalAlignment(SwingConstants.CENTER);
      referenceField.setFont(m_attributeFont);
      // Every month gets 31 pairs of cells whatever its length. For example, month 2, day 10 puts
      // its values in column 20, rows 5 and 6.
      for( int month=1;month<13;month++) {
         for( int day=1;day<32;day++) {

         	JLabel value1 = new JLabel("  ",SwingConstants.CENTER);
         	value1.setBackground(Color.white);
         	value1.setOpaque(true);
         	value1.setBorder(new LineBorder(Color.lightGray,1));
         	value1.setFont(m_attributeFont);
         	// set the dimensions for the fields
         	value1.setPreferredSize(referenceField.getPreferredSize());
         	value1.setMinimumSize(referenceField.getMinimumSize());
         	
         	JLabel value2 = new JLabel("  ",SwingConstants.CENTER);
         	value2.setBackground(Color.white);
         	value2.setOpaque(true);
         	value2.setBorder(new LineBorder(Color.lightGray,1));
         	value2.setFont(m_attributeFont);
         	// set the dimensions for the text field
         	value2.setPreferredSize(referenceField.getPreferredSize());
         	value2.setMinimumSize(referenceField.getMinimumSize());
         	
         	// on non windows platform adjust the size slightly
         	if( ! RanchManagerApplication.isWindows()) {
         	    // Off Windows the cells keep the template's height but are fixed at 13 pixels
         	    // wide, matching the day labels.
         	    value1.setPreferredSize(new Dimension(13,referenceField.getPreferredSize().height));
	            value1.setMinimumSize(new Dimension(13,referenceField.getMinimumSize().height));
	            value2.setPreferredSize(new Dimension(13,referenceField.getPreferredSize().height));
	            value2.setMinimumSize(new Dimension(13,referenceField.getMinimumSize().height));
         	}
         	Date dateValue = new Date();
         	dateValue.setDay(day);
         	dateValue.setMonth(month);
         	dateValue.setYear(m_year);
         	
         	WorksheetEvent event = m_animal.getWorksheetEvent(dateValue);
         	if( event != null) {
         		value1.setText(event.getValue1());
         		value2.setText(event.getValue2());
         	} else {
         		value1.setText("");
         		value2.setText("");
         	}
         	
         	
         	// The match uses trimmed text, so " 3" is highlighted but "5" and "10" stay white.
         	// Invalid dates turn black whatever they hold.
         	if( RanchCalculator.isDateValid(dateValue)) {
         		value1.setBackground(Color.white);
         		value2.setBackground(Color.white);
         		// highlight the notations 1 through 4
	         	if( value1.getText().trim().equals("1") ||
	         	    value1.getText().trim().equals("2") ||
					value1.getText().trim().equals("3") ||
					value1.getText().trim().equals("4"))
					value1.setBackground(HIGHLIGHT_COLOR);
				else
					value1.setBackground(Color.white);
	         	if( value2.getText().trim().equals("1") ||
	         	    value2.getText().trim().equals("2") ||
					value2.getText().trim().equals("3") ||
					value2.getText().trim().equals("4"))
					value2.setBackground(HIGHLIGHT_COLOR);
				else
					value2.setBackground(Color.white);

         	} else {
         		value1.setBackground(Color.black);
         		value2.setBackground(Color.black);
         	}

         	// Between days, gridy rests on the second-value row. value1 goes one row up, value2 on
         	// the current row, then gridx moves two columns to the next day.
         	gc.gridy--;
         	dataPanel.add(value1,gc);
         	gc.gridy++;
         	dataPanel.add(value2,gc);
         	gc.gridx+=2;
         }
         // Back to day 1's column and three rows down, which skips this month's rule row.
         gc.gridx=2;
         gc.gridy+=3;
      }
	}
	
	/**
	 * @see ReportSegment#isPrintOnNewPage()
	 */
	public boolean isPrintOnNewPage() {
		return m_printOnNewPage;
	}
	
	/**
	 * sets should the report be printed on a new page
	 */	
	public void setPrintOnNewPage(boolean value) {
		m_printOnNewPage = value;
	}

	/**
	 * Width requests are ignored, since the cells have fixed sizes and getLineLength reports a
	 * fixed width.
	 */
	public void setSegmentWidth(int width) {
		// do nothing here
	}

	
	/**
	 * Defaults to true, so a segment starts a new page unless setPrintOnNewPage(false) is called.
	 */
	protected boolean m_printOnNewPage=true;
	protected Font m_font = null;
	protected EquineAnimal m_animal = null;
	
	/**
	 * The year used for the title and for every cell's date.
	 */
	protected int m_year = -1;
	
	/**
	 * The title font stays at 16 points on every platform. Only the two attribute fonts are
	 * replaced off Windows.
	 */
	protected Font m_titleFont = new Font("Georgia", Font.BOLD, 16);
	protected Font m_attributeTitleFont = new Font("Garmond", Font.BOLD, 10);
	protected Font m_attributeFont = new Font("Times New Roman", Font.PLAIN, 10);

}
