package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CanineAnimal implements AnimalType
{	

	//	animal's unique id
	private String m_uniqueId = "-1";
	
	//	animal's data members
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	
	//	feeding event data (calendar)
	FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0]; 
	
	//	change history and dirty flag to indicate if we have unsaved data.
	ChangeHistory m_changeHistory = new ChangeHistory();
	/**
	 * A new instance starts dirty, so it counts as unsaved until something clears the flag.
	 */
	private boolean m_isDirty = true;


	public double getExpensesRelativeToOwner( Owner theOwner, int upThruYear, boolean includeFeed )
	{		
		try {
			String ownerID = theOwner.getUniqueId();
			Date currentDate = RanchCalculator.calendarToDate(new GregorianCalendar());
			double total = 0.00;
			
			//	first see if it was born after the time period.
			if (getBirthDate().getYear() > upThruYear){
				return total;
			}	//	end check for being born.
			
			//	add up the expenses of every event up to the year and not in the future.
			for( int idx = 0; idx < m_animalEventData.length; idx++ ){
				
				// Events are skipped if they fall after the cutoff year or after today, so
				// future-dated events never add to the total.
				if (m_animalEventData[idx].getEventDate().getYear() > upThruYear || 
						m_animalEventData[idx].getEventDate().isAfter(currentDate)){
					continue;
				}
				
				// An initial event is matched against the owner but adds nothing to the total.
				if (m_animalEventData[idx] instanceof InitialAnimalEvent){
					if (theOwner.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[idx]).getOwner().getUniqueId())){
					}
				}else if (m_animalEventData[idx] instanceof SaleEvent){
					SaleEvent event = (SaleEvent)m_animalEventData[idx];
					// The sale price counts only when this owner is the buyer; the sale cost
					// counts whenever any cost owner is set, whoever it is.
					if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID)){
						total += RanchCalculator.getDoubleFromString(event.getSalePrice());				
					}
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getSaleCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof AIAnimalEvent ){
					AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[idx];
					// For every other event type the cost is added whenever a cost owner is set,
					// not only when it is this owner.
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getAICost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof EmbryoTransplantEvent ){
					EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof CustomAnimalEvent ){
					CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof TreatAnimalEvent ){
					TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
					}	//	end check for cost payer				
				}else if( m_animalEventData[idx] instanceof ParasiteTestsEvent ){
					ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTestCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof TrainAnimalEvent ){
					TrainAnimalEvent event = (TrainAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTrainingCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof WeighAnimalEvent ){
					WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getWeighCost());
					}	//	end check for cost payer
				}	//	end check for event type...
			}	//	end loop over event data..			
			
			//	add feed events - from the feeding history and the animal's own feed events.
			if (includeFeed){
				// Feed costs come from two sources: the location feeding history and the animal's
				// own feed events. Both are added, each with the same date cutoffs.
				FeedSummary[] summary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "CanineAnimalCategory");
				for( int idx = 0; idx < summary.length; idx++ ){
					if (summary[idx].getDate().getYear() <= upThruYear && 
							summary[idx].getDate().isOnOrBefore(currentDate)){
						total += summary[idx].getCost();						
					}	//	end checking date
				}	//	end loop over summary.
				for( int idx = 0; idx < m_feedEvents.length; idx++ ){
					if (m_feedEvents[idx].getEventDate().getYear() <= upThruYear && 
							m_feedEvents[idx].getEventDate().isOnOrBefore(currentDate)){
						// A feed cost that fails to parse is skipped, so one bad entry does not
						// discard the whole total.
						try {
							total += Double.parseDouble(m_feedEvents[idx].getCost());
						}catch(Throwable tx){

						}						
					}	//	end checking date
				}	//	end loop over events.
			}	//	end check for counting feed events...			
			return total;
		}catch (Throwable tx){
			LogService.error(this, tx, "error calculating expenses relative to owner.");
			return 0.00;
		}	//	end catch block.
	}

	
	public double getExpensesRelativeToOwner(Owner theOwner, Date startDate, Date endDate, boolean includeFeed )
	{		
		try {
			String ownerID = theOwner.getUniqueId();		
			RanchCalculator.calendarToDate(new GregorianCalendar());
			double total = 0.00;
			
			//	first see if it was born after the time period.
			if (getBirthDate().getYear() > endDate.getYear()){
				return total;
			}	//	end check for being born.
			
			//	add up the expenses of every event within the period.
			for( int idx = 0; idx < m_animalEventData.length; idx++ ){
				
				// Both ends of the range are inclusive.
				if (!m_animalEventData[idx].getEventDate().isOnOrAfter(startDate) || 
						!m_animalEventData[idx].getEventDate().isOnOrBefore(endDate)){
					continue;
				}
				
				if (m_animalEventData[idx] instanceof InitialAnimalEvent){
					if (theOwner.getUniqueId().equals(((InitialAnimalEvent) m_animalEventData[idx]).getOwner().getUniqueId())){
					}
				}else if (m_animalEventData[idx] instanceof SaleEvent){
					SaleEvent event = (SaleEvent)m_animalEventData[idx];
					if (event.getBuyer() != null && event.getBuyer().getUniqueId().equals(ownerID)){
						total += RanchCalculator.getDoubleFromString(event.getSalePrice());				
					}
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getSaleCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof AIAnimalEvent ){
					AIAnimalEvent event = (AIAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getAICost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof EmbryoTransplantEvent ){
					EmbryoTransplantEvent event = (EmbryoTransplantEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTransplantCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof CustomAnimalEvent ){
					CustomAnimalEvent event = (CustomAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof TreatAnimalEvent ){
					TreatAnimalEvent event = (TreatAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTreatmentCost());
					}	//	end check for cost payer				
				}else if( m_animalEventData[idx] instanceof ParasiteTestsEvent ){
					ParasiteTestsEvent event = (ParasiteTestsEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTestCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof TrainAnimalEvent ){
					TrainAnimalEvent event = (TrainAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getTrainingCost());
					}	//	end check for cost payer
				}else if( m_animalEventData[idx] instanceof WeighAnimalEvent ){
					WeighAnimalEvent event = (WeighAnimalEvent)m_animalEventData[idx];
					if (event.getCostOwner() != null){
						total += RanchCalculator.getDoubleFromString(event.getWeighCost());
					}	//	end check for cost payer
				}	//	end check for event type...
			}	//	end loop over event data..			
			
			//	add feed events - from the feeding history and the animal's own feed events.
			if (includeFeed){
				FeedSummary[] summary = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_uniqueId, "CanineAnimalCategory");
				for( int idx = 0; idx < summary.length; idx++ ){
					if (summary[idx].getDate().isOnOrAfter(startDate) && 
							summary[idx].getDate().isOnOrBefore(endDate)){
						total += summary[idx].getCost();						
					}	//	end checking date
				}	//	end loop over summary.
				for( int idx = 0; idx < m_feedEvents.length; idx++ ){
					if (m_feedEvents[idx].getEventDate().isOnOrAfter(startDate) && 
							m_feedEvents[idx].getEventDate().isOnOrBefore(endDate)){
						try {
							total += Double.parseDouble(m_feedEvents[idx].getCost());
						}catch(Throwable tx){

						}						
					}	//	end checking date
				}	//	end loop over events.
			}	//	end check for counting feed events...			
			return total;
		}catch (Throwable tx){
			LogService.error(this, tx, "error calculating expenses relative to owner.");
			return 0.00;
		}	//	end catch block.
	}

	public double getTotalInputsRelativeToOwner(Owner theOwner)
	{
		// Integer.MAX_VALUE as the year leaves only the not-after-today limit in force.
		return getExpensesRelativeToOwner( theOwner, Integer.MAX_VALUE, true );
	}
	public double getTotalInputsRelativeToOwner(Owner theOwner, Date startDate, Date endDate )
	{
		return getExpensesRelativeToOwner( theOwner, startDate, endDate, true );
	}

	
	public FeedSummary[] getFeedSummary(){
		FeedSummary[] results = new FeedSummary[m_feedEvents.length];
		for( int idx = 0; idx < m_feedEvents.length; idx++ ){
			results[idx] = new CanineFeedSummary( m_feedEvents[idx]);
		}
		return results;
	}
	
	/**
	 * New events are appended after the existing ones; the old array is replaced, not resized in
	 * place.
	 */
	public void addFeedEvents( FeedApplicationEvent[] theEvents )
	{
		FeedApplicationEvent[] oldEvents = m_feedEvents;
		m_feedEvents = new FeedApplicationEvent[oldEvents.length + theEvents.length];
		for( int idx = 0; idx < oldEvents.length + theEvents.length; idx++ ){
			if (idx < oldEvents.length){
				m_feedEvents[idx] = oldEvents[idx];
			}else{
				m_feedEvents[idx] = theEvents[idx-oldEvents.length];
			}
		}
		m_isDirty = true;
	}
	
	
	public void removeFeedEvents( int theYear, int theMonth, String theType, String theUnits )
	{
		// Only feed events matching year, month, type and units are dropped; all others are kept
		// in their original order.
		Vector newEventVector = new Vector( m_feedEvents.length, 2 );
		for( int idx = 0; idx < m_feedEvents.length; idx++ ){
			if (m_feedEvents[idx].getEventDate().getYear() == theYear && 
					m_feedEvents[idx].getEventDate().getMonth() == theMonth && 
					m_feedEvents[idx].getFeedType().equals( theType ) && 
					m_feedEvents[idx].getFeedUnits().equals( theUnits )){
				//	put a change for this to be removed...
				if (!m_feedEvents[idx].getUniqueId().equals( "-1" ))
				{
					m_changeHistory.pushChange( new ListElementChangeRecord( m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), 2, m_feedEvents[idx].getFeedType() + " on " + m_feedEvents[idx].getEventDate().toString() ));
				}
			}else{
				newEventVector.add( m_feedEvents[idx] );
			}
		}
		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto( m_feedEvents );
		m_isDirty = true;
	}

	
	public void removeFeedEvents( Date theDate, String theType, String theUnits )
	{
		Vector newEventVector = new Vector( m_feedEvents.length, 2 );
		for( int idx = 0; idx < m_feedEvents.length; idx++ ){
			if (m_feedEvents[idx].getEventDate().equals( theDate ) && 
					m_feedEvents[idx].getFeedType().equals( theType ) && 
					m_feedEvents[idx].getFeedUnits().equals( theUnits )){
				//	put a change for this to be removed...
				//	currently, we do not do anything for matched events who have ID's of "-1".
				if (!m_feedEvents[idx].getUniqueId().equals( "-1" ))
				{
					m_changeHistory.pushChange( new ListElementChangeRecord( m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), 2, m_feedEvents[idx].getFeedType() + " on " + m_feedEvents[idx].getEventDate().toString() ));
				}
			}else{
				newEventVector.add( m_feedEvents[idx] );
			}
		}
		m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
		newEventVector.copyInto( m_feedEvents );
		m_isDirty = true;
	}
	
	
	/**
	 * Returns null when this seller has no sell event.
	 */
	public Date getSaleDateRelativeToOwner(Owner seller) {
		
		Date saleDate = null;
		SellAnimalEvent lastSellEvent = null;
		for( int idx = 0; idx < m_animalEventData.length; idx++ )
		{
			if (m_animalEventData[idx] instanceof SellAnimalEvent){
				// The latest sell event by this seller wins. The date test runs before the seller
				// test, so only events later than the current pick are looked at.
				if (lastSellEvent == null || m_animalEventData[idx].getEventDate().isAfter( lastSellEvent.getEventDate() )){
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller().getUniqueId().equals(seller.getUniqueId())){
						lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
					}	//	end check for seller being owner
				}	//	end check for last sale event.
			}	//	end check for an instance of a sell animal event.
		}	//	end looping over animal data...
	
		if (lastSellEvent != null){
			saleDate = lastSellEvent.getEventDate();
		}	//	end check for last sale event being defined.
		return saleDate;
	}		//	end getSaleDateRelativeToOwner method.


	public double getSalePriceRelativeToOwner(Owner seller) {
		
		// -1 is returned when this seller has no sell event.
		double salePrice = -1.00;
		SellAnimalEvent lastSellEvent = null;
		for( int idx = 0; idx < m_animalEventData.length; idx++ )
		{
			if (m_animalEventData[idx] instanceof SellAnimalEvent){
				if (lastSellEvent == null || m_animalEventData[idx].getEventDate().isAfter( lastSellEvent.getEventDate() )){
					if (((SellAnimalEvent) m_animalEventData[idx]).getSeller().getUniqueId().equals(seller.getUniqueId())){
						lastSellEvent = (SellAnimalEvent)m_animalEventData[idx];
					}	//	end check for seller being owner
				}	//	end check for last sale event.
			}	//	end check for an instance of a sell animal event.
		}	//	end looping over animal data...
	
		if (lastSellEvent != null){
			salePrice = RanchCalculator.getDoubleFromString(lastSellEvent.getSalePrice());
		}	//	end check for last sale event being defined.
		return salePrice;
	}		//	end getSalePriceRelativeToOwner method.

	
	
	public SireExposureData getSireExposureData(int year)
	{
		//  Determines the date range in which exposure to one or more sires could have resulted in conception.
		//  If there were multiple sires for a mare,,, or if a mare moved...
		// first, we need to get the gestation period,,,
		int period = getBreed().getGestationPeriod();
		
		//	first we need to massage our dates....
		Date startDate = new Date();
		startDate.setDay( 1 );
		startDate.setMonth( 1 );
		startDate.setYear( year );
		
		// convert to a calendar so we can do arithmetic...
		java.util.GregorianCalendar cal = RanchCalculator.dateToCalendar( startDate );
		// The window is shifted back by the gestation period: births in the year trace back to
		// conceptions this many days earlier. With a period of 63 days and year 2010, the start
		// becomes 63 days before 1/1/2010.
		cal.add( Calendar.DAY_OF_YEAR, period*-1 );
		startDate = RanchCalculator.calendarToDate( cal );
		
		Date endDate = new Date();
		endDate.setDay( 31 );
		endDate.setMonth( 12 );
		endDate.setYear( year );
		cal = RanchCalculator.dateToCalendar( endDate );
		cal.add( Calendar.DAY_OF_YEAR, period*-1 );
		endDate = RanchCalculator.calendarToDate( cal );
		
		//  Now we'll need to get all of the residents for this mare, and find all of the sires associated with each of the mares residencies.
		// Within the data we will have multiple entries of the breeding dates for a specific sire, and some of them will be outside the breeding window
		// so we'll pick the earliest start date,,, and the latest end date...
		SireExposureData exData = new SireExposureData();
		exData.targetAnimal = this;
		Resident[] residences = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "CanineAnimalCategory");
		for( int idx = 0; idx < residences.length; idx++)
		{
			//  locate a residency that covers our date range...
			if ((residences[idx].getEndDate().getYear() == 0 || residences[idx].getEndDate().isOnOrAfter( startDate ))&& residences[idx].getStartDate().isOnOrBefore( endDate )){
				Resident[] sireResidencies = residences[idx].getSireExposure();
				if (sireResidencies.length > 0)	//  Any sires allocated to this residency?
				{ // Yes,,, then add their information to our collection into the report data...
					for( int jdx = 0; jdx < sireResidencies.length; jdx++)
					{
						//  locate a residency that covers our date range...
						if ((sireResidencies[jdx].getEndDate().getYear() == 0 || sireResidencies[jdx].getEndDate().isOnOrAfter( startDate ))&& sireResidencies[jdx].getStartDate().isOnOrBefore( endDate )){
							//  We'll want to set our earliest date by whichever came later,,, the sire residency or the mares residency...
							Date sireStartDate = null;
							if (residences[idx].getStartDate().isAfter( sireResidencies[jdx].getStartDate() ))
							{
								// The later of the two start dates is where both animals shared
								// the location; adding the gestation period moves it forward to
								// the earliest resulting birth date.
								sireStartDate = RanchCalculator.addDays( period, residences[idx].getStartDate());
							}	//  end comparing dates....
							else
							{
								sireStartDate = RanchCalculator.addDays( period, sireResidencies[jdx].getStartDate());
							}	//  end got the last date.....
							
							// When both residencies are still open, the result end date is set to
							// year 0, matching the open-ended marker used by the residencies. A
							// later sire in the loop can still overwrite it, because isBefore
							// compares it as an ordinary date.
							if (sireResidencies[jdx].getEndDate().getYear() == 0 && residences[idx].getEndDate().getYear() == 0)
							{
								exData.endDate.setDay( 1 );
								exData.endDate.setMonth( 1 );
								exData.endDate.setYear( 0 );
							}	//  end setting end date if sire residence is still active and mare residence is still active...
							else if (sireResidencies[jdx].getEndDate().getYear() == 0 && residences[idx].getEndDate().getYear() != 0)
							{
								Date sireEndDate = RanchCalculator.addDays( period, residences[idx].getEndDate());
								if (exData.endDate.isBefore( sireEndDate ))
								{
									exData.endDate = sireEndDate;
								}	
							}   //  end checking sire residency is active, and mare is not...
							else if (sireResidencies[jdx].getEndDate().isAfter( residences[idx].getEndDate()) && residences[idx].getEndDate().getYear() != 0 )
							{ // Sire resided after mare, so use mare's residents date for sire's exposure...
								Date sireEndDate = RanchCalculator.addDays( period, residences[idx].getEndDate());
								if (exData.endDate.isBefore( sireEndDate ))
								{
									exData.endDate = sireEndDate;
								}	
							} // end checking sire had later residency...
							else
							{ // Sire was there at same time, or earlier than when the mare's resident concluded, so the mare's conception date resulted...
								Date sireEndDate = RanchCalculator.addDays( period, sireResidencies[jdx].getEndDate());
								if (exData.endDate.isBefore( sireEndDate ))
								{
									exData.endDate = sireEndDate;
								}	

							} //  end else it was the sire's residence that concluded first...
							
							// A start year of 0 means no start has been chosen yet; otherwise the
							// earliest start across all sire overlaps is kept.
							if (exData.startDate.getYear() == 0 || exData.startDate.isAfter( sireStartDate))
							{
								exData.startDate = sireStartDate;
							}	
							AnimalType sire = sireResidencies[jdx].getAnimal();
							//  now we'll check to see that we add only one entry for each sire into our exposure data....
							boolean found = false;
							for( int kdx = 0; kdx < exData.sires.size(); kdx++)
							{
								if (sire.getUniqueId().equals( ((AnimalType)(exData.sires.get( kdx ))).getUniqueId() ))
								{
									found = true;
									break;
								}	
							}	// end checking to see if we already had this sire into the collection...
							if (!found)
							{
								exData.sires.add( sire );
							}	// end if we didn't already have this sire into our results.
						}	//  end trying to find a residency for the sire.
					} // end looping over sire exposure...
				}	//  end exploring sires we were exposed to...
			}	//  end looking for a residency for the mare...
		}	//  end looping over residency list...
		
		return exData;
	}	//  end getSireExposureData(int year)...

	
	
	public ResidentID getCurrentLocation(Date onDate)
	{
		Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(m_uniqueId, "CanineAnimalCategory");
		for (int idx = 0; idx < residentHistory.length; idx++) {
			// Returns the location of the first residency covering the date: start on or before
			// it, and end either open (year 0) or strictly after it. Returns null when none
			// matches.
			if (residentHistory[idx].getStartDate().isOnOrBefore(onDate)
					&& (residentHistory[idx].getEndDate().getYear() == 0 || residentHistory[idx].getEndDate().isAfter(onDate))) {
				return residentHistory[idx].getCurrentLocation();
			}
		}
		return null;
	}


}	//	end CanineAnimal class.
