/*
 * Keeps the fields of one sheep record and moves them between memory and a binary DataStream, and
 * can also fill itself from a SheepAnimal_v15 object. readObject and writeObject walk the fields
 * in the same fixed order, writing each counted array as a length followed by its elements, so the
 * two methods must change together. Nested purebred data and animal events are created by
 * reflection from class names stored in the stream, with a "_v" suffix choosing a versioned class.
 * After a read or write the dirty flag is cleared; after a conversion it is set and a new
 * SheepAnimalTypeManager is attached.
 */
package com.renriRo.ranchManager.data.sheep;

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
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData_v2;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

public class SheepAnimal_v16 implements AnimalType
  {
  public static final int MAX_AGE = 25;

  /**
   * Attribute column IDs, numbered one after another from 0 to 40 with no gaps or repeats.
   */
  public  static final int CID_DISPLAY_NAME            = 0;

  public static final int CID_NAME                    = 1;
  public static final int CID_PLASTIC_TAG             = 2;
  public static final int CID_METAL_TAG               = 3;
  public static final int CID_OTHER_ID                = 4;
  public static final int CID_TATTOO                  = 5;
  public static final int CID_REGISTRATION_NUMBER     = 6;
  public static final int CID_TRACKING_NUMBER         = 7;
  public static final int CID_COUNTRY                 = 8;
  public static final int CID_GENDER                  = 9;
  public static final int CID_SIRE                    = 10;
  public static final int CID_DAM                     = 11;
  public static final int CID_SURROGATE_DAM           = 12;
  public static final int CID_BREED                   = 13;
  public static final int CID_HORNS                   = 14;
  public static final int CID_BIRTH_DATE              = 15;
  public static final int CID_BIRTH_WEIGHT            = 16;
  public static final int CID_BIRTH_EASE              = 17;
  public static final int CID_COLOR                   = 18;

  public static final int CID_NOTES                   = 19;
 
  public static final int CID_FIRST_WEIGHT_DATE       = 20;
  public static final int CID_FIRST_WEIGHT            = 21;
  public static final int CID_SECOND_WEIGHT_DATE      = 22;
  public static final int CID_SECOND_WEIGHT           = 23;
  public static final int CID_FIRST_ADJ_WEIGHT        = 24;
  public static final int CID_FIRST_ADG               = 25;
  public static final int CID_SECOND_ADJ_WEIGHT       = 26;
  public static final int CID_SECOND_ADG              = 27;
  public static final int CID_OWNER                   = 28;
  public static final int CID_LETTER_YEAR             = 29;
  public static final int CID_CURRENT_LOCATION        = 30;
  public static final int CID_CURRENT_WEIGHT          = 31;
  public static final int CID_CURRENT_WEIGHT_DATE     = 32;
  public static final int CID_DUE_DATE                = 33;
  public static final int CID_START_DUE_DATE          = 34;
  public static final int CID_END_DUE_DATE            = 35;
  public static final int CID_SIRE_EXPOSURE           = 36;
  public static final int CID_DAMS_AGE                = 37;
  public static final int CID_AGE                     = 38;
  public static final int CID_BREEDER                 = 39;
  public static final int CID_SCRAPIE_GENOTYPE        = 40;


  public void writeLocationsXML(RMXMLFile theFile)
    throws IOException
    {
    }
    
  @Override  
  public void appendImageNames(Vector<String> names)
    {
    }

  @Override  
  public void appendMissingImageNames(Vector<String> names)
    {
    }
 
  @Override  
  public AnimalType getGenericDam()
    {
    return null;
    }

  @Override
  public InbreedResultNode getRootInbredResultNode(AnimalType[] potentialDams, AnimalType[] potentialSires, boolean genderSynchronized)
    {
    return null;
    }

  
  @Override  
  public AnimalType getGenericSire()
    {
    return null;
    }

  @Override  
  public GenericPedigreePanel createGenericPedigreePanel()
    {
    return null;
    }


  @Override  
  public void addCalendarEventsForMonth(TransientEventHolder calendarManager, int year, int monthZeroBased)
    {
    }

  @Override  
  public AnimalType[] getOffspringForYear(int year)
    {
    return null;
    }

  @Override  
  public void pushDisplayNameChangeRecord()
    {
    }

    @Override
    public boolean isDirty()
    {
      return false;
    }

  @Override  
  public Object getAttributeValue(int columnID, int year)
    {
    return null;
    }

  @Override  
  public String getAttributeText(int columnID, int year)
    {
    return null;
    }

  @Override  
  public int getGender()
    {
    return 0;
    }

  @Override  
  public boolean isManagedOn(Date date)
    {
    return false;
    }

  @Override  
  public int getDaysToAdult()
    {
    return 0;
    }

  @Override  
  public Date getBirthDate()
    {
    return null;
    }

  @Override  
  public String getDamId()
    {
    return null;
    }

  @Override  
  public String getSireId()
    {
    return null;
    }

  public SheepAnimal_v16()
    {
    // The creation time in milliseconds since the epoch becomes the record's timestamp; with this
    // constructor m_uniqueId keeps its default of -1.
    java.util.Date today = new java.util.Date();
    m_timeStamp = today.getTime();
    }

  public SheepAnimal_v16(long uniqueId)
    {
    // The caller-supplied ID is stored as given, and the timestamp is taken from the clock just as
    // in the no-argument constructor.
    m_uniqueId = uniqueId;
    java.util.Date today = new java.util.Date();
    m_timeStamp = today.getTime();
    }

  /**
   * These fields have package access, so other classes in this package can read them directly, as
   * convertFromPrevious does with the fields of SheepAnimal_v15. For the ID fields, -1 is the
   * unset value, and readObject writes -1 into any parent ID that points back at this animal.
   */
  long m_uniqueId                     = -1;
  boolean m_markAnimal                = false;
  String m_displayName                = "";
  String m_brisketTag                 = "";
  String m_tattoo                     = "";
  String m_plasticEarTag              = "";
  String m_metalEarTag                = "";
  String m_name                       = "";
  long m_breed                        = -1L;
  Date m_birthDate                    = new Date();
  String m_birthWeight                = "";
  int m_status                        = 2;
  JournalEntry_v1[] m_notes                   = new JournalEntry_v1[0];
  int m_gender                        = 1;
  String m_birthEase                  = "";
  int m_horns                         = 0;
  GestationData_v1[] m_gestationData          = new GestationData_v1[0];
  long m_ownerId                      = -1L;
  long m_damId                        = -1L;
  long m_sireId                       = -1L;
  boolean m_pureBread                 = false;
  /**
   * readObject and convertFromPrevious both replace this default, so it lasts only for a record
   * that is built in memory and never loaded or converted.
   */
  PurebredData m_pureBreadData        = new DefaultPurebredData();
  String m_imageFile                  = "";
  boolean m_markForSale               = false;
  String m_description                = "";
  boolean m_raised                    = true;
  Date m_weaningDate                  = new Date();
  Date m_yearlingDate                 = new Date();
  String m_weaningWeight              = "";
  String m_yearlingWeight             = "";
  String m_color                      = "";
  AnimalEvent_v1[] m_animalEventData          = new AnimalEvent_v1[0];
  AnimalIDRecord_v2[] m_animalIDRecordData    = new AnimalIDRecord_v2[0];
  boolean m_isTwin                    = false;
  String m_markings                   = "";
  boolean m_isTriplet                 = false;
  boolean m_isQuadruplet              = false;
  String m_scrapieGenotype            = "";
  boolean m_isStocker                 = false;
  long m_surrogateDamId               = -1L;
  long m_breederId                    = -1L;
  long m_timeStamp                    = 0;
  /**
   * Starts true, so a newly built record counts as changed. readObject and writeObject set it to
   * false, and convertFromPrevious sets it back to true.
   */
  boolean m_isDirty                   = true;
  SheepAnimalTypeManager m_entityTypeManager = null;
  long m_tempOwner                    = -1L;
  
  
  
  @Override
  public void readObject(DataStream theFile)
    throws IOException
    {
    // The first UTF string is the purebred data class name. writeObject writes it first so the
    // class can be chosen before its data is read, and any "ranchHand" in the name is replaced
    // with "ranchManager".
    String purebredClassName    = theFile.readUTF();
    purebredClassName           = purebredClassName.replaceAll("ranchHand", "ranchManager");
    m_uniqueId                  = theFile.readLong();
    m_markAnimal                = theFile.readBoolean();
    m_displayName               = theFile.readUTF();
    // Whitespace around the display name is trimmed on load, so a name saved as " Ewe 12 " reads
    // back as "Ewe 12".
    m_displayName               = m_displayName.trim();
    m_brisketTag                = theFile.readUTF();
    m_tattoo                    = theFile.readUTF();
    m_plasticEarTag             = theFile.readUTF();
    m_metalEarTag               = theFile.readUTF();
    m_name             = theFile.readUTF();
    m_breed                     = theFile.readLong();
    m_birthDate                 = new Date();
    m_birthDate.readObject(theFile);
    m_birthWeight               = theFile.readUTF();
    m_status                    = theFile.readInt();
    int theIndex;
    // Each counted array is stored as an int length followed by that many elements, and each
    // element fills itself through its own readObject. A length of zero gives an empty array.
    int theSize                 = theFile.readInt();
    m_notes                     = new JournalEntry_v1[theSize];
    for (theIndex = 0; theIndex < theSize; theIndex++)
      {
      m_notes[theIndex] = new JournalEntry_v1();
      m_notes[theIndex].readObject(theFile);
      }
    // Gender sits between the notes and birth ease in the stream. If this order does not match
    // writeObject exactly, every later field is read from the wrong position.
    m_gender            = theFile.readInt();
    m_birthEase                 = theFile.readUTF();
    m_horns                     = theFile.readInt();
    int theGestationDataSize    = theFile.readInt();
    m_gestationData             = new GestationData_v1[theGestationDataSize];
    for (theIndex = 0; theIndex < theGestationDataSize; theIndex++)
      {
      m_gestationData[theIndex] = new GestationData_v1();
      m_gestationData[theIndex].readObject(theFile);
      }
    m_damId                 = theFile.readLong();
    m_sireId                    = theFile.readLong();
    m_imageFile                 = theFile.readUTF();
    // The purebred flag comes before the purebred object, matching writeObject, which writes the
    // flag, then the version, then the object's own data.
    m_pureBread                 = theFile.readBoolean();
    try
      {
      // The saved class name is instantiated through its no-argument constructor. Any failure,
      // including a missing class, becomes RanchManagerSystemException 1002 naming that class.
      m_pureBreadData   = (PurebredData)Class.forName(purebredClassName).newInstance();
      }
    catch (Throwable theException)
      {
      throw new RanchManagerSystemException(1002, "Could not load class: " + purebredClassName);
      }
    // This is the version the purebred data was saved with; writeObject takes it from getVersion
    // just before writing the purebred fields.
    long theDataVersion = theFile.readLong();
    //  Now, we read in the purebred data, and we do it by checking the version (theDataVersion) with the version of the data object that we just created (theNewDataVersion).
    //  If the version number of the object we just created differs from the version we are loading, we load the stored version and convert it
    //  step by step up to the version of the object we just created.
    long theNewDataVersion = m_pureBreadData.getVersion();
    try
      {
      // If the stored version is newer than the one the freshly made object reports, that object
      // is replaced by the class named by the stored name plus "_v" and the stored version. For
      // example, stored version 3 with class name X loads "X_v3".
      if(theNewDataVersion < theDataVersion)
        {
        String thePreviousVersionClassName = new String(purebredClassName + "_v" + theDataVersion);
        m_pureBreadData = (PurebredData)Class.forName(thePreviousVersionClassName).newInstance();
        }
      while(m_pureBreadData.getVersion() > theDataVersion)
        {
        long theNextVersion = m_pureBreadData.getVersion() + 1;
        String thePreviousVersionClassName = new String(purebredClassName + "_v" + theDataVersion);
        if(theNextVersion == theDataVersion)
          thePreviousVersionClassName = purebredClassName;
        PurebredData theLatestVersionData =  (PurebredData)Class.forName(thePreviousVersionClassName).newInstance();
        theLatestVersionData.convertFromPrevious(m_pureBreadData);
        m_pureBreadData = theLatestVersionData;
        }
      }
    catch (Throwable theException)
      {
      // Any failure while picking or converting the purebred class is logged with its cause, then
      // rethrown as RanchManagerSystemException 1002 carrying the stored version.
      LogService.error(this, theException, "Error converting purebred data (root cause)...");
      throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + theDataVersion);
      }
    
    // The purebred fields are read by whichever object the version handling above left in
    // m_pureBreadData.
    m_pureBreadData.readObject(theFile);
    m_description   = theFile.readUTF();
    m_raised        = theFile.readBoolean();
    // Each date is read into a new Date object that fills itself from the stream, so no Date is
    // shared with an earlier load.
    m_weaningDate          = new Date();
    m_weaningDate.readObject(theFile);
    m_yearlingDate         = new Date();
    m_yearlingDate.readObject(theFile);
    m_weaningWeight      = theFile.readUTF();
    m_yearlingWeight     = theFile.readUTF();
    m_markForSale       = theFile.readBoolean();
    m_color                     = theFile.readUTF();
    // Each event is stored as its class name followed by its data, so the class is resolved for
    // each element before that element's readObject runs.
    int theAnimalEventDataSize               = theFile.readInt();
    m_animalEventData                = new AnimalEvent_v1[theAnimalEventDataSize];
    String theEventDataClassName;
    for (theIndex = 0; theIndex < theAnimalEventDataSize; theIndex++)
      {
      theEventDataClassName = theFile.readUTF();
      theEventDataClassName = theEventDataClassName.replaceAll("ranchHand", "ranchManager");
      // Names containing PurchaseAnimalEvent or SellAnimalEvent get "_v2" appended, and any other
      // name gets "_v1". The match must start after position 0, so a qualified name such as
      // "a.b.SellAnimalEvent" becomes "a.b.SellAnimalEvent_v2".
      try
        {
	     // Map the stored event class name to its versioned class.
	     if(theEventDataClassName.indexOf("PurchaseAnimalEvent") > 0)
	       {
	       theEventDataClassName = new String(theEventDataClassName + "_v2");
	       }
			else if(theEventDataClassName.indexOf("SellAnimalEvent") > 0)
	       {
	       theEventDataClassName = new String(theEventDataClassName + "_v2");
	       }
	    else
	    {
	       theEventDataClassName = new String(theEventDataClassName + "_v1");
	       }
		// The resolved class must be AnimalEvent_v1 or a subclass of it, or the cast fails. A
		// failure in lookup, creation, casting or the event's own read is caught and becomes
		// RanchManagerSystemException 1009 naming the suffixed class.
		AnimalEvent_v1 theNewEventData = (AnimalEvent_v1)Class.forName(theEventDataClassName).newInstance();
        theNewEventData.readObject(theFile);
        m_animalEventData[theIndex] = theNewEventData;
        }
	 catch (Throwable theException)
	      {
	      throw new RanchManagerSystemException(1009, "Could not load class: " + theEventDataClassName);
	      }
      }
     int theAnimalIDRecordDataSize      = theFile.readInt();
     m_animalIDRecordData          = new AnimalIDRecord_v2[theAnimalIDRecordDataSize];
     for (theIndex = 0; theIndex < theAnimalIDRecordDataSize; theIndex++)
       {
       // ID records always use AnimalIDRecord_v2, so, unlike events, no class name is stored for
       // them.
       AnimalIDRecord_v2 theNewAnimalIDRecordData = new AnimalIDRecord_v2();
       theNewAnimalIDRecordData.readObject(theFile);
       m_animalIDRecordData[theIndex] = theNewAnimalIDRecordData;
       }
      // These trailing fields are read in the same order in which writeObject writes them last.
      m_isTwin = theFile.readBoolean();
      m_markings = theFile.readUTF();
      m_isTriplet = theFile.readBoolean();
      m_isQuadruplet = theFile.readBoolean();
      m_scrapieGenotype = theFile.readUTF();
      m_isStocker = theFile.readBoolean();
      m_surrogateDamId = theFile.readLong();
      m_breederId = theFile.readLong();

    // A parent set to this animal's own ID is invalid. We log the issue and then clear the parent.
    if(m_uniqueId == m_sireId)
      {
      // The parent is cleared only in memory; the stored file keeps the self-reference until the
      // next writeObject saves -1. For example, an animal with ID 42 and sire ID 42 ends up with
      // sire ID -1.
      LogService.error(this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
      m_sireId = -1;
      }
    if(m_uniqueId == m_damId)
      {
      LogService.error(this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
      m_damId = -1;
      }
    // The record is marked clean because the loaded fields match the stream, even if a parent was
    // cleared above.
    m_isDirty = false;
    }

  @Override
  public void validateEntityInternal() 
    throws EntityValidationException
  {
  }
  @Override
  public Entity cloneEntity()
  {  
    return null;
  }
  @Override
  public void writeObject(DataStream theFile)
    throws IOException
    {
    theFile.writeUTF(m_pureBreadData.getClass().getName()); // Write the data class so we know what to load. 
    // The write order mirrors readObject field by field, so adding or moving a field here needs
    // the same change there.
    theFile.writeLong(m_uniqueId);
    theFile.writeBoolean(m_markAnimal);
    theFile.writeUTF(m_displayName);
    theFile.writeUTF(m_brisketTag);
    theFile.writeUTF(m_tattoo);
    theFile.writeUTF(m_plasticEarTag);
    theFile.writeUTF(m_metalEarTag);
    theFile.writeUTF(m_name);
    theFile.writeLong(m_breed);
    m_birthDate.writeObject(theFile);
    theFile.writeUTF(m_birthWeight);
    theFile.writeInt(m_status);
    int theIndex;
    // Arrays are written as their length first, which readObject uses to size the array before
    // reading each element.
    theFile.writeInt(m_notes.length);
    for (theIndex = 0; theIndex < m_notes.length; theIndex++)
      {
      m_notes[theIndex].writeObject(theFile);
      }
    theFile.writeInt(m_gender);
    theFile.writeUTF(m_birthEase);
    theFile.writeInt(m_horns);
    theFile.writeInt(m_gestationData.length);
    for (theIndex = 0; theIndex < m_gestationData.length; theIndex++)
      {
      m_gestationData[theIndex].writeObject(theFile);
      }
    theFile.writeLong(m_damId);
    theFile.writeLong(m_sireId);
    theFile.writeUTF(m_imageFile);
    theFile.writeBoolean(m_pureBread);
    // The version is written before the purebred data so that readObject can choose and, if
    // needed, swap the purebred class before reading its fields.
    theFile.writeLong(m_pureBreadData.getVersion());
    m_pureBreadData.writeObject(theFile);
    theFile.writeUTF(m_description);
    theFile.writeBoolean(m_raised);
    m_weaningDate.writeObject(theFile);
    m_yearlingDate.writeObject(theFile);
    theFile.writeUTF(m_weaningWeight);
    theFile.writeUTF(m_yearlingWeight);
    theFile.writeBoolean(m_markForSale);
    theFile.writeUTF(m_color);
    theFile.writeInt(m_animalEventData.length);
    for (theIndex = 0; theIndex < m_animalEventData.length; theIndex++)
      {
      // readObject appends "_v1" or "_v2" to whatever name is stored here before it loads the
      // class.
      theFile.writeUTF(m_animalEventData[theIndex].getEventClassName());
      m_animalEventData[theIndex].writeObject(theFile);
      }
    theFile.writeInt(m_animalIDRecordData.length);
    for (theIndex = 0; theIndex < m_animalIDRecordData.length; theIndex++)
      {
      m_animalIDRecordData[theIndex].writeObject(theFile);
      }
    theFile.writeBoolean(m_isTwin);
    theFile.writeUTF(m_markings);
    theFile.writeBoolean(m_isTriplet);
    theFile.writeBoolean(m_isQuadruplet);
    theFile.writeUTF(m_scrapieGenotype);
    theFile.writeBoolean(m_isStocker);
    theFile.writeLong(m_surrogateDamId);
    theFile.writeLong(m_breederId);
    // Writing marks the record clean, just as reading does.
    m_isDirty = false;
    }

  @Override
  public void convertFromPrevious(ParentEntity thePreviousVerion)
  {
    // The cast throws ClassCastException for any argument that is not a SheepAnimal_v15.
    SheepAnimal_v15 thePreviousVersion = (SheepAnimal_v15)thePreviousVerion;
    m_uniqueId                  =     thePreviousVersion.m_uniqueId ;
    m_markAnimal                =     thePreviousVersion.m_markAnimal ;
    m_displayName               =     thePreviousVersion.m_displayName ;
    m_brisketTag                =     thePreviousVersion.m_brisketTag ;
    m_tattoo                    =     thePreviousVersion.m_tattoo ;
    m_plasticEarTag             =     thePreviousVersion.m_plasticEarTag ;
    m_metalEarTag               =     thePreviousVersion.m_metalEarTag ;
    m_name                      =     thePreviousVersion.m_name ;
    m_breed                     =     thePreviousVersion.m_breed ;
    // Date fields are assigned by reference, so this object and the previous version share the
    // same Date instances afterward.
    m_birthDate                 =     thePreviousVersion.m_birthDate ;
    m_birthWeight               =     thePreviousVersion.m_birthWeight ;
    m_status                    =     thePreviousVersion.m_status ;
    // Each array gets a new backing array of the same length, but its entries are the same element
    // objects as in the previous version.
    m_notes                     =     new JournalEntry_v1[thePreviousVersion.m_notes.length];
    for (int theIndex = 0; theIndex < thePreviousVersion.m_notes.length; theIndex++)
      {
      m_notes[theIndex] = thePreviousVersion.m_notes[theIndex];
      }
    m_gender                    =     thePreviousVersion.m_gender ;
    m_birthEase                 =     thePreviousVersion.m_birthEase ;
    m_horns                     =     thePreviousVersion.m_horns ;
    m_damId                     =     thePreviousVersion.m_damId ;
    m_sireId                    =     thePreviousVersion.m_sireId ;
    m_imageFile                 =     thePreviousVersion.m_imageFile ;
    m_pureBread                 =     thePreviousVersion.m_pureBread;
    // Old DefaultPurebredData_v2 data is converted to the current version. Otherwise, we clone the old purebred data so it is not shared between this version and the
    // previous version
    if(thePreviousVersion.m_pureBreadData instanceof DefaultPurebredData_v2)
    {
      m_pureBreadData             =     new DefaultPurebredData();
      m_pureBreadData.convertFromPrevious(thePreviousVersion.m_pureBreadData);
    }
    else
      {
      // clonePurebredData gives this version its own purebred object, so later edits here do not
      // reach the previous version.
      m_pureBreadData             =     thePreviousVersion.m_pureBreadData.clonePurebredData() ;
      }
    m_markForSale               =     thePreviousVersion.m_markForSale ;
    m_description               =     thePreviousVersion.m_description ;
    m_raised                    =     thePreviousVersion.m_raised ;
    m_weaningDate               =     thePreviousVersion.m_weaningDate ;
    m_yearlingDate              =     thePreviousVersion.m_yearlingDate ;
    m_weaningWeight             =     thePreviousVersion.m_weaningWeight ;
    m_yearlingWeight            =     thePreviousVersion.m_yearlingWeight ;
    m_gestationData = new GestationData_v1[0];
    m_gestationData = new  GestationData_v1[thePreviousVersion.m_gestationData.length];
    for (int theIndex = 0; theIndex < thePreviousVersion.m_gestationData.length; theIndex++)
      {
      m_gestationData[theIndex] = thePreviousVersion.m_gestationData[theIndex];
      }
    m_color = thePreviousVersion.m_color;
    // The array is first sized to the full previous length, so skipped nulls leave empty slots at
    // the end until the trim below.
    m_animalEventData = new  AnimalEvent_v1[thePreviousVersion.m_animalEventData.length];
    // Null events are skipped; the remaining events are compacted to the front.
    int theNullCount = 0;
    for (int theIndex = 0; theIndex < thePreviousVersion.m_animalEventData.length; theIndex++)
      {
      
      if(thePreviousVersion.m_animalEventData[theIndex] == null)
        {
        ++theNullCount;
        }
      else
	 	{
        // For previous events [A, null, B], A goes to index 0, the null raises the count to 1, and
        // B goes to index 2 - 1 = 1, leaving [A, B, null].
        m_animalEventData[theIndex - theNullCount] = thePreviousVersion.m_animalEventData[theIndex];
	 	}
      }
    if(theNullCount > 0)
      {
      AnimalEvent_v1[] theEvents = m_animalEventData;
      // The trim copies the first length-minus-null-count entries, so [A, B, null] becomes [A, B].
      // With no nulls the array is kept as first allocated.
      m_animalEventData = new AnimalEvent_v1[theEvents.length - theNullCount];
      for (int theIndex = 0; theIndex < m_animalEventData.length; theIndex++)
	     {
         m_animalEventData[theIndex] = theEvents[theIndex];
	     }
      }
    m_animalIDRecordData        =     new AnimalIDRecord_v2[thePreviousVersion.m_animalIDRecordData.length];
    for (int theIndex = 0; theIndex < thePreviousVersion.m_animalIDRecordData.length; theIndex++)
      {
      m_animalIDRecordData[theIndex] = thePreviousVersion.m_animalIDRecordData[theIndex];
      }
    m_isTwin                    = thePreviousVersion.m_isTwin;
    m_markings                  = thePreviousVersion.m_markings;
    m_isTriplet                 = thePreviousVersion.m_isTriplet;
    m_isQuadruplet              = thePreviousVersion.m_isQuadruplet;
    m_scrapieGenotype           = thePreviousVersion.m_scrapieGenotype;
    m_isStocker                 = thePreviousVersion.m_isStocker;
    // The surrogate dam and breeder are not copied from the previous version; they start unset at
    // -1.
    m_surrogateDamId            = -1;
    m_breederId                 = -1;
    // The record is set dirty, unlike after readObject and writeObject, because the converted
    // fields have not yet been written in this class's layout.
    m_isDirty = true;
    // A fresh SheepAnimalTypeManager is attached here. readObject sets none, so a record loaded
    // directly keeps the null default.
    m_entityTypeManager = new SheepAnimalTypeManager();
  }

  @Override
  public void readXML(RMXMLFile theFile)
  throws IOException
  {
  }

  @Override
  public void readXML(String theElement)
  {
  }

  @Override
  public void writeXML(RMXMLFile theFile)
  throws IOException
  {
  }

  @Override
  public boolean writeChangesXML(RMXMLFile theFile, long thePreviousTransactionStamp, String theSource)
  throws IOException
  {
  return false;
  }

  @Override
  public String getUniqueId(){ return null; }

  @Override
  public String getDisplayName() { return null; }

  @Override
  public String getUniqueDisplayName() { return null; }

  @Override
  public void clearChangeHistory()
  {
  }

  @Override
  public int getChangeCount(long thePreviousTransactionStamp, String theSource)
  {
    return 0;
  }

  @Override
  public boolean removeReferences(String OldCatID, String entityId, String replacement)
    throws EntityValidationException
  {
      return false;
     }

  @Override
  public boolean processChangesXML(RMXMLFile theFile, String incomingDevice, String incomingObjectId)
  throws IOException
  {
  return false;
  }
  @Override
  public long getTimeStamp()
  {
    return 0L;
  }

  @Override
  public void setUniqueId(String Id)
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
  public void decrementCount()
  {

  }

  @Override
  public void incrementReferencedEntities()
  {

  }
  @Override
  public void  decrementReferencedEntities()
  {

  }

  @Override
  public void setEntityTypeManager(EntityTypeManager typeManager)
  {

  }

  @Override
  public EntityTypeManager getEntityTypeManager()
  {
    return null;
  }
}
