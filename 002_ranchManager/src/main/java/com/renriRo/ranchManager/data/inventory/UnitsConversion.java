package com.renriRo.ranchManager.data.inventory;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;
import java.util.GregorianCalendar;

public class UnitsConversion implements
	Serializable, RandomIOCapable
{
	/******************************************************************************
	 *	[constructors]
	 *****************************************************************************/
	public
	UnitsConversion()
	{
		m_uniqueId = (new GregorianCalendar()).getTimeInMillis();
	}

	/******************************************************************************
	 *	public methods
	 *****************************************************************************/
	public long
	getUniqueId()
	{
		return m_uniqueId;
	}

	public String
	getSourceUnits()
	{
		return m_sourceUnits;
	}
	
	public void
	setSourceUnits(
		String value)
	{
		m_sourceUnits = value;
	}
	
	public String
	getTargetUnits()
	{
		return m_targetUnits;
	}
	
	public void
	setTargetUnits(
		String value)
	{
		m_targetUnits = value;
	}
	
	public double
	getMultiplier()
	{
		return m_multiplier;
	}

	public boolean
	canConvert(
			String sourceUnits,
			String targetUnits)
	{
//		If can convert source to target return true
		if (	sourceUnits.trim().equals(m_sourceUnits) &&
					targetUnits.trim().equals(m_targetUnits))
		{
			return true;
		}
		else
//		If can convert target to source return true
		if (	sourceUnits.trim().equals(m_targetUnits) &&
					targetUnits.trim().equals(m_sourceUnits))
		{
			return true;
		}

//		Else case just return false
		return false;
	}
	
	public double
	convert(
			String sourceUnits,
			String targetUnits,
			double quantity)
	{
//		If converting source to target multiply
		if (	sourceUnits.trim().equals(m_sourceUnits) &&
					targetUnits.trim().equals(m_targetUnits))
		{
			return quantity * m_multiplier;
		}
		else
//		If converting target to source divide
		if (	sourceUnits.trim().equals(m_targetUnits) &&
					targetUnits.trim().equals(m_sourceUnits))
		{
			return quantity / m_multiplier;
		}

//		Else case just return zero
		return 0.0;
	}

/*----------------------------------------
 | RandomIOCapable implementation methods
 *---------------------------------------*/

	public void
	readObject(DataStream file) throws
																	IOException
	{
//		Read ids
		m_uniqueId		= file.readLong();
		
//		Read attributes
		m_sourceUnits	= file.readUTF();
		m_targetUnits	= file.readUTF();
		m_multiplier	= file.readDouble();
	}

	public void
	writeObject(DataStream file) throws
																	IOException
	{
//		Write ids
		file.writeLong(m_uniqueId);
		
//		Write attributes
		file.writeUTF(m_sourceUnits);
		file.writeUTF(m_targetUnits);
		file.writeDouble(m_multiplier);
	}
	
/*------------------------------
 | Other methods
 *-----------------------------*/

	public UnitsConversion
	cloneUnitsConversion()
	{
		UnitsConversion
			clone	= new UnitsConversion();
			
		clone.m_sourceUnits		= m_sourceUnits;
		clone.m_targetUnits		= m_targetUnits;
		clone.m_multiplier		= m_multiplier;
		clone.m_uniqueId			= m_uniqueId;
		
		return clone;
	}

	public boolean
	equals(Object target)
	{
		try {
			if (((UnitsConversion) target).getUniqueId() == m_uniqueId)
				return true;
			else
				return false;
		}
		catch (Throwable exc)
		{
			return false;
		}
	}

	public String
	toString()
	{
		return	m_sourceUnits +
							'\u0000' +
							m_targetUnits;
	}

	/******************************************************************************
	 *	protected attributes
	 *****************************************************************************/
	protected long		m_uniqueId		= (long) -1;
	
//	12 oz pound --> multiplier-.75
	protected String	m_sourceUnits	= "";
	protected String	m_targetUnits	= "";
	protected double	m_multiplier	= .1;
}
