package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.util.Vector;

/**
 * Wildlife animal entity. Every tracked setter pushes an ElementChangeRecord naming the field, so
 * writeChangesXML can write only the attributes changed since a given save stamp.
 */
public class WildlifeAnimal implements AnimalType
{

    /**
     * "-1" means no reference for ids. removeReferences uses the same value when it clears dam,
     * sire and surrogate dam links.
     */
    private String m_uniqueId = "-1";
    private boolean m_markAnimal = false;
    private String m_displayName = "";
    private String m_brisketTag = "";
    private String m_tattoo = "";
    private String m_plasticEarTag = "";
    private String m_metalEarTag = "";
    private String m_name = "";
    String m_breed = "-1";
    private Date m_birthDate = new Date();
    private String m_birthWeight = "";
    private int m_status = 2;
    private JournalEntry[] m_notes = new JournalEntry[0];
    private int m_gender = 1;
    private String m_birthEase = "";
    private int m_horns = 0;
    private GestationData[] m_gestationData = new GestationData[0];
    String m_damId = "-1";
    String m_sireId = "-1";
    private boolean m_pureBread = false;
    private PurebredData m_pureBreadData = null;
    private boolean m_markForSale = false;
    private String m_description = "";
    private boolean m_raised = true;
    private Date m_weaningDate = new Date();
    private Date m_yearlingDate = new Date();
    private String m_weaningWeight = "";
    private String m_yearlingWeight = "";
    private String m_color = "";
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
    private boolean m_isTwin = false;
    private boolean m_isStocker = false;
    String m_surrogateDamId = "-1";
    private String m_breederId = "-1";
    private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];

    private String[] m_imageFiles = new String[0];
    private int m_imageIndex = 0;

    String m_group = "";

    ChangeHistory m_changeHistory = new ChangeHistory();
    private long m_timeStamp = 0;
    private boolean m_isDirty = true;

    private WildlifeAnimalTypeManager m_entityTypeManager = null;

    public boolean writeChangesXML(
        RMXMLFile file,
        long lastSaveStamp,
        String targetDevice)
        throws IOException
    {
        try
        {
            // The count attribute is the full size of this vector. Records below are written only
            // if their synch stamp is at or after lastSaveStamp.
            Vector<EntityChangeRecord> changes =
                m_changeHistory.getChanges(lastSaveStamp, targetDevice);
            file.writeStartToken("WildlifeAnimal");
            file.writeAttrStart();
            file.writeAttribute("m_changeCount", changes.size());
            file.writeAttrEnd();
            for (int index = 0; index < changes.size(); index++)
            {
                EntityChangeRecord changeRecord = changes.elementAt(index);
                // Only records stamped at or after lastSaveStamp get an EntityChangeRecord
                // element.
                if (changeRecord.getSynchIndexStamp() >= lastSaveStamp)
                {
                    file.writeStartToken("EntityChangeRecord");
                    changeRecord.writeAttributesXML(file);
                    // Each attribute change writes the field's current value, not its value at the
                    // time of the change. Two records for the same attribute therefore carry the
                    // same value.
                    file.writeStartToken("Value");
                    // record type 0: a plain attribute change
                    if (changeRecord.getRecordType() == 0)
                    {
                        if (changeRecord
                            .getAttributeId()
                            .equals("m_markAnimal"))
                        {
                            file.writeAttribute("m_markAnimal", m_markAnimal);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_displayName"))
                        {
                            file.writeAttribute(
                                "m_displayName",
                                m_displayName);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_brisketTag"))
                        {
                            file.writeAttribute("m_brisketTag", m_brisketTag);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_tattoo"))
                        {
                            file.writeAttribute("m_tattoo", m_tattoo);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_plasticEarTag"))
                        {
                            file.writeAttribute(
                                "m_plasticEarTag",
                                m_plasticEarTag);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_metalEarTag"))
                        {
                            file.writeAttribute("m_metalEarTag", m_metalEarTag);
                        }
                        else if (changeRecord.getAttributeId().equals("m_name"))
                        {
                            file.writeAttribute("m_name", m_name);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_breed"))
                        {
                            file.writeAttribute("m_breed", m_breed);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_birthDate"))
                        {
                            file.writeAttribute("m_birthDate", m_birthDate);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_birthWeight"))
                        {
                            file.writeAttribute("m_birthWeight", m_birthWeight);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_status"))
                        {
                            file.writeAttribute("m_status", m_status);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_gender"))
                        {
                            file.writeAttribute("m_gender", m_gender);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_birthEase"))
                        {
                            file.writeAttribute("m_birthEase", m_birthEase);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_horns"))
                        {
                            file.writeAttribute("m_horns", m_horns);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_damId"))
                        {
                            file.writeAttribute("m_damId", m_damId);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_sireId"))
                        {
                            file.writeAttribute("m_sireId", m_sireId);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_pureBread"))
                        {
                            file.writeAttribute("m_pureBread", m_pureBread);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_description"))
                        {
                            file.writeAttribute("m_description", m_description);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_raised"))
                        {
                            file.writeAttribute("m_raised", m_raised);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_weaningDate"))
                        {
                            file.writeAttribute("m_weaningDate", m_weaningDate);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_yearlingDate"))
                        {
                            file.writeAttribute("m_yearlingDate", m_yearlingDate);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_weaningWeight"))
                        {
                            file.writeAttribute(
                                "m_weaningWeight",
                                m_weaningWeight);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_yearlingWeight"))
                        {
                            file.writeAttribute(
                                "m_yearlingWeight",
                                m_yearlingWeight);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_markForSale"))
                        {
                            file.writeAttribute("m_markForSale", m_markForSale);
                        }
                        else if (changeRecord.getAttributeId().equals("m_color"))
                        {
                            file.writeAttribute("m_color", m_color);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_isTwin"))
                        {
                            file.writeAttribute("m_isTwin", m_isTwin);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_isStocker"))
                        {
                            file.writeAttribute("m_isStocker", m_isStocker);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_surrogateDamId"))
                        {
                            file.writeAttribute(
                                "m_surrogateDamId",
                                m_surrogateDamId);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_breederId"))
                        {
                            file.writeAttribute("m_breederId", m_breederId);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_group"))
                        {
                            file.writeAttribute("m_group", m_group);
                        }
                        else if (
                            changeRecord
                                .getAttributeId()
                                .equals("m_registrationNumber"))
                        {
                            // The registration number comes from m_pureBreadData, so that object
                            // must be set when this record exists. pushPurebredDataChange is what
                            // adds the record.
                            file.writeAttribute(
                                "m_registrationNumber",
                                m_pureBreadData.getRegistrationNumber());
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_pureBreadData"))
                        {
                            file.writeAttribute(
                                "m_pureBreadData",
                                m_pureBreadData);
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_imageIndex"))
                        {
                            file.writeAttribute("m_imageIndex", m_imageIndex);
                        }
                        else if (
                            changeRecord.getAttributeId().equals("m_imageFiles"))
                        {
                            // The list is written as one text value: a count, then one ImageFile
                            // element per entry. For example, two paths give
                            // "<m_count>2</m_count>" followed by two ImageFile lines.
                            StringBuffer imageData = new StringBuffer();
                            String imageName = "";
                            imageData.append(
                                "<m_count>"
                                    + m_imageFiles.length
                                    + "</m_count>\n");
                            for (int i = 0; i < m_imageFiles.length; i++)
                            {
                                // Each entry is written as the name RanchCalculator derives from
                                // the stored path, not as the path itself.
                                imageName =
                                    RanchCalculator
                                        .getImageNameFromPathAndUpdateImageFolders(
                                        m_imageFiles[i]);
                                imageData.append(
                                    "<ImageFile>"
                                        + imageName
                                        + "</ImageFile>\n");
                            }
                            file.writeAttribute("m_imageFiles", imageData.toString());
                        }

                    }
                    else
                    {
                        // list element changes; change type 2 has no element to write
                        if (changeRecord
                            .getAttributeId()
                            .equals("m_notes"))
                        {
                            // The element is looked up by its unique id in the current list. If it
                            // is no longer present, the Value element is written empty.
                            if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
                            {
                                JournalEntry note =
                                    getNoteById(
                                        ((ListElementChangeRecord)changeRecord)
                                            .getUniqueId());
                                if (note != null){ note.writeXML(file);}
                            }
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_gestationData"))
                        {
                            if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
                            {
                                GestationData record =
                                    getGestationRecordById(
                                        ((ListElementChangeRecord)changeRecord)
                                            .getUniqueId());

                                if (record != null){ record.writeXML(file);}
                            }
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_animalEventData"))
                        {
                            if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
                            {

                                AnimalEvent record =
                                    getAnimalEventById(
                                        ((ListElementChangeRecord)changeRecord)
                                            .getUniqueId());

                                if (record != null){ record.writeXML(file);}
                            }
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_animalIDRecordData"))
                        {
                            if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
                            {
                                AnimalIDRecord record =
                                    getAnimalIDRecordById(
                                        ((ListElementChangeRecord)changeRecord)
                                            .getUniqueId());
                                if (record != null){ record.writeXML(file);}
                            }
                        }
                        else if (
                            changeRecord.getAttributeId().equals(
                                "m_feedEvents"))
                        {
                            if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2)
                            {

                                FeedApplicationEvent record =
                                    getFeedEventById(
                                        ((ListElementChangeRecord)changeRecord)
                                            .getUniqueId());
                                if (record != null){ record.writeXML(file);}
                            }
                        }
                    }
                    file.writeEndToken("Value");
                    file.writeEndToken("EntityChangeRecord");
                }
            }
            file.writeEndToken("WildlifeAnimal");
            return true;
        }
        catch (Throwable exc)
        {
            // Any failure, including runtime errors, is reported in a dialog and signalled by
            // returning false. Tokens already written to the file stay in it.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            return false;
        }
    }

    /**
     * Linear scan that returns the first entry with a matching id, or null if none matches. The
     * four lookups below work the same way.
     */
    public JournalEntry getNoteById(String uniqueId)
    {
        for (int i = 0; i < m_notes.length; i++)
        {
            if (m_notes[i].getUniqueId().equals(uniqueId))
                return m_notes[i];
        }
        return null;
    }
    public AnimalEvent getAnimalEventById(String uniqueId)
    {
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (m_animalEventData[i].getUniqueId().equals(uniqueId))
                return m_animalEventData[i];
        }
        return null;
    }
    public GestationData getGestationRecordById(String uniqueId)
    {
        for (int i = 0; i < m_gestationData.length; i++)
        {
            if (m_gestationData[i].getUniqueId().equals(uniqueId))
                return m_gestationData[i];
        }
        return null;
    }
    public FeedApplicationEvent getFeedEventById(String uniqueId)
    {
        for (int i = 0; i < m_feedEvents.length; i++)
        {
            if (m_feedEvents[i].getUniqueId().equals(uniqueId))
                return m_feedEvents[i];
        }
        return null;
    }
    public AnimalIDRecord getAnimalIDRecordById(String uniqueId)
    {
        for (int i = 0; i < m_animalIDRecordData.length; i++)
        {
            if (m_animalIDRecordData[i].getUniqueId().equals(uniqueId))
                return m_animalIDRecordData[i];
        }
        return null;
    }
    public void clearChangeHistory()
    {
        // The object is marked dirty after the history is cleared, so the cleared state gets
        // saved.
        m_changeHistory.clearChanges();
        m_isDirty = true;
    }
    public int getChangeCount(long lastSaveStamp, String targetDevice)
    {
        return m_changeHistory.getChangeCount(lastSaveStamp, targetDevice);
    }
    public boolean removeReferences(String categoryId,
        String deletedUniqueId,
        String replacedWithId)
        throws EntityValidationException
    {
        // An animal whose own id is being deleted keeps its references unchanged and reports no
        // change.
        if ((categoryId.equals("WildlifeAnimalCategory"))
            && (m_uniqueId.equals(deletedUniqueId)))
        {
            return false;
        }

        boolean value = false;
        if (categoryId.equals("WildlifeBreedCategory"))
        {
            // Breed and breeder references are redirected to the replacement id.
            if (m_breed.equals(deletedUniqueId))
            {
                m_breed = replacedWithId;
                value = true;
            }
        }
        else if (categoryId.equals("OwnerCategory"))
        {
            if (m_breederId.equals(deletedUniqueId))
            {
                m_breederId = replacedWithId;
                value = true;
            }
        }
        else if (categoryId.equals("WildlifeAnimalCategory"))
        {
            // Parent links are reset to "-1" rather than set to replacedWithId. One deleted id can
            // clear several of these links at once.
            if (m_damId.equals(deletedUniqueId))
            {
                m_damId = "-1";
                value = true;
            }
            if (m_sireId.equals(deletedUniqueId))
            {
                m_sireId = "-1";
                value = true;
            }
            if (m_surrogateDamId.equals(deletedUniqueId))
            {
                m_surrogateDamId = "-1";
                value = true;
            }
        }
        // The change is passed on to child records. Events handle both owner and animal deletions,
        // ID records and feed events handle only owner deletions, and gestation records handle
        // only animal deletions.
        if (categoryId.equals("OwnerCategory")
            || categoryId.equals("WildlifeAnimalCategory"))
        {
            for (int i = 0; i < m_animalEventData.length; i++)
            {
                if (m_animalEventData[i].removeReferences(
                    categoryId,
                    deletedUniqueId,
                    replacedWithId))
                {
                    value = true;
                }
            }
            if (categoryId.equals("OwnerCategory"))
            {
                for (int i = 0; i < m_animalIDRecordData.length; i++)
                {
                    if (m_animalIDRecordData[i].removeReferences(
                        categoryId,
                        deletedUniqueId,
                        replacedWithId))
                    {
                        value = true;
                    }
                }
                for (int i = 0; i < m_feedEvents.length; i++)
                {
                    if (m_feedEvents[i].removeReferences(
                        categoryId,
                        deletedUniqueId,
                        replacedWithId))
                    {
                        value = true;
                    }
                }
            }
            else
            {
                for (int i = 0; i < m_gestationData.length; i++)
                {
                    if (m_gestationData[i].removeReferences(
                        categoryId,
                        deletedUniqueId,
                        replacedWithId))
                    {
                        value = true;
                    }
                }
            }
        }
        // This is true if this animal or any child record changed a reference.
        return value;
    }
    public EntityTypeManager getEntityTypeManager()
    {
        return m_entityTypeManager;
    }
    public void setEntityTypeManager(EntityTypeManager entityTypeManager)
    {
        // The cast throws ClassCastException for any manager that is not a
        // WildlifeAnimalTypeManager.
        m_entityTypeManager =
            (WildlifeAnimalTypeManager)entityTypeManager;
    }
    public void validateEntityInternal() throws EntityValidationException
    {

    }
    public boolean isDirty()
    {
        // The dirty flags of the birth date and the purebred data are folded into this flag. Once
        // set, it stays true here; no code in this class clears it.
        m_isDirty = m_isDirty	|| m_birthDate.isDirty();
        m_isDirty = m_isDirty	|| (m_pureBreadData != null && m_pureBreadData.isDirty());
        return m_isDirty;
    }
    public long getTimeStamp()
    {
        return m_timeStamp;
    }
    public String getImageFile()
    {
        // An index outside the list gives "" instead of an exception. An empty list also gives "".
        if((m_imageIndex >= 0) && (m_imageIndex < m_imageFiles.length))
        {
            return m_imageFiles[m_imageIndex];
        }
        return "";
    }
    public String[] getImageFiles()
    {
        return m_imageFiles;
    }
    public void setImageFiles(String[] imageFiles)
    {
        boolean fireChangeRecord = false;
        // A change is recorded only if the length differs or some entry differs by equals. Null
        // entries in either array throw here.
        if (imageFiles.length == m_imageFiles.length)
        {
            for (int index = 0; index < imageFiles.length; index++)
            {
                if (!imageFiles[index].equals(m_imageFiles[index]))
                {
                    fireChangeRecord = true;
                    break;
                }
            }
        }
        else
        {
            fireChangeRecord = true;
        }
        if (!fireChangeRecord)
        {
            return;
        }
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_imageFiles"));
        // The caller's array is stored as given.
        m_imageFiles = imageFiles;
        m_isDirty = true;
    }
    public int getImageIndex()
    {
        // Out-of-range indexes are corrected to 0 when read and mark the object dirty. No change
        // record is pushed for this correction.
        if (m_imageIndex >= m_imageFiles.length)
        {
            m_imageIndex = 0;
            m_isDirty = true;
        }
        if (m_imageIndex < 0)
        {
            m_imageIndex = 0;
            m_isDirty = true;
        }
        return m_imageIndex;
    }
    public void setImageIndex(int value)
    {
        if (m_imageIndex == value)
            return;
        // The change record is pushed before clamping. Only negative values are clamped to 0;
        // values too large are corrected later in getImageIndex.
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_imageIndex"));
        m_imageIndex = value;
        if (m_imageIndex < 0)
            m_imageIndex = 0;
        m_isDirty = true;
    }
    public PurebredData getPurebredData()
    {
        // Purebred data is created on first access, so this getter never returns null.
        if (m_pureBreadData == null)
        {
            m_pureBreadData = createPurebredData();
        }
        return m_pureBreadData;
    }
    public void setPurebredData(PurebredData pureBreadData)
    {
        // Setting the purebred data records no change and does not set the dirty flag. isDirty
        // still reflects the new object's own flag.
        m_pureBreadData = pureBreadData;
    }
    public void pushPurebredDataChange(boolean registrationNumberChanged)
    {
        // The registration number record is pushed before the general purebred record. The general
        // record is always pushed.
        if (registrationNumberChanged)
            m_changeHistory.pushChange(
                new ElementChangeRecord(
                    m_uniqueId,
                    "m_registrationNumber"));
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_pureBreadData"));
    }
    public String getDescription()
    {
        return m_description;
    }
    public void setDescription(String value)
    {
        // The comparison is made against the current value, and the change record is pushed before
        // the assignment. A null current value would throw. The setters below follow the same
        // order.
        if (m_description.equals(value))
            return;
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_description"));
        m_isDirty = true;
        m_description = value;
    }
    public boolean isRaised()
    {
        return m_raised;
    }
    public void setRaised(boolean value)
    {
        if (m_raised == value)
            return;
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_raised"));
        m_isDirty = true;
        m_raised = value;
    }
    public String getGroup()
    {
        return m_group;
    }
    public void setGroup(String value)
    {
        if (m_group.equals(value))
            return;
        m_changeHistory.pushChange(
            new ElementChangeRecord(m_uniqueId, "m_group"));
        m_group = value;
        m_isDirty = true;
    }
    public Owner getLastManagedOwnerForDate(Date date)
    {
        // The scan runs from the last array entry to the first, so later entries win. Results only
        // follow dates if events are kept in date order.
        for (int i = m_animalEventData.length - 1; i >= 0; i--)
        {
            // A purchase on or before the date gives the owner at that time.
            if (m_animalEventData[i]
                .getEventDate()
                .isOnOrBefore(date)
                && m_animalEventData[i] instanceof PurchaseAnimalEvent)
            {
                Owner value =
                    ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
                // Owners that are not managed are skipped and the scan goes on to earlier events.
                if (value.isManaged())
                {
                    return value;
                }
            }

            // A sale before the date gives the owner at that time.
            if (m_animalEventData[i]
                .getEventDate()
                .isBefore(date)
                && m_animalEventData[i] instanceof SellAnimalEvent)
            {
                Owner value =
                    ((SellAnimalEvent)m_animalEventData[i]).getOwner();
                if (value.isManaged())
                {
                    return value;
                }
            }

        }
        // If no managed owner is found, this falls back to the current owner.
        return getOwner();
    }
    /**
     * Same scan as getLastManagedOwnerForDate, but it returns the first matching event's owner
     * whether or not that owner is managed.
     */
    public Owner getOwnerForDate(Date date)
    {
        for (int i = m_animalEventData.length - 1; i >= 0; i--)
        {
            // A purchase on or before the date gives the owner at that time.
            if (m_animalEventData[i]
                .getEventDate()
                .isOnOrBefore(date)
                && m_animalEventData[i] instanceof PurchaseAnimalEvent)
            {
                return ((PurchaseAnimalEvent)m_animalEventData[i]).getOwner();
            }

            // A sale before the date gives the owner at that time.
            if (m_animalEventData[i]
                .getEventDate()
                .isBefore(date)
                && m_animalEventData[i] instanceof SellAnimalEvent)
            {
                return ((SellAnimalEvent)m_animalEventData[i]).getOwner();
            }

        }
        return getOwner();
    }
    /**
     * Returns the first SaleEvent placed after the given event in the array. The event is matched
     * by identity, not equals. Returns null if the event is absent or no SaleEvent follows it.
     */
    public SaleEvent getNextSaleEvent(AnimalEvent animalEvent)
    {
        boolean findFlag = false;
        for (int i = 0; i < m_animalEventData.length; i++)
        {
            if (!findFlag)
            {
                if (m_animalEventData[i] == animalEvent)
                {
                    findFlag = true;
                }
            }
            else if (m_animalEventData[i] instanceof SaleEvent)
            {
                return (SaleEvent)m_animalEventData[i];
            }

        }
        return null;
    }
}
