package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.owner.Owner;

import java.io.IOException;
import java.io.Serializable;

/**
 * This class is used to store the info specific to a sale.
 */
public class SaleInfo_v2 implements Serializable, RandomIOCapable {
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
	 * Buyer lookup is not supported for this legacy version; always returns null.
	 */
	public Owner getBuyer() {
		// Always null, even when m_buyerId is set.
		return null;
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
	
	public boolean getMarkForSale() {
		return m_markForSale;
	}
	
	public void setMarkForSale(boolean value) {
		m_isDirty = true;
		m_markForSale = value;
	}
	
	/**
	 * Reads the data from a file.
	 */
	public void readObject(DataStream file) 
		throws IOException {
		// The mark-for-sale flag comes first in this format, so the stream is not compatible with
		// SaleInfo.
		m_markForSale = file.readBoolean();
		m_date=new Date();
		m_date.readObject(file);
		m_buyerId=file.readLong();
		m_notes=file.readUTF();
		m_price = file.readUTF();
	}
	
	/**
	 * Writes the object to the stream.
	 */
	public void writeObject(DataStream file) 
		throws IOException {
		// Order must mirror readObject: flag, date, buyer, notes, price.
		file.writeBoolean(m_markForSale);
		m_date.writeObject(file);
		file.writeLong(m_buyerId);
		file.writeUTF(m_notes);
		file.writeUTF(m_price);
		m_isDirty = false;
	}

	/**
	 * Using direct access methods, creates a duplicate of this object.
	 */
	public SaleInfo_v2 cloneSaleInfo() {
		SaleInfo_v2 clone = new SaleInfo_v2();
		clone.m_markForSale = m_markForSale;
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
	private boolean m_markForSale=false;
	
	/** Flag to indicate that the object has changed. */
	private boolean m_isDirty = false;
}
