package com.renriRo.ranchManager.data.sheep;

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
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData_v2;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

/**
 * This class stores all the information for a given sheep Animal
 */
public class SheepAnimal_v17 implements AnimalType {
  public static final int MAX_AGE = 25;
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
  public static final int CID_SCRAPIE_GENOTYPE = 40;
  public static final int CID_PURCHASE_DATE = 41;
  public static final int CID_PURCHASE_PRICE = 42;
  public static final int CID_SALE_DATE = 43;
  public static final int CID_SALE_PRICE = 44;

    public void writeLocationsXML(RMXMLFile xmlFile) throws IOException {
    }

  /**
   * Default constructor
   */
  public SheepAnimal_v17() {
    java.util.Date currentDate = new java.util.Date();
    m_timeStamp = currentDate.getTime();
  }

  /**
   * Constructor for creation from project data
   * @param a_uniqueId The uniqueId for this object
   */
  public SheepAnimal_v17(long a_uniqueId) {
    m_uniqueId = a_uniqueId;
    java.util.Date currentDate = new java.util.Date();
    m_timeStamp = currentDate.getTime();
  }
	public void appendImageNames(Vector<String> filesToSync){};
	public void appendMissingImageNames(Vector<String> filesToSync){};

  /**
   * Reads this animal from the stream, in the same order as writeObject writes it.
   * @param a_file The DataStream to read the data from
   *
   * @throws IOException Thrown if an error occurs during the read operation
   */
  public void readObject(DataStream a_file)
      throws IOException {
    String purebreadClassName = a_file.readUTF(); //needed for version control
    /**
     * This is for the migration to the new package naming convention
     */
    purebreadClassName = purebreadClassName.replaceAll("ranchHand", "ranchManager");

    //START LOAD FILE. DO IN SAME ORDER AS WRITE
    m_uniqueId = a_file.readLong();
    m_markAnimal = a_file.readBoolean();
    m_displayName = a_file.readUTF();
    m_displayName = m_displayName.trim();
    m_brisketTag = a_file.readUTF();
    m_tattoo = a_file.readUTF();
    m_plasticEarTag = a_file.readUTF();
    m_metalEarTag = a_file.readUTF();
    m_name = a_file.readUTF();
    m_breed = a_file.readLong();
    m_birthDate = new Date();
    m_birthDate.readObject(a_file);
    m_birthWeight = a_file.readUTF();
    m_status = a_file.readInt();

    int l_noteCount = a_file.readInt();
    m_notes = new JournalEntry_v1[l_noteCount];
    for (int l_loop = 0; l_loop < l_noteCount; l_loop++) {
      m_notes[l_loop] = new JournalEntry_v1();
      m_notes[l_loop].readObject(a_file);
    }

    m_gender = a_file.readInt();
    m_birthEase = a_file.readUTF();
    m_horns = a_file.readInt();

    int l_gestationCount = a_file.readInt();
    m_gestationData = new GestationData_v1[l_gestationCount];
    for (int l_loop = 0; l_loop < l_gestationCount; l_loop++) {
      m_gestationData[l_loop] = new GestationData_v1();
      m_gestationData[l_loop].readObject(a_file);
    }

    m_damId = a_file.readLong();
    m_sireId = a_file.readLong();

    int l_nameCount = a_file.readInt();
    m_imageFiles = new java.lang.String[l_nameCount];
    for (int l_loop = 0; l_loop < m_imageFiles.length; l_loop++)
      m_imageFiles[l_loop] = a_file.readUTF();

    m_imageIndex = a_file.readInt();
    m_pureBread = a_file.readBoolean();
    try {
      m_pureBreadData = (PurebredData) Class.forName(purebreadClassName).newInstance();
    }
    catch (Throwable tossIt) {
      throw new RanchManagerSystemException(1002, "Could not load class: " + purebreadClassName);
    }
    long l_version = a_file.readLong();

    long l_targetVersion = m_pureBreadData.getVersion();

    /*
     * Bring the purebred data to the version stored in the file, loading a versioned class by name
     * and converting from the previous data when the versions differ.
     */
    try {
      if (l_targetVersion < l_version) { //most current data is older than file data... try to convert...
        String l_className = purebreadClassName + "_v" + l_version;
        m_pureBreadData = (PurebredData) Class.forName(l_className).newInstance();
      }
      while (m_pureBreadData.getVersion() > l_version) { //current version of class is newer than one in file
        long l_nextVersion = m_pureBreadData.getVersion() + 1;
        //first, get conversion package...
        String l_className = purebreadClassName + "_v" + l_version; //to support new naming method
        if (l_nextVersion == l_version) { //to support new way of referencing versions to early out
          l_className = purebreadClassName;
        }
        PurebredData l_convertedData = (PurebredData) Class.forName(l_className).newInstance();
        l_convertedData.convertFromPrevious(m_pureBreadData);
        m_pureBreadData = l_convertedData;
      }
    }
    catch (Throwable tossit) {
      LogService.error(this, tossit, "Error converting purebred data (root cause)...");
      throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + l_version);
    }

    m_pureBreadData.readObject(a_file);
    m_description = a_file.readUTF();
    m_raised = a_file.readBoolean();
    m_weaningDate = new Date();
    m_weaningDate.readObject(a_file);
    m_yearlingDate = new Date();
    m_yearlingDate.readObject(a_file);
    m_weaningWeight = a_file.readUTF();
    m_yearlingWeight = a_file.readUTF();
    m_markForSale = a_file.readBoolean();
    m_color = a_file.readUTF();

    int l_eventCount = a_file.readInt();
    m_animalEventData = new AnimalEvent_v1[l_eventCount];
    for (int l_loop = 0; l_loop < l_eventCount; l_loop++) {
      String className = a_file.readUTF(); //written before each event
      className = className.replaceAll("ranchHand", "ranchManager");
      try {
        if (className.indexOf("PurchaseAnimalEvent") > 0)
          className += "_v2";
        else if (className.indexOf("SellAnimalEvent") > 0)
          className += "_v2";
        else
          className += "_v1";
        AnimalEvent_v1 object = (AnimalEvent_v1) Class.forName(className).newInstance();
        object.readObject(a_file);
        m_animalEventData[l_loop] = object;
      }
      catch (Throwable tossIt) {
        throw new RanchManagerSystemException(1009, "Could not load class: " + className);
      }
    }
    int idRecordCount = a_file.readInt();
    m_animalIDRecordData = new AnimalIDRecord_v2[idRecordCount];
    for (int index = 0; index < idRecordCount; index++) {
      AnimalIDRecord_v2 idRecord = new AnimalIDRecord_v2();
      idRecord.readObject(a_file);
      m_animalIDRecordData[index] = idRecord;
    }
    m_isTwin = a_file.readBoolean();
    m_markings = a_file.readUTF();
    m_isTriplet = a_file.readBoolean();
    m_isQuadruplet = a_file.readBoolean();
    m_scrapieGenotype = a_file.readUTF();
    m_isStocker = a_file.readBoolean();
    m_surrogateDamId = a_file.readLong();
    m_breederId = a_file.readLong();
    /*
     * Make sure that this animal is not its own sire...
     */
    if (m_uniqueId == m_sireId) {
      LogService.error(this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
      m_sireId = -1;
    }
    /*
     * Now check the mom...
     */
    if (m_uniqueId == m_damId) {
      LogService.error(this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
      m_damId = -1;
    }
    int eventCount = a_file.readInt();
    m_feedEvents = new FeedApplicationEvent_v1[eventCount];
    for (int count = 0; count < eventCount; count++) {
      FeedApplicationEvent_v1 event = new FeedApplicationEvent_v1();
      event.readObject(a_file);
      m_feedEvents[count] = event;
    }
    m_isDirty = false;
  }


  /**
   * Writes this animal to the stream. The purebred data class name is written first so that
   * readObject can load the matching class.
   * @param a_file The DataStream to write the data to
   *
   * @throws IOException Thrown if an error occurs during the write operation
   */
  public void writeObject(DataStream a_file) throws IOException {
    a_file.writeUTF(m_pureBreadData.getClass().getName());
    //first save_version_control stuff, all else after this...
    //START SAVE FILE. DO IN SAME ORDER AS READ
    a_file.writeLong(m_uniqueId);
    a_file.writeBoolean(m_markAnimal);
    a_file.writeUTF(m_displayName);
    a_file.writeUTF(m_brisketTag);
    a_file.writeUTF(m_tattoo);
    a_file.writeUTF(m_plasticEarTag);
    a_file.writeUTF(m_metalEarTag);
    a_file.writeUTF(m_name);
    a_file.writeLong(m_breed);
    m_birthDate.writeObject(a_file);
    a_file.writeUTF(m_birthWeight);
    a_file.writeInt(m_status);
    a_file.writeInt(m_notes.length);
    for (int l_loop = 0; l_loop < m_notes.length; l_loop++)
      m_notes[l_loop].writeObject(a_file);

    a_file.writeInt(m_gender);
    a_file.writeUTF(m_birthEase);
    a_file.writeInt(m_horns);
    a_file.writeInt(m_gestationData.length);
    for (int l_loop = 0; l_loop < m_gestationData.length; l_loop++)
      m_gestationData[l_loop].writeObject(a_file);

    a_file.writeLong(m_damId);
    a_file.writeLong(m_sireId);
    a_file.writeInt(m_imageFiles.length);
    for (int l_loop = 0; l_loop < m_imageFiles.length; l_loop++) {
      a_file.writeUTF(m_imageFiles[l_loop]);
    }
    a_file.writeInt(m_imageIndex);
    a_file.writeBoolean(m_pureBread);
    a_file.writeLong(m_pureBreadData.getVersion());
    m_pureBreadData.writeObject(a_file);
    a_file.writeUTF(m_description);
    a_file.writeBoolean(m_raised);

    m_weaningDate.writeObject(a_file);
    m_yearlingDate.writeObject(a_file);
    a_file.writeUTF(m_weaningWeight);
    a_file.writeUTF(m_yearlingWeight);
    a_file.writeBoolean(m_markForSale);
    a_file.writeUTF(m_color);

    a_file.writeInt(m_animalEventData.length);
    for (int l_loop = 0; l_loop < m_animalEventData.length; l_loop++) {
      a_file.writeUTF(m_animalEventData[l_loop].getEventClassName());
      m_animalEventData[l_loop].writeObject(a_file);
    }

    a_file.writeInt(m_animalIDRecordData.length);
    for (int index = 0; index < m_animalIDRecordData.length; index++)
      m_animalIDRecordData[index].writeObject(a_file);

    a_file.writeBoolean(m_isTwin);
    a_file.writeUTF(m_markings);
    a_file.writeBoolean(m_isTriplet);
    a_file.writeBoolean(m_isQuadruplet);
    a_file.writeUTF(m_scrapieGenotype);
    a_file.writeBoolean(m_isStocker);
    a_file.writeLong(m_surrogateDamId);
    a_file.writeLong(m_breederId);
    a_file.writeInt(m_feedEvents.length);
    for (int count = 0; count < m_feedEvents.length; count++)
      m_feedEvents[count].writeObject(a_file);
    m_isDirty = false;
  }

  /**
   * Converts data from a previous version to the current version by copying the fields
   * of the older version into this object.
   * @param a_previousVersion The original version that needs to be converted
   */
  public void convertFromPrevious(ParentEntity a_previousVersion) {
    SheepAnimal_v16 previousVersion = (SheepAnimal_v16) a_previousVersion;

    m_uniqueId = previousVersion.m_uniqueId;
    m_markAnimal = previousVersion.m_markAnimal;
    m_displayName = previousVersion.m_displayName;
    m_brisketTag = previousVersion.m_brisketTag;
    m_tattoo = previousVersion.m_tattoo;
    m_plasticEarTag = previousVersion.m_plasticEarTag;
    m_metalEarTag = previousVersion.m_metalEarTag;
    m_name = previousVersion.m_name;
    m_breed = previousVersion.m_breed;
    m_birthDate = previousVersion.m_birthDate;
    m_birthWeight = previousVersion.m_birthWeight;
    m_status = previousVersion.m_status;
    m_notes = new JournalEntry_v1[previousVersion.m_notes.length];
    for (int i = 0; i < previousVersion.m_notes.length; i++) {
      m_notes[i] = previousVersion.m_notes[i];
    }
    m_gender = previousVersion.m_gender;
    m_birthEase = previousVersion.m_birthEase;
    m_horns = previousVersion.m_horns;
    m_damId = previousVersion.m_damId;
    m_sireId = previousVersion.m_sireId;
    m_pureBread = previousVersion.m_pureBread;
    if (previousVersion.m_pureBreadData instanceof DefaultPurebredData_v2) {
      m_pureBreadData = new DefaultPurebredData();
      m_pureBreadData.convertFromPrevious(previousVersion.m_pureBreadData);
    }
    else
      m_pureBreadData = previousVersion.m_pureBreadData.clonePurebredData();
    m_markForSale = previousVersion.m_markForSale;
    m_description = previousVersion.m_description;
    m_raised = previousVersion.m_raised;
    m_weaningDate = previousVersion.m_weaningDate;
    m_yearlingDate = previousVersion.m_yearlingDate;
    m_weaningWeight = previousVersion.m_weaningWeight;
    m_yearlingWeight = previousVersion.m_yearlingWeight;
    m_gestationData = new GestationData_v1[0];
    m_gestationData = new GestationData_v1[previousVersion.m_gestationData.length];
    for (int i = 0; i < previousVersion.m_gestationData.length; i++) {
      m_gestationData[i] = previousVersion.m_gestationData[i];
    }
    m_color = previousVersion.m_color;
    m_animalEventData = new AnimalEvent_v1[previousVersion.m_animalEventData.length];
    /*
     * Null entries in the old event data are skipped. If any were found, the array is
     * trimmed to the number of events actually copied.
     */
    int nullCount = 0;
    for (int i = 0; i < previousVersion.m_animalEventData.length; i++) {
      if (previousVersion.m_animalEventData[i] == null)
        nullCount++;
      else
        m_animalEventData[i - nullCount] = previousVersion.m_animalEventData[i];
    }
    if (nullCount > 0) {
      AnimalEvent_v1[] l_tempMirror = m_animalEventData;
      m_animalEventData = new AnimalEvent_v1[l_tempMirror.length - nullCount];
      for (int i = 0; i < m_animalEventData.length; i++)
        m_animalEventData[i] = l_tempMirror[i];
    }
    m_animalIDRecordData = new AnimalIDRecord_v2[previousVersion.m_animalIDRecordData.length];
    for (int index = 0; index < previousVersion.m_animalIDRecordData.length; index++)
      m_animalIDRecordData[index] = previousVersion.m_animalIDRecordData[index];
    m_isTwin = previousVersion.m_isTwin;
    m_markings = previousVersion.m_markings;
    m_isTriplet = previousVersion.m_isTriplet;
    m_isQuadruplet = previousVersion.m_isQuadruplet;
    m_scrapieGenotype = previousVersion.m_scrapieGenotype;
    m_isStocker = previousVersion.m_isStocker;
    m_surrogateDamId = previousVersion.m_surrogateDamId;
    m_breederId = previousVersion.m_breederId;
    m_feedEvents = new FeedApplicationEvent_v1[0];

    if (previousVersion.m_imageFile.trim().equals(""))
      m_imageFiles = new String[0];
    else {
      m_imageFiles = new String[1];
      m_imageFiles[0] = previousVersion.m_imageFile;
    }
    m_imageIndex = 0;
    m_isDirty = true;
    m_entityTypeManager = new SheepAnimalTypeManager();
  }

  /**
   * Returns the generic pedigree panel that displays the pedigree for this animal.
   *
   * @return The generic pedigree panel of this animal as a GenericPedigreePanel
   */
  public GenericPedigreePanel createGenericPedigreePanel() {
    return null;
  }

  /**
   * Gets the text of the requested column for this animal.
   *
   * @param a_columnID The ID of the requested column
   * @param a_year     The year managed to report for this animal
   * @return The attribute as a String.
   */
  public String getAttributeText(int a_columnID, int a_year) {
    return null;
  }
  public Date getBirthDate(){return null;}

  /**
   * Gets the value of the requested column for this animal. Used for sorting.
   *
   * @param a_columnID the attribute of this object that is desired
   * @param a_year     The year managed to report for this animal
   * @return The desired attribute of this object as an Object
   */
  public Object getAttributeValue(int a_columnID, int a_year) {
    return null;
  }

  /**
   * Returns the animal's offspring for the given year.
   *
   * @param a_year The year that the offspring should be based on
   * @return An array containing the offspring of the animal
   */
  public AnimalType[] getOffspringForYear(int a_year) {
    return null;
  }

  /**
   * Gets the root node to display for an inbred result
   *
   * @param a_dams              the dams to check
   * @param a_sires             the sires to check
   * @param a_discardEmptyNodes whether empty nodes should be left out
   * @return The root node
   */
  public InbreedResultNode getRootInbredResultNode(AnimalType[] a_dams,
                                                   AnimalType[] a_sires, boolean a_discardEmptyNodes) {
    return null;
  }

  /**
   * Gets the unique ID of the dam of this animal.
   *
   * @return The unique ID of the dam of this animal
   */
  public String getDamId(){return null;}

  /**
   * Gets the unique ID of the sire of this animal.
   *
   * @return The unique ID of the sire of this animal
   */
  public String getSireId(){return null;}

  /**
   * returns the generic sire object
   * @return The generic sire object
   */
  public AnimalType getGenericSire(){return null;}

  /**
   * returns the generic dam object
   * @return The generic dam object
   */
  public AnimalType getGenericDam(){return null;}

  /**
   * This method is used to determine the gender of the animal
   * @return The gender of the animal
   */
  public int getGender(){return 0;}

  /**
   * Returns the number of days until this animal reaches adulthood.
   * @return The number of days until this animal becomes adult
   */
  public int getDaysToAdult() {
    return 0;
  }

  /**
   * Determines if this animal is under management on the passed in date.
   * @param a_date The date to check on
   * @return true if the animal is managed on the date
   */
  public boolean isManagedOn(Date a_date) {
    return false;  
  }

  /**
   * Adds the calendar events for this animal
   *
   * @param a_eventHolder The container for transient calendar events for this animal
   * @param a_year        The year of the calendar displayed
   * @param a_month       The month of the calendar displayed
   */
  public void addCalendarEventsForMonth(TransientEventHolder a_eventHolder, int a_year, int a_month) {
  }

  /**
   * Writes this AnimalType as XML
   *
   * @param a_file        the main xml file to export to
   */
  public void writeXML(RMXMLFile a_file) throws IOException {
  }

  /**
   * Reads this AnimalType from the passed in XML file
   *
   * @param a_file        the XML file to be read
   */
  public void readXML(RMXMLFile a_file) throws IOException {
  }

  /**
   * Reads this AnimalType from the passed in XML string
   *
   * @param a_stream      the XML string to be read
   */
  public void readXML(String a_stream) {
  }

  /**
   * Writes everything out about this object that has changed since the passed in synch stamp
   * @param a_outFile The file to write out to
   * @param a_formSynchData The synch stamp to compare changes against
   * @param a_deviceName The target device
   * @return True if any changes were written out, or false otherwise
   * @throws IOException Thrown if any io issues
   */
  public boolean writeChangesXML(RMXMLFile a_outFile, long a_formSynchData, String a_deviceName) throws IOException{
    return false;
  }

  /**
   * Reads back changes for this entity
   * @param a_inFile The file to read from
   * @param a_incomingDevice The device the changes came from
   * @param a_incomingObjectId The ID of the incoming object
   * @return True if everything processed correctly, or false otherwise
   * @throws IOException Thrown if any io issues
   */
  public boolean processChangesXML(RMXMLFile a_inFile, String a_incomingDevice, String a_incomingObjectId) throws IOException{
    return false;
  }

  /**
   * Gets the time stamp of this object
   */
  public long getTimeStamp() {
    return 0L;
  }

  /**
   * Returns a string that differentiates the animal from other objects of the same general class.
   */
  public String getUniqueDisplayName(){
    return null;
  }

  /**
   * Clears the accumulated changes for each of the animal components.
   */
  @Override
  public void clearChangeHistory() {
  }

  /**
   * Returns a copy of this entity.
   * @return A copy of this entity.
   */
  public Entity cloneEntity(){return null;}

  /**
   * Replaces references to the given entity with the replacement entity.
   *
   * @param a_categoryId      the category of the entity being removed
   * @param a_entityId        the entity to be removed from all references
   * @param a_replacementId   the replacement entity
   * @return True if the references were removed and false otherwise
   * @throws com.renriRo.ranchManager.data.model.EntityValidationException An exception object containing the error
   *          details if the operation fails
   */
  public boolean removeReferences(String a_categoryId, String a_entityId, String a_replacementId) throws EntityValidationException{
    return false;
  }

  /**
   * Records a change of the display name.
   */
  public void pushDisplayNameChangeRecord(){}

  /**
   * Sets the unique ID of this object
   * @param a_uniqueId the desired unique ID
   */
  public void setUniqueId(String a_uniqueId){}

  /**
   * Gets the unique ID of this object.
   * @return the Unique ID of this object
   */
  public String getUniqueId(){return null;}

  long m_uniqueId = -1;
  boolean m_markAnimal = false;
  String m_displayName = "";
  String m_brisketTag = "";
  String m_tattoo = "";
  String m_plasticEarTag = "";
  String m_metalEarTag = "";
  String m_name = "";
  long m_breed = -1;
  Date m_birthDate = new Date();
  String m_birthWeight = "";
  int m_status = 2;
  JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
  int m_gender = 1;
  String m_birthEase = "";
  int m_horns = 0;
  GestationData_v1[] m_gestationData = new GestationData_v1[0];
  long m_ownerId = -1;
  long m_damId = -1; //for storing the dam
  long m_sireId = -1; //for storing the sire
  boolean m_pureBread = false;
  PurebredData m_pureBreadData = new DefaultPurebredData(); //comes out in version control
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
  String m_markings = "";
  boolean m_isTriplet = false;
  boolean m_isQuadruplet = false;
  String m_scrapieGenotype = "";
  boolean m_isStocker = false;
  long m_surrogateDamId = -1;
  long m_breederId = -1;
  FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];
  String m_imageFiles[] = new String[0]; //now, one or many images!
  int m_imageIndex = 0; //index of the picture in the list to show
  long m_timeStamp = 0; //set to the creation time in the constructors
  boolean m_isDirty = true;
  SheepAnimalTypeManager m_entityTypeManager = null;
  long m_tempOwner = -1;

  /**
   * Gets this animal's type manager
   *
   * @return the entity type manager that controls this object
   */
  public EntityTypeManager getEntityTypeManager() {
    return null;
  }

  /**
   * Sets this animal's type manager
   * @param a_typeManager the entity type manager that controls this object
   */
  public void setEntityTypeManager(EntityTypeManager a_typeManager){

  }


  /**
   * Gets the displayed name that represents this object
   * @return the display name of the object
   */
 public String getDisplayName() {
    return null;
  }

  /**
   * Gets the indicator for whether or not this object should be saved to the project data
   *
   * @return True if there have been changes made to this object since the last save or false otherwise
   */
  public boolean isDirty() {
            return false;
  }

  /**
   * Increments the reference counts of the entities this object refers to.
   */
  public void incrementReferencedEntities() {}

   /**
   * Decrements the reference counts of the entities this object refers to.
   */
  public void decrementReferencedEntities() {}

  /**
   * Validates this entity.
   */
   public void validateEntityInternal() throws EntityValidationException{}

  /**
   * The get method for the count of this object.
   * @see com.renriRo.ranchManager.data.model.Entity#getCount
   */
  public int getCount() { return 0; }

  /**
   * Increments the count of this object
   * @see com.renriRo.ranchManager.data.model.Entity#incrementCount
   */
  public void incrementCount() { }

  /**
   * Decrements the count of this object
   * @see com.renriRo.ranchManager.data.model.Entity#decrementCount
   */
  public void decrementCount() {}

  public int getChangeCount(long a_synchStamp, String a_deviceId) {return 0;}

}
