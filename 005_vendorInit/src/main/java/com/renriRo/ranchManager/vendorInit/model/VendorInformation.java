/*
 * Holds a vendor's country code, location code and next serial number, and saves or restores all
 * three through a DataStream as country, location, then serial.
 */
package com.renriRo.ranchManager.vendorInit.model;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;

public class VendorInformation implements RandomIOCapable
{
	public void setCountryCode(String p_value)
	{
		m_countryCode = p_value;
	}
	public String getCountryCode()
	{
		return m_countryCode;
	}	
	public void setLocationCode(String p_value)
	{
		m_locationCode = p_value;
	}
	public String getLocationCode()
	{
		return m_locationCode;
	}
	public void setNextSerialNumber(long p_value)
	{
		m_nextSerialNumber = p_value;
	}
	public long getNextSerialNumber()
	{
		return m_nextSerialNumber;
	}
	/**
	 * Adds one with no range check, so a value of Long.MAX_VALUE wraps to Long.MIN_VALUE.
	 */
	public void incrementNextSerialNumber()
	{
		m_nextSerialNumber++;
	}
	
	@Override
	public void readObject(DataStream file) throws IOException
	{
		// Reads in the exact order writeObject writes; changing either order alone misaligns every
		// later field.
		m_countryCode = file.readUTF();
		m_locationCode = file.readUTF();
		m_nextSerialNumber = file.readLong();
	}
	@Override
	public void writeObject(DataStream file) throws IOException
	{
		file.writeUTF(m_countryCode);
		file.writeUTF(m_locationCode);
		file.writeLong(m_nextSerialNumber);
	}

	/**
	 * These defaults stay in place until a setter or readObject replaces them.
	 */
	private String m_countryCode = "000";
	private String m_locationCode = "DEN";
	private long m_nextSerialNumber = 0;
}
