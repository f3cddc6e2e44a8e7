/*
 * Holds one ranch location, with its name, position text, size, description, active flag and
 * journal notes, together with its fenced locations, storage locations and maps, and moves it to
 * and from a DataStream. readObject and writeObject must use the same fixed order: the id, four
 * strings and the active flag, then count-prefixed lists of notes, fenced locations, storage
 * locations and maps. Every setter and list mutator sets m_isDirty, and reading or writing clears
 * it, while isDirty also reports a change in any fenced or storage child. Reference counting is
 * passed down to the child locations, and cloneEntity builds a copy through each child's own clone
 * method.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;

public class Location_v1 implements ParentEntity
{

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month) 
	{
	}

	@Override
	public void decrementCount() 
	{
		
	}

	/**
	 * Forwards the decrement to every fenced child and then every storage child.
	 */
	@Override
	public void decrementReferencedEntities() 
	{
		for (int index = 0; index < m_fencedLocations.size(); index++)
		{
			FencedLocation element = (FencedLocation) m_fencedLocations.get(index);
			element.decrementReferencedEntities();
		}

		for (int index = 0; index < m_storageLocations.size(); index++)
		{
			StorageLocation element = (StorageLocation) m_storageLocations.get(index);
			element.decrementReferencedEntities();
		}

	}

	@Override
	public int getChangeCount(long synchTimeStamp, String deviceId) 
	{
		return 0;
	}

	@Override
	public int getCount() 
	{
		return 0;
	}

	@Override
	public EntityTypeManager getEntityTypeManager() 
	{
		return null;
	}

	@Override
	public String getUniqueDisplayName()
	{
		return this.getDisplayName();
	}

	@Override
	public Object getAttributeValue(int columnID, int currentYear) 
	{
		return null;
	}

	@Override
	public String getDisplayName()
	{
		return m_name;
	}

	/**
	 * Renders the numeric id as text, so a location that has no id yet reports "-1".
	 */
	@Override
	public String getUniqueId()
	{
		return ""+m_uniqueId;
	}

	/**
	 * Changes only this field, so fenced locations added earlier keep the parent id they got in
	 * addFencedLocation; assign the id before adding them.
	 */
	public void setUniqueId(long uniqueId)
	{
		m_uniqueId = uniqueId;
		m_isDirty = true;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
		m_isDirty = true;
	}

	@Override
	public long getTimeStamp() 
	{
		return 0;
	}

	@Override
	public void incrementCount() 
	{
	}

	/**
	 * Forwards the increment to every fenced child and then every storage child.
	 */
	@Override
	public void incrementReferencedEntities() 
	{
		for (int index = 0; index < m_fencedLocations.size(); index++)
		{
			FencedLocation element = (FencedLocation) m_fencedLocations.get(index);
			element.incrementReferencedEntities();
		}

		for (int index = 0; index < m_storageLocations.size(); index++)
		{
			StorageLocation element = (StorageLocation) m_storageLocations.get(index);
			element.incrementReferencedEntities();
		}
	}

	/**
	 * Returns true at the first sign of change, checking the location's own flag, then each fenced
	 * child, then each storage child. A clear flag with clean children, or with no children, gives
	 * false.
	 */
	@Override
	public boolean isDirty() 
	{
		if (m_isDirty == true)
		{
			return true;
		}
		else
		{
			for (int index = 0; index < m_fencedLocations.size(); index++)
			{
				FencedLocation element = (FencedLocation) m_fencedLocations.get(index);
				
				if (element.isDirty() == true)
				{
					return true;
				}
			}

			for (int index = 0; index < m_storageLocations.size(); index++)
			{
				StorageLocation element = (StorageLocation) m_storageLocations.get(index);
				
				if (element.isDirty() == true)
				{
					return true;
				}
			}

		}
		
		// Reached only when m_isDirty was false, so this returns false.
		return m_isDirty;
	}

	@Override
	public void clearChangeHistory() 
	{
		
	}

	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice,String incomingObjectId) throws IOException
	{
		return false;
	}

	@Override
	public boolean removeReferences(String sourceCategoryId, String entityId,String replacementId) throws EntityValidationException 
	{
		return false;
	}

	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager)
	{
		
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException 
	{
	}

	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchTimeStamp,String targetDevice) throws IOException 
	{
		return false;
	}

	@Override
	public void readXML(RMXMLFile file) throws IOException 
	{
		
	}

	@Override
	public void readXML(String stream) 
	{
	}

	@Override
	public void writeXML(RMXMLFile file) throws IOException 
	{
	}

	@Override
	public void pushDisplayNameChangeRecord() 
	{
	}

	/**
	 * Reads exactly the layout writeObject produces, so any change to the order or types must be
	 * made in both methods. Otherwise every later field is read from the wrong bytes.
	 */
	@Override
	public void readObject(DataStream file) throws IOException 
	{
		m_uniqueId = file.readLong();
		m_name = file.readUTF();
		m_location = file.readUTF();
		m_size = file.readUTF();
		m_description = file.readUTF();
		m_active = file.readBoolean();
		
		int size = file.readInt();
		
		// The notes array is replaced and sized by the count just read; a count of zero gives an
		// empty array.
		m_notes = new JournalEntry_v1[size];
		
		for (int index = 0; index < size; index++)
		{
			m_notes[index] = new JournalEntry_v1();
			m_notes[index].readObject(file);
		}

		size = file.readInt();
		
		// add keeps the order in which writeObject stored the children, and that order came from
		// the sorted vector.
		for (int index = 0; index < size; index++)
		{
			FencedLocation_v1 element = new FencedLocation_v1();
			element.readObject(file);
			m_fencedLocations.add(element);
			// Each fenced child is pointed at this location as it loads, which works because
			// m_uniqueId was read first.
			element.setParentLocationId(m_uniqueId);
		}

		size = file.readInt();
		
		for (int index = 0; index < size; index++)
		{
			StorageLocation element = new StorageLocation();
			element.readObject(file);
			m_storageLocations.add(element);
		}

		size = file.readInt();
		
		for (int index = 0; index < size; index++)
		{
			Map_v1 element = new Map_v1();
			element.readObject(file);
			m_maps.add(element);
		}

		// The loaded state matches the stream, so the location itself starts clean.
		m_isDirty = false;
	}

	@Override
	public void writeObject(DataStream file) throws IOException
	{
		file.writeLong(m_uniqueId);
		file.writeUTF(m_name);
		file.writeUTF(m_location);
		file.writeUTF(m_size);
		file.writeUTF(m_description);
		file.writeBoolean(m_active);
		
		// Each list is written as its count followed by its elements, and readObject uses that
		// count to know how many to read back.
		file.writeInt(m_notes.length);
		
		for (int index = 0; index < m_notes.length; index++)
		{
			// Every slot of m_notes must hold an entry, because each one is written through
			// directly.
			m_notes[index].writeObject(file);
		}
		
		file.writeInt(m_fencedLocations.size());
		
		for (int index = 0; index < m_fencedLocations.size(); index++)
		{
			// The cast requires every fenced child to be a FencedLocation_v1; addFencedLocation
			// and readObject add only that type.
			FencedLocation_v1 element = (FencedLocation_v1) m_fencedLocations.get(index);
			element.writeObject(file);
		}

		file.writeInt(m_storageLocations.size());
		
		for (int index = 0; index < m_storageLocations.size(); index++)
		{
			StorageLocation element = (StorageLocation) m_storageLocations.get(index);
			element.writeObject(file);
		}

		file.writeInt(m_maps.size());
		
		for (int index = 0; index < m_maps.size(); index++)
		{
			Map_v1 element = (Map_v1) m_maps.get(index);
			element.writeObject(file);
		}

		// Saving clears the location's own flag, so afterwards isDirty reports only child changes.
		m_isDirty = false;

	}

	@Override
	public void convertFromPrevious(ParentEntity previousVersion) 
	{

	}

	/**
	 * Copies the strings and flags and keeps the same unique id and dirty flag. The notes, fenced
	 * locations, storage locations and maps are each duplicated through their own clone method.
	 */
	@Override
	public Entity cloneEntity() 
	{
		Location_v1 newObject = new Location_v1();
		
		newObject.m_description = m_description;
		newObject.m_location = m_location;
		newObject.m_name = m_name;
		newObject.m_size = m_size;
		
		newObject.m_uniqueId = m_uniqueId;
		newObject.m_isDirty = m_isDirty;
		newObject.m_active = m_active;
		
		newObject.m_notes = new JournalEntry_v1[m_notes.length]; 
		
		for (int index = 0; index < m_notes.length; index++)
		{
			newObject.m_notes[index] = (JournalEntry_v1) m_notes[index].cloneEntry();
		}
		
		// Each vector is presized to the source count and filled with add, which keeps the
		// source's sorted order without sorting again.
		newObject.m_fencedLocations = new SortedVector(m_fencedLocations.size());
		
		for (int index = 0; index < m_fencedLocations.size(); index++)
		{
			FencedLocation_v1 element = (FencedLocation_v1) m_fencedLocations.get(index);
			newObject.m_fencedLocations.add(element.cloneFencedLocation());
		}

		newObject.m_storageLocations = new SortedVector(m_storageLocations.size());
		
		for (int index = 0; index < m_storageLocations.size(); index++)
		{
			StorageLocation element = (StorageLocation) m_storageLocations.get(index);
			newObject.m_storageLocations.add(element.cloneStorageLocation());
		}

		newObject.m_maps = new SortedVector(m_maps.size());
		
		for (int index = 0; index < m_maps.size(); index++)
		{
			Map_v1 element = (Map_v1) m_maps.get(index);
			newObject.m_maps.add(element.cloneMap());
		}

		return newObject;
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

	public String getSize() 
	{
		return m_size;
	}

	public void setSize(String size) 
	{
		m_size = size;
		m_isDirty = true;
	}

	public String getLocation() 
	{
		return m_location;
	}

	public void setLocation(String location) 
	{
		m_location = location;
		m_isDirty = true;
	}

	/**
	 * Returns the internal array itself, so changing its entries alters this location without
	 * setting the dirty flag.
	 */
	@Override
	public JournalEntry_v1[] getNotes() 
	{
		return m_notes;
	}

	/**
	 * Stores the caller's array as given; writeObject and cloneEntity later expect every slot to
	 * be non-null.
	 */
	public void setNotes(JournalEntry_v1[] notes) 
	{
		m_isDirty = true;
		m_notes = notes;
	}


	public boolean isActive() 
	{
		return m_active;
	}


	public void setActive(boolean active) 
	{
		m_active = active;
		m_isDirty = true;
	}

	public void addMap(Map_v1 map)
	{
		m_maps.addSortedElement(map);
		m_isDirty = true;
	}
	
	public void removeMap(Map_v1 map)
	{
		m_maps.remove(map);
		m_isDirty = true;
	}

	/**
	 * Like addMap, this inserts the replacement at its sorted position and marks the location dirty.
	 */
	public void updateMap(Map_v1 oldMap,Map_v1 newMap)
	{
		m_maps.remove(oldMap);
		m_maps.addSortedElement(newMap);
		m_isDirty = true;
	}

	/**
	 * Returns a new array in the vector's sorted order; the array is the caller's own, but its
	 * Map_v1 elements are the ones this location holds.
	 */
	public Map_v1[] getMaps() 
	{
		Map_v1[] maps = new Map_v1[m_maps.size()];
		m_maps.copyInto(maps);
		return maps;
	}


	/**
	 * Sums the resident counts of the fenced locations only. For example, pens holding 3 and 5 on
	 * the given date give 8, and a location with no fenced locations gives 0.
	 */
	public int getResidentCount(Date date) 
	{
		int residents = 0;
		
		for (int index = 0; index < m_fencedLocations.size(); index++)
		{
			FencedLocation fencedLocation = (FencedLocation) m_fencedLocations.get(index);
			residents += fencedLocation.getResidentCount(date);
		}
		
		return residents;
	}


	/**
	 * Keeps the children whose getType() equals the argument, walking the vector in order so the
	 * result stays sorted; no match gives an empty array.
	 */
	public FencedLocation_v1[] getFencedLocations(int type) 
	{
		SortedVector list = new SortedVector();
		
		for (int index = 0; index < m_fencedLocations.size(); index++)
		{
			if (((FencedLocation_v1) m_fencedLocations.get(index)).getType() == type)
			{
				list.add(m_fencedLocations.get(index));
			}
		}
		
		FencedLocation_v1 [] locations = new FencedLocation_v1[list.size()];
		list.copyInto(locations);
		return locations;
	}


	public FencedLocation_v1[] getFencedLocations() 
	{
		FencedLocation_v1 [] locations = new FencedLocation_v1[m_fencedLocations.size()];
		m_fencedLocations.copyInto(locations);
		return locations;
	}



	/**
	 * Goes through removeFencedLocation and addFencedLocation, so the replacement lands in its
	 * sorted position, takes this location as parent and marks the location dirty.
	 */
	public void updateFencedLocation(FencedLocation_v1 oldFencedLocation, FencedLocation_v1 newFencedLocation) 
	{
		this.removeFencedLocation(oldFencedLocation);
		this.addFencedLocation(newFencedLocation);
	}


	/**
	 * Sorted insertion keeps m_fencedLocations ordered, and getFencedLocations and writeObject
	 * preserve that order. The parent id is the current m_uniqueId.
	 */
	public void addFencedLocation(FencedLocation_v1 fencedLocation) 
	{
		m_fencedLocations.addSortedElement(fencedLocation);
		fencedLocation.setParentLocationId(m_uniqueId);
		m_isDirty = true;
	}


	public void removeFencedLocation(FencedLocation_v1 fencedLocation)
	{
		m_fencedLocations.remove(fencedLocation);
		m_isDirty = true;
	}


	@Override
	public StorageLocation getStorageLocation(long storageLocationID) 
	{
		return null;
	}


	/**
	 * Stops at the first fenced location with residents; storage locations are not asked, and an
	 * empty list gives false.
	 */
	@Override
	public boolean hasResidents() 
	{
		for (int index = 0; index < m_fencedLocations.size(); index++)
		{
			FencedLocation fencedLocation = (FencedLocation) m_fencedLocations.get(index);
			if (fencedLocation.hasResidents() == true)
			{
				return true;
			}
		}
		
		return false;
	}


	/**
	 * Stays -1 until setUniqueId or readObject assigns an id.
	 */
	protected long m_uniqueId = -1;
	protected String m_name = "";
	protected String m_location = "";
	protected String m_size = "";
	protected String m_description = "";
	protected boolean m_active = true;
	/**
	 * Starts as an empty array, so writeObject and cloneEntity loop zero times on a new location.
	 */
	protected JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	/**
	 * Each vector holds one element type and casts it back on every read: FencedLocation_v1 here,
	 * then StorageLocation and Map_v1 below.
	 */
	protected SortedVector m_fencedLocations = new SortedVector();
	protected SortedVector m_storageLocations = new SortedVector();
	protected SortedVector m_maps = new SortedVector();
	/**
	 * Set by every setter and list mutator; cleared by readObject and writeObject.
	 */
	protected boolean m_isDirty = false;
}
