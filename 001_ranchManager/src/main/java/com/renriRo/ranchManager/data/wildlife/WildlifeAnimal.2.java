package com.renriRo.ranchManager.data.wildlife;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Animal record whose attributes are read by numeric column ID and whose cost totals are built
 * from its event list and feed history.
 */
public class WildlifeAnimal implements AnimalType {

    /**
     * "-1" is also the ID value that the feed removal methods treat as having no change history to
     * record.
     */
    private String m_uniqueId = "-1";
  /**
   * Every method here that replaces m_feedEvents sets this back to true.
   */
  private boolean m_isDirty = true;
  /** eventData as an array of AnimalEvent objects.  */
  private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

  /** eventData as an array of FeedApplicationEvent objects.  */
  private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

  /** change history of this animal's fields. */
  ChangeHistory m_changeHistory = new ChangeHistory();

	 /**
	   * call this method for the attribute to be returned as a text string.
	   * @param columnID  -  enumeration of the column to return.
	   * @param currentYear  -  the year for year dependent attributes.
	   * @return the attribute value in the form of a String object, or "error" for an unknown column.
	   */
	  @Override
	  public String getAttributeText(int columnID, int currentYear) {
	    // Today's date limits the location lookup in column 30, so the same animal can show a
	    // different location on a different day.
	    Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
	    // Keeps at most two decimals and drops trailing zeros, so 512.456 becomes "512.46" and
	    // 500.0 becomes "500".
	    NumberFormat numFormat = new DecimalFormat("#.##");
	    
	    // Column IDs must stay in step with getAttributeValue. Column 40 and any ID not listed
	    // fall through to "error".
	    switch (columnID) {
	    case 0:
	      return this.getDisplayName();
	    case 1:
	      return this.getName();
	    case 2:
	      return this.getPlasticEarTag();
	    case 3:
	      return this.getMetalEarTag();
	    case 4:
	      return this.getBrisketTag();
	    case 5:
	      return this.getTattoo();
	    case 6:
	      return this.getPurebredData().getRegistrationNumber();
	    case 7:
	      return (this.getLatestAnimalIDRecord() == null) ? "" : this.getLatestAnimalIDRecord().getID();
	    case 8:
	      return (this.getLatestAnimalIDRecord() == null) ? "" : this.getLatestAnimalIDRecord().getCountry();
	    case 9:
	    	// Gender 0 maps to "M" and 1 maps to "F". Any other value maps to "O".
	    	if (this.getGender() == 0)
	    		return "M";
	    	else if (this.getGender() == 1)
	    		return "F";
	    	else	    	
	    		return "O";
	    case 10:
	      return (this.getSire() == null) ? "" : this.getSire().getDisplayName();
	    case 11:
	        return (this.getDam() == null) ? "" : this.getDam().getDisplayName();
		      case 12:
		    	  return (this.getSurrogateDam() == null) ? "" : this.getSurrogateDam().getDisplayName();
		      case 13:
		    	  return (this.getBreed() == null) ? "" : this.getBreed().getDisplayName();
	    case 14:
	      return UIConstants.loadHornsString(this.getHorns());
	    case 15:
	      return RanchCalculator.getDateString(this.getBirthDate());
	    case 16:
	      return this.getBirthWeight();
	    case 17:
	      return this.getBirthEase();
	    case 18:
		      return this.getColor();
		    case 19:
		      return this.getNoteMask(currentYear);
		    case 20:
		        return RanchCalculator.getDateString(this.getWeaningDate());
		      case 21:
		          return this.getWeaningWeight();
		      case 22:
		          return RanchCalculator.getDateString(this.getYearlingDate());
		      case 23:
		          return this.getYearlingWeight();
		      case 24:
		          return this.getAdjustedWeaningWeight();
		      case 25:
		          return this.getWeaningADG();
		      case 26:
		          return this.getAdjustedYearlingWeight();
		      case 27:
		          return this.getYearlingADG();
		      case 28:
		          return this.getOwnerForYear(currentYear).getDisplayName();
	    case 29 :
	        return RanchCalculator.getWildlifeLetterForYear(this.getBirthDate().getYear());
	        
	    case 30 :
	    	ResidentID location = getCurrentLocation(today);
	    	StringBuffer buffer = new StringBuffer(100);
	    	if(location != null){
	    		// Produces "location/fenced location". When the animal has no current location,
	    		// "N/A" is returned instead.
	    		buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
	    	}else{
	    		buffer.append("N/A");
	    	}
	        return buffer.toString();
	        
	    case 31 :
	    	double weight = getCurrentWeight();
	    	// A negative weight shows as "-" instead of a number.
	    	if(weight < 0)
	    		return "-";
	    	return numFormat.format(getCurrentWeight());
	    	
	    case 32 :
	    	return RanchCalculator.getDateString(getCurrentWeightDate());
	    	
		case 33 :
			return RanchCalculator.getDateString(this.getDueDate(currentYear));
			
		case 34 :
			return RanchCalculator.getDateString(getStartDueDate(currentYear));
			
		case 35 :
			return RanchCalculator.getDateString(this.getEndDueDate(currentYear));
	
		case 36 :
			return this.getSireExposure(currentYear);
			
		case 37 :
			// When there is no dam, the text is "N/A", while getAttributeValue returns
			// Integer.MAX_VALUE for the same case.
			return getDam() == null ? "N/A" : "" + getDam().getAgeForYear(currentYear);
			
		case 38:
			return ""+ this.getAgeForYear(currentYear);
			
		case 39 :
			return getBreeder() == null ? "" : getBreeder().getDisplayName();
			
		case 41:
			return RanchCalculator.getDateString(getLastPurchaseDate());
			
		case 42:
			return getLastPurchasePrice();
		case 43:
			return RanchCalculator.getDateString(getLastSaleDate());
			
		case 44:
			return getLastSalePrice();
			
		case 45:
			return RanchCalculator.getDateString(getLastBirthingDate());
			
	    }
	    
	    // Reached for every column ID that has no case above.
	    return "error";
	  }

	  /**
	   * call this method for the attribute to be returned as an Object.
	   * @param columnID  -  enumeration of the column to return.
	   * @param currentYear  -  the year for year dependent attributes.
	   * @return the attribute value in the form of an Object, or "error" for an unknown column.
	   */
	  @Override
	  public Object getAttributeValue(int columnID, int currentYear) {
		    GregorianCalendar calendar = new GregorianCalendar();
		    Date today = RanchCalculator.calendarToDate(calendar);
		    // This returns raw objects, such as Dates, the animal itself and numbers, so a caller
		    // can compare them; the text form is in getAttributeText. Unknown IDs return the
		    // String "error".
		    switch (columnID) {
		    case 0:
		      // Column 0 returns the animal itself, not its display name.
		      return this;
		    case 1:
		      return this.getName();
		    case 2:
		      return this.getPlasticEarTag();
		    case 3:
		        return this.getMetalEarTag();
		    case 4:
			      return this.getBrisketTag();
				    case 5:
				      return this.getTattoo();
					    case 6:
					      return this.getPurebredData().getRegistrationNumber();
					    case 7:
						      return (this.getLatestAnimalIDRecord() == null) ? "" : this.getLatestAnimalIDRecord().getID();
						    case 8:
						      return (this.getLatestAnimalIDRecord() == null) ? "" : this.getLatestAnimalIDRecord().getCountry();
							    case 9:
							      return new Integer(this.getGender()); 
							    case 10:
							      return this.getSire();
							    case 11:
							        return this.getDam();
							      case 12:
							        return this.getSurrogateDam();
							      case 13:
							        return this.getBreed();
							    case 14:
							      // Unlike the other columns here, horns are returned as display
							      // text.
							      return UIConstants.loadHornsString(this.getHorns());
							    case 15:
							      return this.getBirthDate();
							    case 16:
							      return this.getBirthWeight();
							    case 17:
							      return this.getBirthEase();
							    case 18:
								      return this.getColor();
								    case 19:
								      return this.getNoteMask(currentYear);
								    case 20:
								        return this.getWeaningDate();
								      case 21:
								          return this.getWeaningWeight();
								      case 22:
								          return this.getYearlingDate();
								      case 23:
								          return this.getYearlingWeight();
								      case 24:
								          return this.getAdjustedWeaningWeight();
								      case 25:
								          return this.getWeaningADG();
								      case 26:
								          return this.getAdjustedYearlingWeight();
								      case 27:
								          return this.getYearlingADG();
								      case 28:
								          return this.getOwnerForYear(currentYear);
		    case 29 :
		        return RanchCalculator.getWildlifeLetterForYear(this.getBirthDate().getYear());
		    case 30 :
		    	ResidentID location = getCurrentLocation(today);
		    	StringBuffer buffer = new StringBuffer(100);
		    	if(location != null){
		    		buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
		    	}else{
		    		buffer.append("N/A");
		    	}
		    	return buffer.toString();

		    case 31 :
		    	double  weight = getCurrentWeight();
		    	// The result can be the String "-" or a Double, so a caller comparing this column
		    	// must handle both types.
		    	if(weight < 0)
		    		return "-";
		    	return new Double(getCurrentWeight());
		    	 
		    	 
		    case 32:
		    	return getCurrentWeightDate();
		    	
			case 33 :
				return this.getDueDate(currentYear);
				
			case 34 :
				return this.getStartDueDate(currentYear);
				
			case 35 :
				return this.getEndDueDate(currentYear);
		
			case 36 :
				return this.getSireExposure(currentYear);
			case 37 :
				// animals without a dam sort last
				return getDam() == null ?
						new Long(Integer.MAX_VALUE) :
							new Long(getDam().getAgeForYear(currentYear));
			case 38 :
				
				// Boxed as Long, like column 37, so the two age columns hold values of the same
				// type.
				return new Long(this.getAgeForYear(currentYear));
			case 39 :
				return this.getBreeder();
				
			case 41:
				return getLastPurchaseDate();
				
			case 42:
				return getLastPurchasePrice();
			case 43:
				return getLastSaleDate();
				
			case 44:
				return getLastSalePrice();
				
			case 45:
				return getLastBirthingDate();
		    
		    }
		    return "error";
		  }

	 /**
	   * Get the total estimated expenses for a wildlifeAnimal, take into account only those costs that correspond
	   * to a primary or secondary ownership.
	   *
	   * @param owner The owner for which we check expenses.
	   * @param year The year for which we check expenses.
	   * @param includeFeed if true, include expenses within the FeedHistory.
	   *
	   * @returns a double.
	   */
	  public double getExpensesRelativeToOwner(Owner owner, int year,
	    boolean includeFeed) {
	    // Any Throwable thrown while summing is logged, and the method then returns 0, so a
	    // failure looks the same as having no expenses.
	    try {
	      String ownerID = owner.getUniqueId();
	      Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
	      double total = 0.;
	      // An animal born after the requested year has no expenses for that year.
	      if (getBirthDate().getYear() > year)
	        return total;
	      for (int eventIndex = 0; eventIndex < m_animalEventData.length;
	        eventIndex++) {
	        // An event counts only if it falls in or before the requested year and is not later
	        // than today.
	        if (m_animalEventData[eventIndex].getEventDate().getYear() > year
	          ||
	          m_animalEventData[eventIndex].getEventDate().isAfter(today))
	          continue;
	        // A matching initial event adds nothing to the total.
	        if (m_animalEventData[eventIndex] instanceof InitialAnimalEvent) {
	          if (owner.getUniqueId().equals(((InitialAnimalEvent)
	            m_animalEventData[eventIndex]).getOwner().getUniqueId())) {
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof SaleEvent) {
	          SaleEvent event = (SaleEvent) m_animalEventData[eventIndex];
	          // The sale price counts only when this owner is the buyer. The sale cost counts
	          // whenever the event has any cost owner.
	          if (event.getBuyer() != null &&
	            event.getBuyer().getUniqueId().equals(ownerID)) {
	            total += RanchCalculator.getDoubleFromString(event.getSalePrice());
	          }
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getSaleCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof AIAnimalEvent) {
	          AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[
	            eventIndex];
	          // From here on, each cost counts whenever a cost owner is set, whichever owner that
	          // is, not only the owner passed in.
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getAICost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          EmbryoTransplantEvent) {
	          EmbryoTransplantEvent event = (EmbryoTransplantEvent)
	            m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.
	              getTransplantCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          CustomAnimalEvent) {
	          CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          TreatAnimalEvent) {
	          TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.
	              getTreatmentCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          ParasiteTestsEvent) {
	          ParasiteTestsEvent event = (ParasiteTestsEvent)
	            m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getTestCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          ScoreAnimalEvent) {
	          ScoreAnimalEvent event = (ScoreAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getScoreCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          WeighAnimalEvent) {
	          WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getWeighCost());
	          }
	        }
	      }
	      // Feed costs come from two places: the location-level feeding history and this animal's
	      // own feed events. Both use the same year and today limits.
	      if (includeFeed) { // account for feed costs.
	        FeedSummary[] feedSummary = LocationEntityTypeManager.
	          getFeedingHistoryForAnimal(m_uniqueId,
	          "WildlifeAnimalCategory");
	        for (int i = 0; i < feedSummary.length; i++) {
	          if (feedSummary[i].getDate().getYear() <= year &&
	              feedSummary[i].getDate().isOnOrBefore(today)) {
	            total += feedSummary[i].getCost();
	          }
	        }
	        for (int i = 0; i < m_feedEvents.length; i++) {
	          if (m_feedEvents[i].getEventDate().getYear() <= year &&
	              m_feedEvents[i].getEventDate().isOnOrBefore(today)) {
	            try {
	              // A feed cost that does not parse as a number is skipped, and the rest of the
	              // total is kept.
	              total += Double.parseDouble(m_feedEvents[i].getCost());
	            }
	            catch (Throwable exc) {}
	          }
	        }
	      }
	      return total;
	    }
	    catch (Throwable exc) {
	      LogService.error(this, exc, "error calculating expenses relative to owner.");
	    }
	    return 0;
	  }

	  /**
	   * Get the total estimated expenses for a wildlifeAnimal, take into account only those costs that correspond
	   * to a primary or secondary ownership and occur between startDate and endDate.
	   *
	   * @param owner The owner for which we check expenses.
	   * @param startDate the start of the interval for which we check expenses.
	   * @param endDate the end of the interval for which we check expenses.
	   * @param includeFeed if true, include expenses within the FeedHistory.
	   *
	   * @returns a double.
	   */
	  public double getExpensesRelativeToOwner(Owner owner, Date startDate, Date endDate,
	    boolean includeFeed) {
	    try {
	      String ownerID = owner.getUniqueId();
	      Date today = RanchCalculator.calendarToDate(new GregorianCalendar());
	      double total = 0.;
	      // This is a quick exit on the birth year only. The event and feed filters below are
	      // inclusive at both startDate and endDate.
	      if (getBirthDate().getYear() > endDate.getYear())
	        return total;
	      for (int eventIndex = 0; eventIndex < m_animalEventData.length;
	        eventIndex++) {
	        // Unlike the yearly overload, events are not limited to today, so future-dated events
	        // inside the interval are counted.
	        if (! m_animalEventData[eventIndex].getEventDate().isOnOrAfter(startDate)
	          ||
	          ! m_animalEventData[eventIndex].getEventDate().isOnOrBefore(endDate))
	          continue;
	        if (m_animalEventData[eventIndex] instanceof InitialAnimalEvent) {
	          if (owner.getUniqueId().equals(((InitialAnimalEvent)
	            m_animalEventData[eventIndex]).getOwner().getUniqueId())) {
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof SaleEvent) {
	          SaleEvent event = (SaleEvent) m_animalEventData[eventIndex];
	          if (event.getBuyer() != null &&
	            event.getBuyer().getUniqueId().equals(ownerID)) {
	            total += RanchCalculator.getDoubleFromString(event.getSalePrice());
	          }
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getSaleCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof AIAnimalEvent) {
	          AIAnimalEvent event = (AIAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getAICost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          EmbryoTransplantEvent) {
	          EmbryoTransplantEvent event = (EmbryoTransplantEvent)
	            m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.
	              getTransplantCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          CustomAnimalEvent) {
	          CustomAnimalEvent event = (CustomAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          TreatAnimalEvent) {
	          TreatAnimalEvent event = (TreatAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.
	              getTreatmentCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          ParasiteTestsEvent) {
	          ParasiteTestsEvent event = (ParasiteTestsEvent)
	            m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getTestCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          ScoreAnimalEvent) {
	          ScoreAnimalEvent event = (ScoreAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getScoreCost());
	          }
	        }
	        else if (m_animalEventData[eventIndex] instanceof
	          WeighAnimalEvent) {
	          WeighAnimalEvent event = (WeighAnimalEvent) m_animalEventData[
	            eventIndex];
	          if (event.getCostOwner() != null) {
	            total += RanchCalculator.getDoubleFromString(event.getWeighCost());
	          }
	        }
	      }
	      if (includeFeed) { // account for feed costs.
	        FeedSummary[] feedSummary = LocationEntityTypeManager.
	          getFeedingHistoryForAnimal(m_uniqueId,
	          "WildlifeAnimalCategory");
	        for (int i = 0; i < feedSummary.length; i++) {
	          // Feed is filtered by the same inclusive interval and is not limited to today.
	          if (feedSummary[i].getDate().isOnOrAfter(startDate) &&
	              feedSummary[i].getDate().isOnOrBefore(endDate)) {
	            total += feedSummary[i].getCost();
	          }
	        }
	        for (int i = 0; i < m_feedEvents.length; i++) {
	          if (m_feedEvents[i].getEventDate().isOnOrAfter(startDate) &&
	              m_feedEvents[i].getEventDate().isOnOrBefore(endDate)) {
	            try {
	              total += Double.parseDouble(m_feedEvents[i].getCost());
	            }
	            catch (Throwable exc) {}
	          }
	        }
	      }
	      return total;
	    }
	    catch (Throwable exc) {
	    	  LogService.error(this, exc, "error calculating expenses relative to owner.");
	    }
	    return 0;
	  }

	  /**
	   * Returns one summary per feed event, in the same order as m_feedEvents. The result is empty
	   * when there are no feed events.
	   */
	  public FeedSummary[] getFeedSummary() {
	      FeedSummary[] result = new FeedSummary[m_feedEvents.length];
	      for (int i = 0; i < m_feedEvents.length; i++)
	          result[i] = new WildlifeFeedSummary(m_feedEvents[i]);
	      return result;
	  }

	  /**
	   * add an array of FeedApplicationEvents to this wildlife animal.
	   */
	  public void addFeedEvents(FeedApplicationEvent[] feedEvents) {
	    FeedApplicationEvent[] oldEvents = m_feedEvents;
	    m_feedEvents = new FeedApplicationEvent[oldEvents.length + feedEvents.length];
	    // Indexes below oldEvents.length copy the old events. Higher indexes take from feedEvents,
	    // shifted down by oldEvents.length.
	    for (int i = 0; i < oldEvents.length + feedEvents.length; i++) {
	      if (i < oldEvents.length)
			m_feedEvents[i] = oldEvents[i];
	      else
			m_feedEvents[i] = feedEvents[i - oldEvents.length];
	    }
	    m_isDirty = true;
	  }

	  /**
	   * remove a specific feed event for a given year, month, feed type and units.
	   * This method does not verify that such a feed event exists within the animal and
	   * will ignore the feed event if it doesn't exist.
	   */
	  public void removeFeedEvents(int year, int month, String feedType, String units) {
	    // Rebuilds the list, keeping every event that differs from the given year, month, feed
	    // type or units. All events that match are removed.
	    Vector newEventVector = new Vector(m_feedEvents.length, 2);
	    for (int i = 0; i < m_feedEvents.length; i++) {
	      if (m_feedEvents[i].getEventDate().getYear() != year ||
	          m_feedEvents[i].getEventDate().getMonth() != month ||
	          ! m_feedEvents[i].getFeedType().equals(feedType) ||
	          ! m_feedEvents[i].getFeedUnits().equals(units))
	        newEventVector.add(m_feedEvents[i]);
	      else {
	        // An event still carrying the default "-1" ID is dropped with no change record. Any
	        // other removed event is logged with change type 2.
	        if (! m_feedEvents[i].getUniqueId().equals("-1"))
	        m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
	          "m_feedEvents", m_feedEvents[i].getUniqueId(),
	          2, m_feedEvents[i].getFeedType() +
	          " on " + m_feedEvents[i].getEventDate().toString()));
	      }
	    }
	    // The array is replaced, not edited in place, so callers holding the old array still see
	    // the removed events.
	    m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
	    newEventVector.copyInto(m_feedEvents);
	    m_isDirty = true;
	  }

	  /**
	   * remove a specific feed event for a given date, feed type and units.
	   * This method does not verify that such a feed event exists within the animal and
	   * will ignore the feed event if it doesn't exist.
	   */
	  public void removeFeedEvents(Date date, String feedType, String units) {
	    // Same as the year-and-month overload, except that an event must match the exact date to
	    // be removed.
	    Vector newEventVector = new Vector(m_feedEvents.length, 2);
	    for (int i = 0; i < m_feedEvents.length; i++) {
	      if (! m_feedEvents[i].getEventDate().equals(date) ||
	          ! m_feedEvents[i].getFeedType().equals(feedType) ||
	          ! m_feedEvents[i].getFeedUnits().equals(units))
	        newEventVector.add(m_feedEvents[i]);
	      else {
	        if (! m_feedEvents[i].getUniqueId().equals("-1"))
	        m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,
	          "m_feedEvents", m_feedEvents[i].getUniqueId(),
	          2, m_feedEvents[i].getFeedType() +
	          " on " + m_feedEvents[i].getEventDate().toString()));
	      }
	    }
	    m_feedEvents = new FeedApplicationEvent[newEventVector.size()];
	    newEventVector.copyInto(m_feedEvents);
	    m_isDirty = true;
	  }

	  /**
	   * Get the total inputs for a wildlifeAnimal, take into account only those costs and feed inputs that correspond
	   * to either a primary or secondary ownership.
	   *
	   * @param owner The owner of this animal.
	   * @returns a double.
	   */
	  public double getTotalInputsRelativeToOwner(Owner owner) {

	    // Integer.MAX_VALUE lets every year pass the year filter, so the only limit is "not after
	    // today".
	    return getExpensesRelativeToOwner(owner, Integer.MAX_VALUE, true);
	  }


	  /**
	   * Get the total inputs for a wildlifeAnimal, take into account only those costs and feed inputs that correspond
	   * to either a primary or secondary ownership and occur between startDate and endDate.
	   *
	   * @param owner The owner of this animal.
	   * @param startDate the startDate of the interval to calculate input costs.
	   * @param endDate the endDate of the interval to calculate input costs.
	   *
	   * @returns a double.
	   */
	  public double getTotalInputsRelativeToOwner(Owner owner, Date startDate, Date endDate) {

	    // Feed costs are always included. The interval is inclusive at both ends.
	    return getExpensesRelativeToOwner(owner, startDate, endDate, true);
	  }

	  /**
	   * Get the date that this animal was sold by a particular owner.  There may be
	   * multiple "Sell" events, so we just take the latest one.
	   *
	   * @param owner the Owner we are interested in.
	   */
	  public Date getSaleDateRelativeToOwner(Owner owner) {
	    // Returns null when this owner never sold the animal.
	    Date saleDate = null;
	    SellAnimalEvent lastSellEvent = null;

	    // determine which Sell event is most recent.
	    for (int i = 0; i < m_animalEventData.length; i++) {
	      if (m_animalEventData[i] instanceof SellAnimalEvent) {
	        // The date test runs before the seller test. When two sells by this owner share a
	        // date, the first one in the list is kept.
	        if (lastSellEvent == null || m_animalEventData[i].getEventDate().
	            isAfter(lastSellEvent.getEventDate()))
	          if (((SellAnimalEvent) m_animalEventData[i]).getSeller().getUniqueId().
	              equals(owner.getUniqueId()))
	            lastSellEvent = (SellAnimalEvent) m_animalEventData[i];
	      }
	    }

	    if (lastSellEvent != null) {
	      saleDate = lastSellEvent.getEventDate();
	    }
	    return saleDate;
	  }

}
