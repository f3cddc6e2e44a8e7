/*
 * Records one breeding of a ewe. Only the breed date, the sire id and the record's own id are
 * stored, in a binary stream and in XML. The estimated and actual lamb dates, the matched lamb id
 * and the day count are transient and rebuilt by calculateValues. That method sets the estimated
 * date from the breed's gestation period, then scans the sheep category for a lamb whose dam or
 * surrogate dam is this ewe, born within 90 days of the estimate. The text "-1" marks an unset
 * sire, lamb or unique id, and writeObject replaces an unset unique id before writing.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;

public class GestationData implements Serializable, RandomIOCapable, XMLSerializable
{
    /**
     * Marks the record dirty even when the new id equals the old one, unlike the other setters.
     */
    public void setUniqueId( String value )
    {
        m_uniqueId = value;
        m_isDirty = true;
    }
    public String getUniqueId()
    {
        return m_uniqueId;
    }
    
	public Date getBreedDate()								{ return m_breedDate; }
	public void setBreedDate( Date value )
	{
        // An equal date leaves the dirty flag alone. m_breedDate starts as a new Date, so this
        // comparison never runs against null.
        if( m_breedDate.equals( value ) )
        {
            return;
        }
        m_isDirty = true;
		m_breedDate = value; 
	}
	public SheepAnimal getSire()
	{
        // "-1" means no sire has been set, so no load is attempted.
        if( m_sireId.equals( "-1" ) )
        {
            return null;
        }
        try
        {
            // Loads the sire by id from the sheep category of the shared data model; only a reason
            // code of 1007 becomes a null result.
            return( SheepAnimal )RanchManagerDataModel.getInstance()
                    .retrieveDataCategory( "SheepAnimalCategory" ).loadEntity( m_sireId );
        }
        catch( RanchManagerSystemException exc )
        {
            // The referenced sire no longer exists
            if( exc.getReasonCode() == 1007 )
            {
                return null;
            }
            else
            {
                // Other reason codes go back to the caller; the method declares no throws clause,
                // so the exception type is unchecked.
                throw exc;
            }
        }
	}
	/**
	 * Takes the sire's id text, while getSire returns the loaded animal.
	 */
	public void setSire( String value )
	{
        if( m_sireId.equals( value ) )
        {
            return;
        }
        m_isDirty = true;
		m_sireId = value;
	}

	public Date getEstimatedLambDate()						{ return( m_estimatedLambDate ); }
	public Date getActualLambDate()							{ return( m_actualLambDate ); }

	/**
	 * m_calfId is set only by calculateValues. Unlike getSire, a failed load is not caught here.
	 */
	public SheepAnimal getCalf()
							{ 
	    if( m_calfId.equals( "-1" ) )
	    {
	        return null;
	    }
	    
	    return( SheepAnimal )RanchManagerDataModel.getInstance()
	        .retrieveDataCategory( "SheepAnimalCategory" ).loadEntity( m_calfId );
							}
	public boolean hasCalf() 								{ return( !m_calfId.equals( "-1" ) ); }
	/**
	 * Stays -1 until calculateValues matches a lamb.
	 */
	public int getActualDays()								{ return m_actualDays; }
	
    /**
     * Reads in the order writeObject writes: breed date, sire id, unique id. The transient dates
     * are reset to blank Dates, but m_calfId and m_actualDays are left as they were.
     */
    @Override
    public void readObject( DataStream file ) throws IOException
	{
	    m_breedDate = new Date();
		m_breedDate.readObject( file );
		m_sireId = file.readUTF();
        m_uniqueId = file.readUTF();
		m_isDirty = false;
		
		m_estimatedLambDate = new Date();
		m_actualLambDate = new Date();
	}	
    
    @Override
    public void writeObject( DataStream file ) throws IOException
	{
        // Assign an id on the first write
        if( m_uniqueId.equals( "-1" ) )
        {
            // The new id is stored on the object before it is written, so the stream and the
            // in-memory record carry the same id.
            m_uniqueId = new StringBuilder().append( RanchManagerDataModel.getInstance()
                .getNextSubCategoryId( "SCAT_ANIMAL_GESTATION" )).toString();
        }
		m_breedDate.writeObject( file );
		file.writeUTF( m_sireId );
        file.writeUTF( m_uniqueId );
		m_isDirty = false;
	}	

    /**
     * Writes only the three stored fields, as attributes of a single GestationData element.
     */
    @Override
    public void writeXML( RMXMLFile file ) throws IOException
    {
        file.writeStartToken( "GestationData" );
        file.writeAttrStart();
        file.writeAttribute( "m_breedDate", m_breedDate );
        file.writeAttribute( "m_sireId", m_sireId );
        file.writeAttribute( "m_uniqueId", m_uniqueId );
        file.writeAttrEnd();
        file.writeEndToken( "GestationData" );
    }
    
    @Override
    public void readXML( RMXMLFile file ) throws IOException
    {
        // Reads the whole element through its closing tag, then parses the attribute text with the
        // string form below.
        readXML( file.readThrough( "GestationData" ) );
    }
    
    @Override
    public void readXML( String data )
    {
        // The existing breed date object is passed in rather than replaced. The dirty flag is not
        // changed by an XML read.
        RMXMLFile.getAttribute( data, "m_breedDate", m_breedDate );
        m_sireId = RMXMLFile.getIDAttribute( data, "m_sireId" );
        m_uniqueId = RMXMLFile.getIDAttribute( data, "m_uniqueId" );
    }
    
    @Override
    public boolean processChangesXML( RMXMLFile file, String incomingDevice, String incomingObjectId ) 
        throws IOException
    {
        // Returns false for every call, so no change records are read for this type.
        return false;
    }
    
    @Override
    public boolean writeChangesXML( RMXMLFile file, long synchStamp, String targetDevice )
        throws IOException
    {
        // Likewise writes no change records and returns false.
        return false;
    }

    public boolean removeReferences( String sourceCategoryId, String entityId, String replacementId ) 
        throws EntityValidationException
    {
        // Returns true only when the sire id matched and was replaced.
        boolean changes = false;
        // Only a reference from the sheep category that names this sire is replaced, and the setter
        // marks the record dirty.
        if( sourceCategoryId.equals( "SheepAnimalCategory" ) && m_sireId.equals( entityId ) )
        {
            setSire( replacementId );
            changes = true;
        }
        return changes;
    }
    
    /**
     * Dates are copied with cloneDate and id strings are shared, which is enough for immutable
     * Strings. m_actualDays and the dirty flag keep their defaults (-1 and false).
     */
    public GestationData cloneGestationData()
	{
		GestationData clone = new GestationData();
		clone.m_breedDate = m_breedDate.cloneDate();
		clone.m_sireId = m_sireId;
		clone.m_estimatedLambDate = m_estimatedLambDate.cloneDate();
		clone.m_actualLambDate = m_actualLambDate.cloneDate();
        clone.m_uniqueId = m_uniqueId;
		// The clone starts without a calf
		clone.m_calfId = "-1";
		
		return clone;
	}
	
	/**
	 * For example, if getGestationPeriod returns 150, the estimate is addDays(150, breed date).
	 * The actual lamb fields are not touched.
	 */
	public void calculateEstDate( Breed breed )
	{
		m_estimatedLambDate = RanchCalculator.addDays( breed.getGestationPeriod(), m_breedDate );
	}

	/**
	 * A null breed or animal, or a gender other than 1, returns with every field unchanged. When
	 * no lamb matches, the actual date, lamb id and day count keep their earlier values.
	 */
	public void calculateValues(SheepAnimal animal, Breed breed )
	{
		if( breed == null || animal == null )
		{
			return;
		}
		
		// A male can't have a gestation data
		if( animal.getGender() != 1 )
		{
			return;
		}
		m_estimatedLambDate = RanchCalculator.addDays( breed.getGestationPeriod(), m_breedDate );
		
		// Every animal in the category is loaded, so the cost grows with the herd. The loop stops
		// at the first match, so the enumeration order decides which of several lambs is chosen.
		Enumeration animals = RanchManagerDataModel.getInstance()
		    .retrieveDataCategory( "SheepAnimalCategory" ).getEntityIds();
		while( animals.hasMoreElements() )
		{
		    String currentId = (String)animals.nextElement();
		    SheepAnimal currentAnimal = (SheepAnimal)RanchManagerDataModel.getInstance()
		        .retrieveDataCategory( "SheepAnimalCategory" ).loadEntity( currentId );
			// Look for a kid of this dam born near the estimated date
			
			if( currentAnimal.getDam() != null )
			{
				// Ids are compared by their text, so equal ids match even when they are distinct
				// String instances.
				if( currentAnimal.getDam().getUniqueId().equals( animal.getUniqueId() ) )
				{
					Date birthDate = currentAnimal.getBirthDate();
					if( RanchCalculator.isDateWithinDays( m_estimatedLambDate, birthDate, 90 ) )
					{
						m_actualLambDate = birthDate.cloneDate();
						m_calfId = new StringBuilder().append( currentAnimal.getUniqueId() ).toString();
						// Days from the breed date to the matched birth date.
						m_actualDays = RanchCalculator.getDaysBetween( m_breedDate, m_actualLambDate );
						break;
					}
				}
			}

			// A lamb whose surrogate dam is this ewe also counts. It is checked only after the
			// same animal's dam check found no match.
			if( currentAnimal.getSurrogateDam() != null )
			{
				if( currentAnimal.getSurrogateDam().getUniqueId().equals( animal.getUniqueId() ) )
				{
					Date birthDate = currentAnimal.getBirthDate();
					if( RanchCalculator.isDateWithinDays( m_estimatedLambDate, birthDate, 90 ) )
					{
						m_actualLambDate = birthDate.cloneDate();
						m_calfId = new StringBuilder().append( currentAnimal.getUniqueId() ).toString();
						m_actualDays = RanchCalculator.getDaysBetween( m_breedDate, m_actualLambDate );
						break;
					}
				}
			}
		}	
	}

	public boolean isValidLambDateForRecord( Date birthDate )
	{
		// Uses the same 90-day window as calculateValues, so a birth date accepted here would be
		// matched there against the same estimate.
		return( RanchCalculator.isDateWithinDays( m_estimatedLambDate, birthDate, 90 ) );
	}
	
    public boolean isDirty()
	{
		// Folds in the breed date's own dirty state. Once true, the flag stays true until the next
		// readObject or writeObject.
		m_isDirty = ( m_isDirty || m_breedDate.isDirty() );
		return m_isDirty;
	}

	/**
	 * The numeric v1 sire id becomes its decimal text, so 42 becomes "42" and -1 becomes the "-1"
	 * marker. The actual lamb date starts as a copy of the estimated date. m_uniqueId stays "-1",
	 * so the first write assigns one.
	 */
	public void convertFromPrevious( GestationData_v1 prev )
	{
		m_breedDate = prev.getBreedDate().cloneDate();
		m_sireId = new StringBuilder().append( prev.m_sireId ).toString();
		m_estimatedLambDate = prev.getEstimatedLambDate().cloneDate();
		m_actualLambDate = prev.getEstimatedLambDate().cloneDate();
		m_calfId = "-1";
	}
	
//	*****************************
	//	Member Data
	
	private Date m_breedDate = new Date();
	/**
	 * Sire id as text; "-1" means none.
	 */
	private String m_sireId = "-1";
    /**
     * "-1" until the first writeObject assigns a gestation sub-category id.
     */
    protected String m_uniqueId = "-1";
    
	private transient boolean m_isDirty = false;
	
	/**
	 * These transient fields are not written by writeObject or writeXML.
	 */
	private transient Date m_estimatedLambDate = new Date();
	private transient Date m_actualLambDate = new Date();
	private transient String m_calfId = "-1";
	private transient int m_actualDays = -1;
	
}
