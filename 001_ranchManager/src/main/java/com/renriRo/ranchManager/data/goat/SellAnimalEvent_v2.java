package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.goat.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.SellAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * Describes an event in which an animal was sold. It contains
 * data concerning the owner, seller, sale price, sale weight and sale cost.
 */
public class SellAnimalEvent_v2 extends SaleEvent_v1 implements ExitHerdEvent {

	/**
	 * Default constructor - used for when we load from the dat file.
	 */
	public SellAnimalEvent_v2() {
		super();
	}

	/**
	 * Initialize this instance with the data from the PDA record.
	 * 
	 * @param event
	 *            the PDA information to load into this event.
	 */
	public SellAnimalEvent_v2(AnimalEventPDA event) {
		// The argument must be a SellAnimalEventPDA, or the cast throws ClassCastException.
		SellAnimalEventPDA clone = (SellAnimalEventPDA) event;

		// A new Date is constructed from the PDA's event date value.
		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
		// An event built from a PDA record is flagged dirty from the start.
		m_isDirty = true;
		m_costOwner = clone.m_costOwner;
		// Ids below -1 are looked up in RMConduitConfiguration.m_ownerHash under their string
		// form, for example -5 under "-5". If no entry exists, get returns null and unboxing
		// throws NullPointerException. Values of -1 and above are kept unchanged.
		if (m_costOwner < -1) {
			m_costOwner = ((Long) RMConduitConfiguration.m_ownerHash
					.get(String.valueOf(m_costOwner))).longValue();
		}
		m_ownerId = clone.m_ownerId;
		// The owner id is remapped the same way as the cost owner: below -1 it is replaced from
		// m_ownerHash, and a missing entry throws NullPointerException.
		if (m_ownerId < -1) {
			m_ownerId = ((Long) RMConduitConfiguration.m_ownerHash
					.get(String.valueOf(m_ownerId))).longValue();
		}
		// Price, weight and cost are copied without any translation; only the three owner ids are
		// remapped.
		m_saleCost = clone.m_saleCost;
		m_salePrice = clone.m_salePrice;
		m_saleWeight = clone.m_saleWeight;
		m_sellerId = clone.m_sellerId;
		// The seller id is remapped the same way; -1, 0 and positive ids pass through unchanged.
		if (m_sellerId < -1) {
			m_sellerId = ((Long) RMConduitConfiguration.m_ownerHash
					.get(String.valueOf(m_sellerId))).longValue();
		}
	}

	// return the className for this event type (e.g, a ArtificialInseminationEvent)
	public String getEventClassName() {
		// The name has no _v2 suffix, so this event reports the same class name as
		// SellAnimalEvent.
		return "com.renriRo.ranchManager.data.goat.SellAnimalEvent";
	}

	// return the className of the editor for this event type
	public String getEditorClassName() {
		return "com.renriRo.ranchManager.ui.goat.eventEditor.SellEventEditor";
	}

	/**
	 * Returns one of the recognized event types (e.g., birth event, AI event, etc)
	 * @return String
	 */
	public String getEventType() {
		// The type text is localized, so it differs by language, unlike the fixed class names
		// above.
		return UIConstants.loadString("S_EVENT_TYPE_SOLD");
	}

	// getter methods for the data fields
	/**
	 * @return String
	 */
	public String getSalePrice() {
		return m_salePrice;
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
	 * Compared with version 1, this layout adds sale cost and cost owner at the end. Both methods
	 * must keep the same order, with the parent's fields first.
	 */
	public void readObject(DataStream file) throws IOException {
		super.readObject(file);

		m_ownerId = file.readLong();
		m_sellerId = file.readLong();
		m_salePrice = file.readUTF();
		m_saleWeight = file.readUTF();
		// m_saleCost is written by writeUTF; with java.io-style UTF encoding a null value throws,
		// so these strings are expected to stay non-null.
		m_saleCost = file.readUTF();
		m_costOwner = file.readLong();
	}

	/**
	 * Used for persistence/database purposes
	 * @param file RecordEntryStream
	 */
	public void writeObject(DataStream file) throws IOException {
		super.writeObject(file);

		// Must mirror readObject field for field. A change in order or type shifts every later
		// field when a file is loaded.
		file.writeLong(m_ownerId);
		file.writeLong(m_sellerId);
		file.writeUTF(m_salePrice);
		file.writeUTF(m_saleWeight);
		file.writeUTF(m_saleCost);
		file.writeLong(m_costOwner);
	}

	/**
	 * Cloning is not supported for this version of the event.
	 * 
	 * @return always null.
	 */
	public AnimalEvent cloneAnimalEvent() {
		return null;
	}

	/**
	 * Sale cost and cost owner are left out of the comparison, so two events that differ only in
	 * those fields are equal.
	 */
	public boolean equals(Object targetObj) {
		if (targetObj instanceof SellAnimalEvent_v2) {
			SellAnimalEvent_v2 target = (SellAnimalEvent_v2) targetObj;
			// Price, weight, date and description are called on this object's own fields, so a
			// null in any of them throws NullPointerException.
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
		StringBuffer buffer = new StringBuffer();

		// Each searchable field is written as "label=value" and ended by a NUL character, with the
		// description last and unterminated.
		buffer.append(getEventType()).append(
			UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(
			RanchCalculator.getDateString(getEventDate())).append("\0");

		// The owner getters always return null in this class, so the buyer, seller and cost-owner
		// entries are never written.
		Owner owner = getBuyer();

		if (owner != null)
			buffer.append(UIConstants.loadString("S_BUYER_LABEL") + "=").append(
				owner.getDisplayName()).append("\0");

		owner = getSeller();

		if (owner != null)
			buffer.append(UIConstants.loadString("S_SELLER_LABEL") + "=").append(owner).append("\0");

		// Price, weight and cost are always written, even when empty, so the search text holds
		// their labels either way.
		buffer.append(UIConstants.loadString("S_SALE_PRICE_LABEL") + "=").append(m_salePrice).append("\0");
		buffer.append(UIConstants.loadString("S_SALE_WEIGHT_LABEL") + "=").append(m_saleWeight).append("\0");
		buffer.append(UIConstants.loadString("S_SALE_COST_LABEL") + "=").append(m_saleCost).append("\0");

		owner = getCostOwner();

		if (owner != null)
			buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=").append(owner.getDisplayName()).append("\0");

		buffer.append(getDescription());

		return buffer.toString();
	}

	// the data fields
	protected long m_ownerId = -1;
	/**
	 * -1 marks an owner or seller that is not set; the PDA constructor keeps values of -1 and
	 * above as they are.
	 */
	protected long m_sellerId = -1;
	/**
	 * The strings start empty rather than null, because writeObject and equals both use them
	 * directly.
	 */
	protected String m_salePrice = "";
	protected String m_saleWeight = "";
	protected String m_saleCost = "";
	/**
	 * A cost owner of 0 separates "never set" from the -1 used for buyer and seller.
	 */
	protected long m_costOwner = 0;

	// owners are not resolved in this version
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
