/*
 * Holds one camelid's record and moves it to and from a binary DataStream, with readObject and
 * writeObject handling every persisted field in one fixed order that each must mirror. readObject
 * also fixes up stored class names, picks the purebred data class by the stored version number,
 * and clears a sire or dam that points back at the animal itself. convertFromPrevious builds this
 * record from a CamelidAnimal_v17 by copying its fields. The dirty flag is cleared after a read or
 * a write and set after a conversion.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent_v1;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a camelid animal.
 */
public class CamelidAnimal_v18 implements AnimalType
  {
  /**
   * Records the creation time in milliseconds since the epoch; the unique id keeps its default of
   * -1 until readObject or convertFromPrevious sets it.
   */
  public CamelidAnimal_v18 ()
    {
    java.util.Date currentDate = new java.util.Date();
    m_timeStamp = currentDate.getTime();
    }

  /**
   * Same as the no-argument constructor, but sets the unique id from the caller first.
   */
  public CamelidAnimal_v18(long a_uniqueId)
    {
    m_uniqueId = a_uniqueId;
    java.util.Date currentDate = new java.util.Date();
    m_timeStamp = currentDate.getTime();
    }


@Override
public void setUniqueId(String guid)
	{
	
	}

  @Override
  public Date getBirthDate()
    {
    return null;
    }

  @Override
  public int getGender()
    {
    return 0;
    }


@Override
public void appendImageNames(Vector<String> p_imageFiles)
	{

	}


@Override
public void decrementCount()
	{

	}


@Override
public int getCount()
	{

	return 0;
	}


@Override
public void incrementCount()
	{

	}

  @Override
  public void appendMissingImageNames(Vector<String> missingImages)
    {

    }


@Override
public void addCalendarEventsForMonth(TransientEventHolder p_calendarEvents, int p_year, int p_month)
	{

	}


@Override
public void decrementReferencedEntities()
	{

	}


@Override
public Object getAttributeValue(int p_columnIndex, int p_year)
	{

	return null;
	}


@Override
public void incrementReferencedEntities()
	{

	}


@Override
public void writeXML(RMXMLFile p_xmlFile) throws IOException
	{

	}

  public void writeLocationsXML(RMXMLFile xmlFile) throws IOException
    {

    }


  @Override
  public void clearChangeHistory()            {

    }


@Override
public int getChangeCount(long p_syncDate, String p_deviceID)
	{

	return 0;
	}


@Override
public void pushDisplayNameChangeRecord()
	{

	}



@Override
public boolean writeChangesXML(RMXMLFile p_xmlFile, long p_lastSyncDate, String p_deviceId) throws IOException
	{

	return false;
	}



@Override
public EntityTypeManager getEntityTypeManager()
	{

	return null;
	}



@Override
public void readXML(RMXMLFile p_xmlFile) throws IOException
	{

	}



@Override
public boolean removeReferences(String p_categoryId, String p_entityId, String p_replaceId)
		throws EntityValidationException
	{

	return false;
	}



@Override
public void setEntityTypeManager(EntityTypeManager p_typeManager)
	{

	}



@Override
public void readXML(String p_filePath)
	{

	}



@Override
public boolean processChangesXML(RMXMLFile p_xmlFile, String p_deviceId, String p_objectId)
		throws IOException
	{

	return false;
	}



@Override
public String getDamId()
	{

	return null;
	}



@Override
public int getDaysToAdult()
	{

	return 0;
	}



@Override
public AnimalType getGenericDam()
	{

	return null;
	}



@Override
public AnimalType getGenericSire()
	{

	return null;
	}



@Override
public AnimalType[] getOffspringForYear(int p_year)
	{

	return null;
	}



@Override
public InbreedResultNode getRootInbredResultNode(AnimalType[] p_animals, AnimalType[] p_seedstock, boolean p_excludeUnrelated)
	{

	return null;
	}



@Override
public String getSireId()
	{

	return null;
	}



@Override
public boolean isManagedOn(Date p_date)
	{

	return false;
	}



@Override
public String getAttributeText(int p_attributeIndex, int p_year)
	{

	return null;
	}



@Override
public GenericPedigreePanel createGenericPedigreePanel()
	{

	return null;
	}


@Override
public Entity cloneEntity()
	{
	return null;
	}


@Override
public long getTimeStamp()
	{
	return 0;
	}

@Override
public String getUniqueId()
	{
	return null;
	}



@Override
public void validateEntityInternal() throws EntityValidationException
	{

	}


@Override
public String getUniqueDisplayName()
	{

	return null;
	}


@Override
public boolean isDirty()
	{
	return false;
	}


@Override
public String getDisplayName()
	{
	return null;
	}


/**
 * Reads the record in exactly the order writeObject writes it; any change to one method's order or
 * field set must be made in the other too, or every later field is read from the wrong bytes.
 */
@Override
public void readObject(DataStream p_fileIn) throws IOException
    {
    int numFiles;
    int x;

    // The first value in the stream is the class name of the purebred data object, not of the
    // animal; it is kept here and used after the parent ids and images are read.
    String className = p_fileIn.readUTF ();

    // Rewrites every "ranchHand" in the stored name to "ranchManager", so that the name given to
    // Class.forName points at classes under the ranchManager package.
    className = className.replaceAll("ranchHand", "ranchManager");

    m_uniqueId = p_fileIn.readLong ();
    m_markAnimal = p_fileIn.readBoolean ();
    m_displayName = p_fileIn.readUTF ();
    // Leading and trailing spaces are trimmed on read, so a name saved with padding comes back
    // without it.
    m_displayName = m_displayName.trim();
    m_brisketTag = p_fileIn.readUTF ();
    m_tattoo = p_fileIn.readUTF ();
    m_plasticEarTag = p_fileIn.readUTF ();
    m_metalEarTag = p_fileIn.readUTF ();
    m_name = p_fileIn.readUTF ();
    m_breed = p_fileIn.readLong ();
    m_birthDate = new Date ();
    m_birthDate.readObject (p_fileIn);
    m_birthWeight = p_fileIn.readUTF ();
    m_status = p_fileIn.readInt ();
    // Each list is stored as an int count followed by that many entries; a count of 0 gives an
    // empty array, not null.
    int len = p_fileIn.readInt ();
    m_notes = new JournalEntry_v1[len];
    for (x=0; x<len; x++)
      {
      m_notes[x] = new JournalEntry_v1();
      m_notes[x].readObject (p_fileIn);
      }
    m_gender = p_fileIn.readInt ();
    m_birthEase = p_fileIn.readUTF ();
    m_horns = p_fileIn.readInt ();
    int numGestData = p_fileIn.readInt ();
    m_gestationData = new GestationData_v1[numGestData];
    for (x=0; x<numGestData; x++)
      {
      m_gestationData[x] = new GestationData_v1 ();
      m_gestationData[x].readObject (p_fileIn);
      }
    m_damId = p_fileIn.readLong ();
    m_sireId = p_fileIn.readLong ();
    numFiles = p_fileIn.readInt ();
    m_imageFiles = new String[numFiles];
    for (x=0; x<m_imageFiles.length; x++)
      {
      m_imageFiles[x] = p_fileIn.readUTF ();
      }
    m_imageIndex = p_fileIn.readInt ();
    m_pureBread = p_fileIn.readBoolean ();
    try
      {
      // The class must have a public no-argument constructor and be a PurebredData; any Throwable
      // here, such as a class not found, becomes error 1002 naming the class.
      m_pureBreadData = (PurebredData)Class.forName(className).newInstance();
      }
    catch (Throwable ex)
      {
      throw new RanchManagerSystemException (1002, "Could not load class: " + className);
      }

    // The stored version comes after the class name and the fixed fields, so the class is loaded
    // first to learn its own version and compare the two.
    long purebredVersion = p_fileIn.readLong ();
    long dataVersion = m_pureBreadData.getVersion ();

    try
      {
      // When the loaded class reports an older version than the stream, the versioned class is
      // loaded instead; for example, a stored version 3 against a class reporting 2 loads
      // className + "_v3".
      if (dataVersion < purebredVersion)
        {// try to load object using version number.
        String versionClassName = className + "_v" + purebredVersion;
        m_pureBreadData = (PurebredData)Class.forName(versionClassName).newInstance();
        }
      while (m_pureBreadData.getVersion () > purebredVersion)
        {
        long newPurebredVersion = m_pureBreadData.getVersion () + 1;
        String newDataClassName = className + "_v" + purebredVersion;
        if (newPurebredVersion == purebredVersion)
          {// we instantiate the latest data version.
          newDataClassName = className;
          }
        PurebredData newData = (PurebredData)Class.forName(newDataClassName).newInstance();
        newData.convertFromPrevious (m_pureBreadData);
        m_pureBreadData = newData;
        }
      }
    catch (Throwable ex)
      {
      // Every failure in choosing or converting the purebred class is logged with its root cause
      // and then rethrown as error 1002 that names the stored version.
      LogService.error (this, ex, "Error converting purebred data (root cause)...");
      throw new RanchManagerSystemException (1002, "Error converting purebred versions. Problem version = "+purebredVersion);
      }
    // Only once the class is settled does the purebred object read its own bytes, which sit right
    // after the version number.
    m_pureBreadData.readObject (p_fileIn);

    m_description = p_fileIn.readUTF ();
    m_raised = p_fileIn.readBoolean ();
    m_weaningDate = new Date ();
    m_weaningDate.readObject (p_fileIn);
    m_yearlingDate = new Date ();
    m_yearlingDate.readObject (p_fileIn);
    m_weaningWeight = p_fileIn.readUTF ();
    m_yearlingWeight = p_fileIn.readUTF ();
    m_markForSale = p_fileIn.readBoolean ();

    m_color = p_fileIn.readUTF ();

    int numAnimalEvents = p_fileIn.readInt ();
    m_animalEventData = new AnimalEvent_v1[numAnimalEvents];
    for (x=0; x<numAnimalEvents; x++)
      {
      // Each event carries its own class name just before its data, and that name gets the same
      // ranchHand-to-ranchManager rewrite as the purebred name.
      className = p_fileIn.readUTF ();
      className = className.replaceAll("ranchHand", "ranchManager");
      try
      {
        // A name containing PurchaseAnimalEvent or SellAnimalEvent gets "_v2" and any other name
        // gets "_v1", so "x.PurchaseAnimalEvent" loads "x.PurchaseAnimalEvent_v2". A match only
        // counts at an index above 0.
        if (className.indexOf("PurchaseAnimalEvent") > 0)
          {
          className = className + "_v2";
          }
        else if (className.indexOf("SellAnimalEvent") > 0)
          {
          className = className + "_v2";
          }
        else
          {
          className = className + "_v1";
          }
        // Every event class must extend AnimalEvent_v1; a load, cast or read failure is rethrown
        // as error 1009 naming the suffixed class.
        AnimalEvent_v1 event = (AnimalEvent_v1)Class.forName(className).newInstance();
        event.readObject (p_fileIn);
        m_animalEventData[x] = event;
        }
      catch (Throwable ex)
        {
        throw new RanchManagerSystemException (1009, "Could not load class: " + className);
        }
      }

    // Unlike events, ID records carry no class name, so each one is always read as
    // AnimalIDRecord_v2.
    int numIDRecords = p_fileIn.readInt();
    m_animalIDRecordData = new AnimalIDRecord_v2[numIDRecords];
    for (x=0; x<numIDRecords; x++)
      {
      AnimalIDRecord_v2 idRecord = new AnimalIDRecord_v2();
      idRecord.readObject (p_fileIn);
      m_animalIDRecordData[x] = idRecord;
      }

    m_isTwin = p_fileIn.readBoolean();
    m_markings =  p_fileIn.readUTF();
    m_isTriplet = p_fileIn.readBoolean();
    m_isQuadruplet = p_fileIn.readBoolean();
    m_scrapieGenotype = p_fileIn.readUTF();
    m_isStocker = p_fileIn.readBoolean();

    m_surrogateDamId = p_fileIn.readLong ();
    m_breederId = p_fileIn.readLong ();

    // An animal listed as its own sire is logged, and the link is reset to -1, the same value a
    // new record starts with; the dam check below does the same.
    if (m_uniqueId == m_sireId)
      {// Bad parent relationship...
      LogService.error (this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
      m_sireId = -1;
      }
    if (m_uniqueId == m_damId)
      {// Bad parent relationship...
      LogService.error (this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
      m_damId = -1;
      }

    // The count variable is reused here for feed events; they follow the surrogate dam and breeder
    // ids.
    numIDRecords = p_fileIn.readInt();
    m_feedEvents = new FeedApplicationEvent_v1[numIDRecords];
    for (x=0; x<numIDRecords; x++)
      {
      FeedApplicationEvent_v1 record = new FeedApplicationEvent_v1();
      record.readObject (p_fileIn);
      m_feedEvents[x] = record;
      }

    numIDRecords = p_fileIn.readInt();
    // Worksheet records are keyed by the string form of their date, so two records whose dates
    // print the same keep only the last one read.
    m_worksheetData = new Hashtable();
    for (x=0; x<numIDRecords; x++)
      {
      WorksheetEvent_v1 record = new WorksheetEvent_v1();
      record.readObject (p_fileIn);
      m_worksheetData.put (record.getDate().toString(), record);
      }

    // A freshly read record matches its stream, so it is marked clean.
    m_isDirty = false;
    }


/**
 * Writes every persisted field in the order readObject expects, starting with the purebred class
 * name, which readObject needs before it reaches the purebred data itself.
 */
@Override
public void writeObject(DataStream p_file) throws IOException
    {
    int x;

    // Need to write out a purebred data class...
    p_file.writeUTF (m_pureBreadData.getClass().getName ());

    // From here the fixed fields follow in readObject's order; m_ownerId, m_timeStamp and
    // m_entityTypeManager are not written.
    p_file.writeLong (m_uniqueId);
    p_file.writeBoolean (m_markAnimal);
    p_file.writeUTF (m_displayName);
    p_file.writeUTF (m_brisketTag);
    p_file.writeUTF (m_tattoo);
    p_file.writeUTF (m_plasticEarTag);
    p_file.writeUTF (m_metalEarTag);
    p_file.writeUTF (m_name);
    p_file.writeLong (m_breed);
    m_birthDate.writeObject (p_file);
    p_file.writeUTF (m_birthWeight);
    p_file.writeInt (m_status);
    p_file.writeInt (m_notes.length);
    for (x=0; x<m_notes.length; x++)
      {
      m_notes[x].writeObject (p_file);
      }
    p_file.writeInt (m_gender);
    p_file.writeUTF (m_birthEase);
    p_file.writeInt (m_horns);
    p_file.writeInt (m_gestationData.length);
    for (x=0; x<m_gestationData.length; x++)
      {
      m_gestationData[x].writeObject (p_file);
      }
    p_file.writeLong (m_damId);
    p_file.writeLong (m_sireId);
    p_file.writeInt (m_imageFiles.length);
    for (x=0; x<m_imageFiles.length; x++)
      {
      p_file.writeUTF (m_imageFiles[x]);
      }
    p_file.writeInt (m_imageIndex);
    p_file.writeBoolean (m_pureBread);

    // Write out the version next...
    p_file.writeLong (m_pureBreadData.getVersion ());
    // The purebred object writes its own bytes right after its version number, matching the point
    // where readObject hands the stream to it.
    m_pureBreadData.writeObject (p_file);

    p_file.writeUTF (m_description);
    p_file.writeBoolean (m_raised);
    m_weaningDate.writeObject (p_file);
    m_yearlingDate.writeObject (p_file);
    p_file.writeUTF (m_weaningWeight);
    p_file.writeUTF (m_yearlingWeight);

    p_file.writeBoolean (m_markForSale);
    p_file.writeUTF (m_color);

    p_file.writeInt (m_animalEventData.length);
    for (x=0; x<m_animalEventData.length; x++)
      {
      // Each event's class name is written ahead of its data; readObject adds a "_v1" or "_v2"
      // suffix to this name before loading the class.
      p_file.writeUTF (m_animalEventData[x].getEventClassName());
      m_animalEventData[x].writeObject (p_file);
      }

    p_file.writeInt (m_animalIDRecordData.length);
    for (x=0; x<m_animalIDRecordData.length; x++)
      {
      m_animalIDRecordData[x].writeObject (p_file);
      }

    p_file.writeBoolean (m_isTwin);
    p_file.writeUTF( m_markings);
    p_file.writeBoolean (m_isTriplet);
    p_file.writeBoolean (m_isQuadruplet);
    p_file.writeUTF (m_scrapieGenotype);

    p_file.writeBoolean(m_isStocker);

    p_file.writeLong (m_surrogateDamId);
    p_file.writeLong (m_breederId);

    p_file.writeInt (m_feedEvents.length);
    for (x=0; x<m_feedEvents.length; x++)
      {
      m_feedEvents[x].writeObject (p_file);
      }

    // The count is the table's size, and the records follow in the Hashtable's enumeration order;
    // readObject puts them back by date key, so their order in the stream does not matter.
    p_file.writeInt (m_worksheetData.size());
    Enumeration e = m_worksheetData.elements();
    while (e.hasMoreElements())
      {
      WorksheetEvent_v1 record = (WorksheetEvent_v1)e.nextElement();
      record.writeObject (p_file);
      }

    // After a write the record matches what was saved, so it is marked clean.
    m_isDirty = false;
    }

/**
 * Accepts only a CamelidAnimal_v17; any other type fails the cast with a ClassCastException before
 * any field is copied.
 */
@Override
public void convertFromPrevious (ParentEntity p_previousVersion)
  {
  // Arrays, dates and other objects are assigned by reference, so this record shares them with the
  // old one rather than holding copies.
  CamelidAnimal_v17 oldAnimal = (CamelidAnimal_v17)p_previousVersion;

  m_uniqueId = oldAnimal.m_uniqueId;
  m_markAnimal = oldAnimal.m_markAnimal;
  m_displayName = oldAnimal.m_displayName;
  m_brisketTag = oldAnimal.m_brisketTag;
  m_tattoo = oldAnimal.m_tattoo;
  m_plasticEarTag = oldAnimal.m_plasticEarTag;
  m_metalEarTag = oldAnimal.m_metalEarTag;
  m_name = oldAnimal.m_name;
  m_breed = oldAnimal.m_breed;
  m_birthDate = oldAnimal.m_birthDate;
  m_birthWeight = oldAnimal.m_birthWeight;
  m_status = oldAnimal.m_status;

  m_notes = oldAnimal.m_notes;

  m_gender = oldAnimal.m_gender;
  m_birthEase = oldAnimal.m_birthEase;
  m_horns = oldAnimal.m_horns;
  m_damId = oldAnimal.m_damId;
  m_sireId = oldAnimal.m_sireId;

  m_pureBread = oldAnimal.m_pureBread;

  // Purebred data still of type DefaultPurebredData_v1 is upgraded into a new DefaultPurebredData
  // object; any other purebred object is shared as it is.
  if (oldAnimal.m_pureBreadData instanceof DefaultPurebredData_v1)
  {
    m_pureBreadData = new DefaultPurebredData();
    m_pureBreadData.convertFromPrevious (oldAnimal.m_pureBreadData);
  }
  else
  {
    m_pureBreadData = oldAnimal.m_pureBreadData;
  }

  m_markForSale = oldAnimal.m_markForSale;
  m_description = oldAnimal.m_description;
  m_raised = oldAnimal.m_raised;
  m_weaningDate = oldAnimal.m_weaningDate;
  m_yearlingDate = oldAnimal.m_yearlingDate;
  m_weaningWeight = oldAnimal.m_weaningWeight;
  m_yearlingWeight = oldAnimal.m_yearlingWeight;
  m_gestationData = oldAnimal.m_gestationData;
  m_color = oldAnimal.m_color;
  m_animalEventData = oldAnimal.m_animalEventData;

  m_animalIDRecordData = oldAnimal.m_animalIDRecordData;

  m_isTwin = oldAnimal.m_isTwin;
  m_markings =  oldAnimal.m_markings;
  m_isTriplet = oldAnimal.m_isTriplet;
  m_isQuadruplet = oldAnimal.m_isQuadruplet;
  m_scrapieGenotype = oldAnimal.m_scrapieGenotype;
  m_isStocker = oldAnimal.m_isStocker;
  m_surrogateDamId = oldAnimal.m_surrogateDamId;
  m_breederId = oldAnimal.m_breederId;
  m_feedEvents = oldAnimal.m_feedEvents;

  m_imageFiles = oldAnimal.m_imageFiles;
  m_imageIndex = oldAnimal.m_imageIndex;

  // The worksheet table starts empty here rather than being copied from the old record.
  m_worksheetData = new Hashtable();

  // A converted record has not yet been written in this layout, so it is marked dirty so that it
  // gets saved.
  m_isDirty = true;
  // Only conversion sets a type manager here; an object built by a constructor and then filled by
  // readObject keeps null in this field.
  m_entityTypeManager = new CamelidAnimalTypeManager();
  }


public static final int MAX_AGE = 25;
// Column indexes..
public static final int CID_DISPLAY_NAME = 0;
/**
 * Column indexes continue one per column up to CID_MONTHS_OLD at 47, with no gaps and no repeated
 * values.
 */
public static final int CID_NAME = 1;
public static final int CID_PLASTIC_TAG = 2;
public static final int CID_METAL_TAG = 3;
public static final int CID_OTHER_ID = 4;
public static final int CID_TATTOO = 5;
public static final int CID_REGISTRATION_NUMBER = 6;
public static final int CID_TRACKING_NUMBER = 7;
public static final int CID_COUNTRY = 8;
public static final int CID_GENDER = 9;
public static final int CID_SIRE = 10;
public static final int CID_DAM = 11;
public static final int CID_SURROGATE_DAM = 12;
public static final int CID_BREED = 13;
public static final int CID_HORNS = 14;
public static final int CID_BIRTH_DATE = 15;
public static final int CID_BIRTH_WEIGHT = 16;
public static final int CID_BIRTH_EASE = 17;
public static final int CID_COLOR = 18;
public static final int CID_NOTES = 19;
public static final int CID_FIRST_WEIGHT_DATE = 20;
public static final int CID_FIRST_WEIGHT = 21;
public static final int CID_SECOND_WEIGHT_DATE = 22;
public static final int CID_SECOND_WEIGHT = 23;
public static final int CID_FIRST_ADJ_WEIGHT = 24;
public static final int CID_FIRST_ADG = 25;
public static final int CID_SECOND_ADJ_WEIGHT = 26;
public static final int CID_SECOND_ADG = 27;
public static final int CID_OWNER = 28;
public static final int CID_LETTER_YEAR = 29;
public static final int CID_CURRENT_LOCATION = 30;
public static final int CID_CURRENT_WEIGHT = 31;
public static final int CID_CURRENT_WEIGHT_DATE = 32;
public static final int CID_DUE_DATE = 33;
public static final int CID_START_DUE_DATE = 34;
public static final int CID_END_DUE_DATE = 35;
public static final int CID_SIRE_EXPOSURE = 36;
public static final int CID_DAMS_AGE = 37;
public static final int CID_AGE = 38;
public static final int CID_BREEDER = 39;
public static final int CID_SCRAPIE_GENOTYPE = 40;
public static final int CID_PURCHASE_DATE = 41;
public static final int CID_PURCHASE_PRICE = 42;
public static final int CID_SALE_DATE = 43;
public static final int CID_SALE_PRICE = 44;
public static final int CID_BLANK_COLUMN = 45;
public static final int CID_DAYS_OLD = 46;
public static final int CID_MONTHS_OLD = 47;

  // Data members
  long m_uniqueId = -1;
  boolean m_markAnimal = false;
  String m_displayName = "";
  String m_brisketTag = "";
  String m_tattoo = "";
  String m_plasticEarTag = "";
  String m_metalEarTag = "";
  String m_name = "";
  long m_breed = -1;
  Date m_birthDate = new Date ();
  String m_birthWeight = "";
  int m_status = 2;
  JournalEntry_v1 m_notes[] = new JournalEntry_v1[0];
  int m_gender = 1;
  String m_birthEase = "";
  int m_horns = 0;
  GestationData_v1 m_gestationData[] = new GestationData_v1[0];
  long m_ownerId = -1;
  /**
   * Parent ids use -1 for no parent; readObject also resets a parent id to -1 when it equals the
   * animal's own id.
   */
  long m_damId = -1;
  long m_sireId = -1;
  boolean m_pureBread = false;
  /**
   * Starts as a DefaultPurebredData; readObject replaces it with an instance of the stored class,
   * and convertFromPrevious replaces it with the old record's data.
   */
  PurebredData m_pureBreadData = new DefaultPurebredData();
  boolean m_markForSale = false;
  String m_description = "";
  boolean m_raised = true;
  Date m_weaningDate = new Date ();
  Date m_yearlingDate = new Date ();
  String m_weaningWeight = "";
  String m_yearlingWeight = "";
  String m_color = "";
  AnimalEvent_v1 m_animalEventData[] = new AnimalEvent_v1[0];
  AnimalIDRecord_v2 m_animalIDRecordData[] = new AnimalIDRecord_v2[0];
  boolean m_isTwin = false;
  String m_markings =  "";
  boolean m_isTriplet = false;
  boolean m_isQuadruplet = false;
  String m_scrapieGenotype = "";
  boolean m_isStocker = false;
  long m_surrogateDamId = -1;
  long m_breederId = -1;
  FeedApplicationEvent_v1 m_feedEvents[] = new FeedApplicationEvent_v1[0];
  String m_imageFiles[] = new String[0];
  int m_imageIndex = 0;
  /**
   * Maps a date's string form to its WorksheetEvent_v1, so each date holds at most one record.
   */
  Hashtable m_worksheetData = new Hashtable();

  /**
   * Set to the creation time by both constructors; it is not part of the stream, so a record read
   * back gets the time of the object that read it.
   */
  long m_timeStamp = 0;

  /**
   * Starts true for a new object; readObject and writeObject clear it, and convertFromPrevious
   * sets it again.
   */
  boolean m_isDirty = true;
  CamelidAnimalTypeManager m_entityTypeManager = null;
  // Variables that don't get saved to disk.
  long m_tempOwner = -1;


}
