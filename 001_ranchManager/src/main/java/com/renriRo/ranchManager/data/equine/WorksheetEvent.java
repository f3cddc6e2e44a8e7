/*
 * Holds one worksheet entry: a date, two free-form string values, a description and a string id,
 * plus a dirty flag for unsaved changes. Records go to a binary stream in a fixed field order
 * through readObject and writeObject, or into one XML element's attributes through writeXML and
 * readXML. An id of "-1" means never saved, and writeObject swaps it for the next animal-events id
 * from the shared data model. convertFromPrevious upgrades a WorksheetEvent_v1 record and resets
 * its id, so the next save gives it a new one.
 */
package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;

public class WorksheetEvent implements Serializable, RandomIOCapable, XMLSerializable
{
  public WorksheetEvent()
  {
  }

  /**
   * Keeps the given Date reference as is; the description stays empty and the id stays "-1" until
   * the first save.
   */
  public WorksheetEvent(Date date, String value1, String value2)
  {
    m_date = date;
    m_value1 = value1;
    m_value2 = value2;
  }

  public Date getDate()
  {
    return (m_date);
  }

  public String getValue1()
  {
    return (m_value1);
  }

  public String getValue2()
  {
    return (m_value2);
  }

  public String getUniqueId()
  {
    return (m_uniqueId);
  }

  public boolean isDirty()
  {
    return (m_isDirty);
  }

  // Serializable methods
  public void readObject(DataStream file) throws IOException
  {
    // Fields are read in the order writeObject writes them (date, value1, value2, description,
    // id), so any change to one order must be made to the other.
    m_date = new Date();
    m_date.readObject(file);

    m_value1 = file.readUTF();
    m_value2 = file.readUTF();
    m_description = file.readUTF();
    m_uniqueId = file.readUTF();
    m_isDirty = false;
  }

  public void writeObject(DataStream file) throws IOException
  {
    m_date.writeObject(file);
    file.writeUTF(m_value1);
    file.writeUTF(m_value2);
    file.writeUTF(m_description);

    // Assign a real id on first save
    if (m_uniqueId.equals("-1"))
    {
      // The new id is kept on this object as well as written, so later saves reuse it and the
      // stored id is never "-1".
      RanchManagerDataModel model = RanchManagerDataModel.getInstance();
      m_uniqueId = model.getNextSubCategoryId("SCAT_ANIMAL_EVENTS") + "";
    }
    
    file.writeUTF(m_uniqueId);
    
    m_isDirty = false;
  }

  // XMLSerializable methods
  public void writeXML(RMXMLFile file) throws IOException
  {
    file.writeStartToken("WorksheetEvent");
    file.writeAttrStart();
    file.writeAttribute("m_date", m_date);
    file.writeAttribute("m_value1", m_value1);
    file.writeAttribute("m_value2", m_value2);
    file.writeAttribute("m_description", m_description);
    file.writeAttribute("m_uniqueId", m_uniqueId);
    file.writeAttrEnd();
    file.writeEndToken("WorksheetEvent");
  }

  public void readXML(RMXMLFile file) throws IOException
  {
    // readThrough gathers the text of the WorksheetEvent element, and the String overload then
    // pulls each attribute out of it.
    String workString = file.readThrough("WorksheetEvent");
    readXML(workString);
  }

  public void readXML(String data)
  {
    // The date is read into the existing m_date object rather than a new one being assigned.
    RMXMLFile.getAttribute(data, "m_date", m_date);
    m_value1 = RMXMLFile.getStringAttribute(data, "m_value1");
    m_value2 = RMXMLFile.getStringAttribute(data, "m_value2");
    m_description = RMXMLFile.getStringAttribute(data, "m_description");
    m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
  }

  /**
   * Change-level synchronisation does nothing here; both methods just report false.
   */
  public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException { return (false); }
  public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException { return(false); }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * Creates a clone of the worksheet event.  
   * 
   * @return the cloned worksheet event.
   */
  public WorksheetEvent cloneWorksheetEvent()
  {
    WorksheetEvent clone = new WorksheetEvent();
    // Only the date gets a separate object from cloneDate; the id and dirty flag are copied too,
    // so the clone stands for the same saved record.
    clone.m_date = m_date.cloneDate();
    clone.m_value1 = m_value1;
    clone.m_value2 = m_value2;
    clone.m_description = m_description;
    clone.m_uniqueId = m_uniqueId;
    clone.m_isDirty = m_isDirty;

    return (clone);
  }

  public void convertFromPrevious(WorksheetEvent_v1 oldVersion)
  {
    // The old Date object is shared, not copied, and the reset id plus the dirty flag make the
    // next writeObject assign a fresh id.
    m_date = oldVersion.m_date;
    m_value1 = oldVersion.m_value1;
    m_value2 = oldVersion.m_value2;
    m_uniqueId = "-1";
    m_description = "";
    m_isDirty = true;
  }

  // Data members
  private Date m_date = new Date();
  private String m_value1 = "";
  private String m_value2 = "";
  private String m_description = "";
  private String m_uniqueId = "-1";
  private boolean m_isDirty = false;
}
