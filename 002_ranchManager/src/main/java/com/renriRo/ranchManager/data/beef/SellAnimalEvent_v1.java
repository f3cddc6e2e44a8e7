package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * Entity class. Describes an event in which an animal was sold. It contains
 * data concerning the owner, seller, sale price and sale weight.
 */
public class SellAnimalEvent_v1 extends SaleEvent_v1 implements
        ExitHerdEvent {

    // return the className for this event type (e.g, a ArtificialInseminationEvent)
    public String getEventClassName() {
        // The reported class name is the current SellAnimalEvent, not this versioned class, so
        // stored events of this version are presented under the current type.
        return "com.renriRo.ranchManager.data.beef.SellAnimalEvent";
    }
    
    // return the className of the editor for this event type
    public String getEditorClassName() {
        return "com.renriRo.ranchManager.ui.beef.eventEditor.SellEventEditor";
    }

    /**
     * Returns one of the recognized event types (e.g., birth event, AI event, etc)
     * @return String
     */
    public String getEventType() {
        return UIConstants.loadString("S_EVENT_TYPE_SOLD");
    }

    /**
     * Overrides method defined in parent class - returns the uniqueID
     * of the owner field (basically, the owner who bought the animal)
     * @return long
     */
	public long getBuyerId() {
        // The buyer is held in m_ownerId, so setOwner and setBuyer change the same value.
        return m_ownerId;
    }

    /**
     * Accessor method for the m_owner attribute, specifies who the animal currently
     * belongs to (the buyer)
     * @param ownerId New id of the m_owner attribute
     */
    public void setOwner(long ownerId) {
        m_isDirty = true;
        m_ownerId = ownerId;
    }
    /**
     * Sets the seller of the animal to the specified owner
     * @param value The id of the new seller of the animal
     */
    public void setSeller(long value) {
        m_isDirty = true;
        m_sellerId = value;
    }

    /**
     * Sets the buyer of the animal to the specified owner
     * @param value The id of the new buyer of the animal
     */
    public void setBuyer(long value) {
        m_isDirty = true;
        m_ownerId = value;
    }

    // getter methods for the data fields
    /**
     * @return String
     */
    public String getSalePrice() {
        return m_salePrice;
    }

    // setter method for the m_salePrice attribute
    /**
     * @param value New value of the m_salePrice attribute
     */
    public void setSalePrice(String value) {
        m_salePrice = value;
    }

    /**
     * Accessor method for the m_saleWeight attribute, the weight of 
     * the animal on the date it was sold
     * @return String
     */
    public String getSaleWeight() {
        return m_saleWeight;
    }

    /**
     * Accessor method for the m_saleWeight attribute, the weight of the
     * animal when it was sold
     * @param value New value of the m_saleWeight attribute
     */
    public void setSaleWeight(String value) {
        m_saleWeight = value;
    }

    
    /**
     * Restores the fields in the same order writeObject emits them, after the parent's own fields,
     * so a change to one side must be mirrored on the other or later fields are misread.
     */
    public void readObject(DataStream file) throws IOException {
        super.readObject(file);
        
        m_ownerId = file.readLong();
        m_sellerId = file.readLong();
        m_salePrice = file.readUTF();
        m_saleWeight = file.readUTF();
    }

    /**
     * Used for persistence/database purposes
     * @param file RecordEntryStream
     */
    public void writeObject(DataStream file) throws IOException {
        // The parent writes first, then buyer id, seller id, price and weight; readObject depends
        // on exactly this sequence.
        super.writeObject(file);

        file.writeLong(m_ownerId);
        file.writeLong(m_sellerId);
        file.writeUTF(m_salePrice);
        file.writeUTF(m_saleWeight);
    }
    
    /**
     * Cloning is not supported for this version of the event.
     * 
     * @return always null.
     */
    public AnimalEvent cloneAnimalEvent() {
        // Always returns null, so callers must not assume a copy is produced for this version.
        return null;
    }


	public boolean equals(Object targetObj) {
		if (targetObj instanceof SellAnimalEvent_v1) {
			SellAnimalEvent_v1 target = (SellAnimalEvent_v1) targetObj;
			// Sale price, weight, event date and description are compared with equals, so none of
			// them may be null here or a NullPointerException is thrown; the unique id takes no
			// part in the comparison.
			if (m_ownerId == target.m_ownerId
				&& m_salePrice.equals(target.m_salePrice)
				&& m_saleWeight.equals(target.m_saleWeight)
				&& m_sellerId == target.m_sellerId
				&& m_eventDate.equals(target.m_eventDate)
				&& m_description.equals(target.m_description)) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

    /**
     * Do nothing - no longer used in this class hierarchy.
     */
    public void decrementReferencedEntities() {
    }

    /**
     * Do nothing - no longer used in this class hierarchy.
     */
    public void incrementReferencedEntities() {
    }

	/**
	 * Need to create a string that has all the searchable text, so we don't 
	 * have to reformat the data each time.
	 */
	public String createSearchString() {
		// The values are concatenated with no separators or labels, unlike the newer version's
		// labelled, NUL-separated format.
		StringBuffer buffer = new StringBuffer();
        buffer.append(getEventType());
        buffer.append(RanchCalculator.getDateString(getEventDate()));
        // getBuyer and getSeller always return null in this class, so neither owner is ever added
        // to the search text.
        if (getBuyer() != null) buffer.append(getBuyer().getDisplayName());
        if (getSeller() != null) buffer.append(getSeller());
        buffer.append(m_salePrice);
        buffer.append(m_saleWeight);
        buffer.append(getDescription());
		return buffer.toString();
	}
	
    // the data fields
	protected long m_ownerId = -1;
    protected long m_sellerId = -1;
    protected String m_salePrice = "";
    protected String m_saleWeight = "";

    // owners and cost fields are not resolved in this version
    public Owner getBuyer() { return null; }
    public Owner getSeller() { return null; }
	public String getSaleCost() { return ""; }
	public void setSaleCost(String value) { }
	public Owner getCostOwner() { return null; }
	public void setCostOwner(long value) { }
	/**
	 * Package-private so that SellAnimalEvent_v2.convertFromPrevious can read the buyer id.
	 */
	long getOwnerId() { return m_ownerId; }
	public long getSellerId() { return m_sellerId; }

}
