/*
 * Describes one fenced location, its type and its feed plans for the PDA, and is the element type
 * of AreaPDA's location array. The constructor takes the numeric ID, name and type from a
 * FencedLocation, and feed plans stay empty until read from a stream. The stream holds name, ID,
 * type byte, plan count, each FeedPlanRecordPDA, then status. readObjectPDA reads these in the
 * same order.
 */
package com.renriRo.ranchManager.data.conduit.location;

import com.renriRo.ranchManager.data.conduit.model.PDAIOCapable;
import com.renriRo.ranchManager.data.location.FencedLocation;

import java.io.Serializable;

import waba.io.DataStream;

/**
 * PDA-specific implementation of a location
 */
public class FencedLocationPDA implements Serializable, PDAIOCapable
{
	public long	m_uniqueID = -1;
	public String  m_name = null;
	public byte m_type = 0;
	public FeedPlanRecordPDA[] m_feedPlans = new FeedPlanRecordPDA[0];
	public byte m_recordStatus = 2;

	public FencedLocationPDA()
	{
	}

	public FencedLocationPDA( FencedLocation location )
	{
		// only the part before ':' is the numeric id
		if (location.getUniqueId().indexOf(':') >= 0)
		{
			// For example an ID of "12:7" becomes 12; an ID with nothing numeric before the colon
			// throws NumberFormatException.
			String strippedValue = location.getUniqueId().substring( 0, location.getUniqueId().indexOf(':') );
			m_uniqueID = Long.parseLong( strippedValue );
		}
		else
		{
			m_uniqueID = Long.parseLong( location.getUniqueId() );
		}
		m_name = location.getName();
		// The cast keeps only the low eight bits of the type value.
		m_type = (byte)location.getType();
		m_recordStatus = 2;
	}

	public boolean readObjectPDA(DataStream ds)
	{
		m_name = ds.readString();
		m_uniqueID = ds.readLong();
		m_type = ds.readByte();
		// The plan count sizes the array before each plan reads itself from the stream.
		m_feedPlans = new FeedPlanRecordPDA[ds.readInt()];
		for (int idx = 0; idx < m_feedPlans.length; ++idx)
		{
			m_feedPlans[idx] = new FeedPlanRecordPDA();
			m_feedPlans[idx].readObjectPDA( ds );
		}
		m_recordStatus = ds.readByte();
		return true;
	}

	public boolean writeObjectPDA(DataStream ds)
	{
		ds.writeString( m_name );
		ds.writeLong( m_uniqueID );
		ds.writeByte( m_type );
		ds.writeInt( m_feedPlans.length );
		for (int idx = 0; idx < m_feedPlans.length; ++idx)
		{
			m_feedPlans[idx].writeObjectPDA( ds );
		}
		ds.writeByte(m_recordStatus);
		return true;
	}

	public FencedLocationPDA cloneFencedLocation()
	{
		FencedLocationPDA clone = new FencedLocationPDA();
		clone.m_name = m_name;
		clone.m_uniqueID = m_uniqueID;
		clone.m_type = m_type;
		// A new array of cloned plans, so changes to the clone's plans do not reach the original.
		clone.m_feedPlans = new FeedPlanRecordPDA[m_feedPlans.length];
		for (int idx = 0; idx < m_feedPlans.length; ++idx)
		{
			clone.m_feedPlans[idx] = m_feedPlans[idx].cloneFeedPlanRecord();
		}
		clone.m_recordStatus = m_recordStatus;
		return clone;
	}
} // FencedLocationPDA
