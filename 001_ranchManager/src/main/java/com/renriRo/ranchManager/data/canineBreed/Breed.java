/*
 * Keeps one canine breed: its name, member id, weaning, yearling and gestation periods, a list of
 * journal notes, and the class name of the purebred manager that it hands editor pages, report
 * segments and purebred data to. Each setter that changes a value pushes a change record that
 * names the attribute and marks the breed dirty. Note deletions are logged by setNotes, and note
 * inserts and updates are logged when writeObject runs. readObject/writeObject and
 * readXML/writeXML must keep the same field order. For synchronization, writeChangesXML sends the
 * current value behind each recorded change, and processChangesXML applies an incoming stream
 * using the merge decisions of the change history.
 */
package com.renriRo.ranchManager.data.canineBreed;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.canineBreed.BreedPDA;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canine.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.canine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.canine.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Breed implements ParentEntity, PurebredManager
{
	/**
	 * Writes nothing, so a location export gets no output for a breed.
	 */
	public void writeLocationsXML(RMXMLFile file) throws IOException{

	}

	/**
	 * This method will retrieve the value of an attribute, specified by
	 * columnID. currentYear is provided to support the retrieval of attribute
	 * values of a specified year if the entity has year under it in the entity
	 * structure.
	 * 
	 * @param columnID
	 *            The unique identifier of the attribute requested.
	 * @param currentYear
	 *            The year of reference for derived attributes, if applicable
	 *            (ignored if not relevent)
	 * @return Always null; a breed exposes no attribute values.
	 */
	public Object getAttributeValue(int columnID, int currentYear)
	{
		return null;
	}

	/**
	 * Used as the initial value of m_gestationPeriod.
	 */
	public static final int DEFAULT_GESTATION_PERIOD = 60;

	/**
	 * Retrieve the unique display string that the user associates with this
	 * object.
	 */
	public String getUniqueDisplayName()
	{
		// The plain breed name is the unique name, and it starts the overwrite and conflict
		// messages built in processChangesXML.
		return getDisplayName();
	}

	/**
	 * This will return the type manager associated with this object. It can
	 * be used by logic that needs to identify the class of data it is working
	 * with.
	 */
	public EntityTypeManager getEntityTypeManager()
	{
		return m_entityTypeManager;
	}

	/**
	 * This method is used to set associate this entity with its category
	 * descriptor.
	 */
	public void setEntityTypeManager(EntityTypeManager entityTypeManager)
	{
		// A manager that is not a BreedEntityTypeManager fails here with a ClassCastException.
		m_entityTypeManager = (BreedEntityTypeManager) entityTypeManager;
	}

	/**
	 * Each entity has the opportunity to perform additional entity validation
	 * logic when added to the application or loaded from disk in addition to
	 * any field validations.
	 * 
	 * @exception Thrown
	 *                if the entity fails validation. The exception will contain
	 *                a message describing the reason for failure.
	 */
	public void validateEntityInternal() throws EntityValidationException
	{
	}

	/**
	 * Find out if the object data has changed since the last time it was saved
	 * to persistant storage.
	 * 
	 * @return A boolean value specifying if the data of the object has changed.
	 */
	public boolean isDirty()
	{
		// Set by the setters, setNotes, updateFromPDA, processChangesXML and clearChangeHistory;
		// cleared only by readObject and writeObject, not by the XML methods.
		return m_isDirty;
	}

	/**
	 * Retrieve the time stamp of the instance.
	 */
	public long getTimeStamp()
	{
		// Only cloneEntity assigns this field, by copying it, so a breed built here reports 0.
		return m_timeStamp;
	}

	/**
	 * Set the locally unique identifier of the entity
	 */
	public void setUniqueId(String value)
	{
		// Records no change and leaves the dirty flag alone. Change records and category reference
		// counts are keyed by this id, so it should be set before edits are made.
		m_uniqueId = value;
	}

	/**
	 * Retrieve the locally unique identifier of the entity
	 */
	public String getUniqueId()
	{
		return m_uniqueId;
	}

	/**
	 * The count lives in the CanineBreedCategory, keyed by m_uniqueId; the m_referenceCount field
	 * is not touched.
	 */
	public void incrementCount()
	{
		// increment the reference count held by the breed category
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").incrementEntityRefCount(m_uniqueId);
	}

	public void decrementCount()
	{
		// decrement the reference count held by the breed category
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").decrementEntityRefCount(m_uniqueId);
	}

	public int getCount()
	{
		return (int) RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory").getEntityRefCount(m_uniqueId);
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		// The check runs before trimming, so setName("Lab ") on a breed named "Lab" still pushes a
		// change record and marks the breed dirty, and then stores "Lab".
		if (m_name.equals(name))
		{
			return;
		}

		// The record holds only the attribute id, not the value; writeChangesXML reads the field's
		// current value when it sends the change.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		m_isDirty = true;
		m_name = name.trim();

	}

	/**
	 * Logs a name change without changing the name, so that the next change export sends the
	 * current name.
	 */
	public void pushDisplayNameChangeRecord(){
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		m_isDirty = true;
	}

	public String getMemberId()
	{
		return m_memberId;
	}

	public void setMemberId(String memberId)
	{
		// Unlike setName, the value is stored untrimmed, although processChangesXML trims incoming
		// member ids.
		if (m_memberId.equals(memberId))
		{
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_memberId"));
		m_isDirty = true;
		m_memberId = memberId;

	}

	public int getWeaningPeriod()
	{
		return m_weaningPeriod;
	}

	/**
	 * Any int is accepted; no range is checked.
	 */
	public void setWeaningPeriod(int value)
	{
		if (m_weaningPeriod == value)
		{
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_weaningPeriod"));
		m_weaningPeriod = value;
		m_isDirty = true;
	}

	public int getYearlingPeriod()
	{
		return m_yearlingPeriod;
	}

	public void setYearlingPeriod(int value)
	{
		if (m_yearlingPeriod == value)
		{
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_yearlingPeriod"));
		m_isDirty = true;
		m_yearlingPeriod = value;
	}

	public int getGestationPeriod()
	{
		return m_gestationPeriod;
	}

	public void setGestationPeriod(int value)
	{
		if (m_gestationPeriod == value)
		{
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_gestationPeriod"));
		m_isDirty = true;
		m_gestationPeriod = value;
	}

	public JournalEntry[] getNotes()
	{
		return m_notes;
	}

	/**
	 * The new array and its entries must be non-null, and notes are matched by unique id. For
	 * example, old [A,B,C] and new [A,C] push one DELETE record for B, described by B's date. The
	 * caller's array becomes the stored array, and the breed is marked dirty even when nothing
	 * differs.
	 */
	public void setNotes(JournalEntry[] notes)
	{
		// Deletion records are made for each old note missing from the new array; inserts and
		// updates are logged in writeObject.
		if (m_notes.length > 0)
		{
			// Every old note is compared with every new one, so n old and m new notes cost n*m id
			// comparisons.
			for (int idx = 0; idx < m_notes.length; idx++)
			{
				boolean found = false;

				for (int idx1 = 0; idx1 < notes.length; idx1++)
				{
					if (m_notes[idx].getUniqueId().equals(notes[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}

				if (!found)
				{
					// list change type 2: element deleted
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(),
							ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_notes[idx].getDate().toString()));
				}
			}
		}

		m_isDirty = true;
		m_notes = notes;
	}

	public String getDisplayName()
	{
		return m_name;
	}

	public void updateFromPDA(BreedPDA breedPDA)
	{
		m_name = breedPDA.m_name;
		m_isDirty = true;
	}

	public void readObject(DataStream file) throws IOException
	{
		m_uniqueId = file.readUTF();
		m_purebredManagerClass = file.readUTF();

		// Every "ranchHand" in the stored class name is replaced with "ranchManager" before
		// getPurebredManager loads the class by name.
		m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");

		// Kept only so that it can be written back; getCount reads the category's count instead.
		m_referenceCount = file.readInt();
		m_name = file.readUTF();
		m_name = m_name.trim();
		m_memberId = file.readUTF();
		m_weaningPeriod = file.readInt();
		m_yearlingPeriod = file.readInt();
		m_gestationPeriod = file.readInt();

		// The note count comes before the notes, which is the layout writeObject produces.
		int notesSize = file.readInt();
		m_notes = new JournalEntry[notesSize];
		for (int idx = 0; idx < notesSize; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readObject(file);

			// While the whole model is being read, each note id is entered into the shared
			// SCAT_NOTES table. If a second note arrives with an id already seen (for example two
			// notes both "17"), the first keeps it, the second gets the next sub-category id, and
			// the global INPLACE_UPDATES flag is raised.
			if (DataModel.READING_MODEL)
			{
				if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null)
				{
					DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable());
				}

				if (((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null)
				{
					((Hashtable) DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(), "true");
				}
				else
				{
					m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
					m_isDirty = true;
					DataModel.INPLACE_UPDATES = true;
					try
					{
						// The exception is thrown and caught at once only so that the log entry
						// carries a stack trace.
						throw new Exception();
					}
					catch (Throwable exc)
					{
						LogService.error(this, exc, "DUPLICATE ID FOUND!");
					}
				}
			}

		}

		// The change history is the last item in the stream. The freshly loaded state counts as
		// saved, so the dirty flag is cleared at the end.
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
		m_isDirty = false;
	}

	/**
	 * Besides saving the breed, this is where note inserts and updates are logged: a note whose id
	 * is "-1" gets an INSERT record, and any other dirty note gets an UPDATE record.
	 */
	public void writeObject(DataStream file) throws IOException
	{
		file.writeUTF(m_uniqueId);
		file.writeUTF(m_purebredManagerClass);
		file.writeInt(m_referenceCount);
		file.writeUTF(m_name);
		file.writeUTF(m_memberId);
		file.writeInt(m_weaningPeriod);
		file.writeInt(m_yearlingPeriod);
		file.writeInt(m_gestationPeriod);
		file.writeInt(m_notes.length);
		for (int idx = 0; idx < m_notes.length; idx++)
		{
			boolean insertChangeHist = false;
			if (m_notes[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if (m_notes[idx].isDirty())
			{
				// list change type 1: element updated
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(),
						ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_notes[idx].getDate().toString()));
			}
			// The INSERT record is built after the note is written, so it uses the id the note
			// holds at that point rather than the "-1" seen above.
			m_notes[idx].writeObject(file);

			if (insertChangeHist)
			{
				// list change type 0: element inserted
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(),
						ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_notes[idx].getDate().toString()));
			}
		}
		// The history is written after the loop, so the records just pushed are saved in the same
		// stream.
		m_changeHistory.writeObject(file);
		m_isDirty = false;
	}

	/**
	 * The reference count and the change history are left out of the XML form, and the notes
	 * follow as a list after the attributes.
	 */
	public void writeXML(RMXMLFile file) throws IOException
	{
		file.writeStartToken("CanineBreed");
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_purebredManagerClass", m_purebredManagerClass);
		file.writeAttribute("m_name", m_name);
		file.writeAttribute("m_memberId", m_memberId);
		file.writeAttribute("m_weaningPeriod", m_weaningPeriod);
		file.writeAttribute("m_yearlingPeriod", m_yearlingPeriod);
		file.writeAttribute("m_gestationPeriod", m_gestationPeriod);
		file.writeAttrEnd();

		file.writeList("m_notes", m_notes);

		file.writeEndToken("CanineBreed");
	}

	/**
	 * Reads the attributes written by writeXML. Unlike readObject, it does not trim the name and
	 * leaves the change history and dirty flag unchanged.
	 */
	public void readXML(RMXMLFile file) throws IOException
	{
		String attributes = file.readAttributes();
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_purebredManagerClass = RMXMLFile.getStringAttribute(attributes, "m_purebredManagerClass");
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_memberId = RMXMLFile.getStringAttribute(attributes, "m_memberId");
		m_weaningPeriod = RMXMLFile.getIntAttribute(attributes, "m_weaningPeriod");
		m_yearlingPeriod = RMXMLFile.getIntAttribute(attributes, "m_yearlingPeriod");
		m_gestationPeriod = RMXMLFile.getIntAttribute(attributes, "m_gestationPeriod");

		int count = file.readThroughListCount();
		m_notes = new JournalEntry[count];
		for (int idx = 0; idx < count; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(file);
		}
		// Consumes input up to the closing CanineBreed tag.
		file.readThrough("CanineBreed");

	}

	/**
	 * Does nothing with the string.
	 */
	public void readXML(String data)
	{

	}

	/**
	 * Expects a CanineBreed element whose m_changeCount attribute gives the number of
	 * EntityChangeRecord children, each with a Value child. Any Throwable is logged and shown in
	 * an error dialog, and false is returned; a true result means the whole stream was consumed.
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		try
		{
			m_isDirty = true;
			int listChangeType;
			int changeRecordType;
			long synchIndexStamp;
			String attributeId;
			String uniqueId;
			String objectDesc;
			String attributes = file.readAttributes();
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
			for (int changeIdx = 0; changeIdx < changeCount; changeIdx++)
			{
				file.readToNext("EntityChangeRecord");

				attributes = file.readAttributes();
				changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
				synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");

				String value;
				// record type 0: single attribute change; otherwise a list element change
				if (changeRecordType == 0)
				{
					// The decision is made before the value is read. A single-attribute change is
					// always applied; the decision only controls whether a warning is sent when
					// the value really differs and whether the local record is credited to the
					// sender.
					ChangeHistoryMergeDecision decision = m_changeHistory.getElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId);

					value = file.readThrough("Value");

					// On the master, every incoming attribute change, including one for an
					// attribute id not handled below, is re-recorded with the sender's device id.
					if (RanchManagerDataModel.getInstance().getIsMaster())
					{
						ElementChangeRecord cr = new ElementChangeRecord(m_uniqueId, attributeId);
						cr.setDeviceId(incomingDevice);
						m_changeHistory.pushChange(cr);
					}

					// decision code 1: the incoming value overwrites a local change
					if (attributeId.equals("m_name"))
					{
						String newValue = RMXMLFile.getStringAttribute(value, "m_name").trim();

						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_name.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Name",
										incomingDevice, decision.impactedDeviceId);
							}
						}

						m_name = newValue;

					}
					else if (attributeId.equals("m_memberId"))
					{
						String newValue = RMXMLFile.getStringAttribute(value, "m_memberId").trim();

						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_memberId.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Member ID",
										incomingDevice, decision.impactedDeviceId);
							}
						}
						m_memberId = newValue;

					}
					else if (attributeId.equals("m_purebredManagerClass"))
					{
						String newValue = RMXMLFile.getStringAttribute(value, "m_purebredManagerClass").trim();

						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (!m_purebredManagerClass.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
										"Purebred Module", incomingDevice, decision.impactedDeviceId);
							}
						}
						m_purebredManagerClass = newValue;

					}
					else if (attributeId.equals("m_weaningPeriod"))
					{
						int newValue = RMXMLFile.getIntAttribute(value, "m_weaningPeriod");

						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_weaningPeriod != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
										"Weaning Period", incomingDevice, decision.impactedDeviceId);
							}
						}
						m_weaningPeriod = newValue;

					}
					else if (attributeId.equals("m_yearlingPeriod"))
					{
						int newValue = RMXMLFile.getIntAttribute(value, "m_yearlingPeriod");

						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_yearlingPeriod != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
										"Yearling Period", incomingDevice, decision.impactedDeviceId);
							}
						}
						m_yearlingPeriod = newValue;

					}
					else if (attributeId.equals("m_gestationPeriod"))
					{
						int newValue = RMXMLFile.getIntAttribute(value, "m_gestationPeriod");

						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{
							if (m_gestationPeriod != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
										"Gestation Period", incomingDevice, decision.impactedDeviceId);
							}
						}
						m_gestationPeriod = newValue;

					}

					if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
					{
						// The local change record that was overwritten is credited to the incoming
						// device.
						decision.localChangeRecord.setDeviceId(incomingDevice);
					}
				}
				else
				{

					// These attributes appear only on list-element records.
					listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
					uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");

					value = file.readThrough("Value");

					if (attributeId.equals("m_notes"))
					{
						// The lookup happens before the branch, so an insert for an id already
						// present is treated as an update.
						JournalEntry note = getNoteById(uniqueId);
						ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId,
								uniqueId, listChangeType);

						// Records with any other decision code are skipped but still read through.
						if (decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
						{

							// list change type 2: element deleted
							if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
							{
								// Copies all notes except the first one with the matching id into
								// an array one shorter. For [A,B,C], deleting B copies A, then C
								// into slot 1, giving [A,C]. Deleting C copies A and B, and the
								// last-entry check below sets found. Deleting an unknown id leaves
								// found false, so m_notes is kept. An empty list yields a
								// zero-length array and nothing happens.
								JournalEntry[] newNotes = new JournalEntry[Math.max(m_notes.length - 1, 0)];
								boolean found = false;
								for (int idx1 = 0; idx1 < m_notes.length - 1; idx1++)
								{
									if (m_notes[idx1].getUniqueId().equals(uniqueId))
									{
										found = true;
										newNotes[idx1] = m_notes[idx1 + 1];
									}
									else
									{
										if (found)
										{
											newNotes[idx1] = m_notes[idx1 + 1];
										}
										else
										{
											newNotes[idx1] = m_notes[idx1];
										}
									}
								}

								// special case for the only journal entry in list
								if (m_notes.length == 1 && m_notes[0].getUniqueId().equals(uniqueId))
								{
									found = true;
								}

								// special case for last journal entry in list
								if (m_notes.length > 1 && (m_notes[m_notes.length - 1]).getUniqueId().equals(uniqueId))
								{
									found = true;
								}

								if (found)
								{
									m_notes = newNotes;

									if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + objectDesc + " within "
												+ getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}

									if (RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId,
												ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, objectDesc);
										cr.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(cr);
									}

								}
							}
							else if (note == null)
							{
								note = new JournalEntry();
								note.readXML(value);
								JournalEntry[] newNotes = new JournalEntry[m_notes.length + 1];
								for (int idx1 = 0; idx1 < m_notes.length; idx1++)
								{
									newNotes[idx1] = m_notes[idx1];
								}

								newNotes[m_notes.length] = note;
								m_notes = newNotes;

								if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + objectDesc + " within "
											+ getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
									decision.localChangeRecord.setDeviceId(incomingDevice);
								}

								if (RanchManagerDataModel.getInstance().getIsMaster())
								{
									ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", note.getUniqueId(),
											ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, objectDesc);
									cr.setDeviceId(incomingDevice);
									m_changeHistory.pushChange(cr);
								}

							}
							else
							{
								// The existing note is updated in place from the Value text.
								note.readXML(value);

								if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName()
											+ " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
									decision.localChangeRecord.setDeviceId(incomingDevice);
								}

								if (RanchManagerDataModel.getInstance().getIsMaster())
								{
									ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", note.getUniqueId(),
											ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, objectDesc);
									cr.setDeviceId(incomingDevice);
									m_changeHistory.pushChange(cr);
								}

							}
						}
					}
				}

				// Skips anything left in this change record, so the next readToNext starts clean.
				file.readThrough("EntityChangeRecord");
			}

			// Consumes the closing tag of the breed element.
			file.readThrough("CanineBreed");
			return true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}

	/**
	 * Writes the changes that the history returns for this stamp and target device. The count
	 * attribute is the size of that list, and each record's Value holds the field's current value,
	 * not the value at the time of the change.
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		try
		{
			EntityChangeRecord changeRecord;
			Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(synchStamp, targetDevice);
			file.writeStartToken("CanineBreed");
			file.writeAttrStart();
			file.writeAttribute("m_changeCount", changes.size());
			file.writeAttrEnd();
			for (int idx = 0; idx < changes.size(); idx++)
			{
				changeRecord = changes.elementAt(idx);

				// Records stamped earlier than synchStamp are not written.
				if (changeRecord.getSynchIndexStamp() >= synchStamp)
				{
					file.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(file);

					file.writeStartToken("Value");

					// record type 0: single attribute change; otherwise a list element change
					if (changeRecord.getRecordType() == 0)
					{
						if (changeRecord.getAttributeId().equals("m_name"))
						{
							file.writeAttribute("m_name", m_name);

						}
						else if (changeRecord.getAttributeId().equals("m_memberId"))
						{
							file.writeAttribute("m_memberId", m_memberId);

						}
						else if (changeRecord.getAttributeId().equals("m_purebredManagerClass"))
						{
							file.writeAttribute("m_purebredManagerClass", m_purebredManagerClass);

						}
						else if (changeRecord.getAttributeId().equals("m_weaningPeriod"))
						{
							file.writeAttribute("m_weaningPeriod", m_weaningPeriod);

						}
						else if (changeRecord.getAttributeId().equals("m_yearlingPeriod"))
						{
							file.writeAttribute("m_yearlingPeriod", m_yearlingPeriod);

						}
						else if (changeRecord.getAttributeId().equals("m_gestationPeriod"))
						{
							file.writeAttribute("m_gestationPeriod", m_gestationPeriod);

						}
					}
					else
					{
						// deleted notes (list change type 2) carry no value
						if (changeRecord.getAttributeId().equals("m_notes") && ((ListElementChangeRecord) changeRecord)
								.getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE)
						{
							JournalEntry note = getNoteById(((ListElementChangeRecord) changeRecord).getUniqueId());
							if (note != null)
							{
								note.writeXML(file);
							}
						}
					}

					file.writeEndToken("Value");

					file.writeEndToken("EntityChangeRecord");
				}
			}
			file.writeEndToken("CanineBreed");
			return true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}

	}

	/**
	 * Linear search that returns the first note whose id matches, or null when none match or the
	 * list is empty. Entries must be non-null.
	 */
	public JournalEntry getNoteById(String uniqueId)
	{
		for (int idx = 0; idx < m_notes.length; idx++)
		{
			if (m_notes[idx].getUniqueId().equals(uniqueId))
			{
				return m_notes[idx];
			}
		}

		return null;
	}

	/**
	 * Notes are copied with cloneEntry and the change history with cloneChangeHistory. The cached
	 * purebred manager is not copied, so the clone loads its own on first use.
	 */
	public Entity cloneEntity()
	{
		Breed clone = new Breed();
		clone.m_uniqueId = m_uniqueId;
		clone.m_referenceCount = m_referenceCount;
		clone.m_name = m_name;
		clone.m_memberId = m_memberId;

		clone.m_notes = new JournalEntry[m_notes.length];
		for (int idx = 0; idx < m_notes.length; idx++)
		{
			clone.m_notes[idx] = (JournalEntry) m_notes[idx].cloneEntry();
		}

		clone.m_isDirty = m_isDirty;
		clone.m_timeStamp = m_timeStamp;
		clone.m_entityTypeManager = m_entityTypeManager;

		clone.m_purebredManagerClass = m_purebredManagerClass;
		clone.m_yearlingPeriod = m_yearlingPeriod;
		clone.m_weaningPeriod = m_weaningPeriod;
		clone.m_gestationPeriod = m_gestationPeriod;

		clone.m_changeHistory = m_changeHistory.cloneChangeHistory();

		return clone;
	}

	public String getPurebredManagerClassName()
	{
		return m_purebredManagerClass;
	}

	/**
	 * Clearing the cached manager makes the next getPurebredManager load the new class. No
	 * trimming is done here, while processChangesXML trims incoming names.
	 */
	public void setPurebredManagerClassName(String value)
	{
		if (m_purebredManagerClass.equals(value))
		{
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_purebredManagerClass"));
		m_purebredManagerClass = value;

		m_isDirty = true;
		m_purebredManager = null;
	}

	/**
	 * Loads the named class through Breed's class loader without initializing it, creates it with
	 * its no-argument constructor, and caches it. A class that is not a PurebredManager falls back
	 * to a cached DefaultPurebredManager. Any other failure, such as a missing class or
	 * constructor, becomes a RanchManagerSystemException.
	 */
	public PurebredManager getPurebredManager()
	{

		try
		{
			if (m_purebredManager == null)
			{
				Class<?> managerClass = Class.forName(m_purebredManagerClass, false, Breed.class.getClassLoader());
				if (!PurebredManager.class.isAssignableFrom(managerClass))
				{
					throw new ClassCastException(m_purebredManagerClass);
				}
				m_purebredManager = (PurebredManager) managerClass.newInstance();
			}
			return m_purebredManager;
		}
		catch (ClassCastException exc)
		{
			m_purebredManager = new DefaultPurebredManager();
			return m_purebredManager;
		}
		catch (Throwable exc)
		{
			throw new RanchManagerSystemException(1008, "Failed to load class: " + m_purebredManagerClass);
		}
	}

	/**
	 * The argument must be a Breed_v4, or the cast throws. The notes array is taken over as it is,
	 * the history starts empty, and the dirty flag is left at its current value.
	 */
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		Breed_v4 v4 = (Breed_v4) previousVersion;
		m_uniqueId = v4.getUniqueId();
		m_referenceCount = v4.getCount();
		m_name = v4.getName();
		m_memberId = v4.getMemberId();
		m_notes = v4.m_notes;
		m_purebredManagerClass = v4.m_purebredManagerClass;
		m_yearlingPeriod = v4.getYearlingPeriod();
		m_weaningPeriod = v4.getWeaningPeriod();
		m_gestationPeriod = v4.getGestationPeriod();

		m_changeHistory = new ChangeHistory();
	}

	/**
	 * Breeds hold no references to other entities here, so the result is always false.
	 */
	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId)
	{
		return false;
	}

	/**
	 * The three creation methods delegate to the loaded manager, so they can throw the load
	 * failure from getPurebredManager.
	 */
	public PurebredEditorPage createEditorPage()
	{
		return getPurebredManager().createEditorPage();	}

	public ReportSegment[] createReportSegments(CanineAnimal animal)
	{
		return getPurebredManager().createReportSegments(animal);	}

	public PurebredData createPurebredData()
	{
		return getPurebredManager().createPurebredData();	}

	public void decrementReferencedEntities()
	{		
	}

	public void incrementReferencedEntities()
	{		
	}

	/**
	 * Marks the breed dirty after clearing, so isDirty reports the emptied history as unsaved.
	 */
	public void clearChangeHistory()
	{
		m_changeHistory.clearChanges();
		m_isDirty = true;
	}

	public int getChangeCount(long synchStamp, String deviceId)
	{
		return m_changeHistory.getChangeCount(synchStamp, deviceId);
	}

	/**
	 * Adds one NoteCalendarEvent for each note whose date's year and month equal the arguments.
	 * Both arguments must use the same numbering as the date's getYear and getMonth.
	 */
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
	{
		for (int idx = 0; idx < m_notes.length; idx++)
		{
			if (m_notes[idx].getDate().getYear() == year && m_notes[idx].getDate().getMonth() == month)
			{
				holder.add(new NoteCalendarEvent(this, m_notes[idx]));
			}
		}
	}

	/**
	 * Change records and category reference counts are keyed by this id.
	 */
	private String m_uniqueId = "-1";
	private int m_referenceCount = 0;
	private String m_name = "";
	private String m_memberId = "";
	/**
	 * Starts empty rather than null; the methods index it without null checks.
	 */
	private JournalEntry[] m_notes = new JournalEntry[0];
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.canine.purebred.DefaultPurebredManager";
	private int m_yearlingPeriod = 120;
	private int m_weaningPeriod = 60;
	private int m_gestationPeriod = Breed.DEFAULT_GESTATION_PERIOD;
	/**
	 * Replaced by readObject and convertFromPrevious, and copied by cloneEntity.
	 */
	ChangeHistory m_changeHistory = new ChangeHistory();
	/**
	 * Starts true, so a newly built breed counts as unsaved.
	 */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;
	private BreedEntityTypeManager m_entityTypeManager = null;

	/**
	 * Created lazily by getPurebredManager, reset by setPurebredManagerClassName, and not copied
	 * by cloneEntity.
	 */
	private PurebredManager m_purebredManager = null;
}
