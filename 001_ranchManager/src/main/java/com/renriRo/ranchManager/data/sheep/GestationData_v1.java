/*
 * Older stored form of gestation data that keeps the sire as a numeric id. Only the breed date and
 * the sire id go through the stream. GestationData.convertFromPrevious reads this object's fields
 * to build the current form.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

public class GestationData_v1 implements Serializable, RandomIOCapable
{
	public Date getBreedDate()								{ return m_breedDate; }

	public Date getEstimatedLambDate()						{ return( m_estimatedLambDate ); }
	
	//	*****************************
	//	RandomIOCapable
	
	@Override
    public void readObject( DataStream file ) throws IOException
	{
		m_breedDate = new Date();
		m_breedDate.readObject( file );
		// Read right after the breed date, matching the order writeObject uses.
		m_sireId = file.readLong();
		m_isDirty = false;
		
		m_estimatedLambDate = new Date();
		m_actualLambDate = new Date();
	}	

	@Override
    public void writeObject( DataStream file ) throws IOException
	{
		m_breedDate.writeObject( file );
		file.writeLong( m_sireId );
		m_isDirty = false;
	}	
		
//	*****************************
	//	Member Data
	
	Date m_breedDate = new Date();
	/**
	 * Package access lets GestationData.convertFromPrevious read it directly; -1 means no sire.
	 */
	long m_sireId = -1;
	
	private transient boolean m_isDirty = false;
	
	private transient Date m_estimatedLambDate = new Date();
	private transient Date m_actualLambDate = new Date();
}
