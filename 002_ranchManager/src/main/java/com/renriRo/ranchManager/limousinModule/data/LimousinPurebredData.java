package com.renriRo.ranchManager.limousinModule.data;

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
 * <P>Stores data specific to the Limousin purebreds.</P>
 * 
 */
public class LimousinPurebredData implements PurebredData
{
	/**
	 * Holds value of property registrationNumber.
	 */
	private String m_registrationNumber = "";

	/**
	 * Holds value of property distinguishedDam.
	 */
	private boolean m_distinguishedDam = false;
	
	/**
	 * Holds value of property percentage.
	 */
	private int m_percentage = 0;
	
	/**
	 * Holds value of property isBloodTyped.
	 */
	private boolean m_isBloodTyped = false;
	
	/**
	 * Holds value of property traits.
	 */
	private String m_traits[][] =   {{"",""},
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
									  {"",""},
									  {"",""}};

	/**
	 * <P>Holds value of property isDirty.  The first time the object is modified, this value is set.  It is
	 * cleared when it is read or written.</P>
	 */
	private boolean m_isDirty = false;

	/**
	 * Getter for property traits.
	 * @param y	y index for the item.
	 * @param x	x index for the item.
	 * @return Value of property traits.
	 */
	public String getTraitValue(int y, int x)
	{
		return(m_traits[y][x]);
	}

	/**
	 * Computes traits based on sire/dam.
	 * @param sire		sire object.
	 * @param dam		dam object.
	 */
	public void computeTraits(BeefAnimal sire, BeefAnimal dam)
	{
		try
		{
			// When a parent is missing there is nothing to average, and the traits are left as
			// they were.
			if( (sire==null) || (dam==null) )
			{
				return;
			}
		
			// The result is computed only when both parents hold Limousin data. Otherwise it
			// returns silently without marking the object dirty.
			if( (sire.getPurebredData() instanceof LimousinPurebredData) &&
				(dam.getPurebredData() instanceof LimousinPurebredData) )
			{
				DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
				epdFormat.setMaximumFractionDigits(2);

				// The object is marked dirty before any row is known to have parsed, so a compute
				// with all rows blank still counts as a change.
				m_isDirty = true;
        
		
				// Rows are taken from this object's own array. A sire or dam whose array has fewer
				// rows throws for each missing row, and those rows are left unchanged.
				for(int idx=0;idx<m_traits.length;idx++)
				{
					// A blank or unparsable value in either parent throws here and is swallowed,
					// so only that row is skipped. The others are still averaged, and the skipped
					// row keeps its earlier value.
					try
					{
						String sireEPD = ((LimousinPurebredData)sire.getPurebredData()).getTraitValue(idx,0);
						String damEPD = ((LimousinPurebredData)dam.getPurebredData()).getTraitValue(idx,0);
				
						// Each row holds the EPD in column 0 and its accuracy in column 1; both
						// become the plain mean of the parents, rounded to at most two decimals.
						// For example, a sire of 1.25 and a dam of 0.5 give 0.875, which is stored
						// as "0.88".
						m_traits[idx][0] = epdFormat.format( (Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2.0 );
            
						String sireACC = ((LimousinPurebredData)sire.getPurebredData()).getTraitValue(idx,1);
						String damACC = ((LimousinPurebredData)dam.getPurebredData()).getTraitValue(idx,1);
				
						m_traits[idx][1] = epdFormat.format( (Double.parseDouble(sireACC) + Double.parseDouble(damACC)) / 2.0 );
					}
					catch(Throwable thr)
					{
						//ignore this value - probably blank
					}
				}
			}
		}
		catch(Throwable thr)
		{
			// Any failure outside the per-row handling is logged rather than thrown to the UI
			// caller.
			LogService.error(this,thr,"Error computing traits.");
		}
	}
	
	/**
	 * Setter for property traits.
	 * @param y	y index for the item.
	 * @param x	x index for the item.
	 * @param value New value of property traits.
	 */
	public void setTraitValue(int y, int x, String value)
	{
		m_isDirty = true;
		
		m_traits[y][x] = value;
	}

	/**
	 * Getter for property distinguishedDam.
	 * @return Value of property distinguishedDam.
	 */
	public boolean getDistinguishedDam()
	{
		return(m_distinguishedDam);
	}

	/**
	 * Setter for property distinguishedDam.
	 * @param value New value of property distinguishedDam.
	 */
	public void setDistinguishedDam(boolean value)
	{
		m_isDirty = true;
		
		m_distinguishedDam = value;
	}

	/**
	 * Getter for property registrationNumber.
	 * @return Value of property registrationNumber.
	 */
	public String getRegistrationNumber()
	{
		return this.m_registrationNumber;
	}

	/**
	 * Setter for property registrationNumber.
	 * @param value New value of property registrationNumber.
	 */
	public void setRegistrationNumber(String value)
	{
		m_isDirty = true;
		
		this.m_registrationNumber = value;
	}

	/**
	 * Getter for property percentage.
	 * @return Value of property percentage.
	 */
	public int getPercentage()
	{
		return this.m_percentage;
	}

	/**
	 * Setter for property percentage.
	 * @param value New value of property percentage.
	 */
	public void setPercentage(int value)
	{
		m_isDirty = true;
		
		this.m_percentage = value;
	}

	/**
	 * Getter for property isBloodTyped.
	 * @return Value of property isBloodTyped.
	 */
	public boolean isBloodTyped()
	{
		return this.m_isBloodTyped;
	}

	/**
	 * Setter for property isBloodTyped.
	 * @param value New value of property isBloodTyped.
	 */
	public void setBloodTyped(boolean value)
	{
		m_isDirty = true;
		
		this.m_isBloodTyped = value;
	}

	/**<P>Getter for property traits.</P>
	 * @return Value of property traits.
	 */
	public String[][] getTraits()
	{
		// A fresh array is built row by row, so callers can change the result without touching
		// this object. The strings themselves are shared, which is harmless since Java strings are
		// immutable.
		String results[][] = new String[m_traits.length][0];
		
		for(int idx1=0;idx1<m_traits.length;idx1++)
		{
			results[idx1] = new String[m_traits[idx1].length];
			for(int idx2=0;idx2<m_traits[idx1].length;idx2++)
			{
				results[idx1][idx2] = m_traits[idx1][idx2];
			}
		}
		
		return(results);
	}

	/**<P>Setter for property traits.</P>
	 * @param value New value of property traits.
	 */
	public void setTraits(String [][] value)
	{
		// The array is stored as given, not copied. Every reader and writer below assumes 13 rows
		// of 2 columns, so a shorter array throws during serialization.
		m_isDirty = true;
		m_traits = value;
	}

	/**
	 * <P>This method reads the purebred data from the IO stream.</P>
	 * 
	 * @param file	file where the data is read from.
	 * @throws		IOException thrown from the DataStream
	 */
	public void readObject(DataStream file) throws IOException
	{
		// Reading replaces every field, so a freshly loaded object starts out not dirty.
		m_isDirty = false;
	
		m_registrationNumber = file.readUTF();
		
		m_distinguishedDam = file.readBoolean();
		
		m_percentage = file.readInt();
		
		m_isBloodTyped = file.readBoolean();
		
		// Fields are read in the order writeObject writes them. The 13 by 2 trait grid comes last,
		// row by row, so both methods must change together.
		for(int y=0;y<13;y++)
		{
			for(int x=0;x<2;x++)
			{
				m_traits[y][x] = file.readUTF();
			}
		}
	}

	/**
	 * <P>This method writes the purebred data to the IO stream.</P>
	 * 
	 * @param file	file to write the data to.
	 * @throws		IOException thrown from the DataStream
	 */
	public void writeObject(DataStream file) throws IOException
	{
		m_isDirty = false;
		
		file.writeUTF(m_registrationNumber);
		
		file.writeBoolean(m_distinguishedDam);
		
		file.writeInt(m_percentage);
		
		file.writeBoolean(m_isBloodTyped);
		
		// The layout is fixed at 13 rows of 2 strings, row by row, and readObject depends on it.
		// Writing resets the dirty flag.
		for(int y=0;y<13;y++)
		{
			for(int x=0;x<2;x++)
			{
				file.writeUTF(m_traits[y][x]);
			}
		}
	}

	/**
	 * <P>This method writes the purebred data to an XML file.</P>
	 * 
	 * @param file	file to write the data to.
	 * @throws		IOException thrown by the RMXMLFile
	 */
	public void writeXML(RMXMLFile file) throws IOException
	{
		file.writeStartToken("PurebredData");
		
		file.writeAttrStart();
		// This attribute names the module type in the outer PurebredData element. The fields
		// themselves go in the nested LimousinPurebredData element.
		file.writeAttribute("m_moduleType","LimousinPurebredData");
		file.writeAttrEnd();
			file.writeStartToken("LimousinPurebredData");
			file.writeAttrStart();
			
			file.writeAttribute("m_registrationNumber",this.m_registrationNumber);
			
			file.writeAttribute("m_distinguishedDam",this.m_distinguishedDam);
			
			file.writeAttribute("m_percentage",this.m_percentage);
			
			file.writeAttribute("m_isBloodTyped",this.m_isBloodTyped);
		
			for(int y=0;y<13;y++)
			{
				for(int x=0;x<2;x++)
				{
					// Trait attributes are named from row and column, so row 3, column 1 becomes
					// "y3x1". readXML builds the same names.
					file.writeAttribute("y" + y + "x" + x,m_traits[y][x]);
				}
			}


			file.writeAttrEnd();
			file.writeEndToken("LimousinPurebredData");
		file.writeEndToken("PurebredData");
	}

	/**
	 * <P>This method reads the purebred data from the XML file.</P>
	 * 
	 * @param file	file where the data is read from.
	 * @throws	IOException thrown from the RMXMLFile
	 */
	public void readXML(RMXMLFile file) throws IOException
	{
		// The whole PurebredData block is read as one string, and the attributes are then looked
		// up by name within it.
		readXML(file.readThrough("PurebredData"));
	}

	/**
	 * <P>This method reads the purebred data from an XML block.</P>
	 * 
	 * @param	data	xml data for block
	 */
	public void readXML(String data)
	{
		// This does not clear the dirty flag, unlike readObject.
		m_registrationNumber = RMXMLFile.getStringAttribute(data,"m_registrationNumber");
		
		m_distinguishedDam = RMXMLFile.getBooleanAttribute(data,"m_distinguishedDam");
		
		m_percentage = RMXMLFile.getIntAttribute(data,"m_percentage");
		
		m_isBloodTyped = RMXMLFile.getBooleanAttribute(data,"m_isBloodTyped");
		
		for(int y=0;y<13;y++)
		{
			for(int x=0;x<2;x++)
			{
				m_traits[y][x] = RMXMLFile.getStringAttribute(data,"y" + y + "x" + x);
			}
		}
	}
	
	/**
	 * Not implemented in this module.
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		return false;
	}
	
	/**
	 * Not implemented in this module.
	 */
	public boolean writeChangesXML(RMXMLFile file,long synchStamp, String targetDevice) throws IOException
	{
		return false;
	}

	/**
	 * Not implemented in this module.
	 */
	public void convertFromPrevious(PurebredData data)
	{
	
	}
	
	/**
	 * Returns a representative default object.
	 */
	public DefaultPurebredData convertToDefault()
	{
		DefaultPurebredData defData = new DefaultPurebredData();
	
		defData.setRegistrationNumber(m_registrationNumber);
		defData.setDistinguishedDam(m_distinguishedDam);
		defData.setBloodTyped(m_isBloodTyped);
		defData.setPercentage(m_percentage);
		
		//map the Limousin trait rows to the default trait rows
		defData.setTraitValue(0, 0, m_traits[0][0]);
		defData.setTraitValue(0, 1, m_traits[0][1]);
		
		defData.setTraitValue(1, 0, m_traits[1][0]);
		defData.setTraitValue(1, 1, m_traits[1][1]);
	
		defData.setTraitValue(2, 0, m_traits[2][0]);
		defData.setTraitValue(2, 1, m_traits[2][1]);
	
		defData.setTraitValue(3, 0, m_traits[3][0]);
		defData.setTraitValue(3, 1, m_traits[3][1]);
	
		defData.setTraitValue(4, 0, m_traits[4][0]);
		defData.setTraitValue(4, 1, m_traits[4][1]);
		
		// Only Limousin rows 0 to 4 and row 6 map onto the default layout. Row 6 goes to default
		// row 8, and every other row is dropped in the conversion.
		defData.setTraitValue(8, 0, m_traits[6][0]);
		defData.setTraitValue(8, 1, m_traits[6][1]);
	
		return defData;
	}
	
	/**
	 * Converts this object from the default object.
	 */
	public void convertFromDefault(DefaultPurebredData data)
	{
		m_registrationNumber = data.getRegistrationNumber();
		m_distinguishedDam = data.getDistinguishedDam();
		m_isBloodTyped = data.isBloodTyped();
		m_percentage = data.getPercentage();
		
		//map the default trait rows to the Limousin trait rows
		m_traits[0][0] = data.getTraitValue(0, 0);
		m_traits[0][1] = data.getTraitValue(0, 1);
		
		m_traits[1][0] = data.getTraitValue(1, 0);
		m_traits[1][1] = data.getTraitValue(1, 1);
	
		m_traits[2][0] = data.getTraitValue(2, 0);
		m_traits[2][1] = data.getTraitValue(2, 1);
	
		m_traits[3][0] = data.getTraitValue(3, 0);
		m_traits[3][1] = data.getTraitValue(3, 1);
	
		m_traits[4][0] = data.getTraitValue(4, 0);
		m_traits[4][1] = data.getTraitValue(4, 1);
		
		// This is the reverse of the mapping in convertToDefault. Rows not mapped here keep their
		// current values, and the dirty flag is not set.
		m_traits[6][0] = data.getTraitValue(8, 0);
		m_traits[6][1] = data.getTraitValue(8, 1);
	}

	/**
	 * Not implemented in this module.
	 */
	public void cloneFromOld(PurebredData oldData)
	{
	}

	/** This creates a new object of the same type with the contents of < this >.
	 */
	public PurebredData clonePurebredData()
	{
		LimousinPurebredData clone = new LimousinPurebredData();
		
		clone.m_registrationNumber = m_registrationNumber;
		clone.m_distinguishedDam = m_distinguishedDam;
		clone.m_isBloodTyped = m_isBloodTyped;
		clone.m_percentage = m_percentage;
		// getTraits copies the grid, so the clone does not share the array with this object. The
		// dirty flag is not carried over.
		clone.m_traits = getTraits();		
		
		return(clone);	
	}
	
	/**
	 * Getter for property m_isDirty.
	 * @return Value of property m_isDirty.
	 */
	public boolean isDirty()
	{
		return(m_isDirty);
	}

	/**
	 * <P>Returns the version of this object.</P>
	 */
	public long getVersion()
	{
		return(VERSION);
	}

	/**
	 * The version of this format object.
	 */
	public static final long VERSION = 1L;
}
