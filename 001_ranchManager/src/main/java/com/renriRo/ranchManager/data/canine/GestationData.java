package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.util.Enumeration;

/**
 * This class holds the data needed for a canine animal's gestation record for a previous
 * pregenancy.
 */
public
class GestationData implements java.io.Serializable,
                               com.renriRo.ranchManager.data.model.RandomIOCapable, XMLSerializable
{

  /**
   * Sets the unique ID for this gestation record.
   */
  public void setUniqueId(String value)
  {
    // Unlike setBreedDate and setSire, this always marks the record dirty, even when the value is
    // unchanged.
    m_uniqueId = value;
    m_isDirty = true;
  }

  public String getUniqueId()
  {
    // Stays "-1" until an id is set, read in, or assigned by the first writeObject.
    return ( m_uniqueId );
  }

  /**
   * Returns the Gestation Data’s "breed date". {@linkplain com.renriRo.ranchManager.data.model.Date Date}
   */
  public com.renriRo.ranchManager.data.model.Date getBreedDate()
  {
    // Returns the live Date. Changing it in place does not set the dirty flag.
    return ( m_breedDate );
  }

  /**
   * Sets the breed date
   *
   * @param value
   *            the breed date for a gestation record.
   */
  public void setBreedDate(com.renriRo.ranchManager.data.model.Date value)
  {
    // Skips the dirty flag when the date is equal, so re-setting the same value does not force a
    // save. Assumes m_breedDate is never null.
    if ( m_breedDate.equals(value) )
    {
      return;
    }
    m_isDirty = true;
    m_breedDate = value;
  }

  /**
   * Returns the "sire" for a gestation record.
   *
   * @return Returns null if no sire reference is used in this instance. Otherwise
   *         returns the reference to the sire.
   */
  public CanineAnimal getSire()
  {
    // "-1" is the sentinel for no sire; it is also the field's default and the value a record read
    // from an old version with no sire carries.
    if ( m_sireId.equals("-1") )
    {
      return ( null );
    }
    try
    {
      // The sire is loaded again on every call; nothing is cached here.
      return ( (CanineAnimal) RanchManagerDataModel.getInstance()
          .retrieveDataCategory("CanineAnimalCategory")
          .loadEntity(m_sireId) );
    }
    catch ( com.renriRo.ranchManager.data.model.RanchManagerSystemException exc )
    {
      // Reason code 1007 is treated as the sire having been removed, so the record stays readable
      // and reports no sire. Any other failure is rethrown.
      if ( exc.getReasonCode() == 1007 )
      {
        // sire no longer exists, just return null for record.
        return ( null );
      }
      else
        throw ( exc );
    }
  }

  /**
   * Sets the sire for a gestation period. This might be "none" if the cow was reported
   * as being with a particular bull but was not conceived.
   *
   * @param value
   *            Sets the sire value from the sire keyed value passed in
   */
  public void setSire(String value)
  {
    // An unchanged id leaves the record clean. The id is stored as passed, so "-1" clears the
    // sire.
    if ( m_sireId.equals(value) )
    {
      return;
    }
    m_isDirty = true;
    m_sireId = value;
  }

  /**
   * Returns the estimated calf delivery date. An estimation is calculated using the
   * standard gestation period for the breed type and the breeding time.
   *
   * @return The date this cow was estimated to have its calf.
   */
  public com.renriRo.ranchManager.data.model.Date getEstimatedCalveDate()
  {
    // An empty Date, not null, until calculateEstDate or calculateValues runs. readObject resets
    // it to empty.
    return ( m_estimatedCalveDate );
  }

  /**
   * Returns the date the cow gave birth during this gestation period. This will only
   * be valid at the end of the gestation period and it MUST have its cow field set for
   * this to be non-empty. It is determined by examining all of the delivered calves
   * birth date to see which one was born within 90 days of the estimated delivery
   * date.
   *
   * @return Null Date if the estimated date falls so that no other birth could apply,
   *         otherwise the date that the calf was born if found.
   */
  public com.renriRo.ranchManager.data.model.Date getActualCalveDate()
  {
    // An empty Date when calculateValues found no calf, because that method resets it before
    // searching.
    return ( m_actualCalveDate );
  }

  /**
   * Gets the Calf for this record. If one exists then that Calf is return. It is found
   * by looking at all of the animal records looking for records with a dam that matches
   * this gestation records Cow. If there is a valid birth date for that animal record,
   * then that Calf record is returned. A Calf is only determined to be the correct
   * calfId to remember if it is born within 90 days of the estimated date of birth.
   *
   * @return Null if no calf found, otherwise the calf for the cow during the time of
   *         this gestation period.
   */
  public CanineAnimal getCalf()
  {
    // The calf id is transient and starts as "-1"; it is only set by calculateValues, so after
    // loading or cloning this returns null until that runs.
    if ( m_calfId.equals("-1") )
    {
      return (null);
    }
    else
    {
      // No exception is caught here, so a failed load goes to the caller.
      return ( (CanineAnimal) RanchManagerDataModel.getInstance()
          .retrieveDataCategory("CanineAnimalCategory")
          .loadEntity(m_calfId) );
    }
  }

  /**
   * True if there is a calf associated with this gestation period, otherwise false. A
   * Calf is only determined to be the correct calf to remember if it is born within 90
   * days of the estimated date of birth for a calf.
   *
   * @return true if there is a calf, false otherwise.
   */
  public boolean hasCalf()
  {
    // Reflects only the transient link from calculateValues, not any saved data.
    return !(m_calfId.equals("-1"));
  }

  /**
   * Gets the number of days between the calf's birth date and the breed date. If no
   * calf has been found, then -1 will be returned.
   *
   * @return The number of days between the calf's birth date and the breed date.
   */
  public int getActualDays()
  {
    // Stays -1 until calculateValues finds a calf.
    return ( m_actualDays );
  }

  /**
   * Reads the class data from the data stream. If there is a read error, then an
   * IOException is thrown.
   *
   * @param file
   *            A reference to the data stream to extract data from.
   */
  public void readObject(com.renriRo.ranchManager.data.model.DataStream file) throws java.io.IOException
  {
    // The field order here (breed date, sire id, unique id) must match writeObject exactly, or
    // every later field in the stream is misread.
    m_breedDate = new com.renriRo.ranchManager.data.model.Date();
    // Date reads its own fields, so the following sire id starts wherever Date's format ends.
    m_breedDate.readObject(file);
    m_sireId = file.readUTF();
    m_uniqueId = file.readUTF();
    // A record just loaded matches the stream, so it starts clean.
    m_isDirty = false;
    // The estimated and actual dates are not stored; they are reset to empty dates and must be
    // recalculated after a load.
    m_estimatedCalveDate = new com.renriRo.ranchManager.data.model.Date();
    m_actualCalveDate = new com.renriRo.ranchManager.data.model.Date();
  }

  /**
   * Reverse of readObject. Writes the data for all primitive fields found in this
   * class and the instance of date. If their is an internal IO error, this method
   * throws the IOException reported.
   *
   * @param file
   *            A reference to the data stream to write data to.
   */
  public void writeObject(com.renriRo.ranchManager.data.model.DataStream file) throws java.io.IOException
  {
    // An id is assigned lazily on first write, so a record that is never written keeps "-1".
    // Writing therefore changes the object as well as the stream.
    if ( m_uniqueId.equals("-1") )
    {
      // The id comes from the SCAT_ANIMAL_GESTATION sub-category counter and is stored as its
      // decimal text.
      m_uniqueId = "" + RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_GESTATION");
    }
    // The id is assigned before anything is written, so a stream never holds "-1" as the unique
    // id.
    m_breedDate.writeObject(file);
    file.writeUTF(m_sireId);
    file.writeUTF(m_uniqueId);
    // A successful write marks the record clean; if a write throws partway, the flag is left as it
    // was.
    m_isDirty = false;
  }

  /**
   * Writes out the current state of the entity to the RMXMLFile passed in.
   *
   * @param file  A reference to the RMXMLFile to write data.
   *
   */
  public void writeXML(RMXMLFile file) throws java.io.IOException
  {
    // The attribute names must match the names readXML(String) looks up.
    file.writeStartToken("GestationData");
    file.writeAttrStart();
    // Only the persistent fields go to XML; calculated dates, calf id and day count are rebuilt
    // from them.
    file.writeAttribute("m_breedDate",m_breedDate);
    file.writeAttribute("m_sireId",m_sireId);
    file.writeAttribute("m_uniqueId", m_uniqueId);
    file.writeAttrEnd();
    file.writeEndToken("GestationData");
  }

  /**
   * Reads the entity's current state from the RMXMLFile from the current position to
   * the end of data.  Once the data has been read, the file cursor is at exactly the
   * end of this entity's XML data.
   *
   * @param file  A reference to the RMXMLFile to read data.
   *
   */
  public void readXML(RMXMLFile file) throws java.io.IOException
  {
     // readThrough consumes up to the closing GestationData token so the cursor ends just after
     // this entity.
     readXML(file.readThrough("GestationData"));
  }

  /**
   * Only the three saved fields are replaced. The dirty flag and the calculated fields keep their
   * earlier values, so calculateValues must run again.
   */
  public void readXML(String data)
  {
    // The breed date is filled in place rather than replaced, so the existing Date instance is
    // reused.
    RMXMLFile.getAttribute(data,"m_breedDate",m_breedDate);
    // Both ids are read as strings through getIDAttribute, the same form writeObject stores.
    m_sireId = RMXMLFile.getIDAttribute(data, "m_sireId");
    m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
  }


  /**
   * Not used in GestationData.  Call this and nothing will be done and processChanges
   * will return false.
   *
   */
  public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId)
      throws java.io.IOException
  {
      // Always returns false; no change processing is done for this type.
      return false;
  }

  /**
   * Not used in GestationData.  Call this and nothing will be done and processChanges
   * will return false.
   *
   */
  public boolean writeChangesXML(RMXMLFile file, long synchStamp,
                                        String targetDevice)
                throws java.io.IOException
  {
      // Always returns false and writes nothing.
      return false;
  }

  /**
   * Replaces a reference to a removed sire with the replacement id.
   *
   * @return True if a reference was replaced.
   */
  public boolean removeReferences(String sourceCategoryId,String entityId, String replacementId) throws com.renriRo.ranchManager.data.model.EntityValidationException
  {
    boolean changes = false;

    // Only sire references are held here, so only removals from the animal category apply. setSire
    // marks the record dirty.
    if ( sourceCategoryId.equals("CanineAnimalCategory") && m_sireId.equals(entityId) )
    {
        // The replacement is stored as passed, so a replacement of "-1" leaves the record with no
        // sire.
        setSire(replacementId);
        changes = true;
    }
    return changes;
  }

  /**
   * Clone makes a duplicate of the instance reference.
   *
   * @return A new instance whose properties match the instance.
   */
  public GestationData cloneGestationData()
  {
    // Dates are copied so the clone can be edited independently.
    GestationData clone = new GestationData();
    clone.m_breedDate = m_breedDate.cloneDate();
    clone.m_sireId = m_sireId;
    clone.m_estimatedCalveDate = m_estimatedCalveDate.cloneDate();
    clone.m_actualCalveDate = m_actualCalveDate.cloneDate();
    // The clone keeps the same unique id, so it is saved under the original's id. The clone starts
    // clean and its day count is -1.
    clone.m_uniqueId = m_uniqueId;
    // The calf link is not copied; the clone must run calculateValues again to find its calf.
    clone.m_calfId = "-1";
    return ( clone );
  }


  /**
   * Calculates the estimated calve date based on the linked animal for the parent
   * record.
   *
   * @param breed
   *            A valid Breed for the gestation data.
   */
  public void calculateEstDate(Breed breed)
  {
    // Example: a breed gestation period of 283 days added to the breed date gives the estimated
    // calve date. breed must be non-null.
    m_estimatedCalveDate = com.renriRo.ranchManager.utils.RanchCalculator.addDays(breed.getGestationPeriod(),m_breedDate);
  }

  /**
   * Determines the animal that may have been associated with this gestation record and
   * saves that information for the user to see. This uses an estimated breeding time
   * frame (any within 90 days of that estimated calving date). If a backward view is
   * used and a dam is selected when none are possible, then we can find a WRONG match
   * when there really isn't one!
   *
   * @param animal
   *            An instance of the Animal in the parent CanineGestation instance
   * @param breed
   *            Need a valid breed to estimate a time frame for the calf.
   */
  public void calculateValues(CanineAnimal animal, Breed breed)
  {
    // Without a breed or animal the estimate cannot be made, so earlier values are left untouched.
    if ( breed == null || animal == null )
      return;

    // only a female can have a related calf
    if ( animal.getGender() != 1 )
    {
      // Any gender value other than 1 returns before the reset below, so results from an earlier
      // run stay in place.
      return;
    }

    // The estimate is recomputed first because the 90-day match below is measured from it.
    m_estimatedCalveDate = com.renriRo.ranchManager.utils.RanchCalculator.addDays(breed.getGestationPeriod(),m_breedDate);
    // The reset happens before the scan, so if no calf matches, the record shows an empty date,
    // "-1" and -1 rather than an older match.
    m_actualCalveDate = new Date();
    m_calfId = "-1";
    m_actualDays = -1;

    // Scans every animal in the category, loading each one, so the cost grows with herd size.
    Enumeration animals = com.renriRo.ranchManager.data.model.RanchManagerDataModel.getInstance()
        .retrieveDataCategory("CanineAnimalCategory")
        .getEntityIds();
    while ( animals.hasMoreElements() )
    {
      String currentId = (String)animals.nextElement();
      CanineAnimal currentAnimal = (CanineAnimal)RanchManagerDataModel.getInstance()
          .retrieveDataCategory("CanineAnimalCategory")
          .loadEntity(currentId);
      // The ids are compared by their text, so equal ids match even when they are distinct
      // String instances.
      if ( currentAnimal.getDam() != null
           && currentAnimal.getDam().getUniqueId().equals(animal.getUniqueId()) )
      {
        // Found one with a dam that "might" match, see if birth date aligns.
        //------------------------------------------------------------------

        com.renriRo.ranchManager.data.model.Date birthDate = currentAnimal.getBirthDate();
        // The first animal in enumeration order within 90 days of the estimate wins. Example: with
        // an estimate of day 283, a birth between day 193 and day 373 counts.
        if ( RanchCalculator.isDateWithinDays(m_estimatedCalveDate, birthDate, 90) )
        {
          // Found our calf...use the birth date as the actual date
          //-------------------------------------------------------
          m_actualCalveDate = birthDate.cloneDate();
          // The id is stored as text so it compares with the "-1" sentinel and loads through
          // loadEntity.
          m_calfId = currentAnimal.getUniqueId() + "";
          // Example: breed date day 0 and birth day 280 gives 280.
          m_actualDays = RanchCalculator.getDaysBetween(m_breedDate, m_actualCalveDate);
          // Returning here skips the remaining animals and the surrogate check on this animal, so
          // the dam match takes priority.
          return;
        }
      }
      // A surrogate dam is checked as well, so a calf carried by this cow for another dam still
      // links to this record.
      if ( currentAnimal.getSurrogateDam() != null
                && currentAnimal.getSurrogateDam().getUniqueId().equals(animal.getUniqueId()) )
      {
        com.renriRo.ranchManager.data.model.Date birthDate = currentAnimal.getBirthDate();
        if ( RanchCalculator.isDateWithinDays(m_estimatedCalveDate, birthDate, 90) )
        {
          // Found our calf based on surrogate...use the birth date as the actual date
          //-------------------------------------------------------
          m_actualCalveDate = birthDate.cloneDate();
          m_calfId = currentAnimal.getUniqueId() + "";
          m_actualDays = RanchCalculator.getDaysBetween(m_breedDate, m_actualCalveDate);
          return;
        }
      }
    }
  }


  /**
   * @param birthDate
   *            The birth date of the found calf.
   * @return A value of true if the date falls within this gestation record's estimated
   *         date for calving.
   */
  public boolean isValidCalveDateForRecord(com.renriRo.ranchManager.data.model.Date birthDate)
  {
    // Uses the last estimate, which is an empty date until calculateEstDate or calculateValues has
    // run.
    return ( com.renriRo.ranchManager.utils.RanchCalculator.isDateWithinDays(m_estimatedCalveDate, birthDate, 90) );
  }


  /**
   * Reads in GestationData values that came from an old persistent version.  This
   * allows new data to take over for the old safly.
   *
   * @param prev  An old instance of the class in a previous version.
   */
  public void convertFromPrevious(GestationData_v1 prev)
  {
    // The dates are copied so the new record shares no Date instances with the old one.
    m_breedDate = prev.getBreedDate().cloneDate();
    // The numeric sire id becomes its decimal string, so the old -1 maps to the "-1" sentinel used
    // here.
    m_sireId = prev.m_sireId + "";
    // These come from the old record's calculated dates, which are empty after that record's
    // readObject.
    m_estimatedCalveDate = prev.getEstimatedCalveDate().cloneDate();
    m_actualCalveDate = prev.getActualCalveDate().cloneDate();
    // m_uniqueId is not set here. On a new object it stays "-1", so the first writeObject assigns
    // an id.
    m_calfId = "-1";
  }

  //--------------------------------------------------------------------------
  private Date m_breedDate = new Date();
  /**
   * Only the breed date, sire id and unique id are saved; the fields below are rebuilt at run
   * time.
   */
  private String m_sireId = "-1";
  /**
   * "-1" means no id has been assigned yet; writeObject replaces it.
   */
  protected String m_uniqueId = "-1";

  // Not saveable attributes -- These are calculated dynamically and are
  // never used for saving.
  //--------------------------------------------------------------------------
  private transient boolean m_isDirty = false;
  /**
   * Transient fields reset to their defaults after Java deserialization, not only after
   * readObject.
   */
  private transient Date m_estimatedCalveDate = new Date();
  private transient Date m_actualCalveDate = new Date();
  /**
   * "-1" means no calf is linked. hasCalf and getCalf both test for it.
   */
  private transient String m_calfId = "-1";
  /**
   * Days from the breed date to the found calf's birth, or -1 when none was found.
   */
  private transient int m_actualDays = -1;


}
