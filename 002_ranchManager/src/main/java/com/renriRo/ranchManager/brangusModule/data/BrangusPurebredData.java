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

/**This class captures the purebred data associated with a Brangus animal.
 */
public class BrangusPurebredData implements PurebredData
{
	/**
	 * Version number reported by getVersion; convertFromPrevious has nothing older than this to
	 * upgrade from.
	 */
	public static final long VERSION = 1l;

	/**Get the registration number of the animal*/
	public String getRegistrationNumber()
	{
		return m_registrationNumber;
	}
	/**Set the registration number of the animal*/
	public void setRegistrationNumber(String registrationNumber)
	{
		m_isDirty = true;
		m_registrationNumber = registrationNumber;
	}
	
	/**Get the percentage of the animal*/
	public int getPercentage()
	{
		return m_percentage;
	}

	/**Set the percentage conversion of the animal*/
	public void setPercentage(int value)
	{
		m_isDirty = true;
		m_percentage = value;
	}
	
	/**Check if the animal is blood typed or not*/
	public boolean isBloodTyped()
	{
		return m_isBloodTyped;
	}
	
	/**Set if the animal is blood typed or not*/
	public void setBloodTyped(boolean value)
	{
		m_isDirty = true;
		m_isBloodTyped = value;
	}
	
	/**Get a trait value*/
	public String getTraitValue(int trait, int value)
	{
		// The trait index must be 0 to 8 and the value index 0 (EPD) or 1 (accuracy); anything
		// else throws ArrayIndexOutOfBoundsException.
		return m_traits[trait][value];
	}	

	/**Given the parents compute the EPDs and ACCs of the given animal*/
	public void computeTraits(BeefAnimal sire, BeefAnimal mom)
	{
		try
		{
			// With either parent missing, nothing is computed and the current trait values stay as
			// they are.
			if(sire == null || mom == null)
			{
				return;
			}
			// Averaging needs both parents to hold Brangus data; any other kind leaves this animal
			// unchanged.
			if(!(sire.getPurebredData() instanceof BrangusPurebredData) ||
				!(mom.getPurebredData() instanceof BrangusPurebredData))
			{
				return;
			}
			// At most two fractional digits are kept, so a sire EPD of 1.25 and a dam EPD of 0.5
			// average to "0.88". A decimal point and no grouping separators are used.
			DecimalFormat floatFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
			floatFormat.setMaximumFractionDigits(2);
			
			// The flag is set before any trait is known to parse, so a call that changes nothing
			// still marks the record dirty.
			m_isDirty = true;
			for(int i = 0; i < m_traits.length; i++)
			{
				// Each trait is parsed on its own, so an empty or non-numeric value skips only
				// that trait and the others are still averaged.
				try
				{
					//process the EPDs
					String value1 = ((BrangusPurebredData)sire.getPurebredData()).getTraitValue(i, 0);
					String value2 = ((BrangusPurebredData)mom.getPurebredData()).getTraitValue(i, 0);
					// If the accuracy pair below fails to parse, this EPD is already stored and
					// the accuracy keeps its old value.
					m_traits[i][0] = floatFormat.format((Double.parseDouble(value1) + Double.parseDouble(value2)) / 2.0);
					//process the acc
					value1 = ((BrangusPurebredData)sire.getPurebredData()).getTraitValue(i, 1);
					value2 = ((BrangusPurebredData)mom.getPurebredData()).getTraitValue(i, 1);
					m_traits[i][1] = floatFormat.format((Double.parseDouble(value1) + Double.parseDouble(value2)) / 2.0);
				}
				catch(Throwable exc)
				{
					continue;
				}
			}
		}
		catch(Throwable exc)
		{
			LogService.error(this, exc, "Error computing traits.");
		}
	}

	/**Set a trait value*/
	public void setTraitValue(int trait, int value, String traitValue)
	{
		m_isDirty = true;
		m_traits[trait][value] = traitValue;
	}

	/**Caputure the distinguished dam status*/
	public boolean getDistinguishedDam()
	{
		return m_distinguishedDam;
	}
	
	/**Set if the animal is a distinguished dam or not*/
	public void setDistinguishedDam(boolean value)
	{
		m_isDirty = true;
		m_distinguishedDam = value;
	}
	
	/**Return a copy of the traits as a 2-d array.
	 Zeroth value is the EPD, first value is the accuracy*/
	public String[][] getTraits()
	{
		// A deep copy, so callers editing the returned rows don't change this object's traits.
		String[][] results = new String[m_traits.length][];
		for(int i = 0; i < m_traits.length; i++)
		{
			results[i] = new String[m_traits[i].length];
			for(int j = 0; j < m_traits[i].length; j++)
			{
				results[i][j] = m_traits[i][j];
			}
		}
		return results;
	}

	/**Set the traits as a 2-d array.
	 Zeroth value is the EPD, first value is the accuracy*/
	public void setTraits(String[][] values)
	{
		// The array is stored, not copied, and is not checked. The serializers assume at least 9
		// rows of 2 entries each.
		m_isDirty = true;
		m_traits = values;
	}

	/**Read an animal from the file passed*/
	public void readObject(DataStream file) throws IOException
	{
		// The dirty flag is cleared first because the values read here match what is stored.
		m_isDirty = false;
		//pull off the fixed values
		m_registrationNumber = file.readUTF();
		m_distinguishedDam = file.readBoolean();
		m_percentage = file.readInt();
		m_isBloodTyped = file.readBoolean();
		//pull the traits
		for(int a = 0; a < 9; a++)
		{
			for(int b = 0; b < 2; b++)
			{
				m_traits[a][b] = file.readUTF();
			}
		}
	}
	
	/**Write an animal to the file passed*/
	public void writeObject(DataStream file) throws IOException
	{
		m_isDirty = false;
		//write the fixed section
		file.writeUTF(m_registrationNumber);
		file.writeBoolean(m_distinguishedDam);
		file.writeInt(m_percentage);
		file.writeBoolean(m_isBloodTyped);
		//write the traits
		for(int a = 0; a < 9; a++)
		{
			for(int b = 0; b < 2; b++)
			{
				// writeUTF cannot take a null trait value, so every entry has to be a string.
				file.writeUTF(m_traits[a][b]);
			}
		}				
	}

	/**Write this object as an XML chunk*/
	public void writeXML(RMXMLFile file)
		throws IOException
	{
		file.writeStartToken("PurebredData");
			file.writeAttrStart();
			// The outer element names the module type so that a reader can choose the right
			// PurebredData class.
			file.writeAttribute("m_moduleType", "BrangusPurebredData");
			file.writeAttrEnd();
			file.writeStartToken("BrangusPurebredData");
				file.writeAttrStart();
				file.writeAttribute("m_registrationNumber", m_registrationNumber);
				file.writeAttribute("m_distinguishedDam", m_distinguishedDam);
				file.writeAttribute("m_percentage", m_percentage);
				file.writeAttribute("m_isBloodTyped", m_isBloodTyped);
				//write the traits out
				for(int a = 0; a < 9; a++)
				{
					for(int b = 0; b < 2; b++)
					{
						// Attribute names encode the row and column, so trait row 3's accuracy is
						// written as "y3x1".
						file.writeAttribute("y"+a+"x"+b, m_traits[a][b]);		
					}				
				}
				
				file.writeAttrEnd();
			file.writeEndToken("BrangusPurebredData");
		file.writeEndToken("PurebredData");		
	}
	
	/**Restore this object from an XML chunk broken on the elementStart token*/
	public void readXML(RMXMLFile file)
		throws IOException
	{
		// Everything up to the closing PurebredData token is read and then handed to the string
		// parser.
		readXML(file.readThrough("PurebredData"));
	}
	
	/**Read an animal in from a XML String coming from a direct parser*/
	public void readXML(String alpha)
	{
		//pull off the fixed values
		m_registrationNumber = RMXMLFile.getStringAttribute(alpha, "m_registrationNumber");
		m_distinguishedDam = RMXMLFile.getBooleanAttribute(alpha, "m_distinguishedDam"); 
		m_percentage = RMXMLFile.getIntAttribute(alpha, "m_percentage"); 
		m_isBloodTyped = RMXMLFile.getBooleanAttribute(alpha, "m_isBloodTyped"); 
		//the traits
		for(int a = 0; a < 9; a++)
		{
			for(int b = 0; b < 2; b++)
			{
				m_traits[a][b] = RMXMLFile.getStringAttribute(alpha, "y"+a+"x"+b); 
			}
		}		
	}
	
	/**Read in a chunk of changelog XML and make the changes to a 
	 live data object, returning true if a dirty flag was tripped.*/
	public boolean processChangesXML(RMXMLFile file, String changeLogDeviceId, String changeLogObjectId)
		throws IOException
	{
		// Change-log XML is not applied here, and this always reports that no dirty flag was
		// tripped.
		return false;
	}

	/**Read out a change set to the given device id taking into account the synch time passed*/
	public boolean writeChangesXML(RMXMLFile file, long lastSynchAttempt, String deviceId)
		throws IOException
	{
		// No change set is written, and this always returns false.
		return false;
	}
	
	/**Convert this purebred data into a generic purebreddata subset 
	 for export, lossy conversion limited by the scope of the default PBD*/
	public DefaultPurebredData convertToDefault()
	{
		DefaultPurebredData results = new DefaultPurebredData();
		//copy over the fixed values
		results.setRegistrationNumber(m_registrationNumber);
		results.setDistinguishedDam(m_distinguishedDam);
		results.setBloodTyped(m_isBloodTyped);
		results.setPercentage(m_percentage);
		//map the traits to default values
		results.setTraitValue(1, 0, m_traits[0][0]);
		results.setTraitValue(1, 1, m_traits[0][1]);
		results.setTraitValue(2, 0, m_traits[1][0]);
		results.setTraitValue(2, 1, m_traits[1][1]);
		results.setTraitValue(3, 0, m_traits[2][0]);
		results.setTraitValue(3, 1, m_traits[2][1]);
		results.setTraitValue(4, 0, m_traits[3][0]);
		results.setTraitValue(4, 1, m_traits[3][1]);
		results.setTraitValue(5, 0, m_traits[4][0]);
		results.setTraitValue(5, 1, m_traits[4][1]);
		results.setTraitValue(8, 0, m_traits[5][0]);
		results.setTraitValue(8, 1, m_traits[5][1]);

		return results;
	}
	
	/**Import from a default purebred data object*/
	public void convertFromDefault(DefaultPurebredData oldBeefAnimal)
	{
		//copy old values
		m_registrationNumber = oldBeefAnimal.getRegistrationNumber();
		m_distinguishedDam = oldBeefAnimal.getDistinguishedDam();
		m_isBloodTyped = oldBeefAnimal.isBloodTyped();
		m_percentage = oldBeefAnimal.getPercentage();
		//map the traits
		m_traits[0][0] = oldBeefAnimal.getTraitValue(1, 0);
		m_traits[0][1] = oldBeefAnimal.getTraitValue(1, 1);
		m_traits[1][0] = oldBeefAnimal.getTraitValue(2, 0);
		m_traits[1][1] = oldBeefAnimal.getTraitValue(2, 1);
		m_traits[2][0] = oldBeefAnimal.getTraitValue(3, 0);
		m_traits[2][1] = oldBeefAnimal.getTraitValue(3, 1);
		m_traits[3][0] = oldBeefAnimal.getTraitValue(4, 0);
		m_traits[3][1] = oldBeefAnimal.getTraitValue(4, 1);
		m_traits[4][0] = oldBeefAnimal.getTraitValue(5, 0);
		m_traits[4][1] = oldBeefAnimal.getTraitValue(5, 1);
		m_traits[5][0] = oldBeefAnimal.getTraitValue(8, 0);
		m_traits[5][1] = oldBeefAnimal.getTraitValue(8, 1);		
	}
	
	/**Clone this PurebredData*/
	public PurebredData clonePurebredData()
	{
		// The copy starts out not dirty, whatever the source's flag is.
		BrangusPurebredData results = new BrangusPurebredData();
		
		results.m_registrationNumber = this.m_registrationNumber;
		results.m_distinguishedDam = this.m_distinguishedDam;
		results.m_isBloodTyped = this.m_isBloodTyped;
		results.m_percentage = this.m_percentage;
		// getTraits gives a deep copy, so the clone's trait edits don't reach this object.
		results.m_traits = this.getTraits();
		return results;
	}
	
	/**Clone this PurebredData from an older PBD*/
	public void cloneFromOld(PurebredData oldData)
	{
	}
	
	/**Check to see if this animal has value changes sit in a memory only mode
	 waiting to be persisted to long-term storage.*/
	public boolean isDirty()
	{
		return m_isDirty;
	}
	
	/**Return the version of this data model currently loaded*/
	public long getVersion()
	{
		return VERSION;
	}
	
	/**Allow this data model to upgrade it's internal storage from
	 a lower version of this data model.*/
	 public void convertFromPrevious(PurebredData previousModel)
	 {
	 	//no-op as nothing older is defined
	 }
	
	/**Registration number*/
	private String m_registrationNumber = "";
	/**Is the animal a distinguished dam*/
	private boolean m_distinguishedDam = false;
	/**Percentage*/
	private int m_percentage = 0;
	/**Is this animal blood typed*/
	private boolean m_isBloodTyped = false;
	/**Traits we care about*/
	private String[][] m_traits = new String[][]
	{
		{"", ""},{"", ""},{"", ""},{"", ""},{"", ""},{"", ""},{"", ""},{"", ""},{"", ""},
	};
	/**Has this animal changed since last persisting*/
	private boolean m_isDirty = false;
}
