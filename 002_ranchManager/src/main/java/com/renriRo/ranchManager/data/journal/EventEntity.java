/*
 * Wraps one event entry (a journal, scheduled or daily entry) as a parent entity of the journal
 * data, with an int tag that records which of the three kinds it holds. The constructors and
 * setEventEntry set the entry and its tag together. readObject/writeObject and readXML/writeXML
 * use that tag to rebuild the right entry class. Reading or writing in binary clears the dirty
 * flag, and the setters set it again. Reference counts are kept by the "JournalCategory" data
 * category rather than on the object. convertFromPrevious upgrades an EventEntity_v1, and
 * addCalendarEventsForMonth turns daily and scheduled entries into calendar events.
 */
package com.renriRo.ranchManager.data.journal;

import com.renriRo.ranchManager.data.journal.calendarEvents.ActivityCalendarEvent;
import com.renriRo.ranchManager.data.journal.calendarEvents.HolidayCalendarEvent;
import com.renriRo.ranchManager.data.journal.calendarEvents.ReminderCalendarEvent;
import com.renriRo.ranchManager.data.journal.calendarEvents.ScheduleCalendarEvent;
import com.renriRo.ranchManager.data.model.DailyEntry;
import com.renriRo.ranchManager.data.model.DailyEntry_v1;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.EventEntry;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.ScheduledEntry;
import com.renriRo.ranchManager.data.model.ScheduledEntry_v1;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.journal.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class EventEntity implements ParentEntity {
	
	/**
	 * These tag values are what writeObject stores and readObject switches on, so changing them
	 * breaks reading existing binary data; EventEntity_v1 uses the same numbers, which lets
	 * convertFromPrevious copy the tag as is.
	 */
	public static final int JOURNAL_EVENT_ENTRY_TYPE = 0;
	public static final int SCHEDULED_EVENT_ENTRY_TYPE = 1;
	public static final int DAILY_EVENT_ENTRY_TYPE = 2;
	public static final int INVALID_EVENT_ENTRY_TYPE = -1;
	
	
	/**
	 * "-1" marks an id not yet assigned; EventEntityTypeManager refuses to add an entity whose id
	 * is still "-1".
	 */
	private String m_uniqueId = "-1";
	/**
	 * Carried through the binary format, clones and conversion, while getCount reads the count
	 * from the data category instead.
	 */
	private int m_referenceCount = 0;
	private int m_eventEntryType = JOURNAL_EVENT_ENTRY_TYPE;
	private EventEntry m_eventEntry = null;
	/**
	 * Starts true so a fresh entity counts as unsaved until readObject or writeObject clears it.
	 */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;
	private EventEntityTypeManager m_entityTypeManager = null;	
	

	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}	
	
	/**
	 * Needs m_eventEntry to be set; the no-argument constructor leaves it null until
	 * setEventEntry, readObject, readXML or convertFromPrevious fills it.
	 */
	public String getUniqueDisplayName() {
		return getDisplayName() + "(" + RanchCalculator.getDateString(m_eventEntry.getDate()) + ")";
	}
	
	/**
	 * Leaves the entry null and the tag at JOURNAL_EVENT_ENTRY_TYPE; cloneEntry then fills the
	 * fields directly.
	 */
	public EventEntity() {
	}
	
	public EventEntity(JournalEntry entry) {
		m_eventEntryType = JOURNAL_EVENT_ENTRY_TYPE;
		m_eventEntry = entry;
	}
	
	public EventEntity(ScheduledEntry entry) {
		m_eventEntryType = SCHEDULED_EVENT_ENTRY_TYPE;
		m_eventEntry = entry;
	}
	
	public EventEntity(DailyEntry entry) {
		m_eventEntryType = DAILY_EVENT_ENTRY_TYPE;
		m_eventEntry = entry;
	}
	
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		// Throws ClassCastException if given any manager that is not an EventEntityTypeManager.
		m_entityTypeManager = (EventEntityTypeManager)entityTypeManager;
	}
	
	public void validateEntityInternal() throws EntityValidationException {
	}

	public int getEntryType() {
		return m_eventEntryType;
	}

	public String getDisplayName() {
		return m_eventEntry.getSubject();
	}
	
	/**
	 * Writes the name into the entry's subject and also marks this wrapper dirty, so isDirty
	 * reports the change even if the entry does not.
	 */
	public void setDisplayName(String value) {
		m_eventEntry.setSubject(value);
		m_isDirty = true;
	}

	public void pushDisplayNameChangeRecord() {
	}
	
	public EventEntry getEventEntry() {
		return m_eventEntry;
	}

	/**
	 * The tag is derived from the entry's runtime class; null or any other class gives
	 * INVALID_EVENT_ENTRY_TYPE, and readObject builds no entry for that tag.
	 */
	public void setEventEntry(EventEntry eventEntry) {
		m_eventEntry = eventEntry;
		if (m_eventEntry instanceof JournalEntry) {
			m_eventEntryType = JOURNAL_EVENT_ENTRY_TYPE;
		} else if (m_eventEntry instanceof ScheduledEntry) {
			m_eventEntryType = SCHEDULED_EVENT_ENTRY_TYPE;
		} else if (m_eventEntry instanceof DailyEntry) {
			m_eventEntryType = DAILY_EVENT_ENTRY_TYPE;	
		} else {
			m_eventEntryType = INVALID_EVENT_ENTRY_TYPE;
		}
	}
	
	public boolean isDirty() {
		// Dirty when either this wrapper (id or name changed, or never saved) or the wrapped entry
		// reports a change; writeObject clears only the wrapper's own flag.
		if ((m_isDirty) || (m_eventEntry.isDirty())) {
			return true;
		} else {
			return false;
		}
	}

	public long getTimeStamp() {
		return m_timeStamp;
	}

	public void setUniqueId(String value) {
		m_uniqueId = value;
		m_isDirty = true;
	}

	public String getUniqueId() {
		return m_uniqueId;
	}

	/**
	 * The count is held by the "JournalCategory" data category under this entity's id.
	 */
	public void incrementCount() {
		RanchManagerDataModel dm = RanchManagerDataModel.getInstance();
		dm.retrieveDataCategory("JournalCategory").incrementEntityRefCount(m_uniqueId);
	}

	public void decrementCount() {
		RanchManagerDataModel dm = RanchManagerDataModel.getInstance();
		dm.retrieveDataCategory("JournalCategory").decrementEntityRefCount(m_uniqueId);
	}

	public int getCount() {
		RanchManagerDataModel dm = RanchManagerDataModel.getInstance();
		// The category's count is narrowed to int here.
		return (int) dm.retrieveDataCategory("JournalCategory").getEntityRefCount(m_uniqueId);
	}

	/**
	 * Binary layout: UTF id, int reference count, int type tag, then the entry's own fields; the
	 * order must match writeObject exactly. For a tag other than 0, 1 or 2 m_eventEntry keeps its
	 * previous value.
	 */
	public void readObject(DataStream file) throws IOException {
		m_uniqueId = file.readUTF();
		m_referenceCount = file.readInt();
		m_eventEntryType = file.readInt();
		if (m_eventEntryType == JOURNAL_EVENT_ENTRY_TYPE) {
			m_eventEntry = new JournalEntry();
			m_eventEntry.readObject(file);
		} else if (m_eventEntryType == SCHEDULED_EVENT_ENTRY_TYPE) {
			m_eventEntry = new ScheduledEntry();
			m_eventEntry.readObject(file);
		} else if (m_eventEntryType == DAILY_EVENT_ENTRY_TYPE) {
			m_eventEntry = new DailyEntry();
			m_eventEntry.readObject(file);
		}
		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException {
		file.writeUTF(m_uniqueId);
		file.writeInt(m_referenceCount);
		file.writeInt(m_eventEntryType);
		m_eventEntry.writeObject(file);
		m_isDirty = false;
	}
	
	/**
	 * Writes one EventEntity element whose attributes hold the id, the tag and the entry; readXML
	 * picks the entry class from the nested EventEntry element's m_entryType attribute, not from
	 * m_eventEntryType.
	 */
	public void writeXML(RMXMLFile file) throws IOException {
		file.writeStartToken("EventEntity");
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventEntryType", m_eventEntryType);
		file.writeAttribute("m_eventEntry", m_eventEntry);
		file.writeAttrEnd();
		file.writeEndToken("EventEntity");
	}
	
	public void readXML(RMXMLFile file) throws IOException {
		String entityData = file.readThrough("EventEntity");
		RMXMLBuffer buff = new RMXMLBuffer(entityData);
		String entityAttributes = buff.readAttributes();
		m_uniqueId = RMXMLBuffer.getIDAttribute(entityAttributes, "m_uniqueId");
		m_eventEntryType = RMXMLBuffer.getIntAttribute(entityAttributes, "m_eventEntryType");
		// A second buffer over the same text, so the search for the EventEntry element starts from
		// the beginning of the entity data instead of after the attributes read above.
		RMXMLBuffer entryBuffer = new RMXMLBuffer(entityData);
		entryBuffer.readToNext("EventEntry");
		String entryData = entryBuffer.getRemainingData();
		// If the name matches none of the three entry kinds, m_eventEntry keeps its previous
		// value; the dirty flag is not changed by an XML read.
		String eventType = RMXMLBuffer.getStringAttribute(entryData, "m_entryType");
		if (eventType.equals("JournalEntry")) {
			JournalEntry newEvent = new JournalEntry();
			newEvent.readXML(entryData);
			m_eventEntry = newEvent;
		} else if (eventType.equals("DailyEntry")) {
			DailyEntry newEvent = new DailyEntry();
			newEvent.readXML(entryData);
			m_eventEntry = newEvent;			
		} else if (eventType.equals("ScheduledEntry")) {
			ScheduledEntry newEvent = new ScheduledEntry();
			newEvent.readXML(entryData);
			m_eventEntry = newEvent;			
		}
	}
	
	public void readXML(String data) {
		
	}
	
	/**
	 * An incoming change is applied by rereading the whole entity; any Throwable is logged, shown
	 * in the error dialog and turned into false instead of propagating.
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		try {
			readXML(file);
			return true;
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}		
	}
	
	/**
	 * Always writes the whole entity; failures are reported the same way as in processChangesXML.
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		try {
			writeXML(file);
			return true;
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}		
	}

	/**
	 * Copies the entry deeply through cloneEntry so edits to the clone leave the original alone;
	 * the clone keeps m_isDirty true, a zero time stamp and no type manager.
	 */
	public Entity cloneEntity() {
		EventEntity newEntity = new EventEntity();
		newEntity.m_uniqueId = this.m_uniqueId;
		newEntity.m_referenceCount = this.m_referenceCount;
		newEntity.m_eventEntryType = this.m_eventEntryType;
		newEntity.m_eventEntry = this.m_eventEntry.cloneEntry();
		return newEntity;
	}

	/**
	 * The cast fails for anything but an EventEntity_v1. The numeric id becomes its decimal
	 * string, for example 42 becomes "42", and the entry is converted into the current class that
	 * matches the copied tag.
	 */
	public void convertFromPrevious(ParentEntity previousVersion) {
		EventEntity_v1 old = (EventEntity_v1)previousVersion;
		m_uniqueId = old.m_uniqueId + "";
		m_referenceCount = old.m_referenceCount;
		m_eventEntryType = old.m_eventEntryType;
		if (m_eventEntryType == JOURNAL_EVENT_ENTRY_TYPE) {
			JournalEntry entry = new JournalEntry();
			entry.convertFromPrevious((JournalEntry_v1) old.m_eventEntry);
			m_eventEntry = entry;
		} else if (m_eventEntryType == DAILY_EVENT_ENTRY_TYPE) {
			DailyEntry entry = new DailyEntry();
			entry.convertFromPrevious((DailyEntry_v1)old.m_eventEntry);
			m_eventEntry = entry;
		} else if (m_eventEntryType == SCHEDULED_EVENT_ENTRY_TYPE) {
			ScheduledEntry entry = new ScheduledEntry();
			entry.convertFromPrevious((ScheduledEntry_v1)old.m_eventEntry);
			m_eventEntry = entry;
		}
	}	

	public void decrementReferencedEntities() {
	}

	public void incrementReferencedEntities() {
	}

	/**
	 * Journal entries add nothing. Any failure is logged and swallowed so one bad entity does not
	 * stop the calendar from being built.
	 */
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
		try {
			if (m_eventEntryType == DAILY_EVENT_ENTRY_TYPE) {
				DailyEntry entry = (DailyEntry)m_eventEntry;
				// Event types are compared with loaded UI strings. A subject "Vet visit" with text
				// "Check hooves" becomes the label "Vet visit: Check hooves", and an event type
				// matching none of the three adds nothing.
				if (entry.getEventType().equals(UIConstants.loadString("S_ACTIVITY_ENTRY"))) {
					holder.add(new ActivityCalendarEvent(entry.getDate(), entry.getSubject() + ": " + entry.getText()));
				} else if (entry.getEventType().equals(UIConstants.loadString("S_HOLIDAY_ENTRY"))) {
					holder.add(new HolidayCalendarEvent(entry.getDate(),entry.getSubject() + ": " + entry.getText()));
				} else if (entry.getEventType().equals(UIConstants.loadString("S_REMINDER_ENTRY"))) {
					holder.add(new ReminderCalendarEvent(entry.getDate(), entry.getSubject() + ": " + entry.getText()));
				}
			} else if (m_eventEntryType == SCHEDULED_EVENT_ENTRY_TYPE) {
				holder.add(new ScheduleCalendarEvent(m_eventEntry.getDate(), (ScheduledEntry)m_eventEntry));
			}
		} catch(Throwable exc) {
			LogService.error(this, exc, "Error calculating calandar events (Root Cause)...continueing...");
		}
	}

	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) {
		return false;
	}

	public void clearChangeHistory() {
	}

	/**
	 * Reports one change for any stamp and device.
	 */
	public int getChangeCount(long synchStamp, String deviceId) {
		return 1;
	}

}
