package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * This Data Category object holds all entities of one entity type in the Ranch Manager
 * application, together with the entity type manager responsible for them.
 */
public class DataCategory implements Entity, XMLSerializable {

    /**
     * Creates a new DataCategory object.
     * @param categoryId ID of Data Category (like "LocationCategory")
     * @param model Data model holding the category
     */
    public DataCategory(String categoryId, DataModel model) {
        // This constructor leaves the class names and the entity type manager null. readObject or
        // readXML must run, or setEntityTypeManager be called, before any method that uses the
        // manager.
        m_categoryId = categoryId;
        m_model = model;
    }
    
    /**
     * Creates a new DataCategory object.
     * @param categoryId ID of this new data category (like "LocationCategory")
     * @param entityClassName Name for the class of entities contained in this category
     * @param entityTypeManagerClassName Name of the entityTypeManager for this entity type
     * @param model Data model holding the category
     */
    public DataCategory(String categoryId, String entityClassName, String entityTypeManagerClassName, DataModel model) {
        m_categoryId = categoryId;
        m_entityClassName = entityClassName;
        m_entityTypeManagerClassName = entityTypeManagerClassName;
        m_model = model;
        
        try{
            // The manager class is created reflectively, so it needs a public no-argument
            // constructor. Any failure here, including a missing class or a class that is not an
            // EntityTypeManager, ends up as reason code 1004.
            m_entityTypeManager = (EntityTypeManager)Class.forName(entityTypeManagerClassName).newInstance();
        } catch (Throwable e) {
            throw new RanchManagerSystemException(1004, "Could not instantiate entity type manager class: " + m_entityTypeManagerClassName, m_entityTypeManagerClassName);
        }
        
        // This is a new category. Just keep track of that little fact
        m_isNewCategory = true;
    }

    /**
     * Provides a registration mechanism for listeners which will receive change events for the Data Category objects.
     * @param listener Listener registering for change events.
     */
    public void addCategoryChangeListener(CategoryChangeListener listener) {
        // Vector allows duplicates: a listener added twice is called twice per event, and each
        // removeCategoryChangeListener call drops only one registration. fireCategoryChangeEvent
        // walks the live vector by index, so a listener added during dispatch is also called in
        // that same pass.
        m_listeners.add(listener);
    }

    /**
     * Removes registration of the given listener from the Data Category object.
     * @param listener Listener to remove from category.
     */
    public void removeCategoryChangeListener(CategoryChangeListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Fires a category change event for all registered listeners.
     */
    public void fireCategoryChangeEvent() {
        // Create a new event object
        CategoryChangeEvent event = new CategoryChangeEvent(this);
        
        // Now, cycle through the list of registered listeners and fire
        for (int idx = 0; idx < m_listeners.size(); idx++) {
            ((CategoryChangeListener)m_listeners.elementAt(idx)).categoryChanged(event);
        }
    }
    
    /**
     * Generates a new ID for use when entities in this category with autoIncrement IDs are created. Utilizes an internal
     * counter for the category. Starts at 0 for new categories.
     * @return Next ID in sequencer.
     */
    public synchronized String getNextSequenceNumber() {
        // Synchronized so two callers on this category never receive the same number; the counter
        // only moves forward. The loop skips numbers whose ID already has a display name entry,
        // including IDs loaded from a file or received from another device.
        long nextSequence = m_nextSequenceNumber;
        
        // IF we are the master, just use the next sequence number
        if (RanchManagerDataModel.getInstance().getIsMaster()) {
            // Make certain this one has not already been used
            while((m_entityDisplayMap.get(nextSequence + "") != null)) {
                // Example: the counter is at 5, ID "5" is already present and "6" is free. The
                // first pass leaves nextSequence at 5 and the second moves it to 6. "6" is
                // returned with the counter ahead of it.
                nextSequence = m_nextSequenceNumber++;
            }
            m_nextSequenceNumber++;
            
            return nextSequence + "";
        } else {
            // If we're not the master, we get a device ID prefix so we don't conflict with anyone else
            String deviceId = RanchManagerDataModel.getInstance().getDeviceId();
            
            // Make certain this one has not already been used
            while((m_entityDisplayMap.get(deviceId + " - " + nextSequence) != null)) {
                // Non-master IDs take the form deviceId + " - " + number; for example, device ID D
                // with number 3 gives "D - 3". The collision check uses the same prefixed form.
                nextSequence = m_nextSequenceNumber++;
            }
            m_nextSequenceNumber++;
            
            return deviceId + " - " + nextSequence;
        }
    }

    /**
     * Provides the ID for the Data Category (like "LocationCategory")
     */
    public String getCategoryId() {
        return m_categoryId;
    }
    
    /**
     * Returns the display name, in this case, simply the category ID.
     */
    public String getDisplayName() {
        return m_categoryId;
    }

    /**
     * Returns the EntityTypeManager object for this category so that callers can perform tasks like adding table
     * columns and other meta-type operations involving all entities within the category.
     */
    public EntityTypeManager getEntityTypeManager() {
        return m_entityTypeManager;
    }

    /**
     * Allows the caller to set the EntityTypeManager for the category.
     * @param entityTypeManager New EntityTypeManager for the category.
     */
    public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
        m_entityTypeManager = entityTypeManager;
    }

    /**
     * Provides a means for user interface code to iterator through category contents.
     */
    public Enumeration getEntityIds() {
        return m_entityLocationMap.keys();
    }

    /**
     * Implementation of reading from a data stream. Used when loading projects into
     * the Ranch Manager Application.
     * @param file Input stream from which to read the category.
     */
    public void readObject(DataStream file) throws IOException {
        // The read order must match writeObject exactly: version, next sequence number, entity
        // class name, manager class name and entity count. Each entity record is followed by its
        // reference count. The presentation details version and the presentation details come
        // last.
        JProgressBar progressModel = null;
        
        try {
            // Grab the status bar so we can update it as we load
            progressModel = RanchManagerApplication.getProgressBar();
            
            // Create the new hash tables for holding the data category's entity index and loaded entities
            m_entityLocationMap = new Hashtable();
            // Only the offset index and the cache are replaced. The display name, reference count
            // and unique name tables keep what they already hold, and the loaded entries are added
            // on top. The stream is kept in m_file because loadEntity later seeks in it to read
            // uncached entities, so it must stay open while the category is in use.
            m_loadedEntities = new Hashtable();
            
            // Keep track of the file as we will be reading objects directly from the project as the user 
            // works with the app
            m_file = file;

            // If we are reading this category in from a file, it's NOT a new category
            m_isNewCategory = false;

            // Version
            m_version = file.readLong();
            
            // Sequence number
            m_nextSequenceNumber = file.readLong();
            
            // Read in the name of the entity type managed in this category
            m_entityClassName = file.readUTF();
            
            // Map the old "ranchHand" package name to "ranchManager"
            m_entityClassName = m_entityClassName.replaceAll("ranchHand", "ranchManager");
            
            // Read in the name of the entity type manager responsible for this category
            m_entityTypeManagerClassName = file.readUTF();
            
            // Map the old "ranchHand" package name to "ranchManager"
            m_entityTypeManagerClassName = m_entityTypeManagerClassName.replaceAll("ranchHand", "ranchManager");
            
            // Read in the number of entities in this category
            int numberOfEntities = file.readInt();
            progressModel.setMinimum(0);
            progressModel.setMaximum(numberOfEntities);
            RanchManagerApplication.setStatusText(UIMainConstants.loadString("S_STATUS_LOADING", m_categoryId));
            
            // Set up our entity type manager
            try{
                m_entityTypeManager = (EntityTypeManager)Class.forName(m_entityTypeManagerClassName).newInstance();
            } catch (Throwable e) {
                LogService.error(this, e, "readObject failed. (root cause)");
                throw new RanchManagerSystemException(1004, "Could not instantiate entity type manager class: " + m_entityTypeManagerClassName, m_entityTypeManagerClassName);
            }

            // Is the stored version of the entity type older than the current one?
            if (m_version < m_entityTypeManager.getVersion()) {
                // When set, every entity in this category goes through the conversion chain below.
                // This method never clears the flag.
                m_isVersionUpdated = true;
            }
            
            // Read in the category entities as long as there remain some entities to read
            for (int idx = 0; idx < numberOfEntities; idx++)
            {
                // Update progress bar
                if (((idx + 1) % 10) == 0) {
                    // Only every tenth entity updates the bar: with 25 entities it shows 10 and
                    // 20, and it is reset to 0 once loading ends.
                    progressModel.setValue(idx + 1);
                }
                
                // Create a new entity of this type and read it in from the given data stream
                try{
                    // IF we are needing to do an update then we must take our old version
                    // and chain our way through it before we are all done
                    if (m_isVersionUpdated) {
                        // Class name of previous version
                        String oldVersionName = m_entityClassName + "_v" + m_version;
                        
                        // Create instance of previous version class
                        ParentEntity convertedEntity = (ParentEntity)Class.forName(oldVersionName).newInstance();
                        
                        // Converted entities have no location in the file
                        long fileLocation = -1;
                        
                        // Read in the record
                        convertedEntity.readObject(file);
                        
                        // Read in the reference count for this record
                        long refCount = file.readLong();
                        
                        // Now that we've read our original, we will chain it through all the versions and leave it
                        // at the most current
                        ParentEntity newEntity = null;
                        // Each step instantiates the class for workingVersion + 1 and converts
                        // from the previous step. Example: with stored version 2 and current
                        // version 4, the record is read with the class name plus "_v2", converted
                        // to "_v3", then to the plain entity class name. A class must exist for
                        // every intermediate version, or the load fails with reason code 1002.
                        for (long workingVersion = m_version; workingVersion < m_entityTypeManager.getVersion(); workingVersion++) {
                            String newVersionName = null;
                            
                            // IF this is the "current" version, just use the class name
                            if ((workingVersion + 1) == m_entityTypeManager.getVersion()) {
                                newVersionName = m_entityClassName;
                            } else {
                                newVersionName = m_entityClassName + "_v" + (workingVersion + 1);
                            }
                            
                            // Create an entity from the class name
                            newEntity = (ParentEntity)Class.forName(newVersionName).newInstance();
                            
                            // Convert from the previous version to the new one
                            newEntity.convertFromPrevious(convertedEntity);
                            
                            // Now next iteration will work from this most recent version
                            convertedEntity = newEntity;
                        }
                        
                        // Set up our entity type manager
                        convertedEntity.setEntityTypeManager(m_entityTypeManager);
                        
                        // Record the (missing) file offset for the entity
                        m_entityLocationMap.put(convertedEntity.getUniqueId(), new Long(fileLocation));
                        
                        // Put the entity id -> display name pair in the cross reference
                        m_entityDisplayMap.put(convertedEntity.getUniqueId(), convertedEntity.getUniqueDisplayName());
                        
                        // Put the entity id -> ref count in the reference count manager
                        m_referenceCountMap.put(convertedEntity.getUniqueId(), new Long(refCount));
                        
                        // Put this entity in the cache
                        m_loadedEntities.put(convertedEntity.getUniqueId(), convertedEntity);
                        
                        // A converted entity has no offset in any file, so it is always cached
                        // whatever the cache settings are. loadEntity never evicts entries whose
                        // offset is -1, and the next save writes the entity from memory.
                        m_uniqueNameTable.put(convertedEntity.getUniqueDisplayName().trim().toLowerCase(), convertedEntity.getUniqueId());
                    } else {
                        // Create the entity instance
                        ParentEntity parentEntity = (ParentEntity)Class.forName(m_entityClassName).newInstance();
                        
                        // Get the current location out of the file. This is to be saved in the entity index map
                        // so we can find the entity when needed
                        long fileLocation = file.getFilePointer();
    
                        // Read in the record
                        parentEntity.readObject(file);
                        
                        // Now hook the entity up to the entityTypeManager so they can interact
                        parentEntity.setEntityTypeManager(m_entityTypeManager);
                        
                        // Read in the reference count for this record
                        long refCount = file.readLong();
                        
                        // Record the file offset for the location of the entity
                        m_entityLocationMap.put(parentEntity.getUniqueId(), new Long(fileLocation));
                        
                        // Put the entity id -> display name pair in the cross reference
                        m_entityDisplayMap.put(parentEntity.getUniqueId(), parentEntity.getUniqueDisplayName());
                        
                        // Put the entity id -> ref count in the reference count manager
                        m_referenceCountMap.put(parentEntity.getUniqueId(), new Long(refCount));
                        
                        // Add this record to a hash table of names so we can find them out easily later
                        m_uniqueNameTable.put(parentEntity.getUniqueDisplayName().trim().toLowerCase(), parentEntity.getUniqueId());
                        
                        // Put this entity in the cache if the cache is not full
                        if (m_cacheAll)
                        {
                            // Offsets in this branch point at the start of the record, taken
                            // before readObject, so loadEntity can seek back and read just the
                            // entity. The reference count that follows each record is read only
                            // here. The cache-all flag used in this loop is the value it held
                            // before setCacheAllEnabled further down, which is true for a freshly
                            // constructed category.
                            m_loadedEntities.put(parentEntity.getUniqueId(), parentEntity);
                        }
                        else if (m_loadedEntities.size() < m_entityTypeManager.getEntityCacheSize())
                        {
                            m_loadedEntities.put(parentEntity.getUniqueId(), parentEntity);
                        }
                    }
                } catch (Throwable e) {
                    LogService.error(this, e, "readObject failed. (root cause)");
                    throw new RanchManagerSystemException(1002, "Could not instantiate entity class: " + m_entityClassName, m_entityClassName);
                }
            }
            
            // Presentation details version
            long currentVersion = file.readLong();
            
            // Keep track of the entity type manager presentation details as that is where the title, etc. for the
            // category is located
            PresentationDetails presentationDetails = m_entityTypeManager.instantiatePresentationDetails();
            if (currentVersion < m_entityTypeManager.getPresentationDetailsVersion()) {
                // Presentation details follow the same upgrade chain as entities, using the class
                // of the instance from instantiatePresentationDetails plus "_v" and the stored
                // version. On this path that instance supplies only the class name; the chain's
                // final object replaces it.
                String oldVersionName = presentationDetails.getClass().getName() + "_v" + currentVersion;
                PresentationDetails convertedEntity = (PresentationDetails)Class.forName(oldVersionName).newInstance(); 
                convertedEntity.readObject(file);
                PresentationDetails newEntity = null;
                for (long workingVersion = currentVersion; workingVersion < m_entityTypeManager.getPresentationDetailsVersion(); workingVersion++) {
                    String newVersionName = null;
                    
                    // IF this is the "current" version, just use the class name
                    if ((workingVersion + 1) == m_entityTypeManager.getPresentationDetailsVersion()) {
                        newVersionName = presentationDetails.getClass().getName();
                    } else {
                        newVersionName = presentationDetails.getClass().getName() + "_v" + (workingVersion + 1);
                    }
                    
                    // Create an entity from the class name
                    newEntity = (PresentationDetails)Class.forName(newVersionName).newInstance();
                    
                    // Convert from the previous version to the new one
                    newEntity.convertFromPrevious(convertedEntity);
                    
                    // Now next iteration will work from this most recent version
                    convertedEntity = newEntity;
                }
                
                presentationDetails = newEntity;
            } else {
                presentationDetails.readObject(file);
            }
    
            // Change history lookups, titles and isSaveRequired all go through the presentation
            // details set here.
            m_entityTypeManager.setPresentationDetails(presentationDetails);
            
            // Update status bar
            RanchManagerApplication.setStatusText("");
            progressModel.setValue(0);
            
            // Cache all enabled?
            setCacheAllEnabled(m_entityTypeManager.isCacheAllEnabled());
            
            // Location categories of version 1 or earlier get their reference counts reset
            if (m_categoryId.equals("LocationCategory") && m_version <= 1) {
                // Location categories of version 1 or earlier start with every tracked entity at a
                // reference count of 0, replacing the counts just read.
                clearReferenceCounts();
            }
        } catch (RanchManagerSystemException rme) {
            // Update status bar
            RanchManagerApplication.setStatusText("");
            // Reason codes from the inner blocks, such as 1002 and 1004, are passed on unchanged;
            // only other failures are wrapped as 1003 below. In both cases the status text and
            // progress are reset first.
            progressModel.setValue(0);
            
            // Rethrow
            throw rme;
        }catch (Throwable e) {
            // Update status bar
            RanchManagerApplication.setStatusText("");
            progressModel.setValue(0);
            
            LogService.error(this, e, "readObject failed. (root cause)");
            throw new RanchManagerSystemException(1003, "Error reading category file system.");
        }
        
        // We're all done reading the category
        m_isNewCategory = false;
        
        // The category was just loaded, so there are no pending deletions
        m_deletedEntities.clear();
    }

    /**
     * Implementation of writing to a data stream. Used when saving projects in 
     * the Ranch Manager Application.
     */
    public void writeObject(DataStream file) throws IOException{
        // Keep track of the file as we will be reading objects directly from the project as the user 
        // works with the app
        m_file = file;
        
        // Version
        file.writeLong(m_entityTypeManager.getVersion());
        
        // Sequence number
        file.writeLong(m_nextSequenceNumber);
        
        //Write out the class name of the entity which we expect this category to handle
        file.writeUTF(m_entityClassName);
        
        // Write out the name of the entity type manager responsible for this category
        file.writeUTF(m_entityTypeManagerClassName);

        //Write out the number of entities in the category to be written out
        file.writeInt(m_entityLocationMap.size());

        //Get an enumeration of the entity IDs which define the entities to be written out.
        Enumeration keys = m_entityLocationMap.keys(); 

        // Set up our entity class reference now
        Class entityClass = null;
        // The saved version is always the manager's current version, not m_version, so entities in
        // this file are read back without conversion next time. m_file now refers to the new
        // stream, and the offsets recorded below refer to it.
        try {
            entityClass = Class.forName(m_entityClassName);
        } catch (Throwable e) {
            LogService.error(this, e, "writeObject failed. (root cause)");
            throw new RanchManagerSystemException(1001, "Could not load entity class: " + m_entityClassName, m_entityClassName);
        }

        // Cycle through the entity IDs and make sure to save out ALL records. To do this, some
        // will have to be loaded from the old file
        String entityId;
        // Every ID in the offset index is written, whether loaded or not, so the entity count
        // written above matches the number of records written here.
        while (keys.hasMoreElements()) {
            // Grab our target entity ID
            entityId = (String)keys.nextElement();
            
            // Find out if the entity IS loaded
            ParentEntity entity = (ParentEntity)m_loadedEntities.get(entityId);
            
            // If the entity is not loaded, we have to load it and save it to the new file
            // otherwise, we have a copy in memory so we can just write it
            if (entity == null) {
                // Grab the file location out of our index
                Long entityLocation = (Long)m_entityLocationMap.get(entityId);
                
                // Set the current position
                m_oldProjectFile.seek(entityLocation.longValue());
                
                // Create an instance of the entity class
                try {
                    entity = (ParentEntity)entityClass.newInstance();
                } catch (Throwable e) {
                    LogService.error(this, e, "writeObject failed. (root cause)");
                    throw new RanchManagerSystemException(1002, "Could not instantiate entity of type: " + m_entityClassName, m_entityClassName);
                }

                // Read the object from the stream
                long fileLocation = file.getFilePointer();
                // Unloaded entities are reread from the old project file at their recorded offset.
                // setOldProjectFile must therefore have been called with the previous file before
                // any save that has an uncached entity. The new offset is taken before writing so
                // it points at the record start.
                entity.readObject(m_oldProjectFile);
                
                // Write our updated file out
                entity.writeObject(file);
                
                // Set the location of this new, loaded from disk, object
                m_entityLocationMap.put(entity.getUniqueId(), new Long(fileLocation));
                
                // Write the reference count
                Long refCount = (Long)m_referenceCountMap.get(entity.getUniqueId());
                // Every written ID needs an entry in the reference count map; addEntity and both
                // readers create one along with the entity.
                file.writeLong(refCount.longValue());
            } else {
                // Remember where the entity starts in the new file
                long fileLocation = file.getFilePointer();
                
                // Write our updated file out
                entity.writeObject(file);
                
                // Write the reference count
                Long refCount = (Long)m_referenceCountMap.get(entity.getUniqueId());
                file.writeLong(refCount.longValue());
                
                // Set the new location of this object
                m_entityLocationMap.put(entity.getUniqueId(), new Long(fileLocation));
                
                // Unload if the cache is full and not set to cache all entities
                if (m_loadedEntities.size() >= m_entityTypeManager.getEntityCacheSize() && !m_entityTypeManager.isCacheAllEnabled())
                {
                    // Once written, the entity has a valid offset in the new file, so it can be
                    // dropped from memory and reread later. This check uses the manager's
                    // cache-all setting, not m_cacheAll.
                    unloadEntity(entity.getUniqueId());
                }
            }
        }
        
        // Write out the presentation details version
        file.writeLong(m_entityTypeManager.getPresentationDetailsVersion());
        
        // Write out the category presentation data 
        PresentationDetails presentationDetails = m_entityTypeManager.getPresentationDetails();
        // The presentation details version is written just before the details so readObject can
        // decide whether they need conversion.
        presentationDetails.writeObject(file);
        
        // We may have saved a new category. At this point, we are NO LONGER a new category!
        m_isNewCategory = false;
        
        // No operations are pending for this category any more
        m_deletedEntities.clear();
    }
    
    /**
     * XML equivalent of writeObject.
     */
    public void writeXML(RMXMLFile file) throws IOException {
        // Category title
        file.writeStartToken(m_categoryId);
        
        // Write out attributes
        int entityCount = m_entityLocationMap.size();
        // Both the entity version and the presentation details version are written as attributes,
        // so readXML knows up front whether entities and details need conversion.
        file.writeAttrStart();
        file.writeAttribute("m_version", m_entityTypeManager.getVersion());
        file.writeAttribute("m_presentationDetailsVersion", m_entityTypeManager.getPresentationDetailsVersion());
        file.writeAttribute("m_nextSequenceNumber", m_nextSequenceNumber);
        file.writeAttribute("m_entityClassName", m_entityClassName);
        file.writeAttribute("m_entityTypeManagerClassName", m_entityTypeManagerClassName);
        file.writeAttribute("m_entityCount", entityCount);
        file.writeAttrEnd();

        //Get an enumeration of the entity IDs which define the entities to be written out.
        Enumeration keys = m_entityLocationMap.keys(); 

        // Set up our entity class reference now
        Class entityClass = null;
        try {
            entityClass = Class.forName(m_entityClassName);
        } catch (Throwable e) {
            LogService.error(this, e, "writeXML failed. (root cause)");
            throw new RanchManagerSystemException(1001, "Could not load entity class: " + m_entityClassName, m_entityClassName);
        }

        // Cycle through the entity IDs and make sure to save out ALL records
        String entityId;
        // Each entity is fetched through loadEntity, so with a limited cache, writing can evict
        // other non-dirty entries as it goes.
        while (keys.hasMoreElements()) {
            // Grab our target entity ID
            entityId = (String)keys.nextElement();
            
            // Load the entity
            ParentEntity entity = (ParentEntity)loadEntity(entityId);
            
            // Write out an entity node
            file.writeStartToken("ParentEntity");
            
            // Write out any attributes it needs to
            file.writeAttrStart();
            
            // Write the reference count for this entity
            Long refCount = (Long)m_referenceCountMap.get(entity.getUniqueId());
            // The reference count is an attribute of the ParentEntity node, ahead of the entity's
            // own content; readXML reads the attributes before the record.
            file.writeAttribute("m_refCount", refCount.longValue());
            
            // Write out the end of the attributes
            file.writeAttrEnd();
            
            // At this point, we have to instruct the entity to write itself
            entity.writeXML(file);
            
            // Write the end of the entity
            file.writeEndToken("ParentEntity");
        }
        
        // Write out the category presentation data 
        file.writeStartToken("PresentationDetails");
        PresentationDetails presentationDetails = m_entityTypeManager.getPresentationDetails();
        presentationDetails.writeXML(file);
        file.writeEndToken("PresentationDetails");
        
        // Write the close of the category
        file.writeEndToken(m_categoryId);
    }
    
    /**
     * XML equivalent of readObject
     */
    public void readXML(RMXMLFile file) throws IOException {
        JProgressBar progressModel = null;
        try {
            // Grab the status bar so we can update it as we load
            progressModel = RanchManagerApplication.getProgressBar();
            
            // Create the new hash tables for holding the data category's entity index and loaded entities
            m_entityLocationMap = new Hashtable();
            // As in readObject, only the offset index and the cache are replaced; the other tables
            // are added to.
            m_loadedEntities = new Hashtable();
            
            // First thing we want is the attributes
            String attributes = file.readAttributes();
            
            // Version
            m_version = RMXMLFile.getLongAttribute(attributes, "m_version");

            // Presentation details version
            long presentationDetailsVersion = RMXMLFile.getLongAttribute(attributes, "m_presentationDetailsVersion");

            // Sequence number
            m_nextSequenceNumber = RMXMLFile.getLongAttribute(attributes, "m_nextSequenceNumber");
            
            // Read in the name of the entity type managed in this category
            m_entityClassName = RMXMLFile.getStringAttribute(attributes, "m_entityClassName");

            // Read in the name of the entity type manager responsible for this category
            m_entityTypeManagerClassName = RMXMLFile.getStringAttribute(attributes, "m_entityTypeManagerClassName");
            
            // Read in the number of entities in this category
            int entityCount = RMXMLFile.getIntAttribute(attributes, "m_entityCount");

            // Set up our entity type manager
            try{
                // The manager is created before the progress bar is set up, so a bad manager class
                // fails with 1004 before any status text is shown.
                m_entityTypeManager = (EntityTypeManager)Class.forName(m_entityTypeManagerClassName).newInstance();
            } catch (Throwable e) {
                LogService.error(this, e, "readXML failed. (root cause)");
                throw new RanchManagerSystemException(1004, "Could not instantiate entity type manager class: " + m_entityTypeManagerClassName, m_entityTypeManagerClassName);
            }

            // Now, we can set up our progress bar
            progressModel.setMinimum(0);
            progressModel.setMaximum(entityCount);
            RanchManagerApplication.setStatusText(UIMainConstants.loadString("S_STATUS_LOADING", m_categoryId));
            
            // Is the stored version of the entity type older than the current one?
            if (m_version < m_entityTypeManager.getVersion()) {
                m_isVersionUpdated = true;
            }
            
            // Read as many records as come up for this data category
            if (entityCount > 0) {
                // The first ParentEntity node is located only once, and each pass then reads its
                // attributes and record in turn. With a count of 0 no entity node is sought, and
                // reading goes on to PresentationDetails.
                file.readToNext("ParentEntity");
                
                // Read in the category entities as long as there remain some entities to read
                for (int idx = 0; idx < entityCount; idx++)
                {
                    // Update progress bar
                    if (((idx + 1) % 10) == 0) {
                        progressModel.setValue(idx + 1);
                    }
                    
                    // Create a new entity of this type and read it in from the given data stream
                    try {
                        // IF we are needing to do an update then we must take our old version
                        // and chain our way through it before we are all done
                        if (m_isVersionUpdated) {
                            // Class name of previous version
                            String oldVersionName = m_entityClassName + "_v" + m_version;
                            
                            // Create instance of previous version class
                            ParentEntity convertedEntity = (ParentEntity)Class.forName(oldVersionName).newInstance();
                            
                            // Converted entities have no location in the file
                            long fileLocation = -1;
                            
                            // Attributes for this entity
                            String entityAttributes = file.readAttributes();
                            
                            // Read in the reference count for this record
                            long refCount = RMXMLFile.getLongAttribute(entityAttributes, "m_refCount");
                            
                            // Read in the record
                            convertedEntity.readXML(file);
                            
                            // Now that we've read our original, we will chain it through all the versions and leave it
                            // at the most current
                            ParentEntity newEntity = null;
                            // This is the same conversion chain as in readObject: the record is
                            // read with the class for the stored version and converted step by
                            // step up to the plain entity class.
                            for (long workingVersion = m_version; workingVersion < m_entityTypeManager.getVersion(); workingVersion++) {
                                String newVersionName = null;
                                
                                // IF this is the "current" version, just use the class name
                                if ((workingVersion + 1) == m_entityTypeManager.getVersion()) {
                                    newVersionName = m_entityClassName;
                                } else {
                                    newVersionName = m_entityClassName + "_v" + (workingVersion + 1);
                                }
                                
                                // Create an entity from the class name
                                newEntity = (ParentEntity)Class.forName(newVersionName).newInstance();
                                
                                // Convert from the previous version to the new one
                                newEntity.convertFromPrevious(convertedEntity);
                                
                                // Now next iteration will work from this most recent version
                                convertedEntity = newEntity;
                            }
                            
                            // Set up our entity type manager
                            convertedEntity.setEntityTypeManager(m_entityTypeManager);
                            
                            // Record the (missing) file offset for the entity
                            m_entityLocationMap.put(convertedEntity.getUniqueId(), new Long(fileLocation));
                            
                            // Put the entity id -> display name pair in the cross reference
                            m_entityDisplayMap.put(convertedEntity.getUniqueId(), convertedEntity.getUniqueDisplayName());
                            
                            // Put the entity id -> ref count in the reference count manager
                            m_referenceCountMap.put(convertedEntity.getUniqueId(), new Long(refCount));
                            
                            // Put this entity in the cache
                            m_loadedEntities.put(convertedEntity.getUniqueId(), convertedEntity);
                            
                            // Entities read from XML have no offset, so all of them are cached,
                            // converted or not. loadEntity's eviction skips offsets below 0 and
                            // never drops them.
                            m_uniqueNameTable.put(convertedEntity.getUniqueDisplayName().trim().toLowerCase(), convertedEntity.getUniqueId());
                        } else {
                            // Attributes for this entity
                            String entityAttributes = file.readAttributes();
                            
                            // Read in the reference count for this record
                            long refCount = RMXMLFile.getLongAttribute(entityAttributes, "m_refCount");
                            
                            // Create the entity instance
                            ParentEntity parentEntity = (ParentEntity)Class.forName(m_entityClassName).newInstance();
                            
                            // Read the record
                            parentEntity.readXML(file);
                            
                            // Now hook the entity up to the entityTypeManager so they can interact
                            parentEntity.setEntityTypeManager(m_entityTypeManager);
                            
                            // XML entities have no location in a project file
                            m_entityLocationMap.put(parentEntity.getUniqueId(), new Long(-1));
                            
                            // Put the entity id -> display name pair in the cross reference
                            m_entityDisplayMap.put(parentEntity.getUniqueId(), parentEntity.getUniqueDisplayName());
                            
                            // Put the entity id -> ref count in the reference count manager
                            m_referenceCountMap.put(parentEntity.getUniqueId(), new Long(refCount));
                            
                            // Add this record to a hash table of names so we can find them out easily later
                            m_uniqueNameTable.put(parentEntity.getUniqueDisplayName().trim().toLowerCase(), parentEntity.getUniqueId());
                            
                            // Put this entity in cache as ALL entities are cached for XML projects!
                            m_loadedEntities.put(parentEntity.getUniqueId(), parentEntity);
                        }
                    } catch (Throwable e) {
                        LogService.error(this, e, "readXMLObject failed. (root cause)");
                        throw new RanchManagerSystemException(1002, "Could not instantiate entity class: " + m_entityClassName, m_entityClassName);
                    }
                }
            }
            
            // Keep track of the entity type manager presentation details as that is where the title, etc. for the
            // category is located
            file.readToNext("PresentationDetails");
            PresentationDetails presentationDetails = m_entityTypeManager.instantiatePresentationDetails();
            
            // Do we need to roll our details up?
            if (presentationDetailsVersion < m_entityTypeManager.getPresentationDetailsVersion()) {
                // Presentation details are upgraded the same way as in readObject, using the
                // version from the category attributes.
                String oldVersionName = presentationDetails.getClass().getName() + "_v" + presentationDetailsVersion;
                PresentationDetails convertedEntity = (PresentationDetails)Class.forName(oldVersionName).newInstance(); 
                convertedEntity.readXML(file);
                PresentationDetails newEntity = null;
                for (long workingVersion = presentationDetailsVersion; workingVersion < m_entityTypeManager.getPresentationDetailsVersion(); workingVersion++) {
                    String newVersionName = null;
                    
                    // IF this is the "current" version, just use the class name
                    if ((workingVersion + 1) == m_entityTypeManager.getPresentationDetailsVersion()) {
                        newVersionName = presentationDetails.getClass().getName();
                    } else {
                        newVersionName = presentationDetails.getClass().getName() + "_v" + (workingVersion + 1);
                    }
                    
                    // Create an entity from the class name
                    newEntity = (PresentationDetails)Class.forName(newVersionName).newInstance();
                    
                    // Convert from the previous version to the new one
                    newEntity.convertFromPrevious(convertedEntity);
                    
                    // Now next iteration will work from this most recent version
                    convertedEntity = newEntity;
                }
                
                presentationDetails = newEntity;
            } else {
                presentationDetails.readXML(file);
            }
    
            m_entityTypeManager.setPresentationDetails(presentationDetails);
            
            // Now let's roll beyond our data category end
            file.readThrough("DataCategory");
        } catch (RanchManagerSystemException rme) {
            RanchManagerApplication.setStatusText("");
            progressModel.setValue(0);
            
            throw rme;
        } catch (Throwable e) {
            RanchManagerApplication.setStatusText("");
            progressModel.setValue(0);
            
            LogService.error(this, e, "readXML failed. (root cause)");
            // Failures that are not system exceptions become reason code 1003; system exceptions
            // keep their own code.
            throw new RanchManagerSystemException(1003, "Error reading category from XML file.");
        }
        
        // We're all done reading the category
        m_isNewCategory = false;
        
        // The category was just loaded, so there are no pending deletions
        m_deletedEntities.clear();
    }
    
    /**
     * Reading a category from a string does nothing and leaves the category as it was.
     */
    public void readXML(String data) {
        // Reading a category from a string is not supported
    }
    
    /**
     * Provides a means for determining if a synch needs to be done for a given data category.
     * @param synchIndexStamp Change history stamp which was used for the last synchronization with the target device.
     * @param targetDeviceName Target device which the changes are intended for.
     * @return boolean True if there are change-set changes for the device past the given synchStamp.
     */
    public boolean hasSynchChanges(long synchIndexStamp, String targetDeviceName)
    {
        // Get the changes from the change history
        int changeCount = ((PresentationDetails)m_entityTypeManager.getPresentationDetails()).getChangeHistory().getNestedChangeCount(synchIndexStamp, targetDeviceName, this);
        
        // Either entity changes or presentation details changes require a synch
        if ((changeCount > 0)
        || m_entityTypeManager.getPresentationDetails().hasSynchChanges(synchIndexStamp, targetDeviceName)){
            // A synch is needed if any entity change recorded after the stamp is meant for the
            // target device, or if the presentation details report changes of their own.
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Change history writing method for this data category. For a given device, a synchronization index stamp is provided and all changes after that stamp
     * for that device are sent as a change set across the stream.  
     * @param file XML file stream to write the changes to.
     * @param synchIndexStamp Index stamp of this synchronization.
     * @param targetDeviceName Target device which the changes are intended for.
     * @return boolean Indicating success (true) or failure (false)
     */
    public boolean writeChangesXML(RMXMLFile file, long synchIndexStamp, String targetDeviceName) throws IOException {
        // Any failure is shown to the user and reported as false, not thrown. Output already
        // written to the file stays there.
        try {
            // Get the change history from our presentation details
            ChangeHistory changeHistory = ((PresentationDetails)m_entityTypeManager.getPresentationDetails()).getChangeHistory();
            
            // Get the changes from the change history
            Vector changes = changeHistory.getNestedChanges(synchIndexStamp, targetDeviceName, this);
            
            // Write out the data category node
            file.writeStartToken("DataCategory");
            
            // Write out the attributes
            file.writeAttrStart();
            file.writeAttribute("m_categoryId", m_categoryId);
            file.writeAttribute("m_version", m_entityTypeManager.getVersion());
            file.writeAttribute("m_presentationDetailsVersion", m_entityTypeManager.getPresentationDetailsVersion());
            // processChangesXML reads exactly this many EntityChangeRecord nodes for the category.
            file.writeAttribute("m_changeCount", changes.size());
            file.writeAttrEnd();
            
            // Now, we have to go through the data category records and write them out
            if (changes.size() > 0) {
                // Okay, if this is an existing entity, we are a change, otherwise we are an add
                for (int idx = 0; idx < changes.size(); idx++) {
                    // Get the change record for this index
                    EntityChangeRecord changeRecord = (EntityChangeRecord)changes.elementAt(idx);
                    
                    // Only changes at or after the synch index stamp are written
                    if (changeRecord.getSynchIndexStamp() >= synchIndexStamp) {
                        // Write out the entity change record header info
                        file.writeStartToken("EntityChangeRecord");
                        
                        // Write out the entity change record attributes
                        changeRecord.writeAttributesXML(file);
                        
                        // Write a value
                        file.writeStartToken("Value");
                        // If this is an add, we have to grab the entity and write it out
                        if (((ListElementChangeRecord)changeRecord).getListChangeType() == 0) {
                            // Change type 0 writes the whole entity, since the receiver does not
                            // have it yet. Type 1 writes only the entity's own changes since the
                            // stamp. Any other type, such as a delete, leaves the Value node
                            // empty.
                            ParentEntity entity = null;
                            try {
                                entity = (ParentEntity)loadEntity(changeRecord.getEntityId());
                            } catch (Throwable e) {
                                // Close the record and skip this change as we can't locate the entity
                                file.writeEndToken("Value");
                                file.writeEndToken("EntityChangeRecord");
                                // If the entity can no longer be loaded, the record is still
                                // closed so the XML stays balanced, and the change goes out with
                                // an empty Value.
                                continue;
                            }
                            
                            if (entity != null) {
                                entity.writeXML(file);
                            }
                        } else if (((ListElementChangeRecord)changeRecord).getListChangeType() == 1) {
                            // We are a change
                            ParentEntity entity = null;
                            try {
                                entity = (ParentEntity)loadEntity(changeRecord.getEntityId());
                            } catch (Throwable e) {
                                // Close the record and skip this change as we can't locate the entity
                                file.writeEndToken("Value");
                                file.writeEndToken("EntityChangeRecord");
                                continue;
                            }
                            
                            if (entity != null) {
                                // A failure inside the entity's change writer stops this category
                                // at once and returns false.
                                if (!entity.writeChangesXML(file, synchIndexStamp, targetDeviceName)) {
                                    return false;
                                }
                            }
                        }
                        file.writeEndToken("Value");
                        
                        // Write out the end of the entity change record
                        file.writeEndToken("EntityChangeRecord");
                    }
                }
            }
            
            // Now we have to write our presentation details changes
            if (!((PresentationDetails)m_entityTypeManager.getPresentationDetails()).writeChangesXML(file, synchIndexStamp, targetDeviceName)) {
                // Presentation details changes are written inside the DataCategory node, after all
                // entity records.
                return false;
            }
            
            // Write out the end of the data category
            file.writeEndToken("DataCategory");
            
            return true;
        } catch (Throwable e) {
            RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
            return false;
        }
    }
    
    /**
     * Processes the incoming change set for this category from another device.
     * @param file Input stream to read the changes XML from
     * @param incomingDeviceId ID of the device which generated the change
     * @param incomingObjectId ID passed on to the presentation details change processing
     * @return True if we processed all the changes on this category, otherwise false.
     * @exception IOException
     */
    public boolean processChangesXML(RMXMLFile file, String incomingDeviceId, String incomingObjectId) throws IOException {
        // The ignore flag set below for non-master devices is cleared in the finally block on
        // every exit path, including the early false returns.
        try {
            // Get the change history from our presentation details
            ChangeHistory changeHistory = ((PresentationDetails)m_entityTypeManager.getPresentationDetails()).getChangeHistory();
            
            // Read to the document data
            String attributes = file.readAttributes();
            
            // Get the change count
            int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
            
            // Category ID
            RMXMLFile.getStringAttribute(attributes, "m_categoryId");
            
            // Version information
            long version = RMXMLFile.getLongAttribute(attributes, "m_version");
            RMXMLFile.getLongAttribute(attributes, "m_presentationDetailsVersion");
            
            // On non-master devices the incoming changes are not recorded in the change history
            if (!RanchManagerDataModel.getInstance().getIsMaster()) {
                PresentationDetails presentationDetails = (PresentationDetails)m_entityTypeManager.getPresentationDetails();
                presentationDetails.getChangeHistory();
                // setIgnoreChanges is static, so the flag affects change recording everywhere, not
                // just in this category, until it is reset.
                ChangeHistory.setIgnoreChanges(true);
            }
            
            // Process each of the incoming change records
            for (int categoryRecordCount = 0; categoryRecordCount < changeCount; categoryRecordCount++) {
                // Read to the entity change record of interest
                file.readToNext("EntityChangeRecord");
                
                // Read the change record attributes
                attributes = file.readAttributes();
                    
                // Record type
                RMXMLFile.getIntAttribute(attributes, "m_recordType");
                
                // Synch index stamp
                long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");

                // Attribute ID
                RMXMLFile.getStringAttribute(attributes, "m_attributeId");
                
                // Change type
                int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
                
                // Entity Id
                String entityId = RMXMLFile.getIDAttribute(attributes, "m_entityId");

                // Unique ID
                String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
                
                // Get any object description we have as reason for failure
                String objectDesc = (String)RMXMLFile.getStringAttribute(attributes, "m_objectDesc"); 
                
                // Read to the value
                file.readToNext("Value");

                // Get a copy of our target entity
                ParentEntity targetEntity = null;
                try {
                    // The target is a clone, so changes applied to it do not touch the cached
                    // instance until updateEntity stores them. Any failure to load, such as reason
                    // 1007 for a missing record, leaves the target null.
                    targetEntity = (ParentEntity)loadEntity(entityId).cloneEntity();
                } catch (Throwable e) {
                    // The entity might be missing
                    targetEntity = null;
                }
                
                // Details on the status of this decision
                ChangeHistoryMergeDecision decision = changeHistory.getParentListElementMergeDecision(synchIndexStamp, entityId, m_categoryId, uniqueId, listChangeType);
                
                // Decision code 7 means no decision could be made on this change
                if (decision.decisionCode != 7)
                {
                    // Decision code 7 never reaches this block. Deletes force the removal through
                    // the manager first, even when the local record is missing.
                    if (listChangeType == 2) {
                        // Incoming delete
                        if (decision.decisionCode == 0) {
                            // The module registry will tell us if the entity in question can be deleted if so
                            m_entityTypeManager.forceDelete(entityId);
                            
                            // Now, we delete from the data model
                            if (targetEntity != null) {                    
                                deleteEntity(targetEntity);
                            } else {
                                // The record to delete is missing. Just report it and move on
                                RanchManagerDataModel.sendDataModelMessage("Could not delete " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() + ". It's possible the animal was created and then later deleted before being sent to this device.");
                            }
                        } else if (decision.decisionCode != 7) {
                            m_entityTypeManager.forceDelete(entityId);
                            
                            if (targetEntity != null) {                    
                                deleteEntity(targetEntity);
                            } else {
                                RanchManagerDataModel.sendDataModelMessage("Could not delete " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() + ". Please contact Acme Support Group for assistance with this condition.");
                            }
                            
                            // Decision code 5 signals a delete conflict
                            if (decision.decisionCode == 5) {
                                // Code 5 still deletes the local record; the conflict message only
                                // informs the user.
                                RanchManagerDataModel.sendEntityDeleteConflictMessage(objectDesc, incomingDeviceId);
                            }
                        } else {
                            RanchManagerDataModel.sendDataModelMessage("Could not delete " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() + ". Please contact Acme Support Group for assistance with this condition.");
                        }
                    } else if (listChangeType == 0) {
                        // Incoming add
                        if (decision.decisionCode != 0 && decision.decisionCode != 6 && decision.decisionCode != 2
                                && decision.decisionCode != 3) {
                            // Adds are applied only for decision codes 0, 2, 3 and 6. Any other
                            // code reports the record and skips it, leaving its payload for
                            // readThrough at the end of the loop.
                            RanchManagerDataModel.sendDataModelMessage("Could not add " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() + " which was added on " + incomingDeviceId + ". Please contact Acme Support Group for assistance with this condition.");
                        } else {
                            // Create an instance of the entity
                            ParentEntity incomingEntity = null;
                            
                            // IF this is an updated category, we recursively roll it onward
                            // and then insert the current value into place
                            if (version < m_entityTypeManager.getVersion()) {
                                // Get class name of previous version
                                String oldVersionName = m_entityClassName + "_v" + version;
                                
                                // Create instance of previous version class
                                ParentEntity convertedEntity = (ParentEntity)Class.forName(oldVersionName).newInstance();
                                
                                // Read in the record
                                convertedEntity.readXML(file);
                                
                                // Now that we've read our original, we will chain it through all the versions and leave it
                                // at the most current
                                ParentEntity newEntity = null;
                                // An added entity is converted from the sender's entity version
                                // the same way as in readObject, so the sender may be on an older
                                // version than this device.
                                for (long workingVersion = version; workingVersion < m_entityTypeManager.getVersion(); workingVersion++) {
                                    String newVersionName = null;
                                    
                                    // IF this is the "current" version, just use the class name
                                    if ((workingVersion + 1) == m_entityTypeManager.getVersion()) {
                                        newVersionName = m_entityClassName;
                                    } else {
                                        newVersionName = m_entityClassName + "_v" + (workingVersion + 1);
                                    }
                                    
                                    // Create an entity from the class name
                                    newEntity = (ParentEntity)Class.forName(newVersionName).newInstance();
                                    
                                    // Convert from the previous version to the new one
                                    newEntity.convertFromPrevious(convertedEntity);
                                    
                                    // Now next iteration will work from this most recent version
                                    convertedEntity = newEntity;
                                }
                                
                                // Now we have the most recent version
                                incomingEntity = convertedEntity;
                            } else {
                                // We are ready to read into an instance of our current version
                                incomingEntity = (ParentEntity)Class.forName(m_entityClassName).newInstance();
                                
                                // Read in the entity
                                incomingEntity.readXML(file);
                            }
                            
                            if (decision.decisionCode == 0) {
                                // Add under the incoming device id
                                try {
                                    // The add's change record carries the incoming device ID
                                    // instead of the default one.
                                    addEntityUnderDeviceId(incomingEntity, incomingDeviceId);
                                } catch (RanchManagerSystemException rmse) {
                                    // Only an already existing record is tolerated
                                    if (rmse.getReasonCode() != 1006) {
                                        // Reason 1006 means the ID or the display name already
                                        // exists here. Any other system exception ends processing
                                        // with false through the outer catch.
                                        throw rmse;
                                    }
                                    
                                    // Map the incoming ID to the existing record's ID
                                    String oldID = incomingEntity.getUniqueId();
                                    // The incoming ID is mapped to the local record that has the
                                    // same display name. getSynchMappedID later translates
                                    // references that use the incoming ID.
                                    String newID = lookupIDByEntity(incomingEntity);
                                    m_synchIDMapping.put(oldID, newID);
                                    RanchManagerDataModel.sendDataModelMessage("WARNING: Could not add " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() + " which was added on " + incomingDeviceId + ". The recrod was already on this device.");
                                }
                            } else if (decision.decisionCode == 6) {
                                // Update the record and pop the change
                                updateEntity(incomingEntity);
                                
                                // Pop the change off the stack so we don't regenerate it
                                changeHistory.popChange(entityId, m_categoryId);
                            } else if (decision.decisionCode == 2) {
                                // Keep both records: the incoming one gets a version suffix
                                int entityVersion = 1;
                                
                                // Get the original display name
                                String originalUniqueName = incomingEntity.getUniqueDisplayName();
                                
                                // Check to see if the entity already exists under the incoming entity's ID
                                ParentEntity lookupEntity = null;
                                // Code 2 keeps both records by renaming the incoming one. If an
                                // entity with the incoming ID already exists, a rename cannot
                                // help, so the change is skipped with a warning. Load failures are
                                // swallowed and mean no such entity.
                                try {
                                    lookupEntity = (ParentEntity)loadEntity(incomingEntity.getUniqueId());
                                } catch (Throwable e) {
                                }
                                
                                // Did we find the record?
                                if (lookupEntity != null) {
                                    // We can't insert over top of a colliding entity, skip this change
                                    RanchManagerDataModel.sendDataModelWarningMessage("Attempted to insert: " + incomingEntity.getUniqueDisplayName() + "over top of existing record with same ID and Display Name: " + lookupEntity.getUniqueDisplayName());
                                } else {
                                    // Fix it's display name to have a version incremented
                                    m_entityTypeManager.updateDisplayName(incomingEntity, incomingEntity.getDisplayName() + "[v" + entityVersion + "]");
                                    
                                    // IF this entity already has the new display name, increment the version until we get a new one!
                                    while (!lookupIDByEntity(incomingEntity).equals("-1")) {
                                        // The suffix starts at [v1], and the number rises until
                                        // lookupIDByEntity no longer finds the name, so the add
                                        // below is not rejected as a duplicate name.
                                        entityVersion++;
                                        m_entityTypeManager.updateDisplayName(incomingEntity, incomingEntity.getDisplayName() + "[v" + entityVersion + "]"); 
                                    }
                                  
                                    // Now we can add in the entity
                                    addEntityUnderDeviceId(incomingEntity, incomingDeviceId);
                                    
                                    // Record the display name change so it is sent on the next synchronization
                                    incomingEntity.pushDisplayNameChangeRecord();
                                    
                                    // Record the versioning change for the incoming device only
                                    ListElementChangeRecord changeRecord = new ListElementChangeRecord(incomingEntity.getUniqueId(), m_categoryId, originalUniqueName, 1, originalUniqueName, true);
                                    
                                    // The device ID is this device
                                    changeRecord.setDeviceId(RanchManagerApplication.getConfigurationInfo().getDeviceId());
                                    
                                    // Allow this change into the change history
                                    if (!RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ((PresentationDetails)m_entityTypeManager.getPresentationDetails()).getChangeHistory();
                                        // On non-master devices recording is switched on only
                                        // around pushChangeBefore, so this one rename record is
                                        // kept while the rest of the incoming change set stays
                                        // unrecorded. The record is placed before the decision's
                                        // local change record and is limited to the incoming
                                        // device.
                                        ChangeHistory.setIgnoreChanges(false);
                                    }
                                    
                                    // Push this change before the local change
                                    changeHistory.pushChangeBefore(changeRecord, decision.localChangeRecord);
                                    
                                    // Only the incoming device receives this change
                                    changeRecord.excludeAllDevicesExcept(incomingDeviceId);
                                    
                                    // Ignore changes again
                                    if (!RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ((PresentationDetails)m_entityTypeManager.getPresentationDetails()).getChangeHistory();
                                        // Recording is switched back off for the remaining
                                        // incoming records; the finally block clears the flag at
                                        // the end.
                                        ChangeHistory.setIgnoreChanges(true);
                                    }
                                    
                                    // Alert the user to the versioned record
                                    RanchManagerDataModel.sendEntityVersionIncomingMessage(objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle(), incomingDeviceId, decision.impactedDeviceId, incomingEntity.getDisplayName());
                                }
                            } else if (decision.decisionCode == 3) {
                                // Keep both records: the local one gets a version suffix
                                targetEntity = (ParentEntity)loadEntity(lookupIDByEntity(incomingEntity)).cloneEntity();
                                // Code 3 renames the local record instead. The local entity found
                                // by the incoming display name is cloned and given the first free
                                // [vN] suffix. Its pending local change record is then pointed at
                                // the new display name.
                                int entityVersion = 1;
                                m_entityTypeManager.updateDisplayName(targetEntity, targetEntity.getDisplayName() + "[v" + entityVersion + "]");
                                
                                // IF this entity already has the new display name, increment the version until we get a new one!
                                while (!lookupIDByEntity(targetEntity).equals("-1")) {
                                    entityVersion++;
                                    m_entityTypeManager.updateDisplayName(targetEntity, targetEntity.getDisplayName() + "[v" + entityVersion + "]");
                                }
                                ((ListElementChangeRecord)decision.localChangeRecord).setUniqueId(targetEntity.getUniqueDisplayName());
                                // The local rename must be stored before the incoming entity is
                                // added, because addEntity rejects a display name that is still in
                                // the name table.
                                updateEntity(targetEntity);
                                addEntity(incomingEntity);
                                RanchManagerDataModel.sendEntityVersionTargetMessage(objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle(), incomingDeviceId, targetEntity.getDisplayName());
                            }
                        }
                    } else if (targetEntity == null) {
                        // A change for a record that is missing here is skipped; the master and
                        // non-master messages differ only in the advice given. readThrough then
                        // skips the unread entity payload.
                        if (RanchManagerDataModel.getInstance().getIsMaster()) {
                            RanchManagerDataModel.sendDataModelWarningMessage("A change was sent across for " + objectDesc + " however, the record for " + objectDesc + " could not be found!  We skipped this change. Please reconcile it manually with " + incomingDeviceId + ". It is strongly recommended that you do a 'Share' of the project back to " + incomingDeviceId + " from this computer to prevent any further reconciliation errors. Contact Acme Support Group if this condition persists.");
                        } else {
                            RanchManagerDataModel.sendDataModelWarningMessage("A change was sent across for " + objectDesc + " however, the record for " + objectDesc + " could not be found!  We skipped this change. It is strongly recommended that you resend your project to this device from the Master using the 'Share' option under the RM Cloud menu. Contact Acme Support Group if this condition persists.");
                        }
                        
                        // Roll forward to leave off any loose ends
                        file.readThrough(m_entityTypeManager.getEntityXMLTag());
                    } else {
                        // Update the content of the entity from the incoming change set data
                        if(!targetEntity.processChangesXML(file, incomingDeviceId, m_entityTypeManager.getPresentationDetails().getTitle())) {
                            // If the entity cannot apply the incoming changes, processing stops
                            // with false and finally still clears the ignore flag. Otherwise the
                            // merged entity is stored with validation ignored, so reason 117 rule
                            // violations and duplicate display names do not reject it.
                            return false;
                        }
                        
                        // Now we save the entity
                        updateEntity(targetEntity, true);
                    }
                }
                else if (listChangeType == 0)
                {
                    // Code 7 leaves the record unapplied; the message names the kind of change
                    // that was dropped.
                    RanchManagerDataModel.sendDataModelMessage("Could not import new record: " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() + " which was added on " + incomingDeviceId + ". Please contact Acme Support Group for assistance with this condition.");
                }
                else if (listChangeType == 1)
                {
                    RanchManagerDataModel.sendDataModelMessage("Could not import changes to record: " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() + " which was changed on " + incomingDeviceId + ". Please contact Acme Support Group for assistance with this condition.");
                }
                else
                {
                    RanchManagerDataModel.sendDataModelMessage("Could not delete record: " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() + " which was deleted on " + incomingDeviceId + ". Please contact Acme Support Group for assistance with this condition.");
                }
                
                // Now let's roll beyond our change record end and set up for reading the next one
                file.readThrough("EntityChangeRecord");
            }
            
            // Now we have to delegate to the presentation details to process the presentation changes
            if (!((PresentationDetails)m_entityTypeManager.getPresentationDetails()).processChangesXML(file, incomingDeviceId, incomingObjectId)) {
                return false;
            }
            
            // Read through the end of the data category
            file.readThrough("DataCategory");
            
            return true;
        } catch (Throwable e) {
            RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
            return false;
        } finally {
            // Now we can set back on the change history and proceed normally
            if (!RanchManagerDataModel.getInstance().getIsMaster()) {
                PresentationDetails presentationDetails = (PresentationDetails)m_entityTypeManager.getPresentationDetails();
                presentationDetails.getChangeHistory();
                ChangeHistory.setIgnoreChanges(false);
            }
        }
    }
    
    /**
     * Removes references to the given entity of another category from all entities in this category,
     * updating each entity whose references were changed.
     * @param sourceCategoryId Category of the referenced entity.
     * @param entityId Referenced entity being removed
     * @param replacementId ID to put in place of the removed reference
     * @exception EntityValidationException If an updated entity fails validation
     */
    public void removeReferencesFromChangedEntities(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException {
        Enumeration entityIDs = getEntityIds();
        while (entityIDs.hasMoreElements()) {
            // Work on a copy of the entity
            ParentEntity entity = (ParentEntity)loadEntity((String)entityIDs.nextElement()).cloneEntity();
            
            // Resubmit the entity IF the removal changed it
            if (entity.removeReferences(sourceCategoryId, entityId, replacementId)) {
                // Each entity is worked on as a clone and resubmitted only when removeReferences
                // reports a change. updateEntity can then still read the unchanged cached copy as
                // the old object, and unchanged entities produce no change records or undo
                // entries.
                updateEntity(entity);
            }
        }
    }

    /**
     * Clears the change history for this data category and for each entity still in it.
     */
    public void clearChangeHistory()
    {
        // Change recording is switched off for the whole clear, so the updates below are not
        // recorded into the history being cleared. The finally block switches recording back on
        // for master and non-master alike.
        try{
            // Now we set ignore flag
            ChangeHistory.setIgnoreChanges(true);
            
            // Get the change history from our presentation details
            ChangeHistory changeHistory = ((PresentationDetails)m_entityTypeManager.getPresentationDetails()).getChangeHistory();
            
            // We need to go through the change history and clear the change history of the changed records
            Vector changeRecords = changeHistory.getChanges(0L, "-1");
            // Delete records are skipped because their entity is gone. An entity named in several
            // records is cleared and updated once per record.
            for (int idx = 0; idx < changeRecords.size(); idx++)
            {
                ListElementChangeRecord record = ((ListElementChangeRecord)changeRecords.elementAt(idx));
                
                // Deleted records have no entity left to clear
                if (record.getListChangeType() != 2)
                {
                    try{
                        ParentEntity targetEntity = (ParentEntity)loadEntity(record.getEntityId()).cloneEntity();
                        targetEntity.clearChangeHistory();
                        
                        // Resubmit the changed entity
                        updateEntity(targetEntity);
                    } catch (RanchManagerSystemException e) {
                        // Skip entities that could not be located, propagate anything else
                        if (e.getReasonCode() != 1007) {
                            // Reason 1007 means the entity is no longer in the category, so it is
                            // skipped. Any other failure, including this rethrow, is caught below
                            // and reported as 1003.
                            throw e;
                        }
                    }
                }
            }
            
            // Okay, now clear out the tracking details
            changeHistory.clearChanges();
        } catch (Throwable e) {
            LogService.error(this, e, "Error clearing Data Category change history.");
            throw new RanchManagerSystemException(1003, "Error clearing change history.", m_categoryId);
        } finally {
            // Now we set ignore flag back off again
            ChangeHistory.setIgnoreChanges(false);
        }
    }
    
    /**
     * Categories are not cloned; always returns null.
     */
    public Entity cloneEntity() {
        // A category is never copied; callers get null.
        return null;
    }

    /**
     * Categories always report "0" as their unique ID.
     */
    public String getUniqueId() {
        // Every category reports the same unique ID, "0".
        return "0";
    }

    /**
     * Categories keep no count of their own, so this method and decrementCount do nothing.
     */
    public void incrementCount() {
    }

    public void decrementCount() {
    }

    /**
     * Increments the reference counter for the entity. The value is used during save
     * operations to determine if an entity should be purged from the project.
     * @param entityId ID of the entity find the reference counter for.
     */
    public void incrementEntityRefCount(String entityId) {
        // An untracked ID starts at 1 on its first increment.
        Long refCount = (Long)m_referenceCountMap.get(entityId);
        
        // If the ref count for the entity id provided is valid, we increment it
        if (refCount != null)
        {
            // Remove and re-add the incremented count
            m_referenceCountMap.remove(entityId);
            m_referenceCountMap.put(entityId, new Long(refCount.longValue() + 1));
        }
        else
        {
            // No reference count tracked yet, start at 1
            m_referenceCountMap.put(entityId, new Long(1));
        }
    }

    /**
     * Decrements the reference counter for the entity if one is tracked.
     * @param entityId ID of the entity find the reference counter for. 
     */
    public void decrementEntityRefCount(String entityId) {
        // Untracked IDs stay untracked. Counts are not clamped, so a count of 0 goes to -1, the
        // same value getEntityRefCount returns for an untracked ID.
        Long refCount = (Long)m_referenceCountMap.get(entityId);
        
        // If the ref count for the entity id provided is valid, we decrement it
        if (refCount != null)
        {
            // Remove and re-add the decremented count
            m_referenceCountMap.remove(entityId);
            m_referenceCountMap.put(entityId, new Long(refCount.longValue() - 1));
        }
    }
    
    /**
     * Returns the number of references outstanding for the given 
     * entity. Used during project saves to track which model objects
     * should be removed from the project file.
     * @param entityId ID of the entity to find the references for. 
     * @return Number of reference counter open for the given entity in the category, or -1 if none is tracked.
     */
    public long getEntityRefCount(String entityId) {
        // -1 means no count is tracked, not a number of references.
        Long refCount = (Long)m_referenceCountMap.get(entityId);
        
        // Valid refcount? If so, return it
        if (refCount == null)
        {
            // No reference count tracked for this entity
            return -1;
        }
        else
        {
            // Return the reference count as we've found it
            return refCount.longValue();
        }
    }

    
    /**
     * Returns the number of entities in the Data Category.
     */
    public int getCount() {
        return m_entityLocationMap.size();
    }
    
    /**
     * Sets the old project file from which unloaded entities are read while resaving.
     */
    public void setOldProjectFile(RandomAccessFile oldProjectFile) {
        // The raw file is wrapped so writeObject can seek in it and read unloaded entities the
        // same way as from m_file.
        m_oldProjectFile = new RMFileStream(oldProjectFile);
    }

    /**
     * Loads an entity with the given ID from disk and
     *   stores the entity in memory under the given ID. If the entity is already
     *   in memory, simply returns the object from memory.
     * @param entityId ID of the entity to load
     * @return The loaded entity
     */
    public Entity loadEntity(String entityId) {
        // First, see if the entity is loaded or not
        ParentEntity entity = (ParentEntity)m_loadedEntities.get(entityId);
        
        // If we found the entity, then we can just return it - it's in memory!
        if (entity != null)
        {
            // A cache hit returns the cached instance itself, so callers that change it change the
            // category's copy.
            return entity;
        }
        
        // Do we need to get rid of some entries in our cache? If so, let's do it!
        if (!m_cacheAll && m_loadedEntities.size() >= m_entityTypeManager.getEntityCacheSize())
        {
            // Find the oldest record in the cache
            Enumeration keys = m_loadedEntities.keys();
            
            // Oldest entity id in cache and oldest time stamp
            String oldestNonDirtyEntityId = null;
            // Eviction runs before the new entity is read and frees at most one slot. Only
            // non-dirty entries with a file offset of 0 or more qualify, because dirty or
            // never-saved entries could not be read back. Of those, the entry with the smallest
            // time stamp goes. If none qualifies, the cache simply grows past its size.
            long oldestTimeStamp = Long.MAX_VALUE;
            
            // Now we just go through checking the time stamps
            while (keys.hasMoreElements())
            {
                // Get the ID of the current entity in the cache
                String currentKey = (String)keys.nextElement();
    
                // Get the entity itself.
                ParentEntity currentEntity = (ParentEntity)m_loadedEntities.get(currentKey);
                
                // Get the current location out of the index cache
                Long fileLocation = (Long)m_entityLocationMap.get(currentKey);
                
                // A valid file location is required for unloading
                if (fileLocation == null)
                {
                    // An entry missing from the index is treated like one with no offset and is
                    // never evicted.
                    fileLocation = new Long(-1);
                }
                
                // If this entity is valid for unloading, we keep track of it
                if (!currentEntity.isDirty() && fileLocation >= 0 && oldestTimeStamp > currentEntity.getTimeStamp())
                {
                    // Update oldest time stamp and entity ID
                    oldestTimeStamp = currentEntity.getTimeStamp();
                    oldestNonDirtyEntityId = currentKey;
                }
            }
            
            // If we found the thing, we flush it!
            if (oldestNonDirtyEntityId != null)
                unloadEntity(oldestNonDirtyEntityId);
        }
        
        // Grab the file location out of our index
        Long entityFileLocation = null;
        try{
            entityFileLocation = (Long)m_entityLocationMap.get(entityId);
            
            // A missing ID is reported as reason 1007, which several callers catch and treat as a
            // missing entity.
            if (entityFileLocation == null)
            {
                // Found a null, please handle in exception handler on the calling stack
                throw new RanchManagerSystemException(1007, "Could not locate entity: " + entityId);
            }

            // Set the current position
            m_file.seek(entityFileLocation.longValue());
        } catch (RanchManagerSystemException e) {
            // Pass on to the caller
            throw e;
        }catch (Throwable e) {
            LogService.error(this, e, "loadEntity failed. (root cause)");
            
            if (entityFileLocation != null)
            {
                LogService.error(this, m_categoryId + ": Attempted to laod entity from location: " + entityFileLocation.longValue() + " when file length = " + m_file.getFileLength());
            }
            LogService.error(this, "Closing Ranch Manager to prevent damage to file!");
            // Any other failure while positioning the stream ends the whole process with status 1
            // after logging, so the caller never sees an exception for it.
            System.exit(1);
        }
        
        // Time to try and load it from disk!
        try{
            // Create the instance of the entity
            ParentEntity parentEntity = (ParentEntity)Class.forName(m_entityClassName).newInstance();
            
            // Now we read the entity into the class instance!
            parentEntity.readObject(m_file);
            
            // The thing is ready for use with our entity type manager situated in it.
            parentEntity.setEntityTypeManager(m_entityTypeManager);
            
            // Cache up our work
            m_loadedEntities.put(entityId, parentEntity);
            
            // The entity is cached under the requested ID.
            return parentEntity;
        } catch (Throwable e) {
            LogService.error(this, e, "Unable to load entity from project. Root cause:");
            throw new RanchManagerSystemException(1002, "Could not instantiate entity class: " + m_entityClassName, m_entityClassName);
        }
    }
    
    /**
     * Unloads the entity in question from memory.
     * @param entityId ID of the entity to unload
     */
    public void unloadEntity(String entityId) {
        // Only the cache entry is removed and the offset stays, so the next loadEntity rereads the
        // entity from the file. Unwritten changes in the dropped instance are lost, which is why
        // the eviction paths here pick only non-dirty entries and writeObject unloads only after
        // writing.
        m_loadedEntities.remove(entityId);
    }
    
    /**
     * Finds the ID for a given entity based on it's unique display name.
     * @param object Entity to find the ID for
     * @return The ID of the entity in question or "-1" if it can't be found
     */
    public String lookupIDByEntity(ParentEntity object) {
        // Let's see if we can find the index in the hash table
        String id = (String)m_uniqueNameTable.get(object.getUniqueDisplayName().trim().toLowerCase());
        
        // If the thing was found, return it, otherwise (signified by -1 return), we failed
        if (id != null)
            return id;
        else
            return "-1";
    }
    
    /**
     * Adds the given entity to the Data Category as a new entry, recording the change under the given device
     * @param object New Entity to add to Data Category
     * @param deviceId Device recorded on the change, or null for the default
     */
    public void addEntityUnderDeviceId(ParentEntity object, String deviceId) throws EntityValidationException {

        // Now let's log our transaction!
        UnitOfWork work = new UnitOfWork();
        // The undo record holds a clone taken before any checks, but it is pushed only once the
        // add has fully succeeded.
        work.operation  = 2;
        work.dataCategory = m_categoryId;
        work.targetEntity = (ParentEntity)object.cloneEntity();
        
        // Does the thing exist?
        if (m_entityLocationMap.get(object.getUniqueId()) != null)
        {
            // There are two duplicate checks, both reason 1006. The first is by ID and the second
            // by display name trimmed and lowercased, so " Bessie" and "bessie" count as the same
            // name. processChangesXML relies on this code to detect records that already exist.
            throw new RanchManagerSystemException(1006, "Entity: "
            + object.getUniqueId() + " already exists in " + m_categoryId + ".");
        }
        
        // The name has to be unique
        if (m_uniqueNameTable.get(object.getUniqueDisplayName().trim().toLowerCase()) != null)
        {
            throw new RanchManagerSystemException(1006, "Entity: "
            + object.getUniqueDisplayName() + " already exists in " + m_categoryId + "(Entity ID = " + object.getUniqueId() + ").");
        }
        
        // Checks the rules make certain we carry on!
        m_entityTypeManager.validateEntityAddition(object);
        
        // Set up the entity type manager as we add the entity
        object.setEntityTypeManager(m_entityTypeManager);
        
        // Now, let's add the thing to our collection object
        m_loadedEntities.put(object.getUniqueId(), object);
        // An offset of -1 marks an entity that has not been saved yet. It stays cached until a
        // save gives it a real offset.
        m_entityLocationMap.put(object.getUniqueId(), new Long(-1));
        m_entityDisplayMap.put(object.getUniqueId(), object.getUniqueDisplayName());
        // A new entity starts with no references.
        m_referenceCountMap.put(object.getUniqueId(), new Long(0));
        m_uniqueNameTable.put(object.getUniqueDisplayName().trim().toLowerCase(), object.getUniqueId());
        
        // If there is any special rules, they are applied now!
        m_entityTypeManager.postAddEntity(object);
        
        // Now we fire notification to our listeners
        m_model.fireEntityCreatedEvent(new EntityChangeEvent(this, object));
        
        // All is good!  Log the unit of work on the transaction manager
        TransactionManager.getCurrentTransaction().push(work);
        
        // An entity added back after being deleted is no longer pending deletion
        m_deletedEntities.remove(object.getUniqueId());
        
        // Log the change history
        ChangeHistory changeHistory = ((PresentationDetails)m_entityTypeManager.getPresentationDetails()).getChangeHistory();
        // Re-adding a deleted ID has already cleared its pending deletion above. The change record
        // is pushed last, after listeners and the transaction have seen the add. With a null
        // device ID the record keeps its default device.
        ListElementChangeRecord changeRecord = new ListElementChangeRecord(object.getUniqueId(), m_categoryId, object.getUniqueDisplayName(), 0, object.getUniqueDisplayName(), true);
        if (deviceId != null)
            changeRecord.setDeviceId(deviceId);
        changeHistory.pushChange(changeRecord);
    }
    
    /**
     * Adds the given entity to the Data Category as a new entry
     * @param object New Entity to add to Data Category
     */
    public void addEntity(ParentEntity object) throws EntityValidationException {
        addEntityUnderDeviceId(object, null);
    }
    
    /**
     * Updates the given entity in the Data Category. We know the entity is already in
     * the Data Category and is registered with the entity type manager. If the ignore
     * validation flag is set, rule violations and duplicate names are tolerated.
     * @param object Entity to update in data collection
     * @param ignoreValidation Set true if we should NOT perform validation checks on the entity
     */
    public void updateEntity(ParentEntity object, boolean ignoreValidation) throws EntityValidationException {

        // Now let's log our transaction!
        UnitOfWork work = new UnitOfWork();
        work.operation  = 0;
        work.dataCategory = m_categoryId;
        work.targetEntity = (ParentEntity)object.cloneEntity();
        
        // Throws rules
        try {
            // Validation runs before any table is touched. With ignoreValidation only reason 117
            // is tolerated; every other validation failure is always thrown.
            m_entityTypeManager.validateEntity(object);
        } catch (EntityValidationException eve) {
            // Rule violations (reason 117) are tolerated only when validation is being ignored
            if (!ignoreValidation || eve.getReasonCode() != 117) {
                throw eve;
            }
        }
        
        // Keep a copy of the old entity so the unit of work can be undone
        ParentEntity oldObject = (ParentEntity)loadEntity(object.getUniqueId());
        // The old object must be fetched before the cache entry is replaced below. The lookup also
        // requires the entity to be in the category already: an unknown ID throws 1007 here. If
        // the caller passed the cached instance itself, old and new are the same object.
        work.sourceEntity = (ParentEntity)oldObject.cloneEntity();

        // Remove the old object's name and add in the new one's
        m_uniqueNameTable.remove(oldObject.getUniqueDisplayName().trim().toLowerCase());

        // Duplicate names are only allowed when validation is ignored
        if (m_uniqueNameTable.get(object.getUniqueDisplayName().trim().toLowerCase()) != null && !ignoreValidation)
        {
            // The old name is removed first so an entity can keep its own name or change only its
            // case: renaming "Bessie" to "bessie" passes. On a clash with another entity the old
            // name is put back before throwing, leaving the table as it was.
            m_uniqueNameTable.put(oldObject.getUniqueDisplayName().trim().toLowerCase(), oldObject.getUniqueId());
            throw new RanchManagerSystemException(1006, "Entity: "
            + object.getUniqueDisplayName() + " already exists in " + m_categoryId + "(Entity ID = " + object.getUniqueId() + ").");
        }
        // With ignoreValidation, a clashing name simply takes over the name entry from the other
        // entity.
        m_uniqueNameTable.put(object.getUniqueDisplayName().trim().toLowerCase(), object.getUniqueId());
        
        // Now, let's modify the object in our collection object
        if (m_loadedEntities.get(object.getUniqueId()) == null)
        {
            // Not in cache, we grab it into the cache
            m_loadedEntities.put(object.getUniqueId(), object);
            
            // Do we need to get rid of some entries in our cache? If so, let's do it!
            if (!m_cacheAll && m_loadedEntities.size() >= m_entityTypeManager.getEntityCacheSize())
            {
                // Find the oldest record in the cache
                Enumeration keys = m_loadedEntities.keys();
                
                // Oldest entity id in cache and oldest time stamp
                String oldestNonDirtyEntityId = null;
                long oldestTimeStamp = Long.MAX_VALUE;
                
                // Now we just go through checking the time stamps
                while (keys.hasMoreElements())
                {
                    // Get the ID of the current entity in the cache
                    String currentKey = (String)keys.nextElement();
        
                    // Get the entity itself.
                    ParentEntity currentEntity = (ParentEntity)m_loadedEntities.get(currentKey);
                    
                    // If this entity is valid for unloading, we keep track of it
                    if (!currentEntity.isDirty() && oldestTimeStamp > currentEntity.getTimeStamp())
                    {
                        // Update oldest time stamp and entity ID
                        oldestTimeStamp = currentEntity.getTimeStamp();
                        oldestNonDirtyEntityId = currentKey;
                    }
                }
                
                // If we found the thing, we flush it!
                if (oldestNonDirtyEntityId != null)
                    unloadEntity(oldestNonDirtyEntityId);
            }
        }
        else
        {    
            // It was in cache already, we just replace it
            m_loadedEntities.remove(object.getUniqueId());
            m_loadedEntities.put(object.getUniqueId(), object);
        }
        // The display name cross reference is refreshed so getEntityDisplayName sees the new name
        // without loading the entity.
        m_entityDisplayMap.put(object.getUniqueId(), object.getUniqueDisplayName());

        // If there is any special rules, they are applied now!
        m_entityTypeManager.postUpdateEntity(object, oldObject);
        
        // Now we fire notification to our listeners
        if (!m_suppressUpdateEvents)
        {
            // updateEntities sets the suppress flag so that one event covers the whole batch.
            m_model.fireEntityUpdatedEvent(new EntityChangeEvent(this, object));
        }
        
        // All is good!  Log the unit of work on the transaction manager
        TransactionManager.getCurrentTransaction().push(work);
        
        // Log the change history
        ChangeHistory changeHistory = ((PresentationDetails)m_entityTypeManager.getPresentationDetails()).getChangeHistory();
        // Every stored update pushes a change record of type 1.
        ListElementChangeRecord changeRecord = new ListElementChangeRecord(object.getUniqueId(), m_categoryId, object.getUniqueDisplayName(), 1, object.getUniqueDisplayName(), true);
        changeHistory.pushChange(changeRecord);
    }
    
    /**
     * Updates the given entity in the Data Category. We know the entity is already in
     * the Data Category and is registered with the entity type manager.
     * @param object Entity to update in data collection
     */
    public void updateEntity(ParentEntity object) throws EntityValidationException {
        updateEntity(object, false);
    }

    /**
     * Updates the given entities in the Data Category, showing progress and firing a single
     * update event once done instead of one per entity.
     * @param objects Entities to replace in the Data Category
     * @exception EntityValidationException If a validation rule constraint is failed
     */
    public void updateEntities(Vector objects) throws EntityValidationException {
        // processed counts only entities that were stored, so a failure partway through still
        // fires the single update event for the earlier ones.
        JProgressBar progressModel = null;
        int processed = 0;
        try {
            // Suppress update events until we are done!
            m_suppressUpdateEvents = true;
            
            // Grab the status bar so we can update it as we go
            progressModel = RanchManagerApplication.getProgressBar();
            
            // Now we can set up our progress bar
            progressModel.setMinimum(0);
            progressModel.setMaximum(objects.size());
            RanchManagerApplication.setStatusText(UIMainConstants.loadString("S_UPDATING_RECORDS"));
            
            // Now, we update entities one at a time until we run out of objects to update
            for (int idx = 0; idx < objects.size(); idx++) {
                updateEntity((ParentEntity)objects.get(idx));
                
                // Update progress bar
                if ((idx % 10) == 0) {
                    // Progress is set at indices 0, 10, 20 and so on.
                    progressModel.setValue(idx);
                }
                
                processed++;
            }
            
            m_suppressUpdateEvents = false;
        } catch (EntityValidationException eve) {
            // Rethrow the validation error to the caller
            throw eve;
        } finally {
            // Update status bar
            RanchManagerApplication.setStatusText("");
            if (progressModel != null) {
                progressModel.setValue(0);
            }
            
            // IF we processed something, we fire one changed event
            if (processed > 0) {
                // The single event carries only the first entity in the list, even when a later
                // one failed.
                m_model.fireEntityUpdatedEvent(new EntityChangeEvent(this, (ParentEntity)objects.get(0)));
            }
            
            // The flag is cleared on every exit, so a failure cannot leave later updates without
            // events.
            m_suppressUpdateEvents = false;
        }
    }
    
    /**
     * Deletes the given entity from the Data Collection. We know the entity is already in
     * the Data Collection and is registered with the entity type manager.
     * @param object Entity to delete from data collection
     */
    public void deleteEntity(ParentEntity object) throws EntityValidationException {

        // Now let's log our transaction!
        UnitOfWork work = new UnitOfWork();
        // The removal rules run before anything is removed, so a rejected delete leaves the
        // category untouched and pushes no undo record.
        work.operation  = 1;
        work.dataCategory = m_categoryId;
        work.targetEntity = (ParentEntity)object.cloneEntity();
        
        // Throws rules
        m_entityTypeManager.validateEntityRemoval(object);

        // Is the entity currently loaded?
        if (m_loadedEntities.get(object.getUniqueId()) != null)
        {
            // Now let's flush it from our loaded entity list
            m_loadedEntities.remove(object.getUniqueId());
        }
        // The display name cross reference is kept, so getEntityDisplayName still returns the name
        // for a deleted ID.
        if (m_entityLocationMap.get(object.getUniqueId()) != null)
        {
            // Now let's flush it from our entity tracking list
            m_entityLocationMap.remove(object.getUniqueId());
        }
        
        // Also flush the reference counters
        if (m_referenceCountMap.get(object.getUniqueId()) != null)
        {
            m_referenceCountMap.remove(object.getUniqueId());
        }
        
        // If there is any special rules, they are applied now!
        m_entityTypeManager.postDeleteEntity(object);
        
        // Now we fire notification to our listeners
        m_model.fireEntityDeletedEvent(new EntityChangeEvent(this, object));
        
        // All is good!  Log the unit of work on the transaction manager
        TransactionManager.getCurrentTransaction().push(work);
        
        // Track the deleted entity until the next save
        m_deletedEntities.put(object.getUniqueId(), new Boolean(true));
        
        // Remove the entity from our hash table for locating entities by their names
        m_uniqueNameTable.remove(object.getUniqueDisplayName().trim().toLowerCase());
        
        // Log the change history
        ChangeHistory changeHistory = ((PresentationDetails)m_entityTypeManager.getPresentationDetails()).getChangeHistory();
        
        // Create the change record and add it to our change history
        ListElementChangeRecord changeRecord = new ListElementChangeRecord(object.getUniqueId(), m_categoryId, object.getUniqueDisplayName(), 2, object.getUniqueDisplayName(), true);
        // The pending-delete entry added above keeps isSaveRequired true until the next load or
        // save.
        changeHistory.pushChange(changeRecord);
    }

    /**
     * Gets the display title for the entity specified without having to load the entity.
     */
    public String getEntityDisplayName(String entityId) {
        // Find the name in our cross reference
        String displayName = (String)m_entityDisplayMap.get(entityId);
        
        // If the reference was null, return a question mark
        if (displayName == null)
        {
            // No such name
            return "?";
        }
        else
        {
            // Got the name, return it
            return displayName;
        }
    }
    
    /**
     * Adds any relevant calendar events for the parent entity to the holder supplied
     * if they are relevant for the month and year.
     * @param holder Transient event holder for entity events
     * @param year Year for the month being read
     * @param month Month identifier
     */
    public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
        // IF this category has an entity type with calendar events, we add them out
        if (getEntityTypeManager().supportsCalendarEvents()) {
            // Get our entity Ids
            Enumeration entIDs = getEntityIds();

            // Cycle through any entity IDs
            while (entIDs.hasMoreElements()) {
                // Current entID
                String entID = (String)entIDs.nextElement();
             
                // Get the actual object, query and return any events it wants us to have
                ((ParentEntity)loadEntity(entID)).addCalendarEventsForMonth(holder, year, month);
            }
        }
    }
    
    /**
     * Determines if a save operation is required as any tracked entity in the data category has been changed.
     * @return boolean True if changes were made to the data category or any of it's entities
     */
    public boolean isSaveRequired() {
        // IF any records are deleted, we need a save
        if (m_deletedEntities.size() > 0)
            return true;
        
        // Cycle through the loaded entities in this category and see if any of them are dirty
        Enumeration loadedEntities = m_loadedEntities.elements();
        // Only cached entities are checked. The eviction paths in this class drop only non-dirty
        // or freshly written entries.
        ParentEntity entity;
        while (loadedEntities.hasMoreElements()) {
            // Get the current entity
            entity = (ParentEntity)loadedEntities.nextElement();
            
            // Is it dirty?
            if (entity.isDirty()) {
                return true;
            }
        }
        
        // Do we need to save our presentation details?
        if (((PresentationDetails)m_entityTypeManager.getPresentationDetails()).isDirty()) {
            return true;
        }

        return false;
    }

    /**
     * Determines whether the entity may be deleted on this device.
     */
    public boolean canDeleteEntityFromDevice(String entityId) {
        // The master can always delete
        if (RanchManagerApplication.getConfigurationInfo().isMaster()) {
            return true;
        } else {
            // Without change tracking there is nothing to check
            if (!RanchManagerDataModel.getInstance().getTrackingChanges()) {
                return true;
            }
        
            // We get the last change event for the impacted entity in this category and if it was an ADD, we return true.
            // Otherwise, we say the entity can NOT be reliably deleted
            ListElementChangeRecord changeRecord = ((PresentationDetails)m_entityTypeManager.getPresentationDetails()).getChangeHistory().getLastParentEntityChange(entityId, m_categoryId);
            // On a non-master device that tracks changes, an entity is deletable only when the
            // last change recorded for it is its add. No record, or any later change, gives false.
            if (changeRecord != null && changeRecord.getListChangeType() == 0) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * Version for the data category
     */
    public long getVersion() {
        return m_version;
    }
    
    /**
     * Sets the version of the data category.
     */
    public void setVersion(long value) {
        m_version = value;
    }
    
    /**
     * Gets the flag indicating the stored entity version was older than the current one.
     */
    public boolean isVersionUpdated() {
        return m_isVersionUpdated;
    }
    
    /**
     * Sets the flag indicating the stored entity version was older than the current one.
     */
    public void setVersionUpdated(boolean value) {
        m_isVersionUpdated = value;
    }

    /**
     * Clears out the reference count dictionary and replaces it with 0's
     */
    public void clearReferenceCounts() {
        // Clear the reference counts
        m_referenceCountMap.clear();
        
        // Now re-add in the objects with a reference count of zero
        Enumeration keys = getEntityIds();
        
        // Cycle through and add in our Ids with 0 value
        while (keys.hasMoreElements()) {
            // Every entity in the offset index gets 0; counts for IDs not in the index are
            // dropped.
            m_referenceCountMap.put(keys.nextElement(), new Long(0));
        }
    }

    /**
     * Lets every entity in the category increment the reference counts of the entities it references.
     */
    public void incrementReferencedEntities() {
        // Get our entity Ids
        Enumeration entIDs = getEntityIds();

        // Cycle through the entIDs
        while (entIDs.hasMoreElements()) {
            String entID = (String)entIDs.nextElement();
            
            // Get the actual object
            ParentEntity entity = (ParentEntity)loadEntity(entID);

            // Every entity is loaded here, which can evict others from a limited cache.
            entity.incrementReferencedEntities();
        }
    }
    
    /**
     * Sets the flag determining whether all entities are kept in the cache
     */
    public void setCacheAllEnabled(boolean value) {
        // Turning cache-all on loads nothing; it only stops later eviction in loadEntity and
        // updateEntity.
        m_cacheAll = value;
    }
    
    /**
     * Maps IDs of imported records to the IDs of the matching records on this device.
     * Will return the provided ID unless there exists a known mapping.
     * @param idToCheck Imported ID to Lookup or return if no mapping exists
     * @return String Mapped value or idToCheck value
     */
    public String getSynchMappedID(String idToCheck) {
        // The mapping is filled during processChangesXML and never cleared here, so it lasts for
        // the life of this category object.
        String mappedValue = (String)m_synchIDMapping.get(idToCheck);
        
        // Did we get a mapping?
        if (mappedValue == null) {
            // No, return the provided value
            return idToCheck;
        } else {
            return mappedValue;
        }
    }
    
    // This hashtable is used in the synchronization process to map record IDs of records
    // which already existed on this device
    Hashtable m_synchIDMapping = new Hashtable();
    
    // Model underlying the data category
    private DataModel m_model = null;
    
    // Old project file for when we are resaving
    private DataStream m_oldProjectFile = null;
    
    // The name of the entity class we are to work with
    private String m_entityClassName = null;
    
    // Name of entity type manager responsible for the entities contained in the category
    private String m_entityTypeManagerClassName = null;
    
    // Entity type manager for this category
    private EntityTypeManager m_entityTypeManager = null;
    
    // Maps entity IDs to their location in the project file
    private Hashtable m_entityLocationMap = new Hashtable();
    
    // Holds an in-memory cache of recently accessed entities
    private Hashtable m_loadedEntities = new Hashtable();
    
    // This object holds a cross reference between entity ID and display name. This is used so we
    // don't have to constantly load entities
    private Hashtable m_entityDisplayMap = new Hashtable();
    
    // Reference count for unique entities
    private Hashtable m_referenceCountMap = new Hashtable();
    
    // New category if true, existing category if not
    private transient boolean m_isNewCategory = false;
    
    // The open project file we are reading from
    private DataStream m_file = null;

    // Category ID, sequence number and version details
    private String m_categoryId = null;
    /**
     * The counter is saved and read back with the category, so numbering continues across
     * sessions.
     */
    private long m_nextSequenceNumber = 0;
    private long m_version = 0;
    private boolean m_isVersionUpdated = false;
    
    // Provide a list of category listeners
    private java.util.Vector m_listeners = new java.util.Vector(5, 3);
    
    // Deleted entities
    private Hashtable m_deletedEntities = new Hashtable();
    
    // Suppress update events?
    private boolean m_suppressUpdateEvents = false;
    
    // Used to track the unique names for a given category
    private Hashtable m_uniqueNameTable = new Hashtable();
    
    // Determines if our cache is unlimited or limited as per the type manager
    private boolean m_cacheAll = true;
}
