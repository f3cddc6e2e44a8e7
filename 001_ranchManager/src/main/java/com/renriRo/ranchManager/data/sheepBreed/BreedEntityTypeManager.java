/*
 * Supplies the rules and hooks for sheep breed entities. The validation methods check a breed
 * before it is added, updated or removed, and signal failure with an EntityValidationException
 * carrying one of the ERROR_ codes. The post-change hooks then adjust reference counts while
 * change history is suppressed. convertPurebredTypes rewrites the purebred data of a breed's
 * animals through DefaultPurebredData, and forceDelete points animals at an "Unknown" breed. Both
 * methods reach the data through the SheepBreedCategory and SheepAnimalCategory of the
 * RanchManagerDataModel singleton.
 */
package com.renriRo.ranchManager.data.sheepBreed;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.sheepBreed.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * Manages the information relating to the Sheep Breed Entity type
 */

public class BreedEntityTypeManager implements EntityTypeManager
{
	/**
	 * Replaced by setPresentationDetails and by each call to instantiatePresentationDetails.
	 */
	private BreedPresentationDetails m_presentationDetails = new BreedPresentationDetails();
	
	/**
	 * These codes are carried by EntityValidationException so callers can tell failures apart;
	 * they run from 301 to 308.
	 */
	public static final int ERROR_NAME_REQUIRED = 301;
	public static final int ERROR_REFERENCE_COUNT_NOT_ZERO = 302;
	public static final int ERROR_INVALID_WEANING_PERIOD = 303;
	public static final int ERROR_INVALID_YEARLING_PERIOD = 304;
	public static final int ERROR_INVALID_GESTATION_PERIOD = 305;
	public static final int ERROR_NAME_ALREADY_EXISTS = 306;
	public static final int ERROR_UNIQUE_ID_MINUS_ONE = 307;
	public static final int ERROR_CANT_DELETE_ON_CHILD = 308;
	
	@Override
	public String getEntityXMLTag()
	{
		return "SheepBreed";
	}
	
	
	@Override
	public void appendImageNames(Vector<String> imageNames) {}
	
	
	@Override
	public void appendMissingImageNames(Vector<String> missingNames) {}
	
	
	@Override
	public long getPresentationDetailsVersion()
	{
		return 2;
	}
	
	
	@Override
	public String getAttributeName(int attributeID)
	{
		return null;
	}
	
	
	@Override
	public int getAttributeType(int attributeID)
	{
		return 0;
	}
	
	
	@Override
	public SortedVector getAvailableAttributes()
	{
		return null;
	}
	 
	
	@Override
	public long getVersion()
	{
		return 5;
	}
	
	
	@Override
	public void filterDataCategory(Enumeration tokenStream) {}
	
	
	@Override
	public String getTypeString()
	{
		return "";
	}
	
	
	@Override
	public void validateEntity(Entity entity) throws EntityValidationException
	{
		String currentBreedID;
		// Any entity that is not a Breed throws ClassCastException here.
		Breed currentBreed = (Breed)entity;
		
		// The checks run in this order and the first failure is thrown; a null or empty name fails
		// first.
		if (currentBreed.getName() == null || currentBreed.getName().equals(""))
			throw new EntityValidationException(ERROR_NAME_REQUIRED, "Name required.");
		
		// Bounds are inclusive: weaning 25 to 225, yearling 25 to 450, gestation 100 to 325. For
		// example, a gestation of 99 throws ERROR_INVALID_GESTATION_PERIOD, while 100 passes.
		if (currentBreed.getWeaningPeriod() < 25 || currentBreed.getWeaningPeriod() > 225)
			throw new EntityValidationException(ERROR_INVALID_WEANING_PERIOD, "Invalid Weaning Period.");
		
		if (currentBreed.getYearlingPeriod() < 25 || currentBreed.getYearlingPeriod() > 450)
			throw new EntityValidationException(ERROR_INVALID_YEARLING_PERIOD, "Invalid Yearling Period.");
		
		if (currentBreed.getGestationPeriod() < 100 || currentBreed.getGestationPeriod() > 325)
			throw new EntityValidationException(ERROR_INVALID_GESTATION_PERIOD, "Invalid Gestation Period.");
		
		// A result of "-1" means no stored breed matched. A match whose ID differs from this
		// breed's own ID means the name is already taken.
		currentBreedID = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").lookupIDByEntity(currentBreed);
		// ensure different ID than this one
		if (currentBreedID.equals("-1") == false 
			&& currentBreedID.equals(currentBreed.getUniqueId()) == false)
			throw new EntityValidationException(ERROR_NAME_ALREADY_EXISTS, "Name already exists.");
	}
	
	
	public void validateEntityAddition(Entity entity) throws EntityValidationException
	{
		// An ID of "-1" is refused because the lookups in this class use "-1" to mean not found.
		if (entity.getUniqueId().equals("-1") == true)
			throw new EntityValidationException(ERROR_UNIQUE_ID_MINUS_ONE, "Unique ID cannot be -1 for a new entity");
	}
	
	
	@Override
	public void validateEntityRemoval(Entity entity) throws EntityValidationException
	{
		// A non-zero reference count blocks removal before the category is asked whether this
		// device may delete the entity.
		if (entity.getCount() != 0)
			throw new EntityValidationException(ERROR_REFERENCE_COUNT_NOT_ZERO, "Reference count not zero.");
		
		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory");
		if (category.canDeleteEntityFromDevice(entity.getUniqueId()) == false)
			throw new EntityValidationException(ERROR_CANT_DELETE_ON_CHILD, "Cannot delete parent entity from Child device.");
	}
	
	
	/**
	 * Converts the purebred data of every animal of the given breed to the breed's current purebred manager.
	 */
	public void convertPurebredTypes(Breed entity, String originalPurebredModule)
	{
		PurebredManager newManager = entity.getPurebredManager();
		PurebredManager oldManager = null;
		
		try
		{
			// The old manager class is created by name and needs a public no-argument constructor.
			// A class that is not a PurebredManager falls back to DefaultPurebredManager; any
			// other failure, such as a missing class, becomes RanchManagerSystemException 1008.
			oldManager = (PurebredManager)Class.forName(originalPurebredModule).newInstance();
		}
		catch (ClassCastException exc)
		{
			oldManager = new DefaultPurebredManager();
		}
		catch (Throwable exc)
		{
			throw new RanchManagerSystemException(1008, "Failed to load class: " + originalPurebredModule);
		}
		
		LogService.info(this, "Converting Purebred data, from: " + oldManager.getClass().getName() + ", to: " + newManager.getClass().getName() + ".");
		int animalsAffected = 0;
		int successfulConversions = 0;
		int errorCount = 0;
		SheepAnimal currentAnimal;
		
		DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
		Enumeration animalIds = sheepCategory.getEntityIds();
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_CONVERTING_BREEDS"));
		// The bar runs from 0 to the number of animals in the whole category, because every animal
		// is visited, not only those of this breed.
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum(sheepCategory.getCount());
		int count = 1;
		while (animalIds.hasMoreElements())
		{
			// This counts every animal visited, so the total in the final log line covers all
			// animals, not only this breed's.
			animalsAffected++;
			
			String entID = (String)animalIds.nextElement();
			currentAnimal = (SheepAnimal)sheepCategory.loadEntity(entID);
			
			Breed currentBreed = currentAnimal.getBreed();
			// Only animals whose breed has this breed's unique ID are converted; animals with no
			// breed are skipped.
			if (currentBreed != null && currentBreed.getUniqueId().equals(entity.getUniqueId()) == true)
			{
				try
				{
					PurebredData oldData = currentAnimal.getPurebredData();
					PurebredData newData = newManager.createPurebredData();
					// Data moves through DefaultPurebredData as the common form: the old record
					// converts itself to it, and the new manager's fresh record converts from it.
					newData.convertFromDefault(oldData.convertToDefault());
					currentAnimal.setPurebredData(newData);
					sheepCategory.updateEntity(currentAnimal);
					successfulConversions++;
				}
				catch (Throwable exc)
				{
					// A failure on one animal is logged and counted, and the loop carries on with
					// the next animal.
					errorCount++;
					LogService.error(this, exc, "Could not convert purebred data for animal: " + currentAnimal.getUniqueId() + ".");
				}
			}
			
			// The bar moves only on every tenth animal, showing count values 10, 20, 30 and so on,
			// while count still advances for every animal.
			if ((count % 10 == 0))
				progressModel.setValue(count++);
			else
				count++;
		}
		
		// Resets the shared application progress bar and status text so that later tasks start
		// from a blank display.
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
		LogService.info(this, "Purebred conversion completed. " + successfulConversions + " animals were converted out of a total of " + animalsAffected + ", with " + errorCount + " errors.");
	}
	
	
	@Override
	public void postUpdateEntity(Entity entity, Entity oldEntity) throws EntityValidationException
	{
		// setIgnoreChanges returns the previous state, and the finally block restores it even if a
		// count update throws. This keeps reference-count bookkeeping out of change history
		// without disturbing an outer caller's setting.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		
		// The references counted for the old version are released before those of the new version
		// are taken, which moves them across.
		try
		{
			((ParentEntity)oldEntity).decrementReferencedEntities();
			((ParentEntity)entity).incrementReferencedEntities();
		}
		finally
		{
			ChangeHistory.setIgnoreChanges(oldCHState);
		}
	}
	
	
	@Override
	public void postDeleteEntity(Entity entity) throws EntityValidationException
	{
		// Same suppression of change history as postUpdateEntity, here around releasing the
		// deleted breed's references.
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
	
	
	@Override
	public void postAddEntity(Entity entity) throws EntityValidationException
	{
		// Same pattern as postDeleteEntity, but taking the added breed's references instead.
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
	
	
	//
	//	These methods are called in order to instantiate controls and UI modules
	// available for the Entities
	//
	
	@Override
	public boolean isCacheAllEnabled()
	{
		return false;
	}
	
	
	@Override
	public int getEntityCacheSize()
	{
		return 50;
	}
	
	
	@Override
	public long getEntityTimeoutInterval()
	{
		return 5000;
	}
	
	
	@Override
	public PresentationDetails getPresentationDetails()
	{
		return m_presentationDetails;
	}
	
	
	@Override
	public void setPresentationDetails(PresentationDetails details)
	{
		m_presentationDetails = (BreedPresentationDetails)details;
	}
	
	
	@Override
	public PresentationDetails instantiatePresentationDetails()
	{
		// Replaces the held details with a new object and returns that same object.
		m_presentationDetails = new BreedPresentationDetails();
		return m_presentationDetails;
	}
	
	
	@Override
	public boolean supportsCalendarEvents()
	{
		return false;
	}
	
	
	@Override
	public EditorExtension[] getEditorExtensions(String entityID)
	{
		return new EditorExtension[0];
	}
	
	
	@Override
	public CategoryExtension[] getCategoryExtensions(String categoryName)
	{
		return new CategoryExtension[0];
	}
	
	
	@Override
	public void entityPreCreated(ParentEntity entity) {}
	
	
	/**
	 * A breed's display name is its name, so renaming goes straight to setName.
	 */
	@Override
	public void updateDisplayName(ParentEntity entity, String displayName)
	{
		((Breed)entity).setName(displayName);
	}
	
	
	@Override
	public void forceDelete(String entityId) throws EntityValidationException
	{
		String unknownBreedId;
		Breed unknownBreed;
		DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory");
		
		// A Breed with only its name set serves as the lookup key for the "Unknown" breed.
		unknownBreed = new Breed();
		unknownBreed.setName("Unknown");
		unknownBreedId = breedCategory.lookupIDByEntity(unknownBreed);
		
		// create the "Unknown" breed if it does not exist yet
		if (unknownBreedId.equals("-1"))
		{
			// The "Unknown" breed is created the first time it is needed, taking the category's
			// next sequence number as its ID. It must have an ID before animal references are
			// redirected to it in the final step.
			unknownBreed.setUniqueId(breedCategory.getNextSequenceNumber());
			breedCategory.addEntity(unknownBreed);
		}
		else
			unknownBreed.setUniqueId(unknownBreedId);
			
		// References in the sheep animal category to the deleted breed are pointed at the "Unknown"
		// breed.
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeReferencesFromChangedEntities("SheepBreedCategory", entityId, unknownBreed.getUniqueId());
	}
}
