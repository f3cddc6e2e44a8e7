package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class models the Ranch Manager data structure. It is subclassed from the abstract class DataModel, it holds the known
 * data "categories", controls how they are stored, and governs the input and output procedures to read and write
 * the data model.
 */
public 	class  		RanchManagerDataModel 
			extends  	DataModel
{
	public static final String SCAT_ANIMAL_EVENTS  		= "SCAT_ANIMAL_EVENTS";
	public static final String SCAT_ANIMAL_GESTATION  		= "SCAT_ANIMAL_GESTATION";
	public static final String SCAT_ANIMAL_EID  		= "SCAT_ANIMAL_EID";
	public static final String SCAT_FEED_RECORDS  		= "SCAT_FEED_RECORDS";
	public static final String SCAT_ANIMAL_IMAGE_REF	= "SCAT_ANIMAL_IMAGE_REF";
	public static final String SCAT_ANIMAL_LACTATION   = "SCAT_ANIMAL_LACTATION";
	public static final String SCAT_ANIMAL_MILK	= "SCAT_ANIMAL_MILK";
	public static final String SCAT_ANIMAL_MILK_TEST	= "SCAT_ANIMAL_MILK_TEST";
	
	public static final String SCAT_NOTES		= "SCAT_NOTES";
	
	public static final String SCAT_FENCED_LOCATION  		= "SCAT_FENCED_LOCATION";
	public static final String SCAT_FENCED_LOCATION_EVENTS  		= "SCAT_FENCED_LOCATION_EVENTS";
	public static final String SCAT_LOCATION_RESIDENTS  		= "SCAT_LOCATION_RESIDENTS";
	
	public static final String SCAT_ACCOUNT_ENTRIES	= "SCAT_ACCOUNT_ENTRIES";
	
	public static final String SCAT_STORAGE_LOCATIONS  		= "SCAT_STORAGE_LOCATIONS";
	public static final String SCAT_STORAGE_LOCATION_EVENTS  		= "SCAT_STORAGE_LOCATION_EVENTS";
	
	public static final String SCAT_FIELDS		= "SCAT_FIELDS";
	
	public static final String SCAT_MAPS 		= "SCAT_MAPS";
	
	public static final String SCAT_INVENTORY_TRANSACTION = "SCAT_INVENTORY_TRANSACTION";
	
	public static final String SCAT_INVENTORY	= "SCAT_INVENTORY";

	public static final String SCAT_MISC		= "SCAT_MISC";

	private static RanchManagerDataModel m_instance = null;
	
	private RanchManagerDataModel(){
		super();		
	}

	/**
	 * Double-checked creation: the device id and master flag are copied from the configuration
	 * only once, inside the lock, when the singleton is first built.
	 */
	public static RanchManagerDataModel getInstance() {
		if (m_instance == null) {
			synchronized (RanchManagerDataModel.class) {
				if (m_instance == null) {
					m_instance = new RanchManagerDataModel();

					RanchManagerConfigurationInfo rmCI = RanchManagerApplication.getConfigurationInfo();
					m_instance.setDeviceId(rmCI.getDeviceId());
					m_instance.setIsMaster(rmCI.isMaster());
				}
			}
		}
		
		return m_instance;
	}
	
	// updates the synch settings of the singleton, if it has already been created.
	public static void updateSynchSatus(String deviceId, boolean isMaster){
		if (m_instance != null){
			m_instance.setDeviceId(deviceId);
			m_instance.setIsMaster(isMaster);
		}
	}

	@Override
	public PresentationDetails createPresentationDetails(){
		return new RanchManagerPresentationDetails();
	}
		
	/**
	 * These keep track of the version of each of the data componenets that gets
	 * written binary.
	 */
	public static final long getPresentationDetailsVersion() { return 8;	}
	public static final long getConfigurationInfoVersion() { return 7;	}
	public static final long getPocketConfigurationInfoVersion() { return 2;	}
	
	@Deprecated
	public static final synchronized long getNextUniqueId(){
		// Seeded with the current time in milliseconds, so ids from different runs are unlikely to
		// collide.
		return m_nextUniqueID++;
	}
	
	// Mapped Lookups for Managing Cross Synchs
	public String getMappedSubCategoryId(String subCategoryId, long targetSubCategoryId){
		// Lookup the mapped ID
		String mappedID = (String)m_uniqueIdMap.get(subCategoryId + " - " + targetSubCategoryId);
		// The key joins the two ids with " - ", so the same pair always maps back to the id
		// created for it the first time.
		if (mappedID != null)
			return mappedID;
		
		// create a new one
		String newId = getNextSubCategoryId(subCategoryId);
		
		// store Map
		m_uniqueIdMap.put(subCategoryId + " - " + targetSubCategoryId, newId);
		
		return newId;
	}
	
	
	// persistence methods for magnagement
	
	public void writeXML(RMXMLFile rmXML) throws IOException {
		// Need to make this a short name.
		String projName = RanchManagerApplication.getProjectFileName();

    	// cut out the directories
    	int index = projName.lastIndexOf("\\");
    	// Both Windows and Unix separators are handled, and the backslash is checked first.
    	if (index == -1)
    		index = projName.lastIndexOf("/");
    	
    	if (index != -1)
    		projName = projName.substring(index + 1);
    	
    	index = projName.lastIndexOf(".rhp");
    	// The name must contain ".rhp"; otherwise lastIndexOf returns -1 and substring throws.
    	projName = projName.substring(0, index);

		// First we have to write the manifest. This includes the category names and the orders.
		rmXML.writeStartToken("ProjectManifest");
		rmXML.writeAttribute("m_projectName", projName);
		// The manifest lists the category ids in storage order, and readXML rebuilds
		// m_categoryOrder in the same order.
		rmXML.writeAttribute("m_count", m_categoryOrder.size());

		for (int x = 0; x < m_categoryOrder.size(); x++)
		{
			// Write the Category Name
			rmXML.writeAttribute("CategoryId", (String)m_categoryOrder.elementAt(x));
		}
		
		rmXML.writeEndToken("ProjectManifest");

		// Now we write the project data.
		rmXML.writeStartToken("RanchManagerProject");
		
		// Begin the attribute definitions
		rmXML.writeAttrStart();
		rmXML.writeAttribute("m_projectName", projName);
		// This version string must match exactly what readXML and processChangesXML compare
		// against, or the data is refused.
		rmXML.writeAttribute("m_dataModelVersion", "20130119-A");
		rmXML.writeAttribute("m_targetSynchIndex", String.valueOf(((RanchManagerPresentationDetails)getInstance().getPresentationDetails()).getSynchIndex()));
		rmXML.writeAttribute("m_categoryCount", m_categoryOrder.size());
		rmXML.writeAttrEnd();

		for (int x = 0; x < m_categoryOrder.size(); x++)
		{
			// Write the Category Name
			String categoryId = m_categoryOrder.elementAt(x).toString();
			rmXML.writeStartToken("DataCategory");
			rmXML.writeAttrStart();
			rmXML.writeAttribute("m_cateogoryId", categoryId);
			rmXML.writeAttrEnd();
			// Every id in m_categoryOrder is expected to have an entry in m_dataCategories; a
			// missing one throws here.
			DataCategory dataCategory = (DataCategory)m_dataCategories.get(categoryId);
			dataCategory.writeXML(rmXML);
			rmXML.writeEndToken("DataCategory");
		}

		// End the file
		rmXML.writeEndToken("RanchManagerProject");
	}

	public void readXML(RMXMLFile rmXML) throws IOException
	{
		try {
			// First clear the existing variables out
			m_categoryOrder.removeAllElements();
			// Existing state is discarded before parsing, so a failed read leaves the model empty
			// rather than half merged.
			m_dataCategories = new Hashtable();
			m_uniqueIdIndex = new Hashtable();
			m_uniqueIdMap = new Hashtable();
			
			// Load the headers
			String attrData = rmXML.readAttributes();
				
			int numberOfCategories = Integer.valueOf(RMXMLFile.getIntAttribute(attrData, "m_categoryCount")).intValue();
			String projectFileName = RMXMLFile.getStringAttribute(attrData, "m_projectName");
			long targetSynchIndex = RMXMLFile.getLongAttribute(attrData, "m_targetSynchIndex");
			String symphonyVersion = RMXMLFile.getStringAttribute(attrData, "m_dataModelVersion");
				
			// Any other version, even an older one, is refused with error 1003.
			if (!symphonyVersion.equals("20130119-A")){
				throw new RanchManagerSystemException(1003, "Error reading data model from XML. The incoming data is not the same version. You need to update Ranch Manager before you can continue.");
			}
			
			// the project file in the local "data" directory
			File projectFile = new File("./data/" + projectFileName + ".rhp");
			// The incoming project name builds a path, so it must resolve inside ./data; names
			// such as "../x" are refused.
			if (!isInsideDirectory(new File("./data"), projectFile)){
				throw new RanchManagerSystemException(1003, "Error reading data model from XML. The project name is not valid.");
			}

			// Read Category manifest
			rmXML.readToNext("DataCategory");

			// Exactly m_categoryCount categories are read, in file order, and they replace the
			// category order.
			for (int x = 0; x < numberOfCategories; x++)
			{
				attrData = rmXML.readAttributes();
				String categoryId = RMXMLFile.getAttribute(attrData, "m_cateogoryId");
				DataCategory dataCategory = new DataCategory(categoryId, this);
				dataCategory.readXML(rmXML);
				m_dataCategories.put(categoryId, dataCategory);
				m_categoryOrder.add(categoryId);
			}

			// store the synch index and point the file name to the local project directory
			((RanchManagerPresentationDetails)getInstance().getPresentationDetails()).setSynchIndex(targetSynchIndex);
			
			// The project file name is set only after every category has been read.
			RanchManagerApplication.setProjectFileName(projectFile.getAbsolutePath());
		} catch (Throwable exc) {
			// System exceptions keep their own message; anything else is logged and wrapped as the
			// generic error 1003.
			if (exc instanceof RanchManagerSystemException)
				throw (RanchManagerSystemException)exc;
			
			LogService.error(this, exc, "readXML failed. (root cause)");
			throw new RanchManagerSystemException(1003, "Error reading data model from XML.");
		}

		rmXML.readThrough("RanchManagerProject");
		
		// OK, everything is read, now reset the presentation details
		long synchIndex = ((RanchManagerPresentationDetails)getPresentationDetails()).getSynchIndex();
		m_presentationDetails = createPresentationDetails();
		((RanchManagerPresentationDetails)getPresentationDetails()).setSynchIndex(synchIndex);
	}
	
	public void readXML(String xmlData){
	}
	
	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		// The separator is appended so that a sibling such as "./database" does not count as
		// inside "./data".
		String directoryPath = directory.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(directoryPath);
	}
	
	public boolean hasSynchChanges(long targetSynchStamp, String targetDeviceId){
		Enumeration categories = m_dataCategories.keys();
		while (categories.hasMoreElements())
		{
			DataCategory currentCategory = (DataCategory)m_dataCategories.get(categories.nextElement());
			if (currentCategory.hasSynchChanges(targetSynchStamp, targetDeviceId))
				return true;
		}
		
		// then there ain't anything coming
		return false;
	}
	
	/**
	 * Returns false, after showing an error dialog, on any failure or when a category refuses; the
	 * caller must not assume a partial write is usable.
	 */
	public boolean writeChangesXML(RMXMLFile rmXML, long targetSynchStamp, String targetDeviceId) throws IOException {
		try {
		// Now we write the project data.
		rmXML.writeStartToken("RanchManagerProject");
		
		// Begin the attribute definitions
		rmXML.writeAttrStart();
		
		// Need to make this a short name.
		String projName = RanchManagerApplication.getProjectFileName();
	
		// cut out the directories
		int index = projName.lastIndexOf("\\");
		if (index == -1)
			index = projName.lastIndexOf("/");
		
		if (index != -1)
			projName = projName.substring(index + 1);
		
		index = projName.lastIndexOf(".rhp");
		projName = projName.substring(0, index);	
		

		rmXML.writeAttribute("m_projectName", projName);
		rmXML.writeAttribute("m_dataModelVersion", "20130119-A");
		rmXML.writeAttribute("m_targetSynchIndex", ((RanchManagerPresentationDetails)getPresentationDetails()).getSynchIndex());
		// m_categoryCount gives the size of m_categoryOrder, and the receiver reads exactly that
		// many CategoryID entries, so the ids written below must number exactly that many.
		rmXML.writeAttribute("m_categoryCount", m_categoryOrder.size());

		rmXML.writeAttrEnd();

		// This is kind of nasty. Need to initiate the write in the correct order!
		Vector writeCategories = new Vector(m_categoryOrder.size(), 3);
		
		// First, need the owner!
		rmXML.writeAttribute("CategoryID", "OwnerCategory");
		writeCategories.add("OwnerCategory");
		
		// second (hey, they want the accounts)
		rmXML.writeAttribute("CategoryID", "AccountCategory");
		writeCategories.add("AccountCategory");
		
		// third (Journal)
		rmXML.writeAttribute("CategoryID", "JournalCategory");
		writeCategories.add("JournalCategory");

		// fourth
		for (int x = 0; x < m_categoryOrder.size(); x++)
		{
			String currCategory = (String)m_categoryOrder.elementAt(x);
			if (currCategory.toLowerCase().indexOf("breed") >= 0)
			{
				rmXML.writeAttribute("CategoryID", currCategory);
				writeCategories.add(currCategory);
			}
		}
		// fifth
		for (int x = 0; x < m_categoryOrder.size(); x++)
		{
			String currCategory = (String)m_categoryOrder.elementAt(x);
			if (currCategory.toLowerCase().indexOf("animal") >= 0)
			{
				rmXML.writeAttribute("CategoryID", currCategory);
				writeCategories.add(currCategory);
			}
		}
		// sixth
		rmXML.writeAttribute("CategoryID", "LocationCategory");
		writeCategories.add("LocationCategory");

		for (int x = 0; x < writeCategories.size(); x++)
		{
			String categoryId = (String)writeCategories.elementAt(x);
			DataCategory dataCategory = (DataCategory)m_dataCategories.get(categoryId);
			// A missing fixed category such as "OwnerCategory" makes get return null; the
			// resulting exception is caught below and reported.
			if (!dataCategory.writeChangesXML(rmXML, targetSynchStamp, targetDeviceId))
				return false;
		}

		rmXML.writeEndToken("RanchManagerProject");
		
		return true;
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		
		return false;
	}
	
	public boolean processChangesXML(RMXMLFile rmXML, String sourceDeviceId, String incomingObjectId) throws IOException {
		try {
			// set flag
			setTrackingChanges(false);
			
			String attrData = rmXML.readAttributes();
	
			long targetSynchIndex = RMXMLFile.getLongAttribute(attrData, "m_targetSynchIndex");
			int numberOfCategories = Integer.valueOf(RMXMLFile.getIntAttribute(attrData, "m_categoryCount")).intValue();
			String projectFileName = RMXMLFile.getStringAttribute(attrData, "m_projectName");
			
			// Ensure we are processing the same version of the data model
			String symphonyVersion = RMXMLFile.getStringAttribute(attrData, "m_dataModelVersion");
			
			// On a version mismatch nothing is applied, and the user is told how to share the full
			// project depending on whether this device is master.
			if (!symphonyVersion.equals("20130119-A"))
			{
				sendDataModelMessage("The Data Model from the incoming device is:" + symphonyVersion + " but the version on this device is: " + "20130119-A");
				if (!RanchManagerApplication.getConfigurationInfo().isMaster())
				{
					sendDataModelMessage("You will not be able to import these changes. You will need to receive the entire project from the master device by performing a \"Share Project\" on the Master, and then a \"Receive Project\" on this device.");
					sendDataModelMessage("The changes you have made on this device must be abandoned.");
				}
				else
				{
					sendDataModelMessage("You will not be able to import these changes. You will need to receive the entire project from the child device by performing a \"Share Project\" on the child, and then a \"Receive Project\" on this device.");
					sendDataModelMessage("PLEASE NOTE: If you choose to do this, you will lose any changes you have made on the master, or have recieved from other devices (prior to sending to the child).\n\nThe recommendation would be to share");
					sendDataModelMessage("The recommended course of action would be to send the entire project from the this Master device by performing a \"Share Project\" on the Master, and then a \"Receive Project\" on this device you are trying to synchronize with.");
				}
				return false;
			}
			
			// the project file in the local "data" directory (not used further here)
			File projectFile = new File("./data/" + projectFileName + ".rhp");
									
			// Read Category manifest
			String attributeData = null;
			
			// This is super subtle.
			// The incoming data needs to be processed in a specific order, so we rebuild the table in
			// the same order.  This will allow us to guarantee that the categories get processed in the proper order.
			Vector processOrder = new Vector(numberOfCategories, 3);
			// The category ids are read in the sender's order first, then processed in that order,
			// which keeps the dependency order set by writeChangesXML.
			for (int x = 0; x < numberOfCategories; x++)
			{
				attributeData = rmXML.readThrough("CategoryID");
				String categoryId = RMXMLFile.getStringAttribute(attributeData, "CategoryID");
				processOrder.add(categoryId);
			}
			
			// Now process the categories
			for (int x = 0; x < processOrder.size(); x++)
			{
				String currentCategoryId = (String)processOrder.elementAt(x);
				DataCategory currentCategory = retrieveDataCategory(currentCategoryId);
				if (!currentCategory.processChangesXML(rmXML, sourceDeviceId, incomingObjectId)){
					setTrackingChanges(true);
					return false;
				}
			}
			
			// In the off chance the XML format is tweeked, we read through the entire project
			// (we already read through the category count above)
			rmXML.readThrough("RanchManagerProject");
			
			setTrackingChanges(true);
			// The last thing we need to do is reset the synch number since these are coming from the master
			if (!RanchManagerApplication.getConfigurationInfo().isMaster())
			{
				((RanchManagerPresentationDetails)getPresentationDetails()).setSynchIndex(targetSynchIndex);
				((RanchManagerPresentationDetails)getPresentationDetails()).setMinorSynchIndex(0);
			}
			
			return true;
		} catch (Throwable exc) {
			
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		} finally {
			setTrackingChanges(true);
		}
		
		return false;
	}
	
	public void clearChangeHistory(){
		Enumeration categories = m_dataCategories.elements();
		while (categories.hasMoreElements())
			((DataCategory)categories.nextElement()).clearChangeHistory();
	}
	
	/*  Begin - DataModelMessageListener Support
	 * 
	 * oddly enough, this has become quite specific. having that in mind, we might as well just make the data model aware of
	 * the semantics of the synch process and sort out the details here.
	 */
	private static DataModelMessageListener m_messageListener = null;
	public static final void sendDataModelMessage(String message) { if (m_messageListener != null) m_messageListener.dataModelMessageReceived("     - " + message + "\n"); }
	public static final void sendDataModelWarningMessage(String message) { if (m_messageListener != null) m_messageListener.dataModelWarningMessageReceived("     - " + message + "\n"); }
	public static final void sendAttributeOverwriteMessage(String entityId, String entityName, String incomingDeviceId, String impactedDeviceId) { 
		// A blank device id stands for the master device in every message below.
		if (incomingDeviceId.trim().equals(""))
			incomingDeviceId = "Master";

		if (impactedDeviceId.trim().equals(""))
			impactedDeviceId = "Master";

		sendDataModelMessage(entityId + " value for " + entityName + " accepted from " + incomingDeviceId + " overwrites value from " + impactedDeviceId + ".");
	}
	
	public static final void sendAttributeOverwriteMessage(String entityId, String entityName, String incomingDeviceId, String impactedDeviceId, String oldVal, String newVal) { 
		if (incomingDeviceId.trim().equals(""))
			incomingDeviceId = "Master";

		if (impactedDeviceId.trim().equals(""))
			impactedDeviceId = "Master";

		sendDataModelMessage(entityId + " value for " + entityName + " accepted from " + incomingDeviceId + " overwrites value from " + impactedDeviceId + ".\n\n          Old Value: " + oldVal + "\n\n          New Value: " + newVal);
	}
	
	public static final void sendEntityDeleteOverwriteMessage(String entityId,  String incomingDeviceId, String impactedDeviceId) { 
		if (incomingDeviceId.trim().equals(""))
			incomingDeviceId = "Master";

		if (impactedDeviceId.trim().equals(""))
			impactedDeviceId = "Master";

		sendDataModelMessage(entityId + " was deleted, however a change had been made by " + impactedDeviceId + " that had not been synchronized to " + incomingDeviceId + ".");
	}
	
	public static final void sendEntityInsertConflictMessage(String entityId,  String incomingDeviceId, String impactedDeviceId) { 
		if (incomingDeviceId.trim().equals(""))
			incomingDeviceId = "Master";

		if (impactedDeviceId.trim().equals(""))
			impactedDeviceId = "Master";	
			
		sendDataModelMessage(entityId + " was overwritten with the value from " + incomingDeviceId + ", however a change had been made by " + impactedDeviceId + " that had not been synchronized to " + incomingDeviceId + "."); 
	}
	
	public static final void sendEntityUpdateConflictMessage(String entityId,  String incomingDeviceId, String impactedDeviceId) { 
		if (incomingDeviceId.trim().equals(""))
			incomingDeviceId = "Master";

		if (impactedDeviceId.trim().equals(""))
			impactedDeviceId = "Master";
			
		sendDataModelMessage(entityId + " was updated with the value from " + incomingDeviceId + ", however a change had been also been made by " + impactedDeviceId + " that had not been synchronized to " + incomingDeviceId + "."); 
	}
	
	public static final void sendEntityVersionIncomingMessage(String entityId,  String incomingDeviceId, String impactedDeviceId, String newEntityId) 
	{ 
		if (incomingDeviceId.trim().equals(""))
			incomingDeviceId = "Master";

		if (impactedDeviceId.trim().equals(""))
			impactedDeviceId = "Master";
			
		sendDataModelMessage(entityId + " was created on " + incomingDeviceId + ", however a record with the same ID was created on " + impactedDeviceId + " from a prior synchronization. The record from " + incomingDeviceId + " has been renamed to: " + newEntityId + ". You will need to manually reconcile the differences."); 
	}
	
	public static final void sendEntityVersionTargetMessage(String entityId,  String incomingDeviceId, String newEntityId) 
	{ 
		if (incomingDeviceId.trim().equals(""))
			incomingDeviceId = "Master";

			
		sendDataModelMessage(entityId + " was created on " + incomingDeviceId + ", however a record with the same ID was created on this device. The record from this device has been renamed to: " + newEntityId + ". You will need to manually reconcile the differences."); 
	}
	
	public static final void sendEntityDeleteConflictMessage(String entityId,  String incomingDeviceId) 
	{ 
		if (incomingDeviceId.trim().equals(""))
			incomingDeviceId = "Master";
			
		sendDataModelMessage(entityId + " was deleted on " + incomingDeviceId + ", however a change had been made by this device that had not been synchronized to " + incomingDeviceId + ". The record will be deleted on this device.");
	}
	
	public static final void sendSegmentStartMessage() { if (m_messageListener != null) m_messageListener.dataModelMessageReceived("------------------------------------------------------------------\nStarting Synchronization Segment\n\n"); }
	public static final void sendSegmentEndMessage() { if (m_messageListener != null) m_messageListener.dataModelMessageReceived("\nSegment Synchronization Finished.\n\n"); }
	public static final void setDataModelMessageListener(DataModelMessageListener messageListener) {  m_messageListener = messageListener; }
	//  End - DataModelMessageListener Support
	
	// next unique id, seeded with the current time
	private static long m_nextUniqueID = new GregorianCalendar().getTimeInMillis();
}
