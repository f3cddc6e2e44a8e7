package com.renriRo.ranchManager.limousinModule.data;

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
 * Purebred data for the Limousin module: registration, percentage, blood typing, distinguished dam
 * and thirteen traits, each held as a pair of strings (index 0 the EPD, index 1 its accuracy).
 */
public class LimousinPurebredData implements PurebredData
{
   /**
    * Returned by getVersion; convertFromPrevious does nothing, so a change to the stream layout
    * has no upgrade path here.
    */
   public static final long VERSION = 1;

   /**
    * Retrieve the registration number, a unique identifier
    * for this particular animal.
    * @return the registration number
    */
   public String    getRegistrationNumber()
   {
      return m_registrationNumber;
   }

   /**
    * Set the registration number, a unique identifier
    * for this particular animal.
    * @param registrationNumberValue the registration number
    */
   public void      setRegistrationNumber(String registrationNumberValue)
   {
      m_isDirty                  = true;
      m_registrationNumber       = registrationNumberValue;
   }

   /**
    * Retrieve the percentage value of this animal.
    * @return the percentage value
    */
   public int       getPercentage()
   {
      return m_percentage;
   }

   /**
    * Set the percentage value of this animal.
    * @param percentageValue the percentage value
    */
   public void      setPercentage(int percentageValue)
   {
      m_isDirty                  = true;
      m_percentage                 = percentageValue;
   }

   /**
    * Has this animal been blood typed.
    * @return Is this animal blood typed
    */
   public boolean   isBloodTyped()
   {
      return m_isBloodTyped;
   }

   /**
    * Set whether this animal has been blood typed.
    * @param bloodTypedValue Is this animal blood typed
    */
   public void      setBloodTyped(boolean bloodTypedValue)
   {
      m_isDirty                  = true;
      m_isBloodTyped             = bloodTypedValue;
   }

   /**
    * Retrieve an EPD value for this animal
    * @param traitId which trait
    * @param traitType which part of the trait
    * @return the value
    */
   public String    getTraitValue(int traitId, int traitType)
   {
      // traitId must be 0 to 12 and traitType 0 or 1, otherwise an ArrayIndexOutOfBoundsException
      // is thrown.
      return m_traits[traitId][traitType];
   }

   /**
    * Compute the EPD values for this animal as the average of the
    * values of its sire and dam
    * @param sire the sire for this animal
    * @param dam the dam for this animal
    */
   public void computeTraits(BeefAnimal sire, BeefAnimal dam)
   {
      DecimalFormat     epdFormat                = null;
      int               idx                      = 0;
      String            sireEPD                  = "";
      String            damEPD                   = "";
      String            sireACC                  = "";
      String            damACC                   = "";

      try
      {
         if (sire == null || dam == null)
            return;
         // Both parents must carry Limousin data, because the trait pairs are read with this
         // class's getTraitValue; otherwise nothing changes and the dirty flag stays as it was.
         if (false == sire.getPurebredData() instanceof LimousinPurebredData ||
            false == dam.getPurebredData() instanceof LimousinPurebredData)
         {
            return;
         }
         // Averages are formatted to at most two decimals, for example 12.5 and 7.25 average to
         // 9.875, stored as "9.88" with the default rounding.
         epdFormat   = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
         epdFormat.setMaximumFractionDigits(2);
         // Marked dirty before any trait is computed, so the flag is set even if every trait then
         // fails to parse.
         m_isDirty   = true;
         for (idx = 0; idx < m_traits.length; idx++)
         {
            // Each trait is tried on its own: an empty or non-numeric value in either parent
            // leaves that trait unchanged and moves on to the next one. When only the accuracy
            // fails, the EPD has already been replaced.
            try
            {
               sireEPD  = ((LimousinPurebredData)sire.getPurebredData()).getTraitValue(idx, 0);
               damEPD   = ((LimousinPurebredData)dam.getPurebredData()).getTraitValue(idx, 0);
               m_traits[idx][0]  = epdFormat.format((Double.parseDouble(sireEPD) +
                  Double.parseDouble(damEPD)) / 2.0);
               sireACC  = ((LimousinPurebredData)sire.getPurebredData()).getTraitValue(idx, 1);
               damACC   = ((LimousinPurebredData)dam.getPurebredData()).getTraitValue(idx, 1);
               m_traits[idx][1]  = epdFormat.format((Double.parseDouble(sireACC) +
                  Double.parseDouble(damACC)) / 2.0);
            }
            catch (Throwable ignored)
            {
            }
         }
      }
      catch (Throwable exc)
      {
         // Only errors outside the per-trait loop reach here; they are logged and not rethrown, so
         // the caller sees no failure.
         LogService.error(this, exc, "Error computing traits.");
      }
   }

   /**
    * Set an EPD value for this animal
    * @param traitId which trait
    * @param traitType which part of the trait
    * @param traitValue the value
    */
   public void      setTraitValue(int traitId, int traitType, String traitValue)
   {
      m_isDirty                  = true;
      m_traits[traitId][traitType]     = traitValue;
   }

   public boolean getDistinguishedDam()
   {
      return m_distinguishedDam;
   }

   public void setDistinguishedDam(boolean distinguishedDamValue)
   {
      m_isDirty                  = true;
      m_distinguishedDam         = distinguishedDamValue;
   }

   /**
    * Returns a copy, so edits to the result do not reach this object or set the dirty flag.
    */
   public String[][] getTraits()
   {
      String[][]      results  = new String[m_traits.length][0];

      for (int idx = 0; idx < m_traits.length; idx++)
      {
         results[idx]   = new String[m_traits[idx].length];
         for (int idx2 = 0; idx2 < m_traits[idx].length; idx2++)
            results[idx][idx2]   = m_traits[idx][idx2];
      }
      return results;
   }

   /**
    * Keeps the caller's array itself and does not set the dirty flag. The stream and XML methods
    * index 13 by 2 entries, so a smaller array makes them fail.
    */
   public void setTraits(String[][] traitsValue)
   {
      m_traits = traitsValue;
   }

   /////////////////////////////////////////////////////////////////////////////////////////
   // Private Data
   /////////////////////////////////////////////////////////////////////////////////////////
   private String    m_registrationNumber       = "";
   private boolean   m_distinguishedDam         = false;
   private int       m_percentage                 = 0;
   private boolean   m_isBloodTyped             = false;
   /**
    * Thirteen traits of two strings each. The count must match the literal 13 in readObject,
    * writeObject, writeXML and readXML.
    */
   private String[][] m_traits               = { { "", "" },
                                             { "", "" },
                                             { "", "" },
                                             { "", "" },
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
   private boolean   m_isDirty                  = false;

	/**
	 * Read this objects state from a binary data stream
	 *
	 * @param   infile  an already opened binary data stream
	 *
	 * @exception IOException Error reading file
	 *
	 */
	public void readObject(DataStream infile) throws IOException
	{
      // Loading clears the dirty flag; fields must be read in exactly the order writeObject writes
      // them.
      m_isDirty                  = false;
      m_registrationNumber       = infile.readUTF();
      m_distinguishedDam         = infile.readBoolean();
      m_percentage               = infile.readInt();
      m_isBloodTyped             = infile.readBoolean();
      for (int y = 0; y < 13; y++)
      {
         for (int x = 0; x < 2; x++)
            m_traits[y][x] = infile.readUTF();
      }
	}

	/**
	 * Write this objects state to a binary data stream
	 *
	 * @param   outfile  an already opened binary data stream
	 *
	 * @exception IOException Error writing file
	 *
	 */
	public void writeObject(DataStream outfile) throws IOException
	{
      // Writing counts as saving, so the dirty flag is cleared before output. Field order here
      // defines the binary layout.
      m_isDirty   = false;
      outfile.writeUTF(m_registrationNumber);
      outfile.writeBoolean(m_distinguishedDam);
      outfile.writeInt(m_percentage);
      outfile.writeBoolean(m_isBloodTyped);
      for (int y = 0; y < 13; y++)
      {
         for (int x = 0; x < 2; x++)
            outfile.writeUTF(m_traits[y][x]);
      }
	}

	/**
	 * Write this objects state to an xml file
	 *
	 * @param   outfile  RMXMLFile, an already opened xml file
	 *
	 * @exception IOException Error writing file
	 *
	 */
	public void writeXML(RMXMLFile outfile) throws IOException
	{
      // The outer PurebredData element names the module type in m_moduleType, and
      // readXML(RMXMLFile) reads up to that element. Each trait is written as attribute
      // "y<trait>x<part>", for example y3x1 for the accuracy of trait 3.
      outfile.writeStartToken("PurebredData");
      outfile.writeAttrStart();
      outfile.writeAttribute("m_moduleType", "LimousinPurebredData");
      outfile.writeAttrEnd();

      outfile.writeStartToken("LimousinPurebredData");
      outfile.writeAttrStart();
      outfile.writeAttribute("m_registrationNumber", m_registrationNumber);
      outfile.writeAttribute("m_distinguishedDam", m_distinguishedDam);
      outfile.writeAttribute("m_percentage", m_percentage);
      outfile.writeAttribute("m_isBloodTyped", m_isBloodTyped);
      for (int y = 0; y < 13; y++)
      {
         for (int x = 0; x < 2; x++)
            outfile.writeAttribute("y" + y + "x" + x, m_traits[y][x]);
      }
      outfile.writeAttrEnd();
      outfile.writeEndToken("LimousinPurebredData");
      outfile.writeEndToken("PurebredData");
   }

	/**
	 * Read this objects state from an xml file
	 *
	 * @param   infile  RMXMLFile, an already opened xml file
	 *
	 * @exception IOException Error reading file
	 *
	 */
	public void readXML(RMXMLFile infile) throws IOException
	{
      readXML(infile.readThrough("PurebredData"));
   }

	/**
	 * Read this object state from an xml string
	 *
	 * @param   data  Parse the given string for it's state
	 *
	 */
	public void readXML(String data)
	{
      // Unlike readObject, this leaves the dirty flag untouched.
      m_registrationNumber          = RMXMLFile.getStringAttribute(data, "m_registrationNumber");
      m_distinguishedDam         = RMXMLFile.getBooleanAttribute(data, "m_distinguishedDam");
      m_percentage                  = RMXMLFile.getIntAttribute(data, "m_percentage");
      m_isBloodTyped             = RMXMLFile.getBooleanAttribute(data, "m_isBloodTyped");
      for (int y = 0; y < 13; y++)
      {
         for (int x = 0; x < 2; x++)
            m_traits[y][x] = RMXMLFile.getStringAttribute(data, "y" + y + "x" + x);
      }
   }

	/**
	 * Synchronization changes are not processed for this data.
	 *
	 * @param   infile  the xml file to parse
   * @param incomingDevice the device sending synchronization changes
   * @param incomingObjectId the id of the object being changed
	 * @return always false
	 * @exception IOException Error reading file
	 *
	 */
	public boolean processChangesXML(RMXMLFile infile, String incomingDevice, String incomingObjectId) throws IOException
	{
      return false;
	}
	
	/**
	 * Synchronization changes are not written for this data.
	 *
	 * @param   outfile  the xml file to write
	 *
   * @param synchStamp the last synchronization stamp
   * @param targetDevice the device gaining synchronization changes
	 * @return always false
	 * @exception IOException Error writing file
	 *
	 */
	public boolean writeChangesXML(RMXMLFile outfile, long synchStamp, String targetDevice) throws IOException
	{
      return false;
	}

	/**
	 * Convert this module's implementation of <code>PurebredData</code> to the established default
	 * implementation
	 *
	 */
	public DefaultPurebredData convertToDefault()
	{
		DefaultPurebredData   defData = new DefaultPurebredData();
		
      defData.setRegistrationNumber(m_registrationNumber);
      defData.setDistinguishedDam(m_distinguishedDam);
      defData.setBloodTyped(m_isBloodTyped);
      defData.setPercentage(m_percentage);
      // Only traits 0 to 4 and 6 are carried over; Limousin trait 6 goes to default slot 8. Other
      // traits are dropped.
      defData.setTraitValue(0, 0, m_traits[0][0]);
      defData.setTraitValue(0, 1, m_traits[0][1]);
      defData.setTraitValue(1, 0, m_traits[1][0]);
      defData.setTraitValue(1, 1, m_traits[1][1]);
      defData.setTraitValue(2, 0, m_traits[2][0]);
      defData.setTraitValue(2, 1, m_traits[2][1]);
      defData.setTraitValue(3, 0, m_traits[3][0]);
      defData.setTraitValue(3, 1, m_traits[3][1]);
      defData.setTraitValue(4, 0, m_traits[4][0]);
      defData.setTraitValue(4, 1, m_traits[4][1]);
      defData.setTraitValue(8, 0, m_traits[6][0]);
      defData.setTraitValue(8, 1, m_traits[6][1]);
		
		return defData;
	}

	/**
	 * Convert the default implementation of <code>PurebredData</code> to the one established
	 * by this module
	 *
	 */
	public void convertFromDefault(DefaultPurebredData defData)
	{
      m_registrationNumber = defData.getRegistrationNumber();
      m_distinguishedDam = defData.getDistinguishedDam();
      m_isBloodTyped = defData.isBloodTyped();
      m_percentage = defData.getPercentage();
      m_traits[0][0] = defData.getTraitValue(0, 0);
      m_traits[0][1] = defData.getTraitValue(0, 1);
      m_traits[1][0] = defData.getTraitValue(1, 0);
      m_traits[1][1] = defData.getTraitValue(1, 1);
      m_traits[2][0] = defData.getTraitValue(2, 0);
      m_traits[2][1] = defData.getTraitValue(2, 1);
      m_traits[3][0] = defData.getTraitValue(3, 0);
      m_traits[3][1] = defData.getTraitValue(3, 1);
      m_traits[4][0] = defData.getTraitValue(4, 0);
      m_traits[4][1] = defData.getTraitValue(4, 1);
      // This is the reverse of the mapping in convertToDefault: default slot 8 fills trait 6, and
      // traits 5 and 7 to 12 keep their current values.
      m_traits[6][0] = defData.getTraitValue(8, 0);
      m_traits[6][1] = defData.getTraitValue(8, 1);
	}

	/**
	 * clone() this modules type of <code>PurebredData</code>
	 *
	 */
	public PurebredData clonePurebredData()
	{
	   LimousinPurebredData   clone = new LimousinPurebredData();
	   
	   clone.m_registrationNumber       = m_registrationNumber;
      clone.m_distinguishedDam         = m_distinguishedDam;
      clone.m_isBloodTyped             = m_isBloodTyped;
      clone.m_percentage               = m_percentage;
      // The trait array is copied, so setTraitValue on one object does not change the other. The
      // clone's dirty flag starts as false.
      clone.m_traits                   = getTraits();
      return clone;
   }
	
	/**
	 * Nothing is copied from older data.
	 *
	 */
	public void cloneFromOld(PurebredData oldData)
	{
   }

	/**
	 * Indicates whether or not this object's data has changed since it's parent
	 * was loaded.
	 *
	 */
	public boolean isDirty()
	{
	   return m_isDirty;
	}

	/**
	 * Return the version of this data
	 *
	 */
   public long getVersion()
   {
      return VERSION;
   }

	/**
	 * There is no previous version to convert from.
	 *
	 */
	public void convertFromPrevious(PurebredData previous)
	{
   }
}
