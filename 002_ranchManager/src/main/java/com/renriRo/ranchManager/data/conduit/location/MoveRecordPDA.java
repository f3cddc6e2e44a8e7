/*
 * Records one move of an animal as a LocationIDPDA, a DatePDA and a status byte. The stream holds
 * the two location IDs, the date, then the status, and readObjectPDA fills the nested objects in
 * place in that order. cloneMoveRecord copies the nested objects instead of sharing them.
 */
package com.renriRo.ranchManager.data.conduit.location;

import com.renriRo.ranchManager.data.conduit.model.DatePDA;
import com.renriRo.ranchManager.data.conduit.model.PDAIOCapable;

import java.io.Serializable;

import waba.io.DataStream;

/**
 * Record to describe when an animal was moved and the location involved
 */

public class MoveRecordPDA implements Serializable, PDAIOCapable
{
	public LocationIDPDA m_locationID = new LocationIDPDA();
	public DatePDA m_moveDate = new DatePDA();
	public byte m_recordStatus = 2;

	public MoveRecordPDA()
	{
	}

	public boolean readObjectPDA(DataStream ds)
	{
		m_locationID.readObjectPDA( ds );
		m_moveDate.readObjectPDA( ds );
		m_recordStatus = ds.readByte();
		return true;
	}

	public boolean writeObjectPDA(DataStream ds)
	{
		m_locationID.writeObjectPDA( ds );
		m_moveDate.writeObjectPDA( ds );
		ds.writeByte( m_recordStatus );
		return true;
	}

	public MoveRecordPDA cloneMoveRecord()
	{
		MoveRecordPDA clone = new MoveRecordPDA();
		// cloneLocationID returns a new LocationIDPDA, so changing the clone's IDs does not affect
		// this record.
		clone.m_locationID = m_locationID.cloneLocationID();
		clone.m_moveDate = m_moveDate.cloneDate();
		clone.m_recordStatus = m_recordStatus;
		return clone;
	}

	public boolean equals(Object obj)
	{
		MoveRecordPDA other = (MoveRecordPDA)obj;
		if (!m_locationID.equals( other.m_locationID ))
			return false;
		if (!m_moveDate.equals( other.m_moveDate ))
			return false;
		// Record status is not part of equality, so two moves to the same location on the same
		// date compare equal whatever their status.
		return true;
	}
} // end MoveRecordPDA
