/*
 * Describes a kind of inventory item: its name, its primary units, whether it is feedable, and an
 * ordered list of UnitsConversion objects. canConvert and convert scan that list and use the first
 * conversion that matches the requested pair in either direction. The reference count is not kept
 * in this object; incrementCount, decrementCount and getCount forward to the "InventoryCategory"
 * data category, keyed by m_uniqueId, and Inventory calls the first two when its referenced
 * entities change. Many ParentEntity methods here return null, false or 0, or do nothing.
 * readObject and writeObject share one binary field order.
 */
package com.renriRo.ranchManager.data.inventory;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;

public class InventoryType implements 
	ParentEntity
{
	/******************************************************************************
	 *	public methods
	 *****************************************************************************/
	public Object
	getAttributeValue(int columnID,int currentYear)
	{
		// Every column and year gives null.
		return null;
	}

	public Entity
	cloneEntity()
	{
		// Returns null, so callers that clone through this interface get no copy.
		return null;
	}

	public String
	getUniqueDisplayName()
	{
		// Same as the type name, so two types with the same name get the same unique display name.
		return getDisplayName();
	}

	public String
	getDisplayName()
	{
		return m_type;
	}

	public String
	getUniqueId()
	{
		return m_uniqueId;
	}
	
	public void
	setUniqueId(
		String		value)
	{
		// No setter here records a change, and isDirty always returns false.
		m_uniqueId = value;
	}
	
	public String
	getType()
	{
		return m_type;
	}
	
	public void
	setType(
		String	value)
	{
		m_type	= value;
	}
	
	public String
	getPrimaryUnits()
	{
		return m_primaryUnits;
	}
	
	public void
	setPrimaryUnits(
		String	value)
	{
		m_primaryUnits = value;
	}
	
	public boolean
	isFeedable()
	{
		return m_isFeedable;
	}
	
	public void
	setFeedable(
		boolean	value)
	{
		m_isFeedable	= value;
	}
	
	public void
	addConversion(
		UnitsConversion	conversion)
	{
		// Inserted with addSortedElement. removeConversion hands the object to
		// SortedVector.remove, and UnitsConversion.equals compares only unique ids.
		m_conversions.addSortedElement(
			conversion);
	}
	
	public void
	removeConversion(
		UnitsConversion	conversion)
	{
		m_conversions.remove(
			conversion);
	}
	
	public boolean
	canConvert(
		String sourceUnits,
		String targetUnits)
	{
//		Search for conversion
		int
			sizeValue = m_conversions.size();
		// Returns true at the first conversion that matches in either direction. An empty list
		// returns false. The arguments are trimmed by UnitsConversion, but the stored unit names
		// are not.
		for (int
			idx = 0;
			idx < sizeValue;
			idx++)
		{
//			If the units match return true
			if (
				((UnitsConversion)
					m_conversions.get(
						idx)).canConvert(
							sourceUnits,
							targetUnits))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public double
	convert(
			String sourceUnits,
			String targetUnits,
			double quantity)
	{
//		Search for conversion
		int
			sizeValue = m_conversions.size();
		// Uses the first match. For example, with one conversion from "lb" to "oz" and multiplier
		// 16, convert("lb","oz",2) gives 32 and convert("oz","lb",32) gives 2.
		for (int
			idx = 0;
			idx < sizeValue;
			idx++)
		{
//			If the units match return the converted quantity
			if (
				((UnitsConversion)
					m_conversions.get(
						idx)).canConvert(
							sourceUnits,
							targetUnits))
			{
				return	((UnitsConversion)
									m_conversions.get(
										idx)).convert(
											sourceUnits,
											targetUnits,
											quantity);
			}
		}
		
		// A pair with no match also gives 0.0, the same as converting a zero quantity, so call
		// canConvert first to tell the two cases apart.
		return 0.0;
	}

	public void
	pushDisplayNameChangeRecord()
	{
	}

	public void
	addCalendarEventsForMonth(TransientEventHolder eventHolder, int month, int year)
	{
	}

	public void
	convertFromPrevious(ParentEntity previous)
	{
	}

	public EntityTypeManager
	getEntityTypeManager()
	{
		return null;
	}

	public boolean
	removeReferences(	String sourceCategoryId,String entityId,String replacementId)
	{
		return false;
	}

	public long
	getTimeStamp()
	{
		return 0;
	}

	public int
	getChangeCount(long synchStamp, String deviceId)
	{
		return 0;
	}

	public void
	clearChangeHistory()
	{
	}

	public void
	incrementReferencedEntities()
	{
	}
	
	public void
	decrementReferencedEntities()
	{
	}
	
	public boolean
	isDirty()
	{
		return false;
	}

	public void
	setEntityTypeManager(EntityTypeManager manager)
	{
	}

	public void
	validateEntityInternal() throws
																	EntityValidationException
	{
	}

/*----------------------------------------
 | RandomIOCapable implementation methods
 *---------------------------------------*/
 
	public void
	readObject(DataStream file) throws
																			IOException
	{
//		Read basic attributes
		m_uniqueId								= file.readUTF();
		// Read in the same order writeObject writes: id, type, primary units, feedable flag,
		// conversion count, then each conversion.
		m_type										= file.readUTF();
		m_primaryUnits						= file.readUTF();
		m_isFeedable							= file.readBoolean();
		
//		Read conversions
		int
			length	= file.readInt();
		// The list is rebuilt with the stored count as its capacity. Each conversion goes through
		// addSortedElement, so the order comes from SortedVector and not only from the file.
		m_conversions = new SortedVector(length);
		for (int
			idx = 0;
			idx < length;
			idx++)
		{
//			Create next conversion
			UnitsConversion
				conversion	= new UnitsConversion();
				
//			Read conversion
			conversion.readObject(file);

//			Add conversion
			m_conversions.addSortedElement(
				conversion);
		}
	}
	
	public void
	writeObject(DataStream file) throws
																			IOException
	{
//		Write basic attributes
		file.writeUTF(m_uniqueId);
		// m_uniqueId is written as stored. Unlike Inventory and InventoryTransaction, this method
		// assigns no new id.
		file.writeUTF(m_type);
		file.writeUTF(m_primaryUnits);
		file.writeBoolean(m_isFeedable);
		
//		Write conversions
		file.writeInt(
			m_conversions.size());
		int
			sizeValue = m_conversions.size();
		for (int
			idx = 0;
			idx < sizeValue;
			idx++)
		{
//			Write conversion
			((UnitsConversion) m_conversions.get(idx)).writeObject(
				file);
		}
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

/*------------------------------------
 | Reference count methods
 *-----------------------------------*/

	public void
	incrementCount()
	{
//		Use the data model to increment the ref count
		RanchManagerDataModel
			dataModel	=
								RanchManagerDataModel.getInstance();

		// The count lives in the category under m_uniqueId, so two InventoryType objects with the
		// same id share one count.
		dataModel.retrieveDataCategory(
			"InventoryCategory").incrementEntityRefCount(
				m_uniqueId);

		return;
	}

	public void
	decrementCount()
	{
//		Use the data model to decrement the ref count
		RanchManagerDataModel
			dataModel	=
								RanchManagerDataModel.getInstance();

		dataModel.retrieveDataCategory(
			"InventoryCategory").decrementEntityRefCount(
				m_uniqueId);

		return;
	}

	public int
	getCount()
	{
//		Use the data model to get the ref count
		RanchManagerDataModel
			dataModel	=
								RanchManagerDataModel.getInstance();

		// The category's value is cast to int.
		return (int)
							dataModel.retrieveDataCategory(
								"InventoryCategory").getEntityRefCount(
									m_uniqueId);
	}

	/******************************************************************************
	 *	protected attributes
	 *****************************************************************************/
	protected String	m_uniqueId					= "-1";
	/**
	 * Also returned as both the display name and the unique display name.
	 */
	protected String	m_type							= "";
	protected String	m_primaryUnits			= "";
	protected boolean	m_isFeedable				= false;
	/**
	 * Scanned in list order by canConvert and convert, so the first matching entry decides the
	 * result.
	 */
	protected SortedVector	m_conversions	= new SortedVector();
}
