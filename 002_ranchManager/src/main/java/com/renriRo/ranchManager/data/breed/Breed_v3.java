/*
 * Breed_v3 keeps a breed's name, member id, weaning, yearling and gestation periods and journal
 * notes. Purebred behaviour is handed to a PurebredManager whose class name it stores and
 * instantiates lazily. Setters mark the object dirty, while readObject and writeObject stream the
 * persistent fields in one fixed order and clear the flag. setPurebredManagerClassName drops the
 * cached manager, so the next delegated call loads the new class. convertFromPrevious builds the
 * object from a Breed_v2 and sets 365, 200 and 280 as the yearling, weaning and gestation periods.
 */
package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.breed.BreedPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

/**
 * This <i><b>Breed</b></i> Object represents a set of purebred metadata & data.  It doesn't directly implement purebred functionality.
 * It does this by deferring those responsibilities to the registered purebred plugin.
 */
public class Breed_v3 implements ParentEntity, PurebredManager {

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
	/**
	 * Returns 0 whatever m_referenceCount holds, even though readObject still loads that field and
	 * writeObject still saves it.
	 */
	public int getCount() { return 0; }

	public String getName() { return m_name; }
	/**
	 * Surrounding whitespace is trimmed before storing, so "  Angus " is kept as "Angus". A null
	 * argument throws NullPointerException from trim.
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
	
	
	public String getDisplayName() { return m_name; } 
	/**
	 * Only the name is copied from the BreedPDA. Every other field keeps its value, and the object
	 * is marked dirty so the change will be saved.
	 */
	public void updateFromPDA(BreedPDA pda) {
		m_name = pda.m_name;
		m_isDirty = true;
	}


	/**
	 * The order must mirror writeObject: id, manager class, reference count, name, member id, then
	 * the three periods, then the note count and notes. The periods are read weaning, yearling,
	 * gestation, which is not their declaration order.
	 */
	public void readObject(DataStream data) throws IOException {
		m_uniqueId = data.readLong();
		m_purebredManagerClass = data.readUTF();
        m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
		m_referenceCount = data.readInt();
		m_name = data.readUTF();
		// Names are trimmed on load as well, so a name stored with padding matches what setName
		// would keep.
		m_name = m_name.trim();
		m_memberId = data.readUTF();
		m_weaningPeriod = data.readInt();
		m_yearlingPeriod = data.readInt();
		m_gestationPeriod = data.readInt();
		int count = data.readInt();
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
	 * Nulling the cache makes getPurebredManager instantiate the newly named class on its next
	 * call. Without it, the old instance would keep serving createEditorPage and the other
	 * delegated calls.
	 */
	public void setPurebredManagerClassName(String value) {
		m_purebredManagerClass = value;
		m_isDirty = true;
		m_purebredManager = null;
	}

	/**
	 * The first call creates and caches an instance of m_purebredManagerClass. If the loaded class
	 * does not implement PurebredManager, the cast fails and a DefaultPurebredManager is cached
	 * instead. A missing class or a failed instantiation throws RanchManagerSystemException naming
	 * the class.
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
	
	public void convertFromPrevious(ParentEntity previousVersion) {
		// Anything but a Breed_v2 throws ClassCastException. The id, notes and manager class name
		// are read straight from its package-visible fields, and the notes array is shared rather
		// than copied.
		Breed_v2 myBreed = (Breed_v2)previousVersion;
		m_uniqueId = myBreed.m_uniqueId;
		m_referenceCount = myBreed.getCount();
		m_name = myBreed.getName();
		m_memberId = myBreed.getMemberId();
		m_notes = myBreed.m_notes;
		m_purebredManagerClass = myBreed.m_purebredManagerClass;
		
		//set purebred standard defaults
		m_yearlingPeriod = 365;
		// The three values are the same as the field initialisers, so a converted breed and a
		// newly created one start with equal periods.
		m_weaningPeriod = 200;
		m_gestationPeriod = 280;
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
	protected long m_uniqueId = -1; //indicates uninitialized state
	
	private int m_referenceCount = 0;
	private String m_name = "";
	private String m_memberId = "";
	/**
	 * This field and m_purebredManagerClass are package-visible, and Breed_v4.convertFromPrevious
	 * reads them directly.
	 */
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager";
	private int m_yearlingPeriod = 365;
	private int m_weaningPeriod = 200;
	private int m_gestationPeriod = 280;

	/* Transient Data */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;
	private BreedEntityTypeManager m_entityTypeManager = null;
	/**
	 * Lazily filled by getPurebredManager, and reset to null by setPurebredManagerClassName.
	 */
	private PurebredManager m_purebredManager = null;
	public void clearChangeHistory() {}
	public int getChangeCount(long timeStamp, String deviceId) { return 0; }

}
