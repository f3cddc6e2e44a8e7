package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

/**
 * This class is used to store the info specific to a sale.
 */
public class SaleInfo implements Serializable, RandomIOCapable {
	////////////////////////////////////////////////////////////////////////
	///
	/// PUBLIC METHODS
	///
	////////////////////////////////////////////////////////////////////////
	
	/**
	 * Reads the data from a file.
	 */
	public void readObject(DataStream file) 
		throws IOException {
		// A fresh Date is created before reading, so the stored date is not shared with a clone.
		m_date=new Date();
		// The Date reads its own fields first, so they come before the buyer id in the stream.
		m_date.readObject(file);
		m_buyerId=file.readLong();
		// Field order is date, buyer, notes, price; it must match writeObject.
		m_notes=file.readUTF();
		m_price = file.readUTF();
	}
	
	/**
	 * Writes the object to the stream.
	 */
	public void writeObject(DataStream file) 
		throws IOException {
		// This mirrors readObject, and changing one without the other breaks stored data.
		m_date.writeObject(file);
		file.writeLong(m_buyerId);
		file.writeUTF(m_notes);
		file.writeUTF(m_price);
		// Only this object's flag is reset; the date keeps its own dirty state.
		m_isDirty = false;
	}

	////////////////////////////////////////////////////////////////////////
	///
	/// MEMBER VARIABLES
	///
	////////////////////////////////////////////////////////////////////////
	
	/** Sale details	*/
	private Date m_date=new Date();
	/**
	 * -1 is the starting buyer id before any sale data is read.
	 */
	private long m_buyerId=-1;
	private String m_notes="";
	private String m_price="";
	
	/** Flag to indicate that the object has changed. */
	private boolean m_isDirty = false;
}
