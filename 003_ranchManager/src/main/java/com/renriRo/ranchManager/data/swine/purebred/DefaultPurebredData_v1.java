package com.renriRo.ranchManager.data.swine.purebred;

import com.renriRo.ranchManager.data.swine.PurebredData_v3;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * This object represents the data normally associated with a single traited
 * cow type program.
 */
public class DefaultPurebredData_v1 implements PurebredData
  {
    /** Version number of this class. */
    public static final long VERSION = 1L;
    
    /**
     * Return the registration number of this animal, if any.
     *
     * @return String the registration number or "" if none.
     */
    public String getRegistrationNumber()
      {
        return (m_registrationNumber);
      }
      
    /**
     * Set the registration number for this animal.
     *
     * @param registrationNumber the new registration number or "" if none
     */
    public void setRegistrationNumber(String registrationNumber)
      {
        m_isDirty = true;
        m_registrationNumber = registrationNumber;
      }
      
    /**
     * Return the percentage of this breed or none.
     *
     * @return int the percentage or 0 if none.
     */
    public int getPercentage()
      {
        return(m_percentage);
      }
      
    /**
     * Set the percentage of this breed or none.
     */
    public void setPercentage(int value)
      {
        m_isDirty = true;
        m_percentage = value;
      }
      
    /**
     * Return a flag indicating whether this animal has been blood typed
     *
     * @return boolean <code>true</code> if it has been blood typed.
     */
    public boolean isBloodTyped()
      {
        return (m_isBloodTyped);
      }
      
    /**
     * Set whether this animal has been blood typed.
     *
     * @param value True or false.
     */
    public void setBloodTyped(boolean value)
      {
        m_isDirty = true;
        m_isBloodTyped = value;
      }
      
    /**
     * Get a trait value.
     */
    public String getTraitValue(int y, int x)
      {
        return(m_traits[y][x]);
      }
      
    /**
     * Set a trait value.
     */
    public void setTraitValue(int y, int x, String value)
      {
        m_isDirty = true;
        
        m_traits[y][x] = value;
      }
      
    /**
     * Get a progency value.
     */
    public String getProgencyValue(int y, int x)
      {
        return(m_progency[y][x]);
      }
      
    /**
     * Set a progency value.
     */
    public void setProgencyValue(int y, int x, String value)
      {
        m_isDirty = true;
        
        m_progency[y][x] = value;
      }
      
    /**
     * Return whether the dam is a distinguished dam.
     *
     * @return boolean True or false.
     */
    public boolean getDistinguishedDam()
      {
        return(m_distinguishedDam);
      }
      
    /**
     * Set whether this is a distinguished dam.
     *
     * @param value True or false.
     */
    public void setDistinguishedDam(boolean value)
      {
        m_isDirty = true;
        m_distinguishedDam = value;
      }
      
    /**
     * Return an array of the traits for this animal. The caller must know the
     * count of traits.
     *
     * @return String A 9x2 array of up to nine traits for this animal.
     */
    public String[][] getTraits()
      {
        // Protect us by returning a copy instead of the original reference.
        String[][] results = new String[m_traits.length][0];
        for (int idx1 = 0; idx1 < m_traits.length; idx1++)
          {
            results[idx1] = new String[m_traits[idx1].length];
            for (int idx2 = 0; idx2 < m_traits[idx1].length; idx2++)
              {
                results[idx1][idx2] = m_traits[idx1][idx2];
              }
          }
        return (results);
      }
      
    /**
     * Set the traits for this animal.
     *
     * @param value An array of up to nine traits to set for this animal.
     */
    public void setTraits(String[][] value)
      {
        // The caller's array is stored directly, and the dirty flag is set. The stream loops
        // require a 9x2 shape.
        m_isDirty = true;
        m_traits = value;
      }
      
    /**
     * Return an array of the progency data of this animal.
     *
     * @return String A 9x6 array of up to nine progency data entries for this animal.
     */
    public String[][] getProgency()
      {
        // Protect us by returning a copy instead of the original reference.
        String[][] results = new String[m_progency.length][0];
        for (int idx1 = 0; idx1 < m_progency.length; idx1++)
          {
            results[idx1] = new String[m_progency[idx1].length];
            for (int idx2 = 0; idx2 < m_progency[idx1].length; idx2++)
              {
                results[idx1][idx2] = m_progency[idx1][idx2];
              }
          }
        return (results);
      }
      
    /**
     * Set the progency data for this animal.
     *
     * @param value A 9x6 array of progency data to set for this animal.
     */
    public void setProgency(String[][] value)
      {
        // The caller's array is stored directly, and the dirty flag is set. The stream loops
        // require a 9x6 shape.
        m_isDirty = true;
        m_progency = value;
      }
      
    /**
     * Read this object from data file stream.
     */
    public void readObject(DataStream file) throws IOException
      {
        m_isDirty = false;
        
        m_registrationNumber = file.readUTF();
        m_distinguishedDam = file.readBoolean();
        m_percentage = file.readInt();
        
        m_isBloodTyped = file.readBoolean();
        for (int y = 0; y < 9; y++)
          for (int x = 0; x < 2; x++)
            m_traits[y][x] = file.readUTF();
            
        // The progency table follows the traits in the stream, 9 rows of 6 values read row by row.
        // writeObject writes them in the same order.
        for (int y = 0; y < 9; y++)
          for (int x = 0; x < 6; x++)
            m_progency[y][x] = file.readUTF();
      }
      
    /**
     * Write this object to a data file stream.
     */
    public void writeObject(DataStream file) throws IOException
      {
        // A write clears the dirty flag, because the stored copy then matches memory.
        m_isDirty = false;
        
        file.writeUTF(m_registrationNumber);
        file.writeBoolean(m_distinguishedDam);
        file.writeInt(m_percentage);
        
        file.writeBoolean(m_isBloodTyped);
        for (int y = 0; y < 9; y++)
          for (int x = 0; x < 2; x++)
            file.writeUTF(m_traits[y][x]);
            
        for (int y = 0; y < 9; y++)
          for (int x = 0; x < 6; x++)
            file.writeUTF(m_progency[y][x]);
      }
      
    /**
     * Write this object to the XML stream.
     */
    public void writeXML(RMXMLFile file) throws IOException
      {
        // Unused.
      }
      
    /**
     * Read the object from the XML file.
     */
    public void readXML(RMXMLFile file) throws IOException
      {
        // Unused.
      }

    /**
     * Read the object from the XML data.
     */
    public void readXML(String data)
      {
        // Unused.
      }
      
    /**
     * Process the changes for the object.
     */
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
      {
        // Unused.
        return(false);
      }
      
    /**
     * Write the changes for the object.
     *
     * @return True if there were any.
     */
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
      {
        // Unused.
        return(false);
      }
      
    /**
     * Converts this instance into one of the default type.
     *
     * @return DefaultPurebredData The converted instance
     */
    public DefaultPurebredData convertToDefault()
      {
        // There is no such thing in this version.
        return (null);
      }
      
    /**
     * Converts this instance from one of the default type.
     *
     * @param data Instance to copy the values from
     */
    public void convertFromDefault(DefaultPurebredData data)
      {
        // Only the fields the current format has are copied. The progency table is left as it was.
        // getTraits returns a copy, so the two objects do not share the table.
        m_registrationNumber = data.getRegistrationNumber();

        m_distinguishedDam = data.getDistinguishedDam();
        m_isBloodTyped = data.isBloodTyped();
        m_percentage = data.getPercentage();
        m_traits = data.getTraits();
      }
      
    /**
     * Make a copy of this data structure for user edits.
     *
     * @return PurebredData The clone.
     */
    public PurebredData clonePurebredData()
      {
        // Scalar fields are copied by value. The clone gets its own copies of the trait and
        // progency tables, so editing a cell in the clone does not change the original.
        DefaultPurebredData_v1 clone = new DefaultPurebredData_v1();
        
        clone.m_registrationNumber = m_registrationNumber;
        clone.m_distinguishedDam = m_distinguishedDam;
        
        clone.m_isBloodTyped = m_isBloodTyped;
        clone.m_percentage = m_percentage;
        clone.m_traits = getTraits();
        clone.m_progency = getProgency();
        
        return(clone);
      }
      
    /**
     * Copy data from older, deprecated type to new format.
     *
     * @param oldData The older type to copy from.
     */
    public void cloneFromOld(PurebredData oldData)
      {
        // The argument must be a PurebredData_v3, or the cast throws. Both tables are taken from
        // it, including progency, which the current format drops.
        PurebredData_v3 v3 = (PurebredData_v3)oldData;
        
        m_registrationNumber = v3.getRegistrationNumber();
        m_distinguishedDam = v3.getDistinguishedDam();
        
        m_isBloodTyped = v3.isBloodTyped();
        m_percentage = v3.getPercentage();
        m_traits = v3.getTraits();
        m_progency = v3.getProgency();
      }
      
    /**
     * Return a flag indicating whether this object is dirty or not.
     *
     * @return boolean True if so.
     */
    public boolean isDirty()
      {
        return(m_isDirty);
      }
      
    /**
     * Return the version of this format object.
     *
     * @return long The version.
     */
    public long getVersion()
      {
        return(VERSION);
      }
      
    /**
     * Given an object of the previous type, copy the data from it to this object,
     * performing any data conversions as necessary.
     *
     * @param data Object of the previous type to convert
     */
    public void convertFromPrevious(PurebredData data)
      {
        // There is no older type.
      }
      
    private String        m_registrationNumber = "";
    private boolean       m_distinguishedDam = false;
    private int           m_percentage = 0;
    private boolean       m_isBloodTyped = false;
    private String[][]    m_traits = {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}};
    /**
     * Nine rows of six empty strings. The stream loops assume exactly this shape.
     */
    private String[][]    m_progency = {{"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""},
                                        {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""},
                                        {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}};
                                        
    private boolean       m_isDirty = false;
  }
