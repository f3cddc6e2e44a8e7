package com.renriRo.ranchManager.salersModule.data;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * This class represents all of the purebred data. One of these objects will be
 * attached to each offspring as an instance of the PurebredData interface.
 */
public class SalersPurebredData implements PurebredData
{
	/**
	 * Format version reported by getVersion. The field order and count in readObject and
	 * writeObject must match data written under this version.
	 */
	public static final long VERSION = 1;

public String getRegistrationNumber()
{ return m_registrationNumber; }

public void setRegistrationNumber(String registrationNumber)
{
	m_isDirty = true;
	m_registrationNumber = registrationNumber;
}

public int getPercentage()
	{ return m_percentage; }

public void setPercentage(int value)
	{
	m_isDirty = true;
	m_percentage = value;
	}

public boolean isBloodTyped()
	{ return m_isBloodTyped; }

public void setBloodTyped(boolean value)
	{
	m_isDirty = true;
	m_isBloodTyped = value;
	}

public String getTraitValue(int y, int x)
	{ return m_traits[y][x]; }

public void computeTraits(BeefAnimal sire, BeefAnimal dam)
	{
	try
		{
		if (sire == null || dam == null)
			return;
		
		// Traits are averaged only when both parents carry Salers data, since other PurebredData
		// types have different trait layouts.
		if (sire.getPurebredData() instanceof SalersPurebredData == false ||
			dam.getPurebredData() instanceof SalersPurebredData == false)
			return;

		DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
		epdFormat.setMaximumFractionDigits(2);
		m_isDirty = true;
		// Every row is averaged: the EPD in column 0 and the accuracy in column 1. For a sire EPD
		// of "1.5" and a dam EPD of "2.25", the result is "1.88" (1.875 kept to two fraction
		// digits). m_isDirty is set even if no row parses.
		for (int idx = 0; idx < m_traits.length; idx++)
			{
			try
				{
				String sireEPD = ((SalersPurebredData)sire.getPurebredData()).getTraitValue(idx, 0);
				String damEPD = ((SalersPurebredData)dam.getPurebredData()).getTraitValue(idx, 0);
				
				m_traits[idx][0] = epdFormat.format((Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2.0);
	
				String sireACC = ((SalersPurebredData)sire.getPurebredData()).getTraitValue(idx, 1);
				String damACC = ((SalersPurebredData)dam.getPurebredData()).getTraitValue(idx, 1);
				
				m_traits[idx][1] = epdFormat.format((Double.parseDouble(sireACC) + Double.parseDouble(damACC)) / 2.0);
				}
			catch (Throwable inner)
				{
				// A blank or non-numeric parent value leaves this row's previous value unchanged,
				// and the other rows are still computed.
				continue;		// Just skip values we can't compute for now.
				}
			}
		}
	catch (Throwable exc)
		{
		LogService.error(this, exc, "Error computing traits.");
		}
	}

public void setTraitValue(int y, int x, String value)
	{
	m_isDirty = true;
	m_traits[y][x] = value;
	}

public boolean getDistinguishedDam()
	{ return m_distinguishedDam; }

public void setDistinguishedDam(boolean value)
	{
	m_isDirty = true;
	m_distinguishedDam = value;
	}

public String[][] getTraits()
	{
	// Returns a deep copy, so callers cannot change this object's rows through the result.
	String[][] results = new String[m_traits.length][0];
		
	for (int idx1 = 0; idx1 < m_traits.length; idx1++)
		{
		results[idx1] = new String[m_traits[idx1].length];
			
		for (int idx2 = 0; idx2 < m_traits[idx1].length; idx2++)
			{
			results[idx1][idx2] = m_traits[idx1][idx2];
			}
		}
	
	return results;
	}
	
public void setTraits(String[][] value)
	{ m_traits = value; }

/**
 * Read the contents from the data row.
 * @param file The file to read from.
 * @exception IOException Thrown if an error occurs during the read.
 */
public void readObject(DataStream file) throws IOException
	{
	// The read order must exactly mirror writeObject. Any change here needs a VERSION bump and a
	// matching change there.
	m_isDirty = false;
	m_registrationNumber = file.readUTF();
	m_distinguishedDam = file.readBoolean();
	m_percentage = file.readInt();
	m_isBloodTyped = file.readBoolean();
	// Exactly TRAIT_ROWS by TRAIT_COLS strings are read, no matter how long m_traits is.
	for (int y = 0; y < TRAIT_ROWS; y++)
		{
		for (int x = 0; x < TRAIT_COLS; x++)
			{
			m_traits[y][x] = file.readUTF();
			}
		}
	}

/**
 * Writes the contents to the data row.
 * @param file The file to write to.
 * @exception IOException Thrown if an error occurs during the write.
 */
public void writeObject(DataStream file) throws IOException
	{
	// Writing counts as saving, so the object is clean afterwards.
	m_isDirty = false;
	file.writeUTF(m_registrationNumber);
	file.writeBoolean(m_distinguishedDam);
	file.writeInt(m_percentage);
	file.writeBoolean(m_isBloodTyped);
	for (int y = 0; y < TRAIT_ROWS; y++)
		{
		for (int x = 0; x < TRAIT_COLS; x++)
			{
			// writeUTF cannot write null, so every trait cell must hold a string, even an empty
			// one.
			file.writeUTF(m_traits[y][x]);
			}
		}
	}

	/**
	 * Writes the purebred data contents to the given XML file.
	 */
	public void writeXML(RMXMLFile file)
		throws IOException
		{
		file.writeStartToken("PurebredData");
			file.writeAttrStart();
				// The outer element names the module type so a reader can pick the PurebredData
				// subclass before parsing the inner element.
				file.writeAttribute("m_moduleType", "SalersPurebredData");
			file.writeAttrEnd();
			file.writeStartToken("SalersPurebredData");
				file.writeAttrStart();
					file.writeAttribute("m_registrationNumber", m_registrationNumber);
					file.writeAttribute("m_distinguishedDam", m_distinguishedDam);
					file.writeAttribute("m_percentage", m_percentage);
					file.writeAttribute("m_isBloodTyped", m_isBloodTyped);
						for (int y = 0; y < TRAIT_ROWS; y++)
							{
							for (int x = 0; x < TRAIT_COLS; x++)
								{
								// Trait cells are flattened into attributes named by row and
								// column. For example, row 3, column 1 becomes "y3x1".
								// readXML(String) depends on these names.
								file.writeAttribute("y" + y + "x" + x, m_traits[y][x]);
								}
							}
				file.writeAttrEnd();
			file.writeEndToken("SalersPurebredData");
		file.writeEndToken("PurebredData");
		}

	/**
	 * Reads the purebred data contents from the file.
	 * @param file the XML file to read from.
	 * @exception IOException Thrown if an error occurs during the read.
	 */
	public void readXML(RMXMLFile file)
		throws IOException
		{
		readXML(file.readThrough("SalersPurebredData"));
		}

	/**
	 * Reads the fields from the string parameter.
	 * @param data The string containing the data.
	 */
	public void readXML(String data)
		{
		// Unlike readObject, this does not reset m_isDirty.
		m_registrationNumber = RMXMLFile.getStringAttribute(data, "m_registrationNumber");
		m_distinguishedDam = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
		m_percentage = RMXMLFile.getIntAttribute(data, "m_percentage");
		m_isBloodTyped = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");

		for (int y = 0; y < TRAIT_ROWS; y++)
			{
			for (int x = 0; x < TRAIT_COLS; x++)
				{
				m_traits[y][x] = RMXMLFile.getStringAttribute(data, "y" + y + "x" + x);
				}
			}

		}
	
public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId)
	throws IOException
	{
	return false;
	}
	
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice)
		throws IOException
		{
		return false;
		}
		
/*
 * Converts the purebred data object to a Default Purebred data object
 * 
 * @return DefaultPurebredData object
 */
public DefaultPurebredData convertToDefault()
	{
	DefaultPurebredData defData = new DefaultPurebredData();
	
	defData.setRegistrationNumber(m_registrationNumber);
	defData.setDistinguishedDam(m_distinguishedDam);
	defData.setBloodTyped(m_isBloodTyped);
	defData.setPercentage(m_percentage);
	// Salers rows 0 to 3 map to default rows 1 to 4. Salers rows 4 to 9 are not carried over.
	defData.setTraitValue(1, 0, m_traits[0][0]);		// EPDs
	defData.setTraitValue(1, 1, m_traits[0][1]);		// Accuracies

	defData.setTraitValue(2, 0, m_traits[1][0]);		// EPDs
	defData.setTraitValue(2, 1, m_traits[1][1]);		// Accuracies

	defData.setTraitValue(3, 0, m_traits[2][0]);		// EPDs
	defData.setTraitValue(3, 1, m_traits[2][1]);		// Accuracies

	defData.setTraitValue(4, 0, m_traits[3][0]);		// EPDs
	defData.setTraitValue(4, 1, m_traits[3][1]);		// Accuracies
	
	return defData;
	}
	
/*
 * Fills this purebred data object from a Default Purebred data object
 * 
 * @param data DefaultPurebredData object
  */
public void convertFromDefault(DefaultPurebredData data)
	{
	m_registrationNumber = data.getRegistrationNumber();
	m_distinguishedDam = data.getDistinguishedDam();
	m_isBloodTyped = data.isBloodTyped();
	m_percentage = data.getPercentage();

	// This is the inverse of the mapping in convertToDefault. Rows 4 to 9 keep their current
	// values.
	m_traits[0][0] = data.getTraitValue(1, 0);		// EPDs
	m_traits[0][1] = data.getTraitValue(1, 1);		// Accuracies

	m_traits[1][0] = data.getTraitValue(2, 0);		// EPDs
	m_traits[1][1] = data.getTraitValue(2, 1);		// Accuracies

	m_traits[2][0] = data.getTraitValue(3, 0);		// EPDs
	m_traits[2][1] = data.getTraitValue(3, 1);		// Accuracies

	m_traits[3][0] = data.getTraitValue(4, 0);		// EPDs
	m_traits[3][1] = data.getTraitValue(4, 1);		// Accuracies
	}
	
public PurebredData clonePurebredData()
	{
	SalersPurebredData clone = new SalersPurebredData();
	clone.m_registrationNumber = m_registrationNumber;
	clone.m_distinguishedDam = m_distinguishedDam;
	clone.m_isBloodTyped = m_isBloodTyped;
	clone.m_percentage = m_percentage;
	// The trait grid is deep-copied through getTraits, so the clone and the original never share
	// rows. The clone starts clean.
	clone.m_traits = getTraits();
	return clone;
	}
	
public void cloneFromOld(PurebredData oldData)
	{ }

	
public boolean isDirty()
	{ return m_isDirty; }

public long getVersion()
	{ return VERSION; }
	
public void convertFromPrevious(PurebredData data)
	{
	}

/**
 * This field represents the animal's registration number.
 */
private String m_registrationNumber = "";

/**
 * This field represents whether the animal's dam is a distinguished dam.
 */
private boolean m_distinguishedDam = false;

/**
 * This field represents the animals bloodline percentage.
 */
private int m_percentage = 0;

/**
 * This field represents whether the animal has been blood typed.
 */
private boolean m_isBloodTyped = false;

	
/**
 * This field represents the number of trait rows that are stored.
 */
private static final int TRAIT_ROWS = 10;

/**
 * This field represents the number of columns in each row. EPDs in the first
 * column, Accuracy in the second.
 */
private static final int TRAIT_COLS = 2;

/**
 * This field represents the value in each of the slots. The first dimension is
 * the number of rows, and, the second dimension is the number of columns.
 */
private String m_traits[][] =
	{
		{"", ""},
	  	{"", ""},
	  	{"", ""},
	  	{"", ""},
	  	{"", ""},
	  	{"", ""},
	  	{"", ""},
	  	{"", ""},
	  	{"", ""},
	  	{"", ""}
 	};

/**
 * This field indicates whether the object has been modified since it was read
 * or written.
 */
private boolean m_isDirty = false;
}
