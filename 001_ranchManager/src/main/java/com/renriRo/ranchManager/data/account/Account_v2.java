/*
 * Stores an account identified by a string id, together with its sorted entries, and reads and
 * writes it as a binary record. The record matches Account_v1's except that the id is written as a
 * UTF string instead of a long. Entry objects are created by reflection from the exact class names
 * stored in the stream. convertFromPrevious builds this form from an Account_v1 by copying its
 * fields and converting each of its entries into an AccountEntry.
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

public class Account_v2 implements ParentEntity
{
    public static final int TYPE_INCOME = 0;
    public static final int TYPE_EXPENSE = 1;


    public void setUniqueId(String aUniqueId) {
    }

    /**
     * The record layout is a UTF id, an int reference count, a UTF name, a long entry count, then
     * a UTF class name plus that entry's own data for each entry, and finally an int account type.
     */
    public void readObject(DataStream aFile) throws IOException {
        try
        {
            m_uniqueId = aFile.readUTF();
            m_referenceCount = aFile.readInt();
            m_name = aFile.readUTF();

            // The name is trimmed so that stored names compare the same way as names set in
            // memory.
            m_name = m_name.trim();

            long numEntries = aFile.readLong();
            AccountEntry currentEntry;

            for(int index=0;index<numEntries;index++) {
                String entryClass = aFile.readUTF();

                // Unlike Account_v1, no suffix is added, so the stored name must be the full name
                // of an AccountEntry class.
                currentEntry = (AccountEntry)
                    Class.forName(entryClass).newInstance();
                currentEntry.readObject(aFile);

                // Each entry goes to its sorted position as it is read, whatever order the stream
                // holds.
                m_accountEntries.addSortedElement(currentEntry);
            }

            m_accountType = aFile.readInt();
            // Freshly read data matches the file, so it is not marked for saving.
            m_isDirty = false;
        }
        catch(Throwable exc)
        {
            // Any failure while reading, including a missing class or an IOException, is logged
            // and rethrown as RanchManagerSystemException code 1002.
            LogService.error(this,exc,"Error loading AccountEntry class (root cause)...");
            throw new RanchManagerSystemException(1002,
                      "Error loading AccountEntry Class");
        }
    }
    /**
     * The field order must stay identical to readObject, or older files will be read out of step.
     */
    public void writeObject(DataStream aFile) throws IOException {
        aFile.writeUTF(m_uniqueId);
        aFile.writeInt(m_referenceCount);
        aFile.writeUTF(m_name);

        long numEntries = m_accountEntries.size();
        AccountEntry currentEntry;

        aFile.writeLong(numEntries);
        for(int index=0;index<m_accountEntries.size();index++) {
            currentEntry = (AccountEntry)m_accountEntries.get(index);
            aFile.writeUTF(currentEntry.getClass().getName());
            currentEntry.writeObject(aFile);
        }

        aFile.writeInt(m_accountType);
        m_isDirty = false;
    }
    /**
     * The cast requires an Account_v1, or ClassCastException is thrown. Its numeric id becomes
     * decimal text, so 42 becomes "42" and an unset -1 becomes "-1".
     */
    public void convertFromPrevious(ParentEntity oldData) {
        Account_v1 previousData = (Account_v1)oldData;
        m_uniqueId = Long.toString(previousData.m_uniqueId);
        m_referenceCount = previousData.m_referenceCount;
        m_name = previousData.m_name;
        m_accountType = previousData.m_accountType;

        // Each old entry is converted into a new AccountEntry and appended in the old vector's
        // order, without a sorted insert.
        for(int index=0;index<previousData.m_accountEntries.size();index++) {
            AccountEntry_v1 entry = (AccountEntry_v1)previousData.m_accountEntries.get(index);
            AccountEntry newEntry = new AccountEntry();
            newEntry.convertFromPrevious(entry);
            m_accountEntries.add(newEntry);
        }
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


    public Object getAttributeValue(int column, int year)
    {
        return null;
    }

    public EntityTypeManager getEntityTypeManager()
    {
        return null;
    }

    public long getTimeStamp()
    {
        return 0;
    }

    public String getUniqueDisplayName()
    {
        return null;
    }

    public boolean isDirty()
    {
        return false;
    }

    public void setEntityTypeManager(EntityTypeManager entityTypeManager)
    {
    }

    public void validateEntityInternal() throws EntityValidationException
    {
    }

    public Entity cloneEntity()
    {
        return null;
    }

    public String getDisplayName()
    {
        return null;
    }

    public String getUniqueId()
    {
        return null;
    }

    public void decrementCount()
    {
    }

    public int getCount()
    {
        return 0;
    }

    public void incrementCount()
    {
    }

    public boolean removeReferences(String className, String fromID, String toID) {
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
     * The string "-1" is the default id, matching Account_v1's numeric -1 after conversion.
     */
    String m_uniqueId = "-1";
    int m_referenceCount = 0;
    String m_name = "";

    SortedVector m_accountEntries = new SortedVector();
    int m_accountType = TYPE_EXPENSE;

    boolean m_isDirty = true;
    long m_timeStamp = 0;
    AccountEntityTypeManager m_entityTypeManager = null;
}
