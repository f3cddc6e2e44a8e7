package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

/**
  * Top-level data model object.  Contains a collection of Entity Lists, each identified by
  * a category identifier.  Note, each entity list can only contain one type of entity.
 **/
public abstract class DataModel
	implements RandomIOCapable, XMLSerializable {

	public void addEntitySelectionListener(EntitySelectionListener listener) {
		m_listeners.add(listener);
	}
		
	public void removeEntitySelectionListener(EntitySelectionListener listener) {
		m_listeners.remove(listener);
	}
	
	public void addEntityChangeListener(EntityChangeListener listener) {
	   m_changeListeners.add(listener);
	}
	
	public void removeEntityChangeListener(EntityChangeListener listener) {
	   m_changeListeners.remove(listener);
	}

	
	/**
	 * Each listener receives a clone of the entity, so a listener cannot change the model's own
	 * object through the event. All listeners share that one clone but each gets its own event
	 * object.
	 */
	public void fireEntitySelectedEvent(EntitySelectionEvent selectionEvent) {
		ParentEntity eventEntity = (ParentEntity)selectionEvent.getEntity().cloneEntity();
		EntitySelectionEvent localEvent;
		
		for (int idx = 0; idx < m_listeners.size(); idx++) {
			localEvent = new EntitySelectionEvent(selectionEvent.getSource(),eventEntity);
			((EntitySelectionListener)m_listeners.get(idx)).entitySelected(localEvent);
		}
	}
	
	public void fireEntityUpdatedEvent(EntityChangeEvent changeEvent) {
		ParentEntity eventEntity = (ParentEntity)changeEvent.getEntity().cloneEntity();
		EntityChangeEvent localEvent;
		
		for (int idx = 0; idx < m_changeListeners.size(); idx++) {
			localEvent = new EntityChangeEvent(changeEvent.getSource(),eventEntity);
			((EntityChangeListener)m_changeListeners.get(idx)).entityUpdated(localEvent);
		}
	}	

	public void fireEntityDeletedEvent(EntityChangeEvent changeEvent) {
		ParentEntity eventEntity = (ParentEntity)changeEvent.getEntity().cloneEntity();
		EntityChangeEvent localEvent;
		
		for (int idx = 0; idx < m_changeListeners.size(); idx++) {
			localEvent = new EntityChangeEvent(changeEvent.getSource(),eventEntity);
			((EntityChangeListener)m_changeListeners.get(idx)).entityDeleted(localEvent);
		}
	}	

	public void fireEntityCreatedEvent(EntityChangeEvent changeEvent) {
		ParentEntity eventEntity = (ParentEntity)changeEvent.getEntity().cloneEntity();
		EntityChangeEvent localEvent;
		
		for (int idx = 0; idx < m_changeListeners.size(); idx++) {
			localEvent = new EntityChangeEvent(changeEvent.getSource(),eventEntity);
			((EntityChangeListener)m_changeListeners.get(idx)).entityCreated(localEvent);
		}
	}	

	/**
	 * Set the presentation details and user preferences for the project.
	 * @param presentationDetails the object
	 */
	public void setPresentationDetails(PresentationDetails presentationDetails) {
		m_presentationDetails = presentationDetails;
	}

	/**
	 * Return the presentation details and user preferences for the project.
	 * @return PresentationDetails the object
	 */
	public PresentationDetails getPresentationDetails() {
		return m_presentationDetails;
	}
	
	/**
	 * Add a new data category to the data model to be managed.
	 * @param dataCategory The data category.
	 */
	public void registerNewDataCategory(DataCategory dataCategory) {
		DataCategory existingCategory;
		
		// Category ids must be unique; registering the same id twice throws error 1005 and leaves
		// the model unchanged.
		existingCategory = (DataCategory) m_dataCategories.get(dataCategory.getCategoryId());
		if (existingCategory != null) {
			throw new RanchManagerSystemException(
					1005,
					"Previously registered category: " + dataCategory.getCategoryId(),
					dataCategory.getCategoryId());
		}
		
		m_dataCategories.put(dataCategory.getCategoryId(), dataCategory);
		// m_categoryOrder keeps registration order, which writeObject uses; the Hashtable alone
		// has no stable order.
		m_categoryOrder.addElement(dataCategory.getCategoryId());
	}
	
	/**
	 * Retrieve the data category registered to this data model.
	 * @param dataCategoryId The identifier for the category of data to be retrieved.
	 */
	public DataCategory retrieveDataCategory(
		String dataCategoryId) {
		return (DataCategory) m_dataCategories.get(dataCategoryId);
	}
	
	/**
	 * Retrieve data categories registered to this data model.  Elements of enumeration are DataCategory objects.
	 * @return Enumeration Enumeration of the categories.
	 */
	public Enumeration retrieveDataCategories() {
		return m_dataCategories.elements();
	}
	
	/**
	 * Remove a data category.
	 * @param dataCategoryId The data category identifier.
	 */
	public void removeDataCategory(String dataCategoryId) {
		m_dataCategories.remove(dataCategoryId);
		// Both structures must be updated together, or writeObject would look up a category that
		// no longer exists.
		m_categoryOrder.remove(dataCategoryId);
	}

	/**
	 * Read in the model assuming the current format of the data model and the current project file version.
	 * @param file The container file for this datamodel.
	 */
	public void readObject(DataStream file)
		throws IOException {
		int idx;
		int numberOfCategories;
		String categoryId;
		DataCategory currentCategory;
		long currentVersion,workingVersion;

		try {		
			
			// These static flags are visible to code run while the categories load; the finally
			// block clears READING_MODEL and WORKING_HASH even on failure.
			READING_MODEL = true;
			INPLACE_UPDATES = false;
			WORKING_HASH = new Hashtable();
			
			
			m_categoryOrder.removeAllElements();			
			m_dataCategories = new Hashtable();
			m_uniqueIdIndex = new Hashtable();
			m_uniqueIdMap = new Hashtable();
	
			// The file layout is: category count, then for each category its id and its data, then
			// the presentation-details version and the details.
			file.seek(0);
			numberOfCategories = file.readInt();
			for (idx=0;idx < numberOfCategories; idx++) {
				categoryId = file.readUTF();
				currentCategory = new DataCategory(categoryId, this);
				currentCategory.readObject(file);
				m_dataCategories.put(categoryId,currentCategory);
				m_categoryOrder.add(categoryId);
			}
			
			currentVersion = file.readLong();
			m_presentationDetails = createPresentationDetails();
			
			// An older stored version is read with the class named "<current class>_v<version>",
			// then converted one version at a time. For example, stored version 2 with current
			// version 4 reads _v2, converts to _v3, then to the current class.
			if (currentVersion < RanchManagerDataModel.getPresentationDetailsVersion()) {
				// A stored version of 0 is read as version 1.
				if (currentVersion == 0)
				   currentVersion = 1;
				String presentationDetailsName = m_presentationDetails.getClass().getName() + "_v" + currentVersion;
				PresentationDetails presentationDetailsOld = (PresentationDetails)Class.forName(presentationDetailsName).newInstance();
				presentationDetailsOld.readObject(file);
				
				// At this point, the presentation details are loaded in their stored version.  Now we
				// convert step by step up to the current version.
				
				PresentationDetails presentationDetailsConvert = null;
				for (workingVersion = currentVersion;workingVersion < RanchManagerDataModel.getPresentationDetailsVersion();workingVersion++) {
					// The last step converts into the current class itself, which has no "_v"
					// suffix.
					if (workingVersion+1 == RanchManagerDataModel.getPresentationDetailsVersion()) {
						presentationDetailsName = m_presentationDetails.getClass().getName();
					} else {
						presentationDetailsName = m_presentationDetails.getClass().getName() + "_v" + (workingVersion+1);
					}
					presentationDetailsConvert = (PresentationDetails)Class.forName(presentationDetailsName).newInstance();
					presentationDetailsConvert.convertFromPrevious(presentationDetailsOld);
					presentationDetailsOld = presentationDetailsConvert;
				}
				m_presentationDetails = presentationDetailsConvert;
				
			} else {
				m_presentationDetails.readObject(file);
			}
		} catch(Throwable t) {
			LogService.error(this,t,"readObject failed. (root cause)");
			throw new RanchManagerSystemException(1003,"Error reading data model file system.");
		} finally {
			READING_MODEL = false;
			WORKING_HASH = null;
		}
	}

	/**
	 * Write the model.
	 * @param file The file where the model is to be stored.
	 */
	public void writeObject(DataStream file)
		throws IOException {
		int idx;
		String categoryKey;
		DataCategory currentCategory;
		
		file.seek(0L);
		file.writeInt(m_categoryOrder.size());
		for (idx=0;idx < m_categoryOrder.size(); idx++) {
			categoryKey = m_categoryOrder.elementAt(idx).toString();
			file.writeUTF(categoryKey);
			currentCategory = (DataCategory)m_dataCategories.get(categoryKey);
			// The old project file is set only while a category is being written, then cleared so
			// the category keeps no reference to it.
			currentCategory.setOldProjectFile(m_oldProjectFile);
			currentCategory.writeObject(file);
			currentCategory.setOldProjectFile(null);
		}

		// Always writes the current version, so a file saved here is never converted again on the
		// next read.
		file.writeLong(RanchManagerDataModel.getPresentationDetailsVersion());
		m_presentationDetails.writeObject(file);
	}
	
	/**
	 * Called before writing starts at root level of data model.  The old file is handed to each category
	 * while it is written.
	 * @param oldFile the previous project file
	 */
	public void setOldProjectFile(RandomAccessFile oldFile) {
		m_oldProjectFile = oldFile;
	}
	
	/**
	 * Clear out the memory of the previous model.
	 */	
	public void reset() {
		// Listeners and the unique-id tables are kept across a reset.
		m_dataCategories = new Hashtable();
		m_categoryOrder = new Vector(5,3);
		m_oldProjectFile = null;
		m_presentationDetails = null;
	}

	/**
	 * Return true if at least one category has changed.
	 * @return boolean
	 */
	public boolean isSaveRequired() {
		Enumeration categoryEnum;
		DataCategory currentCategory;
		
		categoryEnum = m_dataCategories.elements();
		while (categoryEnum.hasMoreElements()) {
			currentCategory = (DataCategory)categoryEnum.nextElement();
			if (currentCategory.isSaveRequired())
				return true;
		}
		return false;
	}

	/**
	 * Return true if every category's presentation details agree to save or cancel.
     * 
     * @param force passed on to each category's presentation details
     * @return boolean
	 */
	public boolean saveOrCancel(boolean force) {
		Enumeration categoryEnum;
		DataCategory currentCategory;
		
		categoryEnum = m_dataCategories.elements();
		while (categoryEnum.hasMoreElements()) {
			currentCategory = (DataCategory) categoryEnum.nextElement();
			if (!currentCategory.getEntityTypeManager().getPresentationDetails().saveOrCancel(force))
				return false;
		}
		return true;
	}
	
	/**
	 * Return true if at least one category has been updated because of a newer version.
	 * @return boolean
	 */
	public boolean isVersionUpdated() {
		Enumeration categoryEnum;
		DataCategory currentCategory;
		
		categoryEnum = m_dataCategories.elements();
		while (categoryEnum.hasMoreElements()) {
			currentCategory = (DataCategory)categoryEnum.nextElement();
			if (currentCategory.isVersionUpdated())
				return true;
		}
		return false;		
	}

	/**
	 * Set all the categories to the value indicated.
	 */

	public void setVersionUpdated(boolean updated) {
		Enumeration categoryEnum;
		DataCategory currentCategory;
		
		categoryEnum = m_dataCategories.elements();
		while (categoryEnum.hasMoreElements()) {
			currentCategory = (DataCategory) categoryEnum
					.nextElement();
			currentCategory.setVersionUpdated(updated);
		}
	}

	/**
	 * Set all the reference counts to 0, then count the referenced sub-entities again.
	 */
	public void resetEntityReferenceCounts() {
		Enumeration dataCategories;
		DataCategory currentCategory;
		
		dataCategories = m_dataCategories.elements();
		while (dataCategories.hasMoreElements()) {
			currentCategory = (DataCategory)dataCategories.nextElement();
			currentCategory.clearReferenceCounts();
		}
		
		//Now, increment sub entity counts
		dataCategories = m_dataCategories.elements();
		while (dataCategories.hasMoreElements()) {
			currentCategory = (DataCategory)dataCategories.nextElement();
			currentCategory.incrementReferencedEntities();
		}
		
	}
	
	/**
	 * Retrieve the hashtable of the current unique ID 
	 * @return Hashtable of unique ID
	 */
	public Hashtable getUniqueIdIndex() {
	    return m_uniqueIdIndex;
	}
	
	public boolean getIsMaster() {
	    return m_isMaster;
	}
	
	public void setIsMaster(boolean master) {
	    m_isMaster = master;
	}

	public String getDeviceId() {
	    return m_deviceId;
	}
	
	public void setDeviceId(String deviceId) {
	    m_deviceId = deviceId;
	}
	
	public boolean getTrackingChanges() {
	    return m_trackingChanges;
	}
	
	public void setTrackingChanges(boolean flag) {
	    m_trackingChanges = flag;
	}

	/**
	 * Returns the category's next counter value and advances it. A master id is "n:" followed by
	 * the current time in milliseconds, except the first id, "0:", which takes a random UUID.
	 * Other devices add the device id in front, as "<deviceId> - n:<uuid>".
	 */
	public String getNextSubCategoryId(String categoryId) {
	    Long id;
	    String result;
	    
	    id = (Long)m_uniqueIdIndex.get(categoryId);
	    if (id != null) {
	        result = "" + id.longValue();
	        m_uniqueIdIndex.put(categoryId, new Long(id.longValue() + 1));
	        if (m_isMaster) {
	            return result  + ":" + (new java.util.Date()).getTime();
	        } else {
	            return m_deviceId + " - " + result  + ":" + UUID.randomUUID();
	        }
	    } else {
	        result = "0";
	        m_uniqueIdIndex.put(categoryId, new Long(1));
            if (m_isMaster) {
                return result + ":" + UUID.randomUUID();
            }  else {
                return m_deviceId + " - " + result + ":" + UUID.randomUUID();
            }
	    }
	}
	
	/**
     * Retrieve the number of registered categories.  
     * @return int  - Number of registered categories
     */
    public int getCategoryCount() {
        return m_dataCategories.size();
    }
    
    /**
     * Retrieve the list of category names
     * @return Enumeration 
     */
    public Enumeration getCategoryIDs() {
        return m_dataCategories.keys();
    }
    
    /**
     * Create an instance of the correct version of presentation details for this
     * particular data model.  
     * @return PresentationDetails
     */
    public abstract PresentationDetails createPresentationDetails();
    
    /**
     * Shared by every model instance, not per instance.
     */
    public static boolean READING_MODEL = false;
    public static boolean INPLACE_UPDATES = false;
    public static Hashtable WORKING_HASH = null;
    
    // Data categories, hashed by category Id.  Contents are DataCategory objects.
    protected Hashtable m_dataCategories = new Hashtable();
    /**
     * Ids in the order the categories were registered or read; this is the order they are saved
     * in.
     */
    protected Vector m_categoryOrder = new Vector(5,3);
	
	// Pointer to the old file.  Set during writing of the model.
	protected RandomAccessFile m_oldProjectFile = null;
	
	// Presentation details and user preferences for the project.
	protected PresentationDetails m_presentationDetails = null;
	   
	protected Vector m_listeners = new Vector(5,3);	
	protected Vector m_changeListeners = new Vector(5,3);
	
	// Hash table to track unique_ids
    protected Hashtable m_uniqueIdIndex = new Hashtable();
    protected Hashtable m_uniqueIdMap = new Hashtable();
    protected boolean   m_isMaster = true;
    
    protected String  m_deviceId = "";
    protected boolean m_trackingChanges = false;
    
    /**
     * Not read or written anywhere in this class.
     */
    protected boolean m_isSynching = false;
}
