/*
 * Holds a goat record in the version 16 stored layout and moves it between a binary stream and
 * memory. readObject and writeObject walk the fields in one fixed order and must stay in step.
 * Along the way, readObject loads the purebred data and event classes by name, and it converts
 * purebred data whose stored version differs from the class it loads. convertFromPrevious fills a
 * record from a GoatAnimal_v15 by reading that class's fields directly. m_isDirty is cleared after
 * a read or write and set after a conversion, while nearly every AnimalType and Entity method
 * returns a fixed null, 0 or false value.
 */
package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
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
 * Field order in readObject, writeObject and convertFromPrevious defines the stored form, so the
 * field list and the stream order are fixed together.
 */
public class GoatAnimal_v16 implements AnimalType
{
	// DO NOT CHANGE ANY ATTRIBUTES IN THIS CLASS NOR ADD TO IT EXCEPT FOR THE DATA CONVERSION CODE IN THE readObject(...) METHOD!!!!!!
	public static final int MAX_AGE = 25;
	
	// attribute Ids
	public static final int CID_DISPLAY_NAME 			= 0 ;
	/**
	 * The ids run one apart up to CID_BREEDER at 39, giving 40 distinct values; getAttributeValue
	 * and getAttributeText here return null whatever id they receive.
	 */
	public static final int CID_NAME 					= 1 ;
	public static final int CID_PLASTIC_TAG 			= 2 ;
	public static final int CID_METAL_TAG 				= 3 ;
	public static final int CID_OTHER_ID 				= 4 ;
	public static final int CID_TATTOO 					= 5 ;
	public static final int CID_REGISTRATION_NUMBER 	= 6 ;
	public static final int CID_TRACKING_NUMBER 		= 7 ;
	public static final int CID_COUNTRY 				= 8 ;
	public static final int CID_GENDER 					= 9 ;
	public static final int CID_SIRE 					= 10 ;
	public static final int CID_DAM 					= 11 ;
	public static final int CID_SURROGATE_DAM 			= 12 ;
	public static final int CID_BREED 					= 13 ;
	public static final int CID_HORNS 					= 14 ;
	public static final int CID_BIRTH_DATE 				= 15 ;
	public static final int CID_BIRTH_WEIGHT 			= 16 ;
	public static final int CID_BIRTH_EASE 				= 17 ;
	public static final int CID_COLOR 					= 18 ;
	public static final int CID_NOTES 					= 19 ;
	public static final int CID_FIRST_WEIGHT_DATE 		= 20 ;
	public static final int CID_FIRST_WEIGHT 			= 21 ;
	public static final int CID_SECOND_WEIGHT_DATE 		= 22 ;
	public static final int CID_SECOND_WEIGHT 			= 23 ;
	public static final int CID_FIRST_ADJ_WEIGHT 		= 24 ;
	public static final int CID_FIRST_ADG 				= 25 ;
	public static final int CID_SECOND_ADJ_WEIGHT 		= 26 ;
	public static final int CID_SECOND_ADG 				= 27 ;
	public static final int CID_OWNER 					= 28 ;
	public static final int CID_LETTER_YEAR 			= 29 ;
	public static final int CID_CURRENT_LOCATION 		= 30 ;
	public static final int CID_CURRENT_WEIGHT 			= 31 ;
	public static final int CID_CURRENT_WEIGHT_DATE 	= 32 ;
	public static final int CID_DUE_DATE 				= 33 ;
	public static final int CID_START_DUE_DATE 			= 34 ;
	public static final int CID_END_DUE_DATE 			= 35 ;
	public static final int CID_SIRE_EXPOSURE 			= 36 ;
	public static final int CID_DAMS_AGE 				= 37 ;
	public static final int CID_AGE 					= 38 ;
	public static final int CID_BREEDER 				= 39 ;	
	
	/**
	 * Stays -1 unless the long constructor or readObject sets it.
	 */
	long m_uniqueId 					= -1;
	boolean m_markAnimal 				= false;
	String m_displayName 				= "";
	String m_brisketTag 				= "";
	String m_tattoo 					= "";
	String m_plasticEarTag 				= "";
	String m_metalEarTag 				= "";
	String m_name		 				= "";
	long m_breed		 				= -1;
	Date m_birthDate 					= new Date();
	String m_birthWeight 				= "";
	int m_status 						= 2;
	/**
	 * The arrays start empty, so writeObject on a freshly constructed record writes a zero count
	 * and no elements for each of them.
	 */
	JournalEntry_v1 m_notes[]			= new JournalEntry_v1[0]; 
	int m_gender 						= 1; 
	String m_birthEase					= "";
	int m_horns 						= 2;
	GestationData_v1 m_gestationData[]	= new GestationData_v1[0];
	/**
	 * Owner, dam, sire, surrogate dam and breeder ids default to -1, the value convertFromPrevious
	 * also gives m_breederId when v15 has no breeder.
	 */
	long m_ownerId						= -1;
	long m_damId						= -1;
	long m_sireId						= -1;
    boolean m_pureBread                 = false;
    /**
     * Replaced in readObject by an instance of the class named in the stream, and in
     * convertFromPrevious by a converted or cloned copy.
     */
    PurebredData m_pureBreadData        = new DefaultPurebredData();
    String m_imageFile                  = "";
    boolean m_markForSale               = false;
    String m_description                = "";
    boolean m_raised                    = true;
    Date m_weaningDate                  = new Date();
    Date m_yearlingDate                 = new Date();
    String m_weaningWeight              = ""; 
    String m_yearlingWeight             = new String();
    String m_color                      = "";
    AnimalEvent_v1 m_animalEventData[] = new AnimalEvent_v1[0];
    AnimalIDRecord_v2 m_animalIDRecordData[] = new AnimalIDRecord_v2[0];
    boolean m_isTwin                    = false;
	/**
	 * Milliseconds since the epoch, set by the constructors; this value is not part of the stream.
	 */
	long m_timeStamp					= 0;
	/**
	 * True for a new record; readObject and writeObject clear it, and convertFromPrevious sets it
	 * again.
	 */
	boolean m_isDirty					= true;
	/**
	 * Null until convertFromPrevious creates one; readObject does not set it.
	 */
	GoatAnimalTypeManager m_entityTypeManager = null;
	long m_tempOwner                    = -1;
	String m_markings					= "";
	boolean m_isTriplet					= false;
	boolean m_isQuadruplet				= false;
	boolean m_isStocker					= false;
	long m_surrogateDamId				= -1;
	long m_breederId					= -1;

	/**
	 * Stamps the record with the current time in milliseconds and leaves m_uniqueId at -1.
	 */
	public GoatAnimal_v16()
	{
		java.util.Date now = new java.util.Date(); 
		m_timeStamp = now.getTime();
	}

	/**
	 * not implemented
	 */
    public void appendImageNames(Vector<String> imageNames)
    {	
    }
    
    /**
     * not implemented
     */
    public void appendMissingImageNames(Vector<String> missingImageNames)
    {	
    } 
    
    /**
     * not implemented
     */
	public Entity cloneEntity()
	{
		// No copy is produced, so callers of cloneEntity on this version receive null.
		return null;
	}

	/**
	 * not implemented
	 */	
    public void decrementCount()
    {
    }
    
    /**
	 * not implemented
	 */
    public void decrementReferencedEntities()
    {        
    }

    /**
     * These overrides ignore their arguments and the fields, so the data read from a stream is not
     * visible through them.
     */
    @Override
	public GenericPedigreePanel createGenericPedigreePanel()
    {
        return null;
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
    public Object getAttributeValue(int attributeId, int year)
    {
    	return null;
    }
        
    @Override
    public EntityTypeManager getEntityTypeManager()
    {
        return null;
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
	public int getGender()
    {
        return 0;
    }
        
    @Override
	public AnimalType[] getOffspringForYear(int showYear)
    {
        return null;
    }
    
    @Override
    public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month)
    {
    }
    
    @Override
    public boolean isManagedOn(Date date)
    {
        return false;
    }
    
    @Override
    public InbreedResultNode getRootInbredResultNode(AnimalType potentialDams[],AnimalType potentialSires[],boolean discardEmptyNodes)
    {
        return null;
    }

   /**
    * not implemented
    */
	public String getDamId()
	{
		return null;
	}
	
	/**
	 * not implemented
	 */
	public String getSireId()
	{
		return null;
	}
	
   /* (non-Javadoc)
    * @see com.renriRo.ranchManager.data.model.Entity#getTimeStamp()
    */
	public long getTimeStamp()
	{
		return 0;
	}

    /**
     * not implemented
     */
	public String getUniqueDisplayName()
	{
		return null;
	}

	/**
	 * not implemented
	 */
	public String getDisplayName()
	{
		return null;
	}

	/**
	 * not implemented
	 */
	public String getUniqueId()
	{
		return null;
	}

	/**
	 * not implemented
	 */
	public int getCount()
	{
		return 0;
	}

	/**
	 * not implemented
	 */
	public void incrementCount()
	{	
	}	
	
	/**
	 * not implemented
	 */
	public void incrementReferencedEntities()
	{
	}
	
	/**
	 * not implemented
	 */
	public void setEntityTypeManager(EntityTypeManager entityTypeManager)
	{
		
	}
    
	/**
	 * not implemented
	 */
	public void setUniqueId(String uniqueId)
    {	
    }
    
	
    /**
     * Same as the no-argument constructor but keeps the given id.
     */
    public GoatAnimal_v16(long uniqueId)
	{
		m_uniqueId = uniqueId;
		java.util.Date now = new java.util.Date(); 
		m_timeStamp = now.getTime();
	}

 
	public void readObject(DataStream inFile) throws IOException
	{
		// The first string is the fully qualified purebred data class name, the value writeObject
		// writes first; replacing "ranchHand" with "ranchManager" lets names stored under that
		// package load from this one.
		String purebredDataClassName = inFile.readUTF();
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
		m_uniqueId 					= inFile.readLong();
		m_markAnimal				= inFile.readBoolean();
		// Only the display name is trimmed; the other strings are kept exactly as read.
		m_displayName 				= inFile.readUTF().trim();
		m_brisketTag 				= inFile.readUTF();
		m_tattoo 					= inFile.readUTF();
		m_plasticEarTag 			= inFile.readUTF();
		m_metalEarTag 				= inFile.readUTF();
		m_name 						= inFile.readUTF();
		m_breed						= inFile.readLong();
		m_birthDate 				= new Date();
		// Each Date reads its own part of the stream in place, so it must be filled at this point
		// in the sequence.
		m_birthDate.readObject(inFile);
		m_birthWeight 				= inFile.readUTF();
		m_status 					= inFile.readInt(); 									
		// Arrays are stored as an int count followed by that many records; a count of 0 yields an
		// empty array, and a negative count makes the array allocation throw
		// NegativeArraySizeException.
		int journalEntriesSize 		= inFile.readInt();
		m_notes						= new JournalEntry_v1[journalEntriesSize]; 
		for (int index=0; index<journalEntriesSize; index++)
		{
			m_notes[index] = new JournalEntry_v1();
			m_notes[index].readObject(inFile);
		}		
		
		m_gender  					= inFile.readInt(); 
		m_birthEase 				= inFile.readUTF();
		m_horns 					= inFile.readInt();	
		int gestationDataSize 		= inFile.readInt();
		m_gestationData				= new GestationData_v1[gestationDataSize]; 
		for (int index=0; index<gestationDataSize; index++)
		{
			m_gestationData[index] = new GestationData_v1();
			 m_gestationData[index].readObject(inFile);
		}
		m_damId						= inFile.readLong();
		m_sireId					= inFile.readLong();
        m_imageFile                 = inFile.readUTF();
        
        // read purebred data or subclass
        m_pureBread                 = inFile.readBoolean();
        
        // instantiate class version read in
        try
        {
        	// we use the class name as saved for this animal
        	m_pureBreadData = (PurebredData)Class.forName(purebredDataClassName).newInstance();
        }
        catch (Throwable exc)
        {
        	// Any Throwable while loading, casting or constructing the class surfaces as
        	// RanchManagerSystemException 1002 naming the class.
        	throw new RanchManagerSystemException(1002,"Could not load class: " + purebredDataClassName);
        }
        // The stored version follows the purebred flag and precedes the purebred fields, matching
        // the order writeObject uses.
        long purebredVersion = inFile.readLong();
        long newVersion = m_pureBreadData.getVersion();
        // convert it to the data class version of the default data if necessary
        try
        {
	        // When the loaded class reports a lower version than was stored, the suffixed name is
	        // tried, e.g. saved class X with version 3 and X reporting 2 loads "X_v3".
	        if (newVersion < purebredVersion)
	        {
	            String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
	            m_pureBreadData = (PurebredData)Class.forName(currentVersionName).newInstance();
	        }
	        while (m_pureBreadData.getVersion()>purebredVersion)
	        {
	            long next = m_pureBreadData.getVersion()+1;	            
	            String nextName = purebredDataClassName + "_v" + purebredVersion;
	            // if the next version is the saved one then use the saved class name itself
	            if (next==purebredVersion)
	            {
		        	nextName = purebredDataClassName;	            	
	            }
	        	PurebredData nextData = (PurebredData)Class.forName(nextName).newInstance();
	            nextData.convertFromPrevious(m_pureBreadData);
	            m_pureBreadData = nextData;
	        }
        }
        catch (Throwable exc)
        {
        	// Any failure while loading or converting is logged with its root cause and then
        	// rethrown as code 1002 carrying the stored version.
        	LogService.error(this,exc,"Error converting purebred data (root cause)...");
        	throw new RanchManagerSystemException(1002,"Error converting purebred versions. Problem version = " + purebredVersion);
        }
        
        // read final data
        m_pureBreadData.readObject(inFile);
        
        m_description				= inFile.readUTF();
        m_raised					= inFile.readBoolean();
        m_weaningDate				= new Date();
        m_weaningDate.readObject(inFile);
        m_yearlingDate 			= new Date();
        m_yearlingDate.readObject(inFile);
        m_weaningWeight 			= inFile.readUTF(); 
        m_yearlingWeight 			= inFile.readUTF();
        m_markForSale 				= inFile.readBoolean(); 
        m_color 					= inFile.readUTF(); 
        // Each event is stored as its class name followed by its own fields, which are read by the
        // instance that name creates.
        int animalEventsLength 		= inFile.readInt();
        m_animalEventData			= new AnimalEvent_v1[animalEventsLength];
        
        // create event data using the correct animal event version 
        for (int index=0; index<animalEventsLength; index++)
        {
            String className = inFile.readUTF();
    		className = className.replaceAll("ranchHand", "ranchManager");
            try
            {
            	// purchase and sell events are read as their _v2 class, all others as _v1
            	if (className.indexOf("PurchaseAnimalEvent")>0)
            	{
            		className = className + "_v2";
            	}
            	else if (className.indexOf("SellAnimalEvent")>0)
            	{
            		className = className + "_v2";
            	}
            	else
            	{
            		className = className + "_v1";
            	}
            	AnimalEvent_v1 event = (AnimalEvent_v1)Class.forName(className).newInstance();
            	event.readObject(inFile);
            	m_animalEventData[index] = event;
            }
            catch (Throwable t)
            {
            	// Because the catch covers event.readObject too, a stream error inside an event is
            	// also reported as code 1009 with the already suffixed class name.
            	throw new RanchManagerSystemException(1009,"Could not load class: " + className);
            }
        }
        
        // ID records carry no class name in the stream; each is always read as AnimalIDRecord_v2.
        int animalIDRecordLength 	= inFile.readInt();
        m_animalIDRecordData 		= new AnimalIDRecord_v2[animalIDRecordLength];
        for (int index=0; index<animalIDRecordLength; index++)
        {
            AnimalIDRecord_v2 idRecord = new AnimalIDRecord_v2();
            idRecord.readObject(inFile);
            m_animalIDRecordData[index] = idRecord;            
        }
        
        // These trailing fields are the last in the layout and must mirror the tail of
        // writeObject.
        m_isTwin                  	= inFile.readBoolean();	
        m_markings					= inFile.readUTF();
        m_isTriplet					= inFile.readBoolean();
        m_isQuadruplet				= inFile.readBoolean();
        m_isStocker					= inFile.readBoolean();
        m_surrogateDamId			= inFile.readLong();
        m_breederId					= inFile.readLong();
        
        // A freshly read record matches its stored form, so it is marked clean.
        m_isDirty 					= false;
	}

	public void writeObject(DataStream outFile) throws IOException
	{
		// m_pureBreadData starts as default purebred data, so a record that was only constructed
		// can be written too.
		outFile.writeUTF(m_pureBreadData.getClass().getName());
		// Every write below must line up one to one with the corresponding read in readObject.
		outFile.writeLong(m_uniqueId);
		outFile.writeBoolean(m_markAnimal);
		outFile.writeUTF(m_displayName);
		outFile.writeUTF(m_brisketTag);
		outFile.writeUTF(m_tattoo);
		outFile.writeUTF(m_plasticEarTag);
		outFile.writeUTF(m_metalEarTag);
		outFile.writeUTF(m_name);
		outFile.writeLong(m_breed);
		m_birthDate.writeObject(outFile);
		outFile.writeUTF(m_birthWeight);
		outFile.writeInt(m_status); 									
		// Each array is written as its length followed by each element, so every element must be
		// non-null or the write call throws NullPointerException.
		outFile.writeInt(m_notes.length);
		for (int index=0; index<m_notes.length; index++)
			m_notes[index].writeObject(outFile);
		outFile.writeInt(m_gender); 
		outFile.writeUTF(m_birthEase);
		outFile.writeInt(m_horns); 
		outFile.writeInt(m_gestationData.length);
		for (int index=0; index<m_gestationData.length; index++)
			 m_gestationData[index].writeObject(outFile);
		outFile.writeLong(m_damId);
		outFile.writeLong(m_sireId);
	    outFile.writeUTF(m_imageFile);
	    outFile.writeBoolean(m_pureBread);
		// The version goes between the purebred flag and the purebred fields, which is where
		// readObject expects it.
		outFile.writeLong(m_pureBreadData.getVersion());
	    m_pureBreadData.writeObject(outFile);
	    outFile.writeUTF(m_description);
	    outFile.writeBoolean(m_raised);
	    m_weaningDate.writeObject(outFile);
	    m_yearlingDate.writeObject(outFile);
	    outFile.writeUTF(m_weaningWeight); 
	    outFile.writeUTF(m_yearlingWeight);
	    outFile.writeBoolean(m_markForSale); 
	    outFile.writeUTF(m_color);
	    outFile.writeInt(m_animalEventData.length);
	    for (int index=0; index<m_animalEventData.length; index++)
        {
            // readObject appends "_v1" or "_v2" to the name read here, so the event class name
            // written is expected without a version suffix.
            outFile.writeUTF(m_animalEventData[index].getEventClassName());
            m_animalEventData[index].writeObject(outFile);
        }
	    outFile.writeInt(m_animalIDRecordData.length);
        for (int index=0; index<m_animalIDRecordData.length; index++)
        {
            m_animalIDRecordData[index].writeObject(outFile);
        }
        outFile.writeBoolean(m_isTwin);  
        outFile.writeUTF(m_markings);
        outFile.writeBoolean(m_isTriplet);
        outFile.writeBoolean(m_isQuadruplet);
        outFile.writeBoolean(m_isStocker);
        outFile.writeLong(m_surrogateDamId);
        outFile.writeLong(m_breederId);
        
        // Once written, the in-memory record matches the stream and is marked clean.
        m_isDirty = false;

	}

	/**
	 * Converts a GoatAnimal_v15 into this version, dropping null animal events.
	 */
	public void convertFromPrevious(ParentEntity previous)
	{
		// A previous record of any other class makes this cast throw ClassCastException; the v15
		// fields are read directly rather than through accessors.
		GoatAnimal_v15 old = (GoatAnimal_v15)previous;
		m_uniqueId 						= old.m_uniqueId;
		m_markAnimal 					= old.m_markAnimal;
		m_displayName 					= old.m_displayName;
		m_brisketTag 					= old.m_brisketTag;
		m_tattoo 						= old.m_tattoo;
		m_plasticEarTag 				= old.m_plasticEarTag;
		m_metalEarTag 					= old.m_metalEarTag;
		m_name		 					= old.m_name;
		m_breed		 					= old.m_breed;
		// Dates and other objects are assigned by reference, so both records share them.
		m_birthDate 					= old.m_birthDate;
		m_birthWeight 					= old.m_birthWeight;
		m_status 						= old.m_status;
		// Arrays get new storage, but the journal entries themselves are shared with the old
		// record.
		m_notes 						= new JournalEntry_v1[old.m_notes.length]; 
		for (int index=0; index<old.m_notes.length; index++)
			m_notes[index] = old.m_notes[index]; 
		m_gender 						= old.m_gender; 
		m_birthEase 					= old.m_birthEase;
		m_horns 						= old.m_horns;
		m_damId 						= old.m_damId;
		m_sireId 						= old.m_sireId;
		m_imageFile 						= old.m_imageFile;
	    m_pureBread                     = old.m_pureBread;
	    // if previous version is a default purebred then create a new default purebred to convert from
	    if (old.m_pureBreadData instanceof DefaultPurebredData_v1)
	    {
	    	m_pureBreadData = new DefaultPurebredData();
	    	m_pureBreadData.convertFromPrevious(old.m_pureBreadData);
	    	
	    }
	    else
	    {
	    	m_pureBreadData = old.m_pureBreadData.clonePurebredData(); 
	    }
	    m_markForSale 				= old.m_markForSale;
	    m_description 				= old.m_description;
	    m_raised 					= old.m_raised;
	    m_weaningDate 				= old.m_weaningDate;
	    m_yearlingDate 				= old.m_yearlingDate;
	    m_weaningWeight 			= old.m_weaningWeight;
	    m_yearlingWeight 			= old.m_yearlingWeight; 
	    m_gestationData 			= new GestationData_v1[0];
		m_gestationData				= new GestationData_v1[old.m_gestationData.length]; 
		for (int index=0; index<old.m_gestationData.length; index++)
		{
			 m_gestationData[index] = old.m_gestationData[index];
		}
	    m_color 					= old.m_color; 
	    // Non-null events are shifted down past the nulls, e.g. [A, null, B, null, C] leaves count
	    // 2 and the array [A, B, C, null, null].
	    m_animalEventData 			= new AnimalEvent_v1[old.m_animalEventData.length];
	   	int count = 0;
	    for (int index=0; index <old.m_animalEventData.length; index++)
	    {
	    	if (old.m_animalEventData[index] == null)
	    	{
	    		count++;
	    	}
	    	else
	    	{
	    		m_animalEventData[index-count] =  old.m_animalEventData[index];
	    	}
	    }
	    // Only when nulls were found is the array rebuilt to the shorter length, e.g. length 5
	    // minus count 2 keeps [A, B, C].
	    if (count>0)
	    {
	    	AnimalEvent_v1[] temp = m_animalEventData;
	    	m_animalEventData = new AnimalEvent_v1[temp.length-count];
	    	for (int index=0; index<m_animalEventData.length; index++)
	    	{
	    		m_animalEventData[index] = temp[index];
	    	}
	    }
		// The ID record array is copied the same shallow way as the notes.
		m_animalIDRecordData 		= new AnimalIDRecord_v2[old.m_animalIDRecordData.length];
		for (int index=0; index<old.m_animalIDRecordData.length; index++)
        {
			m_animalIDRecordData[index]= old.m_animalIDRecordData[index];
        }
	    m_isTwin                   	= old.m_isTwin;
	    m_markings					= old.m_markings;
	    m_isTriplet					= old.m_isTriplet;
	    m_isQuadruplet				= old.m_isQuadruplet;
	    m_isStocker					= old.m_isStocker;
	    m_surrogateDamId			= old.m_surrogateDamId;
	    // reset breeder id since not in old version
	    m_breederId					= -1;
	    // A converted record differs from anything stored in the version 16 layout, so it is left
	    // dirty.
	    m_isDirty = true;
	    // The type manager is created here because neither constructor nor readObject supplies
	    // one.
	    m_entityTypeManager = new GoatAnimalTypeManager();
		
	}
	
	/**
	 * The XML methods have empty bodies; readObject and writeObject are the only methods here that
	 * move data in or out.
	 */
	public void readXML(String data)
	{
	}

	public void readXML(RMXMLFile inFile) throws IOException
	{
	}

	public void writeXML(RMXMLFile outFile) throws IOException
	{
	}	
	
	public void writeLocationsXML(RMXMLFile outFile) throws IOException
	{
	}
	
    /**
     * Returns null for every attribute id, the same as getAttributeValue.
     */
    @Override
    public String getAttributeText(int attributeId, int year)
    {
        return null;
    }

    @Override
    public boolean isDirty()
    {
        return false;
    }

	@Override
	public void clearChangeHistory() 
	{
		
	}

	/**
	 * The change tracking and sync methods report nothing: the count is 0, and processing or
	 * writing changes returns false.
	 */
	@Override
	public int getChangeCount(long timeStamp, String key) 
	{
		return 0;
	}

	@Override
	public boolean processChangesXML(RMXMLFile incomingXMLPlug, String incomingDevice, String incomingObjectId) throws IOException
	{
		return false;
	}

	
    /**
     * Returns false without looking at the ids, and no references are replaced.
     */
    @Override
    public boolean removeReferences(String ownerKey, String id, String replacementId) throws EntityValidationException
    {
        return false;
    }
    
	@Override
	public boolean writeChangesXML(RMXMLFile xmlFile, long timeStamp, String key) throws IOException 
	{
		return false;
	}

	/**
	 * Accepts every record without checking it and never throws EntityValidationException.
	 */
	@Override
	public void validateEntityInternal() throws EntityValidationException 
	{
		
	}

	@Override
	public void pushDisplayNameChangeRecord() 
	{
		
	}

}
