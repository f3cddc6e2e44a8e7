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
 * Manages locations
 */
public class LocationEntityTypeManager implements EntityTypeManager {
    /**
     * The name is not set
     */
    public final static int ERROR_NAME_REQUIRED = 801;
    /**
     * The Location has a non-zero reference count
     */
    public final static int ERROR_REFERENCE_COUNT_NOT_ZERO = 802;
    /**
     * A Location already exists with the given name
     */
    public final static int ERROR_NAME_ALREADY_EXISTS = 803;
    /**
     * There appears to be conflicting history around this residence
     */
    public final static int ERROR_DUPLICATE_RESIDENT_START_DATE = 804;
    /**
     * UniqueID cannot be -1
     */
    public final static int ERROR_UNIQUE_ID_MINUS_ONE = 805;
    /**
     * Cannot delete Location from a Child device.
     */
    public final static int ERROR_CANT_DELETE_ON_CHILD = 806;

    /**
     * This method is called when the DataModel first initializes in order to give the entity an opportunity to add
     * additional columns to the EntityTable which is under construction.
     *
     * @return The additional info if any
     */
    public SortedVector getAvailableAttributes() {
        // No extra table columns are offered for locations.
        return null;
    }

    /**
     * Returns the name of the attribute at the specified column. This is here for EntityTable
     *
     * @param columnID The column numnber desired
     * @return The name of the column or null if there isn't one
     */
    public String getAttributeName(int columnID) {
        return null;
    }

    /**
     * Returns the type of the attribute at the specified column. This is here for EntityTable.
     *
     * @param columnID The column number desired
     * @return Always 0, locations have no additional columns
     */
    public int getAttributeType(int columnID) {
        return 0;
    }

    /**
     * Filters the entities of a data category. Locations do no filtering.
     *
     * @param entities The entities to filter
     */
    public void filterDataCategory(Enumeration entities) {
    }

    /**
     * This method should return an array of CategoryExtensions if this entity has any for the given category
     *
     * @param category The category for which to return CategoryExtensions, or null if you want them all.
     * @return Array of CategoryExtension objects.
     */
    public CategoryExtension[] getCategoryExtensions(String category) {
        // Always an empty array, never null.
        return new CategoryExtension[0];
    }

    /**
     * Creates the EditorExtensions shown for beef animals.
     */
    protected void initializeEditorExtensions() {
        m_beefEditorExtensions = new EditorExtension[2];
        m_beefEditorExtensions[0] = new FeedHistoryPage();
        m_beefEditorExtensions[1] = new LocationHistoryPage();
    }

    /**
     * Returns the set of EditorExtensions for a given category.
     *
     * @param category
     * @return The category specific extensions
     */
    public EditorExtension[] getEditorExtensions(String category) {
        // Return the beef animal extension
        if (category.equals("BeefAnimalCategory")) {
            // The extensions are created on first request and then shared. Every caller gets the
            // same array and page instances.
            if (m_beefEditorExtensions == null) {
                initializeEditorExtensions();
            }
            return m_beefEditorExtensions;
        } else {
            // Any other category gets a new empty array, never null.
            return new EditorExtension[0];
        }
    }

    /**
     * Version three
     *
     */
    public long getVersion() {
        // This is the version of this entity type.
        return 3;
    }

    /**
     * Return the size of the LRUCash that will be generated
     */
    public int getEntityCacheSize() {
        // This is the number of Location entities kept in the cache.
        return 50;
    }

    public long getEntityTimeoutInterval() {
        // The entity timeout interval is 5000, as a long.
        return 5000L;
    }

    /**
     * Returns the type string of this entity, which is empty for locations.
     *
     * @return The type string
     */
    public String getTypeString() {
        // Locations use an empty type string.
        return "";
    }

    /**
     * Is this Entity type even interested in turning on caching of EntityLists returned by getEntities?
     *
     * @return true if interested
     */
    public boolean isCacheAllEnabled() {
        // Lists returned for locations are not cached as a whole.
        return false;
    }

    /**
     * Returns the PresentationDetails object unique to this entity.
     *
     * @return The object to use.
     */
    public PresentationDetails getPresentationDetails() {
        return m_presentationDetails;
    }

    /**
     * Sets the PresentationDetails object used by this entity.
     *
     * @param presentationDetails
     *            The LocationPresentationDetails to use
     */
    public void setPresentationDetails(PresentationDetails presentationDetails) {
        // The argument must be a LocationPresentationDetails. Any other type throws
        // ClassCastException.
        m_presentationDetails = (LocationPresentationDetails) presentationDetails;
    }

    /**
     * Instantiates a new default copy of PresentationDetails and keeps it.
     *
     * @return The PresentationDetails instance.
     */
    public PresentationDetails instantiatePresentationDetails() {
        // This replaces the held details, so a later getPresentationDetails returns this new
        // instance.
        m_presentationDetails = new LocationPresentationDetails();
        return m_presentationDetails;
    }

    /**
     * Any new Version returned by this method will prompt the system to instantiate a new copy of the
     * PresentationDetail. Version returned is two.
     */
    public long getPresentationDetailsVersion() {
        // Changing this number causes the system to instantiate new PresentationDetails.
        return 2;
    }

    /**
     * Call this if you want to do anything after the entity has been added. Increments the referenced entities.
     *
     * @param entity
     *            The entity that was added.
     */
    public void postAddEntity(Entity entity) throws EntityValidationException {
        // setIgnoreChanges returns the previous state, and the finally block restores it.
        // Reference-count bookkeeping is kept out of the change history, and an enclosing caller's
        // setting survives even when the increment throws.
        boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
        try {
            ((ParentEntity) entity).incrementReferencedEntities();
        } finally {
            ChangeHistory.setIgnoreChanges(oldCHState);
        }
    }

    /**
     * Call this if you want to do anything to change the name of the Entity. Between the name and the cow number the
     * ListControl tries to think up something it can show the user. Sometimes the name is what you really want it to
     * show but take note, the setName method of an Entity is also called during the restore and import process. You
     * should probiably not be making any changes to the name of this Entity during those processes.
     */
    public void updateDisplayName(ParentEntity entity, String displayName) {
        Location location = (Location) entity;
        // The display name is written straight into the location's name. Note from the comment
        // above that setName is also used during restore and import.
        location.setName(displayName);
    }

    /**
     * Call this if you want to do anything before the entity is added
     *
     * @param entity
     *            The guy to try and add.
     */
    public void entityPreCreated(ParentEntity entity) {
        // Do nothing
    }

    /**
     * We support calendarevents
     */
    public boolean supportsCalendarEvents() {
        // Locations take part in calendar events.
        return true;
    }

    /**
     * Call this if you want to extend the overriall validation. This can include checking virtual attributes or just
     * making sure it's references are all there.
     *
     * @throws EntityValidationException
     *             Exception to throw if it is invalid
     */
    public void validateEntity(Entity entity) throws EntityValidationException {
        Location location = (Location) entity;

        // there must always and only be a name
        if ((location.getName() == null) || (location.getName().equals(""))) {
            // A null name and an empty name are both rejected.
            throw new EntityValidationException(ERROR_NAME_REQUIRED, "Name required.");
        } // if

        // If they are different, that means there is already one named that
        String entityWithSameName = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")
                .lookupIDByEntity((ParentEntity) entity);
        // "-1" means no location has this name. A match on this entity's own id is the entity
        // itself being updated, so only a different id counts as a duplicate.
        if (!entityWithSameName.equals("-1") && !entityWithSameName.equals(entity.getUniqueId())) {
            throw new EntityValidationException(ERROR_NAME_ALREADY_EXISTS, "Name already exists.");
        } // if

    } // validateEntity( Object )

    /**
     * Call this if you want to extend the validation before add. You would NOT check for overall validity here because
     * this would have it checking twice. That would be a waste. Just check the add features.
     *
     * @throws EntityValidationException
     *             Exception to throw if it is invalid
     */
    public void validateEntityAddition(Entity entity) throws EntityValidationException {
        // Validate entity is always called anyhow. No need to waste work here
    } // validateEntityAddition( Object )

    /**
     * Call this if you want to do anything after the entity is updated. Moves the reference from the old entity to
     * the new one.
     *
     * @param entity
     *            The updated entity.
     * @param oldEntity
     *            The entity before the update.
     */
    public void postUpdateEntity(Entity entity, Entity oldEntity) throws EntityValidationException {
        boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
        try {
            ((ParentEntity) oldEntity).decrementReferencedEntities();
            ((ParentEntity) entity).incrementReferencedEntities();
        } finally {
            ChangeHistory.setIgnoreChanges(oldCHState);
        }
    }

    /**
     * Call this if you want to do anything after the entity is deleted. Decrements the referenced entities.
     *
     * @param entity
     *            The entity that was deleted.
     */
    public void postDeleteEntity(Entity entity) throws EntityValidationException {
        // Same pattern as in postAddEntity: the earlier ignore state is restored even if the
        // decrement throws.
        boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
        try {
            ((ParentEntity) entity).decrementReferencedEntities();
        } finally {
            ChangeHistory.setIgnoreChanges(oldCHState);
        }
    } // postDeleteEntity( Object )

    /**
     * Call this if you want to extend the validation before remove. You would NOT check for overall validity here
     * because this would have it checking twice. That would be a waste. Just check the remove features.
     *
     * @throws EntityValidationException
     *             Exception to throw if it is invalid
     */
    public void validateEntityRemoval(Entity entity) throws EntityValidationException {
        // The checks run in order. A non-zero reference count is reported before residents, and
        // both use the same error code with different messages.
        if ((entity.getCount()) != 0) {
            throw new EntityValidationException(ERROR_REFERENCE_COUNT_NOT_ZERO, "Reference count not zero.");
        } else if (((Location) entity).hasResidents()) {
            throw new EntityValidationException(ERROR_REFERENCE_COUNT_NOT_ZERO, "Location still has residents.");
        } // if
        else if (!RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")
                .canDeleteEntityFromDevice(entity.getUniqueId())) {
            // This is checked last, so the child-device error is only seen for a location that is
            // otherwise free to delete.
            throw new EntityValidationException(ERROR_CANT_DELETE_ON_CHILD,
                    "Cannot delete parent entity from Child device.");
        } // else if
    } // validateEntityRemoval( Object )

    /**
     * Call this to go delete an entity even if it's on another device. Locations do nothing here.
     *
     * @throws EntityValidationException
     *             Exception to throw if it is invalid
     */
    public void forceDelete(String entityId) throws EntityValidationException {
    } // forceDelete( String )

    /**
     * Returns an up-to-date, sorted list of residents for the given animal collected from all locations in the
     * LocationCategory.
     */
    public static final Resident[] getResidentHistoryForAnimal(String animalId, String animalType) {
        // SortedVector keeps the records ordered as they are merged from each location. Callers
        // index into the result assuming that order.
        SortedVector residentHistory = new SortedVector();
        DataCategory locationCategory = RanchManagerDataModel.getInstance()
                .retrieveDataCategory("LocationCategory");
        Enumeration locationIds = locationCategory.getEntityIds();
        while (locationIds.hasMoreElements()) {
            String id = (String) locationIds.nextElement();
            // Every location in the category is loaded, so the cost grows with the number of
            // locations.
            Location location = (Location) locationCategory.loadEntity(id);
            SortedVector history = location.getResidentHistory(animalId, animalType);
            // Each location gives only this animal's residences of the given type. An animal with
            // no history yields an empty array.
            residentHistory.addSortedElements(history);
        } // while

        // Decare an array to hold the return value
        Resident[] result = new Resident[residentHistory.size()];
        residentHistory.copyInto(result);
        return result;
    } // getResidentHistoryForAnimal( String )

    /**
     *
     * Removes the specified residency permanently from the system. This event will have been determined to have been
     * inserted recently. The stuff in this method is so confusing.
     *
     * @param removalRecord
     *            The resident record to remove.
     */
    public static final void removeResident(Resident removalRecord) throws EntityValidationException {
        DataCategory locationCategory = RanchManagerDataModel.getInstance()
                .retrieveDataCategory("LocationCategory");
        // Sized for the two locations one removal can touch: the removal location and the previous
        // residence's location.
        Vector updatedLocations = new Vector(2, 1);

        // Do the removal location first
        Location removalLocation = (Location) removalRecord.getCurrentLocation().getLocation().cloneEntity();
        removalLocation.getFencedLocation(removalRecord.getCurrentLocation().getFencedLocationID())
                .removeResident(removalRecord);
        updatedLocations.add(removalLocation);

        // Now adjust the previous record if not -1
        ResidentID previousRecord = removalRecord.getPreviousLocation();
        if (previousRecord.getFencedLocation() != null) {
            Resident updatedResident = previousRecord.getResident();
            if (updatedResident != null) {
                updatedResident = updatedResident.cloneResident();
            } // if
            else {
                updatedResident = previousRecord.getFencedLocation().getResident(removalRecord.getStartDate(),
                        removalRecord.getAnimal(), removalRecord.getAnimalType());
                if (updatedResident != null) {
                    previousRecord = updatedResident.getCurrentLocation();
                    updatedResident = updatedResident.cloneResident();
                    // We do a "proper clone" here.

                } // if
            } // else
            if (updatedResident != null) {
                // Whichever one we have, now set its end date and nextlocationID back to it's proper value
                if (updatedResident.getEndDate().equals(removalRecord.getStartDate())) {
                    // This uses the same rule as the batch version. The end date is extended only
                    // when the previous residence ended at the removed record's start.
                    updatedResident.setEndDate(removalRecord.getEndDate().cloneDate());
                } // if
                updatedResident.setNextLocation(new ResidentID());

                // Now locate the previous location and update the resident for it
                Location oldLocation = (Location) previousRecord.getLocation().cloneEntity();
                if (oldLocation.getUniqueId().equals(removalLocation.getUniqueId())) {
                    oldLocation = removalLocation;
                } // if
                FencedLocation fencedLocation = oldLocation.getFencedLocation(previousRecord.getFencedLocationID());
                fencedLocation.updateResident(previousRecord.getResident(), updatedResident);
                // The previous residence's location is added only when it is a separate object
                // from the removal location, so one Location is not queued twice.
                if (oldLocation != removalLocation) {
                    updatedLocations.add(oldLocation);
                } // if

            } // if

        } // if

        // Update the modified locations
        locationCategory.updateEntities(updatedLocations);

    } // removeResident( Resident )

    /**
     * Removes the specified residencies permanently from the system. This event will have been determined to have been
     * inserted recently. The stuff in this method is so confusing.
     *
     * @param removeRecords
     *            The resident records to remove.
     */
    public static final void removeResidents(Resident[] removeRecords) throws EntityValidationException {
        // Keyed by location unique id. Every removal touching the same location edits one shared
        // clone, so later removals do not overwrite earlier ones.
        Hashtable locationCache = new Hashtable();

        // Iterate over the records to remove in memory
        for (int idx = 0; idx < removeRecords.length; idx++) {
            // Do the removal location first
            Resident removalRecord = removeRecords[idx];
            Location removalLocation = LocationEntityTypeManager.getCachedLocation(locationCache, removalRecord
                    .getCurrentLocation().getLocation());
            // The record is removed from its own fenced location first, before the residence that
            // preceded it is relinked.
            removalLocation.getFencedLocation(removalRecord.getCurrentLocation().getFencedLocationID())
                    .removeResident(removalRecord);

            // Now adjust the previous record if not -1
            ResidentID previousRecord = removalRecord.getPreviousLocation();
            // A previous link with no fenced location means the removed record was the first
            // residence. Nothing before it needs adjusting.
            if (previousRecord.getFencedLocation() != null) {
                // The previous record's resident is used when the link resolves to one. Otherwise
                // the fenced location is searched by the removed record's start date, animal and
                // type.
                Resident updatedResident = previousRecord.getResident();
                if (updatedResident != null) {
                    updatedResident = updatedResident.cloneResident();
                } // if
                else {
                    updatedResident = previousRecord.getFencedLocation().getResident(removalRecord.getStartDate(),
                            removalRecord.getAnimal(), removalRecord.getAnimalType());
                    if (updatedResident != null) {
                        // The link is redirected to the resident actually found, so the following
                        // update targets its real location.
                        previousRecord = updatedResident.getCurrentLocation();
                        updatedResident = updatedResident.cloneResident();
                        // We do a "proper clone" here.

                    } // if
                } // else
                if (updatedResident != null) {
                    // Whichever one we have, now set its end date and nextlocationID back to it's proper value
                    if (updatedResident.getEndDate().equals(removalRecord.getStartDate())) {
                        updatedResident.setEndDate(removalRecord.getEndDate().cloneDate());
                    } // if
                    // An empty ResidentID leaves the previous residence with no next link.
                    updatedResident.setNextLocation(new ResidentID());

                    // Now locate the previous location and update the resident for it
                    Location oldLocation = LocationEntityTypeManager.getCachedLocation(locationCache, previousRecord
                            .getLocation());
                    FencedLocation fencedLocation = oldLocation.getFencedLocation(previousRecord.getFencedLocationID());
                    // previousRecord.getResident() supplies the stored original as the lookup key,
                    // and updatedResident is its edited clone.
                    fencedLocation.updateResident(previousRecord.getResident(), updatedResident);

                } // if

            } // if
        } // for

        // Update the database for all affected records
        Enumeration locationIterator = locationCache.elements();
        DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory(
                "LocationCategory");
        Vector changedLocations = new Vector(locationCache.size());
        while (locationIterator.hasMoreElements()) {
            changedLocations.add(locationIterator.nextElement());
        } // while
        // All touched locations are saved together once every removal has been applied in memory.
        locationCategory.updateEntities(changedLocations);

    } // removeResidents( Resident[] )

    /**
     * Moves an animal to the location of the given resident record, fitting the record into the animal's existing
     * residence history and relinking its neighbours. Each affected Location is cloned and saved as it is changed.
     *
     * @param moveRecord
     *            The resident record describing the move.
     *
     * @throws EntityValidationException
     */
    public static final void moveResident(Resident moveRecord) throws EntityValidationException {
        DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory(
                "LocationCategory");

        Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(moveRecord.getAnimalId(),
                moveRecord.getResidentType());
        Resident prevRecord = null;
        Resident nextRecord = null;
        int foundIndex = -1;
        // Scan for the first residence whose end date is after the move's start date, or whose end
        // year is 0, which this code treats as a residence with no end yet. Because the history is
        // sorted, every residence before foundIndex ended on or before the move date. Example:
        // residences Jan 1–Mar 1 and Mar 1–(year 0), with a move on Feb 10, give foundIndex 0. A
        // move on Apr 1 gives foundIndex 1.
        for (int idx = 0; idx < residentHistory.length; idx++) {
            Resident currentRecord = residentHistory[idx];
            if ((currentRecord.getEndDate().isAfter(moveRecord.getStartDate()))
                    || (currentRecord.getEndDate().getYear() == 0)) {
                foundIndex = idx;
                break;
            } // if
        } // for

        // We found an index, and that means nextRecord is below
        if (foundIndex != -1) {
            // Work on a clone so the record held in the loaded Location stays untouched until
            // updateResident swaps the old copy for the new one.
            nextRecord = residentHistory[foundIndex].cloneResident();

            // If the date of this is before the start date of the one we just found
            if (nextRecord.getStartDate().isBefore(moveRecord.getStartDate())) {
                // Don't bother doing this as they are in the same place
                if ((!moveRecord.getCurrentLocation().getLocationID().equals(nextRecord.getCurrentLocation().getLocationID()))
                        || (!moveRecord.getCurrentLocation().getFencedLocationID().equals(nextRecord.getCurrentLocation()
                                .getFencedLocationID()))) {
                    // This is the common case: We are inserting this between two other objects.
                    Resident oldNextRecord = nextRecord.cloneResident();
                    // Order matters here. moveRecord must take nextRecord's old end date, and its
                    // next link on the following line, before nextRecord's own fields are
                    // overwritten. Otherwise the original values are lost. Example: next Jan
                    // 1–open and a move on Mar 1 give next Jan 1–Mar 1 and move Mar 1–open.
                    moveRecord.setEndDate(nextRecord.getEndDate().cloneDate());
                    nextRecord.setEndDate(moveRecord.getStartDate().cloneDate());
                    moveRecord.setNextLocation(nextRecord.getNextLocation().cloneResidentID());
                    nextRecord.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());
                    moveRecord.setPreviousLocation(nextRecord.getCurrentLocation().cloneResidentID());

                    // Now connect the nextNext. If it is an end node this doesn't apply
                    if ((oldNextRecord.getNextLocation() != null) && (oldNextRecord.getNextLocation().getResident() != null)) {
                        // This reads from oldNextRecord because nextRecord's next link has just
                        // been repointed at the moved-to location. Only the snapshot still names
                        // the residence that followed.
                        Resident endRecord = oldNextRecord.getNextLocation().getResident().cloneResident();
                        Resident oldEndRecord = endRecord.cloneResident();
                        endRecord.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
                        Location endLocation = (Location) endRecord.getCurrentLocation().getLocation().cloneEntity();
                        FencedLocation endFencedLocation = endLocation.getFencedLocation(endRecord.getCurrentLocation()
                                .getFencedLocationID());
                        // The unmodified snapshot identifies which stored resident to replace
                        // inside the fenced location.
                        endFencedLocation.updateResident(oldEndRecord, endRecord);

                        // Each Location is cloned, changed and saved on its own here. A failure
                        // part way through leaves the earlier saves in place.
                        locationCategory.updateEntity(endLocation);

                    } // if

                    // Now handle the nextRecord data
                    Location nextLocation = (Location) nextRecord.getCurrentLocation().getLocation().cloneEntity();
                    FencedLocation nextFencedLocation = nextLocation.getFencedLocation(nextRecord.getCurrentLocation()
                            .getFencedLocationID());
                    // oldNextRecord is the copy taken before the dates and links changed, so it
                    // matches the stored resident being replaced.
                    nextFencedLocation.updateResident(oldNextRecord, nextRecord);

                    locationCategory.updateEntity(nextLocation);

                    // Now do the insert. Don't bother for those going to -1
                    if (!moveRecord.getCurrentLocation().getLocationID().equals("-1")) {
                        Location location = (Location) moveRecord.getCurrentLocation().getLocation().cloneEntity();
                        FencedLocation fencedLocation = location.getFencedLocation(moveRecord.getCurrentLocation()
                                .getFencedLocationID());
                        fencedLocation.addResident(moveRecord);
                        locationCategory.updateEntity(location);
                    } // if
                } // if
            } // if
            else if (nextRecord.getStartDate().equals(moveRecord.getStartDate())) {
                // Typically this would mean a record was removed or deleted yet the animal retained it's place. We just need to store the end date and do it again.
                moveRecord.setEndDate(nextRecord.getEndDate());

                // Add it's record to the current location
                Location location = (Location) moveRecord.getCurrentLocation().getLocation().cloneEntity();
                FencedLocation fencedLocation = location.getFencedLocation(moveRecord.getCurrentLocation()
                        .getFencedLocationID());
                fencedLocation.addResident(moveRecord);
                locationCategory.updateEntity(location);

                // Remove this record from the old location it was assigned.
                location = (Location) nextRecord.getCurrentLocation().getLocation().cloneEntity();
                fencedLocation = location.getFencedLocation(nextRecord.getCurrentLocation().getFencedLocationID());
                fencedLocation.removeResident(nextRecord);
                locationCategory.updateEntity(location);

            } // else if
            else if (foundIndex != 0) {
                if ((moveRecord.getCurrentLocation().getLocationID().equals(nextRecord.getCurrentLocation().getLocationID()))
                        && (moveRecord.getCurrentLocation().getFencedLocationID().equals(nextRecord.getCurrentLocation()
                                .getFencedLocationID()))) {
                    Resident oldNextRecord = nextRecord.cloneResident();
                    nextRecord.setStartDate(moveRecord.getStartDate().cloneDate());

                    // Now handle the nextRecord data
                    Location nextLocation = (Location) nextRecord.getCurrentLocation().getLocation().cloneEntity();
                    FencedLocation nextFencedLocation = nextLocation.getFencedLocation(nextRecord.getCurrentLocation()
                            .getFencedLocationID());
                    nextFencedLocation.updateResident(oldNextRecord, nextRecord);

                    locationCategory.updateEntity(nextLocation);
                } // if
                else {
                    // This is the common case: We are inserting this between two other objects.
                    prevRecord = residentHistory[foundIndex - 1].cloneResident();
                    // Snapshots are taken before any setter runs, so updateResident can find the
                    // stored originals.
                    Resident oldPrevRecord = prevRecord.cloneResident();
                    Resident oldNextRecord = nextRecord.cloneResident();
                    prevRecord.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());
                    nextRecord.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
                    moveRecord.setPreviousLocation(prevRecord.getCurrentLocation().cloneResidentID());
                    moveRecord.setNextLocation(nextRecord.getCurrentLocation().cloneResidentID());
                    // The inserted residence ends exactly when the following one begins, which
                    // keeps the history free of gaps and overlaps.
                    moveRecord.setEndDate(nextRecord.getStartDate().cloneDate());

                    // Now handle the prevRecord data
                    Location prevLocation = (Location) prevRecord.getCurrentLocation().getLocation().cloneEntity();
                    FencedLocation prevFencedLocation = prevLocation.getFencedLocation(prevRecord.getCurrentLocation()
                            .getFencedLocationID());
                    prevFencedLocation.updateResident(oldPrevRecord, prevRecord);

                    locationCategory.updateEntity(prevLocation);

                    // Now handle the nextRecord data
                    Location nextLocation = (Location) nextRecord.getCurrentLocation().getLocation().cloneEntity();
                    FencedLocation nextFencedLocation = nextLocation.getFencedLocation(nextRecord.getCurrentLocation()
                            .getFencedLocationID());
                    nextFencedLocation.updateResident(oldNextRecord, nextRecord);

                    locationCategory.updateEntity(nextLocation);

                    // Now do the insert. Don't bother for those going to -1
                    if (!moveRecord.getCurrentLocation().getLocationID().equals("-1")) {
                        Location location = (Location) moveRecord.getCurrentLocation().getLocation().cloneEntity();
                        FencedLocation fencedLocation = location.getFencedLocation(moveRecord.getCurrentLocation()
                                .getFencedLocationID());
                        fencedLocation.addResident(moveRecord);
                        locationCategory.updateEntity(location);
                    } // if
                } // else
            } // else if
            else if ((moveRecord.getCurrentLocation().getLocationID().equals(nextRecord.getCurrentLocation().getLocationID()))
                    && (moveRecord.getCurrentLocation().getFencedLocationID().equals(nextRecord.getCurrentLocation()
                            .getFencedLocationID()))) {
                // This object is going in before this record, but they are form the same place. Just back up their start
                // time to match moveRecord.
                Resident oldNextRecord = nextRecord.cloneResident();
                // The move comes before the first residence and targets the same place, so that
                // residence simply starts earlier and no new record is added.
                nextRecord.setStartDate(moveRecord.getStartDate().cloneDate());

                // Now handle the nextRecord data
                Location nextLocation = (Location) nextRecord.getCurrentLocation().getLocation().cloneEntity();
                FencedLocation nextFencedLocation = nextLocation.getFencedLocation(nextRecord.getCurrentLocation()
                        .getFencedLocationID());
                nextFencedLocation.updateResident(oldNextRecord, nextRecord);

                locationCategory.updateEntity(nextLocation);

            } // if
            else {
                // This record goes in front of the first one in the history.
                Resident oldNextRecord = nextRecord.cloneResident();
                // The move is placed in front of the first residence in the history. There is no
                // previous record to relink, and the move ends at the old first start date.
                nextRecord.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
                moveRecord.setNextLocation(nextRecord.getCurrentLocation().cloneResidentID());
                moveRecord.setEndDate(nextRecord.getStartDate().cloneDate());

                // Now handle the nextRecord data
                Location nextLocation = (Location) nextRecord.getCurrentLocation().getLocation().cloneEntity();
                FencedLocation nextFencedLocation = nextLocation.getFencedLocation(nextRecord.getCurrentLocation()
                        .getFencedLocationID());
                nextFencedLocation.updateResident(oldNextRecord, nextRecord);

                locationCategory.updateEntity(nextLocation);

                // Now do the insert
                if (!moveRecord.getCurrentLocation().getLocationID().equals("-1")) {
                    Location location = (Location) moveRecord.getCurrentLocation().getLocation().cloneEntity();
                    FencedLocation fencedLocation = location.getFencedLocation(moveRecord.getCurrentLocation()
                            .getFencedLocationID());
                    fencedLocation.addResident(moveRecord);
                    locationCategory.updateEntity(location);
                } // if
            } // else
        } // if

        // If we didn't find a slot, there are two scenarios we might be inserting once at the end, or we could be
        // missing an event. If this animal is already at this location, just back up that events start. Otherwise make
        // a new event.
        else
        {
            // No residence ends after the move date, so the move goes after the whole history.
            // With an empty history the move is only stored.
            if (residentHistory.length > 0) {
                prevRecord = residentHistory[residentHistory.length - 1].cloneResident();
                if ((prevRecord.getCurrentLocation().getLocationID()
                        .equals(moveRecord.getCurrentLocation().getLocationID()))
                        && (prevRecord.getCurrentLocation().getFencedLocationID()
                                .equals(moveRecord.getCurrentLocation().getFencedLocationID()))
                        && (prevRecord.getEndDate().equals(moveRecord.getStartDate()))) {
                    Resident newPrevRecord = prevRecord.cloneResident();
                    // The end date is assigned without cloning, so both records share the same
                    // date object.
                    newPrevRecord.setEndDate(moveRecord.getEndDate());

                    // Now save it off
                    Location prevLocation = (Location) newPrevRecord.getCurrentLocation().getLocation().cloneEntity();
                    FencedLocation prevFencedLocation = prevLocation.getFencedLocation(newPrevRecord
                            .getCurrentLocation().getFencedLocationID());
                    // prevRecord is already an untouched clone, so it serves as the lookup key for
                    // the stored original.
                    prevFencedLocation.updateResident(prevRecord, newPrevRecord);

                    locationCategory.updateEntity(prevLocation);

                } // if
                else {
                    Resident newPrevRecord = prevRecord.cloneResident();
                    newPrevRecord.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());

                    // Now save it off
                    Location prevLocation = (Location) newPrevRecord.getCurrentLocation().getLocation().cloneEntity();
                    FencedLocation prevFencedLocation = prevLocation.getFencedLocation(newPrevRecord
                            .getCurrentLocation().getFencedLocationID());
                    prevFencedLocation.updateResident(prevRecord, newPrevRecord);

                    locationCategory.updateEntity(prevLocation);
                    // The back link is set after the previous record is saved, but before the move
                    // is added, so the stored move carries it.
                    moveRecord.setPreviousLocation(newPrevRecord.getCurrentLocation().cloneResidentID());

                    // Now save off the move record
                    if (!moveRecord.getCurrentLocation().getLocationID().equals("-1")) {
                        Location location = (Location) moveRecord.getCurrentLocation().getLocation().cloneEntity();
                        FencedLocation fencedLocation = location.getFencedLocation(moveRecord.getCurrentLocation()
                                .getFencedLocationID());
                        fencedLocation.addResident(moveRecord);
                        locationCategory.updateEntity(location);
                    } // if

                } // else
            } // if
            else {
                // Don't bother for those going to -1
                if (!moveRecord.getCurrentLocation().getLocationID().equals("-1")) {
                    Location location = (Location) moveRecord.getCurrentLocation().getLocation().cloneEntity();
                    FencedLocation fencedLocation = location.getFencedLocation(moveRecord.getCurrentLocation()
                            .getFencedLocationID());
                    fencedLocation.addResident(moveRecord);
                    locationCategory.updateEntity(location);
                } // if
            } // else

        } // else

    } // moveResident( Resident )

    /**
     * Moves several animals at once, like moveResident. The affected Locations are cached and saved together at the
     * end.
     *
     * @param moveRecords
     *            The resident records describing the moves.
     * @return The records which could not be processed.
     *
     * @throws EntityValidationException
     */
    public static final SortedVector moveResidents(Resident[] moveRecords) throws EntityValidationException {
        // Records that throw are collected here, and processing continues with the next record.
        // The returned vector holds the input records that failed.
        SortedVector errors = new SortedVector();
        // All edits in the batch go into one clone per location id, so several moves touching the
        // same location build on each other. Changes made by a record before it threw stay in the
        // cache and are saved with the rest.
        Hashtable locationCache = new Hashtable();

        for (int idx = 0; idx < moveRecords.length; idx++) {
            try {
                Resident moveRecord = moveRecords[idx];
                // The history is read from the stored data on each pass. It does not include edits
                // made to cached clones by earlier records in the same batch.
                Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(moveRecord
                        .getAnimalId(), moveRecord.getResidentType());
                Resident prevRecord = null;
                Resident nextRecord = null;
                int foundIndex = -1;
                for (int idx2 = 0; idx2 < residentHistory.length; idx2++) {
                    Resident currentRecord = residentHistory[idx2];
                    if ((currentRecord.getEndDate().isAfter(moveRecord.getStartDate()))
                            || (currentRecord.getEndDate().getYear() == 0)) {
                        foundIndex = idx2;
                        break;
                    } // if
                } // for

                // We found an index, and that means nextRecord is below
                if (foundIndex != -1) {
                    nextRecord = residentHistory[foundIndex].cloneResident();

                    // If the date of this is before the start date of the one we just found
                    if (nextRecord.getStartDate().isBefore(moveRecord.getStartDate())) {
                        // Don't bother doing this as they are in the same place
                        if ((!moveRecord.getCurrentLocation().getLocationID().equals(nextRecord.getCurrentLocation().getLocationID()))
                                || (!moveRecord.getCurrentLocation().getFencedLocationID().equals(nextRecord
                                        .getCurrentLocation().getFencedLocationID()))) {
                            // This is the common case: We are inserting this between two other objects.
                            Resident oldNextRecord = nextRecord.cloneResident();
                            // This call only makes sure nextRecord's location is cached before the
                            // links are changed. Its result is fetched again further down.
                            LocationEntityTypeManager.getCachedLocation(locationCache, nextRecord.getCurrentLocation()
                                    .getLocation());
                            moveRecord.setEndDate(nextRecord.getEndDate().cloneDate());
                            nextRecord.setEndDate(moveRecord.getStartDate().cloneDate());
                            // This follows the same ordering rule as the single-record version.
                            // moveRecord copies nextRecord's end date and next link before they
                            // are overwritten.
                            moveRecord.setNextLocation(nextRecord.getNextLocation().cloneResidentID());
                            nextRecord.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());
                            moveRecord.setPreviousLocation(nextRecord.getCurrentLocation().cloneResidentID());

                            // Now connect the nextNext. If it is an end node this doesn't apply
                            if ((oldNextRecord.getNextLocation() != null)
                                    && (oldNextRecord.getNextLocation().getResident() != null)) {
                                Resident endRecord = oldNextRecord.getNextLocation().getResident().cloneResident();
                                Resident oldEndRecord = endRecord.cloneResident();
                                endRecord.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
                                Location endLocation = LocationEntityTypeManager.getCachedLocation(locationCache,
                                        endRecord.getCurrentLocation().getLocation());
                                FencedLocation endFencedLocation = endLocation.getFencedLocation(endRecord
                                        .getCurrentLocation().getFencedLocationID());
                                endFencedLocation.updateResident(oldEndRecord, endRecord);
                            } // if

                            // Now handle the nextRecord data
                            Location nextLocation = LocationEntityTypeManager.getCachedLocation(locationCache,
                                    nextRecord.getCurrentLocation().getLocation());
                            FencedLocation nextFencedLocation = nextLocation.getFencedLocation(nextRecord
                                    .getCurrentLocation().getFencedLocationID());
                            nextFencedLocation.updateResident(oldNextRecord, nextRecord);

                            // Now do the insert. Don't bother for those going to -1
                            if (!moveRecord.getCurrentLocation().getLocationID().equals("-1")) {
                                Location location = LocationEntityTypeManager.getCachedLocation(locationCache,
                                        moveRecord.getCurrentLocation().getLocation());
                                FencedLocation fencedLocation = location.getFencedLocation(moveRecord
                                        .getCurrentLocation().getFencedLocationID());
                                fencedLocation.addResident(moveRecord);
                            } // if
                        } // if
                    } // if
                    else if (nextRecord.getStartDate().equals(moveRecord.getStartDate())) {
                        // Typically this would mean a record was removed or deleted yet the animal retained it's
                        // place. We just need to store the end date and do it again.
                        moveRecord.setEndDate(nextRecord.getEndDate());

                        // Add it's record to the current location
                        Location location = LocationEntityTypeManager.getCachedLocation(locationCache, moveRecord
                                .getCurrentLocation().getLocation());
                        FencedLocation fencedLocation = location.getFencedLocation(moveRecord.getCurrentLocation()
                                .getFencedLocationID());
                        fencedLocation.addResident(moveRecord);

                        // Remove this record from the old location it was assigned.
                        location = LocationEntityTypeManager.getCachedLocation(locationCache, nextRecord
                                .getCurrentLocation().getLocation());
                        fencedLocation = location.getFencedLocation(nextRecord.getCurrentLocation()
                                .getFencedLocationID());
                        // The add and the remove can hit the same cached Location. Both changes
                        // end up on that one clone.
                        fencedLocation.removeResident(nextRecord);

                    } // else if
                    else if (foundIndex != 0) {
                        if ((moveRecord.getCurrentLocation().getLocationID().equals(nextRecord.getCurrentLocation()
                                .getLocationID()))
                                && (moveRecord.getCurrentLocation().getFencedLocationID().equals(nextRecord
                                        .getCurrentLocation().getFencedLocationID()))) {
                            Resident oldNextRecord = nextRecord.cloneResident();
                            nextRecord.setStartDate(moveRecord.getStartDate().cloneDate());

                            // Now handle the nextRecord data
                            Location nextLocation = LocationEntityTypeManager.getCachedLocation(locationCache,
                                    nextRecord.getCurrentLocation().getLocation());
                            FencedLocation nextFencedLocation = nextLocation.getFencedLocation(nextRecord
                                    .getCurrentLocation().getFencedLocationID());
                            nextFencedLocation.updateResident(oldNextRecord, nextRecord);

                        } // if
                        else {
                            // This is the common case: We are inserting this between two other objects.
                            prevRecord = residentHistory[foundIndex - 1].cloneResident();
                            Resident oldPrevRecord = prevRecord.cloneResident();
                            Resident oldNextRecord = nextRecord.cloneResident();
                            prevRecord.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());
                            nextRecord.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
                            moveRecord.setPreviousLocation(prevRecord.getCurrentLocation().cloneResidentID());
                            moveRecord.setNextLocation(nextRecord.getCurrentLocation().cloneResidentID());
                            moveRecord.setEndDate(nextRecord.getStartDate().cloneDate());

                            // Now handle the prevRecord data
                            Location prevLocation = LocationEntityTypeManager.getCachedLocation(locationCache,
                                    prevRecord.getCurrentLocation().getLocation());
                            FencedLocation prevFencedLocation = prevLocation.getFencedLocation(prevRecord
                                    .getCurrentLocation().getFencedLocationID());
                            prevFencedLocation.updateResident(oldPrevRecord, prevRecord);

                            // Now handle the nextRecord data
                            Location nextLocation = LocationEntityTypeManager.getCachedLocation(locationCache,
                                    nextRecord.getCurrentLocation().getLocation());
                            FencedLocation nextFencedLocation = nextLocation.getFencedLocation(nextRecord
                                    .getCurrentLocation().getFencedLocationID());
                            nextFencedLocation.updateResident(oldNextRecord, nextRecord);

                            // Now do the insert. Don't bother for those going to -1
                            if (!moveRecord.getCurrentLocation().getLocationID().equals("-1")) {
                                Location location = LocationEntityTypeManager.getCachedLocation(locationCache,
                                        moveRecord.getCurrentLocation().getLocation());
                                FencedLocation fencedLocation = location.getFencedLocation(moveRecord
                                        .getCurrentLocation().getFencedLocationID());
                                fencedLocation.addResident(moveRecord);
                            } // if
                        } // else
                    } // else if
                    else if ((moveRecord.getCurrentLocation().getLocationID().equals(nextRecord.getCurrentLocation()
                            .getLocationID()))
                            && (moveRecord.getCurrentLocation().getFencedLocationID().equals(nextRecord.getCurrentLocation()
                                    .getFencedLocationID()))) {
                        // This object is going in before this record, but they are form the same place. Just back up
                        // their start time to match moveRecord.
                        Resident oldNextRecord = nextRecord.cloneResident();
                        nextRecord.setStartDate(moveRecord.getStartDate().cloneDate());

                        // Now handle the nextRecord data
                        Location nextLocation = LocationEntityTypeManager.getCachedLocation(locationCache, nextRecord
                                .getCurrentLocation().getLocation());
                        FencedLocation nextFencedLocation = nextLocation.getFencedLocation(nextRecord
                                .getCurrentLocation().getFencedLocationID());
                        nextFencedLocation.updateResident(oldNextRecord, nextRecord);
                    } // if
                    else {
                        // This record goes in front of the first one in the history.
                        Resident oldNextRecord = nextRecord.cloneResident();
                        nextRecord.setPreviousLocation(moveRecord.getCurrentLocation().cloneResidentID());
                        moveRecord.setNextLocation(nextRecord.getCurrentLocation().cloneResidentID());
                        moveRecord.setEndDate(nextRecord.getStartDate().cloneDate());

                        // Now handle the nextRecord data
                        Location nextLocation = LocationEntityTypeManager.getCachedLocation(locationCache, nextRecord
                                .getCurrentLocation().getLocation());
                        FencedLocation nextFencedLocation = nextLocation.getFencedLocation(nextRecord
                                .getCurrentLocation().getFencedLocationID());
                        nextFencedLocation.updateResident(oldNextRecord, nextRecord);

                        // Now do the insert
                        if (!moveRecord.getCurrentLocation().getLocationID().equals("-1")) {
                            Location location = LocationEntityTypeManager.getCachedLocation(locationCache, moveRecord
                                    .getCurrentLocation().getLocation());
                            FencedLocation fencedLocation = location.getFencedLocation(moveRecord.getCurrentLocation()
                                    .getFencedLocationID());
                            fencedLocation.addResident(moveRecord);
                        } // if
                    } // else
                } // if

                // If we didn't find a slot, there are two scenarios we might be inserting once at the end, or we could
                // be missing an event. If this animal is already at this location, just back up that events start.
                // Otherwise make a new event.
                else
                {
                    if (residentHistory.length > 0) {
                        prevRecord = residentHistory[residentHistory.length - 1].cloneResident();
                        if ((prevRecord.getCurrentLocation().getLocationID()
                                .equals(moveRecord.getCurrentLocation().getLocationID()))
                                && (prevRecord.getCurrentLocation().getFencedLocationID()
                                        .equals(moveRecord.getCurrentLocation().getFencedLocationID()))
                                && (prevRecord.getEndDate().equals(moveRecord.getStartDate()))) {
                            Resident newPrevRecord = prevRecord.cloneResident();
                            newPrevRecord.setEndDate(moveRecord.getEndDate());

                            // Now save it off
                            Location prevLocation = LocationEntityTypeManager.getCachedLocation(locationCache,
                                    newPrevRecord.getCurrentLocation().getLocation());
                            FencedLocation prevFencedLocation = prevLocation.getFencedLocation(newPrevRecord
                                    .getCurrentLocation().getFencedLocationID());
                            prevFencedLocation.updateResident(prevRecord, newPrevRecord);

                        } // if
                        else {
                            Resident newPrevRecord = prevRecord.cloneResident();
                            newPrevRecord.setNextLocation(moveRecord.getCurrentLocation().cloneResidentID());

                            // Now save it off
                            Location prevLocation = LocationEntityTypeManager.getCachedLocation(locationCache,
                                    newPrevRecord.getCurrentLocation().getLocation());
                            FencedLocation prevFencedLocation = prevLocation.getFencedLocation(newPrevRecord
                                    .getCurrentLocation().getFencedLocationID());
                            prevFencedLocation.updateResident(prevRecord, newPrevRecord);
                            moveRecord.setPreviousLocation(newPrevRecord.getCurrentLocation().cloneResidentID());

                            // Now save off the move record
                            if (!moveRecord.getCurrentLocation().getLocationID().equals("-1")) {
                                Location location = LocationEntityTypeManager.getCachedLocation(locationCache,
                                        moveRecord.getCurrentLocation().getLocation());
                                FencedLocation fencedLocation = location.getFencedLocation(moveRecord
                                        .getCurrentLocation().getFencedLocationID());
                                fencedLocation.addResident(moveRecord);
                            } // if
                        } // else
                    } // if
                    else {
                        // Don't bother for those going to -1
                        if (!moveRecord.getCurrentLocation().getLocationID().equals("-1")) {
                            Location location = LocationEntityTypeManager.getCachedLocation(locationCache, moveRecord
                                    .getCurrentLocation().getLocation());
                            FencedLocation fencedLocation = location.getFencedLocation(moveRecord.getCurrentLocation()
                                    .getFencedLocationID());
                            fencedLocation.addResident(moveRecord);
                        } // if
                    } // else
                } // else
            } catch (Throwable exc) {
                // Throwable is caught, so even runtime errors in one record do not stop the batch.
                errors.addSortedElement(moveRecords[idx]);
            } // catch
        } // for

        // Update the database for all affected records
        Enumeration locationIterator = locationCache.elements();
        DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory(
                "LocationCategory");
        Vector changedLocations = new Vector(locationCache.size());
        while (locationIterator.hasMoreElements()) {
            changedLocations.add(locationIterator.nextElement());
        } // while
        // One bulk update is made after the loop. Nothing is written for this batch until every
        // record has been tried.
        locationCategory.updateEntities(changedLocations);

        return errors;
    } // moveResidents( Resident[] )

    /**
     * Returns a FeedSummary for every feed application event that happened in a fenced location while the animal was
     * resident there.
     *
     * @param animalId The animal whose feeding history is wanted
     * @param animalType The type of the animal
     * @return The feed summaries
     */
    public static FeedSummary[] getFeedingHistoryForAnimal(String animalId, String animalType) {
        Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(animalId, animalType);
        // The vector starts at 25 and grows by 25 as summaries are added.
        Vector results = new Vector(25, 25);
        for (int idx = 0; idx < residentHistory.length; idx++) {
            // Only feed events inside each residence's start and end window are included. Each
            // event is paired with the residence it happened during.
            FencedLocationEvent[] events = residentHistory[idx].getCurrentLocation().getFencedLocation().getEvents(
                    FeedApplicationEvent.class, residentHistory[idx].getStartDate(),
                    residentHistory[idx].getEndDate());
            for (int idx2 = 0; idx2 < events.length; idx2++) {
                FeedSummary summaryRecord = new FeedSummary();
                summaryRecord.setEvent((FeedApplicationEvent) events[idx2]);
                summaryRecord.setResident(residentHistory[idx]);
                results.add(summaryRecord);
            } // for
        } // for

        // Build the results array, copy and return
        FeedSummary[] result = new FeedSummary[results.size()];
        results.copyInto(result);
        return result;

    } // getFeedingHistoryForAnimal( String, String )

    /**
     * Gets the requested Location out of the table if it's already there. If not, a clone of the given location is
     * put into the table and returned.
     *
     * @param table
     *            The table to look up the location in, keyed by unique id.
     * @param location
     *            The desired location.
     *
     * @return The cached copy of the location.
     */
    private static Location getCachedLocation(Hashtable table, Location location) {
        // First look into the table
        if (table.get(location.getUniqueId()) != null) {
            // This returns the clone already holding earlier edits from this batch.
            return (Location) table.get(location.getUniqueId());
        } // if

        // If we are here then this wasn't in the table, load it up and into the table
        Location newLocation = (Location) location.cloneEntity();
        // This stores under the clone's unique id, which the lookup above uses as the key.
        table.put(newLocation.getUniqueId(), newLocation);
        return newLocation;
    } // getCachedLocation( Hashtable, Location )

    /**
     * Call this on process startup to remove any obsolete children that might be lying out there
     */
    public static boolean cleanUpResidents() throws EntityValidationException {
        boolean result = false;
        java.util.Enumeration locationIDs = RanchManagerDataModel.getInstance()
                .retrieveDataCategory("LocationCategory").getEntityIds();
        while (locationIDs.hasMoreElements()) {
            Location location = (Location) RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("LocationCategory").loadEntity((String) locationIDs.nextElement());

            // Clean up a cloned object, then save it only if something changed.
            if (location != null) {
                // Changes are made on a clone, so the loaded entity is untouched unless the clone
                // is saved.
                location = (Location) location.cloneEntity();
                // A save happens only when the cleanup reports a change. The method returns true
                // if any location was saved.
                if (location.cleanUpResidents()) {
                    RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").updateEntity(
                            location);
                    result = true;
                } // if
            } // if
        } // while

        // Return the boolean result
        return result;

    } // cleanUpResidents()

    /******************************************************************************************************************************************************************************************************/
    /*                                                                                                               FOR EXPORT                                                                                                               */
    /******************************************************************************************************************************************************************************************************/
    /**
     * Return the objects XML tag here. This is only used for not in place entities BUT needs to be supported for all.
     *
     * @return The string
     */
    public String getEntityXMLTag() {
        // This is the XML element name used for locations when exporting.
        return "Location";
    } // getEntityXMLTag()

    /**
     * When xml encoding we sometimes need to know what external files are referenced. That way we can retreive them.
     * Each entity imlpementation must append any image file names it uses to this vector. ie.
     * AnimalImages/Picture1234.jpg. Only called on save.
     *
     * @param list
     *            The super set to add to
     */
    public void appendImageNames(Vector<String> list) {
    } // appendImageNames( Vector )

    /**
     * This method is just like appendImageNames except for during export.
     *
     * @param list
     *            The super set to add to
     * @see #appendImageNames(Vector)
     */
    public void appendMissingImageNames(Vector<String> list) {
    } // appendMissingImageNames( Vector )

    /**
     * A default instance exists from construction, so getPresentationDetails returns non-null
     * before any setter runs.
     */
    protected LocationPresentationDetails m_presentationDetails = new LocationPresentationDetails();

    // Created on first request for beef animal extensions
    protected EditorExtension[] m_beefEditorExtensions = null;

} // LocationEntityTypeManager
