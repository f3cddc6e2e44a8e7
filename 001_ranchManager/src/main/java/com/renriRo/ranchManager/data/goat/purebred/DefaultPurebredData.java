/*
 * Holds one goat's purebred record: a registration number, a distinguished-dam flag, a percentage,
 * a blood-typed flag and a 9-by-2 grid of trait strings. It moves that record between memory, a
 * binary DataStream and XML. Every setter marks the record dirty, and readObject and writeObject
 * clear the flag, so isDirty reports edits made since the last binary read or write. The binary
 * and XML forms carry the same fields in the same order, with the grid walked row by row, two
 * cells per row. The conversion and clone methods fill these fields from a DefaultPurebredData, a
 * DefaultPurebredData_v1 or a PurebredData_v3.
 */
package com.renriRo.ranchManager.data.goat.purebred;

import com.renriRo.ranchManager.data.goat.PurebredData_v3;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

public class DefaultPurebredData implements PurebredData
{
    /**
     * getVersion returns this 2 for this layout; DefaultPurebredData_v1 returns 1, which lets
     * callers tell the two record types apart.
     */
    public static final long VERSION = 2;
    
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
        // Writes into the current grid in place, so if that array came from setTraits or
        // convertFromDefault, the other holder of the array sees the change too.
        m_traits[rowNumber][columnNumber] = value;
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
        // Each row starts as an empty placeholder and is replaced in the loop by a new array sized
        // to the source row, so a ragged grid copies with its row lengths kept; the Strings
        // themselves are shared, and editing the result leaves this record untouched.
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
    /**
     * Stores the caller's array itself and marks the record dirty, like the other setters.
     */
    public void setTraits(String[][] value)
    {
        m_isDirty = true;
        m_traits = value;
    }
    
    //PERSIST METHODS
    public void readObject(DataStream inputStream) throws IOException
    {
        // Reads in exactly the order writeObject writes: a UTF registration number, a boolean, an
        // int, a boolean, then 18 UTF trait strings row by row. Changing one order without the
        // other would misread stored records. Clearing the flag first makes a freshly loaded
        // record report no edits.
        m_isDirty = false;
        m_registrationNumber = inputStream.readUTF();
        m_distinguishedDam = inputStream.readBoolean();
        m_percentage = inputStream.readInt();
        m_isBloodTyped = inputStream.readBoolean();
        for (int row = 0; row < 9; row++)
        {
            for (int col = 0; col < 2; col++)
            {
                // Fills the existing grid cell by cell, so the grid must have at least 9 rows of 2
                // columns; the default grid is exactly that size.
                m_traits[row][col] = inputStream.readUTF();
            }
        }
    }
    public void writeObject(DataStream outputStream) throws IOException
    {
        // Clearing the flag marks the record as matching what was just saved; the write order
        // after it is the order readObject expects.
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
    }
    
    public void writeXML(RMXMLFile outputStream) throws IOException
    {
        // The outer PurebredData element's m_moduleType attribute names this class, and a nested
        // DefaultPurebredData element carries every field as an attribute.
        outputStream.writeStartToken("PurebredData");
        outputStream.writeAttrStart();
        outputStream.writeAttribute("m_moduleType","DefaultPurebredData");
        outputStream.writeAttrEnd();         
        {
            //now the actual data for the class
            outputStream.writeStartToken("DefaultPurebredData");
            outputStream.writeAttrStart();
            outputStream.writeAttribute("m_registrationNumber", m_registrationNumber);
            outputStream.writeAttribute("m_distinguishedDam", m_distinguishedDam);
            outputStream.writeAttribute("m_percentage",m_percentage);
            outputStream.writeAttribute("m_isBloodTyped",m_isBloodTyped);
            for (int row = 0; row < 9; row++)
            {
                for (int col = 0; col < 2; col++)
                {
                    // Cell attributes are named y<row>x<col>; for example, row 3, column 1 becomes
                    // y3x1, which gives 18 attributes from y0x0 to y8x1.
                    outputStream.writeAttribute("y" + row + "x" + col,m_traits[row][col]);
                }
            
            }
            outputStream.writeAttrEnd();         
            outputStream.writeEndToken("DefaultPurebredData");
        }
        outputStream.writeEndToken("PurebredData");
    }
    public void readXML(RMXMLFile inputStream) throws IOException
    {
        String driverTokenName = "PurebredData";
        // Takes the text that readThrough returns for the PurebredData token and passes it to the
        // String overload, which parses the attributes.
        String tokenData = inputStream.readThrough(driverTokenName);
        
        readXML(tokenData);
    }
    public void readXML(String tokenData)
    {
        // Looks up each attribute by the same name writeXML uses and overwrites the field; unlike
        // readObject, it leaves the dirty flag as it was.
        String attrValue = "";
        
        attrValue = "m_registrationNumber";
        m_registrationNumber = RMXMLFile.getStringAttribute(tokenData, attrValue);
        
        attrValue = "m_distinguishedDam";
        m_distinguishedDam = RMXMLFile.getBooleanAttribute(tokenData, attrValue);

        attrValue = "m_percentage";
        m_percentage = RMXMLFile.getIntAttribute(tokenData, attrValue);

        attrValue = "m_isBloodTyped";
        m_isBloodTyped = RMXMLFile.getBooleanAttribute(tokenData, attrValue);
        
        for (int row = 0; row < 9; row++)
        {
            for (int col = 0; col < 2; col++)
            {
                attrValue = "y" + row + "x" + col;            
                m_traits[row][col] = RMXMLFile.getStringAttribute(tokenData, attrValue);
            }
        
        }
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
        // The record already is the default type, so the same instance comes back rather than a
        // copy.
        return this;
    }
    
    public void convertFromDefault(DefaultPurebredData data)
    {
        // Fields are copied directly from the other record. The dirty flag is not touched.
        m_registrationNumber = data.m_registrationNumber;
        m_distinguishedDam = data.m_distinguishedDam;
        m_isBloodTyped = data.m_isBloodTyped;
        m_percentage = data.m_percentage;        
        // After this line both records hold one trait array, so a setTraitValue on either shows in
        // both.
        m_traits = data.m_traits;        
    }
    /**
     * Brings a DefaultPurebredData_v1 forward; its progeny grid has no place here and is dropped.
     */
    public void convertFromPrevious(PurebredData data)
    {
        // Throws ClassCastException unless data is a DefaultPurebredData_v1; its getTraits returns
        // a fresh copy, so no grid is shared with the old record.
        DefaultPurebredData_v1 previous = (DefaultPurebredData_v1)data;
        m_registrationNumber = previous.getRegistrationNumber();
        m_distinguishedDam = previous.getDistinguishedDam();
        m_isBloodTyped = previous.isBloodTyped();
        m_percentage = previous.getPercentage();
        m_traits = previous.getTraits();
    }    
    
    /**
     * The clone gets its own copy of the trait grid, so setTraitValue on one does not change the
     * other.
     */
    public PurebredData clonePurebredData()
    {
        // A new record starts with its dirty flag false, whatever this record's flag is.
        DefaultPurebredData data = new DefaultPurebredData();
        
        data.m_registrationNumber = m_registrationNumber;
        data.m_distinguishedDam = m_distinguishedDam;
        data.m_isBloodTyped = m_isBloodTyped;
        data.m_percentage = m_percentage;   
        data.m_traits = getTraits();  
        
        return data;
    }
    
    public void cloneFromOld(PurebredData oldVersion)
    {
        // Throws ClassCastException unless oldVersion is a PurebredData_v3; the dirty flag is left
        // unchanged.
        PurebredData_v3 data = (PurebredData_v3)oldVersion;
        m_registrationNumber = data.getRegistrationNumber();
        m_distinguishedDam = data.getDistinguishedDam();
        m_isBloodTyped = data.isBloodTyped();
        m_percentage = data.getPercentage();   
        m_traits = data.getTraits();          
    }
    
    
    
    //OTHER METHODS
    public boolean isDirty()
    {
        // True after any setter call and false after readObject or writeObject; readXML, the
        // conversions and cloneFromOld do not change it.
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
     * Nine rows of two empty trait strings; readObject, writeObject and both XML methods walk
     * exactly these 9 x 2 cells.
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

    private boolean m_isDirty = false;
}
