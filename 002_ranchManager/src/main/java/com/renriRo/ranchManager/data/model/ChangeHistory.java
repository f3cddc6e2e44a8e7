/*
 * Keeps an ordered list of change records for attribute values and list entries, with the newest
 * records at the end. pushChange folds each new record into the list using different rules
 * depending on whether the running configuration is the master or a device. The merge-decision
 * methods compare an incoming change with the newest matching record and return an action code.
 * The query methods select records stamped at or after a synch stamp that came from some other
 * device. readObject and writeObject stream a count, then a type tag and body per record, and a
 * static flag can suspend recording for every instance at once.
 */
package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

/**
 * Wrapper around Vector used specifically for storing change information. This class also implements 
 * random reading and writing, so readObject() and writeObject() methods are provided. Access to the 
 * attributes for the change history are strictly through the class methods.
 */
public class ChangeHistory implements RandomIOCapable
{
    /**
     * Action codes carried in a ChangeHistoryMergeDecision by the three merge-decision methods
     * below; they are compared as plain ints, so each value must stay distinct.
     */
    public static final int MERGE_ACTION_ACCEPT                     = 0;
    public static final int MERGE_ACTION_WARN_AND_ACCEPT            = 1;
    public static final int MERGE_ACTION_VERSION_INCOMING           = 2;
    public static final int MERGE_ACTION_VERSION_TARGET             = 3;
    public static final int MERGE_ACTION_DELETE_TARGET              = 4;
    public static final int MERGE_ACTION_DELETE_TARGET_AND_WARN     = 5;
    public static final int MERGE_ACTION_UPDATE_FROM_MASTER         = 6;
    public static final int MERGE_ACTION_WARN_AND_IGNORE            = 7;


    /**
     * Builds an independent history by cloning each record in order with cloneChangeRecord, so
     * later pushes or removals on either copy leave the other's list untouched; the ignore flag is
     * static and stays shared.
     */
    public ChangeHistory cloneChangeHistory()
    {
        ChangeHistory clone = new ChangeHistory();

        for (int idx = 0; idx < m_changeHistory.size(); idx++)
        	clone.m_changeHistory.add(m_changeHistory.elementAt(idx).cloneChangeRecord());

        return clone;
    }


    /**
     * Any element record for the entity and attribute at or after the effective stamp yields
     * WARN_AND_ACCEPT naming the device that made it; otherwise ACCEPT with an empty device id and
     * no record.
     */
    public ChangeHistoryMergeDecision getElementMergeDecision(long synchStamp, final String entityID, final String attributeID)
    {
    	// Only the master filters by synch stamp; on a device the stamp is reset to 0, so every
    	// record stamped 0 or later is considered. Example: stamp 42 on the master looks at
    	// records stamped 42 or later, while 42 on a device behaves as 0.
    	if (synchStamp > 0 && !RanchManagerApplication.getConfigurationInfo().isMaster())
    		synchStamp = 0;
    	
        ElementChangeRecord record = getElementChangeRecord(synchStamp, entityID, attributeID);
        
        if (record != null)
        	return new ChangeHistoryMergeDecision(MERGE_ACTION_WARN_AND_ACCEPT, record.getDeviceId(), record);
     
        return new ChangeHistoryMergeDecision(MERGE_ACTION_ACCEPT, "", null);
    }


    /**
     * Compares the incoming list change type with the newest record for the same entity, attribute
     * and unique id; with no such record the change is simply accepted.
     */
    public ChangeHistoryMergeDecision getListElementMergeDecision(long synchStamp, final String entityID, final String attributeID, final String uniqueID, final int incomingListChangeType)
    {
    	if (synchStamp > 0 && !RanchManagerApplication.getConfigurationInfo().isMaster())
    		synchStamp = 0;
    	
        ListElementChangeRecord record = getListElementChangeRecord(synchStamp, entityID, attributeID, uniqueID);
        
        if (record == null)
        	return new ChangeHistoryMergeDecision(MERGE_ACTION_ACCEPT, "", null);
     
        // An incoming delete over a pending update or insert is accepted with a warning naming the
        // other device; over a pending delete it is ignored with a warning.
        if (incomingListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
        {
        	if (record.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
                return new ChangeHistoryMergeDecision(MERGE_ACTION_WARN_AND_ACCEPT, record.getDeviceId(), record);
        	else if (record.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
                return new ChangeHistoryMergeDecision(MERGE_ACTION_WARN_AND_ACCEPT, record.getDeviceId(), record);

            return new ChangeHistoryMergeDecision(MERGE_ACTION_WARN_AND_IGNORE, "", record);
        }
        else if (incomingListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
            return new ChangeHistoryMergeDecision(MERGE_ACTION_ACCEPT, "", null);
        else if (incomingListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
        {
        	// An incoming update over a pending update is accepted with a warning, over a pending
        	// insert it is accepted silently, and over a pending delete it is ignored with a
        	// warning.
        	if (record.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
                return new ChangeHistoryMergeDecision(MERGE_ACTION_WARN_AND_ACCEPT, record.getDeviceId(), record);
        	else if (record.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
                return new ChangeHistoryMergeDecision(MERGE_ACTION_ACCEPT, "", null);
         
            return new ChangeHistoryMergeDecision(MERGE_ACTION_WARN_AND_IGNORE, "", record);
        }
        
        // Reached only for an incoming type that is neither delete, insert nor update.
        return new ChangeHistoryMergeDecision(MERGE_ACTION_WARN_AND_IGNORE, "", record);
    }


    /**
     * Looks up the newest list record by category and unique display name, so the entity id plays
     * no part in the match; the master and devices then resolve the same conflict differently.
     */
    public ChangeHistoryMergeDecision getParentListElementMergeDecision(long synchStamp, final String entityID, final String categoryID, final String uniqueDisplayName, int incomingListChangeType)
    {
    	if (synchStamp > 0 && !RanchManagerApplication.getConfigurationInfo().isMaster())
    		synchStamp = 0;
    	
        ListElementChangeRecord record = getParentListElementChangeRecord(synchStamp, categoryID, uniqueDisplayName);
        
        if (record == null)
        	return new ChangeHistoryMergeDecision(MERGE_ACTION_ACCEPT, "", null);
     
        if (RanchManagerApplication.getConfigurationInfo().isMaster())
        {
	        // On the master an incoming delete never overrides a pending entry. An incoming insert
	        // against a pending insert is versioned, naming the other device. Against a pending
	        // delete it is accepted with the record attached. Against anything else it is
	        // versioned with no device named.
	        if (incomingListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
	            return new ChangeHistoryMergeDecision(MERGE_ACTION_WARN_AND_IGNORE, "", record);
	        else if (incomingListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
	        {
	        	if (record.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
	                return new ChangeHistoryMergeDecision(MERGE_ACTION_VERSION_INCOMING, record.getDeviceId(), record);
	        	else if (record.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
	                return new ChangeHistoryMergeDecision(MERGE_ACTION_ACCEPT, "", record);
	         
	            return new ChangeHistoryMergeDecision(MERGE_ACTION_VERSION_INCOMING, "", record);
	        }
	        else if (incomingListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
	            return new ChangeHistoryMergeDecision(MERGE_ACTION_ACCEPT, "", null);
        }
        else
        {
	        // On a device an incoming delete always removes the target; it warns only when the
	        // pending record is an update or insert.
	        if (incomingListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
	        {
	        	if (record.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
	                return new ChangeHistoryMergeDecision(MERGE_ACTION_DELETE_TARGET_AND_WARN, record.getDeviceId(), record);
	        	else if (record.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
	                return new ChangeHistoryMergeDecision(MERGE_ACTION_DELETE_TARGET_AND_WARN, record.getDeviceId(), record);
	         
	            return new ChangeHistoryMergeDecision(MERGE_ACTION_DELETE_TARGET, record.getDeviceId(), record);
	        }
	        else if (incomingListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
	        {
	        	// On a device an insert clashing with a pending insert versions the target. After
	        	// a pending delete it is accepted. After a pending update it is replaced by the
	        	// master's data.
	        	if (record.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
	                return new ChangeHistoryMergeDecision(MERGE_ACTION_VERSION_TARGET, record.getDeviceId(), record);
	        	else if (record.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
	                return new ChangeHistoryMergeDecision(MERGE_ACTION_ACCEPT, "", null);
	            
	            return new ChangeHistoryMergeDecision(MERGE_ACTION_UPDATE_FROM_MASTER, record.getDeviceId(), record);
	        }
	        else if (incomingListChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
	            return new ChangeHistoryMergeDecision(MERGE_ACTION_ACCEPT, "", null);
        }

        // Reached only for an incoming type that is neither delete, insert nor update, on either
        // side.
        return new ChangeHistoryMergeDecision(MERGE_ACTION_WARN_AND_IGNORE, "", record);
    }


    /**
     * Scans from the newest end, so the most recently pushed match wins. It returns the first
     * element record (type 0) whose entity and attribute equal the trimmed arguments and whose
     * stamp is at or after the effective stamp, or null.
     */
    public ElementChangeRecord getElementChangeRecord(long synchStamp, final String entityID, final String attributeID)
    {
    	if (synchStamp > 0 && !RanchManagerApplication.getConfigurationInfo().isMaster())
    		synchStamp = 0;
    	
        for (int idx = m_changeHistory.size() - 1; idx >= 0; idx--)
        {
            EntityChangeRecord record = m_changeHistory.elementAt(idx);

            if (record.getSynchIndexStamp() >= synchStamp && record.getRecordType() == 0 && 
            		record.getEntityId().equals(entityID.trim()) && record.getAttributeId().equals(attributeID.trim()))
                return (ElementChangeRecord) record;
        }

        return null;
    }


    /**
     * Same newest-first scan for list records (type 1), which also matches the trimmed unique id;
     * the casts rely on type 1 records being ListElementChangeRecord instances.
     */
    public ListElementChangeRecord getListElementChangeRecord(long synchStamp, final String entityID, final String attributeID, final String uniqueID)
    {
    	if (synchStamp > 0 && !RanchManagerApplication.getConfigurationInfo().isMaster())
    		synchStamp = 0;
    	
        for (int idx = m_changeHistory.size() - 1; idx >= 0; idx--)
        {
            EntityChangeRecord record = m_changeHistory.elementAt(idx);

            if (record.getSynchIndexStamp() >= synchStamp && record.getRecordType() == 1 && 
            		record.getEntityId().equals(entityID.trim()) && record.getAttributeId().equals(attributeID.trim()) && 
            		((ListElementChangeRecord) record).getUniqueId().equals(uniqueID.trim()))
                return (ListElementChangeRecord) record;
        }

        return null;
    }


    /**
     * Matches the attribute id against the category and the unique id against the display name,
     * across all entities, returning the newest such list record or null.
     */
    public ListElementChangeRecord getParentListElementChangeRecord(long synchStamp, final String categoryID, final String uniqueDisplayName)
    {
    	if (synchStamp > 0 && !RanchManagerApplication.getConfigurationInfo().isMaster())
    		synchStamp = 0;
    	
        for (int idx = m_changeHistory.size() - 1; idx >= 0; idx--)
        {
            EntityChangeRecord record = m_changeHistory.elementAt(idx);

            if (record.getSynchIndexStamp() >= synchStamp && record.getRecordType() == 1 &&
            		record.getAttributeId().equals(categoryID.trim()) &&     
    			    ((ListElementChangeRecord) record).getUniqueId().equals(uniqueDisplayName.trim()))
                return (ListElementChangeRecord) record;
        }
        
        return null;
    }
    

    /**
     * Removes the most recent change recorded for the given entity attribute.
     */
    public void popChange(final String entityID, final String attributeID)
    {
        for (int idx = m_changeHistory.size() - 1; idx >= 0; idx--)
        {
        	EntityChangeRecord record = m_changeHistory.elementAt(idx);

            // Matches on entity and attribute only, so a record of either type and any stamp
            // qualifies; it stops after one removal, older records for the same attribute remain,
            // and nothing happens when none match.
            if (record.getEntityId().equals(entityID.trim()) && record.getAttributeId().equals(attributeID.trim()))
            {
            	m_changeHistory.removeElementAt(idx);
            	break;
            }
        }
    }


    /**
     * Puts newRecord directly ahead of the first record sharing referenceRecord's record id. Only
     * when no such record exists does it fall back to pushChange with its ignore check and folding
     * rules.
     */
    public void pushChangeBefore(EntityChangeRecord newRecord, final EntityChangeRecord referenceRecord)
    {
        int index = -1;

        for (int idx = 0; idx < m_changeHistory.size(); idx++)
        {
        	EntityChangeRecord currentRecord = m_changeHistory.elementAt(idx);

            if (currentRecord.getRecordId().equals(referenceRecord.getRecordId()))
            {
              index = idx;
              break;
            }
        }

        if (index >= 0)
        	m_changeHistory.insertElementAt(newRecord, index);
        else
            pushChange(newRecord);
    }


    /**
     * This method is used when a change in status for an entity's attribute occurs. Logic exists
     * to handle the overwriting of attribute listChanges where multiple listChanges may be stacked 
     * up on top of each other.
     */
    public void pushChange(EntityChangeRecord record)
    {
    	// The flag is static, so setIgnoreChanges(true) suspends recording in every ChangeHistory
    	// until it is set back.
    	if (m_ignoreChanges)
    		return;
    	
        if (RanchManagerApplication.getConfigurationInfo().isMaster())
        	pushChangeMaster(record);
        else
        	pushChangeDevice(record);
    }


    private void pushChangeMaster(EntityChangeRecord record)
    {
        // For element records, the first record with the same subject is removed and the new one
        // appended, so each subject keeps a single element record, moved to the newest end; with
        // no match the record is just appended.
        if (record.getRecordType() != 1)
        {
            ElementChangeRecord searchRecord = null;

            for (int idx = 0; idx < m_changeHistory.size(); idx++)
            {
                if (m_changeHistory.elementAt(idx).hasSameSubject(record))
                {
                    //    keep the element change that already exists
                    searchRecord = (ElementChangeRecord) m_changeHistory.elementAt(idx);

                    //    remove it from the changeHistory
                    m_changeHistory.remove(idx);
                    
                    //    add this record to the vector (overwrite old listChanges)
                    m_changeHistory.add(record);
                    
                    break;
                }
                else
                    searchRecord = null;
            }

            if (searchRecord == null)
            	m_changeHistory.add(record);
            
            return;
        }

        ListElementChangeRecord leRecord = (ListElementChangeRecord) record;
        
        if (leRecord.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
        {
           //    always add this entry, don't check for conflicts at all
           m_changeHistory.add(leRecord);
        }
        else if (leRecord.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
        {
            //    search for a matching list change. if this entry is not found, then just add the change in
            ListElementChangeRecord searchRecord = null;

            for (int idx = 0; idx < m_changeHistory.size(); idx++)
            {
            	if (m_changeHistory.elementAt(idx).hasSameSubject(leRecord))
                {
                	//    keep the original list change
                    searchRecord = (ListElementChangeRecord) m_changeHistory.elementAt(idx);

                    // An update replaces a pending update from the same device whose stamp is not
                    // newer. Example: pending update from device A stamped 5, new one from A
                    // stamped 7, so the old is removed and the new appended; had the pending one
                    // been stamped 9, the next branch keeps it and drops the new one.
                    if (searchRecord.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE && 
                		searchRecord.getSynchIndexStamp() <= record.getSynchIndexStamp() && 
                		searchRecord.getDeviceId().equals(record.getDeviceId()))
                    {
                        //    remove it from the changeHistory, but add the new listChange to the end since 
                    	//    we want to keep most recent change here
                    	m_changeHistory.remove(idx);
                        m_changeHistory.add(leRecord);
                        
                        break;
                    }
                    else if ((searchRecord.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE && 
                			  searchRecord.getSynchIndexStamp() > record.getSynchIndexStamp() && 
                			  searchRecord.getDeviceId().equals(record.getDeviceId())) || 
                			 (searchRecord.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT && 
                			  searchRecord.getSynchIndexStamp() == record.getSynchIndexStamp() && 
                    		  searchRecord.getDeviceId().equals(record.getDeviceId())))
                        break;
                    
                    //    not a usable match, keep searching
                    searchRecord = null;
                }
            }

            // searchRecord is non-null here only when the new update was folded in or dropped, for
            // instance against an insert from the same device with the same stamp. A match from
            // another device is reset to null and the search goes on, so updates from different
            // devices sit side by side.
            if (searchRecord == null)
            	m_changeHistory.add(leRecord);
        }
        else
        {
            //    collect all matching records and remove them
            ListElementChangeRecord searchRecord = null;
            // Every same-subject record (insert, update or delete) is collected first and removed
            // by value in a second pass, so removals do not shift indexes while the scan runs.
            Vector<EntityChangeRecord> removeRecords = new Vector<EntityChangeRecord>(3, 3);

            for (int idx = 0; idx < m_changeHistory.size(); idx++)
            {
            	if (m_changeHistory.elementAt(idx).hasSameSubject(leRecord))
                {
                    searchRecord = (ListElementChangeRecord) m_changeHistory.elementAt(idx);
                        
                    removeRecords.add(searchRecord);
                }
            }
            
            for (int idx = 0; idx < removeRecords.size(); idx++)
            {
                m_changeHistory.remove(removeRecords.elementAt(idx));
            }

            //    insert this change before the first list change of a different type
            int insertIndex = 0;

            // Element records are stepped over and the scan stops at the first list record that is
            // not a delete, so deletes gather ahead of pending inserts and updates. Example: [E,
            // D1, I2, U3] gives index 2 and [E, D1, new, I2, U3]; with no such record the index
            // equals the size and the delete is appended.
            for (insertIndex = 0; insertIndex < m_changeHistory.size(); insertIndex++)
            {
            	if (m_changeHistory.elementAt(insertIndex) instanceof ListElementChangeRecord)
                {
            		searchRecord = (ListElementChangeRecord) m_changeHistory.elementAt(insertIndex);

                    if ((searchRecord.getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE))
                        break;
                }
            }

            m_changeHistory.insertElementAt(leRecord, insertIndex);
        }
    }


    private void pushChangeDevice(EntityChangeRecord record)
    {
        // Element records fold exactly as on the master: one record per subject, the newest moved
        // to the end.
        if (record.getRecordType() != 1)
        {
            ElementChangeRecord searchRecord = null;

            for (int idx = 0; idx < m_changeHistory.size(); idx++)
            {
                if (m_changeHistory.elementAt(idx).hasSameSubject(record))
                {
                    //    keep the element change that already exists
                    searchRecord = (ElementChangeRecord) m_changeHistory.elementAt(idx);

                    //    remove it from the changeHistory
                    m_changeHistory.remove(idx);
                    
                    //    add this record to the vector (overwrite old listChanges)
                    m_changeHistory.add(record);
                    
                    break;
                }
                else
                	searchRecord = null;
            }

            if (searchRecord == null)
            	m_changeHistory.add(record);
            
            return;
        }

        ListElementChangeRecord leRecord = (ListElementChangeRecord) record;

        // Inserts are appended on devices too, without looking for conflicts.
        if (leRecord.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
        	m_changeHistory.add(leRecord);
        else if (leRecord.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
        {
            //    search for a matching list change. if this entry is not found, then just add the change in
            ListElementChangeRecord searchRecord = null;

            // Only the first same-subject record decides: a pending update is replaced by the new
            // one at the end, while a pending insert or delete causes the new update to be
            // dropped, so an update after an insert folds into that insert.
            for (int idx = 0; idx < m_changeHistory.size(); idx++)
            {
                if (m_changeHistory.elementAt(idx).hasSameSubject(leRecord))
                {
                    //    keep the original list change
                    searchRecord = (ListElementChangeRecord) m_changeHistory.elementAt(idx);
                    
                    //    replace a previous change of the same type
                    if (searchRecord.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
                    {
                    	//    removed any previous record, we'll add the new one to the end
                    	m_changeHistory.remove(idx);
                    	
                        //    add this record to the vector (overwrite old listChanges)
                        m_changeHistory.add(leRecord);
                    }

                    break;
                }
            }

            if (searchRecord == null)
        		m_changeHistory.add(leRecord);
        }
        else
        {
            //    find the matching record and overwrite or drop it as appropriate
            ListElementChangeRecord searchRecord = null;

            // A delete replaces a pending update and goes to the end; against a pending insert it
            // removes the insert and is itself discarded, so insert then delete leaves nothing. A
            // pending delete for the same subject is passed over.
            for (int idx = 0; idx < m_changeHistory.size(); idx++)
            {
                if (m_changeHistory.elementAt(idx).hasSameSubject(leRecord))
                {
                    //    keep the original list change that already exists
                    searchRecord = (ListElementChangeRecord) m_changeHistory.elementAt(idx);
                        
                    if (searchRecord.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
                    {
                    	//    removed any previous record, we'll add the new one to the end
                    	m_changeHistory.remove(idx);
                    	
                        //    add this record to the vector (overwrite old listChanges)
                        m_changeHistory.add(leRecord);

                        break;
                    }
                    else if (searchRecord.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT)
                    {
                        m_changeHistory.remove(idx);

                        break;
                    }
                }
                
                // Cleared on every pass that does not end in break, so after the loop searchRecord
                // is non-null only when a match was replaced or cancelled; otherwise the delete is
                // appended.
                searchRecord = null;
            }
            
            if (searchRecord == null)
        		m_changeHistory.add(leRecord);
        }
    }

    
    /**
     * 
     * @return Vector - returns a vector of entity IDs for all entities being modified.
     */
    public Vector<String> getAllChangedListEntityIDs()
    {
        // Collects entity ids in history order from list records other than deletes; element
        // records are skipped and an entity appears once per record, so duplicates are possible.
        Vector<String> result = new Vector<String>(5, 3);

        for (int idx = 0; idx < m_changeHistory.size(); idx++)
        {
        	EntityChangeRecord record = m_changeHistory.elementAt(idx);
        	if (record instanceof ListElementChangeRecord)
        		if (((ListElementChangeRecord) record).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
            		result.add(record.getEntityId());
        }

        return result;
    }


    /**
     * 
     * @param String attributeID - the category being requested
     * @return Vector - returns a vector of unique IDs of elements that have been modified
     * for the given category.
     */
    public Vector<String> getAllChangedListUniqueIDs(final String attributeID)
    {
        // Compares attributeID exactly as passed and returns unique ids of non-delete list records
        // in history order, one per record, so duplicates are possible.
        Vector<String> result = new Vector<String>(5, 3);

        for (int idx = 0; idx < m_changeHistory.size(); idx++)
        {
        	EntityChangeRecord record = m_changeHistory.elementAt(idx);
        	if (record instanceof ListElementChangeRecord)
        		if (record.getAttributeId().equals(attributeID))
        			if (((ListElementChangeRecord) record).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
        				result.add(((ListElementChangeRecord) record).getUniqueId());
        }

        return result;
    }
    
    
    /**
     * Reads a long count, then per record an int tag: 0 builds an ElementChangeRecord, any other
     * value a ListElementChangeRecord, each reading its own fields. Records are appended after any
     * already held, and a count of 0 reads nothing more.
     */
    public void readObject(DataStream file) throws IOException
    {
    	long size = file.readLong();
    	int recordType;
    	ElementChangeRecord record;
    	ListElementChangeRecord leRecord;
    	
    	for (int idx = 0; idx < size; idx++)
    	{
    		recordType = file.readInt();
    		if (recordType == 0)
    		{
    			record = new ElementChangeRecord();
    			record.readObject(file);

				m_changeHistory.add(record);
    		}
    		else
    		{
    			leRecord = new ListElementChangeRecord();
    			leRecord.readObject(file);

				m_changeHistory.add(leRecord);
    		}
    	}
    }
    
    
    /**
     * Writes the layout readObject expects: count, then per record its type tag and body. When the
     * data model is not tracking changes only a count of 0 is written, so a later readObject adds
     * no records.
     */
    public void writeObject(DataStream file) throws IOException
    {
    	if (RanchManagerDataModel.getInstance().getTrackingChanges())
    	{
	    	file.writeLong(m_changeHistory.size());

	    	EntityChangeRecord record;
	    	for (int idx = 0; idx < m_changeHistory.size(); idx++)
	        {
	    		record = m_changeHistory.elementAt(idx);

	    		file.writeInt(record.getRecordType());
	    		
	    		record.writeObject(file);
	        }
    	}
    	else
    		file.writeLong(0);
    }

    
    /**
     * Returns the previous value so a caller can restore it after a block, as in old =
     * setIgnoreChanges(true), then setIgnoreChanges(old).
     */
    public static boolean setIgnoreChanges(boolean value)
    {
    	boolean oldValue = m_ignoreChanges;
    	
    	m_ignoreChanges = value;
    	
    	return oldValue;
    }
    
    
    /**
     * Counts records stamped at or after the effective stamp, made by a device other than the
     * trimmed deviceID and not excluding that device. Example: on the master with stamp 10 and
     * deviceID A, records (A,12), (B,8), (B,15) give 1, since only (B,15) passes.
     */
    public int getChangeCount(long synchStamp, final String deviceID)
    {
    	if (synchStamp > 0 && !RanchManagerApplication.getConfigurationInfo().isMaster())
    		synchStamp = 0;
    	
        int count = 0;
        
        for (int idx = 0; idx < m_changeHistory.size(); idx++)
        {
            EntityChangeRecord record = m_changeHistory.elementAt(idx);

            if (record.getSynchIndexStamp() >= synchStamp && !record.getDeviceId().equals(deviceID.trim()) && !record.excludeDevice(deviceID.trim()))
            	count++;
        }

        return count;
    }

    
    /**
     * Uses the getChangeCount filter, but a list update stands for the changes inside the entity
     * it refers to: that entity is loaded from the category and its own change count is added
     * instead of 1.
     */
    public int getNestedChangeCount(long synchStamp, final String deviceID, DataCategory category)
    {
    	if (synchStamp > 0 && !RanchManagerApplication.getConfigurationInfo().isMaster())
    		synchStamp = 0;
    	
        int count = 0;
        ParentEntity entity;
        
        for (int idx = 0; idx < m_changeHistory.size(); idx++)
        {
        	EntityChangeRecord record = m_changeHistory.elementAt(idx);
            
        	if (record instanceof ListElementChangeRecord)
            {
        		ListElementChangeRecord leCR = (ListElementChangeRecord) record;
        		
            	if (leCR.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
            	{
            		// The entity is loaded before the filter is checked, and any error from the
            		// load or the nested count is swallowed, so such a record adds 0.
            		try
            		{
		            	entity = (ParentEntity) category.loadEntity(leCR.getEntityId());
		                if (record.getSynchIndexStamp() >= synchStamp && !record.getDeviceId().equals(deviceID.trim()) && !record.excludeDevice(deviceID.trim()))
		                	count += entity.getChangeCount(synchStamp, deviceID);
            		}
            		catch (Throwable err)
            		{}
            	}
            	else
            	{
	                if (record.getSynchIndexStamp() >= synchStamp && !record.getDeviceId().equals(deviceID.trim()) && !record.excludeDevice(deviceID.trim()))
	                	count++;
            	}
            }
            else
            {
                if (record.getSynchIndexStamp() >= synchStamp && !record.getDeviceId().equals(deviceID.trim()) && !record.excludeDevice(deviceID.trim()))
                	count++;
            }
        }

        return count;
    }

    
    /**
     * Returns the records getChangeCount would count, in history order, except that a list update
     * is kept only when its entity has changes of its own.
     */
    public Vector<EntityChangeRecord> getNestedChanges(long synchStamp, final String deviceID, DataCategory category)
    {
	   if (synchStamp > 0 && !RanchManagerApplication.getConfigurationInfo().isMaster())
			synchStamp = 0;

        Vector<EntityChangeRecord> result = new Vector<EntityChangeRecord>(5, 3);
        ParentEntity entity;
        
        for (int idx = 0; idx < m_changeHistory.size(); idx++)
        {
        	EntityChangeRecord record = m_changeHistory.elementAt(idx);
            
        	if (record instanceof ListElementChangeRecord)
            {
        		ListElementChangeRecord leCR = (ListElementChangeRecord) record;
        		
            	if (leCR.getListChangeType() == ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE)
            	{
            		//    check to see if the associated object has any changes itself (since it's a ParentEntity)
            		//    - if so, include it in the vector
            		try
            		{
	                    if (record.getSynchIndexStamp() >= synchStamp && !record.getDeviceId().equals(deviceID.trim()) && !record.excludeDevice(deviceID.trim()))
	                    {
			            	entity = (ParentEntity) category.loadEntity(leCR.getEntityId());
		                	// The record is included only when the entity itself has changes for
		                	// the caller; a failed load is logged, as its changes cannot be written.
		                	if (entity.getChangeCount(synchStamp, deviceID) > 0)
		                		result.add(record);
	                    }
            		}
            		catch (Throwable err)
            		{
            			LogService.error(this, err, err.getMessage());
            		}
            	}
            	else
            	{
	                if (record.getSynchIndexStamp() >= synchStamp && !record.getDeviceId().equals(deviceID.trim()) && !record.excludeDevice(deviceID.trim()))
	                	result.add(record);
            	}
            }
            else
            {
                if (record.getSynchIndexStamp() >= synchStamp && !record.getDeviceId().equals(deviceID.trim()) && !record.excludeDevice(deviceID.trim()))
                	result.add(record);
            }
        }

       return result;
    }

    
    /**
     * Applies the same stamp, device and exclusion filter as getChangeCount and returns matching
     * records in history order.
     */
    public Vector<EntityChangeRecord> getChanges(long synchStamp, final String deviceID)
    {
    	if (synchStamp > 0 && !RanchManagerApplication.getConfigurationInfo().isMaster())
    		synchStamp = 0;
    	
        Vector<EntityChangeRecord> result = new Vector<EntityChangeRecord>(5, 3);

        for (int idx = 0; idx < m_changeHistory.size(); idx++)
        {
        	EntityChangeRecord record = m_changeHistory.elementAt(idx);
            
            if (record.getSynchIndexStamp() >= synchStamp && !record.getDeviceId().equals(deviceID.trim()) && !record.excludeDevice(deviceID.trim()))
            	result.add(record);
        }

        return result;
    }


    /**
     * elementAt throws ArrayIndexOutOfBoundsException outside 0 to size-1, and indexes shift as
     * pushes move records to the end.
     */
    public EntityChangeRecord getRecordAt(final int index)
    {
        return m_changeHistory.elementAt(index);
    }


    /**
     * Newest list record of any change type for the category and entity, compared untrimmed and
     * without a stamp filter; null if none.
     */
    public ListElementChangeRecord getLastParentEntityChange(final String entityID, final String categoryID)
    {
        for (int idx = m_changeHistory.size() - 1; idx >= 0; idx--)
        {
        	EntityChangeRecord record = m_changeHistory.elementAt(idx);
            if (record instanceof ListElementChangeRecord)
            {
            	if (record.getAttributeId().equals(categoryID) && record.getEntityId().equals(entityID))
            	return (ListElementChangeRecord) record;
            }
        }
        
        return null;
    }

    
    public void clearChanges()
    {
    	// The master keeps records stamped at or after the trailing synch stamp from the
    	// presentation details, while a device drops everything. Example: trailing stamp 20
    	// removes records stamped 18 and 19 and keeps 20 and 25.
    	if (RanchManagerApplication.getConfigurationInfo().isMaster())
    	{
	        long trailingStamp = ((RanchManagerPresentationDetails) RanchManagerDataModel.getInstance().getPresentationDetails()).getTrailingSynchStamp();
	        Vector<EntityChangeRecord> removeRecords = new Vector<EntityChangeRecord>(5, 3);

	        // Collected first and removed afterwards so the loop's indexes do not shift;
	        // removeElement drops the first equal occurrence.
	        for (int idx = 0; idx < m_changeHistory.size(); idx++)
	        {
	        	if (m_changeHistory.elementAt(idx).getSynchIndexStamp() < trailingStamp)
	        		removeRecords.add(m_changeHistory.elementAt(idx));
	        }
	        
	    	for (int idx = 0; idx < removeRecords.size(); idx++)
	      	    m_changeHistory.removeElement(removeRecords.elementAt(idx));
    	}
    	else
    		m_changeHistory.removeAllElements();
    }
    

    /**
     * Kept in push order with the newest at the end; scans from the end find the latest record,
     * scans from the start the oldest, and writeObject uses this order.
     */
    protected Vector<EntityChangeRecord> m_changeHistory = new Vector<EntityChangeRecord>();

    /**
     * Static, so it is shared by every ChangeHistory rather than held per instance.
     */
    protected static boolean m_ignoreChanges = false;
}
