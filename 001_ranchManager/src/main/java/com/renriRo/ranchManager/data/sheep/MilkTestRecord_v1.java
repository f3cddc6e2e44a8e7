package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * The earlier stored layout of a milk test, kept so old data can be read and passed to
 * MilkTestRecord.convertFromPrevious. Its fields are package visible for that purpose.
 */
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
	public void setLactationRecord(LactationRecord_v1 lactationRecord)
	{
		m_lactationRecord = lactationRecord;
	}
	/**
	 * Cloning is not offered in this layout. Both overloads always return null.
	 */
	public MilkTestRecord cloneMilkTestRecord(LactationRecord lClone)
	{
		return null;
	}

	public MilkTestRecord cloneMilkTestRecord()
	{
		return null;
	}

	public int getFrequency()
	{
		if (m_lactationRecord != null)
		{
			return m_lactationRecord.getFrequency(m_date);
		}
		else
		{
			return 0;
		}
	}
	public Date getDate()
	{
		return m_date;
	}
	/**
	 * Unlike the current class, the setters here mark the record dirty even when the value does
	 * not change.
	 */
	public void setDate(Date date)
	{
		m_date = date;
		m_isDirty = true;
	}
	public long getTimestamp()
	{
		return m_timestamp;
	}
	public String getSampleWeight()
	{
		return m_sampleWeight;
	}
	public void setSampleWeight(String value)
	{
		m_sampleWeight = value;
		m_isDirty = true;
	}
	public String getProteinWeight()
	{
		return m_protienWeight;
	}
	public void setProteinWeight(String value)
	{
		m_protienWeight = value;
		m_isDirty = true;
	}
	public String getButterFatWeight()
	{
		return m_butterFatWeight;
	}
	public void setButterFatWeight(String value)
	{
		m_butterFatWeight = value;
		m_isDirty = true;
	}
	public String getSCC()
	{
		return m_scc;
	}
	public void setSCC(String value)
	{
		m_scc = value;
		m_isDirty = true;
	}
	public String getMLM()
	{
		return m_mlm;
	}
	public void setMLM(String value)
	{
		m_mlm = value;
		m_isDirty = true;
	}
	public String getLNSC()
	{
		return m_lnsc;
	}
	public void setLNSC(String value)
	{
		m_lnsc = value;
		m_isDirty = true;
	}
	/**
	 * Returns "-" when either weight does not parse. A sample weight of 0 gives Infinity or NaN
	 * rather than "-".
	 */
	public String getProtienPercent()
	{
		String retVal = "-";
		
		try
		{
			double n = Double.parseDouble(m_sampleWeight);
			double p = Double.parseDouble(m_protienWeight);
			NumberFormat f = DecimalFormat.getNumberInstance();
			f.setMaximumFractionDigits(2);
			retVal = f.format((p/n)*100.0);
		}
		catch(Throwable t)
		{
		}
		return retVal;
	}
	public String getButterFatPercent()
	{
		String retVal = "-";
		try
		{
			double n = Double.parseDouble(m_sampleWeight);
			double b = Double.parseDouble(m_butterFatWeight);
			NumberFormat f = DecimalFormat.getNumberInstance();
			f.setMaximumFractionDigits(2);
			retVal = f.format((b/n)*100.0);
		}
		catch(Throwable t)
		{
		}
		return retVal;
	}
	public String getNotes()
	{
		return m_notes;
	}
	public void setNotes(String value)
	{
		m_notes = value;
		m_isDirty = true;
	}
	public String getTestCost()
	{
		return m_testCost;
	}
	public void setTestCost(String value)
	{
		m_testCost = value;
		m_isDirty = true;
	}
	/**
	 * The owner is a numeric id here, while the current class stores a string.
	 */
	public void setCostOwner(long value)
	{
		m_isDirty = true;
		m_costOwner = value;
	}
	/**
	 * The field order must match writeObject. There is no unique id at the end, so this layout is
	 * shorter than the current one.
	 */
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
	/**
	 * The default of -1 becomes "-1" on conversion, which the current class reads as no cost
	 * owner.
	 */
	long m_costOwner = -1;
	String m_notes = "";
	long m_timestamp = -1;
	private boolean m_isDirty = false;
	
	private LactationRecord_v1 m_lactationRecord = null;
}
