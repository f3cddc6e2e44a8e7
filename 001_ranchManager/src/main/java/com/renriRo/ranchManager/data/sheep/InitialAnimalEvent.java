package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * This class represents the birth event of an animal,
 * recording the owner at the time of birth.
 */
public class InitialAnimalEvent extends AnimalEvent {

	/**
	 * Default constructor just instantiates the
	 * object
	 */
	public InitialAnimalEvent() {
	}

	/**
	 * This method will perform a conversion between the
	 * supplied event object data and initialize
	 * @param targ The initial PDA event object
	 */
	public InitialAnimalEvent(AnimalEventPDA targ) {	

		// Only InitialAnimalEventPDA instances may be passed; any other AnimalEventPDA throws
		// ClassCastException.
		InitialAnimalEventPDA initEvent = (InitialAnimalEventPDA) targ;

		m_eventDate = new Date(initEvent.getEventDate());
		m_description = initEvent.getDescription();
		// A converted event has no stored form yet, so it starts dirty and gets saved.
		m_isDirty = true;
		m_ownerId = "" + initEvent.m_ownerId;

		// Remap temporary owner IDs to their stored IDs
		if(Long.parseLong(m_ownerId) < -1) {
			// Ids below -1 are temporary ids from the device; the hash maps them to stored ids.
			// "-1" itself means no owner and is left alone.
			m_ownerId = "" + ((Long)RMConduitConfiguration.m_ownerHash.get("" + m_ownerId)).longValue();
		}		
	}
	
	/**
	 * This method generates event specific print data.
	 * Each implementing class is responsible for generating
	 * this data.
	 * @return String with HTML data.
	 */
	public String getAdditionalPrintData() {
		return "";
	}
	
	/**
	 * This method retrieves the class name
	 * of the event type.
	 */
	public String getEventClassName() {
		return "com.renriRo.ranchManager.data.sheep.InitialAnimalEvent";
	}

	public String getEditorClassName() {
		return "com.renriRo.ranchManager.ui.sheep.eventEditor.InitialEventEditor";
	}
	/**
	 * This method will update the ownership profile
	 * for this particular event type.
	 */
	public void decrementReferencedEntities() {
		// getOwner can return null when the unknown owner cannot be created, and the count is then
		// skipped. The matching increment has the same guard, so counts stay balanced.
		if(getOwner() != null)
			getOwner().decrementCount();
	}

	/**
	 * This method will update the ownership profile
	 * for this particular event type.
	 */
	public void incrementReferencedEntities() {
		if(getOwner() != null)
			getOwner().incrementCount();
	}

	/**
	 * This method will return the current
	 * type name.
	 * @return String containing the display name for the event type
	 */
	public String getEventType() {
		return UIConstants.loadString("S_EVENT_TYPE_BIRTH");
	}

	/**
	 * This method determines the current Owner of the
	 * Animal at this point in time. This represents the owner
	 * at ranch of birth.
	 * @return Owner object at this point in time.
	 */
	public Owner getOwner() {
		// An owner id of "-1" is resolved to the shared "Unknown" owner; the first call creates
		// that owner and then stores its id in this event.
		if(m_ownerId.equals("-1")) {
			Owner tempOwner = new Owner();
			tempOwner.setName("Unknown");
			// The owner is looked up by entity value, so an existing Unknown owner is reused
			// rather than duplicated.
			String existingId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(tempOwner);
			// We have to create a new unknown owner
			if(existingId.equals("-1")) {
				try {
					// m_ownerId is assigned directly rather than through setOwner, so resolving it
					// does not mark the event dirty.
					m_ownerId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
					.getNextSequenceNumber() + "";
					tempOwner.setUniqueId(m_ownerId);
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(tempOwner);
					LogService.warning(this, "Had to create new Unknown owner to replace deleted one.");
				} catch(Throwable tExc) {
					LogService.error(this, tExc, "Failed to create unknown owner breed");
					// On failure m_ownerId may already hold the new sequence number; callers must
					// handle the null return.
					return null;
				}
			}
			else
				m_ownerId = existingId + "";
			return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
		}
		else
			return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
	}

	public String getOwnerId() {
		return m_ownerId;
	}

	public void setOwner(String targ) {
		if(m_ownerId.equals(targ))
			return;
		m_isDirty = true;
		m_ownerId = targ;
	}
	/** Read the data from the object stream.
	 *
	 * @param file The file to read the information
	 * from
	 * @throws IOException If an error occurs reading the information
	 */
	public void readObject(DataStream file) throws IOException{
		super.readObject(file);
		// The owner id follows the base fields, matching the order in writeObject.
		m_ownerId = file.readUTF();
	}

	/** Write the data from the container to the object stream.
	 *
	 * @param file The file to write the information to
	 * @throws IOException If an error occurs writing the information
	 */
	public void writeObject(DataStream file) throws IOException{
		super.writeObject(file);
		file.writeUTF(m_ownerId);
	}

	/**
	 * This method is used to write XML files for
	 * the conduit architecture and serialized to
	 * the supplied file object
	 */
	public void writeXML(RMXMLFile file) throws IOException {
		// Write the start tags for the object
		file.writeStartToken("AnimalEvent");

		file.writeAttrStart();
		// The outer AnimalEvent tag records the concrete class so a reader can choose which
		// subclass to build before parsing the inner element.
		file.writeAttribute("m_eventClassType", "InitialAnimalEvent");
		file.writeAttrEnd();

		file.writeStartToken("InitialAnimalEvent");
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_correlationId", m_correlationId);
		file.writeAttribute("m_ownerId", m_ownerId);
		file.writeAttrEnd();
		file.writeEndToken("InitialAnimalEvent");
		file.writeEndToken("AnimalEvent");
	}

	/**
	 * This method is used to read XML files for
	 * the conduit architecture and serialized from
	 * the supplied file object
	 */
	public void readXML(RMXMLFile file) throws IOException {
		// Read until we find the pair token
		String rawData = file.readThrough("AnimalEvent");
		// readThrough returns the text up to the closing AnimalEvent tag, so the inner
		// InitialAnimalEvent attributes are parsed from that text.
		readXML(rawData);
	}

	/**
	 * This method is used to read XML data for
	 * the conduit architecture and serialized from
	 * the supplied file object
	 */
	public void readXML(String rawData) {
		// Read all attributes
		m_uniqueId = RMXMLFile.getIDAttribute(rawData, "m_uniqueId");
		// The date is read into the existing m_eventDate instance, not into a new Date.
		RMXMLFile.getAttribute(rawData, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(rawData, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(rawData, "m_correlationId");
		m_ownerId = RMXMLFile.getIDAttribute(rawData, "m_ownerId");

	}
	/**
	 * This method will update any
	 * of its entity references (var's without a m_ prefix)
	 * and perform a replacement if necessary.
	 *
	 * @param categoryId The category id for the type of class
	 * the replaceId and checkId variables references by ID
	 * @param checkId The id to match.
	 * @param replaceId The id to use as the replacement.
	 * @return boolean true if an entity was replaced, otherwise false.
	 */
	public boolean removeReferences(String categoryId, String checkId,
	String replaceId) throws EntityValidationException {

		boolean changeOccurred = false;
		// Handle the owner type
		if(categoryId.equals("OwnerCategory") && m_ownerId.equals(checkId)) {
			// setOwner marks the event dirty only when the replacement id differs, yet a matching
			// check id is still reported as a change.
			setOwner(replaceId);
			changeOccurred = true;
		}

		return changeOccurred;
	}

	/**
	 * This method creates and returns a clone of the
	 * current event object
	 */
	public AnimalEvent cloneAnimalEvent() {
		InitialAnimalEvent newObject = new InitialAnimalEvent();
		// The owner id is set here because copyData copies only the base fields.
		newObject.m_ownerId = m_ownerId;
		copyData(newObject);
		return newObject;
	}

	/**
	 * This method will perform an equivalence check against the compared object
	 */
	public boolean equals(Object compObj) {
		if(compObj instanceof InitialAnimalEvent) {
			InitialAnimalEvent comparisonEvent = (InitialAnimalEvent) compObj;
			// The unique and correlation ids are left out, so two stored events with the same
			// owner, date and description are equal.
			if(m_ownerId.equals(comparisonEvent.m_ownerId) &&
			m_eventDate.equals(comparisonEvent.m_eventDate) &&
			m_description.equals(comparisonEvent.m_description))
				return true;

			return false;
		} else
			return false;
	}


	/**
	 * This method creates a search string value for
	 * use in the animal event level search
	 */

	public String createSearchString() {
		StringBuffer stringBuff = new StringBuffer();
		// NUL characters separate the search fields. The description is appended without a label
		// or separator, so it runs straight into the owner field.
		stringBuff.append(getEventType()).append("" + UIConstants.loadString("S_EVENT_DATE_LABEL") +  "=").
		append(RanchCalculator.getDateString(getEventDate())).append("\0");
		stringBuff.append(getDescription());
		// getOwner may create the Unknown owner and change m_ownerId as a side effect of building
		// the search string.
		if(getOwner() != null)
			stringBuff.append(UIConstants.loadString("S_OWNER_TITLE") + "=").
			append(getOwner().getDisplayName()).append("\0");

		return stringBuff.toString();
	}

	/**
	 * This method is used to copy information from the old object
	 * format and map it up to the new format
	 * @param targ The old object
	 */
	public void convertFromPrevious(InitialAnimalEvent_v1 targ) {
		m_ownerId = "" + targ.m_ownerId;
		m_description = targ.getDescription();
		// The old object's Date instance is shared, not cloned.
		m_eventDate = targ.getEventDate();
		m_isDirty = true;
	}

	/**
	 * This field contains the unique ID of the owner that
	 * the animal was possessed by when its birth was recorded.
	 */
	protected String m_ownerId = "-1";
}
