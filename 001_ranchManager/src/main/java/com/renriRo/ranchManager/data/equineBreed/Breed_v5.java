/*
 * Holds the current breed record and upgrades a Breed_v4 into it. The binary layout matches v4
 * except that the id is a UTF string instead of a long, and notes are JournalEntry objects.
 * Setters for the name, member id, notes, labels and manager class mark the record dirty.
 * readObject and writeObject clear that flag again. Editor pages, purebred data and report
 * segments are all delegated to a PurebredManager that is loaded lazily by class name from
 * m_purebredManagerClass. addCalendarEventsForMonth turns the notes dated in a given month into
 * calendar events.
 */
package com.renriRo.ranchManager.data.equineBreed;

import com.renriRo.ranchManager.data.conduit.equineBreed.BreedPDA;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.purebred.PurebredData;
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
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.equine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.equine.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

public class Breed_v5 implements ParentEntity, PurebredManager
{
	//
	// ranchManager::Entity
	//
	public EntityTypeManager getEntityTypeManager()
	{
		return m_entityTypeManager;
	}
	
	public void setEntityTypeManager(EntityTypeManager entityTypeManager_)
	{
		// The cast throws ClassCastException unless the manager is a BreedEntityTypeManager.
		m_entityTypeManager = (BreedEntityTypeManager) entityTypeManager_;
	}
	
	public String getUniqueId()
	{
		return m_uniqueId;
	}
	
	public String getDisplayName()
	{
		return m_name;
	}

	public void setUniqueId(String newID_)
	{
		m_uniqueId = newID_;
	}
	
	public boolean isDirty()
	{
		return m_isDirty;
	}

	public long getTimeStamp()
	{
		return m_timeStamp;
	}

	public Object getAttributeValue(int columnIndex_, int columnID_)
	{
		return null;
	}
	
	public void validateEntityInternal() throws EntityValidationException
	{
	}

	public Entity cloneEntity()
	{
		return null;
	}

	/**
	 * No suffix or other distinguishing text is added, so two breeds with the same name give the
	 * same value.
	 */
	public String getUniqueDisplayName()
	{
		return getDisplayName();
	}

	public void pushDisplayNameChangeRecord()
	{
	}
	
	public void readObject(DataStream file_) throws IOException
	{
		// The id is read as a UTF string, where v4 read a long. This is the only change to the
		// layout.
		m_uniqueId = file_.readUTF();
		m_purebredManagerClass = file_.readUTF();
		// Stored class names containing "ranchHand" are rewritten to "ranchManager" so that
		// getPurebredManager's Class.forName lookup uses the current package.
		m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
		m_referenceCount = file_.readInt();

		m_name = file_.readUTF();
		m_name = m_name.trim();
		m_memberId = file_.readUTF();

		m_weaningPeriod = file_.readInt();
		m_yearlingPeriod = file_.readInt();
		m_gestationPeriod = file_.readInt();
		
		int notesLength = file_.readInt();
		// A zero count gives an empty array. A negative count throws NegativeArraySizeException.
		m_notes = new JournalEntry[notesLength];
		for (int count=0; count<notesLength; ++count)
		{
			m_notes[count] = new JournalEntry();
			m_notes[count].readObject(file_);
		}

		m_regNo1Name = file_.readUTF();
		m_regNo2Name = file_.readUTF();
		m_regNo3Name = file_.readUTF();
		m_regNo4Name = file_.readUTF();

		m_isDirty = false;
	}
	
	public void writeObject(DataStream file_) throws IOException
	{
		// The field order must stay in step with readObject. m_notes and all of its entries must
		// be non-null.
		file_.writeUTF(m_uniqueId);
		file_.writeUTF(m_purebredManagerClass);
		file_.writeInt(m_referenceCount);

		file_.writeUTF(m_name);
		file_.writeUTF(m_memberId);

		file_.writeInt(m_weaningPeriod);
		file_.writeInt(m_yearlingPeriod);
		file_.writeInt(m_gestationPeriod);

		file_.writeInt(m_notes.length);
		for (int count=0; count<m_notes.length; ++count)
			m_notes[count].writeObject(file_);

		file_.writeUTF(m_regNo1Name);
		file_.writeUTF(m_regNo2Name);
		file_.writeUTF(m_regNo3Name);
		file_.writeUTF(m_regNo4Name);

		m_isDirty = false;
	}
	
	public void readXML(String buffer_)
	{
	}

	public void readXML(RMXMLFile parentNode_) throws IOException
	{
	}
	
	public void writeXML(RMXMLFile parentNode_) throws IOException
	{
	}

	public boolean writeChangesXML(RMXMLFile parentNode_, long timestamp_, String deviceId_) throws IOException
	{
		return false;
	}
	
	public boolean processChangesXML(RMXMLFile parentNode_, String deviceId_, String deviceName_) throws IOException
	{
		return false;
	}

	public int getChangeCount(long timestamp_, String deviceId_)
	{
		return 0;
	}
	
	public void clearChangeHistory()
	{
	}
	
	public void incrementReferencedEntities()
	{
	}
	
	public void decrementReferencedEntities()
	{
	}
	
	public boolean removeReferences(String currentEntityID_, String replacementEntityType_, String entityID_) throws EntityValidationException
	{
		return false;
	}
	
	public void convertFromPrevious(ParentEntity previous_)
	{
		Breed_v4 previous = (Breed_v4) previous_;
		
		// The numeric id becomes its decimal text, so 42 becomes "42" and an unset -1 becomes
		// "-1", matching this class's default.
		m_uniqueId = "" + previous.m_uniqueId;

		m_name = previous.m_name;
		m_memberId = previous.m_memberId;

		// Unlike the v3-to-v4 step, each note is converted into a new JournalEntry, so the v4
		// notes are not shared.
		m_notes = new JournalEntry[previous.m_notes.length];
		for (int count=0; count<m_notes.length; ++count)
		{
			m_notes[count] = new JournalEntry();
			m_notes[count].convertFromPrevious(previous.m_notes[count]);
		}
		m_purebredManagerClass = previous.m_purebredManagerClass;

		m_yearlingPeriod = previous.m_yearlingPeriod;
		m_weaningPeriod = previous.m_weaningPeriod;
		m_gestationPeriod = previous.m_gestationPeriod;

		m_regNo1Name = previous.m_regNo1Name;
		m_regNo2Name = previous.m_regNo2Name;
		m_regNo3Name = previous.m_regNo3Name;
		m_regNo4Name = previous.m_regNo4Name;
	}

	//
	// ranchManager::ParentEntity
	//
	public void addCalendarEventsForMonth(TransientEventHolder transientEventHolder_, int year_, int month_)
	{
		// A note is added only when both its date's year and month equal the arguments. Callers
		// must therefore pass values in the same convention that getDate().getYear() and
		// getMonth() return.
		for (int count=0; count<m_notes.length; ++count)
			if ((m_notes[count].getDate().getYear() == year_) && (m_notes[count].getDate().getMonth() == month_))
				transientEventHolder_.add(new NoteCalendarEvent(this, m_notes[count]));
	}

	public void incrementCount()
	{
	}

	public void decrementCount()
	{
	}

	public int getCount()
	{
		return 0;
	}

	public PurebredEditorPage createEditorPage()
	{
		// This and the other two delegating methods can throw RanchManagerSystemException when the
		// manager class cannot be loaded.
		return getPurebredManager().createEditorPage();
	}

	public PurebredData createPurebredData()
	{
		return getPurebredManager().createPurebredData();
	}
	
	public void writeLocationsXML(RMXMLFile parent_) throws IOException
	{
	}
	
	public ReportSegment[] createReportSegments(EquineAnimal animal_)
	{
		return getPurebredManager().createReportSegments(animal_);
	}
	//
	// Data members
	//
	String m_uniqueId = "-1";
	int m_referenceCount = 0;

	String m_name = "";
	String m_memberId = "";

	JournalEntry[] m_notes = new JournalEntry[0];
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.equine.purebred.DefaultPurebredManager";

	int m_yearlingPeriod = 365;
	int m_weaningPeriod = 200;
	int m_gestationPeriod = DEFAULT_GESTATION_PERIOD;

	String m_regNo1Name = UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL");
	String m_regNo2Name = UIConstants.loadString("S_REG_NO_2_LABEL");
	String m_regNo3Name = UIConstants.loadString("S_REG_NO_3_LABEL");
	String m_regNo4Name = UIConstants.loadString("S_REG_NO_4_LABEL");

	boolean m_isDirty = true;
	long m_timeStamp = 0;
	
	BreedEntityTypeManager m_entityTypeManager = null;
	PurebredManager m_purebredManager = null;

	//
	// Static data
	//
	public static final int DEFAULT_GESTATION_PERIOD = 340;

	//
	// Breed_v5
	//
	public String getName()
	{
		return m_name;
	}
	/**
	 * m_isDirty is set before trim runs, so a null name throws NullPointerException with the flag
	 * already set and the name unchanged.
	 */
	public void setName(String name_)
	{
		m_isDirty = true;
		m_name = name_.trim();
	}
	public String getMemberId()
	{
		return m_memberId;
	}
	public void setMemberId(String memberId_)
	{
		m_isDirty = true;
		m_memberId = memberId_;
	}
	public int getWeaningPeriod()
	{
		return m_weaningPeriod;
	}
	/**
	 * The three period setters, unlike the other setters, leave m_isDirty unchanged.
	 */
	public void setWeaningPeriod(int weaningPeriod_)
	{
		m_weaningPeriod = weaningPeriod_;
	}
	public int getYearlingPeriod()
	{
		return m_yearlingPeriod;
	}
	public void setYearlingPeriod(int yearlingPeriod_)
	{
		m_yearlingPeriod = yearlingPeriod_;
	}
	public int getGestationPeriod()
	{
		return m_gestationPeriod;
	}
	public void setGestationPeriod(int gestationPeriod_)
	{
		m_gestationPeriod = gestationPeriod_;
	}
	/**
	 * Returns the internal array itself, so changes to its entries affect this record directly.
	 */
	public JournalEntry[] getNotes()
	{
		return m_notes;
	}
	/**
	 * Stores the caller's array reference without copying it.
	 */
	public void setNotes(JournalEntry[] notes_)
	{
		m_isDirty = true;
		m_notes = notes_;
	}
	public String getRegNo1Name()
	{
		return m_regNo1Name;
	}
	public void setRegNo1Name(String regNo1Name_)
	{
		m_regNo1Name = regNo1Name_;
		m_isDirty = true;
	}
	public String getRegNo2Name()
	{
		return m_regNo2Name;
	}
	public void setRegNo2Name(String regNo2Name_)
	{
		m_regNo2Name = regNo2Name_;
		m_isDirty = true;
	}
	public String getRegNo3Name()
	{
		return m_regNo3Name;
	}
	public void setRegNo3Name(String regNo3Name_)
	{
		m_regNo3Name = regNo3Name_;
		m_isDirty = true;
	}
	public String getRegNo4Name()
	{
		return m_regNo4Name;
	}
	public void setRegNo4Name(String regNo4Name_)
	{
		m_regNo4Name = regNo4Name_;
		m_isDirty = true;
	}
	/**
	 * The manager is created once by reflection, using its no-argument constructor, and cached in
	 * m_purebredManager. A class that loads but is not a PurebredManager triggers
	 * ClassCastException, and a DefaultPurebredManager is cached instead. Any other failure, such
	 * as a missing class or a failed constructor, becomes RanchManagerSystemException 1008 naming
	 * the class. Nothing is cached after such a failure, so each later call tries again.
	 */
	public PurebredManager getPurebredManager()
	{
		try
		{
			// With no braces, this if controls only the assignment, and the return runs either
			// way.
			if (m_purebredManager == null)
			m_purebredManager = (PurebredManager) Class.forName(
					m_purebredManagerClass).newInstance();
			
			return m_purebredManager;
		} 
		catch (ClassCastException exc_)
		{
			m_purebredManager = new DefaultPurebredManager();
			
			return m_purebredManager;
		}
		catch (Throwable exc_)
		{
			throw new RanchManagerSystemException(1008, "Failed to load class: " + m_purebredManagerClass);
		}
	}
	public String getPurebredManagerClassName()
	{
		return m_purebredManagerClass;
	}
	public void setPurebredManagerClassName(String purebredManagerClass_)
	{
		m_purebredManagerClass = purebredManagerClass_;
		m_isDirty = true;
		// Clearing the cache makes the next getPurebredManager call load the newly named class.
		m_purebredManager = null;
	}
	public void updateFromPDA(BreedPDA breedPDA_)
	{
		// Only the name is copied, and unlike setName it is not trimmed.
		m_name = breedPDA_.m_name;
		m_isDirty = true;
	}
}
