package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.feedHistory.FeedHistoryPage;
import com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.locationHistory.LocationHistoryPage;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class manages actions associated with the type of entity named by this class.
 */
public class LocationEntityTypeManager implements EntityTypeManager
{
	/**
	 * @param imageNames java.util.Vector
	 */
	public void appendImageNames(Vector<String> imageNames)
	{
	}
public void appendMissingImageNames(Vector<String> missingImageNames)
{
}
	/**
	 * Checks the entity's attributes.  If they are incorrect, throw an exception.
	 * @param entity com.renriRo.ranchManager.data.model.Entity
	 * @throws EntityValidationException
	 */
	public void validateEntity(Entity entity) throws EntityValidationException
	{
		Location location = (Location) entity;
		// The entity must be a Location, or the cast throws. A null or empty name fails before the
		// category lookup.
		if ((location.getName() == null) || (location.getName().equals("")))
			throw new EntityValidationException(LocationEntityTypeManager.ERROR_NAME_REQUIRED, "Name required.");

		// Find any entities with the same name.
		String id = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").lookupIDByEntity((ParentEntity)entity);

        // The test for the entity ID is to ensure the names is not associated with a different ID.  In this case,
        // we are not updating an existing name.
		if (!id.equals("-1") && !id.equals(entity.getUniqueId()))
			throw new EntityValidationException(LocationEntityTypeManager.ERROR_NAME_ALREADY_EXISTS, "Name already exists.");

	}

	public static final int ERROR_NAME_REQUIRED = 801;
	public static final int ERROR_REFERENCE_COUNT_NOT_ZERO = 802;
	public static final int ERROR_NAME_ALREADY_EXISTS = 803;
	public static final int ERROR_DUPLICATE_RESIDENT_START_DATE = 804;
	public static final int ERROR_UNIQUE_ID_MINUS_ONE = 805;
	public static final int ERROR_CANT_DELETE_ON_CHILD = 806;

protected void initializeEditorExtensions()
{
	m_beefEditorExtensions = new EditorExtension[2];
	m_beefEditorExtensions[0] = new FeedHistoryPage();
	m_beefEditorExtensions[1] = new LocationHistoryPage();

	m_sheepEditorExtensions = new EditorExtension[2];
	m_sheepEditorExtensions[0] = new com.renriRo.ranchManager.ui.location.editorExtensions.sheepAnimal.feedHistory.FeedHistoryPage();
	m_sheepEditorExtensions[1] = new com.renriRo.ranchManager.ui.location.editorExtensions.sheepAnimal.locationHistory.LocationHistoryPage();

	m_goatEditorExtensions = new EditorExtension[2];
	m_goatEditorExtensions[0] = new com.renriRo.ranchManager.ui.location.editorExtensions.goatAnimal.feedHistory.FeedHistoryPage();
	m_goatEditorExtensions[1] = new com.renriRo.ranchManager.ui.location.editorExtensions.goatAnimal.locationHistory.LocationHistoryPage();

	m_equineEditorExtensions = new EditorExtension[2];
	m_equineEditorExtensions[0] = new com.renriRo.ranchManager.ui.location.editorExtensions.equineAnimal.feedHistory.FeedHistoryPage();
	m_equineEditorExtensions[1] = new com.renriRo.ranchManager.ui.location.editorExtensions.equineAnimal.locationHistory.LocationHistoryPage();

	m_wildlifeEditorExtensions = new EditorExtension[2];
	m_wildlifeEditorExtensions[0] = new com.renriRo.ranchManager.ui.location.editorExtensions.wildlifeAnimal.feedHistory.FeedHistoryPage();
	m_wildlifeEditorExtensions[1] = new com.renriRo.ranchManager.ui.location.editorExtensions.wildlifeAnimal.locationHistory.LocationHistoryPage();

	m_canineEditorExtensions = new EditorExtension[2];
	m_canineEditorExtensions[0] = new com.renriRo.ranchManager.ui.location.editorExtensions.canineAnimal.feedHistory.FeedHistoryPage();
	m_canineEditorExtensions[1] = new com.renriRo.ranchManager.ui.location.editorExtensions.canineAnimal.locationHistory.LocationHistoryPage();

	m_camelidEditorExtensions = new EditorExtension[2];
	m_camelidEditorExtensions[0] = new com.renriRo.ranchManager.ui.location.editorExtensions.camelidAnimal.feedHistory.FeedHistoryPage();
	m_camelidEditorExtensions[1] = new com.renriRo.ranchManager.ui.location.editorExtensions.camelidAnimal.locationHistory.LocationHistoryPage();
}
public void entityPreCreated(ParentEntity entity)
{
	
}
	public SortedVector getAvailableAttributes()
	{
		return null;
	}
public String getAttributeName(int id)
{
	return null;
}

public int getAttributeType(int id)
{
	return 0;
}
	public String getTypeString()
	{
		return "";
	}
public void filterDataCategory(Enumeration entities)
{
}
	public CategoryExtension[] getCategoryExtensions(String modulePrefixName)
	{
		// Locations add no category extensions.
		return new CategoryExtension[0];
	}
/**
 * Initialization is lazy. A single initializeEditorExtensions call fills all seven arrays, so the
 * first request for any category builds every page set.
 */
public EditorExtension[] getEditorExtensions(String modulePrefixName)
{
	// modulePrefixName must not be null, or equals is called on null.
	if (modulePrefixName.equals("BeefAnimalCategory"))
	{
		if (m_beefEditorExtensions == null)
			initializeEditorExtensions();
			
		return m_beefEditorExtensions;
	}
	else if (modulePrefixName.equals("SheepAnimalCategory"))
	{
		if (m_sheepEditorExtensions == null)
			initializeEditorExtensions();
			
		return m_sheepEditorExtensions;
	}
	else if (modulePrefixName.equals("GoatAnimalCategory"))
	{
		if (m_goatEditorExtensions == null)
			initializeEditorExtensions();
			
		return m_goatEditorExtensions;
	}
	else if (modulePrefixName.equals("EquineAnimalCategory"))
	{
		if (m_equineEditorExtensions == null)
			initializeEditorExtensions();
			
		return m_equineEditorExtensions;
	}
	else if (modulePrefixName.equals("WildlifeAnimalCategory"))
	{
		if (m_wildlifeEditorExtensions == null)
			initializeEditorExtensions();
			
		return m_wildlifeEditorExtensions;
	}
	else if (modulePrefixName.equals("CanineAnimalCategory"))
	{
		if (m_canineEditorExtensions == null)
			initializeEditorExtensions();
			
		return m_canineEditorExtensions;
	}
	else if (modulePrefixName.equals("CamelidAnimalCategory"))
	{
		if (m_camelidEditorExtensions == null)
			initializeEditorExtensions();
			
		return m_camelidEditorExtensions;
	}
	else
	{
		return new EditorExtension[0];
	}
}
	public int getEntityCacheSize()
	{
		// At most 50 location entities are kept in the entity cache.
		return 50;
	}
	public long getEntityTimeoutInterval()
	{
		// 5 * 1000 = 5000.
		return 5 * 1000;
	}
	public PresentationDetails getPresentationDetails()
	{
		return m_presentationDetails;
	}
	public void setPresentationDetails(PresentationDetails presentationDetails)
	{
		// Any PresentationDetails that is not a LocationPresentationDetails makes this cast throw
		// ClassCastException.
		m_presentationDetails = (LocationPresentationDetails)presentationDetails;
	}
	public PresentationDetails instantiatePresentationDetails()
	{
		// Replaces the held details as well as returning them.
		this.m_presentationDetails = new LocationPresentationDetails();
		return m_presentationDetails;
	}
	public long getPresentationDetailsVersion()
	{
		return 2;
	}
	public long getVersion()
	{
		return 3;
	}
public boolean isCacheAllEnabled()
{
	return false;
}
	/**
	 * Increments the reference count of the contained entities without
	 * recording the changes in the change history.
	 */
public void postAddEntity(Entity entity) throws EntityValidationException
{
	// setIgnoreChanges returns the previous state. Restoring that state in finally keeps an outer
	// caller's setting even when the increment throws.
	boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
	
	try
	{
		((ParentEntity)entity).incrementReferencedEntities();
	}
	finally
	{
		ChangeHistory.setIgnoreChanges(oldCHState); 
	}
}
	/**
	 * Decrements the reference count of the contained entities without
	 * recording the changes in the change history.
	 */
public void postDeleteEntity(Entity entity) throws EntityValidationException
{
	// Reference count changes made here are not written to the change history. The previous state
	// is restored even on failure.
	boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
	
	try
	{
		((ParentEntity)entity).decrementReferencedEntities();
	}
	finally
	{
		ChangeHistory.setIgnoreChanges(oldCHState); 
	}
}
	/**
	 * Decrements the reference count of the entities contained in the old entity and
	 * increments those of the new entity, without recording the changes in the change history.
	 */
public void postUpdateEntity(Entity newEntity, Entity oldEntity) throws EntityValidationException
{
	// Decrementing the old references before incrementing the new ones leaves references shared by
	// both versions at their previous count. The change history stays off for both steps.
	boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
	
	try
	{
		((ParentEntity)oldEntity).decrementReferencedEntities();
		((ParentEntity)newEntity).incrementReferencedEntities();
	}
	finally
	{
		ChangeHistory.setIgnoreChanges(oldCHState); 
	}
}
public void forceDelete(String id) throws com.renriRo.ranchManager.data.model.EntityValidationException
{
}
public boolean supportsCalendarEvents()
{
    return true;
}
public void validateEntityAddition(Entity entity) throws EntityValidationException
{
	//Location Entities do not do category level checks when adding Entities
	return;
}
public void validateEntityRemoval(Entity entity) throws EntityValidationException
{
	
	// Removal needs three things: no references, no residents, and permission from the category to
	// delete on this device. The first two failures both use ERROR_REFERENCE_COUNT_NOT_ZERO.
	if (entity.getCount() != 0)
		throw new EntityValidationException(LocationEntityTypeManager.ERROR_REFERENCE_COUNT_NOT_ZERO, "Reference count not zero.");
	if (((Location)entity).hasResidents())
		throw new EntityValidationException(LocationEntityTypeManager.ERROR_REFERENCE_COUNT_NOT_ZERO, "Location still has residents.");
	if (!(RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")).canDeleteEntityFromDevice(entity.getUniqueId()))
		throw new EntityValidationException(LocationEntityTypeManager.ERROR_CANT_DELETE_ON_CHILD, "Cannot delete parent entity from Child device.");
	
	
}
/**
 * As a convenience to updating entities when changes are made to their residency information.
 */
static Hashtable m_locationCache = new Hashtable();

public static final Resident[] getResidentHistoryForAnimal(String id, String type)
{
	SortedVector v = new SortedVector();
	
	// Iterate over all locations to collect the residency history of the animal.
	DataCategory locations = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
	// Every location is loaded and asked for this animal's entries. addSortedElements merges them,
	// so the result is ordered across locations. The pairing loop below depends on that order.
	for (Enumeration myEnum = locations.getEntityIds(); myEnum.hasMoreElements(); )
	{
		String locationID = (String)myEnum.nextElement();
		Location location = (Location)locations.loadEntity(locationID);
		
		SortedVector locationHistory = location.getResidentHistory(id, type);
		
		v.addSortedElements(locationHistory);
	}
	
	
	// The array keeps the merged order. Its entries are the loaded residents, and the pairing loop
	// changes them in place.
	Resident[] resArray = new Resident[v.size()];
	v.copyInto(resArray);
	
	// Now do a quick processing on the array: every resident without an end date that is followed
	// by another resident gets its end date and next location from that following resident.
	for (int i = resArray.length; i >= 2; i--)
	{
		Resident nextRes = resArray[i-2];
		// A year of 0 in the end date marks a stay with no end yet. The same test is used when
		// searching in moveResident and moveResidents.
		if (nextRes.getEndDate().getYear() == 0)
		{
			Resident followingRes = resArray[i-1];
			nextRes.setEndDate(followingRes.getStartDate().cloneDate());
			nextRes.setNextLocation(followingRes.getCurrentLocation().cloneResidentID());
		}
	}
	
	return resArray;
}

/**
 * As a convenience to updating entities when changes are made to their residency information.
 */
public static final void removeResident(Resident removeRecord) throws EntityValidationException
{
	DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");

	// This vector will track the locations that were updated in this call.
	Vector v = new Vector(2,1);
	
	// Fill in the save location for this operation.
	Location location = (Location)removeRecord.getCurrentLocation().getLocation().cloneEntity();
	// Get the fenced location and remove the resident...
	location.getFencedLocation(removeRecord.getCurrentLocation().getFencedLocationID()).removeResident(removeRecord);
	
	// Add this entity to the changed. list
	v.add(location);
	
	// Now modify the last location record.  The goal is to merge the records together.
	ResidentID rid = removeRecord.getPreviousLocation();
	if ((rid.getFencedLocation() != null))
	{
		// Found a previous location...
		Resident previousResident = rid.getResident();
		if (previousResident != null)
			// The resident information is loaded into this ResidentID.  So just clone it.
			previousResident = previousResident.cloneResident();
		else
		{
			// The resident information is not loaded.  Scan for it.  Try to read the historical entry
			// to attempt to find the one we need to update.
			previousResident = rid.getFencedLocation().getResident(removeRecord.getStartDate(), removeRecord.getAnimal(), removeRecord.getAnimalType());
			// Now reset the ResidentID so the update operation will update the correct resident.
			if (previousResident != null)
			{
				rid = previousResident.getCurrentLocation();
				previousResident = previousResident.cloneResident();
			}
		}
		
		
		if (previousResident != null)
		{
			if (previousResident.getEndDate().equals(removeRecord.getStartDate()))
				previousResident.setEndDate(removeRecord.getEndDate().cloneDate());
			
			// Clear the "next" information.
			previousResident.setNextLocation(new ResidentID());
			
			// Now get the previous location if set.
			Location previousLocation = (Location)rid.getLocation().cloneEntity();
			
			// This check is here to ensure that we do not update the same entity twice in this call.
			if (previousLocation.getUniqueId().equals(location.getUniqueId()))
				previousLocation = location;
			
			FencedLocation fl = previousLocation.getFencedLocation(rid.getFencedLocationID());
			fl.updateResident(rid.getResident(), previousResident);
			
			// Add this entity to the changed. list
			if (previousLocation != location)
				v.add(previousLocation);
		}
	}
	
	// Update the entities.
	locationCategory.updateEntities(v);
}
public static final void removeResidents(Resident[] removeRecords) throws EntityValidationException
{
	// This hash table will track the locations that were updated in this call.
	Hashtable v = new Hashtable();
	
	// Iterate over the resident entries batching up changes to each individual location.
	for (int i = 0; i < removeRecords.length; i++)
	{
		Resident removeRecord = removeRecords[i];
		
		// getCachedLocation returns the same clone each time for a given location ID. Earlier
		// removals in this loop are therefore kept when later records edit that location again.
		Location location = LocationEntityTypeManager.getCachedLocation(v, removeRecord.getCurrentLocation().getLocation());
		// Get the fenced location and remove the resident...
		location.getFencedLocation(removeRecord.getCurrentLocation().getFencedLocationID()).removeResident(removeRecord);
		
		// Now modify the last location record.  The goal is to merge the records together.
		ResidentID rid = removeRecord.getPreviousLocation();
		if ((rid.getFencedLocation() != null))
		{
			// Found a previous location...
			Resident previousResident = rid.getResident();
			if (previousResident != null)
				// The resident information is loaded into this ResidentID.  So just clone it.
				previousResident = previousResident.cloneResident();
			else
			{
				// The resident information is not loaded.  Scan for it.  Try to read the historical entry
				// to attempt to find the one we need to update.
				previousResident = rid.getFencedLocation().getResident(removeRecord.getStartDate(), removeRecord.getAnimal(), removeRecord.getAnimalType());
				// Now reset the ResidentID so the update operation will update the correct resident.
				if (previousResident != null)
				{
					rid = previousResident.getCurrentLocation();
					previousResident = previousResident.cloneResident();
				}
			}
			
			if (previousResident != null)
			{
				if (previousResident.getEndDate().equals(removeRecord.getStartDate()))
					previousResident.setEndDate(removeRecord.getEndDate().cloneDate());
				
				// Clear the "next" information.
				previousResident.setNextLocation(new ResidentID());
				
				// Now get the previous location if set.
				location = LocationEntityTypeManager.getCachedLocation(v, rid.getLocation());
				
				FencedLocation fl = location.getFencedLocation(rid.getFencedLocationID());
				fl.updateResident(rid.getResident(), previousResident);
			}
		}
	}
	
	// Now add all updated entities to the Category.
	Enumeration myEnum = v.elements();
	DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
	
	// Get the cached locations as a Vector.
	Vector locations = new Vector(v.size());
	while (myEnum.hasMoreElements())
		locations.add(myEnum.nextElement());
	
	// Iterate over all the locations and update them.
	locationCategory.updateEntities(locations);
}
public static final void moveResident(Resident moveRecord) throws EntityValidationException
{
	DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
	
	// Find the resident in the residentHistory table that has the matching data.
	Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(moveRecord.getAnimalId(), moveRecord.getResidentType());
	// These fields, if initialized below, hold clones of the residents before and after the move operation.
	// The clones are modified and then written back to their locations.
	Resident previousResident = null;
	Resident nextResident = null;
	
	// This index, if not = -1, is the first resident whose stay ends after the move starts or has not ended.
	int fenceLocationIndex = -1;
	for (int i = 0; i < residentHistory.length; i++)
	{
		Resident nextRes = residentHistory[i];
		
		// Find the first entry still in force at the move's start date: it ends after that date,
		// or it has not ended. If no entry qualifies, the move comes after the whole history, and
		// fenceLocationIndex stays -1.
		if (nextRes.getEndDate().isAfter(moveRecord.getStartDate()) || nextRes.getEndDate().getYear() == 0)
		{
			fenceLocationIndex = i;
			break;
		}
	}
	
	// If the fenceLocation number has not been update, the following actions are necessary:
	//  1.  Get the previous residents and update the "next" ResidentID to point to this
	//      new resident.  However, don't change the end dates of that resident.
	//  2.  Add the this resident to the next resident.
	if (fenceLocationIndex != -1)
	{
		// Load the next resident into the "next" variable.  Clone it to prevent passing an invalid
		// reference back to the caller.
		nextResident = residentHistory[fenceLocationIndex].cloneResident();
		
		// The move falls inside an existing stay. That stay is split at the move date, and the
		// move record is inserted after it, taking over its old end date and its old next link.
		if (nextResident.getStartDate().isBefore(moveRecord.getStartDate()))
		{
			if (!nextResident.getCurrentLocation().getLocationID().equals(moveRecord.getCurrentLocation().getLocationID()) || !nextResident.getCurrentLocation().getFencedLocationID().equals(moveRecord.getCurrentLocation().getFencedLocationID()))
			{
				// Make the following updates:
				//   1.  The moveResident's end date is the nextResident's end date.
				//   2.  Update next resident end date to the startdate.
				//   3.  Update next resident to the moveResidents currentLocation.
				//   4.  Update the moveResidents previousResidentID to the nextResidents currentLocationID.
				//   5.  Update the moveResidents nextResidentID to the nextResidents nextResidentID.
				//   6.  Update the end resident previousResidentID to the moveResidents currentLocation.
				Resident oldNextResident = nextResident.cloneResident();
				
				Location location;
				
				// These updates copy fields from nextResident before overwriting them. Keep this
				// order: the move record must take the end date and next link before
				// nextResident's are replaced.
				moveRecord.setEndDate(nextResident.getEndDate().cloneDate());
				nextResident.setEndDate(moveRecord.getStartDate().cloneDate());
				moveRecord.setNextLocation(nextResident.getNextLocation().cloneResidentID());
				nextResident.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());
				moveRecord.setPreviousLocation(nextResident.getCurrentLocation().cloneResidentID());
				
				// oldNextResident still holds the original next link. The entry after the split
				// stay is relinked so that its previous pointer refers to the move record's
				// location.
				if ((oldNextResident.getNextLocation() != null) && (oldNextResident.getNextLocation().getResident() != null))
				{
					Resident endResident = oldNextResident.getNextLocation().getResident().cloneResident();
					Resident oldEndResident = endResident.cloneResident();
					endResident.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
					
					location = (Location)endResident.getCurrentLocation().getLocation().cloneEntity();
					FencedLocation fl = location.getFencedLocation(endResident.getCurrentLocation().getFencedLocationID());
					fl.updateResident(oldEndResident, endResident);
					locationCategory.updateEntity(location);
				}
				
				// Save the location for the next resident.
				location = (Location)nextResident.getCurrentLocation().getLocation().cloneEntity();
				FencedLocation nextLocation = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
				nextLocation.updateResident(oldNextResident, nextResident);
				locationCategory.updateEntity(location);
				
				
				// A location ID of "-1" means the move record has no destination. The neighbouring
				// entries are still relinked, but the move record itself is not stored in any
				// fenced location.
				if (!(moveRecord.getCurrentLocation().getLocationID().equals("-1")))
				{
					// Save the location for the move resident.
					location = (Location)moveRecord.getCurrentLocation().getLocation().cloneEntity();
					
					FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
					fl.addResident(moveRecord);
					locationCategory.updateEntity(location);
				}
			}
		}
		else if (nextResident.getStartDate().equals(moveRecord.getStartDate()))
		{
			// The Move Resident is a clean override.  Replace the Resident for this location as well
			// as the entity record for the location.
			// 1.  Give the move record the end date of the nextResident.
			// 2.  Add the move record to its fenced location.
			// 3.  Delete nextResident.
			
			moveRecord.setEndDate(nextResident.getEndDate());
			
			Location location = (Location)moveRecord.getCurrentLocation().getLocation().cloneEntity();
			FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
			fl.addResident(moveRecord);
			locationCategory.updateEntity(location);
			
			// Remove the Resident from it's location and update the entity.
			location = (Location)nextResident.getCurrentLocation().getLocation().cloneEntity();
			fl = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
			fl.removeResident(nextResident);
			locationCategory.updateEntity(location);
		}
		else if (fenceLocationIndex != 0)
		{
			if (nextResident.getCurrentLocation().getLocationID().equals(moveRecord.getCurrentLocation().getLocationID()) && nextResident.getCurrentLocation().getFencedLocationID().equals(moveRecord.getCurrentLocation().getFencedLocationID()))
			{
				// The move is to the same fenced location as the next resident, so just
				// move the start date of that resident back.
				Resident oldNextResident = nextResident.cloneResident();
				
				nextResident.setStartDate(moveRecord.getStartDate().cloneDate());
				
				Location location = (Location)nextResident.getCurrentLocation().getLocation().cloneEntity();
				
				FencedLocation nextLocation = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
				nextLocation.updateResident(oldNextResident, nextResident);
				locationCategory.updateEntity(location);
			}
			else
			{
				// previousResident is only needed in this branch, where fenceLocationIndex is at
				// least 1. Here the move ends where nextResident starts.
				previousResident = residentHistory[fenceLocationIndex - 1].cloneResident();
				// This is a normal case, add the next resident to the record list.
				// Make the following changes:
				//   1.  Update the previous resident's "next" pointer to the moveRecord's ID.
				//   2.  Update the nextResident "previous" pointer to the moveRecord's ID.
				//   3.  Update the moveRecord "next" and "previous" pointers to the nextResident, prevResident.
				
				Resident oldPreviousResident = previousResident.cloneResident();
				Resident oldNextResident = nextResident.cloneResident();
				
				previousResident.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());
				nextResident.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
				moveRecord.setPreviousLocation(previousResident.getCurrentLocation().cloneResidentID());
				moveRecord.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());
				moveRecord.setEndDate(nextResident.getStartDate().cloneDate());
				
				Location location = (Location)previousResident.getCurrentLocation().getLocation().cloneEntity();
				FencedLocation previousLocation = location.getFencedLocation(previousResident.getCurrentLocation().getFencedLocationID());
				previousLocation.updateResident(oldPreviousResident, previousResident);
				locationCategory.updateEntity(location);
				
				location = (Location)nextResident.getCurrentLocation().getLocation().cloneEntity();
				FencedLocation nextLocation = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
				nextLocation.updateResident(oldNextResident, nextResident);
				locationCategory.updateEntity(location);
				
				if (!(moveRecord.getCurrentLocation().getLocationID().equals("-1")))
				{
					// Save the location for the move resident.
					location = (Location)moveRecord.getCurrentLocation().getLocation().cloneEntity();

					FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
					fl.addResident(moveRecord);
					locationCategory.updateEntity(location);
				}
			}
		}
		else
		{
			// fenceLocationIndex is 0 here, so the move comes before every recorded entry. Either
			// the first entry is moved earlier, or the move is linked in front of it.
			if (nextResident.getCurrentLocation().getLocationID().equals(moveRecord.getCurrentLocation().getLocationID()) && nextResident.getCurrentLocation().getFencedLocationID().equals(moveRecord.getCurrentLocation().getFencedLocationID()))
			{
				// The move is to the same fenced location as the next resident, so just
				// move the start date of that resident back.
				Resident oldNextResident = nextResident.cloneResident();
				
				nextResident.setStartDate(moveRecord.getStartDate().cloneDate());
				
				Location location = (Location)nextResident.getCurrentLocation().getLocation().cloneEntity();
				
				FencedLocation nextLocation = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
				nextLocation.updateResident(oldNextResident, nextResident);
				locationCategory.updateEntity(location);
			}
			else
			{
				Resident oldNextResident = nextResident.cloneResident();
				
				// The move precedes the earliest entry for this animal.  Link the move record
				// in front of that entry and end it where that entry starts.
				nextResident.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
				moveRecord.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());
				moveRecord.setEndDate(nextResident.getStartDate().cloneDate());
				
				Location location = (Location)nextResident.getCurrentLocation().getLocation().cloneEntity();
				FencedLocation nextLocation = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
				nextLocation.updateResident(oldNextResident, nextResident);
				locationCategory.updateEntity(location);
				
				if (!(moveRecord.getCurrentLocation().getLocationID().equals("-1")))
				{
					// Save the location for the move resident.
					location = (Location)moveRecord.getCurrentLocation().getLocation().cloneEntity();

					FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
					fl.addResident(moveRecord);
					locationCategory.updateEntity(location);
				}
			}
		}
	}
	else if (residentHistory.length > 0)
	{
		// The next ResidentID is not set because the move date is after all other entries.  Take the last
		// entry as the previous resident and update it.
		previousResident = residentHistory[residentHistory.length - 1].cloneResident();
		
		// If the last entry is in the same fenced location and ends exactly where the move begins,
		// the two stays are merged. The last entry is extended to the move's end date, and no new
		// resident is added.
		if (previousResident.getCurrentLocation().getLocationID().equals(moveRecord.getCurrentLocation().getLocationID()) && previousResident.getCurrentLocation().getFencedLocationID().equals(moveRecord.getCurrentLocation().getFencedLocationID()) && previousResident.getEndDate().equals(moveRecord.getStartDate()))
		{
			// The move continues the last entry in the same fenced location, so just
			// give that entry the end date of the move.  No other steps are necessary.
			Resident oldPreviousResident = previousResident.cloneResident();
			previousResident.setEndDate(moveRecord.getEndDate());
			
			// Now update this entity back into the fence and resident data.
			Location location = (Location)previousResident.getCurrentLocation().getLocation().cloneEntity();
			
			FencedLocation previousLocation = location.getFencedLocation(previousResident.getCurrentLocation().getFencedLocationID());
			previousLocation.updateResident(oldPreviousResident, previousResident);
			
			locationCategory.updateEntity(location);
		}
		else
		{
			// Find the end date and set the location ID's of those entries - without changing the dates.
			Resident oldPreviousResident = previousResident.cloneResident();
			// Only the next link of the last entry changes. Its end date is left alone.
			previousResident.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());
			
			// Now update this entity back into the fence and resident data.
			Location location = (Location)previousResident.getCurrentLocation().getLocation().cloneEntity();
			
			FencedLocation previousLocation = location.getFencedLocation(previousResident.getCurrentLocation().getFencedLocationID());
			previousLocation.updateResident(oldPreviousResident, previousResident);
			
			locationCategory.updateEntity(location);
	
			moveRecord.setPreviousLocation(previousResident.getCurrentLocation().cloneResidentID());
			
			// Save the location for the move resident.
			if (!(moveRecord.getCurrentLocation().getLocationID().equals("-1")))
			{
				location = (Location)moveRecord.getCurrentLocation().getLocation().cloneEntity();

				FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
				fl.addResident(moveRecord);
				locationCategory.updateEntity(location);
			}
		}
	}
	else
	{
		// Save the location for the move resident.
		if (!(moveRecord.getCurrentLocation().getLocationID().equals("-1")))
		{
			Location location = (Location)moveRecord.getCurrentLocation().getLocation().cloneEntity();
	
			FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
			fl.addResident(moveRecord);
			locationCategory.updateEntity(location);
		}
	}
}

/**
 * Same as moveResidents(moveRecords, false): newer history entries of the animals are kept, and the
 * changed locations are stored.  Returns the records whose move failed.
 * @param moveRecords com.renriRo.ranchManager.data.location.Resident[]
 */
public static final SortedVector moveResidents(Resident[] moveRecords) throws EntityValidationException
{
	return LocationEntityTypeManager.moveResidents(moveRecords, false, true);
}
/**
 * Moves each of the given residents into its location, relinking the residency history of the animal.
 * The changed locations are collected in a hash table and stored when all records are processed.
 * The move records themselves are updated to reflect their new links and dates.  Records whose
 * move failed are returned; if an error occurs, the passed in residents array may be out of sync
 * with the stored locations.
 * @param additionClearsNewer boolean
 * @param moveRecords com.renriRo.ranchManager.data.location.Resident[]
 */
public static final SortedVector moveResidents(Resident[] moveRecords, boolean additionClearsNewer) throws EntityValidationException
{
	// This overload always stores the changes, and clears the static cache when done.
	return LocationEntityTypeManager.moveResidents(moveRecords, additionClearsNewer, true);
}
/**
 * Moves each of the given residents into its location, relinking the residency history of the animal.
 * The changed locations are collected in a hash table.  Unless commitCHChanges is set, the caller must
 * run updateCachedLocations at the end of the operation(s) to store the changes.
 * The move records themselves are updated to reflect their new links and dates.  Records whose
 * move failed are returned; if an error occurs, the passed in residents array may be out of sync
 * with the stored locations.
 * @param moveRecords com.renriRo.ranchManager.data.location.Resident[]
 * @param deleteNewerPositions boolean remove all history entries from the move date on
 * @param commitCHChanges boolean store the cached locations when done
 */
public static final SortedVector moveResidents(Resident[] moveRecords, boolean deleteNewerPositions, boolean commitCHChanges) throws EntityValidationException
{
	// Each record is processed separately. A record that throws is added to failedRecords, and the
	// loop goes on with the next record. Edits that failing record already made to cached clones
	// stay in the cache.
	SortedVector failedRecords = new SortedVector();
	for (int k = 0; k < moveRecords.length; k++)
	{
		try
		{
			Resident moveRecord = moveRecords[k];
			
			// Find the resident in the residentHistory table that has the matching data.
			Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(moveRecord.getAnimalId(), moveRecord.getResidentType());
			// These fields, if initialized below, hold clones of the residents before and after the move operation.
			// The clones are modified and then written back to their locations.
			Resident previousResident = null;
			Resident nextResident = null;
			
			// This index, if not = -1, is the first resident whose stay ends after the move starts or has not ended.
			int fenceLocationIndex = -1;
			for (int i = 0; i < residentHistory.length; i++)
			{
				Resident nextRes = residentHistory[i];
				
				if (nextRes.getEndDate().isAfter(moveRecord.getStartDate()) || nextRes.getEndDate().getYear() == 0)
				{
					fenceLocationIndex = i;
					break;
				}
			}
			
			// If the fenceLocation number has not been update, the following actions are necessary:
			//  1.  Get the previous residents and update the "next" ResidentID to point to this
			//      new resident.  However, don't change the end dates of that resident.
			//  2.  Add the this resident to the next resident.
			if ((fenceLocationIndex != -1) && (!deleteNewerPositions))
			{
				// Load the next resident into the "next" variable.  Clone it to prevent passing an invalid
				// reference back to the caller.
				nextResident = residentHistory[fenceLocationIndex].cloneResident();
				
				if (nextResident.getStartDate().isBefore(moveRecord.getStartDate()))
				{
					if (!nextResident.getCurrentLocation().getLocationID().equals(moveRecord.getCurrentLocation().getLocationID()) || !nextResident.getCurrentLocation().getFencedLocationID().equals(moveRecord.getCurrentLocation().getFencedLocationID()))
					{
						// Make the following updates:
						//   1.  The moveResident's end date is the nextResident's end date.
						//   2.  Update next resident end date to the startdate.
						//   3.  Update next resident to the moveResidents currentLocation.
						//   4.  Update the moveResidents previousResidentID to the nextResidents currentLocationID.
						//   5.  Update the moveResidents nextResidentID to the nextResidents nextResidentID.
						//   6.  Update the end resident previousResidentID to the moveResidents currentLocation.
						Resident oldNextResident = nextResident.cloneResident();
						
						// All edits in this method go through the static m_locationCache. Several
						// records that touch one location accumulate on a single clone until the
						// cache is stored.
						Location location = getCachedLocation(m_locationCache, nextResident.getCurrentLocation().getLocation());
						
						moveRecord.setEndDate(nextResident.getEndDate().cloneDate());
						nextResident.setEndDate(moveRecord.getStartDate().cloneDate());
						moveRecord.setNextLocation(nextResident.getNextLocation().cloneResidentID());
						nextResident.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());
						moveRecord.setPreviousLocation(nextResident.getCurrentLocation().cloneResidentID());
						
						if ((oldNextResident.getNextLocation() != null) && (oldNextResident.getNextLocation().getResident() != null))
						{
							Resident endResident = oldNextResident.getNextLocation().getResident().cloneResident();
							Resident oldEndResident = endResident.cloneResident();
							endResident.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
							
							Location endLocation = getCachedLocation(m_locationCache, endResident.getCurrentLocation().getLocation());
							FencedLocation fl = endLocation.getFencedLocation(endResident.getCurrentLocation().getFencedLocationID());
							fl.updateResident(oldEndResident, endResident);
						}
						
						// Save the location for the next resident.
						location = getCachedLocation(m_locationCache, nextResident.getCurrentLocation().getLocation());
						FencedLocation nextLocation = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
						nextLocation.updateResident(oldNextResident, nextResident);
						
						
						if (!(moveRecord.getCurrentLocation().getLocationID().equals("-1")))
						{
							// Save the location for the move resident.
							location = getCachedLocation(m_locationCache, moveRecord.getCurrentLocation().getLocation());
							
							FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
							fl.addResident(moveRecord);
						}
					}
				}
				else if (nextResident.getStartDate().equals(moveRecord.getStartDate()))
				{
					// The Move Resident is a clean override.  Replace the Resident for this location as well
					// as the entity record for the location.
					// 1.  Give the move record the end date of the nextResident.
					// 2.  Add the move record to its fenced location.
					// 3.  Delete nextResident.
					
					moveRecord.setEndDate(nextResident.getEndDate());
					
					Location location = getCachedLocation(m_locationCache, moveRecord.getCurrentLocation().getLocation());
					FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
					fl.addResident(moveRecord);
					
					// Remove the Resident from it's location and update the entity.
					location = getCachedLocation(m_locationCache, nextResident.getCurrentLocation().getLocation());
					fl = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
					fl.removeResident(nextResident);
				}
				else if (fenceLocationIndex != 0)
				{
					if (nextResident.getCurrentLocation().getLocationID().equals(moveRecord.getCurrentLocation().getLocationID()) && nextResident.getCurrentLocation().getFencedLocationID().equals(moveRecord.getCurrentLocation().getFencedLocationID()))
					{
						// The move is to the same fenced location as the next resident, so just
						// move the start date of that resident back.
						Resident oldNextResident = nextResident.cloneResident();
						
						nextResident.setStartDate(moveRecord.getStartDate().cloneDate());
						
						Location location = getCachedLocation(m_locationCache, nextResident.getCurrentLocation().getLocation());
						
						FencedLocation nextLocation = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
						nextLocation.updateResident(oldNextResident, nextResident);
					}
					else
					{
						previousResident = residentHistory[fenceLocationIndex - 1].cloneResident();
						// This is a normal case, add the next resident to the record list.
						// Make the following changes:
						//   1.  Update the previous resident's "next" pointer to the moveRecord's ID.
						//   2.  Update the nextResident "previous" pointer to the moveRecord's ID.
						//   3.  Update the moveRecord "next" and "previous" pointers to the nextResident, prevResident.
						
						Resident oldPreviousResident = previousResident.cloneResident();
						Resident oldNextResident = nextResident.cloneResident();
						
						previousResident.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());
						nextResident.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
						moveRecord.setPreviousLocation(previousResident.getCurrentLocation().cloneResidentID());
						moveRecord.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());
						moveRecord.setEndDate(nextResident.getStartDate().cloneDate());
						
						Location location = getCachedLocation(m_locationCache, previousResident.getCurrentLocation().getLocation());
						FencedLocation previousLocation = location.getFencedLocation(previousResident.getCurrentLocation().getFencedLocationID());
						previousLocation.updateResident(oldPreviousResident, previousResident);
						
						location = getCachedLocation(m_locationCache, nextResident.getCurrentLocation().getLocation());
						FencedLocation nextLocation = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
						nextLocation.updateResident(oldNextResident, nextResident);
						
						if (!(moveRecord.getCurrentLocation().getLocationID().equals("-1")))
						{
							// Save the location for the move resident.
							location = getCachedLocation(m_locationCache, moveRecord.getCurrentLocation().getLocation());

							FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
							fl.addResident(moveRecord);
						}
					}
				}
				else
				{
					if (nextResident.getCurrentLocation().getLocationID().equals(moveRecord.getCurrentLocation().getLocationID()) && nextResident.getCurrentLocation().getFencedLocationID().equals(moveRecord.getCurrentLocation().getFencedLocationID()))
					{
						// The move is to the same fenced location as the next resident, so just
						// move the start date of that resident back.
						Resident oldNextResident = nextResident.cloneResident();
						
						nextResident.setStartDate(moveRecord.getStartDate().cloneDate());
						
						Location location = getCachedLocation(m_locationCache, nextResident.getCurrentLocation().getLocation());
						
						FencedLocation nextLocation = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
						nextLocation.updateResident(oldNextResident, nextResident);
					}
					else
					{
						Resident oldNextResident = nextResident.cloneResident();
						
						// The move precedes the earliest entry for this animal.  Link the move record
						// in front of that entry and end it where that entry starts.
						nextResident.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
						moveRecord.setNextLocation(nextResident.getCurrentLocation().cloneResidentID());
						moveRecord.setEndDate(nextResident.getStartDate().cloneDate());
						
						Location location = getCachedLocation(m_locationCache, nextResident.getCurrentLocation().getLocation());
						FencedLocation nextLocation = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
						nextLocation.updateResident(oldNextResident, nextResident);
						
						if (!(moveRecord.getCurrentLocation().getLocationID().equals("-1")))
						{
							// Save the location for the move resident.
							location = getCachedLocation(m_locationCache, moveRecord.getCurrentLocation().getLocation());

							FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
							fl.addResident(moveRecord);
						}
					}
				}
			}
			else if ((fenceLocationIndex != -1) && (deleteNewerPositions))
			{
				// Load the next resident into the "next" variable.  Clone it to prevent passing an invalid
				// reference back to the caller.
				nextResident = residentHistory[fenceLocationIndex].cloneResident();
				
				// When the entry in force starts before the move, it is kept as the predecessor,
				// ends where the move starts, and deletion begins with the entry after it. Otherwise
				// the entry before it, if there is one, becomes the predecessor.
				if (nextResident.getStartDate().isBefore(moveRecord.getStartDate()))
				{
					fenceLocationIndex++;
					previousResident = nextResident;
					previousResident.setEndDate(moveRecord.getStartDate().cloneDate());
				}
				else if (fenceLocationIndex > 0)
					previousResident = residentHistory[fenceLocationIndex - 1].cloneResident();
				else
					previousResident = null;
				
				// Remove every entry from this point on.
				for (int i = fenceLocationIndex; i < residentHistory.length; i++)
				{
					// Remove this entry...
					nextResident = residentHistory[i].cloneResident();
					
					Location location = getCachedLocation(m_locationCache, nextResident.getCurrentLocation().getLocation());
					FencedLocation fl = location.getFencedLocation(nextResident.getCurrentLocation().getFencedLocationID());
					fl.removeResident(nextResident);
				}
				
				// previousResident is null when the move precedes the whole history. Then the move
				// record gets no previous link.
				if (previousResident != null)
				{
					// Align the previous resident to point at the new resident.
				    Resident oldPreviousResident = previousResident.cloneResident();
					previousResident.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());
					Location location = getCachedLocation(m_locationCache, previousResident.getCurrentLocation().getLocation());
					FencedLocation previousLocation = location.getFencedLocation(previousResident.getCurrentLocation().getFencedLocationID());
					previousLocation.updateResident(oldPreviousResident, previousResident);
					
					// Link the moveRecord to the previousResident.
					moveRecord.setPreviousLocation(previousResident.getCurrentLocation().cloneResidentID());	
				}
				if (!(moveRecord.getCurrentLocation().getLocationID().equals("-1")))
				{
					// Save the location for the move resident.
					Location location = getCachedLocation(m_locationCache, moveRecord.getCurrentLocation().getLocation());

					FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
					fl.addResident(moveRecord);
				}
			}
			else if (residentHistory.length > 0)
			{
				// The next ResidentID is not set because the move date is after all other entries.  Take the last
				// entry as the previous resident and update it.
				previousResident = residentHistory[residentHistory.length - 1].cloneResident();
				
				if (previousResident.getCurrentLocation().getLocationID().equals(moveRecord.getCurrentLocation().getLocationID()) && previousResident.getCurrentLocation().getFencedLocationID().equals(moveRecord.getCurrentLocation().getFencedLocationID()) && previousResident.getEndDate().equals(moveRecord.getStartDate()))
				{
					// The move continues the last entry in the same fenced location, so just
					// give that entry the end date of the move.  No other steps are necessary.
					Resident oldPreviousResident = previousResident.cloneResident();
					previousResident.setEndDate(moveRecord.getEndDate());
					
					// Now update this entity back into the fence and resident data.
					Location location = getCachedLocation(m_locationCache, previousResident.getCurrentLocation().getLocation());
					
					FencedLocation previousLocation = location.getFencedLocation(previousResident.getCurrentLocation().getFencedLocationID());
					previousLocation.updateResident(oldPreviousResident, previousResident);
				}
				else
				{
					// Find the end date and set the location ID's of those entries - without changing the dates.
					Resident oldPreviousResident = previousResident.cloneResident();
					previousResident.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());
					
					// Now update this entity back into the fence and resident data.
					Location location = getCachedLocation(m_locationCache, previousResident.getCurrentLocation().getLocation());
					
					FencedLocation previousLocation = location.getFencedLocation(previousResident.getCurrentLocation().getFencedLocationID());
					previousLocation.updateResident(oldPreviousResident, previousResident);
			
					moveRecord.setPreviousLocation(previousResident.getCurrentLocation().cloneResidentID());
					
					// Save the location for the move resident.
					if (!(moveRecord.getCurrentLocation().getLocationID().equals("-1")))
					{
						location = getCachedLocation(m_locationCache, moveRecord.getCurrentLocation().getLocation());

						FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
						fl.addResident(moveRecord);
					}
				}
			}
			else
			{
				// Save the location for the move resident.
				if (!(moveRecord.getCurrentLocation().getLocationID().equals("-1")))
				{
					Location location = getCachedLocation(m_locationCache, moveRecord.getCurrentLocation().getLocation());
		
					FencedLocation fl = location.getFencedLocation(moveRecord.getCurrentLocation().getFencedLocationID());
					fl.addResident(moveRecord);
				}
			}
		}
		catch (Throwable t)
		{
			// A Throwable of any kind is caught, so one bad record does not stop the batch. The
			// caller learns about it only through the returned vector.
			failedRecords.addSortedElement(moveRecords[k]);
		}
	}
	
	// When commitCHChanges is false, the edits stay in the static m_locationCache across calls.
	// updateCachedLocations must then be called later to store them and empty the cache.
	if (commitCHChanges)
	{
		// Store all the cached locations.
		Enumeration myEnum = m_locationCache.elements();
	
		DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
	
		// Get the cached locations as a Vector.
		Vector locations = new Vector(m_locationCache.size());
		while (myEnum.hasMoreElements())
			locations.add(myEnum.nextElement());
	
		// Iterate over all the locations and update them.
		locationCategory.updateEntities(locations);

		// Finally empty the table.
		m_locationCache.clear();
	}
	
	return failedRecords;
}
/**
 * Stores all cached locations and empties the cache.
 */
public static final void updateCachedLocations() throws EntityValidationException
{
	// If the cache is empty, this returns without touching the data category.
	if ((m_locationCache == null) || (m_locationCache.size() == 0))
		return;
		
	// Iterate over updates, send the updates to the DataCategory.
	Enumeration myEnum = m_locationCache.elements();

	DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");

	// Get the cached locations as a Vector.
	Vector locations = new Vector(m_locationCache.size());
	while (myEnum.hasMoreElements())
		locations.add(myEnum.nextElement());

	// Iterate over all the locations and update them.
	locationCategory.updateEntities(locations);

	// Finally empty the table.
	m_locationCache.clear();
}
public static FeedSummary[] getFeedingHistoryForAnimal(String id, String type)
{
	Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(id, type);
	
	// The vector starts with room for 25 and grows in steps of 25.
	Vector v = new Vector(25, 25);
	for (int i = 0; i < residentHistory.length; i++)
	{
		// Only feed events inside the resident's own start and end dates are taken, so each
		// summary row belongs to the stay during which the feed was given.
		FencedLocationEvent[] events = residentHistory[i].getCurrentLocation().getFencedLocation().getEvents(FeedApplicationEvent.class, residentHistory[i].getStartDate(), residentHistory[i].getEndDate());
		for (int j = 0; j < events.length; j++)
		{
			FeedSummary summaryRecord = new FeedSummary();
			summaryRecord.setEvent((FeedApplicationEvent)events[j]);
			summaryRecord.setResident(residentHistory[i]);
			
			v.add(summaryRecord);
		}
	}
	
	FeedSummary[] feedHistory = new FeedSummary[v.size()];
	v.copyInto(feedHistory);
	
	return feedHistory;
}
/**
 * The cache is keyed by unique ID. The first request clones the base location, and later requests
 * return that same clone, so all edits within a batch build on each other.
 */
private static Location getCachedLocation(Hashtable table, Location baseLocation)
{
	// Return the cached copy of the location; on first use a clone of the
	// base location is cached and returned for updating.
	if (table.get(baseLocation.getUniqueId()) != null)
	{
		return (Location)table.get(baseLocation.getUniqueId());
	}
		
	Location newLocation = (Location)baseLocation.cloneEntity();
	table.put(newLocation.getUniqueId(), newLocation);
	
	return newLocation;
}
/**
 * Returns true if at least one location changed and was stored.
 */
public static boolean cleanUpResidents() throws EntityValidationException
{
	// Cleans up the residents of every location and stores the locations that changed.
	boolean anyChanged = false;
	
	DataCategory dc = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
	
	// Iterate over all locations and update them.
	for (Enumeration myEnum = dc.getEntityIds(); myEnum.hasMoreElements(); )
	{
		
		// Load the location.
		Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity((String)myEnum.nextElement());
		if (location != null)
		{
			// Each location is cloned before cleanup, and only the clones that cleanUpResidents
			// reports as changed are stored.
			location = (Location)location.cloneEntity();
			// Clean up the residents and store the location if it changed.
			if (location.cleanUpResidents())
			{
				RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").updateEntity(location);
				anyChanged = true;
			}
		}
	}
	
	return anyChanged;
}
	/**
	 * Update the type manager's visual representation of this entity.
	 * @param entity ParentEntity
	 * @param displayName java.lang.String
	 */
	public void updateDisplayName(ParentEntity entity, String displayName)
	{
		((Location)entity).setName(displayName);
	}
public String getEntityXMLTag()
{
	return "Location";
}
protected LocationPresentationDetails m_presentationDetails = new LocationPresentationDetails();
protected EditorExtension[] m_beefEditorExtensions = null;
protected EditorExtension[] m_sheepEditorExtensions = null;
protected EditorExtension[] m_goatEditorExtensions = null;
protected EditorExtension[] m_equineEditorExtensions = null;
protected EditorExtension[] m_wildlifeEditorExtensions = null;
protected EditorExtension[] m_canineEditorExtensions = null;
protected EditorExtension[] m_camelidEditorExtensions = null;
}
