package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * This class is the coordinator for a collection of entities of the same type.
 * For Example, DataCategory="Animal Category", EntityType="Animal".
 * There is only one <b>DataCategory</b> per <b>EntityType</b>.
 * This class is also responsible for loading and storing individual entities to the
 * file system.
 */
public class DataCategory implements Entity, XMLSerializable {
	
	public static final String C_RESUBMIT_ANIMLAL_ONLY = "ANIMAL_ONLY";
	public static final String C_RESUBMIT_ANIMAL_AND_LOCATIONS = "ANIMAL_PLUS_LOCATIONS";
	public static final String C_RESUBMIT_LOCATIONS_ONLY = "LOCATIONS_ONLY";

    /**
      * Instantiates a new <b>DataCategory</b> object from the file system.
      * 
	  * @ param categoryId	Represents a namespace for the <b>DataCategory</b>.
     */
	public DataCategory(String categoryId, DataModel model) {
		// This constructor does nothing ... entity manager must be created based on XML
		// and will be created via the readObject() method
		m_categoryId = categoryId;
		m_model = model;
	} // DataCategory()
	
	
    /**
      * Instantiates a new <b>DataCategory</b> object.
      * 
	  * @ param categoryId			Represents a namespace for the <b>DataCategory</b>.
	  * @ param entityClassName			Represents the class name of the entities within the category.
	  * @ param entityTypeManagerClassName	Represents the class name of the entity type manager for the category.
     */
	public DataCategory(String categoryId, String entityClassName, String entityTypeManagerClassName, DataModel model) {
		m_categoryId = categoryId;
		m_entityClassName = entityClassName;
		m_entityTypeManagerClassName = entityTypeManagerClassName;
		m_model = model;
		
		try {
			m_entityTypeManager = (EntityTypeManager)Class.forName(entityTypeManagerClassName).newInstance();
		}
		catch (Throwable exc) {
			throw new RanchManagerSystemException(1004,
				"Could not instantiate entity type manager class: " + m_entityTypeManagerClassName, m_entityTypeManagerClassName);
		}
		
		m_isNewCategory = true;
	} // DataCategory()
	
	
	/**
	  * Adds an entity change listener.
	  *
	  * @param listener		A <b>EntityChangeListener</b> object.
	  */
	public void addCategoryChangeListener(CategoryChangeListener listener) {
		m_listeners.add(listener);
	} // addCategoryChangeListener()
	
	
	/**
	  * Removes an entity change listener.
	  *
	  * @param listener		A <b>EntityChangeListener</b> object.
	  */
	public void removeCategoryChangeListener(CategoryChangeListener listener) {
		m_listeners.remove(listener);
	} // removeCategoryChangeListener()
	
	
	/**
	  * Fires an entity change event.
	  */
	public void fireCategoryChangeEvent() {
		CategoryChangeEvent event = new CategoryChangeEvent(this);
		
		for (int idx = 0; idx < m_listeners.size(); idx++) {
			((CategoryChangeListener)m_listeners.elementAt(idx)).categoryChanged(event);
		}
	} // fireCategoryChangeEvent()
	

    /**
      * Returns the next available sequence number and increments the counter.
      *
	  * @return The next available sequence number.
     */
	public synchronized String getNextSequenceNumber() {
		// Ids already present in the display map are skipped. Example: the counter is 5 and "5" is
		// taken while "6" is free. The loop returns "6" and leaves the counter at 8. A non-master
		// device checks and returns ids of the form "<deviceId> - <n>", so ids from different
		// devices do not collide.
		long nextSequence = m_nextSequenceNumber;
		
		// Skip any sequence numbers that are already used by
		// entities within this category.
		
		if (RanchManagerDataModel.getInstance().getIsMaster()) {
			// Every pass takes the current counter value and then advances the counter. The loop
			// ends at the first value not present in the display map.
			while (m_entityDisplayMap.get(nextSequence + "") != null) {
				nextSequence = m_nextSequenceNumber++;
			}
			m_nextSequenceNumber++;
			return nextSequence + "";
		}
		else {
			// The device id prefix keeps ids created on this device apart from plain numeric
			// master ids.
			String deviceId = RanchManagerDataModel.getInstance().getDeviceId();
			while (m_entityDisplayMap.get(deviceId + " - " + nextSequence) != null) {
				nextSequence = m_nextSequenceNumber++;
			}
			m_nextSequenceNumber++;
			return deviceId + " - " + nextSequence;
		}
	} // getNextSequenceNumber()
	
	
    /**
      * Returns the ID of this category.
      *
	  * @return The ID of this category.
     */
	public String getCategoryId() {
		return m_categoryId;
	} // getCategoryId()
	
	
    /**
      * Returns the name of this category.
      *
	  * @return The name of this category.
     */
	public String getDisplayName() {
		return m_categoryId;
	} // getDisplayName()
	
	
	/**
	  * Returns the entity type manager for this category.
	  *
	  * @return the entity type manager for this category.
	  */
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	} // getEntityTypeManager()


	/**
	  * Sets the entity type manager for this category.
	  *
	  * @param The entity type manager for this category.
	  */
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		m_entityTypeManager = entityTypeManager;
	} // setEntityTypeManager()


    /**
      * Returns an Enumeration for iteration through the underlying set of
      * entities in this category.
      *
	  * @return An Enumeration for iteration through the underlying set of
	  * entities in this category.
     */
	public Enumeration getEntityIds() {
		return m_entityLocationMap.keys();
	} // getEntityIds()
	
	
	/** 
	  * Reads this category from a <b>DataStream</b> object.
	  *
	  * @param file		A <b>DataStream</b> object.
	  * @exception IOException	If an I/O error occurs.
	  */
	public void readObject(DataStream file) throws IOException {
		// The read order here must mirror writeObject exactly. It is: category version, next
		// sequence, entity class name, manager class name, entity count, each entity followed by
		// its reference count, then the presentation details version and the presentation details.
		JProgressBar progressModel = null;

		try {
	        progressModel = RanchManagerApplication.getProgressBar();
			m_entityLocationMap = new Hashtable();
			m_loadedEntities = new Hashtable();
			
			m_file = file;
			m_isNewCategory = false;
			
			m_version = file.readLong();
	
			m_nextSequenceNumber = file.readLong();
			
			m_entityClassName = file.readUTF();
			// Stored class names are rewritten from the "ranchHand" package spelling to
			// "ranchManager" so older files resolve to the current classes.
			m_entityClassName = m_entityClassName.replaceAll("ranchHand", "ranchManager");
			
			m_entityTypeManagerClassName = file.readUTF();
			m_entityTypeManagerClassName = m_entityTypeManagerClassName.replaceAll("ranchHand", "ranchManager");

			// The count of entities.
			int numberOfEntities = file.readInt();
			
	        progressModel.setMinimum(0);
	        progressModel.setMaximum(numberOfEntities);
	        RanchManagerApplication.setStatusText(UIMainConstants.loadString("S_STATUS_LOADING", m_categoryId));

			try {
				// The manager must exist before the entity loop, because its getVersion decides
				// whether entities are converted. It also supplies the cache size.
				m_entityTypeManager = (EntityTypeManager)Class.forName(m_entityTypeManagerClassName).newInstance();
			}
			catch (Throwable exc) {
				LogService.error(this, exc, "readObject failed. (root cause)");
				throw new RanchManagerSystemException(1004,
					"Could not instantiate entity type manager class: " + m_entityTypeManagerClassName, m_entityTypeManagerClassName);
			}
						
			// If the version loaded is less than the version of the type being retrieved,
			// we'll flag the fact that this version has been modified so that we
			// will write the entire contents of the category to the file on next save.
			
			if (m_version < m_entityTypeManager.getVersion()) {
				m_isVersionUpdated = true;
			}
						
			for (int idx = 0; idx < numberOfEntities; idx++) {
				// The progress bar is only touched every tenth entity to limit UI work on large
				// categories.
				if ( (idx + 1) % 10 == 0) {
					progressModel.setValue(idx + 1);
				}
				try {
					if (m_isVersionUpdated) {
						// Example of the conversion chain: stored version 2, current version 4.
						// The code reads the "_v2" class, converts it to "_v3", then converts it
						// to the plain class name.
						String oldVersionName = m_entityClassName + "_v" + m_version;
						ParentEntity convertedEntity = (ParentEntity)Class.forName(oldVersionName).newInstance();
						
						// Converted entities get location -1 because their bytes cannot be reread
						// in the current format. They are therefore always kept in memory,
						// whatever the cache settings.
						long fileLocation = -1;
						
						// Retrieve the old version.  We'll convert it later.
						convertedEntity.readObject(file);

						// The reference count directly follows each entity's own bytes in the
						// stream.
						long refCount = file.readLong();
						
						// At this point, we have an instance of an entity which was saved at the old revision level.
 						// We can run this through the conversion process to migrate.
						ParentEntity newEntity = null;
						for (long workingVersion = m_version; workingVersion < m_entityTypeManager.getVersion(); workingVersion++) {
							String newVersionName = null;
							if (workingVersion + 1 == m_entityTypeManager.getVersion()) {
								newVersionName = m_entityClassName;
							}
							else {
								newVersionName = m_entityClassName + "_v" + (workingVersion + 1);
							}
							newEntity = (ParentEntity)Class.forName(newVersionName).newInstance();
							newEntity.convertFromPrevious(convertedEntity);
							convertedEntity = newEntity;
						}
						
						convertedEntity.setEntityTypeManager(m_entityTypeManager);
						m_entityLocationMap.put(convertedEntity.getUniqueId(), new Long(fileLocation));
						m_entityDisplayMap.put(convertedEntity.getUniqueId(), convertedEntity.getUniqueDisplayName());
						m_referenceCountMap.put(convertedEntity.getUniqueId(), new Long(refCount));
						m_loadedEntities.put(convertedEntity.getUniqueId(), convertedEntity);
						m_uniqueNameTable.put(convertedEntity.getUniqueDisplayName().trim().toLowerCase(), convertedEntity.getUniqueId());
					}
					else {
						ParentEntity parentEntity = (ParentEntity)Class.forName(m_entityClassName).newInstance();
						// The offset is captured before the entity is read, so loadEntity can
						// later seek here and reread this entity after it has been evicted.
						long fileLocation = file.getFilePointer();
						parentEntity.readObject(file);
						
						parentEntity.setEntityTypeManager(m_entityTypeManager);
						long refCount = file.readLong();
						m_entityLocationMap.put(parentEntity.getUniqueId(), new Long(fileLocation));
						m_entityDisplayMap.put(parentEntity.getUniqueId(), parentEntity.getUniqueDisplayName());
						m_referenceCountMap.put(parentEntity.getUniqueId(), new Long(refCount));
						m_uniqueNameTable.put(parentEntity.getUniqueDisplayName().trim().toLowerCase(), parentEntity.getUniqueId());

						if (m_cacheAll) {
							m_loadedEntities.put(parentEntity.getUniqueId(), parentEntity);
						}
						else if (m_loadedEntities.size() < m_entityTypeManager.getEntityCacheSize()) {
							m_loadedEntities.put(parentEntity.getUniqueId(), parentEntity);
						}
					}
				}
				catch (Throwable exc) {
					LogService.error(this, exc, "readObject failed. (root cause)");
					throw new RanchManagerSystemException(1002,
						"Could not instantiate entity class: " + m_entityClassName, m_entityClassName);
				}
			}
	
			// The presentation details carry their own version, independent of the entity version.
			// They are converted through the same "_v" chain.
			long currentVersion = file.readLong();
	
			PresentationDetails presentationDetails = m_entityTypeManager.instantiatePresentationDetails();
	
			if (currentVersion < m_entityTypeManager.getPresentationDetailsVersion()) {
				String oldVersionName = presentationDetails.getClass().getName() + "_v" + currentVersion;
				PresentationDetails convertedEntity = (PresentationDetails)Class.forName(oldVersionName).newInstance();
						
				// Retrieve the old version.  We'll convert it later.
				convertedEntity.readObject(file);
						
				// At this point, we have an instance of an entity which was saved at the old revision level.
	 			// We can run this through the conversion process to migrate.
				PresentationDetails newEntity = null;
				for (long workingVersion = currentVersion; workingVersion < m_entityTypeManager.getPresentationDetailsVersion(); workingVersion++) {
					String newVersionName = null;
					if (workingVersion + 1 == m_entityTypeManager.getPresentationDetailsVersion()) {
						newVersionName = presentationDetails.getClass().getName();
					}
					else {
						newVersionName = presentationDetails.getClass().getName() + "_v" + (workingVersion + 1);
					}
					newEntity = (PresentationDetails)Class.forName(newVersionName).newInstance();
					newEntity.convertFromPrevious(convertedEntity);
					convertedEntity = newEntity;
				}
						
				// newEntity holds the final step of the chain, which is an instance of the current
				// presentation details class.
				presentationDetails = newEntity;
			}
			else {
				presentationDetails.readObject(file);
			}
			
			m_entityTypeManager.setPresentationDetails(presentationDetails);
			RanchManagerApplication.setStatusText("");
	        progressModel.setValue(0);
			// The manager's setting overrides the default of caching everything.
			setCacheAllEnabled(m_entityTypeManager.isCacheAllEnabled());
			
			// Location categories stored at version 1 or lower have their reference counts reset
			// to 0 for every entity.
			if (m_categoryId.equals("LocationCategory") && m_version <= 1) {
				clearReferenceCounts();
			}
		}
		catch (RanchManagerSystemException exc) {
			RanchManagerApplication.setStatusText("");
		    progressModel.setValue(0);
			throw exc;
		}
		catch (Throwable exc) {
			RanchManagerApplication.setStatusText("");
	        progressModel.setValue(0);
			LogService.error(this, exc, "readObject failed. (root cause)");
			throw new RanchManagerSystemException(1003,
				"Error reading category file system.");
		}
		
		// At this point, we know everything is in sync with the 
		// current category state, flag that here.
		
		m_isNewCategory = false;
		// After a successful load, nothing is pending deletion from the file.
		m_deletedEntities.clear();
	} // readObject()
	
	

	/**
 	  * Writes the contents of this category to the underlying
	  * file system.
	  *
	  * @param file			A <b>DataStream</b> object back to the file system.
	  * @exception IOException	If an I/O error occurs.
	 */
	public void writeObject(DataStream file) throws IOException {
		m_file = file;
		// The manager's current version is written, not m_version, because every entity written
		// below is in the current format.
		file.writeLong(m_entityTypeManager.getVersion());
		
		file.writeLong(m_nextSequenceNumber);
		
		file.writeUTF(m_entityClassName);

		file.writeUTF(m_entityTypeManagerClassName);

		file.writeInt(m_entityLocationMap.size());
		
		Enumeration keys = m_entityLocationMap.keys();
		
		// Load the class if it exists.  If it does not do damage control.
		
		Class entityClass = null;
		try {
			entityClass = Class.forName(m_entityClassName);
		}
		catch (Throwable exc) {
			LogService.error(this, exc, "writeObject failed. (root cause)");
			throw new RanchManagerSystemException(1001,
				"Could not load entity class: " + m_entityClassName, m_entityClassName);
		}

		while (keys.hasMoreElements()) {
			String entityId = (String)keys.nextElement();
			
			// Let's see if it's already in memory.  If not, load it from the
			// old file and write it out to the new file.
			
			ParentEntity entity = (ParentEntity)m_loadedEntities.get(entityId);
			
			if (entity == null) {
				Long entityLocation = (Long)m_entityLocationMap.get(entityId);
				// The recorded offset refers to the old file. It is replaced below by the offset
				// in the new file.
				m_oldProjectFile.seek(entityLocation);
				
				try {
					entity = (ParentEntity)entityClass.newInstance();
				}
				catch (Throwable exc) {
					LogService.error(this, exc, "writeObject failed. (root cause)");
					throw new RanchManagerSystemException(1002,
						"Could not instantiate entity of type: " + m_entityClassName, m_entityClassName);
				}

				long fileLocation = file.getFilePointer();
				entity.readObject(m_oldProjectFile);
				entity.writeObject(file);
				// From here on, this entity's location points into the file being written.
				m_entityLocationMap.put(entity.getUniqueId(), new Long(fileLocation));

				Long refCount = (Long)m_referenceCountMap.get(entity.getUniqueId());
				file.writeLong(refCount.longValue());
			}
			else {
				long fileLocation = file.getFilePointer();
				entity.writeObject(file);
				Long refCount = (Long)m_referenceCountMap.get(entity.getUniqueId());
				file.writeLong(refCount.longValue());
				m_entityLocationMap.put(entity.getUniqueId(), new Long(fileLocation));
				
				// Once the cache has reached its size limit, each written entity is dropped from
				// memory. It can be reread later from the offset just recorded.
				if (m_loadedEntities.size() >= m_entityTypeManager.getEntityCacheSize() && !m_entityTypeManager.isCacheAllEnabled()) {
					unloadEntity(entity.getUniqueId());
				}
			}
		}
		
		file.writeLong(m_entityTypeManager.getPresentationDetailsVersion());
		PresentationDetails presentationDetails = m_entityTypeManager.getPresentationDetails();
		presentationDetails.writeObject(file);

		m_isNewCategory = false;
		m_deletedEntities.clear();
	} // writeObject()
	
	


	/**
	  * Writes this <b>DataCategory</b> object to the passed <b>XMLFile</b>.
	  *
	  * @param file		An <b>XMLFile</b> object.
	  * @exception IOException	If an I/O error occurs.
	  */
	public void writeXML(RMXMLFile file) throws IOException {
		// Attribute names here must match those read in readXML.
		file.writeStartToken(m_categoryId);
		int entityCount = m_entityLocationMap.size();

		file.writeAttrStart();
		file.writeAttribute("m_version", m_entityTypeManager.getVersion());
		file.writeAttribute("m_presentationDetailsVersion", m_entityTypeManager.getPresentationDetailsVersion());
		file.writeAttribute("m_nextSequenceNumber", m_nextSequenceNumber);
		file.writeAttribute("m_entityClassName", m_entityClassName);
		file.writeAttribute("m_entityTypeManagerClassName", m_entityTypeManagerClassName);
		file.writeAttribute("m_entityCount", entityCount);
		file.writeAttrEnd();
		
		// Get the entity list and write the entities.
		
		Enumeration keys = m_entityLocationMap.keys();
		
		// Load the class if it exists.  If it does not do damage control.
		
		Class entityClass = null;
		try {
			entityClass = Class.forName(m_entityClassName);
		}
		catch (Throwable exc) {
			LogService.error(this, exc, "writeXML failed. (root cause)");
			throw new RanchManagerSystemException(1001,
				"Could not load entity class: " + m_entityClassName, m_entityClassName);
		}

		while (keys.hasMoreElements()) {
			String entityId = (String)keys.nextElement();
			// loadEntity brings every entity into memory, so a full XML export touches the whole
			// category.
			ParentEntity entity = (ParentEntity)loadEntity(entityId);

			file.writeStartToken("ParentEntity");
			
			file.writeAttrStart();

			// Retrieve the reference count.
			Long refCount = (Long)m_referenceCountMap.get(entity.getUniqueId());
			// The reference count travels as an attribute of the wrapping ParentEntity element,
			// ahead of the entity body.
			file.writeAttribute("m_refCount", refCount.longValue());
			
			file.writeAttrEnd();
			entity.writeXML(file);
			file.writeEndToken("ParentEntity");
		}
		
		file.writeStartToken("PresentationDetails");
		m_entityTypeManager.getPresentationDetails().writeXML(file);
		file.writeEndToken("PresentationDetails");
		file.writeEndToken(m_categoryId);
	} // writeXML()




	/** 
	  * Reads this <b>DataCategory</b> object from the passed <b>XMLFile</b>.
	  *
	  * @param file		An <b>XMLFile</b> object.
	  * @exception IOException	If an I/O error occurs.
	  */
	public void readXML(RMXMLFile file) throws IOException {
		JProgressBar progressModel = null;
		
		try {
	        progressModel = RanchManagerApplication.getProgressBar();
			m_entityLocationMap = new Hashtable();
			m_loadedEntities = new Hashtable();
			
			String attributes = file.readAttributes();
			m_version = RMXMLFile.getLongAttribute(attributes, "m_version");
			long presentationDetailsVersion = RMXMLFile.getLongAttribute(attributes, "m_presentationDetailsVersion");
			m_nextSequenceNumber = RMXMLFile.getLongAttribute(attributes, "m_nextSequenceNumber");
			m_entityClassName = RMXMLFile.getStringAttribute(attributes, "m_entityClassName");
			m_entityTypeManagerClassName = RMXMLFile.getStringAttribute(attributes, "m_entityTypeManagerClassName");
			int entityCount = RMXMLFile.getIntAttribute(attributes, "m_entityCount");

			try {
				m_entityTypeManager = (EntityTypeManager)Class.forName(m_entityTypeManagerClassName).newInstance();
			}
			catch (Throwable exc) {
				LogService.error(this, exc, "readXML failed. (root cause)");
				throw new RanchManagerSystemException(1004,
					"Could not instantiate entity type manager class: " + m_entityTypeManagerClassName, m_entityTypeManagerClassName);
			}

	        progressModel.setMinimum(0);
	        progressModel.setMaximum(entityCount);
	        RanchManagerApplication.setStatusText(UIMainConstants.loadString("S_STATUS_LOADING", m_categoryId));
	
			// If the version loaded is less than the version of the type being retrieved,
			// we'll flag the fact that this version has been modified so that we
			// will write the entire contents of the category to the file on next save.
			
			if (m_version < m_entityTypeManager.getVersion()) {
				m_isVersionUpdated = true;
			}
						
			// Let's not load any data if the count is 0
			if (entityCount > 0) {
				file.readToNext("ParentEntity");

				for (int idx = 0; idx < entityCount; idx++) {
					if ( (idx + 1) % 10 == 0) {
						progressModel.setValue(idx + 1);
					}
					try {
						if (m_isVersionUpdated) {
							String oldVersionName = m_entityClassName + "_v" + m_version;
							ParentEntity convertedEntity = (ParentEntity)Class.forName(oldVersionName).newInstance();
							
							long fileLocation = -1;
							
							// Attributes must be read before the body, because the reference count
							// sits on the wrapper element.
							String entityAttributes = file.readAttributes();
							long refCount = RMXMLFile.getLongAttribute(entityAttributes, "m_refCount");

							// Retrieve the old version.  We'll convert it later.
							convertedEntity.readXML(file);
	
							// At this point, we have an instance of an entity which was saved at the old revision level.
	 						// We can run this through the conversion process to migrate.
							ParentEntity newEntity = null;
							for (long workingVersion = m_version; workingVersion < m_entityTypeManager.getVersion(); workingVersion++) {
								String newVersionName = null;
								if (workingVersion + 1 == m_entityTypeManager.getVersion()) {
									newVersionName = m_entityClassName;
								}
								else {
									newVersionName = m_entityClassName + "_v" + (workingVersion + 1);
								}
								newEntity = (ParentEntity)Class.forName(newVersionName).newInstance();
								newEntity.convertFromPrevious(convertedEntity);
								convertedEntity = newEntity;
							}
							
							convertedEntity.setEntityTypeManager(m_entityTypeManager);
							m_entityLocationMap.put(convertedEntity.getUniqueId(), new Long(fileLocation));
							m_entityDisplayMap.put(convertedEntity.getUniqueId(), convertedEntity.getUniqueDisplayName());
							m_referenceCountMap.put(convertedEntity.getUniqueId(), new Long(refCount));
							m_loadedEntities.put(convertedEntity.getUniqueId(), convertedEntity);
							m_uniqueNameTable.put(convertedEntity.getUniqueDisplayName().trim().toLowerCase(), convertedEntity.getUniqueId());
						}
						else {
							String entityAttributes = file.readAttributes();
							long refCount = RMXMLFile.getLongAttribute(entityAttributes, "m_refCount");

							ParentEntity parentEntity = (ParentEntity)Class.forName(m_entityClassName).newInstance();
							parentEntity.readXML(file);
							
							parentEntity.setEntityTypeManager(m_entityTypeManager);
							m_entityLocationMap.put(parentEntity.getUniqueId(), new Long(-1));
							m_entityDisplayMap.put(parentEntity.getUniqueId(), parentEntity.getUniqueDisplayName());
							m_referenceCountMap.put(parentEntity.getUniqueId(), new Long(refCount));
							m_uniqueNameTable.put(parentEntity.getUniqueDisplayName().trim().toLowerCase(), parentEntity.getUniqueId());
							
							m_loadedEntities.put(parentEntity.getUniqueId(), parentEntity);
						}
					}
					catch (Throwable exc) {
						LogService.error(this, exc, "readXMLObject failed. (root cause)");
						throw new RanchManagerSystemException(1002,
							"Could not instantiate entity class: " + m_entityClassName, m_entityClassName);
					}
				}
			}
			
			// The presentation details element follows the entities, whether or not any entities
			// were present.
			file.readToNext("PresentationDetails");
	
			PresentationDetails presentationDetails = m_entityTypeManager.instantiatePresentationDetails();
	
			if (presentationDetailsVersion < m_entityTypeManager.getPresentationDetailsVersion()) {
				String oldVersionName = presentationDetails.getClass().getName() + "_v" + presentationDetailsVersion;
				PresentationDetails convertedEntity = (PresentationDetails)Class.forName(oldVersionName).newInstance();
						
				// Retrieve the old version.  We'll convert it later.
				convertedEntity.readXML(file);
						
				// At this point, we have an instance of an entity which was saved at the old revision level.
	 			// We can run this through the conversion process to migrate.
				PresentationDetails newEntity = null;
				for (long workingVersion = presentationDetailsVersion; workingVersion < m_entityTypeManager.getPresentationDetailsVersion(); workingVersion++) {
					String newVersionName = null;
					if (workingVersion + 1 == m_entityTypeManager.getPresentationDetailsVersion()) {
						newVersionName = presentationDetails.getClass().getName();
					}
					else {
						newVersionName = presentationDetails.getClass().getName() + "_v" + (workingVersion + 1);
					}
					newEntity = (PresentationDetails)Class.forName(newVersionName).newInstance();
					newEntity.convertFromPrevious(convertedEntity);
					convertedEntity = newEntity;
				}
						
				presentationDetails = newEntity;
			}
			else {
				presentationDetails.readXML(file);
			}
			
			m_entityTypeManager.setPresentationDetails(presentationDetails);
			// Consumes the remainder of the category element so the next reader starts after it.
			file.readThrough("DataCategory");
		}
		catch (RanchManagerSystemException exc) {
			RanchManagerApplication.setStatusText("");
	        progressModel.setValue(0);
			throw exc;
		}
		catch (Throwable exc) {
			RanchManagerApplication.setStatusText("");
	        progressModel.setValue(0);
			LogService.error(this, exc, "readXML failed. (root cause)");
			throw new RanchManagerSystemException(1003,
				"Error reading category from XML file.");
		}
		
		// At this point, we know everything is in sync with the 
		// current category state, flag that here.
		
		m_isNewCategory = false;
		m_deletedEntities.clear();
	} // readXML()
	
	
	/** 
	  * Reads this <b>DataCategory</b> object from the passed <b>String</b>.
	  *
	  * @param data		An <b>String</b> object.
	  */
	public void readXML(String data) {
	}


	/**
	  * Determines whether this category has any changes that should be sent across
	  * on the specified device.
	  *
	  * @param synchStamp	The time stamp of the last synch.
	  * @param targetDevice	The device we are looking for changes for.
	  * @return <b>false</b> if there are no changes the source device.
	  */
	public boolean hasSynchChanges(long synchStamp, String targetDevice) {
		// Get the change history for this category, and determine
		// if there are any changes on the target system.

		if (m_entityTypeManager.getPresentationDetails().getChangeHistory().getNestedChangeCount(synchStamp, 
			targetDevice, this) > 0 || m_entityTypeManager.getPresentationDetails().hasSynchChanges(synchStamp, targetDevice)) {
			return true;
		}
		else {
			return false;
		}
	} // hasSynchChanges()
	
	
	/**
	  * Writes this Data Category's resubmit requests to the specified
	  * <b>RMXMLFile</b> object.
	  *
	  * @param file		An <b>RMXMLFile</b> object.
	  * @return <b>true</b> If the resubmit is successful.
	  */
	public boolean resubmitChangesXML(RMXMLFile file) {
		try {
			// Write the starting tag.
			file.writeStartToken("DataCategory");
			file.writeAttrStart();
			file.writeAttribute("m_categoryId", m_categoryId);
			file.writeAttribute("m_changeCount", m_resubmitRecords.size());
			file.writeAttrEnd();
			
			if (m_resubmitRecords.size() > 0) {
				for (int idx = 0; idx < m_resubmitRecords.size(); idx++) {
					file.writeStartToken("Record");
		
					file.writeAttrStart();
					file.writeAttribute("m_uniqueId", m_resubmitRecords.get(idx));
					file.writeAttrEnd();

					file.writeEndToken("Record");
				}
			}

			file.writeEndToken("DataCategory");
			
			return true;
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	} // resubmitChangesXML()
	
	
	/**
	  * Process an incoming resubmit request from a slave device and replies
	  * with the appropriate records.
	  */
	public boolean processResubmitRequest(RMXMLFile input, RMXMLFile output) {
		try {
			ArrayList<String> resubmitRecords = new ArrayList<String>();
			
			String attributes = input.readAttributes();
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
			
			// Read the record ids to be resubmitted...
			for (int idx = 0; idx < changeCount; idx++) {
				input.readToNext("Record");

				attributes = input.readAttributes();
				String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
				// The input is consumed completely before any output is written, so the request
				// can be parsed even if it is empty.
				resubmitRecords.add(uniqueId);
				input.readThrough("Record");
			}
			
			input.readThrough("DataCategory");
			
			// Write the starting tag.
			output.writeStartToken("DataCategory");
			output.writeAttrStart();
			output.writeAttribute("m_categoryId", m_categoryId);
			output.writeAttribute("m_version", m_entityTypeManager.getVersion());
			output.writeAttribute("m_changeCount", resubmitRecords.size());
			output.writeAttrEnd();
			
			if (resubmitRecords.size() > 0) {
				for (int idx = 0; idx < resubmitRecords.size(); idx++) {
					String uniqueId = resubmitRecords.get(idx);
				
					// Example: "42~LOCATIONS_ONLY" gives id "42" and operator LOCATIONS_ONLY.
					int delimiter = uniqueId.indexOf("~");
					String operator = C_RESUBMIT_ANIMLAL_ONLY;
					if (delimiter >= 0) {
						operator = uniqueId.substring(delimiter + 1);
						uniqueId = uniqueId.substring(0, delimiter);
					}
					
					ParentEntity entity = (ParentEntity)loadEntity(uniqueId);
		
					// Create a change record to place this object onto the recieving system...
					output.writeStartToken("EntityChangeRecord");
					
					// The entity body is sent as an addition, list change type 0. For locations
					// only, list change type -1 with an empty Value is sent, and the receiver adds
					// nothing.
					if (operator.equals(C_RESUBMIT_ANIMAL_AND_LOCATIONS) || operator.equals(C_RESUBMIT_ANIMLAL_ONLY)) {
						ListElementChangeRecord changeRecord = new ListElementChangeRecord(
							uniqueId,
							m_categoryId,
							entity.getUniqueDisplayName(),
							ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
							entity.getUniqueDisplayName(),
							true);
						changeRecord.writeAttributesXML(output);
						output.writeStartToken("Value");
						entity.writeXML(output);
						output.writeEndToken("Value");
					}
					else {
						ListElementChangeRecord changeRecord = new ListElementChangeRecord(
							uniqueId,
							m_categoryId,
							entity.getUniqueDisplayName(),
							-1,
							entity.getUniqueDisplayName(),
							true);
						changeRecord.writeAttributesXML(output);
						output.writeStartToken("Value");
						output.writeEndToken("Value");
					}
		
					if (operator.equals(C_RESUBMIT_ANIMAL_AND_LOCATIONS) || operator.equals(C_RESUBMIT_LOCATIONS_ONLY)) {
						output.writeStartToken("Locations");
						Resident[] locationHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(entity.getUniqueId(), m_categoryId);
						output.writeList("m_locationHistory", locationHistory);
						output.writeEndToken("Locations");
					}
					else {
						output.writeStartToken("Locations");
						output.writeList("m_locationHistory", new Resident[0]);
						output.writeEndToken("Locations");
					}
				
					output.writeEndToken("EntityChangeRecord");
				}
			}

			output.writeEndToken("DataCategory");
			
			return true;
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	} // processResubmitRequest()
	
	
	/**
	  * Writes the records in this category's resubmit list to the output
	  * as change records.
	  */
	public boolean processDirectResubmitRequest(RMXMLFile output) {
		try {
			ArrayList<String> resubmitRecords = m_resubmitRecords;
			
			// Write the starting tag.
			output.writeStartToken("DataCategory");
			output.writeAttrStart();
			output.writeAttribute("m_categoryId", m_categoryId);
			output.writeAttribute("m_version", m_entityTypeManager.getVersion());
			output.writeAttribute("m_changeCount", resubmitRecords.size());
			output.writeAttrEnd();
			
			if (resubmitRecords.size() > 0) {
				for (int idx = 0; idx < resubmitRecords.size(); idx++) {
					String uniqueId = resubmitRecords.get(idx);
				
					int delimiter = uniqueId.indexOf("~");
					String operator = C_RESUBMIT_ANIMLAL_ONLY;
					if (delimiter >= 0) {
						operator = uniqueId.substring(delimiter + 1);
						uniqueId = uniqueId.substring(0, delimiter);
					}
					
					ParentEntity entity = (ParentEntity)loadEntity(uniqueId);
		
					// Create a change record to place this object onto the recieving system...
					output.writeStartToken("EntityChangeRecord");
					
					if (operator.equals(C_RESUBMIT_ANIMAL_AND_LOCATIONS) || operator.equals(C_RESUBMIT_ANIMLAL_ONLY)) {
						ListElementChangeRecord changeRecord = new ListElementChangeRecord(
							uniqueId,
							m_categoryId,
							entity.getUniqueDisplayName(),
							ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
							entity.getUniqueDisplayName(),
							true);
						changeRecord.writeAttributesXML(output);
						output.writeStartToken("Value");
						entity.writeXML(output);
						output.writeEndToken("Value");
					}
					else {
						ListElementChangeRecord changeRecord = new ListElementChangeRecord(
							uniqueId,
							m_categoryId,
							entity.getUniqueDisplayName(),
							-1,
							entity.getUniqueDisplayName(),
							true);
						changeRecord.writeAttributesXML(output);
						output.writeStartToken("Value");
						output.writeEndToken("Value");
					}
		
					if (operator.equals(C_RESUBMIT_ANIMAL_AND_LOCATIONS) || operator.equals(C_RESUBMIT_LOCATIONS_ONLY)) {
						output.writeStartToken("Locations");
						Resident[] locationHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(entity.getUniqueId(), m_categoryId);
						output.writeList("m_locationHistory", locationHistory);
						output.writeEndToken("Locations");
					}
					else {
						output.writeStartToken("Locations");
						output.writeList("m_locationHistory", new Resident[0]);
						output.writeEndToken("Locations");
					}
				
					output.writeEndToken("EntityChangeRecord");
				}
			}

			output.writeEndToken("DataCategory");
			
			return true;
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	} // processDirectResubmitRequest()
	
	
	/**
	  * Writes this Data Category's changes to the specified <b>RMXMLFile</b> object.
	  *
	  * @param file		An <b>RMXMLFile</b> object.
	  * @param synchStamp	The time stamp of the last synch.
	  * @param targetDevice	The device we are looking for changes for.
	  * @return <b>true</b> If the write is successful.
	  */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		try {
			// Get the change history for this category, and determine
			// if there are any changes on the target system.
			ChangeHistory changeHistory = m_entityTypeManager.getPresentationDetails().getChangeHistory();
			
			// Get the list of parent entity level changes as well as the nested level
			// changes.
			Vector<EntityChangeRecord> changes = changeHistory.getNestedChanges(synchStamp, targetDevice, this);
			
			// Write the starting tag.
			file.writeStartToken("DataCategory");
			file.writeAttrStart();
			file.writeAttribute("m_categoryId", m_categoryId);
			file.writeAttribute("m_version", m_entityTypeManager.getVersion());
			file.writeAttribute("m_presentationDetailsVersion", m_entityTypeManager.getPresentationDetailsVersion());
			file.writeAttribute("m_changeCount", changes.size());
			file.writeAttrEnd();
			
			if (changes.size() > 0) {
				for (int idx = 0; idx < changes.size(); idx++) {
					EntityChangeRecord changeRecord = changes.elementAt(idx);

					// Records stamped before the last synch were already exchanged.
					if (changeRecord.getSynchIndexStamp() < synchStamp) {
						// Don't return changes that happened on the source system previous to the last synch
						continue;
					}
					
					file.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(file);
					file.writeStartToken("Value");
					
					if (((ListElementChangeRecord)changeRecord).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT) {
						// This is an addition...
						ParentEntity entity = null;
						try {
							entity = (ParentEntity)loadEntity(changeRecord.getEntityId());
						}
						catch (Throwable exc) {
							entity = null;
						}

						if (entity != null) {
							entity.writeXML(file);
						}
					}
					else if (((ListElementChangeRecord)changeRecord).getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE) {
						// This is an change...
						ParentEntity entity = null;
						try {
							entity = (ParentEntity)loadEntity(changeRecord.getEntityId());
						}
						catch (Throwable exc) {
							entity = null;
						}

						if (entity != null) {
							if (!entity.writeChangesXML(file, synchStamp, targetDevice)) {
								return false;
							}
						}
					}
					
					file.writeEndToken("Value");
					file.writeEndToken("EntityChangeRecord");
				}
			}

			if (!m_entityTypeManager.getPresentationDetails().writeChangesXML(file, synchStamp, targetDevice)) {
				return false;
			}
			
			file.writeEndToken("DataCategory");
			
			return true;
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	} // writeChangesXML()
	
	
	/**
	  * Processes resubmitted records as read from an <b>RMXMLFile</b> object.
	  *
	  * @param file		An <b>RMXMLFile</b> object.
	  * @param incomingDevice	The device id that these changes originated on.
	  * @return <b>true</b> If processing is successful.
	  */
	public boolean processResubmitXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		try {
			// Get the change history for this category, and determine
			// if there are any changes on the target system.
			ChangeHistory changeHistory = m_entityTypeManager.getPresentationDetails().getChangeHistory();

			String attributes = file.readAttributes();
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
			long version = RMXMLFile.getLongAttribute(attributes, "m_version");
				
			for (int idx = 0; idx < changeCount; idx++) {
				file.readToNext("EntityChangeRecord");

				attributes = file.readAttributes();
				long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
				String entityId = RMXMLFile.getIDAttribute(attributes, "m_entityId");
				String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
				String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
				file.readToNext("Value");

				// List change type -1 marks a record with no entity body, which is a
				// locations-only reply. It goes straight to the location handling below.
				if (listChangeType >= -1) {
					ChangeHistoryMergeDecision decision = (listChangeType == -1) ? null : changeHistory.getParentListElementMergeDecision(synchIndexStamp, entityId, m_categoryId, uniqueId, listChangeType);

					// Only these merge decisions accept the incoming entity. Any other decision
					// leaves the local data unchanged.
					if (decision != null && (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT ||
						decision.decisionCode == ChangeHistory.MERGE_ACTION_UPDATE_FROM_MASTER ||
						decision.decisionCode == ChangeHistory.MERGE_ACTION_VERSION_INCOMING ||
						decision.decisionCode == ChangeHistory.MERGE_ACTION_VERSION_TARGET)) {

						// Instantiate the incoming record, converting it from an
						// older version if needed.
						ParentEntity incomingEntity = null;

						if (version < m_entityTypeManager.getVersion()) {
							String oldVersionName = m_entityClassName + "_v" + version;
							ParentEntity convertedEntity = (ParentEntity)Class.forName(oldVersionName).newInstance();

							// Retrieve the old version.  We'll convert it later.
							convertedEntity.readXML(file);
	
							// At this point, we have an instance of an entity which was saved at the old revision level.
	 						// We can run this through the conversion process to migrate.
							ParentEntity newEntity = null;
							for (long workingVersion = version; workingVersion < m_entityTypeManager.getVersion(); workingVersion++) {
								String newVersionName = null;
								if (workingVersion + 1 == m_entityTypeManager.getVersion()) {
									newVersionName = m_entityClassName;
								}
								else {
									newVersionName = m_entityClassName + "_v" + (workingVersion + 1);
								}
								newEntity = (ParentEntity)Class.forName(newVersionName).newInstance();
								newEntity.convertFromPrevious(convertedEntity);
								convertedEntity = newEntity;
							}
							
							incomingEntity = convertedEntity;
						}
						else {
							incomingEntity = (ParentEntity)Class.forName(m_entityClassName).newInstance();
							incomingEntity.readXML(file);
						}
						
						try {
							addEntityUnderDeviceId(incomingEntity, incomingDevice);
							RanchManagerDataModel.sendDataModelMessage("Added: " + objectDesc + " from " + incomingDevice +
								". The recrod was missing on this device and has been added.");
						}
						catch (RanchManagerSystemException rmse) {
							// Reason code 1006 means the id or display name already exists here.
							// In that case the existing record is replaced instead of added.
							if (rmse.getReasonCode() != 1006) {
								throw rmse;
							}
							
							try {
								String existingID = lookupIDByEntity(incomingEntity);
								
								// The incoming entity takes the local id of the record with the
								// same display name, so the update hits the existing record.
								if (!existingID.equals("-1") && !existingID.equals(incomingEntity.getUniqueId())) {
									incomingEntity.setUniqueId(existingID);
								}
							
								updateEntity(incomingEntity);
								RanchManagerDataModel.sendDataModelMessage("Restored: " + objectDesc + " from " + incomingDevice +
									". The recrod was already on this device and has been replaced.");
							}
							catch (EntityValidationException eve) {
								// Ignore
							}
						}
					}
					
					file.readThrough("Value");

					// Even though the change may not need to be inserted in the change history,
					// we should still read the location information.

					// Synchronize location history.
					file.readToNext("Locations");
					file.readToNext("m_locationHistory");
					int count = file.readThroughListCount();
					Resident[] locationHistory = new Resident[count];
						
					for (int historyIdx = 0; historyIdx < count; historyIdx++) {
						locationHistory[historyIdx] = new Resident();
						locationHistory[historyIdx].readXML(file);
					}
					
					try {
						// Location history is applied on every path, even when the entity itself
						// was not taken.
						LocationEntityTypeManager.moveResidents(locationHistory, true, false);
					}
					catch (EntityValidationException exc) {
						RanchManagerDataModel.sendDataModelWarningMessage("Could not restore locations for animal: " + objectDesc);
					}
				}
				else {
					// This is an "Information Only" record ...
					RanchManagerDataModel.sendDataModelMessage("Could not add " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() +
						" which was added on " + incomingDevice + ". Please contact Northwind Support for assistance with this condition.");
				}
				
				file.readThrough("EntityChangeRecord");
			}
			
			// Refresh the cached locations before we exit...
			
			LocationEntityTypeManager.updateCachedLocations();
			
			file.readThrough("DataCategory");

			return true;
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	} // processResubmitXML()


	/**
	  * Processes changes as read from an <b>RMXMLFile</b> object.
	  *
	  * @param file		An <b>RMXMLFile</b> object.
	  * @param incomingDevice	The device id that these changes originated on.
	  * @return <b>true</b> If processing is successful and no records need to be resubmitted.
	  */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		try {
			// Get the change history for this category, and determine
			// if there are any changes on the target system.
			ChangeHistory changeHistory = m_entityTypeManager.getPresentationDetails().getChangeHistory();

			String attributes = file.readAttributes();
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
			// These attributes are read only to walk past them. Their values are not used.
			RMXMLFile.getStringAttribute(attributes, "m_categoryId");
			long version = RMXMLFile.getLongAttribute(attributes, "m_version");
			RMXMLFile.getLongAttribute(attributes, "m_presentationDetailsVersion");

			if (!RanchManagerDataModel.getInstance().getIsMaster()) {
				// Disable change history...
				ChangeHistory ch = m_entityTypeManager.getPresentationDetails().getChangeHistory();
				ch.setIgnoreChanges(true);
			}
			
			m_resubmitRecords.clear();
			for (int idx = 0; idx < changeCount; idx++) {
				file.readToNext("EntityChangeRecord");

				attributes = file.readAttributes();
				RMXMLFile.getIntAttribute(attributes, "m_recordType");
				long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				RMXMLFile.getStringAttribute(attributes, "m_attributeId");
				int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
				String entityId = RMXMLFile.getIDAttribute(attributes, "m_entityId");
				String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
				String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
				file.readToNext("Value");
				
				ParentEntity targetEntity = null;
				
				try {
					// A clone is taken so edits made while applying changes do not touch the
					// cached instance before updateEntity. A missing entity leaves this null.
					targetEntity = (ParentEntity)loadEntity(entityId).cloneEntity();
				}
				catch (Throwable exc) {
					targetEntity = null;
				}
				
				ChangeHistoryMergeDecision decision = changeHistory.getParentListElementMergeDecision(synchIndexStamp, entityId, m_categoryId, uniqueId, listChangeType);
				
				// Decision 7 rejects the incoming record, and the user is told which kind of
				// change was refused.
				if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_IGNORE) {
					if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT) {
						RanchManagerDataModel.sendDataModelMessage("Could not import new record: " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() +
							" which was added on " + incomingDevice + ". Please contact Northwind Support for assistance with this condition.");
					}
					else if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE) {
						RanchManagerDataModel.sendDataModelMessage("Could not import changes to record: " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() +
							" which was changed on " + incomingDevice + ". Please contact Northwind Support for assistance with this condition.");
					}
					else {
						RanchManagerDataModel.sendDataModelMessage("Could not delete record: " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() +
							" which was deleted on " + incomingDevice + ". Please contact Northwind Support for assistance with this condition.");
					}
				}
				else {
					
					if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) {
							m_entityTypeManager.forceDelete(entityId);
							
							// Make sure the entity has a count of 0
							// before it is deleted ...
							
							while (targetEntity != null && targetEntity.getCount() > 0) {
								targetEntity.decrementCount();
							}
							
							if (targetEntity != null) {
								deleteEntity(targetEntity);
							}
							else {
								RanchManagerDataModel.sendDataModelMessage("Could not delete " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() +
									". It's possible the animal was created and then later deleted before being sent to this device.");
							}
						}
						else if (decision.decisionCode != ChangeHistory.MERGE_ACTION_WARN_AND_IGNORE) {
							m_entityTypeManager.forceDelete(entityId);

							if (targetEntity != null) {
								deleteEntity(targetEntity);
							}
							else {
								RanchManagerDataModel.sendDataModelMessage("Could not delete " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() +
									". Please contact Northwind Support for assistance with this condition.");
							}
							
							if (decision.decisionCode == ChangeHistory.MERGE_ACTION_DELETE_TARGET_AND_WARN) {
								RanchManagerDataModel.sendEntityDeleteConflictMessage(objectDesc, incomingDevice);
							}
						}
						else {
							RanchManagerDataModel.sendDataModelMessage("Could not delete " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() +
								". Please contact Northwind Support for assistance with this condition.");
						}	
					}
					else if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT) {
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT ||
							decision.decisionCode == ChangeHistory.MERGE_ACTION_UPDATE_FROM_MASTER ||
							decision.decisionCode == ChangeHistory.MERGE_ACTION_VERSION_INCOMING ||
							decision.decisionCode == ChangeHistory.MERGE_ACTION_VERSION_TARGET) {
	
							// Instantiate the incoming record, converting it from an
							// older version if needed.
							ParentEntity incomingEntity = null;
	
							if (version < m_entityTypeManager.getVersion()) {
								String oldVersionName = m_entityClassName + "_v" + version;
								ParentEntity convertedEntity = (ParentEntity)Class.forName(oldVersionName).newInstance();
	
								// Retrieve the old version.  We'll convert it later.
								convertedEntity.readXML(file);
									
								// At this point, we have an instance of an entity which was saved at the old revision level.
								// We can run this through the conversion process to migrate.
								ParentEntity newEntity = null;
								for (long workingVersion = version; workingVersion < m_entityTypeManager.getVersion(); workingVersion++) {
									String newVersionName = null;
									if (workingVersion + 1 == m_entityTypeManager.getVersion()) {
										newVersionName = m_entityClassName;
									}
									else {
										newVersionName = m_entityClassName + "_v" + (workingVersion + 1);
									}
									newEntity = (ParentEntity)Class.forName(newVersionName).newInstance();
									newEntity.convertFromPrevious(convertedEntity);
									convertedEntity = newEntity;
								}
								
								incomingEntity = convertedEntity;
							}
							else {
								incomingEntity = (ParentEntity)Class.forName(m_entityClassName).newInstance();
								incomingEntity.readXML(file);
							}
								
							// Decision 0 is a plain add. Reason code 1006 means the record already
							// exists. The incoming id is then mapped to the existing id so later
							// location data still finds the record.
							if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) {
								try {
									addEntityUnderDeviceId(incomingEntity, incomingDevice);
								}
								catch (RanchManagerSystemException rmse) {
									if (rmse.getReasonCode() != 1006) {
										throw rmse;
									}
									// This is ok.  This commonly happens when we've loaded a copy of an
									// objecy and then later sent that copy back to this device.
									// We've already got this one, so we can ignore it.
									
									// To be safe, let's record a mapping of the old ID to the new 
									// one so that locations will not be lost...
									
									String oldID = incomingEntity.getUniqueId();
									String newID = lookupIDByEntity(incomingEntity);

									m_synchIDMapping.put(oldID, newID);
									
									RanchManagerDataModel.sendDataModelMessage("WARNING: Could not add " + objectDesc + " from " +
										m_entityTypeManager.getPresentationDetails().getTitle() + " which was added on " + incomingDevice +
										". The recrod was already on this device.");
								}
							}
							else if (decision.decisionCode == ChangeHistory.MERGE_ACTION_UPDATE_FROM_MASTER) {
								// Decision 6 overwrites the local record and drops its pending
								// local change.
								updateEntity(incomingEntity);
								changeHistory.popChange(entityId, m_categoryId);
							}
							else if (decision.decisionCode == ChangeHistory.MERGE_ACTION_VERSION_INCOMING) {
								// Decision 2 keeps both records. The incoming one is renamed with
								// a "[vN]" suffix, with N raised until the name is unused; for
								// example "Bess" becomes "Bess[v1]", then "Bess[v2]".
								int entityVersion = 1;
								String originalUniqueName = incomingEntity.getUniqueDisplayName();
								
								ParentEntity lookupEntity = null;
								
								try {
									lookupEntity = (ParentEntity)loadEntity(incomingEntity.getUniqueId());
								}
								catch (Throwable exc) {}
								
								if (lookupEntity == null) {
									m_entityTypeManager.updateDisplayName(incomingEntity, incomingEntity.getDisplayName() + "[v" + entityVersion + "]");
									while (!lookupIDByEntity(incomingEntity).equals("-1")) {
										entityVersion++;
										m_entityTypeManager.updateDisplayName(incomingEntity, incomingEntity.getDisplayName() + "[v" + entityVersion + "]");
									}

									addEntityUnderDeviceId(incomingEntity, incomingDevice);
									incomingEntity.pushDisplayNameChangeRecord();
									ListElementChangeRecord changeRecord = new ListElementChangeRecord(
										incomingEntity.getUniqueId(),
										m_categoryId,
										originalUniqueName,
										ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
										originalUniqueName,
										true);
									// The rename record is attributed to this device and pushed
									// before the conflicting local change. Change history is
									// briefly switched on so the push is kept.
									changeRecord.setDeviceId(RanchManagerApplication.getConfigurationInfo().getDeviceId());
									if (!RanchManagerDataModel.getInstance().getIsMaster()) {
										// Enable change history...
										ChangeHistory ch = m_entityTypeManager.getPresentationDetails().getChangeHistory();
										ch.setIgnoreChanges(false);
									}
									changeHistory.pushChangeBefore(changeRecord, decision.localChangeRecord);
									// Only the incoming device receives the rename record.
									changeRecord.excludeAllDevicesExcept(incomingDevice);
									if (!RanchManagerDataModel.getInstance().getIsMaster()) {
										// Disable change history...
										ChangeHistory ch = m_entityTypeManager.getPresentationDetails().getChangeHistory();
										ch.setIgnoreChanges(true);
									}
									
									RanchManagerDataModel.sendEntityVersionIncomingMessage(objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle(), incomingDevice, decision.impactedDeviceId, incomingEntity.getDisplayName());
								}
								else {
									RanchManagerDataModel.sendDataModelWarningMessage("Attempted to insert: " + incomingEntity.getUniqueDisplayName() + 
										"over top of existing record with same ID and Display Name: " + lookupEntity.getUniqueDisplayName());
								}
							}
							else if (decision.decisionCode == ChangeHistory.MERGE_ACTION_VERSION_TARGET) {
								// Decision 3 renames the local record with a "[vN]" suffix
								// instead, and then adds the incoming entity under its original
								// name.
								targetEntity = (ParentEntity)loadEntity(lookupIDByEntity(incomingEntity)).cloneEntity();

								int entityVersion = 1;
								m_entityTypeManager.updateDisplayName(targetEntity, targetEntity.getDisplayName() + "[v" + entityVersion + "]");
								while (!lookupIDByEntity(targetEntity).equals("-1")) {
									entityVersion++;
									m_entityTypeManager.updateDisplayName(targetEntity, targetEntity.getDisplayName() + "[v" + entityVersion + "]");
								}
								
								((ListElementChangeRecord)decision.localChangeRecord).setUniqueId(targetEntity.getUniqueDisplayName());
								updateEntity(targetEntity);
								
								addEntity(incomingEntity);
								RanchManagerDataModel.sendEntityVersionTargetMessage(objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle(),
									incomingDevice, targetEntity.getDisplayName());
							}
						}
						else {
							RanchManagerDataModel.sendDataModelMessage("Could not add " + objectDesc + " from " + m_entityTypeManager.getPresentationDetails().getTitle() +
								" which was added on " + incomingDevice + ". Please contact Northwind Support for assistance with this condition.");
						}
					}
					else {
						// A change for a record this device lacks is skipped. On the master, the
						// record is also queued for resubmission by the sender.
						if (targetEntity == null) {
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								// The record is missing here; request it again from the sending device...
								m_resubmitRecords.add(entityId + "~" + DataCategory.C_RESUBMIT_ANIMLAL_ONLY);
							}
							else {
								RanchManagerDataModel.sendDataModelWarningMessage("A change was sent across for " + objectDesc + " however, the record for " +
									objectDesc + " could not be found!  We skipped this change. It is strongly recommended that you resend your project " +
									"to this device from the Master using the 'Share' option under the RM Cloud menu. " +
									"Contact Northwind Support if this condition persists.");
							}

							// Skips the unread entity body so the stream is positioned at the end
							// of this record.
							file.readThrough(m_entityTypeManager.getEntityXMLTag());
						}
						else {

							if (!targetEntity.processChangesXML(file, incomingDevice, m_entityTypeManager.getPresentationDetails().getTitle())) {
								return false;
							}
							// Passing true lets a duplicate display name through, reason code 117
							// from validation or a clash in the name table, so an incoming change
							// is not rejected over a name clash.
							updateEntity(targetEntity, true);
						}
					}
					
				}
				
				file.readThrough("EntityChangeRecord");
			}

			// Process any changes to the entity's presentation details ...
			if (!m_entityTypeManager.getPresentationDetails().processChangesXML(file, incomingDevice, incomingObjectId)) {
				return false;
			}
			
			file.readThrough("DataCategory");
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
		finally {
			if (!RanchManagerDataModel.getInstance().getIsMaster()) {
				// Enable change history...
				ChangeHistory ch = m_entityTypeManager.getPresentationDetails().getChangeHistory();
				ch.setIgnoreChanges(false);
			}
		}
		
		// Records still waiting to be resubmitted count as an unsuccessful pass.
		if (m_resubmitRecords.size() > 0) {
			return false;
		}
		
		return true;
	} // processChangesXML()

	
	/**
	  * Returns <b>true</b> if we have records that still need to be processed
	  * per a resubmit request.
	 */
	public boolean hasResubmitRecords() {
		if (m_resubmitRecords.size() > 0) {
			return true;
		}
		else {
			return false;
		}
	}// hasResubmitRecords()
	
	
	/**
	  * Returns the list of records that need to be resubmitted for this category.
	 */
	public ArrayList<String> getResubmitRecords() {
		return m_resubmitRecords;
	}// getResubmitRecords()


	/**
	  * Adds a record to the resubmit list.
	  */
	public void addResubmitRecord(String value, String contents) {
		// Stored as "<id>~<operator>"; the request processors split the value at the first "~".
		m_resubmitRecords.add(value + "~" + contents);
	} // addResubmitRecord()
	
	
	/**
 	  * Removes any references from changed entities within this data category to the
 	  * specified entity within the specified data category.
 	  *
	  * @param sourceCategoryId		The category that the entity to be deleted lives in.
	  * @param entityId			The entity id to be removed.
 	  * @param replacementId		The ID of the object replacing the one that is removed.
 	  * @exception EntityValidationException. When updating an entity fails.
	 */
	public void removeReferencesFromChangedEntities(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException {

		Enumeration entityIDs = getEntityIds();
		
		while (entityIDs.hasMoreElements()) {				
			// Every entity in the category is loaded and cloned. Only entities whose references
			// actually changed are saved again.
			ParentEntity entity = (ParentEntity)loadEntity((String)entityIDs.nextElement()).cloneEntity();

			if (entity.removeReferences(sourceCategoryId, entityId, replacementId)) {
				// Now let's resave the entity into the data category ... pending transaction commit.
				updateEntity(entity);
			}
			
		}
	} // removeReferencesFromChangedEntities()
	

	/**
	  * Clears all change history from the system.  Loads all changed entities
	  * and resets the change history.  Children (parent entity presentation
	  * details) changes are cleared as well.
	  *
      * @exception RanchManagerSystemException When clearing the change history fails.
	  */	
	public void clearChangeHistory() {
		try {
			// Change recording is switched off during the clear, and the finally block always
			// switches it on again.
			ChangeHistory.setIgnoreChanges(true);
			// Clear the change history of every changed parent entity first,
			// then the category's own change history.

			ChangeHistory changeHistory = m_entityTypeManager.getPresentationDetails().getChangeHistory();
			Vector<EntityChangeRecord> changes = changeHistory.getChanges(0L, "-1");

			for (int idx = 0; idx < changes.size(); idx++) {
				ListElementChangeRecord record = (ListElementChangeRecord)changes.elementAt(idx);
				
				// Deleted entities no longer exist here, so there is nothing to load for them.
				if (record.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
					continue;
				}
				
				try {
					ParentEntity targetEntity = (ParentEntity)loadEntity(record.getEntityId()).cloneEntity();
					targetEntity.clearChangeHistory();
					updateEntity(targetEntity);
				}
				catch (RanchManagerSystemException exc) {
					// Reason code 1007 means the entity is not known to this category. Such
					// records are skipped.
					if (exc.getReasonCode() != 1007) {
						throw exc;
					}
				}
			}

			changeHistory.clearChanges();
		}
		catch (Throwable exc) {
			LogService.error(this, exc, "Error clearing Data Category change history.");
			throw new RanchManagerSystemException(1003,
				"Error clearing change history.", m_categoryId);
		}
		finally {
			ChangeHistory.setIgnoreChanges(false);
		}
	} // clearChangeHistory()


	
	// Ignored Entity methods ...
	
    /**
      * This method should not be called for this object.
      *
	  * @return null
     */
	public Entity cloneEntity() {
		return null;
	}


    /**
      * This method should not be called for this object.
      *
	  * @return "0"
     */
	public String getUniqueId() {
		// The category is not itself a stored entity, so it returns a fixed id.
		return "0";
	} // getUniqueId()
	
	
    /**
      * This method should not be called for this object.
     */
	public void incrementCount() {
	}


    /**
      * This method should not be called for this object.
     */
	public void decrementCount() {
	}
	
	
    /**
      * Increments the reference count of the specified entity.
     */
	public void incrementEntityRefCount(String entityId) {
		Long refCount = (Long)m_referenceCountMap.get(entityId);
		if (refCount != null) {
			// The stored value is replaced, because Long values cannot be changed in place.
			m_referenceCountMap.remove(entityId);
			m_referenceCountMap.put(entityId, new Long(refCount.longValue() + 1));
		}
		else {
			m_referenceCountMap.put(entityId, new Long(1));
		}
	} // incrementEntityRefCount()
	
	
    /**
      * Decrements the reference count of the specified entity.
     */
	public void decrementEntityRefCount(String entityId) {
		Long refCount = (Long)m_referenceCountMap.get(entityId);
		// Decrementing an unknown id does nothing. No entry is created.
		if (refCount != null) {
			m_referenceCountMap.remove(entityId);
			m_referenceCountMap.put(entityId, new Long(refCount.longValue() - 1));
		}
	}


    /**
      * Returns the reference count of the specified entity, or -1 if it is unknown.
     */
	public long getEntityRefCount(String entityId) {
		Long refCount = (Long)m_referenceCountMap.get(entityId);
		if (refCount == null) {
			// -1 means the id has no reference count entry, as opposed to a count of 0.
			return -1;
		}
		else {
			return refCount.longValue();
		}
	}


	// Category methods...


    /**
      * Returns the number of entities in this category.
      *
	  * @return The number of entities in this category.
     */
	public int getCount() {
		return m_entityLocationMap.size();
	} // getCount()
	
	
	/**
	  * Sets the file stream that represents the data file we are converting
	  * from before a save.
      *
	  * @param The file stream that represents the data file we are converting
	  * from before a save.
	  */
	public void setOldProjectFile(RandomAccessFile oldProjectFile) {
		// Required before writeObject whenever some entities are not cached, because their bytes
		// are copied from this file.
		m_oldProjectFile = new RMFileStream(oldProjectFile);
	} // setOldProjectFile()

    /**
      * Loads an entity.  If the entity is not currently ready, it will be read from the file system.
      *
      * @param entityId The ID of the entity to read.
      * @return An entity object.
     */
	public Entity loadEntity(String entityId) {
		ParentEntity entity = (ParentEntity)m_loadedEntities.get(entityId);
		
		if (entity != null) {
			return entity;
		}

		// OK ... is we have reached the maximum number of entities we can cache,
		// let's remove the oldest non-dirty entity before loading the new one.
		
		if (!m_cacheAll) {
			if (m_loadedEntities.size() >= m_entityTypeManager.getEntityCacheSize()) {
				Enumeration keys = m_loadedEntities.keys();
				
				String oldestNonDirtyEntityId = null;
				long oldestTimeStamp = Long.MAX_VALUE;
				
				while (keys.hasMoreElements()) {
					String currentKey = (String)keys.nextElement();
					ParentEntity currentEntity = (ParentEntity)m_loadedEntities.get(currentKey);
					
					Long fileLocation = (Long)m_entityLocationMap.get(currentKey);
					if (fileLocation == null) {
						fileLocation = new Long(-1);
					}
					
					// Entities at location -1 have no bytes on file to reload from, so they are
					// never evicted here.
					if (!currentEntity.isDirty() && fileLocation >= 0 && oldestTimeStamp > currentEntity.getTimeStamp()) {
						oldestTimeStamp = currentEntity.getTimeStamp();
						oldestNonDirtyEntityId = currentKey;
					}
				}
				
				if (oldestNonDirtyEntityId != null) {
					unloadEntity(oldestNonDirtyEntityId);
				}
			}
		}
		
		Long entityFileLocation = null;
		
		try {
			entityFileLocation = (Long)m_entityLocationMap.get(entityId);
			
			// Reason code 1007 signals an unknown id; callers such as clearChangeHistory test for
			// it.
			if (entityFileLocation == null) {
				// The entity is not known to this category.
				throw new RanchManagerSystemException(1007,
					"Could not locate entity: " + entityId);
			}
			
			// A failed seek ends the process rather than reading from a bad offset in the data
			// file.
			m_file.seek(entityFileLocation);
		}
		catch (RanchManagerSystemException exc) {
			throw exc;
		}
		catch (Throwable exc) {
			LogService.error(this, exc, "loadEntity failed. (root cause)");

			if (entityFileLocation != null) {
				LogService.error(this, m_categoryId + ": Attempted to laod entity from location: " +
					entityFileLocation.longValue() + " when file length = " + m_file.getFileLength());
			}
			LogService.error(this, "Closing Ranch Manager to prevent damage to file!" );
			System.exit(1);
		}
		
		try {
			entity = (ParentEntity)Class.forName(m_entityClassName).newInstance();
			entity.readObject(m_file);
			entity.setEntityTypeManager(m_entityTypeManager);
			m_loadedEntities.put(entityId, entity);
			return entity;
		}
		catch (Throwable exc) {
			throw new RanchManagerSystemException(1002,
				"Could not instantiate entity class: " + m_entityClassName, m_entityClassName);
		}
	} // loadEntity()
	
	
    /**
      * Removes the specified unmodified entity from memory.
     */
	public void unloadEntity(String entityId) {
		m_loadedEntities.remove(entityId);
	} // unloadEntity()
	
	
	/**
	  * Looks up an entity ID by the entity's unique display name.
	  *
	  * @param object	An <b>ParentEntity</b>.
	  * @return The ID of the matching entity, or "-1" if none is found.
	  */
	public String lookupIDByEntity(ParentEntity object) {
		// Names are matched after trimming and lowercasing, so "Bess " and "bess" are the same
		// name.
		String id = (String)m_uniqueNameTable.get(object.getUniqueDisplayName().trim().toLowerCase());
		if (id != null) {
			return id;
		}

		return "-1";
	} // lookupIDByEntity()


	/**
	  * Adds the passed entity in the specified device's id space.
	  * Note: This is an Add.  The id for the object must NOT
	  * exist within this category or an exception will occur.
      *
	  * @param object The entity to add.
	  * @param deviceId	The id of the device that the change originated from.
      * @exception EntityValidationException	When adding the underlying entity fails.
	 */
	public void addEntityUnderDeviceId(ParentEntity object, String deviceId) throws EntityValidationException {
		UnitOfWork work = new UnitOfWork();
		work.operation = 2;
		work.dataCategory = m_categoryId;
		// The clone is taken before any state changes, so the transaction records the entity as it
		// was passed in.
		work.targetEntity = (ParentEntity)object.cloneEntity();
		
		if (m_entityLocationMap.get(object.getUniqueId()) != null) {
			throw new RanchManagerSystemException(1006,
				"Entity: " + object.getUniqueId() + " already exists in " + m_categoryId + ".");
		}
		
		if (m_uniqueNameTable.get(object.getUniqueDisplayName().trim().toLowerCase()) != null) {
			throw new RanchManagerSystemException(1006,
				"Entity: " + object.getUniqueDisplayName() + " already exists in " + m_categoryId + "(Entity ID = " + object.getUniqueId() + ").");
		}

		// Let's make sure the type manager approves of this addition.
		m_entityTypeManager.validateEntityAddition(object);
		
		object.setEntityTypeManager(m_entityTypeManager);
		
		m_loadedEntities.put(object.getUniqueId(), object);
		// Location -1 marks an entity that exists only in memory until the next save, so the cache
		// keeps it.
		m_entityLocationMap.put(object.getUniqueId(), new Long(-1));
		m_entityDisplayMap.put(object.getUniqueId(), object.getUniqueDisplayName());
		m_referenceCountMap.put(object.getUniqueId(), new Long(0));

		// Let's save this one for a quick lookup
		m_uniqueNameTable.put(object.getUniqueDisplayName().trim().toLowerCase(), object.getUniqueId());

		// Do any post addition work here ...
		m_entityTypeManager.postAddEntity(object);
		
		// Let's fire an Addition event...
		m_model.fireEntityCreatedEvent(new EntityChangeEvent(this, object));

		TransactionManager.getCurrentTransaction().push(work);
		
		// Re-adding an id that was deleted clears its pending-deletion entry.
		m_deletedEntities.remove(object.getUniqueId());

		// Log the addition in the change history.
		ChangeHistory changeHistory = m_entityTypeManager.getPresentationDetails().getChangeHistory();
		ListElementChangeRecord changeRecord = new ListElementChangeRecord(
			object.getUniqueId(),
			m_categoryId,
			object.getUniqueDisplayName(),
			ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
			object.getUniqueDisplayName(),
			true);
		
		// A null device id leaves the change record's default device.
		if (deviceId != null) {
			changeRecord.setDeviceId(deviceId);
		}
		
		changeHistory.pushChange(changeRecord);
	} // addEntityUnderDeviceId()
	
	
	/**
	  * Adds the passed entity.
	  * Note: This is an Add.  The id for the object must NOT
	  * exist within this category or an exception will occur.
      *
	  * @param object The entity to add.
      * @exception EntityValidationException	When adding the underlying entity fails.
	 */
	public void addEntity(ParentEntity object) throws EntityValidationException {
		addEntityUnderDeviceId(object, null);
	} // addEntity()
	

	/**
	  * Updates the passed entity.
	  * Note: This is an update.  The id for the object must
	  * exist within this category.
      *
	  * @param object The entity to update.
	  * @param ignoreValidation Flag used to indicated that a failed validation (record with same name exists)
	  * can be ignored.
      * @exception EntityValidationException When validation of the underlying entity fails.
	 */
	public void updateEntity(ParentEntity object, boolean ignoreValidation) throws EntityValidationException {
		UnitOfWork work = new UnitOfWork();
		work.operation = 0;
		work.dataCategory = m_categoryId;
		work.targetEntity = (ParentEntity)object.cloneEntity();		

		try {
			m_entityTypeManager.validateEntity(object);
		}
		catch (EntityValidationException eve) {
			if (!ignoreValidation || eve.getReasonCode() != 117) {
				throw eve;
			}
		}
		
		ParentEntity oldObject = (ParentEntity)loadEntity(object.getUniqueId());
		work.sourceEntity = (ParentEntity)oldObject.cloneEntity();
		
		// The old name is removed first, so keeping the same name is not reported as a duplicate.
		m_uniqueNameTable.remove(oldObject.getUniqueDisplayName().trim().toLowerCase());
		if (m_uniqueNameTable.get(object.getUniqueDisplayName().trim().toLowerCase()) != null && !ignoreValidation) {
			m_uniqueNameTable.put(oldObject.getUniqueDisplayName().trim().toLowerCase(), oldObject.getUniqueId());
			throw new RanchManagerSystemException(1006,
				"Entity: " + object.getUniqueDisplayName() + " already exists in " + m_categoryId + "(Entity ID = " + object.getUniqueId() + ").");
		}
		m_uniqueNameTable.put(object.getUniqueDisplayName().trim().toLowerCase(), object.getUniqueId());

		if (m_loadedEntities.get(object.getUniqueId()) == null) {
			m_loadedEntities.put(object.getUniqueId(), object);
			
			// OK ... this was not in the cache.  Is the cache 
			// full?  If so, remove the oldest non-dirty entity.
			
			if (!m_cacheAll) {
				if (m_loadedEntities.size() >= m_entityTypeManager.getEntityCacheSize()) {
					Enumeration keys = m_loadedEntities.keys();
					
					String oldestNonDirtyEntityId = null;
					long oldestTimeStamp = Long.MAX_VALUE;
					
					while (keys.hasMoreElements()) {
						String currentKey = (String)keys.nextElement();
						ParentEntity currentEntity = (ParentEntity)m_loadedEntities.get(currentKey);
						
						// Unlike loadEntity, this eviction does not check the file location.
						if (!currentEntity.isDirty() && oldestTimeStamp > currentEntity.getTimeStamp()) {
							oldestTimeStamp = currentEntity.getTimeStamp();
							oldestNonDirtyEntityId = currentKey;
						}
					}
					
					if (oldestNonDirtyEntityId != null) {
						unloadEntity(oldestNonDirtyEntityId);
					}
				}
			}
		}
		else {
			// Remove then put replaces the cached instance with the updated object.
			m_loadedEntities.remove(object.getUniqueId());
			m_loadedEntities.put(object.getUniqueId(), object);
		}

		m_entityDisplayMap.put(object.getUniqueId(), object.getUniqueDisplayName());

		// Do any post update processing here ...
		m_entityTypeManager.postUpdateEntity(object, oldObject);
		
		// Events are held back during bulk updates and while a synch runs.
		if (!m_suppressUpdateEvents && !RMSynchManager.IS_SYNCHING) {
			// Let's fire a change event...
			m_model.fireEntityUpdatedEvent(new EntityChangeEvent(this, object));
		}

		TransactionManager.getCurrentTransaction().push(work);

		// Log the update in the change history.
		ChangeHistory changeHistory = m_entityTypeManager.getPresentationDetails().getChangeHistory();
		ListElementChangeRecord changeRecord = new ListElementChangeRecord(
			object.getUniqueId(),
			m_categoryId,
			object.getUniqueDisplayName(),
			ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
			object.getUniqueDisplayName(),
			true);
		changeHistory.pushChange(changeRecord);
	} // updateEntity()
	

	/**
	  * Updates the passed entity.
	  * Note: This is an update.  The id for the object must
	  * exist within this category.
      *
	  * @param object The entity to update.
      * @exception EntityValidationException When validation of the underlying entity fails.
	 */
	public void updateEntity(ParentEntity object) throws EntityValidationException {
		updateEntity(object, false);
	} // updateEntity()





	/**
	  * Updates all passed entities.
	  * Note: This is an update.  The id for the object must
	  * exist within this category.
      *
	  * @param objects A vector of entities.
      * @exception EntityValidationException When validation of the underlying entity fails.
	 */
	public void updateEntities(Vector objects) throws EntityValidationException {
		JProgressBar progressModel = null;
		int processed = 0;
				
		try {
			// Per-entity events are suppressed, and one event is fired at the end, carrying the
			// first object, once at least one update succeeded.
			m_suppressUpdateEvents = true;
	        progressModel = RanchManagerApplication.getProgressBar();
	        progressModel.setMinimum(0);
	        progressModel.setMaximum(objects.size());
	        RanchManagerApplication.setStatusText(UIMainConstants.loadString("S_UPDATING_RECORDS"));
						
			for (int idx = 0; idx < objects.size(); idx++) {
				updateEntity((ParentEntity)objects.get(idx));
				
				if (idx % 10 == 0) {
					progressModel.setValue(idx);
				}
				processed++;
			}
			m_suppressUpdateEvents = false;
		}
		catch (EntityValidationException exc) {
			throw exc;
		}
		finally {
			RanchManagerApplication.setStatusText("");
			if (progressModel != null) {
				progressModel.setValue(0);
			}
			if (processed > 0) {
				m_model.fireEntityUpdatedEvent(new EntityChangeEvent(this, (ParentEntity)objects.get(0)));
			}
			
			m_suppressUpdateEvents = false;
		}
	} // updateEntities()


	/**
	  * Deletes the specified entity.
	  *
	  * @param object The entity to delete.
      * @exception EntityValidationException When validation of the underlying entity fails.
	 */
	public void deleteEntity(ParentEntity object) throws EntityValidationException {
		UnitOfWork work = new UnitOfWork();
		work.operation = 1;
		work.dataCategory = m_categoryId;
		work.targetEntity = (ParentEntity)object.cloneEntity();		

		// Validation runs before any map changes, so a rejected removal leaves the category
		// untouched.
		m_entityTypeManager.validateEntityRemoval(object);

		if (m_loadedEntities.get(object.getUniqueId()) != null) {
			m_loadedEntities.remove(object.getUniqueId());
		}
		
		if (m_entityLocationMap.get(object.getUniqueId()) != null) {
			m_entityLocationMap.remove(object.getUniqueId());
		}

		if (m_referenceCountMap.get(object.getUniqueId()) != null) {
			m_referenceCountMap.remove(object.getUniqueId());
		}

		// Do any post deletion processing here ...
		m_entityTypeManager.postDeleteEntity(object);
		
		// Let's fire a delete event.
		m_model.fireEntityDeletedEvent(new EntityChangeEvent(this, object));

		TransactionManager.getCurrentTransaction().push(work);
		// The pending-deletion entry makes isSaveRequired report true until the next write or
		// read.
		m_deletedEntities.put(object.getUniqueId(), new Boolean(true));

		// Remove this from the map.
		m_uniqueNameTable.remove(object.getUniqueDisplayName().trim().toLowerCase());

		// Log the deletion in the change history.
		ChangeHistory changeHistory = m_entityTypeManager.getPresentationDetails().getChangeHistory();
		ListElementChangeRecord changeRecord = new ListElementChangeRecord(
			object.getUniqueId(),
			m_categoryId,
			object.getUniqueDisplayName(),
			ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
			object.getUniqueDisplayName(),
			true);
		changeHistory.pushChange(changeRecord);
	} // deleteEntity()
	
	
	/**
	  * Returns the display name of an entity within this category.
      *
	  * @param entityId			The id of the entity we are looking for.
	  * @return The display name of the entity.
	  */
	public String getEntityDisplayName(String entityId) {
		String displayName = (String)m_entityDisplayMap.get(entityId);
		
		if (displayName == null) {
			// Unknown ids show as "?" instead of null.
			return "?";
		}
		
		return displayName;
	} // getEntityDisplayName()
	
	
	/**
	  * Adds all calendar event associated with this category to the 
	  * calendar for the month passed ...

	  * @param year			The year to add events for.
	  * @param month			The zero based month to add events for.
	  */
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
		if (getEntityTypeManager().supportsCalendarEvents()) {		
			Enumeration entIDs = getEntityIds();
			
			while (entIDs.hasMoreElements()) {
				String entID = (String)entIDs.nextElement();
				ParentEntity entity = (ParentEntity)loadEntity(entID);
				
				entity.addCalendarEventsForMonth(holder, year, month);
			}
		}
	} // addCalendarEventsForMonth()


	/**
	  * Returns <b>true</b> if the category has unsaved contents.
      *
	  * @return <b>true</b> if unsaved contents exist.
	  */
	public boolean isSaveRequired() {
		// A pending deletion requires a save even when no loaded entity is dirty.
		if (m_deletedEntities.size() > 0) {
			return true;
		}

		Enumeration loadedEntities = m_loadedEntities.elements();
		
		while (loadedEntities.hasMoreElements()) {
			ParentEntity entity = (ParentEntity)loadedEntities.nextElement();
			
			if (entity.isDirty()) {
				// This entity has unsaved contents...
				return true;
			}
		}
		
		if (m_entityTypeManager.getPresentationDetails().isDirty()) {
			return true;
		}
		
		return false;
	} // isSaveRequired()
	
	
	/**
	  * Returns <b>true</b> if the entity can be safely deleted from this device:
	  * always on the Master, when changes are not being tracked, or when the
	  * last change recorded for the entity was its addition.
	  *
	  * @param entityId		The id of the entity.
	  * @return <b>true</b> if the entity can be safely deleted from this device.
	  */
	public boolean canDeleteEntityFromDevice(String entityId) {
		// Let's always allow deletion if we are on the Master device...
		if (RanchManagerApplication.getConfigurationInfo().isMaster()) {
			return true;
		}
		
		// Do we have any change history?  If not, then we can allow deletion...
		if (!RanchManagerDataModel.getInstance().getTrackingChanges()) {
			return true;
		}

		ChangeHistory changeHistory = m_entityTypeManager.getPresentationDetails().getChangeHistory();
		ListElementChangeRecord changeRecord = changeHistory.getLastParentEntityChange(entityId, m_categoryId);

		if (changeRecord != null && changeRecord.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT) {
			// We may have an object created on the system ... it's OK if the
			// last goings on with the object was the add operation.
			return true;
		}
		
		return false;
	} // canDeleteEntityFromDevice()


	/**
	  * Returns the version of this category.
      *
	  * @return The version of this category.
	  */
	public long getVersion() {
		return m_version;
	} // getVersion()

	
	/**
	  * Sets the version of this category.
      *
	  * @param value	The version of this category.
	  */
	public void setVersion(long value) {
		m_version = value;
	} // setVersion()
	
	
	/**
	  * Returns the version updated flag.  This flag is used to indicate
	  * that the version of this category was modified as a result of
	  * a model change.
      *
	  * @return The version updated flag.
	  */
	public boolean isVersionUpdated() {
		return m_isVersionUpdated;
	} // isVersionUpdated()
	
	
	/**
	  * Sets the version updated flag.  This flag is used to indicate
	  * that the version of this category was modified as a result of
	  * a model change.
      *
	  * @param value	The version updated flag.
	  */
	public void setVersionUpdated(boolean value) {
		m_isVersionUpdated = value;
	} // setVersionUpdated()
	
	
	/**
	  * Clears all reference counts for all entities within this category.
	  */
	public void clearReferenceCounts() {
		// Every known entity gets an explicit 0, so getEntityRefCount returns 0 rather than -1 for
		// them.
		m_referenceCountMap.clear();
		
		Enumeration keys = getEntityIds();
		while (keys.hasMoreElements()) {
			m_referenceCountMap.put((String)keys.nextElement(), new Long(0));
		}
	} // clearReferenceCounts()
	
	
	/**
	 * Increments referenced entities throughout this category.
	 */
	public void incrementReferencedEntities() {
		Enumeration keys = getEntityIds();

		while (keys.hasMoreElements()) {
			String entID = (String)keys.nextElement();
			// Every entity is loaded, which brings uncached entities into memory.
			ParentEntity entity = (ParentEntity)loadEntity(entID);

			entity.incrementReferencedEntities();
		}
	} // incrementReferencedEntities()
	
	
	/**
	  * Sets whether or not we want to cache all contents of this DataCategory.
	  *
	  * @param value			Set this to true, if you want to cache all contents.
	  */
	public void setCacheAllEnabled(boolean value) {
		m_cacheAll = value;
	} // setCacheAllEnabled()
	
	
	/**
	  * Returns the mapped ID for an ID encountered during a synch.  It
	  * differs from the passed ID when an incoming record duplicated an
	  * existing record's display name.
      *
	  * @param oldID			The ID we are looking for.
	  * @return The new ID, or the old one if not found.
	  */
	public String getSynchMappedID(String oldID) {
		// Ids never remapped are returned unchanged.
		String result = m_synchIDMapping.get(oldID);
		if (result == null) {
			return oldID;
		}
		return result;
	} // getSynchMappedID()
	
	// This is only populated if duplicates are found (i.e. same display name
	// as another record).  We reuse the existing ID as the one we are processing
	// is a duplicate.
	Hashtable<String, String> m_synchIDMapping = new Hashtable<String, String>();

	private DataModel m_model = null;

	private DataStream m_oldProjectFile = null;
	private String m_entityClassName = null;
	private String m_entityTypeManagerClassName = null;
	private EntityTypeManager m_entityTypeManager = null;

	// The hashtables that maintain the mapping between entity id and the Long that represents the
	// location within the file.
	private Hashtable m_entityLocationMap = new Hashtable();
	private Hashtable m_loadedEntities = new Hashtable();
	private Hashtable m_entityDisplayMap = new Hashtable();

	private Hashtable m_referenceCountMap = new Hashtable();

	private transient boolean m_isNewCategory = false;

	private DataStream m_file = null;
	
	// The is the nenmespace for this category.
	private String m_categoryId = null;

	// This is the next available sequence number that can be used
	// to uniqely identify any entity contained within this category.
	private long m_nextSequenceNumber = 0;
	
	// Tracks the current revision of this category.
	private long m_version = 0;
	
	// This specifies if the version was modified as a result of a model change.
	private boolean m_isVersionUpdated = false;
	
	// Data members ...
	private Vector m_listeners = new Vector(5, 3);

	// Keeps track of all entities that were deleted.
	private Hashtable m_deletedEntities = new Hashtable();

	// Mitigates the number of events fired on massive update.
	private boolean m_suppressUpdateEvents = false;
	
	private Hashtable m_uniqueNameTable = new Hashtable();

	private ArrayList<String> m_resubmitRecords = new ArrayList<String>();
	
	
	// Flag to indicate that all contents of this category should
	// be cached.  By default we will cache all.
	private boolean m_cacheAll = true;

} // DataCategory
