package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * Class that represents the action of treating an animal.
 */
public class TreatAnimalEvent extends AnimalEvent {

	/**
	 * Default constructor
	 */
	public TreatAnimalEvent() {
	}

	/**
	 * Constructor takes the information in a PalmDB style TreatAnimalEvent and
	 * creates a new instance.
	 * @param inEvent The event to clone.
	 */
	public TreatAnimalEvent(AnimalEventPDA inEvent) {
		TreatAnimalEventPDA palmEvent = (TreatAnimalEventPDA) inEvent;

		m_eventDate = new com.renriRo.ranchManager.data.model.Date(palmEvent.getEventDate());
		m_description = palmEvent.getDescription();
		m_isDirty = true;
		// The long id is turned into a string first. Parsing it again is only used to test for a
		// temporary id below -1.
		m_costOwner = palmEvent.m_costOwner + "";
		// The owner map lookup uses the string id, for example "-7". A missing key throws
		// NullPointerException on unboxing.
		if (Long.parseLong(m_costOwner) < -1) // if this is a tempID
			m_costOwner = ((Long) RMConduitConfiguration.m_ownerHash.get(
					m_costOwner)).longValue()
					+ ""; // replace it
		m_treatFor = palmEvent.m_treatFor;
		m_treatmentCost = palmEvent.m_treatmentCost;
		m_treatWith = palmEvent.m_treatWith;
		m_withdrawalPeriod = palmEvent.m_withdrawalPeriod;
	}
	
	/**
	 * Each label line is added only when its value is not blank, and lines are separated by
	 * newlines with none at the start. The result is empty if both values are blank.
	 */
	public String getAdditionalPrintData()
	{
		StringBuffer returnValue = new StringBuffer();
		
		if (!m_treatWith.trim().equals("")) {
			if (!returnValue.toString().trim().equals(""))
				returnValue.append("\n");
			returnValue.append(UIConstants.loadString("S_TREAT_WITH_LABEL") + ": " +
	 				   m_treatWith);
		}
		
		if (!m_treatmentCost.trim().equals("")) {
			if (!returnValue.toString().trim().equals(""))
				returnValue.append("\n");
			returnValue.append(UIConstants.loadString("S_TREATMENT_COST_LABEL") + ": " +
	 				   m_treatmentCost);
		}
		
		return returnValue.toString();
	}

	/**
	 * Method to return the name of this event's type.
	 * 
	 * @return The name of this AnimalEvent's type.
	 */
	public String getEventClassName() {
		return "com.renriRo.ranchManager.data.beef.TreatAnimalEvent";
	}

	/**
	 * Method to return the name of this event's editor class.
	 * 
	 * @return The name of this AnimalEvent's editor class.
	 */
	public String getEditorClassName() {
		return "com.renriRo.ranchManager.ui.beef.eventEditor.TreatEventEditor";
	}

	/**
	 * Method to return the type of event this is.
	 * 
	 * @return The type of AnimalEvent this is in string form
	 */
	public String getEventType() {
		String eventType;
		if (m_treatFor == null || m_treatFor.trim().equals(""))
			eventType = UIConstants.loadString("S_EVENT_TYPE_TREAT");
		else
			eventType = UIConstants.loadString("S_EVENT_TYPE_TREAT") + " - "
					+ m_treatFor;

		return eventType;
	}

	/**
	 * Method to read the name of the malady for which the treament was
	 * 
	 * @return String with the name of the malady for which this animal
	 *         was treated
	 */
	public String getTreatFor() {
		return m_treatFor;
	}

	/**
	 * Change the m_treatFor property.
	 * 
	 * @param value
	 *            The new malady name to set.
	 */
	public void setTreatFor(String value) {
		// The setters compare before assigning, so setting the same value does not mark the event
		// dirty. A null current value would throw here.
		if (m_treatFor.equals(value)) return;
		m_isDirty = true;
		m_treatFor = value;
	}

	/**
	 * Method to read the product used for the treatment.
	 * 
	 * @return The name of the treatment product.
	 */
	public String getTreatWith() {
		return m_treatWith;
	}

	/**
	 * Changes the product use for the treatment of the malady.
	 * 
	 * @param value
	 *            The new treatment product.
	 */
	public void setTreatWith(String value) {
		if (m_treatWith.equals(value)) return;
		m_isDirty = true;
		m_treatWith = value;
	}

	/**
	 * Method to return the cost of all the treatments.
	 * 
	 * @return A string with the treatment cost in it.
	 */
	public String getTreatmentCost() {
		return m_treatmentCost;
	}

	/**
	 * Mutator method to change the treatment cost.
	 * 
	 * @param value
	 *            A String with the treatment cost in it.
	 */
	public void setTreatmentCost(String value) {
		if (m_treatmentCost.equals(value)) return;
		m_isDirty = true;
		m_treatmentCost = value;
	}

	/**
	 * Method to read the withdrawal cycle length for the treatment of this
	 * malady.
	 * 
	 * @return The length of the withdrawal as a number of days.
	 */
	public int getWithdrawalPeriod() {
		return m_withdrawalPeriod;
	}

	/**
	 * Changes the cycle length required for withdrawal before taking
	 * production.
	 * 
	 * @param value
	 *            The new cycle length in days.
	 */
	public void setWithdrawalPeriod(int value) {
		if (m_withdrawalPeriod == value) return;
		m_isDirty = true;
		m_withdrawalPeriod = value;
	}

	/**
	 * Accessor method to read the owner to which this cost is to be assigned.
	 * 
	 * @return A Owner object to which this cost is to be assigned.
	 */
	public com.renriRo.ranchManager.data.owner.Owner getCostOwner() {
		// "-1" means no owner was assigned. Any other id, including the default "0", is looked up
		// in the OwnerCategory.
		if (m_costOwner.equals("-1"))
			return null;

		return (com.renriRo.ranchManager.data.owner.Owner) RanchManagerDataModel
				.getInstance()
				.retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
	}

	/**
	 * Mutator method to set the owner whose account this cost is to be assigned
	 * to.
	 * 
	 * @param value
	 *            The owner's unique id.
	 */
	public void setCostOwner(String value) {
		if (m_costOwner.equals(value)) return;
		m_isDirty = true;
		m_costOwner = value;
	}

	/**
	 * Method to read this object from a stream.
	 * 
	 * @param file
	 *            The stream with object data
	 * @throws IOException
	 *             if there is a problem reading the stream.
	 */
	public void readObject(DataStream file) throws java.io.IOException {
		// The layout must match writeObject: the parent's data, three UTF strings, the owner id as
		// UTF, then the int withdrawal period.
		super.readObject(file);
		m_treatFor = file.readUTF();
		m_treatWith = file.readUTF();
		m_treatmentCost = file.readUTF();
		m_costOwner = file.readUTF();
		m_withdrawalPeriod = file.readInt();
	}

	/**
	 * Method to write this object to a stream.
	 * 
	 * @param file
	 *            The stream to write to.
	 * @throws IOException
	 *             if there is a problem writing the stream.
	 */
	public void writeObject(DataStream file) throws java.io.IOException {
		super.writeObject(file);
		file.writeUTF(m_treatFor);
		file.writeUTF(m_treatWith);
		file.writeUTF(m_treatmentCost);
		file.writeUTF(m_costOwner);
		file.writeInt(m_withdrawalPeriod);
	}

	/**
	 * Method to write this object into an XML File.
	 * 
	 * @param file
	 *            The XML file.
	 * @throws IOException
	 *             in case there is a problem writing the file.
	 */
	public void writeXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile file)
			throws java.io.IOException {
		// The outer AnimalEvent element names the concrete subclass, and the inner element carries
		// the attributes.
		file.writeStartToken("AnimalEvent");
		file.writeAttrStart();
		file.writeAttribute("m_eventClassType", "TreatAnimalEvent");
		file.writeAttrEnd();
		file.writeStartToken("TreatAnimalEvent");
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_correlationId", m_correlationId);
		file.writeAttribute("m_treatFor", m_treatFor);
		file.writeAttribute("m_treatWith", m_treatWith);
		file.writeAttribute("m_withdrawalPeriod", m_withdrawalPeriod);
		file.writeAttribute("m_treatmentCost", m_treatmentCost);
		file.writeAttribute("m_costOwner", m_costOwner);
		file.writeAttrEnd();
		file.writeEndToken("TreatAnimalEvent");
		file.writeEndToken("AnimalEvent");
	}

	/**
	 * Method to read this object from an XML File.
	 * 
	 * @param file
	 *            The XML file.
	 * @throws IOException
	 *             in case there is a problem reading the file.
	 */
	public void readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile file)
			throws java.io.IOException {
		// Reads up to the end of AnimalEvent and parses the attributes from that text.
		readXML(file.readThrough("AnimalEvent"));
	}

	/**
	 * Method to read this object's data from the attributes of the XML string.
	 * 
	 * @param str The XML data holding this event's attributes.
	 */
	public void readXML(String str) {
		m_uniqueId = com.renriRo.ranchManager.data.synchronization.RMXMLFile.getIDAttribute(str,
				"m_uniqueId");
		com.renriRo.ranchManager.data.synchronization.RMXMLFile.getAttribute(str,
				"m_eventDate", m_eventDate);
		m_description = com.renriRo.ranchManager.data.synchronization.RMXMLFile
				.getStringAttribute(str, "m_description");
		m_correlationId = com.renriRo.ranchManager.data.synchronization.RMXMLFile
				.getIDAttribute(str, "m_correlationId");
		m_treatFor = com.renriRo.ranchManager.data.synchronization.RMXMLFile
				.getStringAttribute(str, "m_treatFor");
		m_treatWith = com.renriRo.ranchManager.data.synchronization.RMXMLFile
				.getStringAttribute(str, "m_treatWith");
		m_withdrawalPeriod = com.renriRo.ranchManager.data.synchronization.RMXMLFile
				.getIntAttribute(str, "m_withdrawalPeriod");
		m_treatmentCost = com.renriRo.ranchManager.data.synchronization.RMXMLFile
				.getStringAttribute(str, "m_treatmentCost");
		m_costOwner = com.renriRo.ranchManager.data.synchronization.RMXMLFile
				.getIDAttribute(str, "m_costOwner");
	}

	/**
	 * Method to remove any references of type <b>sourceCategoryId </b> whose
	 * value matches the given <code>entityId</code>. The new value for the
	 * attribute that matches will be the <code>replacementId</code>.
	 * @param sourceCategoryId
	 *            The category of object who's references should be updated
	 * @param entityId
	 *            The value for the attribute that is to be replaced.
	 * @param replacementId
	 *            The replacements value for the attribute found.
	 * @return true if the values were in fact replaced. false if no change was
	 *         made.
	 * @throws EntityValidationException
	 *             thrown if this change would affect other attributes that are
	 *             required to be unique.
	 */
	public boolean removeReferences(String sourceCategoryId, String entityId,
			String replacementId) throws EntityValidationException {
		boolean changes = false;
		
		// A reference is replaced only when the owner category matches and the stored id matches
		// exactly as a string.
		if (sourceCategoryId.equals("OwnerCategory")
				&& m_costOwner.equals(entityId)) {
			// Going through the setter marks the event dirty only if the id actually changes.
			setCostOwner(replacementId);
			
			// Make sure that the new owner i present and active.
			com.renriRo.ranchManager.data.owner.Owner costOwner = 
				getCostOwner();
			// A replacement of "-1", or an id the category cannot load, makes getCostOwner return
			// null, and then there is no owner to activate.
			if (costOwner != null && !costOwner.isManaged()) {
				// A replacement owner that is not managed is switched to managed and saved, so the
				// event does not point at an inactive owner.
				costOwner.setManaged(true);
				RanchManagerDataModel
						.getInstance()
						.retrieveDataCategory("OwnerCategory")
						.updateEntity(costOwner);
			}
			
			changes = true;
		}

		return changes;
	}

	public AnimalEvent cloneAnimalEvent() {
		TreatAnimalEvent returnValue = new TreatAnimalEvent();
		returnValue.m_treatFor = m_treatFor;
		returnValue.m_treatWith = m_treatWith;
		returnValue.m_treatmentCost = m_treatmentCost;
		returnValue.m_costOwner = m_costOwner;
		returnValue.m_withdrawalPeriod = m_withdrawalPeriod;

		// Copies the parent's fields into the clone after the subclass fields have been set.
		copyData(returnValue);
		
		return returnValue;
	}

	/**
	 * Upgrades a version 2 event. The long owner id becomes its decimal string, for example 12
	 * becomes "12". The event is marked dirty so the upgrade is saved.
	 */
	public void convertFromPrevious(TreatAnimalEvent_v2 oldEvent) {
		m_treatFor = oldEvent.m_treatFor;
		m_withdrawalPeriod = oldEvent.m_withdrawalPeriod;
		m_costOwner = oldEvent.m_costOwner + "";
		m_description = oldEvent.getDescription();
		// The date object is shared with the old event rather than copied.
		m_eventDate = oldEvent.getEventDate();
		m_isDirty = true;
		m_treatmentCost = oldEvent.m_treatmentCost;
		m_treatWith = oldEvent.m_treatWith;
	}

	public void decrementReferencedEntities() {
	}

	public void incrementReferencedEntities() {
	}

	/**
	 * Method that will create a simple search string that will contain all of
	 * the readily searchable types of data within this event.
	 * 
	 * @return A string containing the search values from this event.
	 */
	public String createSearchString() {
		// The fields are joined into one string with label=value pairs. NUL characters are
		// appended only after the cost and withdrawal entries, and the description comes last.
		StringBuffer buffer = new StringBuffer();
		buffer.append(
				getEventType() + UIConstants.loadString("S_EVENT_DATE_LABEL") + "=")
				.append(RanchCalculator.getDateString(getEventDate()));
		// Each call to getCostOwner loads the entity again, so the owner is loaded twice when one
		// is present.
		if (getCostOwner() != null)
			buffer.append(
					UIConstants.loadString("S_COST_OWNER_LABEL") + "=")
					.append(getCostOwner().getDisplayName());
		buffer.append(
				UIConstants.loadString("S_TREAT_FOR_LABEL") + "=")
				.append(m_treatFor);
		buffer.append(
						UIConstants.loadString("S_TREAT_WITH_LABEL") + "=")
						.append(m_treatWith);
		buffer.append(
						UIConstants.loadString("S_TREATMENT_COST_LABEL") + "=")
						.append(m_treatmentCost)
						.append("\0");
		buffer.append(
								UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL") + "=")
								.append(m_withdrawalPeriod)
								.append("\0");
		buffer.append(getDescription());
		return buffer.toString();
	}

	/**
	 * The name of the malady that the animal was treated for.
	 */
	protected String m_treatFor = "";

	/**
	 * The name of the treatment product used.
	 */
	protected String m_treatWith = "";

	/**
	 * The total cost of the treatments, including supplies and labor costs.
	 */
	protected String m_treatmentCost = "";

	/**
	 * The owner to which the cost of the treatment is to be applied.
	 */
	protected String m_costOwner = "0";

	/**
	 * The number of days that the animal is to be exculed from production in
	 * order to meet government requirements.
	 */
	protected int m_withdrawalPeriod = 0;
}
