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

/**
 * This class represents the data for an animal in the system.
 *
 */
public class BeefAnimal_v21 implements AnimalType
{
	/**
	 * The maximum age (in years) that cows are managed to.
	 */
	public static final int MAX_AGE = 25;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_DISPLAY_NAME = 0;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_NAME = CID_DISPLAY_NAME + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_PLASTIC_TAG = CID_NAME + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_METAL_TAG = CID_PLASTIC_TAG + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_OTHER_ID = CID_METAL_TAG + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_TATTOO = CID_OTHER_ID + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_REGISTRATION_NUMBER = CID_TATTOO + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_TRACKING_NUMBER = CID_REGISTRATION_NUMBER + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_COUNTRY = CID_TRACKING_NUMBER + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_GENDER = CID_COUNTRY + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_SIRE = CID_GENDER + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_DAM = CID_SIRE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_SURROGATE_DAM = CID_DAM + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_BREED = CID_SURROGATE_DAM + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_HORNS = CID_BREED + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_BIRTH_DATE = CID_HORNS + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_BIRTH_WEIGHT = CID_BIRTH_DATE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_BIRTH_EASE = CID_BIRTH_WEIGHT + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_COLOR = CID_BIRTH_EASE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_NOTES = CID_COLOR + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_FIRST_WEIGHT_DATE = CID_NOTES + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_FIRST_WEIGHT = CID_FIRST_WEIGHT_DATE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_SECOND_WEIGHT_DATE = CID_FIRST_WEIGHT + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_SECOND_WEIGHT = CID_SECOND_WEIGHT_DATE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_FIRST_ADJ_WEIGHT = CID_SECOND_WEIGHT + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_FIRST_ADG = CID_FIRST_ADJ_WEIGHT + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_SECOND_ADJ_WEIGHT = CID_FIRST_ADG + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_SECOND_ADG = CID_SECOND_ADJ_WEIGHT + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_OWNER = CID_SECOND_ADG + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_LETTER_YEAR = CID_OWNER + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_CURRENT_LOCATION = CID_LETTER_YEAR + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_CURRENT_WEIGHT = CID_CURRENT_LOCATION + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_CURRENT_WEIGHT_DATE = CID_CURRENT_WEIGHT + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_DUE_DATE = CID_CURRENT_WEIGHT_DATE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_START_DUE_DATE = CID_DUE_DATE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_END_DUE_DATE = CID_START_DUE_DATE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_SIRE_EXPOSURE = CID_END_DUE_DATE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_DAMS_AGE = CID_SIRE_EXPOSURE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_AGE = CID_DAMS_AGE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_BREEDER = CID_AGE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_FRAME_SCORE = CID_BREEDER + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_PURCHASE_DATE = CID_FRAME_SCORE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_PURCHASE_PRICE = CID_PURCHASE_DATE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_SALE_DATE = CID_PURCHASE_PRICE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_SALE_PRICE = CID_SALE_DATE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_WITHDRAWAL_DATE = CID_SALE_PRICE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_MPPA = CID_WITHDRAWAL_DATE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_DAYS_OLD = CID_MPPA + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_MONTHS_OLD = CID_DAYS_OLD + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_LAST_BIRTHING_DATE = CID_MONTHS_OLD + 1;
	
	/**
	 * Columns used for table/spreadsheet view
	 */
	public static final int CID_GROUP = CID_LAST_BIRTHING_DATE + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_WEANING_OVER_BIRTH = CID_GROUP + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_WEANING_OVER_DAM_WEIGHT = CID_WEANING_OVER_BIRTH + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_TOTAL_EXPENSES = CID_WEANING_OVER_DAM_WEIGHT + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_YEARLY_EXPENSES = CID_TOTAL_EXPENSES + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_ADJ_WEANING_OVER_BIRTH = CID_YEARLY_EXPENSES + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_ADJ_WEANING_OVER_DAM_WEIGHT = CID_ADJ_WEANING_OVER_BIRTH + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_PREVIOUS_WEIGHT = CID_ADJ_WEANING_OVER_DAM_WEIGHT + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_PREVIOUS_WEIGHT_DATE = CID_PREVIOUS_WEIGHT + 1;
	
	/**
	 * Constant used for key definition
	 */
	public static final int CID_CURRENT_ADG = CID_PREVIOUS_WEIGHT_DATE + 1;

	/**
	 * The default constructor. This records the creation
	 * time stamp for the animal.
	 */
	public BeefAnimal_v21()
	{
		// The creation time is kept in milliseconds since the epoch.
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	/**
	 * The parameterized constructor.
	 * @param uniqueId The unique id to associate with the animal.
	 */
	public BeefAnimal_v21(String uniqueId)
	{
		// Only the id is set from the argument; every other field keeps its default.
		m_uniqueId = uniqueId;
		
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	/**
	 * This class has no XML form; the binary stream in readObject and writeObject is its stored
	 * form.
	 */
	public void readXML(RMXMLFile file) throws IOException
	{
	}
	
	public void readObject(DataStream file) throws IOException
	{
		//Get the pure bread implementation
		String purebredDataClassName = file.readUTF();
		// Class names stored under the older "ranchHand" package are mapped to "ranchManager" so
		// older files still resolve to classes that exist today.
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
		
		m_uniqueId = file.readUTF();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		m_displayName = m_displayName.trim();
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
		m_name = file.readUTF();
		m_breed = file.readUTF();
		
		m_birthDate = new Date();
		m_birthDate.readObject(file);
		
		m_birthWeight = file.readUTF();
		m_status = file.readInt();
		
		//Journal Entries for notes
		int notesSize = file.readInt();
		// The stored count sizes the array; a count of zero gives an empty array, not null.
		m_notes = new JournalEntry[notesSize];
		for(int idx = 0; idx < notesSize; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readObject(file);
		}
		
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		
		//Gestation Data
		int gestationDataSize = file.readInt();
		m_gestationData = new GestationData[gestationDataSize];
		for(int idx = 0; idx < gestationDataSize; idx++)
		{
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].readObject(file);
		}
		
		m_damId = file.readUTF();
		m_sireId = file.readUTF();
		
		//Image paths
		m_imageFiles = new String[file.readInt()];
		for(int idx = 0; idx < m_imageFiles.length; idx++)
		{
			m_imageFiles[idx] = file.readUTF();
		}
		m_imageIndex = file.readInt();
		
		m_pureBread = file.readBoolean();
		
		try
		{
			// The class named in the stream must have a public no-argument constructor and
			// implement PurebredData; any failure here, of any kind, is reported as system error
			// 1002 naming the class.
			m_pureBreadData = (PurebredData) Class.forName(purebredDataClassName).newInstance();
		}
		catch (Throwable exc)
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
		}		
		
		// This is the version the purebred data had when it was written, and it is compared with
		// the version of the class loaded above.
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();
		
		//Convert from previous version (if necessary)
		try
		{
			if(newVersion < purebredVersion)
			{
				String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
				m_pureBreadData = (PurebredData) Class.forName(currentVersionName).newInstance();
				m_pureBreadData.readObject(file);
			}
			
			// Each pass builds the next purebred object and passes it the current one through
			// convertFromPrevious.
			while(m_pureBreadData.getVersion() > purebredVersion)
			{
				long nextVersion = m_pureBreadData.getVersion() + 1;
				
				String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
				if(nextVersion == purebredVersion)
				{
					nextVersionName = purebredDataClassName;
				}
				
				PurebredData nextPurebredData = (PurebredData) Class.forName(nextVersionName).newInstance();
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredData;
			}
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
		}		
		
		// The purebred payload is read only after the version handling above, so it is read by
		// whichever object that step leaves in place, unless a newer stored version was read there.
		if(newVersion >= purebredVersion)
		{
			m_pureBreadData.readObject(file);
		}
		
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
		
		//Now load the animal event data
		int animalEventDataSize = file.readInt();
		m_animalEventData = new AnimalEvent[animalEventDataSize];
		// The index moves on only once an event has loaded; a class that cannot be loaded or read
		// throws error 1009, so the loop never spins on a bad entry.
		for(int idx = 0; idx < animalEventDataSize;)
		{
			String className = file.readUTF();
			// Event class names get the same package mapping as the purebred class name.
			className = className.replaceAll("ranchHand", "ranchManager");
			
			try
			{
				// Each event is stored as its class name followed by its own data, so any event
				// class named in a file needs a public no-argument constructor.
				AnimalEvent event = (AnimalEvent) Class.forName(className).newInstance();
				event.readObject(file);
				m_animalEventData[idx] = event;
				idx++;
			}
			catch (Throwable exc)
			{
				throw new RanchManagerSystemException(1009, "Could not load class: " + className);
			}			
		}		
		
		//Load animal ID records
		int animalIDRecordSize = file.readInt();
		m_animalIDRecordData = new AnimalIDRecord[animalIDRecordSize];
		for(int idx = 0; idx < animalIDRecordSize; idx++)
		{
			AnimalIDRecord record = new AnimalIDRecord();
			record.readObject(file);
			m_animalIDRecordData[idx] = record;
		}
		
		m_isTwin = file.readBoolean();
		m_isStocker = file.readBoolean();
		m_surrogateDamId = file.readUTF();
		m_breederId = file.readUTF();
		
		m_ageVerified = file.readBoolean();
		m_birthYear = file.readInt();
		
		//Feed application records
		int feedRecordsSize = file.readInt();
		m_feedEvents = new FeedApplicationEvent[feedRecordsSize];
		for(int idx = 0; idx < feedRecordsSize; idx++)
		{
			FeedApplicationEvent record = new FeedApplicationEvent();
			record.readObject(file);
			m_feedEvents[idx] = record;
		}
		
		m_group = file.readUTF();
		
		//Now load the lactation records
		int lactationCount = file.readInt();
		m_lactationRecords = new LactationRecord_v2[lactationCount];
		for(int idx = 0; idx < m_lactationRecords.length; idx++)
		{
			m_lactationRecords[idx] = new LactationRecord_v2();
			m_lactationRecords[idx].readObject(file);
		}
		
		m_showTitle = file.readUTF();
		m_productionTitle = file.readUTF();
		
		// A null appraisal date is replaced before reading, because the stream always holds a date
		// at this point.
		if(m_linearAppraisalDate == null)
		{
			m_linearAppraisalDate = new Date();
		}
		m_linearAppraisalDate.readObject(file);
		
		m_generalAppearanceScore = file.readUTF();
		m_bodyCapacityScore = file.readUTF();
		m_mammaryScore = file.readUTF();
		m_dairyCharacterScore = file.readUTF();
		m_linearAppraisalScore = file.readUTF();
		
		//Update flag
		m_isDirty = false;
	}
	
	public void writeObject(DataStream file) throws IOException
	{
		//Write the pure bread implementation
		file.writeUTF(m_pureBreadData.getClass().getName());
		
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
		
		//Journal Entries for notes
		file.writeInt(m_notes.length);
		for(int idx = 0; idx < m_notes.length; idx++)
		{
			m_notes[idx].writeObject(file);
		}
		
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		//Gestation Data
		file.writeInt(m_gestationData.length);
		for(int idx = 0; idx < m_gestationData.length; idx++)
		{
			m_gestationData[idx].writeObject(file);
		}
		
		file.writeUTF(m_damId);
		file.writeUTF(m_sireId);
		
		//Image paths
		file.writeInt(m_imageFiles.length);
		for(int idx = 0; idx < m_imageFiles.length; idx++)
		{
			file.writeUTF(m_imageFiles[idx]);
		}
		file.writeInt(m_imageIndex);
		
		file.writeBoolean(m_pureBread);
		// The purebred version is written just ahead of its payload so readObject can tell which
		// version produced it.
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
		
		//Now write the animal event data
		file.writeInt(m_animalEventData.length);
		for(int idx = 0; idx < m_animalEventData.length; idx++)
		{
			// Each event writes its own class name ahead of its data, which is what readObject
			// uses to rebuild it.
			file.writeUTF(m_animalEventData[idx].getEventClassName());
			m_animalEventData[idx].writeObject(file);
		}
		
		//Write animal ID records
		file.writeInt(m_animalIDRecordData.length);
		for(int idx = 0; idx < m_animalIDRecordData.length; idx++)
		{
			m_animalIDRecordData[idx].writeObject(file);
		}
		
		file.writeBoolean(m_isTwin);
		file.writeBoolean(m_isStocker);
		file.writeUTF(m_surrogateDamId);
		file.writeUTF(m_breederId);
		
		file.writeBoolean(m_ageVerified);
		file.writeInt(m_birthYear);
		
		//Feed application records
		file.writeInt(m_feedEvents.length);
		for(int idx = 0; idx < m_feedEvents.length; idx++)
		{
			m_feedEvents[idx].writeObject(file);
		}
		
		file.writeUTF(m_group);
		
		//Now write the lactation records
		file.writeInt(m_lactationRecords.length);
		for(int idx = 0; idx < m_lactationRecords.length; idx++)
		{
			m_lactationRecords[idx].writeObject(file);
		}
		
		file.writeUTF(m_showTitle);
		file.writeUTF(m_productionTitle);
		
		m_linearAppraisalDate.writeObject(file);
		
		file.writeUTF(m_generalAppearanceScore);
		file.writeUTF(m_bodyCapacityScore);
		file.writeUTF(m_mammaryScore);
		file.writeUTF(m_dairyCharacterScore);
		file.writeUTF(m_linearAppraisalScore);
		
		//Update flag
		m_isDirty = false;
	}
	
	/**
	 * Builds this version of the animal from a BeefAnimal_v20; the argument must be of that class
	 * or the cast throws ClassCastException.
	 */
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		BeefAnimal_v20 v20 = (BeefAnimal_v20) previousVersion;
		
		// Concatenating with an empty string always gives a String; a null id becomes the text
		// "null".
		m_uniqueId = "" + v20.m_uniqueId;
		m_markAnimal = v20.m_markAnimal;
		m_displayName = v20.m_displayName;
		m_brisketTag = v20.m_brisketTag;
		m_tattoo = v20.m_tattoo;
		m_plasticEarTag = v20.m_plasticEarTag;
		m_metalEarTag = v20.m_metalEarTag;
		m_name = v20.m_name;
		m_breed = "" + v20.m_breed;
		
		m_birthDate = v20.m_birthDate.cloneDate();
		
		m_birthWeight = v20.m_birthWeight;
		m_status = v20.m_status;
		
		m_notes = new JournalEntry[v20.m_notes.length];
		for(int idx = 0, sizeValue = v20.m_notes.length; idx < sizeValue; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].convertFromPrevious(v20.m_notes[idx]);
		}
		
		m_gender = v20.m_gender;
		m_birthEase = v20.m_birthEase;
		m_horns = v20.m_horns;
		
		m_damId = "" + v20.m_damId;
		m_sireId = "" + v20.m_sireId;
		
		m_pureBread = v20.m_pureBread;
		// Purebred data of the older default class is converted to the current default class; data
		// of any other class is carried over as the same object.
		if(v20.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(v20.m_pureBreadData);
		}
		else
		{
			m_pureBreadData = v20.m_pureBreadData;
		}
		
		m_raised = v20.m_raised;
		m_markForSale = v20.m_markForSale;
		m_description = v20.m_description;
		
		m_weaningDate = v20.m_weaningDate.cloneDate();
		m_yearlingDate = v20.m_yearlingDate.cloneDate();
		
		m_weaningWeight = v20.m_weaningWeight;
		m_yearlingWeight = v20.m_yearlingWeight;
		
		m_gestationData = new GestationData[v20.m_gestationData.length];
		for(int idx = 0, sizeValue = v20.m_gestationData.length; idx < sizeValue; idx++)
		{
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].convertFromPrevious(v20.m_gestationData[idx]);
		}
		
		m_color = v20.m_color;
		
		//Now convert the animal event data
		m_animalEventData = new AnimalEvent[v20.m_animalEventData.length];
		// Each event is turned into its current class by a check against its older class, one
		// branch per type.
		for(int idx = 0, sizeValue = v20.m_animalEventData.length; idx < sizeValue; idx++)
		{
			if(v20.m_animalEventData[idx] instanceof AIAnimalEvent_v1)
			{
				AIAnimalEvent newEvent = new AIAnimalEvent();
				newEvent.convertFromPrevious(((AIAnimalEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof AnimalCalvedEvent_v1)
			{
				AnimalCalvedEvent newEvent = new AnimalCalvedEvent();
				newEvent.convertFromPrevious(((AnimalCalvedEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof AnimalDeathEvent_v1)
			{
				AnimalDeathEvent newEvent = new AnimalDeathEvent();
				newEvent.convertFromPrevious(((AnimalDeathEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof AnimalDraftedEvent_v1)
			{
				AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
				newEvent.convertFromPrevious(((AnimalDraftedEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof CustomAnimalEvent_v1)
			{
				CustomAnimalEvent newEvent = new CustomAnimalEvent();
				newEvent.convertFromPrevious(((CustomAnimalEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof EmbryoTransplantEvent_v1)
			{
				EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
				newEvent.convertFromPrevious(((EmbryoTransplantEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof InitialAnimalEvent_v1)
			{
				InitialAnimalEvent newEvent = new InitialAnimalEvent();
				newEvent.convertFromPrevious(((InitialAnimalEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof MeasureAnimalEvent_v1)
			{
				MeasureAnimalEvent newEvent = new MeasureAnimalEvent();
				newEvent.convertFromPrevious(((MeasureAnimalEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof PregCheckAnimalEvent_v1)
			{
				PregCheckAnimalEvent newEvent = new PregCheckAnimalEvent();
				newEvent.convertFromPrevious(((PregCheckAnimalEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof PurchaseAnimalEvent_v2)
			{
				PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
				newEvent.convertFromPrevious(((PurchaseAnimalEvent_v2) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof ScoreAnimalEvent_v1)
			{
				ScoreAnimalEvent newEvent = new ScoreAnimalEvent();
				newEvent.convertFromPrevious(((ScoreAnimalEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof SellAnimalEvent_v2)
			{
				SellAnimalEvent newEvent = new SellAnimalEvent();
				newEvent.convertFromPrevious(((SellAnimalEvent_v2) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof ShowAnimalEvent_v1)
			{
				ShowAnimalEvent newEvent = new ShowAnimalEvent();
				newEvent.convertFromPrevious(((ShowAnimalEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof TreatAnimalEvent_v2)
			{
				TreatAnimalEvent newEvent = new TreatAnimalEvent();
				newEvent.convertFromPrevious(((TreatAnimalEvent_v2) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else if(v20.m_animalEventData[idx] instanceof WeighAnimalEvent_v1)
			{
				WeighAnimalEvent newEvent = new WeighAnimalEvent();
				newEvent.convertFromPrevious(((WeighAnimalEvent_v1) v20.m_animalEventData[idx]));
				m_animalEventData[idx] = newEvent;
			}
			else
			{
				System.out.println("Problem!");
			}
		}
		
		// ID records, feed records and lactation records are each rebuilt one by one through their
		// own convertFromPrevious.
		m_animalIDRecordData = new AnimalIDRecord[v20.m_animalIDRecordData.length];
		for(int idx = 0; idx < v20.m_animalIDRecordData.length; idx++)
		{
			m_animalIDRecordData[idx] = new AnimalIDRecord();
			m_animalIDRecordData[idx].convertFromPrevious(v20.m_animalIDRecordData[idx]);
		}
		
		m_isTwin = v20.m_isTwin;
		m_isStocker = v20.m_isStocker;
		m_surrogateDamId = "" + v20.m_surrogateDamId;
		m_breederId = "" + v20.m_breederId;
		
		m_ageVerified = v20.m_ageVerified;
		m_birthYear = v20.m_birthYear;
		
		m_feedEvents = new FeedApplicationEvent[v20.m_feedEvents.length];
		for(int idx = 0; idx < v20.m_feedEvents.length; idx++)
		{
			m_feedEvents[idx] = new FeedApplicationEvent();
			m_feedEvents[idx].convertFromPrevious(v20.m_feedEvents[idx]);
		}
		
		// The new array holds the same path strings in the same order as the old one.
		m_imageFiles = new String[v20.m_imageFiles.length];
		for(int idx = 0; idx < v20.m_imageFiles.length; idx++)
		{
			m_imageFiles[idx] = v20.m_imageFiles[idx];
		}
		
		m_imageIndex = v20.m_imageIndex;
		m_group = v20.m_group;
		
		//Now convert the lactation records
		m_lactationRecords = new LactationRecord_v2[v20.m_lactationRecords.length];
		for(int idx = 0; idx < v20.m_lactationRecords.length; idx++)
		{
			m_lactationRecords[idx] = new LactationRecord_v2();
			m_lactationRecords[idx].convertFromPrevious(v20.m_lactationRecords[idx]);
		}
		
		m_showTitle = v20.m_showTitle;
		m_productionTitle = v20.m_productionTitle;
		
		m_linearAppraisalDate = v20.m_linearAppraisalDate.cloneDate();
		
		m_generalAppearanceScore = v20.m_generalAppearanceScore;
		m_bodyCapacityScore = v20.m_bodyCapacityScore;
		m_mammaryScore = v20.m_mammaryScore;
		m_dairyCharacterScore = v20.m_dairyCharacterScore;
		m_linearAppraisalScore = v20.m_linearAppraisalScore;
		
		// A converted animal differs from its stored form until it is written again, so it is
		// marked as changed.
		m_isDirty = true;
		
		// Conversion also gives the animal a fresh type manager.
		m_entityTypeManager = new BeefAnimalTypeManager();
	}

	public void writeXML(RMXMLFile file) throws IOException
	{
	}

	public Entity cloneEntity()
	{
		return null;
	}

	public Object getAttributeValue(int columnID, int currentYear)
	{
		return null;
	}

	public String getDisplayName()
	{
		return null;
	}

	public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}

	public String getUniqueId()
	{
		return null;
	}

	public String getUniqueDisplayName()
	{
		return null;
	}

	public void incrementReferencedEntities()
	{
	}

	public boolean isDirty()
	{
		return false;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager)
	{
	}

	public void validateEntityInternal() throws EntityValidationException
	{
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		return false;
	}

	public void readXML(String data)
	{
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		return false;
	}

	public void decrementReferencedEntities()
	{
	}

	public int getChangeCount(long synchStamp, String deviceId)
	{
		return 0;
	}

	public void clearChangeHistory()
	{
	}

	public long getTimeStamp()
	{
		return 0;
	}

	public void pushDisplayNameChangeRecord()
	{
	}

	/**
	 * The unique id of the animal.
	 */
	String m_uniqueId = "-1";
	
	/**
	 * Flag used to mark an animal (select an animal)
	 */
	boolean m_markAnimal = false;
	
	/**
	 * The display name used for the animal.
	 */
	String m_displayName = "";
	
	/**
	 * The brisket tag used for the animal
	 */
	String m_brisketTag = "";
	
	/**
	 * The tattoo used for the animal
	 */
	String m_tattoo = "";
	
	/**
	 * The plastic ear tag used for the animal
	 */
	String m_plasticEarTag = "";
	
	/**
	 * The metal ear tag used for the animal
	 */
	String m_metalEarTag = "";
	
	/**
	 * The name assigned to the animal
	 */
	String m_name = "";
	
	/**
	 * The breed of the animal.
	 */
	String m_breed = "-1";
	
	/**
	 * The birth date of the animal.
	 */
	Date m_birthDate = new Date();
	
	/**
	 * The birth weight for the animal (text value).
	 */
	String m_birthWeight = "";
	
	/**
	 * The current status of the animal.
	 */
	int m_status = 2;
	
	/**
	 * A series of free-text entries that can be made
	 * for each calf.
	 */
	JournalEntry[] m_notes = new JournalEntry[0];
	
	/**
	 * The gender of the animal (male - female).
	 */
	int m_gender = 1;
	
	/**
	 * The ease of birth (e.g., natural, pulled, c-section).
	 */
	String m_birthEase = "";
	
	/**
	 * The animal's horn status (horns, no horns).
	 */
	int m_horns = 0;
	
	/**
	 * If the animal is pregnant, the information specific
	 * to the gestation period.
	 */
	GestationData[] m_gestationData = new GestationData[0];
	
	/**
	 * The owner/herd Id with which the animal is associated.
	 */
	String m_ownerId = "-1";
	
	/**
	 * The dam for the animal
	 */
	String m_damId = "-1";
	
	/**
	 * The sire for the animal.
	 */
	String m_sireId = "-1";
	
	/**
	 * The pure-bread status for the animal.
	 */
	boolean m_pureBread = false;
	
	/**
	 * The purebred information (if any)
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	
	/**
	 * The mark for sale status flag
	 */
	boolean m_markForSale = false;
	
	/**
	 * Free-text description
	 */
	String m_description = "";
	
	/**
	 * Whether the animal was raised here or not.
	 */
	boolean m_raised = true;
	
	/**
	 * The date the animal was weaned
	 */
	Date m_weaningDate = new Date();
	
	/**
	 * The date for the yearling weight
	 */
	Date m_yearlingDate = new Date();
	
	/**
	 * The weaning weight (text-value as decimal formatted weight).
	 */
	String m_weaningWeight = "";
	
	/**
	 * The yearling weight (text-value as decimal formatted weight).
	 */
	String m_yearlingWeight = "";

	/**
	 * The animal's coat color
	 */
	String m_color = "";
	
	/**
	 * The animal's event history
	 */
	AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	
	/**
	 * Animal ID records
	 */
	AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	
	/**
	 * True if the animal is a twin, false otherwise
	 */
	boolean m_isTwin = false;
	
	/**
	 * True if the animal is a stocker animal
	 */
	boolean m_isStocker = false;
	
	/**
	 * The surrogate dam id used for records where an
	 * embryo was implanted into a different dam than
	 * the genetic dam.
	 */
	String m_surrogateDamId = "-1";
	
	/**
	 * The breeder of an animal.
	 */
	String m_breederId = "-1";
	
	/**
	 * Whether or not the birth-date of the animal has been verified.
	 */
	boolean m_ageVerified = false;
	
	/**
	 * The birth year for the animal
	 */
	int m_birthYear = 0;
	
	/**
	 * The feed application records for an animal
	 */
	FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	
	/**
	 * The list of image files for the animal
	 */
	String[] m_imageFiles = new String[0];
	
	/**
	 * The index of the selected file for image display
	 */
	int m_imageIndex = 0;
	
	/**
	 * The group (sub-category within location) to which
	 * the animal is assigned.
	 */
	String m_group = "";
	
	/**
	 * The records for an animal's lactation
	 */
	LactationRecord_v2[] m_lactationRecords = new LactationRecord_v2[0];
	
	/**
	 * Title for a show champion
	 */
	String m_showTitle = "";
	
	/**
	 * Production title for the animal
	 */
	String m_productionTitle = "";
	
	/**
	 * The date of the last linear appraisal for the animal.
	 */
	Date m_linearAppraisalDate = new Date();
	
	/**
	 * The most recent linear appraisal score
	 */
	String m_linearAppraisalScore = "";
	
	/**
	 * The most recent general appearance score.
	 */
	String m_generalAppearanceScore = "";
	
	/**
	 * The most recent body capacity score
	 */
	String m_bodyCapacityScore = "";
	
	/**
	 * The most recent mammary score
	 */
	String m_mammaryScore = "";
	
	/**
	 * The most recent dairy character (general) score.
	 */
	String m_dairyCharacterScore = "";
	
	/**
	 * The timestamp used for this animal
	 */
	long m_timeStamp = 0;
	
	/**
	 * Flag for in-memory change cache. Set to false once
	 * the entity has been read or written.
	 */
	boolean m_isDirty = true;
	
	/**
	 * The entity type manager used with this entity.
	 */
	BeefAnimalTypeManager m_entityTypeManager = null;
	
	/**
	 * The temporary owner Id
	 */
	String m_tempOwner = "-1";

	public int getCount()
	{
		return 0;
	}

	public void decrementCount()
	{
	}

	public void incrementCount()
	{
	}

	/**
	 * Flag to indicate the load operation failed
	 */
	public boolean LOAD_FAILED = false;

	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException
	{
		return false;
	}

	public void appendImageNames(Vector<String> list)
	{
	}

	public void appendMissingImageNames(Vector<String> list)
	{
	}

	public AnimalType getGenericDam()
	{
		return null;
	}

	public AnimalType getGenericSire()
	{
		return null;
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
	{
	}

	public String getAttributeText(int columnID, int year)
	{
		return null;
	}

	public Date getBirthDate()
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

	public boolean isManagedOn(Date date)
	{
		return false;
	}

	public String getSireId()
	{
		return null;
	}

	public String getDamId()
	{
		return null;
	}

	public GenericPedigreePanel createGenericPedigreePanel()
	{
		return null;
	}

	public AnimalType[] getOffspringForYear(int year)
	{
		return null;
	}

	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes)
	{
		return null;
	}
}
