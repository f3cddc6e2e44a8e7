/*
 * Represents an area and its fenced locations for the PDA, building one FencedLocationPDA per
 * fenced location of a Location and nesting their serialized forms inside its own. The stream
 * layout is record position, name, ID, location count, each location's record, then the status
 * byte. readObjectPDA consumes exactly that sequence, so both methods must change together.
 * cloneEntity builds a new array of cloned locations, so the copy's list is independent of the
 * original's.
 */
package com.renriRo.ranchManager.data.conduit.location;

import com.renriRo.ranchManager.data.conduit.model.EntityPDA;
import com.renriRo.ranchManager.data.location.Location;

import waba.io.DataStream;

/**
 * PDA-specific implementation of Location/Area
 */
public class AreaPDA implements EntityPDA
{
	public long	m_uniqueID = -1;
	public String  m_name = null;
	/**
	 * Starts empty rather than null, so the length-based loops in writeObjectPDA and cloneEntity
	 * work on a default instance.
	 */
	public FencedLocationPDA[] m_locations = new FencedLocationPDA[ 0 ];
	public byte m_recordStatus = 2;
	public int m_recordPosition = -1;

	public AreaPDA()
	{

	}

	public AreaPDA(Location area)
	{
		m_uniqueID = Long.parseLong( area.getUniqueId() );
		m_name = area.getName();
		// The array is sized from the source's fenced locations, so an area without any gives an
		// empty array; the record position stays -1.
		m_locations = new FencedLocationPDA[ area.getFencedLocations().length ];
		for (int idx = 0; idx < area.getFencedLocations().length; ++idx)
		{
			m_locations[ idx ] = new FencedLocationPDA(area.getFencedLocations()[idx]);
		}
		m_recordStatus = 2;
	}

	// Methods for PDAIOCapable instances
	public boolean readObjectPDA(DataStream ds)
	{
		m_recordPosition = ds.readInt();
		m_name = ds.readString();
		m_uniqueID = ds.readLong();
		// The count written by writeObjectPDA sizes the array before each entry reads itself; a
		// negative count throws NegativeArraySizeException.
		m_locations = new FencedLocationPDA[ ds.readInt() ];
		for (int idx = 0; idx < m_locations.length; ++idx)
		{
			m_locations[ idx ] = new FencedLocationPDA();
			m_locations[ idx ].readObjectPDA( ds );
		}
		m_recordStatus = ds.readByte();
		return true;
	}
	/**
	 * write data to dataStream
	 * 
	 * @param ds DataStream to write data to
	 * @return true if object written successfully to dataStream, false otherwise
	 */
	public boolean writeObjectPDA(DataStream ds)
	{
		ds.writeInt(m_recordPosition);
		ds.writeString( m_name );
		ds.writeLong( m_uniqueID );
		ds.writeInt( m_locations.length );
		for (int idx = 0; idx < m_locations.length; ++idx)
		{
			m_locations[ idx ].writeObjectPDA( ds );
		}
		ds.writeByte(m_recordStatus);
		return true;
	}

	public EntityPDA cloneEntity()
	{
		AreaPDA clone = new AreaPDA();
		clone.m_name = m_name;
		clone.m_uniqueID = m_uniqueID;
		clone.m_locations = new FencedLocationPDA[m_locations.length];
		for (int idx = 0; idx < m_locations.length; ++idx)
		{
			// Each location is cloned rather than shared, so editing the clone's locations leaves
			// the original's unchanged.
			clone.m_locations[idx] = m_locations[ idx ].cloneFencedLocation();
		}
		clone.m_recordStatus = m_recordStatus;
		clone.m_recordPosition = m_recordPosition;
		return clone;
	}

	public int getRecordPosition()
	{
		return m_recordPosition;
	}

	public String getDisplayName()
	{
		return m_name;
	}

	public long getUniqueId()
	{
		return m_uniqueID;
	}

} // AreaPDA
