/*
 * Holds one beef animal record and moves it between a binary DataStream and memory, or upgrades it
 * from a BeefAnimal_v20 object. readObject and writeObject handle the same fields in the same
 * order, so the two must change together. The purebred data's class name is written first, so
 * readObject can create that class by reflection and step it through versioned classes before
 * reading its body. Each animal event is likewise created from a class name stored just ahead of
 * it. Reading and writing clear the dirty flag and conversion sets it, while the AnimalType and
 * Entity methods return fixed defaults.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

	public class BeefAnimal_v21 implements AnimalType 
{
	//Attribute Constants
	
	public static final int MAX_AGE = 25;
	
	/**
	 * Attribute ids run consecutively from 0 to 59; no method shown here reads them, and
	 * getAttributeText and getAttributeValue return null for any id.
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
	public static final int CID_FRAME_SCORE = 40;
	public static final int CID_PURCHASE_DATE = 41;
	public static final int CID_PURCHASE_PRICE = 42;
	public static final int CID_SALE_DATE = 43;
	public static final int CID_SALE_PRICE = 44;
	public static final int CID_WITHDRAWAL_DATE = 45;
	public static final int CID_MPPA = 46;
	public static final int CID_DAYS_OLD = 47;
	public static final int CID_MONTHS_OLD = 48;
	public static final int CID_LAST_BIRTHING_DATE = 49;
	public static final int CID_GROUP = 50;
	public static final int CID_WEANING_OVER_BIRTH = 51;
	public static final int CID_WEANING_OVER_DAM_WEIGHT = 52;
	public static final int CID_TOTAL_EXPENSES = 53;
	
	public static final int CID_YEARLY_EXPENSES = 54;
	public static final int CID_ADJ_WEANING_OVER_BIRTH = 55;
	public static final int CID_ADJ_WEANING_OVER_DAM_WEIGHT = 56;
	public static final int CID_PREVIOUS_WEIGHT = 57;
	public static final int CID_PREVIOUS_WEIGHT_DATE = 58;			
	
	public static final int CID_CURRENT_ADG = 59;
	
	
	/**
	 * The time stamp is the current system time in milliseconds since the epoch, and m_uniqueId
	 * keeps its "-1" default until readObject or convertFromPrevious sets it.
	 */
	public BeefAnimal_v21()
	{
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	public void writeLocationsXML(RMXMLFile xmlFile) throws IOException{};
	/**
	 * This body is empty, so m_uniqueId changes only through the id constructor, readObject or
	 * convertFromPrevious.
	 */
	public void setUniqueId(String uniqueId) {};
	public void appendImageNames(Vector<String> names) {};
	public void appendMissingImageNames(Vector<String> missingImages) {};
	
	/**
	 * Same as the no-argument constructor except that the given id is stored; the purebred data
	 * and every array keep their declared empty defaults.
	 */
	public BeefAnimal_v21(String uniqueId)
	{
		m_uniqueId = uniqueId;
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}

	
	public void readObject(DataStream file) throws IOException 
	{
		//First we read the most important attribute, the purebred data class
		//This is because we may need to version up the purebred data to the 
		//currently supported version.
		String purebredDataClassName = file.readUTF();
		// replaceAll rewrites every "ranchHand" in the stored class name to "ranchManager" before
		// Class.forName runs, so "com.renriRo.ranchHand.data.X" is loaded as
		// "com.renriRo.ranchManager.data.X".
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = file.readUTF();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();		
		// Only the trimmed name is kept, so writeObject later writes it back without leading or
		// trailing spaces.
		m_displayName = m_displayName.trim();
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
		m_name = file.readUTF();
		m_breed = file.readUTF();
		m_birthDate = new Date();
		// Date reads its own fields at this exact point in the stream; moving this call shifts
		// every later field.
		m_birthDate.readObject(file);
		m_birthWeight = file.readUTF();
		m_status = file.readInt();
		// Each array in the stream is preceded by its int count; a count of zero yields an empty
		// array and a negative count throws NegativeArraySizeException here.
		int size = file.readInt();
		m_notes = new JournalEntry[size];
		for(int i = 0; i < size; i++){
			m_notes[i] = new JournalEntry();
			m_notes[i].readObject(file);
		}
		m_gender = file.readInt();	
		
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		
		size = file.readInt();
		m_gestationData = new GestationData[size];
		for(int i = 0; i < size; i++){
			m_gestationData[i] = new GestationData();
			m_gestationData[i].readObject(file);
		}
		
		m_damId = file.readUTF();
		m_sireId = file.readUTF();
		// The image file count is read inline as the array size, then m_imageIndex follows the
		// names.
		m_imageFiles = new String[file.readInt()];
		for(int i = 0; i < m_imageFiles.length; i++)
			m_imageFiles[i] = file.readUTF();
		m_imageIndex = file.readInt();
		m_pureBread = file.readBoolean();
		
		try
		{
			// The class needs a public no-argument constructor; any failure, including a cast to
			// PurebredData that fails, becomes RanchManagerSystemException 1002 with the stream
			// left just past the m_pureBread flag.
			m_pureBreadData = (PurebredData) Class.forName(purebredDataClassName).newInstance();
		}
		catch(Throwable t)
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
		}
		
		// This is the long that writeObject stores just before the purebred body.
		long version = file.readLong();  //read version from file
		//version of the purebred class loaded above
		long loadedVersion = m_pureBreadData.getVersion();
		
		try
		{
			// When the stream's version is newer than the named class reports, the versioned name
			// is tried instead: class X reporting 1 with a stored version of 2 loads "X_v2".
			if(loadedVersion < version) //Evidence of conversion required.
			{
				String classNameToLoad = purebredDataClassName + "_v" + version; //same as tag on stored data.
				m_pureBreadData = (PurebredData) Class.forName(classNameToLoad).newInstance();
			}
	
			//our current version versus file version tells us how much conversion is going to be necessary
			while(m_pureBreadData.getVersion() > version) //conversion still required...
			{ 
				long nextVersion = m_pureBreadData.getVersion() + 1;  //one increment above the loaded version
				String classNameToLoad = purebredDataClassName + "_v" + version; //"_v" suffix names a versioned class
				// When nextVersion equals the stored version, the unsuffixed class name from the
				// stream is loaded rather than a "_v" one.
				if(nextVersion == version )
					classNameToLoad =  purebredDataClassName; //the current class
				PurebredData nextPurebredData = (PurebredData) Class.forName(classNameToLoad).newInstance();
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredData;
			}
		}
		catch(Throwable t)
		{
			LogService.error(this, t, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " +  version);
		}
		
		// The body is read only after the final data class is settled, because the layout of the
		// bytes belongs to that class.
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
		m_color =  file.readUTF();
				
		// Each event is stored as its class name followed by its own fields, in the same form
		// writeObject produces from getEventClassName.
		int length = file.readInt();
		m_animalEventData = new AnimalEvent[length];
		for(int i = 0; i < length; i++)
		{
			String eventName = file.readUTF();
			// The same package rewrite as for the purebred class name is applied to every event
			// class name.
			eventName = eventName.replaceAll("ranchHand", "ranchManager");
			try
			{
				AnimalEvent evt = (AnimalEvent) Class.forName(eventName).newInstance();
				evt.readObject(file);
				m_animalEventData[i] = evt;
			}
			catch(Throwable t)
			{
				// Failure to create or read any event stops the whole read with code 1009, leaving
				// later fields at whatever values they held before the call.
				throw new RanchManagerSystemException(1009, "Could not load class: " + eventName);
			}
		}	
		
		length = file.readInt();
		m_animalIDRecordData = new AnimalIDRecord[length];
		for(int i = 0; i < length; i++)
		{
			AnimalIDRecord record = new AnimalIDRecord();
			record.readObject(file);
			m_animalIDRecordData[i] = record;
		}
		
		m_isTwin = file.readBoolean();
		m_isStocker = file.readBoolean();
		m_surrogateDamId = file.readUTF();
		m_breederId = file.readUTF();
		m_ageVerified = file.readBoolean();
		m_birthYear = file.readInt();
		
		length = file.readInt();
		m_feedEvents = new FeedApplicationEvent[length];
		for(int i = 0; i < length; i++)
		{
			FeedApplicationEvent fae = new FeedApplicationEvent();
			fae.readObject(file);
			m_feedEvents[i] = fae;
		}
		
		m_group = file.readUTF();
		
		length = file.readInt();
		// Lactation records are always read as LactationRecord_v2, with no class name stored ahead
		// of them.
		m_lactationRecords = new LactationRecord_v2[length];
		for(int i=0; i < m_lactationRecords.length; i++)
		{
			m_lactationRecords[i] = new LactationRecord_v2();
			m_lactationRecords[i].readObject(file);
		}
		m_showTitle = file.readUTF();
		m_productionTitle = file.readUTF();
		// A new Date is made only when the field is null; otherwise the existing Date object is
		// filled in place.
		if(m_linearAppraisalDate == null)
			m_linearAppraisalDate = new Date(); 
		m_linearAppraisalDate.readObject(file);
		m_generalAppearanceScore = file.readUTF();
		m_bodyCapacityScore = file.readUTF();
		m_mammaryScore = file.readUTF();
		m_dairyCharacterScore = file.readUTF();
		m_linearAppraisalScore = file.readUTF();
		
		
		//Data just read from the file has no new information to sync.
		m_isDirty = false;
	}
	
	
	/**
	 * The write order below must match readObject field by field; a new field has to go into the
	 * same position in both methods.
	 */
	public void writeObject(DataStream file) throws IOException 
	{
		file.writeUTF(m_pureBreadData.getClass().getName());  //always record which class created data here	
		file.writeUTF(m_uniqueId);
		file.writeBoolean(m_markAnimal);
		file.writeUTF(m_displayName);
		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_plasticEarTag);
		file.writeUTF(m_metalEarTag);
		file.writeUTF(m_name);
		file.writeUTF(m_breed);
		m_birthDate.writeObject(file);
		file.writeUTF(m_birthWeight);
		file.writeInt(m_status);
		
		// Counts are written before their arrays so readObject can size each array before reading
		// its elements.
		file.writeInt(m_notes.length);
		for(int i = 0; i <  m_notes.length; i++)
			m_notes[i].writeObject(file);
		
		file.writeInt(m_gender);
		
		
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		file.writeInt(m_gestationData.length);
		for(int i = 0; i < m_gestationData.length; i++){
			m_gestationData[i].writeObject(file);
		}
	
		
		file.writeUTF(m_damId);
		file.writeUTF(m_sireId);
		file.writeInt(m_imageFiles.length);
		for(int i = 0; i < m_imageFiles.length; i++)
			file.writeUTF(m_imageFiles[i]);
		file.writeInt(m_imageIndex);
		// The version sits between the m_pureBread flag and the purebred body, where readObject
		// reads it before deciding which class to build.
		file.writeBoolean(m_pureBread);
		file.writeLong(m_pureBreadData.getVersion());  //store the version on the PB data.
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
		for(int i = 0; i < m_animalEventData.length; i++)
		{
			// The name comes from getEventClassName rather than getClass, and readObject passes it
			// to Class.forName to rebuild the event.
			file.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(file);
		}
		
		file.writeInt(m_animalIDRecordData.length);
		for(int i = 0; i < m_animalIDRecordData.length; i++)
		{
			m_animalIDRecordData[i].writeObject(file);
		}
		file.writeBoolean(m_isTwin);
		file.writeBoolean(m_isStocker);
		file.writeUTF(m_surrogateDamId);
		file.writeUTF(m_breederId);
		file.writeBoolean(m_ageVerified);
		file.writeInt(m_birthYear);
		
		file.writeInt(m_feedEvents.length);
		for(int i = 0; i < m_feedEvents.length; i++)
			m_feedEvents[i].writeObject(file);
		file.writeUTF(m_group);
		file.writeInt(m_lactationRecords.length);
		for(int i=0; i < m_lactationRecords.length; i++)
			m_lactationRecords[i].writeObject(file);
		file.writeUTF(m_showTitle);
		file.writeUTF(m_productionTitle);
		m_linearAppraisalDate.writeObject(file);
		file.writeUTF(m_generalAppearanceScore);
		file.writeUTF(m_bodyCapacityScore);
		file.writeUTF(m_mammaryScore);
		file.writeUTF(m_dairyCharacterScore);
		file.writeUTF(m_linearAppraisalScore);
		// The flag is cleared only after every field is written; an IOException earlier in the
		// method leaves it unchanged.
		m_isDirty = false;
		
	}
	
	/**
	 * Builds this record from a BeefAnimal_v20, whose package-visible fields are read directly;
	 * passing any other ParentEntity type throws ClassCastException at the cast.
	 */
	public void convertFromPrevious(ParentEntity prev) 
	{
		BeefAnimal_v20 previous = (BeefAnimal_v20) prev;
		// Concatenating with "" always yields a String, so a null id becomes the text "null"
		// instead of staying null.
		m_uniqueId = previous.m_uniqueId  + "";
		m_markAnimal = previous.m_markAnimal;
		m_displayName = previous.m_displayName;		
		m_brisketTag = previous.m_brisketTag;
		m_tattoo = previous.m_tattoo;
		m_plasticEarTag = previous.m_plasticEarTag;
		m_metalEarTag = previous.m_metalEarTag;
		m_name = previous.m_name;
		m_breed = previous.m_breed + "";
		m_birthDate = previous.m_birthDate.cloneDate();
		m_birthWeight = previous.m_birthWeight;
		m_status = previous.m_status;
		
		// Notes, gestation data, ID records, feed events and lactation records are each rebuilt by
		// making a fresh object and calling its convertFromPrevious with the matching old element.
		m_notes = new JournalEntry[previous.m_notes.length];
		int count = previous.m_notes.length;
		for(int i = 0; i <  count; i++)
		{
			m_notes[i] = new JournalEntry();
			m_notes[i].convertFromPrevious(previous.m_notes[i]);
		}
		
		m_gender = previous.m_gender;
		m_birthEase = previous.m_birthEase;
		m_horns = previous.m_horns;
		m_damId = previous.m_damId + "";
		m_sireId = previous.m_sireId + "";
		m_pureBread = previous.m_pureBread;
		
		//Old default purebred data is converted to the current class
		if(previous.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(previous.m_pureBreadData);
		}
		else
			m_pureBreadData = previous.m_pureBreadData;
		
		m_raised = previous.m_raised;
		m_markForSale = previous.m_markForSale;
		m_description = previous.m_description;
		// Dates come through cloneDate instead of direct assignment, in the same way as the birth
		// date.
		m_weaningDate = previous.m_weaningDate.cloneDate();
		m_yearlingDate = previous.m_yearlingDate.cloneDate();
		m_weaningWeight = previous.m_weaningWeight;
		m_yearlingWeight = previous.m_yearlingWeight;
	
		m_gestationData = new GestationData[previous.m_gestationData.length];
		count = previous.m_gestationData.length;
		for(int i = 0; i <  count; i++)
		{
			m_gestationData[i] = new GestationData();
			m_gestationData[i].convertFromPrevious(previous.m_gestationData[i]);
		}
		
		m_color =  previous.m_color;
		
		m_animalEventData = new AnimalEvent[previous.m_animalEventData.length];
		count = previous.m_animalEventData.length;
		// Each old event class maps to its current counterpart by instanceof checks in this order;
		// Purchase, Sell and Treat events convert from their _v2 classes, while the rest convert
		// from _v1.
		for(int i = 0; i < count; i++)
		{
			//Animal Event version bumps....
			
			if(previous.m_animalEventData[i] instanceof AIAnimalEvent_v1)
			{
			  AIAnimalEvent event = new AIAnimalEvent( );
			  event.convertFromPrevious((AIAnimalEvent_v1)previous.m_animalEventData[i]); 
			  m_animalEventData[i] = event;
			}
			else if(previous.m_animalEventData[i] instanceof AnimalCalvedEvent_v1)
			{
				AnimalCalvedEvent event = new AnimalCalvedEvent( );
				event.convertFromPrevious((AnimalCalvedEvent_v1)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else if(previous.m_animalEventData[i] instanceof AnimalDeathEvent_v1)
			{
				AnimalDeathEvent event = new AnimalDeathEvent( );
				event.convertFromPrevious((AnimalDeathEvent_v1)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}else if(previous.m_animalEventData[i] instanceof AnimalDraftedEvent_v1)
			{
				AnimalDraftedEvent event = new AnimalDraftedEvent( );
				event.convertFromPrevious((AnimalDraftedEvent_v1)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}else if(previous.m_animalEventData[i] instanceof CustomAnimalEvent_v1)
			{
				CustomAnimalEvent event = new CustomAnimalEvent( );
				event.convertFromPrevious((CustomAnimalEvent_v1)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else if(previous.m_animalEventData[i] instanceof EmbryoTransplantEvent_v1)
			{
				EmbryoTransplantEvent event = new EmbryoTransplantEvent( );
				event.convertFromPrevious((EmbryoTransplantEvent_v1)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else if(previous.m_animalEventData[i] instanceof InitialAnimalEvent_v1)
			{
				InitialAnimalEvent event = new InitialAnimalEvent( );
				event.convertFromPrevious((InitialAnimalEvent_v1)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else if(previous.m_animalEventData[i] instanceof MeasureAnimalEvent_v1)
			{
				MeasureAnimalEvent event = new MeasureAnimalEvent( );
				event.convertFromPrevious((MeasureAnimalEvent_v1)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else if(previous.m_animalEventData[i] instanceof PregCheckAnimalEvent_v1)
			{
				PregCheckAnimalEvent event = new PregCheckAnimalEvent( );
				event.convertFromPrevious((PregCheckAnimalEvent_v1)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else if(previous.m_animalEventData[i] instanceof PurchaseAnimalEvent_v2)
			{
				PurchaseAnimalEvent event = new PurchaseAnimalEvent( );
				event.convertFromPrevious((PurchaseAnimalEvent_v2)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else if(previous.m_animalEventData[i] instanceof ScoreAnimalEvent_v1)
			{
				ScoreAnimalEvent event = new ScoreAnimalEvent( );
				event.convertFromPrevious((ScoreAnimalEvent_v1)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else if(previous.m_animalEventData[i] instanceof SellAnimalEvent_v2)
			{
				SellAnimalEvent event = new SellAnimalEvent( );
				event.convertFromPrevious((SellAnimalEvent_v2)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else if(previous.m_animalEventData[i] instanceof ShowAnimalEvent_v1)
			{
				ShowAnimalEvent event = new ShowAnimalEvent( );
				event.convertFromPrevious((ShowAnimalEvent_v1)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else if(previous.m_animalEventData[i] instanceof TreatAnimalEvent_v2)
			{
				TreatAnimalEvent event = new TreatAnimalEvent( );
				event.convertFromPrevious((TreatAnimalEvent_v2)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else if(previous.m_animalEventData[i] instanceof WeighAnimalEvent_v1)
			{
				WeighAnimalEvent event = new WeighAnimalEvent( );
				event.convertFromPrevious((WeighAnimalEvent_v1)previous.m_animalEventData[i]); 
				m_animalEventData[i] = event;	
			}
			else
			{
				// An event matching none of the checks prints a message to standard output and its
				// slot in m_animalEventData stays null.
				System.out.println("Problem!");
			}
		}
		
		m_animalIDRecordData = new AnimalIDRecord[previous.m_animalIDRecordData.length];
		for(int i = 0; i < previous.m_animalIDRecordData.length; i++)
		{
			m_animalIDRecordData[i] = new AnimalIDRecord();
			m_animalIDRecordData[i].convertFromPrevious(previous.m_animalIDRecordData[i]);
		}
		
		m_isTwin = previous.m_isTwin;
		m_isStocker = previous.m_isStocker;
		m_surrogateDamId = previous.m_surrogateDamId + "";
		m_breederId = previous.m_breederId + "";
		m_ageVerified = previous.m_ageVerified;
		m_birthYear = previous.m_birthYear;
		
		m_feedEvents = new FeedApplicationEvent[previous.m_feedEvents.length];
		for(int i = 0; i < previous.m_feedEvents.length; i++)
		{
			m_feedEvents[i] = new FeedApplicationEvent();
			m_feedEvents[i].convertFromPrevious( previous.m_feedEvents[i]);
		}
		
		// The image names are Strings, so copying the references into a new array of the same
		// length carries every name across.
		m_imageFiles = new String[previous.m_imageFiles.length];
		for(int i = 0; i < previous.m_imageFiles.length; i++)
			m_imageFiles[i] = previous.m_imageFiles[i];
		m_imageIndex = previous.m_imageIndex;
		m_group = previous.m_group;
		// Old lactation records are converted into LactationRecord_v2, the same class readObject
		// uses for this field.
		m_lactationRecords = new LactationRecord_v2[previous.m_lactationRecords.length];
		for(int i=0; i < previous.m_lactationRecords.length; i++)
		{
			m_lactationRecords[i] = new LactationRecord_v2();
			m_lactationRecords[i].convertFromPrevious(previous.m_lactationRecords[i]);
		}
		m_showTitle = previous.m_showTitle;
		m_productionTitle = previous.m_productionTitle;
		m_linearAppraisalDate = previous.m_linearAppraisalDate.cloneDate();
		m_generalAppearanceScore = previous.m_generalAppearanceScore;
		m_bodyCapacityScore = previous.m_bodyCapacityScore;
		m_mammaryScore = previous.m_mammaryScore;
		m_dairyCharacterScore = previous.m_dairyCharacterScore;
		m_linearAppraisalScore = previous.m_linearAppraisalScore;
		
		//Will set back to not dirty at filewrite time
		m_isDirty = true;
		// Only conversion sets m_entityTypeManager; the constructors and readObject leave it null.
		m_entityTypeManager = new BeefAnimalTypeManager();
		

		
	}
	
	
	
	/**
	 * The methods from here down return a fixed null, 0 or false, or do nothing; the record's
	 * fields are filled through readObject and convertFromPrevious.
	 */
	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}
	@Override
	public String getAttributeText(int attr, int yr) {
		return null;
	}
	@Override
	public Date getBirthDate() {
		return null;
	}
	@Override
	public String getDamId() {
		return null;
	}
	@Override
	public int getDaysToAdult() {
		return 0;
	}
	@Override
	public int getGender() {
		return 0;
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
	public AnimalType[] getOffspringForYear(int year) {
		return null;
	}
	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams,
			AnimalType[] sires, boolean discardEmptyNodes) {
		return null;
	}
	@Override
	public String getSireId() {
		return null;
	}
	@Override
	public boolean isManagedOn(Date d) {
		return false;
	}
	@Override
	public void addCalendarEventsForMonth(TransientEventHolder aholder, int year,
			int month) {
		
	}
	@Override
	public void decrementReferencedEntities() {
		
	}
	@Override
	public Object getAttributeValue(int attrId, int year) {
		return null;
	}
	@Override
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}
	@Override
	public long getTimeStamp() {
		return 0;
	}
	@Override
	public String getUniqueDisplayName() {
		return null;
	}
	@Override
	public void incrementReferencedEntities() {
		
	}
	@Override
	public boolean isDirty() {
		return false;
	}
	@Override
	public void setEntityTypeManager(EntityTypeManager md) {
		
	}
	@Override
	public void validateEntityInternal() throws EntityValidationException {
		
	}
	public void readXML(RMXMLFile b) 	throws IOException {}
	public void readXML (String xml)	{}
	public void writeXML(RMXMLFile b) 	throws IOException {}
	@Override
	public Entity cloneEntity() {
		return null;
	}
	@Override
	public String getDisplayName() {
		return null;
	}
	@Override
	public String getUniqueId() {
		return null;
	}
	@Override
	public void pushDisplayNameChangeRecord() {
		
	}
	@Override
	public boolean removeReferences(String sourceCategoryId, String entityId,
			String replacementId) throws EntityValidationException {
		return false;
	}
	@Override
	public void decrementCount() {
		
	}
	@Override
	public int getCount() {
		return 0;
	}
	@Override
	public void incrementCount() {
		
	}
	@Override
	public boolean processChangesXML(RMXMLFile b, String incomingDevice, String incomingObjectId)
			throws IOException {
		return false;
	}
	@Override
	public boolean writeChangesXML(RMXMLFile b, long synchStamp, String targetDevice)
			throws IOException {
		return false;
	}
	@Override
	public void clearChangeHistory() {
		
	}
	@Override
	public int getChangeCount(long synchTimeStamp, String uniqueMachineId) {
		return 0;
	}
		
/********************************************************************
 *                      ATTRIBUTES                                   *
 ********************************************************************/
	
	String m_uniqueId = "-1";
	/**
	 * Flag stored right after the id in the stream and copied unchanged during conversion.
	 */
	boolean m_markAnimal = false;
	String m_displayName = "";

	//ID Fields
	String m_brisketTag="";
	String m_tattoo = "";
	String m_plasticEarTag="";
	String m_metalEarTag = "";
	String m_name = "";

	
	
	//Birth information fields
	String m_breed = "-1";
		
	/**
	 * Replaced with a new Date by readObject and with the cloneDate result by convertFromPrevious.
	 */
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	/**
	 * New animals start in the BeefAnimalStatus.LIVE state; the status is stored as a plain int.
	 */
	int m_status = BeefAnimalStatus.LIVE;
	
	//Meta fields
	JournalEntry[] m_notes = new JournalEntry[0];
	/**
	 * Gender and horns are stored as ints whose values are carried across unchanged by the stream
	 * and conversion code.
	 */
	int m_gender = 1;	
	
	//Calving Fields
	 

	String m_birthEase="";
	int m_horns = 0;
	/**
	 * Starts empty; readObject sizes it from the count in the stream.
	 */
	GestationData[] m_gestationData = new GestationData[0];
		
	
	
	//Lineage fields
	String m_ownerId = "-1";
	/**
	 * Parent ids default to "-1", as do the surrogate dam and breeder ids.
	 */
	String m_damId = "-1";
	String m_sireId = "-1";
	
	//Purebreed fields

	boolean m_pureBread = false;
	/**
	 * Default data object, replaced by readObject with whichever class the stream names and by
	 * convertFromPrevious with converted or shared data.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	
	//Selection Fields	
	boolean m_markForSale = false;
	
	//OtherDeatils
	String m_description = "";
	boolean m_raised = true;
	
	
	
		
	Date m_weaningDate = new Date();
	Date m_yearlingDate = new Date();
	
	
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
		
	
	String m_color =  "";
	
		
	
	/**
	 * Elements may be of any AnimalEvent class; readObject chooses each one from its stored name.
	 */
	AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	
	
	//Bio Data
	
	
	AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	boolean m_isTwin = false;
	boolean m_isStocker = false;
	/**
	 * Conversion appends "" to these ids as it does for the dam and sire ids, so each one ends up
	 * a String.
	 */
	String m_surrogateDamId = "-1";
	String m_breederId = "-1";
	boolean m_ageVerified = false; //All animals are considered not age verified by default
	/**
	 * Stored as a plain int, separate from m_birthDate.
	 */
	int m_birthYear = 0;
	
	/**
	 * Feed events are read and written without class names, always as FeedApplicationEvent.
	 */
	FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	
	String[] m_imageFiles = new String[0];
	/**
	 * Stored after the image names and copied as is, with no check against the array length.
	 */
	int m_imageIndex = 0;
		
	String m_group = "";
	
	/**
	 * Holds LactationRecord_v2 objects both after reading and after conversion.
	 */
	LactationRecord_v2[] m_lactationRecords = new LactationRecord_v2[0];
	String m_showTitle = "";
	String m_productionTitle = "";
  	/**
  	 * Initialized here, so readObject normally reads into this existing Date.
  	 */
  	Date m_linearAppraisalDate = new Date();
	String m_linearAppraisalScore = "";
	String m_generalAppearanceScore = "";
	String m_bodyCapacityScore = "";
	String m_mammaryScore = "";
	String m_dairyCharacterScore = "";
    /**
     * Set from the current time by both constructors; neither readObject nor convertFromPrevious
     * changes it.
     */
    long m_timeStamp = 0; 
    /**
     * New objects start dirty; readObject and writeObject clear the flag and convertFromPrevious
     * sets it again.
     */
    boolean m_isDirty = true;
	
	/**
	 * Null until convertFromPrevious assigns a new BeefAnimalTypeManager.
	 */
	BeefAnimalTypeManager m_entityTypeManager = null;
	String m_tempOwner = "-1";
	public boolean LOAD_FAILED = false;

	
}
