/*
 * Supplies the owner-specific rules and hooks that the data model calls around owner entities.
 * validateEntity, validateEntityAddition and validateEntityRemoval throw EntityValidationException
 * carrying one of the numeric codes declared here. The post-add, post-delete and post-update hooks
 * adjust referenced entities while change recording is switched off. forceDelete finds or creates
 * an owner named "Unknown" and points every other category's references to the deleted owner at it
 * instead. The manager also keeps one OwnerPresentationDetails instance for the UI.
 */
package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

public class OwnerTypeManager implements EntityTypeManager {

    /**
     * These codes travel inside EntityValidationException so that callers can tell the failures
     * apart without parsing the message text.
     */
    public final static int ERROR_NAME_REQUIRED = 201;
    public final static int ERROR_REFERENCE_COUNT_NOT_ZERO = 202;
    public final static int ERROR_NAME_ALREADY_EXISTS = 203;
    public final static int ERROR_UNIQUE_ID_MINUS_ONE = 204;
    public final static int ERROR_CANT_DELETE_ON_CHILD = 205;

    public long getPresentationDetailsVersion() {
        return 2;
    }

    public String getAttributeName(int columnID) {
        return null;
    }

    public int getAttributeType(int columnID) {
        return 0;
    }

    public SortedVector getAvailableAttributes() {
        return null;
    }

    public String getTypeString() {
        return "";
    }

    public void filterDataCategory(Enumeration catEnum) {
    }

    public void validateEntity(Entity entity) throws EntityValidationException {
        // if the name is blank make sure business name isn't
        // now make sure this owner name doesn't already exist.
        DataCategory ownerCategory;

        // A non-Owner entity fails here with a ClassCastException before any rule is checked.
        Owner owner = (Owner) entity;
        // A blank field is either null or the empty string, and the check passes if at least one
        // of the two names is non-blank.
        if ((owner.getName() == null || owner.getName().equals(""))
                && (owner.getBusinessName() == null || owner.getBusinessName().equals(""))) {
            throw new EntityValidationException(ERROR_NAME_REQUIRED, "Name or Business Name required.");
        }
        ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // "-1" means the category found no matching owner. Suppose this owner has ID "12" and the
        // category returns "7" for it. Because "7" is neither "-1" nor "12", the owner is a
        // duplicate. If the category returns "12", the match is the owner itself and it passes.
        String uid = ownerCategory.lookupIDByEntity(owner);
        if (!uid.equals("-1") && !uid.equals(owner.getUniqueId())) {
            throw new EntityValidationException(ERROR_NAME_ALREADY_EXISTS, "Name already exists.");
        }

    }

    public void validateEntityAddition(Entity entity) throws EntityValidationException {
        // An entity must have its ID assigned before it is added, because "-1" is the unassigned
        // marker.
        if (entity.getUniqueId().equals("-1")) {
            throw new EntityValidationException(ERROR_UNIQUE_ID_MINUS_ONE, "Unique ID cannot be -1 for a new entity");
        }
    }

    public void validateEntityRemoval(Entity entity) throws EntityValidationException {
        // The reference count is checked first, so the category is asked about device deletion
        // only when nothing references the entity.
        if (entity.getCount() > 0) {
            throw new EntityValidationException(ERROR_REFERENCE_COUNT_NOT_ZERO, "Reference count not zero.");
        } else {
            DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
            if (!ownerCategory.canDeleteEntityFromDevice(entity.getUniqueId())) {
                throw new EntityValidationException(ERROR_CANT_DELETE_ON_CHILD, "Cannot delete parent entity from Child device.");
            }
        }
    }

    public void postAddEntity(Entity entity) throws EntityValidationException {
        // setIgnoreChanges returns the previous setting. Restoring that value in finally keeps an
        // outer caller's setting intact, even when the increment throws.
        boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
        try {
            ((ParentEntity) entity).incrementReferencedEntities();
        } finally {
            ChangeHistory.setIgnoreChanges(oldCHState);
        }
    }

    public void postDeleteEntity(Entity entity) throws EntityValidationException {
        boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
        try {
            ((ParentEntity) entity).decrementReferencedEntities();
        } finally {
            ChangeHistory.setIgnoreChanges(oldCHState);
        }
    }

    public void postUpdateEntity(Entity newEntity, Entity oldEntity) throws EntityValidationException {
        boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
        // The old entity's references are released before the new one's are taken. If both
        // reference the same entities, their counts end where they started.
        try {
            ((ParentEntity) oldEntity).decrementReferencedEntities();
            ((ParentEntity) newEntity).incrementReferencedEntities();
        } finally {
            ChangeHistory.setIgnoreChanges(oldCHState);
        }
    }

    public boolean isCacheAllEnabled() {
        return false;
    }

    public int getEntityCacheSize() {
        return 500;
    }

    public long getEntityTimeoutInterval() {
        return 5000;
    }

    public PresentationDetails getPresentationDetails() {
        return m_presentationDetails;
    }

    /**
     * Any PresentationDetails other than OwnerPresentationDetails, such as
     * OwnerPresentationDetails_v1, causes a ClassCastException here.
     */
    public void setPresentationDetails(PresentationDetails details) {
        m_presentationDetails = (OwnerPresentationDetails) details;
    }

    public PresentationDetails instantiatePresentationDetails() {
        // Replaces the held instance, so later getPresentationDetails calls return this new
        // object.
        m_presentationDetails = new OwnerPresentationDetails();
        return m_presentationDetails;
    }

    private OwnerPresentationDetails m_presentationDetails = new OwnerPresentationDetails();

    public boolean supportsCalendarEvents() {
        return false;
    }

    public EditorExtension[] getEditorExtensions(String categoryID) {
        return new EditorExtension[0];
    }

    public CategoryExtension[] getCategoryExtensions(String categoryID) {
        return new CategoryExtension[0];
    }

    public void entityPreCreated(ParentEntity entity) {

    }

    public long getVersion() {
        return 7;
    }

    public void updateDisplayName(ParentEntity entity, String displayName) {
        // Only the name field is set, and the business name is left unchanged.
        Owner owner = (Owner) entity;
        owner.setName(displayName);
    }

    public void forceDelete(String id) throws EntityValidationException {
        // first find the unknown owner
        DataCategory ownerCat = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // This Owner is only a probe for the lookup. It is added to the category only when no
        // "Unknown" owner exists yet.
        Owner unknown = new Owner();
        unknown.setName("Unknown");
        String unknownID = ownerCat.lookupIDByEntity(unknown);
        if (unknownID.equals("-1")) {
            // A new "Unknown" owner receives the category's next sequence number as its ID before
            // it is added.
            unknown.setUniqueId(ownerCat.getNextSequenceNumber());
            ownerCat.addEntity(unknown);
        } else {
            unknown.setUniqueId(unknownID);
        }
        
        // now in every other category replace references to the deleted owner with the unknown owner
        Enumeration<String> cats = RanchManagerDataModel.getInstance().getCategoryIDs();
        while ( cats.hasMoreElements	())
        {
        	String cat = cats.nextElement();
        	// The owner category itself is skipped, and every other category gets the deleted ID
        	// paired with the Unknown owner's ID.
        	if (!cat.equals("OwnerCategory"))
        	{
        		RanchManagerDataModel.getInstance().retrieveDataCategory(cat).removeReferencesFromChangedEntities("OwnerCategory", id, unknown.getUniqueId());
        	}
        }
    }

	public String getEntityXMLTag() {
		return "Owner";
	}


	public void appendImageNames(Vector<String> imageNames) {
		
	}


	public void appendMissingImageNames(Vector<String> imageNames) {
		
	}
}
