/*
 * Holds the AI event fields with the sire and cost-owner ids as longs, in a binary layout of two
 * longs around a UTF cost. AIAnimalEvent.convertFromPrevious copies these values into the
 * string-based event.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AIAnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

import java.io.IOException;

public class AIAnimalEvent_v1 extends AnimalEvent_v1 {

	protected long m_sireId = -1;
	protected long m_costOwner = 0;
	protected String m_aiCost = "";

	public AIAnimalEvent_v1() {
		super();
	}

	/**
	 * Ids below -1 are remapped through the conduit hashes, as in AIAnimalEvent; a missing entry
	 * throws NullPointerException.
	 */
	public AIAnimalEvent_v1(AnimalEventPDA event) {
		AIAnimalEventPDA lEvent = (AIAnimalEventPDA)event;
		m_eventDate = new Date(lEvent.getEventDate());
		m_description = lEvent.getDescription();
		m_isDirty = true;
		m_costOwner = lEvent.m_costOwner;
		if (m_costOwner < -1)
			m_costOwner = ((Long)RMConduitConfiguration.m_ownerHash.get("" +  m_costOwner)).longValue();
		m_sireId = lEvent.m_sireId;
		if (m_sireId < -1)
			m_sireId = ((Long) RMConduitConfiguration.m_sheepHash.get("" + m_sireId)).longValue();
		m_aiCost = lEvent.m_aiCost;
	}

	/**
	 * Returns the AIAnimalEvent class name rather than this class's own.
	 */
	public String getEventClassName() {
		return ("com.renriRo.ranchManager.data.sheep.AIAnimalEvent");
	}

	public String getEventType() {
		return (UIConstants.loadString("S_EVENT_TYPE_AI"));
	}

	/**
	 * Sire and owner are read with readLong, unlike AIAnimalEvent, which stores its ids as UTF
	 * strings; the order matches writeObject.
	 */
	public void readObject(DataStream pFile) throws IOException {
		super.readObject(pFile);
		m_sireId = pFile.readLong();
		m_aiCost = pFile.readUTF();
		m_costOwner = pFile.readLong();
	}

	public void writeObject(DataStream pFile) throws IOException {
		super.writeObject(pFile);
		pFile.writeLong(m_sireId);
		pFile.writeUTF(m_aiCost);
		pFile.writeLong(m_costOwner);
	}
}
