/*
 * Holds the version-19 binary layout of a goat record and turns it into objects: readObject fills
 * every field from a DataStream in a fixed order, writeObject emits the same fields in that same
 * order, and convertFromPrevious builds this version from a GoatAnimal_v18. Purebred data and
 * animal events are created by class name taken from the stream, through newInstanceOf, and
 * purebred data is stepped between numbered versions when the stored version differs from the
 * class found. The pedigree, attribute, XML, count and other interface methods shown return null,
 * zero, false or do nothing, so the fields are reached only by the read, write and conversion
 * paths.
 */
package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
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
import java.util.Vector;

/**
 * Represents a goat within the ranch Manager system.
 */
public class GoatAnimal_v19 implements AnimalType
{

  /**
   * Upper age bound exposed as a constant; nothing in this class reads it.
   */
  public static final int MAX_AGE = 25;

  /**
   * Column IDs for the columnID parameter of getAttributeText and getAttributeValue; they run from
   * 0 to 47 with no constant for 40.
   */
  public static final int CID_DISPLAY_NAME = 0;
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
  public static final int CID_PURCHASE_DATE = 41;
  public static final int CID_PURCHASE_PRICE = 42;
  public static final int CID_SALE_DATE = 43;
  public static final int CID_SALE_PRICE = 44;
  public static final int CID_DATE_DIED = 45;
  public static final int CID_MICROCHIP = 46;
  public static final int CID_GROUP = 47;


  /**
   * Stays -1 until readObject or convertFromPrevious assigns it; setUniqueId does not change it.
   */
  long m_uniqueId = -1L;
  boolean m_markAnimal = false;
  String m_displayName = "";
  String m_brisketTag = "";
  String m_tattoo = "";
  String m_plasticEarTag = "";
  String m_metalEarTag = "";
  String m_name = ""; 
  long m_breed = -1L;
  Date m_birthDate = new Date();
  String m_birthWeight = "";
  int m_status = 2;
  JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
  int m_gender = 1;
  String m_birthEase = "";
  int m_horns = Horns.HORNED;

  /**
   * Each array field here starts at length zero rather than null, so writeObject can emit a count
   * of 0 for a record whose array was never filled.
   */
  GestationData_v1[] m_gestationData = new GestationData_v1[0];

  long m_ownerId = -1L;

  long m_damId = -1L;
  long m_sireId = -1L;

  boolean m_pureBread = false;
  /**
   * Placeholder instance; readObject replaces it with an instance of the class named first in the
   * stream, and convertFromPrevious converts or clones the v18 value.
   */
  PurebredData m_pureBreadData = new DefaultPurebredData();
  boolean m_markForSale = false;
  String m_description = "";
  boolean m_raised = true;

  Date m_weaningDate = new Date();
  Date m_yearlingDate = new Date();

  String m_weaningWeight = "";
  String m_yearlingWeight = "";
  String m_color = "";

  AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
  
  AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
  boolean m_isTwin = false;

  long m_timeStamp = 0;
  /**
   * Starts true, is cleared at the end of readObject and writeObject, and is set true again by
   * convertFromPrevious.
   */
  boolean m_isDirty = true;

  /**
   * Assigned only by convertFromPrevious; setEntityTypeManager does not store its argument and
   * getEntityTypeManager does not return this field.
   */
  GoatAnimalTypeManager m_entityTypeManager = null;
  
  long m_tempOwner = -1L;
  
  String m_markings = "";
  boolean m_isTriplet = false;
  boolean m_isQuadruplet = false;
  
  boolean m_isStocker = false;
  
  long m_surrogateDamId = -1L;
  long m_breederId = -1L;
  
  FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];
  
  String[] m_imageFiles = new String[0];
  /**
   * Written and read right after the image file names; convertFromPrevious copies it from v18.
   */
  int m_imageIndex = 0;
  
  String m_microchip = ""; 
  
  String m_group = "";
  
  LactationRecord_v1[] m_lactationRecords = new LactationRecord_v1[0];

  /**
   * Default constructor
   *
   */
  public GoatAnimal_v19()
  {
    // The creation time in milliseconds becomes the timestamp; neither readObject nor writeObject
    // touches m_timeStamp.
    java.util.Date rightNow = new java.util.Date();
    m_timeStamp = rightNow.getTime();
  }

  @Override
  public void setUniqueId(String value)
  {
    
  }

  @Override
  public void appendImageNames(Vector<String> list)
  {
    
    
  }

  @Override
  public void appendMissingImageNames(Vector<String> list)
  {
    
    
  }

  @Override
  public void readObject(DataStream file) throws java.io.IOException
  {

    // The purebred class name must be read first because writeObject emits it first; replacing
    // "ranchHand" with "ranchManager" lets streams that name the older package still resolve to a
    // loadable class.
    String purebredDataClassName = file.readUTF();
    purebredDataClassName = purebredDataClassName.replaceAll( "ranchHand", "ranchManager");
    m_uniqueId = file.readLong();
    m_markAnimal = file.readBoolean();
    m_displayName = file.readUTF();
    
    
    // Only the display name is trimmed on read, so a name stored as " Daisy " comes back as
    // "Daisy" while the other tag strings keep their spaces.
    m_displayName = m_displayName.trim();
    m_brisketTag = file.readUTF();
    m_tattoo = file.readUTF();
    m_plasticEarTag = file.readUTF();
    m_metalEarTag = file.readUTF();
    
    m_name = file.readUTF();
    m_breed = file.readLong();
    
    m_birthDate = new Date();
    m_birthDate.readObject( file);
    m_birthWeight = file.readUTF();
    
    m_status = file.readInt();
    // Each array below is read as an int count followed by that many elements; a count of 0 gives
    // an empty array, and the count must match the element data exactly or every later field is
    // misread.
    int numItems = file.readInt();
    m_notes = new JournalEntry_v1[numItems];
    for (int z=0; z<numItems; z++)
    {
      m_notes[z] = new JournalEntry_v1();
      m_notes[z].readObject( file);
    }
    
    m_gender = file.readInt();
    m_birthEase = file.readUTF();
    m_horns = file.readInt(); 

    numItems = file.readInt();
    m_gestationData = new GestationData_v1[numItems];
    for (int z=0; z<numItems; z++)
    {
      m_gestationData[z] = new GestationData_v1();
      m_gestationData[z].readObject( file);
    }
    
    m_damId = file.readLong();
    m_sireId = file.readLong();

    int len = file.readInt();
    m_imageFiles = new String[len];
    for (int z=0; z<m_imageFiles.length; z++)
    {
      m_imageFiles[z] = file.readUTF();
    }
    m_imageIndex = file.readInt();

    
    
    // The purebred flag sits between the image index and the purebred version long, matching the
    // order in writeObject.
    m_pureBread = file.readBoolean();
    
    try
    {
      // Any failure to load or instantiate the named class, including a class that is not a
      // PurebredData, surfaces as RanchManagerSystemException 1002 naming the class.
      m_pureBreadData = newInstanceOf( purebredDataClassName, PurebredData.class);
    } catch( Throwable  exc)
    {
      throw new RanchManagerSystemException( 1002, "Could not load class: " + purebredDataClassName);
    }
    
    // The stored version is compared with the version reported by the freshly created instance to
    // decide whether a differently named class is needed.
    long purebredVersion = file.readLong();
    long newVersion = m_pureBreadData.getVersion();
    try
    {
      // When the stored data is newer than the class found, a versioned name is built by appending
      // "_v" and the stored number; for example a stored version 3 for "...DefaultPurebredData"
      // loads "...DefaultPurebredData_v3".
      if (newVersion < purebredVersion)
      {
        String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
        m_pureBreadData = newInstanceOf( currentVersionName, PurebredData.class);
      }
      
      // having to step up here..
      while (m_pureBreadData.getVersion() > purebredVersion)
      {
        long nextVersion = m_pureBreadData.getVersion() + 1;
        String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
        if (nextVersion == purebredVersion)
        {
          // current version
          nextVersionName = purebredDataClassName;
        }
        PurebredData nextPurebredData = newInstanceOf( nextVersionName, PurebredData.class);
        nextPurebredData.convertFromPrevious( m_pureBreadData);
        m_pureBreadData = nextPurebredData;
      }
      
    } catch( Throwable  exc)
    {
      // The root cause is logged before being replaced, since the thrown
      // RanchManagerSystemException 1002 carries only the stored version number.
      LogService.error( this, exc, "Error converting purebred data (root cause)...");
      throw new RanchManagerSystemException( 1002, "Error converting purebred versions. Problem version = " + purebredVersion);
    }
   
    // The purebred payload is read only after the instance type is settled, so its own readObject
    // decides how many bytes it consumes.
    m_pureBreadData.readObject( file);
    
    m_description = file.readUTF();
    m_raised = file.readBoolean();
    
    m_weaningDate = new Date();
    m_weaningDate.readObject( file);
    m_yearlingDate = new Date();
    m_yearlingDate.readObject( file);
    
    m_weaningWeight = file.readUTF();
    m_yearlingWeight = file.readUTF();
    
    m_markForSale = file.readBoolean();
    
    m_color = file.readUTF();
    
    numItems = file.readInt();
    m_animalEventData = new AnimalEvent_v1[numItems];
    
    // Each event is stored as a class name followed by its data, so a class that cannot be
    // resolved stops the whole read with RanchManagerSystemException 1009.
    for (int z=0; z<numItems; z++)
    {
      String className = file.readUTF();
      className = className.replaceAll( "ranchHand", "ranchManager");
      try
      {
        // The check is greater than zero, so the event name must appear after some package prefix;
        // for example "com...PurchaseAnimalEvent" becomes "com...PurchaseAnimalEvent_v2", and a
        // name matching neither event gets "_v1".
        if (className.indexOf( "PurchaseAnimalEvent") > 0)
          className += "_v2";
        else if (className.indexOf("SellAnimalEvent") > 0)
          className += "_v2";
        else
          className += "_v1";
        AnimalEvent_v1 event = newInstanceOf( className, AnimalEvent_v1.class);
        event.readObject( file);
        
        m_animalEventData[z] = event;
      } catch( Throwable  exc)
      {
        throw new RanchManagerSystemException( 1009, "Could not load class: " + className);
        
      }
      
    }
    
    numItems = file.readInt();
    m_animalIDRecordData = new AnimalIDRecord_v2[numItems];
    for (int z=0; z<numItems; z++)
    {
      AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
      record.readObject( file);
      
      m_animalIDRecordData[z] = record;
    }
    m_isTwin = file.readBoolean();
    
    m_markings = file.readUTF();
    m_isTriplet = file.readBoolean();
    m_isQuadruplet = file.readBoolean();
    m_isStocker = file.readBoolean();
    m_surrogateDamId = file.readLong();
    m_breederId = file.readLong();
    
    // Inner object externalizable version...
    numItems = file.readInt();
    m_feedEvents = new FeedApplicationEvent_v1[numItems];
    for (int z=0; z<numItems; z++)
    {
      FeedApplicationEvent_v1 event = new FeedApplicationEvent_v1();
      event.readObject( file);
      
      m_feedEvents[z] = event;
    }
    m_microchip = file.readUTF();
    m_group = file.readUTF();
    int lactations= file.readInt();
    m_lactationRecords= new LactationRecord_v1[lactations];
    for (int z=0; z<m_lactationRecords.length; z++)
    {
      m_lactationRecords[z] = new LactationRecord_v1();
      m_lactationRecords[z].readObject( file);
    }
    
    // A record that has just been read matches its stored form, so it is marked as not needing a
    // write.
    m_isDirty = false;
  }

  /**
   * Loads the named class without initializing it, checks that it is a
   * subtype of the expected base type and only then creates an instance.
   */
  private static <T> T newInstanceOf( String className, Class<T> baseType) throws Exception
  {
    // Passing false for initialize means static initializers do not run before the subtype check;
    // newInstance still needs an accessible no-argument constructor, and any failure is left to
    // the caller to wrap.
    Class<?> type = Class.forName( className, false, GoatAnimal_v19.class.getClassLoader());
    return baseType.cast( type.asSubclass( baseType).newInstance());
  }

  
  @Override
  public void writeObject( DataStream file) throws IOException
  {
    // The runtime class name of the purebred data is written first so that readObject can recreate
    // the same type before reading anything else.
    file.writeUTF( m_pureBreadData.getClass().getName());
    
    file.writeLong( m_uniqueId);
    file.writeBoolean( m_markAnimal);
    file.writeUTF( m_displayName);
    file.writeUTF( m_brisketTag);
    file.writeUTF( m_tattoo);
    file.writeUTF( m_plasticEarTag);
    file.writeUTF( m_metalEarTag);

    file.writeUTF( m_name);
    file.writeLong( m_breed);
    m_birthDate.writeObject( file);
    file.writeUTF( m_birthWeight);
    file.writeInt( m_status);

    file.writeInt( m_notes.length);
    for (int z=0; z<m_notes.length; z++)
    {
      m_notes[z].writeObject( file);
    }

    file.writeInt( m_gender);
    file.writeUTF( m_birthEase);
    file.writeInt( m_horns);

    file.writeInt( m_gestationData.length);
    for (int z=0; z<m_gestationData.length; z++)
    {
      m_gestationData[z].writeObject( file);
    }

    file.writeLong( m_damId);
    file.writeLong( m_sireId);

    file.writeInt( m_imageFiles.length);
    for (int z=0; z<m_imageFiles.length; z++)
    {
      file.writeUTF( m_imageFiles[z]);
    }
    file.writeInt( m_imageIndex);

    
    file.writeBoolean( m_pureBread);
    // The purebred data's own version is written just before its payload, so readObject can
    // compare it with the version of the class it loads.
    file.writeLong( m_pureBreadData.getVersion());
    m_pureBreadData.writeObject( file);
    
    file.writeUTF( m_description);
    file.writeBoolean( m_raised);
    
    m_weaningDate.writeObject( file);
    m_yearlingDate.writeObject( file);
    
    file.writeUTF( m_weaningWeight);
    file.writeUTF( m_yearlingWeight);

    file.writeBoolean( m_markForSale);

    file.writeUTF( m_color);
    
    file.writeInt( m_animalEventData.length);
    for (int z=0; z<m_animalEventData.length; z++)
    {
      // Only the event's class name is written here; readObject appends a "_v1" or "_v2" suffix to
      // this name before loading it.
      file.writeUTF( m_animalEventData[z].getEventClassName());
      m_animalEventData[z].writeObject( file);
    }
    
    file.writeInt( m_animalIDRecordData.length);
    for (int z=0; z<m_animalIDRecordData.length; z++)
    {
      m_animalIDRecordData[z].writeObject( file);
    }
    file.writeBoolean( m_isTwin);
    
    file.writeUTF( m_markings);
    file.writeBoolean( m_isTriplet);
    file.writeBoolean( m_isQuadruplet); 
    
    file.writeBoolean( m_isStocker);
    
    file.writeLong( m_surrogateDamId);
    file.writeLong( m_breederId);

    file.writeInt( m_feedEvents.length);
    for (int z=0; z<m_feedEvents.length; z++)
    {
      m_feedEvents[z].writeObject( file);
    }
    
    file.writeUTF( m_microchip);
    file.writeUTF( m_group);

    
    // Lactation records are the final block, and their count must come before their data, as
    // readObject expects.
    file.writeInt( m_lactationRecords.length);
    for (int z=0; z<m_lactationRecords.length; z++)
    {
      m_lactationRecords[z].writeObject( file);
    }

    // The record is marked clean after a full write; an exception partway through leaves m_isDirty
    // as it was.
    m_isDirty = false;
    
  }
  
  /** 
   * {@inheritDoc}
   */
  @Override
  public void convertFromPrevious( ParentEntity previousVersion)
  {
    // The cast throws ClassCastException if the caller passes anything other than a
    // GoatAnimal_v18.
    GoatAnimal_v18 v18 = (GoatAnimal_v18)previousVersion;
    
    m_uniqueId = v18.m_uniqueId;
    m_markAnimal = v18.m_markAnimal;
    m_displayName = v18.m_displayName;
    m_brisketTag = v18.m_brisketTag;
    m_tattoo = v18.m_tattoo;
    m_plasticEarTag = v18.m_plasticEarTag;
    m_metalEarTag = v18.m_metalEarTag;
    
    m_name = v18.m_name;
    m_breed = v18.m_breed;
    // Date and other object fields are shared with the v18 instance, not copied, so changes to
    // those Date objects through either record affect both.
    m_birthDate = v18.m_birthDate;
    m_birthWeight = v18.m_birthWeight;
    m_status = v18.m_status;
    // The arrays are rebuilt at the same length, but each element is the same object the v18
    // record holds.
    m_notes = new JournalEntry_v1[v18.m_notes.length];
    for (int z=0; z<v18.m_notes.length; z++)
    {
      m_notes[z] = v18.m_notes[z];
    }
    
    m_gender = v18.m_gender;
    m_birthEase = v18.m_birthEase;
    m_horns = v18.m_horns;

    m_damId = v18.m_damId;
    m_sireId = v18.m_sireId;
    
    // purebred data
    m_pureBread = v18.m_pureBread;

    // Purebred data still in the v1 default form is converted into the current
    // DefaultPurebredData; every other kind is duplicated through clonePurebredData.
    if (v18.m_pureBreadData instanceof DefaultPurebredData_v1)
    {
      m_pureBreadData = new DefaultPurebredData();
      m_pureBreadData.convertFromPrevious( v18.m_pureBreadData);
    } else
      m_pureBreadData = v18.m_pureBreadData.clonePurebredData();
    
    m_markForSale = v18.m_markForSale;
    m_description = v18.m_description;
    m_raised = v18.m_raised;
    
    
    m_weaningDate = v18.m_weaningDate;
    m_yearlingDate = v18.m_yearlingDate;
    
    m_weaningWeight = v18.m_weaningWeight;
    m_yearlingWeight = v18.m_yearlingWeight;
    
    m_gestationData = new GestationData_v1[0];
    m_gestationData = new GestationData_v1[v18.m_gestationData.length];
    for (int z=0; z<m_gestationData.length; z++)
    {
      m_gestationData[z] = v18.m_gestationData[z];
    }
    
    m_color = v18.m_color;
    
    m_animalEventData = new AnimalEvent_v1[v18.m_animalEventData.length];
    // Null events are shifted out while copying; for example v18 events [A, null, B] give [A, B,
    // null] with a null count of 1.
    int nullEventCount = 0;
    for (int z=0; z<v18.m_animalEventData.length; z++)
    {
      if (v18.m_animalEventData[z] == null)
      {
        nullEventCount++;
      } else
        m_animalEventData[z-nullEventCount] = v18.m_animalEventData[z];
    }
    // When nulls were found, the array is cut to its non-null prefix, turning [A, B, null] into
    // [A, B].
    if (nullEventCount > 0)
    {
      AnimalEvent_v1[] oldEventData = m_animalEventData;
      m_animalEventData = new AnimalEvent_v1[m_animalEventData.length-nullEventCount];
      for (int z=0; z<m_animalEventData.length; z++)
      {
        m_animalEventData[z] = oldEventData[z];
      }
    }
    m_animalIDRecordData = new AnimalIDRecord_v2[v18.m_animalIDRecordData.length];
    for (int z=0; z<v18.m_animalIDRecordData.length; z++)
    {
      m_animalIDRecordData[z] = v18.m_animalIDRecordData[z];
    }
    m_isTwin = v18.m_isTwin;
    m_markings = v18.m_markings;
    m_isTriplet = v18.m_isTriplet;
    m_isQuadruplet = v18.m_isQuadruplet;
    m_isStocker = v18.m_isStocker;
    m_surrogateDamId = v18.m_surrogateDamId;
    m_breederId = v18.m_breederId;

    m_feedEvents = new FeedApplicationEvent_v1[v18.m_feedEvents.length];
    for (int z=0; z<v18.m_feedEvents.length; z++)
    {
      m_feedEvents[z] = v18.m_feedEvents[z];
    }
    
    m_imageFiles = new String[v18.m_imageFiles.length];
    for (int z=0; z<v18.m_imageFiles.length; z++)
    {
      m_imageFiles[z] = v18.m_imageFiles[z];
    }
    m_imageIndex = v18.m_imageIndex;
    m_microchip = v18.m_microchip;
    // Group and lactation records are not taken from v18; they start as an empty string and an
    // empty array.
    m_group = "";
    m_lactationRecords = new LactationRecord_v1[0];
    
    // A converted record has not been saved in this form yet, so it is flagged dirty.
    m_isDirty = true;
    
    // A new GoatAnimalTypeManager is attached on each conversion.
    m_entityTypeManager = new GoatAnimalTypeManager();
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public GenericPedigreePanel createGenericPedigreePanel()
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public String getAttributeText( int columnID, int year)
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public Date getBirthDate()
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public String getDamId()
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public int getDaysToAdult()
  {
    return 0;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public int getGender()
  {
    return 0;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public AnimalType getGenericDam()
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public AnimalType getGenericSire()
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public AnimalType[] getOffspringForYear( int year)
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public InbreedResultNode getRootInbredResultNode( AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes)
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public String getSireId()
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public boolean isManagedOn( Date date)
  {
    return false;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void addCalendarEventsForMonth( TransientEventHolder holder, int year, int month)
  {
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void clearChangeHistory()
  {
    // do nothing - change history stuff deprecated for this entity object
    return;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void decrementReferencedEntities()
  {
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public Object getAttributeValue( int columnID, int currentYear)
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public int getChangeCount( long synchStamp, String deviceId)
  {
    // do nothing - change history stuff deprecated for this entity object
    return 0;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public EntityTypeManager getEntityTypeManager()
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public long getTimeStamp()
  {
    return 0;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public String getUniqueDisplayName()
  {
    return null;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void incrementReferencedEntities()
  {
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public boolean isDirty()
  {
    return false;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void pushDisplayNameChangeRecord()
  {
    // do nothing - change history stuff deprecated for this entity object
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public boolean removeReferences( String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
  {
    return false;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public boolean processChangesXML( RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
  {
    return false;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void readXML( RMXMLFile file) throws IOException
  {
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void readXML( String data)
  {
    // do nothing anymore
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void setEntityTypeManager( EntityTypeManager entityTypeManager)
  {
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public boolean writeChangesXML( RMXMLFile file, long synchStamp, String targetDevice) throws IOException
  {
    // do nothing now
    return false;
  }

  public void writeLocationsXML( RMXMLFile file) throws IOException
  {
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public void writeXML( RMXMLFile file) throws IOException
  {
  }

  @Override
  public void validateEntityInternal() throws EntityValidationException
  {
    
  }

  @Override
  public Entity cloneEntity()
  {
    return null;
  }

  @Override
  public String getDisplayName()
  {
    return null;
  }

  @Override
  public String getUniqueId()
  {
    return null;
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
}
