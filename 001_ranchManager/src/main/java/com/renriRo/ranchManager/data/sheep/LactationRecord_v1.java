/*
 * Holds one lactation's number, the string m_dcr and two sorted lists of milk and test records,
 * and reads and writes them through a DataStream. readObject must consume fields in exactly the
 * order writeObject emits them: number, string, milk count and records, then test count and
 * records. Both clear the dirty flag.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.io.Serializable;

public class LactationRecord_v1
implements Serializable, RandomIOCapable {

  public void readObject(DataStream file)
  throws IOException {
    m_lactationNumber = file.readInt();
    m_dcr = file.readUTF();
    int count = file.readInt();
    // A fresh list replaces any earlier contents, so reading into a used object does not append to
    // old records.
    m_milkRecords = new SortedVector();
    for (int idx = 0; idx < count; idx++) {
      MilkRecord_v1 record = new MilkRecord_v1();
      record.readObject(file);
      m_milkRecords.addSortedElement(record);
    }
    count = file.readInt();
    m_testRecords = new SortedVector();
    for (int idx = 0; idx < count; idx++) {
      // Each test record is given this lactation as its owner before it reads its own fields.
      MilkTestRecord_v1 record = new MilkTestRecord_v1(this);
      record.readObject(file);
      m_testRecords.addSortedElement(record);
    }
    m_isDirty = false;
  }
  
  public void writeObject(DataStream file)
  throws IOException {
    file.writeInt(m_lactationNumber);
    file.writeUTF(m_dcr);
    file.writeInt(m_milkRecords.size());
    for (int idx = 0; idx < m_milkRecords.size(); idx++) {
      ((MilkRecord_v1) m_milkRecords.get(idx)).writeObject(file);
    }
    file.writeInt(m_testRecords.size());
    for (int idx = 0; idx < m_testRecords.size(); idx++) {
      ((MilkTestRecord_v1) m_testRecords.get(idx)).writeObject(file);
    }
    m_isDirty = false;
  }
  
  public String toString() {
    StringBuffer lactationString = new StringBuffer();
    int lacNumLength = (m_lactationNumber+"").length();
    // Left-pads the number with zeros to five characters, so 3 gives "00003" and -1 gives "000-1";
    // m_dcr is appended after it.
    while (lactationString.length()+lacNumLength < 5) {
      lactationString.append("0");
    }
    lactationString.append(m_lactationNumber+"");
    return lactationString+m_dcr;
  }

  // instance variables
  int m_lactationNumber = -1;
  String m_dcr = "";
  SortedVector m_milkRecords = new SortedVector();
  SortedVector m_testRecords = new SortedVector();
  boolean m_isDirty = false;
}
