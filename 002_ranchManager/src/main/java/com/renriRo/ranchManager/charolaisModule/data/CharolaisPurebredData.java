package com.renriRo.ranchManager.charolaisModule.data;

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
 * This class represents the Charolais Purebred data.
 */
public class CharolaisPurebredData implements PurebredData
{

	/**
	* This is the default constructor.
	*/
	public CharolaisPurebredData()
	{
	}

	/**
	* This method retrieves the registration number associated with this animal.
	*
	* @return		The registration number.
	*/
	public String getRegistrationNumber()
	{
		return m_registrationNumber;
	}

	/**
	* This method changes the registration number for this animal.
	*
	* @param		registrationNumber	The new registration number.
	*/
	public void setRegistrationNumber(String registrationNumber)
	{
		m_isDirty = true;
		m_registrationNumber = registrationNumber;
	}

	/**
	* This method retrieves the percentage for this animal.
	*
	* @return		The percentage.
	*/
	public int getPercentage()
	{
		return m_percentage;
	}

	/**
	* This method sets the percentage for this animal.
	*
	* @param		value				The new percentage.
	*/
	public void setPercentage(int value)
	{
		m_isDirty = true;
		m_percentage = value;
	}

	/**
	* This method retrieves the blood type indicator for this animal.
	*
	* @return		The blood type indicator.
	*/
	public boolean isBloodTyped()
	{
		return m_isBloodTyped;
	}

	/**
	* This method sets the blood type indicator for this animal.
	*
	* @param		value		The new blood typed indicator.
	*/
	public void setBloodTyped(boolean value)
	{
		m_isDirty = true;
		m_isBloodTyped = value;
	}

	/**
	* This method retrieves the value of a trait. The trait index is the row of
	* the array m_traits; the displayable index is the column (0 for the EPD,
	* 1 for the accuracy).
	*
	* @param		traitIndex			The trait index.
	* @param		displayableIndex	The displayable trait index.
	* @return		The value of the request trait.
	* @see			#setTraitValue
	*/
	public String getTraitValue(int traitIndex, int displayableIndex)
	{
		return m_traits[traitIndex][displayableIndex];
	}

	/**
	* This method sets the value of a trait. The trait index is the row of
	* the array m_traits; the displayable index is the column (0 for the EPD,
	* 1 for the accuracy).
	*
	* @param		traitIndex			The trait index.
	* @param		displayableIndex	The displayable trait index.
	* @param		value				The new value of the request trait.
	* @see			#getTraitValue
	*/
	public void setTraitValue(int traitIndex, int displayableIndex, String value)
	{
		m_isDirty = true;
		m_traits[traitIndex][displayableIndex] = value;
	}

	/**
	* This method retrieves the distinguished dam flag. It indicates whether
	* the animal is a distinguished dam or not.
	*
	* @return		true if the animal is a distinguished dam; false if not.
	*/
	public boolean getDistinguishedDam()
	{
		return m_distinguishedDam;
	}

	/**
	* This method sets the distinguished dam flag. It indicates whether
	* the animal is a distinguished dam or not.
	*
	* @param		value				true if the animal is a distinguished dam; false if not.
	*/
	public void setDistinguishedDam(boolean value)
	{
		m_isDirty = true;
		m_distinguishedDam = value;
	}

	/**
	* This method retrieves the values for the traits.
	*
	* @return		A copy of the trait values as a two-dimensional array of Strings.
	*/
	public String[][] getTraits()
	{
		// The rows start empty and are replaced one by one, so each row of the copy keeps the
		// length of the matching source row.
		String[][] results = new String[m_traits.length][0];
		for (int i = 0; i < m_traits.length; i++)
		{
			results[i] = new String[m_traits[i].length];
			for (int j = 0; j < m_traits[i].length; j++)
			{
				results[i][j] = m_traits[i][j];
			}
		}
		
		return results;
	}
	
	/**
	* This method sets the values for the traits.
	*
	* @param		value					The traits to set.
	*/
	public void setTraits(String[][] value)
	{
		// This stores the given array itself rather than a copy, and it does not set the dirty
		// flag.
		m_traits = value;
	}

	/**
	* This method retrieves the trait values for an animal from a stream.
	*
	* @param		file		The stream to read from.
	*/
	public void readObject(DataStream file) throws IOException
	{
		// Loading clears the dirty flag because the fields now match what is stored.
		m_isDirty = false;
		m_registrationNumber = file.readUTF();
		m_distinguishedDam = file.readBoolean();
		m_percentage = file.readInt();
		m_isBloodTyped = file.readBoolean();
		
		// The binary layout is fixed at 10 traits of 2 strings each, read in the same order
		// writeObject writes them (row by row, EPD before accuracy), so changing the size of
		// m_traits breaks files written before the change.
		for (int x = 0; x < 10; x++)
		{
			for (int y = 0; y < 2; y++)
			{
				m_traits[x][y] = file.readUTF();
			}
		}
	}
	
	/**
	* This method writes the trait values for an animal to a stream.
	*
	* @param		file		The stream to write to.
	*/
	public void writeObject(DataStream file) throws IOException
	{
		// Writing also clears the dirty flag, since the stored copy now matches memory.
		m_isDirty = false;
		file.writeUTF(m_registrationNumber);
		file.writeBoolean(m_distinguishedDam);
		file.writeInt(m_percentage);
		file.writeBoolean(m_isBloodTyped);
		
		// This must mirror readObject field for field; any change in order or count here needs the
		// same change there.
		for (int x = 0; x < 10; x++)
		{
			for (int y = 0; y < 2; y++)
			{
				file.writeUTF(m_traits[x][y]);
			}
		}
	}

	/**
	* This method writes itself out to an XML file.
	*
	* @param		file				The file to write to.
	* @exception	IOException			Thrown if an exception occurs while writing to the file.
	*/
	public void writeXML(RMXMLFile file)
		throws IOException
	{
		// The outer element carries the module type, and the inner element name must match it, so
		// that readXML(RMXMLFile) can read through the outer element to reach these attributes.
		file.writeStartToken("PurebredData");
		file.writeAttrStart();
		file.writeAttribute("m_moduleType", "CharolaisPurebredData");
		file.writeAttrEnd();
		file.writeStartToken("CharolaisPurebredData");
		file.writeAttrStart();
		file.writeAttribute("m_registrationNumber", m_registrationNumber);
		file.writeAttribute("m_distinguishedDam", m_distinguishedDam);
		file.writeAttribute("m_percentage", m_percentage);
		file.writeAttribute("m_isBloodTyped", m_isBloodTyped);
		// Each cell is stored as an attribute named from its row and column, so row 3 column 1
		// becomes "y3x1", and readXML must build the same names.
		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 2; x++)
			{
				file.writeAttribute(new StringBuilder().append("y").append(y).append("x").append(x).toString(), m_traits[y][x]);
			}
		}
		file.writeAttrEnd();
		file.writeEndToken("CharolaisPurebredData");
		file.writeEndToken("PurebredData");
	}

	/**
	* This method reads itself in from an XML file.
	*
	* @param		file				The file to read from.
	* @exception	IOException			Thrown if an exception occurs while reading from the file.
	*/
	public void readXML(RMXMLFile file)
		throws IOException
	{
		readXML(file.readThrough("PurebredData"));
	}

	/**
	* This method reads itself in from an XML file.
	*
	* @param		data				The data to read.
	*/
	public void readXML(String data)
	{
		// Unlike readObject, this does not reset the dirty flag.
		m_registrationNumber = RMXMLFile.getStringAttribute(data, "m_registrationNumber");
		m_distinguishedDam = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
		m_percentage = RMXMLFile.getIntAttribute(data, "m_percentage");
		m_isBloodTyped = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");
		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 2; x++)
			{
				m_traits[y][x] = RMXMLFile.getStringAttribute(data, new StringBuilder().append("y").append(y).append("x").append(x).toString());
			}
		}
	}
	
	/**
	* This method processes the changes from the given XML file.
	*
	* @param		file				The file to read the incoming object from.
	* @param		incomingDevice		The unique device ID that the changes are coming from.
	* @param		objectId			The id of the object we are reading changes for.
	* @return		true if the object has been consumed by this process; false otherwise.
	* @exception	IOException			Thrown if an exception occurs while reading from the file.
	*/
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String objectId)
		throws IOException
	{
		return false;
	}
	
	/**
	* This method writes the changes to the given XML file.
	*
	* @param		file				The file to write the changes to.
	* @param		lastUpdate			The date stamp of the last update.
	* @param		outgoingDevice		The unique device ID that the changes are going to.
	* @return		true if the object needs to be passed on to other devices; false otherwise.
	* @exception	IOException			Thrown if an exception occurs while writing to the file.
	* @see			#processChangesXML
	*/
	public boolean writeChangesXML(RMXMLFile file, long lastUpdate, String outgoingDevice)
		throws IOException
	{
		return false;
	}
	
	/**
	* This method converts a Charolais Purebred to a Default Purebred.
	*
	* @return		The converted data.
	*/
	public DefaultPurebredData convertToDefault()
	{
		DefaultPurebredData defData = new DefaultPurebredData();
		defData.setRegistrationNumber(m_registrationNumber);
		defData.setDistinguishedDam(m_distinguishedDam);
		defData.setBloodTyped(m_isBloodTyped);
		defData.setPercentage(m_percentage);
		// Only Charolais rows 0 to 3 and 5 have a default counterpart; they map to default rows 1
		// to 4 and 8, and the other rows are lost in the conversion.
		defData.setTraitValue(1, 0, m_traits[0][0]);
		defData.setTraitValue(1, 1, m_traits[0][1]);
		defData.setTraitValue(2, 0, m_traits[1][0]);
		defData.setTraitValue(2, 1, m_traits[1][1]);
		defData.setTraitValue(3, 0, m_traits[2][0]);
		defData.setTraitValue(3, 1, m_traits[2][1]);
		defData.setTraitValue(4, 0, m_traits[3][0]);
		defData.setTraitValue(4, 1, m_traits[3][1]);
		defData.setTraitValue(8, 0, m_traits[5][0]);
		defData.setTraitValue(8, 1, m_traits[5][1]);
		
		return defData;
	}
	
	/**
	* This method converts a Default Purebred to a Charolais Purebred.
	*
	* @param		data				The data to convert.
	*/
	public void convertFromDefault(DefaultPurebredData data)
	{
		m_registrationNumber = data.getRegistrationNumber();
		m_distinguishedDam = data.getDistinguishedDam();
		m_isBloodTyped = data.isBloodTyped();
		m_percentage = data.getPercentage();
		// This is the reverse of the mapping in convertToDefault; rows 4 and 6 to 9 keep their
		// current values.
		m_traits[0][0] = data.getTraitValue(1, 0);
		m_traits[0][1] = data.getTraitValue(1, 1);
		m_traits[1][0] = data.getTraitValue(2, 0);
		m_traits[1][1] = data.getTraitValue(2, 1);
		m_traits[2][0] = data.getTraitValue(3, 0);
		m_traits[2][1] = data.getTraitValue(3, 1);
		m_traits[3][0] = data.getTraitValue(4, 0);
		m_traits[3][1] = data.getTraitValue(4, 1);
		m_traits[5][0] = data.getTraitValue(8, 0);
		m_traits[5][1] = data.getTraitValue(8, 1);
	}
	
	/**
	* This method converts the given purebred data to our type. This method
	* does nothing.
	*
	* @param		data				The data to convert.
	*/
	public void convertFromPrevious(PurebredData data)
	{
	}
	
	/**
	* This method tells the new purebred data to copy information that is unable
	* to be copied through standard values. This method does nothing for a
	* Charolais animal.
	*
	* @param		oldData			The data to copy from.
	*/
	public void cloneFromOld(PurebredData oldData)
	{
	}
	
	/**
	* This method computes the traits for a Charolais animal based on its parents.
	*
	* @param		sire			The sire of the animal.
	* @param		dam				The dam of the animal.
	*/
	public void computeTraits(BeefAnimal sire, BeefAnimal dam)
	{
		try
		{
			if ((sire == null) || (dam == null))
			{
				return;
			}

			// Traits are only derived when both parents hold Charolais data, because the row
			// layout of other breeds does not match.
			if ((sire.getPurebredData() instanceof CharolaisPurebredData) && (dam.getPurebredData() instanceof CharolaisPurebredData))
			{
				String sireEPD;
				String damEPD;
				DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
				epdFormat.setMaximumFractionDigits(2);
				
				// The record is marked dirty before any value is computed, even if every row ends
				// up skipped.
				m_isDirty = true;
				for (int i = 0; i < m_traits.length; i++)
				{
					// A blank or non-numeric value in either parent makes parseDouble throw, which
					// skips the rest of that row and leaves it unchanged while the other rows are
					// still computed.
					try
					{
						sireEPD = ((CharolaisPurebredData) sire.getPurebredData()).getTraitValue(i, 0);
						damEPD = ((CharolaisPurebredData) dam.getPurebredData()).getTraitValue(i, 0);
						
						// The child EPD is the average of the parents' values, capped at two
						// decimals, so a sire at 1.5 and a dam at 2.25 give 1.88 (DecimalFormat
						// rounds half-even by default).
						m_traits[i][0] = epdFormat.format((Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2);

						sireEPD = ((CharolaisPurebredData) sire.getPurebredData()).getTraitValue(i, 1);
						damEPD = ((CharolaisPurebredData) dam.getPurebredData()).getTraitValue(i, 1);
						m_traits[i][1] = epdFormat.format((Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2);
					}
					catch (Throwable t)
					{
					}
				}
			}
		}
		catch (Throwable exc)
		{
			LogService.error(this, exc, "Error computing traits.");
		}
	}
	
	/**
	* This method creates a copy of the purebred data.
	*
	* @return		The replica of the purebred data.
	*/
	public PurebredData clonePurebredData()
	{
		CharolaisPurebredData clone = new CharolaisPurebredData();

		clone.m_registrationNumber = m_registrationNumber;
		clone.m_distinguishedDam = m_distinguishedDam;
		clone.m_isBloodTyped = m_isBloodTyped;
		clone.m_percentage = m_percentage;
		// getTraits returns a deep copy of the rows, so the clone and the original do not share
		// trait arrays.
		clone.m_traits = getTraits();
		
		return clone;
	}

	/**
	* This method can be called to determine whether this object has been modified, but not written out
	* yet.
	*
	* @return		true if the data has changed and needs to be saved; false otherwise.
	*/
	public boolean isDirty()
	{
		return m_isDirty;
	}

	/**
	* This method returns the version of this object for reading and writing
	* purposes.
	*
	* @return		The version of this object.
	*/
	public long getVersion()
	{
		return VERSION;
	}

	/**
	* This is the current version of the Charolais Purebred data.
	*/
	public final static long VERSION = 1L;

	/**
	* The registration number.
	*/
	private String m_registrationNumber = "";

	/**
	* The distinguished dam flag (true/false).
	*/
	private boolean m_distinguishedDam = false;

	/**
	* The percentage for this animal.
	*/
	private int m_percentage = 0;

	/**
	* The blood type indicator for this animal.
	*/
	private boolean m_isBloodTyped = false;

	/**
	* The traits for this animal.
	*/
	private String[][] m_traits = {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}};

	/**
	* Whether the file needs to be saved (true) or not (false).
	*/
	private boolean m_isDirty = false;
}
