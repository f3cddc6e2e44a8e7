/*
 * Models a ranch location that owns fenced locations, storage locations, maps and journal notes,
 * and can be built from a Location_v1. Resident counts, resident histories, dirty checks and
 * reference counts are all answered by looping over the child fenced locations (and, for
 * references and dirtiness, the storage locations) and combining what each child reports. Every
 * setter and every add or remove call raises a dirty flag, which readObject and writeObject clear
 * again. readObject and writeObject share one field order for the binary stream, so the two must
 * always change together. Areas sent from a PDA are merged in by creating new fenced locations and
 * recording, in a static table held by RMConduitConfiguration, which local fence each PDA-side id
 * became.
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

/**
 * Several ParentEntity methods below are empty or return fixed values (null, 0 or false); the data
 * this class carries lives in the protected fields declared near the end and in the three
 * SortedVector child collections.
 */
public class Location_v2 implements ParentEntity
    {

      /**
       * Returns the plain name through getDisplayName; no id or other text is added, so two
       * locations with the same name give the same result here.
       */
      public String getUniqueDisplayName()
        {

          return this.getDisplayName();

        }///<<--- getUniqueDisplayName

      /**
       * Every column and subtype gives null, so no attribute of a location is exposed through this
       * lookup.
       */
      public Object getAttributeValue(int columnID, int colSubType)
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


      /**
       * Only this location's id changes; fenced locations that were added earlier keep the parent
       * id they received in addFencedLocation_v2 and are not updated here.
       */
      public void setUniqueId(String value)
        {
          m_uniqueId = value;
          m_isDirty  = true;
        }

      public String getName()
        {
          return m_name;
        }

      public void setName(String value)
        {
          m_name     = value;
          m_isDirty  = true;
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
          m_size     = value;
          m_isDirty  = true;
        }

      public String getLocation()
        {
          return m_location;
        }


      public void setLocation(String value)
        {
          m_location = value;
          m_isDirty  = true;
        }

      /**
       * Hands back the internal array itself, not a copy, so writes into it change this location
       * without raising the dirty flag.
       */
      public JournalEntry[] getNotes()
        {
          return m_notes;
        }

      /**
       * The caller's array is kept by reference, so later edits to its elements by the caller are
       * seen here without any further dirty marking.
       */
      public void setNotes(JournalEntry[] notes)
        {
          m_isDirty = true;
          m_notes = notes;
        }///<<--- setNotes

      public boolean isActive()
        {
          return m_active;
        }


      public void setActive(boolean value)
        {
          m_active = value;
          m_isDirty = true;
        }

      /**
       * A new array is filled from the sorted vector, so the result follows the vector's sorted
       * order and resizing or reordering it never touches m_maps; the Map objects themselves are
       * shared with the caller.
       */
      public Map[] getMaps()
        {
          Map[] retVal = new Map[m_maps.size()];

          m_maps.copyInto(retVal);
            return retVal;
        }

      /**
       * Inserted at its sorted position, which getMaps and writeObject then follow when they walk
       * the vector.
       */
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
       * The old map is removed and the new one inserted in sorted position, and the dirty flag is
       * set.
       */
      public void updateMap(Map oldMap, Map newMap)
        {
          m_maps.remove(oldMap);
          m_maps.addSortedElement(newMap);
          m_isDirty = true;
        }

      /**
       * Sums each fence's own count for the given date; for example fences reporting 3 and 5
       * residents give 8, and a location with no fences gives 0. Storage locations add nothing.
       */
      public int getResidentCount(Date date)
        {
          int total = 0;

          for(int idx = 0 ; idx < m_fencedLocations.size() ; idx++)
            {
              total += ((FencedLocation_v2)m_fencedLocations.get(idx)).getResidentCount(date);
            }

          return total;

        }///<<--- getResidentCount

        ///////////////////////////////////////////////////////////////////////
        // ________________________________________________________________ //
        // \     getResidentHistory()                                        \
        //  \_________________________________________________________________\\
        //                                                                    *
        // Description   : Gets the location history for this animal across   \
        //                 all fenced locations at this location             \\
        //                                                                   \\
        // *input
        //   - ID:   the ID of the animal of which to get the location history\\
        //   - TYPE: the type of the animal for which to get the location    \\
        //                                                                    *
        // *output
        //   - A SortedVector of location history entries                    \
        //////////////////////////////////////////////////////////////////////


      public SortedVector getResidentHistory(String ID, String type)
        {
          // Each fence's matching entries are merged in with addSortedElements, so the result is
          // one sorted list across all fences; a fence returning null adds nothing, and with no
          // fences or no matches the vector comes back empty rather than null.
          SortedVector residentHistory = new SortedVector();

          for(int idx = 0 ; idx < m_fencedLocations.size() ; idx++)
            {
              FencedLocation_v2 location = (FencedLocation_v2)m_fencedLocations.get(idx);

              ArrayList history = location.getAnimalHistory(ID,type);

              if (history != null)
                residentHistory.addSortedElements(history);


            }///<<--- for

            return residentHistory;

        }///<<--- getResidentHistory()

        /////////////////////////////////////////////////////////////////
        //  \  getFencedLocation()                                     \
        //   \________________________________________________________________\
        //                                                               *
        // Description: Gets the specified fenced location              *
        //                                                              *
        // *input
        //   - ID:   the ID of the fenced location to get
        //
        // *output
        //   - A FencedLocation object, or null if none matches
        /////////////////////////////////////////////////////////////////////


      public FencedLocation_v2 getFencedLocation_v2(String fenceID)
        {
          // Linear scan in the vector's sorted order; the first fence whose unique id equals
          // fenceID is returned, so when two fences share an id the later one is never reached.
          for(int idx = 0 ; idx < m_fencedLocations.size() ; idx++)
            if (((FencedLocation_v2)m_fencedLocations.get(idx)).getUniqueId().equals(fenceID))
              return (FencedLocation_v2)m_fencedLocations.get(idx);

            return null;

        }///<<--- getFencedLocation


      /**
       * Keeps only fences whose type equals the argument exactly. Matches are appended with add
       * rather than a sorted insert, so they keep the order they already have in
       * m_fencedLocations; no match yields an empty array, never null.
       */
      public FencedLocation_v2[] getFencedLocation_v2s(int type)
        {
          SortedVector retVal = new SortedVector();


          for(int idx = 0 ; idx < m_fencedLocations.size() ; idx++)
            if (((FencedLocation_v2)m_fencedLocations.get(idx)).getType() == type)
              retVal.add(m_fencedLocations.get(idx));

            FencedLocation_v2[] finalVal = new FencedLocation_v2[retVal.size()];
            retVal.copyInto(finalVal);

            return finalVal;

        }///<<--- getFencedLocations

        ///////////////////////////////////////////////////////////////////////
        // ________________________________________________________________ //
        // \     getFencedLocations()                                        \
        //  \_________________________________________________________________\\
        //                                                                   \\
        // Description: Gets all of the fenced locations in this location   \\
        //                                                                   \\
        // *output
        //   - An array of FencedLocation objects
        //////////////////////////////////////////////////////////////////////

      public FencedLocation_v2[] getFencedLocation_v2s()
        {
          // Copies into a new array sized to the vector, so callers may change the array freely
          // while the fence objects inside remain shared.
          FencedLocation_v2[] retval= new FencedLocation_v2[m_fencedLocations.size()];

            m_fencedLocations.copyInto(retval);

            return retval;

        }///<<--- getFencedLocations

        /**
         * \ updateFencedLocation()
         *  \__________________________________________
         *    \
         *    Description: update a fenced location by removing the old one
         *                 and adding the new one.  This is used to assure that
         *                 the sorted order stays intact.
         *
         */

      public void updateFencedLocation_v2(FencedLocation_v2 oldFloc, FencedLocation_v2 newFloc)
        {
          // The replacement also gets this location's id as its parent through
          // addFencedLocation_v2, and both steps raise the dirty flag.
          this.removeFencedLocation_v2(oldFloc);
          this.addFencedLocation_v2(newFloc);

        }///<<--- updateFencedLocation()


        /**
         * \ addFencedLocation()
         *   \__________________________
         *     \
         *    Description: adds a fenced location
         */
      public void addFencedLocation_v2(FencedLocation_v2 fencedLoc)
        {
          // The insert keeps m_fencedLocations sorted, which the lookups and writeObject rely on
          // for their order.
          m_fencedLocations.addSortedElement(fencedLoc);
          // The parent id is copied from m_uniqueId at the moment of adding; a fence added while
          // this location still has its default id is left holding "-1".
          fencedLoc.setParentLocationId(m_uniqueId);
          m_isDirty = true;
        }///<<--- addFencedLocation

        ///////////////////////////////////////////////////////////////////////
        // ________________________________________________________________ //
        // \     removeFencedLocation()                                      \
        //  \_________________________________________________________________\\
        //                                                                   \\
        // Description: removes a fenced location                           \\
        //                                                                   \\
        //  *input:                                                          \\
        //      - location:  the location to remove                          *
        //////////////////////////////////////////////////////////////////////

      public void removeFencedLocation_v2(FencedLocation_v2 fencedLoc)
        {
          m_fencedLocations.remove(fencedLoc);
          m_isDirty = true;

        }///<<--- removeFencedLocation

        // - storage location lookup is not supported; always returns null
      public StorageLocation getStorageLocation(String oid)
        {
          return null;
        }

        // - locations contribute no calendar events
      public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
        {

        }///<<--- addCalendarEventsForMonth()



      /**
       * The argument must be a Location_v1, or the cast throws ClassCastException. Notes, fenced
       * locations and maps are converted one by one into new objects of the current classes, while
       * storage locations, which are StorageLocation objects in both forms, are copied with
       * cloneStorageLocation.
       */
      public void convertFromPrevious(ParentEntity parentEntity)
        {
          Location_v1 prev = (Location_v1)parentEntity;

          m_description = prev.m_description;
          m_location = prev.m_location;
          m_name = prev.m_name;
          m_size = prev.m_size;
          // Concatenating with an empty string yields a String whatever type the old id field has.
          m_uniqueId = "" + prev.m_uniqueId;
          m_active = prev.m_active;

          //- notes
          m_notes = new JournalEntry[prev.m_notes.length];
          // Each old note becomes a new JournalEntry filled by its own convertFromPrevious,
          // keeping the same count and order as the old array.
          for ( int idx = 0 ; idx < prev.m_notes.length ; ++idx)
            {
              m_notes[idx] = new JournalEntry();
              m_notes[idx].convertFromPrevious(prev.m_notes[idx]);
            }///>>>--- for


          //- fenced locations
          m_fencedLocations = new SortedVector(prev.m_fencedLocations.size());
          // Converted fences are appended with add in the old vector's order, not inserted through
          // addSortedElement.
          for ( int idx = 0 ; idx < prev.m_fencedLocations.size() ; ++idx)
            {
              FencedLocation_v2 fl = new FencedLocation_v2();
              fl.convertFromPrevious((FencedLocation_v1)prev.m_fencedLocations.get(idx));
              m_fencedLocations.add(fl);
            }///>>>--- for


          //- storage locations
          m_storageLocations = new SortedVector(prev.m_storageLocations.size());
          for ( int idx = 0 ; idx < prev.m_storageLocations.size() ; ++idx)
            m_storageLocations.add( ((StorageLocation)prev.m_storageLocations.get(idx)).cloneStorageLocation() );

          //- maps
          m_maps = new SortedVector(prev.m_maps.size());
          // Each Map_v1 becomes a Map whose unique id stays "-1" until Map.writeObject first
          // assigns one from the data model.
          for ( int idx = 0 ; idx < prev.m_maps.size() ; ++idx)
            {
              Map newMap = new Map();
              newMap.convertFromPrevious((Map_v1)prev.m_maps.get(idx));
              m_maps.add(newMap);
            }



        }///<<--- convertFromPrevious()

      /**
       * Passes the decrement down to every fenced and storage location; the count for this
       * location itself is kept in the data model and handled separately by decrementCount.
       */
      public void decrementReferencedEntities()
        {


          for(int idx = 0 ; idx < m_fencedLocations.size() ; idx++)
            ((FencedLocation_v2)m_fencedLocations.get(idx)).decrementReferencedEntities();


          for (int idx = 0 ; idx < m_storageLocations.size() ; idx++)
            ((StorageLocation)m_storageLocations.get(idx)).decrementReferencedEntities();
        }


      public EntityTypeManager getEntityTypeManager()
        {
          return null;
        }


      public long getTimeStamp()
        {
          return 0;
        }


      /**
       * Mirror of decrementReferencedEntities: every fenced and storage location is told to
       * increment, while this location's own count is left to incrementCount.
       */
      public void incrementReferencedEntities()
        {


          for(int idx = 0 ; idx < m_fencedLocations.size() ; idx++)
            ((FencedLocation_v2)m_fencedLocations.get(idx)).incrementReferencedEntities();


          for (int idx = 0 ; idx < m_storageLocations.size() ; idx++)
            ((StorageLocation)m_storageLocations.get(idx)).incrementReferencedEntities();

        }

      /**
       * True as soon as any fenced location reports residents; storage locations are not asked,
       * and a location with no fences answers false.
       */
      public boolean hasResidents()
        {


          for(int idx = 0 ; idx < m_fencedLocations.size() ; idx++)
            if ( ((FencedLocation_v2)m_fencedLocations.get(idx)).hasResidents())
              return true;


            return false;


        }

      public void clearChangeHistory()
        {
          // - do nothing
        }


      public int getChangeCount(long startTimeStamp, String targetDevice)
        {
          return 0;
        }


      /**
       * Dirty when its own flag is set or when any fenced or storage location reports dirty; maps
       * are not asked, but addMap, removeMap and updateMap set this object's own flag directly.
       */
      public boolean isDirty()
        {



          if (m_isDirty == true)
            return true;

          ///////////////////////////////////////////////////////////////////
          // if any of the fenced locations are dirty, then this location
          // is also dirty
          ///////////////////////////////////////////////////////////////////

          for(int idx = 0 ; idx < m_fencedLocations.size() ; idx++)
            if ( ((FencedLocation_v2)m_fencedLocations.get(idx)).isDirty() == true)
              return true;

          for(int idx = 0 ; idx < m_storageLocations.size() ; idx++)
            if ( ((StorageLocation)m_storageLocations.get(idx)).isDirty() == true)
              return true;


            return m_isDirty;

        }///<<--- isDirty()


      public void setEntityTypeManager(EntityTypeManager entityTypeManager)
        {

        }


      /**
       * Performs no checks and never throws, so any location passes validation.
       */
      public void validateEntityInternal() throws EntityValidationException
        {

        }

        ///////////////////////////////////////////////////////////////////////
        // ________________________________________________________________ //
        // \     updateFromPDA()                                             \
        //  \_________________________________________________________________\\
        //                                                                   \\
        // Description: Update the location using the specified AreaPDA     \\
        //              object                                               \\
        //                                                                   \\
        // *input
        //    -  AreaPDA object to use to update the location         \\
        //////////////////////////////////////////////////////////////////////
      public void updateFromPDA(AreaPDA addAreaPDA)
        {

          //- update the location name

          m_name = addAreaPDA.m_name;

          // - now add the fenced locations
          for(int idx = 0 ; idx < addAreaPDA.m_locations.length; idx++)
            {
              // Only PDA entries with a negative id become new fences here; entries with an id of
              // zero or more are skipped, and fences that already exist are neither renamed nor
              // removed.
              if (addAreaPDA.m_locations[idx].m_uniqueID < 0 )
                {
                  FencedLocation_v2 fencedLocation = new FencedLocation_v2();

                  fencedLocation.setName(addAreaPDA.m_locations[idx].m_name);
                  fencedLocation.setType(addAreaPDA.m_locations[idx].m_type);

                  // Adding inserts the fence in sorted position and sets this location as its
                  // parent before its id is read for the table below.
                  addFencedLocation_v2(fencedLocation);

                  // m_locationHash is a static table keyed by this location's id as a string; each
                  // value is an inner table from PDA-side id strings to Long ids of the fences
                  // created for them. For example PDA entry -3 in location "12" yields "12" mapped
                  // to a table holding "-3" mapped to the new fence's id.
                  Hashtable finalHash =  (Hashtable)RMConduitConfiguration.m_locationHash.get(""+m_uniqueId);

                  if (finalHash == null)
                    finalHash = new Hashtable();

                  finalHash.put(""+addAreaPDA.m_locations[idx].m_uniqueID, new Long(fencedLocation.getUniqueId()));

                  // Putting the inner table back matters when it was just created; when it already
                  // existed this stores the same object again.
                  RMConduitConfiguration.m_locationHash.put(""+m_uniqueId,finalHash);

          }///<<--- if
            }// <<<---for

          // Raised even when no entries were added, because the name is overwritten from the PDA
          // in every case.
          m_isDirty = true;

        }///<<---  updateFromPDA()

      /**
       * Unlike updateFromPDA, every PDA entry becomes a new fence whatever the sign of its id, and
       * fences already held by this location are left in place; the id table is filled the same
       * way.
       */
      public void restoreFromPDA(AreaPDA areaPDA)
        {
          //- update the location name

          m_name = areaPDA.m_name;

          // - now add the fenced locations
          for(int idx = 0 ; idx < areaPDA.m_locations.length; idx++)
            {

              FencedLocation_v2 fencedLocation = new FencedLocation_v2();

              fencedLocation.setName(areaPDA.m_locations[idx].m_name);
              fencedLocation.setType(areaPDA.m_locations[idx].m_type);

              addFencedLocation_v2(fencedLocation);

              Hashtable finalHash =  (Hashtable)RMConduitConfiguration.m_locationHash.get(""+m_uniqueId);

              if (finalHash == null)
                finalHash = new Hashtable();

              finalHash.put(""+areaPDA.m_locations[idx].m_uniqueID, new Long(fencedLocation.getUniqueId()));

              RMConduitConfiguration.m_locationHash.put(""+m_uniqueId,finalHash);

            }
            m_isDirty = true;
        }

        ///////////////////////////////////////////////////////////////////////
        // ________________________________________________________________ //
        // \     readObject()                                                \
        //  \_________________________________________________________________\\
        //                                                                   \\
        // Description: Read the location object (and its contents) from    \\
        //              the specified data stream                            \\
        //////////////////////////////////////////////////////////////////////

      public void readObject(DataStream inputFile) throws IOException
        {
          // Fields are read in exactly the order writeObject writes them: id, name, location,
          // size, description, active flag, then count-prefixed lists of notes, fences, storage
          // locations and maps; any change on one side shifts every later read on the other.
          m_uniqueId  = inputFile.readUTF();
          m_name      = inputFile.readUTF();
          m_location  = inputFile.readUTF();
          m_size      = inputFile.readUTF();
          m_description = inputFile.readUTF();
          m_active      = inputFile.readBoolean();

          //- get the journal entries

          int size = inputFile.readInt();
          // A stored count of 0 gives an empty array rather than null; a negative count makes the
          // array allocation throw NegativeArraySizeException.
          m_notes  = new JournalEntry[size];

          for(int idx = 0 ; idx < size ; idx++)
            {
              m_notes[idx] = new JournalEntry();
              m_notes[idx].readObject(inputFile);
            }//<<<--- for idx

          //- get the fenced locations for this location

          size = inputFile.readInt();
          for(int idx = 0 ; idx < size ; idx++)
            {
              FencedLocation_v2 fencedLocation = new FencedLocation_v2();
              fencedLocation.readObject(inputFile);
              // Fences are appended with add in the order writeObject wrote them, and each one
              // then gets this location's freshly read id as its parent.
              m_fencedLocations.add(fencedLocation);

              // - set the location ID in the fenced location objectw

              fencedLocation.setParentLocationId(m_uniqueId);
            }//<--- for idx

          // Storage locations and maps follow the same count-then-entries layout and are appended
          // in stream order.
          size = inputFile.readInt();
          for (int idx = 0 ; idx < size ; idx++)
            {
              StorageLocation storageLocation = new StorageLocation();
              storageLocation.readObject(inputFile);
              m_storageLocations.add(storageLocation);
            }//<--- for idx

          size = inputFile.readInt();
          for ( int idx = 0 ; idx < size ; idx++)
            {
              Map map = new Map();
              map.readObject(inputFile);
              m_maps.add(map);
            }///<<< --- for


          // Cleared last so that the load itself, including the setParentLocationId calls above,
          // does not leave this location marked as changed.
          m_isDirty = false;
        }

        ///////////////////////////////////////////////////////////////////////
        // ________________________________________________________________ //
        // \     writeObject()                                               \
        //  \_________________________________________________________________\\
        //                                                                   \\
        // Description: write the location object (and its contents) to      \\
        //              the specified data stream                            \\
        //////////////////////////////////////////////////////////////////////
      public void writeObject(DataStream outputFile) throws IOException
        {
          // Each note is written through its own writeObject, so the notes array must hold no null
          // entries.
          outputFile.writeUTF(m_uniqueId);
          outputFile.writeUTF(m_name);
          outputFile.writeUTF(m_location);
          outputFile.writeUTF(m_size);
          outputFile.writeUTF(m_description);
          outputFile.writeBoolean(m_active);

          //- write the journal entries for this location

          outputFile.writeInt(m_notes.length);
          for(int idx = 0 ; idx < m_notes.length ; idx++)
            {
              m_notes[idx].writeObject(outputFile);
            }///<<--- for idx

          /////////////////////////////////////////////////////////////////
          // - write out the list of fenced locations for this
          //   location
          ////////////////////////////////////////////////////////////////

          outputFile.writeInt(m_fencedLocations.size());

          //- write the information for the fenced location

          for(int idx = 0 ; idx < m_fencedLocations.size() ; idx++)
            {
              ((FencedLocation_v2)m_fencedLocations.get(idx)).writeObject(outputFile);
            }///<--- for idx

          ////////////////////////////////////////////////////////////////
          // - now write out the list of all of the storage locations
          //   at this location
          ///////////////////////////////////////////////////////////////

          outputFile.writeInt(m_storageLocations.size());
          for (int idx = 0 ; idx < m_storageLocations.size() ; idx++)
            ((StorageLocation)m_storageLocations.get(idx)).writeObject(outputFile);

          // Maps are written last, matching the final list that readObject expects.
          outputFile.writeInt(m_maps.size());
          for ( int idx = 0 ; idx < m_maps.size() ; idx++)
            ((Map)m_maps.get(idx)).writeObject(outputFile);

          // Only this object's flag is cleared here; the children keep whatever flag their own
          // writeObject calls leave.
          m_isDirty = false;

        }///<<--- writeObject


      /**
       * Default "-1" until an id is set or read; addFencedLocation_v2 passes whatever value this
       * holds to each new fence as its parent id.
       */
      protected  String                m_uniqueId       = "-1";

      protected  String                m_name           = "";
      protected  String                m_location       = "";
      protected  String                m_size           = "";
      protected  String                m_description    = "";
      protected  boolean               m_active         = true;
      /**
       * Starts as an empty array so writeObject and convertFromPrevious can read its length
       * without a null check.
       */
      protected  JournalEntry[]        m_notes          = new JournalEntry[0];
      /**
       * Kept sorted by addSortedElement; elements are FencedLocation_v2 and are cast on every
       * access.
       */
      protected  SortedVector          m_fencedLocations  = new SortedVector();
      /**
       * This class offers no add or remove method for storage locations; the vector is filled by
       * readObject and convertFromPrevious.
       */
      protected  SortedVector          m_storageLocations = new SortedVector();
      protected  SortedVector          m_maps             = new SortedVector();

      /**
       * Set by every mutator and cleared by readObject and writeObject; isDirty also consults the
       * children.
       */
      protected  boolean               m_isDirty         = false;

      /**
       * Returns null, so callers get no copy of a location through this method.
       */
      public Entity cloneEntity()
        {
        	return null;
        }///<<--- cloneEntity()

        /**
         * The count for the location itself lives in the data model's "LocationCategory" and is
         * keyed by m_uniqueId, so it follows the id rather than this object.
         */
        public void incrementCount()
	        {
	          RanchManagerDataModel rmModel = RanchManagerDataModel.getInstance();

	          // - increment the ref count for this location
	          rmModel.retrieveDataCategory("LocationCategory").incrementEntityRefCount(m_uniqueId);

	        }///<<--- incrementCount()

	        public void decrementCount()
	        {
	          RanchManagerDataModel rmModel = RanchManagerDataModel.getInstance();

	          // - decrement the ref count for this location
	          rmModel.retrieveDataCategory("LocationCategory").decrementEntityRefCount(m_uniqueId);

	        }///<<--- decrementCount()

	        /**
	         * The stored count is narrowed to int by the cast before it is returned.
	         */
	        public int getCount()
	        {
	          RanchManagerDataModel rmModel = RanchManagerDataModel.getInstance();

	          // - get the ref count for this location
	          return (int)rmModel.retrieveDataCategory("LocationCategory").getEntityRefCount(m_uniqueId);



	        }///<<--- getCount()

	      /**
	       * The XML and change-sync methods that follow do nothing: nothing is written or read,
	       * and both change methods report false.
	       */
	      public void writeXML(RMXMLFile file)  throws IOException
	        {
	        }///<<--- writeXML()

	      public void readXML(RMXMLFile file)  throws IOException
	        {
	        }
	      public void readXML(String data)
	        {
	        }
	      public boolean processChangesXML(RMXMLFile stream, String incomingDeviceID,
                  String incomingSyncSession) throws IOException
                    {
	         return false;

                    }///<<--- processChangesXML()


                  public boolean writeChangesXML(RMXMLFile stream, long startTimeStamp, String forSyncSession)
                    throws IOException
                      {
	                return false;
                      }////<<--- writeChangesXML()
                  /**
                   * Returns false without looking at the arguments, so no references are ever
                   * replaced here.
                   */
                  public boolean removeReferences(String objectId, String replacement,String entityType)throws EntityValidationException
	                    {
	                      return false;
	                    }
	                    
	              		     public void pushDisplayNameChangeRecord(){
	            	
	              		     }
    }
