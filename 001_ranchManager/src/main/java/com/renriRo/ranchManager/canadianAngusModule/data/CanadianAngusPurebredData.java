/*
 * Holds Canadian Angus registration details: registration number, distinguished-dam and
 * blood-typed flags, a percentage, and an 11-row table of trait strings in two columns. Setters
 * raise a dirty flag, which readObject and writeObject clear. The class persists itself as a
 * fixed-order binary stream and as XML attributes, can fill its traits by averaging two Canadian
 * Angus parents, and converts to and from DefaultPurebredData by remapping six trait rows.
 */
package com.renriRo.ranchManager.canadianAngusModule.data;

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

/*
 * This class represents purebred data for Canadian Angus entities.
 * 
 */
public class CanadianAngusPurebredData implements PurebredData
{
	public String getRegistrationNumber()
	{
		return m_registrationNumber;
	}//public String getRegistrationNumber();
	
	/**
	 * Setters like this one set m_isDirty before storing the value, so isDirty reports unsaved
	 * edits until the next readObject or writeObject.
	 */
	public void setRegistrationNumber(String registrationNumber)
	{
		m_isDirty = true;
		m_registrationNumber = registrationNumber;
	}//public void setRegistrationNumber(String registrationNumber);
	
	public int getPercentage()
	{
		return m_percentage;
	}//public int getPercentage();
	
	public void setPercentage(int value)
	{
		m_isDirty = true;
		m_percentage = value;
	}//public void setPercentage(int value);
	
	public boolean isBloodTyped()
	{
		return m_isBloodTyped;
	}//public boolean isBloodTyped();
	
	public void setBloodTyped(boolean value)
	{
		m_isDirty = true;
		m_isBloodTyped = value;
	}//public void setBloodTyped(boolean value);
	
	/**
	 * y must be 0–10 and x 0 or 1, or an ArrayIndexOutOfBoundsException is thrown. The stored
	 * string itself is returned.
	 */
	public String getTraitValue(int y, int x)
	{
		return m_traits[y][x];
	}//public String getTraitValue(int y, int x);
	
	/**
	 * Leaves everything untouched unless both parents exist and both carry
	 * CanadianAngusPurebredData. It then sets each row's two columns to the mean of the parents'
	 * values, over all m_traits.length rows.
	 */
	public void computeTraits(BeefAnimal sire, BeefAnimal dam)
	{
		try
		{
			//Verify the sire and dams are not null.
			if(sire == null || dam == null)
				return;
			
			//Verify the module type is correct.
			if(sire.getPurebredData() instanceof CanadianAngusPurebredData &&
					dam.getPurebredData() instanceof CanadianAngusPurebredData)
			{
				// The pattern allows three decimals, but the maximum is then set to 2, so values
				// round to two places with a '.' separator and no trailing zeros. For example,
				// 1.875 gives "1.88" and 2.0 gives "2".
				DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
				epdFormat.setMaximumFractionDigits(2);
				
				// The object is marked dirty before any row is computed, so it stays dirty even
				// when every row fails to parse.
				m_isDirty = true;
					
				for(int idx = 0; idx < m_traits.length; idx++)
				{
					// A parse failure, such as an empty string, abandons only this row. If the EPD
					// parse fails, neither column changes; if only the ACC parse fails, the new
					// EPD is kept and the old ACC remains.
					try
					{
						String sireEPD = ((CanadianAngusPurebredData)sire.getPurebredData()).getTraitValue(idx, 0);
						String damEPD = ((CanadianAngusPurebredData)dam.getPurebredData()).getTraitValue(idx, 0);
						// Example: sire "2.5" and dam "1.25" give (2.5 + 1.25) / 2 = 1.875, which
						// is stored as "1.88".
						m_traits[idx][0] = 
							epdFormat.format(
									(Double.parseDouble(sireEPD) + 
									Double.parseDouble(damEPD)) / 2.0d);
					
						String sireACC = ((CanadianAngusPurebredData)sire.getPurebredData()).getTraitValue(idx, 1);
						String damACC = ((CanadianAngusPurebredData)dam.getPurebredData()).getTraitValue(idx, 1);		
						m_traits[idx][1] = 
							epdFormat.format(
								(Double.parseDouble(sireACC) + 
								Double.parseDouble(damACC)) / 2.0d);
					}
					catch(Throwable exc)
					{
						//Do nothing on a computation error.
					}
				}//idx
				
				
			}
		}
		catch(Throwable exc)
		{
			LogService.error(this, exc, "Error computing traits.");
		}
	}//public void computeTraits(BeefAnimal sire, BeefAnimal dam);
	
	public void setTraitValue(int y, int x, String value)
	{
		m_isDirty = true;
		m_traits[y][x] = value;
	}//public void setTraitValue(int y, int x, String value);
	
	public boolean getDistinguishedDam()
	{
		return m_distinguishedDam;
	}//public boolean getDistinguishedDam();
	
	public void setDistinguishedDam(boolean value)
	{
		m_isDirty = true;
		m_distinguishedDam = value;
	}//public void setDistinguishedDam(boolean value);
	
	/**
	 * Returns a deep copy, row by row, with each row sized like the source row, so edits to the
	 * result never reach this object.
	 */
	public String[][] getTraits()
	{
		String[][] results = new String[m_traits.length][0];
		
		for(int idx1 = 0; idx1 < m_traits.length; idx1++)
		{
			results[idx1] = new String[m_traits[idx1].length];
			
			for(int idx2 = 0; idx2 < m_traits[idx1].length; idx2++)
			{
				results[idx1][idx2] = m_traits[idx1][idx2];
			}//idx2
		}//idx1
		
		return results;
	}//public String[][] getTraits();
	
	/**
	 * Stores the caller's array itself without copying and without marking dirty. The binary and
	 * XML read and write methods later index rows 0–10 and columns 0–1 of it.
	 */
	public void setTraits(String[][] value)
	{
		m_traits = value; 
	}//public void setTraits(String[][] value);
	
	//Persistable methods.
	public void readObject(DataStream file) throws IOException
	{
		// The read order must match writeObject exactly: UTF registration, boolean, int, boolean,
		// then 22 UTF trait strings in row-major order. Loading clears the dirty flag.
		m_isDirty = false;
		m_registrationNumber = file.readUTF();	
		m_distinguishedDam = file.readBoolean();
		m_percentage = file.readInt();
		m_isBloodTyped = file.readBoolean();
		
		for(int y = 0; y < 11; y++)
		{
			for(int x = 0; x < 2; x++)
			{
				m_traits[y][x] = file.readUTF();
			}//x
		}//y
	}//public void readObject(DataStream file);
	
	public void writeObject(DataStream file) throws IOException
	{
		// Writing counts as saving, so the dirty flag is cleared here too.
		m_isDirty = false;
		file.writeUTF(m_registrationNumber);
		file.writeBoolean(m_distinguishedDam);
		file.writeInt(m_percentage);
		file.writeBoolean(m_isBloodTyped);

		for(int y = 0; y < 11; y++)
		{
			for(int x = 0; x < 2; x++)
			{
				file.writeUTF(m_traits[y][x]);
			}//x
		}//y
	}//public void writeObject(DataStream file);
	
	public void writeXML(RMXMLFile file) throws IOException
	{
		// The data is nested as a PurebredData element whose m_moduleType attribute names this
		// class, wrapping a CanadianAngusPurebredData element that carries every field as an
		// attribute.
		file.writeStartToken("PurebredData");
		file.writeAttrStart();
		file.writeAttribute("m_moduleType", "CanadianAngusPurebredData");
		file.writeAttrEnd();
	
		file.writeStartToken("CanadianAngusPurebredData");
		file.writeAttrStart();
		file.writeAttribute("m_registrationNumber", m_registrationNumber);
		file.writeAttribute("m_distinguishedDam", m_distinguishedDam);
		file.writeAttribute("m_percentage", m_percentage);
		file.writeAttribute("m_isBloodTyped", m_isBloodTyped);

		for(int y = 0; y < 11; y++)
		{
			for(int x = 0; x < 2; x++)
			{
				// Each trait cell becomes an attribute named from its indices. For example, row 3,
				// column 1 is written as "y3x1".
				file.writeAttribute( ("y" + y + "x" + x), m_traits[y][x] );
			}//x
		}//y
		file.writeAttrEnd();
		file.writeEndToken("CanadianAngusPurebredData");
		file.writeEndToken("PurebredData");
	}//public void writeXML(RMXMLFile file);
	
	public void readXML(RMXMLFile file) throws IOException
	{
		// Reads up to the end of the PurebredData element and parses the attributes from the
		// returned text.
		readXML(file.readThrough("PurebredData"));
	}//public void readXML(RMXMLFile file);
	
	public void readXML(String data)
	{
		// Parses the attribute names that writeXML produces. Unlike readObject, this leaves
		// m_isDirty unchanged.
		m_registrationNumber = RMXMLFile.getStringAttribute(data, "m_registrationNumber");
		m_distinguishedDam = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
		m_percentage = RMXMLFile.getIntAttribute(data, "m_percentage");
		m_isBloodTyped = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");

		for(int y = 0; y < 11; y++)
		{
			for(int x = 0; x < 2; x++)
			{
				m_traits[y][x] = RMXMLFile.getStringAttribute(data, ("y" + y + "x" + x));
			}//x
		}//y	
	}//public void readXML(String data);
	
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		// Always reports false without reading from the file.
		return false;
	}//public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId);
	
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		// Always reports false without writing to the file.
		return false;
	}//public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice);
	
	//Conversion methods.
	public DefaultPurebredData convertToDefault()
	{
		// Trait rows are remapped: rows 0–4 go to default rows 1–5 and row 5 to default row 8.
		// Rows 6–10 are not carried over, and the new object's other rows are not set here.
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
		
		defData.setTraitValue(5, 0, m_traits[4][0]);
		defData.setTraitValue(5, 1, m_traits[4][1]);
		
		// Example: m_traits[5][1] becomes default cell (8, 1).
		defData.setTraitValue(8, 0, m_traits[5][0]);
		defData.setTraitValue(8, 1, m_traits[5][1]);
		
		return defData;
	}//public DefaultPurebredData convertToDefault();
	
	public void convertFromDefault(DefaultPurebredData data)
	{
		m_registrationNumber = data.getRegistrationNumber();
		m_distinguishedDam = data.getDistinguishedDam();
		m_isBloodTyped = data.isBloodTyped();
		m_percentage = data.getPercentage();
		
		// Applies the inverse of the convertToDefault mapping. Rows 6–10 keep their current
		// values, and m_isDirty is not changed.
		m_traits[0][0] = data.getTraitValue(1, 0);
		m_traits[0][1] = data.getTraitValue(1, 1);
		
		m_traits[1][0] = data.getTraitValue(2, 0);
		m_traits[1][1] = data.getTraitValue(2, 1);
		
		m_traits[2][0] = data.getTraitValue(3, 0);
		m_traits[2][1] = data.getTraitValue(3, 1);
		
		m_traits[3][0] = data.getTraitValue(4, 0);
		m_traits[3][1] = data.getTraitValue(4, 1);
		
		m_traits[4][0] = data.getTraitValue(5, 0);
		m_traits[4][1] = data.getTraitValue(5, 1);
		
		m_traits[5][0] = data.getTraitValue(8, 0);
		m_traits[5][1] = data.getTraitValue(8, 1);
	}//public void convertFromDefault(DefaultPurebredData data);
	
	public PurebredData clonePurebredData()
	{
		// Scalars are copied directly and the trait table is deep-copied through getTraits. The
		// clone's dirty flag keeps its initial false.
		CanadianAngusPurebredData clone = new CanadianAngusPurebredData();
		clone.m_registrationNumber = m_registrationNumber;
		clone.m_distinguishedDam = m_distinguishedDam;
		clone.m_isBloodTyped = m_isBloodTyped;
		clone.m_percentage = m_percentage;
		clone.m_traits = getTraits();
		return clone;
	}//public PurebredData clonePurebredData();
	
	public void cloneFromOld(PurebredData oldData)
	{
		
	}//public void cloneFromOld(PurebredData oldData);
	
	public boolean isDirty()
	{
		return m_isDirty;
	}//public boolean isDirty();
	
	public long getVersion()
	{
		return VERSION;
	}//public long getVersion();
	
	public void convertFromPrevious(PurebredData data)
	{
		
	}//public void convertFromPrevious(PurebredData data);
	
	
	//Constants.
	public static final long VERSION = 1;
	
	
	//Fields for the purebred data.
	private String m_registrationNumber = "";
	private boolean m_distinguishedDam = false;
	private int m_percentage = 0;
	private boolean m_isBloodTyped = false;
	/**
	 * Eleven rows of two cells, which computeTraits treats as EPD (column 0) and ACC (column 1).
	 * Binary and XML persistence assume exactly this 11×2 shape.
	 */
	private String[][] m_traits =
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
		{"", ""},
		{"", ""},
	};
	
	//Indicates if the entity has changes to be saved.
	private boolean m_isDirty = false;
}//public class CanadianAngusPurebredData implements PurebredData;
