package com.renriRo.ranchManager.data.wildlifeBreed;

import com.renriRo.ranchManager.data.conduit.wildlifeBreed.BreedPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.wildlife.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager;

import java.io.IOException;

/** 
 * Representation of a particular breed of livestock
 */
public class Breed_v4 implements ParentEntity, PurebredManager
{
	// <PUBLIC_CONSTANTS>
	
	/**
	 * The default gestation period value.
	 */
	public static final int DEFAULT_GESTATION_PERIOD = 155;
	
	// </PUBLIC_CONSTANTS>
	
	// <PUBLIC_METHODS>
	
	//------------------------------------------------------------------
	// Public API
	//------------------------------------------------------------------
	
	/**
	 * Returns the name of the Breed.
	 * 
	 * @return the Breedname
	 */
	public String getName()
	{
		// Return the name
		
		return m_name;
	}
	
	/**
	 * Sets the name of the Breed.
	 * 
	 * @param name the breed name
	 */
	public void setName(String name)
	{
		// Any name change marks the breed for persisting.
		m_isDirty = true;
		// Trimming here matches the trim on read, so a name like " Angus " is held as "Angus"
		// either way; a null name throws NullPointerException.
		m_name = name.trim();
	}
	
	/**
	 * Returns the Breed member ID
	 * 
	 * @return member ID
	 */
	public String getMemberId()
	{
		// Return the Breed ID
		
		return m_memberId;
	}
	
	/**
	 * Sets the Breed member ID.
	 * 
	 * @param memberId the ID to set
	 */
	public void setMemberId(String memberId)
	{
		m_isDirty = true;
		m_memberId = memberId;
	}
	
	/**
	 * Returns the number of days after the birth date that weaning typically occurs.
	 * 
	 * @return the weaning period
	 */
	public int getWeaningPeriod()
	{
		return m_weaningPeriod;
	}
	
	/**
	 * Sets the number of days after the birth date that weaning typically occurs.
	 * 
	 * @param period the weaning period to set
	 */
	public void setWeaningPeriod(int period)
	{
		// The period setters set the dirty flag, so a period change alone is flagged for
		// persisting.
		m_isDirty = true;
		m_weaningPeriod = period;
	}
	
	/**
	 * Returns the number of days after the birth date that yearling typically occurs.
	 * 
	 * @return the yearling  period
	 */
	public int getYearlingPeriod()
	{
		return m_yearlingPeriod;
	}
	
	/**
	 * Sets the number of days after the birth date that yearling typically occurs.
	 * 
	 * @param period the yearling period to set
	 */
	public void setYearlingPeriod(int period)
	{
		m_isDirty = true;
		m_yearlingPeriod = period;
	}
	
	/**
	 * Returns the number of days that gestation takes from the breeding event to the birth
	 * event.
	 * 
	 * @return the gestation period
	 */
	public int getGestationPeriod()
	{
		return m_gestationPeriod;
	}

	
	/**
	 * Sets the number of days that gestation takes from the breeding event to the birth
	 * event.
	 * 
	 * @param period the gestation period to set
	 */
	public void setGestationPeriod(int period)
	{
		m_isDirty = true;
		m_gestationPeriod = period;
	}


	/**
	 * Returns the notes associated with this breed
	 * 
	 * @return the notes
	 */
	public JournalEntry[] getNotes()
	{
		return m_notes;
	}

	
	/**
	 * Sets the notes associated with this breed
	 * 
	 * @param notes the notes to set
	 */
	public void setNotes(JournalEntry[] notes)
	{
		m_isDirty = true;
		// The caller's array is kept as given, and addCalendarEventsForMonth and writeObject both
		// expect it to be non-null.
		m_notes = notes;
	}
	
	/**
	 * Update the members of the breed from the PDA version.
	 * @param breedPDA
	 */
	public void updateFromPDA(BreedPDA breedPDA)
	{
		// Only the name is taken from the PDA copy, and it is stored without the trim that setName
		// applies.
		m_name = breedPDA.m_name;
		m_isDirty = true;
	}
	
	/**
	 * @return the purebred manager class name
	 */
	public String getPurebredManagerClassName()
	{
		// Return the name
		
		return m_purebredManagerClass;
	}
	
	/**
	 * Set the name of the purebred data manager to be used with this entity.
	 * 
	 * @param value
	 */
	public void setPurebredManagerClassName(String value)
	{
		m_purebredManagerClass = value;
		m_isDirty = true;
		
		// Clear any cached values
		
		m_purebredManager = null;
	}
	
	/**
	 * Return the instance of the purebred manager for this breed. If the named class is not
	 * a purebred manager, the default purebred manager is used.
	 * @return the purebred manager
	 */
	public PurebredManager getPurebredManager()
	{
		try
		{
			if (m_purebredManager == null)
			{
				// The manager is created once through its public no-argument constructor and
				// cached until the class name changes.
				m_purebredManager = (PurebredManager) Class.forName(m_purebredManagerClass).newInstance();
			}
			return m_purebredManager;
		}
		catch(ClassCastException exc)
		{
			// If there was a cast issue in creating the reference to the manager, return the
			// default manager
			
			m_purebredManager = new DefaultPurebredManager();
			// A class that loads but does not implement PurebredManager falls back to the default
			// manager, and that fallback stays cached.
			return m_purebredManager;
		}
		catch(Throwable exc)
		{
			// Any other failure, such as a missing class or a failed constructor, becomes error
			// 1008 naming the class, and nothing is cached, so the next call tries again.
			throw new RanchManagerSystemException(1008, "Failed to load class: " + m_purebredManagerClass);
		}
	}
	
	//------------------------------------------------------------------
	// ParentEntity implementations
	//------------------------------------------------------------------
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#getUniqueDisplayName()
	 */
	public String getUniqueDisplayName()
	{
		return getDisplayName();
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#getEntityTypeManager()
	 */
	public EntityTypeManager getEntityTypeManager()
	{
		return m_entityTypeManager;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#setEntityTypeManager(com.renriRo.ranchManager.data.model.EntityTypeManager)
	 */
	public void setEntityTypeManager(EntityTypeManager typeManager)
	{
		// Only a BreedEntityTypeManager is accepted; any other type manager throws
		// ClassCastException.
		m_entityTypeManager = (BreedEntityTypeManager) typeManager;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#validateEntityInternal()
	 */
	public void validateEntityInternal() throws EntityValidationException
	{
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#incrementReferencedEntities()
	 */
	public void incrementReferencedEntities()
	{
		// The breed entity does not reference any other entities
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#decrementReferencedEntities()
	 */
	public void decrementReferencedEntities()
	{
		// The breed entity does not reference any other entities
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#removeReferences(java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean removeReferences(String referencesCategoryID, String referenceUniqueID, String replacementUniqueID) throws EntityValidationException
	{
		// The breed entity does not reference any other entity categories
		return false;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#isDirty()
	 */
	public boolean isDirty()
	{
		return m_isDirty;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#getTimeStamp()
	 */
	public long getTimeStamp()
	{
		return m_timeStamp;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#setUniqueId(java.lang.String)
	 */
	public void setUniqueId(String value)
	{
		// The id is stored as a string here, while Breed_v3 held it as a long.
		m_uniqueId = value;
		m_isDirty = true;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#getUniqueId()
	 */
	public String getUniqueId()
	{
		return m_uniqueId;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#incrementCount()
	 */
	public void incrementCount()
	{
		// This entity is not referenced by any other
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#decrementCount()
	 */
	public void decrementCount()
	{
		// This entity is not referenced by any other
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#getCount()
	 */
	public int getCount()
	{
		// This entity is not referenced by any other
		return 0;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#getDisplayName()
	 */
	public String getDisplayName()
	{
		return m_name;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#addCalendarEventsForMonth(com.renriRo.ranchManager.data.model.TransientEventHolder, int, int)
	 */
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
	{
		for (int i = 0; i < m_notes.length; i++)
		{
			// A note is added only when both its year and its month equal the requested ones,
			// compared in whatever numbering the note's date uses.
			if (m_notes[i].getDate().getYear() == year && m_notes[i].getDate().getMonth() == month)
			{
				holder.add(new NoteCalendarEvent(this, m_notes[i]));
			}
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#getAttributeValue(int, int)
	 */
	public Object getAttributeValue(int columnID, int cacheID)
	{
		return null;
	}
	
	/**
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#clearChangeHistory()
	 */
	public void clearChangeHistory()
	{
	}
	
	/**
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#pushDisplayNameChangeRecord()
	 */
	public void pushDisplayNameChangeRecord()
	{
		// Do nothing for now!
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#getChangeCount(long, java.lang.String)
	 */
	public int getChangeCount(long timeStamp, String complimentingDeviceId)
	{
		return 0;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#cloneEntity()
	 */
	public Entity cloneEntity()
	{
		return null;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#readObject(DataStream)
	 */
	public void readObject(DataStream file) throws IOException
	{
		// The id is read as a UTF string, which is where this layout differs from Breed_v3's
		// readLong; the remaining fields follow the same order as writeObject.
		m_uniqueId = file.readUTF();
		m_purebredManagerClass = file.readUTF();
		// The same package rewrite as in Breed_v3 keeps older stored manager class names loadable.
		m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
		m_referenceCount = file.readInt();
		m_name = file.readUTF();
		m_name = m_name.trim();
		m_memberId = file.readUTF();
		m_weaningPeriod = file.readInt();
		m_yearlingPeriod = file.readInt();
		m_gestationPeriod = file.readInt();
		
		// The notes are read as the current JournalEntry type, one per counted entry.
		int size = file.readInt();
		m_notes = new JournalEntry[size];
		for (int i = 0; i < size; i++)
		{
			m_notes[i] = new JournalEntry();
			m_notes[i].readObject(file);
		}
		
		// The in-memory state now matches what is stored, so the breed is not dirty.
		m_isDirty = false;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#writeObject(DataStream)
	 */
	public void writeObject(DataStream file) throws IOException
	{
		// The field order must stay in step with readObject; reordering it corrupts every record
		// that follows in the stream.
		file.writeUTF(m_uniqueId);
		file.writeUTF(m_purebredManagerClass);
		file.writeInt(m_referenceCount);
		file.writeUTF(m_name);
		file.writeUTF(m_memberId);
		file.writeInt(m_weaningPeriod);
		file.writeInt(m_yearlingPeriod);
		file.writeInt(m_gestationPeriod);
		
		// writeObject requires m_notes to be non-null, because its length is written as the count.
		file.writeInt(m_notes.length);
		for (int i = 0; i < m_notes.length; i++)
		{
			m_notes[i].writeObject(file);
		}
		
		// Persisting clears the dirty flag; the flag is not reset anywhere else except readObject.
		m_isDirty = false;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#convertFromPrevious(com.renriRo.ranchManager.data.model.ParentEntity)
	 */
	public void convertFromPrevious(ParentEntity previous)
	{
		// Only a Breed_v3 is accepted; the cast fails for any other type.
		Breed_v3 master = (Breed_v3) previous;
		
		// The long id becomes its decimal string, so v3 id 42 becomes "42" and the default -1
		// becomes "-1".
		m_uniqueId = "" + master.m_uniqueId;
		m_referenceCount = master.m_referenceCount;
		m_name = master.m_name;
		m_memberId = master.m_memberId;
		
		// Each note is converted into a new JournalEntry, so the v4 notes are fresh objects and do
		// not share entries with the v3 ones.
		int size = master.m_notes.length;
		m_notes = new JournalEntry[size];
		for (int i = 0; i < size; i++)
		{
			m_notes[i] = new JournalEntry();
			m_notes[i].convertFromPrevious(master.m_notes[i]);
		}
		m_purebredManagerClass = master.m_purebredManagerClass;
		// The periods are copied from v3, so a converted breed keeps v3's 150 and 90 days rather
		// than this class's 120 and 60 defaults.
		m_yearlingPeriod = master.m_yearlingPeriod;
		m_weaningPeriod = master.m_weaningPeriod;
		m_gestationPeriod = master.m_gestationPeriod;
	}
	
	//------------------------------------------------------------------
	// PurebredManager Implementations
	//------------------------------------------------------------------
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager#createEditorPage()
	 */
	public PurebredEditorPage createEditorPage()
	{
		// Purebred calls go to the manager named by m_purebredManagerClass, so they can throw
		// RanchManagerSystemException when that class cannot load.
		return getPurebredManager().createEditorPage();
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager#createReportSegments(com.renriRo.ranchManager.data.wildlife.WildlifeAnimal)
	 */
	public ReportSegment[] createReportSegments(WildlifeAnimal animal)
	{
		return getPurebredManager().createReportSegments(animal);
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager#createPurebredData()
	 */
	public PurebredData createPurebredData()
	{
		return getPurebredManager().createPurebredData();
	}
	
	
	// <PUBLIC_UNSUPPORTED_METHODS>
	
	public void writeLocationsXML(RMXMLFile file) throws IOException{}
	public void readXML(RMXMLFile file) throws IOException {}
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#writeChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, long, java.lang.String)
	 */
	public boolean writeChangesXML(RMXMLFile file, long timeStamp, String complimentingDeviceId) throws IOException
	{
		// Breeds do not use change fuctionality
		return false;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#readXML(java.lang.String)
	 */
	public void readXML(String uniqueID)
	{
		return;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#writeXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
	 */
	public void writeXML(RMXMLFile file) throws IOException
	{
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#processChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, java.lang.String, java.lang.String)
	 */
	public boolean processChangesXML(RMXMLFile file, String complimentingDeviceId, String referenceUniqueID) throws IOException
	{
		return false;
	}
	
	// </PUBLIC_UNSUPPORTED_METHODS>
	
	// </PUBLIC_METHODS>
	
	// <SUPPORT_CODE>
	
	/** System generated unique identifier. */
	String m_uniqueId = "-1";
	
	/** Number of references to the entity. */
	int m_referenceCount = 0;
	
	//  == USERDATA == //
	
	/** The name with which the user may refer to the breed. */
	String m_name = "";
	
	/** The name or number with which the user may refer to the breed. */
	String m_memberId = "";
	
	/** Any notes associated with this breed. */
	JournalEntry[] m_notes = new JournalEntry[0];
	
	/** The class name of the purebred data manager. */
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.wildlife.purebred.DefaultPurebredManager";
	
	/** The number of days after birth date that yearlings occur. */
	int m_yearlingPeriod = 120;

	/** The number of days after birth date that weaning occurs. */
	int m_weaningPeriod = 60;

	/** The number of days that gestation takes from breeding event to birth. */
	int m_gestationPeriod = DEFAULT_GESTATION_PERIOD;

	/** True if the entity needs to be persisted. */
	boolean m_isDirty = true;
	
	/** The time the breed was modified. */
	long m_timeStamp = 0;
	
	/** The type manager that maintains all breeds. */
	BreedEntityTypeManager m_entityTypeManager = null;
	
	/** Instance of the purebred manager as specified by the class name. */
	PurebredManager m_purebredManager = null;
	
	// </SUPPORT_CODE>
}
