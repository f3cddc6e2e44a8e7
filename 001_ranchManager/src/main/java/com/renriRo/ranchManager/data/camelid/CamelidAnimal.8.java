package com.renriRo.ranchManager.data.camelid;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Camelid record that serializes itself both to a binary DataStream and to XML, and logs
 * list-element changes in its own ChangeHistory.
 */
public class CamelidAnimal implements AnimalType {

	private String m_uniqueId = "-1";
	private boolean m_markAnimal = false;
	private String m_displayName = "";
	private String m_brisketTag = "";
	private String m_tattoo = "";
	private String m_plasticEarTag = "";
	private String m_metalEarTag = "";
	private String m_name = "";
	String m_breed = "-1";
	private Date m_birthDate = new Date();
	private String m_birthWeight = "";
	private int m_status = 2;
	private JournalEntry[] m_notes = new JournalEntry[0];
	private int m_gender = 1;
	private String m_birthEase = "";
	private int m_horns = 0;
	private GestationData[] m_gestationData = new GestationData[0];
	String m_damId = "-1";
	String m_sireId = "-1";
	private boolean m_pureBread = false;
	private PurebredData m_pureBreadData = null;
	private boolean m_markForSale = false;
	private String m_description = "";
	private boolean m_raised = true;
	private Date m_weaningDate = new Date();
	private Date m_yearlingDate = new Date();
	private String m_weaningWeight = "";
	private String m_yearlingWeight = "";
	private String m_color = "";
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	private boolean m_isTwin = false;
	private String m_markings = "";
	private boolean m_isTriplet = false;
	private boolean m_isQuadruplet = false;
	private String m_scrapieGenotype = "";
	private boolean m_isStocker = false;
	String m_surrogateDamId = "-1";
	String m_breederId = "-1";
	FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	String[] m_imageFiles = new String[0];
	int m_imageIndex = 0;
	Hashtable m_worksheetData = new Hashtable<>();
	String m_group = "";
	ChangeHistory m_changeHistory = new ChangeHistory();
	/**
	 * Starts true so a new animal counts as unsaved. Only writeObject clears it.
	 */
	private boolean m_isDirty = true;

	/**
	 * Serializes the animal; list elements that are new ("-1" id) are recorded as inserted (0),
	 * dirty ones as modified (1) in the change history.
	 */
	@Override
	public void writeObject(DataStream s) throws IOException {
		// The purebred data's runtime class name is written first so a reader can create the right
		// subclass before reading it. m_pureBreadData starts as null, so it must be set before
		// writing, or this line throws a NullPointerException.
		s.writeUTF(m_pureBreadData.getClass().getName());
		
		s.writeUTF(m_uniqueId);
		s.writeBoolean(m_markAnimal);
		s.writeUTF(m_displayName);
		s.writeUTF(m_brisketTag);
		s.writeUTF(m_tattoo);
		s.writeUTF(m_plasticEarTag);
		s.writeUTF(m_metalEarTag);
		s.writeUTF(m_name);
		s.writeUTF(m_breed);
		m_birthDate.writeObject(s);
		s.writeUTF(m_birthWeight);
		s.writeInt(m_status);
		// Each list is written as its length and then its elements. The element count and the read
		// order must match exactly, or every later field is misaligned.
		s.writeInt(m_notes.length);
		for (int x=0; x < m_notes.length; x++) {
			// Elements whose id is still "-1" are new. Their insert record (type 0) is pushed only
			// after the element is written, so it carries the id the element holds once written.
			boolean insertChangeHist = false;
			if (m_notes[x].getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (m_notes[x].isDirty()) {
				// A dirty element that already has an id gets a modify record (type 1). It is
				// pushed before writing, while the dirty state still holds.
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_notes", 
																	  m_notes[x].getUniqueId(), 
																	  1, 
																	  m_notes[x].getDate().toString()));
			}
			m_notes[x].writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_notes", 
																	  m_notes[x].getUniqueId(), 
																	  0, 
																	  m_notes[x].getDate().toString()));
			}
		}
		s.writeInt(m_gender);
		s.writeUTF(m_birthEase);
		s.writeInt(m_horns);
		s.writeInt(m_gestationData.length);
		for (int x=0; x < m_gestationData.length; x++) {
			boolean insertChangeHist = false;
			if (m_gestationData[x].getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (m_gestationData[x].isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_gestationData", 
																	  m_gestationData[x].getUniqueId(), 
																	  1,
																	  m_gestationData[x].getBreedDate().toString()));
			}
			m_gestationData[x].writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_gestationData", 
																	  m_gestationData[x].getUniqueId(), 
																	  0,
																	  m_gestationData[x].getBreedDate().toString()));
			}
		}
		s.writeUTF(m_damId);
		s.writeUTF(m_sireId);
		s.writeInt(m_imageFiles.length);
		for (int x=0; x < m_imageFiles.length; x++) {
			// Only the image name derived by the helper is stored, not the full path. The helper
			// may also update image folders as a side effect.
			String imageFile = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[x]);
			s.writeUTF(imageFile);
		}
		s.writeInt(m_imageIndex);
		s.writeBoolean(m_pureBread);
		// The purebred data version is written just before its body, so the reader can tell which
		// layout follows.
		s.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(s);
		s.writeUTF(m_description);
		s.writeBoolean(m_raised);
		m_weaningDate.writeObject(s);
		m_yearlingDate.writeObject(s);
		s.writeUTF(m_weaningWeight);
		s.writeUTF(m_yearlingWeight);
		s.writeBoolean(m_markForSale);
		s.writeUTF(m_color);
		s.writeInt(m_animalEventData.length);
		for (int x=0; x < m_animalEventData.length; x++) {
			boolean insertChangeHist = false;
			if (m_animalEventData[x].getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (m_animalEventData[x].isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_animalEventData", 
																	  m_animalEventData[x].getUniqueId(), 
																	  1,
																	  "" + m_animalEventData[x].getEventType() + 
																	  " on " + m_animalEventData[x].getEventDate().toString()));
			}
			// Each event's class name comes before its data so the reader can instantiate the
			// matching event subclass.
			s.writeUTF(m_animalEventData[x].getEventClassName());
			m_animalEventData[x].writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_animalEventData", 
																	  m_animalEventData[x].getUniqueId(), 
																	  0,
																	  "" + m_animalEventData[x].getEventType() + 
																	  " on " + m_animalEventData[x].getEventDate().toString()));
			}
		}
		s.writeInt(m_animalIDRecordData.length);
		for (int x=0; x < m_animalIDRecordData.length; x++) {
			boolean insertChangeHist = false;
			if (m_animalIDRecordData[x].getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (m_animalIDRecordData[x].isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_animalIDRecordData", 
																	  m_animalIDRecordData[x].getUniqueId(), 
																	  1,
																	  "" + m_animalIDRecordData[x].getID() + " inserted on " + m_animalIDRecordData[x].getStartDate()));
			}
			// ID record change labels use "inserted on" even for modify records (type 1).
			m_animalIDRecordData[x].writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_animalIDRecordData", 
																	  m_animalIDRecordData[x].getUniqueId(), 
																	  0,
																	  "" + m_animalIDRecordData[x].getID() + " inserted on " + m_animalIDRecordData[x].getStartDate()));
			}
		}
		s.writeBoolean(m_isTwin);
		s.writeUTF(m_markings);
		s.writeBoolean(m_isTriplet);
		s.writeBoolean(m_isQuadruplet);
		s.writeUTF(m_scrapieGenotype);
		s.writeBoolean(m_isStocker);
		s.writeUTF(m_surrogateDamId);
		s.writeUTF(m_breederId);
		s.writeInt(m_feedEvents.length);
		for (int x=0; x < m_feedEvents.length; x++) {
			boolean insertChangeHist = false;
			if (m_feedEvents[x].getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (m_feedEvents[x].isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_feedEvents", 
																	  m_feedEvents[x].getUniqueId(), 
																	  1,
																	  "" + m_feedEvents[x].getFeedType() + " on " + m_feedEvents[x].getEventDate().toString()));
			}
			m_feedEvents[x].writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_feedEvents", 
																	  m_feedEvents[x].getUniqueId(), 
																	  0,
																	  "" + m_feedEvents[x].getFeedType() + " on " + m_feedEvents[x].getEventDate().toString()));
			}
		}
		// Worksheet events are written in Hashtable enumeration order. That order is arbitrary, so
		// a reader must not rely on position.
		s.writeInt(m_worksheetData.size());
		// Only the values are written, not the Hashtable keys. A reader must rebuild the keys from
		// the events themselves.
		Enumeration worksheetEvents = m_worksheetData.elements();
		while (worksheetEvents.hasMoreElements()) {
			WorksheetEvent we = (WorksheetEvent) worksheetEvents.nextElement();
			boolean insertChangeHist = false;
			if (we.getUniqueId().equals("-1")) {
				insertChangeHist = true;
			}
			else if (we.isDirty()) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_worksheetData", 
																	   we.getUniqueId(), 
																	   1,
																	   we.getDate().toString()));
			}
			we.writeObject(s);
			if (insertChangeHist) {
				m_changeHistory.pushChange(new ListElementChangeRecord(this.m_uniqueId, "m_worksheetData", 
																	   we.getUniqueId(), 
																	   0,
																	   we.getDate().toString()));
			}
		}
		s.writeUTF(m_group);
		// The change history is written last, so it includes every record pushed during this call.
		// Each save adds new records to it.
		m_changeHistory.writeObject(s);
		// Reached only when no write above threw. On an IOException the animal stays dirty, but
		// any records already pushed remain in the history.
		m_isDirty = false;
	}
	
	/**
	 * Write the content of the animal as XML.
	 * @param s The XML file to write to.
	 * @throws IOException Throw an IOException in case there is a failure when writing the data.
	 */
	@Override
	public void writeXML(RMXMLFile s) throws IOException {
		// XML form: scalar fields become attributes, and purebred data and the lists follow as
		// child content.
		s.writeStartToken("CamelidAnimal");
		s.writeAttrStart();
		s.writeAttribute("m_uniqueId", m_uniqueId);
		s.writeAttribute("m_markAnimal", m_markAnimal);
		s.writeAttribute("m_displayName", m_displayName);
		s.writeAttribute("m_brisketTag", m_brisketTag);
		s.writeAttribute("m_tattoo", m_tattoo);
		s.writeAttribute("m_plasticEarTag", m_plasticEarTag);
		s.writeAttribute("m_metalEarTag", m_metalEarTag);
		s.writeAttribute("m_name", m_name);
		s.writeAttribute("m_breed", m_breed);
		s.writeAttribute("m_birthDate", m_birthDate);
		s.writeAttribute("m_birthWeight", m_birthWeight);
		s.writeAttribute("m_status", m_status);
		s.writeAttribute("m_gender", m_gender);
		s.writeAttribute("m_birthEase", m_birthEase);
		s.writeAttribute("m_horns", m_horns);
		s.writeAttribute("m_damId", m_damId);
		s.writeAttribute("m_sireId", m_sireId);
		s.writeAttribute("m_pureBread", m_pureBread);
		s.writeAttribute("m_description", m_description);
		s.writeAttribute("m_raised", m_raised);
		s.writeAttribute("m_weaningDate", m_weaningDate);
		s.writeAttribute("m_yearlingDate", m_yearlingDate);
		s.writeAttribute("m_weaningWeight", m_weaningWeight);
		s.writeAttribute("m_yearlingWeight", m_yearlingWeight);
		s.writeAttribute("m_markForSale", m_markForSale);
		s.writeAttribute("m_color", m_color);
		s.writeAttribute("m_isTwin", m_isTwin);
		s.writeAttribute("m_isStocker", m_isStocker);
		s.writeAttribute("m_surrogateDamId", m_surrogateDamId);
		s.writeAttribute("m_breederId", m_breederId);
		s.writeAttribute("m_markings", m_markings);
		s.writeAttribute("m_isTriplet", m_isTriplet);
		s.writeAttribute("m_isQuadruplet", m_isQuadruplet);
		s.writeAttribute("m_scrapieGenotype", m_scrapieGenotype);
		s.writeAttribute("m_group", m_group);
		// Reads the registration number from m_pureBreadData, so this also fails if it is null.
		s.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
		s.writeAttribute("m_imageIndex", m_imageIndex);
		StringBuffer bf = new StringBuffer();
		// Image names are packed into one attribute value as a count followed by ImageFile
		// elements, not as a separate list.
		bf.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
		for (int x=0; x < m_imageFiles.length; x++) {
			String imageFile = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[x]);
			bf.append("<ImageFile>" + imageFile + "</ImageFile>\n");
		}
		// The names go into the markup unescaped, so any markup characters in a name end up in
		// this value as they are.
		s.writeAttribute("m_imageFiles", bf.toString());
		s.writeAttrEnd();
		// Written after the attribute section is closed because this is nested content, not an
		// attribute.
		s.writeAttribute("m_pureBreadData", m_pureBreadData);
		s.writeList("m_notes", this.m_notes);
		s.writeList("m_gestationData", this.m_gestationData);
		s.writeList("m_animalEventData", this.m_animalEventData);
		s.writeList("m_animalIDRecordData", this.m_animalIDRecordData);
		s.writeList("m_feedEvents", this.m_feedEvents);
		// Passes the whole Hashtable rather than an array, unlike the other lists.
		s.writeList("m_worksheetData", this.m_worksheetData);
		s.writeEndToken("CamelidAnimal");
	}	
	

}
