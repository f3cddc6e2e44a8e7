/*
 * Holds an income or expense account: a numeric ID, a trimmed name, a type flag and a sorted
 * collection of entries. addEntry and removeEntry keep the usage counts of each entry's
 * transaction target and owner in step with the collection. readObject and writeObject share one
 * binary layout and clear the dirty flag, while setters set it. Its package-visible fields are
 * read directly by Account_v2.convertFromPrevious.
 */
package com.renriRo.ranchManager.data.account;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;

/**
 * This is Account
 */
public class Account_v1 implements ParentEntity {
    /**
     * Stays -1 until setUniqueId is called; getUniqueId turns it into a decimal string, for
     * example -1 becomes "-1".
     */
    long m_uniqueId = -1;
    /**
     * Stored, copied and cloned, but none of the count methods here change it.
     */
    int m_referenceCount = 0;
    String m_name = "";
    /**
     * Kept in order by addSortedElement; the clone and writeObject walk it by index in that order.
     */
    SortedVector m_accountEntries = new SortedVector();
    int m_accountType = TYPE_EXPENSE;
    /**
     * Starts true so a new account counts as unsaved; readObject and writeObject set it back to
     * false.
     */
    private boolean m_isDirty = true;
    private long m_timeStamp = 0;

    private AccountEntityTypeManager m_entityTypeManager = null;
    /**
     * The two values m_accountType takes; a new account starts as an expense.
     */
    public static final int TYPE_INCOME = 0;
    public static final int TYPE_EXPENSE = 1;

    public Object getAttributeValue(int column, int year) {
        return null;
    }

    /**
     * Any type other than 0 is labeled as an expense, for example name "Feed" with type 1 gives
     * "Feed (Expense)".
     */
    public String getUniqueDisplayName() {
        if(m_accountType == TYPE_INCOME) {
            return getDisplayName() + " (Income)";
        } else {
            return getDisplayName() + " (Expense)";
        }
    }

    /**
     * Add an account entry and update our data accordingly.
     * @param entry what to add.
     */
    public void addEntry(AccountEntry entry) {
        // Both related objects are counted up before the entry is stored; removeEntry counts them
        // down in the same order, so each add needs a matching remove to keep the counts balanced.
        entry.getTransTarget().incrementCount();
        entry.getTransOwner().incrementCount();
        m_accountEntries.addSortedElement(entry);
        m_isDirty = true;
    }

    /**
     * remove the account entry and update all relevant 
     * counts appropriately.
     * @param entry AccountEntry to remove
     */
    public void removeEntry(AccountEntry entry) {
        entry.getTransTarget().decrementCount();
        entry.getTransOwner().decrementCount();
        m_accountEntries.remove(entry);
        m_isDirty = true;
    }

    /**
     * getAccountType This method returns the value of accountType.
     * @return Returns the accountType.
     */
    public int getAccountType() {
        return this.m_accountType;
    }

    /**
     * setAccountType This method sets the value of m_accountType.
     * @param accountType The accountType to set.
     */
    public void setAccountType(int accountType) {
        this.m_accountType = accountType;
    }

    public EntityTypeManager getEntityTypeManager() {
        return m_entityTypeManager;

    }

    public void setEntityTypeManager(EntityTypeManager manager) {
        // The cast means the manager must be an AccountEntityTypeManager, or a ClassCastException
        // is thrown.
        m_entityTypeManager = (AccountEntityTypeManager) manager;
    }


    public void validateEntityInternal() throws EntityValidationException {
    }

    public boolean isDirty() {
        return m_isDirty;
    }

    public long getTimeStamp() {
        return m_timeStamp;
    }

    public void setUniqueId(long id) {
        m_uniqueId = id;
        m_isDirty = true;
    }

    public String getUniqueId() {
        return m_uniqueId + "";
    }

    /**
     * The account does not count its own uses, so getCount always reports 0.
     */
    public void incrementCount() {
    }
    public void decrementCount() {
    }
    public int getCount() {
        return 0;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_isDirty = true;
        // The name is trimmed when stored, so " Hay " is kept as "Hay".
        m_name = name.trim();
    }

    public String getDisplayName() {
        return m_name;
    }

    public int getEntryCount() {
        return m_accountEntries.size();
    }

    /**
     * Reads fields in the exact order writeObject wrote them: ID as a long, reference count, name,
     * entry count as a long, then each entry's class name and data, and finally the type.
     */
    public void readObject(DataStream stream) throws IOException {
        try {
            m_uniqueId = stream.readLong();
            m_referenceCount = stream.readInt();
            m_name = stream.readUTF();
            m_name = m_name.trim();

            long numAccountEntries = stream.readLong();
            AccountEntry_v1 accountEntry;
            String className;
            for(int i = 0; i < numAccountEntries; i++) {
                className = stream.readUTF();
                // The suffix "_v1" is added to the stored class name before the class is loaded,
                // and the new entry must be an AccountEntry_v1 or the cast fails.
                accountEntry = (AccountEntry_v1) Class.forName(
                        className + "_v1").newInstance();
                // The entry is linked back to this account before its own data is read.
                accountEntry.setAccount(this);
                accountEntry.readObject(stream);
                m_accountEntries.addSortedElement(accountEntry);
            }
            m_accountType = stream.readInt();
            m_isDirty = false;
        } catch(Throwable t) {
            LogService.error(this, t, "Error loading AccountEntry class (root cause)...");
            throw new RanchManagerSystemException(
                1002,
                "Error loading AccountEntry Class");

        }
    }

    public void writeObject(DataStream outStream) throws IOException {
        outStream.writeLong(m_uniqueId);
        outStream.writeInt(m_referenceCount);
        outStream.writeUTF(m_name);

        outStream.writeLong(m_accountEntries.size());

        for(int index = 0; index < m_accountEntries.size(); index++) {
            AccountEntry acctEntry = (AccountEntry) m_accountEntries.get(index);
            // The runtime class name goes before each entry's data so the reader can recreate that
            // class by reflection.
            outStream.writeUTF(acctEntry.getClass().getName());
            acctEntry.writeObject(outStream);
        }
        outStream.writeInt(m_accountType);
        // The stored copy now matches memory, so the account no longer counts as changed.
        m_isDirty = false;
    }

    /**
     * Copies the ID, reference count, name and type, and clones each entry in the current sorted
     * order with plain add. The entity type manager and timestamp are not copied, and the copy
     * starts dirty because of the field initializer.
     */
    public Entity cloneEntity() {
        Account_v1 returnAccount = new Account_v1();
        returnAccount.m_uniqueId = m_uniqueId;
        returnAccount.m_referenceCount = m_referenceCount;
        returnAccount.m_name = m_name;
        returnAccount.m_accountType = m_accountType;

        for(int index = 0; index < m_accountEntries.size(); index++) {
            returnAccount.m_accountEntries.add(((AccountEntry_v1) m_accountEntries.get(index)).cloneAccountEntry());
        }
        return returnAccount;
    }

    /**
     * These hooks do nothing for accounts: display-name records, conversion, referenced-entity
     * counts and calendar events.
     */
    public void pushDisplayNameChangeRecord() {
    }
    public void convertFromPrevious (ParentEntity entity) {
        
    }
    public void decrementReferencedEntities () {
        
    }
    public void incrementReferencedEntities () {
        
    }

    public void addCalendarEventsForMonth(TransientEventHolder eventHolder,
        int year, int month) {
    }

    /**
     * Reports that no references were removed.
     */
    public boolean removeReferences(String categoryID, String type,
            String objectID) {
        return false;
    }

	/**
	 * No change history is kept, so the count is always 0 and clearing does nothing.
	 */
	public int getChangeCount(long timeStamp, String targetDevice) {
		return 0;
	}


    public void clearChangeHistory() {
    }

    /**
     * XML reading, writing and synchronization do nothing here, and the change methods return
     * false.
     */
    public void readXML(RMXMLFile xmlFile) throws IOException {
    }

    public void readXML(String xmlItem) {
    }
    
    public void writeXML(RMXMLFile xmlFile) throws IOException {
    }

    public boolean processChangesXML(RMXMLFile xmlFile, String targetDeviceID, String parentObjID)
            throws IOException {
        return false;
    }

    public boolean writeChangesXML(RMXMLFile xmlFile, long lastSynchronization, String targetDeviceID)
            throws IOException {
        return false;
    }

}
