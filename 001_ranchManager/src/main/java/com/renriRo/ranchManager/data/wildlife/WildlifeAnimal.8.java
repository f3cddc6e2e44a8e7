package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.elkModule.data.ElkWildlifeData;
import com.renriRo.ranchManager.redDeerModule.data.RedDeerWildlifeData;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.whiteTailModule.data.WhiteTailWildlifeData;

import java.io.IOException;

/**
 * Wildlife animal record that writes and reads itself as one "WildlifeAnimal" XML element. Its
 * attribute order, nested element order and list order are shared by writeXML and readXML and must
 * change together in both.
 */
public class WildlifeAnimal
    implements AnimalType {

  /////////////////////////////////////////////////
  //                       Member Variables
  /////////////////////////////////////////////////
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
  /**
   * this is a list of a gestation
   */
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
  private boolean m_isStocker = false;
  String m_surrogateDamId = "-1";
  private String m_breederId = "-1";
  private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
  private String[] m_imageFiles = new String[0];
  private int m_imageIndex = 0;
  String m_group = "";


  @Override
  public void writeXML(RMXMLFile file) throws IOException {
    file.writeStartToken("WildlifeAnimal");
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
    // The registration number is also saved as a plain attribute. readXML reapplies it to
    // whichever PurebredData subclass it builds.
    file.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());

    /******************************************************************/
    file.writeAttribute("m_imageIndex", m_imageIndex);

    //save out the image files
    StringBuffer imageData = new StringBuffer();
    // The image list is packed into a single attribute value: a count, then one ImageFile element
    // per path. For example, two images give "<m_count>2</m_count>" followed by two ImageFile
    // lines. The reader parses this with readThroughListCount and readThrough("ImageFile").
    imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
    for (int idx = 0; idx < m_imageFiles.length; idx++) {
      // Only the name returned by RanchCalculator is stored, not the full path held in
      // m_imageFiles.
      imageData.append("<ImageFile>" +
                       RanchCalculator.getImageNameFromPathAndUpdateImageFolders(
          m_imageFiles[idx]) + "</ImageFile>\n");
    }

    file.writeAttribute("m_imageFiles", imageData.toString());
    /******************************************************************/

    file.writeAttrEnd();
    // Written after writeAttrEnd, so the purebred data comes out as its own nested element ahead
    // of the lists. readXML relies on this position when it calls readThrough("PurebredData")
    // right after the attributes.
    file.writeAttribute("m_pureBreadData", m_pureBreadData);

    // List order here must match the read order in readXML: notes, gestation, events, ID records,
    // feed events.
    file.writeList("m_notes", m_notes);
    file.writeList("m_gestationData", m_gestationData);
    file.writeList("m_animalEventData", m_animalEventData);
    file.writeList("m_animalIDRecordData", m_animalIDRecordData);
    file.writeList("m_feedEvents", m_feedEvents);
    file.writeEndToken("WildlifeAnimal");
  }

  /**
   * The String overload does nothing; this class is only read from an RMXMLFile stream.
   */
  @Override
  public void readXML(String data) {}

  @Override
  public void readXML(RMXMLFile file) throws IOException {
    String attributes = file.readAttributes();

    // ID-type fields are read with getIDAttribute and default to "-1" in the field declarations.
    m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
    m_markAnimal = RMXMLFile.getBooleanAttribute(attributes, "m_markAnimal");
    m_displayName = RMXMLFile.getStringAttribute(attributes, "m_displayName");

    m_brisketTag = RMXMLFile.getStringAttribute(attributes, "m_brisketTag");
    m_tattoo = RMXMLFile.getStringAttribute(attributes, "m_tattoo");
    m_plasticEarTag = RMXMLFile.getStringAttribute(attributes, "m_plasticEarTag");
    m_metalEarTag = RMXMLFile.getStringAttribute(attributes, "m_metalEarTag");
    m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
    m_breed = RMXMLFile.getIDAttribute(attributes, "m_breed");
    // Dates are filled into the existing Date objects, not reassigned, so these fields keep their
    // object identity.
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
    m_imageIndex = RMXMLFile.getIntAttribute(attributes, "m_imageIndex");

    /******************************************************************/
    //Read in the image files
    String imageFileData = RMXMLFile.getStringAttribute(attributes, "m_imageFiles");
    // A missing or blank attribute leaves m_imageFiles as it was before the call, which is an
    // empty array on a new object.
    if (imageFileData != null && !imageFileData.trim().equals("")) { //we have image files
      RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
      int imageCount = imageBuffer.readThroughListCount();
      m_imageFiles = new String[imageCount];
      for (int idx = 0; idx < imageCount; idx++) {
        m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageBuffer.
            readThrough("ImageFile"), "ImageFile");
      }
    }
    /******************************************************************/

    //we need to read this here because we defined the PurebredData tag like an attribute tag, not a wrapper tag.
    String regNo = RMXMLFile.getStringAttribute(attributes, "m_registrationNumber");
    // Reads the whole nested purebred element as text so its type attribute can be checked before
    // an object is created.
    String purebredData = file.readThrough("PurebredData");
    //now we have to determine _what type_ of PurebredData implementation this thing is!!!
    RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
    // The m_moduleType attribute of the nested element picks the PurebredData subclass. A new
    // subclass needs its own branch here to be rebuilt.
    String typeAttrs = xmlBuffer.readAttributes();
    String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
    if (mouduleType.equals("DefaultPurebredData")) {
      DefaultPurebredData newData = new DefaultPurebredData();
      newData.readXML(purebredData);
      m_pureBreadData = newData;
    }
    else if (mouduleType.equals("ElkWildlifeData")) {
      ElkWildlifeData newData = new ElkWildlifeData();
      newData.readXML(purebredData);
      m_pureBreadData = newData;
    }
    else if (mouduleType.equals("WhiteTailWildlifeData")) {
      WhiteTailWildlifeData newData = new WhiteTailWildlifeData();
      newData.readXML(purebredData);
      m_pureBreadData = newData;
    }
    else if (mouduleType.equals("RedDeerWildlifeData")) {
      RedDeerWildlifeData newData = new RedDeerWildlifeData();
      newData.readXML(purebredData);
      m_pureBreadData = newData;
    }
    // Applied after the subclass's own readXML, so the attribute value overwrites any registration
    // number read from the nested purebred element.
    m_pureBreadData.setRegistrationNumber(regNo);

    // Each list is read as a count, then that many items, then the list's closing tag via
    // readThrough.
    int count = file.readThroughListCount();
    m_notes = new JournalEntry[count];
    for (int idx = 0; idx < count; idx++) {
      m_notes[idx] = new JournalEntry();
      m_notes[idx].readXML(file);
    }
    file.readThrough("m_notes");

    count = file.readThroughListCount();
    m_gestationData = new GestationData[count];
    for (int idx = 0; idx < count; idx++) {
      m_gestationData[idx] = new GestationData();
      m_gestationData[idx].readXML(file);
    }
    file.readThrough("m_gestationData");
    /******************************************************************/
    count = file.readThroughListCount();

    // Counts events left out of the array while reading. For example, with 5 stored events of
    // which 2 are calved events and SYNCH_MODE is not 1, skipped ends at 2 and the array is
    // trimmed from 5 slots to 3.
    int skipped = 0; /*calved and drafted events are skipped outside synch mode 1 */
    m_animalEventData = new AnimalEvent[count];

    for (int idx = 0; idx < count; idx++) {
      //Each event is read by its stored class type. For every skipped event the skipped index is
      //incremented, so later events move down; the array is trimmed after the loop.
      String eventData = file.readThrough("AnimalEvent");
      // xmlBuffer is reused here for each event's text, so its earlier purebred content is no
      // longer available after this point.
      xmlBuffer = new RMXMLBuffer(eventData);
      String eventAttrs = xmlBuffer.readAttributes();
      String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");

      if (eventType.equals("AIAnimalEvent")) {
        AIAnimalEvent newEvent = new AIAnimalEvent();
        newEvent.readXML(eventData);
        // Writing at idx - skipped keeps the kept events packed at the front of the array, in
        // stored order, so the trim below can copy a plain prefix.
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("AnimalCalvedEvent")) {
        // Calved events are kept only when RMSynchManager.SYNCH_MODE is 1. Otherwise their XML is
        // still consumed by readThrough above, so the stream position stays correct.
        if (RMSynchManager.SYNCH_MODE == 1) {
          AnimalCalvedEvent newEvent = new AnimalCalvedEvent();
          newEvent.readXML(eventData);
          m_animalEventData[idx] = newEvent;
          m_animalEventData[idx - skipped] = newEvent;
        }
        else {
          skipped++;
        }
      }
      else if (eventType.equals("AnimalDeathEvent")) {
        AnimalDeathEvent newEvent = new AnimalDeathEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("AnimalDraftedEvent")) {
        // Drafted events follow the same SYNCH_MODE rule as calved events.
        if (RMSynchManager.SYNCH_MODE == 1) {
          AnimalDraftedEvent newEvent = new AnimalDraftedEvent();
          newEvent.readXML(eventData);
          m_animalEventData[idx] = newEvent;
          m_animalEventData[idx - skipped] = newEvent;
        }
        else {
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
      else if (eventType.equals("MeasureAnimalEvent")) {
        MeasureAnimalEvent newEvent = new MeasureAnimalEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("PurchaseAnimalEvent")) {
        PurchaseAnimalEvent newEvent = new PurchaseAnimalEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("ScoreAnimalEvent")) {
        ScoreAnimalEvent newEvent = new ScoreAnimalEvent();
        newEvent.readXML(eventData);
        m_animalEventData[idx - skipped] = newEvent;
      }
      else if (eventType.equals("SellAnimalEvent")) {
        SellAnimalEvent newEvent = new SellAnimalEvent();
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
    /*trim the array to drop the slots left by skipped events*/
    if (skipped > 0) {
      // The new length is count - skipped, and only the leading slots are copied. This works
      // because every kept event was stored at idx - skipped, so the trailing slots are the ones
      // vacated by skipped events.
      AnimalEvent[] newEvents = new AnimalEvent[m_animalEventData.length -
                                                skipped];
      for (int idx = 0; idx < newEvents.length; idx++) {
        newEvents[idx] = m_animalEventData[idx];
      }
      m_animalEventData = newEvents;

    }

    // Runs on the trimmed array, after all events are placed and before the closing
    // "m_animalEventData" tag is consumed.
    fixEventOrder();
    file.readThrough("m_animalEventData");
    count = file.readThroughListCount();
    m_animalIDRecordData = new AnimalIDRecord[count];
    for (int idx = 0; idx < count; idx++) {
      m_animalIDRecordData[idx] = new AnimalIDRecord();
      m_animalIDRecordData[idx].readXML(file);
    }
    file.readThrough("m_animalIDRecordData");

    count = file.readThroughListCount();
    m_feedEvents = new FeedApplicationEvent[count];
    for (int idx = 0; idx < count; idx++) {
      m_feedEvents[idx] = new FeedApplicationEvent();
      m_feedEvents[idx].readXML(file);
    }
    file.readThrough("m_feedEvents");
    // Consumes the closing tag so the stream is positioned after this animal for the next reader.
    file.readThrough("WildlifeAnimal");
  }
}
