/*
 * Holds one wildlife breed: its name, member id, weaning, yearling and gestation periods, dated
 * notes, and the class name of a purebred manager that it loads and delegates to. Each setter that
 * changes a value pushes a change record into m_changeHistory and marks the breed dirty. Note
 * changes become list change records: setNotes records deletions and writeObject records inserts
 * and updates. readObject/writeObject and readXML/writeXML persist the whole breed, while
 * writeChangesXML and processChangesXML exchange change records with other devices. Reference
 * counts live in the "WildlifeBreedCategory" data category, keyed by the unique id.
 */
package com.renriRo.ranchManager.data.wildlifeBreed;

import com.renriRo.ranchManager.data.conduit.wildlifeBreed.BreedPDA;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.wildlife.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements PurebredManager as well as ParentEntity. createEditorPage, createReportSegments and
 * createPurebredData forward to the manager that getPurebredManager loads from
 * m_purebredManagerClass.
 */
public class Breed implements ParentEntity,PurebredManager
{
    /**
     * Writes nothing, so a breed adds no location data to the XML output.
     */
    public void writeLocationsXML(RMXMLFile data) throws IOException{}
    
    /**
     * Starting value of m_gestationPeriod for a breed that has not been read or converted.
     */
    public static final int DEFAULT_GESTATION_PERIOD = 280;
    
    /**
     * Returns null for every column and year.
     */
    public Object getAttributeValue(int columnID, int currentYear){ return null; }
    /**
     * Just the plain name, so two breeds with the same name give the same string in the sync
     * messages built in processChangesXML.
     */
    public String getUniqueDisplayName(){ return getDisplayName(); }

    public EntityTypeManager getEntityTypeManager()
    {
    	return m_entityTypeManager;
    }
    
    /**
     * The cast means a manager of any other type throws ClassCastException here.
     */
    public void setEntityTypeManager(EntityTypeManager manager)
    {
    	m_entityTypeManager = (BreedEntityTypeManager)manager;
    }

    /**
     * Performs no checks, so validation of a breed always passes.
     */
    public void validateEntityInternal() throws EntityValidationException
    {
    }
    
    /**
     * m_timeStamp stays 0 unless cloneEntity copies it from another breed.
     */
    public boolean isDirty(){ return m_isDirty; }
	public long getTimeStamp(){ return m_timeStamp; }

    public void setUniqueId(String value){ m_uniqueId = value; }
    public String getUniqueId() { return m_uniqueId; }
    
    /**
     * The count is held by the data category under m_uniqueId, not in m_referenceCount, so the id
     * must be assigned before counting starts.
     */
    public void incrementCount()
    {
    	RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").incrementEntityRefCount(m_uniqueId);
    }
    public void decrementCount()
    {
    	RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").decrementEntityRefCount(m_uniqueId);
    }
    /**
     * The cast narrows the category's count to int.
     */
    public int getCount()
    {
    	return (int)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").getEntityRefCount(m_uniqueId);
    }
    
    public String getName(){ return m_name; }
    /**
     * The equality check uses the untrimmed argument, so passing "Angus " when the name is "Angus"
     * still pushes a change record and then stores "Angus".
     */
    public void setName(String value)
    {
    	if(m_name.equals(value))
    		return;
    	
    	// The record holds only the attribute id; writeChangesXML later sends whatever m_name
    	// holds at that moment.
    	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_name"));
        m_isDirty = true;
         
        m_name = value.trim();
    }
    
    /**
     * Records a name change without touching the name, so the current m_name goes out in the next
     * writeChangesXML.
     */
    public void pushDisplayNameChangeRecord()
    {
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_name"));
        m_isDirty = true;
    }
    
    public String getMemberId(){ return m_memberId; }
    /**
     * Unlike setName this stores the value untrimmed, although processChangesXML trims incoming
     * member ids.
     */
    public void setMemberId(String value)
    {
    	if(m_memberId.equals(value))
    		return;
    		
    	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_memberId"));
        m_isDirty = true;
         
        m_memberId = value;
    }
    
    public int getWeaningPeriod(){ return m_weaningPeriod; }
    /**
     * No range check is made on any of the period setters.
     */
    public void setWeaningPeriod(int value)
    {
    	if(m_weaningPeriod == value)
    		return;
    		
    	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_weaningPeriod"));
        m_weaningPeriod = value;
        m_isDirty = true;
    }
    
    public int getYearlingPeriod(){ return m_yearlingPeriod; }
    public void setYearlingPeriod(int value)
    {
    	if(m_yearlingPeriod == value)
    		return;
    		
    	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_yearlingPeriod"));
    	m_isDirty = true;

    	m_yearlingPeriod = value;
    }
    
    public int getGestationPeriod(){ return m_gestationPeriod; }
    public void setGestationPeriod(int value)
    {
    	if(m_gestationPeriod == value)
    		return;
    		
    	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_gestationPeriod"));
    	m_isDirty = true;
    	
    	m_gestationPeriod = value;
    }
    
    public JournalEntry[] getNotes(){ return m_notes; }
    /**
     * The argument and every note in it must be non-null with a unique id, because the comparison
     * below dereferences both.
     */
    public void setNotes(JournalEntry[] value)
	{
    	// Each old note whose id is missing from the new array gets a type 2 record. Notes that
    	// were added or edited are recorded later, in writeObject.
    	if(m_notes.length > 0)
    	{
    		// Compares every old note against every new one by unique id, so the cost grows with
    		// the product of the two lengths.
    		for(int idx = 0;idx < m_notes.length;idx++)
    		{
    			boolean found = false;
    			for(int idx1 = 0;idx1 < value.length;idx1++)
    			{
    				if(m_notes[idx].getUniqueId().equals(value[idx1].getUniqueId()))
    				{
    					found = true;
    					break;
    				}
    			}
    			
    			if(!found)
    				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_notes",m_notes[idx].getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,m_notes[idx].getDate().toString()));
    		}
    	}
    	
    	// Marked dirty even when the new array holds exactly the old notes.
    	m_isDirty = true;
         
        // The array is kept by reference, so later changes the caller makes to it show up in this
        // breed.
        m_notes = value;
	}

    public String getDisplayName(){ return m_name; }
    
    /**
     * Copies only the name, untrimmed, and pushes no change record, so writeChangesXML does not
     * send this rename.
     */
    public void updateFromPDA(BreedPDA pda)
    {
        m_name = pda.m_name;
        m_isDirty = true;
    }
    
    /**
     * The read order must match writeObject exactly: id, manager class, reference count, name,
     * member id, weaning, yearling, gestation, note count, each note, then the change history.
     */
    public void readObject(DataStream file) throws IOException
    {
        m_uniqueId = file.readUTF();
       
        m_purebredManagerClass = file.readUTF();
        // Maps any "ranchHand" segment in the stored class name to "ranchManager" so the name
        // resolves within this package tree.
        m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand","ranchManager");
        
        // Kept only for writing and cloning; getCount reads the data category instead.
        m_referenceCount = file.readInt();
    	
        m_name = file.readUTF();
        m_name = m_name.trim();
        m_memberId = file.readUTF();
        m_weaningPeriod = file.readInt();
        m_yearlingPeriod = file.readInt();
        m_gestationPeriod = file.readInt();
        
        int numNotes = file.readInt();
        m_notes = new JournalEntry[numNotes];
        for(int idx = 0;idx < m_notes.length;idx++)
        {
            m_notes[idx] = new JournalEntry();
            m_notes[idx].readObject(file);
            
            // While a model is being read, WORKING_HASH under "SCAT_NOTES" collects every note id
            // seen so far across all entities. If two notes both carry id "17", the first is
            // stored, and the second gets a fresh id from getNextSubCategoryId and sets
            // INPLACE_UPDATES.
            if(DataModel.READING_MODEL)
            {
              if((DataModel.WORKING_HASH.get("SCAT_NOTES")) == null)
                DataModel.WORKING_HASH.put("SCAT_NOTES",new Hashtable());
              if(((Hashtable)(DataModel.WORKING_HASH.get("SCAT_NOTES"))).get(m_notes[idx].getUniqueId()) == null)
                ((Hashtable)(DataModel.WORKING_HASH.get("SCAT_NOTES"))).put(m_notes[idx].getUniqueId(),"true");
              else
              {
                m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
                
                m_isDirty = true;
                DataModel.INPLACE_UPDATES = true;
                
                // thrown only to log a stack trace with the message
                try
                {
                    throw new Exception();
                }
                catch(Throwable exc)
                {
                    LogService.error(this,exc,"DUPLICATE ID FOUND!");
                }
              }
            }
        }
        
        // Replaces any existing history before reading, so no records carry over from before the
        // load.
        m_changeHistory = new ChangeHistory();
        m_changeHistory.readObject(file);
        
        // Loading leaves the breed clean; a renumbered note is signalled to the model only through
        // DataModel.INPLACE_UPDATES.
        m_isDirty = false;
    }
    
    /**
     * Writing also feeds the change history: notes whose id is "-1" get an insert record and dirty
     * notes get an update record. The history is written last, so these new records are saved with
     * it.
     */
    public void writeObject(DataStream file) throws IOException
    {
    	file.writeUTF(m_uniqueId);
        file.writeUTF(m_purebredManagerClass);
        file.writeInt(m_referenceCount);
        file.writeUTF(m_name);
        file.writeUTF(m_memberId);
        file.writeInt(m_weaningPeriod);
        file.writeInt(m_yearlingPeriod);
    	file.writeInt(m_gestationPeriod);

    	file.writeInt(m_notes.length);
    	for(int idx = 0;idx < m_notes.length;idx++)
        {
    		boolean insertChangeHist = false;
    		// An id of "-1" marks a note that has not been written yet.
    		if(m_notes[idx].getUniqueId().equals("-1"))
        	{
        		insertChangeHist = true;
        	}
        	else if(m_notes[idx].isDirty())
    		{
    			// The update record is pushed before the note is written, while the note still
    			// reports itself as dirty.
    			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_notes",m_notes[idx].getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,m_notes[idx].getDate().toString()));
    		}
        	m_notes[idx].writeObject(file);
        	// The insert record is built after the note's own writeObject and reads getUniqueId
        	// again, so it carries the id the note holds at that point.
        	if(insertChangeHist)
        	{
         		m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_notes",m_notes[idx].getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,m_notes[idx].getDate().toString()));
         	}
        }
        
        // Written after the note loop so the records pushed above are included.
        m_changeHistory.writeObject(file);
    
        m_isDirty = false;
    }
    
    /**
     * Emits only attributes and notes; the reference count and change history are not part of this
     * XML form.
     */
    public void writeXML(RMXMLFile file)  throws IOException
    {
     	file.writeStartToken("WildlifeBreed");
     	file.writeAttrStart();
     	file.writeAttribute("m_uniqueId",m_uniqueId);
     	file.writeAttribute("m_purebredManagerClass",m_purebredManagerClass);
     	file.writeAttribute("m_name",m_name);
     	file.writeAttribute("m_memberId",m_memberId);
     	file.writeAttribute("m_weaningPeriod",m_weaningPeriod);
     	file.writeAttribute("m_yearlingPeriod",m_yearlingPeriod);
     	file.writeAttribute("m_gestationPeriod",m_gestationPeriod);
     	file.writeAttrEnd();

     	file.writeList("m_notes",m_notes);
    
        file.writeEndToken("WildlifeBreed");
    }
    
    /**
     * Leaves the change history and the dirty flag as they are; only the fields written by
     * writeXML are replaced.
     */
    public void readXML(RMXMLFile file)  throws IOException
    {
     	String attributes = file.readAttributes();
     	
     	m_uniqueId  = RMXMLFile.getIDAttribute(attributes,"m_uniqueId");
     	m_purebredManagerClass  = RMXMLFile.getStringAttribute(attributes,"m_purebredManagerClass");
     	m_name  = RMXMLFile.getStringAttribute(attributes,"m_name");
     	m_memberId  = RMXMLFile.getStringAttribute(attributes,"m_memberId");
     	m_weaningPeriod  = RMXMLFile.getIntAttribute(attributes,"m_weaningPeriod");
     	m_yearlingPeriod  = RMXMLFile.getIntAttribute(attributes,"m_yearlingPeriod");
     	m_gestationPeriod  = RMXMLFile.getIntAttribute(attributes,"m_gestationPeriod");

		// Reads the note count from the list element, then each note in order.
		int listSize = file.readThroughListCount();
		m_notes = new JournalEntry[listSize];
		for(int idx = 0;idx < m_notes.length;idx++)
		{
			m_notes[idx] = new JournalEntry();
    		m_notes[idx].readXML(file);
		}
		
		// Consumes input up to the closing tag, so the reader ends just past this breed.
		file.readThrough("WildlifeBreed");
    }
    
	/**
	 * Ignores the string and changes nothing.
	 */
	public void readXML(String data){} 
	
	/**
	 * Expects a WildlifeBreed element whose m_changeCount attribute gives the number of
	 * EntityChangeRecord elements, each with a Value element. Any Throwable is logged, shown in an
	 * error dialog and turned into a false return.
	 */
	public boolean processChangesXML(RMXMLFile file,String fromDeviceId, String entityDisplayName) throws IOException
	{
		try
		{
			// Set before any record is read, so the breed becomes dirty even when the count is
			// zero or parsing fails.
			m_isDirty = true;
			 
			String attributes = file.readAttributes();
			 
	        int changeCount = RMXMLFile.getIntAttribute(attributes,"m_changeCount");
	        // Each pass ends by reading through the record's closing tag, so the next pass starts
	        // at the following record.
	        for(int changeIdx = 0;changeIdx < changeCount;changeIdx++)
	        {
	            file.readToNext("EntityChangeRecord");
	            attributes = file.readAttributes();
	            int m_recordType = RMXMLFile.getIntAttribute(attributes,"m_recordType");
	            long synchIndexStamp = RMXMLFile.getLongAttribute(attributes,"m_synchIndexStamp");
	            String attributeId = RMXMLFile.getStringAttribute(attributes,"m_attributeId");
	            // Type 0 is a single attribute; any other type is handled as a list element change
	            // with an m_listChangeType.
	            if(m_recordType == 0)
	            {
	            	// The decision is taken before the incoming change is pushed into local
	            	// history below, so it reflects only the local records.
	            	ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getElementMergeDecision(synchIndexStamp,m_uniqueId,attributeId);
	            	   	
	            	String value = file.readThrough("Value");
	            	// On the master the incoming change is also recorded locally, tagged with the
	            	// sending device.
	            	if(RanchManagerDataModel.getInstance().getIsMaster())
	                {
	                    ElementChangeRecord changeRecord = new ElementChangeRecord(m_uniqueId,attributeId);
	                    changeRecord.setDeviceId(fromDeviceId);
	                    m_changeHistory.pushChange(changeRecord);
	                 }
	            	
		            // The incoming value is applied whatever the decision code. WARN_AND_ACCEPT
		            // only adds an overwrite message, and only when the value differs. Unknown
		            // attribute ids are read and ignored.
		            if(attributeId.equals("m_name"))
	            	{
	                	// The Value element's content holds the attribute, so it is parsed as an
	                	// attribute string.
	                	String newValue = (RMXMLFile.getStringAttribute(value,"m_name")).trim();
		                	
	                	if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && (!m_name.equals(newValue)))
	                		RanchManagerDataModel.sendAttributeOverwriteMessage(this.getUniqueDisplayName() + " from " + entityDisplayName, "Name", fromDeviceId, mergeDecision.impactedDeviceId);
	                	
	                	m_name = newValue;
	            	}
	            	else if(attributeId.equals("m_memberId"))
	            	{
	                	String newValue = (RMXMLFile.getStringAttribute(value,"m_memberId")).trim();
	                	
	                	if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && (!m_memberId.equals(newValue)))
	                		RanchManagerDataModel.sendAttributeOverwriteMessage(this.getUniqueDisplayName() + " from " + entityDisplayName, "Member ID", fromDeviceId, mergeDecision.impactedDeviceId);
	                	
	                	m_memberId = newValue;
	            	}
	            	else if(attributeId.equals("m_purebredManagerClass"))
	            	{
	                	String newValue = (RMXMLFile.getStringAttribute(value,"m_purebredManagerClass")).trim();
	                	
	                	if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && (!m_purebredManagerClass.equals(newValue)))
	                		RanchManagerDataModel.sendAttributeOverwriteMessage(this.getUniqueDisplayName() + " from " + entityDisplayName, "Purebred Module", fromDeviceId, mergeDecision.impactedDeviceId);
	                	
	                	m_purebredManagerClass = newValue;
	            	}
	            	else if(attributeId.equals("m_weaningPeriod"))
	            	{
	                	int newValue = (RMXMLFile.getIntAttribute(value,"m_weaningPeriod"));
	                	
	                	if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && (m_weaningPeriod != newValue))
	                		RanchManagerDataModel.sendAttributeOverwriteMessage(this.getUniqueDisplayName() + " from " + entityDisplayName, "Weaning Period", fromDeviceId, mergeDecision.impactedDeviceId);
	                	
	                	m_weaningPeriod = newValue;
	            	}
	            	else if(attributeId.equals("m_yearlingPeriod"))
	            	{
	                	int newValue = (RMXMLFile.getIntAttribute(value,"m_yearlingPeriod"));
	                	
	                	if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && (m_yearlingPeriod != newValue))
	                		RanchManagerDataModel.sendAttributeOverwriteMessage(this.getUniqueDisplayName() + " from " + entityDisplayName, "Yearling Period", fromDeviceId, mergeDecision.impactedDeviceId);
	                	
	                	m_yearlingPeriod = newValue;
	            	}
	            	else if(attributeId.equals("m_gestationPeriod"))
	            	{
	                	int newValue = (RMXMLFile.getIntAttribute(value,"m_gestationPeriod"));
	                	
	                	if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && (m_gestationPeriod != newValue))
	                		RanchManagerDataModel.sendAttributeOverwriteMessage(this.getUniqueDisplayName() + " from " + entityDisplayName, "Gestation Period", fromDeviceId, mergeDecision.impactedDeviceId);
	                	
	                	m_gestationPeriod = newValue;
	            	}
	            	       
	            	// Reassigns the conflicting local record to the sending device.
	            	if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
	            	{
	            	    mergeDecision.localChangeRecord.setDeviceId(fromDeviceId);
	            	}        
	            }
	            else
	            {
	            	int changeType = RMXMLFile.getIntAttribute(attributes,"m_listChangeType");
	            	String elementId = RMXMLFile.getIDAttribute(attributes,"m_uniqueId");
	            	String objectDesc = RMXMLFile.getStringAttribute(attributes,"m_objectDesc");
	            	String value = file.readThrough("Value");
	            	
	            	if(attributeId.equals("m_notes"))
	            	{
	            		JournalEntry element = getNoteById(elementId);
	            		
	            		// Only ACCEPT and WARN_AND_ACCEPT apply a note change; any other decision
	            		// skips it, although the Value has already been consumed.
	            		ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(synchIndexStamp,m_uniqueId,attributeId,elementId,changeType);
	            		if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT ||
	            			mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
	            		{
	            			// Builds a copy one shorter with the matching note removed. Deleting B
	            			// from [A,B,C] gives [A,C]. If the id is absent, found stays false and
	            			// the notes are unchanged.
	            			if(changeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
		            		{
		            			// With no notes the new list is empty and nothing is found, so
		            			// the notes stay as they are.
		            			JournalEntry[] newList = new JournalEntry[Math.max(m_notes.length - 1, 0)];
		            			boolean found = false;
		            			for(int idx = 0;idx < (m_notes.length - 1);idx++)
		            			{
		            				if(m_notes[idx].getUniqueId().equals(elementId))
		            				{
		            					found = true;
		            					newList[idx] = m_notes[idx+1];
		            				}
		            				else if(found)
		            				{
		            					newList[idx] = m_notes[idx+1];
		            				}
		            				else
		            				{
		            					newList[idx] = m_notes[idx];
		            				}
		            			}
		            			
		            			// The loop stops before the last slot, so a match in the only or
		            			// last position is detected here; deleting C from [A,B,C] leaves
		            			// [A,B].
		            			if(m_notes.length == 1 && m_notes[0].getUniqueId().equals(elementId))
		            				found = true;
		            			if(m_notes.length > 1 && m_notes[m_notes.length - 1].getUniqueId().equals(elementId))
		            				found = true;
		            			
		            			if(found)
		    	            	{
		            				m_notes = newList;
		            				
		            				if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
			        				{
		            	            	RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + objectDesc + " within " + this.getUniqueDisplayName() + " in the" + entityDisplayName + " Module", fromDeviceId, mergeDecision.impactedDeviceId);
		            	            			
		            				    mergeDecision.localChangeRecord.setDeviceId(fromDeviceId);
			        				}
		            				
		            				if(RanchManagerDataModel.getInstance().getIsMaster())
		                            {
		                                ListElementChangeRecord changeRecord = new ListElementChangeRecord(m_uniqueId,"m_notes",elementId,ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,objectDesc);
		                                changeRecord.setDeviceId(fromDeviceId);
		                                m_changeHistory.pushChange(changeRecord);
		                            }
		    	            	}
		            		}
		            		else if(element == null)
		            		{
		            			element = new JournalEntry();
		            			element.readXML(value);
		            			 
		                    	JournalEntry[] newList = new JournalEntry[m_notes.length + 1];
		                    	for(int idx = 0;idx < m_notes.length;idx++)
		        	            {
		                    		newList[idx] = m_notes[idx];
		        	            }
		                    	newList[m_notes.length] = element;
		                    	
		                    	m_notes = newList;
		                    	
		                    	if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
		                    	{
		                    		RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + objectDesc + " within " + this.getUniqueDisplayName() + " in the" + entityDisplayName + " Module", fromDeviceId, mergeDecision.impactedDeviceId);
		                    	    	
		                    	    mergeDecision.localChangeRecord.setDeviceId(fromDeviceId);
		                    	}
		                    	
		                    	if(RanchManagerDataModel.getInstance().getIsMaster())
			                    {
			                        // The record uses the id parsed from the note's XML, not the
			                        // record's m_uniqueId attribute.
			                        ListElementChangeRecord changeRecord = new ListElementChangeRecord(m_uniqueId,"m_notes",element.getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,objectDesc);
			            	        changeRecord.setDeviceId(fromDeviceId);
			                        m_changeHistory.pushChange(changeRecord);
			                    }
		                   	}
		            		else
			            	{
		            			element.readXML(value);
		            			
		            			if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
				                {
	        			            RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + objectDesc + " within " + this.getUniqueDisplayName() + " in the" + entityDisplayName + " Module", fromDeviceId, mergeDecision.impactedDeviceId);
	        			                
	        			            mergeDecision.localChangeRecord.setDeviceId(fromDeviceId);
				                }
		            			 
		            			if(RanchManagerDataModel.getInstance().getIsMaster())
			                    {
			                        ListElementChangeRecord changeRecord = new ListElementChangeRecord(m_uniqueId,"m_notes",element.getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,objectDesc);
			                        changeRecord.setDeviceId(fromDeviceId);
	    				            m_changeHistory.pushChange(changeRecord);
	    					    }
			            	}
	            		}
	            	}
	            }
	            // Skips any remaining content so the stream stays aligned on record boundaries.
	            file.readThrough("EntityChangeRecord");
	        }
	        
	        file.readThrough("WildlifeBreed");
	        
	        return true;
		}
		catch(Throwable exc)
		{
			String errorMessage = LogService.error(this,exc,exc.getMessage());
			RanchManagerErrorDialog.displayError(errorMessage);
			
			return false;
		}
	}
	
	/**
	 * Writes the breed's change records for lastSynchIndex and targetDeviceId, each with the
	 * current value of its attribute or note. Returns false after logging and displaying any
	 * Throwable.
	 */
	public boolean writeChangesXML(RMXMLFile file,long lastSynchIndex,String targetDeviceId) throws IOException
	{
		try
		{
			Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(lastSynchIndex,targetDeviceId);
			file.writeStartToken("WildlifeBreed");
	        file.writeAttrStart();
	        // The count is the size of the returned vector, while the loop writes only records
	        // stamped at or after lastSynchIndex.
	        file.writeAttribute("m_changeCount",changes.size());
	        file.writeAttrEnd();
	        
	        for(int idx = 0;idx < changes.size();idx++)
	        {
	            EntityChangeRecord changeRecord = changes.elementAt(idx);
	            if(changeRecord.getSynchIndexStamp() >= lastSynchIndex)
	            {
	                file.writeStartToken("EntityChangeRecord");
	                changeRecord.writeAttributesXML(file);
	                file.writeStartToken("Value");
	                
	                // Values come from the fields as they are now, so several records for the same
	                // attribute all carry its latest value.
	                if(changeRecord.getRecordType() == 0)
	                {
	                    if(changeRecord.getAttributeId().equals("m_name"))
	                    	file.writeAttribute("m_name",m_name);
	                    else if(changeRecord.getAttributeId().equals("m_memberId"))
	                    	file.writeAttribute("m_memberId",m_memberId);
	                    else if(changeRecord.getAttributeId().equals("m_purebredManagerClass"))
	                    	file.writeAttribute("m_purebredManagerClass",m_purebredManagerClass);
	                    else if(changeRecord.getAttributeId().equals("m_weaningPeriod"))
	                    	file.writeAttribute("m_weaningPeriod",m_weaningPeriod);
	                    else if(changeRecord.getAttributeId().equals("m_yearlingPeriod"))
	                    	file.writeAttribute("m_yearlingPeriod",m_yearlingPeriod);
	                    else if(changeRecord.getAttributeId().equals("m_gestationPeriod"))
	                    	file.writeAttribute("m_gestationPeriod",m_gestationPeriod);
	                }
	                else if(changeRecord.getAttributeId().equals("m_notes") &&
	                		((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
	                {
	                	JournalEntry element = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());
	                	if(element != null)
	                		element.writeXML(file);
	                }
	                file.writeEndToken("Value");
	                file.writeEndToken("EntityChangeRecord");
	            }
	        }
	            
	        file.writeEndToken("WildlifeBreed");
	        
			return true;
		}
		catch(Throwable exc)
		{
			String errorMessage = LogService.error(this,exc,exc.getMessage());
			RanchManagerErrorDialog.displayError(errorMessage);
			
			return false;
		}
	}

	/**
	 * Linear search that returns the first note with that id, or null when none matches.
	 */
	public JournalEntry getNoteById(String uniqueId)
	{
		for(int idx = 0;idx < m_notes.length;idx++)
        {
			 if(m_notes[idx].getUniqueId().equals(uniqueId))
				 return m_notes[idx];
        }
		return null;
	}
 	
	/**
	 * Notes are copied through cloneEntry and the history through cloneChangeHistory. The entity
	 * type manager is shared, and the loaded purebred manager is not copied, so the clone loads
	 * its own.
	 */
	public Entity cloneEntity()
	{
	    Breed breed = new Breed();
		breed.m_uniqueId = m_uniqueId;
		breed.m_referenceCount = m_referenceCount;
		breed.m_name = m_name;
		breed.m_memberId = m_memberId;
		
		breed.m_notes = new JournalEntry[m_notes.length];
        for(int idx = 0;idx < m_notes.length;idx++)
        {
        	breed.m_notes[idx] = (JournalEntry)m_notes[idx].cloneEntry();
        }
        
		breed.m_isDirty = m_isDirty;
		breed.m_timeStamp = m_timeStamp;
		
		breed.m_entityTypeManager = m_entityTypeManager;
		
		breed.m_purebredManagerClass = m_purebredManagerClass;
		breed.m_yearlingPeriod = m_yearlingPeriod;
		breed.m_weaningPeriod = m_weaningPeriod;
		breed.m_gestationPeriod = m_gestationPeriod;

		breed.m_changeHistory = m_changeHistory.cloneChangeHistory();
		
		return breed;
	}
	
	public String getPurebredManagerClassName()
	{
	    return m_purebredManagerClass;
	}
	
	/**
	 * Clearing the cached manager makes the next getPurebredManager load the new class.
	 */
	public void setPurebredManagerClassName(String value)
	{
	    if(m_purebredManagerClass.equals(value))
	        return;
	    
	    m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_purebredManagerClass"));
	    m_purebredManagerClass = value;
	    m_isDirty = true;
	    
	    m_purebredManager = null;
	}
	
	/**
	 * Loads and caches the manager on first use. A class that is not a PurebredManager falls back
	 * to DefaultPurebredManager, which is cached. Any other failure, such as a missing class or a
	 * failed construction, becomes RanchManagerSystemException 1008.
	 */
	public PurebredManager getPurebredManager()
	{
	    try
	    {
		    if(m_purebredManager == null)
		    {
		    	// Passing false defers static initialization until newInstance is called.
		    	Class<?> managerClass = Class.forName(m_purebredManagerClass, false, Breed.class.getClassLoader());
		    	if(!PurebredManager.class.isAssignableFrom(managerClass))
		    		throw new ClassCastException(m_purebredManagerClass);
		    	m_purebredManager = (PurebredManager)managerClass.newInstance();
		    }

		    return m_purebredManager;
	    }
	    catch(java.lang.ClassCastException exc)
	    {
	    	m_purebredManager = new DefaultPurebredManager();
	    	
	        return m_purebredManager;
	    }
	    catch(Throwable exc)
	    {
	        throw new RanchManagerSystemException(1008,"Failed to load class: " + m_purebredManagerClass);
	    }
	}
	
	/**
	 * The argument must be a Breed_v4, or the cast throws. The notes array is shared rather than
	 * copied. The history starts empty, so changes made before conversion are not synchronized.
	 */
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		Breed_v4 previousBreed = (Breed_v4)previousVersion;
		
		m_uniqueId = previousBreed.getUniqueId();
		m_referenceCount = previousBreed.getCount();
		m_name = previousBreed.getName();
		m_memberId = previousBreed.getMemberId();
		m_notes = previousBreed.m_notes;
		
		m_purebredManagerClass = previousBreed.m_purebredManagerClass;
		m_yearlingPeriod = previousBreed.getYearlingPeriod();
		m_weaningPeriod = previousBreed.getWeaningPeriod();
		m_gestationPeriod = previousBreed.getGestationPeriod();
		
		m_changeHistory = new ChangeHistory();
	}
	
	/**
	 * Holds no references to other entities, so nothing is removed and false is returned.
	 */
	public boolean removeReferences(String sourceCategoryId,String entityId,String replacementId){ return false; }

    public PurebredEditorPage createEditorPage()
    {
        return getPurebredManager().createEditorPage();
    }
    public ReportSegment[] createReportSegments(WildlifeAnimal animal)
    {
        return getPurebredManager().createReportSegments(animal);
    }
    
    public PurebredData createPurebredData()
    {
        return getPurebredManager().createPurebredData();
    }
    
    /**
     * Both methods do nothing because a breed references no other entity.
     */
    public void incrementReferencedEntities()
    {

    }
    public void decrementReferencedEntities()
    {

    }
    
    /**
     * Marked dirty so the emptied history gets saved.
     */
    public void clearChangeHistory()
    {
     	m_changeHistory.clearChanges();
     	m_isDirty = true;
    }
    
    public int getChangeCount(long synchIndex,String deviceId)
    {
    	return m_changeHistory.getChangeCount(synchIndex,deviceId);
    }

    /**
     * Adds one NoteCalendarEvent for each note whose date year and month equal the arguments,
     * compared with the date's own getYear and getMonth values.
     */
    public void addCalendarEventsForMonth(TransientEventHolder holder,int year,int month)
    {
	     for(int idx = 0;idx < m_notes.length;idx++)
	     {
	     	if(m_notes[idx].getDate().getYear() == year &&
	     		m_notes[idx].getDate().getMonth() == month)
	     	{
	     		holder.add(new NoteCalendarEvent(this,m_notes[idx]));
	     	}
	     }

    }
    
    /**
     * Stays "-1" until an id is set, read or converted.
     */
    private String m_uniqueId = "-1";
	private int m_referenceCount = 0;
    private String m_name = ""; 
    private String m_memberId = "";
    private JournalEntry[] m_notes = new JournalEntry[0];
    /**
     * A fully qualified class name that getPurebredManager loads by reflection.
     */
    String m_purebredManagerClass = "com.renriRo.ranchManager.ui.wildlife.purebred.DefaultPurebredManager";
    
    /**
     * Initial values used until a read, a conversion or a setter replaces them.
     */
    private int m_yearlingPeriod = 120;
    private int m_weaningPeriod = 60;
    private int m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
    
    /**
     * The setters, writeObject and processChangesXML all push into this history.
     */
    ChangeHistory m_changeHistory = new ChangeHistory();
    /**
     * A new breed starts dirty so it gets saved.
     */
    private boolean m_isDirty = true;
    private long m_timeStamp = 0;
    private BreedEntityTypeManager m_entityTypeManager = null;
    /**
     * Cached instance; null means the next getPurebredManager call loads the class again.
     */
    private PurebredManager m_purebredManager = null;
}
