/*
 * Models a ranch area: its name, description, size, location text, active flag, journal notes, and
 * sorted collections of fenced locations, storage locations and maps. Every setter and add/remove
 * method raises m_isDirty, and isDirty also asks each fenced and storage location, so a change in
 * a child counts as a change here. readObject and writeObject stream the fields in one fixed order
 * that both sides must share, while convertFromPrevious builds the same state from a Location_v1.
 * updateFromPDA and restoreFromPDA create fenced locations from an AreaPDA and record, in the
 * shared RMConduitConfiguration.m_locationHash, which device-side id became which new fenced
 * location id.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.location.AreaPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class Location_v2
	implements ParentEntity
{
	//
	// Required ParentEntity Interface methods
	//

	public String getUniqueDisplayName()
	{
		return getDisplayName();
	}

	public void writeLocationsXML(RMXMLFile file) throws IOException{}
	
	/**
	 * Returns null for every column and year, whatever the arguments.
	 */
	public Object getAttributeValue(int columnID, int currentYear)
	{
		return null;
	}

	public String getDisplayName()
	{
		return m_name;
	}

	public String getUniqueId()
	{
		return m_uniqueId;
	}

	public void setUniqueId(String value)
	{
		m_uniqueId = value;
		m_isDirty = true;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public void setName(String value)
	{
		m_name = value;
		m_isDirty = true;
	}
	public String getDescription()
	{
		return m_description;
	}
	
	public void setDescription(String value)
	{
		m_description = value;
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
	
	public String getLocation()
	{
		return m_location;
	}
	
	public void setLocation(String value)
	{
		m_location = value;
		m_isDirty = true;
	}
	
	public JournalEntry[] getNotes()
	{
		return m_notes;
	}

	public void setNotes(JournalEntry[] notes)
	{
		m_isDirty = true;
		m_notes = notes;
	}

	public boolean isActive()
	{
		return m_active;
		
	}

	public void setActive(boolean value)
	{
		m_active = value;
		m_isDirty = true;
	}
	
	public Map[] getMaps()
	{
		// The fresh array means callers can reorder or overwrite it without changing m_maps,
		// though the Map objects themselves are shared.
		Map[] maps = new Map[m_maps.size()];
		m_maps.copyInto(maps);
		return maps;
	}
	
	public void addMap(Map map)
	{
		m_maps.addSortedElement(map);
		m_isDirty = true;
	}

	public void removeMap(Map map)
	{
		m_maps.remove(map);
		m_isDirty = true;
	}
	
	/**
	 * Removing and then re-adding through addSortedElement places newMap at its own sorted
	 * position rather than at oldMap's index; newMap is added even when oldMap is not held.
	 */
	public void updateMap(Map oldMap, Map newMap)
	{
		m_maps.remove(oldMap);
		m_maps.addSortedElement(newMap);
		m_isDirty = true;
	}
	
	public int getResidentCount(Date date)
	{
		// Sums each fenced location's count for the date, so a location with no fenced locations
		// reports 0.
		int total = 0;
		
		for(int idx = 0; idx < m_fencedLocations.size(); idx++)
			total += ((FencedLocation_v2)m_fencedLocations.get(idx)).getResidentCount(date);
			
		return total;
	}
	
	public SortedVector getResidentHistory(String animalId, String animalType)
	{
		// Merges the matching history from every fenced location into one sorted result; fenced
		// locations that return null are skipped, and the result is empty if none match.
		SortedVector residentHistory = new SortedVector();
		
		for(int idx = 0; idx < m_fencedLocations.size(); idx++)
		{
			FencedLocation_v2 location = (FencedLocation_v2)m_fencedLocations.get(idx);
			ArrayList history;
			
			if ((history = location.getAnimalHistory(animalId, animalType)) != null)
				residentHistory.addSortedElements(history);
		}
		return residentHistory;
	}
	
	//FencedLocation methods 
 	public FencedLocation_v2 getFencedLocation_v2(String fencedLocationID)
	{
		// Linear scan by unique id that returns the first match, or null when no fenced location
		// has that id.
		for(int idx = 0; idx < m_fencedLocations.size(); idx++)
		{
			if (((FencedLocation_v2)m_fencedLocations.get(idx)).getUniqueId().equals(fencedLocationID))
				return (FencedLocation_v2)m_fencedLocations.get(idx);
		}		
		
		return null;
	}
 
 	public FencedLocation_v2[] getFencedLocation_v2s(int type)
 	{
 		// Matches are gathered with add rather than addSortedElement, in the order they sit in
 		// m_fencedLocations.
 		SortedVector locations = new SortedVector();
  		FencedLocation_v2[] result;
 		
		for(int idx = 0; idx < m_fencedLocations.size(); idx++)
		{
			if (((FencedLocation_v2)m_fencedLocations.get(idx)).getType() == type)
			{
	 			locations.add(m_fencedLocations.get(idx));
	 			
			}
		}		

 		result = new FencedLocation_v2[locations.size()];
		
 		locations.copyInto(result);
 		
		return result;
 	}
 	
 	public FencedLocation_v2[] getFencedLocation_v2s()
 	{
  		FencedLocation_v2[] result = new FencedLocation_v2[m_fencedLocations.size()];
 		
 		m_fencedLocations.copyInto(result);
 		
		return result;
 	}
 
 	
 	/**
 	 * Going through remove and add means the replacement is stamped with this location's id as
 	 * parent and lands at its sorted position.
 	 */
 	public void updateFencedLocation_v2(FencedLocation_v2 oldLocation, FencedLocation_v2 newLocation)
 	{
 		removeFencedLocation_v2(oldLocation);
 		addFencedLocation_v2(newLocation);
	}
 	
	public void addFencedLocation_v2(FencedLocation_v2 location)
	{
		m_fencedLocations.addSortedElement(location);
		// The child records the id current at the time of adding; a later setUniqueId does not
		// update children already added.
		location.setParentLocationId(m_uniqueId);
		m_isDirty = true;
	}

	public void removeFencedLocation_v2(FencedLocation_v2 location)
	{
		// The removed child keeps the parent id it was given.
		m_fencedLocations.remove(location);
		m_isDirty = true;
	}
	
	public StorageLocation getStorageLocation(String storageLocationID)
	{
		return null;
	}

	/**
	 * "-1" is the id until setUniqueId, readObject or convertFromPrevious replaces it.
	 */
	protected String m_uniqueId = "-1";
	protected String m_name = "";
	protected String m_location = "";
	protected String m_size = "";
	protected String m_description = "";
	protected boolean m_active = true;
	protected JournalEntry[] m_notes = {};
	protected SortedVector m_fencedLocations = new SortedVector();
	protected SortedVector m_storageLocations = new SortedVector();
	protected SortedVector m_maps = new SortedVector();
	protected boolean m_isDirty = false;

	/**
	 * Adds no events to the holder for any month.
	 */
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year,
			int month) {
		
	}

	/**
	 * The cast throws ClassCastException if previous is not a Location_v1. Notes, fenced locations
	 * and maps are rebuilt through their own convertFromPrevious, and storage locations are
	 * cloned, so nothing in the list contents is shared with v1. Unlike readObject, this does not
	 * set a parent id on the converted fenced locations, and it leaves m_isDirty unchanged.
	 */
	public void convertFromPrevious(ParentEntity previous) 
	{
		Location_v1 v1 = (Location_v1)previous;
		
		m_description = v1.m_description;
		m_location = v1.m_location;
		m_name = v1.m_name;
		m_size = v1.m_size;
		// Appending "" turns the v1 id into a String whatever its declared type.
		m_uniqueId = v1.m_uniqueId + "";
		m_active = v1.m_active;
		
		m_notes = new JournalEntry[v1.m_notes.length];
		
		for (int idx = 0; idx < v1.m_notes.length; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].convertFromPrevious(v1.m_notes[idx]);
		}
		m_fencedLocations = new SortedVector(v1.m_fencedLocations.size());
		
		for(int idx = 0; idx < v1.m_fencedLocations.size(); idx++)
		{
			FencedLocation_v2 fl = new FencedLocation_v2(); 
			
			fl.convertFromPrevious((FencedLocation_v1)v1.m_fencedLocations.get(idx));
			
			m_fencedLocations.add(fl);
		}
		m_storageLocations = new SortedVector(v1.m_storageLocations.size());
		
		for(int idx = 0; idx < v1.m_storageLocations.size(); idx++)
			m_storageLocations.add(((StorageLocation)v1.m_storageLocations.get(idx)).cloneStorageLocation());
		
		m_maps = new SortedVector(v1.m_maps.size());
		for(int idx = 0; idx < v1.m_maps.size(); idx++)
		{
			Map newMap = new Map();
			newMap.convertFromPrevious((Map_v1)v1.m_maps.get(idx));
			m_maps.add(newMap);
		}
	}

	public void decrementReferencedEntities() 
	{
		// Forwards to every fenced and storage location; maps are not included.
		for(int idx = 0; idx < m_fencedLocations.size(); idx++)
			((FencedLocation_v2)m_fencedLocations.get(idx)).decrementReferencedEntities();
		
		for(int idx = 0; idx < m_storageLocations.size(); idx++)
			((StorageLocation)m_storageLocations.get(idx)).decrementReferencedEntities();
	}

	/**
	 * Returns null here; setEntityTypeManager below discards its argument, and getTimeStamp always
	 * returns 0.
	 */
	public EntityTypeManager getEntityTypeManager() 
	{
		return null;
	}

	public long getTimeStamp() 
	{
		return 0;
	}

	public void incrementReferencedEntities() 
	{
		for(int idx = 0; idx < m_fencedLocations.size(); idx++)
			((FencedLocation_v2)m_fencedLocations.get(idx)).incrementReferencedEntities();
		
		for(int idx = 0; idx < m_storageLocations.size(); idx++)
			((StorageLocation)m_storageLocations.get(idx)).incrementReferencedEntities();
	}

	public boolean hasResidents()
	{
		for(int idx = 0; idx < m_fencedLocations.size(); idx++)
			if (((FencedLocation_v2)m_fencedLocations.get(idx)).hasResidents())
				return true;
		
		return false;
	}
	
	/**
	 * Checks the local flag first, then stops at the first dirty fenced or storage location. Maps
	 * are not asked, so only adding or removing a map through this class marks it dirty. The final
	 * return is reached only when m_isDirty is false.
	 */
	public boolean isDirty() 
	{
		if (m_isDirty)
			return true;
		
		for(int idx = 0; idx < m_fencedLocations.size(); idx++)
			if (((FencedLocation_v2)m_fencedLocations.get(idx)).isDirty())
				return true;
		
		for(int idx = 0; idx < m_storageLocations.size(); idx++)
			if (((StorageLocation)m_storageLocations.get(idx)).isDirty())
				return true;
		
		return m_isDirty;
	}

	public void setEntityTypeManager(EntityTypeManager manager) 
	{
	}

	public void validateEntityInternal() throws EntityValidationException 
	{
	}

	/**
	 * Only entries with negative ids are turned into new fenced locations; entries with other ids
	 * leave existing fenced locations untouched. For each new one, the per-area table keyed by
	 * this location's id string is fetched from the shared hash, or created if absent, and the PDA
	 * id text is mapped to the new fenced location's id. For example, PDA id -3 and new id "42"
	 * store "-3" → 42L under this area's key. The table is put back after each entry, so a newly
	 * created table is kept.
	 */
	public void updateFromPDA(AreaPDA areaPDA) 
	{
		m_name = areaPDA.m_name;
		
		for (int idx = 0; idx < areaPDA.m_locations.length; idx++)
		{
			// only entries with a negative id are added as new fenced locations
			if (areaPDA.m_locations[idx].m_uniqueID < 0)
			{
				FencedLocation_v2 fencedLocation = new FencedLocation_v2();
				
				fencedLocation.setName(areaPDA.m_locations[idx].m_name);
				fencedLocation.setType(areaPDA.m_locations[idx].m_type);
		
				addFencedLocation_v2(fencedLocation);
				
				Hashtable finalHash = 
				 (Hashtable)RMConduitConfiguration.m_locationHash.get(m_uniqueId + "");
				
				if (finalHash == null)
					finalHash = new Hashtable();
				
				// new Long parses the fenced location id, so that id must be numeric text or
				// NumberFormatException is thrown.
				finalHash.put(areaPDA.m_locations[idx].m_uniqueID + "", new Long(fencedLocation.getUniqueId()));
				
				RMConduitConfiguration.m_locationHash.put(m_uniqueId + "", finalHash);
			}
		}
		
		m_isDirty = true;
	}

	/**
	 * Same as updateFromPDA but creates a fenced location for every entry regardless of id sign.
	 * Existing fenced locations are not cleared first, so calling it on a populated location adds
	 * to them.
	 */
	public void restoreFromPDA(AreaPDA areaPDA)
	{
		m_name = areaPDA.m_name;
		
		for (int idx = 0; idx < areaPDA.m_locations.length; idx++)
		{
			FencedLocation_v2 fencedLocation = new FencedLocation_v2();
			
			fencedLocation.setName(areaPDA.m_locations[idx].m_name);
			fencedLocation.setType(areaPDA.m_locations[idx].m_type);
	
			addFencedLocation_v2(fencedLocation);
			
			Hashtable finalHash = 
			 (Hashtable)RMConduitConfiguration.m_locationHash.get(m_uniqueId + "");
			
			if (finalHash == null)
				finalHash = new Hashtable();
			
			finalHash.put(areaPDA.m_locations[idx].m_uniqueID + "", new Long(fencedLocation.getUniqueId()));
			
			RMConduitConfiguration.m_locationHash.put(m_uniqueId + "", finalHash);
		}
		
		m_isDirty = true;
	}

	/**
	 * The read order must match writeObject exactly, and each list is preceded by its count. Notes
	 * are replaced, but fenced locations, storage locations and maps are appended to whatever the
	 * lists already hold. Each fenced location gets the freshly read id as its parent, and the
	 * dirty flag is cleared because the state now matches the stream.
	 */
	public void readObject(DataStream file) throws IOException 
	{
		int iMax;
		
		m_uniqueId = file.readUTF();
		m_name = file.readUTF();
		m_location = file.readUTF();
		m_size = file.readUTF();
		m_description = file.readUTF();
		m_active = file.readBoolean();

		iMax = file.readInt();
		
		m_notes = new JournalEntry[iMax];
		
		for (int idx = 0; idx < iMax; idx++)
		{
			m_notes[idx] = new JournalEntry(); 
			m_notes[idx].readObject(file);
		}
		
		iMax = file.readInt();
		
		for (int idx = 0; idx < iMax; idx++)
		{
			FencedLocation_v2 location = new FencedLocation_v2();
			
			location.readObject(file);
			
			m_fencedLocations.add(location);
			
			location.setParentLocationId(m_uniqueId);
		}		
		
		iMax = file.readInt();
		
		for (int idx = 0; idx < iMax; idx++)
		{
			StorageLocation location = new StorageLocation();
			
			location.readObject(file);
			
			m_storageLocations.add(location);
		}		 
		
		iMax = file.readInt();
		
		for (int idx = 0; idx < iMax; idx++)
		{
			Map map = new Map();
			
			map.readObject(file);
			
			m_maps.add(map);
		}		 
		
		m_isDirty = false;
	}

	/**
	 * Clears only this object's flag; whether children stop reporting dirty depends on their own
	 * writeObject.
	 */
	public void writeObject(DataStream file) throws IOException 
	{
		file.writeUTF(m_uniqueId);
    	file.writeUTF(m_name);
    	file.writeUTF(m_location);
    	file.writeUTF(m_size);
    	file.writeUTF(m_description);
    	file.writeBoolean(m_active);
    	
    	file.writeInt(m_notes.length);
    	
    	for(int idx = 0; idx < m_notes.length; idx++)
    		m_notes[idx].writeObject(file);	
    	
    	file.writeInt(m_fencedLocations.size());
    	
    	for(int idx = 0; idx < m_fencedLocations.size(); idx++)
    		((FencedLocation_v2)m_fencedLocations.get(idx)).writeObject(file);	

    	file.writeInt(m_storageLocations.size());
    	
    	for(int idx = 0; idx < m_storageLocations.size(); idx++)
    		((StorageLocation)m_storageLocations.get(idx)).writeObject(file);	

    	file.writeInt(m_maps.size());
    	
    	for(int idx = 0; idx < m_maps.size(); idx++)
    		((Map)m_maps.get(idx)).writeObject(file);	

		m_isDirty = false;
	}
	
	//
	// Required Entity Interface methods
	//
	
	public Entity cloneEntity()
	{
		return null;
	}

	public void incrementCount()
	{
		// Reference counts live in the "LocationCategory" data category, keyed by m_uniqueId, so
		// changing the id after counting leaves the old count under the old key.
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").incrementEntityRefCount(	m_uniqueId);
	}

	public void decrementCount()
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").decrementEntityRefCount(	m_uniqueId);
	}

	public int getCount()
	{
		// The stored count is narrowed to int.
		return (int)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityRefCount(	m_uniqueId);
	}

	/**
	 * The XML and change-history methods do nothing; those that report a result return false or 0.
	 */
	public void readXML(RMXMLFile file)throws IOException{}
	public void readXML(String s){}
	public void writeXML(RMXMLFile reader)	throws	IOException {}
	public void pushDisplayNameChangeRecord(){}
	public boolean removeReferences(String fromCategory, String referencedEntityID, String sourceEntityID)throws EntityValidationException	{return false;}
	public boolean processChangesXML(RMXMLFile reader, String deviceID, String appCatID) throws IOException{return false;}
	public boolean writeChangesXML(RMXMLFile writer, long endDate, String destDeviceID)throws IOException{return false;}
	public void clearChangeHistory(){}
	public int getChangeCount(long startTime, String destDeviceID){return 0;}

}
