package com.renriRo.ranchManager.data.conduit.owner;

import com.renriRo.ranchManager.data.conduit.model.EntityPDA;
import com.renriRo.ranchManager.data.owner.Owner;

import waba.io.DataStream;

/**
 * PDA-side owner record; the fields are public and, unlike the setters elsewhere, changing them
 * directly does not raise the dirty flag.
 */
public class OwnerPDA implements EntityPDA
{
	public OwnerPDA()
	{
	}

	public OwnerPDA(final Owner initValue)
	{
		// Throws NumberFormatException unless the owner's unique ID string is a valid decimal
		// long.
		m_uniqueId = Long.parseLong(initValue.getUniqueId());
		m_name = initValue.getName();
		m_businessName = initValue.getBusinessName();
		m_isManaged = initValue.isManaged();
	}
	/**
	* This method returns the record position
	* @return the record Position
	*/
	public int getRecordPosition()
	{
		return m_recordPosition;
	}
	
	public EntityPDA cloneEntity()
	{
		OwnerPDA clone = new OwnerPDA();
		clone.m_businessName = m_businessName;
		clone.m_isManaged = m_isManaged;
		clone.m_isDirty = m_isDirty;
		clone.m_name = m_name;
		clone.m_recordStatus = m_recordStatus;
		clone.m_uniqueId = m_uniqueId;
		clone.m_recordPosition = m_recordPosition;
		return clone;
	}

	/**
	 * The business name wins whenever it is set and non-empty; otherwise the person's name is
	 * returned.
	 */
	public String getDisplayName()
	{
		if(m_businessName != null && !m_businessName.equals(""))
				return m_businessName;
		return m_name;
	}

	public long getUniqueId()
	{
		return m_uniqueId;
	}

	/**
	 * Stream layout: long ID, name, business name, managed flag, status byte, then int record
	 * position; the dirty flag is not stored.
	 */
	public boolean readObjectPDA(final DataStream dataStream)
	{
		m_uniqueId = dataStream.readLong();
		m_name = dataStream.readString();
		m_businessName = dataStream.readString();
		m_isManaged = dataStream.readBoolean();
		m_recordStatus = dataStream.readByte();
		m_recordPosition = dataStream.readInt();
		return true;
	}

	public boolean writeObjectPDA(final DataStream dataStream)
	{
		dataStream.writeLong(m_uniqueId);
		dataStream.writeString(m_name);
		dataStream.writeString(m_businessName);
		dataStream.writeBoolean(m_isManaged);
		dataStream.writeByte(m_recordStatus);
		dataStream.writeInt(m_recordPosition);

		return true;
	}

	public long m_uniqueId = -1;
	public String m_name = "";			/* person's name					*/
	public String m_businessName = "";	/* business name if owner is farm	*/
	public boolean m_isManaged = false;	/* true if this owner manages Farms	*/
	public byte m_recordStatus = 2;		/* status of record until synched	*/
	public int m_recordPosition = -1;
	public boolean m_isDirty = true;
}
