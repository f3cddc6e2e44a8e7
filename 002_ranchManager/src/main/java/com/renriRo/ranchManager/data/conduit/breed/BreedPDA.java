/*
 * Keeps a breed's ID, name, record status and record position as an EntityPDA that can be copied
 * or written to and read from a Waba DataStream. Reading and writing use the same order: ID, name,
 * status byte, position.
 */
package com.renriRo.ranchManager.data.conduit.breed;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.conduit.model.EntityPDA;

import waba.io.DataStream;

/**
 * PDA version of a specific breed
 */
public class BreedPDA implements EntityPDA
{
	/**
	 * Stays -1 until set from a Breed or read from a stream.
	 */
	public long m_uniqueId = -1;
	public String m_name = "";
	public byte m_recordStatus = 2;
	public int	m_recordPosition = -1;
	/**
	 * Copied by cloneEntity but neither written nor read by the stream methods.
	 */
	public boolean m_isDirty = false;

	// Constructors

	public BreedPDA()
	{
		super();
	}

	public BreedPDA(Breed breed)
	{
		// Throws NumberFormatException if the breed's unique ID is not numeric; record status and
		// position keep their defaults.
		m_uniqueId = Long.parseLong(breed.getUniqueId());
		m_name = breed.getName();
	}

	public int getRecordPosition()
	{
		return m_recordPosition;
	}

	public EntityPDA cloneEntity()
	{
		BreedPDA temp = new BreedPDA();
		temp.m_uniqueId = m_uniqueId;
		temp.m_isDirty = m_isDirty;
		temp.m_name = m_name;
		temp.m_recordStatus = m_recordStatus;
		temp.m_recordPosition = m_recordPosition;
		return temp;
	}
	
	public String getDisplayName()
	{
		return m_name;
	}

	public long getUniqueId()
	{
		return m_uniqueId;
	}

	public boolean readObjectPDA(DataStream ds)
	{
		m_uniqueId = ds.readLong();
		m_name = ds.readString();
		m_recordStatus = (byte)ds.readByte();
		m_recordPosition  = ds.readInt();
		return true;
	}

	public boolean writeObjectPDA(DataStream ds)
	{
		ds.writeLong(m_uniqueId);
		ds.writeString(m_name);
		ds.writeByte(m_recordStatus);
		ds.writeInt(m_recordPosition);
		return true;
	}

}//BreedPDA
