package com.renriRo.ranchManager.data.wildlifeBreed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager;

import java.io.IOException;

/** 
 * V3 Revision of breed representation.
 */
public class Breed_v3 implements ParentEntity, PurebredManager
{
	// <PUBLIC_CONSTANTS>
	
	/**
	 * The default gestation period value.
	 */
	public static final int DEFAULT_GESTATION_PERIOD = 155;
	
	// </PUBLIC_CONSTANTS>
	
	// <INHERITED_METHODS>
	
	//--------------------------------------
	// ParentEntity methods
	//--------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#cloneEntity()
	 */
	public Entity cloneEntity()
	{
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#getCount()
	 */
	public int getCount()
	{
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#getChangeCount(long, java.lang.String)
	 */
	public int getChangeCount(long timeStamp, String complimentingDeviceId)
	{
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#readObject(DataStream)
	 */
	public void readObject(DataStream file) throws IOException
	{
		// The stream order read here must match writeObject field for field: id, manager class,
		// reference count, name, member id, weaning, yearling, gestation, then the note count and
		// the notes.
		m_uniqueId = file.readLong();
		m_purebredManagerClass = file.readUTF();
		// Stored manager class names containing "ranchHand" are rewritten to the "ranchManager"
		// package, so the name can still be loaded by class name.
		m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
		m_referenceCount = file.readInt();
		m_name = file.readUTF();
		// The name is trimmed on read, so stored names with surrounding whitespace come back
		// without it.
		m_name = m_name.trim();
		m_memberId = file.readUTF();
		m_weaningPeriod = file.readInt();
		m_yearlingPeriod = file.readInt();
		m_gestationPeriod = file.readInt();
		
		// A count of zero yields an empty notes array rather than null, so later loops over
		// m_notes need no null check.
		int size = file.readInt();
		m_notes = new JournalEntry_v1[size];
		for (int i = 0; i < size; i++)
		{
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(file);
		}
		
		// A freshly read breed matches its stored form, so it starts clean.
		m_isDirty = false;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#writeObject(DataStream)
	 */
	public void writeObject(DataStream file) throws IOException
	{
		file.writeLong(m_uniqueId);
		file.writeUTF(m_purebredManagerClass);
		file.writeInt(m_referenceCount);
		file.writeUTF(m_name);
		file.writeUTF(m_memberId);
		file.writeInt(m_weaningPeriod);
		file.writeInt(m_yearlingPeriod);
		file.writeInt(m_gestationPeriod);
		
		// The note count is written before the notes so readObject can size the array before
		// reading them.
		file.writeInt(m_notes.length);
		for (int i = 0; i < m_notes.length; i++)
		{
			m_notes[i].writeObject(file);
		}
		
		// Writing brings the stored form up to date, so the dirty flag is cleared.
		m_isDirty = false;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#convertFromPrevious(com.renriRo.ranchManager.data.model.ParentEntity)
	 */
	public void convertFromPrevious(ParentEntity previous)
	{
		// Only a Breed_v2 is accepted; any other entity type fails here with a ClassCastException.
		Breed_v2 master = (Breed_v2) previous;
		
		m_uniqueId = master.m_uniqueId;
		// The reference count is taken from getCount() on the previous version rather than from
		// its field.
		m_referenceCount = master.getCount();
		m_name = master.getName();
		m_memberId = master.getMemberId();
		// The notes array is shared with the previous version, not copied.
		m_notes = master.m_notes;
		m_purebredManagerClass = master.m_purebredManagerClass;
		// Breed_v2 supplies no periods, so yearling, weaning and gestation get the same fixed
		// values as this class's field defaults (150, 90 and 155 days).
		m_yearlingPeriod = 150;
		m_weaningPeriod = 90;
		m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
	}
	
	// </INHERITED_METHODS>

	// PurebredManager methods
	public PurebredEditorPage createEditorPage()
	{
		return null;
	}
	public ReportSegment[] createReportSegments(WildlifeAnimal animal)
	{
		return null;
	}
	public PurebredData createPurebredData()
	{
		return null;
	}
	
	// <PUBLIC_UNSUPPORTED_METHODS>
	public void writeLocationsXML(RMXMLFile file) throws IOException {}
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month){}
	public void clearChangeHistory(){}
	public void decrementCount(){}
	public void decrementReferencedEntities(){}
	public Object getAttributeValue(int columnID, int year){return null;}
	public EntityTypeManager getEntityTypeManager(){return null;}
	public String getDisplayName(){return null;}
	public long getTimeStamp(){return 0;}
	public String getUniqueDisplayName(){return null;}
	public String getUniqueId(){return null;}
	public void incrementCount(){}
	public void incrementReferencedEntities(){}
	public boolean isDirty(){return false;}
	public void pushDisplayNameChangeRecord(){}
	public boolean removeReferences(String referencesCategoryID, String referenceUniqueID, String replacementUniqueID) throws EntityValidationException {return false;}
	public void setEntityTypeManager(EntityTypeManager typeManager){}
	public void setUniqueId(String value){}
	public void validateEntityInternal() throws EntityValidationException {}
	public boolean processChangesXML(RMXMLFile file, String complimentingDeviceId, String referenceUniqueID) throws IOException {return false;}
	public void readXML(RMXMLFile file) throws IOException{}
	public void readXML(String uniqueID){}
	public boolean writeChangesXML(RMXMLFile file, long timeStamp, String complimentingDeviceId) throws IOException {return false;}
	public void writeXML(RMXMLFile file) throws IOException {}
	// </PUBLIC_UNSUPPORTED_METHODS>
	
	// <SUPPORT_CODE>
	
	/** System generated unique identifier. */
	long m_uniqueId = -1;
	
	/** Number of references to the entity. */
	int m_referenceCount = 0;
	
	//  == USERDATA == //
	
	/** The name with which the user may refer to the breed. */
	String m_name = "";
	
	/** The name or number with which the user may refer to the breed. */
	String m_memberId = "";
	
	/** Any notes associated with this breed. */
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	
	/** The class name of the purebred data manager. */
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.wildlife.purebred.DefaultPurebredManager";
	
	/** The number of days after birth date that yearlings occur. */
	int m_yearlingPeriod = 150;

	/** The number of days after birth date that weaning occurs. */
	int m_weaningPeriod = 90;

	/** The number of days that gestation takes from breeding event to birth. */
	int m_gestationPeriod = DEFAULT_GESTATION_PERIOD;

	/** True if the entity needs to be persisted. */
	private boolean m_isDirty = true;
	
	/** The time the breed was modified. */
	private long m_timeStamp = 0;
	
	/** The type manager that maintains all breeds. */
	private BreedEntityTypeManager m_entityTypeManager = null;
	
	/** Instance of the purebred manager as specified by the class name. */
	private PurebredManager m_purebredManager = null;
	
	// </SUPPORT_CODE>
}
