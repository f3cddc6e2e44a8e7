package com.renriRo.ranchManager.brangusModule.data;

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
 * An object used to maintain the details of a breed's purebred information.
 *
 */
public class BrangusPurebredData implements PurebredData 
{
	/*-=========================================================-*/
	/*-                Public Interface Definition               -*/
	/*-=========================================================-*/
	public static final long VERSION = 1;

	/**
	 * Returns the purebred registration number.
	 * @return	The purebred registration number
	 */
	public String getRegistrationNumber()
	{
		return m_registrationNumber;
	}
	
	/**
	 * Sets the purebred registration number.
	 * @param registrationNumber	The purebred registration number.
	 */
	public void setRegistrationNumber(String registrationNumber)
	{
		m_isDirty = true;
		m_registrationNumber = registrationNumber;
	}
	
	/**
	 * Returns the purebred percentage.
	 * @return	The purebred percentage
	 */
	public int getPercentage()
	{
		return m_percentage;
	}
	
	/**
	 * Sets the purebred percentage.
	 * @param value	The purebred percentage.
	 */
	public void setPercentage(int value)
	{
		m_isDirty = true;
		m_percentage = value;
	}
	
	/**
	 * Returns whether or not this animal is DNA BloodTyped.
	 * @return	Whether or not this animal is blood typed.
	 */
	public boolean isBloodTyped()
	{
		return m_isBloodTyped;
	}
	
	/**
	 * Sets whether or not this animal is DNA BloodTyped.
	 * @param value	Whether or not this animal is DNA blood typed.
	 */
	public void setBloodTyped(boolean value)
	{
		m_isDirty = true;
		m_isBloodTyped = value;
	}
	
	/**
	 * Returns the value of the specified trait.
	 * @param y	The row of the trait to return.
	 * @param x	The column of the trait to return.
	 * @return	The value of the specified trait.
	 */
	public String getTraitValue(int y, int x)
	{
		return m_traits[y][x];	
	}
	
	/**
	 * Computes the values for this animal's epd's by taking the sire and dam
	 * values and averaging them.
	 * 
	 * @param sire	The sire used for average calculation.
	 * @param dam		The dam used for average calculation.
	 */
	public void computeTraits(BeefAnimal sire, BeefAnimal dam)
	{
		try
		{
			// Without both parents there is nothing to average, so the current trait values are
			// left unchanged.
			if(sire == null || dam == null)
				return;
			
			// Both parents must carry Brangus purebred data, because the trait grid layout is
			// specific to this class. If either parent does not, nothing is computed and the data
			// is not marked dirty.
			if(sire.getPurebredData() instanceof BrangusPurebredData && 
				 dam.getPurebredData() 	instanceof BrangusPurebredData)
			{
				// At most two fraction digits, with US symbols so Double.parseDouble reads it back.
				DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
				epdFormat.setMaximumFractionDigits(2);

				// The data is marked dirty before any row is parsed, so it counts as changed even
				// if every row fails to parse.
				m_isDirty = true;
				
				double average = 0.0;

				// Only rows are looped over, and columns 0 and 1 are read directly, so every row
				// of the sire and dam tables must have at least two entries.
				for(int i=0; i < m_traits.length; i++)
				{
					String			sireEPD = "";
					String			damEPD  = "";
					
					// A value that is empty or not numeric makes parseDouble throw, and that row
					// is skipped. If column 0 succeeded before the throw, it keeps its new average
					// while column 1 keeps its old value.
					try
					{
						sireEPD = ((BrangusPurebredData)sire.getPurebredData()).getTraitValue(i,0);
						damEPD  = ((BrangusPurebredData)dam.getPurebredData()) .getTraitValue(i,0);

						
						// Each column of a row is averaged separately; for example, a sire value
						// of "1.5" and a dam value of "0.7" give (1.5 + 0.7) / 2 = 1.1, which is
						// stored as "1.1".
						average = Double.parseDouble(sireEPD) + Double.parseDouble(damEPD);
						average /= 2.0;
						
						m_traits[i][0] = epdFormat.format(average);

						
						sireEPD = ((BrangusPurebredData)sire.getPurebredData()).getTraitValue(i,1);
						damEPD  = ((BrangusPurebredData)dam.getPurebredData()) .getTraitValue(i,1);

						average = Double.parseDouble(sireEPD) + Double.parseDouble(damEPD);
						average /= 2.0;
						
						m_traits[i][1] = epdFormat.format(average);
					}
					catch(Throwable ignore) {}
				}
			}
		}
		catch(Throwable exc)
		{
			LogService.error(this, exc, "Error computing traits.");
		}
	}
	
	/**
	 * Sets the value of the specified trait.
	 * @param y	The row of the trait to set.
	 * @param x	The column of the trait to set.
	 * @param value	The value of the specified trait.
	 */
	public void setTraitValue(int y, int x, String value)
	{
		m_isDirty = true;
		
		m_traits[y][x] = value;
	}
	
	public boolean getDistinguishedDam()
	{
		return m_distinguishedDam;	
	}
	
	public void setDistinguishedDam(boolean value)
	{
		m_isDirty = true;
		
		m_distinguishedDam = value;
	}

	public void setTraits(String[][] value)
	{
		// The array is stored without copying and without marking the data dirty.
		m_traits = value;
	}
	
	public String[][] getTraits()
	{
		// Rows are copied one by one so the caller cannot change this object's grid. The String
		// values themselves are shared.
		String[][] result = new String[m_traits.length][0];
		
		for(int i=0; i<m_traits.length; i++)
		{
			result[i] = new String[m_traits[i].length];
			
			for(int j=0; j<m_traits[i].length; j++)
			{
				result[i][j] = m_traits[i][j];
			}
		}
		
		return result;
	}
	
	/*-=========================================================-*/
	/*-                    Overriden Methods                    -*/
	/*-=========================================================-*/

	public void readObject(DataStream file) throws IOException
	{
		// Loading from the stream counts as a clean state.
		m_isDirty = false;
		
		m_registrationNumber				=	file.readUTF();
		m_distinguishedDam					= file.readBoolean();
		m_percentage								=	file.readInt();
		m_isBloodTyped              = file.readBoolean();
		
		// The stream order (registration number, distinguished dam, percentage, blood typed, then
		// 9 rows by 2 columns in row order) must match writeObject exactly. Any change here
		// requires VERSION handling.
		for(int y=0; y<9; y++)
			for(int x=0; x<2; x++)
				m_traits[y][x] = file.readUTF();
	}

	public void writeObject(DataStream file) throws IOException
	{
		m_isDirty = false;
		
		file.writeUTF(m_registrationNumber);
		file.writeBoolean(m_distinguishedDam);
		file.writeInt(m_percentage);
		file.writeBoolean(m_isBloodTyped);
		
		// Exactly 9x2 values are always written. A traits grid smaller than that, as might be
		// supplied through setTraits, would throw partway through and leave a partial record.
		for(int y=0; y<9; y++)
			for(int x=0; x<2; x++)
				file.writeUTF(m_traits[y][x]);
	}
	
	public void writeXML(RMXMLFile file) throws IOException
	{
		file.writeStartToken("PurebredData");
			file.writeAttrStart();
				// The outer token records which module type wrote the data, and the Brangus fields
				// go inside a nested token.
				file.writeAttribute("m_moduleType", "BrangusPurebredData");
			file.writeAttrEnd();
			
			file.writeStartToken("BrangusPurebredData");
				file.writeAttrStart();
					file.writeAttribute("m_registrationNumber", m_registrationNumber);
					file.writeAttribute("m_distinguishedDam",   m_distinguishedDam);
					file.writeAttribute("m_percentage",         m_percentage);
					file.writeAttribute("m_isBloodTyped",       m_isBloodTyped);
					
					// Each trait is stored as an attribute named "y<row>x<col>", for example
					// "y3x1". readXML looks attributes up by these same names.
					for(int y=0; y<9; y++)
						for(int x=0; x<2; x++)
							file.writeAttribute("y"+y+"x"+x, m_traits[y][x]);
				file.writeAttrEnd();
			file.writeEndToken("BrangusPurebredData");
		file.writeEndToken("PurebredData");
	}
	
	public void readXML(RMXMLFile file) throws IOException
	{
		// Reads everything up to the closing PurebredData token, then parses the attributes from
		// that text.
		readXML(file.readThrough("PurebredData"));
	}
	
	public void readXML(String data)
	{
		m_registrationNumber  = RMXMLFile.getStringAttribute(data,  "m_registrationNumber");
		m_distinguishedDam    = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
		m_percentage          = RMXMLFile.getIntAttribute(data,     "m_percentage");
		m_isBloodTyped        = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");
		
		for(int y=0; y<9; y++)
			for(int x=0; x<2; x++)
				m_traits[y][x] = RMXMLFile.getStringAttribute(data, "y"+y+"x"+x);
	}
	
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		return false;
	}
	
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		return false;
	}
	
	public DefaultPurebredData convertToDefault()
	{
		DefaultPurebredData defData = new DefaultPurebredData();
		
		defData.setRegistrationNumber(m_registrationNumber);
		defData.setDistinguishedDam(m_distinguishedDam);
		defData.setBloodTyped(m_isBloodTyped);
		defData.setPercentage(m_percentage);
		
		// Brangus rows 0 through 4 map to default rows 1 through 5, and row 5 maps to default row
		// 8. Rows 6 through 8 have no counterpart and are dropped on conversion.
		defData.setTraitValue(1,0,m_traits[0][0]);
		defData.setTraitValue(1,1,m_traits[0][1]);
		defData.setTraitValue(2,0,m_traits[1][0]);
		defData.setTraitValue(2,1,m_traits[1][1]);
		defData.setTraitValue(3,0,m_traits[2][0]);
		defData.setTraitValue(3,1,m_traits[2][1]);
		defData.setTraitValue(4,0,m_traits[3][0]);
		defData.setTraitValue(4,1,m_traits[3][1]);
		defData.setTraitValue(5,0,m_traits[4][0]);
		defData.setTraitValue(5,1,m_traits[4][1]);
		defData.setTraitValue(8,0,m_traits[5][0]);
		defData.setTraitValue(8,1,m_traits[5][1]);
		
		return defData;
	}
	
	public void convertFromPrevious(PurebredData data)
	{
	}
	
	public void convertFromDefault(DefaultPurebredData data)
	{
		m_registrationNumber = data.getRegistrationNumber();
		m_distinguishedDam   = data.getDistinguishedDam();
		m_isBloodTyped			 = data.isBloodTyped();
		m_percentage         = data.getPercentage();
		
		// This is the inverse of the mapping in convertToDefault. Rows 6 through 8 keep their
		// current values.
		m_traits[0][0]			 = data.getTraitValue(1,0);
		m_traits[0][1]			 = data.getTraitValue(1,1);
		m_traits[1][0]			 = data.getTraitValue(2,0);
		m_traits[1][1]			 = data.getTraitValue(2,1);
		m_traits[2][0]			 = data.getTraitValue(3,0);
		m_traits[2][1]			 = data.getTraitValue(3,1);
		m_traits[3][0]			 = data.getTraitValue(4,0);
		m_traits[3][1]			 = data.getTraitValue(4,1);
		m_traits[4][0]			 = data.getTraitValue(5,0);
		m_traits[4][1]			 = data.getTraitValue(5,1);
		m_traits[5][0]			 = data.getTraitValue(8,0);
		m_traits[5][1]			 = data.getTraitValue(8,1);		
	}
	
	public PurebredData clonePurebredData()
	{
		BrangusPurebredData clone = new BrangusPurebredData();
		
		clone.m_registrationNumber		= m_registrationNumber;
		clone.m_distinguishedDam		= m_distinguishedDam;
		clone.m_isBloodTyped       	= m_isBloodTyped;
		clone.m_percentage        	= m_percentage;
		// getTraits returns a fresh grid, so editing the clone's traits does not change this
		// object's traits. The dirty flag is not copied and starts out false.
		clone.m_traits           		= getTraits();
		
		return clone;
	}
	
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
	
	/*-=========================================================-*/
	/*-                          Data                           -*/
	/*-=========================================================-*/
	
	private String					m_registrationNumber	= "";
	private boolean         m_distinguishedDam		= false;
	private int							m_percentage					=	0;
	private boolean         m_isBloodTyped				= false;
	/**
	 * There are 9 rows of 2 columns each, and the serializers rely on this size.
	 */
	private String[][]      m_traits              = new String[][] {{"",""}, {"",""}, {"",""}, {"",""}, {"",""}, {"",""}, {"",""}, {"",""}, {"",""}};
	private boolean					m_isDirty							= false;
}
