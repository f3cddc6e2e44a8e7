package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * This entity is an event related to the purchase of a cow.
 */
public class PurchaseAnimalEvent_v1 extends SaleEvent_v1 implements EnterHerdEvent {
	///////////////////////////////////////////////////////////////////////////
	///
	/// GET METHODS
	///
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the type of event that this represents.
	 */
	public String getEventClassName() {
		// The name reported is the current PurchaseAnimalEvent class, not this one, so events of
		// this kind are treated as that class.
		return "com.renriRo.ranchManager.data.beef.PurchaseAnimalEvent";
	}

	/**
	 * Returns the class of the editor that edits this event type.
	 */
	public String getEditorClassName() {
		return "com.renriRo.ranchManager.ui.beef.eventEditor.PurchaseEventEditor";
	}

	/**
	 * Returns descriptive information about the event.
	 */
	public String getEventType() {
		return UIConstants.loadString("S_EVENT_TYPE_PURCHASED");
	}	/**
	 * Returns the buyer of the animal.
	 */
	public long getBuyerId() {
		// The buyer is the same field as the owner; setOwner and setBuyer both write it.
		return m_ownerId;
	}

	///////////////////////////////////////////////////////////////////////////
	///
	/// PUBLIC "HELPER" METHODS
	///
	///////////////////////////////////////////////////////////////////////////


	/**
	 * Sets the owner of the animal.
	 */
	public void setOwner(long ownerId) {
		m_isDirty=true;
		m_ownerId=ownerId;
	}

	/**
	 * Sets the seller.
	 */
	public void setSeller(long value) {
		m_isDirty=true;
		m_sellerId=value;
	}	
	
	/**
	 * Sets the buyer.
	 */
	public void setBuyer(long id) {
		m_isDirty=true;
		m_ownerId=id;
	}
	
	/**
	 * Returns the amount paid for the purchased animal.
	 */
	public String getSalePrice() {
		return m_salePrice;
	}

	/**
	 * Sets the amount paid for the purchased animal.
	 */
	public void setSalePrice(String value) {
		// Unlike the owner and seller setters, this does not mark the event dirty.
		m_salePrice=value;
	}

	/**
	 * Returns the weight of the sold animal at purchase.
	 */
	public String getSaleWeight() {
		return m_saleWeight;
	}

	/**
	 * Sets the weight of the sold animal at purchase.
	 */
	public void setSaleWeight(String value) {
		// Does not mark the event dirty.
		m_saleWeight=value;
	}
	
	///////////////////////////////////////////////////////////////////////////
	///
	/// HELPER METHODS
	///
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * Reads the data object from the stream.
	 */
	public void readObject(DataStream file) 
		throws IOException {
		// Field order here must match writeObject exactly: owner, seller, price, weight, after the
		// fields of the superclass.
		super.readObject(file);
		m_ownerId=file.readLong();
		m_sellerId=file.readLong();
		m_salePrice=file.readUTF();
		m_saleWeight=file.readUTF();
	}


	/**
	 * Writes the data object to the stream.
	 */
	public void writeObject(DataStream file) 
		throws IOException {
		super.writeObject(file);
		file.writeLong(m_ownerId);
		file.writeLong(m_sellerId);
		file.writeUTF(m_salePrice);
		file.writeUTF(m_saleWeight);		
	}	/**
	 * Cloning is not supported for this legacy version; always returns null.
	 */
	public AnimalEvent cloneAnimalEvent() {
		// Always null; callers must not expect a copy from this class.
		return null;
	}
	
	/**
	 * Checks two purchase events for equality.
	 */
	public boolean equals(Object targetObj) {
		if(targetObj instanceof PurchaseAnimalEvent_v1) {
			PurchaseAnimalEvent_v1 target= (PurchaseAnimalEvent_v1)targetObj;
			// Sale price, weight, date and description must be non-null here or this throws
			// NullPointerException; the defaults are empty strings.
			if(m_ownerId!=target.m_ownerId||
			   !m_salePrice.equals(target.m_salePrice)||
			   !m_saleWeight.equals(target.m_saleWeight)||
			   m_sellerId!=target.m_sellerId||
			   !m_eventDate.equals(target.m_eventDate)||
			   !m_description.equals(target.m_description)
				)
				return false;
		}
		else	
			return false;

		return true;
	}
	
	/**
	 * This event keeps no entity references to update.
	 */
	public void decrementReferencedEntities() {
	}
	
	/**
	 * This event keeps no entity references to update.
	 */
	public void incrementReferencedEntities() {
	}
	
	/**
	 * Create a search string.
	 */
	public String createSearchString() {
		StringBuffer buffer = new StringBuffer();

		// Fields are appended with no separator or label, so adjacent values run together in the
		// search text.
		buffer.append(getEventType()).append(RanchCalculator.getDateString(getEventDate()));
		// getBuyer and getSeller always return null in this class, so these parts never add
		// anything.
		if(getBuyer()!=null)
			buffer.append(getBuyer().getDisplayName());
								
		if(getSeller()!=null)
			buffer.append(getSeller());
		buffer.append(m_salePrice);
		buffer.append(m_saleWeight);
		buffer.append(getDescription());
		return buffer.toString();
	}
	
	/**
	 * This class stores no sale cost; the getter returns "" and the setter discards the value.
	 */
	public String getSaleCost() {
		return "";
	}
	
	public void setSaleCost(String value) {}

	/**
	 * No cost owner is kept; always null.
	 */
	public Owner getCostOwner() {
		return null;
	}
	
	public void setCostOwner(long value) {}
	
	/**
	 * Package-private so PurchaseAnimalEvent_v2.convertFromPrevious can read the owner.
	 */
	long getOwnerId() {
		return m_ownerId;
	}

	public long getSellerId() {
		return m_sellerId;
	}

	///////////////////////////////////////////////////////////////////////////
	///
	/// MEMBERS
	///
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * The owner of the animal after and during the purchase.
	 */
	protected long m_ownerId=-1;

	/**
	 * The owner the animal was purchased from.
	 */
	protected long m_sellerId=-1;

	/**
	 * The price the animal was purchased for.
	 */
	protected String m_salePrice="";

	/**
	 * The weight of the animal at time of purchase.
	 */
	protected String m_saleWeight="";

	/**
	 * Owner lookups always return null in this class; only the ids are kept.
	 */
	public Owner getBuyer() {
		return null;
	}

	public Owner getSeller() {
		return null;
	}
}
