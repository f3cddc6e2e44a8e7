/*
 * A lambing event that keeps its calf's key as a string, where "-1" means no calf. The calf is
 * loaded from the SheepAnimalCategory of the data model when needed. When the calf loads, the
 * event date follows the calf's birth date. It writes stream data after the base fields and writes
 * XML as an AnimalEvent wrapper around an AnimalCalvedEvent element. It can be built from a PDA
 * event or converted from AnimalLambedEvent_v1.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalLambedEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class AnimalLambedEvent extends AnimalEvent {
	protected String m_calfId = "-1";
	
	public AnimalLambedEvent() {
		super();
	}

	public AnimalLambedEvent(AnimalEventPDA event) {
		AnimalLambedEventPDA lEvent = (AnimalLambedEventPDA)event;
		m_eventDate = new Date(lEvent.getEventDate());
		m_description = lEvent.getDescription();
		m_isDirty = true;
		// The PDA's long key is turned into a string before the remapping check below.
		m_calfId = "" + lEvent.m_calfId;
		// An id below -1 is remapped through the sheep hash; a missing entry throws
		// NullPointerException.
		if (Long.parseLong(m_calfId) < -1)
			m_calfId = "" + ((Long)RMConduitConfiguration.m_sheepHash.get("" +  m_calfId)).longValue();
	}
	
	public String getEventClassName() {
		return ("com.renriRo.ranchManager.data.sheep.AnimalLambedEvent");
	}
	
	public String getEditorClassName() {
		return ("com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalLambedEventEditor");
	}

	public String getEventType() {
		// The label comes from the S_EVENT_TYPE_CALVED string key.
		return (UIConstants.loadString("S_EVENT_TYPE_CALVED"));
	}
	
	public String getAdditionalPrintData() {
		// Returns an empty string when there is no calf or the calf cannot be loaded.
		if (!m_calfId.equals("-1")) {
			SheepAnimal lCalf = getCalf();
			if (lCalf != null)
				return (UIConstants.loadString("S_CALF") + ": " + lCalf.getDisplayName());
		}
		
		return ("");
	}

	/**
	 * Reading the date has a side effect: the stored date is overwritten with the calf's birth
	 * date. Any failure falls back to the stored date.
	 */
	public Date getEventDate() {
		try {
			SheepAnimal lCalf = getCalf();
			
			if (lCalf != null) {
				// The stored date is updated so that serialized and printed dates match the calf's
				// birth date.
				super.setEventDate(lCalf.getBirthDate());
				return (lCalf.getBirthDate());
			} else
				return (super.getEventDate());
		} catch (Throwable exc) {
			return (super.getEventDate());
		}
	}

	public SheepAnimal getCalf() {
		// Any exception during loading becomes null, so a failed load looks the same as having no
		// calf.
		try {
			if (m_calfId.equals("-1"))
				return (null);
			else
				return (SheepAnimal) RanchManagerDataModel.getInstance().
					retrieveDataCategory("SheepAnimalCategory").loadEntity(m_calfId);
		} catch (Throwable exc) {
			return null;
		}
	}
	
	public String getCalfId() {
		return (m_calfId);
	}
	
	public void setCalf(String pValue) {
		// Setting the same key returns early and leaves the dirty flag alone.
		if (m_calfId.equals(pValue))
			return;
		m_isDirty = true;
		m_calfId = pValue;
	}
	
	public void readObject(DataStream pFile) throws IOException {
		super.readObject(pFile);
		// The calf key follows the base fields, the same order writeObject uses.
		m_calfId = pFile.readUTF();
	}
	
	public void writeObject(DataStream pFile) throws IOException {
		super.writeObject(pFile);
		pFile.writeUTF(m_calfId);
	}

	/**
	 * The outer element names the class type AnimalCalvedEvent, and the inner element carries the
	 * fields.
	 */
	public void writeXML(RMXMLFile pFile) throws IOException {
		pFile.writeStartToken("AnimalEvent");
		pFile.writeAttrStart();
		pFile.writeAttribute("m_eventClassType", "AnimalCalvedEvent");
		pFile.writeAttrEnd();
		pFile.writeStartToken("AnimalCalvedEvent");
		pFile.writeAttrStart();
		pFile.writeAttribute("m_uniqueId", m_uniqueId);
		pFile.writeAttribute("m_eventDate", m_eventDate);
		pFile.writeAttribute("m_description", m_description);
		pFile.writeAttribute("m_correlationId", m_correlationId);
		pFile.writeAttribute("m_calfId", m_calfId);
		pFile.writeAttrEnd();
		pFile.writeEndToken("AnimalCalvedEvent");
		pFile.writeEndToken("AnimalEvent");
	}

	public void readXML(RMXMLFile pFile) throws IOException {
		// The whole outer AnimalEvent block is read as text, so the inner element's attributes are
		// found when readXML(String) searches that text.
		String data = pFile.readThrough("AnimalEvent");
	
		readXML(data);
	}
	
	public void readXML(String pData) {
		m_uniqueId = RMXMLFile.getIDAttribute(pData, "m_uniqueId");
		// This fills the existing m_eventDate in place rather than replacing it.
		RMXMLFile.getAttribute(pData, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(pData, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(pData, "m_correlationId");
		m_calfId = RMXMLFile.getIDAttribute(pData, "m_calfId");
	}
	
	public boolean removeReferences(String pCategoryId, String pMergedId, String pGoodId) throws EntityValidationException {
		boolean lChangesMade = false;
		// Only sheep merges matter here; no reference counts are changed.
		if (pCategoryId.equals("SheepAnimalCategory") && m_calfId.equals(pMergedId)) {
			// The merged sheep's key is replaced by the surviving key through setCalf, which marks
			// the event dirty.
			setCalf(pGoodId);
			lChangesMade = true;
		}
		
		return lChangesMade;
	}

	@Override
	public AnimalEvent cloneAnimalEvent() {
		AnimalLambedEvent lEvent = new AnimalLambedEvent();
		// The calf key is copied here, and copyData handles the rest.
		lEvent.m_calfId = m_calfId;
		copyData(lEvent);
		return lEvent;
	}

	/**
	 * This event keeps no reference counts, so both hooks do nothing.
	 */
	@Override
	public void decrementReferencedEntities() {
	}

	@Override
	public void incrementReferencedEntities() {
	}
	
	public String createSearchString() {
		StringBuffer result = new StringBuffer();
		
		// The parts are joined without separators, and getCalf loads the calf twice below.
		result.append(getEventType()).append(RanchCalculator.getDateString(getEventDate()));
		if (getCalf() != null)
			result.append(getCalf().getDisplayName());
		result.append(getDescription());
		return result.toString();
	}
	
	public void convertFromPrevious(AnimalLambedEvent_v1 pEvent) {
		m_calfId = "" + pEvent.m_calfId;
		m_description = pEvent.m_description;
		// The same Date object is assigned, so the old and new events share it.
		m_eventDate = pEvent.m_eventDate;
		m_isDirty = true;
	}
}
