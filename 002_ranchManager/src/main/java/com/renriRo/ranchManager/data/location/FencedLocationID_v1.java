/*
 * Stores a location id and a fenced location id as longs, both defaulting to -1, and streams them
 * as two longs with the location id first. FencedLocationID.convertFromPrevious reads these fields
 * to build the string-id form.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

public class FencedLocationID_v1 implements Serializable, RandomIOCapable
{
	public FencedLocationID_v1 cloneFencedLocationID()
	{
		FencedLocationID_v1 clone = new FencedLocationID_v1();
		
		clone.m_fencedLocationID = m_fencedLocationID;
		clone.m_locationID = m_locationID;
		clone.m_isDirty = m_isDirty;
		
		return clone;
	}
	public void readObject(DataStream file) throws IOException
	{
		m_locationID = file.readLong();
		m_fencedLocationID = file.readLong();
		m_isDirty = false;
	}
	public void writeObject(DataStream file) throws IOException
	{
		file.writeLong(m_locationID);
		file.writeLong(m_fencedLocationID);
		m_isDirty = false;
	}
	protected long m_locationID = -1;
	protected long m_fencedLocationID = -1;
	protected boolean m_isDirty = false;
}
