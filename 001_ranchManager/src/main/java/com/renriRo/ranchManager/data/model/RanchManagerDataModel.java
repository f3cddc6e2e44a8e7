/*
 * Holds the ranch project's data categories as one shared model and moves them to and from
 * RMXMLFile streams, both as full project snapshots and as synchronization change sets between
 * devices. getInstance builds the single instance and seeds its device id and master flag from the
 * configuration. writeXML and readXML save and load every category. writeChangesXML,
 * processChangesXML and the resubmit methods exchange per-category changes in a fixed category
 * order. A failing category's resubmit records are collected in m_resubmitTable for later
 * inspection. The static send methods format progress and conflict text for one shared message
 * listener and do nothing while none is set.
 */
package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Singleton model: the constructor is private, so instances come only from getInstance, and the
 * static helpers act on that one instance.
 */
public class RanchManagerDataModel extends DataModel {

    private RanchManagerDataModel() {
    }

    /**
     * Creates the instance on first use inside a class-level lock, with a second null check so two
     * racing threads cannot both construct it. Device id and master flag are copied from the
     * configuration only at creation; later changes must go through updateSynchSatus.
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
        return(m_instance);
    }

    /**
     * Has no effect before getInstance has run; in that case the values are taken from the
     * configuration when the instance is first created.
     */
    public static void updateSynchSatus(String deviceId, boolean isMaster) {
    	if (m_instance != null) {
            m_instance.setDeviceId(deviceId);
            m_instance.setIsMaster(isMaster);
    	}
    }
    
    /**
    * @see DataModel#createPresentationDetails
    */
    public PresentationDetails createPresentationDetails() {
        // readXML calls this to replace the presentation details with a fresh object after a load,
        // carrying only the synch index over.
        return(new RanchManagerPresentationDetails());
    }

    /**
    * Version of the presentation details format used by the application.
    **/
    public static final long getPresentationDetailsVersion() {
        return(8L);
    }
    
    public static final long getConfigurationInfoVersion() {
    	return(11L);
    }
    
    public static final long getPocketConfigurationInfoVersion() {
    	return(2L);
    }
    
    /**
    * Returns the next id from a counter that starts at the time the class was loaded.
    **/
    @Deprecated
    public static final synchronized long getNextUniqueId() {
        // Reads and increments in one synchronized method, so concurrent callers never get the
        // same value; the counter is seeded from the clock when the class is loaded.
        long next = m_nextUniqueID;
        m_nextUniqueID++;
        return(next);
    }

    /**
     * Caches one generated id per pair under the key "subCategory - uniqueId". For example, the
     * first call with ("SCAT_NOTES", 42) stores getNextSubCategoryId's result under "SCAT_NOTES -
     * 42", and later calls with that pair return the stored value. readXML empties the cache.
     */
    public String getMappedSubCategoryId(String subCategory, long uniqueId) {
    	String value = (String)m_uniqueIdMap.get(subCategory+" - "+uniqueId);
    	if (value != null) {
    		return(value);
    	}
    	String result = getNextSubCategoryId(subCategory);
    	m_uniqueIdMap.put(subCategory+" - "+uniqueId, result);
    	return(result);
    }
    
	public Vector<String> getOrderedCategories() {
		// Registered categories in this order: animal, owner, breed, then all others
    	Vector<String> result = new Vector<String>(m_categoryOrder.size());
        Vector registeredCategories = RanchManagerApplication.getConfigurationInfo().getRegistrationCategories();
		for (int j = 0; j < m_categoryOrder.size(); j++) {
			if (((String)m_categoryOrder.elementAt(j)).toLowerCase().indexOf("animal") >= 0) {
				String currentCategory = (String)m_categoryOrder.elementAt(j);
				for (int k = 0; k < registeredCategories.size(); k++) {
					// The break stops a category registered more than once from being added twice
					// in the same pass.
					if (currentCategory.equals(((RanchManagerCategory)registeredCategories.elementAt(k)).getCategoryId())) {
						result.add((String)m_categoryOrder.elementAt(j));
						break;
					}
				}
			}
		}
		for (int j = 0; j < m_categoryOrder.size(); j++) {
			if (((String)m_categoryOrder.elementAt(j)).toLowerCase().indexOf("owner") >= 0) {
				String currentCategory = (String)m_categoryOrder.elementAt(j);
				for (int k = 0; k < registeredCategories.size(); k++) {
					if (currentCategory.equals(((RanchManagerCategory)registeredCategories.elementAt(k)).getCategoryId())) {
						result.add((String)m_categoryOrder.elementAt(j));
						break;
					}
				}
			}
		}
		for (int j = 0; j < m_categoryOrder.size(); j++) {
			if (((String)m_categoryOrder.elementAt(j)).toLowerCase().indexOf("breed") >= 0) {
				String currentCategory = (String)m_categoryOrder.elementAt(j);
				for (int k = 0; k < registeredCategories.size(); k++) {
					if (currentCategory.equals(((RanchManagerCategory)registeredCategories.elementAt(k)).getCategoryId())) {
						result.add((String)m_categoryOrder.elementAt(j));
						break;
					}
				}
			}
		}
		// The last pass keeps m_categoryOrder's relative order for every id containing none of the
		// three words.
		for (int j = 0; j < m_categoryOrder.size(); j++) {
			if (((String)m_categoryOrder.elementAt(j)).toLowerCase().indexOf("animal") < 0 
					&& ((String)m_categoryOrder.elementAt(j)).toLowerCase().indexOf("breed") < 0
					&& ((String)m_categoryOrder.elementAt(j)).toLowerCase().indexOf("owner") < 0) {
				String currentCategory = (String)m_categoryOrder.elementAt(j);
				for (int k = 0; k < registeredCategories.size(); k++) {
					if (currentCategory.equals(((RanchManagerCategory)registeredCategories.elementAt(k)).getCategoryId())) {
						result.add((String)m_categoryOrder.elementAt(j));
						break;
					}
				}
			}
		}
		return(result);
	}
	
    /**
     * Sub-category identifiers; the value of each constant is its own name.
     */
    public static final String SCAT_ANIMAL_EVENTS  			 		= "SCAT_ANIMAL_EVENTS";
    public static final String SCAT_ANIMAL_GESTATION      			= "SCAT_ANIMAL_GESTATION";
    public static final String SCAT_ANIMAL_EID               		= "SCAT_ANIMAL_EID";
	public static final String SCAT_FEED_RECORDS					= "SCAT_FEED_RECORDS";
    public static final String SCAT_ANIMAL_IMAGE_REF                = "SCAT_ANIMAL_IMAGE_REF";
    public static final String SCAT_ANIMAL_LACTATION                = "SCAT_ANIMAL_LACTATION";
    public static final String SCAT_ANIMAL_MILK	                 	= "SCAT_ANIMAL_MILK";
    public static final String SCAT_ANIMAL_MILK_TEST                = "SCAT_ANIMAL_MILK_TEST";
    public static final String SCAT_NOTES                          	= "SCAT_NOTES";
    public static final String SCAT_FENCED_LOCATION					= "SCAT_FENCED_LOCATION";
    public static final String SCAT_FENCED_LOCATION_EVENTS			= "SCAT_FENCED_LOCATION_EVENTS";
    public static final String SCAT_LOCATION_RESIDENTS	     		= "SCAT_LOCATION_RESIDENTS";
    public static final String SCAT_ACCOUNT_ENTRIES	     			= "SCAT_ACCOUNT_ENTRIES";
    // Inventory Categories
    public static final String SCAT_STORAGE_LOCATIONS				= "SCAT_STORAGE_LOCATIONS";
    public static final String SCAT_STORAGE_LOCATION_EVENTS		= "SCAT_STORAGE_LOCATION_EVENTS";
    public static final String SCAT_FIELDS               			= "SCAT_FIELDS";
    public static final String SCAT_MAPS              				= "SCAT_MAPS";
    public static final String SCAT_INVENTORY_TRANSACTION			= "SCAT_INVENTORY_TRANSACTION";
    public static final String SCAT_INVENTORY          				= "SCAT_INVENTORY";
    // Default
    public static final String SCAT_MISC							= "SCAT_MISC";
    
 	/**
 	 * Writes a ProjectManifest block listing the ordered category ids, then a RanchManagerProject
 	 * block with one DataCategory element per id. The order comes from getOrderedCategories, so
 	 * only registered categories are saved.
 	 */
 	public void writeXML(RMXMLFile file) throws IOException {
		String projectPath = RanchManagerApplication.getProjectFileName();
		// Either separator may occur, so the later of the two marks where the file name starts.
		// For example, "C:\data/farm.rhp" yields "farm.rhp" and then "farm".
		int index = projectPath.lastIndexOf("\\");
		int otherIndex = projectPath.lastIndexOf("/");
		index = (otherIndex > index ? otherIndex : index);
		String projectName = (index == -1 ? projectPath : projectPath.substring(index+1));
    	// The project file name must end in ".rhp": without it lastIndexOf returns -1 and
    	// substring(0,-1) throws.
    	index = projectName.lastIndexOf(".rhp");
    	projectName = projectName.substring(0,index);

    	file.writeStartToken("ProjectManifest");
        file.writeAttribute("m_projectName",projectName);
        Vector<String> orderedCategories = getOrderedCategories();
        file.writeAttribute("m_count",orderedCategories.size());
        for (int i = 0; i < orderedCategories.size(); i++) {
        	file.writeAttribute("CategoryId",orderedCategories.elementAt(i));
        }
    	file.writeEndToken("ProjectManifest");
    	
    	// Write the important information
        file.writeStartToken("RanchManagerProject");
        file.writeAttrStart();
        file.writeAttribute("m_projectName",projectName);
        file.writeAttribute("m_dataModelVersion","20130119-A");
        // The synch index is read through getInstance(), which is this same object when the model
        // came from the singleton.
        file.writeAttribute("m_targetSynchIndex",String.valueOf(((RanchManagerPresentationDetails)(RanchManagerDataModel.getInstance().getPresentationDetails())).getSynchIndex()));
        file.writeAttribute("m_categoryCount",orderedCategories.size());
        file.writeAttrEnd();
        for (int i = 0; i < orderedCategories.size(); i++) {
        	String categoryId = orderedCategories.elementAt(i).toString();
            file.writeStartToken("DataCategory");
            file.writeAttrStart();
            file.writeAttribute("m_cateogoryId",categoryId);
            file.writeAttrEnd();
            // Each category serializes its own body inside the DataCategory element that this
            // method opens and closes.
            DataCategory category = (DataCategory)m_dataCategories.get(categoryId);
            category.writeXML(file);
            file.writeEndToken("DataCategory");
        }
        file.writeEndToken("RanchManagerProject");
	}

	/**
	 * Clears all categories and id maps before reading, so a load that fails part way leaves the
	 * model without the old data. Expects the stream positioned at the RanchManagerProject
	 * attributes.
	 */
	public void readXML(RMXMLFile file) throws IOException {
		try {
			m_categoryOrder.removeAllElements();
	        m_dataCategories = new Hashtable<>();
	        m_uniqueIdIndex = new Hashtable<>();
	        m_uniqueIdMap = new Hashtable<>();
	        
	        String attributes = file.readAttributes();
	        int numberOfCategories = RMXMLFile.getIntAttribute(attributes,"m_categoryCount");
	        String projectName = RMXMLFile.getStringAttribute(attributes,"m_projectName");
	        long synchStamp = RMXMLFile.getLongAttribute(attributes,"m_targetSynchIndex");
	        String dataModelVersion = RMXMLFile.getStringAttribute(attributes,"m_dataModelVersion");
	
	        // The version string must match exactly; the resulting system exception is passed
	        // through the catch unchanged.
	        if (!dataModelVersion.equals("20130119-A")) {
	            throw(new RanchManagerSystemException(1003, "Error reading data model from XML. The incoming data is not the same version. You need to update Ranch Manager before you can continue."));        	
	        }
	        
	        // Checked before any category is read, so a bad project name aborts the load early.
	        File projectFile = resolveProjectFile(projectName);
	        // Skips the ProjectManifest that writeXML emits, then reads exactly m_categoryCount
	        // categories, keeping the order they appear in the file.
	        file.readToNext("DataCategory");
	        
	        for (int i = 0; i < numberOfCategories; i++) {
	            attributes = file.readAttributes();
	            String categoryId = RMXMLFile.getAttribute(attributes,"m_cateogoryId");
	            DataCategory category = new DataCategory(categoryId,this);
	            
	            category.readXML(file);
	            m_dataCategories.put(categoryId,category);
	            m_categoryOrder.add(categoryId);
	        }
	
	        ((RanchManagerPresentationDetails)(RanchManagerDataModel.getInstance().getPresentationDetails())).setSynchIndex(synchStamp);
	        // Both the synch index and the project file name are set only after every category has
	        // been read successfully.
	        RanchManagerApplication.setProjectFileName(projectFile.getAbsolutePath());
		}
		catch(Throwable t) {
			// Exceptions this class raised keep their specific message; anything else is logged
			// with its root cause and replaced by a generic read error.
			if (t instanceof RanchManagerSystemException) {
				throw((RanchManagerSystemException)t);
			}
			LogService.error(this,t,"readXML failed. (root cause)");
			throw(new RanchManagerSystemException(1003, "Error reading data model from XML."));        	
		}
        // Runs outside the try, so an IOException while skipping to the end token reaches the
        // caller unwrapped.
        file.readThrough("RanchManagerProject");
        
        // Replacing the presentation details resets everything in them except the synch index,
        // which is saved first and restored afterwards.
        long synchIndex = ((RanchManagerPresentationDetails)getPresentationDetails()).getSynchIndex();
        m_presentationDetails = createPresentationDetails();
        ((RanchManagerPresentationDetails)getPresentationDetails()).setSynchIndex(synchIndex);
	}

	public void readXML(String data) {
	}

	/**
	 * Accepts the name only if the canonical parent of "<name>.rhp" is the canonical open-data
	 * folder. For example, "farm" passes, while "../farm" or "sub/farm" has a different parent and
	 * is rejected.
	 */
	private static File resolveProjectFile(String projectName) throws IOException {
		File baseFolder = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER+File.separator).getCanonicalFile();
		File projectFile = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER+File.separator+projectName+".rhp");
		File parent = projectFile.getCanonicalFile().getParentFile();
		if (parent == null || !parent.equals(baseFolder)) {
			throw(new RanchManagerSystemException(1003, "Error reading data model from XML. The project name is not valid."));
		}
		return(projectFile);
	}
	
	/**
	 * Returns at the first category that reports changes since synchStamp for targetDevice;
	 * Hashtable enumeration order does not affect the result.
	 */
	public boolean hasSynchChanges(long synchStamp, String targetDevice) {
        Enumeration keys = m_dataCategories.keys();
        while(keys.hasMoreElements()) {
        	DataCategory category = (DataCategory)m_dataCategories.get(keys.nextElement());
        	if (category.hasSynchChanges(synchStamp, targetDevice)) {
        		return(true);
        	}
        }
        return(false);
	}
	
	/**
	 * Lists category ids in a fixed order (OwnerCategory, AccountCategory, JournalCategory, every
	 * id containing "breed", every id containing "animal", LocationCategory), then lets each
	 * category write its resubmit data in that same order. Returns false at the first category
	 * that fails, leaving the end token unwritten; exceptions are shown in an error dialog.
	 */
	public boolean resubmitChangesXML(RMXMLFile file) {
		boolean changes = false;
		try {
			file.writeStartToken("RanchManagerProject");
	        file.writeAttrStart();
			String projectPath = RanchManagerApplication.getProjectFileName();
			int index = projectPath.lastIndexOf("\\");
			int otherIndex = projectPath.lastIndexOf("/");
			index = (otherIndex > index ? otherIndex : index);
			String projectName = (index == -1 ? projectPath : projectPath.substring(index+1));
			index = projectName.lastIndexOf(".rhp");
			projectName = projectName.substring(0,index);
	        file.writeAttribute("m_projectName",projectName);
	        file.writeAttribute("m_categoryCount",m_categoryOrder.size());
	        file.writeAttrEnd();

			Vector<String> orderedCategories = new Vector<String>(m_categoryOrder.size(),3);
	        // processChangesXML reads these "CategoryID" attributes first and then processes the
	        // category bodies in the listed order, so the id list and the body loop must stay in
	        // step.
	        file.writeAttribute("CategoryID","OwnerCategory");
	        orderedCategories.add("OwnerCategory");
	        file.writeAttribute("CategoryID","AccountCategory");
	        orderedCategories.add("AccountCategory");
	        file.writeAttribute("CategoryID","JournalCategory");
	        orderedCategories.add("JournalCategory");
	        
	        // Now we will write the breed categories after the other predefined categories
	        for (int i = 0; i < m_categoryOrder.size(); i++) {
	        	String catId = (String)m_categoryOrder.elementAt(i);
	        	if (catId.toLowerCase().indexOf("breed") >= 0) {
	    	        file.writeAttribute("CategoryID",catId);
	    	        orderedCategories.add(catId);
	        	}
	        }
	        // Now we will write the animal categories
	        for (int i = 0; i < m_categoryOrder.size(); i++) {
	        	String catId = (String)m_categoryOrder.elementAt(i);
	        	if (catId.toLowerCase().indexOf("animal") >= 0) {
	    	        file.writeAttribute("CategoryID",catId);
	    	        orderedCategories.add(catId);
	        	}
	        }
	        // Now we will write the location categories
	        file.writeAttribute("CategoryID","LocationCategory");
	        orderedCategories.add("LocationCategory");

	        for (int i = 0; i < orderedCategories.size(); i++) {
	        	String categoryId = orderedCategories.elementAt(i);
		        DataCategory category = (DataCategory)m_dataCategories.get(categoryId);
	    		if (!category.resubmitChangesXML(file)) return(false);
	        }
	        file.writeEndToken("RanchManagerProject");
	        return(true);
		}
		catch(Throwable t) {
			RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
		}
		return(false);
	}
	
	/**
	* This method is used to resubmit changes that are made to the original synch device. 
	**/
	public boolean processDirectRequest(String projectName, RMXMLFile output) {
		try {
	        output.writeAttribute("m_projectName",projectName);
	        output.writeAttribute("m_dataModelVersion","20130119-A");
			output.writeAttribute("m_targetSynchIndex",((RanchManagerPresentationDetails) getPresentationDetails()).getSynchIndex());
	        output.writeAttribute("m_categoryCount",m_categoryOrder.size());
	        output.writeAttrEnd();
			Vector<String> orderedCategories = new Vector<String>(m_categoryOrder.size(),3);
	        output.writeAttribute("CategoryID","OwnerCategory");
	        orderedCategories.add("OwnerCategory");
	        output.writeAttribute("CategoryID","AccountCategory");
	        orderedCategories.add("AccountCategory");
	        output.writeAttribute("CategoryID","JournalCategory");
	        orderedCategories.add("JournalCategory");
	        
	        // Now we will write the breed categories after the other predefined categories
	        for (int i = 0; i < m_categoryOrder.size(); i++) {
	        	String catId = (String)m_categoryOrder.elementAt(i);
	        	if (catId.toLowerCase().indexOf("breed") >= 0) {
	    	        output.writeAttribute("CategoryID",catId);
	    	        orderedCategories.add(catId);
	        	}
	        }
	        // Now we will write the animal categories
	        for (int i = 0; i < m_categoryOrder.size(); i++) {
	        	String catId = (String)m_categoryOrder.elementAt(i);
	        	if (catId.toLowerCase().indexOf("animal") >= 0) {
	    	        output.writeAttribute("CategoryID",catId);
	    	        orderedCategories.add(catId);
	        	}
	        }
	        // Now we will write the location categories
	        output.writeAttribute("CategoryID","LocationCategory");
	        orderedCategories.add("LocationCategory");

	        for (int i = 0; i < orderedCategories.size(); i++) {
	        	String categoryId = orderedCategories.elementAt(i);
		        DataCategory category = (DataCategory)m_dataCategories.get(categoryId);
	    		// A false from any category ends the request at once, with the end token
	    		// unwritten.
	    		if (!category.processDirectResubmitRequest(output)) return(false);
	        }
	        output.writeEndToken("RanchManagerProject");
	        return(true);
		}
		catch(Throwable t) {
			RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
		}
		finally {
			setTrackingChanges(true);
		}
		return(false);
	}
	
	/**
	* This method is used to resubmit changes that are made on the original synch device after the projects have
	* directly been synchronized. The input will be processed by the target device, and then the transactions 
	* will be written to the output stream.
	**/
	public boolean processResubmitRequest(RMXMLFile input, RMXMLFile output) {
		// Only the project name is taken from the input; version and synch index in the reply are
		// this device's own. Categories consume the input sequentially in the fixed order below,
		// so the sender's category bodies must appear in that order.
		try {
	        String attributes = input.readAttributes();
	        String projectName = RMXMLFile.getStringAttribute(attributes,"m_projectName");
	        output.writeAttribute("m_projectName",projectName);
	        output.writeAttribute("m_dataModelVersion","20130119-A");
			output.writeAttribute("m_targetSynchIndex",((RanchManagerPresentationDetails) getPresentationDetails()).getSynchIndex());
	        output.writeAttribute("m_categoryCount",m_categoryOrder.size());
	        output.writeAttrEnd();
			Vector<String> orderedCategories = new Vector<String>(m_categoryOrder.size(),3);
	        output.writeAttribute("CategoryID","OwnerCategory");
	        orderedCategories.add("OwnerCategory");
	        output.writeAttribute("CategoryID","AccountCategory");
	        orderedCategories.add("AccountCategory");
	        output.writeAttribute("CategoryID","JournalCategory");
	        orderedCategories.add("JournalCategory");
	        
	        // Now we will write the breed categories after the other predefined categories
	        for (int i = 0; i < m_categoryOrder.size(); i++) {
	        	String catId = (String)m_categoryOrder.elementAt(i);
	        	if (catId.toLowerCase().indexOf("breed") >= 0) {
	    	        output.writeAttribute("CategoryID",catId);
	    	        orderedCategories.add(catId);
	        	}
	        }
	        // Now we will write the animal categories
	        for (int i = 0; i < m_categoryOrder.size(); i++) {
	        	String catId = (String)m_categoryOrder.elementAt(i);
	        	if (catId.toLowerCase().indexOf("animal") >= 0) {
	    	        output.writeAttribute("CategoryID",catId);
	    	        orderedCategories.add(catId);
	        	}
	        }
	        // Now we will write the location categories
	        output.writeAttribute("CategoryID","LocationCategory");
	        orderedCategories.add("LocationCategory");

	        for (int i = 0; i < orderedCategories.size(); i++) {
	        	String categoryId = orderedCategories.elementAt(i);
		        DataCategory category = (DataCategory)m_dataCategories.get(categoryId);
	    		// Each category reads its own part of the input and writes its transactions to the
	    		// output before the next category runs.
	    		if (!category.processResubmitRequest(input,output)) return(false);
	        }
	        output.writeEndToken("RanchManagerProject");
	        // Consumed only after every category succeeds; on an early false the input stays
	        // partly read.
	        input.readThrough("RanchManagerProject");
	        return(true);
		}
		catch(Throwable t) {
			RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
		}
		finally {
			setTrackingChanges(true);
		}
		return(false);
	}
	
	/**
	 * Emits one change set for targetDevice covering everything after synchStamp: header
	 * attributes, the fixed-order CategoryID list, then each category's changes. Returns false,
	 * after showing an error dialog, when a category fails or anything throws.
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		boolean changes = false;
		try {
			file.writeStartToken("RanchManagerProject");
	        file.writeAttrStart();
			String projectPath = RanchManagerApplication.getProjectFileName();
			int index = projectPath.lastIndexOf("\\");
			int otherIndex = projectPath.lastIndexOf("/");
			index = (otherIndex > index ? otherIndex : index);
			String projectName = (index == -1 ? projectPath : projectPath.substring(index+1));
			index = projectName.lastIndexOf(".rhp");
			projectName = projectName.substring(0,index);
	        file.writeAttribute("m_projectName",projectName);
	        file.writeAttribute("m_dataModelVersion","20130119-A");
	        file.writeAttribute("m_targetSynchIndex",((RanchManagerPresentationDetails) getPresentationDetails()).getSynchIndex());
	        file.writeAttribute("m_categoryCount",m_categoryOrder.size());
	        file.writeAttrEnd();
			Vector<String> orderedCategories = new Vector<String>(m_categoryOrder.size(),3);
	        file.writeAttribute("CategoryID","OwnerCategory");
	        orderedCategories.add("OwnerCategory");
	        file.writeAttribute("CategoryID","AccountCategory");
	        orderedCategories.add("AccountCategory");
	        file.writeAttribute("CategoryID","JournalCategory");
	        orderedCategories.add("JournalCategory");
	        
	        // Now we will write the breed categories after the other predefined categories
	        for (int i = 0; i < m_categoryOrder.size(); i++) {
	        	String catId = (String)m_categoryOrder.elementAt(i);
	        	if (catId.toLowerCase().indexOf("breed") >= 0) {
	    	        file.writeAttribute("CategoryID",catId);
	    	        orderedCategories.add(catId);
	        	}
	        }
	        // Now we will write the animal categories
	        for (int i = 0; i < m_categoryOrder.size(); i++) {
	        	String catId = (String)m_categoryOrder.elementAt(i);
	        	if (catId.toLowerCase().indexOf("animal") >= 0) {
	    	        file.writeAttribute("CategoryID",catId);
	    	        orderedCategories.add(catId);
	        	}
	        }
	        // Now we will write the location categories
	        file.writeAttribute("CategoryID","LocationCategory");
	        orderedCategories.add("LocationCategory");

	        for (int i = 0; i < orderedCategories.size(); i++) {
	        	String categoryId = orderedCategories.elementAt(i);
		        DataCategory category = (DataCategory)m_dataCategories.get(categoryId);
	    		if (!category.writeChangesXML(file, synchStamp, targetDevice)) return(false);
	        }
	        file.writeEndToken("RanchManagerProject");
	        return(true);
		}
		catch(Throwable t) {
			RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
		}
		return(false);
	}
	
	/**
	 * Convenience form that applies ordinary changes rather than resubmitted ones.
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		return(processChangesXML(file, incomingDevice, incomingObjectId, false));
	}
 
	/**
	 * Clears each category's resubmit list and then the model-level table. The table is cleared
	 * even if the category loop throws.
	 */
	public void clearResubmitRecordsDirect() {
		try {
	        Enumeration<String> categoryIds = RanchManagerDataModel.getInstance().getCategoryIDs();
	        while(categoryIds.hasMoreElements()) {
	        	DataCategory currentCategory = retrieveDataCategory(categoryIds.nextElement());
	    		if (currentCategory.hasResubmitRecords()) {
	    			currentCategory.getResubmitRecords().clear();
	    		}
			}
		}
		catch(Throwable t) {
			RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
		}
		m_resubmitTable.clear();
	}
	
	/**
	 * Adds each category's resubmit records to m_resubmitTable without clearing it first, so the
	 * result is also true if entries remained from an earlier processChangesXML. Returns false if
	 * the scan throws.
	 */
	public boolean hasResubmitRecordsDirect() {
		try {
	        Enumeration<String> categoryIds = RanchManagerDataModel.getInstance().getCategoryIDs();
	        while(categoryIds.hasMoreElements()) {
	        	DataCategory currentCategory = retrieveDataCategory(categoryIds.nextElement());
	    		if (currentCategory.hasResubmitRecords()) {
	    			m_resubmitTable.put(currentCategory.getCategoryId(), currentCategory.getResubmitRecords());
	    		}
			}
		}
		catch(Throwable t) {
			RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
			return(false);
		}
		return(hasResubmitRecords());
	}
	
	/**
	 * Change tracking is switched off while incoming data is applied and switched back on along
	 * every exit path through the finally block. Reads the header, checks the version, reads the
	 * CategoryID list, then hands each listed category the stream in that order.
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId, boolean processingResubmit) throws IOException {
		try {
			setTrackingChanges(false);
	        String attributes = file.readAttributes();
	        long targetSynchStamp = RMXMLFile.getLongAttribute(attributes,"m_targetSynchIndex");
	        int numberOfCategories = RMXMLFile.getIntAttribute(attributes,"m_categoryCount");
	        String projectName = RMXMLFile.getStringAttribute(attributes,"m_projectName");
	        String dataModelVersion = RMXMLFile.getStringAttribute(attributes,"m_dataModelVersion");
	        // On a version mismatch only explanatory messages are sent, with different advice for
	        // a master and a child device, and false is returned before any category is read.
	        if (!dataModelVersion.equals("20130119-A")) {
	        	sendDataModelMessage("The Data Model from the incoming device is:"+dataModelVersion+" but the version on this device is: "+"20130119-A");
	        	if (!RanchManagerApplication.getConfigurationInfo().isMaster()) {
		            sendDataModelMessage("You will not be able to import these changes. You will need to receive the entire project from the master device by performing a \"Share Project\" on the Master, and then a \"Receive Project\" on this device.");
		            sendDataModelMessage("The changes you have made on this device must be abandoned.");
	        	}
	        	else {
		            sendDataModelMessage("You will not be able to import these changes. You will need to receive the entire project from the child device by performing a \"Share Project\" on the child, and then a \"Receive Project\" on this device.");
		            sendDataModelMessage("PLEASE NOTE: If you choose to do this, you will lose any changes you have made on the master, or have recieved from other devices (prior to sending to the child).\n\nThe recommendation would be to share");
		            sendDataModelMessage("The recommended course of action would be to send the entire project from the this Master device by performing a \"Share Project\" on the Master, and then a \"Receive Project\" on this device you are trying to synchronize with.");
	        	}
				return(false);
	        }
	        File projectFile = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER+File.separator+projectName+".rhp");
	        // Need to read the changes...
	        Vector<String> orderedCategories = new Vector<String>(numberOfCategories,3);
	        // Reads exactly m_categoryCount CategoryID entries; the senders in this class list
	        // them in the same order as the category bodies that follow.
	        for (int i = 0; i < numberOfCategories; i++) {
	            String categoryIDData = file.readThrough("CategoryID");
	            orderedCategories.add(RMXMLFile.getStringAttribute(categoryIDData, "CategoryID"));
	        }

			// Clear the resubmit hash table
			m_resubmitTable.clear();
	        
	        for (int i = 0; i < orderedCategories.size(); i++) {
		        DataCategory currentCategory = retrieveDataCategory(orderedCategories.elementAt(i));
	        	if (processingResubmit) {
		    		// On the first failing category its resubmit records are kept in
		    		// m_resubmitTable and processing stops; later categories are left unread.
		    		if (!currentCategory.processResubmitXML(file, incomingDevice, incomingObjectId)) {
		    			// Add the resubmit table to the data model
		    			if (currentCategory.hasResubmitRecords()) {
		    				m_resubmitTable.put(currentCategory.getCategoryId(), currentCategory.getResubmitRecords());
		    			}
		    			setTrackingChanges(true);
		    			return(false);
		    		}
	        	}
	        	else {
		    		if (!currentCategory.processChangesXML(file, incomingDevice, incomingObjectId)) {
		    			// Add the resubmit table to the data model
		    			if (currentCategory.hasResubmitRecords()) {
		    				m_resubmitTable.put(currentCategory.getCategoryId(), currentCategory.getResubmitRecords());
		    			}
		    			setTrackingChanges(true);
		    			return(false);
		    		}
	        	}
	        }
	        
	        file.readThrough("RanchManagerProject");
	        setTrackingChanges(true);
	        // Only a child device adopts the sender's synch index and resets its minor index to 0;
	        // a master keeps its own counters.
	        if (!RanchManagerApplication.getConfigurationInfo().isMaster()) {
		        ((RanchManagerPresentationDetails) getPresentationDetails()).setSynchIndex(targetSynchStamp);
		        ((RanchManagerPresentationDetails) getPresentationDetails()).setMinorSynchIndex(0L);
	        }
	        return(true);
		}
		catch(Throwable t) {
			RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
		}
		finally {
			setTrackingChanges(true);
		}
        return(false);
	}

	/**
	 * True exactly when some category's resubmit records have been added to the table.
	 */
	public boolean hasResubmitRecords() {
		if (m_resubmitTable.size() > 0) {
			return(true);
		}
		return(false);
	}
	
	public ArrayList<String> getResubmitRecords(String categoryId) {
		// Returns null for a category id with no entry in the table.
		return(m_resubmitTable.get(categoryId));
	}
	
	public void clearChangeHistory() {
		// Delegates to every loaded category; there is no model-level history to clear.
		Enumeration categories = m_dataCategories.elements();
		while(categories.hasMoreElements()) {
			DataCategory currentCategory = (DataCategory)categories.nextElement();
			currentCategory.clearChangeHistory();
		}
	}
	
	/**
	 * Every message is indented with "     - " and ends with a newline; without a listener it is
	 * dropped.
	 */
	public final static void sendDataModelMessage(String value) {
		if (m_messageListener != null) {
			m_messageListener.dataModelMessageReceived("     - "+value+"\n");
		}
	}

	public final static void sendDataModelWarningMessage(String value) {
		if (m_messageListener != null) {
			m_messageListener.dataModelWarningMessageReceived("     - "+value+"\n");
		}
	}

	/**
	 * A blank device id, after trimming, is reported as "Master"; for example, incomingDevice "  "
	 * becomes "Master". A null id makes trim throw, so callers must pass non-null strings.
	 */
	public final static void sendAttributeOverwriteMessage(String objectId, String attributeName, String incomingDevice, String impactedDeviceId) {
		if (incomingDevice.trim().equals("")) incomingDevice = "Master";
		if (impactedDeviceId.trim().equals("")) impactedDeviceId = "Master";
		sendDataModelMessage(objectId + " value for "+attributeName+" accepted from "+incomingDevice + " overwrites value from "+impactedDeviceId+".");
	}

	public final static void sendAttributeOverwriteMessage(String objectId, String attributeName, String incomingDevice, String impactedDeviceId, String oldValue, String newValue) {
		if (incomingDevice.trim().equals("")) incomingDevice = "Master";
		if (impactedDeviceId.trim().equals("")) impactedDeviceId = "Master";
		sendDataModelMessage(objectId + " value for "+attributeName+" accepted from "+incomingDevice + " overwrites value from "+impactedDeviceId+"." +
				"\n\n          Old Value: "+oldValue + "\n\n          New Value: "+newValue);
	}

	public final static void sendEntityDeleteOverwriteMessage(String objectId, String incomingDevice, String impactedDeviceId) {
		if (incomingDevice.trim().equals("")) incomingDevice = "Master";
		if (impactedDeviceId.trim().equals("")) impactedDeviceId = "Master";
		sendDataModelMessage(objectId + " was deleted, however a change had been made by "+impactedDeviceId+" that had not been synchronized to "+incomingDevice+".");
	}

	public final static void sendEntityInsertConflictMessage(String objectId, String incomingDevice, String impactedDeviceId) {
		if (incomingDevice.trim().equals("")) incomingDevice = "Master";
		if (impactedDeviceId.trim().equals("")) impactedDeviceId = "Master";
		sendDataModelMessage(objectId + " was overwritten with the value from "+ incomingDevice+", however a change had been made by "+impactedDeviceId+" that had not been synchronized to "+incomingDevice+".");
	}

	public final static void sendEntityUpdateConflictMessage(String objectId, String incomingDevice, String impactedDeviceId) {
		if (incomingDevice.trim().equals("")) incomingDevice = "Master";
		if (impactedDeviceId.trim().equals("")) impactedDeviceId = "Master";
		sendDataModelMessage(objectId + " was updated with the value from "+incomingDevice + ", however a change had been also been made by "+impactedDeviceId +" that had not been synchronized to "+incomingDevice+".");
	}

	public final static void sendEntityVersionIncomingMessage(String objectId, String incomingDevice, String impactedDeviceId, String newDisplayName) {
		if (incomingDevice.trim().equals("")) incomingDevice = "Master";
		if (impactedDeviceId.trim().equals("")) impactedDeviceId = "Master";
		sendDataModelMessage(objectId + " was created on "+incomingDevice+", however a record with the same ID was created on "+impactedDeviceId+" from a prior synchronization. The record from "+incomingDevice+" has been renamed to: "+newDisplayName+". You will need to manually reconcile the differences.");
	}

	/**
	 * Only the incoming device is substituted, because the other side of this conflict is always
	 * described as this device.
	 */
	public final static void sendEntityVersionTargetMessage(String objectId, String incomingDevice, String newDisplayName) {
		if (incomingDevice.trim().equals("")) incomingDevice = "Master";
		sendDataModelMessage(objectId + " was created on "+incomingDevice+", however a record with the same ID was created on this device. The record from this device has been renamed to: "+newDisplayName+". You will need to manually reconcile the differences.");
	}

	public final static void sendEntityDeleteConflictMessage(String objectId, String incomingDevice) {
		if (incomingDevice.trim().equals("")) incomingDevice = "Master";
		sendDataModelMessage(objectId + " was deleted on "+incomingDevice+", however a change had been made by this device that had not been synchronized to "+incomingDevice+". The record will be deleted on this device.");
	}

	/**
	 * Start and end markers bypass sendDataModelMessage, so they carry no indent prefix.
	 */
	public final static void sendSegmentStartMessage() {
		if (m_messageListener != null) {
			m_messageListener.dataModelMessageReceived("------------------------------------------------------------------\nStarting Synchronization Segment\n\n");
		}
	}
	
	public final static void sendSegmentEndMessage() {
		if (m_messageListener != null) {
			m_messageListener.dataModelMessageReceived("\nSegment Synchronization Finished.\n\n");
		}
	}
	
	/**
	 * The listener is static and shared by every caller; passing null silences all messages.
	 */
	public final static void setDataModelMessageListener(DataModelMessageListener listener) {
		m_messageListener = listener;
	}
	
    /**
     * Created lazily by getInstance.
     */
    private static RanchManagerDataModel m_instance = null;
    /**
     * Seeded with the current time in milliseconds when the class is initialized.
     */
    private static long m_nextUniqueID = new GregorianCalendar().getTimeInMillis();
    /**
     * Maps a category id to the resubmit records that category reported.
     */
    private Hashtable<String, ArrayList<String>> m_resubmitTable = new Hashtable<String, ArrayList<String>>();
    private static DataModelMessageListener m_messageListener = null;
}
