/*
 * Pairs an area ID with a fenced location ID to point at one fenced location inside an area. It
 * writes both IDs as longs to a Waba DataStream, area first, then location. MoveRecordPDA embeds
 * it and compares instances through equals.
 */
package com.renriRo.ranchManager.data.conduit.location;

import com.renriRo.ranchManager.data.conduit.model.PDAIOCapable;

import java.io.Serializable;

import waba.io.DataStream;

/**
 * Identifies a location by its area and fenced location IDs
 */

public class LocationIDPDA implements Serializable, PDAIOCapable
{

	/**
	 * Both IDs stay -1 until set by the two-argument constructor or readObjectPDA.
	 */
	public long m_areaID = -1;
	public long m_fencedLocationID = -1;

	public LocationIDPDA()
	{
	}

	public LocationIDPDA(long areaID, long fencedLocationID)
	{
		m_areaID = areaID;
		m_fencedLocationID = fencedLocationID;
	}

	public boolean readObjectPDA(DataStream ds)
	{
		m_areaID = ds.readLong();
		m_fencedLocationID = ds.readLong();
		return true;
	}

	public boolean writeObjectPDA(DataStream ds)
	{
		ds.writeLong( m_areaID );
		ds.writeLong( m_fencedLocationID );
		return true;
	}

	public LocationIDPDA cloneLocationID()
	{
		LocationIDPDA clone = new LocationIDPDA();
		clone.m_areaID = m_areaID;
		clone.m_fencedLocationID = m_fencedLocationID;
		return clone;
	}

	public boolean equals(Object obj)
	{
		// Casts without a type check, so obj must be a LocationIDPDA; equality requires both IDs
		// to match.
		LocationIDPDA other = (LocationIDPDA)obj;
		if (m_areaID != other.m_areaID)
			return false;
		if (m_fencedLocationID != other.m_fencedLocationID)
			return false;
		return true;
	}
} // end LocationIDPDA
