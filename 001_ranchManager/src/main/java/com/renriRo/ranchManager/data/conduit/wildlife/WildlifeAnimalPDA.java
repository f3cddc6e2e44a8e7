/*
 * Converts a WildlifeAnimal into a flat record and streams it through a DataStream. The converting
 * constructor tests the animal against the current year. A managed, in-herd animal that has not
 * been sold and has not died gets a full copy with notes, events, ID records, its current move
 * record and due-date windows. Any other animal gets only a short summary and m_isActiveAnimal set
 * to false. That flag then selects which fields cloneEntity copies and which of two layouts
 * writeObjectPDA and readObjectPDA use, so the two stream methods must stay in step field for
 * field.
 */
package com.renriRo.ranchManager.data.conduit.wildlife;

import com.renriRo.ranchManager.data.wildlife.AIAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.AnimalIDRecord;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.conduit.location.LocationIDPDA;
import com.renriRo.ranchManager.data.conduit.location.MoveRecordPDA;
import com.renriRo.ranchManager.data.conduit.model.DatePDA;
import com.renriRo.ranchManager.data.conduit.model.EntityPDA;
import com.renriRo.ranchManager.data.conduit.model.JournalEntryPDA;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.GregorianCalendar;
import java.util.Vector;

import waba.io.DataStream;

/**
 * Animals recorded in the herd
 */
public class WildlifeAnimalPDA implements EntityPDA{

  /**
   * Stays -1 until the converting constructor, readObjectPDA or cloneEntity sets it.
   */
  public long m_uniqueId = -1;
  public boolean m_markAnimal = false;
  public String m_displayName = "";
  public String m_brisketTag = "";
  public String m_tattoo = "";
  public String m_plasticEarTag = "";
  public String m_metalEarTag = "";
  public String m_name = "";
  public long m_breed = -1;
  public DatePDA m_birthDate = new DatePDA();
  public String m_birthWeight = "";
  /**
   * Array fields start empty, not null, so a record whose arrays are never filled still clones and
   * writes zero-length lists.
   */
  public JournalEntryPDA m_notes[] = new JournalEntryPDA[] {};
  /**
   * The converting constructor builds due-date records only when gender is 1.
   */
  public byte m_gender = 1;
  public String m_birthEase = "";
  public byte m_horns = 0;
  public long m_ownerId = -1;
  public long m_damId = -1;
  public long m_sireId = -1;
  public boolean m_pureBread = false;
  public boolean m_markForSale = false;
  public String m_description = "";
  public boolean m_raised = true;

  // weaning date - yearling date - weaning weight - yearling weight
  public DatePDA m_weaningDate = new DatePDA();
  public DatePDA m_yearlingDate = new DatePDA();
  public String m_weaningWeight = "";
  public String m_yearlingWeight = "";
  public String m_color = "";

  /**
   * Holds only the events whose conversion succeeded.
   */
  public AnimalEventPDA m_animalEventData[] = new AnimalEventPDA[] {};
  public AnimalIDRecordPDA m_animalIDRecordData[] = new AnimalIDRecordPDA[] {};

  public boolean m_isTwin = false;
  public boolean m_isStocker = false;
  public long m_surrogateDamId = -1;
  public long m_breederId = -1;

  public boolean m_ageVerified = false;
  public String m_registrationNumber = "";

  public MoveRecordPDA m_moveRecords[] = new MoveRecordPDA[] {};

  /**
   * Windows built from sire exposures in the animal's residence history.
   */
  public DueDateRecordPDA m_dueDateRecords[] = new DueDateRecordPDA[] {};
  /**
   * Windows built from AI and embryo-transplant events.
   */
  public DueDateRecordPDA m_aiDateRecords[] = new DueDateRecordPDA[] {};

  /** Year this animal was born */
  public int m_birthYear = 0;

  /**
   * Selects the full or summary layout for streaming and cloning; only the converting
   * constructor's else branch or a streamed false value sets it to false.
   */
  public boolean m_isActiveAnimal = true;
  public String m_currentLocation = "";
  public byte m_recordStatus = 2;
  /**
   * Stays -1 until it is read from the stream or copied by cloneEntity; it is the last value
   * written in both layouts.
   */
  public int m_recordPosition = -1;
  /**
   * Set to wall-clock milliseconds at the end of the converting constructor; it is neither
   * streamed nor copied by cloneEntity.
   */
  public long m_timeStamp = 0;
  /**
   * Copied by cloneEntity but not streamed, so readObjectPDA leaves it as it was.
   */
  public boolean m_isDirty = true;

  public int getRecordPosition(){
    return m_recordPosition;
  }

  public WildlifeAnimalPDA() {

  }

  public WildlifeAnimalPDA(WildlifeAnimal in) {
    // The current date fixes the year for the membership test below. It is also reused to find the
    // current location and to drop due-date windows that have already passed.
    Date currentDate = RanchCalculator.calendarToDate(new GregorianCalendar());
    int year = currentDate.getYear();
    
    //only use the current animal if it is managed... (not sold or died...)
    if(in.isManagedForYear(year) && in.isInHeard(year)
    		&& !in.isSoldInYear(year) &&!in.hasDiedInYear(year)){
      // Every id here goes through Long.parseLong, so the source's ids must be numeric strings or
      // a NumberFormatException ends the constructor.
      m_uniqueId = Long.parseLong(in.getUniqueId());
      m_markAnimal = in.getMarkAnimal();
      m_displayName = in.getDisplayName();
      m_brisketTag = in.getBrisketTag();
      m_tattoo = in.getTattoo();
      m_plasticEarTag = in.getPlasticEarTag();
      m_metalEarTag = in.getMetalEarTag();
      m_name = in.getName();
      // A missing breed is stored as -1.
      m_breed = in.getBreed() == null ? -1 : Long.parseLong(in.getBreed().getUniqueId());

      Owner breeder = in.getBreeder();
      // Without a breeder, m_breederId keeps its -1 default.
      if(breeder != null){
        m_breederId = Long.parseLong(in.getBreeder().getUniqueId());
      }

      m_birthDate = new DatePDA(in.getBirthDate());
      m_birthWeight = in.getBirthWeight();
      m_gender = (byte) in.getGender();
      m_birthEase = in.getBirthEase();
      m_horns = (byte) in.getHorns();
      // The owner is dereferenced without a null check, so the source must have one.
      m_ownerId = Long.parseLong(in.getOwner().getUniqueId());
      m_damId = Long.parseLong(in.getDamId());
      m_sireId = Long.parseLong(in.getSireId());
      m_pureBread = in.isPurebred();
      m_markForSale = in.getMarkForSale();
      m_description = in.getDescription();
      m_raised = in.isRaised();

      m_weaningDate = new DatePDA(in.getWeaningDate());
      m_yearlingDate = new DatePDA(in.getYearlingDate());
      m_weaningWeight = in.getWeaningWeight();
      m_yearlingWeight = in.getYearlingWeight();
      m_color = in.getColor();
      m_isTwin = in.isTwin();

      m_isStocker = in.isStocker();

      m_surrogateDamId = Long.parseLong(in.getSurrogateDamId());
      // Age verification is never taken from the source, so a converted record always starts
      // unverified.
      m_ageVerified = false;
      m_birthYear = m_birthDate.getYear();

      if(!m_raised){
        m_birthYear = m_birthDate.getYear();
      }

      m_isActiveAnimal = true;

      ResidentID location = in.getCurrentLocation(currentDate);
      if (location != null) {
        // Joins the area and fenced-location display names with a slash, for example "North/Pen
        // 3".
        m_currentLocation = location.getLocation().getDisplayName() + "/" +
          location.getFencedLocation().getDisplayName();

        //only the current move record is exported
        m_moveRecords = new MoveRecordPDA[1];
        // The record is dated from the start of the current residence, and its area id is the
        // parsed location id.
        m_moveRecords[0] = new MoveRecordPDA();
        m_moveRecords[0].m_moveDate = new DatePDA(location.getResident().getStartDate());
        m_moveRecords[0].m_locationID = new LocationIDPDA();
        m_moveRecords[0].m_locationID.m_areaID = Long.parseLong(location.getLocationID());
        // Only the part before the first colon is parsed, so "12:4" stores fenced location 12,
        // while a plain "12" is parsed whole.
        if(location.getFencedLocationID().indexOf(':') >= 0){
          //this is a group ID...not a full fenced location ID
          String fenceStr = location.getFencedLocationID().substring(0, location.getFencedLocationID().indexOf(':'));
          m_moveRecords[0].m_locationID.m_fencedLocationID = Long.parseLong(fenceStr);
        }
        else{
          m_moveRecords[0].m_locationID.m_fencedLocationID = Long.parseLong(location.getFencedLocationID());
        }
        // The exported move record takes the same status value, 2, as a new WildlifeAnimalPDA.
        m_moveRecords[0].m_recordStatus = 2;
      }
      else{
        // With no current location the text is "N/A" and m_moveRecords stays empty.
        m_currentLocation = "N/A";
      }

      JournalEntry notes[] = in.getNotes();
      m_notes = new JournalEntryPDA[notes.length];
      for (int i = 0; i < notes.length; i++) {
        m_notes[i] = new JournalEntryPDA(notes[i]);
      }


      //copy over the animal events
      AnimalEvent animalEvents[] = in.getAnimalEventData();
      // A conversion that throws anything, including an Error, is logged and skipped. The rest
      // keep source order, so m_animalEventData can be shorter than the source list.
      Vector newEvents = new Vector(animalEvents.length);
      for (int i = 0; i < animalEvents.length; i++) {
        try {
          newEvents.add(AnimalEventPDA.convertFromPCEvent(animalEvents[i]));          
        }
        catch (Throwable e) {
          LogService.error(this, e, "Could not Export event to PDA:");
        }
      }

      m_animalEventData = new AnimalEventPDA[newEvents.size()];
      for(int i=0;i<newEvents.size();i++){
        m_animalEventData[i] = (AnimalEventPDA)newEvents.get(i);
      }

      AnimalIDRecord aidr[] = in.getAnimalIDRecordData();
      m_animalIDRecordData = new AnimalIDRecordPDA[aidr.length];
      for (int i = 0; i < aidr.length; i++) {
        m_animalIDRecordData[i] = new AnimalIDRecordPDA(aidr[i]);
      }

      // getPurebredData() is dereferenced directly, so it must return non-null.
      m_registrationNumber = in.getPurebredData().getRegistrationNumber();

      // Due date records are only built when gender is 1 and a breed gives the gestation period.
      // Otherwise both due date arrays stay empty.
      if(m_gender == 1 && in.getBreed() != null){
        //add the due date records for the cow
        SortedVector dueDateData = new SortedVector();
        // AI and embryo-transplant windows both go into aiDueDateData, while dueDateData collects
        // sire-exposure windows. Each SortedVector keeps its records in the order that
        // addSortedElement gives them.
        SortedVector aiDueDateData = new SortedVector();
        DatePDA currentDatePDA = new DatePDA(currentDate);
        // Walks the source events, not the converted array, so an event whose conversion failed
        // above can still produce a due date.
        for(int i=0; i<in.getAnimalEventData().length; i++){
          if(in.getAnimalEventData()[i] instanceof AIAnimalEvent){
            Date eventDate = in.getAnimalEventData()[i].getEventDate();

            //now add the gestation period to the event date
            eventDate = (RanchCalculator.addDays(in.getBreed().getGestationPeriod(), eventDate));

            // The window spans 30 days either side of the event date plus gestation. For example,
            // a 280-day gestation and an insemination on day 0 give a start on day 250 and an end
            // on day 310.
            DueDateRecordPDA dueDateRecord = new DueDateRecordPDA();
            dueDateRecord.m_endDate = new DatePDA(RanchCalculator.addDays(30, eventDate));
            dueDateRecord.m_startDate = new DatePDA(RanchCalculator.addDays(-30, eventDate));
            // The sire must be set and its id numeric, because this loop has no catch and a
            // failure aborts the constructor.
            dueDateRecord.m_sireId = Long.parseLong(((AIAnimalEvent)in.getAnimalEventData()[i]).getSire().getUniqueId());
            dueDateRecord.m_sireName = ((AIAnimalEvent)in.getAnimalEventData()[i]).getSire().getUniqueDisplayName();

            // Only windows that end today or later are kept; one that ended yesterday is dropped.
            if(currentDatePDA.isOnOrBefore(dueDateRecord.m_endDate)){
              aiDueDateData.addSortedElement(dueDateRecord);
            }
          }
          else if(in.getAnimalEventData()[i] instanceof EmbryoTransplantEvent){
            // Embryo transplants get the same window but also record the donor dam's id, and they
            // go into the same list as AI records.
            Date eventDate = in.getAnimalEventData()[i].getEventDate();

            //now add the gestation period to the event date
            eventDate = (RanchCalculator.addDays(in.getBreed().getGestationPeriod(), eventDate));

            DueDateRecordPDA dueDateRecord = new DueDateRecordPDA();
            dueDateRecord.m_endDate = new DatePDA(RanchCalculator.addDays(30, eventDate));
            dueDateRecord.m_startDate = new DatePDA(RanchCalculator.addDays(-30, eventDate));
            dueDateRecord.m_sireId = Long.parseLong(((EmbryoTransplantEvent)in.getAnimalEventData()[i]).getSire().getUniqueId());
            dueDateRecord.m_sireName = ((EmbryoTransplantEvent)in.getAnimalEventData()[i]).getSire().getUniqueDisplayName();
            dueDateRecord.m_damId = Long.parseLong(((EmbryoTransplantEvent)in.getAnimalEventData()[i]).getDam().getUniqueId());

            if(currentDatePDA.isOnOrBefore(dueDateRecord.m_endDate)){
              aiDueDateData.addSortedElement(dueDateRecord);
            }
          }
        }
        // Copying into the array keeps the sorted order for streaming.
        m_aiDateRecords = new DueDateRecordPDA[aiDueDateData.size()];
        for(int i=0;i<aiDueDateData.size();i++){
          m_aiDateRecords[i] = (DueDateRecordPDA)aiDueDateData.get(i);
        }

        //build the duedate records for this animal...

        //step 1...get all of the resident IDs
        Resident residentIDs[] = LocationEntityTypeManager.getResidentHistoryForAnimal(in.getUniqueId(), "WildlifeAnimalCategory");
        // A residence is used if today is on or before its end date plus gestation plus 30 days,
        // or if its end date's year is 0. For example, with 280 days of gestation, a stay ending
        // on day 100 counts through day 410.
        for(int i=0;i<residentIDs.length;i++){

          //step to see if the duedate record needs to be added...
          //We only need to add duedate recods that are for the current or future
          //if the duedateRecord is is the future or in the current group, add it
          DatePDA endDate = new DatePDA(RanchCalculator.addDays(30 + in.getBreed().getGestationPeriod(), residentIDs[i].getEndDate()));
          if(currentDatePDA.isOnOrBefore(endDate) || residentIDs[i].getEndDate().getYear() == 0){
            // Each sire exposure inside a used residence is filtered the same way against its own
            // end date.
            Resident sires[] = residentIDs[i].getSireExposure();
            for(int j=0;j<sires.length;j++){
              DatePDA sireEndDate = new DatePDA(RanchCalculator.addDays(30 + in.getBreed().getGestationPeriod(), sires[j].getEndDate()));
              if(currentDatePDA.isOnOrBefore(sireEndDate) || sires[j].getEndDate().getYear() == 0){
                DueDateRecordPDA sireRecord = new DueDateRecordPDA();

                // The window runs from the exposure start plus gestation minus 30 to the exposure
                // end plus gestation plus 30. With 280 days, an exposure from day 0 to day 60
                // gives day 250 to day 370.
                sireRecord.m_startDate = new DatePDA(RanchCalculator.addDays(in.getBreed().getGestationPeriod() - 30, sires[j].getStartDate()));
                sireRecord.m_endDate = new DatePDA(RanchCalculator.addDays(in.getBreed().getGestationPeriod() + 30, sires[j].getEndDate()));
                // When the exposure's end year is 0, the end date is a fresh DatePDA rather than a
                // computed one.
                if(sires[j].getEndDate().getYear() == 0){
                  sireRecord.m_endDate = new DatePDA();
                }

                // The exposure's animal id becomes the sire id, so it must be numeric and
                // getAnimal() must return non-null.
                sireRecord.m_sireId = Long.parseLong(sires[j].getAnimalId());
                sireRecord.m_sireName = sires[j].getAnimal().getUniqueDisplayName();
                dueDateData.addSortedElement(sireRecord);
              }
            }
          }
        }
        m_dueDateRecords = new DueDateRecordPDA[dueDateData.size()];
        for(int i=0;i<dueDateData.size();i++){
          m_dueDateRecords[i] = (DueDateRecordPDA)dueDateData.get(i);
        }
      }
    }    
    else{
    	//this animal has either sold, or died this year, so is not listed...
    	m_uniqueId = Long.parseLong(in.getUniqueId());
      // Only the id, name, birth date, gender, horns and breed are set; every other field keeps
      // its default and matches the short layout used by the stream and clone methods.
      m_displayName = in.getDisplayName();
      m_birthDate = new DatePDA(in.getBirthDate());
      m_gender = (byte) in.getGender();
      m_horns = (byte) in.getHorns();
      m_breed = in.getBreed() == null ? -1 : Long.parseLong(in.getBreed().getUniqueId());
      m_isActiveAnimal = false;
    }
    
    // Both branches reach this line, so every converted record gets a creation time.
    m_timeStamp = new GregorianCalendar().getTimeInMillis();    
  }

  public EntityPDA cloneEntity() {
    // Active records copy every streamed field and rebuild the dates, notes, events, ID records,
    // move records and due-date records through their own clone methods, while the strings are
    // shared. Inactive records copy only the summary fields.
    WildlifeAnimalPDA clone = new WildlifeAnimalPDA();

    if(m_isActiveAnimal){
      clone.m_uniqueId = m_uniqueId;
      clone.m_markAnimal = m_markAnimal;
      clone.m_displayName = m_displayName;
      clone.m_brisketTag = m_brisketTag;
      clone.m_tattoo = m_tattoo;
      clone.m_plasticEarTag = m_plasticEarTag;
      clone.m_metalEarTag = m_metalEarTag;
      clone.m_name = m_name;
      clone.m_breed = m_breed;
      clone.m_breederId = m_breederId;

      clone.m_birthDate = m_birthDate.cloneDate();
      clone.m_birthWeight = m_birthWeight;
      clone.m_gender = m_gender;
      clone.m_birthEase = m_birthEase;
      clone.m_horns = m_horns;
      clone.m_ownerId = m_ownerId;
      clone.m_damId = m_damId;
      clone.m_sireId = m_sireId;
      clone.m_pureBread = m_pureBread;
      clone.m_markForSale = m_markForSale;
      clone.m_description = m_description;
      clone.m_raised = m_raised;

      clone.m_weaningDate = m_weaningDate.cloneDate();
      clone.m_yearlingDate = m_yearlingDate.cloneDate();
      clone.m_weaningWeight = m_weaningWeight;
      clone.m_yearlingWeight = m_yearlingWeight;
      clone.m_color = m_color;
      clone.m_isTwin = m_isTwin;
      clone.m_isStocker = m_isStocker;
      clone.m_surrogateDamId = m_surrogateDamId;
      clone.m_ageVerified = m_ageVerified;
      clone.m_birthYear = m_birthYear;
      clone.m_isActiveAnimal = m_isActiveAnimal;
      clone.m_currentLocation = m_currentLocation;

      //clone the notes
      clone.m_notes = new JournalEntryPDA[m_notes.length];
      for (int i = 0; i < m_notes.length; i++) {
        clone.m_notes[i] = (JournalEntryPDA) m_notes[i].cloneEntry();
      }

      //clone the AnimalEvents
      clone.m_animalEventData = new AnimalEventPDA[m_animalEventData.length];
      for (int i = 0; i < m_animalEventData.length; i++) {
        clone.m_animalEventData[i] = m_animalEventData[i].cloneAnimalEvent();
      }

      //clone the ID record associated with the animal
      clone.m_animalIDRecordData = new AnimalIDRecordPDA[m_animalIDRecordData.length];
      for (int i = 0; i < m_animalIDRecordData.length; i++) {
        clone.m_animalIDRecordData[i] = m_animalIDRecordData[i].cloneAnimalIDRecord();
      }

      clone.m_registrationNumber = m_registrationNumber;

      clone.m_moveRecords = new MoveRecordPDA[m_moveRecords.length];
      for (int i = 0; i < m_moveRecords.length; i++) {
        clone.m_moveRecords[i] = m_moveRecords[i].cloneMoveRecord();
      }

      clone.m_dueDateRecords = new DueDateRecordPDA[m_dueDateRecords.length];
      for (int i = 0; i < m_dueDateRecords.length; i++) {
        clone.m_dueDateRecords[i] = m_dueDateRecords[i].cloneDueDateRecord();
      }

      clone.m_aiDateRecords = new DueDateRecordPDA[m_aiDateRecords.length];
      for (int i = 0; i < m_aiDateRecords.length; i++) {
        clone.m_aiDateRecords[i] = m_aiDateRecords[i].cloneDueDateRecord();
      }
    }
    else{
      clone.m_uniqueId = m_uniqueId;
      clone.m_displayName = m_displayName;
      clone.m_birthDate = m_birthDate.cloneDate();
      clone.m_isActiveAnimal = m_isActiveAnimal;
      clone.m_gender = m_gender;
      clone.m_horns = m_horns;
      clone.m_breed = m_breed;
    }

    // Position, status and dirty flag are copied for both kinds of record.
    clone.m_recordPosition = m_recordPosition;
    clone.m_recordStatus = m_recordStatus;
    clone.m_isDirty = m_isDirty;

    return clone;
  }

  public String getDisplayName() {
    return m_displayName;
  }

  public long getUniqueId() {
    return m_uniqueId;
  }

  public boolean isActive(){
    return m_isActiveAnimal;
  }

  /**
   * The first boolean tells the reader which layout follows. Each list is an int count followed by
   * its entries, and the record position ends both layouts.
   */
  public boolean writeObjectPDA(DataStream objectOut) {
    try {
      objectOut.writeBoolean(m_isActiveAnimal);
      if(m_isActiveAnimal){
        objectOut.writeLong(m_uniqueId);
        objectOut.writeBoolean(m_markAnimal);
        objectOut.writeString(m_displayName);
        objectOut.writeString(m_brisketTag);
        objectOut.writeString(m_tattoo);
        objectOut.writeString(m_plasticEarTag);
        objectOut.writeString(m_metalEarTag);
        objectOut.writeString(m_name);
        objectOut.writeLong(m_breed);

        m_birthDate.writeObjectPDA(objectOut);

        objectOut.writeString(m_birthWeight);
        objectOut.writeByte(m_gender);
        objectOut.writeString(m_birthEase);
        objectOut.writeByte(m_horns);
        objectOut.writeLong(m_ownerId);
        objectOut.writeLong(m_damId);
        objectOut.writeLong(m_sireId);
        objectOut.writeBoolean(m_pureBread);
        objectOut.writeBoolean(m_markForSale);
        objectOut.writeString(m_description);
        objectOut.writeBoolean(m_raised);

        m_weaningDate.writeObjectPDA(objectOut);
        m_yearlingDate.writeObjectPDA(objectOut);
        objectOut.writeString(m_weaningWeight);
        objectOut.writeString(m_yearlingWeight);
        objectOut.writeString(m_color);
        objectOut.writeBoolean(m_isTwin);
        objectOut.writeBoolean(m_isStocker);
        objectOut.writeLong(m_surrogateDamId);
        objectOut.writeLong(m_breederId);
        objectOut.writeBoolean(m_ageVerified);
        objectOut.writeInt(m_birthYear);

        objectOut.writeString(m_currentLocation);
        // In the full layout the status byte follows the location text. In the summary layout it
        // follows the birth date, so the two orders differ.
        objectOut.writeByte(m_recordStatus);

        objectOut.writeInt(m_notes.length);
        for (int i = 0; i < m_notes.length; i++) {
          m_notes[i].writeObjectPDA(objectOut);
        }

        objectOut.writeInt(m_animalIDRecordData.length);
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
          m_animalIDRecordData[i].writeObjectPDA(objectOut);
        }

        //stream the animal events
        objectOut.writeInt(m_animalEventData.length);
        for (int i = 0; i < m_animalEventData.length; i++) {
          // Each event writes itself through its subclass's writeObjectPDA and is rebuilt through
          // AnimalEventPDA.readStreamedEventData, so both must agree on every event's layout.
          m_animalEventData[i].writeObjectPDA(objectOut);
        }

        objectOut.writeString(m_registrationNumber);

        objectOut.writeInt(m_moveRecords.length);
        for (int i = 0; i < m_moveRecords.length; i++) {
          m_moveRecords[i].writeObjectPDA(objectOut);
        }

        // The sire-exposure list is written before the AI list, and readObjectPDA expects that
        // order.
        objectOut.writeInt(m_dueDateRecords.length);
        for (int i = 0; i < m_dueDateRecords.length; i++) {
          m_dueDateRecords[i].writeObjectPDA(objectOut);
        }

        objectOut.writeInt(m_aiDateRecords.length);
        for (int i = 0; i < m_aiDateRecords.length; i++) {
          m_aiDateRecords[i].writeObjectPDA(objectOut);
        }
      }
      else{
        objectOut.writeLong(m_uniqueId);
        objectOut.writeString(m_displayName);
        m_birthDate.writeObjectPDA(objectOut);
      
        objectOut.writeByte(m_recordStatus);
        objectOut.writeByte(m_gender);
        objectOut.writeByte(m_horns);
        objectOut.writeLong(m_breed);
      }

      objectOut.writeInt(m_recordPosition);
    }
    catch (Throwable e) {
      // Any failure, including an Error, prints the trace and returns false, and whatever was
      // already written stays in the stream.
      e.printStackTrace();

      return false;
    }
    return true;
  }

  /**
   * Reads in exactly the order writeObjectPDA writes. A new DatePDA and new arrays are made before
   * each read, so nothing is shared with the object's earlier contents.
   */
  public boolean readObjectPDA(DataStream objectIn) {
    try {
      m_isActiveAnimal = objectIn.readBoolean();

      if(m_isActiveAnimal){
        m_uniqueId = objectIn.readLong();
        m_markAnimal = objectIn.readBoolean();
        m_displayName = objectIn.readString();
        m_brisketTag = objectIn.readString();
        m_tattoo = objectIn.readString();
        m_plasticEarTag = objectIn.readString();
        m_metalEarTag = objectIn.readString();
        m_name = objectIn.readString();
        m_breed = objectIn.readLong();

        m_birthDate = new DatePDA();
        m_birthDate.readObjectPDA(objectIn);

        m_birthWeight = objectIn.readString();
        m_gender = objectIn.readByte();
        m_birthEase = objectIn.readString();
        m_horns = objectIn.readByte();
        m_ownerId = objectIn.readLong();
        m_damId = objectIn.readLong();
        m_sireId = objectIn.readLong();
        m_pureBread = objectIn.readBoolean();
        m_markForSale = objectIn.readBoolean();
        m_description = objectIn.readString();
        m_raised = objectIn.readBoolean();

        m_weaningDate = new DatePDA();
        m_weaningDate.readObjectPDA(objectIn);
        m_yearlingDate = new DatePDA();
        m_yearlingDate.readObjectPDA(objectIn);
        m_weaningWeight = objectIn.readString();
        m_yearlingWeight = objectIn.readString();
        m_color = objectIn.readString();
        m_isTwin = objectIn.readBoolean();
        m_isStocker = objectIn.readBoolean();
        m_surrogateDamId = objectIn.readLong();
        m_breederId = objectIn.readLong();
        m_ageVerified = objectIn.readBoolean();
        m_birthYear = objectIn.readInt();

        m_currentLocation = objectIn.readString();
        m_recordStatus = objectIn.readByte();

        //read in the notes
        m_notes = new JournalEntryPDA[objectIn.readInt()];
        // The count read just before sizes the array; a count of 0 gives an empty array.
        for (int i = 0; i < m_notes.length; i++) {
          m_notes[i] = new JournalEntryPDA();
          m_notes[i].readObjectPDA(objectIn);
        }

        //read in the ID records associated with the animal
        m_animalIDRecordData = new AnimalIDRecordPDA[objectIn.readInt()];
        for (int i = 0; i < m_animalIDRecordData.length; i++) {
          m_animalIDRecordData[i] = new AnimalIDRecordPDA();
          m_animalIDRecordData[i].readObjectPDA(objectIn);
        }

        //read in the animal events
        m_animalEventData = new AnimalEventPDA[objectIn.readInt()];
        for (int i = 0; i < m_animalEventData.length; i++) {
          m_animalEventData[i] = AnimalEventPDA.readStreamedEventData(objectIn);
        }

        m_registrationNumber = objectIn.readString();

        m_moveRecords = new MoveRecordPDA[objectIn.readInt()];
        for (int i = 0; i < m_moveRecords.length; i++) {
          m_moveRecords[i] = new MoveRecordPDA();
          m_moveRecords[i].readObjectPDA(objectIn);
        }

        m_dueDateRecords = new DueDateRecordPDA[objectIn.readInt()];
        for (int i = 0; i < m_dueDateRecords.length; i++) {
          m_dueDateRecords[i] = new DueDateRecordPDA();
          m_dueDateRecords[i].readObjectPDA(objectIn);
        }

        m_aiDateRecords = new DueDateRecordPDA[objectIn.readInt()];
        for (int i = 0; i < m_aiDateRecords.length; i++) {
          m_aiDateRecords[i] = new DueDateRecordPDA();
          m_aiDateRecords[i].readObjectPDA(objectIn);
        }
      }
      else{
        // In the summary layout, fields outside it keep whatever values this object held before,
        // such as the arrays and the owner id.
        m_uniqueId = objectIn.readLong();
        m_displayName = objectIn.readString();
        m_birthDate = new DatePDA();
        m_birthDate.readObjectPDA(objectIn);
    
        m_recordStatus = objectIn.readByte();
        m_gender = objectIn.readByte();
        m_horns = objectIn.readByte();
        m_breed = objectIn.readLong();
      }

      m_recordPosition = objectIn.readInt();
    }
    catch (Throwable e) {
      // After a failure the object may hold a mix of newly read and earlier values.
      e.printStackTrace();

      return false;
    }
    return true;
  }
}
