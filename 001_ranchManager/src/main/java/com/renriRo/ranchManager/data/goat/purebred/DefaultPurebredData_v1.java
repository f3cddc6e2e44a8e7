/*
 * Holds the version-1 layout of a purebred record: the same five fields as DefaultPurebredData
 * plus a 9-by-6 grid of progeny strings. Setters mark the record dirty, and readObject and
 * writeObject clear the flag. Its binary form is DefaultPurebredData's form followed by 54 progeny
 * strings, so a stream written by one type cannot be read by the other, and getVersion tells them
 * apart. DefaultPurebredData.convertFromPrevious reads this record through its getters to build
 * the newer one.
 */
package com.renriRo.ranchManager.data.goat.purebred;

import com.renriRo.ranchManager.data.goat.PurebredData_v3;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

public class DefaultPurebredData_v1 implements PurebredData
{
    /**
     * getVersion returns this 1, which separates this layout from DefaultPurebredData's version 2.
     */
    public static final long VERSION = 1;
    
    //ACCESSOR METHODS
    public String getRegistrationNumber()
    {
        return m_registrationNumber;
    }
    public void setRegistrationNumber(String value)
    {
        m_isDirty = true;
        m_registrationNumber = value;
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

    public String getTraitValue(int rowNumber, int columnNumber)
    {
        // Valid indices for the default grid are rows 0 to 8 and columns 0 to 1; anything outside
        // the current array throws ArrayIndexOutOfBoundsException.
        return m_traits[rowNumber][columnNumber];
    }
    public void setTraitValue(int rowNumber, int columnNumber, String value)
    {
        m_isDirty = true;
        m_traits[rowNumber][columnNumber] = value;
    }

    public String getProgencyValue(int rowNumber, int columnNumber)
    {
        // Valid indices for the default progeny grid are rows 0 to 8 and columns 0 to 5; anything
        // outside the current array throws ArrayIndexOutOfBoundsException.
        return m_progency[rowNumber][columnNumber];
    }
    public void setProgencyValue(int rowNumber, int columnNumber, String value)
    {
        m_isDirty = true;
        // Writes into the current grid in place, so an array handed to setProgency is changed as
        // well.
        m_progency[rowNumber][columnNumber] = value;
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

    public String[][] getTraits()
    {
        // Builds new outer and row arrays, each row sized to its source row, so callers can edit
        // the result without touching this record.
        String [][] results = new String[m_traits.length][0];
        for (int rowNumber = 0; rowNumber < m_traits.length; rowNumber++)
        {
            results[rowNumber] = new String[m_traits[rowNumber].length];
            for (int colNumber = 0; colNumber < m_traits[rowNumber].length; colNumber++)
            {
                results[rowNumber][colNumber] = m_traits[rowNumber][colNumber];
            }
        }
        return results;
    }
    public void setTraits(String[][] value)
    {
        // Keeps the caller's array, so later setTraitValue calls write straight into it.
        m_isDirty = true;
        m_traits = value;
    }
    
    public String[][] getProgency()
    {
        // Copies row by row, like getTraits; this is what lets clonePurebredData give the clone
        // its own progeny grid.
        String [][] results = new String[m_progency.length][0];
        for (int rowNumber = 0; rowNumber < m_progency.length; rowNumber++)
        {
            results[rowNumber] = new String[m_progency[rowNumber].length];
            for (int colNumber = 0; colNumber < m_progency[rowNumber].length; colNumber++)
            {
                results[rowNumber][colNumber] = m_progency[rowNumber][colNumber];
            }
        }
        return results;
    }
    /**
     * Keeps the caller's array and marks the record dirty.
     */
    public void setProgency(String[][] value)
    {
        m_isDirty = true;
        m_progency = value;
    }
    
    //PERSIST METHODS
    public void readObject(DataStream inputStream) throws IOException
    {
        // Reads in the same header and trait order as DefaultPurebredData.readObject, then reads 9
        // x 6 = 54 progeny strings row by row, 72 UTF strings in all; writeObject must keep this
        // exact order.
        m_isDirty = false;
        m_registrationNumber = inputStream.readUTF();
        m_distinguishedDam = inputStream.readBoolean();
        m_percentage = inputStream.readInt();
        m_isBloodTyped = inputStream.readBoolean();
        for (int row = 0; row < 9; row++)
        {
            for (int col = 0; col < 2; col++)
            {
                m_traits[row][col] = inputStream.readUTF();
            }
        }
        for (int row = 0; row < 9; row++)
        {
            for (int col = 0; col < 6; col++)
            {
                // Fills the progeny grid in place, so the grid must have at least 9 rows of 6
                // columns.
                m_progency[row][col] = inputStream.readUTF();
            }
        }
    }
    public void writeObject(DataStream outputStream) throws IOException
    {
        // Clearing the flag marks the record as saved; the four header fields, 18 trait strings
        // and 54 progeny strings follow in the order readObject expects.
        m_isDirty = false;
        outputStream.writeUTF(m_registrationNumber);
        outputStream.writeBoolean(m_distinguishedDam);
        outputStream.writeInt(m_percentage);
        outputStream.writeBoolean(m_isBloodTyped);
        for (int row = 0; row < 9; row++)
        {
            for (int col = 0; col < 2; col++)
            {
                outputStream.writeUTF(m_traits[row][col]);
            }
        }
        for (int row = 0; row < 9; row++)
        {
            for (int col = 0; col < 6; col++)
            {
                outputStream.writeUTF(m_progency[row][col]);
            }
        }
    }
    
    public void writeXML(RMXMLFile outputStream) throws IOException
    {
    }
    public void readXML(RMXMLFile inputStream) throws IOException
    {
    }    
    public void readXML(String tokenData)
    {
    }    

    public boolean processChangesXML(RMXMLFile inputStream, String nodeName, String tokenData) throws IOException
    {
        return false;
    }
    public boolean writeChangesXML(RMXMLFile outputStream, long synchStamp, String nodeName) throws IOException
    {
        return false;
    }
    
    
    //CONVERSION METHODS
    public DefaultPurebredData convertToDefault()
    {
        return null;
    }
    
    public void convertFromDefault(DefaultPurebredData data)
    {
        // Reads the fields through the getters. getTraits returns a copy, so no grid is shared,
        // and the progeny grid keeps whatever it held before.
        m_registrationNumber = data.getRegistrationNumber();
        m_distinguishedDam = data.getDistinguishedDam();
        m_isBloodTyped = data.isBloodTyped();
        m_percentage = data.getPercentage();        
        m_traits = data.getTraits();        
    }
    public void convertFromPrevious(PurebredData data)
    {
    }
    
    /**
     * The clone gets its own copies of both grids, so editing a cell in one does not change the
     * other.
     */
    public PurebredData clonePurebredData()
    {
        // A new record starts with its dirty flag false, whatever this record's flag is.
        DefaultPurebredData_v1 data = new DefaultPurebredData_v1();
        
        data.m_registrationNumber = m_registrationNumber;
        data.m_distinguishedDam = m_distinguishedDam;
        data.m_isBloodTyped = m_isBloodTyped;
        data.m_percentage = m_percentage;   
        data.m_traits = getTraits();  
        data.m_progency = getProgency();
        
        return data;
    }

    public void cloneFromOld(PurebredData oldVersion)
    {
        // Throws ClassCastException unless oldVersion is a PurebredData_v3; the progeny grid is
        // taken from it too, and the dirty flag is left unchanged.
        PurebredData_v3 data = (PurebredData_v3)oldVersion;
        m_registrationNumber = data.getRegistrationNumber();
        m_distinguishedDam = data.getDistinguishedDam();
        m_isBloodTyped = data.isBloodTyped();
        m_percentage = data.getPercentage();   
        m_traits = data.getTraits();  
        m_progency = data.getProgency();          
    }    
    
    //OTHER METHODS
    public boolean isDirty()
    {
        // True after any setter call and false after readObject or writeObject; the conversion and
        // clone methods do not change it.
        return m_isDirty;
    }

    //VERSION INFORMATION
    public long getVersion()
    {
        return VERSION;
    }    
    
    //MEMBER DATA
    private String m_registrationNumber = "";
    private boolean m_distinguishedDam = false;
    private int m_percentage = 0;
    private boolean m_isBloodTyped = false;
    /**
     * Nine rows of two empty trait strings; the binary methods walk exactly these 9 x 2 cells.
     */
    private String [][] m_traits =                  
        {{"",""},
         {"",""},
         {"",""},
         {"",""},
         {"",""},
         {"",""},
         {"",""},
         {"",""},
         {"",""},
         };

    /**
     * Nine rows of six empty progeny strings; readObject and writeObject walk exactly these 9 x 6
     * cells after the trait grid.
     */
    private String [][] m_progency = 
        {{"","","","","",""},
         {"","","","","",""},
         {"","","","","",""},
         {"","","","","",""},
         {"","","","","",""},
         {"","","","","",""},
         {"","","","","",""},
         {"","","","","",""},
         {"","","","","",""},
         };
    private boolean m_isDirty = false;
}
