package com.renriRo.ranchManager.data.swineBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swine.purebred.PurebredData;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.swine.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.swine.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.swineBreed.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * The entity type manager for Breeds.
 *
 */
public class BreedEntityTypeManager implements EntityTypeManager {
	
	// errors
	public static final int ERROR_NAME_REQUIRED = 301;
	/**
	 * Codes in the 300s tag breed validation failures; callers receive them through
	 * EntityValidationException.
	 */
	public static final int ERROR_REFERENCE_COUNT_NOT_ZERO = 302;
	public static final int ERROR_INVALID_WEANING_PERIOD = 303;
	public static final int ERROR_INVALID_YEARLING_PERIOD = 304;
	public static final int ERROR_INVALID_GESTATION_PERIOD = 305;
	public static final int ERROR_NAME_ALREADY_EXISTS = 306;
	public static final int ERROR_REG_NO_1_NAME_REQUIRED = 307;
	public static final int ERROR_REG_NO_2_NAME_REQUIRED = 308;
	public static final int ERROR_REG_NO_3_NAME_REQUIRED = 309;
	public static final int ERROR_REG_NO_4_NAME_REQUIRED = 310;
	public static final int ERROR_UNIQUE_ID_MINUS_ONE = 311;
	public static final int ERROR_CANT_DELETE_ON_CHILD = 312;
	
	/**
	 * Get the XML tag used for entities of this type.
	 * @return String - the XML tag.
	 **/
	public String getEntityXMLTag() {
		return "SwineBreed";
	}
	
	/**
	 * Get the name assigned to a specific attribute fetchable through this
	 * Entity type manager.  Not used for this type manager.
	 * @param columnID - the column ID assigned to an attribute.
	 * @return String - null.
	 **/
	public String getAttributeName(int columnID) {
		return null;
	}
	
	/**
	 * Get the type assigned to a specific attribute fetchable through this
	 * Entity type manager.  Not used for this type manager.
	 * @param columnID - the column ID assigned to an attribute.
	 * @return int - zero.
	 **/
	public int getAttributeType(int columnID) {
		return 0;
	}
	
	/**
	 * Get a vector of available attributes.  Not used for this type manager.
	 * @return SortedVector - null.
	 **/
	public SortedVector getAvailableAttributes() {
		return null;
	}
	
	/**
	 * Get the current PresentationDetails version number.
	 * @return long - the version.
	 **/
	public long getPresentationDetailsVersion() {
		return 2;
	}
	
	/**
	 * Get a string identifying this type.
	 * @return String - empty string.
	 **/
	public String getTypeString() {
		return "";
	}
	
	/**
	 * Filter against the DataCategory.  Not used for this type manager.
	 * @param entities - the filtered enumeration.
	 **/
	public void filterDataCategory(java.util.Enumeration entities) {
		
	}
	
	/**
	 * Validate a SwineBreed.
	 * @throws EntityValidationException
	 **/
	public void validateEntity(Entity entity) throws EntityValidationException {
		Breed breed = (Breed)entity;
		// Checks run in a fixed order and only the first failure is thrown, so a breed missing
		// both name and weaning period reports only the name.
		if (breed.getName() == null || breed.getName().equals("")) {
			throw new EntityValidationException(ERROR_NAME_REQUIRED, "Name required.");
		}
		// The four registration-number labels are trimmed before the check, so a label of blanks
		// is rejected, while the name itself is not trimmed.
		if (breed.getRegNo1Name() == null || breed.getRegNo1Name().trim().equals("")) {
			throw new EntityValidationException(ERROR_REG_NO_1_NAME_REQUIRED, "Reg. No. 1 Name required.");
		}
		if (breed.getRegNo2Name() == null || breed.getRegNo2Name().trim().equals("")) {
			throw new EntityValidationException(ERROR_REG_NO_2_NAME_REQUIRED, "Reg. No. 2 Name required.");
		}
		if (breed.getRegNo3Name() == null || breed.getRegNo3Name().trim().equals("")) {
			throw new EntityValidationException(ERROR_REG_NO_3_NAME_REQUIRED, "Reg. No. 3 Name required.");
		}
		if (breed.getRegNo4Name() == null || breed.getRegNo4Name().trim().equals("")) {
			throw new EntityValidationException(ERROR_REG_NO_4_NAME_REQUIRED, "Reg. No. 4 Name required.");
		}
		// Periods are whole numbers with inclusive bounds: 14 and 365 pass, 13 and 366 fail.
		if ((breed.getWeaningPeriod() < 14) || (breed.getWeaningPeriod() > 365) ) {
			throw new EntityValidationException(ERROR_INVALID_WEANING_PERIOD, "Invalid Weaning Period.");
		}
		if ((breed.getYearlingPeriod() < 300) || (breed.getYearlingPeriod() > 450) ) {
			throw new EntityValidationException(ERROR_INVALID_YEARLING_PERIOD, "Invalid Yearling Period.");
		}
		if ((breed.getGestationPeriod() < 80) || (breed.getGestationPeriod() > 400) ) {
			throw new EntityValidationException(ERROR_INVALID_GESTATION_PERIOD, "Invalid Gestation Period.");
		}
		// The name-uniqueness check runs last, after all field checks have passed.
		DataCategory dataCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory");
		String existingID = dataCategory.lookupIDByEntity(breed);
		// "-1" means no breed matches; a match whose ID equals this breed's own ID is the breed
		// itself being saved again, not a duplicate.
		if (!existingID.equals("-1") && !existingID.equals(breed.getUniqueId())) {
			throw new EntityValidationException(ERROR_NAME_ALREADY_EXISTS, "Name already exists.");
		}
	}
	
	/**
	 * Validate a SwineBreed's addition to a DataCategory.
	 * @param entity - the SwineBreed.
	 * @throws EntityValidationException
	 **/
	public void validateEntityAddition(Entity entity) throws EntityValidationException {
		String uniqueID = entity.getUniqueId();
		// A new breed must already have an ID assigned, as forceDelete does with
		// getNextSequenceNumber before addEntity.
		if (uniqueID.equals("-1")) {
			throw new EntityValidationException(ERROR_UNIQUE_ID_MINUS_ONE, "Unique ID cannot be -1 for a new entity");
		}
	}
	
	/**
	 * Validate deletion of a SwineBreed from a DataCategory. 
	 * @param entity - the SwineBreed.
	 * @throws EntityValidationException
	 **/
	public void validateEntityRemoval(Entity entity) throws EntityValidationException {
		int ReferenceCount = entity.getCount();
		// A breed still referenced by any entity cannot be removed; forceDelete exists to move
		// those references elsewhere first.
		if (ReferenceCount != 0) {
			throw new EntityValidationException(ERROR_REFERENCE_COUNT_NOT_ZERO, "Reference count not zero.");
		}
        DataCategory dataCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory");
        // Even with no references, the category may refuse the delete on this device, which is
        // reported as a child-device refusal.
        boolean canDelete = dataCategory.canDeleteEntityFromDevice(entity.getUniqueId());
        if (!canDelete) {
        	throw new EntityValidationException(ERROR_CANT_DELETE_ON_CHILD, "Cannot delete parent entity from Child device.");
        }		
	}
	
	/**
	 * Not used by this type manager.
	 * @param entity - the entity.
	 **/
	public void entityPreCreated(ParentEntity entity) {
		
	}
	
	/**
	 * Decrement the references of the previous entity and increment those of the new one.
	 * @param entity - the new SwineBreed.
	 * @param originalEntity = the old SwineBreed.
	 * @throws EntityValidationException
	 **/
	public void postUpdateEntity(Entity entity, Entity originalEntity) throws EntityValidationException {
		// Reference-count changes are bookkeeping, so change recording is switched off and the
		// previous setting is restored in finally, even if a cast or update throws.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		try {
			((ParentEntity)originalEntity).decrementReferencedEntities();
			((ParentEntity)entity).incrementReferencedEntities();
		} 
		finally {
			// Restoring the returned old state, rather than forcing false, keeps this correct when
			// called inside an outer ignore-changes block.
			ChangeHistory.setIgnoreChanges(oldCHState);			
		}
	}
	
	/**
	 * Decrement the references of the entity.
	 * @param entity - the SwineBreed.
	 * @throws EntityValidationException
	 **/
	public void postDeleteEntity(Entity entity) throws EntityValidationException {
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		try {
			((ParentEntity)entity).decrementReferencedEntities();
		} 
		finally {
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}
	
	/**
	 * Increment the references of the entity.
	 * @param entity - the SwineBreed.
	 * @throws EntityValidationException
	 **/
	public void postAddEntity(Entity entity) throws EntityValidationException {
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		try {
			((ParentEntity)entity).incrementReferencedEntities();
		} 
		finally {
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}
	
	/**
	 * Append the names of any support images that must be sychronized to a child device.
	 * Not used by this type manager.
	 * @param imageNames - the list to append to.
	 **/
	public void appendImageNames(Vector<String> imageNames) {
		
	}
	
	/**
	 * Append the names of any missing images to a synch operation.  Not used
	 * by this type manager.
	 * @param imageNames - the list to append to.
	 **/
	public void appendMissingImageNames(Vector<String> imageNames) {
		
	}
	
	/**
	 * Determine whether all entities for this DataCategory should be cached.
	 * @return boolean - true if all entities should be cached, false otherwise.
	 **/
	public boolean isCacheAllEnabled() {
		return false;
	}
	
	/**
	 * Get the default size for the entity cache.
	 * @return int - the size.
	 **/
	public int getEntityCacheSize() {
		return 50;
	}
	
	/**
	 * Get the timeout interval used to shift entities out of the cache.
	 * @return long - the timeout.
	 **/
	public long getEntityTimeoutInterval() {
		return 5000;
	}
	
	/**
	 * Get the PresentationDetails.
	 * @return PresentationDetails.
	 **/
	public PresentationDetails getPresentationDetails() {
		return m_presentationDetails;
	}
	
	/**
	 * Set the PresentationDetails.
	 * @param PresentationDetails.
	 **/
	public void setPresentationDetails(PresentationDetails presentationDetails) {
		m_presentationDetails = (BreedPresentationDetails)presentationDetails;
	}
	
	/**
	 * Instantiate a new PresentationDetails.
	 * @return PresentationDetails.
	 **/
	public PresentationDetails instantiatePresentationDetails() {
		// Replaces the held details with a fresh instance each call and returns that same
		// instance.
		m_presentationDetails = new BreedPresentationDetails();
		return m_presentationDetails;
	}
	
	/**
	 * Convert Purebred Types for an Entity from an original Purebred module.
	 * @param entity - the Breed.
	 * @param originalPurebredModule - name of the original Purebred module.
	 **/
	public void convertPurebredTypes(Breed entity, String originalPurebredModule) {
		PurebredManager newManager = entity.getPurebredManager();
		PurebredManager oldManager = null;
		try {
			// A loaded class that is not a PurebredManager falls back to the default manager; any
			// other failure to load or build it is fatal (code 1008).
			oldManager = (PurebredManager)Class.forName(originalPurebredModule).newInstance();
		} catch (ClassCastException exc) {
			oldManager = new DefaultPurebredManager();
		} catch (Throwable exc) {
			throw new RanchManagerSystemException(1008, "Failed to load class: " + originalPurebredModule);
		}
		
		// Conversion is done through each manager's default form: old data goes to default, then
		// default into the new manager's type.
		LogService.info(this, "Converting Purebred data, from: " + oldManager.getClass().getName() + ", to: " + newManager.getClass().getName() + ".");
		
		int errorCount = 0;
		int animalsAffected = 0;
		int successfulConversions = 0;

		DataCategory animals = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory");
		// Every animal is visited, not only those of this breed, so animalsAffected counts all
		// animals scanned.
		Enumeration animalIds = animals.getEntityIds();
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_CONVERTING_BREEDS"));
		progressModel.setValue(0);
		progressModel.setMinimum(0);

		// The bar's maximum is the animal count; the value is set only on every tenth animal, so
		// e.g. 25 animals show 10 and 20 before the reset.
		progressModel.setMaximum(animals.getCount());
		int count = 1;
		while (animalIds.hasMoreElements()) {
			animalsAffected++;
			String entID = (String)animalIds.nextElement();
			SwineAnimal currentAnimal = (SwineAnimal)animals.loadEntity(entID);
			Breed currentBreed = currentAnimal.getBreed();
			// Animals with no breed, or another breed, are skipped but still counted for progress.
			if ((currentBreed != null) && Objects.equals(currentBreed.getUniqueId(), entity.getUniqueId())) {
				try {
					PurebredData oldData = currentAnimal.getPurebredData();
					PurebredData newData = newManager.createPurebredData();
					newData.convertFromDefault(oldData.convertToDefault());
					currentAnimal.setPurebredData(newData);
					animals.updateEntity(currentAnimal);
					successfulConversions++;
				} catch (Throwable exc) {
					errorCount++;
					LogService.error(this, exc, "Could not convert purebred data for animal: " + currentAnimal.getUniqueId() + ".");
				}
			}
			if ((count % 10) == 0) {
				progressModel.setValue(count++);
			} else {
				count++;
			}
		}
		// The bar and status text are cleared after the loop whatever the error count.
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
		LogService.info(this, "Purebred conversion completed. " + successfulConversions + " animals were converted out of a total of " + animalsAffected + ", with " + errorCount + " errors.");
		
	}
	
	/**
	 * Replace references to a Breed in the swine animals with the "Unknown" Breed,
	 * creating that Breed if it does not exist yet.
	 * @param oldEntityUniqueID - the id of the Breed being deleted.
	 * @throws EntityValidationException
	 **/
	public void forceDelete(String oldEntityUniqueID) throws EntityValidationException {
		DataCategory breeds = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory");
		// A throwaway breed named "Unknown" is used only as a lookup key for an existing breed of
		// that name.
		Breed unknown = new Breed();
		unknown.setName("Unknown");
		String unknownID = breeds.lookupIDByEntity(unknown);
		if (unknownID.equals("-1")) {
			// No "Unknown" breed exists yet, so one is added with the next sequence number, which
			// also satisfies validateEntityAddition.
			unknown.setUniqueId(breeds.getNextSequenceNumber());
			breeds.addEntity(unknown);
		} else {
			unknown.setUniqueId(unknownID);
		}
		// All animals pointing at the deleted breed are repointed to the "Unknown" breed's ID.
		RanchManagerDataModel.getInstance().retrieveDataCategory("SwineAnimalCategory").removeReferencesFromChangedEntities(
				"SwineBreedCategory", oldEntityUniqueID, unknown.getUniqueId());	
	}
	
	/**
	 * Determine whether this type has calendar events.
	 * @return boolean - true if it does, false otherwise.
	 **/
	public boolean supportsCalendarEvents() {
		return false;
	}
	
	/**
	 * Get any EditorExtensions.
	 * @return EditorExtension[] - the extensions.
	 **/
	public EditorExtension[] getEditorExtensions(String originatingComponentID) {
		return new EditorExtension[0];
	}
	
	/**
	 * Get any CategoryExtensions.
	 * @return CategoryExtension[] - the extensions.
	 **/
	public CategoryExtension[] getCategoryExtensions(String originatingComponentID) {
		return new CategoryExtension[0];
	}
	
	/**
	 * Update the display name of an entity.
	 * @param entity - the entity to update.
	 * @param displayName - the new display name.
	 **/
	public void updateDisplayName(com.renriRo.ranchManager.data.model.ParentEntity entity, java.lang.String displayName) {
		// Only the name changes; no validation or change record is made here.
		Breed originalEntity = (Breed)entity;
		originalEntity.setName(displayName);
	}
	
	/**
	 * Get the version of the BreedEntityTypeManager.
	 * @return long - the version.
	 **/
	public long getVersion() {
		return 6;
	}
	
	/**
	 * A details object exists from construction, so getPresentationDetails is never null before
	 * instantiatePresentationDetails.
	 */
	private BreedPresentationDetails m_presentationDetails = new BreedPresentationDetails();

}
