/*
 * Breed_v2 holds a breed's name, member id, reference count, journal notes and the class name of a
 * PurebredManager. Every PurebredManager call (editor page, report segments, purebred data) is
 * forwarded to an instance of that class, which is created on first use. The setters raise a dirty
 * flag, and readObject and writeObject both clear it after moving the persistent fields through a
 * DataStream in one fixed order. convertFromPrevious fills a fresh object from a Breed_v1 and
 * points it at DefaultPurebredManager.
 */
package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

public class Breed_v2 implements ParentEntity, PurebredManager {

	public Object getAttributeValue(int columnID, int year) { return null; }
	public String getUniqueDisplayName() { return getDisplayName(); }
	public EntityTypeManager getEntityTypeManager() { return m_entityTypeManager; }
	public void setEntityTypeManager(EntityTypeManager x) { m_entityTypeManager = (BreedEntityTypeManager)x; }
	public void validateEntityInternal() throws EntityValidationException {}
	public boolean isDirty() { return m_isDirty; }
	public long getTimeStamp() { return m_timeStamp; }
	public void setUniqueId(long v) { m_uniqueId = v; }
	public String getUniqueId() { return m_uniqueId + ""; }
	public void incrementCount() {}
	public void decrementCount() {}
	public int getCount() { return m_referenceCount; }
	public String getName() { return m_name; }
	public void setName(String n) { m_isDirty = true; m_name = n; } 
	public String getMemberId() { return m_memberId; }
	public void setMemberId(String n) { m_isDirty = true; m_memberId = n; } 
	public String getDisplayName() { return m_name; } 

	/**
	 * Fields are read in exactly the order writeObject writes them: the id as a long, the manager
	 * class name, the reference count, the name, the member id, then a note count followed by that
	 * many notes. Changing either method alone misaligns every later field.
	 */
	public void readObject(DataStream data) throws IOException {
		m_uniqueId = data.readLong();
		m_purebredManagerClass = data.readUTF();
        // Every "ranchHand" in the stored class name becomes "ranchManager" before Class.forName
        // sees it. replaceAll takes a regex, but this pattern has no special characters, so it
        // matches literally.
        m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
		m_referenceCount = data.readInt();
		m_name = data.readUTF();
		m_memberId = data.readUTF();
		int count = data.readInt();
		// A negative count makes this allocation throw NegativeArraySizeException. A count of zero
		// gives an empty array and reads no notes.
		m_notes = new JournalEntry_v1[count];
		for (int i = 0; i < count; i++) {
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(data);
		}
		m_isDirty = false;
	}
	
	public void writeObject(DataStream data) throws IOException {
		data.writeLong(m_uniqueId);
		data.writeUTF(m_purebredManagerClass);
		data.writeInt(m_referenceCount);
		data.writeUTF(m_name);
		data.writeUTF(m_memberId);
		data.writeInt(m_notes.length);
		for (int i = 0; i < m_notes.length; i++) {
			m_notes[i].writeObject(data);
		}
		// Clearing the flag here and in readObject means isDirty reports only setter changes made
		// since the last read or write.
		m_isDirty = false;
	}
	
	public Entity cloneEntity() { return null; }
	
	/**
	 * The first call loads the class by name and caches the instance, and later calls reuse it.
	 * Any failure, including a class that does not implement PurebredManager, becomes a
	 * RanchManagerSystemException naming the class.
	 */
	protected PurebredManager getPurebredManager() {
		try {
			if (m_purebredManager == null) {
				m_purebredManager = (PurebredManager)Class.forName(m_purebredManagerClass).newInstance();
			}
			return m_purebredManager;
		} catch (Throwable t) { throw new RanchManagerSystemException(1008, "Failed to load class: " + m_purebredManagerClass); }
	}
	
	/**
	 * Anything but a Breed_v1 throws ClassCastException. The notes array is assigned, not copied,
	 * so both objects share it.
	 */
	public void convertFromPrevious(ParentEntity previousVersion) {
		Breed_v1 myBreed = (Breed_v1)previousVersion;
		m_uniqueId = myBreed.m_uniqueId;
		m_referenceCount = myBreed.getCount();
		m_name = myBreed.getName();
		m_memberId = myBreed.getMemberId();
		m_notes = myBreed.m_notes;
		m_purebredManagerClass = "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager";
	}
	
	public PurebredEditorPage createEditorPage() { return getPurebredManager().createEditorPage(); }
	public ReportSegment[] createReportSegments(BeefAnimal animal) { return getPurebredManager().createReportSegments(animal); }
	public PurebredData createPurebredData() { return getPurebredManager().createPurebredData(); }
	public void decrementReferencedEntities() {}
	public void incrementReferencedEntities() {}
	public void addCalendarEventsForMonth(TransientEventHolder transientEventHolder, int year, int month) {}
	public boolean removeReferences(String entityCategoryId, String entityId, String replacementId) { return false; }
	public void readXML(RMXMLFile mainFile) throws IOException {}
	public void readXML(String timeStamp) {}
	public void writeXML(RMXMLFile mainFile) throws IOException {}
	public void pushDisplayNameChangeRecord() {}
	public boolean processChangesXML(RMXMLFile mainFile, String objectId, String entityTypeId) throws IOException { return false; }
	public boolean writeChangesXML(RMXMLFile mainFile, long timeStamp, String deviceId) throws IOException { return false; }


	/* Data */
	long m_uniqueId = -1; //indicates uninitialized state
	
	private int m_referenceCount = 0;
	private String m_name = "";
	private String m_memberId = "";
	/**
	 * This field, m_uniqueId and m_purebredManagerClass are package-visible, so
	 * Breed_v3.convertFromPrevious reads them directly.
	 */
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager";

	/* Transient Data */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;
	private BreedEntityTypeManager m_entityTypeManager = null;
	/**
	 * Filled by getPurebredManager and null until its first call.
	 */
	private PurebredManager m_purebredManager = null;
	public void clearChangeHistory() {}
	public int getChangeCount(long timeStamp, String deviceId) { return 0; }
}
