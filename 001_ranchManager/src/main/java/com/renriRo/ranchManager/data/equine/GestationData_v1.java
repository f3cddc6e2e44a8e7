package com.renriRo.ranchManager.data.equine;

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
   * Returns the estimated calf delivery date. An estimation is calculated using the
   * standard gestation period for the breed type and the breeding time.
   *
   * @return The date this cow was estimated to have its calf.
   */
  public com.renriRo.ranchManager.data.model.Date getEstimatedCalveDate()
  {
    // m_estimatedCalveDate is transient, and this class only ever assigns it a new empty Date. It
    // stays empty unless a caller changes the returned object.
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
    // Like the estimated date, this is transient, reset to an empty Date by readObject and never
    // computed in this class.
    return ( m_actualCalveDate );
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
    // A new Date replaces the old one before reading, so a Date obtained earlier from getBreedDate
    // no longer belongs to this record after a read.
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
    // The flag is cleared only after both writes succeed. If either one throws, the dirty state is
    // kept.
    m_isDirty = false;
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
  /**
   * Java serialization skips transient fields, and the field initializers do not run when an
   * object is deserialized. After that path these fields are null rather than empty Dates, and
   * readObject(DataStream) recreates them.
   */
  private transient Date m_estimatedCalveDate = new Date();
  private transient Date m_actualCalveDate = new Date();


}
