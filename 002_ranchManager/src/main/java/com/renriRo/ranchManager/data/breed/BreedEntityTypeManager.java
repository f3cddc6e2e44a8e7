/*
 * Supplies the rules and lifecycle hooks the data model applies to breed entities: field
 * validation before a save, checks before adding or removing, and reference-count upkeep after
 * adds, updates and deletes. Each post-operation hook switches ChangeHistory to ignore mode while
 * it adjusts counts, then restores the earlier mode in a finally block. convertPurebredTypes walks
 * every beef animal and rewrites the purebred data of those pointing at a given breed, reporting
 * progress on the application's progress bar. forceDelete moves beef animal references from a
 * breed being removed onto a breed named Unknown, creating that breed when absent.
 */
package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.breed.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JProgressBar;

public class BreedEntityTypeManager implements EntityTypeManager {

    public BreedEntityTypeManager()
    {
    }

    public String getTypeString()
    {
        return "";
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so a breed with an empty name and
     * a bad gestation period reports only ERROR_NAME_REQUIRED (301). Period bounds are inclusive:
     * a weaning period of 150 or 365 passes, while 149 or 366 fails.
     */
    public void validateEntity(final Entity entity) throws EntityValidationException
    {
        // Throws ClassCastException for any entity that is not a Breed.
        Breed breed = (Breed)entity;
        if((breed.getName() == null) || breed.getName().equals(""))
        {
            throw new EntityValidationException(ERROR_NAME_REQUIRED, "Name required.");
        }
        else if(breed.getWeaningPeriod() < 150 || breed.getWeaningPeriod() > 365)
        {
            throw new EntityValidationException(ERROR_INVALID_WEANING_PERIOD, "Invalid Weaning Period.");
        }           
        else if(breed.getYearlingPeriod() < 300 || breed.getYearlingPeriod() > 450)
        {
            throw new EntityValidationException(ERROR_INVALID_YEARLING_PERIOD, "Invalid Yearling Period.");
        }           
        else if(breed.getGestationPeriod() < 225 || breed.getGestationPeriod() > 325)
        {
            throw new EntityValidationException(ERROR_INVALID_GESTATION_PERIOD, "Invalid Gestation Period.");
        }           
        else
        {
            // The name check runs last. A result of "-1" is treated as no match, and a match on
            // the breed's own ID is allowed, so re-saving an existing breed does not fail against
            // itself.
            String existingId = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").lookupIDByEntity(breed);
            if(!existingId.equals("-1") && !existingId.equals(breed.getUniqueId()))
            {
                throw new EntityValidationException(ERROR_NAME_ALREADY_EXISTS, "Name already exists.");
            }
        }
    }

    /**
     * Only rejects an ID still equal to the unset value "-1", so an ID must be assigned before the
     * entity is added.
     */
    public void validateEntityAddition(final Entity entity) throws EntityValidationException
    {
        if(entity.getUniqueId().equals("-1"))
        {
            throw new EntityValidationException(ERROR_UNIQUE_ID_MINUS_ONE, "Unique ID cannot be -1 for a new entity");
        }
    }

    /**
     * Removal needs a reference count of zero and the category's permission to delete this ID on
     * this device; the count test comes first.
     */
    public void validateEntityRemoval(final Entity entity) throws EntityValidationException
    {
        if(entity.getCount() != 0)
        {
            throw new EntityValidationException(ERROR_REFERENCE_COUNT_NOT_ZERO, "Reference count not zero.");
        }
        else if(!RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").canDeleteEntityFromDevice(entity.getUniqueId()))
        {
            throw new EntityValidationException(ERROR_CANT_DELETE_ON_CHILD, "Cannot delete parent entity from Child device.");
        }
    }

    /**
     * The old entity's referenced entities are decremented before the new entity's are
     * incremented, so a breed that keeps the same links ends with unchanged counts. The state
     * returned by setIgnoreChanges(true) is handed back in finally, so the earlier mode comes back
     * even when a cast or count update throws.
     */
    public void postUpdateEntity(final Entity entity, final Entity oldEntity) throws EntityValidationException
    {
        boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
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

    /**
     * Undoes the increments made by postAddEntity, with change recording suspended in the same
     * way.
     */
    public void postDeleteEntity(final Entity entity) throws EntityValidationException
    {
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

    public void postAddEntity(final Entity entity) throws EntityValidationException
    {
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

    public void filterDataCategory(Enumeration id_enum)
    {
        //Intentionally empty
    }

    /**
     * Cache settings read by the data model: up to 50 breed entities are cached, whole-category
     * caching is off, and the timeout interval is 5000.
     */
    public int getEntityCacheSize()
    {
        return 50;
    }

    public boolean isCacheAllEnabled()
    {
        return false;
    }

    public long getEntityTimeoutInterval()
    {
            return 5000;
    }

    /**
     * Builds a new instance on every call and stores it in the field, dropping whatever the
     * previous details held, including their change history.
     */
    public PresentationDetails instantiatePresentationDetails()
    {
        m_presentationDetails = new BreedPresentationDetails();
        return m_presentationDetails;
    }
    
    public PresentationDetails getPresentationDetails()
    {
        return m_presentationDetails;
    }

    /**
     * Throws ClassCastException unless given BreedPresentationDetails.
     */
    public void setPresentationDetails(PresentationDetails presentationDetails)
    {
        m_presentationDetails = (BreedPresentationDetails)presentationDetails;
    }

    /**
     * originalPurebredModule is a class name instantiated by reflection to act as the old manager.
     * A class that loads but is not a PurebredManager falls back to DefaultPurebredManager, and
     * any other load or instantiation failure becomes a RanchManagerSystemException. The old
     * manager appears only in the log message.
     */
    public void convertPurebredTypes(Breed entity, String originalPurebredModule)
    {
        PurebredManager newManager = entity.getPurebredManager();
        PurebredManager oldManager = null;
        try
        {
            oldManager = (PurebredManager)(Class.forName(originalPurebredModule)).newInstance();
        }
        catch(ClassCastException exc)
        {
            //Not a problem, fill in the class with default
            oldManager = new DefaultPurebredManager();
        }
        catch(Throwable exc)
        {
            throw new RanchManagerSystemException(1008, "Failed to load class: " + originalPurebredModule); 
        }
        LogService.info(this, "Converting Purebred data, from: " + oldManager.getClass().getName() + ", to: " + newManager.getClass().getName() + ".");
        int errorCount = 0;
        int animalsAffected = 0;
        int successfulConversions = 0;
        DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        Enumeration animalIds = beefCategory.getEntityIds();
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_CONVERTING_BREEDS"));
        progressModel.setValue(0);
        progressModel.setMinimum(0);
        // Progress runs against the category count read once here, before the loop starts.
        progressModel.setMaximum(beefCategory.getCount());
        // count is the 1-based position of the current animal, and the bar moves only on multiples
        // of ten: with 25 animals it is set to 10 and then 20, and it is reset to 0 after the
        // loop.
        int count = 1;
        while(animalIds.hasMoreElements())
        {      
                // Counts every animal enumerated, matching breed or not, so the final log reports
                // conversions out of the whole category.
                animalsAffected++;
                String entID = (String)animalIds.nextElement();
                BeefAnimal currentAnimal = (BeefAnimal)beefCategory.loadEntity(entID);
                Breed currentBreed = currentAnimal.getBreed();
                // Animals with no breed or with another breed are loaded but left unchanged.
                if ((currentBreed != null) && currentBreed.getUniqueId().equals(entity.getUniqueId()))
                {
                    try
                    {
                        PurebredData oldData = currentAnimal.getPurebredData();
                        PurebredData newData = newManager.createPurebredData();
                        // Conversion passes through the default representation: the old data is
                        // turned into the default form and the new manager's object is filled from
                        // it.
                        newData.convertFromDefault(oldData.convertToDefault());
                        currentAnimal.setPurebredData(newData);
                        beefCategory.updateEntity(currentAnimal);
                        successfulConversions++;
                    }
                    catch(Throwable exc)
                    {
                        errorCount++;
                        LogService.error(this, exc, "Could not convert purebred data for animal: " + currentAnimal.getUniqueId() + ".");
                    }
                }
                if(count % 10 == 0)
                {
                    progressModel.setValue(count++);
                }
                else
                {
                    count++;
                }
        }
        progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
        LogService.info(this, "Purebred conversion completed. " + 
                                              successfulConversions + 
                                              " animals were converted out of a total of " + 
                                              animalsAffected + ", with " + 
                                              errorCount + " errors.");
    }

    public boolean supportsCalendarEvents()
    {
        return false;
    }

    public String getAttributeName(int columnID)
    {
        return null;
    }

    public int getAttributeType(int columnID)
    {
        return 0;
    }

    public EditorExtension[] getEditorExtensions(String category) {
        return new EditorExtension[0];
    }

    public CategoryExtension[] getCategoryExtensions(String category) {
        return new CategoryExtension[0];
    }

    public void entityPreCreated(ParentEntity entity)
    {
    }

    public SortedVector getAvailableAttributes()
    {
        return null;
    }

    /**
     * Fixed format numbers: 2 for presentation details and 5 for entities.
     */
    public long getPresentationDetailsVersion()
    {
        return 2;
    }

    public long getVersion()
    {
        return 5;
    }

    public void updateDisplayName(ParentEntity parentEntity, String originalStarName) {
        ((Breed)parentEntity).setName(originalStarName);
    }

    /**
     * The probe Breed carries only the name Unknown. If the category reports no match ("-1"), the
     * probe takes the next sequence number and is added; otherwise it takes the existing ID.
     * Either way, beef animal references to entityID are then redirected to that ID.
     */
    public void forceDelete(String entityID) throws EntityValidationException {
        DataCategory breedCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory");
        Breed unknownBreed = new Breed();
        unknownBreed.setName("Unknown");
        String unknownBreedID = breedCategory.lookupIDByEntity(unknownBreed);
        if(unknownBreedID.equals("-1"))
        {
            unknownBreed.setUniqueId(breedCategory.getNextSequenceNumber());
            breedCategory.addEntity(unknownBreed);
        }
        else
        {
            unknownBreed.setUniqueId(unknownBreedID);
        }
        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeReferencesFromChangedEntities("BreedCategory", entityID, unknownBreed.getUniqueId());
    }

    public String getEntityXMLTag()
    {
        return "BeefBreed";
    }

    public void appendImageNames(Vector<String> imageNames)
    {
        
    }

    public void appendMissingImageNames(Vector<String> missingImages)
    {
        
    }

    /**
     * Set at construction, so getPresentationDetails has a value before
     * instantiatePresentationDetails or setPresentationDetails runs.
     */
    private BreedPresentationDetails m_presentationDetails = new BreedPresentationDetails();
    
    /**
     * Error codes run consecutively from 301: 302 reference count, 303 weaning, 304 yearling, 305
     * gestation, 306 name exists, 307 unset ID, 308 child-device delete. Inserting a constant into
     * the chain shifts every code after it.
     */
    public static final int ERROR_NAME_REQUIRED = 301;
    public static final int ERROR_REFERENCE_COUNT_NOT_ZERO = ERROR_NAME_REQUIRED + 1;
    public static final int ERROR_INVALID_WEANING_PERIOD = ERROR_REFERENCE_COUNT_NOT_ZERO + 1;
    public static final int ERROR_INVALID_YEARLING_PERIOD = ERROR_INVALID_WEANING_PERIOD + 1;
    public static final int ERROR_INVALID_GESTATION_PERIOD = ERROR_INVALID_YEARLING_PERIOD + 1;
    public static final int ERROR_NAME_ALREADY_EXISTS = ERROR_INVALID_GESTATION_PERIOD + 1;
    public static final int ERROR_UNIQUE_ID_MINUS_ONE = ERROR_NAME_ALREADY_EXISTS + 1;
    public static final int ERROR_CANT_DELETE_ON_CHILD = ERROR_UNIQUE_ID_MINUS_ONE + 1;
}
