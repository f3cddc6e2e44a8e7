/*
 * Keeps one sheep's record in package-private fields and moves it to and from a DataStream.
 * writeObject emits every field in a fixed order and readObject reads that same order back, so the
 * two must always change together. readObject finds the purebred data type and each animal event
 * type by a class name stored in the stream, creates them by reflection through loadSubclass, and
 * lets each object read its own bytes. convertFromPrevious builds this record from a
 * SheepAnimal_v18 instead of from a stream. The remaining interface methods are empty or return
 * null, zero or false.
 */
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

public class SheepAnimal_v19 implements AnimalType
{
	public static final int MAX_AGE = 25;
	
	// Column IDs
	public static final int CID_DISPLAY_NAME = 0;
	/**
	 * Column IDs run consecutively from 0 to 47 with one value per column, so the next free ID is
	 * 48.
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
	public static final int CID_ASSESSED_VALUE = 45;
	public static final int CID_GROUP = 46;
	public static final int CID_BIRTH_TYPE = 47;
	
	/**
	 * Any field added, removed or reordered here must change the same way in writeObject, or every
	 * later field is read from the wrong bytes. A class that cannot be loaded is reported as
	 * RanchManagerSystemException code 1002 for purebred data or 1009 for an event.
	 */
	@Override public void readObject(DataStream file) throws IOException
	{	
		// The purebred data class name is always the first thing read
		String purebredDataClassName = file.readUTF();
		// This replace MUST be happening all of the time at all times
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
		// The purebred class name was read before the id because writeObject writes it first.
		// replaceAll takes a regular expression, but "ranchHand" has no special characters, so it
		// matches literally.
		m_uniqueId					= file.readLong();
		m_markAnimal				= file.readBoolean();
		m_displayName				= file.readUTF();
		// Whitespace around the stored name is dropped on load, and the record is not marked dirty
		// by this.
		m_displayName = m_displayName.trim();
		m_brisketTag				= file.readUTF();
		m_tattoo					= file.readUTF();
		m_plasticEarTag				= file.readUTF();
		m_metalEarTag				= file.readUTF();
		m_name						= file.readUTF();
		m_breed						= file.readLong();
		m_birthDate					= new Date();
		m_birthDate.readObject(file);
		m_birthWeight				= file.readUTF();
		m_status					= file.readInt();
		// The count prefix sizes the array, so a count of 0 gives an empty array rather than null;
		// writeObject depends on this when it reads the length.
		int count					= file.readInt();
		m_notes						= new JournalEntry_v1[count];
		for( int i = 0; i < m_notes.length; i++ )
		{
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(file);
		}
		m_gender					= file.readInt();
		m_birthEase					= file.readUTF();
		m_horns						= file.readInt();
		// Gestation 
		count						= file.readInt();
		// Gestation records use the same count-then-elements layout as the notes, with a fixed
		// element type and no class name prefix.
		m_gestationData				= new GestationData_v1[count];
		for( int i = 0; i < m_gestationData.length; i++ )
		{
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject(file);
		}
		// The owner ID is not part of this record
		m_damId						= file.readLong();
		// The dam is read before the sire, matching writeObject; both ids are checked against
		// m_uniqueId near the end of this method.
		m_sireId					= file.readLong();
		// Images
		m_imageFiles				= new String[file.readInt()];
		// Each image entry is a bare UTF string; m_imageIndex follows the list.
		for( int i = 0; i < m_imageFiles.length; i++ )
		{
			m_imageFiles[i] = file.readUTF();
		}
		m_imageIndex			= file.readInt();
		// Purebred data
		m_pureBread							= file.readBoolean();
		// The stored class is created first to learn its current version through getVersion.
		// newInstance needs a public no-argument constructor, and any failure, including a class
		// that is not a PurebredData, becomes error 1002.
		try
		{
			Class<? extends PurebredData> purebredClazz	= loadSubclass(purebredDataClassName, PurebredData.class);
			m_pureBreadData					= purebredClazz.newInstance();
		}
		catch(Throwable exc)
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
		}
		// The version saved with the data; writeObject writes m_pureBreadData.getVersion() just
		// before the purebred body.
		long purebredVersion				= file.readLong();
		long newVersion						= m_pureBreadData.getVersion();

		// If this is an old purebred object then bring ourselves to its version number with the same old data
		try
		{
			// When the stored version is higher than the loaded class's version, a versioned class
			// is loaded instead, named as the class name plus "_v" plus the number, e.g. stored
			// version 3 on "...purebred.DefaultPurebredData" gives
			// "...purebred.DefaultPurebredData_v3".
			if( newVersion < purebredVersion )
			{
				// Build up the original version; it is read in once, after the loop below
				String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
				Class<? extends PurebredData> purebredClazz = loadSubclass(currentVersionName, PurebredData.class);
				m_pureBreadData	= purebredClazz.newInstance();
			}

			// Each pass creates the class named by nextVersionName, has it convert from the object
			// held so far, and keeps the new object; the loop stops once the held object's
			// getVersion() is no longer above the stored version.
			while( m_pureBreadData.getVersion() > purebredVersion )
			{
				long nextVersion = m_pureBreadData.getVersion() + 1;
				String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
				if( nextVersion == purebredVersion )
					nextVersionName = purebredDataClassName;
				Class<? extends PurebredData> purebredClazz = loadSubclass(nextVersionName, PurebredData.class);
				PurebredData nextPurebredData = purebredClazz.newInstance();
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData	= nextPurebredData;
			}
		}
		catch( Throwable exc )
		{
			// Loading or conversion failures in this block are logged with their cause and
			// rethrown as error 1002 naming the stored version.
			LogService.error(this, exc, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion );
		}
		// no version matching just read
		m_pureBreadData.readObject(file);
		//!!!!!!!!!!!!!!  PUREBRED DATA ENDS !!!!!!!!!!!!!!!!!
		m_description						= file.readUTF();
		m_raised							= file.readBoolean();
		// Both dates are read as whole Date records before the two weight strings, matching the
		// order in writeObject.
		m_weaningDate						= new Date();
		m_weaningDate.readObject(file);
		m_yearlingDate						= new Date();
		m_yearlingDate.readObject(file);
		m_weaningWeight						= file.readUTF();
		m_yearlingWeight					= file.readUTF();
		m_markForSale						= file.readBoolean();
		m_color								= file.readUTF();
		// Animal event data
		int eventCount						= file.readInt();
		// Unlike the fixed-type arrays, each event is preceded by its own class name, written by
		// writeObject from getEventClassName().
		m_animalEventData					= new AnimalEvent_v1[eventCount];
		for( int i = 0; i < eventCount; i++ )
		{
			String animalEventClassName = file.readUTF();
			// We must always do this replace !!!!!!!!!!!!!!!!!
			animalEventClassName = animalEventClassName.replaceAll("ranchHand", "ranchManager");

			try
			{
				// indexOf(...) > 0 matches only when the text appears after the first character,
				// which holds for a package-qualified name. For example,
				// "...sheep.PurchaseAnimalEvent" becomes "...sheep.PurchaseAnimalEvent_v2", and
				// any name containing neither text gets "_v1". A suffix is always appended here.
				if( animalEventClassName.indexOf("PurchaseAnimalEvent") > 0 )
					animalEventClassName += "_v2";
				else if( animalEventClassName.indexOf("SellAnimalEvent") > 0 )
					animalEventClassName += "_v2";
				else
					animalEventClassName += "_v1";
				
				// The loaded class must extend AnimalEvent_v1 and have a public no-argument
				// constructor; otherwise the Throwable handler reports error 1009 with the
				// suffixed name. On success the event reads its own fields.
				Class<? extends AnimalEvent_v1> animalEventClazz	= loadSubclass(animalEventClassName, AnimalEvent_v1.class);
				AnimalEvent_v1 nextAnimalEventClass	= animalEventClazz.newInstance();
				nextAnimalEventClass.readObject(file);
				m_animalEventData[i]		= nextAnimalEventClass;
			}
			catch(Throwable exc)
			{
				throw new RanchManagerSystemException(1009, "Could not load class: " + animalEventClassName);
			}
			
			
		}

		// ID records have a fixed type, so they carry a count prefix but no class names.
		int animalIDRecordCount				= file.readInt();
		m_animalIDRecordData				= new AnimalIDRecord_v2[animalIDRecordCount];
		for( int i = 0; i < animalIDRecordCount; i++ )
		{
			AnimalIDRecord_v2 nextAnimalIDRecord = new AnimalIDRecord_v2();
			nextAnimalIDRecord.readObject(file);
			m_animalIDRecordData[i]			= nextAnimalIDRecord;
		}
		// The birth-count flags are read as three separate booleans with the markings string
		// between them, exactly as written.
		m_isTwin							= file.readBoolean();
		m_markings							= file.readUTF();
		m_isTriplet							= file.readBoolean();
		m_isQuadruplet						= file.readBoolean();
		m_scrapieGenotype					= file.readUTF();
		m_isStocker							= file.readBoolean();
		m_surrogateDamId					= file.readLong();
		m_breederId							= file.readLong();

		// Sanity check the sire and dam ID's against the current object id
		if( m_uniqueId == m_sireId )
		{
			// An animal cannot be its own parent, so the link is reset to -1, the field's default,
			// and the problem is only logged so loading continues. m_isDirty is still cleared at
			// the end, so this correction alone does not mark the record changed.
			LogService.error(this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
			m_sireId = -1;
		}
		if( m_uniqueId == m_damId )
		{
			LogService.error(this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
			m_damId = -1;
		}
		
		// Feed events follow the same count-then-elements layout with the fixed type
		// FeedApplicationEvent_v1.
		int feedCount						= file.readInt();
		m_feedEvents						= new FeedApplicationEvent_v1[feedCount];
		for( int i = 0; i < feedCount; i++ )
		{
			FeedApplicationEvent_v1 nextFeedEvent = new FeedApplicationEvent_v1();
			nextFeedEvent.readObject(file);
			m_feedEvents[i]						= nextFeedEvent;
		}
		// Assessed value and group are the last two fields, matching the end of writeObject.
		m_assessedValue						= file.readUTF();
		m_group								= file.readUTF();
		
		// Clearing the flag after a complete read means freshly loaded data counts as unchanged;
		// any exception above leaves this line unreached.
		m_isDirty = false;
	}
	
	/**
	 * Class.forName with initialize set to false loads the class without running static
	 * initializers, and the caller's newInstance initializes it. asSubclass throws
	 * ClassCastException when the class does not extend baseType, and callers catch that as
	 * Throwable and report it as a load failure.
	 */
	private static <T> Class<? extends T> loadSubclass(String className, Class<T> baseType) throws ClassNotFoundException
	{
		Class<?> clazz = Class.forName(className, false, SheepAnimal_v19.class.getClassLoader());
		return clazz.asSubclass(baseType);
	}
	
	/**
	 * Casting to SheepAnimal_v18 means any other argument throws ClassCastException. Strings,
	 * Dates and array elements are shared by reference with the v18 object, while each array is
	 * newly allocated.
	 */
	@Override public void convertFromPrevious(ParentEntity previousVersion)
	{
		SheepAnimal_v18 v18 = (SheepAnimal_v18) previousVersion;
		
		m_uniqueId					= v18.m_uniqueId;
		m_markAnimal				= v18.m_markAnimal;
		m_displayName				= v18.m_displayName;
		m_brisketTag				= v18.m_brisketTag;
		m_tattoo					= v18.m_tattoo;
		m_plasticEarTag				= v18.m_plasticEarTag;
		m_metalEarTag				= v18.m_metalEarTag;
		m_name						= v18.m_name;
		m_breed						= v18.m_breed;
		m_birthDate					= v18.m_birthDate;
		m_birthWeight				= v18.m_birthWeight;
		m_status					= v18.m_status;
		// Now setup the notes
		m_notes = new JournalEntry_v1[v18.m_notes.length];
		for( int i = 0; i < v18.m_notes.length; i++ )
			m_notes[i] = v18.m_notes[i];
		m_gender					= v18.m_gender;
		m_birthEase					= v18.m_birthEase;
		m_horns						= v18.m_horns;
		m_damId						= v18.m_damId;
		m_sireId					= v18.m_sireId;
		m_pureBread					= v18.m_pureBread;
		// A DefaultPurebredData_v2 is upgraded by converting it into a new DefaultPurebredData;
		// any other purebred type is duplicated through clonePurebredData.
		if( v18.m_pureBreadData instanceof DefaultPurebredData_v2 )
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(v18.m_pureBreadData);
		}
		else
		{
			m_pureBreadData				= v18.m_pureBreadData.clonePurebredData();
		}
		m_markForSale				= v18.m_markForSale;
		m_description				= v18.m_description;
		m_raised					= v18.m_raised;
		m_weaningDate				= v18.m_weaningDate;
		m_yearlingDate				= v18.m_yearlingDate;
		m_weaningWeight				= v18.m_weaningWeight;
		m_yearlingWeight			= v18.m_yearlingWeight;
		// Copy Gestation data first
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[v18.m_gestationData.length];
		for( int i = 0 ; i < v18.m_gestationData.length; i++ )
		{
			m_gestationData[i] = v18.m_gestationData[i];
				
		}
		m_color = v18.m_color;
		// Null events are dropped: each non-null entry moves left by the number of nulls seen so
		// far, then the array is trimmed. Example: [A, null, B] fills [A, B, null] with nullCount
		// 1, and the trimmed copy is [A, B]. Without this, writeObject would call
		// getEventClassName on a null entry.
		m_animalEventData = new AnimalEvent_v1[v18.m_animalEventData.length];
		int nullCount = 0;
		for( int i = 0 ; i < v18.m_animalEventData.length; i++ )
		{
			if( v18.m_animalEventData[i] == null )
				nullCount++;
			else
				m_animalEventData[i-nullCount] = v18.m_animalEventData[i]; 
		}
		if( nullCount > 0 )
		{
			AnimalEvent_v1 []oldEventData = m_animalEventData;
			m_animalEventData = new AnimalEvent_v1[oldEventData.length-nullCount];
			for( int i = 0 ; i < m_animalEventData.length; i++ )
			{
				m_animalEventData[i] = oldEventData[i];
			}
		}
		
		// ID records, feed events and image names below are copied into new arrays element by
		// element.
		m_animalIDRecordData = new AnimalIDRecord_v2[v18.m_animalIDRecordData.length];
		for( int i = 0 ; i < v18.m_animalIDRecordData.length; i++ )
			m_animalIDRecordData[i] = v18.m_animalIDRecordData[i];
		
		m_isTwin							= v18.m_isTwin;
		m_markings							= v18.m_markings;
		m_isTriplet							= v18.m_isTriplet;
		m_isQuadruplet						= v18.m_isQuadruplet;
		m_scrapieGenotype					= v18.m_scrapieGenotype;
		m_isStocker							= v18.m_isStocker;
		m_surrogateDamId					= v18.m_surrogateDamId;
		m_breederId							= v18.m_breederId;
		m_feedEvents						= new FeedApplicationEvent_v1[v18.m_feedEvents.length];
		for( int i = 0; i < v18.m_feedEvents.length; i++ )
			m_feedEvents[i]					= v18.m_feedEvents[i];
		m_imageIndex						= v18.m_imageIndex;
		m_imageFiles = new String[v18.m_imageFiles.length];
		for( int i = 0; i < v18.m_imageFiles.length; i++ )
			m_imageFiles[i]					= v18.m_imageFiles[i];
		m_assessedValue						= v18.m_assessedValue;
		// SheepAnimal_v18 supplies no group, so every converted record starts with an empty one.
		m_group								= ""; // default
		// A converted record counts as changed, unlike a freshly read one, whose flag readObject
		// clears.
		m_isDirty = true;
		// Only conversion assigns a type manager; the constructors and readObject leave it null.
		m_entityTypeManager = new SheepAnimalTypeManager();
	}
	
	/**
	 * Sets the id and stamps m_timeStamp with the current time in milliseconds since the epoch;
	 * every other field keeps its initializer value.
	 */
	public SheepAnimal_v19(long uniqueId)
	{
		super();
		m_uniqueId = uniqueId;
		java.util.Date tmpDate		= new java.util.Date();
		m_timeStamp					= tmpDate.getTime();
	}
	
	/**
	 *  ALL ANIMAL TYPES MUST HAVE A DEFAULT CONSTRUCTOR!!!!!!!!!!
	 */
	public SheepAnimal_v19()
	{
		// Only the time stamp is set, so m_uniqueId stays -1 until readObject or
		// convertFromPrevious assigns it.
		java.util.Date tmpDate		= new java.util.Date();
		m_timeStamp					= tmpDate.getTime();
	}
	
	/**
	 * Every string field starts empty and every array starts at length 0, so writeObject never
	 * meets a null field on a new record; -1 is also the value readObject uses when it clears a
	 * self-referencing parent id.
	 */
	long				m_uniqueId						= -1;
	boolean 			m_markAnimal					= false;
	String				m_displayName					= "";
	String				m_brisketTag					= "";	
	String				m_tattoo						= "";
	String				m_plasticEarTag					= "";
	String				m_metalEarTag					= "";
	String				m_name							= "";
	long				m_breed							= -1;
	Date				m_birthDate						= new Date();
	String				m_birthWeight					= "";
	int 				m_status						= 2;
	JournalEntry_v1[]	m_notes							= new JournalEntry_v1[0];
	int					m_gender						= 1;
	String				m_birthEase						= "";
	int					m_horns							= 0;
	GestationData_v1[]	m_gestationData					= new GestationData_v1[0];
	long				m_ownerId						= -1;
	long				m_damId							= -1;
	long				m_sireId						= -1;
	boolean				m_pureBread						= false;
	/**
	 * Starts empty until readObject or convertFromPrevious sets it; writeObject needs it non-null
	 * because it starts by writing its class name.
	 */
	PurebredData		m_pureBreadData					= new DefaultPurebredData();	
	boolean				m_markForSale					= false;
	String				m_description					= "";
	boolean				m_raised						= true;
	Date				m_weaningDate					= new Date();
	Date				m_yearlingDate					= new Date();
	String				m_weaningWeight					= "";
	String				m_yearlingWeight				= "";
	String				m_color = "";
	AnimalEvent_v1[]	m_animalEventData = new AnimalEvent_v1[0];
	AnimalIDRecord_v2[] m_animalIDRecordData	= new AnimalIDRecord_v2[0];
	boolean				m_isTwin						= false;
	String				m_markings						= "";
	boolean				m_isTriplet						= false;
	boolean				m_isQuadruplet					= false;
	String				m_scrapieGenotype				= "";
	boolean				m_isStocker						= false;
	long				m_surrogateDamId				= -1;
	long				m_breederId						= -1;
	FeedApplicationEvent_v1[] m_feedEvents				= new FeedApplicationEvent_v1[0];
	String[] m_imageFiles = new String[0];
	int m_imageIndex = 0;
	String m_assessedValue = "";
	String m_group = "";
	
	/**
	 * Milliseconds from java.util.Date.getTime(), set by both constructors; neither readObject nor
	 * writeObject stores it.
	 */
	long m_timeStamp = 0;
	/**
	 * True on a new record; readObject and writeObject clear it and convertFromPrevious sets it.
	 */
	boolean m_isDirty = true;
	SheepAnimalTypeManager m_entityTypeManager = null;
	
	long m_tempOwner = -1;

	@Override public void decrementCount()
	{
		
	}

	@Override public void incrementCount()
	{
		
	}

	/**
	 * The purebred version is written just before the purebred body, and each event just after its
	 * class name, because readObject needs both to choose a class before reading. Every array must
	 * hold only non-null entries, since each element is dereferenced.
	 */
	@Override public void writeObject(DataStream out) throws IOException
	{
		// getName() gives the fully qualified name, e.g.
		// "com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData", which readObject
		// passes to Class.forName after its package rename.
		out.writeUTF(m_pureBreadData.getClass().getName());

		out.writeLong(m_uniqueId);
		out.writeBoolean(m_markAnimal);
		out.writeUTF(m_displayName);
		out.writeUTF(m_brisketTag);
		out.writeUTF(m_tattoo);
		out.writeUTF(m_plasticEarTag);
		out.writeUTF(m_metalEarTag);
		out.writeUTF(m_name);
		out.writeLong(m_breed);
		m_birthDate.writeObject(out);
		out.writeUTF(m_birthWeight);
		out.writeInt(m_status);
		out.writeInt(m_notes.length);
		for( int i = 0; i < m_notes.length; i++ )
		{
			m_notes[i].writeObject(out);
		}
		out.writeInt(m_gender);
		out.writeUTF(m_birthEase);
		out.writeInt(m_horns);
		
		out.writeInt(m_gestationData.length);
		for( int i = 0; i < m_gestationData.length; i++ )
		{
			m_gestationData[i].writeObject(out);
		}
		out.writeLong(m_damId);
		out.writeLong(m_sireId);
		out.writeInt(m_imageFiles.length);
		for( int i = 0; i < m_imageFiles.length; i++ )
		{
			out.writeUTF(m_imageFiles[i]);
		}
		out.writeInt(m_imageIndex);
		out.writeBoolean(m_pureBread);
		// getVersion() comes from the runtime object, so whatever class m_pureBreadData holds
		// decides the version number stored.
		out.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(out);
		out.writeUTF(m_description);
		out.writeBoolean(m_raised);
		m_weaningDate.writeObject(out);
		m_yearlingDate.writeObject(out);
		out.writeUTF(m_weaningWeight);
		out.writeUTF(m_yearlingWeight);
		out.writeBoolean(m_markForSale);
		out.writeUTF(m_color);
		out.writeInt(m_animalEventData.length);
		for( int i = 0; i < m_animalEventData.length; i++ )
		{
			// getEventClassName() supplies the name readObject reads back; readObject then adds
			// "_v2" or "_v1" before loading it.
			out.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(out);
		}
		out.writeInt(m_animalIDRecordData.length);
		for( int i = 0; i < m_animalIDRecordData.length; i++ )
		{
			m_animalIDRecordData[i].writeObject(out);
		}
		out.writeBoolean(m_isTwin);
		out.writeUTF(m_markings);
		out.writeBoolean(m_isTriplet);
		out.writeBoolean(m_isQuadruplet);
		out.writeUTF(m_scrapieGenotype);
		out.writeBoolean(m_isStocker);
		out.writeLong(m_surrogateDamId);
		out.writeLong(m_breederId);
		out.writeInt(m_feedEvents.length);
		for( int i = 0; i < m_feedEvents.length; i++ )
		{
			m_feedEvents[i].writeObject(out);
		}
		out.writeUTF(m_assessedValue);
		out.writeUTF(m_group);
		
		// The flag is cleared only after every field is written, so an IOException partway leaves
		// the record marked dirty.
		m_isDirty = false;
	}
	
	@Override public void appendImageNames(Vector<String> allFiles)
	{
		
	}

	@Override public int getCount()
	{
		return 0;
	}

	@Override public void appendMissingImageNames(Vector<String> allFiles)
	{
		
	}
	
	@Override public void clearChangeHistory()
	{
	
	}
	
	@Override public void pushDisplayNameChangeRecord()
	{
	
	}
	
	@Override	public void addCalendarEventsForMonth(
			TransientEventHolder eventHolder, 
			int year, 
			int month)
	{
		
	}
	@Override public Entity cloneEntity()
	{
		return null;
	}
	@Override	public int getChangeCount(
			long timeStamp, 
			String machineSender)
	{
		return 0;
	}
	
	@Override public String getDisplayName()
	{
		return null;
	}

	@Override public Object getAttributeValue(int columnID, int year)
	{
		return null;
	}
	@Override public void writeXML(RMXMLFile outFile) throws IOException
	{
		
	}
	@Override public boolean writeChangesXML(
			RMXMLFile outFile, 
			long synchStamp, 
			String targetDevice)
			throws IOException
	{
		return false;
	}
	@Override public String getUniqueId()
	{
		return null;
	}
	@Override public void setUniqueId(String wantId)
	{
		
	}
	@Override public int getDaysToAdult()
	{
		return 0;
	}

	@Override public Date getBirthDate()
	{
		return null;
	}

	@Override public boolean isManagedOn(Date refDate)
	{
		return false;
	}

	@Override public String getAttributeText(int columnID, int year)
	{
		return null;
	}

	@Override public AnimalType[] getOffspringForYear(int year)
	{
		return null;
	}

	@Override public long getTimeStamp()
	{
		return 0;
	}

	@Override public int getGender()
	{
		return 0;
	}

	@Override public void readXML(RMXMLFile inFile) throws IOException
	{
		
	}
	@Override public void readXML(String inFile)
	{
		
	}
	@Override public AnimalType getGenericDam()
	{
		return null;
	}

	@Override public boolean processChangesXML(
			RMXMLFile xmlFile, 
			String machineSender, 
			String entityTypeKey)
			throws IOException
	{
		return false;
	}

	@Override public GenericPedigreePanel createGenericPedigreePanel()
	{
		return null;
	}

	public void writeLocationsXML(RMXMLFile xmlFile) throws IOException
	{
		
	}

	@Override public AnimalType getGenericSire()
	{
		return null;
	}

	@Override public InbreedResultNode getRootInbredResultNode(
			AnimalType[] allAnimals, 
			AnimalType[] purebreds, 
			boolean purebred)
	{
		return null;
	}

	@Override public String getDamId()
	{
		return null;
	}

	@Override public boolean isDirty()
	{
		return false;
	}

	@Override public String getSireId()
	{
		return null;
	}

	@Override public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}

	@Override public boolean removeReferences(
			String section, 
			String sourceUniqueId, 
			String targetUniqueId)
			throws EntityValidationException
	{
		return false;
	}

	@Override public String getUniqueDisplayName()
	{
		return null;
	}

	@Override public void decrementReferencedEntities()
	{
		
	}

	@Override public void setEntityTypeManager(EntityTypeManager typeManager)
	{
		
	}

	@Override public void incrementReferencedEntities()
	{
		
	}

	@Override public void validateEntityInternal()
			throws EntityValidationException
	{
		
	}
}
