/*
 * Holds a named account of income or expense type and the entries filed under it, and reads and
 * writes the account as one fixed-order binary record. Adding or removing an entry changes the
 * reference counts of that entry's transaction target and owner, and it marks the account dirty.
 * Reading or writing the record clears the dirty flag. Entry objects are created by reflection
 * from class names stored in the stream. Account_v2 reads the package-private fields directly when
 * it converts older data.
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

public class Account_v1 implements ParentEntity
{
    /**
     * These are the values stored in m_accountType; getUniqueDisplayName treats any value other
     * than TYPE_INCOME as an expense.
     */
    public static final int TYPE_INCOME = 0;
    public static final int TYPE_EXPENSE = 1;

    /**
     * This overload ignores its argument, and only the long overload below changes the id.
     */
    public void setUniqueId(String aUniqueId) {
    }

    public Object getAttributeValue(int columnID,int calendarYear) {
        return null;
    }
    

    /**
     * For example, an account named "Feed" with type 1 is shown as "Feed (Expense)", and the same
     * name with type 0 is shown as "Feed (Income)".
     */
    public String getUniqueDisplayName() {
        if(m_accountType == TYPE_INCOME)
            return getDisplayName()+" (Income)"; //$NON-NLS-1$
        else
            return getDisplayName()+" (Expense)"; //$NON-NLS-1$
    }
    /**
     * The entry's target and owner each gain one reference before the entry is put at its sorted
     * position, so each added entry must later be balanced by removeEntry.
     */
    public void addEntry(AccountEntry newEntry) {
        newEntry.getTransTarget().incrementCount();
        newEntry.getTransOwner().incrementCount();
        m_accountEntries.addSortedElement(newEntry);
        m_isDirty = true;
    }
    /**
     * This reverses addEntry: the target and owner each lose one reference, and the entry is taken
     * out of the vector by equality.
     */
    public void removeEntry(AccountEntry oldEntry) {
        oldEntry.getTransTarget().decrementCount();
        oldEntry.getTransOwner().decrementCount();
        m_accountEntries.remove(oldEntry);
        m_isDirty = true;
    }
    public int getAccountType() {
        return m_accountType;
    }
    public void setAccountType(int accountType) {
        m_accountType = accountType;
    }

    public EntityTypeManager getEntityTypeManager() {
        return m_entityTypeManager;
    }
    /**
     * The cast means any manager that is not an AccountEntityTypeManager throws ClassCastException
     * here.
     */
    public void setEntityTypeManager(EntityTypeManager entityTypeManger) {
        m_entityTypeManager = (AccountEntityTypeManager)entityTypeManger;
    }

    public void validateEntityInternal() throws EntityValidationException {
    }

    public boolean isDirty() { return m_isDirty; }
    public long getTimeStamp() { return m_timeStamp; }

    /**
     * This sets the id that getUniqueId returns as decimal text and marks the account for saving.
     */
    public void setUniqueId(long aUniqueId) {
        m_uniqueId = aUniqueId;
        m_isDirty = true;
    }
    /**
     * An account whose id was never set returns "-1", the field's default.
     */
    public String getUniqueId() { return Long.toString(m_uniqueId); }
    /**
     * The account keeps no reference count of its own: these two calls do nothing and getCount
     * always returns 0.
     */
    public void incrementCount() {}
    public void decrementCount() {}
    public int getCount() { return 0; }

    public String getName() { return m_name; }
    /**
     * The name is trimmed before it is stored, so a null argument throws NullPointerException.
     */
    public void setName(String aName) {
        m_isDirty = true;
        m_name = aName.trim();
    }
    public String getDisplayName() { return m_name;}

    public int getEntryCount() { return m_accountEntries.size(); }

    /**
     * The record layout is a long id, an int reference count, a UTF name, a long entry count, then
     * a UTF class name plus that entry's own data for each entry, and finally an int account type.
     */
    public void readObject(DataStream aFile) throws IOException {
        try
        {
            m_uniqueId = aFile.readLong();
            m_referenceCount = aFile.readInt();
            m_name = aFile.readUTF();

            m_name = m_name.trim();

            long numEntries = aFile.readLong();
            AccountEntry_v1 currentEntry;

            // The count is stored as a long but the loop index is an int; a count of 0 adds no
            // entries.
            for(int index=0;index<numEntries;index++) {
                String entryClass = aFile.readUTF();

                // The stored class name gets "_v1" appended before it is loaded, so a stored name
                // X is instantiated as class X_v1 and must be an AccountEntry_v1.
                currentEntry = (AccountEntry_v1)Class.forName(entryClass+"_v1").newInstance();
                // The entry is linked to this account before it reads its own fields from the
                // stream.
                currentEntry.setAccount(this);
                currentEntry.readObject(aFile);

                m_accountEntries.addSortedElement(currentEntry);
            }

            m_accountType = aFile.readInt();
            // Freshly loaded data matches the file, so it is not marked for saving.
            m_isDirty = false;
        }
        catch(Throwable exc)
        {
            // Any failure while reading, including an IOException or a class that cannot be
            // loaded, is logged and rethrown as RanchManagerSystemException code 1002.
            LogService.error(this,exc,"Error loading AccountEntry class (root cause)...");
            throw new RanchManagerSystemException(1002,
                      "Error loading AccountEntry Class");
        }
    }

    /**
     * The fields are written in exactly the order readObject reads them, and the two methods must
     * change together.
     */
    public void writeObject(DataStream aFile) throws IOException {
        aFile.writeLong(m_uniqueId);
        aFile.writeInt(m_referenceCount);
        aFile.writeUTF(m_name);

        long numEntries = m_accountEntries.size();
        AccountEntry currentEntry;

        aFile.writeLong(numEntries);
        // Each entry is preceded by its runtime class name, which is what readObject uses to
        // rebuild it.
        for(int index=0;index<m_accountEntries.size();index++) {
            currentEntry = (AccountEntry)m_accountEntries.get(index);
            aFile.writeUTF(currentEntry.getClass().getName());
            currentEntry.writeObject(aFile);
        }

        aFile.writeInt(m_accountType);
        m_isDirty = false;
    }
    /**
     * The clone starts dirty, because that is the field's default, and it gets no entity type
     * manager or timestamp.
     */
    public Entity cloneEntity() {
        Account_v1 clonedAccount = new Account_v1();

        clonedAccount.m_uniqueId = m_uniqueId;
        clonedAccount.m_referenceCount = m_referenceCount;
        clonedAccount.m_name = m_name;
        clonedAccount.m_accountType = m_accountType;

        // Each entry is cloned separately and appended in the source's existing order, without a
        // sorted insert.
        for(int index=0;index<m_accountEntries.size();index++) {
            clonedAccount.m_accountEntries.add(
            ((AccountEntry_v1)m_accountEntries.get(index)).cloneAccountEntry());
        }

        return clonedAccount;
    }
    public void convertFromPrevious(ParentEntity oldData) {
    }

    public void decrementReferencedEntities()
    {
    }

    public void incrementReferencedEntities()
    {
    }

    public void addCalendarEventsForMonth(TransientEventHolder holder,
                                          int year,
                                          int month)
    {
    }

    public boolean removeReferences(String className,
                                    String fromID,
                                    String toID)
    {
        return false;
    }

    public void readXML(RMXMLFile aFile)
        throws IOException
    {
    }

    public void readXML(String aData)
    {
    }

    public void writeXML(RMXMLFile aFile)
        throws IOException
    {
    }

    public void writeLocationsXML(RMXMLFile aFile)
        throws IOException
    {
    }

    public void pushDisplayNameChangeRecord()
    {
    }

    public boolean processChangesXML(RMXMLFile aFile,
                                     String targetDevice,
                                     String targetObjectID)
        throws IOException
    {
        return false;
    }

    public boolean writeChangesXML(RMXMLFile aFile,
                                   long updateFrequency,
                                   String targetDevice)
        throws IOException
    {
        return false;
    }

    public void clearChangeHistory()
    {
    }

    public int getChangeCount(long aTimeStamp,
                              String targetDevice)
    {
        return 0;
    }

    /**
     * These fields are package-private because Account_v2.convertFromPrevious reads them directly.
     */
    long m_uniqueId = -1;
    int m_referenceCount = 0;
    String m_name = "";

    /**
     * This holds the account's entries; addEntry and readObject keep it sorted through
     * addSortedElement.
     */
    SortedVector m_accountEntries = new SortedVector();
    int m_accountType = TYPE_EXPENSE;

    /**
     * A new account starts dirty; only readObject and writeObject clear the flag.
     */
    private boolean m_isDirty = true;
    private long m_timeStamp = 0;
    private AccountEntityTypeManager m_entityTypeManager = null;
}
