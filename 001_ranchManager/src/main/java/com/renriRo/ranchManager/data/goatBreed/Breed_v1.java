/*
 * Older breed record whose binary layout is unique ID, reference count, name, member ID, then a
 * counted array of JournalEntry_v1 notes, read and written in that order. Most ParentEntity
 * methods do nothing or return fixed values, such as a null unique ID, zero change count, null
 * clone and no XML. getCount reports the stored reference count, which incrementCount and
 * decrementCount leave unchanged. The purebred manager is created on first request as a
 * DefaultPurebredManager and is not part of the stored layout.
 */
package com.renriRo.ranchManager.data.goatBreed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goat.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.goat.purebred.PurebredManager;

import java.io.IOException;

/**
 * Maintains information about a breed of animal.  
 */

public class Breed_v1 implements ParentEntity
{
	/**
	 * Set only by readObject; the increment and decrement methods leave it unchanged.
	 */
	private int m_referenceCount = 0;
	private String m_name = "";
	private String m_memberId = "";		// The ID of this breed in the breed record association
	private PurebredManager m_purebredManager = null;
	/**
	 * Held as a long and set only by setUniqueId(long) or readObject; the String setter ignores
	 * its argument and getUniqueId returns null.
	 */
	long m_uniqueId = -1;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	/**
	 * Starts true and is set again by setName and setMemberId; reading or writing clears it.
	 */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;
	private BreedEntityTypeManager m_entityTypeManager = null;


	@Override
	public long getTimeStamp()
	{
		return m_timeStamp;
	}
	
	
	@Override
	public boolean isDirty()
	{
		return m_isDirty;
	}
	
	
	@Override
	public Object getAttributeValue(int attribute, int currentYear)
	{
		return null;
	}
	
	
	@Override
	public String getUniqueDisplayName()
	{
		return getDisplayName();
	}
	
	
	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager)
	{
		// Any manager other than a BreedEntityTypeManager makes this cast throw
		// ClassCastException.
		m_entityTypeManager = (BreedEntityTypeManager)entityTypeManager;
	}
	
	
	@Override
	public EntityTypeManager getEntityTypeManager()
	{
		return m_entityTypeManager;
	}
	
	
	@Override
	public void validateEntityInternal() throws EntityValidationException
	{
	}
	
	
	@Override
	public int getCount()
	{
		return m_referenceCount;
	}
	
	
	@Override
	public void incrementCount()
	{
	}
	
	
	@Override
	public void decrementCount()
	{
	}
	
	
	@Override
	public boolean removeReferences(String categoryID, String oldID, String newID) throws EntityValidationException
	{
		return false;
	}
	
	
	@Override
	public void incrementReferencedEntities() {}
	
	
	@Override
	public void decrementReferencedEntities() {}
	
	
	@Override
	public void pushDisplayNameChangeRecord()
	{
	}
	
	
	@Override
	public Entity cloneEntity()
	{
		return null;
	}
	
	
	@Override
	public void setUniqueId(String uniqueId)
	{
	}
	
	
	@Override
	public String getUniqueId()
	{
		return null;
	}
	
	
	@Override
	public void clearChangeHistory() {}
	
	
	@Override
	public void convertFromPrevious(ParentEntity previousEntity)
	{
		
	}
	
	
	@Override
	public int getChangeCount(long lastSyncStamp, String targetDevice)
	{
		return 0;
	}
	
	
	public void setUniqueId(long uniqueId)
	{
		m_uniqueId = uniqueId;
	}
	
	
	public String getName()
	{
		return m_name;
	}
	
	
	public void setName(String name)
	{
		m_isDirty = true;
		m_name = name;
	}
	
	
	public String getMemberId()
	{
		return m_memberId;
	}
	
	
	public void setMemberId(String memberId)
	{
		m_isDirty = true;
		m_memberId = memberId;
	}


	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int curYear, int curMonth) {}
	
	
	@Override
	public String getDisplayName()
	{
		return m_name;
	}
	
	
	public PurebredManager getPurebredManager()
	{
		// Created on first request and then reused, so this never returns null.
		if (m_purebredManager == null)
			m_purebredManager = new DefaultPurebredManager();
		
		return m_purebredManager;
	}
	
	
	@Override
	public void readObject(DataStream file) throws IOException
	{
		// Field order must match writeObject exactly; for example, a breed with two notes is
		// followed by the int 2 and then the two entries.
		m_uniqueId = file.readLong();
		m_referenceCount = file.readInt();
		m_name = file.readUTF();
		m_memberId = file.readUTF();
		int val = file.readInt();
		// A negative stored count makes the array creation throw NegativeArraySizeException.
		m_notes = new JournalEntry_v1[val];
		for (int i = 0; i < val; i++)
		{
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(file);
		}
		
		// The loaded fields now match the stream, so the record starts clean.
		m_isDirty = false;
	}
	
	
	@Override
	public void writeObject(DataStream file) throws IOException
	{
		file.writeLong(m_uniqueId);
		file.writeInt(m_referenceCount);
		file.writeUTF(m_name);
		file.writeUTF(m_memberId);
		file.writeInt(m_notes.length);
		for (int i = 0; i < m_notes.length; i++)
			m_notes[i].writeObject(file);
		
		// Writing also marks the record clean, since memory and stream now agree.
		m_isDirty = false;
	}
	
	
	@Override
	public void writeXML(RMXMLFile file) throws IOException {}
	
	
	@Override
	public void readXML(String xml) {}
	
	
	@Override
	public void readXML(RMXMLFile file) throws IOException {}
	 
	
	public void writeLocationsXML(RMXMLFile file) throws IOException {}
	
	
	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDeviceID, String incomingDirectory) throws IOException
	{
		// No XML is read or written for this form, so sync reports nothing processed or written.
		return false;
	}
	
	
	@Override
	public boolean writeChangesXML(RMXMLFile file, long lastSyncStamp, String targetDevice) throws IOException
	{
		return false;
	}
}
