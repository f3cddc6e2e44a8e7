/*
 * Holds the serial-port settings for an RFID reader: reader class name, port name, baud rate, data
 * bits, stop bits and parity. Defaults come from the field initializers, and on non-Windows
 * systems the constructor blanks the port name. Setters mark the object dirty, readObject and
 * writeObject clear the flag, and both walk the six fields in the same order.
 * cloneRFIDWandConfiguration copies the settings into a new instance.
 */
package com.renriRo.ranchManager.data.rfid;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.io.IOException;
import java.io.Serializable;

public class RFIDWandConfiguration implements Serializable, RandomIOCapable
{
	public RFIDWandConfiguration()
	{
		// This runs after the field initializers, so on non-Windows the default "COM2" is replaced
		// with an empty port name.
		if ( ! RanchManagerApplication.isWindows() )
		{
			m_commPortName = "";
		}
	}
	
	public String getReaderClassName()
	{
		return m_readerClassName;
	}
	
	public void setReaderClassName(String value)
	{
		m_isDirty = true;
		m_readerClassName = value;
	}
	
	public String getCommPortName()
	{
		return m_commPortName;
	}
	
	public void setCommPortName(String value)
	{
		m_isDirty = true;
		m_commPortName = value;
	}
	
	public int getBaudRate()
	{
		return m_baudRate;
	}
	
	public void setBaudRate(int value)
	{
		m_isDirty = true;
		m_baudRate = value;
	}
	
	public int getDataBits()
	{
		return m_dataBits;
	}
	
	public void setDataBits(int value)
	{
		m_isDirty = true;
		m_dataBits = value;
	}
	
	public int getStopBits()
	{
		return m_stopBits;
	}
	
	public void setStopBits(int value)
	{
		m_isDirty = true;
		m_stopBits = value;
	}
	
	public int getParity()
	{
		return m_parity;
	}
	
	public void setParity(int value)
	{
		m_isDirty = true;
		m_parity = value;
	}
	
	public void readObject(DataStream file) throws IOException
	{
		// The flag is cleared before reading, so it stays false even if a read below throws
		// partway through.
		m_isDirty = false;
		
		m_readerClassName = file.readUTF();
		m_commPortName = file.readUTF();
		m_baudRate = file.readInt();
		m_dataBits = file.readInt();
		m_stopBits = file.readInt();
		m_parity =	file.readInt();
	}
	
	public void writeObject(DataStream file) throws IOException
	{
		m_isDirty = false;
		
		file.writeUTF(m_readerClassName);
		file.writeUTF(m_commPortName);
		file.writeInt(m_baudRate);
		file.writeInt(m_dataBits);
		file.writeInt(m_stopBits);
		file.writeInt(m_parity);
	}
	
	public boolean isDirty()
	{
		return m_isDirty;
	}
	
	public RFIDWandConfiguration cloneRFIDWandConfiguration()
	{
		// The copy is built through the constructor, so its port may first be blanked and is then
		// overwritten with this object's value. The copy's dirty flag stays false whatever this
		// object's flag is.
		RFIDWandConfiguration clone = new RFIDWandConfiguration();
		clone.m_readerClassName = m_readerClassName;
		clone.m_baudRate = m_baudRate;
		clone.m_dataBits = m_dataBits;
		clone.m_commPortName = m_commPortName;
		clone.m_stopBits = m_stopBits;
		clone.m_parity = m_parity;
		
		return clone;
	}
	
	private String m_readerClassName = "com.renriRo.ranchManager.ui.rfid.allflex.RFIDAllflexWand";
	private String m_commPortName 	= "COM2";
	private int m_baudRate 			= 9600;
	private int m_dataBits 			= 8;
	private int m_stopBits 			= 1;
	private int m_parity 			= 0;
	private boolean m_isDirty		= false;
}
