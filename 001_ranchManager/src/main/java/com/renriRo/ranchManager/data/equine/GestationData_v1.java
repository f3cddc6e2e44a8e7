package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;

/**
 * This class holds the data needed for a equine animal's gestation record for a previous
 * pregenancy.
 */
public
class GestationData_v1 implements java.io.Serializable,
                               com.renriRo.ranchManager.data.model.RandomIOCapable
{

  /**
   * Returns the Gestation Data’s "breed date". {@linkplain com.renriRo.ranchManager.data.model.Date Date}
   */
  public com.renriRo.ranchManager.data.model.Date getBreedDate()
  {
    // Returns the live instance; changes made to it are picked up through isDirty.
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
    // Unlike the current version, this always marks dirty, even for an equal value.
    m_isDirty = true;
    m_breedDate = value;
  }

  /**
   * Sets the sire for a gestation period. This might be "none" if the cow was reported
   * as being with a particular bull but was not conceived.
   * @param value
   *            Sets the sire value from the sire keyed value passed in
   */
  public void setSire(long value)
  {
    m_isDirty = true;
    // -1 means no sire.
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
    return ( m_actualCalveDate );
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
    // The calf id is never set in this class, so this is false unless a subclass or the package
    // changes it.
    if ( m_calfId != -1 )
      return ( true );
    else
      return ( false );
  }

  /**
   * Gets the number of days between the calf's birth date and the breed date. If no
   * calf has been found, then -1 will be returned.
   *
   * @return The number of days between the calf's birth date and the breed date.
   */
  public int getActualDays()
  {
    // Always -1 here, since nothing in this class sets it.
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
    m_breedDate = new com.renriRo.ranchManager.data.model.Date();
    m_breedDate.readObject(file);
    // Stream layout: breed date followed by an 8-byte sire id. The current version reads a UTF
    // string and a unique id instead, so the two layouts cannot be read with each other's
    // readObject.
    m_sireId = file.readLong();
    m_isDirty = false;
    // The calculated dates are not stored and start empty after a read.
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
    m_breedDate.writeObject(file);
    // Must mirror readObject: breed date, then the sire id as a long.
    file.writeLong(m_sireId);
    m_isDirty = false;
  }

  /**
   * Not supported by the old version.
   *
   * @return Always null.
   */
  public GestationData cloneGestationData()
  {
    // Callers must convert through GestationData.convertFromPrevious instead.
    return ( null );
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
    // breed must be non-null; the result is not persisted.
    m_estimatedCalveDate = com.renriRo.ranchManager.utils.RanchCalculator.addDays(breed.getGestationPeriod(),m_breedDate);
  }

  /**
   * @param birthDate
   *            The birth date of the found calf.
   * @return A value of true if the date falls within this gestation record's estimated
   *         date for calving.
   */
  public boolean isValidCalveDateForRecord(com.renriRo.ranchManager.data.model.Date birthDate)
  {
    // Gives false-like results until an estimate has been calculated, because the estimate starts
    // as an empty date.
    return ( com.renriRo.ranchManager.utils.RanchCalculator.isDateWithinDays(m_estimatedCalveDate, birthDate, 90) );
  }


  /**
  * Returns true if this instance has values that have been modified since it was loaded. This
  * should primarily be used on read objects.
  * @return True if the object has been modified in any way.
   */
  public boolean isDirty()
  {
    // The in-place change flag of the breed date is folded into this record's flag.
    m_isDirty =  m_isDirty || m_breedDate.isDirty();
    return (m_isDirty);
  }


  //--------------------------------------------------------------------------
  Date m_breedDate = new Date();
  /**
   * Package-private so GestationData.convertFromPrevious can read it directly.
   */
  long m_sireId = -1;

  // Not saveable attributes -- These are calculated dynamically and are
  // never used for saving.
  //--------------------------------------------------------------------------
  private transient boolean m_isDirty = false;
  private transient Date m_estimatedCalveDate = new Date();
  private transient Date m_actualCalveDate = new Date();
  private transient long m_calfId = -1;
  private transient int m_actualDays = -1;


}
