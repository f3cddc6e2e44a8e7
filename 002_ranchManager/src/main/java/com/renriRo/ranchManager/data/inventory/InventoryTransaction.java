/*
 * Holds one dated change to an inventory: a quantity, its units, an estimated price per unit and a
 * memo. Inventory.addTransaction adds getQuantity to its balance and weighs getEstPricePerUnit
 * into its average price, and removeTransaction reverses both. Every setter marks the object
 * dirty, and readObject or writeObject clears the flag. The two stream methods must keep the same
 * field order, and writeObject gives an unsaved transaction (id "-1") a new id from the data model
 * before writing it.
 */
package com.renriRo.ranchManager.data.inventory;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;

public class InventoryTransaction implements 
	Serializable, RandomIOCapable, XMLSerializable
{
	/******************************************************************************
	 *	public methods
	 *****************************************************************************/
	
	public String
	getUniqueId()
	{
		return m_uniqueId;
	}
	
	public double
	getQuantity()
	{
		return m_quantity;
	}
	
	public void
	setQuantity(
		double value)
	{
		m_quantity	= value;
		m_isDirty		= true;
	}
	
	public String
	getUnits()
	{
		return m_units;
	}
	
	public void
	setUnits(
		String value)
	{
		m_units		= value;
		m_isDirty	= true;
	}
	
	public double
	getEstPricePerUnit()
	{
		return m_estPricePerUnit;
	}
	
	public void
	setEstPricePerUnity(
		double value)
	{
		m_estPricePerUnit = value;
		m_isDirty					= true;
	}
	
	public String
	getMemo()
	{
		return m_memo;
	}
	
	public void
	setMemo(
		String value)
	{
		m_memo		= value;
		m_isDirty	= true;
	}
	
	public Date
	getDate()
	{
		return m_date;
	}
	
	public void
	setDate(
		Date value)
	{
		// Stores the object returned by cloneDate instead of the argument itself, so the caller's
		// Date is not shared. A null argument throws here, before the dirty flag is set.
		m_date		= value.cloneDate();
		m_isDirty = true;
	}

/*----------------------------------------
 | RandomIOCapable implementation methods
 *---------------------------------------*/

	public void
	readObject(
		DataStream	file) throws
									IOException
	{
//		Read basic properties
		m_uniqueId					= file.readUTF();
		// Fields are read in exactly the order writeObject writes them: id, quantity, units,
		// price, memo, then the date. Any change must be made on both sides, or later fields in
		// the stream are misread.
		m_quantity					= file.readDouble();
		m_units							= file.readUTF();
		m_estPricePerUnit 	= file.readDouble();
		m_memo							= file.readUTF();
		// A fresh Date is created before its own readObject fills it, so the previous date object
		// is never changed in place.
		m_date							= new Date();

//		Read date
		m_date.readObject(file);

//		Reset dirty flag
		m_isDirty	= false;	
	}
	
	/**
	 * The new id is assigned before any byte is written, so the object keeps it even if a later
	 * write throws.
	 */
	public void
	writeObject(
		DataStream	file) throws
									IOException
	{
//		Check to see if object needs to be assigned an id
		if (m_uniqueId.equals(
			"-1"))
		{
//			Get next id
			m_uniqueId =
				"" +
					RanchManagerDataModel.getInstance().getNextSubCategoryId(
						"SCAT_INVENTORY_TRANSACTION");
		}

//		Write properties
		file.writeUTF(m_uniqueId);
		file.writeDouble(m_quantity);
		file.writeUTF(m_units);
		file.writeDouble(m_estPricePerUnit);
		file.writeUTF(m_memo);

//		Write date
		m_date.writeObject(file);

//		Reset dirty flag
		m_isDirty = false;
	}

/*------------------------------------
 | XMLSerializable implementation methods
 *-----------------------------------*/
 
	public void
	readXML(RMXMLFile file) throws
		IOException
	{
	}

	public void
	readXML(
		String	xmlString)
	{
	}

	public void
	writeXML(
		RMXMLFile rmxmlfile) throws
															IOException
	{
	}

	public boolean
	processChangesXML(
		RMXMLFile				file,
		String					incomingDevice,
		String					incomingObjectId) throws
																IOException
	{
		return false;
	}

	public boolean
	writeChangesXML(
		RMXMLFile					file,
		long							synchStamp,
		String						targetDevice) throws
																	IOException
	{
		return false;
	}

/*-----------------------
 | Other methods
 *----------------------*/

	public InventoryTransaction
	cloneInventoryTranaction()
	{
		InventoryTransaction
			clone	= new InventoryTransaction();
			
		// The clone keeps the same unique id, so once an id is assigned, equals treats the clone
		// and the original as the same transaction. With id "-1", each one equals only itself.
		clone.m_date							= m_date.cloneDate();
		clone.m_estPricePerUnit		= m_estPricePerUnit;
		clone.m_memo							= m_memo;
		clone.m_quantity					= m_quantity;
		clone.m_uniqueId					= m_uniqueId;
		clone.m_units							= m_units;
		clone.m_isDirty						= m_isDirty;
		
		return clone;
	}
	
	public boolean
	equals(Object target)
	{
		try {
			// Two transactions are equal when their unique ids match; a null or other-type target
			// gives false. Unsaved transactions all carry the id "-1", so each equals only itself.
			if (m_uniqueId.equals(
				"-1"))
			{
				return target == this;
			}
			return ((InventoryTransaction) target).getUniqueId().equals(
											m_uniqueId);
		}
		catch (Throwable exc)
		{
			return false;
		}
	}

	public String
	toString()
	{
		// The date text and the id are joined with no separator.
		return m_date.toString() +
					 m_uniqueId;
	}

	/******************************************************************************
	 *	protected attributes
	 *****************************************************************************/
	protected String		m_uniqueId					= "-1";
	/**
	 * Added to the owning Inventory's balance when the transaction is added, and subtracted when
	 * it is removed.
	 */
	protected double		m_quantity					= 0.0;
	protected String		m_units							= "";
	protected double		m_estPricePerUnit		= 0.0;
	protected String		m_memo							= "";
	protected Date			m_date							= new Date();
	/**
	 * Set by every setter and cleared by both stream methods. This class has no getter for it.
	 */
	protected boolean		m_isDirty						= false;
}
