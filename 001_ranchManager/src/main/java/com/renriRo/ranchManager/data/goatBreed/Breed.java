/*
 * Holds one goat breed's settings and its dated notes, and keeps them in step across devices. The
 * settings are a name, a member id, weaning, yearling and gestation periods in days, and a plugin
 * class name. The name, member id, period and plugin setters push an ElementChangeRecord into the
 * shared ChangeHistory when the value really changes; setNotes and writeObject add list records
 * for the notes. writeChangesXML turns those records into EntityChangeRecord elements carrying
 * current values, and processChangesXML reads the same layout back, applying field and note
 * changes according to each merge decision. Binary and XML persistence use fixed field orders, and
 * the breed-specific editor, report and data objects come from a plugin class loaded on first use.
 */
package com.renriRo.ranchManager.data.goatBreed;

import com.renriRo.ranchManager.data.conduit.goatBreed.BreedPDA;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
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
import com.renriRo.ranchManager.ui.goat.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.goat.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.goat.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/*
 * This class represents a breed abstraction within ranchManager.
 * It delegates the creation of breed-specific objects (EditorPage, ReportSegment,
 * PurebredData) to the configured PurebredManager.
 */
public class Breed implements ParentEntity, PurebredManager {

	/////////////////////////////////////////////////////////////////////////////
	//
	// PUBLIC CONSTANTS
	//
	/////////////////////////////////////////////////////////////////////////////

	public static final int DEFAULT_GESTATION_PERIOD = 150;

	/////////////////////////////////////////////////////////////////////////////
	//
	// PUBLIC INSTANCE METHODS
	//
	/////////////////////////////////////////////////////////////////////////////

	public void writeLocationsXML(RMXMLFile p_output) throws IOException {}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.Entity#getUniqueDisplayName()
	 */
	@Override
	public String getUniqueDisplayName() {
		// This will return the breed name
		return getDisplayName();
	}
	
	/**
	 * Breeds keep no per-year attributes, so every attribute code and year gives null.
	 */
	@Override
	public Object getAttributeValue(int p_attributeCode,int p_year) {return null;};

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.Entity#getEntityTypeManager()
	 */
	@Override
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.Entity#setEntityTypeManager(com.renriRo.ranchManager.data.model.EntityTypeManager)
	 */
	@Override
	public void setEntityTypeManager(EntityTypeManager p_entityTypeManager) {
		// The cast stores the manager as a BreedEntityTypeManager; passing any other
		// EntityTypeManager type throws ClassCastException here.
		m_entityTypeManager = (BreedEntityTypeManager)p_entityTypeManager;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.Entity#validateEntityInternal()
	 */
	@Override
	public void validateEntityInternal() throws EntityValidationException {
		// Breeds do not currently validate their internal structure.
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.Entity#isDirty()
	 */
	@Override
	public boolean isDirty() {
		return m_isDirty;
	}

	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.Entity#getTimeStamp()
	 */
	@Override
	public long getTimeStamp() {
		return m_timeStamp;
	}

	@Override
	public void setUniqueId(String p_uniqueId) {
		
		// Changing the id pushes no change record, unlike the value setters, but still marks the
		// breed dirty so it is saved. The reference-count methods below look counts up by this id.
		m_uniqueId = p_uniqueId;
		m_isDirty = true;
	}


	@Override
	public String getUniqueId() {
		return m_uniqueId;
	}


	/**
	 * Increments the reference count by 1
	 */
	@Override
	public void incrementCount() {
		// Reference counts live in the GoatBreedCategory data category keyed by this breed's
		// unique id, not in m_referenceCount, so the id must be settled before counting starts.
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory")
				.incrementEntityRefCount(m_uniqueId);
	}


	/**
	 * Decrements the reference count by 1
	 */
	@Override
	public void decrementCount() {
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory")
				.decrementEntityRefCount(m_uniqueId);
	}


	/**
	 * This method will return the current reference count
	 */
	@Override
	public int getCount() {
		// The category's count is cast to int here; m_referenceCount is not consulted.
		return (int)RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory")
				.getEntityRefCount(m_uniqueId);
	}


	/**
	 * This method will return the internal m_name of the object.
	 */
	public String getName() {
		return m_name;
	}


	/**
	 * This method sets the members m_name
	 */
	public void setName(String p_name) {
		// The comparison uses the untrimmed argument while the stored name is trimmed. So
		// setName(" Alpine ") on a breed named "Alpine" still pushes a record and stores the same
		// trimmed name.
		if (m_name.equals(p_name))
			return;
		// The record is pushed before the field changes and names only the attribute;
		// writeChangesXML later sends whatever m_name holds at that time.
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		m_isDirty = true;
		m_name = p_name.trim();
	}


	/**
	 * This will be used to push the initial change record in the change history.
	 */
	@Override
	public void pushDisplayNameChangeRecord() {
		// start of the change history
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_name"));
		// Unlike setName, this pushes the record without any value change, so the name of a
		// freshly created breed takes part in the next change exchange.
		m_isDirty = true;
	}

	
	/**
	 * This method will return the MemberID for this goat breed.
	 * @return	String 
	 */
	public String getMemberId() {
		return m_memberId;
	}
	
	
	/**
	 * This method will set the memberID for the goat breed.
	 * @param	String p_memberId
	 */
	public void setMemberId(String p_memberId) {
		// No record is pushed when the id is unchanged, so repeated calls with the same value do
		// not grow the change history.
		if (m_memberId.equals(p_memberId))
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_memberId"));
		m_isDirty = true;
		m_memberId = p_memberId;
	}


	/**
	 * the number of days after birth to wean this breed
	 * @return the weaning period in days
	 */
	public int getWeaningPeriod() {
		return m_weaningPeriod;
	}


	/**
	 * setting the weaning period for this breed.
	 * @param weaningPeriod
	 */
	public void setWeaningPeriod(int weaningPeriod) {
		if (m_weaningPeriod == weaningPeriod)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_weaningPeriod"));
		m_weaningPeriod = weaningPeriod;
		m_isDirty = true;
	}


	/**
	 * the number of days after birth to yearling this breed
	 * @return the yearling period in days
	 */
	public int getYearlingPeriod() {
		return m_yearlingPeriod;
	}


	/**
	 * set the yearling period for this breed
	 * @param p_yearlingPeriod
	 */
	public void setYearlingPeriod(int p_yearlingPeriod) {
		// Same compare, record, mark dirty and assign pattern as the other setters.
		if (m_yearlingPeriod == p_yearlingPeriod)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_yearlingPeriod"));
		m_isDirty = true;
		m_yearlingPeriod = p_yearlingPeriod;
	}


	/**
	 * This is the num of days advance a goat will kid after being settled.
	 * @return the gestation period in days
	 */
	public int getGestationPeriod() {
		return m_gestationPeriod;
	}


	/**
	 * This will set the gestation period for this breed.
	 * @param p_gestationPeriod
	 */
	public void setGestationPeriod(int p_gestationPeriod) {
		// The gestation period defaults to DEFAULT_GESTATION_PERIOD, 150 days.
		if (m_gestationPeriod == p_gestationPeriod)
			return;
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_gestationPeriod"));
		m_isDirty = true;
		m_gestationPeriod = p_gestationPeriod;
	}


	/**
	 * This method will return a collection of Notes that are associated with
	 * this breed abstraction.
	 * @return	JournalEntry[], 
	 */
	public JournalEntry[] getNotes() {
		// The live array is returned, so callers editing entries in place change this breed's
		// notes without passing through setNotes.
		return m_notes;
	}
	

	/**
	 * This method will set the m_notes 
	 * @param p_notes
	 */
	public void setNotes(JournalEntry[] p_notes) {
		// Pushes a delete change record for each removed note.
		if (m_notes.length > 0) {
			// A delete record (type 2) is pushed for each old note missing from the new array,
			// also when a note is swapped for another. Matching is by note unique id, and the inner
			// loop ends early by setting j to the array length.
			for (int i=0; i < m_notes.length; i++) {
				boolean found = false;
				for (int j=0; j < p_notes.length; j++) {
					if (m_notes[i].getUniqueId().equals(p_notes[j].getUniqueId())) {
						found = true;
						j = p_notes.length;
					}
				}
				// Only deletions are recorded here. New notes with id "-1" get their insert
				// records later in writeObject, and dirty existing notes get update records there.
				if (!found) {
					m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", 
							m_notes[i].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, 
							m_notes[i].getDate().toString()));
				}
			}
		}
		
		// The breed is marked dirty and the array replaced even when nothing was removed, so
		// passing the same array still forces a save.
		m_isDirty = true;
		m_notes = p_notes;
	}

	
	@Override
	public String getDisplayName() {
		// The display name is the raw name, and getUniqueDisplayName returns the same value, so
		// two breeds with one name show identically.
		return m_name;
	}


	/**
	 * Only the name is taken from the BreedPDA data, and it is set directly, so no change record
	 * is pushed and the value is not trimmed.
	 */
	public void updateFromPDA(BreedPDA p_breedRHData) {
		m_name = p_breedRHData.m_name;
		m_isDirty = true;
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.DataModelObject#readObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	@Override
	public void readObject(DataStream p_dataStream) throws IOException {
		// Fields are read in exactly the order writeObject writes them; changing either method
		// alone misaligns every later field in the stream.
		m_uniqueId = p_dataStream.readUTF();
		m_purebredManagerClass = p_dataStream.readUTF();
		// Each "ranchHand" substring in the stored plugin class name is replaced with
		// "ranchManager" before getPurebredManager loads the class by name.
		m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
		// The stored reference count is read into m_referenceCount, though getCount reports the
		// data category's count instead.
		m_referenceCount = p_dataStream.readInt();
		m_name = p_dataStream.readUTF();
		m_name = m_name.trim();
		m_memberId = p_dataStream.readUTF();
		m_weaningPeriod = p_dataStream.readInt();
		m_yearlingPeriod = p_dataStream.readInt();
		m_gestationPeriod = p_dataStream.readInt();
		
		// A count precedes the notes, and each note reads its own fields from the same stream.
		int count = p_dataStream.readInt();
		m_notes = new JournalEntry[count];
		for (int i=0; i < count; ++i) {
			m_notes[i] = new JournalEntry();				
			m_notes[i].readObject(p_dataStream);
			// While a whole model is being read, note ids are collected in the shared SCAT_NOTES
			// table of the static DataModel.WORKING_HASH. So a note id already seen in any object
			// read earlier in that pass counts as a duplicate.
			if (DataModel.READING_MODEL == true) {
				if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null) {
					DataModel.WORKING_HASH.put("SCAT_NOTES", new Hashtable());					
				}
				if (((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[i].getUniqueId()) == null) {
					((Hashtable)DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[i].getUniqueId(), "true");					
				}
				else {   // duplicate id: assign a newly generated note id
					// The duplicate gets a fresh id from the SCAT_NOTES sub-category, and
					// INPLACE_UPDATES is raised for the data model. Of two notes sharing an id,
					// the one read second is renamed.
					m_notes[i].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
					m_isDirty = true;
					DataModel.INPLACE_UPDATES = true;
					try {
						// The exception is thrown and caught at once only to hand LogService.error
						// a Throwable carrying the current stack.
						throw new Exception();
					}
					catch (Throwable thr) {
						LogService.error(this, thr, "DUPLICATE ID FOUND!");
					}
				}
			}
		}
		// A new ChangeHistory is created before reading, so no records from the object's earlier
		// state remain after the load.
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(p_dataStream);
		// A freshly loaded breed matches its stream, so it starts clean.
		m_isDirty = false;
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.DataModelObject#writeObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	@Override
	public void writeObject(DataStream p_dataStream) throws IOException {
		// The write order must mirror readObject; m_referenceCount is written from the field, not
		// from getCount.
		p_dataStream.writeUTF(m_uniqueId);
		p_dataStream.writeUTF(m_purebredManagerClass);
		p_dataStream.writeInt(m_referenceCount);
		p_dataStream.writeUTF(m_name);
		p_dataStream.writeUTF(m_memberId);
		p_dataStream.writeInt(m_weaningPeriod);
		p_dataStream.writeInt(m_yearlingPeriod);
		p_dataStream.writeInt(m_gestationPeriod);
						
		p_dataStream.writeInt(m_notes.length);
		for (int i=0; i < m_notes.length; ++i) {
			// add the new journal entry to the ListElementChangeRecord
			boolean insertChangeHist = false;
			// A note whose id is "-1" counts as new here and gets an insert record instead of an
			// update record.
			if (m_notes[i].getUniqueId().equals("-1")) {		
				insertChangeHist = true;
			} else if (m_notes[i].isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", 
						m_notes[i].getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, 
						m_notes[i].getDate().toString()));
			}
			m_notes[i].writeObject(p_dataStream);
			// The insert record is built after the note's writeObject call, so it uses whatever id
			// the note holds once written.
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", 
						m_notes[i].getUniqueId(),ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, 
						m_notes[i].getDate().toString()));
			}
		}
		// The change history is written last, after this loop has added its insert and update
		// records, so those records are saved too.
		m_changeHistory.writeObject(p_dataStream);
		m_isDirty = false;
	}


	@Override
	public void writeXML(RMXMLFile p_output) throws IOException {
		// The XML form is a GoatBreed element with attributes for the scalar fields and a nested
		// m_notes list. The reference count is not included, so readXML leaves m_referenceCount
		// unchanged.
		p_output.writeStartToken("GoatBreed");

			p_output.writeAttrStart();
			p_output.writeAttribute("m_uniqueId", m_uniqueId);
			p_output.writeAttribute("m_purebredManagerClass", m_purebredManagerClass);
			p_output.writeAttribute("m_name", m_name);
			p_output.writeAttribute("m_memberId", m_memberId);
			p_output.writeAttribute("m_weaningPeriod", m_weaningPeriod);
			p_output.writeAttribute("m_yearlingPeriod", m_yearlingPeriod);
			p_output.writeAttribute("m_gestationPeriod", m_gestationPeriod);				
			p_output.writeAttrEnd();
			p_output.writeList("m_notes", m_notes);	
		p_output.writeEndToken("GoatBreed");			
	}


	@Override
	public void readXML(RMXMLFile p_input) throws IOException {
		String nodeValue = p_input.readAttributes();		

			// Attributes are picked by name from the attribute string, so their order does not
			// matter here, unlike in readObject. The plugin class name is taken as stored, with no
			// "ranchHand" replacement.
			m_uniqueId = RMXMLFile.getIDAttribute(nodeValue, "m_uniqueId");
			m_purebredManagerClass = RMXMLFile.getStringAttribute(nodeValue, "m_purebredManagerClass");
			m_name = RMXMLFile.getStringAttribute(nodeValue, "m_name");
			m_memberId = RMXMLFile.getStringAttribute(nodeValue, "m_memberId");	
			m_weaningPeriod = RMXMLFile.getIntAttribute(nodeValue, "m_weaningPeriod");
			m_yearlingPeriod = RMXMLFile.getIntAttribute(nodeValue, "m_yearlingPeriod");
			m_gestationPeriod = RMXMLFile.getIntAttribute(nodeValue, "m_gestationPeriod");
				
			// The list count is read first, then each note consumes its own element from p_input.
			int noteCnt = p_input.readThroughListCount();	
			m_notes = new JournalEntry[noteCnt];
			for (int i=0; i < noteCnt; ++i) {
				m_notes[i] = new JournalEntry();
				m_notes[i].readXML(p_input);
			}
		// Reading through the closing GoatBreed token leaves p_input past this breed for the
		// caller.
		p_input.readThrough("GoatBreed");			
	}


	@Override
	public void readXML(String p_XMLString) {
		// This interface method is not needed for this object
	}


	/**
	 * Applies the incoming change records to this breed and its notes.
	 */
	@Override
	public boolean processChangesXML(RMXMLFile p_xmlDoc, String p_incomingDeviceId, String p_incomingObjectDesc) throws IOException {
		// Expects p_xmlDoc at a GoatBreed element laid out as writeChangesXML writes it: an
		// m_changeCount attribute, then that many EntityChangeRecord elements, each holding a
		// Value child.
		try {
			// The breed is marked dirty up front, even if no record ends up changing a field.
			m_isDirty = true;
			String nodeValue = p_xmlDoc.readAttributes();				
			int count = RMXMLFile.getIntAttribute(nodeValue, "m_changeCount");
			for (int i=0; i < count; ++i) {
				p_xmlDoc.readToNext("EntityChangeRecord");
				nodeValue = p_xmlDoc.readAttributes();								
				int recordType = RMXMLFile.getIntAttribute(nodeValue, "m_recordType");
				long synchStamp = RMXMLFile.getLongAttribute(nodeValue, "m_synchIndexStamp");
				String attribId = RMXMLFile.getStringAttribute(nodeValue, "m_attributeId");
				
				// Record type 0 is a single-field change; any other type is handled as a list
				// change, which only has an effect for m_notes.
				if (recordType == 0) {
					// The merge decision is taken from local history before any new record is
					// pushed, so the master's record below cannot affect it.
					ChangeHistoryMergeDecision mrgDecision = m_changeHistory.getElementMergeDecision(synchStamp, m_uniqueId, attribId);
					String changeNodeValue = p_xmlDoc.readThrough("Value");
					// On the master, an ElementChangeRecord tagged with the sender's device id is
					// pushed so the change is passed on in later exchanges.
					if (RanchManagerDataModel.getInstance().getIsMaster()) {
						ElementChangeRecord svrCR = new ElementChangeRecord(m_uniqueId, attribId);
						svrCR.setDeviceId(p_incomingDeviceId);
						m_changeHistory.pushChange(svrCR);
					}
					// Field values are applied whatever the decision code; the decision only
					// controls whether a differing incoming value raises an overwrite message.
					// String values are trimmed, and int values are taken as they are.
					if (attribId.equals("m_name")) {
						String newVal = RMXMLFile.getStringAttribute(changeNodeValue, "m_name").trim();
						if (mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_name.equals(newVal)) {
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + p_incomingObjectDesc,
										"Name", p_incomingDeviceId, mrgDecision.impactedDeviceId);
							}
						}
						m_name = newVal;
					} else if (attribId.equals("m_memberId")) {
						String newVal = RMXMLFile.getStringAttribute(changeNodeValue, "m_memberId").trim();
						if (mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_memberId.equals(newVal)) {
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + p_incomingObjectDesc,
										"Member ID", p_incomingDeviceId, mrgDecision.impactedDeviceId);
							}
						}
						m_memberId = newVal;
					} else if (attribId.equals("m_purebredManagerClass")) {
						String newVal = RMXMLFile.getStringAttribute(changeNodeValue, "m_purebredManagerClass").trim();
						if (mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (!m_purebredManagerClass.equals(newVal)) {
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + p_incomingObjectDesc,
										"Purebred Module", p_incomingDeviceId, mrgDecision.impactedDeviceId);
							}
						}
						m_purebredManagerClass = newVal;
					} else if (attribId.equals("m_weaningPeriod")) {
						int newVal = RMXMLFile.getIntAttribute(changeNodeValue, "m_weaningPeriod");
						if (mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (m_weaningPeriod != newVal) {
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + p_incomingObjectDesc,
										"Weaning Period", p_incomingDeviceId, mrgDecision.impactedDeviceId);
							}
						}
						m_weaningPeriod = newVal;
					} else if (attribId.equals("m_yearlingPeriod")) {
						int newVal = RMXMLFile.getIntAttribute(changeNodeValue, "m_yearlingPeriod");
						if (mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (m_yearlingPeriod != newVal) {
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + p_incomingObjectDesc,
										"Yearling Period", p_incomingDeviceId, mrgDecision.impactedDeviceId);
							}
						}
						m_yearlingPeriod = newVal;
					} else if (attribId.equals("m_gestationPeriod")) {
						int newVal = RMXMLFile.getIntAttribute(changeNodeValue, "m_gestationPeriod");
						if (mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							if (m_gestationPeriod != newVal) {
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + p_incomingObjectDesc,
										"Gestation Period", p_incomingDeviceId, mrgDecision.impactedDeviceId);
							}
						}
						m_gestationPeriod = newVal;
					}		
					// For a warned overwrite, the local change record is re-tagged with the
					// incoming device id.
					if (mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
						mrgDecision.localChangeRecord.setDeviceId(p_incomingDeviceId);
					}
				} else {
					// do this as a list element not an element update
					int listOpType = RMXMLFile.getIntAttribute(nodeValue, "m_listChangeType");
					String listElementId = RMXMLFile.getIDAttribute(nodeValue, "m_uniqueId");
					String changeDesc = RMXMLFile.getStringAttribute(nodeValue, "m_objectDesc");
					String changeNodeValue = p_xmlDoc.readThrough("Value");
					
					if (attribId.equals("m_notes")) {
						JournalEntry je = getNoteById(listElementId);
						// Unlike field changes, note changes are applied only when the decision is
						// ACCEPT or WARN_AND_ACCEPT; with other decisions the record is skipped,
						// but its Value is still consumed.
						ChangeHistoryMergeDecision mrgDecision = m_changeHistory.getListElementMergeDecision(synchStamp, m_uniqueId, attribId, listElementId, listOpType);
						if (mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT || mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
							// Type 2 is a delete: the array is rebuilt one shorter, with later
							// notes shifted down. With notes A, B, C and id B, the loop copies A,
							// then C into slot 1, giving A, C.
							if (listOpType == 2) {
								JournalEntry[] newMS = new JournalEntry[Math.max(m_notes.length-1, 0)];
								boolean found = false;
								for (int j=0; j < m_notes.length-1; ++j) {
									if (m_notes[j].getUniqueId().equals(listElementId)) {
										found = true;
										newMS[j] = m_notes[j+1];
									}		
									else if (found)
										newMS[j] = m_notes[j+1];
									else
										newMS[j] = m_notes[j];
								}
								// The loop stops before the last slot, so a match on the only note
								// or on the last note is detected here; deleting C from A, B, C
								// leaves A, B as copied by the loop.
								if (m_notes.length == 1) {
									if (m_notes[0].getUniqueId().equals(listElementId)) {
										found = true;
									}
								}
								if (m_notes.length > 1) {
									if (m_notes[m_notes.length-1].getUniqueId().equals(listElementId)) {
										found = true;
									}
								}
								// If no note matched, the array is left alone and no message or
								// master record is produced.
								if (found) {
									m_notes = newMS;
									if (mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + changeDesc + " within " +	getUniqueDisplayName() + " in the" + p_incomingObjectDesc + " Module", 
												p_incomingDeviceId, mrgDecision.impactedDeviceId);
										mrgDecision.localChangeRecord.setDeviceId(p_incomingDeviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord svrCR = new ListElementChangeRecord(m_uniqueId, "m_notes", 
												listElementId, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, changeDesc);
										svrCR.setDeviceId(p_incomingDeviceId);
										m_changeHistory.pushChange(svrCR);
									}
								}								
							} else {
								// This is an insert or accept update to the Notes collection
								if (je == null) {
									// Unknown note: insert it
									je = new JournalEntry();
									je.readXML(changeNodeValue);
									JournalEntry[] newJE = new JournalEntry[m_notes.length+1];
									for (int j=0; j < m_notes.length; ++j) {
										newJE[j] = m_notes[j];
									}
									newJE[m_notes.length] = je;
									m_notes = newJE;
									if (mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + changeDesc + " within " +	getUniqueDisplayName() + " in the" + p_incomingObjectDesc + " Module", 
												p_incomingDeviceId, mrgDecision.impactedDeviceId);
										mrgDecision.localChangeRecord.setDeviceId(p_incomingDeviceId);
									}
									// The master's insert record uses the id read from the Value,
									// not listElementId.
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord svrCR = new ListElementChangeRecord(m_uniqueId, "m_notes", 
												je.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, changeDesc);
										svrCR.setDeviceId(p_incomingDeviceId);
										m_changeHistory.pushChange(svrCR);
									}
								}	
								else {  // existing note: update it
									je.readXML(changeNodeValue);
									if (mrgDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + changeDesc + " within " +	getUniqueDisplayName() + " in the" + p_incomingObjectDesc + " Module", 
												p_incomingDeviceId, mrgDecision.impactedDeviceId);
										mrgDecision.localChangeRecord.setDeviceId(p_incomingDeviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord svrCR = new ListElementChangeRecord(m_uniqueId, "m_notes", 
												je.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, changeDesc);
										svrCR.setDeviceId(p_incomingDeviceId);
										m_changeHistory.pushChange(svrCR);
									}
								}
							}
						}
					}
				}
				// Each record is read through its closing token, so the next readToNext starts at
				// the following record.
				p_xmlDoc.readThrough("EntityChangeRecord");
			}
			p_xmlDoc.readThrough("GoatBreed");
	
			return true;	
		} catch (Throwable ex) {
			// Any failure, including a malformed attribute, is logged and shown, and false tells
			// the caller the merge did not finish. Fields applied before the failure stay changed.
			RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
			return false;
		}
	}


	/**
	 * Writes the change records since p_synchStamp for the destination device.
	 */
	@Override
	public boolean writeChangesXML(RMXMLFile p_xmlDoc, long p_synchStamp, String p_destinationDeviceId) throws IOException {
		try {
			// getChanges selects records by p_synchStamp and destination device; the count written
			// below is the size of that list.
			Vector changeList = m_changeHistory.getChanges(p_synchStamp, p_destinationDeviceId);
			p_xmlDoc.writeStartToken("GoatBreed");
			p_xmlDoc.writeAttrStart();
				p_xmlDoc.writeAttribute("m_changeCount", changeList.size());
			p_xmlDoc.writeAttrEnd();	
			for (int i=0; i < changeList.size(); ++i) {
				EntityChangeRecord ecr = (EntityChangeRecord)changeList.elementAt(i);
				// Records older than p_synchStamp are skipped. Each written Value holds the
				// field's current value, not its value when the change was made, so several
				// records for one field all send the latest value.
				if (ecr.getSynchIndexStamp() >= p_synchStamp) {
					p_xmlDoc.writeStartToken("EntityChangeRecord");
						ecr.writeAttributesXML(p_xmlDoc);
						p_xmlDoc.writeStartToken("Value");
						if (ecr.getRecordType() == 0) {
							if (ecr.getAttributeId().equals("m_name")) {
							p_xmlDoc.writeAttribute("m_name", m_name);
						} else if (ecr.getAttributeId().equals("m_memberId")) {
							p_xmlDoc.writeAttribute("m_memberId", m_memberId);
						} else if (ecr.getAttributeId().equals("m_purebredManagerClass")) {
							p_xmlDoc.writeAttribute("m_purebredManagerClass",m_purebredManagerClass);
						} else if (ecr.getAttributeId().equals("m_weaningPeriod")) {
							p_xmlDoc.writeAttribute("m_weaningPeriod", m_weaningPeriod);
						} else if (ecr.getAttributeId().equals("m_yearlingPeriod")) {
							p_xmlDoc.writeAttribute("m_yearlingPeriod", m_yearlingPeriod);
						} else if (ecr.getAttributeId().equals("m_gestationPeriod")) {
							p_xmlDoc.writeAttribute("m_gestationPeriod", m_gestationPeriod);
						}
					} else {
						// Delete records, and records for notes no longer present, get an empty
						// Value element; the receiver's delete path does not use the Value
						// contents.
						if (ecr.getAttributeId().equals("m_notes") && 
							((ListElementChangeRecord)ecr).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
							
							JournalEntry je = getNoteById(((ListElementChangeRecord)ecr).getUniqueId());
							if (je != null) {
								je.writeXML(p_xmlDoc);
							}
						} 
					}
						p_xmlDoc.writeEndToken("Value");
					p_xmlDoc.writeEndToken("EntityChangeRecord");
				}
			}
		p_xmlDoc.writeEndToken("GoatBreed");
		
		return true;
		
		} catch (Throwable ex) {
			// As in processChangesXML, a failure is logged and shown, and false reports that the
			// output is incomplete.
			RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
			return false;
		}
	}


	/**
	 * Returns the note with the unique Id specified or null
	 * @param p_id
	 * @return Note
	 */
	public JournalEntry getNoteById(String p_id) {
		// Linear search by id: the first match wins, and null means no note has that id.
		for (int i=0; i < m_notes.length; ++i)
			if (m_notes[i].getUniqueId().equals(p_id))
				return m_notes[i];
		return null;
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.DataModelObject#cloneEntity()
	 */
	@Override
	public Entity cloneEntity() {
		// The clone gets its own copies of each note and of the change history but shares the type
		// manager. The cached plugin is not copied, so the clone loads its own on first use.
		Breed clone = new Breed();
		clone.m_uniqueId = m_uniqueId;
		clone.m_referenceCount = m_referenceCount;
		clone.m_name = m_name;
		clone.m_memberId = m_memberId;
		clone.m_notes = new JournalEntry[m_notes.length];
		for (int i=0; i < m_notes.length; ++i) {
			clone.m_notes[i] = (JournalEntry)m_notes[i].cloneEntry();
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


	/**
	 * Returns the breed level plugin 
	 */
	public String getPurebredManagerClassName() {
		return m_purebredManagerClass;
	}


	/**
	 * Sets the name of the plugin for this breed.
	 */
	public void setPurebredManagerClassName(String p_purebredManagerClass) {
		// A record is pushed only on a real change, yet the breed is always marked dirty and the
		// cached manager dropped, so the next getPurebredManager call loads the named class again.
		if (!m_purebredManagerClass.equals(p_purebredManagerClass))
			m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_purebredManagerClass"));
		m_purebredManagerClass = p_purebredManagerClass;
		m_isDirty = true;
		m_purebredManager = null;
	}


	/**
	 * Lazily instantiates the configured purebred manager class.
	 * @return the purebred manager for this breed
	 */
	public PurebredManager getPurebredManager() {
		try {
			if (m_purebredManager == null) {
				// The class is loaded through Breed's class loader without running its static
				// initialisers; initialisation happens when newInstance runs.
				Class<?> managerClass = Class.forName(m_purebredManagerClass, false, Breed.class.getClassLoader());
				// A loadable class that is not a PurebredManager falls back to
				// DefaultPurebredManager, which is cached, so this check runs once per class name.
				if (!PurebredManager.class.isAssignableFrom(managerClass)) {
					// The configured class is not a PurebredManager.  Load the default
					m_purebredManager = new DefaultPurebredManager();
					return m_purebredManager;
				}
				// The class needs an accessible no-argument constructor; the instance stays cached
				// until the class name changes.
				m_purebredManager = (PurebredManager)managerClass.newInstance();
			}
			return m_purebredManager;
		}
		catch (ClassCastException ex) {
			// The configured class is not a PurebredManager.  Load the default
			m_purebredManager = new DefaultPurebredManager();
			return m_purebredManager;
		}
		catch (Throwable exc) {
			// A missing class or a failed construction surfaces as RanchManagerSystemException
			// code 1008, naming the class.
			throw new RanchManagerSystemException(1008, "Failed to load class: " + m_purebredManagerClass);
		}
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#convertFromPrevious(com.renriRo.ranchManager.data.model.ParentEntity)
	 */
	@Override
	public void convertFromPrevious(ParentEntity p_previousVersion) {
		// p_previousVersion must be a Breed_v4, or the cast throws. The notes array is the same
		// array object as bv4's, not a copy, and the change history starts empty.
		Breed_v4 bv4 = (Breed_v4)p_previousVersion;
		m_uniqueId = bv4.getUniqueId();
		m_referenceCount = bv4.getCount();
		m_name = bv4.getName();
		m_memberId = bv4.getMemberId();
		m_notes = bv4.m_notes;
		m_purebredManagerClass = bv4.m_purebredManagerClass;
		m_yearlingPeriod = bv4.getYearlingPeriod();
		m_weaningPeriod = bv4.getWeaningPeriod();
		m_gestationPeriod = bv4.getGestationPeriod();
		m_changeHistory = new ChangeHistory();
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#removeReferences(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean removeReferences(String p_categoryId, String p_entityId, String p_entityToReplaceWithId) {
		// Breeds hold no references to other entities, so nothing is ever replaced and false is
		// returned.
		return false;
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.goat.purebred.PurebredManager#createEditorPage()
	 */
	@Override
	public PurebredEditorPage createEditorPage() {
		// Each PurebredManager call is forwarded to the plugin from getPurebredManager, which
		// loads it on first use.
		return getPurebredManager().createEditorPage();
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.goat.purebred.PurebredManager#createReportSegments(com.renriRo.ranchManager.data.goat.GoatAnimal)
	 */
	@Override
	public ReportSegment[] createReportSegments(GoatAnimal p_goatAnimal) {
		return getPurebredManager().createReportSegments(p_goatAnimal);
	}


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.goat.purebred.PurebredManager#createPurebredData()
	 */
	@Override
	public PurebredData createPurebredData() {
		return getPurebredManager().createPurebredData();
	}


	@Override
	public void decrementReferencedEntities() {
		// The Breed has no references to other decrement.  No op on this call.		
	}


	@Override
	public void incrementReferencedEntities() {
		// The Breed has no references to increment.  No op on this call.
	}


	@Override
	public void addCalendarEventsForMonth(TransientEventHolder p_holder, int p_year, int p_month) {
		// This will add all of the calendar notes to the transient event holder.
		for (int i=0; i < m_notes.length; i++) {
			// Only notes whose date has both the given year and the given month become
			// NoteCalendarEvents linked to this breed.
			if (m_notes[i].getDate().getYear() == p_year && m_notes[i].getDate().getMonth() == p_month) {
				p_holder.add(new NoteCalendarEvent(this, m_notes[i]));
			}
		}
	}


	/**
	 * This method clears the ChangeHistory for this entity object.
	 */
	@Override
	public void clearChangeHistory() {
		// Clearing marks the breed dirty so that the emptied history is saved.
		m_changeHistory.clearChanges();
		m_isDirty = true;
	}


	/**
	 * Returns the number of changes since p_synchStamp for the destination device.
	 */
	@Override
	public int getChangeCount(long p_synchStamp, String p_destinationDeviceId) {
		// Uses the same stamp and device filter that writeChangesXML passes to getChanges.
		return m_changeHistory.getChangeCount(p_synchStamp, p_destinationDeviceId);
	}

	
	/////////////////////////////////////////////////////////////////////////////
	//
	// PRIVATE INSTANCE VARIABLES
	//
	/////////////////////////////////////////////////////////////////////////////
	
	private String m_uniqueId = "-1";
	/**
	 * Written and read with the breed, but getCount and the other count methods use the data
	 * category instead.
	 */
	private int m_referenceCount = 0;
	private String m_name = "";
	private String m_memberId = "";
	private JournalEntry[] m_notes = new JournalEntry[0];
	/**
	 * Fully qualified plugin class name loaded by getPurebredManager; package-private, like
	 * m_changeHistory.
	 */
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.goat.purebred.DefaultPurebredManager";
	/**
	 * Defaults in days: yearling 120, weaning 60, gestation 150.
	 */
	private int m_yearlingPeriod = 120;
	private int m_weaningPeriod = 60;
	private int m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
	/**
	 * Record of local and merged changes that drives writeChangesXML and the merge decisions in
	 * processChangesXML.
	 */
	ChangeHistory m_changeHistory = new ChangeHistory();
	/* instance variables that are never saved */
	private boolean m_isDirty = true;
	private long m_timeStamp = 0L; 
	private BreedEntityTypeManager m_entityTypeManager = null;
	/**
	 * Cached plugin instance, never saved; getPurebredManager rebuilds it after a load, a clone or
	 * a class name change.
	 */
	private PurebredManager m_purebredManager = null;
}
