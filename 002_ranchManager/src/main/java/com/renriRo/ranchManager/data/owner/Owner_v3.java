/*
 * Holds one owner record with the same names, contact strings, color, Brand, journal notes and
 * managed flag as Owner_v2, plus four integer tag-location codes (plastic tag, metal tag, tattoo,
 * UPC), each -1 until set. Names and business names are trimmed both by their setters and when
 * read from a DataStream, and an owner with id 0 always reports as managed. readObject and
 * writeObject share one fixed field order in which the four locations sit between the notes and
 * the managed flag, so the stream layout differs from Owner_v2's. cloneEntity makes an independent
 * copy, and convertFromPrevious upgrades an Owner_v2, leaving all four locations at -1.
 */
package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.util.Date;

public class Owner_v3 implements ParentEntity
{
  /**
   * Records the creation time in milliseconds and looks up the shared "OwnerCategory"; the id
   * remains -1 until assigned.
   */
  public Owner_v3()
  {
    Date currentDate = new Date();
    m_timeStamp = currentDate.getTime();
    m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
  }

  /**
   * No per-column attribute values are kept for owners; the result is null for any column and
   * year.
   */
  @Override
  public Object getAttributeValue(int columnID, int currentYear)
  {
    return null;
  }
  
  @Override
  public String getUniqueDisplayName()
  {
    return this.getDisplayName();
  };
  
  /**
   * Because the id is set here, setUniqueId later changes it only if -1 was passed.
   */
  public Owner_v3(long uniqueId)
  {
    m_uniqueId = uniqueId;
    Date currentDate = new Date();
    m_timeStamp = currentDate.getTime();
    m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
  }

  public int getColor()
  {
    return m_color;
  }

  public void setColor(int color)
  {
    m_isDirty = true;
    this.m_color = color;
  }

  public Brand getBrand()
  {
    return m_brand;
  }

  public void setBrand(Brand brand)
  {
    m_isDirty = true;
    this.m_brand = brand;
  }

  /**
   * Returns the id as a decimal string, "-1" for an owner with none assigned.
   */
  public String getUniqueId()
  {
    return m_uniqueId + "";
  }

  /**
   * Write-once: a value is taken only while the id is -1. Example: -1 then setUniqueId(8) gives 8;
   * setUniqueId(9) afterwards keeps 8.
   */
  public void setUniqueId(long value)
  {
    if (this.m_uniqueId == -1)
    {
      this.m_uniqueId = value;
    }
  }

  public void incrementCount()
  {
  }

  public void decrementCount()
  {
  }

  public int getCount()
  {
    return 0;
  }

  /**
   * Uses the business name when non-null and non-empty, else the person's name. Since
   * setBusinessName trims, "  " becomes "" and the display falls back to the name.
   */
  public String getDisplayName()
  {
    if (m_businessName != null && !m_businessName.equals(""))
    {
      return m_businessName;
    }
    else
    {
      return m_name;
    }
  }

  public void validateEntityInternal() throws EntityValidationException
  {
  }

  public String getName()
  {
    return m_name;
  }

  /**
   * Trimming happens before storage, so " Ann " is kept as "Ann"; a null argument throws
   * NullPointerException from trim().
   */
  public void setName(String name)
  {
    m_isDirty = true;
    this.m_name = name.trim();
  }

  public String getBusinessName()
  {
    return m_businessName;
  }

  /**
   * Trimmed like the name so a whitespace-only business name counts as empty in getDisplayName.
   */
  public void setBusinessName(String businessName)
  {
    this.m_isDirty = true;
    this.m_businessName = businessName.trim();
  }

  public String getAddress1()
  {
    return m_address1;
  }

  public void setAddress1(String address1)
  {
    this.m_isDirty = true;
    this.m_address1 = address1;
  }

  public String getEmail()
  {
    return m_email;
  }

  public void setEmail(String email)
  {
    m_isDirty = true;
    this.m_email = email;
  }

  public String getPhone()
  {
    return m_phone;
  }

  public void setPhone(String phone)
  {
    this.m_isDirty = true;
    this.m_phone = phone;
  }

  public String getFax()
  {
    return m_fax;
  }

  public void setFax(String fax)
  {
    this.m_isDirty = true;
    this.m_fax = fax;
  }

  public String getAddress2()
  {
    return m_address2;
  }

  public void setAddress2(String address2)
  {
    this.m_isDirty = true;
    this.m_address2 = address2;
  }
  
  /**
   * The four location values default to -1; their setters store the value without touching the
   * dirty flag.
   */
  public int getPlasticTagLocation()
  {
    return m_plasticTagLocation;
  }
  
  public void setPlasticTagLocation(int value)
  {
    m_plasticTagLocation = value;
  }
  
  public int getMetalTagLocation()
  {
    return m_metalTagLocation;
  }

  public void setMetalTagLocation(int value)
  {
    m_metalTagLocation = value;
  }
  
  public int getTattooLocation()
  {
    return m_tattooLocation;
  }

  public void setTattooLocation(int value)
  {
    m_tattooLocation = value;
  }
  
  public int getUpcLocation()
  {
    return m_upcLocation;
  }

  public void setUpcLocation(int value)
  {
    m_upcLocation = value;
  }
  
  /**
   * Id 0 overrides the stored flag: that owner is managed even if setManaged(false) was called.
   * Example: id 0 with flag false returns true; id 4 with flag false returns false.
   */
  public boolean isManaged()
  {
    if (m_uniqueId == 0)
    {
      return true;
    }
    else
    {
      return m_isManaged;
    }
  }
  
  public void setManaged(boolean value)
  {
    m_isDirty = true;
    m_isManaged = value;
  }

  @Override
  public EntityTypeManager getEntityTypeManager()
  {
    return this.m_entityTypeManager;
  }

  @Override
  public void setEntityTypeManager(EntityTypeManager entityTypeManager)
  {
    // Any manager other than an OwnerTypeManager throws ClassCastException at this cast.
    this.m_entityTypeManager = (OwnerTypeManager)entityTypeManager;
  }

  @Override
  public boolean isDirty()
  {
    return m_isDirty;
  }

  /**
   * The constructors and cloneEntity are the only assignments; readObject leaves it at the time
   * this instance was built.
   */
  @Override
  public long getTimeStamp()
  {
    return m_timeStamp;
  }

  @Override
  public void addCalendarEventsForMonth(TransientEventHolder events, int year, int month)
  {
  }

  @Override
  public void readXML(RMXMLFile file) throws IOException
  {
  }

  @Override
  public void readXML(String data)
  {
  }

  @Override
  public void writeXML(RMXMLFile file) throws IOException
  {
  }

  @Override
  public boolean removeReferences(String categoryId, String entityId, String replacementId)
  {
    return false;
  }

  @Override
  public void pushDisplayNameChangeRecord()
  {
  }

  @Override
  public void clearChangeHistory()
  {
  }

  @Override
  public int getChangeCount(long synchStamp, String deviceId)
  {
    return 0;
  }

  @Override
  public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
  {
    return false;
  }

  @Override
  public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
  {
    return false;
  }

  public JournalEntry_v1[] getNotes()
  {
    return m_notes;
  }

  /**
   * The array is stored as given, and the dirty flag is left unchanged.
   */
  public void setNotes(JournalEntry_v1[] notes)
  {
    this.m_notes = notes;
  }

  @Override
  public void readObject(DataStream file) throws IOException
  {
    // Reading order must match writeObject field for field; a mismatch misreads every later value.
    m_uniqueId = file.readLong();
    m_color = file.readInt();
    m_brand = new Brand();
    m_brand.readObject(file);

    m_name = file.readUTF();
    // Trimmed on load as well, so names stored with surrounding spaces come back trimmed.
    m_name = m_name.trim();
    m_businessName = file.readUTF();
    m_businessName = m_businessName.trim();
    m_address1 = file.readUTF();
    m_address2 = file.readUTF();
    m_phone = file.readUTF();
    m_fax = file.readUTF();
    m_email = file.readUTF();
    
    // A count of 0 produces an empty notes array, never null.
    int notesSize = file.readInt();
    m_notes = new JournalEntry_v1[notesSize];
    for (int idx = 0; idx < notesSize; idx++)
    {
      m_notes[idx] = new JournalEntry_v1();
      m_notes[idx].readObject(file);
    }
    // The four locations come after the notes and before the managed flag.
    m_plasticTagLocation = file.readInt();
    m_metalTagLocation = file.readInt();
    m_tattooLocation = file.readInt();
    m_upcLocation = file.readInt();
    m_isManaged = file.readBoolean();
    // What was just read matches storage, so the record starts clean.
    m_isDirty = false;
  }

  @Override
  public void writeObject(DataStream file) throws IOException
  {
    // Mirrors readObject: id, color, brand, seven strings, notes, four locations, managed flag.
    file.writeLong(m_uniqueId);
    file.writeInt(m_color);
    m_brand.writeObject(file);

    file.writeUTF(m_name);
    file.writeUTF(m_businessName);
    file.writeUTF(m_address1);
    file.writeUTF(m_address2);
    file.writeUTF(m_phone);
    file.writeUTF(m_fax);
    file.writeUTF(m_email);
    
    file.writeInt(m_notes.length);
    for (int idx = 0; idx < m_notes.length; idx++)
    {
      m_notes[idx].writeObject(file);
    }
    file.writeInt(m_plasticTagLocation);
    file.writeInt(m_metalTagLocation);
    file.writeInt(m_tattooLocation);
    file.writeInt(m_upcLocation);
    file.writeBoolean(m_isManaged);
    // Once written, the record counts as saved.
    m_isDirty = false;
  }

  @Override
  public Entity cloneEntity()
  {
    // The new timestamp and category set by this constructor are replaced below with the source's.
    Owner_v3 clone = new Owner_v3(m_uniqueId);
    clone.m_color = this.m_color;
    // Brand and each note are cloned so changes to the copy stay separate; strings are shared as
    // they are immutable.
    clone.m_brand = m_brand.cloneBrand();

    clone.m_name = m_name;
    clone.m_businessName = this.m_businessName;
    clone.m_address1 = this.m_address1;
    clone.m_address2 = this.m_address2;
    clone.m_phone = this.m_phone;
    clone.m_fax = this.m_fax;
    clone.m_email = this.m_email;
    clone.m_notes = new JournalEntry_v1[this.m_notes.length];
    for (int idx = 0; idx < this.m_notes.length; idx++)
    {
      clone.m_notes[idx] = (JournalEntry_v1) this.m_notes[idx].cloneEntry();
    }
    
    clone.m_isDirty = this.m_isDirty;
    clone.m_timeStamp = this.m_timeStamp;
    // Type manager and category are shared with the original by reference.
    clone.m_entityTypeManager = this.m_entityTypeManager;
    clone.m_ownerCategory = this.m_ownerCategory;
    clone.m_plasticTagLocation = m_plasticTagLocation;
    clone.m_metalTagLocation = m_metalTagLocation;
    clone.m_tattooLocation = m_tattooLocation;
    clone.m_upcLocation = m_upcLocation;
    clone.m_isManaged = m_isManaged;
    return clone;
  }

  @Override
  public void convertFromPrevious(ParentEntity previousVersion)
  {
    // Only an Owner_v2 is accepted; anything else throws ClassCastException, and the id is read
    // from its package-visible field.
    Owner_v2 v2 = (Owner_v2)previousVersion;
    m_uniqueId = v2.m_uniqueId;
    m_color = v2.getColor();
    m_brand = v2.getBrand().cloneBrand();
    m_name = v2.getName();
    m_businessName = v2.getBusinessName();
    m_address1 = v2.getAddress1();
    m_address2 = v2.getAddress2();
    m_phone = v2.getPhone();
    m_fax = v2.getFax();
    m_email = v2.getEmail();
    
    JournalEntry_v1[] v2Notes = v2.getNotes();
    m_notes = new JournalEntry_v1[v2Notes.length];
    for (int idx = 0; idx < v2Notes.length; idx++)
    {
      m_notes[idx] = (JournalEntry_v1) v2Notes[idx].cloneEntry();
    }
    // Uses Owner_v2.isManaged(), which returns the stored flag as is.
    m_isManaged = v2.isManaged();
    // Owner_v2 holds no tag locations, so all four start at -1.
    m_plasticTagLocation = -1;
    m_metalTagLocation = -1;
    m_tattooLocation = -1;
    m_upcLocation = -1;
    // The converted record is flagged dirty and receives a fresh OwnerTypeManager.
    m_isDirty = true;
    m_entityTypeManager = new OwnerTypeManager();
  }

  public void decrementReferencedEntities()
  {
  }

  public void incrementReferencedEntities()
  {
  }

  /**
   * Package-visible so code in this package can read it directly; -1 means not yet assigned.
   */
  long m_uniqueId = -1;
  private int m_referenceCount = 0;
  private int m_color = -1;
  private Brand m_brand = new Brand();
  private String m_name = "";
  private String m_businessName = "";
  private String m_address1 = "";
  private String m_address2 = "";
  private String m_phone = "";
  private String m_fax = "";
  private String m_email = "";
  private int m_plasticTagLocation = -1;
  private int m_metalTagLocation = -1;
  private int m_tattooLocation = -1;
  private int m_upcLocation = -1;
  private boolean m_isManaged = false;
  private JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
  
  private boolean m_isDirty = true;
  private long m_timeStamp = 0;
  private OwnerTypeManager m_entityTypeManager = null;
  private DataCategory m_ownerCategory = null;
}
