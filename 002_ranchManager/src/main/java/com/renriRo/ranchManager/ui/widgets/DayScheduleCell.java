/*
 * Draws one day's schedule as a tall vertical strip, with a ruler of times on the left and a
 * shaded activity column on the right. Both panels map minutes since midnight to rows at
 * SCALE_RATIO pixels per minute below a 15-pixel top offset. When painting, the activity panel
 * merges the entries into booked and double-booked segments and labels them with their subjects.
 * On mouse movement it asks the ruler panel to draw a bar beside the entry under the pointer and
 * writes that entry's times to an optional label. A click stores the entry as the selection and
 * notifies the action listeners, which read it back through getSelectedScheduleEntry.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ScheduledEntry;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class DayScheduleCell extends WhitePanel
{
  /**
   * Fixed pixel height given to the cell and used as the ruler panel's vertical internal padding,
   * so the strip scrolls rather than shrinks.
   */
  public static final int WINDOW_LENGTH = 2891;
  public static final Color RULER_BACKGROUND_COLOR = new Color(125, 125, 125);
  public static final Color ACTIVITY_BACKGROUND_COLOR = new Color(200, 200, 200);
  public static final Color RULER_TEXT_COLOR = new Color(0, 0, 0);
  public static final Color ACTIVITY_LINE_COLOR = new Color(255, 255, 255);
  public static final Color BAR_COLOR = new Color(0, 0, 200);
  protected final static Color BOOKED_COLOR = new Color(0, 255, 0);
  protected final static Color DOUBLE_BOOKED_COLOR = new Color(200, 0, 0);
  public static final int TOTAL_MINUTES = 24 * 60;
  public static final int BUFFER_SIZE = TOTAL_MINUTES * 2;
  /**
   * Pixels per minute on the vertical axis; every conversion between minutes and rows uses it
   * together with the 15-pixel offset, e.g. 9:00 is 540 minutes and starts at row 15 + 1080 =
   * 1095.
   */
  public static final double SCALE_RATIO = 2.0;
  /**
   * Origin passed to Time.calculateDuration to turn an entry's time into minutes since the start
   * of the day.
   */
  public static final Time MIDNIGHT = new Time(0, 0);
  public DayScheduleCell(Date p_date, ScheduledEntry p_entries[], TransientCalendarEvent p_events[])
  {


    m_date = p_date;
    m_entries = p_entries;
    m_events = p_events;
    setLayout(new RanchManagerGridBagLayout());
    this.setMinimumSize(new Dimension(350, WINDOW_LENGTH));
    this.setPreferredSize(new Dimension(350, WINDOW_LENGTH));

    this.setOpaque(true);
    GridBagConstraints gc = new GridBagConstraints();
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    // The ruler gets 70 extra pixels of width and never stretches, while the activity panel then
    // takes all leftover width through weightx 1.0.
    gc.ipadx = 70;
    gc.ipady = WINDOW_LENGTH;
    gc.fill = GridBagConstraints.NONE;
    m_rulerPanel = new RulerPanel();
    add(m_rulerPanel, gc);
    gc.weightx = 1.0;
    gc.ipadx = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    m_activityPanel = new ActivityPanel();
    add(m_activityPanel, gc);
  }

  public void setHighlightLabel(JLabel p_value)
  {
    m_highlightLabel = p_value;
  }

  public ScheduledEntry getSelectedScheduleEntry()
  {
    return m_selectedEntry;
  }

  protected void fireActionEvent(ScheduledEntry p_selectedEntry)
  {
    // The selection is stored before any listener runs, so a listener can read it from the event
    // source through getSelectedScheduleEntry.
    m_selectedEntry = p_selectedEntry;
    for (int idx = 0; idx < m_listeners.size(); ++idx)
    {
      ((ActionListener)m_listeners.elementAt(idx))
          .actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "EntrySelected"));
    }
  }

  public void addActionListener(ActionListener p_listener)
  {
    m_listeners.add(p_listener);
  }

  public void removeActionListener(ActionListener p_listener)
  {
    m_listeners.remove(p_listener);
  }

  /**
   * Rulers each 1/2 hours
   */
  protected class RulerPanel extends JComponent
  {
    public RulerPanel()
    {
      setOpaque(true);
      setBackground(RULER_BACKGROUND_COLOR);
    }

    public void paint(Graphics p_graphics)
    {
      int windowWidth = getSize().width;
      if (this.isOpaque())
      {
        p_graphics.setColor(getBackground());
        p_graphics.fillRect(0, 0, getSize().width, getSize().height);
      }
      p_graphics.setColor(RULER_TEXT_COLOR);
      int hour = 0;
      int minute = 0;
      // Each 20-pixel step is 10 minutes; the compound assignment narrows the double step back to
      // an int.
      for (int idx = 0; idx < WINDOW_LENGTH; idx += SCALE_RATIO * 10)
      {
        // Every third tick, i.e. every 60 pixels or 30 minutes, gets a time label and a 10-pixel
        // tick, while the others get a 5-pixel tick; idx 60 gives 3.0 % 3 == 0, the first
        // half-hour label.
        if (idx / (SCALE_RATIO * 10) % 3 == 0)
        {
          Time currentTime = new Time(hour, minute);
          p_graphics.drawString(currentTime.toString(), 20, (int)(idx + (SCALE_RATIO * 10)));
          p_graphics.drawLine(windowWidth,
                              idx + 15,
                              windowWidth - (int)(5 * SCALE_RATIO),
                              idx + 15);
          // The clock only advances on labelled ticks, since each one is exactly 30 minutes after
          // the previous.
          minute += 30;
          if (minute == 60)
          {
            hour += 1;
            minute = 0;
          }
        }
        else
        {
          p_graphics.drawLine(windowWidth,
                              idx + 15,
                              windowWidth - (int)(2.5 * SCALE_RATIO),
                              idx + 15);
        }
      }
      if (m_drawBar)
      {
        p_graphics.setColor(BAR_COLOR);
        p_graphics.fillRect((int)(3.5 * SCALE_RATIO), m_barStart, (int)(3 * SCALE_RATIO), m_barDepth);
      }
    }

    public void setBar(int p_start, int p_depth)
    {
      // Skips the repaint when the same bar is already showing, so moving the pointer inside one
      // entry does not repaint the ruler on every mouse event.
      if (!m_drawBar || p_start != m_barStart || p_depth != m_barDepth)
      {
        m_barStart = p_start;
        m_barDepth = p_depth;
        m_drawBar = true;
        invalidate();
        validate();
        repaint();
      }
    }

    public void setDrawBar(boolean p_value)
    {
      // The last bar position is kept while hidden; only a change of visibility triggers a
      // repaint.
      if (m_drawBar != p_value)
      {
        m_drawBar = p_value;
        invalidate();
        validate();
        repaint();
      }
    }

    protected int m_barStart = 0;
    protected int m_barDepth = 0;
    protected boolean m_drawBar = false;
  }

  /**
   * Panel displaying the activity of the day
   */
  protected class ActivityPanel extends JComponent implements MouseMotionListener, MouseListener
  {
    public ActivityPanel()
    {
      setOpaque(true);
      setBackground(ACTIVITY_BACKGROUND_COLOR);
      addMouseMotionListener(this);
      addMouseListener(this);
    }

    public void paint(Graphics p_graphics)
    {
      // Paint the background
      if (this.isOpaque())
      {
        p_graphics.setColor(getBackground());
        p_graphics.fillRect(0, 0, getSize().width, getSize().height);
      }
      int windowWidth = getSize().width;
      // assemble segments
      Vector segments = new Vector(5, 3);
      // Furthest end time covered so far; it makes each stretch of time produce at most one booked
      // segment.
      Time currentEndTime = MIDNIGHT;
      Time segStartTime;
      Time segEndTime;
      Segment currentSegment;
      double startDuration;
      for (int idx = 0; idx < m_entries.length; ++idx)
      {
        // An entry ending before the furthest end adds no booked segment, because an earlier entry
        // already covers its time.
        if (!m_entries[idx].getEndTime().isBefore(currentEndTime))
        {
          segStartTime = m_entries[idx].getStartTime();
          // The booked segment starts where coverage ended. E.g. with A 9:00-10:00 and B
          // 9:30-11:00, A gives green 540 for 60 minutes and B gives green 600 for 60 minutes.
          if (segStartTime.isBefore(currentEndTime))
          {
            segStartTime = currentEndTime;
          }
          currentEndTime = m_entries[idx].getEndTime();
          segEndTime = currentEndTime;
          currentSegment = new Segment();
          startDuration = Time.calculateDuration(MIDNIGHT, segStartTime);
          currentSegment.startY = startDuration;
          currentSegment.depth = Time.calculateDuration(segStartTime, segEndTime);
          segments.add(currentSegment);
          // Later entries starting before the current entry's end overlap it and get a red
          // segment; in the example above B adds red from 570 for 30 minutes.
          for (int idx1 = idx + 1; idx1 < m_entries.length; ++idx1)
          {
            if (m_entries[idx1].getStartTime().isBefore(m_entries[idx].getEndTime()))
            {
              boolean breakLoop = false;
              segStartTime = m_entries[idx1].getStartTime();
              segEndTime = m_entries[idx1].getEndTime();
              if (m_entries[idx1].getEndTime().isAfter(m_entries[idx].getEndTime()))
              {
                // The overlap is clipped at the current entry's end; the rest of that later entry
                // is drawn when the outer loop reaches it.
                segEndTime = currentEndTime;
                breakLoop = true;
              }
              currentSegment = new Segment();
              startDuration = Time.calculateDuration(MIDNIGHT, segStartTime);
              currentSegment.startY = startDuration;
              currentSegment.depth = Time.calculateDuration(segStartTime, segEndTime);
              currentSegment.color = DOUBLE_BOOKED_COLOR;
              segments.add(currentSegment);
              if (breakLoop)
              {
                break;
              }
            }
          }
        }
      }
      // draw segments
      double y;
      double d;
      for (int idx = 0; idx < segments.size(); ++idx)
      {
        currentSegment = (Segment)segments.elementAt(idx);
        // Segments are drawn in the order they were added, so a red overlap added after its green
        // segment paints over it.
        y = 15 + currentSegment.startY * SCALE_RATIO;
        d = currentSegment.depth * SCALE_RATIO;
        p_graphics.setColor(currentSegment.color);
        p_graphics.fillRect(0, (int)y, windowWidth, (int)d);
      }
      // draw ruler
      p_graphics.setPaintMode();
      p_graphics.setColor(ACTIVITY_LINE_COLOR);
      // White lines every 10 minutes, on the same rows as the ruler's ticks.
      for (int idx = 0; idx < WINDOW_LENGTH; idx += SCALE_RATIO * 10)
      {
        p_graphics.drawLine(0, idx + 15, windowWidth, idx + 15);
      }
      Hashtable textTable = new Hashtable();
      int modifier;
      for (int idx = 0; idx < m_entries.length; ++idx)
      {
        currentSegment = (Segment)segments.elementAt(idx);
        y = Time.calculateDuration(MIDNIGHT, m_entries[idx].getStartTime()) * SCALE_RATIO;
        // Places the subject label by start minute m. E.g. 540 (9:00) gives modifier 0 and yLoc
        // 1110, while any m from 541 to 559 gives yLoc 1130, e.g. 545 gives 10 then 20 - 10 = 10
        // and 1090 + 30 + 10 = 1130.
        modifier = (int)(((int)(y / SCALE_RATIO) % 20) * SCALE_RATIO);
        if (modifier != 0)
        {
          modifier = 20 - modifier;
        }
        int yLoc = (int)y + 15 + 15 + modifier;
        // Entries whose labels land on the same row share one string, with their subjects joined
        // by commas.
        String subjectText = (String)textTable.get(new Integer(yLoc));
        if (subjectText == null)
        {
          subjectText = m_entries[idx].getSubject();
        }
        else
        {
          subjectText += ", " + m_entries[idx].getSubject();
        }
        textTable.put(new Integer(yLoc), subjectText);
      }
      // draw the subject text
      p_graphics.setColor(Color.black);
      // Hashtable key order is unspecified, but each string carries its own row, so drawing order
      // does not matter.
      Enumeration textLocations = textTable.keys();
      Integer textLoc;
      while (textLocations.hasMoreElements())
      {
        textLoc = (Integer)textLocations.nextElement();
        p_graphics.drawString((String)textTable.get(textLoc), 5, textLoc.intValue());
      }
    }

    public void mouseMoved(MouseEvent p_event)
    {
      // Converts the pointer's pixel row back to minutes, after subtracting the 15-pixel
      // painting offset.
      double mouseMinutes = (double)(p_event.getPoint().y - 15) / SCALE_RATIO;
      int startTime;
      int duration;
      // Scans from the last entry backward, so where entries overlap, the later one in the array
      // wins; the strict comparisons leave the exact start and end minutes outside an entry.
      for (int idx = m_entries.length - 1; idx >= 0; --idx)
      {
        startTime = Time.calculateDuration(MIDNIGHT, m_entries[idx].getStartTime());
        duration = Time.calculateDuration(m_entries[idx].getStartTime(), m_entries[idx].getEndTime());
        if (startTime < mouseMinutes && startTime + duration > mouseMinutes)
        {
          // Same minute-to-pixel mapping as the segments, so the bar lines up with the entry's
          // shading.
          m_rulerPanel.setBar(15 + (int)(startTime * SCALE_RATIO),
                              (int)(duration * SCALE_RATIO));
          if (m_highlightLabel != null)
          {
            m_highlightLabel.setText(m_entries[idx].getStartTime().toString()
                                     + "->"
                                     + m_entries[idx].getEndTime().toString()
                                     + "   "
                                     + m_entries[idx].getSubject());
          }
          return;
        }
      }
      // No entry under the pointer clears the label and hides the bar.
      if (m_highlightLabel != null)
      {
        m_highlightLabel.setText("");
      }
      m_rulerPanel.setDrawBar(false);
    }

    public void mouseDragged(MouseEvent p_event)
    {

    }

    public void mouseClicked(MouseEvent p_event)
    {
      // Same hit test as mouseMoved; a click outside every entry fires nothing and keeps the
      // previous selection.
      double mouseMinutes = (double)(p_event.getPoint().y - 15) / SCALE_RATIO;
      int startTime;
      int duration;
      for (int idx = m_entries.length - 1; idx >= 0; --idx)
      {
        startTime = Time.calculateDuration(MIDNIGHT, m_entries[idx].getStartTime());
        duration = Time.calculateDuration(m_entries[idx].getStartTime(), m_entries[idx].getEndTime());
        if (startTime < mouseMinutes && startTime + duration > mouseMinutes)
        {
          fireActionEvent(m_entries[idx]);
          return;
        }
      }
    }

    public void mousePressed(MouseEvent p_event)
    {
    }

    public void mouseReleased(MouseEvent p_event)
    {
    }

    public void mouseEntered(MouseEvent p_event)
    {
    }

    public void mouseExited(MouseEvent p_event)
    {
    }
  }

  protected class Segment
  {
    /**
     * Start and depth are in minutes, not pixels; paint scales them by SCALE_RATIO when drawing.
     */
    public double startY = 0;
    public double depth = 0;
    /**
     * Defaults to booked green; overlap segments set it to red.
     */
    public Color color = BOOKED_COLOR;
  }

  protected Date m_date = null;
  /**
   * Read in full on every paint and mouse event, so it must be non-null whenever the panel is
   * shown.
   */
  protected ScheduledEntry[] m_entries = null;
  protected ScheduledEntry m_selectedEntry = null;
  protected TransientCalendarEvent m_events[] = null;
  protected RulerPanel m_rulerPanel = null;
  protected ActivityPanel m_activityPanel = null;
  /**
   * Optional; while null, mouse movement only drives the ruler bar.
   */
  protected JLabel m_highlightLabel = null;
  /**
   * Holds ActionListeners in the order added; Vector.add does not check for duplicates, so a
   * listener added twice is notified twice.
   */
  protected Vector m_listeners = new Vector(5, 3);
}
