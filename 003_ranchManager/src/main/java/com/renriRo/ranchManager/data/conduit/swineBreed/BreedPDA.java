/*
 * Represents a swine breed as a numeric unique id, a name, a record status byte and a record
 * position, and implements EntityPDA. The Breed constructor parses the breed's string id into a
 * long. readObjectPDA and writeObjectPDA move the four stored fields in the same fixed order: id,
 * name, status, position. m_isDirty is copied by cloneEntity but is never written or read.
 */
package com.renriRo.ranchManager.data.conduit.swineBreed;

import com.renriRo.ranchManager.data.conduit.model.EntityPDA;
import com.renriRo.ranchManager.data.swineBreed.Breed;

import waba.io.DataStream;

public class BreedPDA implements EntityPDA
{
    
    public BreedPDA() {}
    
    /**
     * Throws NumberFormatException if the breed's unique id is not numeric.
     */
    public BreedPDA(Breed initValue)
    {
    	m_uniqueId = Long.parseLong(initValue.getUniqueId());
    	m_name = initValue.getName();
    }
    
    public int getRecordPosition() { return m_recordPosition; }
    
    public EntityPDA cloneEntity()
    {
        BreedPDA cloneObj = new BreedPDA();
        cloneObj.m_uniqueId = m_uniqueId;
        cloneObj.m_isDirty = m_isDirty;
        cloneObj.m_name        = m_name;   
        cloneObj.m_recordStatus = m_recordStatus;
        cloneObj.m_recordPosition = m_recordPosition;
        return cloneObj;
    }
    
    /**
     * The breed name doubles as the display text, so an unnamed breed shows as an empty string.
     */
    public String getDisplayName()
	{
    	return this.m_name;
	}

    public long getUniqueId() {	return m_uniqueId; }
    
    /**
     * Must stay in step with writeObjectPDA: a long, a string, one byte, then an int.
     */
    public boolean readObjectPDA(DataStream file)
    { 
    	m_uniqueId          = file.readLong();               
        m_name              = file.readString();
        m_recordStatus       = file.readByte();
        m_recordPosition    = file.readInt();
        return true;
    }
    
    public boolean writeObjectPDA(DataStream file)
    {
    	file.writeLong(m_uniqueId);
    	file.writeString(m_name); 
        file.writeByte(m_recordStatus);
        file.writeInt(m_recordPosition);
        return true;
    }
 
    /**
     * -1 marks a breed that has not been built from a Breed or read from a stream.
     */
    public long    m_uniqueId   = -1;
    public String  m_name     = "";
    public byte    m_recordStatus = 2;
    
    public int     m_recordPosition = -1;
    /**
     * Kept in memory only; it is not part of the stream format.
     */
    public boolean m_isDirty = false;     
}  // End class BreedPDA
