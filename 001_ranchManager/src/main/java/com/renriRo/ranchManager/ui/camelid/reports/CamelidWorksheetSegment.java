/*
 * Builds a printable one-year worksheet for one camelid: a title, a grid of twelve month rows by
 * 31 day columns, and a two-line legend underneath. Each day cell is a pair of stacked labels
 * filled from the animal's worksheet event for that date. Values 1 to 4 are highlighted, and dates
 * that RanchCalculator.isDateValid rejects are shaded black. initializeUI creates every component;
 * the other methods report the fixed size and page behaviour. Off Windows, smaller fonts and fixed
 * 13-pixel widths keep the grid compact.
 */
package com.renriRo.ranchManager.ui.camelid.reports;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.WorksheetEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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

public class CamelidWorksheetSegment extends ReportSegment
{
	public CamelidWorksheetSegment( CamelidAnimal i_animal, int i_year )
	{
		m_animal = i_animal;
		m_year = i_year;
	}
	
	/**
	 * The copy keeps the animal and year but starts with m_printOnNewPage back at true, whatever
	 * this instance was set to.
	 */
	public ReportSegment copySegment()
	{
		return( new CamelidWorksheetSegment( m_animal, m_year ));
	}

	/**
	 * The whole worksheet is reported as one line with no header, so it is handled as a single
	 * unit.
	 */
	public int getHeaderLength()
	{
		return( 0 );
	}

	/**
	 * Only the unused fieldWidth in initializeUI reads this value; the grid's real width comes
	 * from the fixed cell sizes.
	 */
	public int getLineLength()
	{
		if( RanchManagerApplication.isWindows() )
			return( 575 );
		else
			return( 675 );
	}

	public int getNumberOfLines()
	{
		return( 1 );
	}

	public void initializeUI()
	{
		setLayout( new RanchManagerGridBagLayout() );
		setOpaque( false );
		setBackground( Color.white );

		JLabel titleLabel = new JLabel( "Worksheet - " + m_year, SwingConstants.CENTER );
		titleLabel.setFont( m_titleFont );

		// Replaces the instance fonts before any month, day or entry label reads them. The title
		// has already taken m_titleFont, so it keeps its size.
		if( RanchManagerApplication.isWindows() == false )
		{
			m_attributeTitleFont = new java.awt.Font( "Garmond", Font.BOLD, 8 );
			m_attributeFont = new java.awt.Font( "Times New Roman", Font.PLAIN, 8 );
		}

		// The outer panel stacks three full-width rows: title at row 0, the data grid at row 1
		// (the only row with vertical weight), and the legend at row 2.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 3;
		gc.insets = new RMInsets( 2, 2,2,2 );
		add( titleLabel, gc );

		JPanel dataPanel = new JPanel( new RanchManagerGridBagLayout() );
		dataPanel.setOpaque( true );
		dataPanel.setBackground( Color.white );
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.weighty = 1.0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 3;
		add( dataPanel, gc );

		JPanel legendPanel = new JPanel( new RanchManagerGridBagLayout() );
		legendPanel.setOpaque( true );
		legendPanel.setBackground( Color.white );
		gc.gridx = 0;
		gc.gridy = 2;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 3;
		add( legendPanel, gc );

		// The empty filler in column 1 takes all spare width, so the two legend labels in column 0
		// stay packed to the left.
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		JPanel filler = new JPanel();
		filler.setOpaque( true );
		filler.setBackground( Color.white );
		legendPanel.add( filler, gc );
		gc.gridy = 0;
		gc.gridx = 0;
		gc.weightx = 0.0;
		JLabel legendLabel = new JLabel( UIConstants.loadString( "S_WORKSHEET_LEGEND1_LABEL"), SwingConstants.LEFT );
		legendLabel.setFont( m_attributeFont );
		legendPanel.add( legendLabel, gc );
		gc.gridy = 1;
		JLabel legendLabel2 = new JLabel( UIConstants.loadString( "S_WORKSHEET_LEGEND2_LABEL"), SwingConstants.LEFT );
		legendLabel2.setFont( m_attributeFont );
		legendPanel.add( legendLabel2, gc );

		//	Each month takes three grid rows: two rows of entries (the first also holding the
		//	month label) and a separator line.
		gc = new GridBagConstraints();
		// Row 0 holds the day numbers and row 1 a horizontal separator, so months start at row 2.
		// Month i (0-based) puts its label at row 2+3i and its separator at 4+3i; December's
		// separator lands on row 37.
		gc.gridy = 2;
		gc.gridx = 0;
		gc.weighty = 0.0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;			
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		for( int i = 0; i < 12; ++i )
		{
			gc.gridwidth = 1;
			JLabel monthLabel = new JLabel( UIConstants.getMonthFromNumber((short)(i+1)), SwingConstants.LEFT );
			monthLabel.setBackground( Color.white );
			monthLabel.setFont( m_attributeTitleFont );
			dataPanel.add( monthLabel, gc );
			if( RanchManagerApplication.isWindows() == false )
			{
				monthLabel.setPreferredSize( new Dimension( 27, monthLabel.getPreferredSize().height ));
				monthLabel.setMinimumSize( new Dimension( 27, monthLabel.getPreferredSize().height ));
			}

			gc.gridy += 2;
			// 64 columns span column 0 (month labels), column 1 (separator), and day columns 2..62
			// with their separators at odd columns 3..63.
			gc.gridwidth = 64;
			dataPanel.add( new ReportSeparator( 0 ), gc );
			++gc.gridy;
		}
		// This reuses the gridwidth of 64 left over from the loop, so the separator under the day
		// numbers spans the full grid.
		gc.gridx = 0;
		gc.gridy = 1;
		dataPanel.add( new ReportSeparator( 0 ), gc );

		// Day d (1-based) goes in column 2d and its vertical separator in column 2d+1. A
		// gridheight of 38 stretches each separator over rows 0 to 37, down to December's
		// separator.
		gc.gridx = 2;
		gc.gridy = 0;
		gc.gridwidth = 1;
		int fieldWidth = getLineLength() / 31;

		for( int i = 0; i < 31; ++i )
		{
			gc.gridheight = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			JLabel dayLabel = new JLabel( i + 1 + "", SwingConstants.CENTER );
			dayLabel.setBackground( Color.white );
			dayLabel.setFont( m_attributeTitleFont );

			if( RanchManagerApplication.isWindows() )
			{
				dayLabel.setPreferredSize( new Dimension( 13, dayLabel.getPreferredSize().height ));
				dayLabel.setMinimumSize( new Dimension( 13, dayLabel.getMinimumSize().height ));
			}
			else
			{
				dayLabel.setPreferredSize( new Dimension( 13, dayLabel.getPreferredSize().height  ));
				dayLabel.setMinimumSize( new Dimension( 13, dayLabel.getMinimumSize().height ));
			}
			dataPanel.add( dayLabel, gc );
			++gc.gridx;
			gc.gridheight = 38;
			gc.fill = GridBagConstraints.VERTICAL;
			dataPanel.add( new ReportSeparator( 1 ), gc );
			++gc.gridx;
		}

		// gridheight is still 38 from the loop, so this line separates the month labels from day 1
		// over the whole grid height.
		gc.gridx = 1;
		gc.gridy = 0;
		dataPanel.add( new ReportSeparator( 1 ), gc );

		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridheight = 1;
		gc.gridx = 2;
		// Row 3 is January's second entry row. Each pass first steps up one row, so entry1 shares
		// row 2 with the January label.
		gc.gridy = 3;
		// The text field is never added; it only supplies the preferred and minimum sizes for the
		// entry labels.
		SelectAllTextField refField = new SelectAllTextField( 2 );
		refField.setHorizontalAlignment( SwingConstants.CENTER );
		refField.setFont( m_attributeFont );

		for( int i = 1; i < 13; ++i )
		{
			for( int j = 1; j < 32; ++j )
			{
				JLabel entry1 = new JLabel( "  ", SwingConstants.CENTER );
				entry1.setBackground( Color.white );
				entry1.setOpaque( true );
				entry1.setBorder( new LineBorder( Color.lightGray, 1 ));
				entry1.setFont( m_attributeFont );
				entry1.setPreferredSize( refField.getPreferredSize() );
				entry1.setMinimumSize( refField.getMinimumSize() );
				JLabel entry2 = new JLabel( "  ", SwingConstants.CENTER );
				entry2.setBackground( Color.white );
				entry2.setOpaque( true );
				entry2.setBorder( new LineBorder( Color.lightGray, 1 ));
				entry2.setFont( m_attributeFont );
				entry2.setPreferredSize( refField.getPreferredSize() );
				entry2.setMinimumSize( refField.getMinimumSize() );

				if( RanchManagerApplication.isWindows() == false )
				{
					entry1.setPreferredSize( new Dimension( 13, refField.getPreferredSize().height ));
					entry1.setMinimumSize( new Dimension( 13, refField.getMinimumSize().height ));
					entry2.setPreferredSize( new Dimension( 13, refField.getPreferredSize().height  ));
					entry2.setMinimumSize( new Dimension( 13, refField.getMinimumSize().height ));
				}

				//	Get the event, if it exists.
				Date eventDate = new Date();
				eventDate.setDay( j );
				eventDate.setMonth( i );
				eventDate.setYear( m_year );
				WorksheetEvent we = m_animal.getWorksheetEvent( eventDate );

				// A date with no event gets empty text, replacing the two-space placeholder. The
				// cell keeps its size because the preferred size was already fixed.
				if( we != null )
				{
					entry1.setText( we.getValue1() );
					entry2.setText( we.getValue2() );
				}
				else
				{
					entry1.setText( "" );
					entry2.setText( "" );
				}
				
				// Every one of the 12×31 combinations is checked. A combination the calculator
				// rejects gets black cells, whatever text an event set.
				if( RanchCalculator.isDateValid( eventDate ) == true )
				{
					entry1.setBackground( Color.white );
					entry2.setBackground( Color.white );
				
					// Comparison is on trimmed text, so " 3" is highlighted but "13" or "3a" is
					// not; each entry is judged on its own.
					if(( entry1.getText().trim().equals( "1" ) == true ) || 
									( entry1.getText().trim().equals( "2" ) == true ) ||
										( entry1.getText().trim().equals( "3" ) == true ) ||
											( entry1.getText().trim().equals( "4" ) == true ))
						entry1.setBackground( HIGHLIGHT_COLOR );
					else
						entry1.setBackground( Color.white );
						
					if(( entry2.getText().trim().equals( "1" ) == true ) || 
									( entry2.getText().trim().equals( "2" ) == true ) ||
										( entry2.getText().trim().equals( "3" ) == true ) ||
											( entry2.getText().trim().equals( "4" ) == true ))
						entry2.setBackground( HIGHLIGHT_COLOR );
					else
						entry2.setBackground( Color.white );
				}
				else
				{
					entry1.setBackground( Color.black );
					entry2.setBackground( Color.black );
				}	
			
				// entry1 goes one row above the loop's gridy and entry2 on it, leaving gridy
				// unchanged for the next day.
				--gc.gridy ;
				dataPanel.add( entry1, gc );
				++gc.gridy;
				dataPanel.add( entry2, gc );
			
				// Skips the separator column: day 1 at column 2, day 2 at column 4, up to day 31
				// at column 62.
				gc.gridx += 2;
			}
			gc.gridx = 2;
			// Moves to the next month's second entry row: January uses rows 2 and 3, February rows
			// 5 and 6.
			gc.gridy += 3;
		}
	}

	public boolean isPrintOnNewPage()
	{
		return( m_printOnNewPage );
	}

	public void setPrintOnNewPage( boolean i_value )
	{
		m_printOnNewPage = i_value;
	}

	/**
	 * Ignored; the worksheet's width comes from its fixed cell sizes, not the page width.
	 */
	public void setSegmentWidth( int i_width )
	{
	}

	/**
	 * Defaults to starting the worksheet on a fresh page; setPrintOnNewPage can turn this off for
	 * this instance only.
	 */
	protected boolean m_printOnNewPage = true;
	protected Font m_font = null;
	protected CamelidAnimal m_animal = null;
	protected int m_year = -1;
	protected Font m_titleFont = new Font( "Georgia", Font.BOLD, 16 );
	/**
	 * Size 10 here; on non-Windows platforms initializeUI swaps this and m_attributeFont for
	 * size-8 versions.
	 */
	protected Font m_attributeTitleFont = new Font( "Garmond", Font.BOLD, 10 );
	protected Font m_attributeFont = new Font( "Times New Roman", Font.PLAIN, 10 );
	/**
	 * Background for entries whose trimmed text is "1", "2", "3" or "4".
	 */
	public static final Color HIGHLIGHT_COLOR = new Color( 218, 0, 68 );	
}
