/*
 * Holds one lactation as a number, an m_dcr string and two SortedVector lists of MilkRecord and
 * MilkTestRecord entries, and moves it to and from a DataStream in one fixed field order. Each
 * list is stored as an int count followed by that many records, so two milk records become the int
 * 2 and then both records in turn. convertFromPrevious builds the lists from a LactationRecord_v1
 * by converting each old entry with its own convertFromPrevious.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.io.Serializable;

public class LactationRecord_v2 implements Serializable, RandomIOCapable  {

	public void readObject(DataStream file) throws IOException {
		int size;		
		
		m_lactationNumber = file.readInt();
		m_dcr = file.readUTF();
		
		// This count decides how many MilkRecord entries follow, so it must sit where writeObject
		// put it.
		size = file.readInt();
		
		m_milkRecords = new SortedVector();
		
		for (int i=0; i<size; i++) {
			MilkRecord rec = new MilkRecord();
			rec.readObject(file);
			m_milkRecords.addSortedElement(rec);
		}
		
		size = file.readInt();
		
		m_testRecords = new SortedVector();	
		
		for (int i=0; i<size; i++) {
			// Test records built here use the constructor without a LactationRecord, so their
			// getFrequency returns 0 until setLactationRecord is called.
			MilkTestRecord rec = new MilkTestRecord();
			rec.readObject(file);
			m_testRecords.addSortedElement(rec);
		}
		
		m_uniqueId = file.readUTF();		
		// finished
		m_isDirty = false;
	}
	
	public void writeObject(DataStream file) throws IOException {	
		// An ID of "-1" means none was assigned yet; one is taken from the SCAT_ANIMAL_LACTATION
		// counter before anything is written, so the stored record carries it.
		if (m_uniqueId.equals("-1"))
			m_uniqueId = "" + RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_LACTATION");
		
		
		file.writeInt(m_lactationNumber);
		file.writeUTF(m_dcr);
		
		file.writeInt(m_milkRecords.size());
		for (int i=0; i<m_milkRecords.size(); i++) {
			((MilkRecord)m_milkRecords.get(i)).writeObject(file);
		}
		
		file.writeInt(m_testRecords.size());
		for (int i=0; i<m_testRecords.size(); i++) {
			((MilkTestRecord)m_testRecords.get(i)).writeObject(file);
		}
		
		file.writeUTF(m_uniqueId);
		
		//finished
		m_isDirty = false;
	}
	
		
	/**
	 * m_uniqueId is left untouched, so on a new object it stays "-1" and the first writeObject
	 * assigns one.
	 */
	public void convertFromPrevious(LactationRecord_v1 prev) {
		m_lactationNumber = prev.m_lactationNumber;
		m_dcr = prev.m_dcr;
		MilkRecord mr;
		m_milkRecords = new SortedVector();
		
		for (int i=0; i<prev.m_milkRecords.size(); i++) {
			mr = new MilkRecord();
			mr.convertFromPrevious((MilkRecord_v1)prev.m_milkRecords.elementAt(i));
			m_milkRecords.add(mr);			
		}
		
		MilkTestRecord mt;
		m_testRecords = new SortedVector();
		
		for (int i=0; i<prev.m_testRecords.size(); i++) {
			mt = new MilkTestRecord();
			mt.convertFromPrevious((MilkTestRecord_v1)prev.m_testRecords.elementAt(i));
			m_testRecords.add(mt);
		}		
	}
	
	int m_lactationNumber = -1;
	String m_dcr = "";
	
	SortedVector m_milkRecords = new SortedVector();
	SortedVector m_testRecords = new SortedVector();	
	protected String m_uniqueId = "-1";
	boolean m_isDirty = false;

}
