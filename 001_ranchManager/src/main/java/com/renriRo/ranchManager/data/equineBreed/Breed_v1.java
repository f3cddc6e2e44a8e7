/*
 * Holds a breed entity's fields in an older binary layout: a long id, a reference count, a name, a
 * member id and an array of JournalEntry_v1 notes. readObject and writeObject are the only methods
 * that touch these fields; every other ParentEntity method has an empty body or returns a fixed
 * null, false or zero. Breed_v2.convertFromPrevious reads these package-private fields directly to
 * carry the data into its own layout.
 */
package com.renriRo.ranchManager.data.equineBreed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.equine.purebred.PurebredManager;

import java.io.IOException;

/** Entity to represent a type or breed of animal */
public class Breed_v1 implements ParentEntity
{
	// for parent entity
	public void convertFromPrevious(ParentEntity oldVersion) { return; }
	public void incrementReferencedEntities() {}
	public void decrementReferencedEntities() {}
	public void writeLocationsXML(RMXMLFile file) throws java.io.IOException {}
	
	/** Construction */	
	public void setUniqueId(String uniqueId)
	{
	    // The argument is ignored, so m_uniqueId only changes through readObject and otherwise
	    // keeps its default of -1.
	    return;
	}
	public void addCalendarEventsForMonth(TransientEventHolder calendarHolder, int currentYear, int monthNumber) {}
	
	/** Entity File I/O */
	public void readObject(DataStream file) throws java.io.IOException
	{
		// data
		m_uniqueId = file.readLong();
		m_referenceCount = file.readInt();
		m_name = file.readUTF();      
		m_memberId = file.readUTF();      
    
	    // notes array    
	    int notesCount = file.readInt();
	    // The array is sized from the count read just before it. A count of zero gives an empty
	    // array and no note reads; otherwise each JournalEntry_v1 reads its own fields from the
	    // stream in sequence.
	    m_notes = new JournalEntry_v1[notesCount];
	    for(int count = 0; count < m_notes.length; count ++)
	    {
	        m_notes[count] = new JournalEntry_v1();
	        m_notes[count].readObject(file);
	    }
	    // Freshly loaded fields match the stream, so m_isDirty is cleared.
	    m_isDirty = false;
	}
  
	/**
	 * Fields are written in exactly the order readObject reads them: long id, int reference count,
	 * name, member id, then the note count followed by each note. A mismatch would misalign every
	 * later read.
	 */
	public void writeObject(DataStream file) throws java.io.IOException
	{
		// data
		file.writeLong(m_uniqueId);
		file.writeInt(m_referenceCount);
		file.writeUTF(m_name);
		file.writeUTF(m_memberId);
    
		// notes array
		file.writeInt(m_notes.length);
		for(int count = 0; count < m_notes.length; count ++)
			m_notes[count].writeObject(file);
    	// After a write the fields match the stream, so m_isDirty is cleared.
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
	 * Defaults to an empty array, so writeObject on a fresh instance writes a note count of zero
	 * instead of dereferencing a null array.
	 */
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	
	// other data
	boolean m_isDirty = true;
	long m_timeStamp = 0;
	BreedEntityTypeManager m_entityTypeManager = null;
	PurebredManager m_purebredManager = null;
}
