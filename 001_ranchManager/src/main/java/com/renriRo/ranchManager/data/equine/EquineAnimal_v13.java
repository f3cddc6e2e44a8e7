/*
 * Holds one equine animal record in its version-13 layout and moves it to and from a binary
 * DataStream. readObject and writeObject go through the same fields in the same order, so the two
 * must always change together. The purebred data is stored first by class name, and readObject
 * loads it by reflection. The event records are loaded the same way, with a version suffix added
 * to each name. convertFromPrevious builds this layout from an EquineAnimal_v12. The other
 * interface methods return fixed values (null, zero or false) or do nothing.
 */
package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.equine.purebred.PurebredData;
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
 * Field state is package-private, so convertFromPrevious in the next version can copy fields
 * straight from an instance of this class, as this class does from EquineAnimal_v12.
 */
public class EquineAnimal_v13 implements AnimalType{

  public static final int MAX_AGE=35;  //Our max age for an animal
  
  //ColumnsIDs
  public static final int CID_DISPLAY_NAME = 0;
  /**
   * Column IDs for getAttributeText and getAttributeValue run from 0 to 30 and then from 33 to 40;
   * 31 and 32 are not assigned.
   */
  public static final int CID_NAME = 1;
  public static final int CID_HEIGHT = 2;
  public static final int CID_METAL_TAG = 3;
  public static final int CID_OTHER_ID =4;
  public static final int CID_TATTOO = 5;
  public static final int CID_REGISTRATION_NUMBER = 6;
  public static final int CID_TRACKING_NUMBER = 7;
  public static final int CID_COUNTRY = 8;
  public static final int CID_GENDER = 9;
  public static final int CID_SIRE = 10;
  public static final int CID_DAM = 11;
  public static final int CID_SURROGATE_DAM = 12;
  public static final int CID_BREED = 13;
  public static final int CID_MARKINGS = 14;
  public static final int CID_BIRTH_DATE = 15;
  public static final int CID_BIRTH_WEIGHT =16;
  public static final int CID_BIRTH_EASE=17;
  public static final int CID_COLOR=18;
  public static final int CID_NOTES = 19;
  public static final int CID_FIRST_WEIGHT_DATE=20;
  public static final int CID_FIRST_WEIGHT=21;
  public static final int CID_SECOND_WEIGHT_DATE=22;
  public static final int CID_SECOND_WEIGHT=23;
  public static final int CID_FIRST_ADJ_WEIGHT=24;
  public static final int CID_FIRST_ADG=25;
  public static final int CID_SECOND_ADJ_WEIGHT=26;
  public static final int CID_SECOND_ADG=27;
  public static final int CID_OWNER = 28;
  public static final int CID_LETTER_YEAR= 29;
  public static final int CID_CURRENT_LOCATION = 30;
  public static final int CID_DUE_DATE = 33;
  public static final int CID_START_DUE_DATE = 34;
  public static final int CID_END_DUE_DATE = 35;
  public static final int CID_SIRE_EXPOSURE = 36;
  public static final int CID_DAMS_AGE = 37;
  public static final int CID_AGE = 38;
  public static final int CID_BREEDER = 39;
  public static final int CID_FRAME_SCORE=40;
  
  public void writeLocationsXML(RMXMLFile writer)
    throws IOException{
      
  }

  /**
   * Sets the creation time in milliseconds since the epoch; the unique id keeps its field default
   * of -1.
   */
  public EquineAnimal_v13(){
    java.util.Date now = new java.util.Date();
    m_timeStamp = now.getTime();
  }

  public void setUniqueId(String id){
  }
  
  /**
   * Same as the no-argument constructor, but the caller supplies the unique id.
   */
  public EquineAnimal_v13(long uniqueId){
    m_uniqueId = uniqueId;
    java.util.Date now = new java.util.Date();
    m_timeStamp = now.getTime();
  }
   
  public void appendImageNames(Vector<String> fileNames){
  }
   
  public void appendMissingImageNames(Vector<String> fileNames){
  }
  
  /**
   * The field order here must match writeObject exactly. The first UTF string is the class name of
   * the purebred data object, because writeObject writes that name before anything else.
   */
  public void readObject(DataStream file) 
    throws IOException{
      
      //map the old ranchHand package names onto the ranchManager namespace
      String className = file.readUTF();
      className = className.replaceAll("ranchHand", "ranchManager");
      m_uniqueId = file.readLong();
      m_markAnimal = file.readBoolean();
      m_displayName = file.readUTF();
      
      // The name is stored trimmed, so leading and trailing blanks in the stream are dropped, and
      // the next writeObject saves the trimmed form.
      m_displayName = m_displayName.trim();
      
      m_brisketTag = file.readUTF();
      m_tattoo = file.readUTF();
      m_markings = file.readUTF();
      m_metalEarTag = file.readUTF();
      m_name = file.readUTF();
      m_breed = file.readLong();
      // Each Date is created empty and then filled from the stream at the current position.
      m_birthDate = new Date();
      m_birthDate.readObject(file);
      m_birthWeight = file.readUTF();
      m_status = file.readInt();
      // The count read just before the elements sizes the array. A count of zero gives an empty
      // array, and a negative count makes the array allocation throw.
      int length = file.readInt();
      m_notes = new JournalEntry_v1[length];
      for(int index=0; index < length; index++){
        m_notes[index] = new JournalEntry_v1();
        m_notes[index].readObject(file);
      }
      m_gender = file.readInt();
      m_birthEase = file.readUTF();
      m_height = file.readUTF();
      length = file.readInt();
      m_gestationData = new GestationData_v1[length];
      for(int index=0; index < length; index++){
        m_gestationData[index] = new GestationData_v1();
        m_gestationData[index].readObject(file);
      }
      
      m_damId = file.readLong();
      m_sireId = file.readLong();
      
      m_imageFile = file.readUTF();
      // The purebred flag is only read here; the purebred version and data that follow are always
      // in the stream, whatever the flag's value.
      m_pureBread = file.readBoolean();
      
        try{
          // The class needs a public no-argument constructor. Any failure while loading, creating
          // or casting becomes a RanchManagerSystemException with code 1002, and the original
          // cause is not attached.
          m_pureBreadData = (PurebredData)Class.forName(className).newInstance();
        }catch(Throwable e){
          throw new RanchManagerSystemException(1002,
              "Could not load class: " + className);
        }
        
        // The stored version is compared with the version reported by the freshly created class.
        long version = file.readLong();
        long currentVersion = m_pureBreadData.getVersion(); 
        try{
          // A stream newer than the loaded class is read through the class named with a "_v" plus
          // the stored version as suffix.
          if(currentVersion < version){
            // For example, with a stored version of 2 and a loaded class reporting 1, the name
            // becomes className + "_v2".
            String subversionClassname =  className + "_v" + version;               
            m_pureBreadData = (PurebredData)Class.forName(subversionClassname).newInstance();
          }
          //handle possible version upgrade
          while(m_pureBreadData.getVersion() > version){
            long nextVersion = m_pureBreadData.getVersion() + 1;
            String nextClassName = className + "_v" + version;
            if(nextVersion == version)
              nextClassName = className;
              
            PurebredData nextData = (PurebredData)Class.forName(nextClassName).newInstance();
            nextData.convertFromPrevious(m_pureBreadData);
            m_pureBreadData = nextData;
          }
        }catch(Throwable exc){
          // The cause is logged here, because the exception thrown next carries only the stored
          // version number.
          LogService.error(this,exc,"Error converting purebred data (root cause)...");
          throw new RanchManagerSystemException(1002,
            "Error converting purebred versions. Problem version = " + version);
        }
        
        // The purebred payload is read only after the class has been chosen, so that object must
        // understand the layout of the stored version.
        m_pureBreadData.readObject(file);

      m_description = file.readUTF();
      m_raised = file.readBoolean();
      m_weaningDate = new Date();
      m_weaningDate.readObject(file);
      m_yearlingDate = new Date();
      m_yearlingDate.readObject(file);
      m_weaningWeight = file.readUTF();
      m_yearlingWeight = file.readUTF();
      m_markForSale = file.readBoolean();
      m_color = file.readUTF();
      length = file.readInt();
      m_animalEventData = new AnimalEvent_v1[length];
      for(int index=0; index < length; index++){
        // Each event in the stream begins with its class name, as written by getEventClassName in
        // writeObject.
        className = file.readUTF();
        className = className.replaceAll("ranchHand", "ranchManager");
        try{
          // A name containing PurchaseAnimalEvent or SellAnimalEvent after position 0 gets "_v2";
          // every other name gets "_v1". For example, "...PurchaseAnimalEvent" loads
          // "...PurchaseAnimalEvent_v2".
          if(className.indexOf("PurchaseAnimalEvent") > 0)
            className += "_v2";
          else if(className.indexOf("SellAnimalEvent") > 0)
            className += "_v2";
          else
            className += "_v1";
            
          // Every loaded event class must be AnimalEvent_v1 or a subclass of it. A missing class,
          // a failed creation or a failed cast ends the whole read with code 1009.
          AnimalEvent_v1 event =  (AnimalEvent_v1)Class.forName(className).newInstance();
          event.readObject(file);
          m_animalEventData[index] = event;
        }catch(Throwable e){
           throw new RanchManagerSystemException(1009,
           "Could not load class: " + className);
        }
      }

      int count = file.readInt();
      m_animalIDRecordData = new AnimalIDRecord_v2[count];
      for(int index=0; index < count; index++){
        AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
        record.readObject(file);
        m_animalIDRecordData[index] = record;
      }
      
      m_isTwin = file.readBoolean();
      // Worksheet events are keyed by the toString of their date. If two stored events have the
      // same date string, the later one replaces the earlier, and the table ends up with fewer
      // entries than the count.
      count = file.readInt();  //number of records in hashtable
      m_worksheetData = new Hashtable();
      for(int index =0; index < count; index++){
        WorksheetEvent_v1 event = new WorksheetEvent_v1();
        event.readObject(file);
        m_worksheetData.put(event.getDate().toString(), event);
      }
      
      m_breederId = file.readLong();
      m_surrogateDamId = file.readLong();
      
      // After a full read the object matches the stream it came from, so it does not need to be
      // saved.
      m_isDirty = false;  //clear the dirty bit.
  }
  

   /**
    * The field order must match readObject. Every array and date field must be non-null, because
    * lengths are read and writeObject is called on them without checks.
    */
   public void writeObject(DataStream file)
      throws IOException{
      // The class name is written first so that readObject can create the same purebred class
      // before it reads the version and data.
      file.writeUTF(m_pureBreadData.getClass().getName());
      file.writeLong(m_uniqueId);
      file.writeBoolean(m_markAnimal);
      file.writeUTF(m_displayName);
      file.writeUTF(m_brisketTag);
      file.writeUTF(m_tattoo);
      file.writeUTF(m_markings);
      file.writeUTF(m_metalEarTag);
      file.writeUTF(m_name);
      file.writeLong(m_breed);
      m_birthDate.writeObject(file);
      file.writeUTF(m_birthWeight);
      file.writeInt(m_status);
      file.writeInt(m_notes.length);
      for(int index=0; index < m_notes.length; index++)
        m_notes[index].writeObject(file);
      file.writeInt(m_gender);
      file.writeUTF(m_birthEase);
      file.writeUTF(m_height);
      file.writeInt(m_gestationData.length);
      for(int index=0; index < m_gestationData.length; index++)
        m_gestationData[index].writeObject(file);
      
      file.writeLong(m_damId);
      file.writeLong(m_sireId);
      
      file.writeUTF(m_imageFile);
      
      file.writeBoolean(m_pureBread);
        // The version and payload are written even when the purebred flag is false, and readObject
        // always expects them.
        file.writeLong(m_pureBreadData.getVersion());
        m_pureBreadData.writeObject(file);
      
      file.writeUTF(m_description);
      file.writeBoolean(m_raised);
      m_weaningDate.writeObject(file);
      m_yearlingDate.writeObject(file);
      file.writeUTF(m_weaningWeight);
      file.writeUTF(m_yearlingWeight);
      file.writeBoolean(m_markForSale);
      file.writeUTF(m_color);
      
      file.writeInt(m_animalEventData.length);
      for(int index=0; index < m_animalEventData.length; index++){
        // Each event is written as its class name followed by its data; readObject adds the
        // version suffix to that name before loading it.
        file.writeUTF(m_animalEventData[index].getEventClassName());
        m_animalEventData[index].writeObject(file);
      }
      file.writeInt(m_animalIDRecordData.length);
      for(int index=0; index < m_animalIDRecordData.length; index++)
        m_animalIDRecordData[index].writeObject(file);
      
      file.writeBoolean(m_isTwin);
      // The table size is written first, then the values in the table's enumeration order. Order
      // does not matter, because readObject keys each event again by its date.
      file.writeInt(m_worksheetData.size());
      Enumeration events = m_worksheetData.elements();
      while(events.hasMoreElements()){
        WorksheetEvent_v1 event = (WorksheetEvent_v1)events.nextElement();
        event.writeObject(file);
      }
      
      file.writeLong(m_breederId);
      file.writeLong(m_surrogateDamId);
      m_isDirty = false;  //clear the dirty bit.
  }
  
  /**
   * Copies a version-12 record into this layout; passing any other type throws ClassCastException.
   * Arrays, dates and the worksheet table are assigned by reference, so the old and new objects
   * share them.
   */
  public void convertFromPrevious(ParentEntity previous){
    EquineAnimal_v12 last = (EquineAnimal_v12)previous;
    m_uniqueId = last.m_uniqueId;
    m_markAnimal = last.m_markAnimal;
    m_displayName = last.m_displayName;
    m_brisketTag = last.m_brisketTag;
    m_tattoo = last.m_tattoo;
    m_markings = last.m_markings;
    m_metalEarTag = last.m_metalEarTag;
    m_name = last.m_name;
    m_breed = last.m_breed;
    m_birthDate = last.m_birthDate;
    m_birthWeight = last.m_birthWeight;
    m_status = last.m_status;
    m_notes = last.m_notes;
    m_gender = last.m_gender;
    m_birthEase = last.m_birthEase;
    // Height and the two breeder-tab ids are not copied from the older record; they are set to an
    // empty string and -1.
    m_height = "";
    m_damId = last.m_damId;
    m_sireId = last.m_sireId;
    m_imageFile = last.m_imageFile;
    m_pureBread = last.m_pureBread;
    // Purebred data of type DefaultPurebredData_v1 is upgraded into a new DefaultPurebredData. Any
    // other purebred object is carried over as the same instance.
    if(last.m_pureBreadData instanceof DefaultPurebredData_v1){
      m_pureBreadData = new DefaultPurebredData();
      m_pureBreadData.convertFromPrevious(last.m_pureBreadData);
    }
    else
      m_pureBreadData = last.m_pureBreadData;
    m_markForSale = last.m_markForSale;
    m_description = last.m_description;
    m_raised = last.m_raised;
    m_weaningDate = last.m_weaningDate;
    m_yearlingDate = last.m_yearlingDate;
    m_weaningWeight = last.m_weaningWeight;
    m_yearlingWeight = last.m_yearlingWeight;
    m_worksheetData = last.m_worksheetData;
    m_gestationData = last.m_gestationData;
    m_color = last.m_color;
    m_animalEventData = last.m_animalEventData;
    m_animalIDRecordData = last.m_animalIDRecordData;
    m_isTwin = last.m_isTwin;
    m_breederId = -1;
    m_surrogateDamId = -1;
    // Unlike after a read, the converted record is marked dirty, so it differs from what is
    // stored.
    m_isDirty = true;
    m_entityTypeManager = new EquineAnimalTypeManager();
  }
  
    public boolean removeReferences(String categoryId, String entityType, String referencedId)
    throws EntityValidationException{
        return false;
    }
    
    public boolean isManagedOn(Date date){
      return false;
    }
    
    public int getGender(){
      return 0;
    }
    
    public String getDamId() {
      return null;
    }
    
    public String getSireId() {
      return null;
    }
    
    public AnimalType getGenericDam(){
      return null;
    }
    
    public AnimalType getGenericSire(){
      return null;
    }
    
    public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month){
      
    }
    
    public AnimalType[] getOffspringForYear(int currentYear){
      return null;
    }
    
    /**
     * The CID_ constants are the expected columnID values, but both attribute methods return null
     * for every column.
     */
    public String getAttributeText(int columnID, int currentYear){
      return null;
    }
    public Object getAttributeValue(int columnID, int currentYear){
      return null;
    }
    
    public GenericPedigreePanel createGenericPedigreePanel(){
      return null;
    }
    
    public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, 
      AnimalType[] sires, boolean discardEmptyNodes){
      return null;
    }
    
   public long getTimeStamp(){
     return 0;
   }
    
   //for handling incoming XML data
   public void readXML(RMXMLFile reader)
     throws IOException{
       
   }
   
   //handle an incoming xml string of data.
   public void readXML(String xmlData){
     
   }
   
   public boolean processChangesXML(RMXMLFile reader, String incomingDevice, String incomingObjectId)
     throws IOException{
       return false;
   }
   
   //for writing out data as XML
   public void writeXML(RMXMLFile writer)
     throws IOException{
       
   }
   public boolean writeChangesXML(RMXMLFile writer, long synchStamp, String targetDevice)
     throws IOException{
       return false;
   }

    public void pushDisplayNameChangeRecord(){
      //do nothing
    }

    public void validateEntityInternal()
        throws EntityValidationException {
    }

    //support for synching the change log...
    public int getChangeCount(long timeStamp, String currentDeviceName){
      return 0;
    }
    
    public EntityTypeManager getEntityTypeManager(){
      return null;
    }
    
    public void setEntityTypeManager(EntityTypeManager manager){
      //do nothing for now
    }

    public Entity cloneEntity(){
      return null;  //not supported by this version
    }

    public String getUniqueId() {
        return null;
    }

    public boolean isDirty() {
        return false;
    }

    public void clearChangeHistory() {
    }

    public String getUniqueDisplayName() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public void incrementReferencedEntities() {
    }

    public void decrementReferencedEntities() {
    }

    public void decrementCount() {
    }

    public int getCount() {
        return 0;
    }

    public void incrementCount() {
    }

    public Date getBirthDate() {
        return null;
    }

    public int getDaysToAdult() {
        return 0;
    }

  
    /**
     * Stays -1 unless a constructor, readObject or convertFromPrevious sets it.
     */
    long m_uniqueId = -1;
    boolean m_markAnimal=false;
    String m_displayName = "";
    String m_brisketTag="";
    String m_tattoo="";
    String m_markings = "";
    String m_metalEarTag = "";
    String m_name = "";
    long m_breed = -1;
    Date m_birthDate = new Date();
    String m_birthWeight = "";
    int m_status = 2;
    JournalEntry_v1[] m_notes=new JournalEntry_v1[0];
    int m_gender = 1;
    String m_birthEase="";
    String m_height = "";
    GestationData_v1[] m_gestationData = new GestationData_v1[0];
    /**
     * The owner id is neither written by writeObject nor read by readObject, so it goes back to -1
     * after a round trip through a stream.
     */
    long m_ownerId = -1;
    long m_damId = -1;
    long m_sireId = -1;
    boolean m_pureBread = false;
    /**
     * The default instance gives writeObject a class name and version to write, even for a new
     * record.
     */
    PurebredData m_pureBreadData = new DefaultPurebredData();
    String m_imageFile = "";
    boolean m_markForSale = false;
    String m_description = "";
    boolean m_raised = true;
    Date m_weaningDate = new Date();
    Date m_yearlingDate = new Date();
    String m_weaningWeight = "";
    String m_yearlingWeight = "";
    String m_color="";
    
    AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
    AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
    boolean m_isTwin = false;
  
    /**
     * Maps the date string of each WorksheetEvent_v1 to that event.
     */
    Hashtable m_worksheetData = new Hashtable();
     
    //Breeder Tab
    long m_surrogateDamId = -1;
    long m_breederId = -1;
    
    /**
     * Set by both constructors; readObject and convertFromPrevious leave it unchanged.
     */
    long m_timeStamp=0;
    
    /**
     * True for new objects. readObject and writeObject clear it, and convertFromPrevious sets it
     * again.
     */
    boolean m_isDirty = true;
    EquineAnimalTypeManager m_entityTypeManager=null;
    long m_tempOwner=-1;
  
}
