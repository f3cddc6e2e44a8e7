/*
 * Models a storage location with text fields, journal notes, a sorted list of typed location
 * events and a sorted list of inventory records. It keeps that data in step across three forms: a
 * binary stream, full XML, and change-based XML used for sync between devices. Setters and list
 * edits set a dirty flag, and successful removals push delete records into a ChangeHistory.
 * writeObject later adds insert and update records for list elements while it writes.
 * writeChangesXML sends the records at or past a synch stamp, and processChangesXML applies
 * incoming records after asking the ChangeHistory for a merge decision.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;

import java.io.IOException;
import java.io.Serializable;

/**
 * Instances start with id "-1", which writeObject treats as not yet saved. Only the three lists
 * carry per-element change records; the scalar fields are stored and sent as they stand.
 */
public class StorageLocation implements Serializable, RandomIOCapable, XMLSerializable
{
	public StorageLocation()
	{
		// Repeats the field default "-1", the marker writeObject checks before it assigns a real
		// id.
		m_uniqueId = "-1";
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public void setName(String name)
	{
		m_name = name;
		// Every setter marks the location dirty, so isDirty reports true until the next readObject
		// or writeObject clears the flag.
		m_isDirty = true;
	}
	
	public String getDescription()
	{
		return m_description;
	}
	
	public void setDescription(String description)
	{
		m_description = description;
		m_isDirty = true;
	}
	
	public String getLocation()
	{
		return m_location;		
	}
	
	public void setLocation(String addr)
	{
		m_location = addr;
		m_isDirty = true;
	}

	public String getSize()
	{
		return m_size;
	}
	
	public void setSize(String value)
	{
		m_size = value;
		m_isDirty = true;
	}
	
	public int getType()
	{
		return m_type;
	}
	
	public void setType(int value)
	{
		m_type = value;
		m_isDirty = true;
	}
	
	public StorageLocationEvent [] getStorageLocationEventData()
	{
		// Returns a fresh array copied from the vector, so changing the array does not reorder or
		// alter the stored list; the event objects themselves are shared.
		StorageLocationEvent [] data = new StorageLocationEvent[m_storageEventData.size()];
		m_storageEventData.copyInto(data);
		return data;
	}
	
	public void setStorageLocationEventData(StorageLocationEvent [] events)
	{
		// Replaces the whole list, and each event goes through addSortedElement, so the input
		// order does not matter. A null array throws here, and events left out get no delete
		// record, unlike deleteEvent.
		m_storageEventData = new com.renriRo.ranchManager.utils.SortedVector(events.length);
		
		for (int idx=0; idx<events.length; idx++)
			m_storageEventData.addSortedElement(events[idx]);
		
		m_isDirty = true;
	}
	
	public void updateEvent(StorageLocationEvent oldEvent, StorageLocationEvent newEvent)
	{
		// The delete runs first, so a delete record is pushed for the old event if it was present.
		// The new event then goes in at its sorted place, and any insert or update record for it
		// comes later from writeObject.
		deleteEvent(oldEvent);
		insertEvent(newEvent);
	}
	
	public boolean insertEvent(StorageLocationEvent event)
	{
		// Always returns true, and no change record is pushed here; writeObject pushes an insert
		// record for any event whose id is still "-1".
		m_storageEventData.addSortedElement(event);
		m_isDirty = true;
		return true;
	}
	
	public void deleteEvent(StorageLocationEvent event)
	{
		// The size comparison tells whether remove found a match, so a delete record is pushed
		// only for an event that was actually present. For example, 3 before and 2 after pushes
		// one record, while 3 before and 3 after pushes none.
		int startCount = m_storageEventData.size();
		m_storageEventData.remove(event);
		
		if (m_storageEventData.size() < startCount)
		{
			m_changeHistory.pushChange(new com.renriRo.ranchManager.data.model.ListElementChangeRecord(m_uniqueId,
				"m_storageEventData", event.getUniqueId(), com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
				event.getEventType() + " on " + event.getEventDate().toString()));
		}
		
		// Set even when nothing was removed.
		m_isDirty = true;
	}
	
	public StorageLocationEvent [] getEvents(Class eventType, com.renriRo.ranchManager.data.model.Date eventDate)
	{
		java.util.Vector events = new java.util.Vector(3, 2);
		
		for (int idx=0; idx<m_storageEventData.size(); idx++)
		{
			// An event matches only when its date equals eventDate and its class name equals
			// eventType's name exactly, so subclasses of eventType do not match. A null eventDate
			// throws.
			if (eventDate.equals(((StorageLocationEvent )m_storageEventData.get(idx)).getEventDate()) &&
				m_storageEventData.get(idx).getClass().getName().equals(eventType.getName()))
			{
				events.add(m_storageEventData.get(idx));
			}
		}
		
		StorageLocationEvent [] results = new StorageLocationEvent[events.size()];
		events.copyInto(results);
		return results;
	}
	
	public com.renriRo.ranchManager.data.model.JournalEntry [] getNotes()
	{
		// Returns the live array, not a copy.
		return m_notes;
	}
	
	public void setNotes(com.renriRo.ranchManager.data.model.JournalEntry [] notes)
	{
		// A delete record is produced for every existing note whose id is missing from the new
		// array, whatever its length. A null notes argument throws.
		if (m_notes.length > 0)
		{
			for (int idx=0; idx<m_notes.length; idx++)
			{
				boolean found = false;
				
				for (int idx1=0; idx1<notes.length; idx1++)
				{
					// Notes are matched by unique id only, so a note with the same id but changed
					// content counts as kept.
					if (m_notes[idx].getUniqueId().equals(notes[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				
				if (!found)
				{
					m_changeHistory.pushChange(new com.renriRo.ranchManager.data.model.ListElementChangeRecord(m_uniqueId,
						"m_notes", m_notes[idx].getUniqueId(), com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
						m_notes[idx].getDate().toString()));
				}
			}
			
		}
		
		// No insert records are pushed for new notes here; writeObject pushes them for notes whose
		// id is still "-1".
		m_isDirty = true;
		m_notes = notes;
	}
	
	public void addInventory(com.renriRo.ranchManager.data.inventory.Inventory inventory)
	{
		// Inserted at its sorted position. As with insertEvent, no change record is pushed until
		// writeObject runs.
		m_inventoryData.addSortedElement(inventory);
		m_isDirty = true;
	}

	public void removeInventory(com.renriRo.ranchManager.data.inventory.Inventory inventory)
	{
		// Uses the same size check as deleteEvent: a delete record, labelled with the inventory
		// type's display name, is pushed only if remove took something out.
		int startCount = m_inventoryData.size();
		m_inventoryData.remove(inventory);
		
		if (m_inventoryData.size() < startCount)
		{
			m_changeHistory.pushChange(new com.renriRo.ranchManager.data.model.ListElementChangeRecord(m_uniqueId,
				"m_inventoryData", inventory.getUniqueId(), com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
				inventory.getInventoryType().getDisplayName()));
		}
		
		m_isDirty = true;
	}
	
	public com.renriRo.ranchManager.data.inventory.Inventory getCurrentInventoryRecordForInventory(String inventoryType)
	{
		com.renriRo.ranchManager.data.inventory.Inventory currentRecord;
			
		// Linear scan that returns the first record whose type id equals inventoryType, or null if
		// none does. With duplicates, the one earliest in the vector's order wins.
		for (int idx=0; idx<m_inventoryData.size(); idx++)
		{
			currentRecord = (com.renriRo.ranchManager.data.inventory.Inventory )m_inventoryData.get(idx);
			
			if (currentRecord.getInventoryTypeId().equals(inventoryType))
			{
				return currentRecord;							
			}
		}
		
		return null;
	}
	
	public StorageLocation cloneStorageLocation()
	{
		// Builds a deep copy: notes, events and inventory records are each cloned, so edits to the
		// clone's elements do not reach this object. The id, the dirty flag and a copy of the
		// change history carry over.
		StorageLocation clone = new StorageLocation();
		clone.m_uniqueId = m_uniqueId;
		clone.m_name = m_name;
		clone.m_description = m_description;
		clone.m_location = m_location;
		clone.m_size = m_size;
		clone.m_type = m_type;
		
		clone.m_notes = new com.renriRo.ranchManager.data.model.JournalEntry[m_notes.length];
		for (int idx=0; idx<m_notes.length; idx++)
			clone.m_notes[idx] = (com.renriRo.ranchManager.data.model.JournalEntry )m_notes[idx].cloneEntry();
		
		clone.m_storageEventData = new com.renriRo.ranchManager.utils.SortedVector(m_storageEventData.size());
		for (int idx=0; idx<m_storageEventData.size(); idx++)
			clone.m_storageEventData.add(((StorageLocationEvent )m_storageEventData.get(idx)).cloneStorageLocationEvent());

		com.renriRo.ranchManager.data.inventory.Inventory inventory,
			inventoryClone;
		
		for (int idx=0; idx<m_inventoryData.size(); idx++)
		{
			inventory = (com.renriRo.ranchManager.data.inventory.Inventory )m_inventoryData.get(idx);							
			inventoryClone = inventory.cloneInventory();
			// The clone's inventory list starts empty from the field initializer, so each cloned
			// record is inserted at its sorted position.
			clone.m_inventoryData.addSortedElement(inventoryClone);
		}
		
		clone.m_changeHistory = m_changeHistory.cloneChangeHistory();
		clone.m_isDirty = m_isDirty;
		
		return clone;
	}
	
	public String getDisplayName()
	{
		return m_name;
	}
	
	public void addCalendarEventsForMonth(TransientEventHolder calendar, int year, int month)
	{
		// do nothing...
	}
	
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		// do nothing...
	}
	
	public void decrementReferencedEntities()
	{
		// Passes the reference count change on to every inventory record and event; notes are not
		// included.
		for (int idx=0; idx<m_inventoryData.size(); idx++)
			((com.renriRo.ranchManager.data.inventory.Inventory )m_inventoryData.get(idx)).decrementReferencedEntities();
		
		for (int idx=0; idx<m_storageEventData.size(); idx++)
			((StorageLocationEvent )m_storageEventData.get(idx)).decrementReferencedEntities();
	}
	
	public void incrementReferencedEntities()
	{
		// Mirrors decrementReferencedEntities over the same two lists.
		for (int idx=0; idx<m_inventoryData.size(); idx++)
			((com.renriRo.ranchManager.data.inventory.Inventory )m_inventoryData.get(idx)).incrementReferencedEntities();
		
		for (int idx=0; idx<m_storageEventData.size(); idx++)
			((StorageLocationEvent )m_storageEventData.get(idx)).incrementReferencedEntities();		
	}
	
	public void validateEntityInternal() throws EntityValidationException
	{		
	}
	
	/***********************************************************************************************************************************
	 * 
	 * This section contains methods implementing the RandomIOCapable interface...
	 * 
	 **********************************************************************************************************************************/
	public void readObject(DataStream file) throws IOException
	{
		// Fields are read in exactly the order writeObject writes them: six scalars, the notes,
		// the events, the inventory records and then the change history. A change to either side
		// needs the same change on the other.
		m_uniqueId = file.readUTF();
		m_name = file.readUTF();
		// Only the name is trimmed on read; the other strings are kept as stored.
		m_name = m_name.trim();
		m_description = file.readUTF();
		m_location = file.readUTF();
		m_size = file.readUTF();
		m_type = file.readInt();
		
		int notesSize = file.readInt();
		// A count of zero gives an empty array, matching the field default.
		m_notes = new JournalEntry[notesSize];
		
		for (int idx=0; idx<notesSize; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readObject(file);
		}

		int locationEventDataSize = file.readInt();		
		// The vector is replaced, so any events already held are dropped.
		m_storageEventData = new com.renriRo.ranchManager.utils.SortedVector(locationEventDataSize);
		
		StorageLocationEvent event;
		String className;
		
		for (int idx=0; idx<locationEventDataSize; idx++)
		{
			// Each event is preceded by its class name, which picks the concrete subclass to build
			// through its no-argument constructor.
			className = file.readUTF();
			
			try
			{
				event = (StorageLocationEvent )Class.forName(className).newInstance();
				event.readObject(file);								
				m_storageEventData.addSortedElement(event);
			}
			catch (Throwable exc)
			{
				// Because Throwable is caught, several failures all surface as this one exception
				// with code 1009: a missing class, a failed constructor, a bad cast, or an
				// IOException from the event's own readObject. The message names the class but
				// does not carry the cause.
				throw new RanchManagerSystemException(1009,
					"Could not load class: " + className);
			}
		}

		// Unlike the events, m_inventoryData is not replaced first, so records read here are
		// appended to whatever the list already holds; on a new instance it is empty. add keeps
		// the order in which writeObject wrote the sorted list.
		int residenceYearSize = file.readInt();
		com.renriRo.ranchManager.data.inventory.Inventory inventory;
		
		for  (int idx=0; idx<residenceYearSize; idx++)
		{
			inventory = new com.renriRo.ranchManager.data.inventory.Inventory();
			inventory.readObject(file);
			m_inventoryData.add(inventory);
		}
		
		// A fresh history is built and filled from the stream, replacing any changes held in
		// memory.
		m_changeHistory = new com.renriRo.ranchManager.data.model.ChangeHistory();
		m_changeHistory.readObject(file);
		
		// Freshly loaded data counts as clean.
		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException
	{
		// A location never saved still has id "-1". It gets the next id in the storage-locations
		// sub-category before anything is written, so the written id and the owner id in new
		// change records match.
		if (m_uniqueId.equals("-1"))
		{
			m_uniqueId = "" + RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_STORAGE_LOCATIONS");
		}
		
		file.writeUTF(m_uniqueId);
		file.writeUTF(m_name);
		file.writeUTF(m_description);
		file.writeUTF(m_location);
		file.writeUTF(m_size);
		file.writeInt(m_type);
		
		file.writeInt(m_notes.length);
		
		boolean insertChangeHist;
		
		for (int idx=0; idx<m_notes.length; idx++)
		{
			// Each element gets at most one record per write: an insert if its id is "-1",
			// otherwise an update if it is dirty, otherwise none.
			insertChangeHist = false;
			
			if (m_notes[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if (m_notes[idx].isDirty())
			{
				m_changeHistory.pushChange(new com.renriRo.ranchManager.data.model.ListElementChangeRecord(m_uniqueId,
					"m_notes", m_notes[idx].getUniqueId(), com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
					m_notes[idx].getDate().toString()));
			}
			
			// The insert record is pushed only after the element is written, so it reads whatever
			// id the element holds once its writeObject has run, not the "-1" checked above.
			m_notes[idx].writeObject(file);
			
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new com.renriRo.ranchManager.data.model.ListElementChangeRecord(m_uniqueId,
					"m_notes", m_notes[idx].getUniqueId(), com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
					m_notes[idx].getDate().toString()));
			}
		}
		
		file.writeInt(m_storageEventData.size());
		
		for (int idx=0; idx<m_storageEventData.size(); idx++)
		{
			insertChangeHist = false;
			
			if (((StorageLocationEvent )m_storageEventData.get(idx)).getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if (((StorageLocationEvent )m_storageEventData.get(idx)).isDirty())
			{
				m_changeHistory.pushChange(new com.renriRo.ranchManager.data.model.ListElementChangeRecord(m_uniqueId,
					"m_storageEventData", ((StorageLocationEvent )m_storageEventData.get(idx)).getUniqueId(), 
					com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
					((StorageLocationEvent )m_storageEventData.get(idx)).getEventType() + " on " + ((StorageLocationEvent )m_storageEventData.get(idx)).getEventDate().toString()));					
			}

			// The class name goes first so that readObject can build the right subclass before
			// reading the event's own data.
			file.writeUTF(((StorageLocationEvent )m_storageEventData.get(idx)).getEventClassName());
			((StorageLocationEvent )m_storageEventData.get(idx)).writeObject(file);
			
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new com.renriRo.ranchManager.data.model.ListElementChangeRecord(m_uniqueId,
					"m_storageEventData", ((StorageLocationEvent )m_storageEventData.get(idx)).getUniqueId(),
					com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
					((StorageLocationEvent )m_storageEventData.get(idx)).getEventType() + " on " + ((StorageLocationEvent )m_storageEventData.get(idx)).getEventDate().toString()));
			}
		}
		
		file.writeInt(m_inventoryData.size());
		com.renriRo.ranchManager.data.inventory.Inventory inventory;
		
		for (int idx=0; idx<m_inventoryData.size(); idx++)
		{
			inventory = (com.renriRo.ranchManager.data.inventory.Inventory )m_inventoryData.get(idx);

			insertChangeHist = false;
			
			if (inventory.getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if (inventory.isDirty())
			{
				m_changeHistory.pushChange(new com.renriRo.ranchManager.data.model.ListElementChangeRecord(m_uniqueId,
					"m_inventoryData", inventory.getUniqueId(), com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
					inventory.getInventoryType().getDisplayName()));
			}

			// Follows the same write-then-record order as notes and events.
			inventory.writeObject(file);
			
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new com.renriRo.ranchManager.data.model.ListElementChangeRecord(m_uniqueId,
					"m_inventoryData", inventory.getUniqueId(), com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
					inventory.getInventoryType().getDisplayName()));
			}
		}
		
		// The change history is written last, after this call has pushed its insert and update
		// records, so those records are saved with it.
		m_changeHistory.writeObject(file);
	
		// Clears only this object's flag; isDirty still reports true while any event or inventory
		// record reports dirty.
		m_isDirty = false;
	}
	
	/********************************************************************************************************
	 * 
	 * This section contains methods implementing the XMLSerializable interface...
	 * 
	 ********************************************************************************************************/
	public void writeXML(RMXMLFile file) throws IOException
	{
		// Writes one StorageLocation element whose attributes hold the scalar fields, followed by
		// lists for notes, events and inventory in that order, which readXML expects. The change
		// history is not part of this form.
		file.writeStartToken("StorageLocation");
		file.writeAttrStart();
		
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_name", m_name);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_location", m_location);
		file.writeAttribute("m_size", m_size);	
		file.writeAttribute("m_type", m_type);
		
		file.writeAttrEnd();
		
		file.writeList("m_notes", m_notes);
		file.writeList("m_storageEventData", m_storageEventData);
		file.writeList("m_inventoryData", m_inventoryData);
		
		file.writeEndToken("StorageLocation");
	}
	
	public void readXML(RMXMLFile file) throws IOException
	{
		// Reads the scalar attributes, then each list in the order writeXML wrote them, calling
		// readThrough after each list to move past its closing tag.
		String attributes = file.readAttributes();
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_description = RMXMLFile.getStringAttribute(attributes, "m_description");
		m_location = RMXMLFile.getStringAttribute(attributes, "m_location");
		m_size = RMXMLFile.getStringAttribute(attributes, "m_size");
		m_type = RMXMLFile.getIntAttribute(attributes, "m_type");
	
		// readThroughListCount gives the number of elements in the next list, and that many notes
		// are then read one after another.
		int count = file.readThroughListCount();
		m_notes = new JournalEntry[count];

		for (int idx=0; idx<count; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(file);
		}
		
		file.readThrough("m_notes");
		
		count = file.readThroughListCount();
		m_storageEventData = new com.renriRo.ranchManager.utils.SortedVector();
		
		for (int idx=0; idx<count; idx++)
		{
			file.readThrough("StorageLocationEvent");
			String eventAttrs = file.readAttributes();
			RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventType");
		}
		
		file.readThrough("m_storageEventData");

		count = file.readThroughListCount();
		// The inventory list is rebuilt from scratch, and records are appended in document order
		// with add.
		m_inventoryData = new com.renriRo.ranchManager.utils.SortedVector();
		
		com.renriRo.ranchManager.data.inventory.Inventory record;
		
		for (int idx=0; idx<count; idx++)
		{
			record = new com.renriRo.ranchManager.data.inventory.Inventory();
			record.readXML(file);
			m_inventoryData.add(record);
		}
		
		file.readThrough("m_inventoryData");		
		// Consumes the closing tag so the caller's reader is left after this location.
		file.readThrough("StorageLocation");
	}
	
	public void readXML(String xmlText)
	{
	}
	
	public boolean processChangesXML(RMXMLFile file, String incomingDeviceId, String incomingEntityCode) throws IOException
	{
		try
		{
			// Set first, so the location counts as changed after any sync, whatever the records
			// contain.
			m_isDirty = true;
			
			String attributes = file.readAttributes();			
			// m_changeCount gives how many EntityChangeRecord elements follow, and it drives the
			// loop below.
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");		
			
			// The scalar fields are taken from the incoming attributes as they stand, without a
			// merge decision; only list element changes go through the change history.
			m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
			m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
			m_description = RMXMLFile.getStringAttribute(attributes, "m_description");
			m_location = RMXMLFile.getStringAttribute(attributes, "m_location");
			m_size = RMXMLFile.getStringAttribute(attributes, "m_size");
			m_type = RMXMLFile.getIntAttribute(attributes, "m_type");
			
			int changeRecordType;
			int listChangeType;
			long synchIndexStamp;
			String uniqueId;
			String attributeId;
			String objectDesc;
			JournalEntry note;
			com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision decision;

			for (int changeIdx=0; changeIdx<changeCount; changeIdx++)
			{
				// readToNext moves to the next record's start tag. The readThrough at the end of
				// the loop moves past its end tag, which also skips any Value payload left unread
				// when a change is rejected or is of another record type.
				file.readToNext("EntityChangeRecord");
				attributes = file.readAttributes();
				changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
				synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");
				
				// record type 1 is a list element change
				if (changeRecordType == 1)
				{
					// Only list element records are applied; records of any other type are read
					// past.
					listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
					uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
					// Positions the reader inside the Value element so an element's readXML can
					// read the payload next.
					file.readToNext("Value");
					
					if (attributeId.equals("m_notes"))
					{
						note = getNoteById(uniqueId);
						// The merge decision is keyed by the incoming synch stamp, the owner and
						// element ids, and the change type. Only ACCEPT and WARN_AND_ACCEPT apply
						// the change; WARN_AND_ACCEPT also sends a conflict message and reassigns
						// the local change record to the incoming device.
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
						
						if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_ACCEPT ||
							decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (listChangeType == com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								// For example, with ids [a,b,c] and a delete of b, newNotes has
								// length 2. Index 0 copies a and index 1 matches and copies c,
								// giving [a,c]. Deleting c instead copies a and b, and the
								// last-element check below sets found.
								JournalEntry [] newNotes = new JournalEntry[Math.max(0, m_notes.length - 1)];
								
								boolean found = false;
								
								for (int idx1=0; idx1<m_notes.length - 1; idx1++)
								{
									// Removal copies the survivors into an array one shorter,
									// skipping the element whose id matches. The loop only
									// inspects the first length-1 elements, so a match on the last
									// element is caught separately below. If no element matches,
									// found stays false and m_notes is left unchanged. An empty
									// m_notes gives an empty new array, so nothing is found and
									// the incoming delete changes nothing.
									if (m_notes[idx1].getUniqueId().equals(uniqueId))
									{
										found = true;
										newNotes[idx1] = m_notes[idx1+1];
									}
									else if (found)
									{
										newNotes[idx1] = m_notes[idx1+1];
									}
									else
									{
										newNotes[idx1] = m_notes[idx1];
									}
								}
								
								// A one-note array never enters the loop, so its only note is
								// checked here.
								if (m_notes.length == 1 && m_notes[0].getUniqueId().equals(uniqueId))
									found = true;
								
								if (m_notes.length > 1 && m_notes[m_notes.length - 1].getUniqueId().equals(uniqueId))
									found = true;
								
								if (found)
								{
									m_notes = newNotes;
									
									if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										com.renriRo.ranchManager.data.model.RanchManagerDataModel.sendEntityDeleteOverwriteMessage
											("A Note from " + objectDesc + " within " + getName() + " in the" + incomingEntityCode + " Module",
											incomingDeviceId, decision.impactedDeviceId);
										
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
								}
							}
							else
							{
								// Any change that is not a delete lands here. An unknown id
								// appends a new note, read from the Value payload, at the end of
								// the array; a known id reloads the existing note in place from
								// the payload.
								if (note == null)
								{
									note = new JournalEntry();
									note.readXML(file);
									
									JournalEntry [] newNotes = new JournalEntry [m_notes.length + 1];
									
									for (int idx1=0; idx1<m_notes.length; idx1++)
										newNotes[idx1] = m_notes[idx1];
									
									newNotes[m_notes.length] = note;
									m_notes = newNotes;
									
									if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										com.renriRo.ranchManager.data.model.RanchManagerDataModel.sendEntityInsertConflictMessage
											("A Note from " + objectDesc + " within " + getName() + " in the" + incomingEntityCode + " Module",
											incomingDeviceId, decision.impactedDeviceId);
										
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
								}
								else
								{
									note.readXML(file);
									
									if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										com.renriRo.ranchManager.data.model.RanchManagerDataModel.sendEntityUpdateConflictMessage 
											("A Note from " + objectDesc + " within " + getName() + " in the" + incomingEntityCode + " Module",
											incomingDeviceId, decision.impactedDeviceId);
										
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
								}
							}
						}
					}
					else if (attributeId.equals("m_storageEventData"))
					{
						StorageLocationEvent eventRecord = getLocationEventById(uniqueId);
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
						
						if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_ACCEPT ||
							decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (listChangeType == com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								// Uses the same shifting copy as the notes, over the vector. With
								// ids [a,b,c] and a delete of b, index 0 adds a and index 1
								// matches and adds c, so newRecords holds [a,c] in the existing
								// sorted order.
								com.renriRo.ranchManager.utils.SortedVector newRecords = new com.renriRo.ranchManager.utils.SortedVector
										(m_storageEventData.size() - 1);
								
								boolean found = false;
								
								for (int idx1=0; idx1<m_storageEventData.size() - 1; idx1++)
								{
									if (((StorageLocationEvent )m_storageEventData.elementAt(idx1)).getUniqueId().equals(uniqueId))
									{
										found = true;
										newRecords.add(m_storageEventData.elementAt(idx1+1));
									}
									else if (found)
									{
										newRecords.add(m_storageEventData.elementAt(idx1+1));
									}
									else
									{
										newRecords.add(m_storageEventData.elementAt(idx1));
									}
								}
								
								// Covers the one-element and last-element cases the loop does not
								// reach, as with the notes.
								if (m_storageEventData.size() == 1 && ((StorageLocationEvent )m_storageEventData.elementAt(0)).getUniqueId().equals(uniqueId))
									found = true;
								
								if (m_storageEventData.size() > 1 && 
									((StorageLocationEvent )m_storageEventData.elementAt(m_storageEventData.size() - 1)).getUniqueId().equals(uniqueId))
									found = true;
								
								if (found)
								{
									m_storageEventData = newRecords;
									
									if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										com.renriRo.ranchManager.data.model.RanchManagerDataModel.sendEntityDeleteOverwriteMessage
											(objectDesc + " within " + getName() + " in the" + incomingEntityCode + " Module",
											incomingDeviceId, decision.impactedDeviceId);
										
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
								}
							}
							else
							{
								if (eventRecord == null)
								{
									String eventStartXML = file.readThrough("StorageLocationEvent");	
									com.renriRo.ranchManager.data.synchronization.RMXMLBuffer eventReaderFile =
										new com.renriRo.ranchManager.data.synchronization.RMXMLBuffer(eventStartXML);
									
									String eventAttrs = eventReaderFile.readAttributes();							
									RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventType");
																		
									if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										com.renriRo.ranchManager.data.model.RanchManagerDataModel.sendEntityInsertConflictMessage
											(objectDesc + " within " + getName() + " in the" + incomingEntityCode + " Module",
											incomingDeviceId, decision.impactedDeviceId);
										
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
								}
								else
								{
									// A known event is reloaded in place from the Value payload.
									eventRecord.readXML(file);
									
									if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										com.renriRo.ranchManager.data.model.RanchManagerDataModel.sendEntityUpdateConflictMessage 
											(objectDesc + " within " + getName() + " in the" + incomingEntityCode + " Module",
											incomingDeviceId, decision.impactedDeviceId);
										
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
								}
							}
						}
					}
					else if (attributeId.equals("m_inventoryData"))
					{
						com.renriRo.ranchManager.data.inventory.Inventory record = getInventoryById(uniqueId);
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
						
						if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_ACCEPT ||
							decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (listChangeType == com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								// Uses the same shifting copy as the event list; a match on the
								// last record is caught by the checks after the loop.
								com.renriRo.ranchManager.utils.SortedVector newRecords = new com.renriRo.ranchManager.utils.SortedVector
										(m_inventoryData.size() - 1);
								
								boolean found = false;
								
								for (int idx1=0; idx1<m_inventoryData.size() - 1; idx1++)
								{
									if (((com.renriRo.ranchManager.data.inventory.Inventory )m_inventoryData.elementAt(idx1)).getUniqueId().equals(uniqueId))
									{
										found = true;
										newRecords.add(m_inventoryData.elementAt(idx1+1));
									}
									else if (found)
									{
										newRecords.add(m_inventoryData.elementAt(idx1+1));
									}
									else
									{
										newRecords.add(m_inventoryData.elementAt(idx1));
									}
								}
								
								if (m_inventoryData.size() == 1 && ((com.renriRo.ranchManager.data.inventory.Inventory )m_inventoryData.elementAt(0)).getUniqueId().equals(uniqueId))
									found = true;
								
								if (m_inventoryData.size() > 1 && 
									((com.renriRo.ranchManager.data.inventory.Inventory )m_inventoryData.elementAt(m_inventoryData.size() - 1)).getUniqueId().equals(uniqueId))
									found = true;
								
								if (found)
								{
									m_inventoryData = newRecords;
									
									if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										com.renriRo.ranchManager.data.model.RanchManagerDataModel.sendEntityDeleteOverwriteMessage
											(objectDesc + " within " + getName() + " in the" + incomingEntityCode + " Module",
											incomingDeviceId, decision.impactedDeviceId);
										
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
								}
							}
							else
							{
								if (record == null)
								{
									// An unknown inventory id builds a new record from the payload
									// and inserts it at its sorted position.
									record = new com.renriRo.ranchManager.data.inventory.Inventory();
									record.readXML(file);
									
									m_inventoryData.addSortedElement(record);
									
									if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										com.renriRo.ranchManager.data.model.RanchManagerDataModel.sendEntityInsertConflictMessage
											(objectDesc + " within " + getName() + " in the" + incomingEntityCode + " Module",
											incomingDeviceId, decision.impactedDeviceId);
										
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
								}
								else
								{
									// A known record is reloaded in place from the payload.
									record.readXML(file);
									
									if (decision.decisionCode == com.renriRo.ranchManager.data.model.ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										com.renriRo.ranchManager.data.model.RanchManagerDataModel.sendEntityUpdateConflictMessage 
											(objectDesc + " within " + getName() + " in the" + incomingEntityCode + " Module",
											incomingDeviceId, decision.impactedDeviceId);
										
										decision.localChangeRecord.setDeviceId(incomingDeviceId);
									}
								}
							}
						}
					}
				}
				
				file.readThrough("EntityChangeRecord");
			}

			file.readThrough("StorageLocation");
		}
		catch (Throwable exc)
		{
			// Any failure while applying changes, IOException included, is logged and shown, and
			// false is returned. Changes applied before the failure stay in place.
			RanchManagerErrorDialog.displayError(com.renriRo.ranchManager.utils.LogService.error(this, exc, exc.getMessage()));
			return false;
		}
				
		return true;
	}
	
	public boolean writeChangesXML(RMXMLFile file, long priorSynchstamp, String destinationDeviceId) throws IOException
	{
		try
		{
			// Changes come from the history for priorSynchstamp and destinationDeviceId, and
			// m_changeCount is written as the size of this list.
			java.util.Vector<com.renriRo.ranchManager.data.model.EntityChangeRecord> changes =
				m_changeHistory.getChanges(priorSynchstamp, destinationDeviceId);
			
			file.writeStartToken("StorageLocation");
			file.writeAttrStart();
			
			file.writeAttribute("m_uniqueId", m_uniqueId);
			file.writeAttribute("m_name", m_name);
			file.writeAttribute("m_description", m_description);
			file.writeAttribute("m_location", m_location);
			file.writeAttribute("m_size", m_size);	
			file.writeAttribute("m_type", m_type);
			file.writeAttribute("m_changeCount", changes.size());
			
			file.writeAttrEnd();

			com.renriRo.ranchManager.data.model.EntityChangeRecord changeRecord;
			
			for (int idx=0; idx<changes.size(); idx++)
			{
				changeRecord = changes.elementAt(idx);
				
				// Only records stamped at or after priorSynchstamp are written.
				if (changeRecord.getSynchIndexStamp() >= priorSynchstamp)
				{
					file.writeStartToken("EntityChangeRecord");					
					changeRecord.writeAttributesXML(file);					
					// A Value element is written for every record. It stays empty for deletes and
					// for elements no longer present, since only the current state of a surviving
					// element is sent.
					file.writeStartToken("Value");
					
					// record type 1 is a list element change
					if (changeRecord.getRecordType() == 1)
					{		
						if (changeRecord.getAttributeId().equals("m_notes"))
						{
							if (((com.renriRo.ranchManager.data.model.ListElementChangeRecord )changeRecord).getListChangeType() != com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{	
								// The payload is the note's state now, not at the time of the
								// change, so several changes to one note all send the same
								// content.
								JournalEntry note = getNoteById(((com.renriRo.ranchManager.data.model.ListElementChangeRecord )changeRecord).getUniqueId());
								
								if (note != null)
								{
									note.writeXML(file);
								}
							}
						}
						else if (changeRecord.getAttributeId().equals("m_storageEventData"))
						{
							if (((com.renriRo.ranchManager.data.model.ListElementChangeRecord )changeRecord).getListChangeType() != com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{				
								StorageLocationEvent eventRecord = getLocationEventById(((com.renriRo.ranchManager.data.model.ListElementChangeRecord )changeRecord).getUniqueId());
								
								if (eventRecord != null)
								{
									eventRecord.writeXML(file);
								}
							}
						}
						else if (changeRecord.getAttributeId().equals("m_inventoryData"))
						{
							if (((com.renriRo.ranchManager.data.model.ListElementChangeRecord )changeRecord).getListChangeType() != com.renriRo.ranchManager.data.model.ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{				
								com.renriRo.ranchManager.data.inventory.Inventory record = getInventoryById
									(((com.renriRo.ranchManager.data.model.ListElementChangeRecord )changeRecord).getUniqueId());
								
								if (record != null)
								{
									record.writeXML(file);
								}
							}
						}
					}					

					file.writeEndToken("Value");						
					file.writeEndToken("EntityChangeRecord");
				}
			}
			
			file.writeEndToken("StorageLocation");	
		}
		catch (Throwable exc)
		{
			// Handles errors the same way as processChangesXML: the failure is logged and shown,
			// and false is returned.
			RanchManagerErrorDialog.displayError(com.renriRo.ranchManager.utils.LogService.error(this, exc, exc.getMessage()));
			return false;
		}
		
		return true;
	}
	
	public com.renriRo.ranchManager.data.model.JournalEntry getNoteById(String uniqueId)
	{
		// Linear search by unique id that returns the first match, or null if none.
		for (int idx=0; idx<m_notes.length; idx++)
		{
			if (m_notes[idx].getUniqueId().equals(uniqueId))
			{
				return m_notes[idx];
			}
		}
		
		return null;
	}
	
	public StorageLocationEvent getLocationEventById(String uniqueId)
	{
		// Same id search, over the event list.
		for (int idx=0; idx<m_storageEventData.size(); idx++)
		{			
			if (((StorageLocationEvent )m_storageEventData.elementAt(idx)).getUniqueId().equals(uniqueId))
			{
				return (StorageLocationEvent )m_storageEventData.elementAt(idx);
			}
		}
		
		return null;
	}
		
	public com.renriRo.ranchManager.data.inventory.Inventory getInventoryById(String uniqueId)
	{
		// Same id search, over the inventory list.
		for (int idx=0; idx<m_inventoryData.size(); idx++)
		{			
			if (((com.renriRo.ranchManager.data.inventory.Inventory )m_inventoryData.elementAt(idx)).getUniqueId().equals(uniqueId))
			{
				return (com.renriRo.ranchManager.data.inventory.Inventory )m_inventoryData.elementAt(idx);
			}
		}
		
		return null;
	}

	public boolean isDirty()
	{
		// True if this object's own flag is set or any inventory record or event reports dirty;
		// notes are not checked.
		if (m_isDirty)
			return true;
		
		for (int idx=0; idx<m_inventoryData.size(); idx++)
			if (((com.renriRo.ranchManager.data.inventory.Inventory )m_inventoryData.get(idx)).isDirty())
				return true;

		for (int idx=0; idx<m_storageEventData.size(); idx++)
			if (((StorageLocationEvent )m_storageEventData.get(idx)).isDirty())
				return true;
		
		return m_isDirty;
	}
	
    public void setUniqueId(String uniqueId)
	{
		m_uniqueId = uniqueId;
		// Any value other than "-1" stops writeObject from assigning a new id.
		m_isDirty = true;
	}
	
    public String getUniqueId()
    {
    	return m_uniqueId;
    }
	
    public void clearChangeHistory()
    {
    	// Delegates to the history's clearChanges and leaves the dirty flag untouched.
    	m_changeHistory.clearChanges();
    }
    
	/**
	 * "-1" marks a location not yet written; writeObject replaces it.
	 */
	protected String m_uniqueId = "-1";
	protected String m_name = "";
	protected String m_size = "";
	protected int m_type = 0;
	protected String m_location = "";
	protected String m_description = "";
	/**
	 * Starts as an empty array so the length-based loops work before any notes are set. Each
	 * change replaces the whole array rather than resizing it.
	 */
	protected com.renriRo.ranchManager.data.model.JournalEntry [] m_notes =  new com.renriRo.ranchManager.data.model.JournalEntry[0];
	/**
	 * Kept in sorted order by addSortedElement, and getStorageLocationEventData returns elements
	 * in this order.
	 */
	protected com.renriRo.ranchManager.utils.SortedVector m_storageEventData = new com.renriRo.ranchManager.utils.SortedVector();
	/**
	 * Lookups by type id or unique id scan this list in order.
	 */
	protected com.renriRo.ranchManager.utils.SortedVector m_inventoryData = new com.renriRo.ranchManager.utils.SortedVector();
	/**
	 * Holds list element change records: deletes pushed by the remove methods and setNotes, and
	 * inserts and updates pushed by writeObject, all of which writeChangesXML can send.
	 */
	protected com.renriRo.ranchManager.data.model.ChangeHistory m_changeHistory =  new com.renriRo.ranchManager.data.model.ChangeHistory();
	/**
	 * Starts true so a new location counts as unsaved; readObject and writeObject clear it.
	 */
	private boolean m_isDirty = true;
}
