package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.canine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Describes an event where an animal placed in a show.
 * Contains information like the place the animal placed, class of show,
 * type of show, amount of prize money, etc
 */
public class ShowAnimalEvent extends AnimalEvent {

	/**
	 * Default constructor - is called when we are reading from the database and we 
	 * want to create a new one and load its data from the record store.
	 */
	public ShowAnimalEvent() {
		// Fields keep their "" and "0" defaults until readObject or readXML fills them.
		super();
	}

	/**
	 * Initialize this instance with the data from the PDA record.
	 * 
	 * @param event
	 *            the PDA information to load into this event.
	 */
	public ShowAnimalEvent(AnimalEventPDA event) {
		// The argument must be a ShowAnimalEventPDA, or the cast throws ClassCastException.
		ShowAnimalEventPDA clone = (ShowAnimalEventPDA) event;

		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
		m_isDirty = true;
		// The PDA holds a long; for example, 7 becomes "7" here.
		m_costOwner = String.valueOf(clone.m_costOwner);
		// The id is held as a String here, so it is parsed back to a long to check whether it
		// needs remapping. Ids below -1 go through m_ownerHash; a missing entry ends in a
		// NullPointerException on unboxing.
		if (Long.parseLong(m_costOwner) < -1) {
			// String.valueOf on the String gives the same text, so the hash key is the id as
			// written, such as "-5"; the mapped long is stored back as text.
			m_costOwner =
				String.valueOf(
					((Long) RMConduitConfiguration.m_ownerHash.get(String.valueOf(m_costOwner))).longValue());
		}
		// The show fields are copied from the PDA record as they are; none is remapped or checked.
		m_place = clone.m_place;
		m_totalEntries = clone.m_totalEntries;
		m_prizeMoney = clone.m_prizeMoney;
		m_showClass = clone.m_showClass;
		m_showCost = clone.m_showCost;
		m_showType = clone.m_showType;
	}

	/**
	 * Returns the "additional print data" for this event - subclasses can override
	 * this (and getEventType) to provide custom data that will appear in the event list.
	 */
	public String getAdditionalPrintData() {
		StringBuffer result = new StringBuffer();

		// Each part is included only if it is non-blank after trimming. The entry fee goes on a
		// new line only when a show class was already added, so no leading newline ever appears.
		if (!m_showClass.trim().equals("")) {
			result.append(UIConstants.loadString("S_SHOW_CLASS_LABEL") + ": ").append(m_showClass);
		}

		if (!m_showCost.trim().equals("")) {
			if (!result.toString().trim().equals("")) {
				result.append("\n");
			}
			result.append(UIConstants.loadString("S_ENTRY_FEE_LABEL") + ": ").append(m_showCost);
		}

		// Returns "" when both show class and entry fee are blank.
		return result.toString();
	}

	// return the className for this event type (e.g, a ArtificialInseminationEvent)
	public String getEventClassName() {
		return "com.renriRo.ranchManager.data.canine.ShowAnimalEvent";
	}

	// return the className of the editor for this event type
	public String getEditorClassName() {
		return "com.renriRo.ranchManager.ui.canine.eventEditor.ShowAnimalEventEditor";
	}

	/**
	 * Returns one of the recognized event types (e.g., birth event, AI event, etc).
	 * Note - event type now includes the additional event data, so we dont have 
	 * to reference it again.
	 * @return String
	 */
	public String getEventType() {

		// Fills the four substitution values for S_EVENT_TYPE_SHOW: type, place, total entries and
		// formatted prize money.
		String[] eventSubs = new String[4];
		// The array positions must follow the placeholder order that S_EVENT_TYPE_SHOW expects;
		// swapping entries moves values in the displayed text.
		eventSubs[0] = m_showType;
		eventSubs[1] = m_place;
		eventSubs[2] = m_totalEntries;

		// The amount is always formatted as US currency regardless of the user's locale, for
		// example "12.5" becomes "$12.50". It starts at the formatted zero so that an empty or
		// non-numeric m_prizeMoney, or any other failure, still shows a value.
		NumberFormat mFormatter = DecimalFormat.getCurrencyInstance(Locale.US);
		eventSubs[3] = mFormatter.format(0.0);
		try {
			// parseDouble ignores surrounding spaces, so " 12.5 " gives "$12.50", but "1,000"
			// fails and leaves "$0.00".
			double money = Double.parseDouble(m_prizeMoney);
			eventSubs[3] = mFormatter.format(money);
		}
		// The amount stays at zero if the prize money can't be parsed
		catch (Throwable t) {}

		// The formatted amount is the fourth substitution; the other three are passed as stored,
		// empty or not.
		return UIConstants.loadString("S_EVENT_TYPE_SHOW", eventSubs);
	}

	/**
	 * Class-specific accessor method for the place the animal placed in the show.
	 * @return String
	 */
	public String getPlace() {
		return m_place;
	}

	/**
	 * Class-specific accessor method for the place the animal placed in the show.
	 * @param value New value of the place the animal placed
	 */
	public void setPlace(String value) {
		// Setters return early when the value has not changed, so m_isDirty is set only on a real
		// change. A null argument is stored but makes the next comparison throw, because equals is
		// called on the stored field.
		if (m_place.equals(value))
			return;
		m_isDirty = true;
		m_place = value;
	}

	/**
	 * Returns the total number of entries in the show
	 * @return String
	 */
	public String getTotalEntries() {
		return m_totalEntries;
	}

	/**
	 * Sets the total number of entries in the show
	 * @param value New value of the m_totalEntries attribute
	 */
	public void setTotalEntries(String value) {
		if (m_totalEntries.equals(value))
			return;
		m_isDirty = true;
		m_totalEntries = value;
	}

	/**
	 * Returns the prize money won at the show
	 * @return String
	 */
	public String getPrizeMoney() {
		return m_prizeMoney;
	}

	/**
	 * Sets the prize money won in the show to the specified value
	 * @param value New value of the m_prizeMoney attribute
	 */
	public void setPrizeMoney(String value) {
		if (m_prizeMoney.equals(value))
			return;
		m_isDirty = true;
		m_prizeMoney = value;
	}

	/**
	 * Returns the amount paid to enter the animal in the show
	 * @return String
	 */
	public String getShowCost() {
		return m_showCost;
	}

	/**
	 * Sets the cost to enter the show
	 * @param value New value of the m_showCost attribute
	 */
	public void setShowCost(String value) {
		if (m_showCost.equals(value))
			return;
		m_isDirty = true;
		m_showCost = value;
	}

	/**
	 * Returns the class of the show (e.g., breeding stock, market stock, etc)
	 * @return String
	 */
	public String getShowClass() {
		return m_showClass;
	}

	/**
	 * Sets the show class to the specified value
	 * @param value New value of the m_showClass attribute
	 */
	public void setShowClass(String value) {
		if (m_showClass.equals(value))
			return;
		m_isDirty = true;
		m_showClass = value;
	}

	/**
	 * Accessor method for the type of show the animal was placed in (e.g., county fair)
	 * @return String
	 */
	public String getShowType() {
		return m_showType;
	}

	/**
	 * Sets the type of show to the specified value
	 * @param value New value of the m_showType attribute
	 */
	public void setShowType(String value) {
		if (m_showType.equals(value))
			return;
		m_isDirty = true;
		m_showType = value;
	}
	/**
	 * @return Owner who is billed the cost of the show, or null if none is set.
	 */
	public Owner getCostOwner() {
		// Only "-1" means there is no cost owner. The default "0" and any other value are passed
		// to the owner category's loadEntity.
		if (m_costOwner.equals("-1"))
			return null;
		else
			return (
				(Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
					"OwnerCategory").loadEntity(
					m_costOwner));
	}

	/**
	 * Sets the owner that will be billed the cost of the show
	 * @param ownerId New value of the m_costOwner attribute
	 */
	public void setCostOwner(String ownerId) {
		// Any string is accepted without checking that an owner with that id exists; "-1" clears
		// the cost owner.
		if (m_costOwner.equals(ownerId))
			return;
		m_isDirty = true;
		m_costOwner = ownerId;
	}

	/**
	 * The order must match writeObject exactly: parent fields first, then place, class, type,
	 * entries, prize, cost and cost owner.
	 */
	public void readObject(DataStream file) throws IOException {
		super.readObject(file);
		// Unlike the XML attributes, which are named, these values are identified only by
		// position.
		m_place = file.readUTF();
		m_showClass = file.readUTF();
		m_showType = file.readUTF();
		m_totalEntries = file.readUTF();
		m_prizeMoney = file.readUTF();
		m_showCost = file.readUTF();
		// Stored as a UTF string, so an id such as "-1" round-trips as text.
		m_costOwner = file.readUTF();
	}

	/**
	 * Used for persistence/database purposes
	 */
	public void writeObject(DataStream file) throws IOException {
		super.writeObject(file);
		file.writeUTF(m_place);
		file.writeUTF(m_showClass);
		file.writeUTF(m_showType);
		file.writeUTF(m_totalEntries);
		file.writeUTF(m_prizeMoney);
		file.writeUTF(m_showCost);
		file.writeUTF(m_costOwner);
	}

	/**
	 * Write this instances data to the file
	 * @param file RMXMLFile
	 * @throws IOException
	 */
	public void writeXML(RMXMLFile file) throws IOException {

		// The outer AnimalEvent element carries the concrete class type. The inner ShowAnimalEvent
		// element carries the data, and readXML(RMXMLFile) reads everything through the closing
		// AnimalEvent token.
		file.writeStartToken("AnimalEvent");
		file.writeAttrStart();
		// The type is the short name "ShowAnimalEvent", unlike the fully qualified name from
		// getEventClassName.
		file.writeAttribute("m_eventClassType", "ShowAnimalEvent");
		file.writeAttrEnd();

		file.writeStartToken("ShowAnimalEvent");
		file.writeAttrStart();

		// We always want the uniqueId, date and description
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);

		// We write the uniqueId of the correlation, if it exists
		file.writeAttribute("m_correlationId", m_correlationId);

		// Emit the data for the show event
		file.writeAttribute("m_place", m_place);
		file.writeAttribute("m_showClass", m_showClass);
		file.writeAttribute("m_showType", m_showType);
		file.writeAttribute("m_totalEntries", m_totalEntries);
		file.writeAttribute("m_prizeMoney", m_prizeMoney);
		file.writeAttribute("m_showCost", m_showCost);
		file.writeAttribute("m_costOwner", m_costOwner);

		file.writeAttrEnd();
		file.writeEndToken("ShowAnimalEvent");

		file.writeEndToken("AnimalEvent");
	}

	/**
	 * Read in the definition of this event from the file
	 * @param file RMXMLFile
	 * @throws IOException
	 */
	public void readXML(RMXMLFile file) throws IOException {
		readXML(file.readThrough("AnimalEvent"));
	}

	/**
	 * Pull the data for this class out of the string from the file
	 * @param data String
	 */
	public void readXML(String data) {
		m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		// The date is filled in place rather than reassigned, so a Date shared after
		// convertFromPrevious changes for both events.
		RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(data, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");

		m_place = RMXMLFile.getStringAttribute(data, "m_place");
		m_showClass = RMXMLFile.getStringAttribute(data, "m_showClass");
		m_showType = RMXMLFile.getStringAttribute(data, "m_showType");
		m_totalEntries = RMXMLFile.getStringAttribute(data, "m_totalEntries");
		m_prizeMoney = RMXMLFile.getStringAttribute(data, "m_prizeMoney");
		m_showCost = RMXMLFile.getStringAttribute(data, "m_showCost");
		// The cost owner is read as an id attribute, like the unique id and correlation id, not as
		// a plain string.
		m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
	}

	/**
	 * Remove the references to the specified entityId
	 * @param sourceCategoryId String
	 * @param entityId String
	 * @param replacementId String
	 */
	public boolean removeReferences(
		String sourceCategoryId,
		String entityId,
		String replacementId)
		throws EntityValidationException {
		boolean changes = false;

		// Only owner removals affect this event, and only when the cost owner matches the removed
		// id. The replacement goes through setCostOwner, so it also marks the event dirty.
		if (sourceCategoryId.equals("OwnerCategory")) {
			// The match is an exact string comparison, so "07" does not match "7".
			if (m_costOwner.equals(entityId)) {
				// Either remove, or replace the value
				setCostOwner(replacementId);

				// Now - look up the replacement value, and if its not managed, manage it.
				Owner replacementOwner = getCostOwner();
				// A replacement of "-1" makes getCostOwner return null, so the cost owner is
				// simply cleared and no owner is marked as managed.
				if (replacementOwner != null && !replacementOwner.isManaged()) {
					replacementOwner.setManaged(true);
					RanchManagerDataModel.getInstance().retrieveDataCategory(
						"OwnerCategory").updateEntity(
						replacementOwner);
				}

				// This is set whenever the id matched, even if replacementId equals entityId; in
				// that case setCostOwner returns early and the event is not marked dirty.
				changes = true;
			}
		}
		return changes;
	}

	/**
	 * Clone the entity type - will do a deep copy and return
	 * a non-managed new instance.
	 * 
	 * @return a deep copy of the event object.
	 */
	public AnimalEvent cloneAnimalEvent() {
		// The show fields are Strings, so sharing their references gives the same result as a deep
		// copy; copyData is responsible for the fields inherited from the parent.
		ShowAnimalEvent clone = new ShowAnimalEvent();

		clone.m_showClass = m_showClass;
		clone.m_showType = m_showType;
		clone.m_place = m_place;
		clone.m_totalEntries = m_totalEntries;
		clone.m_prizeMoney = m_prizeMoney;
		clone.m_showCost = m_showCost;
		clone.m_costOwner = m_costOwner;

		copyData(clone);

		return clone;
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
		// A NUL character ends each entry; the event type itself is followed directly by the date
		// label with no separator.
		buffer.append(getEventType()).append(
			UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(
			RanchCalculator.getDateString(getEventDate())).append("\0");

		// The cost owner is included only when set. The other fields are always included as
		// "label=value" entries separated by NUL, even when empty, and the description comes last.
		Owner owner = getCostOwner();

		if (owner != null)
			buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=").append(
				owner.getDisplayName()).append("\0");

		// The place is labelled S_FINISHED_LABEL and the total entries S_OUT_OF_LABEL, so the
		// label keys do not follow the field names.
		buffer.append(UIConstants.loadString("S_FINISHED_LABEL") + "=").append(m_place).append("\0");
		buffer.append(UIConstants.loadString("S_OUT_OF_LABEL") + "=").append(m_totalEntries).append("\0");
		buffer.append(UIConstants.loadString("S_PRIZE_MONEY_LABEL") + "=").append(m_prizeMoney).append("\0");
		buffer.append(UIConstants.loadString("S_ENTRY_FEE_LABEL") + "=").append(m_showCost).append("\0");
		buffer.append(UIConstants.loadString("S_SHOW_TYPE_LABEL") + "=").append(m_showType).append("\0");
		buffer.append(UIConstants.loadString("S_SHOW_CLASS_LABEL") + "=").append(m_showClass).append("\0");

		// The description is appended last with no trailing separator.
		buffer.append(getDescription());
		return buffer.toString();
	}

	/**
	 * Convert from a previous version - the fields of the previous version
	 * are copied into this one.
	 * 
	 * @param oldEvent the old event type.
	 */
	public void convertFromPrevious(ShowAnimalEvent_v1 oldEvent) {
		m_place = oldEvent.m_place;
		m_totalEntries = oldEvent.m_totalEntries;
		m_prizeMoney = oldEvent.m_prizeMoney;
		m_showCost = oldEvent.m_showCost;
		m_showType = oldEvent.m_showType;
		m_showClass = oldEvent.m_showClass;
		// The old numeric id is converted to its string form, for example -1 becomes "-1", so
		// getCostOwner still treats it as unset. The date object is shared with oldEvent, not
		// cloned.
		m_costOwner = String.valueOf(oldEvent.m_costOwner);
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
		// Marked dirty because every field was replaced from the old event.
		m_isDirty = true;
	}

	// Data fields
	protected String m_place = "";
	/**
	 * Every field starts as "", so the setters' equals calls, the trim calls in
	 * getAdditionalPrintData and writeUTF all have a value on a new event.
	 */
	protected String m_totalEntries = "";
	protected String m_prizeMoney = "";
	protected String m_showCost = "";
	protected String m_showType = "";
	protected String m_showClass = "";
	/**
	 * "0" is the default and is not treated as "no owner"; only "-1" is.
	 */
	protected String m_costOwner = "0";
}
