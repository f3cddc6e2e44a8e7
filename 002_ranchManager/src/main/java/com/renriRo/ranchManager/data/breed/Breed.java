/*
 * Holds one cattle breed's record (name, member id, weaning, yearling and gestation periods, dated
 * notes and the class name of its purebred module) and keeps it in step across devices. Each
 * setter skips unchanged values; otherwise it pushes an ElementChangeRecord into m_changeHistory
 * and marks the object dirty. Note removals are recorded in setNotes, and note inserts and updates
 * are recorded in writeObject. writeChangesXML sends those records with current values, and
 * processChangesXML applies another device's records, asking ChangeHistory for a merge decision on
 * each one. getPurebredManager loads the purebred module lazily, and the PurebredManager calls are
 * forwarded to it.
 */
package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.breed.BreedPDA;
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
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Breed implements ParentEntity, PurebredManager
{	
	// ----------------------------------------------------------------------------------
	// Implement of the Entity Interface
	// ----------------------------------------------------------------------------------

	public EntityTypeManager getEntityTypeManager()
	{
		return m_entityTypeManager;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManger)
	{
		// The cast means only a BreedEntityTypeManager may be passed in; any other
		// EntityTypeManager throws ClassCastException here.
		m_entityTypeManager = (BreedEntityTypeManager) entityTypeManger;
	}

	/**
	 * Empty, so every breed passes validation.
	 */
	public void validateEntityInternal() throws EntityValidationException
	{
	}

	public boolean isDirty()
	{
		return m_isDirty;
	}

	public long getTimeStamp()
	{
		return m_timeStamp;
	}

	// ----------------------------------------------------------------------------------
	// Implementation of the Parent interface for internal entities
	// ----------------------------------------------------------------------------------

	public void setUniqueId(String value)
	{
		m_uniqueId = value;
	}

	public String getUniqueId()
	{
		return m_uniqueId;
	}

	public void incrementCount()
	{
		// Reference counts live in the shared BreedCategory, keyed by m_uniqueId, so the id must
		// be set before counting; m_referenceCount is not touched by these methods.
		RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").incrementEntityRefCount(
						m_uniqueId);
	}

	public void decrementCount()
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").decrementEntityRefCount(
						m_uniqueId);
	}

	public int getCount()
	{
		// Reads the category's count rather than m_referenceCount and narrows it from the
		// category's type to int.
		return (int) RanchManagerDataModel.getInstance().retrieveDataCategory(
						"BreedCategory").getEntityRefCount(m_uniqueId);
	}

	public String getUniqueDisplayName()
	{
		// Returns the plain name, so two breeds with the same name give the same unique display
		// name.
		return getDisplayName();
	}

	public String getDisplayName()
	{
		return m_name;
	}

	// ----------------------------------------------------------------------------------
	// Accessors and mutators.
	// ----------------------------------------------------------------------------------

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		// The comparison happens before trimming. Calling setName("Angus ") on a breed named
		// "Angus" still pushes a change record and marks the breed dirty, then stores "Angus".
		if (m_name.equals(name))
		{
			return;
		}

		// The record names only the attribute, not the value; writeChangesXML later sends whatever
		// m_name holds at that time.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));

		m_isDirty = true;
		m_name = name.trim();
	}
	
	public void pushDisplayNameChangeRecord()
	{
		// Records a name change without altering m_name, so the current name goes out with the
		// next writeChangesXML.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		
		m_isDirty = true;
	}

	public String getMemberId()
	{
		return m_memberId;
	}

	public void setMemberId(String memberId)
	{
		// Unlike setName and processChangesXML, this setter does not trim the value.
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
	
	public void setWeaningPeriod(int value)
	{
		if (m_weaningPeriod == value)
		{
			return;
		}
		
		// Same pattern as the other setters: an equal value returns early, so it produces no
		// record and no dirty flag.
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

	public void setNotes(JournalEntry[] notes)
	{

		// Removal records (type 2) are pushed for every current note missing from the new array,
		// whatever its length. Notes that are added or replaced get no record here; inserts and
		// updates are recorded in writeObject instead.
		if (m_notes.length > 0)
		{

			for (int idx = 0; idx < m_notes.length; idx++)
			{
				boolean found = false;

				// Matching is by unique id only, so a note kept under the same id but with changed
				// content produces no record here. Example: current [A, B] and new [B, C] push one
				// removal record, for A.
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
					// The note's date text becomes the record's description.
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(),
									2, m_notes[idx].getDate().toString()));
				}
			}
		}

		// The new array is stored as given, and the breed is marked dirty even when no note was
		// removed.
		m_isDirty = true;
		m_notes = notes;
	}

	public void updateFromPDA(BreedPDA breedPDA)
	{
		// Takes only the name from the PDA copy and pushes no change record, so writeChangesXML
		// sends this name only if an m_name record already exists.
		m_name = breedPDA.m_name;
		m_isDirty = true;
	}

	// ----------------------------------------------------------------------------------
	// The Serializable Interface for the data.
	// ----------------------------------------------------------------------------------

	public void readObject(DataStream file) throws IOException
	{

		// Fields are read in exactly the order writeObject writes them; changing one side alone
		// would misread every later field.
		m_uniqueId = file.readUTF();
		m_purebredManagerClass = file.readUTF();
		// Any "ranchHand" in the stored class name is rewritten to "ranchManager" before
		// getPurebredManager passes the name to Class.forName.
		m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
		m_referenceCount = file.readInt();
		m_name = file.readUTF();
		// Trimmed so stored names match the trimmed form that setName keeps.
		m_name = m_name.trim();
		m_memberId = file.readUTF();
		m_weaningPeriod = file.readInt();
		m_yearlingPeriod = file.readInt();
		m_gestationPeriod = file.readInt();
		
		// The note count comes straight from the stream and sizes the array; each JournalEntry
		// then reads itself from the current stream position.
		int notesSize = file.readInt();
		m_notes = new JournalEntry[notesSize];
		for (int idx = 0; idx < notesSize; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readObject(file);

			// While the model is being read, the SCAT_NOTES table in the static WORKING_HASH
			// collects note ids across every Breed read in that pass, so a repeated id is caught
			// even when it sits under another breed.
			if (DataModel.READING_MODEL)
			{
				if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null)
				{
					DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable<String, String>());
				}

				if (((Hashtable<String, String>) DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null)
				{
					((Hashtable<String, String>) DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(), "true");
				}
				else
				{
					// A note whose id was already seen gets a fresh id from the SCAT_NOTES
					// sub-category, and DataModel.INPLACE_UPDATES is set.
					m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
					m_isDirty = true;
					DataModel.INPLACE_UPDATES = true;
					
					try
					{
						// The throw-and-catch only gives LogService.error a throwable carrying the
						// current stack; no exception leaves this block.
						throw new Exception();
					}
					catch (Throwable exc)
					{
						LogService.error(this, exc, "DUPLICATE ID FOUND!");
					}
				}
			}
		}
		
		// The change history follows the notes in the stream and replaces any history the object
		// held before.
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
		
		// Marked clean, since the object now matches what was read.
		m_isDirty = false;
	}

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
			
			// A note whose id is still "-1" counts as new. Its insert record (type 0) is pushed
			// only after the note has written itself, so the record takes whatever id the note
			// holds at that point.
			if (m_notes[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if (m_notes[idx].isDirty())
			{
				// An existing note that reports isDirty gets an update record (type 1) before it
				// is written.
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(),
								1, m_notes[idx].getDate().toString()));
			}
			
			m_notes[idx].writeObject(file);
			
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(),
								0, m_notes[idx].getDate().toString()));
			}
		}
		
		// The history is written after the notes loop so the records pushed in that loop are
		// included in this save; readObject reads the history back at the same position.
		m_changeHistory.writeObject(file);

		m_isDirty = false;
	}

	public void writeXML(RMXMLFile file) throws IOException
	{
		// The XML form writes the scalar fields as attributes of one BeefBreed element and the
		// notes as a list. Unlike writeObject, it leaves out m_referenceCount and the change
		// history.
		file.writeStartToken("BeefBreed");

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
		
		file.writeEndToken("BeefBreed");
	}

	public void readXML(RMXMLFile file) throws IOException
	{
		// The attributes are read once and each field is picked by name, so their order in the
		// element does not matter.
		String attributes = file.readAttributes();
		
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_purebredManagerClass = RMXMLFile.getStringAttribute(attributes, "m_purebredManagerClass");
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_memberId = RMXMLFile.getStringAttribute(attributes, "m_memberId");
		m_weaningPeriod = RMXMLFile.getIntAttribute(attributes, "m_weaningPeriod");
		m_yearlingPeriod = RMXMLFile.getIntAttribute(attributes, "m_yearlingPeriod");
		m_gestationPeriod = RMXMLFile.getIntAttribute(attributes, "m_gestationPeriod");

		// readThroughListCount gives the number of notes that follow; each JournalEntry then reads
		// its own element.
		int count = file.readThroughListCount();
		
		m_notes = new JournalEntry[count];
		for (int idx = 0; idx < count; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(file);
		}
		
		// Consumes the rest of the element, leaving the file positioned after this breed.
		file.readThrough("BeefBreed");
			
	}

	public void readXML(String data)
	{
	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		try
		{
			// Marked dirty before any record is parsed, so the breed counts as changed even if
			// parsing stops partway.
			m_isDirty = true;

			String attributes = file.readAttributes();
			// The count written by writeChangesXML drives the loop; each pass reads one
			// EntityChangeRecord element and its Value child.
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");

			for (int abc = 0; abc < changeCount; abc++)
			{
				file.readToNext("EntityChangeRecord");
				attributes = file.readAttributes();

				int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
				long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				String attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");

				// Record type 0 is a change to a single field; any other type is handled as a list
				// change.
				if (changeRecordType == 0)
				{
					// The decision is taken before the master pushes its own record below, so it
					// reflects the local history as it stood before this record.
					ChangeHistoryMergeDecision decision = m_changeHistory.getElementMergeDecision(synchIndexStamp, m_uniqueId,
									attributeId);

					// Read through the value. We'll pull the actual value
					// when needed.
					String value = file.readThrough("Value");

					// On the master the change is recorded again, tagged with the sending device,
					// so it appears in later change sets.
					if (RanchManagerDataModel.getInstance().getIsMaster())
					{
						ElementChangeRecord cr = new ElementChangeRecord(m_uniqueId, attributeId);
						cr.setDeviceId(incomingDevice);

						m_changeHistory.pushChange(cr);
					}

					// Every branch stores the incoming value whatever the decision; decision code
					// 1 only adds an overwrite message when the local value differs. Example:
					// local "Angus", incoming "Red Angus", code 1 sends a Name message and stores
					// "Red Angus". An attributeId that matches no branch changes no field.
					if (attributeId.equals("m_name"))
					{
						String newValue = RMXMLFile.getStringAttribute(value, "m_name").trim();

						if (decision.decisionCode == 1)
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

						if (decision.decisionCode == 1)
						{
							if (!m_memberId.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
												"Member ID", incomingDevice, decision.impactedDeviceId);
							}
						}
						m_memberId = newValue;
					}
					else if (attributeId.equals("m_purebredManagerClass"))
					{
						// String values are trimmed, while the integer periods are used exactly as
						// parsed.
						String newValue = RMXMLFile.getStringAttribute(value, "m_purebredManagerClass").trim();

						if (decision.decisionCode == 1)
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

						if (decision.decisionCode == 1)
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

						if (decision.decisionCode == 1)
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

						if (decision.decisionCode == 1)
						{
							if (m_gestationPeriod != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
												"Gestation Period", incomingDevice, decision.impactedDeviceId);
							}
						}
						m_gestationPeriod = newValue;
					}									

					// With code 1, the local change record is reassigned to the incoming device.
					if (decision.decisionCode == 1)
					{
						decision.localChangeRecord.setDeviceId(incomingDevice);
					}
				}
				else
				{
					// List records carry the element's unique id and a description, which is used
					// in the conflict messages.
					int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
					String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");

					// We'll pull the value when needed..
					String value = file.readThrough("Value");

					// Only m_notes is handled; list records for any other attribute are read and
					// ignored.
					if (attributeId.equals("m_notes"))
					{
						JournalEntry note = getNoteById(uniqueId);

						ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId,
										attributeId, uniqueId, listChangeType);

						// Unlike field changes, list changes are applied only when the decision
						// code is 0 or 1; any other code skips the record.
						if (decision.decisionCode == 0
										|| decision.decisionCode == 1)
						{
							// Type 2 removes a note. Any other type either inserts or updates,
							// chosen by whether the note exists locally rather than by the type.
							if (listChangeType == 2)
							{
								// Remove the element if it exists locally.
								JournalEntry[] newNotes = new JournalEntry[Math.max(m_notes.length - 1, 0)];

								boolean found = false;
								// The loop copies into an array one element shorter, shifting once
								// it passes the match, and leaves the last element to the checks
								// below. Example: in [A, B, C], removing B gives [A, C]. Removing
								// C copies A and B, and the last-element check sets found.
								// Removing an absent id leaves found false and m_notes unchanged.
								for (int idx = 0; idx < m_notes.length - 1; idx++)
								{
									if (m_notes[idx].getUniqueId().equals(uniqueId))
									{
										found = true;
										newNotes[idx] = m_notes[idx + 1];
									}
									else
									{
										if (found)
										{
											newNotes[idx] = m_notes[idx + 1];
										}
										else
										{
											newNotes[idx] = m_notes[idx];
										}
									}
								}

								// With one note the loop runs zero times, so only this check can
								// find it; an empty array never matches.
								if (m_notes.length == 1)
								{
									if (m_notes[0].getUniqueId().equals(uniqueId))
									{
										found = true;
									}
								}

								if (m_notes.length > 1)
								{
									if (m_notes[m_notes.length - 1].getUniqueId().equals(uniqueId))
									{
										found = true;
									}
								}

								if (found)
								{
									m_notes = newNotes;

									if (decision.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + objectDesc + " within "
															+ getUniqueDisplayName() + " in the" + incomingObjectId + " Module",
															incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}

									// If we're master then push out a new change
									// record.
									if (RanchManagerDataModel.getInstance().getIsMaster())
									{
										// On the master the removal is recorded as coming from the
										// sending device.
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes",
														uniqueId, 2, objectDesc);
										cr.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(cr);
									}
								}
							}
							else
							{
								if (note == null)
								{
									// A note not found locally is built from the Value text and
									// appended to the end of the array.
									note = new JournalEntry();
									note.readXML(value);

									JournalEntry[] newNotes = new JournalEntry[m_notes.length + 1];
									
									for (int idx = 0; idx < m_notes.length; idx++)
									{
										newNotes[idx] = m_notes[idx];
									}
									
									newNotes[m_notes.length] = note;
									
									m_notes = newNotes;

									if (decision.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + objectDesc + " within "
															+ getUniqueDisplayName() + " in the" + incomingObjectId + " Module",
															incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}

									// If we're master then push out a new change
									// record.
									if (RanchManagerDataModel.getInstance().getIsMaster())
									{
										// The insert record uses the id read from the incoming
										// note.
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes",
														note.getUniqueId(), 0, objectDesc);
										cr.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(cr);
									}
								}
								else
								{
									// An existing note is overwritten in place from the Value
									// text.
									note.readXML(value);

									if (decision.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + objectDesc + " within "
															+ getUniqueDisplayName() + " in the" + incomingObjectId + " Module",
															incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}

									// If we're master then push out a new change
									// record.
									if (RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes",
														note.getUniqueId(), 1, objectDesc);
										cr.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(cr);
									}
								}
							}
						}
					}
				}

				// Consumes the rest of this record, so the next readToNext starts after it.
				file.readThrough("EntityChangeRecord");
			}
			// Consumes the closing BeefBreed element once every record is done.
			file.readThrough("BeefBreed");
			return true;
		}
		catch (Throwable exc)
		{
			// Any failure, including IOException, is logged and shown to the user instead of
			// thrown, and the method returns false; changes already applied stay applied.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		try
		{
			// getChanges selects records for the target device based on synchStamp; the
			// m_changeCount attribute below is the size of that vector.
			Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(synchStamp, targetDevice);

			file.writeStartToken("BeefBreed");
			
			file.writeAttrStart();
			file.writeAttribute("m_changeCount", changes.size());
			file.writeAttrEnd();
			
			for (int idx = 0; idx < changes.size(); idx++)
			{
				EntityChangeRecord changeRecord = changes.elementAt(idx);

				// Only push out changes that have occurred since the last
				// sync event.
				if (changeRecord.getSynchIndexStamp() >= synchStamp)
				{
					file.writeStartToken("EntityChangeRecord");
					
					changeRecord.writeAttributesXML(file);
					file.writeStartToken("Value");

					// A field record carries the field's current value, not its value when the
					// change was made, so several changes to one field all send the latest value.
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
						if (changeRecord.getAttributeId().equals("m_notes"))
						{
							// A removal record sends an empty Value, and so does a record whose
							// note is no longer in m_notes; processChangesXML reads only the id
							// and description for removals.
							if (((ListElementChangeRecord) changeRecord).getListChangeType() != 2)
							{
								JournalEntry note = getNoteById(((ListElementChangeRecord) changeRecord).getUniqueId());

								if (note != null)
								{
									note.writeXML(file);
								}
							}
						}
					}
					
					file.writeEndToken("Value");
					file.writeEndToken("EntityChangeRecord");
				}
			}
			
			file.writeEndToken("BeefBreed");

			return true;
		}
		catch (Throwable exc)
		{
			// As in processChangesXML, a failure is logged and shown rather than thrown, and false
			// is returned.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

		return false;
	}

	public JournalEntry getNoteById(String uniqueId)
	{
		// Linear search by unique id that returns the first match, or null if no note matches.
		for (int idx = 0; idx < m_notes.length; idx++)
		{
			if (m_notes[idx].getUniqueId().equals(uniqueId))
			{
				return m_notes[idx];
			}
		}

		return null;
	}

	public Entity cloneEntity()
	{
		// Each note goes through cloneEntry and the history through cloneChangeHistory, so the
		// arrays are not shared. m_purebredManager stays null in the clone, which loads its own
		// manager on first use.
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

	@Override
	public Object getAttributeValue(int columnID, int currentYear)
	{
		// Returns null for every column and year.
		return null;
	}

	public String getPurebredManagerClassName()
	{
		return m_purebredManagerClass;
	}

	public void setPurebredManagerClassName(String value)
	{
		// Changing the class name drops the cached manager, so the next getPurebredManager call
		// loads the new class.
		if (m_purebredManagerClass.equals(value))
		{
			return;
		}

		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_purebredManagerClass"));

		m_purebredManagerClass = value;
		m_isDirty = true;
		m_purebredManager = null;
	}

	public PurebredManager getPurebredManager()
	{
		try
		{
			if (m_purebredManager == null)
			{
				// Passing false for initialize delays static initialization of the class until
				// newInstance runs.
				Class<?> managerClass = Class.forName(m_purebredManagerClass, false, Breed.class.getClassLoader());

				if (PurebredManager.class.isAssignableFrom(managerClass))
				{
					// newInstance needs an accessible no-argument constructor; if it fails, the
					// Throwable handler below takes over.
					m_purebredManager = (PurebredManager) managerClass.newInstance();
				}
				else
				{
					// The named class is not a PurebredManager. Fall back to the default.
					m_purebredManager = new DefaultPurebredManager();
				}
			}

			return m_purebredManager;
		}
		catch (ClassCastException exc)
		{
			// The named class is not a PurebredManager. Fall back to the default.
			m_purebredManager = new DefaultPurebredManager();
			return m_purebredManager;
		}
		catch (Throwable exc)
		{
			// A missing class and a failed construction both end here as
			// RanchManagerSystemException 1008, carrying the class name.
			throw new RanchManagerSystemException(1008, "Failed to load class: "
							+ m_purebredManagerClass);
		}
	}

	public void convertFromPrevious(ParentEntity previousVersion)
	{
		// Only a Breed_v4 is accepted; any other ParentEntity throws ClassCastException.
		Breed_v4 v4 = (Breed_v4) previousVersion;

		m_uniqueId = v4.getUniqueId();
		m_referenceCount = v4.getCount();
		m_name = v4.getName();
		m_memberId = v4.getMemberId();
		// The notes array is the same array object that v4 holds.
		m_notes = v4.m_notes;
		m_purebredManagerClass = v4.m_purebredManagerClass;
		m_yearlingPeriod = v4.getYearlingPeriod();
		m_weaningPeriod = v4.getWeaningPeriod();
		m_gestationPeriod = v4.getGestationPeriod();		
		// History starts empty, so the converted values produce no sync records until they are
		// edited.
		m_changeHistory = new ChangeHistory();
	}

	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId)
	{
		// Always returns false and changes nothing.
		return false;
	}

	/**
	 * Fully qualified class name read by getPurebredManager; it is package-private and defaults to
	 * the DefaultPurebredManager class.
	 */
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager";

	// DO NOT STORE THIS MODULE. Always get it from Breed and then you'll
	// never have the wrong manager.
	private PurebredManager m_purebredManager = null;

	// ----------------------------------------------------------------------------------
	// The members of this data element.
	// ----------------------------------------------------------------------------------

	// The identifier for this breed.
	private String m_uniqueId = "-1";

	// The current reference count.
	private int m_referenceCount = 0;

	// The name of the breed
	private String m_name = "";

	// The member Id of the breed.
	private String m_memberId = "";
	
	// The weaning period
	private int m_weaningPeriod = 200;
	
	// The yearling period
	private int m_yearlingPeriod = 365;
	
	// The gestation period
	private int m_gestationPeriod = 280;	
	
	// If we have any notes then put them here...
	private JournalEntry[] m_notes = new JournalEntry[0];

	// Maintains the change history for the breed object.
	ChangeHistory m_changeHistory = new ChangeHistory();

	// The dirty flag.
	private boolean m_isDirty = true;

	/**
	 * Returned by getTimeStamp and copied by cloneEntity.
	 */
	private long m_timeStamp = 0;

	// The appropriate entity type manager for this object.
	private BreedEntityTypeManager m_entityTypeManager = null;

	public void incrementReferencedEntities()
	{
	}

	public void decrementReferencedEntities()
	{
	}

	public PurebredEditorPage createEditorPage()
	{
		// Each PurebredManager call is forwarded to the module named by m_purebredManagerClass,
		// loaded on first use; a load failure surfaces as RanchManagerSystemException.
		return getPurebredManager().createEditorPage();
	}

	public ReportSegment[] createReportSegments(BeefAnimal forBeefAnimal)
	{
		return getPurebredManager().createReportSegments(forBeefAnimal);
	}

	public PurebredData createPurebredData()
	{
		return getPurebredManager().createPurebredData();
	}

	public void clearChangeHistory()
	{
		m_changeHistory.clearChanges();
		// Marks the breed dirty because its history no longer matches what was last written.
		m_isDirty = true;
	}

	public int getChangeCount(long synchStamp, String targetDevice)
	{
		// Delegates to ChangeHistory with the same kind of arguments that writeChangesXML passes
		// to getChanges.
		return m_changeHistory.getChangeCount(synchStamp, targetDevice);
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
	{
		for (int idx = 0; idx < m_notes.length; idx++)
		{
			// The year and month arguments are compared directly with the note date's getYear and
			// getMonth, so callers must use the same numbering as those methods.
			if (m_notes[idx].getDate().getYear() == year && m_notes[idx].getDate().getMonth() == month)
			{
				holder.add(new NoteCalendarEvent(this, m_notes[idx]));
			}
		}
	}
}
