/*
 * Holds one equine breed record and persists it to a binary stream and to XML. The record covers a
 * name, a member id, weaning, yearling and gestation periods, four registry-name labels, notes and
 * the class name of a purebred manager. Each setter that changes a value pushes an
 * ElementChangeRecord into m_changeHistory and marks the breed dirty. writeChangesXML later turns
 * those records into the current field values for another device, and processChangesXML applies
 * the same format coming back, asking the history for a merge decision per change. Note deletions
 * are recorded when setNotes replaces the array, and note inserts and updates when writeObject
 * runs. Reference counts live in the model's EquineBreedCategory data category, and the purebred
 * manager is loaded by class name on first use and then cached.
 */
package com.renriRo.ranchManager.data.equineBreed;

import com.renriRo.ranchManager.data.conduit.equineBreed.BreedPDA;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.purebred.PurebredData;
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
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.equine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.equine.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements ParentEntity for storage and sync, and PurebredManager, whose editor page, report
 * segment and purebred data calls it forwards to the manager named by m_purebredManagerClass.
 */
public class Breed implements ParentEntity, PurebredManager
{
	/**
	 * Default for m_gestationPeriod, which setGestationPeriod describes as a number of days.
	 */
	public static final int DEFAULT_GESTATION_PERIOD = 340;

	/**
	 * Has an empty body, so no location XML is written for a breed.
	 */
	public void writeLocationsXML(RMXMLFile file) throws IOException
	{
		
	}
	
	@Override
	public Object getAttributeValue(int attribute, int year)
	{
		// Returns null for every attribute and year.
		return null;
	}
	
	@Override
	public String getUniqueDisplayName()
	{
		// Same value as getDisplayName, the breed name.
		return getDisplayName();
	}
	
	@Override
	public EntityTypeManager getEntityTypeManager()
	{
		return m_entityTypeManager;
	}
	
	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager)
	{
		// The cast throws ClassCastException for any manager that is not a BreedEntityTypeManager.
		m_entityTypeManager = (BreedEntityTypeManager) entityTypeManager;
	}
	
	@Override
	public void validateEntityInternal() throws EntityValidationException
	{
		
	}
	
	/***
	 * Is the Entity dirty, i.e. needs to be saved, or not. 
	 */
	@Override
	public boolean isDirty()
	{
		// Set by each setter that changes a value, by setNotes, clearChangeHistory and
		// processChangesXML; cleared at the end of readObject and writeObject.
		return m_isDirty;
	}
	
	@Override
	public long getTimeStamp()
	{
		// No method here assigns m_timeStamp except cloneEntity, which copies it, so it stays 0
		// unless set elsewhere.
		return m_timeStamp;
	}
	
	@Override
	public void setUniqueId(String value)
	{
		m_uniqueId = value;
	}
	
	/***
	 * Get the unique identifier assigned to the data element.
	 */
	@Override
	public String getUniqueId()
	{
		return m_uniqueId;
	}
	
	/***
	 * Increment the reference count to the data element
	 */
	@Override
	public void incrementCount()
	{
		// Counts are kept by the model's EquineBreedCategory keyed by this breed's id, not in
		// m_referenceCount, so the id must be assigned before counting.
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").incrementEntityRefCount(m_uniqueId);
	}
	
	/***
	 * Decrement the reference count to the data element
	 */
	@Override
	public void decrementCount()
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").decrementEntityRefCount(m_uniqueId);
	}
	
	/***
	 * Get the reference count of the breed
	 */
	@Override
	public int getCount()
	{
		// The cast narrows the category's count to int.
		return (int) RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").getEntityRefCount(m_uniqueId);
	}
	
	/***
	 * Get the Breed name
	 */
	public String getName()
	{
		return m_name;
	}
	
	/***
	 * Set the Breed name.
	 */
	public void setName(String name)
	{
		// Equal values push no record. The comparison uses the argument as given while the stored
		// name is trimmed, so " Arabian " against a stored "Arabian" still pushes a record and
		// stores "Arabian".
		if(m_name.equals(name))
		{
			return;
		}
		// The record is built from the breed id and field name only; writeChangesXML later writes
		// whatever value the field holds at that time.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		m_isDirty = true;
		m_name = name.trim();
	}
	
	@Override
	public void pushDisplayNameChangeRecord()
	{
		// Pushes an m_name change record and marks the breed dirty without altering m_name, so the
		// current name goes out at the next writeChangesXML.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		m_isDirty = true;
	}
	
	public String getMemberId()
	{
		return m_memberId;
	}
	
	public void setMemberId(String memberId)
	{
		if(m_memberId.equals(memberId))
		{
			return;
		}
		// Unlike setName, the member id is stored untrimmed; processChangesXML does trim incoming
		// member ids.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_memberId"));
		m_isDirty = true;
		m_memberId = memberId;
	}
	
	public int getWeaningPeriod()
	{
		return m_weaningPeriod;
	}

	public void setWeaningPeriod(int value)
	{
		// Same pattern as the other setters: an unchanged value returns early and pushes no
		// record.
		if(m_weaningPeriod == value)
		{
			return;
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_weaningPeriod"));
		m_weaningPeriod = value;
		m_isDirty = true;
	}
	
	public int getYearlingPeriod()
	{
		return m_yearlingPeriod;
	}
	
	public void setYearlingPeriod(int value)
	{
		if(m_yearlingPeriod == value)
		{
			return;
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_yearlingPeriod"));
		m_isDirty = true;
		m_yearlingPeriod = value;
	}
	
	public int getGestationPeriod()
	{
		return m_gestationPeriod;
	}
	
	/***
	 * Set the number of days of gestation for the breed
	 */
	public void setGestationPeriod(int value)
	{
		if(m_gestationPeriod == value)
		{
			return;
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_gestationPeriod"));
		m_isDirty = true;
		m_gestationPeriod = value;
	}
	
	public JournalEntry[] getNotes()
	{
		return m_notes;
	}
	
	public void setNotes(JournalEntry[] notes)
	{
		if(m_notes.length > 0) // one may have been deleted ... push a change record to see if it has been
		{
			// Each old note whose unique id is missing from the new array gets a delete record
			// keyed by its id and described by its date string. Example: old [A,B,C] and new [A,C]
			// push one delete for B. Added or edited notes are not recorded here; writeObject
			// records them when the breed is next written.
			for(int idx = 0; idx < m_notes.length; idx++)
			{
				boolean found = false;
				for(int idx1 = 0; idx1 < notes.length; idx1++)
				{
					if(m_notes[idx].getUniqueId().equals(notes[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				if(!found)
				{
					// list change type 2: remove
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_notes[idx].getDate().toString()));
				}
			}
		}
		// Dirty is set even when the array is unchanged, since no comparison is made for that; the
		// new array is kept by reference, not copied.
		m_isDirty = true;
		m_notes = notes;
	}
	
	/***
	 * Get the name of the breed for displays.
	 */
	@Override
	public String getDisplayName()
	{
		return m_name;
	}
	
	public String getRegNo1Name()
	{
		return m_regNo1Name;
	}
	
	public void setRegNo1Name(String value)
	{
		// Each of the four registry-name setters follows this pattern, and their values sync under
		// the matching m_regNoNName attribute ids.
		if(m_regNo1Name.equals(value))
		{
			return;
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_regNo1Name"));
		m_regNo1Name = value;
		m_isDirty = true;
	}
	
	public String getRegNo2Name()
	{
		return m_regNo2Name;
	}
	
	public void setRegNo2Name(String value)
	{
		if(m_regNo2Name.equals(value))
		{
			return;
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_regNo2Name"));
		m_regNo2Name = value;
		m_isDirty = true;
	}
	
	public String getRegNo3Name()
	{
		return m_regNo3Name;
	}
	
	public void setRegNo3Name(String value)
	{
		if(m_regNo3Name.equals(value))
		{
			return;
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_regNo3Name"));
		m_regNo3Name = value;
		m_isDirty = true;
	}
	
	public String getRegNo4Name()
	{
		return m_regNo4Name;
	}
	
	public void setRegNo4Name(String value)
	{
		if(m_regNo4Name.equals(value))
		{
			return;
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_regNo4Name"));
		m_regNo4Name = value;
		m_isDirty = true;
	}
	
	public void updateFromPDA(BreedPDA breedPDA)
	{
		// Only the name is taken from the BreedPDA, untrimmed, and no change record is pushed for
		// it.
		m_name = breedPDA.m_name;
		m_isDirty = true;
	}
	
    /***
     *  This method is used to read an Breed from the Ranch Manager proprietary binary
     *  file that is used as the data repository for the application.
     *  
     *  @param file	The source file to read the Breed from
     */
    @Override
    public void readObject(DataStream file) throws IOException
    {
    	// Fields are read in exactly the order writeObject writes them; a new field must go at the
    	// same position in both methods or stored files are misread from that point on.
    	m_uniqueId = file.readUTF();
    	m_purebredManagerClass = file.readUTF();
    	// Stored class names that still carry the "ranchHand" package segment are rewritten to
    	// "ranchManager" so getPurebredManager can load them. For example,
    	// "com.renriRo.ranchHand.x.Y" becomes "com.renriRo.ranchManager.x.Y".
    	m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
    	// The stored count lands in m_referenceCount, which getCount does not consult.
    	m_referenceCount = file.readInt();
    	m_name = file.readUTF();
    	m_name = m_name.trim();
    	m_memberId = file.readUTF();
    	m_weaningPeriod = file.readInt();
    	m_yearlingPeriod = file.readInt();
    	m_gestationPeriod = file.readInt();
    	int notesSize = file.readInt();
    	m_notes = new JournalEntry[notesSize];
		for(int idx = 0; idx < notesSize; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readObject(file);
			// While the whole model is being read, each note id is checked against a table in
			// DataModel.WORKING_HASH kept under the key SCAT_NOTES, created on first use.
			if(DataModel.READING_MODEL)
	    	{
				// put the unique id in a hash and if it is already there re-assigned the id!
				if(DataModel.WORKING_HASH.get("SCAT_NOTES") == null)
				{
					DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable<String, String>());
				}
				if(((Hashtable<String, String>) DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null)
				{
					((Hashtable<String, String>) DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(), "true");
				}
				else
				{
					// A note id already seen gets a fresh id from the model's SCAT_NOTES sequence,
					// and DataModel.INPLACE_UPDATES is set.
					m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
					m_isDirty = true;
					DataModel.INPLACE_UPDATES = true;
					try
					{
						// Throwing and catching at once hands LogService.error a Throwable
						// carrying the current stack trace.
						throw new Exception();
					}
					catch(Throwable exc)
					{
						LogService.error(this, exc, "DUPLICATE ID FOUND!");
					}
				}
	    	}
		}
    	m_regNo1Name = file.readUTF();
    	m_regNo2Name = file.readUTF();
    	m_regNo3Name = file.readUTF();
    	m_regNo4Name = file.readUTF();
		// The change history follows the four registry names in the stream and replaces any
		// history held before.
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
    	// A freshly read breed counts as saved.
    	m_isDirty = false;
    }
	
    /***
     * This method is used to write an Breed to the Ranch Manager proprietary binary
     * file that is used as the data repository for the application.
     * 
     * @param file The output file reference to persist the Breed to.
     */
    @Override
    public void writeObject(DataStream file) throws IOException
    {
    	// The write order must mirror readObject field for field.
    	file.writeUTF(m_uniqueId);
    	file.writeUTF(m_purebredManagerClass);
    	file.writeInt(m_referenceCount);
    	file.writeUTF(m_name);
    	file.writeUTF(m_memberId);
    	file.writeInt(m_weaningPeriod);
    	file.writeInt(m_yearlingPeriod);
    	file.writeInt(m_gestationPeriod);
    	file.writeInt(m_notes.length);
    	for(int idx = 0; idx < m_notes.length; idx++)
    	{
    		// sync history - handle update
    		boolean insertChangeHist = false;
    		// A note still carrying id "-1" is treated as new and gets an insert record after it
    		// is written. Any other note gets an update record only if it reports dirty, and an
    		// unchanged note gets none.
    		if(m_notes[idx].getUniqueId().equals("-1"))
    		{
    			insertChangeHist = true;
    		}
    		else if(m_notes[idx].isDirty())
    		{
    			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_notes[idx].getDate().toString()));
    		}
    		
    		m_notes[idx].writeObject(file);
    		
    		// sync history - handle insert
    		if(insertChangeHist)
    		{
    			// Pushed after the note's writeObject so the record uses the id the note holds at
    			// that point.
    			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_notes[idx].getDate().toString()));
    		}
    	}
    	file.writeUTF(m_regNo1Name);
    	file.writeUTF(m_regNo2Name);
    	file.writeUTF(m_regNo3Name);
    	file.writeUTF(m_regNo4Name);
		// The history is written after the notes loop, so the insert and update records pushed
		// above are saved in this same write.
		m_changeHistory.writeObject(file);
    	m_isDirty = false;
    }
    
    /***
     * This method is used to write an Equine breed element to an XML file.
     * 
     * @param file The source file to write the Equine breed to.
     */
    @Override
    public void writeXML(RMXMLFile file) throws IOException
    {
    	// The XML form omits m_referenceCount and the change history; readXML reads back the same
    	// attributes and the note list.
    	file.writeStartToken("EquineBreed");
    	file.writeAttrStart();
    	file.writeAttribute("m_uniqueId", m_uniqueId);
    	file.writeAttribute("m_purebredManagerClass", m_purebredManagerClass);
    	file.writeAttribute("m_name", m_name);
    	file.writeAttribute("m_memberId", m_memberId);
    	file.writeAttribute("m_weaningPeriod", m_weaningPeriod);
    	file.writeAttribute("m_yearlingPeriod", m_yearlingPeriod);
    	file.writeAttribute("m_gestationPeriod", m_gestationPeriod);
    	file.writeAttribute("m_regNo1Name", m_regNo1Name);
    	file.writeAttribute("m_regNo2Name", m_regNo2Name);
    	file.writeAttribute("m_regNo3Name", m_regNo3Name);
    	file.writeAttribute("m_regNo4Name", m_regNo4Name);
    	file.writeAttrEnd();
    	file.writeList("m_notes", m_notes);
    	file.writeEndToken("EquineBreed");
    }
    
    /***
     * This method is used to read an Equine breed element from an XML file.
     * 
     * @param file The source file to read the Equine breed from.
     */
    @Override
    public void readXML(RMXMLFile file) throws IOException
    {
        String attributes = file.readAttributes();
    	// readXML leaves m_referenceCount, the change history and the dirty flag as they were.
    	m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
    	m_purebredManagerClass = RMXMLFile.getStringAttribute(attributes, "m_purebredManagerClass");
    	m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
    	m_memberId = RMXMLFile.getStringAttribute(attributes, "m_memberId");
    	m_weaningPeriod = RMXMLFile.getIntAttribute(attributes, "m_weaningPeriod");
    	m_yearlingPeriod = RMXMLFile.getIntAttribute(attributes, "m_yearlingPeriod");
    	m_gestationPeriod = RMXMLFile.getIntAttribute(attributes, "m_gestationPeriod");
    	m_regNo1Name = RMXMLFile.getStringAttribute(attributes, "m_regNo1Name");
    	m_regNo2Name = RMXMLFile.getStringAttribute(attributes, "m_regNo2Name");
    	m_regNo3Name = RMXMLFile.getStringAttribute(attributes, "m_regNo3Name");
    	m_regNo4Name = RMXMLFile.getStringAttribute(attributes, "m_regNo4Name");
    	// readThroughListCount supplies how many note elements follow, and each one is parsed by
    	// JournalEntry.readXML.
    	int count = file.readThroughListCount();
    	m_notes = new JournalEntry[count];
    	for(int idx = 0; idx < count; idx++)
    	{
    		m_notes[idx] = new JournalEntry();
    		m_notes[idx].readXML(file);
    	}
    	// Consumes the rest of the EquineBreed element after the notes.
    	file.readThrough("EquineBreed");
    }
    
    /**
     * Has an empty body, so the string form is not parsed for a breed.
     */
    @Override
    public void readXML(String data)
    {
    	
    }
    
    /***
     * Acquire all the changes from an XML stream and add them to an equine breed.
     * 
     * @param file The input stream of XML to read from
     * @param incomingDevice The ID of the device from which the changes are coming
     * @param incomingObjectId The owner of this entity will be on the incoming device (mobile)
     * @throws IOException
     */
    @Override
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
    {
		try
		{
			// The breed is marked dirty before anything is read, so it stays dirty even if parsing
			// fails partway.
			m_isDirty = true;
			
			String attributes = file.readAttributes();
			// m_changeCount gives how many EntityChangeRecord elements follow; each is read
			// through to its end before the next.
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
			
			for(int changeIdx = 0; changeIdx < changeCount; changeIdx++) // loop for each change
			{
				file.readToNext("EntityChangeRecord");
		    	attributes = file.readAttributes();
		    	int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
		    	long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
		    	String attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");
	    		
		    	// record type 0: element change; decision code 1: overwrite of a local change
		    	if(changeRecordType == 0)
		    	{
		    		// For element changes the incoming value is applied whatever the decision; the
		    		// decision only controls whether an overwrite message is sent and whether the
		    		// local record is re-tagged with the incoming device.
		    		ChangeHistoryMergeDecision decision = m_changeHistory.getElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId);
		    		
		    		// Value is read before the attribute checks, so the stream advances even for
		    		// an attribute this class does not handle.
		    		String value = file.readThrough("Value");
		    		// On the master every incoming element change is re-recorded under the sending
		    		// device id, including changes whose attribute matches none of the branches
		    		// below.
		    		if(RanchManagerDataModel.getInstance().getIsMaster())
		    		{
		    			ElementChangeRecord cr = new ElementChangeRecord(m_uniqueId, attributeId);
		    			cr.setDeviceId(incomingDevice);
		    			m_changeHistory.pushChange(cr);
		    		}
		    		
		    		if(attributeId.equals("m_name"))
		    		{
		    			String newValue = RMXMLFile.getStringAttribute(value, "m_name").trim();
		    			// An overwrite message goes out only for WARN_AND_ACCEPT when the value
		    			// really differs; an equal value is applied without a message.
		    			if((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) && !m_name.equals(newValue))
		    			{
		    				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Name", incomingDevice, decision.impactedDeviceId);
		    			}
		    			m_name = newValue;
		    		}
		    		else if(attributeId.equals("m_memberId"))
		    		{
		    			String newValue = RMXMLFile.getStringAttribute(value, "m_memberId").trim();
		    			if((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) && !m_memberId.equals(newValue))
		    			{
		    				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Member ID", incomingDevice, decision.impactedDeviceId);
		    			}
		    			m_memberId = newValue;
		    		}
		    		else if(attributeId.equals("m_purebredManagerClass"))
		    		{
		    			String newValue = RMXMLFile.getStringAttribute(value, "m_purebredManagerClass").trim();
		    			if((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) && !m_purebredManagerClass.equals(newValue))
		    			{
		    				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Purebred Module", incomingDevice, decision.impactedDeviceId);
		    			}
		    			// Assigned directly, unlike setPurebredManagerClassName, so an already
		    			// cached m_purebredManager is not cleared here.
		    			m_purebredManagerClass = newValue;
		    		}
		    		else if(attributeId.equals("m_weaningPeriod"))
		    		{
		    			// Integer attributes are parsed as they stand, while string attributes are
		    			// trimmed.
		    			int newValue = RMXMLFile.getIntAttribute(value, "m_weaningPeriod");
		    			if((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) && (m_weaningPeriod != newValue))
		    			{
		    				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Weaning Period", incomingDevice, decision.impactedDeviceId);
		    			}
		    			m_weaningPeriod = newValue;
		    		}
		    		else if(attributeId.equals("m_yearlingPeriod"))
		    		{
		    			int newValue = RMXMLFile.getIntAttribute(value, "m_yearlingPeriod");
		    			if((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) && (m_yearlingPeriod != newValue))
	    				{
		    				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Yearling Period", incomingDevice, decision.impactedDeviceId);
		    			}
		    			m_yearlingPeriod = newValue;
		    		}
		    		else if(attributeId.equals("m_gestationPeriod"))
		    		{
		    			int newValue = RMXMLFile.getIntAttribute(value, "m_gestationPeriod");
		    			if((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) && (m_gestationPeriod != newValue))
	    				{
		    				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Gestation Period", incomingDevice, decision.impactedDeviceId);
		    			}
		    			m_gestationPeriod = newValue;
		    		}
		    		else if(attributeId.equals("m_regNo1Name"))
		    		{
		    			String newValue = RMXMLFile.getStringAttribute(value, "m_regNo1Name").trim();
		    			if((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) && !m_regNo1Name.equals(newValue))
	    				{
		    				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "1st Registry Name", incomingDevice, decision.impactedDeviceId);
		    			}
		    			m_regNo1Name = newValue;
		    		}
		    		else if(attributeId.equals("m_regNo2Name"))
		    		{
		    			String newValue = RMXMLFile.getStringAttribute(value, "m_regNo2Name").trim();
		    			if((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) && !m_regNo2Name.equals(newValue))
	    				{
		    				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "2nd Registry Name", incomingDevice, decision.impactedDeviceId);
		    			}
		    			m_regNo2Name = newValue;
		    		}
		    		else if(attributeId.equals("m_regNo3Name"))
		    		{
		    			String newValue = RMXMLFile.getStringAttribute(value, "m_regNo3Name").trim();
		    			if((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) && !m_regNo3Name.equals(newValue))
	    				{
		    				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "3rd Registry Name", incomingDevice, decision.impactedDeviceId);
		    			}
		    			m_regNo3Name = newValue;
		    		}
		    		else if(attributeId.equals("m_regNo4Name"))
		    		{
		    			String newValue = RMXMLFile.getStringAttribute(value, "m_regNo4Name").trim();
		    			if((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) && !m_regNo4Name.equals(newValue))
	    				{
		    				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "4th Registry Name", incomingDevice, decision.impactedDeviceId);
		    			}
		    			m_regNo4Name = newValue;
		    		}
		    		// After an accepted overwrite the local change record is tagged with the
		    		// incoming device id.
		    		if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
		    		{
		    			decision.localChangeRecord.setDeviceId(incomingDevice);
		    		}
		    	}
		    	else
		    	{
		    		// Any other record type is read as a list change: its change type, the
		    		// element's unique id and a description string.
		    		int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
		    		String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		    		String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
		    		String value = file.readThrough("Value");

		    		// Only m_notes list changes are applied; list changes for any other attribute
		    		// are read and skipped.
		    		if(attributeId.equals("m_notes"))
		    		{
		    			// The note is looked up first so the branches below can tell an insert
		    			// from an update by whether it already exists.
		    			JournalEntry note = getNoteById(uniqueId);
		    			ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
		    			
		    			// Any other decision code drops the incoming note change.
		    			if((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) || (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
		    			{
		    				// list change types: 0 insert, 1 update, 2 remove
		    				if(listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
		    				{
		    					// Delete builds a copy one shorter, shifting later notes down past
		    					// the match. Example: [A,B,C] deleting B gives newNotes[0]=A, then
		    					// B matches at index 1 so newNotes[1]=C. The loop stops before the
		    					// last slot, so a match there or in a one-note array is caught by
		    					// the two checks below. An id not present leaves found false and
		    					// m_notes unchanged, and an empty array gives a zero-length copy
		    					// with no match.
		    					JournalEntry[] newNotes = new JournalEntry[Math.max(m_notes.length - 1, 0)];
		    					boolean found = false;
		    					for(int idx1 = 0; idx1 < m_notes.length - 1; idx1++)
		    					{
		    						if(m_notes[idx1].getUniqueId().equals(uniqueId))
		    						{
		    							found = true;
		    							newNotes[idx1] = m_notes[idx1 + 1];
		    						}
		    						else if(found)
		    						{
		    							newNotes[idx1] = m_notes[idx1 + 1];
		    						}
		    						else
		    						{
		    							newNotes[idx1] = m_notes[idx1];
		    						}
		    					}
		    					
		    					if((m_notes.length == 1) && (m_notes[0].getUniqueId().equals(uniqueId)))
		    					{
		    						found = true;
		    					}
		    					if((m_notes.length > 1) && (m_notes[m_notes.length - 1].getUniqueId().equals(uniqueId)))
		    					{
		    						found = true;
		    					}

		    					if(found)
		    					{
		    						m_notes = newNotes;
		    						if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
		    		    			{
		    		    				RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
		    		    				decision.localChangeRecord.setDeviceId(incomingDevice);
		    		    			}
		    						// On the master the delete is re-recorded under the sender's
		    						// device id; nothing is recorded when the note was not found.
		    						if(RanchManagerDataModel.getInstance().getIsMaster())
					    			{
					    				ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
					    				cr.setDeviceId(incomingDevice);
					    				m_changeHistory.pushChange(cr);
					    			}
		    					}
		    				}
			    			else if(note == null)
			    			{
			    				// A non-delete change for an unknown id is an insert: the note is
			    				// parsed from Value and appended at the end of m_notes.
			    				note = new JournalEntry();
			    				note.readXML(value);
			    				
				    			JournalEntry[] newNotes = new JournalEntry[m_notes.length + 1];
			    				for(int idx1 = 0; idx1 < m_notes.length; idx1++)
					    		{
					    			newNotes[idx1] = m_notes[idx1];
					    		}
			    				newNotes[m_notes.length] = note;
					    		m_notes = newNotes;
					    		
					    		if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
				    			{
				    				RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
				    				decision.localChangeRecord.setDeviceId(incomingDevice);
				    			}
				    			if(RanchManagerDataModel.getInstance().getIsMaster())
				    			{
				    				ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", note.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
				    				cr.setDeviceId(incomingDevice);
				    				m_changeHistory.pushChange(cr);
				    			}
			    			}
		    				else
		    				{
		    					// Any non-delete change for a note that already exists, insert or
		    					// update, rewrites that note in place, keeping its position.
		    					note.readXML(value);
		    					if(decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
				    			{
				    				RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
				    				decision.localChangeRecord.setDeviceId(incomingDevice);
				    			}
		    					if(RanchManagerDataModel.getInstance().getIsMaster())
				    			{
				    				ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", note.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
				    				cr.setDeviceId(incomingDevice);
				    				m_changeHistory.pushChange(cr);
				    			}
		    				}
		    			}
		    			
		    			
		    		}
		    	}
		    	
		    	// Reads to the end of this change record whether or not it was applied.
		    	file.readThrough("EntityChangeRecord");
			}
			
			// The enclosing EquineBreed element is consumed after the last change.
			file.readThrough("EquineBreed");
			
			return true;
		}
    	catch(Throwable exc)
    	{
    		// Any failure shows an error dialog and returns false; changes applied before the
    		// failure remain in place.
    		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    		return false;
    	}
    }
    
    /***
     * Write the changes to the XML output destination that have occurred to the breed since
     * the last synchronization.
     * 
     * @param file The destination for the changes
     * @param synchStamp The synchronization stamp from which changes are written
     * @param targetDevice The device the changes are written for
     */
    @Override
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
    {
    	try
    	{
    		// getChanges selects records by synch stamp and target device.
    		Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(synchStamp, targetDevice);
	    	
    		file.writeStartToken("EquineBreed");
	    	file.writeAttrStart();
	    	file.writeAttribute("m_changeCount", changes.size());
	    	file.writeAttrEnd();
	    	
	    	for(int idx = 0; idx < changes.size(); idx++)
	    	{
	    		EntityChangeRecord changeRecord = changes.elementAt(idx);
	    		
	    		// Records stamped earlier than synchStamp are skipped.
	    		if(changeRecord.getSynchIndexStamp() >= synchStamp)
	    		{
	    			file.writeStartToken("EntityChangeRecord");
	    			
	    			changeRecord.writeAttributesXML(file);
	    		
	    			// Value holds the field's current value, not its value when the change was
	    			// made, so several records for one field all carry the latest value.
	    			file.writeStartToken("Value");

	    			// record type 0: element change
	    			if(changeRecord.getRecordType() == 0)
		    		{
		    			if(changeRecord.getAttributeId().equals("m_name"))
		    			{
			    			file.writeAttribute("m_name", m_name);
			    		}
		    			else if(changeRecord.getAttributeId().equals("m_memberId"))
		    			{
			    			file.writeAttribute("m_memberId", m_memberId);
			    		}
		    			else if(changeRecord.getAttributeId().equals("m_purebredManagerClass"))
		    			{
			    			file.writeAttribute("m_purebredManagerClass", m_purebredManagerClass);
			    		}
		    			else if(changeRecord.getAttributeId().equals("m_weaningPeriod"))
		    			{
		    				file.writeAttribute("m_weaningPeriod", m_weaningPeriod);
		    			}
		    			else if(changeRecord.getAttributeId().equals("m_yearlingPeriod"))
		    			{
		    				file.writeAttribute("m_yearlingPeriod", m_yearlingPeriod);
		    			}
		    			else if(changeRecord.getAttributeId().equals("m_gestationPeriod"))
		    			{
		    				file.writeAttribute("m_gestationPeriod", m_gestationPeriod);
		    			}
		    			else if(changeRecord.getAttributeId().equals("m_regNo1Name"))
		    			{
			    			file.writeAttribute("m_regNo1Name", m_regNo1Name);
			    		}
		    			else if(changeRecord.getAttributeId().equals("m_regNo2Name"))
		    			{
			    			file.writeAttribute("m_regNo2Name", m_regNo2Name);
			    		}
		    			else if(changeRecord.getAttributeId().equals("m_regNo3Name"))
		    			{
			    			file.writeAttribute("m_regNo3Name", m_regNo3Name);
			    		}
		    			else if(changeRecord.getAttributeId().equals("m_regNo4Name"))
		    			{
			    			file.writeAttribute("m_regNo4Name", m_regNo4Name);
			    		}
		    		}
		    		else if(changeRecord.getAttributeId().equals("m_notes") && (((ListElementChangeRecord) changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE))
		    		{
		    			JournalEntry note = getNoteById(((ListElementChangeRecord) changeRecord).getUniqueId());
		    			if(note != null)
		    			{
		    				note.writeXML(file);
		    			}
		    		}
	    			
		    		file.writeEndToken("Value");
		    		
		    		file.writeEndToken("EntityChangeRecord");
	    		}
	    	}
    	
	    	file.writeEndToken("EquineBreed");
	    	
	    	return true;
    	}
    	catch(Throwable exc)
    	{
    		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    		return false;
    	}
    }
    
    /***
     * Get a specified note by unique id
     */
    public JournalEntry getNoteById(String uniqueId)
    {
    	// Linear search returning the first note with a matching id, or null when none matches or
    	// the array is empty.
    	for(int idx = 0; idx < m_notes.length; idx++)
    	{
    		if(m_notes[idx].getUniqueId().equals(uniqueId))
    		{
    			return m_notes[idx];
    		}
    	}
    	return null;
    }
    
	/***
	 * Create a clone of the breed and return it.
	 */
	@Override
	public Entity cloneEntity()
	{
		// The clone gets deep copies of the notes and change history but not the cached
		// m_purebredManager, so it loads its own manager on first use.
		Breed clone = new Breed();

		clone.m_uniqueId = m_uniqueId;
		clone.m_referenceCount = m_referenceCount;
		clone.m_name = m_name;
		clone.m_memberId = m_memberId;
				
		clone.m_notes = new JournalEntry[m_notes.length];
		
		for(int idx = 0; idx < m_notes.length; idx++)
		{
			clone.m_notes[idx] = (JournalEntry) m_notes[idx].cloneEntry();
		}
		
		// The dirty flag, timestamp and type manager are copied as they are.
		clone.m_isDirty = m_isDirty;
		clone.m_timeStamp = m_timeStamp;
		clone.m_entityTypeManager = m_entityTypeManager;

		clone.m_purebredManagerClass = m_purebredManagerClass;
		clone.m_yearlingPeriod = m_yearlingPeriod;
		clone.m_weaningPeriod = m_weaningPeriod;
		clone.m_gestationPeriod = m_gestationPeriod;
		clone.m_regNo1Name = m_regNo1Name;
		clone.m_regNo2Name = m_regNo2Name;
		clone.m_regNo3Name = m_regNo3Name;
		clone.m_regNo4Name = m_regNo4Name;
		clone.m_changeHistory = m_changeHistory.cloneChangeHistory();

		return clone;
	}
	
	public String getPurebredManagerClassName()
	{
		return m_purebredManagerClass;
	}
	
	public void setPurebredManagerClassName(String value)
	{
		// Clearing the cached manager makes the next getPurebredManager call load the new class.
		// Like the other setters, this one records the change in the history so it syncs as an
		// element change.
		if(m_purebredManagerClass.equals(value))
		{
			return;
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_purebredManagerClass"));
		m_purebredManagerClass = value;
		m_isDirty = true;
    	m_purebredManager = null;
	}
	
	public PurebredManager getPurebredManager()
	{
		try
    	{
    		// The manager is created once and then cached until setPurebredManagerClassName clears
    		// it.
    		if(m_purebredManager == null)
    		{
    			// Passing false loads the class without running its static initializers; a class
    			// that is not a PurebredManager falls back to DefaultPurebredManager.
    			Class<?> managerClass = Class.forName(m_purebredManagerClass, false, Breed.class.getClassLoader());
    			if(PurebredManager.class.isAssignableFrom(managerClass))
    			{
    				m_purebredManager = (PurebredManager) managerClass.newInstance();
    			}
    			else
    			{
    				m_purebredManager = new DefaultPurebredManager();
    			}
    		}
    		
    		return m_purebredManager;
    	}
    	catch(ClassCastException exc)
    	{
    		// A ClassCastException also falls back to DefaultPurebredManager, and that fallback is
    		// cached.
    		m_purebredManager = new DefaultPurebredManager();
    		return m_purebredManager;
    	}
    	catch(Throwable exc)
    	{
    		// Any other failure, such as a class that is not found or cannot be instantiated with
    		// a no-argument constructor, becomes RanchManagerSystemException 1008 naming the
    		// class.
    		throw new RanchManagerSystemException(1008, "Failed to load class: " + m_purebredManagerClass);
    	}
	}
	
	@Override
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		// The argument must be a Breed_v5, or the cast throws ClassCastException.
		Breed_v5 v5 = (Breed_v5) previousVersion;

		// The id is turned into a String by concatenation; the notes array is shared with the old
		// object, m_referenceCount keeps its default and the history starts empty.
		m_uniqueId = "" + v5.m_uniqueId;
		m_name = v5.m_name;
		m_memberId = v5.m_memberId;
		m_notes = v5.m_notes;
		m_purebredManagerClass = v5.m_purebredManagerClass;
		m_yearlingPeriod = v5.m_yearlingPeriod;
	    m_weaningPeriod = v5.m_weaningPeriod;
	    m_gestationPeriod = v5.m_gestationPeriod;
		m_regNo1Name = v5.m_regNo1Name;
		m_regNo2Name = v5.m_regNo2Name;
		m_regNo3Name = v5.m_regNo3Name;
		m_regNo4Name = v5.m_regNo4Name;
		m_changeHistory = new ChangeHistory();
	}
	
	@Override
	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId)
	{
		// Returns false and changes nothing for any arguments.
		return false;
	}
	
	@Override
	public PurebredEditorPage createEditorPage()
	{
		// These calls go through getPurebredManager, so a manager class that fails to load throws
		// RanchManagerSystemException from here as well.
		return getPurebredManager().createEditorPage();
	}
	
	@Override
	public ReportSegment[] createReportSegments(EquineAnimal animal)
	{
		return getPurebredManager().createReportSegments(animal);
	}
	
	@Override
	public PurebredData createPurebredData()
	{
		return getPurebredManager().createPurebredData();
	}
	
	@Override
	public void decrementReferencedEntities() {}
	@Override
	public void incrementReferencedEntities() {}
	
	/***
	 * Clear all the change history elements
	 */
	@Override
	public void clearChangeHistory()
	{
		m_changeHistory.clearChanges();
		// Dirty is set so the emptied history gets saved.
		m_isDirty = true;
	}
	
	/***
	 * Get number of changes available matching the criteria
	 */
	@Override
	public int getChangeCount(long synchStamp, String deviceId)
	{
		// Delegates the count to m_changeHistory with the same stamp and device criteria.
		return m_changeHistory.getChangeCount(synchStamp, deviceId);
	}
	
	/***
	 * Add a calendar event for each note dated in the given month
	 */
	@Override
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
	{
		for(int idx = 0; idx < m_notes.length; idx++)
		{
			// A note is added when its date's year and month equal the arguments exactly, so month
			// must use the same numbering as getDate().getMonth().
			if((m_notes[idx].getDate().getYear() == year) && (m_notes[idx].getDate().getMonth() == month))
			{
				holder.add(new NoteCalendarEvent(this, m_notes[idx]));
			}
		}
	}
	
	/**
	 * Starts as "-1" until setUniqueId or a read assigns one; reference counting is keyed by this
	 * value.
	 */
	private String   				    m_uniqueId = "-1";
	/**
	 * Persisted and cloned, but the count methods ask the data category instead of reading this
	 * field.
	 */
	private int      					m_referenceCount = 0;
    private String   					m_name = "";
    private String   					m_memberId = "";
    private JournalEntry[]				m_notes = new JournalEntry[0];
    /**
     * Fully qualified class name that getPurebredManager loads.
     */
    String								m_purebredManagerClass = "com.renriRo.ranchManager.ui.equine.purebred.DefaultPurebredManager";
    /**
     * Default periods for a new breed: yearling 365, weaning 200, gestation
     * DEFAULT_GESTATION_PERIOD.
     */
    private int							m_yearlingPeriod = 365;
    private int							m_weaningPeriod = 200;
    private int							m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
    /**
     * Default labels come from UIConstants resource strings, loaded for each new breed.
     */
    String								m_regNo1Name = UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL");
    String								m_regNo2Name = UIConstants.loadString("S_REG_NO_2_LABEL");
    String								m_regNo3Name = UIConstants.loadString("S_REG_NO_3_LABEL");
    String								m_regNo4Name = UIConstants.loadString("S_REG_NO_4_LABEL");
    /**
     * Collects element and list change records from the setters, setNotes, writeObject and, on the
     * master, processChangesXML.
     */
    ChangeHistory						m_changeHistory = new ChangeHistory();
    /**
     * Starts true so a newly built breed counts as unsaved.
     */
    private boolean						m_isDirty = true;
    private long						m_timeStamp = 0;
	private BreedEntityTypeManager 		m_entityTypeManager = null;
	/**
	 * Cached manager instance; null means the next getPurebredManager call loads
	 * m_purebredManagerClass.
	 */
	private PurebredManager				m_purebredManager = null;
}
