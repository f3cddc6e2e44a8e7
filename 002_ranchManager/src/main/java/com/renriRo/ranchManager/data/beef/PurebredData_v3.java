package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * Purebred record as stored by the first beef animal versions (BeefAnimal_v1 and BeefAnimal_v2),
 * before the purebred package existed: registration number, distinguished dam flag, percentage,
 * blood typing, a 9 by 2 trait table and a 9 by 6 progeny table. It is only read from old files
 * and converted forward through DefaultPurebredData.cloneFromOld.
 */
public class PurebredData_v3 implements PurebredData
{
    /**
     * Version 0 is the oldest purebred record, so convertFromPrevious has nothing to convert from.
     */
    public final static long VERSION = 0l;
    
    public String getRegistrationNumber()
    {
        return m_registrationNumber;
    }
    
    public void setRegistrationNumber(String registrationNumber)
    {
        // Each setter marks the record dirty, even when the value is unchanged.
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
    
    public boolean getDistinguishedDam()
    {
        return m_distinguishedDam;
    }

    /**
     * Returns a copy of the trait table, so changing the result does not change this record.
     */
    public String[][] getTraits()
    {
        return copyTable(m_traits);
    }

    /**
     * Returns a copy of the progeny table, so changing the result does not change this record.
     */
    public String[][] getProgency()
    {
        return copyTable(m_progency);
    }

    private static String[][] copyTable(String[][] table)
    {
        // Row arrays are made new below, so the copy shares no array with the source. The String
        // objects are shared, and they cannot change.
        String[][] results = new String[table.length][0];
        
        for(int idx=0; idx < table.length; idx++)
        {
            results[idx] = new String[table[idx].length];
            
            for(int idx2=0; idx2 < table[idx].length; idx2++)
            {
                results[idx][idx2] = table[idx][idx2];
            }
        }
        
        return results;
    }
    
    /**
     * Stream layout: registration number, distinguished dam, percentage, blood typed, then the 18
     * trait strings and the 54 progeny strings, row by row. Reader and writer keep this order.
     */
    public void readObject(DataStream file) throws IOException
    {
        // Reading sets the record clean. Only later setter calls mark it dirty.
        m_isDirty = false;
        m_registrationNumber = file.readUTF();
        m_distinguishedDam = file.readBoolean();
        m_percentage = file.readInt();
        m_isBloodTyped = file.readBoolean();
        
        // The 9 by 2 and 9 by 6 sizes are not in the stream, so changing them makes files written
        // with the old sizes read out of step. m_traits must also be at least 9 by 2 here, even
        // after convertFromDefault or cloneFromOld has replaced it.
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

    public void writeObject(DataStream file) throws IOException
    {
        m_isDirty = false;
        // Every string written must be non-null. The fields and both tables start out as empty
        // strings.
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
     * The clone gets its own copies of the trait and progeny tables. It is typed as
     * PurebredData_v3 for the old animal versions that keep one.
     */
    public PurebredData_v3 clonePurebredData()
    {
        PurebredData_v3 pdNew = new PurebredData_v3();
        pdNew.m_registrationNumber = m_registrationNumber;
        pdNew.m_distinguishedDam = m_distinguishedDam;
        pdNew.m_isBloodTyped = m_isBloodTyped;
        pdNew.m_percentage = m_percentage;
        // getTraits and getProgency return copies, so the clone and this record never share a
        // table.
        pdNew.m_traits = getTraits();
        pdNew.m_progency = getProgency();
        return pdNew;
    }
    
    /**
     * Copies from another PurebredData_v3; any other record is ignored, since this is the oldest
     * version.
     */
    public void cloneFromOld(PurebredData pd)
    {
        if (pd instanceof PurebredData_v3)
        {
            PurebredData_v3 oldData = (PurebredData_v3)pd;
            m_registrationNumber = oldData.getRegistrationNumber();
            m_distinguishedDam = oldData.getDistinguishedDam();
            m_isBloodTyped = oldData.isBloodTyped();
            m_percentage = oldData.getPercentage();
            // These are copies again, so this record shares no table with oldData.
            m_traits = oldData.getTraits();
            m_progency = oldData.getProgency();
        }
    }

    /**
     * Builds the current record from this one; the progeny table has no place there and is
     * dropped.
     */
    public DefaultPurebredData convertToDefault()
    {
        DefaultPurebredData pd = new DefaultPurebredData();
        pd.cloneFromOld(this);
        return pd;
    }

    /**
     * Takes the fields the current record has; the progeny table is left unchanged.
     */
    public void convertFromDefault(DefaultPurebredData pd1)
    {
        // Unlike the setters, this does not mark the record dirty.
        m_registrationNumber = pd1.getRegistrationNumber();
        m_distinguishedDam = pd1.getDistinguishedDam();
        m_isBloodTyped = pd1.isBloodTyped();
        m_percentage = pd1.getPercentage();
        m_traits = pd1.getTraits();
    }

    public long getVersion()
    {
        return VERSION;
    }

    /**
     * There is no version before this one.
     */
    public void convertFromPrevious( PurebredData pd )
    {
        
    }
    
    public boolean isDirty()
    {
        return m_isDirty;
    }    

    /**
     * XML reading and writing do nothing for this version, so it is only kept through the binary
     * stream.
     */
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

    private String m_registrationNumber = "";
    private boolean m_distinguishedDam = false;
    private int m_percentage = 0;
    private boolean m_isBloodTyped = false;
    /**
     * 9 traits of 2 strings each, matching the loops in readObject and writeObject.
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
     * 9 progeny rows of 6 strings each, matching the same loops.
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
    
    private boolean m_isDirty = false;
}
