/*
 * Breed_v4 stores a breed's string id, name, member id, weaning, yearling and gestation periods
 * and JournalEntry notes. Editor, report and purebred-data requests go to a lazily created
 * PurebredManager named by a stored class name. Reference counting is handed to the
 * "BreedCategory" data category of the RanchManagerDataModel singleton, keyed by this breed's id.
 * readObject and writeObject stream the persistent fields in one order and clear the dirty flag
 * that setters raise. convertFromPrevious builds the object from a Breed_v3, converting each note,
 * and addCalendarEventsForMonth turns notes dated in a given month into calendar events.
 */
package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.breed.BreedPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

public class Breed_v4 implements ParentEntity, PurebredManager {

	public Object getAttributeValue(int columnID, int year) { return null; }
	public String getUniqueDisplayName() { return getDisplayName(); }
	public EntityTypeManager getEntityTypeManager() { return m_entityTypeManager; }
	public void setEntityTypeManager(EntityTypeManager x) { m_entityTypeManager = (BreedEntityTypeManager)x; }
	public void validateEntityInternal() throws EntityValidationException {}
	public boolean isDirty() { return m_isDirty; }
	public long getTimeStamp() { return m_timeStamp; }
	public void setUniqueId(String v) { m_uniqueId = v; }
	/**
	 * The id is a String here, written with writeUTF and read back with readUTF.
	 */
	public String getUniqueId() { return m_uniqueId; }
	/**
	 * Counts live in the data category rather than in m_referenceCount, so m_uniqueId must be set
	 * before either call. getCount still returns 0.
	 */
	public void incrementCount() { RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").incrementEntityRefCount(m_uniqueId); }
	public void decrementCount() { RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").decrementEntityRefCount(m_uniqueId); }
	public int getCount() { return 0; }

	public String getName() { return m_name; }
	/**
	 * The name is trimmed before storing. A null argument throws NullPointerException.
	 */
	public void setName(String n) { m_isDirty = true; m_name = n.trim(); } 
	public String getMemberId() { return m_memberId; }
	public void setMemberId(String n) { m_isDirty = true; m_memberId = n; } 
	public int getWeaningPeriod() { return m_weaningPeriod; }
	public void setWeaningPeriod(int v) { m_isDirty = true; m_weaningPeriod = v; } 
	public int getYearlingPeriod() { return m_yearlingPeriod; }
	public void setYearlingPeriod(int v) { m_isDirty = true; m_yearlingPeriod = v; } 
	public int getGestationPeriod() { return m_gestationPeriod; }
	public void setGestationPeriod(int v) { m_isDirty = true; m_gestationPeriod = v; } 
	public JournalEntry[] getNotes() { return m_notes; }
	/**
	 * The caller's array is stored itself, so later writes into that array change this breed's
	 * notes without setting the dirty flag.
	 */
	public void setNotes(JournalEntry[] notes) { m_isDirty = true; m_notes = notes; }
	
	public String getDisplayName() { return m_name; } 
	public void updateFromPDA(BreedPDA pda) {
		m_name = pda.m_name;
		m_isDirty = true;
	}


	/**
	 * The order must mirror writeObject: the id as UTF, manager class, reference count, name,
	 * member id, weaning, yearling and gestation periods, then the note count and notes.
	 */
	public void readObject(DataStream data) throws IOException {
		m_uniqueId = data.readUTF();
		m_purebredManagerClass = data.readUTF();
        m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
		m_referenceCount = data.readInt();
		m_name = data.readUTF();
		m_name = m_name.trim();
		m_memberId = data.readUTF();
		m_weaningPeriod = data.readInt();
		m_yearlingPeriod = data.readInt();
		m_gestationPeriod = data.readInt();
		int count = data.readInt();
		// A negative count throws NegativeArraySizeException, and zero leaves an empty array.
		m_notes = new JournalEntry[count];
		for (int i = 0; i < count; i++) {
			m_notes[i] = new JournalEntry();
			m_notes[i].readObject(data);
		}
		m_isDirty = false;
	}
	
	public void writeObject(DataStream data) throws IOException {
		data.writeUTF(m_uniqueId);
		data.writeUTF(m_purebredManagerClass);
		data.writeInt(m_referenceCount);
		data.writeUTF(m_name);
		data.writeUTF(m_memberId);
		data.writeInt(m_weaningPeriod);
		data.writeInt(m_yearlingPeriod);
		data.writeInt(m_gestationPeriod);
		data.writeInt(m_notes.length);
		for (int i = 0; i < m_notes.length; i++) {
			m_notes[i].writeObject(data);
		}
		m_isDirty = false;
	}
	
	public Entity cloneEntity() { return null; }
	public String getPurebredManagerClassName() { return m_purebredManagerClass; }
	/**
	 * Clearing the cached manager forces the next getPurebredManager call to load the new class.
	 */
	public void setPurebredManagerClassName(String value) {
		m_purebredManagerClass = value;
		m_isDirty = true;
		m_purebredManager = null;
	}

	/**
	 * The first call creates and caches the manager. A class that does not implement
	 * PurebredManager falls back to a cached DefaultPurebredManager. Any other loading or
	 * instantiation failure throws RanchManagerSystemException naming the class.
	 */
	public PurebredManager getPurebredManager() {
		try {
			if (m_purebredManager == null) {
				m_purebredManager = (PurebredManager)Class.forName(m_purebredManagerClass).newInstance();
			}
			return m_purebredManager;
		} catch (ClassCastException cce) {
			m_purebredManager = new DefaultPurebredManager();
			return m_purebredManager;
				
		} catch (Throwable t) { throw new RanchManagerSystemException(1008, "Failed to load class: " + m_purebredManagerClass); }
	}
	
	/**
	 * Anything but a Breed_v3 throws ClassCastException. Its long id arrives as a decimal string
	 * through getUniqueId, so 42 becomes "42" and an unset -1 becomes "-1". Each JournalEntry_v1
	 * is converted into a new JournalEntry, so unlike in the Breed_v2 and Breed_v3 conversions,
	 * the notes array is not shared with the source. The three periods are taken from the source
	 * as they stand.
	 */
	public void convertFromPrevious(ParentEntity previousVersion) {
		Breed_v3 myBreed = (Breed_v3)previousVersion;
		m_uniqueId = myBreed.getUniqueId();
		m_referenceCount = myBreed.getCount();
		m_name = myBreed.getName();
		m_memberId = myBreed.getMemberId();
		m_notes = new JournalEntry[myBreed.m_notes.length];
		for (int i=0, sizeValue=myBreed.m_notes.length; i<sizeValue; i++) {
			m_notes[i] = new JournalEntry();
			m_notes[i].convertFromPrevious(myBreed.m_notes[i]);
		}
		m_purebredManagerClass = myBreed.m_purebredManagerClass;
		m_yearlingPeriod = myBreed.getYearlingPeriod();
		m_weaningPeriod = myBreed.getWeaningPeriod();
		m_gestationPeriod = myBreed.getGestationPeriod();
	}
	
	public PurebredEditorPage createEditorPage() { return getPurebredManager().createEditorPage(); }
	public ReportSegment[] createReportSegments(BeefAnimal animal) { return getPurebredManager().createReportSegments(animal); }
	public PurebredData createPurebredData() { return getPurebredManager().createPurebredData(); }
	public void decrementReferencedEntities() {}
	public void incrementReferencedEntities() {}
	/**
	 * Adds one NoteCalendarEvent for each note whose date year and month equal the arguments. The
	 * caller must pass year and month in the same convention that getDate().getYear() and
	 * getMonth() return. With no notes, nothing is added.
	 */
	public void addCalendarEventsForMonth(TransientEventHolder transientEventHolder, int year, int month) {
		for (int i=0; i<m_notes.length; i++) {
			if (m_notes[i].getDate().getYear() == year && m_notes[i].getDate().getMonth() == month) {
				transientEventHolder.add(new NoteCalendarEvent(this, m_notes[i]));
			}
		}
	}
	public boolean removeReferences(String entityCategoryId, String entityId, String replacementId) { return false; }
	public void readXML(RMXMLFile mainFile) throws IOException {}
	public void readXML(String timeStamp) {}
	public void writeXML(RMXMLFile mainFile) throws IOException {}
	public void pushDisplayNameChangeRecord() {}
	public boolean processChangesXML(RMXMLFile mainFile, String objectId, String entityTypeId) throws IOException { return false; }
	public boolean writeChangesXML(RMXMLFile mainFile, long timeStamp, String deviceId) throws IOException { return false; }


	/* Data */
	String m_uniqueId = "-1";
	/**
	 * Still streamed by readObject and writeObject, though getCount returns 0 and the counts are
	 * kept by the data category.
	 */
	int m_referenceCount = 0;
	String m_name = "";
	String m_memberId = "";
	JournalEntry[] m_notes = new JournalEntry[0];
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager";
	int m_yearlingPeriod = 365;
	int m_weaningPeriod = 200;
	int m_gestationPeriod = 280;

	/* Transient Data */
	boolean m_isDirty = true;
	long m_timeStamp = 0;
	BreedEntityTypeManager m_entityTypeManager = null;
	/**
	 * Lazily filled by getPurebredManager, and reset to null by setPurebredManagerClassName.
	 */
	PurebredManager m_purebredManager = null;
	public void clearChangeHistory() {}
	public int getChangeCount(long timeStamp, String deviceId) { return 0; }
}
