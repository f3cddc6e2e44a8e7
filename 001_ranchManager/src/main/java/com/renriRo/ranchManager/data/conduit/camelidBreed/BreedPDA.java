package com.renriRo.ranchManager.data.conduit.camelidBreed;

import com.renriRo.ranchManager.data.conduit.model.EntityPDA;
import com.renriRo.ranchManager.data.camelidBreed.Breed;

import waba.io.DataStream;

/**
 * PDA-side record of a breed: id, name, and its status and position in the record store.
 */
public class BreedPDA implements EntityPDA
{
	/**
	 * -1 until readObjectPDA or cloneEntity sets a position; the Breed constructor leaves it at
	 * -1.
	 */
	public int getRecordPosition()                                                       		{return m_recordPosition;}
	
	/**
	 * Implements the clone operator.
	 */
	public EntityPDA cloneEntity()
	{
		// Copies every field, including the dirty flag, status and position, so the clone stands
		// for the same stored record.
		BreedPDA newBreed = new BreedPDA();
		
		// The clone keeps the same unique id, so it and the original refer to the same breed.
		newBreed.m_uniqueId = m_uniqueId;
		newBreed.m_isDirty = m_isDirty;
		newBreed.m_name = m_name;
		newBreed.m_recordStatus = m_recordStatus;
		newBreed.m_recordPosition = m_recordPosition;

		return newBreed;
	}

	/**
	 * Gets the DisplayName
	 * 
	 * @return Name
	 */
	public String getDisplayName()
	{
		// The display name is the raw name, an empty string on a default-built breed.
		return m_name;
	}
	
	/**
	 * -1 until the Breed constructor or readObjectPDA sets it.
	 */
	public long getUniqueId() { return m_uniqueId; }
	
	/**
	 * Default Constructor
	 */
	public BreedPDA() {}

	/**
	 * Constructor from Breed Object
	 * 
	 * @param initValue Breed to construct from
	 */
	public BreedPDA(Breed initValue)
	{
		// The breed's unique id must be a numeric string; otherwise parseLong throws
		// NumberFormatException. Status and position keep their defaults.
		m_uniqueId = Long.parseLong(initValue.getUniqueId());
		// The name is taken as the breed returns it, with no check.
		m_name = initValue.getName();
	}

	/**
	 * Read data from a DataStream
	 * 
	 * @param dataStream data stream to be read
	 * @return True since there are no conditions under which this could fail
	 */
	public boolean readObjectPDA(DataStream dataStream)
	{
		// The read order must match writeObjectPDA: long, string, byte, int. Unlike the event
		// classes, there is no leading type field here.
		m_uniqueId = dataStream.readLong();
		m_name = dataStream.readString();
		// Status is a single byte and position a four-byte int; readObjectPDA and writeObjectPDA
		// must use the same widths.
		m_recordStatus = dataStream.readByte();
		m_recordPosition = dataStream.readInt();
		
		return true;
	}

	/**
	 * Write data to a DataStream
	 * 
	 * @param dataStream data stream to be written to
	 * @return True since there are no conditions under which this could fail
	 */
	public boolean writeObjectPDA(DataStream dataStream)
	{
		// m_isDirty is never written, so a breed read back always has m_isDirty false.
		dataStream.writeLong(m_uniqueId);
		dataStream.writeString(m_name);
		// Status goes as one byte, so only values that fit in a byte survive the round trip.
		dataStream.writeByte(m_recordStatus);
		dataStream.writeInt(m_recordPosition);
		
		return true;
	}

	/**
	 * The uniqueId
	 */
	public long   m_uniqueId = -1;
	
	/**
	 * The name
	 */
	public String m_name = "";
	
	/**
	 * Records start with status 2 and position -1; the position is only set by readObjectPDA or
	 * cloning.
	 */
	public byte m_recordStatus = 2;
	/**
	 * -1 means no position has been read yet.
	 */
	public int m_recordPosition = -1;
	/**
	 * Not written by writeObjectPDA, so only cloneEntity carries it across.
	 */
	public boolean m_isDirty = false;
}
