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
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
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

/**
 * This class contains an Entry corresponding to a single calendar entry.
 */
public class EventEntity implements ParentEntity {

	// Supported types of journal maintenance
	public static final int JOURNAL_EVENT_ENTRY_TYPE = 0;

	/**
	 * These values are persisted by writeObject and the XML writer, so renumbering them breaks
	 * every stored entity.
	 */
	public static final int SCHEDULED_EVENT_ENTRY_TYPE = 1;
	
	public static final int DAILY_EVENT_ENTRY_TYPE = 2;
	
	public static final int INVALID_EVENT_ENTRY_TYPE = -1;

	// Internal members
	private String m_uniqueId = "-1";
	private int m_referenceCount = 0;
	private int m_eventEntryType = JOURNAL_EVENT_ENTRY_TYPE;
	private EventEntry m_eventEntry = null;
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;

	// The EntityTypeManager backing this entity
	private EventEntityTypeManager m_entityTypeManager = null;

	public void writeLocationsXML(RMXMLFile file) throws IOException {
	}

	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}

	/**
	 * Gets the uniqueDisplayName attribute of the EventEntity object
	 * 
	 * @return The uniqueDisplayName value
	 */
	public String getUniqueDisplayName() {
		// Shows the subject followed by the date in parentheses, for example "Vaccinate(date)". A
		// null subject appears as "null", but m_eventEntry must already be set.
		return new StringBuilder(String.valueOf(getDisplayName())).append("(")
				.append(RanchCalculator.getDateString(m_eventEntry.getDate()))
				.append(")").toString();
	}

	/**
	 * Constructor for a JournalEntry
	 * 
	 * @param entry
	 *            the entry
	 */
	public EventEntity(JournalEntry entry) {
		m_eventEntryType = JOURNAL_EVENT_ENTRY_TYPE;
		m_eventEntry = entry;
	}

	/**
	 * Constructor for a ScheduledEntry
	 * 
	 * @param entry
	 *            the entry
	 */
	public EventEntity(ScheduledEntry entry) {
		m_eventEntryType = SCHEDULED_EVENT_ENTRY_TYPE;
		m_eventEntry = entry;
	}

	/**
	 * Constructor for a DailyEntry
	 * 
	 * @param entry
	 *            the entry
	 */
	public EventEntity(DailyEntry entry) {
		m_eventEntryType = DAILY_EVENT_ENTRY_TYPE;
		m_eventEntry = entry;
	}

	/**
	 * Default constructor
	 */
	public EventEntity() {
	}

	/**
	 * Gets the entityTypeManager attribute of the EventEntity object
	 * 
	 * @return The entityTypeManager value
	 */
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}

	/**
	 * Sets the entityTypeManager attribute of the EventEntity object
	 * 
	 * @param entityTypeManager
	 *            The new entityTypeManager value
	 */
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		// Only an EventEntityTypeManager can be stored here; any other manager causes a
		// ClassCastException.
		m_entityTypeManager = (EventEntityTypeManager) entityTypeManager;
	}

	/**
	 * Must be performed once access to all its associated reference data
	 * categories has been attained. Should do things like check for corruption,
	 * duplicate names in multiple categories or validate the entity. Many times
	 * these errors can be resolved or the user can be notified so they can
	 * correct the error.
	 */
	public void validateEntityInternal() throws EntityValidationException {
	}

	/**
	 * Access to the event entry type, one of the supported entry types
	 * 
	 * @return The entryType value
	 */
	public int getEntryType() {
		return m_eventEntryType;
	}

	/**
	 * Gets the displayName attribute of the EventEntity object
	 * 
	 * @return The displayName value
	 */
	public String getDisplayName() {
		return m_eventEntry.getSubject();
	}

	/**
	 * Sets the displayName attribute of the EventEntity object
	 * 
	 * @param value
	 *            The new displayName value
	 */
	public void setDisplayName(String value) {
		m_eventEntry.setSubject(value);
		m_isDirty = true;
	}

	public void pushDisplayNameChangeRecord() {
	}

	/**
	 * Access to the generic EventEntry associated with this event
	 * 
	 * @return The eventEntry value
	 */
	public EventEntry getEventEntry() {
		return m_eventEntry;
	}

	/**
	 * Sets the eventEntry attribute of the EventEntity object
	 * 
	 * @param eventEntry
	 *            The new eventEntry value
	 */
	public void setEventEntry(EventEntry eventEntry) {
		m_eventEntry = eventEntry;
		// Keeps the type code in step with the entry's class. Anything that is none of the three
		// gets INVALID, and writeObject still writes that code.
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
		// Dirty when either this wrapper or its entry has unsaved changes; m_eventEntry must not
		// be null.
		if (!(m_isDirty || m_eventEntry.isDirty())) {
			return false;
		}
		return true;
	}

	public long getTimeStamp() {
		return m_timeStamp;
	}

	/**
	 * Sets the unique id; a null id is rejected.
	 * 
	 * @param value
	 *            the new unique id
	 */
	public void setUniqueId(String value) {
		// The field is assigned before the null check, so a rejected null still replaces the
		// previous id.
		m_uniqueId = value;
		if (m_uniqueId == null) {
			throw new RanchManagerSystemException(
					0,
					"CANT SET UNIQUE ID to NULL!");
		}
		m_isDirty = true;
	}

	/**
	 * Gets the uniqueId attribute of the EventEntity object
	 * 
	 * @return The uniqueId value
	 */
	public String getUniqueId() {
		return m_uniqueId;
	}

	/**
	 * This method increments the reference count of the linked owned entities
	 * used by this entity
	 */
	public void incrementReferencedEntities() {
	}

	/**
	 * This method decrements the reference count of the linked owned entities
	 * used by this entity
	 */
	public void decrementReferencedEntities() {
	}

	/**
	 * Increments the usage count of this entity, call this method if this
	 * entity is used.
	 */
	public void incrementCount() {
		// Counts are kept by the "JournalCategory" data category under this entity's id.
		RanchManagerDataModel
				.getInstance()
				.retrieveDataCategory("JournalCategory")
				.incrementEntityRefCount(m_uniqueId);
	}

	/**
	 * This method decrements the usage count of this entity, call this method
	 * if this entity is no longer used
	 */
	public void decrementCount() {
		RanchManagerDataModel
				.getInstance()
				.retrieveDataCategory("JournalCategory")
				.decrementEntityRefCount(m_uniqueId);
	}

	/**
	 * This method returns the current usage count of the entity. An entity that
	 * has not been used (count < 1) can be deleted. Note that the count
	 * indicator can be used as a bool, if the count is > 0 the entity is used.
	 * 
	 * @return the usage count of this entity
	 */
	public int getCount() {
		return (int) RanchManagerDataModel
				.getInstance()
				.retrieveDataCategory("JournalCategory")
				.getEntityRefCount(m_uniqueId);
	}

	/**
	 * Method to read the event entity from the specified stream
	 * 
	 * @param file
	 *            the stream
	 * @exception IOException
	 *                the stream is corrupted
	 */
	public void readObject(DataStream file) throws IOException {
		// Read the members
		m_uniqueId = file.readUTF();
		m_referenceCount = file.readInt();
		// An unknown type code reads no entry and leaves m_eventEntry as it was, and the rest of
		// the stream is not consumed.
		m_eventEntryType = file.readInt();

		// External reference must be established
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

		// A freshly loaded entity matches its stored form, so it begins clean.
		m_isDirty = false;
	}

	/**
	 * Writes the event entity to the specified stream
	 * 
	 * @param file
	 *            the stream
	 * @exception IOException
	 *                the stream could not be written
	 */
	public void writeObject(DataStream file) throws IOException {
		// Make sure we have valid entity data
		if (m_uniqueId == null) {
			throw new RanchManagerSystemException(
					0,
					"CANT WRITE ENTITY WITH NULL unique ID!");
		}

		// Write the base members
		file.writeUTF(m_uniqueId);
		// The field order must stay identical to readObject: id, reference count, type code, then
		// the entry's own data.
		file.writeInt(m_referenceCount);
		file.writeInt(m_eventEntryType);

		// Have the entries serialize themselves
		m_eventEntry.writeObject(file);

		// Reset the dirty flag
		m_isDirty = false;
	}

	/**
	 * Writes the xml representation of this entity to the passed XMLFile.
	 * 
	 * @param file
	 *            the XML stream
	 */
	public void writeXML(RMXMLFile file) throws IOException {
		// Get the primary delimiters
		file.writeStartToken("EventEntity");

		// Write the attributes
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventEntryType", m_eventEntryType);
		// The whole entry goes into one attribute; readXML later finds it by scanning for an
		// "EventEntry" token.
		file.writeAttribute("m_eventEntry", m_eventEntry);
		file.writeAttrEnd();

		// Close the xml
		file.writeEndToken("EventEntity");

	}

	/**
	 * Read in an xml representation of the "data" from the passed XMLFile,
	 * typically a bookmark will be placed prior to this call and subsequent
	 * calls to readXMLStream will read the stream until the stream end is
	 * reached. the reader must first find the next token
	 * 
	 * @param file
	 *            the XML stream
	 */
	public void readXML(RMXMLFile file) throws IOException {
		String data = file.readThrough("EventEntity");
		RMXMLBuffer buffer = new RMXMLBuffer(data);
		String attributes = buffer.readAttributes();

		// Attributes come from a first buffer over the data; a second buffer is built below
		// because reading the attributes has already moved past the entry.
		m_uniqueId = RMXMLBuffer.getIDAttribute(attributes, "m_uniqueId");

		m_eventEntryType = RMXMLBuffer.getIntAttribute(attributes,
				"m_eventEntryType");

		// Construct the event entry
		buffer = new RMXMLBuffer(data);
		buffer.readToNext("EventEntry");

		// Get the event entry data
		String entryString = buffer.getRemainingData();

		// Determine the class type
		String entryType = RMXMLBuffer.getStringAttribute(entryString,
				"m_entryType");
		// Chooses the class from the entry's own m_entryType attribute, not from m_eventEntryType.
		// An unmatched name keeps the old entry, and a missing attribute makes equals fail on
		// null.
		if (entryType.equals("JournalEntry")) {
			JournalEntry entry = new JournalEntry();
			entry.readXML(entryString);
			m_eventEntry = entry;
		} else if (entryType.equals("DailyEntry")) {
			DailyEntry entry = new DailyEntry();
			entry.readXML(entryString);
			m_eventEntry = entry;
		} else if (entryType.equals("ScheduledEntry")) {
			ScheduledEntry entry = new ScheduledEntry();
			entry.readXML(entryString);
			m_eventEntry = entry;
		}
	}

	/**
	 * No XML formatting for this entity
	 * 
	 * @param xmlData
	 *            the XML data stream
	 */
	public void readXML(String xmlData) {
	}

	/**
	 * Reads the entity from the XML stream, reporting any error to the user.
	 * 
	 * @return true if the entity was read
	 */
	public boolean processChangesXML(RMXMLFile file, String entityID,
			String entityCatID) throws IOException {
		// Every Throwable is caught and reported to the user with a dialog, so callers only see a
		// false return.
		try {
			readXML(file);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
			return false;
		}
		return true;
	}

	/**
	 * Writes the entity to the XML stream, reporting any error to the user.
	 * 
	 * @return true if the entity was written
	 */
	public boolean writeChangesXML(RMXMLFile file, long timeStamp,
			String destinationDeviceID) throws IOException {
		try {
			writeXML(file);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
			return false;
		}
		return true;
	}

	public Entity cloneEntity() {
		EventEntity clone = new EventEntity();

		clone.m_uniqueId = m_uniqueId;
		clone.m_referenceCount = m_referenceCount;
		clone.m_eventEntryType = m_eventEntryType;
		// The entry is cloned through cloneEntry; the dirty flag and timestamp are not copied, so
		// the clone keeps its own defaults.
		clone.m_eventEntry = m_eventEntry.cloneEntry();

		return clone;
	}

	/**
	 * Implementation of the method to set all of the properties of this new
	 * version of the entity from it's previous version. Note: This method must
	 * be updated if new data properties are added to this object.
	 * 
	 * @param previousVersion
	 */
	public void convertFromPrevious(ParentEntity previousVersion) {
		// Throws ClassCastException unless the argument is an EventEntity_v1.
		EventEntity_v1 old = (EventEntity_v1) previousVersion;

		// Set the data that has not changed
		m_uniqueId = old.m_uniqueId + "";
		m_referenceCount = old.m_referenceCount;
		m_eventEntryType = old.m_eventEntryType;

		// Covert the event entry
		if (m_eventEntryType == JOURNAL_EVENT_ENTRY_TYPE) {
			JournalEntry converted = new JournalEntry();
			converted.convertFromPrevious((JournalEntry_v1) old.m_eventEntry);
			m_eventEntry = converted;
		} else if (m_eventEntryType == DAILY_EVENT_ENTRY_TYPE) {
			DailyEntry converted = new DailyEntry();
			converted.convertFromPrevious((DailyEntry_v1) old.m_eventEntry);
			m_eventEntry = converted;
		} else if (m_eventEntryType == SCHEDULED_EVENT_ENTRY_TYPE) {
			ScheduledEntry converted = new ScheduledEntry();
			converted.convertFromPrevious((ScheduledEntry_v1) old.m_eventEntry);
			m_eventEntry = converted;
		}
	}

	/**
	 * Adds the calendar events of daily and scheduled entries to the holder
	 */
	public void addCalendarEventsForMonth(TransientEventHolder holder,
			int year, int month) {
		try {
			// Errors are caught and only logged, so one bad entry cannot stop the month's calendar
			// from being built.
			if (m_eventEntryType == DAILY_EVENT_ENTRY_TYPE) {
				DailyEntry entry = (DailyEntry) m_eventEntry;

				// Event types are matched against localized UI strings; daily entries with any
				// other type add nothing.
				if (entry.getEventType().equals(
						UIConstants.loadString("S_ACTIVITY_ENTRY"))) {
					holder.add(new ActivityCalendarEvent(entry.getDate(),
							new StringBuilder(String
									.valueOf(entry.getSubject())).append(": ")
									.append(entry.getText()).toString()));
				} else if (entry.getEventType().equals(
						UIConstants.loadString("S_HOLIDAY_ENTRY"))) {
					holder.add(new HolidayCalendarEvent(entry.getDate(),
							new StringBuilder(String
									.valueOf(entry.getSubject())).append(": ")
									.append(entry.getText()).toString()));
				} else if (entry.getEventType().equals(
						UIConstants.loadString("S_REMINDER_ENTRY"))) {
					holder.add(new ReminderCalendarEvent(entry.getDate(),
							new StringBuilder(String
									.valueOf(entry.getSubject())).append(": ")
									.append(entry.getText()).toString()));
				}
			} else if (m_eventEntryType == SCHEDULED_EVENT_ENTRY_TYPE) {
				holder.add(new ScheduleCalendarEvent(m_eventEntry
						.getDate(), (ScheduledEntry) m_eventEntry));
			}
		} catch (Throwable exc) {
			LogService.error(this, exc,
					"Error calculating calandar events (Root Cause)...continueing...");
		}
	}

	/**
	 * This method will remove the specified data from the any references
	 * matching the specified Id in this Entity. It needs only be implemented if
	 * this entity use instances of other entities that are associated with the
	 * specified entityCategoryID and entityTypeManagerID.
	 * 
	 * @param entityCategoryID
	 *            the category ID of the dependant entity
	 * @param entityTypeManagerID
	 *            the entityTypeManagerID of the dependant entity
	 * @param uniquID
	 *            the id of the dependant entity being removed/replaced
	 */
	public boolean removeReferences(String entityCategoryID,
			String entityTypeManagerID, String uniquID) {
		return false;
	}

	/**
	 * No outstanding change XML for this type, clear is a user request.
	 * 
	 */
	public void clearChangeHistory() {
	}

	/**
	 * Counts the logical changes for this entity if it was to be synchronized
	 * starting with the time stamp passed in to the calling device device
	 * 
	 * @param timeStamp
	 *            the time stamp of the last change to be included in the change
	 *            set
	 * @param destinationDeviceID
	 *            the device id corresponding to the device being synchronized
	 *            with the calling device
	 */
	public int getChangeCount(long timeStamp, String destinationDeviceID) {

		// Each entity is always counted as a single change, whatever the timestamp or device.
		return 1;
	}
}
