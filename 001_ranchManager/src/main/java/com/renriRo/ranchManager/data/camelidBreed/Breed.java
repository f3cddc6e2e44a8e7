/*
 * Models one camelid breed: its name, member id, weaning, yearling and gestation periods, and a
 * list of dated notes. Each setter compares against the current value and, on a change, pushes a
 * record naming the attribute into a ChangeHistory and marks the breed dirty. That history is
 * stored with the entity by writeObject and readObject, and drives synchronization.
 * writeChangesXML exports the selected records with the current field values, and
 * processChangesXML applies incoming records after asking the history for a merge decision.
 * Purebred behaviour is delegated to a PurebredManager that is loaded by class name on first use.
 * Reference counts live in the data model's "CamelidBreedCategory", not in this object.
 */
package com.renriRo.ranchManager.data.camelidBreed;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.camelidBreed.BreedPDA;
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
import com.renriRo.ranchManager.ui.camelid.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.camelid.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.camelid.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Serves as both a ParentEntity and a PurebredManager; the PurebredManager calls are forwarded to
 * the lazily loaded manager returned by getPurebredManager.
 */
public class Breed implements ParentEntity, PurebredManager
{
    /**
     * Used as the starting value of m_gestationPeriod for a newly constructed breed.
     */
    public static final int  DEFAULT_GESTATION_PERIOD = 345;
    
    /**
     * Writes nothing, so a breed contributes no location data to the XML file.
     */
    public void writeLocationsXML(RMXMLFile xmlFile) throws IOException
    {}
    
    /**
     * Returns null for every attribute id and year; a breed exposes no year-based attribute
     * values.
     */
    public Object getAttributeValue(int attributeId, int year)
    {
        return null;
    }
    
    /**
     * Same as the plain name; the sync messages in processChangesXML build their text from this
     * value.
     */
    public String getUniqueDisplayName()
    {
        return getDisplayName();
    }
    
    public EntityTypeManager getEntityTypeManager()
    {
        return m_entityTypeManager;
    }
    
    public void setEntityTypeManager(EntityTypeManager entityTypeManager)
    {
        // The cast throws ClassCastException for any manager that is not a BreedEntityTypeManager;
        // null is accepted.
        m_entityTypeManager = (BreedEntityTypeManager)entityTypeManager;
    }
    
    /**
     * Performs no checks and never throws, so every breed passes validation.
     */
    public void validateEntityInternal() throws EntityValidationException
    {}
    
    public boolean isDirty()
    {
        return m_isDirty;
    }
    
    /**
     * m_timeStamp starts at 0, and the only place this class assigns it is cloneEntity, which
     * copies it.
     */
    public long getTimeStamp()
    {
        return m_timeStamp;
    }

/************************************************/
/** Field: UniqueId Methods ********************/
/************************************************/
    
    public void setUniqueId(String id)
    {
        // Replaces the id without pushing a change record or setting the dirty flag, unlike the
        // other setters.
        m_uniqueId = id;
    }
    
    public String getUniqueId()
    {
        return m_uniqueId;
    }
    
    public void incrementCount()
    {
        // The count is kept by the data category under this breed's unique id, so changing
        // m_uniqueId afterwards points these calls at a different counter.
        RanchManagerDataModel.getInstance().
              retrieveDataCategory("CamelidBreedCategory").
              incrementEntityRefCount(m_uniqueId);
    }

    public void decrementCount()
    {
        RanchManagerDataModel.getInstance().
              retrieveDataCategory("CamelidBreedCategory").
              decrementEntityRefCount(m_uniqueId);
    }

    public int getCount()
    {
        // The category's count is cast to int; m_referenceCount, which is read and written with
        // the stream, is not consulted here.
        return (int)RanchManagerDataModel.getInstance().
              retrieveDataCategory("CamelidBreedCategory").
              getEntityRefCount(m_uniqueId);
    }

    /************************************************/
    /** Field: Name Methods *************************/
    /************************************************/

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        // The comparison uses the untrimmed argument, so passing " Suri" when the name is "Suri"
        // still pushes a change record, although the stored value stays "Suri".
        if(m_name.equals(name)) return;
        // The record holds only the entity id and attribute name, not the value; writeChangesXML
        // reads the current m_name when it exports the record.
        m_changeHistory.pushChange(new ElementChangeRecord(
            m_uniqueId, "m_name"));
        m_isDirty = true;
        m_name = name.trim();
    }
    
    /**
     * Records a name change without changing the name, so the next change export resends the
     * current name as if it had been edited.
     */
    public void pushDisplayNameChangeRecord()
    {
        m_changeHistory.pushChange(new ElementChangeRecord(
              m_uniqueId, "m_name"));
        m_isDirty = true;        
    }

    /************************************************/
    /** Field: Member Id Methods ********************/
    /************************************************/

    public String getMemberId()
    {
        return m_memberId;
    }

    public void setMemberId(String memberId)
    {
        // Member ids are stored as given, without trimming; incoming sync values are trimmed in
        // processChangesXML.
        if(m_memberId.equals(memberId)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(
            m_uniqueId, "m_memberId"));
        m_isDirty = true;
        m_memberId = memberId;
    }
    
    /************************************************/
    /** Field: Weaning Period Methods ***************/
    /************************************************/
    
    public int getWeaningPeriod()
    {
        return m_weaningPeriod;
    }
    
    public void setWeaningPeriod(int weaningPeriod)
    {
        // Setting the same value returns early, so no change record or dirty flag is produced.
        if(m_weaningPeriod == weaningPeriod) return;
        m_changeHistory.pushChange(new ElementChangeRecord(
              m_uniqueId, "m_weaningPeriod"));       	
        m_weaningPeriod = weaningPeriod;
        m_isDirty = true;
    }

    /************************************************/
    /** Field: Yearling Period Methods ***************/
    /************************************************/
    
    public int getYearlingPeriod()
    {
        return m_yearlingPeriod;
    }
    
    public void setYearlingPeriod(int yearlingPeriod)
    {
        // Same pattern as setWeaningPeriod: an equal value leaves both the history and the dirty
        // flag untouched.
        if(m_yearlingPeriod == yearlingPeriod) return;
        m_changeHistory.pushChange(new ElementChangeRecord(
              m_uniqueId, "m_yearlingPeriod"));       	
        m_isDirty = true;
        m_yearlingPeriod = yearlingPeriod;
    }

    /************************************************/
    /** Field: Gestation Period Methods *************/
    /************************************************/

    public int getGestationPeriod()
    {
        return m_gestationPeriod;
    }
    
    public void setGestationPeriod(int gestationPeriod)
    {
        // An equal value returns before any record is pushed; otherwise the record is pushed
        // before the field changes.
        if(m_gestationPeriod == gestationPeriod) return;
        m_changeHistory.pushChange(new ElementChangeRecord(
              m_uniqueId, "m_gestationPeriod"));       	
        m_isDirty = true;
        m_gestationPeriod = gestationPeriod;
    }

    /************************************************/
    /** Field: Notes Methods ************************/
    /************************************************/

    public JournalEntry[] getNotes()
    {
        return m_notes;
    }

    public void setNotes(JournalEntry[] notes)
    {
        // Only removals are recorded here, whatever the length of the new array. Inserts and
        // edits are recorded when writeObject runs, through the "-1" id and the dirty flag of each
        // note.
        if(m_notes.length>0)
        {
            // Each current note is looked up by unique id in the new array, so the cost is the
            // product of the two lengths; a note whose id is missing from the new array counts as
            // removed.
            for(int idx = 0; idx<m_notes.length; idx++)
            {
                boolean found = false;
                for(int idx1=0; idx1<notes.length; idx1++)
                    if(m_notes[idx].getUniqueId().equals(
                          notes[idx1].getUniqueId()))
                    {
                        found = true;
                        break;
                    }
                // list change type 2: note removed
                if(!found)
                    m_changeHistory.pushChange(new ListElementChangeRecord(
                        m_uniqueId, "m_notes", m_notes[idx].getUniqueId(),
                        ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                        m_notes[idx].getDate().toString()));
            }
        }

        // The dirty flag is set even when the arrays hold the same notes.
        m_isDirty = true;
        // The caller's array is kept as is, so later changes to that array's elements are seen by
        // this breed.
        m_notes = notes;
    }

/************************************************/
/** Field: Display Name Methods *****************/
/************************************************/
    
    public String getDisplayName()
    {
        return m_name;
    }

    /******************************************/
    /** updateFromPDA *************************/
    /******************************************/
    
    public void updateFromPDA(BreedPDA pda)
    {
        // Only the name is taken from the PDA record; no change record is pushed and the name is
        // not trimmed, unlike setName.
        m_name = pda.m_name;
        m_isDirty = true;
    }

    /******************************************/
    /** readObject ****************************/
    /******************************************/

    public void readObject(DataStream iStream) throws IOException
    {
        // Fields are read in exactly the order writeObject writes them; adding or moving a field
        // requires the same change in both methods.
        m_uniqueId = iStream.readUTF();
        m_purebredManagerClass = iStream.readUTF();
        // Every occurrence of "ranchHand" in the stored class name is replaced with "ranchManager"
        // before getPurebredManager tries to load it.
        m_purebredManagerClass = m_purebredManagerClass.replaceAll(
            "ranchHand","ranchManager");
        // The stored count is kept only for writing back; getCount reads the count from the data
        // category instead.
        m_referenceCount = iStream.readInt();
        m_name = iStream.readUTF();
        // Names are trimmed on read, so a stored " Suri " becomes "Suri".
        m_name = m_name.trim();
        m_memberId = iStream.readUTF();
        m_weaningPeriod = iStream.readInt();
        m_yearlingPeriod = iStream.readInt();
        m_gestationPeriod = iStream.readInt();


        int size = iStream.readInt();
        m_notes = new JournalEntry[size];
        for(int idx = 0; idx<size; idx++)
        {
            m_notes[idx] = new JournalEntry();
            m_notes[idx].readObject(iStream);
            // While a whole model is being read, the shared "SCAT_NOTES" table records every note
            // id seen across entities. For example, if two breeds both carry a note with id "17",
            // the first registers it and the second note gets a new id from getNextSubCategoryId.
            if(DataModel.READING_MODEL)
            {
                if(DataModel.WORKING_HASH.get("SCAT_NOTES") == null)
                    DataModel.WORKING_HASH.put("SCAT_NOTES",new Hashtable());
                if(((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).
                      get(m_notes[idx].getUniqueId()) == null)
                    ((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).
                        put(m_notes[idx].getUniqueId(),"true");
                else
                {
                    // The renumbered note makes the breed dirty and sets
                    // DataModel.INPLACE_UPDATES.
                    m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().
                        getNextSubCategoryId("SCAT_NOTES"));
                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;
                    // The exception is thrown and caught at once so that the log entry carries a
                    // stack trace; reading then continues normally.
                    try{throw new Exception();}
                    catch(Throwable th)
                    {
                        LogService.error(this,th,"DUPLICATE ID FOUND!");
                    }
                }
            }
        }
        // The history is read after the notes, matching the order in writeObject.
        m_changeHistory = new ChangeHistory();
        m_changeHistory.readObject(iStream);
        // Runs last, so readObject always returns with the dirty flag false, including after a
        // duplicate note was renumbered; INPLACE_UPDATES stays set in that case.
        m_isDirty = false;
    }

    /******************************************/
    /** writeObject ***************************/
    /******************************************/

    public void writeObject(DataStream oStream) throws IOException
    {
        // Writes the same field sequence that readObject expects.
        oStream.writeUTF(m_uniqueId);
        oStream.writeUTF(m_purebredManagerClass);
        oStream.writeInt(m_referenceCount);
        oStream.writeUTF(m_name);
        oStream.writeUTF(m_memberId);
        oStream.writeInt(m_weaningPeriod);
        oStream.writeInt(m_yearlingPeriod);
        oStream.writeInt(m_gestationPeriod);

        oStream.writeInt(m_notes.length);
        for(int idx = 0; idx<m_notes.length; idx++)
        {
            // new notes (id "-1") get their id while being written, so the
            // insert record (type 0) is pushed afterwards; dirty ones get type 1
            boolean insertChangeHist = false;
            if(m_notes[idx].getUniqueId().equals("-1"))
                insertChangeHist = true;
            else if(m_notes[idx].isDirty())
                m_changeHistory.pushChange(new ListElementChangeRecord(
                    m_uniqueId, "m_notes", m_notes[idx].getUniqueId(),
                    ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                    m_notes[idx].getDate().toString()));
            // Change records pushed in this loop go into m_changeHistory before it is written
            // below.
            m_notes[idx].writeObject(oStream);
            if(insertChangeHist)
                m_changeHistory.pushChange(new ListElementChangeRecord(
                    m_uniqueId, "m_notes", m_notes[idx].getUniqueId(),
                    ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                    m_notes[idx].getDate().toString()));
        }

        // The history is written after the notes so that the insert and update records pushed in
        // the loop above are saved with it.
        m_changeHistory.writeObject(oStream);
        // A successful write clears the dirty flag; if an IOException is thrown earlier, the flag
        // stays set.
        m_isDirty = false;
    }

/**************************************************************************/
/******************* XML METHODS ******************************************/
/**************************************************************************/
    
    public void writeXML(RMXMLFile xmlFile) throws IOException
    {
        // The XML form carries the fields and notes but not the reference count or the change
        // history, unlike the binary stream.
        xmlFile.writeStartToken("CamelidBreed");
        {
            xmlFile.writeAttrStart();
            {
                xmlFile.writeAttribute("m_uniqueId", m_uniqueId);
                xmlFile.writeAttribute("m_purebredManagerClass",
                      m_purebredManagerClass);
                // Every attribute is written inside one attribute block; readXML reads them back
                // from that single line by name.
                xmlFile.writeAttribute("m_name",m_name);
                xmlFile.writeAttribute("m_memberId",m_memberId);
                xmlFile.writeAttribute("m_weaningPeriod",m_weaningPeriod);
                xmlFile.writeAttribute("m_yearlingPeriod",m_yearlingPeriod);
                xmlFile.writeAttribute("m_gestationPeriod",m_gestationPeriod);
            }
            xmlFile.writeAttrEnd();
            // Notes are written as a list that readXML reads back with readThroughListCount.
            xmlFile.writeList("m_notes", m_notes);
            xmlFile.writeEndToken("CamelidBreed");
        }
    }

    /******************************************/
    /** readXML *******************************/
    /******************************************/

    public void readXML(RMXMLFile xmlFile) throws IOException
    {
        String attributeLine;

        // CamelidBreed        
        attributeLine = xmlFile.readAttributes();
        // The id goes through getIDAttribute while the other strings use getStringAttribute.
        m_uniqueId = RMXMLFile.getIDAttribute(attributeLine,"m_uniqueId");
        m_purebredManagerClass = RMXMLFile.getStringAttribute(attributeLine,
              "m_purebredManagerClass");
        // Unlike readObject, the name is not trimmed here, and the change history and dirty flag
        // are left as they were.
        m_name = RMXMLFile.getStringAttribute(attributeLine,"m_name");
        m_memberId = RMXMLFile.getStringAttribute(attributeLine,"m_memberId");
        m_weaningPeriod = RMXMLFile.getIntAttribute(attributeLine,"m_weaningPeriod");
        m_yearlingPeriod = RMXMLFile.getIntAttribute(attributeLine,"m_yearlingPeriod");
        m_gestationPeriod = RMXMLFile.getIntAttribute(attributeLine,"m_gestationPeriod");

		// The list count decides how many JournalEntry elements are read next; each entry reads
		// its own XML.
		int count = xmlFile.readThroughListCount();
		m_notes = new JournalEntry[count];
		for(int idx=0; idx<count; idx++)
		{
		    m_notes[idx] = new JournalEntry();		    
			m_notes[idx].readXML(xmlFile);
	    }
	    // Consumes input up to the closing CamelidBreed token so the file is positioned after this
	    // entity.
	    xmlFile.readThrough("CamelidBreed");
	}

    /**
     * The string form of readXML does nothing; breeds are read only through an RMXMLFile.
     */
    public void readXML(String xmlData)
    {
    }

    /**
     * Applies a block of change records written by writeChangesXML on another device. It returns
     * true once the closing CamelidBreed token is consumed, or false after logging and showing any
     * error.
     */
    public boolean processChangesXML(RMXMLFile xmlFile,
          String sourceDeviceId, String sourceObjectId) throws IOException
    {
        try
        {
            // Set before any record is read, so even a block with zero changes leaves the breed
            // dirty.
            m_isDirty = true;
            String attributeLine = xmlFile.readAttributes();
            int changeCount = RMXMLFile.getIntAttribute(attributeLine,
                  "m_changeCount");
            for(int changeIdx=0; changeIdx<changeCount; changeIdx++)
            {
                // Each record starts at the next EntityChangeRecord token and is fully consumed by
                // the readThrough at the end of the loop body.
                xmlFile.readToNext("EntityChangeRecord");
                attributeLine = xmlFile.readAttributes();
                int recordType = RMXMLFile.getIntAttribute(attributeLine,
                      "m_recordType");
                long synchIndexStamp = RMXMLFile.getLongAttribute(
                    attributeLine,
                    "m_synchIndexStamp");
                String attributeId = RMXMLFile.getStringAttribute(attributeLine,
                      "m_attributeId");

                // record type 0: single attribute change, otherwise list change
                if(recordType==0)
                {
                    // The merge decision is taken from the local history before any value is
                    // applied; its code selects whether an overwrite message is sent.
                    ChangeHistoryMergeDecision mergeDecision =
                        m_changeHistory.getElementMergeDecision(
                            synchIndexStamp, m_uniqueId, attributeId);
                    // The Value element is consumed for every element record, even when its
                    // attribute id matches no branch below and nothing is applied.
                    String valueLine = xmlFile.readThrough("Value");
                    // On the master, the incoming change is recorded in this breed's history under
                    // the sending device's id.
                    if(RanchManagerDataModel.getInstance().getIsMaster())
                    {
                        ElementChangeRecord localCR =
                            new ElementChangeRecord(m_uniqueId, attributeId);
                        localCR.setDeviceId(sourceDeviceId);
                        m_changeHistory.pushChange(localCR);
                    }

                    // For single-attribute records the incoming value is assigned whatever the
                    // merge decision; the decision only controls the warning message.
                    if(attributeId.equals("m_name"))
                    {
                        String name = RMXMLFile.getStringAttribute(valueLine,
                            "m_name").trim();
                        // A warning is sent only when the decision is WARN_AND_ACCEPT and the
                        // value actually differs, for example when the local name is "Suri" and
                        // the incoming name is "Huacaya".
                        if((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                          (!m_name.equals(name)))
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                getUniqueDisplayName()+" from "+sourceObjectId,
                                "Name",sourceDeviceId,
                                mergeDecision.impactedDeviceId);
                        m_name = name;
                    }
                    else if(attributeId.equals("m_memberId"))
                    {
                        String memberId = RMXMLFile.getStringAttribute(
                            valueLine, "m_memberId").trim();
                        if((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (!m_memberId.equals(memberId)))
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                getUniqueDisplayName()+" from "+sourceObjectId,
                                "Member ID",sourceDeviceId,
                                mergeDecision.impactedDeviceId);
                        m_memberId = memberId;
                    }
                    else if(attributeId.equals("m_purebredManagerClass"))
                    {
                        // Unlike setPurebredManagerClassName, this assignment leaves any cached
                        // m_purebredManager in place.
                        String purebredManagerClass =
                            RMXMLFile.getStringAttribute(
                            valueLine, "m_purebredManagerClass").trim();
                        if((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (!m_purebredManagerClass.equals
                                (purebredManagerClass)))
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                getUniqueDisplayName()+" from "+sourceObjectId,
                                "Purebred Module",sourceDeviceId,
                                mergeDecision.impactedDeviceId);
                        m_purebredManagerClass = purebredManagerClass;
                    }
                    else if(attributeId.equals("m_weaningPeriod"))
                    {
                        int weaningPeriod = RMXMLFile.getIntAttribute(
                            valueLine, "m_weaningPeriod");
                        if((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_weaningPeriod != weaningPeriod))
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                getUniqueDisplayName()+" from "+sourceObjectId,
                                "Weaning Period",sourceDeviceId,
                                mergeDecision.impactedDeviceId);
                        m_weaningPeriod = weaningPeriod;
                    }
                    else if(attributeId.equals("m_yearlingPeriod"))
                    {
                        int yearlingPeriod = RMXMLFile.getIntAttribute(
                            valueLine, "m_yearlingPeriod");
                        if((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_yearlingPeriod != yearlingPeriod))
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                getUniqueDisplayName()+" from "+sourceObjectId,
                                "Yearling Period",sourceDeviceId,
                                mergeDecision.impactedDeviceId);
                        m_yearlingPeriod = yearlingPeriod;
                    }
                    else if(attributeId.equals("m_gestationPeriod"))
                    {
                        int gestationPeriod = RMXMLFile.getIntAttribute(
                            valueLine, "m_gestationPeriod");
                        if((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            (m_gestationPeriod != gestationPeriod))
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                getUniqueDisplayName()+" from "+sourceObjectId,
                                "Gestation Period",sourceDeviceId,
                                mergeDecision.impactedDeviceId);
                        m_gestationPeriod = gestationPeriod;
                    }

                    // On WARN_AND_ACCEPT the local record that caused the conflict is re-tagged
                    // with the source device.
                    if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                        mergeDecision.localChangeRecord.setDeviceId(
                            sourceDeviceId);
                }
                else
                {
                    // For list records, m_uniqueId in the attribute line is the note's id, not the
                    // breed's, and m_objectDesc is the text used in messages.
                    int listRecordType = RMXMLFile.getIntAttribute(
                        attributeLine, "m_listChangeType");
                    String listElementId = RMXMLFile.getIDAttribute(
                        attributeLine, "m_uniqueId");
                    String elementName =RMXMLFile.getStringAttribute(
                        attributeLine, "m_objectDesc");
                    String valueLine = xmlFile.readThrough("Value");
                    // m_notes is the only list handled; records for other list attributes are
                    // skipped after their Value element has been read.
                    if(attributeId.equals("m_notes"))
                    {
                        // The existing note is found before the decision; it decides below whether
                        // a non-delete record inserts or updates.
                        JournalEntry tempRecord = getNoteById(listElementId);
                        ChangeHistoryMergeDecision mergeDecision =
                            m_changeHistory.getListElementMergeDecision(
                                synchIndexStamp, m_uniqueId, attributeId,
                                listElementId,listRecordType);
                        // Decision codes other than ACCEPT and WARN_AND_ACCEPT leave the notes
                        // unchanged.
                        if((mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) ||
                          (mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT))
                        {
                            // List change type 2 is a delete; every other type falls through to
                            // the insert-or-update branch.
                            if(listRecordType==2)
                            {
                                // Math.max keeps the size at zero for an empty list, where
                                // m_notes.length-1 would be negative.
                                JournalEntry[] tempList =
                                    new JournalEntry[Math.max(m_notes.length-1, 0)];
                                boolean found = false;
                                // The loop stops one short of the end, so it copies every note
                                // before the match and shifts the rest down one. With ids [a,b,c],
                                // deleting b gives [a,c]. Deleting c never matches inside the loop
                                // but yields [a,b], and the checks below set found.
                                for(int idx1=0; idx1<m_notes.length-1; idx1++)
                                    if(m_notes[idx1].getUniqueId().equals(
                                         listElementId))
                                    {
                                        found = true;
                                        tempList[idx1] = m_notes[idx1+1];
                                    }
                                    else if(found)
                                        tempList[idx1] = m_notes[idx1+1];
                                    else
                                        tempList[idx1] = m_notes[idx1];
                                // These two checks cover the last slot, which the loop never
                                // compares; if the id matches no note, found stays false and
                                // m_notes is untouched.
                                if(m_notes.length==1 &&
                                    m_notes[0].getUniqueId().equals(
                                    listElementId))
                                    found = true;
                                if(m_notes.length>1 &&
                                    m_notes[m_notes.length-1].getUniqueId().
                                    equals(listElementId))
                                    found = true;
                                if(found)
                                {
                                    m_notes = tempList;
                                    if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                    {
                                        RanchManagerDataModel.
                                            sendEntityDeleteOverwriteMessage(
                                            "A Note from "+elementName+" within "+
                                            getUniqueDisplayName()+
                                            " in the"+sourceObjectId+" Module",
                                                 sourceDeviceId,
                                                 mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.
                                            setDeviceId(sourceDeviceId);
                                    }

                                    if(RanchManagerDataModel.getInstance().getIsMaster())
                                    {
                                        ListElementChangeRecord localCR =
                                            new ListElementChangeRecord(
                                            m_uniqueId,"m_notes",listElementId,
                                            ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                                            elementName);
                                        localCR.setDeviceId(sourceDeviceId);
                                        m_changeHistory.pushChange(localCR);
                                    }
                                }
                            }
                            else
                                if(tempRecord==null)
                                {
                                    tempRecord = new JournalEntry();
                                    // The new note is filled from the Value line, including its
                                    // id, which the master's insert record below uses.
                                    tempRecord.readXML(valueLine);
                                    JournalEntry[] tempList =
                                        new JournalEntry[m_notes.length+1];
                                    for(int idx1=0; idx1<m_notes.length; idx1++)
                                        tempList[idx1] = m_notes[idx1];
                                    tempList[m_notes.length] = tempRecord;
                                    m_notes = tempList;
                                    if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                    {
                                        RanchManagerDataModel.
                                            sendEntityInsertConflictMessage(
                                                "A Note from "+elementName+
                                                " within "+getUniqueDisplayName()+
                                                " in the"+sourceObjectId+" Module",
                                                sourceDeviceId,
                                                mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(
                                            sourceDeviceId);
                                    }

                                    if(RanchManagerDataModel.getInstance().getIsMaster())
                                    {
                                        ListElementChangeRecord localCR =
                                            new ListElementChangeRecord(
                                            m_uniqueId,"m_notes",tempRecord.getUniqueId(),
                                            ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
                                            elementName);
                                        localCR.setDeviceId(sourceDeviceId);
                                        m_changeHistory.pushChange(localCR);
                                    }
                                }
                                else
                                {
                                    // The existing JournalEntry object is overwritten in place, so
                                    // any holder of that object sees the new values.
                                    tempRecord.readXML(valueLine);
                                    if(mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
                                    {
                                        RanchManagerDataModel.
                                            sendEntityUpdateConflictMessage(
                                                "A Note from "+elementName+
                                                " within "+getUniqueDisplayName()+
                                                " in the"+sourceObjectId+" Module",
                                                sourceDeviceId,
                                                mergeDecision.impactedDeviceId);
                                        mergeDecision.localChangeRecord.setDeviceId(
                                            sourceDeviceId);
                                    }

                                    if(RanchManagerDataModel.getInstance().getIsMaster())
                                    {
                                        ListElementChangeRecord localCR =
                                            new ListElementChangeRecord(
                                            m_uniqueId,"m_notes",tempRecord.getUniqueId(),
                                            ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
                                            elementName);
                                        localCR.setDeviceId(sourceDeviceId);
                                        m_changeHistory.pushChange(localCR);
                                    }
                                }
                        }
                    }
                }
                // Skips the rest of the current record, so unread parts of a record do not disturb
                // the next one.
                xmlFile.readThrough("EntityChangeRecord");
            }
   	        xmlFile.readThrough("CamelidBreed");
   	        return true;
   	    }
   	    catch(Throwable th)
   	    {
   	        RanchManagerErrorDialog.displayError(
                  LogService.error(this, th, th.getMessage()));
   	    }
   	    return false;
    }
    
    public boolean writeChangesXML(RMXMLFile xmlFile, long changeIndex,
          String deviceId) throws IOException
    {
        try
        {
            // The history chooses the records for this change index and target device; their count
            // is written before the records themselves.
            Vector changes = m_changeHistory.getChanges(changeIndex, deviceId);
            xmlFile.writeStartToken("CamelidBreed");
            {
                xmlFile.writeAttrStart();
                {
                    xmlFile.writeAttribute("m_changeCount",changes.size());
                }
                xmlFile.writeAttrEnd();
                for(int idx=0; idx<changes.size(); idx++)
                {
                    EntityChangeRecord changeRecord = (EntityChangeRecord)
                        changes.elementAt(idx);
                    // Only records whose synch index stamp is at least changeIndex are written
                    // out.
                    if(changeRecord.getSynchIndexStamp()>=changeIndex)
                    {
                        xmlFile.writeStartToken("EntityChangeRecord");
                        {
                            changeRecord.writeAttributesXML(xmlFile);
                            xmlFile.writeStartToken("Value");
                            // Element records carry the field's current value, not the value at
                            // the time of the change; a name changed twice gives two records that
                            // both carry the latest name.
                            if(changeRecord.getRecordType() == 0)
                            {
                                if(changeRecord.getAttributeId().
                                    equals("m_name"))
                                    xmlFile.writeAttribute("m_name",
                                        m_name);
                                else if(changeRecord.getAttributeId().
                                    equals("m_memberId"))
                                    xmlFile.writeAttribute("m_memberId",
                                        m_memberId);
                                else if(changeRecord.getAttributeId().
                                        equals("m_purebredManagerClass"))
                                    xmlFile.writeAttribute("m_purebredManagerClass",
                                        m_purebredManagerClass);
                                else if(changeRecord.getAttributeId().
                                        equals("m_weaningPeriod"))
                                    xmlFile.writeAttribute("m_weaningPeriod",
                                        m_weaningPeriod);
                                else if(changeRecord.getAttributeId().
                                        equals("m_yearlingPeriod"))
                                    xmlFile.writeAttribute("m_yearlingPeriod",
                                        m_yearlingPeriod);
                                else if(changeRecord.getAttributeId().
                                        equals("m_gestationPeriod"))
                                    xmlFile.writeAttribute("m_gestationPeriod",
                                        m_gestationPeriod);
                            }
                            else
                            {
                                // Delete records get an empty Value because the receiver needs
                                // only the note id from the record's attributes. The same happens
                                // when the note can no longer be found locally.
                                if(changeRecord.getAttributeId().
                                    equals("m_notes") &&
                                   ((ListElementChangeRecord)changeRecord).
                                    getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
                                {
                                    JournalEntry tempRecord =
                                        getNoteById(((ListElementChangeRecord)
                                        changeRecord).getUniqueId());
                                    if(tempRecord != null)
                                        tempRecord.writeXML(xmlFile);
                                }
                            }
                            xmlFile.writeEndToken("Value");
                        }
                        xmlFile.writeEndToken("EntityChangeRecord");
                    }
                }
            }
            xmlFile.writeEndToken("CamelidBreed");
            return true;
        }
        catch(Throwable th)
        {
            RanchManagerErrorDialog.displayError(
                LogService.error(this, th, th.getMessage()));
        }
        return false;
    }
    
    /**
     * Linear search by unique id; returns the first match, or null when no note has that id,
     * including for an empty list.
     */
    public JournalEntry getNoteById(String id)
    {
        for(int idx=0; idx<m_notes.length; idx++)
            if(m_notes[idx].getUniqueId().equals(id))
                return m_notes[idx];
        return null;
    }

    /**
     * Notes are copied one by one through cloneEntry and the history through cloneChangeHistory.
     * The entity type manager is shared, and m_purebredManager is not copied, so the clone loads
     * its own manager on first use.
     */
    public Entity cloneEntity()
    {
        Breed clone = new Breed();
        clone.m_uniqueId = m_uniqueId;
        clone.m_referenceCount = m_referenceCount;
        clone.m_name = m_name;
        clone.m_memberId = m_memberId;
        clone.m_notes = new JournalEntry[m_notes.length];
        for(int idx=0; idx<m_notes.length; idx++)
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

    public String getPurebredManagerClassName()
    {
        return m_purebredManagerClass;        
    }

    public void setPurebredManagerClassName(String value)
    {
        // An equal class name returns early and keeps the cached manager.
        if(m_purebredManagerClass.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,
            "m_purebredManagerClass"));
        m_purebredManagerClass = value;
        m_isDirty = true;
        // Dropping the cached instance makes the next getPurebredManager call load the newly named
        // class.
        m_purebredManager = null;
    }

    /**
     * Loads and caches the manager named by m_purebredManagerClass on first call, using Breed's
     * class loader without running static initialization. A class that is not a PurebredManager is
     * replaced by a cached DefaultPurebredManager, and the stored name is left as is. Any other
     * failure, including a missing class or one without an accessible no-argument constructor,
     * becomes a RanchManagerSystemException with code 1008.
     */
    public PurebredManager getPurebredManager()
    {
        try
        {
            if(m_purebredManager == null)
            {
                Class managerClass = Class.forName(m_purebredManagerClass,
                    false, Breed.class.getClassLoader());
                if(!PurebredManager.class.isAssignableFrom(managerClass))
                    throw new ClassCastException(m_purebredManagerClass);
                m_purebredManager = (PurebredManager)
                    managerClass.newInstance();
            }
            return m_purebredManager;
        }
        catch(ClassCastException cce)
        {
            m_purebredManager = new DefaultPurebredManager();
            return m_purebredManager;
        }
        catch(Throwable th)
        {
            throw new RanchManagerSystemException(
                1008,
                "Failed to load class: "+m_purebredManagerClass);
        }
    }
    
    public void convertFromPrevious(ParentEntity previousEntity)
    {
        // The cast fails with ClassCastException for anything other than a Breed_v4. The notes
        // array is taken over rather than copied, and the change history starts empty.
        Breed_v4 prevBreed = (Breed_v4)previousEntity;
        m_uniqueId = prevBreed.getUniqueId();
        m_referenceCount = prevBreed.getCount();
        m_name = prevBreed.getName();
        m_memberId = prevBreed.getMemberId();
        m_notes = prevBreed.m_notes;
        m_purebredManagerClass = prevBreed.m_purebredManagerClass;
        m_yearlingPeriod = prevBreed.getYearlingPeriod();
        m_weaningPeriod = prevBreed.getWeaningPeriod();
        m_gestationPeriod = prevBreed.getGestationPeriod();
        m_changeHistory = new ChangeHistory();
    }

    /**
     * Always returns false; a breed holds no references to other entities that it could remove.
     */
    public boolean removeReferences(String categoryId, String entityId, String entityName)
    {
        return false;
    }
    
    /**
     * Delegates to the loaded manager, so a bad class name surfaces here as the exception from
     * getPurebredManager.
     */
    public PurebredEditorPage createEditorPage()
    {
        return getPurebredManager().createEditorPage();
    }
    
    public ReportSegment[] createReportSegments(CamelidAnimal animal)
    {
        return getPurebredManager().createReportSegments(animal);
    }
    
    public PurebredData createPurebredData()
    {
        return getPurebredManager().createPurebredData();
    }

    public void decrementReferencedEntities()
    {}

    public void incrementReferencedEntities()
    {}

    /**
     * Empties the history and marks the breed dirty.
     */
    public void clearChangeHistory()
    {
        m_changeHistory.clearChanges();
        m_isDirty = true;
    }
    
    /**
     * The count comes from the history with the same index and device filter that writeChangesXML
     * passes to getChanges.
     */
    public int getChangeCount(long changeIndex, String targetDeviceId)
    {
        return m_changeHistory.getChangeCount(changeIndex, targetDeviceId);
    }

    /**
     * Adds one calendar event for each note whose date year and month equal the arguments. The
     * values are compared as returned by the date's getYear and getMonth, so callers must use that
     * same convention.
     */
    public void addCalendarEventsForMonth(TransientEventHolder holder,
          int yearValue, int monthValue)
    {
        for(int idx=0; idx<m_notes.length; idx++)
            if((m_notes[idx].getDate().getYear()==yearValue) &&
               (m_notes[idx].getDate().getMonth()==monthValue))
                holder.add(new NoteCalendarEvent(this, m_notes[idx]));
    }

	/**
	 * Stays "-1" until setUniqueId, readObject, readXML, cloneEntity or convertFromPrevious
	 * assigns an id.
	 */
	private String                  m_uniqueId           = "-1";
	/**
	 * Only carried through the binary stream, clones and conversion; getCount does not read it.
	 */
	private int                     m_referenceCount     = 0;
	private String                  m_name               = "";
	private String                  m_memberId           = "";
	private JournalEntry[]          m_notes              =
		new JournalEntry[0];
    /**
     * Package-visible and initialised to the default manager's class name, which is also the
     * fallback used by getPurebredManager.
     */
    String                          m_purebredManagerClass =
        "com.renriRo.ranchManager.ui.camelid.purebred.DefaultPurebredManager";
	private int                     m_yearlingPeriod     = 120;
	private int                     m_weaningPeriod      = 60;
	private int                     m_gestationPeriod    =
	    DEFAULT_GESTATION_PERIOD;
    /**
     * Package-visible; readObject and convertFromPrevious replace it, and cloneEntity copies it.
     */
    ChangeHistory                   m_changeHistory      = new ChangeHistory();
	
	/**
	 * A new breed starts dirty; readObject and writeObject set the flag back to false.
	 */
	private boolean          		m_isDirty            = true;
	private long             		m_timeStamp          = 0;
    private BreedEntityTypeManager  m_entityTypeManager  = null;
    /**
     * Cache filled by getPurebredManager and cleared whenever the class name changes through its
     * setter.
     */
    private PurebredManager         m_purebredManager    = null;
}
