/*
 * Holds a milk test in the older binary layout, where the cost owner is a long and there is no
 * unique id. readObject and writeObject walk the layout in the same order and clear the dirty
 * flag. Its fields are package-private so MilkTestRecord.convertFromPrevious can copy them
 * directly when upgrading.
 */
package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

public class MilkTestRecord_v1 implements Serializable, RandomIOCapable 
{
	public MilkTestRecord_v1(LactationRecord_v1 rec)
	{
		super();
		java.util.Date timestamp = new java.util.Date();
		m_timestamp = timestamp.getTime();
		m_lactationRecord = rec;
	}
	public MilkTestRecord_v1()
	{
		super();
		java.util.Date timestamp = new java.util.Date();
		m_timestamp = timestamp.getTime();
	}

	public void readObject(DataStream df) throws IOException
	{
		m_date = new Date();
		m_date.readObject(df);
		m_sampleWeight = df.readUTF();
		m_protienWeight = df.readUTF();
		m_butterFatWeight = df.readUTF();
		m_scc = df.readUTF();
		m_mlm = df.readUTF();
		m_lnsc = df.readUTF();
		m_testCost = df.readUTF();
		// The owner id is an 8-byte long here, while MilkTestRecord stores it as a UTF string, so
		// neither layout can be read by the other class's readObject.
		m_costOwner = df.readLong();
		m_notes = df.readUTF();
		m_timestamp = df.readLong();
		m_isDirty = false;
	}

	public void writeObject(DataStream df) throws IOException
	{
		m_date.writeObject(df);
		df.writeUTF(m_sampleWeight);
		df.writeUTF(m_protienWeight);
		df.writeUTF(m_butterFatWeight);
		df.writeUTF(m_scc);
		df.writeUTF(m_mlm);
		df.writeUTF(m_lnsc);
		df.writeUTF(m_testCost);
		df.writeLong(m_costOwner);
		df.writeUTF(m_notes);
		df.writeLong(m_timestamp);
		
		m_isDirty = false;
	}

	public String toString()
	{
		return m_date.getYYYYMMDD()+""+m_timestamp+m_sampleWeight+m_protienWeight+m_butterFatWeight;
	}
	Date m_date = new Date();
	String m_sampleWeight = "";
	String m_protienWeight = "";
	String m_butterFatWeight = "";
	String m_scc = "";
	String m_mlm = "";
	String m_lnsc = "";
	String m_testCost = "";
	long m_costOwner = -1;
	String m_notes = "";
	long m_timestamp = -1;
	private boolean m_isDirty = false;
	
	/**
	 * Set only by the first constructor and never written to the stream.
	 */
	private LactationRecord_v1 m_lactationRecord = null;
}
