package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * This entity is used to record a reminder for an animal.
 */
public class ReminderEvent extends AnimalEvent {
	public ReminderEvent() {	}
	public ReminderEvent(AnimalEventPDA event) {}
	
	/**
	 * Returns a string containing additional print data for the page; empty for reminders.
	 */
	public String getAdditionalPrintData() {
		StringBuffer result = new StringBuffer();
				return result.toString();
	}
	
	///////////////////////////////////////////////////////////////////////////
	///
	/// GET METHODS
	///
	///////////////////////////////////////////////////////////////////////////


		/**
		 * Returns the type of event that this represents.
		 */
		public String getEventClassName() {
	// Reported under its own class name, unlike the purchase events.
	return "com.renriRo.ranchManager.data.beef.ReminderEvent";
		}
	
		/**
		 * Returns the class of the editor that edits this event type.
		 */
		public String getEditorClassName() {
	return "com.renriRo.ranchManager.ui.beef.eventEditor.ReminderEventEditor";
		}
	
		/**
		 * Returns descriptive information about the event.
		 */
		public String getEventType() {
			String eventType = "";
			// Null or blank subjects show only the plain reminder type; otherwise " - subject" is
			// appended.
			if(m_subject==null||m_subject.trim().equals(""))
				eventType=UIConstants.loadString("S_EVENT_TYPE_REMINDER");
			else 
				eventType=UIConstants.loadString("S_EVENT_TYPE_REMINDER")+" - "+m_subject;
			return eventType;
		}
		
		///////////////////////////////////////////////////////////////////////////
		///
		/// ACCESS METHODS
		///
		///////////////////////////////////////////////////////////////////////////

		/**
		 * Returns the subject line of the reminder.
		 */
		public String getSubject() {
			return m_subject;
		}

		/**
		 * Sets the subject line of the reminder.
		 */
		public void setSubject(String value) {
			// A null argument is accepted; the comparison below also handles a null current subject.
			if(m_subject==null ? value==null : m_subject.equals(value))
				return;
			m_isDirty = true;
			m_subject = value;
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
			super.readObject(file);
			// Subject follows the superclass fields; must mirror writeObject.
			m_subject = file.readUTF();
		}
	
	
		/**
		 * Writes the data object to the stream.
		 */
		public void writeObject(DataStream file) 
			throws IOException {
			super.writeObject(file);
			file.writeUTF(m_subject);
		}	
	
		/**
		 * Writes the data object to the xml stream.
		 */
		public void writeXML(RMXMLFile file) 
			throws IOException {
			// The outer AnimalEvent element carries the class type, and the inner element carries
			// the fields; readXML reads through the outer element.
			file.writeStartToken("AnimalEvent");
			file.writeAttrStart();
			file.writeAttribute("m_eventClassType", "ReminderEvent");
			file.writeAttrEnd();
				file.writeStartToken("ReminderEvent");
				file.writeAttrStart();
				file.writeAttribute("m_uniqueId", m_uniqueId);										  
				file.writeAttribute("m_eventDate", m_eventDate);								  
				file.writeAttribute("m_description", m_description);
				file.writeAttribute("m_correlationId", m_correlationId);	
				file.writeAttribute("m_subject", m_subject);	
				file.writeAttrEnd();
				file.writeEndToken("ReminderEvent");						   
			file.writeEndToken("AnimalEvent");				 
            
        }	
        	
		/**
		 * Reads the data object from the xml stream.
		 */
		public void readXML(RMXMLFile file) 
			throws IOException {
			readXML(file.readThrough("AnimalEvent")); 
        } 
		/**
		 * Reads attributes from the text of one AnimalEvent element. m_eventDate is filled in
		 * place, so it must already be non-null.
		 */
		public void readXML(String data) {
			m_uniqueId=RMXMLFile.getIDAttribute(data,"m_uniqueId");
			RMXMLFile.getAttribute(data,"m_eventDate",m_eventDate);
			m_description=RMXMLFile.getStringAttribute(data, "m_description");
			m_correlationId=RMXMLFile.getIDAttribute(data,"m_correlationId");
			m_subject=RMXMLFile.getStringAttribute(data, "m_subject");
		}
	
		/**
		 * A reminder holds no entity references, so nothing is changed.
		 *
		 * @return
		 *		false -> the entity is never touched.
		 */
		public boolean removeReferences(String sourceCategoryId, String entityId, 
														String replacementId) throws EntityValidationException {
			// Always false, since a reminder holds nothing to replace.
			return false;
		}
	
		/**
		 * Using direct access methods, creates a duplicate of this object.
		 */
		public ReminderEvent cloneAnimalEvent() {
			// The subject is set before copyData, which copies the shared base fields.
			ReminderEvent clone = new ReminderEvent();
			clone.m_subject = m_subject;
			copyData(clone);
			return clone;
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
	
		public String createSearchString() {
			StringBuffer buffer = new StringBuffer();

			// Unlike the purchase events, parts here have no "\0" separators between them.
			buffer.append(getEventType())
										.append(UIConstants.loadString("S_EVENT_DATE_LABEL")+"=")
										.append(RanchCalculator.getDateString(getEventDate()));
										
			buffer.append(UIConstants.loadString("S_SUBJECT_LABEL")+"=")
										.append(m_subject);
			buffer.append(getDescription());
			return buffer.toString();
		}
		
	///////////////////////////////////////////////////////////////////////////
	///
	/// MEMBERS
	///
	///////////////////////////////////////////////////////////////////////////
		
		/** Used to specify what the reminder is for. */
		protected String m_subject="";
}
