/*
 * Holds one camelid animal record and converts it to and from a binary DataStream with a fixed
 * field order. writeObject emits the purebred data class name, then every persisted field,
 * count-prefixed arrays of notes, gestation data, events and ID records, and ends with the breeder
 * id. readObject consumes the same sequence in the same order, picks the purebred data and event
 * classes by name through reflection, and then clears any parent id equal to the animal's own id.
 * Both methods leave the dirty flag false, so the two must always be changed together.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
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

public class CamelidAnimal_v16
	    implements AnimalType
	{
	    
	    /**
	     * Public ceiling constant; no code here reads it.
	     */
	    public static final int MAX_AGE = 25;

	    /**
	     * Consecutive column ids 0 through 40, one per attribute, with no gaps or duplicates; they
	     * are compile-time constants, so any value stored elsewhere keeps its meaning only if
	     * these numbers never change.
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
	    public static final int CID_SCRAPIE_GENOTYPE = 40;
	    
	    
	    /**
	     * Ids use -1 to mean "no entity"; readObject relies on this by writing -1L into a parent
	     * id it clears.
	     */
	    long m_uniqueId = -1;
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
	    JournalEntry_v1[] m_notes = {};
	    int m_gender = 1;
	    String m_birthEase = "";
	    int m_horns = 0;
	    GestationData_v1[] m_gestationData = {};
	    long m_ownerId = -1L;
	    long m_damId = -1L;
	    long m_sireId = -1L;
	    boolean m_pureBread = false;
	    /**
	     * Its runtime class name is the first string writeObject puts in the stream, so it needs a
	     * public no-arg constructor for readObject to recreate it.
	     */
	    PurebredData m_pureBreadData = new DefaultPurebredData_v1();
	    String m_imageFile = "";
	    boolean m_markForSale = false;
	    String m_description = "";
	    boolean m_raised = true;
	    Date m_weaningDate = new Date();
	    Date m_yearlingDate = new Date();
	    String m_weaningWeight = "";
	    String m_yearlingWeight = "";
	    String m_color = "";
	    AnimalEvent_v1[] m_animalEventData = {};
	    AnimalIDRecord_v2[] m_animalIDRecordData = {};
	    boolean m_isTwin = false;
	    String m_markings = "";
	    boolean m_isTriplet = false;
	    boolean m_isQuadruplet = false;
	    String m_scrapieGenotype = "";
	    boolean m_isStocker = false;
	    long m_surrogateDamId = -1L;
	    long m_breederId = -1L;
	    
	    /**
	     * Set to the creation time in milliseconds by both constructors; it is not part of the
	     * stream, so readObject keeps the value from construction.
	     */
	    long m_timeStamp = 0;
	    /**
	     * Starts true for a new animal and is set false by both readObject and writeObject once
	     * the object matches the stream.
	     */
	    boolean m_isDirty = true;
	    /**
	     * This field and m_tempOwner are not written by writeObject, so they do not survive a
	     * write/read round trip.
	     */
	    CamelidAnimalTypeManager m_entityTypeManager = null;
	    
	    long m_tempOwner = -1L;
	    
	    public void clearChangeHistory()
	    {
	    }

	    public int getChangeCount(long synchStamp, String deviceId)
	    {
	        return 0;
	    }

	    public GenericPedigreePanel createGenericPedigreePanel()
	    {
	        return null;
	    }

	    public String getAttributeText(int columnId, int year)
	    {
	        return null;
	    }

	    public Date getBirthDate()
	    {
	        return null;
	    }

	    public String getDamId()
	    {
	        return null;
	    }

	    public int getDaysToAdult()
	    {
	        return 0;
	    }

	    public int getGender()
	    {
	        return 0;
	    }

	    public AnimalType getGenericDam()
	    {
	        return null;
	    }

	    public AnimalType getGenericSire()
	    {
	        return null;
	    }

	    public AnimalType[] getOffspringForYear(int year)
	    {
	        return null;
	    }

	    public InbreedResultNode getRootInbredResultNode(AnimalType[] selectedParents, AnimalType[] selectedGrandParents, boolean checkRelationships)
	    {
	        return null;
	    }

	    public String getSireId()
	    {
	        return null;
	    }

	    public boolean isManagedOn(Date startDate)
	    {
	        return false;
	    }

	    public boolean processChangesXML(RMXMLFile objectRoot, String deviceId, String objectId) throws IOException
	    {
	        return false;
	    }

	    public void pushDisplayNameChangeRecord()
	    {
	    }

	    public boolean removeReferences(String entityType, String keyField, String uniqueId) throws EntityValidationException
	    {
	        return false;
	    }

	    public void readXML(RMXMLFile objectRoot) throws IOException
	    {
	    }

	    public void readXML(String xmlText)
	    {
	    }

	    public boolean writeChangesXML(RMXMLFile objectRoot, long synchStamp, String deviceId) throws IOException
	    {
	        return false;
	    }

	    public void writeXML(RMXMLFile objectRoot) throws IOException
	    {
	    }

	    public void writeLocationsXML(RMXMLFile objectRoot) throws IOException
	    {
	        
	    }

	    /**
	     * Takes the wall-clock time in milliseconds since the epoch, through java.util.Date, not
	     * the model's Date type.
	     */
	    public CamelidAnimal_v16()
	    {
	        java.util.Date currentTime = new java.util.Date();
	        m_timeStamp = currentTime.getTime();
	    }
	    public void setUniqueId(String uniqueId)
	    {
	        
	    }
	    
	    /**
	     * Same as the no-arg constructor but presets the id; readObject later overwrites it with
	     * the stored id.
	     */
	    public CamelidAnimal_v16( long uniqueId )
	    {
	        m_uniqueId = uniqueId;
	        java.util.Date currentTime = new java.util.Date();
	        m_timeStamp = currentTime.getTime();
	    }
	    public void appendImageNames(Vector<String> namesList)
	    {
	        
	    }
	    public void appendMissingImageNames(Vector<String> namesList)
	    {
	        
	    }

	    /**
	     * Must read exactly what writeObject writes, in the same order and with the same types;
	     * one missing or extra read shifts every later field and corrupts the rest of the stream.
	     */
	    public void readObject( DataStream dataStream )
	        throws IOException
	    {
	        // the purebred data class name is stored first so the right implementation can be instantiated
	        String pbdName = dataStream.readUTF();
	        // Rewrites every occurrence of the substring ranchHand to ranchManager, so a stored
	        // name such as a.ranchHand.b resolves as a.ranchManager.b in this package tree.
	        pbdName = pbdName.replaceAll("ranchHand","ranchManager" );


	    m_uniqueId = dataStream.readLong();
	    m_markAnimal = dataStream.readBoolean();
	    m_displayName = dataStream.readUTF();
	    // trim any surrounding white space from displayName
	    m_displayName = m_displayName.trim();
	    m_brisketTag = dataStream.readUTF();
	    m_tattoo = dataStream.readUTF();
	    m_plasticEarTag = dataStream.readUTF();
	    m_metalEarTag = dataStream.readUTF();
	    m_name = dataStream.readUTF();
	    m_breed = dataStream.readLong();
	    // A fresh Date is created before reading so the stored value never lands in a Date shared
	    // with another object.
	    m_birthDate = new Date();
	    m_birthDate.readObject( dataStream );
	    m_birthWeight = dataStream.readUTF();
	    m_status = dataStream.readInt();
	    // The int count is read before the array is built: zero gives an empty array, and a
	    // negative count makes the array allocation throw NegativeArraySizeException.
	    int size = dataStream.readInt();
	    m_notes = new JournalEntry_v1[ size ];
	    for( int count = 0; count < size; count++ )
	        {
	        m_notes[ count ] = new JournalEntry_v1();
	        m_notes[ count ].readObject( dataStream );
	        }
	    m_gender = dataStream.readInt();
	    m_birthEase = dataStream.readUTF();
	    m_horns = dataStream.readInt();
	    size = dataStream.readInt();
	    m_gestationData = new GestationData_v1[ size ];
	    for( int count = 0; count < size; count++ )
	        {
	        m_gestationData[ count ] = new GestationData_v1();
	        m_gestationData[ count ].readObject( dataStream );
	        }
	    m_damId = dataStream.readLong();
	    m_sireId = dataStream.readLong();
	    m_imageFile = dataStream.readUTF();
	    m_pureBread = dataStream.readBoolean();
	    
	    try
	    {
	        // The class is instantiated before the version long is read; any failure, such as an
	        // unknown name or a class that is not a PurebredData, is reported as system error
	        // 1002.
	        m_pureBreadData = newInstanceOf( pbdName, PurebredData.class );
	    }
	    catch( Throwable t )
	    {
	        throw new RanchManagerSystemException( 1002, "Could not load class: " + pbdName );
	    }
	    // The stored version follows the pureBread flag because writeObject writes it just before
	    // the purebred data itself.
	    long version = dataStream.readLong();
	    long finalVersion = m_pureBreadData.getVersion();
	    try
	    {
	        // When the stream holds a newer version than the loaded class reports, the versioned
	        // name is tried instead, for example base name Foo with stored version 3 loads Foo_v3.
	        if( finalVersion < version )
	        {
	            String newPBDName = pbdName + "_v" + version;
	            m_pureBreadData = newInstanceOf( newPBDName, PurebredData.class );
	        }
	        while( m_pureBreadData.getVersion() > version )
	        {
	            long intermediateVersion = m_pureBreadData.getVersion() + 1;
	            String intermediatePBDName = pbdName + "_v" + version;
	            if( intermediateVersion == version )
	            {
	                intermediatePBDName = pbdName;
	            }
	            PurebredData nextPBD = newInstanceOf( intermediatePBDName, PurebredData.class );
	            nextPBD.convertFromPrevious( m_pureBreadData );
	            m_pureBreadData = nextPBD;
	        }
	    }
	    catch( Throwable t )
	    {
	        // The root cause is logged here because the rethrown exception carries only the error
	        // code and the stored version.
	        LogService.error( this, t, "Error converting purebred data (root cause)..." );
	        throw new RanchManagerSystemException( 1002, "Error converting purebred versions. Problem version = " + version );	        
	    }
	    // Reading happens only after the class choice above, so the purebred data parses its own
	    // fields with the implementation picked for the stored version.
	    m_pureBreadData.readObject( dataStream );
	    
	    m_description = dataStream.readUTF();
	    m_raised = dataStream.readBoolean();
	    m_weaningDate = new Date();
	    m_weaningDate.readObject( dataStream );
	    m_yearlingDate = new Date();
	    m_yearlingDate.readObject( dataStream );
	    m_weaningWeight = dataStream.readUTF();
	    m_yearlingWeight = dataStream.readUTF();
	    m_markForSale = dataStream.readBoolean();
	    m_color = dataStream.readUTF();
	    size = dataStream.readInt();
	    m_animalEventData = new AnimalEvent_v1[ size ];
	    for( int count = 0; count < size; count++ )
	        {
	            // Each event is preceded by its own class name, which gets the same ranchHand to
	            // ranchManager rewrite as the purebred name.
	            String eventClassName = dataStream.readUTF();
	            eventClassName = eventClassName.replaceAll("ranchHand","ranchManager" );

	            try
	            {
	                // Uses > 0 rather than >= 0, so a match counts only after the first character;
	                // a qualified name like x.PurchaseAnimalEvent gets _v2, and any unmatched name
	                // gets _v1, appended to whatever string was stored.
	                if( eventClassName.indexOf("PurchaseAnimalEvent") > 0 )
	                {
	                    eventClassName = eventClassName + "_v2";
	                }
	                else if( eventClassName.indexOf("SellAnimalEvent") > 0 )
	                {
	                    eventClassName = eventClassName + "_v2";
	                }
	                else
	                {
	                    eventClassName = eventClassName + "_v1";
	                }
                    AnimalEvent_v1 newEvent = newInstanceOf( eventClassName, AnimalEvent_v1.class );
	                newEvent.readObject( dataStream );
	                m_animalEventData[ count ] = newEvent ; 
	            }
	            catch( Throwable t )
	            {
	                // This catch also receives IO errors thrown by the event's own readObject, and
	                // reports them with the same code 1009 and "Could not load class" message.
	                throw new RanchManagerSystemException( 1009, "Could not load class: " + eventClassName );
	            }
            }
        size = dataStream.readInt();
        // Unlike events, ID records have no class name in the stream; every entry is read as
        // AnimalIDRecord_v2.
        m_animalIDRecordData = new AnimalIDRecord_v2[ size ];
	    for( int count = 0; count < size; count++ )
	        {
	            AnimalIDRecord_v2 aidRecord = new AnimalIDRecord_v2();
	            aidRecord.readObject( dataStream );
	            m_animalIDRecordData[ count ] = aidRecord;
	        }
	    	    
	    m_isTwin = dataStream.readBoolean();
	    m_markings = dataStream.readUTF();
	    m_isTriplet = dataStream.readBoolean();
	    m_isQuadruplet = dataStream.readBoolean();
	    m_scrapieGenotype = dataStream.readUTF();
	    m_isStocker = dataStream.readBoolean();
	    m_surrogateDamId = dataStream.readLong();
	    m_breederId = dataStream.readLong();
	    
	    // an animal cannot be its own parent; clear such erroneous parent ids
	    if( m_uniqueId == m_sireId )
	    {
	        // Only the offending id is reset; the record keeps loading, and the log line names the
	        // animal by its trimmed display name.
	        LogService.error( this, m_displayName + " has a parent violoation against the sire! Clearing the sire" );
	        m_sireId = -1L;
	    }
	    if( m_uniqueId == m_damId )
	    {
	        LogService.error( this, m_displayName + " has a parent violoation against the dam! Clearing the dam" );
	        m_damId = -1L;
	    }
	    
	    // Set false even when a parent id was just cleared, so that correction is not flagged as
	    // an unsaved change.
	    m_isDirty = false;
	    }
	    
	    /**
	     * Loads the class without running its static initializers, using this class's loader;
	     * asSubclass throws ClassCastException when the class is not a baseType, and newInstance
	     * needs an accessible no-arg constructor, so callers wrap every failure in their own
	     * exceptions.
	     */
	    private static <T> T newInstanceOf( String className, Class<T> baseType ) throws Exception
	    {
	        Class<?> loaded = Class.forName( className, false, CamelidAnimal_v16.class.getClassLoader() );
	        return loaded.asSubclass( baseType ).newInstance();
	    }

	    /**
	     * Any new field must be written here and read in readObject at the same position, or files
	     * written by one will not load in the other.
	     */
	    public void writeObject( DataStream dataStream )
	        throws IOException
	    {
	    // the purebred data class name is written first so readObject can instantiate it
	    dataStream.writeUTF( m_pureBreadData.getClass().getName() );
	    dataStream.writeLong( m_uniqueId );
	    dataStream.writeBoolean( m_markAnimal );
	    dataStream.writeUTF( m_displayName );
	    dataStream.writeUTF( m_brisketTag );
	    dataStream.writeUTF( m_tattoo );
	    dataStream.writeUTF( m_plasticEarTag );
	    dataStream.writeUTF( m_metalEarTag );
	    dataStream.writeUTF( m_name );
	    dataStream.writeLong( m_breed );
	    m_birthDate.writeObject( dataStream );
	    dataStream.writeUTF( m_birthWeight );
	    dataStream.writeInt( m_status );
	    
	    // Each array is written as its length followed by its elements, matching the
	    // count-then-loop reads.
	    dataStream.writeInt( m_notes.length );
	    for( int count = 0; count < m_notes.length; count++ )
	        {
	        m_notes[ count ].writeObject( dataStream );
	        }
	    dataStream.writeInt( m_gender );
	    dataStream.writeUTF( m_birthEase );
	    dataStream.writeInt( m_horns );
	    dataStream.writeInt( m_gestationData.length );
	    for( int count = 0; count < m_gestationData.length; count++ )
	        {
	        m_gestationData[ count ].writeObject( dataStream );
	        }
	    dataStream.writeLong( m_damId );
	    dataStream.writeLong( m_sireId );
	    dataStream.writeUTF( m_imageFile );
	    dataStream.writeBoolean( m_pureBread );
	    // The version goes out before the purebred payload so the reader can choose or convert the
	    // class before parsing it.
	    dataStream.writeLong( m_pureBreadData.getVersion() );
	    m_pureBreadData.writeObject( dataStream );
	    
	    dataStream.writeUTF( m_description );
	    dataStream.writeBoolean( m_raised );
	    m_weaningDate.writeObject( dataStream );
	    m_yearlingDate.writeObject( dataStream );
	    dataStream.writeUTF( m_weaningWeight );
	    dataStream.writeUTF( m_yearlingWeight );
	    dataStream.writeBoolean( m_markForSale );
	    dataStream.writeUTF( m_color );

	    dataStream.writeInt( m_animalEventData.length );
	    for( int count = 0; count < m_animalEventData.length; count++ )
	        {
	        // The event's class name precedes its data, since readObject instantiates each event
	        // by name.
	        dataStream.writeUTF( m_animalEventData[ count ].getEventClassName() );
	        m_animalEventData[ count ].writeObject( dataStream );
	        }
	    dataStream.writeInt( m_animalIDRecordData.length );
	    for( int count = 0; count < m_animalIDRecordData.length; count++ )
	        {
	        m_animalIDRecordData[ count ].writeObject( dataStream );
	        }
	    dataStream.writeBoolean( m_isTwin );
	    dataStream.writeUTF( m_markings );
	    dataStream.writeBoolean( m_isTriplet );
	    dataStream.writeBoolean( m_isQuadruplet );
	    dataStream.writeUTF( m_scrapieGenotype );
	    dataStream.writeBoolean( m_isStocker );
	    dataStream.writeLong( m_surrogateDamId );
	    dataStream.writeLong( m_breederId );
	    // After writing, the in-memory state matches the stream, so the object is no longer dirty.
	    m_isDirty = false;
	    }

		public void convertFromPrevious(ParentEntity oldAnimal) {
			
		}

		public Object getAttributeValue(int columnID, int lastYearOption) {
			return null;
		}

		public EntityTypeManager getEntityTypeManager() {
			return null;
		}

		public long getTimeStamp() {
			return 0;
		}

		public String getUniqueDisplayName() {
			return null;
		}

		public void incrementReferencedEntities() {
			
		}

		public boolean isDirty() {
			return false;
		}

		public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
			
		}

		public void validateEntityInternal() throws EntityValidationException {
			
		}

		public Entity cloneEntity() {
			return null;
		}

		public void addCalendarEventsForMonth(
				TransientEventHolder transientEventHolder, int year, int month) {
			
		}

		public void decrementReferencedEntities() {
			
		}

		public String getDisplayName() {
			return null;
		}

		public String getUniqueId() {
			return null;
		}

		public void decrementCount() {
			
		}

		public int getCount() {
			return 0;
		}

		public void incrementCount() {
			
		}
	    

	}
