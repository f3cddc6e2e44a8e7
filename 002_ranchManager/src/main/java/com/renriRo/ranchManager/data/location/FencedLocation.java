/*
 * Models a fenced area that belongs to a parent location. It holds descriptive text fields, an int
 * type code, journal notes, and sorted lists of dated events, resident records and fields. Setters
 * and list changes set a dirty flag, and removals push delete records onto a ChangeHistory.
 * writeObject assigns missing ids and pushes insert and update records while it writes, so the
 * history is complete only after a save. Residents sit in the sorted history and in a per-animal
 * map, which must stay in step; a per-date cache of feedable counts is cleared on every resident
 * change. Data moves through a binary stream, full XML, and change-only XML that other devices
 * write and processChangesXML merges.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.Identifiable;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Identity rests on the string id: equals compares m_uniqueId only, so two copies of one location,
 * such as a clone, are equal.
 */
public class FencedLocation implements Identifiable, Serializable, RandomIOCapable, XMLSerializable {

	/**
	 * Starts with id "-1". setUniqueIdFromModel replaces that with an id from the model, at the
	 * latest when writeObject runs.
	 */
	public FencedLocation() {
		m_uniqueId = "-1";
	}
	
	/**
	 * Stores only the id; getParentLocation resolves it again on each call. Unlike the other
	 * setters this does not set the dirty flag.
	 */
	public void setParentLocationId(String locationId) {
		m_locationId = locationId;
	}
	
	/**
	 * Looks the owner up in the "LocationCategory" data category on every call and returns null
	 * while the parent id is still "-1". addResident and removeResident call this without a null
	 * check, so a parent id must be set before they are used.
	 */
	public Location getParentLocation() {
		if (m_locationId.equals("-1")) {
			return null;
		}
		return (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(m_locationId);
	}
	
	public String getName() {
		return m_name;
	}
	
	/**
	 * Each descriptive setter below replaces its value and sets m_isDirty so the next writeObject
	 * saves it. None pushes a change record, because writeChangesXML sends these plain values as
	 * attributes on every change batch.
	 */
	public void setName(String name) {
		m_name = name;
		m_isDirty = true;
	}
	
	/**
	 * Capacity, like size, is kept as free text, not as a number.
	 */
	public String getCapacity() {
		return m_capacity;
	}
	
	public void setCapacity(String capacity) {
		m_capacity = capacity;
		m_isDirty = true;
	}
	
	public String getDescription() {
		return m_description;
	}
	
	public void setDescription(String description) {
		m_description = description;
		m_isDirty = true;
	}
	
	public String getLocation() {
		return m_location;
	}
	
	public void setLocation(String location) {
		m_location = location;
		m_isDirty = true;
	}
	
	public String getSize() {
		return m_size;
	}
	
	public void setSize(String size) {
		m_size = size;
		m_isDirty = true;
	}
	
	/**
	 * An int code; hasFields treats codes 0 and 3 as the types that carry fields.
	 */
	public int getType() {
		return m_type;
	}
	
	public void setType (int type) {
		m_type = type;
		m_isDirty = true;
	}
	
	public String getWaterType() {
		return m_waterType;
	}
	
	public void setWaterType(String waterType) {
		m_waterType = waterType;
		m_isDirty = true;
	}
	
	public String getNaturalFeed() {
		return m_naturalFeed;
	}
	
	public void setNaturalFeed(String naturalFeed) {
		m_naturalFeed = naturalFeed;
		m_isDirty = true;
	}
	
	/**
	 * Returns a new array in the list's sorted order, so resizing the array does not change the
	 * list, though the event objects are shared.
	 */
	public FencedLocationEvent[] getFencedLocationEventData() {
		FencedLocationEvent[] data = new FencedLocationEvent[m_locationEventData.size()];
		m_locationEventData.copyInto(data);
		return data;
	}
	
	/**
	 * Rebuilds the list by sorted insertion, so input order does not matter. No change records are
	 * pushed for the events that are replaced, and an empty array leaves the list empty.
	 */
	public void setFencedLocationEventData(FencedLocationEvent[] data) {
		m_locationEventData = new SortedVector(data.length);
		for (int idx = 0; idx < data.length; idx++) {
			m_locationEventData.addSortedElement(data[idx]);
		}
		m_isDirty = true;
	}

	public boolean hasFields() {
		if (m_type == 0 || m_type == 3) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Delete-then-insert: a delete record is logged for the old event if it was present. The new
	 * event is recorded only at the next writeObject, as an insert if its id is still "-1" or as
	 * an update if it is dirty.
	 */
	public void updateEvent(FencedLocationEvent oldEvent, FencedLocationEvent newEvent) {
		deleteEvent(oldEvent);
		insertEvent(newEvent);
	}
	
	/**
	 * Always returns true. No insert record is pushed here; writeObject pushes it once the event
	 * is written.
	 */
	public boolean insertEvent(FencedLocationEvent event) {
		m_locationEventData.addSortedElement(event);		
		
		m_isDirty = true;
		return true;
	}
	
	/**
	 * Sizes are compared before and after the removal, so a delete record is logged only when an
	 * equal element was actually in the list.
	 */
	public void deleteEvent(FencedLocationEvent event) {
		int startCount = m_locationEventData.size();
		m_locationEventData.remove(event);
		if (m_locationEventData.size() < startCount) {
			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
					"m_locationEventData", 
					event.getUniqueId(), 
					ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, 
					event.getEventType() + " on " + event.getEventDate().toString()));
		}
		m_isDirty = true;
	}
	
	/**
	 * Same copy as getFencedLocationEventData.
	 */
	public FencedLocationEvent[] getAllEvents() {
		FencedLocationEvent[] results = new FencedLocationEvent[m_locationEventData.size()];
		m_locationEventData.copyInto(results);
		return results;
	}
	
	/**
	 * Matches exact date equality and the exact runtime class name, so subclasses of eventType are
	 * not returned. For example, a day with two FeedApplicationEvents and one other event yields
	 * two entries when FeedApplicationEvent is asked for.
	 */
	public FencedLocationEvent[] getEvents(Class eventType, Date eventDate) {
		Vector events = new Vector(3, 2);
		for (int idx = 0; idx < m_locationEventData.size(); idx++) {
			if (eventDate.equals(((FencedLocationEvent)m_locationEventData.get(idx)).getEventDate()) && 
					m_locationEventData.get(idx).getClass().getName().equals(eventType.getName())) {
				events.add(m_locationEventData.get(idx));
			}
		}
		
		FencedLocationEvent[] results = new FencedLocationEvent[events.size()];
		events.copyInto(results);
		return results;
	}

	/**
	 * The range includes startDate and excludes endDate, because an event must satisfy
	 * startDate.isOnOrBefore and endDate.isAfter. For example, 1 Mar to 31 Mar returns an event on
	 * 1 Mar but not one on 31 Mar. The open-end branch builds a new Date, so the caller's endDate
	 * object is not modified.
	 */
	public FencedLocationEvent[] getEvents(Class eventType, Date startDate, Date endDate) {
		if (endDate.getYear() == 0) {
			//open-ended range runs to the far future
			endDate = new Date();
			endDate.setDay(31);
			endDate.setMonth(12);
			endDate.setYear(9999);
		}

		Vector events = new Vector(3, 2);
		for (int idx = 0; idx < m_locationEventData.size(); idx++) {
			if (startDate.isOnOrBefore(((FencedLocationEvent)m_locationEventData.get(idx)).getEventDate()) 
					&& endDate.isAfter(((FencedLocationEvent)m_locationEventData.get(idx)).getEventDate())
					&& m_locationEventData.get(idx).getClass().getName().equals(eventType.getName())) {
				events.add(m_locationEventData.get(idx));
			}
		}
		
		FencedLocationEvent[] results = new FencedLocationEvent[events.size()];
		events.copyInto(results);
		return results;
	}
	
	/**
	 * Returns the internal array itself, not a copy, so edits to its elements change this location
	 * directly.
	 */
	public JournalEntry[] getNotes() {
		return (m_notes);
	}
	
	public void setNotes(JournalEntry[] notes) {
		// Every old note whose id is missing from the new array is logged as removed, whatever
		// the new array's length.
		if (m_notes.length > 0) {
			// Linear search for each old note, so the cost grows with the product of the old and
			// new lengths.
			for (int idx = 0; idx < m_notes.length; idx++) {
				boolean found = false;
				for (int idx1 = 0; idx1 < notes.length; idx1++) {
					if (m_notes[idx].getUniqueId().equals(notes[idx1].getUniqueId())) {
						found = true;
						break;
					}
				}
				if (!found) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
							"m_notes", 
							m_notes[idx].getUniqueId(), 
							ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, 
							m_notes[idx].getDate().toString()));
				}
			}
		}
		// Notes that appear only in the new array are not logged here; writeObject records them as
		// inserts when their id is still "-1".
		m_isDirty = true;
		m_notes = notes;
	}
	
	/**
	 * Copy of the fields in sorted order.
	 */
	public Field[] getFields() {
		Field[] data = new Field[m_fields.size()];
		m_fields.copyInto(data);
		return data;
	}
	
	/**
	 * Same delete-then-add pattern as updateEvent: the removal is logged now and the addition at
	 * the next writeObject.
	 */
	public void updateField(Field oldField, Field newField) {
		removeField(oldField);
		addField(newField);
	}
	
	/**
	 * No change record is pushed here; writeObject logs the insert or update when it writes the
	 * field.
	 */
	public void addField(Field field) {
		m_fields.addSortedElement(field);
		m_isDirty = true;
	}
	
	/**
	 * A delete record, described by the field name, is pushed only when the list actually shrank.
	 */
	public void removeField(Field field) {
		int startCount = m_fields.size();
		m_fields.remove(field);
		if (m_fields.size() < startCount) {
			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
					"m_fields", 
					field.getUniqueId(), 
					ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, 
					field.getName()));
		}
		m_isDirty = true;
	}
	
	/**
	 * Returns residents of residentType whose stay overlaps the range, whose animal has gender
	 * code 0, and that count as adult at either end of the range. The result is built in history
	 * order. For example, with daysToAdult 365 and a birth 300 days before startDate, 300 < 365,
	 * so the end is checked. If endDate is 100 days later the age is 400 and the record is
	 * included.
	 */
	public Resident[] getSireExposure(String residentType, Date startDate, Date endDate) {
		SortedVector results = new SortedVector();
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			Resident currentResident = (Resident)m_residentHistory.get(idx);
			if (RanchCalculator.doDatesOverlap(startDate, endDate, currentResident.getStartDate(), currentResident.getEndDate())) {
				AnimalType animal = currentResident.getAnimal(); 
				if (animal.getGender() == 0 && currentResident.getResidentType().equals(residentType)) {
					// When the birth year is 0 the age stays at 1000 days, so an animal of unknown
					// age counts as adult whenever its daysToAdult is 1000 or less.
					int ageInDays = 1000;
					int daysToAdult = currentResident.getAnimal().getDaysToAdult();
					
					if (currentResident.getAnimal().getBirthDate().getYear() != 0) {
						//date is known
						ageInDays = RanchCalculator.getDaysBetween(currentResident.getAnimal().getBirthDate(), startDate);
					}
					
					if (ageInDays >= daysToAdult) {
						results.add(currentResident);
					}
					else {
						//check the final date also
						Date endCheckDate = endDate.cloneDate();
						// An open end date (year 0) is measured as today.
						if (endCheckDate.getYear() == 0) {
							//today it is
							endCheckDate.initializeToToday();
						}
						
						if (currentResident.getAnimal().getBirthDate().getYear() != 0) {
							//date is known
							ageInDays = RanchCalculator.getDaysBetween(currentResident.getAnimal().getBirthDate(), endCheckDate);
						}

						if (ageInDays >= daysToAdult) {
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
	 * Both steps clear the count cache and notify the parent location. The new record gets a model
	 * id if it still has "-1".
	 */
	public void updateResident(Resident origResident, Resident newResident) {
		removeResident(origResident);
		addResident(newResident);
	}
	
	/**
	 * Keeps three structures in step: it clears the feedable-count cache, inserts into the sorted
	 * history, and appends to the animal's list in m_residentMap, creating that list on the
	 * animal's first record. Unlike events and fields, the insert record is pushed here at once.
	 */
	public void addResident(Resident resident) {
		m_resCountCache.clear();
		// The id must exist before the change record below names it.
		resident.setUniqueIdFromModel();
		m_residentHistory.addSortedElement(resident);		
		ArrayList animalHistory = (ArrayList)m_residentMap.get(resident.getResidentID());
		if (animalHistory != null) {
			animalHistory.add(resident);
		}
		else {
			animalHistory = new ArrayList();
			animalHistory.add(resident);
			m_residentMap.put(resident.getResidentID(), animalHistory);
		}
		
		m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
				"m_residentHistory", 
				resident.getUniqueId(), 
				ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, 
				"Moved " + resident.getAnimal().getDisplayName() + " on " + resident.getStartDate().toString()));
		
		// getParentLocation returns null while no parent id is set, so this call requires one.
		getParentLocation().registerChangedFencedLocation(this);
		m_isDirty = true;
	}
	
	/**
	 * The delete record is pushed only if the history shrank. The per-animal list is updated
	 * regardless, and an emptied list stays in the map.
	 */
	public void removeResident(Resident resident) {
		m_resCountCache.clear();
		int startCount = m_residentHistory.size();
		m_residentHistory.remove(resident);
		if (m_residentHistory.size() < startCount) {
			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
					"m_residentHistory", 
					resident.getUniqueId(), 
					ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, 
					"Moved " + resident.getAnimal().getDisplayName() + " on " + resident.getStartDate().toString()));
		}
		ArrayList animalHistory = (ArrayList)m_residentMap.get(resident.getResidentID());
		if (animalHistory != null) {
			animalHistory.remove(resident);
		}
		getParentLocation().registerChangedFencedLocation(this);
		m_isDirty = true;
	}
	
	/**
	 * Returns the map's own list for that animal, not a copy, or null if the animal has no records
	 * here. Later adds and removes are visible through it.
	 */
	public ArrayList getAnimalHistory(String animalId, String animalType) { 
		return  (ArrayList)m_residentMap.get(Resident.getResidentID(animalId, animalType));
	}
	
	public ArrayList getAnimalHistory(ParentEntity animal, String animalType) { 
		return  (ArrayList)m_residentMap.get(Resident.getResidentID(animal, animalType));
	}
	
	/**
	 * A record qualifies when it started on or before either bound and either has no end (year 0)
	 * or ends after either bound. For a range of 1 Mar to 31 Mar, a stay from 10 Mar to 20 Mar
	 * passes both tests. A stay that ended on 15 Feb fails both end checks.
	 */
	public Resident[] getResidentsForDates(Date startDate, Date endDate) {
		SortedVector residents = new SortedVector();
		Resident currentRes;
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			currentRes = (Resident)m_residentHistory.get(idx);
			if (currentRes.getStartDate().isOnOrBefore(startDate) || currentRes.getStartDate().isOnOrBefore(endDate)) {
				//resident started on or before the provided date range
				if (currentRes.getEndDate().getYear() == 0) {
					//resident has no end date
					residents.add(currentRes);
				}
				else if (currentRes.getEndDate().isAfter(startDate) || currentRes.getEndDate().isAfter(endDate)) {
					//the residents end date is after the start or end date
					residents.add(currentRes);
				}
			}
		}
		Resident[] result = new Resident[residents.size()];
		residents.copyInto(result);
		return result;
	}
	
	/**
	 * Copy of every resident record in sorted order.
	 */
	public Resident[] getAllResidents() {
		Resident[] result = new Resident[m_residentHistory.size()];
		m_residentHistory.copyInto(result);
		return result;
	}
	
	/**
	 * Scans only this animal's records from the map, in the order they were added. It returns the
	 * first whose next location id is "-1" or whose end year is 0, and null if none matches or the
	 * animal has no entry.
	 */
	public Resident getCurrentResidentRecordForAnimal(ParentEntity animal, String animalType) {
		ArrayList animalHistory = (ArrayList)m_residentMap.get(Resident.getResidentID(animal, animalType));
		
		Resident currentRecord;
		for (int idx = 0; animalHistory != null && idx < animalHistory.size(); idx++) {
			currentRecord = (Resident)animalHistory.get(idx);
			if (currentRecord.getNextLocation().getLocationID().equals("-1") || 
					currentRecord.getEndDate().getYear() == 0) {
				return currentRecord;
			}
		}
		return null;
	}

	
	/**
	 * Linear search by id; the first match wins.
	 */
	public Resident getResident(String uniqueId) {
		Resident currentResident;
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			currentResident = (Resident)m_residentHistory.get(idx);
			if (currentResident.getUniqueId().equals(uniqueId)) {
				return currentResident;
			}
		}
		return null;
	}

	/**
	 * All three must match: end date by equals, animal by its unique id, and the animal type
	 * string.
	 */
	public Resident getResident(Date endDate, AnimalType animal, String animalType) {
		Resident currentResident;
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			currentResident = (Resident)m_residentHistory.get(idx);
			if (currentResident.getEndDate().equals(endDate) && 
					currentResident.getAnimal().getUniqueId().equals(animal.getUniqueId()) &&
					currentResident.getAnimalType().equals(animalType)) {
				return currentResident;
			}
		}
		return null;
	}

	/**
	 * Counts records active on the date: started on or before it and ending after it or
	 * open-ended. A resident leaving on the date itself is not counted; one arriving that day is.
	 * Several records for one animal are each counted.
	 */
	public int getResidentCount(Date date) {
		int total = 0;
		Resident resident;
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			resident = (Resident)m_residentHistory.get(idx);
			if (resident.getStartDate().isOnOrBefore(date)) {
				if (resident.getEndDate().isAfter(date) || resident.getEndDate().getYear() == 0) {
					total++;
				}
			}
		}
		
		return total;
	}
	
	
	/**
	 * Counts adults present on the date, plus each young resident whose dam is not among the
	 * present adults. An animal is adult only when it is strictly older than daysToAdult days.
	 * Results are cached per Date key, so the lookup depends on Date's equals and hashCode; every
	 * resident change clears the cache.
	 */
	public int getFeedableResidentCount(Date date) {
		Integer cachedCount = (Integer)m_resCountCache.get(date);
		if (cachedCount != null) {
			return cachedCount.intValue();
		}
		else {
			Hashtable adults = new Hashtable();
			Vector children = new Vector(5, 3);
			int total = 0;
			Resident resident;
			for (int idx = 0; idx < m_residentHistory.size(); idx++) {
				resident = (Resident)m_residentHistory.get(idx);
				if (resident.getStartDate().isOnOrBefore(date)) {
					if (resident.getEndDate().isAfter(date) || resident.getEndDate().getYear() == 0) {
						if (RanchCalculator.getDaysBetween(resident.getAnimal().getBirthDate(), date) > resident.getAnimal().getDaysToAdult()) {
							adults.put(resident.getAnimalId() + resident.getAnimalType(), resident);
							total++;
						}
						else {
							children.add(resident);
						}
					}
				}
			}
			
			Resident child;
			for (int idx = 0; idx < children.size(); idx++) {
				child = (Resident)children.get(idx);
				// For example, a present cow and her calf give total 1: the cow is counted and the
				// calf finds her key. With the cow absent, the calf alone adds 1.
				if (adults.get(child.getAnimal().getDamId() + child.getAnimalType()) == null) {
					total++;
				}
			}
			
			// The cached value is only valid until the next resident change, which clears the
			// whole table.
			m_resCountCache.put(date, new Integer(total));
			return total;
		}
	}

	/**
	 * Uses the same adult test as getFeedableResidentCount. The dam check differs: any resident
	 * present on the date whose animal id equals the dam id makes the young animal not feedable,
	 * with no age or type test.
	 */
	public boolean isResidentFeedable(Resident checkResident, Date date) {
		if (RanchCalculator.getDaysBetween(checkResident.getAnimal().getBirthDate(), date) > checkResident.getAnimal().getDaysToAdult()) {
			//all adults are feedable
			return true;
		}
		
		Resident resident;
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			resident = (Resident)m_residentHistory.get(idx);
			if (resident.getStartDate().isOnOrBefore(date) 
					&& (resident.getEndDate().isAfter(date) 
							|| resident.getEndDate().getYear() == 0)) {
				
				if (resident.getAnimalId().equals(checkResident.getAnimal().getDamId())) {
					//mother present so feeding was not needed
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Copies notes, events, residents and fields through their own clone methods. It rebuilds
	 * m_residentMap from the cloned residents, so the clone's map points at the clone's records.
	 * Events and fields are appended in source order, while residents go through sorted insertion.
	 * The count cache starts empty, and the dirty flag and change history are carried over.
	 */
	public FencedLocation cloneFencedLocation() {
		FencedLocation clone = new FencedLocation();
		clone.m_uniqueId = m_uniqueId;
		clone.m_referenceCount = m_referenceCount;
		clone.m_name = m_name;
		clone.m_capacity = m_capacity;
		clone.m_description = m_description;
		clone.m_location = m_location;
		clone.m_size = m_size;
		clone.m_type = m_type;
		clone.m_waterType = m_waterType;
		clone.m_naturalFeed = m_naturalFeed;
		clone.m_notes = new JournalEntry[m_notes.length];
		for (int idx = 0; idx < m_notes.length; idx++) {
			clone.m_notes[idx] = (JournalEntry)m_notes[idx].cloneEntry(); 
		}
		clone.m_locationEventData = new SortedVector(m_locationEventData.size());
		for (int idx = 0; idx < m_locationEventData.size(); idx++) {
			clone.m_locationEventData.add(((FencedLocationEvent)m_locationEventData.get(idx)).cloneFencedLocationEvent());
		}
		clone.m_residentHistory = new SortedVector(m_residentHistory.size());
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			Resident resident = (Resident)m_residentHistory.get(idx);
			Resident residentClone = resident.cloneResident();
			clone.m_residentHistory.addSortedElement(residentClone);
			
			//sync history also
			ArrayList animalHistory = (ArrayList)clone.m_residentMap.get(residentClone.getResidentID());
			if (animalHistory != null) {
				animalHistory.add(residentClone);
			}
			else {
				animalHistory = new ArrayList();
				animalHistory.add(residentClone);
				clone.m_residentMap.put(residentClone.getResidentID(), animalHistory);
			}
		}
		clone.m_fields = new SortedVector(m_fields.size());
		for (int idx = 0; idx < m_fields.size(); idx++) {
			clone.m_fields.add(((Field)m_fields.get(idx)).cloneField());
		}
		clone.m_locationId = m_locationId;
		clone.m_changeHistory = m_changeHistory.cloneChangeHistory();
		clone.m_isDirty = m_isDirty;
		return clone;
	}
	
	
	//true if any resident record was ever entered for this location
	public boolean hasResidents() {
		if (m_residentHistory.size() > 0) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Same text as toString and getName.
	 */
	public String getDisplayName() {
		return m_name;
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
		//location has no events to add to a calendar
		return;
	}

    /**
     * Takes every field from the older FencedLocation_v2 form, sharing its collections rather than
     * copying them. The parent id is turned into a string by concatenation and the change history
     * starts empty. The count cache stays empty, and the dirty flag keeps its initial true, so the
     * converted object counts as unsaved.
     */
    public void convertFromPrevious(FencedLocation_v2 previous) {
    	m_uniqueId = previous.m_uniqueId;
    	m_referenceCount = previous.m_referenceCount;
    	m_name = previous.m_name;
    	m_capacity = previous.m_capacity;
    	m_description = previous.m_description;
    	m_location = previous.m_location;
    	m_size = previous.m_size;
    	m_type = previous.m_type;
    	m_waterType = previous.m_waterType;
    	m_naturalFeed = previous.m_naturalFeed;
    	m_notes = previous.m_notes;
    	m_locationEventData = previous.m_locationEventData;
    	m_residentHistory = previous.m_residentHistory;
    	m_fields = previous.m_fields;
    	m_locationId = "" + previous.m_locationId;
    	m_residentMap = previous.m_residentMap;
    	m_changeHistory = new ChangeHistory();
    }
	
	/**
	 * Forwards to every resident, event and field; notes are not visited. The mirror method below
	 * must stay symmetric with this one.
	 */
	public void decrementReferencedEntities() {
		Resident resident;
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			resident = (Resident)m_residentHistory.get(idx);
			resident.decrementReferencedEntities();
		}
		FencedLocationEvent event;
		for (int idx = 0; idx < m_locationEventData.size(); idx++) {
			event = (FencedLocationEvent)m_locationEventData.get(idx);
			event.decrementReferencedEntities();
		}
		Field field;
		for (int idx = 0; idx < m_fields.size(); idx++) {
			field = (Field)m_fields.get(idx);
			field.decrementReferencedEntities();
		}
	}
	
	/**
	 * Visits the same three lists as decrementReferencedEntities.
	 */
	public void incrementReferencedEntities() {
		Resident resident;
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			resident = (Resident)m_residentHistory.get(idx);
			resident.incrementReferencedEntities();
		}
		FencedLocationEvent event;
		for (int idx = 0; idx < m_locationEventData.size(); idx++) {
			event = (FencedLocationEvent)m_locationEventData.get(idx);
			event.incrementReferencedEntities();
		}
		Field field;
		for (int idx = 0; idx < m_fields.size(); idx++) {
			field = (Field)m_fields.get(idx);
			field.incrementReferencedEntities();
		}
	}
	
	public void validateEntityInternal() throws EntityValidationException {
	}
	
	/**
	 * Reads in exactly the order writeObject writes, so any change to one must be made to the
	 * other. Each list is preceded by an int count. Events are created by reflection from the
	 * class name stored before them. While the whole model is being read, each child id is
	 * registered per sub-category in DataModel.WORKING_HASH, and a repeat gets a fresh id.
	 */
	public void readObject(DataStream file) throws IOException {
		m_uniqueId = file.readUTF();
		m_referenceCount = file.readInt();
		m_name = file.readUTF();
		// Trimming happens only on binary read; names set through setName keep their spacing.
		m_name = m_name.trim();
		m_capacity = file.readUTF();
		m_description = file.readUTF();
		m_location = file.readUTF();
		m_size = file.readUTF();
		m_type = file.readInt();
		m_waterType = file.readUTF();
		m_naturalFeed = file.readUTF();
		int notesSize = file.readInt();
		m_notes = new JournalEntry[notesSize];
		for (int idx = 0; idx < notesSize; idx++) {
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readObject(file);
			
			// The table for this sub-category is created on first use and shared by every object
			// read during the same model load, so duplicates are found across locations.
			if (DataModel.READING_MODEL) {
				if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) {
					DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable());
				}
				if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null) {
					((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(), "true");
				}
				else {
					// A new id from the model replaces the repeated one, and
					// DataModel.INPLACE_UPDATES is set.
					m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
					m_isDirty = true;
					DataModel.INPLACE_UPDATES = true;
					// Throwing and catching here only gives LogService.error a Throwable carrying
					// the current stack trace.
					try {
						throw new Exception();
					}
					catch (Throwable exc) {
						LogService.error(this, exc, "DUPLICATE ID FOUND!");
					}
				}
			}
		}
			
		int locationEventDataSize = file.readInt();
		m_locationEventData = new SortedVector(locationEventDataSize);
		for (int idx = 0; idx < locationEventDataSize; idx++) {
			// Written by writeObject from getEventClassName; it must name a FencedLocationEvent
			// subclass with a no-argument constructor.
			String className = file.readUTF();
			try {
				FencedLocationEvent event = (FencedLocationEvent)Class.forName(className).newInstance();
				event.readObject(file);
				m_locationEventData.addSortedElement(event);
				
				if (DataModel.READING_MODEL) {
					if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS") == null) {
						DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION_EVENTS", new Hashtable());
					}
					if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).get(event.getUniqueId()) == null) {
						((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION_EVENTS")).put(event.getUniqueId(), "true");
					}
					else {
						// Replacement event ids get a " - pr" suffix, unlike replacement note and
						// resident ids.
						event.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS") + " - pr");
						m_isDirty = true;
						DataModel.INPLACE_UPDATES = true;
						try {
							throw new Exception();
						}
						catch (Throwable exc) {
							LogService.error(this, exc, "DUPLICATE ID FOUND!");
						}
					}
				}
			}
			catch (Throwable exc) {
				// Any failure while creating or reading the event, including the duplicate check,
				// is reported as this system exception with the class name.
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);
			}
		}
		int residenceYearSize = file.readInt();
		for (int idx = 0; idx < residenceYearSize; idx++) {
			Resident resident = new Resident();
			resident.readObject(file);
			// Residents are appended in stored order; writeObject writes them in list order, so
			// the order written is the order read back.
			m_residentHistory.add(resident);
			if (DataModel.READING_MODEL) {
				if (DataModel.WORKING_HASH.get("SCAT_LOCATION_RESIDENTS") == null) {
					DataModel.WORKING_HASH.put("SCAT_LOCATION_RESIDENTS", new Hashtable());
				}
				if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_LOCATION_RESIDENTS")).get(resident.getUniqueId()) == null) {
					((Hashtable)DataModel.WORKING_HASH.get("SCAT_LOCATION_RESIDENTS")).put(resident.getUniqueId(), "true");
				}
				else {
					resident.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_LOCATION_RESIDENTS"));
					m_isDirty = true;
					DataModel.INPLACE_UPDATES = true;
					try {
						throw new Exception();
					}
					catch (Throwable exc) {
						LogService.error(this, exc, "DUPLICATE ID FOUND!");
					}
				}
			}
			
			// Rebuilds the per-animal map from the records just read, mirroring addResident.
			ArrayList animalHistory = (ArrayList)m_residentMap.get(resident.getResidentID());
			if (animalHistory != null) {
				animalHistory.add(resident);
			}
			else {
				animalHistory = new ArrayList();
				animalHistory.add(resident);
				m_residentMap.put(resident.getResidentID(), animalHistory);
			}
		}
		
		int fieldsSize = file.readInt();
		for (int idx = 0; idx < fieldsSize; idx++) {
			Field field = new Field();
			field.readObject(file);
			m_fields.add(field);
		}		
		
		// The change history is stored last, after all four lists.
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
		// The cache could hold counts from earlier contents, so it is cleared after the resident
		// list is replaced.
		m_resCountCache.clear();
		m_isDirty = false;
	}
	
	/**
	 * Assigns only while the id is still "-1", so repeated calls keep the first id issued.
	 */
	public void setUniqueIdFromModel() {
		if (m_uniqueId.equals("-1")) {
			m_uniqueId = "" + RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION");
		}
	}
	
	/**
	 * Assigns this location's id first so every change record below carries it. Notes, events and
	 * fields with id "-1" are written and then logged as inserts; children that already have an id
	 * and report dirty get an update record before writing. Residents get only update records,
	 * because addResident already logged their inserts. The change history is written last, so it
	 * includes everything pushed during this call.
	 */
	public void writeObject(DataStream file) throws IOException {
		setUniqueIdFromModel();
		file.writeUTF(m_uniqueId);
		file.writeInt(m_referenceCount);
		file.writeUTF(m_name);
		file.writeUTF(m_capacity);
		file.writeUTF(m_description);
		file.writeUTF(m_location);
		file.writeUTF(m_size);
		file.writeInt(m_type);
		file.writeUTF(m_waterType);
		file.writeUTF(m_naturalFeed);
		file.writeInt(m_notes.length);
		for (int idx = 0; idx < m_notes.length; idx++) {
			// The insert record is pushed only after the note is written, so it reads the note's
			// id as it stands after writing.
			boolean insertChangeHist = false;
			if (m_notes[idx].getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (m_notes[idx].isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
						"m_notes", 
						m_notes[idx].getUniqueId(), 
						ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, 
						m_notes[idx].getDate().toString()));
			}
			m_notes[idx].writeObject(file);
			if (insertChangeHist) {	
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
						"m_notes", 
						m_notes[idx].getUniqueId(), 
						ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, 
						m_notes[idx].getDate().toString()));
			}
		}
		file.writeInt(m_locationEventData.size());
		for (int idx = 0; idx < m_locationEventData.size(); idx++) {
			boolean insertChangeHist = false;
			
			if (((FencedLocationEvent)m_locationEventData.get(idx)).getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (((FencedLocationEvent)m_locationEventData.get(idx)).isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
						"m_locationEventData", 
						((FencedLocationEvent)m_locationEventData.get(idx)).getUniqueId(), 
						ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, 
						((FencedLocationEvent)m_locationEventData.get(idx)).getEventType() + " on " + ((FencedLocationEvent)m_locationEventData.get(idx)).getEventDate().toString()));
			}
			
			// The class name goes before the event data so readObject can create the right
			// subclass.
			file.writeUTF(((FencedLocationEvent)m_locationEventData.get(idx)).getEventClassName());
			((FencedLocationEvent)m_locationEventData.get(idx)).writeObject(file);
			
			if (insertChangeHist) {	
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
						"m_locationEventData", 
						((FencedLocationEvent)m_locationEventData.get(idx)).getUniqueId(), 
						ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, 
						((FencedLocationEvent)m_locationEventData.get(idx)).getEventType() + " on " + ((FencedLocationEvent)m_locationEventData.get(idx)).getEventDate().toString()));
			}
		}
		file.writeInt(m_residentHistory.size());
		Resident resident;
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			resident = (Resident)m_residentHistory.get(idx);
			// Update records only; a resident's insert was pushed when addResident ran.
			if (resident.isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
						"m_residentHistory", 
						resident.getUniqueId(), 
						ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, 
						"Moved " + resident.getAnimal().getDisplayName() + " on " + resident.getStartDate().toString()));
			}
			resident.writeObject(file);
		}
		file.writeInt(m_fields.size());
		for (int idx = 0; idx < m_fields.size(); idx++) {
			Field field = (Field)m_fields.get(idx);
			boolean insertChangeHist = false;
			if (field.getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (field.isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
						"m_fields", 
						field.getUniqueId(), 
						ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, 
						field.getName()));
			}
			field.writeObject(file);
			if (insertChangeHist) {	
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, 
						"m_fields", 
						field.getUniqueId(), 
						ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, 
						field.getName()));
			}
		}
		m_changeHistory.writeObject(file);
		// Cleared only here and in readObject; children keep their own dirty flags.
		m_isDirty = false;
	}
	
	/**
	 * Writes the plain values as attributes on a FencedLocation element, then the four lists by
	 * name. The reference count, parent id and change history are not part of this form. readXML
	 * reads the same sequence back.
	 */
	public void writeXML(RMXMLFile file) throws IOException {
		file.writeStartToken("FencedLocation");
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_name", m_name);
		file.writeAttribute("m_capacity", m_capacity);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_location", m_location);
		file.writeAttribute("m_size", m_size);
		file.writeAttribute("m_type", m_type);
		file.writeAttribute("m_waterType", m_waterType);
		file.writeAttribute("m_naturalFeed", m_naturalFeed);
		file.writeAttrEnd();
		file.writeList("m_notes", m_notes);
		file.writeList("m_locationEventData", m_locationEventData);
		file.writeList("m_residentHistory", m_residentHistory);
		file.writeList("m_fields", m_fields);
		file.writeEndToken("FencedLocation");
	}

	/**
	 * Each list starts with readThroughListCount, which gives its size, and ends with readThrough
	 * of the list name, which moves past its closing token. Only events whose m_eventType is
	 * FeedApplicationEvent are rebuilt; others are read past and dropped. Residents are appended
	 * in file order and mirrored into m_residentMap.
	 */
	public void readXML(RMXMLFile file) throws IOException {
		String attributes = file.readAttributes();
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_capacity = RMXMLFile.getStringAttribute(attributes, "m_capacity");
		m_description = RMXMLFile.getStringAttribute(attributes, "m_description");
		m_location = RMXMLFile.getStringAttribute(attributes, "m_location");
		m_size = RMXMLFile.getStringAttribute(attributes, "m_size");
		m_type = RMXMLFile.getIntAttribute(attributes, "m_type");
		m_waterType = RMXMLFile.getStringAttribute(attributes, "m_waterType");
		m_naturalFeed = RMXMLFile.getStringAttribute(attributes, "m_naturalFeed");
		
		int count = file.readThroughListCount();
		m_notes = new JournalEntry[count];
		for (int idx = 0; idx < count; idx++) {
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(file);
		}
		file.readThrough("m_notes");
		
		count = file.readThroughListCount();
		m_locationEventData = new SortedVector();
		for (int idx = 0; idx < count; idx++) {
			// The event text is taken out whole and parsed from a buffer, so its type attribute
			// can be checked before a class is chosen.
			String eventData = file.readThrough("FencedLocationEvent");
			RMXMLBuffer xmlBuffer = new RMXMLBuffer(eventData);
			String eventAttrs = xmlBuffer.readAttributes();
			String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventType");
			
			if (eventType.equals("FeedApplicationEvent")) {
				FeedApplicationEvent newEvent = new FeedApplicationEvent();
				newEvent.readXML(eventData);
				m_locationEventData.addSortedElement(newEvent);
			}
		
		}
		file.readThrough("m_locationEventData");
		
		
		count = file.readThroughListCount();
		m_residentHistory = new SortedVector();
		for (int idx = 0; idx < count; idx++) {
			Resident record = new Resident();
			record.readXML(file);
			m_residentHistory.add(record);
			
			//sync history also
			ArrayList animalHistory = (ArrayList)m_residentMap.get(record.getResidentID());
			if (animalHistory != null) {
				animalHistory.add(record);
			}
			else {
				animalHistory = new ArrayList();
				animalHistory.add(record);
				m_residentMap.put(record.getResidentID(), animalHistory);
			}
			
		}
		file.readThrough("m_residentHistory");

		
		count = file.readThroughListCount();
		m_fields = new SortedVector();
		for (int idx = 0; idx < count; idx++) {
			Field record = new Field();
			record.readXML(file);
			m_fields.add(record);
			
		}
		file.readThrough("m_fields");
		
		file.readThrough("FencedLocation");
		
	}

	public void readXML(String data) {
	}
	
	/**
	 * Applies a change batch written by writeChangesXML on another device. Plain attributes are
	 * overwritten unconditionally. Each of the m_changeCount EntityChangeRecord elements is then
	 * read, and for record type 1 the attribute id picks one of the four lists. ChangeHistory
	 * decides each change; only ACCEPT and WARN_AND_ACCEPT apply it. Any Throwable is shown in an
	 * error dialog and yields false.
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		try {
			// Set up front, so the merged attributes are saved even when no list change applies.
			m_isDirty = true;
			String attributes = file.readAttributes();
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
		
			m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
			m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
			m_capacity = RMXMLFile.getStringAttribute(attributes, "m_capacity");
			m_description = RMXMLFile.getStringAttribute(attributes, "m_description");
			m_location = RMXMLFile.getStringAttribute(attributes, "m_location");
			m_size = RMXMLFile.getStringAttribute(attributes, "m_size");
			m_type = RMXMLFile.getIntAttribute(attributes, "m_type");
			m_waterType = RMXMLFile.getStringAttribute(attributes, "m_waterType");
			m_naturalFeed = RMXMLFile.getStringAttribute(attributes, "m_naturalFeed");
			
			for (int changeIdx = 0; changeIdx < changeCount; changeIdx++) {
				file.readToNext("EntityChangeRecord");
				attributes = file.readAttributes();

				int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
				long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				String attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");
								
				if (changeRecordType == 1) {
					int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
					String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
					// Moves the reader into the Value element, which holds the element's XML for
					// inserts and updates.
					file.readToNext("Value");
					
					if (attributeId.equals("m_notes")) {
						JournalEntry note = getNoteById(uniqueId);
						ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
						
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT ||
								decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								// The copy is one shorter than the current array and shifts every
								// element after the match down by one. With notes A,B,C and id B
								// the loop yields A,C; with an empty array the size is clamped to
								// zero and nothing is removed.
								JournalEntry[] newNotes = new JournalEntry[Math.max(m_notes.length - 1, 0)];
								
								boolean found = false;
								for (int idx = 0; idx < m_notes.length - 1; idx++) {
									if (m_notes[idx].getUniqueId().equals(uniqueId)) {
										found = true;
										newNotes[idx] = m_notes[idx + 1];
									}
									else if (found) {
										newNotes[idx] = m_notes[idx + 1];
									}
									else {
										newNotes[idx] = m_notes[idx];
									}
								}
								
								// The copy loop never tests the last element, so these two checks
								// set found when the id is the only or the last one; newNotes then
								// already holds all the others. For notes A,B and id B, the loop
								// copies A and this check sets found. If nothing matches, the
								// shortened copy is discarded.
								if (m_notes.length == 1 && m_notes[0].getUniqueId().equals(uniqueId)) {
									found = true;
								}
								if (m_notes.length > 1 && m_notes[m_notes.length - 1].getUniqueId().equals(uniqueId)) {
									found = true;
								}
								
								if (found) {
									m_notes = newNotes;
									// On a warned accept, a delete-overwrite message goes out, and
									// the local change record is assigned to the incoming device.
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
								}
							}
							else {
								// A note not found locally is treated as an insert. The Value text
								// is accepted only if it contains "EventEntry", and the note is
								// appended at the end, since the notes array is not sorted.
								if (note == null) {
									note = new JournalEntry();
									String value = file.readThrough("Value");
									if (value.indexOf("EventEntry") != -1) {
										note.readXML(value);
										JournalEntry[] newNotes = new JournalEntry[m_notes.length + 1];
										for (int idx = 0; idx < m_notes.length; idx++) {
											newNotes[idx] = m_notes[idx];
										}
										newNotes[m_notes.length] = note;
										m_notes = newNotes;
										if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
											RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
											decision.localChangeRecord.setDeviceId(incomingDevice);
										}
									}
								}
								else {
									// An existing note is updated in place from the stream.
									note.readXML(file);
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
								}
							}
						}
					}
					else if (attributeId.equals("m_locationEventData")) {
						// Same flow as for notes, with one addition: on the master device each
						// applied change is logged again locally, stamped with the incoming device
						// id.
						FencedLocationEvent record = getLocationEventById(uniqueId);
						ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
						
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT ||
								decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								// Same shift-down removal as for notes, but building a
								// SortedVector; the capacity is clamped at zero as in the
								// resident branch.
								SortedVector newRecords = new SortedVector(Math.max(m_locationEventData.size() - 1, 0));
								
								boolean found = false;
								for (int idx = 0; idx < m_locationEventData.size() - 1; idx++) {
									if (((FencedLocationEvent)m_locationEventData.elementAt(idx)).getUniqueId().equals(uniqueId)) {
										found = true;
										newRecords.add(m_locationEventData.elementAt(idx + 1));
									}
									else if (found) {
										newRecords.add(m_locationEventData.elementAt(idx + 1));
									}
									else {
										newRecords.add(m_locationEventData.elementAt(idx));
									}
								}

								if (m_locationEventData.size() == 1 && ((FencedLocationEvent)m_locationEventData.elementAt(0)).getUniqueId().equals(uniqueId)) {
									found = true;
								}
								if (m_locationEventData.size() > 1 && ((FencedLocationEvent)m_locationEventData.elementAt(m_locationEventData.size() - 1)).getUniqueId().equals(uniqueId)) {
									found = true;
								}
								
								if (found) {
									m_locationEventData = newRecords;
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
									// Only the master logs the delete again.
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, 
												"m_locationEventData", 
												uniqueId, 
												ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, 
												objectDesc);								
										cr.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(cr);
									}
								}
							}
							else {
								if (record == null) {
									// Events of any type other than FeedApplicationEvent are read
									// past but not added, yet the master still logs an insert.
									String eventData = file.readThrough("FencedLocationEvent");
									RMXMLBuffer xmlBuffer = new RMXMLBuffer(eventData);
									String eventAttrs = xmlBuffer.readAttributes();
									String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventType");
									if (eventType.equals("FeedApplicationEvent")) {
										FeedApplicationEvent newEvent = new FeedApplicationEvent();
										newEvent.readXML(eventData);
										m_locationEventData.addSortedElement(newEvent);
									}

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityInsertConflictMessage(objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, 
												"m_locationEventData", 
												uniqueId, 
												ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, 
												objectDesc);								
										cr.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(cr);
									}									
								}
								else {
									record.readXML(file);
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage(objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, 
												"m_locationEventData", 
												uniqueId, 
												ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, 
												objectDesc);								
										cr.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(cr);
									}
								}
							}
						}
					}
					else if (attributeId.equals("m_fields")) {
						// Same flow as for events, but without logging again on the master.
						Field record = getFieldById(uniqueId);
						ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
						
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT ||
								decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								SortedVector newRecords = new SortedVector(Math.max(m_fields.size() - 1, 0));
								
								boolean found = false;
								for (int idx = 0; idx < m_fields.size() - 1; idx++) {
									if (((Field)m_fields.elementAt(idx)).getUniqueId().equals(uniqueId)) {
										found = true;
										newRecords.add(m_fields.elementAt(idx + 1));
									}
									else if (found) {
										newRecords.add(m_fields.elementAt(idx + 1));
									}
									else {
										newRecords.add(m_fields.elementAt(idx));
									}
								}

								if (m_fields.size() == 1 && ((Field)m_fields.elementAt(0)).getUniqueId().equals(uniqueId)) {
									found = true;
								}
								if (m_fields.size() > 1 && ((Field)m_fields.elementAt(m_fields.size() - 1)).getUniqueId().equals(uniqueId)) {
									found = true;
								}
								
								if (found) {
									m_fields = newRecords;
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
								}
							}
							else {
								if (record == null) {
									record = new Field();
									record.readXML(file);
									m_fields.addSortedElement(record);
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityInsertConflictMessage(objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
								}
								else {
									record.readXML(file);
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage(objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
								}
							}
						}
					}			
					else if (attributeId.equals("m_residentHistory")) {
						// Residents found by id here are the object removed from the map below
						// when a delete is accepted.
						Resident record = getResidentById(uniqueId);
						ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
						
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT ||
								decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								SortedVector newRecords = new SortedVector(Math.max(m_residentHistory.size() - 1, 0));
								
								boolean found = false;
								for (int idx = 0; idx < m_residentHistory.size() - 1; idx++) {
									if (((Resident)m_residentHistory.elementAt(idx)).getUniqueId().equals(uniqueId)) {
										found = true;
										newRecords.add(m_residentHistory.elementAt(idx + 1));
									}
									else if (found) {
										newRecords.add(m_residentHistory.elementAt(idx + 1));
									}
									else {
										newRecords.add(m_residentHistory.elementAt(idx));
									}
								}

								if (m_residentHistory.size() == 1 && ((Resident)m_residentHistory.elementAt(0)).getUniqueId().equals(uniqueId)) {
									found = true;
								}
								if (m_residentHistory.size() > 1 && ((Resident)m_residentHistory.elementAt(m_residentHistory.size() - 1)).getUniqueId().equals(uniqueId)) {
									found = true;
								}
								
								// found is true only when getResidentById located a record with
								// this id, so record is non-null here.
								if (found) {
									m_residentHistory = newRecords;
									// The cache and the per-animal map must follow the history, as
									// in removeResident.
									m_resCountCache.clear();
									ArrayList animalHistory = (ArrayList)m_residentMap.get(record.getResidentID());
									if (animalHistory != null) {
										animalHistory.remove(record);
									}
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
								}
							}
							else {
								if (record == null) {
									record = new Resident();
									
									// The Value must contain a Resident element; if it does not, a
									// warning names the missing move record and nothing is added.
									String value = file.readThrough("Value");
									if (value.indexOf("<Resident>") != -1) {
										RMXMLBuffer buffer = new RMXMLBuffer(value);
										record.readXML(buffer.readThrough("Resident"));
										// Residents added or removed during merge go straight into
										// m_residentHistory, with m_residentMap and m_resCountCache
										// kept in step as addResident and removeResident do.
										m_residentHistory.addSortedElement(record);
										m_resCountCache.clear();
										ArrayList animalHistory = (ArrayList)m_residentMap.get(record.getResidentID());
										if (animalHistory != null) {
											animalHistory.add(record);
										}
										else {
											animalHistory = new ArrayList();
											animalHistory.add(record);
											m_residentMap.put(record.getResidentID(), animalHistory);
										}
										if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
											RanchManagerDataModel.sendEntityInsertConflictMessage(objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
											decision.localChangeRecord.setDeviceId(incomingDevice);
										}
									}
									else {
										RanchManagerDataModel.sendDataModelWarningMessage("Move record for the following was missing: " + objectDesc);
									}
									
								}
								else {
									// An existing record is updated in place and stays at its
									// current position in the history.
									String value = file.readThrough("Value");
									if (value.indexOf("<Resident>") != -1) {
										
										RMXMLBuffer buffer = new RMXMLBuffer(value);
										record.readXML(buffer.readThrough("Resident"));
										if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
											RanchManagerDataModel.sendEntityUpdateConflictMessage(objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
											decision.localChangeRecord.setDeviceId(incomingDevice);
										}
										
									}
									else {
										RanchManagerDataModel.sendDataModelWarningMessage("Move record for the following was missing: " + objectDesc);
									}
									
								}
							}
						}
					}			
				}
				// Moves past the end of this change record, skipping whatever the branches above
				// did not read.
				file.readThrough("EntityChangeRecord");
			}
			file.readThrough("FencedLocation");
			return true;
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}

	/**
	 * Writes the current plain attributes and m_changeCount, then each change returned for the
	 * stamp and target device whose stamp is at least synchStamp. Each record has a Value element.
	 * For an insert or update it holds the element's current state, read at write time; deletes,
	 * and elements no longer present, leave Value empty.
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		try {
			Vector changes = m_changeHistory.getChanges(synchStamp, targetDevice);
			file.writeStartToken("FencedLocation");
			file.writeAttrStart();
			file.writeAttribute("m_uniqueId", m_uniqueId);
			file.writeAttribute("m_name", m_name);
			file.writeAttribute("m_capacity", m_capacity);
			file.writeAttribute("m_description", m_description);
			file.writeAttribute("m_location", m_location);
			file.writeAttribute("m_size", m_size);
			file.writeAttribute("m_type", m_type);
			file.writeAttribute("m_waterType", m_waterType);
			file.writeAttribute("m_naturalFeed", m_naturalFeed);
			file.writeAttribute("m_changeCount", changes.size());
			file.writeAttrEnd();
	
			EntityChangeRecord changeRecord;
			for (int idx = 0; idx < changes.size(); idx++) {
				changeRecord = (EntityChangeRecord)changes.elementAt(idx);
				if (changeRecord.getSynchIndexStamp() >= synchStamp) {
			
					file.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(file);
					file.writeStartToken("Value");
					if (changeRecord.getRecordType() == 1) {
						if (changeRecord.getAttributeId().equals("m_notes")) {
							// Several records for one note each carry the same current data,
							// because the note is looked up afresh for each record.
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								JournalEntry note = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (note != null) {
									note.writeXML(file);
								}
							}
						}
						else if (changeRecord.getAttributeId().equals("m_locationEventData")) {
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								FencedLocationEvent record = getLocationEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								}
							}
						}
						else if (changeRecord.getAttributeId().equals("m_fields")) {
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								Field record = getFieldById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								}
							}
						}
						else if (changeRecord.getAttributeId().equals("m_residentHistory")) {
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
								Resident record = getResidentById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								}
							}
						}
					}
					file.writeEndToken("Value");
					file.writeEndToken("EntityChangeRecord");
				}
			}

			// The closing token is written after the try block.
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
		
		file.writeEndToken("FencedLocation");
		return true;
		
	}
	
	/**
	 * Linear search by id; returns the first match or null. processChangesXML and writeChangesXML
	 * use this and the three lookups below to resolve ids from change records.
	 */
	public JournalEntry getNoteById(String uniqueId) {
		for (int idx = 0; idx < m_notes.length; idx++) {
			if (m_notes[idx].getUniqueId().equals(uniqueId)) {
				return m_notes[idx];
			}
		}
		return null;
	}

	public FencedLocationEvent getLocationEventById(String uniqueId) {
		for (int idx = 0; idx < m_locationEventData.size(); idx++) {
			if (((FencedLocationEvent)m_locationEventData.elementAt(idx)).getUniqueId().equals(uniqueId)) {
				return (FencedLocationEvent)m_locationEventData.elementAt(idx);
			}
		}
		return null;
	}

	/**
	 * Same result as getResident(String).
	 */
	public Resident getResidentById(String uniqueId) {
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			if (((Resident)m_residentHistory.elementAt(idx)).getUniqueId().equals(uniqueId)) {
				return (Resident)m_residentHistory.elementAt(idx);
			}
		}
		return null;
	}

	public Field getFieldById(String uniqueId) {
		for (int idx = 0; idx < m_fields.size(); idx++) {
			if (((Field)m_fields.elementAt(idx)).getUniqueId().equals(uniqueId)) {
				return (Field)m_fields.elementAt(idx);
			}
		}
		return null;
	}
	
	/**
	 * True when this object, or any resident, event or field, reports dirty. Notes are not
	 * consulted here; writeObject checks them separately.
	 */
	public boolean isDirty() {
		if (m_isDirty) {
			return true;
		}
		
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			if (((Resident)m_residentHistory.get(idx)).isDirty()) {
				return true;
			}
		}
		for (int idx = 0; idx < m_locationEventData.size(); idx++) {
			if (((FencedLocationEvent)m_locationEventData.get(idx)).isDirty()) {
				return true;
			}
		}
		for (int idx = 0; idx < m_fields.size(); idx++) {
			if (((Field)m_fields.get(idx)).isDirty()) {
				return true;
			}
		}
		
		return m_isDirty;
	}
	
	
	/**
	 * Setting "-1" makes setUniqueIdFromModel issue a new id at the next write.
	 */
	public void setUniqueId(String uniqueId) {
		m_uniqueId = uniqueId;
	}
	
	public String getUniqueId() {
		return m_uniqueId;
	}
	
	public String toString() {
		return m_name;
	}
	
	
	
	/**
	 * Removes resident records whose getAnimal returns null or throws, collecting them first so
	 * removal does not shift the index loop. Returns true when any were found.
	 */
	public boolean cleanUpResidents() {
		boolean result = false;
		
		Resident resident;
		Vector removeList = new Vector();
		for (int idx = 0; idx < m_residentHistory.size(); idx++) {
			resident = (Resident)m_residentHistory.elementAt(idx);
			boolean removeResident = false;
			
    		try {
    			if (resident.getAnimal() == null) {
    				removeResident = true;
    			}
    		}
    		catch (Throwable exc) {
    			removeResident = true;
    		}
			
			if (removeResident) {
				removeList.add(resident);
			}
		}
		
		if (removeList.size() > 0) {
			// The message goes both to standard output and to the debug log.
			System.out.println("Cleaning up " + removeList.size() + " residents in Location: " + m_name);
			LogService.debug(this, "Cleaning up " + removeList.size() + " residents in Location: " + m_name);
			for (int idx2 = 0; idx2 < removeList.size(); idx2++) {
				try {
					m_residentHistory.remove(removeList.elementAt(idx2));
				}
				catch (Throwable exc) {
					LogService.error(this, exc, "Could not clean up residents.");
				}
			}
			result = true;
		}
		
		return result;
	}

	public boolean equals(Object targetObject) {
		try {
			FencedLocation targetLoc = (FencedLocation)targetObject;
			// Ids are compared by value; non-FencedLocation arguments fail the cast and return
			// false.
			if (targetLoc.m_uniqueId.equals(m_uniqueId)) {
				return true;
			}
			else {
				return false;
			}
		}
		catch (Throwable exc) {
			return false;
		}
	}
	
	/**
	 * Delegates to the history; the dirty flag is not touched.
	 */
	public void clearChangeHistory() {
		m_changeHistory.clearChanges();
	}
	
	//attributes
	protected String m_uniqueId = "-1";
	/**
	 * Stored, cloned and serialized in binary form, but never changed by this class.
	 */
	protected int m_referenceCount = 0;
	
	protected String m_name = "";
	protected String m_size = "";
	protected int m_type = 0;
	protected String m_location = "";
	protected String m_description = "";
	protected String m_waterType = "";

	protected String m_naturalFeed = "";
	protected String m_capacity = "";
	/**
	 * A plain array that grows and shrinks by copying into a new array.
	 */
	protected JournalEntry[] m_notes = new JournalEntry[0];
	/**
	 * Kept in SortedVector order by addSortedElement, but readObject and cloneFencedLocation
	 * append with add.
	 */
	protected SortedVector m_locationEventData = new SortedVector();
	
	protected SortedVector m_residentHistory = new SortedVector();

	protected SortedVector m_fields = new SortedVector();

	/**
	 * Receives list-element records from mutators and writeObject; processChangesXML asks it for
	 * merge decisions.
	 */
	protected ChangeHistory m_changeHistory = new ChangeHistory();

	/**
	 * Starts true so a new location is treated as unsaved until writeObject or readObject clears
	 * it.
	 */
	private boolean m_isDirty = true;
	/**
	 * Maps Resident.getResidentID to an ArrayList of that animal's records in the order added. It
	 * must mirror m_residentHistory, and is rebuilt on read and clone.
	 */
	private Hashtable m_residentMap = new Hashtable();
	/**
	 * Parent location id, "-1" when unset; getParentLocation resolves it on each call.
	 */
	private String m_locationId = "-1";
	
	/**
	 * Date to Integer feedable counts. Any change to the resident history must clear it.
	 */
	private Hashtable m_resCountCache = new Hashtable();
	
}
