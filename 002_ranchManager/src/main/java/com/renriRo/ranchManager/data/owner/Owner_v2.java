/*
 * Holds one owner record: person and business names, two address lines, phone, fax, email, a color
 * code, a Brand, an array of journal notes and a managed flag. Each field setter except setNotes
 * marks the record dirty, and readObject and writeObject clear that flag after moving every field
 * through a DataStream in one fixed order that both methods must keep identical. cloneEntity
 * builds an independent copy, cloning the brand and each note, while convertFromPrevious fills
 * this instance from an Owner_v1. The ParentEntity hooks for XML, change tracking, calendar events
 * and references either do nothing or return null, false or 0 here.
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

public class Owner_v2 implements ParentEntity
{
  /**
   * Stamps the creation time in milliseconds since the epoch and looks up the shared
   * "OwnerCategory"; the id stays -1 until setUniqueId, readObject or convertFromPrevious assigns
   * one.
   */
  public Owner_v2()
  {
    Date currentDate = new Date();
    m_timeStamp = currentDate.getTime();
    m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
  }

  /**
   * Owners expose no per-column attribute values, so every column and year yields null.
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
   * Same setup as the no-argument constructor, but the id is fixed at once, so a later setUniqueId
   * call has no effect unless the id passed was -1.
   */
  public Owner_v2(long uniqueId)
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
   * The numeric id is returned as a decimal string, so an unassigned owner reports "-1".
   */
  public String getUniqueId()
  {
    return m_uniqueId + "";
  }

  /**
   * Write-once rule: only an id still at -1 is replaced. Example: new Owner_v2() then
   * setUniqueId(5) gives 5, and a following setUniqueId(7) leaves it at 5.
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
   * Prefers the business name when it is non-null and non-empty. Example: business "Bar K" and
   * name "Sam" gives "Bar K"; business "" gives "Sam".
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

  public void setName(String name)
  {
    m_isDirty = true;
    this.m_name = name;
  }

  public String getBusinessName()
  {
    return m_businessName;
  }

  public void setBusinessName(String businessName)
  {
    this.m_isDirty = true;
    this.m_businessName = businessName;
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
  
  public boolean isManaged()
  {
    return m_isManaged;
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
    // The cast means any manager that is not an OwnerTypeManager throws ClassCastException here.
    this.m_entityTypeManager = (OwnerTypeManager)entityTypeManager;
  }

  @Override
  public boolean isDirty()
  {
    return m_isDirty;
  }

  @Override
  public long getTimeStamp()
  {
    // Set only by the constructors and copied by cloneEntity; readObject does not restore it, so a
    // loaded owner carries the time it was constructed.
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
   * Stores the caller's array itself; unlike the other setters it leaves the dirty flag as it is.
   */
  public void setNotes(JournalEntry_v1[] notes)
  {
    this.m_notes = notes;
  }

  @Override
  public void readObject(DataStream file) throws IOException
  {
    // Fields are read in exactly the order writeObject writes them; any reordering in one method
    // without the other shifts every later field in the stream.
    m_uniqueId = file.readLong();
    m_color = file.readInt();
    m_brand = new Brand();
    m_brand.readObject(file);

    m_name = file.readUTF();
    m_businessName = file.readUTF();
    m_address1 = file.readUTF();
    m_address2 = file.readUTF();
    m_phone = file.readUTF();
    m_fax = file.readUTF();
    m_email = file.readUTF();
    
    // The note count precedes the notes; a count of 0 yields an empty array rather than null.
    int notesSize = file.readInt();
    m_notes = new JournalEntry_v1[notesSize];
    for (int idx = 0; idx < notesSize; idx++)
    {
      m_notes[idx] = new JournalEntry_v1();
      m_notes[idx].readObject(file);
    }
    m_isManaged = file.readBoolean();
    // A freshly loaded record matches what is stored, so it starts clean.
    m_isDirty = false;
  }

  @Override
  public void writeObject(DataStream file) throws IOException
  {
    // Same order as readObject: id, color, brand, seven strings, note count and notes, then the
    // managed flag.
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
    file.writeBoolean(m_isManaged);
    m_isDirty = false;
  }

  @Override
  public Entity cloneEntity()
  {
    // The constructor assigns a new timestamp and category lookup, both overwritten below with the
    // source's values.
    Owner_v2 clone = new Owner_v2(m_uniqueId);
    clone.m_color = this.m_color;
    // Brand and notes are cloned so edits to the copy do not reach the original; strings are
    // shared since they are immutable.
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
    // The type manager and category are shared by reference, not copied.
    clone.m_entityTypeManager = this.m_entityTypeManager;
    clone.m_ownerCategory = this.m_ownerCategory;
    clone.m_isManaged = m_isManaged;
    return clone;
  }

  @Override
  public void convertFromPrevious(ParentEntity previousVersion)
  {
    // Any previous version other than Owner_v1 throws ClassCastException; the id is read straight
    // from the package-visible field.
    Owner_v1 v1 = (Owner_v1)previousVersion;
    m_uniqueId = v1.m_uniqueId;
    m_color = v1.getColor();
    m_brand = v1.getBrand().cloneBrand();
    m_name = v1.getName();
    m_businessName = v1.getBusinessName();
    m_address1 = v1.getAddress1();
    m_address2 = v1.getAddress2();
    m_phone = v1.getPhone();
    m_fax = v1.getFax();
    m_email = v1.getEmail();
    
    JournalEntry_v1[] v1Notes = v1.getNotes();
    m_notes = new JournalEntry_v1[v1Notes.length];
    for (int idx = 0; idx < v1Notes.length; idx++)
    {
      m_notes[idx] = (JournalEntry_v1) v1Notes[idx].cloneEntry();
    }
    // Id 0 becomes a managed owner and every other id unmanaged. Example: v1 id 0 gives managed
    // true, id 12 gives false.
    if (m_uniqueId == 0L)
    {
      m_isManaged = true;
    }
    else
    {
      m_isManaged = false;
    }
    // The converted record is flagged dirty and gets its own new OwnerTypeManager rather than the
    // previous version's.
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
   * Package-visible so the next version's convertFromPrevious can read it directly; -1 marks an id
   * not yet assigned.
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
  private boolean m_isManaged = false;
  private JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
  
  /**
   * Starts true so a newly built owner reports as changed until read or written.
   */
  private boolean m_isDirty = true;
  private long m_timeStamp = 0;
  private OwnerTypeManager m_entityTypeManager = null;
  private DataCategory m_ownerCategory = null;
}
