/*
 * Adapts one FeedApplicationEvent into the FeedSummary form, where sheep feed is counted as a
 * single resident with no location. Date, feed type and units are read straight from the wrapped
 * event. Quantity and cost fall back to zero when they can't be read or parsed. The rollup key
 * groups summaries by year, month, feed type and units.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.model.Date;

/**
 * Feed summaries for Sheeps
 */
public class SheepFeedSummary extends FeedSummary
{
  /**
   * Constructor
   * @param event
   */
  public SheepFeedSummary( FeedApplicationEvent event)
  {
    m_event = event;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Date getDate()
  {
    return m_event.getEventDate();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getFeedType()
  {
    return m_event.getFeedType();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getQuantity()
  {
    try
    {
      return m_event.getQuantity();
    } catch( Throwable  exc)
    {
    }
    // Reached only when getQuantity throws; any failure counts as zero quantity instead of passing
    // the error on.
    return 0.0d;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getUnits()
  {
    return m_event.getFeedUnits();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getCost()
  {
    try
    {
      // The cost is stored as text, so "12.50" yields 12.5, while an empty, null or non-numeric
      // value throws inside the try and ends as 0.
      return Double.parseDouble( m_event.getCost());
    } catch( Throwable  exc)
    {
      
    }
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getLocation()
  {
    return null;
  }

  
  /**
   * {@inheritDoc}
   */
  @Override
  public double getResidentCountForEvent()
  {
    return 1.0d;
  }

  /**
   * @param value
   */
  @Override
  public void setEvent( FeedApplicationEvent value)
  {
    m_event = value;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getUniqueId()
  {
    return m_uniqueId;
  }

  /**
   * Build the key used for treemap lookups.
   * @return - the key
   */
  @Override
  public String getRollupKey()
  {
    // Because getLocation returns null, string concatenation puts the text "null" last, so events
    // that match on year, month, feed type and units share a key and roll up together.
    return getDate().getYear() + "-" + getDate().getMonth() + "-" + getFeedType() + "-" + getUnits() + "-" + getLocation();
  }

  
}
