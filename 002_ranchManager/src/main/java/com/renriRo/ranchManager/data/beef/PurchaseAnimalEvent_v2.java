package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.PurchaseAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * This entity is an event related to the purchase of a cow.
 */
public class PurchaseAnimalEvent_v2 extends SaleEvent_v1 implements EnterHerdEvent {
	///////////////////////////////////////////////////////////////////////////
	///
	/// GET METHODS
	///
	///////////////////////////////////////////////////////////////////////////


	public PurchaseAnimalEvent_v2() {}
	
	/**
	 * Builds the event from its PDA form; owner ids below -1 are temporary
	 * ids that get mapped through the conduit owner table.
	 */
	public PurchaseAnimalEvent_v2(AnimalEventPDA event) {
		// Throws ClassCastException unless the PDA event is a PurchaseAnimalEventPDA.
		PurchaseAnimalEventPDA clone = (PurchaseAnimalEventPDA)event;
		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
		m_isDirty = true;
		m_costOwner = clone.m_costOwner;
		// Ids below -1 are temporary ids mapped through the owner table. If an id is missing from
		// the table, the unboxing throws NullPointerException. For example, -5 is looked up under
		// the key "-5".
		if (m_costOwner < -1)
			m_costOwner = ((Long)RMConduitConfiguration.m_ownerHash.get(""+m_costOwner)).longValue();
		// A value of -1 passes through unchanged as the "no owner" id.
		m_ownerId = clone.m_ownerId;
		if (m_ownerId < -1)
		m_ownerId=((Long)RMConduitConfiguration.m_ownerHash.get(""+m_ownerId)).longValue();
		m_saleCost = clone.m_saleCost;
		m_salePrice = clone.m_salePrice;
		m_saleWeight = clone.m_saleWeight;
		m_sellerId = clone.m_sellerId;
		if (m_sellerId < -1)
			m_sellerId=((Long)RMConduitConfiguration.m_ownerHash.get(""+m_sellerId)).longValue();
	}
	
	/**
	 * Returns the type of event that this represents.
	 */
	public String getEventClassName() {
		// This reports the current PurchaseAnimalEvent class name rather than this one.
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
		return m_ownerId;
	}

	public long getSellerId() {
		return m_sellerId;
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
		// Price, weight, sale cost and cost owner setters do not mark the event dirty.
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
		m_saleWeight=value;
	}
	
	
	public String getSaleCost() {
		return m_saleCost;
	}
	
	public void setSaleCost(String value) {
		m_saleCost = value;
	}
	
	/**
	 * Sets the owner of the cost for this sale.
	 */
	public void setCostOwner(long value) {
		m_costOwner = value;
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
		// Adds sale cost and cost owner after the v1 fields; order must stay in step with
		// writeObject.
		super.readObject(file);
		m_ownerId=file.readLong();
		m_sellerId=file.readLong();
		m_salePrice=file.readUTF();
		m_saleWeight=file.readUTF();
		m_saleCost = file.readUTF();
		m_costOwner = file.readLong();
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
		file.writeUTF(m_saleCost);
		file.writeLong(m_costOwner);
	}

	/**
	 * Cloning is not supported for this legacy version; always returns null.
	 */
	public AnimalEvent cloneAnimalEvent() {
		// Always null; this class is not cloned.
		return null;
	}
	
	/**
	 * The v1 format has no sale cost or cost owner, so they keep their defaults, "" and 0. The
	 * copied date is a clone, so later edits to either event do not affect the other.
	 */
	public void convertFromPrevious(PurchaseAnimalEvent_v1 oldEvent) {
		m_ownerId=oldEvent.getOwnerId();
		m_sellerId=oldEvent.getSellerId();
		m_salePrice=oldEvent.getSalePrice();
		m_saleWeight=oldEvent.getSaleWeight();
		m_eventDate=oldEvent.getEventDate().cloneDate();
		m_description = oldEvent.getDescription();
	}
	
	/**
	 * Checks two purchase events for equality.
	 */
	public boolean equals(Object targetObj) {
		if(targetObj instanceof PurchaseAnimalEvent_v2) {
			PurchaseAnimalEvent_v2 target= (PurchaseAnimalEvent_v2)targetObj;
			// Sale cost and cost owner are not compared, so events differing only there are equal.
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

		// Each labelled "label=value" part ends with a "\0" separator; the description is appended
		// last with none.
		buffer.append(getEventType())
									.append(UIConstants.loadString("S_EVENT_DATE_LABEL")+"=")
									.append(RanchCalculator.getDateString(getEventDate())).append("\0");
		// getBuyer, getSeller and getCostOwner always return null here, so those parts are never
		// written.
		if(getBuyer()!=null)
			buffer.append(UIConstants.loadString("S_BUYER_LABEL")+"=").append(getBuyer().getDisplayName()).append("\0");
		if(getSeller()!=null)
			buffer.append(UIConstants.loadString("S_SELLER_LABEL")+"=").append(getSeller()).append("\0");
		buffer.append(UIConstants.loadString("S_SALE_PRICE_LABEL")+"=")
									.append(m_salePrice).append("\0");
		buffer.append(UIConstants.loadString("S_SALE_WEIGHT_LABEL")+"=")
									.append(m_saleWeight).append("\0");
		buffer.append(UIConstants.loadString("S_SALE_COST_LABEL")+"=")
									.append(m_saleCost).append("\0");
		if(getCostOwner()!=null)
			buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL")+"=").append(getCostOwner().getDisplayName()).append("\0");
		buffer.append(getDescription());
		return buffer.toString();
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
	 * The cost of the sale of cattle.
	 */
	protected String m_saleCost="";

	/**
	 * The owner of the sale cost.
	 */
	protected long m_costOwner=0;

	/**
	 * Owner lookups always return null in this class; only the ids are kept.
	 */
	public Owner getBuyer() {
		return null;
	}

	public Owner getCostOwner() {
		return null;
	}

	public Owner getSeller() {
		return null;
	}
}
