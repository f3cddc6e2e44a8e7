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
 * This class is the Simmental purebred data implementation.
 * 
 */
public class SimmentalPurebredData implements PurebredData
{
    /**
     * The version for this class.
     */
    public static final long VERSION = 1;

    //
    // Getter/Setter Methods
    //
    /**
     * Gets the registration number for this purebred.
     * 
     * @return A <code>String</id> containing the registration number.
     */
    public String getRegistrationNumber()
    {
        // The empty string is the default until a read, a setter or a conversion replaces it.
        return m_registrationNumber;   
    }
    
    /**
     * Sets the registration number for this purebred.
     * 
     * @param value A <code>String</id> containing the registration number.
     */
    public void setRegistrationNumber(String value)
    {
        // Every setter marks the object dirty, even when the new value equals the old one. Only
        // readObject and writeObject clear the flag.
        m_isDirty = true;
        
        m_registrationNumber = value;
    }
    
    /**
     * Gets the percentage of conformance.
     * 
     * @return An <code>int</code> containing the percentage of conformance.
     */
    public int getPercentage()
    {
        return m_percentage;   
    }
    
    /**
     * Sets the percentage of conformance.
     * 
     * @param value An <code>int</code> containing the percentage of conformance.
     */
    public void setPercentage(int value)
    {
        m_isDirty = true;
        
        m_percentage = value;
    }
    
    /**
     * Is this animal blood typed.
     * 
     * @return A <code>boolean</code> indicating is blood typed.
     */
    public boolean isBloodTyped()
    {
        return m_isBloodTyped;
    }
    
    /**
     * Sets this animal as blood typed or not.
     * 
     * @param value A <code>boolean</code> indicating is blood typed.
     */
    public void setBloodTyped(boolean value)
    {
        m_isDirty = true;
        
        m_isBloodTyped = value;
    }
    
    /**
     * Gets the value of the specified trait.
     * 
     * @param y The int value specifying the row of the trait.
     * @param x The int value specifying the column of the trait.
     * @return A <code>java.lang.String</code> containing the value of the trait
     *         at the specified row and column.
     */
    public String getTraitValue(int y, int x)
    {
        // Rows run 0 to 17. Column 0 holds the EPD and column 1 the accuracy, as computeTraits
        // reads them. An index outside that range throws ArrayIndexOutOfBoundsException.
        return m_traits[y][x]; 
    }
    
    /**
     * Sets the value of the specified trait.
     * 
     * @param y The int value specifying the row of the trait.
     * @param x The int value specifying the column of the trait.
     * @param value A <code>java.lang.String</code> containing the value of the 
     *              trait at the specified row and column.
     */
    public void setTraitValue(int y, int x, String value)
    {
        m_isDirty = true;
        
        m_traits[y][x] = value;
    }
    
    /**
     * Is this animal a distinguished dam
     * 
     * @return A <code>boolean</code> indicating is distinguished dam.
     */
    public boolean getDistinguishedDam()
    {
        return m_distinguishedDam;
    }
    
    /**
     * Sets this animal as a distinguished dam or not.
     * 
     * @param value A <code>boolean</code> indicating is distinguished dam.
     */
    public void setDistinguishedDam(boolean value)
    {
        m_isDirty = true;
        
        m_distinguishedDam = value;
    }
    
    /**
     * Gets a copy of the purebred traits.
     * 
     * @return A <code>java.lang.String[][]</id> containing a copy of the 
     *         purebred traits.
     */
    public String[][] getTraits()
    {
        int         i = 0, j = 0;
        // Each row gets its own new array, so a caller can change the result without touching this
        // object. The strings themselves are shared, which is harmless because Java strings are
        // immutable.
        String[][]  results = new String[m_traits.length][0];
        
        for(i = 0; i < m_traits.length; i++)
        {
            results[i] = new String[m_traits[i].length];
            
            for(j = 0; j < m_traits[i].length; j++)
            {
                results[i][j] = m_traits[i][j];
            }
        }
            
        return results;   
    }
    
    /**
     * Compute the traits for this animal using the passed sire and dam.
     * This method is only valid for the SimmentalPurebredData module.
     * 
     * @param sire A <code>BeefAnimal</id> containing the sire for this animal.
     * @param dam A <code>BeefAnimal</id> containing the dam for this animal.
     */
    public void computeTraits(BeefAnimal sire, BeefAnimal dam)
    {
        // Any failure outside the per-row work is logged and swallowed. The caller is never told
        // whether the traits changed.
        try
        {
            // A missing parent leaves every trait as it was and does not mark the object dirty.
            if((sire == null) || (dam == null))
                return;
            
            // Only compute if the user has loaded a SimmentalPurebredData for
            // both the sire and the dam.
            if((sire.getPurebredData() instanceof SimmentalPurebredData) &&
                (dam.getPurebredData() instanceof SimmentalPurebredData))
            {
                int             i = 0;
                double          sireValue = 0, damValue = 0;
                // The result keeps at most two fraction digits. DecimalFormat rounds half to even
                // by default, so sire 1 and dam 0.25 average 0.625 and become "0.62". Sire 3 and
                // dam 2 give "2.5".
                DecimalFormat   epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
                
                // Set the format.
                epdFormat.setMaximumFractionDigits(2);
                // The object is marked dirty before any row is computed. It stays dirty even if
                // every row fails to parse.
                m_isDirty = true;
                
                // Compute the values.
                for(i = 0; i < m_traits.length; i++)
                {
                    // Each row is computed on its own. A blank or non-numeric value in either
                    // parent skips only that row and leaves its old value. If the EPD parses but
                    // the accuracy does not, the new EPD is kept and the old accuracy stays.
                    try
                    {
                        // EPD
                        sireValue = Double.parseDouble(((SimmentalPurebredData)sire.getPurebredData()).
                                getTraitValue(i, 0));
                        damValue = Double.parseDouble(((SimmentalPurebredData)dam.getPurebredData()).
                                getTraitValue(i, 0));
                        // The child's value is the plain mean of the two parents.
                        m_traits[i][0] = epdFormat.format((sireValue + damValue) / 2);
            
                        // ACC
                        sireValue = Double.parseDouble(((SimmentalPurebredData)sire.getPurebredData()).
                                getTraitValue(i, 1));
                        damValue = Double.parseDouble(((SimmentalPurebredData)dam.getPurebredData()).
                                getTraitValue(i, 1));
                        m_traits[i][1] = epdFormat.format((sireValue + damValue) / 2);
                    }
                    catch(Throwable exc)
                    {
                        // Do nothing;
                    }
                }
            }
        }
        catch(Throwable exc)
        {
            LogService.error(this, exc, "Error computing traits.");
        }
    }
    
    /**
     * Sets the purebred traits.
     * 
     * @param value A <code>java.lang.String[][]</id> containing the purebred 
     *              traits.
     */
    public void setTraits(String[][] value)
    {
        // The array is stored as given, not copied, and the dirty flag is set. Later calls
        // assume 18 rows of at least 2 columns.
        m_isDirty = true;
        m_traits = value;   
    }
    
    //
    // DataObject Methods
    //
    /**
     * Reads this object from the DataStream specified.
     * 
     * @param file A <code>DataStream</code> containing the file to read from.
     * 
     * @throws IOException The method throws an IOException if an error occurs.
     */
    public void readObject(DataStream file) throws IOException
    {
        // Fields are read in the same order writeObject writes them. Changing one method without
        // the other breaks every stream written before.
        int     i = 0, j = 0;
        
        // A freshly read object counts as unchanged.
        m_isDirty = false;
        
        m_registrationNumber = file.readUTF();
        m_distinguishedDam = file.readBoolean();
        m_percentage = file.readInt();
        m_isBloodTyped = file.readBoolean();
        
		// The stream always carries exactly 18 by 2 trait strings, whatever the array holds.
		for(i = 0; i < 18; i++)
            for(j = 0; j < 2; j++)
                m_traits[i][j] = file.readUTF();
    }
    
    /**
     * Writes this object to the DataStream specified.
     * 
     * @param file A <code>DataStream</code> containing the file to write to.
     * 
     * @throws IOException The method throws an IOException if an error occurs.
     */
    public void writeObject(DataStream file) throws IOException
    {
        int     i = 0, j = 0;
        
        // Writing counts as saving, so the dirty flag is cleared before the data goes out.
        m_isDirty = false;
        
        // The field order here must match readObject exactly.
        file.writeUTF(m_registrationNumber);
        file.writeBoolean(m_distinguishedDam);
        file.writeInt(m_percentage);
        file.writeBoolean(m_isBloodTyped);
        
		for(i = 0; i < 18; i++)
            for(j = 0; j < 2; j++)
                file.writeUTF(m_traits[i][j]);
    }
    
    /**
     * Writes this object to the RMXMLFile specified.
     * 
     * @param file A <code>RMXMLFile</code> containing the file to write to.
     * 
     * @throws IOException The method throws an IOException if an error occurs.
     */
    public void writeXML(RMXMLFile file) throws IOException
    {
        int     i = 0, j = 0;
        
        // Write the header.
        file.writeStartToken("PurebredData");
        // The outer element names the module, so a reader can tell which purebred data class to
        // build.
        file.writeAttrStart();
        // This attribute value is the same text as the inner element name.
        file.writeAttribute("m_moduleType", "SimmentalPurebredData");
        file.writeAttrEnd();
        
        file.writeStartToken("SimmentalPurebredData");
        file.writeAttrStart();
        file.writeAttribute("m_registrationNumber", m_registrationNumber);
        file.writeAttribute("m_distinguishedDam", m_distinguishedDam);
        file.writeAttribute("m_percentage", m_percentage); 
        file.writeAttribute("m_isBloodTyped", m_isBloodTyped); 
        // Each trait is written as an attribute named "y" plus the row plus "x" plus the column.
        // For example, row 5, column 1 becomes "y5x1". readXML looks up the same names.
        for(i = 0; i < 18; i++)
            for(j = 0; j < 2; j++)
                file.writeAttribute("y" + i + "x" + j, m_traits[i][j]);
        file.writeAttrEnd();
        file.writeEndToken("SimmentalPurebredData");
        
        file.writeEndToken("PurebredData");
    }
    
    /**
     * Reads this object from the RMXMLFile specified.
     * 
     * @param file A <code>RMXMLFile</code> containing the file to read.
     * 
     * @throws IOException The method throws an IOException if an error occurs.
     */
    public void readXML(RMXMLFile file) throws IOException
    {
        // Everything inside the PurebredData element is passed on as text to the String overload.
        readXML(file.readThrough("PurebredData"));
    }
    
    /**
     * Reads this object from the String specified.
     * 
     * @param in A <code>java.lang.String</code> containing the data to be used
     *           to recreate this object.
     *          
     */
    public void readXML(String in)
    {
        // The dirty flag is left unchanged here, unlike readObject.
        int     i = 0, j = 0;
        
        m_registrationNumber = RMXMLFile.getStringAttribute(in, "m_registrationNumber");
        m_distinguishedDam = RMXMLFile.getBooleanAttribute(in, "m_distinguishedDam");
        m_percentage = RMXMLFile.getIntAttribute(in, "m_percentage");
        m_isBloodTyped = RMXMLFile.getBooleanAttribute(in, "m_isBloodTyped");
        // All 36 trait attributes are looked up by the same names writeXML produces.
        for(i = 0; i < 18; i++)
            for(j = 0; j < 2; j++)
                m_traits[i][j] = RMXMLFile.getStringAttribute(in, "y" + i + "x" + j);
    }
    
    /**
     * Perform the update synch of any changes.
     * 
     * @param in A <code>RMXMLFile</id> containing the changes.
     * @param expectedDeviceId A <code>java.lang.String</id> containing the 
     *                         expected device id.
     * @param expectedObjectId A <code>java.lang.String</id> containing the  
     *                         expected object id
     * 
     * @throws IOException The method throws an IOException if an error occurs.
     *  
     * @return A <code>boolean</id> indicating if anything was changed.
     */
    public boolean processChangesXML(RMXMLFile in, String expectedDeviceId, String expectedObjectId) throws IOException
    {
        // Always reports that nothing changed.
        return false;
    }
    
    /**
     * Writes any changes to this object after the timestamp specified.
     * 
     * @param pw A <code>RMXMLFile</id> containing the changes.
     * @param synchStamp A <code>long</code> containing the last sync time.
     * @param deviceId A <code>java.lang.String</id> containing the device id.
     * 
     * @throws IOException The method throws an IOException if an error occurs. 
     * 
     * @return A <code>boolean</id> indicating if anything was added.
     */
    public boolean writeChangesXML(RMXMLFile pw, long synchStamp, String deviceId) throws IOException
    {
        // Always reports that nothing was written.
        return false;
    }
    
    /**
     * Performs a conversion from PurebredData to DefaultPurebredData
     * 
     * @return A <code>DefaultPurebredData</code> containing the converted
     *         data.
     */
    public DefaultPurebredData convertToDefault()
    {
        // The default form only holds trait rows 0 to 3 plus one more. Row 4 and rows 6 to 17 are
        // left out.
        DefaultPurebredData     defData = new DefaultPurebredData();
        
        defData.setRegistrationNumber(m_registrationNumber);
        defData.setDistinguishedDam(m_distinguishedDam);
        defData.setBloodTyped(m_isBloodTyped);
        defData.setPercentage(m_percentage);
        defData.setTraitValue(0, 0, m_traits[0][0]);
        defData.setTraitValue(0, 1, m_traits[0][1]);
        defData.setTraitValue(1, 0, m_traits[1][0]);
        defData.setTraitValue(1, 1, m_traits[1][1]);
        defData.setTraitValue(2, 0, m_traits[2][0]);
        defData.setTraitValue(2, 1, m_traits[2][1]);
        defData.setTraitValue(3, 0, m_traits[3][0]);
        defData.setTraitValue(3, 1, m_traits[3][1]);
        // Trait row 5 maps to default trait row 4.
        defData.setTraitValue(4, 0, m_traits[5][0]);
        defData.setTraitValue(4, 1, m_traits[5][1]);
        
        return defData;
    }
    
    /**
     * Converts the DefaultPurebredData into this purebred data.  Note some
     * information will be lost.
     * 
     * @param data A <code>DefaultPurebredData</code> containing the data that
     *             is to be converted.
     */
    public void convertFromDefault(DefaultPurebredData data)
    {
        m_registrationNumber = data.getRegistrationNumber();
        m_distinguishedDam = data.getDistinguishedDam();
        m_isBloodTyped = data.isBloodTyped();
        m_percentage = data.getPercentage();
        // Only rows 0 to 3 and row 5 are replaced. All other rows keep their current values, and
        // the dirty flag is not set.
        m_traits[0][0] = data.getTraitValue(0, 0);
        m_traits[0][1] = data.getTraitValue(0, 1);
        m_traits[1][0] = data.getTraitValue(1, 0);
        m_traits[1][1] = data.getTraitValue(1, 1);
        m_traits[2][0] = data.getTraitValue(2, 0);
        m_traits[2][1] = data.getTraitValue(2, 1);
        m_traits[3][0] = data.getTraitValue(3, 0);
        m_traits[3][1] = data.getTraitValue(3, 1);
        // Default trait row 4 maps to trait row 5.
        m_traits[5][0] = data.getTraitValue(4, 0);
        m_traits[5][1] = data.getTraitValue(4, 1);
    }
    
    /**
     * Gets the version for this class.
     * 
     * @return A <code>long</code> specifying the version for this class.
     */
    public long getVersion()
    {
        return VERSION;
    }
    
    /**
     * Clones this purebred data object for use in an outside caller.
     * 
     * @return A <code>PurebredData</code> containing the cloned purebred data.
     */
    public PurebredData clonePurebredData()
    {
        // Scalar fields are copied, and the copy starts clean.
        SimmentalPurebredData   pbData = new SimmentalPurebredData();
        
        pbData.m_registrationNumber = m_registrationNumber;
        pbData.m_distinguishedDam = m_distinguishedDam;
        pbData.m_isBloodTyped = m_isBloodTyped;
        pbData.m_percentage = m_percentage;
        // The copy gets its own trait array, so trait changes made through one object do not
        // show up in the other.
        pbData.m_traits = getTraits();
        
        return pbData;
    }
    
    /**
     * Converts the older versions of the data to this version.  This is used to
     * allow newer versions to be backwards compatible with incompatible older 
     * object versions.
     * 
     * @param data A <code>PurebredData</code> containing the data that is to be 
     *             converted upward into the current version.
     */
    public void convertFromPrevious(PurebredData data)
    {
        // No conversion needed in this object.
    }
    
    /**
     * Clones this object from an older object.  This is used to allow backwards
     * compatibility of changing data objects.
     * 
     * @param data A <code>PurebredData</code> containing the
     *             object that is to be cloned into the current version.
     */
    public void cloneFromOld(PurebredData data)
    {
    }
    
    /**
     * Determines if this object has been changed since the last read 
     * or write.
     * 
     * @return A <code>boolean</id> indicating if anything has been
     *         changed.
     */
    public boolean isDirty()
    {
        return m_isDirty;   
    }
    
    //
    // Class Attributes
    //
    private String              m_registrationNumber = "";
    private boolean             m_distinguishedDam = false;
    private int                 m_percentage = 0;
    private boolean             m_isBloodTyped = false;
    /**
     * There are 18 rows of EPD and accuracy pairs, all starting empty. The stream and XML code
     * rely on this fixed size.
     */
    private String[][]          m_traits = {
            {"", ""}, {"", ""}, {"", ""},
            {"", ""}, {"", ""}, {"", ""},
            {"", ""}, {"", ""}, {"", ""},
            {"", ""}, {"", ""}, {"", ""},
            {"", ""}, {"", ""}, {"", ""},
            {"", ""}, {"", ""}, {"", ""}
        };
    
    //
    // Flags
    //
    private boolean             m_isDirty = false;
}
