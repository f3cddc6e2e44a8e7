package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.Identifiable;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Version 2 data object describing a fenced location together with its
 * notes, events, resident records and fields.
*/
public class FencedLocation_v2 implements Identifiable, Serializable, RandomIOCapable
{

    public FencedLocation_v2()
    {
        // Each new instance takes the next fenced location sub-category ID. convertFromPrevious
        // replaces this ID with the one mapped from the old record.
        m_uniqueId = RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION");
    }

    /**
     * Method to set the parent location id.
     * @param value the id of the parent location.
     */
    public void setParentLocationId(String value)
    {
         m_locationId = value;
    }

    /**
     * gets the parent location for this fenced location.
     * @return the parent location.  null if there is none.
     */
    public Location getParentLocation()
    {
        // "-1" marks a location with no parent. It is also the default value of m_locationId.
        if (m_locationId.equals("-1"))
            return null;
        else
        {
            return (Location)RanchManagerDataModel.getInstance().retrieveDataCategory(
                "LocationCategory").loadEntity(m_locationId);
        }
    }

    /**
     * gets the name of this location.
     * @return the location name.
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * sets the name of this location.
     * @param value the name of this location.
     */
    public void setName(String value)
    {
        m_name = value;
        m_isDirty = true;
    }

    /**
     * Retrieves the integer capacity of this fenced location.
     * @return the integer capacity as a string.
     */
    public String getCapacity()
    {
        return m_capacity;
    }

    /**
     * sets the integer capacity of this fenced location.
     * @param value the integer capacity as a string.
     */
    public void setCapacity(String value)
    {
        m_capacity = value;
        m_isDirty = true;
    }

    /**
     * gets the description of this location.
     * @return the description.
     */
    public String getDescription()
    {
        return m_description;
    }

    /**
     * sets the description of this location.
     * @param value the description.
     */
    public void setDescription(String value)
    {
        m_description = value;
        m_isDirty = true;
    }

    /**
     * gets the location of this fenced location
     * @return the location as a string.
     */
    public String getLocation()
    {
        return m_location;
    }

    /**
     * sets the location of this fenced location
     * @param value the location as a string.
     */
    public void setLocation(String value)
    {
        m_location = value;
        m_isDirty = true;
    }

    /**
     * gets the size of this fenced location.
     * @return the size as a string.
     */
    public String getSize()
    {
        return m_size;
    }

    /**
     * sets the size of this fenced location.
     * @param value the size as a string.
     */
    public void setSize(String value)
    {
        m_size = value;
        m_isDirty = true;
    }

    /**
     * gets the type of this location.
     * @return the type as an integer.
     */
    public int getType()
    {
        return m_type;
    }

    /**
     * sets the type of this location.
     * @param value the type as an integer.
     */
    public void setType(int value)
    {
        m_type = value;
        m_isDirty = true;
    }

    /**
     * Gets the source of water.
     * @return the source of water.
     */
    public String getWaterType()
    {
        return m_waterType;
    }

    /**
     * sets the source of water.
     * @param value the source of water.
     */
    public void setWaterType(String value)
    {
        m_waterType = value;
        m_isDirty = true;
    }

    /**
     * Gets the natural feed.
     * @return the natural feed.
     */
    public String getNaturalFeed()
    {
        return m_naturalFeed;
    }

    /**
     * sets the natural feed.
     * @param value the natural feed.
     */
    public void setNaturalFeed(String value)
    {
        m_naturalFeed = value;
        m_isDirty = true;
    }

    /**
     * get all the fenced location events for this fenced location.
     * @return all events of this location.
     */
    public FencedLocationEvent[] getFencedLocationEventData()
    {
        FencedLocationEvent[] data = new FencedLocationEvent[m_locationEventData.size()];
        m_locationEventData.copyInto(data);
        return data;
    }

    /**
     * sets all fenced location events for this fenced location.
     * @param value all events of this location.
     */
    public void setFencedLocationEventData(FencedLocationEvent[] value)
    {
        m_locationEventData = new SortedVector(value.length);
        for (int idx = 0; idx < value.length; idx++)
        {
            m_locationEventData.addSortedElement(value[idx]);
        }
        m_isDirty = true;
    }

    /**
     * Gets whether this location has fields or not.
     * @return true if this has fields, false if not.
     */
    public boolean hasFields()
    {
        // Only location types 0 and 3 carry fields.
        if (m_type == 0 ||
            m_type == 3)
            return true;
        else
            return false;
    }

    /**
     * updates an existing event
     * @param oldEvent the old event.
     * @param newEvent the new event.
     */
    public void updateEvent( FencedLocationEvent oldEvent, FencedLocationEvent newEvent )
    {
        // The event is removed and then inserted again, so it takes its sorted position from the
        // new values.
        deleteEvent(oldEvent);
        insertEvent(newEvent);
    }

    /**
     * inserts a fenced location event into the model
     * @param event the event.
     */
    public boolean insertEvent( FencedLocationEvent event )
    {
        m_locationEventData.addSortedElement(event);
        m_isDirty = true;
        return true;
    }

    /**
     * deletes a fenced location event from the model
     * @param event the event.
     */
    public void deleteEvent( FencedLocationEvent event )
    {
        m_locationEventData.remove(event);
        m_isDirty = true;
    }

    /**
     * returns all fenced location events for this location.
     * @return an array of fenced location events for this location.
     */
    public FencedLocationEvent[] getAllEvents()
    {
        FencedLocationEvent[] results = new FencedLocationEvent[m_locationEventData.size()];
        m_locationEventData.copyInto(results);
        return results;
    }

    /**
     * returns fenced location events of a specific type for this location.
     * @param eventType the class of event looking for.
     * @param eventDate the date of the event looking for.
     * @return events of the specified type and date.
     */
    public FencedLocationEvent[] getEvents(Class eventType, Date eventDate)
    {
        Vector events = new Vector(3,2);
        for (int idx = 0; idx < m_locationEventData.size(); idx++)
        {
            // The date and the exact class name must both match. Subclasses of eventType are not
            // matched.
            if (eventDate.equals(((FencedLocationEvent)m_locationEventData.get(idx)).getEventDate()) &&
                m_locationEventData.get(idx).getClass().getName().equals(eventType.getName()))
            {
                events.add(m_locationEventData.get(idx));
            }
        }
        FencedLocationEvent[] results = new FencedLocationEvent[events.size()];
        events.copyInto(results);
        return results;
    }

    /**
     * returns fenced location events for a specific type between start date and end date for this location.
     * Returns events on or after the start date (>=) and before the end date (<)
     * @param eventType the class of event looking for.
     * @param startDate the start date of events looking for.
     * @param endDate the end date of events looking for.
     * @return events of the specified type between start and end date.
     */
    public FencedLocationEvent[] getEvents(Class eventType, Date startDate, Date endDate)
    {
        // If endDate is 0, set to max range so we catch everything
        if (endDate.getYear() == 0)
        {
            endDate         = new Date();
            endDate.setDay(31);
            endDate.setMonth(12);
            endDate.setYear(9999);
        }

        Vector events = new Vector(3,2);
        for (int idx = 0; idx < m_locationEventData.size(); idx++)
        {
            // The range is start inclusive and end exclusive. The class must also match exactly by
            // name, so subclasses of eventType are not returned.
            if (startDate.isOnOrBefore(((FencedLocationEvent)m_locationEventData.get(idx)).getEventDate()) &&
                endDate.isAfter(((FencedLocationEvent)m_locationEventData.get(idx)).getEventDate()) &&
                m_locationEventData.get(idx).getClass().getName().equals(eventType.getName()))
            {
                events.add(m_locationEventData.get(idx));
            }
        }
        FencedLocationEvent[] results = new FencedLocationEvent[events.size()];
        events.copyInto(results);
        return results;
    }

    /**
     * getNotes, retrieves the journal entries for this location.
     */
    public JournalEntry[] getNotes()
    {
        return m_notes;
    }

    /**
     * set Notes sets the notes array for the fenced location.
     * @param inValue the journal entries array to set.
     */
    public void setNotes(JournalEntry[] inValue)
    {
        // The array is stored as passed, not copied, so later changes to it by the caller show
        // here.
        m_isDirty = true;
        m_notes = inValue;
    }

    /**
     * getFields, retrieves the fields for this location.
     * @return an array containing all the fields for this location.
     */
    public Field[] getFields()
    {
        Field[] data = new Field[m_fields.size()];
        m_fields.copyInto(data);
        return data;
    }

    /**
     * updateField, updates a field for this location.
     * @param oldField the field to update or be replaced.
     * @param newField the field to replace oldField.
     */
    public void updateField(Field oldField, Field newField)
    {
        // The field is removed and re-added, so the sorted order reflects the new field.
        removeField(oldField);
        addField(newField);
    }

    /**
     * addField, adds a field for this location.
     * @param field the field to add.
     */
    public void addField(Field field)
    {
        m_fields.addSortedElement(field);
        m_isDirty = true;
    }

    /**
     * removeField, removes a field for this location.
     * @param field the field to remove.
     */
    public void removeField(Field field)
    {
        m_fields.remove(field);
        m_isDirty = true;
    }

    /**
     * gets the sires exposed to a location between startDate and endDate that
     * were listed as residents of the type specified by animalType.
     * @param animalType the type of the animal resident type to report. (ie. Beef, Dairy)
     * @param startDate the start date the animal must have been exposed to be reported.
     * @param endDate the end date the animal must have been exposed to be reported.
     * @return an array of exposed sires.
     */
    public Resident[] getSireExposure(String animalType, Date startDate, Date endDate)
    {
        SortedVector results = new SortedVector();
        for (int idx = 0; idx < m_residentHistory.size(); idx++)
        {
            Resident currentResident = (Resident)m_residentHistory.get(idx);
            if (RanchCalculator.doDatesOverlap(startDate, endDate,
                    currentResident.getStartDate(), currentResident.getEndDate()))
            {
                AnimalType animal = currentResident.getAnimal();
                // Only gender 0 is reported, and only when the resident type matches animalType
                // exactly.
                if (animal.getGender() == 0 &&
                    currentResident.getResidentType().equals(animalType))
                {
                    // animals without a birth date are treated as adults
                    int ageInDays = 1000;
                    int daysToAdult = currentResident.getAnimal().getDaysToAdult();
                    if (currentResident.getAnimal().getBirthDate().getYear() != 0)
                        ageInDays = RanchCalculator.getDaysBetween(
                            currentResident.getAnimal().getBirthDate(), startDate);
                    // The age is measured first at the start of the period. A male who becomes an
                    // adult only later in the period is caught by the second check, which measures
                    // his age at the period end.
                    if (ageInDays >= daysToAdult)
                    {
                        results.add(currentResident);
                    }
                    else
                    {
                        Date endCheckDate = endDate.cloneDate();
                        // An end year of 0 marks an open period. The check then uses today's date,
                        // and it works on a clone so the caller's endDate is not changed.
                        if (endCheckDate.getYear() == 0)
                            endCheckDate.initializeToToday();
                        if (currentResident.getAnimal().getBirthDate().getYear() != 0)
                            ageInDays = RanchCalculator.getDaysBetween(
                                currentResident.getAnimal().getBirthDate(), endCheckDate);
                        if (ageInDays >= daysToAdult)
                        {
                            results.add(currentResident);
                        }
                    }
                }
            }
        }
        Resident[] sires = new Resident[results.size()];
        results.copyInto(sires);
        return sires;
    }

    /**
     * updateResident, updates a resident record for this location.
     * @param oldResident the resident record to update or be replaced.
     * @param newResident the resident record to replace oldResident.
     */
    public void updateResident(Resident oldResident, Resident newResident)
    {
            // The record is removed and re-added, which keeps the sorted history, the per-animal
            // map and the cleared count cache consistent.
            removeResident(oldResident);
            addResident(newResident);
    }

    /**
     * addResident, adds a resident record for this location.
     * @param resident the record to add.
     */
    public void addResident(Resident resident)
    {
        // The feedable counts depend on the resident list, so they are cleared before it changes.
        m_resCountCache.clear();
        m_residentHistory.addSortedElement(resident);
        // The per-animal history in m_residentMap must stay in step with m_residentHistory. Every
        // path that adds a record, including convertFromPrevious and readObject, updates both.
        ArrayList animalHistory = (ArrayList)m_residentMap.get(resident.getResidentID());
        if (animalHistory != null)
        {
            animalHistory.add(resident);
        }
        else
        {
            animalHistory = new ArrayList();
            animalHistory.add(resident);
            m_residentMap.put(resident.getResidentID(), animalHistory);
        }
        m_isDirty = true;
    }

    /**
     * removeResident, removes a resident record for this location.
     * @param resident the resident record to remove.
     */
    public void removeResident(Resident resident)
    {
        m_resCountCache.clear();
        m_residentHistory.remove(resident);
        ArrayList animalHistory = (ArrayList)m_residentMap.get(resident.getResidentID());
        if (animalHistory != null)
        {
            // The map entry is kept even when its list becomes empty. getAnimalHistory then
            // returns an empty list, not null, for that animal.
            animalHistory.remove(resident);
        }
        m_isDirty = true;
    }

    /**
     * gets the animal history for the animal ID and animal type provided.
     * @param animalId the unique animal id.
     * @param animalType the type of animal.
     * @return an array list of resident records for the animal.
     */
    public ArrayList getAnimalHistory(String animalId, String animalType)
    {
        // Returns null when the animal has no records at this location. The returned list is the
        // live map entry, not a copy.
        return (ArrayList)m_residentMap.get(
            Resident.getResidentID(animalId, animalType));
    }

    /**
     * gets the animal history for the animal type provided.
     * @param animal the animal for history information.
     * @param animalType the type of animal.
     * @return an array list of resident records for the animal.
     */
    public ArrayList getAnimalHistory(ParentEntity animal, String animalType)
    {
        return (ArrayList)m_residentMap.get(
            Resident.getResidentID(animal, animalType));
    }

    /**
     * gets resident records for this location that fall between
     * start and end date.
     * @param startDate the startDate to check.
     * @param endDate the end date to check.
     * @return an array of resident records for the dates provided.
     */
    public Resident[] getResidentsForDates(Date startDate, Date endDate)
    {
        SortedVector residents = new SortedVector();
        for (int idx = 0; idx < m_residentHistory.size(); idx++)
        {
            Resident currentRes = (Resident)m_residentHistory.get(idx);
            // A record is kept when it starts on or before either bound and ends after either
            // bound, or has no end date (year 0). This covers records that overlap the period at
            // any point.
            if (currentRes.getStartDate().isOnOrBefore(startDate) ||
                currentRes.getStartDate().isOnOrBefore(endDate))
            {
                if (currentRes.getEndDate().getYear() == 0)
                    residents.add(currentRes);
                else if (currentRes.getEndDate().isAfter(startDate) ||
                         currentRes.getEndDate().isAfter(endDate))
                    residents.add(currentRes);
            }
        }
        Resident[] result = new Resident[residents.size()];
        residents.copyInto(result);
        return result;
    }

    /**
     * returns the current animal resident record for this location.
     * @param animal the animal to get history for.
     * @param animalType the type of animal to get the history for.
     * @return the current resident record for the animal, or null if none.
     */
    public Resident getCurrentResidentRecordForAnimal(ParentEntity animal, String animalType)
    {
        ArrayList animalHistory = (ArrayList)m_residentMap.get(
            Resident.getResidentID(animal, animalType));
        // A null history, meaning the animal was never recorded here, yields null. Records are
        // scanned in the order they were added. The first one with next location "-1" or an open
        // end date (year 0) is returned.
        for (int idx = 0; animalHistory != null && idx < animalHistory.size(); idx++)
        {
            Resident currentRecord = (Resident)animalHistory.get(idx);
            if (currentRecord.getNextLocation().getLocationID().equals("-1") ||
                currentRecord.getEndDate().getYear() == 0)
                return currentRecord;
        }
        return null;
    }

    /**
     * retrieves a resident record identified by residentId.
     * @param residentId the unique identifier for the record to be retrieved.
     * @return a resident record or null if residentId couldn't be found.
     */
    public Resident getResident(String residentId)
    {
        for (int idx = 0; idx < m_residentHistory.size(); idx++)
        {
            Resident currentResident = (Resident)m_residentHistory.get(idx);
            if (currentResident.getUniqueId().equals(residentId))
                return currentResident;
        }
        return null;
    }

    /**
     * Method getResident retrieves the resident record for a specific end date and animal.
     * @param endDate the end date of the resident record to retrieve.
     * @param animal the animal corresponding to the resident record to retrieve.
     * @param animalType the type of animal corresponding to the resident record to retrieve.
     * @return the resident record found.  Null if not found.
     */
    public Resident getResident(Date endDate, AnimalType animal, String animalType)
    {
        for (int idx = 0; idx < m_residentHistory.size(); idx++)
        {
            Resident currentResident = (Resident)m_residentHistory.get(idx);
            // The animal is matched by comparing unique IDs with equals.
            if (currentResident.getEndDate().equals(endDate) &&
                currentResident.getAnimal().getUniqueId().equals(animal.getUniqueId()) &&
                currentResident.getAnimalType().equals(animalType))
                return currentResident;
        }
        return null;
    }

    /**
     * uses resident records for this location to calculate the
     * number of residents in this location on the date passed.
     * @param date the date to count residents for.
     * @return the number of residents present on the date passed in.
    */
    public int getResidentCount(Date date)
    {
        // loop through resident records for this location.
        int total = 0;
        for (int idx = 0; idx < m_residentHistory.size(); idx++)
        {
            // get this resident.
            Resident resident =
                (Resident)m_residentHistory.get(idx);
            // Add if entered location on or before date
            if ((resident.getStartDate().isOnOrBefore(date)) &&
                // and exited location after date or is still present
                (resident.getEndDate().isAfter(date) ||
                 (resident.getEndDate().getYear() == 0)))
                total++;
        }
        return total;
    }

    /**
     * Gets only those animals that will actually eat feed.  Young animals whose dam
     * is an adult resident on the same date are not counted.
     * @param date the date to count residents for.
     * @return the number of feedable residents present on the date passed in.
    */
    public int getFeedableResidentCount(Date date)
    {
        // The count is cached per date. addResident, removeResident and readObject clear the whole
        // cache, so a stale count can only come from edits that bypass those methods.
        Integer cachedCount = (Integer)m_resCountCache.get(date);
        if (cachedCount != null)
        {
            return cachedCount.intValue();
        }
        Hashtable adults = new Hashtable();
        Vector children = new Vector(5, 3);
        int total = 0;

        // loop through resident records for this location.
        for (int idx = 0; idx < m_residentHistory.size(); idx++)
        {
            // get this resident.
            Resident resident =
                (Resident)m_residentHistory.get(idx);
            // Add if entered location on or before date
            if ((resident.getStartDate().isOnOrBefore(date)) &&
                // and exited location after date or is still present
                (resident.getEndDate().isAfter(date) ||
                 (resident.getEndDate().getYear() == 0)))
            {
                // An animal counts as an adult only when its age in days is strictly greater than
                // getDaysToAdult(). An animal exactly at that age is treated as young here.
                if (RanchCalculator.getDaysBetween(resident.getAnimal().getBirthDate(), date) >
                    resident.getAnimal().getDaysToAdult())
                {
                    // Adults are keyed by animal ID followed by animal type. The lookup for a
                    // young animal joins its dam ID with its own animal type in the same way, so
                    // both keys must keep this format.
                    adults.put(resident.getAnimalId() + resident.getAnimalType(), resident);
                    total++;
                }
                else
                    children.add(resident);
            }
        }
        // This second pass runs only after every adult present on the date has been collected. A
        // young animal counts toward the total only when its dam is not among those adults. For
        // example, 3 adults plus 2 calves, one of whose dams is present, gives a total of 4.
        for (int idx = 0; idx < children.size(); idx++)
        {
            Resident child = (Resident)children.get(idx);
            if (adults.get(child.getAnimal().getDamId() + child.getAnimalType()) == null)
                total++;
        }
        // The result is stored under the same date object key used in the lookup above.
        m_resCountCache.put(date, new Integer(total));
        return total;
    }

    /**
     * Decides if a resident is going to be included in a count of feedable animals.  Young animals
     * whose dam is a resident on the same date are not feedable.
     * @param checkResident the resident to check.
     * @param date the date to check the resident for.
     * @return true if the resident is feedable, false if not.
    */
    public boolean isResidentFeedable(Resident checkResident, Date date)
    {
        // This uses the same strict adult test as getFeedableResidentCount. Here, though, the dam
        // match compares animal ID only, without the animal type.
        if (RanchCalculator.getDaysBetween(checkResident.getAnimal().getBirthDate(), date) >
            checkResident.getAnimal().getDaysToAdult())
        {
            return true;
        }
        // loop through resident records for this location.
        for (int idx = 0; idx < m_residentHistory.size(); idx++)
        {
            // get this resident.
            Resident resident =
                (Resident)m_residentHistory.get(idx);
            // Check if entered location on or before date
            if ((resident.getStartDate().isOnOrBefore(date)) &&
                // and exited location after date or is still present
                (resident.getEndDate().isAfter(date) ||
                 (resident.getEndDate().getYear() == 0)))
            {
                // Any resident present on the date whose animal ID equals the dam ID makes the
                // young animal not feedable. The dam is not required to be an adult.
                if (resident.getAnimalId().equals(checkResident.getAnimal().getDamId()))
                    return false;
            }
        }
        return true;
    }

    /**
     * clone is not supported by this version.
     * @return always null.
     */
    public FencedLocation cloneFencedLocation()
    {
        // Callers must handle a null result.
        return null;
    }

    /**
     * returns whether this fenced location has residents.
     * @return whether this fenced location has residents.
     */
    public boolean hasResidents()
    {
        // Any record counts, including past ones that have ended, not just current residents.
        if (m_residentHistory.size() > 0)
            return true;
        return false;
    }

    /**
     * gets the display name for this location.
     * @return string containing the display name.
     */
    public String getDisplayName()
    {
        return m_name;
    }

    /**
     * adds calendar events that this object is associated with
     * to the TransientEventHolder.
     * @param holder where calendar events will be added to.
     * @param year the year that is stored in the transient object.
     * @param month the month that is stored in the transient object.
     */
    public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
    {

    }

    /**
     * converts data object from previous version.
     * @param prevObject object of previous version.
     */
    public void convertFromPrevious(FencedLocation_v1 prevObject)
    {
        // The old ID is mapped to the ID that the data model assigned for version 2, so references
        // to this location stay resolvable.
        m_uniqueId              = RanchManagerDataModel.getInstance().getMappedSubCategoryId("SCAT_FENCED_LOCATION",
            prevObject.m_uniqueId);
        m_referenceCount        = prevObject.m_referenceCount;
        m_name                  = prevObject.m_name;
        m_capacity              = prevObject.m_capacity;
        m_description           = prevObject.m_description;
        m_location              = prevObject.m_location;
        m_size                  = prevObject.m_size;
        m_type                  = prevObject.m_type;
        m_waterType             = prevObject.m_waterType;
        m_naturalFeed           = prevObject.m_naturalFeed;
        m_notes                 = new JournalEntry[prevObject.m_notes.length];
        for (int idx = 0; idx < prevObject.m_notes.length; idx++)
        {
            m_notes[idx]        = new JournalEntry();
            m_notes[idx].convertFromPrevious(prevObject.m_notes[idx]);
        }
        // Every version 1 event is cast to FeedApplicationEvent_v1. Any other event type in the
        // old data would throw a ClassCastException here. Events are appended in the old order
        // without re-sorting.
        m_locationEventData = new SortedVector(prevObject.m_locationEventData.size());
        for (int idx = 0; idx < prevObject.m_locationEventData.size(); idx++)
        {
            FeedApplicationEvent fae = new FeedApplicationEvent();
            fae.convertFromPrevious((FeedApplicationEvent_v1)prevObject.m_locationEventData.get(idx));
            m_locationEventData.add(fae);
        }

        // Each converted resident is also filed in m_residentMap under its resident ID, the same
        // as in addResident.
        m_residentHistory = new SortedVector(prevObject.m_residentHistory.size());
        for (int idx = 0; idx < prevObject.m_residentHistory.size(); idx++)
        {
            Resident_v1 v1Resident = (Resident_v1)prevObject.m_residentHistory.get(idx);
            Resident residentClone = new Resident();
            residentClone.convertFromPrevious(v1Resident);
            m_residentHistory.addSortedElement(residentClone);
            ArrayList animalHistory = (ArrayList)m_residentMap.get(residentClone.getResidentID());
            if (animalHistory != null)
            {
                animalHistory.add(residentClone);
            }
            else
            {
                animalHistory = new ArrayList();
                animalHistory.add(residentClone);
                m_residentMap.put(residentClone.getResidentID(), animalHistory);
            }
        }

        m_fields = new SortedVector(prevObject.m_fields.size());
        for (int idx = 0; idx < prevObject.m_fields.size(); idx++)
        {
            m_fields.add( ((Field) prevObject.m_fields.get(idx)).cloneField() );
        }
        // The parent ID is built as a new string. A null value in the old record would become the
        // text "null".
        m_locationId = new StringBuilder().append(prevObject.m_locationId).toString();
    }

    /**
     * decrements referenced entities of this object.
     */
    public void decrementReferencedEntities()
    {
        for (int idx = 0; idx < m_residentHistory.size(); idx++)
        {
            ((Resident)m_residentHistory.get(idx)).decrementReferencedEntities();
        }
        for (int idx = 0; idx < m_locationEventData.size(); idx++)
        {
            ((FencedLocationEvent)(m_locationEventData.get(idx))).decrementReferencedEntities();
        }
        for (int idx = 0; idx < m_fields.size(); idx++)
        {
            ((com.renriRo.ranchManager.data.location.Field)m_fields.get(idx)).decrementReferencedEntities();
        }
    }

    /**
     * increments referenced entities of this object.
     */
    public void incrementReferencedEntities()
    {
        for (int idx = 0; idx < m_residentHistory.size(); idx++)
        {
            ((Resident)m_residentHistory.get(idx)).incrementReferencedEntities();
        }
        for (int idx = 0; idx < m_locationEventData.size(); idx++)
        {
            ((FencedLocationEvent)(m_locationEventData.get(idx))).incrementReferencedEntities();
        }
        for (int idx = 0; idx < m_fields.size(); idx++)
        {
            ((com.renriRo.ranchManager.data.location.Field)m_fields.get(idx)).incrementReferencedEntities();
        }
    }

    /**
     * validates this entity's internal state and throws an exception if invalid.
     */
    public void validateEntityInternal()
        throws EntityValidationException
    {

    }

    /**
     * read method for reading data from a data stream
     * @param file the data stream to read from.
     */
    public void readObject( DataStream file )
        throws IOException
    {
        // read in the data to base class data values.
        m_uniqueId = file.readUTF();
        m_referenceCount = file.readInt();
        m_name = file.readUTF();
        // Surrounding spaces are dropped from the name on load.
        m_name = m_name.trim();
        m_capacity = file.readUTF();
        m_description = file.readUTF();
        m_location = file.readUTF();
        m_size = file.readUTF();
        m_type = file.readInt();
        m_waterType = file.readUTF();
        m_naturalFeed = file.readUTF();

        // read in notes.
        int notesSize = file.readInt();
        m_notes = new JournalEntry[notesSize];
        for (int idx = 0; idx < notesSize; idx++)
        {
            m_notes[idx] = new JournalEntry();
            m_notes[idx].readObject(file);
        }
        // read location event data.
        int locationEventDataSize = file.readInt();
        m_locationEventData = new SortedVector(locationEventDataSize);
        for (int idx = 0; idx < locationEventDataSize; idx++)
        {
            // Each event is preceded by its class name in the stream, as written by writeObject
            // through getEventClassName. The class must have a public no-argument constructor.
            String className = file.readUTF();
            try
            {
                // get the classname for the event and dynamically create it and read it in.
                FencedLocationEvent event
                    = (FencedLocationEvent)(Class.forName(className).newInstance());
                event.readObject(file);
                m_locationEventData.addSortedElement(event);
            }
            catch(java.lang.Throwable exc)
            // If we cannot instantiate the event throw a system exception.
            {
                // Any failure to create or read the event ends the whole load with system error
                // 1009.
                throw new RanchManagerSystemException(1009,
                    "Could not load class: " + className);
            }
        }
        // get resident records for the fenced location.
        int residenceYearSize = file.readInt();
        // Residents and fields are appended in stream order to the existing collections, without
        // sorted insertion. The per-animal map is filled in the same pass.
        for (int idx = 0; idx < residenceYearSize; idx++)
        {
            Resident resident = new Resident();
            resident.readObject(file);
            m_residentHistory.add(resident);
            ArrayList animalHistory = (ArrayList)m_residentMap.get(resident.getResidentID());
            if (animalHistory != null)
            {
                animalHistory.add(resident);
            }
            else
            {
                animalHistory = new ArrayList();
                animalHistory.add(resident);
                m_residentMap.put(resident.getResidentID(), animalHistory);
            }
        }
        // get fields for the fenced location.
        int fieldsSize = file.readInt();
        for (int idx = 0; idx < fieldsSize; idx++)
        {
            Field field = new Field();
            field.readObject(file);
            m_fields.add(field);
        }
        // A freshly loaded object has no cached counts and no unsaved changes.
        m_resCountCache.clear();
        m_isDirty = false;
    }

    /**
     * write method for writing data to a data stream
     * @param file the data stream to write the object to.
     */
    public void writeObject( DataStream file )
        throws IOException
    {
        // write out the base class data values.
        file.writeUTF(m_uniqueId);
        // The write order must match readObject field for field. Any change here needs the same
        // change there, or older files stop loading.
        file.writeInt(m_referenceCount);
        file.writeUTF(m_name);
        file.writeUTF(m_capacity);
        file.writeUTF(m_description);
        file.writeUTF(m_location);
        file.writeUTF(m_size);
        file.writeInt(m_type);
        file.writeUTF(m_waterType);
        file.writeUTF(m_naturalFeed);
        // write out notes.
        file.writeInt(m_notes.length);
        for (int idx = 0; idx < m_notes.length; idx++)
        {
            m_notes[idx].writeObject(file);
        }
        // write location event data, each preceded by its class name.
        file.writeInt(m_locationEventData.size());
        // The class name written first is what readObject uses to create each event.
        for (int idx = 0; idx < m_locationEventData.size(); idx++)
        {
            file.writeUTF(
                ((FencedLocationEvent)m_locationEventData.get(idx)).getEventClassName());
            ((FencedLocationEvent)m_locationEventData.get(idx)).writeObject(file);
        }
        // write resident records for the fenced location.
        file.writeInt(m_residentHistory.size());
        for (int idx = 0; idx < m_residentHistory.size(); idx++)
        {
            Resident resident = (Resident)m_residentHistory.get(idx);
            resident.writeObject(file);
        }
        // write fields for the fenced location.
        file.writeInt(m_fields.size());
        for (int idx = 0; idx < m_fields.size(); idx++)
        {
            Field field = (Field)m_fields.get(idx);
            field.writeObject(file);
        }
        // Only this object's own flag is cleared here. Residents, events and fields keep their own
        // dirty state.
        m_isDirty = false;
    }

    /**
     * is dirty method.  Determines if this data has been updated.
     */
    public boolean isDirty()
    {
        // The object counts as dirty when its own flag is set or when any resident, event or field
        // reports changes.
        if (m_isDirty)
            return true;
        for (int idx = 0; idx < m_residentHistory.size(); idx++)
        {
            if ((((Resident)m_residentHistory.get(idx))).isDirty())
                return true;
        }
        for (int idx = 0; idx < m_locationEventData.size(); idx++)
        {
            if ((((FencedLocationEvent)m_locationEventData.get(idx))).isDirty())
                return true;
        }
        for (int idx = 0; idx < m_fields.size(); idx++)
        {
            if ((((Field)m_fields.get(idx))).isDirty())
                return true;
        }
        return m_isDirty;
    }

    /**
     * setUniqueId method to set this objects unique Id.
     */
    public void setUniqueId(String value)
    {
        m_uniqueId  = value;
    }


    /**
     * getUniqueId retrieves this objects unique Id.
     */
    public String getUniqueId()
    {
        return m_uniqueId;
    }

    /**
     * get name is required for an identifiable object for UI
     * and will return the name of this fenced location.
     * @return the name of this fenced location.
     */
    @Override
    public String toString()
    {
        return m_name;
    }

    /**
     * checks whether this identifiable object is the same as the targetObject
     * passed in as a parameter.  Will return true only if the target is a
     * FencedLocation and its internal id is the same as this internal id.
     */
    @Override
    public boolean equals(Object targetObject)
    {
        try
        {
            // Only a FencedLocation can be equal. Any other type, including null, falls into the
            // catch and returns false.
            FencedLocation targetLoc = (FencedLocation)targetObject;
            // The reference test covers both IDs being null. Otherwise the IDs are compared as
            // strings.
            if (targetLoc.m_uniqueId == m_uniqueId
                || (m_uniqueId != null && m_uniqueId.equals(targetLoc.m_uniqueId)))
                return true;
            else
                return false;
        }
        catch(java.lang.Throwable exc)
        {
            return false;
        }
    }

    ///
    /// protected data variables
    ///
    protected String m_uniqueId = "-1";
    protected int m_referenceCount = 0;
    protected String m_name = "";
    protected String m_size = "";
    protected int m_type = 0;
    protected String m_location = "";
    protected String m_description = "";
    protected String m_waterType = "";
    protected String m_naturalFeed = "";
    protected String m_capacity = "";
    /** a collection of journal entries for this fenced location. */
    protected JournalEntry[] m_notes = new JournalEntry[0];
    /** a collection of event data for this fenced location. */
    protected SortedVector m_locationEventData = new SortedVector();
    /** a collection of resident records for this fenced location.*/
    protected SortedVector m_residentHistory = new SortedVector();
    /** a collection of fields for this fenced location.*/
    protected SortedVector m_fields = new SortedVector();
    /**
     * New objects start dirty so they get written at least once.
     */
    boolean m_isDirty = true;
    /**
     * Maps a resident ID to an ArrayList of that animal's resident records.
     */
    Hashtable m_residentMap = new Hashtable();
    String m_locationId = "-1";
    /**
     * Maps a Date to an Integer holding the feedable resident count for that date.
     */
    Hashtable m_resCountCache = new Hashtable();
}
