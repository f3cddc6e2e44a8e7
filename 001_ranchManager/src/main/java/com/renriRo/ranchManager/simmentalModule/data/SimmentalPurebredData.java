package com.renriRo.ranchManager.simmentalModule.data;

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
 * Record of Simmental purebred fields plus an 18-row trait table, each row holding an EPD in
 * column 0 and its accuracy in column 1. Every setter raises the dirty flag, while binary reads
 * and writes clear it.
 */
public class SimmentalPurebredData implements PurebredData
{
	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#getRegistrationNumber()
	 */
	@Override
	public String getRegistrationNumber()
	{
		return (m_registrationNumber);
	}

	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#setRegistrationNumber(String)
	 */
	@Override
	public void setRegistrationNumber(String p_registrationNumber)
	{
		m_isDirty = true;
		m_registrationNumber = p_registrationNumber;
	}
	
	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#getPercentage()
	 */
	@Override
	public int getPercentage()
	{
		return (m_percentage);
	}

	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#setPercentage(int)
	 */
	@Override
	public void setPercentage(int p_percentage)
	{
		m_isDirty = true;
		m_percentage = p_percentage;
	}

	/**
	 * @return true if the animal is blood typed, false otherwise.
	 */
	public boolean isBloodTyped()
	{
		return (m_isBloodTyped);
	}

	/**
	 * Sets whether the animal is blood typed.
	 * @param p_isBloodTyped true if blood typed.  Default is false.
	 */
	public void setBloodTyped(boolean p_isBloodTyped)
	{
		m_isDirty = true;
		m_isBloodTyped = p_isBloodTyped;
	}
	
	/**
	 * @return one of the traits in the traits table.
	 */
	public String getTraitValue(int p_row, int p_column)
	{
		return (m_traits[p_row][p_column]);
	}
	
	/**
	 * Sets one of the traits in the traits table.
	 */
	public void setTraitValue(int p_row, int p_column, String p_value)
	{
		m_isDirty = true;
		m_traits[p_row][p_column] = p_value;
	}
	
	/**
	 * @return true if dam is distinguished, false otherwise
	 */
	public boolean getDistinguishedDam()
	{
		return (m_distinguishedDam);
	}

	/**
	 * Sets whether dam is distinguished.
	 * @param p_distinguishedDam true if distinguished, false otherwise.  Default is false.
	 */
	public void setDistinguishedDam(boolean p_distinguishedDam)
	{
		m_isDirty = true;
		m_distinguishedDam = p_distinguishedDam;
	}
	
	/**
	 * @return a copy of the complete 'traits' object.
	 */
	public String[][] getTraits()
	{
		// Each row gets a fresh array, so a caller editing the returned table never changes this
		// record's strings table.
		String results[][] = new String[m_traits.length][0];
		for (int i = 0; i < m_traits.length; i++)
		{
			results[i] = new String[m_traits[i].length];
			for (int j = 0; j < m_traits[i].length; j++)
			{
				results[i][j] = m_traits[i][j];
			}
		}
		
		return (results);
	}
	
	/**
	 * Computes the averages of the parent traits, then stores the child
	 * average in slot [i][0], and the parent average accuracy in slot [i][1].
	 * Nothing is computed unless both parents are also Simmental animals.
	 */
	public void computeTraits(BeefAnimal p_sire, BeefAnimal p_dam)
	{
		try
		{
			// If there are no parents, then return without trying.  This is also the case if
			// the parents are not of Simmental purebred type.
			if (p_sire == null || p_dam == null)
			{
				return;
			}
			else if (p_sire.getPurebredData() instanceof SimmentalPurebredData 
					&& p_dam.getPurebredData() instanceof SimmentalPurebredData)
			{
				// At most two fraction digits, so averaging 1.25 and 0.5 stores "0.88", with US
				// symbols so Double.parseDouble reads it back.
				DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
				df.setMaximumFractionDigits(2);
				// The record is flagged dirty as soon as both parents qualify, even if no row ends
				// up changing.
				m_isDirty = true;
				
				// Loop through all traits.
				for (int i = 0; i < m_traits.length; i++)
				{
					// Each row is guarded on its own, so a blank or non-numeric parent value skips
					// only that row and leaves its old value. The row's EPD may already be updated
					// when its accuracy fails to parse.
					try
					{
						// Compute the average trait values of the parents.
						// Slot 0 is the EPD value.
						// Some of the slots may not have values, in which case we want to
						// just skip the update.
						String sireEPD = ((SimmentalPurebredData)p_sire.getPurebredData()).getTraitValue(i, 0);
						String damEPD = ((SimmentalPurebredData)p_dam.getPurebredData()).getTraitValue(i, 0);
						m_traits[i][0] = df.format((Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2.0);
						String sireACC = ((SimmentalPurebredData)p_sire.getPurebredData()).getTraitValue(i, 1);
						String damACC = ((SimmentalPurebredData)p_dam.getPurebredData()).getTraitValue(i, 1);
						m_traits[i][1] = df.format((Double.parseDouble(sireACC) + Double.parseDouble(damACC)) / 2.0);
					}
					catch (Throwable t)
					{
					}
				}
			}
		}
		catch (Throwable exc)
		{
			// Failures here are only logged and never reach the caller.
			LogService.error(this, exc, "Error computing traits.");
		}
	}
	
	/**
	 * Replaces the complete trait object.
	 */
	public void setTraits(String [][] p_traits)
	{
		// The array is kept as given, not copied, and the dirty flag is not raised. The binary and
		// XML code assume at least 18 rows of 2.
		m_traits = p_traits;
	}

	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#readObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	@Override
	public void readObject(DataStream ds) throws IOException
	{
		// Data loaded from the stream counts as unchanged.
		m_isDirty = false;
		m_registrationNumber = ds.readUTF();
		m_distinguishedDam = ds.readBoolean();
		m_percentage = ds.readInt();
		m_isBloodTyped = ds.readBoolean();
		// The fixed order, four scalar fields and then 18 rows of EPD and accuracy, must match
		// writeObject exactly, or every later field reads shifted.
		for (int i = 0; i < 18; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				m_traits[i][j] = ds.readUTF();
			}
		}
	}

	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#writeObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	@Override
	public void writeObject(DataStream ds) throws IOException
	{
		// Writing marks the record as saved.
		m_isDirty = false;
		ds.writeUTF(m_registrationNumber);
		ds.writeBoolean(m_distinguishedDam);
		ds.writeInt(m_percentage);
		ds.writeBoolean(m_isBloodTyped);
		for (int i = 0; i < 18; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				ds.writeUTF(m_traits[i][j]);
			}
		}
	}

	@Override
	public void writeXML(RMXMLFile p_xmlFile) throws IOException
	{
		// The outer element names the module type so a reader can pick this class. All fields and
		// traits go on the inner element as attributes.
		p_xmlFile.writeStartToken("PurebredData");
		p_xmlFile.writeAttrStart();
		p_xmlFile.writeAttribute("m_moduleType", "SimmentalPurebredData");
		p_xmlFile.writeAttrEnd();
		p_xmlFile.writeStartToken("SimmentalPurebredData");
		p_xmlFile.writeAttrStart();
		p_xmlFile.writeAttribute("m_registrationNumber", m_registrationNumber);
		p_xmlFile.writeAttribute("m_distinguishedDam", m_distinguishedDam);
		p_xmlFile.writeAttribute("m_percentage", m_percentage);
		p_xmlFile.writeAttribute("m_isBloodTyped", m_isBloodTyped);
		for (int i = 0; i < 18; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				// Attribute names follow "y" + row + "x" + column, for example "y5x1" for row 5's
				// accuracy. readXML looks them up by the same names.
				p_xmlFile.writeAttribute("y" + i + "x" + j, m_traits[i][j]);
			}
		}
		p_xmlFile.writeAttrEnd();
		p_xmlFile.writeEndToken("SimmentalPurebredData");
		p_xmlFile.writeEndToken("PurebredData");
	}

	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
	 */
	@Override
	public void readXML(RMXMLFile p_file) throws IOException
	{
		// Reads up to the closing PurebredData tag, then parses attributes from that text.
		readXML(p_file.readThrough("PurebredData"));
	}

	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#readXML(java.lang.String)
	 */
	@Override
	public void readXML(String p_objectData)
	{		
		// Unlike readObject, this does not change the dirty flag.
		m_registrationNumber = RMXMLFile.getStringAttribute(p_objectData, "m_registrationNumber");
		m_distinguishedDam = RMXMLFile.getBooleanAttribute(p_objectData, "m_distinguishedDam");
		m_percentage = RMXMLFile.getIntAttribute(p_objectData, "m_percentage");
		m_isBloodTyped = RMXMLFile.getBooleanAttribute(p_objectData, "m_isBloodTyped");
		for (int i = 0; i < 18; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				m_traits[i][j] = RMXMLFile.getStringAttribute(p_objectData, "y" + i + "x" + j);
			}
		}
	}

	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#processChangesXML(RMXMLFile, String, String)
	 */
	@Override
	public boolean processChangesXML(RMXMLFile p_changes, String p_sourceDevice, String p_destinationDevice) throws IOException
	{
		return (false);
	}
	
	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#writeChangesXML(RMXMLFile, long, String)
	 */
	@Override
	public boolean writeChangesXML(RMXMLFile p_changes, long p_objId, String p_destinationDevice) throws IOException
	{
		return (false);
	}

	/**
	 * Copies the common fields and the traits the default type holds into a default purebred record.
	 */
	@Override
	public DefaultPurebredData convertToDefault()
	{
		// The default type holds only 5 trait rows. Rows 0 to 3 map straight across, and this row
		// 5 maps to default row 4. Rows 4 and 6 to 17 are dropped.
		DefaultPurebredData data = new DefaultPurebredData();
		
		data.setRegistrationNumber(m_registrationNumber);
		data.setDistinguishedDam(m_distinguishedDam);
		data.setBloodTyped(m_isBloodTyped);
		data.setPercentage(m_percentage);
		data.setTraitValue(0, 0, m_traits[0][0]);
		data.setTraitValue(0, 1, m_traits[0][1]);
		data.setTraitValue(1, 0, m_traits[1][0]);
		data.setTraitValue(1, 1, m_traits[1][1]);
		data.setTraitValue(2, 0, m_traits[2][0]);
		data.setTraitValue(2, 1, m_traits[2][1]);
		data.setTraitValue(3, 0, m_traits[3][0]);
		data.setTraitValue(3, 1, m_traits[3][1]);
		data.setTraitValue(4, 0, m_traits[5][0]);
		data.setTraitValue(4, 1, m_traits[5][1]);
		
		return (data);
	}

	/**
	 * Copies the common fields and the traits the default type holds from a default purebred record.
	 */
	@Override
	public void convertFromDefault(DefaultPurebredData p_driver)
	{
		m_registrationNumber = p_driver.getRegistrationNumber();
		m_distinguishedDam = p_driver.getDistinguishedDam();
		m_isBloodTyped = p_driver.isBloodTyped();
		m_percentage = p_driver.getPercentage();
		m_traits[0][0] = p_driver.getTraitValue(0, 0);
		m_traits[0][1] = p_driver.getTraitValue(0, 1);
		m_traits[1][0] = p_driver.getTraitValue(1, 0);
		m_traits[1][1] = p_driver.getTraitValue(1, 1);
		m_traits[2][0] = p_driver.getTraitValue(2, 0);
		m_traits[2][1] = p_driver.getTraitValue(2, 1);
		m_traits[3][0] = p_driver.getTraitValue(3, 0);
		m_traits[3][1] = p_driver.getTraitValue(3, 1);
		// Default row 4 goes back to row 5, the inverse of convertToDefault. The other rows keep
		// their current values.
		m_traits[5][0] = p_driver.getTraitValue(4, 0);
		m_traits[5][1] = p_driver.getTraitValue(4, 1);
	}

	/**
	 * Deep copies of only our data to a new purebred class
	 * @return : The clone
	 */
	@Override
	public PurebredData clonePurebredData()
	{
		SimmentalPurebredData clone = new SimmentalPurebredData();
		clone.m_registrationNumber = m_registrationNumber;
		clone.m_distinguishedDam = m_distinguishedDam;
		clone.m_isBloodTyped = m_isBloodTyped;
		clone.m_percentage = m_percentage;
		// getTraits gives the clone its own row arrays. The clone's dirty flag starts false.
		clone.m_traits = getTraits();

		return (clone);
	}

	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#cloneFromOld(PurebredData)
	 */
	@Override
	public void cloneFromOld(PurebredData p_data)
	{
		return;
	}

	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#convertFromPrevious(PurebredData)
	 */
	@Override
	public void convertFromPrevious(PurebredData p_previous)
	{
	}

	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#isDirty()
	 */
	@Override
	public boolean isDirty()
	{
		return (m_isDirty);
	}

	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#getVersion()
	 */
	@Override
	public long getVersion()
	{
		return (VERSION);
	}
	
	private String m_registrationNumber = "";
	private boolean m_distinguishedDam = false;
	private int m_percentage = 0;
	private boolean m_isBloodTyped = false;
	
	// 18 traits, each holding { EPD, accuracy }.
	private String[][] m_traits =
	{
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
		{ "", "" },
	};
	
	private boolean m_isDirty = false;
	
	/**
	 * @see com.renriRo.ranchManager.data.beef.purebred.PurebredData#getVersion()
	 */
	public static final long VERSION = 1;
}
