package com.renriRo.ranchManager.data.wildlife.purebred;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * This object represents the data normally associated with a single traited
 * cow type program.
 */
public class DefaultPurebredData implements PurebredData
  {
    /** Version number of this class. */
    public static final long VERSION = 2L;
    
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
        // Each row is copied so callers cannot change this object's table. The strings themselves
        // are shared, which is fine because strings cannot be changed.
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
     * Read this object from data file stream.
     */
    public void readObject(DataStream file) throws IOException
      {
        // Loading from storage leaves the object clean. Writing also clears the flag, because the
        // stored copy then matches.
        m_isDirty = false;
        
        m_registrationNumber = file.readUTF();
        m_distinguishedDam = file.readBoolean();
        m_percentage = file.readInt();
        
        m_isBloodTyped = file.readBoolean();
        // The layout is fixed at 9 rows by 2 columns, read row by row. writeObject uses the same
        // order.
        for (int y = 0; y < 9; y++)
          for (int x = 0; x < 2; x++)
            m_traits[y][x] = file.readUTF();
      }
      
    /**
     * Write this object to a data file stream.
     */
    public void writeObject(DataStream file) throws IOException
      {
        m_isDirty = false;
        
        file.writeUTF(m_registrationNumber);
        file.writeBoolean(m_distinguishedDam);
        file.writeInt(m_percentage);
        
        file.writeBoolean(m_isBloodTyped);
        for (int y = 0; y < 9; y++)
          for (int x = 0; x < 2; x++)
            file.writeUTF(m_traits[y][x]);
      }
      
    /**
     * Write this object to the XML stream.
     */
    public void writeXML(RMXMLFile file) throws IOException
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
        // Each cell becomes an attribute named "y<row>x<col>", for example y3x1. readXML looks the
        // cells up by the same names.
        for (int y = 0; y < 9; y++)
          for (int x = 0; x < 2; x++)
            file.writeAttribute("y" + y + "x" + x, m_traits[y][x]);
        file.writeAttrEnd();
        
        file.writeEndToken("DefaultPurebredData");
        file.writeEndToken("PurebredData");
      }
      
    /**
     * Read the object from the XML file.
     */
    public void readXML(RMXMLFile file) throws IOException
      {
        readXML(file.readThrough("PurebredData"));
      }

    /**
     * Read the object from the XML data.
     */
    public void readXML(String data)
      {
        m_registrationNumber = RMXMLFile.getStringAttribute(data, "m_registrationNumber");
        m_distinguishedDam = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
        m_percentage = RMXMLFile.getIntAttribute(data, "m_percentage");
        
        m_isBloodTyped = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");
        for (int y = 0; y < 9; y++)
          for (int x = 0; x < 2; x++)
            {
              m_traits[y][x] = RMXMLFile.getStringAttribute(data, "y" + y + "x" + x);
            }
      }
      
    /**
     * Process the changes for the object.
     */
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
      {
        // Nothing to do.
        return(false);
      }
      
    /**
     * Write the changes for the object.
     *
     * @return True if there were any.
     */
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
      {
        // Nothing to do.
        return(false);
      }
      
    /**
     * Converts this instance into one of the default type.
     *
     * @return DefaultPurebredData The converted instance
     */
    public DefaultPurebredData convertToDefault()
      {
        return (this);
      }
      
    /**
     * Converts this instance from one of the default type.
     *
     * @param data Instance to copy the values from
     */
    public void convertFromDefault(DefaultPurebredData data)
      {
        // These are both our native types...
        m_registrationNumber = data.m_registrationNumber;
        m_distinguishedDam = data.m_distinguishedDam;
        m_isBloodTyped = data.m_isBloodTyped;
        m_percentage = data.m_percentage;
        // The table reference is shared with the source rather than copied, so later edits to
        // either object's cells affect both.
        m_traits = data.m_traits;
      }
      
    /**
     * Make a copy of this data structure for user edits.
     *
     * @return PurebredData The clone.
     */
    public PurebredData clonePurebredData()
      {
        DefaultPurebredData clone = new DefaultPurebredData();
        
        clone.m_registrationNumber = m_registrationNumber;
        clone.m_distinguishedDam = m_distinguishedDam;        
        clone.m_isBloodTyped = m_isBloodTyped;
        clone.m_percentage = m_percentage;
        // The clone gets its own copy of the trait table, so setTraitValue on one does not change
        // the other.
        clone.m_traits = getTraits();
        
        return(clone);
      }
      
    /**
     * Copy data from older, deprecated type to new format.
     *
     * @param oldData The older type to copy from.
     */
    public void cloneFromOld(PurebredData oldData)
      {
        // The argument must be a DefaultPurebredData_v1, or the cast throws ClassCastException. getTraits
        // there supplies the trait table.
        DefaultPurebredData_v1 v1 = (DefaultPurebredData_v1)oldData;
        
        m_registrationNumber = v1.getRegistrationNumber();
        m_distinguishedDam = v1.getDistinguishedDam();
        
        m_isBloodTyped = v1.isBloodTyped();
        m_percentage = v1.getPercentage();
        m_traits = v1.getTraits();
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
        // The previous type is DefaultPurebredData_v1, which cloneFromOld copies from; its progency
        // table has no place here and is dropped.
        cloneFromOld(data);
      }
      
    private String        m_registrationNumber = "";
    private boolean       m_distinguishedDam = false;
    private int           m_percentage = 0;
    private boolean       m_isBloodTyped = false;
    /**
     * Nine rows of two empty strings. The serialization loops assume exactly this shape.
     */
    private String[][]    m_traits = {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}};
    
    private boolean       m_isDirty = false;
  }
