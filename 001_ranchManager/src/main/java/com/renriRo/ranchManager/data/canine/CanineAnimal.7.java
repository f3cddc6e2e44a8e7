package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

public class CanineAnimal implements AnimalType{
	/**
	 * Id fields start as "-1", and text fields start empty. readXML overwrites all of the
	 * attribute fields.
	 */
	private String m_uniqueId = "-1";
	private boolean m_markAnimal = false;
	private String m_displayName = "";
	private String m_brisketTag = "";
	private String m_tattoo = "";
	private String m_name = "";
	String m_breed = "-1";
	private Date m_birthDate = new Date();
	private String m_birthWeight = "";
	private int m_status = 2;
	private JournalEntry[] m_notes = new JournalEntry[0];
	private int m_gender = 1;
	private GestationData[] m_gestationData = new GestationData[0];
	String m_damId = "-1";
	String m_sireId = "-1";
	private boolean m_pureBread = false;
	private PurebredData m_pureBreadData = null;
	String[] m_imageFiles = new String[0];
	int m_imageIndex = 0;
	private boolean m_markForSale = false;
	private String m_description = "";
	private boolean m_raised = true;
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	String m_surrogateDamId = "-1";
	String m_breederId = "-1";
	String m_litterSize = "";
	String m_color = "";
	FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	String m_preTitles = "";
	String m_postTitles = "";
	String m_tests = "";
	String m_group = "";

	/**
	 * Reads one animal from the file in a fixed order: the attributes of the opening tag first,
	 * then the purebred block, then the lists notes, gestation data, events, ID records and feed
	 * events. Each read continues from where the previous one stopped, so this order must match
	 * the order in which the elements appear in the file.
	 */
	@Override
	public void readXML(RMXMLFile file) throws IOException {
		
		// now load variables from the xml tag
		String attributes = file.readAttributes();
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_markAnimal = RMXMLFile.getBooleanAttribute(attributes, "m_markAnimal");
		m_displayName = RMXMLFile.getStringAttribute(attributes, "m_displayName");
		m_brisketTag = RMXMLFile.getStringAttribute(attributes, "m_brisketTag");
		m_tattoo = RMXMLFile.getStringAttribute(attributes, "m_tattoo");
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_breed = RMXMLFile.getIDAttribute(attributes, "m_breed");
		RMXMLFile.getAttribute(attributes, "m_birthDate", m_birthDate);
		m_birthWeight = RMXMLFile.getStringAttribute(attributes, "m_birthWeight");
		m_status = RMXMLFile.getIntAttribute(attributes, "m_status");
		m_gender = RMXMLFile.getIntAttribute(attributes, "m_gender");
		m_damId = RMXMLFile.getIDAttribute(attributes, "m_damId");
		m_sireId = RMXMLFile.getIDAttribute(attributes, "m_sireId");
		m_pureBread = RMXMLFile.getBooleanAttribute(attributes, "m_pureBread");
		m_description = RMXMLFile.getStringAttribute(attributes, "m_description");
		m_raised = RMXMLFile.getBooleanAttribute(attributes, "m_raised");
		m_markForSale = RMXMLFile.getBooleanAttribute(attributes, "m_markForSale");
		m_color = RMXMLFile.getStringAttribute(attributes, "m_color");
		
		m_surrogateDamId = RMXMLFile.getIDAttribute(attributes, "m_surrogateDamId");
		m_breederId = RMXMLFile.getIDAttribute(attributes, "m_breederId");
		
		m_group = RMXMLFile.getStringAttribute(attributes, "m_group");
		m_litterSize = RMXMLFile.getStringAttribute(attributes, "m_litterSize");
		m_preTitles = RMXMLFile.getStringAttribute(attributes, "m_preTitles");
		m_postTitles = RMXMLFile.getStringAttribute(attributes, "m_postTitles");
		m_tests = RMXMLFile.getStringAttribute(attributes, "m_tests");
		
		// m_imageIndex is read on its own and is not checked against the number of image files.
		m_imageIndex = RMXMLFile.getIntAttribute(attributes, "m_imageIndex");
		String imageFileData = RMXMLFile.getStringAttribute(attributes, "m_imageFiles");
		// If the attribute is missing or blank, m_imageFiles keeps its current value, an empty
		// array unless set earlier.
		if (imageFileData != null && !imageFileData.trim().equals("")) {
			RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
			int imageCount = imageBuffer.readThroughListCount();
			m_imageFiles = new String[imageCount];
			for (int idx = 0; idx < imageCount; ++idx) {
				m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageBuffer.readThrough("ImageFile"), "ImageFile");
			}
		}
		// The registration number is stored as an attribute of the animal element, but it is held
		// on the purebred data.
		String regNo = RMXMLFile.getStringAttribute(attributes, "m_registrationNumber");
		
		// now we need to get the m_pureBreadData
		String purebredData = file.readThrough("PurebredData");
		// A separate buffer is used only to read the type attribute. The same purebredData string
		// is then handed in full to the matching reader.
		RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
		String typeAttrs = xmlBuffer.readAttributes();
		String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
		if (mouduleType.equals("DefaultPurebredData")) {
			DefaultPurebredData newData = new DefaultPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		}
		// This must come after the purebred block above, because it sets the value on the object
		// built there.
		m_pureBreadData.setRegistrationNumber(regNo);
		
		// Each list follows the same pattern: a count, then that many elements each parsed from
		// the file, then the closing tag of the list.
		int count = file.readThroughListCount();
		m_notes = new JournalEntry[count];
		for (int idx = 0; idx < count; ++idx) {
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(file);
		}
		file.readThrough("m_notes");
		
		count = file.readThroughListCount();
		m_gestationData = new GestationData[count];
		for (int idx = 0; idx < count; ++idx) {
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].readXML(file);
		}
		file.readThrough("m_gestationData");
		
		// calved and drafted events are only kept in synch mode 1; otherwise they are
		// skipped and the event array is trimmed afterwards
		count = file.readThroughListCount();
		// Counts events that are dropped. Each kept event is written at idx - skipped, so kept
		// events stay packed at the front of the array. For example, with 5 events where the
		// second is an AnimalCalvedEvent outside synch mode 1, skipped becomes 1 and events 3 to 5
		// land in slots 1 to 3.
		int skipped = 0;
		m_animalEventData = new AnimalEvent[count];
		for (int idx = 0; idx < count; ++idx) {
			// The whole event element is read as a string first. Its m_eventClassType can then be
			// checked before choosing which class parses it.
			String eventData = file.readThrough("AnimalEvent");
			xmlBuffer = new RMXMLBuffer(eventData);
			String eventAttrs = xmlBuffer.readAttributes();
			String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
			if (eventType.equals("AIAnimalEvent")) {
				AIAnimalEvent newEvent = new AIAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("AnimalCalvedEvent")) {
				if (RMSynchManager.SYNCH_MODE == 1) {
					AnimalCalvedEvent newEvent = new AnimalCalvedEvent();
					newEvent.readXML(eventData);
					m_animalEventData[idx] = newEvent;
					m_animalEventData[idx - skipped] = newEvent;
				} else {
					skipped++;
				}
			}
			else if (eventType.equals("AnimalDeathEvent")) {
				AnimalDeathEvent newEvent = new AnimalDeathEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("AnimalDraftedEvent")) {
				if (RMSynchManager.SYNCH_MODE == 1) {
					AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
					newEvent.readXML(eventData);
					m_animalEventData[idx] = newEvent;
					m_animalEventData[idx - skipped] = newEvent;
				} else {
					skipped++;
				}
			}
			else if (eventType.equals("CustomAnimalEvent")) {
				CustomAnimalEvent newEvent = new CustomAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("EmbryoTransplantEvent")) {
				EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("InitialAnimalEvent")) {
				InitialAnimalEvent newEvent = new InitialAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("PurchaseAnimalEvent")) {
				PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("TrainAnimalEvent")) {
				TrainAnimalEvent newEvent = new TrainAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("SellAnimalEvent")) {
				SellAnimalEvent newEvent = new SellAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("ShowAnimalEvent")) {
				ShowAnimalEvent newEvent = new ShowAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("TreatAnimalEvent")) {
				TreatAnimalEvent newEvent = new TreatAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("ParasiteTestsEvent")) {
				ParasiteTestsEvent newEvent = new ParasiteTestsEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("ReminderEvent")) {
				ReminderEvent newEvent = new ReminderEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			else if (eventType.equals("WeighAnimalEvent")) {
				WeighAnimalEvent newEvent = new WeighAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			}
			
		}
		// Shrinks the array by the number of dropped events. Only the first length - skipped slots
		// hold kept events, so only those are copied. In the example above, 5 - 1 gives an array
		// of 4.
		if (skipped > 0) {
			AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length - skipped];
			for (int idx = 0; idx < newEvents.length; ++idx) {
				newEvents[idx] = m_animalEventData[idx];
			}
			m_animalEventData = newEvents;
		}
		// Runs after the trim, so it only sees the events that were kept. It also runs before the
		// closing m_animalEventData tag is consumed.
		fixEventOrder();
		file.readThrough("m_animalEventData");
		
		count = file.readThroughListCount();
		m_animalIDRecordData = new AnimalIDRecord[count];
		for (int idx = 0; idx < count; ++idx) {
			m_animalIDRecordData[idx] = new AnimalIDRecord();
			m_animalIDRecordData[idx].readXML(file);
		}
		file.readThrough("m_animalIDRecordData");
		
		count = file.readThroughListCount();
		m_feedEvents = new FeedApplicationEvent[count];
		for (int idx = 0; idx < count; ++idx) {
			m_feedEvents[idx] = new FeedApplicationEvent();
			m_feedEvents[idx].readXML(file);
		}
		file.readThrough("m_feedEvents");
		
		// Consumes the end of this animal's element, so the next read on the file starts after it.
		file.readThrough("CanineAnimal");
		
	}

	/**
	 * The String overload does nothing. Loading goes through readXML(RMXMLFile).
	 */
	@Override
	public void readXML(String data) {
	}

}
