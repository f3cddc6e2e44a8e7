package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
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

/**
 * A goat record that writes itself either as a binary stream in a fixed field order or as XML;
 * reading code must keep the binary order exactly.
 */
public class GoatAnimal implements AnimalType
{
	/**
	 * "-1" is the unset id, for this animal as for its dam, sire, surrogate dam, breeder and list
	 * elements.
	 */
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
	private int m_horns = 2;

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
	/**
	 * Starts true so a new animal is written at least once; writeObject clears it.
	 */
	private boolean m_isDirty = true;
	private String m_markings = "";
	
	private boolean m_isTriplet = false;
	private boolean m_isQuadruplet = false;
	
	private boolean m_isStocker = false;
	
	String m_surrogateDamId = "-1";
	String m_breederId = "-1";
	
	FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	
	String[] m_imageFiles = new String[0];
	int m_imageIndex = 0;
	
	String m_microchip = "";
	
	String m_group = "";
	
	LactationRecord[] m_lactationRecords = new LactationRecord[0];
	
	String m_showTitle = "";
	String m_productionTitle = "";
	
	Date m_linearAppraisalDate = new Date();
	String m_linearAppraisalScore = "";
	String m_generalAppearanceScore = "";
	String m_bodyCapacityScore = "";
	String m_mammaryScore = "";
	String m_dairyCharacterScore = "";
	
	ChangeHistory m_changeHistory = new ChangeHistory();
	

	//
	// INTERFACE METHODS (Methods implemented from an interface or inherited virtual)
	//
	@Override
	public void writeObject(DataStream file) throws IOException
	{
		// The class name goes first so a reader can pick the PurebredData subtype before the rest
		// of the record; m_pureBreadData must be non-null here and at 189, 391 and 406, though it
		// starts as null.
		file.writeUTF(m_pureBreadData.getClass().getName());
		
		file.writeUTF(m_uniqueId);
		file.writeBoolean(m_markAnimal);
		
		file.writeUTF(m_displayName);
		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_plasticEarTag);
		file.writeUTF(m_metalEarTag);
		file.writeUTF(m_name);
		file.writeUTF(m_breed);
		m_birthDate.writeObject(file);
		file.writeUTF(m_birthWeight);
		file.writeInt(m_status);
			
		// Write the notes data
		file.writeInt(m_notes.length);
		// Each list is written as a count followed by that many elements; the reader relies on
		// this count, so it must match the number of elements written.
		for(int idx=0; idx<m_notes.length; idx++)
		{
			// An id of "-1" marks a note not yet saved; its real id is only known after
			// writeObject, so the insert record (type 0) is pushed after the write, while an
			// update (type 1) for a dirty saved note can be pushed before it.
			boolean insertChangeHist = false;
			if(m_notes[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_notes[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", 
							m_notes[idx].getUniqueId(), 1, 
							m_notes[idx].getDate().toString()));
			}
			
			m_notes[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", 
							m_notes[idx].getUniqueId(), 0, 
							m_notes[idx].getDate().toString()));
			}
		}
			
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		// Write the gestation data
		file.writeInt(m_gestationData.length);
		// Same insert-after-write, update-before-write rule as for notes, using the breed date as
		// the record's label.
		for(int idx=0; idx<m_gestationData.length; idx++)
		{
			boolean insertChangeHist = false;
			if(m_gestationData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_gestationData[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", 
							m_gestationData[idx].getUniqueId(), 1,
							m_gestationData[idx].getBreedDate().toString()));
			}
			
			m_gestationData[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", 
							m_gestationData[idx].getUniqueId(), 0,
							m_gestationData[idx].getBreedDate().toString()));
			}
		}
		
		file.writeUTF(m_damId);
		file.writeUTF(m_sireId);
		
		// Write the image files data for the animal, file names only without the directory path.
		file.writeInt(m_imageFiles.length);
		for(int idx=0; idx<m_imageFiles.length; idx++)
		{
			// Only the file name is stored, not the directory, so the image list is not tied to
			// one machine's folder layout; the call also updates the image folders as a side
			// effect.
			file.writeUTF(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[idx]));
		}
		
		// Write out the image index the animal.
		file.writeInt(m_imageIndex);

		file.writeBoolean(m_pureBread);
		// The version is written before the purebred data so the reader can tell which layout of
		// that data follows.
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
		
		// Write the animal event data
		file.writeInt(m_animalEventData.length);
		for(int idx=0; idx<m_animalEventData.length; idx++)
		{
			boolean insertChangeHist = false;
			if(m_animalEventData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_animalEventData[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", 
							m_animalEventData[idx].getUniqueId(), 1,
							m_animalEventData[idx].getEventType() + " on " + m_animalEventData[idx].getEventDate().toString()));
			}
			
			// The event's class name precedes its data so the reader can build the right
			// AnimalEvent subtype before reading its fields.
			file.writeUTF(m_animalEventData[idx].getEventClassName());
			m_animalEventData[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", 
							m_animalEventData[idx].getUniqueId(), 0,
							m_animalEventData[idx].getEventType() + " on " + m_animalEventData[idx].getEventDate().toString()));
			}
		}
		
		// Write the animal ID data
		file.writeInt(m_animalIDRecordData.length);
		for(int idx=0; idx<m_animalIDRecordData.length; idx++)
		{
			boolean insertChangeHist = false;
			if(m_animalIDRecordData[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_animalIDRecordData[idx].isDirty())
			{
				// The label pairs the ID with its start date, e.g. an ID "A12" starting on a given
				// date gives "A12 inserted on <date>".
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", 
							m_animalIDRecordData[idx].getUniqueId(), 1,
							m_animalIDRecordData[idx].getID() + " inserted on " + m_animalIDRecordData[idx].getStartDate()));
			}
			
			m_animalIDRecordData[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", 
							m_animalIDRecordData[idx].getUniqueId(), 0,
							m_animalIDRecordData[idx].getID() + " inserted on " + m_animalIDRecordData[idx].getStartDate()));
			}
		}
		
		file.writeBoolean(m_isTwin);
		file.writeUTF(m_markings);
		
		file.writeBoolean(m_isTriplet);
		file.writeBoolean(m_isQuadruplet);
		
		file.writeBoolean(m_isStocker);
		file.writeUTF(m_surrogateDamId);
		
		file.writeUTF(m_breederId);
		
		file.writeInt(m_feedEvents.length);
		for(int idx=0; idx<m_feedEvents.length; idx++)
		{
			boolean insertChangeHist = false;
			if(m_feedEvents[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_feedEvents[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", 
							m_feedEvents[idx].getUniqueId(), 1,
							m_feedEvents[idx].getFeedType() + " on " + m_feedEvents[idx].getEventDate().toString()));
			}
			
			m_feedEvents[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", 
							m_feedEvents[idx].getUniqueId(), 0,
							m_feedEvents[idx].getFeedType() + " on " + m_feedEvents[idx].getEventDate().toString()));
			}
		}
		
		file.writeUTF(m_microchip);
		file.writeUTF(m_group);
		
		// Write the lactation data
		file.writeInt(m_lactationRecords.length);
		for(int idx=0; idx<m_lactationRecords.length; idx++)
		{
			boolean insertChangeHist = false;
			if(m_lactationRecords[idx].getUniqueId().equals("-1"))
			{
				insertChangeHist = true;
			}
			else if(m_lactationRecords[idx].isDirty())
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", 
							m_lactationRecords[idx].getUniqueId(), 1,
							m_lactationRecords[idx].getLactationNumber() + ""));
			}
			
			m_lactationRecords[idx].writeObject(file);
			
			if(insertChangeHist)
			{
				m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", 
							m_lactationRecords[idx].getUniqueId(), 0,
							m_lactationRecords[idx].getLactationNumber() + ""));
			}
		}
		
		file.writeUTF(m_showTitle);
		file.writeUTF(m_productionTitle);
		
		// Here the linear appraisal score is written after the four part scores, unlike the field
		// declaration order; the reader must follow this order.
		m_linearAppraisalDate.writeObject(file);
		file.writeUTF(m_generalAppearanceScore);
		file.writeUTF(m_bodyCapacityScore);
		file.writeUTF(m_mammaryScore);
		file.writeUTF(m_dairyCharacterScore);
		file.writeUTF(m_linearAppraisalScore);
		
		// The change history is written last, after every list loop has pushed its records, so the
		// stream carries the entries produced by this same write.
		m_changeHistory.writeObject(file);
			
		// Clearing the flag only after the whole record is written keeps the animal dirty if any
		// write above throws.
		m_isDirty = false;
	}
	
	@Override
	public void writeXML(RMXMLFile file) throws IOException
	{
		// The XML form holds scalar fields as attributes, then the purebred data and each list as
		// child elements.
		file.writeStartToken("GoatAnimal");
		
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
		file.writeAttribute("m_productionTitle", m_productionTitle);
		file.writeAttribute("m_linearAppraisalDate", m_linearAppraisalDate);
		file.writeAttribute("m_generalAppearanceScore", m_generalAppearanceScore);
		file.writeAttribute("m_bodyCapacityScore", m_bodyCapacityScore);
		file.writeAttribute("m_mammaryScore", m_mammaryScore);
		file.writeAttribute("m_dairyCharacterScore", m_dairyCharacterScore);
		file.writeAttribute("m_linearAppraisalScore", m_linearAppraisalScore);
				
		file.writeAttribute("m_microchip", m_microchip);
		
		file.writeAttribute("m_markings", m_markings);

		file.writeAttribute("m_isTriplet", m_isTriplet);
		file.writeAttribute("m_isQuadruplet", m_isQuadruplet);

		// The registration number is copied out of the purebred data so it sits with the other
		// attributes.
		file.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
		
		// Add the image index and image files list to the attributes.
		file.writeAttribute("m_imageIndex", m_imageIndex);
		
		StringBuffer imageData = new StringBuffer();
		// The image list is packed into one attribute as a count followed by one ImageFile element
		// per file name.
		imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
		for(int idx=0; idx<m_imageFiles.length; idx++)
		{
			imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[idx]) + "</ImageFile>\n");
		}
		file.writeAttribute("m_imageFiles", imageData.toString());
		
		// The attribute block must be closed before writing the purebred data and the lists, which
		// are written as nested content.
		file.writeAttrEnd();

		file.writeAttribute("m_pureBreadData", m_pureBreadData);
		
		// Write each of the list elements
		file.writeList("m_notes", m_notes);
		file.writeList("m_gestationData", m_gestationData);
		file.writeList("m_animalEventData", m_animalEventData);
		file.writeList("m_animalIDRecordData", m_animalIDRecordData);
		file.writeList("m_feedEvents", m_feedEvents);
		file.writeList("m_lactationRecords", m_lactationRecords);

		file.writeEndToken("GoatAnimal");
	}

}
