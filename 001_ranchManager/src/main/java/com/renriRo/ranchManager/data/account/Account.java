/*
 * Holds one income or expense account and its entries, and keeps three forms of it in step: a
 * binary stream (readObject/writeObject), a full XML form (writeXML/readXML) and an incremental
 * XML change feed used for synchronization (writeChangesXML/processChangesXML). Mutators record
 * what they change in m_changeHistory as element or list-element change records and set m_isDirty.
 * writeObject also adds update and insert records for entries as it saves, then writes the history
 * itself. processChangesXML asks the change history for a merge decision for each incoming record
 * and applies the value; on the master device it records the change again, tagged with the sending
 * device. Reference counts for this account and for the owners its entries point at are read and
 * changed through the data model's categories, not through the m_referenceCount field.
 */
package com.renriRo.ranchManager.data.account;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Account implements ParentEntity {

  public static final int TYPE_INCOME = 0;
  public static final int TYPE_EXPENSE = 1;
  
  public Object getAttributeValue (int columnID, int year) {
    return null;
  }
  
  public String getUniqueDisplayName () {
    // Any type other than TYPE_INCOME is labelled as an expense, so an account named "Feed" with
    // type 1 shows as "Feed (Expense)".
    if (m_accountType == TYPE_INCOME) {
      return (getDisplayName () + " (Income)");
    } else {
      return (getDisplayName () + " (Expense)");
    }
  }
  
  public void addEntry (AccountEntry entry) {
    // Both the target and the owner must already be set on the entry, because their counts are
    // bumped before it is inserted and neither is checked for null.
    entry.getTransTarget ().incrementCount();
    entry.getTransOwner ().incrementCount();
    m_accountEntries.addSortedElement (entry);
    m_isDirty = true;
  }
  
  /**
   * The owner and target counts are decremented even when the entry turns out not to be in the
   * list.
   */
  public void removeEntry (AccountEntry entry) {
    if (entry.getTransTarget () != null) {
      entry.getTransTarget ().decrementCount ();
    }
    if (entry.getTransOwner () != null) {
      entry.getTransOwner ().decrementCount ();
    }
    
    // Comparing the size before and after the removal means a delete record is pushed only when an
    // entry was actually removed, so removing an absent entry leaves the change history untouched.
    int startCount = m_accountEntries.size ();
    m_accountEntries.remove (entry);
    if (m_accountEntries.size () < startCount) {
      String objDesc = "";
      Owner transTarget = entry.getTransTarget ();
      String transTargetName = "Unknown";
      if (transTarget != null) {
        transTargetName = transTarget.getDisplayName ();
      }
      if (getAccountType () == TYPE_EXPENSE) {
        objDesc = "Expense from " + entry.getTransDate () + " under " + m_name + " paid to " + transTargetName;
      } else {
        objDesc = "Income from " + entry.getTransDate () + " under " + m_name + " recieved from " + transTargetName;
      }
      // The description text is built here because a delete record cannot look the entry up later;
      // the remote side shows it in conflict messages.
      m_changeHistory.pushChange (new ListElementChangeRecord (m_uniqueId, "m_accountEntries", entry.getUniqueId (), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objDesc));
    }
    m_isDirty = true;
  }
  
  public int getAccountType () {
    return m_accountType;
  }
  
  public void setAccountType (int value) {
    // An unchanged value returns early so that no change record is pushed and the account is not
    // marked dirty.
    if (m_accountType == value) return;
    m_changeHistory.pushChange (new ElementChangeRecord (m_uniqueId, "m_accountType"));
    m_isDirty = true;
    m_accountType = value; 
  }
 
  public EntityTypeManager getEntityTypeManager () {
    return m_entityTypeManager;
  }
  
  public void setEntityTypeManager (EntityTypeManager entityTypeManager) {
    // The cast means any manager that is not an AccountEntityTypeManager fails here with a
    // ClassCastException.
    m_entityTypeManager = (AccountEntityTypeManager) entityTypeManager;
  }

  public void validateEntityInternal () throws EntityValidationException {}
  
  public boolean isDirty () {
    return m_isDirty;
  }

  public long getTimeStamp () {
    return m_timeStamp;
  }
  
  public void setUniqueId (String value) {
    m_uniqueId = value;
    m_isDirty = true;
  }

  public String getUniqueId () {
    return m_uniqueId;
  }

  /**
   * The count lives in the "AccountCategory" data category, keyed by this account's id, so the id
   * must be final before counting starts.
   */
  public void incrementCount() {
    RanchManagerDataModel.getInstance ().retrieveDataCategory ("AccountCategory").incrementEntityRefCount (m_uniqueId);
  }
  
  public void decrementCount() {
    RanchManagerDataModel.getInstance ().retrieveDataCategory ("AccountCategory").decrementEntityRefCount (m_uniqueId);
  }
  
  public int getCount () {
    return (int) RanchManagerDataModel.getInstance ().retrieveDataCategory ("AccountCategory").getEntityRefCount (m_uniqueId);
  }
  
  public String getName () {
    return m_name;
  }

  public void setName (String name) {
    // The incoming name is trimmed before it is compared, so "Feed " against a stored "Feed"
    // counts as no change and records nothing.
    if (m_name.equals (name.trim ()))
      return;
    m_changeHistory.pushChange (new ElementChangeRecord (m_uniqueId, "m_name"));
    m_isDirty = true;
    m_name = name.trim ();
  }
  
  /**
   * Forces a name change record onto this object so that display name
   * related updates get refreshed in the data model.
   */
  public void pushDisplayNameChangeRecord () {
    m_changeHistory.pushChange (new ElementChangeRecord (m_uniqueId, "m_name"));
    m_isDirty = true;
  }
  
  public String getDisplayName () {
    return m_name;
  }
  
  public int getEntryCount () {
    return m_accountEntries.size ();
  }
  
  /**
   * Adds to the caller's vector every entry dated from startDate to endDate inclusive whose owner
   * id matches the given owner; it relies on m_accountEntries being held in ascending date order.
   */
  public void addEntriesBetweenDates (Vector entries, Owner owner, Date startDate, Date endDate) {
    int narrowedIndex = 0;
    AccountEntry currentEntry;
    //Sorted date entries allows for significant index shortcutting when
    //reading data.
    for (int idx=0; idx < m_accountEntries.size(); idx += 10) {
      currentEntry = (AccountEntry) m_accountEntries.get ( idx );
      narrowedIndex = idx;
      if ( currentEntry.getTransDate().isOnOrAfter ( startDate ) ) {
        // Stepping back one stride covers the matching entries that lie between the last missed
        // probe and the hit. A hit on the first probe gives -10, which the next line clamps to 0.
        narrowedIndex -= 10;
        break;
      }
    }
    // When no probe hits, narrowedIndex stays at the last probed index, so only the tail past it
    // is scanned.
    if ( narrowedIndex < 0 ) { narrowedIndex = 0; }
    for ( int idx=narrowedIndex; idx < m_accountEntries.size(); idx++ ) {
      currentEntry = (AccountEntry) m_accountEntries.get ( idx );
      if ( currentEntry.getTransDate().isOnOrAfter ( startDate ) ) {
        if ( currentEntry.getTransDate().isOnOrBefore ( endDate ) ) {
          if ( currentEntry.getTransOwnerId().equals( owner.getUniqueId() ) ) {
            entries.add ( currentEntry );
          }
        } else {
          // Because entries are in date order, the first entry after endDate ends the whole
          // search.
          return;
        }
      }
    }
  }
  
  /**
   * Reads the fields in exactly the order writeObject writes them: id, reference count, name, a
   * long entry count, then each entry as its class name followed by its own data, then the account
   * type and the change history.
   */
  public void readObject (DataStream file) throws IOException {
    try {
      m_uniqueId = file.readUTF ();
      m_referenceCount = file.readInt ();
      m_name = file.readUTF ();
      m_name = m_name.trim ();
      long entryCount = file.readLong ();
      String className;
      
      for (int idx=0; idx<entryCount; idx++) {
        className = file.readUTF ();
        // Each entry is created reflectively from the class name written before it, so subclasses
        // of AccountEntry come back as their own type.
        AccountEntry entry = (AccountEntry) Class.forName (className).newInstance();
        entry.setAccount (this);
        entry.readObject (file);
        m_accountEntries.addSortedElement (entry);
        // While a whole model is being read, WORKING_HASH keeps a shared table of the entry ids
        // seen so far across every account, so duplicates between accounts are caught too.
        if (DataModel.READING_MODEL) {
          if (DataModel.WORKING_HASH.get ("SCAT_ACCOUNT_ENTRIES") == null) {
            DataModel.WORKING_HASH.put ("SCAT_ACCOUNT_ENTRIES", new Hashtable());
          }
          if (((Hashtable) DataModel.WORKING_HASH.get ("SCAT_ACCOUNT_ENTRIES")).get (entry.getUniqueId()) == null) {
            ((Hashtable) DataModel.WORKING_HASH.get ("SCAT_ACCOUNT_ENTRIES")).put (entry.getUniqueId(), "true");
          } else {
            // A repeated id is replaced with a freshly issued sub-category id. The account is
            // marked dirty and INPLACE_UPDATES is set so that the corrected id gets saved.
            entry.setUniqueId (RanchManagerDataModel.getInstance().getNextSubCategoryId ("SCAT_ACCOUNT_ENTRIES"));
            m_isDirty = true;
            DataModel.INPLACE_UPDATES = true;
            try {
              // The exception is thrown and caught at once only so that LogService receives a
              // stack trace showing where the duplicate was found.
              throw new Exception();
            } catch (Throwable exc) {
              LogService.error (this, exc, "DUPLICATE ID FOUND!");
            }
          }
        }
      }
      m_accountType = file.readInt ();
      m_changeHistory = new ChangeHistory ();
      m_changeHistory.readObject (file);
      // The object has just been loaded, so it matches storage. This must come after the
      // duplicate-id handling, which can set the flag to true.
      m_isDirty = false;
    } catch (Throwable exc) {
      LogService.error (this, exc, "Error loading AccountEntry class (root cause)...");
      // Every failure, including a plain IOException from the stream, is logged and then rethrown
      // as a RanchManagerSystemException with code 1002.
      throw new RanchManagerSystemException (1002, "Error loading AccountEntry Class");
    }
  }

  public void writeObject (DataStream file) throws IOException {
    file.writeUTF (m_uniqueId);
    file.writeInt (m_referenceCount);
    file.writeUTF (m_name);
    file.writeLong (m_accountEntries.size());
    AccountEntry entry;
    
    for (int idx=0; idx<m_accountEntries.size(); idx++) {
      entry = (AccountEntry) m_accountEntries.get (idx);
      
      // The description is rebuilt for every entry, even when no record is pushed, so that insert
      // and update records carry readable text.
      String objDesc = "";
      Owner transTarget = entry.getTransTarget ();
      String transTargetName = "Unknown";
      if (transTarget != null) {
        transTargetName = transTarget.getDisplayName ();
      }
      if (getAccountType () == TYPE_EXPENSE) {
        objDesc = "Expense from " + entry.getTransDate () + " under " + m_name + " paid to " + transTargetName;
      } else {
        objDesc = "Income from " + entry.getTransDate () + " under " + m_name + " recieved from " + transTargetName;
      }
      boolean insertChangeHist = false;
      // An entry still holding the id "-1" has never been saved and gets an insert record. Entries
      // already saved that are dirty get an update record before they are written.
      if (entry.getUniqueId().equals ("-1")) {
        insertChangeHist = true;
      } else if (entry.isDirty ()) {
        m_changeHistory.pushChange (new ListElementChangeRecord (m_uniqueId, "m_accountEntries", entry.getUniqueId (), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objDesc));
      }

      file.writeUTF (entry.getClass ().getName ());
      entry.writeObject (file);
      
      // The insert record is pushed only after entry.writeObject, so it carries whatever id the
      // entry holds once it has been written.
      if (insertChangeHist) {
        m_changeHistory.pushChange (new ListElementChangeRecord (m_uniqueId, "m_accountEntries", entry.getUniqueId (), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objDesc));
      }
    }
    file.writeInt (m_accountType);
    // The change history is written last, so the update and insert records pushed in the loop
    // above are saved in this same write.
    m_changeHistory.writeObject (file);
    m_isDirty = false;
  }
        
  /**
   * Writes the account's scalar fields as attributes of an Account element, followed by the entry
   * list; readXML reads them back in the same order.
   */
  public void writeXML (RMXMLFile file) throws IOException {
    file.writeStartToken ("Account");
    file.writeAttrStart ();
    file.writeAttribute ("m_uniqueId", m_uniqueId);
    file.writeAttribute ("m_referenceCount", "" + m_referenceCount);
    file.writeAttribute ("m_name", m_name);
    file.writeAttribute ("m_accountType", "" + m_accountType);
    file.writeAttrEnd ();
    file.writeList ("m_accountEntries", m_accountEntries);
    file.writeEndToken ("Account");
  }

  public void writeLocationsXML (RMXMLFile file) throws IOException {  
  }
  
  public void readXML (RMXMLFile file) throws IOException {
    String attributes;
    
    attributes = file.readAttributes();
    m_uniqueId =  RMXMLFile.getIDAttribute (attributes, "m_uniqueId");
    m_referenceCount = RMXMLFile.getIntAttribute (attributes, "m_referenceCount");

    m_name = RMXMLFile.getStringAttribute (attributes, "m_name");
    m_accountType = RMXMLFile.getIntAttribute (attributes, "m_accountType");
    // The list count is read from the list element, then each entry is read from the file in turn
    // and given this account as its owner.
    int count = file.readThroughListCount ();
    AccountEntry entry;
    for (int idx=0; idx<count; idx++) {
      entry = new AccountEntry ();
      entry.readXML (file);
      entry.setAccount (this);
      m_accountEntries.addSortedElement (entry);
    }
    // Consumes the rest of the Account element so the reader is left just past it.
    file.readThrough ("Account");
  }
  
  public void readXML (String data) {
  }
  
  /**
   * Only owner removals are handled: any entry whose owner or target id equals entityId is
   * repointed to replacementId. Returns true if at least one entry changed; any other category
   * returns false.
   */
  public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId)
  throws EntityValidationException {
    Vector<String> entitiesToUpdate =
        new Vector<String> (5, 3);
    AccountEntry entry;
    boolean changes = false;
    if ( sourceCategoryId.equals ( "OwnerCategory" ) ) {
      for (int entryIdx=0; entryIdx<m_accountEntries.size(); entryIdx++) {
        entry = (AccountEntry) m_accountEntries.elementAt(entryIdx);
        if (entry.getTransOwnerId().equals (entityId)) {
          entry.setTransOwner(replacementId);
          Owner replacementOwner = entry.getTransOwner();
          // An owner that takes over the owner side of a transaction is switched to managed and
          // pushed back to the OwnerCategory, so the category sees the change.
          if ( !replacementOwner.isManaged () ) {
            replacementOwner.setManaged(true);
            RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
              .updateEntity(replacementOwner);
          }
          changes = true;
        }
        if (entry.getTransTargetId().equals (entityId)) {
          entry.setTransTarget(replacementId);
          changes = true;
        }
      }
    }
    return changes;
  }
  
  /**
   * Applies one incoming Account change block: an m_changeCount attribute followed by that many
   * EntityChangeRecord elements. Record type 0 is a single-attribute change; any other type is a
   * change to a list element.
   */
  public boolean processChangesXML (RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
    try {
      // The account is marked dirty before any parsing, so it stays dirty even when reading fails
      // part way.
      m_isDirty = true;
      String attributes = file.readAttributes ();

      int changeCount = RMXMLFile.getIntAttribute (attributes, "m_changeCount");
      for (int changeIdx=0; changeIdx<changeCount; changeIdx++) {
        file.readToNext ("EntityChangeRecord");
        attributes = file.readAttributes ();
        int changeRecordType = RMXMLFile.getIntAttribute (attributes, "m_recordType");
        long synchIndexStamp = RMXMLFile.getLongAttribute (attributes, "m_synchIndexStamp");
        String attributeId = RMXMLFile.getStringAttribute (attributes, "m_attributeId");
        if (changeRecordType == 0) {
          // The merge decision is taken from the local history before the value is read, using the
          // sender's sync stamp and the attribute id.
          ChangeHistoryMergeDecision decision = m_changeHistory.getElementMergeDecision (synchIndexStamp, m_uniqueId, attributeId);
          String value = file.readThrough ("Value");
          // Only the master records the incoming change again, tagged with the sending device, so
          // it can be passed on to other devices.
          if (RanchManagerDataModel.getInstance ().getIsMaster ()) {
            ElementChangeRecord cr = new ElementChangeRecord (m_uniqueId, attributeId);
            cr.setDeviceId (incomingDevice);
            m_changeHistory.pushChange (cr);
          }
          
          if (attributeId.equals ("m_accountType")) {
            int newValue = RMXMLFile.getIntAttribute (value, "m_accountType");
            if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
              if (m_accountType != newValue) {
                RanchManagerDataModel.sendAttributeOverwriteMessage (getUniqueDisplayName () + " from " + incomingObjectId, "Account Type", incomingDevice, decision.impactedDeviceId);
              }
            }
            // The incoming value is applied whatever the decision code is; WARN_AND_ACCEPT only
            // adds an overwrite message, and only when the value really differs.
            m_accountType = newValue;
          } else
          if (attributeId.equals ("m_name")) {
            String newValue = RMXMLFile.getStringAttribute (value, "m_name").trim ();
            if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
              if (!m_name.equals (newValue)) {
                RanchManagerDataModel.sendAttributeOverwriteMessage (getUniqueDisplayName () + " from " + incomingObjectId, "Name", incomingDevice, decision.impactedDeviceId);
              }
            }
            m_name = newValue;
          }
          // After a warned overwrite, the local change record is handed over to the incoming
          // device.
          if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
            decision.localChangeRecord.setDeviceId (incomingDevice);
          }
        } else {
          int listChangeType = RMXMLFile.getIntAttribute (attributes, "m_listChangeType");
          String uniqueId = RMXMLFile.getIDAttribute (attributes, "m_uniqueId");
          String objectDesc = RMXMLFile.getStringAttribute (attributes, "m_objectDesc");
          String value = file.readThrough ("Value");
          if (attributeId.equals ("m_accountEntries")) {
            AccountEntry record = getAccountEntryById (uniqueId);
            ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision (synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
            // List changes are applied only on ACCEPT or WARN_AND_ACCEPT; any other decision
            // leaves the entries unchanged.
            if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
              if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
                // Builds a copy that has one slot fewer, skipping the matching id. For [A,B,C]
                // with B deleted, index 0 copies A and index 1 matches B and copies C, giving
                // [A,C].
                SortedVector newRecords = new SortedVector (Math.max (0, m_accountEntries.size () - 1));
                boolean found = false;
                for (int entryIdx=0; entryIdx<m_accountEntries.size ()-1; entryIdx++) {
                  if (((AccountEntry) m_accountEntries.elementAt (entryIdx)).getUniqueId ().equals (uniqueId)) {
                    found = true;
                    newRecords.add (m_accountEntries.elementAt (entryIdx+1));
                  } else {
                    if (found) {
                      newRecords.add (m_accountEntries.elementAt (entryIdx+1));
                    } else {
                      newRecords.add (m_accountEntries.elementAt (entryIdx));
                    }
                  }
                }
                // The loop never looks at the last element, so a match there, or a single-element
                // list, is detected here. The copy then already holds every element but that one.
                if (m_accountEntries.size () == 1 && ((AccountEntry) m_accountEntries.elementAt (0)).getUniqueId ().equals (uniqueId)) {
                  found = true;
                }
                if (m_accountEntries.size () > 1 && ((AccountEntry) m_accountEntries.elementAt (m_accountEntries.size () - 1)).getUniqueId ().equals (uniqueId)) {
                  found = true;
                }
                // When no entry has the id, the rebuilt copy is discarded and nothing is recorded.
                if (found) {
                  m_accountEntries = newRecords;
                  if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                    RanchManagerDataModel.sendEntityDeleteOverwriteMessage (objectDesc + " within " + getUniqueDisplayName () + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
                    decision.localChangeRecord.setDeviceId (incomingDevice);
                  }
                  if (RanchManagerDataModel.getInstance ().getIsMaster ()) {
                    ListElementChangeRecord cr = new ListElementChangeRecord (m_uniqueId, "m_accountEntries", uniqueId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
                    cr.setDeviceId (incomingDevice);
                    m_changeHistory.pushChange (cr);
                  }
                }
              } else {
                if (record == null) {
                  // An empty Value element carries no entry data, so no entry is created for an
                  // insert or update of an entry that is not held here.
                  if (!value.equals ("<Value></Value>")) {
                    AccountEntry newRecord = new AccountEntry ();
                    newRecord.readXML (value);
                    newRecord.setAccount (this);
                    m_accountEntries.addSortedElement (newRecord);
                    if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                      RanchManagerDataModel.sendEntityInsertConflictMessage (objectDesc + " within " + getUniqueDisplayName () + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
                      decision.localChangeRecord.setDeviceId (incomingDevice);
                    }
                    if (RanchManagerDataModel.getInstance ().getIsMaster ()) {
                      ListElementChangeRecord cr = new ListElementChangeRecord (m_uniqueId, "m_accountEntries", newRecord.getUniqueId (), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
                      cr.setDeviceId (incomingDevice);
                      m_changeHistory.pushChange (cr);
                    }
                  }
                } else {
                  // An existing entry is overwritten in place from the XML, whether the incoming
                  // record was marked as an insert or as an update.
                  record.readXML (value);
                  if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                    RanchManagerDataModel.sendEntityUpdateConflictMessage (objectDesc + " within " + getUniqueDisplayName () + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
                    decision.localChangeRecord.setDeviceId (incomingDevice);
                  }
                  if (RanchManagerDataModel.getInstance ().getIsMaster ()) {
                    ListElementChangeRecord cr = new ListElementChangeRecord (m_uniqueId, "m_accountEntries", record.getUniqueId (), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
                    cr.setDeviceId (incomingDevice);
                    m_changeHistory.pushChange (cr);
                  }
                }
              }
            }
          }
        }
        // Each record is read through to its closing tag so that the next iteration starts at the
        // next EntityChangeRecord.
        file.readThrough ("EntityChangeRecord");
      }
      file.readThrough ("Account");
      return true;
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
    } 
    return false;
  }
  
  /**
   * Writes the changes made since synchStamp that are meant for targetDevice, in the format
   * processChangesXML reads. Each record is followed by a Value element.
   */
  public boolean writeChangesXML (RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
    try {
      Vector<EntityChangeRecord> changes = m_changeHistory.getChanges (synchStamp, targetDevice);
      file.writeStartToken ("Account");
      file.writeAttrStart ();
      file.writeAttribute ("m_changeCount", changes.size ());
      file.writeAttrEnd ();
      EntityChangeRecord changeRecord;
      for (int idx=0; idx<changes.size(); idx++) {
        changeRecord = changes.elementAt (idx);
        if (changeRecord.getSynchIndexStamp () >= synchStamp) {
          file.writeStartToken ("EntityChangeRecord");
          changeRecord.writeAttributesXML (file);
          file.writeStartToken ("Value");
          // Attribute changes send the current value of the field, not the value it held when the
          // change was recorded.
          if (changeRecord.getRecordType () == 0) {
            if (changeRecord.getAttributeId ().equals ("m_accountType")) {
              file.writeAttribute ("m_accountType", m_accountType);
            } else if (changeRecord.getAttributeId().equals ("m_name")) {
              file.writeAttribute ("m_name", m_name);
            }
          } else if (changeRecord.getAttributeId ().equals ("m_accountEntries") && (((ListElementChangeRecord)changeRecord).getListChangeType () != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)) {
              AccountEntry record = getAccountEntryById (((ListElementChangeRecord)changeRecord).getUniqueId ());
              if (record != null) {
                record.writeXML (file);
              }
          }
          file.writeEndToken ("Value");
          file.writeEndToken ("EntityChangeRecord");
        }
      }
      file.writeEndToken ("Account");
      return true;
    } catch (Throwable exc) {
      RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
    } 
    return false;
  }
  
  /**
   * Linear scan that returns the first entry whose id matches, or null when none does.
   */
  public AccountEntry getAccountEntryById (String uniqueId) {
    for (int idx=0; idx<m_accountEntries.size (); idx++) {
      if (((AccountEntry) m_accountEntries.elementAt (idx)).getUniqueId ().equals (uniqueId)) {
        return (AccountEntry) m_accountEntries.elementAt (idx);
      }
    }
    return null;
  }
  
  /**
   * Copies the persistent fields, clones each entry and clones the change history. The dirty flag,
   * time stamp and type manager are not copied, so the clone starts with its field defaults.
   */
  public Entity cloneEntity () {
    Account clone = new Account ();
    clone.m_uniqueId = m_uniqueId;
    clone.m_referenceCount = m_referenceCount;
    clone.m_name = m_name;
    clone.m_accountType = m_accountType;
    for (int idx=0; idx<m_accountEntries.size (); idx++) {
      // Each copied entry is re-inserted with addSortedElement, so the clone's list is kept in the
      // same sorted order.
      clone.m_accountEntries.addSortedElement (((AccountEntry) m_accountEntries.get (idx)).cloneAccountEntry ());
    }
    clone.m_changeHistory = m_changeHistory.cloneChangeHistory ();
    return clone;
  }
  
  public void convertFromPrevious (ParentEntity previousVersion) {
    Account_v2 v2 = (Account_v2) previousVersion;
    // Appending an empty string turns the old id into its string form.
    m_uniqueId = v2.m_uniqueId + "";
    m_referenceCount = v2.m_referenceCount;
    m_name = v2.m_name;
    m_accountType = v2.m_accountType;
    // The entry vector from the old version is taken over as it is, not copied, and each entry is
    // pointed back at this account.
    m_accountEntries = v2.m_accountEntries;
    AccountEntry newEntry;
    for (int idx=0; idx<m_accountEntries.size (); idx++) {
      newEntry = (AccountEntry) m_accountEntries.elementAt (idx);
      newEntry.setAccount (this);
    }
    // The converted account starts with an empty change history.
    m_changeHistory = new ChangeHistory ();
  }
  
  public void decrementReferencedEntities () {
    AccountEntry entry;
    for (int idx=0; idx<m_accountEntries.size(); idx++) {
      entry = (AccountEntry) m_accountEntries.elementAt(idx);
      // Entries without a target are skipped, so their owner is not decremented either;
      // incrementReferencedEntities applies the same rule, keeping the two in balance.
      if (entry != null) {
        if ( entry.getTransTarget() != null ) {
          entry.getTransTarget().decrementCount ();
          entry.getTransOwner().decrementCount ();
        }
      }
    }
  }
  
  public void incrementReferencedEntities () {
    AccountEntry entry;
    for (int idx=0; idx<m_accountEntries.size(); idx++) {
      entry = (AccountEntry) m_accountEntries.elementAt(idx);
      if (entry != null) {
        if ( entry.getTransTarget() != null ) {
          entry.getTransTarget().incrementCount ();
          entry.getTransOwner().incrementCount ();
        }
      }
    }
  }

  public void clearChangeHistory () {
    m_changeHistory.clearChanges ();
    // Marks the account dirty, as the other mutators do.
    m_isDirty = true; 
  }
    
  public int getChangeCount (long synchStamp, String deviceId) {
    return m_changeHistory.getChangeCount (synchStamp, deviceId);
  }
  
  public void addCalendarEventsForMonth(TransientEventHolder holder, int year,
      int month) {    
  }
  
  /**
   * "-1" is the id of an account that has not been given one yet; writeObject treats an entry with
   * this id as new.
   */
  private String m_uniqueId = "-1";
  private int m_referenceCount = 0;
  private String m_name = "";
  /**
   * Kept in sorted order through addSortedElement, which addEntriesBetweenDates relies on for its
   * date search.
   */
  private SortedVector m_accountEntries = new SortedVector ();             //Collection of Entries under this account heading.
  private int m_accountType = TYPE_EXPENSE;
  /**
   * Protected, so subclasses in the package can reach the change records.
   */
  protected ChangeHistory m_changeHistory = new ChangeHistory ();
  /**
   * A new account starts dirty; readObject and writeObject clear the flag.
   */
  private boolean m_isDirty = true;
  private long m_timeStamp = 0;
  private AccountEntityTypeManager m_entityTypeManager = null;
}
