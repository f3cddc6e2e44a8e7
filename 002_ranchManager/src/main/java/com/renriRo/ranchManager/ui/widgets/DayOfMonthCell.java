/*
 * Builds one day square of a month calendar as a Swing panel: the day number at the top left and
 * up to eight event icons in a three-by-three grid around it, with a placeholder image in each
 * unused slot. The cell listens to its own mouse events, so hovering tints it, pressing and
 * releasing toggle a lowered or raised bevel, and releasing a non-empty cell sends "DAY_SELECTED"
 * to the registered ActionListeners with the cell as source, so they can call getDate().
 * Background changes go through the components listed in m_panels. The nested EntryPanel paints
 * the outer cell's scheduled entries as bands on a timeline from 6:00 to midnight, with overlaps
 * in a second color. The no-argument constructor makes a bordered blank filler cell with no
 * content.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ScheduledEntry;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
* DayOfMonthCell encapsulates the visual look and behavior of a single day in a month view
* of a scheduling calendar.
*/
public class DayOfMonthCell extends WhitePanel implements MouseListener
{
    /**
     * Cell and band colors: TODAY_COLOR and BLANK_COLOR are the resting backgrounds,
     * HIGHLIGHT_COLOR is shown while the pointer is over the cell, and BOOKED_COLOR and
     * DOUBLE_BOOKED_COLOR fill entry bands.
     */
    protected static final Color HOLIDAY_COLOR = new Color( 255, 127, 127 );
    protected static final Color TODAY_COLOR = new Color( 150, 255, 150 );
    protected static final Color BLANK_COLOR = Color.white;
    protected static final Color HIGHLIGHT_COLOR = new Color( 220, 240, 220 );
    protected static final Color BOOKED_COLOR = new Color( 131, 151, 233 );
    protected static final Color DOUBLE_BOOKED_COLOR = new Color( 148, 31, 66 );
    /**
     * Minutes after midnight bounding the painted timeline: 360 is 6:00 and 1440 is the following
     * midnight, a span of 1080 minutes.
     */
    protected static final double DAY_START_MINUTE = 360.0;
    protected static final double DAY_END_MINUTE = 1440.0;

    /**
     * Paints the outer cell's m_entries as full-width horizontal bands, reading the array on every
     * paint, so replacing it shows on the next repaint.
     */
    protected class EntryPanel extends JComponent
    {
        public EntryPanel()
        {
            // Opaque so that paint clears its whole area to the background before drawing bands.
            setOpaque( true );
            setBackground( BLANK_COLOR );
        }

        @Override
        public void paint( Graphics graphics )
        {
            if( isOpaque() )
            {
                graphics.setColor( getBackground() );
                graphics.fillRect( 0, 0, getSize().width, getSize().height );
            }

            // With no entries only the background is painted.
            if( m_entries == null )
            {
                return;
            }

            // Determine the location of the individual lines used to carve up entries.
            Dimension currentComponentSize = getSize();
            double totalMinutes = 24D * 60D;
            Time midnight = new Time( 0, 0 );
            // Holds the latest end time already covered by a band; starting at midnight lets the
            // first entry qualify in the outer loop.
            Time currentEndTime = midnight;

            Vector segments = new Vector( 5, 3 );
            for( int idx = 0; idx < m_entries.length; idx++ )
            {
                // An entry that ends before an earlier band's end adds no booked band; if it
                // overlaps that earlier entry, the inner loop below marks it double-booked.
                // Example: A 9:00-12:00 then B 10:00-11:00 gives a booked band for A and a
                // double-booked band 10:00-11:00 from A's inner loop.
                if( !m_entries[idx].getEndTime().isBefore( currentEndTime ) )
                {
                    Time segStartTime = m_entries[idx].getStartTime();
                    // Clips the band's start to the covered end so minutes are not drawn twice.
                    // Example: A 9:00-11:00 then C 10:00-12:00 gives C a booked band 11:00-12:00,
                    // depth 60.
                    if( segStartTime.isBefore( currentEndTime ) )
                    {
                        segStartTime = currentEndTime;
                    }
                    currentEndTime = m_entries[idx].getEndTime();
                    Time segEndTime = currentEndTime;
                    Segment currentSegment = new Segment();
                    // startY and depth hold the results of Time.calculateDuration, which the
                    // drawing below treats as minutes.
                    double startDuration = Time.calculateDuration( midnight, segStartTime );
                    currentSegment.startY = startDuration;
                    currentSegment.depth = Time.calculateDuration( segStartTime, segEndTime );

                    segments.add( currentSegment );

                    // See if the current segment has an overlapping entry.
                    for( int idx1 = idx + 1; idx1 < m_entries.length; idx1++ )
                    {
                        // Checks only entries later in the array, comparing each start with the
                        // current entry's end.
                        if( m_entries[idx1].getStartTime().isBefore( m_entries[idx].getEndTime() ) )
                        {
                            // If the entry overlaps add a double-booked segment.
                            boolean breakLoop = false;
                            segStartTime = m_entries[idx1].getStartTime();
                            segEndTime = m_entries[idx1].getEndTime();
                            // An overlapping entry that runs past the current one is clipped to
                            // the current end. In the A 9:00-11:00 and C 10:00-12:00 case this
                            // gives a double-booked band 10:00-11:00.
                            if( m_entries[idx1].getEndTime().isAfter( m_entries[idx].getEndTime() ) )
                            {
                                // The overlapping entry ends after the current entry.
                                segEndTime = currentEndTime;
                                breakLoop = true;
                            }

                            currentSegment = new Segment();
                            startDuration = Time.calculateDuration( midnight, segStartTime );
                            currentSegment.startY = startDuration;
                            currentSegment.depth = Time.calculateDuration( segStartTime, segEndTime );
                            currentSegment.color = DOUBLE_BOOKED_COLOR;
                            segments.add( currentSegment );

                            // After the first clipped overlap no further later entries are checked
                            // for this entry.
                            if( breakLoop )
                            {
                                // Exit from the overlapping entry loop.
                                break;
                            }
                        }
                    }
                }
            }

            // Only the minutes from the start of the day to midnight are drawn.
            double verticalScale = currentComponentSize.height / ( DAY_END_MINUTE - DAY_START_MINUTE );

            // Example: a height of 108 px gives a scale of 108 / 1080 = 0.1 px per minute, so a
            // 9:00-10:00 band starts at (540 - 360) * 0.1 = 18 px and is 6 px tall. Entries before
            // 6:00 get negative y and are drawn above the panel's top edge.
            double verticalTranslation = DAY_START_MINUTE;

            // Draw the segments.
            for( int idx = 0; idx < segments.size(); idx++ )
            {
                // Bands are drawn in list order, and each double-booked band is added after its
                // booked band, so it paints over it.
                Segment currentSegment = (Segment)segments.elementAt( idx );
                graphics.setColor( currentSegment.color );
                graphics.fillRect(
                    0, 
                    (int)Math.round( ( ( currentSegment.startY - verticalTranslation ) * verticalScale ) ), 
                    currentComponentSize.width, 
                    (int)Math.round( ( currentSegment.depth * verticalScale ) ) );
            }
        }
    }

    /**
     * One band to draw: start and length in minutes from midnight, booked color unless marked
     * double-booked.
     */
    protected class Segment
    {
        public double startY = 0;
        public double depth = 0;
        public Color color = BOOKED_COLOR;
    }

    /**
     * The cell's date, which must be non-null for the full constructor since getDay and
     * isDateToday are called on it.
     */
    protected Date m_day = null;
    protected ScheduledEntry[] m_entries = null;
    protected TransientCalendarEvent[] m_events = null;
    protected JLabel m_dayLabel = null;
    protected EntryPanel m_entryPanel = null;
    /**
     * True for filler cells; mouseReleased fires no action for them.
     */
    protected boolean m_isEmptyCell = true;
    /**
     * Components recolored together by changeBackgroundColor; the full constructor adds the cell
     * itself, and the no-argument constructor leaves it empty, so recoloring a filler cell has no
     * effect.
     */
    protected Vector m_panels = new Vector( 5, 1 );
    protected JPanel m_innerPanel = null;
    /**
     * ActionListeners notified in registration order; adding the same one twice makes it fire
     * twice.
     */
    protected Vector m_listeners = new Vector( 5, 3 );

    /**
     * Filler cell: border only, no date, no labels, and it does not register itself as a mouse
     * listener.
     */
    public DayOfMonthCell()
    {
        m_isEmptyCell = true;
        setBorder( new BevelBorder( BevelBorder.RAISED, Color.white, Color.darkGray ) );
    }

    public DayOfMonthCell( Date day, ScheduledEntry[] entries, TransientCalendarEvent[] events )
    {
        setOpaque( true );
        setBorder( new BevelBorder( BevelBorder.RAISED, Color.white, Color.darkGray ) );

        m_isEmptyCell = false;
        m_day = day;
        m_entries = entries;
        m_events = events;
        // Only the cell is recolored; the icon subpanels below are non-opaque, so its color shows
        // through them.
        m_panels.add( this );

        // Lay out the day label and the event icon subpanels in a grid.
        setLayout( new RanchManagerGridBagLayout() );

        // Label text is the day number; a null day throws a NullPointerException here.
        m_dayLabel = new JLabel( "" + m_day.getDay(), SwingConstants.LEFT );
        GridBagConstraints gc = new GridBagConstraints();

        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets( 2, 2, 0, 0 );
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.anchor = GridBagConstraints.WEST;
        add( m_dayLabel, gc );

        // Eight transparent FlowLayout panels with 1 px gaps, each holding one icon label, are
        // placed around the grid below.
        FlowLayout flowLayout = new FlowLayout( FlowLayout.CENTER );
        flowLayout.setHgap( 1 );
        flowLayout.setVgap( 1 );
        JPanel topPanel = new JPanel( flowLayout );
        topPanel.setOpaque( false );

        flowLayout = new FlowLayout( FlowLayout.CENTER );
        flowLayout.setHgap( 1 );
        flowLayout.setVgap( 1 );
        JPanel topRightPanel = new JPanel( flowLayout );
        topRightPanel.setOpaque( false );

        flowLayout = new FlowLayout( FlowLayout.CENTER );
        flowLayout.setHgap( 1 );
        flowLayout.setVgap( 1 );
        JPanel leftPanel1 = new JPanel( flowLayout );
        leftPanel1.setOpaque( false );

        flowLayout = new FlowLayout( FlowLayout.CENTER );
        flowLayout.setHgap( 1 );
        flowLayout.setVgap( 1 );
        JPanel rightPanel1 = new JPanel( flowLayout );
        rightPanel1.setOpaque( false );

        flowLayout = new FlowLayout( FlowLayout.CENTER );
        flowLayout.setHgap( 1 );
        flowLayout.setVgap( 1 );
        JPanel leftPanel2 = new JPanel( flowLayout );
        leftPanel2.setOpaque( false );

        flowLayout = new FlowLayout( FlowLayout.CENTER );
        flowLayout.setHgap( 1 );
        flowLayout.setVgap( 1 );
        JPanel rightPanel2 = new JPanel( flowLayout );
        rightPanel2.setOpaque( false );

        flowLayout = new FlowLayout( FlowLayout.CENTER );
        flowLayout.setHgap( 1 );
        flowLayout.setVgap( 1 );
        JPanel centerPanel = new JPanel( flowLayout );
        centerPanel.setOpaque( false );

        flowLayout = new FlowLayout( FlowLayout.CENTER );
        flowLayout.setHgap( 1 );
        flowLayout.setVgap( 1 );
        JPanel bottomPanel = new JPanel( flowLayout );
        bottomPanel.setOpaque( false );

        if( m_events == null )
        {
            // A null array is replaced by an empty one, so the padding loop fills all eight slots
            // with placeholders.
            m_events = new TransientCalendarEvent[0];
        }

        if( m_events != null )
        {
            // Event index picks the panel: 0 top, 1 top right, 2 left, 3 center, 4 right, 5 lower
            // left, 6 bottom, 7 lower right.
            for( int idx = 0; idx < m_events.length; idx++ )
            {
                if( idx <= 0 )
                {
                    JLabel eventLabel = new JLabel( m_events[idx].getEventIcon() );
                    eventLabel.setToolTipText( m_events[idx].getEventText() );
                    topPanel.add( eventLabel );
                }
                else if( idx > 0 && idx <= 1 )
                {
                    JLabel eventLabel = new JLabel( m_events[idx].getEventIcon() );
                    eventLabel.setToolTipText( m_events[idx].getEventText() );
                    topRightPanel.add( eventLabel );
                }
                else if( idx > 1 && idx <= 2 )
                {
                    JLabel eventLabel = new JLabel( m_events[idx].getEventIcon() );
                    eventLabel.setToolTipText( m_events[idx].getEventText() );
                    leftPanel1.add( eventLabel );
                }
                else if( idx > 2 && idx <= 3 )
                {
                    JLabel eventLabel = new JLabel( m_events[idx].getEventIcon() );
                    eventLabel.setToolTipText( m_events[idx].getEventText() );
                    centerPanel.add( eventLabel );
                }
                else if( idx > 3 && idx <= 4 )
                {
                    JLabel eventLabel = new JLabel( m_events[idx].getEventIcon() );
                    eventLabel.setToolTipText( m_events[idx].getEventText() );
                    rightPanel1.add( eventLabel );
                }
                else if( idx > 4 && idx <= 5 )
                {
                    JLabel eventLabel = new JLabel( m_events[idx].getEventIcon() );
                    eventLabel.setToolTipText( m_events[idx].getEventText() );
                    leftPanel2.add( eventLabel );
                }
                else if( idx > 5 && idx <= 6 )
                {
                    JLabel eventLabel = new JLabel( m_events[idx].getEventIcon() );
                    eventLabel.setToolTipText( m_events[idx].getEventText() );
                    bottomPanel.add( eventLabel );
                }
                else if( idx > 6 && idx <= 7 )
                {
                    JLabel eventLabel = new JLabel( m_events[idx].getEventIcon() );
                    eventLabel.setToolTipText( m_events[idx].getEventText() );
                    rightPanel2.add( eventLabel );
                }
                else
                {
                    // Events past the eighth get no label.
                    break;
                }
            }

            // Pads the slots from the event count up to eight with placeholder images, so each
            // panel gets exactly one label; with eight or more events this loop does not run.
            for( int idx = m_events.length; idx < 8; idx++ )
            {
                if( idx <= 0 )
                {
                    JLabel eventLabel = new JLabel( UIConstants.loadImage( "I_EMPTY" ) );
                    topPanel.add( eventLabel );
                }
                else if( idx > 0 && idx <= 1 )
                {
                    JLabel eventLabel = new JLabel( UIConstants.loadImage( "I_EMPTY" ) );
                    topRightPanel.add( eventLabel );
                }
                else if( idx > 1 && idx <= 2 )
                {
                    JLabel eventLabel = new JLabel( UIConstants.loadImage( "I_EMPTY" ) );
                    leftPanel1.add( eventLabel );
                }
                else if( idx > 2 && idx <= 3 )
                {
                    JLabel eventLabel = new JLabel( UIConstants.loadImage( "I_EMPTY" ) );
                    centerPanel.add( eventLabel );
                }
                else if( idx > 3 && idx <= 4 )
                {
                    JLabel eventLabel = new JLabel( UIConstants.loadImage( "I_EMPTY" ) );
                    rightPanel1.add( eventLabel );
                }
                else if( idx > 4 && idx <= 5 )
                {
                    JLabel eventLabel = new JLabel( UIConstants.loadImage( "I_EMPTY" ) );
                    leftPanel2.add( eventLabel );
                }
                else if( idx > 5 && idx <= 6 )
                {
                    JLabel eventLabel = new JLabel( UIConstants.loadImage( "I_EMPTY" ) );
                    bottomPanel.add( eventLabel );
                }
                else if( idx > 6 && idx <= 7 )
                {
                    JLabel eventLabel = new JLabel( UIConstants.loadImage( "I_EMPTY" ) );
                    rightPanel2.add( eventLabel );
                }
            }
        }

        // gc is reused from the day label and each add below changes only some fields, keeping the
        // rest from the previous add, so reordering these statements changes the placement. Grid:
        // row 0 label, top, top right; row 1 left, center, right; row 2 lower left, bottom, lower
        // right.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.insets = new Insets( 0, 0, 0, 0 );
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.BOTH;
        add( topPanel, gc );

        gc.gridx = 2;
        add( topRightPanel, gc );

        gc.gridx = 2;
        gc.gridy = 1;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.gridwidth = 1;
        add( rightPanel1, gc );

        gc.gridy = 2;
        add( rightPanel2, gc );

        gc.gridx = 0;
        gc.gridy = 1;
        add( leftPanel1, gc );

        gc.gridy = 2;
        add( leftPanel2, gc );

        gc.gridx = 1;
        gc.gridy = 1;
        add( centerPanel, gc );

        gc.gridy = 2;
        add( bottomPanel, gc );

        // The cell handles its own mouse events; the initial background follows the same
        // today-or-blank rule as mouseExited.
        addMouseListener( this );
        if( RanchCalculator.isDateToday( m_day ) )
        {
            changeBackgroundColor( TODAY_COLOR );
        }
        else
        {
            changeBackgroundColor( BLANK_COLOR );
        }
    }

    public void addActionListener( ActionListener listener )
    {
        // Vector.add appends without checking for duplicates.
        m_listeners.add( listener );
    }

    public void removeActionListener( ActionListener listener )
    {
        // Vector.remove removes only the first matching registration.
        m_listeners.remove( listener );
    }

    public Date getDate()
    {
        return m_day;
    }

    /** Mouse Listener methods */
    public void mouseClicked( MouseEvent event )
    {
    }

    /**
     * Hover tint; the tint replaces the today color until the pointer leaves.
     */
    public void mouseEntered( MouseEvent event )
    {
        changeBackgroundColor( HIGHLIGHT_COLOR );
    }

    public void mouseExited( MouseEvent event )
    {
        // Whether the date is today is checked again on every exit, not cached from construction.
        if( RanchCalculator.isDateToday( m_day ) )
        {
            changeBackgroundColor( TODAY_COLOR );
        }
        else
        {
            changeBackgroundColor( BLANK_COLOR );
        }
    }

    public void mousePressed( MouseEvent event )
    {
        // Lowered bevel gives press feedback until the button is released.
        setBorder( new BevelBorder( BevelBorder.LOWERED, Color.white, Color.darkGray ) );
    }

    public void mouseReleased( MouseEvent event )
    {
        setBorder( new BevelBorder( BevelBorder.RAISED, Color.white, Color.darkGray ) );
        // The action fires on release, not on click, and only for a cell with a date.
        if( !m_isEmptyCell )
        {
            fireActionEvent();
        }
    }

    protected void changeBackgroundColor( Color color )
    {
        // Each element must be a JComponent, or the cast throws a ClassCastException.
        for( int idx = 0; idx < m_panels.size(); idx++ )
        {
            ((JComponent)m_panels.elementAt( idx )).setBackground( color );
        }
    }

    public boolean isEmptyCell()
    {
        return m_isEmptyCell;
    }

    protected void fireActionEvent()
    {
        // The event's source is this cell, so a listener can cast it and call getDate();
        // ACTION_FIRST is the same id as ActionEvent.ACTION_PERFORMED.
        ActionEvent event = new ActionEvent( this, ActionEvent.ACTION_FIRST, "DAY_SELECTED" );
        for( int idx = 0; idx < m_listeners.size(); idx++ )
        {
            ((ActionListener)m_listeners.elementAt( idx )).actionPerformed( event );
        }
    }
}
