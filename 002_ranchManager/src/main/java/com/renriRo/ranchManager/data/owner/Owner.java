/*
 * Keeps one owner's record: contact details, a brand, tag and tattoo location codes, a managed
 * flag, premise IDs and an array of dated journal notes. Each setter that changes a value pushes
 * an element change record onto m_changeHistory and sets the dirty flag. Note-list changes become
 * list change records (0 insert, 1 update, 2 delete), pushed from setNotes and writeObject.
 * readObject and writeObject keep a fixed binary field order, and writeXML and readXML handle a
 * full XML snapshot. writeChangesXML and processChangesXML send and apply per-field changes during
 * synchronization, raising conflict messages when the merge decision says a local change is
 * overwritten. Reference counts live in the shared "OwnerCategory" data category, keyed by owner
 * id.
 */
package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.conduit.owner.OwnerPDA;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataCategory;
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
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class Owner implements ParentEntity
{
	/**
	 * Returns null for every column and year; no attribute values are exposed through this method.
	 */
	public Object getAttributeValue(int columnID, int currentYear)
	{
		return null;
	}

	/**
	 * The display name doubles as the unique display name. Two owners with the same business name,
	 * or the same personal name when neither has a business name, produce the same text.
	 */
	public String getUniqueDisplayName()
	{
		return getDisplayName();
	}

	//-------------------------------------------------------------------------------------------
	public Owner()
	{
		// The time stamp is the creation time in milliseconds since the epoch; cloneEntity later
		// overwrites it with the source's value.
		Date dRef = new Date();
		m_timeStamp = dRef.getTime();

		// Looks the shared category up by name. The reference-count methods repeat the same lookup
		// instead of reading this field.
		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}

	//-------------------------------------------------------------------------------------------
	public Owner(String uniqueId)
	{
		 // The id is set directly here, bypassing setUniqueId, which only accepts a value while
		 // the id is still "-1".
		 m_uniqueId = uniqueId;

		Date dRef = new Date();
		m_timeStamp = dRef.getTime();

		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}
	
	//-------------------------------------------------------------------------------------------
	public int getColor() { return m_color; }
	/**
	 * All the value setters below follow this pattern: an unchanged value returns early with no
	 * record, and otherwise a change record naming the field is pushed before the field is
	 * updated. The record stores only the field name, and writeChangesXML reads the field's
	 * current value when it sends the change.
	 */
	public void setColor(int val)
	{
		if (m_color == val)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_color"));
		m_isDirty = true;
		m_color = val;
	}

	//-------------------------------------------------------------------------------------------
	public Brand getBrand() { return m_brand; }
	/**
	 * There is no equality check here, so every call pushes an m_brand record and marks the owner
	 * dirty, even when the same Brand is passed again.
	 */
	public void setBrand(Brand brand)
	{
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_brand"));
		m_isDirty = true;
		m_brand = brand;
	}

	//-------------------------------------------------------------------------------------------
	public String getUniqueId() { return m_uniqueId; }
	public void setUniqueId(String newVal)
	{
		// The id can be set only while it still holds the unassigned value "-1". Any later call is
		// ignored silently, and no change record is pushed in either case.
		if (m_uniqueId.equals("-1"))
			m_uniqueId = newVal;
	}

	//-------------------------------------------------------------------------------------------
	public void setLocalPremiseID(String value)
	{
		// equals is called on the stored value, so that value must not be null; the field starts
		// as an empty string.
		if (m_localPremiseID.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_localPremiseID"));
		m_localPremiseID = value;
		m_isDirty = true;
	}
	public String getLocalPremiseID() { return m_localPremiseID; }

	//-------------------------------------------------------------------------------------------
	public void setFederalPremiseID(String value)
	{
		if (m_federalPremiseID.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_federalPremiseID"));
		m_federalPremiseID = value;
		m_isDirty = true;
	}
	public String getFederalPremiseID() { return m_federalPremiseID; }

	//-------------------------------------------------------------------------------------------
	public void incrementCount() { RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").incrementEntityRefCount(m_uniqueId); }
	public void decrementCount() { RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").decrementEntityRefCount(m_uniqueId); }
	public int getCount() { return (int)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityRefCount(m_uniqueId); }

	//-------------------------------------------------------------------------------------------
	public String getDisplayName()
	{
		// The business name wins when present: business "Hill Ranch" with name "Owner One" shows
		// "Hill Ranch". An empty business name falls back to the personal name, which may itself
		// be empty.
		if (m_businessName != null && !m_businessName.equals(""))
			return m_businessName;
		else
			return m_name;
	}

	//-------------------------------------------------------------------------------------------
	public void validateEntityInternal() throws EntityValidationException
	{
	}

	//-------------------------------------------------------------------------------------------
	public String getName() { return m_name; }
	/**
	 * Pushes an m_name record and marks the owner dirty without touching any field, so the current
	 * m_name is sent on the next synchronization whether or not it changed.
	 */
	public void pushDisplayNameChangeRecord()
	{
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		m_isDirty = true;
	}
	public void setName(String newName)
	{
		// The early return compares the untrimmed argument with the stored, trimmed name. So "
		// Ann" against a stored "Ann" still pushes a record, even though the stored value ends up
		// the same.
		if (m_name.equals(newName))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		m_isDirty = true;
		m_name = newName.trim();
	}

	//-------------------------------------------------------------------------------------------
	public String getBusinessName() { return m_businessName; }
	public void setBusinessName(String newVal)
	{
		if (m_businessName.equals(newVal) == true)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_businessName"));
		m_isDirty = true;
		m_businessName = newVal.trim();
	}

	//-------------------------------------------------------------------------------------------
	public String getAddress1() { return m_address1; }
	public void setAddress1(String value)
	{
		if (m_address1.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_address1"));
		m_isDirty = true;
		m_address1 = value;
	}

	//-------------------------------------------------------------------------------------------
	public String getEmail() { return m_email; }
	public void setEmail(String value)
	{
		if (m_email.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_email"));
		m_isDirty = true;
		m_email = value;
	}

	//-------------------------------------------------------------------------------------------
	public String getWebsite() { return m_website; }
	public void setWebsite(String value)
	{
		if (m_website.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_website"));
		m_website = value;
		m_isDirty = true;
	}

	//-------------------------------------------------------------------------------------------
	public String getPhone() { return m_phone; }
	public void setPhone(String value)
	{
		if (m_phone.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_phone"));
		m_isDirty = true;
		m_phone = value;
	}

	//-------------------------------------------------------------------------------------------
	public String getFax() { return m_fax; }
	public void setFax(String value)
	{
		if (m_fax.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_fax"));
		m_isDirty = true;
		m_fax = value;
	}

	//-------------------------------------------------------------------------------------------
	public String getAddress2() { return m_address2; }
	public void setAddress2(String value)
	{
		if (m_address2.equals(value))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_address2"));
		m_isDirty = true;
		m_address2 = value;
	}

	//-------------------------------------------------------------------------------------------
	public int getPlasticTagLocation() { return m_plasticTagLocation; }
	public void setPlasticTagLocation(int value)
	{
		if (m_plasticTagLocation == value)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_plasticTagLocation"));
		m_isDirty = true;
		m_plasticTagLocation = value;
	}

	//-------------------------------------------------------------------------------------------
	public int getMetalTagLocation() { return m_metalTagLocation; }
	public void setMetalTagLocation(int value)
	{
		if (m_metalTagLocation == value)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_metalTagLocation"));
		m_isDirty = true;
		m_metalTagLocation = value;
	}

	//-------------------------------------------------------------------------------------------
	public int getTattooLocation() { return m_tattooLocation; }
	public void setTattooLocation(int value)
	{
		if (m_tattooLocation == value)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_tattooLocation"));
		m_isDirty = true;
		m_tattooLocation = value;
	}

	//-------------------------------------------------------------------------------------------
	public int getUpcLocation() { return m_upcLocation; }
	public void setUpcLocation(int value)
	{
		if (m_upcLocation == value)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_upcLocation"));
		m_isDirty = true;
		m_upcLocation = value;
	}

	//-------------------------------------------------------------------------------------------
	public boolean isManaged()
	{
		//x	the owner with id "0" always counts as managed
		if (m_uniqueId.equals("0"))
			return true;
		else
			return m_isManaged;
	}
	/**
	 * Changes only the stored flag. For the owner with id "0", isManaged still returns true
	 * whatever is stored; writeObject writes the stored flag while writeXML writes isManaged().
	 */
	public void setManaged(boolean value)
	{
		if (m_isManaged == value)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_isManaged"));
		m_isDirty = true;
		m_isManaged = value;
	}

	//-------------------------------------------------------------------------------------------
	public EntityTypeManager getEntityTypeManager() { return m_entityTypeManager; }
	/**
	 * The cast means any EntityTypeManager that is not an OwnerTypeManager fails with a
	 * ClassCastException.
	 */
	public void setEntityTypeManager(EntityTypeManager value) { m_entityTypeManager = (OwnerTypeManager)value; }

	//-------------------------------------------------------------------------------------------
	public boolean isDirty()
	{
		// Starts true for a new owner, and readObject and writeObject are the only places that
		// clear it.
		return m_isDirty;
	}

	//-------------------------------------------------------------------------------------------
	public long getTimeStamp()
	{
		return m_timeStamp;
	}

	//-------------------------------------------------------------------------------------------
	public JournalEntry[] getNotes() { return m_notes; }
	/**
	 * Delete records (list change type 2) are pushed whatever the length of the new array. Every
	 * old note whose id is missing from the new array gets one. No other list records are pushed
	 * here, so added or edited notes are picked up later by writeObject through their "-1" id or
	 * dirty flag.
	 */
	public void setNotes(JournalEntry[] value)
	{
		// The guard only skips the scan when there were no old notes. Each old note is matched by
		// unique id against every new note, so 3 old and 4 new notes take up to 12 comparisons.
		if (m_notes.length > 0)
		{
			for (int idx = 0; idx < m_notes.length; ++idx)
			{
				boolean found = false;
				for (int idx1 = 0; idx1 < value.length; ++idx1)
				{
					if (m_notes[idx].getUniqueId().equals(value[idx1].getUniqueId()))
					{
						found = true;
						break;
					}
				}
				// The record's last argument is the old note's date text. It sits in the same
				// constructor slot that processChangesXML fills from m_objectDesc for its master
				// records and conflict messages.
				if (!found)
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), 2, m_notes[idx].getDate().toString()));
			}
		}
		// The flag and array are set even when the same array is passed back. The array is stored
		// by reference, so later writes through the caller's array change this owner's notes.
		m_isDirty = true;
		m_notes = value;
	}	

	//-------------------------------------------------------------------------------------------
	public void readObject(DataStream file) throws IOException
	{
		// Fields are read in exactly the order writeObject writes them. Moving, adding or removing
		// a read here without the same change in writeObject shifts every later field.
		m_uniqueId = file.readUTF();

		m_color = file.readInt();
		m_brand = new Brand();
		m_brand.readObject(file);

		m_name = file.readUTF();
		// The name and business name are trimmed on load; the other strings are kept as read.
		m_name = m_name.trim();

		m_businessName = file.readUTF();
		m_businessName = m_businessName.trim();

		m_address1 = file.readUTF();
		m_address2 = file.readUTF();
		m_phone = file.readUTF();
		m_fax = file.readUTF();
		m_email = file.readUTF();

		int size = file.readInt();
		// The note count comes from the stream, and a negative value makes the array allocation
		// throw.
		m_notes = new JournalEntry[size];

		for (int idx = 0; idx < size; ++idx)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readObject(file);

			//x	conflict resolution section
			if (DataModel.READING_MODEL)
			{
				// While the whole model is being read, the static WORKING_HASH table under
				// "SCAT_NOTES" collects every note id seen so far. It is created on the first note
				// and shared by every Owner read during that pass.
				if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null)
					DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable());
				if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null)
					((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(), "true");
				else
				{
					//x	we found a duplicate ID - assign an appropriate new one
					m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
					m_isDirty = true;
					// Besides the owner's dirty flag, the static DataModel.INPLACE_UPDATES flag is
					// raised. The dirty flag set just above is cleared again at the end of
					// readObject, so only the static flag outlasts this call.
					DataModel.INPLACE_UPDATES = true;

					try
					{
						// The exception is thrown and caught at once only to give LogService.error
						// a Throwable to record with the duplicate-id entry.
						throw new Exception();
					}
					catch (Throwable exc)
					{
						LogService.error(this, exc, "DUPLICATE ID FOUND!");
 					}
				}
			}
		}

		m_plasticTagLocation = file.readInt();
		m_metalTagLocation = file.readInt();
		m_tattooLocation = file.readInt();
		m_upcLocation = file.readInt();

		m_isManaged = file.readBoolean();

		m_localPremiseID = file.readUTF();
		m_federalPremiseID = file.readUTF();
		m_website = file.readUTF();

		// The change history is stored after all data fields and is replaced as a whole, not
		// merged with what the object held before.
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);

		m_isDirty = false;
	}

	//-------------------------------------------------------------------------------------------
	public void writeObject(DataStream file) throws IOException
	{
		file.writeUTF(m_uniqueId);
		file.writeInt(m_color);
		// m_brand must not be null here. It starts with a Brand, and readObject, cloneEntity and
		// convertFromPrevious each assign one.
		m_brand.writeObject(file);

		// Strings are written as held; readObject trims only the two names on the way back.
		file.writeUTF(m_name);
		file.writeUTF(m_businessName);
		file.writeUTF(m_address1);
		file.writeUTF(m_address2);
		file.writeUTF(m_phone);
		file.writeUTF(m_fax);
		file.writeUTF(m_email);

		file.writeInt(m_notes.length);

		for (int idx = 0; idx < m_notes.length; ++idx)
		{
			// For each note, an id of "-1" marks a note not yet saved and yields an insert record
			// (type 0), while any other dirty note yields an update record (type 1) before it is
			// written. The "-1" test is made before the write, but the insert record is built
			// after it. So the record carries whatever id the note holds once its own writeObject
			// has run.
			boolean insertChangeHist = false;
			if (m_notes[idx].getUniqueId().equals("-1"))
				insertChangeHist = true;
			else if (m_notes[idx].isDirty())
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), 1, m_notes[idx].getDate().toString()));

			m_notes[idx].writeObject(file);

			if (insertChangeHist)
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), 0, m_notes[idx].getDate().toString()));
		}

		file.writeInt(m_plasticTagLocation);
		file.writeInt(m_metalTagLocation);
		file.writeInt(m_tattooLocation);
		file.writeInt(m_upcLocation);

		file.writeBoolean(m_isManaged);

		file.writeUTF(m_localPremiseID);
		file.writeUTF(m_federalPremiseID);
		file.writeUTF(m_website);

		// The history is written last, after the loop above has pushed this write's note records,
		// so those records are saved in the same stream.
		m_changeHistory.writeObject(file);

		// Writing counts as saving: the dirty flag is cleared even though the change history just
		// grew.
		m_isDirty = false;
	}

	//-------------------------------------------------------------------------------------------
	public void writeXML(RMXMLFile file) throws IOException
	{
		// Writes every field as a full snapshot, unlike writeChangesXML, which sends only recorded
		// changes; the change history is not included.
		file.writeStartToken("Owner");
		file.writeAttrStart();

		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_color", m_color);
		file.writeAttribute("m_brand", m_brand);
		file.writeAttribute("m_name", m_name);
		file.writeAttribute("m_businessName", m_businessName);
		file.writeAttribute("m_address1", m_address1);
		file.writeAttribute("m_address2", m_address2);
		file.writeAttribute("m_phone", m_phone);
		file.writeAttribute("m_fax", m_fax);
		file.writeAttribute("m_email", m_email);
		file.writeAttribute("m_plasticTagLocation", m_plasticTagLocation);
		file.writeAttribute("m_metalTagLocation", m_metalTagLocation);
		file.writeAttribute("m_tattooLocation", m_tattooLocation);
		file.writeAttribute("m_upcLocation", m_upcLocation);
		// Uses isManaged() rather than the field, so the owner with id "0" is always written as
		// managed, while writeObject stores the raw flag.
		file.writeAttribute("m_isManaged", isManaged());
		file.writeAttribute("m_localPremiseID", m_localPremiseID);
		file.writeAttribute("m_federalPremiseID", m_federalPremiseID);
		file.writeAttribute("m_website", m_website);

		file.writeAttrEnd();

		// The notes follow the attribute block as a list element, and readXML reads them back with
		// readThroughListCount after the attributes.
		file.writeList("m_notes", m_notes);

		file.writeEndToken("Owner");
	}

	//-------------------------------------------------------------------------------------------
	public void readXML(RMXMLFile file) throws IOException
	{
		// All attributes arrive in one string and are picked out by name, so their order does not
		// matter here, unlike in the binary reader. m_brand is filled in place into the existing
		// Brand object.
		String attributes = file.readAttributes();

		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_color = RMXMLFile.getIntAttribute(attributes, "m_color");
		RMXMLFile.getAttribute(attributes, "m_brand", m_brand);
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_businessName = RMXMLFile.getStringAttribute(attributes, "m_businessName");
		m_address1 = RMXMLFile.getStringAttribute(attributes, "m_address1");
		m_address2 = RMXMLFile.getStringAttribute(attributes, "m_address2");
		m_phone = RMXMLFile.getStringAttribute(attributes, "m_phone");
		m_fax = RMXMLFile.getStringAttribute(attributes, "m_fax");
		m_email = RMXMLFile.getStringAttribute(attributes, "m_email");
		m_plasticTagLocation = RMXMLFile
		.getIntAttribute(attributes, "m_plasticTagLocation");
		m_metalTagLocation = RMXMLFile
		.getIntAttribute(attributes, "m_metalTagLocation");
		m_tattooLocation = RMXMLFile
		.getIntAttribute(attributes, "m_tattooLocation");
		m_upcLocation = RMXMLFile.getIntAttribute(attributes, "m_upcLocation");
		m_isManaged = RMXMLFile.getBooleanAttribute(attributes, "m_isManaged");
		m_localPremiseID = RMXMLFile.getStringAttribute(attributes, "m_localPremiseID");
		m_federalPremiseID = RMXMLFile.getStringAttribute(attributes, "m_federalPremiseID");
		m_website = RMXMLFile.getStringAttribute(attributes, "m_website");

		int size = file.readThroughListCount();
		m_notes = new JournalEntry[size];
		for (int idx = 0; idx < size; ++idx)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(file);
		}

		// Consumes input through the closing Owner token, so the next reader starts after this
		// element.
		file.readThrough("Owner");
	}

	//-------------------------------------------------------------------------------------------
	public void readXML(String attributes)
	{
	}

	//-------------------------------------------------------------------------------------------
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		try
		{
			// records holds what getChanges returns for this stamp and target device. Its size is
			// announced as m_changeCount before the records, and processChangesXML loops that many
			// times reading EntityChangeRecord elements.
			Vector<EntityChangeRecord> records = m_changeHistory.getChanges(synchStamp, targetDevice);

			file.writeStartToken("Owner");
			file.writeAttrStart();
			file.writeAttribute("m_changeCount", records.size());
			file.writeAttrEnd();

			for (int idx = 0; idx < records.size(); ++idx)
			{
				EntityChangeRecord record = records.elementAt(idx);

				// Only records stamped at or after synchStamp are written as elements. For
				// example, with synchStamp 40 a record stamped 39 is skipped and one stamped 40 is
				// sent.
				if (record.getSynchIndexStamp() >= synchStamp)
				{
					file.writeStartToken("EntityChangeRecord");
					record.writeAttributesXML(file);

					file.writeStartToken("Value");

					// Record type 0 is a single field, and the value sent is the field's current
					// value, not its value when the change was made. So three edits of m_phone all
					// carry the latest number. An attribute id not in this chain leaves an empty
					// Value element.
					if (record.getRecordType() == 0)
					{
						if (record.getAttributeId().equals("m_color"))
							file.writeAttribute("m_color", m_color);
						else if (record.getAttributeId().equals("m_brand"))
							file.writeAttribute("m_brand", m_brand);
						else if (record.getAttributeId().equals("m_name"))
							file.writeAttribute("m_name", m_name);
						else if (record.getAttributeId().equals("m_businessName"))
							file.writeAttribute("m_businessName", m_businessName);
						else if (record.getAttributeId().equals("m_address1"))
							file.writeAttribute("m_address1", m_address1);
						else if (record.getAttributeId().equals("m_address2"))
							file.writeAttribute("m_address2", m_address2);
						else if (record.getAttributeId().equals("m_phone"))
							file.writeAttribute("m_phone", m_phone);
						else if (record.getAttributeId().equals("m_fax"))
							file.writeAttribute("m_fax", m_fax);
						else if (record.getAttributeId().equals("m_email"))
							file.writeAttribute("m_email", m_email);
						else if (record.getAttributeId().equals("m_plasticTagLocation"))
							file.writeAttribute("m_plasticTagLocation", m_plasticTagLocation);
						else if (record.getAttributeId().equals("m_metalTagLocation"))
							file.writeAttribute("m_metalTagLocation", m_metalTagLocation);
						else if (record.getAttributeId().equals("m_tattooLocation"))
							file.writeAttribute("m_tattooLocation", m_tattooLocation);
						else if (record.getAttributeId().equals("m_upcLocation"))
							file.writeAttribute("m_upcLocation", m_upcLocation);
						else if (record.getAttributeId().equals("m_isManaged"))
							file.writeAttribute("m_isManaged", isManaged());
						else if (record.getAttributeId().equals("m_localPremiseID"))
							file.writeAttribute("m_localPremiseID", m_localPremiseID);
						else if (record.getAttributeId().equals("m_federalPremiseID"))
							file.writeAttribute("m_federalPremiseID", m_federalPremiseID);
						else if (record.getAttributeId().equals("m_website"))
							file.writeAttribute("m_website", m_website);
					}
					else
					{
						// Any other record type is treated as a list change, and only m_notes is
						// handled. Deletes (type 2) send no body. For inserts and updates the note
						// is looked up by id, so a note removed since the record was made also
						// leaves Value empty.
						if (record.getAttributeId().equals("m_notes"))
						{
							if (((ListElementChangeRecord)record).getListChangeType() != 2)
							{
								JournalEntry note = getNoteById(((ListElementChangeRecord)record).getUniqueId());
								if (note != null)
									note.writeXML(file);
							}
						}
					}

					file.writeEndToken("Value");

					file.writeEndToken("EntityChangeRecord");
				}
			}

			file.writeEndToken("Owner");

			return true;
		}
		catch (Throwable exc)
		{
			// Any failure, including an IOException from the file, is logged, shown to the user
			// and reported as false. The output may already hold a partly written Owner element.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}

	//-------------------------------------------------------------------------------------------
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		try
		{
			// The owner is marked dirty before anything is read, so even a failed or empty batch
			// leaves it flagged for saving.
			m_isDirty = true;

			String attributes = file.readAttributes();

			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");

			for (int abc = 0; abc < changeCount; ++abc)
			{
				// Each pass must consume exactly one EntityChangeRecord element: its header
				// attributes, then the Value body through readThrough("Value"), then
				// readThrough("EntityChangeRecord") at the bottom of the loop.
				file.readToNext("EntityChangeRecord");
				attributes = file.readAttributes();
				int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
				long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				String attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");

				if (changeRecordType == 0)
				{
					//x	check for conflict
					ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId);
					String newAttributes = file.readThrough("Value");

					// On the master, the incoming change is recorded again under the incoming
					// device's id. This happens after the merge decision is taken, so the new
					// record is not part of what getElementMergeDecision looked at.
					if (RanchManagerDataModel.getInstance().getIsMaster())
					{
						ElementChangeRecord temp = new ElementChangeRecord(m_uniqueId, attributeId);
						temp.setDeviceId(incomingDevice);
						m_changeHistory.pushChange(temp);
					}

					//x	now process the xml
					if (attributeId.equals("m_color"))
					{
						// Incoming values always replace the local ones, whatever the merge
						// decision. Decision code 1 only adds an overwrite message when the value
						// differs: local color 3 with incoming 5 sends a "Color" message, while
						// local 5 with incoming 5 sends none.
						int newColor = RMXMLFile.getIntAttribute(newAttributes, "m_color");
						if (mergeDecision.decisionCode == 1)
						{
							if (m_color != newColor)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Color", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_color = newColor;
					}
					else if (attributeId.equals("m_brand"))
					{
						// For the brand, the message is sent whenever the decision code is 1, with
						// no comparison. The new brand is parsed into the existing Brand object.
						if (mergeDecision.decisionCode == 1)
							RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Brand", incomingDevice, mergeDecision.impactedDeviceId);
						RMXMLFile.getAttribute(newAttributes, "m_brand", m_brand);
					}
					else if (attributeId.equals("m_name"))
					{
						// Incoming strings are trimmed before the comparison and before storing,
						// so an incoming " Ann " matching a stored "Ann" raises no message.
						String newName = RMXMLFile.getStringAttribute(newAttributes, "m_name").trim();
						if (mergeDecision.decisionCode == 1)
						{
							if (m_name.equals(newName) == false)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Name", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_name = newName;
					}
					else if (attributeId.equals("m_businessName"))
					{
						String newName = RMXMLFile.getStringAttribute(newAttributes, "m_businessName").trim();
						if (mergeDecision.decisionCode == 1)
						{
							if (m_businessName.equals(newName) == false)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Business Name", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_businessName = newName;
					}
					else if (attributeId.equals("m_address1"))
					{
						String newAddress = RMXMLFile.getStringAttribute(newAttributes, "m_address1").trim();
						if (mergeDecision.decisionCode == 1)
						{
							if (m_address1.equals(newAddress) == false)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Address Line 1", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_address1 = newAddress;
					}
					else if (attributeId.equals("m_address2"))
					{
						String newAddress = RMXMLFile.getStringAttribute(newAttributes, "m_address2").trim();
						if (mergeDecision.decisionCode == 1)
						{
							if (m_address2.equals(newAddress) == false)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Address Line 2", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_address2 = newAddress;
					}
					else if (attributeId.equals("m_phone"))
					{
						String newPhone = RMXMLFile.getStringAttribute(newAttributes, "m_phone").trim();
						if (mergeDecision.decisionCode == 1)
						{
							if (m_phone.equals(newPhone) == false)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Phone", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_phone = newPhone;
					}
					else if (attributeId.equals("m_fax"))
					{
						String newFax = RMXMLFile.getStringAttribute(newAttributes, "m_fax").trim();
						if (mergeDecision.decisionCode == 1)
						{
							if (m_fax.equals(newFax) == false)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Fax", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_fax = newFax;
					}
					else if (attributeId.equals("m_email"))
					{
						String newEmail = RMXMLFile.getStringAttribute(newAttributes, "m_email").trim();
						if (mergeDecision.decisionCode == 1)
						{
							if (m_email.equals(newEmail) == false)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Email", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_email = newEmail;
					}

					else if (attributeId.equals("m_plasticTagLocation"))
					{
						int newLocation = RMXMLFile.getIntAttribute(newAttributes, "m_plasticTagLocation");
						if (mergeDecision.decisionCode == 1)
						{
							if (m_plasticTagLocation != newLocation)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Plastic Tag Location", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_plasticTagLocation = newLocation;
					}
					else if (attributeId.equals("m_metalTagLocation"))
					{
						int newLocation = RMXMLFile.getIntAttribute(newAttributes, "m_metalTagLocation");
						if (mergeDecision.decisionCode == 1)
						{
							if (m_metalTagLocation != newLocation)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Metal Tag Location", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_metalTagLocation = newLocation;
					}
					else if (attributeId.equals("m_tattooLocation"))
					{
						int newLocation = RMXMLFile.getIntAttribute(newAttributes, "m_tattooLocation");
						if (mergeDecision.decisionCode == 1)
						{
							if (m_tattooLocation != newLocation)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Tattoo Location", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_tattooLocation = newLocation;
					}
					else if (attributeId.equals("m_upcLocation"))
					{
						int newLocation = RMXMLFile.getIntAttribute(newAttributes, "m_upcLocation");
						if (mergeDecision.decisionCode == 1)
						{
							if (m_upcLocation != newLocation)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Tracking # Location", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_upcLocation = newLocation;
					}
					else if (attributeId.equals("m_isManaged"))
					{
						boolean newManaged = RMXMLFile.getBooleanAttribute(newAttributes, "m_isManaged");
						if (mergeDecision.decisionCode == 1)
						{
							// Compares the raw stored flag, not isManaged(), so for owner "0" a
							// message can appear even though that owner reads as managed either
							// way.
							if (m_isManaged != newManaged)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Managed", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_isManaged = newManaged;
					}
					else if (attributeId.equals("m_localPremiseID"))
					{
						String newValue = RMXMLFile.getStringAttribute(newAttributes, "m_localPremiseID").trim();
						if (mergeDecision.decisionCode == 1)
						{
							if (m_localPremiseID.equals(newValue) == false)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Local Premise ID", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_localPremiseID = newValue;
					}
					else if (attributeId.equals("m_federalPremiseID"))
					{
						String newValue = RMXMLFile.getStringAttribute(newAttributes, "m_federalPremiseID").trim();
						if (mergeDecision.decisionCode == 1)
						{
							if (m_federalPremiseID.equals(newValue) == false)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Federal Premise ID", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_federalPremiseID = newValue;
					}
					else if (attributeId.equals("m_website"))
					{
						String newValue = RMXMLFile.getStringAttribute(newAttributes, "m_website").trim();
						if (mergeDecision.decisionCode == 1)
						{
							if (m_website.equals(newValue) == false)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Website", incomingDevice, mergeDecision.impactedDeviceId);
						}
						m_website = newValue;
					}

					// With decision code 1, the local change record that lost is restamped with
					// the incoming device id. An unknown attribute id still reaches this point: no
					// value is applied, but the record is still restamped.
					if (mergeDecision.decisionCode == 1)
						mergeDecision.localChangeRecord.setDeviceId(incomingDevice);
				}
				else
				{
					// List-change headers also carry the list change type, the note's id and a
					// description, which is used only in conflict messages and master records.
					int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");

					String subElementId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");

					String newValues = file.readThrough("Value");

					if (attributeId.equals("m_notes"))
					{
						// The existing note, if any, is looked up before the merge decision.
						// Decision codes other than 0 and 1 skip the change entirely and leave the
						// local notes untouched.
						JournalEntry item = getNoteById(subElementId);
						ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision(
								synchIndexStamp, m_uniqueId, attributeId, subElementId, listChangeType);

						if ((mergeDecision.decisionCode == 0) || (mergeDecision.decisionCode == 1))
						{
							if (listChangeType == 2)
							{
								// Deletion copies into an array one shorter, shifting entries
								// after the match down by one. With notes A,B,C, deleting B gives
								// A,C, with C taken from idx+1. Deleting C copies A,B, and the
								// check below finds C as the last entry. An empty array gives
								// length 0 and no loop, and the length guard avoids reading index
								// -1.
								JournalEntry[] tempArray = new JournalEntry[Math.max(m_notes.length - 1, 0)];
								int idx;
								boolean found = false;
								for (idx = 0; idx < m_notes.length - 1; ++idx)
								{
									if (m_notes[idx].getUniqueId().equals(subElementId))
									{
										found = true;
										tempArray[idx] = m_notes[idx + 1];
									}
									else if (found)
										tempArray[idx] = m_notes[idx + 1];
									else
										tempArray[idx] = m_notes[idx];
								}
								if (m_notes.length > 0)
								{
									if (m_notes[m_notes.length - 1].getUniqueId().equals(subElementId))
										found = true;
								}
								// If the id is not found, for example because the note was already
								// deleted locally, the array stays as it was and neither a message
								// nor a master record is produced.
								if (found == true)
								{
									m_notes = tempArray;
									if (mergeDecision.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, mergeDecision.impactedDeviceId);
										mergeDecision.localChangeRecord.setDeviceId(incomingDevice);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord temp = new ListElementChangeRecord(m_uniqueId, "m_notes", subElementId, 2, objectDesc);
										temp.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(temp);
									}
								}
							}
							else
							{
								//x	now process the xml
								if (item == null)
								{
									// A note id not present locally is an insert: the note is
									// parsed from the Value attributes and appended at the end. An
									// id that is present is updated in place by readXML on the
									// existing note, with no change to the array.
									item = new JournalEntry();
									item.readXML(newValues);
									JournalEntry[] tempArray = new JournalEntry[m_notes.length + 1];
									for (int idx = 0; idx < m_notes.length; ++idx)
										tempArray[idx] = m_notes[idx];
									tempArray[m_notes.length] = item;
									m_notes = tempArray;
									if (mergeDecision.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, mergeDecision.impactedDeviceId);
										mergeDecision.localChangeRecord.setDeviceId(incomingDevice);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster())
									{
										// The master's insert record uses the id read from the
										// incoming note itself, not subElementId.
										ListElementChangeRecord temp = new ListElementChangeRecord(m_uniqueId, "m_notes", item.getUniqueId(), 0, objectDesc);
										temp.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(temp);
									}
								}
								else
								{
									item.readXML(newValues);

									if (mergeDecision.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, mergeDecision.impactedDeviceId);
										mergeDecision.localChangeRecord.setDeviceId(incomingDevice);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord temp = new ListElementChangeRecord(m_uniqueId, "m_notes", item.getUniqueId(), 1, objectDesc);
										temp.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(temp);
									}
								}
							}
						}
					}
				}
				// Skips to the end of this record, including any Value content this branch did not
				// use, so the next pass starts at the following record.
				file.readThrough("EntityChangeRecord");
			}

			// Consumes the closing Owner token. A failure anywhere leaves the changes already
			// applied in place and returns false after showing an error.
			file.readThrough("Owner");

			return true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}

	//-------------------------------------------------------------------------------------------
	public void clearChangeHistory()
	{
		// Sets the dirty flag so that the now empty history is saved by the next writeObject.
		m_changeHistory.clearChanges();
		m_isDirty = true;
	}

	//-------------------------------------------------------------------------------------------
	public int getChangeCount(long synchStamp, String deviceId)
	{
		return m_changeHistory.getChangeCount(synchStamp, deviceId);
	}

	//-------------------------------------------------------------------------------------------
	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId)
	{
		// Always returns false and changes nothing, whatever category or ids are given.
		return false;
	}

	//-------------------------------------------------------------------------------------------
	public void decrementReferencedEntities()
	{
	}

	//-------------------------------------------------------------------------------------------
	public void incrementReferencedEntities()
	{
	}

	//-------------------------------------------------------------------------------------------
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
	{
		// Adds one NoteCalendarEvent for each note whose date's getYear() and getMonth() equal the
		// arguments exactly. The year and month must therefore be given in the same terms those
		// methods return.
		for (int idx = 0; idx < m_notes.length; ++idx)
		{
			if ((m_notes[idx].getDate().getYear() == year) && (m_notes[idx].getDate().getMonth() == month))
				holder.add(new NoteCalendarEvent(this, m_notes[idx]));
		}
	}

	//-------------------------------------------------------------------------------------------
	public JournalEntry getNoteById(String uniqueId)
	{
		// Linear search by id: the first match wins, and null means no note has that id.
		for (int idx = 0; idx < m_notes.length; ++idx)
		{
			if (m_notes[idx].getUniqueId().equals(uniqueId))
				return m_notes[idx];
		}
		return null;
	}

	//-------------------------------------------------------------------------------------------
	public void updateFromPDA(OwnerPDA pdaOwner)
	{
		// Copies only the name, business name and managed flag. They are assigned directly,
		// without trimming and without change records, so writeChangesXML has no record of these
		// edits to send.
		m_name = pdaOwner.m_name;
		m_businessName = pdaOwner.m_businessName;
		m_isManaged = pdaOwner.m_isManaged;
		m_isDirty = true;
	}

	//-------------------------------------------------------------------------------------------
	public Entity cloneEntity()
	{
		// Built through the id constructor, then every field is overwritten, the time stamp
		// included. Brand, notes and change history are copied through their own clone methods,
		// while the type manager and category are shared references.
		Owner temp = new Owner(m_uniqueId);

		temp.m_color = m_color;
		temp.m_brand = m_brand.cloneBrand();
		temp.m_name = this.m_name;
		temp.m_businessName = this.m_businessName;
		temp.m_address1 = this.m_address1;
		temp.m_address2 = this.m_address2;
		temp.m_phone = this.m_phone;
		temp.m_fax = this.m_fax;
		temp.m_email = this.m_email;
		temp.m_notes = new JournalEntry[m_notes.length];
		for (int idx = 0; idx < m_notes.length; ++idx)
			temp.m_notes[idx] = (JournalEntry)(m_notes[idx].cloneEntry());
		temp.m_isDirty = m_isDirty;
		temp.m_timeStamp = m_timeStamp;
		temp.m_entityTypeManager = m_entityTypeManager;
		temp.m_ownerCategory = m_ownerCategory;
		temp.m_plasticTagLocation = m_plasticTagLocation;
		temp.m_metalTagLocation = m_metalTagLocation;
		temp.m_tattooLocation = m_tattooLocation;
		temp.m_upcLocation = m_upcLocation;
		temp.m_isManaged = m_isManaged;
		temp.m_localPremiseID = m_localPremiseID;
		temp.m_federalPremiseID = m_federalPremiseID;
		temp.m_website = m_website;
		temp.m_changeHistory = m_changeHistory.cloneChangeHistory();

		return temp;

	}

	//-------------------------------------------------------------------------------------------
	public void convertFromPrevious(ParentEntity previousVersion)
	{
		Owner_v6 previous = (Owner_v6)previousVersion;

		// String concatenation turns the previous version's id into a string, whatever its type.
		m_uniqueId = "" + previous.getUniqueId();

		m_color = previous.getColor();
		m_brand = previous.getBrand().cloneBrand();
		m_name = previous.getName();
		m_businessName = previous.getBusinessName();
		m_address1 = previous.getAddress1();
		m_address2 = previous.getAddress2();
		m_phone = previous.getPhone();
		m_fax = previous.getFax();
		m_email = previous.getEmail();
		// The notes array is taken by reference, not cloned, so the old and new objects share it.
		m_notes = previous.m_notes;
		m_isManaged = previous.isManaged();
		m_plasticTagLocation = previous.getPlasticTagLocation();
		m_metalTagLocation = previous.getMetalTagLocation();
		m_tattooLocation = previous.getTattooLocation();
		m_upcLocation = previous.getUpcLocation();
		m_federalPremiseID = previous.getFederalPremiseID();
		m_localPremiseID = previous.getLocalPremiseID();
		m_website = previous.getWebsite();
		// Conversion starts a fresh change history and marks the owner dirty, so the converted
		// data gets saved but no earlier change records carry over.
		m_changeHistory = new ChangeHistory();
		m_isDirty = true;
		m_entityTypeManager = new OwnerTypeManager();

	}

	/**
	 * "-1" means no id has been assigned yet. setUniqueId only replaces this value, and
	 * writeObject uses the same marker for unsaved notes.
	 */
	private String m_uniqueId = "-1";

	private int m_referenceCount = 0;

	/**
	 * The color and the four location fields default to -1.
	 */
	private int m_color = -1;
	private Brand m_brand = new Brand();
	private String m_name = "";
	private String m_businessName = "";
	private String m_address1 = "";
	private String m_address2 = "";
	private String m_phone = "";
	private String m_fax = "";
	private String m_email = "";
	private int m_plasticTagLocation = -1;
	private int m_metalTagLocation = -1;
	private int m_tattooLocation = -1;
	private int m_upcLocation = -1;
	private boolean m_isManaged = false;
	private String m_localPremiseID = "";
	private String m_federalPremiseID = "";
	private String m_website = "";
	private JournalEntry[] m_notes = new JournalEntry[0];

	/**
	 * Package-private, unlike the other fields. The setters, setNotes, writeObject and
	 * processChangesXML all push onto it, and readObject replaces it.
	 */
	ChangeHistory m_changeHistory = new ChangeHistory();

	/**
	 * Starts true, so a newly constructed owner counts as unsaved.
	 */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;

	/**
	 * Null until setEntityTypeManager or convertFromPrevious assigns one; cloneEntity copies the
	 * reference.
	 */
	private OwnerTypeManager m_entityTypeManager = null;

	private DataCategory m_ownerCategory = null;

}
