/*
 * Holds version-1 purebred data. It has the same registration, flag, percentage and 9-by-2 trait
 * fields as the default class, plus a 9-by-6 grid named m_progency. Setters mark the object dirty
 * and the binary readObject and writeObject clear the flag. The binary record stores the scalar
 * fields, then the traits, then the progency grid, and both methods must keep that order.
 * convertFromDefault and cloneFromOld load the shared fields from other PurebredData objects.
 */
package com.renriRo.ranchManager.data.beef.purebred;

import com.renriRo.ranchManager.data.beef.PurebredData_v3;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

public class DefaultPurebredData_v1 implements PurebredData
{
    /**
     * Returned by getVersion to mark this older layout.
     */
    public final static long VERSION = 1l;
    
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
    
    public String getTraitValue(int y, int x)
    {
        return m_traits[y][x];
    }
    
    public void setTraitValue(int y, int x, String value)
    {
        m_isDirty = true;
        m_traits[y][x] = value;
    }

    /**
     * Row y runs 0 to 8 and column x runs 0 to 5. An index outside those ranges throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getProgencyValue(int y, int x)
    {
        return m_progency[y][x];
    }
    
    public void setProgencyValue(int y, int x, String value)
    {
        m_isDirty = true;
        m_progency[y][x] = value;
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
     * Returns new row arrays, so the caller's edits do not reach this object.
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
     * Deep-copies the 9-by-6 grid one row at a time, in the same way as getTraits.
     */
    public String[][] getProgency()
    {
        String[][] results = new String[m_progency.length][0];
        
        for(int idx=0; idx < m_progency.length; idx++)
        {
            results[idx] = new String[m_progency[idx].length];
            
            for(int idx2=0; idx2 < m_progency[idx].length; idx2++)
            {
                results[idx][idx2] = m_progency[idx][idx2];
            }
        }
        
        return results;
    }

    public void setProgency(String[][] value)
    {
        m_isDirty = true;
        m_progency = value;        
    }
    
    /**
     * Reads UTF, boolean, int and boolean, then 18 trait strings (9 by 2), then 54 progency
     * strings (9 by 6). That is 72 UTF strings in all, in exactly the order writeObject wrote
     * them.
     */
    public void readObject(DataStream file) throws IOException
    {
        m_isDirty = false;
        m_registrationNumber = file.readUTF();
        m_distinguishedDam = file.readBoolean();
        m_percentage = file.readInt();
        m_isBloodTyped = file.readBoolean();
        
        for(int y=0; y < 9; y++)
        {
            for(int x=0; x < 2; x++)
            {
                m_traits[y][x] = file.readUTF();
            }
        }
        
        for(int y=0; y < 9; y++)
        {
            for(int x=0; x < 6; x++)
            {
                m_progency[y][x] = file.readUTF();
            }
        }
    }

    /**
     * Mirrors readObject field for field. Changing either method alone would shift every later
     * value in the record.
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
        
        for(int y=0; y < 9; y++)
        {
            for(int x=0; x < 6; x++)
            {
                file.writeUTF(m_progency[y][x]);
            }
        }
    }

    /**
     * The traits come through getTraits, so this object gets its own copy of the rows. The dirty
     * flag is left as it was.
     */
    public void convertFromDefault(DefaultPurebredData pd1)
    {
        m_registrationNumber = pd1.getRegistrationNumber();
        m_distinguishedDam = pd1.getDistinguishedDam();
        m_isBloodTyped = pd1.isBloodTyped();
        m_percentage = pd1.getPercentage();
        m_traits = pd1.getTraits();
        // Progency is left unchanged.
    }
    
    public DefaultPurebredData convertToDefault()
    {
        return null;
    }

    public PurebredData clonePurebredData()
    {
        DefaultPurebredData_v1 pdNew = new DefaultPurebredData_v1();
        pdNew.m_registrationNumber = m_registrationNumber;
        pdNew.m_distinguishedDam = m_distinguishedDam;
        pdNew.m_isBloodTyped = m_isBloodTyped;
        pdNew.m_percentage = m_percentage;
        pdNew.m_traits = m_traits;
        pdNew.m_progency = m_progency;
        return pdNew;
    }
    
    /**
     * pd must be a PurebredData_v3, or the cast throws ClassCastException. Both grids are taken
     * from its getters.
     */
    public void cloneFromOld(PurebredData pd)
    {
        PurebredData_v3 pdTmp = (PurebredData_v3)pd;
        m_registrationNumber = pdTmp.getRegistrationNumber();
        m_distinguishedDam = pdTmp.getDistinguishedDam();
        m_isBloodTyped = pdTmp.isBloodTyped();
        m_percentage = pdTmp.getPercentage();
        m_traits = pdTmp.getTraits();
        m_progency = pdTmp.getProgency();
    }
    
    public boolean isDirty()
    {
        return m_isDirty;
    }    

    private String m_registrationNumber = "";
    private boolean m_distinguishedDam = false;
    private int m_percentage = 0;
    private boolean m_isBloodTyped = false;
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
     * 9 rows of 6 empty strings. The binary loops read and write exactly this shape.
     */
    private String[][] m_progency = new String[][]
        {
            { "", "", "", "", "", "" },
            { "", "", "", "", "", "" },
            { "", "", "", "", "", "" },
            { "", "", "", "", "", "" },
            { "", "", "", "", "", "" },
            { "", "", "", "", "", "" },
            { "", "", "", "", "", "" },
            { "", "", "", "", "", "" },
            { "", "", "", "", "", "" }
        };
    
    /**
     * Set by every setter and cleared by readObject and writeObject.
     */
    private boolean m_isDirty = false;
    
    public long getVersion()
    {
        return VERSION;
    }

    public void convertFromPrevious( PurebredData pd )
    {
        
    }

    public void readXML( RMXMLFile file ) throws IOException
    {
        
    }

    public void readXML( String data )
    {
        
    }

    public void writeXML( RMXMLFile file ) throws IOException
    {
        
    }

    public boolean processChangesXML( RMXMLFile from, String fromDevice, String fromObjectId ) throws IOException
    {
        return false;
    }

    public boolean writeChangesXML( RMXMLFile to, long fromStamp, String target ) throws IOException
    {
        return false;
    }
}
