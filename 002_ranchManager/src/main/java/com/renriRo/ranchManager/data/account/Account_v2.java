/*
 * Second version of the account record, using a String ID in place of the numeric one. Its binary
 * layout matches Account_v1 except that the ID is written as UTF and entry class names are used
 * exactly as stored. convertFromPrevious copies an Account_v1 field by field and converts each of
 * its entries to an AccountEntry. The remaining interface methods return fixed defaults.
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
public class Account_v2 implements ParentEntity {
    /**
     * Starts as "-1"; conversion from version 1 writes the old long as a decimal string, for
     * example 42 becomes "42".
     */
    String m_uniqueId = "-1";
    int m_referenceCount = 0;
    String m_name = "";
    SortedVector m_accountEntries = new SortedVector();
    int m_accountType = TYPE_EXPENSE;
    boolean m_isDirty = true;
    long m_timeStamp = 0;

    AccountEntityTypeManager m_entityTypeManager = null;
    public static final int TYPE_INCOME = 0;
    public static final int TYPE_EXPENSE = 1;


    /**
     * The stream must hold the ID as UTF, then the reference count, name, entry count as a long,
     * each entry as class name plus data, and finally the type.
     */
    public void readObject(DataStream stream) throws IOException {
        try {
            m_uniqueId = stream.readUTF();
            m_referenceCount = stream.readInt();
            m_name = stream.readUTF();
            m_name = m_name.trim();

            long numAccountEntries = stream.readLong();
            AccountEntry accountEntry;
            String className;
            for(int i = 0; i < numAccountEntries; i++) {
                className = stream.readUTF();
                // The stored name is loaded as given, so it must be a fully qualified class with a
                // public no-argument constructor, and the new object must be an AccountEntry.
                accountEntry = (AccountEntry) Class.forName(
                        className).newInstance();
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

    /**
     * Writes fields in the order readObject reads them back.
     */
    public void writeObject(DataStream outStream) throws IOException {
        outStream.writeUTF(m_uniqueId);
        outStream.writeInt(m_referenceCount);
        outStream.writeUTF(m_name);

        outStream.writeLong(m_accountEntries.size());

        for(int index = 0; index < m_accountEntries.size(); index++) {
            AccountEntry acctEntry = (AccountEntry) m_accountEntries.get(index);
            // The fully qualified runtime name is what Class.forName needs on reload.
            outStream.writeUTF(acctEntry.getClass().getName());
            acctEntry.writeObject(outStream);
        }
        outStream.writeInt(m_accountType);
        m_isDirty = false;
    }

    /**
     * The argument must be an Account_v1, or the cast throws ClassCastException. Only the ID,
     * reference count, name, type and entries are carried over; the entity type manager and
     * timestamp stay at their defaults.
     */
    public void convertFromPrevious (ParentEntity entity) {
        Account_v1 old = (Account_v1) entity;
        m_uniqueId = old.m_uniqueId + "";
        m_referenceCount = old.m_referenceCount;
        m_name = old.m_name;
        m_accountType = old.m_accountType;


        // Each old entry becomes a new AccountEntry filled by its own convertFromPrevious. Plain
        // add keeps the old vector's order, which was already sorted.
        for (int index = 0; index < old.m_accountEntries.size(); index++) {
            AccountEntry_v1 oldEntry = (AccountEntry_v1)old.m_accountEntries.get(index);
            AccountEntry newEntry = new AccountEntry ();
            newEntry.convertFromPrevious(oldEntry);
            m_accountEntries.add(newEntry);
        }
    }

    public void decrementReferencedEntities () {

    }

    public void incrementReferencedEntities () {

    }

    /**
     * The count methods keep no state, so getCount always returns 0.
     */
    public void decrementCount() {
    }

    public int getCount() {
        return 0;
    }

    public void incrementCount() {
    }

    public String getUniqueId() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    /**
     * Reports that no references were removed.
     */
    public boolean removeReferences(String entityID, String fullType,
        String subType) {
        return false;
    }

    public void validateEntityInternal() throws EntityValidationException {
    }

    public boolean isDirty() {
        return false;
    }

    public Object getAttributeValue(int column, int year) {
        return null;
    }

    public long getTimeStamp() {
        return 0;
    }

    public void setEntityTypeManager(EntityTypeManager manager) {
    }

    public EntityTypeManager getEntityTypeManager() {
        return null;
    }
    public Entity cloneEntity() {
        return null;
    }
    public String getUniqueDisplayName() {
        return null;
    }

    public void addCalendarEventsForMonth(TransientEventHolder holder, int year,
        int month) {
    }

    /**
     * The change count is always 0 and clearing the history does nothing.
     */
    public int getChangeCount(long timeStamp, String targetDevice) {
        return 0;
    }

    public void clearChangeHistory() {
    }


    public void pushDisplayNameChangeRecord() {
    }

    /**
     * XML reading and writing do nothing here, and both synchronization methods return false.
     */
    public void readXML(RMXMLFile xmlFile) throws IOException {
    }

    public void readXML(String xmlString) {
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
