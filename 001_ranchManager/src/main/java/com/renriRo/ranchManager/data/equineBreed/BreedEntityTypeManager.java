/*
 * Manages breed entities of the EquineBreedCategory. It validates a breed's name and its weaning,
 * yearling and gestation periods, and refuses removal while the breed's reference count is
 * nonzero. After each add, update or delete, it adjusts the counts of the entities the breed
 * references, with ChangeHistory set to ignore changes and the previous setting restored
 * afterwards. convertPurebredTypes rewrites the purebred data of every animal of a breed through
 * the default format, and forceDelete points animals at an "Unknown" breed. Most other
 * EntityTypeManager hooks return fixed values or do nothing.
 */
package com.renriRo.ranchManager.data.equineBreed;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.equine.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.equine.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.equineBreed.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
* The entity type manager for the breeds.
*/
public class BreedEntityTypeManager implements EntityTypeManager {
	/**
	 * Returned as is by getPresentationDetails and replaced by setPresentationDetails or
	 * instantiatePresentationDetails.
	 */
	private BreedPresentationDetails m_presentationDetails = new BreedPresentationDetails();

	/**
	 * Codes carried by EntityValidationException so callers can tell failures apart: 301 and 303
	 * to 306 come from validateEntity, 307 from validateEntityAddition, and 302 and 308 from
	 * validateEntityRemoval.
	 */
	public static final int ERROR_NAME_REQUIRED = 301;
	public static final int ERROR_REFERENCE_COUNT_NOT_ZERO = 302;
	public static final int ERROR_INVALID_WEANING_PERIOD = 303;
	public static final int ERROR_INVALID_YEARLING_PERIOD = 304;
	public static final int ERROR_INVALID_GESTATION_PERIOD = 305;		
	public static final int ERROR_NAME_ALREADY_EXISTS = 306;
	public static final int ERROR_UNIQUE_ID_MINUS_ONE = 307;
	public static final int ERROR_CANT_DELETE_ON_CHILD = 308;
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#appendImageNames(java.util.Vector)
	 */	
	public void appendImageNames(Vector<String> imageVector) {
	}	
	/** (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#appendMissingImageNames(java.util.Vector)
	 */
	public void appendMissingImageNames(Vector<String> imageVector) {
	}
		
/**
 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getEntityXMLTag()
 */
public String getEntityXMLTag() {
	// Tag name under which breed entities appear in XML.
	return "EquineBreed";
}

	/**
	 * Breeds offer no attributes: the name lookup gives null, the type gives java.sql.Types.NULL
	 * and the attribute list is null, so callers must handle null.
	 */
	public String getAttributeName(int columnID) {
		return null;
	}
	public int getAttributeType(int columnID) {
		return java.sql.Types.NULL; 
	}
	public SortedVector getAvailableAttributes() {
		return null;
	}
	public boolean isCacheAllEnabled() {
		return false;
	}	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getEntityCacheSize()
	 */	
	public int getEntityCacheSize() {
		// Fixed cache size, used because isCacheAllEnabled is false and the category is not cached
		// whole.
		return 50;
	}
	
	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getEntityTimeoutInterval()
	 */
	public long getEntityTimeoutInterval() {
		return 5000;
	}
	
	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getPresentationDetailsVersion()
	 */
	public long getPresentationDetailsVersion() {
		return 2;
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getPresentationDetails()
	 */
	public PresentationDetails getPresentationDetails() {
		return m_presentationDetails;
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#setPresentationDetails(PresentationDetails)
	 */
	public void setPresentationDetails(PresentationDetails presentationDetails) {
		// The cast throws ClassCastException for any PresentationDetails that is not a
		// BreedPresentationDetails.
		m_presentationDetails = (BreedPresentationDetails)presentationDetails;	}
	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#instantiatePresentationDetails()
	 */	
	public PresentationDetails instantiatePresentationDetails() {
		// Discards the current details and keeps the fresh instance, so later
		// getPresentationDetails calls return it.
		m_presentationDetails = new BreedPresentationDetails();
		return m_presentationDetails;
	}	
	public String getTypeString() {
		return "";
	}
	/**
	 * Leaves the enumeration untouched; breeds are not filtered.
	 */
	public void filterDataCategory(java.util.Enumeration entities) {}
	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#validateEntity(Entity)
	 */
	public void validateEntity(Entity entity) throws EntityValidationException {
		Breed breed = ((Breed)entity);
		// The name is checked before any period, so a nameless breed reports 301 even when its
		// periods are also out of range.
		if (breed.getName() == null || breed.getName().equals("")) {
			throw new EntityValidationException(ERROR_NAME_REQUIRED,"Name required.");
		}
		// The bounds are inclusive and hold the equine breed's own values: a new breed's 200 / 365 /
		// 340 (DEFAULT_GESTATION_PERIOD), the 286-day gestation that breeds converted from the
		// second version by earlier releases carry, and the real ones (foals weaned at 3 to 12
		// months, horse gestation about 320 to 370 days, a donkey's up to about 14 months).
		// Inclusive weaning range: 90 through 365 passes.
		if (breed.getWeaningPeriod() < 90 || breed.getWeaningPeriod() > 365) {
			throw new EntityValidationException(ERROR_INVALID_WEANING_PERIOD,"Invalid Weaning Period.");
		}
		// Inclusive yearling range: 300 through 450 passes, so 299 or 451 raises 304; the checks
		// run in the order weaning, yearling, gestation, and the first failure wins.
		if (breed.getYearlingPeriod() < 300 || breed.getYearlingPeriod() > 450) {
			throw new EntityValidationException(ERROR_INVALID_YEARLING_PERIOD,"Invalid Yearling Period.");
		}
		// Inclusive gestation range: 280 through 420 passes.
		if (breed.getGestationPeriod() < 280 || breed.getGestationPeriod() > 420) {
			throw new EntityValidationException(ERROR_INVALID_GESTATION_PERIOD,"Invalid Gestation Period.");
		}			
		// A lookup result of "-1" means no breed matched. A match with the breed's own ID is the
		// breed being edited, and any other ID is a duplicate name. Example: editing breed "7"
		// passes when the lookup gives "7" and fails with 306 when it gives "3".
		String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").lookupIDByEntity(breed);
		if (!lookupID.equals("-1") &&
			!lookupID.equals(breed.getUniqueId())) {
			throw new EntityValidationException(ERROR_NAME_ALREADY_EXISTS,"Name already exists.");
		}
	}	

	public void validateEntityAddition(Entity entity) throws EntityValidationException {
		// A breed being added must already carry an ID; "-1" is the value forceDelete replaces
		// with getNextSequenceNumber before calling addEntity.
		if (entity.getUniqueId().equals("-1")) {
			throw new EntityValidationException(ERROR_UNIQUE_ID_MINUS_ONE, "Unique ID cannot be -1 for a new entity");
		}
	}	
	public void validateEntityRemoval(Entity entity) throws EntityValidationException {
		// The reference count is checked first, so a referenced breed reports 302 before the
		// device check runs.
		if (entity.getCount() != 0) {
			throw new EntityValidationException(ERROR_REFERENCE_COUNT_NOT_ZERO,"Reference count not zero.");
		}
		// Even with no references, the category can refuse deletion on this device, which is
		// reported as 308.
		if (!RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").
			canDeleteEntityFromDevice(entity.getUniqueId())) {
			throw new EntityValidationException(ERROR_CANT_DELETE_ON_CHILD,"Cannot delete parent entity from Child device.");			
		}
	}
	public void postUpdateEntity(Entity entity, Entity oldEntity) throws com.renriRo.ranchManager.data.model.EntityValidationException {
		// setIgnoreChanges returns the previous flag. The finally block restores it even if a
		// count update throws, so an enclosing caller keeps its own setting.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		// The old version's references are released before the new version's are taken, so a
		// reference kept across the update ends with its count unchanged.
		try {
			((ParentEntity)oldEntity).decrementReferencedEntities();
			((ParentEntity)entity).incrementReferencedEntities();
		} finally {
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}

	public void postDeleteEntity(Entity entity) throws com.renriRo.ranchManager.data.model.EntityValidationException {
		// Releases the references the deleted breed held, with change tracking off as in
		// postUpdateEntity.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		try {
			((ParentEntity)entity).decrementReferencedEntities();
		} finally {
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}
	public void postAddEntity(Entity entity) throws com.renriRo.ranchManager.data.model.EntityValidationException {
		// Takes references for the entities the new breed points to, with change tracking off in
		// the same way.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		try {
			((ParentEntity)entity).incrementReferencedEntities();
		} finally {
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}
	/**
	 * No setup is done when a breed is pre-created.
	 */
	public void entityPreCreated(ParentEntity entity) {
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#supportsCalendarEvents()
	 */
	public boolean supportsCalendarEvents() {
		return false;
	}

	/**
	 * Rewrites the purebred data of every animal whose breed is this one into the format of the
	 * breed's current PurebredManager, reporting progress on the application bar and status line.
	 */
	public void convertPurebredTypes(Breed entity, String originalPurebredModule) {
		PurebredManager newManager = entity.getPurebredManager();
		PurebredManager oldManager = null;
		try {
			// The module is a class name instantiated by reflection. A class that is not a
			// PurebredManager falls back to DefaultPurebredManager, and any other failure, such as
			// a missing class, becomes error 1008. The ClassCastException catch must come before
			// the Throwable catch, which would otherwise take it.
			oldManager = (PurebredManager) Class.forName(originalPurebredModule).newInstance();
		} catch (ClassCastException exc) {
			oldManager = new DefaultPurebredManager();
		} catch (Throwable exc) {			
			throw new RanchManagerSystemException(1008,"Failed to load class: "+originalPurebredModule);
		}
		LogService.info(this,"Converting Purebred data, from: "+oldManager.getClass().getName()+", to: "+newManager.getClass().getName()+".");
		int errorCount = 0;
		int animalsAffected = 0;
		int successfulConversions = 0;
		DataCategory equineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");
		Enumeration animalIds = equineCategory.getEntityIds();
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();		
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_CONVERTING_BREEDS"));
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		// The maximum is the total animal count because every animal is visited, not only those of
		// this breed.
		progressModel.setMaximum(equineCategory.getCount());
		int count = 1;
		while (animalIds.hasMoreElements()) {
			animalsAffected++;
			String entID = (String) animalIds.nextElement();
			EquineAnimal currentAnimal = (EquineAnimal)equineCategory.loadEntity(entID);
			Breed currentBreed = currentAnimal.getBreed();
			// Animals with no breed or another breed are skipped but still counted in
			// animalsAffected and in the progress count.
			if ((currentBreed != null) && (currentBreed.getUniqueId().equals(entity.getUniqueId()))) {			
				try {
					PurebredData oldData = currentAnimal.getPurebredData();
					PurebredData newData = newManager.createPurebredData();
					// Conversion passes through DefaultPurebredData, so old and new formats each
					// map only to and from that common form.
					newData.convertFromDefault(oldData.convertToDefault());
					currentAnimal.setPurebredData(newData);
					// Stores the converted animal back in the category. A failure here or in the
					// conversion is counted and logged, and the loop moves on to the next animal.
					equineCategory.updateEntity(currentAnimal);
					successfulConversions++;
				} catch (Throwable exc) {
					errorCount++;
					LogService.error(this,exc,"Could not convert purebred data for animal: "+currentAnimal.getUniqueId()+".");
				}
			}
			// The bar moves only on every tenth animal. count starts at 1, so the bar is set to 10
			// after the tenth animal and to 20 after the twentieth, and animals past the last
			// multiple of ten never show.
			if (count%10 == 0) {
				progressModel.setValue(count++);
			} else {
				count++;
			}			
		}
		// Resets the bar and clears the status text once all animals have been visited.
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
		LogService.info(this,"Purebred conversion completed. "+successfulConversions+" animals were converted out of a total of "+animalsAffected+", with "+errorCount+" errors.");
	}
	
	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getEditorExtensions(String)
	 */
	public EditorExtension[] getEditorExtensions(String token) {
		// Returns empty arrays rather than null, so callers can loop over the result without a
		// check.
		return new EditorExtension[0];
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.EntityTypeManager#getCategoryExtensions(String)
	 */
	public CategoryExtension[] getCategoryExtensions(String token) {
		return new CategoryExtension[0];
	}		
	public long getVersion() {
		return 5;
	}
	public void updateDisplayName(ParentEntity entity, String displayName) {
		// The name is only set here; emptiness and uniqueness are checked by validateEntity.
		Breed breed = (Breed) entity;
		breed.setName(displayName);
	}
	
	public void forceDelete(String entityIDToDelete) throws EntityValidationException {
		// Finds the breed named "Unknown", creating it when the lookup returns "-1", then asks the
		// animal category to replace references to entityIDToDelete with Unknown's ID.
		DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory");
		Breed unknownBreed = new Breed();
		unknownBreed.setName("Unknown");
		String unknownBreedID = breedCategory.lookupIDByEntity(unknownBreed);
		if (unknownBreedID.equals("-1")) {
			// The new Unknown breed gets a sequence number before it is added, so it does not
			// carry "-1", the value validateEntityAddition rejects.
			unknownBreed.setUniqueId(breedCategory.getNextSequenceNumber());
			breedCategory.addEntity(unknownBreed);
		} else {
			unknownBreed.setUniqueId(unknownBreedID);			
		}
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeReferencesFromChangedEntities("EquineBreedCategory",entityIDToDelete,unknownBreed.getUniqueId());
	}	
	

}
