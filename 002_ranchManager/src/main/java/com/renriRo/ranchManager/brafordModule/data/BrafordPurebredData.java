package com.renriRo.ranchManager.brafordModule.data;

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
 * Purebred data
 */

public class BrafordPurebredData implements PurebredData
{
   /**
    * Getters and setters
    */

   public String getRegistrationNumber() { return m_registrationNumber; }
   /**
    * Every setter marks the object dirty. Reading or writing through the stream clears the flag.
    */
   public void setRegistrationNumber(String registrationNumber) { m_isDirty = true; m_registrationNumber = registrationNumber; }
   public int getPercentage() { return m_percentage; }
   public void setPercentage(int value) { m_isDirty = true; m_percentage = value; }
   public boolean isBloodTyped() { return m_isBloodTyped; }
   public void setBloodTyped(boolean value) { m_isDirty = true; m_isBloodTyped = value; }
   /**
    * y is the trait row (0-8) and x is the column: 0 for EPD and 1 for accuracy.
    */
   public String getTraitValue(int y, int x) { return m_traits[y][x]; }
   public void setTraitValue(int y, int x, String value) { m_isDirty = true; m_traits[y][x] = value; }
   public boolean getDistinguishedDam() { return m_distinguishedDam; }
   public void setDistinguishedDam(boolean value) { m_isDirty = true; m_distinguishedDam = value; }
   
   // this method returns a copy of traits
   public String[][] getTraits() 
   { 
      // create a return array
      String[][] results = new String[m_traits.length][0];
      
      // A deep copy, so callers cannot modify this object's trait rows through the returned array.
      for (int idx1 = 0; idx1 < m_traits.length; idx1++)
      {
         results[idx1] = new String[m_traits[idx1].length];
         for (int idx2 = 0; idx2 < m_traits[idx1].length; idx2++)
         {
            results[idx1][idx2] = m_traits[idx1][idx2];
         }
      }
      
      return results;  
   }
   /**
    * The array is stored by reference, not copied. The serializers assume it has at least 9 rows
    * of 2 entries each.
    */
   public void setTraits(String[][] value) { m_traits = value; }

   /**
    * Returns true if the object has been modified
    */

   public boolean isDirty() { return m_isDirty; }

   /**
    * Returns the current version of the object
    */

   public long getVersion() { return VERSION; }

   /**
    * Convert data from previous version to current version of this class.
    * @param data Data to copy
    */
   
   public void convertFromPrevious(PurebredData data)
   {
   }
   
   /**
    * Read this object from an input stream
    * @param dataStream Data stream to read data from
    * @exception IOException
    */

   public void readObject(DataStream dataStream) throws IOException
   {
      // mark as not dirty

      m_isDirty = false;

      // read registration number

      m_registrationNumber = dataStream.readUTF();
      
      // read distinguished dam

      m_distinguishedDam = dataStream.readBoolean();   

      // read percentage

      m_percentage = dataStream.readInt();
      
      // read is blood typed

      m_isBloodTyped = dataStream.readBoolean();

      // read traits

      for (int y = 0; y < 9; y++)
      {
         // The stream layout is fixed at 9 rows by 2 columns, in the same order writeObject uses.
         // Changing these dimensions breaks previously written data.
         for (int x = 0; x < 2; x++)
         {
             m_traits[y][x] = dataStream.readUTF();
         }
      } 
   }

   /**
    * Compute traits for an animal based on values from dam/sire
    */

    public void computeTraits(BeefAnimal sire, BeefAnimal dam)
    {
       try
       { 
          // if either is null, just get out of here

          if (sire == null || dam == null)
          {
             // With either parent missing, the traits are left untouched and the dirty flag is not
             // set.
             return;
          }

          // if mixed types are provided, just get out of here
 
          if (!(sire.getPurebredData() instanceof BrafordPurebredData) || !(dam.getPurebredData() instanceof BrafordPurebredData))
          {
             return;
          }
              
          // create decimal format

          DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
          epdFormat.setMaximumFractionDigits(2);
 
          // set dirty
 
          m_isDirty = true;
 
          // setup traits
 
          for (int idx = 0; idx < m_traits.length; idx++)
          {
             try
             {
                // do epd
 
                String sireEPD = ((BrafordPurebredData)sire.getPurebredData()).getTraitValue(idx, 0);
                String damEPD = ((BrafordPurebredData)dam.getPurebredData()).getTraitValue(idx, 0);
                // The child value is the plain average of the parents' values, capped at 2
                // decimals. For example, 1.5 and 2.25 give 1.875, which is shown as "1.88", with a
                // decimal point and no grouping separators.
                m_traits[idx][0] = epdFormat.format((Double.parseDouble(sireEPD) + Double.parseDouble(damEPD)) / 2);
 
                // do accuracy
 
                String sireACC = ((BrafordPurebredData)sire.getPurebredData()).getTraitValue(idx, 1);
                String damACC = ((BrafordPurebredData)dam.getPurebredData()).getTraitValue(idx, 1);
 
                // Accuracy is averaged the same way. If the EPD parse succeeded but this one
                // fails, the row keeps the new EPD alongside the old accuracy.
                m_traits[idx][1] = epdFormat.format((Double.parseDouble(sireACC) + Double.parseDouble(damACC)) / 2);
             }
             catch (Throwable exc)
             {
                // just catch because one field may be empty.
             }
          }
       }
       catch (Throwable exc)
       {
          LogService.error(this, exc, "Error computing traits.");
       }
    }

   /**
    * Write this object to an output stream
    * @param dataStream Data stream to write data to
    * @exception IOException
    */

   public void writeObject(DataStream dataStream) throws IOException
   {
      // mark as not dirty

      m_isDirty = false;

      // write registration number

      dataStream.writeUTF(m_registrationNumber);
      
      // write distinguished dam

      dataStream.writeBoolean(m_distinguishedDam);   
      
      // write percentage

      dataStream.writeInt(m_percentage);
      
      // write is blood typed

      dataStream.writeBoolean(m_isBloodTyped);

      // write traits

      for (int y = 0; y < 9; y++)
      {
         for (int x = 0; x < 2; x++)
         {
             // A null trait makes writeUTF fail, so trait entries must stay non-null.
             dataStream.writeUTF(m_traits[y][x]);
         }
      } 
   }

   /**
    * Write this object to a xml file
    * @param xmlFile File to write data to
    * @exception IOException
    */

    public void writeXML(RMXMLFile xmlFile) throws IOException
    {
       // An outer PurebredData element carries the module type, so readers can choose the subclass
       // before parsing the inner element.
       xmlFile.writeStartToken("PurebredData");

       // start attributes

       xmlFile.writeAttrStart();

       // write type information

       xmlFile.writeAttribute("m_moduleType", "BrafordPurebredData");

       // end attributes

       xmlFile.writeAttrEnd();
       
       // start braford purebred data object

       xmlFile.writeStartToken("BrafordPurebredData");

       // start attributes

       xmlFile.writeAttrStart();

       // write each field

       xmlFile.writeAttribute("m_registrationNumber", m_registrationNumber);
       xmlFile.writeAttribute("m_distinguishedDam", m_distinguishedDam);
       xmlFile.writeAttribute("m_percentage", m_percentage);
       xmlFile.writeAttribute("m_isBloodTyped", m_isBloodTyped);
       for (int y = 0; y < 9; y++)
       {
          for (int x = 0; x < 2; x++)
          {
             // Trait attributes are named by position; for example row 3, column 1 becomes "y3x1".
             xmlFile.writeAttribute("y" + y + "x" + x, m_traits[y][x]);
          }
       }

       // end attributes

       xmlFile.writeAttrEnd();

       // end purebred data object

       xmlFile.writeEndToken("BrafordPurebredData");

       // end purebred data

       xmlFile.writeEndToken("PurebredData");
    }
    
    /**
     * Read from Xml file
     */
    
     public void readXML(RMXMLFile xmlFile) throws IOException
     {
        // unwind to object start

        String data = xmlFile.readThrough("PurebredData");
        
        // read data from top level tag
        
        readXML(data);
     }

    /**
     * Read from Xml string
     */
    
     public void readXML(String data)
     {
        // read registration number
  
        m_registrationNumber = RMXMLFile.getStringAttribute(data, "m_registrationNumber");
  
        // read distinguished dam
  
        m_distinguishedDam = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
  
        // read percentage
  
        m_percentage = RMXMLFile.getIntAttribute(data, "m_percentage");
  
        // read is blood typed
  
        m_isBloodTyped = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");
  
        // read each field
  
        for (int y = 0; y < 9; y++)
        {
           for (int x = 0; x < 2; x++)
           {
              m_traits[y][x] = RMXMLFile.getStringAttribute(data, "y" + y + "x" + x);
           }
        }
     }

    /**
     * Read object from an incoming synchronization xml file
     * @param xmlFile Data stream to read data from
     * @param incomingDevice ID of the device that originated the information
     * @param incomingObjectId ID of the incoming object to process
     * @exception IOException
     */
    
     public boolean processChangesXML(
             RMXMLFile xmlFile,
             String incomingDevice,
             String incomingObjectId)
             throws IOException
             {
                // does nothing
                
                return false;
             }

    /**
     * Write this object to an outgoing synchronization xml file
     * @param xmlFile Data stream to write data to
     * @param synchStamp Current synchronization time stamp
     * @param targetDevice Target device id to write synchronization object for
     * @exception IOException
     */
    
     public boolean  writeChangesXML(
             RMXMLFile xmlFile,
             long synchStamp,
             String targetDevice)
             throws IOException
             {
                // does nothing
                
                return false;
             }

    /**
     * Convert this object to default data.
     */

    public DefaultPurebredData convertToDefault()
    {
        // Only trait rows 0-4 carry over, shifted down one row into the default layout. Rows 5-8
        // are dropped.
        DefaultPurebredData defData = new DefaultPurebredData();

        // setup fields

        defData.setRegistrationNumber(m_registrationNumber);
        defData.setDistinguishedDam(m_distinguishedDam);
        defData.setBloodTyped(m_isBloodTyped);
        defData.setPercentage(m_percentage);
        
        // copy data over in correct order

        defData.setTraitValue(1, 0, m_traits[0][0]);
        defData.setTraitValue(1, 1, m_traits[0][1]);
        defData.setTraitValue(2, 0, m_traits[1][0]);
        defData.setTraitValue(2, 1, m_traits[1][1]);
        defData.setTraitValue(3, 0, m_traits[2][0]);
        defData.setTraitValue(3, 1, m_traits[2][1]);
        defData.setTraitValue(4, 0, m_traits[3][0]);
        defData.setTraitValue(4, 1, m_traits[3][1]);
        defData.setTraitValue(5, 0, m_traits[4][0]);
        defData.setTraitValue(5, 1, m_traits[4][1]);
        
        return defData;
    }
    
    /**
     * Convert from default to this object.
     */

    public void convertFromDefault(DefaultPurebredData data)
    {
       // setup fields

       m_registrationNumber = data.getRegistrationNumber();
       m_distinguishedDam = data.getDistinguishedDam();
       m_isBloodTyped = data.isBloodTyped();
       m_percentage = data.getPercentage();
       
       // copy data over

       m_traits[0][0] = data.getTraitValue(1, 0);
       // This is the inverse of convertToDefault. Rows 5-8 keep their current values.
       m_traits[0][1] = data.getTraitValue(1, 1);
       m_traits[1][0] = data.getTraitValue(2, 0);
       m_traits[1][1] = data.getTraitValue(2, 1);
       m_traits[2][0] = data.getTraitValue(3, 0);
       m_traits[2][1] = data.getTraitValue(3, 1);
       m_traits[3][0] = data.getTraitValue(4, 0);
       m_traits[3][1] = data.getTraitValue(4, 1);
       m_traits[4][0] = data.getTraitValue(5, 0);
       m_traits[4][1] = data.getTraitValue(5, 1);
    }

    // method to create a clone of the object

    public PurebredData clonePurebredData()
    {
        // make a copy
        
        BrafordPurebredData clone = new BrafordPurebredData();
        
        // copy common items
        
        clone.m_registrationNumber = m_registrationNumber;
        clone.m_distinguishedDam = m_distinguishedDam;
        clone.m_isBloodTyped = m_isBloodTyped;
        clone.m_percentage = m_percentage;
        // The traits array is copied, so setTraitValue on one object does not change the other.
        clone.m_traits = getTraits();
        
        return clone;
    }

    // clone information from old purebred data object

    public void cloneFromOld(PurebredData oldData)
    {
        // nothing to do
    }

    /**
     * Version information
     */

   public static final long VERSION = 1;

   /**
    * Member variables
    */

   private String m_registrationNumber = "";
   private boolean m_distinguishedDam = false;
   private int m_percentage = 0;
   private boolean m_isBloodTyped = false;
   /**
    * Nine rows of EPD/accuracy pairs, all starting as empty strings so they are safe to serialize.
    */
   private String[][] m_traits = new String[][] {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}};
   private boolean m_isDirty = false;
}
