package com.renriRo.ranchManager.data.beef;
import com.renriRo.ranchManager.data.beef.calendarEvents.AICalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.AnimalEventCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.AnimalReminderCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.BuyCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.CalveCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.DeathCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.EmbryoTransplantCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.ParasiteCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.SellCalendarEvent;
import com.renriRo.ranchManager.data.beef.calendarEvents.TreatCalendarEvent;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.journal.calendarEvents.ReminderCalendarEvent;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.AverageAssistant;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import java.text.DecimalFormat;
import java.util.Vector;

public class BeefAnimal implements AnimalType
{    
     /**
     * This function is used to make a deep copy of the object for safe storage
     * 
     * @return A copy of this instance of the object
     */
    public Entity cloneEntity()
    {
       // Every array is rebuilt and every element cloned, so editing the clone's notes, events,
       // records or dates never changes this instance. Strings are immutable and are shared. The
       // type manager is shared by reference, so both copies use the same offspring index.
       BeefAnimal theClone = new BeefAnimal();
       
       theClone.m_uniqueId = m_uniqueId;
       theClone.m_markAnimal = m_markAnimal;
       theClone.m_displayName = m_displayName;
       theClone.m_brisketTag = m_brisketTag;
       theClone.m_tattoo = m_tattoo;
       theClone.m_plasticEarTag = m_plasticEarTag;
       theClone.m_metalEarTag = m_metalEarTag;
       theClone.m_name = m_name;
       theClone.m_breed = m_breed;
       theClone.m_birthDate = m_birthDate.cloneDate();
       theClone.m_birthWeight = m_birthWeight;
       theClone.m_status = m_status;
       theClone.m_notes = new JournalEntry[m_notes.length];
       for (int iIter = 0; iIter < m_notes.length; iIter++)
       {
          // Arrays are rebuilt with the same length and order, so an index into the original is
          // also valid for the clone.
          theClone.m_notes[iIter] = (JournalEntry) m_notes[iIter].cloneEntry();
       }
       theClone.m_gender = m_gender;
       theClone.m_birthEase = m_birthEase;
       theClone.m_horns = m_horns;
       theClone.m_gestationData = new GestationData[m_gestationData.length];
       for (int iIter = 0; iIter < m_gestationData.length; iIter++)
       {
           theClone.m_gestationData[iIter] = m_gestationData[iIter].cloneGestationData();
       }
       theClone.m_damId = m_damId;
       theClone.m_sireId = m_sireId;
       theClone.m_pureBread = m_pureBread;
       theClone.m_pureBreadData = m_pureBreadData.clonePurebredData();
       theClone.m_imageFiles = new String[m_imageFiles.length];
       for (int iIter = 0; iIter < m_imageFiles.length; iIter++)
       {
          theClone.m_imageFiles[iIter] = m_imageFiles[iIter];
       }
       theClone.m_imageIndex = m_imageIndex;
       theClone.m_description = m_description;
       theClone.m_raised = m_raised;
       theClone.m_isDirty = m_isDirty;
       theClone.m_timeStamp = m_timeStamp;
       theClone.m_entityTypeManager = m_entityTypeManager;
       theClone.m_weaningDate = m_weaningDate.cloneDate();
       theClone.m_yearlingDate = m_yearlingDate.cloneDate();
       theClone.m_weaningWeight = m_weaningWeight;
       theClone.m_yearlingWeight = m_yearlingWeight;
       theClone.m_markForSale = m_markForSale;
       theClone.m_color = m_color;
       theClone.m_animalEventData = new AnimalEvent[m_animalEventData.length];
       for (int iIter = 0; iIter < m_animalEventData.length; iIter++)
       {
           if (m_animalEventData[iIter] == null)
           {
              System.out.println("Stop here!");
           }
           // Each event is cloned through its own method, so subclasses keep their concrete type
           // in the copy.
           theClone.m_animalEventData[iIter] = m_animalEventData[iIter].cloneAnimalEvent();
       }
       theClone.m_animalIDRecordData = new AnimalIDRecord[m_animalIDRecordData.length];
       for (int iIter = 0; iIter < m_animalIDRecordData.length; iIter++)
       {
           theClone.m_animalIDRecordData[iIter] = m_animalIDRecordData[iIter].cloneAnimalIDRecord();
       }
       theClone.m_isTwin = m_isTwin;
       theClone.m_isStocker = m_isStocker;
       theClone.m_surrogateDamId = m_surrogateDamId;
       theClone.m_breederId = m_breederId;
       theClone.m_ageVerified = m_ageVerified;
       theClone.m_birthYear = m_birthYear;
       theClone.m_feedEvents = new FeedApplicationEvent[m_feedEvents.length];
       for (int iIter = 0; iIter < m_feedEvents.length; iIter++)
       {
          theClone.m_feedEvents[iIter] = (FeedApplicationEvent)m_feedEvents[iIter].cloneFencedLocationEvent();
       }
       theClone.m_group = m_group;
	   theClone.m_lactationRecords = new LactationRecord[m_lactationRecords.length];
	   for (int iIter = 0; iIter < m_lactationRecords.length; iIter++)
	   {
	   	theClone.m_lactationRecords[iIter] = m_lactationRecords[iIter].cloneLactationRecord();
	   }
	   theClone.m_showTitle = m_showTitle;
	   theClone.m_productionTitle = m_productionTitle;
	   theClone.m_linearAppraisalDate = m_linearAppraisalDate.cloneDate();
	   theClone.m_generalAppearanceScore = m_generalAppearanceScore;
	   theClone.m_bodyCapacityScore = m_bodyCapacityScore;
	   theClone.m_mammaryScore = m_mammaryScore;
	   theClone.m_dairyCharacterScore = m_dairyCharacterScore;
	   theClone.m_linearAppraisalScore = m_linearAppraisalScore;
	   theClone.m_changeHistory = m_changeHistory.cloneChangeHistory();
       theClone.m_isDirty = m_isDirty;
       
       return theClone;
    }

    
     /**
     * Update this version of the data in a newer version.
     * 
     * @param previousVersion - The version from which to generate this data
     */
     public void convertFromPrevious(ParentEntity previousVersion)
    {
        // The cast throws ClassCastException if this is given anything other than the previous
        // BeefAnimal_v21 layout.
        BeefAnimal_v21 realPreviousVersion = (BeefAnimal_v21)previousVersion; // easy access
        
        // Concatenating with "" yields a String whatever the type of the old field. Ids and the
        // breed reference are stored as strings in this version.
        m_uniqueId = realPreviousVersion.m_uniqueId + "";
        m_markAnimal = realPreviousVersion.m_markAnimal;
        m_displayName = realPreviousVersion.m_displayName;
        m_brisketTag = realPreviousVersion.m_brisketTag;
        m_tattoo = realPreviousVersion.m_tattoo;
        m_plasticEarTag = realPreviousVersion.m_plasticEarTag;
        m_metalEarTag = realPreviousVersion.m_metalEarTag;
        m_name = realPreviousVersion.m_name;
        m_breed = realPreviousVersion.m_breed + "";
        m_birthDate = realPreviousVersion.m_birthDate.cloneDate();
        m_birthWeight = realPreviousVersion.m_birthWeight;
        m_status = realPreviousVersion.m_status;
        // Notes, gestation data, events, id records, feed events and images are taken over by
        // reference and not copied. The old object must not be changed afterwards, or both would
        // see the change.
        m_notes = realPreviousVersion.m_notes;
        m_gender = realPreviousVersion.m_gender;
        m_birthEase = realPreviousVersion.m_birthEase;
        m_horns = realPreviousVersion.m_horns;
        m_damId = realPreviousVersion.m_damId + "";
        m_sireId = realPreviousVersion.m_sireId + "";
        m_pureBread = realPreviousVersion.m_pureBread;
        // Only the v1 purebred data layout needs conversion into the current class. Any other
        // instance is kept as it is.
        if (realPreviousVersion.m_pureBreadData instanceof DefaultPurebredData_v1)
        {
            m_pureBreadData = new DefaultPurebredData();
            m_pureBreadData.convertFromPrevious(realPreviousVersion.m_pureBreadData);
        }
        else
        {
            m_pureBreadData = realPreviousVersion.m_pureBreadData;
        }
        m_raised = realPreviousVersion.m_raised;
        m_markForSale = realPreviousVersion.m_markForSale;
        m_description = realPreviousVersion.m_description;
        m_weaningDate = realPreviousVersion.m_weaningDate.cloneDate();
        m_yearlingDate = realPreviousVersion.m_yearlingDate.cloneDate();
        m_weaningWeight = realPreviousVersion.m_weaningWeight;
        m_yearlingWeight = realPreviousVersion.m_yearlingWeight;
        m_gestationData = realPreviousVersion.m_gestationData;
        m_color = realPreviousVersion.m_color;
        m_animalEventData = realPreviousVersion.m_animalEventData;
        m_animalIDRecordData = realPreviousVersion.m_animalIDRecordData;
        m_isTwin = realPreviousVersion.m_isTwin;
        m_isStocker = realPreviousVersion.m_isStocker;
        m_surrogateDamId = realPreviousVersion.m_surrogateDamId + "";
        m_breederId = realPreviousVersion.m_breederId + "";
        m_ageVerified = realPreviousVersion.m_ageVerified;
        m_birthYear = realPreviousVersion.m_birthYear;
        m_feedEvents = realPreviousVersion.m_feedEvents;
        m_imageFiles = realPreviousVersion.m_imageFiles;
        m_imageIndex = realPreviousVersion.m_imageIndex;
        m_group = realPreviousVersion.m_group;
        
        // LactationRecord
        m_lactationRecords = new LactationRecord[realPreviousVersion.m_lactationRecords.length];
	    for (int iIter = 0; iIter < realPreviousVersion.m_lactationRecords.length; iIter++)
	    {
	    	m_lactationRecords[iIter] = new LactationRecord();
	    	m_lactationRecords[iIter].convertFromPrevious(realPreviousVersion.m_lactationRecords[iIter]);
	    }
	    m_showTitle = realPreviousVersion.m_showTitle;
	    m_productionTitle = realPreviousVersion.m_productionTitle;
	    m_linearAppraisalDate =  realPreviousVersion.m_linearAppraisalDate.cloneDate();
	    m_generalAppearanceScore = realPreviousVersion.m_generalAppearanceScore;
	    m_bodyCapacityScore = realPreviousVersion.m_bodyCapacityScore;
	    m_mammaryScore = realPreviousVersion.m_mammaryScore;
	    m_dairyCharacterScore = realPreviousVersion.m_dairyCharacterScore;
	    m_linearAppraisalScore = realPreviousVersion.m_linearAppraisalScore;

        // History starts empty after conversion, and a new type manager is attached because the
        // old object's manager is not carried over.
        m_changeHistory = new ChangeHistory();
        // The flag makes the converted animal get saved in the new format.
        m_isDirty = true; // this will make this version of the data set get saved
        m_entityTypeManager = new BeefAnimalTypeManager();
    }


    /**
     * Force all entities that are referenced by this object (like Owner, parents) to decrement their reference count so that they can be unloaded
     */    
    public void decrementReferencedEntities()
    {
        // Decrement the count on related objects
           if (getSire() != null)
           {
              // The decrements here must mirror incrementReferencedEntities entity for entity.
              // Otherwise a referenced animal, breed or owner would keep a count it never loses,
              // or drop below its real count.
              getSire().decrementCount();
           }
           if (getDam() != null)
           {
              getDam().decrementCount();
           }
           if (getSurrogateDam() != null)
           {
              getSurrogateDam().decrementCount();
           }
           if (getBreeder() != null)
           {
              getBreeder().decrementCount();
           }
           if (getBreed() != null)
           {
              getBreed().decrementCount();
           }
           
           // Events release their own references. Owners of id records and sires named in
           // gestation data are released here.
           for (int iIter=0; iIter < m_animalEventData.length; iIter++)
           {
              m_animalEventData[iIter].decrementReferencedEntities();
           }
           for (int iIter=0; iIter < m_animalIDRecordData.length; iIter++)
           {
        	  if (m_animalIDRecordData[iIter].getOwner() != null)
        	  {
        		  m_animalIDRecordData[iIter].getOwner().decrementCount();
        	  }
           }
           for (int iIter=0; iIter < m_gestationData.length; iIter++)
           {
        	   if (m_gestationData[iIter].getSire() != null)
        	   {
        		   m_gestationData[iIter].getSire().decrementCount();
        	   }
           }
    }
    
    
    /**
     * Force all entities that are referenced by this object (like Owner, parents) to increment their reference count so that they do not get unloaded
     */    
    public void incrementReferencedEntities()
    {
       // Each increment is paired with a decrement in decrementReferencedEntities, and counts are
       // what keep these entities from being unloaded.
       if (getSire() != null)
       {
           getSire().incrementCount();
       }
       if (getDam() != null)
       {
           getDam().incrementCount();
       }
       if (getSurrogateDam() != null)
       {
           getSurrogateDam().incrementCount();
       }
       if (getBreeder() != null)
       {
          getBreeder().incrementCount();
       }
       if (getBreed() != null)
       {
          getBreed().incrementCount();
       }
       for (int iIter=0; iIter < m_animalEventData.length; iIter++)
       {
          m_animalEventData[iIter].incrementReferencedEntities();
       }
       for (int iIter=0; iIter < m_animalIDRecordData.length; iIter++)
       {
           if (m_animalIDRecordData[iIter].getOwner() != null)
           {
              m_animalIDRecordData[iIter].getOwner().incrementCount();
           }
       }
       for (int iIter=0; iIter < m_gestationData.length; iIter++)
       {
    	   if (m_gestationData[iIter].getSire() != null)
    	   {
    		   m_gestationData[iIter].getSire().incrementCount();
    	   }
       }
    }
    
    
    /**
     * This function creates the correct purebred data instance based on the type of breed the Animal has
     * 
     * @return The correctly generated Purebred data instance
     */
    private PurebredData createPurebredData()
    {
        // Without a breed there is no breed-specific factory, so the default purebred data is
        // used.
        if (getBreed() == null)
        {
            return new DefaultPurebredData();
        }
        return getBreed().createPurebredData();
    }
    
    
    /**
     * Add the Animal's calendar events for the given month to the holder
     */
    public void addCalendarEventsForMonth(TransientEventHolder contentHolder, int year, int month)
    {
    	// First load all the note events
    	for (int iIter=0; iIter < m_notes.length; iIter++)
        {
        	if (m_notes[iIter].getDate().getYear() == year && m_notes[iIter].getDate().getMonth() == month)
        	{
        		contentHolder.add(new NoteCalendarEvent(this, m_notes[iIter]));
        	}
        }
    	
    	// Load any possible calve event
    	if (m_birthDate.getYear() == year && m_birthDate.getMonth() == month)
    	{
    		contentHolder.add(new CalveCalendarEvent(m_birthDate, m_displayName));
    	}
    	
    	// OK, figure out the max range of the animal
    	Date maxRange = new Date();
    	// The upper bound is the first day of the month after the requested one. For month 12 it
    	// rolls over to January 1 of the next year, so the month is never set to 13.
    	maxRange.setYear(year);
    	maxRange.setMonth(month+1);
    	if (month == 12)
    	{
    		maxRange.setYear(year+1);
    		maxRange.setMonth(1);
    	}
    	maxRange.setDay(1);
    	// A birth year of 0 means the birth date is unset; such an animal is never skipped here.
    	// Otherwise, an animal born on or after the bound did not exist yet in the requested
    	// month.
    	if (this.m_birthDate.getYear() != 0 && m_birthDate.isOnOrAfter(maxRange))
    	{
    		return; // This animal was not born yet
    	}
    	// Born in year Y, the animal is skipped for any year after Y+25. Born in year 10, it still
    	// shows in year 35 but not in year 36.
    	if (this.m_birthDate.getYear() != 0 && this.m_birthDate.getYear() + 25 < year)
    	{
    		return; // This animal was most likely dead at this point
    	}
    	
                for (int iIter=0; iIter < m_animalEventData.length; iIter++)
                {
                	// Each event is handled in its own try block, so one bad event is logged and
                	// the rest of the month is still filled.
                	try
                    {
                		AnimalEvent oEvent = m_animalEventData[iIter];
                        if (oEvent.getEventDate().getMonth() == month && oEvent.getEventDate().getYear() == year)
                        {
                    		// Each event type maps to its own calendar entry class. An event
                    		// matching none of these types adds nothing.
                    		if (oEvent instanceof SellAnimalEvent)
                    		{
                    			contentHolder.add(new SellCalendarEvent(this, (SellAnimalEvent)oEvent));
                    		}
                    		else if (oEvent instanceof PurchaseAnimalEvent)
                    		{
                    			contentHolder.add(new BuyCalendarEvent(this, (PurchaseAnimalEvent)oEvent));
                    		}
                    		else if (oEvent instanceof AnimalDeathEvent)
                    		{
                    			contentHolder.add(new DeathCalendarEvent(oEvent.getEventDate(), getDisplayName()));
                    		}
                    		else if (oEvent instanceof TreatAnimalEvent)
                    		{
                    			contentHolder.add(new TreatCalendarEvent(this, (TreatAnimalEvent)oEvent));
                    		}
                    		else if (oEvent instanceof ParasiteTestsEvent)
                    		{
                    			contentHolder.add(new ParasiteCalendarEvent(this, (ParasiteTestsEvent)oEvent));
                    		}
                    		else if (oEvent instanceof ReminderEvent)
                    		{
                    			contentHolder.add(new AnimalReminderCalendarEvent(this, (ReminderEvent)oEvent));
                    		}
                    		else if (oEvent instanceof AIAnimalEvent)
                    		{
                    			contentHolder.add(new AICalendarEvent(this, (AIAnimalEvent)oEvent));
                    		}
                    		else if (oEvent instanceof EmbryoTransplantEvent)
                    		{
                    			contentHolder.add(new EmbryoTransplantCalendarEvent(this, (EmbryoTransplantEvent)oEvent));
                    		}
                    		else if (oEvent instanceof CustomAnimalEvent)
                    		{
                    			contentHolder.add(new AnimalEventCalendarEvent(this, (CustomAnimalEvent)oEvent));
                    		}
                        }
                    }
                    catch (Throwable exception)
                    {
                        LogService.error(this, exception, "Error generating Calendar Event Entries (Root Cause)...continueing...");
                    }
                }
                
            	for (int iIter=0; iIter < m_gestationData.length; iIter++)
                {
                    // Only gestations with no actual calving date (year 0) are still open. A
                    // gestation that has calved gets no expected-calving reminder.
                    if (m_gestationData[iIter].getActualCalveDate().getYear() == 0)
                    {
                        try
                        {
                            // The estimated calving date is derived from the animal and its breed,
                            // so it is recalculated before it is read.
                            m_gestationData[iIter].calculateValues(this, getBreed());
                            Date duration = m_gestationData[iIter].getEstimatedCalveDate();
                            int calveMonth = duration.getMonth();
                            int calveYear = duration.getYear();
                            if (calveMonth == month && calveYear == year)
                            {
                                String subText = UIConstants.loadString("S_EXPECTED_TO_CALVE_SUBTEXT", getDisplayName());
                                contentHolder.add(new ReminderCalendarEvent(duration, subText));
                            }
                        }
                        catch (Throwable exception)
                        {
                            LogService.error(this, exception, "Error calculating gestation reminders (Root Cause)...continueing...");
                        }
                    }
                }
    }

    
    /**
     * Does this entity contain the passed keyword
     * 
     * @param keyword
     * @return True if this entity contains the keyword
     */
    public boolean containsString(String keyword)
    {
        // A null keyword matches nothing and is never lowercased.
        if (keyword == null)
        {
            return false;
        }
        // Both sides are lowercased, so the match ignores case. It is a substring match on the
        // concatenated fields.
        if (createSearchString().indexOf(keyword.toLowerCase()) != -1)
        {
            return true;
        }
        return false;
    }
    
    
    /**
     * Builds one lowercase string from the animal's fields, notes, events, id records and parents'
     * names for keyword search. Fields are appended without separators. Flags add fixed words such
     * as "twin" or "marked for sale" only when set.
     */
    protected String createSearchString()
    {
    	StringBuffer data = new StringBuffer();
    	data.append(m_displayName).append(m_brisketTag).append(m_tattoo).append(m_plasticEarTag).append(m_metalEarTag);
    	data.append(m_name).append(getBreed().getDisplayName());
    	data.append(RanchCalculator.getDateString(m_birthDate)).append(m_birthWeight).append(UIConstants.loadGenderString(m_gender));
    	data.append(m_birthEase).append(UIConstants.loadHornsString(m_horns)).append(m_description);
    	data.append(RanchCalculator.getDateString(m_weaningDate)).append(m_weaningWeight);
    	data.append(RanchCalculator.getDateString(m_yearlingDate)).append(m_yearlingWeight).append(m_color);
    	if (m_isTwin)
    	{
    		data.append("twin");
    	}
    	if (m_pureBread)
    	{
    		data.append("purebred");
    	}
    	if (m_raised)
    	{
    		data.append("raised");
    	}
    	if (m_ageVerified)
    	{
    		data.append("age verified");
    	}
    	if (m_markForSale)
    	{
    		data.append("marked for sale");
    	}
    	for (int iIter=0; iIter< m_notes.length; iIter++)
    	{
    		// Notes add their subject, text and formatted date, so a search on a note date also
    		// finds the animal.
    		data.append(m_notes[iIter].getSubject()).append(m_notes[iIter].getText()).append(RanchCalculator.getDateString(m_notes[iIter].getDate()));
    	}
    	for (int iIter=0; iIter < m_animalEventData.length; iIter++)
    	{
    		data.append(m_animalEventData[iIter].createSearchString());
    	}
    	for (int iIter=0; iIter < m_animalIDRecordData.length; iIter++)
    	{
    		data.append(m_animalIDRecordData[iIter].getCountry()).append(m_animalIDRecordData[iIter].getID()).append(m_animalIDRecordData[iIter].getNormalizedID());
    		if (m_animalIDRecordData[iIter].getOwner() != null)
    		{
    			data.append(m_animalIDRecordData[iIter].getOwner().getDisplayName());
    		}
    		data.append(RanchCalculator.getDateString(m_animalIDRecordData[iIter].getEndDate()));
    		data.append(RanchCalculator.getDateString(m_animalIDRecordData[iIter].getStartDate()));
    	}
    	BeefAnimal sire = getSire();
    	if (sire != null)
    	{
    		data.append(sire.getDisplayName());
    	}
    	BeefAnimal dam = getDam();
    	if (dam != null)
    	{
    		data.append(dam.getDisplayName());
    	}
    	return data.toString().toLowerCase();
    }
    
    
    public int getDaysToAdult()
    {
    	// A fixed 365 days is used for this animal type.
    	return 365;
    }
    
    
    /**
     * Calculate the MPPA value from the adjusted weaning weights of this animal's raised offspring
     * 
     * @return The MPPA value, or -1 if there is no offspring data
     */
    public double getMPPA()
    {
    	// The offspring index is keyed by this animal's unique id; when it has no entry, children
    	// is null and the loop below never runs, so the result is -1.
    	Vector children = (Vector)m_entityTypeManager.getOffspringIndex().get(m_uniqueId);
    	AverageAssistant counter = new AverageAssistant();
    	// OK, for each descendant, get the weight
    	for (int iIter=0; children != null && iIter < children.size(); iIter++)
    	{
    		// Children are stored as ids and loaded through the data category, not held directly.
    		BeefAnimal descendant = ((BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity((String)children.get(iIter)));
    		// Ignore animals that were not raised or have no weaning date
    		if (descendant.isRaised() && descendant.getWeaningDate().getYear() > 0)
    		{
    			try
    			{
    				// Each calf contributes a ratio: its adjusted weaning weight divided by the
    				// average weaning weight for its birth year and gender, times 100. A calf at
    				// 495 against an average of 450 adds 110.
    				counter.m_total += (((Double.parseDouble(descendant.getAdjustedWeaningWeight())) / (m_entityTypeManager.getAvWeaningWght(descendant.getBirthYear(), descendant.getGender()))) * 100);
    				counter.m_count++;
    			}
    			catch (Throwable exception)
    			{
    				// Do nothing, skip it.
    			}
    		}
    	}

    	double average = 0.0;
    	double repLevel = 0.0;
    	// Only a positive total gives a value; with no counted calves the method falls through to
    	// -1, which callers read as "no data".
    	if (counter.m_total > 0)
    	{
    		average = (counter.m_total) / (counter.m_count);
    		repLevel = counter.m_count;
    		// With n calves whose average ratio is A, the result is 100 + n*0.40*(A-100) +
    		// (n-1)*0.40. One calf at 120 gives 100 + 8 + 0 = 108; two calves averaging 100 give
    		// 100 + 0 + 0.4 = 100.4.
    		return ((100 + (repLevel * 0.40 * (average - 100))) / 1.0) + ((repLevel - 1.0) * 0.40);
    	}
    	return -1.0;
    }
    
    
    public String getMPPAText()
    {
    	// Always show exactly one fractional digit
        DecimalFormat decFormat = new DecimalFormat();
        decFormat.setMaximumFractionDigits(1);
        decFormat.setMinimumFractionDigits(1);
        double value = getMPPA();
    	// A negative value is the "no offspring data" result, so it is shown as text and not as a
    	// number.
    	if (value < 0)
    	{
    		return "N/A";
    	}
    	// With one fractional digit fixed, 108 is shown as "108.0" and 100.43 as "100.4".
    	return decFormat.format(value);
    }
    

    /**
     * Adds every stored image name, in order, to the caller's vector.
     */
    public void appendImageNames(Vector<String> imageNames)
    {
    	for (int iIter=0; iIter < m_imageFiles.length; iIter++)
    	{
    		imageNames.add(m_imageFiles[iIter]);
    	}
    }
    
    
    public void appendMissingImageNames(Vector<String> imageNames)
    {
    	for (int iIter=0; iIter < m_imageFiles.length; iIter++)
    	{
    		// An empty full path means the image file could not be located, so its name is
    		// reported as missing.
    		if(RanchCalculator.getFullImagePath(m_imageFiles[iIter]).equals(""))
    		{
    			imageNames.add(m_imageFiles[iIter]);
    		}
    	}
    }
    
    
    /**
     * Variables in this entity that can change
     */
    String m_uniqueId = "-1";
    private boolean m_markAnimal = false;
    private String m_displayName = "";
    private String m_brisketTag = "";
    private String m_tattoo = "";
    private String m_plasticEarTag = "";
    private String m_metalEarTag = "";
    private String m_name = "";
    String m_breed = "-1";
    private Date m_birthDate = new Date();
    private String m_birthWeight = "";
    private int m_status = 2;
    private JournalEntry[] m_notes = new JournalEntry[0];
    private int m_gender = 1;
    private String m_birthEase = "";
    private int m_horns = 0;
    private GestationData[] m_gestationData = new GestationData[0];
    String m_ownerId = "-1";
    String m_damId = "-1";
    String m_sireId = "-1";
    private boolean m_pureBread = false;
    private PurebredData m_pureBreadData = null;
    private boolean m_markForSale = false;
    private String m_description = "";
    private boolean m_raised = true;
    private Date m_weaningDate = new Date();
    private Date m_yearlingDate = new Date();
    private String m_weaningWeight = "";
    private String m_yearlingWeight = "";
    private String m_color = "";
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
    private boolean m_isTwin = false;
    private boolean m_isStocker = false;
    String m_surrogateDamId = "-1";
    String m_breederId = "-1";
    boolean m_ageVerified = false;
    int m_birthYear = 0;
    private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
    private String[] m_imageFiles = new String[0];
    private int m_imageIndex = 0;
    private String m_group = "";
	LactationRecord[] m_lactationRecords = new LactationRecord[0];
	String m_showTitle = "";
	String m_productionTitle = "";
	Date m_linearAppraisalDate =  new Date();
	String m_linearAppraisalScore = "";
	String m_generalAppearanceScore = "";
	String m_bodyCapacityScore = "";
	String m_mammaryScore = "";
	String m_dairyCharacterScore = "";
	ChangeHistory m_changeHistory = new ChangeHistory();
    /**
     * Entity instance data variables
     */
    private long m_timeStamp = 0;
    /**
     * New animals start dirty so that they are saved at least once.
     */
    private boolean m_isDirty = true;
    private BeefAnimalTypeManager m_entityTypeManager = null; // holds the offspring index
    
    private String m_tempOwner = "-1";

    public boolean LOAD_FAILED = false;
    
}
