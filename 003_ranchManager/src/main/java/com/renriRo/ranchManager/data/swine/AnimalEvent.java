/*
 * Abstract base for animal events, holding the date, description, unique id, correlation id and a
 * dirty flag that concrete event types extend with their own fields. Setters mark the event dirty
 * only when a value actually changes, and reading or writing clears the flag. readObject and
 * writeObject handle the shared fields in one fixed order, and subclasses call them first and then
 * stream their own fields. An event's unique id stays "-1" until its first write, when the data
 * model hands out the next id.
 */
package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;

public abstract class AnimalEvent implements Serializable, RandomIOCapable, XMLSerializable {

	public abstract void incrementReferencedEntities();
	
	public abstract void decrementReferencedEntities();
	
	public abstract String getEventType();
	
	public abstract String getEventClassName();
	
	public abstract String getEditorClassName();
	
	
	public abstract String createSearchString();

	public abstract String getAdditionalPrintData();
	
	public abstract AnimalEvent cloneAnimalEvent();
	
	public abstract boolean removeReferences(String entityKey, String listData, String impactedDeviceID) throws EntityValidationException;
	
	/**
	 * By default no incoming changes are applied and false is returned; subclasses may override.
	 */
	public boolean processChangesXML(RMXMLFile file, String snycingDeviceID, String linkingObjectID) throws IOException {
		
		return false;
	}
	
	public boolean writeChangesXML(RMXMLFile file, long lastSynch, String remoteDeviceID) throws IOException {
		
		return false;
	}
	
	/**
	 * The date goes through cloneDate while strings are assigned directly; the dirty flag is not
	 * copied, so the target keeps its own. Subclass clone methods set their own fields and then
	 * call this.
	 */
	protected void copyData(AnimalEvent anotherEvent) {
		
		anotherEvent.m_eventDate = m_eventDate.cloneDate();
		anotherEvent.m_description = m_description;
		anotherEvent.m_correlationId = m_correlationId;
		anotherEvent.m_uniqueId = m_uniqueId;
	}
	
	public void setEventDate(Date eventDate) {
		
		// An equal date leaves the dirty flag untouched; otherwise the given object itself is
		// stored, not a copy.
		if (m_eventDate.equals(eventDate)) {
			return;
		}
		
		m_isDirty = true;
		m_eventDate = eventDate;
	}
	
	public Date getEventDate() {
		
		return m_eventDate;
	}
	
	/**
	 * @return the cost of this event as recorded by the concrete event type, or an empty string
	 */
	public String getCost() {
		
		// The first matching type wins and any type not listed yields "". For example, an
		// EmbryoTransplantEvent returns its getTransplantCost value.
		if (this instanceof SaleEvent) {
			SaleEvent saleEvent = (SaleEvent)this;
			return saleEvent.getSaleCost();
			
		} else if (this instanceof AIAnimalEvent) {
			AIAnimalEvent aiEvent = (AIAnimalEvent)this;
			return aiEvent.getAICost();
			
		} else if (this instanceof EmbryoTransplantEvent) {
			EmbryoTransplantEvent transplantEvent = (EmbryoTransplantEvent)this;
			return transplantEvent.getTransplantCost();
			
		} else if (this instanceof CustomAnimalEvent) {
			CustomAnimalEvent customEvent = (CustomAnimalEvent)this;
			return customEvent.getCost();
			
		} else if (this instanceof TreatAnimalEvent) {
			TreatAnimalEvent treatEvent = (TreatAnimalEvent)this;
			return treatEvent.getTreatmentCost();
			
		} else if (this instanceof PregCheckAnimalEvent) {
			PregCheckAnimalEvent pregCheckEvent = (PregCheckAnimalEvent)this;
			return pregCheckEvent.getTestCost();
			
		} else if (this instanceof ShowAnimalEvent) {
			ShowAnimalEvent showEvent = (ShowAnimalEvent)this;
			return showEvent.getShowCost();
			
		} else if (this instanceof MeasureAnimalEvent) {
			MeasureAnimalEvent measureEvent = (MeasureAnimalEvent)this;
			return measureEvent.getMeasureCost();
			
		} else if (this instanceof ScoreAnimalEvent) {
			ScoreAnimalEvent scoreEvent = (ScoreAnimalEvent)this;
			return scoreEvent.getScoreCost();
		
		} else if (this instanceof TrainAnimalEvent) {
			TrainAnimalEvent trainEvent = (TrainAnimalEvent)this;
			return trainEvent.getTrainingCost();
		}
		
		return "";
	}
	
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		
		if (m_description.equals(description)) {
			return;
		}
		
		m_isDirty = true;
		m_description = description;
	}
	
	/**
	 * @return the description
	 */
	public String getDescription() {
		
		return m_description;
	}
	
	public String getUniqueId() {
		
		return m_uniqueId;
	}
	
	public void setUniqueId(String uniqueId) {
		
		// Unlike the other setters, the flag is set after the assignment; an equal id changes
		// nothing.
		if (m_uniqueId.equals(uniqueId)) {
			return;
		}
		
		m_uniqueId = uniqueId;
		
		m_isDirty = true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		
		// Date, type and id are joined by null characters; final, so every subclass shares this
		// form. An unsaved event ends in "-1".
		return getEventDate() + "\0" + getEventType() + "\0" + m_uniqueId;
	}
		
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RandomIOCapable#readObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	public void readObject(DataStream file) throws IOException {
		
		// A new Date is read into, so a Date object held elsewhere is not overwritten. The field
		// order must match writeObject exactly.
		m_eventDate = new Date();
		m_eventDate.readObject(file);
		
		m_description = file.readUTF();
		
		m_uniqueId = file.readUTF();
		
		m_correlationId = file.readUTF();
		
		// A freshly loaded event counts as unchanged.
		m_isDirty = false;
	}
	
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RandomIOCapable#writeObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	public void writeObject(DataStream file) throws IOException {
		
		// an id of "-1" means no id has been assigned yet
		if (m_uniqueId.equals("-1")) {
			// Writing can change the object: the id is drawn from the "SCAT_ANIMAL_EVENTS" counter
			// on the first write.
			m_uniqueId = String.valueOf(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_ANIMAL_EVENTS"));
		}
		
		m_eventDate.writeObject(file);
		
		file.writeUTF(m_description);
		
		file.writeUTF(m_uniqueId);
		
		file.writeUTF(m_correlationId);
		
		// Cleared even when the id was just assigned above.
		m_isDirty = false;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RandomIOCapable#isDirty()
	 */
	public boolean isDirty() {
		
		// Reflects only changes made through this class's setters, not changes made inside the
		// Date object.
		return m_isDirty;
	}	
	
	protected Date m_eventDate = new Date();
	protected String m_description = "";
	protected String m_uniqueId = "-1";
	protected String m_correlationId = "-1";
	
	protected boolean m_isDirty = false;
}
