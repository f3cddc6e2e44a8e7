/*
 * Holds one feed plan entry and serializes it through a Waba DataStream: start and end dates,
 * application interval, feed type, units, cost, cost owner ID and a cost-per-units flag.
 * readObjectPDA and writeObjectPDA use the same field order, with the two dates first.
 * FencedLocationPDA nests these records inside its own stream data.
 */
package com.renriRo.ranchManager.data.conduit.location;

import com.renriRo.ranchManager.data.conduit.model.DatePDA;
import com.renriRo.ranchManager.data.conduit.model.PDAIOCapable;

import java.io.Serializable;

import waba.io.DataStream;

/**
 * PDA version of a feed plan record
 */
public class FeedPlanRecordPDA implements Serializable, PDAIOCapable
{
	/**
	 * Created up front because readObjectPDA fills the existing DatePDA objects instead of
	 * assigning new ones.
	 */
	public DatePDA m_startDate = new DatePDA();
	public DatePDA m_endDate = new DatePDA();
	public String m_appInterval = "";
	public String m_feedType = "";
	public String m_quantity = "";
	public String m_units = "";
	public String m_feedCost = "";
	public long m_costOwnerID = 0;
	/**
	 * Defaults to true until read from a stream.
	 */
	public boolean m_useCostPerUnits = true;

	/**
	 * Constructs a feed plan record
	 */
	public FeedPlanRecordPDA(  )
	{
		super( );
	}

	public boolean readObjectPDA(DataStream ds)
	{
		m_startDate.readObjectPDA( ds );
		m_endDate.readObjectPDA( ds );
		m_appInterval = ds.readString();
		m_feedType = ds.readString();
		m_units = ds.readString();
		m_feedCost = ds.readString();
		m_costOwnerID = ds.readLong();
		m_useCostPerUnits = ds.readBoolean();
		return true;
	}

	public boolean writeObjectPDA(DataStream ds)
	{
		m_startDate.writeObjectPDA( ds );
		m_endDate.writeObjectPDA( ds );
		ds.writeString( m_appInterval );
		ds.writeString( m_feedType );
		ds.writeString( m_units );
		ds.writeString( m_feedCost );
		ds.writeLong( m_costOwnerID );
		ds.writeBoolean( m_useCostPerUnits );
		return true;
	}

	public FeedPlanRecordPDA cloneFeedPlanRecord()
	{
		FeedPlanRecordPDA clone = new FeedPlanRecordPDA();
		// Dates go through cloneDate while strings and primitives are assigned directly.
		clone.m_startDate = m_startDate.cloneDate();
		clone.m_endDate = m_endDate.cloneDate();
		clone.m_appInterval = m_appInterval;
		clone.m_feedType = m_feedType;
		clone.m_units = m_units;
		clone.m_feedCost = m_feedCost;
		clone.m_costOwnerID = m_costOwnerID;
		clone.m_useCostPerUnits = m_useCostPerUnits;
		return clone;
	}
}//FeedPlanRecord
