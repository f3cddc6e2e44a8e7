/*
 * Carries a breed record like Breed_v3 with four more strings, the names of registration number
 * labels, which are placed after the notes in the stream. readObject and writeObject share one
 * layout: id, manager class name, reference count, trimmed name, member id, the three periods, the
 * notes, then the four label names. convertFromPrevious builds the record from a Breed_v3, copying
 * its id, name, member id, notes, manager class and periods. It sets the four labels from
 * UIConstants resource keys, the same keys the field initializers use. The other interface methods
 * do nothing or return null, false or 0.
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
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.ui.swine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.swine.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

public class Breed_v4 implements ParentEntity, PurebredManager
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

	/**
	 * The argument is ignored; the id is set only by readObject and convertFromPrevious.
	 */
	public void setUniqueId(String newID_)
	{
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
	
	public void readObject(DataStream file_) throws IOException
	{
		m_uniqueId = file_.readLong();
		m_purebredManagerClass = file_.readUTF();
		// Every ranchHand in the stored class name becomes ranchManager; other names pass through
		// unchanged.
		m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
		m_referenceCount = file_.readInt();

		m_name = file_.readUTF();
		// Surrounding spaces on the stored name are dropped on read.
		m_name = m_name.trim();
		m_memberId = file_.readUTF();

		// The stream order is weaning, yearling, gestation, and writeObject keeps the same order.
		m_weaningPeriod = file_.readInt();
		m_yearlingPeriod = file_.readInt();
		m_gestationPeriod = file_.readInt();
		
		int notesLength = file_.readInt();
		m_notes = new JournalEntry_v1[notesLength];
		for (int count=0; count<notesLength; ++count)
		{
			m_notes[count] = new JournalEntry_v1();
			m_notes[count].readObject(file_);
		}

		// The label names follow the notes; they are the only part of this layout that Breed_v3
		// lacks.
		m_regNo1Name = file_.readUTF();
		m_regNo2Name = file_.readUTF();
		m_regNo3Name = file_.readUTF();
		m_regNo4Name = file_.readUTF();

		m_isDirty = false;
	}
	
	/**
	 * Writes in the same order as readObject, ending with the four label names.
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
		// Throws ClassCastException unless the argument is a Breed_v3.
		Breed_v3 previous = (Breed_v3) previous_;
		
		m_uniqueId = previous.m_uniqueId;

		m_name = previous.m_name;
		m_memberId = previous.m_memberId;

		// The notes array is shared with the Breed_v3 object, not copied.
		m_notes = previous.m_notes;
		m_purebredManagerClass = previous.m_purebredManagerClass;

		// The periods carry over as they are rather than being reset to the starting values.
		m_yearlingPeriod = previous.m_yearlingPeriod;
		m_weaningPeriod = previous.m_weaningPeriod;
		m_gestationPeriod = previous.m_gestationPeriod;

		// Breed_v3 has no label names, so each is loaded from its resource key. This gives the
		// same text that a new record gets from the field initializers.
		m_regNo1Name = UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL");
		m_regNo2Name = UIConstants.loadString("S_REG_NO_2_LABEL");
		m_regNo3Name = UIConstants.loadString("S_REG_NO_3_LABEL");
		m_regNo4Name = UIConstants.loadString("S_REG_NO_4_LABEL");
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
	
	public ReportSegment[] createReportSegments(SwineAnimal animal_)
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
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.swine.purebred.DefaultPurebredManager";

	int m_yearlingPeriod = 365;
	int m_weaningPeriod = 200;
	/**
	 * Gives 340 even though the constant is declared further down, because static fields are set
	 * up before any instance field initializer runs.
	 */
	int m_gestationPeriod = DEFAULT_GESTATION_PERIOD;

	/**
	 * Each new instance looks up the four label texts at construction; readObject or
	 * convertFromPrevious then replace them.
	 */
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
}
