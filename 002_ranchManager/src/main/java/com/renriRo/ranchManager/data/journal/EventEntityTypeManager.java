/*
 * Holds the rules and lifecycle hooks for event entities in the "JournalCategory" data category.
 * validateEntity checks the subject, the dates and times that apply to the entry's kind, and
 * whether the name is unique, stopping at the first failure. validateEntityAddition and
 * validateEntityRemoval guard adding and deleting. The post-add, post-update and post-delete hooks
 * adjust the referenced entities while change history is suppressed. The class also supplies the
 * presentation details, cache settings and XML tag for this entity type.
 */
package com.renriRo.ranchManager.data.journal;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.ScheduledEntry;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

public class EventEntityTypeManager implements EntityTypeManager {


	/**
	 * Codes 401 to 410 travel in EntityValidationException so callers can tell the failures apart
	 * without parsing the message.
	 */
	public static final int ERROR_SUBJECT_REQUIRED = 401;
	public static final int ERROR_REFERENCE_COUNT_NOT_ZERO = 402;
	public static final int ERROR_INVALID_START_TIME = 403;
	public static final int ERROR_INVALID_END_TIME = 404;
	public static final int ERROR_START_TIME_AFTER_END_TIME = 405;
	public static final int ERROR_DATE_REQUIRED = 406;
	public static final int ERROR_INVALID_DATE = 407;
	public static final int ERROR_NAME_ALREADY_EXISTS = 408;
	public static final int ERROR_UNIQUE_ID_MINUS_ONE = 409;
	public static final int ERROR_CANT_DELETE_ON_CHILD = 410;


	/**
	 * Replaced by setPresentationDetails and instantiatePresentationDetails;
	 * getPresentationDetails returns whichever object was set last.
	 */
	private EventPresentationDetails m_presentationDetails = new EventPresentationDetails();

	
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
	
	public void filterDataCategory(Enumeration entities) {
	}
	
	/**
	 * Checks run in order and the first failure is thrown; daily entries skip the date and time
	 * checks and go straight to the name check.
	 */
	public void validateEntity(Entity entity) throws EntityValidationException {
		EventEntity eventEntity = (EventEntity)entity;
		
		//	Check to see if the subject is set
		if ((eventEntity.getEventEntry().getSubject() == null) 
			|| (eventEntity.getEventEntry().getSubject().trim().equals(""))) {
			throw new EntityValidationException(ERROR_SUBJECT_REQUIRED, "Subject is required.");		
		}
		
		//	Check to see if the date is valid
		if (eventEntity.getEntryType() == EventEntity.JOURNAL_EVENT_ENTRY_TYPE) {
			// A year of zero or less counts as no date, checked before isDateValid so an unset
			// date reports "required" rather than "invalid".
			if (eventEntity.getEventEntry().getDate().getYear() <= 0) {
				throw new EntityValidationException(ERROR_DATE_REQUIRED, "Date is required.");		
			}
			if (!RanchCalculator.isDateValid(eventEntity.getEventEntry().getDate())) {
				throw new EntityValidationException(ERROR_INVALID_DATE, "Date is invalid.");		
			}	
		}
		
		if (eventEntity.getEntryType() == EventEntity.SCHEDULED_EVENT_ENTRY_TYPE) {
			ScheduledEntry entry = (ScheduledEntry)eventEntity.getEventEntry();
			if (entry.getDate().getYear() <= 0) {
				throw new EntityValidationException(ERROR_DATE_REQUIRED, "Date is required.");		
			}
			if (!RanchCalculator.isDateValid(entry.getDate())) {
				throw new EntityValidationException(ERROR_INVALID_DATE, "Date is invalid.");		
			}
			// A negative hour marks a time that was never set.
			if (entry.getStartTime().getHour() < 0) {
				throw new EntityValidationException(ERROR_INVALID_START_TIME, "Invalid start time.");		
			}
			if (entry.getEndTime().getHour() < 0) {
				throw new EntityValidationException(ERROR_INVALID_END_TIME, "Invalid end time.");		
			}
			// Only a start strictly after the end is rejected, so a start of 9:00 with an end of
			// 9:00 passes.
			if (entry.getStartTime().isAfter(entry.getEndTime())) {
				throw new EntityValidationException(ERROR_START_TIME_AFTER_END_TIME, "Start time is after End Time");		
			}
		}

		//	Make sure the name is unique
		RanchManagerDataModel dm = RanchManagerDataModel.getInstance();
		// The category returns "-1" when no entity has this name. A match under the entity's own
		// id is the entity being edited, so the check passes; a match under any other id is a
		// duplicate.
		String uniqueName = dm.retrieveDataCategory("JournalCategory").lookupIDByEntity(eventEntity);
		if (!uniqueName.equals("-1")) {
			if (!uniqueName.equals(eventEntity.getUniqueId())) {
				throw new EntityValidationException(ERROR_NAME_ALREADY_EXISTS, "Name already exists.");
			}
		}
	}
	
	public void validateEntityAddition(Entity entity) throws EntityValidationException {
		// The id must be assigned before the entity is added.
		if (entity.getUniqueId().equals("-1")) {
			throw new EntityValidationException(ERROR_UNIQUE_ID_MINUS_ONE, "Unique ID cannot be -1 for a new entity");
		}
	}

	public void validateEntityRemoval(Entity entity) throws EntityValidationException {
		// The reference count comes from the category through getCount; only at zero does the
		// device check run.
		if (entity.getCount() != 0) {
			throw new EntityValidationException(ERROR_REFERENCE_COUNT_NOT_ZERO, "Reference count not zero.");
		}
		RanchManagerDataModel dm = RanchManagerDataModel.getInstance();
		if (!dm.retrieveDataCategory("JournalCategory").canDeleteEntityFromDevice(entity.getUniqueId())) {
			throw new EntityValidationException(ERROR_CANT_DELETE_ON_CHILD, "Cannot delete parent entity from Child device.");			
		}

	}

	public void postUpdateEntity(Entity entity, Entity oldEntity) throws EntityValidationException {
		
		// setIgnoreChanges returns the previous setting, and the finally block restores it, so an
		// exception or a nested call cannot leave change history switched off.
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		
		try {
			
			// The old version releases its references before the new one claims its own, so
			// references kept unchanged across the update net to zero.
			ParentEntity parentEntity = (ParentEntity)oldEntity;
			parentEntity.decrementReferencedEntities();
			parentEntity = (ParentEntity)entity;
			parentEntity.incrementReferencedEntities();
			
		} finally {
			
			ChangeHistory.setIgnoreChanges(oldCHState);
			
		}		
	}
	
	public void postDeleteEntity(Entity entity) throws EntityValidationException {
		
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		
		try {
			
			ParentEntity parentEntity = (ParentEntity)entity;
			parentEntity.decrementReferencedEntities();
		
		} finally {
			
			ChangeHistory.setIgnoreChanges(oldCHState);
			
		}

	}

	public void postAddEntity(Entity entity) throws EntityValidationException {
		
		boolean oldCHState = ChangeHistory.setIgnoreChanges(true);
		
		try {
			
			ParentEntity parentEntity = (ParentEntity)entity;
			parentEntity.incrementReferencedEntities();		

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

	public void setPresentationDetails(PresentationDetails presentationDetails) {
		// Any other PresentationDetails type throws ClassCastException.
		m_presentationDetails = (EventPresentationDetails)presentationDetails;
	}

	/**
	 * Discards the held details, replaces them with fresh defaults and returns the new object.
	 */
	public PresentationDetails instantiatePresentationDetails() {
		m_presentationDetails = new EventPresentationDetails();
		return m_presentationDetails;
	}

	public boolean supportsCalendarEvents() {
		return true;
	}

	public EditorExtension[] getEditorExtensions(String category) {
		return new EditorExtension[0];
	}

	public CategoryExtension[] getCategoryExtensions(String category) {
		return new CategoryExtension[0];
	}
	
	public void entityPreCreated(ParentEntity entity) {		
	}

	public long getVersion() {
		return 2;
	}

	public void forceDelete(String entityId) throws EntityValidationException {
	}

	/**
	 * Goes through setDisplayName so the entity is also marked dirty.
	 */
	public void updateDisplayName(ParentEntity entity, String displayName) {
		((EventEntity)entity).setDisplayName(displayName);
	}

	/**
	 * Matches the element name EventEntity.writeXML writes and readXML reads through.
	 */
	public String getEntityXMLTag() {
		return "EventEntity";
	}

	public void appendImageNames(Vector<String> list) {
	}

	public void appendMissingImageNames(Vector<String> list) {
	}
}
