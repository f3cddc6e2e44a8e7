/*
 * Records an artificial-insemination event on a camelid, with the sire, the AI cost text and the
 * owner who bears the cost all kept as string ids. An event built from handheld data remaps
 * temporary ids below -1 to database ids through the conduit hashes. getSire and getCostOwner
 * resolve the ids through RanchManagerDataModel categories on every call, and each setter sets
 * m_isDirty only when the value actually changes. The same fields move through a binary DataStream
 * form, an XML form, and the long-id AIAnimalEvent_v1 form that convertFromPrevious takes in.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.camelid.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class AIAnimalEvent extends AnimalEvent {

	/**
	 * Sire id, where "-1" means no sire; getSire, getAdditionalPrintData and the handheld
	 * remapping all treat that value specially.
	 */
	protected String m_sireId = "-1";
	/**
	 * getCostOwner returns null only for "-1"; any other value, including the default "0", is
	 * passed to loadEntity.
	 */
	protected String m_costOwner = "0";
	protected String m_aiCost = "";

	public AIAnimalEvent() {
		super();
	}

	/**
	 * Casts to AIAnimalEventPDA, so a PDA of another subtype throws ClassCastException.
	 */
	public AIAnimalEvent(AnimalEventPDA event) {
		AIAnimalEventPDA lEvent = (AIAnimalEventPDA)event;
		m_eventDate = new Date(lEvent.getEventDate());
		m_description = lEvent.getDescription();
		m_isDirty = true;
		m_costOwner = "" + lEvent.m_costOwner;
		// Owner ids below -1 are temporary handheld ids. For example, -5 is looked up under the
		// key "-5" in m_ownerHash and replaced by the stored Long, and a missing entry throws
		// NullPointerException on unboxing.
		if (Long.parseLong(m_costOwner) < -1)
			m_costOwner = "" + ((Long)RMConduitConfiguration.m_ownerHash.get("" +  m_costOwner)).longValue();
		m_sireId = "" + lEvent.m_sireId;
		// Same remapping for the sire through the camelid hash; -1 itself is kept as "no sire".
		if (Long.parseLong(m_sireId) < -1)
			m_sireId = "" + ((Long) RMConduitConfiguration.m_camelidHash.get("" + m_sireId)).longValue();
		m_aiCost = lEvent.m_aiCost;
	}

	/**
	 * Builds up to two lines: a sire line when a sire resolves and a cost line when the cost text
	 * is not blank, with a newline only if the sire line came first. For example, sire X and cost
	 * "50" give "<sire label>: X\n<cost label>: 50", while no sire and cost "50" give only the
	 * cost line.
	 */
	public String getAdditionalPrintData() {
		StringBuffer result = new StringBuffer();
		if (!m_sireId.equals("-1")) {
			CamelidAnimal lSire = getSire();
			if (lSire != null)
				result.append(UIConstants.loadString("S_SIRE_LABEL") + ": " + lSire.getDisplayName());
		}
		if (!m_aiCost.trim().equals("")) {
			if (!result.toString().trim().equals(""))
				result.append("\n");
			result.append(UIConstants.loadString("S_AI_COST_LABEL") + ": " + m_aiCost);
		}
		return result.toString();
	}

	public String getEventClassName() {
		return ("com.renriRo.ranchManager.data.camelid.AIAnimalEvent");
	}

	public String getEditorClassName() {
		return ("com.renriRo.ranchManager.ui.camelid.eventEditor.AIEventEditor");
	}

	public String getEventType() {
		return (UIConstants.loadString("S_EVENT_TYPE_AI"));
	}
	
	public CamelidAnimal getSire() {
		// Any failure while loading is logged and turned into null, so callers cannot tell a
		// missing sire from a load error.
		try {
			if (m_sireId.equals("-1"))
				return (null);
			else {
				return (CamelidAnimal) RanchManagerDataModel.getInstance().
					retrieveDataCategory("CamelidAnimalCategory").loadEntity(m_sireId);
			}
		} catch (Throwable exc) {
			LogService.error(this, exc, exc.getMessage());
			return null;
		}
	}

	public void setSire(String pSireId) {
		if (m_sireId.equals(pSireId))
			return;
		m_isDirty = true;
		m_sireId = pSireId;
	}
	
	public Owner getCostOwner() {
		if (m_costOwner.equals("-1"))
			return (null);

		// Unlike getSire, this method does not catch load failures, so they reach the caller.
		return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
	}

	public void setCostOwner(String pOwnerId) {
		if (m_costOwner.equals(pOwnerId))
			return;
		m_isDirty = true;
		m_costOwner = pOwnerId;
	}

	public String getAICost() {
		return (m_aiCost);
	}

	public void setAICost(String pValue) {
		if (m_aiCost.equals(pValue))
			return;
		m_isDirty = true;
		m_aiCost = pValue;
	}

	/**
	 * The fields are read in the order writeObject writes them after the base fields: sire, cost,
	 * then cost owner. Changing one order without the other shifts every later field.
	 */
	public void readObject(DataStream pFile) throws IOException {
		super.readObject(pFile);
		m_sireId = pFile.readUTF();
		m_aiCost = pFile.readUTF();
		m_costOwner = pFile.readUTF();
	}

	public void writeObject(DataStream pFile) throws IOException {
		super.writeObject(pFile);
		pFile.writeUTF(m_sireId);
		pFile.writeUTF(m_aiCost);
		pFile.writeUTF(m_costOwner);
	}

	/**
	 * Writes an outer AnimalEvent element whose m_eventClassType attribute names the subtype, then
	 * an inner AIAnimalEvent element that carries the fields as attributes.
	 */
	public void writeXML(RMXMLFile pFile) throws IOException {
		pFile.writeStartToken("AnimalEvent");
		pFile.writeAttrStart();
		pFile.writeAttribute("m_eventClassType", "AIAnimalEvent");
		pFile.writeAttrEnd();
		pFile.writeStartToken("AIAnimalEvent");
		pFile.writeAttrStart();
		pFile.writeAttribute("m_uniqueId", m_uniqueId);
		pFile.writeAttribute("m_eventDate", m_eventDate);
		pFile.writeAttribute("m_description", m_description);
		pFile.writeAttribute("m_correlationId", m_correlationId);
		pFile.writeAttribute("m_sireId", m_sireId);
		pFile.writeAttribute("m_aiCost", m_aiCost);
		pFile.writeAttribute("m_costOwner", m_costOwner);
		pFile.writeAttrEnd();
		pFile.writeEndToken("AIAnimalEvent");
		pFile.writeEndToken("AnimalEvent");
	}

	public void readXML(RMXMLFile pFile) throws IOException {
		// Reads the whole text up to the end of the AnimalEvent element and parses the attributes
		// from it.
		String data = pFile.readThrough("AnimalEvent");
	
		readXML(data);
	}
	
	/**
	 * Ids are parsed with getIDAttribute and text with getStringAttribute. The date is handed over
	 * as the existing m_eventDate object, which is not reassigned.
	 */
	public void readXML(String pData) {
		m_uniqueId = RMXMLFile.getIDAttribute(pData, "m_uniqueId");
		RMXMLFile.getAttribute(pData, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(pData, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(pData, "m_correlationId");
		m_sireId = RMXMLFile.getIDAttribute(pData, "m_sireId");
		m_aiCost = RMXMLFile.getStringAttribute(pData, "m_aiCost");
		m_costOwner = RMXMLFile.getIDAttribute(pData, "m_costOwner");
	}
	
	/**
	 * When an owner or sire is merged into another, points this event at the surviving id. The
	 * surviving owner is marked managed and saved; a surviving id of "-1" leaves no owner to mark.
	 */
	public boolean removeReferences(String pCategoryId, String pMergedId, String pGoodId) throws EntityValidationException {
		// Both checks always run, so the method returns true if either the owner reference or the
		// sire reference matched.
		boolean lChangesMade = false;
		
		if (pCategoryId.equals("OwnerCategory") && m_costOwner.equals(pMergedId)) {
			setCostOwner(pGoodId);
			// Loaded after setCostOwner, so this is the surviving owner rather than the merged
			// one.
			Owner replacingOwner = getCostOwner();
			if (replacingOwner != null && !replacingOwner.isManaged()) {
				replacingOwner.setManaged(true);
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacingOwner);		
			}
			lChangesMade = true;
		}
		
		if (pCategoryId.equals("CamelidAnimalCategory") && m_sireId.equals(pMergedId)) {
			setSire(pGoodId);
			lChangesMade = true;
		}

		return lChangesMade;
	}

	@Override
	public AnimalEvent cloneAnimalEvent() {
		AIAnimalEvent lEvent = new AIAnimalEvent();
		lEvent.m_sireId = m_sireId;
		lEvent.m_aiCost = m_aiCost;
		lEvent.m_costOwner = m_costOwner;
		copyData(lEvent);
		return lEvent;
	}

	@Override
	public void decrementReferencedEntities() {
		if (getSire() != null)
			getSire().decrementCount();
	}

	@Override
	public void incrementReferencedEntities() {
		if (getSire() != null)
			getSire().incrementCount();		
	}
	
	/**
	 * Joins labelled entries with NUL separators. The type text runs straight into the date entry,
	 * and the cost entry is always present even when empty. Owner and sire entries appear only
	 * when they resolve, and the description ends the string with no separator.
	 */
	public String createSearchString() {
		StringBuffer result = new StringBuffer();
		
		result.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(RanchCalculator.getDateString(getEventDate())).append("\0");
		result.append(UIConstants.loadString("S_AI_COST_LABEL") + "=").append(getAICost()).append("\0");
		if (getCostOwner() != null)
			result.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=").append(getCostOwner().getDisplayName()).append("\0");
		if (getSire() != null)
			result.append(UIConstants.loadString("S_SIRE_LABEL") + "=").append(getSire().getDisplayName()).append("\0");

		result.append(getDescription());
		return result.toString();
	}

	/**
	 * Converts the long ids to strings; for example, 42 becomes "42" and -1 stays "-1", meaning no
	 * sire.
	 */
	public void convertFromPrevious(AIAnimalEvent_v1 pEvent) {
		m_sireId = "" + pEvent.m_sireId;
		m_costOwner = "" + pEvent.m_costOwner;
		m_aiCost = pEvent.m_aiCost;
		m_description = pEvent.getDescription();
		m_eventDate = pEvent.getEventDate();
		m_isDirty = true;
	}
}
