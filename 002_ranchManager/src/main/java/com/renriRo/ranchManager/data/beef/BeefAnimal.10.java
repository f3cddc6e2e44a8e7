package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.angusModule.data.AngusPurebredData;
import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
import com.renriRo.ranchManager.brangusModule.data.BrangusPurebredData;
import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
import com.renriRo.ranchManager.charolaisModule.data.CharolaisPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.gelbviehModule.data.GelbviehPurebredData;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
import com.renriRo.ranchManager.limousinModule.data.LimousinPurebredData;
import com.renriRo.ranchManager.salersModule.data.SalersPurebredData;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;

import java.io.IOException;

/**
 * A beef animal record that reads itself from the synchronization XML stream. Fields start at
 * defaults, such as "-1" ids and empty strings and arrays, until readXML replaces them.
 */
public class BeefAnimal implements AnimalType {
	
	String m_uniqueId = "-1";
	
	private boolean m_markAnimal = false;
	
	/**
	 * Animal display name.
	 */
	private String m_displayName = "";

	/**
	 * Animal's brisket tag.
	 */
	private String m_brisketTag = "";

	/**
	 * Animal's tattoo.
	 */
	private String m_tattoo = "";

	/**
	 * Animal's plastic ear tag.
	 */
	private String m_plasticEarTag = "";

	/**
	 * Animal's metal ear tag.
	 */
	private String m_metalEarTag = "";
	
	/**
	 * Animal's name.
	 */
	private String m_name = "";
	
	/**
	 * Id of the animal's breed.
	 */
	String m_breed = "-1";
	
	/**
	 * Date of birth for the animal.
	 */
	private Date m_birthDate = new Date();
	
	/**
	 * Birth weight represented as a string.
	 */
	private String m_birthWeight = "";
	
	/**
	 * Status code of the animal.
	 */
	private int m_status = 2;
	
	/**
	 * Journal entries recorded for the animal.
	 */
	private JournalEntry[] m_notes = new JournalEntry[0];
	
	/**
	 * Gender code of the animal.
	 */
	private int m_gender = 1;
	
	/**
	 * Ease of the animal's birth, as free text.
	 */
	private String m_birthEase = "";
	
	/**
	 * Horn status code for the animal.
	 */
	private int m_horns = 0;
	
	/**
	 * Gestation data records.
	 */
	private GestationData[] m_gestationData = new GestationData[0];
	
	/**
	 * Animal id for this animal's dam.
	 */
	String m_damId = "-1";
	
	/**
	 * Animal id for this animal's sire.
	 */
	String m_sireId = "-1";
	
	/**
	 * Whether the animal is a purebred animal.
	 */
	private boolean m_pureBread = false;
	
	/**
	 * Purebred data read from the matching breed module, null until set.
	 */
	private PurebredData m_pureBreadData = null;

	/**
	 * Whether the animal is marked for sale.
	 */
	private boolean m_markForSale = false;

	/**
	 * Description of the animal.
	 */
	private String m_description = "";
	
	/**
	 * Whether the animal was raised by the breeder.
	 */
	private boolean m_raised = true;
	
	/**
	 * Date of weaning data set, if there is valid weaning data.
	 */
	private Date m_weaningDate = new Date();
	
	/**
	 * Date of yearling data set, if there is valid yearling data.
	 */
	private Date m_yearlingDate = new Date();
	
	
	/**
	 * Weaning weight data set, if there is valid weaning data.
	 */
	private String m_weaningWeight = "";
	
	/**
	 * Yearling weight data set, if there is valid yearling data.
	 */
	private String m_yearlingWeight = "";
	
	/**
	 * Color of the animal, as free text.
	 */
	private String m_color = "";
	
	/**
	 * Animal event data is an array of events the animal has experienced.
	 */
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];

	/**
	 * Identification records for the animal.
	 */
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];	
	
	/**
	 * Is this animal a twin.
	 */
	private boolean m_isTwin = false;
	
	/**
	 * Animal is a stocker animal.
	 */
	private boolean m_isStocker = false;
	
	/**
	 * In the case of embryo transplants there will be a surrogate dam id other than the m_damId.
	 */
	String m_surrogateDamId = "-1";
	
	/**
	 * Id of the animal's breeder.
	 */
	String m_breederId  = "-1";
	
	/**
	 * Has the age been verified.
	 */
	boolean m_ageVerified = false;
	
	/**
	 * Year the animal was born.
	 */
	int m_birthYear = 0;
	
	/**
	 * Array of feeding application events for the animal.
	 */
	private FeedApplicationEvent m_feedEvents[] = new FeedApplicationEvent[0];	
	
	/**
	 * Array of paths to images associated with this animal.
	 */
	private String m_imageFiles[] = new String[0];
	
	/**
	 * Index of the active image in the m_imageFiles array.
	 */
	private int m_imageIndex = 0;
	
	/**
	 * Name of the group into which this animal has been sorted.
	 */
	private String m_group = "";
	
	/**
	 * Lactation records associated with this animal.
	 */
	LactationRecord[] m_lactationRecords = new LactationRecord[0];

	/**
	 * Show title awarded to the animal.
	 */
	String m_showTitle = "";

	/**
	 * Production titles earned by the animal.
	 */
	String m_productionTitle = "";

	/**
	 * Date of the animal's last linear appraisal.
	 */
	Date m_linearAppraisalDate = new Date();

	/**
	 * Total linear appraisal score of the animal.
	 */
	String m_linearAppraisalScore = "";
	
	/**
	 * General appearance score.
	 */
	String m_generalAppearanceScore = "";

	/**
	 * Body capacity score.
	 */
	String m_bodyCapacityScore = "";

	/**
	 * Mammary score.
	 */
	String m_mammaryScore = "";

	/**
	 * Dairy character score.
	 */
	String m_dairyCharacterScore = "";
	
	@Override
	public void readXML(RMXMLFile in) throws IOException {
		// All scalar fields below come from this one attribute string, so their order here does
		// not matter. The nested sections that follow must be read in the order they appear in the
		// stream.
		String attributes = in.readAttributes();   
		m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		m_markAnimal = RMXMLFile.getBooleanAttribute(attributes, "m_markAnimal");
		m_displayName = RMXMLFile.getStringAttribute(attributes, "m_displayName");
		m_brisketTag = RMXMLFile.getStringAttribute(attributes, "m_brisketTag");
		m_tattoo = RMXMLFile.getStringAttribute(attributes, "m_tattoo");
		m_plasticEarTag = RMXMLFile.getStringAttribute(attributes, "m_plasticEarTag");
		m_metalEarTag = RMXMLFile.getStringAttribute(attributes, "m_metalEarTag");
		m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
		m_breed = RMXMLFile.getIDAttribute(attributes, "m_breed");
		// The date attributes fill the existing Date objects in place rather than assigning new
		// ones.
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
		m_ageVerified = RMXMLFile.getBooleanAttribute(attributes, "m_ageVerified");
		m_birthYear = RMXMLFile.getIntAttribute(attributes, "m_birthYear");
		m_group = RMXMLFile.getStringAttribute(attributes, "m_group");
		m_showTitle = RMXMLFile.getStringAttribute(attributes, "m_showTitle");
		m_productionTitle = RMXMLFile.getStringAttribute(attributes, "m_productionTitle");
		RMXMLFile.getAttribute(attributes, "m_linearAppraisalDate", m_linearAppraisalDate);
		m_generalAppearanceScore = RMXMLFile.getStringAttribute(attributes, "m_generalAppearanceScore");
		m_bodyCapacityScore = RMXMLFile.getStringAttribute(attributes, "m_bodyCapacityScore");
		m_mammaryScore = RMXMLFile.getStringAttribute(attributes, "m_mammaryScore");
		m_dairyCharacterScore = RMXMLFile.getStringAttribute(attributes, "m_dairyCharacterScore");
		m_linearAppraisalScore = RMXMLFile.getStringAttribute(attributes, "m_linearAppraisalScore");
		// The active image index is read as stored, before the image list itself.
		m_imageIndex = RMXMLFile.getIntAttribute(attributes, "m_imageIndex");

		// Image paths are packed as a nested list inside a single attribute. When the attribute is
		// null or blank, m_imageFiles keeps its current value, which is empty by default.
		String imageFileData = RMXMLFile.getStringAttribute(attributes, "m_imageFiles");
		if ((imageFileData != null) && (!imageFileData.trim().equals(""))) {
			RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
			int imageCount = imageBuffer.readThroughListCount();
			m_imageFiles = new String[imageCount];
			for (int idx = 0; idx < imageCount; idx++) {  
				// Each ImageFile entry holds one path, stored in list order.
				m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageBuffer.readThrough("ImageFile"), "ImageFile");
			}
		}

		// Read here with the other attributes and applied once the purebred object exists.
		String regNo = RMXMLFile.getStringAttribute(attributes, "m_registrationNumber");

		// The purebred element follows the animal's attributes in the stream. It is read whole so
		// its type can be checked before the matching class parses the same text.
		String purebredData = in.readThrough("PurebredData");
		RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
		String typeAttrs = xmlBuffer.readAttributes();
		String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");

		// The purebred class is chosen by an exact, case-sensitive match of m_moduleType against
		// each breed module's class name.
		if (mouduleType.equals("DefaultPurebredData")) {
			DefaultPurebredData newData = new DefaultPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("AngusPurebredData")) {
			AngusPurebredData newData = new AngusPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("BrafordPurebredData")) {
			BrafordPurebredData newData = new BrafordPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("BrangusPurebredData")) {
			BrangusPurebredData newData = new BrangusPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("CanadianAngusPurebredData")) {
			CanadianAngusPurebredData newData = new CanadianAngusPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("CharolaisPurebredData")) {
			CharolaisPurebredData newData = new CharolaisPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("GelbviehPurebredData")) {
			GelbviehPurebredData newData = new GelbviehPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("HerefordPurebredData")) {
			HerefordPurebredData newData = new HerefordPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("LimousinPurebredData")) {
			LimousinPurebredData newData = new LimousinPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("SalersPurebredData")) {
			SalersPurebredData newData = new SalersPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		} else if (mouduleType.equals("SimmentalPurebredData")) {
			SimmentalPurebredData newData = new SimmentalPurebredData();
			newData.readXML(purebredData);
			m_pureBreadData = newData;
		}

		// The registration number is read from the animal's own attributes but stored on the
		// purebred data object. This call must come after the branch above has built that object.
		m_pureBreadData.setRegistrationNumber(regNo);

		// Each list section gives its element count, then each element reads itself from the
		// stream. The section's closing tag is consumed afterwards so the next section starts at
		// its own count. Skipping the closing read would leave the following count misread.
		int count = in.readThroughListCount();
		m_notes = new JournalEntry[count];
		for (int idx = 0; idx < count; idx++) {
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(in);
		}
		// Consumes the end of the notes section before the gestation list is read.
		in.readThrough("m_notes");
		
		count = in.readThroughListCount();
		m_gestationData = new GestationData[count];
		for (int idx = 0; idx < count; idx++) {
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].readXML(in);
		}
		in.readThrough("m_gestationData");
		
		count = in.readThroughListCount();
		// Counts events dropped in this synchronization mode. Each kept event is stored at idx -
		// skipped, so kept events stay packed at the front of the array in their stream order. For
		// example, with 5 events where the second is a calved event and SYNCH_MODE is not 1,
		// skipped ends at 1 and the kept events fill slots 0 to 3.
		int skipped = 0;
		m_animalEventData = new AnimalEvent[count];
		for (int idx = 0; idx < count; idx++) {
			// Each event is read as a complete text block. Its attributes are then parsed only to
			// find m_eventClassType, and the chosen class reads the full block again.
			String eventData = in.readThrough("AnimalEvent");
			xmlBuffer = new RMXMLBuffer(eventData);
			String eventAttrs = xmlBuffer.readAttributes();
			String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
			
			if (eventType.equals("AIAnimalEvent")) {
				AIAnimalEvent newEvent = new AIAnimalEvent();
				newEvent.readXML(eventData);
				m_animalEventData[idx - skipped] = newEvent;
			} else if (eventType.equals("AnimalCalvedEvent")) {
				// Calved events are only kept in synchronization mode 1
				if (RMSynchManager.SYNCH_MODE == 1) {	
						AnimalCalvedEvent newEvent = new AnimalCalvedEvent();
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
				// Drafted events are only kept in synchronization mode 1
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
			} else if (eventType.equals("MeasureAnimalEvent")) {
				MeasureAnimalEvent newEvent = new MeasureAnimalEvent();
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
		
		//Trim the slots left over by skipped events.
		if (skipped > 0) {
			// Copies only the packed front of the array. In the example above, length 5 minus 1
			// skipped gives a new array of 4 events.
			AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length - skipped];
			for (int idx = 0; idx < newEvents.length; idx++) {
				newEvents[idx] = m_animalEventData[idx];
			}
			m_animalEventData = newEvents;
		}
	
		// Event ordering runs on the trimmed array, so it never sees the empty tail slots left by
		// skipped events.
		fixEventOrder();
		
		// The events were read from the stream above. This consumes the end of their section
		// before the ID records are read.
		in.readThrough("m_animalEventData");
		
		count = in.readThroughListCount();
		m_animalIDRecordData = new AnimalIDRecord[count];
		for (int idx = 0; idx < count; idx++) {
			m_animalIDRecordData[idx] = new AnimalIDRecord();
			m_animalIDRecordData[idx].readXML(in);
		}
		// Consumes the end of the ID records section before the feed events are read.
		in.readThrough("m_animalIDRecordData");
		
		count = in.readThroughListCount();
		m_feedEvents = new FeedApplicationEvent[count];
		for (int idx = 0; idx < count; idx++) {
			m_feedEvents[idx] = new FeedApplicationEvent();
			m_feedEvents[idx].readXML(in);
		}
		// Consumes the end of the feed events section before the lactation records are read.
		in.readThrough("m_feedEvents");
		
		count = in.readThroughListCount();
		m_lactationRecords = new LactationRecord[count];
		for (int idx = 0; idx < count; idx++) {
			m_lactationRecords[idx] = new LactationRecord();
			m_lactationRecords[idx].readXML(in);
		}
		// Consumes the end of the lactation records section, the last nested list in the record.
		in.readThrough("m_lactationRecords");
		
		// Consumes the rest of the animal's element, so the caller's stream is positioned after
		// this record.
		in.readThrough("BeefAnimal");
		
	}
	
	/**
	 * The string overload of readXML does nothing. Animals are read only through the stream
	 * overload above.
	 */
	@Override
	public void readXML(String in) {

	}
	

	
}
