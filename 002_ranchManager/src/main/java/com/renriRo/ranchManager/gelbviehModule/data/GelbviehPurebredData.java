/*
 * Holds the breed registration record of one animal: a registration number, two flags, a
 * percentage, a 9×2 table of trait values and a 9×6 table of progeny values, all stored as
 * strings. Setters mark the record dirty, and binary reading or writing clears that mark. The same
 * fields are copied to and from a binary stream, XML attributes, or the generic default record.
 * computeTraits fills the trait table by averaging the values of both parents.
 */
package com.renriRo.ranchManager.gelbviehModule.data;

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

public class GelbviehPurebredData implements com.renriRo.ranchManager.data.beef.purebred.PurebredData
{
  public static final long VERSION = 1;
  
  public GelbviehPurebredData()
  {
    
  }

  @Override
  public String getRegistrationNumber()
  {
    return m_registrationNumber;
  }

  @Override
  public void setRegistrationNumber( String registrationNumber )
  {
    m_isDirty = true;
    
    m_registrationNumber = registrationNumber;
  }

  @Override
  public int getPercentage()
  {
    return m_percentage;
  }

  @Override
  public void setPercentage( int value )
  {
    m_isDirty = true;
    
    m_percentage = value;
  }

  @Override
  public boolean isBloodTyped()
  {
    return m_isBloodTyped;
  }

  @Override
  public void setBloodTyped( boolean value )
  {
    m_isDirty = true;

    m_isBloodTyped = value;
  }
  
  /**
   * attr picks the trait row (0–8) and value the column (0–1); indexes outside the table throw
   * ArrayIndexOutOfBoundsException.
   */
  public String getTraitValue( int attr, int value )
  {
    return m_traits[attr][value];
  }
  
  /**
   * Each trait's two columns are set to the mean of the sire's and dam's values. For example,
   * "1.2" and "0.5" give "0.85", and "3" and "1" give "2".
   */
  public void computeTraits( BeefAnimal sire, BeefAnimal dam )
  {
    try
    {
      // A missing parent, or a parent whose purebred data is another type, leaves the traits
      // unchanged and does not mark the record dirty.
      if ((sire == null) || (dam == null))
      {
        return;        
      }
  
      if ((! (sire.getPurebredData() instanceof GelbviehPurebredData)) ||
          (! (dam.getPurebredData() instanceof GelbviehPurebredData)))
      {
        return;
      }
      
      // The US symbols force a period as the decimal separator whatever the default locale is. At
      // most two fraction digits are kept and trailing zeros are dropped.
      DecimalFormat epdFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
      epdFormat.setMaximumFractionDigits( 2 );
      
      m_isDirty = true;

      // The loop follows this object's table size, so a parent with fewer rows makes that row
      // throw, and the inner catch skips it.
      for( int idx=0; idx<m_traits.length; idx++ )
      {
        try
        {
          String strSire = ((GelbviehPurebredData) sire.getPurebredData()).getTraitValue( idx, 0 );
          String strDam = ((GelbviehPurebredData) dam.getPurebredData()).getTraitValue( idx, 0 );
          
          // Column 0 is stored before column 1 is parsed, so a failure on column 1 leaves column 0
          // updated.
          m_traits[idx][0] = epdFormat.format( (Double.parseDouble( strSire ) + Double.parseDouble( strDam )) / 2 );
          
          strSire = ((GelbviehPurebredData) sire.getPurebredData()).getTraitValue( idx, 1 );
          strDam = ((GelbviehPurebredData) dam.getPurebredData()).getTraitValue( idx, 1 );
          
          m_traits[idx][1] = epdFormat.format( (Double.parseDouble( strSire ) + Double.parseDouble( strDam )) / 2 );
        }
        catch( Throwable exc )
        {
          // Skip traits that are missing or not numeric.
        }
      }
    }
    catch( Throwable exc )
    {
      LogService.error( this, exc, "Error computing traits." );
    }
  }
  
  public void setTraitValue( int attr, int value, String data )
  {
    m_isDirty = true;

    m_traits[attr][value] = data;
  }

  /**
   * attr picks the row (0–8) and value the column (0–5).
   */
  public String getProgencyValue( int attr, int value )
  {
    return m_progency[attr][value];
  }

  public void setProgencyValue( int attr, int value, String data )
  {
    m_isDirty = true;

    m_progency[attr][value] = data;
  }

  @Override
  public boolean getDistinguishedDam()
  {
    return m_distinguishedDam;
  }

  @Override
  public void setDistinguishedDam( boolean value )
  {
    m_isDirty = true;

    m_distinguishedDam = value;
  }
  
  /**
   * Returns a new outer array and new row arrays, so changes the caller makes to the copy never
   * reach this record.
   */
  public String[][] getTraits()
  {
    String[][] results = new String[m_traits.length][0];
    
    for( int outer=0; outer<m_traits.length; outer++ )
    {
      results[outer] = new String[m_traits[outer].length];
      
      for( int inner=0; inner<m_traits[outer].length; inner++ )
      {
        results[outer][inner] = m_traits[outer][inner];
      }
    }
    
    return results;
  }
  
  /**
   * Stores the caller's array itself, so later edits through that array change this record.
   * readObject and readXML write 9×2 entries into it, so a smaller array makes them throw.
   */
  public void setTraits( String[][] value )
  {
    m_isDirty = true;
    m_traits = value;
  }
  
  public String[][] getProgency()
  {
    String[][] results = new String[m_progency.length][0];
    
    for( int outer=0; outer<m_progency.length; outer++ )
    {
      results[outer] = new String[m_progency[outer].length];
      
      for( int inner=0; inner<m_progency[outer].length; inner++ )
      {
        results[outer][inner] = m_progency[outer][inner];
      }
    }
    
    return results;
  }
  
  public void setProgency( String[][] value )
  {
    m_progency = value;
  }

  @Override
  public void readObject( DataStream file ) throws IOException
  {
    // Fields are read in the same order writeObject writes them, and each table row is read column
    // by column. Changing either method alone breaks files written by the other.
    m_isDirty = false;

    m_registrationNumber = file.readUTF();
    m_distinguishedDam = file.readBoolean();
    m_percentage = file.readInt();
    m_isBloodTyped = file.readBoolean();
    
    // The counts are fixed at 9×2 and 9×6, and values are written into the existing arrays rather
    // than new ones.
    for( int outer=0; outer<9; outer++ )
    {
      for( int inner=0; inner<2; inner++ )
      {
        m_traits[outer][inner] = file.readUTF();
      }
    }
    
    for( int outer=0; outer<9; outer++ )
    {
      for( int inner=0; inner<6; inner++ )
      {
        m_progency[outer][inner] = file.readUTF();
      }
    }
  }

  @Override
  public void writeObject( DataStream file ) throws IOException
  {
    m_isDirty = false;

    file.writeUTF( m_registrationNumber );
    file.writeBoolean( m_distinguishedDam );
    file.writeInt( m_percentage );
    file.writeBoolean( m_isBloodTyped );
    
    for( int outer=0; outer<9; outer++ )
    {
      for( int inner=0; inner<2; inner++ )
      {
        file.writeUTF( m_traits[outer][inner] );
      }
    }
    
    for( int outer=0; outer<9; outer++ )
    {
      for( int inner=0; inner<6; inner++ )
      {
        file.writeUTF( m_progency[outer][inner] );
      }
    }
  }

  @Override
  public void writeXML( RMXMLFile file ) throws IOException
  {
    // The outer element names the module type, presumably so a reader can choose the matching
    // class before parsing the inner element.
    file.writeStartToken( "PurebredData" );
    file.writeAttrStart();
      file.writeAttribute( "m_moduleType", "GelbviehPurebredData" );
    file.writeAttrEnd();

    file.writeStartToken( "GelbviehPurebredData" );
      file.writeAttrStart();
        file.writeAttribute( "m_registrationNumber", m_registrationNumber );
        file.writeAttribute( "m_distinguishedDam", m_distinguishedDam );
        file.writeAttribute( "m_percentage", m_percentage );
        file.writeAttribute( "m_isBloodTyped", m_isBloodTyped );
        
        for( int outer=0; outer<9; outer++ )
        {
          for( int inner=0; inner<2; inner++ )
          {
            // Attribute names encode the row and column, so row 3 column 1 becomes "y3x1".
            file.writeAttribute( "y" + outer + "x" + inner, m_traits[outer][inner] );
          }
        }

        for( int outer=0; outer<9; outer++ )
        {
          for( int inner=0; inner<6; inner++ )
          {
            // Progeny attributes use the same scheme with a prefix, for example "progency-y3x1".
            file.writeAttribute( "progency-y" + outer + "x" + inner, m_progency[outer][inner] );
          }
        }

      file.writeAttrEnd();
    file.writeEndToken( "GelbviehPurebredData" );
    
    file.writeEndToken( "PurebredData" );
  }

  @Override
  public void readXML( RMXMLFile file ) throws IOException
  {
    // Takes the text up to the closing PurebredData element and parses the attributes from that
    // string.
    String data = file.readThrough( "PurebredData" );
    
    readXML( data );
  }
  
  @Override
  public void readXML( String data )
  {
    // This does not change the dirty mark.
    m_registrationNumber = RMXMLFile.getStringAttribute( data, "m_registrationNumber" );
    m_distinguishedDam = RMXMLFile.getBooleanAttribute( data, "m_distinguishedDam" );
    m_percentage = RMXMLFile.getIntAttribute( data, "m_percentage" );
    m_isBloodTyped = RMXMLFile.getBooleanAttribute( data, "m_isBloodTyped" );
    
    for( int outer=0; outer<9; outer++ )
    {
      for( int inner=0; inner<2; inner++ )
      {
        m_traits[outer][inner] = RMXMLFile.getStringAttribute( data, "y" + outer + "x" + inner );
      }
    }

    for( int outer=0; outer<9; outer++ )
    {
      for( int inner=0; inner<6; inner++ )
      {
        m_progency[outer][inner] = RMXMLFile.getStringAttribute( data, "progency-y" + outer + "x" + inner );
      }
    }
  }

  @Override
  public boolean processChangesXML( RMXMLFile file, String deviceNo, String rootNode ) throws IOException
  {
    // Reports false without reading anything from the file.
    return false;
  }

  @Override
  public boolean writeChangesXML( RMXMLFile file, long synchStamp, String deviceNo ) throws IOException
  {
    // Reports false without writing anything.
    return false;
  }
  
  @Override
  public void cloneFromOld( PurebredData obj )
  {
    
  }

  @Override
  public DefaultPurebredData convertToDefault() 
  {
    // Only the trait table is passed on, as a copy; the progeny values are not carried over.
    DefaultPurebredData data = new DefaultPurebredData();
    
    data.setRegistrationNumber( m_registrationNumber );
    data.setBloodTyped( m_isBloodTyped );
    data.setDistinguishedDam( m_distinguishedDam );
    data.setPercentage( m_percentage );
    data.setTraits( getTraits() );
     
    return data;
  }

  @Override
  public void convertFromDefault( DefaultPurebredData data ) 
  {
    // The returned trait array is kept without copying, and the progeny table is left as it was.
    m_registrationNumber = data.getRegistrationNumber();
    m_distinguishedDam = data.getDistinguishedDam();
    m_isBloodTyped = data.isBloodTyped();
    m_percentage = data.getPercentage();
    m_traits = data.getTraits();
  }

  @Override
  public boolean isDirty()
  {
    return m_isDirty;
  }

  @Override
  public long getVersion()
  {
    return GelbviehPurebredData.VERSION;
  }

  @Override
  public void convertFromPrevious( PurebredData data )
  {
  }

  @Override
  public PurebredData clonePurebredData()
  {
    // Both tables are deep-copied, so the clone and this record can be edited independently; the
    // clone starts clean.
    GelbviehPurebredData data = new GelbviehPurebredData();
    
    data.m_registrationNumber = m_registrationNumber;
    data.m_distinguishedDam = m_distinguishedDam;
    data.m_isBloodTyped = m_isBloodTyped;
    data.m_percentage = m_percentage;
    data.m_traits = getTraits();
    data.m_progency = getProgency();
    
    return data;
  }
  
  private String m_registrationNumber = "";
  private boolean m_distinguishedDam = false;
  private int m_percentage = 0;
  private boolean m_isBloodTyped = false;
  
  private String[][] m_traits = {{"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}, {"", ""}};
  private String[][] m_progency = { {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""}, {"", "", "", "", "", ""} };
  
  private boolean m_isDirty = false;
}
