package com.renriRo.ranchManager.data.goat;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.GregorianCalendar;
import java.util.Vector;

public class GoatAnimal_v21 implements AnimalType
{
    /**
     * "-1" is the id before one is assigned. It is the key passed to the feeding history lookup.
     */
    String          m_uniqueId = "-1";
    /**
     * The weights are kept as strings, and a blank or all-space string means "not recorded" in the
     * weight methods.
     */
    String          m_birthWeight = "";
    Date            m_weaningDate = new Date();
    Date            m_yearlingDate = new Date();
    String          m_weaningWeight = "";
    String          m_yearlingWeight = "";
    /**
     * The arrays start empty rather than null, so the loops run zero times on a new animal.
     */
    AnimalEvent[]   m_animalEventData = new AnimalEvent[0];
    /**
     * The dirty flag starts true and is set again by every feed event change.
     */
    boolean         m_isDirty = true;

    FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

    /**
     * This method returns a <code>double</code> representing
     * the amount of animal expenses incurred by the given <i>owner</i> relevant
     * to the given <i>year</i>.  Purchase
     * costs incurred by the <i>owner</i> are only shown when the
     * animal was purchased relevant to the given year, in addition yearly costs 
     * for the given animal as incurred by the <i>owner</i> are shown
     * for the given <i>year</i>
     * @param year <code>int</code> value indicating the year whose yearly costs
     * should be totaled.
     * @param owner <code>Owner</code> for which expenses relevant to the 
     * animal should be tallied
     * @param includeFeed whether feed costs are added to the total
     * @return the total amount of expenses attributable to the given owner
     * of the animal incurred during the given year, or 0 on error
     */
    public double getExpensesRelativeToOwner ( Owner owner, int year, boolean includeFeed )
    {
        try
        {
            String         ownerID = owner.getUniqueId();
            Date           today = RanchCalculator.calendarToDate(new GregorianCalendar());
            double         dCost = 0;

            // An animal born after the requested year has no expenses in that year, so 0 is
            // returned before any events are read.
            if ( getBirthDate().getYear() > year )
            {
                return dCost;
            }

            for ( int index = 0; index < m_animalEventData.length; index++ )
            {
                // Events are counted from any year up to and including the requested one, not just
                // that year. Events dated after today are left out, so future-dated entries never
                // add cost.
                if ( m_animalEventData[index].getEventDate().getYear() <= year &&
                     !m_animalEventData[index].getEventDate().isAfter(today) )
                {
                    if ( m_animalEventData[index] instanceof InitialAnimalEvent )
                    {
                        InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[index];
                        // the initial event adds no cost
                        if ( owner.getUniqueId().equals(event.getOwner().getUniqueId()) )
                        {
                        }
                    }
                    else if ( m_animalEventData[index] instanceof SaleEvent )
                    {
                        SaleEvent    event = (SaleEvent) m_animalEventData[index];

                        // The sale price is counted as an expense only when the given owner is the
                        // buyer. The sale cost is counted whenever a cost owner is set, whatever
                        // that owner is.
                        if ( event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID) )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        }
                        // This branch and the ones below add an event's cost whenever it has any
                        // cost owner; the cost owner is not compared with the given owner.
                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getSaleCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof AIAnimalEvent )
                    {
                        AIAnimalEvent    event = (AIAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getAICost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof EmbryoTransplantEvent )
                    {
                        EmbryoTransplantEvent    event = (EmbryoTransplantEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof CustomAnimalEvent )
                    {
                        CustomAnimalEvent    event = (CustomAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof TreatAnimalEvent )
                    {
                        TreatAnimalEvent    event = (TreatAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof ShearAnimalEvent )
                    {
                        ShearAnimalEvent    event = (ShearAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getShearCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof PregCheckAnimalEvent )
                    {
                        PregCheckAnimalEvent    event = (PregCheckAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTestCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof ShowAnimalEvent )
                    {
                        ShowAnimalEvent    event = (ShowAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getShowCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof ScoreAnimalEvent )
                    {
                        ScoreAnimalEvent    event = (ScoreAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getScoreCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof WeighAnimalEvent )
                    {
                        WeighAnimalEvent    event = (WeighAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getWeighCost());
                        }
                    }
                }
            }

            // Feed costs come from two sources: the location feeding history kept under the
            // "GoatAnimalCategory" key, and this animal's own m_feedEvents. Both are added, so the
            // same feeding recorded in both places is counted twice.
            if ( includeFeed )
            {
                FeedSummary[] feedSummary =
                LocationEntityTypeManager
                                .getFeedingHistoryForAnimal
                                ( m_uniqueId,
                                  "GoatAnimalCategory" );
                for ( int index = 0; index < feedSummary.length; index++ )
                {
                    // isOnOrBefore lets feed records dated today count, matching the "not after
                    // today" test used for events.
                    if ( feedSummary[index].getDate().getYear() <= year &&
                         feedSummary[index].getDate().isOnOrBefore(today) )
                    {
                        dCost += feedSummary[index].getCost();
                    }
                }
    
                for (int index = 0; index < m_feedEvents.length; index++ )
                {
                    if ( m_feedEvents[index].getEventDate().getYear() <= year &&
                         m_feedEvents[index].getEventDate().isOnOrBefore(today) )
                    {
                        // A feed cost that is not a number is skipped on its own, so one bad entry
                        // does not send the whole total to the outer catch and back to 0.
                        try
                        {
                            dCost += Double.parseDouble(m_feedEvents[index].getCost());
                        }
                        catch ( Throwable e )
                        {
                            //noop
                        }
                    }
                }
            }

            return dCost;
        }
        catch ( Throwable exc )
        {
            LogService.error ( this, exc, "error calculating expenses relative to owner." );
            return 0.0;
        }
    }

    /**
     * This is the date-range form of getExpensesRelativeToOwner. Both start and end dates are
     * inclusive. Events and feed records are counted by date only, with no limit at today.
     */
    public double getExpensesRelativeToOwner
                    ( Owner owner,
                      Date startDate,
                      Date endDate,
                      boolean includeFeed )
    {
        try
        {
            String         ownerID = owner.getUniqueId();
            RanchCalculator.calendarToDate(new GregorianCalendar());
            double         dCost = 0;

            // Only the end year is checked against the birth year. An animal born in the same year
            // as endDate but after it still goes on to the event loop.
            if ( getBirthDate().getYear() > endDate.getYear() )
            {
                return dCost;
            }

            for ( int index = 0; index < m_animalEventData.length; index++ )
            {
                // Both bounds are inclusive, so a range with the same start and end date counts
                // one day's events.
                if ( m_animalEventData[index].getEventDate().isOnOrAfter(startDate) &&
                     m_animalEventData[index].getEventDate().isOnOrBefore(endDate) )
                {
                    if ( m_animalEventData[index] instanceof InitialAnimalEvent )
                    {
                        InitialAnimalEvent event = (InitialAnimalEvent) m_animalEventData[index];
                        // the initial event adds no cost
                        if ( owner.getUniqueId().equals(event.getOwner().getUniqueId()) )
                        {
                        }
                    }
                    else if ( m_animalEventData[index] instanceof SaleEvent )
                    {
                        SaleEvent    event = (SaleEvent) m_animalEventData[index];

                        if ( event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID) )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getSalePrice());
                        }
                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getSaleCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof AIAnimalEvent )
                    {
                        AIAnimalEvent    event = (AIAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getAICost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof EmbryoTransplantEvent )
                    {
                        EmbryoTransplantEvent    event = (EmbryoTransplantEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTransplantCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof CustomAnimalEvent )
                    {
                        CustomAnimalEvent    event = (CustomAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof TreatAnimalEvent )
                    {
                        TreatAnimalEvent    event = (TreatAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof ShearAnimalEvent )
                    {
                        ShearAnimalEvent    event = (ShearAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getShearCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof PregCheckAnimalEvent )
                    {
                        PregCheckAnimalEvent    event = (PregCheckAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getTestCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof ShowAnimalEvent )
                    {
                        ShowAnimalEvent    event = (ShowAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getShowCost());
                        }
                    }
                    else if ( m_animalEventData[index] instanceof WeighAnimalEvent )
                    {
                        WeighAnimalEvent    event = (WeighAnimalEvent) m_animalEventData[index];

                        if ( event.getCostOwner() != null )
                        {
                            dCost += RanchCalculator.getDoubleFromString(event.getWeighCost());
                        }
                    }
                }
            }

            if ( includeFeed )
            {
                FeedSummary[] feedSummary =
                LocationEntityTypeManager
                                .getFeedingHistoryForAnimal
                                ( m_uniqueId,
                                  "GoatAnimalCategory" );
                // The feeding history key must match the one used by the year-based form so that
                // both forms total the same feed records.
                for ( int index = 0; index < feedSummary.length; index++ )
                {
                    if ( feedSummary[index].getDate().isOnOrAfter(startDate) &&
                         feedSummary[index].getDate().isOnOrBefore(endDate) )
                    {
                        dCost += feedSummary[index].getCost();
                    }
                }
    
                for (int index = 0; index < m_feedEvents.length; index++ )
                {
                    if ( m_feedEvents[index].getEventDate().isOnOrAfter(startDate) &&
                         m_feedEvents[index].getEventDate().isOnOrBefore(endDate) )
                    {
                        try
                        {
                            // A feed cost that cannot be parsed is ignored, as in the year-based
                            // form.
                            dCost += Double.parseDouble(m_feedEvents[index].getCost());
                        }
                        catch ( Throwable e )
                        {
                            //noop
                        }
                    }
                }
            }

            return dCost;
        }
        catch ( Throwable exc )
        {
            LogService.error ( this, exc, "error calculating expenses relative to owner." );
            return 0.0;
        }
    }

    /**
     * This method returns a <code>double</code> representing
     * the amount of inputs, including feed, incurred by the given <i>owner</i>
     * over all years.
     * @param owner <code>Owner</code> for which expenses relevant to the 
     * animal should be tallied
     * @return the total amount of inputs attributable to the given owner
     * of the animal
     */
    public double getTotalInputsRelativeToOwner ( Owner owner )
    {
        // Passing Integer.MAX_VALUE as the year makes the "year <= year" tests always pass, so
        // only the "not after today" tests limit which events and feed records are counted.
        return getExpensesRelativeToOwner ( owner, Integer.MAX_VALUE, true );
    }

    /**
     * This method returns a <code>double</code> representing
     * the amount of inputs, including feed, incurred by the given <i>owner</i>
     * between the given start and end dates.
     * @param owner <code>Owner</code> for which expenses relevant to the 
     * animal should be tallied
     * @param startDate first date of the period
     * @param endDate last date of the period
     * @return the total amount of inputs attributable to the given owner
     * of the animal incurred during the given period
     */
    public double getTotalInputsRelativeToOwner
                            ( Owner owner, Date startDate, Date endDate )
    {
        // This always includes feed, unlike a direct call where feed is optional.
        return getExpensesRelativeToOwner ( owner,
                                            startDate,
                                            endDate,
                                            true );
    }

    /**
     * This method returns a <code>FeedSummary[]</code> representing
     * the individual feed events of this animal
     * @return an array of <code>FeedSummary</code> objects representing the individual
     * feeding instances of the animal
     */
    public FeedSummary[] getFeedSummary()
    {
        // Each GoatFeedSummary wraps the stored event object, and the array is rebuilt on each
        // call from m_feedEvents.
        FeedSummary[] result = new FeedSummary[m_feedEvents.length];
        for ( int index = 0; index < m_feedEvents.length; index++ )
        {
            result[index] = new GoatFeedSummary( m_feedEvents[index] );
        }

        return result;
    }

    /**
     * This method adds the set of feed application event objects onto the
     * feed events for the GoatAnimal event 
     * @param feedEvents to be added to the existing feed event data
     */
    public void addFeedEvents ( FeedApplicationEvent[] feedEvents )
    {
       FeedApplicationEvent[] oldFeedEvents = m_feedEvents;
       // A new array is built rather than grown in place, so a caller holding the old array does
       // not see the additions. New events are placed after the old ones in their given order, and
       // duplicates are kept.
       m_feedEvents = new FeedApplicationEvent[oldFeedEvents.length + feedEvents.length];

       // The indexes below oldFeedEvents.length copy old entries. The rest are offset by that
       // length; for example, with 3 old and 2 new, index 4 takes feedEvents[1].
       for ( int index = 0; index < oldFeedEvents.length + feedEvents.length; index++ )
       {
          if ( index < oldFeedEvents.length )
          {
             m_feedEvents[index] = oldFeedEvents[index];
          }
          else
          {
             m_feedEvents[index] = feedEvents[index-oldFeedEvents.length];
          }
       }

       // set the dirty flag
       m_isDirty = true;
    }

    /**
     * This method removes a set of feed application event objects from the
     * feed events for the GoatAnimal event.  The specific feed events
     * to remove are identified by the year, month, feed type and feed units
     * @param int - year
     * @param int - month
     * @param String - feed type
     * @param String - feed units
     */
    public void removeFeedEvents ( int year, int month, String feedType, String feedUnits )
    {
       // Events are rebuilt into a fresh array. An event is removed only if it matches all four
       // fields, and all matching events are removed. When nothing matches, the array still
       // changes identity and the dirty flag is still set.
       Vector newEventVector = new Vector( m_feedEvents.length, 2);

       for ( int index = 0; index < m_feedEvents.length; index++ )
       {
          // only preserve events which do not meet the selection criteria
          if ( m_feedEvents[index].getEventDate().getYear() != year ||
               m_feedEvents[index].getEventDate().getMonth() != month ||
               !m_feedEvents[index].getFeedType().equals(feedType) ||
               !m_feedEvents[index].getFeedUnits().equals(feedUnits) )
          {
             newEventVector.add(m_feedEvents[index]);
          }
       }

       // create a new feed event array from the list of events to preserve
       m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
       newEventVector.copyInto(m_feedEvents);

       // set the dirty flag
       m_isDirty = true;
    }

    /**
     * This method removes a set of feed application event objects from the
     * feed events for the GoatAnimal event.  The specific feed events
     * to remove are identified by the event date, feed type and feed units
     * @param Date - event date
     * @param String - feed type
     * @param String - feed units
     */
    public void removeFeedEvents ( Date eventDate, String feedType, String feedUnits )
    {
       // Removal needs an exact Date match via equals, plus an equal feed type and units. Every
       // matching event goes, and the dirty flag is set even if none matched.
       Vector newEventVector = new Vector( m_feedEvents.length, 2);

       for ( int index = 0; index < m_feedEvents.length; index++ )
       {
          // only preserve events which do not meet the selection criteria
          if ( !m_feedEvents[index].getEventDate().equals( eventDate ) ||
               !m_feedEvents[index].getFeedType().equals(feedType) ||
               !m_feedEvents[index].getFeedUnits().equals(feedUnits) )
          {
             newEventVector.add(m_feedEvents[index]);
          }
       }

       // create a new feed event array from the list of events to preserve
       m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
       newEventVector.copyInto(m_feedEvents);

       // set the dirty flag
       m_isDirty = true;
    }
    
    /**
     * This method returns the date when the animal was sold by the specified
     * owner.  If the animal was not sold by the given owner, then a <code>null</code>
     * value is returned.
     * @param owner <code>Owner</code> to compare to the SellAnimalEvent objects
     * @return <code>Date</code> on which the animal was sold by the specified owner
     * or <code>null</code> if the animal was not sold by the owner.
     */
    public Date getSaleDateRelativeToOwner ( Owner owner )
    {
        Date       saleDate = null;
        SellAnimalEvent  lastSellEvent = null;
       
        // locate the appropriate sell animal event object
        for ( int index = 0; index < m_animalEventData.length; index++ )
        {
            if ( m_animalEventData[index] instanceof SellAnimalEvent )
            {
               // A later SellAnimalEvent replaces the kept one only when its seller matches the
               // owner. Events are not sorted first, so the kept event is the last match found by
               // walking the array with this date test.
               if ( lastSellEvent == null ||
                    m_animalEventData[index].getEventDate().isAfter(lastSellEvent.getEventDate()) )
               {
                  // The seller and owner ids are compared with equals, so a SellAnimalEvent whose
                  // seller is null throws here rather than being skipped.
                  if ( ((SellAnimalEvent)m_animalEventData[index]).getSeller().getUniqueId().equals(owner.getUniqueId()) )
                  {
                     lastSellEvent = (SellAnimalEvent)m_animalEventData[index];
                  }
               }
            }
       }

       if ( lastSellEvent != null )
       {
           saleDate = lastSellEvent.getEventDate();
       }

       return saleDate;
    }

    /**
     * This method returns the price paid for the animal when it was
     * sold by the specified owner. If the animal was not
     * sold by the given owner, then a negative price is returned.
     * @param owner <code>Owner</code> to compare to the SellAnimalEvent objects
     * @return <code>double</code> for which the animal was sold by the specified owner
     * or <code>-1</code> if the animal was not sold by the owner.
     */
    public double getSalePriceRelativeToOwner ( Owner owner )
    {
        // -1 is the "not sold by this owner" marker, so callers cannot tell it apart from a stored
        // price of -1.
        double      salePrice = -1;
        SellAnimalEvent  lastSellEvent = null;
       
        // locate the appropriate sell animal event object
        for ( int index = 0; index < m_animalEventData.length; index++ )
        {
            if ( m_animalEventData[index] instanceof SellAnimalEvent )
            {
               if ( lastSellEvent == null ||
                    m_animalEventData[index].getEventDate().isAfter(lastSellEvent.getEventDate()) )
               {
                  if ( ((SellAnimalEvent)m_animalEventData[index]).getSeller().getUniqueId().equals(owner.getUniqueId()) )
                  {
                     lastSellEvent = (SellAnimalEvent)m_animalEventData[index];
                  }
               }
            }
       }

       if ( lastSellEvent != null )
       {
           salePrice = RanchCalculator.getDoubleFromString(lastSellEvent.getSalePrice());
       }

       return salePrice;
    }
    
    /**
     * This method returns the weight of the animal when it was
     * sold by the specified owner. If the animal was not
     * sold by the given owner, then a negative weight is returned.
     * @param owner <code>Owner</code> to compare to the SellAnimalEvent objects
     * @return <code>double</code> weight at which the animal was sold by the specified owner
     * or <code>-1</code> if the animal was not sold by the owner.
     */
    public double getSaleWeightRelativeToOwner ( Owner owner )
    {
        // -1 is the "not sold by this owner" marker. The same search as
        // getSalePriceRelativeToOwner picks the event.
        double      saleWeight = -1;
        SellAnimalEvent  lastSellEvent = null;
       
        // locate the appropriate sell animal event object
        for ( int index = 0; index < m_animalEventData.length; index++ )
        {
            if ( m_animalEventData[index] instanceof SellAnimalEvent )
            {
               if ( lastSellEvent == null ||
                    m_animalEventData[index].getEventDate().isAfter(lastSellEvent.getEventDate()) )
               {
                  if ( ((SellAnimalEvent)m_animalEventData[index]).getSeller().getUniqueId().equals(owner.getUniqueId()) )
                  {
                     lastSellEvent = (SellAnimalEvent)m_animalEventData[index];
                  }
               }
            }
       }

       if ( lastSellEvent != null )
       {
           saleWeight = RanchCalculator.getDoubleFromString(lastSellEvent.getSaleWeight());
       }

       return saleWeight;
    }
	/**
	 * This method returns the current known weight of the animal
     * @return <code>double</code> representing the last known weight
     * of the animal
	 */
	public double getCurrentWeight()
	{
	    // -1 is returned when no birth, weaning, yearling or event weight is recorded at all.
	    double      weight = -1;
	    // The starting date is the birth date even when no birth weight is recorded, so any
	    // weighed event after birth can set the weight.
	    Date        lastWeighDate = getBirthDate();

		// A later source overwrites an earlier one in the order birth, weaning, yearling. A
		// yearling weight wins even if the weaning date is later.
		if ( !m_birthWeight.trim().equals("") )
		{
		    weight = RanchCalculator.getDoubleFromString(m_birthWeight);
		}
		if ( !m_weaningWeight.trim().equals("") )
		{
		    lastWeighDate = m_weaningDate;
		    weight = RanchCalculator.getDoubleFromString(m_weaningWeight);
		}
		if ( !m_yearlingWeight.trim().equals("") )
		{
		    lastWeighDate = m_yearlingDate;
		    weight = RanchCalculator.getDoubleFromString(m_yearlingWeight);
		}

        for ( int index = 0; index < m_animalEventData.length; index++ )
        {
            // Only events dated strictly after the latest accepted weigh date can supply a weight,
            // and that date moves forward with each accepted event. The result therefore depends
            // on array order. For example, if events are stored as 1 June then 1 March (both with
            // weights), the March weight is skipped once June has been taken.
            if ( m_animalEventData[index].getEventDate().isAfter(lastWeighDate) )
            {
                if ( m_animalEventData[index] instanceof SaleEvent )
                {
                    SaleEvent    saleEvent = (SaleEvent) m_animalEventData[index];
                    if ( !saleEvent.getSaleWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                        weight = RanchCalculator.getDoubleFromString(saleEvent.getSaleWeight());
                    }
                }
                if ( m_animalEventData[index] instanceof ScoreAnimalEvent )
                {
                    ScoreAnimalEvent    saleEvent = (ScoreAnimalEvent) m_animalEventData[index];
                    if ( !saleEvent.getAnimalWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                        weight = RanchCalculator.getDoubleFromString(saleEvent.getAnimalWeight());
                    }
                }
                if ( m_animalEventData[index] instanceof WeighAnimalEvent )
                {
                    WeighAnimalEvent    saleEvent = (WeighAnimalEvent) m_animalEventData[index];
                    if ( !saleEvent.getAnimalWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                        weight = RanchCalculator.getDoubleFromString(saleEvent.getAnimalWeight());
                    }
                }
            }
        }

	    return weight;
	}
	/**
	 * This method returns the current known weight date the animal was weighed
	 * @return <code>Date</code> representing the date of the last known weight
     * for the animal
	 */
	public Date getCurrentWeightDate()
	{
	    // This follows the same date rules as getCurrentWeight so the two methods report a
	    // matching weight and date. A change to one should be made to the other.
	    Date        lastWeighDate = getBirthDate();

		if ( !m_weaningWeight.trim().equals("") )
		{
		    lastWeighDate = m_weaningDate;
		}
		if ( !m_yearlingWeight.trim().equals("") )
		{
		    lastWeighDate = m_yearlingDate;
		}

        for ( int index = 0; index < m_animalEventData.length; index++ )
        {
            if ( m_animalEventData[index].getEventDate().isAfter(lastWeighDate) )
            {
                if ( m_animalEventData[index] instanceof SaleEvent )
                {
                    SaleEvent    saleEvent = (SaleEvent) m_animalEventData[index];
                    if ( !saleEvent.getSaleWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                    }
                }
                if ( m_animalEventData[index] instanceof ScoreAnimalEvent )
                {
                    ScoreAnimalEvent    saleEvent = (ScoreAnimalEvent) m_animalEventData[index];
                    if ( !saleEvent.getAnimalWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                    }
                }
                if ( m_animalEventData[index] instanceof WeighAnimalEvent )
                {
                    WeighAnimalEvent    saleEvent = (WeighAnimalEvent) m_animalEventData[index];
                    if ( !saleEvent.getAnimalWeight().trim().equals("") )
                    {
                        lastWeighDate = m_animalEventData[index].getEventDate();
                    }
                }
            }
        }

	    return lastWeighDate;
	}
}
