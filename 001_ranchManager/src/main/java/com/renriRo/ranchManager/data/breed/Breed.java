package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.breed.BreedPDA;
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
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
* This class represents a Animal Breed.  This entity contains breed level information.
*/
public class Breed implements com.renriRo.ranchManager.data.model.ParentEntity, com.renriRo.ranchManager.ui.beef.purebred.PurebredManager
{

	/**
	* This method is used to get the value of an attribute by attributeId.  This
	* is used by the tables in the UI so they know what data to display in each
	* column.
	*/
	public Object getAttributeValue(int p_attributeId, int p_editorTypeId)
	{
		return null;
	}

	/**
	 * Method to get the entity name which should be uniquely identified by the user
	 */
	public String getUniqueDisplayName()
	{
		return getDisplayName();
	}

	/**
	* Get the attached EntityTypeManager.
	*/
	public EntityTypeManager getEntityTypeManager()
    {
        return (EntityTypeManager)m_entityTypeManager;
	}

	/**
	* Set the attached EntityTypeManager.
	*/
	public void setEntityTypeManager(EntityTypeManager p_entityTypeManager)
    {
        m_entityTypeManager = (BreedEntityTypeManager)p_entityTypeManager;
	}

	public void validateEntityInternal()
	throws EntityValidationException
	{
	}

	/**
	 * This method return true if the object has been modified and updated since
	 * the last readObject or writeObject call.
	 *
	 * @return boolean True if data has been modified false otherwise
	 */
	public boolean isDirty()
	{
		return m_isDirty;
	}

	public long getTimeStamp()
	{
		return m_timeStamp;
	}

	/**
	 * Sets the value of m_uniqueId.
	 *
	 * @param p_uniqueId The new value for m_uniqueId.
	 */
	public void setUniqueId(String p_uniqueId)
	{
		m_uniqueId=p_uniqueId;
	}

	/**
	 * Method used to get the unique id for the Entity
	 */
	public String getUniqueId()
	{
		return m_uniqueId;
	}

	/**
	* Method to increment the reference count on the Breed.
	*/
	public void incrementCount()
	{
		// The reference count is kept by the BreedCategory data category keyed by unique id;
		// m_referenceCount is only carried through storage and cloning.
		RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").incrementEntityRefCount(m_uniqueId);
	}

	/**
	* Method to decrement the reference count to the Breed.
	*/
	public void decrementCount()
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").decrementEntityRefCount(m_uniqueId);
	}


	/**
	* Method to get the reference count to this Breed.
	*/
	public int getCount()
	{
		// The category count is narrowed to int.
		return (int)RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").getEntityRefCount(m_uniqueId);
	}

	/**
	* Get the name of the Breed.
	*
	* @return        Current value of m_name
	*/
	public String getName()
	{
		return m_name;
	}

	/**
	* Set the name of the Breed.
	*
	* @param         p_name is the new value for m_name
	*/
	public void setName( String p_name)
	{
		// The comparison uses the untrimmed value, so " Angus" differs from "Angus" and records a
		// change even though the stored name ends up the same.
		if (m_name.equals(p_name))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_name"));
		m_isDirty = true;
		m_name = p_name.trim();
	}

	/**
	* The name of the breed is the display name.
	*/
	public void pushDisplayNameChangeRecord()
	{
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_name"));
		m_isDirty = true;
	}

	/**
	* Get the Purebred association legal document ID of the breed.
	*
	* Current value of m_memberId
	*/
	public String getMemberId()
	{
		return m_memberId;
	}

	/**
	* Set the Register Member Id of the Breed.
	*
	* @param         p_memberId is the new value for m_memberId
	*/
	public void setMemberId( String p_memberId)
	{
		if (m_memberId.equals(p_memberId))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_memberId"));
		m_isDirty = true;
		m_memberId = p_memberId;
	}

	/**
	* Get how many days after birth a calf is weaned.
	*
	* Current value of m_weaningPeriod
	*/
	public int getWeaningPeriod()
	{
		return m_weaningPeriod;
	}

	/**
	* Set how many days after birth a calf is weaned.
	*
	* @param         p_weaningPeriod is the new value for m_weaningPeriod
	*/
	public void setWeaningPeriod( int p_weaningPeriod)
	{
		if (m_weaningPeriod == p_weaningPeriod)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_weaningPeriod"));
		m_weaningPeriod = p_weaningPeriod;
		m_isDirty = true;
	}

	/**
	* Get how many days after birth till a calf turns Yearling.
	*
	* Current value of m_yearlingPeriod
	*/
	public int getYearlingPeriod()
	{
		return m_yearlingPeriod;
	}

	/**
	* Set how many days after birth till a Calf turns yearling.
	*
	* @param         p_yearlingPeriod is the new value for m_yearlingPeriod
	*/
	public void setYearlingPeriod( int p_yearlingPeriod)
	{
		if (m_yearlingPeriod == p_yearlingPeriod)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_yearlingPeriod"));
		m_isDirty = true;
		m_yearlingPeriod = p_yearlingPeriod;
	}

	/**
	* Get how many days the average gestation period is.
	*
	* Current value of m_gestationPeriod
	*/
	public int getGestationPeriod()
	{
		return m_gestationPeriod;
	}

	/**
	* Set how many days the average gestation period is.
	*
	* @param         p_gestationPeriod is the new value for
	*  m_gestationPeriod
	*/
	public void setGestationPeriod( int p_gestationPeriod)
	{
		if (m_gestationPeriod == p_gestationPeriod)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_gestationPeriod"));
		m_isDirty = true;
		m_gestationPeriod = p_gestationPeriod;
	}


	/**
	* Get  A JournalEntry Entry.
	*
	* Current value of m_notes
	*/
	public JournalEntry[] getNotes()
	{
		return m_notes;
	}

	/**
	* Set  A JournalEntry Entry.
	*
	* @param  p_notes is the new value for m_notes
	*/
	public void setNotes( JournalEntry[] p_notes)
	{
		// look for deleted notes and add to the change list
		if (m_notes.length > 0)
		{
			for (int idx = 0;idx < m_notes.length; idx++)
			{
				boolean found = false;
		   		for (int idx1 = 0;idx1 < p_notes.length; idx1++)
		   		{
		   			if (m_notes[idx].getUniqueId().equals(p_notes[idx1].getUniqueId()))
					{
		   				found = true;
		   				break;
					}
				}
		   		if (!found)
		   			m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_notes",m_notes[idx].getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,m_notes[idx].getDate().toString()));
			}
		}
	    m_isDirty = true;
		m_notes = p_notes;
	}
	/**
	* Method to get the a display name for the entity.  This may be different the
	* unique identifier.
	*/
	public String getDisplayName()
	{
		return m_name;
	}

	/**
	* Method to update in memory entity from the PDA representation.
	*/
    public void updateFromPDA(BreedPDA p_breedPDA)
    {
		// Only the name is taken from the PDA record.
		m_name = p_breedPDA.m_name;
		m_isDirty = true;
	}

	/**
	* This method is to be used for reading in the object from disk.  All one
	* needs the datastream that contains the file they wish to read this object
	* in from.
	*
	* @param DataStream p_file file stream to read object from
	*/
	public void readObject(DataStream p_file)
	throws IOException
	{
		// Fields are read in exactly the order writeObject writes them; any change to one method
		// must be mirrored in the other or every later field is misread.
		m_uniqueId = p_file.readUTF();
		m_purebredManagerClass = p_file.readUTF();
		// Manager class names stored under the older "ranchHand" package are rewritten to
		// "ranchManager" so they still load.
		m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand","ranchManager");
		m_referenceCount = p_file.readInt();
		m_name = p_file.readUTF();
		// Names are trimmed on read to match setName, which also trims.
		m_name = m_name.trim();
		m_memberId = p_file.readUTF();
		m_weaningPeriod = p_file.readInt();
		m_yearlingPeriod = p_file.readInt();
		m_gestationPeriod = p_file.readInt();
	    int notesSize = p_file.readInt();
	    m_notes = new JournalEntry[notesSize];
	    for (int idx = 0;idx < notesSize;idx++)
	    {
	    	m_notes[idx] = new JournalEntry();
	    	m_notes[idx].readObject(p_file);
			// While the model is being read, SCAT_NOTES in the shared working hash collects every
			// note id seen so far across all entities, so a duplicate id is detected even when it
			// belongs to another entity.
			if (DataModel.READING_MODEL)
			{
				if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null)
		    		DataModel.WORKING_HASH.put("SCAT_NOTES",new Hashtable());
		    	if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null)
		    	{
		    		((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(),"true");
		    	}
		    	else
		    	{
		    		// A duplicate note id is given a fresh id, and the entity and model are
		    		// flagged so the corrected ids get written back.
		    		m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
					m_isDirty = true;
					DataModel.INPLACE_UPDATES = true;
		    		try
		    		{
		    			// The exception is thrown and caught only so the log entry carries a stack
		    			// trace; reading continues normally.
		    			throw new Exception();
		    		}
		    		catch (Throwable exc)
		    		{
		    			LogService.error(this,exc,"DUPLICATE ID FOUND!");
		    		}
		    	}
			}
	    }
	    m_changeHistory = new ChangeHistory();
	    m_changeHistory.readObject(p_file);
	    // clear out the dirty flag because the read operation caused
        // it to be set.
        m_isDirty = false;
 	}

	/**
	* This method is to be used for writing out the object to disk.
	*
	* @param DataStream p_file file stream to write object out to.
	*/
	public void writeObject(DataStream p_file)
	throws IOException
	{
		p_file.writeUTF(m_uniqueId);
		p_file.writeUTF(m_purebredManagerClass);
 		p_file.writeInt(m_referenceCount);
		p_file.writeUTF(m_name);
		p_file.writeUTF(m_memberId);
		p_file.writeInt(m_weaningPeriod);
		p_file.writeInt(m_yearlingPeriod);
		p_file.writeInt(m_gestationPeriod);
    	p_file.writeInt(m_notes.length);
    	for (int idx = 0; idx < m_notes.length; idx++)
    	{
			boolean insertChangeHist = false;
			if (m_notes[idx].getUniqueId().equals("-1"))
				insertChangeHist = true;
			else if (m_notes[idx].isDirty())
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_notes",m_notes[idx].getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,m_notes[idx].getDate().toString()));
	    	m_notes[idx].writeObject(p_file);
			if (insertChangeHist)
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_notes",m_notes[idx].getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,m_notes[idx].getDate().toString()));
    	}
		// The change history is written after the notes so that records pushed in the loop above
		// are saved in this same write.
		m_changeHistory.writeObject(p_file);
 		m_isDirty = false;
	}

	/**
	* This method writes out this object and all of its complement objects as XML.
	* This is to be used when transmitting over a conduit.
	*/
	public void writeXML(RMXMLFile p_file)
	throws IOException
	{
		p_file.writeStartToken("BeefBreed");
		p_file.writeAttrStart();
		p_file.writeAttribute("m_uniqueId",m_uniqueId);
		p_file.writeAttribute("m_purebredManagerClass",m_purebredManagerClass);
		p_file.writeAttribute("m_name",m_name);
		p_file.writeAttribute("m_memberId",m_memberId);
		p_file.writeAttribute("m_weaningPeriod",m_weaningPeriod);
		p_file.writeAttribute("m_yearlingPeriod",m_yearlingPeriod);
		p_file.writeAttribute("m_gestationPeriod",m_gestationPeriod);
		p_file.writeAttrEnd();
		p_file.writeList("m_notes",m_notes);
		p_file.writeEndToken("BeefBreed");
	}

	/**
	* This method writes out the locations as an XML data stream.
	*/
	public void writeLocationsXML(RMXMLFile xmlFile)
        throws IOException
    {

    }


	public void readXML(RMXMLFile xmlFile)
	throws IOException
	{
		String attrs = xmlFile.readAttributes();
		m_uniqueId = RMXMLFile.getIDAttribute(attrs,"m_uniqueId");
		m_purebredManagerClass = RMXMLFile.getStringAttribute(attrs,"m_purebredManagerClass");
		m_name = RMXMLFile.getStringAttribute(attrs,"m_name");
		m_memberId = RMXMLFile.getStringAttribute(attrs,"m_memberId");
		m_weaningPeriod = RMXMLFile.getIntAttribute(attrs,"m_weaningPeriod");
		m_yearlingPeriod = RMXMLFile.getIntAttribute(attrs,"m_yearlingPeriod");
		m_gestationPeriod = RMXMLFile.getIntAttribute(attrs,"m_gestationPeriod");
		// Notes are read in the order the list was written, and the read then skips to the closing
		// BeefBreed tag.
		int count = xmlFile.readThroughListCount();
		m_notes = new JournalEntry[count];
		for (int idx = 0; idx < count; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(xmlFile);
		}
		xmlFile.readThrough("BeefBreed");
	}

	public void readXML(String p_xml)
	{
	}

	/**
	* This method reads the incoming change records from XML and merges them into this object,
	* reporting any conflicts with local changes.
	*/
	public boolean processChangesXML(RMXMLFile p_file, String p_source, String p_objName)
	throws IOException
	{
		try
		{
		    // The breed is marked dirty up front so merged values get saved even if no change
		    // record is applied.
		    m_isDirty = true;
		    String attrs = p_file.readAttributes();
		    int changeCount = RMXMLFile.getIntAttribute(attrs,"m_changeCount");
		    // m_changeCount must match the number of EntityChangeRecord elements that follow; each
		    // iteration consumes exactly one record through its closing tag.
		    for (int changeIdx = 0; changeIdx < changeCount; changeIdx++)
		    {
		        p_file.readToNext("EntityChangeRecord");
				attrs = p_file.readAttributes();
			    int changeRecordType = RMXMLFile.getIntAttribute(attrs,"m_recordType");
			    long synchIndexStamp = RMXMLFile.getLongAttribute(attrs,"m_synchIndexStamp");
			    String attributeId = RMXMLFile.getStringAttribute(attrs,"m_attributeId");
			    // Record type 0 is a single attribute change; anything else is treated as a list
			    // element change.
			    if (changeRecordType == 0)
			    {
					ChangeHistoryMergeDecision decision = m_changeHistory.getElementMergeDecision(synchIndexStamp,m_uniqueId,attributeId);
					String valueElem = p_file.readThrough("Value");
					// Only the master re-records incoming changes, tagged with the source device,
					// so they can be passed on to other devices.
					if (RanchManagerDataModel.getInstance().getIsMaster())
					{
						ElementChangeRecord cr = new ElementChangeRecord(m_uniqueId,attributeId);
 						cr.setDeviceId(p_source);
						m_changeHistory.pushChange(cr);
					}
					// check the attributes
					if (attributeId.equals("m_name"))
					{
						String newVal = RMXMLFile.getStringAttribute(valueElem,"m_name");
						newVal = newVal.trim();
						// Decision code 1 means a local change conflicts with the incoming one;
						// the user is told only when the values actually differ, and the incoming
						// value always wins.
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_name.equals(newVal))
						{
							RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName()+" from "+p_objName,"Name",p_source,decision.impactedDeviceId);
						}
						m_name = newVal;
			    	}
			    	else if (attributeId.equals("m_memberId"))
			    	{
						String newVal = RMXMLFile.getStringAttribute(valueElem,"m_memberId");
						newVal = newVal.trim();
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_memberId.equals(newVal))
						{
							RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName()+" from "+p_objName,"Member ID",p_source,decision.impactedDeviceId);
						}
						m_memberId = newVal;
			    	}
			    	else if (attributeId.equals("m_purebredManagerClass"))
			    	{
						String newVal = RMXMLFile.getStringAttribute(valueElem,"m_purebredManagerClass");
						newVal = newVal.trim();
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && !m_purebredManagerClass.equals(newVal))
						{
							RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName()+" from "+p_objName,"Purebred Module",p_source,decision.impactedDeviceId);
						}
						m_purebredManagerClass = newVal;
			    	}
			    	else if (attributeId.equals("m_weaningPeriod"))
			    	{
						int newVal = RMXMLFile.getIntAttribute(valueElem,"m_weaningPeriod");
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_weaningPeriod != newVal)
						{
							RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName()+" from "+p_objName,"Weaning Period",p_source,decision.impactedDeviceId);
						}
						m_weaningPeriod = newVal;
			    	}
			    	else if (attributeId.equals("m_yearlingPeriod"))
			    	{
						int newVal = RMXMLFile.getIntAttribute(valueElem,"m_yearlingPeriod");
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_yearlingPeriod != newVal)
						{
							RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName()+" from "+p_objName,"Yearling Period",p_source,decision.impactedDeviceId);
						}
						m_yearlingPeriod = newVal;
			    	}
			    	else if (attributeId.equals("m_gestationPeriod"))
			    	{
						int newVal = RMXMLFile.getIntAttribute(valueElem,"m_gestationPeriod");
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT && m_gestationPeriod != newVal)
						{
							RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName()+" from "+p_objName,"Gestation Period",p_source,decision.impactedDeviceId);
						}
						m_gestationPeriod = newVal;
			    	}
					// After a conflict the local change record is reassigned to the source device.
					if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						decision.localChangeRecord.setDeviceId(p_source);
				}
				else
				{
					int listChangeType = RMXMLFile.getIntAttribute(attrs,"m_listChangeType");
					String listElemId = RMXMLFile.getIDAttribute(attrs,"m_uniqueId");
					JournalEntry note = null;
					String objDesc = RMXMLFile.getStringAttribute(attrs,"m_objectDesc");
					String elemVal = p_file.readThrough("Value");
					if (attributeId.equals("m_notes"))
					{
						note = getNoteById(listElemId);
 						ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp,m_uniqueId,attributeId,listElemId,listChangeType);
 						// Decision codes 0 and 1 apply the incoming list change; any other code
 						// ignores it.
 						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
					   	{
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
			   					// remove the deleted note
								JournalEntry[] newNotes = new JournalEntry[Math.max(m_notes.length - 1, 0)];
								boolean found = false;
								// The loop stops one short of the end, so a match in the last
								// slot, or in a single-note array, is never seen here; the two
								// checks below cover those cases.
								for (int idx1 = 0; idx1 < (m_notes.length-1); idx1++)
								{
									if (m_notes[idx1].getUniqueId().equals(listElemId))
									{
										found = true;
										newNotes[idx1] = m_notes[idx1+1];
									}
				                	else if(found)
									{
					      		 		newNotes[idx1] = m_notes[idx1+1];
									}
				                	else
					      		    {
					      		 		newNotes[idx1] = m_notes[idx1];
									}
								}
								if (m_notes.length == 1 && m_notes[0].getUniqueId().equals(listElemId))
									found = true;
								if (m_notes.length > 1 && m_notes[m_notes.length-1].getUniqueId().equals(listElemId))
									found = true;
								// If the id is not present nothing is removed and no record is
								// pushed.
								if (found)
								{
									m_notes = newNotes;
									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from "+objDesc+" within "+getUniqueDisplayName()+" in the" + p_objName + " Module",p_source,decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(p_source);
									}
			    	 				if (RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId,attributeId, listElemId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objDesc);
 										cr.setDeviceId(p_source);
										m_changeHistory.pushChange(cr);
									}
								}
							}
							else if (note == null)
	 						{
								note = new JournalEntry();
	 	 						note.readXML(elemVal);
	 	 	 					JournalEntry[] newNotes = new JournalEntry[m_notes.length+1];
	 	 	 					for (int idx1 = 0; idx1 < m_notes.length; idx1++)
	 	      	 					newNotes[idx1] = m_notes[idx1];
            	  		 		newNotes[m_notes.length] = note;
	            	 			m_notes = newNotes;
								if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from "+objDesc+" within "+getUniqueDisplayName()+" in the" + p_objName + " Module",p_source,decision.impactedDeviceId);
									decision.localChangeRecord.setDeviceId(p_source);
								}
			    	 			if (RanchManagerDataModel.getInstance().getIsMaster())
								{
									ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId,attributeId, note.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objDesc);
 									cr.setDeviceId(p_source);
									m_changeHistory.pushChange(cr);
								}
			    			}
	 	    				else
	 						{
	 	        				note.readXML(elemVal);
								if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from "+objDesc+" within "+getUniqueDisplayName()+" in the" + p_objName + " Module",p_source,decision.impactedDeviceId);
									decision.localChangeRecord.setDeviceId(p_source);
								}
			    	 			if (RanchManagerDataModel.getInstance().getIsMaster())
								{
									ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId,attributeId, note.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objDesc);
 									cr.setDeviceId(p_source);
									m_changeHistory.pushChange(cr);
								}
			    			}
						}
					}
				}
	            p_file.readThrough("EntityChangeRecord");
			}
      		p_file.readThrough("BeefBreed");
			return true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		return false;
	}

	/**
	* This method writes out this object and all of its changes as XMLData.  The changes details that are
	* written out are those that occurred after the synchStamp and for the device that matches the destDevice.
	*/
	public boolean writeChangesXML(RMXMLFile p_file, long synchStamp, String destDevice)
	throws IOException
	{
		// start the change record section
		try
		{
			Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(synchStamp,destDevice);
			p_file.writeStartToken("BeefBreed");
			p_file.writeAttrStart();
			p_file.writeAttribute("m_changeCount",changes.size());
			p_file.writeAttrEnd();
			for (int idx=0;idx < changes.size();idx++)
			{
				EntityChangeRecord changeRecord = changes.elementAt(idx);
				if (changeRecord.getSynchIndexStamp() >= synchStamp)
				{
					p_file.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(p_file);
					p_file.writeStartToken("Value");
					// The value sent is the current field value, not the value at the time of the
					// change.
					if (changeRecord.getRecordType() == 0)
					{
						if (changeRecord.getAttributeId().equals("m_name"))
						{
							p_file.writeAttribute("m_name",m_name);
						}
						else if (changeRecord.getAttributeId().equals("m_memberId"))
						{
							p_file.writeAttribute("m_memberId",m_memberId);
						}
						else if (changeRecord.getAttributeId().equals("m_purebredManagerClass"))
						{
							p_file.writeAttribute("m_purebredManagerClass",m_purebredManagerClass);
						}
						else if (changeRecord.getAttributeId().equals("m_weaningPeriod"))
						{
							p_file.writeAttribute("m_weaningPeriod",m_weaningPeriod);
						}
						else if (changeRecord.getAttributeId().equals("m_yearlingPeriod"))
						{
							p_file.writeAttribute("m_yearlingPeriod",m_yearlingPeriod);
						}
						else if (changeRecord.getAttributeId().equals("m_gestationPeriod"))
						{
							p_file.writeAttribute("m_gestationPeriod",m_gestationPeriod);
						}
					}
					else if (changeRecord.getAttributeId().equals("m_notes"))
					{
						// Deletions carry an empty Value element, and so does a note that no
						// longer exists.
						if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							JournalEntry note = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());
							if (note != null)
								note.writeXML(p_file);
						}
					}
		            p_file.writeEndToken("Value");
					p_file.writeEndToken("EntityChangeRecord");
				}
			}
			p_file.writeEndToken("BeefBreed");
			return true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		return false;
	}

	public JournalEntry getNoteById(String uniqueId)
	{
		for (int idx = 0; idx < m_notes.length; idx++)
		{
			if (m_notes[idx].getUniqueId().equals(uniqueId))
				return m_notes[idx];
		}
		return null;
	}

	/**
	* This method clones the entity and returns a Entity for that complete dataset.
	*/
    public Entity cloneEntity()
    {
		// The clone gets deep copies of the notes and change history, but shares the type manager
		// and starts with no cached purebred manager.
		Breed clone = new Breed();
		clone.m_uniqueId = m_uniqueId;
		clone.m_referenceCount = m_referenceCount;
		clone.m_name = m_name;
		clone.m_memberId = m_memberId;
		clone.m_notes = new JournalEntry[m_notes.length];
	    for (int idx = 0;idx < m_notes.length;idx++)
	        clone.m_notes[idx] = (JournalEntry)m_notes[idx].cloneEntry();
	    clone.m_isDirty = m_isDirty;
		clone.m_timeStamp = m_timeStamp;
		clone.m_entityTypeManager = m_entityTypeManager;
		clone.m_purebredManagerClass = m_purebredManagerClass;
		clone.m_yearlingPeriod = m_yearlingPeriod;
		clone.m_weaningPeriod = m_weaningPeriod;
		clone.m_gestationPeriod = m_gestationPeriod;
		clone.m_changeHistory = m_changeHistory.cloneChangeHistory();
        return clone;
	}

	/**
	 * Get the name of PurebredManagerClass
	 *
	 * @return        Current value of m_purebredManagerClass
	 */
	public String getPurebredManagerClassName()
	{
		return m_purebredManagerClass;
	}


	/**
	 * Set the name of PurebredManagerClass.
	 *
	 * @param         p_purebredManagerClass is the new value for m_purebredManagerClass
	 */
	public void setPurebredManagerClassName( String p_purebredManagerClass)
	{
		if (m_purebredManagerClass.equals(p_purebredManagerClass))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_purebredManagerClass"));
		m_purebredManagerClass = p_purebredManagerClass;
		m_isDirty = true;
		// Clearing the cached manager makes the next getPurebredManager load the newly named
		// class.
		m_purebredManager = null;
	}


	/*
	* Get the Purebred Manager.  This module is loaded dynamically from the Purebred Manager
	* class name to manage the Additional Purebred information for this Animal.
	*/
	public PurebredManager getPurebredManager()
	{
		try
		{
			if (m_purebredManager == null)
			{
				// The class is loaded without being initialised; a class that is not a
				// PurebredManager falls back to the default manager rather than failing.
				Class<?> managerClass = Class.forName(m_purebredManagerClass, false, Breed.class.getClassLoader());
				if (PurebredManager.class.isAssignableFrom(managerClass))
					m_purebredManager = (PurebredManager)managerClass.newInstance();
				else
					m_purebredManager = new DefaultPurebredManager();
			}
			return m_purebredManager;
		}
		catch (ClassCastException exc)
		{
			m_purebredManager = new DefaultPurebredManager();
			return m_purebredManager;
		}
		catch (Throwable exc)
		{
			throw new RanchManagerSystemException(1008, "Failed to load class: " + m_purebredManagerClass);
		}
	}

	/**
	* This method is used to convert a previous version entity to the current version format.  This is done when data that does not match the
	* current version is read in.  It is the responsibility of the entities to convert previous data models to the current model.
	*/
    public void convertFromPrevious(ParentEntity p_previousVersion)
    {
	    // Assumes the previous version is always a Breed_v4; anything else throws
	    // ClassCastException. The change history starts empty.
	    Breed_v4 origObj = (Breed_v4)p_previousVersion;
	    m_uniqueId = origObj.getUniqueId();
	    m_referenceCount = origObj.getCount();
	    m_name = origObj.getName();
	    m_memberId = origObj.getMemberId();
	    m_notes = origObj.m_notes;
	    m_purebredManagerClass = origObj.m_purebredManagerClass;
	    m_yearlingPeriod = origObj.getYearlingPeriod();
	    m_weaningPeriod = origObj.getWeaningPeriod();
	    m_gestationPeriod = origObj.getGestationPeriod();
		m_changeHistory = new ChangeHistory();
    }

	/**
	* This method is used to remove references to the passed in parentEntityUniqueId and replace with a reference to the passed in replacementParentUniqueId.
	* A breed holds no such references, so false is always returned.
	*/
	public boolean removeReferences(String dataCategory, String parentEntityUniqueId, String replacementParentUniqueId)
	{
		return false;
	}

	/**
	* This method creates an EditorPage for the purebred.  Each breed type creates its own editor page that includes any extra
	* information stored with the breed.
	*/
	public PurebredEditorPage createEditorPage()
	{
		return getPurebredManager().createEditorPage();
	}

	/**
	* This method creates a set of ReportSegments for the purebred info.
	*/
	public ReportSegment[] createReportSegments(BeefAnimal animal)
	{
		return getPurebredManager().createReportSegments(animal);
	}

	/**
	* This method creates and returns the correct PurebredData for the breed.
	*/
	public PurebredData createPurebredData()
	{
		return getPurebredManager().createPurebredData();
	}


	/**
	* This method indicates to the parent category that this one references it and to increment the reference count.
	*/
	public void incrementReferencedEntities()
	{
	}

	/**
	* This method indicates to the parent category that this one no longer references it and to decrement the reference count.
	*/
	public void decrementReferencedEntities()
	{
	}

	// Utility methods
	/**
	* This method is used to clean out the change history.
	*/
	public void clearChangeHistory()
	{
		m_changeHistory.clearChanges();
		m_isDirty = true;
	}


	/**
	* This method returns the number of changes since the synchStamp.
	*/
	public int getChangeCount(long synchStamp, String destDevice)
	{
		return m_changeHistory.getChangeCount(synchStamp, destDevice);
	}


	/**
    * This adds the notes of the specific month to the calendar events.
    */
    public void addCalendarEventsForMonth(TransientEventHolder holder, int specificYear, int specificMonth)
    {
    	for (int idx = 0; idx < m_notes.length; idx++)
    	{
    		// The year and month must use the same numbering as the date's getYear and getMonth.
    		if (m_notes[idx].getDate().getYear() == specificYear && m_notes[idx].getDate().getMonth() == specificMonth)
    		{
    			holder.add(new NoteCalendarEvent(this, m_notes[idx]));
			}
		}
	}

	/**
	 * "-1" means no id has been assigned yet.
	 */
	private String m_uniqueId = "-1";
	private int m_referenceCount = 0;
	private String m_name = "";
	private String m_memberId = "";
	private JournalEntry[] m_notes = new JournalEntry[0];
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager";
	/**
	 * Default periods are in days: 365 to yearling, 200 to weaning, 280 for gestation.
	 */
	private int m_yearlingPeriod = 365;
	private int m_weaningPeriod = 200;
	private int m_gestationPeriod = 280;
 	ChangeHistory m_changeHistory = new ChangeHistory();
	/**
	 * A new breed starts dirty so it is written out at least once.
	 */
	private boolean m_isDirty = true;
 	private long m_timeStamp = 0L;
	private BreedEntityTypeManager m_entityTypeManager = null;
	private PurebredManager m_purebredManager = null;

}
