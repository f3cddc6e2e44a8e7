package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * A sheep record with binary (writeObject) and XML (writeXML) forms. Ids that are not set hold
 * "-1", text fields default to "", and collections default to empty arrays, so the loops below run
 * zero times rather than meeting null.
 */
public class SheepAnimal implements AnimalType
{
	private String 				m_uniqueId = "-1";
	private boolean				m_markAnimal = false;
	private String 				m_displayName = "";
	private String				m_brisketTag = "";
	private String				m_tattoo = "";
	private String 				m_plasticEarTag = "";
	private String 				m_metalEarTag = "";
	private String				m_name = "";	
	String 						m_breed = "-1";
	private Date 				m_birthDate = new Date();
	private String 				m_birthWeight = "";
	private int 				m_status = 2;	
	private JournalEntry[] 		m_notes = {};
	private int 				m_gender = 1;
	private String				m_birthEase = "";
	private int					m_horns = 0;
	private GestationData[]		m_gestationData = new GestationData[0];
	String						m_damId = "-1";
	String						m_sireId = "-1";
	private boolean				m_pureBread = false;
	private PurebredData		m_pureBreadData = null;
	private boolean				m_markForSale = false;
	private String				m_description = "";
	private boolean				m_raised = true;
	private Date				m_weaningDate = new Date();
	private Date				m_yearlingDate = new Date();
	private String				m_weaningWeight = "";
	private String				m_yearlingWeight = "";
	private String				m_color = "";
	private AnimalEvent[]		m_animalEventData = new AnimalEvent[0];
	private AnimalIDRecord[]	m_animalIDRecordData = new AnimalIDRecord[0];
	private boolean				m_isTwin = false;
	private String				m_markings = "";
	private boolean				m_isTriplet = false;
	private boolean				m_isQuadruplet = false;
	private String				m_scrapieGenotype = "";
	private boolean				m_isStocker = false;
	String						m_surrogateDamId = "-1";
	String						m_breederId = "-1";
	private FeedApplicationEvent[]	m_feedEvents = new FeedApplicationEvent[0];
	private String[] m_imageFiles = new String[0];
	private int		m_imageIndex = 0;
	private String	m_assessedValue = "";
	private String	m_group = "";
	LactationRecord[]	m_lactationRecords = new LactationRecord[0];
	String				m_showTitle = "";
	String 	m_productionTitle = "";
	
	//	Linear Scores
	Date	m_linearAppraisalDate = new Date();
	String	m_linearAppraisalScore = "";
	String	m_generalAppearanceScore = "";
	String	m_bodyCapacityScore = "";
	String	m_mammaryScore = "";
	String	m_dairyCharacterScore = "";
	
	
	ChangeHistory 				m_changeHistory = new ChangeHistory();
	private	boolean				m_isDirty = true;
	
	/**
	 * Writes the data out to a file
	 * @param file
	 * @throws IOException
	 */
	@Override
	public void writeObject(DataStream file) throws IOException
	{
		
		// The class name of m_pureBreadData leads the stream so a reader can build the right
		// PurebredData subclass before reading the rest; m_pureBreadData must be non-null here,
		// since its default of null throws NullPointerException on this line.
		file.writeUTF(this.m_pureBreadData.getClass().getName());
		file.writeUTF(m_uniqueId);
		file.writeBoolean(m_markAnimal);
		file.writeUTF(m_displayName);
		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_plasticEarTag);
		file.writeUTF(m_metalEarTag);
		file.writeUTF(m_name);
		file.writeUTF(m_breed);
		// The binary layout is purely positional: every field is written in a fixed order with no
		// tags, so any reader must consume the same order. Adding, removing or reordering a write
		// breaks files written before the change.
		this.m_birthDate.writeObject(file);
		file.writeUTF(m_birthWeight);
		file.writeInt(m_status);
		// Each array is written as its length followed by its elements, so an empty array writes
		// just 0.
		file.writeInt(m_notes.length);
		for (int idx=0;idx<m_notes.length;idx++)
		{
			boolean insertChangeHist = false;
			// A unique id of "-1" marks an element not yet saved. Its insert record is pushed only
			// after writeObject, so the record carries whatever id that write leaves on the
			// element.
			if (m_notes[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if (m_notes[idx].isDirty())
			{
				// Already-saved elements push an update record (type 1) only when dirty, and do so
				// before the write, which may clear the dirty flag. Insert records use type 0.
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), 1, m_notes[idx].getDate().toString()));
			}
			m_notes[idx].writeObject(file);
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[idx].getUniqueId(), 0, m_notes[idx].getDate().toString()));
			}			
		}
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		file.writeInt(this.m_gestationData.length);
		for (int idx = 0;idx<m_gestationData.length;idx++)
		{
			boolean insertChangeHist = false;
			if (m_gestationData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if (m_gestationData[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[idx].getUniqueId(), 1, m_gestationData[idx].getBreedDate().toString()));
			}
			m_gestationData[idx].writeObject(file);
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[idx].getUniqueId(), 0, m_gestationData[idx].getBreedDate().toString()));
			}		

		}
		file.writeUTF(m_damId);
		file.writeUTF(m_sireId);
		file.writeInt(m_imageFiles.length);
		for (int idx=0;idx<m_imageFiles.length;idx++)
		{
			// Only the image name is stored, not the full path. The same call also builds the XML
			// image list, and it is run on every save.
			file.writeUTF(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[idx]));
		}
		file.writeInt(m_imageIndex);
		file.writeBoolean(m_pureBread);
		// The purebred data version is written ahead of its body so a reader can tell which layout
		// follows.
		file.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(file);
		file.writeUTF(m_description);
		file.writeBoolean(m_raised);
		m_weaningDate.writeObject(file);
		m_yearlingDate.writeObject(file);
		file.writeUTF(m_weaningWeight);
		file.writeUTF(m_yearlingWeight);
		file.writeBoolean(m_markForSale);
		file.writeUTF(m_color);
		file.writeInt(m_animalEventData.length);
		for (int idx = 0; idx < m_animalEventData.length; idx++)
		{
			boolean insertChangeHist = false;
			if (m_animalEventData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;				
			}
			else if (m_animalEventData[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[idx].getUniqueId(), 1, m_animalEventData[idx].getEventType() + " on " + m_animalEventData[idx].getEventDate().toString()));				
			}
			// Each event's class name goes before its body so a reader can create the right
			// AnimalEvent type; a plain count is not enough for this mixed list.
			file.writeUTF(m_animalEventData[idx].getEventClassName());
			m_animalEventData[idx].writeObject(file);
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,  "m_animalEventData", m_animalEventData[idx].getUniqueId(), 0, m_animalEventData[idx].getEventType() +  " on " + m_animalEventData[idx].getEventDate().toString()));			
			}		
		}
		file.writeInt(m_animalIDRecordData.length);
		for (int idx=0;idx<m_animalIDRecordData.length;idx++)
		{
			boolean insertChangeHist = false;
			if (m_animalIDRecordData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;				
			}
			else if (m_animalIDRecordData[idx].isDirty())
			{
				// The text here joins the ID with getStartDate() directly, with no toString(),
				// unlike the other lists.
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[idx].getUniqueId(), 1, m_animalIDRecordData[idx].getID()+ " inserted on " + m_animalIDRecordData[idx].getStartDate()));				
			}
			m_animalIDRecordData[idx].writeObject(file);		
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,  "m_animalIDRecordData", m_animalIDRecordData[idx].getUniqueId(), 0, m_animalIDRecordData[idx].getID() + " inserted on " + m_animalIDRecordData[idx].getStartDate()));			
			}					
		}
		file.writeBoolean(m_isTwin);
		file.writeUTF(m_markings);
		file.writeBoolean(m_isTriplet);
		file.writeBoolean(m_isQuadruplet);
		file.writeUTF(m_scrapieGenotype);
		file.writeBoolean(this.m_isStocker);
		file.writeUTF(m_surrogateDamId);
		file.writeUTF(m_breederId);
		file.writeInt(m_feedEvents.length);
		for (int idx=0;idx<m_feedEvents.length;idx++)
		{
			boolean insertChangeHist = false;
			if (m_feedEvents[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;				
			}
			else if (m_feedEvents[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), 1, m_feedEvents[idx].getFeedType() +  " on " + m_feedEvents[idx].getEventDate().toString()));				
			}
			
			m_feedEvents[idx].writeObject(file);
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[idx].getUniqueId(), 0, m_feedEvents[idx].getFeedType() +  " on " + m_feedEvents[idx].getEventDate().toString()));			
			}		
		}
		file.writeUTF(this.m_assessedValue);
		file.writeUTF(this.m_group);
		file.writeInt(this.m_lactationRecords.length);
		for (int idx=0;idx<m_lactationRecords.length;idx++)
		{
			boolean insertChangeHist = false;
			if (m_lactationRecords[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;				
			}
			else if (m_lactationRecords[idx].isDirty())
			{
				// A lactation record is described only by its lactation number, turned into text
				// by appending "".
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[idx].getUniqueId(), 1, m_lactationRecords[idx].getLactationNumber() + ""));				
			}
			
			m_lactationRecords[idx].writeObject(file);
			if (insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[idx].getUniqueId(), 0, m_lactationRecords[idx].getLactationNumber() + ""));			
			}			
		}
		file.writeUTF(this.m_showTitle);
		file.writeUTF(this.m_productionTitle);
		// The linear appraisal fields are written in a different order from their declaration: the
		// date first, then the four part scores, and the overall score last.
		this.m_linearAppraisalDate.writeObject(file);
		file.writeUTF(this.m_generalAppearanceScore);
		file.writeUTF(this.m_bodyCapacityScore);
		file.writeUTF(this.m_mammaryScore);
		file.writeUTF(this.m_dairyCharacterScore);
		file.writeUTF(this.m_linearAppraisalScore);
		
		// write this last
		m_changeHistory.writeObject(file);
		// Cleared only after every write succeeded; if an IOException escapes, the animal stays
		// dirty and is saved again next time.
		m_isDirty = false;
	}	
	
	
	/***
	 * Create an XML Representation of an animal
	 */
	@Override
	public void writeXML(RMXMLFile file) throws IOException
	{
		file.writeStartToken("SheepAnimal");
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);	
		file.writeAttribute("m_markAnimal", m_markAnimal);
		file.writeAttribute("m_displayName", m_displayName);	
		file.writeAttribute("m_brisketTag", m_brisketTag);
		file.writeAttribute("m_tattoo", m_tattoo);
		file.writeAttribute("m_plasticEarTag", m_plasticEarTag);
		file.writeAttribute("m_metalEarTag", m_metalEarTag);
		file.writeAttribute("m_name", m_name);
		file.writeAttribute("m_breed", m_breed);
        file.writeAttribute("m_birthDate", m_birthDate);
		file.writeAttribute("m_birthWeight", m_birthWeight);
		file.writeAttribute("m_status", m_status);
		file.writeAttribute("m_gender", m_gender);
		file.writeAttribute("m_birthEase", m_birthEase);
		file.writeAttribute("m_horns", m_horns);
		file.writeAttribute("m_damId", m_damId);
		file.writeAttribute("m_sireId", m_sireId);
		file.writeAttribute("m_pureBread", m_pureBread);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_raised", m_raised);
		file.writeAttribute("m_weaningDate", m_weaningDate);
		file.writeAttribute("m_yearlingDate", m_yearlingDate);
		file.writeAttribute("m_weaningWeight", m_weaningWeight);
		file.writeAttribute("m_yearlingWeight", m_yearlingWeight);
		file.writeAttribute("m_markForSale", m_markForSale);
		file.writeAttribute("m_color", m_color);	
		file.writeAttribute("m_isTwin", m_isTwin);	
		file.writeAttribute("m_isStocker", m_isStocker);
		file.writeAttribute("m_surrogateDamId", m_surrogateDamId);		
		file.writeAttribute("m_breederId", m_breederId);		
		file.writeAttribute("m_group", m_group);
		file.writeAttribute("m_showTitle", m_showTitle);
		file.writeAttribute("m_productionTitle", this.m_productionTitle);
		file.writeAttribute("m_linearAppraisalDate", this.m_linearAppraisalDate);
		file.writeAttribute("m_generalAppearanceScore", this.m_generalAppearanceScore);
		file.writeAttribute("m_bodyCapacityScore", this.m_bodyCapacityScore);
		file.writeAttribute("m_mammaryScore", this.m_mammaryScore);
		file.writeAttribute("m_dairyCharacterScore", this.m_dairyCharacterScore);
		file.writeAttribute("m_linearAppraisalScore", this.m_linearAppraisalScore);
		file.writeAttribute("m_assessedValue", this.m_assessedValue);
		file.writeAttribute("m_markings", this.m_markings);
		file.writeAttribute("m_isTriplet", this.m_isTriplet);
		file.writeAttribute("m_isQuadruplet", this.m_isQuadruplet);
		file.writeAttribute("m_scrapieGenotype", this.m_scrapieGenotype);
		// Only the registration number of the purebred data goes in as an attribute; the full
		// object is written after the attribute block closes. This also needs m_pureBreadData to
		// be non-null.
		file.writeAttribute("m_registrationNumber", this.m_pureBreadData.getRegistrationNumber());
		file.writeAttribute("m_imageIndex", this.m_imageIndex);
		StringBuffer imageData = new StringBuffer();
		// The images are packed into a single attribute as a count followed by ImageFile entries,
		// for example "<m_count>2</m_count>" and then two ImageFile lines.
		imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
		for (int idx=0;idx<m_imageFiles.length;idx++)
		{
			imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[idx]) + "</ImageFile>\n");
		}
		file.writeAttribute("m_imageFiles", imageData.toString());
		file.writeAttrEnd();
		// Written after writeAttrEnd, so it appears as nested content rather than as an attribute.
		file.writeAttribute("m_pureBreadData", m_pureBreadData);
		
		file.writeList("m_notes", m_notes);
		file.writeList("m_gestationData", m_gestationData);
		file.writeList("m_animalEventData", m_animalEventData);
		file.writeList("m_animalIDRecordData", m_animalIDRecordData);
		file.writeList("m_feedEvents", m_feedEvents);
		file.writeList("m_lactationRecords", m_lactationRecords);
		file.writeEndToken("SheepAnimal");
	}
	

	
}
