/*
 * Newer stored form of a lactation that adds a unique id string after the two record lists and
 * uses MilkRecord and MilkTestRecord in place of the _v1 record types. A _v1 lactation is upgraded
 * with convertFromPrevious, which converts each record through the new types. The id is issued
 * from RanchManagerDataModel on the first writeObject.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.io.Serializable;

public class LactationRecord_v2 
implements Serializable, RandomIOCapable {

  /**
   * Same layout as LactationRecord_v1 plus a trailing UTF unique id, which must be read last to
   * match writeObject.
   */
  public void readObject(DataStream file)
  throws IOException {
    m_lactationNumber = file.readInt();
    m_dcr = file.readUTF();
    int count = file.readInt();
    m_milkRecords = new SortedVector();
    for (int idx = 0; idx < count; idx++) {
      MilkRecord record = new MilkRecord();
      record.readObject(file);
      m_milkRecords.addSortedElement(record);
    }
    count = file.readInt();
    m_testRecords = new SortedVector();
    for (int idx = 0; idx < count; idx++) {
      MilkTestRecord record = new MilkTestRecord();
      record.readObject(file);
      m_testRecords.addSortedElement(record);
    }
    m_uniqueId = file.readUTF();
    m_isDirty = false;
  }
  
  public void writeObject(DataStream file)
  throws IOException {
    // An id of "-1" means none has been issued yet, so a new one is taken from the data model's
    // SCAT_ANIMAL_LACTATION counter before any field is written. A fresh record therefore gets its
    // id on its first save.
    if (m_uniqueId.equals("-1")) {
      m_uniqueId = RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_LACTATION")+"";
    }
    file.writeInt(m_lactationNumber);
    file.writeUTF(m_dcr);
    file.writeInt(m_milkRecords.size());
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      ((MilkRecord) m_milkRecords.get(idx)).writeObject(file);
    }
    file.writeInt(m_testRecords.size());
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      ((MilkTestRecord) m_testRecords.get(idx)).writeObject(file);
    }
    file.writeUTF(m_uniqueId);
    m_isDirty = false;
  }
  
  /**
   * Copies the number and DCR and converts each record one by one. Using add keeps the previous
   * list's order instead of re-sorting it. m_uniqueId stays "-1" until the first write, and the
   * dirty flag is left unchanged.
   */
  public void convertFromPrevious(LactationRecord_v1 prev) {
    m_lactationNumber = prev.m_lactationNumber;
    m_dcr = prev.m_dcr;
    m_milkRecords = new SortedVector();
    MilkRecord mr;
    for (int idx = 0; idx < prev.m_milkRecords.size(); idx++) {
      mr = new MilkRecord();
      mr.convertFromPrevious((MilkRecord_v1) prev.m_milkRecords.elementAt(idx));
      m_milkRecords.add(mr);
    }
    m_testRecords = new SortedVector();
    MilkTestRecord mt;
    for (int idx = 0; idx < prev.m_testRecords.size(); idx++) {
      mt = new MilkTestRecord();
      mt.convertFromPrevious((MilkTestRecord_v1) prev.m_testRecords.elementAt(idx));
      m_testRecords.add(mt);
    }
  }
  
  public boolean isDirty() { return m_isDirty; }

  // instance variables
  int m_lactationNumber = -1;
  String m_dcr = "";
  SortedVector m_milkRecords = new SortedVector();
  SortedVector m_testRecords = new SortedVector();
  /**
   * "-1" marks an id that has not been assigned yet; writeObject replaces it.
   */
  protected String m_uniqueId = "-1";
  boolean m_isDirty = false;
}
