/*
 * Holds version-2 purebred data for one animal: a registration number, a distinguished-dam flag, a
 * percentage, a blood-typed flag and a 9-by-2 grid of trait strings. Every setter marks the object
 * dirty, and readObject and writeObject clear the flag. The binary and XML forms write the fields
 * in one fixed order, and their readers must follow the same order. computeTraits fills the grid
 * with the average of the sire's and dam's values. cloneFromOld and convertFromDefault copy their
 * fields from other PurebredData objects.
 */
package com.renriRo.ranchManager.data.beef.purebred;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.PurebredData_v3;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DefaultPurebredData implements PurebredData
{
    /**
     * Returned by getVersion. It marks this as the current layout, so convertFromPrevious has
     * nothing to do.
     */
    public final static long VERSION = 2l;
    
    public String getRegistrationNumber()
    {
        return m_registrationNumber;
    }
    
    public void setRegistrationNumber(String registrationNumber)
    {
        m_isDirty = true;
        m_registrationNumber = registrationNumber;
    }
    
    public int getPercentage()
    {
        return m_percentage;
    }
    
    public void setPercentage(int value)
    {
        m_isDirty = true;
        m_percentage = value;
    }
    
    public boolean isBloodTyped()
    {
        return m_isBloodTyped;
    }
    
    public void setBloodTyped(boolean value)
    {
        m_isDirty = true;
        m_isBloodTyped = value;
    }
    
    /**
     * Row y runs 0 to 8 and column x runs 0 to 1 for the default grid. Column 0 holds the value
     * and column 1 its accuracy, as computeTraits reads them. An index out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getTraitValue(int y, int x)
    {
        return m_traits[y][x];
    }
    
    /**
     * Sets each trait row to the mean of the sire's and dam's numbers for both columns. Example:
     * sire 3 and dam 2 give 2.5, stored as "2.5".
     */
    public void computeTraits(BeefAnimal sire, BeefAnimal dam)
    {
        try
        {
            // A null parent, or parent data of another PurebredData type, leaves the traits and
            // the dirty flag untouched.
            if( sire != null && dam != null )
            {
                // Both parents must be DefaultPurebredData, because getTraitValue exists only on
                // this class.
                if( (sire.getPurebredData()instanceof DefaultPurebredData) && (dam.getPurebredData() instanceof DefaultPurebredData) )
                {
                    // Locale.US forces a period as the decimal separator, so the strings can be
                    // read back by Double.parseDouble.
                    DecimalFormat format = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
                    // This caps the output at two fraction digits, overriding the three '#' places
                    // in the pattern. For example, 2.125 is printed with two decimals.
                    format.setMaximumFractionDigits(2);
                    // The flag is set before any row is parsed, so the object counts as dirty even
                    // if every parse fails.
                    m_isDirty = true;
                    
                    for(int idx=0; idx < m_traits.length; idx++)
                    {
                        // Each row is tried on its own. A blank or non-numeric string, such as the
                        // initial "", skips the rest of that row only. If the value parses but the
                        // accuracy does not, column 0 is updated and column 1 keeps its old text.
                        try
                        {
                            String strSireEPD = ((DefaultPurebredData)sire.getPurebredData()).getTraitValue(idx, 0);
                            String strDamEPD = ((DefaultPurebredData)dam.getPurebredData()).getTraitValue(idx, 0);
                            
                            double sireEPD = Double.parseDouble(strSireEPD);
                            double damEPD = Double.parseDouble(strDamEPD);
                            
                            double caveEpd = (sireEPD + damEPD) / 2.0;
                            m_traits[idx][0] = format.format(caveEpd);
                            
                            String strSireAcc = ((DefaultPurebredData)sire.getPurebredData()).getTraitValue(idx, 1);
                            String strDamAcc = ((DefaultPurebredData)dam.getPurebredData()).getTraitValue(idx, 1);
                            
                            double sireAcc = Double.parseDouble(strSireAcc);
                            double damAcc = Double.parseDouble(strDamAcc);
                            
                            double caveAcc = (sireAcc + damAcc) / 2.0;
                            m_traits[idx][1] = format.format(caveAcc);
                        }
                        catch(Throwable exc)
                        {
                            // This is here so that the bad parse exceptions are caught
                            // Keep trying to compute any else that we can.
                        }
                    }
                }
            }
        }
        catch(Throwable exc)
        {
            LogService.error(this, exc, "Error computing traits.");
        }
    }
    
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

    /**
     * Copies each row into new arrays, so the caller can change the result without touching this
     * object's grid.
     */
    public String[][] getTraits()
    {
        String[][] results = new String[m_traits.length][0];
        
        for(int idx=0; idx < m_traits.length; idx++)
        {
            results[idx] = new String[m_traits[idx].length];
            
            for(int idx2=0; idx2 < m_traits[idx].length; idx2++)
            {
                results[idx][idx2] = m_traits[idx][idx2];
            }
        }
        
        return results;
    }

    public void setTraits(String[][] value)
    {
        m_isDirty = true;
        m_traits = value;        
    }

    /**
     * Must read in the same order as writeObject writes. Loading also resets the dirty flag.
     */
    public void readObject(DataStream file) throws IOException
    {
        m_isDirty = false;
        m_registrationNumber = file.readUTF();
        m_distinguishedDam = file.readBoolean();
        m_percentage = file.readInt();
        m_isBloodTyped = file.readBoolean();
        
        // Always reads 9 rows of 2 strings, whatever the current grid size.
        for(int y=0; y < 9; y++)
        {
            for(int x=0; x < 2; x++)
            {
                m_traits[y][x] = file.readUTF();
            }
        }
    }

    /**
     * Writes the record as UTF, boolean, int, boolean, then 18 UTF trait strings row by row.
     * Saving clears the dirty flag.
     */
    public void writeObject(DataStream file) throws IOException
    {
        m_isDirty = false;
        file.writeUTF(m_registrationNumber);
        file.writeBoolean(m_distinguishedDam);
        file.writeInt(m_percentage);
        file.writeBoolean(m_isBloodTyped);
        
        for(int y=0; y < 9; y++)
        {
            for(int x=0; x < 2; x++)
            {
                file.writeUTF(m_traits[y][x]);
            }
        }
    }

    /**
     * Writes an outer PurebredData element whose m_moduleType attribute names this class. Inside
     * it goes a DefaultPurebredData element that holds all fields as attributes.
     */
    public void writeXML( RMXMLFile file ) throws IOException
    {
        file.writeStartToken("PurebredData");
        file.writeAttrStart();
        file.writeAttribute("m_moduleType", "DefaultPurebredData");
        
        file.writeAttrEnd();
        file.writeStartToken("DefaultPurebredData");
        file.writeAttrStart();
        
        file.writeAttribute("m_registrationNumber", m_registrationNumber);
        file.writeAttribute("m_distinguishedDam", m_distinguishedDam);
        file.writeAttribute("m_percentage", m_percentage);
        file.writeAttribute("m_isBloodTyped", m_isBloodTyped);
        
        for(int y=0; y < 9; y++)
        {
            for(int x=0; x < 2; x++)
            {
                // Each trait is written as an attribute named by row and column. For example, row
                // 3, column 1 becomes "y3x1".
                file.writeAttribute("y" + y + "x" + x, m_traits[y][x]);
            }
        }
        
        file.writeAttrEnd();
        file.writeEndToken("DefaultPurebredData");
        file.writeEndToken("PurebredData");
    }
    
    public void readXML( RMXMLFile file ) throws IOException
    {
        // Takes the text up to the PurebredData end token and parses the attributes from that
        // string.
        String toData = file.readThrough("PurebredData");
        readXML(toData);
    }
    
    /**
     * Unlike readObject, this does not change the dirty flag.
     */
    public void readXML( String data )
    {
        m_registrationNumber = RMXMLFile.getStringAttribute(data, "m_registrationNumber");
        m_distinguishedDam = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
        m_percentage = RMXMLFile.getIntAttribute(data, "m_percentage");
        m_isBloodTyped = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");
        
        for(int y=0; y < 9; y++)
        {
            for(int x=0; x < 2; x++)
            {
                m_traits[y][x] = RMXMLFile.getStringAttribute(data, "y" + y + "x" + x);
            }
        }
    }
    
    public boolean processChangesXML(RMXMLFile from, String fromDevice, String fromObjectId) throws IOException
    {
        return false;
    }

    public boolean writeChangesXML( RMXMLFile to, long fromStamp, String target ) throws IOException
    {
        return false;
    }
    
    /**
     * This class is already the default form, so it returns itself with no copy.
     */
    public DefaultPurebredData convertToDefault()
    {
        return this;
    }
    
    public void convertFromDefault(DefaultPurebredData pd1)
    {
        m_registrationNumber = pd1.m_registrationNumber;
        m_distinguishedDam = pd1.m_distinguishedDam;
        m_isBloodTyped = pd1.m_isBloodTyped;
        m_percentage = pd1.m_percentage;
        m_traits = pd1.m_traits;
    }
    
    /**
     * The clone gets its own copy of the trait array, so setTraitValue on one does not change
     * the other.
     */
    public PurebredData clonePurebredData()
    {
        DefaultPurebredData pdNew = new DefaultPurebredData();
        pdNew.m_registrationNumber = m_registrationNumber;
        pdNew.m_distinguishedDam = m_distinguishedDam;
        pdNew.m_isBloodTyped = m_isBloodTyped;
        pdNew.m_percentage = m_percentage;
        pdNew.m_traits = getTraits();
        
        return pdNew;
    }
    
    /**
     * pd must be a PurebredData_v3, or the cast throws ClassCastException. The traits come from
     * its getTraits.
     */
    public void cloneFromOld(PurebredData pd)
    {
        PurebredData_v3 pdTmp = (PurebredData_v3)pd;
        m_registrationNumber = pdTmp.getRegistrationNumber();
        m_distinguishedDam = pdTmp.getDistinguishedDam();
        m_isBloodTyped = pdTmp.isBloodTyped();
        m_percentage = pdTmp.getPercentage();
        m_traits = pdTmp.getTraits();
    }

    public boolean isDirty()
    {
        return m_isDirty;
    }    

    private String m_registrationNumber = "";
    private boolean m_distinguishedDam = false;
    private int m_percentage = 0;
    private boolean m_isBloodTyped = false;
    /**
     * 9 rows of a value and accuracy pair, all empty to start. The binary and XML loops assume
     * this size.
     */
    private String[][] m_traits = new String[][] 
            { 
        { "", "" },
        { "", "" },
        { "", "" },
        { "", "" },
        { "", "" },
        { "", "" },
        { "", "" },
        { "", "" },
        { "", "" }
            };
    /**
     * True after any setter or computeTraits; false after readObject or writeObject.
     */
    private boolean m_isDirty = false;
    
    public long getVersion()
    {
        return VERSION;
    }

    public void convertFromPrevious( PurebredData pd )
    {
        // THis is the current version - no conversion necessay
    }

}
