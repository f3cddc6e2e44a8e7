package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.owner.Owner;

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
	 * Returns the date of the sale.
	 */
	public Date getDate() {
		return m_date;
	}

	/**
	 * Sets the date of the sale.
	 */
	public void setDate(Date date) {
		m_isDirty = true;
		m_date = date;
	}	/**
	 * Returns the user that bought the animal.
	 */
	public Owner getBuyer() {
		// -1 means no buyer, so null is returned without a lookup.
		if(m_buyerId==-1)
			return null;
		// Loads the owner from the data model by the id turned into a string, for example 42
		// becomes "42".
		return ((Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(""+m_buyerId));
	}

	/**
	 * Sets the user that bought the animal.
	 */
	public void setBuyer(long buyerId) {
		m_isDirty=true;
		m_buyerId=buyerId;
	}	
	
	/**
	 * Returns the notes in regards to the sale.
	 */
	public String getNotes() {
		return m_notes;
	}

	/**
	 * Sets the notes in regards to the sale.
	 */
	public void setNotes(String notes) {
		m_isDirty=true;
		m_notes=notes;
	}
	
	public String getPrice() {
		return m_price;
	}

	public void setPrice(String price) {
		m_isDirty = true;
		m_price = price;
	}
	
	/**
	 * Reads the data from a file.
	 */
	public void readObject(DataStream file) 
		throws IOException {
		// A fresh Date is created before reading, so the stored date is not shared with a clone.
		m_date=new Date();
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
		m_date.writeObject(file);
		file.writeLong(m_buyerId);
		file.writeUTF(m_notes);
		file.writeUTF(m_price);
		// Only this object's flag is reset; the date keeps its own dirty state.
		m_isDirty = false;
	}

	/**
	 * Using direct access methods, creates a duplicate of this object.
	 */
	public SaleInfo cloneSaleInfo() {
		SaleInfo clone = new SaleInfo();
		// The date is cloned, and the notes and price strings are shared.
		clone.m_date = m_date.cloneDate();
		clone.m_buyerId=m_buyerId;
		clone.m_notes=m_notes;
		clone.m_price = m_price;
		return clone;
	}
	
	/**
	 * Returns true if the object has unsaved changes.
	 */
	public boolean isDirty() {
		// The flag stays set once the date reports a change.
		m_isDirty = m_isDirty||m_date.isDirty();
		return m_isDirty;
	}

	////////////////////////////////////////////////////////////////////////
	///
	/// MEMBER VARIABLES
	///
	////////////////////////////////////////////////////////////////////////
	
	/** Sale details	*/
	private Date m_date=new Date();
	private long m_buyerId=-1;
	private String m_notes="";
	private String m_price="";
	
	/** Flag to indicate that the object has changed. */
	private boolean m_isDirty = false;
}
