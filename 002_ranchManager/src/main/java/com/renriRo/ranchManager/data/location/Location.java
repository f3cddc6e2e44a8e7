package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.location.AreaPDA;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents an overall location with its related properties.
 * List change types used below: 0 = added, 1 = modified, 2 = deleted.
 */
public class Location implements ParentEntity
{
  public String getUniqueDisplayName()
  {
    return getDisplayName();
  }

  public Object getAttributeValue(int p_attributeId, int p_calendarYear)
  {
    // This doesn't apply to this entity.
    return null;
  }

  public String getDisplayName()
  {
    return(m_name);
  }
  
  public String getUniqueId() 
  { 
    return m_uniqueId;
  }
  
  public void setUniqueId(String p_sNewValue) 
  {
    m_uniqueId = p_sNewValue;
    m_isDirty = true;
  }
      
  public String getName() 
  { 
    return m_name; 
  }
  
  public void setName(String p_sName) 
  {
    // See if it changed
    if (m_name.equals(p_sName))
    {
      return;
    }

    // Push the change, set the value, and set the dirty flag
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
    m_name = p_sName;
    m_isDirty = true;
  }

  /**
   * The record is pushed without changing m_name. The current name is sent in the next sync, for
   * example after an outside rename.
   */
  public void pushDisplayNameChangeRecord()
  {
    // Push the change and set the dirty flag
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
    m_isDirty = true;
  }

  public String getDescription() 
  { 
    return m_description; 
  }
  
  public void setDescription(String p_sDescription) 
  {
    // See if it changed
    if (m_description.equals(p_sDescription))
    {
      return;
    }

    // Push the change, set the value, and set the dirty flag
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_description"));
    m_description = p_sDescription;
    m_isDirty = true;
  }
  
  public String getSize() 
  { 
    return m_size; 
  }
  
  public void setSize(String p_sSize) 
  {
    // See if it changed
    if (m_size.equals(p_sSize))
    {
      return;
    }

    // Push the change, set the value, and set the dirty flag
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_size"));
    m_size = p_sSize;
    m_isDirty = true;
  }
  
  public String getLocation() 
  { 
    return m_location; 
  }
  
  public void setLocation(String p_sLocation) 
  {
    // See if it changed
    if (m_location.equals(p_sLocation))
    {
      return;
    }

    // Push the change, set the value, and set the dirty flag
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_location"));
    m_location = p_sLocation;
    m_isDirty = true;
  }
  
  /**
   * Retrieves the notes associated with this location.
   * @return Returns the notes.
   */
  public JournalEntry[] getNotes()
  {
    return m_notes;
  }
  
  /**
   * Sets the notes associated with this location.
   * @param p_notes The notes to set.
   */
  public void setNotes(JournalEntry[] p_notes)
  {
    // Determine if any notes were deleted
    if (m_notes.length > 0)
    {
      for (int itemIdx = 0; itemIdx < m_notes.length; itemIdx++)
      {
        boolean bDeleted = true;
        for (int itemIdx2 = 0; itemIdx2 < p_notes.length; itemIdx2++)
        {
          // Matching is by unique ID, so an O(n*m) scan is run over the old and new arrays.
          if (m_notes[itemIdx].getUniqueId().equals(p_notes[itemIdx2].getUniqueId()))
          {
            bDeleted = false;
            break;
          }
        }
        if (bDeleted)
        {
          m_changeHistory.pushChange(
                  new ListElementChangeRecord(
                          m_uniqueId,
                          "m_notes",
                          m_notes[itemIdx].getUniqueId(),
                          ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                          m_notes[itemIdx].getDate().toString()));
        }
      }
    }

    // The new array reference is stored as given, and later edits to it affect this location.
    m_isDirty = true;
    m_notes = p_notes;
  }
  
  /**
   * Indicates whether or not this location is active.
   * @return Returns the active.
   */
  public boolean isActive()
  {
    return m_active;
  }
  
  /**
   * Indicates whether or not this location is active.
   * @param p_active The active to set.
   */
  public void setActive(boolean p_active)
  {
    // See if it changed
    if (m_active == p_active)
    {
      return;
    }

    // Push the change, set the value, and set the dirty flag
    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_active"));
    m_active = p_active;
    m_isDirty = true;
  }

  public Map[] getMaps() 
  {
    Map[] maps = new Map[m_maps.size()];
    m_maps.copyInto(maps);
    return maps;
  }

  /**
   * No add record is pushed here. A map whose ID is still "-1" gets its add record when
   * writeObject runs.
   */
  public void addMap( Map p_map ) 
  {
    m_maps.addSortedElement( p_map );
    m_isDirty = true;
  }

  public void removeMap( Map p_map ) 
  {
    // Push the change, set the value, and set the dirty flag
    int itemCount = m_maps.size();
    m_maps.remove( p_map );
    if (m_maps.size() < itemCount)
    {
      m_changeHistory.pushChange(new ListElementChangeRecord(
              m_uniqueId,
              "m_maps",
              p_map.getUniqueId(),
              ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
              p_map.getName()));
    }
    m_isDirty = true;
  }
  
  /**
   * This method replaces a map within this location.
   */
  public void updateMap(Map p_oldMap, Map p_newMap)
  {
    m_maps.remove(p_oldMap);
    m_maps.addSortedElement(p_newMap);
    m_isDirty = true;
  }
  
  /**
   * This method returns the number of animals in all sub-locations.
   * 
   * @param p_date The date to count the residents for.
   */
  public int getResidentCount(Date p_date)
  {
    // Retrieve the total resident count.
    int residentCount = 0;
    for (int itemIdx = 0; itemIdx < m_fencedLocations.size(); itemIdx++)
    {
      residentCount += ((FencedLocation) m_fencedLocations.get(itemIdx)).getResidentCount(p_date);
    }

    return residentCount;
  }

  /**
   * This method returns a vector of history entries for the animal at this location.
   * 
   * @param p_id The ID of the animal to report on
   * @return SortedVector A vector of history entries collected from all fenced locations
   */
  public SortedVector getResidentHistory(String p_id, String categoryId)
  {
    SortedVector residentHistory = new SortedVector();

    // Loop through all fenced locations
    for (int itemIdx = 0; itemIdx < m_fencedLocations.size(); itemIdx++)
    {
      // Retrieve the history for the current fenced location
      FencedLocation fencedLoc = (FencedLocation) m_fencedLocations.get(itemIdx);
      ArrayList animalComings = fencedLoc.getAnimalHistory(p_id, categoryId);
      if (animalComings != null)
      {
        residentHistory.addSortedElements(animalComings);
      }
    }

    return residentHistory;
  }

  public FencedLocation getFencedLocation(String p_fencedLocationId) 
  {
    // This is a linear scan by unique ID, returning the first match or null.
    for( int locIdx = 0; locIdx < m_fencedLocations.size(); locIdx++ )
    {
      if( ((FencedLocation)m_fencedLocations.get(locIdx)).getUniqueId().equals(p_fencedLocationId ) )
      {
        return (FencedLocation)m_fencedLocations.get(locIdx);
      }
    }

    return null;
  }

  public FencedLocation[] getFencedLocations( int p_fencedLocType ) 
  {
    // The result keeps the order of m_fencedLocations, because plain add is used on an already
    // sorted source.
    SortedVector filteredLocations = new SortedVector();
    for( int locIdx = 0; locIdx < m_fencedLocations.size(); locIdx++ )
    {
      if( ((FencedLocation)m_fencedLocations.get(locIdx)).getType() == p_fencedLocType)
      {
        filteredLocations.add( m_fencedLocations.get(locIdx) );
      }
    }
    FencedLocation[] locations = new FencedLocation[filteredLocations.size()];
    filteredLocations.copyInto( locations );
    return locations;
  }

  public FencedLocation[] getFencedLocations()
  {
    FencedLocation[] locations = new FencedLocation[m_fencedLocations.size()];
    m_fencedLocations.copyInto( locations );
    return locations;
  }
  
  public void registerChangedFencedLocation( FencedLocation p_fenceLocation )
  {
    // "-1" IDs are skipped because an unsaved fenced location has nothing to modify on other
    // devices. Its add record covers it.
    if (p_fenceLocation != null && 
       ! p_fenceLocation.getUniqueId().equals("-1"))
    {
      m_changeHistory.pushChange(new ListElementChangeRecord(
              m_uniqueId,
              "m_fencedLocations",
              p_fenceLocation.getUniqueId(),
              ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
              p_fenceLocation.getName()));
    }
  }
  
  public void updateFencedLocation(FencedLocation p_oldFenceLocation, FencedLocation p_newFenceLocation)
  {
    // The old entry is removed quietly, with no delete record. The new one gets an add record only
    // if its ID is still "-1", so a replacement that keeps its ID leaves no change record here.
    removeFencedLocation(p_oldFenceLocation, true);
    addFencedLocation(p_newFenceLocation);
  }
  
  public void addFencedLocation( FencedLocation p_fencedLoc ) 
  {
    // Assign an ID to a new fenced location
    if (p_fencedLoc.getUniqueId().equals("-1"))
    {
      p_fencedLoc.setUniqueIdFromModel();
      m_changeHistory.pushChange(new ListElementChangeRecord(
              m_uniqueId,
              "m_fencedLocations",
              p_fencedLoc.getUniqueId(),
              ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
              p_fencedLoc.getName()));
    }

    // addSortedElement keeps m_fencedLocations ordered. Callers of getFencedLocations rely on that
    // order.
    m_fencedLocations.addSortedElement( p_fencedLoc );
    //Set the parent location
    p_fencedLoc.setParentLocationId(m_uniqueId);
    m_isDirty = true;
  }

  public void removeFencedLocation( FencedLocation p_fencedLoc ) 
  {
    removeFencedLocation(p_fencedLoc, false);
  }
  
  private void removeFencedLocation( FencedLocation p_fencedLoc, boolean bQuiet ) 
  {
    // Push the change, set the value, and set the dirty flag
    int itemCount = m_fencedLocations.size();
    m_fencedLocations.remove( p_fencedLoc );
    // bQuiet suppresses the delete record for replacements made through updateFencedLocation.
    if (m_fencedLocations.size() < itemCount && !bQuiet)
    {
      m_changeHistory.pushChange(new ListElementChangeRecord(
              m_uniqueId,
              "m_fencedLocations",
              p_fencedLoc.getUniqueId(),
              ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
              p_fencedLoc.getName()));
    }
    m_isDirty = true;
  }

  public void removeStorageLocation( StorageLocation p_storageLocation ) 
  {
    // Push the change, set the value, and set the dirty flag
    int itemCount = m_storageLocations.size();
    m_storageLocations.remove( p_storageLocation );
    if (m_storageLocations.size() < itemCount)
    {
      m_changeHistory.pushChange(new ListElementChangeRecord(
              m_uniqueId,
              "m_storageLocations",
              p_storageLocation.getUniqueId(),
              ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
              p_storageLocation.getName()));
    }
    m_isDirty = true;
  }

  /**
   * This always returns null. getStorageLocationById does the actual lookup.
   */
  public StorageLocation getStorageLocation(String p_key)
  {
    return null;
  }

  public void addCalendarEventsForMonth(
    TransientEventHolder p_events, 
    int p_year, 
    int p_month )
  {

  }

  /**
   * previous must be a Location_v2, or the cast throws ClassCastException.
   */
  public void convertFromPrevious(ParentEntity p_previousVersion)
  {
    // Cast to the proper version
    Location_v2 previous = (Location_v2) p_previousVersion;
    
    // Copy the simple existing properties
    m_description = previous.m_description;
    m_location = previous.m_location;
    m_name = previous.m_name;
    m_size = previous.m_size;
    // Appending "" turns the older ID into a String.
    m_uniqueId = previous.m_uniqueId + "";
    m_active = previous.m_active;
    
    // Notes are exactly the same - copy references
    m_notes = previous.m_notes;
    
    // Convert fenced locations
    m_fencedLocations = new SortedVector(previous.m_fencedLocations.size());
    for (int flIdx = 0; flIdx < previous.m_fencedLocations.size(); flIdx++)
    {
      FencedLocation fenceLoc = new FencedLocation();
      fenceLoc.convertFromPrevious((FencedLocation_v2) previous.m_fencedLocations.get(flIdx));
      m_fencedLocations.add(fenceLoc);
    }
    
    // Storage locations and maps are the same - copy references
    m_storageLocations = previous.m_storageLocations;
    m_maps = previous.m_maps;
    
    // Empty the change history
    m_changeHistory = new ChangeHistory();
  }
  
  public void decrementReferencedEntities()
  {
    // Decrement all children
    for (int flIdx = 0; flIdx < m_fencedLocations.size(); flIdx++)
    {
      FencedLocation fenceLoc = (FencedLocation) m_fencedLocations.get(flIdx);
      fenceLoc.decrementReferencedEntities();
    }

    // Decrement all children
    for (int flIdx = 0; flIdx < m_storageLocations.size(); flIdx++)
    {
      StorageLocation sl = (StorageLocation) m_storageLocations.get(flIdx);
      sl.decrementReferencedEntities();
    }
  }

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
    // Increment all children
    for (int flIdx = 0; flIdx < m_fencedLocations.size(); flIdx++)
    {
      FencedLocation fenceLoc = (FencedLocation) m_fencedLocations.get(flIdx);
      fenceLoc.incrementReferencedEntities();
    }

    // Increment all children
    for (int flIdx = 0; flIdx < m_storageLocations.size(); flIdx++)
    {
      StorageLocation sl = (StorageLocation) m_storageLocations.get(flIdx);
      sl.incrementReferencedEntities();
    }
  }
  
  /**
   * This method indicates whether or not there are any resident animals in this location.
   */
  public boolean hasResidents()
  {
    // Loop through all fenced locations
    for (int itemIdx = 0; itemIdx < m_fencedLocations.size(); itemIdx++)
    {
      FencedLocation fencedLoc = (FencedLocation) m_fencedLocations.get(itemIdx);
      if (fencedLoc.hasResidents())
      {
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * This method checks to see if anything has been changed.
   */
  public boolean isDirty()
  {
    // Check directly
    if (m_isDirty)
    {
      return true;
    }
    
    // Loop through all fenced locations and check
    for (int flIdx = 0; flIdx < m_fencedLocations.size(); flIdx++)
    {
      FencedLocation fenceLoc = (FencedLocation) m_fencedLocations.get(flIdx);
      if (fenceLoc.isDirty())
      {
        return true;
      }
    }
    
    // Loop through all storage locations and check
    for (int slIdx = 0; slIdx < m_storageLocations.size(); slIdx++)
    {
      StorageLocation storageLoc = (StorageLocation) m_storageLocations.get(slIdx);
      if (storageLoc.isDirty())
      {
        return true;
      }
    }
    
    // Reached only when m_isDirty is false, so this always returns false.
    return m_isDirty;
  }
  
  public void setEntityTypeManager( EntityTypeManager p_entityTypeManager ) 
  {
  }

  public void validateEntityInternal() throws EntityValidationException
  {
  }

  public void updateFromPDA(AreaPDA p_pdaArea)
  {
    // Put the name in place
    m_name = p_pdaArea.m_name;
    
    // Loop through the fenced locations
    for (int itemIdx = 0; itemIdx < p_pdaArea.m_locations.length; itemIdx++)
    {
      // Only handle the locations created on the PDA (negative IDs)
      if (p_pdaArea.m_locations[itemIdx].m_uniqueID < 0)
      {
        // Create a new fenced location
        FencedLocation newFence = new FencedLocation();
        // The ID is left at "-1", so addFencedLocation assigns it and pushes the add record for
        // these PDA entries.
        newFence.setName(p_pdaArea.m_locations[itemIdx].m_name);
        newFence.setType(p_pdaArea.m_locations[itemIdx].m_type);
        this.addFencedLocation(newFence);
  
        // Insert into the ID hashes
        Hashtable finalHash = (Hashtable) RMConduitConfiguration.m_locationHash.get(m_uniqueId + "");
        if (finalHash == null)
        {
          finalHash = new Hashtable();
        }
  
        // Generate the stripped ID
        String strippedValue = newFence.getUniqueId();
        if (strippedValue.indexOf(':') >= 0)
        {
          strippedValue = strippedValue.substring(0, strippedValue.indexOf(':'));
        }
  
        // Place the reference in
        finalHash.put(p_pdaArea.m_locations[itemIdx].m_uniqueID + "", new Long(Long.parseLong(strippedValue)));
        // The table is put back every time, so a newly created table is registered even on the
        // first pass.
        RMConduitConfiguration.m_locationHash.put(m_uniqueId + "", finalHash);
      }
    }
    
    // Update the dirty flag
    m_isDirty = true;
  }

  /**
   * Unlike updateFromPDA, every PDA entry is added, and no ID is set beforehand. addFencedLocation
   * therefore assigns one and pushes an add record for each.
   */
  public void restoreFromPDA(AreaPDA p_pdaArea)
  {
    // Put the name in place
    m_name = p_pdaArea.m_name;
    
    // Loop through the fenced locations
    for (int itemIdx = 0; itemIdx < p_pdaArea.m_locations.length; itemIdx++)
    {
      // Create a new fenced location
      FencedLocation newFence = new FencedLocation();
      newFence.setName(p_pdaArea.m_locations[itemIdx].m_name);
      newFence.setType(p_pdaArea.m_locations[itemIdx].m_type);
      this.addFencedLocation(newFence);

      // Insert into the ID hashes
      Hashtable finalHash = (Hashtable) RMConduitConfiguration.m_locationHash.get(m_uniqueId + "");
      if (finalHash == null)
      {
        finalHash = new Hashtable();
      }

      // Generate the stripped ID
      String strippedValue = newFence.getUniqueId();
      if (strippedValue.indexOf(':') >= 0)
      {
        strippedValue = strippedValue.substring(0, strippedValue.indexOf(':'));
      }

      // Place the reference in
      finalHash.put(p_pdaArea.m_locations[itemIdx].m_uniqueID + "", new Long(Long.parseLong(strippedValue)));
      RMConduitConfiguration.m_locationHash.put(m_uniqueId + "", finalHash);
    }
    
    // Update the dirty flag
    m_isDirty = true;
  }

  /**
   * The read order must match writeObject exactly: scalars, notes, fenced locations, storage
   * locations, maps, then change history. Any change to one side breaks files written by the
   * other.
   */
  public void readObject(DataStream p_file) throws IOException
  {
    // Read in the object
    m_uniqueId = p_file.readUTF();
    m_name = p_file.readUTF();
    m_location = p_file.readUTF();
    m_size = p_file.readUTF();
    m_description = p_file.readUTF();
    m_active = p_file.readBoolean();

    // Read in the notes
    int iCount = p_file.readInt();
    m_notes = new JournalEntry[iCount];
    for (int noteIndex = 0; noteIndex < iCount; noteIndex++)
    {
      m_notes[noteIndex] = new JournalEntry();
      m_notes[noteIndex].readObject(p_file);
      
      // Ensure the notes do not have a duplicate ID
      if (DataModel.READING_MODEL)
      {
        if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null)
        {
          DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable());
        }
        if ( ((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[noteIndex].getUniqueId()) == null)
        {
          ((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[noteIndex].getUniqueId(), "true");
        }
        else
        {
          // A duplicate gets a fresh ID from the model. INPLACE_UPDATES marks that the loaded data
          // differs from the file.
          m_notes[noteIndex].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;
          // The throw exists only so the log entry carries a stack trace. The exception never
          // leaves this method.
          try { throw new Exception(); } 
          catch(Throwable th) { LogService.error(this, th, "DUPLICATE ID FOUND!"); }          
        }
      }
    }

    // Read in the fenced locations
    iCount = p_file.readInt();
    for (int locIdx = 0; locIdx < iCount; locIdx++)
    {
      FencedLocation fencedLoc = new FencedLocation();
      fencedLoc.readObject(p_file);
      // The parent ID is set after each fenced location is read, so the child refers back to this
      // location.
      m_fencedLocations.add(fencedLoc);
      //Set the parent location
      fencedLoc.setParentLocationId(m_uniqueId);
      
      // Ensure the fenced locations do not have a duplicate ID
      if (DataModel.READING_MODEL)
      {
        if (DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION") == null)
        {
          DataModel.WORKING_HASH.put("SCAT_FENCED_LOCATION", new Hashtable());
        }
        if ( ((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION")).get(fencedLoc.getUniqueId()) == null)
        {
          ((Hashtable)DataModel.WORKING_HASH.get("SCAT_FENCED_LOCATION")).put(fencedLoc.getUniqueId(), "true");
        }
        else
        {
          fencedLoc.setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION"));
          m_isDirty = true;
          DataModel.INPLACE_UPDATES = true;
          try { throw new Exception(); } 
          catch(Throwable th) { LogService.error(this, th, "DUPLICATE ID FOUND!"); }          
        }
      }
      
      if( fencedLoc.isDirty() )
      {
        m_isDirty = true;
      }
    }

    // Read in the storage locations
    iCount = p_file.readInt();
    for (int locIdx = 0; locIdx < iCount; locIdx++)
    {
      StorageLocation storageLoc = new StorageLocation();
      storageLoc.readObject(p_file);
      m_storageLocations.add(storageLoc);
    }

    // Read in the maps
    int iMapCount = p_file.readInt();
    for (int mapIdx = 0; mapIdx < iMapCount; mapIdx++)
    {
      Map map = new Map();
      map.readObject(p_file);
      m_maps.add(map);
    }

    // Read in the change history
    m_changeHistory = new ChangeHistory();
    m_changeHistory.readObject(p_file);

    // m_isDirty is reset after the whole object is read. Any true value set above for duplicate
    // IDs or dirty children does not survive this method.
    m_isDirty = false;
  }

  public void writeObject(DataStream p_file) throws IOException
  {
    // Write out the object
    p_file.writeUTF(m_uniqueId);
    p_file.writeUTF(m_name);
    p_file.writeUTF(m_location);
    p_file.writeUTF(m_size);
    p_file.writeUTF(m_description);
    p_file.writeBoolean(m_active);
    
    // Write out the notes
    p_file.writeInt(m_notes.length);
    for (int itemIdx  = 0; itemIdx < m_notes.length; itemIdx ++)
    {
      // Add modified notes to the change history before writing
      boolean bInsertChangeHist = false;
      if (m_notes[itemIdx].getUniqueId().equals("-1"))
      {
        bInsertChangeHist = true;
      }
      else if (m_notes[itemIdx].isDirty())
      {
        m_changeHistory.pushChange(new ListElementChangeRecord(
                m_uniqueId,
                "m_notes",
                m_notes[itemIdx].getUniqueId(),
                ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                m_notes[itemIdx].getDate().toString()));
      }

      // Write out the notes - push the add change after, if necessary
      m_notes[itemIdx].writeObject(p_file);
      if (bInsertChangeHist)
      {
        m_changeHistory.pushChange(new ListElementChangeRecord(
                m_uniqueId,
                "m_notes",
                m_notes[itemIdx].getUniqueId(),
                ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                m_notes[itemIdx].getDate().toString()));
      }
    }
    
    // Write out the fenced locations
    p_file.writeInt(m_fencedLocations.size());
    for (int itemIdx  = 0; itemIdx < m_fencedLocations.size(); itemIdx++)
    {
      // Record a modification for dirty fenced locations
      boolean bInsertChangeHist = false;
        // bInsertChangeHist is never set in this loop. Only modify records come from here.
        if( ((FencedLocation) m_fencedLocations.get(itemIdx)).isDirty() )
        {
          m_changeHistory.pushChange(new ListElementChangeRecord(
                  m_uniqueId,
                  "m_fencedLocations",
                  ((FencedLocation) m_fencedLocations.get(itemIdx)).getUniqueId(),
                  ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                  ((FencedLocation) m_fencedLocations.get(itemIdx)).getName()));
        }

      // Write out the fenced location
      ((FencedLocation) m_fencedLocations.get(itemIdx)).writeObject(p_file);
    }

    // Write out the storage locations
    p_file.writeInt(m_storageLocations.size());
    for (int itemIdx  = 0; itemIdx < m_storageLocations.size(); itemIdx++)
    {
      // Add modified storage locations to the change history before writing
      boolean bInsertChangeHist = false;
      if (((StorageLocation) m_storageLocations.get(itemIdx)).getUniqueId().equals("-1"))
      {
        bInsertChangeHist = true;
      }
      else if (((StorageLocation) m_storageLocations.get(itemIdx)).isDirty())
      {
        m_changeHistory.pushChange(new ListElementChangeRecord(
                m_uniqueId,
                "m_storageLocations",
                ((StorageLocation) m_storageLocations.get(itemIdx)).getUniqueId(),
                ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                ((StorageLocation) m_storageLocations.get(itemIdx)).getName()));
      }

      // Write out the storage location - push the add change after, if necessary
      ((StorageLocation) m_storageLocations.get(itemIdx)).writeObject(p_file);
      if (bInsertChangeHist)
      {
        m_changeHistory.pushChange(new ListElementChangeRecord(
                m_uniqueId,
                "m_storageLocations",
                ((StorageLocation) m_storageLocations.get(itemIdx)).getUniqueId(),
                ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                ((StorageLocation) m_storageLocations.get(itemIdx)).getName()));
      }
    }
    
    // Write out the maps
    p_file.writeInt(m_maps.size());
    for (int itemIdx  = 0; itemIdx < m_maps.size(); itemIdx++)
    {
      // Add modified maps to the change history before writing
      boolean bInsertChangeHist = false;
      if (((Map) m_maps.get(itemIdx)).getUniqueId().equals("-1"))
      {
        bInsertChangeHist = true;
      }
      else if (((Map) m_maps.get(itemIdx)).isDirty())
      {
        m_changeHistory.pushChange(new ListElementChangeRecord(
                m_uniqueId,
                "m_maps",
                ((Map) m_maps.get(itemIdx)).getUniqueId(),
                ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                ((Map) m_maps.get(itemIdx)).getName()));
      }

      // Write out the map - push the add change after, if necessary
      ((Map) m_maps.get(itemIdx)).writeObject(p_file);
      if (bInsertChangeHist)
      {
        m_changeHistory.pushChange(new ListElementChangeRecord(
                m_uniqueId,
                "m_maps",
                ((Map) m_maps.get(itemIdx)).getUniqueId(),
                ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                ((Map) m_maps.get(itemIdx)).getName()));
      }
    }

    // Write out the change history
    m_changeHistory.writeObject(p_file);
    m_isDirty = false;
  }

  public void writeXML(RMXMLFile p_file) throws IOException
  {
    // Start the object
    p_file.writeStartToken("Location");

    // Write out the attributes
    p_file.writeAttrStart();
    p_file.writeAttribute("m_uniqueId", m_uniqueId);
    p_file.writeAttribute("m_name", m_name);
    p_file.writeAttribute("m_description", m_description);
    p_file.writeAttribute("m_location", m_location);
    p_file.writeAttribute("m_size", m_size);
    p_file.writeAttribute("m_active", m_active);
    p_file.writeAttrEnd();

    // Write out the list properties
    p_file.writeList("m_notes", m_notes);
    p_file.writeList("m_fencedLocations", m_fencedLocations);
    p_file.writeList("m_storageLocations", m_storageLocations);
    p_file.writeList("m_maps", m_maps);

    // Close the object
    p_file.writeEndToken("Location");
  }

  public void readXML(RMXMLFile p_file) throws IOException
  {
    // Read in the object
    String attributes = p_file.readAttributes();
    // Unlike readObject, XML reading rebuilds the lists without duplicate-ID checks. It also reads
    // no change history, so the existing history is kept.
    m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
    m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
    m_description = RMXMLFile.getStringAttribute(attributes, "m_description");
    m_location = RMXMLFile.getStringAttribute(attributes, "m_location");
    m_size = RMXMLFile.getStringAttribute(attributes, "m_size");
    m_active = RMXMLFile.getBooleanAttribute(attributes, "m_active");

    // Read in the notes
    int iRecordCount = p_file.readThroughListCount();
    m_notes = new JournalEntry[iRecordCount];
    for (int recordIdx = 0; recordIdx < iRecordCount; recordIdx++)
    {
      m_notes[recordIdx] = new JournalEntry();
      m_notes[recordIdx].readXML(p_file);
    }
    p_file.readThrough("m_notes");

    // Read in the fenced locations
    iRecordCount = p_file.readThroughListCount();
    // The lists are replaced, not appended to, so reading XML into a reused object does not double
    // the entries.
    m_fencedLocations = new SortedVector();
    for (int recordIdx = 0; recordIdx < iRecordCount; recordIdx++)
    {
      FencedLocation record = new FencedLocation();
      record.readXML(p_file);
      // Each fenced location gets this location's ID as parent, as in readObject.
      record.setParentLocationId(m_uniqueId);
      m_fencedLocations.add(record);
    }
    p_file.readThrough("m_fencedLocations");

    // Read in the storage locations
    iRecordCount = p_file.readThroughListCount();
    m_storageLocations = new SortedVector();
    for (int recordIdx = 0; recordIdx < iRecordCount; recordIdx++)
    {
      StorageLocation record = new StorageLocation();
      record.readXML(p_file);
      m_storageLocations.add(record);
    }
    p_file.readThrough("m_storageLocations");

    // Read in the maps
    iRecordCount = p_file.readThroughListCount();
    m_maps = new SortedVector();
    for (int recordIdx = 0; recordIdx < iRecordCount; recordIdx++)
    {
      Map record = new Map();
      record.readXML(p_file);
      m_maps.add(record);
    }
    p_file.readThrough("m_maps");

    // Read through the end of the object
    p_file.readThrough("Location");
  }

  public void readXML(String p_xml)
  {
  }

  public boolean removeReferences(
          String p_categoryType, 
          String p_categoryId,
          String p_subCategoryId) throws EntityValidationException
  {
    return false;
  }

  public boolean processChangesXML(RMXMLFile p_file, String p_deviceId, String p_objectDesc) throws IOException
  {
    try
    {
      // Mark that we are dirty
      m_isDirty = true;

      // Read in the count of changes
      String attributes = p_file.readAttributes();
      int iCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");

      // Loop through the changes and merge each
      for (int changeIdx = 0; changeIdx < iCount; changeIdx++)
      {
        // Read to the next EntityChangeRecord and read in its basic properties
        p_file.readToNext("EntityChangeRecord");
        String changeDesc = p_objectDesc;
        attributes = p_file.readAttributes();
        int iRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
        long lSynchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
        String attrId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");

        // Process based on the type of change (0 = simple attribute change)
        if (iRecordType == 0)
        {
          // Read in the decision on how to handle this change
          ChangeHistoryMergeDecision decision = m_changeHistory.getElementMergeDecision(lSynchIndexStamp, m_uniqueId, attrId);
          String value = p_file.readThrough("Value");

          // Add a corresponding location change record if the current device is the master device
          if (RanchManagerDataModel.getInstance().getIsMaster())
          {
            // Add the change
            ElementChangeRecord cRec = new ElementChangeRecord(m_uniqueId, attrId);
            cRec.setDeviceId(p_deviceId);
            m_changeHistory.pushChange(cRec);
          }

          // Update the proper attribute
          if (attrId.equals("m_active"))
          {
            boolean active = RMXMLFile.getBooleanAttribute(value, "m_active");
            if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
            {
              if (m_active != active)
              {
                RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + changeDesc, "Active Indicator", p_deviceId, decision.impactedDeviceId);
              }
            }
            m_active = active;
          }
          else if (attrId.equals("m_description"))
          {
            String description = RMXMLFile.getStringAttribute(value, "m_description").trim();
            if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
            {
              if (! m_description.equals(description))
              {
                RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + changeDesc, "Description", p_deviceId, decision.impactedDeviceId);
              }
            }
            m_description = description;
          }
          else if (attrId.equals("m_location"))
          {
            String location = RMXMLFile.getStringAttribute(value, "m_location").trim();
            if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
            {
              if (! m_location.equals(location))
              {
                RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + changeDesc, "Location", p_deviceId, decision.impactedDeviceId);
              }
            }
            m_location = location;
          }
          else if (attrId.equals("m_name"))
          {
            String name = RMXMLFile.getStringAttribute(value, "m_name").trim();
            if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
            {
              if (! m_name.equals(name))
              {
                RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + changeDesc, "Name", p_deviceId, decision.impactedDeviceId);
              }
            }
            m_name = name;
          }
          else if (attrId.equals("m_size"))
          {
            String size = RMXMLFile.getStringAttribute(value, "m_size").trim();
            if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
            {
              if (! m_size.equals(size))
              {
                RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + changeDesc, "Size", p_deviceId, decision.impactedDeviceId);
              }
            }
            m_size = size;
          }
          
          // Update the change history
          if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
          {
            decision.localChangeRecord.setDeviceId(p_deviceId);
          }
        }
        else
        {
          // Read in the basic elements of the record
          int iListChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
          // List change types are 0 = added, 1 = modified and 2 = deleted, matching the values
          // pushed by the local setters and removers.
          String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
          String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
          p_file.readToNext("Value");

          if (attrId.equals("m_notes"))
          {
            // Find the proper note from the value
            JournalEntry note = getNoteById(uniqueId);

            // Read in the decision on how to handle this change
            ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(
                    lSynchIndexStamp,
                    m_uniqueId,
                    attrId,
                    uniqueId,
                    iListChangeType);

            // See if we bother updating
            if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) ||
                    (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
            {
              // Handle a deleted note
              if (iListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
              {
                // Resized array to hold one less element
                JournalEntry[] newArray = new JournalEntry[Math.max(m_notes.length - 1, 0)];

                // Copy the old array back into the new one, shifting as necessary
                boolean shift = false;
                // This is a copy that closes the gap. Example with notes [A,B,C] and deleting B:
                // index 0 copies A, index 1 matches B and takes C from index 2, giving [A,C]. The
                // loop stops one short of the end, so a match on the last element is caught only
                // by the checks below.
                for (int itemIndex = 0; itemIndex < (m_notes.length - 1); itemIndex++)
                {
                  if (m_notes[itemIndex].getUniqueId().equals(uniqueId))
                  {
                    shift = true;
                    newArray[itemIndex] = m_notes[itemIndex + 1];
                  }
                  else if (shift == true)
                  {
                    newArray[itemIndex] = m_notes[itemIndex + 1];
                  }
                  else
                  {
                    newArray[itemIndex] = m_notes[itemIndex];
                  }
                }

                // Check for the edge case the loop does not cover
                if ( (m_notes.length == 1) && (m_notes[0].getUniqueId().equals(uniqueId)) )
                {
                  shift = true;
                }

                // Check for the edge case the loop does not cover
                if ( (m_notes.length > 1) && (m_notes[(m_notes.length - 1)].getUniqueId().equals(uniqueId)) )
                {
                  shift = true;
                }
                
                // See if we bother making the change
                if (shift)
                {
                  // Put the new array in place
                  m_notes = newArray;
                  
                  // See if we need a message
                  if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                  {
                    RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                            "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + p_objectDesc + " Module", 
                            p_deviceId, 
                            decision.impactedDeviceId);
                    decision.localChangeRecord.setDeviceId(p_deviceId);
                  }
                  
                  // Add a corresponding location change record if the current device is the master device.
                  if (RanchManagerDataModel.getInstance().getIsMaster())
                  {
                    // Add the change
                    ListElementChangeRecord cRec = new ListElementChangeRecord(
                            m_uniqueId,
                            "m_notes",
                            uniqueId,
                            ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                            objectDesc);
                    cRec.setDeviceId(p_deviceId);
                    m_changeHistory.pushChange(cRec);
                  }
                }
              }
              else if (note == null)
              {
                // Read in the new note
                note = new JournalEntry();
                note.readXML(p_file);

                // Expand the array
                JournalEntry[] newArray = new JournalEntry[m_notes.length + 1];

                // Copy the old array back into the new one
                for (int itemIndex = 0; itemIndex < m_notes.length; itemIndex++)
                {
                  newArray[itemIndex] = m_notes[itemIndex];
                }

                // Add the new note
                newArray[m_notes.length] = note;
                m_notes = newArray;

                // See if we need a message
                if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                {
                  RanchManagerDataModel.sendEntityInsertConflictMessage(
                          "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + p_objectDesc + " Module", 
                          p_deviceId, 
                          decision.impactedDeviceId);
                  decision.localChangeRecord.setDeviceId(p_deviceId);
                }
                
                // Add a corresponding location change record if the current device is the master device.
                if (RanchManagerDataModel.getInstance().getIsMaster())
                {
                  // Add the change
                  ListElementChangeRecord cRec = new ListElementChangeRecord(
                          m_uniqueId,
                          "m_notes",
                          note.getUniqueId(),
                          ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                          objectDesc);
                  cRec.setDeviceId(p_deviceId);
                  m_changeHistory.pushChange(cRec);
                }
              }
              else
              {
                // Read in the modified note
                note.readXML(p_file);

                // See if we need a message
                if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                {
                  RanchManagerDataModel.sendEntityUpdateConflictMessage(
                          "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + p_objectDesc + " Module", 
                          p_deviceId, 
                          decision.impactedDeviceId);
                  decision.localChangeRecord.setDeviceId(p_deviceId);
                }
                
                // Add a corresponding location change record if the current device is the master device.
                if (RanchManagerDataModel.getInstance().getIsMaster())
                {
                  // Add the change
                  ListElementChangeRecord cRec = new ListElementChangeRecord(
                          m_uniqueId,
                          "m_notes",
                          note.getUniqueId(),
                          ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                          objectDesc);
                  cRec.setDeviceId(p_deviceId);
                  m_changeHistory.pushChange(cRec);
                }
              }
            }
          }
          else if (attrId.equals("m_maps"))
          {
            Map map = getMapById(uniqueId);

            // Read in the decision on how to handle this change
            ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(
                    lSynchIndexStamp,
                    m_uniqueId,
                    attrId,
                    uniqueId,
                    iListChangeType);

            // See if we bother updating
            if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) ||
                    (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
            {
              // Handle a deleted map
              if (iListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
              {
                // Resized list to hold one less element
                SortedVector newList = new SortedVector(Math.max(m_maps.size() - 1, 0));

                // Copy the old list back into the new one
                boolean shift = false;
                for (int itemIndex = 0; itemIndex < (m_maps.size() - 1); itemIndex++)
                {
                  if (((Map) m_maps.elementAt(itemIndex)).getUniqueId().equals(uniqueId))
                  {
                    shift = true;
                    newList.add(m_maps.elementAt(itemIndex + 1));
                  }
                  else if (shift == true)
                  {
                    newList.add(m_maps.elementAt(itemIndex + 1));
                  }
                  else
                  {
                    newList.add(m_maps.elementAt(itemIndex));
                  }
                }

                // Check for the edge case the loop does not cover
                if ( (m_maps.size() == 1) && (((Map) m_maps.elementAt(0)).getUniqueId().equals(uniqueId)) )
                {
                  shift = true;
                }

                // Check for the edge case the loop does not cover
                if ( (m_maps.size() > 1) && 
                     (((Map) m_maps.elementAt(m_maps.size() - 1)).getUniqueId().equals(uniqueId)) )
                {
                  shift = true;
                }
                
                // See if we bother making the change
                if (shift)
                {
                  // Put the new list in place
                  m_maps = newList;

                  // See if we need a message
                  if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                  {
                    RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                            "A Map with Name: " + objectDesc + " within " + getName() + " in the" + p_objectDesc + " Module", 
                            p_deviceId, 
                            decision.impactedDeviceId);
                    decision.localChangeRecord.setDeviceId(p_deviceId);
                  }
                  
                  // Add a corresponding location change record if the current device is the master device.
                  if (RanchManagerDataModel.getInstance().getIsMaster())
                  {
                    // Add the change
                    ListElementChangeRecord cRec = new ListElementChangeRecord(
                            m_uniqueId,
                            "m_maps",
                            uniqueId,
                            ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                            objectDesc);
                    cRec.setDeviceId(p_deviceId);
                    m_changeHistory.pushChange(cRec);
                  }
                }
              }
              else if (map == null)
              {
                // Read in the new map
                map = new Map();
                map.readXML(p_file);

                // Expand the list
                m_maps.addSortedElement(map);

                // See if we need a message
                if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                {
                  RanchManagerDataModel.sendEntityInsertConflictMessage(
                          "A Map with Name: " + objectDesc + " within " + getName() + " in the" + p_objectDesc + " Module", 
                          p_deviceId, 
                          decision.impactedDeviceId);
                  decision.localChangeRecord.setDeviceId(p_deviceId);
                }
                
                // Add a corresponding location change record if the current device is the master device.
                if (RanchManagerDataModel.getInstance().getIsMaster())
                {
                  // Add the change
                  ListElementChangeRecord cRec = new ListElementChangeRecord(
                          m_uniqueId,
                          "m_maps",
                          uniqueId,
                          ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                          objectDesc);
                  cRec.setDeviceId(p_deviceId);
                  m_changeHistory.pushChange(cRec);
                }
              }
              else
              {
                // Read in the modified map
                map.readXML(p_file);

                // See if we need a message
                if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                {
                  RanchManagerDataModel.sendEntityUpdateConflictMessage(
                          "A Map with Name: " + objectDesc + " within " + getName() + " in the" + p_objectDesc + " Module", 
                          p_deviceId, 
                          decision.impactedDeviceId);
                  decision.localChangeRecord.setDeviceId(p_deviceId);
                }
                
                // Add a corresponding location change record if the current device is the master device.
                if (RanchManagerDataModel.getInstance().getIsMaster())
                {
                  // Add the change
                  ListElementChangeRecord cRec = new ListElementChangeRecord(
                          m_uniqueId,
                          "m_maps",
                          uniqueId,
                          ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                          objectDesc);
                  cRec.setDeviceId(p_deviceId);
                  m_changeHistory.pushChange(cRec);
                }
              }
            }
          }
          else if (attrId.equals("m_fencedLocations"))
          {
            FencedLocation fenceLocation = getFencedLocationById(uniqueId);

            // Read in the decision on how to handle this change
            ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(
                    lSynchIndexStamp,
                    m_uniqueId,
                    attrId,
                    uniqueId,
                    iListChangeType);

            // Check to see if the log contained the add for this record.
            // If it did not, we cannot properly process the record and should resend everything.
            if ( ((fenceLocation == null) &&
                 (iListChangeType != ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)) )
            {
              decision.decisionCode = ChangeHistory.MERGE_ACTION_WARN_AND_IGNORE;
            }
            
            // See if we bother updating
            if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) ||
                    (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
            {
              // Handle a deleted fenced location
              if (iListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
              {
                // Resized list to hold one less element
                SortedVector newList = new SortedVector(Math.max(m_fencedLocations.size() - 1, 0));

                // Copy the old list back into the new one
                boolean shift = false;
                for (int itemIndex = 0; itemIndex < (m_fencedLocations.size() - 1); itemIndex++)
                {
                  if (((FencedLocation) m_fencedLocations.elementAt(itemIndex)).getUniqueId().equals(uniqueId))
                  {
                    shift = true;
                    newList.add(m_fencedLocations.elementAt(itemIndex + 1));
                  }
                  else if (shift == true)
                  {
                    newList.add(m_fencedLocations.elementAt(itemIndex + 1));
                  }
                  else
                  {
                    newList.add(m_fencedLocations.elementAt(itemIndex));
                  }
                }

                // Check for the edge case the loop does not cover
                if ( (m_fencedLocations.size() == 1) && (((FencedLocation) m_fencedLocations.elementAt(0)).getUniqueId().equals(uniqueId)) )
                {
                  shift = true;
                }

                // Check for the edge case the loop does not cover
                if ( (m_fencedLocations.size() > 1) && 
                     (((FencedLocation) m_fencedLocations.elementAt(m_fencedLocations.size() - 1)).getUniqueId().equals(uniqueId)) )
                {
                  shift = true;
                }
                
                // See if we bother making the change
                if (shift)
                {
                  // Put the new list in place
                  m_fencedLocations = newList;

                  // See if we need a message
                  if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                  {
                    RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                            "A Fenced Location with Name: " + objectDesc + " within " + getName() + " in the" + p_objectDesc + " Module", 
                            p_deviceId, 
                            decision.impactedDeviceId);
                    decision.localChangeRecord.setDeviceId(p_deviceId);
                  }
                  
                  // Add a corresponding location change record if the current device is the master device.
                  if (RanchManagerDataModel.getInstance().getIsMaster())
                  {
                    // Add the change
                    ListElementChangeRecord cRec = new ListElementChangeRecord(
                            m_uniqueId,
                            "m_fencedLocations",
                            uniqueId,
                            ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                            objectDesc);
                    cRec.setDeviceId(p_deviceId);
                    m_changeHistory.pushChange(cRec);
                  }
                }
              }
              else 
              {
                if (iListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
                {
                  // Read in the new fenced location
                  fenceLocation = new FencedLocation();
                  fenceLocation.readXML(p_file);
                  
                  // Make sure the fenced location does not have a duplicate name
                  String originalName = fenceLocation.getName();
                  String newName = originalName;
                  String lastName = "";
                  FencedLocation existingFenceLocation = this.getFencedLocationByName(newName);
                  int seedValue = 1;
                  boolean nameConflict = false;
                  // Example: incoming "Pen", with "Pen" and "Pen[v1]" already here. Pass 1 sets
                  // lastName="Pen" and tries "Pen[v1]"; it is taken, so seedValue becomes 2. Pass
                  // 2 sets lastName="Pen[v1]" and tries "Pen[v2]", which is free, and the loop
                  // exits.
                  while (existingFenceLocation != null)
                  {
                    // Mark that we had a name conflict
                    nameConflict = true;
                    
                    // Increment the name and run through the process again
                    lastName = newName;
                    newName = originalName + "[v" + seedValue + "]";
                    existingFenceLocation = this.getFencedLocationByName(newName);
                    if (existingFenceLocation != null)
                    {
                      seedValue++;
                    }
                  }
                  
                   // Resolve the name conflict, if necessary
                   if (nameConflict)
                   {
                     // Continuing the example, the local entry named lastName ("Pen[v1]") is
                     // renamed to "Pen[v2]". Only that one entry moves; "Pen" stays, and the
                     // incoming "Pen" is then added beside it.
                     newName = originalName + "[v" + seedValue + "]";
                     existingFenceLocation = this.getFencedLocationByName(lastName);
                     existingFenceLocation.setName(newName);
                     RanchManagerDataModel.sendEntityVersionTargetMessage(
                             "A Fenced Location with Name: " + objectDesc + " within " + getName() + " in the" + p_objectDesc + " Module", 
                             p_deviceId, 
                             existingFenceLocation.getDisplayName());
                   } 
                   
                   // Add the new record
                   m_fencedLocations.addSortedElement(fenceLocation);

                  // See if we need a message
                  if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                  {
                    RanchManagerDataModel.sendEntityInsertConflictMessage(
                            "A Fenced Location with Name: " + objectDesc + " within " + getName() + " in the" + p_objectDesc + " Module", 
                            p_deviceId, 
                            decision.impactedDeviceId);
                    decision.localChangeRecord.setDeviceId(p_deviceId);
                  }
                  
                  // Add a corresponding location change record if the current device is the master device.
                  if (RanchManagerDataModel.getInstance().getIsMaster())
                  {
                    // Add the change
                    ListElementChangeRecord cRec = new ListElementChangeRecord(
                            m_uniqueId,
                            "m_fencedLocations",
                            uniqueId,
                            ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                            objectDesc);
                    cRec.setDeviceId(p_deviceId);
                    m_changeHistory.pushChange(cRec);
                  }
                }
                else
                {
                  // For an unknown ID, the decision code was already forced to 7 above, so this
                  // branch is not reached with a null fenced location.
                  if (fenceLocation != null)
                  {
                    // Process the updates
                    if (! fenceLocation.processChangesXML(p_file, p_deviceId, "Fenced Location with Name: " + fenceLocation.getName() + " from " + p_objectDesc))
                    {
                      return false;
                    }

                    // Add a corresponding location change record if the current device is the master device.
                    if (RanchManagerDataModel.getInstance().getIsMaster())
                    {
                      // Add the change
                      ListElementChangeRecord cRec = new ListElementChangeRecord(
                              m_uniqueId,
                              "m_fencedLocations",
                              uniqueId,
                              ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                              objectDesc);
                      cRec.setDeviceId(p_deviceId);
                      m_changeHistory.pushChange(cRec);
                    }
                  }
                }
              }
            }
            else if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_IGNORE)
            {
              RanchManagerDataModel.sendDataModelWarningMessage(
                      "An update for location with name: " + objectDesc + " within " + getName() + " in the " + p_objectDesc + " Module from Device: " + p_deviceId + 
                      " was recived. However the fenced location does NOT exist on this device. The updates have been ignored. " + 
                      "We suggest you perform a fresh \"Share Project\" to your child devices after you receive all changes to get them back in synch.");
            }
          }
          else if (attrId.equals("m_storageLocations"))
          {
            StorageLocation storageLocation = getStorageLocationById(uniqueId);

            // Read in the decision on how to handle this change
            ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(
                    lSynchIndexStamp,
                    m_uniqueId,
                    attrId,
                    uniqueId,
                    iListChangeType);

            // See if we bother updating
            if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) ||
                    (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
            {
              // Handle a deleted storage location
              if (iListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
              {
                // Resized list to hold one less element
                SortedVector newList = new SortedVector(Math.max(m_storageLocations.size() - 1, 0));

                // Copy the old list back into the new one
                boolean shift = false;
                for (int itemIndex = 0; itemIndex < (m_storageLocations.size() - 1); itemIndex++)
                {
                  if (((StorageLocation) m_storageLocations.elementAt(itemIndex)).getUniqueId().equals(uniqueId))
                  {
                    shift = true;
                    newList.add(m_storageLocations.elementAt(itemIndex + 1));
                  }
                  else if (shift == true)
                  {
                    newList.add(m_storageLocations.elementAt(itemIndex + 1));
                  }
                  else
                  {
                    newList.add(m_storageLocations.elementAt(itemIndex));
                  }
                }

                // Check for the edge case the loop does not cover
                if ( (m_storageLocations.size() == 1) && (((StorageLocation) m_storageLocations.elementAt(0)).getUniqueId().equals(uniqueId)) )
                {
                  shift = true;
                }

                // Check for the edge case the loop does not cover
                if ( (m_storageLocations.size() > 1) && 
                     (((StorageLocation) m_storageLocations.elementAt(m_storageLocations.size() - 1)).getUniqueId().equals(uniqueId)) )
                {
                  shift = true;
                }
                
                // See if we bother making the change
                if (shift)
                {
                  // Put the new list in place
                  m_storageLocations = newList;

                  // See if we need a message
                  if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                  {
                    RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                            "A Storage Location with Name: " + objectDesc + " within " + getName() + " in the" + p_objectDesc + " Module", 
                            p_deviceId, 
                            decision.impactedDeviceId);
                    decision.localChangeRecord.setDeviceId(p_deviceId);
                  }
                  
                  // Add a corresponding location change record if the current device is the master device.
                  if (RanchManagerDataModel.getInstance().getIsMaster())
                  {
                    // Add the change
                    ListElementChangeRecord cRec = new ListElementChangeRecord(
                            m_uniqueId,
                            "m_storageLocations",
                            uniqueId,
                            ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                            objectDesc);
                    cRec.setDeviceId(p_deviceId);
                    m_changeHistory.pushChange(cRec);
                  }
                }
              }
              else 
              {
                if (iListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
                {
                  // Read in the new storage location
                  storageLocation = new StorageLocation();
                  storageLocation.readXML(p_file);
                  
                  // Make sure the storage location does not have a duplicate name
                  String originalName = storageLocation.getName();
                  String newName = originalName;
                  // This is the same renaming scheme as for fenced locations. Example: existing
                  // "Shed" plus incoming "Shed" renames the existing one to "Shed[v1]".
                  String lastName = "";
                  StorageLocation existingStorageLocation = this.getStorageLocationByName(newName);
                  int seedValue = 1;
                  boolean nameConflict = false;
                  while (existingStorageLocation != null)
                  {
                    // Mark that we had a name conflict
                    nameConflict = true;
                    
                    // Increment the name and run through the process again
                    lastName = newName;
                    newName = originalName + "[v" + seedValue + "]";
                    existingStorageLocation = this.getStorageLocationByName(newName);
                    if (existingStorageLocation != null)
                    {
                      seedValue++;
                    }
                  }
                  
                   // Resolve the name conflict, if necessary
                   if (nameConflict)
                   {
                     newName = originalName + "[v" + seedValue + "]";
                     existingStorageLocation = this.getStorageLocationByName(lastName);
                     existingStorageLocation.setName(newName);
                     RanchManagerDataModel.sendEntityVersionTargetMessage(
                             "A Storage Location with Name: " + objectDesc + " within " + getName() + " in the" + p_objectDesc + " Module", 
                             p_deviceId, 
                             existingStorageLocation.getDisplayName());
                   } 

                  // Expand the list
                  m_storageLocations.addSortedElement(storageLocation);

                  // See if we need a message
                  if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                  {
                    RanchManagerDataModel.sendEntityInsertConflictMessage(
                            "A Storage Location with Name: " + objectDesc + " within " + getName() + " in the" + p_objectDesc + " Module", 
                            p_deviceId, 
                            decision.impactedDeviceId);
                    decision.localChangeRecord.setDeviceId(p_deviceId);
                  }
                  
                  // Add a corresponding location change record if the current device is the master device.
                  if (RanchManagerDataModel.getInstance().getIsMaster())
                  {
                    // Add the change
                    ListElementChangeRecord cRec = new ListElementChangeRecord(
                            m_uniqueId,
                            "m_storageLocations",
                            uniqueId,
                            ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                            objectDesc);
                    cRec.setDeviceId(p_deviceId);
                    m_changeHistory.pushChange(cRec);
                  }
                }
                else if (storageLocation != null)
                {
                  // Process the updates
                  if (!storageLocation.processChangesXML(p_file, p_deviceId, "Storage Location with Name: " + storageLocation.getName() + " from " + p_objectDesc))
                  {
                    return false;
                  }

                  // Add a corresponding location change record if the current device is the master device.
                  if (RanchManagerDataModel.getInstance().getIsMaster())
                  {
                    // Add the change
                    ListElementChangeRecord cRec = new ListElementChangeRecord(
                            m_uniqueId,
                            "m_storageLocations",
                            uniqueId,
                            ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                            objectDesc);
                    cRec.setDeviceId(p_deviceId);
                    m_changeHistory.pushChange(cRec);
                  }
                }
              }
            }
          }
        }

        // Read through the single change record
        p_file.readThrough("EntityChangeRecord");
      }

      // Read through the end of the object
      p_file.readThrough("Location");

      // Return that it worked
      return true;
    }
    catch (Throwable th)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
      return false;
    }
  }
  
  public boolean writeChangesXML(RMXMLFile p_file, long p_lSynchStamp, String p_deviceId) throws IOException
  {
    try
    {
      // Retrieve the changes
      Vector changes = m_changeHistory.getChanges(p_lSynchStamp, p_deviceId);
      
      // Start the change history
      p_file.writeStartToken("Location");
  
      // Write out the count of changes
      p_file.writeAttrStart();
      p_file.writeAttribute("m_changeCount", changes.size());
      p_file.writeAttrEnd();
  
      // Loop through and render each change
      for ( int changeIndex = 0; changeIndex < changes.size(); changeIndex++ )
      {
        // Start the change
        EntityChangeRecord changeRecord = (EntityChangeRecord) changes.elementAt(changeIndex);
  
        // Make sure the change record is a current change for this synch
        if (changeRecord.getSynchIndexStamp() >= p_lSynchStamp)
        {
          // Start the change record
          p_file.writeStartToken("EntityChangeRecord");
  
          // Write out the object
          changeRecord.writeAttributesXML(p_file);
          
          // Start the value
          p_file.writeStartToken("Value");
  
          // Handle the various attributes as they are updated
          if (changeRecord.getRecordType() == 0)
          {
            if (changeRecord.getAttributeId().equals("m_active"))
            {
              p_file.writeAttribute("m_active", m_active);
            }
            else if (changeRecord.getAttributeId().equals("m_description"))
            {
              p_file.writeAttribute("m_description", m_description);
            }
            else if (changeRecord.getAttributeId().equals("m_location"))
            {
              p_file.writeAttribute("m_location", m_location);
            }
            else if (changeRecord.getAttributeId().equals("m_name"))
            {
              p_file.writeAttribute("m_name", m_name);
            }
            else if (changeRecord.getAttributeId().equals("m_size"))
            {
              p_file.writeAttribute("m_size", m_size);
            }
          }
          else
          {
            if (changeRecord.getAttributeId().equals("m_notes"))
            {
              // Write out the note?
              if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
              {
                JournalEntry entry = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());
                if (entry != null)
                {
                  entry.writeXML(p_file);
                }
              }
            }
            else if (changeRecord.getAttributeId().equals("m_maps"))
            {
              // Write out the map?
              if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
              {
                Map record = getMapById(((ListElementChangeRecord)changeRecord).getUniqueId());
                if (record != null)
                {
                  record.writeXML(p_file);
                }
              }
            }
            else if (changeRecord.getAttributeId().equals("m_fencedLocations"))
            {
              // Handle the add                 
              if (((ListElementChangeRecord)changeRecord).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
              {
                // Write out the fenced location?
                FencedLocation record = getFencedLocationById(((ListElementChangeRecord)changeRecord).getUniqueId());
                if (record != null)
                {
                  record.writeXML(p_file);
                }
              }
              else if (((ListElementChangeRecord)changeRecord).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
              {
                // Write out the fenced location that we are updating?
                FencedLocation record = getFencedLocationById(((ListElementChangeRecord)changeRecord).getUniqueId());
                if (record != null)
                {
                  // Update the record
                  if (! record.writeChangesXML(p_file, p_lSynchStamp, p_deviceId))
                  {
                    return false;
                  }
                }
              }
            }
            else if (changeRecord.getAttributeId().equals("m_storageLocations"))
            {
              // Handle the add                 
              if (((ListElementChangeRecord)changeRecord).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
              {
                // Write out the storage location?
                StorageLocation record = getStorageLocationById(((ListElementChangeRecord)changeRecord).getUniqueId());
                if (record != null)
                {
                  record.writeXML(p_file);
                }
              }
              else if (((ListElementChangeRecord)changeRecord).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
              {
                // Write out the storage location that we are updating?
                StorageLocation record = getStorageLocationById(((ListElementChangeRecord)changeRecord).getUniqueId());
                if (record != null)
                {
                  // Update the record
                  if (! record.writeChangesXML(p_file, p_lSynchStamp, p_deviceId))
                  {
                    return false;
                  }
                }
              }
            }
          }
          
          // End the value
          p_file.writeEndToken("Value");
  
          // End the change record
          p_file.writeEndToken("EntityChangeRecord");
        }
      }
  
      // Write the end of the change history
      p_file.writeEndToken("Location");
      
      // Return that everything worked
      return true;
    }
    catch (Throwable th)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
      return false;
    }
  }

  public JournalEntry getNoteById(String p_noteId)
  {
    // Find the note in the list
    for (int noteIdx = 0; noteIdx < m_notes.length; noteIdx++)
    {
      if (m_notes[noteIdx].getUniqueId().equals(p_noteId))
      {
        return(m_notes[noteIdx]);
      }
    }
    
    // Return not found
    return null;
  }
  
  public Map getMapById(String p_mapId)
  {
    // Find the map in the list
    for (int recordIdx = 0; recordIdx < m_maps.size(); recordIdx++)
    {
      if( ((Map)m_maps.elementAt(recordIdx)).getUniqueId().equals(p_mapId))
      {
        return((Map)m_maps.elementAt(recordIdx));
      }
    }
    
    // Return not found
    return null;
  }
  
  public FencedLocation getFencedLocationById(String p_fencedLocationId)
  {
    // Find the fenced location in the list
    for (int recordIdx = 0; recordIdx < m_fencedLocations.size(); recordIdx++)
    {
      if( ((FencedLocation)m_fencedLocations.elementAt(recordIdx)).getUniqueId().equals(p_fencedLocationId))
      {
        return((FencedLocation)m_fencedLocations.elementAt(recordIdx));
      }
    }
    
    // Return not found
    return null;
  }
  
  public FencedLocation getFencedLocationByName(String p_locationName)
  {
    // Find the fenced location in the list
    for (int recordIdx = 0; recordIdx < m_fencedLocations.size(); recordIdx++)
    {
      if( ((FencedLocation)m_fencedLocations.elementAt(recordIdx)).getName().equals(p_locationName))
      {
        return((FencedLocation)m_fencedLocations.elementAt(recordIdx));
      }
    }
    
    // Return not found
    return null;
  }
  
  public StorageLocation getStorageLocationById(String p_storageLocationId)
  {
    // Find the storage location in the list
    for (int recordIdx = 0; recordIdx < m_storageLocations.size(); recordIdx++)
    {
      if( ((StorageLocation)m_storageLocations.elementAt(recordIdx)).getUniqueId().equals(p_storageLocationId))
      {
        return((StorageLocation)m_storageLocations.elementAt(recordIdx));
      }
    }
    
    // Return not found
    return null;
  }
  
  public StorageLocation getStorageLocationByName(String p_locationName)
  {
    // Find the storage location in the list
    for (int recordIdx = 0; recordIdx < m_storageLocations.size(); recordIdx++)
    {
      if( ((StorageLocation)m_storageLocations.elementAt(recordIdx)).getName().equals(p_locationName))
      {
        return((StorageLocation)m_storageLocations.elementAt(recordIdx));
      }
    }
    
    // Return not found
    return null;
  }
  
  public void clearChangeHistory()
  {
    // Call method to fenced locations 
    for (int itemIdx = 0; itemIdx < m_fencedLocations.size(); itemIdx++)
    {
      ( (FencedLocation) m_fencedLocations.elementAt(itemIdx)).clearChangeHistory();
    }
    
    // Call method to storage locations 
    for (int itemIdx = 0; itemIdx < m_storageLocations.size(); itemIdx++)
    {
      ( (StorageLocation) m_storageLocations.elementAt(itemIdx)).clearChangeHistory();
    }
    
    // Call method to itself
    m_changeHistory.clearChanges();
    m_isDirty = true;
  }
  
  public int getChangeCount(long lSynchStamp, String deviceId)
  {
    return m_changeHistory.getChangeCount(lSynchStamp, deviceId); 
  }
  
  /**
   * This is a deep copy: notes, children, maps and history are cloned. The dirty flag is copied
   * too, so a dirty original gives a dirty clone.
   */
  public Entity cloneEntity()
  {
    Location clone = new Location();
    
    // Copy the basic properties
    clone.m_description = m_description;
    clone.m_location = m_location;
    clone.m_name = m_name;
    clone.m_size = m_size;
    clone.m_uniqueId = m_uniqueId;
    clone.m_isDirty = m_isDirty;
    clone.m_active = m_active;
    
    // Duplicate the notes
    clone.m_notes = new JournalEntry[m_notes.length];
    for (int itemIdx = 0; itemIdx< m_notes.length; itemIdx++)
    {
      clone.m_notes[itemIdx] = (JournalEntry) m_notes[itemIdx].cloneEntry();
    }
    
    // Duplicate the fenced locations
    clone.m_fencedLocations = new SortedVector(m_fencedLocations.size());
    for (int itemIdx = 0; itemIdx< m_fencedLocations.size(); itemIdx++)
    {
      clone.m_fencedLocations.add(((FencedLocation) m_fencedLocations.get(itemIdx)).cloneFencedLocation());
    }
    
    // Duplicate the storage locations
    clone.m_storageLocations = new SortedVector(m_storageLocations.size());
    for (int itemIdx = 0; itemIdx< m_storageLocations.size(); itemIdx++)
    {
      clone.m_storageLocations.add(((StorageLocation) m_storageLocations.get(itemIdx)).cloneStorageLocation());
    }
    
    // Duplicate the maps
    clone.m_maps = new SortedVector(m_maps.size());
    for (int itemIdx = 0; itemIdx< m_maps.size(); itemIdx++)
    {
      clone.m_maps.add(((Map) m_maps.get(itemIdx)).cloneMap());
    }
    
    // Duplicate the change history
    clone.m_changeHistory = m_changeHistory.cloneChangeHistory();
    
    return(clone);
  }

  public boolean cleanUpResidents()
  {
    // Call method to fenced locations 
    boolean bChanged = false;
    for (int itemIdx = 0; itemIdx < m_fencedLocations.size(); itemIdx++)
    {
      if ( ((FencedLocation) m_fencedLocations.elementAt(itemIdx)).cleanUpResidents())
      {
        bChanged = true;
      }
    }
    
    return(bChanged);
  }

  /**
   * Reference counts live in the "LocationCategory" data category, keyed by this ID.
   */
  public void incrementCount()
  {
    RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").incrementEntityRefCount(m_uniqueId);
  }
  
  public void decrementCount()
  {
    RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").decrementEntityRefCount(m_uniqueId);
  }
  
  public int getCount()
  {
    return (int) RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").getEntityRefCount(m_uniqueId);
  }  
  
  /**
   * Compares IDs using only the part before ':'. Example: "42" matches "42:abc". The first match
   * wins, and "-1" means no fenced location matched.
   */
  public String lookupFencedLocationWithStrippedID(String p_strippedId)
  {
    // Loop through the locations to find the requested ID
    for (int locIdx = 0; locIdx < m_fencedLocations.size(); locIdx++)
    {
      // Generate the stripped ID
      String currentId = ((FencedLocation) m_fencedLocations.elementAt(locIdx)).getUniqueId();
      if (currentId.indexOf(':') >= 0)
      {
        currentId = currentId.substring(0, currentId.indexOf(':'));
      }
      if (p_strippedId.equals(currentId))
      {
        return(((FencedLocation) m_fencedLocations.elementAt(locIdx)).getUniqueId());
      }
    }
    
    return("-1");
  }

  /**
   * "-1" means the ID is not assigned yet. Several methods test for this exact string.
   */
  protected String m_uniqueId = "-1";
  protected String m_name = "";
  protected String m_location = "";
  protected String m_size = "";
  protected String m_description = "";
  protected boolean m_active = true;
  /**
   * An empty array, not null, so the loops over notes work before any notes are read.
   */
  protected JournalEntry m_notes[] = new JournalEntry[0];
  protected SortedVector m_fencedLocations = new SortedVector();
  protected SortedVector m_storageLocations = new SortedVector();
  protected SortedVector m_maps = new SortedVector();
  /**
   * Pending change records for sync. Setters push to it, and processChangesXML and writeChangesXML
   * read and extend it.
   */
  protected ChangeHistory m_changeHistory = new ChangeHistory();
  
  // True, if the object's properties have changed since it was last written
  protected boolean m_isDirty = false;
}
