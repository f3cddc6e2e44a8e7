/*
 * Carries one breed record: an id, a reference count, a name, a member id, an array of journal
 * notes and the name of a purebred manager class. readObject and writeObject move these fields
 * through a DataStream in one fixed order, so a change to one needs the same change in the other.
 * convertFromPrevious builds this record from a Breed_v1 object and sets the manager class name to
 * the default. The remaining interface methods do nothing or return null, false or 0.
 */
package com.renriRo.ranchManager.data.swineBreed;

import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swine.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.swine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.swine.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

/** Represent a parent Entity for Breed to provide support for a parent Entity */
public class Breed_v2 implements ParentEntity, PurebredManager
{
	// for parent entity
	public void convertFromPrevious(ParentEntity oldVersion)
	{ 
		// The cast throws ClassCastException unless the argument is a Breed_v1, so the caller must
		// hand over that version.
		Breed_v1 v1 = (Breed_v1)oldVersion;
		m_uniqueId = v1.m_uniqueId;
		m_referenceCount = v1.m_referenceCount;
		m_name = v1.m_name;
		m_memberId = v1.m_memberId;
		// Plain assignment, so the old and the new record share the same notes array.
		m_notes = v1.m_notes;

		// new purebred manager class
		m_purebredManagerClass = "com.renriRo.ranchManager.ui.swine.purebred.DefaultPurebredManager";
	}
	public void incrementReferencedEntities() {}
	public void decrementReferencedEntities() {}

	/** Construction */	
	public void setUniqueId(String uniqueId)
	{
	    // The argument is ignored; m_uniqueId is set only by readObject and convertFromPrevious.
	    return;
	}
	public void addCalendarEventsForMonth(TransientEventHolder calendarHolder, int currentYear, int monthNumber) {}
	
	/** Entity File I/O */
	public void readObject(DataStream file) throws java.io.IOException
	{
		// data
		m_uniqueId = file.readLong();
		// The manager class name comes second, right after the id, and writeObject writes in the
		// same order; any shift here would misread every later field.
		m_purebredManagerClass = file.readUTF();
		// Each occurrence of ranchHand in the stored name is replaced, so a name containing the
		// package segment ranchHand.ui becomes ranchManager.ui. The pattern has no regex
		// metacharacters, so replaceAll acts as a plain text replacement.
		if(m_purebredManagerClass.contains("ranchHand"))
			m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");      	
		m_referenceCount = file.readInt();
		m_name = file.readUTF();      
		m_memberId = file.readUTF();      

		// notes array    
		int notesCount = file.readInt();
		// The count read from the stream sizes the array: zero gives an empty array, and a
		// negative count throws NegativeArraySizeException.
		m_notes = new JournalEntry_v1[notesCount];
		for(int count = 0; count < m_notes.length; count ++)
		{
			// Each entry is created empty and then fills itself from the stream at the current
			// position.
			m_notes[count] = new JournalEntry_v1();
			m_notes[count].readObject(file);
		}
		// The record now matches what was read, so it is marked clean.
		m_isDirty = false;
	}

	/**
	 * Writes the fields in exactly readObject's order, with the notes written as a count followed
	 * by each entry.
	 */
	public void writeObject(DataStream file) throws java.io.IOException
	{
		// data
		file.writeLong(m_uniqueId);
		file.writeUTF(m_purebredManagerClass);
		file.writeInt(m_referenceCount);
		file.writeUTF(m_name);
		file.writeUTF(m_memberId);

		// notes array
		file.writeInt(m_notes.length);
		for(int count = 0; count < m_notes.length; count ++)
			m_notes[count].writeObject(file);
		// After a write the stored copy matches memory, so the dirty flag is cleared.
		m_isDirty = false;
	}

	public void writeXML(RMXMLFile file) throws java.io.IOException
	{
		return;
	}
	public void readXML(RMXMLFile file) throws java.io.IOException
	{
		return;
	}
	public void readXML(String data)
	{
		return;
	}
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDeviceID) throws java.io.IOException
	{
		return false;
	}
	public boolean processChangesXML(RMXMLFile file, String sourceDevice, String sourceDeviceID) throws java.io.IOException
	{
		return false;
	}

	/** Reference replacement - nothing to replace here */
	public boolean removeReferences(String sourceCategoryId, String oldID, String newID)
		throws EntityValidationException
	{
		return false;
	}

	/** Validation - can throw an exception if it fails */
	public void validateEntityInternal() throws com.renriRo.ranchManager.data.model.EntityValidationException
	{
		return;
	}

	/** Get the number of Changes corresponding to a synch - or -1 if none */
	public int getChangeCount(long smartphoneActivityID, String smartphoneDeviceID)
	{
		return 0;
	}
	/** Clear out old change list */
	public void clearChangeHistory()
	{
		return;
	}
	/** Make a copy of the current entity */
	public Entity cloneEntity()
	{
		return null;
	}

	/** Get the name for display */
	public String getUniqueDisplayName()
	{
		return null;
	}
	public String getDisplayName()
	{
		return null;
	}
	public String getUniqueId()
	{
		return null;
	}
	public boolean isDirty()
	{
		return false;
	}
	public Object getAttributeValue(int columnId, int yearOfTesting)
	{
		return null;
	}
	/** Display name change records */
	public void pushDisplayNameChangeRecord()
	{
		return;
	}

	public long getTimeStamp()
	{
		return 0;
	}

	/** Entity Type Manager Reference */
	public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}
	public void setEntityTypeManager(EntityTypeManager etm)
	{
	}

	/** Reference count */
	public void decrementCount()
	{
	}
	public int getCount()
	{
		return 0;
	}
	public void incrementCount()
	{
	}

	/** data */
	long m_uniqueId = -1;
	int m_referenceCount = 0;
	String m_name = "";
	String m_memberId = "";
	/**
	 * Starts as an empty array, so writeObject on a new record writes a note count of 0 rather
	 * than failing.
	 */
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

	/** purebred manager */
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.swine.purebred.DefaultPurebredManager";

	// other data
	boolean m_isDirty = true;
	long m_timeStamp = 0;
	BreedEntityTypeManager m_entityTypeManager = null;
	PurebredManager m_purebredManager = null;
	
	// implementation of the purebredManager
	// do nothing for v2
	public PurebredEditorPage createEditorPage()
	{
		return null;
	}
	public PurebredData createPurebredData()
	{
		return null;
	}
	public ReportSegment[] createReportSegments(SwineAnimal theAnimal)
	{
		return null;
	}
}
