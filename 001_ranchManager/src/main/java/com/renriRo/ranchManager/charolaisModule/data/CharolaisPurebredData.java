/*
 * Holds a Charolais animal's purebred record: registration number, percentage, blood-typed and
 * distinguished-dam flags, and a 10-by-2 table of trait strings. Each setter marks the record
 * dirty, while the binary read and write clear that flag and use one fixed field order. XML output
 * nests every field as an attribute inside a PurebredData element that names the module type.
 * computeTraits fills the table by averaging a sire's and a dam's tables. The convert methods copy
 * five trait rows to and from DefaultPurebredData, which the editor page uses to turn other
 * purebred data into this type.
 */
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

public class CharolaisPurebredData implements PurebredData
{
	public CharolaisPurebredData()
	{
		super();
	} // End of CharolaisPurebredData()

	public String getRegistrationNumber()
	{
		return m_registrationNumber;
	} // End of getRegistrationNumber()

	public void setRegistrationNumber(String registrationNumber)
	{
		m_isDirty = true;
		m_registrationNumber = registrationNumber;
	} // End of setRegistrationNumber()

	public int getPercentage()
	{
		return m_percentage;
	} // End of getPercentage()

	public void setPercentage(int value)
	{
		m_isDirty = true;
		m_percentage = value;
	} // End of setPercentage()

	public boolean isBloodTyped()
	{
		return m_isBloodTyped;
	} // End of isBloodTyped()

	public void setBloodTyped(boolean value)
	{
		m_isDirty = true;
		m_isBloodTyped = value;
	} // End of setBloodTyped()

	/**
	 * y picks the trait row (0 to 9) and x the column (0 or 1); any index outside the table throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getTraitValue(int y, int x)
	{
		return m_traits[y][x];
	} // End of getTraitValue()

	/**
	 * Changes nothing, not even the dirty flag, unless both parents are present and both carry
	 * CharolaisPurebredData; otherwise each row's two columns become the averages of the parents'
	 * matching columns.
	 */
	public void computeTraits(BeefAnimal sire, BeefAnimal dam)
	{
		try
		{
			if (sire == null || dam == null) { return; }
			if (sire.getPurebredData() instanceof CharolaisPurebredData && dam.getPurebredData() instanceof CharolaisPurebredData)
			{			
				// US symbols keep '.' as the decimal separator, so the result can later be read
				// back by Double.parseDouble. The maximum of two fraction digits overrides the
				// pattern's three: "1.5" and "2.25" average 1.875, which is stored as "1.88".
				DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
				
				epdFormat.setMaximumFractionDigits(2);

				// Marked dirty once both parents qualify, even if every row then fails to parse.
				m_isDirty = true;
				for(int idx = 0; idx < m_traits.length; idx++)
				{
					// A blank or non-numeric string, such as the default "", throws
					// NumberFormatException and skips the rest of that row only. Column 0 is
					// written before column 1 is parsed, so a bad column-1 value still leaves the
					// new column-0 average in place.
					try
					{
						String sireEPD = ((CharolaisPurebredData)sire.getPurebredData()).getTraitValue(idx, 0);
						String damEPD  = ((CharolaisPurebredData)dam.getPurebredData()).getTraitValue(idx, 0);
						
						m_traits[idx][0] = epdFormat.format((Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2);
						
						String sireACC = ((CharolaisPurebredData)sire.getPurebredData()).getTraitValue(idx, 1);
						String damACC  = ((CharolaisPurebredData)dam.getPurebredData()).getTraitValue(idx, 1);
						
						m_traits[idx][1] = epdFormat.format((Double.parseDouble(sireACC) + Double.parseDouble(damACC)) / 2);
					}
					catch(Throwable exc)
					{
						//Ignore. - Just don't change it.
					}
				}
			}
		} 
		catch (Throwable exc)
		{
			// Catches only what is thrown outside the per-row handling, such as from the parents'
			// getPurebredData calls.
			LogService.error(this, exc, "Error computing traits.");
		}
	} 

	public void setTraitValue(int y, int x, String value)
	{
		m_isDirty = true;
		m_traits[y][x] = value;
	} // End of setTraitValue()

	public boolean getDistinguishedDam()
	{
		return m_distinguishedDam;
	} // End of getDistinguishedDam()

	public void setDistinguishedDam(boolean value)
	{
		m_isDirty = true;
		m_distinguishedDam = value;
	} // End of setDistinguishedDam()

	/**
	 * Copies the table row by row, so callers can change the result without touching this record;
	 * clonePurebredData relies on this to give the clone its own table.
	 */
	public String[][] getTraits()
	{
		String results[][] = new String[m_traits.length][0];

		for (int idx1 = 0; idx1 < m_traits.length; idx1++)
		{
			results[idx1] = new String[m_traits[idx1].length];

			for (int idx2 = 0; idx2 < m_traits[idx1].length; idx2++)
			{
				results[idx1][idx2] = m_traits[idx1][idx2];
			}
		}

		return results;
	} // End of getTraits()

	/**
	 * Stores the given array itself, without copying it or marking the record dirty. The binary
	 * and XML code always index 10 rows of 2 columns, so a smaller array makes them throw.
	 */
	public void setTraits(String value[][])
	{
		m_traits = value;
	} // End of setTraits()

	/**
	 * The read order must match writeObject exactly: UTF, boolean, int, boolean, then 20 trait
	 * strings, row by row. A freshly read record counts as clean.
	 */
	public void readObject(DataStream file) throws IOException
	{
		m_isDirty = false;
		m_registrationNumber = file.readUTF();
		m_distinguishedDam = file.readBoolean();
		m_percentage = file.readInt();
		m_isBloodTyped = file.readBoolean();

		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 2; x++)
			{
				m_traits[y][x] = file.readUTF();
			}
		}
	} // End of readObject()

	public void writeObject(DataStream file) throws IOException
	{
		// The flag is cleared before any field is written, so it is already false if a write then
		// fails.
		m_isDirty = false;
		file.writeUTF(m_registrationNumber);
		file.writeBoolean(m_distinguishedDam);
		file.writeInt(m_percentage);
		file.writeBoolean(m_isBloodTyped);

		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 2; x++)
			{
				file.writeUTF(m_traits[y][x]);
			}
		}
	} // End of writeObject()

	/**
	 * Produces a PurebredData element carrying m_moduleType, with a CharolaisPurebredData element
	 * inside it. Each trait cell becomes an attribute named from its indices; for example, row 3,
	 * column 1 is written as "y3x1".
	 */
	public void writeXML(RMXMLFile file) throws IOException
	{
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

		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 2; x++)
			{
				file.writeAttribute("y" + y + "x" + x, m_traits[y][x]);
			}
		}

		file.writeAttrEnd();
		file.writeEndToken("CharolaisPurebredData");
		file.writeEndToken("PurebredData");
	}

	/**
	 * Reads the raw text up to the end of PurebredData and parses the attributes from it. Neither
	 * readXML overload changes the dirty flag.
	 */
	public void readXML(RMXMLFile file) throws IOException
	{
		readXML(file.readThrough("PurebredData"));
	}

	public void readXML(String data)
	{
		m_registrationNumber = RMXMLFile.getStringAttribute(data, "m_registrationNumber");
		m_distinguishedDam = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
		m_percentage = RMXMLFile.getIntAttribute(data, "m_percentage");
		m_isBloodTyped = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");

		for (int y = 0; y < 10; y++)
		{
			for (int x = 0; x < 2; x++)
			{
				m_traits[y][x] = RMXMLFile.getStringAttribute(data, "y" + y + "x" + x);
			}
		}
	}

	/**
	 * Both change-synchronization methods return false without reading or writing the file.
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		return false;
	}
	
	/**
	 * Only five rows carry over. Rows 0 to 3 go to default rows 1 to 4, and row 5 goes to default
	 * row 8; rows 4 and 6 to 9 are dropped.
	 */
	public DefaultPurebredData convertToDefault()
	{
		DefaultPurebredData defData = new DefaultPurebredData();
		
		defData.setRegistrationNumber(m_registrationNumber);
		defData.setDistinguishedDam(m_distinguishedDam);
		defData.setBloodTyped(m_isBloodTyped);
		defData.setPercentage(m_percentage);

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
	 * Reverses the row mapping of convertToDefault. Rows 4 and 6 to 9 keep their current values,
	 * and the dirty flag is not set.
	 */
	public void convertFromDefault(DefaultPurebredData data)
	{
		m_registrationNumber = data.getRegistrationNumber();
		m_distinguishedDam = data.getDistinguishedDam();
		m_isBloodTyped = data.isBloodTyped();
		m_percentage = data.getPercentage();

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
	 * The clone starts clean, because its fields are assigned directly instead of through the
	 * setters.
	 */
	public PurebredData clonePurebredData()
	{
		CharolaisPurebredData clone = new CharolaisPurebredData();
		
		clone.m_registrationNumber = m_registrationNumber;
		clone.m_distinguishedDam = m_distinguishedDam;
		clone.m_isBloodTyped = m_isBloodTyped;
		clone.m_percentage = m_percentage;
		clone.m_traits = getTraits();

		return clone;
	}
	
	/**
	 * Does nothing, as does convertFromPrevious below.
	 */
	public void cloneFromOld(PurebredData oldData)
	{
	}
		
	public boolean isDirty()
	{
		return m_isDirty;
	}
	
	public long getVersion()
	{
		return VERSION;
	}

	public void convertFromPrevious(PurebredData data)
	{
	}
	
	public static final long VERSION = 1;
	
	private String m_registrationNumber = "";
	private boolean m_distinguishedDam = false;
	private int m_percentage = 0;
	private boolean m_isBloodTyped = false;

	/**
	 * Ten rows of two columns, with every cell starting as "". computeTraits averages each column
	 * separately.
	 */
	private String m_traits[][] = { { "", "" }, { "", "" }, { "", "" }, { "", "" }, { "", "" }, { "", "" }, { "", "" }, { "", "" }, { "", "" }, { "", "" } };
	
	/**
	 * Set by every setter and by computeTraits, and cleared by readObject and writeObject.
	 */
	private boolean m_isDirty = false;
}
