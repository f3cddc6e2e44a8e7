package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * Goat record that restores itself from the ranch XML file. Fields start at the defaults shown
 * here and are overwritten only when readXML(RMXMLFile) runs.
 */
public class GoatAnimal implements AnimalType {

	
	private String m_uniqueId = "-1";
	private boolean m_markAnimal = false;
	
	private String m_displayName = "";
	
	private String m_brisketTag = "";
	private String m_tattoo = "";
	private String m_plasticEarTag = "";
	private String m_metalEarTag = "";
	
	private String m_name = "";
	String m_breed = "-1";
	private Date m_birthDate = new Date(); // date animal was born
	private String m_birthWeight = "";
	private int m_status = 2;
	private JournalEntry[] m_notes = new JournalEntry[0];
	
	private int m_gender = 1;
	private String m_birthEase = "";
	private int m_horns = 2;
	
	private GestationData[] m_gestationData = new GestationData[0];

	String m_damId = "-1"; // mother
	String m_sireId = "-1"; // father
	
	private boolean m_pureBread = false;
	private PurebredData m_pureBreadData = null;
	
	private boolean m_markForSale = false;
	private String m_description = "";
	
	private boolean m_raised = true; // whether ranch raised
	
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

	
	@Override
	public void readXML(RMXMLFile data) throws IOException {
		String attributes = data.readAttributes();
		
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_markAnimal = RMXMLFile.getBooleanAttribute(attributes, "m_markAnimal");
		
		m_displayName = RMXMLFile.getStringAttribute(attributes, "m_displayName");
		
		m_brisketTag = RMXMLFile.getStringAttribute(attributes, "m_brisketTag");
		m_tattoo = RMXMLFile.getStringAttribute(attributes, "m_tattoo");
		m_plasticEarTag = RMXMLFile.getStringAttribute(attributes, "m_plasticEarTag");
		m_metalEarTag = RMXMLFile.getStringAttribute(attributes, "m_metalEarTag");
		
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_breed = RMXMLFile.getIDAttribute(attributes, "m_breed");
		// Fills the existing m_birthDate object in place instead of assigning a new one. The other
		// Date fields are read the same way.
		RMXMLFile.getAttribute(attributes, "m_birthDate", m_birthDate);
		m_birthWeight = RMXMLFile.getStringAttribute(attributes, "m_birthWeight");
		m_status = RMXMLFile.getIntAttribute(attributes, "m_status");
		
		m_gender = RMXMLFile.getIntAttribute(attributes, "m_gender");
		m_birthEase = RMXMLFile.getStringAttribute(attributes, "m_birthEase");
		m_horns = RMXMLFile.getIntAttribute(attributes, "m_horns");		
		m_damId = RMXMLFile.getIDAttribute(attributes, "m_damId");
		m_sireId = RMXMLFile.getIDAttribute(attributes, "m_sireId");
	
		m_pureBread = RMXMLFile.getBooleanAttribute(attributes, "m_pureBread");
		
		m_description = RMXMLFile.getStringAttribute(attributes, "m_description");
		
		m_raised = RMXMLFile.getBooleanAttribute(attributes, "m_raised");
		
		RMXMLFile.getAttribute(attributes, "m_weaningDate", m_weaningDate);
		RMXMLFile.getAttribute(attributes, "m_yearlingDate", m_yearlingDate);
		m_weaningWeight = RMXMLFile.getStringAttribute(attributes, "m_weaningWeight");
		m_yearlingWeight = RMXMLFile.getStringAttribute(attributes, "m_yearlingWeight");
		
		m_markForSale = RMXMLFile.getBooleanAttribute(attributes, "m_markForSale");
		
		m_color = RMXMLFile.getStringAttribute(attributes, "m_color");
		
		m_isTwin = RMXMLFile.getBooleanAttribute(attributes, "m_isTwin");
		m_isStocker = RMXMLFile.getBooleanAttribute(attributes, "m_isStocker");

		m_surrogateDamId = RMXMLFile.getIDAttribute(attributes, "m_surrogateDamId");

		m_breederId = RMXMLFile.getIDAttribute(attributes, "m_breederId");
		
		m_group = RMXMLFile.getStringAttribute(attributes, "m_group");
		
		m_showTitle = RMXMLFile.getStringAttribute(attributes, "m_showTitle");
		
		m_productionTitle = 
			RMXMLFile.getStringAttribute(attributes, "m_productionTitle");
		
		RMXMLFile.getAttribute(attributes, "m_linearAppraisalDate", m_linearAppraisalDate);
		
		m_generalAppearanceScore = 
			RMXMLFile.getStringAttribute(attributes, "m_generalAppearanceScore");
		
		m_bodyCapacityScore = 
			RMXMLFile.getStringAttribute(attributes, "m_bodyCapacityScore");
		
		m_mammaryScore = 
			RMXMLFile.getStringAttribute(attributes, "m_mammaryScore");
		
		m_dairyCharacterScore = 
			RMXMLFile.getStringAttribute(attributes, "m_dairyCharacterScore");
		
		m_linearAppraisalScore = 
			RMXMLFile.getStringAttribute(attributes, "m_linearAppraisalScore");
		
		m_microchip = 
			RMXMLFile.getStringAttribute(attributes, "m_microchip");
		m_markings = 
			RMXMLFile.getStringAttribute(attributes, "m_markings");
		
		m_isTriplet = RMXMLFile.getBooleanAttribute(attributes, "m_isTriplet");
		m_isQuadruplet = RMXMLFile.getBooleanAttribute(attributes, "m_isQuadruplet");

		m_imageIndex = RMXMLFile.getIntAttribute(attributes, "m_imageIndex");
		// When the attribute is absent or blank, m_imageFiles keeps its current value, which is
		// the empty array on a fresh object.
		String imageFileData = RMXMLFile.getStringAttribute(attributes, "m_imageFiles");
		if (imageFileData != null && !imageFileData.trim().equals("")) {
			RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
			// The image list is nested inside a single attribute string and parsed with its own
			// buffer, apart from the main file cursor.
			int imageCount = imageBuffer.readThroughListCount();
			m_imageFiles = new String[imageCount];
			for (int idx = 0; idx < imageCount; idx++) {
				m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(
					imageBuffer.readThrough("ImageFile"), "ImageFile");
			}
		}
		
		// Read here with the other attributes but applied only after the purebred data object is
		// built, since the number is stored on that object.
		String regNo = RMXMLFile.getStringAttribute(attributes, "m_registrationNumber");

		
		// PurebredData comes right after the attributes. It is read whole so m_moduleType can
		// choose the class that parses it.
		String purebredData = data.readThrough("PurebredData");
		
		
		RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
		String typeAttrs = xmlBuffer.readAttributes();
		String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
		
		if (mouduleType.equals("DefaultPurebredData")) {
			DefaultPurebredData newData = new DefaultPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		}
		
		m_pureBreadData.setRegistrationNumber(regNo);
		
		
		// Each JournalEntry reads its own element from the shared file cursor. The readThrough
		// after the loop then moves past the list's closing tag.
		int count = data.readThroughListCount();
		m_notes = new JournalEntry[count];
		for (int idx = 0; idx < count; idx++) {
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(data);
		}
		data.readThrough("m_notes");
		
		count = data.readThroughListCount();
		m_gestationData = new GestationData[count];
		for (int idx = 0; idx < count; idx++) {
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].readXML(data);
		}
		data.readThrough("m_gestationData");
		
		// Events are compacted as they are read. Each kept event goes to slot idx - skipped, so
		// the array stays dense once some events are dropped.
		count = data.readThroughListCount();
		
		// Counts Calved and Drafted events dropped when SYNCH_MODE is not 1. For example, 5 events
		// with 2 dropped fill slots 0 to 2, and the array is then cut to length 3.
		int skipped = 0;
		
		m_animalEventData = new AnimalEvent[count];
		
		for (int idx = 0; idx < count; idx++) {
			
			// The whole AnimalEvent element is read into a string first, so its m_eventClassType
			// can pick the subclass that parses it.
			String eventData = data.readThrough("AnimalEvent");
			xmlBuffer = new RMXMLBuffer(eventData);
			String eventAttrs = xmlBuffer.readAttributes();
			String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
			
			if (eventType.equals("AIAnimalEvent")) {
				AIAnimalEvent newEvent = new AIAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("AnimalCalvedEvent")) {
				// for goats this is a AnimalBirthedEvent
				if (RMSynchManager.SYNCH_MODE == 1) {
					AnimalBirthedEvent newEvent = new AnimalBirthedEvent();
					newEvent.readXML(eventData);
					m_animalEventData[idx] = newEvent;
					m_animalEventData[idx - skipped] = newEvent;
				} else {
					skipped++;
				}
			} else if (eventType.equals("AnimalDeathEvent")) {
				AnimalDeathEvent newEvent = new AnimalDeathEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("AnimalDraftedEvent")) {
				if (RMSynchManager.SYNCH_MODE == 1) {
					AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
					newEvent.readXML(eventData);
					m_animalEventData[idx] = newEvent;
					m_animalEventData[idx - skipped] = newEvent;	
				} else {
					skipped++;
				}
			} else if (eventType.equals("CustomAnimalEvent")) {
				CustomAnimalEvent newEvent = new CustomAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("EmbryoTransplantEvent")) {
				EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("InitialAnimalEvent")) {
				InitialAnimalEvent newEvent = new InitialAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("ShearAnimalEvent")) {
				ShearAnimalEvent newEvent = new ShearAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("PregCheckAnimalEvent")) {
				PregCheckAnimalEvent newEvent = new PregCheckAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("PurchaseAnimalEvent")) {
				PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("ScoreAnimalEvent")) {
				ScoreAnimalEvent newEvent = new ScoreAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("SellAnimalEvent")) {
				SellAnimalEvent newEvent = new SellAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("ShowAnimalEvent")) {
				ShowAnimalEvent newEvent = new ShowAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("TreatAnimalEvent")) {
				TreatAnimalEvent newEvent = new TreatAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("ParasiteTestsEvent")) {
				ParasiteTestsEvent newEvent = new ParasiteTestsEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("ReminderEvent")) {
				ReminderEvent newEvent = new ReminderEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("WeighAnimalEvent")) {
				WeighAnimalEvent newEvent = new WeighAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} 
			
		}
		
		// drop the trailing slots left by skipped events
		if (skipped > 0) {
			
			AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length - skipped];
			for (int idx = 0; idx < newEvents.length; idx++)
				newEvents[idx] = m_animalEventData[idx];
			m_animalEventData = newEvents;
		}
		
		// Runs after trimming, so the slots left empty by skipped events are gone before events
		// are reordered.
		fixEventOrder();
		
		// Moves past the closing tag of the event list only after every AnimalEvent element has
		// been read.
		data.readThrough("m_animalEventData");
		
		count = data.readThroughListCount();
		m_animalIDRecordData = new AnimalIDRecord[count];
		for (int idx = 0; idx < count; idx++) {
			m_animalIDRecordData[idx] = new AnimalIDRecord();
			m_animalIDRecordData[idx].readXML(data);
		}
		data.readThrough("m_animalIDRecordData");
		
		count = data.readThroughListCount();
		
		m_feedEvents = new FeedApplicationEvent[count];
		
		// Unlike the other lists, the feed list is read as one block and its elements are parsed
		// from that buffer. Each element is tagged FencedLocationEvent.
		String feedEventData = data.readThrough("m_feedEvents");
		RMXMLBuffer feedBuffer = new RMXMLBuffer(feedEventData);
		for (int idx = 0; idx < count; idx++) {
			m_feedEvents[idx] = new FeedApplicationEvent();
			m_feedEvents[idx].readXML(feedBuffer.readThrough("FencedLocationEvent"));
		}
		
		count = data.readThroughListCount();
		m_lactationRecords = new LactationRecord[count];
		for (int idx = 0; idx < count; idx++) {
			m_lactationRecords[idx] = new LactationRecord();
			m_lactationRecords[idx].readXML(data);
		}
		data.readThrough("m_lactationRecords");
		
		// Consumes this animal's closing tag so the next reader starts at the following record.
		data.readThrough("GoatAnimal");	
		
	}
	/**
	 * Reading from a string does nothing for this type. Only the RMXMLFile overload restores
	 * state.
	 */
	@Override
	public void readXML(String file) {
		
	}
}
