package com.renriRo.ranchManager.data.inventory;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Holds a running balance, a quantity-weighted average price and a transaction history kept sorted
 * by the sorted vector's own ordering.
 */
public class Inventory implements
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
	getBalance()
	{
		return m_balance;
	}

	public void
	setBalance(
		double value)
	{
		m_balance	= value;
		m_isDirty = true;
	}

	public double
	getAvgPricePerUnit()
	{
		return m_avgPricePerUnit;
	}

	public void
	setAvgPricePerUnit(
		double value)
	{
		m_avgPricePerUnit = value;
		m_isDirty					= true;
	}

	public InventoryType
	getInventoryType()
	{
//		If ID is not set return null
		if (m_inventoryTypeId.equals(
			"-1"))
		{
			return null;
		}

//		Get data model instance
		RanchManagerDataModel
			dataModel	=
				RanchManagerDataModel.getInstance();

//		Load the type from the inventory type category
		return	(InventoryType)
						dataModel.retrieveDataCategory(
							"InventoryCategory").loadEntity(
								m_inventoryTypeId);
	}

	public String
	getInventoryTypeId()
	{
		return m_inventoryTypeId;
	}

	public void
	setInventoryType(
		String value)
	{
		m_inventoryTypeId = value;
		m_isDirty					= true;
	}

	public InventoryTransaction[]
	getTransactions(
		Date startDate,
		Date endDate)
	{
//		Create result vector
		Vector
			transactions = new Vector();

//		Loop through transactions and build a list of all transactions between
//		the start and end dates
		int
			sizeValue = m_transactionHistory.size();

		// Every transaction is checked, and those outside the range are skipped.
		for (int
			idx = 0;
			idx < sizeValue;
			idx++)
		{
//			Get next transaction
			InventoryTransaction
				currentTrans = (InventoryTransaction)
													m_transactionHistory.get(
														idx);

//			If outside of range skip it
			if (!(	currentTrans.getDate().isOnOrAfter(startDate) &&
						currentTrans.getDate().isOnOrBefore(endDate)))
			{
				continue;
			}

//			Add transaction to list
			transactions.add(
				currentTrans);
		}

//		Convert result vector to array
		InventoryTransaction[]
			result =
				new InventoryTransaction[transactions.size()];
		transactions.copyInto(result);

		return result;		
	}

	public void
	updateTransaction(
		InventoryTransaction oldTransaction,
		InventoryTransaction newTransaction)
	{
//		Remove transaction from transaction history
		removeTransaction(
			oldTransaction);

//		Add new transaction back into the history
		addTransaction(
			newTransaction);
	}

	public void
	addTransaction(
		InventoryTransaction transaction)
	{
//		Add new transaction to balance
		double
			newBalance = m_balance + transaction.getQuantity();
		// Weighted average: 10 units at 2.0 plus 5 units at 4.0 gives (20 + 20) / 15 = 2.67. When
		// the new balance is exactly zero the average is reset to 0.0 instead of dividing by zero.
		m_avgPricePerUnit =
			newBalance == 0.0 ? 0.0 :
			(m_balance * m_avgPricePerUnit +
				transaction.getQuantity() * transaction.getEstPricePerUnit()) /
					newBalance;
		// The balance must change after the average is computed, because the formula reads the old
		// balance.
		m_balance += transaction.getQuantity();

//		Add transaction to transaction list
		m_transactionHistory.addSortedElement(
			transaction);

//		Mark as dirty
		m_isDirty = true;
	}

	public void
	removeTransaction(
		InventoryTransaction transaction)
	{
//		Subtract transaction from balance
		double
			newBalance = m_balance - transaction.getQuantity();
		// Reverses the weighting of addTransaction: 15 units at 2.67 minus 5 at 4.0 gives (40 -
		// 20) / 10 = 2.0. The removed transaction must carry the same quantity and price it had
		// when added, or the average drifts.
		m_avgPricePerUnit =
			newBalance == 0.0 ? 0.0 :
			(m_balance * m_avgPricePerUnit -
				transaction.getQuantity() * transaction.getEstPricePerUnit()) /
					newBalance;
		// Updated after the average for the same reason as in addTransaction.
		m_balance -= transaction.getQuantity();

//		Remove transaction from transation list
		m_transactionHistory.remove(
			transaction);

//		Mark as dirty
		m_isDirty = true;
	}

	public void
	decrementReferencedEntities()
	{
//		Get inventory type
		InventoryType
			inventType	=
											getInventoryType();

//		Return if type cannot be resolved
		if (inventType == null)
		{
			return;
		}

//		Decrement inventory type count
		getInventoryType().decrementCount();
	}

	public void
	incrementReferencedEntities()
	{
//		Get inventory type
		InventoryType
			inventType	=
											getInventoryType();

//		Return if type cannot be resolved
		if (inventType == null)
		{
			return;
		}

//		Increment inventory type count
		getInventoryType().incrementCount();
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
		// Field order must match writeObject exactly: id, balance, type id, average price, count,
		// then transactions.
		m_balance						= file.readDouble();
		m_inventoryTypeId		= file.readUTF();
		m_avgPricePerUnit		= file.readDouble();

//		Read in all transactions
		int
			transLength	= file.readInt();
		// Transactions are appended in stored order without re-sorting, so the file order is
		// trusted to already be sorted.
		m_transactionHistory = new SortedVector(transLength);
		for (int
			idx = 0;
			idx < transLength;
			idx++)
		{
//			Create new transaction
			InventoryTransaction
				trans	= new InventoryTransaction();

//			Read transaction from file
			trans.readObject(file);

//			Add transaction
			m_transactionHistory.add(
				trans);
		}

//		Reset dirty flag
		m_isDirty = false;
	}

	public void
	writeObject(DataStream	file) throws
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
						"SCAT_INVENTORY");
		}

//		Write basic properties
		file.writeUTF(m_uniqueId);
		// The id is assigned above before anything is written, so an object saved for the first
		// time is stored under its new id rather than "-1".
		file.writeDouble(m_balance);
		file.writeUTF(m_inventoryTypeId);
		file.writeDouble(m_avgPricePerUnit);

//		Write transaction to file
		file.writeInt(
			m_transactionHistory.size());
	
		int
			sizeValue = m_transactionHistory.size();
		for (int
			idx = 0;
			idx < sizeValue;
			idx++)
		{
//			Get transaction from list
			InventoryTransaction
				trans	= (InventoryTransaction)
											m_transactionHistory.get(
												idx);
			trans.writeObject(file);
		}
		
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

	public boolean
	equals(Object target)
	{
		try {
			// Equality is by unique id only; a null or non-Inventory target is caught and yields
			// false.
			return (		((Inventory) target).getUniqueId().equals(
											m_uniqueId));
		}
		catch (Throwable exc)
		{
			return false;
		}
	}

	public Inventory
	cloneInventory()
	{
		Inventory
			clone	= new Inventory();

		clone.m_avgPricePerUnit		= m_avgPricePerUnit;
		clone.m_balance						= m_balance;
		clone.m_inventoryTypeId		= m_inventoryTypeId;
		clone.m_uniqueId					= m_uniqueId;
		// Transactions are cloned one by one so edits to the clone's history do not reach this
		// inventory's transactions.
		clone.m_transactionHistory = new SortedVector();

		int
			sizeValue = m_transactionHistory.size();
		for (int
			idx = 0;
			idx < sizeValue;
			idx++)
		{
			clone.m_transactionHistory.add(
				((InventoryTransaction)
					m_transactionHistory.get(
						idx)).cloneInventoryTranaction());
		}

		clone.m_isDirty = m_isDirty;

		return clone;
	}	
	
	public String
	toString()
	{
		return	"" +
							m_uniqueId;
	}

	public boolean
	isDirty()
	{
		return m_isDirty;
	}

	/******************************************************************************
	 *	protected attributes
	 *****************************************************************************/
	protected String	m_uniqueId							= "-1";
	protected double	m_balance								= 0.0;
	/**
	 * "-1" marks an unset inventory type; getInventoryType returns null for it.
	 */
	protected String	m_inventoryTypeId				= "-1";
	protected double	m_avgPricePerUnit				= 0.0;
	protected SortedVector		m_transactionHistory= new SortedVector();
	protected boolean	m_isDirty								= false;
}
