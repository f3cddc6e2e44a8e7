/*
 * Holds one wildlife animal's record and moves it to and from a DataStream in a fixed binary
 * layout. readObject and writeObject must visit the fields in exactly the same order. The order
 * is: plain fields, then length-prefixed arrays of notes and gestation data, then the purebred
 * data (preceded by its class name and a version number), then events (each preceded by a class
 * name), then ID records and the twin flag. On read, stored class names are rewritten into
 * loadable names and instantiated by reflection. The purebred object is switched to a class
 * matching the stored version before its payload is read. Both directions finish by marking the
 * object clean.
 */
package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.utils.LogService;

/**
 * Keeps all record state in the package-private m_ fields declared at the end of the class. The
 * constructors only stamp the creation time (and optionally the id), while readObject overwrites
 * every field that is part of the stream.
 */
public class
    WildlifeAnimal_v12
    implements
        AnimalType
    {
    //==========================================================================
        public
    WildlifeAnimal_v12
        ()
        {
        // The timestamp is the current time in milliseconds since the epoch, taken from
        // java.util.Date; the unique id keeps its field default of -1.
        java.util.Date current = new java.util.Date();
        m_timeStamp = current.getTime();
        } // END constructor


    //==========================================================================
        public void
    appendImageNames
        (
         java.util.Vector<String> images
        )
        {
        // stub
        } // END appendImageNames

        
    //==========================================================================
        public void
    appendMissingImageNames
        (
         java.util.Vector<String> images
        )
        {
        // stub
        } // END appendMissingImageNames
        
        
    //==========================================================================
        public void
    setUniqueId
        (
         String value
        )
        {
        // stub
        } // END setUniqueId
        
        
    //==========================================================================
        public
    WildlifeAnimal_v12
        (
        long uniqueId
        )
        {
        // Stores the caller's id as given; nothing here checks it against other animals for
        // duplicates.
        m_uniqueId  = uniqueId;
        
        // Stamps the creation time the same way as the no-argument constructor, so both ways of
        // building the object carry a timestamp.
        java.util.Date current = new java.util.Date();
        m_timeStamp = current.getTime();
        } // END constructor
        
        
    //==========================================================================
        public void
    readObject
        (
        DataStream  file
        ) throws java.io.IOException
        {
        // v12
        String purebredDataClassName = null;
        
        // The first item in the stream is the purebred data's class name, because writeObject
        // emits it before anything else. Reading it first lets the class be resolved once the
        // purebred section is reached.
        purebredDataClassName = file.readUTF();
        // Every occurrence of "ranchHand" in the stored name becomes "ranchManager", so a name in
        // a ranchHand package is looked up in the matching ranchManager package. replaceAll treats
        // its first argument as a regular expression, but these letters have no special meaning,
        // so the replacement is literal.
        purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
        
        m_uniqueId              = file.readLong();
        m_markAnimal            = file.readBoolean();
        m_displayName           = file.readUTF();
        // Only the value read back is trimmed; writeObject writes the name untouched. For example,
        // " Bob " written out reads back as "Bob".
        m_displayName           = m_displayName.trim();
        m_brisketTag            = file.readUTF();
        m_tattoo                = file.readUTF();
        m_plasticEarTag         = file.readUTF();
        m_metalEarTag           = file.readUTF();
        m_name                  = file.readUTF();
        m_breed                 = file.readLong();
        // A fresh Date is created before reading, so a Date object held from before this call is
        // not changed by the load.
        m_birthDate             = new Date();
        m_birthDate.readObject(file);
        m_birthWeight           = file.readUTF();
        m_status                = file.readInt();   
        
        // The count written by writeObject sizes the array. A count of zero gives an empty array
        // and skips the loop, and a negative count makes Java throw NegativeArraySizeException
        // before anything else is read.
        int length = file.readInt();
        m_notes = new JournalEntry_v1[length];
        for (int idx = 0; idx < length; idx++)
        
            {
            // Each entry gets its own new JournalEntry_v1 and fills itself from the stream,
            // consuming exactly the bytes its writeObject produced.
            m_notes[idx] = new JournalEntry_v1();
            m_notes[idx].readObject(file);
            } // END for idx ... length
        
        m_gender                = file.readInt();
        m_birthEase             = file.readUTF();
        m_horns                 = file.readInt();   
        
        // The same length-then-entries pattern as the notes, but the elements are
        // GestationData_v1.
        length = file.readInt();
        m_gestationData = new GestationData_v1[length];
        for (int idx = 0; idx < length; idx++)
        
            {
            m_gestationData[idx] = new GestationData_v1();
            m_gestationData[idx].readObject(file);
            } // END for idx ... length
        
        m_damId                 = file.readLong();
        m_sireId                = file.readLong();
        m_imageFile             = file.readUTF();
        // This flag is read before the purebred section and is separate from it, so the purebred
        // data is loaded whatever the flag's value.
        m_pureBread             = file.readBoolean();
        
        try
            {
            // First creates an instance of the stored class through its no-argument constructor.
            // Any failure, including a missing class or a missing constructor, is caught as a
            // Throwable and reported as error code 1002 with the class name.
            m_pureBreadData          = (PurebredData)Class.forName(purebredDataClassName).newInstance();
            }
        catch (Throwable exc)
            {
            throw(new com.renriRo.ranchManager.data.model.RanchManagerSystemException
                    (
                     1002,
                     "Could not load class: " + purebredDataClassName
                    ));
            }   
        
        // This version was written by writeObject just before the purebred payload. It is compared
        // with the version of the freshly created instance to decide whether a class for another
        // version is needed.
        long fileVersion    = file.readLong();
        long objectVersion  = m_pureBreadData.getVersion();
        
        try
            {
            // When the stream is newer than the loaded class, the class name gets a version
            // suffix. For example, a stored name X with file version 3 loads class "X_v3".
            if (objectVersion < fileVersion)
                {
                // need to get the class of the desired version...
                String fileDataClass = purebredDataClassName + "_v" + fileVersion;
                m_pureBreadData      = (PurebredData)Class.forName(fileDataClass).newInstance();
                }
            
            // While the instance in hand reports a higher version than the stream, the loop builds
            // another instance and lets it take its state from the current one through
            // convertFromPrevious.
            while (m_pureBreadData.getVersion() > fileVersion)
                {
                long nextVersion        =  m_pureBreadData.getVersion() + 1;
                String oldDataClass     =  purebredDataClassName + "_v" + fileVersion;

                if (nextVersion == fileVersion) 
                
                    oldDataClass            =  purebredDataClassName;
                
                // The class name is built from the base name plus "_v" and the file version, and
                // the class is created by reflection like the first instance.
                PurebredData oldData    = (PurebredData)Class.forName(oldDataClass).newInstance();
                
                oldData.convertFromPrevious(m_pureBreadData);
                
                // The converted object replaces the current one, so the next loop test reads the
                // new instance's version.
                m_pureBreadData = oldData;
                } // END while currentVersion > desiredVersion
            }
        catch (Throwable exc)
            {
            // The underlying cause is logged before the exception is replaced, because the thrown
            // exception only carries the problem version and not the original error.
            LogService.error(this, exc, "Error converting purebred data (root cause)...");
            throw(new com.renriRo.ranchManager.data.model.RanchManagerSystemException
                    (
                     1002,
                     "Error converting purebred versions. Problem version = " + fileVersion
                    ));
            }
        
        // The payload is read by whichever instance the steps above settled on, so its readObject
        // must match the layout written for the file version.
        m_pureBreadData.readObject(file);
        m_description           = file.readUTF(); 
        m_raised                = file.readBoolean();  
        // Both dates get new objects before reading, for the same reason as the birth date.
        m_weaningDate           = new Date();
        m_weaningDate.readObject(file);
        m_yearlingDate          = new Date();
        m_yearlingDate.readObject(file);
        m_weaningWeight         = file.readUTF();
        m_yearlingWeight        = file.readUTF();
        m_markForSale           = file.readBoolean();
        m_color                 = file.readUTF();
        
        // Events are stored with a class name before each entry, so one array can hold different
        // event subclasses. The array type AnimalEvent_v1 requires each loaded class to be
        // assignable to it, otherwise the cast fails.
        length                  = file.readInt();
        m_animalEventData       = new AnimalEvent_v1[length];
        
        AnimalEvent_v1 event    = null;        

        for (int idx = 0; idx < length; idx++)
            {
            // The stored name gets the same "ranchHand" to "ranchManager" rewrite as the purebred
            // class name before the suffix is added.
            String                  tempClassName   = file.readUTF();

            tempClassName = tempClassName.replaceAll("ranchHand", "ranchManager");
            
            try
                {
                // Names containing PurchaseAnimalEvent or SellAnimalEvent get the suffix "_v2",
                // and all others get "_v1". For example, "...SellAnimalEvent" loads
                // "...SellAnimalEvent_v2", while "...BirthAnimalEvent" would load
                // "...BirthAnimalEvent_v1". indexOf must be above zero, so the text must appear
                // after at least one leading character, as it does in a package-qualified name.
                if (tempClassName.indexOf("PurchaseAnimalEvent") > 0)

                    {
                    tempClassName = tempClassName + "_v2";
                    } // END: Purchase
                else if (tempClassName.indexOf("SellAnimalEvent") > 0)
                    {
                    tempClassName = tempClassName + "_v2";
                    } // END: Sell
                else
                    {
                    tempClassName = tempClassName + "_v1";
                    } // END: other
                
                // Created through the no-argument constructor and then filled from the stream. The
                // cast and the read both sit inside the try, so a wrong type or a failing read is
                // also reported as code 1009.
                event = (AnimalEvent_v1)Class.forName(tempClassName).newInstance();
                event.readObject(file);
                
                m_animalEventData[idx] = event;
                } // END try
                
            catch (Throwable exc)
                {
                // Code 1009 separates a failed event load from the purebred failures reported as
                // 1002. Events already read stay in the array, but the method stops here.
                throw(new com.renriRo.ranchManager.data.model.RanchManagerSystemException
                        (
                         1009,
                         "Could not load class: " + tempClassName
                        ));
                }     
            } // END for    
        
        length = file.readInt();
        // ID records have one fixed type, so unlike events no class name is stored per entry. Each
        // element is a new AnimalIDRecord_v2 that reads itself.
        m_animalIDRecordData   = new AnimalIDRecord_v2[length];

        for (int idx = 0; idx < length; idx++)
            {
            AnimalIDRecord_v2 data = new AnimalIDRecord_v2();

            data.readObject(file);
            m_animalIDRecordData[idx] = data;
            } // END for
        
        // The twin flag is the last item of this layout; anything written after it by writeObject
        // would have to be read after this line.
        m_isTwin                = file.readBoolean();  
        
        // Cleared so that a freshly loaded record is not reported as changed. The field's default
        // of true makes an object built by a constructor start out dirty.
        m_isDirty               = false;
        } // END readObject
     
    
    //==========================================================================
        public void
    writeObject
        (
        DataStream  file
        ) throws java.io.IOException
        {
        // v12
        file.writeUTF(m_pureBreadData.getClass().getName());
        // From here on, each write mirrors a read in readObject at the same position. Adding,
        // removing or reordering a field must be done in both methods, or every later field is
        // decoded from the wrong bytes.
        file.writeLong(m_uniqueId);
        file.writeBoolean(m_markAnimal); 
        // Written as held in memory; readObject trims it on the way back in.
        file.writeUTF(m_displayName); 
        file.writeUTF(m_brisketTag);
        file.writeUTF(m_tattoo);
        file.writeUTF(m_plasticEarTag);
        file.writeUTF(m_metalEarTag);
        file.writeUTF(m_name);
        file.writeLong(m_breed);
        // Dates serialize themselves rather than being written as a single value, so their byte
        // layout is decided by Date.writeObject.
        m_birthDate.writeObject(file);
        file.writeUTF(m_birthWeight);
        file.writeInt(m_status); 
        
        // The count goes first so readObject can size its array. A null element would make the
        // loop's writeObject call throw NullPointerException after the count was already written.
        file.writeInt(m_notes.length);
        for (int idx = 0; idx < m_notes.length; idx++)
        
            m_notes[idx].writeObject(file);
        
        file.writeInt(m_gender);
        file.writeUTF(m_birthEase);
        file.writeInt(m_horns);
        
        // The same count-then-elements pattern as the notes.
        file.writeInt(m_gestationData.length);
        for (int idx = 0; idx < m_gestationData.length; idx++)
            
            m_gestationData[idx].writeObject(file);
        
        file.writeLong(m_damId);
        file.writeLong(m_sireId);
        file.writeUTF(m_imageFile);
        file.writeBoolean(m_pureBread);
        
        // The version of the instance being saved is written, not a fixed number. Whatever class
        // is in m_pureBreadData therefore defines the version that readObject later compares
        // against.
        file.writeLong(m_pureBreadData.getVersion());
        // The payload follows the version directly, because readObject reads the version first and
        // then lets the chosen instance read its own data.
        m_pureBreadData.writeObject(file);
        
        file.writeUTF(m_description); 
        file.writeBoolean(m_raised);
        m_weaningDate.writeObject(file);
        m_yearlingDate.writeObject(file);
        file.writeUTF(m_weaningWeight);
        file.writeUTF(m_yearlingWeight);
        file.writeBoolean(m_markForSale);
        file.writeUTF(m_color);

        // Each event is preceded by the name returned by getEventClassName. readObject adds a
        // "_v1" or "_v2" suffix to that name before loading the class.
        file.writeInt(m_animalEventData.length);
        for (int i = 0; i < m_animalEventData.length; i++)
            {
            file.writeUTF(m_animalEventData[i].getEventClassName());
            m_animalEventData[i].writeObject(file);
            } // END for
        
        // ID records are written without class names, matching readObject, which always builds
        // AnimalIDRecord_v2 for them.
        file.writeInt(m_animalIDRecordData.length);
        for (int i = 0; i < m_animalIDRecordData.length; i++)
            {
            m_animalIDRecordData[i].writeObject(file);
            } // END for
        
        file.writeBoolean(m_isTwin);  
        
        // Saving clears the dirty flag the same way loading does, so the object counts as
        // unchanged until a field is modified again.
        m_isDirty               = false;
        } // END: writeObject
    
    
    //==========================================================================
        public void
    convertFromPrevious
        (
        ParentEntity    previousVersion
        )
        {
        // stub
        } // END convertFromPrevious
        
    
    //**************************************************************************
    // AnimalType methods
    //**************************************************************************
        public com.renriRo.ranchManager.ui.main.GenericPedigreePanel 
    createGenericPedigreePanel
        ()
        { 
        // stub
        return(null);                                                             
        } // END createGenericPedigreePanel()
        
    
    //==========================================================================
        public void
    writeLocationsXML
        (
         RMXMLFile     file
        ) throws java.io.IOException
        {
        } // END: writeLocationsXML

    //==========================================================================
        public String    
    getAttributeText
        (
         int columnID,
         int currentYear
        ) 
        {
        // Stub
        return(null);
        } // END: getAttributeText

    
    //==========================================================================
        public com.renriRo.ranchManager.data.model.Date 
    getBirthDate
        ()
        {
        // Stub
        return(null);
        } // END: getBirthDate
        

    //==========================================================================
        public String 
    getDamId
        ()                                                             
        {
        // Stub
        return(null);
        } // getDamId
        
    
    //==========================================================================
        public int 
    getDaysToAdult
        ()
        {
        // Stub
        return(0);
        } // END: getDaysToAdult

       
    //==========================================================================
        public int 
    getGender
        ()
        {
        // Stub
        return(0);                                              
        } // END: getGender

        
    //==========================================================================
        public
    com.renriRo.ranchManager.data.model.AnimalType
    getGenericDam
        ()
        {
        // Stub
        return(null);
        } // END getGenericDam
    
        
    //==========================================================================
        public 
    com.renriRo.ranchManager.data.model.AnimalType 
    getGenericSire
        ()
        {
        // Stub
        return(null);
        } // END: getGenericSire()

    
    //==========================================================================
        public 
    com.renriRo.ranchManager.data.model.AnimalType []
    getOffspringForYear
        (
         int year
        )
        {
        // Stub
        return(null);
        } // END: getOffspringForYear
        
    
    //==========================================================================
        public com.renriRo.ranchManager.ui.main.InbreedResultNode 
    getRootInbredResultNode
        (
         com.renriRo.ranchManager.data.model.AnimalType [] maleEntityNodes,
         com.renriRo.ranchManager.data.model.AnimalType [] femaleEntityNodes,
         boolean                                            discardEmptyNodes
        )
        {
        // Stub
        return(null);                                                             
        } // END: getRootInbredResultNode
        
         
    //==========================================================================
        public 
    String 
    getSireId
        ()                                   
        {
        // Stub
        return(null);                                                            
        } // END: getSireId
        
    
    //==========================================================================
        public boolean 
    isManagedOn
        (
         com.renriRo.ranchManager.data.model.Date date
        )
        {
        // Stub
        return(false);
        } // END: isManagedOn
        

    
    //==========================================================================
        public void 
    addCalendarEventsForMonth
        (
         com.renriRo.ranchManager.data.model.TransientEventHolder holder,
         int            year,
         int            month
        )
        {
        } // END: addCalendarEventsForMonth
        
        
    //==========================================================================
        public void 
    decrementReferencedEntities
        ()
        {
        // Stub
        } // END: decrementReferencedEntities
        
    
    //==========================================================================
        public 
    Object 
    getAttributeValue
        (
         int columnID,
         int currentYear
        )
        {
        // Stub
        return(null);                                           
        } // END: getAttributeValue
    
        
    //==========================================================================
        public EntityTypeManager 
    getEntityTypeManager
        ()
        {
        // Stub
        return(null);                                                               
        } // END: getEntityTypeManager

        
    //==========================================================================
        public long 
    getTimeStamp
        ()
        {
        // Stub
        return(0);                                                       
        } // END: getTimeStamp
        
        
    //==========================================================================
        public String 
    getUniqueDisplayName
        ()
        {
        // Stub
        return(null);                                                              
        } // END: getUniqueDisplayName

    
    //==========================================================================
        public void 
    incrementReferencedEntities()
        {
        // Stub
        } // END: incrementReferencedEntities
   
    
    //==========================================================================
        public boolean 
    isDirty()
        {
        // Stub
        return(false);                                     
        } // END: isDirty

    
    //==========================================================================
        public void 
    setEntityTypeManager
        (
         com.renriRo.ranchManager.data.model.EntityTypeManager entityTypeManager
        )
        {
        // Stub
        } // END: setEntityTypeManager

    
    //==========================================================================
        public void 
    validateEntityInternal()
        throws 
            com.renriRo.ranchManager.data.model.EntityValidationException
        {
        // Stub
        } // END: validateEntityInternal

       
    //==========================================================================
        public Entity
    cloneEntity
        ()
        {
        // Stub
        return(null);
        } // END cloneEntity

        
    //==========================================================================
        public String
    getDisplayName
        ()
        {
        // Stub
        return(null);
        } // END getDisplayName
        
        
        
    //==========================================================================
        public String
    getUniqueId
        ()
        {
        // Stub
        return(null);
        } // END getUniqueId
        
    
    //==========================================================================
        public void
    incrementCount
        ()
        {
        // Stub
        } // END: incrementCount
    
        
    //==========================================================================
        public void
    decrementCount
        ()
        {
        // Stub
        } // END decrementCount
    
        
    //==========================================================================
        public int
    getCount
        ()
        {
        // Stub
        return(0);
        } // END: getCount


    //==========================================================================
        public void
    clearChangeHistory
        ()
        {
        // Stub
        } // END: clearChangeHistory


    //==========================================================================
        public int
    getChangeCount
        (
         long   synchStamp,
         String deviceId
        )
        {
        // Stub
        return(0);
        } // END: getChangeCount


    //==========================================================================
        public void
    pushDisplayNameChangeRecord
        ()
        {
        // Stub
        } // END: pushDisplayNameChangeRecord


        public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws java.io.IOException { return(false); } // END: processChangesXML

        public void readXML(RMXMLFile file) throws java.io.IOException { } // END: readXML
        public void readXML(String data) { } // END: readXML
        public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws java.io.IOException { return(false); } // END: writeChangesXML
        public void writeXML(RMXMLFile file) throws java.io.IOException { } // END: writeXML
    
    //==========================================================================
    // Member variables
    //==========================================================================
        
    /**
     * The maximum animal age.
     */
        public static final int MAX_AGE = 25;
  
    
        public boolean 
    removeReferences
        (
         String         targetCategoryId, 
         String         oldUniqueId, 
         String         newUniqueId
        ) throws com.renriRo.ranchManager.data.model.EntityValidationException
        {
        // Stub
        return(false);
        } // END: removeReferences
    
        
    /**
     * -1 is the id held when the no-argument constructor is used; it stays until readObject or the
     * other constructor sets a value.
     */
    long                        m_uniqueId              = -1;
    boolean                     m_markAnimal            = false;
    /**
     * The text fields start as empty strings rather than null, so writeObject on a freshly built
     * object can pass them straight to writeUTF.
     */
    String                      m_displayName           = "";
    String                      m_brisketTag            = "";
    String                      m_tattoo                = "";
    String                      m_plasticEarTag         = "";
    String                      m_metalEarTag           = "";
    String                      m_name                  = "";
    long                        m_breed                 = -1;
    com.renriRo.ranchManager.data.model.Date 
                                m_birthDate             = new Date();
    String                      m_birthWeight           = "";
    /**
     * The defaults of status 2 and gender 1 are what a new object writes if these fields are never
     * set before saving.
     */
    int                         m_status                = 2;
    /**
     * The arrays start empty rather than null, so writeObject's length and loop steps work on a
     * new object and write a count of zero.
     */
    JournalEntry_v1[]           m_notes                 = new JournalEntry_v1[0];
    int                         m_gender                = 1;
    String                      m_birthEase             = "";
    int                         m_horns                 = 0;                            
    GestationData_v1[]          m_gestationData         = new GestationData_v1[0];
    long                        m_ownerId               = -1;
    long                        m_damId                 = -1;
    long                        m_sireId                = -1;
    boolean                     m_pureBread             = false;
    /**
     * A new object starts with DefaultPurebredData, so saving it writes that class's name and
     * version. Loading it back then creates that class by reflection.
     */
    PurebredData                m_pureBreadData         = new DefaultPurebredData();
    String                      m_imageFile             = "";
    boolean                     m_markForSale           = false;                        
    String                      m_description           = "";
    /**
     * Defaults to true, unlike the other flags, which start false.
     */
    boolean                     m_raised                = true;     
    com.renriRo.ranchManager.data.model.Date 
                                m_weaningDate           = new Date(); 
    com.renriRo.ranchManager.data.model.Date 
                                m_yearlingDate          = new Date(); 
    String                      m_weaningWeight         = "";   
    String                      m_yearlingWeight        = "";   
    String                      m_color                 = "";                           
    AnimalEvent_v1[]            m_animalEventData       = new AnimalEvent_v1[0];   
    AnimalIDRecord_v2[]          m_animalIDRecordData    = new AnimalIDRecord_v2[0];   
    boolean                     m_isTwin                = false;     
    /**
     * Set by both constructors and not part of the stream, so readObject leaves it as the
     * constructor set it.
     */
    long                        m_timeStamp             = 0;    
    /**
     * Starts true so a newly constructed record counts as changed until it is written or read.
     */
    boolean                     m_isDirty               = true;
    WildlifeAnimalTypeManager   m_entityTypeManager     = null;

    long        m_tempOwner     = -1;    

    } // END: class WildlifeAnimal_v12
