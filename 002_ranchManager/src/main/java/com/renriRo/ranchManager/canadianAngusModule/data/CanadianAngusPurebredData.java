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

/**
 * Canadian Angus purebred data. Holds 11 trait rows, each with an EPD at index 0 and an accuracy
 * at index 1, all as strings. Setters and computeTraits mark the object dirty; reading and writing
 * the stream clear that mark.
 */
public class CanadianAngusPurebredData implements PurebredData
{
	/**
	 * CanadianAngusPurebredData()
	 */
	public CanadianAngusPurebredData()
	{
		//nothing
	}

	
	/**
	 * getRegistrationNumber()
	 */
	public String getRegistrationNumber()
	{
		return m_registrationNumber;
	}
	

	/**
	 * setRegistrationNumber(newRegistrationNumber)
	 */
	public void setRegistrationNumber(String newRegistrationNumber)
	{
		m_isDirty = true;
		m_registrationNumber = newRegistrationNumber;
	}
	
	
	/**
	 * getPercentage()
	 */
	public int getPercentage()
	{
		return m_percentage;
	}

	
	/**
	 * setPercentage(newPercentage)
	 */
	public void setPercentage(int newPercentage)
	{
		m_isDirty = true;
		m_percentage = newPercentage;
	}
	
	
	/**
	 * isBloodTyped()
	 */
	public boolean isBloodTyped()
	{
		return m_isBloodTyped;
	}

	
	/**
	 * setBloodTyped(newBloodTyped)
	 */
	public void setBloodTyped(boolean newBloodTyped)
	{
		m_isDirty = true;
		m_isBloodTyped = newBloodTyped;
	}
	
	
	/**
	 * This method returns the stored value of a trait.
	 * 
	 * @param y Trait row.
	 * @param x 0 for the EPD value, 1 for the accuracy value.
	 * @return Stored trait value.
	 */
	public String getTraitValue(int y, int x)
	{
		return m_traits[y][x];
	}
	
	
	/**
	 * This method computes the traits for this cow as the averages of it's parents traits.  For each trait row the
	 * EPD and accuracy values are the averages of the sire and dam values.  Rows whose values can't be parsed are
	 * left unchanged.
	 * 
	 * @param sire Sire whose traits are averaged.
	 * @param dam Dam whose traits are averaged.
	 */
	public void computeTraits(BeefAnimal sire, BeefAnimal dam)
	{
		try
		{
			// validate params
			if(sire == null || dam == null)
			{
				// With either parent missing, nothing is computed and the object is not marked
				// dirty.
				return;
			}
			
			/* Verify sire and dam traits are from Canadian Angus. */
			if( ! (sire.getPurebredData() instanceof CanadianAngusPurebredData && dam.getPurebredData() instanceof CanadianAngusPurebredData) )
			{
				// Both parents must carry Canadian Angus data, because the loop below casts to
				// that type.
				return;
			}

	
			// setup formatter to correctly display double values
			DecimalFormat computedTraitFormatter = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
			// Averages are rounded to at most two decimals. Example: EPD 2.5 and 3.25 average to
			// 2.875, which is stored as "2.88" (DecimalFormat rounds half-even by default). The
			// text always uses a decimal point and no grouping separators.
			computedTraitFormatter.setMaximumFractionDigits(2);
			
			/* Indicate that this object is modified */
			m_isDirty = true;

			// calculate traits
			for(int i=0; i < m_traits.length; i++)
			{
				// Each row is handled alone, so an unparsable or empty value in one row does not
				// stop the others. If only the accuracy fails to parse, the EPD already written
				// for that row stays in place.
				try
				{
					// Average trait sets
					// EPD
					String sTmp = ((CanadianAngusPurebredData) sire.getPurebredData()).getTraitValue(i,0);
					String dTmp = ((CanadianAngusPurebredData) dam.getPurebredData()).getTraitValue(i,0);
					m_traits[i][0] = computedTraitFormatter.format((Double.parseDouble(sTmp) + Double.parseDouble(dTmp)) /2);

					// ACC
					sTmp = ((CanadianAngusPurebredData) sire.getPurebredData()).getTraitValue(i,1);
					dTmp = ((CanadianAngusPurebredData) dam.getPurebredData()).getTraitValue(i,1);
					m_traits[i][1] = computedTraitFormatter.format((Double.parseDouble(sTmp) + Double.parseDouble(dTmp)) /2);					
				}
				catch(Throwable t)
				{
					// value could not be parsed; the remaining values of this row are left unchanged
				}
			}
		}
		catch(Throwable exc)
		{
			LogService.error(this, exc, "Error computing traits.");
		}
	}
	
	
	/**
	 * setTraitValue(y,x,newValue)
	 */
	public void setTraitValue(int y, int x, String newValue)
	{
		m_isDirty = true;
		m_traits[y][x] = newValue;
	}
	
	
	/**
	 * getDistinguishedDam()
	 */
	public boolean getDistinguishedDam()
	{
		return m_distinguishedDam;
	}


	/**
	 * setDistinguishedDam(newDistinguishedDam)
	 */
	public void setDistinguishedDam(boolean newDistinguishedDam)
	{
		m_isDirty = true;
		m_distinguishedDam = newDistinguishedDam;
	}

	
	/**
	 * This method returns a copy of the array of all traits stored for this data.
	 * 
	 * @return Copy of the traits.
	 */
	public String[][] getTraits()
	{
		// Deep copy: each inner array is copied, so callers cannot change this object's traits
		// through the result.
		String[][] cloneTraits = new String[m_traits.length][];
		for(int i=0; i < m_traits.length; i++)
		{
			cloneTraits[i] = new String[m_traits[i].length];
			for(int j=0; j < m_traits[i].length; j++)
			{
				cloneTraits[i][j] = m_traits[i][j];
			}
		}
		return cloneTraits;
	}
	
	
	/**
	 * Replaces the traits array.
	 * 
	 * @param traits New traits array.
	 */
	public void setTraits(String[][] traits)
	{
		// Stores the caller's array itself, not a copy, and does not mark the object dirty. The
		// array must have at least 11 rows of 2 entries, or the stream and XML methods fail.
		m_traits = traits;
	}
	
	
	/**
	 * readObject(stream)
	 */
	public void readObject(DataStream stream) throws IOException
	{
		m_isDirty = false;
		
		m_registrationNumber = stream.readUTF();
		m_distinguishedDam = stream.readBoolean();
		m_percentage = stream.readInt();
		m_isBloodTyped = stream.readBoolean();
		
		// Stream layout: registration number, distinguished dam, percentage, blood typed, then 11
		// × 2 trait strings in row order. This must stay in step with writeObject.
		for(int y = 0; y < 11; y++)
		{
			for(int x = 0; x < 2; x++)
			{
				m_traits[y][x] = stream.readUTF();
			}
		}
	}
	
	
	/**
	 * writeObject(stream)
	 */
	public void writeObject(DataStream stream) throws IOException
	{
		m_isDirty = false;
		
		stream.writeUTF(m_registrationNumber);
		stream.writeBoolean(m_distinguishedDam);
		stream.writeInt(m_percentage);
		stream.writeBoolean(m_isBloodTyped);
		
		for(int y = 0; y < 11; y++)
		{
			for(int x = 0; x < 2; x++)
			{
				stream.writeUTF(m_traits[y][x]);
			}
		}
	}
	
	
	/**
	 * writeXML(xmlFile)
	 */
	public void writeXML(RMXMLFile xmlFile) throws IOException
	{
		xmlFile.writeStartToken("PurebredData");
    		xmlFile.writeAttrStart();
        		xmlFile.writeAttribute("m_moduleType", "CanadianAngusPurebredData");
    		xmlFile.writeAttrEnd();

    		xmlFile.writeStartToken("CanadianAngusPurebredData");
    			xmlFile.writeAttrStart();
    				xmlFile.writeAttribute("m_registrationNumber", m_registrationNumber);
    				xmlFile.writeAttribute("m_distinguishedDam", m_distinguishedDam);
    				xmlFile.writeAttribute("m_percentage", m_percentage);
    				xmlFile.writeAttribute("m_isBloodTyped", m_isBloodTyped);
    				
    				// traits
			    	for(int y = 0; y < 11; y++)
			    	{
			    		for(int x = 0; x < 2; x++)
			    		{
			    			// Each trait is stored as an attribute named "y<row>x<col>". For
			    			// example, row 3's accuracy becomes "y3x1". readXML looks up the same
			    			// names.
			    			xmlFile.writeAttribute("y" + y + "x" + x, m_traits[y][x]);
			    		}
			    	}
    			xmlFile.writeAttrEnd();
    		xmlFile.writeEndToken("CanadianAngusPurebredData");

		xmlFile.writeEndToken("PurebredData");
	}
	
	
	/**
	 * readXML(xmlFile)
	 */
	public void readXML(RMXMLFile xmlFile) throws IOException
	{
		// read purebred data token from xml file
		readXML(xmlFile.readThrough("PurebredData"));
	}
	
	
	/**
	 * readXML(xmlString)
	 */
	public void readXML(String xmlString)
	{
		m_registrationNumber = RMXMLFile.getStringAttribute(xmlString, "m_registrationNumber"); 
		m_distinguishedDam = RMXMLFile.getBooleanAttribute(xmlString, "m_distinguishedDam");
		m_percentage = RMXMLFile.getIntAttribute(xmlString, "m_percentage");
		m_isBloodTyped = RMXMLFile.getBooleanAttribute(xmlString, "m_isBloodTyped");
		
		// traits
		for(int y = 0; y < 11; y++)
		{
			for(int x = 0; x < 2; x++)
			{
				m_traits[y][x] = RMXMLFile.getStringAttribute(xmlString, "y" + y + "x" + x);
			}
		}
	}
	
	
	/**
	 * processChangesXML(changes, incomingDeviceID, incomingObjectID) - processes no changes and returns false.
	 */
	public boolean processChangesXML(RMXMLFile changes, String incomingDeviceID, String incomingObjectID) throws IOException
	{
		return false;
	}
	
	
	/**
	 * writeChangesXML(changes, lastSync, targetDeviceID) - writes no changes and returns false.
	 */
	public boolean writeChangesXML(RMXMLFile changes, long lastSync, String targetDeviceID) throws IOException
	{
		return false;
	}
	
	
	/**
	 * convertToDefault()
	 */
	public DefaultPurebredData convertToDefault()
	{
		DefaultPurebredData newData = new DefaultPurebredData();
		
		newData.setRegistrationNumber(m_registrationNumber);
		newData.setDistinguishedDam(m_distinguishedDam);
		newData.setBloodTyped(m_isBloodTyped);
		newData.setPercentage(m_percentage);
		
		// Only trait rows 0-5 carry over to the default format. They are placed at default rows
		// 1-5 and 8; rows 6-10 are dropped. convertFromDefault uses the reverse of this mapping.
		newData.setTraitValue(1, 0, m_traits[0][0]);
		newData.setTraitValue(1, 1, m_traits[0][1]);
		newData.setTraitValue(2, 0, m_traits[1][0]);
		newData.setTraitValue(2, 1, m_traits[1][1]);
		newData.setTraitValue(3, 0, m_traits[2][0]);
		newData.setTraitValue(3, 1, m_traits[2][1]);
		newData.setTraitValue(4, 0, m_traits[3][0]);
		newData.setTraitValue(4, 1, m_traits[3][1]);
		newData.setTraitValue(5, 0, m_traits[4][0]);
		newData.setTraitValue(5, 1, m_traits[4][1]);
		newData.setTraitValue(8, 0, m_traits[5][0]);
		newData.setTraitValue(8, 1, m_traits[5][1]);
		
		return newData;
	}
	
	
	/*
	 * This method implements the method defined in the PurebredData interface as specified by it's documentation. 
	 */
	public void convertFromDefault(DefaultPurebredData oldFormat)
	{
		m_registrationNumber = oldFormat.getRegistrationNumber();
		m_distinguishedDam = oldFormat.getDistinguishedDam();
		m_isBloodTyped = oldFormat.isBloodTyped();
		m_percentage = oldFormat.getPercentage();

		// Rows 6-10 keep whatever they held before, because the default format has no values for
		// them here.
		m_traits[0][0] = oldFormat.getTraitValue(1, 0);
		m_traits[0][1] = oldFormat.getTraitValue(1, 1);
		m_traits[1][0] = oldFormat.getTraitValue(2, 0);
		m_traits[1][1] = oldFormat.getTraitValue(2, 1);
		m_traits[2][0] = oldFormat.getTraitValue(3, 0);
		m_traits[2][1] = oldFormat.getTraitValue(3, 1);
		m_traits[3][0] = oldFormat.getTraitValue(4, 0);
		m_traits[3][1] = oldFormat.getTraitValue(4, 1);
		m_traits[4][0] = oldFormat.getTraitValue(5, 0);
		m_traits[4][1] = oldFormat.getTraitValue(5, 1);
		m_traits[5][0] = oldFormat.getTraitValue(8, 0);
		m_traits[5][1] = oldFormat.getTraitValue(8, 1);
	}
	
	
	/*
	 * This method implements the Purebred method; it does nothing.
	 */
	public void cloneFromOld(PurebredData dataToClone)
	{
		;
	}

	
	/**
	 * This method returns a copy of this object.  The simple fields are copied; the traits array is copied as
	 * well.
	 * 
	 * @return Copy of this object.
	 */
	public PurebredData clonePurebredData()
	{
		CanadianAngusPurebredData clone = new CanadianAngusPurebredData();
		
		clone.m_registrationNumber = m_registrationNumber;
		clone.m_distinguishedDam = m_distinguishedDam;
		clone.m_isBloodTyped = m_isBloodTyped;
		clone.m_percentage = m_percentage;

		// The traits array is deep copied, so a setTraitValue on one object does not change the other.
		clone.m_traits = getTraits();
		
		return clone;
	}
	
	
	/**
	 * isDirty()
	 */
	public boolean isDirty()
	{
		return m_isDirty;
	}

	
	/**
	 * getVersion()
	 */
	public long getVersion()
	{
		// The version is a constant and does not depend on the data.
		return VERSION;
	}

	
	/**
	 * convertFromPrevious() - does nothing.
	 */
	public void convertFromPrevious(PurebredData previousVersion)
	{
	}

	
	//versioning for serial operations
	public static final long VERSION = 1;

	
	private String m_registrationNumber = "";
	private boolean m_distinguishedDam = false;
	private int m_percentage = 0;
	private boolean m_isBloodTyped = false;
	
	
	/** 
	 * EPD and accuracy values for all traits this purebred data contains.
	 */
	private String[][] m_traits = {
		{"",""},
		{"",""},
		{"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""},
        {"",""}
	};

	
	private boolean m_isDirty = false;
}
