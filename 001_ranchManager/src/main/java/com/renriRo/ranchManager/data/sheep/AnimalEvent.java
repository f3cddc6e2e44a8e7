package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;

/**
 * This class is the abstract top level class for the
 * event data hierarchy. It contains generic event
 * data like the date, and descriptor
 */
public abstract class AnimalEvent implements Serializable, RandomIOCapable, XMLSerializable {

	/**
	 * Deliver a UI string that describes the
	 * event type.
	 * @return String containing the name of this event
	 */
	public abstract String getEventType();

	/**
	 * Returns the fully qualified class name
	 * of this event type.
	 * @return String containing the package and name of the
	 * event class
	 */
	public abstract String getEventClassName();

	/**
	 * Returns the class name of the event editor
	 * used to manipulate and create this class of objects
	 * @return String containing the package and name of the
	 * event editor
	 */
	public abstract String getEditorClassName();
	
	/**
	 * This method will update the ownership profile
	 * for this particular event type.
	 */
	public abstract void decrementReferencedEntities();


	/**
	 * This method will update the ownership profile
	 * for this particular event type.
	 */
	public abstract void incrementReferencedEntities();
	
	/**
	 * This method creates a search string value for
	 * use in the animal event level search
	 */

	public abstract String createSearchString();

	/**
	 * This method creates and returns a clone of the
	 * current event object
	 *
	 * @return AnimalEvent containing a clone of this object
	 */
	public abstract AnimalEvent cloneAnimalEvent();

	/**
	 * This method generates event specific print data.
	 * Each implementing class is responsible for generating
	 * this data.
	 * @return String with HTML data.
	 */
	public abstract String getAdditionalPrintData();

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
	public abstract boolean removeReferences(String categoryId, String checkId,
	String replaceId) throws EntityValidationException;

	/**
	 * This method is used to read
	 * XML files that were written out using
   * the extended container structure.
	 * @param file An XML file instance containing
	 * instance data
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId)
	throws IOException {

		// The base class applies no XML changes and reports false; subclasses that take part in
		// synchronization must override this.
		return false;
	}

	/**
	 * This method is used to write
	 * XML files for the conduit architecture, and
	 * is for the use of the synch manager
   * @param synchStamp - The value to be used
   * as the last synch stamp for the file.
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String RMTarget)
	throws IOException {

		// Nothing is written by default and false is returned, so events that do not override this
		// are left out of the change file.
		return false;
	}

	/**
	 * This method copies all the value data stored in the event to the new
	 * target.
	 *
	 * This method should be cloned by derived classes so that they can
	 * copy their event specific information.
	 * @param targ The target event to clone
	 */
	protected void copyData(AnimalEvent targ) {
		// The date is cloned because Date is mutable; the other fields are Strings and can be
		// shared. The unique id is copied too, so a clone refers to the same stored record as its
		// source.
		targ.m_eventDate = m_eventDate.cloneDate();
		targ.m_description = m_description;
		targ.m_correlationId = m_correlationId;
		targ.m_uniqueId = m_uniqueId;
	}

	/**
	 * This method will set the date value
	 * of the event
	 * @param targ The new date value.
	 */
	public void setEventDate(Date targ) {
		// Equal values return early so that only a real change marks the event dirty. A null
		// argument still reaches equals on the current date, and a null current date would throw
		// here.
		if(m_eventDate.equals(targ))
			return;
		m_isDirty = true;
		// The caller's Date instance is stored, not copied, so later changes to it by the caller
		// reach this event without setting the dirty flag.
		m_eventDate = targ;
	}

	public Date getEventDate() {
		return m_eventDate;
	}

	/**
	 * This method will return the cost for the event if one exists
	 * @return String containing the cost of the event, or an empty value.
	 */
	public String getCost() {

		// Each cost-bearing subclass names its cost getter differently, so this chain maps them
		// all to one accessor. A new event type with a cost has to be added here, or it falls
		// through to the empty string.
		if(this instanceof SaleEvent) {
			SaleEvent curEvent = (SaleEvent) this;
			return curEvent.getSaleCost();
		} else if(this instanceof AIAnimalEvent) {
			AIAnimalEvent curEvent = (AIAnimalEvent) this;
			return curEvent.getAICost();
		} else if(this instanceof EmbryoTransplantEvent) {
			EmbryoTransplantEvent curEvent = (EmbryoTransplantEvent) this;
			return curEvent.getTransplantCost();
		} else if(this instanceof CustomAnimalEvent) {
			CustomAnimalEvent curEvent = (CustomAnimalEvent) this;
			return curEvent.getCost();
		} else if(this instanceof TreatAnimalEvent) {
			TreatAnimalEvent curEvent = (TreatAnimalEvent) this;
			return curEvent.getTreatmentCost();
		} else if(this instanceof PregCheckAnimalEvent) {
				PregCheckAnimalEvent curEvent = (PregCheckAnimalEvent) this;
			return curEvent.getTestCost();
		} else if(this instanceof ShowAnimalEvent) {
			ShowAnimalEvent curEvent = (ShowAnimalEvent) this;
			return curEvent.getShowCost();
		} else if(this instanceof ShearAnimalEvent) {
			ShearAnimalEvent curEvent = (ShearAnimalEvent) this;
			return curEvent.getShearCost();
		} else if(this instanceof ScoreAnimalEvent) {
			ScoreAnimalEvent curEvent = (ScoreAnimalEvent) this;
			return curEvent.getScoreCost();
		} else if(this instanceof WeighAnimalEvent) {
			WeighAnimalEvent curEvent = (WeighAnimalEvent) this;
			return curEvent.getWeighCost();
		}
		return "";
	}

	/**
	 * This method will set the description
	 * of the event
	 * @param targ The new value for the Description.
	 */
	public void setDescription(String targ) {
		// Calling equals on the stored value means the field must never be null; a null argument
		// simply counts as a change.
		if(m_description.equals(targ))
			return;
		m_isDirty = true;
		m_description = targ;
	}

	public String getDescription() {
		return m_description;
	}


	/**
	 * This method retrieves the unique id of the
	 * event entity.
	 */
	public String getUniqueId() {
		return m_uniqueId;
	}

	public void setUniqueId(String targ) {
		// The unique id is "-1" until the first write assigns one; setting it back to "-1" makes
		// the next write assign a fresh id.
		if(m_uniqueId.equals(targ))
			return;
		m_uniqueId = targ;
		m_isDirty = true;
	}

	/**
	 * This method retrieves the unique id flagging
	 * other entity states with this event.
	 */
	public String getCorrelationId() {
		return m_correlationId;
	}

	public void setCorrelationId(String targ) {
		if(m_correlationId.equals(targ))
			return;
		m_correlationId = targ;
		m_isDirty = true;
	}

	/**
	 * This method will return a string
	 * representing this event that is designed for
	 * use in an list that avoid expensive object load calls.
	 * It includes the date, type string, and and unique key
	 */
	public final String toString() {
		// NUL characters separate the fields so a list can split date, type and key without
		// loading the event. None of the parts may contain a NUL.
		return getEventDate() + "\0" + getEventType() + "\0" + m_uniqueId;
	}

	/** Read the data from the object stream.
	 *
	 * @param file The file to read the information
	 * from
	 * @throws IOException If an error occurs reading the information
	 */
	public void readObject(DataStream file) throws IOException {
		// A fresh Date is read into, so Date instances handed out earlier by getEventDate are not
		// overwritten.
		m_eventDate = new Date();
		m_eventDate.readObject(file);
		m_description = file.readUTF();
		// The read order must match writeObject exactly: date, description, unique id, correlation
		// id.
		m_uniqueId = file.readUTF();
		m_correlationId = file.readUTF();
		// A freshly loaded event matches its stored form, so it starts clean.
		m_isDirty = false;
	}

	/** Write the data from the container to the object stream.
	 *
	 * @param file The file to write the information to
	 * @throws IOException If an error occurs writing the information
	 */
	public void writeObject(DataStream file) throws IOException {
		// If this event is new, assign it a global uid
		if(m_uniqueId.equals("-1"))
			m_uniqueId = "" + RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS");

		// The unique id must be assigned before this write so the stored record never holds "-1".
		// Subclasses must write their own fields only after this call returns, keeping the order
		// readObject expects.
		m_eventDate.writeObject(file);
		file.writeUTF(m_description);
		file.writeUTF(m_uniqueId);
		file.writeUTF(m_correlationId);
		// The event is marked clean only once every base field has been written; an IOException
		// above leaves it dirty.
		m_isDirty = false;
	}

	/**
	 * This method is used to retrieve the current dirty state of the
	 * object.
	 * @return boolean - true if the object contains changed values that need saving, otherwise false.
	 */
	public boolean isDirty() {
		return m_isDirty;
	}

	/**
	 * This date value contains the date associated with
	 * the event. Note that if this is an initial animal event,
	 * the date represents birth.
	 */
	protected Date m_eventDate = new Date();

	/**
	 * This string attribute contains a description of the
	 * event being assigned to the object.
	 */
	protected String m_description = "";

	/**
	 * This field is used to contain the unique id assigned to
	 * this object within the persistent store. It is set when the
	 * object is first written to the data file.
	 */
	protected String m_uniqueId = "-1";

	/**
	 * This field contains an ID that is used to store and flag
	 * correlations within other data type records.
	 */
	protected String m_correlationId = "-1";

	/**
	 * This flag is used to determine if this object
	 * is 'dirty' and needs saving.
	 */
	protected boolean m_isDirty = false;
}
