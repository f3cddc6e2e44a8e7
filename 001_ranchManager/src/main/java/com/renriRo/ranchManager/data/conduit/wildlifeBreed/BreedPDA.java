/*
 * Holds a breed's numeric id and name, built from a Breed by parsing its unique id. It streams the
 * id, name, status byte and record position, in that order, through a DataStream.
 */
package com.renriRo.ranchManager.data.conduit.wildlifeBreed;

import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.data.conduit.model.EntityPDA;

import waba.io.DataStream;

public class BreedPDA implements EntityPDA
{
  public BreedPDA() { }

  public BreedPDA(Breed p_initValue)
  {
    // The breed's unique id must be a numeric string, or Long.parseLong throws.
    m_uniqueId = Long.parseLong(p_initValue.getUniqueId());
    m_name = p_initValue.getName();
  }

  @Override
  public int getRecordPosition() { return m_recordPosition; }

  @Override
  public EntityPDA cloneEntity()
  {
    // Copies every field, including m_isDirty, which is not streamed.
    BreedPDA cloned = new BreedPDA();
    cloned.m_uniqueId = m_uniqueId;
    cloned.m_isDirty = m_isDirty;
    cloned.m_name = m_name;
    cloned.m_recordStatus = m_recordStatus;
    cloned.m_recordPosition = m_recordPosition;
    return cloned;
  }

  @Override
  public String getDisplayName() { return m_name; }

  @Override
  public long getUniqueId() { return m_uniqueId; }

  @Override
  public boolean readObjectPDA(DataStream p_dataStream)
  {
    // Reads in the same order that writeObjectPDA writes and leaves m_isDirty unchanged.
    m_uniqueId = p_dataStream.readLong();
    m_name = p_dataStream.readString();
    m_recordStatus = p_dataStream.readByte();
    m_recordPosition = p_dataStream.readInt();

    return true;
  }

  @Override
  public boolean writeObjectPDA(DataStream p_dataStream)
  {
    p_dataStream.writeLong(m_uniqueId);
    p_dataStream.writeString(m_name);
    p_dataStream.writeByte(m_recordStatus);
    p_dataStream.writeInt(m_recordPosition);

    return true;
  }

  public long m_uniqueId = -1;
  public String m_name = "";

  public byte m_recordStatus = 2;
  public int m_recordPosition = -1;

  /**
   * Starts false here, while WildlifeAnimalPDA starts its flag true.
   */
  public boolean m_isDirty = false;
}
