package com.renriRo.ranchManager.whiteTailModule.data;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;

import java.io.IOException;
import java.util.Vector;

/**
 * Purebred data for a white-tailed deer: its registration number, purebred percentage,
 * distinguished dam flag and the list of measurements taken of the animal.
 */
public class WhiteTailWildlifeData  implements PurebredData
{
	/** Version of the data item */
	public static final long VERSION = 1;


	/** Returns an array of whiteTailMeasurementData objects associated with the animal */
	public WhiteTailMeasurementData[] getMeasurementData()
	{ WhiteTailMeasurementData retval[] = new WhiteTailMeasurementData[m_measurementData.size()];
		// Copies into a new array, so callers can reorder or null its slots without touching the
		// stored list; the measurement objects themselves are shared.
		m_measurementData.copyInto(retval);
		return retval;
	}

	/** Get the registration number of the object */
	public String getRegistrationNumber()
	{ return m_registrationNumber; }

	/** Set the registration number of the object */
	public void setRegistrationNumber(String registrationNumber)
	{ m_isDirty = true;
		m_registrationNumber = registrationNumber;
	}

	/** Returns the percentage of a purebred white-tailed deer */
	public int getPercentage()
	{ return m_percentage;
	}

	/** Function sets the percentage of a purebred white-tailed deer */
	public void setPercentage(int newVal)
	{ m_isDirty = true;
		m_percentage = newVal;
		}


	/** Read in the object */
	public void readObject(DataStream file) throws IOException
	{ m_isDirty = false;
		// Stream order is registration number, percentage, measurement count, then each
		// measurement; writeObject must emit the same order. The distinguished dam flag is not
		// part of this stream.
		m_registrationNumber = file.readUTF();
		m_percentage = file.readInt();
		int measurementCount = file.readInt();
		// Clears first so re-reading an instance replaces the measurements rather than appending
		// to them.
		m_measurementData.removeAllElements();
		for (int x=0; x<measurementCount; x++)
		{ WhiteTailMeasurementData measurement;
			measurement = new WhiteTailMeasurementData();
			measurement.readObject(file);
			m_measurementData.add(measurement);
		}
	}


	/** Write out the object */
	public void writeObject(DataStream file) throws IOException
	{ m_isDirty = false;
		file.writeUTF(m_registrationNumber);
		file.writeInt(m_percentage);
		// The count goes ahead of the items so readObject knows how many measurements to read
		// back.
		file.writeInt(m_measurementData.size());
		for (int x=0; x<m_measurementData.size(); x++)
		{ WhiteTailMeasurementData measurement = (WhiteTailMeasurementData)m_measurementData.get(x);
			measurement.writeObject(file);
		}
	}


	/** Write out the object */
	public void writeXML(RMXMLFile file) throws IOException
	{ file.writeStartToken("PurebredData");
		file.writeAttrStart();
		file.writeAttribute("m_moduleType", "WhiteTailWildlifeData");
		file.writeAttrEnd();
		file.writeStartToken("WhiteTailWildlifeData");
		file.writeAttrStart();
		file.writeAttribute("m_registrationNumber", m_registrationNumber);
		file.writeAttribute("m_percentage", m_percentage);
		file.writeAttrEnd();
		file.writeList("m_measurementData", m_measurementData);
		file.writeEndToken("WhiteTailWildlifeData");
		file.writeEndToken("PurebredData");
	}


	/** Read in the object */
	public void readXML(RMXMLFile file) throws IOException
	{ readXML(file.readThrough("PurebredData"));
	}


	/** Read in the object */
	public void readXML(String info)
	{ int x, measurementCount;
		RMXMLBuffer buffer;
		String attributes;
		WhiteTailMeasurementData measurement;
		// Like readObject, this clears the list first, so re-reading an instance replaces the
		// measurements rather than appending to them.
		m_measurementData.removeAllElements();
		buffer = new RMXMLBuffer(info);
		buffer.readToNext("WhiteTailWildlifeData");
		attributes = buffer.readAttributes();
		m_registrationNumber = RMXMLBuffer.getStringAttribute(attributes, "m_registrationNumber");
		m_percentage = RMXMLBuffer.getIntAttribute(attributes, "m_percentage");
		measurementCount = buffer.readThroughListCount();
		for (x=0; x<measurementCount; x++)
		{ measurement = new WhiteTailMeasurementData();
            measurement.readXML(buffer.readThrough("WhiteTailMeasurementData"));
			m_measurementData.add(measurement);
		}
	}
	
	/** Process changes in the data stream, returns a boolean indicating success */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		return false;
	}

	/** Write out the next set of changes in the data stream, returns a boolean indicting whether there are changes */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDeviceID) throws IOException
	{
		return false;
	}


	/** Convert the purebred data object to the default version */
	public void convertFromDefault(DefaultPurebredData oldData)
	{
		/** Don't allow a conversion from the default type */
	}


	/** Clone the data from the previous version */
	public void cloneFromOld(PurebredData oldVal)
	{

	}


	/** Returns a boolean indicating whether the object is dirty or not */
	public boolean isDirty()
	{ return m_isDirty;
	}


	/** Get the version of the object */
	public long getVersion()
	{ return VERSION;
	}

	/** Add a measurement to the vector */
	public void addMeasurement(WhiteTailMeasurementData newVal)
	{ m_measurementData.add(newVal);
		m_isDirty = true;
	}

	/** Remove a measurement from the vector */
	public void removeMeasurementData(WhiteTailMeasurementData oldVal)
	{ m_measurementData.remove(oldVal);
		m_isDirty = true;
	}

	/** Update an existing measurement */
	public void updateMeasurementData(WhiteTailMeasurementData oldVal, WhiteTailMeasurementData newVal)
	{ m_measurementData.remove(oldVal);
		m_measurementData.add(newVal);
		m_isDirty = true;
	}
	
	/** Call this function to convert the previous version to the current version */
	public void convertFromPrevious(PurebredData previousVersion)
	{ /** Do nothing */
	}
	


	/** Variables */
	private String m_registrationNumber = "";
    private int m_percentage = 0;
	private Vector m_measurementData = new Vector(5, 3);
	private boolean m_isDirty = false;


	/** Create a copy of the purebred data object and return it */
	public PurebredData clonePurebredData()
	{ WhiteTailWildlifeData retval;
		retval = new WhiteTailWildlifeData();
		// Each measurement is cloned, so the copy's list and its entries can change without
		// affecting this object.
		retval.m_measurementData = new Vector(m_measurementData.size(), 1);
		for (int x=0; x<m_measurementData.size(); x++)
		{ WhiteTailMeasurementData data = (WhiteTailMeasurementData)m_measurementData.get(x);
			retval.m_measurementData.add(data.cloneMeasurementDate());
		}
		retval.m_percentage = m_percentage;
		retval.m_isDirty = m_isDirty;
		retval.m_registrationNumber = m_registrationNumber;
		return retval;
	}

	/** Conversion to the default version through the interface is not supported; always returns null */
	public DefaultPurebredData convertToDefault()
	{
		return null;
	}
}
