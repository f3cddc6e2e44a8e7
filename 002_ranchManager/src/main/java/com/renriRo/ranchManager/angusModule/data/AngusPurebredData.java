/*
 * Holds the registry details and expected-progeny-difference tables for one Angus animal, and
 * moves them to and from a binary stream, XML attributes and the generic DefaultPurebredData form.
 * The production, carcass and ultrasound tables have nine, six and five rows of two strings each,
 * and there are three dollar values. computeTraits fills the three tables of an offspring by
 * averaging the sire's and dam's entries. Element setters and computeTraits raise the dirty flag,
 * and the binary readObject and writeObject lower it. readXML and writeXML must use the same
 * attribute names, and readObject and writeObject must keep the same field order.
 */
package com.renriRo.ranchManager.angusModule.data;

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
 * Each EPD table stores text, not numbers; computeTraits treats column 0 as the value and column 1
 * as its accuracy and parses both as doubles only when averaging.
 */
public class AngusPurebredData implements PurebredData
	{
   public String getRegistrationNumber() {  return m_registrationNumber; }
	/**
	 * Every element-level setter marks the record dirty; the whole-array setters further down do
	 * not.
	 */
	public void setRegistrationNumber(String value) { m_isDirty = true; m_registrationNumber = value; }
	public int getPercentage() { return m_percentage;  }
	public void setPercentage(int value) { m_isDirty = true; m_percentage = value; }
	public boolean isBloodTyped() {  return m_isBloodTyped; }
	public void  setBloodTyped(boolean value)  { m_isDirty = true;  m_isBloodTyped = value; }
	public String getColor() {  return m_color; }
	public void setColor(String value)   { m_isDirty = true;   m_color = value; }
	
	/**
	 * Row y picks the trait and column x picks value (0) or accuracy (1); indices outside 0..8 or
	 * 0..1 throw ArrayIndexOutOfBoundsException.
	 */
	public String getProductionValue(int y, int x)  {  return m_productionEPDs[y][x]; }
	public void setProductionValue(int y, int x, String value) { m_isDirty = true; m_productionEPDs[y][x] = value; }
	public String getCarcassValue(int y, int x) {  return m_carcassEPDs[y][x]; }
	public void setCarcassValue(int y, int x, String value)  { m_isDirty = true;  m_carcassEPDs[y][x] = value; }
	public String getUltrasoundValue(int y, int x)  {  return m_ultrasoundEPDs[y][x];  }
	public void setUltrasoundValue(int y, int x, String value)  { m_isDirty = true;  m_ultrasoundEPDs[y][x] = value; }
	public String getDollarValue(int index)  {  return m_dollarValues[index]; }
   public void setDollarValue(int index, String value)  { m_isDirty = true;  m_dollarValues[index] = value; }
	
	public boolean getDistinguishedDam() { return m_distinguishedDam; }
	public void setDistinguishedDam(boolean value)  { m_isDirty = true;  m_distinguishedDam = value; }
	/**
	 * Builds a fresh array row by row, so a caller changing the result does not change this
	 * record; the strings themselves are shared.
	 */
	public String[][] getProductionValues() { 
		String[][] results = new String[m_productionEPDs.length][];
		for (int y = 0; y < m_productionEPDs.length; y++) {
			results[y] = new String[m_productionEPDs[y].length];
			for (int x = 0; x < m_productionEPDs[y].length; x++) {
				results[y][x] = m_productionEPDs[y][x];
			}
		}
		return results;
	}
	/**
	 * Each table row is worked out on its own: the new value is the mean of the sire's and dam's
	 * value, and the new accuracy is the mean of their accuracies. If either parent is missing or
	 * is not Angus data, nothing changes and the dirty flag stays as it was.
	 */
	public void computeTraits(BeefAnimal sire, BeefAnimal dam) {
		try {
			// make sure some animals are provided.
		    if (sire == null || dam == null) { return; }
		    
		    // make sure that they are Angus animals.
			if (!(sire.getPurebredData() instanceof AngusPurebredData) || 
			    !(dam.getPurebredData() instanceof AngusPurebredData)) { return; }
	    
			// set a formatter.
			DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
			// Results keep at most two decimal places, with a decimal point and no grouping
			// separators.
			epdFormat.setMaximumFractionDigits(2);
			// Reused across all three loops; each holds one parent's raw text for the cell being
			// averaged.
			String sireEPD; 
			String sireACC; 
			String damEPD; 
			String damACC; 
			
			// set flag that the data has changed.
			m_isDirty = true;
			
			// process all the carcass information.
		    for (int y = 0; y < m_carcassEPDs.length; y++) {
		        // A blank or non-numeric cell in either parent makes parseDouble throw, and the
		        // catch leaves only this row as it was. If the value parses but the accuracy does
		        // not, column 0 is already updated while column 1 keeps its old text.
		        try {
		            // compute the carcass value.
		            sireEPD = ((AngusPurebredData) sire.getPurebredData()).getCarcassValue(y, 0);
		            damEPD = ((AngusPurebredData) dam.getPurebredData()).getCarcassValue(y, 0);
		            // Example: sire "4" and dam "1" give (4 + 1) / 2 = 2.5, stored as "2.5"; sire
		            // "3" and dam "1" give 2.0, stored as "2" because the pattern drops trailing
		            // zeros.
		            m_carcassEPDs[y][0] = epdFormat.format((Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2.0);
		        
		            // compute the accuracy
		            sireACC = ((AngusPurebredData) sire.getPurebredData()).getCarcassValue(y, 1);
	                damACC = ((AngusPurebredData) dam.getPurebredData()).getCarcassValue(y, 1);
	                m_carcassEPDs[y][1] = epdFormat.format((Double.parseDouble(sireACC) + Double.parseDouble(damACC)) / 2.0);
		        } catch (Throwable exc) {}
		    }
			
			// Compute production information.
            for (int y = 0; y < m_productionEPDs.length; y++) {
                try {
                    // compute the production value.
                    sireEPD = ((AngusPurebredData) sire.getPurebredData()).getProductionValue(y, 0);
                    damEPD = ((AngusPurebredData) dam.getPurebredData()).getProductionValue(y, 0);
                    // The production row count of this record bounds the loop, so the parents'
                    // rows are read at the same indices.
                    m_productionEPDs[y][0] = epdFormat.format((Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2.0);
                
                    // compute the accuracy
                    sireACC = ((AngusPurebredData) sire.getPurebredData()).getProductionValue(y, 1);
                    damACC = ((AngusPurebredData) dam.getPurebredData()).getProductionValue(y, 1);
                    m_productionEPDs[y][1] = epdFormat.format((Double.parseDouble(sireACC) + Double.parseDouble(damACC)) / 2.0);
                } catch (Throwable exc) {}
            }
	            
			// Compute Ultrasound information.
            for (int y = 0; y < m_ultrasoundEPDs.length; y++) {
                try {
                    // compute the ultrasound value.
                    sireEPD = ((AngusPurebredData) sire.getPurebredData()).getUltrasoundValue(y, 0);
                    damEPD = ((AngusPurebredData) dam.getPurebredData()).getUltrasoundValue(y, 0);
                    // A parent whose ultrasound table is shorter than this one throws on the
                    // missing row, and that row is skipped by the catch below.
                    m_ultrasoundEPDs[y][0] = epdFormat.format((Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2.0);
                
                    // compute the ultrasound accuracy
                    sireACC = ((AngusPurebredData) sire.getPurebredData()).getUltrasoundValue(y, 1);
                    damACC = ((AngusPurebredData) dam.getPurebredData()).getUltrasoundValue(y, 1);
                    m_ultrasoundEPDs[y][1] = epdFormat.format((Double.parseDouble(sireACC) + Double.parseDouble(damACC)) / 2.0);
                } catch (Throwable exc) {}
            }
		} catch (Throwable exc) { 
		    // Reached only for failures outside the per-row handlers; the tables may then be
		    // partly updated.
		    LogService.error(this, exc, "Error computing traits.");
		}
	}
	/**
	 * Stores the caller's array itself, without copying and without marking the record dirty;
	 * later changes by the caller show up here.
	 */
	public void setProductionEPDs(String[][] value)  {  m_productionEPDs = value; }
	public String[][] getCarcassValues() { 
		String[][] results = new String[m_carcassEPDs.length][];
		for (int y = 0; y < m_carcassEPDs.length; y++) {
			results[y] = new String[m_carcassEPDs[y].length];
			for (int x = 0; x < m_carcassEPDs[y].length; x++) {
				results[y][x] = m_carcassEPDs[y][x];
			}
		}
		return results;
	}
	public String[][] getUltrasoundValues()  {
		String[][] results = new String[m_ultrasoundEPDs.length][];
		for (int y = 0; y < m_ultrasoundEPDs.length; y++) {
			results[y] = new String[m_ultrasoundEPDs[y].length];
			for (int x = 0; x < m_ultrasoundEPDs[y].length; x++) {
				results[y][x] = m_ultrasoundEPDs[y][x];
			}
		}
		return results;
	}
	public void setUltrasoundEPDs(String[][] value)  {  m_ultrasoundEPDs = value; }
	/**
	 * A one-dimensional copy; the strings are shared, which is harmless because strings cannot
	 * change.
	 */
	public String[] getDollarValues() { 
		String[] results = new String[m_dollarValues.length]; 
		for (int y = 0; y < m_dollarValues.length; y++) {
			results[y] = m_dollarValues[y];
		}
		return results;
	}
	public void setDollarValues(String[] value)  {  m_dollarValues = value; }
  
	/**
	 * Reads fields in exactly the order writeObject writes them: registration, distinguished-dam
	 * flag, percentage, blood-typed flag, colour, then the production, carcass, ultrasound and
	 * dollar cells row by row. Any change to one method must be made to the other, or every field
	 * after the change is read from the wrong place.
	 */
	public void readObject(DataStream file) throws IOException {
	    m_isDirty = false;
	    m_registrationNumber = file.readUTF();
		m_distinguishedDam  = file.readBoolean();
		m_percentage = file.readInt();
		m_isBloodTyped = file.readBoolean();
		m_color = file.readUTF();
		// The fixed counts 9, 6, 5 and 3 match the default table sizes; the existing arrays are
		// filled in place rather than replaced.
		for (int y = 0; y < 9; y++) {
		    for (int x = 0; x < 2; x++) {
		        m_productionEPDs[y][x] = file.readUTF();
		    }
		}
                                  
		for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 2; x++) {
                m_carcassEPDs[y][x] = file.readUTF();
            }
        }
		
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 2; x++) {
                m_ultrasoundEPDs[y][x] = file.readUTF();
            }
        }
		for (int y = 0; y <3; y++) {
		    m_dollarValues[y] = file.readUTF();
		}    
	}
	/**
	 * Writes 5 + 18 + 12 + 10 + 3 = 48 items in the order readObject expects, and clears the dirty
	 * flag because the stored copy now matches memory.
	 */
	public void writeObject(DataStream file) throws IOException {
	    m_isDirty = false;
		file.writeUTF(m_registrationNumber);
		file.writeBoolean(m_distinguishedDam);
		file.writeInt(m_percentage);
		file.writeBoolean(m_isBloodTyped);
		file.writeUTF(m_color);
		for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 2; x++) {
                file.writeUTF(m_productionEPDs[y][x]);
            }
        }
                                  
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 2; x++) {
                file.writeUTF(m_carcassEPDs[y][x]);
            }
            
        }
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 2; x++) {
                file.writeUTF(m_ultrasoundEPDs[y][x]);
            }
        }
        
        for (int y = 0; y <3; y++) {
            file.writeUTF(m_dollarValues[y]);
        }  
		
	}
	
	/**
	 * Emits an outer PurebredData element whose m_moduleType attribute names this class, with an
	 * inner AngusPurebredData element that carries every field as an attribute.
	 */
	public void writeXML(RMXMLFile file)  throws IOException
		{
		file.writeStartToken("PurebredData");
		file.writeAttrStart();
		file.writeAttribute("m_moduleType", "AngusPurebredData");
		file.writeAttrEnd();
		
		file.writeStartToken("AngusPurebredData"); 
		file.writeAttrStart();
		file.writeAttribute("m_registrationNumber", m_registrationNumber);
		file.writeAttribute("m_distinguishedDam", m_distinguishedDam);
		file.writeAttribute("m_percentage", m_percentage);
		file.writeAttribute("m_isBloodTyped", m_isBloodTyped);
		file.writeAttribute("m_color",  m_color);
		// Cell attributes are named from their position, for example row 3 column 1 of production
		// becomes "production-y3x1"; readXML rebuilds the same names to find them.
		for (int y = 0; y < 9; y++) {
		    for (int x = 0; x < 2; x++) {
				file.writeAttribute("production-y" + y + "x" + x, m_productionEPDs[y][x]);
		        }
		   }    
		
		for (int y = 0; y < 6; y++) {
		    for (int x = 0; x < 2; x++) {
		        file.writeAttribute("carcass-y" + y + "x" + x, m_carcassEPDs[y][x]);
		        }
		    }
		
		for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 2; x++) {
                file.writeAttribute("ultrasound-y" + y + "x" + x, m_ultrasoundEPDs[y][x]);
                }
            }
		
		for (int y = 0; y <3; y++) {
            file.writeAttribute("dollar-y" + y, m_dollarValues[y]);
       }  
		file.writeAttrEnd();
		file.writeEndToken("AngusPurebredData");
		file.writeEndToken("PurebredData");
		}
	/**
	 * Reads up to the PurebredData end tag and hands the text to the string parser, which looks
	 * each attribute up by name.
	 */
	public void readXML(RMXMLFile file)  throws IOException
		{
		readXML(file.readThrough("PurebredData"));
		}
	/**
	 * Fills every field from the attribute text but leaves the dirty flag untouched, unlike the
	 * binary readObject.
	 */
	public void readXML(String data)
    {
    m_registrationNumber = RMXMLFile.getStringAttribute(data, "m_registrationNumber");
    m_distinguishedDam = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
    m_percentage = RMXMLFile.getIntAttribute(data, "m_percentage");
	m_isBloodTyped = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");
	m_color = RMXMLFile.getStringAttribute(data, "m_color");
	for (int y = 0; y < 9; y++) {
        for (int x = 0; x < 2; x++) {
            m_productionEPDs[y][x] = RMXMLFile.getStringAttribute(data, "production-y" + y + "x" + x);
        }
    }
                                  
    for (int y = 0; y < 6; y++) {
        for (int x = 0; x < 2; x++) {
            m_carcassEPDs[y][x] = RMXMLFile.getStringAttribute(data, "carcass-y" + y + "x" + x);
        }
    }
    
    for (int y = 0; y < 5; y++) {
        for (int x = 0; x < 2; x++) {
            m_ultrasoundEPDs[y][x] = RMXMLFile.getStringAttribute(data, "ultrasound-y" + y + "x" + x);
        }
    }
    
    for (int y = 0; y <3; y++) {
        m_dollarValues[y] = RMXMLFile.getStringAttribute(data, "dollar-y" + y);
    }  
		}
	
    /**
     * Both change-synchronisation hooks report false without reading or writing anything.
     */
    public boolean processChangesXML(RMXMLFile file, String source, String targetTag) throws IOException { return false; }
    public boolean writeChangesXML(RMXMLFile file, long synchTime, String miniTag)  throws IOException { return false; }
    
    /**
     * Copies registration, blood-typed flag, distinguished-dam flag and percentage, then moves
     * production rows 0, 1, 4, 2 and 8 into generic trait rows 1, 2, 3, 4 and 8, both value and
     * accuracy. Colour, the other production rows, carcass, ultrasound and dollar values are not
     * carried over.
     */
    public DefaultPurebredData convertToDefault()  {
        DefaultPurebredData results = new DefaultPurebredData();
        results.setRegistrationNumber(m_registrationNumber);
        results.setBloodTyped(m_isBloodTyped);
        results.setDistinguishedDam(m_distinguishedDam);
        results.setPercentage(m_percentage);
         
        // Remap the trait names.
        results.setTraitValue(1, 0, getProductionValue(0, 0));
        results.setTraitValue(1, 1, getProductionValue(0, 1));
        results.setTraitValue(2, 0, getProductionValue(1, 0));
        results.setTraitValue(2, 1, getProductionValue(1, 1));
        results.setTraitValue(3, 0, getProductionValue(4, 0));
        results.setTraitValue(3, 1, getProductionValue(4, 1));
        results.setTraitValue(4, 0, getProductionValue(2, 0));
        results.setTraitValue(4, 1, getProductionValue(2, 1));
        results.setTraitValue(8, 0, getProductionValue(8, 0));
        results.setTraitValue(8, 1, getProductionValue(8, 1));
        return results;
        }
    /**
     * The inverse of convertToDefault: generic trait rows 1, 2, 3, 4 and 8 go back to production
     * rows 0, 1, 4, 2 and 8. Because it writes through setProductionValue, the record becomes
     * dirty; colour and every cell not listed keep their current contents.
     */
    public void convertFromDefault(DefaultPurebredData data)   {
        m_registrationNumber = data.getRegistrationNumber();
        m_distinguishedDam = data.getDistinguishedDam();
        m_isBloodTyped = data.isBloodTyped();
        m_percentage = data.getPercentage();
        
        // translate values to the correct fields.
        setProductionValue(0, 0, data.getTraitValue(1, 0));
        setProductionValue(0, 1, data.getTraitValue(1, 1));
        setProductionValue(1, 0, data.getTraitValue(2, 0));
        setProductionValue(1, 1, data.getTraitValue(2, 1));
        setProductionValue(4, 0, data.getTraitValue(3, 0));
        setProductionValue(4, 1, data.getTraitValue(3, 1));
        setProductionValue(2, 0, data.getTraitValue(4, 0));
        setProductionValue(2, 1, data.getTraitValue(4, 1));
        setProductionValue(8, 0, data.getTraitValue(8, 0));
        setProductionValue(8, 1, data.getTraitValue(8, 1));
        }
    
    /**
     * Does nothing; clonePurebredData is the copy path that carries values across.
     */
    public void cloneFromOld(PurebredData originalPureBred) { }
    /**
     * The table getters return fresh arrays, so the clone shares no array with this record and its
     * dirty flag starts false.
     */
    public PurebredData clonePurebredData()   {
        AngusPurebredData results = new AngusPurebredData();
        results.m_registrationNumber = m_registrationNumber;
        results.m_distinguishedDam = m_distinguishedDam;
        results.m_isBloodTyped = m_isBloodTyped;
        results.m_percentage = m_percentage;
        results.m_color = m_color;
        results.m_productionEPDs = getProductionValues();
        results.m_carcassEPDs = getCarcassValues();
        results.m_ultrasoundEPDs = getUltrasoundValues();
        results.m_dollarValues = getDollarValues();
        return results;
        }
    /**
     * True after any element setter, convertFromDefault or computeTraits with two Angus parents,
     * until the next readObject or writeObject.
     */
    public boolean isDirty()  {  return m_isDirty;  }
    
    /**
     * Reports the class constant, so every instance gives the same version.
     */
    public long getVersion() { return VERSION; }
    public void convertFromPrevious(PurebredData previous)  {}
	/**
	 * Fields start as empty strings, false or zero, so an unread record writes and parses without
	 * null entries.
	 */
	private String m_registrationNumber = "";
	private boolean m_distinguishedDam = false;
	private int m_percentage = 0;
	private boolean m_isBloodTyped = false;
	private String m_color = "";
    /**
     * Nine rows of value and accuracy; the size matches the counts in readObject, writeObject,
     * writeXML and readXML.
     */
    private String[][] m_productionEPDs = {{ "", ""}, { "", ""}, { "", ""}, { "", ""}, { "", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}}; 
	private String[][] m_carcassEPDs =      {{ "", ""}, { "", ""}, { "", ""}, { "", ""}, { "", ""}, {"", ""}};
	private String[][] m_ultrasoundEPDs =   {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}};
	/**
	 * Three dollar values, read and written in index order 0 to 2.
	 */
	private String[] m_dollarValues = new String[] {"", "", ""};
    /**
     * Starts false, so a new or cloned record is clean until something sets a value.
     */
    private boolean m_isDirty = false;
	public static final long VERSION = 1L;
	
	}
