/*
 * Holds one milk test result tied to a lactation record: sample, protein and butterfat weights and
 * other test values kept as strings, plus a test cost, a cost-owner id, notes, a creation
 * timestamp and a unique id. The setters mark the record dirty only when the new value differs
 * from the old one. readObject and writeObject clear that flag, and writeObject also draws a
 * unique id from the data model the first time it saves a record whose id is still "-1". The
 * binary pair must read and write fields in the same order, and the XML pair stores the same
 * fields as attributes. convertFromPrevious moves a MilkTestRecord_v1, whose cost owner is a long,
 * into this form.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MilkTestRecord implements Serializable, RandomIOCapable, XMLSerializable 
{
	/**
	 * The timestamp is the creation time in milliseconds, and the lactation link is what
	 * getFrequency uses.
	 */
	public MilkTestRecord(LactationRecord rec)
	{
		super();
		java.util.Date timestamp = new java.util.Date();
		m_timestamp = timestamp.getTime();
		m_lactationRecord = rec;
	}
	public MilkTestRecord()
	{
		super();
		java.util.Date timestamp = new java.util.Date();
		m_timestamp = timestamp.getTime();
	}
	public String getUniqueId()
	{
		return m_uniqueId;
	}
	public boolean isDirty()
	{
		return m_isDirty;
	}
	public void setLactationRecord(LactationRecord lactationRecord)
	{
		m_lactationRecord = lactationRecord;
	}
	/**
	 * Copies every persisted field, including timestamp and unique id, so the clone has the same
	 * identity; the constructor's fresh timestamp is overwritten. Only the date is deep-copied
	 * through cloneDate. The clone starts not dirty.
	 */
	public MilkTestRecord cloneMilkTestRecord(LactationRecord lClone)
	{
		MilkTestRecord clone = new MilkTestRecord(lClone);
		clone.m_date = m_date.cloneDate();
		clone.m_sampleWeight = m_sampleWeight;
		clone.m_protienWeight = m_protienWeight;
		clone.m_butterFatWeight = m_butterFatWeight;
		clone.m_scc = m_scc;
		clone.m_mlm = m_mlm;
		clone.m_lnsc = m_lnsc;
		clone.m_testCost = m_testCost;
		clone.m_costOwner = m_costOwner;
		clone.m_notes = m_notes;
		clone.m_timestamp = m_timestamp;
		clone.m_uniqueId = m_uniqueId;
		
		return clone;
	}

	/**
	 * Same copy without a lactation link, so getFrequency on the result returns 0 until
	 * setLactationRecord is called.
	 */
	public MilkTestRecord cloneMilkTestRecord()
	{
		MilkTestRecord clone = new MilkTestRecord();
		clone.m_date = m_date.cloneDate();
		clone.m_sampleWeight = m_sampleWeight;
		clone.m_protienWeight = m_protienWeight;
		clone.m_butterFatWeight = m_butterFatWeight;
		clone.m_scc = m_scc;
		clone.m_mlm = m_mlm;
		clone.m_lnsc = m_lnsc;
		clone.m_testCost = m_testCost;
		clone.m_costOwner = m_costOwner;
		clone.m_notes = m_notes;
		clone.m_timestamp = m_timestamp;
		clone.m_uniqueId = m_uniqueId;
		
		return clone;
	}

	/**
	 * Asks the owning lactation record for the frequency on this test's date, and returns 0 when
	 * the record is not linked.
	 */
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
	public void setDate(Date date)
	{
		if (m_date.equals(date))
		{
			return;
		}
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
	/**
	 * As in each setter here, an equal value returns early so the record is not marked dirty. A
	 * null value is stored, because String.equals(null) is false.
	 */
	public void setSampleWeight(String value)
	{
		if (m_sampleWeight.equals(value))
		{
			return;
		}
		m_sampleWeight = value;
		m_isDirty = true;
	}
	public String getProteinWeight()
	{
		return m_protienWeight;
	}
	public void setProteinWeight(String value)
	{
		if (m_protienWeight.equals(value))
		{
			return;
		}
		m_protienWeight = value;
		m_isDirty = true;
	}
	public String getButterFatWeight()
	{
		return m_butterFatWeight;
	}
	public void setButterFatWeight(String value)
	{
		if (m_butterFatWeight.equals(value))
		{
			return;
		}
		m_butterFatWeight = value;
		m_isDirty = true;
	}
	public String getSCC()
	{
		return m_scc;
	}
	public void setSCC(String value)
	{
		if (m_scc.equals(value))
		{
			return;
		}
		m_scc = value;
		m_isDirty = true;
	}
	public String getMLM()
	{
		return m_mlm;
	}
	public void setMLM(String value)
	{
		if (m_mlm.equals(value))
		{
			return;
		}
		m_mlm = value;
		m_isDirty = true;
	}
	public String getLNSC()
	{
		return m_lnsc;
	}
	public void setLNSC(String value)
	{
		if (m_lnsc.equals(value))
		{
			return;
		}
		m_lnsc = value;
		m_isDirty = true;
	}
	/**
	 * Parses both weights and formats protein/sample*100 with at most two fraction digits in the
	 * default locale. For example, sample "40" and protein "1.3" give 3.25, shown as "3.25". Any
	 * parse failure, such as an empty string, leaves "-". A zero sample weight does not throw,
	 * since double division yields infinity or NaN, which the formatter prints instead of "-".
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
	/**
	 * Same scheme as the protein percent. For example, sample "40" and butterfat "1.5" give
	 * "3.75".
	 */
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
		if (m_notes.equals(value))
		{
			return;
		}
		m_notes = value;
		m_isDirty = true;
	}
	public String getTestCost()
	{
		return m_testCost;
	}
	public void setTestCost(String value)
	{
		if (m_testCost.equals(value))
		{
			return;
		}
		m_testCost = value;
		m_isDirty = true;
	}
	/**
	 * "-1" means there is no owner and gives null. Any other id, including the default "0", is
	 * looked up in OwnerCategory.
	 */
	public Owner getCostOwner()
	{
		if (m_costOwner.equals("-1"))
		{
			return null;
		}
		else
		{
			return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
		}
	}
	public void setCostOwner(String value)
	{
		if (m_costOwner.equals(value))
		{
			return;
		}
		m_isDirty = true;
		m_costOwner = value;
	}
	/**
	 * Reads the fields in exactly the order writeObject writes them, with the date first as a
	 * fresh Date object. A loaded record is not dirty.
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
		m_costOwner = df.readUTF();
		m_notes = df.readUTF();
		m_timestamp = df.readLong();
		m_uniqueId = df.readUTF();
		m_isDirty = false;
	}

	public void writeObject(DataStream df) throws IOException
	{
		// The unique id is allocated lazily on the first save and persisted with the record, so
		// later saves keep it. For example, a next sub-category id of 57 becomes "57".
		if (m_uniqueId.equals("-1"))
		{
			m_uniqueId = RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_MILK_TEST")+"";
		}
		m_date.writeObject(df);
		df.writeUTF(m_sampleWeight);
		df.writeUTF(m_protienWeight);
		df.writeUTF(m_butterFatWeight);
		df.writeUTF(m_scc);
		df.writeUTF(m_mlm);
		df.writeUTF(m_lnsc);
		df.writeUTF(m_testCost);
		df.writeUTF(m_costOwner);
		df.writeUTF(m_notes);
		df.writeLong(m_timestamp);
		df.writeUTF(m_uniqueId);
		
		m_isDirty = false;
	}

	/**
	 * Writes one MilkTestRecord element with each field as an attribute named after the field. The
	 * dirty flag is left unchanged.
	 */
	public void writeXML(RMXMLFile xFile) throws IOException
	{
		xFile.writeStartToken("MilkTestRecord");
		xFile.writeAttrStart();
		xFile.writeAttribute("m_date", m_date);
		xFile.writeAttribute("m_sampleWeight", m_sampleWeight);
		xFile.writeAttribute("m_protienWeight", m_protienWeight);
		xFile.writeAttribute("m_butterFatWeight", m_butterFatWeight);
		xFile.writeAttribute("m_scc", m_scc);
		xFile.writeAttribute("m_mlm", m_mlm);
		xFile.writeAttribute("m_lnsc", m_lnsc);
		xFile.writeAttribute("m_testCost", m_testCost);
		xFile.writeAttribute("m_costOwner", m_costOwner);
		xFile.writeAttribute("m_notes", m_notes);
		xFile.writeAttribute("m_timestamp", m_timestamp);
		xFile.writeAttribute("m_uniqueId", m_uniqueId);
		
		xFile.writeAttrEnd();
		xFile.writeEndToken("MilkTestRecord");
	}

	public void readXML(RMXMLFile xFile) throws IOException
	{
		// Takes the text up to the end of this record's element and parses the attributes from it.
		String chunk = xFile.readThrough("MilkTestRecord");
		readXML(chunk);
	}
	public void readXML(String chunk)
	{
		// The existing m_date object is passed in rather than reassigned. The cost owner and
		// unique id use the ID reader, while the other text fields use the string reader. This
		// path does not touch the dirty flag.
		RMXMLFile.getAttribute(chunk, "m_date", m_date);
		m_sampleWeight = RMXMLFile.getStringAttribute(chunk, "m_sampleWeight");
		m_protienWeight = RMXMLFile.getStringAttribute(chunk, "m_protienWeight");
		m_butterFatWeight = RMXMLFile.getStringAttribute(chunk, "m_butterFatWeight");
		m_scc = RMXMLFile.getStringAttribute(chunk, "m_scc");
		m_mlm = RMXMLFile.getStringAttribute(chunk, "m_mlm");
		m_lnsc = RMXMLFile.getStringAttribute(chunk, "m_lnsc");
		m_testCost = RMXMLFile.getStringAttribute(chunk, "m_testCost");
		m_costOwner = RMXMLFile.getIDAttribute(chunk,"m_costOwner");
		m_notes = RMXMLFile.getStringAttribute(chunk, "m_notes");
		m_timestamp = RMXMLFile.getLongAttribute(chunk, "m_timestamp");
		m_uniqueId = RMXMLFile.getIDAttribute(chunk,"m_uniqueId");
	}
	/**
	 * Neither change-sync method writes or reads anything, and both report false.
	 */
	public boolean processChangesXML(RMXMLFile xFile, String incomingDevice, String currentObjectID) throws IOException
	{
		return false;
	}
	public boolean writeChangesXML(RMXMLFile xFile, long lastSyncDate, String currentDeviceId) throws IOException
	{
		return false;
	}
	/**
	 * When the cost owner is being replaced, the replacement owner is loaded and marked managed if
	 * it is not already. If the lookup returns null, for example for a replacement of "-1", no
	 * owner is marked.
	 */
	public boolean removeReferences(String categoryId, String targetId, String replacementId) throws EntityValidationException
	{
		boolean changes = false;
		// Acts only for OwnerCategory references that match this record's cost owner. setCostOwner
		// marks the record dirty if the replacement differs.
		if (categoryId.equals("OwnerCategory") && m_costOwner.equals(targetId))
		{
			setCostOwner(replacementId);
			Owner o = getCostOwner();
			if (o != null && !o.isManaged())
			{
				o.setManaged(true);
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(o);
			}
			changes = true;
		}
		return changes;
	}

	/**
	 * Joins the date, timestamp and weights with no separators.
	 */
	public String toString()
	{
		return m_date.getYYYYMMDD()+""+m_timestamp+m_sampleWeight+m_protienWeight+m_butterFatWeight;
	}
	/**
	 * Copies the old fields and turns the long owner into its decimal string, so 12 becomes "12"
	 * and -1 becomes "-1", which getCostOwner treats as no owner. The unique id stays "-1", so the
	 * next writeObject allocates one. The result is marked dirty so it gets saved. The lactation
	 * link is not carried over.
	 */
	public void convertFromPrevious(MilkTestRecord_v1 prev)
	{
		m_date = prev.m_date.cloneDate();
		m_sampleWeight = prev.m_sampleWeight;
		m_protienWeight = prev.m_protienWeight;
		m_butterFatWeight = prev.m_butterFatWeight;
		m_scc = prev.m_scc;
		m_mlm = prev.m_mlm;
		m_lnsc = prev.m_lnsc;
		m_testCost = prev.m_testCost;
		m_costOwner = prev.m_costOwner+"";
		m_notes = prev.m_notes;
		m_timestamp = prev.m_timestamp;
		
		m_isDirty = true;
	}

	/**
	 * The defaults are non-null because the setters call equals on the current value.
	 */
	private Date m_date = new Date();
	private String m_sampleWeight = "";
	private String m_protienWeight = "";
	private String m_butterFatWeight = "";
	private String m_scc = "";
	private String m_mlm = "";
	private String m_lnsc = "";
	private String m_testCost = "";
	/**
	 * The default "0" is a real lookup id for getCostOwner, unlike "-1".
	 */
	private String m_costOwner = "0";
	private String m_notes = "";
	private long m_timestamp = -1;
	/**
	 * "-1" marks an id not yet allocated. writeObject replaces it.
	 */
	protected String m_uniqueId = "-1";
	private boolean m_isDirty = false;
	
	/**
	 * This link is never written by the binary or XML methods and must be set by the caller.
	 */
	private LactationRecord m_lactationRecord = null;
}
