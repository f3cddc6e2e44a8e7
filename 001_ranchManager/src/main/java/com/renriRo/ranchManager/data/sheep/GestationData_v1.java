package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.io.Serializable;

public class GestationData_v1 implements Serializable, RandomIOCapable
{
	public Date getBreedDate()								{ return m_breedDate; }
	public void setBreedDate( Date value )					{ m_isDirty = true; m_breedDate = value; }
	public void setSire( long value )						{ m_isDirty = true; m_sireId = value; }

	public Date getEstimatedLambDate()						{ return( m_estimatedLambDate ); }
	public Date getActualLambDate()							{ return( m_actualLambDate ); }
	public boolean hasCalf() 
					{ 
						if( m_calfId != -1 )
						{
							return true;
						}
						return false;
					}
	public int getActualDays()								{ return m_actualDays; }
	
	//	*****************************
	//	RandomIOCapable
	
	@Override
    public void readObject( DataStream file ) throws IOException
	{
		m_breedDate = new Date();
		m_breedDate.readObject( file );
		// The old format stores the sire id as a long, which convertFromPrevious copies into the
		// newer String id.
		m_sireId = file.readLong();
		m_isDirty = false;
		
		m_estimatedLambDate = new Date();
		m_actualLambDate = new Date();
	}	

	@Override
    public void writeObject( DataStream file ) throws IOException
	{
		m_breedDate.writeObject( file );
		// The write order mirrors readObject: breed date, then the sire id as a long.
		file.writeLong( m_sireId );
		m_isDirty = false;
	}	
		
	public GestationData cloneGestationData()
	{
		return null;
	}
	
	public void calculateEstDate( Breed breed )
	{
		m_estimatedLambDate = RanchCalculator.addDays( breed.getGestationPeriod(), m_breedDate );
	}
	
	public boolean isValidLambDateForRecord( Date birthDate )
	{
		// A birth date counts only if it falls within 90 days of the estimated kid date, the same
		// window the newer class uses.
		return( RanchCalculator.isDateWithinDays( m_estimatedLambDate, birthDate, 90 ) );
	}
	
    public boolean isDirty()
	{
		// The dirty flag also picks up changes inside the breed date and stays set until the next
		// read or write.
		m_isDirty = ( m_isDirty || m_breedDate.isDirty() );
		return m_isDirty;
	}

//	*****************************
	//	Member Data
	
	Date m_breedDate = new Date();
	long m_sireId = -1;
	
	private transient boolean m_isDirty = false;
	
	private transient Date m_estimatedLambDate = new Date();
	private transient Date m_actualLambDate = new Date();
	/**
	 * -1 means no calf; hasCalf tests for it.
	 */
	private transient long m_calfId = -1;
	private transient int m_actualDays = -1;
}
