package com.renriRo.ranchManager.ui.camelid.reports;

import com.renriRo.ranchManager.data.camelid.AIAnimalEvent;
import com.renriRo.ranchManager.data.camelid.AnimalDeathEvent;
import com.renriRo.ranchManager.data.camelid.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.AnimalLambedEvent;
import com.renriRo.ranchManager.data.camelid.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.camelid.InitialAnimalEvent;
import com.renriRo.ranchManager.data.camelid.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.camelid.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.camelid.SellAnimalEvent;
import com.renriRo.ranchManager.data.camelid.ShearAnimalEvent;
import com.renriRo.ranchManager.data.camelid.ShowAnimalEvent;
import com.renriRo.ranchManager.data.camelid.TreatAnimalEvent;
import com.renriRo.ranchManager.data.camelid.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintUtils;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class EventSegment extends ReportSegment
{
	public EventSegment( AnimalEvent i_event )
	{
		m_entry = i_event;
	}

	/**
	 * Until this runs, m_labels is null, so getNumberOfLines and initializeUI depend on it being
	 * called first.
	 */
	public void setSegmentWidth( int i_value )
	{
		m_segmentWidth = i_value;
		String data = m_entry.getAdditionalPrintData();
		// Additional print data, when present, comes first, followed by the description on a new
		// line. An empty additional part yields the description alone, with no leading blank line.
		if( data.length() > 0 )
			data += "\n" + m_entry.getDescription();
		else
			data = m_entry.getDescription();

		// The wrap width leaves room for the LEFT_MARGIN indent that initializeUI applies. For
		// example, a segment width of 500 wraps at 482.
		m_labels = PrintUtils.parseLines( data, TEXT_FONT, m_segmentWidth - LEFT_MARGIN );	
	}

	/**
	 * The copy holds only the event; setSegmentWidth must be called on it again before its lines
	 * exist.
	 */
	public ReportSegment copySegment()
	{
		return( new EventSegment( m_entry ) );
	}

	public int getHeaderLength()
	{
		return( 10  + 12 );
	}

	public int getLineLength()
	{
		return( 10 + 3 );
	}

	/**
	 * This is the count of wrapped text lines only; the header line is not included.
	 */
	public int getNumberOfLines()
	{
		return( m_labels.size() );
	}

	public void initializeUI()
	{
		setLayout( new RanchManagerGridBagLayout() );
		setOpaque( false );
		setBackground( Color.white );

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new RMInsets( 5, 0,0,0 );
		String title = "";
		if( getStartingLine() == 0 )
			title = m_entry.getEventDate() + " - " + m_entry.getEventType();
		else
			title = m_entry.getEventDate() + " - " + m_entry.getEventType() + " (Continued)...";

		JLabel label = new JLabel( title, SwingConstants.LEFT );

		// The first matching instanceof wins, so an event that is an instance of more than one
		// listed class gets the icon of the earlier test. Lambed and drafted events share the
		// birth icon.
		if( m_entry instanceof AnimalDeathEvent )
			label.setIcon( UIConstants.loadImage( "I_DEATH_EVENT" ) );
		else if( m_entry instanceof AnimalLambedEvent )
			label.setIcon( UIConstants.loadImage( "I_BIRTH_EVENT" ) );
		else if( m_entry instanceof AnimalDraftedEvent )
			label.setIcon( UIConstants.loadImage( "I_BIRTH_EVENT" ) );
		else if( m_entry instanceof PurchaseAnimalEvent )
			label.setIcon( UIConstants.loadImage( "I_BUY_EVENT" ) );
		else if( m_entry instanceof SellAnimalEvent )
			label.setIcon( UIConstants.loadImage( "I_SELL_EVENT" ) );
		else if( m_entry instanceof InitialAnimalEvent )
			label.setIcon( UIConstants.loadImage( "I_START_EVENT" ) );
		else if( m_entry instanceof TreatAnimalEvent )
			label.setIcon( UIConstants.loadImage( "I_TREAT_ANIMAL" ) );
		else if( m_entry instanceof AIAnimalEvent )
			label.setIcon( UIConstants.loadImage( "I_AI_EVENT" ) );
		else if( m_entry instanceof ScoreAnimalEvent )
			label.setIcon( UIConstants.loadImage( "I_SCORE_ANIMAL" ) );
		else if( m_entry instanceof ShowAnimalEvent )
			label.setIcon( UIConstants.loadImage( "I_SHOW_ANIMAL" ) );
		else if( m_entry instanceof ShearAnimalEvent )
			label.setIcon( UIConstants.loadImage( "I_SHEAR_ANIMAL" ) );
		else if( m_entry instanceof WeighAnimalEvent )
			label.setIcon( UIConstants.loadImage( "I_WEIGH_ANIMAL" ) );
		else if( m_entry instanceof EmbryoTransplantEvent )
			label.setIcon( UIConstants.loadImage( "I_EMBRYO_TRANSPLANT" ) );
		else
			label.setIcon( UIConstants.loadImage( "I_EVENT" ) );

		add( label, gc );

		gc.insets = new RMInsets( 0, LEFT_MARGIN,0,0 );
		// Shows m_labels entries from getStartingLine() for m_numberOfLinesToPrint lines, each one
		// row lower. With a starting line of 5 and 3 lines to print, entries 5, 6 and 7 go in rows
		// 1 to 3.
		for( int i = 0; i < m_numberOfLinesToPrint; ++i )
		{
			++gc.gridy;
			JTextArea text = (JTextArea)m_labels.get( getStartingLine() + i );
			add( text, gc );
		}
	}

	/**
	 * An event block never forces a page break of its own.
	 */
	public boolean isPrintOnNewPage()
	{
		return( false );
	}

	protected AnimalEvent m_entry = null;
	/**
	 * Holds JTextArea components produced by PrintUtils.parseLines; initializeUI casts each
	 * element back.
	 */
	protected Vector m_labels = null;
	protected int m_segmentWidth = 1;
	public static final Font HEADER_FONT = new Font( "Garmond", Font.BOLD, 10 );
	public static final Font TEXT_FONT = new Font( "Garmond", Font.BOLD, 8 );
	/**
	 * Used both as the text indent and as the amount subtracted from the wrap width, so wrapped
	 * lines fit after indenting.
	 */
	public static final int LEFT_MARGIN = 18;
}
