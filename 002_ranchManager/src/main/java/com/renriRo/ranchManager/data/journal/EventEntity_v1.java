/*
 * The earlier form of the event entity, which reads and writes the older binary layout where the
 * id is a long. EventEntity.convertFromPrevious reads its protected fields to build the current
 * form. Its binary layout matches the current one except that the id is written as a long instead
 * of a UTF string. Its XML, cloning, conversion and calendar methods do no work or return false,
 * null or zero.
 */
package com.renriRo.ranchManager.data.journal;

import com.renriRo.ranchManager.data.model.DailyEntry_v1;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.EventEntry_v1;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.ScheduledEntry_v1;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class EventEntity_v1 implements ParentEntity {
	
	/**
	 * Same values as EventEntity's tags, which is why the tag copies across unchanged during
	 * conversion.
	 */
	public static final int JOURNAL_EVENT_ENTRY_TYPE = 0;
	public static final int SCHEDULED_EVENT_ENTRY_TYPE = 1;
	public static final int DAILY_EVENT_ENTRY_TYPE = 2;
	public static final int INVALID_EVENT_ENTRY_TYPE = -1;
	
	/**
	 * Protected fields are visible to EventEntity in the same package, which reads them directly
	 * during conversion.
	 */
	protected long m_uniqueId = -1;
	protected int m_referenceCount = 0;
	protected int m_eventEntryType = JOURNAL_EVENT_ENTRY_TYPE;
	protected EventEntry_v1 m_eventEntry = null;
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;
	private EventEntityTypeManager m_entityTypeManager = null;
	
	
	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}	
	
	public String getUniqueDisplayName() {
		
		return getDisplayName() + "(" + RanchCalculator.getDateString(m_eventEntry.getDate()) + ")";
	
	}
	
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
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
	
	public void readXML(RMXMLFile file) throws IOException {
	}
	
	public void readXML(String data) {
	}
	
	public void writeXML(RMXMLFile file) throws IOException {
	}

	public void pushDisplayNameChangeRecord() {
	}
	
	public EventEntry_v1 getEventEntry() {
		return m_eventEntry;
	}

	/**
	 * The v1 entry's runtime class sets the tag; null or any other class gives
	 * INVALID_EVENT_ENTRY_TYPE.
	 */
	public void setEventEntry(EventEntry_v1 eventEntry) {
		m_eventEntry = eventEntry;
		if (m_eventEntry instanceof JournalEntry_v1) {
			m_eventEntryType = JOURNAL_EVENT_ENTRY_TYPE;
		} else if (m_eventEntry instanceof ScheduledEntry_v1) {
			m_eventEntryType = SCHEDULED_EVENT_ENTRY_TYPE;
		} else if (m_eventEntry instanceof DailyEntry_v1) {
			m_eventEntryType = DAILY_EVENT_ENTRY_TYPE;	
		} else {
			m_eventEntryType = INVALID_EVENT_ENTRY_TYPE;
		}
	}
	
	public boolean isDirty() {
		if ((m_isDirty) || (m_eventEntry.isDirty())) {
			return true;
		} else {
			return false;
		}
	}

	public long getTimeStamp() {
		return m_timeStamp;
	}

	public void setUniqueId(long value) {
		m_uniqueId = value;
		m_isDirty = true;
	}

	/**
	 * The long id as text, so the unset value -1 reads as "-1", the same marker the current form
	 * uses.
	 */
	public String getUniqueId() {
		return m_uniqueId + "";
	}

	/**
	 * Counts through the category-wide incrementCount with no id, while getCount returns the
	 * stored field instead.
	 */
	public void incrementCount() {
		RanchManagerDataModel dm = RanchManagerDataModel.getInstance();
		dm.retrieveDataCategory("JournalCategory").incrementCount();
	}

	public void decrementCount() {
		RanchManagerDataModel dm = RanchManagerDataModel.getInstance();
		dm.retrieveDataCategory("JournalCategory").decrementCount();
	}

	public int getCount() {
		return m_referenceCount;
	}

	/**
	 * Layout: long id, int reference count, int type tag, then the v1 entry; it differs from the
	 * current form only in the id being a long. For an unknown tag no entry is read.
	 */
	public void readObject(DataStream file) throws IOException {
		m_uniqueId = file.readLong();
		m_referenceCount = file.readInt();
		m_eventEntryType = file.readInt();
		if (m_eventEntryType == JOURNAL_EVENT_ENTRY_TYPE) {
			m_eventEntry = new JournalEntry_v1();
			m_eventEntry.readObject(file);
		} else if (m_eventEntryType == SCHEDULED_EVENT_ENTRY_TYPE) {
			m_eventEntry = new ScheduledEntry_v1();
			m_eventEntry.readObject(file);
		} else if (m_eventEntryType == DAILY_EVENT_ENTRY_TYPE) {
			m_eventEntry = new DailyEntry_v1();
			m_eventEntry.readObject(file);
		}
		m_isDirty = false;
	}

	/**
	 * Must write the same field order readObject expects, or older data read back misaligned.
	 */
	public void writeObject(DataStream file) throws IOException {
		file.writeLong(m_uniqueId);
		file.writeInt(m_referenceCount);
		file.writeInt(m_eventEntryType);
		m_eventEntry.writeObject(file);
		m_isDirty = false;
	}

	public Entity cloneEntity() {
		return null;
	}

	public void convertFromPrevious(ParentEntity previousVersion) {
	}


	public void decrementReferencedEntities() {
	}

	public void incrementReferencedEntities() {
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
	}

	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) {
		return false;
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		return false;
	}
	
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		return false;
	}
	
	public void clearChangeHistory() {
	}

	public int getChangeCount(long synchStamp, String deviceId) {
		return 0;
	}

}
