package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * Animal record for a sheep, filled from the synchronization XML by readXML(RMXMLFile); fields
 * keep their defaults ("-1" ids, empty strings, empty arrays) when nothing has been read.
 */
public class SheepAnimal implements AnimalType {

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
	private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	private String[] m_imageFiles = new String[0];
	private int m_imageIndex = 0;
	private String m_assessedValue = "";
	private String m_group = "";
	LactationRecord[] m_lactationRecords = new LactationRecord[0];
	String m_showTitle = "";
	String m_productionTitle = "";
	Date m_linearAppraisalDate = new Date();
	String m_linearAppraisalScore = "";
	String m_generalAppearanceScore = "";
	String m_bodyCapacityScore = "";
	String m_mammaryScore = "";
	String m_dairyCharacterScore = "";

	/**
	 * Reads one animal in a fixed order: attributes first, then PurebredData, then the lists
	 * notes, gestation data, events, ID records, feed events and lactation records, each followed
	 * by its closing tag. Reordering any step shifts the file position and misreads every later
	 * section.
	 */
	@Override
	public void readXML(RMXMLFile file) throws IOException {
		String buffer = file.readAttributes();

		// Read attributes from the buffer
	        m_uniqueId = RMXMLFile.getIDAttribute(buffer, "m_uniqueId");
		m_markAnimal = RMXMLFile.getBooleanAttribute(buffer, "m_markAnimal");
		m_displayName = RMXMLFile.getStringAttribute(buffer, "m_displayName");
		m_brisketTag = RMXMLFile.getStringAttribute(buffer, "m_brisketTag");
		m_tattoo = RMXMLFile.getStringAttribute(buffer, "m_tattoo");
		m_plasticEarTag = RMXMLFile.getStringAttribute(buffer, "m_plasticEarTag");
		m_metalEarTag = RMXMLFile.getStringAttribute(buffer, "m_metalEarTag");
		m_name = RMXMLFile.getStringAttribute(buffer, "m_name");
		m_breed = RMXMLFile.getIDAttribute(buffer, "m_breed");
		// Dates are filled in place on the existing Date objects rather than replaced, so the
		// defaults created at field initialization must stay non-null.
		RMXMLFile.getAttribute(buffer, "m_birthDate",  m_birthDate);
		m_birthWeight = RMXMLFile.getStringAttribute(buffer, "m_birthWeight");
		m_status = RMXMLFile.getIntAttribute(buffer, "m_status");
		m_gender = RMXMLFile.getIntAttribute(buffer, "m_gender");
		m_birthEase = RMXMLFile.getStringAttribute(buffer, "m_birthEase");
		m_horns = RMXMLFile.getIntAttribute(buffer, "m_horns");
		m_damId = RMXMLFile.getIDAttribute(buffer, "m_damId");
		m_sireId = RMXMLFile.getIDAttribute(buffer, "m_sireId");
		m_pureBread = RMXMLFile.getBooleanAttribute(buffer, "m_pureBread");
		m_description = RMXMLFile.getStringAttribute(buffer, "m_description");
		m_raised = RMXMLFile.getBooleanAttribute(buffer, "m_raised");
		RMXMLFile.getAttribute(buffer, "m_weaningDate", m_weaningDate);
		RMXMLFile.getAttribute(buffer, "m_yearlingDate", m_yearlingDate);
		m_weaningWeight = RMXMLFile.getStringAttribute(buffer, "m_weaningWeight");
		m_yearlingWeight = RMXMLFile.getStringAttribute(buffer, "m_yearlingWeight");
		m_markForSale = RMXMLFile.getBooleanAttribute(buffer, "m_markForSale");
		m_color = RMXMLFile.getStringAttribute(buffer, "m_color");
		m_isTwin = RMXMLFile.getBooleanAttribute(buffer, "m_isTwin");
		m_isStocker = RMXMLFile.getBooleanAttribute(buffer, "m_isStocker");
		m_surrogateDamId = RMXMLFile.getIDAttribute(buffer, "m_surrogateDamId");
		m_breederId = RMXMLFile.getIDAttribute(buffer, "m_breederId");
		m_group = RMXMLFile.getStringAttribute(buffer, "m_group");
		m_showTitle = RMXMLFile.getStringAttribute(buffer, "m_showTitle");
                m_productionTitle = RMXMLFile.getStringAttribute(buffer, "m_productionTitle");
		// These pertain to dairy sheep:
                RMXMLFile.getAttribute(buffer, "m_linearAppraisalDate", m_linearAppraisalDate);
                m_generalAppearanceScore = RMXMLFile.getStringAttribute(buffer, "m_generalAppearanceScore");
                m_bodyCapacityScore = RMXMLFile.getStringAttribute(buffer, "m_bodyCapacityScore");
                m_mammaryScore = RMXMLFile.getStringAttribute(buffer, "m_mammaryScore");
                m_dairyCharacterScore = RMXMLFile.getStringAttribute(buffer, "m_dairyCharacterScore");
                m_linearAppraisalScore = RMXMLFile.getStringAttribute(buffer, "m_linearAppraisalScore");
		m_assessedValue = RMXMLFile.getStringAttribute(buffer, "m_assessedValue");

		m_markings = RMXMLFile.getStringAttribute(buffer, "m_markings");
		m_isTriplet = RMXMLFile.getBooleanAttribute(buffer, "m_isTriplet");
		m_isQuadruplet = RMXMLFile.getBooleanAttribute(buffer, "m_isQuadruplet");
		m_scrapieGenotype = RMXMLFile.getStringAttribute(buffer, "m_scrapieGenotype");

		m_imageIndex = RMXMLFile.getIntAttribute(buffer, "m_imageIndex");

		// Read String[] from stored XML in the buffer - m_imageFiles ===
		String strTemp = RMXMLFile.getStringAttribute(buffer, "m_imageFiles");
		// An absent or blank m_imageFiles attribute leaves m_imageFiles as it was, the empty array
		// by default; otherwise the attribute holds a nested list whose count sizes the array.
		if(strTemp!=null && !strTemp.trim().equals("")){
                                RMXMLBuffer imageBuffer = new RMXMLBuffer(strTemp);
                                int count = imageBuffer.readThroughListCount();
                                m_imageFiles = new String[count];
                                for(int idx=0;idx<m_imageFiles.length;idx++){
                                        String imageEntry = imageBuffer.readThrough("ImageFile");
                                        m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageEntry, "ImageFile");
                                }

		}
		// === End Read String[] from stored XML ===

		String regNumber = RMXMLFile.getStringAttribute(buffer, "m_registrationNumber");
		// The PurebredData section follows the attributes. The registration number comes from the
		// animal's attributes and is pushed into the purebred data after it is built.
		String temp = file.readThrough("PurebredData");
		// Start m_pureBreadData Reading attributes from the buffer ==
		RMXMLBuffer xmlBuffer = new RMXMLBuffer(temp);
		String attrs = xmlBuffer.readAttributes();
		String moduleType = RMXMLBuffer.getStringAttribute(attrs, "m_moduleType");
		// Only the module type "DefaultPurebredData" is built here; with any other type
		// m_pureBreadData keeps its prior value, which is null on a fresh object, and the
		// setRegistrationNumber call below depends on it being set.
		if(moduleType.equals("DefaultPurebredData")){
			DefaultPurebredData newData = new DefaultPurebredData();
			newData.readXML(temp);
			m_pureBreadData = newData;
		}
		// End  m_pureBreadData Reading attributes from the buffer ==
		m_pureBreadData.setRegistrationNumber(regNumber);
		

		// Read JournalEntry[] from stored XML in the buffer ===
		int count = file.readThroughListCount();
		// Each list section starts with its element count and ends with a closing tag that must be
		// consumed before the next section is read.
		m_notes = new JournalEntry[count];
		for(int idx=0;idx<m_notes.length;idx++){
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readXML(file);
		}
		// === End Read JournalEntry[] from stored XML ===
		file.readThrough("m_notes");

		// Read GestationData[] from stored XML in the buffer ===
		count = file.readThroughListCount();
		m_gestationData = new GestationData[count];
		for(int idx=0;idx<count;idx++){
			m_gestationData[idx] = new GestationData();
			m_gestationData[idx].readXML(file);
		}
		// === End GestationData[] XML ===
		file.readThrough("m_gestationData");


		// Read AnimalEvent[] from stored XML in the buffer ===
		count = file.readThroughListCount();
		// number of events left out; the array is shrunk by this amount afterwards
		int missed = 0;
		// Events are compacted as they are read: idx-missed is the next free slot, so skipped
		// events leave no gaps. For example, with 5 events where the 2nd is skipped, events 1, 3,
		// 4 and 5 land in slots 0 to 3 and slot 4 stays empty until trimmed.
		m_animalEventData = new AnimalEvent[count];
		for(int idx=0;idx<count;idx++){

			// Each event is read as a separate buffer and dispatched on m_eventClassType; an
			// unlisted type is neither stored nor counted in missed, so its slot stays null and is
			// kept after trimming.
			String temp2 = file.readThrough("AnimalEvent");
			xmlBuffer = new RMXMLBuffer(temp2);
			attrs = xmlBuffer.readAttributes();
			moduleType = RMXMLBuffer.getStringAttribute(attrs, "m_eventClassType");
			if(moduleType.equals("AIAnimalEvent")){
				AIAnimalEvent newEvent = new AIAnimalEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("AnimalCalvedEvent")){
				// lambed and drafted events are only kept in sync mode 1
				if(RMSynchManager.SYNCH_MODE==1){
					AnimalLambedEvent newEvent = new AnimalLambedEvent();
					newEvent.readXML(temp2);
					// Writing to idx as well as idx-missed puts the same event in both slots when
					// earlier events were skipped; the idx slot is later overwritten by a
					// following event or cut off by the trim.
					m_animalEventData[idx] = newEvent;
					m_animalEventData[idx-missed] = newEvent;
				}
				else missed++;
			}
			else if(moduleType.equals("AnimalDeathEvent")){
				AnimalDeathEvent newEvent = new AnimalDeathEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("AnimalDraftedEvent")){
				if(RMSynchManager.SYNCH_MODE==1){
					AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
					newEvent.readXML(temp2);
					m_animalEventData[idx] = newEvent;
					m_animalEventData[idx-missed] = newEvent;
				}
				else missed++;
			}
			else if(moduleType.equals("CustomAnimalEvent")){
				CustomAnimalEvent newEvent = new CustomAnimalEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("EmbryoTransplantEvent")){
				EmbryoTransplantEvent newEvent = new EmbryoTransplantEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("InitialAnimalEvent")){
				InitialAnimalEvent newEvent = new InitialAnimalEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("ShearAnimalEvent")){
				ShearAnimalEvent newEvent = new ShearAnimalEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("PregCheckAnimalEvent")){
				PregCheckAnimalEvent newEvent = new PregCheckAnimalEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("PurchaseAnimalEvent")){
				PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("ScoreAnimalEvent")){
				ScoreAnimalEvent newEvent = new ScoreAnimalEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("SellAnimalEvent")){
				SellAnimalEvent newEvent = new SellAnimalEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("ShowAnimalEvent")){
				ShowAnimalEvent newEvent = new ShowAnimalEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("TreatAnimalEvent")){
				TreatAnimalEvent newEvent = new TreatAnimalEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
			else if(moduleType.equals("ReminderEvent")){
				ReminderEvent newEvent = new ReminderEvent();
				newEvent.readXML(temp2);
				m_animalEventData[idx-missed] = newEvent;
			}
                        else if(moduleType.equals("ParasiteTestsEvent")){
                                ParasiteTestsEvent newEvent = new ParasiteTestsEvent();
                                newEvent.readXML(temp2);
                                m_animalEventData[idx-missed] = newEvent;
                        }
                        else if(moduleType.equals("WeighAnimalEvent")){
                                WeighAnimalEvent newEvent = new WeighAnimalEvent();
                                newEvent.readXML(temp2);
                                m_animalEventData[idx-missed] = newEvent;
                        }

		}
		// === END AnimalEvent[] XML ===
		if(missed>0){
			// Trims the array by the number of dropped events, keeping the compacted front part.
			// With 5 read and 1 missed, the new array holds the first 4 slots.
			AnimalEvent[] events = new AnimalEvent[m_animalEventData.length-missed];
			for(int idx=0;idx<events.length;idx++){
				events[idx] = m_animalEventData[idx];
			}
			m_animalEventData = events;

		}

		// == check to make sure the events are in a non-conflicting order ==
		fixEventOrder();
		file.readThrough("m_animalEventData");

		// Read AnimalIDRecord[] from stored XML in the buffer ===
		count = file.readThroughListCount();
		m_animalIDRecordData = new AnimalIDRecord[count];
		for(int idx=0;idx<count;idx++){
			m_animalIDRecordData[idx] = new AnimalIDRecord();
			m_animalIDRecordData[idx].readXML(file);
		}
		// === END AnimalIDRecord[] XML ===
		file.readThrough("m_animalIDRecordData");

		// Read FeedApplicationEvent[] from stored XML in the buffer ===
		count = file.readThroughListCount();
		m_feedEvents = new FeedApplicationEvent[count];
		for(int idx=0;idx<count;idx++){
			m_feedEvents[idx] = new FeedApplicationEvent();
			m_feedEvents[idx].readXML(file);
		}
		// === END FeedApplicationEvent[] XML ===
		file.readThrough("m_feedEvents");

		// Read LactationRecord[] from stored XML in the buffer ===
                count = file.readThroughListCount();
                m_lactationRecords = new LactationRecord[count];
                for(int idx=0;idx<m_lactationRecords.length;idx++){
			m_lactationRecords[idx] = new LactationRecord();
                        m_lactationRecords[idx].readXML(file);
                }
                // === END LactationRecord[] XML ===
                file.readThrough("m_lactationRecords");


		// Consumes the closing SheepAnimal tag so the caller's next read starts at the following
		// record.
		file.readThrough("SheepAnimal");

	}

	/**
	 * The string-based form reads nothing; this class loads only through readXML(RMXMLFile).
	 */
	@Override
	public void readXML(String data) {}
}
