/*
 * Holds a breed record in the version-3 binary layout and upgrades a Breed_v2 into it. readObject
 * and writeObject move the fields through a DataStream in one fixed order, and each leaves the
 * record marked clean. convertFromPrevious copies a v2 record's fields straight into this one.
 * Every other interface method here has an empty body or returns null, zero or false. The fields
 * are package-private, so Breed_v4.convertFromPrevious in the same package can read them directly.
 */
package com.renriRo.ranchManager.data.equineBreed;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.equine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.equine.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

public class Breed_v3 implements ParentEntity, PurebredManager
{
	//
	// ranchManager::Entity
	//
	public void setEntityTypeManager(EntityTypeManager manager_)
	{
	}
	
	public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}
	
	public String getUniqueId()
	{
		return null;
	}
	
	public String getDisplayName()
	{
		return null;
	}
	
	public boolean isDirty()
	{
		return false;
	}

	public long getTimeStamp()
	{
		return 0;
	}

	public Object getAttributeValue(int columnIndex_, int columnID_)
	{
		return null;
	}
	
	public void validateEntityInternal() throws EntityValidationException
	{
	}
	
	/**
	 * Reads fields in exactly the order writeObject writes them: id (long), manager class,
	 * reference count, name, member id, weaning, yearling, gestation, then a count-prefixed list
	 * of notes. Changing the order on one side only misaligns every later field.
	 */
	public void readObject(DataStream file_) throws IOException
	{
		m_uniqueId = file_.readLong();
		m_purebredManagerClass = file_.readUTF();
		// Rewrites each "ranchHand" in the stored class name, so "com.renriRo.ranchHand.ui.X"
		// becomes "com.renriRo.ranchManager.ui.X". The pattern has no regex metacharacters, so
		// replaceAll acts as a plain text swap here.
		m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
		m_referenceCount = file_.readInt();

		m_name = file_.readUTF();
		// Surrounding whitespace is dropped, so " Arabian " loads as "Arabian".
		m_name = m_name.trim();
		m_memberId = file_.readUTF();

		// Weaning comes before yearling in the stream, although the fields are declared in the
		// other order.
		m_weaningPeriod = file_.readInt();
		m_yearlingPeriod = file_.readInt();
		m_gestationPeriod = file_.readInt();
		
		// A count of zero gives an empty array. A negative count makes the array allocation throw
		// NegativeArraySizeException.
		int notesLength = file_.readInt();
		m_notes = new JournalEntry_v1[notesLength];
		for (int count=0; count<notesLength; ++count)
		{
			m_notes[count] = new JournalEntry_v1();
			m_notes[count].readObject(file_);
		}

		// The state now matches what is stored, so the record counts as clean.
		m_isDirty = false;
	}
	
	/**
	 * m_notes must be non-null and hold no null entries, or the loop throws NullPointerException
	 * after part of the record has been written.
	 */
	public void writeObject(DataStream file_) throws IOException
	{
		file_.writeLong(m_uniqueId);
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

		m_isDirty = false;
	}
	
	public void setUniqueId(String newID_)
	{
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
	
	public Entity cloneEntity()
	{
		return null;
	}

	public String getUniqueDisplayName()
	{
		return null;
	}

	public void pushDisplayNameChangeRecord()
	{
	}

	public void convertFromPrevious(ParentEntity previous_)
	{
		// The cast throws ClassCastException for anything other than a Breed_v2.
		Breed_v2 previous = (Breed_v2) previous_;
		
		m_uniqueId = previous.m_uniqueId;
		m_referenceCount = previous.m_referenceCount;

		m_name = previous.m_name;
		m_memberId = previous.m_memberId;

		// The same array object is assigned, so this record and the v2 record share their note
		// entries. m_isDirty is not set and keeps its field default of true.
		m_notes = previous.m_notes;
		m_purebredManagerClass = previous.m_purebredManagerClass;

		// The v2 layout has no period fields, so fixed defaults are set; gestation here is 340,
		// the same field default used for new records.
		m_yearlingPeriod = 365;
		m_weaningPeriod = 200;
		m_gestationPeriod = 340;
	}

	//
	// ranchManager::ParentEntity
	//
	public void addCalendarEventsForMonth(TransientEventHolder transientEventHolder_, int year_, int month_)
	{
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
		return null;
	}

	public PurebredData createPurebredData()
	{
		return null;
	}
	
	public void writeLocationsXML(RMXMLFile parent_) throws IOException
	{
	}
	
	public ReportSegment[] createReportSegments(EquineAnimal animal_)
	{
		return null;
	}

	//
	// Data members
	//
	long m_uniqueId = -1;
	int m_referenceCount = 0;

	String m_name = "";
	String m_memberId = "";

	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	/**
	 * Default manager class for new records. readObject replaces it with the stored name.
	 */
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.equine.purebred.DefaultPurebredManager";

	int m_yearlingPeriod = 365;
	int m_weaningPeriod = 200;
	int m_gestationPeriod = 340;

	boolean m_isDirty = true;
	long m_timeStamp = 0;
	
	BreedEntityTypeManager m_entityTypeManager = null;
	PurebredManager m_purebredManager = null;
}
