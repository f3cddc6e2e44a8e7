/*
 * Reads and writes the older worksheet entry layout, which holds only a date and two string values
 * and has no description, id or dirty flag; WorksheetEvent.convertFromPrevious turns one into the
 * current form.
 */
package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;

public class WorksheetEvent_v1 implements Serializable, RandomIOCapable, XMLSerializable
{
  public WorksheetEvent_v1()
  {
  }

  public WorksheetEvent_v1(Date date, String value1, String value2)
  {
    m_date = date;
    m_value1 = value1;
    m_value2 = value2;
  }

  public Date getDate()
  {
    return (m_date);
  }

  // Serializable methods
  public void readObject(DataStream file) throws IOException
  {
    // The binary order is date, value1, value2; a stream written by WorksheetEvent has a
    // description and id after these, which this class does not read.
    m_date = new Date();
    m_date.readObject(file);

    m_value1 = file.readUTF();
    m_value2 = file.readUTF();
  }

  public void writeObject(DataStream file) throws IOException
  {
    m_date.writeObject(file);
    file.writeUTF(m_value1);
    file.writeUTF(m_value2);
  }

  // XMLSerializable methods
  public void writeXML(RMXMLFile file) throws IOException {}
  public void readXML(RMXMLFile file) throws IOException {}
  public void readXML(String data) {}
  public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException { return (false); }
  public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException { return(false); }

  // Data members
  Date m_date = new Date();
  String m_value1 = "";
  String m_value2 = "";
}
