/*
 * Holds one beef animal record, reads and writes it over a DataStream in a fixed field order, and
 * builds it from a BeefAnimal_v12 record. readObject consumes fields in exactly the order
 * writeObject emits them, so any field added to one must be added at the same position in the
 * other. Purebred data and animal events are stored with a class name and rebuilt by reflection
 * through newInstanceOf; purebred data also stores a version and may be swapped for another class
 * and passed through convertFromPrevious before its payload is read. The AnimalType and entity
 * methods here return fixed values (null, false, 0) or do nothing. Reading and writing clear the
 * dirty flag, while conversion sets it.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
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

public class BeefAnimal_v13 implements AnimalType 
{
  public static final int MAX_AGE = 25;
   
  private long m_timeStamp = 0L;   
  /**
   * Records the creation moment in milliseconds since the epoch, taken from the current system
   * time.
   */
  public BeefAnimal_v13()
  {
    java.util.Date today = new java.util.Date();
    m_timeStamp = today.getTime();
  }

  public String getUniqueDisplayName() { return null; }
  public boolean isDirty() { return false; }
  public String getDisplayName() { return null; }

  public boolean removeReferences(String categoryId, String entityId, String replacementId)
    throws EntityValidationException { return false; }
  
  public void pushDisplayNameChangeRecord() { }  
 
  public boolean processChangesXML(RMXMLFile file, String entityID, String sourceDevice) 
    throws IOException { return false; }   
  
  public boolean writeChangesXML(RMXMLFile file, long since, String excludeEntityID)
    throws IOException { return false; }
  
  public void clearChangeHistory() {}
  
  public int getChangeCount(long since, String excludeEntityID) { return 0; }   
  
  public void writeLocationsXML(RMXMLFile file)
    throws IOException { }

  public void setUniqueId(String id){}
  public String getUniqueId(){ return null; }
  public String getDamId(){ return null; }
  public String getSireId(){ return null; }  
  public void appendImageNames(Vector<String> images){}
  public void appendMissingImageNames(Vector<String> images){}  

  public void readXML(RMXMLFile file)throws IOException{ }
  public void readXML(String internalLoader) {}
  public void writeXML(RMXMLFile file)throws IOException { }

  /**
   * Reads fields in the order writeObject wrote them; a count read first sizes each array, so a
   * negative count makes the array allocation throw.
   */
  public void readObject(DataStream file) throws IOException
  {
    file.getFilePointer();
    // The first string is the purebred data class name, matching what writeObject writes first.
    String className = file.readUTF();   
    // Rewrites every occurrence of ranchHand to ranchManager so the stored name resolves against
    // this program's packages.
    className = className.replaceAll("ranchHand", "ranchManager");    
    m_uniqueId = file.readLong();
    m_markAnimal = file.readBoolean();
    m_displayName = file.readUTF();
    // Leading and trailing blanks in the stored display name are dropped on load.
    m_displayName = m_displayName.trim(); 
    m_brisketTag = file.readUTF();  
    m_tattoo = file.readUTF();
    m_plasticEarTag = file.readUTF();
    m_metalEarTag = file.readUTF();
    m_name = file.readUTF();
    m_breed = file.readLong();
    // Each date is read into a fresh Date instance rather than into the default one.
    m_birthDate = new Date();
    m_birthDate.readObject(file);
    m_birthWeight = file.readUTF();
    m_status = file.readInt();
    int noteCount = file.readInt();   
    m_notes = new JournalEntry_v1[noteCount];
    for(int i = 0; i < noteCount; i++){
      m_notes[i] = new JournalEntry_v1();
      m_notes[i].readObject(file);
    }
    m_gender = file.readInt();
    m_birthEase = file.readUTF();
    m_horns = file.readInt();
    int gestationCount = file.readInt();
    m_gestationData = new GestationData_v1[gestationCount];
    for(int i = 0; i < gestationCount; i++)
    {
      m_gestationData[i] = new GestationData_v1();
      m_gestationData[i].readObject(file);
    }
    m_damId = file.readLong();
    m_sireId = file.readLong();
    m_imageFile = file.readUTF();
    m_pureBread = file.readBoolean();
    // Any failure to find or construct the named class, including a class that is not a
    // PurebredData, is reported as error 1002.
    try {
      m_pureBreadData = newInstanceOf(className, PurebredData.class);
    }catch(Throwable exc){
      throw new RanchManagerSystemException(
        1002, "Could not load class: " + className);
    } 
    // This version sits after the purebred flag, at the same spot where writeObject writes
    // getVersion().
    long pbVersion = file.readLong();
    long classVersion = m_pureBreadData.getVersion();
    // Stored purebred data may belong to a different class version than the current one
    try{
      // If the stored data is newer than the loaded class, a class named with "_v" plus the stored
      // version is loaded; its payload is read below.
      if(classVersion < pbVersion)
      {
        // For example, with class version 2 and stored version 3, the stored class name plus "_v3"
        // is loaded.
        String currentVersionName = className + "_v" + pbVersion;
        m_pureBreadData = newInstanceOf(currentVersionName, PurebredData.class);
      }
      // Each pass builds another instance by name, calls its convertFromPrevious with the current
      // instance, and replaces the current instance with it; when target equals the stored
      // version, the bare stored class name is used.
      while(m_pureBreadData.getVersion() > pbVersion)
      {
        long targetVersion = m_pureBreadData.getVersion() + 1;
        String newBDClass = className + "_v" + pbVersion;
        if(targetVersion == pbVersion) newBDClass = className;
        PurebredData newBreedData = newInstanceOf(newBDClass, PurebredData.class);
        newBreedData.convertFromPrevious(m_pureBreadData);
        m_pureBreadData = newBreedData;
      }
    }catch(Throwable exc){
      // The root cause is logged before being replaced by a system exception that reports only the
      // stored version.
      LogService.error(this, exc, "Error converting purebred data (root cause)...");
      throw new RanchManagerSystemException(
        1002, "Error converting purebred versions. Problem version = " + pbVersion);
    }   
    // The payload is read only after the instance class is settled, so the bytes are parsed by the
    // chosen class.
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
    int eventCount = file.readInt();
    m_animalEventData = new AnimalEvent_v1[eventCount];
    for(int i = 0; i < eventCount; i++){
      // Each event is preceded by its own class name, and the same ranchHand rename is applied to
      // it.
      className = file.readUTF();
      className = className.replaceAll("ranchHand", "ranchManager");        
      try{
        // A name containing PurchaseAnimalEvent or SellAnimalEvent after its first character gets
        // "_v2"; every other name gets "_v1". For example, a name ending in SellAnimalEvent loads
        // SellAnimalEvent_v2.
        if(className.indexOf("PurchaseAnimalEvent") > 0) className += "_v2";
        else if(className.indexOf("SellAnimalEvent") > 0) className += "_v2";
        else className += "_v1";
        AnimalEvent_v1 event = newInstanceOf(className, AnimalEvent_v1.class);
        event.readObject(file);
        m_animalEventData[i] = event;
      }catch(Throwable exc){
        // A failure while loading or reading any single event aborts the whole read with error
        // 1009.
        throw new RanchManagerSystemException(
          1009, "Could not load class: " + className);        
      }
    }
    int animalIdCount = file.readInt();
    m_animalIDRecordData = new AnimalIDRecord_v2[animalIdCount];
    for(int i = 0; i < animalIdCount; i++){
      AnimalIDRecord_v2 idRec = new AnimalIDRecord_v2();
      idRec.readObject(file);
      m_animalIDRecordData[i] = idRec;
    }
    m_isTwin = file.readBoolean();
    m_isStocker = file.readBoolean();
    // A freshly loaded record matches its stored form, so it starts clean.
    m_isDirty = false;  
  } 

  /**
   * Resolves the class through this class's loader without running its static initializers, then
   * requires it to be a subtype of type and calls its no-argument constructor; failures propagate
   * to the caller's catch blocks.
   */
  private static <T> T newInstanceOf(String className, Class<T> type) throws Exception
  {
    Class<?> cls = Class.forName(className, false, BeefAnimal_v13.class.getClassLoader());
    return cls.asSubclass(type).newInstance();
  }

  /**
   * Emits fields in the order readObject expects; array lengths are written before their elements
   * so the reader can size each array.
   */
  public void writeObject(DataStream file) throws IOException
  {
    // The runtime class name of the purebred data is written first, so readObject can construct
    // the same class.
    file.writeUTF(m_pureBreadData.getClass().getName());   
    file.writeLong(m_uniqueId);
    file.writeBoolean(m_markAnimal);
    file.writeUTF(m_displayName);
    file.writeUTF(m_brisketTag);
    file.writeUTF(m_tattoo);
    file.writeUTF(m_plasticEarTag);
    file.writeUTF(m_metalEarTag);
    file.writeUTF(m_name);
    file.writeLong(m_breed);
    m_birthDate.writeObject(file);
    file.writeUTF(m_birthWeight);
    file.writeInt(m_status);
    file.writeInt(m_notes.length);
    for(int i = 0; i < m_notes.length; i++) m_notes[i].writeObject(file);
    file.writeInt(m_gender);
    file.writeUTF(m_birthEase);
    file.writeInt(m_horns);
    file.writeInt(m_gestationData.length);
    for(int i = 0; i < m_gestationData.length; i++) m_gestationData[i].writeObject(file);
    file.writeLong(m_damId);
    file.writeLong(m_sireId);
    file.writeUTF(m_imageFile);
    file.writeBoolean(m_pureBread);
    // The purebred version is written ahead of the purebred payload; readObject compares it with
    // the loaded class's version.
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
    for(int i = 0; i < m_animalEventData.length; i++){
      // readObject appends a version suffix to this name before loading the event class.
      file.writeUTF(m_animalEventData[i].getEventClassName());
      m_animalEventData[i].writeObject(file);
    }
    file.writeInt(m_animalIDRecordData.length);
    for(int i = 0; i < m_animalIDRecordData.length; i++){
      m_animalIDRecordData[i].writeObject(file);
    }
    file.writeBoolean(m_isTwin);
    file.writeBoolean(m_isStocker);
    // After a write the record matches its stored form, so it is marked clean.
    m_isDirty = false;    
  } 

  /**
   * Copies a BeefAnimal_v12 record field by field; any other ParentEntity type makes the cast
   * throw ClassCastException.
   */
  public void convertFromPrevious(ParentEntity prev)
  {
    BeefAnimal_v12 p = (BeefAnimal_v12)prev;
    m_uniqueId = p.m_uniqueId;
    m_markAnimal = p.m_markAnimal;
    m_displayName = p.m_displayName;
    m_brisketTag = p.m_brisketTag;    
    m_tattoo = p.m_tattoo;
    m_plasticEarTag = p.m_plasticEarTag;
    m_metalEarTag = p.m_metalEarTag;
    m_name = p.m_name;
    m_breed = p.m_breed;
    // Dates are cloned, so changes to the new record's dates do not reach the old record.
    m_birthDate = p.m_birthDate.cloneDate();
    m_birthWeight = p.m_birthWeight;
    m_status = p.m_status;
    // Arrays are new but share their element objects with the old record.
    m_notes = new JournalEntry_v1[p.m_notes.length];
    for(int i = 0, n = p.m_notes.length; i < n; i++) m_notes[i] = p.m_notes[i];
    m_gender = p.m_gender;
    m_birthEase = p.m_birthEase;
    m_horns = p.m_horns;
    m_damId = p.m_damId;
    m_sireId = p.m_sireId;
    m_imageFile = p.m_imageFile;
    m_pureBread = p.m_pureBread;
    // Purebred data of type DefaultPurebredData_v1 is upgraded into a new DefaultPurebredData; any
    // other purebred object is kept as the same instance.
    if(p.m_pureBreadData instanceof DefaultPurebredData_v1){
      m_pureBreadData = new DefaultPurebredData();
      m_pureBreadData.convertFromPrevious(p.m_pureBreadData);
    }else m_pureBreadData = p.m_pureBreadData;
    m_raised = p.m_raised;
    m_markForSale = p.m_markForSale;
    m_description = p.m_description;
    m_weaningDate = p.m_weaningDate.cloneDate();
    m_yearlingDate = p.m_yearlingDate.cloneDate();
    m_weaningWeight = p.m_weaningWeight;
    m_yearlingWeight = p.m_yearlingWeight;
    m_gestationData = new GestationData_v1[0];
    m_gestationData = new GestationData_v1[p.m_gestationData.length];
    for(int i = 0, n = p.m_gestationData.length; i < n; i++) m_gestationData[i] = p.m_gestationData[i];
    m_color = p.m_color;
    m_animalEventData = new AnimalEvent_v1[p.m_animalEventData.length];
    for(int i = 0; i < p.m_animalEventData.length; i++){
      m_animalEventData[i] = p.m_animalEventData[i];
    }
    m_animalIDRecordData = new AnimalIDRecord_v2[p.m_animalIDRecordData.length];
    for(int i = 0; i < p.m_animalIDRecordData.length; i++){
      m_animalIDRecordData[i] = p.m_animalIDRecordData[i];
    }
    m_isTwin = p.m_isTwin;
    // The stocker flag is not copied from the old record and always starts false here.
    m_isStocker = false;
    // A converted record differs from any stored form, so it is marked dirty.
    m_isDirty = true; 
    m_entityTypeManager = new BeefAnimalTypeManager();
  }

  public void incrementCount() { }
  public void decrementCount() { }
  public int getCount() { return 0; }  
  public void decrementReferencedEntities() { }
  public void incrementReferencedEntities() { }
  public void validateEntityInternal() throws EntityValidationException { }

  @Override
  public String getAttributeText(int attributeId, int yearOffset) {
    return null;
  }

  @Override
  public Object getAttributeValue(int colIndex, int currentYear) {
    return null;
  }

  @Override
  public int getGender() {
    return 0;
  }

  @Override
  public GenericPedigreePanel createGenericPedigreePanel() {
    return null;
  }

  @Override
  public InbreedResultNode getRootInbredResultNode(AnimalType[] targetDams, AnimalType[] targetSires, boolean scsd) {
    return null;
  }

  @Override
  public AnimalType getGenericDam() {
    return null;
  }

  @Override
  public AnimalType getGenericSire() {
    return null;
  }

  @Override
  public boolean isManagedOn(Date date) {
    return false;
  }

  @Override
  public void addCalendarEventsForMonth(TransientEventHolder dayListHolder, int year, int month) {
  }

  @Override
  public AnimalType[] getOffspringForYear(int theYear) {
    return null;
  }

  @Override
  public int getDaysToAdult() {
    return 0;
  }

  @Override
  public Date getBirthDate() {
    return null;
  }

  @Override
  public Entity cloneEntity() {
    return null;
  }

  @Override
  public long getTimeStamp() {
    return 0;
  }

  @Override
  public EntityTypeManager getEntityTypeManager() {
    return null;
  }

  @Override
  public void setEntityTypeManager(EntityTypeManager theManager) {
    
  }  
   
  /**
   * These fields are package-visible, like the BeefAnimal_v12 fields that convertFromPrevious
   * reads directly.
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
  /**
   * New records start with the LIVE status.
   */
  int m_status = BeefAnimalStatus.LIVE; 
  JournalEntry_v1 m_notes[] = new JournalEntry_v1[0];
  int m_gender = 1;
  String m_birthEase = "";
  int m_horns = 0;
  GestationData_v1 m_gestationData[] = new GestationData_v1[0];
  long m_ownerId = -1L;
  long m_damId = -1L;
  long m_sireId = -1L;
  boolean m_pureBread = false;
  /**
   * readObject replaces this default with an instance built from the stored class name.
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
  String m_color = "";
  AnimalEvent_v1 m_animalEventData[] = new AnimalEvent_v1[0];
  AnimalIDRecord_v2 m_animalIDRecordData[] = new AnimalIDRecord_v2[0];
  boolean m_isTwin = false;
  boolean m_isStocker = false; 
  /**
   * Starts true for a newly built record; readObject and writeObject set it false, and
   * convertFromPrevious sets it true.
   */
  private boolean m_isDirty = true;
  private BeefAnimalTypeManager m_entityTypeManager = null;
  private long m_tempOwner = -1L;
  public boolean LOAD_FAILED = false;  
}
